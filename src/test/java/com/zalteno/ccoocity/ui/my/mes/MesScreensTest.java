/*
 * Tests the message lists that the centre opens: praise, system notices, recommended posts, the
 * friends' feed and visitors. Each test stubs its list method, then opens the screen through open,
 * which adds position 1 as the centre does. Rows are read from the list with id lv. A login runs
 * before every test, so each request carries a user. clearAll drives the confirm dialog behind
 * topimage2 and idles until the clear request is recorded.
 */
package com.zalteno.ccoocity.ui.my.mes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;

import portal.PortalStub;

/** The message lists the message centre opens for a result (with their extras). */
@RunWith(RobolectricTestRunner.class)
public class MesScreensTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * A notice record with %s slots for Id, Title and Massage, filled in by String.format. All
	 * other fields are fixed, and the arguments must be JSON-safe text.
	 */
	static final String NOTICE = "{\"Id\":\"%s\",\"Type\":\"1\",\"FirstType\":\"1\",\"SecondType\":\"0\",\"TheriID\":\"88\","
			+ "\"PartID\":\"0\",\"Url\":\"\",\"Title\":\"%s\",\"Massage\":\"%s\",\"Massage1\":\"\",\"Image\":\"\","
			+ "\"erpUserID\":\"0\",\"FromUserID\":\"2002\",\"FromRoleName\":\"小美\",\"FromRoleImg\":\"\",\"Hot\":\"0\","
			+ "\"state\":\"0\",\"CreateTime\":\"2026-12-14 10:00:00\"}";

	@Before
	public void login() {
		MyScreens.login(RuntimeEnvironment.getApplication());
	}

	/**
	 * Sets the component on the caller's intent, so that same Intent object is changed. Idling
	 * after setup lets the start-up list request and its reply finish before the asserts run.
	 */
	private <T extends Activity> T open(Class<T> c, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), c).putExtra("position", 1);
		T activity = Robolectric.buildActivity(c, intent).setup().get();
		TestPortal.idle();
		return activity;
	}

	/**
	 * Returns every row's text joined by MyScreens.rows. The tests use it both as the assertion
	 * message and as the text that is searched.
	 */
	private static String rows(Activity activity) {
		ListView lv = (ListView) activity.findViewById(R.id.lv);
		return MyScreens.rows(lv.getAdapter(), lv);
	}

	/**
	 * Assumes the first tap shows a dialog with a confirm button. getLatestDialog then returns
	 * that dialog, and the final idle lets the clear request go out.
	 */
	private static void clearAll(Activity activity) {
		Screens.tap(activity.findViewById(R.id.topimage2));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
		TestPortal.idle();
	}

	@Test
	public void praiseListShowsAndClears() {
		portal.put("PHSocket_GetUserPriseMeMsgDataList", Screens.ok("[" + String.format(NOTICE, "9", "赞了你的帖子", "") + "]"));
		portal.put("PHSocket_ClearUserMsgInfo", Screens.ok("null"));

		Activity activity = open(ReplyToMeActivity.class, new Intent().putExtra("flag", "zambiame"));

		// Praise is fetched ten per page, with the lower-case key pagesize.
		assertEquals("10", portal.last("PHSocket_GetUserPriseMeMsgDataList").param("pagesize"));
		assertTrue(rows(activity), rows(activity).contains("赞了你的帖子"));
		clearAll(activity);
		PortalStub.Request clear = portal.last("PHSocket_ClearUserMsgInfo");
		// Clearing praise sends dtype "3" and leaves out did, so no single notice is named.
		assertEquals("3", clear.param("dtype"));
		assertFalse(clear.param.has("did"));
	}

	@Test
	public void systemNoticesAreKeptAndCleared() {
		portal.put("PHSocket_GetUserSysMsgDataList", Screens.ok("[" + String.format(NOTICE, "31", "通知", "账号已通过审核") + "]"));
		portal.put("PHSocket_ClearUserMsgInfo", Screens.ok("null"));

		Activity activity = open(SystemNotificationActivity.class, new Intent());
		assertTrue(rows(activity), rows(activity).contains("账号已通过审核"));

		// a second visit lists the stored notice although the portal now has nothing new
		portal.put("PHSocket_GetUserSysMsgDataList", Screens.ok("null"));
		// Each open builds a new activity, so a surviving row proves the notice was stored outside
		// the first activity.
		Activity again = open(SystemNotificationActivity.class, new Intent());
		assertTrue(rows(again).contains("账号已通过审核"));

		clearAll(again);
		// System notices are cleared with dtype "1".
		assertEquals("1", portal.last("PHSocket_ClearUserMsgInfo").param("dtype"));
		// A third visit after clearing must not show the notice, so clearing also removes the
		// stored copy.
		assertFalse(rows(open(SystemNotificationActivity.class, new Intent())).contains("账号已通过审核"));
	}

	/** A recommended post (a forum post, code 1,2,id) of group group. */
	static String recommended(String id, String group, String title) {
		// Builds one recommended post as JSON text. The id fills both Id and TheirID, so the id in
		// the opened post matches either field.
		return "{\"Id\":\"" + id + "\",\"Title\":\"" + title + "\","
				+ "\"Description\":\"好去处\",\"GroupID\":\"" + group + "\",\"Images\":\"\",\"Type\":\"1\",\"FirstType\":\"1\","
				+ "\"SecondType\":\"2\",\"TheirID\":\"" + id + "\",\"PartID\":\"0\",\"Url\":\"\",\"State\":\"0\",\"Tag\":\"\","
				+ "\"Hot\":\"0\",\"Sort\":\"0\",\"IsCheck\":\"1\",\"ShowTime\":\"2026-12-14 10:00:00\",\"SendMsg\":\"\","
				+ "\"UserName\":\"admin\",\"CreateTime\":\"2026-12-14 10:00:00\"}";
	}

	@Test
	public void recommendedPostsAreListed() {
		// a group of one shows as a card (top_lay1), a larger group as a headline (lay2) with the rest below
		portal.put("PHSocket_GetRecommandDataList", Screens.ok("[[" + recommended("41", "5", "周末去哪儿") + "],["
				+ recommended("42", "6", "新店开业") + "," + recommended("43", "6", "夜市指南") + "]]"));

		// The stubbed reply is an array of groups. The first group holds post 41 alone, the second
		// posts 42 and 43, both with GroupID 6.
		Activity activity = open(WonderfulListActivity.class, new Intent());

		assertTrue(rows(activity), rows(activity).contains("周末去哪儿"));
		ListView lv = (ListView) activity.findViewById(R.id.lv);
		java.util.Map<Integer, Integer> opened = new java.util.HashMap<>();
		// Visits only the first two data rows after any header views, one for each group.
		for (int i = 0; i < 2; i++) {
			View row = Screens.row(lv, lv.getHeaderViewsCount() + i);
			// Taps whichever layout the row shows. Keying the results by layout id keeps the check
			// independent of row order.
			int card = row.findViewById(R.id.top_lay1).getVisibility() == View.VISIBLE ? R.id.top_lay1 : R.id.lay2;
			Screens.tap(row.findViewById(card));
			Intent post = shadowOf(activity).getNextStartedActivity();
			assertEquals(BbsTieInformation.class.getName(), post.getComponent().getClassName());
			// getIntExtra falls back to 0, so a missing id, or one put as a string, fails the
			// asserts below.
			opened.put(card, post.getIntExtra("id", 0));
		}
		assertEquals(Integer.valueOf(41), opened.get(R.id.top_lay1));
		assertEquals(Integer.valueOf(42), opened.get(R.id.lay2));
	}

	@Test
	public void friendsFeedIsListed() {
		portal.put("PHSocket_GetFriendDynamicList", Screens.ok("[{\"Id\":\"51\",\"FirstType\":\"1\",\"SecondType\":\"0\","
				+ "\"Source\":\"贴吧\",\"TheriID\":\"88\",\"PartID\":\"0\",\"Title\":\"新帖\",\"Massage\":\"今天天气不错\","
				+ "\"Massage1\":\"\",\"Image\":\"\",\"FromUserID\":\"2002\",\"FromRoleName\":\"小美\",\"FromRoleImg\":\"\","
				+ "\"FromAddr\":\"\",\"XYZ\":\"\",\"Zan\":\"3\",\"PingLun\":\"1\",\"TheirTime\":\"\",\"CreateTime\":\"2026-12-14 10:00:00\"}]"));

		Activity activity = open(MesFriendDynamicActivity.class, new Intent());

		// The friends' feed is also fetched ten per page, under pagesize.
		assertEquals("10", portal.last("PHSocket_GetFriendDynamicList").param("pagesize"));
		assertTrue(rows(activity), rows(activity).contains("小美"));
	}

	@Test
	public void visitorOpensTheirPage() {
		portal.put("PHSocket_GetUserMsgVisitorList", Screens.ok("[{\"Id\":\"61\",\"Siteid\":\"2421\",\"Massage\":\"来过\","
				+ "\"FromUserID\":\"2002\",\"FromRoleName\":\"小美\",\"FromRoleImg\":\"\",\"Sex\":\"女\","
				+ "\"CreateTime\":\"2026-12-14 10:00:00\",\"Age\":\"22\"}]"));

		// The flag value "nitifacation" is passed exactly as it is spelled.
		Activity activity = open(MesVisitorActivity.class, new Intent().putExtra("flag", "nitifacation"));
		ListView lv = (ListView) activity.findViewById(R.id.lv);
		assertTrue(rows(activity), rows(activity).contains("小美"));
		// The first data row sits right after the header views.
		int row = lv.getHeaderViewsCount();
		Screens.tapRow(lv, row);

		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyPageMainActivity.class.getName(), page.getComponent().getClassName());
		// The visitor's FromUserID text "2002" must arrive as the int extra UID.
		assertEquals(2002, page.getIntExtra("UID", 0));
	}
}
