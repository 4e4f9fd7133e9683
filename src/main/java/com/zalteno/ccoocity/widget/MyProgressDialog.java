package com.zalteno.ccoocity.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 * 
 * A small dark box with a spinning ProgressBar and a message under it, built in code, so no
 * layout resource is needed. show(), dismiss() and their aliases showProgressDialog() and
 * closeProgressDialog() can be called at any time: showing for a finishing activity or
 * dismissing a dialog that is not shown does nothing.
 */
public class MyProgressDialog extends Dialog {

	private static final String DEFAULT_MESSAGE = "加载中...";

	private Context context;
	private TextView messageText;

	public MyProgressDialog(Context context) {
		this(context, DEFAULT_MESSAGE);
	}

	public MyProgressDialog(Context context, String message) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView(message);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 创建对话框的视图
	 */
	private void initView(String message) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = dip2px(16);
		layout.setPadding(padding, padding, padding, padding);
		layout.setMinimumWidth(dip2px(120));

		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(dip2px(8));
		layout.setBackgroundDrawable(bg);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		layout.addView(progressBar, new LinearLayout.LayoutParams(dip2px(40),
				dip2px(40)));

		messageText = new TextView(context);
		messageText.setTextColor(Color.WHITE);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		messageText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dip2px(10);
		layout.addView(messageText, lp);
		setMessage(message);

		setContentView(layout);
		if (getWindow() != null) {
			// 透明背景，只显示圆角框
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/**
	 * 设置提示文字；null或""时显示默认的"加载中..."
	 */
	private void setMessage(String message) {
		if (message == null || message.equals("")) {
			message = DEFAULT_MESSAGE;
		}
		messageText.setText(message);
	}

	/**
	 * Skipped when the owning activity is finishing; a window that cannot be added (no window
	 * token) is ignored rather than thrown.
	 */
	@Override
	public void show() {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		try {
			super.show();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when the dialog is not attached to a window any more.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示加载框
	 */
	public void showProgressDialog() {
		show();
	}

	/**
	 * 显示加载框，并更换提示文字
	 */
	public void showProgressDialog(String message) {
		setMessage(message);
		show();
	}

	/**
	 * 关闭加载框
	 */
	public void closeProgressDialog() {
		if (isShowing()) {
			dismiss();
		}
	}

	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
