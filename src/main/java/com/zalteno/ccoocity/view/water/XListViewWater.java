/*
 * Adds a refresh header as the first header of the waterfall list and turns drags at the very top
 * into header height changes through the onPull and onPullReleased hooks. While the offset is 0,
 * dragging down, or up with the header open, changes the header's visible height instead of
 * scrolling. On release an open header either starts a refresh, calling onRefresh once, or closes.
 * mPullRefreshing stays set until stopRefresh, which also closes the header.
 */
package com.zalteno.ccoocity.view.water;

import android.content.Context;
import android.util.AttributeSet;

import com.zalteno.ccoocity.view.XListViewHeader;

/**
 * Waterfall list with the pull-to-refresh header of XListView (position 0): pulling the top
 * down past the header's height and releasing calls onRefresh until stopRefresh.
 */
public class XListViewWater extends PLA_AbsListView {
	/**
	 * Drag distance is divided by this, so a 90 px pull opens the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private XListViewHeader mHeaderView;
	private IXListViewListener mListViewListener;
	private boolean mPullRefreshing;

	public XListViewWater(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListViewWater(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderView = new XListViewHeader(context);
		// Added in the constructor before any other header, so it takes position 0.
		addHeaderView(mHeaderView);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderView.setState(XListViewHeader.STATE_NORMAL);
		mHeaderView.setVisiableHeight(0);
	}

	public void setRefreshTime(String time) {
		mHeaderView.setTime(time);
	}

	@Override
	protected boolean onPull(float dy) {
		int height = mHeaderView.getVisiableHeight();
		// A downward drag (dy below 0) opens the header and an upward one shrinks it while it is
		// open; otherwise false lets the list scroll.
		if (getScrollY() == 0 && (height > 0 || dy < 0)) {
			mHeaderView.setVisiableHeight(height - (int) (dy / OFFSET_RADIO));
			if (!mPullRefreshing) {
				mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderView.refreshHeight
						? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onPullReleased() {
		// A closed header means no pull happened, so nothing changes.
		if (mHeaderView.getVisiableHeight() == 0) {
			return;
		}
		if (!mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderView.refreshHeight) {
			mPullRefreshing = true;
			mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
			if (mListViewListener != null) {
				mListViewListener.onRefresh();
			}
		}
		// A running refresh keeps the header at refreshHeight; otherwise it closes.
		mHeaderView.setVisiableHeight(mPullRefreshing ? mHeaderView.refreshHeight : 0);
	}

	/** Called when the list is pulled to refresh or to load more. */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
