/*
 * Forwards a ScrollView's vertical scroll offset and the start and end of each touch gesture to
 * one optional Callbacks listener. Scrolling itself is left entirely to ScrollView.
 */
package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that tells its Callbacks the scroll position and the finger going down and up,
 * so a screen can keep a bar pinned.
 */
public class ObservableScrollView extends ScrollView {

	public interface Callbacks {
		public void onScrollChanged(int scrollY);

		public void onDownMotionEvent();

		public void onUpOrCancelMotionEvent();

		public void onUp();
	}

	/**
	 * Null until setCallbacks is called; while it is null, scroll and touch events only reach
	 * ScrollView.
	 */
	private Callbacks mCallbacks;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallbacks(Callbacks listener) {
		mCallbacks = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mCallbacks != null) {
			mCallbacks.onScrollChanged(t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCallbacks != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mCallbacks.onDownMotionEvent();
				break;
			case MotionEvent.ACTION_UP:
				// An up event reaches the listener twice: first onUp, then the shared up-or-cancel
				// call, so a listener of either one hears it.
				mCallbacks.onUp();
				mCallbacks.onUpOrCancelMotionEvent();
				break;
			case MotionEvent.ACTION_CANCEL:
				mCallbacks.onUpOrCancelMotionEvent();
				break;
			}
		}
		// Callbacks run before ScrollView handles the event, and the return value is ScrollView's
		// own, so reporting never consumes a touch or blocks scrolling.
		return super.onTouchEvent(ev);
	}
}
