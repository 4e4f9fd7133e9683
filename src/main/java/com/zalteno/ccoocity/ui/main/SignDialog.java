/*
 * Builds the sign-in result dialog once in the constructor, and each showDialog call refills its
 * five text views. Showing the dialog is left to the caller.
 */
package com.zalteno.ccoocity.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

/**
 * 签到成功对话框: the coins and points of today's sign-in, the days signed in a row and the two
 * notes on the continuous-sign bonus.
 */
public class SignDialog extends Dialog {

	private TextView coinText, integralText, daysText, infoText1, infoText2;

	public SignDialog(Context context) {
		super(context, R.style.Theme_dialog);
		setContentView(R.layout.sign_dialog);
		coinText = (TextView) findViewById(R.id.sign_coin_text);
		integralText = (TextView) findViewById(R.id.sign_integral_text);
		daysText = (TextView) findViewById(R.id.sign_days_text);
		infoText1 = (TextView) findViewById(R.id.sign_info_text1);
		infoText2 = (TextView) findViewById(R.id.sign_info_text2);
		// One listener serves both the close icon and the submit button, so either one simply
		// dismisses the dialog.
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		findViewById(R.id.sign_delete).setOnClickListener(close);
		findViewById(R.id.sign_submit).setOnClickListener(close);
	}

	/** 显示签到结果 */
	public void showDialog(int coin, int integral, int days, String info1, String info2) {
		// Coin 5 and points 10 read "+5城市币" and "+10积分". This method only sets text, so the caller
		// still calls show(), and a reused dialog is simply overwritten.
		coinText.setText("+" + coin + "城市币");
		integralText.setText("+" + integral + "积分");
		daysText.setText("已连续签到" + days + "天");
		infoText1.setText(info1);
		infoText2.setText(info2);
	}
}
