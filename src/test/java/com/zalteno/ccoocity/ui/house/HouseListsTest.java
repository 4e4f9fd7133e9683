/*
 * Checks the house host's filtered lists: rentals, sales, shop transfers and communities. openRow
 * stubs a one-row reply for the list method, starts HousemainActivity with a list code and taps
 * the row once its title shows. Each test then checks the request parameters and the detail
 * intent's what and id. Some tests then use filterMore to drive the 更多 popup and check the
 * parameter of the request that follows. openRow has to run first, because it sets the screen that
 * filterMore works on.
 */
package com.zalteno.ccoocity.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** The filtered house lists: rentals (120), sales (140), shop transfers (200), communities (220). */
@RunWith(RobolectricTestRunner.class)
public class HouseListsTest {

	/**
	 * A new portal per test, holding the canned replies by method name and recording each request,
	 * so portal.last reads what the screen sent.
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * One-row list template. The %s title lets waitFor know the reply has been shown. ID 77 is
	 * what the rental, sale and transfer detail intents carry, while the community page carries
	 * XQID 9.
	 */
	private static final String ROW = "[{\"ID\":77,\"XQID\":9,\"Title\":\"%s\",\"Price\":1200,\"Proportion\":90,"
			+ "\"HType\":\"两室一厅\",\"Community\":\"阳光小区\",\"Image\":\"\",\"UpTime\":\"2026-12-05 08:00\"}]";

	/** The screen that {@link #openRow} started. */
	private HousemainActivity shown;

	/** Starts what, waits for the row titled title and taps it; returns the detail intent. */
	private Intent openRow(int what, int list, String method, String title, Object... extras) {
		// The stub has to exist before the start, because the list is requested as the screen
		// opens.
		portal.put(method, Screens.ok(String.format(ROW, title)));
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, what, extras);
		// Kept so that filterMore can reach the same screen after openRow returns.
		shown = activity;
		Screens.waitFor(activity, title);
		ListView lv = (ListView) activity.findViewById(list);
		// Position 1 is where these tests find the single stubbed row.
		Screens.tapRow(lv, 1);
		// Pops the intent that the row tap started, so the caller can read its what and id extras.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the 更多 panel, picks item of the list behind its row, and confirms with 确定; returns the row's choice. */
	private String filterMore(int row, int item) {
		Screens.tap(shown.findViewById(R.id.textView_newflats_more));
		// The newest popup at this point is the 更多 panel with its filter rows.
		View panel = shadowOf(shown.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(panel.findViewById(row));
		// Tapping a filter row opens a second popup, and the newest popup is now that row's choice
		// list.
		View choices = shadowOf(shown.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(Screens.row((ListView) choices.findViewById(R.id.table_list), item));
		// The row's second child shows the picked value, so it is read after the pick and before
		// 确定.
		String chosen = ((TextView) ((ViewGroup) panel.findViewById(row)).getChildAt(1)).getText().toString();
		// 确定 reloads the list with the new filter, which the callers check through portal.last.
		Screens.tap(panel.findViewById(R.id.tv_sure));
		return chosen;
	}

	@Test
	public void rentalsSendTheKeywordAndOpenTheListing() {
		// The key_str extra carries the search word into the list request.
		Intent next = openRow(HousemainActivity.RENTOUT, R.id.list_zhuti_rentout,
				"PHSocket_GetHomeChuZuInfoList", "整租两室", "key_str", "江边");
		assertEquals("江边", portal.last("PHSocket_GetHomeChuZuInfoList").param("keyWord"));
		// Only its presence is checked, not its value.
		assertNotNull(portal.last("PHSocket_GetHomeChuZuInfoList").param("lng"));
		// A rental row opens the rental detail as what 130.
		assertEquals(130, next.getIntExtra("what", 0));
		assertEquals(77, next.getIntExtra(RentoutInfoFragment.ESFID, 0));
		// Choosing position 1 in the third filter row shows 精装, and the reloaded request sends
		// decorate "1".
		assertEquals("精装", filterMore(R.id.rela_list_item3, 1));
		assertEquals("1", portal.last("PHSocket_GetHomeChuZuInfoList").param("decorate"));
	}

	@Test
	public void salesOpenTheSaleListing() {
		Intent next = openRow(HousemainActivity.SELL, R.id.list_zhuti_rentout,
				"PHSocket_GetHomeChuShouInfoList", "精装三房出售");
		// "1" is the site id of the city that the start sets up.
		assertEquals("1", portal.last("PHSocket_GetHomeChuShouInfoList").param("siteID"));
		assertEquals(150, next.getIntExtra("what", 0));
		assertEquals(77, next.getIntExtra(SellInfoFragment.ESFID, 0));
		// Position 1 in the first row is the smallest area band, sent as proportion "1".
		assertEquals("50㎡以下", filterMore(R.id.rela_list_item1, 1));
		assertEquals("1", portal.last("PHSocket_GetHomeChuShouInfoList").param("proportion"));
	}

	@Test
	public void shopTransfersOpenTheTransfer() {
		Intent next = openRow(HousemainActivity.MAKEOVER, R.id.list_zhuti_rentout,
				"PHSocket_GetShopTransferInfoList", "临街旺铺转让", "agentusername", "zj01");
		// The agentusername extra is forwarded as the userName parameter.
		assertEquals("zj01", portal.last("PHSocket_GetShopTransferInfoList").param("userName"));
		assertEquals(210, next.getIntExtra("what", 0));
		assertEquals(77, next.getIntExtra(MakeoverInfoFragment.ESFID, 0));
	}

	@Test
	public void communitiesOpenTheCommunityPage() {
		Intent next = openRow(HousemainActivity.HOUSING, R.id.list_zhuti_rentout,
				"PHSocket_GetCommunityInfoList", "阳光小区");
		assertEquals(230, next.getIntExtra("what", 0));
		// Community rows carry XQID (9), not ID (77), into the community page.
		assertEquals(9, next.getIntExtra(HousingInfoFragment.ESFID, 0));
	}
}
