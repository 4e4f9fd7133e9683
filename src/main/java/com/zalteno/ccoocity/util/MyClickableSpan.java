/*
 * A clickable text span that logs each click, passes it on to an optional listener and draws its
 * text in a chosen colour and size with no underline.
 */
package com.zalteno.ccoocity.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 
 *         类的描述：自定义被点击的时间 需要设置ClikkableSpan和LinkMovemnt一起用的
 */

public class MyClickableSpan extends ClickableSpan {
	private final View.OnClickListener mListener;

	//默认字体颜色蓝色
	private int defauktCokor = 0;
	//默认字体的大小
	private float defaultSize = 12.0f;
	public MyClickableSpan(View.OnClickListener listener) {
		 mListener = listener;
		 defauktCokor = Color.parseColor("#0099ff");
	}
	
	public MyClickableSpan(View.OnClickListener listener,int color) {
		 mListener = listener;
		 defauktCokor = color;
	}
	
	public MyClickableSpan(View.OnClickListener listener,int color,float size) {
		 mListener = listener;
		 defauktCokor = color;
		 defaultSize = size;
	}

	@Override
	public void onClick(View widget) {
		 LogUtils.showErrorLog(getClass(), "---MyClickableSpan  onClick---");
		 if (mListener != null) mListener.onClick(widget);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The super call applies the standard link colour and underline, and the lines after it
		// override both.
		super.updateDrawState(ds);
		ds.setColor(defauktCokor);
		ds.setUnderlineText(false);
		ds.setTextSize(defaultSize);
	}
}
