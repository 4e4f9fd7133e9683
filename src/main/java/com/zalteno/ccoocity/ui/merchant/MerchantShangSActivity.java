/*
 * Shows one store's products as a paged list. It sends requests through SocketManager2 and narrows
 * the list with two popup filters: a two-level category filter and a sort order. onCreate reads
 * storeID, Power and key_str from the host Activity's intent. onCreateView wires the views and
 * requests page 1 with tag 0. Every reply comes back through MyHandler, which clears the in-flight
 * guards and sends tag 0 to parsernewspage and tag 2 to parsernewslei. Category and sort options
 * are fetched only when a filter header is first tapped; picking an option resets Page to 1 and
 * sets onLoada so the next reply replaces the list instead of appending.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.merchantinfo.Merchant_liebiaoInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantShangSActivity extends Fragment implements
		View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Pull-to-refresh list that shows dataHouse. XListView puts a header before the items and
	 * footView after them, so adapter position p is list position p + 1.
	 */
	private XListView newflatlist;
	private MyBaeseaDapter adapter;
	/**
	 * Built in onCreateView around handler. The int passed with each request (0 for products, 2
	 * for categories) comes back as msg.what.
	 */
	private SocketManager2 manager;
	private MyProgressDialog pdDialog;
	// 键词
	private String keystr = "";
	/**
	 * news_ll_fault_newflat is the error panel, shown only when nothing has loaded yet; tapping it
	 * retries page 1. load_layout_newflat is the first-load panel, hidden on the first reply with
	 * code 1000.
	 */
	private LinearLayout news_ll_fault_newflat, load_layout_newflat;
	/**
	 * textView_newflat_tishi is shown when the very first query returns no products.
	 */
	private TextView tv_back, tv_title, textView_newflat_tishi;
	private ImageView btn_map, btn_search, btn_search_shouse;
	/**
	 * Shared by both filter popups and replaced each time one is opened. Row click listeners
	 * dismiss whichever window is current.
	 */
	private PopupWindow popupWindow;
	/**
	 * textView_newflats_terr heads the category filter and textView_newflats_default heads the
	 * sort filter; their labels follow the committed choice. textView_shaixuan_tishi is shown when
	 * a filtered query returns nothing.
	 */
	private TextView textView_newflats_terr, textView_newflats_default,
			textView_shaixuan_tishi;
	/**
	 * Anchor the popups drop down from.
	 */
	private TextView tv_line;
	/**
	 * Sent as siteID in both request packets.
	 */
	private int cityId;
	/**
	 * Set false in onDestroy; MyHandler drops any message that arrives after that.
	 */
	private boolean exit = true;
	/**
	 * Stays true until some page yields items. Until then an empty or failed reply shows the
	 * first-load panels instead of the filter-empty hint.
	 */
	private boolean onedown = true;
	/**
	 * onedown1 and onedown2 are set true when a category or sort choice sends a query, and false
	 * once a code-1000 reply arrives while that filter was the last one tapped. While a flag is
	 * true, picking the same entry again sends the query again.
	 */
	private boolean onedown1 = true;
	private boolean onedown2 = true;
	// 筛选数据
	private int paixusum = 0;
	private MyshaixuanAdapter shaixuanAdapter;
	/**
	 * Scratch value that each popup adapter's getView overwrites with its selected index just
	 * before comparing it with the row position.
	 */
	private int posi = 0;// 设置点击条目
	// 控制列表选中条目
	private MyshaixuanAdapter1 shaixuanAdapter1;
	private MyshaixuanAdapter2 shaixuanAdapter2;
	// 一级
	private String[] leibies1;
	/**
	 * Top-level category IDs, in the same order as leibies1. Index 0 is the synthetic entry with
	 * ID 0. creatParamsQian sends leibiesid[leibie1] as class1.
	 */
	private int[] leibiesid;
	// 二级
	private String[] leibies2;
	/**
	 * One String[] of second-level names per top-level entry, indexed like leibies1, with the
	 * synthetic entry first. Its emptiness means categories are not loaded yet, both in onClick
	 * and in creatParamsQian.
	 */
	private ArrayList<String[]> list = new ArrayList<String[]>();
	/**
	 * Second-level IDs parallel to list; element 0 of each array is 0.
	 */
	private ArrayList<int[]> listid = new ArrayList<int[]>();

	/**
	 * Built-in sort labels, replaced in parsernewslei when the server sends a Category array.
	 */
	private String[] paixus = { "\u9ed8\u8ba4\u6392\u5e8f", "\u70b9\u8bc4\u6700\u591a", "\u4eba\u6c14\u6700\u65fa ", "\u8bc4\u5206\u6700\u9ad8" };
	/**
	 * Values sent as order, index-matched with paixus, so both arrays must be replaced together.
	 */
	private int[] paixusid = { 0, 1, 2, 3 };

	/**
	 * Dimming overlay set to alpha 125 of 255, shown while a popup is open.
	 */
	private View black_beijing;
	// 列表
	private List<Merchant_liebiaoInfo> dataHouse = new ArrayList<Merchant_liebiaoInfo>();

	/**
	 * Weakly bound to this fragment. onDestroy removes its queued messages and nulls the field.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * -1 before any filter tap, 1 for the category header, 2 for the sort header. Decides which
	 * popup opens after categories load, which header arrow flips, and which onedown flag a
	 * successful reply clears.
	 */
	private int filtrate = -1;// 那个筛选被点击
	// 防止乱点
	private boolean tahu = true;

	/**
	 * Top-level row highlighted in the open category popup. While browsing it can differ from
	 * leibie1 until a second-level row is picked.
	 */
	private int leibiesum1 = 0;
	/**
	 * Index of the committed second-level choice inside list.get(leibie1); 0 means no narrowing.
	 */
	private int leibiesum2 = 0;
	/**
	 * Committed top-level index used when building requests.
	 */
	private int leibie1 = 0;
	// 页数
	private int PAGESIZE = 10;
	/**
	 * One-based page sent as curPage. On failure it is stepped back when above 1, so the next
	 * scroll asks for the same page.
	 */
	private int Page = 1;
	/**
	 * Footer holding ll_load (loading row) and tv_full (end-of-list row); paging code toggles
	 * these two.
	 */
	private View footView;
	// 控制下拉上啦
	private boolean onLoada = false;

	// 是否还可以上拉加载更多
	private boolean falsepun = true;

	/**
	 * True while no product request is pending. Cleared before each list request and set back by
	 * MyHandler on any message, so taps and scrolls cannot start overlapping list loads.
	 */
	private boolean request = true;// 防止乱点3

	/**
	 * Loads product thumbnails for rows; its cache is cleared in onDestroy.
	 */
	private ImageFetcher mImageFetcher;
	/**
	 * Store whose products are listed: sent in both packets, built into the share URL and passed
	 * on to the detail screen. It is 0 when the intent lacks it.
	 */
	private int storeID;
	/**
	 * Read from the intent and only passed on to the detail screen.
	 */
	private int Power;
	private int mImageThumbSize;

	/**
	 * Pending handler messages are removed first and exit is cleared, so a late network reply
	 * never touches views of a destroyed fragment.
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

	/**
	 * Extras come from the host Activity's intent, not from fragment arguments. Missing numbers
	 * default to 0, and a null or empty key_str becomes an empty string.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pdDialog = new MyProgressDialog(getActivity());

		shareTool = new ShareDialogTool(getActivity(), getActivity(), 247, 0);

		exit = true;
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		// The fetcher is configured here, before any row can ask it for an image.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(),
				"images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);
		// 获取其它界面传过来数据
		Intent intent = getActivity().getIntent();
		if (intent != null) {// 判断数据是否为空
			keystr = intent.getStringExtra("key_str");
			storeID = intent.getIntExtra("storeID", 0);
			Power = intent.getIntExtra("Power", 0);
			if (Utils.isNullOrEmpty(keystr)) {
				keystr = "";
			}

		}
	}

	/**
	 * Setup order matters: adapter and footer are attached before data arrives, and manager is
	 * created from the already-initialised handler before the first page-1 request goes out with
	 * tag 0.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.merchant_shang_activity, container, false);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setVisibility(View.GONE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("\u5546\u54c1\u5217\u8868");
		btn_search_shouse = (ImageView) view
				.findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.GONE);
		textView_newflats_terr = (TextView) view
				.findViewById(R.id.textView_newflats_terr);
		textView_newflats_default = (TextView) view
				.findViewById(R.id.textView_newflats_default);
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
		// Mutates the overlay's background drawable so it dims the list at roughly half opacity.
		black_beijing.getBackground().setAlpha(125);
		black_beijing.setVisibility(View.GONE);
		adapter = new MyBaeseaDapter();
		newflatlist = (XListView) view.findViewById(R.id.list_zhuti_rentout);
		newflatlist.setPullLoadEnable(true);
		// On older Android versions a footer must be added before setAdapter, so this call stays
		// ahead of the next line.
		addFootView();
		newflatlist.setAdapter(adapter);
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search_shouse.setOnClickListener(this);
		textView_newflats_terr.setOnClickListener(this);
		textView_newflats_default.setOnClickListener(this);
		cityId = new PublicUtils(getActivity()).getCityId();
		Page = 1;
		manager = new SocketManager2(handler);
		manager.request(creatParamsQian(), 0);

		news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry swaps the error panel back to the loading panel and asks for page 1 again.
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page = 1;
				manager.request(creatParamsQian(), 0);
				Toast.makeText(getActivity(), "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u540e...",
						Toast.LENGTH_SHORT).show();
			}
		});

		// Empty listeners make these panels clickable, so taps on them are consumed there.
		load_layout_newflat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		textView_newflat_tishi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		newflatlist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when scrolling stops with the footer in view. It loads more only if no
				// request is pending and the last page was full.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {

					if (request == true && falsepun == true) {
						request = false;
						footView.findViewById(R.id.ll_load).setVisibility(
								View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(
								View.GONE);
						// Next page is the number of pages already held plus one. With 20 items
						// and PAGESIZE 10: (20 + 9) / 10 + 1 = 3.
						Page = (dataHouse.size() + PAGESIZE - 1) / PAGESIZE + 1;
						manager.request(creatParamsQian(), 0);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		newflatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header and dataHouse.size() + 1 is the footer, so only item
				// rows open details. With 3 items, positions 1 to 3 map to dataHouse indexes 0 to
				// 2.
				if (position != 0
						&& position != dataHouse.size() + 1) {
					Intent intentfw = new Intent(getActivity(),
							MymerchActivity.class);
					intentfw.putExtra("what", MymerchActivity.SHANGPINGINFO);
					intentfw.putExtra(MerchantInfoFragment.ESFID, dataHouse
							.get(position - 1).getProID());
					intentfw.putExtra("Power", Power);
					intentfw.putExtra("storeID", storeID);
					startActivity(intentfw);
				}

			}
		});

		newflatlist.setXListViewListener(this);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reply from the keyword screen started with request code 220. The keyword is kept, the
		// list is marked for replacement and page 1 is requested. This is ignored while another
		// request is pending.
		if (requestCode == 220 && resultCode == 1000) {
			String strkey = data.getStringExtra("key_str");
			if (request == true) {
				keystr = strkey;
				falsepun = true;// 重新允许上拉加载
				onLoada = true;
				pdDialog.show();
				request = false;
				onLoad();
				Page = 1;
				manager.request(creatParamsQian(), 0);
			}
		}
	}

	/**
	 * Both filter headers need the category reply, since it also carries the sort options. If list
	 * is still empty, a tag 2 request goes out, guarded by tahu so repeated taps send once;
	 * parsernewslei then opens the popup named by filtrate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_newflats_terr:
			filtrate = 1;
			if (list.size() == 0) {
				if (tahu == true) {
					pdDialog.show();
					tahu = false;
					manager.request(creatParamsQian1(), 2);
				}
				return;
			}
			getpopviewer();
			break;
		case R.id.textView_newflats_default:
			filtrate = 2;
			if (list.size() == 0) {
				if (tahu == true) {
					pdDialog.show();
					tahu = false;
					manager.request(creatParamsQian1(), 2);
				}
				return;
			}
			getpopview();
			break;
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.btn_map:

			// Sharing is offered only after some products have loaded. Title and body use the city
			// name plus fixed text, and the link is built from the city URL and storeID.
			if (dataHouse.size() > 0) {

				String sharetitle = new PublicUtils(
						getActivity().getApplicationContext()).getCityName()
						+ "\u5546\u5bb6\u4fe1\u606f\u5927\u5168\uff0c\u624b\u673a\u627e\u5546\u5bb6\u5c31\u662f\u8fd9\u4e48\u7b80\u5355\uff0c\u5c0f\u4f19\u4f34\u4eec\u5feb\u53bb\u770b\u770b\u5427~";
				String shareurl = "http://"
						+ new PublicUtils(getActivity()
								.getApplicationContext()).getCityUrl()
						+ "/store/shop/productlist.aspx?id="
						+ storeID;
				String shareimgurl = "";
				String sharecon = new PublicUtils(getActivity()
						.getApplicationContext()).getCityName()
						+ "\u5546\u5bb6\u4fe1\u606f\u5927\u5168\uff0c\u624b\u673a\u627e\u5546\u5bb6\u5c31\u662f\u8fd9\u4e48\u7b80\u5355\uff0c\u5c0f\u4f19\u4f34\u4eec\u5feb\u53bb\u770b\u770b\u5427~";
				shareTool.show(sharetitle, shareurl, shareimgurl, sharecon);
			} else {
				Toast.makeText(getActivity(), "\u6570\u636e\u4e0b\u8f7d\u4e2d\u8bf7\u7a0d\u540e", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		case R.id.btn_search_shouse:
			// Opened for a result so the chosen keyword returns through onActivityResult under
			// code 220.
			Intent keyintent = new Intent(getActivity(), HousemainActivity.class);
			keyintent.putExtra("what", HousemainActivity.KEYWORD);
			keyintent.putExtra(KeyWordFragment.SHARETYPE, "MerchantShangSActivity");
			startActivityForResult(keyintent, 220);

			break;
		default:
			break;

		}
	}

	// 获取一级二级类别列表封包
	private String creatParamsQian1() {
		// Category packet carries only storeID and siteID. A JSONException is just printed and the
		// packet is still built from whatever keys were set.
		JSONObject jo = new JSONObject();
		try {
			jo.put("storeID", storeID);
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetProductKindList", jo);
		return params;
	}

	/**
	 * Sort popup. A new adapter and window are built on each call, and the ListView's height is
	 * fixed from its children so WRAP_CONTENT fits every option. The overlay and the up arrow show
	 * while it is open, and the dismiss listener restores both.
	 */
	private void getpopview() {
		View username = LayoutInflater.from(getActivity()).inflate(
				R.layout.popview, null);
		shaixuanAdapter = new MyshaixuanAdapter();
		ListView listviewdia = (ListView) username
				.findViewById(R.id.table_list);
		listviewdia.setAdapter(shaixuanAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);

		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);

		// A non-null background lets touches outside close the window on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				black_beijing.setVisibility(View.GONE);
				switch (filtrate) {
				case 2:
					textView_newflats_default.setCompoundDrawables(null, null,
							drawable, null);
					break;
				default:
					break;
				}

			}
		});
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(tv_line, 0, 0);

			Drawable drawable = getResources().getDrawable(
					R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);

			switch (filtrate) {

			case 2:
				textView_newflats_default.setCompoundDrawables(null, null,
						drawable, null);
				break;
			default:
				break;
			}

		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Category popup. It starts browsing from the committed leibie1, discarding any browsing left
	 * over from the last opening, and shows no second-level rows while the top choice is index 0.
	 */
	private void getpopviewer() {
		leibiesum1 = leibie1;
		if (leibie1 == 0) {
			leibies2 = new String[0];// 展示第二个筛选类别
		} else {
			leibies2 = list.get(leibie1);// 展示第二个筛选类别
		}

		View username = LayoutInflater.from(getActivity()).inflate(
				R.layout.yellow_popview, null);
		shaixuanAdapter1 = new MyshaixuanAdapter1();
		shaixuanAdapter2 = new MyshaixuanAdapter2();
		ListView listviewdia = (ListView) username
				.findViewById(R.id.table_list1);
		listviewdia.setAdapter(shaixuanAdapter1);

		ListView listviewdia1 = (ListView) username
				.findViewById(R.id.table_list2);
		listviewdia1.setAdapter(shaixuanAdapter2);

		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (CcooApp.mScreenHeight * 0.6), true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				black_beijing.setVisibility(View.GONE);
				switch (filtrate) {
				case 1:
					textView_newflats_terr.setCompoundDrawables(null, null,
							drawable, null);
					break;
				default:
					break;
				}

			}
		});
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(tv_line, 0, 0);

			Drawable drawable = getResources().getDrawable(
					R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);

			switch (filtrate) {
			case 1:
				textView_newflats_terr.setCompoundDrawables(null, null,
						drawable, null);
				break;
			default:
				break;
			}

		} else {
			popupWindow.dismiss();
		}
	}

	// 获取列表封包
	private String creatParamsQian() {
		// Before categories load, class1, class2 and order are all sent as 0. Afterwards the
		// stored indexes are turned into IDs: with leibie1 = 2 and leibiesum2 = 1, class1 is
		// leibiesid[2] and class2 is listid.get(2)[1]. With leibie1 = 0, class2 is 0.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("storeID", storeID);
			jo.put("curPage", Page);
			jo.put("pageSize", PAGESIZE);
			if (list.size() == 0) {
				jo.put("class1", 0);
				jo.put("class2", 0);
				jo.put("order", 0);
			} else {
				jo.put("class1", leibiesid[leibie1]);
				if (leibie1 == 0) {
					jo.put("class2", 0);
				} else {
					jo.put("class2", listid.get(leibie1)[leibiesum2]);
				}
				jo.put("order", paixusid[paixusum]);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetProductList", jo);
		return params;
	}

	// 添加ListView底部加载提示布局
	private void addFootView() {
		// Adds the footer only when the list reports none, so repeated calls from parsernewspage
		// do not stack footers.
		if (newflatlist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(
					R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}

	/**
	 * Pull-to-refresh drops the keyword, re-enables paging and requests page 1 for replacement,
	 * unless a request is already pending.
	 */
	@Override
	public void onRefresh() {
		if (request == true) {
			falsepun = true;// 重新允许上拉加载
			onLoada = true;// 下次返回结果时先清空列表
			request = false;
			onLoad();
			Page = 1;
			keystr = "";
			manager.request(creatParamsQian(), 0);
		}
	}

	/**
	 * Paging is driven by the scroll listener in onCreateView instead.
	 */
	@Override
	public void onLoadMore() {

	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String date = format.format(new Date());
		newflatlist.setRefreshTime(date);
	}

	/**
	 * Success needs MessageList.code 1000. Items come from the ServerInfo array, and the footer,
	 * empty hints and the paging flag are then set from what arrived. Failure codes, malformed
	 * JSON and a null result all clear onLoada, step Page back and show the error panel only if
	 * nothing was ever loaded.
	 */
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject
						.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					// Marks the last-tapped filter's query as completed, so picking the same entry
					// again no longer refetches.
					switch (filtrate) {
					case 1:
						onedown1 = false;
						break;
					case 2:
						onedown2 = false;
						break;
					default:
						break;
					
					}

					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject
							.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						// A new query (refresh, filter or keyword) empties the old rows only once
						// replacement data is in hand.
						if (onLoada == true) {
							dataHouse.clear();// 清空数据
							onLoada = false;

						}
						List<Merchant_liebiaoInfo> data = Merchant_liebiaoInfo
								.getjsonhuShang(picarray);
						dataHouse.addAll(data);
						addFootView();
						adapter.notifyDataSetChanged();
						// Any page whose size differs from PAGESIZE, such as a final page of 7,
						// ends paging and shows the "full" footer.
						if (data.size() != PAGESIZE) {
							falsepun = false;// 说明不符合上啦加载
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full)
									.setVisibility(View.VISIBLE);
						}
						// Any received item also ends the first-load state, so later empty results
						// show the filter-empty hint.
						if (dataHouse.size() > 0) {// 如果size不为0说明筛选成功
							onedown = false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
						}
					} else {
						// Empty page. If items remain (a later page came back empty) paging stops
						// with the end footer. Otherwise the first-load hint or the filter-empty
						// hint shows, and the adapter is refreshed so cleared rows disappear.
						if (onLoada == true) {
							dataHouse.clear();
						}
						onLoada = false;

						// 判断筛选过的内容的筛选条件 说明不是第一次进入
						if (dataHouse.size() > 0) {
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full)
									.setVisibility(View.VISIBLE);
							falsepun = false;// 说明不符合上啦加载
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
					// Rolling Page back keeps the next scroll from skipping the page that failed.
					onLoada = false;
					if (Page > 1) Page--;
					if (dataHouse.size() == 0 && onedown) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "\u6570\u636e\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				if (dataHouse.size() == 0 && onedown) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}

				onLoada = false;
				if (Page > 1) Page--;
				e.printStackTrace();
			}
		} else {
			if (dataHouse.size() == 0 && onedown) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
			if (Page > 1) Page--;
		}
	}

	/**
	 * Element 0 of CategoryLevel is skipped; the loops read indexes 1 onward. Entries with
	 * ParentID 0 become top-level after a synthetic entry with ID 0, and the others are grouped by
	 * parent ID. For [x, {5, parent 0}, {7, parent 5}, {8, parent 5}], leibiesid becomes [0, 5]
	 * and listid becomes [[0], [0, 7, 8]].
	 */
	private void parsernewslei(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject
						.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					JSONObject picarray = newsobject
							.optJSONObject("ServerInfo");
					if (picarray != null) {

						JSONArray Listarray1 = picarray
								.optJSONArray("CategoryLevel");// 商品类别层级
						JSONArray Listarray3 = picarray.optJSONArray("Category");// 排序类别
						ArrayList<Map<String, String>> lists = new ArrayList<Map<String, String>>();
						HashMap<String, ArrayList<Map<String, String>>> liMap = new HashMap<String, ArrayList<Map<String, String>>>();
						Map<String, String> maps1 = new HashMap<String, String>();
						maps1.put("CategoryName", "\u5168\u90e8");
						maps1.put("CategoryID", "0");
						lists.add(maps1);
						// Needs at least two elements, since the first one is not read.
						if (Listarray1 != null && Listarray1.length() > 1) {

							for (int i = 0; i < Listarray1.length() - 1; i++) {
								Map<String, String> maps = new HashMap<String, String>();
								if (Listarray1.optJSONObject(i + 1).optInt(
										"ParentID") == 0) {
									maps.put(
											"CategoryName",
											Listarray1
													.optJSONObject(i + 1)
													.optString("CategoryName"));
									maps.put(
											"CategoryID",
											Listarray1.optJSONObject(i + 1)
													.optString("CategoryID"));
									lists.add(maps);
								}
							}
							for (int i = 0; i < Listarray1.length() - 1; i++) {
								int mParentID = Listarray1.optJSONObject(i + 1)
										.optInt("ParentID");
								if (mParentID != 0) {
									// Children are keyed by the parent ID as a string, matching
									// the CategoryID string of the top-level map. Both branches
									// add the same entry; the first also creates the group.
									if (liMap.get(mParentID + "") == null) {
										liMap.put(
												mParentID + "",
												new ArrayList<Map<String, String>>());
										Map<String, String> maps2 = new HashMap<String, String>();
										maps2.put(
												"CategoryName",
												Listarray1
														.optJSONObject(i + 1)
														.optString(
																"CategoryName"));
										maps2.put(
												"CategoryID",
												Listarray1
														.optJSONObject(i + 1)
														.optString(
																"CategoryID"));
										liMap.get(mParentID + "")
												.add(maps2);

									} else {
										Map<String, String> maps2 = new HashMap<String, String>();
										maps2.put(
												"CategoryName",
												Listarray1
														.optJSONObject(i + 1)
														.optString(
																"CategoryName"));
										maps2.put(
												"CategoryID",
												Listarray1
														.optJSONObject(i + 1)
														.optString(
																"CategoryID"));
										liMap.get(mParentID + "")
												.add(maps2);

									}
								}
							}
						}
						if (lists.size() > 0) {
							// list and listid are appended to, not cleared; onClick only requests
							// categories while list is empty.
							leibies1 = new String[lists.size()];// 展示第一个筛选类别
							leibiesid = new int[lists.size()];// 提交class1时获取类别ID

							for (int i = 0; i < lists.size(); i++) {
								leibies1[i] = lists.get(i).get("CategoryName");
								// IDs arrive as strings through optString and are parsed to ints
								// here.
								leibiesid[i] = Integer.parseInt(lists.get(i)
										.get("CategoryID"));
								ArrayList<Map<String, String>> secondList = liMap
										.get(lists.get(i).get("CategoryID"));
								// A top-level entry without children still gets a one-element
								// array, so list.get(i) exists for every index of leibies1.
								if (secondList != null && secondList.size() > 0) {
									String[] seac = new String[secondList
											.size() + 1];
									int[] seacid = new int[secondList.size() + 1];
									seac[0] = "\u5168\u90e8";
									seacid[0] = 0;
									for (int j = 0; j < secondList.size(); j++) {
										seac[j + 1] = secondList.get(j).get(
												"CategoryName");
										seacid[j + 1] = Integer
												.parseInt(secondList.get(j)
														.get("CategoryID"));
									}
									list.add(seac);
									listid.add(seacid);
								} else {
									String[] seac = new String[1];
									seac[0] = "\u5168\u90e8";
									int[] seacid = new int[1];
									seacid[0] = 0;
									list.add(seac);
									listid.add(seacid);
								}

							}
						}
						// Server sort options replace the built-in four only when at least one
						// arrives; labels and IDs are rebuilt together.
						if (Listarray3 != null && Listarray3.length() > 0) {// 如果返回有数据
							// 重新定义 综合筛选类别 数组大小。
							paixus = new String[Listarray3.length()];
							paixusid = new int[Listarray3.length()];
							for (int i = 0; i < Listarray3.length(); i++) {
								paixus[i] = Listarray3.optJSONObject(i)
										.optString("CategoryName");
								paixusid[i] = Listarray3.optJSONObject(i)
										.optInt("CategoryID");
							}
						}
						// Opens the popup for the header that triggered the fetch; any filtrate
						// other than 1 opens the sort popup.
						if (filtrate == 1) {
							getpopviewer();
						} else {
							getpopview();
						}
					} else {
						Toast.makeText(getActivity(), "\u7c7b\u522b\u5217\u8868\u4e0b\u8f7d\u5931\u8d25",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "\u7c7b\u522b\u5217\u8868\u4e0b\u8f7d\u5931\u8d25",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getActivity(), "\u7c7b\u522b\u5217\u8868\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Static class with a weak reference, so queued replies do not keep a finished fragment alive.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MerchantShangSActivity> ref;

		public MyHandler(MerchantShangSActivity newsMainActivity) {
			ref = new WeakReference<MerchantShangSActivity>(newsMainActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			MerchantShangSActivity newsMainActivity = ref.get();
			// Drops messages once the fragment is gone or destroyed.
			if (newsMainActivity == null || !newsMainActivity.exit) {
				return;
			}
			newsMainActivity.newflatlist.stopRefresh();
			newsMainActivity.pdDialog.dismiss();
			// A negative what is a network failure. If a list request was pending and Page is
			// above 1, the page is stepped back for retry.
			if (msg.what < 0 && !newsMainActivity.request && newsMainActivity.Page > 1) newsMainActivity.Page--;

			// Every delivered message ends the pending state, whichever request it answers, so the
			// next tap or scroll can send again.
			newsMainActivity.request = true;// 防止乱点2
			newsMainActivity.tahu = true;
			String result = null;
			switch (msg.what) {
			case 0:// 网络数据
				result = (String) msg.obj;
				newsMainActivity.parsernewspage(result);
				break;
			case 2:// 一级二级数据
				result = (String) msg.obj;
				newsMainActivity.parsernewslei(result);
				break;
			// Both negative cases show the error panel only when nothing has loaded yet; they
			// differ only in their toast text.
			case -1:
				Toast.makeText(newsMainActivity.getActivity(), "\u7f51\u7edc\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc~",
						Toast.LENGTH_SHORT).show();
				newsMainActivity.onLoada = false;
				if (newsMainActivity.dataHouse.size() == 0
						&& newsMainActivity.onedown) {
					newsMainActivity.load_layout_newflat.setVisibility(View.GONE);
					newsMainActivity.news_ll_fault_newflat
							.setVisibility(View.VISIBLE);
				}

				break;
			case -2:
				Toast.makeText(newsMainActivity.getActivity(), "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5~",
						Toast.LENGTH_SHORT).show();
				newsMainActivity.onLoada = false;
				if (newsMainActivity.dataHouse.size() == 0
						&& newsMainActivity.onedown) {
					newsMainActivity.load_layout_newflat.setVisibility(View.GONE);
					newsMainActivity.news_ll_fault_newflat
							.setVisibility(View.VISIBLE);
				}

				break;
			}
		}
	}

	/**
	 * 二级类别选择器适配器
	 */
	private class MyshaixuanAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			// leibies2 is null until the category popup first opens, giving zero rows.
			return leibies2 == null ? 0 : leibies2.length;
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
			final int popo = position;
			final myhodder hoder;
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

			hoder.listItem.setText(leibies2[position]);
			posi = leibiesum2;
			// A second-level row is highlighted only if it is the committed one and the top level
			// being browsed is the committed one.
			if ((position == posi) && leibiesum1 == leibie1) {
				hoder.rela_list_item.setBackgroundColor(getResources().getColor(
						R.color.white_lower01));
				hoder.imageview_label.setVisibility(View.VISIBLE);
			} else {
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				hoder.imageview_label.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();

					// A query is sent while idle if the row differs from the committed
					// second-level index, or if the same row is picked under a different top
					// level, or if the same choice's last query never completed (onedown1).
					if (request == true && leibiesum2 != popo
							|| request == true && leibiesum2 == popo
							&& leibiesum1 != leibie1
							|| request == true && leibiesum2 == popo
							&& leibiesum1 == leibie1 && onedown1) {
						pdDialog.show();
						onedown1 = true;
						leibiesum2 = popo;
						leibie1 = leibiesum1;
						leibiesum1 = leibie1;
						// Header text: both indexes 0 gives the fixed label, second index 0 gives
						// the top-level name, otherwise the second-level name.
						if (leibiesum2 == 0) {
							if (leibie1 == 0) {
								textView_newflats_terr.setText("\u7c7b\u522b");
							} else {
								textView_newflats_terr.setText(leibies1[leibie1]);
							}
						} else {
							textView_newflats_terr
									.setText(leibies2[leibiesum2]);
						}
						falsepun = true;// 重新允许上拉加载
						onLoada = true;// 下次返回结果时先清空列表
						request = false;
						onLoad();
						Page = 1;
						keystr = "";
						manager.request(creatParamsQian(), 0);
					}

				}
			});
			return convertView;
		}

	}

	/**
	 * 一级选择器适配器
	 */
	private class MyshaixuanAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero rows until categories are loaded.
			return leibies1 == null ? 0 : leibies1.length;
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
			final int popo = position;
			final myhodder hoder;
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

			hoder.listItem.setText(leibies1[position]);
			posi = leibiesum1;
			// Colours here are the reverse of the other popups: the browsed top-level row is white
			// and the rest are tinted.
			if ((position == posi)) {
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);
			} else {
				hoder.rela_list_item.setBackgroundColor(getResources().getColor(
						R.color.white_lower01));
			}
			hoder.imageview_label.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A non-zero top-level row only changes browsing: it swaps the second-level
					// rows and sends no request. Row 0 commits at once, resetting every index and
					// requesting page 1, but only when idle and a narrower filter was in effect.
					if (popo != leibiesum1) {
						if (popo != 0) {
							leibiesum1 = popo;
							leibies2 = list.get(leibiesum1);// 第二个筛选列表展示
							shaixuanAdapter1.notifyDataSetChanged();
							shaixuanAdapter2.notifyDataSetChanged();
						} else {
							if (request == true
									&& (leibie1 != 0 || leibiesum2 != 0)) {
								popupWindow.dismiss();
								pdDialog.show();
								onedown1 = true;
								leibiesum2 = 0;
								leibie1 = 0;
								leibiesum1 = leibie1;
								leibies2 = new String[0];// 展示第二个筛选类别
								textView_newflats_terr.setText("\u7c7b\u522b");
								falsepun = true;// 重新允许上拉加载
								onLoada = true;// 下次返回结果时先清空列表
								request = false;
								onLoad();
								Page = 1;
								keystr = "";
								manager.request(creatParamsQian(), 0);
							} else {
								popupWindow.dismiss();
							}

						}
					} else {
						popupWindow.dismiss();
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * 排序选择器适配器
	 */
	private class MyshaixuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows appear only for the sort filter; for any other filtrate the popup is empty.
			int count = 0;
			switch (filtrate) {

			case 2:
				count = paixus.length;
				break;
			}
			return count;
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
			final int popo = position;
			final myhodder hoder;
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

			case 2:
				hoder.listItem.setText(paixus[position]);
				posi = paixusum;
				break;
			}
			if ((position == posi)) {
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				hoder.imageview_label.setVisibility(View.VISIBLE);
			} else {
				hoder.rela_list_item.setBackgroundColor(getResources().getColor(
						R.color.white_lower01));
				hoder.imageview_label.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					switch (filtrate) {

					case 2:
						// Same rule as the category rows: a different option while idle, or the
						// same option whose last query did not complete.
						if (request == true && paixusum != popo || request
								&& paixusum == popo && onedown2) {
							pdDialog.show();
							onedown2 = true;
							paixusum = popo;
							if (paixusum == 0) {
								textView_newflats_default.setText("\u6392\u5e8f");
							} else {
								textView_newflats_default
										.setText(paixus[paixusum]);
							}
							falsepun = true;// 重新允许上拉加载
							onLoada = true;// 下次返回结果时先清空列表
							request = false;
							onLoad();
							Page = 1;
							keystr = "";
							manager.request(creatParamsQian(), 0);
						}
						break;
					}

				}
			});
			return convertView;
		}

	}

	/**
	 * Product rows backed by dataHouse; positions here are adapter positions, without the list's
	 * header offset.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			myhoder hoder;
			if (convertView == null) {
				hoder = new myhoder();

				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.merchant_info_shangping, null);
				hoder.text_zhanwei3 = (TextView) convertView
						.findViewById(R.id.text_zhanwei);
				hoder.imageView_shangping_img = (ImageView) convertView
						.findViewById(R.id.imageView_shangping_img);
				hoder.textView_shangping_title = (TextView) convertView
						.findViewById(R.id.textView_shangping_title);
				hoder.lin_shangp_pingfen = (LinearLayout) convertView
						.findViewById(R.id.lin_shangp_pingfen);
				hoder.textView_shangping_prige = (TextView) convertView
						.findViewById(R.id.textView_shangping_prige);
				convertView.setTag(hoder);
			} else {
				hoder = (myhoder) convertView.getTag();
			}
			// The top row hides the spacer view that separates the other rows.
			if (position == 0) {
				hoder.text_zhanwei3.setVisibility(View.GONE);
			} else {
				hoder.text_zhanwei3.setVisibility(View.VISIBLE);
			}
			mImageFetcher.loadImage(dataHouse.get(position).getProImage(),
					hoder.imageView_shangping_img);
			hoder.textView_shangping_title.setText(dataHouse.get(position)
					.getProName());
			hoder.textView_shangping_prige.setText(dataHouse.get(position)
					.getNPrice());
			// Children 0 to 4 of the rating row are stars and child 5 is the score text. All stars
			// are reset first because recycled rows keep earlier images.
			TextView pingfen = (TextView) hoder.lin_shangp_pingfen
					.getChildAt(5);

			pingfen.setText(dataHouse.get(position).getAvgscore() + "\u5206");
			ImageView imgfen4 = (ImageView) hoder.lin_shangp_pingfen
					.getChildAt(4);
			ImageView imgfen3 = (ImageView) hoder.lin_shangp_pingfen
					.getChildAt(3);
			ImageView imgfen2 = (ImageView) hoder.lin_shangp_pingfen
					.getChildAt(2);
			ImageView imgfen1 = (ImageView) hoder.lin_shangp_pingfen
					.getChildAt(1);
			ImageView imgfen0 = (ImageView) hoder.lin_shangp_pingfen
					.getChildAt(0);
			imgfen4.setImageResource(R.drawable.ic_rating_star_small_off);
			imgfen3.setImageResource(R.drawable.ic_rating_star_small_off);
			imgfen2.setImageResource(R.drawable.ic_rating_star_small_off);
			imgfen1.setImageResource(R.drawable.ic_rating_star_small_off);
			imgfen0.setImageResource(R.drawable.ic_rating_star_small_off);
			// 设置星级
			switch (dataHouse.get(position).getAvgscore()) {
			case 10:
				imgfen4.setImageResource(R.drawable.ic_rating_star_small_on);
			case 8:
			case 9:
				imgfen3.setImageResource(R.drawable.ic_rating_star_small_on);
			case 6:
			case 7:
				imgfen2.setImageResource(R.drawable.ic_rating_star_small_on);
			case 4:
			case 5:
				imgfen1.setImageResource(R.drawable.ic_rating_star_small_on);
			case 2:
			case 3:
				imgfen0.setImageResource(R.drawable.ic_rating_star_small_on);

				break;
			default:
				break;
			}

			// 奇数分值显示半星
			switch (dataHouse.get(position).getAvgscore()) {
			case 1:
				imgfen0.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			case 3:
				imgfen1.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			case 5:
				imgfen2.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			case 7:
				imgfen3.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			case 9:
				imgfen4.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;

			default:
				break;

			}

			return convertView;
		}

	}

	/**
	 * Caches one product row's views through setTag so recycled rows skip findViewById.
	 */
	private class myhoder {
		private TextView text_zhanwei3;
		private ImageView imageView_shangping_img;
		private TextView textView_shangping_title;
		private LinearLayout lin_shangp_pingfen;
		private TextView textView_shangping_prige;
	}

	/**
	 * Caches one filter-popup row's views; shared by all three popup adapters.
	 */
	private class myhodder {
		private ImageView imageview_label;
		private TextView listItem;
		private RelativeLayout rela_list_item;
	}

	/**
	 * Share dialog created in onCreate and shown from the btn_map click.
	 */
	ShareDialogTool shareTool;
}
