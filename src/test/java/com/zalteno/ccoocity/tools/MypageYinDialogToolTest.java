/*
 * Opens the impression-tag dialog over a bare activity holding five tags, taps the first four grid
 * cells and confirms. The submit callback must receive only the first three IDs and names, each
 * list joined by commas in order.
 */
package com.zalteno.ccoocity.tools;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageYinInfo;

/** C13: impression tags are picked in a pop-up, at most three, and handed back joined. */
@RunWith(RobolectricTestRunner.class)
public class MypageYinDialogToolTest {

	@Test
	public void atMostThreeTagsAreSubmitted() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<MyPageYinInfo> tags = new ArrayList<MyPageYinInfo>();
		for (int i = 1; i <= 5; i++) {
			tags.add(new MyPageYinInfo(String.valueOf(i), "标签" + i));
		}
		// The callback runs inside an anonymous class, so its results go into a final array: slot
		// 0 holds the IDs and slot 1 the names.
		final String[] submitted = new String[2];
		MypageYinDialogTool tool = new MypageYinDialogTool(activity, tags);
		tool.setOnYinSubmit(new MypageYinDialogTool.OnYinSubmit() {
			@Override
			public void onsubmit(String id, String name) {
				submitted[0] = id;
				submitted[1] = name;
			}
		});
		tool.show();
		// Runs posted work so the dialog and its grid children exist before they are looked up.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.gv1);

		// Four taps against a limit of three. The fourth must be refused, so the result stops at
		// tag 3.
		for (int i = 0; i < 4; i++) {
			grid.getChildAt(i).performClick();
			ShadowLooper.idleMainLooper();
		}
		dialog.findViewById(R.id.confirm_btn).performClick();

		assertEquals("1,2,3", submitted[0]);
		assertEquals("标签1,标签2,标签3", submitted[1]);
	}
}
