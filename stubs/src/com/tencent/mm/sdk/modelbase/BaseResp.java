/* Stand-in for the WeChat SDK: WeChat's answer to a request, with its error code. */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

	/**
	 * Only two codes here; the WeChat SDK's ErrCode also defines others, such as ERR_AUTH_DENIED.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	static final String KEY_ERR_CODE = "wx_resp_err_code";
	static final String KEY_ERR_STR = "wx_resp_err_str";
	static final String KEY_TRANSACTION = "wx_resp_transaction";

	public int errCode;
	public String errStr;
	public String transaction;

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_ERR_CODE, errCode);
		bundle.putString(KEY_ERR_STR, errStr);
		bundle.putString(KEY_TRANSACTION, transaction);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(KEY_ERR_CODE);
		errStr = bundle.getString(KEY_ERR_STR);
		transaction = bundle.getString(KEY_TRANSACTION);
	}
}
