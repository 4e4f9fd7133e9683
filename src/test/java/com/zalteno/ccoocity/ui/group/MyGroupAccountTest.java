/*
 * Robolectric tests for four account pages of SubPageActivity, for a user saved in @Before: the
 * review page (2101) for order 777 of deal 5, password change (35), collected deals (31) and
 * browse history (32). The review and password tests fill fields and tap R.id.tv_submit. They
 * check toasts for bad input and the request sent for good input. The last test goes through
 * GroupDetailActivity with GroupDetailActivityTest's INFO and intent(), collects the deal from its
 * popup, then reads pages 31 and 32.
 */
package com.zalteno.ccoocity.ui.group;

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
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** Review a consumed order (2101), change the password (35), collected deals (31) and browse history (32). */
@RunWith(RobolectricTestRunner.class)
public class MyGroupAccountTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang3", "12", "1234", "小张", "", 12);
	}

	/**
	 * Page 2101 gets the deal id, order id and title it reviews.
	 */
	static SubPageActivity comment() {
		Intent intent = new Intent().putExtra("what", 2101).putExtra("mGrouponID", 5).putExtra("mOrderID", 777)
				.putExtra("mTitle", "老街火锅双人餐").putExtra("mImageUrl", "");
		return Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
	}

	@Test
	public void reviewSendsTheFourScoresAndText() {
		portal.put("PHSocket_SetGrouponPostAdd", Screens.ok("null"));
		SubPageActivity a = comment();
		((RatingBar) a.findViewById(R.id.ratbar_comment_quality)).setRating(5);
		((RatingBar) a.findViewById(R.id.ratbar_comment_service)).setRating(4);
		((RatingBar) a.findViewById(R.id.ratbar_commment_condition)).setRating(4);
		((RatingBar) a.findViewById(R.id.ratbar_commment_price)).setRating(3);
		((EditText) a.findViewById(R.id.edit_content)).setText("味道不错，服务也好");
		// Ratings of 5, 4, 4 and 3 are set before this submit.
		Screens.tap(a, R.id.tv_submit);
		TestPortal.idleUntil(a::isFinishing, 10000);

		// The sent scores are not the bar values: a rating of 5 goes out as cPinzhi "3" and 3 as
		// cPrice "1", so the page converts star counts before sending.
		assertEquals("3", portal.last("PHSocket_SetGrouponPostAdd").param("cPinzhi"));
		assertEquals("1", portal.last("PHSocket_SetGrouponPostAdd").param("cPrice"));
		assertEquals("味道不错，服务也好", portal.last("PHSocket_SetGrouponPostAdd").param("content"));
	}

	@Test
	public void reviewNeedsAllScoresAndFiveCharacters() {
		SubPageActivity a = comment();
		((EditText) a.findViewById(R.id.edit_content)).setText("味道不错，服务也好");
		// With text but no ratings, the ratings check comes first.
		Screens.tap(a, R.id.tv_submit);
		assertEquals("请对对我们的商品作出您的评价", ShadowToast.getTextOfLatestToast());
		((RatingBar) a.findViewById(R.id.ratbar_comment_quality)).setRating(5);
		((RatingBar) a.findViewById(R.id.ratbar_comment_service)).setRating(4);
		((RatingBar) a.findViewById(R.id.ratbar_commment_condition)).setRating(4);
		((RatingBar) a.findViewById(R.id.ratbar_commment_price)).setRating(3);
		((EditText) a.findViewById(R.id.edit_content)).setText("不错");
		Screens.tap(a, R.id.tv_submit);
		// Two characters fall under the 5 to 200 range the toast names.
		assertEquals("请输入评论内容5-200字符之间", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		// Neither failed submit may send a review.
		assertNull(portal.last("PHSocket_SetGrouponPostAdd"));
	}

	@Test
	public void passwordChangeChecksThenSends() {
		portal.put("PHSocket_SetUserResetPassWord", Screens.ok("null"));
		// Page 35 needs no extras besides "what".
		SubPageActivity a = Robolectric.buildActivity(SubPageActivity.class, new Intent().putExtra("what", 35)).setup().get();
		((EditText) a.findViewById(R.id.ed_oldpassword)).setText("secret1");
		((EditText) a.findViewById(R.id.ed_newpassword)).setText("12345");
		Screens.tap(a, R.id.tv_submit);
		// With new password "12345" and the repeat field empty, submit stops at a toast.
		assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.ed_newpassword)).setText("secret22");
		((EditText) a.findViewById(R.id.ed_renewpassword)).setText("secret23");
		Screens.tap(a, R.id.tv_submit);
		// Differing new and repeated passwords are refused before sending.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.ed_renewpassword)).setText("secret22");
		Screens.tap(a, R.id.tv_submit);
		TestPortal.idleUntil(a::isFinishing, 10000);
		// Only the matching pair is sent, as "newPassWord".
		assertEquals("secret22", portal.last("PHSocket_SetUserResetPassWord").param("newPassWord"));
	}

	@Test
	public void collectedAndViewedDealShowInCollectionAndHistory() {
		portal.put("PHSocket_GetGrouponInfo", GroupDetailActivityTest.INFO);
		GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
				GroupDetailActivityTest.intent(5)).setup().get();
		GroupScreens.waitFor(detail, "老街火锅双人餐");
		// btn_map opens the popup menu on this page as well; before the tap its collect row reads
		// "我要收藏".
		Screens.tap(detail, R.id.btn_map);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("我要收藏", Screens.text(pop.getContentView(), R.id.collect));
		Screens.tap(pop.getContentView().findViewById(R.id.ll_popcollect));

		// The collection page is built after the collect tap, so it lists the deal, and its first
		// row opens deal 5.
		SubPageActivity collect = Robolectric.buildActivity(SubPageActivity.class, new Intent().putExtra("what", 31)).setup().get();
		TestPortal.idle();
		Screens.tapRow((ListView) collect.findViewById(R.id.listview_mycollect), 0);
		assertEquals(5, shadowOf(collect).getNextStartedActivity().getIntExtra("GrouponID", 0));

		// The history page lists the deal viewed above, with its original price shown as "168元".
		SubPageActivity a = Robolectric.buildActivity(SubPageActivity.class, new Intent().putExtra("what", 32)).setup().get();
		TestPortal.idle();
		String shown = GroupScreens.text(a);
		assertTrue(shown, shown.contains("老街火锅双人餐"));
		assertTrue(shown, shown.contains("168元"));
	}
}
