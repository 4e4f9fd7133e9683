/*
 * Opens the post composer after city and login setup, with canned label and prop replies. It
 * checks what the composer starts on launch, the request a publish sends, the content checks
 * refusing bad text, and the draft kept on leaving. The publish helper types text and taps send,
 * the same path a user takes.
 */
package com.zalteno.ccoocity.ui.tieba;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.intent;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.*;
import static org.junit.Assert.assertEquals;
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
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.R;

/** Publishing a post, with its picker, props and checks. */
@RunWith(RobolectricTestRunner.class)
public class TiebaFabuTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Puts the replies the composer reads while starting, including one prop with Amount 2 under
	 * Count 2, then launches with the given intent.
	 */
	private TiebaTieziFabuActivity open(Intent intent) {
		city();
		login();
		portal.put("PHSocket_GetTieBaLabel", ok("[]"));
		portal.put("PHSocket_GetUserFunctionPropertyList", "{\"MessageList\":{\"code\":1000,\"message\":\"\"},\"Count\":\"2\",\"ServerInfo\":"
				+ "[{\"Id\":\"1\",\"Title\":\"置顶卡\",\"Images\":\"\",\"Description\":\"置顶一天\",\"Amount\":\"2\"}]}");
		return launch(TiebaTieziFabuActivity.class, intent);
	}

	/**
	 * Each call replaces the whole text before sending, so each publish in contentChecks tests one
	 * value.
	 */
	private void publish(TiebaTieziFabuActivity a, String text) {
		((TextView) a.findViewById(R.id.tieba_huati_fabu_edittext)).setText(text);
		tap(a.findViewById(R.id.reply_bottom_fabu));
	}

	@Test
	public void publishesAPostInATopicAndOpensIt() {
		TiebaTieziFabuActivity a = open(intent(TiebaTieziFabuActivity.class).putExtra("ID", 5).putExtra("NAME", "美食").putExtra("TYPE", 2));
		// The composer starts the image picker for a result as soon as it opens, asking for up to
		// 9 images.
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ImageChoseActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(9, picker.getIntExtra("number", 0));
		// NAME 美食 shows as the tag #美食#.
		assertEquals("#美食#", text(a, R.id.tag_textview));

		// The reply's ID 99 is the post the composer opens after sending.
		portal.put("PHSocket_SetTieBaAdd", ok("{\"ID\":99}"));
		publish(a, "周末去爬山吧");
		assertEquals("周末去爬山吧", portal.awaitRequest("PHSocket_SetTieBaAdd", 5000).param("content"));
		// gambitID and type are the intent's ID 5 and TYPE 2.
		assertEquals("5", portal.last("PHSocket_SetTieBaAdd").param("gambitID"));
		assertEquals("2", portal.last("PHSocket_SetTieBaAdd").param("type"));
		TestPortal.idle();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(TiebaInformationActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(99, detail.getIntExtra("ID", 0));
		// After publishing, the screen finishes and the tiebafabu draft is empty.
		assertTrue(a.isFinishing());
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("tiebafabu", 0).getString("content", ""));
	}

	@Test
	public void contentChecks() {
		TiebaTieziFabuActivity a = open(intent(TiebaTieziFabuActivity.class));
		// The checks run in order: empty text, then fewer than 2 characters, then blank text; four
		// spaces pass the length check, so only the blank check refuses them.
		publish(a, "");
		assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());
		publish(a, "好");
		assertEquals("帖子内容不能少于2字符~", ShadowToast.getTextOfLatestToast());
		publish(a, "    ");
		assertEquals("请说点什么吧~", ShadowToast.getTextOfLatestToast());
		// None of the three refused texts sends an add request.
		assertNull(portal.last("PHSocket_SetTieBaAdd"));
	}

	@Test
	public void backAsksThenKeepsTheDraft() {
		TiebaTieziFabuActivity a = open(intent(TiebaTieziFabuActivity.class));
		((TextView) a.findViewById(R.id.tieba_huati_fabu_edittext)).setText("周末去爬山吧");
		tap(a.findViewById(R.id.btn_back));
		Dialog ask = ShadowDialog.getLatestDialog();
		Screens.assertOnScreen(ask.findViewById(R.id.title));
		assertEquals("你还未完成发布，确定退出吗？", text(ask.getWindow().getDecorView(), R.id.title));
		// Confirming stores the text as content in tiebafabu and finishes the screen.
		tap(ask.findViewById(R.id.submit_textview));
		assertEquals("周末去爬山吧", RuntimeEnvironment.getApplication().getSharedPreferences("tiebafabu", 0).getString("content", ""));
		assertTrue(a.isFinishing());
	}

	@Test
	public void heldPropsOpenThePropPicker() {
		TiebaTieziFabuActivity a = open(intent(TiebaTieziFabuActivity.class));
		// The launch-time picker is taken off the queue first, so the next intent started for a
		// result is the prop picker.
		shadowOf(a).getNextStartedActivityForResult(); // the photo picker
		assertEquals(View.VISIBLE, a.findViewById(R.id.daoju_yes).getVisibility());
		// daoju_yes shows when props are held, and for the reply above the count reads 2个可用.
		assertEquals("2个可用", text(a, R.id.num_textview));
		tap(a.findViewById(R.id.daoju_yes));
		Intent props = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(TiebaDaojuActivity.class.getName(), props.getComponent().getClassName());
	}
}
