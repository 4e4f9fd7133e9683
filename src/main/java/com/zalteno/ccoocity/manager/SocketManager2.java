package com.zalteno.ccoocity.manager;

import android.os.Handler;

/**
 * 请求管理
 * 
 * Sends a request to the portal and hands the reply to the handler as a Message: what is the
 * caller's request code and obj the reply. A failure comes as what -2 (connection error), and
 * what -1 when there is no network. A null handler sends and forgets (statistics).
 */
public class SocketManager2 {

	private Handler handler;

	public SocketManager2(Handler handler) {
		this.handler = handler;
	}

	public void request(final String params, final int what) {
		new Thread() {
			@Override
			public void run() {
				int code = what;
				Object obj;
				try {
					obj = HttpParamsTool.post(params);
				} catch (java.net.UnknownHostException e) {
					code = -1;
					obj = e.getMessage();
				} catch (Exception e) {
					code = -2;
					obj = e.getMessage();
				}
				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(code, obj));
				}
			}
		}.start();
	}

	/** Callers' three-argument form: the last value (a flag of theirs) does not change the request. */
	public void request(String params, int what, int flag) {
		request(params, what);
	}
}
