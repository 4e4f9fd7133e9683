package com.zalteno.wzxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalteno.ccoocity.ui.AppWebActivity2;

/** The scanner reads a QR code from a camera frame and opens the link it holds. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void scannedLinkOpensInTheWebScreen() throws Exception {
		String link = "http://bj.city.example/news/1.html";
		BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200);
		// a camera frame (NV21): its first width*height bytes are the brightness
		byte[] frame = new byte[200 * 200 * 3 / 2];
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				frame[y * 200 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();

		String text = activity.decode(frame, 200, 200);
		activity.handleResult(text);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppWebActivity2.class.getName(), started.getComponent().getClassName());
		assertEquals(link, started.getStringExtra("url"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
