/*
 * Shows a paged, filterable list of shop-transfer listings for the current city. The user can
 * narrow it by area, price, industry and extra options, search by keyword, open an item, or share
 * the list. Every list request is built by creatParamsQian, which packs the current page and the
 * selected filter indexes into a parameter string, and is sent through manager2. Replies come back
 * to MyHandler on code 0 (list page), 1 (area list) or -1/-2 (network errors). The flags request,
 * falsepun, onLoada and the onedown family are shared between the click, scroll and refresh paths
 * and the parsers: request closes while a list request is pending, and the handler reopens it on
 * any reply.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.LocationClient;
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
 * Handles clicks for the title bar, filter tabs and share buttons, and receives pull-to-refresh
 * callbacks through IXListViewListener.
 */
public class MakeoverFragment extends Fragment implements OnClickListener,IXListViewListener {
	private TextView tv_back, tv_title;
	private ImageView btn_map, btn_search, btn_search_shouse;
	private XListView newflatlist;
	private MyProgressDialog pdDialog;
	private int cityId;
	private SocketManager2 manager2;
	private MyBaeseaDapter adapter;
	/**
	 * Static, so its value is shared by every instance of this fragment. onActivityResult sets it
	 * to 2, and the next page reply in MyHandler resets it to 1 and hides load_layout_newflat.
	 */
	private static int listLoadState = 1;
	private LinearLayout news_ll_fault_newflat, load_layout_newflat;
	private MyshaixuanAdapter shaixuanAdapter;
	private TextView textView_newflats_terr, textView_newflats_cost,
			textView_newflats_default, textView_newflats_more;
	private String zjusername = "";
	private int zjid = 0;
	private PopupWindow popupWindow,popupWindow1;
	/**
	 * Price labels. The index of the chosen label, not its text, is sent as the price parameter,
	 * so picking the fourth entry (index 3) sends price 3 and the first entry sends 0.
	 */
	private String[] arrPrice = new String[] { "不限", "面议", "10万以下", "10-20万",
			"20-30万", "30-40万", "40-50万", "50-60万", "60-80万", "80-100万",
			"100-150万", "150-200万", "200万以上" ,};
	/**
	 * Area labels for the more-panel sub-list with filtrate 5. The chosen index is stored in
	 * classnum1 and sent as proportion.
	 */
	public String[] HouseProportion = new String[] {"不限","20-40㎡", "40-60㎡",
			"60-90㎡", "90-120㎡", "120-200㎡", "200-500㎡", "500-1000㎡","1000㎡以上" };
	public String[] fwDecorate = new String[] { "不限","精装", "中装", "简装", "毛坯",
			"豪装" };
	public String[] fwlouc = new String[] { "不限","新铺","空铺", "营业中" };

	/**
	 * Industry labels for filtrate 3. The chosen index is stored in arrmorennum and sent as the
	 * trade parameter.
	 */
	public String[] fwhangye = new String[] { "不限","超市零售", "餐饮美食", "美容美发",
			"酒店宾馆", "电子通讯", "服饰鞋包", "专柜转让", "家居建材", "教育培训", "汽修美容", "生活服务",
			"休闲娱乐", "医药保健", "其他" };
	/**
	 * Holds the index of the selected price row. Every list request reads it, and
	 * MyshaixuanAdapter uses it to highlight that row.
	 */
	private int arrPricenum = 0;// 用来做标记的自定义变量
	/**
	 * Holds the selected fwhangye index, which creatParamsQian receives as trade.
	 */
	private int arrmorennum = 0;// 用来做标记的自定义变量
	private int datazonenum = 0;// 记录区域选中位置
	/**
	 * classnum1 to classnum4 are sent as proportion, hClass, decorate and state respectively. All
	 * start at 0, which is the first label of each list.
	 */
	private int classnum1 = 0;// 记录面积选中位置
	private int classnum2 = 0;// 记录分类选中位置
	private int classnum3 = 0;// 记录装修选中位置
	private int classnum4 = 0;// 记录状态选中位置
	/**
	 * Scratch value set in MyshaixuanAdapter.getView to the stored selection for the active
	 * filter, then compared with each row's position to pick the highlighted row.
	 */
	private int posi = 0;// 判断弹出框选中项的位置
	/**
	 * Category labels for filtrate 6. In agent mode, when zjid or zjusername is set, this list
	 * opens straight from the fourth tab instead of from the more panel.
	 */
	private String[] arrclass = new String[] { "不限", "购物中心", "临街店铺", "摊位/柜台",
			"写字楼底商", "住宅底商", "其他" };
	/**
	 * Listing rows shown by MyBaeseaDapter. A new page-1 query clears it once rows arrive, and
	 * scroll loading appends to it.
	 */
	private List<HouseErshouInfo> dataHouse = new ArrayList<HouseErshouInfo>();
	/**
	 * Area entries from the zone-list reply, indexed by datazonenum. The area tab requests them
	 * only while this list is empty.
	 */
	private List<NewHouseInfo> datazone = new ArrayList<NewHouseInfo>();
	public LocationClient mLocationClient = null;
	/**
	 * Stops mLocationClient as soon as a coordinate is delivered, so only one fix is handled; the
	 * content callback ignores its text.
	 */
	public MyLocationListenner myListener = new MyLocationListenner() {

		@Override
		public void setCoordinate(double longitude, double latitude) {
			mLocationClient.stop();

		}

		@Override
		public void setContent(String content) {

		}
	};
	private MyHandler handler = new MyHandler(this);

	/**
	 * Holds the fragment through a WeakReference so a pending reply does not keep a destroyed
	 * fragment alive. Replies are dropped once the reference is cleared or exit is false.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MakeoverFragment> ref;

		public MyHandler(MakeoverFragment activity) {
			ref = new WeakReference<MakeoverFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			String result = null;
			MakeoverFragment activity = ref.get();
			// Any reply, success or failure, ends the wait: the refresh header and progress dialog
			// close, and both request gates reopen so the next tap or scroll can send again.
			if (activity != null && activity.exit) {
				activity.newflatlist.stopRefresh();
				activity.pdDialog.dismiss();
				activity.request = true;
				activity.tazone=true;
				switch (msg.what) {

				case 0:
					// A reply to the search-driven reload, which set listLoadState to 2, restores
					// state 1 and hides the loading layout.
					if (listLoadState != 1) {
						listLoadState = 1;
						activity.load_layout_newflat.setVisibility(View.GONE);
					}
					// Clearing loadingMore here means a later failure will not roll Page back for
					// a page that already arrived.
					activity.loadingMore = false;
					result = (String) msg.obj;
					activity.parsernewspage(result);
					break;

				case 1:
					result = (String) msg.obj;
					activity.parsernewszone(result);
					break;
				case -2:
					Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					// On failure the pending replace is cancelled. A failed load-more also undoes
					// its Page++, so the next scroll asks for the same page again; for example,
					// after pages 1 and 2 have loaded, a failed request for page 3 leaves Page at
					// 2.
					activity.onLoada=false;
					if (activity.loadingMore) {
						activity.loadingMore = false;
						activity.Page--;
					}
					// The fault layout with its retry tap appears only when no page with rows has
					// ever arrived. Once rows exist, the toast alone reports the error.
					if (activity.dataHouse.size() == 0 && activity.onedown) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat
								.setVisibility(View.VISIBLE);
					}
					break;
				// Same handling as -2, differing only in the toast text.
				case -1:
					Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					activity.onLoada=false;
					if (activity.loadingMore) {
						activity.loadingMore = false;
						activity.Page--;
					}
					if (activity.dataHouse.size() == 0 && activity.onedown) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat
								.setVisibility(View.VISIBLE);
					}
					break;

				default:
					break;
				}
			}
		}
	}

	private int filtrate = -1;// 1区域 2价格 3行业 4更多 5面积 6分类 7装修 8状态
	/**
	 * True until a page with at least one row arrives. parsernewspage uses it to choose between
	 * the first-load hint and the no-match hint, and the error paths use it to decide whether to
	 * show the retry layout.
	 */
	private boolean onedown = true;
	/**
	 * onedown1 to onedown4 belong to the area, price, industry and agent-mode category filters.
	 * While one is true, reselecting the same row still sends a request; a successful page for
	 * that filter sets it false.
	 */
	private boolean onedown1 = true;
	private boolean onedown2 = true;
	private boolean onedown3 = true;
	private boolean onedown4 = true;
	/**
	 * Cleared when the area list is requested and reopened by MyHandler on any reply, so repeated
	 * taps on the area tab send a single request.
	 */
	private boolean tazone = true;// 是否加载请求
	/**
	 * Reset to false at the start of each onClick. Only the share-target buttons set it back to
	 * true, and that is what starts the share intent at the end of onClick.
	 */
	private boolean shareflag = true;// 是否分享
	Dialog dialog = null;
	private View shareview = null;
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	private String sharename;
	/**
	 * Sent as pageSize in every list request.
	 */
	private int PAGESIZE = 10;
	/**
	 * 1-based page number sent as curPage. Each new query resets it to 1, and the scroll listener
	 * increments it.
	 */
	private int Page = 1;
	// True while a load-more request from the scroll listener awaits its reply.
	private boolean loadingMore = false;
	/**
	 * When true, the next successful page replaces dataHouse instead of being appended to it. Each
	 * new query sets it, and parsernewspage or the error paths clear it.
	 */
	private boolean onLoada = false;
	/**
	 * Whether more pages may remain; the scroll listener loads only while this and request are
	 * both true.
	 */
	private boolean falsepun = true;
	/**
	 * Gate for list requests: set false just before a request is sent, and set true by MyHandler
	 * when any reply arrives.
	 */
	private boolean request = true;
	/**
	 * Every filter change, refresh and more-panel confirm clears this. Only the initial intent
	 * value and a search result travel with scroll loads and retries.
	 */
	private String keystr = "";// 搜索条件
	/**
	 * Set false in onDestroy; MyHandler ignores replies while it is false.
	 */
	private boolean exit = true;

	private TextView tv_line;
	private View footView;
	private TextView textView_shaixuan_tishi, textView_newflat_tishi;
	private View black_beijing;
	
	/**
	 * Pending messages are removed first so no reply is handled during teardown; exit and the
	 * image cache are dealt with after the superclass call.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
		mImageFetcher.clearCache();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pdDialog=new MyProgressDialog(getActivity());
		exit = true;
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				getActivity(), "images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			zjid = intent.getIntExtra("agentzjid", 0);
			zjusername = intent.getStringExtra("agentusername");
			keystr = intent.getStringExtra("key_str");
			if (Utils.isNullOrEmpty(zjusername)) {
				zjusername = "";
			}
			if (Utils.isNullOrEmpty(keystr)) {
				keystr = "";
			}
		}
		// Fires a standalone request with a SocketManager2 that has no handler, so its reply is
		// not processed here.
		new SocketManager2(null).request(TongjiTool.Times(getActivity(),2,TongjiTool.postHouseZhuanrang,0),-10);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.rentout_seek_fragment, container, false);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setVisibility(View.VISIBLE);
		btn_map.setBackgroundResource(R.drawable.btn_edit);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.search_select);
		btn_search.setVisibility(View.VISIBLE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("店铺转让");
		btn_search_shouse = (ImageView) view
				.findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.GONE);

		textView_newflats_terr = (TextView) view
				.findViewById(R.id.textView_newflats_terr);

		textView_newflats_cost = (TextView) view
				.findViewById(R.id.textView_newflats_cost);
		textView_newflats_cost.setText("价格");
		textView_newflats_default = (TextView) view
				.findViewById(R.id.textView_newflats_default);
		textView_newflats_default.setText("行业");
		textView_newflats_more = (TextView) view
				.findViewById(R.id.textView_newflats_more);
		// In agent mode the fourth tab is relabelled for the category list; otherwise it keeps its
		// layout text and opens the more panel.
		if (!(zjid == 0 && zjusername.equals(""))) {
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
		// Makes the dim layer behind open popups roughly half transparent (alpha 125 of 255); it
		// stays hidden until a popup opens.
		black_beijing.getBackground().setAlpha(125);
		black_beijing.setVisibility(View.GONE);
		adapter = new MyBaeseaDapter();
		newflatlist = (XListView) view
				.findViewById(R.id.list_zhuti_rentout);
		newflatlist.setPullLoadEnable(true);
		// The footer is added before setAdapter; addFootView adds it only if the list has none.
		addFootView();
		newflatlist.setAdapter(adapter);
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		textView_newflats_terr.setOnClickListener(this);
		textView_newflats_cost.setOnClickListener(this);
		textView_newflats_default.setOnClickListener(this);
		textView_newflats_more.setOnClickListener(this);

		cityId = new PublicUtils(getActivity()).getCityId();
		Page = 1;
		manager2 = new SocketManager2(handler);
		// Closes the request gate before the first load so taps, scrolls and refreshes wait for
		// its reply.
		request = false;
		manager2.request(creatParamsQian(0, 0, 0, 0, 0, 0, 0, keystr), 0);
		// A retry tap on the fault layout swaps it for the loading layout and reloads page 1 with
		// no filters, keeping only keystr.
		news_ll_fault_newflat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page = 1;
				request = false;
				manager2.request(creatParamsQian(0, 0, 0, 0, 0, 0, 0, keystr),
						0);
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT)
						.show();

			}
		});
		// Empty listeners make these views consume taps so the taps do not reach the list beneath.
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
		// Loads the next page when scrolling stops with the last position of the list visible.
		newflatlist.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// 当不滚动时
				if (arg1 == OnScrollListener.SCROLL_STATE_IDLE) {

					// 判断是否滚动到底部
					if (arg0.getLastVisiblePosition() == arg0.getCount() - 1) {
						// 加载更多功能的代码
						if (request && falsepun) {
							// Closing the gate first stops a second idle event from sending a
							// duplicate request. The footer switches to its loading state, and
							// loadingMore lets a failure undo the Page++.
							request = false;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.VISIBLE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.GONE);
							Page++;
							loadingMore = true;
							// Area index 0 sends area id 0, and industry index 0 sends trade 0;
							// other indexes send the area entry's ID and the industry index.
							if (datazonenum == 0) {
								if (arrmorennum == 0) {
									manager2.request(creatParamsQian(0,
											arrPricenum, 0, classnum1,
											classnum2, classnum3, classnum4,
											keystr), 0);
								} else {
									manager2.request(creatParamsQian(
											arrmorennum, arrPricenum, 0,
											classnum1, classnum2, classnum3,
											classnum4, keystr), 0);
								}
							} else {
								if (arrmorennum == 0) {
									manager2.request(creatParamsQian(
											0,
											arrPricenum,
											datazone.get(datazonenum).getID(),
											classnum1, classnum2, classnum3,
											classnum4, keystr), 0);
								} else {
									manager2.request(creatParamsQian(
											arrmorennum,
											arrPricenum,
											datazone.get(datazonenum).getID(),
											classnum1, classnum2, classnum3,
											classnum4, keystr), 0);
								}

							}

						}
					}

				}

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});
		newflatlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Position 0 is the list header and position dataHouse.size() + 1 is the footer,
				// so tapping position 1 opens dataHouse.get(0).
				if (position != 0
						&& position != dataHouse.size() + 1) {
					// Opens the detail screen through HousemainActivity with the listing ID and
					// image URL as extras.
					Intent rentoutIntent = new Intent(getActivity(), HousemainActivity.class);
					rentoutIntent.putExtra("what", HousemainActivity.MAKEOVERINFO);
					rentoutIntent.putExtra(MakeoverInfoFragment.ESFID, dataHouse.get(
							position - 1).getID());
					rentoutIntent.putExtra("imageUrl", dataHouse.get(
							position - 1).getImage().toString());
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
		if (requestCode == 200 && resultCode == 1000) {
			String strkey = data.getStringExtra("key_str");
			// The search result is dropped while another list request is pending.
			if (request) {

				falsepun = true;
				onLoada = true;
				load_layout_newflat.setVisibility(View.VISIBLE);
				// Clears the rows and shows the loading layout. Resetting onedown makes an empty
				// result show the first-load hint rather than the no-match hint, and listLoadState
				// 2 makes the reply hide the loading layout.
				dataHouse.clear();
				adapter.notifyDataSetChanged();
				onedown = true;
				listLoadState = 2;
				request = false;
				onLoad();
				keystr = strkey;
				Page = 1;
				if (datazonenum == 0) {
					if (arrmorennum == 0) {
						manager2.request(creatParamsQian(0, arrPricenum, 0,
								classnum1, classnum2, classnum3, classnum4,
								keystr), 0);
					} else {
						manager2.request(creatParamsQian(arrmorennum,
								arrPricenum, 0, classnum1, classnum2,
								classnum3, classnum4, keystr), 0);

					}
				} else {
					if (arrmorennum == 0) {
						manager2.request(creatParamsQian(0, arrPricenum,
								datazone.get(datazonenum).getID(), classnum1,
								classnum2, classnum3, classnum4, keystr), 0);
					} else {
						manager2.request(creatParamsQian(arrmorennum,
								arrPricenum, datazone.get(datazonenum).getID(),
								classnum1, classnum2, classnum3, classnum4,
								keystr), 0);
					}

				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		shareflag = false;
		switch (v.getId()) {
		case R.id.textView_newflats_terr:// 区域
			filtrate = 1;
			// The area list is fetched on the first tap. Its reply opens the popup if filtrate is
			// still 1, and while the fetch is pending further taps do nothing.
			if (datazone.size() == 0) {
				if (tazone) {
					pdDialog.show();
					tazone = false;
					manager2.request(creatParamsQian(), 1);
				}

			} else {
				getpopview();
			}
			break;
		case R.id.textView_newflats_default:// 行业
			filtrate = 3;
			getpopview();
			break;
		case R.id.textView_newflats_cost:// 价格
			filtrate = 2;
			getpopview();
			break;
		case R.id.textView_newflats_more:// 更多

			// Without agent data the tab opens the multi-option more panel; with agent data it
			// opens the category list directly as filtrate 6.
			if (zjid == 0 && zjusername.equals("")) {
				filtrate = 4;
				getpopmore();
			} else {
				filtrate = 6;
				getpopview();
			}

			break;

		case R.id.btn_search:
			Intent keyintent = new Intent(getActivity(), HousemainActivity.class);
			keyintent.putExtra("what",HousemainActivity.KEYWORD);
			keyintent.putExtra(KeyWordFragment.SHARETYPE, "MakeoverFragment");
			// Request code 200 is matched in onActivityResult.
			startActivityForResult(keyintent, 200);
			break;
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.btn_map:
			Intent intent=new Intent(getActivity(),InfoListFragment.class);
			intent.putExtra(InfoListFragment.RELEATYPE, 3);
			startActivity(intent);
			break;
		// Share buttons only record the target name and close the share dialog; the share intent
		// itself is started after the switch.
		case R.id.imageView_share_2:// 微博
			sharename = "新浪微博";
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_5:// 朋友圈
			sharename = WechatMoments.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_4:// 微信
			sharename = Wechat.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_3:// qq空间
			sharename = QZone.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_6:// qq

			sharename = QQ.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.button_share_abolish:
			dialog.dismiss();
			break;
		default:
			break;
		}
		// Shares a fixed city-name blurb and the city URL. The image is taken from the first
		// listing whose image string is non-empty, or "" when none has one; with no rows loaded it
		// shows a toast instead.
		if (shareflag) {
			if (dataHouse.size() > 0) {
				String cityname = new PublicUtils(getActivity()).getCityName();
				Intent intent = new Intent(getActivity(), ShareActivity.class);
				intent.putExtra(ShareActivity.SHARENAME, sharename);
				intent.putExtra(ShareActivity.NEWSTITLE, cityname
						+ "二手房店铺转让信息大全，手机找房子就是这么简单，小伙伴们快去看看吧~");
				intent.putExtra(ShareActivity.SHAREURL,
						"http://"+new PublicUtils(getActivity()).getCityUrl()+"/post/fangwu/chudui/");
				String mages = "";
				for (int i = 0; i < dataHouse.size(); i++) {
					if(dataHouse.get(i).getImage().length() > 0){
						mages = dataHouse.get(i).getImage();
						break;
					}
				}
				intent.putExtra(ShareActivity.SHAREIMGURL, mages);
				intent.putExtra(ShareActivity.SHAREINTRO, cityname
						+ "二手房店铺转让信息大全，手机找房子就是这么简单，小伙伴们快去看看吧~");
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "店铺转让数据加载中...",
						Toast.LENGTH_LONG).show();
			}
		
		}
	}

	TextView textView_item_shai1, textView_item_shai2, textView_item_shai3,
			textView_item_shai4;

	/**
	 * Builds a new dropdown over tv_line that lists the options for the current filtrate,
	 * highlights the stored choice, and turns the matching tab arrow upward while it is open.
	 */
	private void getpopview() {
		View username = LayoutInflater.from(getActivity()).inflate(
				R.layout.popview, null);

		shaixuanAdapter = new MyshaixuanAdapter(); // 实例化listview,加载adapter适配器
		ListView listviewdia = (ListView) username
				.findViewById(R.id.table_list);
		listviewdia.setAdapter(shaixuanAdapter); // 使用自定义适配器
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
		// Sub-lists of the more panel (filtrate 5 to 8) get 60% of the screen height. In non-agent
		// mode the more panel is closed while the sub-list is open, and the dismiss listener
		// reopens it.
		if (filtrate == 5 || filtrate == 6 || filtrate == 7 || filtrate == 8) {
			if (zjid == 0 && zjusername.equals("")) {
				popupWindow1.dismiss();
			}

			Drawable drawable00 = getResources()
					.getDrawable(
			R.drawable.ic_arrow_top);
			drawable00.setBounds(0, 0,
					drawable00.getMinimumWidth(),
					drawable00.getMinimumHeight());
			textView_newflats_more.setCompoundDrawables(
null, null, drawable00, null);
			popupWindow = new PopupWindow(username, LayoutParams.MATCH_PARENT,
					(int) (CcooApp.mScreenHeight * 0.6), true);
		} else {

			popupWindow = new PopupWindow(username, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
		}

		// A background drawable is set so that outside touches and the back key dismiss the popup.
		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					// The dim layer is hidden only if the more panel is not still showing, and the
					// tab icons are set back to the down arrow.
					public void onDismiss() {
						Drawable drawable = getResources()
								.getDrawable(
										R.drawable.ic_arrow_down);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						if (popupWindow1 != null) {
							if (!popupWindow1.isShowing()) {
								black_beijing.setVisibility(View.GONE);
							}
						} else {
							black_beijing.setVisibility(View.GONE);
						}
						switch (filtrate) {
						case 1:
							Drawable drawable01 = getResources()
									.getDrawable(
											R.drawable.authroity_shaixuan_my);
							drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01
									.getMinimumHeight());
							textView_newflats_terr
									.setCompoundDrawables(null, null, drawable,
											null);

							break;
						case 2:
							Drawable drawable02 = getResources()
									.getDrawable(
											R.drawable.authroity_shaixuan_my);
							drawable02.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02
									.getMinimumHeight());
							textView_newflats_cost
									.setCompoundDrawables(null, null, drawable,
											null);

							break;
						case 3:

							Drawable drawable03 = getResources()
									.getDrawable(
											R.drawable.ic_paixu);
							drawable03.setBounds(0, 0, drawable03.getMinimumWidth(), drawable03
									.getMinimumHeight());
							textView_newflats_default
									.setCompoundDrawables(null, null, drawable,
											null);
							break;
						case 5:// 面积
						case 6:// 分类
						case 7:// 装修
						case 8:// 状态
							// In non-agent mode, closing a sub-list reopens the more panel with
							// its arrow up, so the user can keep editing options before
							// confirming.
							if (zjid == 0 && zjusername.equals("")) {
								popupWindow1.showAsDropDown(tv_line, 0, 0);
								Drawable drawable10 = getResources()
										.getDrawable(
												R.drawable.ic_arrow_top);
								drawable10.setBounds(0, 0, drawable10.getMinimumWidth(), drawable10
										.getMinimumHeight());
								black_beijing.setVisibility(View.VISIBLE);
								textView_newflats_more
										.setCompoundDrawables(null, null,
												drawable10,
												null);
							} else {

								Drawable drawable10 = getResources()
										.getDrawable(
												R.drawable.ic_paixu);
								drawable10.setBounds(0, 0, drawable10.getMinimumWidth(), drawable10
										.getMinimumHeight());
								textView_newflats_more
										.setCompoundDrawables(null, null,
												drawable,
												null);

							}
							break;
						}
					}
				});
		// Shows the popup and dims the list behind it; the tab that opened it gets the up arrow.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(tv_line, 0, 0);
			Drawable drawable = getResources()
					.getDrawable(R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			switch (filtrate) {
			case 1:
				Drawable drawable01 = getResources()
						.getDrawable(
								R.drawable.authroity_shaixuan_my);
				drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01
						.getMinimumHeight());
				textView_newflats_terr.setCompoundDrawables(null, null,
						drawable, null);

				break;
			case 2:
				Drawable drawable02 = getResources()
						.getDrawable(
								R.drawable.authroity_shaixuan_my);
				drawable02.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02
						.getMinimumHeight());
				textView_newflats_cost.setCompoundDrawables(null, null,
						drawable, null);

				break;
			case 3:

				Drawable drawable03 = getResources()
						.getDrawable(R.drawable.ic_paixu);
				drawable03.setBounds(0, 0, drawable03.getMinimumWidth(), drawable03
						.getMinimumHeight());
				textView_newflats_default.setCompoundDrawables(null, null,
						drawable, null);
				break;

			}
		} else {
			popupWindow.dismiss();
		}

	}

	// 初始化更多popview
	private void getpopmore() {

		View username = LayoutInflater.from(getActivity()).inflate(
				R.layout.popview_more1, null);
		TextView tv_sure = (TextView) username.findViewById(R.id.tv_sure);
		TextView tv_cancel = (TextView) username.findViewById(R.id.tv_cancel);
		if (popupWindow1 == null) {
			RelativeLayout rela_list_item1, rela_list_item2, rela_list_item3, rela_list_item4;
			rela_list_item1 = (RelativeLayout) username
					.findViewById(R.id.rela_list_item1);
			rela_list_item2 = (RelativeLayout) username
					.findViewById(R.id.rela_list_item2);
			rela_list_item3 = (RelativeLayout) username
					.findViewById(R.id.rela_list_item3);
			rela_list_item4 = (RelativeLayout) username
					.findViewById(R.id.rela_list_item4);
			TextView tv_item = (TextView) username
					.findViewById(R.id.listItem_textview);
			tv_item.setText("状态");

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
			popupWindow1
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						public void onDismiss() {
							Drawable drawable = getResources()
									.getDrawable(
											R.drawable.ic_arrow_down);
							drawable.setBounds(0, 0, drawable
									.getMinimumWidth(), drawable
									.getMinimumHeight());
							black_beijing.setVisibility(View.GONE);
							textView_newflats_more
									.setCompoundDrawables(null, null,
											drawable,
											null);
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

		// Each call toggles the panel: it shows it with the up arrow, or dismisses it if it is
		// already open.
		if (!popupWindow1.isShowing()) {
			popupWindow1.showAsDropDown(tv_line, 0, 0);
			Drawable drawable = getResources()
					.getDrawable(R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			textView_newflats_more.setCompoundDrawables(null, null, drawable,
					null);
		} else {
			popupWindow1.dismiss();
		}
		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm sends page 1 with every stored filter and an empty keyword if no request
				// is pending; the panel closes either way.
				if (request) {
					pdDialog.show();
					falsepun = true;
					onLoada = true;
					request = false;
					Page = 1;
					keystr = "";
					if (datazonenum == 0) {
						if (arrmorennum == 0) {
							manager2.request(creatParamsQian(0, arrPricenum,
									0, classnum1, classnum2, classnum3,
									classnum4, ""), 0);
						} else {
							manager2.request(creatParamsQian(arrmorennum,
									arrPricenum, 0, classnum1, classnum2,
									classnum3, classnum4, ""), 0);
						}
					} else {
						if (arrmorennum == 0) {
							manager2.request(creatParamsQian(
									0,
									arrPricenum,
									datazone.get(datazonenum).getID(),
									classnum1, classnum2, classnum3,
									classnum4, ""), 0);
						} else {
							manager2.request(creatParamsQian(
									arrmorennum,
									arrPricenum,
									datazone.get(datazonenum).getID(),
									classnum1, classnum2, classnum3,
									classnum4, ""), 0);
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
	 * Adapter over dataHouse for the main list; it reuses row views through the holder kept in
	 * each view's tag.
	 */
	class MyBaeseaDapter extends BaseAdapter {

		@Override
		public int getCount() {

			return dataHouse.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataHouse.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			myhoder hoder;
			if (convertView == null) {
				hoder = new myhoder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_rentout_fragmen, arg2, false);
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
				convertView.setTag(hoder);
			} else {
				hoder = (myhoder) convertView.getTag();
			}
			// Screens reported as at least 720 wide get larger title and detail text.
			if (CcooApp.mScreenWidth >= 720) {
				hoder.textView_exchang_title.setTextSize(16);
				hoder.textView_exchang_idds.setTextSize(14);
			}
			mImageFetcher.loadImage(dataHouse.get(position).getImage().toString(),
					hoder.imageView_exchang_pic);
			hoder.textView_exchang_title.setText(dataHouse.get(position).getTitle());
			// Joins the non-empty fields: area with ㎡, decoration after '-', then category and
			// industry after '/'. For example, area 50, decoration D and category C give 50㎡-D/C,
			// and with area 0 the text starts at D.
			StringBuffer sBuffer = new StringBuffer();
			if(dataHouse.get(position).getProportion()!=0){
				sBuffer.append(dataHouse.get(position).getProportion()+"㎡");
			}
			if(dataHouse.get(position).getDecorate().length()>0){
				if(sBuffer.length()>0){
					sBuffer.append("-"+dataHouse.get(position).getDecorate());
				}else{
					sBuffer.append(dataHouse.get(position).getDecorate());
				}
			}
			if(dataHouse.get(position).getHClass().length()>0){
				if(sBuffer.length()>0){
					sBuffer.append("/"+dataHouse.get(position).getHClass());
				}else{
					sBuffer.append(dataHouse.get(position).getHClass());
				}
			}
			if(dataHouse.get(position).getTrade().length()>0){
				if(sBuffer.length()>0){
					sBuffer.append("/"+dataHouse.get(position).getTrade());
				}else{
					sBuffer.append(dataHouse.get(position).getTrade());	
				}
			}
			hoder.textView_exchang_idds.setText(sBuffer);
			hoder.textView_exchang_map.setText("");
			// Shows only the text before the first space of the update time, so a value "X Y"
			// shows "X".
			hoder.textView_exchang_time.setText(dataHouse.get(position).getUpTime().split(" ")[0]);
			// A price of 0 shows the negotiable label; any other price is shown with the 万 suffix
			// appended.
			if (dataHouse.get(position).getPrice() != 0) {
				String s = dataHouse.get(position).getPrice() + "";
				if (s.endsWith(".0")) {
					hoder.textView_exxchang_price
							.setText(dataHouse.get(position).getPrice()
									+ "万");
				} else {
					hoder.textView_exxchang_price.setText(dataHouse.get(position).getPrice()
							+ "万");
				}
			} else {
				hoder.textView_exxchang_price.setText("面议");
			}

			return convertView;
		}
	}

	private class myhoder {
		ImageView imageView_exchang_pic;
		TextView textView_exchang_title, textView_exchang_idds,
				textView_exxchang_price, textView_exchang_time,
				textView_exchang_map;
	}

	/**
	 * Serves the option rows for the popup chosen by filtrate; filtrate 4 and unknown values give
	 * zero rows. A row click closes the popup and either stores the choice or sends a new page-1
	 * request.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int po = 0;
			switch (filtrate) {
			case 2:
				po = arrPrice.length;
				break;
			case 3:
				po = fwhangye.length;
				break;
			case 1:
				po = datazone.size();
				break;
			case 5:
				po = HouseProportion.length;
				break;
			case 6:
				po = arrclass.length;
				break;
			case 7:
				po = fwDecorate.length;
				break;
			case 8:
				po = fwlouc.length;
				break;
			}
			return po;
		}

		@Override
		public Object getItem(int arg0) {
			return "";
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			myhodder hoder;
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
			final int popo = position;
			switch (filtrate) {
			case 2:
				hoder.listItem.setText(arrPrice[position]);
				posi = arrPricenum;
				break;
			case 3:
				hoder.listItem.setText(fwhangye[position]);
				posi = arrmorennum;
				break;
			case 1:
				hoder.listItem.setText(datazone.get(position).getZoneName());
				posi = datazonenum;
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
			}
			// The row matching the stored selection gets a white background and the check label;
			// every other row gets the lighter grey background.
			if (position == posi) {
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				hoder.imageview_label.setVisibility(View.VISIBLE);
			} else {
				hoder.rela_list_item.setBackgroundColor(getResources()
						.getColor(R.color.white_lower01));
				hoder.imageview_label.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();

					switch (filtrate) {
					case 1:
						// Sends only when the gate is open and the row differs from the current
						// choice, or when it is the same row while onedown1 shows that no page has
						// loaded for this filter yet.
						if (request && datazonenum != popo
								|| request && datazonenum == popo && onedown1) {
							pdDialog.show();
							onedown1 = true;

							datazonenum = popo;
							if (popo == 0) {
								textView_newflats_terr.setText("区域");
							} else {
								textView_newflats_terr.setText(datazone.get(
										datazonenum).getZoneName());
							}
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystr = "";
							manager2.request(creatParamsQian(
									arrmorennum,
									arrPricenum,
									datazone.get(datazonenum).getID(),
									classnum1, classnum2, classnum3,
									classnum4, ""), 0);
						}
						break;
					case 2:
						// Same gate as the area case, using arrPricenum and onedown2; index 0
						// restores the tab's default label.
						if (request && arrPricenum != popo
								|| request && arrPricenum == popo && onedown2) {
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
									manager2.request(
											creatParamsQian(0, arrPricenum, 0,
													classnum1, classnum2,
													classnum3, classnum4, ""),
											0);
								} else {
									manager2.request(
											creatParamsQian(arrmorennum,
													arrPricenum, 0, classnum1,
													classnum2, classnum3,
													classnum4, ""), 0);
								}
							} else {
								if (arrmorennum == 0) {
									manager2.request(
											creatParamsQian(
													0,
													arrPricenum,
													datazone.get(datazonenum)
															.getID(),
													classnum1, classnum2,
													classnum3, classnum4, ""),
											0);
								} else {
									manager2.request(
											creatParamsQian(
													arrmorennum,
													arrPricenum,
													datazone.get(datazonenum)
															.getID(),
													classnum1, classnum2,
													classnum3, classnum4, ""),
											0);
								}

							}
						}
						break;
					case 3:
						// Same gate using arrmorennum and onedown3. The chosen index is passed as
						// trade even when it is 0.
						if (request && arrmorennum != popo
								|| request && arrmorennum == popo && onedown3) {
							pdDialog.show();

							onedown3 = true;
							arrmorennum = popo;
							if (popo == 0) {
								textView_newflats_default.setText("行业");
							} else {
								textView_newflats_default
										.setText(fwhangye[popo]);
							}

							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystr = "";
							if (datazonenum == 0) {
								manager2.request(creatParamsQian(arrmorennum,
										arrPricenum, 0, classnum1, classnum2,
										classnum3, classnum4, ""), 0);
							} else {
								manager2.request(
										creatParamsQian(
												arrmorennum,
												arrPricenum,
												datazone.get(datazonenum)
														.getID(), classnum1,
												classnum2, classnum3,
												classnum4, ""), 0);

							}

						}
						break;
					// Sub-options only store the index and update the more panel's label; the
					// request waits for tv_sure.
					case 5:// 面积
						classnum1 = popo;
						textView_item_shai1
								.setText(HouseProportion[classnum1]);

						break;
					case 6:// 分类
						// In non-agent mode the category is stored like the other sub-options; in
						// agent mode it is a direct tab, so it follows the gated reload used by
						// price, with onedown4.
						if (zjid == 0 && zjusername.equals("")) {
							classnum2 = popo;
							textView_item_shai2.setText(arrclass[classnum2]);
						} else {
							if (request && classnum2 != popo || request
									&& classnum2 == popo && onedown4) {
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
										manager2.request(
												creatParamsQian(0,
														arrPricenum, 0,
														classnum1, classnum2,
														classnum3, classnum4,
														""), 0);
									} else {
										manager2.request(
												creatParamsQian(arrmorennum,
														arrPricenum, 0,
														classnum1, classnum2,
														classnum3, classnum4,
														""), 0);
									}
								} else {
									if (arrmorennum == 0) {
										manager2.request(
												creatParamsQian(
														0,
														arrPricenum,
														datazone.get(
																datazonenum)
																.getID(),
														classnum1, classnum2,
														classnum3, classnum4,
														""), 0);
									} else {
										manager2.request(
												creatParamsQian(
														arrmorennum,
														arrPricenum,
														datazone.get(
																datazonenum)
																.getID(),
														classnum1, classnum2,
														classnum3, classnum4,
														""), 0);
									}

								}
							}
						}
						break;
					case 7:// 装修
						classnum3 = popo;
						textView_item_shai3.setText(fwDecorate[classnum3]);
						break;
					case 8:// 状态
						classnum4 = popo;
						textView_item_shai4.setText(fwlouc[classnum4]);
						break;
					}

				}
			});
			return convertView;
		}
	}

	private class myhodder {
		TextView listItem;
		RelativeLayout rela_list_item;
		ImageView imageview_label;

	}

	/**
	 * Appends the area entries from a code-1000 reply and opens the area popup if that tab is
	 * still active. A total of one entry or fewer shows the no-areas toast instead.
	 */
	private void parsernewszone(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo
								.getjsonzone(picarray);
						datazone.addAll(datapic1);
						if (datazone.size() > 1) {
							if (filtrate == 1) {
								getpopview();
							}
						} else {
							Toast.makeText(getActivity(), "无区域列表",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "无区域列表", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(getActivity(), "区域列表下载失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged; the area tab can be tapped again because
				// MyHandler already reopened tazone.
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getActivity(), "区域列表下载失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Applies a list-page reply. On code 1000 it replaces or extends dataHouse, updates the footer
	 * and hints, and marks the current filter as loaded; otherwise it shows the retry layout if
	 * nothing has ever loaded.
	 */
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {

					// Setting the filter's onedown flag false stops a reselect of the same row
					// from sending again.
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
						// Clearing is deferred until rows arrive, so the old list stays on screen
						// while the request is pending.
						if (onLoada) {
							dataHouse.clear();
							onLoada = false;
						}
						List<HouseErshouInfo> datapic1 = HouseErshouInfo
								.getjsonmakeover(picarray);
						dataHouse.addAll(datapic1);
						addFootView();// 注意顺序
						adapter.notifyDataSetChanged();
						// A page shorter than PAGESIZE is taken as the last one, so scroll loading
						// stops and the "full" footer shows.
						if (datapic1.size() != PAGESIZE) {
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
						}
						if (dataHouse.size() > 0) {
							onedown = false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
							textView_newflat_tishi.setVisibility(View.GONE);
						}
					} else {
						// An empty page with rows still present marks the end of data, for example
						// exactly 10 rows followed by an empty page 2. With no rows left it shows
						// the first-load hint or, after a filter change, the no-match hint.
						if (onLoada) {
							dataHouse.clear();
						}
						onLoada = false;
						if (dataHouse.size() > 0) {
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
							falsepun = false;
						} else {
							if (onedown) {
								textView_newflat_tishi
										.setVisibility(View.VISIBLE);
							} else {
								textView_shaixuan_tishi
										.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}

						}

					}
				} else {
					// A reply code other than 1000 cancels the pending replace; the retry layout
					// appears only if no page with rows has ever arrived.
					onLoada = false;
					if (dataHouse.size() == 0 && onedown) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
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
	 * Packs the site, page, page size, filter indexes, keyword and agent fields into the JSON body
	 * for the shop-transfer list call; for example, Page 2 with price index 3 sends curPage 2 and
	 * price 3. A put failure is only logged, and the keys after it are left out.
	 */
	private String creatParamsQian(int trade, int price, int areaID,
			int proportion, int hClass, int decorate, int state, String keyWord) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("curPage", Page);
			jo.put("pageSize", PAGESIZE);
			jo.put("areaID", areaID);
			jo.put("trade", trade);
			jo.put("price", price);
			jo.put("proportion", proportion);
			jo.put("hClass", hClass);
			jo.put("decorate", decorate);
			jo.put("state", state);
			jo.put("keyWord", keyWord);
			jo.put("zjID", zjid);
			jo.put("userName", zjusername);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetShopTransferInfoList", jo);
		return params;
	}

	/**
	 * Builds the area-list request, which carries only the site id.
	 */
	private String creatParamsQian() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetNewHouseZoneList", jo);
		return params;
	}

	/**
	 * Adds footView only when the list reports no footer views, so calling it after each page does
	 * not stack footers.
	 */
	private void addFootView() {
		if (newflatlist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(
					R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}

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
					manager2.request(creatParamsQian(0, arrPricenum, 0,
							classnum1, classnum2, classnum3, classnum4, ""), 0);
				} else {
					manager2.request(creatParamsQian(arrmorennum, arrPricenum,
							0, classnum1, classnum2, classnum3, classnum4, ""),
							0);
				}
			} else {
				if (arrmorennum == 0) {
					manager2.request(
							creatParamsQian(0, arrPricenum, datazone.get(
									datazonenum).getID(), classnum1, classnum2,
									classnum3, classnum4, ""), 0);
				} else {
					manager2.request(creatParamsQian(arrmorennum, arrPricenum,
							datazone.get(datazonenum).getID(), classnum1,
							classnum2, classnum3, classnum4, ""), 0);

				}

			}
		}
	}

	@Override
	public void onLoadMore() {

	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm"); // 获取当前时间
		String date = format.format(new Date()); // 更新时间
		newflatlist.setRefreshTime(date);
	}
}
