package com.zalteno.ccoocity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalteno.ccoocity.testing.TestPortal;

@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

	@Test
	public void destroyClosesTheConnectionAndEndsTheWorker() throws Exception {
		final List<Object> replies = new ArrayList<Object>();
		final BlockingQueue<String> afterReply = new ArrayBlockingQueue<String>(1);
		// Loopback only, with a backlog of 1; the server thread accepts a single connection.
		ServerSocket server = new ServerSocket(31235, 1, InetAddress.getByName("127.0.0.1"));
		// Points SocketManager at the local server; it must be set before the first wake connects.
		System.setProperty("ccoo.socket.host", "127.0.0.1");
		Thread portal = new Thread(() -> {
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				// Reads the request, then answers with one line.
				in.readLine();
				Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
				out.write("ok\n");
				out.flush();
				// Blocks until the client sends another line or closes; null means end of stream,
				// which the test expects after destroy.
				String next = in.readLine();
				afterReply.offer(next == null ? "closed" : next);
			} catch (Exception e) {
				afterReply.offer("error " + e);
			}
		});
		portal.start();
		try {
			SocketManager manager = SocketManager.getInstance();
			manager.setHandler(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					replies.add(msg.obj);
				}
			});
			manager.wake("hello");
			TestPortal.idleUntil(() -> !replies.isEmpty(), 5000);
			assertEquals("ok", replies.get(0));
			// Taken before destroy, so the worker can still be joined afterwards.
			Thread worker = manager.getThread();

			SocketManager.destroy();
			// Waits up to 5 s for the server's second read to see the connection closed.
			assertEquals("closed", afterReply.poll(5, TimeUnit.SECONDS));
			worker.join(5000);
			// The worker must have ended within the 5 s join.
			assertFalse(worker.isAlive());
		} finally {
			System.clearProperty("ccoo.socket.host");
			server.close();
		}
	}

	@Test
	public void requestsMadeWhileOneIsAnsweredAreEachSentInTurn() throws Exception {
		final List<Object> replies = new ArrayList<Object>();
		// Copy-on-write because the server thread reads the list while the test thread adds to it.
		final List<Thread> wakes = new java.util.concurrent.CopyOnWriteArrayList<Thread>();
		ServerSocket server = new ServerSocket(31235, 1, InetAddress.getByName("127.0.0.1"));
		System.setProperty("ccoo.socket.host", "127.0.0.1");
		Thread portal = new Thread(() -> {
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
				for (String line; (line = in.readLine()) != null;) {
					// the first answer waits until two more requests are waiting for the connection
					while (line.equals("a") && wakes.stream().filter(t -> t.getState() == Thread.State.BLOCKED
							|| t.getState() == Thread.State.WAITING).count() < 2) {
						// A wake thread counts once it is BLOCKED or WAITING, held back by the
						// pending request a. Polling every 10 ms delays a's answer until both b
						// and c are waiting.
						Thread.sleep(10);
					}
					// Each line is echoed with a "re " prefix, so every reply shows which request
					// it answers.
					out.write("re " + line + "\n");
					out.flush();
				}
			} catch (Exception e) {
				// the connection ends with the test
			}
		});
		portal.start();
		try {
			SocketManager manager = SocketManager.getInstance();
			manager.setHandler(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					replies.add(msg.obj);
				}
			});
			// a is sent from the test thread; b and c come from two other threads while a is still
			// unanswered.
			manager.wake("a");
			for (String params : new String[] { "b", "c" }) {
				Thread t = new Thread(() -> manager.wake(params));
				wakes.add(t);
				t.start();
			}
			// All three replies must arrive within 5 s.
			TestPortal.idleUntil(() -> replies.size() == 3, 5000);
			// a is answered first; the order of b and c is not fixed.
			assertEquals("re a", replies.get(0));
			assertEquals(true, replies.containsAll(java.util.Arrays.asList("re b", "re c")));
		} finally {
			// destroy runs in finally, so a failing test still ends the singleton's connection and
			// worker before later tests.
			SocketManager.destroy();
			System.clearProperty("ccoo.socket.host");
			server.close();
		}
	}

	@Test
	public void aRequestAfterTheConnectionFailedConnectsAgainAndIsAnswered() throws Exception {
		final List<Object> replies = new ArrayList<Object>();
		System.setProperty("ccoo.socket.host", "127.0.0.1");
		ServerSocket server = null;
		try {
			SocketManager manager = SocketManager.getInstance();
			manager.setHandler(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					replies.add(msg.obj);
				}
			});
			// nothing listens yet: the first worker cannot connect and ends
			manager.wake("a");
			// Joining the failed worker makes the second wake start only after the first attempt
			// has given up.
			manager.getThread().join(5000);
			// The server is bound only now, after the failed attempt.
			server = new ServerSocket(31235, 1, InetAddress.getByName("127.0.0.1"));
			ServerSocket listening = server;
			new Thread(() -> {
				try (Socket s = listening.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
					Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
					for (String line; (line = in.readLine()) != null;) {
						out.write("re " + line + "\n");
						out.flush();
					}
				} catch (Exception e) {
					// the connection ends with the test
				}
			}).start();
			// This wake has to connect anew to reach the now-listening server.
			manager.wake("b");
			// Only the reply to b is awaited, for up to 5 s.
			TestPortal.idleUntil(() -> replies.contains("re b"), 5000);
		} finally {
			SocketManager.destroy();
			System.clearProperty("ccoo.socket.host");
			if (server != null) {
				server.close();
			}
		}
	}
}
