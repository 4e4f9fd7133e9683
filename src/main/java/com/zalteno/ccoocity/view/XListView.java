package com.zalteno.ccoocity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView with a pull-to-refresh header (position 0). Pulling the top down past the header's
 * height and releasing calls onRefresh until stopRefresh; with pull-load enabled, pulling up at
 * the end of the list calls onLoadMore. The "more" footers stay the callers' own.
 */
public class XListView extends ListView {
	private static final float OFFSET_RADIO = 1.8f;

	private XListViewHeader mHeaderView;
	private IXListViewListener mListViewListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private float mLastY = -1;
	private float mPullUp;
	/** The caller's scroll listener: as in the original widget, setting it does not call it. */
	private OnScrollListener mScrollListener;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mScrollListener != null) {
					mScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (mScrollListener != null) {
					mScrollListener.onScroll(view, first, visible, total);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mHeaderView.setVisiableHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	/** Ends a refresh: the header folds away. */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderView.setState(XListViewHeader.STATE_NORMAL);
		mHeaderView.setVisiableHeight(0);
	}

	public void setRefreshTime(String time) {
		mHeaderView.setTime(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeaderView.getVisiableHeight();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (height > 0 || deltaY > 0)) {
				mHeaderView.setVisiableHeight(height + (int) (deltaY / OFFSET_RADIO));
				if (!mPullRefreshing) {
					mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderView.refreshHeight
							? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				}
				setSelection(0);
				return true;
			}
			if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				mPullUp -= deltaY / OFFSET_RADIO;
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && mHeaderView.getVisiableHeight() > 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderView.refreshHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// stopRefresh may already have run inside onRefresh.
				mHeaderView.setVisiableHeight(mPullRefreshing ? mHeaderView.refreshHeight : 0);
			}
			if (mEnablePullLoad && mPullUp > mHeaderView.refreshHeight && mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Called when the list is pulled to refresh or to load more. */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
