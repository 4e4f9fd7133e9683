/*
 * Robolectric tests for the news article screen and its comment list, run against the TestPortal
 * rule with the canned NEWS and REPLIES replies. open() registers both replies, starts the screen
 * with article() and waits until the reply button shows NEWS's ReplyNum of 3, which marks the
 * article as loaded. The tests then switch to the comments, post, like and reply to a comment.
 * Each checks the toasts, the button text and the parameters each request carried. MoreScreensTest
 * reuses NEWS and article().
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import portal.PortalStub;

/** A news article with its comments (NewsContentActivit, ReplyFragment). */
@RunWith(RobolectricTestRunner.class)
public class NewsContentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * One article (NewsID 101, ReplyNum 3, with a ShareUrl), one related item and a default
	 * advert.
	 */
	static final String NEWS = Screens.ok("{\"NewsInfo\":[{\"NewsID\":101,\"Title\":\"城市新闻\",\"Memo\":\"正文\",\"Source\":\"本站\","
			+ "\"ReplyNum\":\"3\",\"AddTime\":\"2016-01-02\",\"ShareUrl\":\"http://127.0.0.1/n/101\",\"ShareImg\":\"\"}],"
			+ "\"RelateNewsInfo\":[{\"NewsID\":102,\"Title\":\"相关新闻\",\"AddTime\":\"2016-01-01\"}],"
			+ "\"Advert\":{\"Href\":\"\",\"Image\":\"\",\"IsDefault\":\"1\",\"Title\":\"\"}}");
	/**
	 * One comment, ReplyID 7 by 老李; the like and reply tests target it.
	 */
	static final String REPLIES = Screens.ok("[{\"ReplyID\":7,\"RoleName\":\"老李\",\"Memo\":\"说得好\",\"AddTime\":\"2016-01-03\","
			+ "\"RoleImg\":\"\",\"TopSum\":2,\"PostID\":0}]");

	/**
	 * news_id goes in as a long (101L) and city_id as an int.
	 */
	static Intent article() {
		Intent intent = Screens.intent(NewsContentActivit.class);
		intent.putExtra("city_id", 1);
		intent.putExtra("news_id", 101L);
		return intent;
	}

	NewsContentActivit open() {
		portal.put("PHSocket_GetNewsInfo", NEWS);
		portal.put("PHSocket_GetNewsReplyList", REPLIES);
		NewsContentActivit a = Screens.start(NewsContentActivit.class, article());
		Button button = (Button) a.findViewById(R.id.button_news_con_reply);
		// The button shows the reply count only once the article reply is applied, so waiting for
		// 3 waits for the load.
		UiScreens.waitUntil(() -> "3".equals(button.getText().toString()));
		return a;
	}

	@Test
	public void articleLoadsAndTheButtonSwitchesToTheComments() {
		NewsContentActivit a = open();
		assertEquals("101", portal.last("PHSocket_GetNewsInfo").param("newsID"));
		// Only checks that the view-page record request arrives within 5 s.
		assertNotNullRequest("PHSocket_Record_App_ViewPage");
		Button button = (Button) a.findViewById(R.id.button_news_con_reply);
		// While the comments show, the button reads 原文 and the list loads page 1 for article 101;
		// a second tap returns to the article and the count 3.
		Screens.tap(button);
		assertEquals("原文", button.getText().toString());
		Screens.waitFor(a, "说得好");
		assertEquals("101", portal.last("PHSocket_GetNewsReplyList").param("newsID"));
		assertEquals("1", portal.last("PHSocket_GetNewsReplyList").param("curPage"));
		Screens.tap(button);
		assertEquals("3", button.getText().toString());
	}

	private void assertNotNullRequest(String method) {
		// awaitRequest giving null means no such request arrived within the 5000 ms.
		assertTrue(method, portal.awaitRequest(method, 5000) != null);
	}

	@Test
	public void missingArticleSaysSoAndCloses() {
		// A null payload makes the screen toast and finish by itself.
		portal.put("PHSocket_GetNewsInfo", Screens.ok("null"));
		NewsContentActivit a = Screens.start(NewsContentActivit.class, article());
		UiScreens.waitUntil(a::isFinishing);
		assertEquals("信息不存在或未通过审核！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noExtrasSaysNoNews() {
		// Without the article extras the screen toasts 没有资讯.
		Screens.start(NewsContentActivit.class, Screens.intent(NewsContentActivit.class));
		assertTrue(ShadowToast.showedToast("没有资讯"));
	}

	@Test
	public void loggedInCommentIsSentAndCounted() {
		TestUser.login();
		portal.put("PHSocket_SetNewsReplyInfo", Screens.ok("null"));
		NewsContentActivit a = open();
		NewsContentActivit.setBtn(1); // the keyboard is up: the content root is small
		Button button = (Button) a.findViewById(R.id.button_news_con_reply);
		assertEquals("评论", button.getText().toString());
		Screens.tap(button);
		assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.editText_new_reply)).setText("好文章");
		Screens.tap(button);
		Screens.waitToast("评论成功");
		PortalStub.Request sent = portal.last("PHSocket_SetNewsReplyInfo");
		assertEquals("好文章", sent.param("content"));
		assertEquals("zhang3", sent.param("userName"));
		// postID 0 marks a top-level comment; replying to a comment sends that comment's ReplyID
		// instead, as in the last test.
		assertEquals("0", sent.param("postID"));
		// A successful comment raises the shown count from 3 to 4.
		assertEquals("4", button.getText().toString());
	}

	@Test
	public void commentWithoutLoginAsksToLogInAndIsSentAfterwards() {
		// Code 1002 makes the later send fail, which shows 评论失败 at the end.
		portal.put("PHSocket_SetNewsReplyInfo", Screens.code(1002, "失败"));
		portal.put("PHSocket_GetNewsInfo", NEWS);
		// The controller is built before the city is set and set up after it. It is kept so the
		// test can drive the lifecycle once the user has logged in.
		ActivityController<NewsContentActivit> c = Robolectric.buildActivity(NewsContentActivit.class, article());
		Screens.city();
		NewsContentActivit a = c.setup().get();
		Button button = (Button) a.findViewById(R.id.button_news_con_reply);
		UiScreens.waitUntil(() -> "3".equals(button.getText().toString()));
		NewsContentActivit.setBtn(1);
		((EditText) a.findViewById(R.id.editText_new_reply)).setText("好文章");
		Screens.tap(button);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你还没有登录，是否需要登录？", shadowOf(dialog).getMessage().toString());
		// Confirming the login prompt opens UsernameLogin; no comment has been sent yet.
		Screens.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		TestPortal.idle();
		assertEquals(UsernameLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertNull(portal.last("PHSocket_SetNewsReplyInfo"));

		TestUser.login();
		// Returning to the screen after logging in sends the pending comment under the new user
		// name.
		c.pause().stop().restart().start().resume();
		Screens.waitToast("评论失败");
		assertEquals("zhang3", portal.last("PHSocket_SetNewsReplyInfo").param("userName"));
	}

	@Test
	public void aCommentCanBeLikedOnce() {
		portal.put("PHSocket_SetNewsReplyTop", Screens.ok("null"));
		NewsContentActivit a = open();
		Screens.tap(a, R.id.button_news_con_reply);
		Screens.waitFor(a, "说得好");
		// Lets the pager finish sliding so the comment rows are laid out before the tap.
		UiScreens.settle(a);
		ListView list = (ListView) a.findViewById(R.id.listView_news_reply);
		// The first data row after the headers is the ReplyID 7 comment.
		View row = Screens.row(list, list.getHeaderViewsCount());
		Screens.tap(row.findViewById(R.id.imageView_news_con_praise));
		Screens.waitToast("点赞成功");
		PortalStub.Request sent = portal.last("PHSocket_SetNewsReplyTop");
		assertEquals("7", sent.param("replyID"));
		assertEquals("101", sent.param("newsID"));
		// A second tap toasts 你已赞过 and sends no second request.
		Screens.tap(row.findViewById(R.id.imageView_news_con_praise));
		assertEquals("你已赞过", ShadowToast.getTextOfLatestToast());
		assertEquals(1, portal.requests("PHSocket_SetNewsReplyTop").size());
	}

	@Test
	public void tappingACommenterPrefillsTheReply() {
		TestUser.login();
		portal.put("PHSocket_SetNewsReplyInfo", Screens.ok("null"));
		NewsContentActivit a = open();
		Screens.tap(a, R.id.button_news_con_reply);
		Screens.waitFor(a, "说得好");
		UiScreens.settle(a);
		ListView list = (ListView) a.findViewById(R.id.listView_news_reply);
		View row = Screens.row(list, list.getHeaderViewsCount());
		// Tapping the commenter's name prefills the box with 回复 老李的评论：, built from the RoleName.
		Screens.tap(row.findViewById(R.id.textView_username_huifu));
		EditText box = (EditText) a.findViewById(R.id.editText_new_reply);
		assertEquals("回复 老李的评论：", box.getText().toString());
		box.append("同意");
		NewsContentActivit.setBtn(1);
		Screens.tap(a, R.id.button_news_con_reply);
		Screens.waitToast("评论成功");
		PortalStub.Request sent = portal.last("PHSocket_SetNewsReplyInfo");
		// The prefix is not sent: content is only the appended text, and postID is the tapped
		// comment's ReplyID 7.
		assertEquals("7", sent.param("postID"));
		assertEquals("同意", sent.param("content"));
	}
}
