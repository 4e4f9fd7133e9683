/*
 * TiebaSearchActivity is launched with tag ID 5, NAME "美食" and TYPE 1. The test checks that its
 * list request sends gambitid 5, flag 1 and type 1. Tapping a row must open the detail screen with
 * the post's Id, and the edit button must open the composer with the tag ID and TYPE.
 */
package com.zalteno.ccoocity.ui.tieba;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.intent;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** The posts under one tag, opened from a row's tag label. */
@RunWith(RobolectricTestRunner.class)
public class TiebaSearchTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void listsTheTagsPostsAndOpensThem() {
		city();
		// A single post with Id 31 and two pictures.
		portal.put("PHSocket_GetTieBaList", page(1, "[" + withPictures(post("31", "周末去哪玩", "8", "0", "0")) + "]"));
		TiebaSearchActivity a = launch(TiebaSearchActivity.class,
				intent(TiebaSearchActivity.class).putExtra("ID", 5).putExtra("NAME", "美食").putExtra("TYPE", 1));
		// Waits for the list request, then idles once more before the rows are looked up.
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetTieBaList") != null, 5000);
		TestPortal.idle();
		assertEquals("5", portal.last("PHSocket_GetTieBaList").param("gambitid"));
		assertEquals("1", portal.last("PHSocket_GetTieBaList").param("flag"));
		assertEquals("1", portal.last("PHSocket_GetTieBaList").param("type"));

		tap(row(list(a), "周末去哪玩"));
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(TiebaInformationActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(31, detail.getIntExtra("ID", 0));

		// The composer receives the same ID and TYPE that this screen was launched with.
		tap(a.findViewById(R.id.btn_edit));
		Intent compose = shadowOf(a).getNextStartedActivity();
		assertEquals(TiebaTieziFabuActivity.class.getName(), compose.getComponent().getClassName());
		assertEquals(5, compose.getIntExtra("ID", 0));
		assertEquals(1, compose.getIntExtra("TYPE", 0));
	}
}
