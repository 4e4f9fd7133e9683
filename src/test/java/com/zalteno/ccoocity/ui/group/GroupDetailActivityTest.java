/*
 * Robolectric tests for the deal page GroupDetailActivity, started with the extras from intent().
 * Each test supplies a GetGrouponInfo reply: INFO for a normal page, an error code, or an empty
 * body. Most tests wait with GroupScreens.waitFor before reading the screen. The tests cover the
 * shown texts, closing on a refused deal, the retry view, the login page that buy starts without a
 * user, and the picture viewer opened from the photo.
 */
package com.zalteno.ccoocity.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** View a deal: GroupDetailActivity as the list starts it. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Shared with MyGroupAccountTest; PostNum 3 is what the page shows as "3人评论", and all image
	 * fields are empty, so no picture is loaded unless a test replaces Image1.
	 */
	static final String INFO = Screens.ok("{\"GrouponInfo\":{\"MapbarID\":\"\",\"GrouponID\":5,\"Title\":\"火锅\","
			+ "\"Memo\":\"老街火锅双人餐\",\"Image1\":\"\",\"Image2\":\"\",\"Image3\":\"\",\"Oprice\":\"168\",\"Cprice\":\"88\","
			+ "\"SoldSum\":12,\"AvgScore\":8,\"PostNum\":3,\"BackFlag\":\"12\",\"Remain\":\"剩余3天\",\"StoreName\":\"老街火锅\","
			+ "\"StoreID\":9,\"Address\":\"人民路1号\",\"Tel\":\"03111234567\",\"Distance\":800,\"Remind\":\"需预约\","
			+ "\"GrouponType\":0},\"ReplyList\":{\"Reply\":[],\"Count\":0},\"GrouponList\":[]}");

	/**
	 * Builds the extras the deal list sends: the deal id under "GrouponID", plus a label and a
	 * position as strings.
	 */
	static Intent intent(int id) {
		Intent intent = new Intent();
		intent.putExtra("GrouponID", id);
		intent.putExtra("mLabel", "1");
		intent.putExtra("lat", "39.915");
		intent.putExtra("lon", "116.404");
		return intent;
	}

	@Test
	public void showsTheDeal() {
		portal.put("PHSocket_GetGrouponInfo", INFO);
		GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent(5)).setup().get();
		GroupScreens.waitFor(activity, "老街火锅双人餐");

		String shown = GroupScreens.text(activity);
		assertTrue(shown, shown.contains("人民路1号"));
		assertTrue(shown, shown.contains("3人评论"));
		assertEquals("5", portal.last("PHSocket_GetGrouponInfo").param("grouponID"));
	}

	@Test
	public void refusedDealToastsAndCloses() {
		// An error code with a message: the page shows the message as a toast and finishes.
		portal.put("PHSocket_GetGrouponInfo", Screens.code(1002, "团购不存在"));
		GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent(6)).setup().get();
		TestPortal.idleUntil(activity::isFinishing, 10000);
		assertEquals("团购不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyDealReplyShowsTheRetryView() {
		// An empty body is not an error code, so the page stays open and shows its fail view
		// instead of closing.
		portal.put("PHSocket_GetGrouponInfo", "");
		GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent(5)).setup().get();
		GroupScreens.waitFor(activity, "加载失败，点击重试");

		Screens.assertOnScreen(activity.findViewById(com.zalteno.ccoocity.ui.R.id.linear_fail));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void buyWithoutUserAsksForLogin() {
		// No user is saved in this class, so buy has to send the user to the login page.
		portal.put("PHSocket_GetGrouponInfo", INFO);
		GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent(5)).setup().get();
		GroupScreens.waitFor(activity, "老街火锅双人餐");
		Screens.tap(activity, com.zalteno.ccoocity.ui.R.id.buy);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubPageActivity.class.getName(), next.getComponent().getClassName());
		// Page 22 is the login page of LoginFragmentTest, and "type" 1 matches the extra that test
		// passes.
		assertEquals(22, next.getIntExtra("what", 0));
		assertEquals(1, next.getIntExtra("type", 0));
	}

	@Test
	public void photoOpensThePictureViewer() {
		// Image1 is pointed at the portal's own address so the deal has one picture; the viewer
		// then shows "1/1".
		portal.put("PHSocket_GetGrouponInfo", INFO.replace("\"Image1\":\"\"", "\"Image1\":\"" + portal.url() + "img/1.jpg\""));
		GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent(5)).setup().get();
		GroupScreens.waitFor(activity, "老街火锅双人餐");
		Screens.tap(activity, com.zalteno.ccoocity.ui.R.id.image_icon);

		Intent pictures = shadowOf(activity).getNextStartedActivity();
		assertEquals(PictureActivity.class.getName(), pictures.getComponent().getClassName());
		// The recorded intent is replayed into a new PictureActivity, since Robolectric does not
		// start it.
		PictureActivity viewer = Robolectric.buildActivity(PictureActivity.class, pictures).setup().get();
		assertTrue(GroupScreens.text(viewer).contains("1/1"));
	}
}
