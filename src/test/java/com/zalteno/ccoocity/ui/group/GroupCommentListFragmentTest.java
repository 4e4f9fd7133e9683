/*
 * Robolectric test for the review list SubPageActivity shows for "what" 21. It supplies one review
 * with a store reply and waits until the review text is on screen. It then checks the reviewer
 * name, the "商家回复：" prefix on the store reply, the day of the review time, and the deal id sent as
 * "grouponID".
 */
package com.zalteno.ccoocity.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** Read a deal's reviews: SubPage 21 as the deal's comment count opens it. */
@RunWith(RobolectricTestRunner.class)
public class GroupCommentListFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void showsTheReviewsWithStoreReplies() {
		// Screens.ok builds the reply body; the replace puts a "Count" of 1 in front of
		// "ServerInfo", so the body carries a count beside its one row.
		portal.put("PHSocket_GetGrouponPostList", Screens.ok("[{\"RoleName\":\"吃货小王\",\"AddTime\":\"2026-12-01 12:00:00\","
				+ "\"AvgScore\":8,\"Content\":\"锅底很香\",\"StoreReply\":\"谢谢光临\",\"GuestFace\":\"\",\"StoreFace\":\"\","
				+ "\"PhotoPath\":\"\",\"PostId\":1}]").replace("\"ServerInfo\"", "\"Count\":1,\"ServerInfo\""));
		SubPageActivity a = Robolectric.buildActivity(SubPageActivity.class,
				new Intent().putExtra("what", 21).putExtra("mGrouponID", 5)).setup().get();
		GroupScreens.waitFor(a, "锅底很香");

		String shown = GroupScreens.text(a);
		assertTrue(shown, shown.contains("吃货小王"));
		assertTrue(shown, shown.contains("商家回复：谢谢光临"));
		assertTrue(shown, shown.contains("2026-12-01"));
		// The "mGrouponID" extra 5 comes back as the request's "grouponID" string.
		assertEquals("5", portal.last("PHSocket_GetGrouponPostList").param("grouponID"));
	}
}
