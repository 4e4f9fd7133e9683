/*
 * Opens the 贴吧 section with two ranking tabs whose calls both get the same four-user reply. It
 * then checks how the list lays out the first three users and the rest, and where a user row
 * leads.
 */
package com.zalteno.ccoocity.ui.tieba;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.MainAllActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;

/** The ranking tabs (Class "0") list users; the top three share the header row. */
@RunWith(RobolectricTestRunner.class)
public class TiebaBangdanTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Builds one ranking entry from id, nick and Sum; UserName is "u" followed by the id.
	 */
	static String user(String id, String nick, String sum) {
		return "{\"UserID\":\"" + id + "\",\"UserName\":\"u" + id + "\",\"Nick\":\"" + nick + "\",\"UserFace\":\"\",\"Sum\":\"" + sum
				+ "\",\"LifeAddr\":\"城东\",\"Level\":\"5\"}";
	}

	/**
	 * Four users with Sums 40, 30, 20 and 10 in that order, Count 4 and one page; the first three
	 * go to the header row, and 丁 comes fourth.
	 */
	static String rank() {
		return "{\"MessageList\":{\"code\":1000,\"message\":\"\"},\"Count\":4,\"PageNum\":1,\"ServerInfo\":{\"Rank\":\"你排第10名\",\"Info\":["
				+ user("31", "甲", "40") + "," + user("32", "乙", "30") + "," + user("33", "丙", "20") + "," + user("34", "丁", "10") + "]}}";
	}

	@Test
	public void rankingTabsListUsersAndOpenTheirPage() {
		city();
		portal.put("PHSocket_GetUseNavigationInfo", ok("[" + nav("1", "0", "发帖榜", "0") + "," + nav("2", "0", "回复榜", "0") + "]"));
		portal.put("PHSocket_GetTieBaLabel", ok("[]"));
		portal.put("PHSocket_GetTieBaTopicRank", rank());
		portal.put("PHSocket_GetTieBaToReplyRank", rank());
		MainAllActivity a = section("贴吧");
		// Both tab calls must be sent, waited for up to 5 seconds, and then replied to before the
		// rows are read.
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetTieBaTopicRank") != null && portal.last("PHSocket_GetTieBaToReplyRank") != null, 5000);
		TestPortal.idle();

		View top = row(list(a), "甲");
		// The header row is found through 甲, yet it must also hold 丙, the third user, and the 发帖数
		// label.
		assertNotNull(find(top, "丙"));
		assertNotNull(find(top, "发帖数"));
		View fourth = row(list(a), "丁");
		// 丁 gets a row of its own with position 4.
		assertEquals("4", text(fourth, R.id.position_textview));
		tap(fourth);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(MyPageMainActivity.class.getName(), page.getComponent().getClassName());
		// The user page gets UID 34 as an int although the reply holds the id as a string, plus
		// flag 贴吧.
		assertEquals(34, page.getIntExtra("UID", 0));
		assertEquals("贴吧", page.getStringExtra("flag"));
	}
}
