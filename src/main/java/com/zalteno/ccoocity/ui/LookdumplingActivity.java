/*
 * Shows one house-viewing group, picked by the id in the launching intent: its description, its
 * date and issue number, and a list of its properties. Loading runs in two steps through a socket
 * manager that posts each reply to the handler with a request code. The description request (code
 * 1) goes first, and only a reply with success code 1000 makes its parser send the list request
 * (code 0). The parsers fill the shared LookKanInfo and description fields, which the list
 * adapter, the header views and the click handler then read. Codes -1 and -2 bring up a retry
 * layout that sends the list request again, and a bottom dialog offers sharing through
 * ShareActivity or copying the group's link.
 */
package com.zalteno.ccoocity.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.unity.LookKanInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.webViewStr;
import com.zalteno.ccoocity.view.MyWebView;
import com.zalteno.ccoocity.view.MysoclListview;

import java.lang.ref.WeakReference;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LookdumplingActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_back,tv_title;
	private ImageView btn_map,btn_search;
	private LinearLayout load_layout_house,news_ll_fault_house;
	private MysoclListview listView_kan_look;
	private MyBaseAdapter maAdapter;
	/**
	 * Intent extra key for the group id. It is read in onCreate and passed on to the apply screen.
	 */
	public static String LOOKKANID = "lookkanid";
	public static String LOOKKANTIME = "lookkantime";
	/**
	 * Group id from the intent, or 0 when the extra is missing. It is sent as kftID in both
	 * requests and used in the share and copy links.
	 */
	private int lookkanid=0;
	/**
	 * Cleared in onDestroy. Once it is false, the handler drops every message that arrives.
	 */
	private boolean exit=true;
	/**
	 * Last list reply the handler saw, used to skip parsing an identical reply. It is recorded
	 * even when parsing fails, so a later identical reply is not parsed again.
	 */
	private String resultFirst="";
	private MyHandler handler = new MyHandler(this);
	/**
	 * Starts as an empty instance so the adapter has something to count before the first reply.
	 * Each parsed list reply replaces it wholesale.
	 */
	private LookKanInfo lookkaninfo = new LookKanInfo();
	/**
	 * Static, so it is shared by every instance of this screen. It is rebuilt on each onCreate
	 * with memory and disk caching and RGB_565 bitmaps, which take half the memory of ARGB_8888.
	 */
	private static DisplayImageOptions options;
	private ImageLoader loader;
	private int cityId;
	private SocketManager2 manager;
	/**
	 * Description HTML from the description reply. It stays empty until a reply with code 1000
	 * arrives, and onClick uses that emptiness to decide whether to fetch it again.
	 */
	private String kftinfo = "";
	private TextView textView_look_xiangq,textView_look_timer,textView_look_qisum,relat_zhanwei_web;
	private ImageView imageView_kft_info;
	private RelativeLayout webView_kft_lative;
	private MyWebView webView_kft_info;
	private Button button_user_look;
	private int page = 0;
	/**
	 * True while the description web view is expanded and the plain text is hidden. The arrow icon
	 * follows it: up when true, down when false.
	 */
	private boolean kftin = false;
	private float scale;
	private int widthPixels;
	/**
	 * Reset to false at the start of every click and set true only by the share-target icons, so
	 * only those clicks reach ShareActivity after the switch.
	 */
	private boolean shareflag = true;
	private String sharename;
	Dialog dialog = null;
	private View shareview = null;
	private DisplayMetrics dm = new DisplayMetrics();
	/**
	 * Static and holding only a weak reference, so queued replies do not keep a finished activity
	 * alive. Messages are ignored once the activity is gone or its exit flag is cleared.
	 */
	private static class MyHandler extends Handler{
		WeakReference<LookdumplingActivity> ref;
		public MyHandler(LookdumplingActivity activity){
			ref = new WeakReference<LookdumplingActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			LookdumplingActivity activity = ref.get();
			if(activity!=null && activity.exit){
				switch (msg.what) {
				case 0:
					String result = (String) msg.obj;
					// An identical consecutive list reply skips the parse, so the adapter and
					// header are not refreshed for nothing.
					if(!result.equals(activity.resultFirst)){
						activity.parsernewspage(result);
					}
					activity.resultFirst = result;
					break;
				case 1:
					String kftresult= (String) msg.obj;
					activity.parsernewskft(kftresult);
					break;
				// Codes -1 and -2 both swap the loading layout for the retry layout; only the
				// toast text differs.
				case -1:
					Toast.makeText(activity,"网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					break;
				case -2:
					Toast.makeText(activity,"网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}
	};
	@Override
	public void onDestroy() {
		// Removing queued messages before dropping the reference stops replies from being handled
		// after destruction.
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler=null;
		}
		super.onDestroy();
		exit=false;
		// Frees the image loader's in-memory bitmaps when the screen goes away.
		loader.clearMemoryCache();
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_kan_tuan_actit);
		this.exit=true;
		// Fills dm so the share dialog can span the full screen width.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		loader = ImageLoader.getInstance();
		// The loader is shared app-wide, so it is set up here only if that has not happened yet.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getApplicationContext());
		}
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		load_layout_house  = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("看房团");
		btn_map = (ImageView) findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		btn_search.setVisibility(View.GONE);
		listView_kan_look = (MysoclListview) findViewById(R.id.listView_kan_look);
		//去掉分割线
		listView_kan_look.setDividerHeight(0);
		textView_look_xiangq = (TextView) findViewById(R.id.textView_look_xiangq);
		textView_look_timer = (TextView) findViewById(R.id.textView_look_timer);
		textView_look_qisum = (TextView) findViewById(R.id.textView_look_qisum);
		button_user_look  = (Button) findViewById(R.id.button_user_look);
		webView_kft_lative = (RelativeLayout) findViewById(R.id.webView_kft_lative);
		relat_zhanwei_web = (TextView) findViewById(R.id.relat_zhanwei_web);
		imageView_kft_info = (ImageView) findViewById(R.id.imageView_kft_info);
		webView_kft_info = (MyWebView) findViewById(R.id.webView_kft_info);
		webView_kft_info.setBackgroundColor(Color.TRANSPARENT);
		webView_kft_info.getSettings().setJavaScriptEnabled(true);    //设置启用javascript
		webView_kft_info.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	    //拿到传递过来的数据
		Intent intent  = getIntent();
		if (null != intent) {
			lookkanid = intent.getIntExtra(LOOKKANID, 0);//获取看房团id
		}
		// Retry: hides the error layout, shows loading and asks for the list again with code 0.
		news_ll_fault_house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				// 网络请求
				manager.request(creatParams(), 0);
			}
		});
		maAdapter = new MyBaseAdapter();
		listView_kan_look.setAdapter(maAdapter);
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		relat_zhanwei_web.setOnClickListener(this);
		imageView_kft_info.setOnClickListener(this);
		button_user_look.setOnClickListener(this);
		textView_look_xiangq.setOnClickListener(this);
		// 网络请求
		cityId = new PublicUtils(getApplicationContext()).getCityId();
		// The manager posts each reply to the handler under the given code. Only the description
		// is requested here, and its parser then requests the list.
		manager = new SocketManager2(handler);
		manager.request(kftParams(), 1);
	}
	/**
	 * Builds the list request for the current city and group. The JSON body matches kftParams;
	 * only the action name passed to Parameter.createnewsParam differs.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("kftID", lookkanid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetLookHouseInfo", jo);
		return params;
	}
	/**
	 * Builds the description request, answered under handler code 1.
	 */
	private String kftParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("kftID", lookkanid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetLookHouseInfoAbout", jo);
		return params;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		shareflag =false;
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
		break;
		case R.id.button_user_look:
			Intent intent = new Intent(LookdumplingActivity.this,LookapplyActivity.class);
			intent.putExtra(LOOKKANID, lookkanid);
			startActivity(intent);
		break;
		case R.id.relat_zhanwei_web:
			// Unlike the text and arrow clicks, this strip toggles without checking kftinfo.
			if(kftin){
				kftin = false;
				// Collapsing refreshes the plain-text description from the last parsed list reply.
				textView_look_xiangq.setText(lookkaninfo.getKftInfo());
				webView_kft_lative.setVisibility(View.GONE);
				textView_look_xiangq.setVisibility(View.VISIBLE);
				imageView_kft_info.setImageResource(R.drawable.ic_arrow_down);
			}else{
				kftin = true;
				webView_kft_lative.setVisibility(View.VISIBLE);
				textView_look_xiangq.setVisibility(View.GONE);
				imageView_kft_info.setImageResource(R.drawable.ic_arrow_top);
			}
		break;
		case R.id.textView_look_xiangq:
		case R.id.imageView_kft_info:
			if(kftin){
				kftin = false;
				textView_look_xiangq.setText(lookkaninfo.getKftInfo());
				webView_kft_lative.setVisibility(View.GONE);
				textView_look_xiangq.setVisibility(View.VISIBLE);
				imageView_kft_info.setImageResource(R.drawable.ic_arrow_down);
			}else{
				// Nothing to expand yet, so the description is requested again. On success its
				// parser expands the view and also requests the list.
				if(Utils.isNullOrEmpty(kftinfo)){
					// 网络请求
					manager.request(kftParams(), 1);
				}else{
					kftin = true;
					webView_kft_lative.setVisibility(View.VISIBLE);
					textView_look_xiangq.setVisibility(View.GONE);
					imageView_kft_info.setImageResource(R.drawable.ic_arrow_top);
				}
			}
		break;
		case R.id.btn_map:
			// Each tap builds a new dialog and stores it in the field, so the share cases below
			// can dismiss it.
			dialog = new Dialog(this, R.style.Theme_dialog);
			shareview = LayoutInflater.from(this).inflate(R.layout.share_news_con, null);
			dialog.setContentView(shareview);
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
			 window.setWindowAnimations(R.style.main_menu_animstyle); //添加动画
			 WindowManager.LayoutParams wl = window.getAttributes();
			 wl.x = 0;
			 // Width is set to the screen width so the sheet spans the whole screen.
			 wl.y = getWindowManager().getDefaultDisplay().getHeight(); //设置Dialog距离底部的距离
			 wl.width = dm.widthPixels;
					//将属性设置给窗体
			 dialog.onWindowAttributesChanged(wl);
			 dialog.setCanceledOnTouchOutside(true); //设置点击Dialog外部任意区域关闭Dialog
			 dialog.show();
			 // The dialog's buttons reuse this listener, so their clicks come back through this
			 // same switch.
			 button_share_abolish.setOnClickListener(this);
			 imageView_share_1.setOnClickListener(this);
			 imageView_share_2.setOnClickListener(this);
			 imageView_share_3.setOnClickListener(this);
			 imageView_share_4.setOnClickListener(this);
			 imageView_share_5.setOnClickListener(this);
			 imageView_share_6.setOnClickListener(this);
		break;
		 //微博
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
		//微信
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
		//qq
		case R.id.imageView_share_6:
			sharename = QQ.NAME;
			shareflag = true;
			dialog.dismiss();
		break;
		// Copies the group's page link instead of sharing. shareflag stays false, so no share
		// screen opens.
		case R.id.imageView_share_1:
			new PublicUtils(LookdumplingActivity.this).copy("http://"+new PublicUtils(getApplicationContext()).getCityUrl()+"/post/xinloupan/kanfangtuan.aspx?id="+lookkanid);

			CustomToast.showToast(LookdumplingActivity.this, "复制成功！");
			dialog.dismiss();
		break;
		case R.id.button_share_abolish:
			dialog.dismiss();
		break;
		}
		if(shareflag){
			// Sharing needs a loaded, non-empty list because the first property's image is the
			// share image. Until then a loading toast is shown instead.
			if(lookkaninfo!=null && lookkaninfo.getList().size()>0){
				final Intent share = new Intent(this,ShareActivity.class);
				share.putExtra(ShareActivity.SHARENAME, sharename);
				share.putExtra(ShareActivity.NEWSTITLE, lookkaninfo.getKftTitle());
				share.putExtra(ShareActivity.SHAREURL, "http://"+new PublicUtils(getApplicationContext()).getCityUrl()+"/post/xinloupan/kanfangtuan.aspx?id="+lookkanid);
				share.putExtra(ShareActivity.SHAREIMGURL, lookkaninfo.getList().get(0).getImg());
				share.putExtra(ShareActivity.SHAREINTRO, lookkaninfo.getKftInfo());
				startActivity(share);
			}else{
				Toast.makeText(this, "看房团加载...", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Inflates the header layout once, only when the list has no header yet. It then rebinds the
	 * header fields and click listeners to the new views, so later parser updates go to the header
	 * rather than the activity layout's views.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void addheader(){
		if(listView_kan_look.getHeaderViewsCount() == 0){
			//ListView加头部
			View myview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.look_kan_hander, null);
			textView_look_xiangq = (TextView) myview.findViewById(R.id.textView_look_xiangq);
			textView_look_timer = (TextView) myview.findViewById(R.id.textView_look_timer);
			textView_look_qisum = (TextView) myview.findViewById(R.id.textView_look_qisum);
			button_user_look  = (Button) myview.findViewById(R.id.button_user_look);
			webView_kft_lative = (RelativeLayout) myview.findViewById(R.id.webView_kft_lative);
			relat_zhanwei_web = (TextView) myview.findViewById(R.id.relat_zhanwei_web);
			imageView_kft_info = (ImageView)myview.findViewById(R.id.imageView_kft_info);
			webView_kft_info = (MyWebView) myview.findViewById(R.id.webView_kft_info);
			webView_kft_info.setBackgroundColor(Color.TRANSPARENT);
			webView_kft_info.getSettings().setJavaScriptEnabled(true);    //设置启用javascript
			relat_zhanwei_web.setOnClickListener(this);
			imageView_kft_info.setOnClickListener(this);
			button_user_look.setOnClickListener(this);
			textView_look_xiangq.setOnClickListener(this);
			listView_kan_look.addHeaderView(myview);
		}
	}
	/**
	 * Renders one row per property in lookkaninfo. getItem and getItemId return placeholders, so
	 * rows read the list directly by position.
	 */
	public class MyBaseAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return lookkaninfo.getList().size();
		}
		@Override
		public Object getItem(int position) {
			return "";
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int fina=position;
			MyHolder holder;
			// A recycled row keeps its holder in the tag, so the lookups below run only when a row
			// is first inflated.
			if(convertView!=null){
				holder = (MyHolder) convertView.getTag();
			}else{
				holder = new MyHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.kan_look_item1, parent, false);
				holder.imageView_look_pic = (ImageView) convertView.findViewById(R.id.imageView_look_pic);
				holder.textView_look_title = (TextView) convertView.findViewById(R.id.textView_look_title);
				holder.textView_look_addr = (TextView) convertView.findViewById(R.id.textView_look_addr);
				holder.textView_look_jiage = (TextView) convertView.findViewById(R.id.textView_look_jiage);
				holder.textView_look_danwei = (TextView) convertView.findViewById(R.id.textView_look_danwei);
				holder.aaaaaaaaaaa_look = (RelativeLayout) convertView.findViewById(R.id.aaaaaaaaaaa_look);
				convertView.setTag(holder);
			}
			holder.textView_look_title.setText(lookkaninfo.getList().get(position).getTitle());
			holder.textView_look_addr.setText(lookkaninfo.getList().get(position).getAddr());
			// A price of 0 means there is no single unit price, so the per-unit label shows and
			// the number is hidden. Otherwise a price of 8500 shows as "8500" next to "元/平".
			if(lookkaninfo.getList().get(position).getPrice()==0){
				holder.textView_look_danwei.setText("一房一价");
				holder.textView_look_jiage.setVisibility(View.GONE);
			}else{
				holder.textView_look_jiage.setVisibility(View.VISIBLE);
				holder.textView_look_jiage.setText(lookkaninfo.getList().get(position).getPrice()+"");
				holder.textView_look_danwei.setText("元/平");
			}
			loader.displayImage(lookkaninfo.getList().get(position).getImg(), holder.imageView_look_pic, options);
			// A new listener is set on every bind and captures the position through fina, so a
			// recycled row opens the property it currently shows.
			holder.aaaaaaaaaaa_look.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LookdumplingActivity.this,HouseInfoActivit.class);
					intent.putExtra(HouseInfoActivity.FLATS_TITLE,lookkaninfo.getList().get(fina).getTitle());
					intent.putExtra(HouseInfoActivity.XLPID,lookkaninfo.getList().get(fina).getID());

					startActivity(intent);
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Holds one row's views so a recycled row skips the lookups.
	 */
	class MyHolder{
		private RelativeLayout aaaaaaaaaaa_look;
		private ImageView imageView_look_pic;
		private TextView textView_look_title,textView_look_addr,textView_look_jiage,textView_look_danwei;
	}
	/**
	 * Parses a list reply. Code 1000 with a ServerInfo object rebuilds lookkaninfo and refreshes
	 * the list and header texts. A missing ServerInfo or a null reply closes the screen. Other
	 * codes, a null LookKanInfo or malformed JSON show the retry layout.
	 */
	private void parsernewspage(String result) {
		if(result != null){
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject messageobject = newsobject.getJSONObject("MessageList");
				int code = messageobject.getInt("code");
				if(code == 1000){//没问题
					JSONObject picarray= newsobject.optJSONObject("ServerInfo");
					if(null != picarray){
						lookkaninfo = LookKanInfo.getLookKanInfo(picarray);
						if(null!=lookkaninfo){
							page = 10;
							if(page<lookkaninfo.getList().size()){
							}
							// Must come after the assignment above, so the adapter counts the new
							// list.
							maAdapter.notifyDataSetChanged();
							textView_look_xiangq.setText(lookkaninfo.getKftInfo());
							textView_look_timer.setText("活动时间 : "+lookkaninfo.getKftDate());
							textView_look_qisum.setText("第 "+lookkaninfo.getKftQi()+" 期");
							load_layout_house.setVisibility(View.GONE);
						}else{
							load_layout_house.setVisibility(View.GONE);
							news_ll_fault_house.setVisibility(View.VISIBLE);
						}
					}else{
						Toast.makeText(LookdumplingActivity.this, "没有看房团信息", Toast.LENGTH_SHORT).show();
						finish();
					}
				}else{
					Toast.makeText(LookdumplingActivity.this, "数据下载错误", Toast.LENGTH_SHORT).show();
					load_layout_house.setVisibility(View.GONE);
					news_ll_fault_house.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}
		}else{
			Toast.makeText(LookdumplingActivity.this, "没有看房团信息", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	/**
	 * Parses a description reply. ServerInfo is read as a string, and a non-empty one is rendered
	 * into the web view, which is then expanded.
	 */
	private void parsernewskft(String result) {
		if(result != null){
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject messageobject = newsobject.getJSONObject("MessageList");
				int code = messageobject.getInt("code");
				if(code == 1000){//没问题
					kftinfo = newsobject.optString("ServerInfo");
					if(kftinfo.length()>0){
						// Width in dp is widthPixels divided by scale, rounded, minus 30. For 1080
						// px at density 3.0: 1080/3 = 360, plus 0.5 gives 360.5, truncated to 360,
						// minus 30 gives 330, passed in the width attribute text.
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						scale = getApplicationContext().getResources().getDisplayMetrics().density;
						widthPixels = dm.widthPixels;
						kftin = true;
						webView_kft_lative.setVisibility(View.VISIBLE);
						textView_look_xiangq.setVisibility(View.GONE);
						imageView_kft_info.setImageResource(R.drawable.ic_arrow_top);
						// The inline script makes an image at least 100 wide fill the width as a
						// centered block whenever imgload is called on it.
						webView_kft_info.loadDataWithBaseURL(null, "<script type=\"text/javascript\">"
								+ "function imgload(t) {"
								+ "var tis = t;"
								+ "if(tis.width>=100){tis.style.width=\"100%\";tis.style.display=\"block\";tis.style.margin=\"0 auto\"}"
								+ "}"
								+ "</script>"+
								webViewStr.convertToHtmlimg(kftinfo,"width = ' " + ((int)(((float)widthPixels)/scale+0.5f)-30) + "px'"),
								"text/html", "utf-8", null);
					}
					// 网络请求, also when there is no description to show
					manager.request(creatParams(), 0);
				}else{
					// On failure the list request is not sent. A click on the description text or
					// arrow can request the description again.
					Toast.makeText(LookdumplingActivity.this, "看房团说明下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(LookdumplingActivity.this, "看房团说明下载失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}else{
			Toast.makeText(LookdumplingActivity.this, "看房团说明下载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
