/*
 * Checks the fans and follows pager for the logged-in user. With itemFlag set, the screen starts
 * on the second page after requesting both lists. Unfollowing from a follows row sends
 * SetAddFriend and shows a toast. The follows list is found by its row content rather than by
 * child position, because a ViewPager's child order need not match its page indexes.
 */
package com.zalteno.ccoocity.ui.my.mes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;

import portal.PortalStub;

/** My fans and follows; a non-empty itemFlag opens the follows tab. */
@RunWith(RobolectricTestRunner.class)
public class MesMailListActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void unfollowFromTheFollowsTab() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetBBSFriendList", Screens.ok("[{\"UserID\":\"2002\",\"UserName\":\"xiaomei\","
				+ "\"RoleName\":\"小美\",\"RoleImg\":\"\",\"Sex\":\"女\",\"Age\":\"22\",\"OWERSIGN\":\"你好呀\"}]"));
		portal.put("PHSocket_SetAddFriend", Screens.ok("null"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MesMailListActivity.class).putExtra("itemFlag", "1");

		MesMailListActivity activity = Robolectric.buildActivity(MesMailListActivity.class, intent).setup().get();
		TestPortal.idle();

		// Both lists are requested during setup, even though only the follows page is shown first.
		assertNotNull(portal.last("PHSocket_GetFansList"));
		// The follows request is keyed by the login user's name, which the test expects to be
		// "tester".
		assertEquals("tester", portal.last("PHSocket_GetBBSFriendList").param("userName"));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Page index 1 is the follows page.
		assertEquals(1, pager.getCurrentItem());
		ListView follows = null;
		// Scans every page view for the list whose rows contain "已关注". If several lists matched,
		// the last one would win.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView lv = (ListView) pager.getChildAt(i).findViewById(R.id.listview);
			if (MyScreens.rows(lv.getAdapter(), lv).contains("已关注")) {
				follows = lv;
			}
		}
		assertNotNull(follows);
		View row = null;
		// getView with a null convertView inflates a fresh row only to read its texts. The
		// matching position is then taken from the list itself, so the tap reaches a row that is
		// really laid out.
		for (int i = 0; i < follows.getAdapter().getCount(); i++) {
			if (MyScreens.texts(follows.getAdapter().getView(i, null, follows)).contains("小美")) {
				row = Screens.row(follows, i);
			}
		}
		// row stays null if no row holds the nick, and this line would then fail with a
		// NullPointerException.
		assertTrue(MyScreens.texts(row).contains("你好呀"));
		Screens.tap(row.findViewById(R.id.btn));
		TestPortal.idle();

		PortalStub.Request sent = portal.last("PHSocket_SetAddFriend");
		assertEquals("xiaomei", sent.param("fUserName"));
		// An unfollow sends status "1". fUserName carries the member's UserName field, not the
		// displayed RoleName.
		assertEquals("1", sent.param("status"));
		assertEquals("已取消关注~", ShadowToast.getTextOfLatestToast());
	}
}
