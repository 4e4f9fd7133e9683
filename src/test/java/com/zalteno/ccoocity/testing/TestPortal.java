package com.zalteno.ccoocity.testing;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import android.os.Looper;

import portal.PortalStub;

/**
 * JUnit rule: starts the portal stand-in ({@link PortalStub}) for one test, points the app at it
 * (system property ccoo.portal, restored afterwards), and stops it. The test gives the data with
 * {@link #put}; {@link #withSeedData()} also serves stubs/data. {@link #idle()} and
 * {@link #idleUntil} run the main looper until replies from background threads are delivered.
 *
 * <pre>
 * &#64;Rule public TestPortal portal = new TestPortal();
 * portal.put("PHSocket_GetAppVersion", "{...}");
 * ... start the screen ...
 * TestPortal.idle();                       // or idleUntil(() -&gt; ..., 5000)
 * assertEquals("2", portal.last("PHSocket_GetAppSetInfo").param("type"));
 * </pre>
 */
public class TestPortal extends ExternalResource {

	public static final String PROPERTY = "ccoo.portal";
	/** Uploads and images go to the stand-in too (Parameter.uploadUrl). */
	public static final String UPLOAD = "ccoo.upload";

	private static volatile PortalStub current;

	private final Path dataDir;
	private PortalStub stub;
	private String saved;

	/** The test's own data only (put / putResource). */
	public TestPortal() {
		this(null);
	}

	/** Serves dataDir (a method's file {@code <Method>.json}) behind the test's own data. */
	public TestPortal(Path dataDir) {
		this.dataDir = dataDir;
	}

	/** The seed data in stubs/data behind the test's own data. */
	public static TestPortal withSeedData() {
		return new TestPortal(Paths.get("stubs/data"));
	}

	@Override
	protected void before() throws IOException {
		stub = PortalStub.start(dataDir);
		current = stub;
		saved = System.getProperty(PROPERTY);
		System.setProperty(PROPERTY, stub.url());
		System.setProperty(UPLOAD, stub.url());
	}

	@Override
	protected void after() {
		// Let requests still being answered finish, so that no reply of this test fails into the next.
		long end = System.currentTimeMillis() + 2000;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 100) {
			if (stub.active() != 0) {
				quietSince = System.currentTimeMillis();
			}
			sleep(10);
		}
		System.clearProperty(UPLOAD);
		if (saved == null) {
			System.clearProperty(PROPERTY);
		} else {
			System.setProperty(PROPERTY, saved);
		}
		current = null;
		stub.stop();
	}

	public PortalStub stub() {
		return stub;
	}

	/** "http://127.0.0.1:PORT/" */
	public String url() {
		return stub.url();
	}

	/** The reply body for a PHSocket_* method ("upload.ashx": the upload reply). */
	public TestPortal put(String method, String body) {
		stub.put(method, body);
		return this;
	}

	/** The reply body for method from a class path resource, e.g. "portal/news_list.json". */
	public TestPortal putResource(String method, String resource) throws IOException {
		try (InputStream in = TestPortal.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null) {
				throw new IOException("no resource " + resource);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return put(method, out.toString(StandardCharsets.UTF_8));
		}
	}

	public List<PortalStub.Request> requests() {
		return stub.requests();
	}

	public List<PortalStub.Request> requests(String method) {
		return stub.requests(method);
	}

	/** The latest request for method, or null. */
	public PortalStub.Request last(String method) {
		return stub.last(method);
	}

	/** Idles the main looper until the app has sent method; returns that request. */
	public PortalStub.Request awaitRequest(String method, long timeoutMs) {
		idleUntil(() -> stub.last(method) != null, timeoutMs);
		return stub.last(method);
	}

	/** Points the app at a closed port for the rest of the test: requests fail to connect. */
	public void unreachable() throws IOException {
		System.setProperty(PROPERTY, closedUrl());
	}

	/** "http://127.0.0.1:PORT/" for a port nothing listens on. */
	public static String closedUrl() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return "http://127.0.0.1:" + s.getLocalPort() + "/";
		}
	}

	/**
	 * Runs the main looper until it is quiet: no task due, and no request being answered by the
	 * stand-in, for 100 ms running (at most 5 s). Tasks posted with a delay are not run.
	 */
	public static void idle() {
		long end = System.currentTimeMillis() + 5000;
		long quietSince = -1;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			PortalStub s = current;
			boolean quiet = (s == null || s.active() == 0) && shadowOf(Looper.getMainLooper()).isIdle();
			long now = System.currentTimeMillis();
			if (!quiet) {
				quietSince = -1;
			} else if (quietSince < 0) {
				quietSince = now;
			} else if (now - quietSince >= 100) {
				return;
			}
			sleep(10);
		}
	}

	/** Runs the main looper, with short sleeps, until condition holds; fails after timeoutMs. */
	public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + timeoutMs + " ms");
			}
			sleep(10);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new AssertionError(e);
		}
	}
}
