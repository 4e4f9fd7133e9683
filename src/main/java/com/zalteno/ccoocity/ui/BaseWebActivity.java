/*
 * Shows web pages in an X5 WebView with a title bar, bottom navigation buttons, a progress bar and
 * a "more" popup that offers home, reload and share. onCreate binds the views and installs the
 * WebViewClient and WebChromeClient. These clients keep the title, progress bar, share fields and
 * the isFinish flag up to date, and isFinish decides whether the popup may open. Methods marked
 * @JavascriptInterface let page script start sharing, reloads, toasts, dialogs, date picking,
 * location and image choosing; answers go back by loading "javascript:" URLs into the same
 * WebView. A static Handler, reachable through getHandler, lets other code ask the page to run
 * share(0..2) until onDestroy clears it.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalteno.ccoocity.tools.Phosms;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.LogUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyDatePicker;
import com.zalteno.ccoocity.widget.x5.X5WebView;
import com.zalteno.wzxing.CaptureActivity;

public class BaseWebActivity extends BaseOldActivity
{
	/**
	 * Set true in onPageFinished and false each time shouldOverrideUrlLoading starts a navigation;
	 * the more button opens the popup only while it is true.
	 */
	protected boolean isFinish = false;
	/**
	 * The four share fields are filled from the page title, the overridden URL or onShare, and are
	 * passed to shareTool.show as title, url, pic, desc.
	 */
	protected String shareTitle = "";
	protected String shareUrl = "";
	protected String shareDesc = "";
	protected String sharePic = "";
	private ShareDialogTool shareTool;
	/**
	 * Replaced by a new window on each showPop call; the popup's item listeners dismiss whichever
	 * instance is current.
	 */
	private PopupWindow topPopupWindow;

	/**
	 * Static, so only one activity's handler is kept: a newer onCreate replaces it, and any
	 * instance's onDestroy sets it to null.
	 */
	private static Handler mHandler = null;

	/**
	 * Returns null before onCreate has run and after onDestroy, so callers must check before
	 * sending.
	 */
	public static Handler getHandler()
	{
		return mHandler;
	}

	private void initHandler()
	{
		// Built on the main thread inside onCreate, so the page's share function is always called
		// on the UI thread where the WebView must be touched.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Message what values 0, 1 and 2 pass the same number to the page's share
				// function; any other value is ignored.
				switch (msg.what)
				{
					case 0:
						webView.loadUrl("javascript:share(0);");
						break;
					case 1:
						webView.loadUrl("javascript:share(1);");
						break;
					case 2:
						webView.loadUrl("javascript:share(2);");
						break;
				}
			}
		};
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initHandler();
		setContentView(R.layout.activity_web);
		rlaytitle = (RelativeLayout) findViewById(R.id.titlebar);
		webView = (X5WebView) findViewById(R.id.webview);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_forward = (ImageView) findViewById(R.id.iv_forward);
		iv_adddesk = (ImageView) findViewById(R.id.iv_adddesk);
		iv_home = (ImageView) findViewById(R.id.iv_home);
		iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		close_view = findViewById(R.id.close_view);
		btn_edit = (ImageView) findViewById(R.id.btn_edit);
		btn_more = (ImageView) findViewById(R.id.btn_more);
		btn_more.setBackgroundResource(R.drawable.pointpop_select);
		btn_more.setVisibility(View.VISIBLE);//显示更多按钮
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_fault = (RelativeLayout) findViewById(R.id.rl_fault);//联网失败布局
		tv_fault = (TextView) findViewById(R.id.tv_fault);
		btn_fault = (TextView) findViewById(R.id.btn_city);
		progressBar = (ProgressBar) findViewById(R.id.probar);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_fault = (LinearLayout) findViewById(R.id.ll_fault);
		// The share dialog is created once here and reused by the popup and by onShare.
		shareTool = new ShareDialogTool(this, this, 248, 0);// 初始化分享dialog
		btn_edit.setVisibility(View.GONE);
		//底部按钮
		iv_adddesk.setVisibility(View.GONE);
		//底部按钮绑定click事件
		iv_back.setOnClickListener(this);
		iv_forward.setOnClickListener(this);
		iv_adddesk.setOnClickListener(this);
		iv_home.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		close_view.setOnClickListener(this);
		btn_fault.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		btn_more.setOnClickListener(this);
		//导入动画效果
		anim = AnimationUtils.loadAnimation(this, R.anim.btn_refresh);
		// The clients are installed last, after every view is bound, because their callbacks read
		// tv_title, progressBar and anim.
		webView.setWebViewClient(client);
		webView.setWebChromeClient(chromeClient);
	}

	protected ImageView btn_back, iv_back, iv_forward, iv_adddesk, iv_home, iv_refresh, btn_edit, btn_more;
	protected TextView tv_title, tv_fault, btn_fault;
	protected RelativeLayout rl_fault, rlaytitle;
	protected LinearLayout ll_fault, ll_loading;
	private View close_view;
	protected X5WebView webView;
	protected ProgressBar progressBar;
	/**
	 * url holds the last URL passed to shouldOverrideUrlLoading.
	 */
	protected String url, numUrl;
	protected Animation anim;

	@Override protected void onStop()
	{
		super.onStop();
		// Clearing history here means that after coming back to this screen the back button
		// finishes the activity instead of stepping through earlier pages.
		webView.clearHistory();
	}

	@Override protected void onDestroy()
	{
		// Pending share messages are dropped before the WebView is destroyed so none of them runs
		// against a dead view.
		if (mHandler != null)
		{
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
		if (webView != null)
		{
			webView.removeAllViews();
			webView.destroy();
		}
	}

	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back:
			case R.id.btn_back:
				// Both back buttons go back in the page history and only finish the activity when
				// there is nothing to go back to.
				if (webView.canGoBack())
				{
					webView.goBack();
				}
				else
				{
					finish();
				}
				break;
			case R.id.iv_forward:
				if (webView.canGoForward())
				{
					webView.goForward();
				}
				break;
			case R.id.iv_home:
				finish();
				break;
			case R.id.iv_refresh:
				// The icon spins while the page reloads; onProgressChanged stops it.
				v.startAnimation(anim);
				webView.reload();
				break;
			case R.id.close_view:
				finish();
				break;
			case R.id.btn_edit:
				break;
			case R.id.btn_more:
				// Before onPageFinished the share fields may still belong to the previous page, so
				// the popup is refused and a short toast is shown instead.
				if (isFinish)
					showPop();
				else
					Toast.makeText(this, "未加载完成 请稍后", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	/**
	 * The hardware back key behaves like the on-screen back button; false is returned for every
	 * key, so no key is marked as consumed.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (webView.canGoBack())
			{
				webView.goBack();
			}
			else
			{
				finish();
			}
		}
		return false;
	}

	/**
	 * The page that refresh() loads; it is empty unless a subclass sets it.
	 */
	protected String refreshUrl = "";

	/** 弹框 */
	private void showPop()
	{
		// A new popup is inflated on each call and shown under the more button, 140 dp wide.
		View view = LayoutInflater.from(this).inflate(R.layout.web_pop, null);
		View home_layout = view.findViewById(R.id.home_layout);
		View refresh_layout = view.findViewById(R.id.refresh_layout);
		View share_layout = view.findViewById(R.id.share_layout);
		home_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				topPopupWindow.dismiss();
				Intent maiIntent = new Intent(BaseWebActivity.this, MainCcooActivity.class);
				// CLEAR_TOP brings an existing main activity to the front and removes the
				// activities above it; this activity then finishes too.
				maiIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(maiIntent);
				finish();
			}
		});
		refresh_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				webView.reload();
				topPopupWindow.dismiss();
			}
		});
		share_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				if (shareUrl.startsWith("http://http://"))    //处理http://http://分享问题
				{
					shareUrl = shareUrl.replaceFirst("http://http://", "http://");
				}
				shareTool.show(shareTitle, shareUrl, sharePic, shareDesc);
				topPopupWindow.dismiss();
			}
		});
		topPopupWindow = new PopupWindow(view, new PublicUtils(this).dip2px(140), LayoutParams.WRAP_CONTENT, true);

		topPopupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup dismiss it.
		topPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		topPopupWindow.setFocusable(true);
		topPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override public void onDismiss()
			{
			}
		});
		if (!topPopupWindow.isShowing())
		{
			topPopupWindow.showAsDropDown(btn_more, 0, 1);
		}
		else
		{
			topPopupWindow.dismiss();
		}
	}

	private WebChromeClient chromeClient = new WebChromeClient()
	{
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Every received title becomes shareTitle until a later onShare call replaces it.
			shareTitle = title;
			// The title bar is set on the first received title, or whenever it is empty; after
			// that isFirstShowTitle stays true and later titles only change shareTitle.
			if (!isFirstShowTitle || tv_title.getText().toString().equals("")) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tv_title.setText(new PublicUtils(BaseWebActivity.this).getTextSplit(title, 4, 6, 8,
								"..."));
					}
				});

				isFirstShowTitle = true;
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the refresh animation stops and the bar hides; any lower value shows the bar
			// again.
			if (newProgress == 100) {
				anim.cancel();
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}

			progressBar.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

	};

	/**
	 * error404Html is loaded for code 404; errorHtml is the base URL of the generated error page,
	 * so its relative images/error-bg.jpg loads from the assets html folder.
	 */
	private String error404Html = "file:///android_asset/html/404.html";
	private String errorHtml = "file:///android_asset/html/";

	private WebViewClient client = new WebViewClient()
	{
		@Override
		public void onReceivedError(WebView webView, int errorCode, String description,
									String failingUrl) {
			super.onReceivedError(webView, errorCode, description, failingUrl);
			// Code 200 is ignored; any code other than 200 or 404 gets the inline page from
			// getErrorHtml with that code.
			if (errorCode == 200) {
			} else if (errorCode == 404) {
				webView.loadUrl(error404Html);
			} else {
				webView.loadDataWithBaseURL(errorHtml, getErrorHtml(errorCode),
						"text/html", "utf-8", null);
			}
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			isFinish = true;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// titleStr is shown only if no page title has arrived before the page finished
					// loading.
					if (!isFirstShowTitle) {
						tv_title.setText(new PublicUtils(BaseWebActivity.this).getTextSplit(
								titleStr, 4, 6, 8, "..."));
					}
				}
			});

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent = null;
			try {
				BaseWebActivity.this.url = url;
				isFinish = false;
				shareUrl = "http://" + url.replace(urlApp, urlIphone);
				intent = new Intent();
				LogUtils.showErrorLog(getClass(), "url=" + url);

				// A null result means an ordinary link, which is loaded into the view below.
				Phosms.Contact contact = Phosms.parse(url);
				if (contact != null) {
					switch (contact) {
					case PHONE:// 激活电话方法
						String phone = contact.getContent();
						intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
						startActivity(intent);
						break;
					case SMS:// 激活发送短信方法
						String sms = contact.getContent();
						intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sms));
						startActivity(intent);
						break;
					}
				} else {
					view.loadUrl(url);
				}

			} catch (Exception e) {
			}

			return true;
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			handler.useHttpAuthUsernamePassword();
		}
	};

	/**
	 * Placeholder title shown when a page finishes without a title; subclasses may replace it.
	 */
	protected String titleStr = "在加载...";
	protected boolean isFirstShowTitle = false;

	/**
	 * Values from the script replace all four share fields before the dialog opens. Bridge calls
	 * arrive off the UI thread, so the dialog is shown through runOnUiThread.
	 */
	@JavascriptInterface public void onShare(String title, String desc, String pic, String url)
	{
		Log.e("---share---", "title=" + title + "  desc=" + desc + "  pic=" + pic + "  url=" + url);
		this.shareTitle = title;
		this.shareDesc = desc;
		this.sharePic = pic;
		this.shareUrl = url;
		runOnUiThread(new Runnable()
		{
			@Override public void run()
			{
				shareTool.show(shareTitle, shareUrl, sharePic, shareDesc);
			}
		});
	}

	/**
	 * Reloads refreshUrl; the "刷新" link on the generated error page reaches this through
	 * app.refresh().
	 */
	@JavascriptInterface public void refresh()
	{
		runOnUiThread(new Runnable()
		{
			@Override public void run()
			{
				LogUtils.showErrorLog(getClass(), "---refreshUrl---" + refreshUrl);
				webView.loadUrl(refreshUrl);
			}
		});
	}

	@JavascriptInterface public void tips(final String content)
	{
		// Null or empty text shows no toast; the toast uses the application context.
		if (!TextUtils.isEmpty(content))
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					CustomToast.showToast(CcooApp.getInstance(), content);
				}
			});
		}
	}

	@JavascriptInterface public void closeWindow()
	{
		finish();
	}

	@JavascriptInterface public void scan()
	{
		Intent intent2 = new Intent(this, CaptureActivity.class);
		startActivity(intent2);
	}

	/**
	 * The user's choice goes back to the page as tankuang(1) on submit or tankuang(0) on cancel.
	 */
	@JavascriptInterface
	public void Dialog(final String msg)
	{
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				showDialogInfo(msg);
			}
		});

	}

	/**
	 * Created on the first Dialog call and reused afterwards; later calls only change its message.
	 */
	private TiebaReturnDialog mDialog;

	@JavascriptInterface
	public void getLocation()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The stored latitude, longitude and address are passed to getLocationBack as
				// quoted strings.
				webView.loadUrl("javascript:getLocationBack('" + CcooApp.lat + "', '" + CcooApp.lon + "', '" + CcooApp.address + "');");
			}
		});
	}

	/**
	 * The chosen time goes back to the page through dateCallBack.
	 */
	@JavascriptInterface public void date(final int type, final String defaulttime, final String starttime, final String endtime)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showDatePickerDialog(type, defaulttime, starttime, endtime);
			}
		});
	}

	private void showDialogInfo(String msg)
	{
		if (mDialog == null)
		{
			mDialog = new TiebaReturnDialog(this, msg);
			mDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit()
			{

				@Override
				public void onSubmit()
				{
					webView.loadUrl("javascript:tankuang(1);");
				}
			});
			mDialog.setOnReturnCancel(new TiebaReturnDialog.onReturnCancel()
			{
				@Override
				public void onCancel()
				{
					webView.loadUrl("javascript:tankuang(0);");
				}
			});
		}
		else
		{
			mDialog.setTitleMsg(msg);
		}
		if (!mDialog.isShowing())
			mDialog.show();
	}

	private MyDatePicker myDatePicker;

	private void showDatePickerDialog(int type, String defaulttime, String starttime, String endtime)
	{
		// The picker is built once, with the type from the first call and a fixed start date;
		// later calls reuse it as it is.
		if (myDatePicker == null)
		{
			myDatePicker = new MyDatePicker(BaseWebActivity.this, type, "2016-05-03");
			myDatePicker.setMyPickerListener(new MyDatePicker.MyPickerListener()
			{
				@Override
				public void callBack(String time)
				{
					webView.loadUrl("javascript:dateCallBack('" + time + "');");
				}
			});
		}
		// The isShowing checks keep a repeated call from opening the dialog a second time.
		if (!myDatePicker.isShowing())
			myDatePicker.show();
	}

	/**
	 * Both pages are the same except for the heading. With a network it shows "错误代码" and the
	 * numeric code; without one it shows the net_not_open string. The page's refresh link calls
	 * app.refresh().
	 */
	private String getErrorHtml(int code) {
		if (PublicUtils.isNetworkAvailable(this))
			return "<!DOCTYPE html><html><head lang=\"en\">"
					+ "<meta charset=\"utf-8\">"
					+ "<meta http-equiv=\"Cache-Control\" content=\"no-cache\" />"
					+ "<meta name=\"viewport\" "
					+ "content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\" />"
					+ "<meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\" />"
					+ "<meta content=\"yes\" name=\"apple-mobile-web-app-capable\" />"
					+ "<title></title><style type=\"text/css\">"
					+ "*{padding:0;margin:0;}"
					+ "html,body{height:100%;}"
					+ "body{background:#ebebeb;text-align: center;}"
					+ "section.wrap{height:100%;background:url(\"images/error-bg.jpg\") no-repeat center 100px;background-size:100%;}"
					+ "section.wrap p{font-size:16px;color:#999;}"
					+ "section.wrap p span{color:#09f;text-decoration: underline;margin:0 5px;}"
					+ "h3{padding-top:62%;margin-bottom:100px;font-size:14px;color:#999;}"
					+ "h3 em{font-style: normal;}"
					+ "@media screen and (min-width:375px) {h3{padding-top:58%;margin-bottom:120px;}}"
					+ "@media screen and (min-width:414px) {h3{padding-top:55%;margin-bottom:130px;}}"
					+ "</style><script type=\"text/javascript\">"
					+ "function refresh() {app.refresh();}"
					+ "function changeErrorCode(code) {var oo = document.getElementById('e');oo.innerText = code;}</script></head>"
					+ "<body><section class=\"wrap\">"
					+ "<h3>（错误代码: <em id=\"e\">"
					+ code
					+ "</em>）</h3>"
					+ "<p>请<span onclick=\"javascript:refresh();\">刷新</span>试试！</p>"
					+ "</section></body></html>";
		else
			return "<!DOCTYPE html><html><head lang=\"en\">"
					+ "<meta charset=\"utf-8\">"
					+ "<meta http-equiv=\"Cache-Control\" content=\"no-cache\" />"
					+ "<meta name=\"viewport\" "
					+ "content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\" />"
					+ "<meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\" />"
					+ "<meta content=\"yes\" name=\"apple-mobile-web-app-capable\" />"
					+ "<title></title><style type=\"text/css\">"
					+ "*{padding:0;margin:0;}"
					+ "html,body{height:100%;}"
					+ "body{background:#ebebeb;text-align: center;}"
					+ "section.wrap{height:100%;background:url(\"images/error-bg.jpg\") no-repeat center 100px;background-size:100%;}"
					+ "section.wrap p{font-size:16px;color:#999;}"
					+ "section.wrap p span{color:#09f;text-decoration: underline;margin:0 5px;}"
					+ "h3{padding-top:62%;margin-bottom:100px;font-size:14px;color:#999;}"
					+ "h3 em{font-style: normal;}"
					+ "@media screen and (min-width:375px) {h3{padding-top:58%;margin-bottom:120px;}}"
					+ "@media screen and (min-width:414px) {h3{padding-top:55%;margin-bottom:130px;}}"
					+ "</style><script type=\"text/javascript\">"
					+ "function refresh() {app.refresh();}"
					+ "function changeErrorCode(code) {var oo = document.getElementById('e');oo.innerText = code;}</script></head>"
					+ "<body><section class=\"wrap\">"
					+ "<h3>（<em id=\"e\">"
					+ getString(R.string.net_not_open)
					+ "</em>）</h3>"
					+ "<p>请<span onclick=\"javascript:refresh();\">刷新</span>试试！</p>"
					+ "</section></body></html>";
	}

	/**
	 * Set by chooseImage to mark that the pending image pick, request code 1000, was started by
	 * page script.
	 */
	protected boolean isJsPhotoType = false;    // 表示 是否 接受js 的选择图片接口
	/**
	 * Maximum number of images to pick, 9 by default; chooseImage replaces it with allowNum.
	 */
	protected int allowPhotosNum = 9;
	protected int type_ = 0;

	/**
	 * Stores type and allowNum and then opens ImageChoseActivity for a result with request code
	 * 1000. The extra "type" is always 1 whatever the type argument is; photoType and the count
	 * are passed through.
	 */
	@JavascriptInterface public void chooseImage(int type, int allowNum, int photoType) {
		this.isJsPhotoType = true;  // 接受js 的选择图片接口
		this.type_ = type;
		this.allowPhotosNum = allowNum;
		Intent intent2 = new Intent(this, ImageChoseActivity.class);
		intent2.putExtra("flag", false);
		intent2.putExtra("type", 1);
		intent2.putExtra("photoType", photoType);
		intent2.putExtra("number", allowPhotosNum);
		intent2.putExtra("isWebView", true);
		startActivityForResult(intent2, 1000);
	}
}
