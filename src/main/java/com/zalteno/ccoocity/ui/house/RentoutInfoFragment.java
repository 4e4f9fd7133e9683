/*
 * Shows the detail page for one rental listing, whose id comes from the hosting activity's intent.
 * onCreateView sends a request through SocketManager2 and registers MyHandler as the receiver. A
 * what-0 reply goes to setparJson, which parses it and calls inti. inti fills the text views, the
 * photo pager and the three nearby-listing lists. The parsed entity and the shoeptoho URL list are
 * shared with the adapters and with onClick, which handles calling, SMS, the map, reporting, the
 * collection toggle and sharing. The exit flag and resultFirst decide whether the handler acts on
 * a message at all.
 */
package com.zalteno.ccoocity.ui.house;

import android.app.Dialog;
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.group.LocationMapActivity;
import com.zalteno.ccoocity.ui.job.ReportActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.AdvTool.AdvHanlder;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MysoclListview;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, and onClick switches on the view id. The share dialog's
 * icons, created later in showMore, are routed into the same switch.
 */
public class RentoutInfoFragment extends Fragment implements OnClickListener{
	private ImageLoader loader;
	/**
	 * Built once in onCreate with disk and memory caching and RGB_565 bitmaps, which use two bytes
	 * per pixel instead of four. Every gallery page passes it to displayImage.
	 */
	private DisplayImageOptions options;
	private ScrollView scrollView_house;
	private LinearLayout load_layout_house, news_ll_fault_house;
	private TextView tv_back, tv_title;
	private ImageView btn_map, btn_search;
	private TextView tv_report_rentout;
	private MysoclListview listview_rentout_xiaoqu01;
	private MyListAdapter1 MyGridA1;
	private MysoclListview listview_rentout_xiaoqu02;
	private MyListAdapter2 MyGridA2;
	private MysoclListview listview_rentout_xiaoqu03;
	private MyListAdapter3 MyGridA3;
	private ViewPager imageView_flats_xlp;
	private TextView textView_tuji_sum;
	private RelativeLayout elati_flats_xlp;
	private TextView  textView_rentout_name, textView_rentout_tel, textView_rentout_idds031, 
	textView_rentout_idds03, textView_rentout_idds04, textView_rentout_idds041, 
	textView_rentout_idds05, textView_rentout_idds06;
	private TextView textView_rentout_geng01, textView_rentout_geng02,  textView_rentout_geng03;
	private TextView textView_rentout_title, textView_rentout_time, textView_rentout_paysum, 
	textView_rentout_price, textView_rentout_danwei, textView_rentout_state, textView_rentout_huxing,
	textView_rentout_lc, textView_rentout_fang, textView_rentou_fangname, textView_rentout_idds,
	textView_rentout_introduce, textView_rentout_introduce1;
	
	/**
	 * inti writes facility labels into these rows with getChildAt at index 0 to 3. Each row must
	 * therefore hold at least four TextView children, or the cast result is null.
	 */
	private LinearLayout linear_rentout_facility01, linear_rentout_facility02,
							linear_rentout_facility03, linear_rentout_facility04,
							linear_rentout_facility05;
	private LinearLayout linear_idds, linear_idds1;
	private ImageView imageView_rentout_messge, imageView_rentout_tel;
	
	/**
	 * Wrappers around the three nearby-listing sections. inti hides each one whose list is null or
	 * empty.
	 */
	private LinearLayout linea_no_gson01, linea_no_gson02, linea_no_gson03;
	private LinearLayout advLayout;
	
	private Context context;
	/**
	 * Intent extra key for the listing id. It is read in onCreateView and reused when a nearby row
	 * opens another rental page.
	 */
	public static String ESFID = "esfid";
	/**
	 * Listing id, 0 when the extra is absent. It goes into the request JSON, the share and copy
	 * link, the report intent, and the collection key as a decimal string.
	 */
	private int esf_id;
	private int cityId;
	/**
	 * Created in onCreateView with the handler. The retry view reuses it, so it must exist before
	 * a retry tap.
	 */
	private SocketManager2 manager;
	private PopupWindow popupWindow;
	/**
	 * Backs the collect/uncollect entry of the popup in showMore. Rows are keyed by the listing id
	 * as a string.
	 */
	private CollectBrowseDao collDao;
	
	String[] arr = new String[] {};
	String[] facility = new String[] { "","水电","燃气","暖气","有线电视","电话", 
			"宽带","热水器","床","车库","冰箱","洗衣机","空调","","","","",
			"","","","业主急售","随时看房","学区房","园林小区","户型好","交通便利",
			"南北通透","豪华装修" };  
	
	
	/**
	 * 判断从handler发出信号后是否再次请求
	 * 开始记录的从服务获得到的数据
	 */
	private String resultFirst = "";
	/**
	 * True from onCreate until onDestroy. MyHandler drops every message while it is false, which
	 * also covers replies that reach a handler object the manager still holds after the field was
	 * nulled.
	 */
	private boolean exit = true;
	/**
	 * Banner entries collected from the ad reply. onSuccess appends to this list and rebuilds one
	 * banner view from the whole list.
	 */
	private List<MainAdvbanInfo> advBan= new ArrayList<MainAdvbanInfo>();
	/**
	 * Index of the gallery page last selected, starting at 0. It is passed to the photo viewer so
	 * the viewer opens on the same image.
	 */
	int currentPage = 0;

	/**
	 * Pending messages are removed and the field cleared before the super call. The manager keeps
	 * its own reference to the handler object, so setting exit to false is what turns later
	 * deliveries into no-ops. clearMemoryCache acts on the shared loader singleton, so it empties
	 * the memory cache for every screen, not only this gallery; the disk cache stays.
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
	 * The loader singleton is configured through CcooApp when it is not yet initialized, because
	 * the library refuses displayImage on an unconfigured loader. exit is reset to true so a
	 * recreated instance handles replies again.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = ImageLoader.getInstance();
		exit = true;
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getActivity());
		}
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	


	/**
	 * Binds the views, starts the ad and data requests and wires the listeners. The adapters are
	 * attached before the request is sent, so inti's notifyDataSetChanged calls always find them.
	 * esf_id and cityId are read before creatParams, because both go into the request JSON.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		collDao = new CollectBrowseDao(context);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.rentout_infi_fragment, container, false);
		
		imageView_flats_xlp = (ViewPager) view.findViewById(R.id.imageView_flats_xlp);
		textView_tuji_sum = (TextView) view.findViewById(R.id.textView_tuji_sum);
		elati_flats_xlp = (RelativeLayout) view.findViewById(R.id.elati_flats_xlp);
		// On screens at least 720 px wide, the gallery block is set to 30% of the screen height,
		// e.g. 1280 px high gives 384 px. Narrower screens keep the layout's height. The cast
		// assumes the block's parent is a LinearLayout.
		if(CcooApp.mScreenWidth >= 720) {
			LinearLayout.LayoutParams params = (LayoutParams) elati_flats_xlp.getLayoutParams();
			params.height = (int) (CcooApp.mScreenHeight * 0.3);
			elati_flats_xlp.setLayoutParams(params);
		}
		 
		

		linea_no_gson01 = (LinearLayout) view.findViewById(R.id.linea_no_gson01);
		linea_no_gson02 = (LinearLayout) view.findViewById(R.id.linea_no_gson02);
		linea_no_gson03 = (LinearLayout) view.findViewById(R.id.linea_no_gson03);
		
		scrollView_house = (ScrollView) view.findViewById(R.id.scrollView_house);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("出租");
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.btn_edit);
		
		imageView_rentout_messge = (ImageView) view.findViewById(R.id.imageView_rentout_messge);
		imageView_rentout_tel = (ImageView) view.findViewById(R.id.imageView_rentout_tel);
		tv_report_rentout = (TextView) view.findViewById(R.id.tv_report_rentout);
		
		textView_rentout_name = (TextView) view.findViewById(R.id.textView_rentout_name);
		textView_rentout_tel = (TextView) view.findViewById(R.id.textView_rentout_tel);
		
		
		textView_rentout_idds031 = (TextView) view.findViewById(R.id.textView_rentout_idds031);
		textView_rentout_idds03 = (TextView) view.findViewById(R.id.textView_rentout_idds03);
		textView_rentout_idds04 = (TextView) view.findViewById(R.id.textView_rentout_idds04);
		textView_rentout_idds041 = (TextView) view.findViewById(R.id.textView_rentout_idds041);
		textView_rentout_idds05 = (TextView) view.findViewById(R.id.textView_rentout_idds05);
		textView_rentout_idds06 = (TextView) view.findViewById(R.id.textView_rentout_idds06);
		
		textView_rentout_geng01 = (TextView) view.findViewById(R.id.textView_rentout_geng01);
		textView_rentout_geng02 = (TextView) view.findViewById(R.id.textView_rentout_geng02);
		textView_rentout_geng03 = (TextView) view.findViewById(R.id.textView_rentout_geng03);
		
		textView_rentout_title = (TextView) view.findViewById(R.id.textView_rentout_title);
		textView_rentout_time = (TextView) view.findViewById(R.id.textView_rentout_time);
		textView_rentout_paysum = (TextView) view.findViewById(R.id.textView_rentout_paysum);
		textView_rentout_price = (TextView) view.findViewById(R.id.textView_rentout_price);
		textView_rentout_danwei = (TextView) view.findViewById(R.id.textView_rentout_danwei);
		textView_rentout_state = (TextView) view.findViewById(R.id.textView_rentout_state);
		textView_rentout_huxing = (TextView) view.findViewById(R.id.textView_rentout_huxing);
		textView_rentout_lc = (TextView) view.findViewById(R.id.textView_rentout_lc);
		textView_rentout_fang = (TextView) view.findViewById(R.id.textView_rentout_fang);
		
		textView_rentou_fangname = (TextView) view.findViewById(R.id.textView_rentou_fangname);
		textView_rentout_idds = (TextView) view.findViewById(R.id.textView_rentout_idds);
		textView_rentout_introduce = (TextView) view.findViewById(R.id.textView_rentout_introduce);
		textView_rentout_introduce1 = (TextView) view.findViewById(R.id.textView_rentout_introduce1);
		
		load_layout_house = (LinearLayout) view.findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) view.findViewById(R.id.news_ll_fault_house);
		linear_rentout_facility01 = (LinearLayout) view.findViewById(R.id.linear_rentout_facility01);
		linear_rentout_facility02 = (LinearLayout) view.findViewById(R.id.linear_rentout_facility02);
		linear_rentout_facility03 = (LinearLayout) view.findViewById(R.id.linear_rentout_facility03);
		linear_rentout_facility04 = (LinearLayout) view.findViewById(R.id.linear_rentout_facility04);
		linear_rentout_facility05 = (LinearLayout) view.findViewById(R.id.linear_rentout_facility05);
		linear_idds = (LinearLayout) view.findViewById(R.id.linear_idds);
		linear_idds1 = (LinearLayout) view.findViewById(R.id.linear_idds1);
		
		listview_rentout_xiaoqu01 = (MysoclListview) view.findViewById(R.id.listview_rentout_xiaoqu01);
		listview_rentout_xiaoqu02 = (MysoclListview) view.findViewById(R.id.listview_rentout_xiaoqu02);
		listview_rentout_xiaoqu03 = (MysoclListview) view.findViewById(R.id.listview_rentout_xiaoqu03);		
		advLayout = (LinearLayout) scrollView_house.findViewById(R.id.adv_layout);
		AdvTool tool = new AdvTool(getActivity());
		// The ad reply comes back through AdvHanlder, and only onSuccess acts on it. On failure,
		// advLayout stays as inflated. Any exception while building the banner is caught and
		// dropped, so a malformed ad reply leaves the page usable.
		tool.sendMessage(2568, 2222, 0, new AdvHanlder() {
			
			@Override
			public void onSuccess(List<MainAdvbanInfo> dataBan,
					List<MainAdcShortinfo> dataShort, View view) {
				try {
					advBan.addAll(dataBan);
					// The previous banner view is removed first, so advLayout holds one banner at
					// a time even after repeated successes.
					advLayout.removeAllViews();
					AdvTool tool2 = new AdvTool(getActivity());
					View adview = tool2.setBAdvView(advBan);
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
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		linear_idds.setOnClickListener(this);
		tv_report_rentout.setOnClickListener(this);
		imageView_rentout_messge.setOnClickListener(this);
		imageView_rentout_tel.setOnClickListener(this);
		textView_rentout_geng01 .setOnClickListener(this);
		textView_rentout_geng02 .setOnClickListener(this);
		textView_rentout_geng03 .setOnClickListener(this);
		
		
		// Each adapter reads the entity field directly. Until a reply parses, entity is null and
		// every getCount returns 0, so the lists start empty.
		MyGridA1 = new MyListAdapter1();
		MyGridA2 = new MyListAdapter2();
		MyGridA3 = new MyListAdapter3();
		
		listview_rentout_xiaoqu01.setAdapter(MyGridA1);
		listview_rentout_xiaoqu02.setAdapter(MyGridA2);
		listview_rentout_xiaoqu03.setAdapter(MyGridA3);
		
		listview_rentout_xiaoqu01.setDividerHeight(0); 
		listview_rentout_xiaoqu02.setDividerHeight(0);
		listview_rentout_xiaoqu03.setDividerHeight(0);
		
		
		// The pager reads shoeptoho, which stays empty until inti appends the image URLs.
		pagedapter = new mypageAdapter();
		imageView_flats_xlp.setAdapter(pagedapter);
		imageView_flats_xlp.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Stores the index for the photo viewer and updates the counter, e.g. the third of
				// five pages shows "3/5".
				currentPage = arg0;
				textView_tuji_sum.setText((arg0+1)+"/"+shoeptoho.size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// An empty listener makes the loading overlay clickable, so it absorbs taps instead of
		// passing them to the views beneath it.
		load_layout_house.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		news_ll_fault_house.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry shows the loader again and resends the same request with code 0, so the
				// reply goes through the handler's parse branch.
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				manager.request(creatParams(), 0);
			}
		});
		
		listview_rentout_xiaoqu01.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes the same list the adapter draws, so the row and the
				// opened listing id match. The new page is another rental detail, not this one.
				Intent intent = new Intent(getActivity(), HousemainActivity.class);
				intent.putExtra(ESFID,
						entity.getServerInfo().getNearXQList().get(position).getID());
				intent.putExtra("what", HousemainActivity.RENTOUTINFO);
				startActivity(intent);
			}
		});
		
		listview_rentout_xiaoqu02.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), HousemainActivity.class);
				intent.putExtra(ESFID,
						entity.getServerInfo().getNearAreaList().get(position).getID());
				intent.putExtra("what", HousemainActivity.RENTOUTINFO);
				startActivity(intent);
			}
		});
		
		listview_rentout_xiaoqu03.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), HousemainActivity.class);
				intent.putExtra(ESFID,
						entity.getServerInfo().getNearPriceList().get(position).getID());
				intent.putExtra("what", HousemainActivity.RENTOUTINFO);
				startActivity(intent);
			}
		});
		
		// A missing extra leaves esf_id at 0, and the request is still sent with that id.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			esf_id = intent.getIntExtra(ESFID, 0);
		}
		cityId = new PublicUtils(getActivity()).getCityId();
		// The handler field is set by its initializer when the fragment object is constructed, so
		// the manager receives a live handler here.
		manager = new SocketManager2(handler);
		// Code 0 routes the reply to the parse branch in MyHandler. The statistics request below
		// uses -10, which has no case in that switch, so nothing on this page reacts to it.
		manager.request(creatParams(), 0);
		
		//用户统计
		manager.request(TongjiTool.Times(getActivity(), 2, TongjiTool.postHouseChuzu, esf_id), -10);
		
		return view;
	}
	/**
	 * Builds a new popup every time btn_map is tapped. The first entry opens the share sheet, the
	 * second toggles the collection and the third is hidden. The collection label is computed once
	 * here, so it shows the state at the moment the popup opened.
	 */
	private void showMore() {

		View username = LayoutInflater.from(context).inflate(R.layout.phone_top_more, null);
		LinearLayout one = (LinearLayout) username.findViewById(R.id.bbsinformation_more_message);
		LinearLayout two = (LinearLayout) username.findViewById(R.id.bbsinformation_more_guanzhu);
		LinearLayout three = (LinearLayout) username.findViewById(R.id.bbsinformation_more_share);

		one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the dialog opens. dialog and shareview are kept in
				// fields so onClick's share cases can dismiss the dialog later.
				popupWindow.dismiss();

				dialog = new Dialog(getActivity(), R.style.Theme_dialog);
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				shareview = inflater.inflate(R.layout.share_news_con, null);
				dialog.setContentView(shareview);
				dialog.setCanceledOnTouchOutside(true);

				TextView button_share_abolish = (TextView) shareview
						.findViewById(R.id.button_share_abolish);
				ImageView imageView_share_1 = (ImageView) shareview
						.findViewById(R.id.imageView_share_1);
				ImageView imageView_share_2 = (ImageView) shareview
						.findViewById(R.id.imageView_share_2);
				ImageView imageView_share_3 = (ImageView) shareview
						.findViewById(R.id.imageView_share_3);
				ImageView imageView_share_4 = (ImageView) shareview
						.findViewById(R.id.imageView_share_4);
				ImageView imageView_share_5 = (ImageView) shareview
						.findViewById(R.id.imageView_share_5);
				ImageView imageView_share_6 = (ImageView) shareview
						.findViewById(R.id.imageView_share_6);

				Window window = dialog.getWindow();
				window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.x = 0;
				// Setting y to the full display height pushes the dialog to the bottom edge, and
				// the width set below makes it span the screen.
				wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
				// 设置显示位置
				wl.width = CcooApp.mScreenWidth;
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

				// Every icon and the cancel button go to onClick. The five share targets set
				// sharename and shareflag there, and the share intent is built after the switch.
				button_share_abolish.setOnClickListener(RentoutInfoFragment.this);
				imageView_share_1.setOnClickListener(RentoutInfoFragment.this);
				imageView_share_2.setOnClickListener(RentoutInfoFragment.this);
				imageView_share_3.setOnClickListener(RentoutInfoFragment.this);
				imageView_share_4.setOnClickListener(RentoutInfoFragment.this);
				imageView_share_5.setOnClickListener(RentoutInfoFragment.this);
				imageView_share_6.setOnClickListener(RentoutInfoFragment.this);

			}
		});
		TextView textCollec = (TextView) two.findViewById(R.id.text_more_guanzhu);
		// Chooses between "collect" and "uncollect" wording from whether a row for this listing id
		// already exists.
		if(!collDao.houseRentalCollBool(esf_id+"")){
			textCollec.setText("我要收藏");
		}else{
			textCollec.setText("取消收藏");
		}
		two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty user name counts as not logged in: the login screen opens and the popup
				// stays open.
				if(new PublicUtils(getActivity()).getUserName().equals("")){

					Intent intentLogin = new Intent(getActivity(), UsernameLogin.class);
					startActivity(intentLogin);
				}else{
					if(!collDao.houseRentalCollBool(esf_id+"")){
						// Title, image URL, info and date come from the hosting activity's intent
						// extras, not from the parsed reply. getStringExtra gives null for any
						// extra the caller did not pass.
						collDao.houseRentalInsert(""+new PublicUtils(context).getCityId(), esf_id+"", 
								getActivity().getIntent().getStringExtra("imageUrl"), 
								getActivity().getIntent().getStringExtra("title"), 
								getActivity().getIntent().getStringExtra("info"), 
								getActivity().getIntent().getStringExtra("date"));
						CustomToast.showToast(context, "收藏成功", 1000);
					}else{
						collDao.houseRentalDelOne(""+esf_id);
						CustomToast.showToast(context, "取消成功", 1000);
					}
					popupWindow.dismiss();
				}
			}
		});
		
		three.setVisibility(View.GONE);
		// The fourth argument makes the popup focusable, which together with outside-touchable
		// lets taps outside dismiss it.
		popupWindow = new PopupWindow(username, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// 只能设置这个背景，否则点击外面无效
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		// The popup built just above is not yet showing, so this shows it anchored under btn_map
		// with no offset.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(btn_map, 0, 0);
		} else {
			popupWindow.dismiss();
		}

	}
	
	@Override
	public void onClick(View v) {
		// Reset on every click, so only the five share-target cases, which set it back to true,
		// reach the share block after the switch.
		shareflag = false;
		switch(v.getId()){
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.imageView_share_1:
			// The link is built from the city host and the listing id. The same URL is used as the
			// share link below.
			new PublicUtils(context).copy("http://"
					+new PublicUtils(getActivity()).getCityUrl()
					+"/post/fangwu/fw_showcz.aspx?id="+esf_id);
			CustomToast.showToast(context, "复制成功！");
			dialog.dismiss();
			break;
		case R.id.imageView_share_2:
			// Weibo is named by a literal string, while the other targets use the ShareSDK
			// platform NAME constants that ShareActivity receives.
			sharename = "新浪微博";
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_3:
			sharename = QZone.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_4:
			sharename = Wechat.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_5:
			sharename = WechatMoments.NAME;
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
		case R.id.btn_map:
			showMore();
			break;
		case R.id.btn_search:
			Intent intent1=new Intent(getActivity(), InfoListFragment.class);
			intent1.putExtra(InfoListFragment.RELEATYPE, 3);
			startActivity(intent1);
			break;
		case R.id.tv_report_rentout:
			// 出租举报
			Intent reportintent = new Intent(	getActivity(),
					ReportActivity.class);
			reportintent.putExtra("theirID", esf_id);
			reportintent.putExtra("theirType", 3);
			startActivity(reportintent);
			break;
		case R.id.imageView_rentout_tel:
			// The null check on entity comes first, so the short-circuit stops before any getter
			// runs when no reply has parsed yet. ACTION_DIAL only opens the dialer with the number
			// filled in; it places no call.
			if (entity == null || "".equals(entity.getServerInfo().getInfo().get(0).getTel())
					|| entity.getServerInfo().getInfo().get(0).getTel()
							.length() == 0) {
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT)
						.show();
			} else {
				Uri uri1 = Uri.parse("tel:"
						+ entity.getServerInfo().getInfo().get(0).getTel());
				Intent intentTel = new Intent(Intent.ACTION_DIAL, uri1);
				getActivity().startActivity(intentTel);
			}

			break;
		case R.id.imageView_rentout_messge:
			// An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the number. inti
			// may already have hidden this icon when the number is not a mobile number.
			if (entity == null || "".equals(entity.getServerInfo().getInfo().get(0).getTel())
					|| entity.getServerInfo().getInfo().get(0).getTel()
							.length() == 0) {
				Toast.makeText(getActivity(), "无号码", Toast.LENGTH_SHORT)
						.show();
			} else {
				Uri smsToUri = Uri
						.parse("smsto:"
								+ entity.getServerInfo().getInfo().get(0)
										.getTel());
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				getActivity().startActivity(intent);

			}

			break;
		case R.id.linear_idds:// 定位
			// The map field is expected as "lon,lat", e.g. "120.1,30.2" gives LON "120.1" and LAT
			// "30.2". Both are passed on as strings.
			if (!Utils.isNullOrEmpty(entity.getServerInfo().getInfo().get(0)
					.getMap())) {
				Intent intent = new Intent(getActivity(),
						LocationMapActivity.class);
				intent.putExtra("CONTENT", entity.getServerInfo().getInfo()
						.get(0).getTitle());
				intent.putExtra("ADDRESS", entity.getServerInfo().getInfo()
						.get(0).getAddress());
				String sendLon = entity.getServerInfo().getInfo().get(0)
						.getMap().split(",")[0];
				String sendLat = entity.getServerInfo().getInfo().get(0)
						.getMap().split(",")[1];
				intent.putExtra("LON", sendLon);
				intent.putExtra("LAT", sendLat);
				intent.putExtra("TITLE", "出租地图");
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "未设置坐标", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.textView_rentout_geng01:
			// The three "more" links only show a toast and open nothing.
			Toast.makeText(getActivity(), "更多小区房源", Toast.LENGTH_SHORT).show();
			break;
		case R.id.textView_rentout_geng02:
			Toast.makeText(getActivity(), "更多附近房源", Toast.LENGTH_SHORT).show();
			break;
		case R.id.textView_rentout_geng03:
			Toast.makeText(getActivity(), "更多等价房源", Toast.LENGTH_SHORT).show();
			break;

		}

		if (shareflag) {

			// Sharing needs parsed data. Before a reply has parsed, a long toast is shown instead.
			if (entity != null && entity.getServerInfo() != null) {

				// 分享活动调用
				String cityname = new PublicUtils(getActivity()).getCityName();
				Intent intent = new Intent(getActivity(), ShareActivity.class);
				intent.putExtra(ShareActivity.SHARENAME, sharename);
				intent.putExtra(ShareActivity.NEWSTITLE, entity.getServerInfo()
						.getInfo().get(0).getTitle());
				intent.putExtra(
						ShareActivity.SHAREURL,
						"http://"
								+ new PublicUtils(getActivity()).getCityUrl()
								+ "/post/fangwu/fw_showcz.aspx?id=" + esf_id);
				// The first gallery URL becomes the share image, and an empty string is sent when
				// there are no photos.
				if (shoeptoho.size() > 0) {
					intent.putExtra(ShareActivity.SHAREIMGURL,
							shoeptoho.get(0));
				} else {
					intent.putExtra(ShareActivity.SHAREIMGURL, "");
				}
				StringBuffer sb = new StringBuffer();
				// The intro is the city name, then "出租", the estate, floor, area, monthly price,
				// decoration and payment way, then a fixed suffix. For example, floor 5, area 80
				// and price 2000.0 give "…5楼80㎡2000元/月…". Each part except the payment way is
				// skipped when empty or not positive.
				sb.append("出租");
				if (!Utils.isNullOrEmpty(entity.getServerInfo().getInfo().get(0)
						.getHousingEstate())) {
					sb.append(entity.getServerInfo().getInfo().get(0)
							.getHousingEstate());
				}
				if (entity.getServerInfo().getInfo().get(0).getFloor() > 0) {
					sb.append(entity.getServerInfo().getInfo().get(0)
							.getFloor()
							+ "楼");
				}
				if (entity.getServerInfo().getInfo().get(0).getProportion() > 0) {
					sb.append(entity.getServerInfo().getInfo().get(0)
							.getProportion()
							+ "㎡");
				}
				if (entity.getServerInfo().getInfo().get(0).getPrice() > 0) {
					// A price whose text ends in ".0" is whole, so it is cast to int: 2000.0
					// prints "2000元/月", while 2000.5 prints as is.
					if (("" + entity.getServerInfo().getInfo().get(0)
							.getPrice()).endsWith(".0")) {
						sb.append((int) entity.getServerInfo().getInfo().get(0)
								.getPrice() + "元/月");
					} else {
						sb.append(entity.getServerInfo().getInfo().get(0)
								.getPrice() + "元/月");
					}
				}
				if (entity.getServerInfo().getInfo().get(0).getDecorate() != null&&entity.getServerInfo().getInfo().get(0).getDecorate().length()>0) {
					sb.append(entity.getServerInfo().getInfo().get(0)
							.getDecorate());
				}
				sb.append(entity.getServerInfo().getInfo().get(0)
						.getPaymentWay());

				sb.append("，猛戳连接查看详情~");
				intent.putExtra(ShareActivity.SHAREINTRO, cityname + sb);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "出租数据加载中...",
						Toast.LENGTH_LONG).show();
			}
		}

	}
	
	/**
	 * Builds a JSON body with the city as siteID and the listing id as ID, and wraps it into a
	 * request string under the server method name. A JSONException is only printed, and the
	 * request is still built from whatever was put.
	 */
	private String creatParams() {

		JSONObject jo = new JSONObject();
		try {

			// 城市ID、信息ID
			jo.put("siteID", cityId);
			jo.put("ID", esf_id);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam(
				"PHSocket_GetHomeChuZuInfo", jo);

		return params;

	}
	/**
	 * 解析数据
	 * 
	 * @param strjson
	 */
	private void setparJson(String strjson) {

		// A null reply and a failed parse both end on the retry view with a toast. Only the
		// failed-parse branch clears resultFirst.
		if (strjson != null) {
			// The result is held in a local that shadows the field, so a failed parse leaves the
			// field's earlier value untouched.
			JsonGroupDeta entity = JsonMyUtils.result(strjson, JsonGroupDeta.class);
			// Only code 1000 with a server info block counts as success. Anything else shows the
			// retry view. The field is stored only on success; the share click, the call and SMS
			// buttons and the three list adapters read it.
			if (entity != null && entity.getMessageList().getCode() == 1000
					&& entity.getServerInfo() != null) {
				this.entity = entity;
				inti(entity);
				
			} else {
				resultFirst = "";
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
	/**
	 * Fills every view from the first element of the info list and from the three nearby lists. It
	 * is called from the handler and assumes the info list has at least one entry.
	 */
	private void inti(JsonGroupDeta entity) {
		//开始赋值
		if (entity.getServerInfo().getInfo().get(0).getHClassName() != null&&entity.getServerInfo().getInfo().get(0).getHClassName().length()>0) {
			SpannableString sp = new SpannableString(
					"["+ entity.getServerInfo().getInfo().get(0).getHClassName() + "]"
							+ entity.getServerInfo().getInfo().get(0).getTitle());
			// The red span covers the class name plus its two brackets. For example, a
			// three-character class gives the span 0 to 5, which covers "[abc]" and leaves the
			// title black.
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)), 0, entity.getServerInfo().getInfo().get(0).getHClassName().length() + 2,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			textView_rentout_title.setText(sp);
		} else {
			textView_rentout_title.setText(entity.getServerInfo().getInfo().get(0).getTitle());
		}
		
		// Keeps only the text before the first space of the upload time.
		textView_rentout_time.setText("发布时间 : "+entity.getServerInfo().getInfo().get(0).getUpTime().split(" ")[0]);
		textView_rentout_paysum.setText("关注度 : "+entity.getServerInfo().getInfo().get(0).getHit());
		if(entity.getServerInfo().getInfo().get(0).getPrice() == 0){
			// A zero price shows "面议" with the unit cleared. Any other price is printed with a
			// trailing ".0" removed, e.g. 1500.0 shows "1500" and 1500.5 stays.
			textView_rentout_price.setText("面议");
			textView_rentout_danwei.setText("");
		}else{
			textView_rentout_price.setText(entity.getServerInfo().getInfo().get(0).getPrice()+"");
			if((entity.getServerInfo().getInfo().get(0).getPrice()+"").endsWith(".0")){
				textView_rentout_price.setText(""+(int)entity.getServerInfo().getInfo().get(0).getPrice());
			}
			
		};
		textView_rentout_state.setText("("+entity.getServerInfo().getInfo().get(0).getPaymentWay()+")");
		// The house type and area are joined as "type-80㎡". Either one is shown alone when the
		// other is missing, and the view is hidden when both are missing.
		if(entity.getServerInfo().getInfo().get(0).getHType() != null && entity.getServerInfo().getInfo().get(0).getHType().length()>0){
			if(entity.getServerInfo().getInfo().get(0).getProportion() > 0){
				textView_rentout_huxing.setText(entity.getServerInfo().getInfo().get(0).getHType()+"-"+entity.getServerInfo().getInfo().get(0).getProportion() + "㎡");
			}else{
				textView_rentout_huxing.setText(entity.getServerInfo().getInfo().get(0).getHType());
			}
		}else{
			if(entity.getServerInfo().getInfo().get(0).getProportion() > 0){
				textView_rentout_huxing.setText(entity.getServerInfo().getInfo().get(0).getProportion() + "㎡");
			}else{
				textView_rentout_huxing.setVisibility(View.GONE);
			}
		}
		// For example, floor 3 of 6 shows "3层/总共6层", floor 3 with an unknown total shows "3层", and
		// only a total of 6 shows "总共6层". When neither is positive, the view is hidden.
		if(entity.getServerInfo().getInfo().get(0).getFloor() > 0){
			if(entity.getServerInfo().getInfo().get(0).getFloorSum() > 0){
				textView_rentout_lc.setText(entity.getServerInfo().getInfo().get(0).getFloor()+"层/总共"+
						entity.getServerInfo().getInfo().get(0).getFloorSum()+"层");
			}else{
				textView_rentout_lc.setText(entity.getServerInfo().getInfo().get(0).getFloor()+"层");
			} 
		}else if(entity.getServerInfo().getInfo().get(0).getFloorSum() > 0){
			textView_rentout_lc.setText("总共"+entity.getServerInfo().getInfo().get(0).getFloorSum()+"层");
		}else{
			textView_rentout_lc.setVisibility(View.GONE);
		}
		
		// Shows decoration and direction joined by "-", or whichever one is present. The view is
		// hidden when both are empty.
		if(entity.getServerInfo().getInfo().get(0).getDecorate() != null && entity.getServerInfo().getInfo().get(0).getDecorate().length()>0){
			if(entity.getServerInfo().getInfo().get(0).getDirection() != null && entity.getServerInfo().getInfo().get(0).getDirection().length()>0){
				textView_rentout_fang.setText(entity.getServerInfo().getInfo().get(0).getDecorate()+"-"+entity.getServerInfo().getInfo().get(0).getDirection());
			}else{
				textView_rentout_fang.setText(entity.getServerInfo().getInfo().get(0).getDecorate());
			}
		}else{
			if(entity.getServerInfo().getInfo().get(0).getDirection() != null && entity.getServerInfo().getInfo().get(0).getDirection().length()>0){
				textView_rentout_fang.setText(entity.getServerInfo().getInfo().get(0).getDirection());
			}else{
				textView_rentout_fang.setVisibility(View.GONE);
			}
		}
		// An estate id of 0 greys the name and makes its tap do nothing. Any other id opens the
		// housing-estate page. The id is final so the listener can capture it.
		final int xqid = entity.getServerInfo().getInfo().get(0).getXqID();
		if(xqid == 0){
			textView_rentou_fangname.setTextColor(getResources().getColor(R.color.back_666));
		}
		textView_rentou_fangname.setText(entity.getServerInfo().getInfo().get(0).getHousingEstate());
		textView_rentou_fangname.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(xqid != 0){
					Intent rentoutIntent = new Intent(getActivity(), HousemainActivity.class);
					rentoutIntent.putExtra("what", HousemainActivity.HOUSINGINFO);
					rentoutIntent.putExtra(HousingInfoFragment.ESFID, xqid);
					startActivity(rentoutIntent);
				}
			}
		});
		
		textView_rentout_idds.setText(entity.getServerInfo().getInfo().get(0).getAddress());
		// The summary line is the address, then the price and the area, separated by five spaces.
		// For example, address "A", price 1500.0 and area 60 give "A     1500元/月     60㎡". It is
		// hidden only when the address is empty, the price is 0 and the area is not positive.
		String texts = entity.getServerInfo().getInfo().get(0).getAddress();
		if(entity.getServerInfo().getInfo().get(0).getPrice() != 0){
			if((entity.getServerInfo().getInfo().get(0).getPrice()+"").endsWith(".0")){
				texts = texts+"     "+(int)entity.getServerInfo().getInfo().get(0).getPrice()+"元/月";
			}else{
				texts = texts+"     "+entity.getServerInfo().getInfo().get(0).getPrice()+"元/月";
			}
		}
		if(entity.getServerInfo().getInfo().get(0).getProportion() > 0){
			texts = texts+"     "+entity.getServerInfo().getInfo().get(0).getProportion()+"㎡";
		}
		if(texts.length() == 0){
			textView_rentout_introduce1.setVisibility(View.GONE);
		}else{
			textView_rentout_introduce1.setText(texts);
		}
		
		// Only the coordinate row is hidden. The clickable address row stays, and tapping it with
		// no coordinates shows a toast in onClick.
		if (Utils.isNullOrEmpty(entity.getServerInfo().getInfo().get(0).getMap())) {
			linear_idds1.setVisibility(View.GONE);
		}
		// The description arrives as HTML, and fromHtml turns its tags into styled text.
		Spanned text1 = Html.fromHtml(entity.getServerInfo().getInfo().get(0).getInfo());
		textView_rentout_introduce.setText(text1);
				
		// IsZJ 0 labels the contact as a private person. Any other value labels them as an agency.
		if(entity.getServerInfo().getInfo().get(0).getIsZJ() == 0){
			textView_rentout_name.setText(entity.getServerInfo().getInfo().get(0).getLinkMan()+"(个人)");
			textView_rentout_idds03.setText(entity.getServerInfo().getInfo().get(0).getLinkMan());
			textView_rentout_idds031.setText("(个人)");
		}else{
			textView_rentout_name.setText(entity.getServerInfo().getInfo().get(0).getLinkMan()+"(中介)");
			textView_rentout_idds03.setText(entity.getServerInfo().getInfo().get(0).getLinkMan());
			textView_rentout_idds031.setText("(中介)");
		}
		textView_rentout_tel.setText(entity.getServerInfo().getInfo().get(0).getTel()+"("+new PublicUtils(getActivity()).getName()+")");
		
		// The number is reduced to digits, e.g. "130-0000-0000" becomes "13000000000": 11 digits
		// starting with 13, so the SMS icon stays. Any other length or prefix hides it.
		String strtel = testtel(entity.getServerInfo().getInfo().get(0).getTel());
		if (!(strtel.length() == 11 && (strtel.startsWith("13")
				|| strtel.startsWith("15") || strtel.startsWith("17") || strtel
					.startsWith("18")))) {
			// 不是手机号时隐藏短信图标
			imageView_rentout_messge.setVisibility(View.GONE);
		}
		textView_rentout_idds04.setText(entity.getServerInfo().getInfo().get(0).getTel());
		textView_rentout_idds041.setText("("+new PublicUtils(getActivity()).getName()+")");
		if(entity.getServerInfo().getInfo().get(0).getEquipment() != null && entity.getServerInfo().getInfo().get(0).getEquipment().length()>0){
			// Facilities are pipe-separated, and the pipe is escaped because split takes a regex.
			// Index i goes to row i/4, child i%4. For example, six items fill four children of row
			// 1 and two of row 2. Indexes from 20 up have no slot and are dropped. Rows 2 to 5 are
			// made visible when used; row 1's own visibility is left as laid out.
			String intxi[] = entity.getServerInfo().getInfo().get(0).getEquipment().split("\\|");
			for(int i=0; i<intxi.length; i++){
				if(i<=3){
					
					TextView textVie = (TextView) linear_rentout_facility01.getChildAt(i);
					textVie.setVisibility(View.VISIBLE);
					textVie.setText(intxi[i]);
				}
				if(i<=7 && i>3){
					linear_rentout_facility02.setVisibility(View.VISIBLE);
					TextView textVie = (TextView) linear_rentout_facility02.getChildAt(i-4);
					textVie.setVisibility(View.VISIBLE);
					textVie.setText(intxi[i]);
				}
				if(i<=11 && i>7){
					linear_rentout_facility03.setVisibility(View.VISIBLE);
					TextView textVie = (TextView) linear_rentout_facility03.getChildAt(i-8);
					textVie.setVisibility(View.VISIBLE);
					textVie.setText(intxi[i]);
				}
				if(i<=15 && i>11){
					linear_rentout_facility04.setVisibility(View.VISIBLE);
					TextView textVie = (TextView) linear_rentout_facility04.getChildAt(i-12);
					textVie.setVisibility(View.VISIBLE);
					textVie.setText(intxi[i]);
				}
				if(i<=19 && i>15 ){
					linear_rentout_facility05.setVisibility(View.VISIBLE);
					TextView textVie = (TextView) linear_rentout_facility05.getChildAt(i-16);
					textVie.setVisibility(View.VISIBLE);
					textVie.setText(intxi[i]);
				}
				
			}
		}
		// With no images, arr becomes a one-element array and shoeptoho gets nothing, so the pager
		// count stays 0. Otherwise every URL is appended to shoeptoho without clearing it first.
		if (entity.getServerInfo().getInfo().get(0).getImages()
				.length() == 0) {
					arr = new String[] { "" };
				} else {
					arr = (entity.getServerInfo().getInfo().get(0).getImages()
							.split("\\|"));
					for (int i = 0; i < arr.length; i++) {
						shoeptoho.add(arr[i]);
					}
		}
		
		textView_rentout_idds05.setText(entity.getServerInfo().getInfo().get(0).getEmail());
		textView_rentout_idds06.setText(entity.getServerInfo().getInfo().get(0).getQQ());
		// Each nearby section stays visible only when its list is present and non-empty.
		if(entity.getServerInfo().getNearXQList() == null){
			linea_no_gson01.setVisibility(View.GONE);
		}else if(entity.getServerInfo().getNearXQList().size() == 0){
			linea_no_gson01.setVisibility(View.GONE);
		}
		if(entity.getServerInfo().getNearAreaList() == null){
			linea_no_gson02.setVisibility(View.GONE);
		}else if(entity.getServerInfo().getNearAreaList().size() == 0){
			linea_no_gson02.setVisibility(View.GONE);
		}
		if(entity.getServerInfo().getNearPriceList() == null){
			linea_no_gson03.setVisibility(View.GONE);
		}else if(entity.getServerInfo().getNearPriceList().size() == 0){
			linea_no_gson03.setVisibility(View.GONE);
		}
		
		// Redraws the three lists now that entity is set. Their getCount calls start returning
		// real sizes.
		MyGridA1.notifyDataSetChanged();
		MyGridA2.notifyDataSetChanged();
		MyGridA3.notifyDataSetChanged();
		// The pager is notified only when there are images, and the counter starts at "1/n". When
		// there are none, the whole gallery block is hidden.
		if (entity.getServerInfo().getInfo().get(0).getImages()
				.length() > 0) {
			pagedapter.notifyDataSetChanged();
			textView_tuji_sum.setText("1/"+shoeptoho.size());
		}else{
			//隐藏图集
			elati_flats_xlp.setVisibility(View.GONE);
		}
		
		// The Timer runs on a background thread, so the work is posted to the ScrollView to run on
		// the UI thread. The first tick is at 10 ms, with a 100 ms period. The cancel happens
		// inside the posted runnable, so another tick may post a second identical runnable first;
		// it scrolls to the top and hides the loader again with the same result.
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
		
		
	}
	/**
	 * 去掉电话中所有的空格和特殊字符
	 * @param barcodeDesc
	 * @return
	 */
	private String testtel(String barcodeDesc) {
		// Every character outside 0 to 9 is removed, e.g. "(0000) 1234-567" becomes "00001234567".
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(barcodeDesc);
		return m.replaceAll("").trim();
	}
	
	private mypageAdapter pagedapter;
	/**
	 * Gallery image URLs, filled only by inti. They are read by the pager, the page counter, the
	 * photo viewer and the share image.
	 */
	private List<String> shoeptoho = new ArrayList<String>();
	/**
	 * One page per URL in shoeptoho. A new page view is built each time the pager asks for one.
	 */
	private class mypageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
					
					return shoeptoho.size();
			
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each call inflates a fresh page and adds it to the pager. The view itself is
			// returned as the key, so isViewFromObject can compare by identity and destroyItem can
			// remove it directly.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.house_title_xlp,null);
			ImageView imageView_pic_item_tuji = (ImageView) view.findViewById(R.id.imageView1);	
			
			loader.displayImage(shoeptoho.get(position),
					imageView_pic_item_tuji, options);
			imageView_pic_item_tuji.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							BbsPhotoShowActivity.class);
					// The whole URL list goes to the viewer as a Serializable, which ArrayList is,
					// together with the index of the page last selected.
					intent.putExtra("list",
							(Serializable) shoeptoho);
					intent.putExtra("num",currentPage);
					intent.putExtra("title", "出租相册");
					
					startActivity(intent);
				}
			});
			((ViewPager)container).addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object){
		     container.removeView((View)object);
		}  
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		 
		@Override
		public int getItemPosition(Object object) {
			// The PagerAdapter default reports every page as unchanged, so notifyDataSetChanged
			// keeps pages already built and only picks up a new count.
			return super.getItemPosition(object);
		}
		
	}
	
	/**
	 * Draws the nearby-estate list from entity. getCount returns 0 when entity or the list is
	 * null, or when reading them throws.
	 */
	private class MyListAdapter1 extends BaseAdapter{

		@Override
		public int getCount() {
			try {
				if(entity == null){
					return 0;
				}else if(entity.getServerInfo().getNearXQList() == null){
					return 0;
				}else{
					return entity.getServerInfo().getNearXQList().size();
				}
			} catch (Exception e) {
				return 0;
			}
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
			// A new row is inflated on every call, and convertView is ignored.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.rentout_list_item, parent, false);
			TextView textView_listview_title = (TextView) view.findViewById(R.id.textView_listview_title);
			TextView textView_listview_jiage = (TextView) view.findViewById(R.id.textView_listview_jiage);
			TextView textView_listview_mianji = (TextView) view.findViewById(R.id.textView_listview_mianji);
			TextView textView_listview_time = (TextView) view.findViewById(R.id.textView_listview_time);
			
			textView_listview_title.setText(entity.getServerInfo().getNearXQList().get(position).getTitle());
			// Prices use "元" without the monthly suffix. For example, 0 shows "面议", 1200.0 shows
			// "1200元" and 1200.5 shows "1200.5元".
			if(entity.getServerInfo().getNearXQList().get(position).getPrice() == 0){
				textView_listview_jiage.setText("面议");
			}else if((entity.getServerInfo().getNearXQList().get(position).getPrice()+"").endsWith(".0")){
				textView_listview_jiage.setText((int)entity.getServerInfo().getNearXQList().get(position).getPrice()+"元");
			}else{
				textView_listview_jiage.setText(entity.getServerInfo().getNearXQList().get(position).getPrice()+"元");
			}
			// A positive area is appended to the type, e.g. a type with area 50 gives "type/50㎡".
			// Otherwise only the type is shown.
			if(entity.getServerInfo().getNearXQList().get(position).getProportion() > 0){
				textView_listview_mianji.setText(entity.getServerInfo().getNearXQList().get(position).getHType()+
						"/"+entity.getServerInfo().getNearXQList().get(position).getProportion()+"㎡");
			}else{
				textView_listview_mianji.setText(entity.getServerInfo().getNearXQList().get(position).getHType());
			}
			// Keeps only the part of the upload time before the first space, as on the main
			// listing.
			textView_listview_time.setText(entity.getServerInfo().getNearXQList().get(position).getUpTime().split(" ")[0]);
			
			return view;
		}
		
	}
	
	/**
	 * Same row layout and formatting as MyListAdapter1, fed from the nearby-area list.
	 */
	private class MyListAdapter2 extends BaseAdapter{

		@Override
		public int getCount() {
			try {
				if(entity == null){
					return 0;
				}else if(entity.getServerInfo().getNearAreaList() == null){
					return 0;
				}else if(entity.getServerInfo() == null || entity.getServerInfo().getNearAreaList() == null){
					return 0;
				}else{
					return entity.getServerInfo().getNearAreaList().size();
				}
			} catch (Exception e) {
				return 0;
			}
			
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
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.rentout_list_item, parent, false);
			TextView textView_listview_title = (TextView) view.findViewById(R.id.textView_listview_title);
			TextView textView_listview_jiage = (TextView) view.findViewById(R.id.textView_listview_jiage);
			TextView textView_listview_mianji = (TextView) view.findViewById(R.id.textView_listview_mianji);
			TextView textView_listview_time = (TextView) view.findViewById(R.id.textView_listview_time);
			
			textView_listview_title.setText(entity.getServerInfo().getNearAreaList().get(position).getTitle());
			if(entity.getServerInfo().getNearAreaList().get(position).getPrice() == 0){
				textView_listview_jiage.setText("面议");
			}else if((entity.getServerInfo().getNearAreaList().get(position).getPrice()+"").endsWith(".0")){
				textView_listview_jiage.setText((int)entity.getServerInfo().getNearAreaList().get(position).getPrice()+"元");
			}else{
				textView_listview_jiage.setText(entity.getServerInfo().getNearAreaList().get(position).getPrice()+"元");
			}
			if(entity.getServerInfo().getNearAreaList().get(position).getProportion() > 0){
				textView_listview_mianji.setText(entity.getServerInfo().getNearAreaList().get(position).getHType()+
						"/"+entity.getServerInfo().getNearAreaList().get(position).getProportion()+"㎡");
			}else{
				textView_listview_mianji.setText(entity.getServerInfo().getNearAreaList().get(position).getHType());
			}
			textView_listview_time.setText(entity.getServerInfo().getNearAreaList().get(position).getUpTime().split(" ")[0]);
			
			return view;
			
		}
		
	}
	
	/**
	 * Same row layout and formatting as MyListAdapter1, fed from the similar-price list.
	 */
	private class MyListAdapter3 extends BaseAdapter{

		@Override
		public int getCount() {
			try {
				if(entity == null){
					return 0;
				}else if(entity.getServerInfo().getNearPriceList() == null){
					return 0;
				}else{
					return entity.getServerInfo().getNearPriceList().size();
				}
			} catch (Exception e) {
				return 0;
			}
			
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
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.rentout_list_item, parent, false);
			TextView textView_listview_title = (TextView) view.findViewById(R.id.textView_listview_title);
			TextView textView_listview_jiage = (TextView) view.findViewById(R.id.textView_listview_jiage);
			TextView textView_listview_mianji = (TextView) view.findViewById(R.id.textView_listview_mianji);
			TextView textView_listview_time = (TextView) view.findViewById(R.id.textView_listview_time);
			
			textView_listview_title.setText(entity.getServerInfo().getNearPriceList().get(position).getTitle());
			if(entity.getServerInfo().getNearPriceList().get(position).getPrice() == 0){
				textView_listview_jiage.setText("面议");
			}else if((entity.getServerInfo().getNearPriceList().get(position).getPrice()+"").endsWith(".0")){
				textView_listview_jiage.setText((int)entity.getServerInfo().getNearPriceList().get(position).getPrice()+"元");
			}else{
				textView_listview_jiage.setText(entity.getServerInfo().getNearPriceList().get(position).getPrice()+"元");
			}
			if(entity.getServerInfo().getNearPriceList().get(position).getProportion() > 0){
				textView_listview_mianji.setText(entity.getServerInfo().getNearPriceList().get(position).getHType()+
						"/"+entity.getServerInfo().getNearPriceList().get(position).getProportion()+"㎡");
			}else{
				textView_listview_mianji.setText(entity.getServerInfo().getNearPriceList().get(position).getHType());
			}
			textView_listview_time.setText(entity.getServerInfo().getNearPriceList().get(position).getUpTime().split(" ")[0]);
			
			return view;
		}
		
	}
	
	/****************************************************************************
	 * 分享
	 * 
	 ***************************************************************************/
	private String sharename;
	/**
	 * Created in showMore's share entry. The share cases in onClick dismiss it, so they rely on
	 * the dialog having been opened from there.
	 */
	Dialog dialog = null;
	private View shareview = null;
	private boolean shareflag = true;

	/**
	 * Null until a reply parses successfully, and replaced by each later successful parse. The
	 * adapters, the pager click path and onClick all read this field.
	 */
	JsonGroupDeta entity = null;
	/**
	 * Holds the fragment only through a weak reference, so a queued message does not keep a
	 * destroyed fragment reachable. Once the reference is cleared, messages are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<RentoutInfoFragment> ref;

		public MyHandler(RentoutInfoFragment activity) {
			ref = new WeakReference<RentoutInfoFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RentoutInfoFragment activity = ref.get();
			if (activity != null && activity.exit) {
				switch (msg.what) {
				// Both error codes show a toast and swap the loader for the retry view, whose tap
				// resends the request.
				case -2:
					Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					break;
				case -1:
					Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					break;
				case 0:
					// A code-0 message carries the raw reply text as its obj.
					String result = (String) msg.obj;
					// A reply string equal to the last one handled is not parsed again. This keeps
					// an identical repeat from appending the gallery URLs a second time or
					// re-running inti. A failed reply clears resultFirst so that a retry is parsed.
					if (!result.equals(activity.resultFirst)) {
						activity.resultFirst = result;
						activity.setparJson(result);
					}
					break;
				}

			}
		}
	}

	/**
	 * Initialized when the fragment object is constructed, before any lifecycle method. onDestroy
	 * sets it to null.
	 */
	private MyHandler handler = new MyHandler(this);

}
