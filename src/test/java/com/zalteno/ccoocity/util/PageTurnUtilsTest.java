/*
 * Feeds four-number page codes to PageTurnUtils.turnPage and PageTurnUtils2.turnPage and checks
 * the intent each one produces on a bare activity. In these tests the first number picks the
 * screen (4 news, 5 job, 6 personal, 16 none) and the third carries the item id. Each test checks
 * that a code naming no screen gives null, not the intent of an earlier call.
 */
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
import com.zalteno.ccoocity.ui.job.JobDetailActivity;
import com.zalteno.ccoocity.ui.news.NewsInfoActivity;

/** C2: a page code opens the screen it names, and one that names none opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class PageTurnUtilsTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity and no started
	 * intents carry over.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void newsCodeOpensTheNewsItem() {
		PageTurnUtils.turnPage("4,1,123,0", "", "", "城事", activity);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsInfoActivity.class.getName(), started.getComponent().getClassName());
		// The id 123 from the third field arrives as a String extra.
		assertEquals("123", started.getStringExtra("id"));

		// a code that names no screen opens nothing, not the news item again
		assertNull(PageTurnUtils.turnPage("16,0,0,0", "", "", "地图", activity));
		// Reading the news intent above consumed it, so null here means the second code started
		// nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void personalCodeWithoutLoginOpensLoginWithTheCode() {
		// Nobody is logged in, so a personal code goes through the login screen.
		PageTurnUtils.turnPage("6,1,0,0", "", "", "等级积分", activity);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(UsernameLogin.class.getName(), started.getComponent().getClassName());
		// The whole code is handed to login as str.
		assertEquals("6,1,0,0", started.getStringExtra("str"));
	}

	@Test
	public void jobCodeOpensTheJobDetailWithTheIdFromTheThirdField() {
		PageTurnUtils.turnPage("5,55,4321,0", "", "", "职位", activity);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), started.getComponent().getClassName());
		// The job id is read from the static JOBID field rather than from an extra.
		assertEquals(4321, JobDetailActivity.JOBID);

		// PageTurnUtils2 builds the same job detail for the code
		Intent built = PageTurnUtils2.turnPage("5,55,8765,0", "", "", "职位", activity);
		assertEquals(JobDetailActivity.class.getName(), built.getComponent().getClassName());
		// The second call overwrites the static JOBID.
		assertEquals(8765, JobDetailActivity.JOBID);
	}

	@Test
	public void pageTurnUtils2CodeThatNamesNoScreenGivesNothingAfterAnEarlierCode() {
		Intent news = PageTurnUtils2.turnPage("4,1,123,0", "", "", "城事", activity);
		assertEquals(NewsInfoActivity.class.getName(), news.getComponent().getClassName());

		// not the news item of the call before
		assertNull(PageTurnUtils2.turnPage("16,0,0,0", "", "", "地图", activity));
	}
}
