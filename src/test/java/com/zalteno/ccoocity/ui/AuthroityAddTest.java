/*
 * Tests the form for submitting a group to the local directory. open() starts it with type 3 and
 * two categories, given as parallel name and ID arrays. pickSecondCategory opens the category
 * popup and picks its second row, which a send then reports as category 12. The tests cover a
 * submission confirmed by a dialog, and the validation toasts in the order the form checks them:
 * category, then empty fields, then a number that is not all digits, with no request sent. They
 * also cover a refusal code that is shown as a failure toast.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** Submitting a QQ group to the local directory (AuthroityAdd, as AtuthroityFragment opens it). */
@RunWith(RobolectricTestRunner.class)
public class AuthroityAddTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private AuthroityAdd open() {
		// SERVSESTRS and SERVSESTRSMAP are parallel: the name at index i has the ID at index i, so
		// picking 旅游 at index 1 sends 12.
		Intent intent = Screens.intent(AuthroityAdd.class).putExtra(AuthroityAdd.MYTYPE, 3)
				.putExtra(AuthroityAdd.SERVSESTRS, new String[] { "美食", "旅游" })
				.putExtra(AuthroityAdd.SERVSESTRSMAP, new int[] { 11, 12 });
		return Screens.start(AuthroityAdd.class, intent);
	}

	private void pickSecondCategory(AuthroityAdd activity) {
		Screens.tap(activity.findViewById(R.id.abs_rela_auth));
		// The list is looked up in the most recent popup window, so this must follow the tap that
		// opens the category popup.
		ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView_auth_item_auth);
		// Position 1 is the second category, 旅游.
		Screens.tapRow(list, 1);
	}

	@Test
	public void qqGroupIsSentAndConfirmed() {
		portal.put("PHSocket_SetSiteLocalServer", Screens.ok("null"));
		AuthroityAdd activity = open();
		pickSecondCategory(activity);
		((EditText) activity.findViewById(R.id.editText_user_login_name_auth)).setText("本地吃货群");
		((EditText) activity.findViewById(R.id.editText_user_login_pwd_auth1)).setText("123456789");
		Screens.tap(activity.findViewById(R.id.button_user_login_auth));
		// The response is handled asynchronously, so the test waits up to 10000 ms for the
		// confirmation dialog before reading it.
		TestPortal.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的账号提交成功，等待审核通过后将会显示", shadowOf(dialog).getMessage().toString());
		// Picking row 1 maps through the ID array to 12. The type comes from the MYTYPE extra, and
		// both travel as strings.
		assertEquals("12", portal.last("PHSocket_SetSiteLocalServer").param("categoryID"));
		assertEquals("3", portal.last("PHSocket_SetSiteLocalServer").param("type"));
		assertEquals("本地吃货群", portal.last("PHSocket_SetSiteLocalServer").param("serverName"));
		assertEquals("123456789", portal.last("PHSocket_SetSiteLocalServer").param("codeNo"));
	}

	@Test
	public void categoryFieldsAndNumberAreChecked() {
		AuthroityAdd activity = open();
		// The first tap, with no category picked, fails on the category check before the fields
		// are looked at.
		Screens.tap(activity.findViewById(R.id.button_user_login_auth));
		assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
		pickSecondCategory(activity);
		Screens.tap(activity.findViewById(R.id.button_user_login_auth));
		assertEquals("QQ群名称或账号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.editText_user_login_name_auth)).setText("本地吃货群");
		((EditText) activity.findViewById(R.id.editText_user_login_pwd_auth1)).setText("12a4");
		Screens.tap(activity.findViewById(R.id.button_user_login_auth));
		assertEquals("QQ群账号格式错误", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		// None of the three refused taps may have sent a request once pending work has run.
		assertNull(portal.last("PHSocket_SetSiteLocalServer"));
	}

	@Test
	public void refusedSubmissionSaysSo() {
		// Code 1001 is a refusal, and the form answers it with a failure toast instead of the
		// confirmation dialog.
		portal.put("PHSocket_SetSiteLocalServer", Screens.code(1001, "失败"));
		AuthroityAdd activity = open();
		pickSecondCategory(activity);
		((EditText) activity.findViewById(R.id.editText_user_login_name_auth)).setText("本地吃货群");
		((EditText) activity.findViewById(R.id.editText_user_login_pwd_auth1)).setText("123456789");
		Screens.tap(activity.findViewById(R.id.button_user_login_auth));
		Screens.waitToast("提交失败");
	}
}
