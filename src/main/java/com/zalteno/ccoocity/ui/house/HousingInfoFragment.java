/*
 * Shows one residential community's detail screen. onCreateView binds the views, reads the
 * community id from the hosting activity's intent and sends a PHSocket_GetCommunityInfo request
 * through SocketManager2. Replies come back to MyHandler on the main thread; setparJson parses
 * them into JsonGroupDeta, and inti fills the header, fact rows, picture pager and two listing
 * lists. The parsed entity stays in a field that the two list adapters, the item clicks and
 * onClick all read, so they have data only after a successful reply. shoeptoho holds the picture
 * URLs shared by the pager, the photo viewer and the share intent, and the top-right button opens
 * a popup with a share dialog and a favourite toggle stored through CollectBrowseDao.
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
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.group.LocationMapActivity;
import com.zalteno.ccoocity.ui.houseinfo.MyInfo;
import com.zalteno.ccoocity.ui.houseinfo.MyNearXQList;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MysoclListview;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the toolbar buttons, the detail-page links and the icons of the share dialog
 * built in showMore, which registers this fragment as their listener.
 */
public class HousingInfoFragment extends Fragment implements View.OnClickListener {

	/**
	 * Intent extra key, read here for this community's id and reused when a list row opens
	 * HousemainActivity, so both sides must agree on it.
	 */
	public static String ESFID = "esfid";//小区ID

	private CollectBrowseDao collDao;
	private Context context;
	private SocketManager2 manager;
	/**
	 * Community id from the hosting activity's intent, 0 when absent; it goes into the request,
	 * the favourite record, the share link and the "more" intents.
	 */
	private int esf_id;

	private RelativeLayout elati_flats_xlp;//幻灯片父布局
	private LinearLayout linea_no_gson01;//无数据时
	private LinearLayout linea_no_gson02;//无数据时

	private MyListAdapter1 MyGridA1;
	private MyListAdapter2 MyGridA2;

	private ViewPager imageView_flats_xlp;//图集幻灯片
	private TextView textView_tuji_sum;//图集显示当前个数以及总数
	private TextView textView_rentout_geng00;//更多查询
	private TextView textView_rentout_geng01;

	private TextView textView_rentout_title;
	private TextView textView_rentout_time;
	private TextView textView_rentout_sum;
	private TextView textView_rentout_idds01;
	private TextView textView_rentout_idds02;
	private TextView textView_rentout_idds03;
	private TextView textView_rentout_idds04;
	private TextView textView_rentout_idds05;
	private TextView textView_rentout_idds06;
	private TextView textView_rentout_idds07;
	private TextView textView_rentout_idds08;
	private TextView textView_rentout_idds09;
	private TextView textView_rentout_introduce;//小区简介

	private LinearLayout linear_idds_map;
	private LinearLayout linear_idds_map1;//地图所在行
	private LinearLayout tv_report_bbs1;

	private TextView textView_rentout_tel;
	private ImageView imageView_rentout_tel;

	private TextView tv_report_bbs;//参看讨论贴
	private MysoclListview listview_rentout_xiaoqu02;//小区租房信息
	private MysoclListview listview_rentout_xiaoqu03;

	private ScrollView scrollView_house;

	private DisplayImageOptions options;
	private ImageLoader loader;
	private LinearLayout load_layout_house;//加载中布局
	private LinearLayout news_ll_fault_house;//请求失败后显示按钮

	private TextView tv_back;
	private TextView tv_title;
	private ImageView btn_map;
	private ImageView btn_search;
	private PopupWindow popupWindow;//更多按钮布局

	private mypageAdapter pagedapter;

	private String sharename;
	Dialog dialog = null;
	private View shareview = null;

	/**
	 * Last successfully parsed reply. It stays null until a reply with code 1000 arrives, and
	 * getCount of both adapters returns 0 while it is null.
	 */
	JsonGroupDeta entity = null;
	private int cityId;//站点id
	/**
	 * Picture URLs taken from the images field in inti. They feed the pager, the photo viewer and
	 * the share image, and the list is only ever appended to.
	 */
	private List<String> shoeptoho = new ArrayList<>();
	/**
	 * Raw image entries split on "|", or a single empty entry when the community has no images.
	 */
	String[] arr = new String[]{};
	/**
	 * Previous reply text. MyHandler skips a reply equal to it, and the retry button resets it to
	 * empty so that a repeated identical reply is still parsed.
	 */
	private String resultFirst = "";
	/**
	 * Cleared in onDestroy; MyHandler drops every message once it is false.
	 */
	private boolean exit = true;
	/**
	 * MyHandler holds the fragment only weakly, so pending replies do not keep a destroyed
	 * fragment alive.
	 */
	private MyHandler handler = new MyHandler(this);

	/**
	 * 点击后是否进入分享页面
	 */
	private boolean shareflag = true;

	@Override
	public void onDestroy() {
		// Pending messages are removed here. exit is cleared afterwards, so any message that still
		// reaches MyHandler through the manager returns early.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
		// Frees decoded bitmaps held in the shared ImageLoader's memory cache; the disk cache is
		// kept.
		loader.clearMemoryCache();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ImageLoader is a process-wide singleton. It is initialised through CcooApp only if no
		// earlier screen did so, because displayImage needs an initialised loader.
		loader = ImageLoader.getInstance();//初始化ImageLoader
		context = getActivity();
		collDao = new CollectBrowseDao(context);
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getActivity());
		}
		// Pictures are cached in memory and on disk and decoded as RGB_565, which uses two bytes
		// per pixel instead of four for ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheOnDisc()// 图片缓存
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.housing_info_fragment, container, false);
		textView_rentout_geng00 = (TextView) view
				.findViewById(R.id.textView_rentout_geng00);
		textView_rentout_geng01 = (TextView) view
				.findViewById(R.id.textView_rentout_geng01);

		imageView_flats_xlp = (ViewPager) view//图片集
				.findViewById(R.id.imageView_flats_xlp);
		textView_tuji_sum = (TextView) view.findViewById(R.id.textView_tuji_sum);//图集显示
		elati_flats_xlp = (RelativeLayout) view.findViewById(R.id.elati_flats_xlp);//动态改变父布局高度

		// On screens at least 720 pixels wide, the slideshow height follows screen height: on a
		// 1280-pixel-high screen it becomes (int)(1280 * 0.3) = 384. Narrower screens keep the
		// layout's height. The cast requires elati_flats_xlp to sit directly in a LinearLayout.
		if (CcooApp.mScreenWidth >= 720) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) elati_flats_xlp.getLayoutParams();
			// 头部轮播图高度取屏幕高度的30%
			params.height= (int) (CcooApp.mScreenHeight * 0.3);
			elati_flats_xlp.setLayoutParams(params);
		}

		linea_no_gson01 = (LinearLayout) view
				.findViewById(R.id.linea_no_gson01);
		linea_no_gson02 = (LinearLayout) view
				.findViewById(R.id.linea_no_gson02);
		scrollView_house = (ScrollView) view
				.findViewById(R.id.scrollView_house);

		tv_back = (TextView) view.findViewById(R.id.tv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("小区");

		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.btn_edit);

		imageView_rentout_tel = (ImageView) view
				.findViewById(R.id.imageView_rentout_tel);

		textView_rentout_idds01 = (TextView) view
				.findViewById(R.id.textView_rentout_idds01);
		textView_rentout_idds02 = (TextView) view
				.findViewById(R.id.textView_rentout_idds02);
		textView_rentout_idds03 = (TextView) view
				.findViewById(R.id.textView_rentout_idds03);
		textView_rentout_idds04 = (TextView) view
				.findViewById(R.id.textView_rentout_idds04);
		textView_rentout_idds05 = (TextView) view
				.findViewById(R.id.textView_rentout_idds05);
		textView_rentout_idds06 = (TextView) view
				.findViewById(R.id.textView_rentout_idds06);
		textView_rentout_idds07 = (TextView) view
				.findViewById(R.id.textView_rentout_idds07);
		textView_rentout_idds08 = (TextView) view
				.findViewById(R.id.textView_rentout_idds08);
		textView_rentout_idds09 = (TextView) view
				.findViewById(R.id.textView_rentout_idds09);
		linear_idds_map = (LinearLayout) view
				.findViewById(R.id.linear_idds_map);
		linear_idds_map1 = (LinearLayout) view
				.findViewById(R.id.linear_idds_map1);
		tv_report_bbs1 = (LinearLayout) view//小区论坛入口
				.findViewById(R.id.tv_report_bbs1);
		textView_rentout_tel = (TextView) view
				.findViewById(R.id.textView_rentout_tel);
		textView_rentout_title = (TextView) view
				.findViewById(R.id.textView_rentout_title);
		textView_rentout_time = (TextView) view
				.findViewById(R.id.textView_rentout_time);
		textView_rentout_sum = (TextView) view
				.findViewById(R.id.textView_rentout_sum);

		textView_rentout_introduce = (TextView) view
				.findViewById(R.id.textView_rentout_introduce);
		//小区介绍

		tv_report_bbs = (TextView) view

				.findViewById(R.id.tv_report_bbs);
		load_layout_house = (LinearLayout) view
				.findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) view//请求失败View
				.findViewById(R.id.news_ll_fault_house);

		listview_rentout_xiaoqu02 = (MysoclListview) view
				.findViewById(R.id.listview_rentout_xiaoqu02);
		listview_rentout_xiaoqu03 = (MysoclListview) view
				.findViewById(R.id.listview_rentout_xiaoqu03);


		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);

		tv_report_bbs.setOnClickListener(this);

		imageView_rentout_tel.setOnClickListener(this);
		linear_idds_map.setOnClickListener(this);
		textView_rentout_geng00.setOnClickListener(this);
		textView_rentout_geng01.setOnClickListener(this);

		// The adapters read entity directly, so they are attached now with zero rows and filled by
		// notifyDataSetChanged in inti. Dividers are turned off for both lists.
		MyGridA1 = new MyListAdapter1();
		MyGridA2 = new MyListAdapter2();
		listview_rentout_xiaoqu02.setAdapter(MyGridA1);
		listview_rentout_xiaoqu03.setAdapter(MyGridA2);
		listview_rentout_xiaoqu02.setDividerHeight(0);
		listview_rentout_xiaoqu03.setDividerHeight(0);

		pagedapter = new mypageAdapter();
		imageView_flats_xlp.setAdapter(pagedapter);

		imageView_flats_xlp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// currentPage keeps the current page so the full-screen viewer opens on the picture
				// being shown. The counter is 1-based: page 0 of 5 reads "1/5".
				currentPage = arg0;
				textView_tuji_sum.setText(arg0 + 1 + "/" + shoeptoho.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// An empty listener makes the loading overlay clickable, so it absorbs taps instead of
		// passing them to the views beneath it while data loads.
		load_layout_house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Retry after a failure: shows the loading overlay again, clears resultFirst so an
		// identical reply is not skipped, and resends the same community request under code 0.
		news_ll_fault_house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				resultFirst = "";
				manager.request(creatParams(), 0);
			}
		});
		// Row positions match indexes in the list that MyListAdapter1 draws, so the tapped row's
		// ID is read from that same list. Rows exist only after a successful parse, so entity is
		// set here.
		listview_rentout_xiaoqu02
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent(getActivity(),
								HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.RENTOUTINFO);
						intent.putExtra(ESFID, entity.getServerInfo()
								.getNearXQChuZuList().get(position).getID());
						startActivity(intent);
					}
				});
		// Same as the first list, but for the list MyListAdapter2 draws, opened with SELLINFO.
		listview_rentout_xiaoqu03
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent(getActivity(),
								HousemainActivity.class);
						intent.putExtra("what", HousemainActivity.SELLINFO);
						intent.putExtra(ESFID, entity.getServerInfo()
								.getNearXQChuShouList().get(position).getID());
						startActivity(intent);
					}
				});

		// esf_id must be set before creatParams runs, since the request carries it. It comes from
		// the hosting activity's intent, not from fragment arguments.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			esf_id = intent.getIntExtra(ESFID, 0);
		}
		cityId = new PublicUtils(getActivity()).getCityId();
		// The manager posts its replies to handler. The first request (code 0) fetches the
		// community, and the second sends a statistics call built by TongjiTool under code -10,
		// for which MyHandler has no case.
		manager = new SocketManager2(handler);
		manager.request(creatParams(), 0);
		manager.request(TongjiTool.Times(getActivity(), 2, TongjiTool.postHouseXiaoqu, esf_id), -10);
		return view;
	}

	/**
	 * Builds a new popup menu each time it is called, wires its share and favourite entries, and
	 * shows it below btn_map.
	 */
	private void showMore() {
		View username = LayoutInflater.from(context).inflate(
				R.layout.phone_top_more, null);
		LinearLayout one = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_message);
		// Share entry: closes the popup and opens a dialog whose icons are handled in onClick. The
		// dialog is kept in a field so that onClick can dismiss it.
		one.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				dialog = new Dialog(getActivity(), R.style.Theme_dialog);
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				shareview = inflater.inflate(R.layout.share_news_con, null);
				dialog.setContentView(shareview);
				dialog.setCanceledOnTouchOutside(true);
				TextView button_share_abolish = (TextView) shareview.findViewById(R.id.button_share_abolish);
				ImageView imageView_share_1 = (ImageView) shareview.findViewById(R.id.imageView_share_1);
				ImageView imageView_share_2 = (ImageView) shareview.findViewById(R.id.imageView_share_2);
				ImageView imageView_share_3 = (ImageView) shareview.findViewById(R.id.imageView_share_3);
				ImageView imageView_share_4 = (ImageView) shareview.findViewById(R.id.imageView_share_4);
				ImageView imageView_share_5 = (ImageView) shareview.findViewById(R.id.imageView_share_5);
				ImageView imageView_share_6 = (ImageView) shareview.findViewById(R.id.imageView_share_6);
				Window window = dialog.getWindow();
				window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();
				// x = 0 and y = full display height push the dialog to the bottom edge, and its
				// width is set to the screen width.
				wl.x = 0;
				wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
				// 设置显示位置
				wl.width = CcooApp.mScreenWidth;
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

				button_share_abolish.setOnClickListener(HousingInfoFragment.this);
				imageView_share_1.setOnClickListener(HousingInfoFragment.this);
				imageView_share_2.setOnClickListener(HousingInfoFragment.this);
				imageView_share_3.setOnClickListener(HousingInfoFragment.this);
				imageView_share_4.setOnClickListener(HousingInfoFragment.this);
				imageView_share_5.setOnClickListener(HousingInfoFragment.this);
				imageView_share_6.setOnClickListener(HousingInfoFragment.this);

			}
		});
		LinearLayout two = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_guanzhu);

		// The label shows the state at the moment the popup is built: "我要收藏" when this id is not
		// yet stored, "取消收藏" when it is.
		TextView textCollec = (TextView) two.findViewById(R.id.text_more_guanzhu);
		if (!collDao.houseAreaCollBool(esf_id + "")) {
			textCollec.setText("我要收藏");
		} else {
			textCollec.setText("取消收藏");

		}
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty user name counts as logged out. In that case the user is sent to
				// UsernameLogin without any change to the favourite, and the popup stays open.
				if (!new PublicUtils(getActivity()).getUserName().equals("")) {
					if (!collDao.houseAreaCollBool(esf_id + "")) {
						// Stores the city id, the community id, the "imageUrl" extra from the
						// hosting activity's intent, and the text currently shown in the title and
						// address views.
						collDao.houseAreaInsert(new PublicUtils(context)
										.getCityId() + "", esf_id + "",
								getActivity().getIntent().getStringExtra("imageUrl"),
								textView_rentout_title.getText().toString(),
								textView_rentout_idds09.getText().toString());

						CustomToast.showToast(context, "收藏成功", 1000);
					} else {
						collDao.houseAreaDelOne(esf_id + "");
						CustomToast.showToast(context, "取消成功", 1000);
					}
					popupWindow.dismiss();
				} else {
					Intent intentLogin = new Intent(getActivity(),
							UsernameLogin.class);
					startActivity(intentLogin);
				}
			}
		});

		LinearLayout three = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_share);
		// The popup's own share row is hidden; sharing goes through the first entry instead.
		three.setVisibility(View.GONE);
		// With a background drawable set, the focusable popup is dismissed by a tap outside it or
		// by the back key.
		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);//popWindow设置
		popupWindow.setOutsideTouchable(true);// 设置窗口之外可点

		//设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		// popupWindow was created just above, so it is not yet showing, and this branch displays
		// it anchored under btn_map.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(btn_map, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		// shareflag is cleared on every click. Only the five share-target icons set it back, so
		// the block after the switch opens ShareActivity for those taps alone.
		shareflag = false;
		switch (v.getId()) {
			case R.id.imageView_rentout_tel:
				// Dials only when data is loaded and a phone number exists. ACTION_DIAL opens the
				// dialer with the "tel:" number filled in and places no call.
				if (entity != null && !Utils.isNullOrEmpty(entity.getServerInfo().getInfo().get(0)
						.getTel())) {
					Uri uri1 = Uri.parse("tel:"
							+ entity.getServerInfo().getInfo().get(0)
							.getTel());
					Intent intentTel = new Intent(Intent.ACTION_DIAL, uri1);
					startActivity(intentTel);
				}
				break;
			// Both "more" links open HousemainActivity with a mode constant and this community's
			// id under the key "xqid".
			case R.id.textView_rentout_geng00:
				Intent geng00intent = new Intent(getActivity(),
						HousemainActivity.class);
				geng00intent.putExtra("what", HousemainActivity.RENTOUT);
				geng00intent.putExtra("xqid", esf_id);
				startActivity(geng00intent);
				break;
			case R.id.textView_rentout_geng01:
				Intent geng01intent = new Intent(getActivity(),
						HousemainActivity.class);
				geng01intent.putExtra("what", HousemainActivity.SELL);
				geng01intent.putExtra("xqid", esf_id);
				startActivity(geng01intent);
				break;
			// Opens the community forum by BoardID; inti hides this entry when BoardID is 0.
			case R.id.tv_report_bbs:
				Intent bbsintent = new Intent(getActivity(),
						BbsBankuaiInformationActivity.class);
				bbsintent.putExtra("ID", entity.getServerInfo().getInfo().get(0).getBoardID());
				startActivity(bbsintent);
				break;
			case R.id.btn_search:
				Intent intent1 = new Intent(getActivity(),
						InfoListFragment.class);
				intent1.putExtra(InfoListFragment.RELEATYPE, 3);
				startActivity(intent1);
				break;

			// The map field holds longitude and latitude separated by a comma: "116.40,39.90"
			// sends LON "116.40" and LAT "39.90". With no coordinates a toast is shown instead,
			// and inti also hides linear_idds_map1 in that case.
			case R.id.linear_idds_map:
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
					intent.putExtra("TITLE", "小区地图");
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "未设置坐标", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.btn_map:
				showMore();
				break;
			// Each share icon records the target platform name in sharename and sets shareflag.
			// After the dialog closes, the code below the switch passes sharename to
			// ShareActivity.
			case R.id.imageView_share_2:
				sharename = "新浪微博";//新浪
				shareflag = true;
				dialog.dismiss();
				break;
			case R.id.imageView_share_5://朋友圈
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
			// Copies the community's web page link, built from the city domain and esf_id, to the
			// clipboard. shareflag stays false, so no share screen opens.
			case R.id.imageView_share_1:
				new PublicUtils(context).copy("http://"
						+ new PublicUtils(getActivity()).getCityUrl()
						+ "/post/fangwu/xq/xq_detail.aspx?id=" + esf_id);
				CustomToast.showToast(context, "复制成功！");
				dialog.dismiss();
				break;
			case R.id.button_share_abolish:
				dialog.dismiss();//取消
				break;
			default:
				break;
		}
		// If data has not loaded yet, a toast asks the user to wait instead of sharing.
		if (shareflag) {
			if (entity != null) {
				String cityname = new PublicUtils(getActivity()).getCityName();
				Intent intent = new Intent(getActivity(), ShareActivity.class);
				intent.putExtra(ShareActivity.SHARENAME, sharename);
				intent.putExtra(ShareActivity.NEWSTITLE, entity.getServerInfo().getInfo()
						.get(0).getTitle());
				intent.putExtra(ShareActivity.SHAREURL, "http://"
						+ new PublicUtils(getActivity()).getCityUrl()
						+ "/post/fangwu/xq/xq_detail.aspx?id=" + esf_id);
				// The first picture, if any, becomes the share image; an empty string is sent when
				// the community has no pictures.
				if (shoeptoho.size() > 0) {
					intent.putExtra(ShareActivity.SHAREIMGURL, shoeptoho.get(0));
				} else {
					intent.putExtra(ShareActivity.SHAREIMGURL, "");
				}
				// The intro reads: city name, then "小区" and the title, then the building type when
				// present, then a fixed closing phrase. For a title T with an empty building type
				// it yields cityname + "小区T，猛戳连接查看详情~".
				StringBuffer sb = new StringBuffer();
				sb.append("小区");
				sb.append(entity.getServerInfo().getInfo().get(0).getTitle());
				if (entity.getServerInfo().getInfo().get(0).getBuildType() != null
						&& entity.getServerInfo().getInfo().get(0).getBuildType().length() > 0) {
					sb.append("，建筑类别" + entity.getServerInfo().getInfo().get(0).getBuildType());
				}
				sb.append("，猛戳连接查看详情~");
				intent.putExtra(ShareActivity.SHAREINTRO, (cityname + sb));
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "小区数据加载中...", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Rows of the list priced per month, read straight from entity by position; getItem is not
	 * used as a data source.
	 */
	private class MyListAdapter1 extends BaseAdapter {
		@Override
		public int getCount() {
			return entity != null
					&& entity.getServerInfo().getNearXQChuZuList() != null ? entity
					.getServerInfo().getNearXQChuZuList().size() : 0;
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
			// A new row is inflated for every call; convertView is not reused.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.rentout_list_item, parent, false);

			TextView textView_listview_title = (TextView) view
					.findViewById(R.id.textView_listview_title);
			TextView textView_listview_jiage = (TextView) view
					.findViewById(R.id.textView_listview_jiage);
			TextView textView_listview_mianji = (TextView) view
					.findViewById(R.id.textView_listview_mianji);
			TextView textView_listview_time = (TextView) view
					.findViewById(R.id.textView_listview_time);
			textView_listview_title.setText(entity.getServerInfo()
					.getNearXQChuZuList().get(position).getTitle());
			// Prices display as follows: 0.0 gives the negotiable label "面议". A whole number drops
			// its ".0", so 1500.0 becomes "1500元/月". Any other value keeps the double's text, so
			// 1500.5 becomes "1500.5元/月".
			if (entity.getServerInfo().getNearXQChuZuList().get(position)
					.getPrice() == 0.0) {
				textView_listview_jiage.setText("面议");
			} else if ((entity.getServerInfo().getNearXQChuZuList()
					.get(position).getPrice() + "").endsWith(".0")) {
				textView_listview_jiage.setText((int) entity.getServerInfo()
						.getNearXQChuZuList().get(position).getPrice()
						+ "元/月");
			} else {
				textView_listview_jiage.setText(entity.getServerInfo()
						.getNearXQChuZuList().get(position).getPrice()
						+ "元/月");
			}
			textView_listview_mianji.setText(entity.getServerInfo()
					.getNearXQChuZuList().get(position).getHType()
					+ "/"
					+ entity.getServerInfo().getNearXQChuZuList().get(position)
					.getProportion() + "㎡");
			// Only the text before the first space of UpTime is shown, so a value holding a date
			// and a time shows just its date part.
			textView_listview_time.setText(entity.getServerInfo()
					.getNearXQChuZuList().get(position).getUpTime().split(" ")[0]);

			return view;
		}

	}

	/**
	 * Same as MyListAdapter1, but for the second list, whose prices carry the "万" unit.
	 */
	private class MyListAdapter2 extends BaseAdapter {
		@Override
		public int getCount() {
			return entity != null
					&& entity.getServerInfo().getNearXQChuShouList() != null ? entity
					.getServerInfo().getNearXQChuShouList().size() : 0;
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
					R.layout.rentout_list_item, parent, false);
			TextView textView_listview_title = (TextView) view
					.findViewById(R.id.textView_listview_title);
			TextView textView_listview_jiage = (TextView) view
					.findViewById(R.id.textView_listview_jiage);
			TextView textView_listview_mianji = (TextView) view
					.findViewById(R.id.textView_listview_mianji);
			TextView textView_listview_time = (TextView) view
					.findViewById(R.id.textView_listview_time);

			textView_listview_title.setText(entity.getServerInfo()
					.getNearXQChuShouList().get(position).getTitle());
			// Same price rule with the "万" suffix: 0.0 gives "面议", 85.0 gives "85万" and 85.5 gives
			// "85.5万".
			if (entity.getServerInfo().getNearXQChuShouList().get(position)
					.getPrice() == 0.0) {
				textView_listview_jiage.setText("面议");
			} else if ((entity.getServerInfo().getNearXQChuShouList()
					.get(position).getPrice() + "").endsWith(".0")) {
				textView_listview_jiage.setText((int) entity.getServerInfo()
						.getNearXQChuShouList().get(position).getPrice() + "万");
			} else {
				textView_listview_jiage.setText(entity.getServerInfo()
						.getNearXQChuShouList().get(position).getPrice() + "万");
			}
			textView_listview_mianji.setText(entity.getServerInfo()
					.getNearXQChuShouList().get(position).getHType()
					+ "/"
					+ entity.getServerInfo().getNearXQChuShouList().get(position)
					.getProportion() + "㎡");
			textView_listview_time.setText(entity.getServerInfo()
					.getNearXQChuShouList().get(position).getUpTime().split(" ")[0]);
			return view;
		}
	}

	/**
	 * Builds the request body: a JSON object with siteID and xqID, wrapped by
	 * Parameter.createnewsParam under the method name PHSocket_GetCommunityInfo. cityId and esf_id
	 * must already be set.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("xqID", esf_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetCommunityInfo",
				jo);
		return params;
	}

	/**
	 * Accepts a reply only when it parses and its message code is 1000. A null text, a failed
	 * parse or any other code hides the loading overlay, shows the retry pane and toasts a
	 * failure, leaving entity as it was.
	 */
	private void setparJson(String strjson) {
		if (strjson != null) {
			JsonGroupDeta parsed = JsonMyUtils.result(strjson, JsonGroupDeta.class);
			if (parsed != null
					&& parsed.getMessageList().getCode() == 1000) {
				entity = parsed;
				inti(entity);
			} else {
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Index of the pager page on screen, updated by onPageSelected and passed to the photo viewer
	 * as its start index.
	 */
	int currentPage = 0;

	/**
	 * 将数据填入页面
	 *
	 * @param entity
	 */
	private void inti(final JsonGroupDeta entity) {

		// Every row here reads the first entry of getInfo(), so a successful reply must contain at
		// least one info entry.
		textView_rentout_title.setText(entity.getServerInfo().getInfo().get(0)
				.getTitle());

		// The red span runs from index 2 to the count's length + 4, covering the number and the
		// spaces around it. For count 12, the text "出售 12 套" has length 7 and the span covers
		// indexes 2 to 5, " 12 ", leaving "套" at index 6 uncoloured.
		SpannableString sp = new SpannableString("出售 "+entity.getServerInfo().getInfo()
				.get(0).getChuShouCount()+" 套");
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)), 2, ("" +
				entity.getServerInfo().getInfo()
						.get(0).getChuShouCount()).length() + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		textView_rentout_time.setText(sp);

		SpannableString sp1 = new SpannableString("出租 "+entity.getServerInfo().getInfo()
				.get(0).getChuZuCount()+" 套");
		sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)), 2, ("" +
				entity.getServerInfo().getInfo()
						.get(0).getChuZuCount()).length() + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		textView_rentout_sum.setText(sp1);

		textView_rentout_idds01.setText(entity.getServerInfo().getInfo().get(0)
				.getWyMoney());
		textView_rentout_idds02.setText(entity.getServerInfo().getInfo().get(0)
				.getCarbarn());
		textView_rentout_idds03.setText(entity.getServerInfo().getInfo().get(0)
				.getBuildType());
		textView_rentout_idds04.setText(entity.getServerInfo().getInfo().get(0)
				.getHandTime());
		// Volume and Afforest get a "%" suffix only when present; a null or empty value clears the
		// view.
		if (entity.getServerInfo().getInfo().get(0).getVolume() != null
				&& entity.getServerInfo().getInfo().get(0).getVolume().length() > 0) {
			textView_rentout_idds05.setText(entity.getServerInfo().getInfo()
					.get(0).getVolume() + "%");
		} else {
			textView_rentout_idds05.setText("");
		}
		if (entity.getServerInfo().getInfo().get(0).getAfforest() != null
				&& entity.getServerInfo().getInfo().get(0).getAfforest().length() > 0) {
			textView_rentout_idds06.setText(entity.getServerInfo().getInfo()
					.get(0).getAfforest() + "%");
		} else {
			textView_rentout_idds06.setText("");
		}
		textView_rentout_idds07.setText(entity.getServerInfo().getInfo().get(0).getTenement());
		textView_rentout_idds08.setText(entity.getServerInfo().getInfo().get(0).getDevelopers());
		textView_rentout_idds09.setText(entity.getServerInfo().getInfo().get(0).getAddress());

		// CommunityAbout is treated as HTML, so its tags become formatting instead of showing as
		// text.
		Spanned text1 = Html.fromHtml(entity.getServerInfo().getInfo().get(0).getCommunityAbout());//小区简介
		textView_rentout_introduce.setText(text1);
		textView_rentout_tel.setText(entity.getServerInfo().getInfo().get(0)
				.getTel());

		if (entity.getServerInfo().getInfo().get(0).getBoardID() == 0) {
			tv_report_bbs1.setVisibility(View.GONE);
		}
		// Each "|"-separated entry holds the URL before its first comma, so "a.jpg,x|b.jpg,y" adds
		// "a.jpg" and "b.jpg". An empty images field adds nothing, which leaves the pager empty.
		if (entity.getServerInfo().getInfo().get(0).getImages().length() == 0) {
			arr = new String[]{""};
		} else {
			arr = entity.getServerInfo().getInfo().get(0).getImages()
					.split("\\|");
			for (int i = 0; i < arr.length; i++) {
				shoeptoho.add(arr[i].split(",")[0]);
			}
		}
		//没有坐标时隐藏地图入口
		if (Utils.isNullOrEmpty(entity.getServerInfo().getInfo().get(0)
				.getMap())) {
			linear_idds_map1.setVisibility(View.GONE);
		}
		/**
		 * 无出租房源时
		 **/
		if (entity.getServerInfo().getNearXQChuZuList() == null) {
			// The container is hidden for a null list here and, below, for an empty one; the
			// second list follows the same rule.
			linea_no_gson01.setVisibility(View.GONE);
		} else {
			if (entity.getServerInfo().getNearXQChuZuList().size() == 0) {
				linea_no_gson01.setVisibility(View.GONE);
			}
		}
		if (entity.getServerInfo().getNearXQChuShouList() == null) {
			linea_no_gson02.setVisibility(View.GONE);
		} else {
			if (entity.getServerInfo().getNearXQChuShouList().size() == 0) {
				linea_no_gson02.setVisibility(View.GONE);
			}
		}
		// Both adapters read entity, so refreshing them now makes getCount return the new list
		// sizes.
		MyGridA1.notifyDataSetChanged();
		MyGridA2.notifyDataSetChanged();
		/**
		 * 房源无图隐藏轮播图
		 * */
		if (entity.getServerInfo().getInfo().get(0).getImages().length() > 0) {
			// The pager grows only once notified, because getCount reads shoeptoho. The counter
			// starts at "1/N" since page 0 is shown first.
			pagedapter.notifyDataSetChanged();
			textView_tuji_sum.setText(1 + "/" + shoeptoho.size());
		} else {
			elati_flats_xlp.setVisibility(View.GONE);
		}
		// Runs 10 ms after filling and then every 100 ms on a timer thread. Each tick posts to the
		// scroll view so the view work runs on the main thread, where it scrolls to the top and
		// hides the loading overlay. The first posted run cancels the timer, and any tick posted
		// before that cancel repeats the same steps.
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
	 * Static, so it holds no implicit reference to the fragment; the WeakReference lets the
	 * fragment be collected while messages are still queued.
	 */
	private static class MyHandler extends Handler {
		WeakReference<HousingInfoFragment> ref;

		public MyHandler(HousingInfoFragment activity) {
			ref = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HousingInfoFragment activity = ref.get();
			// Returns when the fragment is gone or onDestroy has cleared exit, so no view is
			// touched after destruction.
			if (activity == null || !activity.exit) {
				return;
			}
			switch (msg.what) {
				// -2 and -1 are the two network-failure codes. Both hide the loading overlay and
				// show the retry pane, and they differ only in the toast text.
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
				// Code 0 carries the reply text in obj. A reply identical to the last one is not
				// parsed again, and the text is remembered either way.
				case 0:

					String result = (String) msg.obj;
					if (!result.equals(activity.resultFirst)) {
						activity.setparJson(result);
					}
					activity.resultFirst = result;

					break;

				default:
					break;
			}
		}
	};

	/**
	 * SuppressWarnings covers the deprecated instantiateItem(View, int) overload used below.
	 */
	@SuppressWarnings("deprecation")
	private class mypageAdapter extends PagerAdapter {
		/**
		 * One page per picture URL; the count stays 0 until inti fills shoeptoho and notifies the
		 * adapter.
		 */
		@Override
		public int getCount() {
			return shoeptoho.size();
		}

		@Override
		public Object instantiateItem(View arg0, final int arg1) {
			// Each page inflates house_title_xlp, loads its URL through the shared loader and
			// options, and adds itself to the pager. The view itself is returned as the page key,
			// which isViewFromObject compares by identity.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.house_title_xlp, null);
			ImageView imageView_pic_item_tuji = (ImageView) view
					.findViewById(R.id.imageView1);
			loader.displayImage(shoeptoho.get(arg1), imageView_pic_item_tuji,
					options);
			imageView_pic_item_tuji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The viewer opens at currentPage rather than arg1; the two match when the
					// tapped picture is the selected page.
					Intent intent = new Intent(getActivity(),
							BbsPhotoShowActivity.class);
					// The whole URL list goes to the viewer, with currentPage as the starting
					// index.
					intent.putExtra("list", (Serializable) shoeptoho);
					intent.putExtra("title", "小区相册");
					intent.putExtra("num", currentPage);
					startActivity(intent);
				}
			});
			((ViewPager) arg0).addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added, as the pager drops pages that fall
			// out of range.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// The default position is POSITION_UNCHANGED, so notifyDataSetChanged keeps existing
			// pages and only adds pages for a larger count.
			return super.getItemPosition(object);
		}
	}
}
