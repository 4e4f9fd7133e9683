/*
 * onPageFinished sends its script to the WebView given to the constructor, not to the callback's
 * view, so this client belongs on that same view.
 */
package com.zalteno.ccoocity.util;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 正文WebView：页面内的链接在本WebView中打开，载入后图片按屏宽缩放
 */
public class MyWebViewClient extends WebViewClient {

	private Context context;
	private WebView webView;

	public MyWebViewClient(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells WebView that this code has handled the load, so no outside app is
		// asked to open the link.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		webView.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
				+ "for(var i=0;i<imgs.length;i++){imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}})()");
	}
}
