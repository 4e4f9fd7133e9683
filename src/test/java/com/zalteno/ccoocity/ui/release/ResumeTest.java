/*
 * Covers the resume flow, from basic data through work and education entries.
 * resume_release_Fragmet loads PHSocket_GetUserResumeInfo at start and saves with
 * PHSocket_SetUserResumeInfoAddOrUp. It then opens ReleasemainActivity with what 140 and the jlID
 * 55. ReleasemainActivity launched with PERFECT, jlID and the resume text fills the static
 * resume_release_perfect.WorkList and EduList, and its add and list screens change those lists
 * after their portal calls succeed. The tests that check the lists each go through perfect first,
 * and the empty-reply test shows that the lists come out empty when the resume has no entry.
 */
package com.zalteno.ccoocity.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** My resume: basic data, the "publish" step, work and education entries. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Both record lists are empty here. Tests splice entries in with String.replace on the exact
	 * substrings "WorkRecordList":[] and "EdurecordList":[], so those keys must keep this spacing.
	 */
	private static final String RESUME = Screens.ok("[{\"RID\":55,\"TrueName\":\"张三\",\"Tel\":\"13800138000\","
			+ "\"Email\":\"\",\"QQ\":\"\",\"Sex\":1,\"State\":0,\"BornYear\":1990,\"ExpectDuty\":\"销售经理\","
			+ "\"MyselfInfo\":\"五年销售经验，沟通能力强\",\"KindName\":\"销售\",\"KID\":3,\"CID\":0,\"LiangDian\":\"\",\"Images\":\"\","
			+ "\"WorkRecordList\":[],\"EdurecordList\":[]}]");

	@Test
	public void savesTheResumeAndOpensTheNextStep() {
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetUserResumeInfo", RESUME);
		resume_release_Fragmet a = Screens.launch(resume_release_Fragmet.class);
		assertEquals("张三", Screens.text(a, R.id.editText_rec_full01));
		assertEquals("销售", Screens.text(a, R.id.textView_rec_full05));

		ReleaseScreens.type(a, R.id.editText_rec_full10, "区域销售经理");
		portal.put("PHSocket_SetUserResumeInfoAddOrUp", Screens.ok("{\"jlID\":55}"));
		Screens.tap(a, R.id.button_user_recfull);
		portal.awaitRequest("PHSocket_SetUserResumeInfoAddOrUp", 5000);
		TestPortal.idle();
		assertEquals("区域销售经理", portal.last("PHSocket_SetUserResumeInfoAddOrUp").param("expectDuty"));
		// Two resume loads are recorded by the end, the first having filled the name and category
		// at launch.
		assertEquals(2, portal.requests("PHSocket_GetUserResumeInfo").size());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ReleasemainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(140, next.getIntExtra("what", 0));
		// The jlID passed on is the 55 that the save reply carries.
		assertEquals(55, next.getIntExtra("jlID", 0));
	}

	@Test
	public void usersOfAnotherSiteMayNotPublish() {
		Screens.city();
		ReleaseScreens.login();
		// Code 1009 on the resume load makes the form show the other-site toast and finish without
		// any tap.
		portal.put("PHSocket_GetUserResumeInfo", Screens.code(1009, "非本站用户"));
		resume_release_Fragmet a = Screens.launch(resume_release_Fragmet.class);
		assertEquals("非本站用户禁止发布", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	/**
	 * Saves the login, then builds the PERFECT step for jlID 55 from the given resume JSON, passed
	 * as the jlxinxi extra.
	 */
	private ReleasemainActivity perfect(String resume) {
		Screens.city();
		ReleaseScreens.login();
		return Screens.launch(ReleasemainActivity.class, Screens.intent(ReleasemainActivity.class)
				.putExtra("what", ReleasemainActivity.PERFECT).putExtra("jlID", 55).putExtra("jlxinxi", resume));
	}

	@Test
	public void publishingNeedsWorkAndEducationRows() {
		ReleasemainActivity a = perfect(RESUME);
		Screens.tap(a, R.id.button_user_recfull);
		// Both lists are empty, and work is the first thing the publish check asks for.
		assertEquals("请添加工作经验~", ShadowToast.getTextOfLatestToast());

		ReleasemainActivity full = perfect(RESUME.replace("\"WorkRecordList\":[]",
				"\"WorkRecordList\":[{\"ID\":1,\"CompName\":\"测试公司\",\"Time\":\"2015年03月-2018年05月\"}]")
				.replace("\"EdurecordList\":[]", "\"EdurecordList\":[{\"ID\":2,\"School\":\"测试大学\"}]"));
		// A single work row is enough for the work field to read 已添加 in place of 请添加.
		assertEquals("已添加", Screens.text(full, R.id.textView_rec_full01));
		Screens.tap(full, R.id.button_user_recfull);
		// With one work row and one education row, publishing shows the published toast and
		// finishes.
		assertEquals("简历已发布~", ShadowToast.getTextOfLatestToast());
		assertTrue(full.isFinishing());
	}

	@Test
	public void addsAWorkEntryAndReturnsToTheList() {
		ReleasemainActivity host = perfect(RESUME);
		Screens.tap(host, R.id.linear_rec_full01);
		Intent add = shadowOf(host).getNextStartedActivity();
		// The work row opens the entry form as ReleasemainActivity with what 160, and the test
		// launches that form itself from the intent.
		assertEquals(160, add.getIntExtra("what", 0));

		ReleasemainActivity form = Screens.launch(ReleasemainActivity.class, add);
		ReleaseScreens.type(form, R.id.editText_rec_full01, "测试商贸公司");
		ReleaseScreens.type(form, R.id.editText_rec_full02, "贸易");
		ReleaseScreens.type(form, R.id.editText_rec_full03, "销售");
		Screens.tap(form, R.id.button_user_recfull);
		// Company, trade and duty are filled but no start time is set, so the start-time toast
		// comes first.
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		// The dates are typed straight into the text views without the picker, and the form sends
		// startYear 2015 from 2015年03月.
		ReleaseScreens.type(form, R.id.textView_rec_full01, "2015年03月");
		ReleaseScreens.type(form, R.id.textView_rec_full02, "至今");
		ReleaseScreens.type(form, R.id.editText_rec_full04, "负责本地客户的开发与维护");
		portal.put("PHSocket_SetUserResumeInfoWorkAdd", Screens.ok("{\"ID\":9}"));
		Screens.tap(form, R.id.button_user_recfull);
		portal.awaitRequest("PHSocket_SetUserResumeInfoWorkAdd", 5000);
		TestPortal.idle();
		assertEquals("2015", portal.last("PHSocket_SetUserResumeInfoWorkAdd").param("startYear"));
		assertEquals("55", portal.last("PHSocket_SetUserResumeInfoWorkAdd").param("jlID"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The saved entry takes the static WorkList from 0 to 1, and the form then opens the work
		// list screen.
		assertEquals(1, resume_release_perfect.WorkList.size());
		assertEquals(add_job_feagment.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deletesAWorkEntryFromTheList() {
		perfect(RESUME.replace("\"WorkRecordList\":[]",
				"\"WorkRecordList\":[{\"ID\":31,\"CompName\":\"测试公司\",\"Time\":\"2015年03月-2018年05月\"}]"));
		// jianliid 55 matches the jlID that perfect was given.
		add_job_feagment list = Screens.launch(add_job_feagment.class,
				Screens.intent(add_job_feagment.class).putExtra("jianliid", 55));
		// The first tap on the delete label turns the list to delete mode, and the label reads 取消.
		Screens.tap(list, R.id.rec_tv_delet);
		assertEquals("取消", Screens.text(list, R.id.rec_tv_delet));
		ListView lv = (ListView) list.findViewById(R.id.listview_add_job);
		android.view.View row = Screens.row(lv, 0);
		portal.put("PHSocket_SetUserResumeInfoWorkDel", Screens.code(1000, "ok"));
		// Deleting row 0, ID 31, empties WorkList once the success reply arrives.
		Screens.tap(row.findViewById(R.id.imageView_addjob_delete));
		portal.awaitRequest("PHSocket_SetUserResumeInfoWorkDel", 5000);
		TestPortal.idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, resume_release_perfect.WorkList.size());
	}

	@Test
	public void addsAnEducationEntry() {
		ReleasemainActivity host = perfect(RESUME);
		Screens.tap(host, R.id.linear_rec_full02);
		Intent add = shadowOf(host).getNextStartedActivity();
		// The education row opens the form with what 170.
		assertEquals(170, add.getIntExtra("what", 0));
		ReleasemainActivity form = Screens.launch(ReleasemainActivity.class, add);
		ReleaseScreens.type(form, R.id.editText_rec_full01, "大学");
		Screens.tap(form, R.id.button_user_recfull);
		// 大学 has two characters, under the 4 minimum of the 4~25 range.
		assertEquals("学校名称应为4~25个字符", ShadowToast.getTextOfLatestToast());
		ReleaseScreens.type(form, R.id.editText_rec_full01, "测试城市大学");
		ReleaseScreens.type(form, R.id.editText_rec_full02, "市场营销");
		ReleaseScreens.type(form, R.id.textView_rec_full01, "2008年09月");
		ReleaseScreens.type(form, R.id.textView_rec_full02, "2012年07月");
		portal.put("PHSocket_SetUserResumeInfoEduAdd", Screens.ok("{\"ID\":4}"));
		Screens.tap(form, R.id.button_user_recfull);
		portal.awaitRequest("PHSocket_SetUserResumeInfoEduAdd", 5000);
		TestPortal.idle();
		assertEquals("测试城市大学", portal.last("PHSocket_SetUserResumeInfoEduAdd").param("school"));
		assertEquals(1, resume_release_perfect.EduList.size());
	}

	@Test
	public void highlightsAllowAtMostFive() {
		Screens.city();
		ReleasemainActivity a = Screens.launch(ReleasemainActivity.class, Screens.intent(ReleasemainActivity.class)
				.putExtra("what", ReleasemainActivity.SPECIALITY_ADD).putExtra("liangdian", ""));
		Screens.tap(a, R.id.button_user_recfull);
		// The liangdian extra is empty and nothing has been tapped, so confirming shows the
		// none-selected toast.
		assertEquals("没有选择", ShadowToast.getTextOfLatestToast());
		int[] ids = { R.id.imageView_parttime_01, R.id.imageView_parttime_02, R.id.imageView_parttime_03,
				R.id.imageView_parttime_04, R.id.imageView_parttime_05, R.id.imageView_parttime_06 };
		// Six highlight images are tapped. The sixth is refused with the at-most-five toast, so
		// five stay selected.
		for (int id : ids) {
			Screens.tap(a, id);
		}
		assertEquals("最多可选五项", ShadowToast.getTextOfLatestToast());
		Screens.tap(a, R.id.button_user_recfull);
		// The confirm toast lists the picks joined by commas, so five pieces show that the sixth
		// was not kept.
		assertEquals(5, ShadowToast.getTextOfLatestToast().split(",").length);
	}

	@Test
	public void aResumeReplyWithNoEntryLeavesBothListsEmpty() {
		// A reply with an empty array gives 请添加 on both rows and two empty lists, and publishing
		// then asks for work just as it does with RESUME.
		ReleasemainActivity a = perfect(Screens.ok("[]"));
		assertEquals("请添加", Screens.text(a, R.id.textView_rec_full01));
		assertEquals("请添加", Screens.text(a, R.id.textView_rec_full02));
		assertEquals(0, resume_release_perfect.WorkList.size());
		assertEquals(0, resume_release_perfect.EduList.size());
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请添加工作经验~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editingAnEntryThatRunsUntilNowOpensTheEndDatePickerOnToday() {
		// Both entries end in 0年0月, which the edit forms show as 至今.
		perfect(RESUME.replace("\"WorkRecordList\":[]", "\"WorkRecordList\":[{\"ID\":31,\"CompName\":\"测试商贸公司\","
				+ "\"Profession\":\"贸易\",\"Duty\":\"销售\",\"Time\":\"2015年03月-0年0月\",\"Work\":\"负责客户开发\"}]")
				.replace("\"EdurecordList\":[]", "\"EdurecordList\":[{\"ID\":2,\"School\":\"测试城市大学\","
						+ "\"EduKind\":\"市场营销\",\"Time\":\"2008年09月-0年0月\"}]"));
		// The year expected from the end-date pickers, read from the device clock.
		int year = Calendar.getInstance().get(Calendar.YEAR);

		add_job_feagment jobs = Screens.launch(add_job_feagment.class,
				Screens.intent(add_job_feagment.class).putExtra("jianliid", 55));
		Screens.tapRow((ListView) jobs.findViewById(R.id.listview_add_job), 0);
		ReleasemainActivity work = Screens.launch(ReleasemainActivity.class, shadowOf(jobs).getNextStartedActivity());
		assertEquals("至今", Screens.text(work, R.id.textView_rec_full02));
		Screens.tap(work, R.id.linear_rec_full02);
		// For an end of 至今, the end-date picker opens on the current year rather than on the year
		// 0 stored in the entry.
		assertEquals(year, shownDatePicker().getDatePicker().getYear());
		shownDatePicker().dismiss();

		add_education_feagment schools = Screens.launch(add_education_feagment.class,
				Screens.intent(add_education_feagment.class).putExtra("jianliid", 55));
		Screens.tapRow((ListView) schools.findViewById(R.id.listview_add_job), 0);
		ReleasemainActivity school = Screens.launch(ReleasemainActivity.class, shadowOf(schools).getNextStartedActivity());
		assertEquals("至今", Screens.text(school, R.id.textView_rec_full02));
		Screens.tap(school, R.id.linear_rec_full02);
		assertEquals(year, shownDatePicker().getDatePicker().getYear());
	}

	private static DatePickerDialog shownDatePicker() {
		// Takes the latest dialog as a DatePickerDialog and fails the test if it is not showing.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void changingToACategoryWithoutSubCategoriesSavesNoSubCategory() {
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetUserResumeInfo", RESUME);
		resume_release_Fragmet a = Screens.launch(resume_release_Fragmet.class);
		// Kind 3, 销售, has two subkinds, 7 and 8; kind 5, 普工, has an empty Second list.
		portal.put("PHSocket_GetSiteJobKindList", Screens.ok("[{\"ID\":3,\"ParentID\":0,\"PositionName\":\"销售\","
				+ "\"Second\":[{\"ID\":7,\"ParentID\":3,\"PositionName\":\"销售经理\"},{\"ID\":8,\"ParentID\":3,\"PositionName\":\"区域销售\"}]},"
				+ "{\"ID\":5,\"ParentID\":0,\"PositionName\":\"普工\",\"Second\":[]}]"));
		// The kind-list reply is set after launch and before this category tap.
		Screens.tap(a, R.id.linear_rec_full05);
		pickCategory(a, R.id.table_list_second, "区域销售");
		assertEquals("区域销售", Screens.text(a, R.id.textView_rec_full05));
		Screens.tap(a, R.id.linear_rec_full05);
		// Picking the first-column 普工 after the 区域销售 subkind drops the subkind, so the save sends
		// kID 5 and cID 0 rather than 8.
		pickCategory(a, R.id.table_list_first, "普工");
		assertEquals("普工", Screens.text(a, R.id.textView_rec_full05));

		portal.put("PHSocket_SetUserResumeInfoAddOrUp", Screens.ok("{\"jlID\":55}"));
		Screens.tap(a, R.id.button_user_recfull);
		portal.awaitRequest("PHSocket_SetUserResumeInfoAddOrUp", 5000);
		TestPortal.idle();
		assertEquals("5", portal.last("PHSocket_SetUserResumeInfoAddOrUp").param("kID"));
		assertEquals("0", portal.last("PHSocket_SetUserResumeInfoAddOrUp").param("cID"));
	}

	/** Taps the row reading label in a column of the open category popup. */
	private static void pickCategory(Activity a, int column, String label) {
		// Reads the most recent popup from the application shadow. First-column rows carry their
		// text in tv_first_item_job, second-column rows in listItem.
		View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		ListView lv = (ListView) pop.findViewById(column);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = Screens.row(lv, i);
			if (label.equals(((TextView) row.findViewById(column == R.id.table_list_first ? R.id.tv_first_item_job
					: R.id.listItem)).getText().toString())) {
				Screens.tap(row);
				return;
			}
		}
		// Fails the test when no row's text matches the label.
		throw new AssertionError("no row " + label);
	}
}
