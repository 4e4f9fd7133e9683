/*
 * Drives ClassifyMainActivity under Robolectric against the TestPortal rule, which answers portal
 * methods by name and records each request. Both tests start the screen with an empty LifeBean as
 * the "bean" extra. One stubs a one-flat new-house list and checks the drawn text, the page size
 * and the intent a tile starts. The other makes the portal unreachable and waits for the fault
 * panel.
 */
package com.zalteno.ccoocity.ui.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;

import com.zalteno.ccoocity.entity.LifeBean;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.unity.LifeInfo;

/** The classified-info home (分类信息) as ui/LifeFragment opens it. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyMainActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * One new-house row with every field as a string; its Title is what waitFor and the text check
	 * look for.
	 */
	private static final String FLAT = "{\"ID\":\"8\",\"Title\":\"阳光花园\",\"Addr\":\"人民路1号\",\"Img\":\"\",\"IsState\":\"1\","
			+ "\"Price\":\"6800\",\"ZomeName\":\"城区\",\"IsTJ\":\"0\"}";

	private ClassifyMainActivity start() {
		return Screens.start(ClassifyMainActivity.class, "bean", new LifeBean(new ArrayList<LifeInfo>()));
	}

	@Test
	public void guessListLoadsTheFirstTypeAndATileOpensItsSection() {
		portal.put("PHSocket_GetNewHouseList", Screens.ok("[" + FLAT + "]"));
		ClassifyMainActivity activity = start();
		Screens.waitFor(activity, "阳光花园");

		String shown = Screens.texts(activity);
		assertTrue(shown, shown.contains("阳光花园") && shown.contains("在售"));
		// The first load asks for five rows, read back from the recorded request's pageSize
		// parameter.
		assertEquals("5", portal.last("PHSocket_GetNewHouseList").param("pageSize"));

		Screens.tap(activity, R.id.img_fenlei_fc);
		// getNextStartedActivity removes the intent it returns, so each started intent can be
		// checked only once.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HousemainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(100, next.getIntExtra("what", -1));
	}

	@Test
	public void unreachablePortalShowsTheRetryPanel() throws Exception {
		portal.unreachable();
		ClassifyMainActivity activity = start();
		// The fault panel appears only after the failed request comes back, so the test polls for
		// up to 10000 ms; the assertion after it fails if the panel never showed.
		TestPortal.idleUntil(() -> activity.findViewById(R.id.news_ll_fault_house).getVisibility() == View.VISIBLE, 10000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.news_ll_fault_house).getVisibility());
	}
}
