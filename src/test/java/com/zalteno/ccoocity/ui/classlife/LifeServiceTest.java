/*
 * Tests the life-services flow. LifeMainActivity loads a three-level category tree; MymainActivity
 * lists a category's posts in mode 100 or shows one post in mode 200. The Reply_*_Fragment
 * activities are publish forms that take the category name, its sub-categories as "mNext" and
 * "classID1". Publishing picks a sub-category from a popup, may tick service items in a dialog,
 * fills the text boxes and posts PHSocket_SetLiveInfoInfoAdd; success toasts and opens the
 * category list. Other tests cover a retried page, offline retry panels and a refused post.
 */
package com.zalteno.ccoocity.ui.classlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classify.ClassifyScreens;
import com.zalteno.ccoocity.ui.classlifeInfo.Nextinfo;
import com.zalteno.ccoocity.ui.classlifeInfo.mNext;
import com.zalteno.ccoocity.util.PublicUtils;

/** Life services (生活服务): the directory, a category's list, a post and the publish forms. */
@RunWith(RobolectricTestRunner.class)
public class LifeServiceTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/** Category 家政服务 (1) with the sub-category 保洁 (11), which has the item 日常保洁 (111). */
	private static ArrayList<mNext> kinds() {
		Nextinfo item = new Nextinfo();
		item.setID(111);
		item.setName("日常保洁");
		ArrayList<Nextinfo> items = new ArrayList<Nextinfo>();
		items.add(item);
		mNext kind = new mNext();
		kind.setID(11);
		kind.setName("保洁");
		kind.setNext(items);
		ArrayList<mNext> kinds = new ArrayList<mNext>();
		kinds.add(kind);
		return kinds;
	}

	@Test
	public void directoryListsCategoriesAndACellOpensItsList() {
		portal.put("PHSocket_GetLiveKindList", Screens.ok("[{\"ID\":1,\"Name\":\"家政服务\","
				+ "\"Next\":[{\"ID\":11,\"Name\":\"保洁\",\"Next\":[{\"ID\":111,\"Name\":\"日常保洁\"}]}]}]"));
		LifeMainActivity activity = Screens.start(LifeMainActivity.class);
		Screens.waitFor(activity, "家政服务");

		// Each row of the outer ListView holds a GridView; cell 0 of row 1 opens the 家政服务 list,
		// passing its ID, name and class1num 1.
		ListView rows = (ListView) activity.findViewById(R.id.listview);
		GridView cells = (GridView) Screens.row(rows, 1).findViewById(R.id.gridview);
		Screens.tap(Screens.row(cells, 0));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MymainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(100, next.getIntExtra("what", -1));
		assertEquals(1, next.getIntExtra("classid", 0));
		assertEquals("家政服务", next.getStringExtra("classname"));
		assertEquals(1, next.getIntExtra("class1num", -1));
	}

	@Test
	public void categoryListShowsPostsAndARowOpensTheDetail() {
		portal.put("PHSocket_GetPostLiveInfoList", Screens.ok("[{\"ID\":41,\"Title\":\"专业家庭保洁\","
				+ "\"Info\":\"当天上门\",\"Image\":\"\",\"LinkTel\":\"13900000002\",\"AuthType\":\"0\",\"AuthStatus\":\"0\","
				+ "\"UpTime\":\"2026-12-04 10:00\"}]"));
		// leibieSUM carries the sub-categories. The first request filters on classID1 from classid
		// and on classID2 from the first sub-category, 11.
		MymainActivity activity = Screens.start(MymainActivity.class, "what", 100, "leibieSUM", kinds(),
				"classid", 1, "classname", "家政服务", "class1num", 1);
		Screens.waitFor(activity, "专业家庭保洁");
		assertTrue(Screens.texts(activity).contains("电话 : 13900000002"));
		assertEquals("1", portal.last("PHSocket_GetPostLiveInfoList").param("classID1"));
		assertEquals("11", portal.last("PHSocket_GetPostLiveInfoList").param("classID2"));

		// Row 1 opens the detail in mode 200, with the post ID as the long classID.
		ClassifyScreens.tapRow(activity, R.id.list_zhuti_rentout, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MymainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(200, next.getIntExtra("what", -1));
		assertEquals(41L, next.getLongExtra("classID", 0));
	}

	@Test
	public void listWithoutSubCategoriesCloses() {
		MymainActivity activity = Screens.start(MymainActivity.class, "what", 100,
				"leibieSUM", new ArrayList<mNext>(), "classid", 1, "classname", "家政服务");
		// With an empty leibieSUM the list finishes itself while starting.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void postDetailShowsThePost() {
		portal.put("PHSocket_GetPostLiveInfo", Screens.ok("[{\"ID\":41,\"ClassID1\":1,\"ClassID2\":11,\"Source\":1,"
				+ "\"Title\":\"专业家庭保洁\",\"Info\":\"当天上门\",\"Image\":\"\",\"Hit\":9,\"LinkMan\":\"王阿姨\","
				+ "\"LinkTel\":\"13900000002\",\"Email\":\"\",\"QQ\":\"\",\"Address\":\"人民路3号\",\"UpTime\":\"2026-12-04 10:00\"}]"));
		// The detail sends classID back as the string "41", and Hit is drawn after "关注度 : ".
		MymainActivity activity = Screens.start(MymainActivity.class, "what", 200, "classID", 41L, "leibieid", 1);
		Screens.waitFor(activity, "专业家庭保洁");
		String shown = Screens.texts(activity);
		assertTrue(shown, shown.contains("王阿姨") && shown.contains("关注度 : 9"));
		assertEquals("41", portal.last("PHSocket_GetPostLiveInfo").param("ID"));
	}

	@Test
	public void publishFormAsksForTheCategoryFirst() {
		Reply_jiazhen_Fragment activity = Screens.start(Reply_jiazhen_Fragment.class,
				"classname", "家政服务", "mNext", kinds(), "classID1", 1);
		// Submitting before a category is chosen toasts 请选择类别, posts nothing and leaves the submit
		// button visible.
		Screens.tap(activity, R.id.button_user_recfull);
		assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetLiveInfoInfoAdd"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_user_recfull).getVisibility());
	}

	@Test
	public void openingHoursAreChosenOnFourWheels() {
		Reply_canyin_Fragment activity = Screens.start(Reply_canyin_Fragment.class,
				"classname", "餐饮美食", "mNext", kinds(), "classID1", 2);
		Screens.tap(activity, R.id.linear_rec_fuwu03);
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// The four wheels are start hour, start minute, end hour and end minute. Picking 8, 3, 18,
		// 0 yields 08:30至18:00: hours are zero-padded and minute-wheel value 3 shows as 30.
		int[] wheels = { R.id.np31, R.id.np312, R.id.np313, R.id.np314 };
		int[] picked = { 8, 3, 18, 0 };
		// Every wheel must be as tall on screen as the first wheel's full height; a shorter
		// visible rect means the dialog cuts it off.
		int full = dialog.findViewById(R.id.np31).getHeight();
		for (int i = 0; i < wheels.length; i++) {
			android.widget.NumberPicker wheel = (android.widget.NumberPicker) dialog.findViewById(wheels[i]);
			Screens.assertOnScreen(wheel);
			android.graphics.Rect shown = new android.graphics.Rect();
			wheel.getGlobalVisibleRect(shown);
			assertEquals("wheel " + i + " is cut off", full, shown.height());
			wheel.setValue(picked[i]);
		}
		// This dialog commits the hours through BUTTON_NEGATIVE.
		Screens.tap(dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
		assertEquals("08:30至18:00", ((TextView) activity.findViewById(R.id.textView_rec_fuwu03)).getText().toString());
	}

	@Test
	public void aSignedInUserPublishesAListingAndLandsOnItsCategory() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("helper", "1", "100", "帮手", "", 1);
		portal.put("PHSocket_SetLiveInfoInfoAdd", Screens.ok("[]"));
		// A sub-category with an empty item list, so choosing it alone is enough to publish; its
		// ID 12 becomes classID2.
		mNext hourly = new mNext();
		hourly.setID(12);
		hourly.setName("钟点工");
		hourly.setNext(new ArrayList<Nextinfo>());
		ArrayList<mNext> kinds = new ArrayList<mNext>();
		kinds.add(hourly);
		Reply_jiazhen_Fragment activity = Screens.start(Reply_jiazhen_Fragment.class,
				"classname", "家政服务", "mNext", kinds, "classID1", 1);

		Screens.tap(activity, R.id.linear_rec_fuwu01);
		// The category chooser is a PopupWindow; row 0 of its table_list is the first mNext.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView choices = (ListView) popup.findViewById(R.id.table_list);
		Screens.tap(Screens.row(choices, 0));
		assertEquals("钟点工", ((TextView) activity.findViewById(R.id.textView_rec_fuwu01)).getText().toString());
		((EditText) activity.findViewById(R.id.editText_rec_full02)).setText("钟点工上门打扫");
		((EditText) activity.findViewById(R.id.editText_rec_full03)).setText("按小时计费，自带工具");
		((EditText) activity.findViewById(R.id.editText_rec_full05)).setText("13900000003");
		Screens.tap(activity, R.id.button_user_recfull);

		// A started activity shows the reply has been handled; only then are the request
		// parameters and the toast read.
		TestPortal.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
		assertEquals("1", portal.last("PHSocket_SetLiveInfoInfoAdd").param("classID1"));
		assertEquals("12", portal.last("PHSocket_SetLiveInfoInfoAdd").param("classID2"));
		assertEquals("钟点工上门打扫", portal.last("PHSocket_SetLiveInfoInfoAdd").param("title"));
		assertEquals("信息发布成功，等待审核", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MymainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(100, next.getIntExtra("what", -1));

		// 教育培训: the same steps post the education form, with a 服务项目 ticked
		ArrayList<Nextinfo> subjects = new ArrayList<Nextinfo>();
		for (String name : new String[] { "书法", "绘画" }) {
			Nextinfo subject = new Nextinfo();
			// The items get IDs 711 (书法) and 712 (绘画).
			subject.setID(711 + subjects.size());
			subject.setName(name);
			subjects.add(subject);
		}
		mNext course = new mNext();
		course.setID(71);
		course.setName("其他培训");
		course.setNext(subjects);
		ArrayList<mNext> courses = new ArrayList<mNext>();
		courses.add(course);
		Reply_jiaoyu_Fragment school = Screens.start(Reply_jiaoyu_Fragment.class,
				"classname", "教育培训", "mNext", courses, "classID1", 5);
		Screens.tap(school, R.id.linear_rec_fuwu01);
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(Screens.row((ListView) popup.findViewById(R.id.table_list), 0));
		Screens.tap(school, R.id.linear_rec_fuwu03);
		android.app.AlertDialog items = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// Ticking row 1 and confirming selects 绘画, which the post is expected to send as 712 in
		// classID3_5.
		Screens.tap(Screens.row((ListView) items.findViewById(R.id.listView1), 1));
		Screens.tap(items.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
		((EditText) school.findViewById(R.id.editText_rec_fuwu11)).setText("明德培训学校");
		((EditText) school.findViewById(R.id.editText_rec_full02)).setText("周末书法兴趣班");
		((EditText) school.findViewById(R.id.editText_rec_full03)).setText("小班授课，免费试听");
		((EditText) school.findViewById(R.id.editText_rec_full05)).setText("13900000004");
		Screens.tap(school, R.id.button_user_recfull);
		TestPortal.idleUntil(() -> shadowOf(school).peekNextStartedActivity() != null, 10000);
		assertEquals("71", portal.last("PHSocket_SetLiveInfoInfoAdd").param("classID2"));
		assertEquals("712", portal.last("PHSocket_SetLiveInfoInfoAdd").param("classID3_5"));
		assertEquals("周末书法兴趣班", portal.last("PHSocket_SetLiveInfoInfoAdd").param("title"));
		assertEquals("信息发布成功，等待审核", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNextPageThatFailedIsAskedForAgain() throws Exception {
		StringBuilder rows = new StringBuilder();
		// Ten rows, IDs 41 to 50 titled 保洁1号 to 保洁10号, make the first page; the test waits for the
		// last one.
		for (int i = 1; i <= 10; i++) {
			rows.append(i > 1 ? "," : "").append("{\"ID\":").append(40 + i).append(",\"Title\":\"保洁").append(i)
					.append("号\",\"Info\":\"\",\"Image\":\"\",\"LinkTel\":\"\",\"AuthType\":\"0\",\"AuthStatus\":\"0\","
					+ "\"UpTime\":\"2026-12-04 10:00\"}");
		}
		portal.put("PHSocket_GetPostLiveInfoList", Screens.ok("[" + rows + "]"));
		MymainActivity activity = Screens.start(MymainActivity.class, "what", 100, "leibieSUM", kinds(),
				"classid", 1, "classname", "家政服务", "class1num", 1);
		Screens.waitFor(activity, "保洁10号");
		ListView list = (ListView) activity.findViewById(R.id.list_zhuti_rentout);

		// While the portal is unreachable, reaching the end asks for page 2 and fails with the
		// connect_fail toast.
		portal.unreachable();
		scrollToEnd(list);
		Screens.waitToast(activity.getString(R.string.connect_fail));
		// Setting TestPortal.PROPERTY back to portal.url() points requests at the stub again.
		System.setProperty(TestPortal.PROPERTY, portal.url());
		scrollToEnd(list);
		// Two recorded list requests, page 1 and the retried page, with curPage still 2, show that
		// the failed page was asked for again rather than skipped.
		TestPortal.idleUntil(() -> portal.requests("PHSocket_GetPostLiveInfoList").size() == 2, 10000);
		assertEquals("2", portal.last("PHSocket_GetPostLiveInfoList").param("curPage"));
	}

	/** Scrolls the list to its last row and lets it come to rest there, as a user's fling does. */
	private static void scrollToEnd(ListView list) {
		// Asking for the last row brings it into view. The list's own scroll listener, read by
		// reflection from mOnScrollListener, then gets SCROLL_STATE_IDLE, which is the event that
		// triggers paging.
		Screens.row(list, list.getCount() - 1);
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void aCategoryWithoutItemsIsChosen() {
		// nanny never gets setNext, so its item list keeps mNext's default; choosing it must still
		// fill the text and hide the service-item row.
		mNext nanny = new mNext();
		nanny.setID(13);
		nanny.setName("月嫂");
		ArrayList<mNext> kinds = new ArrayList<mNext>();
		kinds.add(nanny);
		Reply_jiazhen_Fragment activity = Screens.start(Reply_jiazhen_Fragment.class,
				"classname", "家政服务", "mNext", kinds, "classID1", 1);
		Screens.tap(activity, R.id.linear_rec_fuwu01);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(Screens.row((ListView) popup.findViewById(R.id.table_list), 0));
		assertEquals("月嫂", Screens.text(activity, R.id.textView_rec_fuwu01));
		assertEquals(View.GONE, activity.findViewById(R.id.linear_rec_fuwu02).getVisibility());
	}

	@Test
	public void publishFormOfflineOffersTheRetryPanel() throws Exception {
		portal.unreachable();
		Reply_shangwu_Fragment activity = Screens.start(Reply_shangwu_Fragment.class,
				"classname", "商务服务", "mNext", kinds(), "classID1", 9);
		// isShown needs the panel and every ancestor visible; the loading layout must have gone
		// GONE.
		TestPortal.idleUntil(() -> activity.findViewById(R.id.news_ll_fault_house).isShown(), 10000);
		assertEquals(View.GONE, activity.findViewById(R.id.load_layout_house).getVisibility());
		Screens.assertOnScreen(activity.findViewById(R.id.news_ll_fault_house));
	}

	@Test
	public void aRefusedPostIsResentWithOnlyTheItemsStillTicked() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("helper", "1", "100", "帮手", "", 1);
		// Screens.code stubs a refusal with code 1002, whose message the form toasts.
		portal.put("PHSocket_SetLiveInfoInfoAdd", Screens.code(1002, "服务项目有误"));
		ArrayList<Nextinfo> items = new ArrayList<Nextinfo>();
		for (String name : new String[] { "体检", "牙科" }) {
			Nextinfo item = new Nextinfo();
			// Items 体检 and 牙科 get IDs 311 and 312.
			item.setID(311 + items.size());
			item.setName(name);
			items.add(item);
		}
		mNext clinic = new mNext();
		clinic.setID(31);
		clinic.setName("诊所");
		clinic.setNext(items);
		ArrayList<mNext> kinds = new ArrayList<mNext>();
		kinds.add(clinic);
		Reply_yiliao_Fragment activity = Screens.start(Reply_yiliao_Fragment.class,
				"classname", "医疗健康", "mNext", kinds, "classID1", 3);
		Screens.tap(activity, R.id.linear_rec_fuwu01);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(Screens.row((ListView) popup.findViewById(R.id.table_list), 0));
		tickItems(activity, 0, 1);
		((EditText) activity.findViewById(R.id.editText_rec_fuwu04)).setText("仁心诊所");
		((EditText) activity.findViewById(R.id.editText_rec_full02)).setText("社区诊所体检牙科");
		((EditText) activity.findViewById(R.id.editText_rec_full03)).setText("周末照常接诊");
		((EditText) activity.findViewById(R.id.editText_rec_full05)).setText("13900000005");
		Screens.tap(activity, R.id.button_user_recfull);
		Screens.waitToast("服务项目有误");
		// With both items ticked, the refused request carried 312, the second item, in classID3_4.
		assertEquals("312", portal.last("PHSocket_SetLiveInfoInfoAdd").param("classID3_4"));

		// 牙科 is unticked and the post sent again
		portal.put("PHSocket_SetLiveInfoInfoAdd", Screens.ok("[]"));
		// Tapping row 1 again unticks 牙科 in the reopened dialog. The resent post carries 311 in
		// classID3_5 and "0" in classID3_4, so an empty slot is sent as "0".
		tickItems(activity, 1);
		Screens.tap(activity, R.id.button_user_recfull);
		TestPortal.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
		assertEquals("311", portal.last("PHSocket_SetLiveInfoInfoAdd").param("classID3_5"));
		assertEquals("0", portal.last("PHSocket_SetLiveInfoInfoAdd").param("classID3_4"));
	}

	/** Opens the 服务项目 dialog, taps the rows and confirms. */
	private static void tickItems(android.app.Activity activity, int... rows) {
		// The dialog is reopened on every call, and earlier ticks are still set in it, so a second
		// tap on a row toggles it off.
		Screens.tap(activity, R.id.linear_rec_fuwu02);
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		for (int row : rows) {
			Screens.tap(Screens.row((ListView) dialog.findViewById(R.id.listView1), row));
		}
		Screens.tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
	}
}
