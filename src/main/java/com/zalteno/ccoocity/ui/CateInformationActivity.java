/*
 * Shows one news article for the current city. onCreate maps the TITLE extra to a PHSocket service
 * name and sends a request carrying the ID extra; MyHandler then hands the reply to
 * parserResultTie. That parser builds a JiaodianMessageInfo, and set() fills the header views and
 * renders the article body in a WebView with injected CSS. The publish icon opens a share dialog
 * whose items all route to this activity's onClick. onClick either copies the article link or
 * opens ShareActivity once info has loaded.
 */
package com.zalteno.ccoocity.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.webViewStr;
import com.zalteno.ccoocity.unity.JiaodianMessageInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CateInformationActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView back;
	private ImageView publish;
	private TextView topTitle;
	private LinearLayout layout;
	
	private TextView title,source,addtime,hit;
	private WebView webview;
	
	/**
	 * Recreated each time the publish icon is tapped; onClick dismisses the latest instance.
	 */
	private Dialog dialog = null;
	private View shareview = null;
	/**
	 * Platform chosen in onClick and passed to ShareActivity as SHARENAME.
	 */
	private String sharename;
	private boolean shareflag = true;
	/**
	 * Filled in onCreate and read in set() to size the content to the screen width.
	 */
	private DisplayMetrics dm = new DisplayMetrics();
	
	private SocketManager2 manager;
	private int cityId;
	private String ID;
	private String TITLE;
	/**
	 * Service method name passed to Parameter.createnewsParam, chosen from TITLE in onCreate.
	 */
	private String URL;
	/**
	 * Null until the first reply parses; onClick checks it before building a share.
	 */
	private JiaodianMessageInfo info;
 	
	private MyHandler handler = new MyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zixun_context);
		
		title = (TextView)findViewById(R.id.textView_news_con_title);
		source = (TextView)findViewById(R.id.textView_news_con_quarry);
		addtime = (TextView)findViewById(R.id.textView_news_con_time);
		hit = (TextView)findViewById(R.id.textView_news_con_reply);
		webview = (WebView)findViewById(R.id.webView_news_content);
		layout = (LinearLayout)findViewById(R.id.layout_load);
		topTitle = (TextView)findViewById(R.id.tv_title);
		back = (ImageView)findViewById(R.id.btn_back);
		publish = (ImageView)findViewById(R.id.publish);
		
		publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new Dialog(CateInformationActivity.this, R.style.Theme_dialog);
				LayoutInflater inflater = LayoutInflater.from(CateInformationActivity.this);
				shareview = inflater.inflate(R.layout.share_news_con, null);
				dialog.setContentView(shareview);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				
				TextView button_share_abolish = (TextView)shareview.findViewById(R.id.button_share_abolish);
				ImageView imageView_share_1 = (ImageView)shareview.findViewById(R.id.imageView_share_1);
				ImageView imageView_share_2 = (ImageView)shareview.findViewById(R.id.imageView_share_2);
				ImageView imageView_share_3 = (ImageView)shareview.findViewById(R.id.imageView_share_3);
				ImageView imageView_share_4 = (ImageView)shareview.findViewById(R.id.imageView_share_4);
				ImageView imageView_share_5 = (ImageView)shareview.findViewById(R.id.imageView_share_5);
				ImageView imageView_share_6 = (ImageView)shareview.findViewById(R.id.imageView_share_6);
				Window window = dialog.getWindow();
				window.setWindowAnimations(R.style.main_menu_animstyle);
				// With x at 0, y at the display height and width set to the screen width, the
				// dialog is placed along the bottom edge across the full width.
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.x = 0;
				wl.y = getWindowManager().getDefaultDisplay().getHeight();
				wl.width = CcooApp.mScreenWidth;
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				button_share_abolish.setOnClickListener(CateInformationActivity.this);
				imageView_share_1.setOnClickListener(CateInformationActivity.this);
				imageView_share_2.setOnClickListener(CateInformationActivity.this);
				imageView_share_3.setOnClickListener(CateInformationActivity.this);
				imageView_share_4.setOnClickListener(CateInformationActivity.this);
				imageView_share_5.setOnClickListener(CateInformationActivity.this);
				imageView_share_6.setOnClickListener(CateInformationActivity.this);
			}
		});
		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		cityId = new PublicUtils(this).getCityId();
		ID = getIntent().getExtras().getString("ID");
		TITLE = getIntent().getExtras().getString("TITLE");
		
		// Each known section title selects its detail service, and the title itself becomes the
		// header text.
		if(TITLE.equals("美食资讯")){
			URL = "PHSocket_GetCateNewsInfo";
		}else if(TITLE.equals("汽车资讯")){
			URL = "PHSocket_GetCarNewsInfo";
		}else if(TITLE.equals("婚嫁资讯")){
			URL = "PHSocket_GetMarryNewsInfo";
		}else if(TITLE.equals("家居资讯")){
			URL = "PHSocket_GetFurniNewsInfo";
		}else if(TITLE.equals("房产资讯")){
			URL = "PHSocket_GetPostHouseNewsInfo";
		} 
		topTitle.setText(TITLE);
		
		// This title is checked after the chain, so it gets the new-house service and its header
		// is replaced with "房产资讯".
		if(TITLE.equals("楼盘动态")){
			URL = "PHSocket_GetNewHouseNewsInfo";
			topTitle.setText("房产资讯");
		}
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The request must go out after URL is chosen, because creatParams reads URL.
		manager = new SocketManager2(handler);
		manager.request(creatParams(),0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking relies on onResume and onPause being called as a pair in each
		// activity.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private static class MyHandler extends Handler{
		WeakReference<CateInformationActivity> ref;
		public MyHandler (CateInformationActivity fragment){
			ref = new WeakReference<CateInformationActivity>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			CateInformationActivity fragment = ref.get();
			if (null == fragment) {
				return;
			}
			// Only code 0 carries data. The error codes just show a toast and leave the loading
			// layout visible.
			switch (msg.what) {
			case -2:
				String mytostring = "网络连接异常，请稍后再试~";
				Toast.makeText(fragment, mytostring, Toast.LENGTH_SHORT).show();
				break;
			case -1:
				String mytostring2 = "网络无法连接，请检查网络~";
				Toast.makeText(fragment, mytostring2, Toast.LENGTH_SHORT).show();
				break;
			case 0:
				String result2 = (String)msg.obj;
				fragment.parserResultTie(result2);
				break;
			}
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void set(){
		title.setText(info.getTitle());
		source.setText(info.getSource());
		addtime.setText(info.getAddTime());
		hit.setText(info.getHotNum() + "关注");
		webview.getSettings().setJavaScriptEnabled(true);
		// A transparent background lets the layout background show through the page.
		webview.setBackgroundColor(Color.TRANSPARENT);
		// The prepended CSS sets 150% line height, an 18px font and padding for paragraphs and
		// divs.
		String strcss = "<style type=\"text/css\">body{"
				+ "line-height:150%;font-size:18px;}p,div{padding:2px 0;}img{display:bock;margin:0 auto;}</style>";
		// The width is the screen width converted to density-independent pixels, rounded by adding
		// 0.5 before the int cast, minus 30. For a 1080-pixel screen at density 3.0 this gives
		// 360.5, then 360, then 330, so "width = ' 330px'" is passed to convertToHtml.
		webview.loadDataWithBaseURL(null, strcss + webViewStr.convertToHtml(info.getMemo(), 
				"width = ' " + ((int) (dm.widthPixels / getApplicationContext().getResources().
						getDisplayMetrics().density + 0.5f) - 30) + "px'"), "text/html", "utf-8", null);
		// The loading overlay is hidden only after the content has been loaded into the views.
		layout.setVisibility(View.GONE);
	}
	
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			// ID arrives as a string and is sent as a number; a non-numeric value makes parseInt
			// throw NumberFormatException, which this catch does not handle.
			jo.put("newsID", Integer.parseInt(ID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(URL,
				jo);
		return params;
	}
	
	private void parserResultTie(String result){
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// getString throws JSONException when the key is missing, and the catch below
				// absorbs it without calling set().
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject
					.optJSONArray("ServerInfo");
					// An empty or non-array ServerInfo returns before set(), so the loading layout
					// stays visible.
					if (newsarray == null || newsarray.length() <= 0) {
						return;
					}
					// Each element replaces info, so when there are several entries the last one
					// is shown.
					for (int i = 0; i < newsarray.length(); i++) {
						JSONObject specialinfo = newsarray
						.optJSONObject(i);
						String NewsID = specialinfo.optString("NewsID");
						String Title = specialinfo.optString("Title");
						String Memo = specialinfo.optString("Memo");
						String Source = specialinfo.optString("Source");
						String HotNum = specialinfo.optString("HotNum");
						String ShareUrl = specialinfo.optString("ShareUrl");
						String ShareImg = specialinfo.optString("ShareImg");
						String AddTime = specialinfo.optString("AddTime");
						info = new JiaodianMessageInfo(NewsID,Title,Memo,
								Source,HotNum,ShareUrl,ShareImg,AddTime);
					}
					set();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Cancel and copy return directly. The share icons record the platform, dismiss the dialog
		// and fall through to the block below.
		switch (v.getId()) {
		case R.id.button_share_abolish:
			dialog.dismiss();
			return;
		case R.id.imageView_share_1:
			new PublicUtils(this).copy("http://"+new PublicUtils(this).getCityUrl()
					+"/post/xinloupan/zixundetail.aspx?id="+ID);
			CustomToast.showToast(CateInformationActivity.this, "复制成功！");
			dialog.dismiss();
			return;
		case R.id.imageView_share_2:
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
		}
		// Cancel and copy return above, so this branch runs only for the share icons, and only
		// once info has loaded.
		if(shareflag && info != null){
			String cityname = new PublicUtils(this).getCityName();
			Intent intent = new Intent(this,ShareActivity.class);
			intent.putExtra(ShareActivity.SHARENAME, sharename);
			// The city name is prefixed to both the title and the intro, and the image URL is sent
			// empty.
			intent.putExtra(ShareActivity.NEWSTITLE, cityname+info.getTitle());
			intent.putExtra(ShareActivity.SHAREURL, "http://" + new PublicUtils(this).getCityUrl()
					+ "/post/xinloupan/zixundetail.aspx?id="+ID);
			intent.putExtra(ShareActivity.SHAREIMGURL,"");
			// The intro becomes the city name, then "，", the title and "，猛戳连接查看详情~".
			StringBuffer sb = new StringBuffer();
			sb.append("，"+ info.getTitle());
			sb.append("，猛戳连接查看详情~");
			intent.putExtra(ShareActivity.SHAREINTRO,cityname+sb);
			startActivity(intent);
		} else {
			// Shown when a share icon is tapped before the article has loaded.
			Toast.makeText(this, "咨询数据加载中...", Toast.LENGTH_LONG).show();
		}
	}
}
