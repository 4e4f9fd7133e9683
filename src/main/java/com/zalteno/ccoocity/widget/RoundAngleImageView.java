/*
 * Clips an ImageView's drawing to a rounded rectangle covering the whole view, with a corner
 * radius fixed at construction.
 */
package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners.
 */
public class RoundAngleImageView extends ImageView {
	/**
	 * The path and the rectangle are reused on every draw, so onDraw allocates nothing.
	 */
	private final Path clip = new Path();
	private final RectF rect = new RectF();
	private final float radius;

	public RoundAngleImageView(Context context) {
		this(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Five density-independent pixels converted to pixels: at density 2.0 the corners get a 10
		// px radius.
		radius = 5 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// save and restore bracket the clip, so it applies only to this view's own drawing.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
