/*
 * Tests the house publishing forms, each opened through open() with a "what" extra. The same extra
 * decides the contact kind the screen requests: 140 sends type "3", 120 sends "4", 160 sends "6"
 * and 200 sends "7". Submitting checks fields in a fixed order and shows one toast per tap, so
 * tests fill one field at a time. The for-sale test also keeps a draft and resubmits the restored
 * form, checking that the features sent are the IDs behind what the form shows.
 */
package com.zalteno.ccoocity.ui.release;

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

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;

/** House forms: for sale, wanted to buy, shop transfer. */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {

	/**
	 * Serves contact, zone, feature and post replies by method name and records the requests for
	 * param checks.
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Sets the city and a login, and empties the static MenuFragment.datapic so photos picked in
	 * an earlier test do not carry over. It then launches the form with the given "what" extra.
	 */
	private <T extends android.app.Activity> T open(Class<T> cls, int what) {
		Screens.city();
		ReleaseScreens.login();
		MenuFragment.datapic.clear();
		portal.put("PHSocket_GetPostFabuUserInfo", ReleaseScreens.contact("赵六", "13500135000"));
		return Screens.launch(cls, Screens.intent(cls).putExtra("what", what));
	}

	@Test
	public void houseForSaleTakesTheAreaFromThePortal() {
		Home_Fell_Fragment a = open(Home_Fell_Fragment.class, 140);
		assertEquals("3", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));
		// Validation order on this form: category, then address, then detailed address; the third
		// toast shows no post request was made.
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());

		Screens.tap(a, R.id.linear_rec_full01);
		ReleaseScreens.choose("二手房");
		ReleaseScreens.type(a, R.id.editText_rec_full01, "学区房两室一厅出售");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

		// The zone reply includes a "全部" entry with ID 0. Choosing "东城区" (ID 3) shows that name in
		// the address field.
		portal.put("PHSocket_GetNewHouseZoneList", Screens.ok("[{\"ID\":0,\"ZoneName\":\"全部\"},{\"ID\":3,\"ZoneName\":\"东城区\"}]"));
		Screens.tap(a, R.id.linear_rec_full09);
		ReleaseScreens.choose("东城区");
		assertEquals("东城区", Screens.text(a, R.id.textView_rec_full09));
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请输入房屋的详细地址~", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetHomeChuShouInfoAdd"));
	}

	@Test
	public void aRestoredDraftSendsTheFeaturesItShows() {
		Home_Fell_Fragment a = open(Home_Fell_Fragment.class, 140);
		Screens.tap(a, R.id.linear_rec_full01);
		ReleaseScreens.choose("二手房");
		ReleaseScreens.type(a, R.id.editText_rec_full01, "学区房两室一厅出售");
		portal.put("PHSocket_GetNewHouseZoneList", Screens.ok("[{\"ID\":0,\"ZoneName\":\"全部\"},{\"ID\":3,\"ZoneName\":\"东城区\"}]"));
		Screens.tap(a, R.id.linear_rec_full09);
		ReleaseScreens.choose("东城区");
		ReleaseScreens.type(a, R.id.editText_rec_full07, "东大街8号");
		ReleaseScreens.type(a, R.id.editText_rec_full08, "南北通透，采光好");
		portal.put("PHSocket_GetSheBei", Screens.ok("[{\"ID\":5,\"SName\":\"南北通透\"},{\"ID\":8,\"SName\":\"满五唯一\"}]"));
		Screens.tap(a, R.id.linear_rec_full10);
		android.app.AlertDialog features = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// Row 1 is "满五唯一" with ID 8. Its checkbox is ticked and confirmed, so the field shows that
		// name.
		Screens.tap(Screens.row((android.widget.ListView) features.findViewById(R.id.listView1), 1).findViewById(R.id.checkBox1));
		Screens.tap(features.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
		assertEquals("满五唯一", Screens.text(a, R.id.textView_rec_full10));
		// kept as a draft, and sent from the restored form as it shows
		a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// Confirming the back dialog saves the draft. The relaunch below reuses the earlier
		// contact reply and does not clear datapic.
		Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.submit_textview));
		Home_Fell_Fragment again = Screens.launch(Home_Fell_Fragment.class, Screens.intent(Home_Fell_Fragment.class).putExtra("what", 140));
		assertEquals("满五唯一", Screens.text(again, R.id.textView_rec_full10));
		portal.put("PHSocket_SetHomeChuShouInfoAdd", Screens.code(1000, "ok"));
		Screens.tap(again, R.id.button_user_recfull);
		// The restored form sends the feature's ID "8", not its shown name. awaitRequest waits up
		// to 5000 ms for the post.
		assertEquals("8", portal.awaitRequest("PHSocket_SetHomeChuShouInfoAdd", 5000).param("equipment"));
	}

	@Test
	public void houseForRentAsksForItsOwnContactKind() {
		open(Home_Rentout_Fragment.class, 120);
		assertEquals("4", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));
	}

	@Test
	public void wantedToRentAsksForContactKindSix() {
		open(Home_Magdebrug_Fragment.class, 160);
		assertEquals("6", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));
	}

	@Test
	public void wantedToBuyIsPostedAndOpensThatList() {
		Home_asktobuy_Fragment a = open(Home_asktobuy_Fragment.class, 180);
		Screens.tap(a, R.id.linear_rec_full01);
		ReleaseScreens.choose("二手房");
		ReleaseScreens.type(a, R.id.editText_rec_full01, "求购市中心两室住房");
		ReleaseScreens.type(a, R.id.editText_rec_full02, "市中心附近");
		// "八十" is not an integer, so the area is rejected with the whole-number toast.
		ReleaseScreens.type(a, R.id.editText_rec_full03, "八十");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("面积应为正整数", ShadowToast.getTextOfLatestToast());
		ReleaseScreens.type(a, R.id.editText_rec_full03, "80");
		ReleaseScreens.type(a, R.id.editText_rec_full04, "预算一百万以内，最好带车位");
		portal.put("PHSocket_SetHomeQiuGouInfoAdd", Screens.code(1000, "发布成功"));
		Screens.tap(a, R.id.button_user_recfull);
		// Waits for the post to be sent, then idles so the reply's toast and navigation have run
		// before the asserts.
		portal.awaitRequest("PHSocket_SetHomeQiuGouInfoAdd", 5000);
		TestPortal.idle();
		assertEquals("求购市中心两室住房", portal.last("PHSocket_SetHomeQiuGouInfoAdd").param("title"));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HousemainActivity.class.getName(), next.getComponent().getClassName());
		// Success opens the house list with the same "what" of 180 and finishes the form.
		assertEquals(180, next.getIntExtra("what", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void shopTransferFeesMustBeWholeNumbers() {
		Home_transfer_Fragment a = open(Home_transfer_Fragment.class, 200);
		assertEquals("7", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));
		ReleaseScreens.type(a, R.id.editText_rec_full01, "临街商铺转让");
		// A fee of "1.5" fails the whole-number check. Then "20000" passes, and validation moves
		// on to the area, which must be 1 to 3000, and then the decoration level.
		ReleaseScreens.type(a, R.id.editText_rec_full02, "1.5");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("转让费应为正整数", ShadowToast.getTextOfLatestToast());
		ReleaseScreens.type(a, R.id.editText_rec_full02, "20000");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("面积为1-3000的数字", ShadowToast.getTextOfLatestToast());
		ReleaseScreens.type(a, R.id.editText_rec_full04, "120");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请选择装修程度", ShadowToast.getTextOfLatestToast());
	}
}
