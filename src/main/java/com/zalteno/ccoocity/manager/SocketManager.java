package com.zalteno.ccoocity.manager;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * socket连接
 * 
 * 连接，发送，接受
 * 
 */
public class SocketManager {

	private static Socket socket;
	private static SocketManager manager;
	private static Thread th;
	private static Handler handler;
	/** The request waiting for the worker; null once the worker has sent it. */
	private String params = null;
	private int what = 0;

	private SocketManager() {

	}

	public static SocketManager getInstance() {
		if (manager == null) {
			manager = new SocketManager();
		}
		return manager;
	}

	/**
	 * 开始连接
	 */
	private void start() {
		startConnetion();
		th.start();
	}

	/**
	 * 停止连接
	 * @throws InterruptedException
	 */
	public void stop() throws InterruptedException{
	}
	
	/**
	 * 销毁连接：唤醒并结束工作线程，关闭socket
	 */
	public static void destroy() {
		if (th != null) {
			th.interrupt();
		}
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		manager=null;
		th=null;  
	}

	/**
	 * 唤醒
	 * 
	 * @param params
	 *            请求内容
	 */
	public void wake(String params) {
		if (th == null || !th.isAlive()) {
			// A worker whose connection failed or dropped has ended: a new one connects again.
			th = null;
			start();
		}
		Thread t = th;
		synchronized (t) {
			// A request the worker has not sent yet keeps its place: this one waits for it.
			while (this.params != null && t.isAlive()) {
				try {
					t.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
			what = 0;
			this.params = params;
			t.notifyAll();
		}
	}

	/**
	 * 唤醒
	 * 
	 * @param what
	 *            int类型用于标识连接，或做其他处理
	 * @param params
	 *            请求内容
	 */
	public void wake(int what, String params) {
		if (th == null || !th.isAlive()) {
			// A worker whose connection failed or dropped has ended: a new one connects again.
			th = null;
			start();
		}
		Thread t = th;
		synchronized (t) {
			// A request the worker has not sent yet keeps its place: this one waits for it.
			while (this.params != null && t.isAlive()) {
				try {
					t.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
			this.what = what;
			this.params = params;
			t.notifyAll();
		}
	}

	/**
	 * 设置当前handler
	 * @param handler 当前handler
	 */
	public void setHandler(Handler handler) {
		SocketManager.handler = handler;
	}
	
	/**
	 * 获取当前handler
	 * @return 当前handler
	 */
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * 获取当前线程
	 * 
	 * @return th 线程 
	 */
	public Thread getThread() {
		return th;
	}
	
	/**
	 * 获取当前socket端口
	 * @return 当前socket端口
	 */
	public int getSocketPort() {
		return socket == null ? 0 : socket.getLocalPort();
	}
	
	private void startConnetion() {
		if (th == null) {
			th = new Thread() {
				@Override
				public void run() {
					try {
						socket = new Socket(System.getProperty("ccoo.socket.host", "203.0.113.10"),31235);
						Log.e("socket keep",socket.getKeepAlive()+"");
						synchronized (th) {
							while (true) {
								while (params == null) {
									th.wait();
								}
								sendMsg(params);
								params = null;
								th.notifyAll();
								String result = receiveMsg();
								handler.sendMessage(handler.obtainMessage(
										what, result));
							}
						}
					} catch (UnknownHostException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
	}

	/**
	 * 发送请求
	 * @param msg 请求内容
	 * @throws IOException
	 */
	private static void sendMsg(String msg) throws IOException {
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				socket.getOutputStream()));
		// 获取要发送的文字，替换换行符为空格后加换行符
		writer.write(msg.replace("\n", " ") + "\n");
		writer.flush();
	}

	/**
	 * 接受请求
	 * @return
	 * @throws IOException
	 */
	private static String receiveMsg() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				socket.getInputStream()));
		String txt = reader.readLine();
		return txt;
	}
}
