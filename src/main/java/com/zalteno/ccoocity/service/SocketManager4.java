package com.zalteno.ccoocity.service;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URI;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zalteno.ccoocity.parser.Parameter;

/**
 * 推送连接
 * 
 * Keeps one socket to the portal's push server: request sends a line (the connect request),
 * and every line the server sends back goes to the handler as a Message (what = the request's
 * code, obj = the line). The address is the system property ccoo.push.host (default: the
 * portal's host) and ccoo.push.port (default 31235).
 */
public class SocketManager4 {

	private static Handler handler;
	private static Socket socket;
	private static BufferedWriter writer;
	private static int what;

	public SocketManager4(Handler handler, Context context) {
		SocketManager4.handler = handler;
	}

	/**
	 * 发送请求（未连接时先连接）
	 */
	public static void request(final String params, final int what) {
		SocketManager4.what = what;
		new Thread() {
			@Override
			public void run() {
				try {
					synchronized (SocketManager4.class) {
						if (socket == null || socket.isClosed()) {
							connect();
						}
						// 替换换行符为空格后加换行符
						writer.write(params.replace("\n", " ") + "\n");
						writer.flush();
					}
				} catch (IOException e) {
					Log.e("SocketManager4", "push: " + e);
					close();
				}
			}
		}.start();
	}

	private static void connect() throws IOException {
		String host = System.getProperty("ccoo.push.host", URI.create(Parameter.getServerUrl()).getHost());
		int port = Integer.parseInt(System.getProperty("ccoo.push.port", "31235"));
		final Socket s = new Socket(host, port);
		socket = s;
		writer = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"));
		// 接收推送，每行一条
		new Thread() {
			@Override
			public void run() {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					String line;
					while ((line = reader.readLine()) != null) {
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(what, line));
						}
					}
				} catch (IOException e) {
					Log.e("SocketManager4", "push: " + e);
				}
				close();
			}
		}.start();
	}

	/**
	 * 断开连接
	 */
	public static synchronized void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		socket = null;
	}
}
