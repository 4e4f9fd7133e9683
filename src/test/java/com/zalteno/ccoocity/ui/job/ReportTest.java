/*
 * Opens ReportActivity the way a job post does. JobDetailActivity is started for job 31 with the
 * detail reply from JobDetailTest, its 举报 link is tapped, and the started intent is used to start
 * the report screen. The form needs a type from its dialog, a valid phone, non-blank content and
 * content it does not reject as too short, checked in that order. Only then is
 * PHSocket_SetPostInfoReport sent, and success closes the form.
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

import portal.PortalStub;
import com.zalteno.ccoocity.ui.R;

/** ReportActivity as the job post's 举报 opens it: the checks, then PHSocket_SetPostInfoReport. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/** Opens the job post 31 and taps 举报 there; returns the started report screen. */
	ReportActivity openFromJobPost() {
		portal.put("PHSocket_GetJobInfo", JobDetailTest.DETAIL);
		JobScreens.login();
		// JobDetailActivity reads the job id and type from static fields, so they are set before
		// it starts; being static, they stay set for later tests in the same process.
		JobDetailActivity.JOBID = 31;
		JobDetailActivity.JOBTYPE = 0;
		JobDetailActivity detail = Screens.start(JobDetailActivity.class, Screens.intent(JobDetailActivity.class));
		Screens.waitFor(detail, "负责出入库");
		// Several pager pages share tv_report_job, so JobScreens.near picks the one closest to the
		// content view that holds the loaded text.
		Screens.tap(JobScreens.near(detail, R.id.tv_content_job, R.id.tv_report_job));
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
		return Screens.start(ReportActivity.class, intent);
	}

	void fill(ReportActivity activity, String tel, String content) {
		((EditText) activity.findViewById(R.id.et_report_tel)).setText(tel);
		((EditText) activity.findViewById(R.id.et_report_content)).setText(content);
		Screens.tap(activity.findViewById(R.id.tv_report_sumbit));
	}

	@Test
	public void reportIsSentAndTheScreenCloses() {
		portal.put("PHSocket_SetPostInfoReport", JobScreens.ok("null"));
		ReportActivity activity = openFromJobPost();
		Screens.tap(activity.findViewById(R.id.lv_report_type));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 1 of the type dialog is sent as reportType 1, and the post id 31 goes out as
		// theirID.
		shadowOf(dialog).clickOnItem(1);
		fill(activity, "13800000000", "这个职位已经招满了，电话也打不通了。");
		// Lets the report request and its reply run before the request and toast are read.
		TestPortal.idle();
		PortalStub.Request p = portal.last("PHSocket_SetPostInfoReport");
		assertEquals("31", p.param("theirID"));
		assertEquals("1", p.param("theirType"));
		assertEquals("1", p.param("reportType"));
		assertEquals("13800000000", p.param("tel"));
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void checksComeFirst() {
		ReportActivity activity = openFromJobPost();
		// No type is chosen yet, so a valid phone and content still fail on the first check.
		fill(activity, "13800000000", "这个职位已经招满了，电话也打不通了。");
		assertEquals("请选择举报类型！", ShadowToast.getTextOfLatestToast());
		Screens.tap(activity.findViewById(R.id.lv_report_type));
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		// With a type chosen, a five-digit number fails the phone check.
		fill(activity, "12345", "这个职位已经招满了，电话也打不通了。");
		assertEquals("请填写正确的联系电话！", ShadowToast.getTextOfLatestToast());
		// Content made of only a space counts as empty.
		fill(activity, "13800000000", " ");
		assertEquals("请填写举报内容！", ShadowToast.getTextOfLatestToast());
		// Content that passes the empty check but is only three characters long fails the length
		// check.
		fill(activity, "13800000000", "太短了");
		assertEquals("举报内容应大于15个字！", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetPostInfoReport"));
	}
}
