/*
 * Robolectric tests for the order page, SubPageActivity with "what" 20, opened for deal 5 by a
 * user saved in @Before. sendInfo() builds the order-info reply with a given bound phone. Each
 * test waits for the page text, taps the count controls and submit, and checks the order request
 * or the toast.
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
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** Submit a group-buy order: SubPage 20 as GroupDetailActivity opens it for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class GroupSumbitFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang3", "12", "1234", "小张", "", 12);
	}

	/**
	 * An empty phone gives the no-bound-phone case; ProductType stays empty unless a test replaces
	 * it to add ticket kinds.
	 */
	static String sendInfo(String phone) {
		return Screens.ok("{\"Memo\":\"老街火锅双人餐\",\"Cprice\":\"88\",\"GrouponType\":0,\"ObtainIntegral\":1,"
				+ "\"BackFlag\":\"12\",\"ProductType\":\"\",\"BindPhone\":\"" + phone + "\"}");
	}

	static SubPageActivity open() {
		Intent intent = new Intent();
		intent.putExtra("what", 20);
		intent.putExtra("grouponID", 5);
		intent.putExtra("GrouponType", 0);
		return Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
	}

	@Test
	public void submitSendsTheOrderAndOpensPayment() {
		portal.put("PHSocket_GetGrouponOrderSendInfo", sendInfo("13800138000"));
		portal.put("PHSocket_SetDealBuySendOrder", Screens.ok("{\"OrderID\":777}"));
		SubPageActivity a = open();
		GroupScreens.waitFor(a, "老街火锅双人餐");
		// One tap on add raises the count to 2, which is why the order goes out with "sum" "2".
		Screens.tap(a, R.id.add);
		Screens.tap(a, R.id.sumbit);
		// peekNextStartedActivity does not consume the intent, so getNextStartedActivity can still
		// read it below.
		TestPortal.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);

		assertEquals("2", portal.last("PHSocket_SetDealBuySendOrder").param("sum"));
		assertEquals("13800138000", portal.last("PHSocket_SetDealBuySendOrder").param("phone"));
		Intent pay = shadowOf(a).getNextStartedActivity();
		// Payment is page 27, opened with the OrderID 777 from the order reply.
		assertEquals(27, pay.getIntExtra("what", 0));
		assertEquals(777, pay.getIntExtra("OrderID", 0));
	}

	@Test
	public void ticketMinusAtZeroStaysAtZeroAndAsksForACount() {
		// Two kinds joined by "|" give ticket rows in R.id.othertype; the test waits for the
		// second kind's name.
		portal.put("PHSocket_GetGrouponOrderSendInfo",
				sendInfo("13800138000").replace("\"ProductType\":\"\"", "\"ProductType\":\"双人餐|四人餐\""));
		SubPageActivity a = open();
		GroupScreens.waitFor(a, "四人餐");
		View ticket = ((ViewGroup) a.findViewById(R.id.othertype)).getChildAt(0);
		// The first ticket's count is 0, and minus must leave it there.
		Screens.tap(ticket.findViewById(R.id.delete));
		Screens.tap(a, R.id.sumbit);

		// With the count still at zero, submit only toasts and sends no order.
		assertNull(portal.last("PHSocket_SetDealBuySendOrder"));
		assertEquals("请选择商品数量", ShadowToast.getTextOfLatestToast());
		assertEquals("0", Screens.text(ticket, R.id.editnumber));
	}

	@Test
	public void noBoundPhoneStopsTheOrder() {
		// An empty BindPhone makes the page show its bind prompt and refuse to submit.
		portal.put("PHSocket_GetGrouponOrderSendInfo", sendInfo(""));
		SubPageActivity a = open();
		GroupScreens.waitFor(a, "您还没有绑定手机");
		Screens.tap(a, R.id.sumbit);
		assertEquals("请绑定手机号码", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetDealBuySendOrder"));
	}
}
