/*
 * Shows a paged list of baby cover entries for the current city, fetched ten at a time through a
 * SocketManager2 whose replies arrive on handler1. Pull-to-refresh (MyRush1) reloads page one, and
 * scrolling to the bottom while idle (MyMore1) requests the next page. The reply handler rebuilds
 * or appends to data1, which MyBottomAdapter draws. The fields flag1, isRefresh1 and flagMore1 are
 * shared by all of these. flag1 acts as a busy gate: it is cleared before each request and set
 * back to true only when the handler has processed the reply.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.MoveTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyListNewShowFragment extends Fragment implements View.OnClickListener{
	private XListView lv1;
	private List<CoverBean> data1;
	// 首页listview适配器
	private MyBottomAdapter adapter1;
	// 是否为刷新状态
	private boolean isRefresh1 = false;
	/**
	 * flag1 is true when no request is in flight and a new one may start; flagMore1 marks that the
	 * pending request is a load-more, so a failure can undo it.
	 */
	private boolean flag1 = true, flagMore1 = false;
	// 请求数据的page和failnet
	private int page1 = 1, pageFlag1 = 1;
	private LayoutInflater inflater;
	// 刷新控件
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private LinearLayout layoutLoad1, layoutFail1;
	private ListviewTool listTool1;
	// 是否可以加载更多
	private boolean isAll1 = false, isAllFlag1 = false;
	private Context context;
	private SocketManager2 manager1;
	private DisplayImageOptions options;
	//向上浮动提示刷新
	private TextView topRefreshText;
	private boolean topRefreshFlag = false;
	private boolean isTran = false;
	private LinearLayout pageNumLay;
	private TextView pageNumText;
	private ImageView pageNumImage;
	/**
	 * Holds the firstVisibleItem from the previous onScroll call, used to tell scroll direction.
	 */
	private int lastVisibleItemPosition;
	private boolean scrollFlag = false;
	//是否显示页码
	private boolean isPageTag = false;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is cached across calls, so init and the first request run only once
		// and the list keeps its data when the fragment is shown again.
		if(view==null){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
			init(view);
		}else{
			// A view can have only one parent, so the cached view is detached from its old
			// container before it is returned.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	public void init(View view) {
		context = getActivity();
		options = ImageLoaderTools.getImageLoaderOptions()
				.showImageOnLoading(R.drawable.cover_man).build();
		manager1 = new SocketManager2(handler1);
		topRefreshText=(TextView)view.findViewById(R.id.toprefresh_text);
		pageNumLay = (LinearLayout)view.findViewById(R.id.page_number_lay);
		pageNumText = (TextView)view.findViewById(R.id.page_number_text);
		pageNumImage = (ImageView)view.findViewById(R.id.page_number_image);
		inflater = LayoutInflater.from(context);
		data1 = new ArrayList<CoverBean>();
		lv1 = (XListView)view.findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 is the list header, so the row index is position-1; clicks are
				// ignored while a request is in flight or on header or footer rows.
				if (flag1&&position-1>=0&&position-1<data1.size()) {
					//跳转到宝宝主页
					Intent intent=new Intent(context, BabyHomeActivity.class);
					intent.putExtra("bbid",data1.get(position-1).getBBID());
					startActivity(intent);

				}
			}
		});
		layoutLoad1 = (LinearLayout)view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout)view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		// flag1 starts true, so the first page is requested here, with the loading layout shown
		// until handler1 hides it.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			// 请求信息数据
			RequestData1();
		}
	}

	/**
	 * Sends the city id, page1 and a fixed page size of 10; the reply comes back as message 0 on
	 * handler1, or as -1 or -2 on failure.
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			jo.put("curPage", page1);
			jo.put("pageSize",10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetNewShowBaoBaoTCoverInfo", jo);
		manager1.request(params, 0);

	}

	/**
	 * Appends each parsed entry to data1, so the caller must clear data1 first when it wants a
	 * refresh rather than an append.
	 */
	private void setListData1(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize=0;
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
				String refreshCount=serverJson.getString("UpdateCount");
				// TotalPage is read only while data1 is empty, which means the first page of a
				// load or refresh; later pages keep that value.
				if (data1.size() == 0) {
					TotalPage = serverJson.getString("TotalPage");
				}
				JSONObject json2 = new JSONObject(serverJson.getString("FigureTCoverInfoList"));
				JSONArray serverJsonArray = new JSONArray(json2.getString("FigureTCoverInfoList"));
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					CoverBean coverBean = new CoverBean();
					coverBean.setBBID(json.get("BBID").toString());
					coverBean.setUserID(json.get("UserID").toString());
					coverBean.setPhoto(json.get("UserFace").toString());
					coverBean.setMapName(json.get("MapName").toString());
					coverBean.settName(json.get("tName").toString());
					coverBean.setNick(json.get("nick").toString());
					coverBean.setPositionName(json.get("positionName").toString());
					coverBean.setAge(json.get("Age").toString());
					coverBean.setCreateTime(json.get("CreateTime").toString());
					coverBean.setPicUrls(json.get("PicUrls").toString());
					coverBean.setSex(json.get("Sex").toString());
					data1.add(coverBean);
					newDateSize++;
				}
				layoutFail1.setVisibility(View.GONE);
				// The page size is 10, so fewer than 10 new rows means the last page was reached;
				// for example 7 rows sets isAll1 and swaps the footer.
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter1.notifyDataSetChanged();
				// topRefreshFlag is false on the very first load, so the update banner appears
				// only on later first-page reloads, such as after pull-to-refresh clears data1 and
				// 10 rows come back.
				if(data1.size()<=10&&topRefreshFlag){
					startUpdate(refreshCount);
				}
				topRefreshFlag = true;
				lv1.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message mess) {
			// 隐藏进度条
			layoutLoad1.setVisibility(View.GONE);
			// What -1 and -2 are failures; a failed refresh restores page1 and isAll1 from the
			// saved copies, a failed load-more restores page1 and drops the footer, and a failed
			// first load shows the retry layout.
			if (mess.what == -1 || mess.what == -2) {
				if (isRefresh1) {
					CustomToast.showToastError1(context);
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else {
					if (flagMore1) {
						listTool1.removeFootView();
						CustomToast.showToastError1(context);
						page1 = pageFlag1;
						flagMore1 = false;
					} else {
						CustomToast.showToastError1(context);
						layoutFail1.setVisibility(View.VISIBLE);
						lv1.setVisibility(View.GONE);
					}
				}
			} else if (mess.what == 0) {
				flagMore1 = false;
				String val = (String) mess.obj;
				// A successful refresh clears the old rows only now, so a refresh that fails
				// leaves the current list in place.
				if (isRefresh1) {
					lv1.stopRefresh();
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(val);
			} else {
				CustomToast.showToastError2(context);
			}
			// Reopens the busy gate after every reply, success or failure, so scrolling, refresh
			// and retry can start a new request.
			flag1 = true;
		}
	};


	/**
	 * Reads data1 directly; getItem and getItemId return placeholders, and callers index data1
	 * themselves.
	 */
	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// Rows are recycled, so the ViewHolder stored in the tag is reused instead of
			// searching the layout again.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(
						R.layout.cover_newsshow_item, null);
				holder = new ViewHolder();
				holder.headImage = (RoundImageView)view
						.findViewById(R.id.head_image);
				holder.sexLay = (LinearLayout)view
						.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView)view
						.findViewById(R.id.sex_image);
				holder.image1 = (ImageView)view
						.findViewById(R.id.image1);
				holder.image2 = (ImageView)view
						.findViewById(R.id.image2);
				holder.image3 = (ImageView)view
						.findViewById(R.id.image3);
				holder.nameText = (TextView)view.findViewById(R.id.name_text);
				holder.ageText = (TextView)view.findViewById(R.id.age_text);
				holder.positionText = (TextView)view.findViewById(R.id.position_text);
				holder.addressText = (TextView)view.findViewById(R.id.address_text);
				holder.dateText = (TextView)view.findViewById(R.id.date_text);
				holder.attentionText = (TextView)view.findViewById(R.id.attention_text);
				holder.attentionImage = (ImageView)view.findViewById(R.id.attention_image);
				view.setTag(holder);
			}
			// These fields are reset on every bind because a recycled row may still carry the
			// state of another entry.
			holder.attentionImage.setVisibility(View.INVISIBLE);
			holder.attentionText.setVisibility(View.INVISIBLE);
			ImageLoaderTools.loadCommenImage(data1.get(position).getPhoto(), holder.headImage, options);
			// Sex "0" selects the women icon and background; any other value, including an empty
			// one, selects the men style.
			if (data1.get(position).getSex().equals("0")) {
				holder.sexImage.setImageResource(R.drawable.my_main_women);
				holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
			} else {
				holder.sexImage.setImageResource(R.drawable.my_main_man);
				holder.sexLay.setBackgroundResource(R.drawable.sex_bg2);
			}
			holder.nameText.setText(data1.get(position).getNick());
			holder.ageText.setText(data1.get(position).getAge());
			holder.positionText.setText(data1.get(position).getPositionName());
			holder.addressText.setText(data1.get(position).getMapName());
			// Only the text before the first space is shown, so a value like "A B" displays "A".
			holder.dateText.setText(data1.get(position).getCreateTime().split(" ")[0]);
			// All three picture slots are hidden first, so a recycled row that showed three images
			// does not keep them when the new entry has fewer.
			holder.image1.setVisibility(View.GONE);
			holder.image2.setVisibility(View.GONE);
			holder.image3.setVisibility(View.GONE);
			try {
				String[] imageStrings = Tools.imageMethod(data1.get(position).getPicUrls());
				// An empty first element means no pictures; otherwise slots are filled in order,
				// so two URLs show image1 and image2 and leave image3 hidden.
				if (!imageStrings[0].equals("")) {
					ImageLoaderTools.loadCommenImage(imageStrings[0], holder.image1, options);
					holder.image1.setVisibility(View.VISIBLE);
					if (imageStrings.length >= 2) {
						ImageLoaderTools.loadCommenImage(imageStrings[1], holder.image2, options);
						holder.image2.setVisibility(View.VISIBLE);
						if (imageStrings.length >= 3) {
							ImageLoaderTools.loadCommenImage(imageStrings[2], holder.image3, options);
							holder.image3.setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

	}

	static class ViewHolder {
		RoundImageView headImage;
		LinearLayout sexLay;
		ImageView sexImage;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		TextView nameText;
		TextView ageText;
		TextView positionText;
		TextView addressText;
		TextView dateText;
		TextView attentionText;
		ImageView attentionImage;

	}

	private class MyRush1 implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// The current page and isAll1 are saved before resetting to page 1, so handler1 can
			// roll back if the refresh fails.
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				RequestData1();
			}
		}

		@Override
		public void onLoadMore() {

		}

		/**
		 * Shows the time of this refresh attempt in the list header; kk gives hours 1 to 24.
		 */
		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Touch scrolling and flinging both allow the page badge to show; going idle hides it.
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				scrollFlag = true;
				isPageTag = true;
			} else if (scrollState == SCROLL_STATE_FLING) {
				scrollFlag=true;
				isPageTag = true;
			} else if (scrollState == SCROLL_STATE_IDLE) {
				scrollFlag=false;
				isPageTag = false;
				if (pageNumLay.getVisibility()==View.VISIBLE) {
					pageNumLay.setVisibility(View.GONE);
				}
			}
			// Paging is checked only when scrolling stops, no request is pending and more pages
			// exist; the footer is added first, and the request is sent only if the last row, the
			// footer, is visible.
			if (!isAll1 && flag1&&scrollState == SCROLL_STATE_IDLE ) {
				listTool1.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1
						) {
					flag1 = false;
					flagMore1 = true;
					// pageFlag1 takes the current page before page1 is increased, so a failed
					// load-more returns to it; for example page 2 becomes 3 and falls back to 2.
					pageFlag1 = page1;
					page1 = page1+1;
					RequestData1();
				}
			}
		}
		int i = 7;
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// 每7次滚动回调才刷新一次页码显示
			if (i % 7 == 0) {
				if (isPageTag) {
					if (pageNumLay.getVisibility() == View.GONE) {
						pageNumLay.setVisibility(View.VISIBLE);
					}
					// The header makes positions one-based, so lastVisible-1 is a data row count;
					// for example last visible 15 gives 14/10+1 = 2, shown as "2/TotalPage". When
					// that count equals data1.size(), say 20, the else branch shows 20/10 = 2
					// instead of 3.
					if (data1.size() != lv1.getLastVisiblePosition() - 1 && (lv1.getLastVisiblePosition() - 1) / 10 + 1 != 0) {
						pageNumText.setText(((lv1.getLastVisiblePosition() - 1) / 10 + 1) + "/" + TotalPage);
					} else if ((lv1.getLastVisiblePosition() - 1) / 10 != 0) {
						pageNumText.setText(((lv1.getLastVisiblePosition() - 1) / 10) + "/" + TotalPage);
					}
				// A larger first visible row than last time means scrolling down, a smaller one
				// means up; equal values keep the current arrow.
				if (scrollFlag == true) {
					if (firstVisibleItem > lastVisibleItemPosition) {
						pageNumImage.setImageResource(R.drawable.ccoo_icon_todown);
					}
					if (firstVisibleItem < lastVisibleItemPosition) {
						pageNumImage.setImageResource(R.drawable.ccoo_icon_toup);
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			} else {
				if (pageNumLay.getVisibility() == View.VISIBLE) {
					pageNumLay.setVisibility(View.GONE);
				}
			}
		}
		i++;
	}
	}

	/**
	 * Default page total, shown in the badge until the first reply sets the value from the server.
	 */
	private String TotalPage = "20";
	//向下滑动页面更新的动画监听
	public void startUpdate(final String num){
		final Handler hadler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				topRefreshText.setVisibility(View.GONE);
				MoveTool.slideviewTop(topRefreshText, new PublicUtils(context).dip2px(35f));
				isTran=false;
			}
		};
		// isTran blocks a second banner while one is still showing; the handler clears it after
		// the slide-out.
		if(!isTran){
			// UpdateCount "0" shows the no-news text; any other value is put into the count
			// message.
			if(!num.equals("0")){
				topRefreshText.setText("已更新"+num+"条信息");
			}else{
				topRefreshText.setText("没有最新信息");
			}
			topRefreshText.setVisibility(View.VISIBLE);
			isTran=true;
			new Thread(){
				@Override
				public void run() {
					try {
						//动画时长设置
						Thread.sleep(1000L);
						hadler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_fail:
				// A retry starts only when no request is pending and the network is up; with no
				// network a toast is shown, and while a request is pending nothing happens.
				if (flag1&&Tool.isNetworkConnected(context)) {
					flag1=false;
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					RequestData1();
				}else if (!Tool.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);
				}
				break;

			default:
				break;
		}
	}


}
