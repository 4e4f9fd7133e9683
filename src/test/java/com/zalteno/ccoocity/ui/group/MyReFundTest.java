/*
 * Tests the refund request form (SubPage 38) and the refund-cancel page (SubPage 40). The form
 * loads back-info first; the user then sets a count and ticks a reason, and submit sends
 * SetGrouponOrderBack and opens SubPage 39. An empty count is stopped with a toast before any
 * request is sent. The cancel page loads the user's refund info, asks for confirmation in a
 * dialog, and sends the clear request with the bID only after the positive button.
 */
package com.zalteno.ccoocity.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** Ask for / cancel a refund: SubPage 38 and 40 as the order detail opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyReFundTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang3", "12", "1234", "小张", "", 12);
		// ISFINISH is a static on CcooApp, so it would persist between tests in the same JVM;
		// setting it in @Before gives every test the same starting value.
		com.zalteno.ccoocity.ui.CcooApp.ISFINISH = true; // a fresh process
	}

	static SubPageActivity apply() {
		// The extras carry order 777, group 5, the content, the price text, and the count as the
		// string "2".
		Intent intent = new Intent().putExtra("what", 38).putExtra("mOrderID", 777).putExtra("mGroupID", 5)
				.putExtra("mContent", "老街火锅双人餐").putExtra("mPrice", "176元").putExtra("mBuyNumber", "2");
		return Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
	}

	@Test
	public void refundRequestSendsCountAndReasons() {
		portal.put("PHSocket_GetGrouponOrderBackInfo", Screens.ok("{\"Tel\":\"03111234567\",\"BackSum\":2}"));
		portal.put("PHSocket_SetGrouponOrderBack", Screens.ok("null"));
		SubPageActivity a = apply();
		// The Tel from the back-info reply appearing shows that the load has been applied before
		// the fields are filled.
		GroupScreens.waitFor(a, "03111234567");
		((EditText) a.findViewById(R.id.et_backnum)).setText("1");
		((CheckBox) a.findViewById(R.id.checkBox3)).setChecked(true);
		// Asks for 1 of the 2 tickets in BackSum; checkBox3 is the reason sent as 预约不上.
		Screens.tap(a, R.id.tv_submit);
		// Submission completes asynchronously; peek waits for a queued start without removing it,
		// so getNextStartedActivity below still returns it.
		TestPortal.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);

		assertEquals("1", portal.last("PHSocket_SetGrouponOrderBack").param("sum"));
		assertEquals("预约不上", portal.last("PHSocket_SetGrouponOrderBack").param("reason"));
		Intent ok = shadowOf(a).getNextStartedActivity();
		assertEquals(39, ok.getIntExtra("what", 0));
		// The success page receives the refund route as the text extra mBackTypeStr.
		assertEquals("退至团购余额账户（2个工作日）", ok.getStringExtra("mBackTypeStr"));
	}

	@Test
	public void zeroCountIsRefused() {
		portal.put("PHSocket_GetGrouponOrderBackInfo", Screens.ok("{\"Tel\":\"03111234567\",\"BackSum\":2}"));
		SubPageActivity a = apply();
		GroupScreens.waitFor(a, "03111234567");
		((EditText) a.findViewById(R.id.et_backnum)).setText("");
		Screens.tap(a, R.id.tv_submit);
		assertEquals("退款数量要大于0", ShadowToast.getTextOfLatestToast());
		// idle lets any queued background work run, so the null check below would also catch a
		// request sent late.
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetGrouponOrderBack"));
	}

	@Test
	public void cancelAfterConfirming() {
		portal.put("PHSocket_GetUserGrouponOrderBackInfo", Screens.ok("{\"OrderID\":777,\"BackSum\":1,\"Reason\":\"预约不上\"}"));
		portal.put("PHSocket_SetGrouponOrderBackClear", Screens.ok("null"));
		SubPageActivity a = Robolectric.buildActivity(SubPageActivity.class,
				new Intent().putExtra("what", 40).putExtra("mBID", 31)).setup().get();
		// Waits for the info request itself rather than for screen text, then idles so its reply
		// is handled before submit is tapped.
		portal.awaitRequest("PHSocket_GetUserGrouponOrderBackInfo", 10000);
		TestPortal.idle();
		Screens.tap(a, R.id.tv_submit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认取消退款申请吗？", shadowOf(dialog).getMessage().toString());
		// Only the positive button leads to the clear request; the bID sent must be the mBID extra
		// 31.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestPortal.idleUntil(() -> "取消退款成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("31", portal.last("PHSocket_SetGrouponOrderBackClear").param("bID"));
	}
}
