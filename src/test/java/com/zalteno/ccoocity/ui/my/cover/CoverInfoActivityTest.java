/*
 * Tests CoverInfoActivity opened with cover id 55: loading its details and reply list, the like
 * button, the reply box, a missing cover, and the report flow from the more button's popup. The
 * details reply is given whole, with its own MessageList, while other replies are built with
 * Screens. Tests differ in whether details arrive, never come, or have no reply set up, and that
 * drives the like and close checks.
 */
package com.zalteno.ccoocity.ui.my.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;

import portal.PortalStub;

/** CoverInfoActivity (extra id), and the report popup (JshowMore) its more button builds. */
@RunWith(RobolectricTestRunner.class)
public class CoverInfoActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Full details reply: code 1000 and one cover by user 2002 with isDZ 1, which the like check
	 * reads as already liked, plus share data under Extend.
	 */
	static final String DETAILS = "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},"
			+ "\"ServerInfo\":{\"CoverPhotoDetailsInfo\":{\"CoverPhotoDetailsInfo\":[{\"UserID\":\"2002\","
			+ "\"Description\":\"海边\",\"Photo\":\"\",\"MapName\":\"海滨路\",\"CreateTime\":\"2026-12-14 10:00\","
			+ "\"LikeTotal\":\"5\",\"ReplyTotal\":\"0\",\"nick\":\"小美\",\"isDZ\":\"1\",\"Age\":\"22\","
			+ "\"positionName\":\"\",\"ImName\":\"\",\"userface\":\"\",\"Sex\":\"女\"}]}},"
			+ "\"Extend\":{\"reShare\":{\"title\":\"小美的封面\",\"memo\":\"看看\",\"image\":\"\",\"url\":\"http://127.0.0.1/c/55\"}}}";

	private CoverInfoActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverInfoActivity.class).putExtra("id", "55");
		CoverInfoActivity activity = Robolectric.buildActivity(CoverInfoActivity.class, intent).setup().get();
		// Idling lets both the details request and the reply-list request be answered before a
		// test looks.
		TestPortal.idle();
		return activity;
	}

	@Test
	public void showsCoverThenRepliesAndRefusesSecondLike() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetCoverPhotoDetails", DETAILS);

		CoverInfoActivity activity = open();

		assertEquals("55", portal.last("PHSocket_GetCoverPhotoDetails").param("ID"));
		assertTrue(MyScreens.texts(activity.getWindow().getDecorView()).contains("小美"));
		PortalStub.Request replies = portal.last("PHSocket_GetCoverReplyList");
		assertEquals("10", replies.param("pageSize"));
		Screens.tap(activity.findViewById(R.id.reply_bottom_zan_imageview));
		// isDZ 1 makes a second like stop locally, so no like request is recorded.
		assertEquals("你已点赞过啦~", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetCoverInfoDingAdd"));
	}

	@Test
	public void likeBeforeTheCoverHasLoadedAsksToWait() throws Exception {
		MyScreens.login(RuntimeEnvironment.getApplication());
		// With the portal unreachable the details never load, and the like button asks the user to
		// wait instead of sending.
		portal.unreachable(); // the cover's details never arrive
		CoverInfoActivity activity = open();

		Screens.tap(activity.findViewById(R.id.reply_bottom_zan_imageview));
		assertEquals("正在载入，请稍后~~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void replyIsCheckedThenSent() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetCoverPhotoDetails", DETAILS);
		portal.put("PHSocket_SetCoverReplyAdd", Screens.ok("null"));
		CoverInfoActivity activity = open();
		EditText reply = (EditText) activity.findViewById(R.id.reply_bottom_edittext);

		// Content made only of spaces is rejected like empty content.
		reply.setText("  ");
		Screens.tap(activity.findViewById(R.id.reply_bottom_submit));
		assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());
		reply.setText("真好看");
		Screens.tap(activity.findViewById(R.id.reply_bottom_submit));
		TestPortal.idle();

		PortalStub.Request sent = portal.last("PHSocket_SetCoverReplyAdd");
		assertEquals("真好看", sent.param("Content"));
		assertEquals("55", sent.param("CoverId"));
		// ParentID 0 marks a reply to the cover itself, unlike a thread answer, which carries the
		// reply's id.
		assertEquals("0", sent.param("ParentID"));
	}

	@Test
	public void missingCoverCloses() {
		// No details reply is set up, so the activity gets no cover, shows the not-exist toast and
		// finishes; a logged-out user is enough here.
		MyScreens.city(RuntimeEnvironment.getApplication());

		CoverInfoActivity activity = open();

		assertEquals("该封面不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reportFromTheMoreMenu() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetCoverPhotoDetails", DETAILS);
		portal.put("PHSocket_SetTComplaintAdd", Screens.ok("null"));
		CoverInfoActivity activity = open();

		// btn_map opens the more popup, and its share item opens the report-reason dialog.
		Screens.tap(activity.findViewById(R.id.btn_map));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Screens.tap(popup.getContentView().findViewById(R.id.bbsinformation_more_share));
		Dialog reasons = ShadowDialog.getLatestDialog();
		assertEquals("举报原因", ((TextView) reasons.findViewById(R.id.title_text)).getText().toString());
		// The fifth reason is chosen; its text is sent as both Title and Description, with
		// FirstType 3 and SecondType 1.
		Screens.tap(reasons.findViewById(R.id.jubao_relay5));
		Screens.tap(reasons.findViewById(R.id.confirm));
		TestPortal.idle();

		PortalStub.Request sent = portal.last("PHSocket_SetTComplaintAdd");
		assertEquals("55", sent.param("VID"));
		assertEquals("3", sent.param("FirstType"));
		assertEquals("1", sent.param("SecondType"));
		assertEquals("其他有害", sent.param("Title"));
		assertEquals("其他有害", sent.param("Description"));
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
	}
}
