package com.zalteno.ccoocity.widget.x5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view of the app's web pages, set up for them: JavaScript (the pages call back
 * through javascript: URLs), DOM storage and pages fitted to the screen width.
 */
public class X5WebView extends WebView {

	public X5WebView(Context context) {
		super(context);
		initWebViewSettings();
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebViewSettings();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViewSettings() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}
}
