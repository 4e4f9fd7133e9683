/*
 * Checks the publish menu and the kind list it leads to. The menu is ReleasemainActivity launched
 * with what RELEASEMAIN after the city is set. It requests zones for site 1 and the post-check
 * list, fills MenuFragment.datapic from the zone reply and shows eight tiles. A tile tap opens
 * InfoListFragment with its RELEATYPE, or UsernameLogin for the tile at position 1 when no user is
 * saved. In the kind list, a tap with a user opens the chosen form and finishes, while a tap
 * without one opens the login and keeps the list open.
 */
package com.zalteno.ccoocity.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;

/** Publish menu (ReleasemainActivity what=100) and the sub-kind list InfoListFragment. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseMenuTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private ReleasemainActivity menu() {
		Screens.city();
		Intent intent = Screens.intent(ReleasemainActivity.class).putExtra("what", ReleasemainActivity.RELEASEMAIN);
		return Screens.launch(ReleasemainActivity.class, intent);
	}

	@Test
	public void menuLoadsAreasAndOpensTheKindListOfATile() {
		portal.put("PHSocket_GetNewHouseZoneList", Screens.ok("[{\"ID\":3,\"ZoneName\":\"东城区\"}]"));
		ReleasemainActivity activity = menu();
		assertEquals("1", portal.last("PHSocket_GetNewHouseZoneList").param("siteID"));
		assertNotNull(portal.last("PHSocket_GetPostCheckList"));
		// One zone in the reply gives one entry in the static MenuFragment.datapic.
		assertEquals(1, MenuFragment.datapic.size());

		GridView grid = (GridView) activity.findViewById(R.id.gridView_relea_menu);
		assertEquals(8, grid.getAdapter().getCount());
		// The tile at position 2 opens the kind list with RELEATYPE 3.
		Screens.tapRow(grid, 2); // 房产交易
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoListFragment.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra(InfoListFragment.RELEATYPE, 0));
	}

	@Test
	public void resumeTileNeedsLogin() {
		// login is not called in this test, so the tile at position 1 sends the user to the login
		// screen.
		ReleasemainActivity activity = menu();
		Screens.tapRow((GridView) activity.findViewById(R.id.gridView_relea_menu), 1);
		assertEquals(UsernameLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void vehicleKindsComeFromThePortalAndATapOpensThatForm() {
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetTrafficKindList", Screens.ok(
				"[{\"KID\":1,\"KindName\":\"二手汽车\"},{\"KID\":8,\"KindName\":\"拼车/顺风车\"}]"));
		InfoListFragment list = Screens.launch(InfoListFragment.class,
				Screens.intent(InfoListFragment.class).putExtra(InfoListFragment.RELEATYPE, 5));
		assertEquals("发布车辆买卖信息", Screens.text(list, R.id.tv_title));
		ListView lv = (ListView) list.findViewById(R.id.listView_info_list);
		assertEquals(2, lv.getAdapter().getCount());

		// Row 1 is the second portal entry, KID 8, so 8 goes out as releaseKID and the list
		// finishes.
		Screens.tapRow(lv, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(Cardeal_SharingcarFragment.class.getName(), next.getComponent().getClassName());
		assertEquals(8, next.getIntExtra("releaseKID", 0));
		assertTrue(list.isFinishing());
	}

	@Test
	public void kindListTapWithoutLoginOpensLoginAndStays() {
		Screens.city();
		InfoListFragment list = Screens.launch(InfoListFragment.class,
				Screens.intent(InfoListFragment.class).putExtra(InfoListFragment.RELEATYPE, 3));
		Screens.tapRow((ListView) list.findViewById(R.id.listView_info_list), 0);
		assertEquals(UsernameLogin.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!list.isFinishing());
	}
}
