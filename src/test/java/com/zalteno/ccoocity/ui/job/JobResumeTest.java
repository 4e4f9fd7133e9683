/*
 * Exercises the resume list JobResumeActivity, the resume detail JobResumeDetailActivity and the
 * invitation screen SendInviteActivity, all fed the one RESUME record. The list opens the detail
 * with the resume id as jlID. The detail loads the record by that id and shows the contact only to
 * a logged-in user; its invite button starts the invitation screen, whose intent openInvite starts
 * as a new activity. The invitation fields are checked before PHSocket_SetResumeSendMsg is sent,
 * and a sent invitation closes the screen.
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

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;

/** Resumes: the list, a resume with its contact, and the interview invitation sent from it. */
@RunWith(RobolectricTestRunner.class)
public class JobResumeTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * JLID 41 is the id the list passes on and the detail and invite requests send. CompName,
	 * compaddr and ExpectDuty go into the invitation text, and TEL is the number shown once the
	 * contact is fetched.
	 */
	static final String RESUME = "{\"JLID\":41,\"TrueName\":\"李明\",\"Sex\":\"男\",\"Bornyear\":\"25\",\"KindName\":\"物流\","
			+ "\"ExpectDuty\":\"仓库主管\",\"Education\":\"大专\",\"Record\":\"3年\",\"ExpectSalary\":\"5000元\",\"UpTime\":\"2026-12-01 09:00\","
			+ "\"Hit\":3,\"NativePlace\":\"本地\",\"School\":\"职业学院\",\"EduKind\":\"物流管理\",\"Wohnort\":\"城区\",\"MyselfInfo\":\"吃苦耐劳\",\"Images\":\"\","
			+ "\"IsResumeSendMsg\":1000,\"CompName\":\"顺达物流\",\"compaddr\":\"幸福路8号大院\",\"TEL\":\"13900000000\","
			+ "\"WorkRecordList\":[],\"EdurecordList\":[]}";

	@Test
	public void resumeListOpensTheResume() {
		portal.put("PHSocket_GetResumeInfoList", JobScreens.ok("[" + RESUME + "]"));
		JobResumeActivity activity = Screens.start(JobResumeActivity.class);
		Screens.waitFor(activity, "仓库主管");
		// A list row joins TrueName, Sex, Bornyear followed by 岁, and KindName with hyphens.
		assertTrue(Screens.texts(activity).contains("李明-男-25岁-物流"));
		assertEquals("1", portal.last("PHSocket_GetResumeInfoList").param("curPage"));
		ListView list = (ListView) activity.findViewById(R.id.table_list);
		// Position 1 is the single resume in the reply.
		Screens.tapRow(list, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(JobResumeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(41, next.getIntExtra("jlID", 0));
	}

	/**
	 * Sets the GetResumeInfo reply, starts the detail with jlID 41 and waits until the expected
	 * duty is on screen; login is left to the caller.
	 */
	JobResumeDetailActivity openResume() {
		portal.put("PHSocket_GetResumeInfo", JobScreens.ok("[" + RESUME + "]"));
		JobResumeDetailActivity activity = Screens.start(JobResumeDetailActivity.class,
				Screens.intent(JobResumeDetailActivity.class).putExtra("jlID", 41));
		Screens.waitFor(activity, "仓库主管");
		return activity;
	}

	@Test
	public void contactIsShownToALoggedInUser() {
		// A 1001 reply carrying the resume; the contact number shown next is read from this
		// record.
		portal.put("PHSocket_GetResumeContactPhone", JobScreens.reply(1001, "已查看", "[" + RESUME + "]"));
		JobScreens.login();
		JobResumeDetailActivity activity = openResume();
		assertEquals("41", portal.last("PHSocket_GetResumeInfo").param("jlID"));
		Screens.tap(activity.findViewById(R.id.tv_showlink_resume));
		Screens.waitFor(activity, "13900000000");
		// The contact request carries the user name that JobScreens.login saved.
		assertEquals("zhang", portal.last("PHSocket_GetResumeContactPhone").param("userName"));
		Screens.tap(activity.findViewById(R.id.iv_telphone_top_resume));
		// The phone icon starts an intent whose data is a tel: URI of the fetched number.
		assertEquals("tel:13900000000", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void contactNeedsALogin() {
		JobResumeDetailActivity activity = openResume();
		Screens.tap(activity.findViewById(R.id.tv_showlink_resume));
		assertEquals(UsernameLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(portal.last("PHSocket_GetResumeContactPhone"));
	}

	/** The invitation screen as the resume's 邀请面试 button opens it. */
	SendInviteActivity openInvite() {
		// The intent the detail started is passed whole to Screens.start, so the invitation screen
		// gets exactly the extras the detail put.
		JobResumeDetailActivity resume = openResume();
		Screens.tap(resume.findViewById(R.id.tv_sendinvite_resume));
		Intent intent = shadowOf(resume).getNextStartedActivity();
		assertEquals(SendInviteActivity.class.getName(), intent.getComponent().getClassName());
		return Screens.start(SendInviteActivity.class, intent);
	}

	@Test
	public void invitationIsSent() {
		portal.put("PHSocket_SetResumeSendMsg", JobScreens.reply(1000, "邀请已发送", "null"));
		JobScreens.login();
		SendInviteActivity activity = openInvite();
		((EditText) activity.findViewById(R.id.et_date)).setText("2026-12-20");
		((EditText) activity.findViewById(R.id.et_time)).setText("14点30分");
		Screens.tap(activity.findViewById(R.id.tv_submit));
		TestPortal.idle();
		assertEquals("41", portal.last("PHSocket_SetResumeSendMsg").param("jlID"));
		// The message joins the company name, the entered date followed by 号, the entered time,
		// the company address and the expected duty. Address and position were not typed here, so
		// they come prefilled from the resume.
		assertEquals("顺达物流邀请你于2026-12-20号14点30分前住幸福路8号大院面试仓库主管",
				portal.last("PHSocket_SetResumeSendMsg").param("msg"));
		assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void invitationChecks() {
		SendInviteActivity activity = openInvite();
		// Both fields show these hints when empty.
		assertEquals("面试地址", String.valueOf(((EditText) activity.findViewById(R.id.et_address)).getHint()));
		assertEquals("面试岗位", String.valueOf(((EditText) activity.findViewById(R.id.et_position)).getHint()));
		// The checks run in the order date, time, address, position, and each submit stops at the
		// first failure with one toast.
		Screens.tap(activity.findViewById(R.id.tv_submit));
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_date)).setText("2026-12-20");
		Screens.tap(activity.findViewById(R.id.tv_submit));
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_time)).setText("14点30分");
		((EditText) activity.findViewById(R.id.et_address)).setText("城区");
		Screens.tap(activity.findViewById(R.id.tv_submit));
		assertEquals("请核对地址信息！", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_address)).setText("幸福路8号大院");
		((EditText) activity.findViewById(R.id.et_position)).setText("");
		Screens.tap(activity.findViewById(R.id.tv_submit));
		assertEquals("请核对岗位信息！", ShadowToast.getTextOfLatestToast());
		// None of the failed submits sent a request, and this test has no logged-in user.
		assertNull(portal.last("PHSocket_SetResumeSendMsg"));
	}
}
