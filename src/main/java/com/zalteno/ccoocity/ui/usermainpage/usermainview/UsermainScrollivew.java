/*
 * ScrollView that decides, on every scroll change, whether it has reached a bottom threshold and
 * records this in the waibu flag. It notifies OnPositionListener of the result and forwards raw
 * offsets to onScrollListener. onInterceptTouchEvent reads waibu and stops intercepting while it
 * is true. setWaiHeight adjusts the threshold by screen width, and setWaibuTrue and setWaibuFlase
 * override the flag until the next scroll change.
 */
package com.zalteno.ccoocity.ui.usermainpage.usermainview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zalteno.ccoocity.ui.CcooApp;

//滑到底部后不再拦截触摸事件，交给子控件处理；横向滑动时也不拦截
public class UsermainScrollivew extends ScrollView {

	public UsermainScrollivew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private OnPositionListener onPositionListener;

	private onScrollListener onScrollListener;

	/**
	 * 上次触摸的X坐标
	 */
	private float xLast;
	/**
	 * 上次触摸的Y坐标
	 */
	private float yLast;

	/**
	 * 横向X滑动的距离
	 */
	private float xDistance;
	/**
	 * 竖向Y滑动的距离
	 */
	private float yDistance;

	/**
	 * Written by onScrollChanged and the two public setters, and read by onInterceptTouchEvent.
	 */
	private boolean waibu = false;


	public interface onScrollListener {

		public void onScrollview(int l, int t, int oldl, int oldt);
	}
	/**
	 * Added to the child's height in the bottom threshold; its value is set by setWaiHeight.
	 */
	private int waibuHeight = 0;

	/**
	 * 滑动监听接口
	 * 
	 */
	public interface OnPositionListener {
		// 到达底部
		public void onBottom();

		// 其他位置
		public void onOther();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Resetting on ACTION_DOWN measures the distances per gesture rather than across
			// gestures.
			xDistance = yDistance = 0;

			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();

			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			// The distances add up across moves: steps of (10,2) and then (8,3) give x 18 against
			// y 5, so the gesture is left to the children.
			if (xDistance > yDistance) {
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}

		// While waibu is true, no event is intercepted, not even vertical moves.
		return waibu ? false : super.onInterceptTouchEvent(ev);
	}

	public void setWaiHeight(int waiHeight) {
		// A wider screen subtracts a larger offset. For example, a width of 1080 and a waiHeight
		// of 300 give 260, and widths below 720 keep the value unchanged.
		int weighet = CcooApp.mScreenWidth;
		if (weighet >= 1440) {
			this.waibuHeight = waiHeight - 50;
		} else if (weighet >= 1080) {
			this.waibuHeight = waiHeight - 40;
		} else if (weighet >= 720) {
			this.waibuHeight = waiHeight - 30;
		} else {
			this.waibuHeight = waiHeight;

		}
	}

	public void scrollToTop() {

		scrollTo(0, 0);

	}
	public void setWaibuTrue() {
		waibu = true;
	}

	public void setWaibuFlase() {
		waibu = false;
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		// This requires one child. The threshold is child height plus waibuHeight minus screen
		// height, and it is checked against oldt, not t. For example, 2000 + 260 − 1920 = 340, so
		// an oldt of 339 calls onOther and 340 calls onBottom.
		if (oldt < getChildAt(0).getHeight() + waibuHeight - CcooApp.mScreenHeight) {
			
			if (onPositionListener != null) {
				onPositionListener.onOther();
			}
			waibu = false;

		} else {

			if (onPositionListener != null) {

				onPositionListener.onBottom();
			}
			waibu = true;

		}
		if (onScrollListener != null) {
			onScrollListener.onScrollview(l, t, oldl, oldt);
		}

		// The listeners run before the superclass handles the scroll change.
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Returning 0 stops ScrollView from scrolling by itself to bring a focused child into view.
	 */
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
	}

	/**
	 * 设置滑动监听器
	 * 
	 * @param onPositionListener
	 */
	public void setOnPositionListener(OnPositionListener onPositionListener) {
		this.onPositionListener = onPositionListener;
	}

	public void setOnScrollListener(onScrollListener onScrollListener) {

		this.onScrollListener = onScrollListener;

	}
}
