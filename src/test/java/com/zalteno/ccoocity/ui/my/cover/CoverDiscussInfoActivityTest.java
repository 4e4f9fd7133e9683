/*
 * Opens CoverDiscussInfoActivity with a reply CoverBean holding one answer, plus the cover id and
 * the user and nick to answer, then checks who may post. A logged-in user of the city sends
 * PHSocket_SetCoverReplyAdd with the thread, target user and cover ids. A user of another site
 * gets a toast and nothing is sent; a logged-out user is sent to UsernameLogin.
 */
package com.zalteno.ccoocity.ui.my.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.my.MyScreens;
import com.zalteno.ccoocity.util.PublicUtils;

import portal.PortalStub;

/** A comment thread, opened from CoverInfoActivity with the reply bean and who to answer. */
@RunWith(RobolectricTestRunner.class)
public class CoverDiscussInfoActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Builds the reply (id 301, by user 2002) with one answer (id 302, by user 2003); several
	 * fields are set to empty strings, and the extras name cover 55 and user 2003 as the one being
	 * answered.
	 */
	private CoverDiscussInfoActivity open() {
		CoverBean reply = new CoverBean();
		reply.setId("301");
		reply.setUserID("2002");
		reply.setNick("小美");
		reply.setReplyCount("1");
		reply.setContent("拍得真好");
		reply.setMapName("");
		reply.setUserface("");
		reply.setAge("");
		reply.setLastTime("");
		reply.setLevel("1");
		reply.setMedal("");
		reply.setSex("女");
		CoverBean answer = new CoverBean();
		answer.setMapName("");
		answer.setUserface("");
		answer.setAge("");
		answer.setLevel("1");
		answer.setMedal("");
		answer.setSex("女");
		answer.setId("302");
		answer.setUserID("2003");
		answer.setNick("阿强");
		answer.setContent("同意");
		answer.setLastTime("1小时前");
		List<CoverBean> list = new ArrayList<CoverBean>();
		list.add(answer);
		reply.setList(list);
		// useridflag and nickflag pick whom the reply answers: nickflag fills the edit box prefix
		// and useridflag becomes touserid.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverDiscussInfoActivity.class)
				.putExtra("bean", reply).putExtra("coverId", "55")
				.putExtra("useridflag", "2003").putExtra("nickflag", "阿强");
		CoverDiscussInfoActivity activity = Robolectric.buildActivity(CoverDiscussInfoActivity.class, intent).setup().get();
		TestPortal.idle();
		return activity;
	}

	@Test
	public void answersSomeoneInTheThread() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_SetCoverReplyAdd", Screens.ok("null"));
		CoverDiscussInfoActivity activity = open();
		EditText edit = (EditText) activity.findViewById(R.id.reply_bottom_edittext);
		// The edit box starts with a reply prefix holding the answered nick, and that prefix stays
		// in the sent content.
		assertEquals("回复 阿强：", edit.getText().toString());

		edit.append("说得对");
		Screens.tap(activity.findViewById(R.id.reply_bottom_submit));
		TestPortal.idle();

		PortalStub.Request sent = portal.last("PHSocket_SetCoverReplyAdd");
		assertEquals("回复 阿强：说得对", sent.param("Content"));
		// ParentID is the reply bean's id 301, not the answer's id 302.
		assertEquals("301", sent.param("ParentID"));
		assertEquals("2003", sent.param("touserid"));
		assertEquals("55", sent.param("CoverId"));
	}

	@Test
	public void otherSiteUserMayNotAnswer() {
		PublicUtils utils = MyScreens.city(RuntimeEnvironment.getApplication());
		// The user is saved as belonging to site 999 while the chosen city is 2421, so the site
		// check refuses before any request.
		utils.saveUserName("visitor", "999", "1005", "过客", "", 999);
		CoverDiscussInfoActivity activity = open();

		Screens.tap(activity.findViewById(R.id.reply_bottom_submit));

		assertEquals("非本站点用户，禁止操作", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetCoverReplyAdd"));
	}

	@Test
	public void loggedOutGoesToLogin() {
		MyScreens.city(RuntimeEnvironment.getApplication());
		// Only the city is saved, so no user is logged in.
		CoverDiscussInfoActivity activity = open();

		Screens.tap(activity.findViewById(R.id.reply_bottom_submit));

		assertEquals(UsernameLogin.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
