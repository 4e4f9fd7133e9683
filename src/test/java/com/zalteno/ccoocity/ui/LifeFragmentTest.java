package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
	public void categoriesAndSecondHandRecommendationsOpenTheirScreens() {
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
		like.performItemClick(null, 0, 0);
		Intent used = shadowOf(host).getNextStartedActivity();
		assertEquals(UsedGoodInformationActivity.class.getName(), used.getComponent().getClassName());
		assertEquals("55", used.getStringExtra("ID"));

		GridView grid = (GridView) host.findViewById(R.id.gridview_life);
		grid.performItemClick(null, 0, 0);
		Intent friends = shadowOf(host).getNextStartedActivity();
		assertEquals(MymainActivity01.class.getName(), friends.getComponent().getClassName());
		assertEquals(100, friends.getIntExtra("what", 0));
	}
}
