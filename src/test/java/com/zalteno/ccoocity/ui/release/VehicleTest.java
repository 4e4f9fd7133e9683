/*
 * Drives the vehicle release forms and the carpool form; the vehicle forms post
 * PHSocket_SetTrafficInfoAdd for the kind given by the releaseKID extra. open pins the emulated
 * clock, sets up city, login and contact, then launches. Choices come either from dialogs, picked
 * by index with pickInDialog, or from popups, picked by label with choose. The carpool test runs
 * the timer screen on its own and hands that screen's result back to the form.
 */
package com.zalteno.ccoocity.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.vehicle.MymainActivity;

/** Vehicle forms and the carpool form. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private <T extends android.app.Activity> T open(Class<T> cls, int kind) {
		// the year lists run from this year down to 2003: give the emulated clock a real date
		android.os.SystemClock.setCurrentTimeMillis(new java.util.GregorianCalendar(2026, 11, 15).getTimeInMillis());
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetPostFabuUserInfo", ReleaseScreens.contact("孙八", "13200132000"));
		return Screens.launch(cls, Screens.intent(cls).putExtra("releaseKID", kind));
	}

	@Test
	public void wantedMotorcycleAndElectrocarArePosted() {
		Cardeal_MotorcycleFragment a = open(Cardeal_MotorcycleFragment.class, 2);
		// The vehicle forms ask for contact info with type 9, where the used-goods forms use 8.
		assertEquals("9", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());

		Screens.tap(a, R.id.linear_rec_full01);
		// Dialog index 1 reads 求购 and is posted as gongxu 1, so here the posted value matches the
		// picked index.
		ReleaseScreens.pickInDialog(1);
		assertEquals("求购", Screens.text(a, R.id.textView_rec_full01));
		Screens.tap(a, R.id.linear_rec_full03);
		ReleaseScreens.choose("踏板车");
		ReleaseScreens.type(a, R.id.editText_rec_full01, "三千");
		Screens.tap(a, R.id.button_user_recfull);
		// This price rule allows decimals, unlike the positive-integer rule of the used-goods
		// form; a price in Chinese numerals fails both.
		assertEquals("价格应为整数或小数", ShadowToast.getTextOfLatestToast());

		ReleaseScreens.type(a, R.id.editText_rec_full01, "3000");
		ReleaseScreens.type(a, R.id.editText_rec_full05, "求购一辆二手踏板车");
		ReleaseScreens.type(a, R.id.editText_rec_full06, "车况好，手续齐全");
		portal.put("PHSocket_SetTrafficInfoAdd", Screens.code(1000, "ok"));
		Screens.tap(a, R.id.button_user_recfull);
		portal.awaitRequest("PHSocket_SetTrafficInfoAdd", 5000);
		TestPortal.idle();
		assertEquals("1", portal.last("PHSocket_SetTrafficInfoAdd").param("gongxu"));
		assertEquals("求购一辆二手踏板车", portal.last("PHSocket_SetTrafficInfoAdd").param("title"));
		Intent next = shadowOf(a).getNextStartedActivity();
		// Success opens MymainActivity with what 200 and finishes the form.
		assertEquals(MymainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(200, next.getIntExtra("what", 0));
		assertTrue(a.isFinishing());

		// 电动车: the 补充说明 typed in is sent
		Cardeal_ElectrocarFragment e = open(Cardeal_ElectrocarFragment.class, 3);
		Screens.tap(e, R.id.linear_rec_full01);
		ReleaseScreens.pickInDialog(1);
		Screens.tap(e, R.id.linear_rec_full03);
		ReleaseScreens.choose("电动摩托车");
		Screens.tap(e, R.id.linear_rec_full04);
		ReleaseScreens.choose("爱玛");
		ReleaseScreens.type(e, R.id.editText_rec_full01, "1500");
		ReleaseScreens.type(e, R.id.editText_rec_full03, "求购一辆电动摩托车");
		ReleaseScreens.type(e, R.id.editText_rec_full04, "续航五十公里以上");
		Screens.tap(e, R.id.button_user_recfull);
		// The wait keys on class 3, this form's releaseKID. The motorcycle post, still the earlier
		// recorded request, carries a different kind and cannot satisfy it.
		TestPortal.idleUntil(() -> "3".equals(portal.last("PHSocket_SetTrafficInfoAdd").param("class")), 5000);
		assertEquals("续航五十公里以上", portal.last("PHSocket_SetTrafficInfoAdd").param("into"));
		// the type and the brand go out as picked
		assertEquals("1", portal.last("PHSocket_SetTrafficInfoAdd").param("cheXing"));
		assertEquals("2", portal.last("PHSocket_SetTrafficInfoAdd").param("brandn"));
	}

	@Test
	public void aUsedBicycleForSaleGoesOutAsUsed() {
		Cardeal_BicyclecarFragment a = open(Cardeal_BicyclecarFragment.class, 4);
		Screens.tap(a, R.id.linear_rec_full03);
		ReleaseScreens.choose("山地车");
		Screens.tap(a, R.id.linear_rec_full04);
		ReleaseScreens.choose("捷安特");
		Screens.tap(a, R.id.linear_rec_full07);
		ReleaseScreens.choose("黑色");
		Screens.tap(a, R.id.linear_rec_full08);
		ReleaseScreens.pickInDialog(1);
		// Here dialog index 1 reads 已使用 but goes out below as xinJiu 2, so this posted value is
		// not the picked index.
		assertEquals("已使用", Screens.text(a, R.id.textView_rec_full08));
		ReleaseScreens.type(a, R.id.editText_rec_full01, "300");
		ReleaseScreens.type(a, R.id.editText_rec_full03, "出售一辆山地车");
		ReleaseScreens.type(a, R.id.editText_rec_full04, "骑了一年，车况好");
		portal.put("PHSocket_SetTrafficInfoAdd", Screens.code(1000, "ok"));
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("2", portal.awaitRequest("PHSocket_SetTrafficInfoAdd", 5000).param("xinJiu"));
	}

	@Test
	public void aTruckForSaleSendsTheYearAndMonthItWasRegistered() {
		Cardeal_TruckcarFragment a = open(Cardeal_TruckcarFragment.class, 9);
		Screens.tap(a, R.id.linear_rec_full03);
		ReleaseScreens.choose("自卸车");
		Screens.tap(a, R.id.linear_rec_full04);
		ReleaseScreens.choose("解放");
		Screens.tap(a, R.id.linear_rec_full05);
		ReleaseScreens.choose("白色");
		ReleaseScreens.type(a, R.id.editText_rec_full01, "12");
		ReleaseScreens.type(a, R.id.editText_rec_full02, "8");
		Screens.tap(a, R.id.linear_rec_full08);
		// The registration row opens a DatePickerDialog. Its month is zero-based, so updateDate
		// with month 4 is posted as month 5, while the year goes out as picked.
		android.app.DatePickerDialog d = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		d.getDatePicker().updateDate(2020, 4, 1);
		Screens.tap(d.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE));
		ReleaseScreens.type(a, R.id.editText_rec_full05, "出售一辆自卸车");
		ReleaseScreens.type(a, R.id.editText_rec_full06, "车况好，手续齐全");
		portal.put("PHSocket_SetTrafficInfoAdd", Screens.code(1000, "ok"));
		Screens.tap(a, R.id.button_user_recfull);
		portal.awaitRequest("PHSocket_SetTrafficInfoAdd", 5000);
		assertEquals("2020", portal.last("PHSocket_SetTrafficInfoAdd").param("year"));
		assertEquals("5", portal.last("PHSocket_SetTrafficInfoAdd").param("month"));
	}

	@Test
	public void usedCarBrandsComeFromThePortal() {
		Cardeal_UsedcarFragment a = open(Cardeal_UsedcarFragment.class, 1);
		portal.put("PHSocket_GetCarBrandKIDList", Screens.ok("[{\"KID\":7,\"KName\":\"大众\"}]"));
		// The brand answer is put after launch, and the test checks only that tapping the brand
		// row records a brand request.
		Screens.tap(a, R.id.linear_rec_full04);
		assertNotNull(portal.last("PHSocket_GetCarBrandKIDList"));
	}

	@Test
	public void carpoolTimeComesFromTheTimerScreen() {
		Cardeal_SharingcarFragment a = open(Cardeal_SharingcarFragment.class, 8);
		Screens.tap(a, R.id.linear_rec_full03);
		// The type is whatever the popup lists first, so the test does not depend on the labels.
		// With a type set, the next failing check is the start point.
		ReleaseScreens.choose(firstCarType(a));
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());

		Screens.tap(a, R.id.linear_rec_full05);
		// The time row starts the timer screen for a result with what 130; the test launches that
		// screen itself from the same intent.
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(130, asked.intent.getIntExtra("what", 0));
		ReleasemainActivity timer = Screens.launch(ReleasemainActivity.class, asked.intent);
		Screens.tap(timer, R.id.button_user_recfull);
		// The timer screen checks that an hour is chosen before it returns anything.
		assertEquals("请选择小时", ShadowToast.getTextOfLatestToast());
		Screens.tap(timer, R.id.linear_rec_full01);
		ReleaseScreens.pickInDialog(8);
		Screens.tap(timer, R.id.linear_rec_full02);
		ReleaseScreens.pickInDialog(3);
		Screens.tap(timer, R.id.button_user_recfull);
		// Hour index 8 and minute index 3 together return 08:30 under the TimerFragment extra,
		// with result code 1003.
		assertEquals(1003, shadowOf(timer).getResultCode());
		assertEquals("08:30", shadowOf(timer).getResultIntent().getStringExtra("TimerFragment"));

		// Feeding that result back with code 1003 writes the time into the form's time row.
		shadowOf(a).receiveResult(asked.intent, 1003, shadowOf(timer).getResultIntent());
		assertEquals("08:30", Screens.text(a, R.id.textView_rec_full05));
	}

	/** The first row of the car-type popup that the form just opened. */
	private static String firstCarType(android.app.Activity a) {
		// Builds row 0 through the adapter rather than the list's children. It relies on the
		// car-type popup being the most recent popup window.
		android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		android.widget.ListView lv = (android.widget.ListView) pop.getContentView().findViewById(R.id.table_list);
		return ((android.widget.TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.listItem)).getText().toString();
	}
}
