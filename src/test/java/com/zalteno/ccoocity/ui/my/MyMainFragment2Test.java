/*
 * Hosts MyMainFragment2 in a plain FragmentActivity and checks its requests and views against
 * TestPortal replies. The host helper commits the fragment, runs pending transactions so its view
 * exists at once, and idles so the first requests are answered before a test looks. Tests cover
 * the banner and home-feed requests and the retry view on a refused page. They also cover sign-in:
 * sent with the user id, refused with the server's text, marking the saved UserInfo as signed,
 * refused locally when already signed, and sending a logged-out user to UsernameLogin.
 */
package com.zalteno.ccoocity.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.util.PublicUtils;

import portal.PortalStub;

/** The "Me" tab (MyMainFragment2 with its three pages), hosted as a main screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class MyMainFragment2Test {

	@Rule
	public TestPortal portal = new TestPortal();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Home-feed reply with one day holding one item; its Data row supplies the title, description
	 * and variable1 that the list row shows joined by "|".
	 */
	static final String HOME = "{\"HomeInfoList\":[{\"Tag\":\"60001\",\"CreateTime\":\"2026-12-15\","
			+ "\"WeekTime\":\"星期二\",\"Day\":\"15\",\"NTime\":\"12月\",\"Info\":[{\"GTitle\":\"新年灯会开幕\","
			+ "\"GDescription\":\"市中心广场\",\"GImage\":\"\",\"FirstType\":\"1\",\"SecondType\":\"0\","
			+ "\"TheirID\":\"88\",\"GUrl\":\"\",\"Price\":\"\",\"Type\":\"1\",\"TeDian\":\"\",\"TotlePrice\":\"\","
			+ "\"Data\":[{\"Title\":\"新年灯会开幕\",\"Description\":\"市中心广场\",\"Image\":\"\",\"time\":\"\","
			+ "\"variable1\":\"120\",\"variable2\":\"\",\"variable3\":\"\",\"variable4\":\"\",\"variable5\":\"\",\"variable6\":\"\",\"variable7\":\"\",\"variable8\":\"\",\"variable9\":\"\",\"variable10\":\"\",\"variable11\":\"\",\"variable12\":\"\",\"variable13\":\"\",\"variable14\":\"\"}]}]}]}";

	private FragmentActivity host(MyMainFragment2 fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// android.R.id.content is the activity's root content frame, so the fragment fills the
		// screen as a main screen would place it.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Without this the commit stays queued, and getView() would still be null when the test
		// reads it.
		activity.getSupportFragmentManager().executePendingTransactions();
		TestPortal.idle();
		return activity;
	}

	@Test
	public void showsBannerRequestAndHomeFeed() {
		MyScreens.login(app);
		portal.put("PHSocket_GetHomeInfo", Screens.ok(HOME));
		MyMainFragment2 fragment = new MyMainFragment2();

		host(fragment);

		// The message lists every recorded request, so a failure shows what was sent instead of
		// the banner call.
		assertTrue(portal.requests().toString(), portal.last("PHSocket_GetDivInfo") != null);
		PortalStub.Request home = portal.last("PHSocket_GetHomeInfo");
		// The first load asks for page 1 with 10 items.
		assertEquals("1", home.param("page"));
		assertEquals("10", home.param("pageSize"));
		ListView list = (ListView) fragment.getView().findViewById(R.id.lv);
		// MyScreens.rows builds each adapter row and joins its visible texts, so the check reads
		// what the row shows.
		String rows = MyScreens.rows(list.getAdapter(), list);
		assertTrue(rows, rows.contains("新年灯会开幕|市中心广场|120"));
		Screens.row(list, 1);
		android.widget.TextView level = (android.widget.TextView) fragment.getView().findViewById(R.id.dengji_textview);
		assertEquals(android.graphics.Color.WHITE, level.getCurrentTextColor()); // on the level badge
	}

	@Test
	public void aRefusedHottestPageShowsTheRetryInsteadOfLoading() {
		MyScreens.login(app);
		portal.put("PHSocket_GetHomeHottestInfo", Screens.code(1002, "失败"));
		MyMainFragment2 fragment = new MyMainFragment2();
		host(fragment);

		Screens.tap(fragment.getView().findViewById(R.id.viewpager_lay2));
		View page = null;
		// Scans the child fragments for the page fragment; the last MyMainItemFragment2 found
		// wins, and the next lines throw a NullPointerException if none was added.
		for (android.support.v4.app.Fragment f : fragment.getChildFragmentManager().getFragments()) {
			if (f instanceof MyMainItemFragment2) {
				page = f.getView();
			}
		}
		// With the refusal, the loading layout is hidden and the failure layout with its retry is
		// shown.
		assertFalse(page.findViewById(R.id.layout_load).isShown());
		assertTrue(page.findViewById(R.id.layout_fail).isShown());
	}

	@Test
	public void signInSendsAndShowsRefusal() {
		PublicUtils utils = MyScreens.login(app);
		UserInfo info = new UserInfo();
		// IsQian "0" marks the user as not yet signed, so the tap reaches the server.
		info.setIsQian("0");
		utils.saveUserInfo(info);
		portal.put("PHSocket_GetUserSign", Screens.code(1002, "不是本站用户"));
		MyMainFragment2 fragment = new MyMainFragment2();
		host(fragment);

		Screens.tap(fragment.getView().findViewById(R.id.sign_layout));
		TestPortal.idle();

		// The user id comes from MyScreens.login, which saves user 1001.
		assertEquals("1001", portal.last("PHSocket_GetUserSign").param("userID"));
		// The screen shows the server's message with its own suffix added.
		assertEquals("不是本站用户，不能签到", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInMarksTodayAsSigned() {
		PublicUtils utils = MyScreens.login(app);
		// A fresh UserInfo is saved, so the sign state starts from its defaults.
		utils.saveUserInfo(new UserInfo());
		portal.put("PHSocket_GetUserSign", Screens.ok("{\"SignInfo\":{\"Coin\":5,\"Integral\":2,\"Continuous\":3,"
				+ "\"LXCoin\":10,\"LXIntegral\":1,\"UserSignday\":4}}"));
		MyMainFragment2 fragment = new MyMainFragment2();
		host(fragment);

		View topSign = fragment.getView().findViewById(R.id.top_sign_layout);
		// Waits until the top sign layout is shown, bounded by 2000, so the tap lands on a visible
		// view.
		TestPortal.idleUntil(topSign::isShown, 2000);
		Screens.tap(topSign);
		TestPortal.idle();

		// A successful sign-in rewrites the saved UserInfo with IsQian "1".
		assertEquals("1", utils.getUserInfo().getIsQian());
	}

	@Test
	public void signInTwiceOrLoggedOut() {
		PublicUtils utils = MyScreens.login(app);
		UserInfo info = new UserInfo();
		info.setIsQian("1");
		// IsQian "1" makes the first tap refuse locally; no PHSocket_GetUserSign reply is set up
		// for it.
		utils.saveUserInfo(info);
		MyMainFragment2 fragment = new MyMainFragment2();
		FragmentActivity activity = host(fragment);
		Screens.tap(fragment.getView().findViewById(R.id.sign_layout));
		assertEquals("你今天已签过了~", ShadowToast.getTextOfLatestToast());

		// Clearing the user name logs the user out, so the next tap starts the login screen
		// instead.
		utils.clearUserName();
		Screens.tap(fragment.getView().findViewById(R.id.sign_layout));
		assertEquals(UsernameLogin.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
