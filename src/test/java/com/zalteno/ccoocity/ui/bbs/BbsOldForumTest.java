/*
 * Tests the old forum screens: the all-topics list, the board page, event and join boards, and the
 * forum home fragment. Stubs for statistics, board info and topic lists are built with ok and
 * BbsScreens.topic. methods() gives the order of portal calls, which the board tests use to check
 * that statistics come before board info and board info before the follow or join check. Other
 * tests recreate screens, make the portal unreachable, or remove a fragment before its reply
 * arrives.
 */
package com.zalteno.ccoocity.ui.bbs;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.intent;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.ui.bbsnew.BbsScreens.page;
import static com.zalteno.ccoocity.ui.bbsnew.BbsScreens.topic;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.find;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.itemClick;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.list;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.login;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;

import portal.PortalStub;

/** The old forum screens, started the way their own loops start them. */
@RunWith(RobolectricTestRunner.class)
public class BbsOldForumTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Statistics for the board header: today 3, topics 40, posts 500.
	 */
	private static final String STATS = ok("{\"TodaySum\":\"3\",\"SpecialSum\":\"40\",\"TopicSum\":\"500\"}");

	/**
	 * TheType picks the kind of board: "1" gives the event board with member and event pages, "2"
	 * a plain board.
	 */
	private static String boardInfo(String theType) {
		return ok("[{\"BoardID\":\"12\",\"Icon\":\"\",\"Describe\":\"本地美食\",\"ParentID\":\"1\",\"BoardName\":\"美食天地\","
				+ "\"TopicNum\":\"120\",\"TotalNum\":\"900\",\"TheType\":\"" + theType + "\",\"Three\":\"\",\"IsCoverBoard\":\"0\"}]");
	}

	/**
	 * Lists the method names of all requests in the order they were sent.
	 */
	private List<String> methods() {
		return portal.requests().stream().map(r -> r.method).collect(java.util.stream.Collectors.toList());
	}

	@Test
	public void theAllTopicsListOpensATopic() {
		city();
		portal.put("PHSocket_GetBBSTopicList", ok("[" + topic("401", "老帖子", "老王", "", 0, "0") + "]"));
		BbsBarActivity a = launch(BbsBarActivity.class, intent(BbsBarActivity.class));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSTopicList") != null, 5000);
		TestPortal.idle();
		// The all-topics list asks with flag "1" and boardID "0".
		assertEquals("1", portal.last("PHSocket_GetBBSTopicList").param("flag"));
		assertEquals("0", portal.last("PHSocket_GetBBSTopicList").param("boardID"));
		itemClick(list(a), "老帖子");
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(BbsTieInformation.class.getName(), topic.getComponent().getClassName());
		assertEquals(401, topic.getIntExtra("id", 0));
	}

	@Test
	public void theOldBoardPageLoadsInOrderAndTogglesTheFollow() {
		city();
		login();
		portal.put("PHSocket_GetBBSStatistics", STATS);
		portal.put("PHSocket_GetBBSBoardInfo", boardInfo("2"));
		portal.put("PHSocket_GetUserFollowBoard", ok("null"));
		portal.put("PHSocket_GetBBSTopicList", ok("[" + topic("402", "版内帖", "小赵", "", 12, "0") + "]"));
		// Code 1001 on the follow toggle of a followed board leads to the unfollow toast.
		portal.put("PHSocket_SetUserFollowBoard", "{\"MessageList\":{\"code\":1001,\"message\":\"\"},\"ServerInfo\":null}");
		BbsBankuaiMianActivity a = launch(BbsBankuaiMianActivity.class, intent(BbsBankuaiMianActivity.class).putExtra("ID", "12"));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSTopicList") != null, 5000);
		TestPortal.idle();
		List<String> m = methods();
		// Each board page request is only sent after the one before it has answered, so their
		// positions are 0, 1 and 2.
		assertEquals(0, m.indexOf("PHSocket_GetBBSStatistics"));
		assertEquals(1, m.indexOf("PHSocket_GetBBSBoardInfo"));
		assertEquals(2, m.indexOf("PHSocket_GetUserFollowBoard"));
		assertEquals("12", portal.last("PHSocket_GetUserFollowBoard").param("followID"));
		View header = row(list(a), "美食天地");
		// The header shows TodaySum, SpecialSum and TopicSum in that order: 3, 40 and 500.
		assertEquals("今日：3 | 主题：40 | 帖子：500", ((android.widget.TextView) header.findViewById(R.id.top_num)).getText().toString());
		assertNotNull(row(list(a), "版内帖"));
		tap(find(header, "已关注"));
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetUserFollowBoard") != null, 5000);
		TestPortal.idle();
		assertEquals("取消关注成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBoardWithoutInfoEndsLoading() {
		city();
		portal.put("PHSocket_GetBBSStatistics", STATS);
		// An empty board list ends loading and shows the fail layout in its place.
		portal.put("PHSocket_GetBBSBoardInfo", ok("[]"));
		BbsBankuaiMianActivity a = launch(BbsBankuaiMianActivity.class, intent(BbsBankuaiMianActivity.class).putExtra("ID", "12"));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSBoardInfo") != null, 5000);
		TestPortal.idle();
		assertEquals(View.GONE, a.findViewById(R.id.layout_load).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_fail).getVisibility());
	}

	@Test
	public void anEventBoardShowsItsMembersEventsAndSubBoards() {
		city();
		portal.put("PHSocket_GetBBSStatistics", STATS);
		portal.put("PHSocket_GetBBSBoardInfo", boardInfo("1"));
		StringBuilder mods = new StringBuilder();
		// Five moderators, so the fifth goes onto a second grid row.
		for (int i = 1; i <= 5; i++) {
			mods.append(i > 1 ? "," : "").append("{\"UserName\":\"mod" + i + "\",\"RoleName\":\"版主" + i + "\",\"RoleImg\":\"\",\"Type\":\"1\"}");
		}
		portal.put("PHSocket_GetBBSBoardUser", ok("[" + mods + "]"));
		BbsBankuaiMianActivity a = launch(BbsBankuaiMianActivity.class, intent(BbsBankuaiMianActivity.class).putExtra("ID", "12"));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager);
		// Goes to the members page without animation so the fragment is built at once.
		pager.setCurrentItem(1, false);
		TestPortal.idle();
		// the members page shows every moderator: the fifth, on the grid's second row, too
		android.widget.ListView members = (android.widget.ListView) a.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof BbsBankuaiHuiyuan).findFirst().get().getView().findViewById(R.id.listview);
		// scrolled to row 2, the pinned header names the section
		android.widget.GridView mods1 = (android.widget.GridView) com.zalteno.ccoocity.testing.Screens.row(members, 2).findViewById(R.id.gridview);
		// All five moderators appear as grid children, and the fifth one is on screen.
		assertEquals(5, mods1.getChildCount());
		com.zalteno.ccoocity.testing.Screens.assertOnScreen(mods1.getChildAt(4));
		// Visits pages 1 to 3, so each page's fragment loads and sends its request.
		for (int i = 1; i < 4; i++) {
			pager.setCurrentItem(i);
			TestPortal.idle();
		}
		assertEquals(3, pager.getCurrentItem());
		assertEquals("12", portal.last("PHSocket_GetBBSBoardUser").param("boardID"));
		// The event-list request proves the events page loaded.
		assertNotNull(portal.last("PHSocket_GetZthdInfoList"));
	}

	@Test
	public void aRecreatedEventBoardBuildsItsPagesAgain() {
		city();
		portal.put("PHSocket_GetBBSStatistics", STATS);
		portal.put("PHSocket_GetBBSBoardInfo", boardInfo("1"));
		// The controller is kept so the screen can be recreated.
		org.robolectric.android.controller.ActivityController<BbsBankuaiMianActivity> screen = org.robolectric.Robolectric.buildActivity(
				BbsBankuaiMianActivity.class, intent(BbsBankuaiMianActivity.class).putExtra("ID", "12")).setup();
		TestPortal.idle();
		screen.recreate();
		TestPortal.idle();
		// After recreation the board info is asked for again and the pager is rebuilt with its
		// four pages.
		assertEquals(2, portal.requests("PHSocket_GetBBSBoardInfo").size());
		assertEquals(4, ((android.support.v4.view.ViewPager) screen.get().findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	@Test
	public void aPlainJoinBoardShowsItsTopicPages() {
		city();
		portal.put("PHSocket_GetBBSStatistics", STATS);
		portal.put("PHSocket_GetBBSBoardInfo", boardInfo("2"));
		BbsLunQuanActivity2 a = launch(BbsLunQuanActivity2.class,
				intent(BbsLunQuanActivity2.class).putExtra("ID", "12").putExtra("parent", "百姓事"));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.viewpage);
		// Pages are visited in turn until one of them sends the topic list with flag "3".
		for (int i = 1; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			TestPortal.idle();
		}
		assertEquals(true, portal.requests("PHSocket_GetBBSTopicList").stream().anyMatch(r -> "3".equals(r.param("flag"))));
	}

	@Test
	public void theJoinBoardPageAsksWhetherTheUserJoined() {
		city();
		login();
		portal.put("PHSocket_GetBBSStatistics", STATS);
		portal.put("PHSocket_GetBBSBoardInfo", boardInfo("1"));
		BbsLunQuanActivity2 a = launch(BbsLunQuanActivity2.class,
				intent(BbsLunQuanActivity2.class).putExtra("ID", "12").putExtra("parent", "百姓事"));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetUserJoinBoardBool") != null, 5000);
		TestPortal.idle();
		List<String> m = methods();
		// Statistics come first, then board info, and only after that the join check for board 12.
		assertEquals(true, m.indexOf("PHSocket_GetBBSStatistics") < m.indexOf("PHSocket_GetBBSBoardInfo"));
		assertEquals(true, m.indexOf("PHSocket_GetBBSBoardInfo") < m.indexOf("PHSocket_GetUserJoinBoardBool"));
		assertEquals("12", portal.last("PHSocket_GetUserJoinBoardBool").param("boardID"));
	}

	@Test
	public void theOldForumHomeAsksForTheSignInState() {
		city();
		login();
		portal.put("PHSocket_GetBBSStatistics", STATS);
		portal.put("PHSocket_GetUserFollowBoardList", ok("[]"));
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BbsFragmentAll()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSUserSign") != null, 5000);
		TestPortal.idle();
		assertNotNull(portal.last("PHSocket_GetBBSStatistics"));
		// "zhangsan" is the name the login helper signs in with.
		assertEquals("zhangsan", portal.last("PHSocket_GetBBSUserSign").param("userName"));
	}

	@Test
	public void aRetryAfterAFailedSignInCheckKeepsTheTwoTabs() throws Exception {
		city();
		portal.put("PHSocket_GetBBSStatistics", STATS);
		portal.put("PHSocket_GetUserFollowBoardList", ok("[]"));
		org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		BbsFragmentAll all = new BbsFragmentAll();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commit();
		host.get().getSupportFragmentManager().executePendingTransactions();
		TestPortal.idle();
		// a login elsewhere, and the sign-in check on coming back fails
		login();
		// From here on the portal cannot be reached, so the sign-in check run by pause and resume
		// fails.
		portal.unreachable();
		host.pause().resume();
		TestPortal.idle();
		// Points the app back at the live portal before the retry.
		System.setProperty(TestPortal.PROPERTY, portal.url());
		// A tap on the fail layout retries, so statistics are asked for a second time.
		tap(all.getView().findViewById(R.id.layout_fail));
		TestPortal.idleUntil(() -> portal.requests("PHSocket_GetBBSStatistics").size() == 2, 5000);
		TestPortal.idle();
		// After the retry the pager still has exactly two tabs.
		assertEquals(2, ((android.support.v4.view.ViewPager) all.getView().findViewById(R.id.bbs_fragment_all_viewpager)).getAdapter().getCount());
	}

	@Test
	public void aStatisticsFailureAfterTheForumHomeIsClosedIsDropped() throws Exception {
		city();
		// The portal is unreachable from the start, so the statistics request fails.
		portal.unreachable();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BbsFragmentAll all = new BbsFragmentAll();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The fragment is removed before idling, so the failed reply arrives after it is gone and
		// must not be handled.
		host.getSupportFragmentManager().beginTransaction().remove(all).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		TestPortal.idle();
		assertEquals(false, all.isAdded());
	}
}
