/* Stand-in for the Sina Weibo SDK (a sign-in service): no Weibo is there, so a sign-in never
 * completes: authorize reports onCancel to the listener, posted on the main Looper. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	private final Activity activity;
	private final WeiboAuth auth;

	public SsoHandler(Activity activity, WeiboAuth auth) {
		this.activity = activity;
		this.auth = auth;
	}

	public void authorize(final WeiboAuthListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	/** The Weibo app's answer through onActivityResult; none comes, so nothing to do. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
