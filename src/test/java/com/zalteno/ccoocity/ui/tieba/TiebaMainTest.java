/*
 * Checks that the "贴吧" section of MainAllActivity builds its tabs from the GetUseNavigationInfo
 * reply and opens on the right one. It also checks that a failed config load shows a toast and the
 * retry layout. NAV lists four entries, and the test expects the tab titles in that same order,
 * with the ViewPager on index 1 and a list request using that tab's Id 3 as its flag.
 */
package com.zalteno.ccoocity.ui.tieba;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.*;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.MainAllActivity;

/** The 贴吧 section builds its tabs from the server's navigation config. */
@RunWith(RobolectricTestRunner.class)
public class TiebaMainTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Four entries in the order the tabs must appear: only "最新" has Id 3, only "话题" has Buju 1,
	 * and only "发帖榜" has Class 0.
	 */
	static final String NAV = "[" + nav("2", "1", "热门", "0") + "," + nav("3", "1", "最新", "0") + ","
			+ nav("0", "1", "话题", "1") + "," + nav("1", "0", "发帖榜", "0") + "]";

	@Test
	public void tabsFollowTheConfigAndStartOnTheNewestTab() {
		city();
		portal.put("PHSocket_GetUseNavigationInfo", ok(NAV));
		portal.put("PHSocket_GetTieBaLabel", ok("[]"));
		portal.put("PHSocket_GetTieBaList", page(1, "[" + post("11", "第一帖", "8", "2", "0") + "]"));
		MainAllActivity a = section("贴吧");

		assertEquals("贴吧", text(a, R.id.tv_title));
		// The config request is sent with type 1.
		assertEquals("1", portal.last("PHSocket_GetUseNavigationInfo").param("type"));
		LinearLayout tabs = (LinearLayout) a.findViewById(R.id.add_layout);
		List<String> titles = new ArrayList<String>();
		// Collects each tab's title in child order, so the joined string also checks the order of
		// the tabs.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			titles.add(text(tabs.getChildAt(i), R.id.textview));
		}
		assertEquals("[热门, 最新, 话题, 发帖榜]", titles.toString());
		// no itemClass/NUM given: the "最新" tab (index 1) opens, a normal list with its Id as flag
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		// Searches every recorded list request rather than the last one, and waits for any request
		// whose flag is 3.
		TestPortal.idleUntil(() -> portal.requests("PHSocket_GetTieBaList").stream().anyMatch(r -> "3".equals(r.param("flag"))), 5000);
	}

	@Test
	public void aFailedConfigShowsTheToastAndTheRetryView() throws Exception {
		city();
		// With the portal unreachable the config never arrives, so the section stays on its
		// failure state.
		portal.unreachable();
		MainAllActivity a = section("贴吧");
		assertEquals("网络连接异常，请稍后再试~", ShadowToast.getTextOfLatestToast());
		// The retry view is shown and the loading view is gone.
		assertEquals(View.VISIBLE, a.findViewById(R.id.fail_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.load_layout).getVisibility());
	}
}
