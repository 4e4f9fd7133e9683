/*
 * Robolectric tests for writing a forum post in BbsFatieActicity. The open helper reaches the
 * screen as a user does: from board 12's page through the edit button and the post type dialog, or
 * with no board at all. The write helper fills in title and content and taps publish. Each test
 * then checks one result: what a good post sends and opens, the refusal of a missing board, short
 * content or an empty title, the draft kept when backing out, or the board page opened on code
 * 1002.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.intent;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;

/** Writing a forum post, its input checks and what a good post sends. */
@RunWith(RobolectricTestRunner.class)
public class BbsFatieActicityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * The post screen as a user opens it: for board 12 the board page's edit button, then 普通帖 in
	 * BbsFaTieDialog; with no board as PageTurnUtils' code 1,10 does.
	 */
	private BbsFatieActicity open(String boardId) {
		city();
		login();
		// With no board the post screen is launched bare, carrying no extras.
		if (boardId == null) {
			return launch(BbsFatieActicity.class, intent(BbsFatieActicity.class));
		}
		// The board page must load its board info before its edit button leads to the post screen.
		portal.put("PHSocket_GetBBSBoardInfo", BbsScreens.boardInfo("1", "0"));
		BbsBankuaiInformationActivity board = launch(BbsBankuaiInformationActivity.class,
				intent(BbsBankuaiInformationActivity.class).putExtra("ID", 12));
		tap(board, R.id.edit);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sigle_selection_btn));
		Intent post = shadowOf(board).getNextStartedActivity();
		// getBooleanExtra defaults to true here, so this only passes if the dialog put isTouPiao
		// explicitly as false.
		assertEquals(false, post.getBooleanExtra("isTouPiao", true));
		// The captured intent is launched unchanged, so the post screen gets exactly the extras
		// the board page sent.
		return launch(BbsFatieActicity.class, post);
	}

	private static void write(BbsFatieActicity a, String title, String content) {
		((EditText) a.findViewById(R.id.title)).setText(title);
		((EditText) a.findViewById(R.id.content)).setText(content);
		// Only taps publish; each caller checks for itself whether a toast or a request followed.
		tap(a.findViewById(R.id.reply_bottom_fabu));
	}

	@Test
	public void aGoodPostIsSentAndOpensTheNewTopic() {
		// Code 1000 with a NowTime and a TopicID, 555, for the new topic.
		portal.put("PHSocket_SetTopicInfoAdd", "{\"MessageList\":{\"code\":1000,\"message\":\"发布成功\"},"
				+ "\"ServerInfo\":{\"NowTime\":\"2026-12-15 10:00:00\",\"TopicID\":555}}");
		BbsFatieActicity a = open("12");
		write(a, "周末去哪儿", "推荐几个周末好去处，欢迎补充");
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetTopicInfoAdd") != null, 5000);
		TestPortal.idle();
		// boardID 12 comes from the extras that the board page passed along.
		assertEquals("12", portal.last("PHSocket_SetTopicInfoAdd").param("boardID"));
		assertEquals("周末去哪儿", portal.last("PHSocket_SetTopicInfoAdd").param("title"));
		assertEquals("推荐几个周末好去处，欢迎补充", portal.last("PHSocket_SetTopicInfoAdd").param("content"));
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(BbsTieInformation.class.getName(), topic.getComponent().getClassName());
		// The new topic opens with ServerInfo.TopicID as its int id extra.
		assertEquals(555, topic.getIntExtra("id", 0));
		// The reply's NowTime is saved under key time in the timefa preferences.
		assertEquals("2026-12-15 10:00:00", a.getSharedPreferences("timefa", Context.MODE_PRIVATE).getString("time", null));
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutABoardThePostIsRefused() {
		BbsFatieActicity a = open(null);
		write(a, "周末去哪儿", "推荐几个周末好去处，欢迎补充");
		// The refusal happens on the tap itself, so the toast is checked without idling, and no
		// post request was sent.
		assertEquals("请选择发布版块~", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetTopicInfoAdd"));

		// The user's own boards, offered in a sheet: index 0 is 12 城市杂谈 and index 1 is 13 美食天地.
		portal.put("PHSocket_GetBoardInfoListByUser", Screens.ok("[{\"BoardId\":\"12\",\"BoardName\":\"城市杂谈\",\"Description\":\"\","
				+ "\"ParentId\":\"1\",\"Icon\":\"\",\"FollowNum\":\"3\"},{\"BoardId\":\"13\",\"BoardName\":\"美食天地\","
				+ "\"Description\":\"\",\"ParentId\":\"1\",\"Icon\":\"\",\"FollowNum\":\"5\"}]"));
		tap(a.findViewById(R.id.select_layout));
		// Picks the second row, board 13.
		tap(Screens.row((ListView) Screens.latestSheet().findViewById(R.id.bbs_fragment_listview), 1));
		assertEquals("美食天地", text(a, R.id.bankuai_title));
		write(a, "周末去哪儿", "推荐几个周末好去处，欢迎补充");
		// awaitRequest waits up to 5000 ms for the post and returns it; the chosen board 13 is
		// sent.
		assertEquals("13", portal.awaitRequest("PHSocket_SetTopicInfoAdd", 5000).param("boardID"));
	}

	@Test
	public void backAsksThenKeepsTheDraft() {
		BbsFatieActicity a = open("12");
		((EditText) a.findViewById(R.id.title)).setText("周末去哪儿");
		tap(a.findViewById(R.id.btn_back));
		Dialog ask = ShadowDialog.getLatestDialog();
		Screens.assertOnScreen(ask.findViewById(R.id.title));
		assertEquals("你还未完成发布，确定退出吗？", text(ask.getWindow().getDecorView(), R.id.title));
		// Confirming exit stores the typed title under key title in the fabu preferences, then
		// finishes.
		tap(ask.findViewById(R.id.submit_textview));
		assertEquals("周末去哪儿", a.getSharedPreferences("fabu", Context.MODE_PRIVATE).getString("title", null));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aShortContentIsRefused() {
		BbsFatieActicity a = open("12");
		// 太短了 has 3 characters, under the 10 the toast asks for.
		write(a, "周末去哪儿", "太短了");
		assertEquals("内容不少于10字~", ShadowToast.getTextOfLatestToast());
		// The content here has 14 characters, so only the empty title is left to refuse.
		write(a, "", "推荐几个周末好去处，欢迎补充");
		assertEquals("请输入帖子标题~", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetTopicInfoAdd"));
	}

	@Test
	public void code1002OpensTheBoardPage() {
		// Code 1002 with TopicID 0: there is no new topic to open.
		portal.put("PHSocket_SetTopicInfoAdd", "{\"MessageList\":{\"code\":1002,\"message\":\"待审核\"},"
				+ "\"ServerInfo\":{\"NowTime\":\"2026-12-15 10:00:00\",\"TopicID\":0}}");
		BbsFatieActicity a = open("12");
		write(a, "周末去哪儿", "推荐几个周末好去处，欢迎补充");
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetTopicInfoAdd") != null, 5000);
		TestPortal.idle();
		Intent board = shadowOf(a).getNextStartedActivity();
		assertEquals(BbsBankuaiInformationActivity.class.getName(), board.getComponent().getClassName());
		// The board page for board 12 opens instead of a topic.
		assertEquals(12, board.getIntExtra("ID", 0));
	}
}
