/*
 * Hosts InformationFragment inside a bare FragmentActivity and checks the web-app grid, the
 * add-app screen and the weather card against stubbed portal replies. open selects the test city,
 * commits the fragment, runs pending transactions and idles the portal so the first requests go
 * out. Each test stubs PHSocket_GetWebAppNavList before calling open. The apps that were shown are
 * kept in the table_utils table across open calls within a test, and the two failure tests rely on
 * that.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.zalteno.ccoocity.database.MyDataBase;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** The convenience tab (InformationFragment): the web-app grid, AddApplicationActivity and the weather card. */
@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * A single app with ID 7. The grid shows it at position 0 and an add tile at position 1, which
	 * the tests tap to open AddApplicationActivity.
	 */
	private static final String APPS = "[{\"ID\":\"7\",\"WebAppName\":\"违章查询\",\"Describe\":\"查违章\",\"WebAppImg\":\"\","
			+ "\"WebAppUrl\":\"http://app.example/wz\"}]";

	/**
	 * Reassigned by every open call, so after a second open it refers to the newest host activity.
	 */
	private FragmentActivity host;

	private InformationFragment open() {
		Screens.city();
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		InformationFragment fragment = new InformationFragment();
		// executePendingTransactions runs the commit at once, so the fragment's views exist before
		// the test looks for them.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		TestPortal.idle();
		return fragment;
	}

	@Test
	public void appGridOpensAnAppAndTheAddScreenWhichAddsOne() {
		portal.put("PHSocket_GetWebAppNavList", Screens.ok(APPS));
		open();
		Screens.waitFor(host, "违章查询");
		// The grid's load asks with isDefault 1, while the add screen later asks with isDefault 0.
		assertEquals("1", portal.requests("PHSocket_GetWebAppNavList").get(0).param("isDefault"));
		GridView grid = (GridView) host.findViewById(R.id.gridview);
		Screens.tapRow(grid, 0);
		Intent app = shadowOf(host).getNextStartedActivity();
		assertEquals(AppWebActivity2.class.getName(), app.getComponent().getClassName());
		assertEquals("http://app.example/wz", app.getStringExtra("url"));
		Screens.tapRow(grid, 1);
		Intent add = shadowOf(host).getNextStartedActivity();
		assertEquals(AddApplicationActivity.class.getName(), add.getComponent().getClassName());
		// The add screen receives the IDs already on the grid, here 7, in the csses list.
		assertTrue(add.getStringArrayListExtra("csses").contains("7"));

		// The list now holds apps 7 and 8. Row 1 of the add screen is app 8, and its button adds
		// it. The host that is still running then shows 快递查询 too.
		portal.put("PHSocket_GetWebAppNavList", Screens.ok(APPS.replace("]", ",{\"ID\":\"8\",\"WebAppName\":\"快递查询\","
				+ "\"Describe\":\"查快递\",\"WebAppImg\":\"\",\"WebAppUrl\":\"http://app.example/kd\"}]")));
		AddApplicationActivity adding = Screens.start(AddApplicationActivity.class, add);
		Screens.waitFor(adding, "快递查询");
		assertEquals("0", portal.last("PHSocket_GetWebAppNavList").param("isDefault"));
		ListView list = (ListView) adding.findViewById(android.R.id.list);
		Screens.tap(Screens.row(list, 1).findViewById(R.id.btn));
		Screens.waitToast("添加成功");
		Screens.waitFor(host, "快递查询");
	}

	@Test
	public void addScreenThatCannotLoadKeepsTheSavedApps() {
		portal.put("PHSocket_GetWebAppNavList", Screens.ok(APPS));
		open();
		Screens.waitFor(host, "违章查询");
		Screens.tapRow((GridView) host.findViewById(R.id.gridview), 1);
		Intent add = shadowOf(host).getNextStartedActivity();

		// A 1001 reply makes the add screen's load fail. Pausing, stopping and destroying it
		// afterwards must still leave exactly one row in table_utils.
		portal.put("PHSocket_GetWebAppNavList", Screens.code(1001, "服务繁忙"));
		ActivityController<AddApplicationActivity> adding = Robolectric.buildActivity(AddApplicationActivity.class, add).setup();
		TestPortal.idle();
		adding.pause().stop().destroy();
		assertEquals(1, new MyDataBase(host).queryAllUtil("table_utils").getCount());
	}

	@Test
	public void aFailedFullListKeepsTheSavedApps() {
		portal.put("PHSocket_GetWebAppNavList", Screens.ok(APPS));
		open();
		Screens.waitFor(host, "违章查询");
		// the next start checks the saved apps against the full list, which fails this time
		portal.put("PHSocket_GetWebAppNavList", Screens.code(1001, "失败"));
		// The second open shows that the check uses the full list (isDefault 0). The third open
		// shows that the failed check left app 7 on the grid.
		open();
		assertEquals("0", portal.last("PHSocket_GetWebAppNavList").param("isDefault"));
		open();
		Screens.waitFor(host, "违章查询");
	}

	@Test
	public void weatherCardShowsTodayAndOpensTheWeek() {
		portal.put("PHSocket_GetWebAppNavList", Screens.ok(APPS));
		portal.put("PHSocket_GetSiteWeatherRealTime", Screens.ok("{\"SiteName\":\"测试城\",\"Img1\":\"\",\"Img2\":\"\","
				+ "\"Week\":\"星期二\",\"Date\":\"12月15日\",\"Weather\":\"小雪\",\"Temp\":\"-3~2℃\",\"Wind\":\"北风3级\",\"Time\":\"08:00\"}"));
		open();
		Screens.waitFor(host, "小雪");
		// The weather request sends siteName 测试城, the same name the stubbed reply returns.
		assertEquals("测试城", portal.last("PHSocket_GetSiteWeatherRealTime").param("siteName"));
		Screens.tap(host.findViewById(R.id.rl_weather));
		Intent week = shadowOf(host).getNextStartedActivity();
		assertEquals(AppWebActivity2.class.getName(), week.getComponent().getClassName());
		assertEquals("一周天气情况", week.getStringExtra("name"));
		// Tapping the card opens the week forecast in AppWebActivity2 under the name 一周天气情况. Only
		// the URL's ending is compared.
		assertTrue(week.getStringExtra("url").endsWith("/bianmin/weather.aspx"));
	}
}
