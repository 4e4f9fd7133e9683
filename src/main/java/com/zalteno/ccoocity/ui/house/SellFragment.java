/*
 * Shows a paged list of homes for sale that can be filtered by zone, price, house type and a panel
 * of extra criteria. Requests go through SocketManager2 and replies return to MyHandler under the
 * codes this fragment passes: 0 for a list page, 1 for the zone list, 2 for the house-type list,
 * and -1 or -2, which are handled as connection failures. The first page is requested by the
 * location listener once a position fix arrives. Later pages come from the scroll listener, while
 * filter picks, search results, the more-panel confirm and pull-to-refresh restart at page 1. The
 * selected-index fields, Page and the flags request, falsepun and onLoada are shared state that
 * these paths set before calling manager.request. One popup adapter switches on filtrate, and zone
 * and house-type options are fetched once and cached in datazone and datahu.
 */
package com.zalteno.ccoocity.ui.house;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.MyLocationListenner;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.unity.HouseErshouInfo;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手房
 */
public class SellFragment extends Fragment implements OnClickListener, XListView.IXListViewListener{
	/**
	 * Result list. Its rows come from dataHouse through adapter, and a single footer from
	 * addFootView shows either the loading state or the end state.
	 */
	private XListView sellflatlist;
	private MyBaeseaDapter adapter;

	private TextView textView_newflats_terr, textView_newflats_cost, textView_newflats_default, textView_newflats_more, tv_line;
	private TextView tv_title;
	private TextView textView_newflat_tishi;
	private View black_beijing;
	private ImageView btn_map, btn_search, btn_search_shouse;//btn_search_shouse 二手房搜索没有地图
	/**
	 * Agent name, agent ID and community ID come from the launching intent and are sent with every
	 * list request. When any of them is set, the "more" header opens a single category list
	 * (filtrate 6) instead of the full more panel.
	 */
	private String zjusername = "";
	private int zjid = 0;
	private int xqid = 0;
	/**
	 * Search keyword from the intent or the search screen. Filter picks, the more-panel confirm
	 * and refresh clear it, so it only lasts until the next filter change.
	 */
	private String ketstr = "";
	private LinearLayout load_layout_newflat , news_ll_fault_newflat;

	/**
	 * Cleared in onDestroy. Once it is false, the handler and the location listener ignore any
	 * callback that still arrives.
	 */
	private boolean exit = true;

	/**
	 * True until a successful page brings rows. While it is true, an empty result shows the
	 * first-load tip and a failure shows the fault view, instead of the filter-empty tip.
	 */
	private boolean onedown = true;
	/**
	 * Re-pick flags for zone (1), price (2), house type (3) and category (4). Tapping the entry
	 * that is already selected re-sends the request only while its flag is true, and
	 * parsernewspage clears the flag of the active filter after a successful page.
	 */
	private boolean onedown1 = true;
	private boolean onedown2 = true;
	private boolean onedown3 = true;
	private boolean onedown4 = true;

	/**
	 * Price labels. The selected position itself is sent as price, so reordering the entries
	 * changes what each index requests.
	 */
	private String[] arrPrice = {"不限", "面议", "10万以下", "10-20万","20-30万", "30-40万", "40-50万", "50-60万", "60-80万","80-100万", "100-150万", "150-200万", "200万以上"};
	/**
	 * Labels for the more-panel filters. As with arrPrice, creatParamsQian sends the selected
	 * position, except tax and source, which it maps to strings.
	 */
	public String[] HouseProportion = {"不限", "50㎡以下","50-70㎡","70-90㎡","90-110㎡","110-130㎡","130-150㎡","150-200㎡","200-300㎡","300㎡以上"};
	public String[] fwlouc = {"不限" ,"1层", "6层以下","6-12层","12层以上"};
	public String[] fwDecorate = {"不限" ,"精装", "中装","简装", "毛坯","豪装"};
	public String[] fwDecage = {"不限" ,"2年以下", "2-5年","5-10年", "10年以上"};
	public String[] fwsui = {"不限" ,"不免税", "免税"};
	public String[] fwlaiyuan = {"不限" ,"个人", "中介"};
	/**
	 * Selected price index. Index 0 resets the header text to its default label.
	 */
	private int arrPricenum = 0;
	/**
	 * Selected index into datahu. At 0, most request paths send hType 0 instead of looking up an
	 * option ID.
	 */
	private int arrmorennum = 0;
	/**
	 * Selected index into datazone. At 0, most request paths send areaID 0.
	 */
	private int datazonenum = 0;
	/**
	 * Selected more-panel indexes: classnum1 is area range (HouseProportion), classnum2 category
	 * (arrclass), classnum3 decoration (fwDecorate), classnum4 floor (fwlouc), classnum5 age
	 * (fwDecage), classnum6 tax (fwsui) and classnum7 source (fwlaiyuan).
	 */
	private int classnum1 = 0;
	private int classnum2 = 0;
	private int classnum3 = 0;
	private int classnum4 = 0;
	private int classnum5 = 0;
	private int classnum6 = 0;
	private int classnum7 = 0;
	/**
	 * Scratch value that MyshaixuanAdapter.getView sets to the stored selection of the current
	 * filter, so the matching row can be highlighted.
	 */
	private int posi = 0;
	/**
	 * Category labels. The selected index is sent as hClass.
	 */
	private String[] arrclass = {"全部", "二手房", "办公写字楼", "店面商铺", "平房/独院/地皮", "厂房/仓库/车库", "别墅", "其他房讯"};
	TextView textView_item_shai1, textView_item_shai2, textView_item_shai3, textView_item_shai4, textView_item_shai5, textView_item_shai6, textView_item_shai7;
	/**
	 * Listing rows behind MyBaeseaDapter. A fresh load (onLoada) replaces them; scroll pages
	 * append to them.
	 */
	private List<HouseErshouInfo> dataHouse = new ArrayList<>();
	/**
	 * Zone options, fetched on the first zone tap and kept. Index 0 resets the zone header text.
	 */
	private List<NewHouseInfo> datazone = new ArrayList<>();
	/**
	 * House-type options, fetched on the first type tap and kept.
	 */
	private List<HouseErshouInfo> datahu = new ArrayList<>();

	/**
	 * Started in onCreateView. Its first fix triggers the first page request.
	 */
	public LocationClient mLocationClient = null;
	/**
	 * Coordinates of the last fix, 0 until one arrives. They are sent as lat and lng with each
	 * list request.
	 */
	private double lat = 0d;
	private double lng = 0d;
	/**
	 * On each fix while the fragment is alive, stores the coordinates, marks a list request as in
	 * flight and requests a page with every filter index at 0 and the current keyword. It then
	 * stops the client, so no more fixes arrive until something starts it again.
	 */
	public MyLocationListenner myListener = new MyLocationListenner() {
		@Override
		public void setCoordinate(double longtitude, double latitude)
		{
			if(exit)
			{
				lat = latitude;
				lng = longtitude;
				request = false;
				// Page is not reset here, so the fault-view retry sets Page = 1 before restarting
				// the client.
				manager.request(creatParamsQian(0, 0, 0, 0, 0, 0, 0, latitude, longtitude, 0, 0, 0, ketstr), 0);
				mLocationClient.stop();
			}
		}
		@Override
		public void setContent(String Content)
		{
		}
	};

	/**
	 * 管理网络请求
	 */
	private SocketManager2 manager;
	/**
	 * Loads row thumbnails at the thumbnail size through the cache configured in onCreate, showing
	 * a placeholder drawable until each image arrives.
	 */
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;//等比例压缩
	/**
	 * Rebuilt on each getpopview call; its rows and click actions depend on filtrate.
	 */
	private MyshaixuanAdapter shaixuanAdapter;
	/**
	 * popupWindow holds the current single-choice list. popupWindow1 is the more panel, which
	 * getpopmore creates once and then reuses.
	 */
	private PopupWindow popupWindow, popupWindow1;

	/**
	 * Receives manager replies. onDestroy removes its pending messages and nulls it.
	 */
	private MyHandler handler = new MyHandler(this);

	private TextView tv_back;

	@Override
	public void onDestroy()
	{
		if(handler != null)
		{
			// Drops queued replies so none of them is handled after destruction.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if(mLocationClient != null)
		{
			mLocationClient.stop();
		}
		super.onDestroy();
		// Set after super.onDestroy. From here the handler and the location listener do nothing,
		// even if a callback still arrives.
		exit = false;
	}
	/**整个页面放在自己的handler中处理*/
	private static class MyHandler extends Handler{
		/**
		 * Weak reference, so queued messages do not keep a destroyed fragment reachable.
		 */
		WeakReference< SellFragment> ref;
		public MyHandler(SellFragment  activity) {
			ref =new WeakReference<SellFragment >(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			final SellFragment activity = ref.get();
			// Skips replies once the fragment has been collected or destroyed.
			if(activity != null && activity.exit) {
				// Every reply, success or failure, stops the refresh animation, closes the
				// progress dialog and resets all three in-flight guards, so a new list, zone or
				// type request can be sent.
				activity.sellflatlist.stopRefresh();
				activity.pdDialog.dismiss();
				activity.request = true;
				activity.tazone = true;
				activity.tahu = true;
				switch (msg.what) {
				case 0:
					activity.pageRequest = false;
					// flag is 2 only after a search-result reload. The next page reply sets it
					// back to 1 and hides the loading overlay; because flag is static, all
					// instances share it.
					if (flag != 1) {
						flag = 1;
						activity.load_layout_newflat.setVisibility(View.GONE);
					}
					String result = (String) msg.obj;
					activity.parsernewspage(result);
					break;
				case 1:
					String resultzone = (String) msg.obj;
					activity.parsernewszone(resultzone);
					break;
				case 2:
					String resulthu = (String) msg.obj;
					activity.parsernewshu(resulthu);
					break;
				case -1:
					Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					// Clearing onLoada makes a later successful page append rather than replace
					// the rows still shown.
					activity.onLoada = false;
					// A failed scroll page undoes its Page++, so the next scroll asks for the same
					// page again.
					if (activity.pageRequest) {
						activity.pageRequest = false;
						activity.Page--;
					}
					// The whole list gives way to the fault view only when nothing is on screen
					// and no page has ever loaded. Tapping the fault view retries through a new
					// location fix.
					if (activity.dataHouse.size() == 0 && activity.onedown) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					break;
				// Same recovery as -1, with a different message.
				case -2:
					Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if (activity.pageRequest) {
						activity.pageRequest = false;
						activity.Page--;
					}
					if (activity.dataHouse.size() == 0 && activity.onedown) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					break;
			}
		}}
	};
	/**
	 * Active selector: 1 zone, 2 price, 3 house type, 4 more panel, 5 to 11 the more-panel rows (5
	 * area, 6 category, 7 decoration, 8 floor, 9 age, 10 tax, 11 source). Value 6 is also the
	 * category list shown in place of the more panel when an agent or community is set.
	 * MyshaixuanAdapter, the popup dismiss listener and parsernewspage all switch on it.
	 */
	private int filtrate = -1;

	/**
	 * True when no zone or house-type request is in flight. Each is cleared when its request is
	 * sent and reset by any handler reply.
	 */
	private boolean tazone = true, tahu = true;
	/**
	 * Static, so it is shared across instances. A search result sets it to 2, and the next page
	 * reply sets it back to 1.
	 */
	private static int flag = 1;

	/**
	 * 分享
	 */
	private boolean shareflag = true;
	/**
	 * Platform name passed to ShareActivity. The share icons in onClick set it.
	 */
	private String sharename;
	/**
	 * Share dialog whose icons route to onClick. Each share icon and the cancel button dismiss it.
	 */
	Dialog dialog = null;
	private View shareview = null;

	/**
	 * Read when the view is created and sent as siteID in every request.
	 */
	private int cityId;

	/**
	 * Creates the progress dialog and image fetcher, reads the agent, community and keyword extras
	 * from the hosting activity's intent, and sends a usage-count request. pdDialog must exist
	 * before any reply arrives, because the handler dismisses it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		pdDialog = new MyProgressDialog(getActivity());
		exit = true;
		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);
		//获得中介、小区的ID及搜索关键字
		Intent intent = getActivity().getIntent();
		if(intent != null)
		{
			zjid = intent.getIntExtra("agentzjid", 0);
			xqid = intent.getIntExtra("xqid", 0);
			zjusername = intent.getStringExtra("agentusername");
			ketstr = intent.getStringExtra("key_str");
			// These checks turn a missing extra into an empty string, since later code calls
			// zjusername.equals and puts ketstr into JSON.
			if(Utils.isNullOrEmpty(zjusername))zjusername = "";
			if(Utils.isNullOrEmpty(ketstr))ketstr = "";
		}

		// Uses a separate manager built with a null handler, so this fragment never reads the
		// reply.
		new SocketManager2(null).request(TongjiTool.Times(getActivity(), 2, TongjiTool.postHouseChushou, 0), -10);
	}

	/**
	 * Inflates the layout, wires the headers and the list, and starts location. The list stays
	 * empty until the first fix triggers a request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.rentout_seek_fragment, container, false);

		tv_back = (TextView) view.findViewById(R.id.tv_back);
		tv_back.setVisibility(View.VISIBLE);

		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setVisibility(View.VISIBLE);
		btn_map.setBackgroundResource(R.drawable.btn_edit);

		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setVisibility(View.VISIBLE);
		btn_search.setBackgroundResource(R.drawable.search_select);

		btn_search_shouse = (ImageView) view.findViewById(R.id.btn_search_shouse);//btn_search_shouse 二手房搜索没有地图
		btn_search_shouse.setVisibility(View.GONE);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("出售");

		textView_newflats_terr = (TextView) view.findViewById(R.id.textView_newflats_terr);
		textView_newflats_cost = (TextView) view.findViewById(R.id.textView_newflats_cost);
		textView_newflats_default = (TextView) view.findViewById(R.id.textView_newflats_default);
		textView_newflats_more = (TextView) view.findViewById(R.id.textView_newflats_more);
		// When an agent or community is set, the more button becomes a category picker and gets
		// that label.
		if(zjid != 0 || !zjusername.equals("") || xqid != 0)textView_newflats_more.setText("分类");
		textView_shaixuan_tishi = (TextView) view.findViewById(R.id.textView_shaixuan_tishi);
		tv_line = (TextView) view.findViewById(R.id.tv_line);
		load_layout_newflat = (LinearLayout) view.findViewById(R.id.load_layout_newflat);
		textView_newflat_tishi = (TextView) view.findViewById(R.id.textView_newflat_tishi);
		news_ll_fault_newflat = (LinearLayout) view.findViewById(R.id.news_ll_fault_newflat);
		black_beijing = view.findViewById(R.id.black_beijing);
		// Alpha 125 of 255 makes the dim layer behind open popups roughly half transparent.
		black_beijing.getBackground().setAlpha(125);
		black_beijing.setVisibility(View.GONE);
		adapter = new MyBaeseaDapter();
		sellflatlist = (XListView) view.findViewById(R.id.list_zhuti_rentout);
		sellflatlist.setPullLoadEnable(true);
		// The footer is added before setAdapter, because older platform ListViews reject footers
		// added after the adapter.
		addFootView();
		sellflatlist.setAdapter(adapter);
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		//筛选按钮区域
		textView_newflats_terr.setOnClickListener(this);
		textView_newflats_cost.setOnClickListener(this);
		textView_newflats_default.setOnClickListener(this);
		textView_newflats_more.setOnClickListener(this);
		// cityId, Page and manager must be ready before the location client starts, because its
		// callback builds and sends a request from them.
		cityId = new PublicUtils(getActivity()).getCityId();
		Page = 1;
		manager = new SocketManager2(handler);
		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Scan interval of 10000, although the listener stops the client after each fix it
		// handles.
		option.setScanSpan(10000);
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		//加载失败点击监听
		news_ll_fault_newflat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Swaps the fault view for the loading overlay. The reload itself happens in the
				// location listener once a fix arrives.
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				//重新定位，定位成功后请求列表
				Page = 1;
				mLocationClient.start();
				mLocationClient.requestLocation();
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}

		});
		// The overlay swallows taps so the rows and headers underneath cannot be touched while
		// loading.
		load_layout_newflat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				//消耗点击，不让点击到后面的选项
			}
		});
		//文字点击
		textView_newflat_tishi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
			}

		});

		sellflatlist.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling has stopped with the last adapter position, the
				// footer, in view.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE ) {
					if(view.getLastVisiblePosition() == view.getCount() - 1)
					{
						// request blocks a second page while one is in flight. falsepun stays
						// false once a short or empty page has marked the end.
						if(request && falsepun){
							//防止多次加载
							request = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
							footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
							// Page is advanced before the request because creatParamsQian reads
							// the field. pageRequest lets the handler undo the increment on
							// failure.
							Page++;
							pageRequest = true;
							// Zone or type index 0 sends ID 0; any other index looks up the cached
							// option's ID. Example: datazonenum 2 with arrmorennum 0 gives hType 0
							// and areaID datazone.get(2).getID().
							if (datazonenum == 0) {
								if (arrmorennum == 0) {
									manager.request(creatParamsQian(0, 	arrPricenum, 0, classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ketstr), 0);
								} else {
									manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, 0, classnum1, classnum2, classnum3, classnum4, lat, lng,  classnum5, classnum6, classnum7, ketstr), 0);
								}
							} else {
								if (arrmorennum == 0) {
									manager.request(creatParamsQian(0, arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4,
											lat, lng, classnum5, classnum6, classnum7, ketstr), 0);
								} else {
									manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, datazone.get(datazonenum).getID(), classnum1,
											classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ketstr), 0);
								}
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

		sellflatlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
				// Positions 0 and dataHouse.size()+1 are skipped as non-row entries, so a row maps
				// to dataHouse index position-1. Tapping the first row gives position 1 and reads
				// dataHouse.get(0).
				if (position == 0 || position == dataHouse.size()+1) {
				} else {
					Intent Itent = new Intent(getActivity(), HousemainActivity.class);
					Itent.putExtra("what", HousemainActivity.SELLINFO);
					Itent.putExtra(SellInfoFragment.ESFID, dataHouse.get(position-1).getID());
					Itent.putExtra("imageUrl", dataHouse.get(position-1).getImage().toString());
					// Title, summary and date are read from the row's displayed text, so the
					// detail screen gets exactly what the list shows, such as the date already cut
					// at the first space.
					String title = ((TextView) itemView.findViewById(R.id.textView_exchang_title)).getText().toString();
					Itent.putExtra("title", title);
					String info = ((TextView) itemView.findViewById(R.id.textView_exchang_idds)).getText().toString();
					Itent.putExtra("info", info);
					String date = ((TextView) itemView.findViewById(R.id.textView_exchang_time)).getText().toString();
					Itent.putExtra("date", date);
					startActivity(Itent);
				}
			}
		});
		// Pull-to-refresh goes to onRefresh. onLoadMore is empty because the scroll listener
		// handles paging.
		sellflatlist.setXListViewListener(this);
		return view;
	}

	/**
	 * Takes the keyword returned by the search screen (request code 140, result 1000) and reloads
	 * page 1 with it and the current filters.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 140 && resultCode == 1000)
		{
			String strkey = data.getStringExtra("key_str");
			// While another list request is in flight, the new keyword is dropped entirely.
			if(request)
			{
					ketstr = strkey;
					load_layout_newflat.setVisibility(View.VISIBLE);
					// flag 2 makes the next page reply hide the loading overlay shown just above.
					flag = 2;
					// Rows are cleared at once so old results do not show under the overlay.
					// onLoada is also set, so the reply replaces rather than appends.
					dataHouse.clear();
					adapter.notifyDataSetChanged();
					// onedown returns to true, so an empty or failed result is shown as a first
					// load.
					onedown = true;
					falsepun = true;
					onLoada = true;
					request = false;
					onLoad();
					// Reset before the request is built, because creatParamsQian reads Page.
					Page = 1;
					if (datazonenum == 0) {
						if (arrmorennum == 0) {
							manager.request(creatParamsQian(0, arrPricenum, 0, classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ketstr), 0);
						} else {
							manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, 0, classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ketstr), 0);
						}
					} else {
						if (arrmorennum == 0) {
							manager.request(creatParamsQian(0, arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ketstr), 0);
						} else {
							manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ketstr), 0);
						}
					}
			}
		}
	}

	//分享
	@Override
	public void onClick(View v) {
		// Handles the header buttons, the filter headers and the share dialog icons. Only the
		// share icons set shareflag, so the share launch after the switch runs only for them.
		Intent intent;
		shareflag = false;
		switch (v.getId()) {
			//新浪微博
			case R.id.imageView_share_2:
				sharename = "新浪微博";
				shareflag = true;
				dialog.dismiss();
				break;
			//微信朋友圈
			case R.id.imageView_share_5:
				sharename = WechatMoments.NAME;
				shareflag = true;
				dialog.dismiss();
				break;
			//微信好友
			case R.id.imageView_share_4:
				sharename = Wechat.NAME;
				shareflag = true;
				dialog.dismiss();
				break;
			//qq空间
			case R.id.imageView_share_3:
				sharename = QZone.NAME;
				shareflag = true;
				dialog.dismiss();
				break;
			//qq好友
			case R.id.imageView_share_6:
				sharename = QQ.NAME;
				shareflag = true;
				dialog.dismiss();
				break;
			case R.id.button_share_abolish://取消
				dialog.dismiss();
				break;
			//返回
			case R.id.tv_back:
				getActivity().finish();
				break;
			//发布
			case R.id.btn_map:
				intent = new Intent(getActivity(), InfoListFragment.class);
				intent.putExtra(InfoListFragment.RELEATYPE, 3);
				startActivity(intent);
				break;
			//搜索
			case R.id.btn_search:
				Intent searchIntent = new Intent(getActivity(), HousemainActivity.class);
				searchIntent.putExtra("what", HousemainActivity.KEYWORD);
				searchIntent.putExtra(KeyWordFragment.SHARETYPE, "SellFragment");
				// The result comes back in onActivityResult with request code 140.
				startActivityForResult(searchIntent,  140);
				break;
			//区域
			case R.id.textView_newflats_terr:
				filtrate = 1;
				// The zone list is fetched only once. If it is empty and no zone request is in
				// flight, it is requested with code 1, and parsernewszone opens the popup when the
				// list arrives.
				if(datazone.size() == 0) {
						if(tazone) {
							pdDialog.show();
							tazone = false;
							manager.request(creatParamsQian(), 1);//区域
						}
				}else{
					getpopview();
				}

				break;
			//户型
			case R.id.textView_newflats_default:
				filtrate = 3;
				if(datahu.size() == 0) {
					if(tahu) {
						pdDialog.show();
						tahu = false;
						manager.request(creatParamsQian1(), 2);//户型
					}
				}else{
					getpopview();
				}
				break;
			//价格
			case R.id.textView_newflats_cost:
				// Price options are a fixed array, so the popup opens at once.
				filtrate = 2;
				getpopview();
				break;

			//更多
			case R.id.textView_newflats_more:
				// Without an agent or community, the full more panel opens. Otherwise the category
				// list opens directly, and a pick there reloads the list at once (adapter case 6).
				if(zjid == 0 && zjusername.equals("") && xqid == 0) {
					//更多
					filtrate = 4;
					getpopmore();
				}else{
					filtrate = 6;
					getpopview();
				}
				break;
			default:
				break;}
			// Shares only once rows exist. The share picture is the first row with a non-empty
			// image; if no row has one, an empty image URL is sent.
			if(shareflag){
				if(dataHouse.size()>0){
					String cityname=new PublicUtils(getActivity()).getCityName();
					intent = new Intent(getActivity(), ShareActivity.class);
					intent.putExtra(ShareActivity.SHARENAME, sharename);
					intent.putExtra(ShareActivity.NEWSTITLE, cityname+"二手房出售信息大全，手机找房子就是这么简单，小伙伴们快去看看吧~");
					intent.putExtra(ShareActivity.SHAREURL, "http://"+new PublicUtils(getActivity()).getCityUrl()+"/post/fangwu/fc_chushou.aspx#1");
					String Mages="";
					for(int i=0;i<dataHouse.size();i++){
						   if(dataHouse.get(i).getImage().length() >0){
						 	   Mages=dataHouse.get(i).getImage();
							   break;
						   }
					}
					intent.putExtra(ShareActivity.SHAREIMGURL,Mages);
					intent.putExtra(ShareActivity.SHAREINTRO, cityname+"二手房出售信息大全，手机找房子就是这么简单，小伙伴们快去看看吧~");
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(),"出售数据加载中...", Toast.LENGTH_LONG).show();
				}
			}
	}
	//弹出视图
	private void getpopview(){
		// Builds a new single-choice popup for the current filtrate on each call, sized to its
		// rows.
		View username = LayoutInflater.from(getActivity()).inflate(R.layout.popview, null);
		shaixuanAdapter = new MyshaixuanAdapter();
		ListView listviewdia = (ListView) username.findViewById(R.id.table_list);
		listviewdia.setAdapter(shaixuanAdapter);
		// Fixes the list height from its rows before the popup is measured.
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
		// More-panel rows and the category list get 60% of the screen height; a 1920 px screen
		// gives 1152 px. In non-agent mode the more panel is closed first and reopened when this
		// list is dismissed.
		if(filtrate == 5 || filtrate == 6 || filtrate == 7 || filtrate == 8 || filtrate == 9
				|| filtrate == 10 || filtrate == 11) {
			if(zjid == 0 && zjusername.equals("") && xqid == 0) {
				popupWindow1.dismiss();
			}
			Drawable drawable00=getResources().getDrawable(R.drawable.ic_arrow_top);
			drawable00.setBounds(0, 0,drawable00.getMinimumWidth(), drawable00.getMinimumHeight());
			textView_newflats_more.setCompoundDrawables(null, null,drawable00, null);
			popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.MATCH_PARENT, (int)(CcooApp.mScreenHeight*0.6),true);
		}else{
			// Zone, price and type lists wrap their content.
			popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		// popupview外部可获得焦点
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// 页面关闭的回调方法
		popupWindow.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
				drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
				// The dim layer stays when the more panel is still showing behind this list.
				if(popupWindow1 != null) {
					if(!popupWindow1.isShowing()) {
						black_beijing.setVisibility(View.GONE);
					}
				}else{
					black_beijing.setVisibility(View.GONE);
				}
				switch (filtrate) {
					//区域
					case 1:
						Drawable drawable01=getResources().getDrawable(R.drawable.authroity_shaixuan_my);
						drawable01.setBounds(0, 0,drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
						textView_newflats_terr.setCompoundDrawables(null, null,drawable, null);
						break;
					//价格
					case 2:
						Drawable drawable02=getResources().getDrawable(R.drawable.authroity_shaixuan_my);
						drawable02.setBounds(0, 0,drawable02.getMinimumWidth(), drawable02.getMinimumHeight());
						textView_newflats_cost.setCompoundDrawables(null, null,drawable, null);
						break;
					//户型
					case 3:
						Drawable drawable03=getResources().getDrawable(R.drawable.ic_paixu);
						drawable03.setBounds(0, 0,drawable03.getMinimumWidth(), drawable03.getMinimumHeight());
						textView_newflats_default.setCompoundDrawables(null, null,drawable, null);
						break;
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
						// In non-agent mode, closing a more-panel row's list returns the user to
						// the more panel, with the dim layer and the up arrow restored.
						if(zjid == 0 && zjusername.equals("") && xqid == 0) {
							popupWindow1.showAsDropDown(tv_line, 0, 0);
							Drawable drawable10=getResources().getDrawable(R.drawable.ic_arrow_top);
							drawable10.setBounds(0, 0,drawable10.getMinimumWidth(), drawable10.getMinimumHeight());
							black_beijing.setVisibility(View.VISIBLE);
							textView_newflats_more.setCompoundDrawables(null, null,drawable10, null);
						}else{
							Drawable drawable10=getResources().getDrawable(R.drawable.ic_paixu);
							drawable10.setBounds(0, 0,drawable10.getMinimumWidth(), drawable10.getMinimumHeight());
							textView_newflats_more.setCompoundDrawables(null, null,drawable, null);
						}
						break;
					default:break;
				}
			}
		});
		// Shows the list below tv_line with the dim layer and an up arrow on the header that
		// opened it.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(tv_line, 0, 0);
			Drawable drawable=getResources().getDrawable(R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			switch (filtrate) {
				//区域
				case 1:
					Drawable drawable01=getResources().getDrawable(R.drawable.authroity_shaixuan_my);
					drawable01.setBounds(0, 0,drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
					textView_newflats_terr.setCompoundDrawables(null, null,drawable, null);
					break;
				//价格
				case 2:
					Drawable drawable02=getResources().getDrawable(R.drawable.authroity_shaixuan_my);
					drawable02.setBounds(0, 0,drawable02.getMinimumWidth(), drawable02.getMinimumHeight());
					textView_newflats_cost.setCompoundDrawables(null, null,drawable, null);
					break;
				//户型
				case 3:
					Drawable drawable03=getResources().getDrawable(R.drawable.ic_paixu);
					drawable03.setBounds(0, 0,drawable03.getMinimumWidth(), drawable03.getMinimumHeight());
					textView_newflats_default.setCompoundDrawables(null, null,drawable, null);
					break;
				default:break;
			}
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Opens the more panel, or closes it if it is already showing. The panel and its row listeners
	 * are built on the first call only. Each row opens its own single-choice list through
	 * getpopview, where a pick is only stored; the confirm button then sends one request with all
	 * stored choices.
	 */
	private void getpopmore(){
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		final View username = inflater.inflate(R.layout.popview_more, null);
		TextView tv_sure= (TextView) username.findViewById(R.id.tv_sure);
		TextView tv_cancel= (TextView) username.findViewById(R.id.tv_cancel);
		ScrollView scrollView_pop_sell = (ScrollView) username.findViewById(R.id.scrollView_pop_sell);
		ViewGroup.LayoutParams  params = scrollView_pop_sell.getLayoutParams();
		// Caps the scroll area at 60% of the screen height.
		params.height = (int)(CcooApp.mScreenHeight*0.6);
		scrollView_pop_sell.setLayoutParams(params);
		if(popupWindow1 == null){
			RelativeLayout rela_list_item1,rela_list_item2,rela_list_item3,rela_list_item4,rela_list_item5, rela_list_item6,rela_list_item7;
			rela_list_item1 = (RelativeLayout) username.findViewById(R.id.rela_list_item1);
			rela_list_item2 = (RelativeLayout) username.findViewById(R.id.rela_list_item2);
			rela_list_item3 = (RelativeLayout) username.findViewById(R.id.rela_list_item3);
			rela_list_item4 = (RelativeLayout) username.findViewById(R.id.rela_list_item4);
			rela_list_item5 = (RelativeLayout) username.findViewById(R.id.rela_list_item5);
			rela_list_item6 = (RelativeLayout) username.findViewById(R.id.rela_list_item6);
			rela_list_item7 = (RelativeLayout) username.findViewById(R.id.rela_list_item7);
			// Rows 5 to 7 (age, tax, source) are made visible for this screen.
			rela_list_item5.setVisibility(View.VISIBLE);
			rela_list_item6.setVisibility(View.VISIBLE);
			rela_list_item7.setVisibility(View.VISIBLE);
			//建筑面积
			textView_item_shai1 = (TextView) username.findViewById(R.id.textView_item_shai1);
			//房屋类型
			textView_item_shai2 = (TextView) username.findViewById(R.id.textView_item_shai2);
			//装修程度
			textView_item_shai3 = (TextView) username.findViewById(R.id.textView_item_shai3);
			//楼层
			textView_item_shai4 = (TextView) username.findViewById(R.id.textView_item_shai4);
			//房龄
			textView_item_shai5 = (TextView) username.findViewById(R.id.textView_item_shai5);
			//税务
			textView_item_shai6 = (TextView) username.findViewById(R.id.textView_item_shai6);
			//来源
			textView_item_shai7 = (TextView) username.findViewById(R.id.textView_item_shai7);

			popupWindow1 = new PopupWindow(username, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow1.setOutsideTouchable(true);
			popupWindow1.setBackgroundDrawable(new BitmapDrawable());
			popupWindow1.setFocusable(true);
			// On close, hides the dim layer and resets the more arrow.
			popupWindow1.setOnDismissListener(new OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
					drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
					black_beijing.setVisibility(View.GONE);
					textView_newflats_more.setCompoundDrawables(null, null,drawable, null);
				}
			});

			rela_list_item1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					filtrate = 5;
					getpopview();
				}
			});
			rela_list_item2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					filtrate = 6;
					getpopview();
				}
			});
			rela_list_item3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					filtrate = 7;
					getpopview();
				}
			});
			rela_list_item4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					filtrate = 8;
					getpopview();
				}
			});
			rela_list_item5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					filtrate = 9;
					getpopview();
				}
			});
			rela_list_item6.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					filtrate = 10;
					getpopview();
				}
			});
			rela_list_item7.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					filtrate = 11;
					getpopview();
				}
			});
		}
		// A second tap on the header while the panel is open closes it.
		if (!popupWindow1.isShowing()) {
			popupWindow1.showAsDropDown(tv_line, 0, 0);
			Drawable drawable=getResources().getDrawable(R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			textView_newflats_more.setCompoundDrawables(null, null,drawable, null);
		} else {
			popupWindow1.dismiss();
		}

		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Applies every stored more-panel choice together with the current zone, price and
				// type, starting again at page 1 with no keyword. It is skipped while a request is
				// in flight, but the panel closes either way.
				if(request){
					pdDialog.show();
					falsepun = true;
					onLoada = true;
					request = false;
					Page = 1;
					ketstr = "";
					if (datazonenum == 0) {
						if (arrmorennum == 0) {
							manager.request(creatParamsQian(0, arrPricenum, 0, classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ketstr), 0);
						} else {
							manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, 0, classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ketstr), 0);
						}
					} else {
						if (arrmorennum == 0) {
							manager.request(creatParamsQian(0, arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ketstr), 0);
						} else {
							manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ketstr), 0);
						}
					}
				}
				popupWindow1.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow1.dismiss();
			}
		});
	}

	/**
	 * Single-choice adapter driven by filtrate. Zone and type rows come from the fetched lists,
	 * the others from the label arrays; filtrate 4 or any unlisted value gives an empty list.
	 * getCount and getView must use the same source for each filtrate value, or getView would read
	 * past it.
	 */
	private class MyshaixuanAdapter extends android.widget.BaseAdapter{
		@Override
		public int getCount() {
			switch (filtrate) {
				case 1: return datazone.size();//区域
				case 2: return arrPrice.length;//价格
				case 3: return datahu.size();//户型
				case 5: return HouseProportion.length;//建筑面积
				case 6: return arrclass.length;//全部分类
				case 8: return fwlouc.length;//楼层
				case 7: return fwDecorate.length;//装修
				case 9: return fwDecage.length;//房龄
				case 10: return fwsui.length;//税
				case 11: return fwlaiyuan.length;//来源
				default:return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Items are never read through getItem; the click listener uses the captured position
			// instead.
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			myhodder hoder;
			if(convertView == null)
			{
				hoder = new myhodder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_list_item, null);
				hoder.listItem = (TextView) convertView.findViewById(R.id.listItem);
				hoder.imageview_label = (ImageView) convertView.findViewById(R.id.imageview_label);
				hoder.rela_list_item = (RelativeLayout) convertView.findViewById(R.id.rela_list_item);
				convertView.setTag(hoder);
			}
			else
			{
				hoder = (myhodder)convertView.getTag();
			}
			final int popo = position;
			// posi takes the stored selection for this filter, so the matching row gets a white
			// background and the label image.
			switch (filtrate) {
				case 1:
					hoder.listItem.setText(datazone.get(position).getZoneName());
					posi = datazonenum;
					break;
				case 2:
					hoder.listItem.setText(arrPrice[position]);
					posi = arrPricenum;
					break;
				case 3:
					hoder.listItem.setText(datahu.get(position).getName());
					posi = arrmorennum;
					break;
				case 5:
					hoder.listItem.setText(HouseProportion[position]);
					posi = classnum1;
					break;
				case 6:
					hoder.listItem.setText(arrclass[position]);
					posi = classnum2;
					break;
				case 7:
					hoder.listItem.setText(fwDecorate[position]);
					posi = classnum3;
					break;
				case 8:
					hoder.listItem.setText(fwlouc[position]);
					posi = classnum4;
					break;
				case 9:
					hoder.listItem.setText(fwDecage[position]);
					posi = classnum5;
					break;
				case 10:
					hoder.listItem.setText(fwsui[position]);
					posi = classnum6;
					break;
				case 11:
					hoder.listItem.setText(fwlaiyuan[position]);
					posi = classnum7;
					break;
			}
			if (position==posi)
			{
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				hoder.imageview_label.setVisibility(View.VISIBLE);
			}else {
				hoder.rela_list_item.setBackgroundColor(getResources().getColor(R.color.white_lower01));
				hoder.imageview_label.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new OnClickListener () {
				@Override
				public void onClick(View v)
				{
					// Each pick closes the list first. Zone, price and type (and category in agent
					// mode) reload the list at once. More-panel picks only store the index and
					// update the panel text until confirm is tapped.
					popupWindow.dismiss();
					switch (filtrate) {
						case 1:
							// Re-picking the current zone reloads only while onedown1 is true,
							// that is, before a successful page under this filter. Nothing happens
							// at all while a request is in flight.
							if (request&&datazonenum != popo || request&&datazonenum==popo&&onedown1){
								pdDialog.show();
								onedown1 = true;
								datazonenum = popo;
								if(popo == 0)textView_newflats_terr.setText("区域");
								else textView_newflats_terr.setText(datazone.get(datazonenum).getZoneName());
								falsepun = true;
								onLoada = true;
								request = false;
								onLoad();
								Page = 1;
								ketstr = "";
								// Once house types have loaded, the type ID at arrmorennum is sent
								// even when arrmorennum is 0; before that, hType is 0.
								if (datahu.size() > 0) {
									manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);

								} else {
									manager.request(creatParamsQian(0, arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
								}
							}
							break;
						case 2:
							// Same re-pick rule as zone. The zone and type branches below match
							// the scroll listener's.
							if (request&&arrPricenum != popo || request&&arrPricenum==popo&&onedown2){
								pdDialog.show();
								onedown2 = true;
								arrPricenum = popo;
								if(popo == 0)textView_newflats_cost.setText("价格");
								else textView_newflats_cost.setText(arrPrice[arrPricenum]);
								falsepun = true;
								onLoada = true;
								request = false;
								onLoad();
								Page = 1;
								ketstr = "";
								if (datazonenum == 0) {
									if (arrmorennum == 0) {
										manager.request(creatParamsQian(0, arrPricenum, 0, classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
									} else {
										manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, 0, classnum1, classnum2, classnum3,classnum4,lat, lng, classnum5, classnum6, classnum7, ""), 0);
									}
								} else {
									if (arrmorennum == 0) {
										manager.request(creatParamsQian(0, arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
									} else {
										manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
									}
								}
							}
							break;
						case 3:
							// This list only opens after datahu has been fetched, so the type ID
							// at the picked index is always looked up, including index 0.
							if (request &&arrmorennum != popo || request&&arrmorennum == popo&&onedown3) {
								pdDialog.show();
								onedown3 = true;
								arrmorennum = popo;
								if(popo == 0)textView_newflats_default.setText("户型");
								else textView_newflats_default.setText(datahu.get(popo).getName());
								onLoada = true;
								request = false;
								falsepun = true;
								onLoad();
								Page = 1;
								ketstr = "";
								if (datazonenum == 0) {
									manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, 0, classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
								} else {
									manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
								}
							}
							break;
						// Stored only. It is sent when the more panel's confirm is tapped.
						case 5:
							classnum1 = popo;
							textView_item_shai1.setText(HouseProportion[classnum1]);
							break;
						case 6:
							// In agent or community mode, category reloads at once like zone and
							// price. Otherwise it is a more-panel row and is only stored.
							if(zjid != 0 || !zjusername.equals("") || xqid != 0){
								if (request && classnum2 != popo || request&&classnum2==popo&&onedown4) {
									pdDialog.show();
									onedown4 = true;
									classnum2 = popo;
									if(popo == 0)textView_newflats_more.setText("分类");
									else textView_newflats_more.setText(arrclass[classnum2]);
									//全部列表
									falsepun = true;
									onLoada = true;
									request = false;
									onLoad();
									Page = 1;
									ketstr = "";
									if (datazonenum == 0) {
										if (arrmorennum == 0) {
											manager.request(creatParamsQian(0, arrPricenum, 0, classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
										} else {
											manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, 0, classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
										}
									} else {
										if (arrmorennum == 0) {
											manager.request(creatParamsQian(0, arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
										} else {
											manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
										}
									}
								}
							}else{
								classnum2 = popo;
								textView_item_shai2.setText(arrclass[classnum2]);
							}
							break;
						case 7:
							classnum3 = popo;
							textView_item_shai3.setText(fwDecorate[classnum3]);
							break;
						case 8:
							classnum4 = popo;
							textView_item_shai4.setText(fwlouc[classnum4]);
							break;
						case 9:
							classnum5 = popo;
							textView_item_shai5.setText(fwDecage[classnum5]);
							break;
						case 10:
							classnum6 = popo;
							textView_item_shai6.setText(fwsui[classnum6]);
							break;
						case 11:
							classnum7 = popo;
							textView_item_shai7.setText(fwlaiyuan[classnum7]);
							break;
						default:
							break;
					}
				}
			});
			return convertView;
		}
	}
	/**
	 * View holder for filter popup rows.
	 */
	private class myhodder
	{
		RelativeLayout rela_list_item;
		TextView listItem;
		ImageView imageview_label;
	}
	/**
	 * View holder for listing rows.
	 */
	private class myhoder
	{
		ImageView  imageView_exchang_pic ;
		TextView textView_exchang_title;
		TextView textView_exchang_idds;
		TextView textView_exxchang_price;
		TextView textView_exchang_time;
		TextView textView_exchang_map;
		TextView imageView_gone;
	}

	/**
	 * Binds each dataHouse row: thumbnail, title, a summary of zone, type, category and area,
	 * price, date, unit price with source, and a badge for IsTop rows.
	 */
	class MyBaeseaDapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return(dataHouse.size());
		}

		@Override
		public Object getItem(int position) {
			return dataHouse.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			myhoder hoder;
			if(null == convertView)
			{
				hoder = new myhoder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_rentout_fragmen, parent, false);
				hoder.imageView_exchang_pic = (ImageView) convertView.findViewById(R.id.imageView_exchang_pic);
				hoder.textView_exchang_title = (TextView) convertView.findViewById(R.id.textView_exchang_title);
				hoder.textView_exchang_idds = (TextView) convertView.findViewById(R.id.textView_exchang_idds);
				hoder.textView_exxchang_price = (TextView) convertView.findViewById(R.id.textView_exxchang_price);
				hoder.textView_exchang_time = (TextView) convertView.findViewById(R.id.textView_exchang_time);
				hoder.textView_exchang_map = (TextView) convertView.findViewById(R.id.textView_exchang_map);
				hoder.imageView_gone = (TextView) convertView.findViewById(R.id.imageView_gone);
				convertView.setTag(hoder);
			}
			else
			{
				hoder = (myhoder) convertView.getTag();
			}
			// On screens at least 720 wide, title and summary text are enlarged.
			if(CcooApp.mScreenWidth >= 720){
				hoder.textView_exchang_title.setTextSize(16);
				hoder.textView_exchang_idds.setTextSize(14);
			}
			mImageFetcher.loadImage(dataHouse.get(position).getImage().toString(), hoder.imageView_exchang_pic);
			hoder.textView_exchang_title.setText(dataHouse.get(position).getTitle());
			// Joins the non-empty parts with "/". For example, zone A, type B, an empty category
			// and area N give A/B/(N㎡).
			StringBuilder idds = new StringBuilder();
			idds.append(dataHouse.get(position).getZoneName());
			if(dataHouse.get(position).getHType().length() >0){
				idds.append("/" + dataHouse.get(position).getHType());
			}
			if(dataHouse.get(position).getHClassName().length() >0){
				idds.append("/" +dataHouse.get(position).getHClassName());
			}
			if(dataHouse.get(position).getProportion() != 0){
				idds.append("/(" +dataHouse.get(position).getProportion()+"㎡)");
			}
			hoder.textView_exchang_idds.setText(idds);
			// Price 0 shows the negotiable label; any other price is shown in its default string
			// form with the 万 suffix.
			if(dataHouse.get(position).getPrice() == 0){
				hoder.textView_exxchang_price.setText("面议");
			} else if((dataHouse.get(position).getPrice()+"").endsWith(".0")){
				hoder.textView_exxchang_price.setText(dataHouse.get(position).getPrice()+"万");
			} else{
				hoder.textView_exxchang_price.setText(dataHouse.get(position).getPrice()+"万");
			}
			// Keeps only the text before the first space of UpTime, so "D T" shows "D".
			hoder.textView_exchang_time.setText(dataHouse.get(position).getUpTime().split(" ")[0]);
			// Unit price is price*10000/area and is shown only when both are non-zero, so there is
			// no division by zero; price 120 and area 100 give 12000. IsZJ 0 gets the individual
			// label from fwlaiyuan, any other value the agency label.
			if(dataHouse.get(position).getPrice() != 0 && dataHouse.get(position).getProportion() != 0){
				if(dataHouse.get(position).getIsZJ() == 0){
					hoder.textView_exchang_map.setText("("+(dataHouse.get(position).getPrice()*10000/dataHouse.get(position).getProportion())+"/㎡)    个人");
				} else{
					hoder.textView_exchang_map.setText("("+(dataHouse.get(position).getPrice()*10000/dataHouse.get(position).getProportion())+"/㎡)    中介");
				}
			} else{
				if(dataHouse.get(position).getIsZJ() == 0){
					hoder.textView_exchang_map.setText("   个人");
				} else{
					hoder.textView_exchang_map.setText("   中介");
				}
			}
			// Rows whose IsTop is non-zero show the badge view.
			if(dataHouse.get(position).getIsTop() == 0)
			{
				hoder.imageView_gone.setVisibility(View.GONE);
			}else{
				hoder.imageView_gone.setVisibility(View.VISIBLE);
			}


			return convertView;
		}
	}

	//二手房列表
	private String creatParamsQian(int hType, int price, int areaID, int proportion, int hClass, int decorate, int floor, double lat, double lng, int age, int isDuty, int isZJ, String keyword) {
		// Builds the list-page request. Page and PAGESIZE are read from fields, so callers set
		// Page first. The agent, user name and community values from the intent are always
		// included.
		String params = null;
		JSONObject jo = new JSONObject();

		try {
			jo.put("siteID", cityId);
			jo.put("curPage", Page);
			jo.put("pageSize", PAGESIZE);
			jo.put("areaID", areaID);
			jo.put("hType", hType);
			jo.put("price", price);
			jo.put("proportion", proportion);
			jo.put("hClass", hClass);
			jo.put("decorate", decorate);
			jo.put("floor", floor);
			jo.put("lat", lat);
			jo.put("lng", lng);
			jo.put("age", age);
			jo.put("keyWord", keyword);
			jo.put("zjID",zjid);
			jo.put("userName",zjusername);
			jo.put("xqID",xqid);
			// isDuty and isZJ map the selected index to a string: 0 to empty, 1 to "0", 2 to "1",
			// and any other value leaves the key out. Choosing the third tax entry (classnum6 = 2)
			// sends isDuty "1".
			switch(isDuty){
				case 0:
					jo.put("isDuty","");
					break;
				case 1:
					jo.put("isDuty","0");
					break;
				case 2:
					jo.put("isDuty","1");
					break;
				default:
					break;
			}
			// For source, index 1 sends "0", the same value that rows shown with the individual
			// label carry in IsZJ.
			switch(isZJ){
				case 0:
					jo.put("isZJ","");
					break;
				case 1:
					jo.put("isZJ","0");
					break;
				case 2:
					jo.put("isZJ","1");
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			// A JSON error is only printed. The request is still built from whatever keys were
			// already added.
			e.printStackTrace();
		}
		// Wrapped with the list method name. Every caller sends it with code 0.
		params = Parameter.createnewsParam("PHSocket_GetHomeChuShouInfoList", jo);
		return params;
	}

	//区域
	private String creatParamsQian() {
		// Zone list request, sent with code 1; it needs only the site ID.
		String params = null;
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = Parameter.createnewsParam("PHSocket_GetNewHouseZoneList", jo);
		return params;
	}

	//户型
	private String creatParamsQian1() {
		// House-type list request, sent with code 2.
		String params = null;
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = Parameter.createnewsParam("PHSocket_GetHomeTypeList", jo);
		return params;
	}

	//解析二手房
	private void parsernewspage(String jsonString) {
		// Handles a list reply. Success replaces or appends rows and updates the footer. Failure
		// shows the fault view only when nothing has ever loaded.
		if (jsonString != null) {
			try {
				JSONObject newsobject = new JSONObject(jsonString);
				JSONObject mes = newsobject.getJSONObject("MessageList");
				// Any code other than 1000 is treated as a failed download.
				if (mes.getInt("code") == 1000) {
					// Clears the re-pick flag of the last selector opened, since filtrate still
					// holds it; the other filters' flags are left alone.
					switch (filtrate) {
						case 1:onedown1 = false;//区域
							break;
						case 2:onedown2 = false;
							break;//价格
						case 3:onedown3 = false;//户型
							break;
						case 6:onedown4 = false;//全部分类
							break;
						default:
							break;
					}
					// Hides the loading overlay shown by a search-result reload or a fault-view
					// retry.
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (null != picarray && picarray.length() > 0) {

						// onLoada marks a fresh list, so old rows are cleared only now that new
						// ones are in hand.
						if (onLoada) {
							dataHouse.clear();
							onLoada = false;
						}
						List<HouseErshouInfo> datapic1 = HouseErshouInfo.getjsontalas(picarray);
						dataHouse.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// A page with anything other than PAGESIZE rows is taken as the last page:
						// falsepun turns off further scroll loading and the footer switches to its
						// "full" state.
						if(datapic1.size() != PAGESIZE){
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
						}
						// The first rows ever loaded end first-load mode and hide both empty tips.
						if(dataHouse.size() > 0) {
							onedown = false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
							textView_newflat_tishi.setVisibility(View.GONE);
						}
					} else {
						// Empty page. A fresh list is cleared. If rows remain, the end is marked;
						// this is how a final page of exactly PAGESIZE rows is detected, on the
						// next scroll. If no rows remain, the tip matching onedown is shown.
						if (onLoada) {dataHouse.clear();
						}
						onLoada = false;
						if(dataHouse.size() > 0) {
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							falsepun = false;
						}else{
							if (onedown) {
								textView_newflat_tishi.setVisibility(View.VISIBLE);
							} else {
								textView_shaixuan_tishi.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}else{
					// Server-side failure, handled like a network failure except that Page is not
					// rolled back here.
					onLoada = false;
					if (dataHouse.size() == 0 && onedown) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Malformed JSON is treated like a failure.
				if (dataHouse.size() == 0 && onedown) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				e.printStackTrace();
			}

		} else {
			// A null reply is treated like a failure.
			if (dataHouse.size() == 0 && onedown) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
		}
	}

	//解析区域
	private void parsernewszone(String jsonString) {
		// Adds the fetched zones to datazone and opens the zone popup if the zone selector is
		// still the active one.
		if (jsonString != null) {
			try {
				JSONObject newsobject = new JSONObject(jsonString);
				JSONObject mes = newsobject.getJSONObject("MessageList");
				if (mes.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (null != picarray && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
						datazone.addAll(datapic1);
						// The popup needs more than one entry. A single entry is still kept, so
						// the next zone tap opens a one-item popup without fetching again.
						if(datazone.size() > 1) {
							if(filtrate == 1) {
								getpopview();
							}
						}else{
							Toast.makeText(getActivity(), "无区域列表", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getActivity(), "无区域列表", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	//解析户型
	private void parsernewshu(String jsonString) {
		// Same as parsernewszone but for house types, with failure toasts for non-success codes
		// and null replies.
		if (jsonString != null) {
			try {
				JSONObject newsobject = new JSONObject(jsonString);
				JSONObject mes = newsobject.getJSONObject("MessageList");
				if (mes.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (null != picarray && picarray.length() > 0) {
						List<HouseErshouInfo> datapic1 = HouseErshouInfo.getjsonhu(picarray);
						// Appended and kept. The type header only requests again while datahu is
						// empty.
						datahu.addAll(datapic1);
						if(datahu.size() > 1) {
							if(filtrate == 3) {
								getpopview();
							}
						}else{
							Toast.makeText(getActivity(), "无户型列表", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getActivity(), "无户型列表", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getActivity(), "户型列表下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}else {
			Toast.makeText(getActivity(), "户型列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	private int PAGESIZE = 10;// 每一页的容量
	private int Page = 1;// 当前页
	/**
	 * Shown by filter picks, the more-panel confirm and zone or type fetches; every handler reply
	 * dismisses it.
	 */
	private MyProgressDialog pdDialog;
	private boolean onLoada = false; // 判断是不是请求数据的状态，用于下拉刷新
	/**
	 * The single footer from addFootView. Its ll_load part shows while a page loads, and tv_full
	 * once the end is reached.
	 */
	private View footView;
	/**
	 * True while more pages may exist. Fresh loads set it; a short or empty page clears it.
	 */
	private boolean falsepun = true;
	/**
	 * True when no list request is in flight. Request paths check or clear it, and MyHandler sets
	 * it back on any reply.
	 */
	private boolean request = true;
	/**
	 * True while a scroll-triggered next-page request is in flight.
	 */
	private boolean pageRequest = false;
	/**
	 * Tip shown when a filtered load returns nothing after rows had loaded before.
	 */
	private TextView textView_shaixuan_tishi;


	/**
	 * Adds the footer once; later calls find one footer already there and do nothing.
	 */
	private void addFootView() {
		if (sellflatlist.getFooterViewsCount() == 0) {
			footView =LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
			sellflatlist.addFooterView(footView);
		}
	}


	/**
	 * Pull-to-refresh reloads page 1 with the current filters and no keyword. Unlike filter picks,
	 * it shows no progress dialog.
	 */
	@Override
	public void onRefresh() {
		if (request) {
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			Page = 1;
			ketstr = "";
			if (datazonenum == 0) {
				if (arrmorennum == 0) {
					manager.request(creatParamsQian(0, arrPricenum, 0, classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
				} else {
					manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, 0, classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
				}
			} else {
				if (arrmorennum == 0) {
					manager.request(creatParamsQian(0, arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
				} else {
					manager.request(creatParamsQian(datahu.get(arrmorennum).getID(), arrPricenum, datazone.get(datazonenum).getID(), classnum1, classnum2, classnum3, classnum4, lat, lng, classnum5, classnum6, classnum7, ""), 0);
				}
			}
		}
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Stamps the refresh header with the current time as hours and minutes.
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		String time = format.format(date);
		sellflatlist.setRefreshTime(time);
	}


}
