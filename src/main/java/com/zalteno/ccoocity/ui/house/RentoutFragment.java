/*
 * Shows a paged, filterable list of rental housing listings and opens a detail screen for a tapped
 * row. Each list page is requested through manager with a JSON body built by creatParamsQian from
 * the current page, filter indices and keyword. MyHandler receives each reply on the main thread
 * and passes it to parsernewspage, parsernewszone or parsernewshu according to the message code.
 * The first page is sent once the location client reports a coordinate. Later pages come from
 * scrolling to the footer, and pull-to-refresh, the filter popups, the search screen's result and
 * the "more" panel's confirm button restart at page 1. The flags request, tazone and tahu are
 * cleared before a list, zone or house-type request and set again by every handler message, and
 * most entry points send a list request only while request is true.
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
import android.view.ViewGroup.LayoutParams;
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
import com.zalteno.ccoocity.tools.ImageCache.ImageCacheParams;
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
import com.zalteno.ccoocity.view.XListView.IXListViewListener;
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
 * Fragment that is also the click listener for its header buttons, filter tabs and share icons,
 * and the XListView pull listener whose onRefresh reloads page 1.
 */
public class RentoutFragment extends Fragment implements OnClickListener,
		IXListViewListener {
	/**
	 * Views from rentout_seek_fragment, except textView_item_shai1 to 4, which come from the
	 * "more" panel layout and stay null until getpopmore first builds that panel.
	 */
	private TextView tv_back, tv_title, textView_newflats_default,
			textView_newflats_cost, textView_newflats_more,
			textView_shaixuan_tishi, tv_line, textView_newflat_tishi,
			textView_item_shai1, textView_item_shai2, textView_item_shai3,
			textView_item_shai4, textView_newflats_terr;
	private ImageView btn_search, btn_map, btn_search_shouse;
	private XListView newflatlist;
	private LinearLayout load_layout_newflat, news_ll_fault_newflat;
	private MyBaeseaDapter adapter;
	private SocketManager2 manager;
	private MyshaixuanAdapter shaixuanAdapter;
	/**
	 * Static, so every instance of this fragment shares the value; onActivityResult sets it to 2,
	 * and the next list reply (handler case 0) sets it back to 1 and hides the loading layout.
	 */
	private static int loadMode = 1;
	/**
	 * Cleared in onDestroy; MyHandler and the location listener check it so that replies and
	 * location fixes arriving after destruction are dropped.
	 */
	private boolean exit = true; // 页面是否仍未销毁
	/**
	 * onedown stays true until a list reply has put at least one row on screen, and it decides
	 * between the error layout and the no-match hint. onedown1 to onedown4 belong to filtrate 1,
	 * 2, 3 and 6: each is set true when that filter is chosen and false when a successful list
	 * reply arrives while it is the active filtrate. As a result, tapping the already-selected
	 * entry sends a request again only while its last load has not succeeded.
	 */
	private boolean onedown = true, onedown1 = true, onedown2 = true,
			onedown3 = true, onedown4 = true;
	/**
	 * Price labels for filtrate 2; the chosen index arrPricenum is sent as the price value itself,
	 * so index 0 sends 0.
	 */
	private String[] arrPrice = { "不限", "面议", "300元/月以下", "300-500元/月",
			"500-800元/月", "800-1000元/月", "1000-1500元/月", "1500-2000元/月",
			"2000-2500元/月", "2500-3000元/月", "3000-5000元/月", "5000-10000元/月",
			"10000元/月以上" };
	/**
	 * Labels for filtrate 5; the chosen index classnum1 is sent as proportion.
	 */
	public String[] HouseProportion = { "不限", "50㎡以下", "50-70㎡", "70-90㎡",
			"90-110㎡", "110-130㎡", "130-150㎡", "150-200㎡", "200-300㎡", "300㎡以上" };
	/**
	 * Labels for filtrate 7; the chosen index classnum3 is sent as decorate.
	 */
	public String[] fwDecorate = { "不限", "精装", "中装", "简装", "毛坯", "豪装" };
	/**
	 * Labels for filtrate 8; the chosen index classnum4 is sent as floor.
	 */
	public String[] fwlouc = { "不限", "1层", "6层以下", "6-12层", "12层以上" };
	/**
	 * Current selections, all of them indices: arrPricenum into arrPrice, arrmorennum into datahu,
	 * datazonenum into datazone, and classnum1 to classnum4 into HouseProportion, arrclass,
	 * fwDecorate and fwlouc. For zone and house type, index 0 makes most requests send 0 instead
	 * of a list entry's ID.
	 */
	private int arrPricenum = 0, arrmorennum = 0, datazonenum = 0,
			classnum1 = 0, classnum2 = 0, classnum3 = 0, classnum4 = 0;
	/**
	 * Labels for filtrate 6; the chosen index classnum2 is sent as hClass.
	 */
	private String[] arrclass = { "不限", "整套出租", "房屋合租", "平房/民房", "办公写字楼",
			"店面商铺", "独院/地皮", "厂房/仓库/车库", "别墅", "其他房讯" };
	/**
	 * dataHouse backs the main list adapter and grows page by page. datahu holds house types and
	 * is only appended to; the house-type tab fetches it again only while it is empty.
	 */
	private List<HouseErshouInfo> dataHouse = new ArrayList<HouseErshouInfo>(),
			datahu = new ArrayList<HouseErshouInfo>(); // listview数据源
	/**
	 * Zones from the zone-list request. Like datahu, it is fetched only while empty, and selecting
	 * index 0 makes list requests send areaID 0.
	 */
	private List<NewHouseInfo> datazone = new ArrayList<NewHouseInfo>();
	private View footView, black_beijing;
	/**
	 * popupWindow is rebuilt for every single-choice list; popupWindow1 is the "more" panel, which
	 * is built once and then reused.
	 */
	private PopupWindow popupWindow, popupWindow1;
	public LocationClient mLocationClient = null;
	/**
	 * cityId comes from PublicUtils in onCreateView, while zjid and xqid come from the launching
	 * intent. If either of these or zjusername is set, the fourth tab switches from the
	 * multi-filter panel to a single category list; all of them are sent with every list request.
	 */
	private int cityId, zjid = 0, xqid = 0;
	private MyProgressDialog pdDialog;
	/**
	 * Last coordinate reported by the location listener, sent with every list request; it stays
	 * 0.0 until a fix arrives.
	 */
	private double lat = 0.0, lng = 0.0;
	/**
	 * Search keyword, taken from the launching intent or the search screen's result. Refresh,
	 * filter changes and the panel's confirm button all clear it, so a keyword lasts only until
	 * the next such reload.
	 */
	private String keystr = "";
	/**
	 * Normalised to an empty string in onCreate, so the equals("") checks and the userName field
	 * see a string.
	 */
	private String zjusername = "";

	/**
	 * Location callback. While the fragment is alive it stores the coordinate, sends a page-1 list
	 * request with no filters except the current keyword, and then stops the client. This gives
	 * one request per start of the client; the retry layout starts it again.
	 */
	public MyLocationListenner myListener = new MyLocationListenner() {

		@Override
		public void setCoordinate(double longitude, double latitude) {
			if (exit) {
				lat = latitude;
				lng = longitude;
				// Marks a list request as in flight; every MyHandler message sets it back to true.
				request = false;
				manager.request(creatParamsQian(0, 0, 0, 0, 0, 0, 0, latitude,
						longitude, keystr), 0);
				mLocationClient.stop();
			}
		}

		@Override
		public void setContent(String content) {

		}
	};

	/**
	 * Static nested handler that holds the fragment through a weak reference, so queued messages
	 * do not keep a destroyed fragment reachable; messages are ignored once the fragment is gone
	 * or exit is false.
	 */
	private static class MyHandler extends Handler {
		WeakReference<RentoutFragment> ref;

		public MyHandler(RentoutFragment activity) {
			ref = new WeakReference<RentoutFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RentoutFragment activity = ref.get();
			if (activity == null || !activity.exit) {
				return;
			}
			String result;
			// Every reply, whether success or failure and of any kind, ends the pull-refresh
			// animation, closes the progress dialog and reopens all three request gates.
			activity.newflatlist.stopRefresh();
			activity.pdDialog.dismiss();
			activity.request = true;
			activity.tazone = true;
			activity.tahu = true;
			switch (msg.what) {
			// Codes 0, 1 and 2 are the numbers passed as manager.request's second argument for
			// list, zone and house-type requests respectively.
			case 0:
				// 刷新数据
				if (loadMode != 1) {
					loadMode = 1;
					activity.load_layout_newflat.setVisibility(View.GONE);
				}
				// A reply has arrived, so a pending scroll load is no longer outstanding and its
				// page increment is kept.
				activity.loadingMore = false;
				result = (String) msg.obj;
				activity.parsernewspage(result);
				break;
			case 1:
				result = (String) msg.obj;
				activity.parsernewszone(result);
				break;
			case 2:
				result = (String) msg.obj;
				activity.parsernewshu(result);
				break;
			// Codes -1 and -2 are handled the same way apart from the toast text.
			case -1:
				// 加载失败，提示请求数据出错
				Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~", Toast.LENGTH_SHORT)
						.show();
				// A later reply should append rather than replace. Undoing a failed scroll load's
				// increment keeps Page on the last page that arrived: on page 3, a failed
				// load-more moves Page to 4 and back to 3, so the next scroll asks for page 4
				// again.
				activity.onLoada = false;
				if (activity.loadingMore) {
					activity.loadingMore = false;
					activity.Page--;
				}
				// The error layout replaces the loader only when no rows have ever been shown;
				// with rows on screen, a failure shows just the toast.
				if (activity.dataHouse.size() == 0 && activity.onedown) {
					activity.load_layout_newflat.setVisibility(View.GONE);
					activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				break;
			case -2:
				// 加载失败，提示请求数据出错
				Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT)
						.show();
				activity.onLoada = false;
				if (activity.loadingMore) {
					activity.loadingMore = false;
					activity.Page--;
				}
				if (activity.dataHouse.size() == 0 && activity.onedown) {
					activity.load_layout_newflat.setVisibility(View.GONE);
					activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				break;

			}
		}
	}

	private int mImageThumbSize;
	private ImageFetcher mImageFetcher;
	/**
	 * Created together with the fragment and handed to manager in onCreateView; onDestroy clears
	 * its queue and nulls it.
	 */
	private MyHandler handler = new MyHandler(RentoutFragment.this);
	/**
	 * Active filter list: 1 datazone, 2 arrPrice, 3 datahu, 4 the popview_more1 panel, 5
	 * HouseProportion, 6 arrclass, 7 fwDecorate, 8 fwlouc. The filter adapter, the popup dismiss
	 * handling, parsernewspage and the zone and house-type parsers all branch on it.
	 */
	private int filtrate = -1;

	/**
	 * Queued messages are removed first. Setting exit to false then makes late location fixes, and
	 * replies posted through the handler reference still held by manager, be ignored.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mImageFetcher.clearCache();
	}

	/**
	 * Builds the thumbnail fetcher used by the list adapter and reads the optional agent, user
	 * name, estate and keyword values from the hosting activity's intent. This happens before any
	 * view exists, so onCreateView can already relabel the fourth tab.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pdDialog = new MyProgressDialog(getActivity());
		exit = true;
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCacheParams cacheParams = new ImageCacheParams(getActivity(),
				"images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			zjid = intent.getIntExtra("agentzjid", 0);
			xqid = intent.getIntExtra("xqid", 0);
			zjusername = intent.getStringExtra("agentusername");
			keystr = intent.getStringExtra("key_str");
			// Null or empty extras become empty strings, which the equals("") checks and the
			// request body rely on.
			if (Utils.isNullOrEmpty(zjusername)) {
				zjusername = "";
			}
			if (Utils.isNullOrEmpty(keystr)) {
				keystr = "";
			}
		}
		//提交统计信息
		new SocketManager2(null).request(TongjiTool.Times(getActivity(), 2,
				TongjiTool.postHouseChuzu, 0), -10);
	}

	/**
	 * Binds the header, tabs and list, wires paging and item taps, and starts the location client.
	 * The first list page is requested from the location listener, not from here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.rentout_seek_fragment, container, false);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.btn_edit);
		btn_map.setVisibility(View.VISIBLE);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.search_select);
		btn_search_shouse = (ImageView) view.findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.GONE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("出租");
		textView_newflats_terr = (TextView) view
				.findViewById(R.id.textView_newflats_terr);
		textView_newflats_cost = (TextView) view
				.findViewById(R.id.textView_newflats_cost);
		textView_newflats_default = (TextView) view
				.findViewById(R.id.textView_newflats_default);
		textView_newflats_more = (TextView) view
				.findViewById(R.id.textView_newflats_more);
		// With an agent, user name or estate context, the fourth tab opens the category list
		// directly (filtrate 6) and its label changes accordingly.
		if (zjid != 0 || !zjusername.equals("") || xqid != 0) {
			textView_newflats_more.setText("分类");
		}
		textView_shaixuan_tishi = (TextView) view
				.findViewById(R.id.textView_shaixuan_tishi);
		tv_line = (TextView) view.findViewById(R.id.tv_line);
		load_layout_newflat = (LinearLayout) view
				.findViewById(R.id.load_layout_newflat);
		textView_newflat_tishi = (TextView) view
				.findViewById(R.id.textView_newflat_tishi);
		news_ll_fault_newflat = (LinearLayout) view
				.findViewById(R.id.news_ll_fault_newflat);
		black_beijing = view.findViewById(R.id.black_beijing);
		// An alpha of 125 out of 255 makes the overlay about half transparent; it dims the list
		// while a popup is open.
		black_beijing.getBackground().setAlpha(125);
		black_beijing.setVisibility(View.GONE);
		adapter = new MyBaeseaDapter();
		newflatlist = (XListView) view.findViewById(R.id.list_zhuti_rentout);
		newflatlist.setPullLoadEnable(true);
		// The footer is added before setAdapter so the list includes it; addFootView will not
		// attach a second one when parsernewspage calls it later.
		addFootView();
		newflatlist.setAdapter(adapter);
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		textView_newflats_terr.setOnClickListener(this);
		textView_newflats_cost.setOnClickListener(this);
		textView_newflats_default.setOnClickListener(this);
		textView_newflats_more.setOnClickListener(this);
		// 获取城市id
		cityId = new PublicUtils(getActivity()).getCityId();
		// Page has to be set before any creatParamsQian call, because the request body reads it.
		Page = 1;
		manager = new SocketManager2(handler);
		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(myListener);
		// GPS on, Baidu bd09ll coordinates, a 10000 ms scan interval and the full address type;
		// fixes arrive through myListener.setCoordinate.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(10000);
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// Retry from the error layout: reset to page 1 and ask for a new fix. The list request
		// itself goes out from setCoordinate once the fix arrives.
		news_ll_fault_newflat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page = 1;
				mLocationClient.start();
				mLocationClient.requestLocation();
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}
		});
		// These click listeners do nothing, but registering them makes the views clickable, so
		// taps on them are consumed.
		load_layout_newflat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		textView_newflat_tishi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// Paging is driven from here rather than from onLoadMore. When scrolling stops (state 0 is
		// SCROLL_STATE_IDLE) with the list's final row, the footer, in view, the next page is
		// requested, provided no request is in flight and more pages are expected.
		newflatlist.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == 0) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// falsepun is false once a short or empty page has been received, which
						// means there is nothing more to fetch.
						if (request && falsepun) {
							request = false;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.VISIBLE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.GONE);
							// Page is incremented before the body is built; a failure reply undoes
							// the increment through loadingMore.
							Page++;
							loadingMore = true;
							// The four branches differ only in whether zone and house type send 0
							// (index 0) or the selected entry's ID; the keyword is sent empty
							// here. The same four-way choice recurs in onActivityResult,
							// onRefresh, the panel's confirm button and the filter clicks.
							if (datazonenum == 0) {
								if (arrmorennum == 0) {
									manager.request(
											creatParamsQian(0, arrPricenum, 0,
													classnum1, classnum2,
													classnum3, classnum4,
													lat, lng, ""), 0);
								} else {
									manager.request(
											creatParamsQian(datahu.get(
													arrmorennum).getID(),
													arrPricenum, 0, classnum1,
													classnum2, classnum3,
													classnum4, lat, lng, ""), 0);
								}
							} else {
								if (arrmorennum == 0) {
									manager.request(
											creatParamsQian(0, arrPricenum,
													datazone.get(datazonenum)
															.getID(),
													classnum1, classnum2,
													classnum3, classnum4, lat,
													lng, ""), 0);
								} else {
									manager.request(
											creatParamsQian(datahu.get(
													arrmorennum).getID(),
													arrPricenum, datazone.get(
															datazonenum).getID(),
													classnum1, classnum2,
													classnum3, classnum4, lat,
													lng, ""), 0);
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
		newflatlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are offset by one against dataHouse: position 0 and position size+1
				// (the footer) are skipped, and position p opens dataHouse[p-1]. For example, with
				// 10 rows, positions 1 to 10 open rows 0 to 9.
				if (position != 0 && dataHouse.size() + 1 != position) {
					Intent rentoutIntent = new Intent(getActivity(),
							HousemainActivity.class);
					rentoutIntent.putExtra(RentoutInfoFragment.ESFID,
							dataHouse.get(position - 1).getID());
					rentoutIntent.putExtra("what", HousemainActivity.RENTOUTINFO);
					// The title, info and date extras are read from the tapped row's own views, so
					// they match exactly what getView displayed.
					rentoutIntent.putExtra("imageUrl", dataHouse
							.get(position - 1).getImage().toString());
					String title = ((TextView) view
							.findViewById(R.id.textView_exchang_title))
							.getText().toString();
					rentoutIntent.putExtra("title", title);
					String info = ((TextView) view
							.findViewById(R.id.textView_exchang_idds))
							.getText().toString();
					rentoutIntent.putExtra("info", info);
					String date = ((TextView) view
							.findViewById(R.id.textView_exchang_time))
							.getText().toString();
					rentoutIntent.putExtra("date", date);
					startActivity(rentoutIntent);
				}
			}
		});
		newflatlist.setXListViewListener(this);

		return view;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 120 is the request code btn_search uses to open the keyword screen; 1000 is the result
		// code accepted as a new keyword.
		if (requestCode == 120 && resultCode == 1000) {
			// Ignored while a list request is in flight. Otherwise the list is emptied at once,
			// loadMode 2 is recorded, and a page-1 request carrying the returned keyword fills the
			// list again.
			if (request) {
				loadMode = 2;
				dataHouse.clear();
				adapter.notifyDataSetChanged();
				load_layout_newflat.setVisibility(View.VISIBLE);
				falsepun = true;
				onLoada = true;
				onedown = true;
				request = false;
				keystr = data.getStringExtra("key_str");
				onLoad();
				Page = 1;
				if (datazonenum == 0) {
					if (arrmorennum == 0) {
						manager.request(
								creatParamsQian(0, arrPricenum, 0, classnum1,
										classnum2, classnum3, classnum4, lat,
										lng, keystr), 0);
					} else {
						manager.request(
								creatParamsQian(
										datahu.get(arrmorennum).getID(),
										arrPricenum, 0, classnum1, classnum2,
										classnum3, classnum4, lat, lng, data
												.getStringExtra("key_str")),
								0);
					}
				} else {
					if (arrmorennum == 0) {
						manager.request(
								creatParamsQian(0, arrPricenum, datazone.get(
										datazonenum).getID(), classnum1,
										classnum2, classnum3, classnum4, lat,
										lng, data
												.getStringExtra("key_str")),
								0);
					} else {
						manager.request(
								creatParamsQian(
										datahu.get(arrmorennum).getID(),
										arrPricenum, datazone.get(datazonenum)
												.getID(), classnum1,
										classnum2, classnum3, classnum4, lat,
										lng, data
												.getStringExtra("key_str")),
								0);
					}
				}
			}
		}
	}

	/**
	 * Platform name chosen by a share icon in onClick and passed to ShareActivity.
	 */
	private String sharename;

	@Override
	public void onClick(View v) {
		// Cleared first, so only the share icon cases reach the sharing block at the end; the
		// cancel case just closes the dialog.
		shareflag = false;
		switch (v.getId()) {
		case R.id.textView_newflats_terr:
			filtrate = 1;
			// The zone list is fetched on first use. parsernewszone opens the popup when the list
			// arrives, provided filtrate is still 1, and tazone prevents a second fetch while one
			// is pending.
			if (datazone.size() == 0) {
				if (tazone) {
					pdDialog.show();
					tazone = false;
					manager.request(creatParamsQian(), 1);
				}
			} else {
				getpopview();
			}
			break;
		case R.id.textView_newflats_default:
			filtrate = 3;
			// Same lazy fetch for house types, using tahu and parsernewshu.
			if (datahu.size() == 0) {
				if (tahu) {
					pdDialog.show();
					tahu = false;
					manager.request(creatParamsQian1(), 2);
				}
			} else {
				getpopview();
			}
			break;
		case R.id.textView_newflats_cost:
			filtrate = 2;
			getpopview();
			break;
		case R.id.textView_newflats_more:
			// In agent or estate context the tab shows the category list on its own; otherwise it
			// toggles the multi-filter panel.
			if (zjid != 0 || !zjusername.equals("") || xqid != 0) {
				filtrate = 6;
				getpopview();
			} else {
				filtrate = 4;
				getpopmore();
			}
			break;
		case R.id.btn_search:
			Intent keyintent = new Intent(getActivity(), HousemainActivity.class);
			keyintent.putExtra("what", HousemainActivity.KEYWORD);
			keyintent.putExtra(KeyWordFragment.SHARETYPE, "RentoutFragment");
			// Request code 120 is the one matched in onActivityResult.
			startActivityForResult(keyintent, 120);
			break;
		case R.id.tv_back:
			getActivity().finish();
			break;

		case R.id.btn_map:
			Intent intent1 = new Intent(getActivity(), InfoListFragment.class);
			intent1.putExtra(InfoListFragment.RELEATYPE, 3);
			startActivity(intent1);
			break;
		case R.id.imageView_share_2:
			sharename = "新浪微博";
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_5:
			sharename = WechatMoments.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_4:
			sharename = Wechat.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_3:
			sharename = QZone.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_6:
			sharename = QQ.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.button_share_abolish:
			dialog.dismiss();
			break;
		}
		// Sharing goes ahead only once rows exist, because the image is taken from the list; the
		// link is built from the city's site host.
		if (shareflag) {
			if (dataHouse.size() > 0) {
				String cityname = new PublicUtils(getActivity()).getCityName();
				Intent intent = new Intent(getActivity(), ShareActivity.class);
				intent.putExtra(ShareActivity.SHARENAME, sharename);
				intent.putExtra(ShareActivity.NEWSTITLE, cityname
						+ "二手房出租信息大全，手机找房子就是这么简单，小伙伴们快去看看吧~");
				intent.putExtra(
						ShareActivity.SHAREURL,
						"http://"
								+ new PublicUtils(getActivity()).getCityUrl()
								+ "/post/fangwu/fc_chuzu.aspx#1");
				String mages = "";
				// The share image is the first row with a non-empty image; if no row has one, it
				// stays empty.
				for (int i = 0; i < dataHouse.size(); i++) {
					if (dataHouse.get(i).getImage().length() > 0) {
						mages = dataHouse.get(i).getImage();
						break;
					}
				}
				intent.putExtra(ShareActivity.SHAREIMGURL, mages);
				intent.putExtra(ShareActivity.SHAREINTRO, cityname
						+ "二手房出租信息大全，手机找房子就是这么简单，小伙伴们快去看看吧~");
				startActivity(intent);
			} else {
                Toast.makeText(getActivity(), "出租数据加载中...", Toast.LENGTH_LONG).show();
            }
		}
	}

	/**
	 * Builds a new single-choice popup for the current filtrate and anchors it under tv_line.
	 * Lists 1 to 3 wrap their content, while lists 5 to 8 take 60% of the screen height. In panel
	 * mode, the "more" panel is closed first, and this popup's dismiss listener reopens it, so
	 * choosing an entry brings the user back to the panel.
	 */
	private void getpopview() {
		final View username = LayoutInflater.from(getActivity()).inflate(
				R.layout.popview, null);
		shaixuanAdapter = new MyshaixuanAdapter();
		ListView listviewdia = (ListView) username.findViewById(R.id.table_list);
		listviewdia.setAdapter(shaixuanAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
		if (filtrate != 5 && filtrate != 6 && filtrate != 7 && filtrate != 8) {
			popupWindow = new PopupWindow(username, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
		} else {
			if (zjid != 0 || !zjusername.equals("") || xqid != 0) {
				Drawable drawable00 = getResources().getDrawable(
						R.drawable.ic_arrow_top);
				// / 这一步必须要做,否则不会显示.
				drawable00.setBounds(0, 0, drawable00.getMinimumWidth(),
						drawable00.getMinimumHeight());
				textView_newflats_more.setCompoundDrawables(null, null,
						drawable00, null);
				popupWindow = new PopupWindow(username,
						LayoutParams.MATCH_PARENT,
						(int) (CcooApp.mScreenHeight * 0.6), true);
			} else {
				// In this branch popupWindow1 already exists, because without agent or estate
				// context, filtrate 5 to 8 can only be set from the panel's rows.
				popupWindow1.dismiss();
				Drawable drawable00 = getResources().getDrawable(
						R.drawable.ic_arrow_top);
				// / 这一步必须要做,否则不会显示.
				drawable00.setBounds(0, 0, drawable00.getMinimumWidth(),
						drawable00.getMinimumHeight());
				textView_newflats_more.setCompoundDrawables(null, null,
						drawable00, null);
				popupWindow = new PopupWindow(username,
						LayoutParams.MATCH_PARENT,
						(int) (CcooApp.mScreenHeight * 0.6), true);
			}
		}
		// Because the window is outside-touchable and focusable and has a background drawable, a
		// tap outside it or the back key closes it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_arrow_down);
				// / 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				// The dim overlay stays while the panel is still showing behind this list.
				if (popupWindow1 != null) {
					if (!popupWindow1.isShowing()) {
						black_beijing.setVisibility(View.GONE);
					}
				} else {
					black_beijing.setVisibility(View.GONE);
				}
				// Puts the down arrow back on the tab that opened this list.
				switch (filtrate) {
				case 1:
					Drawable drawable01 = getResources()
							.getDrawable(R.drawable.authroity_shaixuan_my);
					drawable01.setBounds(0, 0, drawable01.getMinimumWidth(),
							drawable01.getMinimumHeight());
					textView_newflats_terr.setCompoundDrawables(null, null,
							drawable, null);
					break;
				case 2:
					Drawable drawable02 = getResources()
							.getDrawable(R.drawable.authroity_shaixuan_my);
					drawable02.setBounds(0, 0, drawable02.getMinimumWidth(),
							drawable02.getMinimumHeight());
					textView_newflats_cost.setCompoundDrawables(null, null,
							drawable, null);
					break;
				case 3:
					Drawable drawable03 = getResources().getDrawable(
							R.drawable.ic_paixu);
					drawable03.setBounds(0, 0, drawable03.getMinimumWidth(),
							drawable03.getMinimumHeight());
					textView_newflats_default.setCompoundDrawables(null, null,
							drawable, null);
					break;
				case 5:
				case 6:
				case 7:
				case 8:
					if (zjid != 0 || !zjusername.equals("") || xqid != 0) {
						Drawable drawable10 = getResources().getDrawable(
								R.drawable.ic_paixu);
						drawable10.setBounds(0, 0, drawable10
								.getMinimumWidth(), drawable10
								.getMinimumHeight());
						textView_newflats_more.setCompoundDrawables(null, null,
								drawable, null);
					} else {
						// Panel mode: after a row has been chosen, the panel reappears with its up
						// arrow and the overlay.
						popupWindow1.showAsDropDown(tv_line, 0, 0);
						Drawable drawable10 = getResources().getDrawable(
								R.drawable.ic_arrow_top);
						drawable10.setBounds(0, 0, drawable10
								.getMinimumWidth(), drawable10
								.getMinimumHeight());
						black_beijing.setVisibility(View.VISIBLE);
						textView_newflats_more.setCompoundDrawables(null, null,
								drawable10, null);
					}
					break;
				}
			}
		});

		// Opens the window under tv_line, shows the overlay and points the active tab's arrow up.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(tv_line, 0, 0);
			Drawable drawable = getResources().getDrawable(
					R.drawable.ic_arrow_top);
			// / 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			switch (filtrate) {// 设置CompoundDrawables（图片）上下左右
			case 1:
				Drawable drawable01 = getResources().getDrawable(
						R.drawable.authroity_shaixuan_my);
				// / 这一步必须要做,否则不会显示.
				drawable01.setBounds(0, 0, drawable01.getMinimumWidth(),
						drawable01.getMinimumHeight());
				textView_newflats_terr.setCompoundDrawables(null, null,
						drawable, null);
				break;
			case 2:
				Drawable drawable02 = getResources().getDrawable(
						R.drawable.authroity_shaixuan_my);
				// / 这一步必须要做,否则不会显示.
				drawable02.setBounds(0, 0, drawable02.getMinimumWidth(),
						drawable02.getMinimumHeight());
				textView_newflats_cost.setCompoundDrawables(null, null,
						drawable, null);
				break;
			case 3:
				Drawable drawable03 = getResources().getDrawable(
						R.drawable.ic_paixu);
				// / 这一步必须要做,否则不会显示.
				drawable03.setBounds(0, 0, drawable03.getMinimumWidth(),
						drawable03.getMinimumHeight());
				textView_newflats_default.setCompoundDrawables(null, null,
						drawable, null);
				break;
			}
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Opens or closes the "more" panel. The window, its four rows (which open lists 5 to 8 through
	 * getpopview) and their label views are set up only on the first call; later calls toggle the
	 * same window.
	 */
	private void getpopmore() {
		final View username = LayoutInflater.from(getActivity()).inflate(
				R.layout.popview_more1, null);
		TextView tv_sure = (TextView) username.findViewById(R.id.tv_sure);
		TextView tv_cancel = (TextView) username.findViewById(R.id.tv_cancel);
		if (popupWindow1 == null) {
			RelativeLayout rela_list_item1 = (RelativeLayout) username
					.findViewById(R.id.rela_list_item1);
			RelativeLayout rela_list_item2 = (RelativeLayout) username
					.findViewById(R.id.rela_list_item2);
			RelativeLayout rela_list_item3 = (RelativeLayout) username
					.findViewById(R.id.rela_list_item3);
			RelativeLayout rela_list_item4 = (RelativeLayout) username
					.findViewById(R.id.rela_list_item4);
			textView_item_shai1 = (TextView) username
					.findViewById(R.id.textView_item_shai1);
			textView_item_shai2 = (TextView) username
					.findViewById(R.id.textView_item_shai2);
			textView_item_shai3 = (TextView) username
					.findViewById(R.id.textView_item_shai3);
			textView_item_shai4 = (TextView) username
					.findViewById(R.id.textView_item_shai4);
			popupWindow1 = new PopupWindow(username,
					LayoutParams.MATCH_PARENT,
					(int) (CcooApp.mScreenHeight * 0.6), true);
			popupWindow1.setOutsideTouchable(true);
			popupWindow1.setBackgroundDrawable(new BitmapDrawable());
			popupWindow1.setFocusable(true);

			popupWindow1.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					Drawable drawable = getResources().getDrawable(
							R.drawable.ic_arrow_down);
					// / 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					black_beijing.setVisibility(View.GONE);
					textView_newflats_more.setCompoundDrawables(null, null,
							drawable, null);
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
		}
		if (!popupWindow1.isShowing()) {
			popupWindow1.showAsDropDown(tv_line, 0, 0);
			Drawable drawable = getResources().getDrawable(
					R.drawable.ic_arrow_top);
			// / 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			textView_newflats_more.setCompoundDrawables(null, null, drawable,
					null);
		} else {
			popupWindow1.dismiss();
		}
		// Confirm applies all panel choices at once: it loads page 1 with every stored filter and
		// no keyword. The panel closes even when a request was already in flight and nothing was
		// sent.
		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (request) {
					pdDialog.show();
					falsepun = true;
					onLoada = true;
					request = false;
					Page = 1;
					keystr = "";
					if (datazonenum == 0) {
						if (arrmorennum == 0) {
							manager.request(
									creatParamsQian(0, arrPricenum, 0,
											classnum1, classnum2, classnum3,
											classnum4, lat, lng, ""), 0);
						} else {
							manager.request(
									creatParamsQian(
											datahu.get(arrmorennum).getID(),
											arrPricenum, 0, classnum1,
											classnum2, classnum3, classnum4,
											lat, lng, ""), 0);
						}
					} else {
						if (arrmorennum == 0) {
							manager.request(
									creatParamsQian(0, arrPricenum,
											datazone.get(datazonenum).getID(),
											classnum1, classnum2, classnum3,
											classnum4, lat, lng, ""), 0);
						} else {
							manager.request(
									creatParamsQian(
											datahu.get(arrmorennum).getID(),
											arrPricenum, datazone
													.get(datazonenum).getID(),
											classnum1, classnum2, classnum3,
											classnum4, lat, lng, ""), 0);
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
	 * Sent as pageSize. parsernewspage takes a page shorter than this as the last one.
	 */
	private int PAGESIZE = 10, Page = 1;
	private boolean onLoada = false;

	/**
	 * Builds the list-request body. hType is a house-type ID and areaID a zone ID, each 0 when
	 * unrestricted; price, proportion, hClass, decorate and floor are the selected array indices.
	 * Page and PAGESIZE are read from fields, so callers set Page first, and the intent's agent
	 * and estate values are always included. A JSONException only prints a trace, and the body is
	 * still built.
	 */
	private String creatParamsQian(int hType, int price, int areaID,
			int proportion, int hClass, int decorate, int floor, double lat,
			double lng, String keyword) {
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
			jo.put("keyWord", keyword);
			jo.put("zjID", zjid);
			jo.put("userName", zjusername);
			jo.put("xqID", xqid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetHomeChuZuInfoList", jo);
		return params;
	}

	/**
	 * Body for the zone-list request (handler code 1); it carries only the city ID.
	 */
	private String creatParamsQian() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetNewHouseZoneList", jo);
		return params;
	}

	/**
	 * Body for the house-type request (handler code 2); it carries only the city ID.
	 */
	private String creatParamsQian1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetHomeTypeList",
				jo);
		return params;
	}

	/**
	 * Attaches the shared footer once. parsernewspage calls this after every filled page, and the
	 * count check keeps a second footer from being attached.
	 */
	private void addFootView() {
		if (newflatlist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(
					R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}

	/**
	 * Pull-to-refresh reloads page 1 with the current filters and drops the keyword, and onLoada
	 * makes the reply replace the rows. While a request is pending, the pull is ignored and the
	 * pending reply's stopRefresh ends the animation.
	 */
	@Override
	public void onRefresh() {
		if (request) {
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			Page = 1;
			keystr = "";
			if (datazonenum == 0) {
				if (arrmorennum == 0) {
					manager.request(
							creatParamsQian(0, arrPricenum, 0, classnum1,
									classnum2, classnum3, classnum4, lat, lng,
									""), 0);
				} else {
					manager.request(
							creatParamsQian(datahu.get(arrmorennum).getID(),
									arrPricenum, 0, classnum1, classnum2,
									classnum3, classnum4, lat, lng, ""), 0);
				}
			} else {
				if (arrmorennum == 0) {
					manager.request(
							creatParamsQian(0, arrPricenum, datazone.get(
									datazonenum).getID(), classnum1, classnum2,
									classnum3, classnum4, lat, lng, ""), 0);
				} else {
					manager.request(
							creatParamsQian(
									datahu.get(arrmorennum).getID(),
									arrPricenum,
									datazone.get(datazonenum).getID(),
									classnum1, classnum2, classnum3, classnum4,
									lat, lng, ""), 0);
				}
			}
		}
	}

	/**
	 * Left empty because the scroll listener drives loading more pages.
	 */
	@Override
	public void onLoadMore() {

	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Shown as the list's last refresh time, for example 14:05.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm"); // 设置时间格式
		String date = format.format(new Date()); // 当前时间
		newflatlist.setRefreshTime(date);
	}

	/**
	 * Adapter over dataHouse. Each row keeps its views in a myhoder tag, and getItemId returns the
	 * position.
	 */
	class MyBaeseaDapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataHouse.size();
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
			if (convertView == null) {
				hoder = new myhoder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_rentout_fragmen, parent, false);
				hoder.imageView_exchang_pic = (ImageView) convertView
						.findViewById(R.id.imageView_exchang_pic);
				hoder.textView_exchang_title = (TextView) convertView
						.findViewById(R.id.textView_exchang_title);
				hoder.textView_exchang_idds = (TextView) convertView
						.findViewById(R.id.textView_exchang_idds);
				hoder.textView_exxchang_price = (TextView) convertView
						.findViewById(R.id.textView_exxchang_price);
				hoder.textView_exchang_time = (TextView) convertView
						.findViewById(R.id.textView_exchang_time);
				hoder.textView_exchang_map = (TextView) convertView
						.findViewById(R.id.textView_exchang_map);
				hoder.imageView_gone = (TextView) convertView
						.findViewById(R.id.imageView_gone);
				convertView.setTag(hoder);
			} else {
				hoder = (myhoder) convertView.getTag();
			}
			// Screens at least 720 px wide get 16 sp titles and 14 sp detail text.
			if (CcooApp.mScreenWidth >= 720) {
				hoder.textView_exchang_title.setTextSize(16);
				hoder.textView_exchang_idds.setTextSize(14);
			}
			mImageFetcher.loadImage(dataHouse.get(position).getImage()
					.toString(), hoder.imageView_exchang_pic);
			hoder.textView_exchang_title.setText(dataHouse.get(position)
					.getTitle());
			// Joins zone, type, class and area with slashes and skips any empty part. For example,
			// zone Z, type T, no class name and proportion 80 give "Z/T/(80㎡)".
			StringBuilder idds = new StringBuilder();
			idds.append(dataHouse.get(position).getZoneName());
			if (dataHouse.get(position).getHType().length() > 0) {
				idds.append("/" + dataHouse.get(position).getHType());
			}
			if (dataHouse.get(position).getHClassName().length() > 0) {
				idds.append("/" + dataHouse.get(position).getHClassName());
			}
			// Only positive area values are appended, inside parentheses with the ㎡ unit.
			if (!Utils.isNullOrEmpty(dataHouse.get(position).getProportion()
					+ "")
					&& dataHouse.get(position).getProportion() > 0) {
				idds.append("/("
						+ dataHouse.get(position).getProportion()
						+ "㎡)");
			}
			hoder.textView_exchang_idds.setText(idds);
			// A price of 0 shows the negotiable label; any other value shows its string form
			// followed by the yuan unit.
			if (dataHouse.get(position).getPrice() == 0) {
				hoder.textView_exxchang_price.setText("面议");
			} else if ((dataHouse.get(position).getPrice() + "").endsWith(".0")) {
				hoder.textView_exxchang_price.setText(dataHouse.get(
						position).getPrice()
						+ "元");
			} else {
				hoder.textView_exxchang_price.setText(dataHouse
						.get(position).getPrice()
						+ "元");
			}

			// Only the part before the first space is shown, so "A B" shows "A"; a value without a
			// space is shown whole.
			hoder.textView_exchang_time.setText((dataHouse.get(position)
					.getUpTime()).split(" ")[0]);
			// IsZJ 0 labels the row as a private lister; any other value labels it as an agency.
			if (dataHouse.get(position).getIsZJ() == 0) {
				hoder.textView_exchang_map.setText("   个人");
			} else {
				hoder.textView_exchang_map.setText("   中介");
			}
			// IsTop 0 hides the marker view; any other value shows it.
			if (dataHouse.get(position).getIsTop() == 0) {

				hoder.imageView_gone.setVisibility(View.GONE);

			} else {
				hoder.imageView_gone.setVisibility(View.VISIBLE);

			}
			return convertView;
		}

	}

	/**
	 * View holder for one rental row, stored as the row view's tag.
	 */
	private class myhoder {
		ImageView imageView_exchang_pic;
		TextView textView_exchang_title, textView_exchang_idds,
				textView_exxchang_price, textView_exchang_time,
				textView_exchang_map;
		TextView imageView_gone;
	}

	/**
	 * tazone and tahu gate the zone and house-type fetches the way request gates the list;
	 * shareflag is reset at the start of every onClick.
	 */
	private boolean tazone = true, tahu = true, shareflag = true;

	/**
	 * Applies a list reply: it replaces or extends dataHouse, decides whether paging continues,
	 * and chooses between the list, the no-data tip, the filter-no-match hint and the error
	 * layout. A null result is handled the same way as a failed reply.
	 */
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsobject2 = newsobject.getJSONObject("MessageList");
				// A code of 1000 in MessageList marks success; rows are read from the top-level
				// ServerInfo array.
				if (newsobject2.getInt("code") == 1000) {
					// Marks the active filter's last load as succeeded, so reselecting the same
					// entry no longer reloads.
					switch (filtrate) {
					case 1:
						onedown1 = false;
						break;
					case 2:
						onedown2 = false;
						break;
					case 3:
						onedown3 = false;
						break;
					case 6:
						onedown4 = false;
						break;
					}
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						// A fresh load (refresh, filter, search or confirm) clears the old rows
						// only now that replacement rows exist; a scroll load leaves onLoada false
						// and appends.
						if (onLoada) {
							dataHouse.clear();
							onLoada = false;
						}
						List<HouseErshouInfo> datapic1 = HouseErshouInfo
								.getjsontalas(picarray);
						dataHouse.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// A page of fewer than PAGESIZE rows is the last one. The footer switches
						// to "full" and falsepun stops scroll paging.
						if (datapic1.size() != PAGESIZE) {
							// For example, with a PAGESIZE of 10, pages of 10, 10 and 4 rows leave
							// 24 rows and end paging after the third page. A page of exactly 10
							// keeps paging on, and the next empty page then ends it through the
							// branch below.
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
						}
						// Once rows exist, onedown turns false for good, so later failures and
						// empty pages show hints instead of the error layout.
						if (dataHouse.size() > 0) {
							onedown = false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
							textView_newflat_tishi.setVisibility(View.GONE);
						}
					} else {
						// Empty page: a fresh load still empties the list, and onLoada is cleared
						// either way.
						if (onLoada) {
							dataHouse.clear();
						}
						onLoada = false;
						// Rows remain, which means a scroll load found nothing more, so the footer
						// shows the end of the data.
						if (dataHouse.size() > 0) {
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
							falsepun = false;
						} else if (onedown) {
							// If nothing was ever shown, the plain no-data tip appears; otherwise
							// a filtered reload matched nothing, and the filter hint is shown over
							// the now-empty list.
							textView_newflat_tishi.setVisibility(View.VISIBLE);
						} else {
							textView_shaixuan_tishi.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// Any other server code counts as a failure; the error layout appears only if
					// no rows were ever shown.
					onLoada = false;
					if (dataHouse.size() == 0 && onedown) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// A malformed reply gets the same fallback as a null result.
				if (dataHouse.size() == 0 && onedown) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				e.printStackTrace();
			}
		} else {
			if (dataHouse.size() == 0 && onedown) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
		}
	}

	/**
	 * Appends zones from a zone-list reply. It opens the zone popup only if filtrate is still 1,
	 * so a reply that arrives after the user has moved to another tab just fills the cache.
	 */
	private void parsernewszone(String result) {
		if (result != null) {
			JSONObject newsobject;
			try {
				newsobject = new JSONObject(result);
				JSONObject newsobject2 = newsobject
						.getJSONObject("MessageList");
				if (newsobject2.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo
								.getjsonzone(picarray);
						datazone.addAll(datapic1);
						// A single entry counts as no list, because index 0 makes requests send no
						// zone and so leaves nothing else to pick.
						if (datazone.size() > 1) {
							if (filtrate == 1) {
								getpopview();

							}
						} else {
							Toast.makeText(getActivity(), "无区域列表", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "无区域列表", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "区域列表下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getActivity(), "区域列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same as parsernewszone but for house types; the popup opens only while filtrate is 3, and a
	 * single entry counts as no list.
	 */
	private void parsernewshu(String result) {
		if (result != null) {
			JSONObject newsobject;
			try {
				newsobject = new JSONObject(result);
				JSONObject newsobject2 = newsobject
						.getJSONObject("MessageList");
				if (newsobject2.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<HouseErshouInfo> datapic1 = HouseErshouInfo
								.getjsonhu(picarray);
						datahu.addAll(datapic1);
						if (datahu.size() > 1) {
							if (filtrate == 3) {
								getpopview();
							}
						} else {
							Toast.makeText(getActivity(), "无户型列表", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "无户型列表", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "户型列表下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getActivity(), "户型列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adapter for the single-choice popups. Which array or list it shows, and which index counts
	 * as selected, both follow filtrate at the time getView runs.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int philn = 0;
			switch (filtrate) {
			case 1:
				philn = datazone.size();
				break;
			case 2:
				philn = arrPrice.length;
				break;
			case 3:
				philn = datahu.size();
				break;
			// The panel itself has no list, so filtrate 4 yields no rows.
			case 4:
				break;
			case 6:
				philn = arrclass.length;
				break;
			case 5:
				philn = HouseProportion.length;
				break;
			case 7:
				philn = fwDecorate.length;
				break;
			case 8:
				philn = fwlouc.length;
				break;
			}

			return philn;
		}

		@Override
		public Object getItem(int position) {
			return "";
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			myhodder hoder;
			// Captured for this row's click listener, which applies the index as the new
			// selection.
			final int popo = position;
			if (convertView == null) {
				hoder = new myhodder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.tab_list_item, null);
				hoder.listItem = (TextView) convertView
						.findViewById(R.id.listItem);
				hoder.imageview_label = (ImageView) convertView
						.findViewById(R.id.imageview_label);
				hoder.rela_list_item = (RelativeLayout) convertView
						.findViewById(R.id.rela_list_item);
				convertView.setTag(hoder);
			} else {
				hoder = (myhodder) convertView.getTag();
			}
			switch (filtrate) {
			case 1:
				hoder.listItem
						.setText(datazone.get(position).getZoneName());
				// posi holds the selected index for the current list; the matching row gets a
				// white background and the check mark.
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
			case 4:
				break;
			case 6:
				hoder.listItem.setText(arrclass[position]);
				posi = classnum2;
				break;
			case 5:
				hoder.listItem.setText(HouseProportion[position]);
				posi = classnum1;
				break;
			case 7:
				hoder.listItem.setText(fwDecorate[position]);
				posi = classnum3;
				break;
			case 8:
				hoder.listItem.setText(fwlouc[position]);
				posi = classnum4;
				break;
			}
			// For example, with arrPricenum 3, only row 3 of the price list is highlighted; all
			// other rows get the lower background colour and no mark.
			if (position == posi) {
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				hoder.imageview_label.setVisibility(View.VISIBLE);
			} else {
				hoder.rela_list_item.setBackgroundColor(getResources().getColor(
						R.color.white_lower01));
				hoder.imageview_label.setVisibility(View.GONE);
			}
			// Each tap first closes this popup; in panel mode, the dismiss listener then reopens
			// the panel.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					switch (filtrate) {
					case 1:
						// A list request goes out when none is in flight and either the choice
						// changed or it is the same choice whose last load has not succeeded
						// (onedown1 still true).
						if ((request && datazonenum != popo)
								|| (request && datazonenum == popo && onedown1)) {
							pdDialog.show();
							onedown1 = true;
							datazonenum = popo;
							// Index 0 restores the tab's default label. Choosing zone 3, for
							// example, labels the tab with datazone[3]'s name and sends its ID as
							// areaID.
							if (popo == 0) {
								textView_newflats_terr.setText("区域");
							} else {
								textView_newflats_terr
										.setText(datazone.get(
												datazonenum).getZoneName());
							}
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystr = "";
							// Once house types are loaded, hType here is the selected entry's ID,
							// including for index 0; otherwise 0 is sent.
							if (datahu.size() > 0) {
								manager.request(
										creatParamsQian(
												datahu.get(arrmorennum)
														.getID(), arrPricenum,
												datazone.get(datazonenum)
														.getID(), classnum1,
												classnum2, classnum3,
												classnum4, lat, lng, ""), 0);
							} else {
								manager.request(
										creatParamsQian(
												0,
												arrPricenum,
												datazone.get(datazonenum)
														.getID(), classnum1,
												classnum2, classnum3,
												classnum4, lat, lng, ""), 0);
							}
						}
						break;
					case 2:
						// Same gating with onedown2; arrPricenum itself goes out as price, so
						// price 5 sends 5.
						if ((request && arrPricenum != popo)
								|| (request && arrPricenum == popo && onedown2)) {
							pdDialog.show();
							onedown2 = true;
							arrPricenum = popo;
							if (popo == 0) {
								textView_newflats_cost.setText("价格");
							} else {
								textView_newflats_cost
										.setText(arrPrice[arrPricenum]);
							}
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystr = "";
							if (datazonenum == 0) {
								if (arrmorennum == 0) {
									manager.request(
											creatParamsQian(0, arrPricenum, 0,
													classnum1, classnum2,
													classnum3, classnum4, lat,
													lng, ""), 0);
								} else {
									manager.request(
											creatParamsQian(
													datahu.get(arrmorennum)
															.getID(),
													arrPricenum, 0, classnum1,
													classnum2, classnum3,
													classnum4, lat, lng, ""), 0);
								}
							} else {
								if (arrmorennum == 0) {
									manager.request(
											creatParamsQian(0, arrPricenum,
													datazone.get(datazonenum)
															.getID(),
													classnum1, classnum2,
													classnum3, classnum4, lat,
													lng, ""), 0);
								} else {
									manager.request(
											creatParamsQian(
													datahu.get(arrmorennum)
															.getID(),
													arrPricenum,
													datazone.get(datazonenum)
															.getID(),
													classnum1, classnum2,
													classnum3, classnum4, lat,
													lng, ""), 0);
								}
							}
						}
						break;
					case 3:
						// Same gating with onedown3; arrmorennum is set from the tapped row before
						// the request is built.
						if ((request && arrmorennum != popo)
								|| (request && arrmorennum == popo && onedown3)) {
							pdDialog.show();
							onedown3 = true;
							arrmorennum = popo;
							if (popo == 0) {
								textView_newflats_default.setText("户型");
							} else {
								textView_newflats_default.setText(datahu.get(
										arrmorennum).getName());
							}
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystr = "";
							// hType is the tapped entry's ID in both branches, including index 0;
							// only the zone part varies.
							if (datazonenum == 0) {
								manager.request(
										creatParamsQian(
												datahu.get(arrmorennum)
														.getID(), arrPricenum,
												0, classnum1, classnum2,
												classnum3, classnum4, lat, lng,
												""), 0);
							} else {
								manager.request(
										creatParamsQian(
												datahu.get(arrmorennum)
														.getID(),
												arrPricenum,
												datazone.get(datazonenum)
														.getID(), classnum1,
												classnum2, classnum3,
												classnum4, lat, lng, ""), 0);
							}

						}
						break;
					case 4:
						break;
					case 6:
						// Without agent or estate context, the category is a panel choice: it is
						// only stored and shown on the panel's label until tv_sure sends it.
						if (zjid == 0 && zjusername.equals("") && xqid == 0) {
							classnum2 = popo;
							textView_item_shai2
									.setText(arrclass[classnum2]);
						} else {
							// With that context the category list stands alone and reloads at
							// once, gated by onedown4 in the same way as the other tabs.
							if ((request && classnum2 != popo)
									|| (request && classnum2 == popo && onedown4)) {
								pdDialog.show();
								onedown4 = true;
								classnum2 = popo;
								if (popo == 0) {
									textView_newflats_more.setText("分类");
								} else {
									textView_newflats_more
											.setText(arrclass[classnum2]);
								}
								falsepun = true;
								onLoada = true;
								request = false;
								onLoad();
								Page = 1;
								keystr = "";
								if (datazonenum == 0) {
									if (arrmorennum == 0) {
										manager.request(
												creatParamsQian(0, arrPricenum,
														0, classnum1,
														classnum2, classnum3,
														classnum4, lat, lng,
														""), 0);
									} else {
										manager.request(
												creatParamsQian(
														datahu.get(arrmorennum)
																.getID(),
														arrPricenum, 0,
														classnum1, classnum2,
														classnum3, classnum4,
														lat, lng, ""), 0);
									}
								} else {
									if (arrmorennum == 0) {
										manager.request(
												creatParamsQian(
														0,
														arrPricenum,
														datazone.get(
																datazonenum)
																.getID(),
														classnum1, classnum2,
														classnum3, classnum4,
														lat, lng, ""), 0);
									} else {
										manager.request(
												creatParamsQian(
														datahu.get(arrmorennum)
																.getID(),
														arrPricenum,
														datazone.get(
																datazonenum)
																.getID(),
														classnum1, classnum2,
														classnum3, classnum4,
														lat, lng, ""), 0);
									}
								}
							}
						}
						break;
					// Area, decoration and floor choices are only stored and labelled here; the
					// panel's confirm button sends them.
					case 5:
						classnum1 = popo;
						textView_item_shai1
								.setText(HouseProportion[classnum1]);
						break;
					case 7:
						classnum3 = popo;
						textView_item_shai3
								.setText(fwDecorate[classnum3]);
						break;
					case 8:
						classnum4 = popo;
						textView_item_shai4.setText(fwlouc[classnum4]);
						break;
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Written by the filter adapter's getView just before the comparison, so it only has meaning
	 * inside that call.
	 */
	private int posi = 0;

	/**
	 * View holder for one popup row, stored as the row view's tag.
	 */
	private class myhodder {
		TextView listItem;
		ImageView imageview_label;
		RelativeLayout rela_list_item;
	}

	/**
	 * falsepun means more pages may still exist; a short or empty page clears it, and refresh,
	 * filter, search and confirm loads set it again. request means no list request is in flight.
	 */
	private boolean falsepun = true, request = true;
	// True while a load-more request from the scroll listener awaits its reply.
	private boolean loadingMore = false;
	/**
	 * The share icon cases in onClick close this dialog before starting ShareActivity.
	 */
	Dialog dialog = null;
	private View shareview = null;

}
