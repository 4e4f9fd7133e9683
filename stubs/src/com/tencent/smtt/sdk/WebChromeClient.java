/* Stand-in for the Tencent X5 web view (a renderer): page title and progress callbacks, handed on
 * from android.webkit by com.tencent.smtt.sdk.WebView. */
package com.tencent.smtt.sdk;

public class WebChromeClient {

	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}
}
