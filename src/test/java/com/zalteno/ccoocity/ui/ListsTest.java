/*
 * Covers several list screens against stubbed portal replies. Two channels are opened from
 * MainActivity's 浏览 tab, and the others are OnlineActivity's estate Q&A and OnsaleListActivity's
 * store coupons. A request check for SpecialInformationActivity comes last. channel stubs the
 * platform navigation with a single entry, starts MainActivity and switches tabs. clickRow taps a
 * position and returns the intent that tap started. Positions passed to clickRow count rows shown
 * ahead of the items.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.classify.SpeciaZtActivity;

/** The lists: today's focus, special events, estate Q&A, store coupons. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/** MainActivity's 浏览 tab with the one channel given. */
	static MainActivity channel(TestPortal portal, String name, String url) {
		// Name and Url are spliced into the JSON without escaping, so they must not contain
		// quotes.
		portal.put("PHSocket_GetSitePlattsNav", Screens.ok("[{\"Name\":\"" + name + "\",\"Url\":\"" + url + "\"}]"));
		Screens.city();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling after setup and again after the tab tap lets the navigation request and then the
		// channel's list request go out.
		TestPortal.idle();
		UiScreens.clickText(main, "浏览");
		TestPortal.idle();
		return main;
	}

	static Intent clickRow(Activity a, ListView list, int position) {
		Screens.tapRow(list, position);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void todaysFocusListsTopicsAndOpensOne() {
		portal.put("PHSocket_GetBBSTopicTodayList", Screens.ok("[{\"ID\":501,\"AddTime\":\"2016-01-02 10:00\",\"Title\":\"今日话题\","
				+ "\"UserName\":\"u1\",\"ReplyNum\":\"3\",\"Images\":\"\",\"ImagesNum\":\"0\"},"
				+ "{\"ID\":502,\"AddTime\":\"2016-01-02 09:00\",\"Title\":\"第二个话题\"}]"));
		MainActivity main = channel(portal, "今日关注", "jrgz");
		Screens.waitFor(main, "今日话题");
		assertEquals("1", portal.last("PHSocket_GetBBSTopicTodayList").param("siteID"));
		assertEquals("1", portal.last("PHSocket_GetBBSTopicTodayList").param("curPage"));
		ListView list = (ListView) main.findViewById(android.R.id.list);
		Intent next = clickRow(main, list, 2); // row 1 is the date line
		assertEquals(BbsTieInformation.class.getName(), next.getComponent().getClassName());
		assertEquals(501, next.getIntExtra("id", 0));
		// The second topic sits at position 3 and opens with ID 502, even though its entry has
		// only ID, AddTime and Title.
		assertEquals(502, clickRow(main, list, 3).getIntExtra("id", 0));
	}

	@Test
	public void specialEventsOpenByTheirKind() {
		portal.put("PHSocket_GetZthdInfoList", Screens.ok("[{\"ZTID\":31,\"Title\":\"春节活动\",\"ClassType\":\"1\",\"OtherID\":\"0\"},"
				+ "{\"ZTID\":32,\"Title\":\"新闻专题\",\"ClassType\":\"0\",\"OtherID\":\"77\"},"
				+ "{\"ZTID\":33,\"Title\":\"本地专题\",\"ClassType\":\"0\",\"OtherID\":\"0\"}]"));
		MainActivity main = channel(portal, "专题活动", "zthd");
		Screens.waitFor(main, "本地专题");
		assertEquals("0", portal.last("PHSocket_GetZthdInfoList").param("classID"));
		ListView list = (ListView) main.findViewById(android.R.id.list);
		// The kind decides the target. ClassType 1 opens zthdshow by ZTID (31). ClassType 0 with
		// OtherID 77 opens news_zt by OtherID. ClassType 0 with OtherID 0 opens SpeciaZtActivity
		// with ZTID 33.
		Intent web = clickRow(main, list, 1);
		assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("/bbs/zthdshow.aspx?id=31"));
		assertTrue(clickRow(main, list, 2).getStringExtra("url").endsWith("/news/news_zt.aspx?ztid=77"));
		Intent zt = clickRow(main, list, 3);
		assertEquals(33, zt.getIntExtra(com.zalteno.ccoocity.ui.classify.SpeciaZtActivity.SPECIAZT, 0));
	}

	@Test
	public void estateQuestionsListAndAskOpensTheForm() {
		portal.put("PHSocket_GetHouseAskOnlineList", Screens.ok("[{\"AskName\":\"网友\",\"Question\":\"有车位吗\",\"Reply\":\"有\",\"AddTime\":\"2016-01-02\"}]"));
		// XLPID 88 is passed in, and the list request sends it as xlpID.
		OnlineActivity a = Screens.start(OnlineActivity.class, Screens.intent(OnlineActivity.class).putExtra(HouseInfoActivity.XLPID, 88));
		Screens.waitFor(a, "有车位吗");
		assertEquals("在线咨询", Screens.text(a, R.id.tv_title));
		assertEquals("88", portal.last("PHSocket_GetHouseAskOnlineList").param("xlpID"));
		Screens.tap(a, R.id.imageView_online);
		org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(QuestionActivity.class.getName(), ask.intent.getComponent().getClassName());
		assertEquals(1001, ask.requestCode);
		assertEquals(88, ask.intent.getIntExtra(HouseInfoActivity.XLPID, 0));
		// The ask form was started for result with request code 1001. Returning result code 400
		// makes the screen request the list again, so the test waits until the request count
		// passes the count taken here.
		int before = portal.requests("PHSocket_GetHouseAskOnlineList").size();
		shadowOf(a).receiveResult(ask.intent, 400, null);
		TestPortal.idle();
		UiScreens.waitUntil(() -> portal.requests("PHSocket_GetHouseAskOnlineList").size() > before);
	}

	@Test
	public void storeCouponsListAndOpenTheDetailPage() {
		portal.put("PHSocket_GetStoreCouponsList", Screens.ok("[{\"CoupID\":\"61\",\"CoupName\":\"满百减十\",\"CoupType\":\"1\",\"Sday\":\"2016-02-01\",\"SumDown\":\"5\"}]"));
		OnsaleListActivity a = Screens.start(OnsaleListActivity.class, Screens.intent(OnsaleListActivity.class).putExtra("ID", 9));
		Screens.waitFor(a, "满百减十");
		assertEquals("9", portal.last("PHSocket_GetStoreCouponsList").param("storeID"));
		assertEquals("1", portal.last("PHSocket_GetStoreCouponsList").param("curPage"));
		// Row 1 is the first coupon, and its CoupID 61 ends the detail URL.
		Intent next = clickRow(a, (ListView) a.findViewById(R.id.listview), 1);
		assertEquals("优惠券详情", next.getStringExtra("name"));
		assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("/store/shop/couponsinfo.aspx?id=61"));
	}

	@Test
	public void specialInformationStubAsksForTheSpecial() {
		Screens.start(SpecialInformationActivity.class, Screens.intent(SpecialInformationActivity.class,
				SpeciaZtActivity.SPECIAZT, 31));
		// No reply is stubbed. Only the outgoing ztID is checked, waiting up to 5000 ms for the
		// request.
		assertEquals("31", portal.awaitRequest("PHSocket_GetZthdInfo", 5000).param("ztID"));
	}
}
