package com.zalteno.ccoocity.ui;

import android.os.Bundle;

import com.zalteno.ccoocity.tools.Tools;

/**
 * 网页等旧页面的基础Activity
 * 
 * Adds to BaseActivity the current city's addresses the web pages load and share:
 * urlApp "http://" + city host (Tools.getUrlApp), urlIphone the host alone, so that
 * "http://" + url.replace(urlApp, urlIphone) gives the page's share address.
 */
public class BaseOldActivity extends BaseActivity {

	protected String urlApp;
	protected String urlIphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		urlApp = Tools.getUrlApp(utils);
		urlIphone = utils.getCityUrl();
	}
}
