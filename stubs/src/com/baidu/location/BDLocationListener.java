/* Stand-in for the Baidu location SDK (a device): the callback that LocationClient reports fixes to. */
package com.baidu.location;

public interface BDLocationListener {

	/** A location fix. */
	void onReceiveLocation(BDLocation location);

	/** The answer to LocationClient.requestPoi(). */
	void onReceivePoi(BDLocation poiLocation);
}
