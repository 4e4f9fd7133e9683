/* Stand-in for the WeChat SDK (a sign-in service): no WeChat is there, so every answer it hands
 * on is a sign-in that was not completed (ERR_USER_CANCEL, no code), posted on the main Looper. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
				if (handler == null) {
					return false;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						SendAuth.Resp resp = new SendAuth.Resp();
						resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
						handler.onResp(resp);
					}
				});
				return true;
			}
		};
	}
}
