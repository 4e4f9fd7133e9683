/*
 * Drives the list tab of the "贴吧" section against the recording test portal. open() stubs three
 * replies: a navigation config with one "最新" tab (Id 3, Class 1), one tag with ID 5, and a
 * one-page post list. It then launches MainAllActivity on that section and waits until the list
 * request is recorded. Tests read the parameters the portal recorded, tap views found by their
 * text, and check toasts and started intents. Login state is written through TiebaScreens.login
 * between taps, so the order of those calls decides which like check each tap meets.
 */
package com.zalteno.ccoocity.ui.tieba;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.main.MainAllActivity;

/** The newest-posts tab lists posts, filters by tag and likes a post. */
@RunWith(RobolectricTestRunner.class)
public class TiebaListTest {

	/**
	 * Replies are registered on this portal with put before the action that sends the matching
	 * request, and every request is recorded for last, requests and awaitRequest.
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * rows is a comma-joined run of post objects, placed inside the list's JSON array and served
	 * as page 1 of a count of 1. The method waits up to 5000 ms for the list request, then idles
	 * once more before returning, so callers look up rows only after that.
	 */
	private MainAllActivity open(String rows) {
		city();
		// The tab's Id 3 and Class 1 are the values the list request later carries as flag and
		// type.
		portal.put("PHSocket_GetUseNavigationInfo", ok("[" + nav("3", "1", "最新", "0") + "]"));
		portal.put("PHSocket_GetTieBaLabel", ok("[{\"ID\":\"5\",\"Title\":\"美食\",\"Description\":\"\",\"Image\":\"\",\"Banner\":\"\",\"Hit\":\"1\",\"TSum\":\"1\"}]"));
		portal.put("PHSocket_GetTieBaList", page(1, "[" + rows + "]"));
		MainAllActivity a = section("贴吧");
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetTieBaList") != null, 5000);
		TestPortal.idle();
		return a;
	}

	/**
	 * Finds the shown list with rows, then the row holding a text view that reads description,
	 * then that row's like area. It throws AssertionError if there is no such list or row.
	 */
	private View zan(MainAllActivity a, String description) {
		return row(list(a), description).findViewById(R.id.zan_layout);
	}

	@Test
	public void listsPostsAndLikesOne() {
		// Logs in on site 1 with level 22 and 50 coins; the level decides the size of the like
		// increment checked below.
		login(1, "22", "50");
		// Post 11 is by author user id 8, has Ding 12 and IsLike 0, and carries two pictures.
		MainAllActivity a = open(withPictures(post("11", "今天吃什么", "8", "12", "0")));
		// No tag has been chosen yet, so gambitid is 0 while flag and type come from the nav
		// entry.
		assertEquals("3", portal.last("PHSocket_GetTieBaList").param("flag"));
		assertEquals("1", portal.last("PHSocket_GetTieBaList").param("type"));
		assertEquals("0", portal.last("PHSocket_GetTieBaList").param("gambitid"));

		portal.put("PHSocket_SetTieBaLike", ok("null"));
		tap(zan(a, "今天吃什么"));
		// tid is the post Id and toUserID is the author's UserName; awaitRequest waits up to 5000
		// ms for the like request.
		assertEquals("11", portal.awaitRequest("PHSocket_SetTieBaLike", 5000).param("tid"));
		assertEquals("8", portal.last("PHSocket_SetTieBaLike").param("toUserID"));
		TestPortal.idle();
		// Ding started at 12, so after a successful like the count reads 12 + 9 = 21.
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		// level 22 and above adds 9 at once
		assertEquals("21", text(row(list(a), "今天吃什么"), R.id.zan_textview));

		// Tapping the row itself, not its like area, starts the detail screen with the post Id as
		// the int extra "ID".
		tap(row(list(a), "今天吃什么"));
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(TiebaInformationActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(11, detail.getIntExtra("ID", 0));
	}

	@Test
	public void aTagFromThePopupFiltersTheList() {
		MainAllActivity a = open(post("11", "今天吃什么", "8", "12", "0"));
		// add_layout holds one child per navigation entry; with a single entry, child 0 is the tab
		// already selected.
		LinearLayout tabs = (LinearLayout) a.findViewById(R.id.add_layout);
		tap(tabs.getChildAt(0).findViewById(R.id.textview)); // the selected tab again
		// The popup is read from the shadow application as the latest one shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.gridview);
		// The grid's first cell is "全部", placed before the server's tags, so tag 5 ("美食") sits at
		// position 1.
		assertEquals("全部", text(Screens.row(grid, 0), R.id.textview));
		tap(Screens.row(grid, 1).findViewById(R.id.textview));
		// Passes once any later list request carries the chosen tag's ID, 5, as gambitid.
		TestPortal.idleUntil(() -> "5".equals(portal.last("PHSocket_GetTieBaList").param("gambitid")), 5000);
	}

	@Test
	public void likeChecks() {
		// Three posts: 11 by user 8 and not liked, 12 by user 7 (the user id that login stores),
		// and 13 by user 8 with IsLike 1.
		MainAllActivity a = open(post("11", "别人的帖", "8", "1", "0") + "," + post("12", "自己的帖", "7", "1", "0")
				+ "," + post("13", "赞过的帖", "8", "1", "1"));
		// With nobody logged in, tapping like opens the login screen instead of sending a request.
		tap(zan(a, "别人的帖"));
		assertEquals(UsernameLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// A login on site 2 meets the site check, while the site 1 logins below get past it.
		login(2, "3", "0");
		tap(zan(a, "别人的帖"));
		assertEquals("非本站用户，禁止操作", ShadowToast.getTextOfLatestToast());

		login(1, "3", "0");
		tap(zan(a, "自己的帖"));
		assertEquals("不能给自己点赞！", ShadowToast.getTextOfLatestToast());
		tap(zan(a, "赞过的帖"));
		assertEquals("你已点过赞啦~", ShadowToast.getTextOfLatestToast());
		// None of the refused likes sent a like request.
		assertNull(portal.last("PHSocket_SetTieBaLike"));
	}
}
