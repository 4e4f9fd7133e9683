/*
 * Builds a news article page inside a bare FragmentActivity and checks that it shows the article
 * and sends each tap to the expected Intent. The page factory gets a content record, one
 * related-news item and an ad marked "0" for default. The test waits for the title to appear, then
 * checks the comment count label and the HTML loaded into the body WebView. Each tap is followed
 * by reading the next started activity from the host's shadow, so the taps run in a fixed order:
 * video, ad banner, then related row.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalteno.ccoocity.unity.CallInfo;
import com.zalteno.ccoocity.unity.NewsInfoCon;
import com.zalteno.ccoocity.unity.RelateNewsInfoCon;
import com.zalteno.ccoocity.testing.Screens;

/** A news article page (ContentPagerFragment, as NewsContentActivit's pager builds it). */
@RunWith(RobolectricTestRunner.class)
public class ContentPagerFragmentTest {

	@Test
	public void articleShowsItsBodyAndOpensVideoAdAndRelatedNews() {
		Screens.city();
		NewsInfoCon content = new NewsInfoCon(900, "大桥通车", "<p>今日通车</p>", "http://v.example/a.flv", "本站", "6",
				"2026-12-15", "", "");
		ArrayList<RelateNewsInfoCon> relate = new ArrayList<RelateNewsInfoCon>();
		relate.add(new RelateNewsInfoCon(901, "通车首日", "2026-12-15"));
		CallInfo ad = new CallInfo();
		// The ad's href is what the banner tap must later carry as the url extra of
		// AppWebActivity2.
		ad.setIsDefault("0");
		ad.setImage("http://127.0.0.1:1/ad.jpg");
		ad.setHref("http://ad.example/");
		ad.setTitle("广告");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ContentPagerFragment page = ContentPagerFragment.getPagerFragment(content, relate, new Handler(), 1, null, 480, 1.5f, ad);
		// The fragment goes into the host's content view; executePendingTransactions below makes
		// the commit run now, so the page's views exist before waitFor and findViewById look for
		// them.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		Screens.waitFor(host, "大桥通车");

		assertTrue(Screens.texts(host).contains("6评论"));
		WebView body = (WebView) host.findViewById(R.id.webView_news_content);
		// The body is checked through the last loadDataWithBaseURL call the shadow recorded, so
		// only the data passed to the WebView is compared, not how it renders.
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<p>今日通车</p>"));
		Screens.tap(host.findViewById(R.id.news_video));
		Intent video = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://v.example/a.flv", video.getDataString());
		Screens.tap(host.findViewById(R.id.image_bar));
		Intent adPage = shadowOf(host).getNextStartedActivity();
		assertEquals(AppWebActivity2.class.getName(), adPage.getComponent().getClassName());
		assertEquals("http://ad.example/", adPage.getStringExtra("url"));

		ListView list = (ListView) host.findViewById(R.id.listView_news_relate);
		// Row 1 of the related list leads to news_id 901, the single related item added above.
		Screens.tapRow(list, 1);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(NewsContentActivit.class.getName(), next.getComponent().getClassName());
		assertEquals(901L, next.getLongExtra("news_id", 0));
		// Opening a related article also finishes the host, so the next article replaces this page
		// instead of stacking on it.
		assertTrue(host.isFinishing());
	}
}
