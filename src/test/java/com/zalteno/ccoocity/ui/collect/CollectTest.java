/*
 * Robolectric tests for the favourites screens. Each test stores one entry straight into
 * CollectBrowseDao for MyScreens.CITY and builds the matching collect activity. It then checks
 * what the list shows and which activity a tapped row starts. The @Before step logs a user in
 * through MyScreens before the DAO is made. Screens are built by open() and their lists read
 * through list(), which looks up R.id.listview.
 */
package com.zalteno.ccoocity.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.group.GroupDetailActivity;
import com.zalteno.ccoocity.ui.my.MyScreens;
import com.zalteno.ccoocity.ui.news.NewsInfoActivity;
import com.zalteno.ccoocity.unity.JiaodianInfo;

/** Favourites: local lists read from CollectBrowseDao for the current city (and user). */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	/**
	 * The Robolectric application is used by the login step and the DAO alike, so both work on one
	 * app context.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private CollectBrowseDao dao;

	/**
	 * Runs before every test, so every test starts logged in; the DAO is only created after the
	 * login.
	 */
	@Before
	public void user() {
		MyScreens.login(app);
		dao = new CollectBrowseDao(app);
	}

	/**
	 * setup() drives the activity through create, start, resume and visible, so its list is laid
	 * out and readable when this returns.
	 */
	private static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/**
	 * All collect screens share the R.id.listview id; on a screen without it findViewById gives
	 * null and the cast passes that null on.
	 */
	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listview);
	}

	@Test
	public void browseByKindAndOpenOne() {
		// Stores one news favourite under the city id and "1001", the same pair newsFindAll reads
		// back in the removal test; "88" is the id the opened news page must receive.
		dao.newsInsert(String.valueOf(MyScreens.CITY), "1001", "88", "", "新年灯会开幕", "120", "6");
		CollectAllActivity all = open(CollectAllActivity.class);
		ListView kinds = list(all);
		String rows = MyScreens.rows(kinds.getAdapter(), kinds);
		assertTrue(rows, rows.contains("城事收藏") && rows.contains("电话收藏") && rows.contains("论坛收藏"));
		// The kind row is found by its text rather than a fixed position, so the test does not
		// depend on the order of the kinds.
		int news = -1;
		for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
			if (MyScreens.texts(kinds.getAdapter().getView(i, null, kinds)).contains("城事收藏")) {
				news = i;
			}
		}
		// Robolectric only records the started intent instead of launching it, so the news list
		// screen is built by hand next.
		Screens.tapRow(kinds, news);
		assertEquals(CollectNewsActivity.class.getName(),
				shadowOf(all).getNextStartedActivity().getComponent().getClassName());

		CollectNewsActivity saved = open(CollectNewsActivity.class);
		assertTrue(MyScreens.rows(list(saved).getAdapter(), list(saved)).contains("新年灯会开幕"));
		// Row 0 is the single saved item, and its intent must carry "88", the id given to
		// newsInsert, as the "id" extra.
		Screens.tapRow(list(saved), 0);
		Intent open = shadowOf(saved).getNextStartedActivity();
		assertEquals(NewsInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("88", open.getStringExtra("id"));
	}

	@Test
	public void removeTheLastFavouriteShowsEmpty() {
		dao.newsInsert(String.valueOf(MyScreens.CITY), "1001", "88", "", "新年灯会开幕", "120", "6");
		CollectNewsActivity saved = open(CollectNewsActivity.class);
		// The empty view must stay hidden while the list still has the saved row.
		assertFalse(saved.findViewById(R.id.emtry).isShown()); // not above a list that has rows

		Screens.tap(saved.findViewById(R.id.tv_more));
		ListView lv = list(saved);
		// Row 0 is the only saved entry, so deleting it leaves nothing for this city.
		View row = Screens.row(lv, 0);
		Screens.tap(row.findViewById(R.id.text_delete));

		// The removal is checked in the DAO itself, not only on the screen.
		assertEquals(0, dao.newsFindAll(String.valueOf(MyScreens.CITY), "1001").size());
		Screens.assertOnScreen(saved.findViewById(R.id.emtry));
		assertEquals("暂无收藏", Screens.text(saved, R.id.emtry));
	}

	@Test
	public void savedFocusItemOpensByType() {
		// One focus item with id "321" is stored; that id comes back as the int 321 in the "info"
		// extra of the started intent.
		dao.jiaoInsert(String.valueOf(MyScreens.CITY), new JiaodianInfo("321", "1", "版聚通知", "周六见", "", "2026-12-14"));
		CollectJiaodianActivity focus = open(CollectJiaodianActivity.class);
		ListView lv = list(focus);
		View row = Screens.row(lv, 0);
		assertEquals("论坛帖子", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

		Screens.tapRow(lv, 0);

		Intent open = shadowOf(focus).getNextStartedActivity();
		assertEquals(BbsTieInformation.class.getName(), open.getComponent().getClassName());
		assertEquals(321, open.getIntExtra("info", 0));
	}

	@Test
	public void savedGroupBuyOpensItsDetail() {
		// One group-buy entry is stored; its title is what the list row must show.
		dao.groupBuyInsert(String.valueOf(MyScreens.CITY), "9", "", "火锅双人餐", "5折", "30", "0", "0");
		CollectGroupBuyActivity groups = open(CollectGroupBuyActivity.class);
		ListView lv = list(groups);
		assertTrue(MyScreens.rows(lv.getAdapter(), lv).contains("火锅双人餐"));

		Screens.tapRow(lv, 0);

		assertEquals(GroupDetailActivity.class.getName(),
				shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
	}
}
