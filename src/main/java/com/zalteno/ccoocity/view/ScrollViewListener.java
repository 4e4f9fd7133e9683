/*
 * Callback interface passing a scroll view's current and previous scroll offsets.
 */
package com.zalteno.ccoocity.view;

/**
 * 滑动监听器
 */
public interface ScrollViewListener {

	void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy);
}
