/*
 * Fills each form screen one field at a time against a stubbed portal and checks both the toast
 * each check shows and the params of the request that is finally sent. The check tests tap submit
 * after each change and read the latest toast, so they fix the order of the checks: correcting one
 * field must reveal exactly the next message. Before the good submit they idle the portal and
 * assert that no request was recorded, which shows the local checks block sending. Successful
 * submits are awaited through isFinishing, and only then are the toast, result code or started
 * Intent read.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

import portal.PortalStub;

/** The forms: register, reset password, ask about an estate, group purchase sign-up. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Replaces the whole field text, so retyping a field between taps overwrites the earlier bad
	 * value instead of adding to it.
	 */
	static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registerFromTheLoginScreenSendsTheAccountAndOpensTheProfileStep() {
		portal.put("PHSocket_SetRegUserInfo", Screens.ok("{\"UserName\":\"wang_5\",\"RoleName\":\"小王\",\"RoleImg\":\"\"}"));
		UsernameLogin login = Screens.start(UsernameLogin.class, Screens.intent(UsernameLogin.class));
		// The register screen is reached by clicking the visible text on the login screen;
		// Robolectric only records the started Intent, so the test starts UserRegisterActivity
		// itself from that Intent.
		UiScreens.clickText(login, "注册");
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(UserRegisterActivity.class.getName(), next.getComponent().getClassName());
		UserRegisterActivity a = Screens.start(UserRegisterActivity.class, next);
		type(a, R.id.editText_user_login_name, "wang_5");
		type(a, R.id.editText_user_login_pwd, "secret1");
		Screens.tap(a, R.id.button_user_login);
		UiScreens.waitUntil(a::isFinishing);
		assertEquals("注册成功,请登录", ShadowToast.getTextOfLatestToast());
		// InUser carries the account as JSON text; the assertion matches substrings rather than
		// parsing, so key order and extra fields do not matter, while OType 1 and SiteID 1 must
		// appear exactly.
		String inUser = portal.last("PHSocket_SetRegUserInfo").param("InUser");
		assertTrue(inUser, inUser.contains("\"UserName\":\"wang_5\"") && inUser.contains("\"UserPWD\":\"secret1\"")
				&& inUser.contains("\"OType\":1") && inUser.contains("\"SiteID\":1"));
		// The profile step gets nickname from the reply's RoleName and username from its UserName,
		// both stubbed above.
		Intent back = shadowOf(a).getNextStartedActivity();
		assertEquals("小王", back.getStringExtra("nickname"));
		assertEquals("wang_5", back.getStringExtra("username"));
	}

	@Test
	public void registerChecksInOrderAndShowsTheServerCode() {
		// The refusal is stubbed first, but only the last, fully valid submit may reach it.
		portal.put("PHSocket_SetRegUserInfo", Screens.code(1001, "exists"));
		UserRegisterActivity a = Screens.start(UserRegisterActivity.class, Screens.intent(UserRegisterActivity.class));
		type(a, R.id.editText_user_login_name, "abc");
		type(a, R.id.editText_user_login_pwd, "1");
		Screens.tap(a, R.id.button_user_login);
		// "abc" has three characters, so the length check on the name runs first.
		assertEquals("用户名不能低于4位", ShadowToast.getTextOfLatestToast());
		// The four Chinese characters pass the name length check, so the one-character password
		// now fails its length check.
		type(a, R.id.editText_user_login_name, "王小二二");
		Screens.tap(a, R.id.button_user_login);
		assertEquals("密码不能低于6位", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editText_user_login_pwd, "123456");
		Screens.tap(a, R.id.button_user_login);
		// With password "123456" both lengths pass, so the name's allowed-characters rule is what
		// stops it.
		assertEquals("用户名只能是字母，数字或下划线组合", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editText_user_login_name, "wang_5");
		type(a, R.id.editText_user_login_pwd, "密码密码密码");
		Screens.tap(a, R.id.button_user_login);
		// A valid name with six Chinese characters passes the password length check but fails the
		// no-Chinese rule, which comes last.
		assertEquals("密码不能包含中文", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetRegUserInfo"));
		type(a, R.id.editText_user_login_pwd, "secret1");
		Screens.tap(a, R.id.button_user_login);
		// The toast is not the reply's message text "exists", so the assertion depends on how code
		// 1001 is shown on this screen.
		Screens.waitToast("用户已存在");
	}

	@Test
	public void registerWithoutConnectionClosesTheSpinner() throws Exception {
		portal.unreachable();
		UserRegisterActivity a = Screens.start(UserRegisterActivity.class, Screens.intent(UserRegisterActivity.class));
		type(a, R.id.editText_user_login_name, "wang_5");
		type(a, R.id.editText_user_login_pwd, "secret1");
		Screens.tap(a, R.id.button_user_login);
		// With the portal unreachable, the only thing the test checks is that the latest dialog
		// stops showing within 10000 ms of idling.
		TestPortal.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
	}

	@Test
	public void resetPasswordSendsTheNewOneAndGoesBackToLogin() {
		portal.put("PHSocket_SetUserFindNewPassWord", Screens.ok("null"));
		// The PHONE extra is the number that must come back as the phone param of the reset
		// request.
		Intent intent = Screens.intent(ResetPasswrad.class).putExtra(ResetPasswrad.PHONE, "13912345678");
		ResetPasswrad a = Screens.start(ResetPasswrad.class, intent);
		type(a, R.id.editText_user_login_name, "abc123");
		type(a, R.id.editText_user_login_pwd, "abc124");
		Screens.tap(a, R.id.button_user_login);
		// abc123 and abc124 are both long enough but differ, so the mismatch toast appears before
		// anything is sent.
		assertEquals("两次输入密码不一致，请核实~", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editText_user_login_pwd, "abc123");
		Screens.tap(a, R.id.button_user_login);
		UiScreens.waitUntil(a::isFinishing);
		assertEquals("密码已重置，请重新登录~", ShadowToast.getTextOfLatestToast());
		PortalStub.Request sent = portal.last("PHSocket_SetUserFindNewPassWord");
		assertEquals("13912345678", sent.param("phone"));
		assertEquals("abc123", sent.param("newPassWord"));
		// The login screen is started through the application, so its Intent is read from the
		// application's shadow, not the activity's.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UsernameLogin.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void resetPasswordChecksTheFields() {
		ResetPasswrad a = Screens.start(ResetPasswrad.class,
				Screens.intent(ResetPasswrad.class).putExtra(ResetPasswrad.PHONE, "13912345678"));
		Screens.tap(a, R.id.button_user_login);
		// Order of checks traced below: an empty first field fails first, then an empty second
		// field, then a length under six once both hold "abc".
		assertEquals("密码不能为空~", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editText_user_login_name, "abc");
		Screens.tap(a, R.id.button_user_login);
		assertEquals("重置密码不能为空~", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editText_user_login_pwd, "abc");
		Screens.tap(a, R.id.button_user_login);
		assertEquals("密码不得少于6位~", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetUserFindNewPassWord"));
	}

	@Test
	public void questionIsCheckedThenSentAndReturns400() {
		portal.put("PHSocket_SetHouseAskOnlineAdd", Screens.ok("null"));
		QuestionActivity a = Screens.start(QuestionActivity.class,
				Screens.intent(QuestionActivity.class).putExtra(HouseInfoActivity.XLPID, 88));
		Screens.tap(a, R.id.button_user_quest);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editText_user_quest_name, "张三");
		type(a, R.id.editText_user_quest_all, "12345");
		Screens.tap(a, R.id.button_user_quest);
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editText_user_quest_all, "13912345678");
		Screens.tap(a, R.id.button_user_quest);
		assertEquals("提问不能为空", ShadowToast.getTextOfLatestToast());
		// Builds exactly 500 copies of one character; the limit message already appears at 500, so
		// a message of length 500 is rejected.
		type(a, R.id.editText_user_quest_messge, new String(new char[500]).replace('\0', '问'));
		Screens.tap(a, R.id.button_user_quest);
		assertEquals("提问不能超过500字", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editText_user_quest_messge, "什么时候交房？");
		Screens.tap(a, R.id.button_user_quest);
		UiScreens.waitUntil(a::isFinishing);
		assertEquals("提交问题成功", ShadowToast.getTextOfLatestToast());
		assertEquals(400, shadowOf(a).getResultCode());
		PortalStub.Request sent = portal.last("PHSocket_SetHouseAskOnlineAdd");
		assertEquals("88", sent.param("xlpID"));
		assertEquals("张三", sent.param("trueName"));
		assertEquals("13912345678", sent.param("tel"));
		assertEquals("什么时候交房？", sent.param("content"));
		// No test step sets sex, so "0" is the value the form sends when it is left untouched.
		assertEquals("0", sent.param("sex"));
	}

	@Test
	public void questionShowsTheServerMessageOnRefusal() {
		portal.put("PHSocket_SetHouseAskOnlineAdd", Screens.code(1002, "提问太频繁"));
		QuestionActivity a = Screens.start(QuestionActivity.class,
				Screens.intent(QuestionActivity.class).putExtra(HouseInfoActivity.XLPID, 88));
		type(a, R.id.editText_user_quest_name, "张三");
		type(a, R.id.editText_user_quest_all, "13912345678");
		type(a, R.id.editText_user_quest_messge, "问题");
		Screens.tap(a, R.id.button_user_quest);
		// Here the toast is the reply's own message text, unlike the register refusal.
		Screens.waitToast("提问太频繁");
	}

	/** Opens a select popup and picks the row. */
	static void pick(TuanapplyActivity a, int id, int row) {
		Screens.tap(a, id);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(R.id.listView_auth_item_auth);
		Screens.tap(Screens.row(list, row).findViewById(R.id.textView_authority_item));
	}

	@Test
	public void groupPurchaseSignUpChecksInOrderAndSends() {
		TestUser.login();
		portal.put("PHSocket_SetHouseGrouponAdd", Screens.ok("null"));
		Intent intent = Screens.intent(TuanapplyActivity.class).putExtra(TuanapplyActivity.TUAN_TITLE, "阳光城")
				.putExtra(TuanapplyActivity.GROUPON_SUM, 12).putExtra(HouseInfoActivity.XLPID, 88);
		TuanapplyActivity a = Screens.start(TuanapplyActivity.class, intent);
		// The title wraps TUAN_TITLE in 《》, and the count line shows GROUPON_SUM, 12 here.
		assertEquals("《阳光城》团购报名", ((TextView) a.findViewById(R.id.textView_apply_title1)).getText().toString());
		assertEquals("12人已报名", ((TextView) a.findViewById(R.id.textView_apply_title4)).getText().toString());
		Screens.tap(a, R.id.button_user_apply);
		assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.textView_apply_occupation, 2);
		Screens.tap(a, R.id.button_user_apply);
		assertEquals("请选择年龄", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.textView_apply_age, 1);
		Screens.tap(a, R.id.button_user_apply);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editText_user_apply_name, "李四");
		type(a, R.id.editText_user_apply_all, "12345");
		Screens.tap(a, R.id.button_user_apply);
		// The five-digit number gets the enter-phone prompt, not a separate format message.
		assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editText_user_apply_all, "13912345678");
		Screens.tap(a, R.id.button_user_apply);
		assertEquals("请选择房屋面积", ShadowToast.getTextOfLatestToast());
		// Area is the field that clears the last message; type, total and down are picked too
		// before the floor check runs.
		pick(a, R.id.textView_apply_area, 0);
		pick(a, R.id.textView_apply_type, 1);
		pick(a, R.id.textView_apply_total, 2);
		pick(a, R.id.textView_apply_down, 3);
		Screens.tap(a, R.id.button_user_apply);
		// An empty floor field fails here; 6 is typed bare and goes out as "6楼" in lcyaoqiu.
		assertEquals("理想楼层不能为空或0", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editText_user_apply_num, "6");
		Screens.tap(a, R.id.button_user_apply);
		assertEquals("其他要求不能为空", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetHouseGrouponAdd"));
		type(a, R.id.editText_user_apply_messge, "南向");
		Screens.tap(a, R.id.button_user_apply);
		UiScreens.waitUntil(a::isFinishing);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		PortalStub.Request sent = portal.last("PHSocket_SetHouseGrouponAdd");
		// Each picked row goes out as its index plus one: occupation row 2 gives position "3", age
		// row 1 gives "2", area row 0 gives "1".
		assertEquals("3", sent.param("position"));
		assertEquals("2", sent.param("age"));
		assertEquals("1", sent.param("area"));
		assertEquals("6楼", sent.param("lcyaoqiu"));
		assertEquals("88", sent.param("xlpID"));
		assertEquals("李四", sent.param("trueName"));
	}
}
