/*
 * Tests SocketManager2, which reports each request to a Handler as one Message. Its what is the
 * request code given to request and its obj is the reply text; what is -2 when the server cannot
 * be reached. Replies come from the TestPortal rule by method name.
 */
package com.zalteno.ccoocity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.testing.TestPortal;

@RunWith(RobolectricTestRunner.class)
public class SocketManager2Test {

	@Rule
	public TestPortal portal = new TestPortal();

	private final List<Message> messages = new ArrayList<>();

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copies the message, because the Looper recycles the original once handleMessage
			// returns.
			messages.add(Message.obtain(msg));
		}
	};

	private Message request(String method) throws Exception {
		JSONObject param = new JSONObject();
		param.put("userID", 77);
		// 5 is the request code the reply must carry back as msg.what.
		new SocketManager2(handler).request(Parameter.createParam(method, param), 5);
		// Waits for the first message, then requires it to be the only one.
		TestPortal.idleUntil(() -> !messages.isEmpty(), 10000);
		assertEquals(1, messages.size());
		return messages.get(0);
	}

	@Test
	public void replyComesAsRequestCode() throws Exception {
		String reply = "{\"MessageList\":{\"code\":1000,\"message\":\"ok\"},\"ServerInfo\":[]}";
		portal.put("PHSocket_GetUserInfo", reply);

		Message msg = request("PHSocket_GetUserInfo");

		assertEquals(5, msg.what);
		// obj is the raw reply string, unparsed.
		assertEquals(reply, msg.obj);
		// The numeric userID reaches the portal as "77".
		assertEquals("77", portal.last("PHSocket_GetUserInfo").param("userID"));
	}

	@Test
	public void methodWithoutDataGetsErrorBody() throws Exception {
		Message msg = request("PHSocket_NoSuchMethod");

		assertEquals(5, msg.what);
		JSONObject body = new JSONObject((String) msg.obj);
		assertNotEquals(1000, body.getJSONObject("MessageList").getInt("code"));
		assertTrue(body.isNull("ServerInfo"));
	}

	@Test
	public void noServerComesAsMinusTwo() throws Exception {
		portal.unreachable();

		// With no server, what is -2 instead of the request code 5.
		assertEquals(-2, request("PHSocket_GetUserInfo").what);
	}
}
