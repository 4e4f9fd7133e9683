/*
 * Drives the second-hand selling forms against a stubbed portal. The phone form checks category,
 * condition and price in that order, then posts PHSocket_SetEsInfoAdd. The generic form for other
 * kinds takes its title from the usedelse extra. Both ask for contact info with type 8 when they
 * start.
 */
package com.zalteno.ccoocity.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.used.UsedGoodsListActivity;

/** Second-hand phone (and the other kinds' generic form). */
@RunWith(RobolectricTestRunner.class)
public class UsedSellTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Two category rows for the popup; the test picks the second one by its label.
	 */
	private static final String BRANDS = Screens.ok("[{\"CID\":21,\"CName\":\"苹果\"},{\"CID\":22,\"CName\":\"华为\"}]");

	@Test
	public void sellsAPhoneAndOpensTheUsedGoodsList() {
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetPostFabuUserInfo", ReleaseScreens.contact("钱七", "13300133000"));
		portal.put("PHSocket_GetErShouCIDList", BRANDS);
		// releaseKID 1 comes back as the kID of the category request, which is made when the
		// category row is tapped.
		Used_Phone_Fragment a = Screens.launch(Used_Phone_Fragment.class,
				Screens.intent(Used_Phone_Fragment.class).putExtra("releaseKID", 1));
		assertEquals("8", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());

		Screens.tap(a, R.id.linear_rec_full03);
		assertEquals("1", portal.last("PHSocket_GetErShouCIDList").param("kID"));
		ReleaseScreens.choose("华为");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请选择新旧程度", ShadowToast.getTextOfLatestToast());
		Screens.tap(a, R.id.linear_rec_full04);
		ReleaseScreens.choose("9成新");
		// A price written in Chinese numerals fails the positive-integer rule. The same field then
		// takes 2000, which is posted unchanged as price.
		ReleaseScreens.type(a, R.id.editText_rec_full02, "二千");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("价格应为正整数", ShadowToast.getTextOfLatestToast());

		ReleaseScreens.type(a, R.id.editText_rec_full02, "2000");
		// On this form the title and the description are fields 04 and 05, so editText_rec_full04
		// ends up as the posted title.
		ReleaseScreens.type(a, R.id.editText_rec_full04, "九成新华为手机转让");
		ReleaseScreens.type(a, R.id.editText_rec_full05, "用了一年，无划痕，配件齐全");
		portal.put("PHSocket_SetEsInfoAdd", Screens.code(1000, "ok"));
		Screens.tap(a, R.id.button_user_recfull);
		portal.awaitRequest("PHSocket_SetEsInfoAdd", 5000);
		TestPortal.idle();
		assertEquals("九成新华为手机转让", portal.last("PHSocket_SetEsInfoAdd").param("title"));
		assertEquals("2000", portal.last("PHSocket_SetEsInfoAdd").param("price"));
		// Success opens the used-goods list and finishes the form.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(UsedGoodsListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void otherKindsUseTheGenericFormTitledByTheKind() {
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetPostFabuUserInfo", ReleaseScreens.contact("钱七", "13300133000"));
		Used_else_Fragment a = Screens.launch(Used_else_Fragment.class,
				Screens.intent(Used_else_Fragment.class).putExtra("usedelse", "数码产品").putExtra("releaseKID", 5));
		assertEquals("数码产品", Screens.text(a, R.id.rec_tv_title));
		assertEquals("8", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
	}
}
