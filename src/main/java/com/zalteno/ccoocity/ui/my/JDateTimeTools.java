/*
 * Parses the stored text again each time a dialog is built, and the listener writes straight into
 * the TextView passed in, so one instance can serve several fields.
 */
package com.zalteno.ccoocity.ui.my;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框：从给定的yyyy-MM-dd日期(空或格式不对时为今天)打开，选中后把yyyy-MM-dd写回文本框
 */
public class JDateTimeTools {
	private Activity activity;
	private String initDate;

	public JDateTimeTools(Activity activity, String initDate) {
		this.activity = activity;
		this.initDate = initDate;
	}

	/**
	 * 弹出日期框，确定后写入textView
	 */
	public DatePickerDialog dateTimePicKDialog(final TextView textView) {
		Calendar c = Calendar.getInstance();
		try {
			// Only the part before the first space is read, so a trailing time is ignored. A null
			// text, fewer than three parts or a non-number throws, and the catch leaves today.
			String[] s = initDate.split(" ")[0].split("-");
			// All three numbers are parsed before set runs, so a failure leaves the calendar
			// untouched. Month text 03 becomes Calendar month 2, since Calendar counts months from
			// 0.
			c.set(Integer.parseInt(s[0].trim()), Integer.parseInt(s[1].trim()) - 1,
					Integer.parseInt(s[2].trim()));
		} catch (Exception e) {
			// 没有日期时从今天开始
		}
		DatePickerDialog dialog = new DatePickerDialog(activity,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// The picker reports months from 0, hence the +1. Locale.US keeps the
						// digits ASCII whatever the device language.
						textView.setText(String.format(Locale.US, "%04d-%02d-%02d", year,
								month + 1, day));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		return dialog;
	}
}
