/*
 * A CheckBox that ignores being set pressed while its parent view is already pressed, so pressing
 * a containing row does not also show the box as pressed; releasing still reaches the superclass.
 */
package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

public class FixedCheckbox extends CheckBox {

	public FixedCheckbox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FixedCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedCheckbox(Context context) {
		super(context);
	}

	@Override
	public void setPressed(boolean pressed) {
		// If the parent is pressed, do not set to pressed.
		if (pressed && this.getParent() instanceof View
				&& ((View) this.getParent()).isPressed()) {
			return;
		}
		super.setPressed(pressed);
	
	}

}
