/*
 * Drives the car screens under Robolectric against canned server replies. Each test registers a
 * JSON reply for a PHSocket_ method on the portal rule, then starts an activity and waits until a
 * known title is drawn. It then taps views and checks the next started Intent or the parameters of
 * the last request. home() saves city 1 and loads VehicleMainActivity, and openKind() builds on
 * it: it taps a kind tile and launches the MymainActivity that the tap asked for. CAR serves as
 * car, dealer and kind data alike, with fields swapped through String.replace to make variants,
 * and every reply is put before the screen that requests it is started.
 */
package com.zalteno.ccoocity.ui.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HouseScreens;
import com.zalteno.ccoocity.ui.job.ReportActivity;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.PublicUtils;

/** Cars: the car home, the car lists (MymainActivity 100/200/400/500/600/700) and the details (110/610). */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

	/**
	 * Answers the screens' requests with the replies given to put; last(method).param(name) and
	 * requests(method) read back what a screen actually sent.
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	/** A car (and its dealer) with every field the screens read, all values as text. */
	static final String CAR = "{\"ID\":\"21\",\"PID\":\"1\",\"CID\":\"3\",\"PIDName\":\"二手车\",\"Image\":\"\",\"Title\":\"九成新轿车\","
			+ "\"Price\":\"5.8\",\"GongXu\":\"1\",\"Brand\":\"大众\",\"Brandn\":\"大众\",\"CheXing\":\"轿车\",\"Color\":\"白\","
			+ "\"LicenseSell\":\"1\",\"Mileage\":\"3\",\"Emission\":\"1.6\",\"Gearbox\":\"1\",\"DriveMode\":\"前驱\","
			+ "\"LicenseYear\":\"2020\",\"GouCheYear\":\"2020\",\"UpTime\":\"2026-12-07 09:00\",\"AreaName\":\"城区\","
			+ "\"HtmlArea\":\"城区\",\"LinkMan\":\"赵先生\",\"Tel\":\"13900000000\",\"QQ\":\"\",\"Email\":\"\",\"Map\":\"\","
			+ "\"ShopName\":\"\",\"Info\":\"车况好\",\"CHID\":\"6\",\"CHName\":\"顺风车行\",\"CHLinkMan\":\"钱老板\","
			+ "\"CHTel\":\"13900000000\",\"CHAddr\":\"汽车城8号\",\"CHEmail\":\"\",\"CHQQ\":\"\",\"CHInfo\":\"诚信经营\","
			+ "\"UserName\":\"shunfeng\",\"CHImage\":\"\"}";

	/**
	 * Wraps the given object as the Info array and fills the other lists from CAR: one traffic
	 * item, two dealers (so the home dealer section gets two rows), empty interested and price
	 * lists, and four kinds with KIDs 1, 2, 5 and 7 in that order. Tests that need price or
	 * interested entries replace the exact text "\"PriceList\":[]" or "\"InterestedList\":[]", so
	 * those substrings must stay as written.
	 */
	static String server(String info) {
		return Screens.ok("{\"Info\":[" + info + "],\"TrafficInfoList\":[" + CAR + "],\"InterestedList\":[],"
				+ "\"PriceList\":[],\"CheHangList\":[" + CAR + "," + CAR + "],\"KindList\":[" + kind(1, "二手车") + ","
				+ kind(2, "摩托车") + "," + kind(5, "农用车") + "," + kind(7, "汽车租赁") + "]}");
	}

	/**
	 * Every kind gets the same single second-level entry, CID 3 轿车, so the first tile of any kind
	 * opens with that subcategory.
	 */
	static String kind(int kid, String name) {
		return "{\"KID\":" + kid + ",\"KindName\":\"" + name + "\",\"Second\":[{\"CID\":3,\"CName\":\"轿车\"}]}";
	}

	/**
	 * Extras go to HouseScreens.start as alternating key and value, as every caller here passes
	 * them.
	 */
	private MymainActivity start(int what, Object... extras) {
		return HouseScreens.start(MymainActivity.class, what, extras);
	}

	/** The car home with the four kinds and the dealer loaded. */
	private VehicleMainActivity home() {
		// Registered before the activity is built so the reply is there when the screen asks for
		// its index.
		portal.put("PHSocket_GetCarIndex", server(CAR));
		// City id 1 is what the home later sends as siteID.
		new PublicUtils(RuntimeEnvironment.getApplication()).saveCityId(1, "测试城", "测试城", "test.example", 0, "ceshi");
		VehicleMainActivity activity = Robolectric.buildActivity(VehicleMainActivity.class).setup().get();
		// The dealer name comes from CheHangList, so seeing it means the last section of the home
		// list has been drawn.
		Screens.waitFor(activity, "顺风车行");
		return activity;
	}

	/** Taps the first tile of the kind in row kindRow (1 = first kind) and opens the list it starts. */
	private MymainActivity openKind(int kindRow) {
		VehicleMainActivity home = home();
		ListView rows = (ListView) home.findViewById(R.id.listview);
		// Kind rows of the outer list start at 1 and follow KindList order: 1 used cars, 2
		// motorbikes, 3 farm vehicles, 4 rentals.
		GridView grid = (GridView) Screens.row(rows, kindRow).findViewById(R.id.gridview);
		Screens.tap(Screens.row(grid, 0));
		// The tap only records the intent; building the list screen from that intent makes it
		// receive exactly the extras the home set.
		Intent intent = shadowOf(home).getNextStartedActivity();
		MymainActivity activity = Robolectric.buildActivity(MymainActivity.class, intent).setup().get();
		Screens.waitFor(activity, "九成新轿车");
		return activity;
	}

	/** Taps the first row (after the pull header) of the list with id list. */
	private static Intent tapFirstRow(MymainActivity activity, int list) {
		ListView lv = (ListView) activity.findViewById(list);
		// Index 0 is the pull header, so 1 is the first data row.
		Screens.tapRow(lv, 1);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void carHomeShowsKindsAndDealers() {
		VehicleMainActivity activity = home();
		assertTrue(Screens.texts(activity).contains("二手车"));
		// siteID echoes the city id 1 saved in home().
		assertEquals("1", portal.last("PHSocket_GetCarIndex").param("siteID"));

		ListView rows = (ListView) activity.findViewById(R.id.listview);
		// The dealer section is the last row of the outer list, and its inner list holds the two
		// CheHangList entries built by server().
		ListView dealers = (ListView) Screens.row(rows, rows.getCount() - 1).findViewById(R.id.listview_more);
		assertEquals(2, dealers.getChildCount()); // every dealer shows in its row
		Screens.tap(Screens.row(dealers, 0).findViewById(R.id.layout));
		Intent dealer = shadowOf(activity).getNextStartedActivity();
		// Code 610 opens the dealer page, and chehangid carries CAR's CHID, text "6" read as the
		// int 6.
		assertEquals(610, dealer.getIntExtra("what", 0));
		assertEquals(6, dealer.getIntExtra("chehangid", 0));

		assertEquals("发布车辆信息", Screens.text(activity, R.id.text_fabu_class));
		Screens.tap(activity, R.id.lin_fabu_class);
		// The publish entry of the car home asks the release list for type 5.
		assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra(InfoListFragment.RELEATYPE, 0));
	}

	@Test
	public void usedCarListOpensTheCar() {
		portal.put("PHSocket_GetTrafficInfoList", Screens.ok("[" + CAR + "]"));
		MymainActivity activity = openKind(1);
		// The first kind's tile opens the list with the used car code.
		assertEquals(MymainActivity.USEDCAR, activity.getIntent().getIntExtra("what", 0));
		Intent next = tapFirstRow(activity, R.id.list_zhuti_rentout);
		assertEquals(110, next.getIntExtra("what", 0));
		// ESFID carries the car ID, which CAR gives as the text "21" and the intent holds as an
		// int.
		assertEquals(21, next.getIntExtra(UsedCarInfoFragment.ESFID, 0));

		// 更多: pick 来源 个人 and confirm
		Screens.tap(activity, R.id.textView_newflats_more);
		// The content view is kept because the option list opened next becomes the latest popup,
		// and later steps still need this panel.
		View more = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(more.findViewById(R.id.rela_list_item3));
		ListView options = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.table_list);
		// Row 1 of the source options is 个人, which then shows in the third filter slot.
		Screens.tap(Screens.row(options, 1));
		assertEquals("个人", Screens.text(more, R.id.textView_item_shai3));
		Screens.tap(more.findViewById(R.id.tv_sure));
		// Confirming resends the list request with source 1 for 个人.
		assertEquals("1", portal.last("PHSocket_GetTrafficInfoList").param("source"));
	}

	@Test
	public void motorbikeTractorAndRentalListsOpenTheCar() {
		portal.put("PHSocket_GetTrafficInfoList", Screens.ok("[" + CAR + "]"));
		// Codes in the same order as kind rows 2 to 4.
		int[] whats = { MymainActivity.MOTORCYCLE, MymainActivity.TRACTOR, MymainActivity.LEASE };
		for (int i = 0; i < 3; i++) {
			MymainActivity activity = openKind(i + 2);
			assertEquals(whats[i], activity.getIntent().getIntExtra("what", 0));
			assertEquals(110, tapFirstRow(activity, R.id.list_zhuti_rentout).getIntExtra("what", 0));
			// Only the motorbike pass checks the 更多 panel; every pass checks that the first row
			// opens the detail code 110.
			if (i == 0) {
				// the motorbikes' 更多 panel: 取消 closes it
				Screens.tap(activity, R.id.textView_newflats_more);
				android.widget.PopupWindow more = shadowOf(activity.getApplication()).getLatestPopupWindow();
				Screens.assertOnScreen(more.getContentView().findViewById(R.id.rela_list_item1));
				Screens.tap(more.getContentView().findViewById(R.id.tv_cancel));
				// 取消 leaves the popup no longer showing.
				assertTrue(!more.isShowing());
			}
		}
	}

	@Test
	public void carsOfOneDealerSendTheKeywordAndDealer() {
		// Runs home() first so city 1 is saved and the index reply is registered before the
		// dealer's car list starts on its own.
		home();
		portal.put("PHSocket_GetTrafficInfoList", Screens.ok("[" + CAR + "]"));
		// key_str and userName go out on the list request as keyWord and userName.
		MymainActivity activity = start(MymainActivity.CHEHANGCAR, "key_str", "大众", "userName", "shunfeng");
		Screens.waitFor(activity, "九成新轿车");
		assertEquals("大众", portal.last("PHSocket_GetTrafficInfoList").param("keyWord"));
		assertEquals("shunfeng", portal.last("PHSocket_GetTrafficInfoList").param("userName"));
	}

	@Test
	public void aReusedDealerCarRowShowsOnlyItsOwnBadge() {
		home();
		// The first variant has PID 8 with IsStatus 1 and shows imageView_yipinman. The second
		// keeps PID 1 with IsStatus 1 and shows imageView_yijiaoyi.
		String full = CAR.replace("\"PID\":\"1\"", "\"PID\":\"8\",\"IsStatus\":\"1\"");
		String sold = CAR.replace("\"ID\":\"21\"", "\"ID\":\"22\",\"IsStatus\":\"1\"");
		portal.put("PHSocket_GetTrafficInfoList", Screens.ok("[" + full + "," + sold + "]"));
		MymainActivity activity = start(MymainActivity.CHEHANGCAR, "key_str", "大众", "userName", "shunfeng");
		Screens.waitFor(activity, "九成新轿车");
		ListView list = (ListView) activity.findViewById(R.id.list_zhuti_rentout);
		// The ListView wraps the adapter for its header, so the inner adapter is called directly
		// to control which view is handed back for reuse.
		android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		android.view.View row = rows.getView(0, null, list);
		assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.imageView_yipinman).getVisibility());
		// the list hands the same row view to the sold car
		row = rows.getView(1, row, list);
		assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.imageView_yijiaoyi).getVisibility());
		// A reused row must reset the badge set for the earlier car, or imageView_yipinman would
		// stay visible here.
		assertEquals(android.view.View.GONE, row.findViewById(R.id.imageView_yipinman).getVisibility());
	}

	@Test
	public void carDetailShowsTheCarAndDials() {
		// Puts a CheHang object with CHID 6 in front of ID, giving the detail a dealer to open.
		String withDealer = CAR.replace("{\"ID\"", "{\"CheHang\":{\"CHID\":6,\"CHName\":\"顺风车行\"},\"ID\"");
		// The detail reply carries two cars in PriceList.
		portal.put("PHSocket_GetTrafficInfo", server(withDealer).replace("\"PriceList\":[]", "\"PriceList\":[" + CAR + "," + CAR + "]"));
		MymainActivity activity = start(MymainActivity.USEDCARINFO, "esfid", 21);
		Screens.waitFor(activity, "九成新轿车");
		// The esfid extra 21 goes out as tID.
		assertEquals("21", portal.last("PHSocket_GetTrafficInfo").param("tID"));
		Screens.tap(activity.findViewById(R.id.imageView_rentout_tel));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dialer is opened with the car's Tel field; ACTION_DIAL shows the number without
		// calling.
		assertEquals("tel:13900000000", dial.getDataString());

		Screens.tap(activity, R.id.textView_rentout_geng02);
		// The 更多 link under the similar-priced list only shows this toast.
		assertEquals("更多价格相近房源", ShadowToast.getTextOfLatestToast());
		Screens.tap(activity, R.id.tv_report_rentout);
		Intent report = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(21, report.getIntExtra("theirID", 0));
		// The report carries the car ID as theirID and type 7.
		assertEquals(7, report.getIntExtra("theirType", 0));
		Screens.tap(activity, R.id.linear_rentout_user_chehang);
		Intent dealer = shadowOf(activity).getNextStartedActivity();
		assertEquals(610, dealer.getIntExtra("what", 0));
		assertEquals(6, dealer.getIntExtra("chehangid", 0));
	}

	@Test
	public void dealerPageShowsTheDealer() {
		// The dealer is read from the server() reply, so its fields come from CAR.
		portal.put("PHSocket_GetCheHangInfo", server(CAR));
		MymainActivity activity = start(MymainActivity.CHEHANGINFO, "chehangid", 6);
		Screens.waitFor(activity, "顺风车行");
		assertEquals("6", portal.last("PHSocket_GetCheHangInfo").param("chID"));
		Screens.tap(activity, R.id.tv_report_rentout);
		assertEquals(6, shadowOf(activity).getNextStartedActivity().getIntExtra("theirID", 0));

		Screens.tap(activity, R.id.textView_rentout_geng01);
		Intent cars = shadowOf(activity).getNextStartedActivity();
		// The dealer's car link opens code 700 with the dealer's UserName.
		assertEquals(700, cars.getIntExtra("what", 0));
		assertEquals("shunfeng", cars.getStringExtra("userName"));
		Screens.tap(activity, R.id.linear_rentout_user_idds);
		// CAR's Map field is empty, so the map row only gives this toast.
		assertEquals("未设置坐标", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void allDealersOpenTheDealer() {
		portal.put("PHSocket_GetCheHangList", Screens.ok("[" + CAR + "]"));
		MymainActivity activity = start(MymainActivity.CHEHANG);
		Screens.waitFor(activity, "顺风车行");
		// This list uses the platform id android.R.id.list, and its row 0 is again the pull
		// header.
		Intent next = tapFirstRow(activity, android.R.id.list);
		assertEquals(610, next.getIntExtra("what", 0));
		assertEquals(6, next.getIntExtra("chehangid", 0));
	}

	@Test
	public void dealersAskForTheNextPageAtTheEnd() {
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			// Each of the ten rows gets its own dealer name, so waiting for 车行10号 means the whole
			// first page is drawn.
			rows.append(i > 1 ? "," : "").append(CAR.replace("顺风车行", "车行" + i + "号"));
		}
		portal.put("PHSocket_GetCheHangList", Screens.ok("[" + rows + "]"));
		MymainActivity activity = start(MymainActivity.CHEHANG);
		Screens.waitFor(activity, "车行10号");
		assertEquals("1", portal.last("PHSocket_GetCheHangList").param("curPage"));
		scrollToEnd((ListView) activity.findViewById(android.R.id.list));
		// Waits up to 10000 ms for a second request; the page number is checked after that.
		TestPortal.idleUntil(() -> portal.requests("PHSocket_GetCheHangList").size() == 2, 10000);
		assertEquals("2", portal.last("PHSocket_GetCheHangList").param("curPage"));
	}

	@Test
	public void dealerShareWaitsWhenTheDealerWasRefused() {
		portal.put("PHSocket_GetCheHangInfo",
				Screens.code(1001, "车行不存在").replace("\"ServerInfo\":null", "\"ServerInfo\":{\"Info\":[]}"));
		MymainActivity activity = start(MymainActivity.CHEHANGINFO, "chehangid", 6);
		Screens.waitToast("数据请求失败");
		Screens.tap(activity, R.id.btn_map);
		// With no dealer loaded after the failure, btn_map only shows the wait toast.
		assertEquals("数据下载中请稍后", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void carDetailShowsSimilarPricedCarsWithoutInterestedList() {
		portal.put("PHSocket_GetTrafficInfo", server(CAR).replace("\"PriceList\":[]", "\"PriceList\":["
				+ CAR.replace("九成新轿车", "八成新轿车") + "]").replace("\"InterestedList\":[]", "\"InterestedList\":null"));
		MymainActivity activity = start(MymainActivity.USEDCARINFO, "esfid", 21);
		Screens.waitFor(activity, "八成新轿车");
		ListView similar = (ListView) activity.findViewById(R.id.listview_rentout_xiaoqu02);
		// One PriceList entry gives exactly one row.
		assertEquals(1, similar.getChildCount());
		assertTrue(Screens.texts(similar.getChildAt(0)).contains("八成新轿车"));
	}

	@Test
	public void usedCarBrandSetBackToAnyDropsTheSeries() {
		portal.put("PHSocket_GetTrafficInfoList", Screens.ok("[" + CAR + "]"));
		// Brand and series options come from their own requests, registered before the list opens.
		portal.put("PHSocket_GetCarBrandKIDList", Screens.ok("[{\"KID\":11,\"KName\":\"大众\"}]"));
		portal.put("PHSocket_GetCarBrandCIDList", Screens.ok("[{\"CID\":31,\"CName\":\"朗逸\"}]"));
		MymainActivity activity = openKind(1);
		Screens.tap(activity, R.id.textView_newflats_more);
		View more = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		// 品牌 大众, 车系 朗逸
		Screens.tap(more.findViewById(R.id.rela_list_item1));
		// In both option lists row 0 is 不限 and row 1 the first entry: 大众 for the brand, then 朗逸
		// for the series.
		Screens.tap(Screens.row(options(activity), 1));
		Screens.tap(more.findViewById(R.id.rela_list_item2));
		Screens.tap(Screens.row(options(activity), 1));
		assertEquals("朗逸", Screens.text(more, R.id.textView_item_shai2));
		// 品牌 back to 不限, then 确定
		Screens.tap(more.findViewById(R.id.rela_list_item1));
		Screens.tap(Screens.row(options(activity), 0));
		Screens.tap(more.findViewById(R.id.tv_sure));
		// Setting the brand back to 不限 also clears the series, so brandn and chexing both go out
		// as 0.
		assertEquals("0", portal.last("PHSocket_GetTrafficInfoList").param("brandn"));
		assertEquals("0", portal.last("PHSocket_GetTrafficInfoList").param("chexing"));
	}

	/** The option list of the filter popup shown last. */
	private static ListView options(MymainActivity activity) {
		// Read afresh on each call because every tap on a filter slot opens a new popup.
		return (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.table_list);
	}

	@Test
	public void rentalSearchKeepsTheKeywordOnTheNextPage() {
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			rows.append(i > 1 ? "," : "").append(CAR.replace("\"ID\":\"21\"", "\"ID\":\"" + (30 + i) + "\"")
					.replace("九成新轿车", "租车" + i + "号"));
		}
		portal.put("PHSocket_GetTrafficInfoList", Screens.ok("[" + rows + "]"));
		// leibieid 7 matches the rental kind's KID, and key_str is sent as keyWord.
		MymainActivity activity = start(MymainActivity.LEASE, "leibieid", 7, "key_str", "宝马");
		Screens.waitFor(activity, "租车10号");
		assertEquals("宝马", portal.last("PHSocket_GetTrafficInfoList").param("keyWord"));
		scrollToEnd((ListView) activity.findViewById(R.id.list_zhuti_rentout));
		TestPortal.idleUntil(() -> portal.requests("PHSocket_GetTrafficInfoList").size() == 2, 10000);
		assertEquals("2", portal.last("PHSocket_GetTrafficInfoList").param("curPage"));
		// The keyword must still be on the second page's request.
		assertEquals("宝马", portal.last("PHSocket_GetTrafficInfoList").param("keyWord"));
	}

	/** Scrolls the list to its last row and lets it come to rest there, as a user's fling does. */
	private static void scrollToEnd(ListView list) {
		// Screens.row brings the last row into view. The list's own scroll listener is then read
		// from the mOnScrollListener field by reflection and told the scroll is idle, and that
		// idle state is what brings the next-page request in these tests.
		Screens.row(list, list.getCount() - 1);
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
