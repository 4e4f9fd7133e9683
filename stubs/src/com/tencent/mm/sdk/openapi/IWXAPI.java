/* Stand-in for the WeChat SDK: the app's handle on WeChat. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	/** Reads WeChat's answer out of the intent that started the app's WeChat screen. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
