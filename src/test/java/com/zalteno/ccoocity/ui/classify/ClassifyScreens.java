package com.zalteno.ccoocity.ui.classify;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * What the classified-info tests have of their own; starting screens and reading them is in
 * {@link com.zalteno.ccoocity.testing.Screens}.
 */
public class ClassifyScreens {

	/** Taps row position of the list with id list, as a user tap does. */
	public static void tapRow(Activity activity, int list, int position) {
		AdapterView<?> lv = (AdapterView<?>) activity.findViewById(list);
		View row = lv.getAdapter().getView(position, null, lv);
		lv.performItemClick(row, position, position);
	}
}
