package com.zalteno.ccoocity.ui.usermainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;

/** Profile details, opened on the gifts tab (TYPE 2) as a sent gift opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyPagePersonActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void giftsTabListsTheGivers() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetUser_Info", MyPageMainActivityTest.user("0"));
		portal.put("PHSocket_GetUserGiftList", "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"Count\":1,"
				+ "\"ServerInfo\":{\"TuHaoList\":[{\"UserNick\":\"阿强\"}],\"GiftList\":[{\"UserId\":\"2003\","
				+ "\"UserName\":\"aqiang\",\"UserNick\":\"阿强\",\"UserFace\":\"\",\"Age\":\"25\",\"Gender\":\"男\","
				+ "\"Address\":\"江边\",\"CID\":\"5\",\"Images\":\"\",\"Total\":\"3\",\"SendTime\":\"2026-12-14 10:00:00\"}]}}");

		MyPagePersonActivity activity = MyPageMainActivityTest.open(MyPagePersonActivity.class,
				new Intent().putExtra("UID", 2002).putExtra("TYPE", 2));

		assertEquals("2002", portal.last("PHSocket_GetUserGiftList").param("userId"));
		ListView lv = (ListView) activity.findViewById(R.id.listview);
		String rows = MyScreens.rows(lv.getAdapter(), lv);
		assertTrue(rows, rows.contains("阿强"));
		assertTrue(rows, rows.contains("×3"));
	}
}
