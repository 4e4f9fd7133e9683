/*
 * Hosts a WebView page inside a fragment, with toolbar buttons for back, forward, refresh and
 * sharing. onCreateView binds the views, hides the title and bottom bars, enables JavaScript and
 * DOM storage, and sends every toolbar click to onClick. The WebViewClient intercepts each link:
 * phone and SMS links go to the dialer or SMS app, and other links load in the same WebView.
 * isFinish is cleared when a link is followed and set when a page finishes, and it gates the share
 * button. The WebChromeClient drives the progress bar and stores each page title in shareTitle for
 * the share dialog.
 */
package com.zalteno.ccoocity.ui.find;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.tools.Phosms;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.R;

/**
 * 基础 webview界面 可以放在fragment中显示
 * 需要显示自己的控件，在oncreateview后面在编写即可
 */
public class BaseWebFragment extends Fragment implements View.OnClickListener {

	// 定义控件
	protected WebView webView;
	/**
	 * Protected so subclasses can show, hide or rewire these views after onCreateView.
	 */
	protected ImageView iv_back, iv_forward, iv_adddesk, iv_home, iv_refresh,
			btn_back, btn_edit, btn_more;
	protected TextView tv_title, tv_fault, btn_fault;
	protected RelativeLayout rl_fault, rlaytitle;
	private Animation anim;
	protected ProgressBar progressBar;
	protected LinearLayout ll_loading, ll_fault;
	protected RelativeLayout bottomLayout;
	/**
	 * The last URL followed from a link, set in shouldOverrideUrlLoading.
	 */
	protected String url;
	protected String numUrl;
	/**
	 * False from a link click until onPageFinished; btn_more opens the share dialog only while
	 * this is true.
	 */
	protected boolean isFinish = false;
	private ShareDialogTool shareTool;
	// 分享列表必传参数
	protected String shareTitle = "";
	protected String shareUrl = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_web, null);
		// 绑定控件
		rlaytitle = (RelativeLayout) view.findViewById(R.id.titlebar);
		bottomLayout = (RelativeLayout) view.findViewById(R.id.ll_bottom);
		bottomLayout.setVisibility(View.GONE);
		rlaytitle.setVisibility(View.GONE);
		webView = (WebView) view.findViewById(R.id.webview);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		iv_forward = (ImageView) view.findViewById(R.id.iv_forward);
		iv_adddesk = (ImageView) view.findViewById(R.id.iv_adddesk);
		iv_home = (ImageView) view.findViewById(R.id.iv_home);
		iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
		btn_back = (ImageView) view.findViewById(R.id.btn_back);
		btn_edit = (ImageView) view.findViewById(R.id.btn_edit);
		btn_more = (ImageView) view.findViewById(R.id.btn_more);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		rl_fault = (RelativeLayout) view.findViewById(R.id.rl_fault);
		tv_fault = (TextView) view.findViewById(R.id.tv_fault);
		btn_fault = (TextView) view.findViewById(R.id.btn_city);
		progressBar = (ProgressBar) view.findViewById(R.id.probar);
		ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
		ll_fault = (LinearLayout) view.findViewById(R.id.ll_fault);
		shareTool = new ShareDialogTool(getActivity(), getActivity(), 248,
				0);
		btn_edit.setVisibility(View.GONE);
		iv_adddesk.setVisibility(View.GONE);
		// 设置webview属性
		WebSettings setting = webView.getSettings();
		setting.setDomStorageEnabled(true);
		// Wide viewport lets pages size themselves from their viewport meta tag instead of a fixed
		// default width.
		setting.setUseWideViewPort(true);
		setting.setJavaScriptEnabled(true);
		// 设置点击事件
		iv_back.setOnClickListener(this);
		iv_forward.setOnClickListener(this);
		iv_adddesk.setOnClickListener(this);
		iv_home.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_fault.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		btn_more.setOnClickListener(this);
		// 加载动画
		anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.btn_refresh);
		// 设置loadurl时的方法
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// The URL is stored and isFinish cleared before dispatching, so sharing stays
				// blocked until the next page finishes.
				BaseWebFragment.this.url = url;
				isFinish = false;
				Log.i("链接地址", shareUrl);
				Intent intent = new Intent();
				// A null result means an ordinary link; otherwise the contact type picks the
				// dialer or the SMS app.
				Phosms.Contact contact = Phosms.parse(url);
				if (contact != null) {
					switch (contact) {
					case PHONE:
						String phone = contact.getContent();
						// ACTION_DIAL only opens the dialer with the number filled in; it places
						// no call itself.
						intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
								+ phone));
						startActivity(intent);
						break;
					case SMS:
						String sms = contact.getContent();
						intent = new Intent(Intent.ACTION_SENDTO, Uri
								.parse("smsto:" + sms));
						startActivity(intent);
						break;
					// Any other contact type is neither loaded nor opened.
					default:
						break;
					}
				} else {
					view.loadUrl(url);
				}
				// Returning true stops the WebView's own load; ordinary links are loaded through
				// the explicit loadUrl above.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Cancelling the handler aborts loading of a page whose certificate failed,
				// leaving the previous content.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				isFinish = true;
				super.onPageFinished(view, url);
				Log.i("情况", shareUrl + "++++" + shareTitle);

			}

		});
		// 设置页面加载进度
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides and the refresh animation stops; any lower value keeps the
				// bar visible and updates it.
				if (newProgress == 100) {
					anim.cancel();
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Overwritten by each new page title, so sharing always uses the latest page's
				// title.
				shareTitle = title;
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// With no history nothing happens; the fragment is not closed.
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.iv_forward:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.iv_refresh:
			v.startAnimation(anim);
			webView.reload();
			break;
		// Behaves the same as iv_back.
		case R.id.btn_back:
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.btn_more:

			// Shares the current shareTitle and shareUrl with two empty extra arguments. Before
			// the page finishes, only a toast asking the user to wait is shown.
			if (isFinish) {
				Log.i("地址", shareUrl);
				shareTool.show(shareTitle, shareUrl, "", "");
			} else {
				Toast.makeText(getActivity(), "未加载完成 请稍后", Toast.LENGTH_LONG)
						.show();
			}
			break;
		// The other registered views, such as iv_home, iv_adddesk, btn_fault and btn_edit, land
		// here and do nothing.
		default:
			break;
		}
	}
}
