/*
 * Confirmation dialog with a title, a body text and two buttons: cancel only closes it, while
 * submit closes it and then calls the registered onReturnSubmit callback if one is set. Title and
 * content given to a constructor are kept in fields and copied into the views by onCreate when
 * non-empty.
 */
package com.zalteno.ccoocity.ui.bbsnew.tool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

public class BbsBaomingReturnDialog extends Dialog {
	private TextView cancle;
	private TextView contentTv;
	private TextView submit;
	private TextView titleTv;
	public BbsBaomingReturnDialog(Context context) {
		super(context, R.style.Theme_CustomDialog2);
	}
	public BbsBaomingReturnDialog(Context context,String title) {
		super(context, R.style.Theme_CustomDialog2);
		this.title = title;
	}
	public BbsBaomingReturnDialog(Context context,String title,String content) {
		super(context, R.style.Theme_CustomDialog2);
		this.title = title;
		this.content = content;
	}
	private onReturnSubmit onReturnSubmit;
	private String title ;
	/**
	 * content defaults to an empty string and title to null; onCreate treats both as empty, so the
	 * layout's own text stays in place.
	 */
	private String content = "";
	/**
	 * Both setters write straight to views that are only looked up in onCreate, so they need the
	 * dialog to have been created; before that, pass the text through a constructor.
	 */
	public void setTitleMsg(String title){
		this.title = title;
		titleTv.setText(title);
	}
	public void setContentMsg(String content){
		this.content = content;
		contentTv.setText(content);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_baoming_return_dialog);
		cancle = (TextView) findViewById(R.id.cancle_textview);
		submit = (TextView) findViewById(R.id.submit_textview);
		titleTv = (TextView) findViewById(R.id.titleTv);
		contentTv = (TextView) findViewById(R.id.contentTv);
		
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
		if (!TextUtils.isEmpty(content)) {
			contentTv.setText(content);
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
				// The dialog is dismissed before the callback runs, so the callback may open
				// another dialog without this one staying on top.
				dismiss();
				if (onReturnSubmit != null) {
					onReturnSubmit.onSubmit();
				}
			}
		});
	}
	
	

	
	public void setOnReturnSubmit(onReturnSubmit onReturnSubmit){
		this.onReturnSubmit = onReturnSubmit;
	}
	public interface onReturnSubmit{
		void onSubmit();
	}

}
