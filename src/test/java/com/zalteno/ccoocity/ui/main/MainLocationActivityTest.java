/*
 * Drives the location screen against stubbed portal replies, where the coordinate lookup decides
 * which city the screen offers. The tests check the shown texts, the coordinates sent, the city
 * saved on continuing and the next screen started. One path follows the manual choice into
 * CitiesActivity and filters there by initial. Another shows what an empty lookup reply does.
 */
package com.zalteno.ccoocity.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.CitiesActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** S4: locate the device, show its city and go on to it (MainLocationActivity). */
@RunWith(RobolectricTestRunner.class)
public class MainLocationActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Lookup reply with two sites; the assertions expect the first entry, 2421, to be the one
	 * offered and opened.
	 */
	private static final String CITY = "{\"MessageList\":{\"code\":1000,\"message\":\"ok\"},\"ServerInfo\":[{\"SiteID\":2421,"
			+ "\"areaName\":\"示范城\",\"SiteName\":\"示范城在线\",\"wapSiteUrl\":\"http://127.0.0.1/\",\"spell\":\"shifancheng\","
			+ "\"initial\":\"S\",\"isPhoneReg\":0},{\"SiteID\":2422,\"areaName\":\"邻城\",\"SiteName\":\"邻城在线\","
			+ "\"wapSiteUrl\":\"http://127.0.0.1/\",\"spell\":\"lincheng\",\"initial\":\"L\",\"isPhoneReg\":0}]}";

	/**
	 * Shared by the wait conditions and the assertions, so both read the same view text.
	 */
	private static String text(MainLocationActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void locatedCityIsShownSavedAndOpened() {
		portal.put("PHSocket_GetSiteMapCoord", CITY);
		MainLocationActivity activity = Robolectric.buildActivity(MainLocationActivity.class).setup().get();
		// The lookup reply is handled asynchronously, so the test waits for the fixed prefix and
		// only then checks the full text with the city name.
		TestPortal.idleUntil(() -> text(activity, R.id.text1).startsWith("当前定位城市"), 5000);

		assertEquals("当前定位城市(示范城)", text(activity, R.id.text1));
		assertEquals("直达示范城在线", text(activity, R.id.btn_text));
		// Confirms the device coordinates reached the lookup request as the lat parameter.
		assertEquals("39.915", portal.last("PHSocket_GetSiteMapCoord").param("lat"));
		Screens.tap(activity, R.id.btn_relay);
		// Continuing is expected to save the city and request the app settings before the next
		// screen starts, so the test waits for a started activity instead of asserting at once.
		TestPortal.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);

		assertEquals(2421, new PublicUtils(RuntimeEnvironment.getApplication()).getCityId());
		assertEquals("2421", portal.last("PHSocket_GetAppSetInfo").param("siteID"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainCcooActivity.class.getName(), next.getComponent().getClassName());
		// Masks the flags so only the CLEAR_TOP bit is compared; any other flags on the intent do
		// not affect the check.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/** C4: choosing by hand searches the sites the lookup found (the seed's reply) by initial, and the tapped one becomes the city. */
	@Test
	public void manualChoiceFindsACityAndOpensIt() throws IOException {
		// This test stubs the reply from the seed file, so the sites listed and their ids come
		// from that file rather than from CITY.
		portal.put("PHSocket_GetSiteMapCoord", new String(Files.readAllBytes(Paths.get("stubs/data/PHSocket_GetSiteMapCoord.json")), StandardCharsets.UTF_8));
		MainLocationActivity location = Robolectric.buildActivity(MainLocationActivity.class).setup().get();
		TestPortal.idleUntil(() -> text(location, R.id.text1).startsWith("当前定位城市"), 5000);
		Screens.tap(location, R.id.choice_text);
		// The intent the location screen started is launched as CitiesActivity, so the list screen
		// runs with the extras it was given.
		CitiesActivity cities = Screens.launch(CitiesActivity.class, shadowOf(location).getNextStartedActivity());

		Screens.tap(cities.findViewById(R.id.et_search));
		((EditText) cities.findViewById(R.id.et_search)).setText("s");
		ListView list = (ListView) cities.findViewById(android.R.id.list);
		assertEquals("示范城在线", Screens.texts(list).trim());
		Screens.tapRow(list, 0);
		TestPortal.idleUntil(() -> shadowOf(cities).peekNextStartedActivity() != null, 5000);

		// The expected id is 1, not CITY's 2421, because the seed reply carries its own ids and
		// the tapped row's id is what gets saved.
		assertEquals(1, new PublicUtils(RuntimeEnvironment.getApplication()).getCityId());
		assertEquals("1", portal.last("PHSocket_GetAppSetInfo").param("siteID"));
		assertEquals(MainCcooActivity.class.getName(), shadowOf(cities).getNextStartedActivity().getComponent().getClassName());
	}

	/** Rule: no site for the location says so and offers a manual choice. */
	@Test
	public void noSiteShowsLocationFailed() {
		// A success code with a null ServerInfo counts as no site found for the location.
		portal.put("PHSocket_GetSiteMapCoord", "{\"MessageList\":{\"code\":1000,\"message\":\"ok\"},\"ServerInfo\":null}");
		MainLocationActivity activity = Robolectric.buildActivity(MainLocationActivity.class).setup().get();
		TestPortal.idleUntil(() -> text(activity, R.id.text1).equals("系统定位失败"), 5000);

		assertEquals("请检查您的网络或者手动选择城市", text(activity, R.id.text2));
	}
}
