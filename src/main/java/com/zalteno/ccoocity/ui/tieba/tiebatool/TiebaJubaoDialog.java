/*
 * The reasons are built as radio buttons in onCreate from a string array resource. On submit, the
 * checked button's text is read and passed to the listener, which is looked up at click time so it
 * may be set before or after showing.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

/**
 * Report dialog: one reason is picked from a list and handed to the listener on submit ("" when
 * nothing is picked).
 */
public class TiebaJubaoDialog extends Dialog {
	/**
	 * These views are bound in onCreate, so they stay null until the dialog is first created.
	 */
	private RadioGroup group;
	private TextView cancle, submit;
	private onJuBaoSubmit onJuBaoSubmit;

	public TiebaJubaoDialog(Context context) {
		// The custom dialog style is passed to the Dialog constructor.
		super(context, R.style.Theme_CustomDialog2);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tieba_jubao_dialog);
		group = (RadioGroup) findViewById(R.id.jubao_group);
		cancle = (TextView) findViewById(R.id.cancle_textview);
		submit = (TextView) findViewById(R.id.submit_textview);
		// 举报理由
		for (String reason : getContext().getResources().getStringArray(R.array.tieba_jubao_array)) {
			// Buttons are created without ids. RadioGroup assigns an id to children that have
			// none, and getCheckedRadioButtonId depends on that; it also keeps only one button
			// checked.
			RadioButton button = new RadioButton(getContext());
			button.setText(reason);
			group.addView(button);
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
				// With nothing checked, getCheckedRadioButtonId returns -1, findViewById gives
				// null, and content becomes "".
				RadioButton checked = (RadioButton) findViewById(group.getCheckedRadioButtonId());
				String content = checked == null ? "" : checked.getText().toString();
				// The dialog stays open when nothing is picked, so the user can still choose.
				if (!content.equals("")) {
					dismiss();
				}
				// The listener is called even with "", so the caller decides how to react to an
				// empty choice.
				if (onJuBaoSubmit != null) {
					onJuBaoSubmit.onSubmit(content);
				}
			}
		});
	}

	/**
	 * Stored and read on each submit click; null means submit only dismisses when a reason is
	 * picked.
	 */
	public void setOnJuBaoSubmit(onJuBaoSubmit onJuBaoSubmit) {
		this.onJuBaoSubmit = onJuBaoSubmit;
	}

	public interface onJuBaoSubmit {
		void onSubmit(String content);
	}
}
