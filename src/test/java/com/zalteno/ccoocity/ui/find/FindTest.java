package com.zalteno.ccoocity.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** The discover page, the housing and jobs hubs and the web fragment. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void city() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveCityId(12, "示范城", "示范城", "http://127.0.0.1/", 0, "sfc");
	}

	static FragmentActivity host(Fragment f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		TestPortal.idle();
		return a;
	}

	static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void discoverShowsThePlatesAndTheirChannels() {
		portal.put("PHSocket_GetAppSetInfo", "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":"
				+ "[{\"plateNo\":2,\"plateName\":\"身边生活\",\"channelList\":[{\"channelName\":\"找工作\",\"channelMemo\":\"好工作都在这\","
				+ "\"channelImg\":\"\",\"channelType\":\"1\",\"channelUrl\":\"\",\"channelInfo\":\"5,0\",\"channelTitle\":\"\",\"channelData\":\"\"}]}]}");
		FindMainFragment f = new FindMainFragment();
		host(f);
		assertEquals("3", portal.last("PHSocket_GetAppSetInfo").param("type"));
		assertTrue(shows(f.getView(), "身边生活"));
		assertTrue(shows(f.getView(), "好工作都在这"));
	}

	@Test
	public void housingHomeAsksForHouseNews() {
		host(new HouseMainFragment());
		assertNotNull(portal.awaitRequest("PHSocket_GetPostHouseNewsInfoList", 5000));
	}

	@Test
	public void jobsHomeAsksForHotKinds() {
		host(new JobAllMainFragment());
		assertEquals("12", portal.awaitRequest("PHSocket_GetSiteHotJobKindList", 5000).param("siteID"));
	}

	@Test
	public void webFragmentDialsTelLinks() {
		BaseWebFragment f = new BaseWebFragment();
		FragmentActivity a = host(f);
		WebView web = (WebView) f.getView().findViewById(R.id.webview);
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13800138000");
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, next.getAction());
	}
}
