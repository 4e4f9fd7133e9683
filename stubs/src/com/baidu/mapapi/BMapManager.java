/* Stand-in for the Baidu map SDK: the map engine manager. There is no map engine; init accepts
 * any key and reports no error. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private MKGeneralListener listener;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
