/*
 * Shows the detail page for one classified post in one of four categories, chosen by the leibieid
 * extra of the host activity's intent (1 to 4), together with that category's related posts.
 * onCreate reads the post ID and category and creates the SocketManager2 bound to MyHandler;
 * onCreateView then binds views, applies the category layout, attaches adapters and listeners, and
 * sends the detail request last. MyHandler passes a successful result to setparJson, which stores
 * the parsed response in entity and calls inti to fill the header, the category rows, the image
 * pager and the related list. entity, shoeptoho, currentPage and leibieid are shared by the click
 * handlers, both adapters and the fill methods, so the click paths and the adapters read whatever
 * the last parsed response left there.
 */
package com.zalteno.ccoocity.ui.classify;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classifyinfo.InfoJsonSpeciaDeta;
import com.zalteno.ccoocity.ui.classifyinfo.JsonMySpecia1;
import com.zalteno.ccoocity.ui.job.ReportActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MysoclListview;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyInfoFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root of the inflated layout; init and inits look up every child view through it.
	 */
	View view;
	private LinearLayout advLayout;
	/**
	 * Banner items from the ad callback; addAll appends, so each successful callback adds to what
	 * is already held before the banner view is rebuilt.
	 */
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();

	private LinearLayout lin_xiangxi_xinxi;

	ShareDialogTool shareTool;

	private LinearLayout linear_idds_user_04;
	private LinearLayout linear_idds_user_05;
	private LinearLayout linear_idds_user_06;
	private LinearLayout linear_idds_user_07;
	private LinearLayout linear_idds_user_08;
	private LinearLayout linear_idds_user_09;
	private LinearLayout linear_idds_user_10;
	private LinearLayout linear_idds_user_11;

	private TextView textView_idds_user_01;
	private TextView textView_idds_user_02;
	private TextView textView_idds_user_03;
	private TextView textView_idds_user_04;
	private TextView textView_idds_user_05;
	private TextView textView_idds_user_06;
	private TextView textView_idds_user_07;
	private TextView textView_idds_user_08;

	private ScrollView scrollView_house;
	private LinearLayout news_ll_fault_house, load_layout_house;
	/**
	 * True while the fragment is alive; MyHandler drops every message while this is false, and
	 * onDestroy clears it.
	 */
	private boolean exit = true;
	private int cityId;
	private TextView tv_title, tv_back;
	private ImageView btn_map;
	private ImageView btn_search;
	private MysoclListview listview_rentout_chehang01;

	private MyListAdapter1 MyGridA1;
	private mypageAdapter pagedapter;
	/**
	 * Category selector from the intent, default 0; it picks the title, the request method, the
	 * related list, the report type and the share path, and values outside 1 to 4 leave all of
	 * those at their defaults.
	 */
	private int leibieid = 0;

	/**
	 * Built during field initialisation so it already exists when onCreate hands it to
	 * SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);
	private SocketManager2 manager;

	/**
	 * Null until setparJson parses a response; read by the related-list adapter, the row-click
	 * handler, the call, message and share buttons, and getgengList.
	 */
	InfoJsonSpeciaDeta entity = null;

	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Post ID from the intent, default 0 when the extra is absent; sent as "ID" in the request and
	 * reused for the report screen, the share URL and the statistics call.
	 */
	private long classID;
	private int vID;
	private int ActionID;

	/**
	 * Indexed directly by a related pet's sex code, so codes 0 to 2 are valid; nianlingdanwei is
	 * indexed by the age-unit code minus 1, so units 1 to 4 map to its four words.
	 */
	String[] xingbie = { "不详", "公", "母" };
	String[] nianlingdanwei = { "个月", "年", "周", "天" };

	/**
	 * Index of the visible image page, updated by the page listener and passed as "num" to the
	 * full-screen viewer.
	 */
	private int currentPage = 0;
	private ImageView imageView_rentout_messge, imageView_rentout_tel;
	private TextView textView_rentout_name;
	private TextView textView_rentout_tel;
	private RelativeLayout elati_flats_xlp;
	private ViewPager imageView_flats_xlp;
	private TextView textView_tuji_sum;

	private TextView textView_rentout_title;
	private TextView textView_rentout_time;
	private TextView textView_rentout_paysum;
	private TextView textView_rentout_introduce;

	private TextView textView_rentout_user01;
	private TextView textView_rentout_user02;
	private TextView textView_rentout_user03;
	private TextView textView_rentout_user04;
	private TextView textView_rentout_user05;
	private TextView textView_rentout_user06;
	private TextView textView_rentout_user07;
	private TextView textView_rentout_user08;
	private TextView textView_rentout_user09;
	private TextView textView_rentout_user10;
	private TextView textView_rentout_user11;
	private TextView textView_rentout_user12;
	private TextView textView_rentout_user121;
	private TextView textView_rentout_user13;
	private TextView textView_rentout_user14;

	private TextView textView_rentout_zheou01;
	private TextView textView_rentout_zheou02;
	private TextView textView_rentout_zheou03;
	private TextView textView_rentout_zheou04;
	private TextView textView_rentout_zheou05;

	private TextView textView_rentout_geng01;
	private TextView tv_report_rentout, textView_usedcar_meggs;

	/**
	 * Image URLs of the post, split from its Image field on "|"; backs the pager's page count, the
	 * "n/total" counter, the share image and the list sent to the photo viewer.
	 */
	private List<String> shoeptoho = new ArrayList<String>();
	/**
	 * Holds the split result; set to a one-element array holding "" when the post has no image, in
	 * which case nothing is added to shoeptoho.
	 */
	private String[] arr = new String[0];

	/**
	 * Indexed by the post's sex code minus 1, so 1 and 2 map to these two words and 0 is shown as
	 * blank.
	 */
	String[] sexs = { "男", "女" };
	/**
	 * Indexed directly by the education code, so codes 0 to 6 are valid.
	 */
	String[] xuelis = { "保密", "初中", "高中", "大专", "本科", "硕士", "硕士以上" };
	/**
	 * zhufangs and shourus are indexed by the house and salary codes; they are read inside their
	 * own try block in setView, so a code outside 0 to 2 or 0 to 10 only skips those two rows.
	 */
	String[] zhufangs = { "保密", "有房", "无房" };
	String[] shourus = { "保密", "1000以下", "1000~2000", "2000~3000", "3000~5000",
			"5000~8000", "8000~10000", "10000~15000", "15000~20000",
			"20000~50000", "50000以上" };

	/**
	 * The zo tables are indexed by the partner-preference codes Age1, Height1, Education1, House1
	 * and Salary1, each with index 0 as the "any" entry.
	 */
	String[] zoninalins = { "不限", "16岁以下", "16~20岁", "20~25岁", "25~30岁", "30~35岁",
			"35~40岁", "40~50岁", "50~60岁", "60岁以上" };
	String[] zosehngaos = { "不限", "150cm以下", "150~155cm", "155~160cm", "160~165cm",
			"165~170cm", "170~175cm", "175~180cm", "180~185cm", "185cm以上" };
	String[] zoxuelis = { "不限", "初中", "高中", "大专", "本科", "硕士", "硕士以上" };
	String[] zozhufangs = { "不限", "有房", "无房" };
	String[] zoshourus = { "不限", "1000以下", "1000~2000", "2000~3000", "3000~5000",
			"5000~8000", "8000~10000", "10000~15000", "15000~20000",
			"20000~50000", "50000以上" };

	/**
	 * Indexed by the Source code; index 0 is empty, so source 0 shows as a blank value.
	 */
	String[] laiyuans = { "", "个人", "商家" };
	// 0是空１出售２求购３赠送　4领养
	String[] gongxus = { "", "出售", "求购", "赠送", "领养" };
	/**
	 * Indexed directly by the pet sex code in the KID 6 layout.
	 */
	String[] sexbiea = { "不详", "公", "母" };

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loader = ImageLoader.getInstance();

		Intent intent = getActivity().getIntent();
		if (intent != null) {
			classID = intent.getLongExtra("classID", 0);
			leibieid = intent.getIntExtra("leibieid", 0);
		}

		// Sets up the shared ImageLoader only if the application has not already done so, because
		// both adapters call displayImage.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getActivity());
		}

		// Disk and memory caching with RGB_565 bitmaps for both the pager and the list rows; an
		// empty URL shows the placeholder drawable instead of loading.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		exit = true;

		cityId = new PublicUtils(getActivity()).getCityId();
		manager = new SocketManager2(handler);
		shareTool = new ShareDialogTool(getActivity(), getActivity(), ActionID,
				(int) classID);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.classify_infi_fragment, container, false);
		init();
		initialize();
		setting();
		monitor();
		post();
		return view;
	}

	/**
	 * Binds the shared header, contact, pager, list and loading views, hides the "more" text, and
	 * then hands off to inits for the category-specific setup.
	 */
	private void init() {
		scrollView_house = (ScrollView) view.findViewById(R.id.scrollView_house);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);

		imageView_rentout_messge = (ImageView) view
				.findViewById(R.id.imageView_rentout_messge);
		imageView_rentout_tel = (ImageView) view
				.findViewById(R.id.imageView_rentout_tel);
		textView_rentout_name = (TextView) view
				.findViewById(R.id.textView_rentout_name);

		textView_rentout_tel = (TextView) view
				.findViewById(R.id.textView_rentout_tel);

		elati_flats_xlp = (RelativeLayout) view.findViewById(R.id.elati_flats_xlp);
		imageView_flats_xlp = (ViewPager) view
				.findViewById(R.id.imageView_flats_xlp);
		textView_tuji_sum = (TextView) view.findViewById(R.id.textView_tuji_sum);

		textView_rentout_title = (TextView) view
				.findViewById(R.id.textView_rentout_title);
		textView_rentout_time = (TextView) view
				.findViewById(R.id.textView_rentout_time);
		textView_rentout_paysum = (TextView) view
				.findViewById(R.id.textView_rentout_paysum);
		textView_rentout_introduce = (TextView) view
				.findViewById(R.id.textView_rentout_introduce);

		// Container of the related-posts section, declared near setView; setView and setpetdog
		// hide it when the category's related list is null or empty.
		linea_no_gson01 = (LinearLayout) view.findViewById(R.id.linea_no_gson01);
		textView_rentout_geng01 = (TextView) view
				.findViewById(R.id.textView_rentout_geng01);

		textView_rentout_geng01.setVisibility(View.GONE);

		listview_rentout_chehang01 = (MysoclListview) view
				.findViewById(R.id.listview_rentout_chehang01);
		tv_report_rentout = (TextView) view
				.findViewById(R.id.tv_report_rentout);
		load_layout_house = (LinearLayout) view
				.findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) view
				.findViewById(R.id.news_ll_fault_house);

		inits();
	}

	/**
	 * Binds the label and value views used by the four category layouts, then sets the title,
	 * ActionID, ad banner and statistics call for the current category.
	 */
	private void inits() {

		linear_idds_user_04 = (LinearLayout) view
				.findViewById(R.id.linear_idds_user_04);
		linear_idds_user_05 = (LinearLayout) view
				.findViewById(R.id.linear_idds_user_05);
		linear_idds_user_06 = (LinearLayout) view
				.findViewById(R.id.linear_idds_user_06);
		linear_idds_user_07 = (LinearLayout) view
				.findViewById(R.id.linear_idds_user_07);
		linear_idds_user_08 = (LinearLayout) view
				.findViewById(R.id.linear_idds_user_08);
		linear_idds_user_09 = (LinearLayout) view
				.findViewById(R.id.linear_idds_user_09);
		linear_idds_user_10 = (LinearLayout) view
				.findViewById(R.id.linear_idds_user_10);
		linear_idds_user_11 = (LinearLayout) view
				.findViewById(R.id.linear_idds_user_11);

		textView_idds_user_01 = (TextView) view
				.findViewById(R.id.textView_idds_user_01);
		textView_idds_user_02 = (TextView) view
				.findViewById(R.id.textView_idds_user_02);
		textView_idds_user_03 = (TextView) view
				.findViewById(R.id.textView_idds_user_03);
		textView_idds_user_04 = (TextView) view
				.findViewById(R.id.textView_idds_user_04);
		textView_idds_user_05 = (TextView) view
				.findViewById(R.id.textView_idds_user_05);
		textView_idds_user_06 = (TextView) view
				.findViewById(R.id.textView_idds_user_06);
		textView_idds_user_07 = (TextView) view
				.findViewById(R.id.textView_idds_user_07);
		textView_idds_user_08 = (TextView) view
				.findViewById(R.id.textView_idds_user_08);

		textView_rentout_user01 = (TextView) view
				.findViewById(R.id.textView_rentout_user01);
		textView_rentout_user02 = (TextView) view
				.findViewById(R.id.textView_rentout_user02);
		textView_rentout_user03 = (TextView) view
				.findViewById(R.id.textView_rentout_user03);
		textView_rentout_user04 = (TextView) view
				.findViewById(R.id.textView_rentout_user04);
		textView_rentout_user05 = (TextView) view
				.findViewById(R.id.textView_rentout_user05);
		textView_rentout_user06 = (TextView) view
				.findViewById(R.id.textView_rentout_user06);
		textView_rentout_user07 = (TextView) view
				.findViewById(R.id.textView_rentout_user07);
		textView_rentout_user08 = (TextView) view
				.findViewById(R.id.textView_rentout_user08);
		textView_rentout_user09 = (TextView) view
				.findViewById(R.id.textView_rentout_user09);
		textView_rentout_user10 = (TextView) view
				.findViewById(R.id.textView_rentout_user10);
		textView_rentout_user11 = (TextView) view
				.findViewById(R.id.textView_rentout_user11);
		textView_rentout_user12 = (TextView) view
				.findViewById(R.id.textView_rentout_user12);
		textView_rentout_user121 = (TextView) view
				.findViewById(R.id.textView_rentout_user121);
		textView_rentout_user13 = (TextView) view
				.findViewById(R.id.textView_rentout_user13);
		textView_rentout_user14 = (TextView) view
				.findViewById(R.id.textView_rentout_user14);

		textView_usedcar_meggs = (TextView) view
				.findViewById(R.id.textView_usedcar_meggs);

		// Any value outside 1 to 4 falls to default and leaves the title and every row as the
		// layout defines them.
		switch (leibieid) {
		case 1:
			tv_title.setText("同城交友");
			ActionID = 242;

			// These detail sections and the zheou views are bound only for category 1, and setView
			// writes to the zheou views only in that category.
			linear_idds_usermeggs = (LinearLayout) view
					.findViewById(R.id.linear_idds_usermeggs);
			lin_xiangxi_xinxi = (LinearLayout) view
					.findViewById(R.id.lin_xiangxi_xinxi);
			linear_idds_usermeggs.setVisibility(View.VISIBLE);

			lin_xiangxi_xinxi.setVisibility(View.VISIBLE);
			textView_rentout_zheou01 = (TextView) view
					.findViewById(R.id.textView_rentout_zheou01);
			textView_rentout_zheou02 = (TextView) view
					.findViewById(R.id.textView_rentout_zheou02);
			textView_rentout_zheou03 = (TextView) view
					.findViewById(R.id.textView_rentout_zheou03);
			textView_rentout_zheou04 = (TextView) view
					.findViewById(R.id.textView_rentout_zheou04);
			textView_rentout_zheou05 = (TextView) view
					.findViewById(R.id.textView_rentout_zheou05);
			advLayout = (LinearLayout) view.findViewById(R.id.adv_layout);
			// On success the collected banners replace the banner area's contents, and any
			// exception raised while building it is swallowed; failure and finish leave the area
			// unchanged.
			new AdvTool(this.getActivity(), 1).sendMessage(2568, 2227, -1,
					new AdvTool.AdvHanlder() {

						@Override
						public void onSuccess(List<MainAdvbanInfo> dataBan,
								List<MainAdcShortinfo> dataShort, View view) {
							try {
								advBan.addAll(dataBan);
								advLayout.removeAllViews();
								View adview = new AdvTool(getActivity())
										.setBAdvView(advBan);
								advLayout.addView(adview);
							} catch (Exception e) {
							}

						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onFailure() {

						}
					});
			textView_usedcar_meggs.setText("交友详细信息");
			// Uses its own SocketManager2 built with null rather than the fragment's handler, kept
			// apart from manager and its detail request.
			SocketManager2 mSocketManager2 = new SocketManager2(null);
			mSocketManager2.request(
					TongjiTool.Times(getActivity(), 2, TongjiTool.postJiaoyou,
							(int) classID), -10);
			break;
		case 2:

			ActionID = 243;
			tv_title.setText("宠物世界");
			textView_usedcar_meggs.setText("宠物详细信息");

			advLayout = (LinearLayout) view.findViewById(R.id.adv_layout);
			// Same banner handling as category 1, with a different pair of arguments to
			// sendMessage.
			new AdvTool(getActivity()).sendMessage(2568, 2226, -1,
					new AdvTool.AdvHanlder() {

						@Override
						public void onSuccess(List<MainAdvbanInfo> dataBan,
								List<MainAdcShortinfo> dataShort, View view) {
							try {
								advBan.addAll(dataBan);
								advLayout.removeAllViews();
								View adview = new AdvTool(getActivity())
										.setBAdvView(advBan);
								advLayout.addView(adview);
							} catch (Exception e) {
							}

						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onFailure() {

						}
					});

			SocketManager2 mSocketManager21 = new SocketManager2(null);
			mSocketManager21.request(
					TongjiTool.Times(getActivity(), 2, TongjiTool.postChongwu,
							(int) classID), -10);

			break;
		// Categories 3 and 4 share one layout of three labelled rows with rows 4 to 11 hidden;
		// only the title differs.
		case 3:
		case 4:

			ActionID = 249;
			if (leibieid == 3) {
				tv_title.setText("商业机会");
			} else {
				tv_title.setText("教育培训");
			}
			textView_usedcar_meggs.setText("详细信息");
			textView_idds_user_01.setText("公司名称 : ");
			textView_idds_user_02.setText("类        别 : ");
			textView_idds_user_03.setText("联  系  人 : ");
			linear_idds_user_04.setVisibility(View.GONE);
			linear_idds_user_05.setVisibility(View.GONE);
			linear_idds_user_06.setVisibility(View.GONE);
			linear_idds_user_07.setVisibility(View.GONE);
			linear_idds_user_08.setVisibility(View.GONE);
			linear_idds_user_09.setVisibility(View.GONE);
			linear_idds_user_10.setVisibility(View.GONE);
			linear_idds_user_11.setVisibility(View.GONE);

			break;

		default:
			break;

		}

	}

	/**
	 * The edit button is hidden here, so its branch in onClick is reached only if something makes
	 * it visible again.
	 */
	private void initialize() {
		btn_search.setBackgroundResource(R.drawable.btn_edit);
		btn_search.setVisibility(View.GONE);
		listview_rentout_chehang01.setDividerHeight(0);
	}

	/**
	 * On screens at least 720 px wide the image pager is set to 30% of the screen height, for
	 * example 0.3 × 1280 = 384 px. Both adapters start with empty data and are refreshed by inti
	 * once a result arrives.
	 */
	private void setting() {
		if (CcooApp.mScreenWidth >= 720) {
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) elati_flats_xlp
					.getLayoutParams();
			params.height = (int) (CcooApp.mScreenHeight * 0.3);
			elati_flats_xlp.setLayoutParams(params);
		}
		MyGridA1 = new MyListAdapter1();
		listview_rentout_chehang01.setAdapter(MyGridA1);
		pagedapter = new mypageAdapter();

		imageView_flats_xlp.setAdapter(pagedapter);
	}

	private void monitor() {
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		imageView_rentout_messge.setOnClickListener(this);
		imageView_rentout_tel.setOnClickListener(this);
		textView_rentout_geng01.setOnClickListener(this);
		tv_report_rentout.setOnClickListener(this);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);

		// Keeps currentPage for the photo viewer and updates the counter as one-based index over
		// the total, for example page index 2 of 5 URLs shows "3/5".
		imageView_flats_xlp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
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

		// Opens the tapped related post; the position indexes the same category list whose size
		// getgengList gives as the adapter count. For a category outside 1 to 4 no classID extra
		// is added.
		listview_rentout_chehang01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent carIntent = new Intent(getActivity(),
						MymainActivity01.class);
				carIntent.putExtra("what", MymainActivity01.INFO);
				carIntent.putExtra("leibieid", leibieid);
				switch (leibieid) {
				case 1:
					carIntent.putExtra("classID", entity.getServerInfo()
							.getFrindInfoList().get(position).getID());
					break;
				case 2:
					carIntent.putExtra("classID", entity.getServerInfo()
							.getPetInfoList().get(position).getID());
					break;
				case 3:
					carIntent.putExtra("classID", entity.getServerInfo()
							.getBusinessInfoList().get(position).getID());
					break;
				case 4:
					carIntent.putExtra("classID", entity.getServerInfo()
							.getEduInfoList().get(position).getID());
					break;
				default:
					break;
				}
				startActivity(carIntent);

			}

		});

	}

	/**
	 * Sends the detail request through manager; MyHandler gets the outcome, with 0 carrying the
	 * response string and -1 or -2 switching to the retry panel.
	 */
	private void post() {
		manager.request(creatParams(), 0);
	}

	/**
	 * Builds {"siteID": city, "ID": post} and wraps it with the socket method name for the
	 * category; for a category outside 1 to 4 it returns the empty string. A JSONException is only
	 * printed, and the wrap still runs with whatever was put.
	 */
	private String creatParams() {

		JSONObject jo = new JSONObject();
		try {

			jo.put("siteID", cityId);
			jo.put("ID", classID);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = "";

		switch (leibieid) {
		case 1:
			params = Parameter.createParam("PHSocket_GetPostFrindInfo", jo);
			break;
		case 2:
			params = Parameter.createParam("PHSocket_GetPostPetInfo", jo);
			break;
		case 3:
			params = Parameter.createParam("PHSocket_GetPostBusinessInfo", jo);
			break;
		case 4:
			params = Parameter.createParam("PHSocket_GetPostEducationInfo", jo);
			break;
		default:
			break;
		}

		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry: brings the loading panel back, hides the failure panel and resends the same
		// request built from the current category and IDs.
		case R.id.news_ll_fault_house:
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			manager.request(creatParams(), 0);

			break;
		// Categories 1 and 2 take the number from Tel, 3 and 4 from LinkTel; any other category
		// leaves it empty and shows the "no number" toast.
		case R.id.imageView_rentout_tel:
			String tel1 = "";
			switch (leibieid) {
			case 1:
			case 2:
				tel1 = entity.getServerInfo().getInfo().get(0).getTel();
				break;
			case 3:
			case 4:
				tel1 = entity.getServerInfo().getInfo().get(0).getLinkTel();
				break;
			default:
				break;
			}
			if ("".equals(tel1) || tel1.length() == 0) {
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_LONG).show();
			} else {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Uri uri1 = Uri.parse("tel:" + tel1);
				Intent intentTel = new Intent(Intent.ACTION_DIAL, uri1);
				getActivity().startActivity(intentTel);
			}
			break;
		// Picks the number the same way as the call button, then opens a message composer to it
		// through an smsto: URI with ACTION_SENDTO.
		case R.id.imageView_rentout_messge:
			String tel = "";
			switch (leibieid) {
			case 1:
			case 2:
				tel = entity.getServerInfo().getInfo().get(0).getTel();
				break;
			case 3:
			case 4:
				tel = entity.getServerInfo().getInfo().get(0).getLinkTel();
				break;
			default:
				break;
			}
			if ("".equals(tel) || tel.length() == 0) {
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_LONG).show();
			} else {
				// 短信功能
				Uri smsToUri = Uri.parse("smsto:" + tel);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.textView_rentout_geng01:
			Toast.makeText(getActivity(), "更多", Toast.LENGTH_LONG).show();
			break;
		// The report screen gets the post ID plus a type per category (8, 0, 10, 11); any other
		// category sends no type.
		case R.id.tv_report_rentout:
			Intent reportintent = new Intent(getActivity(),
					ReportActivity.class);
			reportintent.putExtra("theirID", classID);
			switch (leibieid) {
			case 1:
				reportintent.putExtra("theirType", 8);
				break;
			case 2:
				reportintent.putExtra("theirType", 0);
				break;
			case 3:
				reportintent.putExtra("theirType", 10);
				break;
			case 4:
				reportintent.putExtra("theirType", 11);
				break;
			default:
				break;
			}
			
			startActivity(reportintent);
			break;
		// Maps the category to a RELEATYPE extra; 9 is sent as 8, and category 2 has no case, so
		// it adds no extra.
		case R.id.btn_search:
			Intent intent2 = new Intent(getActivity(), InfoListFragment.class);
			Log.i("数值是几1111111", "" + leibieid);
			switch (leibieid) {
			case 1:
				intent2.putExtra(InfoListFragment.RELEATYPE, 1);
				break;
			case 3:
				intent2.putExtra(InfoListFragment.RELEATYPE, 3);
				break;
			case 4:
				intent2.putExtra(InfoListFragment.RELEATYPE, 4);
				break;
			case 5:
				intent2.putExtra(InfoListFragment.RELEATYPE, 5);
				break;
			case 6:
				intent2.putExtra(InfoListFragment.RELEATYPE, 6);
				break;
			case 7:
				intent2.putExtra(InfoListFragment.RELEATYPE, 7);
				break;
			case 8:
				intent2.putExtra(InfoListFragment.RELEATYPE, 8);
				break;
			case 9:
				intent2.putExtra(InfoListFragment.RELEATYPE, 8);
				break;
			case 10:
				intent2.putExtra(InfoListFragment.RELEATYPE, 10);
				break;
			case 11:
				intent2.putExtra(InfoListFragment.RELEATYPE, 11);
				break;

			default:
				break;
			}

			startActivity(intent2);

			break;
		// Closes the host activity, which also removes this fragment.
		case R.id.tv_back:
			getActivity().finish();
			break;
		// Sharing needs loaded data: the URL is the city host plus a category path and the post
		// ID, the title and text come from the first Info record, and the image is the first URL
		// in shoeptoho or empty when there is none.
		case R.id.btn_map:
			if (entity != null) {
				String shareurl = "";
				switch (leibieid) {
				case 1:
					shareurl = "http://"
							+ new PublicUtils(getActivity()
									.getApplicationContext()).getCityUrl()
							+ "/post/jiaoyou/jyshow.aspx?id=" + classID;
					break;
				case 2:
					shareurl = "http://"
							+ new PublicUtils(getActivity()
									.getApplicationContext()).getCityUrl()
							+ "/post/pet/cwshow.aspx?id=" + classID;
					break;
				case 3:
					shareurl = "http://"
							+ new PublicUtils(getActivity()
									.getApplicationContext()).getCityUrl()
							+ "/post/shangji/sjshow.aspx?id=" + classID;
					break;
				case 4:
					shareurl = "http://"
							+ new PublicUtils(getActivity()
									.getApplicationContext()).getCityUrl()
							+ "/post/peixun/pxshow.aspx?id=" + classID;
					break;
				default:
					break;
				}

				String sharetitle = entity.getServerInfo().getInfo().get(0)
						.getTitle();
				String shareimgurl = "";
				if (shoeptoho.size() > 0) {
					shareimgurl = shoeptoho.get(0);
				}
				String sharecon = entity.getServerInfo().getInfo().get(0)
						.getInfo();
				shareTool.show(sharetitle, shareurl, shareimgurl, sharecon);

			} else {
				Toast.makeText(getActivity(), "数据下载中请稍后", Toast.LENGTH_LONG)
						.show();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * One page per URL in shoeptoho; each page is inflated fresh, its image loaded asynchronously,
	 * and a tap opens the full-screen viewer.
	 */
	private class mypageAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return shoeptoho.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {

			// Inflated without a parent and added to the pager by hand; destroyItem removes the
			// same view, and isViewFromObject can compare by identity because instantiateItem
			// returns that view as its key.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.house_title_xlp, null);

			ImageView imageView_pic_item_tuji = (ImageView) view
					.findViewById(R.id.imageView1);

			loader.displayImage(shoeptoho.get(arg1), imageView_pic_item_tuji,
					options);
			imageView_pic_item_tuji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							com.zalteno.ccoocity.ui.BbsPhotoShowActivity.class);
					// The full-screen viewer gets the whole URL list plus the current page index
					// currentPage, not just the tapped image.
					intent.putExtra("list", (Serializable) shoeptoho);
					// The viewer's title repeats the category title set in inits; any other
					// category sends no title.
					switch (leibieid) {
					case 1:
						intent.putExtra("title", "同城交友");
						break;
					case 2:
						intent.putExtra("title", "宠物世界");
						break;
					case 3:
						intent.putExtra("title", "商业机会");
						break;
					case 4:
						intent.putExtra("title", "教育培训");
						break;
					default:
						break;
					}
					intent.putExtra("num", currentPage);
					startActivity(intent);
				}
			});

			((ViewPager) arg0).addView(view);

			return view;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	/**
	 * Static and holding the fragment through a WeakReference, so a queued message does not keep a
	 * finished fragment alive. Messages are dropped when the fragment has been collected or exit
	 * is false.
	 */
	private static class MyHandler extends Handler {
		WeakReference<ClassifyInfoFragment> ref;

		public MyHandler(ClassifyInfoFragment activity) {
			ref = new WeakReference<ClassifyInfoFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ClassifyInfoFragment activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					switch (msg.what) {
					// -2 and -1 both hide the loading panel and show the tap-to-retry panel,
					// differing only in the toast text.
					case -2:
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						Toast.makeText(activity.getActivity(),
								activity.getString(R.string.connect_fail),
								Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(activity.getActivity(),
								activity.getString(R.string.net_not_open),
								Toast.LENGTH_SHORT).show();
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						break;
					case 0:
						// A successful response arrives as a String in obj and is parsed on the UI
						// thread.
						String result = (String) msg.obj;
						activity.setparJson(result);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * entity is assigned before the code check, so a parsed response with a code other than 1000
	 * still leaves entity non-null, though inti is skipped. A null string, a null parse or any
	 * other code shows the retry panel and a toast, and any exception thrown along the way is
	 * caught and ignored.
	 */
	private void setparJson(String strjson) {
		try {

			if (strjson != null) {
				entity = JsonMySpecia1.result(strjson,
						InfoJsonSpeciaDeta.class);
				if (entity != null
						&& entity.getMessageList().getCode() == 1000) {

					inti(entity);
				} else {
					load_layout_house.setVisibility(View.GONE);
					news_ll_fault_house.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_LONG)
							.show();

				}
			} else {
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_LONG)
						.show();

			}

		} catch (Exception e) {

		}
	}

	/**
	 * Size of the related list for the current category, or 0 when entity or that list is null or
	 * the category is outside 1 to 4; this keeps the list empty until data has loaded.
	 */
	private int getgengList() {
		int i = 0;
		switch (leibieid) {
		case 1:
			if (entity != null
					&& entity.getServerInfo().getFrindInfoList() != null) {
				i = entity.getServerInfo().getFrindInfoList().size();
			}
			break;
		case 2:
			if (entity != null
					&& entity.getServerInfo().getPetInfoList() != null) {
				i = entity.getServerInfo().getPetInfoList().size();
			}
			break;
		case 3:

			if (entity != null
					&& entity.getServerInfo().getBusinessInfoList() != null) {
				i = entity.getServerInfo().getBusinessInfoList().size();
			}
			break;
		case 4:
			if (entity != null
					&& entity.getServerInfo().getEduInfoList() != null) {
				i = entity.getServerInfo().getEduInfoList().size();
			}
			break;
		default:
			break;

		}
		return i;
	}

	/**
	 * Rows are read straight from entity through setgengduo; getItem returns "" and the row-click
	 * handler reads entity's lists instead. A new row view is inflated on every call, and
	 * convertView is not used.
	 */
	private class MyListAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return getgengList();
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

			View view = LayoutInflater.from(getActivity()).inflate(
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

			// Wide screens get larger title and summary text, matching the taller pager that
			// setting applies.
			if (CcooApp.mScreenWidth >= 720) {
				textView_exchang_title.setTextSize(16);
				textView_exchang_idds.setTextSize(14);
			}
			setgengduo(imageView_exchang_pic, textView_exchang_title,
					textView_exxchang_price, textView_exchang_idds,
					textView_exchang_time, position);

			return view;
		}

	}

	/**
	 * Fills one related-row view from the current category's list at position, using five slots:
	 * image, title, a second line, a summary and a date. The date is the part of UpTime before the
	 * first space, so a "day time" stamp keeps only the day.
	 */
	private void setgengduo(ImageView imageView_exchang_pic,
			TextView textView_exchang_title, TextView textView_exxchang_price,
			TextView textView_exchang_idds, TextView textView_exchang_time,
			int position) {
		String img = "";
		String title = "";
		String price = "";
		String idds = "";
		String time = "";

		switch (leibieid) {
		case 1:
			// For category 1 the second line joins age and vocation, for example 25 and a job name
			// gives "25岁  " followed by that name.
			img = entity.getServerInfo().getFrindInfoList().get(position)
					.getImage();
			title = entity.getServerInfo().getFrindInfoList().get(position)
					.getTitle();
			price = entity.getServerInfo().getFrindInfoList().get(position)
					.getAge()
					+ "岁  "
					+ entity.getServerInfo().getFrindInfoList().get(position)
							.getVocation();
			idds = entity.getServerInfo().getFrindInfoList().get(position)
					.getInfo();
			time = entity.getServerInfo().getFrindInfoList().get(position)
					.getUpTime().split(" ")[0];
			break;
		case 2:
			img = entity.getServerInfo().getPetInfoList().get(position)
					.getImage();
			title = entity.getServerInfo().getPetInfoList().get(position)
					.getTitle();

			// A price of 0 shows the negotiable wording; any other value shows the number followed
			// by "元".
			if (entity.getServerInfo().getPetInfoList().get(position)
					.getPrice() == 0) {
				price = "面议";
			} else {
				price = entity.getServerInfo().getPetInfoList().get(position)
						.getPrice() + "元";
			}
			// Only pets of KID 1 get the sex, vaccine and age summary; vaccine count 0 switches to
			// the no-vaccine wording. For example Age 3 with AgeUnits 2 ends with "3" and
			// nianlingdanwei[1], "年". Every other KID shows the Info text.
			if (entity.getServerInfo().getPetInfoList().get(position).getKID() == 1) {

				if (entity.getServerInfo().getPetInfoList().get(position)
						.getVaccines() != 0) {
					idds = "性别:"
							+ xingbie[entity.getServerInfo().getPetInfoList()
									.get(position).getSex()]
							+ "/疫苗情况:"
							+ entity.getServerInfo().getPetInfoList()
									.get(position).getVaccines() + "针/年龄:"
							+ entity.getServerInfo().getPetInfoList()
									.get(position).getAge()
							+ nianlingdanwei[entity.getServerInfo()
									.getPetInfoList().get(position)
									.getAgeUnits() - 1];
				} else {
					idds = "性别:"
							+ xingbie[entity.getServerInfo().getPetInfoList()
									.get(position).getSex()]
							+ "/没打疫苗针/年龄:"
							+ entity.getServerInfo().getPetInfoList()
									.get(position).getAge()
							+ nianlingdanwei[entity.getServerInfo()
									.getPetInfoList().get(position)
									.getAgeUnits() - 1];
				}

			} else {
				idds = entity.getServerInfo().getPetInfoList().get(position)
						.getInfo();
			}
			time = entity.getServerInfo().getPetInfoList().get(position)
					.getUpTime().split(" ")[0];
			break;
		case 3:
			// Categories 3 and 4 put the contact number in the second-line slot.
			img = entity.getServerInfo().getBusinessInfoList().get(position)
					.getImage();
			title = entity.getServerInfo().getBusinessInfoList().get(position)
					.getTitle();
			price = entity.getServerInfo().getBusinessInfoList().get(position)
					.getLinkTel();
			idds = entity.getServerInfo().getBusinessInfoList().get(position)
					.getInfo();
			time = entity.getServerInfo().getBusinessInfoList().get(position)
					.getUpTime().split(" ")[0];
			break;
		case 4:
			img = entity.getServerInfo().getEduInfoList().get(position)
					.getImage();
			title = entity.getServerInfo().getEduInfoList().get(position)
					.getTitle();
			price = entity.getServerInfo().getEduInfoList().get(position)
					.getLinkTel();
			idds = entity.getServerInfo().getEduInfoList().get(position)
					.getInfo();
			time = entity.getServerInfo().getEduInfoList().get(position)
					.getUpTime().split(" ")[0];
			break;

		default:
			break;
		}

		// An empty img string shows the placeholder set by showImageForEmptyUri.
		loader.displayImage(img, imageView_exchang_pic, options);
		textView_exchang_title.setText(title);
		textView_exxchang_price.setText(price);
		textView_exchang_idds.setText(idds);
		textView_exchang_time.setText(time);
	}

	/**
	 * Fills the page from the first Info record, hands the category rows to setView, refreshes the
	 * related list, loads the images into the pager, and finally scrolls to the top and hides the
	 * loading panel. An exception anywhere is caught and ignored, so later steps are skipped.
	 */
	private void inti(InfoJsonSpeciaDeta entity) {
		try {

			textView_rentout_title.setText(entity.getServerInfo().getInfo()
					.get(0).getTitle());
			// The Info text is HTML, converted to a styled Spanned so its markup renders in the
			// TextView.
			@SuppressWarnings("deprecation")
			Spanned text1 = Html.fromHtml(entity.getServerInfo().getInfo()
					.get(0).getInfo());
			textView_rentout_introduce.setText(text1);
			textView_rentout_time.setText("发布时间 : "
					+ entity.getServerInfo().getInfo().get(0).getUpTime()
							.split(" ")[0]);
			textView_rentout_paysum.setText("关注度 : "
					+ entity.getServerInfo().getInfo().get(0).getHit());

			// Shows the name returned by PublicUtils in parentheses, the same suffix setView
			// appends to the phone number.
			textView_rentout_user121.setText("("
					+ new PublicUtils(getActivity()).getName() + ")");
			textView_rentout_user13.setText(entity.getServerInfo().getInfo()
					.get(0).getEmail());
			textView_rentout_user14.setText(entity.getServerInfo().getInfo()
					.get(0).getQQ());
			textView_rentout_name.setText(entity.getServerInfo().getInfo()
					.get(0).getLinkMan());
			setView(entity);
			MyGridA1.notifyDataSetChanged();

			// An Image of "a|b|c" becomes three URLs appended to shoeptoho; an empty Image adds
			// nothing, so the pager keeps a count of 0.
			if (entity.getServerInfo().getInfo().get(0).getImage().length() == 0) {
				arr = new String[] { "" };
			} else {
				arr = entity.getServerInfo().getInfo().get(0).getImage()
						.split("\\|");
				for (int i = 0; i < arr.length; i++) {
					shoeptoho.add(arr[i]);
				}
			}

			// The pager shows only when there is at least one image; the counter starts at "1/N"
			// because page 0 is shown first.
			if (entity.getServerInfo().getInfo().get(0).getImage().length() > 0) {
				elati_flats_xlp.setVisibility(View.VISIBLE);
				pagedapter.notifyDataSetChanged();
				textView_tuji_sum.setText("1/" + shoeptoho.size());
			} else {
				elati_flats_xlp.setVisibility(View.GONE);
			}

			// A Timer thread cannot touch views, so each tick posts to the scroll view's UI
			// thread. The first posted run scrolls to the top after the new content has been laid
			// out, hides the loading panel and cancels the timer; any tick already posted repeats
			// the same steps.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					scrollView_house.post(new Runnable() {
						@Override
						public void run() {
							scrollView_house.scrollTo(0, 0);
							load_layout_house.setVisibility(View.GONE);
							timer.cancel();
						}
					});
				}
			}, 10, 100);

		} catch (Exception e) {

		}
	}

	/**
	 * linear_idds_usermeggs is bound only in category 1; linea_no_gson01 is bound for every
	 * category in init.
	 */
	private LinearLayout linear_idds_usermeggs, linea_no_gson01;

	/**
	 * Fills the contact views and the category-specific rows. An exception in any lookup jumps to
	 * the outer catch, which leaves every later row unset; only the house and salary rows of
	 * category 1 have their own try.
	 */
	private void setView(InfoJsonSpeciaDeta entity) {
		try {

			switch (leibieid) {
			case 1:
			case 2:
				textView_rentout_user12.setText(entity.getServerInfo().getInfo()
						.get(0).getTel());
				textView_rentout_tel.setText(entity.getServerInfo().getInfo()
						.get(0).getTel()
						+ "("
						+ new PublicUtils(getActivity()).getName() + ")");

				// Non-digits are stripped before the check, so "131 0000 0000" becomes
				// "13100000000": 11 digits starting with 13, and the message icon stays. Any other
				// length or prefix hides it.
				String strtel = testtel(entity.getServerInfo().getInfo().get(0)
						.getTel());
				if (strtel.length() != 11
						|| !(strtel.startsWith("13") || strtel.startsWith("15") || strtel
								.startsWith("18"))) {
					imageView_rentout_messge.setVisibility(View.GONE);
				}
				if (leibieid == 1) {
					// The related-posts section is hidden when category 1 has no related posts.
					if (entity.getServerInfo().getFrindInfoList() == null
							|| entity.getServerInfo().getFrindInfoList().size() == 0) {
						linea_no_gson01.setVisibility(View.GONE);
					}
					// Sex 0 shows blank; 1 and 2 map to sexs[0] and sexs[1].
					if (entity.getServerInfo().getInfo().get(0).getSex() != 0) {
						textView_rentout_user01.setText(sexs[entity
								.getServerInfo().getInfo().get(0).getSex() - 1]);
					} else {
						textView_rentout_user01.setText("");
					}

					textView_rentout_user02.setText(xuelis[entity
							.getServerInfo().getInfo().get(0).getEducation()]);
					textView_rentout_user03.setText(entity.getServerInfo()
							.getInfo().get(0).getVocation());
					textView_rentout_user04.setText(""
							+ entity.getServerInfo().getInfo().get(0).getAge());
					textView_rentout_user05.setText(entity.getServerInfo()
							.getInfo().get(0).getHeight() + "cm");
					textView_rentout_user06.setText(entity.getServerInfo()
							.getInfo().get(0).getWeight()
							+ "公斤");
					textView_rentout_user07.setText(entity.getServerInfo()
							.getInfo().get(0).getLinkMan());
					textView_rentout_user08.setText(entity.getServerInfo()
							.getInfo().get(0).getStar());
					textView_rentout_user09.setText(entity.getServerInfo()
							.getInfo().get(0).getNativeplace());
					// Kept in its own try so an out-of-range house or salary code only logs and
					// the partner-preference rows below still get filled.
					try {
						textView_rentout_user10.setText(zhufangs[entity.getServerInfo().getInfo().get(0).getHouse()]);
						textView_rentout_user11.setText(shourus[entity.getServerInfo().getInfo().get(0).getSalary()]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					textView_rentout_zheou01.setText(zoninalins[entity
							.getServerInfo().getInfo().get(0).getAge1()]);
					textView_rentout_zheou02.setText(zosehngaos[entity
							.getServerInfo().getInfo().get(0).getHeight1()]);
					textView_rentout_zheou03.setText(zoxuelis[entity
							.getServerInfo().getInfo().get(0).getEducation1()]);

					// House1 values above 2 fall back to index 0, since zozhufangs has only three
					// entries.
					if (entity.getServerInfo().getInfo().get(0).getHouse1() > 2) {
						textView_rentout_zheou04.setText(zozhufangs[0]);
					} else {
						textView_rentout_zheou04.setText(zozhufangs[entity
								.getServerInfo().getInfo().get(0).getHouse1()]);
					}
					textView_rentout_zheou05.setText(zoshourus[entity
							.getServerInfo().getInfo().get(0).getSalary1()]);

				} else {
					setpetdog(entity);
				}

				break;
			case 3:
			case 4:
				textView_rentout_user12.setText(entity.getServerInfo().getInfo()
						.get(0).getLinkTel());
				textView_rentout_tel.setText(entity.getServerInfo().getInfo()
						.get(0).getLinkTel()
						+ "("
						+ new PublicUtils(getActivity()).getName() + ")");
				String strtel1 = testtel(entity.getServerInfo().getInfo()
						.get(0).getLinkTel());
				if (strtel1.length() != 11
						|| !(strtel1.startsWith("13")
								|| strtel1.startsWith("15") || strtel1
									.startsWith("18"))) {
					imageView_rentout_messge.setVisibility(View.GONE);
				}
				// Category 3 checks the business list and category 4 the education list before
				// hiding the related section.
				if (leibieid == 3) {
					if (entity.getServerInfo().getBusinessInfoList() == null
							|| entity.getServerInfo().getBusinessInfoList()
									.size() == 0) {
						linea_no_gson01.setVisibility(View.GONE);
					}

				} else {
					if (entity.getServerInfo().getEduInfoList() == null
							|| entity.getServerInfo().getEduInfoList().size() == 0) {
						linea_no_gson01.setVisibility(View.GONE);
					}
				}
				// The three visible rows for categories 3 and 4 carry company name, category name
				// and contact person, in the order of the labels set in inits.
				textView_rentout_user01.setText(entity.getServerInfo().getInfo()
						.get(0).getCompName());
				textView_rentout_user02.setText(entity.getServerInfo().getInfo()
						.get(0).getKName());
				textView_rentout_user03.setText(entity.getServerInfo().getInfo()
						.get(0).getLinkMan());

				break;

			default:
				break;
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Removes every character outside 0 to 9 with a regex, so only the digits are left for
	 * setView's length and prefix check.
	 */
	private String testtel(String barcodeDesc) {

		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(barcodeDesc).replaceAll("").trim();

	}

	/**
	 * Lays out the pet detail rows by the post's KID: 5 shows price, source and contact; 6 shows
	 * category, pet, colour and sex with lost-or-found details; every other KID shows supply or
	 * demand with price and source. The related section is hidden first when the pet list is null
	 * or empty.
	 */
	private void setpetdog(InfoJsonSpeciaDeta entity) {

		if (entity.getServerInfo().getPetInfoList() == null
				|| entity.getServerInfo().getPetInfoList().size() == 0) {
			linea_no_gson01.setVisibility(View.GONE);
		}

		if (entity.getServerInfo().getInfo().get(0).getKID() == 5) {
			textView_idds_user_01.setText("价        格 : ");
			textView_idds_user_02.setText("来        源 : ");
			textView_idds_user_03.setText("联  系  人 : ");
			linear_idds_user_04.setVisibility(View.GONE);
			linear_idds_user_05.setVisibility(View.GONE);
			linear_idds_user_06.setVisibility(View.GONE);
			linear_idds_user_07.setVisibility(View.GONE);
			linear_idds_user_08.setVisibility(View.GONE);
			linear_idds_user_09.setVisibility(View.GONE);
			linear_idds_user_10.setVisibility(View.GONE);
			linear_idds_user_11.setVisibility(View.GONE);

			// A price of 0 shows the negotiable wording instead of an amount.
			if (entity.getServerInfo().getInfo().get(0).getPrice() == 0) {

				textView_rentout_user01.setText("面议");
			} else {
				textView_rentout_user01.setText(entity.getServerInfo()
						.getInfo().get(0).getPrice()
						+ "元");
			}

			textView_rentout_user02.setText(laiyuans[entity.getServerInfo()
					.getInfo().get(0).getSource()]);
			textView_rentout_user03.setText(entity.getServerInfo().getInfo()
					.get(0).getLinkMan());
		} else if (entity.getServerInfo().getInfo().get(0).getKID() == 6) {

			textView_idds_user_01.setText("类        别 : ");
			textView_idds_user_02.setText("宠        物 : ");
			textView_idds_user_03.setText("颜        色 : ");
			textView_idds_user_04.setText("性        别 : ");

			// IsZhaoLing 1 is the lost case, with reward, time, place and contact in rows 5–8. Any
			// other value is the found case, with only contact in row 5. In this branch the values
			// are written into the textView_rentout_user* views.
			if (entity.getServerInfo().getInfo().get(0).getIsZhaoLing() == 1) {
				textView_idds_user_05.setText("酬谢方式 : ");
				textView_idds_user_06.setText("丢失时间 : ");
				textView_idds_user_07.setText("丢失地点 : ");
				textView_idds_user_08.setText("联  系  人 : ");

				linear_idds_user_09.setVisibility(View.GONE);
				linear_idds_user_10.setVisibility(View.GONE);
				linear_idds_user_11.setVisibility(View.GONE);

				textView_rentout_user01.setText("丢失");
				textView_rentout_user05.setText(entity.getServerInfo().getInfo()
						.get(0).getChouxie());
				textView_rentout_user06.setText(entity.getServerInfo().getInfo()
						.get(0).getDsDate());
				textView_rentout_user07.setText(entity.getServerInfo().getInfo()
						.get(0).getDsDiDian());
				textView_rentout_user08.setText(entity.getServerInfo().getInfo()
						.get(0).getLinkMan());
			} else {

				textView_idds_user_05.setText("联  系  人 : ");
				linear_idds_user_06.setVisibility(View.GONE);
				linear_idds_user_07.setVisibility(View.GONE);
				linear_idds_user_08.setVisibility(View.GONE);
				linear_idds_user_09.setVisibility(View.GONE);
				linear_idds_user_10.setVisibility(View.GONE);
				linear_idds_user_11.setVisibility(View.GONE);
				textView_rentout_user01.setText("招领");
				textView_rentout_user05.setText(entity.getServerInfo().getInfo()
						.get(0).getLinkMan());
			}
			textView_rentout_user02.setText(entity.getServerInfo().getInfo()
					.get(0).getCName());
			textView_rentout_user03.setText(entity.getServerInfo().getInfo()
					.get(0).getColor());
			// The pet's sex code indexes sexbiea directly, so codes 0 to 2 are valid.
			textView_rentout_user04.setText(sexbiea[entity.getServerInfo()
					.getInfo().get(0).getSex()]);
		} else {

			// Gongxu 3 and 4 use a layout without the breed row: price sits in row 2, source in
			// row 3, and row 4 is hidden.
			if (entity.getServerInfo().getInfo().get(0).getGongxu() == 3
					|| entity.getServerInfo().getInfo().get(0).getGongxu() == 4) {
				textView_idds_user_01.setText("供        需 : ");
				textView_idds_user_02.setText("价        格 : ");
				textView_idds_user_03.setText("来        源 : ");
				textView_idds_user_05.setText("联  系  人 : ");
				linear_idds_user_04.setVisibility(View.GONE);

				if (entity.getServerInfo().getInfo().get(0).getPrice() == 0) {
					textView_rentout_user02.setText("面议");
				} else {
					textView_rentout_user02.setText(entity.getServerInfo()
							.getInfo().get(0).getPrice()
							+ "元");
				}
				textView_rentout_user03.setText(laiyuans[entity.getServerInfo()
						.getInfo().get(0).getSource()]);

			} else {
				// Every other Gongxu value shows breed in row 2, price in row 3 and source in row
				// 4.
				textView_idds_user_01.setText("供        需 : ");
				textView_idds_user_02.setText("品        种 : ");
				textView_idds_user_03.setText("价        格 : ");
				textView_idds_user_04.setText("来        源 : ");
				textView_idds_user_05.setText("联  系  人 : ");

				textView_rentout_user02.setText(entity.getServerInfo()
						.getInfo().get(0).getCName());
				if (entity.getServerInfo().getInfo().get(0).getPrice() == 0) {
					textView_rentout_user03.setText("面议");
				} else {
					textView_rentout_user03.setText(entity.getServerInfo()
							.getInfo().get(0).getPrice()
							+ "元");
				}

			}
			// Shared by both Gongxu layouts: row 1 shows the gongxus word for the code, row 4 the
			// source and row 5 the contact, and rows 6 to 11 are hidden.
			textView_rentout_user01.setText(gongxus[entity.getServerInfo()
					.getInfo().get(0).getGongxu()]);
			textView_rentout_user04.setText(laiyuans[entity.getServerInfo()
					.getInfo().get(0).getSource()]);
			textView_rentout_user05.setText(entity.getServerInfo().getInfo()
					.get(0).getLinkMan());

			linear_idds_user_06.setVisibility(View.GONE);
			linear_idds_user_07.setVisibility(View.GONE);
			linear_idds_user_08.setVisibility(View.GONE);
			linear_idds_user_09.setVisibility(View.GONE);
			linear_idds_user_10.setVisibility(View.GONE);
			linear_idds_user_11.setVisibility(View.GONE);

		}
	}

}
