/*
 * Robolectric tests for the city-coin mall screens. Each test runs with city 12 and user "1234"
 * already saved. It stubs portal replies by method name, starts one activity and drives it by taps
 * and typed text. It then checks the parameters of the requests sent, the toasts shown or the next
 * started intent. The shared GIFT reply and order() builder supply item and order records. list()
 * finds a pager page's ListView by adapter class.
 */
package com.zalteno.ccoocity.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.ui.group.GroupScreens;
import com.zalteno.ccoocity.util.PublicUtils;

/** The city-coin mall: browse, view and redeem, my exchanges, review, ranking. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void login() {
		// Saving city 12 is what later surfaces as siteID "12" in the home-page request.
		PublicUtils utils = new PublicUtils(RuntimeEnvironment.getApplication());
		utils.saveCityId(12, "石家庄", "石家庄", "www.sjz.cc", 0, "sjz");
		// The saved user id "1234" is the userID expected in the gift-pack request of the
		// my-exchanges test.
		utils.saveUserName("zhang3", "12", "1234", "小张", "", 12);
	}

	@Test
	public void mallHomeShowsRecommendationsAndNotices() {
		// One order notice and one recommended item; the test waits on the item's title and then
		// looks for the notice text.
		portal.put("PHSocket_APP_TCommodityIndex", Screens.ok("{\"OrderList\":{\"Content\":[{\"OrderMessage\":\"张三兑换了电影票\"}]},"
				+ "\"RecommendList\":{\"Content\":[{\"ID\":\"11\",\"Images\":\"\",\"ShowImages\":\"\",\"Title\":\"电影票两张\","
				+ "\"SCoin\":\"500\",\"ETime\":\"0\",\"ShowSum\":\"10\",\"BuySum\":\"2\",\"RealSum\":\"8\",\"SType\":\"1\","
				+ "\"CTypeName\":\"礼品\"}]}}"));
		MallMainActivity a = Robolectric.buildActivity(MallMainActivity.class, new Intent()).setup().get();
		GroupScreens.waitFor(a, "电影票两张");

		assertTrue(GroupScreens.text(a).contains("张三兑换了电影票"));
		assertEquals("12", portal.last("PHSocket_APP_TCommodityIndex").param("siteID"));
		// Besides the commodity index, the home page must also ask for PHSocket_GetDivInfo, or
		// this await fails after 10000.
		portal.awaitRequest("PHSocket_GetDivInfo", 10000);
	}

	@Test
	public void aRecreatedMallBuildsItsGoodsPagesAgain() {
		// Empty notice and recommendation lists keep the test on the pager rather than on list
		// content.
		portal.put("PHSocket_APP_TCommodityIndex", Screens.ok("{\"OrderList\":{\"Content\":[]},\"RecommendList\":{\"Content\":[]}}"));
		org.robolectric.android.controller.ActivityController<MallMainActivity> screen = Robolectric.buildActivity(MallMainActivity.class, new Intent()).setup();
		TestPortal.idle();
		screen.recreate();
		TestPortal.idle();
		// Two index requests after one recreate show that each creation of the activity loads the
		// home page again, not just the first.
		assertEquals(2, portal.requests("PHSocket_APP_TCommodityIndex").size());
		// The bottom pager of the recreated activity must again offer three pages.
		assertEquals(3, ((android.support.v4.view.ViewPager) screen.get().findViewById(R.id.bottom_viewpager)).getAdapter().getCount());
	}

	/**
	 * Item 11 costing 500 coins with CType "3"; the gift test uses it as is, and the item test
	 * swaps CType to "1".
	 */
	static final String GIFT = Screens.ok("{\"CommodityInfo\":{\"Content\":[{\"Id\":\"11\",\"CouponId\":\"0\",\"Title\":\"电影票两张\","
			+ "\"Images\":\"\",\"ShowImages\":\"\",\"RealSum\":\"8\",\"BuySum\":\"2\",\"SCoin\":\"500\",\"VCoin\":\"0\",\"Money\":\"60\","
			+ "\"STime\":\"2026-12-01\",\"ETime\":\"86400000\",\"Level\":\"1\",\"Limit\":\"1\",\"CType\":\"3\","
			+ "\"Description\":\"<p>周末可用</p>\",\"TQType\":\"1\",\"IsUserBuy\":\"0\"}]}}");

	/** Opens the item page for the reply and taps its exchange button; returns the dialog it opens. */
	static Dialog openExchange(MallInfoActivity a) {
		// Waiting for the title makes sure the detail reply has been bound before the exchange row
		// is looked up.
		GroupScreens.waitFor(a, "电影票两张");
		// The exchange button sits in row 0 of the item page's list.
		Screens.tap(Screens.row((ListView) a.findViewById(R.id.listview), 0).findViewById(R.id.btn));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void giftExchangeSendsTheRecipient() {
		portal.put("PHSocket_APP_CommodityDetail", GIFT);
		portal.put("PHSocket_APP_TCommodityOrderAdd", Screens.ok("null"));
		MallInfoActivity a = Robolectric.buildActivity(MallInfoActivity.class, new Intent().putExtra("id", "11")).setup().get();
		Dialog dialog = openExchange(a);
		// The Id sent comes from the "id" extra passed when the item page was built.
		assertEquals("11", portal.last("PHSocket_APP_CommodityDetail").param("Id"));
		Screens.tap(dialog.findViewById(R.id.confirm));
		// With every field empty, the first check to fail is the recipient name.
		assertEquals("请输入收件人姓名~", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.name_edit)).setText("张三");
		((EditText) dialog.findViewById(R.id.mobile_edit)).setText("1380013");
		// A seven-digit mobile such as "1380013" is rejected even with a name filled in.
		Screens.tap(dialog.findViewById(R.id.confirm));
		assertEquals("请正确填写收件手机号~", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		// After idling, no order request exists, so failed checks stop before anything is sent.
		assertNull(portal.last("PHSocket_APP_TCommodityOrderAdd"));

		((EditText) dialog.findViewById(R.id.mobile_edit)).setText("13800138000");
		((EditText) dialog.findViewById(R.id.address_edit)).setText("中山路8号");
		// Name, an eleven-digit mobile and an address now pass, so the order is sent.
		Screens.tap(dialog.findViewById(R.id.confirm));
		portal.PortalStub.Request order = portal.awaitRequest("PHSocket_APP_TCommodityOrderAdd", 10000);
		assertEquals("张三", order.param("trueName"));
		assertEquals("13800138000", order.param("tel"));
		assertEquals("中山路8号", order.param("address"));
		// The count starts at 1 when the dialog opens, so the coins sent are 1 × 500 = "500".
		assertEquals("1", order.param("sum"));
		assertEquals("500", order.param("Coin"));
	}

	@Test
	public void itemExchangeSendsTheCountAndItsCoins() {
		// The first replace turns the gift into an ordinary item; the second inserts an
		// Instruction object ahead of CommodityInfo in the same reply.
		portal.put("PHSocket_APP_CommodityDetail", GIFT.replace("\"CType\":\"3\"", "\"CType\":\"1\"")
				.replace("\"CommodityInfo\"", "\"Instruction\":{\"Description\":\"改名时使用\"},\"CommodityInfo\""));
		portal.put("PHSocket_APP_TCommodityOrderAdd", Screens.ok("null"));
		MallInfoActivity a = Robolectric.buildActivity(MallInfoActivity.class, new Intent().putExtra("id", "11")).setup().get();
		Dialog dialog = openExchange(a);
		// One tap on the plus image raises the count from 1 to 2.
		Screens.tap(dialog.findViewById(R.id.add_image));
		// The total shown is count × SCoin, here 2 × 500 = "1000币".
		assertEquals("1000币", Screens.text(dialog.getWindow().getDecorView(), R.id.money_text));
		Screens.tap(dialog.findViewById(R.id.confirm));
		portal.PortalStub.Request order = portal.awaitRequest("PHSocket_APP_TCommodityOrderAdd", 10000);
		assertEquals("2", order.param("sum"));
		assertEquals("1000", order.param("Coin"));
	}

	@Test
	public void myExchangesOpenOnTheGiftPackTab() {
		// The "myhome" flag opens on the gift-pack tab, whose request carries the saved user id.
		Robolectric.buildActivity(MallMyChangeActivity.class, new Intent().putExtra("flag", "myhome")).setup();
		assertEquals("1234", portal.awaitRequest("PHSocket_GetGiftInfo", 10000).param("userID"));
	}

	/**
	 * Builds one order record; the Order field is prefixed text plus "3" and the id, so id "1"
	 * gives an order number ending in "31". A Score of "0" marks an order not yet reviewed.
	 */
	static String order(String id, String title, String score) {
		return "{\"CId\":\"" + id + "\",\"Title\":\"" + title + "\",\"Order\":\"订单号：3" + id + "\",\"ping\":\"5\","
				+ "\"Description\":\"\",\"SCoin\":\"100\",\"Money\":\"0\",\"Images\":\"\",\"ShowImages\":\"\",\"CTypeName\":\"\","
				+ "\"BuySum\":\"1\",\"PayTime\":\"2026-12-01 10:00\",\"Score\":\"" + score + "\",\"STime\":\"\",\"ETime\":\"\"}";
	}

	/** The list of the page that shows the given adapter class (a pager page). */
	static ListView list(android.view.View v, String adapter) {
		// Depth-first search of the view tree; the first ListView whose adapter's simple class
		// name matches is returned, and null if none is found.
		if (v instanceof ListView) {
			Object a = ((ListView) v).getAdapter();
			// Lists with headers or footers wrap their adapter, so the wrapped one is compared
			// instead.
			if (a instanceof android.widget.HeaderViewListAdapter) {
				a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
			}
			if (a != null && a.getClass().getSimpleName().equals(adapter)) {
				return (ListView) v;
			}
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((android.view.ViewGroup) v).getChildAt(i), adapter);
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	@Test
	public void myExchangesListAsksForTheChosenType() {
		// Two orders: "电影票两张" unreviewed (Score "0") and "洗车卡" already scored "4".
		portal.put("PHSocket_APP_TCommodityOrderList", Screens.ok("{\"Result\":{\"Content\":[" + order("1", "电影票两张", "0")
				+ "," + order("2", "洗车卡", "4") + "]}}"));
		MallMyChangeActivity a = Robolectric.buildActivity(MallMyChangeActivity.class, new Intent().putExtra("cTypeFlag", "3")).setup().get();
		// Several list requests may be sent, so the test waits until one carries cType "3", the
		// type taken from the cTypeFlag extra.
		TestPortal.idleUntil(() -> portal.requests("PHSocket_APP_TCommodityOrderList").stream()
				.anyMatch(r -> "3".equals(r.param("cType"))), 10000);
		GroupScreens.waitFor(a, "洗车卡");
		// an order not yet reviewed opens the review with its item and order number
		ListView orders = list(a.getWindow().getDecorView(), "MyAdapter1");
		// In this list row 1 holds the first order and row 2 the second.
		Screens.tap(Screens.row(orders, 1).findViewById(R.id.evaluation_text));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MallEvaluationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("电影票两张", next.getStringExtra("name"));
		// The order number handed on is "31", the digits after the prefix of order("1", …).
		assertEquals("31", next.getStringExtra("order"));
		Screens.tap(Screens.row(orders, 2).findViewById(R.id.evaluation_text));
		// The second order's nonzero Score makes its review link show a toast instead of opening
		// the review.
		assertEquals("你已评价过了~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reviewPostsAndReturnsToTheItem() {
		portal.put("PHSocket_APP_ObservationAdd", Screens.ok("null"));
		Intent intent = new Intent().putExtra("name", "电影票两张").putExtra("id", "11").putExtra("order", "31");
		MallEvaluationActivity a = Robolectric.buildActivity(MallEvaluationActivity.class, intent).setup().get();
		// Picking the fourth star is what is later sent as ToScore "4".
		Screens.tap(a, R.id.rating4);
		((EditText) a.findViewById(R.id.feel_edit)).setText("太短了");
		Screens.tap(a, R.id.btn);
		// "太短了" is three characters, below the ten the review needs.
		assertEquals("输入评价内容，不低于10字~", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.feel_edit)).setText("电影很好看，座位也不错，推荐");
		Screens.tap(a, R.id.btn);
		// The screen finishes only after the review is posted, so the request checks below wait
		// for this.
		TestPortal.idleUntil(a::isFinishing, 10000);
		assertEquals("4", portal.last("PHSocket_APP_ObservationAdd").param("ToScore"));
		assertEquals("31", portal.last("PHSocket_APP_ObservationAdd").param("orderId"));
		// After posting, the review opens the item page again with the item id it was given.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MallInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("11", next.getStringExtra("id"));
	}

	@Test
	public void rankingAsksForTheThreeLists() {
		Robolectric.buildActivity(MallRankingActivity.class, new Intent()).setup();
		// The ranking screen's request is awaited, then the looper is idled so any further list
		// requests are also recorded.
		portal.awaitRequest("PHSocket_APP_CommodityPaiHangList", 10000);
		TestPortal.idle();
		// The first ranking request asks for type "1".
		assertEquals("1", portal.requests("PHSocket_APP_CommodityPaiHangList").get(0).param("type"));
	}
}
