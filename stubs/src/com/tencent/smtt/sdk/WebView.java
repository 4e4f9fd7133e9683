/* Stand-in for the Tencent X5 web view (a renderer): it is an android.webkit.WebView, and its own
 * WebViewClient and WebChromeClient are wrapped into android.webkit ones that forward the
 * callbacks. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * In this stub it is an android.webkit.WebView itself, unlike the X5 SDK, whose WebView is a
 * FrameLayout holding the system or X5 core view.
 */
public class WebView extends android.webkit.WebView {

	private WebViewClient x5Client;
	private WebChromeClient x5ChromeClient;

	public WebView(Context context) {
		super(context);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebViewClient getX5WebViewClient() {
		return x5Client;
	}

	public WebChromeClient getX5WebChromeClient() {
		return x5ChromeClient;
	}

	public void setWebViewClient(final WebViewClient client) {
		x5Client = client;
		if (client == null) {
			super.setWebViewClient(new android.webkit.WebViewClient());
			return;
		}
		// Only these six callbacks are forwarded; others such as onLoadResource never reach the X5
		// client here.
		super.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				client.onPageStarted(WebView.this, url, favicon);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
					String failingUrl) {
				client.onReceivedError(WebView.this, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler,
					final android.net.http.SslError error) {
				client.onReceivedSslError(WebView.this,
						new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
							@Override
							public void proceed() {
								handler.proceed();
							}

							@Override
							public void cancel() {
								handler.cancel();
							}
						}, new com.tencent.smtt.export.external.interfaces.SslError() {
							@Override
							public int getPrimaryError() {
								return error.getPrimaryError();
							}

							@Override
							public String getUrl() {
								return error.getUrl();
							}
						});
			}

			@Override
			public void onReceivedHttpAuthRequest(android.webkit.WebView view,
					final android.webkit.HttpAuthHandler handler, String host, String realm) {
				client.onReceivedHttpAuthRequest(WebView.this,
						new com.tencent.smtt.export.external.interfaces.HttpAuthHandler() {
							@Override
							public boolean useHttpAuthUsernamePassword() {
								return handler.useHttpAuthUsernamePassword();
							}

							@Override
							public void proceed(String username, String password) {
								handler.proceed(username, password);
							}

							@Override
							public void cancel() {
								handler.cancel();
							}
						}, host, realm);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		x5ChromeClient = client;
		if (client == null) {
			super.setWebChromeClient(null);
			return;
		}
		// Only progress and title are forwarded; other X5 chrome callbacks never fire here.
		super.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}

			@Override
			public void onReceivedTitle(android.webkit.WebView view, String title) {
				client.onReceivedTitle(WebView.this, title);
			}
		});
	}
}
