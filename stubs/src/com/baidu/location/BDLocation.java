/* Stand-in for the Baidu location SDK (a device): one location fix, as LocationClient reports it. */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final String poi;

	BDLocation(double latitude, double longitude, String addrStr, String poi) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.poi = poi;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** The points of interest near the fix, as a JSON string, or null when none are set. */
	public String getPoi() {
		return poi;
	}
}
