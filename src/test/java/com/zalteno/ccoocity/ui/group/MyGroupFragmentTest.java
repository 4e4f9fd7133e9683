/*
 * Drives SubPage 30 through SubPageActivity under Robolectric, with the portal rule answering each
 * PHSocket call from the canned reply put for it. Each test first stores a logged-in user through
 * PublicUtils and then opens the page. One test checks the rendered summary and which subpage each
 * row starts. The other checks that a refused summary makes the activity finish.
 */
package com.zalteno.ccoocity.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** My group-buy home: SubPage 30 as the list's popup opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void login() {
		// Stores the user before any page opens, so the summary request carries "zhang3" as its
		// userName, as the first test asserts.
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang3", "12", "1234", "小张", "", 12);
	}

	static SubPageActivity open() {
		// setup() runs the activity through create, start and resume, so the fragment chosen by
		// "what" 30 has already sent its summary request when this returns.
		return Robolectric.buildActivity(SubPageActivity.class, new Intent().putExtra("what", 30)).setup().get();
	}

	@Test
	public void showsTheSummaryAndOpensOnlyNonEmptyOrderLists() {
		portal.put("PHSocket_GetMyGrouponInfo", Screens.ok("{\"UserBalance\":12.5,\"Phone\":\"13800138000\","
				+ "\"NeedPay\":2,\"HavePay\":0,\"ToEvaluate\":0}"));
		SubPageActivity a = open();
		// The masked phone line can only appear once the summary reply has been parsed, so waiting
		// for it orders the checks below after the load.
		GroupScreens.waitFor(a, "已绑定手机号138****8000");
		assertTrue(GroupScreens.text(a).contains("12.5"));
		assertEquals("zhang3", portal.last("PHSocket_GetMyGrouponInfo").param("userName"));

		// HavePay is 0 in the reply, so the finished-orders row starts nothing. NeedPay is 2, so
		// the unpaid row opens SubPage 33.
		Screens.tap(a, R.id.rela_order_finish);
		assertNull(shadowOf(a).getNextStartedActivity());
		Screens.tap(a, R.id.rela_order_prepare);
		assertEquals(33, shadowOf(a).getNextStartedActivity().getIntExtra("what", 0));
		Screens.tap(a, R.id.tv_personinfo);
		assertEquals(36, shadowOf(a).getNextStartedActivity().getIntExtra("what", 0));
		Screens.tap(a, R.id.ll_collect);
		assertEquals(31, shadowOf(a).getNextStartedActivity().getIntExtra("what", 0));
	}

	@Test
	public void refusedSummaryCloses() {
		portal.put("PHSocket_GetMyGrouponInfo", Screens.code(1002, "请先登录"));
		SubPageActivity a = open();
		// The only check is that the activity reaches isFinishing within the 10000 ms limit after
		// the reply with code 1002.
		TestPortal.idleUntil(a::isFinishing, 10000);
	}
}
