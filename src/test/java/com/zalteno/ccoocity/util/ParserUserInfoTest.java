/*
 * Sends the release-form contact request through SocketManager2 with type 3 and captures the raw
 * reply string from the handler. It then parses that string with parserYongHuInfo into a
 * MemoryUserInfo. fetch() holds this whole round trip, so each test only supplies the reply text
 * and checks the parsed name and phone and the recorded request parameters.
 */
package com.zalteno.ccoocity.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.testing.TestPortal;

/** C14: the release forms fetch the poster's contact and get it back as name and phone. */
@RunWith(RobolectricTestRunner.class)
public class ParserUserInfoTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private final Context context = RuntimeEnvironment.getApplication();

	private MemoryUserInfo fetch(String reply) {
		// The reply is put before the request is sent.
		portal.put("PHSocket_GetPostFabuUserInfo", reply);
		final List<String> replies = new ArrayList<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add((String) msg.obj);
			}
		};
		ParserUserInfo info = new ParserUserInfo();
		// RequestEditData builds the request from the saved login and type 3, and the handler gets
		// the reply as a String in msg.obj.
		new SocketManager2(handler).request(info.RequestEditData(new PublicUtils(context), 3), 0);
		// Waits up to 5000 ms; if no reply arrives, replies.get(0) throws.
		TestPortal.idleUntil(() -> !replies.isEmpty(), 5000);
		return info.parserYongHuInfo(replies.get(0), context);
	}

	@Test
	public void contactOfTheLoggedInUserIsFilled() {
		new PublicUtils(context).saveUserName("xiaoming", "12", "345", "小明", "face.jpg", 12);
		new PublicUtils(context).saveCityId(12, "北京城市网", "北京", "bj.city.example", 1, "beijing");

		MemoryUserInfo user = fetch("{\"MessageList\":{\"code\":1000,\"message\":\"\"},"
				+ "\"ServerInfo\":{\"linkman\":\"王先生\",\"tel\":\"13800000000\"}}");

		assertEquals("王先生", user.getLianxiren());
		assertEquals("13800000000", user.getTel());
		// userName comes from the login saved at the start of this test.
		assertEquals("xiaoming", portal.last("PHSocket_GetPostFabuUserInfo").param("userName"));
		assertEquals("3", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));
	}

	@Test
	public void missingFieldsComeEmpty() {
		// No login or city is saved here; only the parsing of null fields is under test.
		MemoryUserInfo user = fetch("{\"MessageList\":{\"code\":1000,\"message\":\"\"},"
				+ "\"ServerInfo\":{\"linkman\":null,\"tel\":null}}");

		// JSON nulls are read back as empty strings.
		assertEquals("", user.getLianxiren());
		assertEquals("", user.getTel());
	}
}
