package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;

/**
 * 网页(广告、导航、个人中心等的链接)
 * 
 * Extras: "url" the page (full address), "name" the title, "first" set when the splash ad
 * opened it: the splash has finished, so closing the page opens the home screen. The city and,
 * when logged in, the user go to the page as cookies (as AppWebActivity sets them).
 */
public class AppWebActivity2 extends BaseWebActivity {

	private boolean first;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iv_adddesk.setVisibility(View.GONE);
		first = getIntent().getStringExtra("first") != null;
		String name = getIntent().getStringExtra("name");
		if (name != null) {
			titleStr = name;
			tv_title.setText(utils.getTextSplit(name, 4, 6, 8, "..."));
		}
		url = getPageUrl();
		if (url == null) {
			url = "";
		}
		refreshUrl = url;
		shareUrl = url;
		AppWebActivity.synCookiesCity(this, url, utils.getCityId());
		AppWebActivity.setHeaderCookies(this, url);
		if (utils.isLogin()) {
			AppWebActivity.setLoginCookies(this, url, utils);
		}
		webView.loadUrl(url);
	}

	/**
	 * 要打开的地址
	 */
	protected String getPageUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	public void finish() {
		if (first) {
			Intent intent = new Intent(this, MainCcooActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		super.finish();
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
}
