/*
 * Opens the new-property screen with a stubbed detail reply and checks what its views show and
 * start. open() stubs the detail request, passes XLPID 31 and a title, and waits for the sell
 * address to appear as the sign that the reply has been bound. Each tap is checked through the
 * next Intent recorded on the activity's shadow. The drag helper sends synthetic touches and
 * advances the main looper between moves, so the list's pull-past-end loading can run. The collect
 * test goes through the more popup and reads the result back from CollectBrowseDao.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;

import portal.PortalStub;

/** A new property (HouseInfoActivit, as LifeFragment opens it): details, its news, its board, collect. */
@RunWith(RobolectricTestRunner.class)
public class HouseInfoActivitTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private HouseInfoActivit open() {
		// BoardID 77 and LookHouseID 9 are the extras the board and look-house taps must carry;
		// MapbarID is empty, which the map tap reports with a toast.
		portal.put("PHSocket_GetNewHouseInfo", Screens.ok("{\"Title\":\"阳光花园\",\"Price\":6800,\"Tel\":\"4000000000\","
				+ "\"OpenTime\":\"2027-01-01\",\"BoardID\":77,\"Slideshow\":[\"http://img.example/1.jpg\"],"
				+ "\"PorjectAddress\":\"东大街\",\"SellAddress\":\"东大街1号\",\"MapbarID\":\"\",\"LookHouseID\":9,\"LookHouseTime\":\"2027-02-01\"}"));
		Intent intent = Screens.intent(HouseInfoActivit.class).putExtra(HouseInfoActivity.FLATS_TITLE, "阳光花园")
				.putExtra(HouseInfoActivity.XLPID, 31);
		HouseInfoActivit activity = Screens.start(HouseInfoActivit.class, intent);
		Screens.waitFor(activity, "东大街1号");
		return activity;
	}

	@Test
	public void detailsOpenTheNewsTheBoardThePhoneAndTheLookHouseGroup() {
		HouseInfoActivit activity = open();
		// The detail request sends the XLPID extra as the xlpID param, as a string.
		assertEquals("31", portal.last("PHSocket_GetNewHouseInfo").param("xlpID"));
		Screens.tap(activity.findViewById(R.id.textView_lp_dynamic));
		Intent news = shadowOf(activity).getNextStartedActivity();
		assertEquals(DynamicActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(31, news.getIntExtra(HouseInfoActivity.XLPID, 0));
		Screens.tap(activity.findViewById(R.id.textView_lp_bbslun));
		Intent board = shadowOf(activity).getNextStartedActivity();
		assertEquals(BbsBankuaiInformationActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(77, board.getIntExtra("ID", 0));

		Screens.tap(activity.findViewById(R.id.textView_xlpidd_map));
		assertEquals("未设置坐标", ShadowToast.getTextOfLatestToast());
		Screens.tap(activity.findViewById(R.id.textView_xlp_telda));
		// The phone tap first asks for confirmation; only the positive button leads to a dial
		// Intent built from the reply's Tel.
		Screens.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		Screens.tap(activity.findViewById(R.id.liner_flats_kft));
		Intent group = shadowOf(activity).getNextStartedActivity();
		assertEquals(LookdumplingActivity.class.getName(), group.getComponent().getClassName());
		assertEquals(9, group.getIntExtra(LookdumplingActivity.LOOKKANID, 0));

		// the page scrolls down to the photo groups' second row, 规划房 and 样板房
		ListView photos = (ListView) activity.findViewById(R.id.imageView_flats_xlp_xc);
		// The second image of row 1 opens the album named 样板房, passed as the title extra.
		Screens.tap(Screens.row(photos, 1).findViewById(R.id.imageView_xlp_xc02));
		Intent album = shadowOf(activity).getNextStartedActivity();
		assertEquals(BbsPhotoShowActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("样板房", album.getStringExtra("title"));
	}

	@Test
	public void aPropertyWithoutPhotosStillOpens() {
		// The reply leaves out Price, OpenTime, BoardID and the other keys and has an empty
		// Slideshow; the test only requires that binding still reaches the sell address.
		portal.put("PHSocket_GetNewHouseInfo", Screens.ok("{\"Title\":\"阳光花园\",\"Tel\":\"4000000000\",\"Slideshow\":[],"
				+ "\"SellAddress\":\"东大街1号\"}"));
		HouseInfoActivit activity = Screens.start(HouseInfoActivit.class,
				Screens.intent(HouseInfoActivit.class).putExtra(HouseInfoActivity.XLPID, 31));
		Screens.waitFor(activity, "东大街1号");
	}

	@Test
	public void draggingPastTheEndShowsTheIntro() {
		portal.put("PHSocket_GetNewHouseAbout", Screens.ok("\"<p>小区绿化率百分之四十</p>\""));
		HouseInfoActivit activity = open();
		ListView list = (ListView) activity.findViewById(R.id.listView_house_xlp);
		// Asks the adapter for position 2 with no convert view and keeps that view to watch its
		// top during the last drag.
		View intro = list.getAdapter().getView(2, null, list);
		// The height of textView_heice is the upper bound: the last drag stops once the intro's
		// top lies between 0 and that height.
		int heice = activity.findViewById(R.id.textView_heice).getHeight();
		// Up to five drags, each stopping as soon as the list can no longer scroll down, bring it
		// to its end; the bound of five keeps the loop finite if the end is never reached.
		for (int i = 0; i < 5 && list.canScrollVertically(1); i++) {
			drag(list, () -> !list.canScrollVertically(1));
		}
		// past the end the intro's loader shows; the user lets go once the intro reaches the top
		drag(list, () -> intro.getTop() > 0 && intro.getTop() < heice);
		PortalStub.Request about = portal.last("PHSocket_GetNewHouseAbout");
		assertNotNull("the intro was not asked for", about);
		// siteID "1" and xlpID "31" are what the intro request must send for this property.
		assertEquals("1", about.param("siteID"));
		assertEquals("31", about.param("xlpID"));
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.webView_zhanwei_pei))
				.getLastLoadDataWithBaseURL().data.contains("小区绿化率百分之四十"));
	}

	/** Drags the list up from its bottom edge, 20 px every 16 ms, until done holds or the finger reaches its top. */
	private static void drag(ListView list, BooleanSupplier done) {
		long down = SystemClock.uptimeMillis();
		// x is the middle of the list and y starts one pixel inside its bottom edge; on an 800 px
		// list y starts at 799 and, moving 20 px a step, at most 39 moves fit before y drops to
		// 19.
		float x = list.getWidth() / 2f, y = list.getHeight() - 1;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		while (y >= 20 && !done.getAsBoolean()) {
			// Advancing the main looper 16 ms before each move gives each event a later time, so
			// the list sees the drag happen over time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			y -= 20;
			list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// After the finger lifts, one second of looper time and then the portal are idled so that
		// any loading started by the release finishes before the caller's assertions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestPortal.idle();
	}

	@Test
	public void moreMenuCollectsAndUncollects() {
		HouseInfoActivit activity = open();
		Screens.tap(activity.findViewById(R.id.btn_map));
		Screens.tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bbsinformation_more_guanzhu));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The collected state is read back from the database by the property id as the string
		// "31".
		assertTrue(new CollectBrowseDao(activity).newPropertyCollBool("31"));
		// The same menu item is tapped again, and this time it removes the property from the
		// collection.
		Screens.tap(activity.findViewById(R.id.btn_map));
		Screens.tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bbsinformation_more_guanzhu));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
	}
}
