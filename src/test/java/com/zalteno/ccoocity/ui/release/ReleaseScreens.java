package com.zalteno.ccoocity.ui.release;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.util.PublicUtils;

/**
 * What the publish tests have of their own: the saved contact, the user, typing and picking in the
 * forms. Starting screens (Screens.launch: the tests set the city themselves) is in {@link Screens}.
 */
public class ReleaseScreens {

	/** The saved contact (PHSocket_GetPostFabuUserInfo). */
	public static String contact(String linkman, String tel) {
		return Screens.ok("{\"linkman\":\"" + linkman + "\",\"tel\":\"" + tel + "\"}");
	}

	public static void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhangsan", "1", "7", "", "", 1);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** A small JPEG on disk, as the gallery would give. */
	public static String photo(String name) throws IOException {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
		Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		return f.getPath();
	}

	/**
	 * Taps the "+" tile (R.id.image in the photo row), checks that it opened ImageChoseActivity,
	 * and hands back the chosen paths as ImageChoseActivity does (result 1000, "map").
	 */
	public static Intent pickPhotos(Activity a, android.view.View addTile, String... paths) {
		Screens.tap(addTile.findViewById(com.zalteno.ccoocity.ui.R.id.image));
		Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String p : paths) {
			map.put(p, p);
		}
		Intent data = new Intent();
		data.putExtra("map", (Serializable) map);
		shadowOf(a).receiveResult(chooser, 1000, data);
		return chooser;
	}

	/** Taps the row reading label in the form's open single-column popup (UtispopupWindow). */
	public static void choose(String label) {
		android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		android.widget.ListView lv = (android.widget.ListView) pop.getContentView().findViewById(com.zalteno.ccoocity.ui.R.id.table_list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			android.view.View row = Screens.row(lv, i);
			if (label.equals(((TextView) row.findViewById(com.zalteno.ccoocity.ui.R.id.listItem)).getText().toString())) {
				Screens.tap(row);
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	/** Picks item which in the latest single-choice AlertDialog. */
	public static void pickInDialog(int which) {
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		android.widget.ListView lv = d.getListView();
		Screens.tapRow(lv, which);
	}
}
