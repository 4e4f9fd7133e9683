/*
 * Exercises SubPage 27 payment against canned order and up-pay replies, with the Alipay result set
 * per test through setNextResultForTest. Opening the page loads the order; choosing Alipay and
 * submitting sends SetGrouponOrderUpPay with payType 8, and the Alipay result then decides the
 * outcome. With no result set, a toast ending in 验证未通过！ appears and the order stays open. A 9000
 * status opens SubPage 2902 and sets the static ISPAY. Submitting without picking Alipay sends
 * payType 1 and opens the offline page 2901 with the trade number.
 */
package com.zalteno.ccoocity.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.alipay.android.app.sdk.AliPay;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** Pay a group-buy order: SubPage 27 as GroupSumbitFragment opens it; Alipay answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang3", "12", "1234", "小张", "", 12);
	}

	@After
	public void reset() {
		// ISPAY and the Alipay result are statics, so without this reset a paid test would leave
		// ISPAY true and a queued result for the next test.
		PayOrderFragment.ISPAY = false;
		AliPay.setNextResultForTest(null);
	}

	/**
	 * UserBalance is 0 here, so the unpaid test can expect that SetGrouponBalanceConsume is not
	 * requested.
	 */
	static final String ORDER = Screens.ok("{\"Phone\":\"\",\"BindPhone\":\"13800138000\",\"Address\":\"\","
			+ "\"UserBalance\":0,\"IsAlipayApp\":1,\"IsChinaBankApp\":1,\"Memo\":\"老街火锅双人餐\",\"Payable\":\"88.00\","
			+ "\"Cprice\":\"88\",\"Sum\":1,\"AllowIntegral\":0,\"UserIntegral\":0,\"IsCode\":0,\"PayType\":8,"
			+ "\"WaresType\":\"\",\"Smoney\":\"0\",\"Skuaidi\":0}");

	/**
	 * Each call generates a fresh 1024-bit RSA pair, and the private key's getEncoded bytes
	 * (PKCS#8 form), Base64-encoded, go into Private_key, so the page receives a well-formed key
	 * rather than a fixed string.
	 */
	static String upPay() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		String key = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
		return Screens.ok("{\"Out_trade_no\":\"T777\",\"Private_key\":\"" + key
				+ "\",\"Account\":\"pay@example.com\",\"Partner\":\"2088000000000000\"}");
	}

	static SubPageActivity openAndChooseAlipay() {
		Intent intent = new Intent();
		intent.putExtra("what", 27);
		intent.putExtra("OrderID", 777);
		intent.putExtra("GrouponType", 0);
		SubPageActivity a = Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
		// Waiting for the order title ensures the order reply has been applied before the radio
		// button and submit are tapped.
		GroupScreens.waitFor(a, "老街火锅双人餐");
		Screens.tap(a, R.id.radiobtn_alipay);
		Screens.tap(a, R.id.sumbit_pay_type);
		return a;
	}

	@Test
	public void unpaidAlipayKeepsTheOrderOpen() throws Exception {
		portal.put("PHSocket_GetGrouponOrderInfo", ORDER);
		portal.put("PHSocket_SetGrouponOrderUpPay", upPay());
		SubPageActivity a = openAndChooseAlipay();
		// String.valueOf turns a missing toast into "null", so endsWith does not throw before any
		// toast exists.
		TestPortal.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("验证未通过！"), 10000);

		assertEquals("8", portal.last("PHSocket_SetGrouponOrderUpPay").param("payType"));
		assertFalse(a.isFinishing());
		assertFalse(PayOrderFragment.ISPAY);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(portal.last("PHSocket_SetGrouponBalanceConsume"));
	}

	@Test
	public void paidAlipayOpensTheSuccessPage() throws Exception {
		portal.put("PHSocket_GetGrouponOrderInfo", ORDER);
		portal.put("PHSocket_SetGrouponOrderUpPay", upPay());
		// resultStatus 9000 with success="true" in the result is the paid case.
		AliPay.setNextResultForTest("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}");
		SubPageActivity a = openAndChooseAlipay();
		// peek leaves the intent queued for getNextStartedActivity below.
		TestPortal.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);

		assertEquals(2902, shadowOf(a).getNextStartedActivity().getIntExtra("what", 0));
		assertTrue(PayOrderFragment.ISPAY);
	}

	@Test
	public void offlinePaymentOpensTheBankPage() {
		portal.put("PHSocket_GetGrouponOrderInfo", ORDER);
		// This up-pay reply has only a trade number and CodeExplain; its Out_trade_no T778 must
		// reach the bank page as OutTradeNo.
		portal.put("PHSocket_SetGrouponOrderUpPay", Screens.ok("{\"Out_trade_no\":\"T778\",\"CodeExplain\":\"转账说明\"}"));
		Intent intent = new Intent();
		intent.putExtra("what", 27);
		intent.putExtra("OrderID", 778);
		intent.putExtra("GrouponType", 0);
		SubPageActivity a = Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
		GroupScreens.waitFor(a, "老街火锅双人餐");
		// No radio button is tapped, so the page's default choice is submitted, which the test
		// expects to go out as payType "1".
		Screens.tap(a, R.id.sumbit_pay_type);
		TestPortal.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);

		assertEquals("1", portal.last("PHSocket_SetGrouponOrderUpPay").param("payType"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(2901, next.getIntExtra("what", 0));
		assertEquals("T778", next.getStringExtra("OutTradeNo"));
	}
}
