/*
 * Robolectric tests of picking the current location. A system property feeds POIs in JSON to
 * LocationClient, and the activity lists them under a first row that hides the location. A tap
 * writes the choice into CcooApp's static address, lat and lon. The property is cleared after each
 * test.
 */
package com.zalteno.ccoocity.ui.mapposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;

/** Pick my location: the location device's POIs fill the list; a pick goes to CcooApp. */
@RunWith(RobolectricTestRunner.class)
public class CurrentPositionActivityTest {

	@After
	public void clear() {
		// The property is process-wide, so it is cleared to keep these POIs out of later tests.
		System.clearProperty(LocationClient.PROP_POI);
	}

	private CurrentPositionActivity open() {
		// Two POIs; the second has no name, and the test waits for its address to know both rows
		// are bound.
		System.setProperty(LocationClient.PROP_POI, "{\"p\":[{\"addr\":\"人民路88号\",\"name\":\"市图书馆\","
				+ "\"x\":\"36.61\",\"y\":\"114.48\"},{\"addr\":\"解放街1号\",\"x\":\"36.60\",\"y\":\"114.47\"}]}");
		CurrentPositionActivity activity = Robolectric.buildActivity(CurrentPositionActivity.class).setup().get();
		Screens.waitFor(activity, "解放街1号");
		return activity;
	}

	@Test
	public void pickingAPlaceSetsTheAddress() {
		CurrentPositionActivity activity = open();
		assertTrue(Screens.texts(activity).contains("不显示地理位置"));
		ListView lv = (ListView) activity.findViewById(R.id.lv);
		// Row 0 is the hide-location entry, so row 1 is the first POI, and its address and
		// coordinates are copied.
		Screens.tapRow(lv, 1);
		assertEquals("人民路88号", CcooApp.address);
		assertEquals("36.61", CcooApp.lat);
		assertEquals("114.48", CcooApp.lon);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rowZeroClearsTheLocationWithResult11() {
		CurrentPositionActivity activity = open();
		// Row 0 empties the latitude, stores the hide text as the address and sets result code 11.
		Screens.tapRow((ListView) activity.findViewById(R.id.lv), 0);
		assertEquals("", CcooApp.lat);
		assertEquals("不显示地理位置", CcooApp.address);
		assertEquals(11, shadowOf(activity).getResultCode());
		TestPortal.idle();
	}
}
