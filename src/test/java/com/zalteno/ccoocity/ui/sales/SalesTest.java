/*
 * Checks the promotion list and the promotion detail screens against a stubbed portal. Each test
 * puts one answer, builds the activity with an ID extra, and waits until an expected text shows.
 * It then reads the screen text and the recorded request. The list sends its int ID as storeID;
 * the detail sends its String ID as promID.
 */
package com.zalteno.ccoocity.ui.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.ui.group.GroupScreens;

/** Browse promotions and view one: SalesListActivity and SalesInformationActivity. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void storeOffersListShowsThatStoresPromotions() {
		portal.put("PHSocket_GetStorePromotionList", Screens.ok("[{\"PromID\":\"7\",\"CategoryName\":\"服装\","
				+ "\"PromName\":\"冬装五折\",\"AddTime\":\"2026-12-01\",\"StatTime\":\"2026-12-01 00:00:00\","
				+ "\"EndTime\":\"2027-12-31 00:00:00\",\"Hit\":\"35\",\"StoreName\":\"阳光商场\",\"RemainingDay\":\"10\",\"Image\":\"\"}]"));
		// The list takes ID as an int, while the detail screen below takes it as a String.
		SalesListActivity a = Robolectric.buildActivity(SalesListActivity.class, new Intent().putExtra("ID", 9)).setup().get();
		GroupScreens.waitFor(a, "冬装五折");

		assertTrue(GroupScreens.text(a).contains("阳光商场"));
		assertEquals("9", portal.last("PHSocket_GetStorePromotionList").param("storeID"));
	}

	/**
	 * Shared detail answer: one promotion with empty groupon and coupon lists, which the coupon
	 * test swaps in by string replace. MapbarID is empty, so the promotion has no coordinates.
	 */
	static final String INFO = Screens.ok("{\"Info\":[{\"PromID\":\"7\",\"CategoryName\":\"服装\",\"PromName\":\"冬装五折\","
			+ "\"PromInfo\":\"<p>全场五折</p>\",\"AddTime\":\"2026-12-01\",\"StatTime\":\"2026-12-01\",\"EndTime\":\"2027-12-31\","
			+ "\"Hit\":\"35\",\"IsState\":\"2\",\"StoreID\":\"9\",\"StoreName\":\"阳光商场\",\"OpenTime\":\"9:00-21:00\","
			+ "\"Tel\":\"0311-1234567\",\"Addr\":\"中山路8号\",\"MapbarID\":\"\"}],\"GrouponInfo\":[],\"CouponsInfo\":[]}");

	@Test
	public void promotionShowsItsStoreAndHasNoMapWithoutCoordinates() {
		portal.put("PHSocket_GetStorePromotionInfo", INFO);
		SalesInformationActivity a = Robolectric.buildActivity(SalesInformationActivity.class,
				new Intent().putExtra("ID", "7")).setup().get();
		GroupScreens.waitFor(a, "中山路8号");

		String shown = GroupScreens.text(a);
		// The verified mark is expected for this answer, which has IsState 2.
		assertTrue(shown, shown.contains("已认证"));
		assertTrue(shown, shown.contains("0311-1234567"));
		assertEquals("7", portal.last("PHSocket_GetStorePromotionInfo").param("promID"));
		// With an empty MapbarID, tapping the address gives the no-coordinates toast.
		Screens.tap(a, R.id.layout_address);
		assertEquals("未设置坐标", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void badIdAsksForPromotionZero() {
		portal.put("PHSocket_GetStorePromotionInfo", INFO);
		// An ID that is not a number is sent as promID 0.
		Robolectric.buildActivity(SalesInformationActivity.class, new Intent().putExtra("ID", "x")).setup();
		assertEquals("0", portal.awaitRequest("PHSocket_GetStorePromotionInfo", 10000).param("promID"));
	}

	@Test
	public void aCouponShowsItsNameAboveItsDate() {
		portal.put("PHSocket_GetStorePromotionInfo", INFO.replace("\"CouponsInfo\":[]", "\"CouponsInfo\":[{\"CoupID\":\"3\","
				+ "\"CoupName\":\"满100减20\",\"CoupType\":\"1\",\"StoreName\":\"阳光商场\",\"SaleBegin\":\"2026-12-01\","
				+ "\"Saleday\":\"30\",\"SumDown\":\"12\",\"Image\":\"\"}]"));
		SalesInformationActivity a = Robolectric.buildActivity(SalesInformationActivity.class,
				new Intent().putExtra("ID", "7")).setup().get();
		GroupScreens.waitFor(a, "12人领券");
		// SumDown 12 is shown as the claim count. The date row shows SaleBegin after a prefix, and
		// the coupon name sits in yh_title.
		assertEquals("满100减20", Screens.text(a, R.id.yh_title));
		assertEquals("有效期：2026-12-01", Screens.text(a, R.id.yh_time));
	}
}
