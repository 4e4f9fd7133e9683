/*
 * Starts the two callback activities under Robolectric with the request they handle coming back as
 * not completed. The sign-in one must show no toast after the main looper runs. The share one must
 * hand its registered code 2 back to the listener and finish.
 */
package com.zalteno.ccoocity.ui.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.zalteno.ccoocity.testing.TestPortal;

/** WeChat callback: the stand-in answers every request as not completed. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

	@Test
	public void signInNotCompletedFetchesNoToken() {
		Robolectric.buildActivity(WXEntryActivity01.class).setup();
		TestPortal.idle();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void shareNotCompletedIsReportedAsCancelled() {
		final List<Integer> got = new ArrayList<Integer>();
		// The listener and code 2 are registered statically before the activity starts, which is
		// how the activity reaches them.
		WXEntryActivity.setweixinshare(new WXEntryActivity.setShare() {
			@Override
			public void setshare(int what) {
				got.add(what);
			}
		}, 2);
		WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		TestPortal.idle();
		assertEquals("[2]", got.toString());
		// isFinishing is true once finish() has been called.
		assertTrue(a.isFinishing());
	}
}
