/*
 * Opens someone's fans screen as their home page does, with type 1 and username xiaomei, against a
 * one-fan stub. The first test checks the list request, the fan's row, and that tapping the row's
 * button sends SetAddFriend for that fan by user name. The second checks that recreation keeps the
 * username for both the fans and friends requests. It also checks that detaching and reattaching
 * the fans page's fragment leaves one row rather than a repeated list.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;

import portal.PortalStub;

/** Someone's fans, opened from their home page (type 1, username). */
@RunWith(RobolectricTestRunner.class)
public class UserMainFansActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void listsFansAndUnfollowsOne() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetFansList", Screens.ok("[{\"UserName\":\"aqiang\",\"RoleName\":\"阿强\",\"RoleImg\":\"\","
				+ "\"UserID\":\"2003\",\"Sex\":\"男\",\"Age\":\"25\",\"OWERSIGN\":\"爱运动\",\"IsFriend\":\"1\"}]"));
		portal.put("PHSocket_SetAddFriend", Screens.ok("null"));

		UserMainFansActivity activity = MyPageMainActivityTest.open(UserMainFansActivity.class,
				new Intent().putExtra("type", 1).putExtra("username", "xiaomei"));

		PortalStub.Request list = portal.last("PHSocket_GetFansList");
		assertEquals("xiaomei", list.param("userName"));
		// The username extra is sent as userName, with pageSize 50.
		assertEquals("50", list.param("pageSize"));
		ListView lv = (ListView) activity.findViewById(R.id.usermian_fans_listview);
		View row = Screens.row(lv, 0);
		assertTrue(MyScreens.texts(row), MyScreens.texts(row).contains("阿强"));
		// With IsFriend "1", the tap sends SetAddFriend for the fan, followed by the unfollow
		// toast.
		Screens.tap(row.findViewById(R.id.guanzhu));
		TestPortal.idle();

		PortalStub.Request unfollow = portal.last("PHSocket_SetAddFriend");
		assertEquals("aqiang", unfollow.param("fUserName"));
		assertEquals("已取消关注~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fansPageKeepsTheUserWhenRecreatedAndListsEachFanOnceWhenRedrawn() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetFansList", Screens.ok("[{\"UserName\":\"aqiang\",\"RoleName\":\"阿强\",\"RoleImg\":\"\","
				+ "\"UserID\":\"2003\",\"Sex\":\"男\",\"Age\":\"25\",\"OWERSIGN\":\"爱运动\",\"IsFriend\":\"1\"}]"));
		ActivityController<UserMainFansActivity> screen = Robolectric.buildActivity(UserMainFansActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserMainFansActivity.class).putExtra("type", 1)
						.putExtra("username", "xiaomei")).setup();
		TestPortal.idle();
		screen.recreate();
		TestPortal.idle();
		assertEquals("xiaomei", portal.last("PHSocket_GetFansList").param("userName"));
		// Both the fans request and the GetBBSFriendList request must carry the username kept
		// across recreation.
		assertEquals("xiaomei", portal.last("PHSocket_GetBBSFriendList").param("userName"));

		FragmentManager fm = screen.get().getSupportFragmentManager();
		// FragmentPagerAdapter tags each fragment android:switcher:<pager id>:<position>, so this
		// finds the pager's position 0.
		Fragment fans = fm.findFragmentByTag("android:switcher:" + R.id.usermainfans_viewpager + ":0");
		// Detach and attach destroy and rebuild the fragment's view while keeping the same
		// fragment. executePendingTransactions runs each step at once, so the attach acts on a
		// detached fragment.
		fm.beginTransaction().detach(fans).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(fans).commit();
		fm.executePendingTransactions();
		TestPortal.idle();
		ListView lv = (ListView) fans.getView().findViewById(R.id.usermian_fans_listview);
		// The single stubbed fan must still give exactly one row after the view is rebuilt.
		assertEquals(1, lv.getAdapter().getCount());
	}
}
