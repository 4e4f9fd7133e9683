/* Stand-in for the Alipay SDK (billing): no payment is made, so pay() answers unpaid, as a user
 * cancel: resultStatus={6001}. Only a test's own call to setNextResultForTest may change the
 * next answer; it goes back to unpaid after that one use. */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	public static final String UNPAID = "resultStatus={6001};memo={用户取消支付};result={}";

	private static String nextResult;

	public AliPay(Activity activity, Handler handler) {
	}

	/** Pays the order given in orderInfo and returns Alipay's result string. */
	public String pay(String orderInfo) {
		synchronized (AliPay.class) {
			String result = nextResult != null ? nextResult : UNPAID;
			nextResult = null;
			return result;
		}
	}

	/** For tests only: the result string the next pay() returns; null restores unpaid. */
	public static void setNextResultForTest(String result) {
		synchronized (AliPay.class) {
			nextResult = result;
		}
	}
}
