/*
 * Drives HousemainActivity in four modes against canned PHSocket replies: the agency list (AGENT),
 * one agency's staff (AGENTUSERLIST), house news (INFORMATION) and the message form (QUIZINFO).
 * The list tests wait for a row's text, tap a row or a view inside it, and check what the next
 * started intent carries. The form test checks that validation stops the send. STAFF is served in
 * both the agency and staff-list tests.
 */
package com.zalteno.ccoocity.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.CateInformationActivity;
import com.zalteno.ccoocity.ui.R;

/** Agencies (240), one agency's agents (290), house news (110) and the agency message form (270). */
@RunWith(RobolectricTestRunner.class)
public class AgentsTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * A single staff row; in agenciesListOpensTheAgency the agent tab of the agency screen must
	 * show it.
	 */
	private static final String STAFF = "[{\"ID\":12,\"TrueName\":\"王经纪\",\"Tel\":\"13800000000\",\"Name\":\"安居中介\","
			+ "\"RoleImg\":\"\",\"ChuShouCount\":3,\"ChuZuCount\":4,\"UserName\":\"wang\"}]";

	/** The list's first row (position 1, after the pull header) tapped. */
	private static Intent tapFirstRow(HousemainActivity activity) {
		ListView lv = (ListView) activity.findViewById(android.R.id.list);
		Screens.tapRow(lv, 1);
		// In Robolectric a started intent is only recorded, not launched, so this returns null
		// when the tap starts nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void agenciesListOpensTheAgency() {
		portal.put("PHSocket_GetMediationInfoList", Screens.ok("[{\"ZJID\":8,\"Name\":\"安居中介\",\"LinkMan\":\"李先生\","
				+ "\"Tel\":\"13800000000\",\"Address\":\"幸福路1号\",\"ChuShouCount\":3,\"ChuZuCount\":4,"
				+ "\"ChuShouList\":[{\"Title\":\"三房出售\",\"Price\":95}],\"ChuZuList\":[]}]"));
		portal.put("PHSocket_GetMediationStaffList", Screens.ok(STAFF));
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.AGENT);
		Screens.waitFor(activity, "三房出售");
		ListView lv = (ListView) activity.findViewById(android.R.id.list);
		// linear_dianji inside row 1 (the first data row) opens AGENTINFO. Because that start is
		// only recorded, the following tap on textView_agent_agent acts on the same activity,
		// which must then show the row from STAFF.
		Screens.tap(Screens.row(lv, 1).findViewById(R.id.linear_dianji));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HousemainActivity.AGENTINFO, next.getIntExtra("what", 0));
		Screens.tap(activity, R.id.textView_agent_agent);
		Screens.waitFor(activity, "王经纪");
	}

	@Test
	public void agencyStaffListAsksForTheAgencyAndOpensTheAgent() {
		portal.put("PHSocket_GetMediationStaffList", Screens.ok(STAFF));
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.AGENTUSERLIST,
				AgentUserListFragment.ZJID, 8);
		Screens.waitFor(activity, "王经纪");
		// The ZJID extra 8 must reach the staff request as zjID "8".
		assertEquals("8", portal.last("PHSocket_GetMediationStaffList").param("zjID"));
		assertEquals(HousemainActivity.AGENTUSERINFO, tapFirstRow(activity).getIntExtra("what", 0));
	}

	@Test
	public void houseNewsOpensTheArticle() {
		portal.put("PHSocket_GetPostHouseNewsInfoList", Screens.ok(
				"[{\"NewsID\":5,\"Title\":\"楼市新政出台\",\"AddTime\":\"2026-12-01\"}]"));
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.INFORMATION);
		Screens.waitFor(activity, "楼市新政出台");
		Intent next = tapFirstRow(activity);
		assertEquals(CateInformationActivity.class.getName(), next.getComponent().getClassName());
		// The news row opens CateInformationActivity with NewsID 5 passed as the String extra
		// "ID", not an int.
		assertEquals("5", next.getExtras().getString("ID"));
	}

	@Test
	public void messageFormAsksForTheAreaFirstAndSendsNothing() {
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.QUIZINFO);
		Screens.tap(activity.findViewById(R.id.button_user_apply));
		// With nothing filled in, the area check produces the first toast. The idle that follows
		// lets any late request surface before the null check.
		assertEquals("请选择房屋面积", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetCustomerMessageAdd"));
	}
}
