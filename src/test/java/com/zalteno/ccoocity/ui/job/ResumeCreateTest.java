/*
 * Opens ResumeCreateActivity for a logged-in user with a given PHSocket_GetUserResumeInfo reply
 * and checks how the form reacts. An existing resume prefills the fields. Submitting runs the
 * phone and mail checks before PHSocket_SetUserResumeInfoAddOrUp is sent with the resume's RID as
 * rID. A null resume leaves the name empty, and a 1009 reply shows its message and closes the
 * form.
 */
package com.zalteno.ccoocity.ui.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** ResumeCreateActivity: prefilled from the user's resume, checked, saved. */
@RunWith(RobolectricTestRunner.class)
public class ResumeCreateTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * RID 9 is the id sent back as rID on save; the TrueName is the value the name field is
	 * expected to show after prefill.
	 */
	static final String MINE = JobScreens.ok("[{\"RID\":9,\"KID\":3,\"CID\":7,\"State\":1,\"Sex\":1,\"Record\":2,\"Education\":3,"
			+ "\"ExpectSalary\":2,\"BornYear\":1995,\"ExpectDuty\":\"仓库主管\",\"NativePlace\":\"本地\",\"EduKind\":\"物流管理\","
			+ "\"School\":\"职业学院\",\"TrueName\":\"李明\",\"Tel\":\"13900000000\",\"Email\":\"\",\"QQ\":\"\",\"MyselfInfo\":\"吃苦耐劳\","
			+ "\"Images\":\"\",\"KindName\":\"物流仓储\",\"Address\":\"城区\"}]");

	ResumeCreateActivity open(String reply) {
		portal.put("PHSocket_GetUserResumeInfo", reply);
		JobScreens.login();
		ResumeCreateActivity activity = Screens.start(ResumeCreateActivity.class);
		// Lets the resume reply be applied before callers read the fields.
		TestPortal.idle();
		return activity;
	}

	@Test
	public void editedResumeIsSaved() {
		portal.put("PHSocket_SetUserResumeInfoAddOrUp", JobScreens.ok("null"));
		ResumeCreateActivity activity = open(MINE);
		assertEquals("李明", ((EditText) activity.findViewById(R.id.et_username)).getText().toString());
		((EditText) activity.findViewById(R.id.et_usertel)).setText("1390000");
		Screens.tap(activity.findViewById(R.id.tv_submit));
		assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_usertel)).setText("13911112222");
		((EditText) activity.findViewById(R.id.et_usermail)).setText("li@");
		Screens.tap(activity.findViewById(R.id.tv_submit));
		assertEquals("邮箱格式不正确！", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetUserResumeInfoAddOrUp"));
		((EditText) activity.findViewById(R.id.et_usermail)).setText("li@example.cn");
		Screens.tap(activity.findViewById(R.id.tv_submit));
		TestPortal.idle();
		assertEquals("9", portal.last("PHSocket_SetUserResumeInfoAddOrUp").param("rID"));
		assertEquals("13911112222", portal.last("PHSocket_SetUserResumeInfoAddOrUp").param("tel"));
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newResumeNeedsAName() {
		// A null ServerInfo gives an empty form, so the name check is the first to fail.
		ResumeCreateActivity activity = open(JobScreens.reply(1000, "成功", "null"));
		Screens.tap(activity.findViewById(R.id.tv_submit));
		assertEquals("请输入用户名~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void code1009ClosesTheForm() {
		// The form closes as soon as this reply arrives, without any submit.
		ResumeCreateActivity activity = open(JobScreens.reply(1009, "企业用户不能填写简历", "null"));
		assertEquals("企业用户不能填写简历", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
