/*
 * Drives the authority list screen against the local portal. The test stores a reply for
 * PHSocket_GetSiteLocalServer, starts the screen with a type and a title, and checks the request's
 * type parameter, the shown title and the rows. A second test checks what the screen does when the
 * list comes back empty.
 */
package com.zalteno.ccoocity.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** C15: the local service accounts, grouped by category (the tools copy of AuthorityActivity). */
@RunWith(RobolectricTestRunner.class)
public class AuthorityActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void listsTheCityAccounts() {
		portal.put("PHSocket_GetSiteLocalServer", Screens.ok("[{\"ID\":1,\"Type\":2,\"CategoryID\":11,\"CategoryName\":\"美食\","
				+ "\"ServerName\":\"吃货号\",\"CodeNo\":\"chihuo\"},{\"ID\":2,\"Type\":2,\"CategoryID\":12,\"CategoryName\":\"旅游\","
				+ "\"ServerName\":\"驴友号\",\"CodeNo\":\"lvyou\"}]"));
		// The extras are name, value pairs. Type 2 must reach the request as the string "2", and
		// the serve value is shown as the screen title.
		AuthorityActivity activity = Screens.start(AuthorityActivity.class, AuthorityActivity.AUTHORITY_TYPE, 2,
				AuthorityActivity.AUTHORITY_SERVE, "微信大全");
		// Waiting for the second account's name proves that both rows were rendered, not only the
		// first.
		Screens.waitFor(activity, "驴友号");

		assertEquals("2", portal.last("PHSocket_GetSiteLocalServer").param("type"));
		assertEquals("微信大全", Screens.text(activity, R.id.tv_title_authority));
	}

	@Test
	public void emptyListShowsTheRetryOnce() {
		portal.put("PHSocket_GetSiteLocalServer", Screens.ok("[]"));
		AuthorityActivity activity = Screens.start(AuthorityActivity.class, AuthorityActivity.AUTHORITY_TYPE, 2,
				AuthorityActivity.AUTHORITY_SERVE, "微信大全");

		assertEquals(View.VISIBLE, activity.findViewById(R.id.authority_imageview_dianji).getVisibility());
		// Exactly one request proves that the empty reply shows the retry image without the screen
		// fetching again on its own.
		assertEquals(1, portal.requests("PHSocket_GetSiteLocalServer").size());
	}
}
