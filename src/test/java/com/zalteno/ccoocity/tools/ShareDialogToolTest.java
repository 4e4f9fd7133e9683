/*
 * Shows the share dialog for content 99 over a bare activity and taps the second platform icon.
 * The test then checks the activity this starts: the share screen, with the platform's name, the
 * URL and the ID extra.
 */
package com.zalteno.ccoocity.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;

/** C9: choosing a platform hands the content to the share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogToolTest {

	@Test
	public void weiboSharesTheShownContent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The last constructor argument, 99, must come back as the vID extra, and the second
		// show() argument as the share URL.
		new ShareDialogTool(activity, activity, 3, 99).show("标题", "http://bj.city.example/n/99", "", "简介");

		ShadowDialog.getLatestDialog().findViewById(R.id.imageView_share_2).performClick();

		// Robolectric records started intents instead of launching them, so the share screen's
		// intent is read back here.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("新浪微博", started.getStringExtra(ShareActivity.SHARENAME));
		assertEquals("http://bj.city.example/n/99", started.getStringExtra(ShareActivity.SHAREURL));
		assertEquals(99, started.getIntExtra("vID", 0));
	}
}
