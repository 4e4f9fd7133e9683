/*
 * Exercises the main screen's account tab and the screens it opens, with the local portal
 * answering list requests. accountTab saves city 1, builds the main activity and switches tabs by
 * clicking the tab's label. next reads the latest started intent, so each tap is paired with
 * exactly one next call. Tests cover routing with and without a login, saved settings, push
 * notices, replies to the user and the user's own posts. TestUser.login is called before a screen
 * is built so the screen reads the logged-in state when it is created.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.tieba.TiebaTieziFabuActivity;
import com.zalteno.ccoocity.util.PublicUtils;

/** The account tab and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * The city must be saved before the activity is built, so the tab reads city 1. Idling after
	 * the build and after the click lets portal replies arrive.
	 */
	static MainActivity accountTab() {
		Screens.city();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestPortal.idle();
		UiScreens.clickText(main, "设置");
		TestPortal.idle();
		return main;
	}

	/**
	 * Each call consumes the next recorded start, so calling it once per tap keeps taps and
	 * destinations in step.
	 */
	static String next(MainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void accountTabRoutesByLogin() {
		MainActivity main = accountTab();
		assertTrue(Screens.texts(main).contains("用户登录"));
		Screens.tap(main, R.id.userset_item1);
		assertEquals(UsernameLogin.class.getName(), next(main));
		Screens.tap(main, R.id.userset_item5);
		assertEquals(UsernameLogin.class.getName(), next(main));
		Screens.tap(main, R.id.userset_item7);
		assertEquals(UserSettingActivity.class.getName(), next(main));
	}

	@Test
	public void loggedInAccountTabShowsTheUserAndOpensHisPages() {
		TestUser.login();
		MainActivity main = accountTab();
		assertTrue(Screens.texts(main).contains("小张"));
		Screens.tap(main, R.id.userset_item1);
		assertEquals(UserMessageActivity.class.getName(), next(main));
		Screens.tap(main, R.id.userset_item3);
		assertEquals(UsernameMessageActivity.class.getName(), next(main));
		Screens.tap(main, R.id.userset_item5);
		assertEquals(UsernameInvitationActivity.class.getName(), next(main));
		Screens.tap(main, R.id.userset_item4);
		Intent group = shadowOf(main).getNextStartedActivity();
		// Item 4 opens its screen with what set to 30. Only this extra is checked, not the target
		// class.
		assertEquals(30, group.getIntExtra("what", 0));
	}

	@Test
	public void settingsAreSavedAndSwitchesFollowTheMaster() {
		UserSettingActivity a = Screens.start(UserSettingActivity.class, Screens.intent(UserSettingActivity.class));
		Screens.tap(a, R.id.setting_item_user2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 of the font-size list must save 18 and show its label "大".
		shadowOf(dialog).clickOnItem(2);
		PublicUtils pu = new PublicUtils(RuntimeEnvironment.getApplication());
		assertEquals(18, pu.getluntanTex());
		assertTrue(Screens.texts(a).contains("大"));
		// The starting value of switch 10 is read rather than assumed, so the test holds for any
		// default. Each allowed tap must invert it.
		boolean at = pu.getUserSetting10();
		Screens.tap(a, R.id.user_setting_operation10);
		assertEquals(!at, pu.getUserSetting10());
		Screens.tap(a, R.id.user_setting_operation5);
		assertFalse(pu.getUserSetting5());
		// With master switch 5 off, tapping switch 10 must not change it. It stays at the value
		// from the first tap.
		Screens.tap(a, R.id.user_setting_operation10);
		assertEquals(!at, pu.getUserSetting10());
	}

	@Test
	public void pushNoticesListAndOpenByType() {
		// Two notices of different types: TheirType 1 points at topic 501, and TheirType 4 points
		// at news item 101.
		portal.put("PHSocket_GetSitePushMessage", Screens.ok("[{\"ID\":1,\"TheirID\":501,\"TheirType\":1,\"Title\":\"论坛通知\",\"AddTime\":\"2016-01-02\"},"
				+ "{\"ID\":2,\"TheirID\":101,\"TheirType\":4,\"Title\":\"资讯通知\",\"AddTime\":\"2016-01-02\"}]"));
		UsernameMessageActivity a = Screens.start(UsernameMessageActivity.class, Screens.intent(UsernameMessageActivity.class));
		Screens.waitFor(a, "资讯通知");
		assertEquals("1", portal.last("PHSocket_GetSitePushMessage").param("siteID"));
		ListView list = (ListView) a.findViewById(android.R.id.list);
		Screens.tapRow(list, 1);
		Intent first = shadowOf(a).getNextStartedActivity();
		Screens.tapRow(list, 2);
		Intent second = shadowOf(a).getNextStartedActivity();
		// The test does not fix which row holds which notice, so each intent is identified by its
		// target class before its extras are checked.
		Intent topic = first.getComponent().getClassName().equals(BbsTieInformation.class.getName()) ? first : second;
		Intent news = topic == first ? second : first;
		assertEquals(BbsTieInformation.class.getName(), topic.getComponent().getClassName());
		assertEquals(501, topic.getIntExtra("id", 0));
		assertEquals(NewsContentActivit.class.getName(), news.getComponent().getClassName());
		// The news ID is read as a long extra, while the topic ID is an int.
		assertEquals(101L, news.getLongExtra("news_id", 0));
	}

	@Test
	public void repliesToMeOpenTheTopicAndAreMarkedRead() {
		TestUser.login();
		// ReplySum is a static counter. Setting it to 2 makes the reset to 0 when the screen opens
		// observable.
		MainActivity.ReplySum = 2;
		portal.put("PHSocket_GetUserReplyPushMessage", Screens.ok("[{\"ID\":9,\"TheirID\":601,\"TheirType\":1,\"Title\":\"回复了你\","
				+ "\"FromRoleName\":\"老王\",\"Message\":\"赞同\",\"IsRead\":0,\"AddTime\":\"2016-01-02\"}]"));
		UsernameMessageActivity a = Screens.start(UsernameMessageActivity.class, Screens.intent(UsernameMessageActivity.class));
		assertEquals(0, MainActivity.ReplySum);
		Screens.tap(a, R.id.tv_news_message);
		TestPortal.idle();
		// The replies request is sent only after the tab switch. The test waits for it, then
		// checks that userName is the logged-in user's name.
		UiScreens.waitUntil(() -> portal.last("PHSocket_GetUserReplyPushMessage") != null);
		assertEquals("zhang3", portal.last("PHSocket_GetUserReplyPushMessage").param("userName"));
		Screens.waitFor(a, "赞同");
		UiScreens.settle(a);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpage_message);
		// The list is looked up inside pager page 1. Searching the whole activity for
		// android.R.id.list could return the notices list instead.
		ListView list = (ListView) pager.getChildAt(1).findViewById(android.R.id.list);
		Screens.tapRow(list, 1);
		assertEquals(601, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
		// Tapping a reply must mark it read: the PHSocket_SetUserPushMsgUpRead request carries the
		// reply's ID, 9.
		assertEquals("9", portal.awaitRequest("PHSocket_SetUserPushMsgUpRead", 5000).param("ID"));
	}

	@Test
	public void atMeWithoutLoginSaysNotLoggedIn() {
		// No login here, so the mentions tab must show the not-logged-in text.
		UsernameMessageActivity a = Screens.start(UsernameMessageActivity.class, Screens.intent(UsernameMessageActivity.class));
		Screens.tap(a, R.id.tv_theme_message);
		TestPortal.idle();
		Screens.waitFor(a, "你还没有登录");
	}

	@Test
	public void myPostsListTopicsAndThePenOpensTheRightEditor() {
		TestUser.login();
		portal.put("PHSocket_GetBBSUserTopicList", Screens.ok("[{\"TopicID\":\"701\",\"Title\":\"我的第一帖\",\"Role\":\"小张\",\"Reply\":\"2\","
				+ "\"ReplyTime\":\"2016-01-02\",\"Tbody\":\"内容\",\"Images\":\"\",\"BoardName\":\"杂谈\"}]"));
		UsernameInvitationActivity a = Screens.start(UsernameInvitationActivity.class, Screens.intent(UsernameInvitationActivity.class));
		Screens.waitFor(a, "我的第一帖");
		ListView list = (ListView) a.findViewById(R.id.lv);
		Screens.tapRow(list, 1);
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(701, topic.getIntExtra("id", 0));
		// Opening a topic from the user's own posts passes finish 1 along with the topic ID 701.
		assertEquals(1, topic.getIntExtra("finish", 0));

		// The pen first opens a dialog. After the switch to the tv_theme_message_invi tab, the
		// same pen starts the post editor directly.
		Screens.tap(a, R.id.imageView_myinvitation);
		assertTrue(ShadowDialog.getLatestDialog() != null);
		Screens.tap(a, R.id.tv_theme_message_invi);
		TestPortal.idle();
		Screens.tap(a, R.id.imageView_myinvitation);
		assertEquals(TiebaTieziFabuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
