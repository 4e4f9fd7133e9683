/*
 * Exercises the second-hand goods screens against the recording portal: the home index and its
 * grids, the goods list with its filters and keyword search, paging of the search list, item
 * details and a failed item load, the exchange offer form, door-to-door buyers and shops. The
 * @Before method stores city 12 and a user on site 12, so requests carry siteID 12. Most tests
 * build an activity with Robolectric, wait for a known text through GroupScreens.waitFor, then
 * check recorded request parameters and the next started intent.
 */
package com.zalteno.ccoocity.ui.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.ui.group.GroupScreens;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.PublicUtils;

/** Second-hand goods: home, search, an item, exchange offers, door-to-door buyers, shops. */
@RunWith(RobolectricTestRunner.class)
public class UsedTest {

	/**
	 * Every request the screens send is recorded here; replies are put before the screen is built.
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Runs before each test, storing city 12 and a logged-in user with site 12, which the home
	 * request sends as siteID.
	 */
	@Before
	public void city() {
		PublicUtils utils = new PublicUtils(RuntimeEnvironment.getApplication());
		utils.saveCityId(12, "石家庄", "石家庄", "www.sjz.cc", 0, "sjz");
		utils.saveUserName("zhang3", "12", "1234", "小张", "", 12);
	}

	/** Two hot categories, two kinds and two shops. */
	static final String INDEX = Screens.ok("{\"HotCate\":[{\"CID\":\"11\",\"CName\":\"自行车\",\"PID\":\"1\"},"
			+ "{\"CID\":\"12\",\"CName\":\"电动车\",\"PID\":\"1\"}],"
			+ "\"KindList\":[{\"ID\":\"1\",\"KName\":\"交通工具\",\"Second\":[{\"CID\":\"11\",\"CName\":\"自行车\"}]},"
			+ "{\"ID\":\"2\",\"KName\":\"数码\",\"Second\":[{\"CID\":\"21\",\"CName\":\"手机\"}]}],"
			+ "\"MerchantList\":[{\"ID\":\"3\",\"CompName\":\"诚信二手店\",\"LinkMan\":\"李四\",\"Tel\":\"13900139000\","
			+ "\"Addr\":\"中华大街2号\",\"Image\":\"\"},{\"ID\":\"4\",\"CompName\":\"老王二手\",\"LinkMan\":\"王五\","
			+ "\"Tel\":\"13700137000\",\"Addr\":\"裕华路3号\",\"Image\":\"\"}]}");

	/**
	 * Waits for "数码", the second kind, so the index reply has been drawn before a test taps into
	 * the home list.
	 */
	static UsedMainActivity home() {
		UsedMainActivity a = Robolectric.buildActivity(UsedMainActivity.class, new Intent()).setup().get();
		GroupScreens.waitFor(a, "数码");
		return a;
	}

	/** Taps the category cell at position of the grid gridId in row of the home's list. */
	static void tapCategory(UsedMainActivity a, int row, int gridId, int position) {
		// row is a position in the home list, gridId picks the grid inside that row, and position
		// picks the cell; the tap lands on the cell's used_layout_grid child.
		View cell = Screens.row((GridView) Screens.row((ListView) a.findViewById(R.id.listview), row).findViewById(gridId), position);
		Screens.tap(cell.findViewById(R.id.used_layout_grid));
	}

	@Test
	public void homeAsksForTheIndex() {
		portal.put("PHSocket_GetErShouIndex", INDEX);
		UsedMainActivity a = home();
		assertEquals("12", portal.last("PHSocket_GetErShouIndex").param("siteID"));
		// Row 2 holds the second kind (ID 2, "数码"); its cell 0 is a "全部" cell whose PID is the
		// kind's ID, 2.
		tapCategory(a, 2, R.id.gridview, 0);
		Intent kind = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(UsedGoodsListActivity.class.getName(), kind.getComponent().getClassName());
		// The category arrives inside a bundle extra named "info", under the same key.
		com.zalteno.ccoocity.unity.UsedChildInfo info = (com.zalteno.ccoocity.unity.UsedChildInfo) kind.getBundleExtra("info").getSerializable("info");
		assertEquals("全部", info.getCName());
		assertEquals("2", info.getPID());
		// the category's cells show side by side: 全部 and 手机
		assertEquals(2, ((GridView) Screens.row((ListView) a.findViewById(R.id.listview), 2).findViewById(R.id.gridview)).getChildCount());
		// the shop row lists both shops
		ListView shops = (ListView) Screens.row((ListView) a.findViewById(R.id.listview), 3).findViewById(R.id.listview_more);
		// Both shops from the index are rows of the nested list, and the second one must be on
		// screen.
		assertEquals(2, shops.getChildCount());
		Screens.assertOnScreen(shops.getChildAt(1));
		// The publish entry opens InfoListFragment with RELEATYPE 4.
		Screens.tap(a, R.id.lin_fabu_class);
		Intent publish = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(InfoListFragment.class.getName(), publish.getComponent().getClassName());
		assertEquals(4, publish.getIntExtra(InfoListFragment.RELEATYPE, 0));
	}

	/**
	 * Two goods, IDs 56 and 57; the second has an empty Price. ITEM reuses this array as its
	 * related list.
	 */
	static final String ITEMS = Screens.ok("[{\"ID\":\"56\",\"Title\":\"山地自行车\",\"AsSource\":\"商家\",\"AsTypeName\":\"出售\","
			+ "\"HtmlArea\":\"桥西区\",\"Price\":\"300\",\"AsTime\":\"12-01\",\"IsTJ\":\"0\",\"IsRZ\":\"0\",\"Image\":\"\"},"
			+ "{\"ID\":\"57\",\"Title\":\"旧电脑\",\"AsSource\":\"个人\",\"AsTypeName\":\"出售\",\"HtmlArea\":\"长安区\","
			+ "\"Price\":\"\",\"AsTime\":\"12-02\",\"IsTJ\":\"0\",\"IsRZ\":\"0\",\"Image\":\"\"}]");

	@Test
	public void categoryAndKeywordFindTheGoods() {
		portal.put("PHSocket_GetErShouIndex", INDEX);
		portal.put("PHSocket_GetErShouInfoList", ITEMS);
		UsedMainActivity home = home();
		// Cell 0 of the recommended grid in row 0 is hot category CID 11, which the list request
		// sends as cID.
		tapCategory(home, 0, R.id.gridview_tuijian, 0);
		// The goods list is built from the intent that the home screen started.
		UsedGoodsListActivity a = Robolectric.buildActivity(UsedGoodsListActivity.class,
				org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		GroupScreens.waitFor(a, "旧电脑");
		assertEquals("11", portal.last("PHSocket_GetErShouInfoList").param("cID"));
		// List position 1 opens the first item, ID 56.
		Screens.tapRow((ListView) a.findViewById(R.id.list), 1);
		Intent item = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("56", item.getStringExtra("ID"));

		// the tabs read what they open: 价格 the prices, 供求 不限/求购/求售
		assertEquals("价格", Screens.text(a, R.id.used_sea_two));
		assertEquals("供求", Screens.text(a, R.id.used_sea_three));
		// the 更多 filter: 类型 个人, then 确定 reloads with it
		Screens.tap(a, R.id.used_sea_four);
		android.view.View more = org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(more.findViewById(R.id.one));
		ListView types = (ListView) org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.table_list);
		// Type row 1 is "个人": it fills tv_one in the first popup, and submit reloads the list with
		// source 1.
		Screens.tap(Screens.row(types, 1).findViewById(R.id.title));
		assertEquals("个人", Screens.text(more, R.id.tv_one));
		Screens.tap(more.findViewById(R.id.submit));
		assertEquals("1", portal.last("PHSocket_GetErShouInfoList").param("source"));

		// The search box in home row 0 starts its screen for a result, marked with what = 280.
		Screens.tap(Screens.row((ListView) home.findViewById(R.id.listview), 0).findViewById(R.id.layout_sea));
		org.robolectric.shadows.ShadowActivity.IntentForResult search = org.robolectric.Shadows.shadowOf(home).getNextStartedActivityForResult();
		assertEquals(280, search.intent.getIntExtra("what", 0));
		// Returning result code 1000 with key_str makes the home screen start UsedSeachActivity
		// with that keyword.
		org.robolectric.Shadows.shadowOf(home).receiveResult(search.intent, 1000, new Intent().putExtra("key_str", "自行车"));
		Intent found = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(UsedSeachActivity.class.getName(), found.getComponent().getClassName());
		Robolectric.buildActivity(UsedSeachActivity.class, found).setup();
		// the earlier list requests are recorded too: wait for the search's own
		TestPortal.idleUntil(() -> "自行车".equals(portal.last("PHSocket_GetErShouInfoList").param("keyWord")), 10000);
		assertEquals("自行车", portal.last("PHSocket_GetErShouInfoList").param("keyWord"));
	}

	@Test
	public void theSearchListAsksForEachNextPageOnce() throws Exception {
		// Ten rows with IDs 60 to 69.
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			rows.append(i > 0 ? "," : "").append("{\"ID\":\"" + (60 + i) + "\",\"Title\":\"自行车" + i + "\",\"AsSource\":\"个人\","
					+ "\"AsTypeName\":\"出售\",\"HtmlArea\":\"桥西区\",\"Price\":\"300\",\"AsTime\":\"12-01\",\"IsTJ\":\"0\",\"IsRZ\":\"0\",\"Image\":\"\"}");
		}
		portal.put("PHSocket_GetErShouInfoList", Screens.ok("[" + rows + "]"));
		UsedSeachActivity a = Screens.start(UsedSeachActivity.class, new Intent().putExtra("key", "自行车"));
		ListView list = (ListView) a.findViewById(R.id.list);
		// The list's private scroll listener is read by reflection so the test can send idle
		// scroll states directly.
		android.widget.AbsListView.OnScrollListener scroll = org.robolectric.util.ReflectionHelpers.getField(list, "mOnScrollListener");
		// the loading row is added below the last row; then the list comes to rest at its end
		// twice before the next page's reply is read
		Screens.row(list, list.getCount() - 1);
		// Three idle events across two binds of the last row must send only one request for page
		// 2, which makes two list requests in all.
		scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Screens.row(list, list.getCount() - 1);
		scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestPortal.idle();
		assertEquals(2, portal.requests("PHSocket_GetErShouInfoList").size());
		assertEquals("2", portal.last("PHSocket_GetErShouInfoList").param("curPage"));

		// page 3 fails; the end reached again leaves it to the retry, which asks for page 3
		portal.unreachable();
		Screens.row(list, list.getCount() - 1);
		scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestPortal.idle();
		scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestPortal.idle();
		// With the property set back to portal.url(), the retry's request is recorded by the
		// portal.
		System.setProperty(TestPortal.PROPERTY, portal.url());
		// Tapping the failure view retries and asks for page 3 again, not page 4.
		Screens.tap(a, R.id.layout_fail);
		assertEquals("3", portal.last("PHSocket_GetErShouInfoList").param("curPage"));
	}

	/**
	 * One record with EsID 55 and Tel "0311-8888 666"; ErShouInfoList is the ITEMS array, cut out
	 * from its first '[' to its last ']'.
	 */
	static final String ITEM = Screens.ok("{\"Info\":[{\"EsID\":\"55\",\"HClass\":\"2\",\"IsSource\":\"1\",\"Title\":\"九成新冰箱\","
			+ "\"Chengse\":\"3\",\"Price\":\"800\",\"Linkman\":\"王先生\",\"Tel\":\"0311-8888 666\",\"Email\":\"w@example.com\","
			+ "\"qq\":\"12345\",\"Info\":\"搬家转让，制冷良好\",\"Htmlarea\":\"桥西区\",\"IsExchange\":\"1\",\"HtmlExchange\":\"换洗衣机\","
			+ "\"Class1\":\"1\",\"Class1Name\":\"家电\",\"Class2\":\"2\",\"Class2Name\":\"冰箱\",\"Class3\":\"\",\"Class3Name\":\"\","
			+ "\"Class4\":\"\",\"Class5\":\"\",\"xinghao\":\"BCD-200\",\"buyYear\":\"2023\",\"areaid\":\"1\",\"fapiao\":\"有\","
			+ "\"xuninum\":\"\",\"qinglvnum\":\"\",\"cPUpinpai\":\"\",\"cPUheshu\":\"\",\"neicun\":\"\",\"yingpan\":\"\","
			+ "\"pingmuchicun\":\"\",\"xianka\":\"\",\"rongji\":\"\",\"Images\":\"http://img.example/1.jpg\",\"UpTime\":\"2026-12-01\","
			+ "\"Hit\":\"12\"}],\"ErShouInfoList\":" + ITEMS.substring(ITEMS.indexOf('['), ITEMS.lastIndexOf(']') + 1) + "}");

	@Test
	public void itemAsksForItsDetails() {
		portal.put("PHSocket_GetErShouInfo", ITEM);
		UsedGoodInformationActivity a = Robolectric.buildActivity(UsedGoodInformationActivity.class,
				new Intent().putExtra("ID", "55").putExtra("seller", "个人")).setup().get();
		// The detail request sends the "ID" extra as esID.
		assertEquals("55", portal.awaitRequest("PHSocket_GetErShouInfo", 10000).param("esID"));
		// "旧电脑" is a row of the related list, so seeing it means the whole reply has been drawn.
		GroupScreens.waitFor(a, "旧电脑");
		// the seller's SMS icon and 举报 below the description, a user scrolling down to them
		Screens.tap(a, R.id.greenmsg);
		Intent sms = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("0311-8888 666", sms.getStringExtra("address"));
		// Report opens ReportActivity with theirID 55 as an int, although the ID extra was the
		// string "55".
		Screens.tap(a, R.id.report);
		Intent report = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(com.zalteno.ccoocity.ui.job.ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(55, report.getIntExtra("theirID", 0));
		// Position 1 of the related list opens ID 57, the second ITEMS row.
		Screens.tapRow((ListView) a.findViewById(R.id.listview), 1);
		assertEquals("57", org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("ID"));
	}

	@Test
	public void itemThatFailedToLoadAnswersReportAndPhoneWithoutCrashing() throws Exception {
		portal.unreachable();
		UsedGoodInformationActivity a = Robolectric.buildActivity(UsedGoodInformationActivity.class,
				new Intent().putExtra("ID", "55").putExtra("seller", "个人")).setup().get();
		// Waits until the failure view shows after the unreachable load.
		TestPortal.idleUntil(() -> a.findViewById(R.id.layout_fail).isShown(), 10000);
		// With no record loaded, report answers with a toast and the call button starts no
		// activity.
		Screens.tap(a, R.id.report);
		assertEquals("数据加载中，请稍候...", ShadowToast.getTextOfLatestToast());
		Screens.tap(a, R.id.greentel);
		assertNull(org.robolectric.Shadows.shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Sets the text of the EditText with the given id.
	 */
	static void type(UsedGoodsChangeActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void exchangeOfferChecksThenSends() {
		portal.put("PHSocket_SetErShouJhInfo", Screens.ok("null"));
		UsedGoodsChangeActivity a = Robolectric.buildActivity(UsedGoodsChangeActivity.class,
				new Intent().putExtra("ID", "55")).setup().get();
		// An empty form is refused first for the missing title.
		Screens.tap(a, R.id.submit);
		assertEquals("请填写物品名称", ShadowToast.getTextOfLatestToast());
		type(a, R.id.title, "山地自行车");
		type(a, R.id.price, "300");
		type(a, R.id.content, "骑了一年，车况好");
		type(a, R.id.name, "张三");
		type(a, R.id.tel, "13800138000");
		type(a, R.id.qq, "12345678");
		// With every text field filled the form is still refused until a condition is chosen.
		Screens.tap(a, R.id.submit);
		assertEquals("请选择成色", ShadowToast.getTextOfLatestToast());
		// Idles so that any request would be recorded, then confirms none was sent.
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetErShouJhInfo"));

		Screens.tap(a, R.id.layout_chengse);
		PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Condition row 2 is sent as chengSe "3".
		Screens.tap(Screens.row((ListView) pop.getContentView().findViewById(R.id.table_list), 2));
		Screens.tap(a, R.id.submit);
		// A successful send finishes the activity; the test waits up to 10000 ms for that.
		TestPortal.idleUntil(a::isFinishing, 10000);
		assertEquals("3", portal.last("PHSocket_SetErShouJhInfo").param("chengSe"));
		assertEquals("300", portal.last("PHSocket_SetErShouJhInfo").param("price"));
		assertEquals("55", portal.last("PHSocket_SetErShouJhInfo").param("ID"));
	}

	@Test
	public void exchangeOfferThatCannotReachThePortalClosesItsProgressDialog() throws Exception {
		UsedGoodsChangeActivity a = Robolectric.buildActivity(UsedGoodsChangeActivity.class,
				new Intent().putExtra("ID", "55")).setup().get();
		type(a, R.id.title, "山地自行车");
		type(a, R.id.price, "300");
		type(a, R.id.content, "骑了一年，车况好");
		type(a, R.id.name, "张三");
		type(a, R.id.tel, "13800138000");
		type(a, R.id.qq, "12345678");
		Screens.tap(a, R.id.layout_chengse);
		PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Screens.tap(Screens.row((ListView) pop.getContentView().findViewById(R.id.table_list), 2));
		// The form is complete, so only the unreachable portal makes this send fail.
		portal.unreachable();
		Screens.tap(a, R.id.submit);
		// The progress dialog is taken right after submit, while the request is running.
		android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		Screens.waitToast("网络连接异常，请稍后再试~");
		TestPortal.idle();
		// After the network toast the dialog must be dismissed, and the form stays open.
		assertFalse("the progress dialog is still up", progress.isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void doorToDoorBuyersAreListedAndOpened() {
		Robolectric.buildActivity(UsedShangListActivity.class, new Intent()).setup();
		// No reply is put for the buyer list; the test only checks that the list request is sent.
		portal.awaitRequest("PHSocket_GetShouGouInfoList", 10000);
		portal.put("PHSocket_GetShouGouInfo", Screens.ok("[{\"ID\":\"8\",\"Title\":\"高价回收家电\",\"LinkMan\":\"王五\","
				+ "\"Tel\":\"13700137000\",\"QQ\":\"\",\"Email\":\"\",\"Addr\":\"裕华路3号\",\"Info\":\"上门回收\",\"Image\":\"\"}]"));
		UsedShangInformationActivity info = Robolectric.buildActivity(UsedShangInformationActivity.class,
				new Intent().putExtra("ID", "8")).setup().get();
		GroupScreens.waitFor(info, "上门回收");
		assertEquals("8", portal.last("PHSocket_GetShouGouInfo").param("ID"));
	}

	@Test
	public void shopsAreListed() {
		portal.put("PHSocket_GetErShouShopList", Screens.ok("[{\"ID\":\"3\",\"Title\":\"诚信二手店\",\"LinkMan\":\"李四\","
				+ "\"Tel\":\"13900139000\",\"Addr\":\"中华大街2号\",\"Image\":\"\"}]"));
		UsedShopListActivity a = Robolectric.buildActivity(UsedShopListActivity.class, new Intent()).setup().get();
		GroupScreens.waitFor(a, "诚信二手店");
		// The shop's address appears among the screen's texts.
		assertTrue(GroupScreens.text(a).contains("中华大街2号"));

		portal.put("PHSocket_GetErShouShopInfo", Screens.ok("{\"Info\":[{\"ID\":\"3\",\"Title\":\"诚信二手店\",\"LinkMan\":\"李四\","
				+ "\"Tel\":\"13900139000\",\"QQ\":\"\",\"Email\":\"\",\"Addr\":\"中华大街2号\",\"Image\":\"\",\"Info\":\"收售二手家电\"}],\"List\":[]}"));
		UsedShopInformationActivity shop = Robolectric.buildActivity(UsedShopInformationActivity.class,
				new Intent().putExtra("ID", "3")).setup().get();
		GroupScreens.waitFor(shop, "收售二手家电");
		assertEquals("3", portal.last("PHSocket_GetErShouShopInfo").param("ID"));
	}

	@Test
	public void shopReplyWithoutItsRecordShowsRetryAndTheCallButtonSaysThereIsNoNumber() {
		// A reply whose Info array is empty carries no shop record.
		portal.put("PHSocket_GetErShouShopInfo", Screens.ok("{\"Info\":[],\"List\":[]}"));
		UsedShopInformationActivity shop = Robolectric.buildActivity(UsedShopInformationActivity.class,
				new Intent().putExtra("ID", "3")).setup().get();
		TestPortal.idleUntil(() -> shop.findViewById(R.id.layout_fail).isShown(), 10000);
		// The failure view shows and the loading view is gone.
		assertEquals(View.GONE, shop.findViewById(R.id.layout_load).getVisibility());
		Screens.tap(shop, R.id.green_tel);
		assertEquals("无电话信息", ShadowToast.getTextOfLatestToast());
		// The call button answers with a toast and starts no activity.
		assertNull(org.robolectric.Shadows.shadowOf(shop).getNextStartedActivity());
	}
}
