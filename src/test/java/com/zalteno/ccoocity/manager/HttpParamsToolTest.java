/*
 * Tests HttpParamsTool.Post against a TestPortal rule that answers by method name. The cases are a
 * stored reply, a method with no stored data, and an unreachable server. Each callback appends to
 * events, and post waits for "finish", so every test sees the full callback order. The portal
 * records each request, so a test can check the parameters that were sent.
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
import org.robolectric.RuntimeEnvironment;

import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.testing.TestPortal;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class HttpParamsToolTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private final List<String> events = new ArrayList<>();

	/** Overrides only onSuccess(String), so a reply must come through onSuccess(int, String). */
	private final HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {
		@Override
		public void onStart() {
			events.add("start");
		}

		@Override
		public void onSuccess(String content) {
			events.add("success " + content);
		}

		@Override
		public void onFailure(Throwable error) {
			events.add("failure");
		}

		@Override
		public void onFinish() {
			events.add("finish");
		}
	};

	private void post(String method) throws Exception {
		JSONObject param = new JSONObject();
		param.put("siteID", 2421);
		param.put("type", 2);
		HttpParamsTool.Post(Parameter.createParam(method, param), handler, RuntimeEnvironment.getApplication());
		// Post completes asynchronously, so the test idles until onFinish has been recorded, for
		// at most 10000 ms.
		TestPortal.idleUntil(() -> events.contains("finish"), 10000);
	}

	@Test
	public void replyReachesOnSuccessThenOnFinish() throws Exception {
		String reply = "{\"MessageList\":{\"code\":1000,\"message\":\"ok\"},\"ServerInfo\":{\"HomeType\":1}}";
		// Registers the body the portal returns for this method name.
		portal.put("PHSocket_GetAppSetInfo", reply);

		post("PHSocket_GetAppSetInfo");

		// Exact order and count: one start, the reply passed through unchanged, then one finish.
		assertEquals(List.of("start", "success " + reply, "finish"), events);
		PortalStub.Request sent = portal.last("PHSocket_GetAppSetInfo");
		// The numeric siteID and type reach the portal as the strings "2421" and "2".
		assertEquals("2421", sent.param("siteID"));
		assertEquals("2", sent.param("type"));
		// Exactly one request reached the portal.
		assertEquals(1, portal.requests().size());
	}

	@Test
	public void methodWithoutDataGetsErrorBody() throws Exception {
		// No reply is registered for this method name.
		post("PHSocket_NoSuchMethod");

		// A missing method still arrives as success, with a body whose MessageList code is not
		// 1000 and whose ServerInfo is null.
		assertEquals(3, events.size());
		assertTrue(events.get(1), events.get(1).startsWith("success "));
		JSONObject body = new JSONObject(events.get(1).substring("success ".length()));
		assertNotEquals(1000, body.getJSONObject("MessageList").getInt("code"));
		assertTrue(body.isNull("ServerInfo"));
		assertEquals("finish", events.get(2));
	}

	@Test
	public void noServerReachesOnFailureThenOnFinish() throws Exception {
		// Makes the portal unreachable, so the request fails before any reply.
		portal.unreachable();

		post("PHSocket_GetAppSetInfo");

		// There is no success call, and finish still follows failure.
		assertEquals(List.of("start", "failure", "finish"), events);
	}
}
