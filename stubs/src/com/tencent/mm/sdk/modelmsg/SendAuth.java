/* Stand-in for the WeChat SDK: sign-in with WeChat. Its answer carries the sign-in code. */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Only Resp here; the WeChat SDK's SendAuth also has Req, which starts a sign-in.
 */
public final class SendAuth {

	private SendAuth() {
	}

	public static class Resp extends BaseResp {

		private static final String KEY_CODE = "wx_auth_code";
		private static final String KEY_STATE = "wx_auth_state";

		public String code;
		public String state;

		public Resp() {
		}

		public Resp(Bundle bundle) {
			fromBundle(bundle);
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString(KEY_CODE, code);
			bundle.putString(KEY_STATE, state);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			code = bundle.getString(KEY_CODE);
			state = bundle.getString(KEY_STATE);
		}
	}
}
