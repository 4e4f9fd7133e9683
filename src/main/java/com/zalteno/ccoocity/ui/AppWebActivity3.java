/*
 * Shows a group-buying page from the "url" extra under a shortened "name" title and watches
 * navigation for the payment result page. Any URL containing /tuan/payok.aspx? ends the activity.
 * With sp=wyerr_1001 it shows a payment-failed toast; otherwise it first opens SubPageActivity in
 * PAYORDERSUCCESSBALANCE mode with an empty mTicketIDList. The same check runs in both
 * shouldOverrideUrlLoading and onPageStarted.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.group.SubPageActivity;
import com.zalteno.ccoocity.util.PublicUtils;

/**
 * 团购
 */
public class AppWebActivity3 extends BaseWebActivity{
	private String url;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iv_adddesk.setVisibility(View.GONE);
		url = getIntent().getExtras().getString("url");
		Log.i("Url", url);
		title = getIntent().getExtras().getString("name");
		// titleStr keeps the full title, while tv_title shows the version shortened by
		// getTextSplit with a "..." suffix.
		titleStr=title;
		tv_title.setText(new PublicUtils(AppWebActivity3.this).getTextSplit(title, 4, 6, 8, "..."));
		webView.loadUrl(url);
		refreshUrl=url;
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("url", url+"地址");
				if(url.contains("/tuan/payok.aspx?")){
					if (url.contains("sp=wyerr_1001")) {
						Toast.makeText(AppWebActivity3.this, "付款失败", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						//跳转我的工单
						Intent intent = new Intent(AppWebActivity3.this,SubPageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("mTicketIDList", "");
						bundle.putInt("what", SubPageActivity.PAYORDERSUCCESSBALANCE);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				}
				// True only for payok URLs, so the view does not load them; all other URLs load
				// normally.
				return url.contains("/tuan/payok.aspx?");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Pages with certificate errors are cancelled rather than shown.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("结束", url+"地址");
				super.onPageFinished(view, url);
				isFinish = true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.i("开始", url+"地址");
				// The check is repeated here so that a payok URL reached without
				// shouldOverrideUrlLoading, such as one passed to loadUrl, is still handled.
				if(url.contains("/tuan/payok.aspx?")){
					if (url.contains("sp=wyerr_1001")) {
						Toast.makeText(AppWebActivity3.this, "付款失败", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						//跳转我的工单
						Intent intent = new Intent(AppWebActivity3.this,SubPageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("mTicketIDList", "");
						bundle.putInt("what", SubPageActivity.PAYORDERSUCCESSBALANCE);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
					finish();
				}
			}

		});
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
