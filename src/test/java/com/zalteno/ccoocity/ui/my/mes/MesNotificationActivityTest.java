/*
 * Checks the message centre's home list built from the GetMsg_HomeList reply. Category labels such
 * as "精彩推荐" come from the screen itself, and each FriendTalk entry adds a chat row showing the
 * nick and last message. Tapping that chat row must open the private chat for the sender's user
 * id.
 */
package com.zalteno.ccoocity.ui.my.mes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;

@RunWith(RobolectricTestRunner.class)
public class MesNotificationActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void showsFixedRowsRepliesAndChats() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		// Top7 holds one record with a count, time and title for each category. FriendTalk lists
		// one chat whose last message sits under the key Massage.
		portal.put("PHSocket_GetMsg_HomeList", Screens.ok("{\"Top7\":[{\"UserID\":\"1001\",\"SiteID\":\"2421\","
				+ "\"Recommend\":\"0\",\"Time1\":\"\",\"Title1\":\"今日推荐\",\"System\":\"0\",\"Time2\":\"\",\"Title2\":\"欢迎\","
				+ "\"Friend\":\"0\",\"Time3\":\"\",\"Title3\":\"\",\"Visitor\":\"0\",\"Time7\":\"\",\"Title7\":\"\","
				+ "\"Reply\":\"0\",\"Time4\":\"\",\"Title4\":\"阿强回复了你\",\"AT\":\"0\",\"Time5\":\"\",\"Title5\":\"\","
				+ "\"Praise\":\"0\",\"Time6\":\"\",\"Title6\":\"\"}],"
				+ "\"FriendTalk\":[{\"RoleName\":\"小美\",\"UserID\":\"2002\",\"UserImg\":\"\",\"Massage\":\"在吗\","
				+ "\"Time\":\"2026-12-14 10:00:00\",\"Sum\":\"1\"}]}"));

		MesNotificationActivity activity = Robolectric.buildActivity(MesNotificationActivity.class).setup().get();
		TestPortal.idle();

		// The home list is requested with the login user's id under the lower-case key userid.
		assertEquals("1001", portal.last("PHSocket_GetMsg_HomeList").param("userid"));
		ListView lv = (ListView) activity.findViewById(R.id.lv);
		String rows = MyScreens.rows(lv.getAdapter(), lv);
		// Each expected string is looked up in the joined row text, which is also used as the
		// failure message.
		for (String s : new String[] { "精彩推荐", "系统通知", "好友动态", "最近访客", "回复我", "小美", "在吗" }) {
			assertTrue(rows, rows.contains(s));
		}
		// the chat row opens the private chat with that user
		Screens.tap(Screens.row(lv, 5));
		// getNextStartedActivity returns the intent started by the tap on row 5. The chat must
		// carry the partner's id as fuserID, the same extra MesListActivityTest opens the chat
		// with.
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(MesListActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2002", chat.getStringExtra("fuserID"));
	}
}
