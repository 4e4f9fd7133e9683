/*
 * Tests the floor (楼中楼) screen the way a user reaches it. open stubs a thread, a floor holding two
 * replies, and an empty reply-to-reply list, starts the thread screen, taps the preview under the
 * floor, and launches BbsChildMore with the intent the thread screen started. The tests then send
 * replies through the bottom box and check the request parameters, the empty-text check, the
 * prefix a preview tap fills in and the login redirect for a guest.
 */
package com.zalteno.ccoocity.ui.bbs;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.intent;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.row;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.testing.Screens.waitFor;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.BbsTieInformationTest;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;

/** Replying inside a floor of a thread (楼中楼). */
@RunWith(RobolectricTestRunner.class)
public class BbsChildMoreTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * The floor screen as a user opens it: thread 88, whose floor 沙发 of 小李 (li4, reply 301) holds
	 * replies of 乙 and 丙, and a tap on the preview of 乙's reply.
	 */
	private BbsChildMore open() {
		// The empty reply-to-reply list (code 1001) keeps the floor screen on the preview replies
		// brought over from the thread.
		portal.put("PHSocket_GetBBSTopicInfo", BbsTieInformationTest.topic(9, "0"));
		portal.put("PHSocket_GetBBSReplyList", BbsTieInformationTest.FLOOR_WITH_REPLIES);
		portal.put("PHSocket_GetBBSTopicReplyToReplyList", "{\"MessageList\":{\"code\":1001,\"message\":\"无数据\"},\"ServerInfo\":null}");
		BbsTieInformation thread = launch(BbsTieInformation.class, intent(BbsTieInformation.class).putExtra("id", 88));
		// "同去" is text of the floor row; waiting for it makes sure the reply list has drawn before
		// the row is looked up.
		waitFor(thread, "同去");
		tap(BbsTieInformationTest.rowWith(thread, "同去").findViewById(R.id.child1));
		Intent floor = shadowOf(thread).getNextStartedActivity();
		assertEquals(BbsChildMore.class.getName(), floor.getComponent().getClassName());
		// Launching with the intent the thread screen started keeps the extras exactly as the app
		// passes them.
		return launch(BbsChildMore.class, floor);
	}

	private static void reply(BbsChildMore a, String text) {
		((EditText) a.findViewById(R.id.reply_bottom_edittext)).setText(text);
		tap(a.findViewById(R.id.reply_bottom_submit));
	}

	@Test
	public void aReplyIsSentForTheFloorAndARefusalShowsTheServerMessage() {
		city();
		login();
		// Code 1003 is a refusal; its message should reach the user as a toast.
		portal.put("PHSocket_SetTopicInfoReply", "{\"MessageList\":{\"code\":1003,\"message\":\"回复太频繁\"},\"ServerInfo\":null}");
		BbsChildMore a = open();
		assertEquals("小李", text(a.getWindow().getDecorView(), R.id.name));
		assertEquals("301", portal.last("PHSocket_GetBBSTopicReplyToReplyList").param("replyID"));
		reply(a, "回复  乙:说得对");
		// The send and the toast arrive in separate steps, so the test waits for each in turn.
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetTopicInfoReply") != null, 5000);
		TestPortal.idleUntil(() -> "回复太频繁".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("88", portal.last("PHSocket_SetTopicInfoReply").param("topicID"));
		// The floor's number, its reply id 301 and its author li4 go with the reply, and the
		// content keeps its "回复  乙:" prefix.
		assertEquals("1", portal.last("PHSocket_SetTopicInfoReply").param("replyUserLou"));
		assertEquals("301", portal.last("PHSocket_SetTopicInfoReply").param("replyID"));
		assertEquals("li4", portal.last("PHSocket_SetTopicInfoReply").param("replyUser"));
		assertEquals("回复  乙:说得对", portal.last("PHSocket_SetTopicInfoReply").param("content"));
		assertEquals("回复太频繁", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyTheReplyPrefixCountsAsEmpty() {
		city();
		login();
		BbsChildMore a = open();
		// The text is only the prefix that addresses 乙 followed by spaces, so it counts as empty
		// and nothing is sent.
		reply(a, "回复  乙:  ");
		assertEquals("请说点什么吧~", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetTopicInfoReply"));
	}

	@Test
	public void aTapOnAPreviewBeforeAnyPageAddressesItsAuthor() {
		city();
		login();
		BbsChildMore a = open();
		// Waits for the reply-to-reply request so that the list is built before a row is tapped.
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSTopicReplyToReplyList") != null, 5000);
		TestPortal.idle();
		EditText edit = (EditText) a.findViewById(R.id.reply_bottom_edittext);
		edit.setText("");
		// Row 1 belongs to 丙, so the box is filled with the prefix for 丙.
		tap(row((android.widget.ListView) a.findViewById(R.id.listview), 1).findViewById(R.id.huifu));
		assertEquals("回复  丙:", edit.getText().toString());
	}

	@Test
	public void aGuestIsSentToLogin() {
		city();
		BbsChildMore a = open();
		reply(a, "说得对");
		assertEquals("请先登录~", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(a).getNextStartedActivity();
		// Other screens may be started before login, so the loop skips started intents until it
		// reaches UsernameLogin.
		while (login != null && !UsernameLogin.class.getName().equals(login.getComponent().getClassName())) {
			login = shadowOf(a).getNextStartedActivity();
		}
		assertEquals(UsernameLogin.class.getName(), login.getComponent().getClassName());
	}
}
