/*
 * Drives the web-page screens under Robolectric against a stubbed portal. openForum sets up a
 * city, syncs the site cookies and starts AppWebActivity on the forum module, and two tests use it
 * to check the module check request, the loaded address, the cookie and the edit button, or the
 * closed-module toast. The login cookie test signs a user in and compares the cookie's md5 part
 * with a digest it computes itself. The bank payment test starts AppWebActivity3 and feeds its web
 * client a success address and then an error address.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.group.SubPageActivity;
import com.zalteno.ccoocity.unity.LifeInfo;
import com.zalteno.ccoocity.util.PublicUtils;

/** City modules as web pages (AppWebActivity, as MenuFragment opens it) and the bank payment page (AppWebActivity3). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Cookies are synced for the saved city before the activity starts, so the page finds them
	 * when it loads; the LifeInfo item carries the module key "bbs" and the path "/bbs/".
	 */
	private AppWebActivity openForum() {
		Screens.city();
		PublicUtils utils = new PublicUtils(RuntimeEnvironment.getApplication());
		AppWebActivity.synCookies(RuntimeEnvironment.getApplication(), Tools.getUrlApp(utils.getCityId()), utils.getCityId());
		Intent intent = Screens.intent(AppWebActivity.class).putExtra("cityId", 1).putExtra("share", "share")
				.putExtra("appItem", new LifeInfo("论坛", "", "", "bbs", "/bbs/", ""));
		return Screens.start(AppWebActivity.class, intent);
	}

	@Test
	public void openModuleLoadsItsPageAndItsEditButtonPosts() {
		// A "null" server body with code 1000 lets the module check pass, so the page goes on to
		// load.
		portal.put("PHSocket_GetCheckSiteModule", Screens.ok("null"));
		AppWebActivity activity = openForum();
		// Loading waits for the module check to come back, so the test idles for up to 10000 ms
		// until the web view has an address.
		TestPortal.idleUntil(() -> shadowOf(activity.webView).getLastLoadedUrl() != null, 10000);

		assertEquals("bbs", portal.last("PHSocket_GetCheckSiteModule").param("css"));
		assertEquals("1", portal.last("PHSocket_GetCheckSiteModule").param("siteID"));
		assertTrue(shadowOf(activity.webView).getLastLoadedUrl().endsWith("/bbs/"));
		assertTrue(CookieManager.getInstance().getCookie(Tools.getUrlApp(1)).contains("ccooid=siteid=1"));
		assertEquals(View.VISIBLE, activity.btn_edit.getVisibility());
		Screens.tap(activity.btn_edit);
		assertEquals(BbsFatieActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void closedModuleSaysSo() {
		portal.put("PHSocket_GetCheckSiteModule", Screens.code(1001, "未开通"));
		openForum();
		Screens.waitToast("该城市站未开启该模块");
	}

	@Test
	public void loginCookieCarriesTheSignedUser() throws Exception {
		Screens.city();
		TestUser.login();
		PublicUtils utils = new PublicUtils(RuntimeEnvironment.getApplication());
		String url = "http://m.test.example/";
		AppWebActivity.setLoginCookies(RuntimeEnvironment.getApplication(), url, utils);
		// Pads the digest to 32 hex digits, so leading zero bytes survive the BigInteger
		// conversion and the string matches a lowercase hex MD5.
		String md5 = String.format("%032x", new BigInteger(1,
				MessageDigest.getInstance("MD5").digest("12341loginccoocity".getBytes("UTF-8"))));
		assertTrue(AppWebActivity.getCookie(RuntimeEnvironment.getApplication(), url).contains("md5=" + md5));
	}

	@Test
	public void bankPaymentEndsOnThePayOkPage() {
		Intent intent = Screens.intent(AppWebActivity3.class).putExtra("url", "http://pay.test.example/bank").putExtra("name", "网银支付");
		AppWebActivity3 activity = Screens.start(AppWebActivity3.class, intent);
		assertEquals("http://pay.test.example/bank", shadowOf(activity.webView).getLastLoadedUrl());
		// Calls the X5 client directly, as if the page had navigated to payok.aspx with an id,
		// which is the success case.
		activity.webView.getX5WebViewClient().shouldOverrideUrlLoading(activity.webView, "http://t.example/tuan/payok.aspx?id=3");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubPageActivity.class.getName(), next.getComponent().getClassName());
		// 2902 is the "what" code that SubPageActivity receives for the pay-ok page.
		assertEquals(2902, next.getIntExtra("what", 0));

		// A second activity reuses the same intent, so its failure case starts from a fresh
		// screen.
		AppWebActivity3 failed = Screens.start(AppWebActivity3.class, intent);
		// An sp value beginning with "wyerr_" on payok.aspx counts as a failed payment: a toast
		// shows and the screen finishes.
		failed.webView.getX5WebViewClient().shouldOverrideUrlLoading(failed.webView, "http://t.example/tuan/payok.aspx?sp=wyerr_1001");
		assertEquals("付款失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(failed.isFinishing());
	}
}
