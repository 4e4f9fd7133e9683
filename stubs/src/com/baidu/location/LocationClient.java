/* Stand-in for the Baidu location SDK (a device): reports the location set in the system
 * properties ccoo.location.lat, ccoo.location.lon and ccoo.location.addr (and the POI JSON in
 * ccoo.location.poi), with plain defaults. Fixes are posted on the main Looper, so a Robolectric
 * test gets them by idling the main looper. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String PROP_LAT = "ccoo.location.lat";
	public static final String PROP_LON = "ccoo.location.lon";
	public static final String PROP_ADDR = "ccoo.location.addr";
	public static final String PROP_POI = "ccoo.location.poi";

	static final double DEFAULT_LAT = 39.915;
	static final double DEFAULT_LON = 116.404;
	static final String DEFAULT_ADDR = "北京市东城区";

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	/** Sends one fix while the client is started, and again every scan span if one is set. */
	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = current();
			for (BDLocationListener l : listenersCopy()) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.removeCallbacks(this);
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	private final Runnable poi = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = current();
			for (BDLocationListener l : listenersCopy()) {
				l.onReceivePoi(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public void start() {
		started = true;
		post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
		handler.removeCallbacks(poi);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for a fix now; does nothing unless the client is started. */
	public void requestLocation() {
		if (started) {
			post(fix);
		}
	}

	/** Asks for the points of interest near the fix; does nothing unless the client is started. */
	public void requestPoi() {
		if (started) {
			post(poi);
		}
	}

	private void post(Runnable r) {
		handler.removeCallbacks(r);
		handler.post(r);
	}

	private List<BDLocationListener> listenersCopy() {
		synchronized (listeners) {
			return new ArrayList<BDLocationListener>(listeners);
		}
	}

	static BDLocation current() {
		return new BDLocation(number(PROP_LAT, DEFAULT_LAT), number(PROP_LON, DEFAULT_LON),
				System.getProperty(PROP_ADDR, DEFAULT_ADDR), System.getProperty(PROP_POI));
	}

	private static double number(String key, double fallback) {
		String value = System.getProperty(key);
		if (value == null) {
			return fallback;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
