/*
 * Clips the normal image drawing to the largest circle centred in the view, so a non-square view
 * shows a circle whose diameter is its shorter side.
 */
package com.zalteno.ccoocity.volley;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view for a forum board's icon, drawn as a circle.
 */
public class NetworkImageViewRound extends ImageView {
	private final Path clip = new Path();

	public NetworkImageViewRound(Context context) {
		super(context);
	}

	public NetworkImageViewRound(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on each draw so the circle follows size changes; save and restore keep the clip
		// off anything drawn after.
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
