/*
 * Shows one topic page chosen by the topic id in the launching intent. onCreate sends a socket
 * request built from the city id and topic id, and MyHandler hands the reply to setparJson on the
 * main thread. On reply code 1000 it keeps the tabs the server enables, in the server's order,
 * builds a tab strip from them and loads the server's HTML into a WebView. That WebView can call
 * back into the page through the "injs" JavaScript bridge. Tapping a tab other than the
 * introduction, or some page scripts, opens other activities with the topic data, while the exit
 * flag and the weak reference stop replies from touching a destroyed activity.
 */
package com.zalteno.ccoocity.ui.classify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classifyinfo.JsonMySpecia;
import com.zalteno.ccoocity.ui.classifyinfo.JsonSpeciaDeta;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MyWebView;
import com.zalteno.ccoocity.widget.ObservableScrollView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeciaZtActivity extends BaseFragmentActivity implements
		View.OnClickListener, ObservableScrollView.Callbacks, InJavaScript {

	/**
	 * Intent extra key for the topic id; it is read in init and passed on to SpeciaZthdActivity
	 * under the same key.
	 */
	public static String SPECIAZT = "speciazt";
	private TextView tv_back, tv_title;
	private ObservableScrollView scrollview_layout;
	private ImageView btn_search, btn_map;
	private LinearLayout linea_daohang_title;
	private HorizontalScrollView horizontal_Scroll1;
	private View mPlaceholder;
	private MyWebView webView_ztjs_info;
	private int ztid = 0, cityId = 0;
	/**
	 * Stays true while the activity is alive; MyHandler drops every message once onDestroy sets it
	 * to false.
	 */
	private boolean exit = true;
	private SocketManager2 manager;
	/**
	 * Positions matter: setting() uses module numbers 1 to 9 as indexes into this ten-entry array,
	 * then replaces it with the filtered tab names before initialize inflates the strip.
	 */
	String[] titles = new String[] { "专题介绍", "专题动态", "活动报名", "专题图集",
			"专题视频", "专题没有商品展示", "赞助商", "分贴互动", "网友留言", "自定模块" };
	ArrayList<String> strtitles = new ArrayList<String>();
	/**
	 * One inflated tab view per entry of titles, at the same index, so a tab's position is also
	 * its title index.
	 */
	ArrayList<LinearLayout> list = new ArrayList<LinearLayout>();
	/**
	 * Per-module open flags from the server's "|"-separated string, indexed by module number.
	 */
	String[] stropens;
	JsonSpeciaDeta entity = null;
	private LinearLayout load_layout_house, news_ll_fault_house,
			specia_zthd_djly, specia_zthd_wybm;
	private DisplayImageOptions options;
	private RelativeLayout specia_zthd_toubutj_lin;
	private ImageView specia_zthd_toubutj;
	private TextView specia_zthd_title;

	/**
	 * Created at field init so it exists before init passes it to SocketManager2, which posts
	 * replies through it.
	 */
	private MyHandler handler = new MyHandler(this);

	/**
	 * Static and holding only a weak reference, so messages still queued cannot keep a finished
	 * activity in memory.
	 */
	private static class MyHandler extends Handler {
		WeakReference<SpeciaZtActivity> ref;

		public MyHandler(SpeciaZtActivity activity) {
			ref = new WeakReference<SpeciaZtActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SpeciaZtActivity activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					// -1 means the network is off and -2 means the connection failed; both show
					// the retry view. 0 carries the reply JSON in msg.obj, and any other what
					// value is ignored.
					switch (msg.what) {
					case -1:
						Toast.makeText(activity,
								activity.getString(R.string.net_not_open),
								Toast.LENGTH_SHORT).show();
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						break;
					case -2:
						Toast.makeText(activity,
								activity.getString(R.string.connect_fail),
								Toast.LENGTH_SHORT).show();
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						break;
					case 0:
						String result = (String) msg.obj;
						activity.setparJson(result);
						break;
					}
				}
			}
		}
	}

	ShareDialogTool shareTool;

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Clears queued replies so none reach setparJson after the views are gone.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_zt_info);
		shareTool = new ShareDialogTool(this, this, 249, 0);
		exit = true;
		options = ImageLoaderTools.getImageLoaderOptions().build();
		// init must run before post, because it creates manager and reads ztid and cityId, which
		// creatParams uses.
		init();
		post();
		// Second request, tagged -10, reports a page visit through TongjiTool; MyHandler has no
		// case for -10.
		manager.request(
				TongjiTool.Times(this, 1, TongjiTool.bbsHuodong, ztid), -10);
	}

	private void init() {
		exit = true;
		cityId = new PublicUtils(this).getCityId();
		manager = new SocketManager2(handler);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		tv_title.setText("专题活动");
		btn_search.setBackgroundResource(R.drawable.btn_edit);
		btn_search.setVisibility(View.GONE);
		btn_map = (ImageView) findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);

		linea_daohang_title = (LinearLayout) findViewById(R.id.linea_daohang_title);
		horizontal_Scroll1 = (HorizontalScrollView) findViewById(R.id.horizontal_Scroll1);
		mPlaceholder = findViewById(R.id.placeholder);
		scrollview_layout = (ObservableScrollView) findViewById(R.id.scrollview_layout);
		specia_zthd_djly = (LinearLayout) findViewById(R.id.specia_zthd_djly);
		specia_zthd_wybm = (LinearLayout) findViewById(R.id.specia_zthd_wybm);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		specia_zthd_toubutj_lin = (RelativeLayout) findViewById(R.id.specia_zthd_toubutj_lin);
		specia_zthd_toubutj = (ImageView) findViewById(R.id.specia_zthd_toubutj);
		specia_zthd_title = (TextView) findViewById(R.id.specia_zthd_title);
		webView_ztjs_info = (MyWebView) findViewById(R.id.webView_ztjs_info);

		Intent intent = getIntent();
		if (intent != null) {
			// Stays 0 when the extra is absent, and that 0 is then sent as the topic ID.
			ztid = intent.getIntExtra(SPECIAZT, 0);
		}
		tv_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_map.setOnClickListener(this);

		specia_zthd_djly.setOnClickListener(this);
		specia_zthd_wybm.setOnClickListener(this);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);

	}

	/**
	 * Assumes entity holds a code-1000 reply and that setting() has already replaced titles with
	 * the filtered list.
	 */
	private void initialize() {

		// The banner row is only shown when the server supplies a phone banner image.
		if (!Utils.isNullOrEmpty(entity.getServerInfo().getInfo()
				.getPhoneBanner())) {
			specia_zthd_toubutj_lin.setVisibility(View.VISIBLE);
			specia_zthd_title.setText(entity.getServerInfo().getInfo()
					.getOtitle());
			ImageLoaderTools.loadCommenImage(entity.getServerInfo().getInfo()
					.getPhoneBanner(), specia_zthd_toubutj, options);
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < titles.length; i++) {
			View view = inflater.inflate(R.layout.classify_titles_item, null);
			TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			textView1.setText(titles[i]);
			// The first tab starts out highlighted, matching the introduction content that the
			// WebView shows.
			if (i==0) {
				TextView textView2 = (TextView) view.findViewById(R.id.textView2);
				textView1.setTextColor(getResources().getColor(R.color.red_text));
				textView2.setBackgroundColor(getResources().getColor(
						R.color.red_text));
			}
			list.add((LinearLayout) view);
			linea_daohang_title.addView(view);
		}
		webView_ztjs_info.getSettings().setJavaScriptEnabled(true);
		// Exposes this activity to page scripts as "injs", so the @JavascriptInterface methods
		// below can be called from the HTML.
		webView_ztjs_info.addJavascriptInterface(this, "injs");
		webView_ztjs_info.setBackgroundColor(0x000000);
		webView_ztjs_info.loadDataWithBaseURL(null, entity.getServerInfo()
				.getHtml(), "text/html", "utf-8", null);

		webView_ztjs_info.getSettings().setBlockNetworkImage(false);
		webView_ztjs_info.setHorizontalScrollBarEnabled(false);
		webView_ztjs_info.setVerticalScrollBarEnabled(true);
		settingk();
	}

	private void settingk() {
		scrollview_layout.setCallbacks(this);
		// Re-runs onScrollChanged after every layout pass, so the sticky bar is placed correctly
		// even before any scroll happens.
		scrollview_layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						onScrollChanged(scrollview_layout.getScrollY());

					}
				});
		scrollview_layout.scrollTo(0, 0);
		scrollview_layout.smoothScrollTo(0, 0);
	}

	private void setting() {

		// The pipe is escaped because split takes a regex.
		stropens = entity.getServerInfo().getInfo().getOpen().split("\\|");
		// The introduction is always tab 0, which SetTitlesdao relies on when it resets the
		// selection.
		strtitles.add("专题介绍");
		for (int i = 0; i < entity.getServerInfo().getInfo().getMsort().size(); i++) {
			int getI = entity.getServerInfo().getInfo()
					.getMsort().get(i).getI();
			// Module 0 is the introduction, already added above.
			if (getI != 0) {
				// indexes above 9 refer to custom modules in ZtAttr
				if (getI > 9) {
					// Example: module 12 reads ZtAttr entry 2, and that entry is skipped when its
					// TypeID is 1.
					if (entity.getServerInfo().getInfo()
							.getZtAttr().get(getI - 10).getTypeID() != 1) {
						strtitles.add(entity.getServerInfo()
								.getInfo().getZtAttr().get(getI - 10)
								.getModuleName());
					}
				} else {
					if (stropens[getI].equals("1")) {
						// Only modules 1, 3, 7 and 8 get a tab, even when other open flags are
						// "1". Example: msort 0,3,1,11 with flags 3 and 1 open gives 专题介绍, 活动报名,
						// 专题动态, then ZtAttr[1]'s name.
						if (getI == 1 || getI == 3 || getI == 7 || getI == 8) {
							try {
								strtitles.add(titles[getI]);
							}catch (Exception e){

							}
						}
					}
				}
			}
		}

		// From here on, titles holds only the kept tab names, so tab indexes and name searches use
		// this filtered order.
		titles = new String[strtitles.size()];
		for (int i = 0; i < strtitles.size(); i++) {
			titles[i] = strtitles.get(i);
		}
	}

	private void monitor() {
		for (int i = 0; i < list.size(); i++) {
			// A final copy of i is captured so that each listener reports its own tab index.
			final int post = i;
			list.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SetTitlesdao(post);
				}
			});
		}

	}

	private void post() {
		manager.request(creatParams(), 0);
	}

	/**
	 * Builds the request for the topic info: siteID and ID in JSON, wrapped by
	 * Parameter.createParam under the socket method name.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("ID", ztid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetBBSzthdInfo", jo);
		return params;
	}

	@SuppressLint("NewApi")
	private void SetTitlesdao(int post) {
		for (int i = 0; i < list.size(); i++) {
			// Each tab layout is expected to hold the label at child 0 and the underline at child
			// 1.
			TextView textView1 = (TextView) list.get(i).getChildAt(0);
			TextView textView2 = (TextView) list.get(i).getChildAt(1);
			if (post != i) {
				textView1.setTextColor(getResources().getColor(
						R.drawable.btn_atten));
				textView2.setBackgroundColor(getResources().getColor(
						R.color.white_message));
			} else {

				if (CcooApp.sdkflag) {
					// Scrolls the strip so the chosen tab sits 4 px from its left edge. It runs
					// only when CcooApp.sdkflag is set, because getX is a newer-API call, as the
					// NewApi suppression marks.
					horizontal_Scroll1.smoothScrollTo(
							(int) list.get(i).getX() - 4, 0);
				}
				textView1.setTextColor(getResources().getColor(
						R.color.red_text));
				textView2.setBackgroundColor(getResources().getColor(
						R.color.red_text));
			}
		}
		if (!titles[post].equals("专题介绍")) {
			Intent intent = new Intent(this, SpeciaZthdActivity.class);
			// The next screen gets the filtered titles and the chosen index, so both screens use
			// the same tab order.
			intent.putExtra("titlea", titles);
			intent.putExtra("titleaint", post);
			intent.putExtra(SPECIAZT, ztid);
			intent.putExtra("biaotis", entity.getServerInfo().getInfo()
					.getOtitle());
			intent.putExtra("images", entity.getServerInfo().getInfo()
					.getPhoneBanner());
			Bundle bundle = new Bundle();
			// The ZtAttr list is cast to Serializable to fit in the bundle, which requires the
			// list's runtime type to be serializable.
			bundle.putSerializable("titlea1", (Serializable) entity
					.getServerInfo().getInfo().getZtAttr());
			intent.putExtras(bundle);

			startActivity(intent);
			SetTitlesdao(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry: shows the loader again and resends the same info request.
		case R.id.news_ll_fault_house:
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			manager.request(creatParams(), 0);
			break;
		case R.id.specia_zthd_djly:
			// The message tab is found by name because its position depends on the server's module
			// order; if it is absent, nothing happens.
			for (int i = 0; i < titles.length; i++) {
				if (titles[i].equals("网友留言")) {
					SetTitlesdao(i);
					break;
				}
			}
			break;
		case R.id.specia_zthd_wybm:

			Intent intent = new Intent(this, SpeciaApplyActivity.class);
			startActivity(intent);

			break;
		case R.id.btn_search:
			Intent mreleamainIntent = new Intent(SpeciaZtActivity.this,
					ReleasemainActivity.class);
			mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
			startActivity(mreleamainIntent);
			break;
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_map:
			// Sharing does nothing until a successful reply has been parsed.
			if (entity == null || entity.getMessageList().getCode() != 1000) {
				break;
			}
			final String sharetitle = entity.getServerInfo().getInfo()
					.getOtitle();
			// The share link is built from the current city's host and the topic id.
			final String shareurl = "http://"
					+ new PublicUtils(getApplicationContext()).getCityUrl()
					+ "/bbs/ztshow.aspx?id=" + ztid;

			final String shareimgurl = entity.getServerInfo().getInfo()
					.getPhoneBanner();
			final String sharecon = entity.getServerInfo().getInfo()
					.getOtitle();
			shareTool.show(sharetitle, shareurl, shareimgurl, sharecon);

			break;
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onScrollChanged(int scrollY) {
		if (CcooApp.sdkflag) {
			((LinearLayout) findViewById(R.id.rela_sticky)).setTranslationY(Math
					.max(mPlaceholder.getTop(), scrollY));
		}
	}

	@Override
	public void onUp() {

	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent() {

	}

	/**
	 * A null string, an unparsable reply or a code other than 1000 each hide the loader, show the
	 * retry view and show a toast.
	 */
	private void setparJson(String strjson) {
		if (strjson != null) {
			entity = JsonMySpecia.result(strjson, JsonSpeciaDeta.class);
			if (entity != null) {
				if (entity.getMessageList().getCode() == 1000) {
					// Order matters: setting filters titles before initialize inflates tabs from
					// it, monitor needs list filled by initialize, and setload then hides the
					// loader.
					setting();
					initialize();
					monitor();
					setload();
				} else {
					load_layout_house.setVisibility(View.GONE);
					news_ll_fault_house.setVisibility(View.VISIBLE);
					Toast.makeText(this, "数据请求失败", Toast.LENGTH_LONG).show();
				}
			} else {
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
				Toast.makeText(this, "数据请求失败", Toast.LENGTH_LONG).show();
			}
		} else {
			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
			Toast.makeText(this, "数据请求失败", Toast.LENGTH_LONG).show();
		}
	}

	private void setload() {
		load_layout_house.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	@JavascriptInterface
	public void runOnAndroidSeeMore(final String ModuleName) {
		// WebView runs bridge calls on its own thread, so the tab switch is posted to the main
		// thread before touching views.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Matches the module name sent by the page against the filtered titles; an unknown
				// name does nothing.
				for (int i = 0; i < titles.length; i++) {
					if (titles[i].equals(ModuleName)) {
						SetTitlesdao(i);
						break;
					}
				}
			}
		});

	}

	@Override
	@JavascriptInterface
	public void runOnAndroidBbsInfo(int TopicID) {
		Intent intent = new Intent(this, BbsTieInformation.class);
		intent.putExtra("id", TopicID);
		startActivity(intent);
	}

	@Override
	@JavascriptInterface
	public void runOnAndroidTjInfo(int position, String ModuleName, int mId) {
		Intent intent = new Intent(this, BbsPhotoShowActivity.class);
		intent.putExtra("num", position);
		// mId 0 opens the topic's own gallery; any other value opens that custom module's photo
		// list.
		if (mId == 0) {
			intent.putExtra("title", "专题图集");
			intent.putExtra("creatmore", creatmore1());
		} else {
			intent.putExtra("title", ModuleName);
			intent.putExtra("creatmore", creatmore2(mId));
		}
		startActivity(intent);
	}

	@Override
	@JavascriptInterface
	public void runOnAndroidMyPage(int userId) {
		Intent intent = new Intent(this, MyPageMainActivity.class);
		intent.putExtra("UID", userId);
		startActivity(intent);

	}

	/**
	 * Builds the request string that the photo screen sends for the topic gallery; the city id is
	 * read again here rather than taken from cityId.
	 */
	private String creatmore1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID",
					new PublicUtils(getApplicationContext()).getCityId());
			jo.put("ID", ztid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_GetBBSzthdPictureList", jo);
		return params;
	}

	/**
	 * Same request as the gallery one, plus mID to select the custom module's photos.
	 */
	private String creatmore2(int mid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID",
					new PublicUtils(getApplicationContext()).getCityId());
			jo.put("ID", ztid);
			jo.put("mID", mid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_GetBBSzthdCustoMizedPhotoList", jo);
		return params;
	}
}
