/*
 * Builds a full-width dialog pinned to the bottom of the screen with two action items and a cancel
 * item. Cancel is wired here to dismiss. The two item setters attach the caller's listeners to the
 * other items.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalteno.ccoocity.ui.R;

/**
 * 选择图片来源的对话框：拍照(第一项)、从相册选择(第二项)、取消
 * 
 * The caller sets what each item does (the camera, or ImageChoseActivity) and dismisses the
 * dialog itself.
 */
public class ShowPhotoChoseDialog extends Dialog {

	public ShowPhotoChoseDialog(Context context) {
		super(context);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_photo_chose_dialog);
		Window window = getWindow();
		// Layout is applied only when a window exists, so a missing window skips it rather than
		// throwing.
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			// Full width with wrapped height keeps the content as a strip along the bottom edge.
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		// Cancel only dismisses and reports nothing to the caller.
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** 拍照 */
	public void setItemOneOlick(View.OnClickListener listener) {
		// Can be called right after construction, because the content view is set in the
		// constructor; a later call replaces the earlier listener.
		findViewById(R.id.item_one).setOnClickListener(listener);
	}

	/** 从相册选择 */
	public void setItemTwoOlick(View.OnClickListener listener) {
		// Like setItemOneOlick, each call replaces the listener on the second item.
		findViewById(R.id.item_two).setOnClickListener(listener);
	}
}
