/*
 * Shows a paged list of special-activity entries loaded through SocketManager2, with
 * pull-to-refresh and paging driven by scrolling. creatParams builds each request from the city id
 * and current page. MyHandler receives the replies, switches between the loading, fault and list
 * views, and passes the JSON to parserResult. parserResult appends entries to the shared data list
 * that MyAdapter renders, or marks the list complete when a page comes back empty. The fields
 * page, request, isAll and isRefresh carry the paging state between the scroll listener, onRefresh
 * and the handler.
 */
package com.zalteno.ccoocity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.classify.SpeciaZtActivity;
import com.zalteno.ccoocity.unity.SpecialInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialListDragment extends ScanAllFrament implements XListView.IXListViewListener{

	private SocketManager2 manager;
	private XListView listview;
	/**
	 * One-based page number: the scroll listener increments it, onRefresh resets it to 1, and a
	 * failed paging request decrements it again.
	 */
	private int page = 1;
	/**
	 * True while a scroll-triggered page request is outstanding, so further scrolls to the end do
	 * not send duplicates; parserResult or a failure clears it.
	 */
	private boolean request = false;
	/**
	 * Set when a page returns no entries; it stops scroll paging and shows the "full" footer until
	 * onRefresh clears it.
	 */
	private boolean isAll = false;
	/**
	 * Tells handler case 0 to empty data before parsing, so a refresh replaces the entries instead
	 * of appending to them.
	 */
	private boolean isRefresh = false;
	private View footView;
	private Typeface tf;
	/**
	 * Last reply handled by case 0; an identical reply outside a refresh is skipped so the same
	 * first page is not appended twice.
	 */
	private String resultFirst = "";
	private ImageLoader loader;
	private BaseAdapter adapter;
	private DisplayImageOptions options;
	private int cityId;
	private static final int pageSize = 10;
	private LinearLayout news_ll_fault;
	private LinearLayout load_layout;
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;

	private ArrayList<SpecialInfo> data = new ArrayList<SpecialInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Custom font applied to every text field of each row in MyAdapter.getView.
		tf = Typeface.createFromAsset(getActivity().getAssets(),"font/sys.ttf");
		loader = ImageLoader.getInstance();
		loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bbs_load_moren)
		.showImageForEmptyUri(R.drawable.bbs_load_moren)
		.showImageOnFail(R.drawable.bbs_load_moren).cacheInMemory()
		.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams =
				new ImageCache.ImageCacheParams(getActivity(), "images");

		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.bg_loading);
		
		adapter=new MyAdapter();
		cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
		// Separate manager with no handler, so nothing in this fragment receives the reply to this
		// statistics request.
		SocketManager2 mapManager = new SocketManager2(null);
		String tongji=TongjiTool.Times(getActivity(),1,TongjiTool.bbsHuodong,0);
		mapManager.request(tongji, -10);
		// Runs while data is still empty, so it also creates the manager that retry, refresh and
		// scroll paging reuse later.
		sendmessage();
	}

	@Override
	public void sendmessage() {
		// Loads only when nothing is loaded yet, so calling it again after entries arrive does not
		// fetch the first page again.
		if(data.size()==0){
			manager=new SocketManager2(handler);
			String params=creatParams(page);
			manager.request(params, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=LayoutInflater.from(getActivity()).
				inflate(R.layout.special_list, container,false);
		news_ll_fault = (LinearLayout) v.findViewById(R.id.news_ll_fault);
		load_layout=((LinearLayout) v.findViewById(R.id.load_layout));
		// When the view is rebuilt over entries already loaded, the loading placeholder is skipped
		// and the list is shown at once.
		if(data.size()>0){
			load_layout.setVisibility(View.GONE);
		}
		// Retry after a failure resends the current page as a request of type 0, the same type as
		// the first load.
		news_ll_fault.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				news_ll_fault.setVisibility(View.GONE);
				load_layout.setVisibility(View.GONE);
				String params = creatParams(page);
				manager.request(params, 0);
				Toast.makeText(getActivity().getApplicationContext(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}
		});
		listview=(XListView) v.findViewById(android.R.id.list);
		if(data.size()==0){
			listview.setVisibility(View.GONE);
		}
		listview.setPullLoadEnable(true);
		listview.setAdapter(adapter);
		listview.setXListViewListener(this);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging starts only when the list settles and is not complete. The footer is
				// ensured first so the load indicator can be shown. With 10 entries plus the
				// header and footer, getCount is 12, so page 2 is requested when the last visible
				// position is 11.
				if(scrollState==SCROLL_STATE_IDLE&&!isAll){
					addFootView();
					if(view.getLastVisiblePosition()==view.getCount()-1&&!request){
						request= true;
						footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
						page++;
						String params=creatParams(page);
						manager.request(params,1);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 is the list header and the last one the footer
				if(arg2==0||arg2==data.size()+1){
				}else{
					String Url = Tools.getUrlApp(new PublicUtils(getActivity()));
  					Intent intent=new Intent();
  					// A ClassType other than "0" opens the web detail page by special id.
  					// Otherwise a non-"0" OtherID opens the news topic page, and only when both
  					// are "0" does the native topic screen open.
  					if (!data.get(arg2-1).getClassType().equals("0")) {
  						intent.setClass(getActivity(), AppWebActivity2.class);
  						intent.putExtra("name", "专题活动");
  						intent.putExtra("url", Url+"/bbs/zthdshow.aspx?id="+data.get(arg2-1).getSpecoalID());
  					}else {
  						if (!data.get(arg2-1).getOtherID().equals("0")) {
	  						intent.setClass(getActivity(), AppWebActivity2.class);
	  						intent.putExtra("name", "专题活动");
	  						intent.putExtra("url", Url+"/news/news_zt.aspx?ztid="+data.get(arg2-1).getOtherID());
						}else {
	  						intent.setClass(getActivity(), SpeciaZtActivity.class);
	  						intent.putExtra(SpeciaZtActivity.SPECIAZT, data.get(arg2-1).getSpecoalID());
						}
					}
  					
					startActivity(intent);
			 	}
			}
		});
		// A rebuilt view loses its footer, so the completed state is shown again here.
		if(isAll){
			addAllFootView();
		}
		// A second load path for fragments created with arguments; the data.size() check keeps it
		// from refetching entries already loaded.
		if(getArguments()!=null){
			if(data.size()==0){
				manager=new SocketManager2(handler);
				String params=creatParams(page);
				manager.request(params, 0);
			}
		}
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Starts a background thread that requests a garbage collection after the view is torn
		// down.
		new Thread(){
			public void run() {
				System.gc();
			};
		}.start();
	}
	
	/**
	 * Old entries stay visible until the page-1 reply arrives; handler case 0 then clears them
	 * because isRefresh is set.
	 */
	@Override
	public void onRefresh() {
		isRefresh=true;
		isAll=false;
		onLoad();
		page=1;
		String params=creatParams(page);
		manager.request(params, 0);
	}

	private void onLoad() {
		Date time=new Date();
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
		listview.setRefreshTime(strtime); 
	}

	/**
	 * Left empty because paging is triggered by the scroll listener in onCreateView.
	 */
	@Override
	public void onLoadMore() {
	}

	/**
	 * Adds a footer only when none is present, so repeated idle scrolls reuse one footer view.
	 */
	@SuppressLint("InflateParams") private void addFootView() {
		if(listview.getFooterViewsCount()==0){
			footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
			listview.addFooterView(footView);
		}
	}

	/**
	 * Same guard as addFootView, but the footer shows the "full" text instead of the loading
	 * indicator.
	 */
	@SuppressLint("InflateParams") private void addAllFootView() {
		if(listview.getFooterViewsCount()==0){
			footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			listview.addFooterView(footView);
		}
	}

	/**
	 * Removes the footer only when exactly one footer view is attached.
	 */
	private void removeFootView(){
		if(listview.getFooterViewsCount()==1){
			listview.removeFooterView(footView);
		}
	}

	/**
	 * The class, category and board filters are fixed at 0. For page 3, for example, the request
	 * carries curPage 3 and pageSize 10.
	 */
	private String creatParams(int page){
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID",cityId);
			jo.put("classID",0);
			jo.put("categoryID",0);
			jo.put("boardID",0);
			jo.put("curPage", page);
			jo.put("pageSize",pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params=Parameter.createnewsParam("PHSocket_GetZthdInfoList", jo);
		return params;
	}

	/**
	 * Each ServerInfo element becomes a SpecialInfo, with missing fields defaulting to "" or 0. An
	 * empty or non-array ServerInfo marks the list complete and swaps in the "full" footer. A
	 * missing ServerInfo key makes getString throw, and the catch only removes the footer.
	 */
	private void parserResult(String result){
		if(result!=null){
			request=false;
			try {
				JSONObject newsobject=new JSONObject(result);
				if(newsobject.getString("ServerInfo")!=null){
					JSONArray newsarray=newsobject.optJSONArray("ServerInfo");
					if(newsarray!=null&&newsarray.length()>0){
						for(int i=0;i<newsarray.length();i++){
							JSONObject  specialinfo=newsarray.optJSONObject(i);
							long ZTID=specialinfo.optLong("ZTID");
							String Title=specialinfo.optString("Title");
							String Image=specialinfo.optString("Image");
							String ClassType=specialinfo.optString("ClassType");
							String Hit=specialinfo.optString("Hit");
							String AddTime=specialinfo.optString("AddTime");
							String StartTime=specialinfo.optString("StartTime");
							String EndTime=specialinfo.optString("EndTime");
							String OtherID=specialinfo.optString("OtherID");
							String Editor=specialinfo.optString("Editor");

							SpecialInfo ni=new SpecialInfo(ZTID, Title, Image, ClassType, Hit, AddTime, StartTime, EndTime, OtherID,Editor);
							data.add(ni);
							adapter.notifyDataSetChanged();
						}
					}else {
						isAll=true;
						removeFootView();
						addAllFootView();
					}
				}
			} catch (JSONException e) {
				removeFootView();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the fragment through a weak reference, so queued replies do not keep it alive;
	 * messages that arrive after it is collected are dropped.
	 */
	private static class MyHandler extends Handler{
		WeakReference<SpecialListDragment> ref;

		public MyHandler(SpecialListDragment fragment){
			ref=new WeakReference<SpecialListDragment>(fragment);
		}

		public void handleMessage(Message msg) {
			SpecialListDragment fragment = ref.get();
			if (fragment!=null) {
				switch (msg.what) {
				// Case 0 reveals the list, ends the refresh animation, and parses the reply either
				// after clearing data during a refresh or only when it differs from the previous
				// case-0 reply.
				case 0:
					fragment.load_layout.setVisibility(View.GONE);
					fragment.listview.setVisibility(View.VISIBLE);
					fragment.news_ll_fault.setVisibility(View.GONE);
					String result=(String) msg.obj;
					fragment.listview.stopRefresh();
					if(fragment.isRefresh){
						fragment.data.clear();
						fragment.isRefresh=false;
						fragment.parserResult(result);
					}else {
						if(!result.equals(fragment.resultFirst)){
							fragment.parserResult(result);
						}
					}	
					fragment.resultFirst=result;
					break;
				// Case 1 appends the reply without the duplicate check that case 0 applies.
				case 1:
					String result_more=(String) msg.obj;
					fragment.parserResult(result_more);
					break;
				// The fault view appears only when no entries exist. If a paging request was
				// outstanding, the page is rolled back: a failed page 2 returns page to 1, so the
				// next scroll retries page 2.
				case -1:
					if (fragment.data.isEmpty()) {
						fragment.load_layout.setVisibility(View.GONE);
						fragment.news_ll_fault.setVisibility(View.VISIBLE);
					}
					if (fragment.request) {
						fragment.request=false;
						fragment.page--;
					}
					fragment.listview.stopRefresh();
					Toast.makeText(fragment.getActivity(),"网络无法连接，请检查网络~",Toast.LENGTH_SHORT).show();
					break;
				// Same recovery as case -1, with a different toast message.
				case -2:
					if (fragment.data.isEmpty()) {
						fragment.load_layout.setVisibility(View.GONE);
						fragment.news_ll_fault.setVisibility(View.VISIBLE);
					}
					if (fragment.request) {
						fragment.request=false;
						fragment.page--;
					}
					fragment.listview.stopRefresh();
					Toast.makeText(fragment.getActivity(),"网络连接异常，请稍后再试~",Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}

	/**
	 * Created during construction, before onCreate, so every SocketManager2 built in this fragment
	 * can be given a non-null handler.
	 */
	private MyHandler handler=new MyHandler(this);

	/**
	 * Maps each adapter position directly to the same index in data; the list's header and footer
	 * sit outside these positions.
	 */
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.special_item, null);
			}
			TextView text_special_ingState = (TextView) convertView.findViewById(R.id.special_item_ing_state);
			TextView text_special_startState = (TextView) convertView.findViewById(R.id.special_item_start_state);
			TextView text_special_startTime = (TextView) convertView.findViewById(R.id.special_item_start_time);
			TextView text_special_ingNumber = (TextView) convertView.findViewById(R.id.special_item_ing_number);
			TextView text_special_title = (TextView) convertView.findViewById(R.id.content);
			ImageView image_special_image = (ImageView) convertView.findViewById(R.id.image);
			text_special_title.setText(data.get(position).getTitle());
			text_special_startTime.setText(data.get(position).getStartTime());

			text_special_ingState.setTypeface(tf);
			text_special_startState.setTypeface(tf);
			text_special_startTime.setTypeface(tf);
			text_special_ingNumber.setTypeface(tf);
			text_special_title.setTypeface(tf);

			// Rows with ClassType "0" show the start time and hit count. Other rows relabel the
			// two fields and show the start and end times.
			if (data.get(position).getClassType().equals("0")) {
				text_special_startState.setText("时间：");
				text_special_ingState.setText("关注：");
				text_special_ingNumber.setText(data.get(position).getHit());
			}else {
				text_special_startState.setText("开始：");
				text_special_ingState.setText("结束：");
				text_special_startTime.setText(data.get(position).getStartTime());
				text_special_ingNumber.setText(data.get(position).getEndTime());
			}
			// Image loading is skipped when the entry has an empty image string.
			if (!data.get(position).getImage().equals("")) {
				loader.displayImage(data.get(position).getImage(), image_special_image, options);				
			}
			return convertView;
		}
	}
}
