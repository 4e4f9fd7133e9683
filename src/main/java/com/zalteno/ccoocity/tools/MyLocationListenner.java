/*
 * Receives location callbacks and forwards longitude and latitude to setCoordinate. setContent and
 * setCoordinate do nothing in this class, so a subclass must override them to act on the values.
 */
package com.zalteno.ccoocity.tools;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class MyLocationListenner implements BDLocationListener {

	public void setContent(String content) {

	};

	public void setCoordinate(double longitude, double latitude) {

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Longitude is passed first, then latitude.
		setCoordinate(location.getLongitude(), location.getLatitude());
	}

	@Override
	public void onReceivePoi(BDLocation arg0) {

	}
}
