/*
 * Android Handler that passes every message it receives to the SocketCallBack given at
 * construction, so callers can handle messages without subclassing Handler.
 */
package com.zalteno.ccoocity.manager;

import android.os.Handler;
import android.os.Message;

/**
 * 网络连接处理器 
 * 
 */
public class SocketHandler extends Handler {

	private SocketCallBack callBack;

	public SocketHandler(SocketCallBack callBack) {
		this.callBack = callBack;
	}

	public interface SocketCallBack {
		void handleSockeMessage(Message msg);
	}

	// 信息处理
	@Override
	public void handleMessage(Message msg) {
		callBack.handleSockeMessage(msg);
	}
}
