/*
 * Shows a two-button dialog for choosing what kind of post to write in a board, then opens
 * BbsFatieActicity with that choice. Both buttons dismiss the dialog, send an empty message 110 to
 * the optional handler, and start the activity with the board id, board name, the isTouPiao flag
 * and isWenShi; the first button sets isTouPiao false, the second true.
 */
package com.zalteno.ccoocity.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;

/**
 * 论坛区的发帖类型选择
 */
public class BbsFaTieDialog {
	private Context context;
	/**
	 * Written by a button just before its intent is built; only the value set in that click is
	 * used.
	 */
	private boolean isVote;
	/** 发帖窗口 */
	private Dialog mDialog;
	private String ID;
	private String BoardName;
	private boolean isWenShi;
	/**
	 * Null when built with the four-argument constructor, in which case no message is sent.
	 */
	private Handler handler;

	public BbsFaTieDialog(Context context, String id, String boardname,
			boolean isWenShi) {
		this.context = context;
		this.BoardName = boardname;
		ID = id;
		this.isWenShi = isWenShi;
	}
	public BbsFaTieDialog(Context context, String id, String boardname,
			boolean isWenShi,Handler handler) {
		this.context = context;
		this.BoardName = boardname;
		ID = id;
		this.isWenShi = isWenShi;
		this.handler=handler;
	}

	public void showDialog() {
		View username = LayoutInflater.from(context).inflate(
				R.layout.fatie_type_popup, null);
		// A new dialog is made on each call; mDialog keeps only the latest one, which both buttons
		// dismiss.
		mDialog = new Dialog(context, R.style.Theme_CustomDialog2);
		TextView one = (TextView) username
				.findViewById(R.id.sigle_selection_btn);
		TextView two = (TextView) username.findViewById(R.id.multi_btn);
		
		one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(handler!=null){
					handler.sendEmptyMessage(110);
				}
				isVote = false;
				Intent i = new Intent(context, BbsFatieActicity.class);
				String strID = ID;
				// A null board id is sent as "0".
				if (strID == null)
					strID = "0";
				i.putExtra("id", strID);
				i.putExtra("name", BoardName);
				i.putExtra("isTouPiao", isVote);
				i.putExtra("isWenShi", isWenShi);
				System.out.println(isWenShi + "");
				context.startActivity(i);
			}
		});

		two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(handler!=null){
					handler.sendEmptyMessage(110);
				}
				isVote = true;
				Intent i = new Intent(context, BbsFatieActicity.class);
				String strID = ID;
				if (strID == null)
					strID = "0";
				i.putExtra("id", strID);
				i.putExtra("name", BoardName);
				i.putExtra("isTouPiao", isVote);
				i.putExtra("isWenShi", isWenShi);
				System.out.println(isWenShi + "");
				context.startActivity(i);

			}
		});


		mDialog.setContentView(username);
		mDialog.show();
	}

}
