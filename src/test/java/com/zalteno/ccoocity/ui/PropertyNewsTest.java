/*
 * Robolectric tests for a property's news list and the item screen it opens, run against the
 * TestPortal rule. The list screen sends its XLPID extra as xlpID. A row tap starts
 * CateInformationActivity with the item's ID and the title 楼盘动态. The item screen's TITLE extra
 * picks which PHSocket method it calls, shown here for property news and car news.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** A property's news list (DynamicActivity) and a themed news item (CateInformationActivity). */
@RunWith(RobolectricTestRunner.class)
public class PropertyNewsTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void propertyNewsListOpensTheItem() {
		portal.put("PHSocket_GetXlpNewsList", Screens.ok("[{\"NewsID\":\"501\",\"Title\":\"开盘在即\",\"AddTime\":\"2026-12-01\"}]"));
		// Property 31 is sent as xlpID.
		Intent intent = Screens.intent(DynamicActivity.class).putExtra(HouseInfoActivity.XLPID, 31);
		DynamicActivity activity = Screens.start(DynamicActivity.class, intent);
		Screens.waitFor(activity, "开盘在即");
		assertEquals("31", portal.last("PHSocket_GetXlpNewsList").param("xlpID"));

		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Row 1 opens NewsID 501 as a string ID, titled 楼盘动态.
		Screens.tapRow(list, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CateInformationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("501", next.getStringExtra("ID"));
		assertEquals("楼盘动态", next.getStringExtra("TITLE"));

		portal.put("PHSocket_GetNewHouseNewsInfo", Screens.ok("[{\"NewsID\":\"501\",\"Title\":\"开盘在即\","
				+ "\"Memo\":\"<p>正文</p>\",\"Source\":\"本站\",\"HotNum\":\"12\",\"AddTime\":\"2026-12-01\"}]"));
		// The captured Intent is started unchanged, so the item screen sees the list's extras.
		CateInformationActivity item = Screens.start(CateInformationActivity.class, next);
		// 12关注 is HotNum 12 followed by 关注; for this title the screen also shows 房产资讯.
		Screens.waitFor(item, "12关注");
		assertEquals("501", portal.last("PHSocket_GetNewHouseNewsInfo").param("newsID"));
		assertEquals(true, Screens.texts(item).contains("房产资讯"));
	}

	@Test
	public void themedTitlePicksTheMethod() {
		portal.put("PHSocket_GetCarNewsInfo", Screens.ok("[{\"NewsID\":\"9\",\"Title\":\"新车上市\","
				+ "\"Memo\":\"\",\"Source\":\"本站\",\"HotNum\":\"3\",\"AddTime\":\"2026-12-01\"}]"));
		// The title 汽车资讯 makes the screen call PHSocket_GetCarNewsInfo instead of the
		// property-news method.
		Intent intent = Screens.intent(CateInformationActivity.class).putExtra("ID", "9").putExtra("TITLE", "汽车资讯");
		CateInformationActivity item = Screens.start(CateInformationActivity.class, intent);
		Screens.waitFor(item, "新车上市");
		assertEquals("9", portal.last("PHSocket_GetCarNewsInfo").param("newsID"));
	}
}
