/*
 * A TextView that skips a pressed state pushed down while its parent is already pressed, so a
 * row's press highlight does not spread into this text.
 */
package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class FixedListText extends TextView {
    public FixedListText(Context context) {
        super(context);
    }

    public FixedListText(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FixedListText(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only turning pressed on is filtered; a false value always reaches the superclass, so the
     * text never stays stuck in a pressed state.
     */
    @Override
    public void setPressed(boolean pressed) {
        // If the parent is pressed, do not set to pressed.
        if (pressed
                && this.getParent() instanceof View
                && ((View) this.getParent()).isPressed()) {
            return;
        }
        super.setPressed(pressed);
    }
}
