/*
 * Checks the wanted-to-rent (MAGDEBRUG) and wanted-to-buy (ASKTOBUY) lists. Each list calls its
 * own method, whose stub is the only one present, and opens its own detail code. A failed request
 * shows a toast and the retry panel.
 */
package com.zalteno.ccoocity.ui.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** The 求租 (160) and 求购 (180) lists behind the home tiles and the keyword search. */
@RunWith(RobolectricTestRunner.class)
public class MagdebrugFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * One row, reused for both lists. ID 42 is the id the detail intent carries, and the title is
	 * the wait marker.
	 */
	private static final String ROWS = "[{\"ID\":42,\"Title\":\"求租两室一厅\",\"Price\":\"1500\",\"HType\":\"两室\",\"UpTime\":\"2026-12-03 09:00\"}]";

	@Test
	public void wantedToRentListSearchesTheKeywordAndOpensTheDetail() {
		portal.put("PHSocket_GetHomeQiuZuInfoList", Screens.ok(ROWS));
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.MAGDEBRUG,
				"key_str", "市中心");
		// The title appears only after the stubbed reply has been parsed, so the keyword request
		// has been recorded by then.
		Screens.waitFor(activity, "求租两室一厅");
		assertEquals("市中心", portal.last("PHSocket_GetHomeQiuZuInfoList").param("keyWord"));

		ListView list = (ListView) activity.findViewById(R.id.list_magdebrug);
		Screens.tapRow(list, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The rent list (160) opens its detail as 170, and the buy list (180) opens its detail as
		// 190.
		assertEquals(170, next.getIntExtra("what", 0));
		assertEquals(42, next.getIntExtra(MagdebrugInfoFragment.ESFID, 0));
	}

	@Test
	public void wantedToBuyListUsesItsOwnMethodAndDetail() {
		portal.put("PHSocket_GetHomeQiuGouInfoList", Screens.ok(ROWS));
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.ASKTOBUY);
		// Only the QiuGou method is stubbed, so this wait succeeds only if the buy list calls its
		// own method.
		Screens.waitFor(activity, "求租两室一厅");
		Screens.tapRow((ListView) activity.findViewById(R.id.list_magdebrug), 1);
		assertEquals(190, shadowOf(activity).getNextStartedActivity().getIntExtra("what", 0));
	}

	@Test
	public void unreachablePortalToastsAndShowsRetry() throws Exception {
		portal.unreachable();
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.MAGDEBRUG);
		// The failure arrives asynchronously, so the test polls for a toast for up to 10000 ms
		// before reading it.
		TestPortal.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("网络连接异常，请稍后再试~", ShadowToast.getTextOfLatestToast());
		// The retry panel becomes visible once the load has failed.
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.news_ll_fault_magdebrug).getVisibility());
	}
}
