/*
 * Checks the business-cooperation screen under Robolectric. A saved city and a stubbed advert
 * reply go in, and the activity is built. The test then waits until the web view has been handed
 * HTML. Finally it checks the title, the site id sent, the page content and that back finishes the
 * screen.
 */
package com.zalteno.ccoocity.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.webkit.WebView;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.businesscooperation.BusinessCooperationActivity;
import com.zalteno.ccoocity.util.PublicUtils;

/** S11: the business-cooperation page shows the portal's HTML (BusinessCooperationActivity). */
@RunWith(RobolectricTestRunner.class)
public class BusinessCooperationActivityTest {

	/**
	 * JUnit makes a new test instance per method, so each test gets its own portal with its own
	 * stubbed replies and recorded requests.
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void showsTheCityCooperationPage() {
		// The city is saved before the activity is built, since the advert request's siteId is
		// expected to be 2421.
		new PublicUtils(RuntimeEnvironment.getApplication()).saveCityId(2421, "示范城在线", "示范城", "http://127.0.0.1/", 0, "shifancheng");
		portal.put("PHSocket_GetAdvertInfo", "{\"MessageList\":{\"code\":1000,\"message\":\"ok\"},\"ServerInfo\":{\"Result\":{\"Content\":\"<p>广告合作请致电</p>\"}}}");
		BusinessCooperationActivity activity = Robolectric.buildActivity(BusinessCooperationActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.mywebview);
		// The HTML arrives asynchronously after setup, so the assertions wait until
		// loadDataWithBaseURL has been called at all.
		TestPortal.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000);

		assertEquals("商务合作", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("2421", portal.last("PHSocket_GetAdvertInfo").param("siteId"));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("广告合作请致电"));
		Screens.tap(activity, R.id.tv_back);
		assertTrue(activity.isFinishing());
	}
}
