/*
 * Builds a page-view record with TongjiTool.Times for channel 4, the shop promotion path and
 * content 77, and sends it through SocketManager2 with what -10. The test then waits for the
 * portal to receive it with the saved city's site ID.
 */
package com.zalteno.ccoocity.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.util.PublicUtils;

import portal.PortalStub;

/** C11: a page view is recorded at the portal, as the screens send it (what -10, no reply). */
@RunWith(RobolectricTestRunner.class)
public class TongjiToolTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void pageViewReachesThePortal() {
		Context context = RuntimeEnvironment.getApplication();
		new PublicUtils(context).saveCityId(12, "北京城市网", "北京", "bj.city.example", 1, "beijing");

		// No reply is expected for what -10, so the test checks the request the portal recorded
		// rather than any answer.
		new SocketManager2(null).request(TongjiTool.Times(context, 4, TongjiTool.shopCuxiao, 77), -10);

		// awaitRequest runs the main looper for up to 5 s, so the request can arrive after looper
		// tasks have run.
		PortalStub.Request sent = portal.awaitRequest("PHSocket_Record_App_ViewPage", 5000);
		assertEquals("12", sent.param("siteId"));
		assertEquals("4", sent.param("channel"));
		assertEquals("shop/cuxiao", sent.param("contentPath"));
		assertEquals("77", sent.param("contentId"));
	}
}
