/*
 * Pulls a 4 to 6 digit code out of an incoming SMS and posts it to the Handler last registered
 * through getreceive; nothing is sent until one is registered.
 */
package com.zalteno.ccoocity.receiver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 短信验证码：收到短信时取出其中的验证码（4-6位数字），发给getreceive登记的handler（obj为验证码）
 */
public class receive extends BroadcastReceiver {

	/**
	 * Shared by all instances, so each getreceive call replaces the previous handler and message
	 * code.
	 */
	private static Handler handler;
	private static int what;

	/**
	 * 登记接收验证码的handler
	 */
	public static void getreceive(Handler handler, int what) {
		receive.handler = handler;
		receive.what = what;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (handler == null) {
			return;
		}
		// A long message can arrive split into several parts, so the bodies are joined before
		// matching.
		StringBuilder body = new StringBuilder();
		for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			body.append(sms.getMessageBody());
		}
		// The lookarounds stop a longer digit run from matching in part, e.g. "code 1234567" gives
		// no match while "code 123456" gives 123456; only the first match is sent.
		Matcher m = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(body);
		if (m.find()) {
			handler.sendMessage(handler.obtainMessage(what, m.group()));
		}
	}
}
