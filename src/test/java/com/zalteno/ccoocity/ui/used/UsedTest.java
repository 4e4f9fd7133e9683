package com.zalteno.ccoocity.ui.used;

import static org.junit.Assert.assertEquals;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.ui.group.GroupScreens;
import com.zalteno.ccoocity.util.PublicUtils;

/** Second-hand goods: home, search, an item, exchange offers, door-to-door buyers, shops. */
@RunWith(RobolectricTestRunner.class)
public class UsedTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void city() {
		PublicUtils utils = new PublicUtils(RuntimeEnvironment.getApplication());
		utils.saveCityId(12, "石家庄", "石家庄", "www.sjz.cc", 0, "sjz");
		utils.saveUserName("zhang3", "12", "1234", "小张", "", 12);
	}

	@Test
	public void homeAsksForTheIndex() {
		Robolectric.buildActivity(UsedMainActivity.class, new Intent()).setup();
		assertEquals("12", portal.awaitRequest("PHSocket_GetErShouIndex", 10000).param("siteID"));
	}

	static final String ITEMS = Screens.ok("[{\"ID\":\"56\",\"Title\":\"山地自行车\",\"AsSource\":\"商家\",\"AsTypeName\":\"出售\","
			+ "\"HtmlArea\":\"桥西区\",\"Price\":\"300\",\"AsTime\":\"12-01\",\"IsTJ\":\"0\",\"IsRZ\":\"0\",\"Image\":\"\"},"
			+ "{\"ID\":\"57\",\"Title\":\"旧电脑\",\"AsSource\":\"个人\",\"AsTypeName\":\"出售\",\"HtmlArea\":\"长安区\","
			+ "\"Price\":\"\",\"AsTime\":\"12-02\",\"IsTJ\":\"0\",\"IsRZ\":\"0\",\"Image\":\"\"}]");

	@Test
	public void categoryAndKeywordFindTheGoods() {
		portal.put("PHSocket_GetErShouInfoList", ITEMS);
		android.os.Bundle info = new android.os.Bundle();
		info.putSerializable("info", new com.zalteno.ccoocity.unity.UsedChildInfo("11", "自行车", "1"));
		UsedGoodsListActivity a = Robolectric.buildActivity(UsedGoodsListActivity.class,
				new Intent().putExtra("info", info)).setup().get();
		GroupScreens.waitFor(a, "旧电脑");
		assertEquals("11", portal.last("PHSocket_GetErShouInfoList").param("cID"));
		Screens.tapRow((ListView) a.findViewById(R.id.list), 1);
		Intent item = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("56", item.getStringExtra("ID"));

		// the 更多 filter: 类型 个人, then 确定 reloads with it
		Screens.tap(a, R.id.used_sea_four);
		android.view.View more = org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(more.findViewById(R.id.one));
		ListView types = (ListView) org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.table_list);
		Screens.tap(Screens.row(types, 1).findViewById(R.id.title));
		assertEquals("个人", Screens.text(more, R.id.tv_one));
		Screens.tap(more.findViewById(R.id.submit));
		assertEquals("1", portal.last("PHSocket_GetErShouInfoList").param("source"));

		Robolectric.buildActivity(UsedSeachActivity.class, new Intent().putExtra("key", "自行车")).setup();
		assertEquals("自行车", portal.awaitRequest("PHSocket_GetErShouInfoList", 10000).param("keyWord"));
	}

	@Test
	public void itemAsksForItsDetails() {
		Robolectric.buildActivity(UsedGoodInformationActivity.class,
				new Intent().putExtra("ID", "55").putExtra("seller", "个人")).setup();
		assertEquals("55", portal.awaitRequest("PHSocket_GetErShouInfo", 10000).param("esID"));
	}

	static void type(UsedGoodsChangeActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void exchangeOfferChecksThenSends() {
		portal.put("PHSocket_SetErShouJhInfo", Screens.ok("null"));
		UsedGoodsChangeActivity a = Robolectric.buildActivity(UsedGoodsChangeActivity.class,
				new Intent().putExtra("ID", "55")).setup().get();
		Screens.tap(a, R.id.submit);
		assertEquals("请填写物品名称", ShadowToast.getTextOfLatestToast());
		type(a, R.id.title, "山地自行车");
		type(a, R.id.price, "300");
		type(a, R.id.content, "骑了一年，车况好");
		type(a, R.id.name, "张三");
		type(a, R.id.tel, "13800138000");
		type(a, R.id.qq, "12345678");
		Screens.tap(a, R.id.submit);
		assertEquals("请选择成色", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetErShouJhInfo"));

		Screens.tap(a, R.id.layout_chengse);
		PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Screens.tap(Screens.row((ListView) pop.getContentView().findViewById(R.id.table_list), 2));
		Screens.tap(a, R.id.submit);
		TestPortal.idleUntil(a::isFinishing, 10000);
		assertEquals("3", portal.last("PHSocket_SetErShouJhInfo").param("chengSe"));
		assertEquals("300", portal.last("PHSocket_SetErShouJhInfo").param("price"));
		assertEquals("55", portal.last("PHSocket_SetErShouJhInfo").param("ID"));
	}

	@Test
	public void doorToDoorBuyersAreListedAndOpened() {
		Robolectric.buildActivity(UsedShangListActivity.class, new Intent()).setup();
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
		assertTrue(GroupScreens.text(a).contains("中华大街2号"));

		portal.put("PHSocket_GetErShouShopInfo", Screens.ok("{\"Info\":[{\"ID\":\"3\",\"Title\":\"诚信二手店\",\"LinkMan\":\"李四\","
				+ "\"Tel\":\"13900139000\",\"QQ\":\"\",\"Email\":\"\",\"Addr\":\"中华大街2号\",\"Image\":\"\",\"Info\":\"收售二手家电\"}],\"List\":[]}"));
		UsedShopInformationActivity shop = Robolectric.buildActivity(UsedShopInformationActivity.class,
				new Intent().putExtra("ID", "3")).setup().get();
		GroupScreens.waitFor(shop, "收售二手家电");
		assertEquals("3", portal.last("PHSocket_GetErShouShopInfo").param("ID"));
	}
}
