/*
 * Checks the push path from connection to notification. The test opens a loopback server socket
 * and points the service at it through the ccoo.push.host and ccoo.push.port properties, then
 * creates the service. The service must connect and send one JSON line, a Socket_Connect request
 * carrying the saved city's site ID. The test then writes one push message back and waits for a
 * notification whose title and tap intent come from that message. The city must be saved and the
 * properties set before the service is created, because the connect request is read right after
 * creation.
 */
package com.zalteno.ccoocity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.news.NewsInfoActivity;
import com.zalteno.ccoocity.util.PublicUtils;

/** C1: the push service connects to the push socket and shows each pushed message. */
@RunWith(RobolectricTestRunner.class)
public class myServiseTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@After
	public void tearDown() {
		// Closes the shared socket manager so no connection from this test reaches the next one.
		// The push properties are cleared so a later test does not inherit this test's port.
		SocketManager4.close();
		System.clearProperty("ccoo.push.host");
		System.clearProperty("ccoo.push.port");
	}

	@Test
	public void pushedMessageBecomesANotification() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		new PublicUtils(context).saveCityId(12, "北京城市网", "北京", "bj.city.example", 1, "beijing");
		// Port 0 lets the system choose a free port, and a backlog of 1 covers the single service
		// connection. The 10 s accept timeout makes the test fail instead of hang if the service
		// never connects.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			server.setSoTimeout(10000);
			System.setProperty("ccoo.push.host", "127.0.0.1");
			System.setProperty("ccoo.push.port", String.valueOf(server.getLocalPort()));

			Robolectric.buildService(myServise.class).create();

			Socket client = server.accept();
			JSONObject connect = new JSONObject(new BufferedReader(
					new InputStreamReader(client.getInputStream(), "UTF-8")).readLine());
			assertEquals("Socket_Connect", connect.getString("Method"));
			// 12 is the site ID saved above, so the service must take it from the saved city.
			assertEquals(12, connect.getJSONObject("Param").getInt("siteID"));

			Writer out = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
			out.write("{\"MsgType\":\"1\",\"FirstType\":\"4\",\"SecondType\":\"1\",\"TheirID\":\"123\",\"PartID\":\"0\","
					+ "\"Title\":\"城事速递\",\"Message\":\"今天有雨\",\"Url\":\"\"}\n");
			out.flush();

			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// idleUntil runs the main looper and polls for notification id 0 for up to 10 s,
			// because the notification may appear only after looper tasks have run.
			TestPortal.idleUntil(() -> shadowOf(nm).getNotification(0) != null, 10000);
			Notification n = shadowOf(nm).getNotification(0);
			assertNotNull(n);
			assertEquals("城事速递", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			Intent opens = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(NewsInfoActivity.class.getName(), opens.getComponent().getClassName());
			// The TheirID value "123" from the pushed message must come back as the id extra of
			// the news screen intent.
			assertEquals("123", opens.getStringExtra("id"));
			client.close();
		}
	}
}
