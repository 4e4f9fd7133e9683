/*
 * Acts as a one-line text ticker: the switcher builds its two TextViews through makeView, and
 * next() installs the slide-up animations that later text changes use.
 */
package com.zalteno.ccoocity.ui.mall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Rolling notice line of the mall: next() makes the following setText slide up in place of the old text.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The switcher has no child views until the factory is set, and setText works on those
		// children, so it is set here, which covers both constructors.
		setFactory(this);
	}

	@Override
	public View makeView() {
		TextView t = new TextView(getContext());
		t.setSingleLine(true);
		// The size is in scaled pixels, the TextView default unit.
		t.setTextSize(14);
		return t;
	}

	/** 下一条：新文字自下而上滚入 */
	public void next() {
		// Incoming text starts one own height below and ends in place, while outgoing text moves
		// up by one height. The animations stay set, so every later setText slides too.
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private Animation slide(float from, float to) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
		a.setDuration(500);
		return a;
	}
}
