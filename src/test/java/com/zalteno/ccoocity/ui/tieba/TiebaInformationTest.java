/*
 * Opens a post with one reply from canned replies and checks the rows, the report dialog, the
 * reward checks and how a missing post is handled. The open helper puts the post and reply
 * replies, starts the screen for post 42 and waits for the reply list. report reaches the report
 * dialog through the more menu's popup. Tests call city and login themselves, since open does
 * neither.
 */
package com.zalteno.ccoocity.ui.tieba;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.intent;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** A post with its replies; report, reward and the missing-post path. */
@RunWith(RobolectricTestRunner.class)
public class TiebaInformationTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/** GetTiebaByID ServerInfo for post id by user userID. */
	static String detail(String id, String userID) {
		return "{\"Id\":\"" + id + "\",\"Title\":\"春游\",\"Description\":\"春游\",\"Images\":[],\"Hit\":\"30\",\"Tchild\":\"1\","
				+ "\"Ding\":\"2\",\"DingName\":\"\",\"GambitName\":\"美食\",\"UserID\":\"" + userID + "\",\"UserName\":\"lisi\","
				+ "\"Nick\":\"李四\",\"UserFace\":\"\",\"Sex\":\"女\",\"Level\":\"3\",\"LImage\":\"\",\"CreateTime\":\"2026-01-01 10:00:00\","
				+ "\"Body\":\"周末一起去春游\",\"MapName\":\"\",\"IsTop\":\"0\",\"RewardCount\":\"0\",\"DakaNum\":\"0\",\"AtUser\":\"\","
				+ "\"ReplyCount\":\"1\",\"IsLike\":\"0\",\"GambitId\":\"5\",\"Type\":\"1\"}";
	}

	/**
	 * Builds one reply with the given id and body, by user 9 on floor 1.
	 */
	static String reply(String id, String body) {
		return "{\"ID\":\"" + id + "\",\"Images\":[],\"Body\":\"" + body + "\",\"Ding\":\"0\",\"UserName\":\"wangwu\",\"Nick\":\"王五\","
				+ "\"Userface\":\"\",\"Level\":\"2\",\"LImage\":\"\",\"Lou\":\"1\",\"MapName\":\"\",\"CreateTime\":\"2026-01-01 11:00:00\","
				+ "\"Tchild\":\"0\",\"UserID\":\"9\",\"ClildReplyList\":[]}";
	}

	/**
	 * Waits up to 5 seconds for the reply list request and idles, so the post and reply rows exist
	 * on return; the post id sent is always 42.
	 */
	static TiebaInformationActivity open(TestPortal portal, String userID) {
		portal.put("PHSocket_GetTiebaByID", ok(detail("42", userID)));
		portal.put("PHSocket_GetTieBaReplyList", page(1, "[" + reply("301", "我也去") + "]"));
		TiebaInformationActivity a = launch(TiebaInformationActivity.class, intent(TiebaInformationActivity.class).putExtra("ID", 42));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetTieBaReplyList") != null, 5000);
		TestPortal.idle();
		return a;
	}

	private Dialog report(TiebaInformationActivity a) {
		tap(a.findViewById(R.id.btn_more));
		// The more button opens a popup, read back as the application's latest popup window.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(menu.getContentView().findViewById(R.id.jubao_layout));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void showsThePostAndRepliesAndSendsAReport() {
		city();
		login();
		TiebaInformationActivity a = open(portal, "8");
		assertEquals("42", portal.last("PHSocket_GetTiebaByID").param("id"));
		// The reply list request carries isDaka 0.
		assertEquals("0", portal.last("PHSocket_GetTieBaReplyList").param("isDaka"));
		assertNotNull(row(list(a), "李四"));
		assertNotNull(row(list(a), "我也去"));

		Dialog dialog = report(a);
		RadioGroup reasons = (RadioGroup) dialog.findViewById(R.id.jubao_group);
		((RadioButton) reasons.getChildAt(0)).setChecked(true);
		portal.put("PHSocket_SetTComplaintAdd", ok("null"));
		tap(dialog.findViewById(R.id.submit_textview));
		// The first reason, 垃圾广告, becomes the complaint Title, and VID is the post id, 42.
		assertEquals("垃圾广告", portal.awaitRequest("PHSocket_SetTComplaintAdd", 5000).param("Title"));
		assertEquals("42", portal.last("PHSocket_SetTComplaintAdd").param("VID"));
		TestPortal.idle();
		// The success toast appears only after idling lets the complaint reply be read.
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReportWithoutAReasonIsRefused() {
		city();
		login();
		TiebaInformationActivity a = open(portal, "8");
		Dialog dialog = report(a);
		// Submitting with no reason checked shows a toast and sends no complaint.
		tap(dialog.findViewById(R.id.submit_textview));
		assertEquals("请选择举报内容", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetTComplaintAdd"));
	}

	@Test
	public void rewardChecksTheAuthorAndTheBalance() {
		city();
		login(1, "3", "2");
		// With this login, a post by author 7 is refused as the viewer's own, while one by author
		// 8 opens the reward dialog.
		TiebaInformationActivity a = open(portal, "7");
		tap(row(list(a), "李四").findViewById(R.id.dashang_imageview1));
		assertEquals("不能给自己打赏！", ShadowToast.getTextOfLatestToast());

		a = open(portal, "8");
		tap(row(list(a), "李四").findViewById(R.id.dashang_imageview1));
		Dialog reward = ShadowDialog.getLatestDialog();
		tap(reward.findViewById(R.id.dashang)); // 5 coins asked, 2 held
		assertEquals("城市币余额不足~", ShadowToast.getTextOfLatestToast());
		// When the balance is short, the dialog stays open and no reward request goes out.
		assertTrue(reward.isShowing());
		assertNull(portal.last("PHSocket_SetTieBaReward"));
	}

	@Test
	public void aMissingPostClosesTheScreen() {
		city();
		// A null body for the post makes the screen show a toast and finish at once; no idle and
		// no reply-list reply are needed.
		portal.put("PHSocket_GetTiebaByID", ok("null"));
		TiebaInformationActivity a = launch(TiebaInformationActivity.class, intent(TiebaInformationActivity.class).putExtra("ID", 43));
		assertEquals("话题信息不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
