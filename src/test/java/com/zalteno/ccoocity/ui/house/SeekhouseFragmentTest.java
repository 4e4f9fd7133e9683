/*
 * Checks the house home page (SEEKHOUSE): the news teaser, the first 换一换 category of listings, the
 * page-view record and the category tiles. A second test stubs a failing news reply and expects
 * the retry panel.
 */
package com.zalteno.ccoocity.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** House home (what 100): news teaser, the 换一换 listings and the category tiles. */
@RunWith(RobolectricTestRunner.class)
public class SeekhouseFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void homeShowsNewsAndListingsAndTilesOpenTheLists() {
		portal.put("PHSocket_GetPostHouseNewsInfoList", Screens.ok(
				"[{\"NewsID\":5,\"Title\":\"楼市新政出台\",\"AddTime\":\"2026-12-01\"}]"));
		// the first 换一换 category is the last digit of the stored order "1234": 求购
		portal.put("PHSocket_GetHomeQiuGouInfoList", Screens.ok(
				"[{\"ID\":31,\"Title\":\"求购学区房\",\"Price\":\"100万\",\"HType\":\"三室\",\"UpTime\":\"2026-12-02 10:00\"}]"));
		// Both stubs above must be in place before the start, because news and listings are both
		// requested as the page opens.
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.SEEKHOUSE);
		// Waiting for the listing title also covers the news, which is then read from the same
		// screen texts.
		Screens.waitFor(activity, "求购学区房");
		assertTrue(Screens.texts(activity).contains("楼市新政出台"));
		// The listings request carries site id "1" from the city set up by the start.
		assertEquals("1", portal.last("PHSocket_GetHomeQiuGouInfoList").param("siteID"));
		// every start of the house host records the page view
		assertTrue(portal.requests("PHSocket_Record_App_ViewPage").stream()
				.anyMatch(r -> "post/house".equals(r.param("contentPath"))));

		// The third tile reopens the same host class with the rent list code 160.
		Screens.tap(activity.findViewById(R.id.relative_house_catalog03));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HousemainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(160, next.getIntExtra("what", 0));
	}

	@Test
	public void failedNewsShowsTheRetryPanel() {
		// A MessageList code of 1001 with a null ServerInfo counts as a failed news load.
		portal.put("PHSocket_GetPostHouseNewsInfoList",
				"{\"MessageList\":{\"code\":1001,\"message\":\"无数据\"},\"ServerInfo\":null}");
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.SEEKHOUSE);
		// No wait is needed here, because the start idles until the portal is quiet.
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.news_ll_fault_house).getVisibility());
	}
}
