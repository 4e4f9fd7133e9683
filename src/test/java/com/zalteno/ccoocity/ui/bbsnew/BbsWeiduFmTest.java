/*
 * Robolectric tests for the forum section of MainAllActivity. forum() serves a navigation reply
 * built from the given nav rows, launches the section with an optional TYPE, and idles; each test
 * then serves the list method of the tab under test and finds rows by their text. The tests check
 * that the server's tabs are shown in order and which tab opens for a given TYPE. They also check
 * the request parameters, the intents that taps on rows, board links and thumbnails start, the
 * retry after a failed config load, likes in the photo feed and the ranking rows.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.intent;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.bbsnew.BbsScreens.*;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.find;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.login;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.nav;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.MainAllActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;

/** The forum section, its topic lists, the photo feed with likes, and the rankings. */
@RunWith(RobolectricTestRunner.class)
public class BbsWeiduFmTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Reads each tab's label, left to right, from the tab bar's children.
	 */
	private static List<String> tabs(MainAllActivity a) {
		LinearLayout bar = (LinearLayout) a.findViewById(R.id.add_layout);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			titles.add(text(bar.getChildAt(i), R.id.textview));
		}
		return titles;
	}

	private MainAllActivity forum(String type, String... navs) {
		city();
		// The nav rows are joined with commas into one JSON array, so tabs appear in the order the
		// arguments are given.
		portal.put("PHSocket_GetUseNavigationInfo", ok("[" + String.join(",", navs) + "]"));
		Intent i = intent(MainAllActivity.class).putExtra("TAG", "论坛");
		if (type != null) {
			i.putExtra("TYPE", type);
		}
		MainAllActivity a = launch(MainAllActivity.class, i);
		TestPortal.idle();
		return a;
	}

	/**
	 * Three tabs, 最新, 热帖 and 版区, at pager indexes 0, 1 and 2.
	 */
	private static final String[] TABS = { nav("1", "1", "最新", "0"), nav("2", "1", "热帖", "0"), nav("3", "0", "版区", "0") };

	@Test
	public void theForumShowsTheServerTabsAndOpensATopicOrItsBoard() {
		// Topic 301 by 小王 belongs to board 9, named 问事.
		portal.put("PHSocket_GetBBSTopicList", page(1, "[" + topic("301", "新帖子", "小王", "问事", 9, "5") + "]"));
		MainAllActivity a = forum(null, nav("1", "1", "最新", "0"), nav("3", "0", "版区", "0"));
		// The navigation request is sent with type 6.
		assertEquals("6", portal.last("PHSocket_GetUseNavigationInfo").param("type"));
		assertEquals("[最新, 版区]", tabs(a).toString());
		assertEquals(0, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSTopicList") != null, 5000);
		TestPortal.idle();
		// The 最新 tab asks for topics with flag 2.
		assertEquals("2", portal.last("PHSocket_GetBBSTopicList").param("flag"));
		// Rows are found by the Role text, so tapping the row opens the topic with its TopicID,
		// 301.
		tap(row(a, "小王"));
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(BbsTieInformation.class.getName(), topic.getComponent().getClassName());
		assertEquals(301, topic.getIntExtra("id", 0));
		tap(row(a, "小王").findViewById(R.id.huati_textview));
		Intent board = shadowOf(a).getNextStartedActivity();
		assertEquals(BbsBankuaiInformationActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(9, board.getIntExtra("ID", 0));
		// The board link in the row opens board 9 with isWenShi set to true.
		assertTrue(board.getBooleanExtra("isWenShi", false));
	}

	@Test
	public void theTypeOpensTheHotTabWithHotTopics() {
		portal.put("PHSocket_GetBBSTopicList", page(1, "[" + topic("302", "热门", "老李", "", 0, "0") + "]"));
		MainAllActivity a = forum("热帖", nav("2", "1", "热帖", "0"), nav("3", "0", "版区", "0"));
		// With TYPE 热帖 and 热帖 as the first tab, the pager stays at index 0.
		assertEquals(0, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSTopicList") != null, 5000);
		TestPortal.idle();
		// The hot tab asks for topics with flag 1, where 最新 used flag 2.
		assertEquals("1", portal.last("PHSocket_GetBBSTopicList").param("flag"));
		tap(row(a, "老李"));
		assertEquals(302, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
	}

	@Test
	public void aThumbnailOpensThePhotoViewer() {
		// Two image URLs on the portal, joined by |, become two thumbnails.
		String imgs = portal.url() + "a.jpg|" + portal.url() + "b.jpg";
		portal.put("PHSocket_GetBBSTopicList", page(1, "[" + topic("304", "有图", "阿图", "", 0, "0").replace("\"Images\":\"\"", "\"Images\":\"" + imgs + "\"") + "]"));
		MainAllActivity a = forum(null, nav("1", "1", "最新", "0"), nav("3", "0", "版区", "0"));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSTopicList") != null, 5000);
		TestPortal.idle();
		LinearLayout thumbs = (LinearLayout) row(a, "阿图").findViewById(R.id.image_layout);
		tap(thumbs.getChildAt(1));
		Intent show = shadowOf(a).getNextStartedActivity();
		assertEquals(BbsPhotoShowActivity.class.getName(), show.getComponent().getClassName());
		// Tapping the second thumbnail opens the viewer at index 1 with both URLs in its list.
		assertEquals(1, show.getIntExtra("num", -1));
		assertEquals(2, ((List<?>) show.getSerializableExtra("list")).size());
		assertEquals("图片详情", show.getStringExtra("title"));
	}

	@Test
	public void anUnknownTypeFallsBackToTheBoardsTab() {
		// No tab is titled 问事帮, and the pager lands on index 2, 版区, the last of TABS.
		MainAllActivity a = forum("问事帮", TABS);
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void aFailedConfigShowsTheToastAndTheFailViewRetries() throws Exception {
		// With the portal unreachable the navigation load fails.
		portal.unreachable();
		MainAllActivity a = forum(null, TABS);
		TestPortal.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("网络连接异常，请稍后再试~", ShadowToast.getTextOfLatestToast());
		View fail = a.findViewById(R.id.fail_layout);
		assertEquals(View.VISIBLE, fail.getVisibility());
		// Points the app back at the portal, so the retry that the fail view starts can succeed.
		System.setProperty(TestPortal.PROPERTY, portal.url());
		tap(fail);
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetUseNavigationInfo") != null, 5000);
		TestPortal.idle();
		// After the retry all three tabs of TABS are shown.
		assertEquals("[最新, 热帖, 版区]", tabs(a).toString());
	}

	@Test
	public void aHighLevelLikeInThePhotoFeedAddsNine() {
		login(1, "22", "50");
		// The topic's SUP is 12, which shows as its like count.
		portal.put("PHSocket_GetHotListNew", page(1, "[" + topic("303", "晒图", "摄影师", "", 0, "0") + "]"));
		portal.put("PHSocket_SetTopic_Sup", ok("null"));
		MainAllActivity a = forum(null, nav("4", "1", "图说", "0"));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetHotListNew") != null, 5000);
		TestPortal.idle();
		View row = row(a, "摄影师");
		assertEquals("12", text(row, R.id.ding));
		tap(row.findViewById(R.id.zan_layout));
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetTopic_Sup") != null, 5000);
		assertEquals("303", portal.last("PHSocket_SetTopic_Sup").param("topicId"));
		// After the like the count reads 21, that is 12 + 9; the row is looked up again to read
		// the new count.
		assertEquals("21", text(row(a, "摄影师"), R.id.ding));
	}

	@Test
	public void aUserOfAnotherSiteMayNotLike() {
		login(2, "3", "50");
		portal.put("PHSocket_GetHotListNew", page(1, "[" + topic("303", "晒图", "摄影师", "", 0, "0") + "]"));
		MainAllActivity a = forum(null, nav("4", "1", "图说", "0"));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetHotListNew") != null, 5000);
		TestPortal.idle();
		tap(row(a, "摄影师").findViewById(R.id.zan_layout));
		// The like is refused with the toast, and no like request was sent.
		assertEquals("非本站用户，禁止操作", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetTopic_Sup"));
	}

	/**
	 * Builds one ranking row whose Sum is 3 followed by the id, so id 4 gives 34.
	 */
	private static String ranker(String id, String nick) {
		return "{\"UserID\":\"" + id + "\",\"UserName\":\"u" + id + "\",\"Nick\":\"" + nick + "\",\"UserFace\":\"\","
				+ "\"Sum\":\"3" + id + "\",\"LifeAddr\":\"城东\",\"Level\":\"5\"}";
	}

	@Test
	public void theHallOfFameRanksRepliesReceivedAndOpensAUser() {
		// Four rankers, plus a Rank line for the current user.
		portal.put("PHSocket_GetBBSToReplyRank", "{\"MessageList\":{\"code\":1000,\"message\":\"\"},\"Count\":4,\"ServerInfo\":"
				+ "{\"Rank\":\"您排在第8名\",\"Info\":[" + ranker("1", "甲") + "," + ranker("2", "乙") + "," + ranker("3", "丙") + ","
				+ ranker("4", "丁") + "]}}");
		MainAllActivity a = forum(null, nav("5", "0", "名人堂", "0"));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSToReplyRank") != null, 5000);
		TestPortal.idle();
		// The first three rankers share the top row: 甲 in the main slot, with 乙 and 丙 in the
		// second and third slots.
		View top = row(a, "甲");
		assertEquals("乙", text(top, R.id.name2_textview));
		assertEquals("丙", text(top, R.id.name3_textview));
		assertEquals("获得回复", text(top, R.id.type1_textview));
		assertEquals("您排在第8名", text(top, R.id.message_textview));
		// The fourth ranker gets its own row numbered 4.
		View fourth = row(a, "丁");
		assertEquals("4", text(fourth, R.id.position_textview));
		tap(fourth);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(MyPageMainActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(4, page.getIntExtra("UID", 0));
		// The user page opens with the ranker's id, 4, as an int UID and flag 论坛.
		assertEquals("论坛", page.getStringExtra("flag"));
	}
}
