/*
 * Tests replies sent through SetTieBaReplyAdd. Each test opens TiebaInformationActivity through
 * TiebaInformationTest.open with this portal and "8". say() types into the bottom bar and taps its
 * submit button, and the tests then check the request's content, pid and tid, or the toast for
 * refused input. A reply to the post goes out with pid 0 and tid 42. A reply from
 * TiebaReplyInformation, reached through a floor's reply icon, goes out with pid 301.
 */
package com.zalteno.ccoocity.ui.tieba;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** A reply to the post from the bottom bar, and a reply to a floor. */
@RunWith(RobolectricTestRunner.class)
public class TiebaReplyTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Both activities use the same bottom bar ids, so this serves the post screen and the floor
	 * screen alike.
	 */
	private static void say(android.app.Activity a, String text) {
		((TextView) a.findViewById(R.id.reply_bottom_edittext)).setText(text);
		tap(a.findViewById(R.id.reply_bottom_submit));
	}

	@Test
	public void repliesToThePost() {
		city();
		login();
		TiebaInformationActivity a = TiebaInformationTest.open(portal, "8");
		// The reply to the post is answered with IsDk 0.
		portal.put("PHSocket_SetTieBaReplyAdd", ok("{\"IsDk\":0}"));
		say(a, "算我一个");
		assertEquals("算我一个", portal.awaitRequest("PHSocket_SetTieBaReplyAdd", 5000).param("content"));
		// pid is 0 when replying to the post itself, and tid is 42, the post that open() serves.
		assertEquals("0", portal.last("PHSocket_SetTieBaReplyAdd").param("pid"));
		assertEquals("42", portal.last("PHSocket_SetTieBaReplyAdd").param("tid"));
		TestPortal.idle();
		assertEquals("回帖成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBlankReplyIsRefused() {
		city();
		login();
		TiebaInformationActivity a = TiebaInformationTest.open(portal, "8");
		// Whitespace only and empty text draw different toasts, and neither sends a reply request.
		say(a, "   ");
		assertEquals("请说点什么吧~", ShadowToast.getTextOfLatestToast());
		say(a, "");
		assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetTieBaReplyAdd"));
	}

	@Test
	public void repliesToAFloor() {
		city();
		login();
		TiebaInformationActivity a = TiebaInformationTest.open(portal, "8");
		// The reply icon in the row reading "我也去" starts the floor screen for a result, not with a
		// plain start.
		tap(row(list(a), "我也去").findViewById(R.id.reply_imageview));
		Intent floor = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(TiebaReplyInformation.class.getName(), floor.getComponent().getClassName());

		// The captured intent is used to launch the floor screen itself.
		TiebaReplyInformation r = launch(TiebaReplyInformation.class, floor);
		assertEquals("帖子回复详情", text(r, R.id.tv_title));
		portal.put("PHSocket_SetTieBaReplyAdd", ok("null"));
		say(r, "八点");
		// A reply from the floor screen carries pid 301 instead of 0.
		assertEquals("301", portal.awaitRequest("PHSocket_SetTieBaReplyAdd", 5000).param("pid"));
		assertEquals("八点", portal.last("PHSocket_SetTieBaReplyAdd").param("content"));
	}
}
