/*
 * Lets the user pick an hour and a minute from two single-choice dialogs backed by string arrays,
 * and shows each pick in a text view. Two boolean arrays remember the chosen index: they preselect
 * the dialog's item and are rewritten on each choice. Confirming returns "hour:minute" to the host
 * activity with result code 1003 and finishes it. Back finishes without setting a result.
 */
package com.zalteno.ccoocity.ui.release;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;

public class TimerFragment extends Fragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private TextView rec_tv_back;

	private TextView rec_tv_title;

	private LinearLayout linear_rec_full01;

	private LinearLayout linear_rec_full02;

	private TextView textView_rec_full01;

	private TextView textView_rec_full02;

	private Button button_user_recfull;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.sharing_timer, container, false);
		rec_tv_back = (TextView) view.findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) view.findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("具体时间");

		linear_rec_full01 = (LinearLayout) view.findViewById(R.id.linear_rec_full01);
		linear_rec_full02 = (LinearLayout) view.findViewById(R.id.linear_rec_full02);

		textView_rec_full01 = (TextView) view.findViewById(R.id.textView_rec_full01);
		textView_rec_full02 = (TextView) view.findViewById(R.id.textView_rec_full02);

		button_user_recfull = (Button) view.findViewById(R.id.button_user_recfull);

		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user_recfull:
			// A text view keeps its placeholder until a dialog choice replaces it, so an unchanged
			// placeholder means no hour or minute has been picked yet.
			if (textView_rec_full01.getText().toString().equals("请选择")) {
				Toast.makeText(getActivity(), "请选择小时", Toast.LENGTH_LONG).show();
			} else if (textView_rec_full02.getText().toString().equals("请选择")) {
				Toast.makeText(getActivity(), "请选择分钟", Toast.LENGTH_LONG).show();
			} else {
				Intent data = new Intent();
				// The extra holds the hour label, a colon, then the minute label, exactly as shown
				// in the two text views.
				data.putExtra("TimerFragment",
						textView_rec_full01.getText().toString() + ":" + textView_rec_full02.getText().toString());
				// The result must be set before finish so that the caller receives code 1003 with
				// this data.
				getActivity().setResult(1003, data);
				getActivity().finish();
			}
			break;
		case R.id.linear_rec_full01:
			// Finds the index of the first true flag and passes it as the preselected item. It
			// stays 0 if no flag is set.
			int a01 = 0;
			for (int i = 0; i < singleFlags01.length; i++) {
				if (singleFlags01[i]) {
					a01 = i;
					break;
				}
			}
			dialogstr(singleFlags01, textView_rec_full01, R.array.singleXiaoshiArray, "选择小时", a01);
			break;
		case R.id.linear_rec_full02:
			int a02 = 0;
			for (int i = 0; i < singleFlags02.length; i++) {
				if (singleFlags02[i]) {
					a02 = i;
					break;
				}
			}
			dialogstr(singleFlags02, textView_rec_full02, R.array.singleFenzhongArray, "选择分钟", a02);
			break;
		case R.id.rec_tv_back:
			getActivity().finish();

			break;
		default:
			break;
		}
	}

	/** 单选框变量 */
	private Dialog mSingleDialog;
	/**
	 * Holds 24 hour flags and 6 minute flags, with only index 0 set at first. Each click keeps
	 * exactly one flag true. Only an index inside the flag array fills result, so a dialog item
	 * past the array's end sets the text to an empty string.
	 */
	boolean[] singleFlags01 = new boolean[] { true, false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false, false, false, false, false, false };
	boolean[] singleFlags02 = new boolean[] { true, false, false, false, false, false };

	// 单选框

	private void dialogstr(final boolean[] singleFlags, final TextView textView_rec_ful, final int singleArrayid,
			String str, int typeint) {
		// Builds, shows and resizes a single-choice dialog. The chosen label goes into the given
		// text view and the choice is stored back into the given flag array.
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(getActivity());

		singleBuilder.setTitle(str);

		// 第二个参数指定默认选中的项
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,

		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String result = "";
				// Sets only the clicked index to true and reads that item's label from the same
				// string array the dialog lists.
				for (int i = 0; i < singleFlags.length; i++) {

					if (i == which) {
						singleFlags[i] = true;
						result = getResources().getStringArray(singleArrayid)[i]; // i为选中所在的listitem
					} else {
						singleFlags[i] = false;
					}
				}
				textView_rec_ful.setText(result);
				// A single-choice click does not close the dialog itself, so it is dismissed here
				// through the field that holds the most recently created dialog.
				mSingleDialog.dismiss();
			}
		});

		mSingleDialog = singleBuilder.create();

		mSingleDialog.show();
		// Caps the dialog window at 70% of the screen height; for example, a 1920-pixel screen
		// gives (int)(1920 * 0.7) = 1344 pixels.
		WindowManager.LayoutParams p = mSingleDialog.getWindow().getAttributes();
		p.height = (int) (CcooApp.mScreenHeight * 0.7);
		mSingleDialog.getWindow().setAttributes(p);
	}
}
