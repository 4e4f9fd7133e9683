/*
 * Starts 300 ms translate animations that slide a view up out of place or down into place.
 */
package com.zalteno.ccoocity.tools;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 视图滑动动画
 */
public class MoveTool {

	/**
	 * 向上滑出distance像素（刷新提示条隐藏时）
	 */
	public static void slideviewTop(View view, int distance) {
		// Offsets are absolute pixels here, e.g. distance 60 moves the view 60 px up.
		start(view, new TranslateAnimation(0, 0, 0, -distance));
	}

	/**
	 * 向上滑出自身高度（隐藏顶部）
	 */
	public static void slideview1(View view) {
		// A RELATIVE_TO_SELF value of -1 is one full view height, so the view ends exactly its own
		// height above where it started.
		start(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1));
	}

	/**
	 * 从上方滑入（显示顶部）
	 */
	public static void slideview2(View view) {
		start(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0));
	}

	private static void start(View view, Animation animation) {
		animation.setDuration(300);
		view.startAnimation(animation);
	}
}
