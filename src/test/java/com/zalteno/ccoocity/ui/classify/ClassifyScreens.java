package com.zalteno.ccoocity.ui.classify;

import android.app.Activity;
import com.zalteno.ccoocity.testing.Screens;
import android.widget.AdapterView;

/**
 * What the classified-info tests have of their own; starting screens and reading them is in
 * {@link com.zalteno.ccoocity.testing.Screens}.
 */
public class ClassifyScreens {

	/** Taps row position of the list with id list, as a user tap does. */
	public static void tapRow(Activity activity, int list, int position) {
		Screens.tapRow((AdapterView<?>) activity.findViewById(list), position);
	}
}
