/*
 * Shows a paged, filterable list of second-hand vehicle listings (the category comes from the
 * leibieid intent extra) and lets the user open one listing's details. Filter state lives in index
 * fields (datazonenum, arrPricenum, arrmorennum, classnum1..3) plus keystrs and Page;
 * creatParamsQian turns them into a request string that SocketManager2 sends, and replies come
 * back through MyHandler into parsernewspage, which fills dataHouse for MyBaeseaDapter. Four
 * header buttons open PopupWindows driven by the shared filtrate code, with the "more" popup
 * staging several values until its confirm button fires. The request, falsepun and onLoada flags
 * order the calls: one request in flight at a time, paging stops after a short page, and a fresh
 * query replaces rather than appends.
 */
package com.zalteno.ccoocity.ui.vehicle;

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

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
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
 * Handles the header and filter-button clicks itself and receives XListView pull-to-refresh
 * callbacks.
 */
public class MotorcycleFragment extends Fragment implements OnClickListener, IXListViewListener {
	private TextView tv_back,  tv_title;
	private ImageView btn_map;
	private ImageView btn_search;
	private ImageView btn_search_shouse;
	private TextView textView_newflats_terr;
	private TextView textView_newflats_cost;
	private TextView textView_newflats_default;
	private TextView textView_newflats_more;
	private TextView textView_newflat_tishi;
	TextView textView_item_shai1, textView_item_shai2, textView_item_shai3;
	/**
	 * Category labels shown in the first filter list; leibiesid holds the id for the label at the
	 * same index, and datazonenum is the chosen index, so both arrays must be the same length.
	 */
	private String[] leibies;// 类型
	private int[]leibiesid;
	/**
	 * Points at one of the Prices arrays, picked in onCreateView by leibieid; only the selected
	 * index (arrmorennum) is sent to the server, never the label text.
	 */
	private String[] arrPrice1;// 价格
	/**
	 * Points at pailiangs1 (motorcycles) or one of the pingpais arrays; its selected index is
	 * classnum1, which creatParamsQian sends as emission for leibieid 2 and as brandn otherwise.
	 */
	public String[] pingpais;// 品牌/排量
	private int cityId;// 城市id
	private View black_beijing;
	private PopupWindow popupWindow;
	private PopupWindow popupWindow1;
	private XListView newflatlist;
	private MyshaixuanAdapter shaixuanAdapter;
	ShareDialogTool shareTool;
	private SocketManager2 manager;
	private View footView;
	private MyProgressDialog pdDialog;
	private String keystrs="";
	/**
	 * Cleared in onDestroy so MyHandler ignores replies that arrive after the fragment is gone.
	 */
	private boolean exit = true;
	/**
	 * Stays true until a successful reply leaves dataHouse non-empty; while true, an empty result
	 * shows the plain no-data hint and a failure shows the retry layout, and afterwards the
	 * filter-specific empty hint is used instead.
	 */
	private boolean onedown=true;
	/**
	 * onedown1..3 each let the same option in filters 1..3 be picked again and still trigger a
	 * request; parsernewspage clears the flag for the active filter after a successful reply,
	 * after which re-picking the current option does nothing.
	 */
	private boolean onedown1=true;
	private boolean onedown2=true;
	private boolean onedown3=true;
	private LinearLayout load_layout_newflat, news_ll_fault_newflat;
	/**
	 * In every option array index 0 is the no-filter choice; the server receives the position, so
	 * reordering entries changes what is requested.
	 */
	private String Prices1[] = { "全部", "面议", "500元以下", "500-1000元", "1000-2000元", "2000-3000元", "3000-5000元", "5000元以上" }; // 摩托车
	private String Prices2[] = { "全部", "面议", "300元以下", "300-500元", "500-1000元", "1000-2000元", "2000-5000元", "5000元以上" }; // 电动车自行车
	private String Prices5[] = { "全部", "面议", "1万以下", "1-3万", "3-5万", "5-10万", "10-15万", "15-20万", "20-25万", "25-40万", "40万以上" }; // 货车
	public String[] pailiangs1 = { "不限", "50cc", "100cc", "150cc", "200cc", "250cc", "251-400cc", "401-600cc",
			"600cc以上" };
	public String[] pingpais2 = { "不限", "都市风", "爱玛", "小帅哥", "飞鸽", "小鸟", "龟王", "雅马哈", "捷安特", "绿源", "雅迪", "永久/POREVER",
			"轻骑", "邦德", "比德文", "富士达", "凤凰", "真爱", "新日", "其他" };
	public String[] pingpais3 = { "不限", "不限品牌", "捷安特", "永久", "美利达", "飞鸽", "凤凰", "大行", "宝马", "捷马Gamma", "迪卡侬", "富士达", "其他" };
	public String pingpais5[] = { "不限", "欧曼", "豪沃", "解放", "斯太尔", "天龙", "新大威", "奥龙", "时代金刚", "瑞沃奥威", "德龙", "康明斯", "赛龙", "悍威", "红岩",
			"威铃", "东风", "高栏", "江淮", "凯马", "东风天龙" };
	/**
	 * Options for the car-age and source rows of the "more" popup, selected through classnum2 and
	 * classnum3.
	 */
	private String chelins[] = { "不限", "1年以下", "3年以下", "5年以下", "8年以下", "10年以下", "10年以上" };
	private String arrclass1[] = { "不限", "个人", "商家" };
	/**
	 * Despite its name this is the index into gongxus, sent as gongxu; arrmorennum below is the
	 * price index.
	 */
	private int arrPricenum = 0;
	private int arrmorennum = 0;
	private int datazonenum = 0;
	/**
	 * classnum1..3 are staged by the sub-lists of the "more" popup and only reach the server on
	 * the next request, normally the one fired by its confirm button.
	 */
	private int classnum1 = 0;
	private int classnum2 = 0;
	private int classnum3 = 0;
	/**
	 * Scratch value written on every filter row bind: the index that should be drawn as selected
	 * for the current filtrate.
	 */
	private int posi = 0;
	private TextView tv_line;
	/**
	 * Listings already shown; paging appends to it, and a reply that follows a new query (onLoada
	 * true) replaces it.
	 */
	private List<Vehicle_ErshouInfo> dataHouse=new ArrayList<Vehicle_ErshouInfo>();
	private VehicleInfoport viInfoport;
	private int leibieid=0;
	private String[] gongxus = { "全部", "求购", "出售" };
	/**
	 * Receives SocketManager2 replies on the main thread; what 0 carries the JSON string, -1 and
	 * -2 signal network failures.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * Which filter the popup is serving: 1 category, 2 gongxu, 3 price, 4 the "more" popup, 5
	 * brand/emission, 6 car age, 7 source; -1 until the first filter button is tapped.
	 */
	private int filtrate = -1;
	/**
	 * One-based page number; raised before a load-more request and lowered again when that request
	 * fails.
	 */
	private int Page = 1;
	/**
	 * True when the next successful reply must clear dataHouse first because the query changed.
	 */
	private boolean onLoada = false;
	/**
	 * True while more pages may exist; set false once a page comes back with other than 10 rows or
	 * empty.
	 */
	private boolean falsepun = true;
	/**
	 * True when no request is in flight; every request path checks it, sets it false, and
	 * MyHandler sets it back on any reply.
	 */
	private boolean request = true;
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	@Override
	public void onDestroy() {
		// Drops queued messages and the handler reference before the base teardown so no reply is
		// processed against a destroyed view.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
		// Frees the image cache built in onCreate.
		mImageFetcher.clearCache();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viInfoport = new VehicleInfoport();
		pdDialog = new MyProgressDialog(getActivity());
		exit = true;
		
		// Thumbnails are decoded at the image_thumbnail_size dimension and cached under the
		// "images" cache name; the placeholder drawable shows until each image loads.
		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "images");
		
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(  cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);

		// Reads the category setup passed by the launching activity: option labels and ids, the
		// preselected index, the top-level id and an optional search keyword.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			leibies = intent.getStringArrayExtra("leibies");// 选项的类别数据
			leibiesid = intent.getIntArrayExtra("leibies1");// 选项对应id
			datazonenum = intent.getIntExtra("leibieid1sum", 0);
			leibieid = intent.getIntExtra("leibieid", 0);//大类id
			keystrs=intent.getStringExtra("key_str");
			// A null or empty keyword is stored as "", so creatParamsQian never sends null for
			// keyWord.
			if(Utils.isNullOrEmpty(keystrs)){
				keystrs="";
			}
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.vehicle_usedcar_fragment, container, false);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setVisibility(View.VISIBLE);
		btn_map.setBackgroundResource(R.drawable.btn_edit);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.search_select);
		btn_search_shouse = (ImageView) view.findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.GONE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		// Picks the price and brand option arrays and the title for leibieid 2, 3, 4 or 9; only
		// these four values set arrPrice1 and pingpais.
		if(leibieid==2){
			arrPrice1 = Prices1;
			pingpais = pailiangs1;
			tv_title.setText("摩托车");
		}
		if(leibieid==3){
			arrPrice1 = Prices2;
			pingpais = pingpais2;
			tv_title.setText("电动车");
		}
		if(leibieid==4){
			arrPrice1 = Prices2;
			pingpais = pingpais3;
			tv_title.setText("自行车");
		}
		if(leibieid==9){
			arrPrice1 = Prices5;
			pingpais = pingpais5;
			tv_title.setText("货车/工程车");
		}
		textView_newflats_terr = (TextView) view.findViewById(R.id.textView_newflats_terr);// 筛选一 类别
		textView_newflats_cost = (TextView) view.findViewById(R.id.textView_newflats_cost);// 筛选二
																							// 供需
		textView_newflats_default = (TextView) view.findViewById(R.id.textView_newflats_default);// 筛选三
																									// 价格
		textView_newflats_more = (TextView) view.findViewById(R.id.textView_newflats_more);// 筛选四
																							// 更多
		textView_shaixuan_tishi = (TextView) view.findViewById(R.id.textView_shaixuan_tishi);// 筛选无结果提示
		tv_line=(TextView) view.findViewById(R.id.tv_line);
		load_layout_newflat = (LinearLayout) view.findViewById(R.id.load_layout_newflat);
		textView_newflat_tishi = (TextView) view.findViewById(R.id.textView_newflat_tishi);
		news_ll_fault_newflat = (LinearLayout) view.findViewById(R.id.news_ll_fault_newflat);

		black_beijing = view.findViewById(R.id.black_beijing);
		// Half-transparent dim overlay (125 of 255) shown behind open popups.
		black_beijing.getBackground().setAlpha(125);// 0~255透明度值
		black_beijing.setVisibility(View.GONE);
		// The adapter is created here because the same instance is notified from parsernewspage.
		adapter = new MyBaeseaDapter();
		newflatlist = (XListView) view.findViewById(R.id.list_zhuti_rentout);
		newflatlist.setPullLoadEnable(true);
		// The footer is added before setAdapter, as older ListView versions require for footer
		// views.
		addFootView();
		newflatlist.setAdapter(adapter);
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		textView_newflats_terr.setOnClickListener(this);
		textView_newflats_cost.setOnClickListener(this);
		textView_newflats_default.setOnClickListener(this);
		textView_newflats_more.setOnClickListener(this);

		// First load: page 1 with filtrate still -1, so a success on it clears none of the
		// onedown1..3 flags.
		PublicUtils	puliu = new PublicUtils(getActivity());
		cityId = puliu.getCityId();
		Page = 1;
		manager = new SocketManager2(handler);
		manager.request(creatParamsQian(), 0);

		// Retry layout: swaps back to the loading layout and repeats the first-page request.
		news_ll_fault_newflat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page = 1;
				manager.request(creatParamsQian(), 0);
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();

			}
		});

		// Empty click listeners make these layouts consume taps so they don't fall through to the
		// list below.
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
		newflatlist.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more trigger: fires when scrolling stops with the last row, including the
				// footer, in view.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view
						.getCount() - 1)) {
					// Skipped while a request is pending or after the last page; the footer
					// switches from its "full" text back to the loading indicator.
					if (request && falsepun) {
						request = false;
						footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
						// Page is raised before the call; MyHandler and parsernewspage lower it
						// again on failure so the same page is retried next time.
						Page++;
						manager.request(creatParamsQian(), 0);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		
		newflatlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are one ahead of dataHouse, so position 0 and position size+1 are
				// not listings and are ignored; e.g. with 10 items, positions 1..10 map to indexes
				// 0..9.
				if (position != 0 && (dataHouse.size() + 1) != position) {
					Intent carIntent = new Intent(getActivity(), MymainActivity.class);
					carIntent.putExtra("what", MymainActivity.USEDCARINFO);
					carIntent.putExtra("leibieid",leibieid);
					carIntent.putExtra(UsedCarInfoFragment.ESFID, dataHouse.get(position-1).getID());
					startActivity(carIntent);
				}
			}
		});
		newflatlist.setXListViewListener(this);
		return view;
	}
	
	// 筛选无结果提示
	private TextView textView_shaixuan_tishi;
	/**
	 * View holder for one option row in the filter popup.
	 */
	private class myhodder {
		TextView listItem;
		ImageView  imageview_label;
		RelativeLayout rela_list_item;
	}

	/**
	 * View holder for one listing row, cached in the row's tag so recycled views skip
	 * findViewById.
	 */
	private class myhoder {
		ImageView imageView_exchang_pic;
		TextView textView_exchang_title;// 标题
		TextView textView_exxchang_price;// 价格
		TextView textView_exchang_idds;// 描述
		TextView textView_exchang_time;// 时间
		TextView textView1_chehang;
		TextView imageView_gone;
		TextView imageView_yijiaoyi;
	}

	/**
	 * Binds dataHouse to listing rows; getCount reflects only the data, the list adds its own
	 * non-data rows around them.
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
			myhoder hoder = null;
			if (convertView == null) {
				hoder = new myhoder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.vehicle_zhulist_item, parent, false);
				hoder.imageView_exchang_pic = (ImageView) convertView
						.findViewById(R.id.imageView_exchang_pic);
				hoder.textView_exchang_title = (TextView) convertView
						.findViewById(R.id.textView_exchang_title);
				hoder.textView_exxchang_price = (TextView) convertView
						.findViewById(R.id.textView_exxchang_price);
				hoder.textView_exchang_idds = (TextView) convertView
						.findViewById(R.id.textView_exchang_idds);
				hoder.textView_exchang_time = (TextView) convertView
						.findViewById(R.id.textView_exchang_time);
				hoder.textView1_chehang = (TextView) convertView
						.findViewById(R.id.textView1_chehang);
				hoder.imageView_gone = (TextView) convertView
						.findViewById(R.id.imageView_gone);
				hoder.imageView_yijiaoyi = (TextView) convertView
						.findViewById(R.id.imageView_yijiaoyi);
				convertView.setTag(hoder);
			} else {
				hoder = (myhoder) convertView.getTag();
			}			
			// Wider screens (720 px and above) get larger title and description text; narrower
			// screens keep the layout's sizes.
			if(CcooApp.mScreenWidth>=720){
				hoder.textView_exchang_title.setTextSize(16);//标题
				hoder.textView_exchang_idds.setTextSize(14);//内容
			}
			// Each badge is set both ways because recycled rows keep the visibility left by the
			// previous item.
			if (dataHouse.get(position).getIsStatus() == 1) {
				hoder.imageView_yijiaoyi.setVisibility(View.VISIBLE);
			} else {
				hoder.imageView_yijiaoyi.setVisibility(View.GONE);
			}			
			if(dataHouse.get(position).getIsTJ() == 1) {
				hoder.imageView_gone.setVisibility(View.VISIBLE);
			} else {
				hoder.imageView_gone.setVisibility(View.GONE);
			}
			if (dataHouse.get(position).getCheHang() == 1) {
				hoder.textView1_chehang.setVisibility(View.VISIBLE);
			} else {
				hoder.textView1_chehang.setVisibility(View.GONE);
			}
			hoder.textView_exchang_title.setText(dataHouse.get(position).getTitle());
			// Price is parsed from a string; 0 shows a fixed label, above 10000 it is shown in
			// units of 10000 with up to two decimals, otherwise as whole yuan. Examples: 30000
			// gives "3万", 25000 gives 250/100.0 so "2.5万", 10000 is not above the limit and gives
			// "10000元".
			double pri = Double.parseDouble(dataHouse.get(position).getPrice());
			if (pri == 0) {
					hoder.textView_exxchang_price.setText("面议");
			} else if (pri > 10000) {
				if (pri % 10000 == 0) {
					hoder.textView_exxchang_price.setText((int) pri / 10000 + "万");
				} else if (pri / 100 % 100 == 0) {
					hoder.textView_exxchang_price.setText((int) (pri) / 10000 + "万");
				} else {
					hoder.textView_exxchang_price.setText((int) (pri) / 100 / 100.0 + "万");
				}
			} else {
				hoder.textView_exxchang_price.setText((int) pri + "元");
			}
			// Builds the description by appending "/"-prefixed parts that depend on leibieid;
			// empty strings and zero values are left out.
			StringBuffer sbBuffer = new StringBuffer();
			if (leibieid == 2) {
				if (!dataHouse.get(position).getEmission().equals("")) {
					sbBuffer.append("/" + dataHouse.get(position).getEmission() + "cc");
				}
				if (!dataHouse.get(position).getMileage().equals("")) {
					sbBuffer.append("/行驶" + dataHouse.get(position).getMileage() + "万公里");
				}
				// Purchase year uses "0" as its empty marker, unlike the other string fields,
				// which use "".
				if (!dataHouse.get(position).getGouCheYear().equals("0")) {
					sbBuffer.append("/" + dataHouse.get(position).getGouCheYear() + "年购买");
				}
				if (!dataHouse.get(position).getHtmlArea().equals("")) {
					sbBuffer.append("/" + dataHouse.get(position).getHtmlArea());
				}
			}
			if (leibieid == 3) {
				if (dataHouse.get(position).getDianYa() != 0) {
					sbBuffer.append("/电压" + dataHouse.get(position).getDianYa() + "V");
				}
				if (dataHouse.get(position).getDianChi() != 0) {
					sbBuffer.append("/电池" + dataHouse.get(position).getDianChi() + "安时");
				}
				if (dataHouse.get(position).getShiYong() != 0) {
					sbBuffer.append("/已使用" + dataHouse.get(position).getShiYong() + "年");
				}
				if (!dataHouse.get(position).getHtmlArea().equals("")) {
					sbBuffer.append("/" + dataHouse.get(position).getHtmlArea());
				}
			}
			// Categories 4 and 9 show the info text as it comes, with no emptiness check.
			if(leibieid == 4||leibieid==9)
			sbBuffer.append("/"+dataHouse.get(position).getInfo());
			// Drops the leading "/" of the first part, e.g. "/125cc/行驶1万公里" becomes
			// "125cc/行驶1万公里"; an empty buffer is set unchanged.
			if(sbBuffer.toString().length()>0){
				hoder.textView_exchang_idds.setText(sbBuffer.substring(1).toString());
			}else{
				hoder.textView_exchang_idds.setText(sbBuffer.toString());
			}
			// Keeps only the part of the update time before the first space.
			hoder.textView_exchang_time.setText(dataHouse.get(position).getUpTime().split(" ")[0]);
			// ImageFetcher loads the picture into this view, showing the placeholder set in
			// onCreate meanwhile.
			mImageFetcher.loadImage(dataHouse.get(position).getImage(),
					hoder.imageView_exchang_pic);
			return convertView;
		}
	}
	MyBaeseaDapter adapter;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 160 is the request code used for the keyword search screen; a result code of 1000
		// carries the new keyword in key_str.
		switch (requestCode) {
		case 160:
			if (resultCode == 1000) {
				String strkey = data.getStringExtra("key_str");
				// A new keyword is applied only when no request is in flight; it restarts at page
				// 1 and replaces the list.
				if (request) {
					keystrs = strkey;
					pdDialog.show();
					falsepun = true;
					onLoada = true;
					request = false;
					onLoad();
					Page = 1;
					manager.request(creatParamsQian(), 0);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Filter buttons set filtrate before opening a popup, because both the popup adapter and
		// the dismiss handling read it.
		switch (v.getId()) {
		case R.id.textView_newflats_terr:
			filtrate = 1;
			getpopview();
			break;
		case R.id.textView_newflats_default:
			filtrate = 3;
			getpopview();
			break;
		case R.id.textView_newflats_cost:
			filtrate = 2;
			getpopview();
			break;
			
		case R.id.textView_newflats_more:
			filtrate = 4;
			getpopmore();
			break;
		case R.id.btn_search:
			// Opens the keyword search screen with a SHARETYPE tag combining "VehicleFragment" and
			// leibieid, expecting a result under request code 160.
			Intent keyintent = new Intent(getActivity(), HousemainActivity.class);
			keyintent.putExtra("what", HousemainActivity.KEYWORD);
			keyintent.putExtra(KeyWordFragment.SHARETYPE,"VehicleFragment"+leibieid);
			startActivityForResult(keyintent, 160);
			break;
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.btn_map:
			// Opens InfoListFragment as an activity with RELEATYPE 5.
			Intent intent = new Intent(getActivity(), InfoListFragment.class);
			intent.putExtra(InfoListFragment.RELEATYPE, 5);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Builds the option popup for the current filtrate, reusing one layout for both the main
	 * filters (1..3) and the sub-lists of the "more" popup (5..8).
	 */
	private void getpopview() {
		View username = LayoutInflater.from(getActivity()).inflate(R.layout.popview, null);
		shaixuanAdapter = new MyshaixuanAdapter();
		ListView listviewdia = (ListView) username.findViewById(R.id.table_list);
		listviewdia.setAdapter(shaixuanAdapter);
		// Sizes the list to its rows so the popup wraps its content.
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
		// For a sub-list the "more" popup is hidden first and the sub-list is capped at 60% of
		// screen height; the "more" arrow is kept pointing up since that popup comes back.
		if(filtrate == 5||filtrate == 6||filtrate == 7||filtrate == 8){
			popupWindow1.dismiss();
			Drawable drawable00 = getResources().getDrawable(R.drawable.ic_arrow_top);
			drawable00.setBounds(0, 0, drawable00.getMinimumWidth(), drawable00.getMinimumHeight());
			textView_newflats_more.setCompoundDrawables(null, null, drawable00, null);
			popupWindow = new PopupWindow(username, LayoutParams.MATCH_PARENT,(int)(CcooApp.mScreenHeight * 0.6), true);	
		}else{
		popupWindow = new PopupWindow(username, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so touches outside close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// On close the dim overlay hides unless the "more" popup is still visible, and the tapped
		// button's arrow resets.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				if (popupWindow1 != null) {
					if (!popupWindow1.isShowing()) {
						black_beijing.setVisibility(View.GONE);
					}
				} else {
					black_beijing.setVisibility(View.GONE);
				}
				switch (filtrate) {
				case 1:
					Drawable drawable01 = getResources().getDrawable(R.drawable.authroity_shaixuan_my);
					drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
					textView_newflats_terr.setCompoundDrawables(null, null, drawable, null);
					break;
				case 2:
					Drawable drawable02 = getResources().getDrawable(R.drawable.authroity_shaixuan_my);
					drawable02.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());
					textView_newflats_cost.setCompoundDrawables(null, null, drawable, null);
					break;
				case 3:
					Drawable drawable03 = getResources().getDrawable(R.drawable.ic_paixu);
					drawable03.setBounds(0, 0, drawable03.getMinimumWidth(), drawable03.getMinimumHeight());
					textView_newflats_default.setCompoundDrawables(null, null, drawable, null);
					break;
				// Closing a sub-list reopens the "more" popup with its arrow and dim overlay, so
				// the user returns to the staged values.
				case 5:
				case 6:
				case 7:
				case 8:
					// 子筛选关闭后重新显示"更多"弹窗
					popupWindow1.showAsDropDown(tv_line, 0, 0);
					Drawable drawable10 = getResources().getDrawable(R.drawable.ic_arrow_top);
					drawable10.setBounds(0, 0, drawable10.getMinimumWidth(), drawable10.getMinimumHeight());
					black_beijing.setVisibility(View.VISIBLE);
					textView_newflats_more.setCompoundDrawables(null, null, drawable10, null);
					break;
				}
			}
		});
		// Shows the popup under tv_line and turns the tapped button's arrow up.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(tv_line, 0, 0);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			switch (filtrate) {
			case 1:
				Drawable drawable01 = getResources().getDrawable(R.drawable.authroity_shaixuan_my);
				drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
				textView_newflats_terr.setCompoundDrawables(null, null, drawable, null);
				break;
			case 2:
				Drawable drawable02 = getResources().getDrawable(R.drawable.authroity_shaixuan_my);
				drawable02.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());
				textView_newflats_cost.setCompoundDrawables(null, null, drawable, null);
				break;
			case 3:
				Drawable drawable03 = getResources().getDrawable(R.drawable.ic_paixu);
				drawable03.setBounds(0, 0, drawable03.getMinimumWidth(), drawable03.getMinimumHeight());
				textView_newflats_default.setCompoundDrawables(null, null, drawable, null);
				break;
			}

		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Opens or closes the "more" popup, whose rows each open a sub-list via getpopview with
	 * filtrate 5, 6 or 7.
	 */
	private void getpopmore() {
		View username = LayoutInflater.from(getActivity()).inflate(R.layout.vehicle_popview_more1, null);
		TextView tv_sure = (TextView) username.findViewById(R.id.tv_sure);
		TextView tv_cancel = (TextView) username.findViewById(R.id.tv_cancel);
		// The popup and its row listeners are built once and reused, so the textView_item_shai
		// fields keep pointing at that first layout.
		if (popupWindow1 == null) {
			RelativeLayout rela_list_item1 = (RelativeLayout) username.findViewById(R.id.rela_list_item1);
			RelativeLayout rela_list_item2 = (RelativeLayout) username.findViewById(R.id.rela_list_item2);
			RelativeLayout rela_list_item3 = (RelativeLayout) username.findViewById(R.id.rela_list_item3);
			TextView listItem_vehicle01 = (TextView) username.findViewById(R.id.listItem_vehicle01);
			TextView listItem_vehicle02 = (TextView) username.findViewById(R.id.listItem_vehicle02);
			// Label the first row by category: brand for 3, 4 and 9, emission otherwise, matching
			// the pingpais array chosen in onCreateView.
			if(leibieid==3||leibieid==4||leibieid==9){
				listItem_vehicle01.setText("品牌");
			}else{
				listItem_vehicle01.setText("排量");
			}
			
			listItem_vehicle02.setText("车龄");
			// The car-age row is shown only for leibieid 9; other categories keep classnum2 at 0.
			if(leibieid!=9){
				rela_list_item2.setVisibility(View.GONE);
			}
			textView_item_shai1 = (TextView) username.findViewById(R.id.textView_item_shai1);
			textView_item_shai2 = (TextView) username.findViewById(R.id.textView_item_shai2);
			textView_item_shai3 = (TextView) username.findViewById(R.id.textView_item_shai3);
			popupWindow1 = new PopupWindow(username, LayoutParams.MATCH_PARENT, (int)(CcooApp.mScreenHeight * 0.6), true);
			popupWindow1.setOutsideTouchable(true);
			popupWindow1.setBackgroundDrawable(new BitmapDrawable());
			popupWindow1.setFocusable(true);
			// Closing the "more" popup always hides the overlay and turns the "more" arrow back
			// down.
			popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					black_beijing.setVisibility(View.GONE);
					textView_newflats_more.setCompoundDrawables(null, null, drawable, null);
				}
			});

			rela_list_item1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					filtrate = 5;
					getpopview();
				}
			});

			rela_list_item2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					filtrate = 6;
					getpopview();
				}
			});

			rela_list_item3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					filtrate = 7;
					getpopview();
				}
			});
		}
		// Toggles the popup: shows it when hidden, dismisses it when visible.
		if (!popupWindow1.isShowing()) {
			popupWindow1.showAsDropDown(tv_line,0, 0);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			textView_newflats_more.setCompoundDrawables(null, null, drawable, null);
		} else {
			popupWindow1.dismiss();
		}

		// Confirm sends one first-page request with the staged classnum values and no keyword,
		// then closes the popup; while another request is pending only the close happens.
		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (request) {
					pdDialog.show();
					falsepun=true;
					onLoada=true;
					request =false;
					Page=1;
					keystrs="";
					manager.request(creatParamsQian(), 0);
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
	 * Option list for the popup; the field filtrate decides which array supplies the rows and
	 * which index is marked selected.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Any filtrate without a case, such as 4, gives an empty list.
			int tap=0; 
			switch (filtrate) {
			case 1:
				tap=leibies.length;
				break;
			case 2:
				tap=gongxus.length;
				break;
			case 3:
				tap=arrPrice1.length;
				break;
			case 5:
				tap=pingpais.length;
				break;
			case 6:
				tap=chelins.length;
				break;
			case 7:
				tap=arrclass1.length;
				break;
			}
			return tap;
		}

		@Override
		public Object getItem(int position) {
			// Rows are bound straight from the arrays in getView, so this value is not used for
			// display.
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			myhodder hoder = null;
			if (convertView == null) {
				hoder = new myhodder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_list_item, null);
				hoder.listItem = (TextView) convertView.findViewById(R.id.listItem);
				hoder.imageview_label = (ImageView) convertView.findViewById(R.id.imageview_label);
				hoder.rela_list_item = (RelativeLayout)convertView.findViewById(R.id.rela_list_item);
		
				convertView.setTag(hoder);
			} else {
				hoder = (myhodder) convertView.getTag();
			}
			// Final copy of the position for the click listener below.
			final int popo = position;
			switch (filtrate) {
			case 1:
				hoder.listItem.setText(leibies[position]);
				posi = datazonenum;
				break;
			case 2:
				hoder.listItem.setText(gongxus[position]);
				posi = arrPricenum;
				break;
			case 3:
				hoder.listItem.setText(arrPrice1[position]);
				posi = arrmorennum;
				break;
			case 5:
				hoder.listItem.setText(pingpais[position]);
				posi = classnum1;
				break;
			case 6:
				hoder.listItem.setText(chelins[position]);
				posi = classnum2;
				break;
			case 7:
				hoder.listItem.setText(arrclass1[position]);
				posi = classnum3;
				break;
			}
			// Marks the selected option with a white background and the check image, others with
			// the lighter colour.
			if (position == posi) {
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				hoder.imageview_label.setVisibility(View.VISIBLE);
			} else {
				hoder.rela_list_item.setBackgroundColor(getResources().getColor(R.color.white_lower01));

				hoder.imageview_label.setVisibility(View.GONE);
			}
			// A tap always closes the popup; filters 1..3 then reload at once, while 5..7 only
			// store the choice and update the "more" popup's text.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					switch (filtrate) {
					case 1:						
						// Reload when no request is pending and either a different option was
						// tapped or the same one is tapped before a success cleared onedown1;
						// tapping the current option later does nothing.
						if(request&&datazonenum!=popo||request&&datazonenum==popo&&onedown1){
							pdDialog.show();
							onedown1=true;
							datazonenum = popo;
							if (popo == 0) {
								textView_newflats_terr.setText("类型");
							} else {
								textView_newflats_terr.setText(leibies[datazonenum]);
							}
							falsepun=true;
							onLoada=true;
							request =false;
							// Stamps the pull-to-refresh time, then restarts at page 1 with the
							// keyword cleared so the new filter alone decides the results.
							onLoad();
							Page=1;
							keystrs="";
							manager.request(creatParamsQian(), 0);
							}						
						break;
					case 2:
						if(request&&arrPricenum!=popo||request&&arrPricenum==popo&&onedown2){							
							pdDialog.show();
							onedown2=true;
							arrPricenum = popo;
							if (popo == 0 ) {
								textView_newflats_cost.setText("供需");
							} else {
								textView_newflats_cost.setText(gongxus[arrPricenum]);
							}
							falsepun=true;
							onLoada=true;
							request =false;
							onLoad();
							Page=1;
							keystrs="";
							manager.request(creatParamsQian(), 0);
						}						
						break;
					case 3:
						if(request&&arrmorennum!=popo||request&&arrmorennum==popo&&onedown3){
							pdDialog.show();
							onedown3=true;
							arrmorennum = popo;
							if (popo == 0) {
								textView_newflats_default.setText("价格");
							} else {
								textView_newflats_default.setText(arrPrice1[arrmorennum]);
							}
							falsepun=true;
							onLoada=true;
							request =false;
							onLoad();
							Page=1;
							keystrs="";
							manager.request(creatParamsQian(), 0);
						}						
						break;
					// Staged only: nothing is requested until the "more" popup's confirm button.
					case 5:
						classnum1 = popo;
						textView_item_shai1.setText(pingpais[classnum1]);
						break;
					case 6:
						classnum2 = popo;
						textView_item_shai2.setText(chelins[classnum2]);
						break;
					case 7:
						classnum3 = popo;
						textView_item_shai3.setText(arrclass1[classnum3]);
						break;
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Copies all current filter state into the shared VehicleInfoport and returns the request
	 * string built by PostUsedListcar; every request path calls this right before manager.request.
	 */
	private String creatParamsQian() {
		viInfoport.siteID = cityId;
		viInfoport.pID = leibieid;
		// The category id is looked up by the selected index, so datazonenum must be a valid index
		// into leibiesid.
		viInfoport.cID = leibiesid[datazonenum];		
		viInfoport.price = arrmorennum;
		viInfoport.gongxu = arrPricenum;
		viInfoport.source = classnum3;
		// 摩托车按排量筛选，其他按品牌
		if(leibieid ==2)
		viInfoport.emission = classnum1;
		else
		viInfoport.brandn = classnum1;
		// Car age, keyword and page are always sent, whatever the category.
		viInfoport.carage = classnum2;
		viInfoport.keyWord = keystrs;
		viInfoport.curPage = Page;		
		return viInfoport.PostUsedListcar();
	}

	/**
	 * Adds the footer only if none exists, so the repeated call from parsernewspage does not stack
	 * footers.
	 */
	private void addFootView() {
		if (newflatlist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}

	/**
	 * Pull-to-refresh reloads page 1 without a keyword; ignored while a request is pending, which
	 * leaves the header spinning until that reply stops it.
	 */
	@Override
	public void onRefresh() {
		if (request) {
			falsepun=true;
			onLoada=true;
			request =false;
			onLoad();
			Page=1;
			keystrs="";
			manager.request(creatParamsQian(), 0);
		}
	}

	/**
	 * Left empty: paging is driven by the scroll listener in onCreateView.
	 */
	@Override
	public void onLoadMore() {

	}
	
	/**
	 * Shows the current hour and minute as the list's last refresh time.
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String date = format.format(new Date());
		newflatlist.setRefreshTime(date);
	}

	/**
	 * Holds the fragment only weakly so a pending reply does not keep a closed fragment in memory.
	 */
	private static class MyHandler extends Handler {
		
		WeakReference<MotorcycleFragment> ref;

		public MyHandler(MotorcycleFragment activity) {
			ref = new WeakReference<MotorcycleFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MotorcycleFragment activity = ref.get();
			// Skipped entirely once the fragment is collected or onDestroy cleared exit.
			if (activity != null && activity.exit) {
				activity.newflatlist.stopRefresh();
				activity.pdDialog.dismiss();
				// Every handled reply, success or failure, ends the refresh animation, hides the
				// progress dialog and allows the next request.
				activity.request=true;
				
				switch (msg.what) {
				case 0: {
					String result = (String) msg.obj;
					activity.parsernewspage(result);
				}
					break;
				// Both failure codes undo the Page increment of a load-more and show the retry
				// layout only when nothing has been displayed yet.
				case -1: {
					Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if (activity.Page > 1) activity.Page--;
					if (activity.dataHouse.size() == 0&&activity.onedown) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
				}
					break;
				case -2: {
					Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if (activity.Page > 1) activity.Page--;
					if (activity.dataHouse.size() == 0&&activity.onedown) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
				}
					break;
				}
			}
		}
	}

	/**
	 * Parses a list reply: code 1000 means success, and ServerInfo holds the rows; any failure
	 * path undoes a load-more Page increment and cancels the pending replace.
	 */
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject MessageList = newsobject.getJSONObject("MessageList");
				int code = MessageList.getInt("code");
				if (code == 1000) {
					
					// Marks the active filter as having had a successful reply, so re-selecting
					// its current option stops reloading.
					switch (filtrate) {
					case 1:
						onedown1=false;
						break;
					case 2:
						onedown2=false;
						break;
					case 3:
						onedown3=false;
						break;
					}
					load_layout_newflat.setVisibility(View.GONE);					
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null&&picarray.length()>0) {
						// A new query replaces the old rows only now that the reply succeeded, so
						// a failed filter change leaves the old list on screen.
						if(onLoada){
						dataHouse.clear();
						onLoada=false;
						}
						List<Vehicle_ErshouInfo>	datapic1=Vehicle_ErshouInfo.getjsonmage(picarray);
						dataHouse.addAll(datapic1);
					       addFootView();
					       adapter.notifyDataSetChanged();
							// Pages are assumed to hold 10 rows: any other count ends paging and
							// switches the footer to its "full" text, e.g. 7 rows on page 3 means
							// no page 4.
							if(datapic1.size()!=10){
								falsepun=false;
								footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
								footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
								
							}
							// Once anything is shown, onedown is cleared for good and both empty
							// hints are hidden.
							if(dataHouse.size()>0){
								onedown=false;
								textView_shaixuan_tishi.setVisibility(View.GONE);
								textView_newflat_tishi.setVisibility(View.GONE);
							}
					}					
					else{
							// Successful but empty: a first page of a new query empties the list;
							// if rows remain from earlier pages, this was just the page after the
							// last one.
							if(onLoada){
							dataHouse.clear();
							onLoada=false;
							}
							if(dataHouse.size()>0){
								footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
								footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
								falsepun=false;
							}else{
									// With nothing to show, the plain hint appears if data was
									// never loaded, otherwise the filter-specific hint, with the
									// adapter refreshed so the cleared list is drawn.
									if(onedown){
									textView_newflat_tishi.setVisibility(View.VISIBLE);
									}else{
										textView_shaixuan_tishi.setVisibility(View.VISIBLE);
										adapter.notifyDataSetChanged();
									}
								
							}
					}
				} else {
					// Server code other than 1000: treated like a network failure, plus a
					// download-failed toast.
					onLoada=false;
					if (Page > 1) Page--;
					if (dataHouse.size() == 0&&onedown) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Malformed JSON gets the same rollback as a failed reply.
				if (dataHouse.size() == 0&&onedown) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada=false;
				if (Page > 1) Page--;
				e.printStackTrace();
			}
		} else {
		// A null result is handled the same way, without a toast.
		if (dataHouse.size() == 0&&onedown) {
			load_layout_newflat.setVisibility(View.GONE);
			news_ll_fault_newflat.setVisibility(View.VISIBLE);
		}
		onLoada=false;
		if (Page > 1) Page--;
		}
	}
}
