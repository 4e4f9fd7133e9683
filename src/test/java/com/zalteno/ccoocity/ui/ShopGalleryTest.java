/*
 * Robolectric tests for two shop gallery screens that load image URLs from the portal into a
 * ViewPager and have a save button. The case gallery takes its URLs from one pipe-separated Images
 * field. The store gallery takes them from a list of Picture entries and only toasts on save while
 * its list has not loaded.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** A shop's image galleries (JiajuShowActivity and CarShowActivity, as JiaodianFragment opens them). */
@RunWith(RobolectricTestRunner.class)
public class ShopGalleryTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void caseGalleryPagesItsImagesAndSaves() {
		// Two URLs joined by | give two pager pages.
		portal.put("PHSocket_GetStoreCaseAppreciationInfo", Screens.ok("{\"Images\":\"http://127.0.0.1:1/a_m.jpg|http://127.0.0.1:1/b_m.jpg\"}"));
		Intent intent = Screens.intent(JiajuShowActivity.class).putExtra("id", "5");
		JiajuShowActivity activity = Screens.start(JiajuShowActivity.class, intent);
		// Idles until the adapter exists and holds both pages, for at most 10000 ms.
		TestPortal.idleUntil(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null
				&& ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount() == 2, 10000);
		assertEquals("5", portal.last("PHSocket_GetStoreCaseAppreciationInfo").param("ID"));
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
		Screens.tap(activity.findViewById(R.id.save));
		assertTrue(ShadowToast.showedToast("保存中...")); // the image load that follows fails here
	}

	@Test
	public void storeGalleryAsksPageByPageAndWaitsBeforeSaving() {
		// A 1001 code leaves the list unloaded, so save only toasts 图集列表下载中.
		portal.put("PHSocket_GetStorePowerImagesList", Screens.code(1001, "无"));
		Intent intent = Screens.intent(CarShowActivity.class).putExtra("id", "6");
		CarShowActivity activity = Screens.start(CarShowActivity.class, intent);
		Screens.tap(activity.findViewById(R.id.save));
		assertEquals("图集列表下载中", ShadowToast.getTextOfLatestToast());

		// A second screen started with the same Intent now gets one picture; the id extra 6 is
		// sent as photoID.
		portal.put("PHSocket_GetStorePowerImagesList", Screens.ok("[{\"Picture\":\"http://127.0.0.1:1/c_m.jpg\"}]"));
		CarShowActivity loaded = Screens.start(CarShowActivity.class, intent);
		TestPortal.idleUntil(() -> ((ViewPager) loaded.findViewById(R.id.viewpager)).getAdapter() != null, 10000);
		assertEquals("6", portal.last("PHSocket_GetStorePowerImagesList").param("photoID"));
		assertEquals(1, ((ViewPager) loaded.findViewById(R.id.viewpager)).getAdapter().getCount());
	}
}
