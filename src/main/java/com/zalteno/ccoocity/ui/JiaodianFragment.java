/*
 * Shows a paged, pull-to-refresh feed of mixed items for the current city, fetched through
 * SocketManager2 and cached in JiaoDianBrowseDao for offline use. Requests are built by
 * creatParamsTie and RequestUpData, and the replies reach MyHandler, which routes them by message
 * code to parserResultTie (feed pages) or setData (count of new items); on codes -1 and -2 it
 * falls back to the cache. parserResultTie turns the JSON into JiaodianInfo rows, dealData puts
 * date header rows between them, and MyAdapter renders header rows, pager rows (types 17, 18, 19)
 * and plain rows. The fields data, page, request, isAll and isRefresh are shared by these
 * callbacks and must stay consistent, and the static isdes flag stops all reply handling once the
 * fragment is destroyed.
 */
package com.zalteno.ccoocity.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.database.JiaoDianBrowseDao;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.ShareTool;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.bbs.BbsBankuaiMianActivity;
import com.zalteno.ccoocity.ui.classify.SpeciaZtActivity;
import com.zalteno.ccoocity.ui.group.GroupDetailActivity;
import com.zalteno.ccoocity.ui.group.GrouplistActivity;
import com.zalteno.ccoocity.ui.sales.SalesInformationActivity;
import com.zalteno.ccoocity.unity.JiaodianInfo;
import com.zalteno.ccoocity.unity.JiaodianItemInfo;
import com.zalteno.ccoocity.unity.TiebaInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.JiaodianDialog;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sendmessage overrides a hook of ScanAllFrament, and the XListView listener interface routes the
 * list's pull-to-refresh to onRefresh.
 */
public class JiaodianFragment extends ScanAllFrament implements XListView.IXListViewListener{

	CollectBrowseDao collectDao;// 收藏的DAO

	private SharedPreferences spf;

	/**
	 * Set once a reply has been parsed; sendmessage and onCreateView then hide the loading layout
	 * right away instead of waiting for a reply.
	 */
	private boolean isGet = false;
	/**
	 * True while a next-page request is in flight. It blocks duplicate requests from repeated
	 * scroll-idle events, and MyHandler's failure cases use it to know they must roll page back.
	 */
	private boolean request = false;
	/**
	 * Set by onRefresh so the next code-0 reply clears data before parsing, instead of being
	 * compared with resultFirst.
	 */
	private boolean isRefresh = false;
	/**
	 * Set only when a page comes back with no items; it stops further page requests, and
	 * onCreateView uses it to restore the end footer.
	 */
	private boolean isAll = false;
	/**
	 * 1-based number of the last page requested. It is incremented before a next-page request and
	 * decremented again if that request fails.
	 */
	private int page = 1;

	/**
	 * Filled by the share option of a row's menu and read later by MoreClick, so they always hold
	 * the values of the row shared most recently.
	 */
	private String shareTitle = "", shareUrl = "", shareImUrl = "",
			shareCon = "";
	/**
	 * Raw text of the last code-0 reply. A later code-0 reply with identical text is dropped, so
	 * the same first page is not appended twice.
	 */
	private String resultFirst = "";

	/**
	 * Static, so it is shared by every instance. onDestroy sets it, onCreateView clears it, and
	 * MyHandler and parserResultTie ignore replies while it is set.
	 */
	private static boolean isdes = false;
	private ShareTool shareTool;

	/**
	 * Items per page sent to the server. It is also the paging threshold: a reply with fewer items
	 * is treated as the last page, and the list must hold at least this many rows (date headers
	 * included) before scrolling asks for more.
	 */
	private static final int pageSize = 10;

	/**
	 * Rows shown by MyAdapter, in display order. Date header rows (TheirID "-1") are mixed in with
	 * the feed items, and list position p maps to index p - 1.
	 */
	private List<JiaodianInfo> data;

	private SocketManager2 manager;

	
	private LinearLayout layout_load = null;
	private LinearLayout layout_fail;
	private XListView list;
	MyAdapter adapterTie;
	private View footView;
	
	private TextView mTextViewUpdata;

	/**
	 * Receives SocketManager2 replies; MyHandler holds this fragment only through a weak
	 * reference.
	 */
	private MyHandler handler = new MyHandler(this);
	
	/**
	 * Plain handler used only to schedule mRunnable after the new-items banner appears.
	 */
	private Handler handler01= new Handler();
	
	/**
	 * Fades the new-items banner out over 200 ms and then hides it; setData posts this runnable
	 * 3000 ms after showing the banner.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			AlphaAnimation mAnimation = new AlphaAnimation(1.0f, 0.0f);
			mAnimation.setDuration(200);
			mAnimation.setInterpolator(new LinearInterpolator());
			mTextViewUpdata.clearAnimation();
			mTextViewUpdata.startAnimation(mAnimation);
			mTextViewUpdata.setVisibility(View.GONE);
		}
	};
	
	
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private ImageLoader loader;

	private PublicUtils utils;
	private int cityId;
	private JiaoDianBrowseDao mJiaoDianDao;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loader = ImageLoader.getInstance(); // 【“单例模式”，获取ImageLoader的实例】
		// 【判断imageLoader是否初始化，如果没有则通过ImageLoaderConfiguration创建一个】
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getActivity())); // 【“单例模式”，创建ImageLoader的配置和参数】
		}
		// Uses the same bg_loading image while loading, for an empty URI and on failure. RGB_565
		// uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading) // 【设置图片下载期间显示的图片】
				.showImageForEmptyUri(R.drawable.bg_loading)
				// 【设置图片Uri为空或是错误的时候显示的图片】
				.showImageOnFail(R.drawable.bg_loading)
				// 【设置图片加载或解码过程中发生错误显示的图片】
				.cacheInMemory() // 【设置下载的图片是否缓存在内存中】
				.cacheOnDisc() // 【设置下载的图片是否缓存在SD卡中】
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 【创建配置】
		// Every request made through this manager is answered in MyHandler.handleMessage.
		manager = new SocketManager2(handler);
		
		shareTool = new ShareTool(getActivity());
		dialog = new JiaodianDialog(getActivity());
		data = new ArrayList<JiaodianInfo>();
		collectDao = new CollectBrowseDao(getActivity());
		
		utils = new PublicUtils(getActivity());
		
		
		cityId = new PublicUtils(getActivity()).getCityId();
		// One footer is reused for both the loading spinner and the end-of-list text. Both add
		// methods check the footer count first, so it is never attached twice.
		footView = LayoutInflater.from(getActivity()).inflate(
				R.layout.footview, null);
		
		// Read by the report option; an empty UserName there means the user is not logged in.
		spf = getActivity().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		new Thread() {
			public void run() {
				System.gc();
			}
		}.start();
	}
	
	@Override
	public void sendmessage() {
		if (isGet) {
			layout_load.setVisibility(View.GONE);
			if (data.size() == 0) {
				addAllFootView();
			}
		}
		if(data.size()==0){
			manager.request(creatParamsTie(1), 0);	
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isdes = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalteno.ccoocity.receiver.action.addapp");
		
		final View v = inflater.inflate(R.layout.layout_jiaodian, container, false);
		
		// The cache DAO is created again with each new view.
		mJiaoDianDao = new JiaoDianBrowseDao(getActivity());
				isdes = false;
		CcooApp.ISFINISH = true;

		layout_load = (LinearLayout) v.findViewById(R.id.layout_load);
		layout_fail = (LinearLayout) v.findViewById(R.id.news_ll_fault);
		// Retry tap: requests the current page with tag 0, so the reply goes through MyHandler's
		// first-page path, including the resultFirst check.
		layout_fail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_load.setVisibility(View.VISIBLE);
				layout_fail.setVisibility(View.GONE);
				manager.request(creatParamsTie(page), 0);
			}
		});

		// A reply may have been handled before this view existed; if so, the loading layout is
		// hidden at once.
		if (isGet) {
			layout_load.setVisibility(View.GONE);
			if (data.size() == 0) {
				addAllFootView();
			}
		}

		list = (XListView) v.findViewById(R.id.list_zhuti);
		mTextViewUpdata = (TextView) v.findViewById(R.id.tv_newupdata);
		adapterTie=new MyAdapter();
		list.setAdapter(adapterTie);
		list.setXListViewListener(this);
		
		// Paging is driven by the scroll state becoming idle, not by onLoadMore, which is empty.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Example: with pageSize 10, a list of 11 rows (one header plus 10 items) can
					// page, while 9 rows never do.
					if (!isAll&&data.size() >= pageSize) {
						addFootView(); // 滚动到底部时，添加底部页
						// Fires only when the last adapter row is visible, which is the footer
						// once it is attached.
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							if (!request) {
								request = true;
								footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
								footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
								// page advances before the request is sent; if it fails,
								// MyHandler's -1 and -2 cases decrement it again while request is
								// still true.
								page = page + 1;
								String params = creatParamsTie(page);
								// Tag 1 sends the reply to MyHandler case 1, which appends it
								// without comparing against resultFirst.
								manager.request(params, 1);
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
	// Each TheirType opens its own screen for TheirID. Codes with no branch here, including 17 to
	// 19 whose rows have their own click handlers, do nothing.
	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list reports one leading row before the data, so the data index is position
				// - 1 and position data.size() + 1 is the footer. Example: tapping position 3
				// opens data.get(2).
				if (position == 0) {
					return;
				}
				if(position==data.size()+1){
				  return;
				}
				String type = data.get(position - 1).getTheirType();

				String Url = Tools.getUrlApp(cityId);

				Intent intent = null;
				
				// City cookies are synced before any branch runs; type 3 syncs again for the
				// city's own URL.
				AppWebActivity.synCookiesCity(getActivity(),"http://m.webapp.cityportal.example/v.aspx", cityId);	
				
				if (type.equals("1")) {
					intent = new Intent(getActivity(), BbsTieInformation.class);
					// TheirID must parse as an int here; Integer.parseInt throws
					// NumberFormatException otherwise, and the same holds for types 2, 11, 14 and
					// 22.
					intent.putExtra("id", Integer.parseInt(data
							.get(position - 1).getTheirID()));
					startActivity(intent);
				}else if (type.equals("2")) {
					intent = new Intent(getActivity(), SpeciaZtActivity.class);
					intent.putExtra(SpeciaZtActivity.SPECIAZT, Integer
							.parseInt(data.get(position - 1).getTheirID()));
				startActivity(intent);
				} else if (type.equals("3")) {
					 AppWebActivity.synCookiesCity(getActivity(),Url+"/v.aspx",cityId);	
					 intent = new Intent(getActivity(), AppWebActivity2.class);
					 intent.putExtra("url", Url+"/bbs/zthdshow.aspx?id="+ data.get(position-1).getTheirID());
					 intent.putExtra("name", "论坛活动");
					 startActivity(intent);
				} else if (type.equals("4")) {
					intent = new Intent(getActivity(), NewsContentActivit.class);
					Bundle bundle = new Bundle();
					bundle.putInt("city_id", cityId);
					// News ids are passed as a long under news_id, together with city_id.
					bundle.putLong("news_id", Long.valueOf(Long.parseLong(data.get(position-1).getTheirID())));
					intent.putExtras(bundle);	
					startActivity(intent);	
				} else if (type.equals("5")) {
					 intent = new Intent(getActivity(), AppWebActivity2.class);
					 intent.putExtra("url",Url+"/news/news_zt.aspx?ztid="+ data.get(position-1).getTheirID());
					 intent.putExtra("name", "资讯专题");
					 startActivity(intent);
				} else if(type.equals("6")){
					// Types 6 to 10 all open CateInformationActivity with TheirID as ID; only the
					// TITLE text differs.
					intent = new Intent(getActivity(), CateInformationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("ID", data.get(position - 1).getTheirID());
					 bundle.putString("TITLE", "美食资讯");
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(type.equals("7")){
					intent = new Intent(getActivity(), CateInformationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("ID", data.get(position - 1).getTheirID());
					 bundle.putString("TITLE", "汽车资讯");
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(type.equals("8")){
					intent = new Intent(getActivity(), CateInformationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("ID", data.get(position - 1).getTheirID());
					 bundle.putString("TITLE", "婚嫁资讯");
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(type.equals("9")){
					intent = new Intent(getActivity(), CateInformationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("ID", data.get(position - 1).getTheirID());
					 bundle.putString("TITLE", "家居资讯");
				
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(type.equals("10")){
					intent = new Intent(getActivity(), CateInformationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("ID", data.get(position - 1).getTheirID());
					 bundle.putString("TITLE", "房产资讯");
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (type.equals("11")) {
					// The photo screen also gets the row's title and add time.
					intent = new Intent(getActivity(), AtlaspicActivity.class);
					intent.putExtra("photo", Integer.parseInt(data.get(
							position - 1).getTheirID()));
					intent.putExtra("title", data.get(position-1).getTitle());
					intent.putExtra("addtime", data.get(position-1).getAddTime());
					startActivity(intent);
				} else if(type.equals("12")){
					intent = new Intent(getActivity(),
							SalesInformationActivity.class);
					intent.putExtra("ID", data.get(position - 1).getTheirID());
					startActivity(intent);
				}else if(type.equals("13")){
					intent = new Intent(getActivity(),AppWebActivity2.class);
					intent.putExtra("url", "http://m.webapp.cityportal.example/store/shop/couponsinfo.aspx?id="+data.get(position - 1).getTheirID());
					intent.putExtra("name", "优惠券");
					startActivity(intent);
				}else if(type.equals("14")){
					// The group screen gets the id as an int, together with an empty url, an empty
					// mLabel and lat "0".
					intent = new Intent(getActivity(), GroupDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("GrouponID", Integer.parseInt(data.get(
							position - 1).getTheirID()));
					bundle.putString("url","");
					bundle.putString("mLabel", "");
					bundle.putString("lat", "0");
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(type.equals("20")){
					intent = new Intent(getActivity(),
							JiajuShowActivity.class);
					intent.putExtra("id", data.get(position - 1).getTheirID());
					startActivity(intent);
				}else if (type.equals("21")) {
					intent = new Intent(getActivity(), CarShowActivity.class);
					intent.putExtra("id", data.get(position - 1).getTheirID());
					startActivity(intent);
				}else if (type.equals("22")) {
					// Passes the id as an int and the add time, using the key constants defined on
					// LookdumplingActivity.
					Intent intentgroup = new Intent(getActivity(),LookdumplingActivity.class);
					intentgroup.putExtra(LookdumplingActivity.LOOKKANID, Integer.parseInt(data.get(position-1).getTheirID()));
					intentgroup.putExtra(LookdumplingActivity.LOOKKANTIME, data.get(position-1).getAddTime());
					startActivity(intentgroup);
				}
			}
		});
		
		// When an earlier reply proved the list complete, the end footer is put back on the new
		// list.
		if(isAll){
			addAllFootView();
		}
		// Loading starts here only when arguments were set; otherwise the view waits for
		// sendmessage to request.
		if (getArguments() != null) {
		    
		    // Offline: cached rows for this city are shown without any request, and the loading
		    // layout is hidden.
		    if (!PublicUtils.isNetworkAvailable(getActivity())) {
		    	layout_load.setVisibility(View.GONE);
		    	List<JiaodianInfo> list=mJiaoDianDao.findAll(cityId+"");
		    	for (int i = 0; i < list.size(); i++) {
		    		// Header rows hold a "day time" text. Their day part is passed through getDate
		    		// again, and split(" ")[1] requires a space in AddTime.
		    		if (list.get(i).getTheirID().equals("-1")) {
						list.get(i).setAddTime(getDate(list.get(i).getAddTime().split(" ")[0])+" "+list.get(i).getAddTime().split(" ")[1]);
					}
				}
		    	// Cached rows are added only when nothing is held yet, so returning to the view
		    	// does not duplicate them.
		    	if (data.size() == 0) {
		    		data.addAll(list);
		    	}
				isGet = true;
				adapterTie.notifyDataSetChanged();
				return v;
			}
		    if(data.size()==0){
				manager.request(creatParamsTie(1), 0);	
			}
		}
		
		return v;
	}
	/**
	 * Builds the page request {"siteID": cityId, "curPage": page, "pageSize": 10}, wrapped by
	 * Parameter.createnewsParam under PHSocket_GetRealTimeConsultList. The page parameter shadows
	 * the field, so callers must pass the page they want.
	 */
	private String creatParamsTie(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetRealTimeConsultList", jo);
		return params;
	}
	
	// 请求新信息的条数
		private void RequestUpData(){
			// Asks for the number of items newer than the newest cached item for this city; the
			// reply arrives in MyHandler case 2 and goes to setData. It reads the cache, so it
			// must run before parserResultTie clears and refills the cache, which is why case 0
			// calls it first.
			JSONObject jo=new JSONObject();
			try {
				jo.put("siteID",cityId);
				// An empty time string skips the adjustment, and lastTime is then sent empty.
				String temp=mJiaoDianDao.findTimeString(cityId+"");
				if (temp.length()>0) {
					// Adds one second to the trailing ss of an "HH:mm:ss" text. Example:
					// "10:20:45" becomes "10:20:46", "10:20:05" becomes "10:20:06" (padded), and
					// "10:20:59" becomes "10:21:00". When the minute would reach 60, the text
					// stays as it was.
					int second = Integer.parseInt(temp.substring(temp.length()-2, temp.length())) + 1;
					if (second == 60) {
					// The minute is read from the two characters before the last colon and padded:
					// 8 + 1 becomes "09", while 9 + 1 becomes "10".
					int minute = Integer.parseInt(temp.substring(temp.length()-5, temp.length()-3)) + 1;
					if (minute != 60) {
						temp = temp.substring(0, temp.length() - 5) + (minute < 10 ? "0" : "") + minute + ":00";
					}    
				}     else if(second<10){
					temp = temp.substring(0, temp.length() - 2) + "0" + second;
				}     else{
					temp = temp.substring(0, temp.length() - 2) + second;
				}
			}               
				// New items are counted from one second after the cached item's time.
				jo.put("lastTime", temp);
		} catch (JSONException e) {
				e.printStackTrace();
			}
			// This uses Parameter.createParam, not createnewsParam as the page request does.
			String params = Parameter.createParam("PHSocket_GetRealTimeConsultNewSum", jo);
			// Tag 2 routes the reply to setData.
			manager.request(params,2);	
			
		}
	
	
	/**
	 * Reads Count from the reply. Any non-zero value shows the banner (Count 3 gives a text
	 * containing 3), and mRunnable hides it 3000 ms later. A reply without Count throws, and the
	 * exception is only logged.
	 */
	private void setData( String result){
		try {
			JSONObject mJsonObject=new JSONObject(result);
			if ( mJsonObject.getInt("Count")!=0) {
				mTextViewUpdata.setText("更新了" + mJsonObject.getInt("Count")+"条新信息");
				mTextViewUpdata.setVisibility(View.VISIBLE);
				handler01.postDelayed(mRunnable, 3000);

			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns one page reply into rows, appends them to data through dealData, and refreshes both
	 * the cache and the footer. It does nothing once isdes is set. Even a null result sets isGet
	 * and hides the loading layout, but request is reset only for a non-null result.
	 */
	private void parserResultTie(String result) {
		if (!isdes) {
			isGet = true;
			if (result != null) {
				request = false;

				try {
					JSONObject newsobject = new JSONObject(result);
					// getString throws when ServerInfo is missing, which lands in the catch that
					// removes the footer. A ServerInfo that is not an array makes optJSONArray
					// return null and is handled like an empty page.
					if (newsobject.getString("ServerInfo") != null) {
						JSONArray newsarray = newsobject
								.optJSONArray("ServerInfo");
						if (newsarray != null && newsarray.length() > 0) {

							List<JiaodianInfo> temp = new ArrayList<JiaodianInfo>();

							for (int i = 0; i < newsarray.length(); i++) {
								JSONObject specialinfo = newsarray
										.optJSONObject(i);
								// TheirID is the id the tap opens; the row's own ID goes to the
								// report screen. Date header rows use TheirID "-1".
								String TheirID = specialinfo
										.optString("TheirID");
								String TheirType = specialinfo
										.optString("TheirType");
								String Title = specialinfo.optString("Title");
								String Describe = specialinfo
										.optString("Describe");
								String Image = specialinfo.optString("Image");
								String AddTime = specialinfo
										.optString("AddTime");
								String Second=specialinfo.optString("Second");
								
								
								List<JiaodianItemInfo> list=new ArrayList<JiaodianItemInfo>();
								// Second holds the child items of pager rows, and the exact text
								// {} means there are none. Anything else must be a JSON array, and
								// every child must carry all nine fields; otherwise the
								// JSONException abandons the whole page.
								if (!specialinfo.getString("Second").equals("{}")) {
									JSONArray array = specialinfo
											.getJSONArray("Second");

									if (array.length() > 0) {
										for (int j = 0; j < array.length(); j++) {
											
											JiaodianItemInfo info=new JiaodianItemInfo();
											
											info.setTheirID(array.getJSONObject(j).getString("TheirID"));
											info.setTheirType(array.getJSONObject(j).getString("TheirType"));
											info.setTitle(array.getJSONObject(j).getString("Title"));
											info.setDescribe(array.getJSONObject(j).getString("Describe"));
											info.setImage(array.getJSONObject(j).getString("Image"));
											info.setAddTime(array.getJSONObject(j).getString("AddTime"));
											info.setOprice(array.getJSONObject(j).getString("Oprice"));
											info.setCprice(array.getJSONObject(j).getString("Cprice"));
											info.setSoldSum(array.getJSONObject(j).getString("SoldSum"));
											
											list.add(info);
										}
									}
								}
						JiaodianInfo info=new JiaodianInfo(TheirID, TheirType, Title, Describe, Image, AddTime);
								// The row's own ID is kept separately from TheirID, and Ftime is
								// set to the same raw AddTime.
								info.setID(specialinfo.optString("ID"));
								info.setList(list);
								info.setSecond(Second);
								info.setFtime(AddTime);
								
								temp.add(info);
							}

							// data is empty on the first page and after a refresh clear, so the
							// cache is wiped before being refilled.
							if (data.size() == 0) {
								mJiaoDianDao.clear();
							}
							
							// dealData adds header rows to this page only, then the result is
							// appended.
							data.addAll(dealData(temp));
							
							// When this city has no cached rows, clear() is called before
							// inserting.
							if (mJiaoDianDao.findCount(cityId+"") == 0) {
								mJiaoDianDao.clear();
							}
				            // The whole data list, not just the new page, is inserted while this
				            // city's cached count is at most 35.
				            if (mJiaoDianDao.findCount(cityId+"")<=35) {
				            	mJiaoDianDao.insert(cityId+"", data);
								System.out.println("数据库已存条数："+mJiaoDianDao.findCount(cityId+""));
							}
				              // A short page is treated as the last one: with pageSize 10, a reply
				              // of 7 items shows the end footer. Unlike the empty-page branch,
				              // isAll stays false here.
				              if(newsarray.length()<pageSize)
				            	  addAllFootView();
							
						} else {
							// An empty page marks the list complete and swaps any loading footer
							// for the end footer.
							isAll = true;
							removeFootView();
							addAllFootView();
						}
					}
				} catch (JSONException e) {
					removeFootView();
					e.printStackTrace();
				}
			}
			adapterTie.notifyDataSetChanged();
			layout_load.setVisibility(View.GONE);
		}

	}

	/**
	 * Adds the footer in whatever state it is in (the scroll listener sets the spinner); a footer
	 * already attached is left alone.
	 */
	private void addFootView() {
		if (list.getFooterViewsCount() == 0) {
			list.addFooterView(footView);
		}
	}

	/**
	 * Switches the footer to its end text before adding it. If a footer is already attached
	 * nothing changes, so a loading footer keeps showing its spinner.
	 */
	private void addAllFootView() {
		if (list.getFooterViewsCount() == 0) {
			footView.findViewById(R.id.ll_load)
					.setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			list.addFooterView(footView);
		}
	}

	private void removeFootView() {
		list.removeFooterView(footView);
	}

	/**
	 * Pull-to-refresh: returns paging to page 1 and requests it with tag 0. isRefresh makes case 0
	 * clear data and skip the resultFirst check, so the old rows stay visible until the reply
	 * arrives.
	 */
	public void onRefresh() {
		isAll = false;
		isRefresh = true;
		onLoad();
		page = 1;
		String params = creatParamsTie(page);
		manager.request(params, 0);
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String date = format.format(new Date());
		list.setRefreshTime(date);
	}

	/**
	 * Left empty; next pages are requested by the scroll listener in onCreateView.
	 */
	public void onLoadMore() {

	}

	
	/**
	 * Static, with a weak reference, so queued replies do not keep a destroyed fragment reachable.
	 * Cases 0, 1 and 2 match the tags this fragment passes to manager.request, while -1 and -2
	 * take the cache fallback.
	 */
	private static class MyHandler extends Handler {
		WeakReference<JiaodianFragment> ref;

		public MyHandler(JiaodianFragment fragment) {
			ref = new WeakReference<JiaodianFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			JiaodianFragment fragment = ref.get();
			if (fragment != null) {
				if (!isdes) {
					switch (msg.what) {
					// Both -1 and -2 do the same work except for the toast text. They stop the
					// refresh animation and undo a pending page advance. When no rows are held,
					// they show the cached rows, or the retry layout if the cache is empty.
					case -1:
						fragment.list.stopRefresh();
						if (fragment.request) {
							fragment.request = false;
							fragment.page = fragment.page - 1;
							fragment.removeFootView();
						}
						if (fragment.data.isEmpty()) {
							if (fragment.mJiaoDianDao.findCount(fragment.cityId + "")==0) {
								System.out.println("cityId--->"+fragment.cityId);
								fragment.layout_load.setVisibility(View.GONE);
								fragment.layout_fail.setVisibility(View.VISIBLE);
								Toast.makeText(fragment.getActivity(), "网络连接错误", Toast.LENGTH_SHORT)
										.show();
							} else {
								fragment.layout_load.setVisibility(View.GONE);
								List<JiaodianInfo> list = fragment.mJiaoDianDao.findAll(fragment.cityId + "");
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getTheirID().equals("-1")) {
										// Header rows get the same day-label pass as in the
										// offline path of onCreateView.
										list.get(i).setAddTime(fragment.getDate(list.get(i).getAddTime().split(" ")[0]) + " " + list.get(i).getAddTime().split(" ")[1]);
									}
								}
								fragment.data.addAll(list);
								fragment.adapterTie.notifyDataSetChanged();
							}
						}
						break;
					case -2:
						fragment.list.stopRefresh();
						if (fragment.request) {
							fragment.request = false;
							fragment.page = fragment.page - 1;
							fragment.removeFootView();
						}
						if (fragment.data.isEmpty()) {
							if (fragment.mJiaoDianDao.findCount(fragment.cityId + "") == 0) {
								fragment.layout_load.setVisibility(View.GONE);
								fragment.layout_fail.setVisibility(View.VISIBLE);
								Toast.makeText(fragment.getActivity(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
							} else {
								fragment.layout_load.setVisibility(View.GONE);
								List<JiaodianInfo> list = fragment.mJiaoDianDao.findAll(fragment.cityId + "");
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getTheirID().equals("-1")) {
										list.get(i).setAddTime(fragment.getDate(list.get(i).getAddTime().split(" ")[0]) + " " + list.get(i).getAddTime().split(" ")[1]);
									}
								}
								fragment.data.addAll(list);
								fragment.adapterTie.notifyDataSetChanged();
							}
						}
						break;
					// Reply to a first-page, retry or refresh request. On refresh, data is cleared
					// and the count request is sent before parsing, because parsing clears and
					// refills the cache that RequestUpData reads. Otherwise a reply identical to
					// the previous code-0 reply is ignored.
					case 0:
						fragment.list.stopRefresh();
						String result = (String) msg.obj;
						if (fragment.isRefresh) {
							fragment.data.clear();
							fragment.isRefresh = false;
							fragment.RequestUpData();
							fragment.parserResultTie(result);
						} else if (!result.equals(fragment.resultFirst)) {
							fragment.RequestUpData();
							fragment.parserResultTie(result);
						}
						// Saved even when the reply was ignored, so the next comparison uses the
						// latest text.
						fragment.resultFirst = result;
						break;
					// Next-page reply; parsed and appended directly.
					case 1:
						String result2 = (String) msg.obj;
						fragment.parserResultTie(result2);
						break;
					case 2:
						String result3 = (String) msg.obj;
						fragment.setData(result3);
						break;
					case 3:
						String result4 = (String) msg.obj;

						break;
					case 4:
						String result5 = (String) msg.obj;

						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Builds a new view on every call without reusing convertView, so every listener captures the
	 * current position. There are two view types: date header and item. Item rows pick one of four
	 * layouts by TheirType.
	 */
	private class MyAdapter extends BaseAdapter {
		
		private final int TYPE_COUNT = 2;
	    private final int TYPE_TIME = 0;
	    private final int TYPE_ITEM = 1;
		
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public JiaodianInfo getItem(int position) {
			return data.get(position);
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
	    	JiaodianInfo item = getItem(position);
	    	int type =-1;
	    	// The header rows made by dealData are the only rows with TheirID "-1".
	    	if (item.getTheirID().equals("-1")) {
	    		type=TYPE_TIME;
			}else {
				type=TYPE_ITEM;
			}
	        return type;
	    }

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			int type = getItemViewType(position);
			View view = null;
			final JiaodianInfo info = getItem(position);
			if (type==0) {
				// A header row shows the text that dealData composed, as stored in AddTime.
				view=LayoutInflater.from(getActivity()).inflate(R.layout.item_jiaodian_time, null);
				TextView time=(TextView) view.findViewById(R.id.tv_time);
				time.setText(info.getAddTime());
				
			}else{
				// Type 17: a card with an image, title and description that opens
				// BbsBankuaiMianActivity, a share button, and a ViewPager of child items with one
				// dot per child.
				if(data.get(position).getTheirType().equals("17")){
					view=LayoutInflater.from(getActivity()).inflate(R.layout.item_jiaodian_bankuai, null);
					final ViewPager viewPager=(ViewPager) view.findViewById(R.id.viewpager);
					LinearLayout firLayout=(LinearLayout) view.findViewById(R.id.firstlayout);
					ImageView image=(ImageView) view.findViewById(R.id.bankuai_image);
					TextView banTitle=(TextView) view.findViewById(R.id.bankuai_titles);
					TextView banContent=(TextView) view.findViewById(R.id.bankuai_content);
					TextView banTime=(TextView) view.findViewById(R.id.tv_time);
					LinearLayout layoutMore=(LinearLayout) view.findViewById(R.id.layout_more);
					banTime.setText(data.get(position).getAddTime());
					layoutMore.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ShareDialogTool dialog=new ShareDialogTool(getActivity(), getActivity());
							// Shares a title built from the city name and the row title, plus a
							// link whose boardid is the row's own ID, not TheirID.
							dialog.show(utils.getCityName()+"推荐板块<"+data.get(position).getTitle()+">", new PublicUtils(getActivity()).getCityUrl()+"/bbs/boardshow.aspx?boardid="+data.get(position).getID(), data.get(position).getImage(), "");
							
						}
					});
					loader.displayImage(data.get(position).getImage(), image, options);
					firLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(getActivity(), BbsBankuaiMianActivity.class);
							intent.putExtra("ID", data.get(position).getTheirID());
							intent.putExtra("parent", data.get(position).getTitle());
							startActivity(intent);
						}
					});
					banTitle.setText(data.get(position).getTitle());
					banContent.setText(data.get(position).getDescribe());
					final LinearLayout layout=(LinearLayout) view.findViewById(R.id.layout_add);
					final List<View> list=new ArrayList<View>();
					// One page and one dot per child. onPageSelected finds dot i as child i of
					// layout_add, so that layout must hold only these dots.
					for (int i = 0; i < data.get(position).getList().size(); i++) {
						final int num=i;
						View view2=LayoutInflater.from(getActivity()).inflate(R.layout.item_jiaodian_bankuai_item, null);
						TextView tieTitle=(TextView) view2.findViewById(R.id.tie_title);
						TextView tieContent=(TextView) view2.findViewById(R.id.tie_content);
						tieTitle.setText(data.get(position).getList().get(i).getTitle());
						if (data.get(position).getList().get(i).getDescribe().equals("")) {
							tieContent.setText("......");
						}else{
							tieContent.setText(data.get(position).getList().get(i).getDescribe());
						}
						
						list.add(view2);
						ImageView imagedian=(ImageView) LayoutInflater.from(getActivity()).inflate(
								R.layout.image_main_dian, null);
						// Only the first dot starts with the selected drawable; the others keep
						// the layout's default until a page is selected.
						if (i==0) {
							imagedian.setImageResource(R.drawable.main_tuan_dian1);
						}
						view2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Builds a TiebaInfo from the child and passes it in a Bundle
								// under "info", unlike the row taps, which pass an int id.
								TiebaInfo info=new TiebaInfo(
										data.get(position).getList().get(num).getTheirID(), 
										data.get(position).getList().get(num).getTitle(), 
										"", 
										"", 
										data.get(position).getList().get(num).getAddTime(), 
										data.get(position).getList().get(num).getDescribe(), 
										data.get(position).getList().get(num).getImage());
								Intent intent=new Intent(getActivity(), BbsTieInformation.class);
								Bundle bundle=new Bundle();
								bundle.putSerializable("info", info);
								intent.putExtra("info", bundle);
								startActivity(intent);
							}
						});
						layout.addView(imagedian);
					}
					viewPager.setAdapter(new AdapterViewpager(list));
					viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						
						@Override
						public void onPageSelected(int arg0) {
							for (int i = 0; i < list.size(); i++) {
								if (i == arg0)
									((ImageView) layout.getChildAt(i))
											.setImageResource(R.drawable.main_tuan_dian1);
								else
									((ImageView) layout.getChildAt(i))
											.setImageResource(R.drawable.main_tuan_dian2);
							}
						}
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {}
						@Override
						public void onPageScrollStateChanged(int arg0) {}
					});
					// With no children the pager is hidden, but the rest of the card still shows.
					if (data.get(position).getList().size()==0) {
						viewPager.setVisibility(View.GONE);
					}
					return view;
				}else if (data.get(position).getTheirType().equals("18")) {
					// Type 18: each child page shows its title and up to two images from its
					// "|"-separated Image, and further URLs are ignored. Example: "a|b|c" loads a
					// and b.
					view=LayoutInflater.from(getActivity()).inflate(R.layout.item_jiaodian_photo, null);
					ViewPager viewPager=(ViewPager) view.findViewById(R.id.viewpager);
					final LinearLayout layout=(LinearLayout) view.findViewById(R.id.layout_add);
					final List<View> list=new ArrayList<View>();
					for (int i = 0; i < data.get(position).getList().size(); i++) {
						View view2=LayoutInflater.from(getActivity()).inflate(R.layout.item_jiaodian_photo_item, null);
						ImageView image1=(ImageView) view2.findViewById(R.id.photo_image1);
						ImageView image2=(ImageView) view2.findViewById(R.id.photo_image2);
						TextView photoTitle=(TextView) view2.findViewById(R.id.photo_title);
						photoTitle.setText(data.get(position).getList().get(i).getTitle());
						String[] urls = data.get(position).getList().get(i).getImage().split("\\|");
						for (int j = 0; j < urls.length; j++) {
							if (j==0) {
								loader.displayImage(urls[j], image1, options);
							}else if (j==1) {
								loader.displayImage(urls[j], image2, options);
							}
						}
						list.add(view2);
						ImageView imagedian=(ImageView) LayoutInflater.from(getActivity()).inflate(
								R.layout.image_main_dian, null);
						if (i==0) {
							imagedian.setImageResource(R.drawable.main_tuan_dian1);
						}
						
						view2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Tapping a type 18 page only shows a toast.
								Toast.makeText(getActivity(), "资讯图集", Toast.LENGTH_SHORT).show();
							}
						});
						
						
						layout.addView(imagedian);
					}
					viewPager.setAdapter(new AdapterViewpager(list));
					viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						
						@Override
						public void onPageSelected(int arg0) {
							for (int i = 0; i < list.size(); i++) {
								if (i == arg0)
									((ImageView) layout.getChildAt(i))
											.setImageResource(R.drawable.main_tuan_dian1);
								else
									((ImageView) layout.getChildAt(i))
											.setImageResource(R.drawable.main_tuan_dian2);
							}
						}
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {}
						@Override
						public void onPageScrollStateChanged(int arg0) {}
					});
					
					
					return view;
				}else if (data.get(position).getTheirType().equals("19")) {
					// Type 19: each child page shows an image, its Describe as title, the current
					// price, the original price struck through with 元 appended, and the sold
					// count. Tapping any page opens GrouplistActivity.
					view=LayoutInflater.from(getActivity()).inflate(R.layout.item_jiaodian_tuangou, null);
					ViewPager viewPager=(ViewPager) view.findViewById(R.id.viewpager);
					final LinearLayout layout=(LinearLayout) view.findViewById(R.id.layout_add);
					final List<View> list=new ArrayList<View>();
					for (int i = 0; i < data.get(position).getList().size(); i++) {
						View view2=LayoutInflater.from(getActivity()).inflate(R.layout.item_jiaodian_tuangou_item, null);
						ImageView tuanImage=(ImageView) view2.findViewById(R.id.image);
						TextView tuanTitle=(TextView) view2.findViewById(R.id.title);
						TextView nowPrice=(TextView) view2.findViewById(R.id.now_price);
						TextView oldPrice=(TextView) view2.findViewById(R.id.old_price);
						TextView shouchu=(TextView) view2.findViewById(R.id.shouchu);
						
						tuanImage.setImageResource(R.drawable.bg_loading);
						tuanTitle.setText(data.get(position).getList().get(i).getDescribe());
						nowPrice.setText(data.get(position).getList().get(i).getCprice());
						oldPrice.setText(data.get(position).getList().get(i).getOprice()+"元");
						// setFlags replaces every paint flag of this TextView with the
						// strike-through flag alone.
						oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						shouchu.setText("已售出"+data.get(position).getList().get(i).getSoldSum());
						
						loader.displayImage(data.get(position).getList().get(i).getImage(), tuanImage, options);
				
						list.add(view2);
						ImageView imagedian=(ImageView) LayoutInflater.from(getActivity()).inflate(
								R.layout.image_main_dian, null);
						if (i==0) {
							imagedian.setImageResource(R.drawable.main_tuan_dian1);
						}
						
						view2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(), GrouplistActivity.class));
							}
						});
						
						layout.addView(imagedian);
					}
					viewPager.setAdapter(new AdapterViewpager(list));
					viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						
						@Override
						public void onPageSelected(int arg0) {
							for (int i = 0; i < list.size(); i++) {
								if (i == arg0)
									((ImageView) layout.getChildAt(i))
											.setImageResource(R.drawable.main_tuan_dian1);
								else
									((ImageView) layout.getChildAt(i))
											.setImageResource(R.drawable.main_tuan_dian2);
							}
						}
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {}
						@Override
						public void onPageScrollStateChanged(int arg0) {}
					});
					return view;
				}
				// Every other type, including codes that have no label below.
				view=LayoutInflater.from(getActivity()).inflate(R.layout.item_jiaodian_normal, null);
				ImageView single=(ImageView) view.findViewById(R.id.image_single);
				TextView title=(TextView) view.findViewById(R.id.tv_title);
				TextView from=(TextView) view.findViewById(R.id.tv_name);
				TextView time=(TextView) view.findViewById(R.id.tv_time);
				LinearLayout images=(LinearLayout) view.findViewById(R.id.ivs);
				LinearLayout layoutMore=(LinearLayout) view.findViewById(R.id.layout_more);
				// The menu button fills the shared JiaodianDialog with share, collect and report
				// options, and each option dismisses the dialog.
				layoutMore.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						View view=LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_jiaodian, null);
						LinearLayout share=(LinearLayout) view.findViewById(R.id.share);
						LinearLayout collect=(LinearLayout) view.findViewById(R.id.collect);
						LinearLayout jubao=(LinearLayout) view.findViewById(R.id.jubao);
						share.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Title and content both use the row title. The image is the first
								// "|"-separated URL, and shareImUrl keeps its previous value when
								// Image is empty.
								shareTitle = data.get(position).getTitle();
								shareCon = data.get(position).getTitle();
								if (!data.get(position).getImage().equals("")) {
									shareImUrl = data.get(position).getImage().split("\\|")[0];
								}
								shareUrl = shareTool.getShareUrl(data.get(position).getTheirType(), data.get(position).getTheirID());
											final Dialog dialogShare = new Dialog(
													getActivity(),
													R.style.Theme_dialog);
											View shareview = LayoutInflater
													.from(getActivity())
													.inflate(
															R.layout.share_news_con,
															null);
											dialogShare.setContentView(shareview);
											dialogShare.setCanceledOnTouchOutside(true);
											dialogShare.show();

											TextView button_share_abolish = (TextView) shareview
													.findViewById(R.id.button_share_abolish);
											ImageView imageView_share_1 = (ImageView) shareview
													.findViewById(R.id.imageView_share_1);// 腾讯微博
											ImageView imageView_share_2 = (ImageView) shareview
													.findViewById(R.id.imageView_share_2);// 新浪微博
											ImageView imageView_share_3 = (ImageView) shareview
													.findViewById(R.id.imageView_share_3);// QQ空间
											ImageView imageView_share_4 = (ImageView) shareview
													.findViewById(R.id.imageView_share_4);// 微信
											ImageView imageView_share_5 = (ImageView) shareview
													.findViewById(R.id.imageView_share_5);// 微信
																										// 朋友圈
											ImageView imageView_share_6 = (ImageView) shareview
													.findViewById(R.id.imageView_share_6);// QQ

											Window window = dialogShare
													.getWindow();
											window.setWindowAnimations(R.style.main_menu_animstyle);
											// Places the share dialog at x 0 and y equal to the
											// display height, with its width taken from
											// CcooApp.mScreenWidth.
											WindowManager.LayoutParams wl = window
													.getAttributes();
											wl.x = 0;
											wl.y = getActivity()
													.getWindowManager()
													.getDefaultDisplay()
													.getHeight();
											wl.width = CcooApp.mScreenWidth;
											dialogShare.onWindowAttributesChanged(wl);
											dialogShare.setCanceledOnTouchOutside(true);

											button_share_abolish.setOnClickListener(new View.OnClickListener() {
														public void onClick(
																View v) {
															dialogShare
																	.dismiss();

														}
													});
											// All six icons get a MoreClick, which picks the
											// platform from the id of the tapped view.
											imageView_share_1.setOnClickListener(new MoreClick());
											imageView_share_2.setOnClickListener(new MoreClick());
											imageView_share_3.setOnClickListener(new MoreClick());
											imageView_share_4.setOnClickListener(new MoreClick());
											imageView_share_5.setOnClickListener(new MoreClick());
											imageView_share_6.setOnClickListener(new MoreClick());

										

											dialogShare.show();

									dialog.dismiss();
							}
						});
						
						collect.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Duplicates are detected by TheirID. At 50 or more saved items
								// the last one is deleted first, so 50 saved plus one new item
								// still leaves 50.
								if (collectDao.jiaoCollBool(data.get(position).getTheirID() + "")) {
									Toast.makeText(getActivity(),"您已收藏过", Toast.LENGTH_SHORT).show();
								} else {
									if (collectDao.jiaoGetCount() >= 50) {
										collectDao.jiaoDelLast();
									}
									collectDao.jiaoInsert(new PublicUtils(
											getActivity()).getCityId()
											+ "", data.get(position));
									Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
								}
								dialog.dismiss();
							}
						});
						
						jubao.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Reporting needs a non-empty UserName in the loginuser
								// preferences; otherwise the login screen opens. The report screen
								// receives the row's own ID, which must parse as an int.
								if (spf.getString("UserName", "").equals("")) {
									Toast.makeText(getActivity(), "你还没有登录", Toast.LENGTH_SHORT).show();
									startActivity(new Intent(getActivity(), UsernameLogin.class));
								}else{
									Intent intent=new Intent(getActivity(), JiaodianReportActivity.class);
									intent.putExtra("id", Integer.parseInt(data.get(position).getID()));
									startActivity(intent);
								}
								dialog.dismiss();
							}
						});
						
						dialog.setContentView(view);
						dialog.show();
					}
				});
				
				// The source label is chosen by TheirType; codes not listed keep the layout's
				// default text.
				title.setText(info.getTitle());
				String strType = info.getTheirType();
				if (strType.equals("1")) {
					from.setText("论坛帖子");
				}
				if (strType.equals("2")) {
					from.setText("论坛专题");
				}
				if(strType.equals("3")){
					from.setText("论坛活动");
				}
				
				if (strType.equals("4")) {
					from.setText("本地资讯");
				}
				if (strType.equals("5")) {
					from.setText("资讯专题");
				}
				if(strType.equals("6")){
					from.setText("美食资讯");
				}
				if(strType.equals("7")){
					from.setText("汽车资讯");
				}
				if(strType.equals("8")){
					from.setText("婚嫁资讯");
				}
				if(strType.equals("9")){
					from.setText("家居资讯");
				}
				if(strType.equals("10")){
					from.setText("房产资讯");
				}
				if (strType.equals("11")) {
					from.setText("资讯图集");
				}
				if (strType.equals("12")) {
					from.setText("促销信息");
				}
				if (strType.equals("13")) {
					from.setText("优惠券");
				}
				if (strType.equals("14")) {
					from.setText("本地团购");
				}
				if (strType.equals("20")) {
					from.setText("家居案例赏析");
				}
				if (strType.equals("21")) {
					from.setText("实车网展");
				}
				if (strType.equals("22")) {
					from.setText("看房团");
				}
				// Drops the seconds: "D 10:20:30" is shown as "D 10:20". AddTime must contain a
				// colon.
				time.setText(info.getAddTime().substring(0,info.getAddTime().lastIndexOf(":")));
				
				String imagesStr = info.getImage();
				// Several "|"-separated URLs fill the ivs row, with child i taking URL i, so ivs
				// needs at least as many children as there are URLs. A single URL goes to the
				// single view after "s.j" and "m.j" are rewritten to ".j".
				if (imagesStr != null && !imagesStr.equals("")) {
					images.setVisibility(View.VISIBLE);
					final String[] temp = imagesStr.split("\\|");
					if (temp.length > 1) {
						images.setVisibility(View.VISIBLE);
						single.setVisibility(View.GONE);
					} else {
						images.setVisibility(View.GONE);
						single.setVisibility(View.VISIBLE);
						loader.displayImage(temp[0].replace("s.j", ".j")
								.replace("m.j", ".j"), single, options);
					}
					// The loop also runs for a single URL, loading it into the first child of the
					// hidden ivs row as well.
					for (int i = 0; i < temp.length; i++) {
						ImageView iv = (ImageView) images.getChildAt(i);
						iv.setVisibility(View.VISIBLE);
						if (temp.length == 1) {
							loader.displayImage(temp[i].replace("s.j", ".j")
									.replace("m.j", ".j"), iv, options);
						} else {
							loader.displayImage(temp[i], iv, options);
						}
					}
					
				} else {
					images.setVisibility(View.GONE);
					single.setVisibility(View.GONE);
				}
			}
			return view;
		}
		
	}
	
	/**
	 * Pages are views built in advance. instantiateItem adds a view and returns it as its key,
	 * isViewFromObject compares by identity, and destroyItem removes the view again. The given
	 * list is used as it is.
	 */
	private class AdapterViewpager extends PagerAdapter{
		
		private List<View> data;

		public AdapterViewpager(List<View> data) {
			this.data = data;
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(data.get(position));
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(data.get(position));
			
			return data.get(position);
		}

		
	}
	
	
	
	
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000, the number of milliseconds in one day, used by getDate to
	 * step back to yesterday.
	 */
	private static final int SECOND_OF_DAY = 1000 * 60 * 60 * 24;

	/**
	 * Returns the page with a header row (TheirID "-1") before its first item and before each item
	 * whose date part differs from the item before it. Header text is getDate(date) plus the
	 * item's HH:mm. Example: "A 10:20:30", "A 09:00:00", "B 23:10:00" gives header "A 10:20", two
	 * items, header "B 23:10", then the item. Only the given page is scanned, so every page starts
	 * with a header, even one that continues the previous page's date.
	 */
	private List<JiaodianInfo> dealData(List<JiaodianInfo> data) {
		List<JiaodianInfo> temp = new ArrayList<JiaodianInfo>();
		String tt = null;
		for (int i = 0; i < data.size(); i++) {
			String date = data.get(i).getAddTime().split(" ")[0];
			if (i == 0) {
				tt = date;
				temp.add(new JiaodianInfo("-1", getDate(date)+ " "+ data.get(i).getAddTime().split(" ")[1].substring(0,data.get(i).getAddTime().split(" ")[1].lastIndexOf(":"))));

			} else if (!date.equals(tt)) {
				tt = date;
				temp.add(new JiaodianInfo("-1", getDate(date)+ " "+ data.get(i).getAddTime().split(" ")[1].substring(0,data.get(i).getAddTime().split(" ")[1].lastIndexOf(":"))));
			}
			temp.add(data.get(i));
		}
		return temp;
	}

	/**
	 * Returns 今天 or 昨天 when date ends with today's or yesterday's date in the default locale's
	 * SHORT format; otherwise it returns date unchanged. The date part is whatever precedes the
	 * first space of the SHORT date-time text, and the endsWith check requires the server's date
	 * to end with exactly that text.
	 */
	private String getDate(String date) {
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		String today = df.format(new Date()).split(" ")[0];
		if(date.endsWith(today)){
			date="今天";
		}else {
			String yesterday=df.format(System.currentTimeMillis()-SECOND_OF_DAY).split(" ")[0];
			if (date.endsWith(yesterday)) {
				date="昨天";
			}
		}		
		return date;
	}
	
	/**
	 * Created in onCreate and reused for the menu of every plain row.
	 */
	private JiaodianDialog dialog;
	/**
	 * Maps the tapped share icon to a ShareSDK platform name, or to a literal name for the second
	 * icon. It then starts ShareActivity with the share fields last set by the share option. An id
	 * with no case sends the previous sharename, which is empty on a new instance.
	 */
	public class MoreClick implements View.OnClickListener {

		String sharename = "";

		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.imageView_share_1: // 腾讯
				sharename = TencentWeibo.NAME;
				break;
			case R.id.imageView_share_2: // 新浪
				sharename = "新浪微博";
				break;
			case R.id.imageView_share_3: // QQ空间
				sharename = QZone.NAME;
				break;
			case R.id.imageView_share_4: // 微信
				sharename = Wechat.NAME;
				break;
			case R.id.imageView_share_5: // 微信 朋友圈
				sharename = WechatMoments.NAME;
				break;
			case R.id.imageView_share_6: // QQ
				sharename = QQ.NAME;
				break;
			default:
				break;
			}

			Intent intent = new Intent(getActivity(), ShareActivity.class);
			intent.putExtra(ShareActivity.SHARENAME, sharename);
			intent.putExtra(ShareActivity.NEWSTITLE, shareTitle);
			intent.putExtra(ShareActivity.SHAREURL, shareUrl);
			intent.putExtra(ShareActivity.SHAREIMGURL, shareImUrl);
			intent.putExtra(ShareActivity.SHAREIMG, "");
			intent.putExtra(ShareActivity.SHAREINTRO, shareCon);
			startActivity(intent);

		}
	};
	
		

}
