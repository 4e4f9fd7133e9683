/*
 * Drives ImageChoseShowActivity with two real PNG files keyed "a" and "b", then checks what it
 * hands back when closed. open builds an ordered map from key to file path, puts it in a Bundle
 * under "data" with maxNum 9, and launches the activity through Robolectric. Each test taps the
 * check view and then save or back, and reads the result code and the serialized "list" extra from
 * the activity's shadow.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;
import com.zalteno.ccoocity.testing.Screens;

/** Reviewing the picked images (ImageChoseShowActivity): result 20 with the unchecked keys. */
@RunWith(RobolectricTestRunner.class)
public class ImageChoseShowActivityTest {

	/**
	 * A fresh directory for each test, so the PNG names a.png and b.png cannot collide between
	 * tests.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private ImageChoseShowActivity open() throws Exception {
		// LinkedHashMap keeps insertion order, so "a" is page 0 and "b" page 1. The second test
		// relies on that when it moves the pager to item 1.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (String key : new String[] { "a", "b" }) {
			File f = dir.newFile(key + ".png");
			try (FileOutputStream out = new FileOutputStream(f)) {
				// A real 4x4 PNG is written because the activity receives file paths, not bitmaps,
				// so each path points at a decodable image on disk.
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			map.put(key, f.getPath());
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", map);
		Intent intent = Screens.intent(ImageChoseShowActivity.class).putExtra("data", bundle).putExtra("maxNum", 9);
		return Robolectric.buildActivity(ImageChoseShowActivity.class, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void doneReturnsTheUncheckedImages() throws Exception {
		ImageChoseShowActivity activity = open();
		// The counter reads picked/max: two map entries against maxNum 9. Tapping check on page 0
		// unchecks "a" and drops it to 1/9.
		assertEquals("完成(2/9)", ((TextView) activity.findViewById(R.id.save)).getText().toString());
		Screens.tap(activity.findViewById(R.id.check));
		assertEquals("完成(1/9)", ((TextView) activity.findViewById(R.id.save)).getText().toString());
		// Save returns code 20, and the list holds only "a", the key that was unchecked, not the
		// key still kept.
		Screens.tap(activity.findViewById(R.id.save));

		assertEquals(20, shadowOf(activity).getResultCode());
		List<String> list = (List<String>) shadowOf(activity).getResultIntent().getSerializableExtra("list");
		assertEquals(1, list.size());
		assertEquals("a", list.get(0));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void recheckingAnImageTakesItOffTheList() throws Exception {
		ImageChoseShowActivity activity = open();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager);
		// On page 1 ("b") the first check tap unchecks and the second rechecks. Nothing ends up
		// unchecked, so back returns code 10 with an empty list.
		pager.setCurrentItem(1, false);
		Screens.tap(activity.findViewById(R.id.check));
		Screens.tap(activity.findViewById(R.id.check));
		Screens.tap(activity.findViewById(R.id.back));

		assertEquals(10, shadowOf(activity).getResultCode());
		List<String> list = (List<String>) shadowOf(activity).getResultIntent().getSerializableExtra("list");
		assertEquals(0, list.size());
	}
}
