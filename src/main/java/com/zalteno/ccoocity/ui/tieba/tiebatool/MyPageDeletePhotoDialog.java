/*
 * Two-button confirmation dialog: cancel only dismisses, while submit dismisses and then calls the
 * optional onDeleteSubmit callback. A non-empty title given to the constructor replaces the
 * layout's default text in onCreate.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

public class MyPageDeletePhotoDialog extends Dialog {
	private TextView title,cancle,submit;
	private onDeleteSubmit onDeleteSubmit;
	private String content="";
	public MyPageDeletePhotoDialog(Context context) {
		super(context, R.style.Theme_CustomDialog2);
	}
	public MyPageDeletePhotoDialog(Context context,String title) {
		super(context, R.style.Theme_CustomDialog2);
		content=title;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypage_photo_tishi_dialog);
		cancle=(TextView) findViewById(R.id.cancle_textview);
		submit=(TextView) findViewById(R.id.submit_textview);
		title=(TextView) findViewById(R.id.title);
		// An empty string keeps the title the layout defines; a null title from the constructor
		// would fail on this call.
		if(!content.equals("")){
			title.setText(content);
		}
		
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onDeleteSubmit != null) {
					onDeleteSubmit.onSubmit();
				}
			}
		});
	}
	/**
	 * Registers the onDeleteSubmit callback; it is read only when submit is clicked, so it may be
	 * set after show().
	 */
	public void setOnReturnSubmit(MyPageDeletePhotoDialog.onDeleteSubmit onDeleteSubmit) {
		this.onDeleteSubmit = onDeleteSubmit;
	}
	public interface onDeleteSubmit {
		void onSubmit();
	}
}
