/*
 * Checks that PublicUtils instances built on the same application context see the same saved login
 * and city. It also checks that its reply readers take the code and message from MessageList.
 */
package com.zalteno.ccoocity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void loginIsSeenByEveryScreenUntilLogout() {
		// A fresh Robolectric application starts with nobody logged in.
		assertFalse(new PublicUtils(context).isLogin());
		new PublicUtils(context).saveUserName("xiaoming", "12", "345", "小明", "face.jpg", 12);
		PublicUtils other = new PublicUtils(context);
		assertTrue(other.isLogin());
		assertEquals("xiaoming", other.getUserName());
		// The third saveUserName argument "345" reads back as user id 345, and the second as the
		// site id.
		assertEquals(345, other.getUserIDInt());
		assertEquals("12", other.getuSiteID());
		other.clearUserName();
		assertFalse(new PublicUtils(context).isLogin());
		// After logout the user name reads back as an empty string.
		assertEquals("", new PublicUtils(context).getUserName());
	}

	@Test
	public void cityIsNoneUntilSaved() {
		// -1 means no city has been saved.
		assertEquals(-1, new PublicUtils(context).getCityId());
		new PublicUtils(context).saveCityId(12, "北京城市网", "北京", "bj.city.example", 1, "beijing");
		PublicUtils other = new PublicUtils(context);
		assertEquals(12, other.getCityId());
		assertEquals("北京城市网", other.getCityName());
		assertEquals("北京", other.getName());
		assertEquals("bj.city.example", other.getCityUrl());
	}

	@Test
	public void replyCodeAndMessageAreRead() {
		PublicUtils utils = new PublicUtils(context);
		String refused = "{\"MessageList\":{\"code\":1002,\"message\":\"非本站用户\"},\"ServerInfo\":null}";
		// getResult2 returns MessageList.code and getResult its message.
		assertEquals(1002, utils.getResult2(refused));
		assertEquals("非本站用户", utils.getResult(refused));
		// getConnectState is false for code 1002.
		assertFalse(utils.getConnectState(refused, "成功"));
		// Text that is not JSON gives -1 from getResult2.
		assertEquals(-1, utils.getResult2("not json"));
	}
}
