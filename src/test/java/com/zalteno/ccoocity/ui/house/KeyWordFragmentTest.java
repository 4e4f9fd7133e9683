/*
 * Checks the shared keyword search screen started as HousemainActivity.KEYWORD. search() starts it
 * with SHARETYPE, which names both the preferences file and the key the history is kept under,
 * then types a word and taps search. Tests then read the result code, the returned word, the saved
 * history or the next started screen. keytype picks the path: 0 returns the word to the caller, 1
 * opens the rental list.
 */
package com.zalteno.ccoocity.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** The shared search screen (what 280): keyword history per caller, result or next screen. */
@RunWith(RobolectricTestRunner.class)
public class KeyWordFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Each call starts a new screen, so calling it twice builds a history of two words.
	 */
	private HousemainActivity search(int keytype, String word) {
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.KEYWORD,
				KeyWordFragment.SHARETYPE, "RentoutFragment", "keytype", keytype);
		((EditText) activity.findViewById(R.id.et_search_keyword)).setText(word);
		Screens.tap(activity.findViewById(R.id.btn_search_keyword));
		return activity;
	}

	@Test
	public void keywordIsReturnedAndSavedNewestFirst() {
		search(0, "学区房");
		// The spaces around the word are trimmed before it is returned and saved.
		HousemainActivity activity = search(0, "  地铁口 ");
		// 1000 is the result code for a returned keyword; 1001 marks a blank one.
		assertEquals(1000, shadowOf(activity).getResultCode());
		assertEquals("地铁口", shadowOf(activity).getResultIntent().getStringExtra("key_str"));
		String saved = activity.getSharedPreferences("RentoutFragment", Context.MODE_PRIVATE)
				.getString("RentoutFragment", "");
		// The history is a |-joined string with the newest word first. After 学区房 and then 地铁口 it
		// starts "地铁口|学区房|".
		assertTrue(saved, saved.startsWith("地铁口|学区房|"));
		// the history shows on the next visit
		HousemainActivity again = HouseScreens.start(HousemainActivity.class, HousemainActivity.KEYWORD,
				KeyWordFragment.SHARETYPE, "RentoutFragment");
		assertTrue(Screens.texts(again).contains("学区房"));
		// Returning a keyword to the caller must not load the rental list itself.
		assertNull(portal.last("PHSocket_GetHomeChuZuInfoList"));
	}

	@Test
	public void blankKeywordCancelsWith1001() {
		HousemainActivity activity = search(0, "   ");
		// A word that is empty after trimming cancels with 1001 and finishes the screen.
		assertEquals(1001, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void keytypeOneOpensTheRentalList() {
		HousemainActivity activity = search(1, "江景房");
		Intent next = shadowOf(activity).getNextStartedActivity();
		// With keytype 1 the word goes on to the rental list (120) as key_str.
		assertEquals(120, next.getIntExtra("what", 0));
		assertEquals("江景房", next.getStringExtra("key_str"));
	}
}
