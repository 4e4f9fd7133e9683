/*
 * Drives the life/business/education form through a title check and then a successful post. A
 * two-character title draws the 5-25 character toast. A filled form then sends
 * PHSocket_SetBusinessInfoAdd with its title, shows the pending-review toast, starts
 * ReleasemainActivity with what 100 and finishes.
 */
package com.zalteno.ccoocity.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** The generic life/business/education form; nothing in the app starts it, so it is started by Intent. */
@RunWith(RobolectricTestRunner.class)
public class LifeBusinessEducationTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void businessPostGoesToItsMethodAndBackToThePublishMenu() {
		Screens.city();
		ReleaseScreens.login();
		// The form is launched with these three extras, but the test asserts only on the title the
		// request carries and not on these values.
		Life_Business_Education a = Screens.launch(Life_Business_Education.class,
				Screens.intent(Life_Business_Education.class).putExtra("typeint", 2)
						.putExtra("releaseKID", 3).putExtra("usedelse", "招商加盟"));
		ReleaseScreens.type(a, R.id.editText_rec_full01, "加盟");
		Screens.tap(a, R.id.button_user_recfull);
		// 加盟 has two characters, under the 5 floor, so the length toast is the latest one.
		assertEquals("标题为5-25个字符", ShadowToast.getTextOfLatestToast());

		ReleaseScreens.type(a, R.id.editText_rec_full01, "奶茶店加盟招商");
		ReleaseScreens.type(a, R.id.editText_rec_full05, "13100131000");
		ReleaseScreens.type(a, R.id.editText_rec_full03, "品牌奶茶，总部扶持，欢迎咨询");
		// The reply is set before the tap that sends the add request. The test then waits for that
		// request and idles before it asserts on the toast and the next screen.
		portal.put("PHSocket_SetBusinessInfoAdd", Screens.code(1000, "ok"));
		Screens.tap(a, R.id.button_user_recfull);
		portal.awaitRequest("PHSocket_SetBusinessInfoAdd", 5000);
		TestPortal.idle();
		assertEquals("奶茶店加盟招商", portal.last("PHSocket_SetBusinessInfoAdd").param("title"));
		assertEquals("信息发布成功，等待审核", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ReleasemainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(100, next.getIntExtra("what", 0));
		assertTrue(a.isFinishing());
	}
}
