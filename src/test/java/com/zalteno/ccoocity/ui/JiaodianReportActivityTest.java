/*
 * Checks JiaodianReportActivity's submit path for item id 42. With a logged-in user, choosing qita
 * makes the free-text box visible. Submit then sends PHSocket_SetRealTimeConsultComplain with the
 * id, type and text, and the activity finishes. With no type chosen, submit only toasts 请选择举报类型
 * and no request is recorded.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** Reporting a focus item (JiaodianReportActivity, extra id). */
@RunWith(RobolectricTestRunner.class)
public class JiaodianReportActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void otherReasonIsSentWithItsText() {
		TestUser.login();
		// A hand-written reply with code 1000 and a null ServerInfo, which the activity answers
		// with 举报成功.
		portal.put("PHSocket_SetRealTimeConsultComplain", "{\"MessageList\":{\"code\":1000,\"message\":\"Success\"},\"ServerInfo\":null}");
		Intent intent = Screens.intent(JiaodianReportActivity.class).putExtra("id", 42);
		JiaodianReportActivity activity = Screens.start(JiaodianReportActivity.class, intent);
		Screens.tap(activity.findViewById(R.id.qita));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.jubao_edit).getVisibility());
		((EditText) activity.findViewById(R.id.jubao_edit)).setText("虚假广告");
		Screens.tap(activity.findViewById(R.id.submit));
		// Waits up to 10000 ms for the activity to finish, which only follows the reply.
		TestPortal.idleUntil(activity::isFinishing, 10000);

		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		assertEquals("42", portal.last("PHSocket_SetRealTimeConsultComplain").param("ID"));
		// The qita choice is sent as type 2, and the typed text goes as info.
		assertEquals("2", portal.last("PHSocket_SetRealTimeConsultComplain").param("type"));
		assertEquals("虚假广告", portal.last("PHSocket_SetRealTimeConsultComplain").param("info"));
	}

	@Test
	public void aTypeMustBePicked() {
		JiaodianReportActivity activity = Screens.start(JiaodianReportActivity.class,
				Screens.intent(JiaodianReportActivity.class).putExtra("id", 42));
		Screens.tap(activity.findViewById(R.id.submit));
		assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
		// Idling first lets any queued request go out, so the null check proves none was sent.
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetRealTimeConsultComplain"));
	}
}
