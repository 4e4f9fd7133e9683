package com.zalteno.ccoocity.tools;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import android.os.AsyncTask;

/**
 * 获取本机IP
 * 
 * Finds this device's IPv4 address off the UI thread and hands it to the caller; "" when the
 * device has none.
 */
public class AsyncGetNetIp extends AsyncTask<String, Void, String> {

	/** 接收IP */
	public interface getIP {
		void setIP(String result);
	}

	private getIP listener;

	public AsyncGetNetIp(getIP listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		listener.setIP(result);
	}
}
