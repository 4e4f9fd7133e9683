package com.zalteno.ccoocity.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * Date dialog for the web pages' date fields: it opens on the given yyyy-MM-dd date and gives
 * the chosen date back to MyPickerListener as yyyy-MM-dd.
 */
public class MyDatePicker extends DatePickerDialog {

	public interface MyPickerListener {
		public void callBack(String time);
	}

	private MyPickerListener myPickerListener;
	/** The page's kind of date field; kept as the page sent it. */
	private final int type;

	public MyDatePicker(Context context, int type, String date) {
		super(context, null, year(date), part(date, 1, 1) - 1, part(date, 2, 1));
		this.type = type;
	}

	private static int year(String date) {
		return part(date, 0, 2016);
	}

	private static int part(String date, int index, int def) {
		try {
			return Integer.parseInt(date.split("-")[index].trim());
		} catch (Exception e) {
			return def;
		}
	}

	public void setMyPickerListener(MyPickerListener myPickerListener) {
		this.myPickerListener = myPickerListener;
	}

	public int getType() {
		return type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		if (which == BUTTON_POSITIVE && myPickerListener != null) {
			DatePicker picker = getDatePicker();
			myPickerListener.callBack(String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(),
					picker.getMonth() + 1, picker.getDayOfMonth()));
		}
	}
}
