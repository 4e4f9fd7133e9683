package com.zalteno.ccoocity.ui.house;

import android.app.Activity;
import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;

/**
 * Starts the house and car hosts (HousemainActivity, MymainActivity) with their "what"; reading
 * what the screens show is in {@link Screens}.
 */
public class HouseScreens {

	/** An intent for cls with "what" and the extras given as name, value pairs. */
	public static Intent intent(Class<?> cls, int what, Object... extras) {
		return Screens.extras(Screens.intent(cls).putExtra("what", what), extras);
	}

	/** Sets the city as the app does, starts the activity and idles until the stand-in is quiet. */
	public static <T extends Activity> T start(Class<T> cls, int what, Object... extras) {
		return Screens.start(cls, intent(cls, what, extras));
	}
}
