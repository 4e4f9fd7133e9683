/*
 * Adds LifeFragment to a plain FragmentActivity with two stubbed replies: the site life index with
 * one custom navigation entry, and a one-item second-hand list. It then checks where taps lead and
 * how 换一批 reloads. The recommendation row and the grid are tested first. The second-hand stub is
 * then replaced before 换一批 is tapped, so the reload yields a different title that can be counted.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.classify.MymainActivity01;
import com.zalteno.ccoocity.ui.used.UsedGoodInformationActivity;
import com.zalteno.ccoocity.util.PublicUtils;

/** The life/classifieds home (LifeFragment, as MainAllActivity adds it for "分类"). */
@RunWith(RobolectricTestRunner.class)
public class LifeFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void categoriesAndRecommendationsOpenTheirScreensAndChangeOnce() {
		Screens.city();
		new PublicUtils(RuntimeEnvironment.getApplication()).setclasscaini("4");
		portal.put("PHSocket_GetSiteLifeIndex", Screens.ok("{\"CustomNavigation\":[{\"Name\":\"同城交友\",\"Describe\":\"交友\","
				+ "\"Image\":\"\",\"Css\":\"tcjy\",\"Url\":\"/jy/\",\"Class\":\"\"}]}"));
		portal.put("PHSocket_GetErShouInfoList", Screens.ok("[{\"ID\":\"55\",\"Title\":\"九成新自行车\",\"AsSource\":\"个人\","
				+ "\"AsTypeName\":\"自行车\",\"HtmlArea\":\"城东\",\"Price\":\"200\",\"AsTime\":\"今天\",\"IsTJ\":\"0\",\"IsRZ\":\"0\",\"Image\":\"\"}]"));
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LifeFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		Screens.waitFor(host, "九成新自行车");
		Screens.waitFor(host, "同城交友");
		assertEquals("1", portal.last("PHSocket_GetErShouInfoList").param("siteID"));

		ListView like = (ListView) host.findViewById(R.id.listview_like);
		Screens.tapRow(like, 0);
		Intent used = shadowOf(host).getNextStartedActivity();
		assertEquals(UsedGoodInformationActivity.class.getName(), used.getComponent().getClassName());
		// The item's ID travels as a String extra, so getStringExtra reads "55".
		assertEquals("55", used.getStringExtra("ID"));

		GridView grid = (GridView) host.findViewById(R.id.gridview_life);
		Screens.tapRow(grid, 0);
		Intent friends = shadowOf(host).getNextStartedActivity();
		assertEquals(MymainActivity01.class.getName(), friends.getComponent().getClassName());
		// The tcjy navigation entry opens MymainActivity01 with what set to 100.
		assertEquals(100, friends.getIntExtra("what", 0));

		// 换一批: one request, the new rows once, and the spin stops when they are shown
		portal.put("PHSocket_GetErShouInfoList", Screens.ok("[{\"ID\":\"57\",\"Title\":\"二手书桌\",\"AsSource\":\"个人\","
				+ "\"AsTypeName\":\"家具\",\"HtmlArea\":\"城西\",\"Price\":\"80\",\"AsTime\":\"今天\",\"IsTJ\":\"0\",\"IsRZ\":\"0\",\"Image\":\"\"}]"));
		Screens.tap(host, R.id.change);
		// Advances the main looper 600 ms after the tap, waits for the new row, then runs 4 more
		// seconds. Any repeated load or late redraw would have happened before the counts are
		// taken.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		Screens.waitFor(host, "二手书桌");
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		TestPortal.idle();
		// Two list requests means the first load plus exactly one for the change. Splitting all
		// text with limit -1 keeps trailing empties, so one occurrence of 二手书桌 gives two parts and
		// a count of 1.
		assertEquals(2, portal.requests("PHSocket_GetErShouInfoList").size());
		assertEquals(1, Screens.texts(host).split("二手书桌", -1).length - 1);
	}
}
