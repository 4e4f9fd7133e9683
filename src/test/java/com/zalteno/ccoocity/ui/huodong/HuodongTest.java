/*
 * Checks the 活动 section of MainAllActivity, opened with section() from the tieba helpers after
 * city() sets the city. The navigation reply decides the tabs. Without one, five fixed tabs appear
 * and the pager opens on the third. Tests read the tab titles, the category each list request
 * sends, the row texts and the intents that taps start. The last test recreates the activity and
 * expects the tab to ask for the same category again.
 */
package com.zalteno.ccoocity.ui.huodong;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.find.ActivityWebActivity;
import com.zalteno.ccoocity.ui.main.MainAllActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;

/** The 活动 section, its activity lists and its rankings. */
@RunWith(RobolectricTestRunner.class)
public class HuodongTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Collects the title of each child of the tab bar, in bar order, so whole tab layouts can be
	 * compared as one string.
	 */
	private static List<String> tabs(MainAllActivity a) {
		LinearLayout bar = (LinearLayout) a.findViewById(R.id.add_layout);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			titles.add(text(bar.getChildAt(i), R.id.textview));
		}
		return titles;
	}

	/**
	 * Builds one activeList entry. ShowNum 12 is shown as "感兴趣  12人", and each comma-separated
	 * label gets its own view.
	 */
	static String activity(String id, String title, String labels) {
		return "{\"ID\":\"" + id + "\",\"Url\":\"\",\"Title\":\"" + title + "\",\"CoverImg\":\"\",\"ShowNum\":\"12\",\"State\":\"进行中\",\"Labels\":\"" + labels + "\"}";
	}

	@Test
	public void withoutConfigTheFixedTabsOpenOnTheNewest() {
		city();
		// No navigation stub is given, so the fixed tabs are used.
		portal.put("PHSocket_GetActiviesPubList", "{\"MessageList\":{\"code\":1000,\"message\":\"\"},\"Count\":1,\"PageNum\":\"1\",\"ServerInfo\":{\"activeList\":["
				+ activity("51", "亲子采摘", "亲子,户外") + "]}}");
		MainAllActivity a = section("活动");
		// The section asks for its navigation with type "2".
		assertEquals("2", portal.last("PHSocket_GetUseNavigationInfo").param("type"));
		assertEquals("[带头大哥, 铁杆粉丝, 最新活动, 娱乐交友, 亲子教育]", tabs(a).toString());
		// Index 2 is 最新活动, the third of the five fixed tabs.
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		// Waits for the first list request and then idles, so that the neighbouring tab's request
		// is recorded too.
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetActiviesPubList") != null, 5000);
		TestPortal.idle();
		// the newest tab and the one built beside it, 娱乐交友, each ask for their own category
		assertEquals("[0, 1]", portal.requests("PHSocket_GetActiviesPubList").stream().map(r -> r.param("cateID")).sorted()
				.collect(java.util.stream.Collectors.toList()).toString());
		// Lists are requested ten rows per page.
		assertEquals("10", portal.last("PHSocket_GetActiviesPubList").param("pagesize"));
	}

	@Test
	public void anActivityRowShowsItsLabelsAndOpensItsPage() {
		city();
		// One navigation entry with id 7 gives the single tab 亲子教育.
		portal.put("PHSocket_GetUseNavigationInfo", ok("[" + nav("7", "1", "亲子教育", "0") + "]"));
		portal.put("PHSocket_GetActiviesPubList", "{\"MessageList\":{\"code\":1000,\"message\":\"\"},\"Count\":1,\"PageNum\":\"1\",\"ServerInfo\":{\"activeList\":["
				+ activity("51", "亲子采摘", "亲子,户外") + "]}}");
		MainAllActivity a = section("活动");
		assertEquals("[亲子教育]", tabs(a).toString());
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetActiviesPubList") != null, 5000);
		TestPortal.idle();
		// The list request sends the navigation entry's id 7 as cateID.
		assertEquals("7", portal.last("PHSocket_GetActiviesPubList").param("cateID"));
		// The row is found by its title, and its views are then read for the counter and labels.
		View row = row(list(a), "亲子采摘");
		assertEquals("感兴趣  12人", text(row, R.id.content1));
		assertNotNull(find(row, "户外"));
		tap(row);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityWebActivity.class.getName(), web.getComponent().getClassName());
		// The page url is built from the row id 51, and the section name goes along as name.
		assertEquals("hd/hd_show.aspx?id=51", web.getStringExtra("url"));
		assertEquals("活动", web.getStringExtra("name"));
	}

	@Test
	public void theFanRankingListsUsersAndOpensTheirPage() {
		city();
		// This navigation entry produces the fan ranking tab, which is loaded by
		// PHSocket_GetActiveRankList.
		portal.put("PHSocket_GetUseNavigationInfo", ok("[" + nav("0", "0", "铁杆粉丝", "0") + "]"));
		portal.put("PHSocket_GetActiveRankList", ok("{\"registinfo\":[{\"LifeAddr\":\"城东\",\"Num\":\"5\",\"UserLev\":\"3\",\"UserFace\":\"\","
				+ "\"NickName\":\"活跃哥\",\"MedalImg\":\"null\",\"UserID\":\"61\"}]}"));
		MainAllActivity a = section("活动");
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetActiveRankList") != null, 5000);
		TestPortal.idle();
		// The ranking request sends cateID "2", not the entry's "0".
		assertEquals("2", portal.last("PHSocket_GetActiveRankList").param("cateID"));
		// The row is found by its counter text, which is built from Num 5.
		itemClick(list(a), "参与数：5");
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(MyPageMainActivity.class.getName(), page.getComponent().getClassName());
		// UserID arrives as the string "61" and is passed on as an int extra.
		assertEquals(61, page.getIntExtra("UID", 0));
		assertEquals("活动", page.getStringExtra("flag"));
	}

	@Test
	public void aRecreatedActivityTabKeepsItsCategory() {
		city();
		portal.put("PHSocket_GetUseNavigationInfo", ok("[" + nav("7", "1", "亲子教育", "0") + "]"));
		portal.put("PHSocket_GetActiviesPubList", "{\"MessageList\":{\"code\":1000,\"message\":\"\"},\"Count\":1,\"PageNum\":\"1\",\"ServerInfo\":{\"activeList\":["
				+ activity("51", "亲子采摘", "亲子,户外") + "]}}");
		MainAllActivity a = section("活动");
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetActiviesPubList") != null, 5000);
		TestPortal.idle();
		// Counted before the recreation, so the wait below only ends on a request made by the new
		// instance.
		int before = portal.requests("PHSocket_GetActiviesPubList").size();

		// The rebuilt tab must still ask for category 7 rather than the default.
		a.recreate();
		TestPortal.idleUntil(() -> portal.requests("PHSocket_GetActiviesPubList").size() > before, 5000);
		TestPortal.idle();
		assertEquals("7", portal.last("PHSocket_GetActiviesPubList").param("cateID"));
	}
}
