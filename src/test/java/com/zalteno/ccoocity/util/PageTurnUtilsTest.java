package com.zalteno.ccoocity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.news.NewsInfoActivity;

/** C2: a page code opens the screen it names, and one that names none opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class PageTurnUtilsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void newsCodeOpensTheNewsItem() {
		PageTurnUtils.turnPage("4,1,123,0", "", "", "城事", activity);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("123", started.getStringExtra("id"));

		// a code that names no screen opens nothing, not the news item again
		assertNull(PageTurnUtils.turnPage("16,0,0,0", "", "", "地图", activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void personalCodeWithoutLoginOpensLoginWithTheCode() {
		PageTurnUtils.turnPage("6,1,0,0", "", "", "等级积分", activity);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(UsernameLogin.class.getName(), started.getComponent().getClassName());
		assertEquals("6,1,0,0", started.getStringExtra("str"));
	}
}
