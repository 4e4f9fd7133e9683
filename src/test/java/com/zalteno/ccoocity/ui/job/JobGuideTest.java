/*
 * Drives the job guide screen, a SubPageJobActivity started with what=JOBGUIDE, under Robolectric
 * and checks where its two taps lead. For a logged-in user, the home link starts a fresh
 * SubPageJobActivity with what=JOBMAIN and the personal icon starts JobResumeActivity. For a
 * logged-out user, the personal icon starts UsernameLogin instead. Both tests start the guide
 * through guide(), so they get the same extras.
 */
package com.zalteno.ccoocity.ui.job;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;

/** The job guide (what=49, which no caller sends): its two ways on. */
@RunWith(RobolectricTestRunner.class)
public class JobGuideTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Puts only the what extra and sets no login or reply, so each caller sets the user state
	 * before calling it.
	 */
	SubPageJobActivity guide() {
		return Screens.start(SubPageJobActivity.class,
				Screens.intent(SubPageJobActivity.class).putExtra("what", SubPageJobActivity.JOBGUIDE));
	}

	@Test
	public void guideLeadsToJobHomeOrResumes() {
		// The saved user is only needed for the personal tap at the end; without it that tap goes
		// to the login screen, as personalNeedsALogin shows.
		JobScreens.login();
		SubPageJobActivity activity = guide();
		Screens.tap(activity.findViewById(R.id.tv_tomainfragment));
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubPageJobActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(SubPageJobActivity.JOBMAIN, home.getIntExtra("what", -1));
		Screens.tap(activity.findViewById(R.id.iv_personal));
		assertEquals(JobResumeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void personalNeedsALogin() {
		SubPageJobActivity activity = guide();
		Screens.tap(activity.findViewById(R.id.iv_personal));
		assertEquals(UsernameLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
