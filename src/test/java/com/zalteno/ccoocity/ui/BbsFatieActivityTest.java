/*
 * Tests the topic posting screen, opened on board 5, and the friend picker it starts for @
 * mentions. BOARDS, built with sub, is a nested board list whose sub-board list is a JSON string
 * inside the JSON. openPicker ends the board paging and opens the picker sheet, and write fills
 * the title and content and taps submit. The tests cover a sent topic that opens the new thread
 * and stores the server time, a refused topic that leaves the screen open for editing, the checks
 * that stop a post before any request, and the picker's result being fed back into the content.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** Posting a forum topic (BbsFatieActivity) and picking friends to @ (AiteActivity). */
@RunWith(RobolectricTestRunner.class)
public class BbsFatieActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private BbsFatieActivity open() {
		// The board ID and title go in as string extras under these exact keys.
		Intent intent = Screens.intent(BbsFatieActivity.class).putExtra("banid", "5").putExtra("bantitle", "城市杂谈");
		return Screens.start(BbsFatieActivity.class, intent);
	}

	/** One group with two boards; the second board, the one picked, has four sub-boards (two rows of three). */
	static final String BOARDS = Screens.ok("[{\"BoardName\":\"城市生活\",\"Second\":["
			+ "{\"BoardID\":\"5\",\"BoardName\":\"城市杂谈\",\"Three\":\"[]\"},"
			+ "{\"BoardID\":\"8\",\"BoardName\":\"美食天地\",\"Three\":\"[" + sub(81, "火锅") + "," + sub(82, "烧烤") + ","
			+ sub(83, "小吃") + "," + sub(84, "甜点") + "]\"}]}]");

	/**
	 * Backslashes stay in front of each quote because Three is a string value holding JSON.
	 * sub(81, "火锅") yields an object with escaped quotes, which becomes a parseable object string
	 * once the outer JSON is read.
	 */
	private static String sub(int id, String name) {
		return "{\\\"BoardID\\\":\\\"" + id + "\\\",\\\"BoardName\\\":\\\"" + name + "\\\"}";
	}

	/** Opens the board picker (its list pages on until an empty page) and gives its list. */
	private ListView openPicker(BbsFatieActivity activity) {
		// Swapping in an empty list makes the next page request come back empty, which stops the
		// paging. Idling then lets that request finish before the sheet opens.
		portal.put("PHSocket_GetBBSBoardList", Screens.ok("[]"));
		TestPortal.idle();
		Screens.tap(activity, R.id.layout);
		return (ListView) Screens.latestSheet().findViewById(R.id.list);
	}

	private void write(BbsFatieActivity activity, String title, String content) {
		((EditText) activity.findViewById(R.id.title)).setText(title);
		((EditText) activity.findViewById(R.id.content)).setText(content);
		Screens.tap(activity, R.id.submit_fa);
	}

	@Test
	public void topicIsSentAndOpens() {
		TestUser.login();
		// A raw response rather than Screens.ok, because ServerInfo carries the new TopicID and
		// NowTime that the test checks after the post.
		portal.put("PHSocket_SetTopicInfoAdd", "{\"MessageList\":{\"code\":1000,\"message\":\"发帖成功\"},"
				+ "\"ServerInfo\":{\"NowTime\":\"2026-12-15 10:00:00\",\"TopicID\":88,\"IsOpen\":\"1\"}}");
		portal.put("PHSocket_GetBBSBoardList", BOARDS);
		BbsFatieActivity activity = open();
		ListView boards = openPicker(activity);
		// the board's sub-boards show in full: the fourth, on the grid's second row, too, not cut off
		GridView subs = (GridView) Screens.row(boards, 1).findViewById(R.id.gridview);
		assertEquals(4, subs.getChildCount());
		Screens.assertOnScreen(subs.getChildAt(3));
		// A fourth item whose bottom lies within the grid's height shows the grid is tall enough
		// for its second row.
		assertTrue(subs.getChildAt(3).getBottom() <= subs.getHeight());
		Screens.tap(Screens.row(boards, 1).findViewById(R.id.lay_item));
		// The picked board is shown as group name, then >, then board name.
		assertEquals("城市生活>美食天地", Screens.text(activity, R.id.ban));
		write(activity, "周末去哪玩", "求推荐");
		Screens.waitToast("发帖成功");

		// The post goes to the picked board 8, not board 5 from the start intent.
		assertEquals("8", portal.last("PHSocket_SetTopicInfoAdd").param("boardID"));
		assertEquals("周末去哪玩", portal.last("PHSocket_SetTopicInfoAdd").param("title"));
		assertEquals("求推荐", portal.last("PHSocket_SetTopicInfoAdd").param("content"));
		assertEquals("zhang3", portal.last("PHSocket_SetTopicInfoAdd").param("userName"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BbsTieInformation.class.getName(), next.getComponent().getClassName());
		// The TopicID 88 from the response is passed on as an int extra named id. The response's
		// NowTime is stored under key time in the timefa preferences.
		assertEquals(88, next.getIntExtra("id", 0));
		assertEquals("2026-12-15 10:00:00", activity.getSharedPreferences("timefa", 0).getString("time", ""));
	}

	@Test
	public void rejectedTopicStaysToBeEdited() {
		TestUser.login();
		// Code 1001 is a refusal, and its message becomes the toast.
		portal.put("PHSocket_SetTopicInfoAdd", "{\"MessageList\":{\"code\":1001,\"message\":\"发帖太频繁\"},\"ServerInfo\":{}}");
		BbsFatieActivity activity = open();
		write(activity, "周末去哪玩", "求推荐");
		Screens.waitToast("发帖太频繁");

		// The refused screen stays open with the typed content kept, so the user can edit and
		// resend.
		assertFalse(activity.isFinishing());
		assertEquals("求推荐", Screens.text(activity, R.id.content));
	}

	@Test
	public void incompleteOrLoggedOutPostsAreNotSent() {
		BbsFatieActivity activity = open();
		// The completeness check comes before the login check, so an empty title gives this toast
		// even when logged out.
		write(activity, "", "求推荐");
		assertEquals("请将版块、标题、内容填写完整", ShadowToast.getTextOfLatestToast());
		write(activity, "周末去哪玩", "求推荐");
		// When logged out, a complete post gives a toast and starts the login screen instead of
		// sending.
		assertEquals("你还没有登录", ShadowToast.getTextOfLatestToast());
		assertEquals(UsernameLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		StringBuilder big = new StringBuilder();
		// Exactly 2000 characters, the number the message names as the limit, are still refused,
		// so a length of 2000 already counts as too long.
		for (int i = 0; i < 2000; i++) {
			big.append('字');
		}
		write(activity, "周末去哪玩", big.toString());
		assertEquals("发帖内容过多  最大限制2000", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetTopicInfoAdd"));
	}

	@Test
	public void pickedFriendIsAtedInTheContent() {
		TestUser.login();
		portal.put("PHSocket_GetBBSFriendList", Screens.ok("[{\"UserName\":\"li4\",\"RoleName\":\"小李\",\"RoleImg\":\"\"}]"));
		BbsFatieActivity post = open();
		Screens.tap(post, R.id.huifu_aite);
		// The picker is started for a result, so the test reads it from the started-for-result
		// record.
		Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(AiteActivity.class.getName(), pick.getComponent().getClassName());

		AiteActivity aite = Screens.start(AiteActivity.class, pick);
		Screens.waitFor(aite, "小李");
		// The friend list is asked for with the logged-in user's name.
		assertEquals("zhang3", portal.last("PHSocket_GetBBSFriendList").param("userName"));
		ListView list = (ListView) aite.findViewById(R.id.list);
		Screens.tapRow(list, 0);
		// A row tap ends the picker with result code 100 and the friend's user name in the
		// username extra.
		assertEquals(100, shadowOf(aite).getResultCode());
		Intent result = shadowOf(aite).getResultIntent();
		assertEquals("li4", result.getStringExtra("username"));

		// The picker's result is delivered back to the posting screen by hand, as the system would
		// on return.
		shadowOf(post).receiveResult(pick, 100, result);
		assertEquals("@成功", ShadowToast.getTextOfLatestToast());
		// The content gains @ followed by the friend's role name, not the user name carried in the
		// result.
		assertTrue(((EditText) post.findViewById(R.id.content)).getText().toString().contains("@小李"));
	}
}
