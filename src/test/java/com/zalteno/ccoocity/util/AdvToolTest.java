/*
 * Saves city 12 and registers a PHSocket_GetDivInfo reply with one banner and one short link, then
 * asks AdvTool for ad block 2569. The result comes back through a callback, so onSuccess copies
 * both lists into local lists. The test runs the looper until a banner arrives and then checks the
 * parsed fields and the siteID and btype sent.
 */
package com.zalteno.ccoocity.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;

/** C10: an ad block is fetched for the city and handed back as banner and short links. */
@RunWith(RobolectricTestRunner.class)
public class AdvToolTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void splashAdComesBackAsBannerAndLinks() {
		Context context = RuntimeEnvironment.getApplication();
		new PublicUtils(context).saveCityId(12, "北京城市网", "北京", "bj.city.example", 1, "beijing");
		portal.put("PHSocket_GetDivInfo", "{\"MessageList\":{\"code\":1000,\"message\":\"\"},\"ServerInfo\":{"
				+ "\"DivBrandInfoList\":[{\"Title\":\"开业大吉\",\"Memo\":\"\",\"Pic\":\"http://img.example/a.jpg\","
				+ "\"UrlType\":\"2\",\"Weburl\":\"http://bj.city.example/a\",\"NId\":\"0,0,0,0\"}],"
				+ "\"DivShortRangeInfoList\":[{\"Title\":\"招聘\",\"Pic\":\"\",\"Weburl\":\"http://bj.city.example/j\"}]}}");
		final List<MainAdvbanInfo> banners = new ArrayList<MainAdvbanInfo>();
		final List<MainAdcShortinfo> links = new ArrayList<MainAdcShortinfo>();

		// 2569 goes out as btype; -1 is passed through as given.
		new AdvTool(context, 1).sendMessage(2569, -1, new AdvTool.AdvHanlder() {
			@Override
			public void onSuccess(List<MainAdvbanInfo> listBan, List<MainAdcShortinfo> listShort, View adv) {
				banners.addAll(listBan);
				links.addAll(listShort);
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onFinish() {
			}
		});
		// Only onSuccess adds to the lists; if it never runs, idleUntil stops after 5000 ms and
		// banners.get(0) fails.
		TestPortal.idleUntil(() -> !banners.isEmpty(), 5000);

		assertEquals("http://img.example/a.jpg", banners.get(0).getPic());
		assertEquals("招聘", links.get(0).getTitle());
		// siteID is the city id saved at the start.
		assertEquals("12", portal.last("PHSocket_GetDivInfo").param("siteID"));
		assertEquals("2569", portal.last("PHSocket_GetDivInfo").param("btype"));
	}
}
