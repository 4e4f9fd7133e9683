/*
 * Opens CoverHomePageCameraActivity for baby 7, lists its photos from
 * PHSocket_GetMyBaoBaoCoverList, and deletes one. Deleting with nothing selected only shows a
 * toast. After a photo is selected, the delete needs the dialog's confirm before
 * PHSocket_SetBaoBaoCoverInfoDel is sent.
 */
package com.zalteno.ccoocity.ui.my.cover;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;

/** My baby's photos, opened from BabyHomeActivity's "照片管理" with bbid and mybabyFlag. */
@RunWith(RobolectricTestRunner.class)
public class CoverHomePageCameraActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void selectAndDeleteAPhoto() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		// Two photos, 501 and 502, both of baby 7.
		portal.put("PHSocket_GetMyBaoBaoCoverList", Screens.ok("{\"GetMyBaoBaoCoverList\":{\"GetMyBaoBaoCoverList\":["
				+ "{\"Id\":\"501\",\"BBID\":\"7\",\"Photo\":\"\"},{\"Id\":\"502\",\"BBID\":\"7\",\"Photo\":\"\"}]}}"));
		portal.put("PHSocket_SetBaoBaoCoverInfoDel", Screens.ok("null"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverHomePageCameraActivity.class)
				.putExtra("bbid", "7").putExtra("mybabyFlag", "mybaby");
		CoverHomePageCameraActivity activity = Robolectric.buildActivity(CoverHomePageCameraActivity.class, intent).setup().get();
		TestPortal.idle();
		assertEquals("7", portal.last("PHSocket_GetMyBaoBaoCoverList").param("BBID"));

		Screens.tap(activity.findViewById(R.id.delete_btn));
		assertEquals("请选择要删除的照片~", ShadowToast.getTextOfLatestToast());

		ListView lv = (ListView) activity.findViewById(R.id.lv);
		// Skips the list's header views to reach the first data row.
		View row = Screens.row(lv, lv.getHeaderViewsCount());
		// Tapping relay2 in that first row selects 502, the second photo in the reply.
		Screens.tap(row.findViewById(R.id.relay2));
		Screens.tap(activity.findViewById(R.id.delete_btn));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
		TestPortal.idle();

		assertEquals("502", portal.last("PHSocket_SetBaoBaoCoverInfoDel").param("ID"));
	}
}
