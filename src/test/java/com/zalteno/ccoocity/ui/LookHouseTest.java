/*
 * Tests the look-house group screen LookdumplingActivity and its signup form LookapplyActivity,
 * both opened with LOOKKANID 7. The group screen loads a description and the group info with its
 * property list from stubbed replies. signup fills the three form fields, taps submit and returns
 * the activity. Each test then waits for a finish, reads a toast, or checks that nothing was sent.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** A look-house group (LookdumplingActivity) and its signup form (LookapplyActivity). */
@RunWith(RobolectricTestRunner.class)
public class LookHouseTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void groupShowsItsPropertiesAndOpensOne() {
		// The description reply is a JSON string that holds HTML, hence the escaped quotes inside
		// Screens.ok.
		portal.put("PHSocket_GetLookHouseInfoAbout", Screens.ok("\"<p>集合看房</p>\""));
		portal.put("PHSocket_GetLookHouseInfo", Screens.ok("{\"KftDate\":\"2026-12-20\",\"KftInfo\":\"周末看房\","
				+ "\"KftQi\":\"8\",\"KftTitle\":\"冬季看房团\",\"List\":[{\"ID\":31,\"Title\":\"阳光花园\","
				+ "\"Addr\":\"东大街\",\"Price\":6800,\"Img\":\"\"}]}"));
		Intent intent = Screens.intent(LookdumplingActivity.class).putExtra(LookdumplingActivity.LOOKKANID, 7);
		LookdumplingActivity activity = Screens.start(LookdumplingActivity.class, intent);
		Screens.waitFor(activity, "阳光花园");

		assertEquals("7", portal.last("PHSocket_GetLookHouseInfo").param("kftID"));
		// KftQi 8 is shown as 第 8 期.
		assertTrue(Screens.texts(activity).contains("第 8 期"));
		activity.findViewById(R.id.listView_kan_look);
		android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.listView_kan_look);
		// The row's aaaaaaaaaaa_look view is the tap target. It opens HouseInfoActivit with
		// property ID 31 as XLPID.
		Screens.tap(Screens.row(list, 0).findViewById(R.id.aaaaaaaaaaa_look));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseInfoActivit.class.getName(), next.getComponent().getClassName());
		assertEquals(31, next.getIntExtra(HouseInfoActivity.XLPID, 0));
	}

	@Test
	public void aGroupWithoutADescriptionStillListsItsProperties() {
		// An empty description string must not stop the property list from showing.
		portal.put("PHSocket_GetLookHouseInfoAbout", Screens.ok("\"\""));
		portal.put("PHSocket_GetLookHouseInfo", Screens.ok("{\"KftDate\":\"2026-12-20\",\"KftInfo\":\"周末看房\","
				+ "\"KftQi\":\"8\",\"KftTitle\":\"冬季看房团\",\"List\":[{\"ID\":31,\"Title\":\"阳光花园\","
				+ "\"Addr\":\"东大街\",\"Price\":6800,\"Img\":\"\"}]}"));
		LookdumplingActivity activity = Screens.start(LookdumplingActivity.class,
				Screens.intent(LookdumplingActivity.class).putExtra(LookdumplingActivity.LOOKKANID, 7));
		Screens.waitFor(activity, "阳光花园");
	}

	/**
	 * Starts a new activity on every call, so one test can try several inputs in turn. The
	 * arguments fill the name, phone and head-count fields.
	 */
	private LookapplyActivity signup(String name, String tel, String num) {
		Intent intent = Screens.intent(LookapplyActivity.class).putExtra(LookdumplingActivity.LOOKKANID, 7);
		LookapplyActivity activity = Screens.start(LookapplyActivity.class, intent);
		((EditText) activity.findViewById(R.id.editText_user_kapply_name)).setText(name);
		((EditText) activity.findViewById(R.id.editText_user_kapply_all)).setText(tel);
		((EditText) activity.findViewById(R.id.editText_user_kapply_num)).setText(num);
		Screens.tap(activity.findViewById(R.id.button_user_kapply));
		return activity;
	}

	@Test
	public void signupSendsTheFormAndFinishes() {
		// A success reply whose data is null is enough for the signup to succeed.
		portal.put("PHSocket_SetLookHouseAdd", Screens.ok("null"));
		LookapplyActivity activity = signup("王五", "13912345678", "2");
		TestPortal.idleUntil(activity::isFinishing, 10000);

		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("王五", portal.last("PHSocket_SetLookHouseAdd").param("trueName"));
		assertEquals("13912345678", portal.last("PHSocket_SetLookHouseAdd").param("tel"));
		assertEquals("7", portal.last("PHSocket_SetLookHouseAdd").param("kftID"));
		// No sex is chosen in signup, and the request carries 0.
		assertEquals("0", portal.last("PHSocket_SetLookHouseAdd").param("sex"));
	}

	@Test
	public void signupChecksTheFieldsFirst() {
		// The fields are checked in order name, phone, count. An empty name, the five-digit phone
		// 12345 and a count of 0 each stop submit with their own toast, and no request goes out
		// for any of them.
		signup("", "13912345678", "2");
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		signup("王五", "12345", "2");
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		signup("王五", "13912345678", "0");
		assertEquals("参团人数不能为空或0", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetLookHouseAdd"));
	}

	@Test
	public void refusedSignupSaysSo() {
		portal.put("PHSocket_SetLookHouseAdd", Screens.code(1001, "失败"));
		LookapplyActivity activity = signup("王五", "13912345678", "2");
		Screens.waitToast("报名失败");
		// A refused signup toasts 报名失败 and the form stays open.
		assertEquals(false, activity.isFinishing());
	}
}
