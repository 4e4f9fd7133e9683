/*
 * Drives an ImageView in MATRIX scale type with three matrices. A base matrix fits the drawable
 * centred in the view, a supplementary matrix holds the user's zoom and pan, and their product is
 * what gets drawn. Touch events go to a pinch detector, a gesture detector for double and single
 * taps, and a one-finger drag handler. Each of these edits the supplementary matrix and then calls
 * checkAndDisplay to keep the photo placed. update resets both matrices, so any zoom is lost when
 * the drawable or the view size changes.
 */
package com.zalteno.ccoocity.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the photo is fitted to the view, pinched or double-tapped to zoom
 * (1x to 3x), dragged while zoomed, and a single tap is reported as a tap on the photo (as
 * fractions of its width and height) or, beside it, on the view.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	/**
	 * Scales are relative to the fitted photo: 1 is the fit itself, so a pinch can never shrink
	 * the photo below it.
	 */
	private static final float MIN_SCALE = 1f, MID_SCALE = 2f, MAX_SCALE = 3f;

	private final ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * Receives only uniform postScale calls and translations, so its x scale is the current zoom.
	 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Reused product of base then supplementary; getDrawMatrix overwrites it on every call.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	/**
	 * Reused result of getDisplayRect; a caller that needs it across another call must copy it.
	 */
	private final RectF mDisplayRect = new RectF();
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;
	private OnPhotoTapListener mPhotoTapListener;
	private OnViewTapListener mViewTapListener;
	/**
	 * Last pointer position, used to turn ACTION_MOVE events into a drag delta.
	 */
	private float mLastX, mLastY;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		// The ImageView only draws with setImageMatrix when its scale type is MATRIX.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// Clamps the resulting scale, then recomputes the factor needed to reach
						// it. At 2.5x, a pinch factor of 1.5 would give 3.75; that is clamped to
						// 3, so the factor actually applied is 1.2.
						float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
						factor = target / getScale();
						// Scaling about the pinch focus keeps the point under the fingers in
						// place.
						mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						checkAndDisplay();
						return true;
					}
				});
		mGestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Toggles the zoom: below 2x (for example 1x or 1.5x) it goes to 2x, and
						// at 2x or above it returns to 1x. The factor is relative, so from 1.5x it
						// is 2/1.5 ≈ 1.33.
						float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
						float factor = target / getScale();
						mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
						checkAndDisplay();
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						RectF rect = getDisplayRect();
						if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
							// Gives the tap as fractions of the displayed photo: for a photo drawn
							// from left 100 to 500, a tap at x 300 gives 0.5.
							mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
									(e.getY() - rect.top) / rect.height());
							return true;
						}
						// Taps beside the photo, and every tap when no photo listener is set,
						// reach the view listener in raw view coordinates.
						if (mViewTapListener != null) {
							mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
						}
						return true;
					}
				});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	public float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Fits a new photo (or a new view size) to the view, unzoomed. */
	public void update() {
		Drawable d = mImageView.getDrawable();
		// The content area inside the padding is the target the photo is fitted to.
		int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		mBaseMatrix.reset();
		// Resetting the supplementary matrix drops any zoom and pan, so a new photo or a new size
		// always starts at 1x.
		mSuppMatrix.reset();
		// Without a drawable of positive intrinsic size, or before layout, the base matrix stays
		// identity and the drawable is drawn unscaled.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			// CENTER keeps the aspect ratio: a 1000x500 photo in a 400x400 view is scaled by 0.4
			// to 400x200 and moved down by 100.
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		mImageView.setImageMatrix(getDrawMatrix());
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		// The supplementary matrix is applied after the base, so zoom and pan act in view
		// coordinates on the already fitted photo.
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Maps the drawable's own bounds through the draw matrix, giving where the photo currently
		// sits in the view.
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/** Keeps the photo over the view: centred where it is smaller, edges not pulled inside. */
	private void checkAndDisplay() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = offset(rect.left, rect.right, mImageView.getWidth());
			float dy = offset(rect.top, rect.bottom, mImageView.getHeight());
			mSuppMatrix.postTranslate(dx, dy);
		}
		mImageView.setImageMatrix(getDrawMatrix());
	}

	private static float offset(float start, float end, int size) {
		// If the photo is no larger than the view on this axis, it is centred. A 200-wide photo at
		// left 50 in a 400 view gives (400-200)/2 - 50 = 50, so it then starts at 100.
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		// If the photo is larger and a gap shows at the start, it is shifted so its start meets 0:
		// left 30 gives -30.
		if (start > 0) {
			return -start;
		}
		// If a gap shows at the end, it is shifted forward: right 370 in a 400 view gives 30.
		if (end < size) {
			return size - end;
		}
		// The photo covers the view on this axis, so no shift is needed.
		return 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// With no drawable the event is not consumed, so the view's own handling or its parent
		// gets it.
		if (mImageView.getDrawable() == null) {
			return false;
		}
		// Both detectors see every event, so pinches and taps are recognised alongside the drag
		// below.
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Drags only with one finger and no pinch in progress, so a scale gesture does not
			// also pan.
			if (!mScaleDetector.isInProgress() && ev.getPointerCount() == 1) {
				float dx = ev.getX() - mLastX;
				mSuppMatrix.postTranslate(dx, ev.getY() - mLastY);
				// A copy, because getDisplayRect returns the shared rectangle that the next call
				// overwrites.
				RectF before = new RectF(getDisplayRect());
				checkAndDisplay();
				// A sideways drag stopped by an edge of the photo goes on to the pager.
				boolean atEdge = dx != 0 && getDisplayRect().left != before.left;
				if (v.getParent() != null) {
					// The parent may take the gesture at 1x, or when checkAndDisplay has just
					// moved the left edge back after a sideways drag. While the photo is zoomed
					// and free to pan, interception is blocked.
					v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE && !atEdge);
				}
			}
			// Updated after every move, including during a pinch, so a drag that resumes
			// afterwards does not jump.
			mLastX = ev.getX();
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a pointer lifts, tracking continues from another pointer: index 1 if index 0
			// lifted, otherwise index 0.
			int index = ev.getActionIndex() == 0 ? 1 : 0;
			mLastX = ev.getX(index);
			mLastY = ev.getY(index);
			break;
		}
		// Every event is consumed once a drawable is set, so the view's own onTouchEvent does not
		// run.
		return true;
	}
}
