/*
 * Robolectric tests drive the phone-book screens against canned server replies: keyword search,
 * the related-results screen, category lists, an entry's detail page, and creating or editing the
 * user's own entry. Each test registers replies on the portal rule by method name before the
 * screen starts or acts, then waits or idles so the reply is handled on the main thread. It then
 * checks the parameters that were sent, the toasts shown and the next started intent. Intents
 * captured from one screen are passed to Screens.start to open the next, so extras travel as the
 * app set them.
 */
package com.zalteno.ccoocity.ui.phonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.job.JobDetailActivity;
import com.zalteno.ccoocity.ui.job.JobScreens;

/** The city phone book: search, category list, related results, an entry, and adding one's own entry. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {

	/**
	 * Holds the canned replies that put registers under a server method name and records each
	 * request, so last(name).param(key) can read back what a screen sent.
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * One phone-list row; its ID "12" is the value later expected as the "id" extra when a row is
	 * opened.
	 */
	static final String TEL = "{\"ID\":\"12\",\"TelName\":\"顺达搬家\",\"Tel\":\"0311-8888 666\",\"Moblie\":\"13800000000\","
			+ "\"IsYP\":\"0\",\"ShopID\":\"0\",\"IsVIP\":\"0\"}";

	/**
	 * Builds the reply to PHSocket_GetSiteTelStoreSearchInfoList with an empty store list, the
	 * given tel rows and a Count that is always "1". Only the rows and SiteCount vary between
	 * tests: no rows with "0" gives the no-hit message, and no rows with "3" forwards to the
	 * related results.
	 */
	static String search(String tels, String siteCount) {
		return JobScreens.ok("{\"StoreSearch\":{\"StoreSearchList\":[]},\"TelSearch\":{\"TelSearchList\":[" + tels + "],"
				+ "\"Count\":\"1\",\"ShootKeyWord\":\"搬家\"},\"SiteCount\":\"" + siteCount + "\"}");
	}

	/**
	 * Starts the main screen, types the word and taps search, then idles so the reply is already
	 * handled when the caller asserts. The caller must register the search reply before calling.
	 */
	PhoneBookMain searchFor(String word) {
		PhoneBookMain activity = Screens.start(PhoneBookMain.class);
		((EditText) activity.findViewById(R.id.life_edit)).setText(word);
		Screens.tap(activity.findViewById(R.id.btn_search_keyword));
		TestPortal.idle();
		return activity;
	}

	@Test
	public void searchShowsNumbersAndKeepsTheHistory() {
		// The reply is registered before the activity is built, because setup runs the lifecycle
		// at once.
		portal.put("PHSocket_GetSiteTelStoreSearchInfoList", search(TEL, "0"));
		Screens.city();
		// Built through a controller rather than Screens.start so the test can drive pause, stop
		// and destroy itself and check the saved history afterwards.
		ActivityController<PhoneBookMain> controller = Robolectric.buildActivity(PhoneBookMain.class).setup();
		PhoneBookMain activity = controller.get();
		((EditText) activity.findViewById(R.id.life_edit)).setText("搬家");
		Screens.tap(activity.findViewById(R.id.btn_search_keyword));
		Screens.waitFor(activity, "顺达搬家");
		assertEquals("搬家", portal.last("PHSocket_GetSiteTelStoreSearchInfoList").param("keyWord"));
		// The result count in this message comes from the reply's Count of "1".
		assertTrue(Screens.texts(activity).contains("为你找到1个电话结果"));
		ListView tels = (ListView) activity.findViewById(R.id.listview_tel);
		// Opening row 0 starts the detail screen with TEL's ID as the "id" extra.
		Screens.tapRow(tels, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhoneBookInformation.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra("id"));
		// No user is signed in, so tapping join routes to the login screen.
		Screens.tap(activity.findViewById(R.id.join));
		assertEquals(UsernameLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The search history is only asserted after the activity is torn down; the test relies on
		// the keyword being stored in "LIFEHOS" under "hos" by then.
		controller.pause().stop().destroy();
		assertEquals("搬家", activity.getSharedPreferences("LIFEHOS", Context.MODE_PRIVATE).getString("hos", ""));
	}

	@Test
	public void noHitsSaysSo() {
		// No tel rows and a SiteCount of "0" lead to the no-result message, which quotes the
		// searched word.
		portal.put("PHSocket_GetSiteTelStoreSearchInfoList", search("", "0"));
		PhoneBookMain activity = searchFor("火箭");
		Screens.waitFor(activity, "没有找到有关\"火箭\"的搜索结果！");
		assertTrue(Screens.texts(activity).contains("没有找到有关\"火箭\"的搜索结果！"));
	}

	@Test
	public void onlyRelatedHitsOpenTheRelatedResults() {
		// No tel rows but a SiteCount of "3": the main screen opens PhoneBookOther directly and
		// passes "3" as "num". That intent is already recorded because searchFor idled.
		portal.put("PHSocket_GetSiteTelStoreSearchInfoList", search("", "3"));
		PhoneBookMain activity = searchFor("仓库");
		Intent other = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhoneBookOther.class.getName(), other.getComponent().getClassName());
		assertEquals("3", other.getStringExtra("num"));

		portal.put("PHSocket_GetSiteSearchInfoList", JobScreens.ok("[{\"ID\":\"31\",\"TheirType\":\"17\",\"TypeName\":\"招聘\","
				+ "\"Title\":\"仓库管理员\",\"Info\":\"顺达物流招聘\",\"Image\":\"\",\"UpTime\":\"2026-12-01\",\"Url\":\"\"}]"));
		// Started with the captured intent, the related screen sends the same keyword, as the
		// keyWord assertion below shows.
		PhoneBookOther related = Screens.start(PhoneBookOther.class, other);
		Screens.waitFor(related, "仓库管理员");
		assertEquals("仓库", portal.last("PHSocket_GetSiteSearchInfoList").param("keyWord"));
		ListView list = (ListView) related.findViewById(R.id.listview);
		// Position 1 holds the single reply item, whose ID 31 ends up in the static
		// JobDetailActivity.JOBID.
		Screens.tapRow(list, 1);
		assertEquals(JobDetailActivity.class.getName(), shadowOf(related).getNextStartedActivity().getComponent().getClassName());
		assertEquals(31, JobDetailActivity.JOBID);
	}

	@Test
	public void aOneCharacterSearchShowsItsRelatedResults() {
		// A one-character word with SiteCount "1" still forwards to the related results. That
		// screen then reports one related result.
		portal.put("PHSocket_GetSiteTelStoreSearchInfoList", search("", "1"));
		PhoneBookMain activity = searchFor("库");
		Intent other = shadowOf(activity).getNextStartedActivity();
		portal.put("PHSocket_GetSiteSearchInfoList", JobScreens.ok("[{\"ID\":\"31\",\"TheirType\":\"17\",\"TypeName\":\"招聘\","
				+ "\"Title\":\"仓库\",\"Info\":\"\",\"Image\":\"\",\"UpTime\":\"\",\"Url\":\"\"}]"));
		PhoneBookOther related = Screens.start(PhoneBookOther.class, other);
		Screens.waitFor(related, "仓库");
		assertEquals("库", portal.last("PHSocket_GetSiteSearchInfoList").param("keyWord"));
		assertTrue(Screens.texts(related).contains("为你找到1个相关结果"));
	}

	@Test
	public void categoryListsItsNumbers() {
		PhoneBookMain main = Screens.start(PhoneBookMain.class);
		// Publishing without a login shows a toast and starts the login screen.
		Screens.tap(main.findViewById(R.id.fabu_btn));
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		assertEquals(UsernameLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// the history tab hides the categories, the category tab brings them back
		Screens.tap(main.findViewById(R.id.one_lay));
		assertTrue(main.findViewById(R.id.listview_hos).isShown());
		Screens.tap(main.findViewById(R.id.two_lay));
		GridView grid = (GridView) main.findViewById(R.id.grid_type);
		// The first category cell opens the category list. Its request carries classID "27", as
		// asserted once that screen starts.
		Screens.tapRow(grid, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PhoneBookTel.class.getName(), intent.getComponent().getClassName());
		// Registered after the intent is captured but before PhoneBookTel starts, since the list
		// is requested on start.
		portal.put("PHSocket_GetTelSearchInfoList", JobScreens.ok("{\"TelSearchList\":[" + TEL + "],\"ShootKeyWord\":\"\"}"));
		PhoneBookTel tel = Screens.start(PhoneBookTel.class, intent);
		Screens.waitFor(tel, "顺达搬家");
		assertEquals("27", portal.last("PHSocket_GetTelSearchInfoList").param("classID"));
		ListView list = (ListView) tel.findViewById(R.id.listview);
		// Position 1 opens TEL's entry with id "12", while the search list used position 0 for the
		// same row.
		Screens.tapRow(list, 1);
		assertEquals("12", shadowOf(tel).getNextStartedActivity().getStringExtra("id"));
	}

	/**
	 * Detail reply for entry 12, used by entry() to fill the detail screen.
	 */
	static final String INFO = JobScreens.ok("{\"ID\":\"12\",\"TelName\":\"顺达搬家\",\"Tag\":\"搬家 货运\",\"Tel\":\"0311-8888 666\","
			+ "\"Moblie\":\"13800000000\",\"IsAuth\":\"0\",\"IsVIP\":\"0\",\"IsYP\":\"0\",\"YPType\":\"0\",\"YPID\":\"0\",\"ShopID\":\"0\"}");

	/**
	 * Opens the detail screen for id "12" and waits until the name is shown, so the more menu has
	 * loaded data.
	 */
	PhoneBookInformation entry() {
		portal.put("PHSocket_GetTelInfo", INFO);
		PhoneBookInformation activity = Screens.start(PhoneBookInformation.class,
				Screens.intent(PhoneBookInformation.class).putExtra("id", "12"));
		Screens.waitFor(activity, "顺达搬家");
		return activity;
	}

	@Test
	public void entryDialsCollectsAndTakesACorrection() {
		PhoneBookInformation activity = entry();
		assertEquals("12", portal.last("PHSocket_GetTelInfo").param("ID"));
		Screens.tap(activity.findViewById(R.id.tel_call));
		// The dial URI drops the dash and space from the number: "0311-8888 666" becomes
		// "tel:03118888666".
		assertEquals("tel:03118888666", shadowOf(activity).getNextStartedActivity().getDataString());

		// The same menu item toggles the favourite: the first tap collects the entry and the
		// second cancels it. The popup is read again after each btn_more tap, taking the latest
		// one shown.
		Screens.tap(activity.findViewById(R.id.btn_more));
		PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
		Screens.tap(menu.getContentView().findViewById(R.id.bbsinformation_more_guanzhu));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Screens.tap(activity.findViewById(R.id.btn_more));
		menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
		Screens.tap(menu.getContentView().findViewById(R.id.bbsinformation_more_guanzhu));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());

		portal.put("PHSocket_SetTelNoticeInfo", "{\"MessageList\":{\"code\":1000,\"message\":\"Success\"}}");
		Screens.tap(activity.findViewById(R.id.btn_more));
		menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
		Screens.tap(menu.getContentView().findViewById(R.id.bbsinformation_more_share));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) dialog.findViewById(R.id.one)).setChecked(true);
		((EditText) dialog.findViewById(R.id.edit)).setText("已搬走");
		Screens.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		TestPortal.idle();
		assertEquals("手机号拨不通；已搬走", portal.last("PHSocket_SetTelNoticeInfo").param("content"));
		assertEquals("纠错成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreMenuWaitsForTheEntry() {
		// Code 1001 means the entry never loads. The more menu then refuses with a
		// wait-or-check-network toast instead of opening.
		portal.put("PHSocket_GetTelInfo", "{\"MessageList\":{\"code\":1001,\"message\":\"无数据\"}}");
		PhoneBookInformation activity = Screens.start(PhoneBookInformation.class,
				Screens.intent(PhoneBookInformation.class).putExtra("id", "12"));
		Screens.tap(activity.findViewById(R.id.btn_more));
		assertEquals("数据尚未加载完成，请稍等或者检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editingMyEntry() {
		// An existing entry with ID 12 and Dirclass1 "27" turns the form into edit mode.
		// Submitting sends both values back.
		portal.put("PHSocket_GetUserTelInfo", JobScreens.ok("{\"ID\":12,\"TelName\":\"顺达搬家\",\"Tag\":\"搬家\",\"Tel\":\"\","
				+ "\"Moblie\":\"13800000000\",\"Dirclass1\":\"27\"}"));
		portal.put("PHSocket_SetTelInfo", "{\"MessageList\":{\"code\":1000,\"message\":\"Success\"}}");
		JobScreens.login();
		PhoneBookJoin activity = Screens.start(PhoneBookJoin.class);
		Screens.waitFor(activity, "修改电话信息");
		((EditText) activity.findViewById(R.id.editphone)).setText("1380000");
		Screens.tap(activity.findViewById(R.id.submit));
		assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetTelInfo"));
		((EditText) activity.findViewById(R.id.editphone)).setText("13900000000");
		Screens.tap(activity.findViewById(R.id.submit));
		TestPortal.idle();
		assertEquals("12", portal.last("PHSocket_SetTelInfo").param("id"));
		assertEquals("27", portal.last("PHSocket_SetTelInfo").param("dirclass1"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A successful save closes the form.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newEntryChecks() {
		// A 1001 reply with null data leaves the form empty for a new entry. Each submit then
		// reports only the first missing field, in the order name, phone, tag, category, so each
		// step fills one more.
		portal.put("PHSocket_GetUserTelInfo", JobScreens.reply(1001, "无数据", "null"));
		JobScreens.login();
		PhoneBookJoin activity = Screens.start(PhoneBookJoin.class);
		Screens.tap(activity.findViewById(R.id.submit));
		assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.editname)).setText("顺达搬家");
		Screens.tap(activity.findViewById(R.id.submit));
		assertEquals("请填写电话或手机", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.editphone)).setText("13900000000");
		Screens.tap(activity.findViewById(R.id.submit));
		assertEquals("请填写标签", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.edittag)).setText("搬家");
		Screens.tap(activity.findViewById(R.id.submit));
		assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addingMyEntryShowsTheSuccessPage() {
		portal.put("PHSocket_GetUserTelInfo", JobScreens.reply(1001, "无数据", "null"));
		portal.put("PHSocket_SetTelInfo", "{\"MessageList\":{\"code\":1000,\"message\":\"Success\"}}");
		JobScreens.login();
		PhoneBookJoin activity = Screens.start(PhoneBookJoin.class);
		((EditText) activity.findViewById(R.id.editname)).setText("顺达搬家");
		((EditText) activity.findViewById(R.id.editphone)).setText("13900000000");
		((EditText) activity.findViewById(R.id.edittag)).setText("搬家 货运");
		// The tag row opens a popup of kinds. Picking row 0 sets the category sent as dirclass1
		// "27".
		Screens.tap(activity.findViewById(R.id.layouttag));
		PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
		ListView kinds = (ListView) pop.getContentView().findViewById(R.id.table_list);
		Screens.tap(Screens.row(kinds, 0));
		Screens.tap(activity.findViewById(R.id.submit));
		TestPortal.idle();
		// A new entry is sent with id "0". The tag "搬家 货运" loses its space and is sent as "搬家货运".
		assertEquals("0", portal.last("PHSocket_SetTelInfo").param("id"));
		assertEquals("27", portal.last("PHSocket_SetTelInfo").param("dirclass1"));
		assertEquals("搬家货运", portal.last("PHSocket_SetTelInfo").param("tag"));
		Intent success = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhoneBookAddSuccess.class.getName(), success.getComponent().getClassName());
		PhoneBookAddSuccess done = Screens.start(PhoneBookAddSuccess.class, success);
		// The success page's button returns to the phone-book main screen.
		Screens.tap(done.findViewById(R.id.submit));
		assertEquals(PhoneBookMain.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shopRegistrationChecks() {
		portal.put("PHSocket_GetStoreAllCategoryAndAddrList", JobScreens.ok("{\"CategoryList\":[{\"Kind1ID\":2,\"Kind1Name\":\"餐饮\","
				+ "\"Second\":[{\"Kind2ID\":21,\"Kind2Name\":\"小吃\"}]}],\"AddrList\":[{\"Addr1ID\":5,\"Addr1Name\":\"城区\","
				+ "\"Second\":[{\"Addr2ID\":51,\"Addr2Name\":\"步行街\"}]}]}"));
		JobScreens.login();
		PhoneBookRuzhu activity = Screens.start(PhoneBookRuzhu.class);
		// An empty shop name is rejected before any PHSocket_SetStoreInfoAdd request.
		Screens.tap(activity.findViewById(R.id.submit));
		assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetStoreInfoAdd"));
		// the category picker loads the categories and districts first
		Screens.tap(activity.findViewById(R.id.layout_type));
		TestPortal.idle();
		// Categories and districts are requested with siteID "1". A dialog is showing once the
		// reply is handled.
		assertEquals("1", portal.last("PHSocket_GetStoreAllCategoryAndAddrList").param("siteID"));
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}
}
