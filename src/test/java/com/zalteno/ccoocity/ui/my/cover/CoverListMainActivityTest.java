/*
 * Drives the cover list screen under Robolectric against the stubbed portal and checks the
 * requests it sends while starting. With two navigation entries stubbed, the list request is
 * expected to use the name of the entry with Id "4". With no navigation reply at all, the test
 * only checks that a cover list is still requested.
 */
package com.zalteno.ccoocity.ui.my.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.my.MyScreens;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class CoverListMainActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void navigationPicksTabsAndNewestListLoads() {
		MyScreens.city(RuntimeEnvironment.getApplication());
		// The entry with Id "4" and Class "0" is the one whose name the list request must carry.
		// The Class "1" entry only adds a second tab.
		portal.put("PHSocket_GetUseNavigationInfo", Screens.ok("[{\"Id\":\"4\",\"Class\":\"0\",\"Name\":\"最新\",\"Buju\":\"0\"},"
				+ "{\"Id\":\"9\",\"Class\":\"1\",\"Name\":\"气质\",\"Buju\":\"0\"}]"));

		Robolectric.buildActivity(CoverListMainActivity.class).setup();
		// Lets queued portal replies and their callbacks finish, so that requests made from those
		// callbacks are recorded before the asserts read them.
		TestPortal.idle();

		// The navigation request must carry type "4", which the screen sends on its own and which
		// does not come from the stubbed reply.
		assertEquals("4", portal.last("PHSocket_GetUseNavigationInfo").param("type"));
		PortalStub.Request list = portal.last("PHSocket_GetNewTCoverInfo");
		assertNotNull(list);
		// The first page of covers is asked for ten rows.
		assertEquals("10", list.param("pageSize"));
		assertEquals("最新", list.param("ImName"));
	}

	@Test
	public void withoutNavigationTheFixedTabsStillLoad() {
		MyScreens.city(RuntimeEnvironment.getApplication());

		Robolectric.buildActivity(CoverListMainActivity.class).setup();
		TestPortal.idle();

		// fixed tabs: the fourth ("最新") is shown first
		assertNotNull(portal.last("PHSocket_GetNewTCoverInfo"));
	}
}
