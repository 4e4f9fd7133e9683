/*
 * An ImageSpan that centres its drawable on the middle of the text rather than on the baseline.
 * getSize widens the line to fit the image around that middle, and draw moves the canvas to the
 * same middle before painting.
 */
package com.zalteno.ccoocity.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片Span
 */
public class VerticalImageSpan extends ImageSpan {

	public VerticalImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	public VerticalImageSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		android.graphics.Rect rect = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.descent - fmPaint.ascent;
			int drHeight = rect.bottom - rect.top;
			// For example, with ascent -30 and descent 10, the text is 40 tall and centreY is -10.
			// A 60 px image then gets ascent -40 and bottom 20.
			int centerY = fmPaint.ascent + fontHeight / 2;
			fm.ascent = centerY - drHeight / 2;
			fm.top = fm.ascent;
			fm.bottom = centerY + drHeight / 2;
			fm.descent = fm.bottom;
		}
		// The width is bounds.right, so it assumes bounds start at 0, as SmileyParser sets them.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
			int bottom, Paint paint) {
		Drawable d = getDrawable();
		canvas.save();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int fontHeight = fm.descent - fm.ascent;
		// The middle of the text is worked out from the baseline y, the same way getSize works it
		// out.
		int centerY = y + fm.descent - fontHeight / 2;
		int transY = centerY - (d.getBounds().bottom - d.getBounds().top) / 2;
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
