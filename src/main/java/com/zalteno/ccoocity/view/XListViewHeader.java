/*
 * Builds a centered vertical box of a hint line and a smaller time line, added at height 0 so
 * nothing shows until setVisiableHeight grows it. setState picks the hint text for the ready and
 * refreshing states, and the normal text for any other value.
 */
package com.zalteno.ccoocity.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh header of XListView and XListViewWater: a hint and the last refresh time,
 * shown as high as the list is pulled down.
 */
public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private TextView mHintView;
	private TextView mTimeView;
	/**
	 * Starts at -1 so the constructor's setState(STATE_NORMAL) is not skipped by the equality
	 * check and sets the first hint.
	 */
	private int mState = -1;
	/** Pulled this far, releasing refreshes; also the height kept while refreshing. */
	public final int refreshHeight;

	public XListViewHeader(Context context) {
		super(context);
		// 60 dp in pixels, truncated: density 2.0 gives 120.
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(VERTICAL);
		mContainer.setGravity(Gravity.CENTER);
		mHintView = new TextView(context);
		mTimeView = new TextView(context);
		mTimeView.setTextSize(12);
		mContainer.addView(mHintView);
		mContainer.addView(mTimeView);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		if (state == mState) {
			return;
		}
		mState = state;
		if (state == STATE_READY) {
			mHintView.setText("松开刷新数据");
		} else if (state == STATE_REFRESHING) {
			mHintView.setText("正在加载...");
		} else {
			mHintView.setText("下拉刷新");
		}
	}

	public int getState() {
		return mState;
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		// Clamps negatives to 0, since -1 and -2 would read as MATCH_PARENT and WRAP_CONTENT.
		lp.height = Math.max(0, height);
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Height in pixels as last set, 0 before any call.
		return mContainer.getLayoutParams().height;
	}

	public void setTime(CharSequence time) {
		mTimeView.setText("最后更新：" + time);
	}
}
