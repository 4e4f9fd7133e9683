/* Stand-in for the Alipay SDK's network client: only made, never used by the app. */
package com.alipay.android.app.net;

import android.content.Context;

public class HttpClient {

	public HttpClient(Context context) {
	}
}
