/*
 * Shows the detail page of one yellow-pages entry whose ID arrives as the "ID" intent extra.
 * onCreate wires up the views and sends one request through SocketManager2, and the reply comes
 * back to the static MyHandler, which passes a success string to pull. pull parses the first
 * ServerInfo record, fills the views, and sets two shared objects: bean, read by the picture,
 * video and address clicks, and info, which gates the collect/share popup. Until info is set, the
 * more button shows a toast instead of the popup. On every failure path the loading layout is
 * swapped for a fault layout, and clicking it resends the same request.
 */
package com.zalteno.ccoocity.ui.classify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.entity.YPCollectBean;
import com.zalteno.ccoocity.entity.YPimageJavaBean;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.group.LocationMapActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view registered in init; onClick dispatches on the view ID.
 */
public class YellowInfoActivity extends BaseActivity implements
		OnClickListener {
	private TextView back, title, mobileText, addressText, nameText;
	private RelativeLayout relayMobile;
	private ImageView searchImage;
	private ImageView topImage, authImage;
	private ImageView LevelImage;
	private ImageView collectImage;
	private ScrollView scrollView;
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	/**
	 * Read once in init from PublicUtils and sent as siteID in each request.
	 */
	private int cityId;

	private LinearLayout layVideo;
	private LinearLayout layPicture;
	private LinearLayout layaddress;

	/**
	 * MyHandler acts on messages only while this is true; it starts true and no code here changes
	 * it.
	 */
	private boolean exit = true;
	private View view;

	private Intent intent;

	private SocketManager2 manager;

	private CollectBrowseDao collDao;
	private Context context;

	/**
	 * Null until pull succeeds; the more button and the share item both test it to know whether
	 * data has loaded.
	 */
	private YPCollectBean info;
	/**
	 * Rebuilt on every showMore call; the item listeners dismiss the current instance.
	 */
	private PopupWindow popupWindow;

	ShareDialogTool shareTool;

	private WebView webView;
	private ImageLoader loader;// 异步图片加载对象

	private DisplayImageOptions options;

	/**
	 * Set by pull; read by the picture, video and address click handlers.
	 */
	private YPimageJavaBean bean;

	/**
	 * Created at field initialization so it already exists when init passes it to SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yellowpages);

		init();

		// init must run first, because creatParams reads cityId and this call uses the manager
		// that init builds.
		manager.request(creatParams(), 0);

	}

	/**
	 * 初始化数据及控件
	 */
	public void init() {
		cityId = new PublicUtils(this.getApplicationContext()).getCityId();
		manager = new SocketManager2(handler);
		context = this;

		shareTool = new ShareDialogTool(this, this, 245, 0);

		collDao = new CollectBrowseDao(context);
		loader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton; it is configured through CcooApp only when
		// nothing has initialized it yet, since displayImage needs a configured loader.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(this);
		}

		// Options for the top image: a stub while loading, a fallback for empty or failed URIs,
		// memory and disk caching, and RGB_565 decoding at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.showStubImage(R.drawable.news_page_item_image)
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.showImageOnFail(R.drawable.ersouf_housing).cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Kept so pull and showMore can read the "ID" and "mobile" extras later.
		intent = this.getIntent();

		back = (TextView) findViewById(R.id.tv_back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.tv_title);
		title.setText("黄页详情");

		searchImage = (ImageView) findViewById(R.id.btn_search);
		searchImage.setVisibility(View.INVISIBLE);

		// The layout's map button is reused as the more button, so onClick handles it under
		// R.id.btn_map.
		collectImage = (ImageView) findViewById(R.id.btn_map);

		collectImage.setBackgroundResource(R.drawable.pointpop_select);
		collectImage.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollView_house);
		webView = (WebView) findViewById(R.id.webview);
		webView.setFocusable(false);

		layVideo = (LinearLayout) findViewById(R.id.layvideo);
		layVideo.setOnClickListener(this);

		layPicture = (LinearLayout) findViewById(R.id.laypicture);
		layPicture.setOnClickListener(this);

		layaddress = (LinearLayout) findViewById(R.id.addressrelay2);
		layaddress.setOnClickListener(this);

		relayMobile = (RelativeLayout) findViewById(R.id.addressrelay3);
		relayMobile.setOnClickListener(this);

		view = findViewById(R.id.view);

		nameText = (TextView) findViewById(R.id.textname);

		topImage = (ImageView) findViewById(R.id.topimage);
		authImage = (ImageView) findViewById(R.id.authimage);
		LevelImage = (ImageView) findViewById(R.id.levelimage);
		addressText = (TextView) findViewById(R.id.address2);
		mobileText = (TextView) findViewById(R.id.textmobile2);

		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		// The fault layout also works as the retry button.
		news_ll_fault_house.setOnClickListener(this);

	}

	/* 触发更多操作按钮 */
	private void showMore() {

		// Inflated anew on each call; the popup is anchored under collectImage.
		View username = LayoutInflater.from(context).inflate(
				R.layout.phone_top_more, null);

		LinearLayout one = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_message);

		one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
				// The share title, text and URL are built from the city name and city URL only,
				// not from this entry.
				if (info != null) {

					String sharetitle = new PublicUtils(
							YellowInfoActivity.this.getApplicationContext())
							.getCityName() + "黄页信息大全，手机找黄页就是这么简单，小伙伴们快去看看吧~";

					String shareurl = "http://"
							+ new PublicUtils(YellowInfoActivity.this.context)
									.getCityUrl() + "/yp/#1";
					String shareimgurl = "";
					String sharecon = new PublicUtils(
							YellowInfoActivity.this.getApplicationContext())
							.getCityName() + "黄页信息大全，手机找黄页就是这么简单，小伙伴们快去看看吧~";
					shareTool.show(sharetitle, shareurl, shareimgurl, sharecon);
				} else {
					CustomToast.showToast(
							YellowInfoActivity.this.getApplicationContext(),
							"数据下载中,请稍后...", 1000);

				}
			}
		});

		LinearLayout two = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_guanzhu);
		TextView textCollec = (TextView) two
				.findViewById(R.id.text_more_guanzhu);

		// The label is chosen when the popup opens, and the click below checks the database again,
		// so the action matches what is stored. A missing ID extra becomes "0".
		if (!collDao.ypCollBool(intent.getIntExtra("ID", 0) + "")) {
			textCollec.setText("我要收藏");
		} else {
			textCollec.setText("取消收藏");
		}

		two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!collDao.ypCollBool(intent.getIntExtra("ID", 0) + "")) {
					// Stores the city ID, the entry ID and the fields of info. info is non-null
					// here because onClick opens the popup only after pull has set it.
					collDao.ypInsert(
							new PublicUtils(context).getCityId() + "",
							intent.getIntExtra("ID", 0) + "", info.getImageUrl(),
							info.getTitle(), info.getMobile(), info.getAddress());
					CustomToast.showToast(context, "收藏成功", 1000);
				} else {
					collDao.ypDelOne(intent.getIntExtra("ID", 0) + "");
					CustomToast.showToast(context, "取消成功", 1000);
				}
				popupWindow.dismiss();
			}
		});
		LinearLayout three = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_share);
		// The third item is hidden, and the first item above performs the share.
		three.setVisibility(View.GONE);
		popupWindow = new PopupWindow(username, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable lets the outside-touch and back-key dismissal take effect on the
		// PopupWindow.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(collectImage, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		case R.id.btn_map:// 收藏和分享
			if (info != null)
				showMore();
			else {
				new CustomToast();
				CustomToast.showToast(context, "正在加载信息，请稍等。。。", 1000);
			}
			break;

		case R.id.laypicture:// 图片
			// This local intent shadows the field; it passes bean's image list, cast to
			// Serializable for the extra.
			Intent intent = new Intent(context, BbsPhotoShowActivity.class);
			intent.putExtra("list", (Serializable) bean.getImageUrl());
			intent.putExtra("title", "黄页画册");
			startActivity(intent);

			break;
		case R.id.layvideo:// 视频
			// The catch turns any failure here, such as bean not yet set or no app able to open
			// the URL, into a toast.
			try {
				if (bean.getVideoUrl() != null
						&& !bean.getVideoUrl().trim().equals("")) {
					Intent i = new Intent();
					// A VIEW intent with the BROWSABLE category hands the video URL to whichever
					// app handles it.
					i.setAction("android.intent.action.VIEW");
					i.setData(Uri.parse(bean.getVideoUrl()));
					i.addCategory("android.intent.category.BROWSABLE");
					startActivity(i);
				} else {
					CustomToast.showToast(context, "本黄页没有视频可以播放", 1000);
				}
			} catch (Exception e) {
				CustomToast.showToast(context, "没有视频可以播放", 1000);
			}

			break;

		case R.id.addressrelay3:// 拨打电话
			Intent i = new Intent();
			// DIAL only opens the dialer with the number filled in and does not place the call;
			// the number is the displayed text, which comes from the "mobile" extra.
			i.setAction("android.intent.action.DIAL");
			i.setData(Uri.parse("tel:"
					+ mobileText.getText().toString().trim()));
			startActivity(i);
			break;
		case R.id.addressrelay2:// 地址
			// The split needs a comma: for example, "116.40,39.90" gives LON "116.40" and LAT
			// "39.90".
			if (bean.getMap() != null && !bean.getMap().equals("")
					&& bean.getMap().contains(",")) {
				Intent map = new Intent(context, LocationMapActivity.class);
				map.putExtra("CONTENT", bean.getName());
				map.putExtra("ADDRESS", bean.getAddress());
				// Map 字段格式为 "经度,纬度"
				String sendLon = bean.getMap().split(",")[0];
				String sendLat = bean.getMap().split(",")[1];
				map.putExtra("LON", sendLon);
				map.putExtra("LAT", sendLat);
				map.putExtra("TITLE", "地图");
				startActivity(map);
			} else {
				CustomToast.showToast(context, "未设置坐标", 1000);
			}
			break;
		case R.id.news_ll_fault_house:
			// Retry shows the loading layout again and resends the same request.
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			manager.request(creatParams(), 0);
			break;

		default:
			break;
		}

	}

	// 获得参数列表
	private String creatParams() {
		// Builds {"siteID": cityId, "ID": extra or 0}. The keys are non-null constants, so put
		// does not throw and the catch only satisfies the checked exception.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("ID", getIntent().getIntExtra("ID", 0));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Parameter.createParam combines the method name PHSocket_GetYPInfo with the JSON into the
		// string the manager sends.
		String params = Parameter.createParam("PHSocket_GetYPInfo", jo);
		return params;
	}

	/**
	 * 解析获取数据
	 */
	private void pull(String jsonStr) {

		// A null or empty reply goes straight to the fault layout.
		if (jsonStr != null && !jsonStr.equals("")) {
			try {

				JSONObject jsonObject = new JSONObject(jsonStr);
				// Only the first ServerInfo element is used; a missing or empty array is treated
				// as a request error.
				JSONArray jsonArray = jsonObject.optJSONArray("ServerInfo");

				if (jsonArray != null && jsonArray.length() > 0) {
					JSONObject jsonObject2 = jsonArray.optJSONObject(0);
					// The list holds the main Image first, then each YpCompPicture image. org.json
					// getString throws on a missing key, so an absent Image ends in the catch
					// block rather than failing the null test.
					List<String> list = new ArrayList<String>();
					if (jsonObject2.getString("Image") != null)
						list.add(jsonObject2.get("Image").toString());
					// The value is re-parsed from its string form, so it may arrive either as a
					// JSON array or as a string holding one.
					JSONArray imagesJSONArray = new JSONArray(jsonObject2.get(
							"YpCompPicture").toString());
					if (imagesJSONArray != null && imagesJSONArray.length() > 0) {
						for (int i = 0; i < imagesJSONArray.length(); i++) {
							JSONObject imageJsonObject = imagesJSONArray
									.optJSONObject(i);
							if (imageJsonObject.getString("Image") != null) {
								list.add(imageJsonObject.get("Image").toString());
							}
						}
					}

					String videoUrl = "";
					JSONArray videoJSONArray = jsonObject2
							.optJSONArray("YpCompVideo");
					if (videoJSONArray != null && videoJSONArray.length() > 0) {
						JSONObject videoJsonObject = videoJSONArray
								.optJSONObject(0);
						// Only the first video is kept, read from the key spelled Voide. With
						// none, videoUrl stays empty and the video click shows a toast.
						if (videoJsonObject.getString("Voide") != null)
							videoUrl = videoJsonObject.get("Voide").toString();
					}

					// The phone number comes from the launching intent, not from the server reply.
					String mobileString="";
					if(intent.getStringExtra("mobile")!=null && !intent.getStringExtra("mobile").equals("")){
						mobileString=intent.getStringExtra("mobile");
					}
					
					// bean is set before the views are filled, so a later exception leaves bean
					// set while info stays null.
					bean = new YPimageJavaBean(list, videoUrl, jsonObject2.get(
							"CompName").toString(), jsonObject2.get("Type")
							.toString(), jsonObject2.get("Addr").toString(), mobileString
							, jsonObject2.get("Info").toString(),
							jsonObject2.get("Map").toString());

					// 去掉缩略图标记 "s" 以加载大图
					if (jsonObject2.get("Image").toString().contains("s.")) {
						// Removes the last "s" in the URL; for example, ".../123s.jpg" becomes
						// ".../123.jpg".
						String s = jsonObject2.get("Image").toString();
						StringBuffer sBuffer = new StringBuffer(s);
						int f = sBuffer.lastIndexOf("s");
						sBuffer.replace(f, f + 1, "");
						loader.displayImage(sBuffer.toString(), topImage,
								options);
					} else {
						loader.displayImage(jsonObject2.get("Image").toString(),
								topImage, options);
					}

					nameText.setText(jsonObject2.get("CompName").toString());
					// The auth badge shows only when Infopass is "1" and Endtime is "0"; Type "1"
					// selects the second level drawable.
					if (jsonObject2.get("Infopass").toString().equals("1")
							&& jsonObject2.get("Endtime").toString().equals("0")) {
						authImage.setVisibility(View.VISIBLE);
					} else {
						authImage.setVisibility(View.GONE);
					}
					if (jsonObject2.get("Type").toString().equals("1")) {
						LevelImage.setImageResource(R.drawable.yellow_pagertwo);
					} else {
						LevelImage.setImageResource(R.drawable.yellow_pager);
					}
					addressText.setText(jsonObject2.get("Addr").toString());
					// With no mobile extra, the phone row and the view with ID view are hidden, so
					// the dial handler cannot be reached with an empty number.
					if(intent.getStringExtra("mobile")!=null && !intent.getStringExtra("mobile").equals("")){
						mobileText.setText(intent.getStringExtra("mobile"));
					}else{
						relayMobile.setVisibility(View.GONE);
						view.setVisibility(View.GONE);
					}
					
					// Info is HTML rendered with a null base URL, so relative links in it have no
					// base.
					webView.loadDataWithBaseURL(null, jsonObject2.get("Info")
							.toString(), "text/html", "utf-8", null);

					// info is built last, and setting it is what enables the collect/share popup.
					info = new YPCollectBean(intent.getIntExtra("ID", 0)
							+ "", jsonObject2.get("Image").toString(),
							jsonObject2.get("CompName").toString(),mobileString,
							jsonObject2.get("Addr").toString());

					// On success the content is shown and both the loading and fault layouts are
					// hidden.
					scrollView.setVisibility(View.VISIBLE);
					load_layout_house.setVisibility(View.GONE);
					news_ll_fault_house.setVisibility(View.GONE);
				} else {

					CustomToast.showToast(context, "数据请求异常", 1000);
					load_layout_house.setVisibility(View.GONE);
					news_ll_fault_house.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				// Any parse or view error, including a missing key, leads to the fault layout so
				// the user can retry.
				e.printStackTrace();
				Toast.makeText(this, "数据请求异常2", Toast.LENGTH_SHORT).show();
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
			}

		} else {
			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
			Toast.makeText(this, "数据请求失败3", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Static, with a weak reference, so a queued reply does not keep a finished activity alive;
	 * replies for a collected activity are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<YellowInfoActivity> ref;

		public MyHandler(YellowInfoActivity r) {
			ref = new WeakReference<YellowInfoActivity>(r);
		}

		@Override
		public void handleMessage(Message msg) {
			YellowInfoActivity activity = ref.get();
			if (activity != null) {

				if (!activity.exit)
					return;
				// Code 0 carries the reply string in obj, -1 means no network and -2 a failed
				// request; other codes are ignored.
				switch (msg.what) {
				// 成功回调
				case 0:
					String result = (String) msg.obj;
					activity.pull(result);
					break;
				// 无网络
				case -1:
					CustomToast.showToast(activity.getApplicationContext(),
							activity.getString(R.string.net_not_open), 1000);
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					break;
				// 请求失败
				case -2:
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					CustomToast.showToast(activity.getApplicationContext(),
							activity.getString(R.string.connect_fail), 1000);
					break;
				}
			}
		}
	}

}
