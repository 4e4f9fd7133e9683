/*
 * Checks the profile screen opened on its gifts tab for user 2002. It covers the gift list request
 * and its giver rows, and the medals and impressions tabs each showing all five stubbed entries
 * with the fifth fully on screen. It also covers a recreated page that rebuilds the gifts tab once
 * and asks for the list again, and an unreadable user-info reply that leaves following inert while
 * the chat screen still opens with an empty name. assertWholeGridShows finds a tab's fragment by
 * type and checks the grid inside its list.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;
import com.zalteno.ccoocity.ui.my.mes.MesListActivity;

/** Profile details, opened on the gifts tab (TYPE 2) as a sent gift opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyPagePersonActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void giftsTabListsTheGivers() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetUser_Info", MyPageMainActivityTest.user("0"));
		portal.put("PHSocket_GetUserGiftList", "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"Count\":1,"
				+ "\"ServerInfo\":{\"TuHaoList\":[{\"UserNick\":\"阿强\"}],\"GiftList\":[{\"UserId\":\"2003\","
				+ "\"UserName\":\"aqiang\",\"UserNick\":\"阿强\",\"UserFace\":\"\",\"Age\":\"25\",\"Gender\":\"男\","
				+ "\"Address\":\"江边\",\"CID\":\"5\",\"Images\":\"\",\"Total\":\"3\",\"SendTime\":\"2026-12-14 10:00:00\"}]}}");

		MyPagePersonActivity activity = MyPageMainActivityTest.open(MyPagePersonActivity.class,
				new Intent().putExtra("UID", 2002).putExtra("TYPE", 2));

		assertEquals("2002", portal.last("PHSocket_GetUserGiftList").param("userId"));
		ListView lv = (ListView) activity.findViewById(R.id.listview);
		String rows = MyScreens.rows(lv.getAdapter(), lv);
		assertTrue(rows, rows.contains("阿强"));
		// The gift's Total of 3 is shown after a multiplication sign.
		assertTrue(rows, rows.contains("×3"));

		// the medals and impressions tabs show every entry: five make a second row of four
		StringBuilder medals = new StringBuilder(), tags = new StringBuilder();
		for (int i = 1; i <= 5; i++) {
			medals.append(i > 1 ? "," : "").append("{\"MId\":\"" + i + "\",\"MedalName\":\"勋章" + i + "\",\"Description\":\"\","
					+ "\"Coin\":\"0\",\"Integral\":\"0\",\"Image\":\"\",\"Icon\":\"\"}");
			tags.append(i > 1 ? "," : "").append("{\"ImId\":\"" + i + "\",\"ImName\":\"印象" + i + "\",\"ImSum\":\"" + i + "\"}");
		}
		// Only MedalList_OK holds medals and the other two lists are empty, so the grid holds
		// exactly the five.
		portal.put("PHSocket_GetUserMedalList", Screens.ok("{\"MedalList_NO\":{\"Content\":[]},\"MedalList_Now\":{\"Content\":[]},"
				+ "\"MedalList_OK\":{\"Content\":[" + medals + "]}}"));
		portal.put("PHSocket_GetUserImpressionList", Screens.ok("[" + tags + "]"));
		// Both tabs' stubs are put before these taps; each assertion idles first so the tab's
		// request is answered.
		Screens.tap(activity, R.id.xunzhang_textview);
		assertWholeGridShows(activity, MyPageXunzhangFragment.class, R.id.gridview1);
		Screens.tap(activity, R.id.yinxiang_textview);
		assertWholeGridShows(activity, MyPageTagFragment.class, R.id.gridview);
	}

	@Test
	public void aRecreatedPageBuildsItsGiftsTabAgain() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetUser_Info", MyPageMainActivityTest.user("0"));
		portal.put("PHSocket_GetUserGiftList", Screens.ok("{\"TuHaoList\":[],\"GiftList\":[]}"));
		org.robolectric.android.controller.ActivityController<MyPagePersonActivity> screen = org.robolectric.Robolectric.buildActivity(
				MyPagePersonActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPagePersonActivity.class)
						.putExtra("UID", 2002).putExtra("TYPE", 2)).setup();
		TestPortal.idle();
		screen.recreate();
		TestPortal.idle();
		// One child in add_layout after recreation means the gifts tab was added once, not once
		// per build, while the list was requested once per build.
		assertEquals(1, ((android.view.ViewGroup) screen.get().findViewById(R.id.add_layout)).getChildCount());
		assertEquals(2, portal.requests("PHSocket_GetUserGiftList").size());
	}

	@Test
	public void unreadableUserStillLetsTheVisitorWriteAndFollowDoesNothing() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		// An empty object gives no user name or nick, so the follow tap sends nothing, and the
		// chat intent carries an empty name along with the UID from the intent.
		portal.put("PHSocket_GetUser_Info", Screens.ok("{}"));

		MyPagePersonActivity activity = MyPageMainActivityTest.open(MyPagePersonActivity.class,
				new Intent().putExtra("UID", 2002).putExtra("TYPE", 2));

		Screens.tap(activity, R.id.guanzhu_layout);
		assertNull(portal.last("PHSocket_SetAddFriend"));
		Screens.tap(activity, R.id.sixin_layout);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(MesListActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2002", chat.getStringExtra("fuserID"));
		assertEquals("", chat.getStringExtra("name"));
	}

	/** The tab's one list row holds grid gridId, whose fifth cell shows whole on the screen. */
	private static void assertWholeGridShows(MyPagePersonActivity activity, Class<?> tab, int gridId) {
		// Idle first, so the tab's list request is answered before its rows are read.
		TestPortal.idle();
		ListView lv = (ListView) activity.getSupportFragmentManager().getFragments().stream()
				.filter(tab::isInstance).findFirst().get().getView().findViewById(R.id.listview);
		// Row 1 of the list holds the grid. The fifth cell, at index 4, starts the grid's second
		// row, and its bottom must lie within the grid's height so that row is not clipped.
		GridView grid = (GridView) Screens.row(lv, 1).findViewById(gridId);
		assertEquals(5, grid.getChildCount());
		Screens.assertOnScreen(grid.getChildAt(4));
		assertTrue(grid.getChildAt(4).getBottom() <= grid.getHeight());
	}
}
