/*
 * Drives the task screens under Robolectric, with canned replies that the portal rule serves by
 * call name, then checks the requests those screens send and the screens or dialogs they open. The
 * center helper stores the task-list reply and opens TaskCenterActivity after login.
 * taskFromCenter builds on it and returns the intent a task row starts, which the claim and level
 * tests reuse to start TaskInfoActivity. Each reply is put before the screen that reads it starts,
 * and helpers wait for a known text so the data has loaded before any check.
 */
package com.zalteno.ccoocity.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.job.JobScreens;

/** Task center, claiming a task, level, privileges, medals and the coin log. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * One task-list entry with Id 6, the same Id as the detail reply, which a claim sends back as
	 * TID; its Title is the text the center helper waits for.
	 */
	static final String TASK = "{\"Id\":\"6\",\"Title\":\"发布一条帖子\",\"Coin\":\"5\",\"Integral\":\"10\",\"Explain\":\"在论坛发帖一次\","
			+ "\"STime\":\"2026-12-01\",\"ETime\":\"2026-12-31\",\"TImage\":\"\",\"message\":\"\",\"TState\":\"1000\"}";

	/**
	 * Wraps a detail body in the ok envelope with TState set to state: the tests pass 1000 for a
	 * task the button lets you claim and 1004 for one it refuses with the level toast. Explain is
	 * the text they wait for before tapping.
	 */
	static String taskDetail(String state) {
		return JobScreens.ok("{\"Id\":\"6\",\"Title\":\"发布一条帖子\",\"Coin\":\"5\",\"Integral\":\"10\",\"Explain\":\"在论坛发帖一次\","
				+ "\"TState\":\"" + state + "\",\"Rate\":\"0\",\"RateInfo\":\"\",\"ETime\":\"2026-12-31\",\"FirstType\":\"\","
				+ "\"SecondType\":\"\",\"TypeUrlName\":\"\"}");
	}

	<T extends Activity> T open(Class<T> cls, String text) {
		// Login runs before the start; the caller passes a text from the reply, and waitFor holds
		// until it shows, so the returned activity has its data.
		JobScreens.login();
		T activity = Screens.start(cls);
		Screens.waitFor(activity, text);
		return activity;
	}

	/** The task center, with count as each tab's task count. */
	TaskCenterActivity center(String count) {
		// Count goes in as a JSON string, so center("0") and center("3") differ only in the badge
		// value; ServerInfo holds only TASK.
		portal.put("PHSocket_UserTaskConfigList", "{\"MessageList\":{\"code\":1000,\"message\":\"\"},\"Count\":\"" + count + "\","
				+ "\"ServerInfo\":[" + TASK + "]}");
		return open(TaskCenterActivity.class, "发布一条帖子");
	}

	/** The task center's first tab, and the intent its row opens. */
	Intent taskFromCenter() {
		TaskCenterActivity center = center("3");
		// The list request carries userID 7 after the login helper.
		assertEquals("7", portal.last("PHSocket_UserTaskConfigList").param("userID"));
		ListView list = (ListView) JobScreens.near(center, R.id.top_relay1, R.id.listview);
		// Position 1 is tapped although the reply holds one task, so the test relies on the list
		// putting one row ahead of it.
		Screens.tapRow(list, 1);
		// The row starts TaskInfoActivity for a result; the claim and level tests start that
		// screen with this same intent, so it gets the extras a real tap gives.
		Intent intent = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals(TaskInfoActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void taskCenterListsTasksForBothProperties() {
		taskFromCenter();
		// Opening the center once must send the list call exactly twice, matching the two
		// properties in the test name.
		assertEquals(2, portal.requests("PHSocket_UserTaskConfigList").size());
	}

	@Test
	public void theFirstTabsCountShowsInItsBadgeBesideTheTab() {
		TaskCenterActivity center = center("3");
		TextView count = (TextView) center.findViewById(R.id.num_text1);
		assertEquals("3", count.getText().toString());
		Screens.assertOnScreen(count);
		Rect badge = new Rect(), word = new Rect(), tab = new Rect();
		count.getGlobalVisibleRect(badge);
		center.findViewById(R.id.top_text1).getGlobalVisibleRect(word);
		center.findViewById(R.id.top_relay1).getGlobalVisibleRect(tab);
		// The badge must lie inside the tab, start at or right of the tab word's right edge, and
		// overlap the word vertically. For example, a word spanning x 40–100 and y 10–30 accepts a
		// badge at x 104–120, y 8–24, but refuses one starting at x 96 or one lying wholly below y
		// 30.
		assertTrue(tab.contains(badge) && badge.left >= word.right && badge.top < word.bottom && badge.bottom > word.top);

		// a count of 0 hides the badge, and the count inside it
		center = center("0");
		// isShown is false when the view or any ancestor is not visible, so this passes whether
		// the badge or its container is hidden.
		assertFalse(center.findViewById(R.id.num_text1).isShown());
	}

	@Test
	public void claimingATask() {
		Intent intent = taskFromCenter();
		// The receive call answers ok with a null body, and that is enough for the button to
		// switch.
		portal.put("PHSocket_APP_TaskConfigDetail", taskDetail("1000"));
		portal.put("PHSocket_APP_UserTaskReceiveAdd", JobScreens.ok("null"));
		TaskInfoActivity info = Screens.start(TaskInfoActivity.class, intent);
		Screens.waitFor(info, "在论坛发帖一次");
		TextView btn = (TextView) info.findViewById(R.id.task_btn);
		assertEquals("领取任务", btn.getText().toString());
		Screens.tap(btn);
		// The claim is not handled at once, so the test idles for up to 10 seconds until the text
		// flips from 领取任务 to 立即前往.
		TestPortal.idleUntil(() -> btn.getText().toString().equals("立即前往"), 10000);
		assertEquals("6", portal.last("PHSocket_APP_UserTaskReceiveAdd").param("TID"));
		assertEquals("立即前往", btn.getText().toString());
		Screens.tap(info.findViewById(R.id.back_text));
		// Leaving through back_text after the claim sets result code 1001 for the center that
		// started this screen for a result.
		assertEquals(1001, shadowOf(info).getResultCode());
	}

	@Test
	public void levelTooLowIsRefused() {
		Intent intent = taskFromCenter();
		// No receive reply is put, because TState 1004 makes the button show the level toast
		// rather than claim.
		portal.put("PHSocket_APP_TaskConfigDetail", taskDetail("1004"));
		TaskInfoActivity info = Screens.start(TaskInfoActivity.class, intent);
		Screens.waitFor(info, "在论坛发帖一次");
		Screens.tap(info.findViewById(R.id.task_btn));
		assertEquals("等级不满足任务条件~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myLevelAndTheLevelTable() {
		// 城市达人 appears only in the table's level 4 row, so waiting for it shows the table
		// rendered, not just the user's own level 3.
		portal.put("PHSocket_APP_GetMyTLevel", JobScreens.ok("{\"MyTLevel\":{\"MyTLevel\":[{\"CurrLevel\":\"3\",\"CTname\":\"热心市民\","
				+ "\"CIntegral\":\"120\"}]},\"TLevelList\":{\"TLevelList\":[{\"Level\":\"3\",\"TName\":\"热心市民\",\"Integral\":\"100\"},"
				+ "{\"Level\":\"4\",\"TName\":\"城市达人\",\"Integral\":\"300\"}]}}"));
		TaskMyLevelActivity activity = open(TaskMyLevelActivity.class, "城市达人");
		assertEquals("7", portal.last("PHSocket_APP_GetMyTLevel").param("userID"));
		Screens.tap(activity.findViewById(R.id.top_right_text));
		assertEquals(TaskRightActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myPrivilegesEmptyLinksToTheTaskCenter() {
		String p = "{\"PrivilegeID\":\"2\",\"Name\":\"发帖加精\",\"PImage\":\"\",\"Description\":\"帖子可加精\",\"HName\":\"Lv.3\"}";
		// An empty MyPrivilegeList with a non-empty UserPrivilegeList is the empty state: 发帖加精
		// still shows, and top_text2 opens the task center.
		portal.put("PHSocket_APP_GetUserPrivilegeList", JobScreens.ok("{\"MyPrivilegeList\":{\"MyPrivilegeList\":[]},"
				+ "\"UserPrivilegeList\":{\"UserPrivilegeList\":[" + p + "]}}"));
		TaskRightActivity activity = open(TaskRightActivity.class, "发帖加精");
		assertEquals("7", portal.last("PHSocket_APP_GetUserPrivilegeList").param("userID"));
		Screens.tap(activity.findViewById(R.id.top_text2));
		assertEquals(TaskCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// with privileges of my own their rows show, and 去做任务 goes with the empty state
		portal.put("PHSocket_APP_GetUserPrivilegeList", JobScreens.ok("{\"MyPrivilegeList\":{\"MyPrivilegeList\":[" + p + "]},"
				+ "\"UserPrivilegeList\":{\"UserPrivilegeList\":[" + p + "]}}"));
		activity = open(TaskRightActivity.class, "发帖加精");
		assertFalse(activity.findViewById(R.id.top_text2).isShown());
		Screens.tapRow((ListView) activity.findViewById(R.id.lv1), 0);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The dialog's text2 joins the row's HName, Lv.3, with 及以上等级享有.
		assertEquals("Lv.3及以上等级享有", ((TextView) dialog.findViewById(R.id.text2)).getText().toString());
	}

	@Test
	public void lightingUpAMedal() {
		String m = "{\"MID\":\"4\",\"sName\":\"发帖达人\",\"Description\":\"发帖满10个\",\"HImage\":\"h.png\",\"Image\":\"i.png\","
				+ "\"IProgress\":\"10\",\"DCoin\":\"5\",\"DIntegral\":\"20\",\"Effectivetime\":\"30\",\"MState\":\"0\",\"IsAdvanced\":\"0\","
				+ "\"IsAdvancedStr\":\"\",\"CanBeLitCondition\":\"可点亮\"}";
		portal.put("PHSocket_APP_MyUserMedalList", JobScreens.ok("{\"TUserMedalList\":{\"TUserMedalList\":[" + m + "]},"
				+ "\"TUserCanBeLitMedalList\":{\"TUserCanBeLitMedalList\":[" + m + "]},\"TMedalList\":{\"TMedalList\":[" + m + "]}}"));
		portal.put("PHSocket_APP_SetTMedalLit", JobScreens.ok("null"));
		TaskMyMedalActivity activity = open(TaskMyMedalActivity.class, "发帖达人");
		// With a non-empty TUserMedalList, top_text2 is hidden, as on the privilege screen when
		// the user holds a privilege.
		assertFalse(activity.findViewById(R.id.top_text2).isShown());
		ListView list = (ListView) activity.findViewById(R.id.lv);
		// the state filter: 已点亮 leaves out the unlit medal, 未点亮 shows it
		Screens.tap(activity, R.id.state_arrow_relay);
		Screens.tap(activity, R.id.state_relay1);
		// The one medal, MState 0, sits in all three reply lists, yet 已点亮 yields 0 rows and 未点亮
		// exactly 1, so the filter neither drops the unlit medal nor repeats it.
		assertEquals(0, list.getAdapter().getCount());
		Screens.tap(activity, R.id.state_arrow_relay);
		Screens.tap(activity, R.id.state_relay2);
		assertEquals(1, list.getAdapter().getCount());
		Screens.tapRow(list, 0);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		// The dialog's btn sends SetTMedalLit with the medal's MID, 4.
		Screens.tap(dialog.findViewById(R.id.btn));
		assertNotNull(portal.awaitRequest("PHSocket_APP_SetTMedalLit", 10000));
		assertEquals("4", portal.last("PHSocket_APP_SetTMedalLit").param("MID"));
		// A lit medal must cause a second MyUserMedalList request, the reload waited for up to 10
		// seconds.
		TestPortal.idleUntil(() -> portal.requests("PHSocket_APP_MyUserMedalList").size() == 2, 10000);
		assertEquals(2, portal.requests("PHSocket_APP_MyUserMedalList").size());
	}

	@Test
	public void aRowOfTheFilteredMedalListShowsThatMedal() {
		String lit = "{\"MID\":\"3\",\"sName\":\"签到达人\",\"Description\":\"签到满7天\",\"HImage\":\"h.png\",\"Image\":\"i.png\","
				+ "\"IProgress\":\"7\",\"DCoin\":\"5\",\"DIntegral\":\"20\",\"Effectivetime\":\"30\",\"MState\":\"1\",\"IsAdvanced\":\"0\","
				+ "\"IsAdvancedStr\":\"\",\"CanBeLitCondition\":\"已点亮\"}";
		String unlit = "{\"MID\":\"4\",\"sName\":\"发帖达人\",\"Description\":\"发帖满10个\",\"HImage\":\"h.png\",\"Image\":\"i.png\","
				+ "\"IProgress\":\"2\",\"DCoin\":\"5\",\"DIntegral\":\"20\",\"Effectivetime\":\"30\",\"MState\":\"0\",\"IsAdvanced\":\"0\","
				+ "\"IsAdvancedStr\":\"\",\"CanBeLitCondition\":\"未达成\"}";
		// TMedalList holds lit then unlit, so position 0 of the unfiltered list is 签到达人.
		portal.put("PHSocket_APP_MyUserMedalList", JobScreens.ok("{\"TUserMedalList\":{\"TUserMedalList\":[" + lit + "]},"
				+ "\"TUserCanBeLitMedalList\":{\"TUserCanBeLitMedalList\":[]},\"TMedalList\":{\"TMedalList\":[" + lit + "," + unlit + "]}}"));
		TaskMyMedalActivity activity = open(TaskMyMedalActivity.class, "发帖达人");
		ListView list = (ListView) activity.findViewById(R.id.lv);
		// 未点亮 leaves the unlit medal alone in the list, and its row shows that medal
		Screens.tap(activity, R.id.state_arrow_relay);
		Screens.tap(activity, R.id.state_relay2);
		assertEquals(1, list.getAdapter().getCount());
		Screens.tapRow(list, 0);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Row 0 of the filtered list must open the dialog for 发帖达人; a dialog built from position 0
		// of the unfiltered list would show 签到达人 and fail here.
		assertEquals("发帖达人", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		assertEquals("发帖满10个", ((TextView) dialog.findViewById(R.id.text1)).getText().toString());
	}

	@Test
	public void coinLogAndFilter() {
		String row = "{\"ID\":\"1\",\"SiteID\":\"1\",\"NewsID\":\"0\",\"OType\":\"1\",\"TheirID\":\"0\",\"Coin\":\"+5\",\"NCoin\":\"50\","
				+ "\"Explain\":\"完成任务奖励\",\"CreateTime\":\"2026-12-01 10:00\"}";
		portal.put("PHSocket_GetUserCoinLog", JobScreens.ok("{\"CoinLogInfo\":[" + row + "],\"UserExtend\":[{\"Coin\":\"88\"}]}"));
		// UserExtend Coin 88 is the balance the screen must show; the log row's Explain is the
		// text waited for.
		TaskMycityMoneyActivity activity = open(TaskMycityMoneyActivity.class, "完成任务奖励");
		assertTrue(Screens.texts(activity).contains("88"));
		// The first page asks with increase 0; info_text opens the filter, and info_relay2 reloads
		// with increase 1.
		assertEquals("0", portal.last("PHSocket_GetUserCoinLog").param("increase"));
		Screens.tap(activity.findViewById(R.id.info_text));
		Screens.tap(activity.findViewById(R.id.info_relay2));
		TestPortal.idle();
		assertEquals("1", portal.last("PHSocket_GetUserCoinLog").param("increase"));
		Screens.tap(activity.findViewById(R.id.makemoney_relay));
		assertEquals(TaskCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFilterPickedWhileTheLogLoadsListsOnlyItsRecords() {
		String row = "{\"ID\":\"1\",\"SiteID\":\"1\",\"NewsID\":\"0\",\"OType\":\"1\",\"TheirID\":\"0\",\"Coin\":\"+5\",\"NCoin\":\"50\","
				+ "\"Explain\":\"完成任务奖励\",\"CreateTime\":\"2026-12-01 10:00\"}";
		portal.put("PHSocket_GetUserCoinLog", JobScreens.ok("{\"CoinLogInfo\":[" + row + "],\"UserExtend\":[{\"Coin\":\"88\"}]}"));
		JobScreens.login();
		Screens.city();
		// create() alone leaves the screen unstarted, so the filter click can come before the rest
		// of the lifecycle runs.
		org.robolectric.android.controller.ActivityController<TaskMycityMoneyActivity> screen =
				org.robolectric.Robolectric.buildActivity(TaskMycityMoneyActivity.class).create();
		TaskMycityMoneyActivity activity = screen.get();
		// 增加 is picked before the first page's reply has been read
		activity.findViewById(R.id.info_relay2).performClick();
		screen.start().postCreate(null).resume().visible();
		// Two log requests are expected, the first page and the filtered one; the idle after lets
		// both replies be read.
		TestPortal.idleUntil(() -> portal.requests("PHSocket_GetUserCoinLog").size() == 2, 5000);
		TestPortal.idle();
		assertEquals("1", portal.last("PHSocket_GetUserCoinLog").param("increase"));
		String shown = Screens.texts(activity);
		// Both replies hold the same row, so if the first page's rows were kept next to the
		// filtered ones, indexOf and lastIndexOf would differ; the shown text is the failure
		// message.
		assertEquals(shown, shown.indexOf("完成任务奖励"), shown.lastIndexOf("完成任务奖励"));
	}
}
