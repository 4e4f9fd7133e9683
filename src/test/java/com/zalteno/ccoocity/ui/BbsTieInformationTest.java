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
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.util.PublicUtils;

/** A forum thread (BbsTieInformation, extra id as the forum lists put it). */
@RunWith(RobolectricTestRunner.class)
public class BbsTieInformationTest {

	@Rule
	public TestPortal portal = new TestPortal();

	static String topic(int userId, String isNMReply) {
		return topic(userId, isNMReply, "老王", "[]", "\"\"");
	}

	static String topic(int userId, String isNMReply, String role, String votes, String wenda) {
		return Screens.ok("{\"WdReplyList\":null,\"IsFollow\":0,\"RewardCount\":0,\"DakaNum\":\"0\",\"IsVoteUser\":0,"
				+ "\"TopicInfo\":{\"Title\":\"周末去哪玩\",\"Tbody\":\"求推荐好去处\",\"UserName\":\"wang5\",\"UserID\":" + userId + ","
				+ "\"Role\":\"" + role + "\",\"Reply\":\"1\",\"Images\":\"\",\"Hits\":\"10\",\"BoardName\":\"城市杂谈\",\"BoardID\":\"5\","
				+ "\"Addtime\":\"2026-12-15 09:00:00\",\"RoleImg\":\"\",\"Level\":\"3\",\"IsNMReply\":\"" + isNMReply + "\","
				+ "\"DingCount\":0,\"SUP\":0,\"Coin\":\"0\",\"Videos\":[]},\"DingUserList\":[],"
				+ "\"Advert\":{\"IsDefault\":\"1\",\"Href\":\"\",\"Image\":\"\",\"Title\":\"\"},\"VoteList\":" + votes + ","
				+ "\"BmInfo\":\"\",\"RobFloorInfo\":\"\",\"WenDaInfo\":" + wenda + ",\"CoverInfo\":\"\"}");
	}

	static final String REPLIES = "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"Count\":1,\"ServerInfo\":[{\"Rtitle\":\"沙发\","
			+ "\"RoleName\":\"小李\",\"RoleImg\":\"\",\"AddTime\":\"2026-12-15 09:10:00\",\"ReplyMemo\":\"去湖边\","
			+ "\"UserName\":\"li4\",\"UserID\":77,\"Clild\":\"0\",\"ReplyID\":\"301\",\"Level\":\"2\",\"MapName\":\"\","
			+ "\"MapPoint\":\"\",\"MedalInfo\":[],\"ClildReplyList\":\"\",\"Images\":\"\"}]}";

	private BbsTieInformation open(int userId, String isNMReply) {
		return open(topic(userId, isNMReply));
	}

	private BbsTieInformation open(String topic) {
		portal.put("PHSocket_GetBBSTopicInfo", topic);
		portal.put("PHSocket_GetBBSReplyList", REPLIES);
		Intent intent = Screens.intent(BbsTieInformation.class).putExtra("id", 88);
		BbsTieInformation activity = Screens.start(BbsTieInformation.class, intent);
		Screens.waitFor(activity, "去湖边");
		return activity;
	}

	@Test
	public void threadShowsTheTopicAndItsReplies() {
		BbsTieInformation activity = open(9, "0");
		assertTrue(Screens.texts(activity).contains("周末去哪玩"));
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
		Screens.waitToast("点赞成功");
		assertEquals("88", portal.last("PHSocket_SetTopic_Sup").param("topicId"));

		BbsTieInformation own = open(1234, "0");
		own.findViewById(R.id.reply_bottom_zan_imageview).performClick();
		assertEquals("不能给自己点赞！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreMenuCollectsTheThread() {
		AlScreens.login();
		portal.put("PHSocket_GetUserFollowBoard", Screens.ok("null"));
		BbsTieInformation activity = open(9, "0");
		activity.findViewById(R.id.btn_more).performClick();
		TestPortal.idleUntil(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null, 10000);
		assertEquals("88", portal.last("PHSocket_GetUserFollowBoard").param("followID"));
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.collect_layout).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		PublicUtils utils = new PublicUtils(activity);
		assertTrue(new CollectBrowseDao(activity).bbsCollBool("" + utils.getCityId(), utils.getUserID(), "88"));
	}

	/** The first list row that holds the view id. */
	private static View rowWith(BbsTieInformation activity, int id) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View v = row == null ? null : row.findViewById(id);
			while (v != null && v.getVisibility() == View.VISIBLE && v != row) {
				v = (View) v.getParent();
			}
			if (v == row && row != null) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void singleChoicePollNeedsAChoiceThenVotes() {
		AlScreens.login();
		String votes = "[{\"VoteId\":\"31\",\"Option\":\"湖边\",\"VoteNum\":\"2\",\"Vtype\":\"0\",\"Vdays\":\"3\","
				+ "\"OptionType\":\"0\",\"Percentum\":40.0},{\"VoteId\":\"31\",\"Option\":\"山上\",\"VoteNum\":\"3\","
				+ "\"Vtype\":\"0\",\"Vdays\":\"3\",\"OptionType\":\"0\",\"Percentum\":60.0}]";
		portal.put("PHSocket_SetTouPiao", "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":null}");
		BbsTieInformation activity = open(topic(9, "0", "老王", votes, "\"\""));
		View header = rowWith(activity, R.id.vote_image_btn);
		header.findViewById(R.id.vote_image_btn).performClick();
		assertEquals("请至少选择1个投票选项~", ShadowToast.getTextOfLatestToast());
		LinearLayout options = (LinearLayout) header.findViewById(R.id.toupiao_add);
		options.getChildAt(1).findViewById(R.id.choice_danxuan).performClick();
		header.findViewById(R.id.vote_image_btn).performClick();
		Screens.waitToast("投票成功，感谢参与~");
		assertEquals("31", portal.last("PHSocket_SetTouPiao").param("voteId"));
		assertEquals("|1", portal.last("PHSocket_SetTouPiao").param("postvote"));
	}

	@Test
	public void authorPicksTheBestAnswer() {
		AlScreens.login(); // RoleName 小张, the author's role here
		portal.put("PHSocket_SetSetAnswer", Screens.ok("null"));
		BbsTieInformation activity = open(topic(1234, "0", "小张", "[]", "{\"up\":0,\"Rnick\":\"\"}"));
		View reply = rowWith(activity, R.id.wenda_zuijia);
		reply.findViewById(R.id.wenda_zuijia).performClick();
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetSetAnswer") != null, 10000);
		assertEquals("88", portal.last("PHSocket_SetSetAnswer").param("topicID"));
		assertEquals("1", portal.last("PHSocket_SetSetAnswer").param("up"));
	}
}
