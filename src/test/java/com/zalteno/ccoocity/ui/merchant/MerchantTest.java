package com.zalteno.ccoocity.ui.merchant;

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

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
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

	static final String STORE = Screens.ok("{\"StoreInfo\":[{\"BoardID\":\"\",\"StoreId\":9,\"AvgScore\":8,\"Power\":1,"
			+ "\"StoreName\":\"老街火锅\",\"Images\":\"\",\"Taps\":\"\",\"Memo\":\"百年老店\",\"MemoAll\":\"百年老店，正宗川味\","
			+ "\"Tel\":\"0311-7654321\",\"Address\":\"人民路1号\",\"MapbarID\":\"\",\"OpenModule\":\"1234678\",\"StoreCard\":\"\"}],"
			+ "\"PhotoInfo\":{\"Count\":1,\"PhotoList\":[{\"PhotoId\":3,\"Num\":12,\"Title\":\"店内环境\",\"Picture\":\"\"}]},"
			+ "\"GrouponInfo\":{\"Count\":0,\"GrouponList\":[]},\"CouponsInfo\":{\"Count\":0,\"CouponsList\":[]},"
			+ "\"PromotionInfo\":{\"Count\":0,\"PromotionList\":[]},\"ProductInfo\":{\"Count\":0,\"ProductList\":[]},"
			+ "\"PostInfo\":{\"Count\":0,\"PostInfoList\":[]},\"AskOnlineInfo\":{\"Count\":0,\"AskOnlineList\":[]}}");

	@Test
	public void categoryListShowsTheStores() {
		portal.put("PHSocket_GetStoreShowList", Screens.ok("[{\"StoreId\":9,\"StoreName\":\"老街火锅\",\"Picture\":\"\","
				+ "\"Tel\":\"0311-7654321\",\"Address\":\"人民路1号\",\"Distance\":800}]"));
		Intent intent = new Intent().putExtra("what", 100).putExtra("leibie1id", 4).putExtra("isTeyue", 0)
				.putExtra("newflats_terr", "美食");
		MymerchActivity a = Robolectric.buildActivity(MymerchActivity.class, intent).setup().get();
		GroupScreens.waitFor(a, "老街火锅");

		assertTrue(GroupScreens.text(a).contains("人民路1号"));
		assertEquals("4", portal.last("PHSocket_GetStoreShowList").param("kind1"));
	}

	@Test
	public void storePageShowsTheStoreAndItsAlbums() {
		portal.put("PHSocket_GetStoreInfo", STORE);
		MymerchActivity a = Robolectric.buildActivity(MymerchActivity.class,
				new Intent().putExtra("what", 120).putExtra(MerchantInfoFragment.ESFID, 9)).setup().get();
		GroupScreens.waitFor(a, "老街火锅");

		String shown = GroupScreens.text(a);
		assertTrue(shown, shown.contains("店内环境"));
		assertTrue(shown, shown.contains("12"));
		assertEquals("9", portal.last("PHSocket_GetStoreInfo").param("storeID"));
	}

	@Test
	public void productsOfTheStoreAreAskedFor() {
		Robolectric.buildActivity(MymerchActivity.class,
				new Intent().putExtra("what", 130).putExtra("storeID", 9)).setup();
		assertEquals("9", portal.awaitRequest("PHSocket_GetProductList", 10000).param("storeID"));
	}

	@Test
	public void storeReviewsAreListed() {
		portal.put("PHSocket_GetStorePostList", Screens.ok("[]"));
		Robolectric.buildActivity(MerchantDianpingActivity.class,
				new Intent().putExtra("xlpid", 9).putExtra("shangName", "老街火锅")).setup();
		assertEquals("9", portal.awaitRequest("PHSocket_GetStorePostList", 10000).param("storeID"));
	}

	@Test
	public void reviewNeedsTextAndFourScores() {
		MerchantDianQuesActivity a = Robolectric.buildActivity(MerchantDianQuesActivity.class,
				new Intent().putExtra("xlpid", 9).putExtra("shangName", "老街火锅")).setup().get();
		a.findViewById(R.id.button_user_quest).performClick();
		assertEquals("点评不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.editText_user_quest_messge)).setText("味道正宗");
		a.findViewById(R.id.button_user_quest).performClick();
		assertEquals("请给商家质量评分", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetStorePostNewsAdd"));
	}

	@Test
	public void questionIsCheckedThenSent() {
		portal.put("PHSocket_SetAskOnlineAdd", Screens.ok("null"));
		MerchantQuestionActivity a = Robolectric.buildActivity(MerchantQuestionActivity.class,
				new Intent().putExtra("xlpid", 9).putExtra("shangName", "老街火锅")).setup().get();
		((EditText) a.findViewById(R.id.editText_user_quest_name)).setText("张三");
		((EditText) a.findViewById(R.id.editText_user_quest_all)).setText("12345");
		a.findViewById(R.id.button_user_quest).performClick();
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.editText_user_quest_all)).setText("13800138000");
		((EditText) a.findViewById(R.id.editText_user_quest_messge)).setText("周末需要预约吗？");
		a.findViewById(R.id.button_user_quest).performClick();
		TestPortal.idleUntil(() -> "提交问题成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("周末需要预约吗？", portal.last("PHSocket_SetAskOnlineAdd").param("content"));
		assertEquals("男", portal.last("PHSocket_SetAskOnlineAdd").param("sex"));
		assertEquals("9", portal.last("PHSocket_SetAskOnlineAdd").param("storeID"));
	}

	@Test
	public void albumsAreListed() {
		portal.put("PHSocket_GetStorePhotosList", Screens.ok("[{\"PhotoId\":3,\"Num\":12,\"Title\":\"店内环境\",\"Memo\":\"\",\"Picture\":\"\"}]"));
		MerchantPicSActivity a = Robolectric.buildActivity(MerchantPicSActivity.class,
				new Intent().putExtra("xlpid", 9).putExtra("shangName", "老街火锅")).setup().get();
		GroupScreens.waitFor(a, "店内环境");
		assertEquals("9", portal.last("PHSocket_GetStorePhotosList").param("storeID"));
	}

	@Test
	public void questionsOverviewIsAskedFor() {
		Robolectric.buildActivity(MerchantOnlinActivity01.class,
				new Intent().putExtra("xlpid", 9).putExtra("shangName", "老街火锅")).setup();
		assertEquals("9", portal.awaitRequest("PHSocket_GetAskOnlineList", 10000).param("storeID"));
	}
}
