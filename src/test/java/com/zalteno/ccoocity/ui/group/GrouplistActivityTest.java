package com.zalteno.ccoocity.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.util.PublicUtils;

/** Browse group-buy deals: the list loads after the location fix. */
@RunWith(RobolectricTestRunner.class)
public class GrouplistActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	static final String LIST = Screens.ok("[{\"GrouponID\":5,\"Title\":\"火锅\",\"Memo\":\"老街火锅双人餐\","
			+ "\"Image\":\"\",\"Oprice\":\"168\",\"Cprice\":\"88\",\"SoldSum\":12,\"Label\":\"1\",\"Distance\":800}]");

	@Test
	public void listLoadsAfterTheLocationFix() {
		new PublicUtils(org.robolectric.RuntimeEnvironment.getApplication()).saveCityId(12, "石家庄", "石家庄", "www.sjz.cc", 0, "sjz");
		portal.put("PHSocket_GetGrouponList", LIST.replace("\"ServerInfo\"", "\"Count\":1,\"ServerInfo\""));
		GrouplistActivity activity = Robolectric.buildActivity(GrouplistActivity.class, new Intent()).setup().get();
		GroupScreens.waitFor(activity, "老街火锅双人餐");

		String shown = GroupScreens.text(activity);
		assertTrue(shown, shown.contains("168元"));
		assertTrue(shown, shown.contains("800m"));
		assertEquals("12", portal.last("PHSocket_GetGrouponList").param("siteID"));
		assertEquals("39.915", portal.last("PHSocket_GetGrouponList").param("lat"));
	}
}
