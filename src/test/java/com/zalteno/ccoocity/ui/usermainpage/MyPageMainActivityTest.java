/*
 * Exercises a user's home page, opened with a UID, against stubbed portal responses. user builds
 * the canned user-info reply with a chosen follow flag. open starts any activity with the given
 * extras and waits for its startup requests. The tests cover the user-info and channel-tab
 * requests, rebuilding the tab on recreation, follow, message and fans navigation, the
 * already-followed and unreadable-page cases, following while offline, and news-tab paging after a
 * failed page. The other test classes in this package reuse user and open, so changing either
 * affects them too.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;

import portal.PortalStub;

/** A user's home page, opened with UID as the lists and message screens open it. */
@RunWith(RobolectricTestRunner.class)
public class MyPageMainActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * With isFollow "1" the page treats the user as already followed, so a follow tap only shows a
	 * toast; with "0" the follow request goes out. UserName is the name that the follow and fans
	 * requests send.
	 */
	static String user(String isFollow) {
		return Screens.ok("{\"UserNick\":\"小美\",\"UserFace\":\"\",\"Gender\":\"女\",\"Age\":\"22\",\"Address\":\"测试\","
				+ "\"Level\":\"3\",\"HonorName\":\"\",\"UserImpressionName\":\"\",\"MedalNum\":\"1\",\"GiftNum\":\"2\","
				+ "\"FollowNum\":\"3\",\"FansNum\":\"4\",\"IsFigure\":\"0\",\"Issue\":\"0\",\"UserName\":\"xiaomei\","
				+ "\"ShareMessage\":{\"Title\":\"小美的主页\",\"Url\":\"http://127.0.0.1/u/2002\",\"Image\":\"\"},"
				+ "\"IsFollow\":\"" + isFollow + "\"}");
	}

	/**
	 * The extras are copied onto an explicit intent for c. setup runs the lifecycle through
	 * resume, and idle lets the requests started there be answered before the caller asserts.
	 */
	static <T extends android.app.Activity> T open(Class<T> c, Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), c).putExtras(extras);
		T activity = Robolectric.buildActivity(c, intent).setup().get();
		TestPortal.idle();
		return activity;
	}

	@Test
	public void showsTheUserAndTheChannelTab() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetRecommendChannelList", Screens.ok("\"贴吧\""));
		portal.put("PHSocket_GetUser_Info", user("0"));

		MyPageMainActivity activity = open(MyPageMainActivity.class, new Intent().putExtra("UID", 2002));

		assertEquals("2002", portal.last("PHSocket_GetUser_Info").param("touserid"));
		assertTrue(MyScreens.texts(activity.getWindow().getDecorView()).contains("小美"));
		// The stubbed channel name adds a tab, and that tab's list request carries the page's UID
		// as userId.
		PortalStub.Request tieba = portal.last("PHSocket_GetUserTieBaList");
		assertNotNull(tieba);
		assertEquals("2002", tieba.param("userId"));
	}

	@Test
	public void aRecreatedPageBuildsItsChannelTabAgain() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetRecommendChannelList", Screens.ok("\"贴吧\""));
		portal.put("PHSocket_GetUser_Info", user("0"));
		org.robolectric.android.controller.ActivityController<MyPageMainActivity> screen = Robolectric.buildActivity(MyPageMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyPageMainActivity.class).putExtra("UID", 2002)).setup();
		TestPortal.idle();
		screen.recreate();
		TestPortal.idle();
		// Two requests: one from the first build of the page and one from the recreated page.
		assertEquals(2, portal.requests("PHSocket_GetUserTieBaList").size());
	}

	@Test
	public void followMessageAndFans() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetRecommendChannelList", Screens.ok("\"\""));
		portal.put("PHSocket_GetUser_Info", user("0"));
		portal.put("PHSocket_SetAddFriend", Screens.ok("null"));
		MyPageMainActivity activity = open(MyPageMainActivity.class, new Intent().putExtra("UID", 2002));

		Screens.tap(activity.findViewById(R.id.guanzhu_layout));
		TestPortal.idle();
		PortalStub.Request follow = portal.last("PHSocket_SetAddFriend");
		// The follow request names the user by the UserName from the stubbed info, not by UID.
		assertEquals("xiaomei", follow.param("fUserName"));
		assertEquals("0", follow.param("status"));
		assertEquals("你已关注此网友~", ShadowToast.getTextOfLatestToast());

		Screens.tap(activity.findViewById(R.id.sixin_layout));
		// Each tap starts one activity, and getNextStartedActivity takes them in order, so the
		// chat intent is read before the fans tap.
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals("2002", chat.getStringExtra("fuserID"));
		assertEquals("小美", chat.getStringExtra("name"));

		Screens.tap(activity.findViewById(R.id.fensi_textview));
		Intent fans = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserMainFansActivity.class.getName(), fans.getComponent().getClassName());
		// type 1 and username are the extras that UserMainFansActivityTest opens that screen with.
		assertEquals(1, fans.getIntExtra("type", 0));
		assertEquals("xiaomei", fans.getStringExtra("username"));
	}

	@Test
	public void alreadyFollowedIsNotSentAgain() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetRecommendChannelList", Screens.ok("\"\""));
		portal.put("PHSocket_GetUser_Info", user("1"));
		MyPageMainActivity activity = open(MyPageMainActivity.class, new Intent().putExtra("UID", 2002));

		Screens.tap(activity.findViewById(R.id.guanzhu_layout));

		assertEquals("已关注此好友~", ShadowToast.getTextOfLatestToast());
		// With IsFollow "1", no SetAddFriend stub is put and no such request is recorded.
		assertEquals(null, portal.last("PHSocket_SetAddFriend"));
	}

	@Test
	public void unreadablePageCloses() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		// No user-info stub is put, so the page cannot read the user; it shows a toast and
		// finishes.
		portal.put("PHSocket_GetRecommendChannelList", Screens.ok("\"贴吧\""));

		MyPageMainActivity activity = open(MyPageMainActivity.class, new Intent().putExtra("UID", 2002));

		assertEquals("主页异常，无法访问~", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void followWhileTheUserHasNotLoadedSendsNothing() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetRecommendChannelList", Screens.ok("\"\""));
		portal.put("PHSocket_GetUser_Info", user("0"));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved so it can be restored once the page has failed to load.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// the channel list is asked for, then the network drops before the user info is asked for
		ActivityController<MyPageMainActivity> page = Robolectric.buildActivity(MyPageMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyPageMainActivity.class).putExtra("UID", 2002)).create();
		// Dropping the network between create and start makes the page skip the user-info request
		// and show fail_layout.
		shadowOf(cm).setActiveNetworkInfo(null);
		MyPageMainActivity activity = page.start().postCreate(null).resume().visible().get();
		TestPortal.idle();
		assertNull(portal.last("PHSocket_GetUser_Info"));
		assertTrue(activity.findViewById(R.id.fail_layout).isShown());
		// The network is back before the tap. A missing follow request therefore shows that the
		// page checks for the unloaded user, not for connectivity, and the page stays open.
		shadowOf(cm).setActiveNetworkInfo(network);

		Screens.tap(activity.findViewById(R.id.guanzhu_layout));

		assertNull(portal.last("PHSocket_SetAddFriend"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void cityNewsTabAsksForAFailedPageAgainAndOnePageAtATime() throws Exception {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetRecommendChannelList", Screens.ok("\"城事\""));
		portal.put("PHSocket_GetUser_Info", user("0"));
		// Ten rows against a Count of 30 leave further pages, so reaching the end of the list asks
		// for page 2.
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			rows.append(i > 1 ? "," : "").append("{\"ID\":\"" + (70 + i) + "\",\"Body\":\"说得好\",\"Title\":\"城事" + i
					+ "\",\"Content\":\"\",\"ImgUrl\":\"\",\"Tchild\":\"0\",\"Hits\":\"0\",\"AddTime\":\"2026-12-14 10:00:00\"}");
		}
		portal.put("PHSocket_GetUserSiteNewsList", "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"Count\":30,"
				+ "\"ServerInfo\":{\"OwnTotal\":30,\"Content\":[" + rows + "]}}");
		MyPageMainActivity activity = open(MyPageMainActivity.class, new Intent().putExtra("UID", 2002));
		// The list sits inside the news tab's fragment, which is found by type among the support
		// fragments.
		ListView list = (ListView) activity.getSupportFragmentManager().getFragments().stream()
				.filter(MyPageNewsFragment.class::isInstance).findFirst().get().getView().findViewById(R.id.listview);
		assertEquals(1, portal.requests("PHSocket_GetUserSiteNewsList").size());
		// the page is swiped up until the tab's list fills the screen
		ScrollView page = (ScrollView) activity.findViewById(R.id.scrollview);
		// Child height minus view height is the ScrollView's greatest scroll offset, so this
		// scrolls the outer page to its bottom.
		page.scrollTo(0, page.getChildAt(0).getHeight() - page.getHeight());
		TestPortal.idle();

		// page 2 fails to arrive
		portal.unreachable();
		scrollToEnd(list); // the loading row is added below the last row
		scrollToEnd(list);
		TestPortal.idle();
		// Pointing TestPortal.PROPERTY at portal.url() again makes the portal reachable for the
		// retry.
		System.setProperty(TestPortal.PROPERTY, portal.url());

		// the list comes to rest at the bottom again, twice before the page has come back
		scrollToEnd(list);
		// The list comes to rest at the bottom twice before idle, and page 2 must still be
		// requested only once.
		settle(list);
		TestPortal.idle();

		// Two in all: page 1 from open and one page-2 request that reached the portal.
		assertEquals(2, portal.requests("PHSocket_GetUserSiteNewsList").size());
		assertEquals("2", portal.last("PHSocket_GetUserSiteNewsList").param("pageIndex"));
	}

	/** Scrolls the list to its last row and lets it come to rest there, as a user's fling does. */
	private static void scrollToEnd(ListView list) {
		// Screens.row is called only to bring the last row into view; the view it returns is not
		// used.
		Screens.row(list, list.getCount() - 1);
		// settle reads the list's private mOnScrollListener field by reflection and calls it with
		// SCROLL_STATE_IDLE, the same event a real fling ends with.
		settle(list);
	}

	/** The list comes to rest where it is. */
	private static void settle(ListView list) {
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
