/*
 * Checks JobDetailActivity: showing the post, dialling, welfare labels, applying (full-time,
 * part-time, without a resume, logged out, during a retry) and the collect menu. open() stubs the
 * job and company methods, sets the static JOBID and JOBTYPE and starts with a title extra. Unless
 * told otherwise it then waits for the post's text. The @Before step clears the static
 * collectServerInfo, which would otherwise carry one test's loaded state into the next.
 */
package com.zalteno.ccoocity.ui.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;

/** JobDetailActivity: the post, its apply button and the collect menu. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * One job. Memo is the default wait marker, and CountJl 12 feeds the apply button's count.
	 * Welfare is empty so tests can replace it, and the same reply also stubs the company method.
	 */
	static final String DETAIL = JobScreens.ok("[{\"JobID\":31,\"Title\":\"仓库管理员\",\"SysTime\":\"2026-12-01 09:00\",\"Hit\":8,"
			+ "\"IsMQ\":0,\"CompName\":\"顺达物流\",\"ZomeName\":\"城区\",\"Salary\":\"3000元\",\"Number\":\"2\",\"Education\":\"高中\","
			+ "\"Record\":\"不限\",\"Welfare\":\"\",\"Tel\":\"13800000000\",\"Memo\":\"负责出入库\",\"LinkMan\":\"王经理\",\"IsExit\":0,"
			+ "\"CountJl\":12,\"CmopID\":5,\"RelatedList\":[],\"CompJobList\":[],\"Images\":\"\",\"HonorPic\":\"\"}]");

	/** As the list rows do: static JOBID / JOBTYPE, then the title extra. */
	JobDetailActivity open() {
		return open(DETAIL);
	}

	JobDetailActivity open(String detail) {
		return open(detail, "负责出入库");
	}

	/**
	 * When shown is null the wait is skipped, which the test whose first load fails relies on.
	 */
	JobDetailActivity open(String detail, String shown) {
		portal.put("PHSocket_GetJobInfo", detail);
		portal.put("PHSocket_GetJobCompanyInfo", DETAIL);
		// The screen takes the job from these statics, so they must be set before the start.
		JobDetailActivity.JOBID = 31;
		JobDetailActivity.JOBTYPE = 0;
		JobDetailActivity activity = Screens.start(JobDetailActivity.class,
				Screens.intent(JobDetailActivity.class).putExtra("title", "仓库管理员"));
		if (shown != null) {
			Screens.waitFor(activity, shown);
		}
		return activity;
	}

	@Before
	public void notLoaded() {
		// Static state outlives a single test, so it is reset before each one.
		JobDetailActivity.collectServerInfo = null;
	}

	@Test
	public void showsThePostAndDials() {
		portal.put("PHSocket_GetJobApplyRecordList", JobScreens.ok("[{\"TrueName\":\"张三\",\"Sex\":\"男\",\"Age\":\"30\","
				+ "\"AddTime\":\"2026-12-02 10:00\",\"ASVIEW\":\"已查看\"}]"));
		JobDetailActivity activity = open();
		// the apply records load when their tab is chosen
		((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager_detail_job)).setCurrentItem(3);
		Screens.waitFor(activity, "张三");
		// The job id 31 is sent as the string jobID.
		assertEquals("31", portal.last("PHSocket_GetJobInfo").param("jobID"));
		assertEquals("31", portal.last("PHSocket_GetJobApplyRecordList").param("jobID"));
		assertTrue(Screens.texts(activity).contains("王经理"));
		assertTrue(Screens.texts(activity).contains("张三"));
		// Tapping the phone icon starts ACTION_DIAL with a tel: uri built from Tel.
		Screens.tap(JobScreens.near(activity, R.id.tv_content_job, R.id.iv_telphone_job));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());
	}

	@Test
	public void unknownWelfareCodeShowsAsOtherAllowance() {
		// Welfare "1|x" shows code 1 as 五险一金, and the unknown code x as 其他补助.
		JobDetailActivity activity = open(DETAIL.replace("\"Welfare\":\"\"", "\"Welfare\":\"1|x\""));
		String shown = Screens.texts(JobScreens.near(activity, R.id.tv_content_job, R.id.ll_welfare_job));
		assertTrue(shown, shown.contains("五险一金"));
		assertTrue(shown, shown.contains("其他补助"));
	}

	@Test
	public void applyingBumpsTheApplicantCount() {
		portal.put("PHSocket_SetUserApplyForJobs", JobScreens.reply(1000, "简历投递成功", "null"));
		JobScreens.login();
		JobDetailActivity activity = open();
		TextView apply = (TextView) JobScreens.near(activity, R.id.tv_content_job, R.id.tv_apply_job);
		// The count in the label comes from CountJl (12).
		assertEquals("申请职位(12人申请)", apply.getText().toString());
		Screens.tap(apply);
		TestPortal.idle();
		assertEquals("31", portal.last("PHSocket_SetUserApplyForJobs").param("jobIDList"));
		// A successful apply raises the shown count from 12 to 13.
		assertEquals("申请职位(13人申请)", apply.getText().toString());
		assertEquals("简历投递成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anApplicationWhileThePageReloadsLeavesThePageFilled() throws Exception {
		portal.put("PHSocket_SetUserApplyForJobs", JobScreens.reply(1000, "申请成功", "null"));
		JobScreens.login();
		// The portal is unreachable for the start, so the first load fails and the retry panel
		// appears.
		portal.unreachable();
		JobDetailActivity activity = open(DETAIL, null);
		// Setting TestPortal.PROPERTY back to the portal's url lets the retry and the apply reach
		// it.
		System.setProperty(TestPortal.PROPERTY, portal.url());
		// retry is tapped, and apply before the page's reply comes
		JobScreens.near(activity, R.id.tv_content_job, R.id.linear_fail).performClick();
		JobScreens.near(activity, R.id.tv_content_job, R.id.tv_apply_job).performClick();
		Screens.waitFor(activity, "负责出入库");
		TestPortal.idle();
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void partTimePostShowsItsHoursAndApplies() {
		// The part-time fields are inserted before Welfare. PartTime 周末两天 is the wait marker.
		portal.put("PHSocket_GetPartJobInfo", DETAIL.replace("\"Welfare\"", "\"StartTime\":\"2026-12-01 00:00:00\","
				+ "\"EndTime\":\"2026-12-31 00:00:00\",\"PartTime\":\"周末两天\",\"PayType\":\"日结\",\"SalaryType\":\"元/天\",\"Welfare\""));
		portal.put("PHSocket_GetJobCompanyInfo", DETAIL);
		portal.put("PHSocket_SetUserApplyForPartJobs", JobScreens.reply(1000, "简历投递成功", "null"));
		JobScreens.login();
		// JOBTYPE 1 selects the part-time path, which reads JZID instead of JOBID.
		JobDetailActivity.JZID = 41;
		JobDetailActivity.JOBTYPE = 1;
		JobDetailActivity activity = Screens.start(JobDetailActivity.class,
				Screens.intent(JobDetailActivity.class).putExtra("title", "仓库管理员"));
		Screens.waitFor(activity, "周末两天");
		Screens.tap(JobScreens.near(activity, R.id.tv_content_job, R.id.tv_apply_job));
		// Part-time applies go to their own method and send JZID 41 as jzIDList.
		assertEquals("41", portal.last("PHSocket_SetUserApplyForPartJobs").param("jzIDList"));
	}

	@Test
	public void applyingWithoutAResumeOpensTheResumeForm() {
		// Code 1003 sends the user to the resume form instead of showing a toast.
		portal.put("PHSocket_SetUserApplyForJobs", JobScreens.reply(1003, "请先创建简历", "null"));
		JobScreens.login();
		JobDetailActivity activity = open();
		Screens.tap(JobScreens.near(activity, R.id.tv_content_job, R.id.tv_apply_job));
		TestPortal.idle();
		assertEquals(ResumeCreateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void applyingLoggedOutOpensLogin() {
		JobDetailActivity activity = open();
		Screens.tap(JobScreens.near(activity, R.id.tv_content_job, R.id.tv_apply_job));
		// With no login, the apply opens the login screen.
		assertEquals(UsernameLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void collectAndUncollect() {
		JobScreens.login();
		JobDetailActivity activity = open();
		Screens.tap(activity.findViewById(R.id.iv_pointpop));
		// The newest popup is the menu holding the collect entry.
		PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
		Screens.tap(menu.getContentView().findViewById(R.id.bbsinformation_more_guanzhu));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Screens.tap(activity.findViewById(R.id.iv_pointpop));
		menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
		// After collecting, the reopened menu offers 取消收藏, and tapping the entry again uncollects.
		assertEquals("取消收藏", ((TextView) menu.getContentView().findViewById(R.id.text_more_guanzhu)).getText().toString());
		Screens.tap(menu.getContentView().findViewById(R.id.bbsinformation_more_guanzhu));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuWaitsForTheData() {
		// The job load fails with 1001, so the menu has no data yet and shows the loading toast.
		portal.put("PHSocket_GetJobInfo", JobScreens.reply(1001, "无数据", "null"));
		JobDetailActivity.JOBID = 31;
		JobDetailActivity activity = Screens.start(JobDetailActivity.class, Screens.intent(JobDetailActivity.class));
		Screens.tap(activity.findViewById(R.id.iv_pointpop));
		assertEquals("正在加载信息，请稍等。。。", ShadowToast.getTextOfLatestToast());
	}
}
