/*
 * Covers the full-time list SearchJobActivity and the part-time list PartTimeJobActivity, both
 * filled from one two-row reply. Rows are checked through the adapter's check boxes, and the apply
 * button then sends the checked ids joined by commas. Applying needs a logged-in user and at least
 * one checked row. The full-time tests also drive the 更多 popup and its welfare sub-popup, whose
 * choices become the welfare parameter of the next list request. A 1003 reply to an apply shows
 * its message and opens ResumeCreateActivity.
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
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;

/** Full-time and part-time lists: rows from the stand-in, batch apply of the checked rows. */
@RunWith(RobolectricTestRunner.class)
public class JobListsTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Each row has both a JobID (12, 15) and a JzID (22, 25); the full-time apply sends JobID
	 * values and the part-time apply sends JzID values.
	 */
	static String jobs() {
		return JobScreens.ok("[{\"JobID\":12,\"JzID\":22,\"Title\":\"仓库管理员\",\"ZomeName\":\"城区\",\"CompName\":\"顺达物流\","
				+ "\"Salary\":3,\"EditTime\":\"2026-12-01 09:00\"},{\"JobID\":15,\"JzID\":25,\"Title\":\"送餐员\",\"ZomeName\":\"\","
				+ "\"CompName\":\"好味餐饮\",\"Salary\":2,\"EditTime\":\"2026-12-02 09:00\"}]");
	}

	/** The search bundle JobMainActivity puts. */
	static Intent fullTime() {
		// The kid extra of 3 is sent as the kID parameter of the list request, as the first test
		// checks.
		Intent intent = Screens.intent(SearchJobActivity.class);
		intent.putExtra("kid", 3);
		intent.putExtra("cid", 0);
		intent.putExtra("keyWord", "");
		return intent;
	}

	/** Checks the data rows at the given indices (the list has a header row first). */
	static void check(Activity activity, int... rows) {
		ListView list = (ListView) activity.findViewById(R.id.table_list);
		for (int row : rows) {
			// Position row + 1 skips the header; for example, check(activity, 0, 1) ticks adapter
			// positions 1 and 2, jobs 12 and 15.
			CheckBox box = (CheckBox) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.checkBox1);
			box.setChecked(true);
		}
	}

	@Test
	public void fullTimeListAppliesForCheckedJobs() {
		portal.put("PHSocket_GetJobInfoList", jobs());
		// A reply code other than 1000 with a message: the test expects that message as a toast
		// and the resume form to open next.
		portal.put("PHSocket_SetUserApplyForJobs", JobScreens.reply(1003, "请先填写简历", "null"));
		JobScreens.login();
		SearchJobActivity activity = Screens.start(SearchJobActivity.class, fullTime());
		Screens.waitFor(activity, "送餐员");
		assertEquals("3", portal.last("PHSocket_GetJobInfoList").param("kID"));
		check(activity, 0, 1);
		Screens.tap(activity.findViewById(R.id.tv_apply_job));
		// Lets the pending apply work run so that its request and toast can be read.
		TestPortal.idle();
		// Both checked rows are sent in list order, joined by a comma without spaces.
		assertEquals("12,15", portal.last("PHSocket_SetUserApplyForJobs").param("jobIDList"));
		assertEquals("请先填写简历", ShadowToast.getTextOfLatestToast());
		assertEquals(ResumeCreateActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// 更多: 福利 → 双休, 确定, then 确定 on the panel asks again with that welfare
		Screens.tap(activity.findViewById(R.id.tv_moreselect));
		// The 更多 panel is a PopupWindow, read through the application shadow's latest popup; the
		// welfare list opened from it becomes the next latest popup.
		View panel = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(panel.findViewById(R.id.rela_welfare));
		View welfare = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		// Row 1 of the welfare list is 双休; the panel then shows it with a trailing space, and the
		// list request sends its id as 2.
		Screens.tapRow((ListView) welfare.findViewById(R.id.listView_moreSelect), 1);
		Screens.tap(welfare.findViewById(R.id.tv_sure));
		assertEquals("双休 ", Screens.text(panel, R.id.tv_welfare));
		Screens.tap(panel.findViewById(R.id.submit));
		// Submitting the panel asks for the list again with the chosen welfare id.
		assertEquals("2", portal.last("PHSocket_GetJobInfoList").param("welfare"));
	}

	@Test
	public void fiveWelfareItemsAllGoIntoTheListRequest() {
		portal.put("PHSocket_GetJobInfoList", jobs());
		SearchJobActivity activity = Screens.start(SearchJobActivity.class, fullTime());
		Screens.waitFor(activity, "送餐员");
		// 更多: 福利 → 五险一金, 双休, 包吃住, 工作餐(餐补), 房补, 确定, then 确定 on the panel
		Screens.tap(activity.findViewById(R.id.tv_moreselect));
		View panel = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(panel.findViewById(R.id.rela_welfare));
		View welfare = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		ListView items = (ListView) welfare.findViewById(R.id.listView_moreSelect);
		// Taps rows 0 to 4; all five ids reach the request, in tap order, as 1,2,3,4,5.
		for (int i = 0; i < 5; i++) {
			Screens.tapRow(items, i);
		}
		Screens.tap(welfare.findViewById(R.id.tv_sure));
		Screens.tap(panel.findViewById(R.id.submit));
		assertEquals("1,2,3,4,5", portal.last("PHSocket_GetJobInfoList").param("welfare"));
	}

	@Test
	public void applyingWithoutACheckedRowAsksForOne() {
		portal.put("PHSocket_GetJobInfoList", jobs());
		JobScreens.login();
		SearchJobActivity activity = Screens.start(SearchJobActivity.class, fullTime());
		Screens.waitFor(activity, "送餐员");
		// No row is checked, so applying stops with a toast and sends no SetUserApplyForJobs
		// request.
		Screens.tap(activity.findViewById(R.id.tv_apply_job));
		assertEquals("请至少选择一个职位！", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetUserApplyForJobs"));
	}

	@Test
	public void applyingLoggedOutOpensLogin() {
		portal.put("PHSocket_GetJobInfoList", jobs());
		// There is no login in this test, so applying with a checked row opens UsernameLogin and
		// sends nothing.
		SearchJobActivity activity = Screens.start(SearchJobActivity.class, fullTime());
		Screens.waitFor(activity, "送餐员");
		check(activity, 0);
		Screens.tap(activity.findViewById(R.id.tv_apply_job));
		assertEquals(UsernameLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(portal.last("PHSocket_SetUserApplyForJobs"));
	}

	@Test
	public void rowOpensTheJobDetail() {
		portal.put("PHSocket_GetJobInfoList", jobs());
		SearchJobActivity activity = Screens.start(SearchJobActivity.class, fullTime());
		Screens.waitFor(activity, "送餐员");
		ListView list = (ListView) activity.findViewById(R.id.table_list);
		// Position 2 is the second data row after the header; it opens job 15 with its title as an
		// extra and its id in the static JobDetailActivity.JOBID.
		Screens.tapRow(list, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("送餐员", next.getStringExtra("title"));
		assertEquals(15, JobDetailActivity.JOBID);
	}

	@Test
	public void partTimeListAppliesWithPartTimeIds() {
		portal.put("PHSocket_GetPartJobInfoList", jobs());
		portal.put("PHSocket_SetUserApplyForPartJobs", JobScreens.reply(1000, "申请成功", "null"));
		JobScreens.login();
		PartTimeJobActivity activity = Screens.start(PartTimeJobActivity.class);
		Screens.waitFor(activity, "送餐员");
		// Row 1 is the second job, so the part-time apply sends its JzID 25, not its JobID 15.
		check(activity, 1);
		Screens.tap(activity.findViewById(R.id.tv_apply_job));
		TestPortal.idle();
		assertEquals("25", portal.last("PHSocket_SetUserApplyForPartJobs").param("jzIDList"));
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		// The list still shows its rows after a successful apply.
		assertTrue(Screens.texts(activity).contains("仓库管理员"));
	}
}
