/*
 * An image view that shows one of three indicator drawables, chosen by a zero-based index passed
 * to setIndicate.
 */
package com.zalteno.ccoocity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalteno.ccoocity.ui.R;

/**
 * 指示器自定义View
 */
public class IndicateView extends ImageView {

	public IndicateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IndicateView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor, which layout inflation uses, preselects the first indicator; the
	 * other two start with no image.
	 */
	public IndicateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setImageResource(R.drawable.ic_indicator1);
	}

	public void setIndicate(int n) {
		switch (n) {
		case 0:
			this.setImageResource(R.drawable.ic_indicator1);
			break;
		case 1:
			this.setImageResource(R.drawable.ic_indicator2);
			break;
		case 2:
			this.setImageResource(R.drawable.ic_indicator3);
			break;
		// Any index outside 0 to 2 leaves the current image unchanged.
		default:
			break;
		}

	}
}
