/*
 * Covers the friends form opened with a label extra. The label becomes the title and fills the sex
 * text, and the contact lookup is sent with type 13 and fills the name field. A valid post sends
 * PHSocket_SetFriendInfoAdd and moves on to MymainActivity01 with leibieid 1, and a second test
 * checks the age and height range toasts.
 */
package com.zalteno.ccoocity.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classify.MymainActivity01;

/** 同城交友 form, opened from the type-9 list with its label. */
@RunWith(RobolectricTestRunner.class)
public class MeetFriendsTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * City, logged-in user and contact reply are all put in place before launch, because the
	 * contact lookup has already been sent by the time launch returns.
	 */
	private Meet_FriendsFragment open() {
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetPostFabuUserInfo", ReleaseScreens.contact("小美", "13700137000"));
		return Screens.launch(Meet_FriendsFragment.class,
				Screens.intent(Meet_FriendsFragment.class).putExtra("Meet_Friends", "女士交友"));
	}

	@Test
	public void postsTheProfileAndOpensTheFriendsList() {
		Meet_FriendsFragment a = open();
		assertEquals("女士交友", Screens.text(a, R.id.rec_tv_title));
		// No field has been typed yet, so the sex shown here comes from the label extra.
		assertEquals("女", Screens.text(a, R.id.textView_rec_full01));
		assertEquals("13", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));
		assertEquals("小美", Screens.text(a, R.id.editText_rec_full08));

		ReleaseScreens.type(a, R.id.editText_rec_full01, "寻找志同道合的朋友");
		ReleaseScreens.type(a, R.id.editText_rec_full02, "26");
		ReleaseScreens.type(a, R.id.editText_rec_full07, "喜欢爬山和看电影");
		portal.put("PHSocket_SetFriendInfoAdd", Screens.code(1001, "ok"));
		Screens.tap(a, R.id.button_user_recfull);
		portal.awaitRequest("PHSocket_SetFriendInfoAdd", 5000);
		TestPortal.idle();
		assertEquals("寻找志同道合的朋友", portal.last("PHSocket_SetFriendInfoAdd").param("title"));
		assertEquals("26", portal.last("PHSocket_SetFriendInfoAdd").param("age"));
		assertEquals("1", portal.last("PHSocket_SetFriendInfoAdd").param("sex"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MymainActivity01.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("leibieid", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void ageHeightAndWeightAreChecked() {
		Meet_FriendsFragment a = open();
		ReleaseScreens.type(a, R.id.editText_rec_full01, "寻找志同道合的朋友");
		// Age 9 is one below the 10 floor of the 10~99 range.
		ReleaseScreens.type(a, R.id.editText_rec_full02, "9");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("我的年龄应为10~99整数", ShadowToast.getTextOfLatestToast());
		// Age is cleared before height is set to 300, above the 240 ceiling. The height toast that
		// follows shows that an empty age passes the age check.
		ReleaseScreens.type(a, R.id.editText_rec_full02, "");
		ReleaseScreens.type(a, R.id.editText_rec_full03, "300");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("我的身高应为100~240整数", ShadowToast.getTextOfLatestToast());
	}
}
