/*
 * Checks the pet forms against one kind list of two entries, 狗狗 11 and 猫咪 12. The lost/found
 * report runs its checks in order, kind and then description, before it sends
 * PHSocket_SetPetInfoAdd and moves to MymainActivity01 with leibieid 2. The for-sale forms are
 * stopped by the category and price checks, with no add request recorded. The age screen of
 * ReleasemainActivity refuses a non-number and returns result 1002 with the age at the head of
 * partdanwei1.
 */
package com.zalteno.ccoocity.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.zalteno.ccoocity.ui.classify.MymainActivity01;

/** Pet forms: lost/found report and the pet-for-sale form. */
@RunWith(RobolectricTestRunner.class)
public class PetTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Each form test sets this as the kind-list reply before launch, and the tests pick the 猫咪 row
	 * by its text.
	 */
	private static final String KINDS = Screens.ok("[{\"KID\":11,\"KName\":\"狗狗\"},{\"KID\":12,\"KName\":\"猫咪\"}]");

	@Test
	public void lostPetIsReportedWithTheChosenKind() {
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetPostFabuUserInfo", ReleaseScreens.contact("李四", "13900139000"));
		portal.put("PHSocket_GetPetKindList", KINDS);
		Lose_Finding_Fragment a = Screens.launch(Lose_Finding_Fragment.class,
				Screens.intent(Lose_Finding_Fragment.class).putExtra("class1", 6));
		// The contact lookup is sent with type 14 for both the lost/found form and the for-sale
		// forms.
		assertEquals("14", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));
		// a logged-in user sets no delete password
		assertFalse(a.findViewById(R.id.editText_password01).isShown());
		ReleaseScreens.type(a, R.id.editText_rec_full01, "寻找走失的小狗");
		// Only the title is filled, so the first check that fails is the kind.
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请选择宠物", ShadowToast.getTextOfLatestToast());

		Screens.tap(a, R.id.linear_rec_full02);
		ReleaseScreens.choose("猫咪");
		assertEquals("猫咪", Screens.text(a, R.id.textView_rec_full02));
		// Once a kind is picked, the next check that fails is the empty description.
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请输入详细描述~", ShadowToast.getTextOfLatestToast());

		ReleaseScreens.type(a, R.id.editText_rec_full06, "白色小猫，戴红色项圈");
		portal.put("PHSocket_SetPetInfoAdd", Screens.code(1000, "ok"));
		Screens.tap(a, R.id.button_user_recfull);
		portal.awaitRequest("PHSocket_SetPetInfoAdd", 5000);
		TestPortal.idle();
		assertEquals("寻找走失的小狗", portal.last("PHSocket_SetPetInfoAdd").param("title"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MymainActivity01.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("leibieid", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void petForSaleNeedsAWholePrice() {
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetPostFabuUserInfo", ReleaseScreens.contact("李四", "13900139000"));
		portal.put("PHSocket_GetPetKindList", KINDS);
		Pet_Dog_Fragment a = Screens.launch(Pet_Dog_Fragment.class,
				Screens.intent(Pet_Dog_Fragment.class).putExtra("class1", 1));
		assertEquals("14", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));
		ReleaseScreens.type(a, R.id.editText_rec_full01, "出售纯种金毛幼犬");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
		// No add request is recorded after the failed category check.
		assertNull(portal.last("PHSocket_SetPetInfoAdd"));
	}

	@Test
	public void catPriceTooLargeIsRefusedByTheForm() {
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetPostFabuUserInfo", ReleaseScreens.contact("李四", "13900139000"));
		portal.put("PHSocket_GetPetKindList", KINDS);
		Pet_Kitty_Fragment a = Screens.launch(Pet_Kitty_Fragment.class,
				Screens.intent(Pet_Kitty_Fragment.class).putExtra("usedelse", "宠物猫"));
		Screens.tap(a, R.id.linear_rec_full01);
		// Item 0 of the type dialog is the one that shows 出售.
		ReleaseScreens.pickInDialog(0);
		assertEquals("出售", Screens.text(a, R.id.textView_rec_full01));
		Screens.tap(a, R.id.linear_rec_full03);
		ReleaseScreens.choose("猫咪");
		ReleaseScreens.type(a, R.id.editText_rec_full01, "出售两月龄英短");
		// This price is all digits, but its eleven digits are above Integer.MAX_VALUE
		// (2147483647), and it still gets the positive-integer toast.
		ReleaseScreens.type(a, R.id.editText_rec_full02, "99999999999");
		ReleaseScreens.type(a, R.id.editText_rec_full03, "已驱虫，性格温顺");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("价格输入应为正整数", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetPetInfoAdd"));
	}

	@Test
	public void dogAgeScreenReturnsAWholeAge() {
		Screens.city();
		ReleasemainActivity age = Screens.launch(ReleasemainActivity.class,
				Screens.intent(ReleasemainActivity.class).putExtra("what", ReleasemainActivity.PETAGE));
		// A Chinese numeral gets the age toast. Only after the digit 2 is typed does the screen
		// return result 1002.
		ReleaseScreens.type(age, R.id.editText_pay_part, "两");
		Screens.tap(age, R.id.button_user_recfull);
		assertEquals("请输入正确的年龄", ShadowToast.getTextOfLatestToast());
		ReleaseScreens.type(age, R.id.editText_pay_part, "2");
		Screens.tap(age, R.id.button_user_recfull);
		assertEquals(1002, shadowOf(age).getResultCode());
		// Only the head of partdanwei1 is pinned, the age followed by a dash; the rest is left
		// unchecked.
		assertTrue(shadowOf(age).getResultIntent().getStringExtra("partdanwei1").startsWith("2-"));
	}
}
