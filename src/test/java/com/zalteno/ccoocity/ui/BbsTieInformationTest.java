/*
 * Tests the forum thread screen, opened with topic id 88. topic builds the thread response from an
 * author user ID, an IsNMReply flag, a role, a poll list and Q&A info, which tests vary. REPLIES
 * gives one floor, and FLOOR_WITH_REPLIES adds two replies inside it. The open overloads register
 * both responses, start the screen and wait until the floor's text shows. The two rowWith helpers
 * find a row by visible view id or by text, checking freshly built views for each position and
 * returning the row the list shows there. The tests cover loading, replying, login gating, liking
 * and rewarding, the more menu, a single-choice poll and picking the best answer.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.bbs.BbsChildMore;
import com.zalteno.ccoocity.util.PublicUtils;

/** A forum thread (BbsTieInformation, extra id as the forum lists put it). */
@RunWith(RobolectricTestRunner.class)
public class BbsTieInformationTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Defaults to role 老王, an empty poll list and an empty-string Q&A field.
	 */
	public static String topic(int userId, String isNMReply) {
		return topic(userId, isNMReply, "老王", "[]", "\"\"");
	}

	/**
	 * Each argument is spliced into the JSON raw. The role goes inside quotes, while votes and
	 * wenda must already be JSON, so wenda is "\"\"" for an empty string or an object for a Q&A
	 * thread.
	 */
	static String topic(int userId, String isNMReply, String role, String votes, String wenda) {
		return Screens.ok("{\"WdReplyList\":null,\"IsFollow\":0,\"RewardCount\":0,\"DakaNum\":\"0\",\"IsVoteUser\":0,"
				+ "\"TopicInfo\":{\"Title\":\"周末去哪玩\",\"Tbody\":\"求推荐好去处\",\"UserName\":\"wang5\",\"UserID\":" + userId + ","
				+ "\"Role\":\"" + role + "\",\"Reply\":\"1\",\"Images\":\"\",\"Hits\":\"10\",\"BoardName\":\"城市杂谈\",\"BoardID\":\"5\","
				+ "\"Addtime\":\"2026-12-15 09:00:00\",\"RoleImg\":\"\",\"Level\":\"3\",\"IsNMReply\":\"" + isNMReply + "\","
				+ "\"DingCount\":0,\"SUP\":0,\"Coin\":\"0\",\"Videos\":[]},\"DingUserList\":[],"
				+ "\"Advert\":{\"IsDefault\":\"1\",\"Href\":\"\",\"Image\":\"\",\"Title\":\"\"},\"VoteList\":" + votes + ","
				+ "\"BmInfo\":\"\",\"RobFloorInfo\":\"\",\"WenDaInfo\":" + wenda + ",\"CoverInfo\":\"\"}");
	}

	/**
	 * A raw response holding one floor, reply 301. Its Clild count is 0 and ClildReplyList is
	 * empty, so the floor has no inner replies.
	 */
	static final String REPLIES = "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"Count\":1,\"ServerInfo\":[{\"Rtitle\":\"沙发\","
			+ "\"RoleName\":\"小李\",\"RoleImg\":\"\",\"AddTime\":\"2026-12-15 09:10:00\",\"ReplyMemo\":\"去湖边\","
			+ "\"UserName\":\"li4\",\"UserID\":77,\"Clild\":\"0\",\"ReplyID\":\"301\",\"Level\":\"2\",\"MapName\":\"\","
			+ "\"MapPoint\":\"\",\"MedalInfo\":[],\"ClildReplyList\":\"\",\"Images\":\"\"}]}";

	/** REPLIES with two replies inside its floor (乙 and 丙). */
	public static final String FLOOR_WITH_REPLIES = REPLIES.replace("\"Clild\":\"0\"", "\"Clild\":\"2\"")
			.replace("\"ClildReplyList\":\"\"", "\"ClildReplyList\":["
					+ "{\"ReplyID\":\"401\",\"UserName\":\"yi2\",\"RoleName\":\"乙\",\"AddTime\":\"2026-12-15 09:20:00\",\"ReplyMemo\":\"同去\",\"UserID\":78},"
					+ "{\"ReplyID\":\"402\",\"UserName\":\"bing3\",\"RoleName\":\"丙\",\"AddTime\":\"2026-12-15 09:30:00\",\"ReplyMemo\":\"算我一个\",\"UserID\":79}]");

	/**
	 * The user ID sets the thread's author. The own-thread test uses 1234 for the logged-in user,
	 * so 9 stands for someone else.
	 */
	private BbsTieInformation open(int userId, String isNMReply) {
		return open(topic(userId, isNMReply));
	}

	private BbsTieInformation open(String topic) {
		return open(topic, REPLIES);
	}

	/**
	 * Both responses are registered before the start, since the screen asks for the topic and the
	 * replies as it opens.
	 */
	private BbsTieInformation open(String topic, String replies) {
		portal.put("PHSocket_GetBBSTopicInfo", topic);
		portal.put("PHSocket_GetBBSReplyList", replies);
		// The id is an int extra, yet the requests carry it as the string 88.
		Intent intent = Screens.intent(BbsTieInformation.class).putExtra("id", 88);
		BbsTieInformation activity = Screens.start(BbsTieInformation.class, intent);
		// Waiting for the reply text means both the topic and the reply responses have been
		// handled.
		Screens.waitFor(activity, "去湖边");
		return activity;
	}

	@Test
	public void threadShowsTheTopicAndItsReplies() {
		BbsTieInformation activity = open(9, "0");
		Screens.assertOnScreen(rowWith(activity, "周末去哪玩"));
		Screens.assertOnScreen(rowWith(activity, "去湖边"));
		assertEquals("88", portal.last("PHSocket_GetBBSTopicInfo").param("topicID"));
		assertEquals("88", portal.last("PHSocket_GetBBSReplyList").param("topicID"));
	}

	@Test
	public void replyIsSentWhenLoggedIn() {
		TestUser.login();
		BbsTieInformation activity = open(9, "0");
		// Registered after open, since it is needed only when submitting.
		portal.put("PHSocket_SetTopicInfoReply", "{\"MessageList\":{\"code\":1000,\"message\":\"回帖成功\"},"
				+ "\"ServerInfo\":{\"IsDk\":0,\"NowTime\":\"2026-12-15 10:00:00\"}}");
		((EditText) activity.findViewById(R.id.reply_bottom_edittext)).setText("我也想去");
		Screens.tap(activity, R.id.reply_bottom_submit);
		// The test waits for the request and then idles, so the response has been handled before
		// the stored time is read.
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetTopicInfoReply") != null, 10000);
		TestPortal.idle();
		assertEquals("我也想去", portal.last("PHSocket_SetTopicInfoReply").param("content"));
		assertEquals("88", portal.last("PHSocket_SetTopicInfoReply").param("topicID"));
		// A reply stores NowTime under key time in the time preferences, while a new topic uses
		// the timefa preferences.
		assertEquals("2026-12-15 10:00:00", activity.getSharedPreferences("time", 0).getString("time", ""));
	}

	@Test
	public void replyNeedsALoginAndText() {
		BbsTieInformation activity = open(topic(9, "0"), FLOOR_WITH_REPLIES);
		((EditText) activity.findViewById(R.id.reply_bottom_edittext)).setText("我也想去");
		Screens.tap(activity, R.id.reply_bottom_submit);
		// The login check comes before sending, so the typed text goes nowhere.
		assertEquals("请先登录~", ShadowToast.getTextOfLatestToast());
		assertEquals(UsernameLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetTopicInfoReply"));
		// a floor's 回复 and the previews of the replies inside it open that floor to reply there
		View floor = rowWith(activity, "算我一个");
		Screens.tap(floor.findViewById(R.id.layout_huifu));
		Intent reply = shadowOf(activity).getNextStartedActivity();
		assertEquals(BbsChildMore.class.getName(), reply.getComponent().getClassName());
		// A floor reply carries the floor label, bool 0 and a prompt naming the floor's author.
		assertEquals("1楼", reply.getStringExtra("lou"));
		assertEquals("0", reply.getStringExtra("bool"));
		assertEquals("回复  小李:", reply.getStringExtra("demo"));
		// Tapping the second preview switches to replying inside the floor: bool becomes 1 and the
		// prompt names that inner reply's author.
		Screens.tap(floor.findViewById(R.id.child2));
		reply = shadowOf(activity).getNextStartedActivity();
		assertEquals("1", reply.getStringExtra("bool"));
		assertEquals("回复  丙:", reply.getStringExtra("demo"));
	}

	@Test
	public void likeAndRewardAreSentButNotForOnesOwnThread() {
		TestUser.login();
		// A coin balance lets the reward dialog go through.
		TestUser.coins("100");
		portal.put("PHSocket_SetTopic_Sup", "{\"MessageList\":{\"code\":1000,\"message\":\"点赞成功\"},\"ServerInfo\":null}");
		BbsTieInformation activity = open(9, "0");
		Screens.tap(activity, R.id.reply_bottom_zan_imageview);
		Screens.waitToast("点赞成功");
		assertEquals("88", portal.last("PHSocket_SetTopic_Sup").param("topicId"));
		// The reward button is found by view id because no text marks its row.
		Screens.tap(rowWith(activity, R.id.dashang_imageview1).findViewById(R.id.dashang_imageview1));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dashang));
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetBBSReward") != null, 10000);
		// No amount is chosen before the dialog's button is tapped, and 5 coins are sent.
		assertEquals("5", portal.last("PHSocket_SetBBSReward").param("coinNum"));

		// Author 1234 is the logged-in user, so liking is refused locally with a toast.
		BbsTieInformation own = open(1234, "0");
		Screens.tap(own, R.id.reply_bottom_zan_imageview);
		assertEquals("不能给自己点赞！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreMenuFollowsAndCollectsTheThread() {
		TestUser.login();
		portal.put("PHSocket_GetUserFollowBoard", Screens.ok("null"));
		portal.put("PHSocket_SetUserFollowTopic", Screens.code(1000, "关注成功!"));
		BbsTieInformation activity = open(9, "0");
		Screens.tap(activity, R.id.btn_more);
		// The popup appears only after the follow-status request answers, so the test waits for it
		// and checks that the topic went out as followID.
		TestPortal.idleUntil(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null, 10000);
		assertEquals("88", portal.last("PHSocket_GetUserFollowBoard").param("followID"));
		Screens.tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bbsinformation_more_guanzhu));
		Screens.waitToast("关注成功");
		assertEquals("88", portal.last("PHSocket_SetUserFollowTopic").param("topicID"));
		Screens.tap(activity, R.id.btn_more);
		Screens.tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.collect_layout));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		PublicUtils utils = new PublicUtils(activity);
		// Collecting is stored locally: the DAO holds the thread under the city ID, the user ID
		// and topic 88.
		assertTrue(new CollectBrowseDao(activity).bbsCollBool("" + utils.getCityId(), utils.getUserID(), "88"));
	}

	/** The row the list shows (scrolled to, see {@link Screens#row}) for the first position whose row shows the view id. */
	private static View rowWith(BbsTieInformation activity, int id) {
		// Builds each position's view fresh, with no reused view, only to search it, and returns
		// null when no position shows the id.
		ListView list = (ListView) activity.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View v = row == null ? null : row.findViewById(id);
			// Walks up from the found view while each view is VISIBLE. Reaching the row means the
			// view and every ancestor up to it are visible. A view inside a GONE container stops
			// the walk at the container, so that position is skipped.
			while (v != null && v.getVisibility() == View.VISIBLE && v != row) {
				v = (View) v.getParent();
			}
			if (v == row && row != null) {
				// The fresh view only served the search. The returned view is the row the list
				// itself shows at that position.
				return Screens.row(list, i);
			}
		}
		return null;
	}

	/** The row the list shows (see {@link Screens#row}) for the first position whose row shows the text. */
	public static View rowWith(BbsTieInformation activity, String text) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The match is on a substring of the row's texts, so the first row containing the text
			// wins.
			if (row != null && Screens.texts(row).contains(text)) {
				return Screens.row(list, i);
			}
		}
		// Unlike the id lookup, a missing text fails the test at once instead of returning null.
		throw new AssertionError("no row shows " + text);
	}

	@Test
	public void singleChoicePollNeedsAChoiceThenVotes() {
		TestUser.login();
		// Both options belong to poll 31 and have Vtype 0, which the test treats as single choice.
		String votes = "[{\"VoteId\":\"31\",\"Option\":\"湖边\",\"VoteNum\":\"2\",\"Vtype\":\"0\",\"Vdays\":\"3\","
				+ "\"OptionType\":\"0\",\"Percentum\":40.0},{\"VoteId\":\"31\",\"Option\":\"山上\",\"VoteNum\":\"3\","
				+ "\"Vtype\":\"0\",\"Vdays\":\"3\",\"OptionType\":\"0\",\"Percentum\":60.0}]";
		portal.put("PHSocket_SetTouPiao", "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":null}");
		BbsTieInformation activity = open(topic(9, "0", "老王", votes, "\"\""));
		View header = rowWith(activity, R.id.vote_image_btn);
		Screens.tap(header.findViewById(R.id.vote_image_btn));
		// Voting with nothing picked gives this toast.
		assertEquals("请至少选择1个投票选项~", ShadowToast.getTextOfLatestToast());
		// Checks that the visible rectangle of the word lies inside the button's rectangle on
		// screen.
		Rect button = new Rect(), word = new Rect();
		header.findViewById(R.id.vote_image_btn).getGlobalVisibleRect(button);
		header.findViewById(R.id.vote_text_state).getGlobalVisibleRect(word);
		assertEquals("投票", Screens.text(header, R.id.vote_text_state));
		assertTrue("the word 投票 lies on its button", button.contains(word));
		LinearLayout options = (LinearLayout) header.findViewById(R.id.toupiao_add);
		// Picks the option at index 1, 山上.
		Screens.tap(options.getChildAt(1).findViewById(R.id.choice_danxuan));
		Screens.tap(header.findViewById(R.id.vote_image_btn));
		// showedToast is used because the reload after voting shows a later toast of its own.
		assertTrue(ShadowToast.showedToast("投票成功，感谢参与~")); // the reload after it shows the poll's own toast
		assertEquals("31", portal.last("PHSocket_SetTouPiao").param("voteId"));
		// The choice goes out as a bar followed by the option's index, so index 1 gives |1.
		assertEquals("|1", portal.last("PHSocket_SetTouPiao").param("postvote"));
	}

	@Test
	public void authorPicksTheBestAnswer() {
		TestUser.login(); // RoleName 小张, the author's role here
		portal.put("PHSocket_SetSetAnswer", Screens.ok("null"));
		// Author 1234 with role 小张 matches the login, and the Q&A object is what the best-answer
		// control in the reply row is looked up against.
		BbsTieInformation activity = open(topic(1234, "0", "小张", "[]", "{\"up\":0,\"Rnick\":\"\"}"));
		View reply = rowWith(activity, R.id.wenda_zuijia);
		Screens.tap(reply.findViewById(R.id.wenda_zuijia));
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetSetAnswer") != null, 10000);
		assertEquals("88", portal.last("PHSocket_SetSetAnswer").param("topicID"));
		// The pick sends the topic ID and up set to 1, while the thread's Q&A info shows up as 0.
		assertEquals("1", portal.last("PHSocket_SetSetAnswer").param("up"));
	}
}
