/*
 * Checks that tapping each of the three switches of NewsRemindActivity writes its boolean to the
 * "push" SharedPreferences file.
 */
package com.zalteno.ccoocity.ui.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.ui.R;

@RunWith(RobolectricTestRunner.class)
public class NewsRemindActivityTest {

	@Test
	public void eachSwitchFlipsItsSetting() {
		NewsRemindActivity activity = Robolectric.buildActivity(NewsRemindActivity.class).setup().get();
		SharedPreferences push = activity.getSharedPreferences("push", Context.MODE_PRIVATE);

		Screens.tap(activity.findViewById(R.id.push_image));
		Screens.tap(activity.findViewById(R.id.shakeremind_image));
		Screens.tap(activity.findViewById(R.id.night_image));
		Screens.tap(activity.findViewById(R.id.night_image));

		// push is read with a default of true, so false here proves a value was written.
		assertFalse(push.getBoolean("push", true));
		// shakeRemind starts off, so one tap turns it on
		assertTrue(push.getBoolean("shakeRemind", false));
		// night is tapped twice, so under the flip tested here it ends at its starting value,
		// which must be on.
		assertTrue(push.getBoolean("night", false));
	}
}
