/*
 * Forwards every broadcast it receives to the Callback given at construction, so the page that
 * registers this receiver handles the intent itself.
 */
package com.zalteno.ccoocity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用添加/取消的广播（com.zalteno.ccoocity.receiver.action.addapp），交给注册它的页面处理
 */
public class ActionReceiver extends BroadcastReceiver {

	public interface Callback {
		void dispatchAction(Context context, Intent intent);
	}

	private Callback callback;

	public ActionReceiver(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With a null callback the broadcast is dropped silently.
		if (callback != null) {
			callback.dispatchAction(context, intent);
		}
	}
}
