/*
 * Shows the details of one new housing development, whose id and title come from the launching
 * intent, as a list made of one header and two footers. onCreate builds those views and sends the
 * main-info request through SocketManager2. Replies return to MyHandler, where case 0 goes to
 * parsernewspage and case 1 goes to parsernewskft; -1 and -2 are network errors. parsernewspage
 * fills houseInfo and shoeptoho, then initi binds the header views and refreshes the adapters. The
 * project-intro request is sent only after a drag to the footer while picarray is still empty, and
 * setWebview renders its HTML. The top-right button opens a popup for sharing or toggling the
 * collection record, and settel turns the phone text into dial choices.
 */
package com.zalteno.ccoocity.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.group.LocationMapActivity;
import com.zalteno.ccoocity.ui.houseinfo.UtilsTools;
import com.zalteno.ccoocity.unity.HouseInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.webViewStr;
import com.zalteno.ccoocity.view.MysoclListview;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseInfoActivit extends BaseActivity implements OnClickListener{
	/**
	 * Intent extra key whose string value becomes the title bar text; onCreate prefixes it with an
	 * empty string before setText.
	 */
	public static String FLATS_TITLE="flats_title";// 默认回来是个标题。
	/**
	 * Intent extra key for the int development id; onCreate reads it with default 0, and the same
	 * key passes the id on to DynamicActivity, TuanapplyActivity and OnlineActivity.
	 */
	public static String XLPID="xlpid";//默认回来是个id
	/**
	 * Compared against 10 before each smoothScrollToPositionFromTop call, because that ListView
	 * method exists only from API level 11.
	 */
	int currentapiVersion = Build.VERSION.SDK_INT;
	/**
	 * Gate for MyHandler: it is true from onCreate and false after onDestroy, and the handler
	 * drops every message while it is false, so late socket replies never touch views of a
	 * finished activity.
	 */
	private boolean exit = true;
	private ViewPager imageView_flats_xlp;
	private TextView textView_xlp_prits,liner_flats_group_zhan_kft,textView_xlp_danwei;
	private Button button_xlp_tuan,button_xlp_online;
	private RelativeLayout textView_xlp_telda;
	private TextView textView_xlp_opentime,textView_xlp_handtime,textView_xlp_tel,textView_kft_title,
	textView_kft_time,textView_xlp_parame01,textView_xlp_parame02,textView_xlp_parame03,textView_xlp_parame04,textView_xlp_parame05,
	textView_xlp_parame06,textView_xlp_parame07,textView_xlp_parame08,textView_xlp_parame09,textView_xlp_parame10,textView_heice;
	private TextView tv_back,tv_title,textView_xlp_parame11,textView_xlp_parame12,textView_lp_dynamic,textView_lp_bbslun;
	private LinearLayout line_flats_xlp_y,liner_flats_kft,linea_yin_buju;
	private LinearLayout textView_xlpidd_map;
	private TextView textView_xlpidd_project,textView_xlpidd_sale;
	private MysoclListview listView_house_xlp;
	private LinearLayout load_layout_house,news_ll_fault_house;
	private MyxlpAdapter myadapter;
	private MysoclListview imageView_flats_xlp_xc;
	private ImageView btn_map;
	private SocketManager2 manager;
	private Context context;
	/**
	 * Stays 0 when the launching intent has no XLPID extra; it goes into both request payloads,
	 * the collection key, the copied link and the share URL.
	 */
	private int xlp_id;
	private int cityId;
	/**
	 * Last raw reply for request 0 and for request 1; MyHandler skips parsing a reply equal to the
	 * stored one, and the retry path clears resultFirst so an identical reply is parsed again.
	 */
	private String resultFirst = "",resultFirs1t = ""; 
	private WebView webView_zhanwei_pei;
	private LinearLayout load_layout_xlp,news_ll_fault_house_jie;
	mypageAdapter pagedapter;
	mypagelpAdapter pagelpdapter;
	/**
	 * Display density, read in setWebview to turn the screen width in pixels into CSS pixels for
	 * the intro images.
	 */
	private float scale;
	private TextView textView2;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private HouseInfo houseInfo;
	/**
	 * Created with the field initialisers so SocketManager2 can be given it in onCreate; it holds
	 * the activity only through a WeakReference.
	 */
	private MyHandler handler = new MyHandler(this);
	@Override
	public void onDestroy() {
		if(handler != null){
			// A null token removes every pending message, so queued socket replies are dropped
			// before the activity is torn down.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit=false;
		// Frees decoded bitmaps held in memory by the shared ImageLoader; the disc cache set up by
		// the display options is kept.
		loader.clearMemoryCache();
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_info_flats0);
		// Reset on every creation so MyHandler accepts replies for this instance.
		exit=true;
		context=this;
		collDao = new CollectBrowseDao(context);
		loader=ImageLoader.getInstance();
		// ImageLoader is a singleton that has to be initialised before displayImage is used, so
		// the application-level setup runs only when nothing has initialised it yet.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getApplicationContext());
		}
		// Images are cached on disc and in memory and decoded as RGB_565, which takes two bytes
		// per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.cacheInMemory()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		textView_heice=(TextView) findViewById(R.id.textView_heice);
		tv_back=(TextView) findViewById(R.id.tv_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		textView_lp_dynamic=(TextView) findViewById(R.id.textView_lp_dynamic);
		textView_lp_bbslun=(TextView) findViewById(R.id.textView_lp_bbslun);
		btn_search=(ImageView) findViewById(R.id.btn_search);
		// The search icon is hidden and btn_map is reused as the "more" button; its new background
		// and its onClick case open showMore.
		btn_search.setVisibility(View.GONE);
		btn_map=(ImageView) findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);

		listView_house_xlp=(MysoclListview) findViewById(R.id.listView_house_xlp);
		load_layout_house=(LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house=(LinearLayout) findViewById(R.id.news_ll_fault_house);
		// An empty listener makes the loading panel clickable, so taps on it are consumed while
		// the first request is pending.
		load_layout_house.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Retry: show the loader, hide the retry panel, clear resultFirst so the next reply is
		// parsed even if it repeats the last one, and resend the main request.
		news_ll_fault_house.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				resultFirst = "";
				manager.request(creatParams(), 0);
			}
		});
		// The header and footers are added before setAdapter, which older Android versions require
		// for addHeaderView and addFooterView.
		setAddhander();
		setAddfooter();
		myadapter=new MyxlpAdapter();
		listView_house_xlp.setAdapter(myadapter);
		listView_house_xlp.setDividerHeight(0);
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		textView_lp_dynamic.setOnClickListener(this);
		textView_lp_bbslun.setOnClickListener(this);
		
		Intent intent=getIntent();
		// A missing intent leaves the title unset and xlp_id at 0.
		if(intent!=null){
			tv_title.setText(""+intent.getStringExtra(FLATS_TITLE));
			xlp_id=intent.getIntExtra(XLPID, 0);
		}

		PublicUtils pu=new PublicUtils(getApplicationContext());
		cityId=pu.getCityId();

		// The tag 0 is the same number as MyHandler's case 0, which hands the reply to
		// parsernewspage.
		manager=new SocketManager2(handler);
		manager.request(creatParams(), 0);
		// Tracks whether the list is scrolled to its end and, when it comes to rest, snaps the
		// second footer up to the top if it is only partly on screen.
		listView_house_xlp.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 0 is SCROLL_STATE_IDLE. ListView wraps the adapter in a header/footer
				// adapter, and with one header, zero rows from MyxlpAdapter and two footers,
				// position 2 is the footer inflated from house_info_flats4. For footers that
				// wrapper returns the attached view itself, so getTop reads its real on-screen
				// position.
				if(scrollState==0){
					try {
						ListAdapter listAdapter = listView_house_xlp.getAdapter();
						View listItem = listAdapter.getView(2, null, listView_house_xlp);
						// Snap only when the list is at its end and the footer top lies above
						// textView_heice's height but still below the list top; for example, with
						// heice height 100 and footer top 60, it snaps.
						if(falg1==true && textView_heice.getHeight()>listItem.getTop() && listItem.getTop()>0){
							setPositionF();
						}
					} catch (Exception e) {
						// Any failure while reading the footer disables the idle snap until the
						// next ACTION_MOVE sets falg5 again.
						falg5=false;
					}
				}
			}
			@SuppressLint("NewApi")
			private void setPositionF() {
				// falg5 is set true by each ACTION_MOVE and cleared by a snap on ACTION_UP, so the
				// idle snap does not repeat the one the touch listener already started.
				if(falg5==true){
					if(currentapiVersion>10){
						listView_house_xlp.smoothScrollToPositionFromTop(2, 0);
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The end is reached when the first visible index plus the visible count equals
				// the total; for example, 0 + 4 == 4 with one header and three footer entries all
				// on screen.
				if(totalItemCount==firstVisibleItem + visibleItemCount){
					falg1=true;	
				}else{
					falg1=false;
					// Leaving the end hides all footer content; the touch listener shows the right
					// panel again on the next drag at the end.
					load_layout_xlp.setVisibility(View.GONE);
					news_ll_fault_house_jie.setVisibility(View.GONE);
					linea_yin_buju.setVisibility(View.GONE);
					textView2.setVisibility(View.GONE);
				}
			}
		});
		// Drives the footer reveal and snap per gesture. falg lets the reveal block run once per
		// gesture, falg2 records whether line_flats_xlp_y is showing, and falg3 records the drag
		// direction.
		listView_house_xlp.setOnTouchListener(new OnTouchListener() {
			boolean falg = true;
			boolean falg2 = true;
			boolean falg3 = true;
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					falg5=true;
					ListAdapter listAdapter = listView_house_xlp.getAdapter();
					View listItem = listAdapter.getView(2, null, listView_house_xlp);
					// A larger top than at the previous move means the footer moved down the
					// screen; for example, 300 then 320 sets falg3 false.
					if(listItem.getTop()>lastListItemTop){
						lastListItemTop=listItem.getTop();  
						falg3=false;//向下滑动 
					}else{
						falg3=true;// 向上滑动
						lastListItemTop=listItem.getTop(); 
					}
					// A negative top means the footer has scrolled past the upper edge, so
					// line_flats_xlp_y is hidden and falg2 records that.
					if(listItem.getTop()<0){
						line_flats_xlp_y.setVisibility(View.GONE);
						falg2=false; 
					}
					// Only on the first move of a gesture, and only at the list end, show
					// line_flats_xlp_y together with either the loading panel (intro not loaded
					// yet) or the intro layout (picarray filled).
					if(falg==true){
						falg=false;
						if(falg1==true){
							falg2=true;
							line_flats_xlp_y.setVisibility(View.VISIBLE);
							if(Utils.isNullOrEmpty(picarray)){
							  load_layout_xlp.setVisibility(View.VISIBLE);
							}else{
							  linea_yin_buju.setVisibility(View.VISIBLE);
							}
						}
					}
					break;
				// On release at the list end with the footer partly shown: a downward drag with
				// line_flats_xlp_y visible parks the footer just under textView_heice. Otherwise
				// the footer snaps to the top and, while picarray is still empty, the intro
				// request is sent with tag 1. A repeated identical reply is not reparsed, because
				// of resultFirs1t.
				case MotionEvent.ACTION_UP:
					falg=true;
					ListAdapter listAdapters = listView_house_xlp.getAdapter();
					View listItems = listAdapters.getView(2, null, listView_house_xlp);
					if(falg1==true && textView_heice.getHeight()>listItems.getTop() && listItems.getTop()>0 ){
						falg5=false;
							if(falg3==false && falg2==true){
								if(currentapiVersion>10){
									listView_house_xlp.smoothScrollToPositionFromTop(2, textView_heice.getHeight()-1);
								}
							}else{
								if(currentapiVersion>10){
									listView_house_xlp.smoothScrollToPositionFromTop(2, 0);
								}
								if (Utils.isNullOrEmpty(picarray)) {
									manager.request(creatParamsjie(), 1);
								}
							}
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event to the ListView so normal scrolling continues.
				return false;
			}
		});
		// Statistics request built by TongjiTool; MyHandler has no case for tag -10, so its reply
		// falls to the default branch.
		manager.request(TongjiTool.Times(this, 2, TongjiTool.postHouseXinloupan, xlp_id),-10);
	}
	@SuppressWarnings("deprecation")
	private void showMore() {
		View username = LayoutInflater.from(context).inflate(R.layout.phone_top_more, null);
		LinearLayout one=(LinearLayout) username.findViewById(R.id.bbsinformation_more_message);
		one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the share sheet opens, so the two never overlap.
				popupWindow.dismiss();
				dialog = new Dialog(HouseInfoActivit.this, R.style.Theme_dialog);
				LayoutInflater inflater = LayoutInflater.from( HouseInfoActivit.this);
				shareview = inflater.inflate(R.layout.share_news_con, null);// 获取自定义布局
				dialog.setContentView(shareview);// 设置布局
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				
				TextView button_share_abolish = (TextView) shareview.findViewById(R.id.button_share_abolish);
				ImageView imageView_share_1 = (ImageView) shareview.findViewById(R.id.imageView_share_1);
				ImageView imageView_share_2 = (ImageView) shareview.findViewById(R.id.imageView_share_2);
				ImageView imageView_share_3 = (ImageView) shareview.findViewById(R.id.imageView_share_3);
				ImageView imageView_share_4 = (ImageView) shareview.findViewById(R.id.imageView_share_4);
				ImageView imageView_share_5 = (ImageView) shareview.findViewById(R.id.imageView_share_5);
				ImageView imageView_share_6 = (ImageView) shareview.findViewById(R.id.imageView_share_6);
				Window window = dialog.getWindow();
				window.setWindowAnimations(R.style.main_menu_animstyle);
				// The window is placed at x 0 with y set to the screen height, which pushes it to
				// the bottom edge, and it takes the full screen width from CcooApp.
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.x = 0;
				wl.y = getWindowManager().getDefaultDisplay().getHeight();
				wl.width = CcooApp.mScreenWidth;
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				// Every share target and the cancel label route to the activity's onClick, where
				// the view id picks sharename.
				button_share_abolish.setOnClickListener(HouseInfoActivit.this);
				imageView_share_1.setOnClickListener(HouseInfoActivit.this);
				imageView_share_2.setOnClickListener(HouseInfoActivit.this);
				imageView_share_3.setOnClickListener(HouseInfoActivit.this);
				imageView_share_4.setOnClickListener(HouseInfoActivit.this);
				imageView_share_5.setOnClickListener(HouseInfoActivit.this);
				imageView_share_6.setOnClickListener(HouseInfoActivit.this);
			}
		});
		LinearLayout two=(LinearLayout) username.findViewById(R.id.bbsinformation_more_guanzhu);
		TextView textCollec=(TextView) two.findViewById(R.id.text_more_guanzhu);
		// The label reflects whether a collection record exists for the id in its string form.
		if (!collDao.newPropertyCollBool("" + xlp_id)) {
			textCollec.setText("我要收藏");
		} else {
			textCollec.setText("取消收藏");
		}
		two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	              // Toggles the record. An insert stores the city id, the development id, the
	              // first slideshow entry (or "" when none), the intent's "state" extra and the
	              // parsed houseInfo; a delete removes by id. The popup then closes.
	              if (!collDao.newPropertyCollBool("" + xlp_id)) {
						// 保存到数据库
						collDao.newPropertyInsert(cityId + "",
								xlp_id + "", shoeptoho.isEmpty() ? "" : shoeptoho.get(0), getIntent()
										.getStringExtra("state"),
								houseInfo);
						CustomToast.showToast(context, "收藏成功", 1000);
					} else {
						// 删除收藏的
						collDao.newPropertyDelOne(xlp_id + "");
						CustomToast.showToast(context, "取消成功", 1000);
					}
					popupWindow.dismiss();
			}
		});
		LinearLayout three=(LinearLayout) username.findViewById(R.id.bbsinformation_more_share);
		three.setVisibility(View.GONE);
		// -2 is WRAP_CONTENT for both width and height. Outside-touch dismissal on older Android
		// needs a non-null background drawable, which is why an empty BitmapDrawable is set.
		popupWindow = new PopupWindow(username, -2, -2, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// A new PopupWindow is built on each call, so isShowing is false here and the popup is
		// always shown.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(btn_map, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Cleared on every click; only the five platform share icons set it again, so the
		// ShareActivity block at the end runs just for them.
		shareflag=false;
		switch (v.getId()) {
		case R.id.textView_lp_dynamic:
			Intent intentDynamic=new Intent(this, DynamicActivity.class);
			intentDynamic.putExtra(XLPID, xlp_id);
			startActivity(intentDynamic);
			break;
		case R.id.textView_lp_bbslun:
			Intent intent1=new Intent(context, BbsBankuaiInformationActivity.class);
			// Cases that read houseInfo fields assume the main reply has already been parsed.
			intent1.putExtra("ID", houseInfo.getBoardID());
			context.startActivity(intent1);
			break;
		case R.id.button_xlp_tuan:
			Intent intentapply=new Intent(this, TuanapplyActivity.class);
			intentapply.putExtra(TuanapplyActivity.TUAN_TITLE, houseInfo.getTitle());
			intentapply.putExtra(TuanapplyActivity.GROUPON_SUM, houseInfo.getGrouponSum());
			intentapply.putExtra(XLPID, xlp_id);
			startActivity(intentapply);
			break;
		case R.id.button_xlp_online:
			Intent intentonline=new Intent(this, OnlineActivity.class);
			intentonline.putExtra(XLPID, xlp_id);
			startActivity(intentonline);
			break;
		case R.id.textView_xlp_telda:
			// An empty phone text does nothing; any other text goes to settel.
			if("".equals(textView_xlp_tel.getText().toString()) || textView_xlp_tel.getText().toString().length()==0){
				return;
			}else{
				settel(textView_xlp_tel.getText().toString());
			}
			break;
		case R.id.liner_flats_kft:
			Intent intentgroup=new Intent(this, LookdumplingActivity.class);
			intentgroup.putExtra(LookdumplingActivity.LOOKKANID, houseInfo.getLookHouseID());
			intentgroup.putExtra(LookdumplingActivity.LOOKKANTIME, houseInfo.getLookHouseTime());
			startActivity(intentgroup);
			break;
		case R.id.textView_xlpidd_map:
			// MapbarID holds "lon,lat"; for example, "116.4,39.9" sends LON "116.4" and LAT "39.9"
			// to the map screen.
			if(!Utils.isNullOrEmpty(houseInfo.getMapbarID())){
				Intent intent = new Intent(this, LocationMapActivity.class);
				intent.putExtra("CONTENT", houseInfo.getTitle());
				intent.putExtra("ADDRESS", houseInfo.getPorjectAddress());
				String sendLon = houseInfo.getMapbarID().split(",")[0];
				String sendLat = houseInfo.getMapbarID().split(",")[1];
				intent.putExtra("LON", sendLon);
				intent.putExtra("LAT", sendLat);
				intent.putExtra("TITLE", "楼盘地图");
				startActivity(intent);
			}else{
				Toast.makeText(this, "未设置坐标", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_map:
			if (houseInfo != null) {
				showMore();
			} else {
				CustomToast.showToast(context, "数据下载中请稍候...", 1000);
			}
			break;
		// Sina Weibo is named by a literal display name, while the other targets use the ShareSDK
		// platform NAME constants.
		case R.id.imageView_share_2:// 微博  新浪微博
			sharename = "新浪微博";
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_5:// 朋友圈
			sharename = WechatMoments.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_4:// 微信好友
			sharename = Wechat.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_3:// 空间  QQ空间
			sharename = QZone.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_6: //QQ
			sharename = QQ.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		// Copies the page link built from the city host and id through PublicUtils.copy; shareflag
		// stays false, so no ShareActivity is opened.
		case R.id.imageView_share_1:
			PublicUtils fz = new PublicUtils(context);
			fz.copy("http://" + new PublicUtils(getApplicationContext()).getCityUrl() + "/post/xinloupan/lpnew.aspx?id=" + xlp_id);
			CustomToast.showToast(context, "复制成功！");
			dialog.dismiss();
			break;
		case R.id.button_share_abolish:// 分享取消
			dialog.dismiss();
			break;
		default:
			break;
		}
		// Opens ShareActivity with the chosen platform, the title (used for both title and intro),
		// the page link and the first slideshow image; before houseInfo loads it only shows a
		// toast.
		if(shareflag){
			if(houseInfo!=null){
			Intent intent=new Intent(this, ShareActivity.class);
			intent.putExtra(ShareActivity.SHARENAME, sharename);
			intent.putExtra(ShareActivity.NEWSTITLE, houseInfo.getTitle());
			intent.putExtra(ShareActivity.SHAREURL, "http://" + new PublicUtils(getApplicationContext()).getCityUrl() + "/post/xinloupan/lpnew.aspx?id=" + xlp_id);
			intent.putExtra(ShareActivity.SHAREIMGURL, shoeptoho.isEmpty() ? "" : shoeptoho.get(0));
			intent.putExtra(ShareActivity.SHAREINTRO, houseInfo.getTitle());
			startActivity(intent);
			}else{
				CustomToast.showToast(context, "楼盘详情加载", 1000);
			}
		}
	}
	
	
	/**
	 * Strips every non-digit; for example, "0755-8888 1234" becomes "075588881234".
	 */
	private String testtel(String barcodeDesc) {
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(barcodeDesc).replaceAll("").trim();
	}
	/**
	 * Replaces each non-digit with a comma, so digit groups stay apart and runs of separators
	 * leave empty fields; for example, "0755-88881234 / 88885678" becomes
	 * "0755,88881234,,,88885678".
	 */
	private String testtel1(String barcodeDesc) {
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(barcodeDesc).replaceAll(",").trim();
	}
	/**
	 * Chooses one of three dial prompts from the digits of the phone text; each choice opens the
	 * dialer with ACTION_DIAL, which lets the user confirm the call.
	 */
	private void settel(String strtel){
		String mytel=testtel(strtel);
	 // Numbers starting with 400: the first ten digits are dialled and any remainder is shown as
	 // an extension to enter by hand; for example, digits "4001234567888" dial "4001234567" with
	 // extension "888".
	 if(mytel.startsWith("400")){// 电话呼叫1
		   String tel=mytel.substring(0,10);
		   String telzhuan=mytel.substring(10, mytel.length());
		   String megge ;
		   if(telzhuan.length()>0){
				megge="即将为你拨打电话"+tel+"\n"+
						"请您在电话拨通后手动转接"+telzhuan;
			}else{
			    megge="即将为你拨打电话"+tel;
			}
		  AlertDialog.Builder builder=new AlertDialog.Builder(HouseInfoActivit.this);
		   builder.setTitle("拨打电话");
		   builder.setNegativeButton("取消", null);
			builder.setMessage(megge);
			builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse("tel:" + tel);
					Intent intentTel = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intentTel);
				}
			});
			AlertDialog dig = builder.create();
			dig.show();
	 }else if(mytel.startsWith("13") || mytel.startsWith("15")|| mytel.startsWith("18")){ // 手机号码2
		 	String[] shouarr ;
		 	if(mytel.length()%11==0){
		 		shouarr=new String[mytel.length()/11];
		 	}else{
		 		shouarr=new String[mytel.length()/11+1];
		 	}
		 	for(int i = 0;i<shouarr.length;i++){
		 		if(i==shouarr.length-1){
		 			shouarr[i]=mytel.substring(i*11, mytel.length());
		 		}else{
			 		shouarr[i]=mytel.substring(i*11, (i+1)*11);
		 		}
		 	}
		 	AlertDialog.Builder builder = new AlertDialog.Builder(HouseInfoActivit.this);
			builder.setTitle("拨打电话");
			builder.setNegativeButton("取消", null);
			builder.setItems(shouarr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse("tel:" +  mytel.substring(which*11, Math.min((which+1)*11, mytel.length())));
					Intent intentTel = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intentTel);
				}
			});
		   AlertDialog dig = builder.create();
		   dig.show();
	}else{
		// Otherwise the text is treated as landlines: empty fields are dropped and the groups are
		// rejoined; for example, "0755,88881234,,,88885678" becomes "0755,88881234,88885678".
		String[] sliptarray = testtel1(strtel).split(",");
		StringBuilder sbBuilder=new StringBuilder();
		 for(int i =0;i<sliptarray.length;i++){
			    if(sliptarray[i].length()>0){
			    	if(sbBuilder.length()>0){
			    		sbBuilder.append(","+sliptarray[i]);
			    	}else{
			    		sbBuilder.append(sliptarray[i]);
			    	}
			    }
		 }
		 final String[] zuoarr=sbBuilder.toString().split(",");
		 AlertDialog.Builder builder = new AlertDialog.Builder(HouseInfoActivit.this);
		   builder.setTitle("拨打电话");
		   builder.setNegativeButton("取消", null);
      // A first group longer than four digits is taken as a full number, so every group is listed
      // as it stands.
      if(zuoarr[0].length()>4){// 电话3
    	  builder.setItems(zuoarr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("tel:" + zuoarr[which]);
				Intent intentTel = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intentTel);
			}
		});
      }else{  // 电话4
    	     // A first group of four digits or fewer is an area code: each later group under nine
    	     // digits is shown as "0755-88881234", and longer groups stay as they are. A single
    	     // short group leaves an empty list.
    	     zuoarr1=new String[zuoarr.length-1];
    	     for(int i =0;i<zuoarr1.length;i++){
    	    	 if(zuoarr[i+1].length()<9){
	    	    	 zuoarr1[i]=zuoarr[0]+"-"+zuoarr[i+1];
    	    	 }else{
    	    		 zuoarr1[i]= zuoarr[i+1];
    	    	 }
    	     }
    	  builder.setItems(zuoarr1, new DialogInterface.OnClickListener() {
  			@Override
  			public void onClick(DialogInterface dialog, int which) {
  				// The hyphen is stripped again before dialling, so "0755-88881234" dials
  				// 075588881234.
  				Uri uri = Uri.parse("tel:" + testtel(zuoarr1[which]));
  				Intent intentTel = new Intent(Intent.ACTION_DIAL, uri);
  				startActivity(intentTel);
  			}
  		});
      }
	   AlertDialog dig = builder.create();
	   dig.show();
	}
	}
	
	
	/**
	 * Kept as a field because it is assigned inside settel's branch yet read later by the item
	 * click listener.
	 */
	private String[] zuoarr1;
	
	
	/**
	 * Inflates the header, binds its views, wires their clicks to onClick and attaches the
	 * slideshow pager and the album list, then adds the header to the list. It must run before the
	 * list's setAdapter in onCreate.
	 */
	private void setAddhander() {
		handerview = LayoutInflater.from(this).inflate(R.layout.house_info_flats1, null);
		imageView_flats_xlp=(ViewPager) handerview.findViewById(R.id.imageView_flats_xlp);
		textView_xlp_prits=(TextView) handerview.findViewById(R.id.textView_xlp_prits);
		liner_flats_group_zhan_kft = (TextView) handerview.findViewById(R.id.liner_flats_group_zhan_kft);
		textView_xlp_danwei=(TextView) handerview.findViewById(R.id.textView_xlp_danwei);
		button_xlp_tuan=(Button) handerview.findViewById(R.id.button_xlp_tuan);
		button_xlp_online=(Button) handerview.findViewById(R.id.button_xlp_online);
		textView_xlpidd_map=(LinearLayout) handerview.findViewById(R.id.textView_xlpidd_map);
		textView_xlp_telda=(RelativeLayout) handerview.findViewById(R.id.textView_xlp_telda);
		liner_flats_kft=(LinearLayout) handerview.findViewById(R.id.liner_flats_kft);
		line_flats_xlp_y=(LinearLayout) handerview.findViewById(R.id.line_flats_xlp_y);
		textView_xlp_opentime=(TextView) handerview.findViewById(R.id.textView_xlp_opentime);
		textView_xlp_handtime=(TextView) handerview.findViewById(R.id.textView_xlp_handtime);
		textView_xlp_tel=(TextView) handerview.findViewById(R.id.textView_xlp_tel);
		textView_kft_title=(TextView) handerview.findViewById(R.id.textView_kft_title);
		textView_kft_time=(TextView) handerview.findViewById(R.id.textView_kft_time);
		textView_xlpidd_project=(TextView) handerview.findViewById(R.id.textView_xlpidd_project);
		textView_xlpidd_sale=(TextView) handerview.findViewById(R.id.textView_xlpidd_sale);
		textView_xlp_parame01=(TextView) handerview.findViewById(R.id.textView_xlp_parame01);
		textView_xlp_parame02=(TextView) handerview.findViewById(R.id.textView_xlp_parame02);
		textView_xlp_parame03=(TextView) handerview.findViewById(R.id.textView_xlp_parame03);
		textView_xlp_parame04=(TextView) handerview.findViewById(R.id.textView_xlp_parame04);
		textView_xlp_parame05=(TextView) handerview.findViewById(R.id.textView_xlp_parame05);
		textView_xlp_parame06=(TextView) handerview.findViewById(R.id.textView_xlp_parame06);
		textView_xlp_parame07=(TextView) handerview.findViewById(R.id.textView_xlp_parame07);
		textView_xlp_parame08=(TextView) handerview.findViewById(R.id.textView_xlp_parame08);
		textView_xlp_parame09=(TextView) handerview.findViewById(R.id.textView_xlp_parame09);
		textView_xlp_parame10=(TextView) handerview.findViewById(R.id.textView_xlp_parame10);
		textView_xlp_parame11=(TextView) handerview.findViewById(R.id.textView_xlp_parame11);
		textView_xlp_parame12=(TextView) handerview.findViewById(R.id.textView_xlp_parame12);
		imageView_flats_xlp_xc=(MysoclListview) handerview.findViewById(R.id.imageView_flats_xlp_xc);
		imageView_flats_xlp_xc.setDividerHeight(0);
		
		textView_xlpidd_map.setOnClickListener(this);
		liner_flats_kft.setOnClickListener(this);
		textView_xlp_telda.setOnClickListener(this);
		
		button_xlp_tuan.setOnClickListener(this);
		button_xlp_online.setOnClickListener(this);
		pagedapter = new mypageAdapter();
		imageView_flats_xlp.setAdapter(pagedapter);
		pagelpdapter=new mypagelpAdapter();
		imageView_flats_xlp_xc.setAdapter(pagelpdapter);
		listView_house_xlp.addHeaderView(handerview);
	}
		@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
		private void setAddfooter() {
			View handerview1 = LayoutInflater.from(this).inflate(R.layout.house_info_flats4, null);
			View handerview2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.xlp_zhanwei, null);
			load_layout_xlp=(LinearLayout) handerview1.findViewById(R.id.load_layout_xlp);
			webView_zhanwei_pei=(WebView) handerview1.findViewById(R.id.webView_zhanwei_pei);
			webView_zhanwei_pei.setBackgroundColor(Color.TRANSPARENT);
			// JavaScript is enabled so the imgload script that setWebview prepends to the intro
			// HTML can run.
			webView_zhanwei_pei.getSettings().setJavaScriptEnabled(true);
			news_ll_fault_house_jie=(LinearLayout) handerview1.findViewById(R.id.news_ll_fault_house_jie);
			linea_yin_buju=(LinearLayout) handerview1.findViewById(R.id.linea_yin_buju);
			textView2=(TextView) handerview1.findViewById(R.id.textView2);
			
			// The loading panel, the intro error panel and textView2 are each set to the screen
			// height minus 120 pixels, so any one of them nearly fills the screen when the footer
			// is snapped to the top.
			ViewGroup.LayoutParams  params =load_layout_xlp.getLayoutParams();
			params.height=CcooApp.mScreenHeight-120;
			load_layout_xlp.setLayoutParams(params);
			
			ViewGroup.LayoutParams params1 =news_ll_fault_house_jie.getLayoutParams();
			params1.height=CcooApp.mScreenHeight-120;
			news_ll_fault_house_jie.setLayoutParams(params1);
			
			ViewGroup.LayoutParams params2 =textView2.getLayoutParams();
			params2.height=CcooApp.mScreenHeight-120;
			textView2.setLayoutParams(params2);
			
			// Stays hidden until setWebview has intro content to show.
			textView2.setVisibility(View.GONE);
			listView_house_xlp.addFooterView(handerview2);
			listView_house_xlp.addFooterView(handerview1);

	}
		/**
		 * Its initial value has no effect, because onClick overwrites it before reading it.
		 */
		private boolean shareflag = true;
		Dialog dialog = null;
		private View shareview = null;
		View handerview = null;
	@SuppressWarnings("deprecation")
		private class MyxlpAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 0;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater.from(getApplicationContext()).inflate(R.layout.grid_item_house, parent, false);
			return convertView;
		}
	}
	
	/**
	 * Two rows of two albums each: row 0 real-view and floor-plan, row 1 planning and sample. Row
	 * n shows slideshow entries 2n and 2n+1, so a row shows only when both entries are there.
	 */
	private class mypagelpAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// parsernewspage adds exactly four slideshow entries whenever Slideshow is non-empty,
			// so a first parse gives 0 or 2 rows; the cap of 2 also holds if a repeated parse
			// appends four more.
			return houseInfo != null ? Math.min(2, shoeptoho.size() / 2) : 0;
		}

		@Override
		public Object getItem(int position) {
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int pop=position;
			View view=LayoutInflater.from(HouseInfoActivit.this).inflate(R.layout.grid_item_house, parent, false);
		    ImageView imageView_xlp_xc01=(ImageView) view.findViewById(R.id.imageView_xlp_xc01);
		    ImageView imageView_xlp_xc02=(ImageView) view.findViewById(R.id.imageView_xlp_xc02);
		    TextView textView_xlp_xc01=(TextView) view.findViewById(R.id.textView_xlp_xc01);
		    TextView textView_xlp_xc02=(TextView) view.findViewById(R.id.textView_xlp_xc02);
		    
		    // Row n reads entries 2n and 2n+1; each is passed through UtilsTools.getImageurl
		    // before loading.
		    String imgurl=UtilsTools.getImageurl(shoeptoho.get(position*2));
		    String imgurl1=UtilsTools.getImageurl(shoeptoho.get(position*2+1));

            loader.displayImage(imgurl, imageView_xlp_xc01, options);
		    loader.displayImage(imgurl1, imageView_xlp_xc02, options);
		    // Labels carry the album sizes ImgSum1 to ImgSum4 from the reply, not the number of
		    // URLs parsed into Imalist1 to Imalist4.
		    if(position==0){
		    	textView_xlp_xc01.setText("实景房(" + houseInfo.getImgSum1() + ")");
		    	textView_xlp_xc02.setText("户型房(" + houseInfo.getImgSum2() + ")");
		    }else{
		    	textView_xlp_xc01.setText("规划房(" + houseInfo.getImgSum3() + ")");
		    	textView_xlp_xc02.setText("样板房(" + houseInfo.getImgSum4() + ")");
		    }
		    // pop is the final copy of position captured by the listeners. Row 0 opens Imalist1
		    // and Imalist2, and row 1 opens Imalist3 and Imalist4; these lists are filled by
		    // initi.
		    imageView_xlp_xc01.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(pop==0){
						Intent intentoto1=new Intent(HouseInfoActivit.this, BbsPhotoShowActivity.class);
						intentoto1.putExtra("title", "实景房");
						intentoto1.putExtra("list", (Serializable)Imalist1);
						startActivity(intentoto1);
					}else{
						Intent intentoto3=new Intent(HouseInfoActivit.this, BbsPhotoShowActivity.class);
						intentoto3.putExtra("title", "规划房");
						intentoto3.putExtra("list", (Serializable)Imalist3);
						startActivity(intentoto3);
					}
				}
			});
		    imageView_xlp_xc02.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(pop==0){
						Intent intentoto2=new Intent(HouseInfoActivit.this, BbsPhotoShowActivity.class);
						intentoto2.putExtra("title", "户型房");
						intentoto2.putExtra("list", (Serializable)Imalist2);
						startActivity(intentoto2);
					}else{
						Intent intentoto4=new Intent(HouseInfoActivit.this, BbsPhotoShowActivity.class);
						intentoto4.putExtra("title", "样板房");
						intentoto4.putExtra("list", (Serializable)Imalist4);
						startActivity(intentoto4);
					}
				}
			});
			return view ;
		}
	}
	
	
	
	/**
	 * At most one page: it shows the first slideshow entry, and a tap opens BbsPhotoShowActivity
	 * with the whole shoeptoho list.
	 */
	private class mypageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Reports one page only after a successful parse that added slideshow entries; initi's
			// notifyDataSetChanged then makes the ViewPager create it.
			return houseInfo != null && !shoeptoho.isEmpty() ? 1 : 0;
		}
		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(View container, int position) {
			// The page view is added to the pager and returned as its key, which is why
			// isViewFromObject compares by identity and destroyItem removes the same view.
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.house_title_xlp, null);
			ImageView imageView_pic_item_tuji = (ImageView) view.findViewById(R.id.imageView1);
			loader.displayImage(shoeptoho.get(0), imageView_pic_item_tuji, options);
			
			imageView_pic_item_tuji.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HouseInfoActivit.this, BbsPhotoShowActivity.class);
					intent.putExtra("list", (Serializable) shoeptoho);
					intent.putExtra("title", "新楼盘相册");
					startActivity(intent);
					
				}
			});
			((ViewPager) container).addView(view);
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
			// The inherited result is POSITION_UNCHANGED, so an existing page is kept rather than
			// rebuilt on notifyDataSetChanged.
			return super.getItemPosition(object);
		}
	}

	
	
	

	/**
	 * Payload for the main request: site id, development id, current user name and the app's ip,
	 * wrapped by Parameter.createnewsParam under the method name PHSocket_GetNewHouseInfo.
	 */
	private String creatParams() {
		@SuppressWarnings("deprecation")
		PublicUtils cu = new PublicUtils(getApplicationContext());
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("xlpID", xlp_id);
			jo.put("userName", cu.getUserName());
			jo.put("ip", CcooApp.ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetNewHouseInfo", jo);
		return params;
	}
	/**
	 * Payload for the intro request; it carries only the site and development ids and is sent from
	 * the touch listener with tag 1.
	 */
	private String creatParamsjie() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("xlpID", xlp_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetNewHouseAbout", jo);
		return params;

	}
	
	/**
	 * falg1 is true while the list is at its end (set in onScroll). falg5 allows the idle snap.
	 * lastListItemTop is the footer top seen at the previous ACTION_MOVE.
	 */
	boolean falg1 = false;
	boolean falg5 = true;
	int lastListItemTop = 0;
	/**
	 * Static with a WeakReference so pending messages do not keep the activity alive; each message
	 * is dropped when the activity is gone or exit is false.
	 */
	private static class MyHandler extends Handler {
		WeakReference<HouseInfoActivit> ref;

		@SuppressWarnings({ "deprecation"})
		public MyHandler(HouseInfoActivit activity) {
			ref = new WeakReference<HouseInfoActivit>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			String result ;
			HouseInfoActivit activity = ref.get();
			if (activity != null && activity.exit) {
				switch (msg.what) {
				// Error placement depends on progress: before houseInfo exists the top retry panel
				// shows, otherwise the footer's intro error panel does. -1 differs only in its
				// toast text.
				case -2:// 通用错误处理
					CustomToast.showToast(activity.getApplicationContext(), "网络连接异常，请稍后再试~", 1000);
					if(activity.houseInfo==null){
						 activity.load_layout_house.setVisibility(View.GONE);
						 activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}else{
					     activity.load_layout_xlp.setVisibility(View.GONE);
						 activity.news_ll_fault_house_jie.setVisibility(View.VISIBLE);
					}
					break;
				case -1:
					CustomToast.showToast(activity.getApplicationContext(), "网络无法连接，请检查网络~", 1000);
					if(activity.houseInfo==null){
						 activity.load_layout_house.setVisibility(View.GONE);
						 activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}else{
						 activity.load_layout_xlp.setVisibility(View.GONE);
						 activity.news_ll_fault_house_jie.setVisibility(View.VISIBLE);
					}
					break;
				case 0:
					result = (String) msg.obj;
					// The reply is parsed only if it differs from the previous one, and it is
					// stored either way for the next comparison.
					if (!result.equals(activity.resultFirst)) {
						activity.parsernewspage(result);
					}
					activity.resultFirst = result;
					break;
				case 1:
					result = (String) msg.obj;
					if (!result.equals(activity.resultFirs1t)) {
						activity.parsernewskft(result);
					}
					activity.resultFirs1t = result;
					break;
				default:
					break;
				}
			}

		}
	}
	 
     /**
      * Raw intro HTML from the second reply; it stays empty until parsernewskft stores it, and the
      * touch listener checks it to decide between the loading panel and the intro and whether to
      * request again.
      */
     private String picarray = "";
     private String sharename;
     private CollectBrowseDao collDao;
	private ImageView btn_search;
	private PopupWindow popupWindow;
	@SuppressWarnings("deprecation")
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				int returncondst = newsobject.getJSONObject("MessageList").getInt("code");
				if (returncondst == 1000) {
					// This local JSONObject shadows the picarray field; the field is set only by
					// parsernewskft.
					JSONObject picarray = newsobject.optJSONObject("ServerInfo");
					if(picarray!=null){
					JSONArray imgarr = picarray.optJSONArray("Slideshow");
					houseInfo=new HouseInfo();
					// Four entries are always added when Slideshow is non-empty, and optString
					// returns "" for missing indexes; for example, two URLs yield [url0, url1, "",
					// ""].
					if(imgarr!=null && imgarr.length()>0){
						shoeptoho.add(imgarr.optString(0));
						shoeptoho.add(imgarr.optString(1));
						shoeptoho.add(imgarr.optString(2));
						shoeptoho.add(imgarr.optString(3));
					}
					houseInfo.setTitle(picarray.optString("Title"));
					houseInfo.setPrice(picarray.optInt("Price"));
					houseInfo.setOpenTime(picarray.optString("OpenTime"));
					houseInfo.setTel(picarray.optString("Tel"));
					houseInfo.setWyType(picarray.optString("WyType"));
					houseInfo.setBuildType(picarray.optString("BuildType"));
					houseInfo.setHandTime(picarray.optString("HandTime"));
					houseInfo.setAfforest(picarray.optString("Afforest"));
					houseInfo.setVolume(picarray.optString("Volume"));
					houseInfo.setWay(picarray.optString("Way"));
					houseInfo.setCarbarn(picarray.optString("Carbarn"));
					houseInfo.setTenement(picarray.optString("Tenement"));
					houseInfo.setWyMoney(picarray.optString("WyMoney"));
					houseInfo.setDevelopers(picarray.optString("Developers"));
					houseInfo.setLookHouseID(picarray.optInt("LookHouseID"));
					houseInfo.setLookHouseTime(picarray.optString("LookHouseTime"));
					houseInfo.setGrouponSum(picarray.optInt("GrouponSum"));
					houseInfo.setImgSum1(picarray.optInt("ImgSum1"));
					houseInfo.setImgSum2(picarray.optInt("ImgSum2"));
					houseInfo.setImgSum3(picarray.optInt("ImgSum3"));
					houseInfo.setImgSum4(picarray.optInt("ImgSum4"));
					houseInfo.setImgList1(picarray.optString("ImgList1"));
					houseInfo.setImgList2(picarray.optString("ImgList2"));
					houseInfo.setImgList3(picarray.optString("ImgList3"));
					houseInfo.setImgList4(picarray.optString("ImgList4"));
					houseInfo.setBoardID(picarray.optInt("BoardID"));
					houseInfo.setTraffic(picarray.optString("Traffic"));
					houseInfo.setPorjectAddress(picarray.optString("PorjectAddress"));
					houseInfo.setSellAddress(picarray.optString("SellAddress"));
					houseInfo.setMapbarID(picarray.optString("MapbarID"));
					
					load_layout_house.setVisibility(View.GONE);
					// initi needs houseInfo set and the loader hidden first; it reads every field
					// filled above.
					initi();
					}else{
						Toast.makeText(this, "没有房屋信息", Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					load_layout_house.setVisibility(View.GONE);
					news_ll_fault_house.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "没有房屋信息", Toast.LENGTH_SHORT).show();
			finish();
		}

	}
	/**
	 * Copies houseInfo into the header views, cleaning up values on the way, then refreshes all
	 * three adapters.
	 */
	public void initi(){
		// A price of 0 hides the unit label and shows the fixed per-unit text instead of a number.
		if(houseInfo.getPrice()==0){
			textView_xlp_danwei.setVisibility(View.GONE);
			textView_xlp_prits.setText("一房一价");
		}else{
			    textView_xlp_prits.setText(""+houseInfo.getPrice());
		}
		// A LookHouseID of 0 hides both the viewing-tour row and its related label.
		if(houseInfo.getLookHouseID()==0){
			liner_flats_kft.setVisibility(View.GONE);
			liner_flats_group_zhan_kft.setVisibility(View.GONE);
		}
		// A value ending in "00:00:00" loses that suffix but keeps the space before it; a value
		// starting with the fixed day prefix checked next is replaced with the pending text.
		if(houseInfo.getOpenTime().endsWith("00:00:00")){
			houseInfo.setOpenTime(houseInfo.getOpenTime().replace("00:00:00", ""));
		}
		if(houseInfo.getOpenTime().startsWith("2000-01-01")){
			houseInfo.setOpenTime("待定");
		}
		if(houseInfo.getHandTime().endsWith("00:00:00")){
			houseInfo.setHandTime(houseInfo.getHandTime().replace("00:00:00", ""));
		}
		if(houseInfo.getHandTime().startsWith("2000-01-01")){
			houseInfo.setHandTime("待定");
		}
		textView_xlp_opentime.setText(houseInfo.getOpenTime());
		textView_xlp_handtime.setText(houseInfo.getHandTime());
		textView_xlp_tel.setText(houseInfo.getTel());
		textView_kft_title.setText("《"+houseInfo.getTitle()+"》参加本期看房团活动");
		textView_kft_time.setText("参加看房团出发时间:"+houseInfo.getLookHouseTime());
		textView_xlpidd_project.setText(houseInfo.getPorjectAddress());
		textView_xlpidd_sale.setText(houseInfo.getSellAddress());
		textView_xlp_parame01.setText(houseInfo.getWyType());
		textView_xlp_parame02.setText(houseInfo.getBuildType());
		textView_xlp_parame03.setText(houseInfo.getDevelopers());
		textView_xlp_parame04.setText(houseInfo.getAfforest());
		textView_xlp_parame05.setText(houseInfo.getVolume());
		textView_xlp_parame06.setText(houseInfo.getWay());
		textView_xlp_parame07.setText(houseInfo.getCarbarn());
		textView_xlp_parame08.setText("");
		textView_xlp_parame09.setText(houseInfo.getTenement());
		textView_xlp_parame10.setText(houseInfo.getWyMoney());
		textView_xlp_parame11.setText("");
		textView_xlp_parame12.setText("");
		// Each image list is split on "|" or ","; for example, "thumb|http-a,http-b" gives three
		// parts, and getimg keeps only "http-a" and "http-b".
		String[] arr1=houseInfo.getImgList1().split("\\||,");
		String[] arr2=houseInfo.getImgList2().split("\\||,");
		String[] arr3=houseInfo.getImgList3().split("\\||,");
		String[] arr4=houseInfo.getImgList4().split("\\||,");
		Imalist1=getimg(arr1);
		Imalist2=getimg(arr2);
		Imalist3=getimg(arr3);
		Imalist4=getimg(arr4);
		// The pager and the album rows compute their counts from houseInfo and shoeptoho, so they
		// only show content after these calls.
		pagedapter.notifyDataSetChanged();
		pagelpdapter.notifyDataSetChanged();
		myadapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Code 1000 stores ServerInfo as a string in picarray and renders it when non-empty. Other
	 * codes, malformed JSON or a null result show a toast and swap the loading panel for the intro
	 * error panel.
	 */
	private void parsernewskft(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				int returncondst = newsobject.getJSONObject("MessageList").getInt(
						"code");
				if (returncondst == 1000) {
					picarray = newsobject.optString("ServerInfo");
					if (!Utils.isNullOrEmpty(picarray)) {
						setWebview(webView_zhanwei_pei, picarray);
					}
				} else {
					Toast.makeText(this, "项目介绍下载失败", Toast.LENGTH_SHORT).show();
					load_layout_xlp.setVisibility(View.GONE);
					news_ll_fault_house_jie.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				Toast.makeText(this, "项目介绍下载失败", Toast.LENGTH_SHORT).show();
				load_layout_xlp.setVisibility(View.GONE);
				news_ll_fault_house_jie.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "项目介绍下载失败", Toast.LENGTH_SHORT).show();
			load_layout_xlp.setVisibility(View.GONE);
			news_ll_fault_house_jie.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Shows textView2 and renders the intro HTML with no base URL, preceded by a script defining
	 * imgload, which stretches an image at least 100 wide to full width as a centred block. The
	 * width passed to webViewStr.convertToHtmlimg is the screen width in CSS pixels, rounded,
	 * minus 30; for example, 1080 px at density 3 gives 360.5 → 360 → "330px". The loader is then
	 * hidden and the intro layout shown.
	 */
	private void setWebview(WebView wview, String strweb) {
		if (strweb.length() > 0) {
			textView2.setVisibility(View.VISIBLE);
			scale = getApplicationContext().getResources().getDisplayMetrics().density;
			wview.loadDataWithBaseURL(
					null,
					"<script type=\"text/javascript\">"
							+ "function imgload(t) {"
							+ "var tis = t;"
							+ "if(tis.width>=100){tis.style.width=\"100%\";tis.style.display=\"block\";tis.style.margin=\"0 auto\"}}"
							+ "</script>"
							+ webViewStr.convertToHtmlimg(
									strweb,
									"width = ' "
											+ (((int) (CcooApp.mScreenWidth
													/ scale + 0.5F)) - 30)
											+ "px'"), "text/html", "utf-8", null);
			load_layout_xlp.setVisibility(View.GONE);
			linea_yin_buju.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Slideshow entries from the main reply: index 0 is the pager image, the collection thumbnail
	 * and the share image, and the whole list goes to the photo viewer. Imalist1 to Imalist4 hold
	 * the URLs of the four albums.
	 */
	private List<String> shoeptoho=new ArrayList<String>();
	private List<String> Imalist1=new ArrayList<String>();
	private List<String> Imalist2=new ArrayList<String>();
	private List<String> Imalist3=new ArrayList<String>();
	private List<String> Imalist4=new ArrayList<String>();

   /**
    * Keeps only parts starting with "http", in their original order; an empty array gives an empty
    * list.
    */
   private List<String> getimg(String[] arr){
	   ArrayList<String> liat=new ArrayList<String>();
	   for(int i =0;i<arr.length;i++){
		   if(arr[i].startsWith("http")){
			   liat.add(arr[i]);
		   }
	   }
	   return liat;
   }
   
   
    @Override
    protected void onResume() {
    	super.onResume();
    	// MobclickAgent session tracking needs onResume and onPause called in pairs for each
    	// visible period of the activity.
    	MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
   
   
}
