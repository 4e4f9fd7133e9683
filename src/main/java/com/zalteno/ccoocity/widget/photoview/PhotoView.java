/*
 * ImageView that hands zoom, drag and tap handling to a PhotoViewAttacher and passes tap listeners
 * through to it. Each new drawable or size change re-fits the photo through update. Setting a
 * non-null drawable also notifies the optional OnFinishLister.
 */
package com.zalteno.ccoocity.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Zoomable ImageView (see PhotoViewAttacher). OnFinishLister hears when a photo has been set,
 * so a page can hide its progress bar.
 */
public class PhotoView extends ImageView {

	public interface OnFinishLister {
		void finish();
	}

	private PhotoViewAttacher mAttacher;
	private OnFinishLister mFinishLister;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attacher switches this view to MATRIX scale type and installs itself as its touch
		// listener.
		mAttacher = new PhotoViewAttacher(this);
	}

	public void SetOnFinishLiser(OnFinishLister lister) {
		mFinishLister = lister;
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mAttacher.setOnPhotoTapListener(listener);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		mAttacher.setOnViewTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor may set a drawable before this constructor assigns mAttacher,
		// hence the null check.
		if (mAttacher != null) {
			mAttacher.update();
		}
		// A null drawable, which clears the image, does not count as finished.
		if (drawable != null && mFinishLister != null) {
			mFinishLister.finish();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Re-fits the photo at the new size; update can only compute a fit once width and height
		// are positive.
		mAttacher.update();
	}
}
