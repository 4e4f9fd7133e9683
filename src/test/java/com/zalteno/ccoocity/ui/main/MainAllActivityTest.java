/*
 * Opens the section screen with a section name in the TAG extra. It checks that the screen titles
 * itself with that name, puts the forum fragment in its container and shows the edit button.
 */
package com.zalteno.ccoocity.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsWeiduFm;
import com.zalteno.ccoocity.util.PublicUtils;

/** S8: a whole section opened from a home "更多" link (MainAllActivity). */
@RunWith(RobolectricTestRunner.class)
public class MainAllActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void forumSectionShowsTitleFragmentAndEdit() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveCityId(2421, "示范城在线", "示范城", "http://127.0.0.1/", 0, "shifancheng");
		// The TAG extra selects the section; the forum name is what makes the container hold a
		// BbsWeiduFm, as the fragment check below expects.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "论坛");
		MainAllActivity activity = Robolectric.buildActivity(MainAllActivity.class, intent).setup().get();

		assertEquals("论坛", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_all_layout) instanceof BbsWeiduFm);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_edit).getVisibility());
	}
}
