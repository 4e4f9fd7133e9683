package com.zalteno.ccoocity.ui.huodong;

import android.os.Bundle;

import com.zalteno.ccoocity.ui.find.ActivityWebActivity;

/**
 * 城市币抽奖
 * 
 * Opened (logged in) from the "my" pages, the mall and the coin page with no extras. The
 * lottery is a page of the city site's activity section, shown with the user's login cookies
 * like the other activity pages. The page path is assumed (no caller names it).
 */
public class HuodongCjActivity extends ActivityWebActivity {

	private static final String PATH = "hd/choujiang.aspx";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().getStringExtra("name") == null) {
			getIntent().putExtra("name", "城市币抽奖");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getPageUrl() {
		return urlApp + "/" + PATH;
	}
}
