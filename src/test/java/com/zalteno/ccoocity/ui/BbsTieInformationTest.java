package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.util.PublicUtils;

/** A forum thread (BbsTieInformation, extra id as the forum lists put it). */
@RunWith(RobolectricTestRunner.class)
public class BbsTieInformationTest {

	@Rule
	public TestPortal portal = new TestPortal();

	static String topic(int userId, String isNMReply) {
		return AlScreens.ok("{\"WdReplyList\":null,\"IsFollow\":0,\"RewardCount\":0,\"DakaNum\":\"0\","
				+ "\"TopicInfo\":{\"Title\":\"周末去哪玩\",\"Tbody\":\"求推荐好去处\",\"UserName\":\"wang5\",\"UserID\":" + userId + ","
				+ "\"Role\":\"老王\",\"Reply\":\"1\",\"Images\":\"\",\"Hits\":\"10\",\"BoardName\":\"城市杂谈\",\"BoardID\":\"5\","
				+ "\"Addtime\":\"2026-12-15 09:00:00\",\"RoleImg\":\"\",\"Level\":\"3\",\"IsNMReply\":\"" + isNMReply + "\","
				+ "\"DingCount\":0,\"SUP\":0,\"Videos\":[]},\"DingUserList\":[],"
				+ "\"Advert\":{\"IsDefault\":\"1\",\"Href\":\"\",\"Image\":\"\",\"Title\":\"\"},\"VoteList\":[],"
				+ "\"BmInfo\":\"\",\"RobFloorInfo\":\"\",\"WenDaInfo\":\"\",\"CoverInfo\":\"\"}");
	}

	static final String REPLIES = "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"Count\":1,\"ServerInfo\":[{\"Rtitle\":\"沙发\","
			+ "\"RoleName\":\"小李\",\"RoleImg\":\"\",\"AddTime\":\"2026-12-15 09:10:00\",\"ReplyMemo\":\"去湖边\","
			+ "\"UserName\":\"li4\",\"UserID\":77,\"Clild\":\"0\",\"ReplyID\":\"301\",\"Level\":\"2\",\"MapName\":\"\","
			+ "\"MapPoint\":\"\",\"MedalInfo\":[],\"ClildReplyList\":\"\",\"Images\":\"\"}]}";

	private BbsTieInformation open(int userId, String isNMReply) {
		portal.put("PHSocket_GetBBSTopicInfo", topic(userId, isNMReply));
		portal.put("PHSocket_GetBBSReplyList", REPLIES);
		Intent intent = AlScreens.intent(BbsTieInformation.class).putExtra("id", 88);
		BbsTieInformation activity = AlScreens.start(BbsTieInformation.class, intent);
		AlScreens.waitFor(activity, "去湖边");
		return activity;
	}

	@Test
	public void threadShowsTheTopicAndItsReplies() {
		BbsTieInformation activity = open(9, "0");
		assertTrue(AlScreens.texts(activity).contains("周末去哪玩"));
		assertEquals("88", portal.last("PHSocket_GetBBSTopicInfo").param("topicID"));
		assertEquals("88", portal.last("PHSocket_GetBBSReplyList").param("topicID"));
	}

	@Test
	public void replyIsSentWhenLoggedIn() {
		AlScreens.login();
		BbsTieInformation activity = open(9, "0");
		portal.put("PHSocket_SetTopicInfoReply", "{\"MessageList\":{\"code\":1000,\"message\":\"回帖成功\"},"
				+ "\"ServerInfo\":{\"IsDk\":0,\"NowTime\":\"2026-12-15 10:00:00\"}}");
		((EditText) activity.findViewById(R.id.reply_bottom_edittext)).setText("我也想去");
		activity.findViewById(R.id.reply_bottom_submit).performClick();
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetTopicInfoReply") != null, 10000);
		TestPortal.idle();
		assertEquals("我也想去", portal.last("PHSocket_SetTopicInfoReply").param("content"));
		assertEquals("88", portal.last("PHSocket_SetTopicInfoReply").param("topicID"));
		assertEquals("2026-12-15 10:00:00", activity.getSharedPreferences("time", 0).getString("time", ""));
	}

	@Test
	public void replyNeedsALoginAndText() {
		BbsTieInformation activity = open(9, "0");
		((EditText) activity.findViewById(R.id.reply_bottom_edittext)).setText("我也想去");
		activity.findViewById(R.id.reply_bottom_submit).performClick();
		assertEquals("请先登录~", ShadowToast.getTextOfLatestToast());
		assertEquals(UsernameLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetTopicInfoReply"));
	}

	@Test
	public void likeIsSentButNotForOnesOwnThread() {
		AlScreens.login();
		portal.put("PHSocket_SetTopic_Sup", "{\"MessageList\":{\"code\":1000,\"message\":\"点赞成功\"},\"ServerInfo\":null}");
		BbsTieInformation activity = open(9, "0");
		activity.findViewById(R.id.reply_bottom_zan_imageview).performClick();
		AlScreens.waitToast("点赞成功");
		assertEquals("88", portal.last("PHSocket_SetTopic_Sup").param("topicId"));

		BbsTieInformation own = open(1234, "0");
		own.findViewById(R.id.reply_bottom_zan_imageview).performClick();
		assertEquals("不能给自己点赞！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreMenuCollectsTheThread() {
		AlScreens.login();
		portal.put("PHSocket_GetUserFollowBoard", AlScreens.ok("null"));
		BbsTieInformation activity = open(9, "0");
		activity.findViewById(R.id.btn_more).performClick();
		TestPortal.idleUntil(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null, 10000);
		assertEquals("88", portal.last("PHSocket_GetUserFollowBoard").param("topicID"));
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.collect_layout).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		PublicUtils utils = new PublicUtils(activity);
		assertTrue(new CollectBrowseDao(activity).bbsCollBool("" + utils.getCityId(), utils.getUserID(), "88"));
	}
}
