/*
 * Starts SubPageJobActivity on its job home page (what=JOBMAIN) with replies set for the hot-kind
 * list, the nearby job list and the two firm top lists. It then checks the shown text, two request
 * parameters and where each tap leads. The same two-row JOBS array feeds all three job lists, so
 * in each list the first row is job 31 of firm 5 and the second is job 32 of firm 6. Each
 * getNextStartedActivity call takes one started intent, so every assert must follow its own tap.
 */
package com.zalteno.ccoocity.ui.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** Job home: SubPageJobActivity what=50 loads hot kinds, nearby jobs and the two firm lists. */
@RunWith(RobolectricTestRunner.class)
public class JobHomeTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * One job row in the reply shape the lists read; JobID 31 and CmopID 5 are the ids the later
	 * taps check, and JOBS derives the second row from it by replacing them with 32 and 6.
	 */
	static final String JOB = "{\"JobID\":31,\"Title\":\"仓库管理员\",\"ZomeName\":\"城区\",\"CompName\":\"顺达物流\",\"Salary\":3,"
			+ "\"EditTime\":\"2026-12-01 09:00\",\"CmopID\":5,\"JobType\":0,\"JzID\":0}";

	/** Two rows for each list: JOB and a second job of another firm. */
	static final String JOBS = "[" + JOB + "," + JOB.replace("\"JobID\":31", "\"JobID\":32").replace("仓库管理员", "快递员")
			.replace("顺达物流", "飞马快运").replace("\"CmopID\":5", "\"CmopID\":6") + "]";

	@Test
	public void homeShowsHotKindsAndNearbyJobs() {
		portal.put("PHSocket_GetSiteHotJobKindList", JobScreens.ok("[{\"ID\":3,\"ParentID\":0,\"PositionName\":\"物流仓储\"}]"));
		portal.put("PHSocket_GetJobInfoList", JobScreens.ok(JOBS));
		portal.put("PHSocket_GetFamousEnterpriseTopJobList", JobScreens.ok(JOBS));
		portal.put("PHSocket_GetLongTouTopJobList", JobScreens.ok(JOBS));
		SubPageJobActivity activity = Screens.start(SubPageJobActivity.class,
				Screens.intent(SubPageJobActivity.class).putExtra("what", SubPageJobActivity.JOBMAIN));
		// Waits for the first job title so the list replies have been shown before the text is
		// read.
		Screens.waitFor(activity, "仓库管理员");
		String texts = Screens.texts(activity);
		assertTrue(texts, texts.contains("物流仓储"));
		assertTrue(texts, texts.contains("仓库管理员"));
		// The nearby list is asked for pages of nine rows.
		assertEquals("9", portal.awaitRequest("PHSocket_GetJobInfoList", 10000).param("pageSize"));
		assertEquals("1", portal.awaitRequest("PHSocket_GetLongTouTopJobList", 10000).param("siteID"));
		// tiles and screens are paired by index: the full-time tile opens SearchJobActivity, the
		// part-time tile PartTimeJobActivity, the resume tile JobResumeActivity and the search
		// tile JobMainActivity.
		int[] tiles = { R.id.ll_fulltime_job, R.id.ll_parttime_job, R.id.ll_resume_job, R.id.ll_search_job };
		Class<?>[] screens = { SearchJobActivity.class, PartTimeJobActivity.class, JobResumeActivity.class, JobMainActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			Screens.tap(activity, tiles[i]);
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		ListView near = (ListView) activity.findViewById(R.id.listView_hotposition);
		// Row 1 of the nearby list is the second job, so the detail screen is handed job 32
		// through the static JobDetailActivity.JOBID rather than an intent extra.
		Screens.tap(Screens.row(near, 1).findViewById(R.id.relativeLayout_item));
		assertEquals(JobDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(32, JobDetailActivity.JOBID);
		// ll_recruit_job holds one child view per famous-firm row; child 1 is the second row, firm
		// 6 with job 32.
		View famous = ((ViewGroup) activity.findViewById(R.id.ll_recruit_job)).getChildAt(1);
		// Inside a famous-firm row, rela_famous opens the firm with its id as the CmopID extra,
		// while relativeLayout1 opens the job.
		Screens.tap(famous.findViewById(R.id.rela_famous));
		Intent firm = shadowOf(activity).getNextStartedActivity();
		assertEquals(JobFamousFirmDetailActivity.class.getName(), firm.getComponent().getClassName());
		assertEquals(6, firm.getIntExtra("CmopID", 0));
		Screens.tap(famous.findViewById(R.id.relativeLayout1));
		assertEquals(JobDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(32, JobDetailActivity.JOBID);
		// Child 0 of ll_dragonjob is the first row, so DragonZhaoTotal gets 5 in its static JOBID;
		// that is the row's CmopID, not its JobID of 31.
		Screens.tap(((ViewGroup) activity.findViewById(R.id.ll_dragonjob)).getChildAt(0).findViewById(R.id.rela_famous));
		assertEquals(DragonZhaoTotal.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(5, DragonZhaoTotal.JOBID);
	}
}
