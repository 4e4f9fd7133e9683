/*
 * Checks the older welcome screen, fed by a City object in preferences and a saved city id. It
 * shows a line built from the area name and requests the start image for the site. It keeps the
 * city id in the city preferences and then moves on to MainActivity.
 */
package com.zalteno.ccoocity.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.MainActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.WelcomeActivity;
import com.zalteno.ccoocity.unity.City;
import com.zalteno.ccoocity.util.PublicUtils;

/** S12: the legacy welcome with the city's start image (ui.WelcomeActivity). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void showsTheCityAndGoesOn() {
		Application app = RuntimeEnvironment.getApplication();
		City city = new City(2421, "示范城", "shifancheng");
		city.setCityUrl("http://127.0.0.1/");
		// Both the stored City object and the saved city hold the same site, so whichever one the
		// screen reads gives 2421 and the same area name.
		Tools.writePreferObj(app, "preferences", "current_city", city);
		new PublicUtils(app).saveCityId(2421, "示范城在线", "示范城", "http://127.0.0.1/", 0, "shifancheng");
		// With an empty ServerInfo, meaning no start image, the screen is still expected to move
		// on to the next activity.
		portal.put("PHSocket_GetSiteAppStartImg", "{\"MessageList\":{\"code\":1000,\"message\":\"ok\"},\"ServerInfo\":\"\"}");
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		assertEquals("挖掘示范城精彩", ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
		assertEquals("2421", portal.awaitRequest("PHSocket_GetSiteAppStartImg", 5000).param("siteID"));
		assertEquals(2421, app.getSharedPreferences("city", Context.MODE_PRIVATE).getInt("cityid", 0));
		// The switch to the next screen happens after the image request is handled, so the test
		// waits for a started activity before checking which one it is.
		TestPortal.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
