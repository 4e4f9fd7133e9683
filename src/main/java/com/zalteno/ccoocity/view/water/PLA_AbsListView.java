/*
 * Lays out adapter views in two columns between full-width header and footer views inside one view
 * group, and moves them by its own scroll offset. Every adapter item is a real child: refreshItems
 * asks the adapter for all views and attachAll re-adds headers, items and footers in that order.
 * Child index therefore equals list position, and measuring, layout and tap use the header and
 * item counts to tell column children from full-width ones. Touches pass through
 * onInterceptTouchEvent and onTouchEvent, which offer each drag step to onPull before scrolling,
 * then start an OverScroller fling driven by computeScroll or report a tap as an item click.
 */
package com.zalteno.ccoocity.view.water;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Waterfall list: header views, then the adapter's items in two columns (each item goes under
 * the shorter column), then footer views. Positions count headers first, as in ListView. It
 * scrolls and flings vertically and reports scrolling to its OnScrollListener.
 */
public class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

	public interface OnScrollListener {
		public static final int SCROLL_STATE_IDLE = 0;
		public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
		public static final int SCROLL_STATE_FLING = 2;

		public void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount);
	}

	/**
	 * Inner width is split by this; with 721 px inner width each column is 360 px and the last
	 * pixel stays empty.
	 */
	private static final int COLUMNS = 2;

	private ListAdapter mAdapter;
	private final List<View> mHeaders = new ArrayList<View>();
	private final List<View> mFooters = new ArrayList<View>();
	/**
	 * Adapter views by adapter position, replaced whole by setAdapter and refreshItems; its size
	 * tells measuring, layout and tap where items end and footers begin among the children.
	 */
	private List<View> mItems = new ArrayList<View>();
	private OnScrollListener mOnScrollListener;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * Content height plus padding, set by onLayout; maxScroll and the scroll bar read it, so it is
	 * zero until the first layout.
	 */
	private int mContentHeight;
	private final OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop, mMinFling, mMaxFling;
	private float mDownY, mLastY;
	/**
	 * True once the gesture is a scroll, either after moving past the touch slop or because it
	 * began on a running fling; the intercept check returns it, so children keep plain taps.
	 */
	private boolean mDragging;

	/**
	 * Any change or invalidation rebuilds all item views.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			refreshItems();
		}

		@Override
		public void onInvalidated() {
			refreshItems();
		}
	};

	public PLA_AbsListView(Context context) {
		this(context, null);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new OverScroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFling = vc.getScaledMinimumFlingVelocity();
		mMaxFling = vc.getScaledMaximumFlingVelocity();
		setVerticalScrollBarEnabled(true);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering stops the old adapter's changes from rebuilding this list; mItems is
		// emptied so no old view is offered to the new adapter's getView for reuse.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mItems = new ArrayList<View>();
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		refreshItems();
	}

	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	public void addHeaderView(View v) {
		mHeaders.add(v);
		attachAll();
	}

	public void addFooterView(View v) {
		mFooters.add(v);
		attachAll();
	}

	public boolean removeFooterView(View v) {
		boolean removed = mFooters.remove(v);
		attachAll();
		return removed;
	}

	public int getHeaderViewsCount() {
		return mHeaders.size();
	}

	public int getFooterViewsCount() {
		return mFooters.size();
	}

	/** Headers, items and footers. */
	public int getCount() {
		// Counts every child, GONE ones included.
		return getChildCount();
	}

	/**
	 * Scans in position order and returns the lowest child index that isShown, headers counted, or
	 * 0 when none is shown.
	 */
	public int getFirstVisiblePosition() {
		for (int i = 0; i < getChildCount(); i++) {
			if (isShown(getChildAt(i))) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Returns -1 when nothing is shown, so onScrollChanged then reports first 0 and a visible
	 * count of -1 - 0 + 1 = 0.
	 */
	public int getLastVisiblePosition() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (isShown(getChildAt(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Child bounds are content coordinates, compared against the window from scrollY to scrollY
	 * plus height; a child from 100 to 200 with scrollY 150 and height 400 counts as shown.
	 */
	private boolean isShown(View child) {
		return child.getVisibility() != GONE && child.getBottom() > getScrollY()
				&& child.getTop() < getScrollY() + getHeight();
	}

	/** Asks the adapter for every item again (reusing each position's old view). */
	private void refreshItems() {
		List<View> items = new ArrayList<View>();
		// Without an adapter the count is 0 and the list holds only headers and footers.
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < mItems.size() ? mItems.get(i) : null;
			// The old view is taken off this list before getView gets it for reuse; attachAll adds
			// whichever view comes back.
			if (old != null && old.getParent() != null) {
				removeViewInLayout(old);
			}
			items.add(mAdapter.getView(i, old, this));
		}
		mItems = items;
		attachAll();
	}

	private void attachAll() {
		// A view still held by another parent is removed from it first, because addViewInLayout
		// throws for a view that already has a parent.
		removeAllViewsInLayout();
		List<View> all = new ArrayList<View>(mHeaders);
		all.addAll(mItems);
		all.addAll(mFooters);
		for (View v : all) {
			if (v.getParent() instanceof android.view.ViewGroup) {
				((android.view.ViewGroup) v.getParent()).removeView(v);
			}
			LayoutParams lp = v.getLayoutParams();
			addViewInLayout(v, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
		}
		// addViewInLayout does not request layout itself, so the new children are measured and
		// placed only because of this call.
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is taken as given; items are measured exactly at the column width and other
		// children at the full inner width, while a fixed layout height is exact and any other is
		// measured freely.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int inner = width - getPaddingLeft() - getPaddingRight();
		int columnWidth = inner / COLUMNS;
		int[] columns = new int[COLUMNS];
		int height = 0;
		int items = mItems.size(), headers = mHeaders.size();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			boolean item = i >= headers && i < headers + items;
			int lpHeight = child.getLayoutParams().height;
			child.measure(MeasureSpec.makeMeasureSpec(item ? columnWidth : inner, MeasureSpec.EXACTLY),
					lpHeight >= 0 ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (item) {
				// Each item joins whichever column is shortest so far, the same choice onLayout
				// makes: items 300, 200, 150 fill columns to 300 and 0, then 300 and 200, then 300
				// and 350, so the columns add 350.
				columns[shortest(columns)] += child.getMeasuredHeight();
			} else {
				height += child.getMeasuredHeight();
			}
		}
		// Headers and footers stack on top of the tallest column; resolveSize then caps this under
		// an AT_MOST parent or replaces it under an EXACTLY one.
		height += columns[tallest(columns)] + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int columnWidth = (r - l - left - getPaddingRight()) / COLUMNS;
		// y is the bottom of everything placed so far, starting under the top padding.
		int y = getPaddingTop();
		int[] columns = new int[COLUMNS];
		int items = mItems.size(), headers = mHeaders.size();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int h = child.getMeasuredHeight();
			if (i >= headers && i < headers + items) {
				// At the first item both columns start at the current y, just below the headers.
				if (i == headers) {
					for (int c = 0; c < COLUMNS; c++) {
						columns[c] = y;
					}
				}
				int c = shortest(columns);
				child.layout(left + c * columnWidth, columns[c], left + (c + 1) * columnWidth, columns[c] + h);
				columns[c] += h;
				// y follows the tallest column so footers start under both columns.
				y = Math.max(y, columns[tallest(columns)]);
			} else {
				// Uses the measured width, which onMeasure set to the full inner width for these
				// children.
				child.layout(left, y, left + child.getMeasuredWidth(), y + h);
				y += h;
			}
		}
		mContentHeight = y + getPaddingBottom();
		// When content shrinks, the offset is pulled back so the content's bottom meets the view's
		// bottom.
		if (getScrollY() > maxScroll()) {
			scrollTo(0, maxScroll());
		}
	}

	/**
	 * Ties go to the lower index, so with equal heights column 0 is filled first.
	 */
	private static int shortest(int[] columns) {
		int best = 0;
		for (int c = 1; c < columns.length; c++) {
			if (columns[c] < columns[best]) {
				best = c;
			}
		}
		return best;
	}

	private static int tallest(int[] columns) {
		int best = 0;
		for (int c = 1; c < columns.length; c++) {
			if (columns[c] > columns[best]) {
				best = c;
			}
		}
		return best;
	}

	/**
	 * Zero when content fits; content of 1800 px in a 1200 px view gives 600.
	 */
	private int maxScroll() {
		return Math.max(0, mContentHeight - getHeight());
	}

	/** Lets a subclass take a drag of dy pixels (positive = finger moving up) before it scrolls. */
	protected boolean onPull(float dy) {
		// Taking nothing means every drag step scrolls the list.
		return false;
	}

	/** The finger left the screen. */
	protected void onPullReleased() {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children get the down event first; the list takes the gesture only after it moves beyond
		// the slop from the down point, or at once when the down stops a running fling.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			// Read before forceFinished, which would make the scroller report finished.
			mDragging = !mScroller.isFinished();
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// One tracker per gesture, obtained lazily here and released in endTouch.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownY = mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves up, which raises the scroll offset.
			float dy = mLastY - ev.getY();
			if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// mLastY only advances while dragging, so the first step after crossing the slop
				// carries the whole distance from the down point.
				mLastY = ev.getY();
				setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				if (!onPull(dy)) {
					// Keeps the offset between 0 and maxScroll.
					scrollTo(0, Math.max(0, Math.min(maxScroll(), getScrollY() + (int) dy)));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// Pixels per second, capped at the system maximum; the sign is flipped for the
				// scroller because a downward flick, positive here, must lower the offset.
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
				int velocity = (int) mVelocityTracker.getYVelocity();
				onPullReleased();
				// Flings only when the content is taller than the view and the flick beats the
				// system minimum; otherwise the list goes idle at once.
				if (Math.abs(velocity) > mMinFling && maxScroll() > 0) {
					mScroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, maxScroll());
					setScrollState(OnScrollListener.SCROLL_STATE_FLING);
					postInvalidateOnAnimation();
				} else {
					setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				}
			} else {
				// A gesture that never passed the slop is a tap; adding the offset turns the touch
				// point into the content coordinates of the children's bounds.
				tap(ev.getX(), ev.getY() + getScrollY());
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				onPullReleased();
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
			endTouch();
			break;
		}
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}

	private void endTouch() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Clicks the first child in position order that contains the point, passing the child index as
	 * position and an adapter id only for items, -1 for headers and footers.
	 */
	private void tap(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				int item = i - mHeaders.size();
				long id = mAdapter != null && item >= 0 && item < mItems.size() ? mAdapter.getItemId(item) : -1;
				performItemClick(child, i, id);
				return;
			}
		}
	}

	@Override
	public void computeScroll() {
		// Runs each frame after postInvalidateOnAnimation, moving to the scroller's offset and
		// asking for another frame until it finishes, then turning a fling state back to idle.
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidateOnAnimation();
		} else if (mScrollState == OnScrollListener.SCROLL_STATE_FLING) {
			setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	private void setScrollState(int state) {
		// A repeated state is not reported.
		if (state != mScrollState) {
			mScrollState = state;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			int first = getFirstVisiblePosition();
			mOnScrollListener.onScroll(this, first, getLastVisiblePosition() - first + 1, getCount());
		}
	}

	@Override
	protected int computeVerticalScrollRange() {
		// At least the view's height, so the scroll bar thumb fills the track when content fits.
		return Math.max(mContentHeight, getHeight());
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return getScrollY();
	}
}
