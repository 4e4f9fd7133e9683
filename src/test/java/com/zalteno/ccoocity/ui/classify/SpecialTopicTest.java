/*
 * Covers the special-topic screens. SpeciaZtActivity loads a topic by the int extra SPECIAZT and
 * builds one tab per module. SpeciaZthdActivity shows the module whose title sits at index
 * "titleaint" of the "titlea" array. SpeciaApplyActivity only toasts, and BbsPhotoShowActivity
 * loads a picture set from a request string passed in "creatmore". Toasts and the portal's
 * recorded requests are the evidence for each outcome.
 */
package com.zalteno.ccoocity.ui.classify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** A special topic (专题): its intro, its module tabs, messages, sign-up and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Open has flags set at positions 0, 1 and 8, matching the three Msort entries; the test
	 * expects exactly three tabs, in that order.
	 */
	private static final String TOPIC = "{\"Html\":\"<p>全城冬季长跑</p>\",\"Info\":{\"ClassID\":7,\"Otitle\":\"冬季长跑\","
			+ "\"PhoneBanner\":\"b.jpg\",\"Open\":\"1|1|0|0|0|0|0|0|1|0\",\"Msort\":[{\"I\":0},{\"I\":1},{\"I\":8}],\"ZtAttr\":[]}}";

	@Test
	public void topicShowsItsTitleAndATabOpensTheModules() {
		portal.put("PHSocket_GetBBSzthdInfo", Screens.ok(TOPIC));
		SpeciaZtActivity activity = Screens.start(SpeciaZtActivity.class, SpeciaZtActivity.SPECIAZT, 7);
		Screens.waitFor(activity, "冬季长跑");
		assertEquals("7", portal.last("PHSocket_GetBBSzthdInfo").param("ID"));

		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.linea_daohang_title);
		// Tapping tab 1 passes every tab title plus the tapped index, so the next screen picks its
		// module by title; the topic ID travels on as SPECIAZT.
		assertEquals(3, tabs.getChildCount());
		Screens.tap(tabs.getChildAt(1));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SpeciaZthdActivity.class.getName(), next.getComponent().getClassName());
		assertArrayEquals(new String[] { "专题介绍", "专题动态", "网友留言" }, next.getStringArrayExtra("titlea"));
		assertEquals(1, next.getIntExtra("titleaint", -1));
		assertEquals(7, next.getIntExtra(SpeciaZtActivity.SPECIAZT, 0));
	}

	@Test
	public void sharingATopicThatFailedToLoadDoesNothing() {
		// No topic reply is stubbed here; tapping btn_map with nothing loaded must leave the
		// activity running.
		SpeciaZtActivity activity = Screens.start(SpeciaZtActivity.class, SpeciaZtActivity.SPECIAZT, 7);
		Screens.tap(activity, R.id.btn_map);
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void newsTabListsTheTopicNews() {
		portal.put("PHSocket_GetBBSzthdDongTaiList", Screens.ok("[{\"TopicID\":31,\"Title\":\"报名开始了\","
				+ "\"AddTime\":\"2026-12-03 08:00\",\"Hits\":40,\"Image\":\"\"}]"));
		SpeciaZthdActivity activity = Screens.start(SpeciaZthdActivity.class,
				"titlea", new String[] { "专题介绍", "专题动态" }, "titleaint", 1, SpeciaZtActivity.SPECIAZT, 7);
		Screens.waitFor(activity, "报名开始了");
		String shown = Screens.texts(activity);
		// The news row is expected to show its title and the date part of AddTime.
		assertTrue(shown, shown.contains("报名开始了") && shown.contains("2026-12-03"));
		assertEquals("7", portal.last("PHSocket_GetBBSzthdDongTaiList").param("ID"));
	}

	/**
	 * Opens the messages module: index 1 of a title array whose second title is 网友留言, with one
	 * message stubbed. Both message tests share it.
	 */
	private SpeciaZthdActivity messages() {
		portal.put("PHSocket_GetBBSzthdMessageList", Screens.ok("[{\"RoleName\":\"跑友\",\"RoleImage\":\"\","
				+ "\"AddTime\":\"2026-12-03 09:00\",\"ReplyInfo\":\"一起跑\",\"UserId\":\"12\"}]"));
		SpeciaZthdActivity activity = Screens.start(SpeciaZthdActivity.class,
				"titlea", new String[] { "专题介绍", "网友留言" }, "titleaint", 1, SpeciaZtActivity.SPECIAZT, 7);
		Screens.waitFor(activity, "一起跑");
		return activity;
	}

	@Test
	public void aSignedInUserLeavesAMessage() {
		// Robolectric gives each test a fresh application, so the user saved here is absent in the
		// guest test.
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("runner", "1", "100", "跑者", "", 1);
		portal.put("PHSocket_SetBBSzthdMessageInfo", Screens.ok("[]"));
		SpeciaZthdActivity activity = messages();
		EditText text = (EditText) activity.findViewById(R.id.editText_new_reply);
		text.setText("加油");
		Screens.tap(activity, R.id.button_news_con_reply);

		// The send finishes off the main thread: wait first for the request, then for the success
		// toast, before reading its parameters and the cleared input box.
		assertNotNull(portal.awaitRequest("PHSocket_SetBBSzthdMessageInfo", 5000));
		TestPortal.idleUntil(() -> "用户留言成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("加油", portal.last("PHSocket_SetBBSzthdMessageInfo").param("memo"));
		assertEquals("runner", portal.last("PHSocket_SetBBSzthdMessageInfo").param("userName"));
		assertEquals("用户留言成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", text.getText().toString());
	}

	@Test
	public void anEmptyMessageOrAGuestIsNotSent() {
		SpeciaZthdActivity activity = messages();
		// An empty box only toasts 留言不能为空; with text but no saved user, the tap must still send
		// nothing once pending work has run.
		Screens.tap(activity, R.id.button_news_con_reply);
		assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.editText_new_reply)).setText("加油");
		Screens.tap(activity, R.id.button_news_con_reply);
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetBBSzthdMessageInfo"));
	}

	@Test
	public void signUpOnlyToasts() {
		SpeciaApplyActivity activity = Screens.start(SpeciaApplyActivity.class);
		Screens.tap(activity, R.id.button_user_recfull);
		assertEquals("提交报名", ShadowToast.getTextOfLatestToast());
		assertTrue(portal.requests().isEmpty());
	}

	/**
	 * Builds the picture-list request string for ID 7 through Parameter.createParam; the stubbed
	 * reply answers it once the viewer sends it.
	 */
	private static String photos() throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("ID", 7);
		return Parameter.createParam("PHSocket_GetBBSzthdPictureList", jo);
	}

	@Test
	public void photoViewerLoadsTheSetItWasGiven() throws Exception {
		portal.put("PHSocket_GetBBSzthdPictureList", Screens.ok("[{\"Image\":\"a.jpg\"},{\"Image\":\"b.jpg\"}]"));
		BbsPhotoShowActivity activity = Screens.start(BbsPhotoShowActivity.class,
				"num", 0, "title", "专题图集", "creatmore", photos());
		TextView all = (TextView) activity.findViewById(R.id.all);
		// The counter is split into two views: "all" reads "/" plus the image count and "one" the
		// 1-based position, so num 0 with two images reads "1" and "/2".
		TestPortal.idleUntil(() -> "/2".equals(all.getText().toString()), 5000);
		assertEquals("/2", all.getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.one)).getText().toString());
	}

	@Test
	public void anEmptyPhotoSetSaysSo() throws Exception {
		portal.put("PHSocket_GetBBSzthdPictureList", Screens.ok("[]"));
		Screens.start(BbsPhotoShowActivity.class, "num", 0, "title", "专题图集", "creatmore", photos());
		TestPortal.idleUntil(() -> "图集为空".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("图集为空", ShadowToast.getTextOfLatestToast());
	}
}
