/*
 * Shows today's forum topics for the current city as a paged list, fetched through a socket
 * manager whose replies come back as messages on a handler. Each request is a JSON string holding
 * site id, page and page size; reply code 0 answers a first-page or refresh request and code 1
 * answers a load-more request. Each reply is parsed, split into date header rows (id -1) and topic
 * rows, and appended to the shared data list, which the adapter draws with two row types. A scroll
 * listener asks for the next page when the list stops at the bottom, and it shows a
 * "current/total" page indicator. The flags page, request, isEnd and isRefresh are shared between
 * the listeners, the refresh callback and the handler.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.NewsItemParser;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.unity.AttenInfo;
import com.zalteno.ccoocity.unity.MSG;
import com.zalteno.ccoocity.unity.NewsItem;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 今日热帖界面
 */
public class TodayListDragment extends ScanAllFrament implements XListView.IXListViewListener {

	/**
	 * 一天的毫秒数
	 */
	private static final int SECOND_OF_DAY = 86400000;
	/**
	 *  一次请求的数目
	 */
	private static final int pageSize = 10;
	
	
	/**
	 * 关注的数据集合
	 */
	private ArrayList<AttenInfo> dataAtten;

	/**
	 * 数据集合
	 */
	private ArrayList<NewsItem> data = new ArrayList<NewsItem>();
	/**
	 * 上一次返回结果
	 */
	private String resultFirst = "";

	/**
	 * 总页数
	 */
	private String pageNum = "0";

	private LinearLayout ll_loading;
    private LinearLayout ll_fault;
	private XListView listview;
	private MyAdapter adapter;
	private View footView;

	/**
	 * Holds only a weak reference to the fragment. It is set to null in onDestroyView and rebuilt
	 * in onCreateView.
	 */
	private MyHandler handler = new MyHandler(this);
	private SocketManager2 manager;
	/**
	 * The 1-based page last asked for. It is raised before a load-more request and lowered again
	 * if that request fails with a network error.
	 */
	private int page = 1;
	/**
	 * The last first-page request string, which the retry tap on the fault panel sends again.
	 */
	private String params;
	private int cityId;

	// 滚动条布局
	private View move_layout;
	// 显示页码
	private TextView move_textview;
	// 上下标志
	private ImageView move_imageview;
	// 最后一次的值
	private int lastVisibleItemPosition;
	// 是否滚动
	private boolean scrollFlag = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager reports results to this handler as messages whose what codes MyHandler
		// handles.
		manager = new SocketManager2(handler);
		// Restored lists let a recreated fragment show rows at once and skip the initial request
		// in onCreateView.
		if (savedInstanceState != null) {
			dataAtten = savedInstanceState.getParcelableArrayList("dataAtten");
			data = savedInstanceState.getParcelableArrayList("data");
		}
		// The adapter keeps this same list object, so clear and addAll on data show up after
		// notifyDataSetChanged.
		adapter = new MyAdapter(getActivity(), data);
	}

	@Override
	public void sendmessage() {
		//如果没有数据，则重新请求数据。
		if(data.size()==0){
			// Sends a request only while nothing is loaded, using the current page.
			params = creatParams(page);
			manager.request(params, 0);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onDestroyView sets the handler to null, so a view recreated for the same fragment needs
		// a new one before any manager below receives it.
		if (handler == null) {
			handler = new MyHandler(this);
		}
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.today_list, container, false);
		footView = LayoutInflater.from(getActivity()).inflate(
				R.layout.footview, null);
		listview = (XListView) v.findViewById(android.R.id.list);
		listview.setPullLoadEnable(true);
		ll_loading =  (LinearLayout) v.findViewById(R.id.ll_loading);
        ll_fault = (LinearLayout) v.findViewById(R.id.ll_fault);
		move_layout = v.findViewById(R.id.move_layout);
		move_textview = (TextView) v.findViewById(R.id.move_textview);
		move_imageview = (ImageView) v.findViewById(R.id.move_imageview);
		
	
		
		
		// The city id has to be read before any creatParams call, because it becomes the siteID of
		// every request.
		cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
		ll_fault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_fault.setVisibility(View.GONE);
				ll_loading.setVisibility(View.VISIBLE);
				// Builds a new manager bound to the current handler and resends the stored
				// first-page params with code 0.
				manager = new SocketManager2(handler);
				manager.request(params, 0);
				CustomToast.showToast(getActivity(), "正在加载，请稍后...", 0);
			}
		});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions 0 and data.size()+1 are treated as non-data rows; every other position
				// maps to data index arg2-1.
				if (arg2 != 0 && arg2 != data.size() + 1) {
					Intent intent = new Intent(getActivity(),
							BbsTieInformation.class);
					intent.putExtra("id", data.get(arg2 - 1).getId());
					startActivity(intent);
				}
			}
		});
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//手指拖动时标记滚动，否则隐藏滚动条
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){

                	scrollFlag = true;

                }else{
                	scrollFlag = false;
                	move_layout.setVisibility(View.GONE);

                }
    			//未全部加载且不在刷新时
				 if(!isEnd&&!isRefresh&&data.size()>=pageSize){
				//listview滚动的状态.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					addFootView();
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)&&!request){
						request=true;
						footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
						// The page is raised before sending; MyHandler lowers it on codes -1 and
						// -2 while request is still set.
						page++;
						String params = creatParams(page);
						manager.request(params, 1);
									}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {



				// pageNum "0" means no total is known yet, so the indicator stays hidden.
				if(!pageNum.equals("0")){
					
					
					move_layout.setVisibility(View.VISIBLE);
					
					// 统计日期项数目
					int pos = listview.getLastVisiblePosition()-1;
					int num=0;
					if(pos<data.size()){
					 for(int i=0;i<pos;i++){
						 if(data.get(i).getId()==-1){
							num=num+1; 
						 }
					 }
				    }
					// Integer.parseInt throws on a non-numeric pageNum; the catch leaves the label
					// unchanged in that case.
					try {
						
						 // Example: with last visible position 25 and 3 headers before it,
						 // (25-1-3)/10+1 = 3. The result is then capped at the total, and also at
						 // the loaded page while more pages remain.
						 int yeshu = ((listview.getLastVisiblePosition()-1-num) / pageSize) + 1;
						 
						 if(yeshu>Integer.parseInt(pageNum)){
							 yeshu=Integer.parseInt(pageNum);
						 }
						 
						int all = Integer.parseInt(pageNum);
						
						if(all>page){
							if(yeshu > page){
								yeshu = page;
							}
						}
						
						move_textview.setText(yeshu + "/" + pageNum);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The arrow direction changes only during a finger drag, by comparing the
					// first visible item with its value on the previous call.
					if (scrollFlag) {
						if (firstVisibleItem > lastVisibleItemPosition) {
							move_imageview
							.setImageResource(R.drawable.ccoo_icon_todown);
						}
						
						if (firstVisibleItem < lastVisibleItemPosition) {
							move_imageview
							.setImageResource(R.drawable.ccoo_icon_toup);
						}
						lastVisibleItemPosition = firstVisibleItem;
					}
				}
			}
		});
		listview.setXListViewListener(this);
		//如果没有数据，展示
		if(data.isEmpty()){
			ll_loading.setVisibility(View.VISIBLE);
		}else{
			ll_loading.setVisibility(View.GONE);
		}
		//全部加载完成。
		if (isEnd) {
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			ll_loading.setVisibility(View.GONE);
		}
		
		// Starts the first load when nothing was restored from saved state.
		if(data.size()==0){
			manager = new SocketManager2(handler);
			params = creatParams(page);
			manager.request(params, 0);
		}

		
		return v;
	}

	@Override
	public void onDestroyView() {
		if (handler != null) {
			// Drops pending network replies so that they cannot touch the views of a destroyed
			// layout.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroyView();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate.
		outState.putParcelableArrayList("dataAtten", dataAtten);
		outState.putParcelableArrayList("data", data);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	
	/**
	 * 根据page创建参数。
	 */
	private String creatParams(int page) {
		// Puts site, page and size into JSON and wraps it with the command name through
		// Parameter.createParam.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("curPage", page);
			jo.put("pageSize",pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_GetBBSTopicTodayList", jo);
		return params;
	}

	
	
	/**
	 * 接收网络请求结果
	 */
	private static class MyHandler extends Handler {
		/**
		 * Pending messages do not keep the fragment alive; handleMessage returns early once the
		 * fragment is collected.
		 */
		WeakReference<TodayListDragment> ref;

		public MyHandler(TodayListDragment fragment) {
			ref = new WeakReference<TodayListDragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			TodayListDragment fragment = ref.get();
			if (fragment == null) return;
			
		
			String result;
	
			switch (msg.what) {
			// 网络连接异常
			case -2:
				// Codes -2 and -1 both undo a pending load-more, stop the refresh header, and show
				// the fault panel only when no rows are loaded, so existing rows stay visible.
				if (fragment.request) {
					fragment.request = false;
					fragment.page--;
				}
				fragment.listview.stopRefresh();
				if (fragment.data.isEmpty()) {
					fragment.ll_loading.setVisibility(View.GONE);
					fragment.ll_fault.setVisibility(View.VISIBLE);
				}
				CustomToast.showToast(fragment.getActivity(),"网络连接异常，请稍后再试~", 0);
				break;
			// 网络无法连接
			case -1:
				if (fragment.request) {
					fragment.request = false;
					fragment.page--;
				}
				fragment.listview.stopRefresh();
				if (fragment.data.isEmpty()) {
					fragment.ll_loading.setVisibility(View.GONE);
					fragment.ll_fault.setVisibility(View.VISIBLE);
				}
				CustomToast.showToast(fragment.getActivity(),"网络无法连接，请检查网络~", 0);
				break;
			// 后台返回
			case 0:
				fragment.ll_loading.setVisibility(View.GONE);
				fragment.ll_fault.setVisibility(View.GONE);
				result = (String) msg.obj;
				fragment.listview.stopRefresh();
				
				// On a refresh, the old rows are cleared before parsing so that the new first page
				// replaces them. Otherwise a reply equal to the previous code-0 reply is skipped,
				// which prevents the same page from being appended twice.
				if (fragment.isRefresh) { 
					fragment.data.clear();
					fragment.isRefresh = false;
					fragment.parserResult(result);
					fragment.adapter.notifyDataSetChanged();
				} else {
					if (!result.equals(fragment.resultFirst)) {
						fragment.parserResult(result);
						fragment.adapter.notifyDataSetChanged();
					}
				}
				fragment.resultFirst = result;
				break;
			// 加载更多后台返回
			case 1:
				result = (String) msg.obj;
				fragment.parserResult(result);
				fragment.adapter.notifyDataSetChanged();
				break;

			}
		}
	}

	/**
	 * isEnd stops automatic paging; request marks a load-more in flight; isRefresh makes the next
	 * code-0 reply replace the list.
	 */
	private boolean isEnd = false;
	private boolean request = false;

	
	private boolean isRefresh = false;
	/**
	 * 解析，并添加到data中
	 * 
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	private void parserResult(String result) {
		if (result != null) {
			// Any non-null reply clears the request flag, even one carrying an error code.
			request = false;
			NewsItemParser parser = new NewsItemParser();
			List<NewsItem> temp;
			try {
				MSG mm = parser.getMessage(result);
				pageNum = mm.getPageNum();
				
				if(pageNum==null){
					pageNum="0";
				}

				// Only code 1000 is handled as success; any other code shows a toast and adds
				// nothing.
				if (mm.getCode() == 1000) {
					temp = parser.parser(result);

					if (temp != null && !temp.isEmpty()) {
						//不足一页，已全部加载
						if (temp.size() < pageSize) {
							isEnd = true;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							
						}
						data.addAll(dealData(temp));
					}else{
						isEnd = true;
						footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
						footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
					}
						
				} else { // 请求失败
					CustomToast.showToast(CcooApp.getInstance(), "数据下载失败", 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理数据，加入日期项
	 * 
	 * @param data
	 * @return
	 */
	private List<NewsItem> dealData(List<NewsItem> data) {

		// Groups rows by the part of the time before the first space, comparing each item only
		// with the one before it. Times "A 09:00", "A 08:00", "B 23:00" give [header A, item,
		// item, header B, item]. Each batch starts with its own header, even when the date matches
		// the last row already loaded.
		List<NewsItem> temp = new ArrayList<NewsItem>();
		String tt = null;
		for (int i = 0; i < data.size(); i++) {
			String date = data.get(i).getTime().split(" ")[0];
			if (i == 0) {
				tt = date;
				temp.add(new NewsItem(-1, getDate(date)));
			} else {
				if (!date.equals(tt)) {
					tt = date;
					temp.add(new NewsItem(-1, getDate(date)));
				}
			}
			temp.add(data.get(i));
		}
		return temp;
	}

	/**
	 * 处理日期 今天 昨天
	 * 
	 * @param date
	 * @return String
	 */
	private String getDate(String date) {
		// The first token of the locale's short date-time format stands for today or yesterday.
		// The date becomes "今天" or "昨天" only if it ends with that token; otherwise it is returned
		// as given.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT);
		// 当前时间
		String today = df.format(new Date()).split(" ")[0];
		if (date.endsWith(today)) {
			date = "今天";
		} else {
			// 昨天日期
			String yesterday = df.format(
					System.currentTimeMillis() - SECOND_OF_DAY)
					.split(" ")[0];
			if (date.endsWith(yesterday)) {
				date = "昨天";
			}
		}
		return date;

	}

	private void addFootView() {
		// The footer is added once, on the first idle scroll that meets the paging conditions.
		if (listview.getFooterViewsCount() == 0) {
			listview.addFooterView(footView);
		}
	}

	/**
	 * 下拉刷新和加载中以后的返回调用的方法
	 */
	private void onLoad() {
		// Only updates the refresh-time label.
		listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Resets paging to page 1 and clears isEnd; isRefresh makes the code-0 handler clear data
		// before appending the new page.
		isRefresh = true;
		onLoad();
		page=1;
		isEnd=false;
		String params = creatParams(page);
		manager.request(params, 0);
	}

	@Override
	public void onLoadMore() {
		// Only updates the label, because paging is driven by the scroll listener.
		onLoad();

	}
	/**
	 * Draws date header rows and topic rows as two view types and disables the header rows.
	 */
	private class MyAdapter extends BaseAdapter {
		private Context context;
		private List<NewsItem> mData;
		
		private final int TYPE_COUNT = 2;
		private final int TYPE_TIME = 0;
		private final int TYPE_ITEM = 1;
		public MyAdapter(Context context, List<NewsItem> data) {
			this.context = context;
			mData = data;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public NewsItem getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}
		
		@Override
		public int getItemViewType(int position) {
			// An id of -1 marks a date header inserted by dealData.
			return getItem(position).getId()==-1?TYPE_TIME:TYPE_ITEM;
		}

		@Override
		public boolean isEnabled(int position) {
			return getItemViewType(position) == TYPE_ITEM;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			int type = getItemViewType(position);
			// ListView recycles rows per view type, so a reused convertView carries a holder
			// filled for that same type.
			if (convertView == null) {
				holder = new ViewHolder();
				if (type == TYPE_TIME) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_news_time, null);
					holder.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					
				} else {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_news, null);
					holder.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder.tv_content = (TextView) convertView
							.findViewById(R.id.tv_content);
					holder.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					holder.tv_time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder.tv_num = (TextView) convertView
							.findViewById(R.id.tv_num);
					holder.ll_ivs=(LinearLayout) convertView.findViewById(R.id.ivs);
					holder.image_layout=convertView.findViewById(R.id.image_layout);
					holder.image_num_textview=(TextView) convertView.findViewById(R.id.image_num_textview);	
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final NewsItem item = getItem(position);
			if (type == TYPE_TIME) {
				holder.tv_time.setText(item.getTime());
			} else {
				holder.tv_title.setText(item.getTitle());
				String content = item.getContent();
				if (content != null) {
					holder.tv_content.setVisibility(View.VISIBLE);
					holder.tv_content.setText(content);
				} else {
					holder.tv_content.setVisibility(View.GONE);
				}
				holder.tv_name.setText(item.getUserName());
				String[] time = item.getTime().split(" ");
				// Shows the part after the first space, which requires a time that contains a
				// space.
				holder.tv_time.setText(time[1]);
				holder.tv_num.setText(PublicUtils.dealNumber(String.valueOf(item.getNumComment())));
				String images = item.getImages();
				if (images==null) {
					holder.image_layout.setVisibility(View.GONE);
					holder.ll_ivs.setVisibility(View.GONE);
				} else {
					holder.ll_ivs.setVisibility(View.VISIBLE);
					// Image URLs are split on '|'. One to three images show no count label; more
					// than three show the total from getImagesNum.
					String temp[] = images.split("\\|");
					
					if(temp.length<=0){
						holder.image_layout.setVisibility(View.GONE);
					}else if(temp.length>0&&temp.length<=3){
						holder.image_layout.setVisibility(View.VISIBLE);
						holder.image_num_textview.setVisibility(View.GONE);
					}else{
						holder.image_layout.setVisibility(View.VISIBLE);
						holder.image_num_textview.setVisibility(View.VISIBLE);
						holder.image_num_textview.setText("共"+item.getImagesNum()+"张");
					}
	
					
					final ArrayList<String >ll=new ArrayList<String>();
					for(String s:temp){
						ll.add(s);
					}
					final ArrayList<String> imagesPath = ll;
					// A recycled row may have shown more images than this item has, so the extra
					// children are hidden.
					for (int i = temp.length; i < holder.ll_ivs.getChildCount(); i++) {
						holder.ll_ivs.getChildAt(i).setVisibility(View.GONE);
					}
					for(int i=0;i<temp.length;i++){
						ImageView iv = (ImageView)holder.ll_ivs.getChildAt(i);
						
						// URLs beyond the number of ImageView children get no view and are
						// skipped.
						if(iv!=null){
							iv.setVisibility(View.VISIBLE);
							if(temp.length==1){
								// A single image loads its URL with every "s.j" and "m.j" replaced
								// by ".j"; when there are several images, each URL is used as
								// given.
								ImageLoaderTools.loadCommenImage(temp[i].replace("s.j", ".j").replace("m.j", ".j"), iv);	
							}else{
								ImageLoaderTools.loadCommenImage(temp[i], iv);
							}
							
							// Captures the index so that the gallery opens at the tapped image
							// with the full list of URLs.
							final int pos = i ;
								iv.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent=new Intent(getActivity(),BbsPhotoShowActivity.class);
										intent.putExtra("num", pos);
										intent.putExtra("list", imagesPath);
										intent.putExtra("title", "论坛图片");
										startActivity(intent);	
									}
								});
							
						}
					}
				}
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView tv_title;
			private TextView tv_content;
			private TextView tv_time;
			private TextView tv_name;
			private TextView tv_num;
			//多张图片
			private LinearLayout ll_ivs;
			//图片view
			private View image_layout;
			//图片数量
			private TextView image_num_textview;
			/**
			 * 隐藏所有图片和内容
			 */
			@SuppressWarnings("unused")
			private void clearView(){
				for(int i=0;i<ll_ivs.getChildCount();i++){
					ll_ivs.setVisibility(View.GONE);
					ll_ivs.getChildAt(i).setVisibility(View.GONE);
					tv_content.setVisibility(View.GONE);
				}
			}
		}
	}
}
