/*
 * Drives the gift-choosing screen under Robolectric against canned portal responses. open logs in,
 * stubs a one-item gift list and starts the screen for recipient 2002 with TYPE 2. chooseFirstGift
 * taps the first cell on the pager's first page and returns the dialog that tap shows. The tests
 * check the list request's parameters, that sending needs a quantity, that a sent gift leads to
 * MyPagePersonActivity with the same TYPE, and that a recreated screen asks for its lists again
 * with its recipient type.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;

import portal.PortalStub;

/** Sending a gift to a woman's page (TYPE 2), as the home page's songli opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyPageGiftChoseActivityTest {

	/**
	 * JUnit builds a new instance of the class for each test, so each test gets its own TestPortal
	 * rule.
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Expects the pager's first page to be laid out as child 0 and to hold the shop grid.
	 * getLatestDialog returns the most recent dialog, so this must run right after the tap, with
	 * no other dialog shown in between.
	 */
	private Dialog chooseFirstGift(MyPageGiftChoseActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		GridView shop = (GridView) pager.getChildAt(0).findViewById(R.id.gridview);
		Screens.tap(Screens.row(shop, 0));
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The list is stubbed before the screen opens because the screen requests it while starting.
	 * Its single entry has Id 5, which the send test later expects as cId.
	 */
	private MyPageGiftChoseActivity open() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetGiftCommodityList", Screens.ok("[{\"Id\":\"5\",\"Title\":\"玫瑰\",\"Images\":\"\","
				+ "\"SCoin\":\"10\",\"LimitType\":\"0\",\"Limit\":\"0\",\"Level\":\"1\",\"LevelName\":\"新手\"}]"));
		return MyPageMainActivityTest.open(MyPageGiftChoseActivity.class,
				new Intent().putExtra("UID", 2002).putExtra("TYPE", 2));
	}

	@Test
	public void sendsTheChosenGiftAndShowsTheGifts() {
		portal.put("PHSocket_APP_SendGiftToUser", Screens.ok("null"));
		MyPageGiftChoseActivity activity = open();
		// toUserType follows the TYPE extra: 2 here, and 1 in the recreation test.
		assertEquals("1000", portal.last("PHSocket_GetGiftCommodityList").param("pageSize"));
		assertEquals("2", portal.last("PHSocket_GetGiftCommodityList").param("toUserType"));

		Dialog dialog = chooseFirstGift(activity);
		((EditText) dialog.findViewById(R.id.count_text2)).setText("2");
		// The quantity typed into count_text2 is sent as sum, and the chosen gift's Id is sent as
		// cId.
		Screens.tap(dialog.findViewById(R.id.submit));
		TestPortal.idle();

		PortalStub.Request sent = portal.last("PHSocket_APP_SendGiftToUser");
		assertEquals("5", sent.param("cId"));
		assertEquals("2", sent.param("sum"));
		assertEquals("2002", sent.param("toUserId"));
		// getNextStartedActivity takes the next recorded start, here the screen opened after the
		// gift is sent.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyPagePersonActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("TYPE", 0));
	}

	@Test
	public void needsAQuantity() {
		MyPageGiftChoseActivity activity = open();

		// No quantity is typed before submit, so the screen shows only a toast, and portal.last
		// finds no send request and returns null.
		Dialog dialog = chooseFirstGift(activity);
		// the quantity box starts empty; typing keeps it within 1..100
		Screens.tap(dialog.findViewById(R.id.submit));

		assertEquals("还没有选择数量~", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_APP_SendGiftToUser"));
	}

	@Test
	public void giftPagesKeepTheRecipientWhenTheScreenIsRecreated() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		// Built directly rather than through open, and without a stubbed list, because only the
		// requests matter here. setup runs the lifecycle through resume.
		ActivityController<MyPageGiftChoseActivity> screen = Robolectric.buildActivity(MyPageGiftChoseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyPageGiftChoseActivity.class).putExtra("UID", 2002)
						.putExtra("TYPE", 1)).setup();
		TestPortal.idle();
		int before = portal.requests("PHSocket_GetGiftCommodityList").size();

		// recreate tears the activity down and rebuilds it from the same intent. A further list
		// request carrying toUserType 1 shows that TYPE survived, and the user gift list request
		// must carry the same value.
		screen.recreate();
		TestPortal.idle();
		assertEquals(before + 1, portal.requests("PHSocket_GetGiftCommodityList").size());
		assertEquals("1", portal.last("PHSocket_GetGiftCommodityList").param("toUserType"));
		assertEquals("1", portal.last("PHSocket_GetUserGiftCommodityList").param("toUserType"));
	}
}
