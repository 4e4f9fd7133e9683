/*
 * Opens the cover-photo management screen with three stubbed photos, marks the first and third,
 * and confirms deletion in the dialog. It then checks the delete request, the toast and the grid
 * left with one photo.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.GridView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;

/** Managing my cover photos, from my home page's more menu. */
@RunWith(RobolectricTestRunner.class)
public class MyPagePhotoManageActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void deletesTheMarkedPhotos() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetOneTCoverInfoList", Screens.ok("{\"CoverPhotoDetailsInfo\":{\"CoverPhotoDetailsInfo\":["
				+ "{\"Id\":\"71\",\"Photo\":\"\"},{\"Id\":\"72\",\"Photo\":\"\"},{\"Id\":\"73\",\"Photo\":\"\"}]}}"));
		portal.put("PHSocket_SetOneTCoverInfoDel", Screens.ok("null"));
		MyPagePhotoManageActivity activity = MyPageMainActivityTest.open(MyPagePhotoManageActivity.class, new Intent());
		// pageSize 50 is what the screen asks for when it opens.
		assertEquals("50", portal.last("PHSocket_GetOneTCoverInfoList").param("pageSize"));

		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		// Marking cells 0 and 2 selects Ids 71 and 73, which the delete request joins with a comma
		// in grid order. Marking also changes the submit button's label.
		Screens.tap(Screens.row(grid, 0));
		Screens.tap(Screens.row(grid, 2));
		assertEquals("删除", Screens.text(activity, R.id.submit));
		Screens.tap(activity.findViewById(R.id.submit));
		assertEquals("确定删除选中的照片吗？", Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_textview));

		assertEquals("71,73", portal.last("PHSocket_SetOneTCoverInfoDel").param("ID"));
		assertEquals("删除成功~", ShadowToast.getTextOfLatestToast());
		// Three photos minus the two deleted leave one in the adapter.
		assertEquals(1, grid.getAdapter().getCount());
	}
}
