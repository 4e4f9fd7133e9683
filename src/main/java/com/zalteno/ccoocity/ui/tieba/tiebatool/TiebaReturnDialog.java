/*
 * Two-button confirmation dialog whose buttons each dismiss it first and then call their optional
 * callback, onReturnCancel or onReturnSubmit. The title comes from the constructor in onCreate, or
 * later from setTitleMsg.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

public class TiebaReturnDialog extends Dialog {
	private TextView title,cancle,submit;
	private onReturnSubmit onReturnSubmit;
	private onReturnCancel onReturnCancel;
	private String content="";
	public TiebaReturnDialog(Context context) {
		super(context, R.style.Theme_CustomDialog2);
	}
	public TiebaReturnDialog(Context context,String title) {
		super(context, R.style.Theme_CustomDialog2);
		content=title;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tieba_return_dialg);
		cancle=(TextView) findViewById(R.id.cancle_textview);
		submit=(TextView) findViewById(R.id.submit_textview);
		title=(TextView) findViewById(R.id.title);
		
		// Empty content keeps the title text the layout defines.
		if(!content.equals("")){
			title.setText(content);
		}
		
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onReturnCancel != null) {
					onReturnCancel.onCancel();
				}
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onReturnSubmit != null) {
					onReturnSubmit.onSubmit();
				}
			}
		});
	}
	
	/**
	 * title is assigned only in onCreate, so this must be called after the dialog has been
	 * created; content is updated as well.
	 */
	public void setTitleMsg(String msg) {
		this.content=msg;
		title.setText(content);
	}
	
	
	/**
	 * Both listeners are read at click time, so they may be registered after show().
	 */
	public void setOnReturnSubmit(onReturnSubmit onReturnSubmit) {
		this.onReturnSubmit = onReturnSubmit;
	}
	public void setOnReturnCancel(onReturnCancel onReturnCancel) {
		this.onReturnCancel = onReturnCancel;
	}
	public interface onReturnSubmit {
		void onSubmit();
	}
	public interface onReturnCancel {
		void onCancel();
	}
}
