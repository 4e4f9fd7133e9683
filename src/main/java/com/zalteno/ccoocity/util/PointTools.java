/*
 * Hit test of a point against a view's rectangle in the window; both edges are inclusive, so x =
 * left + width still counts as inside.
 */
package com.zalteno.ccoocity.util;

import android.view.View;

/**
 * 触点判断
 */
public class PointTools {

	/**
	 * 点(x,y)（窗口坐标）是否落在view内
	 */
	public static boolean isInChangeImageZone(View view, int x, int y) {
		if (view == null) {
			return false;
		}
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return x >= location[0] && x <= location[0] + view.getWidth()
				&& y >= location[1] && y <= location[1] + view.getHeight();
	}
}
