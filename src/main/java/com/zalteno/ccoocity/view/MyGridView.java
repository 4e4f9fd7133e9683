package com.zalteno.ccoocity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * GridView whose items can be dragged to a new place once setChangeTrue was called. A copy of
 * the touched item follows the finger; each time it passes over another item the listener is
 * told to move the data from the old position to the new one.
 */
public class MyGridView extends GridView {

	public interface OnChanageListener {
		public void onChange(int from, int to);
	}

	private OnChanageListener onChanageListener;
	private boolean isChange;
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	private float dragX, dragY, offsetX, offsetY;
	private final Paint dragPaint = new Paint();

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnChangeListener(OnChanageListener onChanageListener) {
		this.onChanageListener = onChanageListener;
	}

	/** From now on touching an item drags it. */
	public void setChangeTrue() {
		isChange = true;
	}

	public void removeDragImage() {
		dragBitmap = null;
		dragPosition = INVALID_POSITION;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isChange) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragPosition = pointToPosition(x, y);
			if (dragPosition == INVALID_POSITION) {
				return super.onTouchEvent(ev);
			}
			View item = getChildAt(dragPosition - getFirstVisiblePosition());
			if (item.getWidth() > 0 && item.getHeight() > 0) {
				dragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
				item.draw(new Canvas(dragBitmap));
			}
			offsetX = x - item.getLeft();
			offsetY = y - item.getTop();
			dragX = x;
			dragY = y;
			dragPaint.setAlpha(180);
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragPosition == INVALID_POSITION) {
				break;
			}
			dragX = x;
			dragY = y;
			int to = pointToPosition(x, y);
			if (to != INVALID_POSITION && to != dragPosition) {
				if (onChanageListener != null) {
					onChanageListener.onChange(dragPosition, to);
				}
				dragPosition = to;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragPosition != INVALID_POSITION) {
				removeDragImage();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, dragPaint);
		}
	}
}
