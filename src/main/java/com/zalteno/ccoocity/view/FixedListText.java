package com.zalteno.ccoocity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same text as widget.FixedListText, under the name the forum rows use.
 */
public class FixedListText extends com.zalteno.ccoocity.widget.FixedListText {
	public FixedListText(Context context) {
		super(context);
	}

	public FixedListText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
