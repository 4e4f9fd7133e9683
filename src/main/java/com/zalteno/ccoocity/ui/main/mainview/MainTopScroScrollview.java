/*
 * A ScrollView whose child holds a top view (top_layout) that starts scrolled out of sight: after
 * the first layout it stores that view's height in range and scrolls to it. Touch handling lets
 * the user pull the top view back into sight. When a touch ends with the scroll above range, an
 * ObjectAnimator drives the public setT property to range (close), to 0 with an overshoot (open),
 * or from a stretch back to 0 (reset). setT scrolls the view and, for negative values, stretches
 * the top view's height. onScrollChanged fades tran_view's background, reports bottom or other
 * positions, and sets waibu, which stops interception near the bottom.
 */
package com.zalteno.ccoocity.ui.main.mainview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;

public class MainTopScroScrollview extends ScrollView {

	/**
	 * Single animator shared by open, close and reset; each starts a new one only when none is
	 * running, and onTouchEvent drops the gesture while it runs.
	 */
	private ObjectAnimator oa;
	/**
	 * Height of the top view, set once in onGlobalLayout and 0 before that; scroll positions below
	 * it mean the top view is at least partly visible.
	 */
	private int range;
	private View rl_top;
	/**
	 * Null until the first open or close animation ends, so isOpen starts false and the first
	 * toggle opens.
	 */
	private Status status;
	/**
	 * True while a finger is down or an open or close animation runs; onScrollChanged snaps to
	 * range only when it is false.
	 */
	private boolean isTouchOrRunning;

	public enum Status {
		Open, Close;
	}

	/**
	 * Finger Y from which the pull distance detalY is measured; it follows the finger until the
	 * scroll reaches 0.
	 */
	private float lastY = -1f;
	/**
	 * Once set, onTouchEvent drops every event until the next ACTION_DOWN.
	 */
	private boolean isActionCancel;
	private float yLast;
	private float yDistance;
	private float xLast;
	private float xDistance;
	private View tran_view;

	private OnPositionListener onPositionListener;
	private onScrollListener onScrollListener;
	private boolean waibu = false; // 为true时本控件不拦截触摸事件
	private int waibuHeight = 0; // 设置显示区域大小
	private float detalY = -1f;

	public MainTopScroScrollview(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reset for each gesture; both distances add up absolute steps, so back-and-forth
			// motion counts too.
			yDistance = xDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			isActionCancel = false;
			isTouchOrRunning = true;
			lastY = ev.getY();
			detalY = 0f;
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			// A mostly horizontal gesture is not intercepted: after moves adding up to 12px across
			// and 5px down, the child keeps the touch.
			if (xDistance > yDistance) {
				return false;
			}

		}
		if (waibu) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);

	}

	public void setWaiHeight(int height) {
		// Trims the given height by a step chosen from screen width: at width 1080 a height of 200
		// becomes 160; below 720 it is kept unchanged.
		int weighet = CcooApp.mScreenWidth;
		if (weighet >= 1440) {
			waibuHeight = height - 50;
		} else if (weighet >= 1080) {
			waibuHeight = height - 40;
		} else if (weighet >= 720) {
			waibuHeight = height - 30;
		} else {
			waibuHeight = height;
		}
	}

	public void scrollToTop() {
		this.scrollTo(0, 0);
	}

	public void setWaibuTrue() {
		waibu = true;
	}

	public void setWaibuFlase() {
		waibu = false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Bottom is reached when the previous offset is at least child height plus waibuHeight
		// minus screen height; child 3000, waibuHeight 160 and screen 1920 give 1240.
		if (oldt >= this.getChildAt(0).getHeight() + waibuHeight
				- CcooApp.mScreenHeight) {
			if (onPositionListener != null) {
				onPositionListener.onBottom();
			}
			waibu = true;

		} else {
			if (onPositionListener != null) {
				onPositionListener.onOther();
			}
			waibu = false;
		}

		if (onScrollListener != null) {
			onScrollListener.onScrollview(l, t, oldl, oldt);
		}

		super.onScrollChanged(l, t, oldl, oldt);
		// Only offsets inside the top view's band move the top view and fade the overlay; alpha is
		// t/range scaled to 200, so half of range gives 100.
		if (t <= range) {
			// A scroll that settles there after release, with no animation running, snaps to range
			// so the top view does not stay half shown.
			if (!isTouchOrRunning && t != range) {
				// 滚动到头后松手
				this.scrollTo(0, range);
			} else {
				animateScroll(t);
			}
			// 根据滚动位置设置透明度
			tran_view.getBackground().setAlpha(
					(int) (((double) t) / ((double) range) * 200));

		}
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// Returning 0 keeps the ScrollView from scrolling by itself to bring a focused child on
		// screen, which would shift the top view's band.
		return 0;
	}

	public interface OnPositionListener {
		public void onBottom();

		public void onOther();
	}

	public void setOnPositionListener(OnPositionListener onPositionListener) {
		this.onPositionListener = onPositionListener;
	}

	public interface onScrollListener {
		public void onScrollview(int l, int t, int oldl, int oldt);
	}

	public void setOnScrollListener(onScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.setVerticalScrollBarEnabled(false);
		rl_top = this.findViewById(R.id.top_layout);
		tran_view = this.findViewById(R.id.tran_view);
		if (rl_top != null) {
			rl_top.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// Removed first so the measurement and first scroll happen once; later
							// layouts would otherwise scroll back to range.
							rl_top.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							range = rl_top.getHeight();
							MainTopScroScrollview.this.scrollTo(0, range);
							// Fixing the measured height in the layout params lets animatePull
							// stretch from range and reset shrink back to it.
							rl_top.getLayoutParams().height = range;
						}
					});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches during an animation are turned into ACTION_UP, and the rest of the gesture is
		// dropped until the next down.
		if (oa != null) {
			if (oa.isRunning()) {
				ev.setAction(MotionEvent.ACTION_UP);
				isActionCancel = true;
			}

		}
		if (isActionCancel) {
			// 动画取消，不向下执行 但是我们还需要重新按下
			if (ev.getAction() != MotionEvent.ACTION_DOWN) {
				return false;
			}
		}
		// A second pointer while the top view shows ends the gesture in the same way.
		if (ev.getActionIndex() != 0) {// 多点触控
			if (getScrollY() < range) {
				ev.setAction(MotionEvent.ACTION_UP);
				isActionCancel = true;
			}
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			isTouchOrRunning = true;
			// 使topview出现滑动折叠
			if (getScrollY() != 0) {
				detalY = 0f;
				lastY = ev.getY();
				break;
			}
			// A 100px downward pull gives setT(-20), stretching the top view by 20px; the event is
			// consumed so the ScrollView does not scroll.
			detalY = ev.getY() - lastY;
			if (detalY > 0) {
				// 已在顶部继续下拉，按下拉位移拉伸顶部视图
				setT((int) -detalY / 5);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			isTouchOrRunning = false;
			// Releasing with the top view visible springs a pull back through reset; otherwise
			// toggle animates fully open or closed.
			if (getScrollY() < range) {// 如果出现滑动折叠事件
				if (detalY != 0) {
					reset();
				} else {
					toggle();
				}
				return true;
			}

			break;
		}

		return super.onTouchEvent(ev);
	}

	/* 属性动画通过属性名"t"调用 */
	public void setT(int t) {
		this.scrollTo(0, t);
		if (t < 0) {
			animatePull(t);
		}
	}

	/**
	 * 顶部视图跟随滚动平移
	 * 
	 * @param t
	 */
	private void animateScroll(int t) {
		// Offsetting by the scroll amount cancels the scroll, so the top view stays put on screen
		// while content moves over it.
		ViewHelper.setTranslationY(rl_top, t);
	}

	private void animatePull(int t) {
		// t is negative here, so the height grows: range 300 and t -20 give 320.
		rl_top.getLayoutParams().height = range - t;
		rl_top.requestLayout();
	}

	public void toggle() {
		if (isOpen()) {
			close();
		} else {
			open();
		}
	}

	public boolean isOpen() {
		return status == Status.Open;
	}

	private void reset() {
		if (oa == null || !oa.isRunning()) {
			// Animates from the current stretch back to 0 with no listener, so status and
			// isTouchOrRunning stay unchanged.
			oa = ObjectAnimator.ofInt(this, "t", (int) -detalY / 5, 0);
			oa.setDuration(150);
			oa.start();
		}

	}

	public void close() {
		if (oa == null || !oa.isRunning()) {
			// Scrolls from the current offset to range in 250ms; status becomes Close only when
			// the animation ends.
			oa = ObjectAnimator.ofInt(this, "t", getScrollY(), range);
			oa.setInterpolator(new DecelerateInterpolator());
			oa.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
					isTouchOrRunning = true;

				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					isTouchOrRunning = false;
					status = Status.Close;

				}

				@Override
				public void onAnimationCancel(Animator arg0) {

				}
			});
			oa.setDuration(250);
			oa.start();
		}
	}

	public void open() {
		if (oa == null || !oa.isRunning()) {
			// Overshoots past the top before settling at 0: from offset 220 it goes to -100,
			// stretching the top view by 100px, then to 0 over 400ms.
			oa = ObjectAnimator.ofInt(this, "t", getScrollY(),
					(int) (-getScrollY() / 2.2f), 0);
			oa.setInterpolator(new DecelerateInterpolator());
			oa.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
					isTouchOrRunning = true;
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					isTouchOrRunning = false;
					status = Status.Open;

				}

				@Override
				public void onAnimationCancel(Animator arg0) {

				}
			});
			oa.setDuration(400);
			oa.start();
		}
	}

	public MainTopScroScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainTopScroScrollview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

}
