/*
 * Shows the given comment maps one after another as strips sliding from right to left. A posted
 * runnable adds one strip every INTERVAL ms, cycling through the list by index modulo its size,
 * and each strip's animator removes it when done. setData restarts from the first comment; stop
 * and detaching cancel the runnable, and stop also clears the data and drops strips in flight.
 */
package com.zalteno.ccoocity.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Comment barrage over a cover photo: the comments ("content", with the poster's face "url")
 * fly in turn from the right edge to the left, on random lines, over and over until stop().
 */
public class BarrageView extends RelativeLayout {
	/**
	 * With 6000 ms per crossing, up to four strips move at once.
	 */
	private static final long INTERVAL = 1500;
	private static final long DURATION = 6000;

	private List<Map<String, String>> data;
	private int index;
	private final Random random = new Random();
	private final float density;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// A null or empty list ends the loop, since the runnable is not posted again.
			if (data == null || data.isEmpty()) {
				return;
			}
			showItem(data.get(index % data.size()));
			index++;
			postDelayed(this, INTERVAL);
		}
	};

	public BarrageView(Context context) {
		this(context, null);
	}

	public BarrageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		setMinimumHeight((int) (120 * density));
	}

	/** Starts (or restarts) the barrage with these comments. */
	public void setData(List<Map<String, String>> data) {
		// Stopping first keeps a second runnable from running beside the new one and doubling the
		// rate.
		stop();
		this.data = data;
		index = 0;
		// The first comment appears on the next pass of the UI loop, then one every INTERVAL.
		post(next);
	}

	/** Ends the barrage and clears what is flying. */
	public void stop() {
		removeCallbacks(next);
		data = null;
		removeAllViews();
	}

	private void showItem(Map<String, String> item) {
		LinearLayout line = new LinearLayout(getContext());
		line.setGravity(Gravity.CENTER_VERTICAL);
		line.setBackgroundColor(0x66000000);
		int size = (int) (24 * density);
		ImageView face = new ImageView(getContext());
		line.addView(face, new LinearLayout.LayoutParams(size, size));
		String url = item.get("url");
		if (url != null && !url.equals("") && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, face);
		}
		TextView text = new TextView(getContext());
		text.setTextColor(Color.WHITE);
		text.setSingleLine(true);
		text.setText(item.get("content"));
		text.setPadding((int) (4 * density), 0, (int) (8 * density), 0);
		line.addView(text);

		// Lanes are 30 dp apart, as many as fit and at least one: 240 px high at density 2 gives
		// 240 / 60 = 4 lanes with tops 0, 60, 120 and 180 px.
		int lines = Math.max(1, getHeight() / (int) (30 * density));
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
		lp.topMargin = random.nextInt(lines) * (int) (30 * density);
		addView(line, lp);
		// Measured by hand so its width is known before layout, placing the animation's end just
		// past the left edge.
		line.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		// Starts at the view's width, just off the right edge.
		ObjectAnimator anim = ObjectAnimator.ofFloat(line, View.TRANSLATION_X, getWidth(),
				-line.getMeasuredWidth());
		anim.setDuration(DURATION);
		final View flying = line;
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				removeView(flying);
			}
		});
		anim.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the pending comment but keeps the data.
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
