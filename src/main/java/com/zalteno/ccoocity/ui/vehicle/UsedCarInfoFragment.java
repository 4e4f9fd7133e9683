/*
 * Shows the detail screen for one vehicle listing, chosen by the ESFID and "leibieid" intent
 * extras, along with two lists of related listings. onCreate reads the extras and builds the image
 * options and share dialog. onCreateView binds the views, sets captions and visible rows by
 * category, loads a banner ad and sends the detail request through a SocketManager2 tied to
 * MyHandler. The handler passes the reply to setparJson, which parses it into entity and calls
 * inti to fill the views, the gallery URLs in shoeptoho and both adapters. The adapters and the
 * click handlers all read that shared entity.
 */
package com.zalteno.ccoocity.ui.vehicle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.group.LocationMapActivity;
import com.zalteno.ccoocity.ui.job.ReportActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MysoclListview;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UsedCarInfoFragment extends Fragment implements View.OnClickListener {
	/**
	 * Created in onCreateView with the handler and reused by the retry click; onCreate uses its
	 * own local instance instead.
	 */
	private SocketManager2 manager;
	/**
	 * Shared by the gallery pages and both related-listing rows; built in onCreate with disc and
	 * memory caching and RGB_565 bitmaps, showing ersouf_housing when a URL is empty.
	 */
	private DisplayImageOptions options;
	// 轮播的fragment适配器
	private mypageAdapter pagedapter;
	private ViewPager imageView_flats_xlp;
	// 房源图集布局
	private RelativeLayout elati_flats_xlp;
	private MysoclListview listview_rentout_xiaoqu02, listview_rentout_xiaoqu03;
	// 租房 信息加载loading layout
	private LinearLayout load_layout_house, linea_no_gson02, linea_no_gson01;
	// 网叶加载失败提示 layout
	private LinearLayout news_ll_fault_house;
	// 滚动视图
	private ScrollView scrollView_house;
	private TextView tv_back, tv_title, textView_rentout_geng01,
			textView_rentout_geng02, textView_rentout_user_chehang, tv_report_rentout,
			textView_rentout_price, textView_rentout_danwei;
	private ImageView btn_map, btn_search, imageView_rentout_messge,
			imageView_rentout_tel;
	private TextView textView_rentout_introduce,
			textView_rentout_user03, textView_rentout_user04,
			textView_rentout_user05, textView_rentout_user06,
			textView_rentout_time, textView_rentout_paysum,
			textView_rentout_title, textView_rentout_name,
			textView_rentout_tel, textView_rentout_user031,
			textView_rentout_user041;
	private ImageLoader loader;
	private MyListAdapter1 MyGridA1;
	private MyListAdapter2 MyGridA2;

	/**
	 * The launching activity's intent, kept so showMore can read the ESFID extra again for the
	 * collect check and the insert.
	 */
	private Intent intents;
	/**
	 * Holds the split image field after inti runs; the pager reads shoeptoho, not this array.
	 */
	private String[] arr = {};
	/**
	 * Gearbox labels indexed by the gearbox value minus one in the related-listing rows: 1 gives
	 * 手动, 2 gives 自动 and 3 gives 手自一体.
	 */
	private String[] biansus = { "手动", "自动", "手自一体" };
	/**
	 * In onCreate this is replaced by the entry for leibieid from VehicleMainActivity.listlei;
	 * inti looks up the listing's CID here to append a sub-category name to the category path.
	 */
	private Map<Integer, String> maps = new HashMap<Integer, String>();
	/**
	 * Stays true while the fragment lives; onDestroy sets it false so MyHandler ignores any reply
	 * that arrives later.
	 */
	private boolean exit = true;
	private PopupWindow popupWindow;
	private Context context;
	/**
	 * Read in onCreateView before the first request; creatParams sends it as siteID, and a
	 * collected item stores it.
	 */
	private int cityId;
	// 房源id
	private int esf_id = 0;
	// 类别id
	private int leibieid = 0;

	/**
	 * Receives the detail reply from the manager field; onDestroy clears its queue and sets it to
	 * null.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * Banners accumulate here from the AdvTool callback, and each success rebuilds advLayout from
	 * the whole list.
	 */
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
	private LinearLayout advLayout;

	// 共享相关
	ShareDialogTool shareTool;
	/**
	 * Share text: empty until the first share, when it is filled from the listing's info and then
	 * reused.
	 */
	String sharecon = "";
	/**
	 * The parsed detail reply, set by setparJson. The adapters, the click handlers and the popup
	 * all read it, and it is null until the first reply has been parsed.
	 */
	JsonVehicleDeta entity = null;
	/**
	 * Gallery image URLs that inti fills from the '|'-separated image field. They set the pager's
	 * page count, the counter text, the first share image and the list sent to the full-screen
	 * viewer.
	 */
	private List<String> shoeptoho = new ArrayList<String>();
	/**
	 * Index of the gallery page last selected; it stays 0 until the user swipes.
	 */
	int currentPage = 0;
	private TextView textView_tuji_sum;
	private CollectBrowseDao collDao;
	/**
	 * Intent extra key for the listing id. onCreate reads it, and the related-listing clicks set
	 * it when they open another detail screen.
	 */
	public static String ESFID = "esfid";
    private LinearLayout linear_idds_usedcar01, linear_idds_usedcar02, linear_idds_usedcar03, linear_idds_usedcar04,
            linear_idds_usedcar05, linear_idds_usedcar06, linear_idds_usedcar07, linear_idds_usedcar08,
            linear_idds_usedcar09, linear_idds_usedcar10, linear_rentout_user_chehang;
	private TextView textView_usedcar_meggs, vehicle_info_leibie, vehicle_info_usedcar01, vehicle_info_usedcar02,
            vehicle_info_usedcar03, vehicle_info_usedcar04, vehicle_info_usedcar05, vehicle_info_usedcar06,
            vehicle_info_usedcar07, vehicle_info_usedcar08, vehicle_info_usedcar09, vehicle_info_usedcar10;
	private TextView textView_info_lei01;

    private LinearLayout linear_idds_bei_usedcar01, linear_idds_bei_usedcar02;
	private TextView vehicle_info_bei_usedcar_idds01,
			vehicle_info_bei_usedcar_idds02;
	private TextView textView_info_lei02, textView_info_lei03, textView_info_lei04, textView_info_lei05;

	/**
	 * Tears down in an order that stops late replies from touching views: queued messages are
	 * removed and the handler dropped, exit is cleared so a message already in flight is ignored,
	 * and the loader's memory cache is released.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
		loader.clearMemoryCache();
	}

	/**
	 * Reads the listing id and category from the activity intent before any view exists, because
	 * onCreateView chooses labels by leibieid and creatParams needs esf_id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = ImageLoader.getInstance();
		intents = getActivity().getIntent();
		context = getActivity();
		collDao = new CollectBrowseDao(context);
		// The loader is a shared singleton. It is set up through CcooApp only when nothing has
		// done so yet, because displayImage needs an initialised loader.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getActivity());
		}
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// Both extras default to 0. A leibieid of 0 matches no case in the switches, so only
			// the rows visible by default show and no category-specific values are filled.
			esf_id = intent.getIntExtra(ESFID, 0);
			leibieid = intent.getIntExtra("leibieid", 0);
			// 根据ID去获取类别集合
			if (leibieid != 0) {
				maps = VehicleMainActivity.listlei.get(leibieid);
			}
		}
		// The share dialog is built once per fragment for this esf_id and reused by every share
		// tap in showMore.
		shareTool = new ShareDialogTool(getActivity(), getActivity(), 240,
				esf_id);
		// This local manager has a null handler and sends the request built by TongjiTool.Times
		// for this esf_id. It is separate from the manager field that loads the detail data.
		SocketManager2 manager = new SocketManager2(null);
		manager.request(
				TongjiTool.Times(getActivity(), 2, TongjiTool.postCheliang,
						esf_id), -10);
	}

	/**
	 * Binds every view, then picks titles, captions and visible rows by leibieid, wires listeners
	 * and adapters, and starts the detail request last; the reply is handled later on MyHandler.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.vehicle_usedcar_info_fragment, container, false);
		imageView_flats_xlp = (ViewPager) view
				.findViewById(R.id.imageView_flats_xlp);
		textView_tuji_sum = (TextView) view.findViewById(R.id.textView_tuji_sum);
		elati_flats_xlp = (RelativeLayout) view
				.findViewById(R.id.elati_flats_xlp);
		// 如果是720p;
		if (CcooApp.mScreenWidth >= 720) {
			// On screens at least 720 wide, the gallery height is set to 30% of the screen height.
			// For example, 1280 * 0.3 = 384; the cast drops any fraction.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) elati_flats_xlp
					.getLayoutParams();
			params.height = (int) (CcooApp.mScreenHeight * 0.3);
			elati_flats_xlp.setLayoutParams(params);
		}
		linea_no_gson01 = (LinearLayout) view.findViewById(R.id.linea_no_gson01);
		linea_no_gson02 = (LinearLayout) view.findViewById(R.id.linea_no_gson02);
		scrollView_house = (ScrollView) view.findViewById(R.id.scrollView_house);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		textView_usedcar_meggs = (TextView) view.findViewById(R.id.textView_usedcar_meggs);
		vehicle_info_leibie = (TextView) view.findViewById(R.id.vehicle_info_leibie);
		linear_idds_usedcar01 = (LinearLayout) view.findViewById(R.id.linear_idds_usedcar01);
		linear_idds_usedcar02 = (LinearLayout) view.findViewById(R.id.linear_idds_usedcar02);
		linear_idds_usedcar03 = (LinearLayout) view.findViewById(R.id.linear_idds_usedcar03);
		linear_idds_usedcar04 = (LinearLayout) view.findViewById(R.id.linear_idds_usedcar04);
		linear_idds_usedcar05 = (LinearLayout) view.findViewById(R.id.linear_idds_usedcar05);
		linear_idds_usedcar06 = (LinearLayout) view.findViewById(R.id.linear_idds_usedcar06);
		linear_idds_usedcar07 = (LinearLayout) view.findViewById(R.id.linear_idds_usedcar07);
		linear_idds_usedcar08 = (LinearLayout) view.findViewById(R.id.linear_idds_usedcar08);
		linear_idds_usedcar09 = (LinearLayout) view.findViewById(R.id.linear_idds_usedcar09);
		linear_idds_usedcar10 = (LinearLayout) view.findViewById(R.id.linear_idds_usedcar10);

		textView_info_lei01 = (TextView) view.findViewById(R.id.textView_info_lei01);
		textView_info_lei02 = (TextView) view.findViewById(R.id.textView_info_lei02);
		textView_info_lei03 = (TextView) view.findViewById(R.id.textView_info_lei03);
		textView_info_lei04 = (TextView) view.findViewById(R.id.textView_info_lei04);
		textView_info_lei05 = (TextView) view.findViewById(R.id.textView_info_lei05);
		vehicle_info_usedcar01 = (TextView) view.findViewById(R.id.vehicle_info_usedcar01);
		vehicle_info_usedcar02 = (TextView) view.findViewById(R.id.vehicle_info_usedcar02);
		vehicle_info_usedcar03 = (TextView) view.findViewById(R.id.vehicle_info_usedcar03);
		vehicle_info_usedcar04 = (TextView) view.findViewById(R.id.vehicle_info_usedcar04);
		vehicle_info_usedcar05 = (TextView) view.findViewById(R.id.vehicle_info_usedcar05);
		vehicle_info_usedcar06 = (TextView) view.findViewById(R.id.vehicle_info_usedcar06);
		vehicle_info_usedcar07 = (TextView) view.findViewById(R.id.vehicle_info_usedcar07);
		vehicle_info_usedcar08 = (TextView) view.findViewById(R.id.vehicle_info_usedcar08);
		vehicle_info_usedcar09 = (TextView) view.findViewById(R.id.vehicle_info_usedcar09);
		vehicle_info_usedcar10 = (TextView) view.findViewById(R.id.vehicle_info_usedcar10);
		textView_rentout_geng01 = (TextView) view
				.findViewById(R.id.textView_rentout_geng01);
		textView_rentout_geng02 = (TextView) view
				.findViewById(R.id.textView_rentout_geng02);

		linear_idds_bei_usedcar01 = (LinearLayout) view.findViewById(R.id.linear_idds_bei_usedcar01);
		linear_idds_bei_usedcar02 = (LinearLayout) view.findViewById(R.id.linear_idds_bei_usedcar02);
		linear_rentout_user_chehang = (LinearLayout) view.findViewById(R.id.linear_rentout_user_chehang);
		vehicle_info_bei_usedcar_idds01 = (TextView) view.findViewById(R.id.vehicle_info_bei_usedcar_idds01);
		vehicle_info_bei_usedcar_idds02 = (TextView) view.findViewById(R.id.vehicle_info_bei_usedcar_idds02);
		textView_rentout_user_chehang = (TextView) view.findViewById(R.id.textView_rentout_user_chehang);
		advLayout = (LinearLayout) view.findViewById(R.id.adv_layout);
		// On success the callback adds the new banners to advBan, clears advLayout and adds one
		// banner view built from everything received so far; finish and failure leave the layout
		// as it is.
		new AdvTool(getActivity()).sendMessage(2568, 2224, 0, new AdvTool.AdvHanlder() {
			@Override
			public void onSuccess(List<MainAdvbanInfo> dataBan,
					List<MainAdcShortinfo> dataShort, View view) {
				advBan.addAll(dataBan);
				advLayout.removeAllViews();
				View adview = new AdvTool(getActivity())
						.setBAdvView(advBan);
				advLayout.addView(adview);
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure() {

			}
		});

		// 类别0-车辆，1-二手车，2-摩托车，3-电动车，4-自行车，5-三轮车，6-配件/其他，7-租赁，8-拼车/顺风车，9-货车/工程车，10-拖拉机/收割机
        linear_idds_usedcar01.setVisibility(View.VISIBLE);
        // Rows 01 to 03 start visible for every category. Each case then shows extra rows or hides
        // these, and a category with no case keeps the layout defaults for the rest.
        linear_idds_usedcar02.setVisibility(View.VISIBLE);
        linear_idds_usedcar03.setVisibility(View.VISIBLE);
		// Each case sets the title and heading and relabels row captions. inti fills the value
		// views of the same rows in a matching switch, so a change to one switch needs the same
		// change in the other.
		switch (leibieid) {
		case 1:
			tv_title.setText("二手汽车");
            // Used cars show all ten rows with the layout's own captions, filled in inti from
            // colour through accident history.
            linear_idds_usedcar04.setVisibility(View.VISIBLE);
            linear_idds_usedcar05.setVisibility(View.VISIBLE);
            linear_idds_usedcar06.setVisibility(View.VISIBLE);
            linear_idds_usedcar07.setVisibility(View.VISIBLE);
            linear_idds_usedcar08.setVisibility(View.VISIBLE);
            linear_idds_usedcar09.setVisibility(View.VISIBLE);
            linear_idds_usedcar10.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_title.setText("摩托车");
			textView_usedcar_meggs.setText("摩托车详情");
            linear_idds_usedcar04.setVisibility(View.VISIBLE);
			textView_info_lei02.setText("行驶里程 : ");
			textView_info_lei03.setText("排        量 : ");
			textView_info_lei04.setText("购车时间 : ");
			break;
		case 3:
			tv_title.setText("电动车");
			textView_usedcar_meggs.setText("电动车详情");
            linear_idds_usedcar04.setVisibility(View.VISIBLE);

			textView_info_lei01.setText("电        压 : ");
			textView_info_lei02.setText("电        池 : ");
			textView_info_lei03.setText("车辆颜色 : ");
			textView_info_lei04.setText("新旧程度 : ");
			break;
		case 4:
			tv_title.setText("自行车");
			textView_usedcar_meggs.setText("自行车详情");
            // Bicycles keep only row 01, captioned for years in use, which inti fills from
            // getShiYong.
            linear_idds_usedcar02.setVisibility(View.GONE);
            linear_idds_usedcar03.setVisibility(View.GONE);

			textView_info_lei01.setText("已  使  用 : ");
			break;
		case 5:
			tv_title.setText("三轮车");
			textView_usedcar_meggs.setText("三轮车详情");
            linear_idds_usedcar02.setVisibility(View.GONE);
            linear_idds_usedcar03.setVisibility(View.GONE);

			textView_info_lei01.setText("已  使  用 : ");
			break;
		case 6:
			tv_title.setText("配件/其他");
			textView_usedcar_meggs.setText("配件/其他详情");
            linear_idds_usedcar01.setVisibility(View.GONE);
            linear_idds_usedcar02.setVisibility(View.GONE);
            linear_idds_usedcar03.setVisibility(View.GONE);
			break;
		case 7:
			tv_title.setText("租赁");
			textView_usedcar_meggs.setText("租赁详情");

            // Rental shows the shop row instead of rows 01 to 03; inti fills it from getShopName.
            linear_idds_bei_usedcar01.setVisibility(View.VISIBLE);
			// 这里需要隐藏的信息
            linear_idds_usedcar01.setVisibility(View.GONE);
            linear_idds_usedcar02.setVisibility(View.GONE);
            linear_idds_usedcar03.setVisibility(View.GONE);
			break;
		case 8:
			tv_title.setText("拼车/顺风车");
			textView_usedcar_meggs.setText("拼车/顺风车详情");
            // Carpool uses rows 01 to 05 for start, end, departure, seats and stops, matching case
            // 8 in inti.
            linear_idds_usedcar04.setVisibility(View.VISIBLE);
            linear_idds_usedcar05.setVisibility(View.VISIBLE);
			textView_info_lei01.setText("起        点 : ");
			textView_info_lei02.setText("终        点 : ");
			textView_info_lei03.setText("出发时间 : ");
			textView_info_lei04.setText("提        供 : ");
			textView_info_lei05.setText("途径地点 : ");
			break;
		case 9:
			tv_title.setText("货车/工程车");
			textView_usedcar_meggs.setText("货车/工程车详情");
			textView_info_lei01.setText("行驶里程 : ");
			textView_info_lei02.setText("上牌时间 : ");
			textView_info_lei03.setText("车龄要求 : ");
			break;
		case 10:
			tv_title.setText("拖拉机/收割机");
			textView_usedcar_meggs.setText("拖拉机/收割机详情");
            linear_idds_usedcar02.setVisibility(View.GONE);
            linear_idds_usedcar03.setVisibility(View.GONE);
			textView_info_lei01.setText("上牌时间 : ");
			break;
		}
		// The map icon gets the pointpop_select background, and its click opens the popup in
		// showMore rather than a map.
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setVisibility(View.VISIBLE);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.btn_edit);
		imageView_rentout_messge = (ImageView) view
				.findViewById(R.id.imageView_rentout_messge);
		imageView_rentout_tel = (ImageView) view
				.findViewById(R.id.imageView_rentout_tel);
		textView_rentout_introduce = (TextView) view
				.findViewById(R.id.textView_rentout_introduce);
		textView_rentout_user031 = (TextView) view
				.findViewById(R.id.textView_rentout_user031);
		textView_rentout_user03 = (TextView) view
				.findViewById(R.id.textView_rentout_user03);
		textView_rentout_user04 = (TextView) view
				.findViewById(R.id.textView_rentout_user04);
		textView_rentout_user041 = (TextView) view
				.findViewById(R.id.textView_rentout_user041);
		textView_rentout_user05 = (TextView) view
				.findViewById(R.id.textView_rentout_user05);
		textView_rentout_user06 = (TextView) view
				.findViewById(R.id.textView_rentout_user06);
		textView_rentout_danwei = (TextView) view.findViewById(R.id.textView_rentout_danwei);
		textView_rentout_price = (TextView) view.findViewById(R.id.textView_rentout_price);
		textView_rentout_name = (TextView) view
				.findViewById(R.id.textView_rentout_name);
		textView_rentout_tel = (TextView) view
				.findViewById(R.id.textView_rentout_tel);
		textView_rentout_title = (TextView) view
				.findViewById(R.id.textView_rentout_title);
		textView_rentout_time = (TextView) view
				.findViewById(R.id.textView_rentout_time);
		textView_rentout_paysum = (TextView) view
				.findViewById(R.id.textView_rentout_paysum);
		tv_report_rentout = (TextView) view
				.findViewById(R.id.tv_report_rentout);
		load_layout_house = (LinearLayout) view
				.findViewById(R.id.load_layout_house);
		// 网叶加载失败提示 layout
		news_ll_fault_house = (LinearLayout) view
				.findViewById(R.id.news_ll_fault_house);
		listview_rentout_xiaoqu02 = (MysoclListview) view
				.findViewById(R.id.listview_rentout_xiaoqu02);
		listview_rentout_xiaoqu03 = (MysoclListview) view
				.findViewById(R.id.listview_rentout_xiaoqu03);

		// All of these views route to onClick below, which switches on the view id.
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		tv_report_rentout.setOnClickListener(this);
		imageView_rentout_messge.setOnClickListener(this);
		imageView_rentout_tel.setOnClickListener(this);
		textView_rentout_geng01.setOnClickListener(this);
		textView_rentout_geng02.setOnClickListener(this);
        linear_idds_bei_usedcar02.setOnClickListener(this);
        linear_rentout_user_chehang.setOnClickListener(this);

		// Both adapters read entity on every call, so they report zero rows until inti stores the
		// data and notifies them.
		MyGridA1 = new MyListAdapter1();
		MyGridA2 = new MyListAdapter2();
		listview_rentout_xiaoqu02.setAdapter(MyGridA1);
		listview_rentout_xiaoqu03.setAdapter(MyGridA2);
		listview_rentout_xiaoqu02.setDividerHeight(0);
		listview_rentout_xiaoqu03.setDividerHeight(0);
		// 轮播
		pagedapter = new mypageAdapter();
		// The pager reads shoeptoho, which is still empty here, so it has no pages until inti adds
		// the URLs and notifies it.
		imageView_flats_xlp.setAdapter(pagedapter);
		imageView_flats_xlp
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						// currentPage keeps the current page so a tap opens the full-screen viewer
						// at that image. The counter shows it 1-based, for example "2/5".
						currentPage = arg0;
						textView_tuji_sum.setText((arg0 + 1) + "/" + shoeptoho.size());
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		// An empty listener makes the loading layer clickable, so it takes the taps made while it
		// covers the content.
		load_layout_house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Tapping the failure layout retries: it shows the loading layer again and resends the
		// same creatParams request through the manager field.
		news_ll_fault_house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				manager.request(creatParams(), 0);
			}
		});
		// A tap opens a new detail screen for the tapped price-list entry in the same category;
		// position indexes PriceList directly, just as MyListAdapter1 does.
		listview_rentout_xiaoqu02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //跳转详情
                        Intent rentoutIntent = new Intent(getActivity(), MymainActivity.class);
                        rentoutIntent.putExtra("what", MymainActivity.USEDCARINFO);
                        rentoutIntent.putExtra(ESFID, entity.getServerInfo().getPriceList().get(position).getID());
                        rentoutIntent.putExtra("leibieid", leibieid);
                        startActivity(rentoutIntent);
                    }
                });
		// Same as the list above, but the id comes from InterestedList at the tapped position.
		listview_rentout_xiaoqu03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //跳转详情
                        Intent rentoutIntent = new Intent(getActivity(), MymainActivity.class);
                        rentoutIntent.putExtra("what", MymainActivity.USEDCARINFO);
                        rentoutIntent.putExtra(ESFID, entity.getServerInfo().getInterestedList().get(position).getID());
                        rentoutIntent.putExtra("leibieid", leibieid);
                        startActivity(rentoutIntent);
                    }
                });
		// cityId must be read, and the manager built with the handler, before the request below;
		// otherwise siteID would be sent as 0 or the reply would not reach MyHandler.
		cityId = new PublicUtils(getActivity()).getCityId();
		manager = new SocketManager2(handler);
		// Sends the detail request; MyHandler passes a what of 0 with the reply text to
		// setparJson.
		manager.request(creatParams(), 0);

		return view;
	}

	/**
	 * 更多弹层
	 */
	private void showMore() {
		// Builds a new popup with share and collect entries on each call; onClick calls it only
		// once entity has at least one info entry.
		View username = LayoutInflater.from(context).inflate(
				R.layout.phone_top_more, null);
		LinearLayout one = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_message);
		// Share uses the first info entry's title, a page address built from the city host and
		// esf_id, the first gallery URL if there is one, and sharecon.
		one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (entity != null) {
					String sharetitle = entity.getServerInfo().getInfo().get(0)
							.getTitle();
					String shareurl = "http://"
							+ new PublicUtils(getActivity()).getCityUrl()
							+ "/post/cheliang/clshow.aspx?id=" + esf_id;
					String shareimgurl = "";
					if (shoeptoho.size() > 0) {
						shareimgurl = shoeptoho.get(0);
					}
					// sharecon is filled once from the info text and kept for later shares in this
					// fragment.
					if (sharecon.length() == 0) {
						sharecon = entity.getServerInfo().getInfo().get(0).getInfo();
					}
					shareTool.show(sharetitle, shareurl, shareimgurl, sharecon);
				} else {
					// Reached when entity is still null, so nothing can be shared yet.
					CustomToast.showToast(context, "数据加载中，请稍候...", 1000);
				}
			}
		});
		LinearLayout two = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_guanzhu);
		// The label shows the collected state at the moment the popup opens.
		TextView textCollec = (TextView) two.findViewById(R.id.text_more_guanzhu);
		if (!collDao.carBusinessCollBool(""+intents.getIntExtra(ESFID, 0))) {
			textCollec.setText("我要收藏");
		}else{
			textCollec.setText("取消收藏");
		}
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click checks the store again, so it inserts or deletes by the stored state
				// rather than the label. An insert joins rows 04, 07, 03 and 05 with a '/' after
				// each (for example "A/B/C/D/"), joins the price number and unit, and keeps only
				// the text before the first space of UpTime.
				if (!collDao.carBusinessCollBool("" + intents.getIntExtra(ESFID, 0))) {
					// 数据存库
					collDao.carBusinessInsert("" + cityId,
							"" + leibieid,
							"" + intents.getIntExtra(ESFID, 0),
							entity.getServerInfo().getInfo().get(0).getImage(),
							entity.getServerInfo().getInfo().get(0).getTitle(),
                            vehicle_info_usedcar04.getText().toString() + "/"
                                    + vehicle_info_usedcar07.getText().toString() + "/"
                                    + vehicle_info_usedcar03.getText().toString() + "/"
                                    + vehicle_info_usedcar05.getText().toString() + "/",

                            textView_rentout_price.getText().toString() + textView_rentout_danwei.getText().toString(),
							entity.getServerInfo().getInfo().get(0).getUpTime().split(" ")[0]);
					CustomToast.showToast(context, "收藏成功", 1000);
				} else {
					// esf_id holds the same ESFID extra that the insert reads from intents, so the
					// insert and the delete address the same record.
					collDao.carBusinessDelOne("" + esf_id);
					CustomToast.showToast(context, "取消成功", 1000);
				}
				// The popup closes after either outcome; the new state shows in the label the next
				// time showMore runs.
				popupWindow.dismiss();
			}
		});
		LinearLayout three = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_share);
		// The third entry is hidden, so sharing goes through the first entry.
		three.setVisibility(View.GONE);
		// Sized to its content and created focusable, so it takes key events such as back while it
		// is open.
		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// An empty BitmapDrawable background is set along with outside-touchable, so a tap outside
		// the popup closes it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { // 退出监听
					@Override
					public void onDismiss() {
					}
				});
		// popupWindow was just created, so isShowing() is false here and the popup opens below
		// btn_map.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(btn_map, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Dispatches by view id. The data-driven cases read the first info entry of entity, so they
	 * depend on a parsed reply.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_rentout_tel:
			// ACTION_DIAL opens the dialer with the number filled in; the user still places the
			// call.
			if (TextUtils.isEmpty(entity.getServerInfo().getInfo().get(0).getTel())) {
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT).show();
			} else {
				// 用intent启动拨打电话
				Uri uri1 = Uri.parse("tel:" + entity
						.getServerInfo().getInfo().get(0).getTel());
				Intent intentTel = new Intent(Intent.ACTION_DIAL,
						uri1);
				getActivity().startActivity(intentTel);
			}
			break;
		case R.id.imageView_rentout_messge:
			// An empty number shows a toast. Otherwise the number goes to the messaging app
			// through an smsto: URI with ACTION_SENDTO.
			if ("".equals(entity.getServerInfo()
					.getInfo().get(0).getTel())
					|| entity.getServerInfo()
							.getInfo().get(0).getTel().length() == 0) {
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT).show();
			} else {
				Uri smsToUri = Uri.parse("smsto:"
						+ entity.getServerInfo()
								.getInfo().get(0).getTel());
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				getActivity().startActivity(intent);
			}
			break;
		// The two "more" links only show a toast.
		case R.id.textView_rentout_geng01:
			Toast.makeText(getActivity(), "更多附近房源", Toast.LENGTH_SHORT).show();
			break;
		case R.id.textView_rentout_geng02:
			Toast.makeText(getActivity(), "更多价格相近房源", Toast.LENGTH_SHORT)
					.show();
			break;
		// The report screen receives this listing's id and a fixed type value of 7.
		case R.id.tv_report_rentout:
			Intent reportintent = new Intent(getActivity(),
					ReportActivity.class);
			reportintent.putExtra("theirID", esf_id);
			reportintent.putExtra("theirType", 7);
			startActivity(reportintent);
			break;

		case R.id.btn_search:
			Intent intentt = new Intent(getActivity(), InfoListFragment.class);
			intentt.putExtra(InfoListFragment.RELEATYPE, 5);
			startActivity(intentt);
			break;
		case R.id.tv_back:
			getActivity().finish();
			break;
		// The popup needs the first info entry for its title and collect data, so it opens only
		// after a reply with at least one entry.
		case R.id.btn_map:
			if (entity != null && entity.getServerInfo() != null && entity.getServerInfo().getInfo() != null
					&& entity.getServerInfo().getInfo().size() > 0) {
				showMore();
			} else {
				CustomToast.showToast(context, "数据下载中，请稍候。。。", 1000);
			}
			break;
		// Map holds two values split by a comma. The text before the comma goes out as LON and the
		// text after as LAT, so "a,b" gives LON a and LAT b; an empty Map shows a toast instead.
		case R.id.linear_idds_bei_usedcar02:
			// 地图
			if (!Utils.isNullOrEmpty(entity.getServerInfo()
					.getInfo().get(0).getMap())) {
				// 地图定位
				Intent intent = new Intent(getActivity(), LocationMapActivity.class);
				intent.putExtra("CONTENT", entity.getServerInfo()
						.getInfo().get(0).getTitle());
				intent.putExtra("ADDRESS", entity.getServerInfo()
						.getInfo().get(0).getHtmlArea());
				String sendLon = entity.getServerInfo()
						.getInfo().get(0).getMap()
						.split(",")[0];
				String sendLat = entity.getServerInfo()
						.getInfo().get(0).getMap()
						.split(",")[1];
				intent.putExtra("LON", sendLon);
				intent.putExtra("LAT", sendLat);
				intent.putExtra("TITLE", "车辆地图");
				startActivity(intent);
			} else {
				CustomToast.showToast(context, "未设置坐标", 1000);
			}
			break;
		// Opens the dealer page by its CHID; inti shows this row only when the listing has a
		// dealer.
		case R.id.linear_rentout_user_chehang:
			// 车行主页
			Intent intentche = new Intent(getActivity(), MymainActivity.class);
			intentche.putExtra("what", MymainActivity.CHEHANGINFO);
			intentche.putExtra(
					"chehangid",
					entity.getServerInfo().getInfo().get(0)
							.getCheHang().getCHID());
			startActivity(intentche);
			break;
		}
	}

	// 轮播图
	private class mypageAdapter extends PagerAdapter {
		/**
		 * The page count follows shoeptoho, so notifyDataSetChanged after inti fills the list
		 * makes the pages appear.
		 */
		@Override
		public int getCount() {
			return shoeptoho.size();
		}

		/**
		 * 判断出去的view是否等于进来的view 如果为true直接复用
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so key and view are the
			// same object.
			return arg0 == arg1;
		}

		/**
		 * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added for this position.
			container.removeView((View) object);
		}

		/**
		 * 创建一个view view 当前显示的 或者将要显示的
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// Inflates one page per position, loads its URL with the shared options and adds the
			// page to the pager; this is the View-typed overload, so container is cast to
			// ViewPager.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.house_title_xlp, null);
			ImageView imageView_pic_item_tuji = (ImageView) view
					.findViewById(R.id.imageView1);
			loader.displayImage(shoeptoho.get(position),
					imageView_pic_item_tuji, options);
			// 点击查看大图
			imageView_pic_item_tuji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), BbsPhotoShowActivity.class);
					// The whole URL list goes to the viewer along with currentPage, so it opens at
					// the page currently shown.
					intent.putExtra("list", (Serializable) shoeptoho);
					// The viewer title comes from the first info entry's PIDName, and num is the
					// page index to open at.
					intent.putExtra("title", entity.getServerInfo()
							.getInfo().get(0).getPIDName());
					intent.putExtra("num", currentPage);
					startActivity(intent);
				}
			});
			((ViewPager) container).addView(view);
			return view;
		}

		/**
		 * 
		 * 更新数据调用的方法
		 */
		@Override
		public int getItemPosition(Object object) {
			// The default result, POSITION_UNCHANGED, keeps pages already built when
			// notifyDataSetChanged runs; only the count is checked again.
			return super.getItemPosition(object);
		}
	}

	/**
	 * Rows for the price list, each formatted by leibieid; MyListAdapter2 applies the same rules
	 * to the interested list.
	 */
	private class MyListAdapter1 extends BaseAdapter {
		public int getCount() {
			// Returns zero rows until entity is parsed, and also when PriceList is null.
			return entity != null
					&& entity.getServerInfo().getPriceList() != null ? entity
					.getServerInfo().getPriceList().size() : 0;
		}

		public Object getItem(int position) {
			// Item clicks use position against entity directly, so this value is never read.
			return "";
		}

		public long getItemId(int position) {
			return position;
		}

		// 创建一个View来显示Grid中的一项
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			View view;
			// A new row is inflated on every call and convertView is not used, so each row starts
			// with the layout's default badge visibility.
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.vehicle_info_gengduo, parent, false);
			ImageView imageView_exchang_pic = (ImageView) view
					.findViewById(R.id.imageView_exchang_pic);
			TextView textView_exchang_title = (TextView) view
					.findViewById(R.id.textView_exchang_title);
			TextView textView_exxchang_price = (TextView) view
					.findViewById(R.id.textView_exxchang_price);
			TextView textView_exchang_idds = (TextView) view
					.findViewById(R.id.textView_exchang_idds);
			TextView textView_exchang_time = (TextView) view
					.findViewById(R.id.textView_exchang_time);
			TextView imageView_yijiaoyi = (TextView) view
					.findViewById(R.id.imageView_yijiaoyi);
			TextView imageView_yipinman = (TextView) view
					.findViewById(R.id.imageView_yipinman);
			// Text sizes are raised on screens at least 720 wide, matching the taller gallery in
			// onCreateView.
			if (CcooApp.mScreenWidth >= 720) {
				textView_exchang_title.setTextSize(16);
				textView_exchang_idds.setTextSize(14);
			}
			// The sold/filled badge here is decided from PriceList by position, like the rest of
			// this row. The position < size check keeps the lookup inside PriceList. When
			// PriceList is empty, both badges keep their layout default.
			if (entity.getServerInfo().getPriceList().size() != 0) {
				if (position < entity.getServerInfo()
						.getPriceList().size()
						&& entity.getServerInfo()
								.getPriceList().get(position)
								.getIsStatus() == 1) {
					if (leibieid == 8) {
						imageView_yipinman.setVisibility(View.VISIBLE);
					} else {
						imageView_yijiaoyi.setVisibility(View.VISIBLE);
					}
				} else {
					if (leibieid == 8) {
						imageView_yipinman.setVisibility(View.GONE);
					} else {
						imageView_yijiaoyi.setVisibility(View.GONE);
					}
				}
			}

			textView_exchang_title.setText(entity.getServerInfo()
					.getPriceList().get(position).getTitle());
			// UpTime is cut at the first space, so a "date time" value shows only its date part.
			textView_exchang_time.setText(entity.getServerInfo()
					.getPriceList().get(position).getUpTime().split(" ")[0]);
			loader.displayImage(entity.getServerInfo()
					.getPriceList().get(position).getImage(),
					imageView_exchang_pic, options);
			// Carpool prices get "/人" appended when getIsHaveCar is 1; other categories never show
			// it.
			if (leibieid == 8) {
				// The price text is parsed as a double. 0 shows 面议; values up to and including
				// 10000 show whole yuan, for example 8000.7 gives 8000元 and 10000 gives 10000元;
				// values above 10000 are shown in 万 (units of 10000).
				double pri = Double.parseDouble(entity.getServerInfo()
						.getPriceList().get(position).getPrice());
				if (pri == 0) {
					textView_exxchang_price.setText("面议");
				} else if (pri > 10000) {
					// An exact multiple of 10000, such as 30000, gives 3万 with no decimals.
					if (pri % 10000 == 0) {
						if (entity.getServerInfo()
								.getPriceList().get(position).getIsHaveCar() == 1) {
							textView_exxchang_price
									.setText((int) pri / 10000 + "万/人");
						} else {
							textView_exxchang_price
									.setText((int) pri / 10000 + "万");
						}
					} else if ((pri / 100) % 100 == 0) {
						if (entity.getServerInfo()
								.getPriceList().get(position).getIsHaveCar() == 1) {
							textView_exxchang_price
									.setText((int) pri / 10000 + "万/人");
						} else {
							textView_exxchang_price
									.setText((int) pri / 10000 + "万");
						}
					} else {
						// Otherwise the cast applies before the division: 12345 becomes 12345 /
						// 100 = 123, then 123 / 100.0 = 1.23, shown as 1.23万 or 1.23万/人.
						if (entity.getServerInfo()
								.getPriceList().get(position).getIsHaveCar() == 1) {
							textView_exxchang_price.setText((int) pri / 100
									/ 100.0 + "万/人");
						} else {
							textView_exxchang_price.setText((int) pri / 100
									/ 100.0 + "万");
						}
					}
				} else {
					if (entity.getServerInfo()
							.getPriceList().get(position).getIsHaveCar() == 1) {
						textView_exxchang_price.setText((int) pri + "元/人");
					} else {
						textView_exxchang_price.setText((int) pri + "元");
					}
				}
			} else {
				// Same rules without the per-person unit; for example 25000 gives 25000 / 100 =
				// 250, then 2.5万.
				double pri = Double.parseDouble(entity.getServerInfo()
						.getPriceList().get(position).getPrice());
				if (pri == 0) {
					textView_exxchang_price.setText("面议");
				} else if (pri > 10000) {
					if (pri % 10000 == 0) {
						textView_exxchang_price
								.setText((int) pri / 10000 + "万");
					} else if ((pri / 100) % 100 == 0) {
						textView_exxchang_price
								.setText((int) pri / 10000 + "万");
					} else {
						textView_exxchang_price.setText((int) pri / 100
								/ 100.0 + "万");
					}
				} else {
					textView_exxchang_price.setText((int) pri + "元");
				}
			}

			///////////////////////////////////////////////////////////////////////////////////
			StringBuffer sbBuffer = new StringBuffer();

			// The summary is built from "/part" pieces, one for each field present, and
			// substring(1) then drops the leading slash.
			if (leibieid == 1) {
				if (!Utils.isNullOrEmpty(entity.getServerInfo()
						.getPriceList().get(position).getEmission())) {
					sbBuffer.append("/排量" + entity.getServerInfo()
							.getPriceList().get(position).getEmission() + "升");
				}
				if (entity.getServerInfo()
						.getPriceList().get(position).getGearbox() != 0) {
					// The gearbox value picks its label from biansus; gearbox 2 gives biansus[1],
					// 自动.
					sbBuffer.append("/" + biansus[entity.getServerInfo()
							.getPriceList().get(position).getGearbox() - 1]);
				}
				if (!Utils.isNullOrEmpty(entity.getServerInfo()
						.getPriceList().get(position).getMileage())) {
					sbBuffer.append("/行驶" + entity.getServerInfo()
							.getPriceList().get(position).getMileage() + "万公里");
				}
				// A license year of "0" means none is shown.
				if (!entity.getServerInfo()
						.getPriceList().get(position).getLicenseYear()
						.equals("0")) {
					sbBuffer.append("/" + entity.getServerInfo()
							.getPriceList().get(position).getLicenseYear()
							+ "上牌");
				}
				// With emission 1.6, gearbox 2, mileage 5 and license year "0", the text is
				// 排量1.6升/自动/行驶5万公里; with no parts it stays empty.
				if (sbBuffer.toString().length() > 0) {
					textView_exchang_idds.setText(sbBuffer.substring(1)
							.toString());
				} else {
					textView_exchang_idds.setText(sbBuffer.toString());
				}
			} else if (leibieid == 2) {
				// Motorcycles show displacement in cc, mileage unless it is "0", purchase year
				// unless it is "0", and then the area text.
				if (!Utils.isNullOrEmpty(entity.getServerInfo()
						.getPriceList().get(position).getEmission())) {
					sbBuffer.append("/" + entity.getServerInfo()
							.getPriceList().get(position).getEmission() + "cc");
				}
				if (!entity.getServerInfo()
						.getPriceList().get(position).getMileage()
						.equals("0")) {
					sbBuffer.append("/行驶" + entity.getServerInfo()
							.getPriceList().get(position).getMileage() + "万公里");
				}
				if (!entity.getServerInfo()
						.getPriceList().get(position).getGouCheYear()
						.equals("0")) {
					sbBuffer.append("/" + entity.getServerInfo()
							.getPriceList().get(position).getGouCheYear()
							+ "年购买");
				}
				if (!Utils.isNullOrEmpty(entity.getServerInfo()
						.getPriceList().get(position).getHtmlArea())) {
					sbBuffer.append("/" + entity.getServerInfo()
							.getPriceList().get(position).getHtmlArea());
				}
				if (sbBuffer.toString().length() > 0) {
					textView_exchang_idds.setText(sbBuffer.substring(1)
							.toString());
				} else {
					textView_exchang_idds.setText(sbBuffer.toString());
				}
			} else if (leibieid == 3) {
				// Electric bikes show voltage, battery and years in use, skipping any that are 0,
				// and then the area text.
				if (entity.getServerInfo()
						.getPriceList().get(position).getDianYa() != 0) {
					sbBuffer.append("/电压"
							+ entity.getServerInfo()
									.getPriceList().get(position).getDianYa()
							+ "V");
				}
				if (entity.getServerInfo()
						.getPriceList().get(position).getDianChi() != 0) {
					sbBuffer.append("/电池"
							+ entity.getServerInfo()
									.getPriceList().get(position).getDianChi()
							+ "安时");
				}
				if (entity.getServerInfo()
						.getPriceList().get(position).getShiYong() != 0) {
					sbBuffer.append("/已使用"
							+ entity.getServerInfo()
									.getPriceList().get(position).getShiYong()
							+ "年");
				}
				if (!Utils.isNullOrEmpty(entity.getServerInfo()
						.getPriceList().get(position).getHtmlArea())) {
					sbBuffer.append("/"
							+ entity.getServerInfo()
									.getPriceList().get(position).getHtmlArea());
				}
				if (sbBuffer.toString().length() > 0) {
					textView_exchang_idds.setText(sbBuffer.substring(1)
							.toString());
				} else {
					textView_exchang_idds.setText(sbBuffer.toString());
				}
			} else {
				// Every other category shows the item's own info text as the summary.
				textView_exchang_idds.setText(entity.getServerInfo()
						.getPriceList().get(position).getInfo());
			}

			return view;
		}
	}

	/**
	 * Same layout and formatting as MyListAdapter1, but read from InterestedList.
	 */
	private class MyListAdapter2 extends BaseAdapter {
		public int getCount() {
			// Returns zero rows until entity is parsed, and also when InterestedList is null.
			return entity != null
					&& entity.getServerInfo().getInterestedList() != null ? entity
					.getServerInfo().getInterestedList().size()
					: 0;
		}

		public Object getItem(int position) {
			return "";
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			View view;
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.vehicle_info_gengduo, parent, false);
			ImageView imageView_exchang_pic = (ImageView) view
					.findViewById(R.id.imageView_exchang_pic);
			TextView textView_exchang_title = (TextView) view
					.findViewById(R.id.textView_exchang_title);
			TextView textView_exxchang_price = (TextView) view
					.findViewById(R.id.textView_exxchang_price);
			TextView textView_exchang_idds = (TextView) view
					.findViewById(R.id.textView_exchang_idds);
			TextView textView_exchang_time = (TextView) view
					.findViewById(R.id.textView_exchang_time);
			TextView imageView_yijiaoyi = (TextView) view
					.findViewById(R.id.imageView_yijiaoyi);
			TextView imageView_yipinman = (TextView) view
					.findViewById(R.id.imageView_yipinman);
			if (CcooApp.mScreenWidth >= 720) {
				textView_exchang_title.setTextSize(16);
				textView_exchang_idds.setTextSize(14);
			}
			// There is no size check before this lookup: position comes from getCount, which is
			// the InterestedList size.
			if (entity.getServerInfo()
					.getInterestedList().get(position).getIsStatus() == 1) {
				if (leibieid == 8) {
					imageView_yipinman.setVisibility(View.VISIBLE);
				} else {
					imageView_yijiaoyi.setVisibility(View.VISIBLE);
				}
			} else {
				if (leibieid == 8) {
					imageView_yipinman.setVisibility(View.GONE);
				} else {
					imageView_yijiaoyi.setVisibility(View.GONE);
				}
			}

			textView_exchang_title.setText(entity.getServerInfo()
					.getInterestedList().get(position).getTitle());
			// Only the part of UpTime before the first space is shown.
			textView_exchang_time.setText(entity.getServerInfo()
					.getInterestedList().get(position).getUpTime()
					.split(" ")[0]);

			loader.displayImage(entity.getServerInfo()
					.getInterestedList().get(position).getImage(),
					imageView_exchang_pic, options);
			if (leibieid == 8) {
				// Same price rules as the price list; for example 50000 with getIsHaveCar 1 gives
				// 5万/人.
				double pri = Double.parseDouble(entity.getServerInfo()
						.getInterestedList().get(position).getPrice());
				if (pri == 0) {
					textView_exxchang_price.setText("面议");
				} else if (pri > 10000) {
					if (pri % 10000 == 0) {
						if (entity.getServerInfo()
								.getInterestedList().get(position)
								.getIsHaveCar() == 1) {
							textView_exxchang_price.setText((int) pri / 10000
									+ "万/人");
						} else {
							textView_exxchang_price.setText((int) pri / 10000
									+ "万");
						}
					} else if ((pri / 100) % 100 == 0) {
						if (entity.getServerInfo()
								.getInterestedList().get(position)
								.getIsHaveCar() == 1) {
							textView_exxchang_price.setText((int) pri / 10000
									+ "万/人");
						} else {
							textView_exxchang_price.setText((int) pri / 10000
									+ "万");
						}
					} else {
						if (entity.getServerInfo()
								.getInterestedList().get(position)
								.getIsHaveCar() == 1) {
							textView_exxchang_price.setText((int) pri / 100
									/ 100.0 + "万/人");
						} else {
							textView_exxchang_price.setText((int) pri / 100
									/ 100.0 + "万");
						}
					}
				} else {
					if (entity.getServerInfo()
							.getInterestedList().get(position)
							.getIsHaveCar() == 1) {
						textView_exxchang_price.setText((int) pri + "元/人");
					} else {
						textView_exxchang_price.setText((int) pri + "元");
					}
				}
			} else {
				double pri = Double.parseDouble(entity.getServerInfo()
						.getInterestedList().get(position).getPrice());
				if (pri == 0) {
					textView_exxchang_price.setText("面议");
				} else if (pri > 10000) {
					if (pri % 10000 == 0) {
						textView_exxchang_price
								.setText((int) pri / 10000 + "万");
					} else if ((pri / 100) % 100 == 0) {
						textView_exxchang_price
								.setText((int) pri / 10000 + "万");
					} else {
						textView_exxchang_price.setText((int) pri / 100
								/ 100.0 + "万");
					}
				} else {
					textView_exxchang_price.setText((int) pri + "元");
				}
			}

			///////////////////////////////////////////////////////////////////////////////////
			StringBuffer sbBuffer = new StringBuffer();

			// Same summary rules as MyListAdapter1, with the leading slash dropped at the end.
			if (leibieid == 1) {
				if (!Utils.isNullOrEmpty(entity.getServerInfo()
						.getInterestedList().get(position).getEmission())) {
					sbBuffer.append("/排量"
							+ entity.getServerInfo()
									.getInterestedList().get(position)
									.getEmission() + "升");
				}
				if (entity.getServerInfo()
						.getInterestedList().get(position).getGearbox() != 0) {
					sbBuffer.append("/"
							+ biansus[entity.getServerInfo()
									.getInterestedList().get(position)
									.getGearbox() - 1]);
				}
				if (!Utils.isNullOrEmpty(entity.getServerInfo()
						.getInterestedList().get(position).getMileage())) {
					sbBuffer.append("/行驶"
							+ entity.getServerInfo()
									.getInterestedList().get(position)
									.getMileage() + "万公里");
				}
				if (!entity.getServerInfo()
						.getInterestedList().get(position).getLicenseYear()
						.equals("0")) {
					sbBuffer.append("/"
							+ entity.getServerInfo()
									.getInterestedList().get(position)
									.getLicenseYear() + "上牌");
				}
				if (sbBuffer.toString().length() > 0) {
					textView_exchang_idds.setText(sbBuffer.substring(1)
							.toString());
				} else {
					textView_exchang_idds.setText(sbBuffer.toString());
				}
			} else if (leibieid == 2) {
				if (!Utils.isNullOrEmpty(entity.getServerInfo()
						.getInterestedList().get(position).getEmission())) {
					sbBuffer.append("/"
							+ entity.getServerInfo()
									.getInterestedList().get(position)
									.getEmission() + "cc");
				}
				if (!entity.getServerInfo()
						.getInterestedList().get(position).getMileage()
						.equals("0")) {
					sbBuffer.append("/行驶"
							+ entity.getServerInfo()
									.getInterestedList().get(position)
									.getMileage() + "万公里");
				}
				if (!entity.getServerInfo()
						.getInterestedList().get(position).getGouCheYear()
						.equals("0")) {
					sbBuffer.append("/"
							+ entity.getServerInfo()
									.getInterestedList().get(position)
									.getGouCheYear() + "年购买");
				}
				if (!Utils.isNullOrEmpty(entity.getServerInfo()
						.getInterestedList().get(position).getHtmlArea())) {
					sbBuffer.append("/"
							+ entity.getServerInfo()
									.getInterestedList().get(position)
									.getHtmlArea());
				}
				if (sbBuffer.toString().length() > 0) {
					textView_exchang_idds.setText(sbBuffer.substring(1)
							.toString());
				} else {
					textView_exchang_idds.setText(sbBuffer.toString());
				}
			} else if (leibieid == 3) {
				if (entity.getServerInfo()
						.getInterestedList().get(position).getDianYa() != 0) {
					sbBuffer.append("/电压"
							+ entity.getServerInfo()
									.getInterestedList().get(position)
									.getDianYa() + "V");
				}
				if (entity.getServerInfo()
						.getInterestedList().get(position).getDianChi() != 0) {
					sbBuffer.append("/电池"
							+ entity.getServerInfo()
									.getInterestedList().get(position)
									.getDianChi() + "安时");
				}
				if (entity.getServerInfo()
						.getInterestedList().get(position).getShiYong() != 0) {
					sbBuffer.append("/已使用"
							+ entity.getServerInfo()
									.getInterestedList().get(position)
									.getShiYong() + "年");
				}
				if (!Utils.isNullOrEmpty(entity.getServerInfo()
						.getInterestedList().get(position).getHtmlArea())) {
					sbBuffer.append("/"
							+ entity.getServerInfo()
									.getInterestedList().get(position)
									.getHtmlArea());
				}
				if (sbBuffer.toString().length() > 0) {
					textView_exchang_idds.setText(sbBuffer.substring(1)
							.toString());
				} else {
					textView_exchang_idds.setText(sbBuffer.toString());
				}
			} else {
				// Categories without their own summary rules show the item's info text.
				textView_exchang_idds.setText(entity.getServerInfo()
						.getInterestedList().get(position).getInfo());
			}
			return view;
		}
	}

	/**
	 * Builds the detail request: a JSON object with siteID = cityId and tID = esf_id, wrapped by
	 * Parameter.createnewsParam under the name PHSocket_GetTrafficInfo. JSONObject.put with a
	 * constant name and an int cannot throw here, so the catch only logs.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("tID", esf_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter
				.createnewsParam("PHSocket_GetTrafficInfo", jo);
		return params;
	}

	/**
	 * Holds the fragment through a WeakReference, so a message still queued does not keep a
	 * destroyed fragment reachable.
	 */
	private static class MyHandler extends Handler {
		WeakReference<UsedCarInfoFragment> ref;

		public MyHandler(UsedCarInfoFragment activity) {
			ref = new WeakReference<UsedCarInfoFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final UsedCarInfoFragment activity = ref.get();
			if (activity != null) {
				// exit is false after onDestroy, so a late reply changes nothing.
				if (activity.exit) {
					// The loading layer is hidden for every message before the switch, so a what
					// value with no case below only hides it.
					activity.load_layout_house.setVisibility(View.GONE);
					switch (msg.what) {
					// The two failure codes, -2 and -1, show different toasts and both show the
					// retry layout.
					case -2:
						CustomToast.showToast(activity.getActivity(),
								"网络连接异常，请稍后再试~", 1000);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						break;
					case -1:
						CustomToast.showToast(activity.getActivity(),
								"网络无法连接，请检查网络~", 1000);
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						break;
					case 0:
						// On 0, obj carries the reply text, which setparJson parses.
						String result = (String) msg.obj;
						activity.setparJson(result);
						break;
					}
				}
			}
		}
	}

	/**
	 * 解析数据
	 * 
	 * @param strjson
	 *            json
	 */
	private void setparJson(String strjson) {
		// A null reply, an unparsed entity or a message code other than 1000 all end in the same
		// state: loading hidden, retry layout shown and a toast.
		if (strjson != null) {
			// entity is assigned before the code check, so a reply with another code still leaves
			// it set for the click handlers and adapters.
			entity = JsonMyVehicle.result(strjson,
					JsonVehicleDeta.class);
			if (entity != null && entity.getMessageList().getCode() == 1000) {
				inti(entity);
			} else {
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
		}
	}

	/***
	 * 处理请求下来的数据
	 */
	private void inti(JsonVehicleDeta entity) {
		// Fills every view from the first info entry of the reply, then the gallery and both
		// related lists. Only setparJson calls it, and only after a message code of 1000.
		String titles = "";
		// If the title lookup throws, titles stays empty rather than ending the method here.
		try {
			titles = entity.getServerInfo()
					.getInfo().get(0).getTitle();
		} catch (Exception e) {
		}
		// The suffix tag depends on category. Rental uses Source 1 for [个人] and any other value
		// for [商家]; carpool uses Source 1 for [车主] and otherwise [乘客]; other categories use GongXu
		// 1 for [求购] and otherwise [出售].
		String gongxu;
		// 判断 类型 title
		if (leibieid == 7) {
			// 租赁
			if (entity.getServerInfo()
					.getInfo().get(0).getSource() == 1) {
				gongxu = "[个人]";
			} else {
				gongxu = "[商家]";
			}
		} else if (leibieid == 8) {
			// 拼车
			if (entity.getServerInfo()
					.getInfo().get(0).getSource() == 1) {
				gongxu = "[车主]";
			} else {
				gongxu = "[乘客]";
			}
		} else {
			if (entity.getServerInfo()
					.getInfo().get(0).getGongXu() == 1) {
				gongxu = "[求购]";
			} else {
				gongxu = "[出售]";
			}
		}
		// Only the tag is coloured red_text. With a five-character title and "[出售]", the span
		// covers indices 5 to 9.
		SpannableString sp = new SpannableString(titles + gongxu);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)), 
				titles.length(), (titles.length() + gongxu.length()), 
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		textView_rentout_title.setText(sp);
		// Only the date part of UpTime is shown, since the text is cut at the first space.
		textView_rentout_time.setText("发布时间 : "
				+ entity.getServerInfo()
						.getInfo().get(0).getUpTime()
						.split(" ")[0]);
		textView_rentout_paysum.setText("关注度 : "
				+ entity.getServerInfo()
						.getInfo().get(0).getHit());
		// 判断因为除了车型价格单位是一直的，其他的，在当前页面应该需要对应的名称
		double pri = Double.parseDouble(entity.getServerInfo()
				.getInfo().get(0).getPrice());
		// Same price rules as the list rows, but the number and the unit go to separate views and
		// 面议 clears the unit; for example 25000 gives 2.5 and 万.
		if (leibieid == 8) {
			if (pri == 0) {
				textView_rentout_price.setText("面议");
				textView_rentout_danwei.setText("");
			} else if (pri > 10000) {
				if (pri % 10000 == 0) {
					if (entity.getServerInfo().getInfo().get(0)
							.getIsHaveCar() == 1) {
						textView_rentout_price.setText((int) pri / 10000 + "");
						textView_rentout_danwei.setText("万/人");
					} else {
						textView_rentout_price.setText((int) pri / 10000 + "");
						textView_rentout_danwei.setText("万");
					}
				} else if ((pri / 100) % 100 == 0) {
					if (entity.getServerInfo().getInfo().get(0)
							.getIsHaveCar() == 1) {
						textView_rentout_price.setText((int) pri / 10000 + "");
						textView_rentout_danwei.setText("万/人");
					} else {
						textView_rentout_price.setText((int) pri / 10000 + "");
						textView_rentout_danwei.setText("万");
					}
				} else {
					if (entity.getServerInfo().getInfo().get(0)
							.getIsHaveCar() == 1) {
						textView_rentout_price.setText((int) pri / 100 / 100.0
								+ "");
						textView_rentout_danwei.setText("万/人");
					} else {
						textView_rentout_price.setText((int) pri / 100 / 100.0
								+ "");
						textView_rentout_danwei.setText("万");
					}
				}
			} else {
				if (entity.getServerInfo().getInfo().get(0)
						.getIsHaveCar() == 1) {
					textView_rentout_price.setText((int) pri + "");
					textView_rentout_danwei.setText("元/人");
				} else {
					textView_rentout_price.setText((int) pri + "");
					textView_rentout_danwei.setText("元");
				}
			}
		} else {
			if (pri == 0) {
				textView_rentout_price.setText("面议");
				textView_rentout_danwei.setText("");
			} else if (pri > 10000) {
				if (pri % 10000 == 0) {
					textView_rentout_price.setText((int) pri / 10000 + "");
					textView_rentout_danwei.setText("万");
				} else if ((pri / 100) % 100 == 0) {
					textView_rentout_price.setText((int) pri / 10000 + "");
					textView_rentout_danwei.setText("万");
				} else {
					textView_rentout_price.setText((int) pri / 100 / 100.0 + "");
					textView_rentout_danwei.setText("万");
				}
			} else {
				textView_rentout_price.setText((int) pri + "");
				textView_rentout_danwei.setText("元");
			}
		}
		// 公用 联系人信息
		textView_rentout_user03.setText(entity.getServerInfo()
				.getInfo().get(0).getLinkMan());
		// Source 1 marks a personal poster. Carpool labels it (车主) and otherwise (乘客); other
		// categories use (个人) and (商家). The same label also follows the contact name in
		// textView_rentout_name.
		if (entity.getServerInfo().getInfo().get(0)
				.getSource() == 1) {
			// 个人的时候
			if (leibieid == 8) {
				textView_rentout_user031.setText("(车主)");
				textView_rentout_name.setText(entity.getServerInfo()
						.getInfo().get(0).getLinkMan()
						+ "(车主)");
			} else {
				textView_rentout_user031.setText("(个人)");
				textView_rentout_name.setText(entity.getServerInfo()
						.getInfo().get(0).getLinkMan()
						+ "(个人)");
			}
		} else {
			// 商家的时候
			if (leibieid == 8) {
				textView_rentout_user031.setText("(乘客)");
				textView_rentout_name.setText(entity.getServerInfo()
						.getInfo().get(0).getLinkMan()
						+ "(乘客)");
			} else {
				textView_rentout_user031.setText("(商家)");
				textView_rentout_name.setText(entity.getServerInfo()
						.getInfo().get(0).getLinkMan()
						+ "(商家)");
			}
		}
		textView_rentout_user04.setText(entity.getServerInfo()
				.getInfo().get(0).getTel());
		textView_rentout_user041.setText("("
				+ new PublicUtils(getActivity()).getName() + ")");
		// Shows the phone number followed by the name from PublicUtils in parentheses, matching
		// the pair set just above.
		textView_rentout_tel.setText(entity.getServerInfo()
				.getInfo().get(0).getTel()
				+ "("
				+ new PublicUtils(getActivity()).getName() + ")");
		// Reduces the number to its digits so the mobile check below works on punctuated input.
		String strtel = testtel(entity.getServerInfo()
				.getInfo().get(0).getTel());
		// 非手机号码时隐藏短信按钮
		if (!(strtel.length() == 11)
				|| !(strtel.startsWith("13") || strtel.startsWith("15") || strtel
						.startsWith("18"))) {
			// The SMS icon is hidden when the digits are not 11 long or do not start with 13, 15
			// or 18; nothing in this class shows it again.
			imageView_rentout_messge.setVisibility(View.GONE);
		}
		textView_rentout_user05.setText(entity.getServerInfo()
				.getInfo().get(0).getEmail());
		textView_rentout_user06.setText(entity.getServerInfo()
				.getInfo().get(0).getQQ());
		// Builds the category path joined by '-'. It starts with PIDName, then adds the
		// sub-category name for CID when CID is non-zero and maps has entries, then brand and
		// model for cars, brand for electric bikes, or Brand for rental.
		StringBuffer sbs = new StringBuffer();
		sbs.append(entity.getServerInfo()
				.getInfo().get(0).getPIDName());
		if (entity.getServerInfo()
				.getInfo().get(0).getCID() != 0 && maps != null && maps.size() > 0) {
			sbs.append("-"
					+ maps.get(entity.getServerInfo()
							.getInfo().get(0).getCID()));
		}
		// 这里要判断品牌 车型的
		if (leibieid == 1) {
			if (entity.getServerInfo()
					.getInfo().get(0).getBrandn() != null
					&& entity.getServerInfo()
							.getInfo().get(0).getBrandn().length() > 0) {
				sbs.append("-"
						+ entity.getServerInfo()
								.getInfo().get(0).getBrandn());
				// The model is added only when a brand was added first.
				if (entity.getServerInfo()
						.getInfo().get(0).getCheXing() != null
						&& entity.getServerInfo()
								.getInfo().get(0).getCheXing().length() > 0) {
					sbs.append("-"
							+ entity.getServerInfo()
									.getInfo().get(0).getCheXing());
				}
			}
		}
		// 这里要判断品牌
		if (leibieid == 3) {
			if (entity.getServerInfo()
					.getInfo().get(0).getBrandn() != null
					&& entity.getServerInfo()
							.getInfo().get(0).getBrandn().length() > 0) {
				sbs.append("-"
						+ entity.getServerInfo()
								.getInfo().get(0).getBrandn());
			}
		}
		// 租赁品牌
		if (leibieid == 7) {
			if (entity.getServerInfo()
					.getInfo().get(0).getBrand() != null
					&& entity.getServerInfo()
							.getInfo().get(0).getBrand().length() > 0) {
				sbs.append("-"
						+ entity.getServerInfo()
								.getInfo().get(0).getBrand());
			}
		}
		vehicle_info_leibie.setText(sbs.toString());
		// 商家对应车行
		if (entity.getServerInfo()
				.getInfo().get(0).getCheHang() == null) {
			// The dealer row shows only when the listing has a dealer, which keeps the dealer
			// click in onClick supplied with a CHID.
			linear_rentout_user_chehang.setVisibility(View.GONE);
		} else {
			linear_rentout_user_chehang.setVisibility(View.VISIBLE);
			textView_rentout_user_chehang.setText(entity.getServerInfo()
					.getInfo().get(0).getCheHang().getCHName());
		}

		// Fills value rows in the same order as the caption switch in onCreateView; case 6 sets
		// nothing, and category 0 matches no case.
		switch (leibieid) {
		case 1:
			vehicle_info_usedcar01.setText(entity.getServerInfo()
					.getInfo().get(0).getColor());
			if (entity.getServerInfo()
					.getInfo().get(0).getLicenseSell() == 1) {
				vehicle_info_usedcar02.setText("带牌卖车");
			} else {
				vehicle_info_usedcar02.setText("不卖车牌");
			}
			vehicle_info_usedcar03.setText(entity.getServerInfo()
					.getInfo().get(0).getMileage()
					+ "万公里");
			vehicle_info_usedcar04.setText(entity.getServerInfo()
					.getInfo().get(0).getEmission()
					+ "L");
			vehicle_info_usedcar05.setText(entity.getServerInfo()
					.getInfo().get(0).getLicenseYear()
					+ "年");
			// Row 06 always gets this fixed text for used cars.
			vehicle_info_usedcar06.setText("没有......");
			vehicle_info_usedcar07.setText(entity.getServerInfo()
					.getInfo().get(0).getGearbox());
			vehicle_info_usedcar08.setText(entity.getServerInfo()
					.getInfo().get(0).getDriveMode());
			if (entity.getServerInfo()
					.getInfo().get(0).getIsBaoyang() == 1) {
				vehicle_info_usedcar09.setText("是");
			} else {
				vehicle_info_usedcar09.setText("否");
			}
			if (entity.getServerInfo()
					.getInfo().get(0).getIsShigu() == 1) {
				vehicle_info_usedcar10.setText("有");
			} else {
				vehicle_info_usedcar10.setText("无");
			}
			break;
		case 2:
			vehicle_info_usedcar01.setText(entity.getServerInfo()
					.getInfo().get(0).getColor());
			vehicle_info_usedcar02.setText(entity.getServerInfo()
					.getInfo().get(0).getMileage()
					+ "万公里");
			vehicle_info_usedcar03.setText(entity.getServerInfo()
					.getInfo().get(0).getEmission()
					+ "cc");
			vehicle_info_usedcar04.setText(entity.getServerInfo()
					.getInfo().get(0).getGouCheYear()
					+ "年");
			break;
		case 3:
			vehicle_info_usedcar01.setText(entity.getServerInfo()
					.getInfo().get(0).getDianYa()
					+ "V");
			vehicle_info_usedcar02.setText(entity.getServerInfo()
					.getInfo().get(0).getDianChi()
					+ "安时");
			vehicle_info_usedcar03.setText(entity.getServerInfo()
					.getInfo().get(0).getColor());
			if (entity.getServerInfo()
					.getInfo().get(0).getXinJiu() == 1) {
				vehicle_info_usedcar04.setText("新车未使用");
			} else {
				vehicle_info_usedcar04.setText("已使用");
			}
			break;
		case 4:
			vehicle_info_usedcar01.setText(entity.getServerInfo()
					.getInfo().get(0).getShiYong()
					+ "年");
			break;
		case 5:
			vehicle_info_usedcar01.setText(entity.getServerInfo()
					.getInfo().get(0).getShiYong()
					+ "年");
			break;
		case 6:
			break;
		case 7:
			vehicle_info_bei_usedcar_idds01.setText(entity.getServerInfo()
					.getInfo().get(0).getShopName());
			break;
		case 8:
			vehicle_info_usedcar01.setText(entity.getServerInfo()
					.getInfo().get(0).getQiDian());
			vehicle_info_usedcar02.setText(entity.getServerInfo()
					.getInfo().get(0).getZhongDian());
			if (entity.getServerInfo()
					.getInfo().get(0).getPinche() == 2) {
				// For Pinche 2, DeparTime is read as "date time" and only hours and minutes are
				// kept, after CarpoolCls; a time part of "08:30:00" gives "08:30".
				String timets = entity.getServerInfo()
						.getInfo().get(0).getDeparTime()
						.split(" ")[1].split(":")[0]
						+ ":"
						+ entity.getServerInfo()
								.getInfo().get(0).getDeparTime()
								.split(" ")[1].split(":")[1];
				vehicle_info_usedcar03.setText(entity.getServerInfo()
						.getInfo().get(0).getCarpoolCls()
						+ "  "
						+ timets);
			} else {
				vehicle_info_usedcar03.setText(entity.getServerInfo()
						.getInfo().get(0).getDeparTime());
			}
			// getIsHaveCar 1 shows the seat count as 座位; otherwise the same number is shown as 人.
			if (entity.getServerInfo()
					.getInfo().get(0).getIsHaveCar() == 1) {
				vehicle_info_usedcar04.setText(entity.getServerInfo()
						.getInfo().get(0).getZuoWei()
						+ "座位");
			} else {
				vehicle_info_usedcar04.setText(entity.getServerInfo()
						.getInfo().get(0).getZuoWei()
						+ "人");
			}
			vehicle_info_usedcar05.setText(entity.getServerInfo()
					.getInfo().get(0).getTujingZhan());
			break;
		case 9:
			vehicle_info_usedcar01.setText(entity.getServerInfo()
					.getInfo().get(0).getMileage()
					+ "万公里");
			vehicle_info_usedcar02.setText(entity.getServerInfo()
					.getInfo().get(0).getLicenseYear()
					+ "年");
			vehicle_info_usedcar03.setText(entity.getServerInfo()
					.getInfo().get(0).getAge()
					+ "年");
			break;
		case 10:
			vehicle_info_usedcar01.setText(entity.getServerInfo()
					.getInfo().get(0).getLicenseYear()
					+ "年");
			break;
		}
		///////////////////////////////////////////////////////////////////////////////////////////
		vehicle_info_bei_usedcar_idds02.setText(entity.getServerInfo()
				.getInfo().get(0).getHtmlArea());

		// The info text is parsed as HTML, so its tags become formatting instead of literal text.
		Spanned text1 = Html.fromHtml(entity.getServerInfo()
				.getInfo().get(0).getInfo());
		textView_rentout_introduce.setText(text1);
		// Image is a list of URLs split by '|', which must be escaped because '|' means
		// alternation in a regex. For example, "a.jpg|b.jpg" gives two URLs. An empty field adds
		// nothing to shoeptoho.
		if (entity.getServerInfo()
				.getInfo().get(0).getImage().length() == 0) {
			arr = new String[] { "" };
		} else {
			arr = entity.getServerInfo()
					.getInfo().get(0).getImage().split("\\|");
			for (int i = 0; i < arr.length; i++) {
				shoeptoho.add(arr[i]);
			}
		}
		// Each related-list section is hidden when its list is null or empty; otherwise it keeps
		// its layout visibility.
		if (entity.getServerInfo().getPriceList() == null) {
			linea_no_gson01.setVisibility(View.GONE);
		} else if (entity.getServerInfo().getPriceList().size() == 0) {
			linea_no_gson01.setVisibility(View.GONE);
		}
		if (entity.getServerInfo().getInterestedList() == null) {
			linea_no_gson02.setVisibility(View.GONE);
		} else if (entity.getServerInfo().getInterestedList().size() == 0) {
			linea_no_gson02.setVisibility(View.GONE);
		}

		// The adapters are notified only after entity is set, so getCount now reads the new lists.
		MyGridA1.notifyDataSetChanged();
		MyGridA2.notifyDataSetChanged();

		// A gallery with URLs is shown with the counter at "1/n", for example "1/2" for two
		// images; the page listener updates it on later swipes.
		if (entity.getServerInfo()
				.getInfo().get(0).getImage().length() > 0) {
			elati_flats_xlp.setVisibility(View.VISIBLE);
			pagedapter.notifyDataSetChanged();
			textView_tuji_sum.setText("1/" + shoeptoho.size());
		} else {
			elati_flats_xlp.setVisibility(View.GONE);
		}

		// The Timer fires after 10 ms and then every 100 ms on its own thread. Each tick posts to
		// the scroll view, so the scroll and the visibility change run on the UI thread, and the
		// posted runnable cancels the timer.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				scrollView_house.post(new Runnable() {
					@Override
					public void run() {
						// Scrolls back to the top once the filled lists and text have changed the
						// content height.
						scrollView_house.scrollTo(0, 0);
						load_layout_house.setVisibility(View.GONE);
						timer.cancel();
					}
				});

			}
		}, 10, 100);

	}

	/**
	 * Removes every character that is not a digit and trims the result; for example, "(012) 34-5"
	 * becomes "012345".
	 */
	private String testtel(String barcodeDesc) {
		// 正则表达式规则
		String regEx = "[^0-9]";

		// 编译正则表达式
		Pattern p = Pattern.compile(regEx);

		// 忽略条码描述中的非数字字符
		Matcher m = p.matcher(barcodeDesc);

		// 将条码描述中的非数字字符替换为空
		return m.replaceAll("").trim();
	}
}
