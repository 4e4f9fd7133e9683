/*
 * Checks two photo-filter screens under Robolectric. The first test starts ImageFilterActivity and
 * checks its title, that the meihua strip is visible and that the xuanzhuan strip is gone. The
 * second attaches ExtendFilterFragment to a plain host and checks that its back handler finishes
 * that host.
 */
package com.zalteno.ccoocity.ui.FilterUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

/** Photo filters: the "美化" screen and the filter fragment's back button. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

	@Test
	public void filterScreenOpensOnTheBeautifyStrip() {
		ImageFilterActivity a = Robolectric.buildActivity(ImageFilterActivity.class).setup().get();
		assertEquals("美化", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.meihua).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.xuanzhuan).getVisibility());
	}

	@Test
	public void backInTheFilterFragmentClosesItsScreen() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ExtendFilterFragment f = new ExtendFilterFragment();
		// The fragment is added by tag with no container view, which is enough for
		// handleBackButton to reach and finish its host activity.
		host.getSupportFragmentManager().beginTransaction().add(f, "filter").commit();
		host.getSupportFragmentManager().executePendingTransactions();
		f.handleBackButton();
		assertTrue(host.isFinishing());
	}
}
