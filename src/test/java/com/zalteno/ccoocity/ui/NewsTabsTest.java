/*
 * Robolectric tests for MainActivity's browse tab and news tab, run against the TestPortal rule.
 * main() sets the city, builds and sets up MainActivity and idles the portal. Where a test
 * registers replies or calls portal.unreachable() therefore matters: before main() it affects the
 * news list loaded at start, after main() only the browse tab opened with clickText. The browse
 * tab's channels are cached per site in ScanfFirstDao, which two tests seed or clear to check the
 * cache fallback and the retry panel.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zalteno.ccoocity.database.ScanfFirstDao;
import com.zalteno.ccoocity.unity.AttenInfo;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** The browse tab (ScanFragment) and the news tab (NewsListFragment) of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabsTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Three channels in order; the second one's Url, xwzx, is checked in the cache.
	 */
	static final String NAV = Screens.ok("[{\"Name\":\"今日关注\",\"Url\":\"jrgz\"},{\"Name\":\"新闻资讯\",\"Url\":\"xwzx\"},"
			+ "{\"Name\":\"焦点推荐\",\"Url\":\"jdtj\"}]");

	static MainActivity main() {
		Screens.city();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestPortal.idle();
		return main;
	}

	/**
	 * Builds n items with NewsID 100 + i and title 新闻标题i. The day digit is i % 9 + 1, so i = 1
	 * gives 2016-01-02 and the digit stays between 1 and 9.
	 */
	static String news(int n) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 1; i <= n; i++) {
			sb.append(i > 1 ? "," : "").append("{\"NewsID\":").append(100 + i).append(",\"Title\":\"新闻标题").append(i)
					.append("\",\"Image\":\"\",\"AddTime\":\"2016-01-0").append(i % 9 + 1).append("\"}");
		}
		return Screens.ok(sb.append("]").toString());
	}

	@Test
	public void channelTabsBuildPagesAndAreCached() {
		portal.put("PHSocket_GetSitePlattsNav", NAV);
		MainActivity main = main();
		UiScreens.clickText(main, "浏览");
		Screens.waitFor(main, "新闻资讯");
		assertEquals("1", portal.last("PHSocket_GetSitePlattsNav").param("siteID"));
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpage);
		// One pager page per channel.
		assertEquals(3, pager.getAdapter().getCount());
		// The first page fragment sits in the child fragment manager of the first top-level
		// fragment.
		Fragment first = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
		assertTrue(first instanceof TodayListDragment);
		assertEquals("first", first.getArguments().getString("who"));
		// The channels are stored under site "1" in the order of the reply.
		java.util.List<AttenInfo> cached = new ScanfFirstDao(RuntimeEnvironment.getApplication()).findAll("1");
		assertEquals(3, cached.size());
		assertEquals("xwzx", cached.get(1).getUrl());
		UiScreens.clickText(main, "焦点推荐");
		// Clicking the third tab moves the pager to index 2, which is a JiaodianFragment page.
		assertEquals(2, pager.getCurrentItem());
		assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof JiaodianFragment);
		portal.awaitRequest("PHSocket_GetRealTimeConsultList", 5000);
	}

	@Test
	public void cachedTabsAreUsedWhenTheNetworkFails() throws Exception {
		java.util.List<AttenInfo> tabs = new java.util.ArrayList<AttenInfo>();
		tabs.add(new AttenInfo("专题活动", "zthd"));
		// Seeds the cache for site 1 before the screen starts. With the portal unreachable, the
		// tab still shows this channel and keeps the fault panel hidden.
		new ScanfFirstDao(RuntimeEnvironment.getApplication()).insert("1", tabs);
		MainActivity main = main();
		portal.unreachable();
		UiScreens.clickText(main, "浏览");
		Screens.waitFor(main, "专题活动");
		assertEquals(View.GONE, main.findViewById(R.id.ll_fault).getVisibility());
	}

	@Test
	public void noNetworkAndNoCacheShowsTheRetryPanel() throws Exception {
		// With an empty cache and no network, only the retry panel is left.
		new ScanfFirstDao(RuntimeEnvironment.getApplication()).clear();
		MainActivity main = main();
		portal.unreachable();
		UiScreens.clickText(main, "浏览");
		UiScreens.waitUntil(() -> main.findViewById(R.id.ll_fault).getVisibility() == View.VISIBLE);
		assertEquals("网络连接异常，请稍后再试~", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_fault).getVisibility());
	}

	@Test
	public void newsListShowsHeadlinesAndRowsAndOpensAnArticle() {
		portal.put("PHSocket_GetNewsOnePageInfo", news(6));
		MainActivity main = main();
		Screens.waitFor(main, "新闻标题6");
		assertEquals("1", portal.last("PHSocket_GetNewsOnePageInfo").param("siteID"));
		assertEquals("1", portal.last("PHSocket_GetNewsOnePageInfo").param("curPage"));
		assertTrue(Screens.texts(main).contains("新闻标题5"));
		ListView list = (ListView) main.findViewById(android.R.id.list);
		// Row 2 opens NewsID 105, the fifth of the six items, and passes city 1 along.
		Screens.tapRow(list, 2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsContentActivit.class.getName(), next.getComponent().getClassName());
		assertEquals(105L, next.getLongExtra("news_id", 0));
		assertEquals(1, next.getIntExtra("city_id", 0));
	}

	@Test
	public void newsListFailureShowsTheRetryPanel() throws Exception {
		// The portal is made unreachable before main(), so the news list loaded at start fails.
		portal.unreachable();
		MainActivity main = main();
		Screens.waitToast("网络连接异常，请稍后再试~");
		assertEquals(View.VISIBLE, main.findViewById(R.id.news_ll_fault).getVisibility());
	}
}
