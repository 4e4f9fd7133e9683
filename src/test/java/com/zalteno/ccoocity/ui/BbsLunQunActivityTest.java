/*
 * Tests the forum board screen, opened for board 5 with ID and parent extras. open() registers
 * canned responses for the board's statistics, its info, its join status and its topic list, then
 * waits until the topic title shows. The tests check request parameters and opening a topic, the
 * more menu, that a second board screen leaves the first one's topics in place, and that the board
 * header row opens nothing. They also cover the events tab and the join button's login check and
 * request.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** A forum board (BbsLunQunActivity, extras ID and parent as the bbs board pages put them). */
@RunWith(RobolectricTestRunner.class)
public class BbsLunQunActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private BbsLunQunActivity open() {
		// All counts arrive as strings, as the screen reads them.
		portal.put("PHSocket_GetBBSStatistics", Screens.ok("{\"TodaySum\":\"3\",\"SpecialSum\":\"1\",\"TopicSum\":\"40\"}"));
		portal.put("PHSocket_GetBBSBoardInfo", Screens.ok("[{\"BoardID\":\"5\",\"Icon\":\"\",\"Describe\":\"聊城市\",\"ParentID\":\"1\","
				+ "\"BoardName\":\"城市杂谈\",\"TopicNum\":\"40\",\"TotalNum\":\"90\",\"TheType\":\"1\",\"Three\":\"\"}]"));
		// The join status comes back as code 1001, a refusal, so the board starts out not joined
		// for the join test.
		portal.put("PHSocket_GetUserJoinBoardBool", "{\"MessageList\":{\"code\":1001,\"message\":\"未加入群体版块!\"},\"ServerInfo\":null}");
		portal.put("PHSocket_GetBBSTopicList", Screens.ok("[{\"TopicID\":\"88\",\"Title\":\"周末去哪玩\",\"Role\":\"老王\","
				+ "\"Reply\":\"1\",\"ReplyTime\":\"2026-12-15 09:00:00\",\"Tbody\":\"求推荐\",\"Images\":\"http://127.0.0.1:1/a_s.jpg\"}]"));
		Intent intent = Screens.intent(BbsLunQunActivity.class).putExtra("ID", "5").putExtra("parent", "论坛");
		BbsLunQunActivity activity = Screens.start(BbsLunQunActivity.class, intent);
		Screens.waitFor(activity, "周末去哪玩");
		return activity;
	}

	/** The board header's "加入" button, in the row the list shows under its pull header. */
	private static View headerButton(ListView list) {
		return Screens.row(list, 1).findViewById(R.id.btn);
	}

	@Test
	public void boardListsItsTopicsAndOpensOne() {
		BbsLunQunActivity activity = open();
		assertEquals("5", portal.last("PHSocket_GetBBSBoardInfo").param("boardID"));
		assertEquals("5", portal.last("PHSocket_GetBBSTopicList").param("boardID"));
		ListView list = (ListView) activity.findViewById(R.id.list_zhuti);
		// Position 2 is the first topic, after the pull header at 0 and the board header row at 1.
		Screens.tapRow(list, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BbsTieInformation.class.getName(), next.getComponent().getClassName());
		// The string TopicID 88 is passed on as an int extra.
		assertEquals(88, next.getIntExtra("id", 0));

		Screens.tap(activity, R.id.btn_more1);
		Screens.tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.main_more_MyBbs));
		assertEquals(UsernameInvitationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSecondBoardLeavesTheFirstBoardsTopics() {
		BbsLunQunActivity first = open();
		portal.put("PHSocket_GetBBSTopicList", Screens.ok("[{\"TopicID\":\"89\",\"Title\":\"二手车转让\",\"Role\":\"老李\","
				+ "\"Reply\":\"0\",\"ReplyTime\":\"2026-12-15 10:00:00\",\"Tbody\":\"九成新\",\"Images\":\"\"}]"));
		// The second board is launched while the first is still alive, with its own topic list
		// registered, so that shared state between instances would surface in the first screen's
		// text.
		BbsLunQunActivity second = Screens.launch(BbsLunQunActivity.class,
				Screens.intent(BbsLunQunActivity.class).putExtra("ID", "6").putExtra("parent", "论坛"));
		Screens.waitFor(second, "二手车转让");
		String shown = Screens.texts(first);
		// The shown text goes in as the failure message, so a mixed-up list can be read straight
		// from the report.
		assertTrue(shown, shown.contains("周末去哪玩") && !shown.contains("二手车转让"));
	}

	@Test
	public void tappingTheBoardHeaderOpensNoTopic() {
		BbsLunQunActivity activity = open();
		Screens.tapRow((ListView) activity.findViewById(R.id.list_zhuti), 1);
		// Tapping the header row must start nothing, not even a topic screen with a default ID.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void eventsTabOpensItsLastEvent() {
		// Two events. The test expects the second one, ZTID 302, at list position 3, which puts
		// two rows ahead of the events.
		portal.put("PHSocket_GetZthdInfoList", Screens.ok("[{\"ZTID\":301,\"Title\":\"春季徒步\",\"Image\":\"\",\"ClassType\":\"0\",\"Hit\":\"5\","
				+ "\"StartTime\":\"2027-03-01\"},{\"ZTID\":302,\"Title\":\"夏日观影\",\"Image\":\"\",\"ClassType\":\"0\",\"Hit\":\"8\","
				+ "\"StartTime\":\"2027-06-01\"}]"));
		BbsLunQunActivity activity = open();
		// The events tab button sits in the board header row at position 1.
		Screens.tap(Screens.row((ListView) activity.findViewById(R.id.list_zhuti), 1).findViewById(R.id.btn_huodong));
		// the tab scrolls the pager smoothly: let the time pass and draw the frame that ends it
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		activity.findViewById(R.id.viewpage).computeScroll();
		ListView events = (ListView) activity.findViewById(R.id.list_huodong);
		Screens.waitFor(activity, "夏日观影");
		Screens.tapRow(events, 3);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppWebActivity2.class.getName(), next.getComponent().getClassName());
		// The started URL must end with the event page path carrying the tapped event's ZTID, 302.
		assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("/bbs/zthdshow.aspx?id=302"));
	}

	@Test
	public void joiningNeedsALoginThenSendsTheRequest() {
		BbsLunQunActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.list_zhuti);
		// Logged out, the join button only toasts.
		Screens.tap(headerButton(list));
		assertEquals("没有登录", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		// After pending work runs, still no join request may have been made.
		assertNull(portal.last("PHSocket_SetUserJoinBoard"));

		TestUser.login();
		// Code 1000 marks the join request as accepted, which the screen shows as a submitted
		// application.
		portal.put("PHSocket_SetUserJoinBoard", "{\"MessageList\":{\"code\":1000,\"message\":\"Success\"},\"ServerInfo\":null}");
		Screens.tap(headerButton(list));
		Screens.waitToast("用户已提交申请");
		// The request names the logged-in user and the board ID from the start intent.
		assertEquals("zhang3", portal.last("PHSocket_SetUserJoinBoard").param("userName"));
		assertEquals("5", portal.last("PHSocket_SetUserJoinBoard").param("boardID"));
	}
}
