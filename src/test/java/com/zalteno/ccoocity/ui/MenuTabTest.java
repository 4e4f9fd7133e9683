/*
 * Opens MainActivity on its 服务 tab, where MenuFragment shows custom navigation in two grids above
 * a phone search box, and checks where taps go. NAV holds three entries: the two with Class 1 fill
 * the upper gridview and the Class 2 entry appears in gridview2. menuTab selects the test city,
 * starts MainActivity, idles, taps the tab and idles again. Each test stubs the groupon list and
 * the navigation before calling it.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** The service tab (MenuFragment) of MainActivity and the phone search it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTabTest {

	@Rule
	public TestPortal portal = new TestPortal();

	static final String NAV = Screens.ok("[{\"Name\":\"新楼盘\",\"Image\":\"\",\"Url\":\"\",\"Class\":\"1\"},"
			+ "{\"Name\":\"天气\",\"Image\":\"\",\"Url\":\"/weather\",\"Class\":\"1\"},"
			+ "{\"Name\":\"本地团购\",\"Image\":\"\",\"Url\":\"\",\"Class\":\"2\"}]");

	/** Starts MainActivity and taps the 服务 tab. */
	static MainActivity menuTab() {
		Screens.city();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestPortal.idle();
		UiScreens.clickText(main, "服务");
		TestPortal.idle();
		return main;
	}

	@Test
	public void lifeGridShowsNavigationAndRoutesByName() {
		portal.put("PHSocket_GetGrouponList", Screens.ok("[]"));
		portal.put("PHSocket_GetSiteCustomNavigation", NAV);
		MainActivity main = menuTab();
		Screens.waitFor(main, "新楼盘");
		assertEquals("1", portal.last("PHSocket_GetGrouponList").param("curPage"));
		assertEquals("3", portal.last("PHSocket_GetGrouponList").param("pageSize"));
		String texts = Screens.texts(main);
		assertTrue(texts, texts.contains("天气") && texts.contains("本地团购"));
		GridView upper = (GridView) main.findViewById(R.id.gridview);
		assertEquals(2, upper.getAdapter().getCount());
		// Row 0, 新楼盘 with an empty Url, opens NewflatsLife. Row 1, 天气, opens AppWebActivity with
		// share set to "share".
		Screens.tapRow(upper, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NewflatsLife.class.getName(), next.getComponent().getClassName());
		Screens.tapRow(upper, 1);
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(AppWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("share", next.getStringExtra("share"));
	}

	@Test
	public void noCityStopsTheLowerGrid() {
		portal.put("PHSocket_GetGrouponList", Screens.ok("[]"));
		portal.put("PHSocket_GetSiteCustomNavigation", NAV);
		MainActivity main = menuTab();
		Screens.waitFor(main, "本地团购");
		// Setting the first fragment's cityId field to 0 makes a lower-grid tap only toast and
		// start nothing.
		UiScreens.setField(main.getSupportFragmentManager().getFragments().get(0), "cityId", 0);
		Screens.tapRow((GridView) main.findViewById(R.id.gridview2), 0);
		assertEquals("未获取到当前城市站信息或该城市站下未开通该模块", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void searchOpensThePhoneBookPage() {
		portal.put("PHSocket_GetGrouponList", Screens.ok("[]"));
		portal.put("PHSocket_GetSiteCustomNavigation", NAV);
		MainActivity main = menuTab();
		EditText box = (EditText) main.findViewById(R.id.et_search);
		// Whitespace-only input counts as empty, so no activity starts.
		box.setText("   ");
		Screens.tap(main, R.id.btn_search);
		assertNull(shadowOf(main).getNextStartedActivity());
		box.setText("医院");
		Screens.tap(main, R.id.btn_search);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("医院", next.getStringExtra("keyWord"));

		SearchWebActivity web = Robolectric.buildActivity(SearchWebActivity.class, next).setup().get();
		// SearchWebActivity loads the tel list page with the keyword taken from the keyWord extra.
		String url = shadowOf(web.webView).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/tel/tellist.aspx?keyword=医院"));
		// A tel: link given to the X5 client becomes an ACTION_DIAL intent carrying the same tel:
		// URI.
		web.webView.getX5WebViewClient().shouldOverrideUrlLoading(web.webView, "tel:0371-1234567");
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:0371-1234567"), dial.getData());
	}
}
