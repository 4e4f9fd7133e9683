/*
 * Tests the draft kept for the door-to-door purchase form, stored in the "shangmenshougou"
 * preferences. Back on a filled form asks for confirmation before finishing, and confirming saves
 * the title under "biaoti". A later launch restores the title, unless the stored memoryCityId and
 * memeoryUserId stamp does not match. Backing out of an empty form finishes at once and removes
 * the saved title.
 */
package com.zalteno.ccoocity.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Context;
import android.view.KeyEvent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** Back on a half-filled form keeps it as a draft, restored for the same city and user. */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {

	/**
	 * Serves the contact-info reply by method name for each launch.
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void confirmedDraftIsRestoredNextTime() {
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetPostFabuUserInfo", ReleaseScreens.contact("张三", "13800138000"));
		Used_Purchase_Fragment a = Screens.launch(Used_Purchase_Fragment.class);
		ReleaseScreens.type(a, R.id.editText_rec_full01, "上门回收旧家电");
		// With a title typed, back does not finish the screen; it opens a dialog whose
		// submit_textview confirms keeping the draft.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_textview));
		assertTrue(a.isFinishing());
		assertEquals("上门回收旧家电", RuntimeEnvironment.getApplication()
				.getSharedPreferences("shangmenshougou", Context.MODE_PRIVATE).getString("biaoti", ""));

		// The second launch gets a 1001 contact reply, so the title it shows can only come from
		// the draft.
		portal.put("PHSocket_GetPostFabuUserInfo", Screens.code(1001, "无"));
		Used_Purchase_Fragment again = Screens.launch(Used_Purchase_Fragment.class);
		assertEquals("上门回收旧家电", Screens.text(again, R.id.editText_rec_full01));
	}

	@Test
	public void anEmptyFormClosesAndClearsTheDraft() {
		Screens.city();
		ReleaseScreens.login();
		// A title is stored beforehand; closing the empty form must remove it.
		RuntimeEnvironment.getApplication().getSharedPreferences("shangmenshougou", Context.MODE_PRIVATE)
				.edit().putString("biaoti", "旧稿").commit();
		portal.put("PHSocket_GetPostFabuUserInfo", ReleaseScreens.contact("", ""));
		Used_Purchase_Fragment a = Screens.launch(Used_Purchase_Fragment.class);
		Screens.tap(a, R.id.rec_tv_back);
		assertTrue(a.isFinishing());
		assertFalse(RuntimeEnvironment.getApplication()
				.getSharedPreferences("shangmenshougou", Context.MODE_PRIVATE).contains("biaoti"));
	}

	@Test
	public void aDraftOfAnotherUserIsNotRestored() {
		Screens.city();
		ReleaseScreens.login();
		// The draft is stamped with city 1 and user "99". The form stays empty, so the stamp must
		// match before anything is restored.
		RuntimeEnvironment.getApplication().getSharedPreferences("shangmenshougou", Context.MODE_PRIVATE)
				.edit().putInt("memoryCityId", 1).putString("memeoryUserId", "99").putString("biaoti", "别人的").commit();
		portal.put("PHSocket_GetPostFabuUserInfo", ReleaseScreens.contact("", ""));
		Used_Purchase_Fragment a = Screens.launch(Used_Purchase_Fragment.class);
		assertEquals("", Screens.text(a, R.id.editText_rec_full01));
	}
}
