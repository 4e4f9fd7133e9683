/*
 * Checks the yellow-pages home and an entry's detail. The home draws a GetYPIndex reply that holds
 * a Choiceness category tree and a YPTopList of recommended entries. The detail loads one entry by
 * its int ID extra. Taps are judged by the intents they start, not by the screens those intents
 * open.
 */
package com.zalteno.ccoocity.ui.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** The yellow pages home and an entry's detail. */
@RunWith(RobolectricTestRunner.class)
public class YellowPagesTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void homeShowsCategoriesAndRecommendedEntries() {
		portal.put("PHSocket_GetYPIndex", Screens.ok("{\"Choiceness\":[{\"ID\":2,\"CName\":\"家政\","
				+ "\"Second\":[{\"ID\":21,\"CName\":\"保洁\"}]}],\"YPTopList\":[{\"ID\":3,\"CompName\":\"顺心家政\","
				+ "\"Tel\":\"13900000001\",\"Addr\":\"人民路2号\",\"Image\":\"\"}]}"));
		YellowpagesMainActivity activity = Screens.start(YellowpagesMainActivity.class);
		Screens.waitFor(activity, "顺心家政");
		String shown = Screens.texts(activity);
		assertTrue(shown, shown.contains("家政") && shown.contains("地址 : 人民路2号"));

		// Row 0 of the recommended list starts the detail with the entry's ID and its Tel as the
		// "mobile" extra.
		ClassifyScreens.tapRow(activity, R.id.listview_rentout_tuijian, 0);
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(YellowInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(3, info.getIntExtra("ID", 0));
		assertEquals("13900000001", info.getStringExtra("mobile"));

		// button_user_recfull opens the full list in MymainActivity01 mode 300.
		Screens.tap(activity, R.id.button_user_recfull);
		Intent all = shadowOf(activity).getNextStartedActivity();
		assertEquals(MymainActivity01.class.getName(), all.getComponent().getClassName());
		assertEquals(300, all.getIntExtra("what", -1));
	}

	@Test
	public void detailShowsTheEntryAndItsAlbum() {
		// This reply has no phone field, so the number the detail shows must come from the mobile
		// extra.
		portal.put("PHSocket_GetYPInfo", Screens.ok("[{\"Image\":\"http://127.0.0.1/top.jpg\",\"YpCompPicture\":[{\"Image\":\"http://127.0.0.1/p1.jpg\"}],\"YpCompVideo\":[],"
				+ "\"CompName\":\"顺心家政\",\"Type\":\"1\",\"Addr\":\"人民路2号\",\"Info\":\"<p>专业保洁</p>\",\"Map\":\"\","
				+ "\"Infopass\":\"1\",\"Endtime\":\"0\"}]"));
		YellowInfoActivity activity = Screens.start(YellowInfoActivity.class, "ID", 3, "mobile", "13900000001");
		Screens.waitFor(activity, "顺心家政");
		String shown = Screens.texts(activity);
		assertTrue(shown, shown.contains("人民路2号") && shown.contains("13900000001"));
		assertEquals("3", portal.last("PHSocket_GetYPInfo").param("ID"));

		Screens.tap(activity, R.id.laypicture);
		Intent album = shadowOf(activity).getNextStartedActivity();
		// The album list holds the top Image first, then each YpCompPicture image in order, as the
		// serializable "list" extra prints.
		assertEquals("[http://127.0.0.1/top.jpg, http://127.0.0.1/p1.jpg]", String.valueOf(album.getSerializableExtra("list")));
	}
}
