/*
 * Robolectric tests for the merchant screens. MymerchActivity shows a different page for each
 * "what" extra: 100 is the store list, 120 a store, 130 its products and 131 one product. Tests
 * chain these pages by starting the intent the previous page produced. Separate activities handle
 * reviews, the review form, questions and albums, all keyed by the "xlpid" store id. Replies are
 * built from the shared POST and STORE records, and assertions check request parameters, shown
 * text, toasts and started intents.
 */
package com.zalteno.ccoocity.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classify.BbsPhotoShowActivity;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.ui.group.GroupScreens;
import com.zalteno.ccoocity.util.PublicUtils;

/** Merchants: the lists and the store page through MymerchActivity, reviews, Q&A, albums, products. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void city() {
		PublicUtils utils = new PublicUtils(RuntimeEnvironment.getApplication());
		utils.saveCityId(12, "石家庄", "石家庄", "www.sjz.cc", 0, "sjz");
		utils.saveUserName("zhang3", "12", "1234", "小张", "", 12);
	}

	/**
	 * One review of store 9, reused in the store page, the product page and the review list.
	 */
	static final String POST = "{\"PostId\":41,\"GuestFace\":\"\",\"RoleName\":\"吃货小王\",\"Content\":\"锅底很香\","
			+ "\"Reply\":\"\",\"AddTime\":\"2026-12-01 12:00:00\",\"StoreName\":\"老街火锅\",\"StoreFace\":\"\",\"AvgScore\":8,"
			+ "\"StoreID\":9,\"PhotoPath\":\"\",\"Hit\":3,\"GrouponID\":0,\"GrouponTitle\":\"\",\"ReplyList\":[]}";

	/**
	 * A store reply with one album, one product, one review and one answered question, each
	 * checked later by its text.
	 */
	static final String STORE = Screens.ok("{\"StoreInfo\":[{\"BoardID\":\"\",\"StoreId\":9,\"AvgScore\":8,\"Power\":1,"
			+ "\"StoreName\":\"老街火锅\",\"Images\":\"\",\"Taps\":\"\",\"Memo\":\"百年老店\",\"MemoAll\":\"百年老店，正宗川味\","
			+ "\"Tel\":\"0311-7654321\",\"Address\":\"人民路1号\",\"MapbarID\":\"\",\"OpenModule\":\"1234678\",\"StoreCard\":\"\"}],"
			+ "\"PhotoInfo\":{\"Count\":1,\"PhotoList\":[{\"PhotoId\":3,\"Num\":12,\"Title\":\"店内环境\",\"Picture\":\"\"}]},"
			+ "\"GrouponInfo\":{\"Count\":0,\"GrouponList\":[]},\"CouponsInfo\":{\"Count\":0,\"CouponsList\":[]},"
			+ "\"PromotionInfo\":{\"Count\":0,\"PromotionList\":[]},\"ProductInfo\":{\"Count\":1,\"ProductList\":"
			+ "[{\"ProID\":32,\"Avgscore\":7,\"ProName\":\"鲜毛肚\",\"ProImage\":\"\",\"NPrice\":\"38\"}]},"
			+ "\"PostInfo\":{\"Count\":1,\"PostInfoList\":[" + POST + "]},"
			+ "\"AskOnlineInfo\":{\"Count\":1,\"AskOnlineList\":[{\"Ask\":\"周末营业吗？\",\"Reply\":\"全年无休\"}]}}");

	@Test
	public void categoryListShowsTheStoresAndOpensOne() {
		portal.put("PHSocket_GetStoreShowList", Screens.ok("[{\"StoreId\":9,\"StoreName\":\"老街火锅\",\"Picture\":\"\","
				+ "\"Tel\":\"0311-7654321\",\"Address\":\"人民路1号\",\"Distance\":800},{\"StoreId\":10,\"StoreName\":\"小肥羊\","
				+ "\"Picture\":\"\",\"Tel\":\"0311-7654322\",\"Address\":\"中山路2号\",\"Distance\":1200}]"));
		// What 100 is the store list; leibie1id 4 is sent as kind1 "4".
		Intent intent = new Intent().putExtra("what", 100).putExtra("leibie1id", 4).putExtra("isTeyue", 0)
				.putExtra("newflats_terr", "美食");
		MymerchActivity a = Robolectric.buildActivity(MymerchActivity.class, intent).setup().get();
		GroupScreens.waitFor(a, "小肥羊");

		assertTrue(GroupScreens.text(a).contains("人民路1号"));
		assertEquals("4", portal.last("PHSocket_GetStoreShowList").param("kind1"));
		// Row 2 here is the second store, id 10.
		Screens.tapRow((ListView) a.findViewById(R.id.list_zhuti_rentout), 2);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(120, store.getIntExtra("what", 0));
		// The store page opens as what 120 with the store id under MerchantInfoFragment.ESFID.
		assertEquals(10, store.getIntExtra(MerchantInfoFragment.ESFID, 0));
	}

	@Test
	public void storePageShowsItsProductsReviewsAndQuestions() {
		portal.put("PHSocket_GetStoreInfo", STORE);
		MymerchActivity a = Robolectric.buildActivity(MymerchActivity.class,
				new Intent().putExtra("what", 120).putExtra(MerchantInfoFragment.ESFID, 9)).setup().get();
		GroupScreens.waitFor(a, "百年老店");

		String shown = GroupScreens.text(a);
		assertTrue(shown, shown.contains("店内环境"));
		assertTrue(shown, shown.contains("鲜毛肚"));
		assertTrue(shown, shown.contains("锅底很香"));
		assertTrue(shown, shown.contains("全年无休"));
		assertEquals("9", portal.last("PHSocket_GetStoreInfo").param("storeID"));
		Screens.tap(a, R.id.merchant_info_liner_shangping);
		Intent products = shadowOf(a).getNextStartedActivity();
		// The products tap opens what 130 for the same store.
		assertEquals(130, products.getIntExtra("what", 0));
		assertEquals(9, products.getIntExtra("storeID", 0));
	}

	@Test
	public void productsAreListedAndOneOpens() {
		portal.put("PHSocket_GetProductList", Screens.ok("[{\"ProID\":32,\"Avgscore\":7,\"ProName\":\"鲜毛肚\",\"ProImage\":\"\","
				+ "\"NPrice\":\"38\"},{\"ProID\":33,\"Avgscore\":10,\"ProName\":\"肥牛卷\",\"ProImage\":\"\",\"NPrice\":\"42\"}]"));
		MymerchActivity a = Robolectric.buildActivity(MymerchActivity.class,
				new Intent().putExtra("what", 130).putExtra("storeID", 9).putExtra("Power", 1)).setup().get();
		GroupScreens.waitFor(a, "肥牛卷");
		assertEquals("9", portal.last("PHSocket_GetProductList").param("storeID"));
		// Row 1 is the first product, id 32.
		Screens.tapRow((ListView) a.findViewById(R.id.list_zhuti_rentout), 1);
		Intent product = shadowOf(a).getNextStartedActivity();
		assertEquals(131, product.getIntExtra("what", 0));
		assertEquals(32, product.getIntExtra(MerchantInfoFragment.ESFID, 0));

		portal.put("PHSocket_GetProductInfo", Screens.ok("{\"ProductInfo\":{\"ProID\":32,\"Avgscore\":7,\"ProName\":\"鲜毛肚\","
				+ "\"ProImage\":\"\",\"ProInfo\":\"<p>当日现切</p>\",\"CPrice\":\"48\",\"NPrice\":\"38\"},\"PostInfoList\":[" + POST + "]}"));
		// The intent the product row produced is started as is, so it becomes what 131 for product
		// 32.
		MymerchActivity info = Robolectric.buildActivity(MymerchActivity.class, product).setup().get();
		GroupScreens.waitFor(info, "当日现切");
		assertTrue(GroupScreens.text(info).contains("锅底很香"));
		Screens.assertOnScreen(info.findViewById(R.id.button_user_recfull));
	}

	@Test
	public void storeReviewsAreListedAndOneOpens() {
		// Two reviews; the second replaces its text and turns PostId 41 into 42.
		portal.put("PHSocket_GetStorePostList", Screens.ok("[" + POST + "," + POST.replace("锅底很香", "服务周到").replace("41", "42") + "]"));
		MerchantDianpingActivity a = Robolectric.buildActivity(MerchantDianpingActivity.class,
				new Intent().putExtra("xlpid", 9).putExtra("shangName", "老街火锅")).setup().get();
		GroupScreens.waitFor(a, "服务周到");
		assertEquals("9", portal.last("PHSocket_GetStorePostList").param("storeID"));
		// The reply area of row 1, the first review, opens its detail page.
		Screens.tap(Screens.row((ListView) a.findViewById(android.R.id.list), 1).findViewById(R.id.lin_dianping_relpy));
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(DianpingInfoActivity.class.getName(), detail.getComponent().getClassName());
		// Starting the detail from that intent shows the first review's text.
		DianpingInfoActivity info = Robolectric.buildActivity(DianpingInfoActivity.class, detail).setup().get();
		assertTrue(GroupScreens.text(info).contains("锅底很香"));
	}

	@Test
	public void reviewNeedsTextAndFourScores() {
		MerchantDianQuesActivity a = Robolectric.buildActivity(MerchantDianQuesActivity.class,
				new Intent().putExtra("xlpid", 9).putExtra("shangName", "老街火锅")).setup().get();
		Screens.tap(a, R.id.button_user_quest);
		// With no text, the empty-review check fails first.
		assertEquals("点评不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.editText_user_quest_messge)).setText("味道正宗");
		Screens.tap(a, R.id.button_user_quest);
		// Text alone is not enough: the quality score is checked next.
		assertEquals("请给商家质量评分", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		// Neither failed check sends the review request.
		assertNull(portal.last("PHSocket_SetStorePostNewsAdd"));
	}

	@Test
	public void questionIsCheckedThenSent() {
		portal.put("PHSocket_SetAskOnlineAdd", Screens.ok("null"));
		MerchantQuestionActivity a = Robolectric.buildActivity(MerchantQuestionActivity.class,
				new Intent().putExtra("xlpid", 9).putExtra("shangName", "老街火锅")).setup().get();
		((EditText) a.findViewById(R.id.editText_user_quest_name)).setText("张三");
		((EditText) a.findViewById(R.id.editText_user_quest_all)).setText("12345");
		Screens.tap(a, R.id.button_user_quest);
		// "12345" is not accepted as a mobile number.
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.editText_user_quest_all)).setText("13800138000");
		((EditText) a.findViewById(R.id.editText_user_quest_messge)).setText("周末需要预约吗？");
		Screens.tap(a, R.id.button_user_quest);
		// The success toast is the sign the question request has been answered.
		TestPortal.idleUntil(() -> "提交问题成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("周末需要预约吗？", portal.last("PHSocket_SetAskOnlineAdd").param("content"));
		// The sex was never chosen, so "男" is what the form sends by default.
		assertEquals("男", portal.last("PHSocket_SetAskOnlineAdd").param("sex"));
		assertEquals("9", portal.last("PHSocket_SetAskOnlineAdd").param("storeID"));
	}

	@Test
	public void questionFromA19xMobileIsSent() {
		portal.put("PHSocket_SetAskOnlineAdd", Screens.ok("null"));
		MerchantQuestionActivity a = Robolectric.buildActivity(MerchantQuestionActivity.class,
				new Intent().putExtra("xlpid", 9).putExtra("shangName", "老街火锅")).setup().get();
		((EditText) a.findViewById(R.id.editText_user_quest_name)).setText("张三");
		((EditText) a.findViewById(R.id.editText_user_quest_all)).setText("19912345678");
		((EditText) a.findViewById(R.id.editText_user_quest_messge)).setText("周末需要预约吗？");
		Screens.tap(a, R.id.button_user_quest);
		// A 199 number passes the mobile check, so the error toast must not appear.
		assertNotEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		TestPortal.idleUntil(() -> "提交问题成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The number is sent unchanged as tel.
		assertEquals("19912345678", portal.last("PHSocket_SetAskOnlineAdd").param("tel"));
	}

	@Test
	public void albumsAreListedAndOneOpens() {
		portal.put("PHSocket_GetStorePhotosList", Screens.ok("[{\"PhotoId\":3,\"Num\":12,\"Title\":\"店内环境\",\"Memo\":\"\",\"Picture\":\"\"},"
				+ "{\"PhotoId\":4,\"Num\":2,\"Title\":\"招牌菜\",\"Memo\":\"\",\"Picture\":\"\"}]"));
		MerchantPicSActivity a = Robolectric.buildActivity(MerchantPicSActivity.class,
				new Intent().putExtra("xlpid", 9).putExtra("shangName", "老街火锅")).setup().get();
		GroupScreens.waitFor(a, "招牌菜");
		assertEquals("9", portal.last("PHSocket_GetStorePhotosList").param("storeID"));
		View row = Screens.row((ListView) a.findViewById(android.R.id.list), 1);
		// Tapping row 1 here opens the album whose data names photoID 4.
		Screens.tap(row.findViewById(R.id.rela_picitem_tuji02));
		Intent album = shadowOf(a).getNextStartedActivity();
		assertEquals(BbsPhotoShowActivity.class.getName(), album.getComponent().getClassName());
		// Albums open in BbsPhotoShowActivity with this title and the album data in the
		// "creatmore" extra.
		assertEquals("商家相册", album.getStringExtra("title"));
		assertTrue(album.getStringExtra("creatmore"), album.getStringExtra("creatmore").contains("\"photoID\":4"));
	}

	@Test
	public void questionsAreListed() {
		portal.put("PHSocket_GetAskOnlineList", Screens.ok("[{\"AskID\":1,\"TrueName\":\"王五\",\"Mobile\":\"\",\"AddTime\":\"2026-12-01\","
				+ "\"Content\":\"周末营业吗？\",\"ReplyContent\":\"全年无休\"},{\"AskID\":2,\"TrueName\":\"赵六\",\"Mobile\":\"\","
				+ "\"AddTime\":\"2026-12-02\",\"Content\":\"能停车吗？\",\"ReplyContent\":\"\"}]").replace("\"ServerInfo\"", "\"Count\":2,\"ServerInfo\""));
		MerchantOnlinActivity01 a = Robolectric.buildActivity(MerchantOnlinActivity01.class,
				new Intent().putExtra("xlpid", 9).putExtra("shangName", "老街火锅").putExtra("Power", 1)).setup().get();
		GroupScreens.waitFor(a, "能停车吗？");
		assertEquals("9", portal.last("PHSocket_GetAskOnlineList").param("storeID"));
		Screens.row((ListView) a.findViewById(android.R.id.list), 2);
		// Two listed questions must leave the bottom button on screen.
		Screens.assertOnScreen(a.findViewById(R.id.button_user_recfull));
	}

	@Test
	public void aPickedCategoryIsAskedForByItsId() {
		portal.put("PHSocket_GetStoreShowList", Screens.ok("[{\"StoreId\":9,\"StoreName\":\"老街火锅\",\"Picture\":\"\","
				+ "\"Tel\":\"0311-7654321\",\"Address\":\"人民路1号\",\"Distance\":800}]"));
		// Category picker data: 美食 with id 31 and 丽人 with id 47.
		portal.put("PHSocket_GetStoreAllCategoryAndAddrAndOrderList", Screens.ok("{\"CategoryList\":["
				+ "{\"Kind1ID\":31,\"Kind1Name\":\"美食\",\"Second\":[]},{\"Kind1ID\":47,\"Kind1Name\":\"丽人\",\"Second\":[]}],"
				+ "\"AddrList\":[{\"Addr1ID\":5,\"Addr1Name\":\"长安区\",\"Second\":[]}],"
				+ "\"Order\":[{\"OrderID\":0,\"OrderName\":\"默认排序\"}]}"));
		// No category extra, so the first list request carries no picked kind.
		MymerchActivity a = Robolectric.buildActivity(MymerchActivity.class, new Intent().putExtra("what", 100)).setup().get();
		GroupScreens.waitFor(a, "老街火锅");

		Screens.tap(a, R.id.textView_newflats_terr);
		// The picker is a popup window, so the test waits until one exists before reading its
		// content.
		TestPortal.idleUntil(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null, 5000);
		View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		// Row 2 of the first column is 丽人; row 0 of the second column then confirms the pick.
		Screens.tap(Screens.row((ListView) pop.findViewById(R.id.table_list1), 2));
		Screens.tap(Screens.row((ListView) pop.findViewById(R.id.table_list2), 0));
		TestPortal.idle();
		// The next list request asks for that category by its id, "47".
		assertEquals("47", portal.last("PHSocket_GetStoreShowList").param("kind1"));
	}
}
