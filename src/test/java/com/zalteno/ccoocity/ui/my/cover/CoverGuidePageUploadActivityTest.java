/*
 * Tests CoverGuidePageUploadActivity, which uploads a chosen picture first, then posts the cover
 * with PHSocket_SetCover_UserAndInfo and opens CoverInfoActivity with the new id. The test feeds
 * the picture in through onActivityResult and waits for the upload request, then types a
 * description and taps upload. Without a picture, the tap only shows a toast.
 */
package com.zalteno.ccoocity.ui.my.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;

import portal.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class CoverGuidePageUploadActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private CoverGuidePageUploadActivity open() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverGuidePageUploadActivity.class)
				.putExtra("flag", "women");
		return Robolectric.buildActivity(CoverGuidePageUploadActivity.class, intent).setup().get();
	}

	/** The picture comes back from ImageCreateActivity with result code 200 and extra "file". */
	private static void pictureChosen(Activity activity, File file) throws Exception {
		// onActivityResult is protected on Activity, so reflection with setAccessible calls it
		// directly with request and result code 200.
		Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		m.setAccessible(true);
		m.invoke(activity, 200, 200, new Intent().putExtra("file", file.getPath()));
	}

	@Test
	public void uploadsPictureThenPostsCoverAndOpensIt() throws Exception {
		// The upload reply is the picture's URL, which the cover request must then send as photo.
		portal.put(PortalStub.UPLOAD, portal.url() + "img/cover1.jpg");
		portal.put("PHSocket_SetCover_UserAndInfo", Screens.ok("{\"objID\":\"77\"}"));
		CoverGuidePageUploadActivity activity = open();
		File picture = File.createTempFile("cover", ".jpg");
		// A three-byte file gives the upload something to send.
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });

		pictureChosen(activity, picture);
		// Waits until an upload request has been recorded, bounded by 5000, then idles so its
		// reply is applied before the form is submitted.
		TestPortal.idleUntil(() -> !portal.requests(PortalStub.UPLOAD).isEmpty(), 5000);
		TestPortal.idle();
		((EditText) activity.findViewById(R.id.edit)).setText("周末的阳光");
		Screens.tap(activity.findViewById(R.id.up_btn));
		TestPortal.idle();

		PortalStub.Request sent = portal.last("PHSocket_SetCover_UserAndInfo");
		assertEquals(portal.url() + "img/cover1.jpg", sent.param("photo"));
		assertEquals("周末的阳光", sent.param("description"));
		// The username comes from the user saved by MyScreens.login in open().
		assertEquals("tester", sent.param("username"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CoverInfoActivity.class.getName(), next.getComponent().getClassName());
		// The objID from the reply becomes the id extra of the opened CoverInfoActivity.
		assertEquals("77", next.getStringExtra("id"));
	}

	@Test
	public void needsAPicture() {
		CoverGuidePageUploadActivity activity = open();

		Screens.tap(activity.findViewById(R.id.up_btn));

		assertEquals("请选择一张照片", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetCover_UserAndInfo"));
	}
}
