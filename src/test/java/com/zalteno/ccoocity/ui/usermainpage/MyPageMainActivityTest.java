package com.zalteno.ccoocity.ui.usermainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.MyScreens;

import portal.PortalStub;

/** A user's home page, opened with UID as the lists and message screens open it. */
@RunWith(RobolectricTestRunner.class)
public class MyPageMainActivityTest {

	@Rule
	public TestPortal portal = new TestPortal();

	static String user(String isFollow) {
		return Screens.ok("{\"UserNick\":\"小美\",\"UserFace\":\"\",\"Gender\":\"女\",\"Age\":\"22\",\"Address\":\"测试\","
				+ "\"Level\":\"3\",\"HonorName\":\"\",\"UserImpressionName\":\"\",\"MedalNum\":\"1\",\"GiftNum\":\"2\","
				+ "\"FollowNum\":\"3\",\"FansNum\":\"4\",\"IsFigure\":\"0\",\"Issue\":\"0\",\"UserName\":\"xiaomei\","
				+ "\"ShareMessage\":{\"Title\":\"小美的主页\",\"Url\":\"http://127.0.0.1/u/2002\",\"Image\":\"\"},"
				+ "\"IsFollow\":\"" + isFollow + "\"}");
	}

	static <T extends android.app.Activity> T open(Class<T> c, Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), c).putExtras(extras);
		T activity = Robolectric.buildActivity(c, intent).setup().get();
		TestPortal.idle();
		return activity;
	}

	@Test
	public void showsTheUserAndTheChannelTab() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetRecommendChannelList", Screens.ok("\"贴吧\""));
		portal.put("PHSocket_GetUser_Info", user("0"));

		MyPageMainActivity activity = open(MyPageMainActivity.class, new Intent().putExtra("UID", 2002));

		assertEquals("2002", portal.last("PHSocket_GetUser_Info").param("touserid"));
		assertTrue(MyScreens.texts(activity.getWindow().getDecorView()).contains("小美"));
		PortalStub.Request tieba = portal.last("PHSocket_GetUserTieBaList");
		assertNotNull(tieba);
		assertEquals("2002", tieba.param("userId"));
	}

	@Test
	public void followMessageAndFans() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetRecommendChannelList", Screens.ok("\"\""));
		portal.put("PHSocket_GetUser_Info", user("0"));
		portal.put("PHSocket_SetAddFriend", Screens.ok("null"));
		MyPageMainActivity activity = open(MyPageMainActivity.class, new Intent().putExtra("UID", 2002));

		Screens.tap(activity.findViewById(R.id.guanzhu_layout));
		TestPortal.idle();
		PortalStub.Request follow = portal.last("PHSocket_SetAddFriend");
		assertEquals("xiaomei", follow.param("fUserName"));
		assertEquals("0", follow.param("status"));
		assertEquals("你已关注此网友~", ShadowToast.getTextOfLatestToast());

		Screens.tap(activity.findViewById(R.id.sixin_layout));
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals("2002", chat.getStringExtra("fuserID"));
		assertEquals("小美", chat.getStringExtra("name"));

		Screens.tap(activity.findViewById(R.id.fensi_textview));
		Intent fans = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserMainFansActivity.class.getName(), fans.getComponent().getClassName());
		assertEquals(1, fans.getIntExtra("type", 0));
		assertEquals("xiaomei", fans.getStringExtra("username"));
	}

	@Test
	public void alreadyFollowedIsNotSentAgain() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetRecommendChannelList", Screens.ok("\"\""));
		portal.put("PHSocket_GetUser_Info", user("1"));
		MyPageMainActivity activity = open(MyPageMainActivity.class, new Intent().putExtra("UID", 2002));

		Screens.tap(activity.findViewById(R.id.guanzhu_layout));

		assertEquals("已关注此好友~", ShadowToast.getTextOfLatestToast());
		assertEquals(null, portal.last("PHSocket_SetAddFriend"));
	}

	@Test
	public void unreadablePageCloses() {
		MyScreens.login(RuntimeEnvironment.getApplication());
		portal.put("PHSocket_GetRecommendChannelList", Screens.ok("\"贴吧\""));

		MyPageMainActivity activity = open(MyPageMainActivity.class, new Intent().putExtra("UID", 2002));

		assertEquals("主页异常，无法访问~", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
