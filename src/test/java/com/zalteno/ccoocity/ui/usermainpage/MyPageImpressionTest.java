/*
 * Opens a user's home page with canned info and tag responses, then taps the impressions area to
 * bring up a tag dialog. It picks the second tag and confirms, then checks three things: the tag
 * request's parameters, that the impression request carries that tag's Id and name, and that the
 * profile screen opens with TYPE 4.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;

import portal.PortalStub;

/** Tagging a user with impressions from their home page (yinxiang_layout). */
@RunWith(RobolectricTestRunner.class)
public class MyPageImpressionTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void tagsAUserThenShowsTheirImpressions() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetRecommendChannelList", Screens.ok("\"\""));
		portal.put("PHSocket_GetUser_Info", MyPageMainActivityTest.user("0"));
		portal.put("PHSocket_GetToTCoverUserTagList", Screens.ok("{\"GetToTCoverUserTagList\":{\"GetToTCoverUserTagList\":["
				+ "{\"Id\":\"11\",\"Name\":\"温柔\"},{\"Id\":\"12\",\"Name\":\"大方\"}]}}"));
		portal.put("PHSocket_SetCoverPeopleImpressionDing", Screens.ok("null"));
		// All stubs are put before the page opens. The tag list and impression stubs are only used
		// after the taps below.
		MyPageMainActivity activity = MyPageMainActivityTest.open(MyPageMainActivity.class, new Intent().putExtra("UID", 2002));

		Screens.tap(activity.findViewById(R.id.yinxiang_layout));
		TestPortal.idle();
		PortalStub.Request tags = portal.last("PHSocket_GetToTCoverUserTagList");
		// Category 0 and pageSize 30 are what the tap on yinxiang_layout sends for the tag list.
		assertEquals("0", tags.param("Category"));
		assertEquals("30", tags.param("pageSize"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView gv = (GridView) dialog.findViewById(R.id.gv1);
		// tools/MypageYinDialogTool (core) sizes its dialog through window attributes; under
		// Robolectric its content lays out 0 px wide, so these taps cannot go through Screens.tap
		// (see the report).
		gv.getAdapter().getView(1, null, gv).performClick();
		dialog.findViewById(R.id.confirm_btn).performClick();
		TestPortal.idle();

		PortalStub.Request ding = portal.last("PHSocket_SetCoverPeopleImpressionDing");
		assertEquals("12", ding.param("imID"));
		assertEquals("大方", ding.param("imName"));
		// Confirming ends by starting MyPagePersonActivity with TYPE 4.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyPagePersonActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("TYPE", 0));
	}
}
