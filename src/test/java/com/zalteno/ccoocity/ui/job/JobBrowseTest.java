/*
 * Drives SubPageJobActivity in two modes picked by the "what" extra, with portal replies
 * registered before each screen starts. Each test waits for a shown text, checks the request the
 * screen made, taps a row and reads the next started activity from the shadow to see where the tap
 * leads and which ids it carries. The leading-firm case differs only by the "dragon" extra, which
 * changes the list request and the page a firm tap opens.
 */
package com.zalteno.ccoocity.ui.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** The category tree (what=51) and the famous / leading enterprise lists (what=52). */
@RunWith(RobolectricTestRunner.class)
public class JobBrowseTest {

	/**
	 * The rule answers portal calls with the bodies given to put and records the requests, which
	 * last reads back.
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * One firm row shared by both firm lists: CmopID 5 is what a firm tap passes on, and JobID 31
	 * is what a job tap passes on.
	 */
	static final String FIRMS = JobScreens.ok("[{\"JobID\":31,\"CmopID\":5,\"Title\":\"仓库管理员\",\"ZomeName\":\"城区\","
			+ "\"CompName\":\"顺达物流\",\"Salary\":3,\"JobType\":0,\"EditTime\":\"2026-12-01 09:00\"}]");

	static Intent subPage(int what) {
		return Screens.intent(SubPageJobActivity.class).putExtra("what", what);
	}

	@Test
	public void categoryOpensTheFullTimeSearch() {
		portal.put("PHSocket_GetSiteJobKindList", JobScreens.ok("[{\"ID\":3,\"ParentID\":0,\"PositionName\":\"物流仓储\","
				+ "\"Second\":[{\"ID\":7,\"ParentID\":3,\"PositionName\":\"仓库管理\"}]}]"));
		SubPageJobActivity activity = Screens.start(SubPageJobActivity.class, subPage(SubPageJobActivity.ALLPOSITION));
		Screens.waitFor(activity, "物流仓储");
		assertEquals("1", portal.last("PHSocket_GetSiteJobKindList").param("siteID"));
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandablelist);
		// Groups start collapsed; expanding group 0 puts its child rows into the positions counted
		// below.
		list.expandGroup(0);
		// a header row, the group, its "全部" row (added by the screen), then the server's sub-category
		Screens.tapRow(list, 3);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchJobActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("kid", -1));
		assertEquals(7, next.getIntExtra("cid", -1));
		assertEquals("仓库管理", next.getStringExtra("positionText"));
	}

	@Test
	public void famousFirmsOpenTheFirmPage() {
		portal.put("PHSocket_GetFamousEnterpriseTopJobList", FIRMS);
		SubPageJobActivity activity = Screens.start(SubPageJobActivity.class, subPage(SubPageJobActivity.ALLRECRUIT));
		Screens.waitFor(activity, "顺达物流");
		// Without the dragon extra, ALLRECRUIT loads the famous list, so the leading-firm call
		// must not be made.
		assertNull(portal.last("PHSocket_GetLongTouTopJobList"));
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// FIRMS holds one firm, which the list places at position 1.
		Screens.tapRow(list, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(JobFamousFirmDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(5, next.getIntExtra("CmopID", -1));
		// Within that same row, the job area relativeLayout1 opens the job instead of the firm,
		// and the id reaches JobDetailActivity through a static field rather than an extra.
		Screens.tap(Screens.row(list, 1).findViewById(R.id.relativeLayout1));
		assertEquals(JobDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(31, JobDetailActivity.JOBID);
	}

	@Test
	public void leadingFirmsOpenTheLeadingFirmPage() {
		portal.put("PHSocket_GetLongTouTopJobList", FIRMS);
		SubPageJobActivity activity = Screens.start(SubPageJobActivity.class,
				subPage(SubPageJobActivity.ALLRECRUIT).putExtra("dragon", "dragon"));
		Screens.waitFor(activity, "顺达物流");
		assertTrue(Screens.texts(activity).contains("仓库管理员"));
		ListView list = (ListView) activity.findViewById(R.id.listview);
		Screens.tapRow(list, 1);
		assertEquals(DragonZhaoTotal.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The leading page receives the firm's CmopID 5 in JOBID, not job 31.
		assertEquals(5, DragonZhaoTotal.JOBID);
	}
}
