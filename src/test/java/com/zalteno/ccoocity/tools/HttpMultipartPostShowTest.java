/*
 * Runs the show-photo upload task against the local portal. setUp writes a four-byte temporary
 * picture and registers it with an empty URL. The task uploads it, and upload() waits until the
 * task has written something into that URL. One test checks that a served address is stored along
 * with the request's fields; the other points uploads at a closed port and expects the failure
 * marker.
 */
package com.zalteno.ccoocity.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.unity.ShowPublishPhoto;

import portal.PortalStub;

/** C12: a picture of a show post is uploaded to upload.ashx and its address kept. */
@RunWith(RobolectricTestRunner.class)
public class HttpMultipartPostShowTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<ShowPublishPhoto> photos = new ArrayList<ShowPublishPhoto>();

	@Before
	public void setUp() throws Exception {
		System.setProperty("ccoo.upload", portal.url());
		File file = File.createTempFile("photo", ".jpg");
		Files.write(file.toPath(), new byte[] { 1, 2, 3, 4 });
		ShowPublishPhoto photo = new ShowPublishPhoto();
		photo.setFile(file.getPath());
		// The empty URL marks the photo as not yet uploaded. upload() polls against it, so any
		// non-empty value, address or failure marker, ends the wait.
		photo.setUrl("");
		photos.add(photo);
	}

	@After
	public void tearDown() {
		// Clears the upload target, including the closed-port address that the failure test sets.
		System.clearProperty("ccoo.upload");
	}

	private String upload() {
		new HttpMultipartPostShow(context, photos, new ProgressBar(context), new View(context), 0)
				.execute(photos.get(0).getFile());
		// Polls for up to 10 s. The task's outcome becomes visible only once it is written into
		// the photo's URL.
		TestPortal.idleUntil(() -> !photos.get(0).getUrl().equals(""), 10000);
		return photos.get(0).getUrl();
	}

	@Test
	public void uploadedPictureKeepsItsAddress() {
		portal.put("upload.ashx", "http://img.example/show/1.jpg");

		assertEquals("http://img.example/show/1.jpg", upload());
		PortalStub.Request sent = portal.last("upload.ashx");
		assertEquals("APPIMAGE", sent.param("filesrc"));
		// Exactly one multipart part is expected: the single picture file.
		assertEquals(1, sent.parts);
	}

	@Test
	public void failedUploadIsMarked() throws Exception {
		// Overrides only the upload address, with a port nothing listens on. The connection fails,
		// and the task must store the failure marker instead of an address.
		System.setProperty("ccoo.upload", TestPortal.closedUrl());

		assertEquals("失败", upload());
	}
}
