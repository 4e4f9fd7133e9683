/*
 * Routes each WeChat response either to a share listener that fires once or, when none is
 * registered, to the parent activity's handling, then finishes the activity.
 */
package com.zalteno.ccoocity.ui.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信回调页(微信按类名打开)：登录部分同WXEntryActivity01，
 * 分享前由ShareActivity登记的监听收到结果 0失败 1成功 2取消
 */
public class WXEntryActivity extends WXEntryActivity01 {

	public interface setShare {
		public void setshare(int what);
	}

	/**
	 * Static, so a listener set before a share survives until the callback activity instance
	 * receives the response.
	 */
	private static setShare share;

	/** type：ShareActivity传2(分享) */
	public static void setweixinshare(setShare listener, int type) {
		// The type argument is ignored. A second registration replaces any earlier listener that
		// has not fired yet.
		share = listener;
	}

	@Override
	public void onResp(BaseResp resp) {
		if (share != null) {
			// 一次分享只回报一次
			setShare listener = share;
			share = null;
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				listener.setshare(1);
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				listener.setshare(2);
			} else {
				listener.setshare(0);
			}
		} else {
			super.onResp(resp);
		}
		finish();
	}
}
