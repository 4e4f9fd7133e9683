/*
 * Tests the event sign-up form. open signs a user in and starts the form with the field switches,
 * the required flags and the custom titles that an event thread passes. The tests fill EditTexts
 * by id and tap submit or back, then check the request sent, the toasts in the order the checks
 * run, and whether the form finishes.
 */
package com.zalteno.ccoocity.ui.bbs;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.intent;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** Signing up for a forum event. */
@RunWith(RobolectricTestRunner.class)
public class BbsHuodongBmActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/** The form as an event thread opens it: name and tel shown and required, qq shown, the rest hidden. */
	private BbsHuodongBmActivity open() {
		city();
		login();
		// In kaiguan and must each position stands for one field; name and tel are switched on and
		// required, and the "other" string supplies the custom titles, the first of them "单位".
		return launch(BbsHuodongBmActivity.class, intent(BbsHuodongBmActivity.class)
				.putExtra("kaiguan", "[\"1\",\"1\",\"0\",\"1\",\"0\",\"0\",\"1\",\"0\",\"0\",\"0\",\"0\"]")
				.putExtra("must", "[\"1\",\"1\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\",\"0\"]")
				.putExtra("other", "单位,职务,备注4,备注5,备注6").putExtra("id", 66));
	}

	private static void fill(BbsHuodongBmActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void aSignUpIsSentAndClosesTheForm() {
		portal.put("PHSocket_SetHDUserApply", "{\"MessageList\":{\"code\":1000,\"message\":\"报名成功\"},\"ServerInfo\":null}");
		BbsHuodongBmActivity a = open();
		// The first custom title gets a colon added; the photo row stays hidden because its switch
		// is "0".
		assertEquals("单位:", text(a.getWindow().getDecorView(), R.id.text_one));
		assertEquals(View.GONE, a.findViewById(R.id.layout_photo).getVisibility());
		fill(a, R.id.name, "张三");
		fill(a, R.id.tel, "13800138000");
		fill(a, R.id.edit_one, "城建局");
		tap(a.findViewById(R.id.submit));
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetHDUserApply") != null, 5000);
		// On success the form shows "成功", not the server's "报名成功", and then finishes.
		TestPortal.idleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("66", portal.last("PHSocket_SetHDUserApply").param("hdID"));
		assertEquals("张三", portal.last("PHSocket_SetHDUserApply").param("trueName"));
		assertEquals("13800138000", portal.last("PHSocket_SetHDUserApply").param("tel"));
		// The first custom field goes out as CustomTit1.
		assertEquals("城建局", portal.last("PHSocket_SetHDUserApply").param("CustomTit1"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void theRequiredFieldsAreCheckedInOrder() {
		BbsHuodongBmActivity a = open();
		tap(a.findViewById(R.id.submit));
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		fill(a, R.id.name, "张三");
		tap(a.findViewById(R.id.submit));
		assertEquals("请填写电话", ShadowToast.getTextOfLatestToast());
		// "12345" fills the phone field but fails the mobile-number check, which runs after the
		// two empty-field checks.
		fill(a, R.id.tel, "12345");
		tap(a.findViewById(R.id.submit));
		assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
		// No request goes out while any check fails.
		assertNull(portal.last("PHSocket_SetHDUserApply"));
	}

	@Test
	public void aRefusedSignUpShowsTheServerMessage() {
		// Code 1002 is a refusal; its message is shown as is.
		portal.put("PHSocket_SetHDUserApply", "{\"MessageList\":{\"code\":1002,\"message\":\"您已报过名\"},\"ServerInfo\":null}");
		BbsHuodongBmActivity a = open();
		fill(a, R.id.name, "张三");
		fill(a, R.id.tel, "13800138000");
		tap(a.findViewById(R.id.submit));
		TestPortal.idleUntil(() -> "您已报过名".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("您已报过名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksFirstAndOnlyTheConfirmCloses() {
		BbsHuodongBmActivity a = open();
		tap(a.findViewById(R.id.btn_back));
		android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Cancel closes only the dialog, so the form stays open.
		tap(ask.findViewById(R.id.cancle_textview));
		assertEquals(false, a.isFinishing());
		tap(a.findViewById(R.id.btn_back));
		// Only the confirm button of a second back dialog closes the form.
		tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.submit_textview));
		assertTrue(a.isFinishing());
	}
}
