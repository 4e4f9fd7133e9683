/*
 * Tests two pickers that return their choice through a result intent under the extra "data".
 * TiebaAiteActivity loads friends with GetBBSFriendList and counts picks on top of the "num" extra
 * against a limit of 5. It returns the picked TiebaFriendInfo list with result code 100.
 * TiebaDaojuActivity takes its TiebaDaojuInfo list from the launching intent, returns the checked
 * entries with result code 300 and finishes, without sending GetUserFunctionPropertyList.
 */
package com.zalteno.ccoocity.ui.tieba;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.intent;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.ListView;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.info.TiebaDaojuInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaFriendInfo;

/** The @friend picker and the prop picker hand their choice back to the composer. */
@RunWith(RobolectricTestRunner.class)
public class TiebaPickersTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * id fills FriendID, UserID, the UserName "u" + id and the picture link, while name becomes
	 * RoleName, the text that rows are found by.
	 */
	static String friend(String id, String name) {
		return "{\"FriendID\":\"" + id + "\",\"UserName\":\"u" + id + "\",\"RoleName\":\"" + name + "\",\"RoleImg\":\"http://127.0.0.1/f" + id
				+ ".jpg\",\"UserID\":\"" + id + "\",\"Sex\":\"男\",\"Age\":\"20\",\"OWERSIGN\":\"\"}";
	}

	@SuppressWarnings("unchecked")
	@Test
	public void picksAFriendToMention() {
		city();
		login();
		portal.put("PHSocket_GetBBSFriendList", ok("[" + friend("21", "小明") + "," + friend("22", "小红") + "]"));
		// num 0 means no mention is taken yet, so one pick shows as 1 of 5.
		TiebaAiteActivity a = launch(TiebaAiteActivity.class, intent(TiebaAiteActivity.class).putExtra("num", 0));
		// Friends are requested 50 per page.
		assertEquals("50", portal.last("PHSocket_GetBBSFriendList").param("pageSize"));
		tap(row(list(a), "小红"));
		// The label counts num plus picks over the limit: 0 + 1 gives "完成(1/5)".
		assertEquals("完成(1/5)", text(a, R.id.submit));
		tap(a.findViewById(R.id.submit));
		// Submitting returns result code 100, and the "data" extra holds only the tapped friend.
		assertEquals(100, shadowOf(a).getResultCode());
		List<TiebaFriendInfo> picked = (List<TiebaFriendInfo>) shadowOf(a).getResultIntent().getSerializableExtra("data");
		assertEquals("小红", picked.get(0).getRoleName());
	}

	@Test
	public void noMoreThanFiveMentions() {
		city();
		login();
		portal.put("PHSocket_GetBBSFriendList", ok("[" + friend("21", "小明") + "]"));
		// num 5 already equals the limit, so the very first pick is refused with a toast.
		TiebaAiteActivity a = launch(TiebaAiteActivity.class, intent(TiebaAiteActivity.class).putExtra("num", 5));
		tap(row(list(a), "小明"));
		assertEquals("最多可以@5个好友", ShadowToast.getTextOfLatestToast());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void picksAProp() {
		ArrayList<TiebaDaojuInfo> props = new ArrayList<TiebaDaojuInfo>();
		// Two props; the one with Id "2" is found below by its text "标题变色".
		props.add(new TiebaDaojuInfo("1", "置顶卡", "", "置顶一天", "2"));
		props.add(new TiebaDaojuInfo("2", "变色卡", "", "标题变色", "1"));
		TiebaDaojuActivity a = launch(TiebaDaojuActivity.class, intent(TiebaDaojuActivity.class).putExtra("data", props));
		ListView lv = list(a);
		// Only the check view of that row is tapped, so exactly one prop is returned.
		tap(row(lv, "标题变色").findViewById(R.id.check));
		tap(a.findViewById(R.id.submit));
		assertEquals(300, shadowOf(a).getResultCode());
		List<TiebaDaojuInfo> picked = (List<TiebaDaojuInfo>) shadowOf(a).getResultIntent().getSerializableExtra("data");
		assertEquals(1, picked.size());
		assertEquals("2", picked.get(0).getId());
		assertTrue(a.isFinishing());
		// The list came from the intent, so no prop list request is sent.
		assertNull(portal.last("PHSocket_GetUserFunctionPropertyList"));
	}
}
