/*
 * Covers the unpaid-orders list (SubPage 33) and the order detail (SubPage 37), each fed one
 * canned reply. The first test taps pay on the single unpaid row and checks the extras of the page
 * it starts. The second test serves two tickets with different State values and checks that both
 * status labels and the expiry line are rendered. Both tests log a user in first, so the requests
 * carry the stored account.
 */
package com.zalteno.ccoocity.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** See my orders and an order's tickets: SubPage 33 (unpaid) and 37 (order detail). */
@RunWith(RobolectricTestRunner.class)
public class MyGroupOrdersTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang3", "12", "1234", "小张", "", 12);
	}

	@Test
	public void unpaidOrderPaysAsANewOrder() {
		// The replace inserts "Count":1 just before "ServerInfo", putting a row total beside the
		// single row in the same reply.
		portal.put("PHSocket_GetMyOrderList", Screens.ok("[{\"OrderID\":777,\"GrouponID\":5,\"Title\":\"老街火锅双人餐\","
				+ "\"Price\":\"88元\",\"Sums\":1,\"IsPost\":0,\"Image\":\"\"}]").replace("\"ServerInfo\"", "\"Count\":1,\"ServerInfo\""));
		SubPageActivity a = Robolectric.buildActivity(SubPageActivity.class, new Intent().putExtra("what", 33)).setup().get();
		GroupScreens.waitFor(a, "老街火锅双人餐");
		// The unpaid list is requested with type "1".
		assertEquals("1", portal.last("PHSocket_GetMyOrderList").param("type"));

		ListView list = (ListView) a.findViewById(R.id.listview_orderprepare);
		// Paying from the list starts SubPage 20 with groupon id 5 and no OrderID extra, so
		// payment goes through a new order rather than order 777.
		Screens.tap(Screens.row(list, 0).findViewById(R.id.tv_order_pay));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(20, next.getIntExtra("what", 0));
		assertEquals(5, next.getIntExtra("grouponID", 0));
		assertFalse(next.hasExtra("OrderID"));
	}

	@Test
	public void orderDetailListsTheTickets() {
		portal.put("PHSocket_GetOrderPayInfo", Screens.ok("{\"OrderID\":777,\"GrouponID\":5,\"Memo\":\"老街火锅双人餐\","
				+ "\"Oprice\":\"168\",\"Cprice\":\"88\",\"GrouponType\":0,\"BackFlag\":\"12\",\"BID\":0,"
				+ "\"EndTime\":\"2027-01-31 23:59:59\",\"IsBack\":0,\"IsPost\":0,\"Sum\":2,\"Payable\":\"176\","
				+ "\"QuanList\":[{\"QuanID\":\"80012345\",\"State\":0,\"IsBack\":0},{\"QuanID\":\"80012346\",\"State\":1,\"IsBack\":0}]}"));
		// The detail reads its ids from the mGrouponID and mOrderID extras, and the request must
		// carry orderID "777".
		Intent intent = new Intent().putExtra("what", 37).putExtra("mGrouponID", 5).putExtra("mOrderID", 777)
				.putExtra("mTitle", "火锅").putExtra("mImageUrl", "");
		SubPageActivity a = Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
		// 80012346 is the last ticket in QuanList, so once it shows the list has been bound. State
		// 0 must render as 未使用 and State 1 as 已使用.
		GroupScreens.waitFor(a, "80012346");

		String shown = GroupScreens.text(a);
		// The whole screen text is the assertion message, so a failure shows what was actually
		// rendered.
		assertTrue(shown, shown.contains("未使用"));
		assertTrue(shown, shown.contains("已使用"));
		// Only the date part of EndTime is checked after the label.
		assertTrue(shown, shown.contains("有效期至：2027-01-31"));
		assertEquals("777", portal.last("PHSocket_GetOrderPayInfo").param("orderID"));
	}
}
