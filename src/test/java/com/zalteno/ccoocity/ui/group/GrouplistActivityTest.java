/*
 * Robolectric test for the deal list GrouplistActivity. After a city is saved and two deals are
 * supplied, it waits for the second deal, checks price and distance texts, and checks the site and
 * latitude the list request carried. It then taps a row to open a deal and adds a deal through the
 * map popup.
 */
package com.zalteno.ccoocity.ui.group;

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
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** Browse group-buy deals: the list loads after the location fix. */
@RunWith(RobolectricTestRunner.class)
public class GrouplistActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Two deals, ids 5 and 6; the first one's Oprice 168 and Distance 800 show as "168元" and
	 * "800m".
	 */
	static final String LIST = Screens.ok("[{\"GrouponID\":5,\"Title\":\"火锅\",\"Memo\":\"老街火锅双人餐\","
			+ "\"Image\":\"\",\"Oprice\":\"168\",\"Cprice\":\"88\",\"SoldSum\":12,\"Label\":\"1\",\"Distance\":800},"
			+ "{\"GrouponID\":6,\"Title\":\"烤鸭\",\"Memo\":\"全聚德烤鸭套餐\",\"Image\":\"\",\"Oprice\":\"298\","
			+ "\"Cprice\":\"198\",\"SoldSum\":3,\"Label\":\"2\",\"Distance\":2000}]");

	@Test
	public void listLoadsAfterTheLocationFixAndOpensADeal() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveCityId(12, "石家庄", "石家庄", "www.sjz.cc", 0, "sjz");
		// A "Count" of 2 goes in front of "ServerInfo", matching the two rows.
		portal.put("PHSocket_GetGrouponList", LIST.replace("\"ServerInfo\"", "\"Count\":2,\"ServerInfo\""));
		GrouplistActivity activity = Robolectric.buildActivity(GrouplistActivity.class, new Intent()).setup().get();
		GroupScreens.waitFor(activity, "全聚德烤鸭套餐");

		String shown = GroupScreens.text(activity);
		assertTrue(shown, shown.contains("168元"));
		assertTrue(shown, shown.contains("800m"));
		assertEquals("12", portal.last("PHSocket_GetGrouponList").param("siteID"));
		// The test gives no position, yet "39.915" is expected as "lat"; the value comes from the
		// activity's own location step.
		assertEquals("39.915", portal.last("PHSocket_GetGrouponList").param("lat"));

		// Position 2 opens deal 6, the second deal, so one list position comes before the first
		// deal.
		Screens.tapRow((ListView) activity.findViewById(R.id.table_list), 2);
		Intent deal = shadowOf(activity).getNextStartedActivity();
		assertEquals(GroupDetailActivity.class.getName(), deal.getComponent().getClassName());
		assertEquals(6, deal.getIntExtra("GrouponID", 0));

		Screens.tap(activity, R.id.btn_map);
		// The popup is read from the application's shadow, where Robolectric keeps the latest
		// popup window.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Screens.tap(pop.getContentView().findViewById(R.id.ll_popadd));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}
}
