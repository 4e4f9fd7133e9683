/*
 * Tests the full-time and part-time job forms and two ReleasemainActivity screens they call. Both
 * forms send the contact lookup, type 1 for full-time and 2 for part-time, and fill the company
 * and phone fields from the qiye object of COMPANY. The full-time form refuses a post with no
 * category and requests the job kinds when its category row is tapped. The part-time form starts
 * the time grid for a result with what 120, the grid's reply is fed back through receiveResult,
 * and the pay screen returns 1002 once the amount is numeric.
 */
package com.zalteno.ccoocity.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** Full-time and part-time job ads. */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/** The job forms' contact reply carries the company ("qiye"). */
	private static final String COMPANY = Screens.ok("{\"qiye\":{\"LinkMan\":\"王经理\",\"LinkTel\":\"13600136000\","
			+ "\"CompName\":\"测试商贸公司\",\"CompAddr\":\"人民路1号\",\"CompInfo\":\"本地商贸企业\",\"CompTrade\":0,\"CompKind\":0,\"CompSize\":0}}");

	@Test
	public void fullTimeAdPrefillsTheCompanyAndAsksForTheCategoryFirst() {
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetPostFabuUserInfo", COMPANY);
		Recruit_Fulltime a = Screens.launch(Recruit_Fulltime.class);
		assertEquals("1", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));
		assertEquals("测试商贸公司", Screens.text(a, R.id.editText_rec_full09));
		assertEquals("13600136000", Screens.text(a, R.id.editText_rec_full06));
		// The trade list has been requested by the time launch returns, before any tap.
		assertNotNull(portal.last("PHSocket_GetCompTradeList"));
		ReleaseScreens.type(a, R.id.editText_rec_full01, "招聘销售经理");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetJobInfoAdd"));

		Screens.tap(a, R.id.linear_rec_full01);
		assertNotNull(portal.last("PHSocket_GetSiteJobKindList"));
	}

	@Test
	public void partTimeSlotsComeBackFromTheTimeGrid() {
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetPostFabuUserInfo", COMPANY);
		Recruit_Parttime form = Screens.launch(Recruit_Parttime.class);
		assertEquals("2", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));

		Screens.tap(form, R.id.linear_rec_full02);
		// The grid is started for a result. The test launches the grid itself from that intent and
		// later hands the grid's result back to the form.
		ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(120, asked.intent.getIntExtra("what", 0));

		ReleasemainActivity grid = Screens.launch(ReleasemainActivity.class, asked.intent);
		// Slots 01 and 03 are tapped, and the grid encodes them as 11|13 in parttime1.
		Screens.tap(grid, R.id.imageView_parttime_01);
		Screens.tap(grid, R.id.imageView_parttime_03);
		Screens.tap(grid, R.id.button_user_recfull);
		assertEquals(1001, shadowOf(grid).getResultCode());
		Intent back = shadowOf(grid).getResultIntent();
		assertEquals("11|13", back.getStringExtra("parttime1"));
		assertTrue(grid.isFinishing());

		// The form's time field shows the parttime extra of the reply, not parttime1.
		shadowOf(form).receiveResult(asked.intent, 1001, back);
		assertEquals(back.getStringExtra("parttime"), Screens.text(form, R.id.textView_rec_full02));
	}

	@Test
	public void partTimeAdShowsTheCompanyBeforeTheTradesHaveLoaded() {
		Screens.city();
		ReleaseScreens.login();
		// CompTrade is 7 here where the other tests use 0. The company name still shows and the
		// loading layout is hidden right after launch.
		portal.put("PHSocket_GetPostFabuUserInfo", COMPANY.replace("\"CompTrade\":0", "\"CompTrade\":7"));
		Recruit_Parttime form = Screens.launch(Recruit_Parttime.class);
		assertEquals("测试商贸公司", Screens.text(form, R.id.editText_rec_full09));
		assertFalse(form.findViewById(R.id.load_layout_house).isShown());
	}

	@Test
	public void payScreenReturnsAmountAndUnit() {
		Screens.city();
		ReleasemainActivity pay = Screens.launch(ReleasemainActivity.class,
				Screens.intent(ReleasemainActivity.class).putExtra("what", ReleasemainActivity.PARTTIME));
		// 8o has the letter o in place of a zero, so it fails the number check and the result
		// stays RESULT_CANCELED; 80 then passes.
		ReleaseScreens.type(pay, R.id.editText_pay_part, "8o");
		Screens.tap(pay, R.id.button_user_recfull);
		assertEquals("薪资水平请填写数字", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
		ReleaseScreens.type(pay, R.id.editText_pay_part, "80");
		Screens.tap(pay, R.id.button_user_recfull);
		assertEquals(1002, shadowOf(pay).getResultCode());
		assertTrue(shadowOf(pay).getResultIntent().getStringExtra("partdanwei").startsWith("80"));
	}
}
