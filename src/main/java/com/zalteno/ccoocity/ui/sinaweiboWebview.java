/*
 * Loads the web page whose address and title arrive in the intent extras, shortening the title
 * before showing it in the header.
 */
package com.zalteno.ccoocity.ui;

import android.os.Bundle;

import com.zalteno.ccoocity.util.PublicUtils;

/**
 * 新浪微博m站（本机未装微博时打开）
 */
public class sinaweiboWebview extends BaseWebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra(AtuthroityFragment.FUWUTITLE);
		url = getIntent().getStringExtra(AtuthroityFragment.FUWULIANJIE);
		// A missing title becomes "" so the split call and titleStr never get null.
		if (title == null) {
			title = "";
		}
		titleStr = title;
		tv_title.setText(new PublicUtils(this).getTextSplit(title, 4, 6, 8, "..."));
		refreshUrl = url;
		webView.loadUrl(url);
	}
}
