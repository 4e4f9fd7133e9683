/*
 * Reports whether the Wi-Fi network is connected by querying the system connectivity service.
 */
package com.zalteno.ccoocity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PublicTools {
	public boolean getWifiState(Context context) {

		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Asks only about the Wi-Fi network type, so mobile data connections do not count.
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		return mWifi.isConnected();
	}
}
