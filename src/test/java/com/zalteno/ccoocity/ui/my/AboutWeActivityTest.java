/*
 * Starts the about screen and checks that its version line is "城市通 V" followed by the version
 * PublicUtils reports. Tapping textView2 must then start AboutWeActivity2.
 */
package com.zalteno.ccoocity.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

@RunWith(RobolectricTestRunner.class)
public class AboutWeActivityTest {

	@Test
	public void showsVersionAndOpensDisclaimer() {
		AboutWeActivity activity = Robolectric.buildActivity(AboutWeActivity.class).setup().get();

		// The expected text is built from getapkver itself, so the check follows whatever version
		// PublicUtils returns.
		assertEquals("城市通 V" + new PublicUtils(activity).getapkver(),
				((TextView) activity.findViewById(R.id.version_text)).getText().toString());
		Screens.tap(activity.findViewById(R.id.textView2));
		assertEquals(AboutWeActivity2.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
