/* Stand-in for the Baidu map SDK: the listener for network and key-permission states of BMapManager. */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
