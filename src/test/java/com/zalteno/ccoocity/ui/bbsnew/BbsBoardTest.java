/*
 * Robolectric tests for the forum's board screens: the interest and follow tabs of
 * MainAllActivity, the board page BbsBankuaiInformationActivity, and the special topics list. Each
 * test sets the city, logs in only where joining or following needs a user, and registers a canned
 * portal reply for each server method it expects. It then launches the screen, waits for the
 * request to be recorded, and checks three things: the request's parameters, the text the reply
 * put on screen, and the toast or next started intent a tap produces. The board page cases also
 * check replies that make the screen finish at once.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.intent;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.bbsnew.BbsScreens.*;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.find;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.login;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.nav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.MainAllActivity;

/** Boards by category, a board page, and the special topics list. */
@RunWith(RobolectricTestRunner.class)
public class BbsBoardTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Builds one board row with a fixed description, an empty icon and a FollowNum of 25. The
	 * arguments are pasted into the JSON as is, so they must be plain text without quotes or
	 * backslashes.
	 */
	private static String board(String id, String name, String parentId) {
		return "{\"BoardId\":\"" + id + "\",\"BoardName\":\"" + name + "\",\"Description\":\"说明\",\"ParentId\":\"" + parentId
				+ "\",\"Icon\":\"\",\"FollowNum\":\"25\"}";
	}

	@Test
	public void theInterestTabListsBoardsAndJoiningSendsTheFollow() {
		city();
		login();
		// The navigation reply holds a single 版区 tab, so the pager has only the board area to
		// show.
		portal.put("PHSocket_GetUseNavigationInfo", ok("[" + nav("3", "0", "版区", "0") + "]"));
		portal.put("PHSocket_GetBoardListBySiteId", ok("[" + board("31", "钓鱼圈", "2") + "]"));
		// A bare success reply with code 1000 and null ServerInfo; the follow only needs the code
		// to succeed.
		portal.put("PHSocket_SetUserFollowBoard", "{\"MessageList\":{\"code\":1000,\"message\":\"\"},\"ServerInfo\":null}");
		// TYPE 兴趣圈 asks the forum section to open on its interest tab rather than its default one.
		MainAllActivity a = launch(MainAllActivity.class, intent(MainAllActivity.class).putExtra("TAG", "论坛").putExtra("TYPE", "兴趣圈"));
		// Loading is asynchronous: wait up to 5000 ms for the list request, then idle so the reply
		// is bound to the list before rows are searched.
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBoardListBySiteId") != null, 5000);
		TestPortal.idle();
		// The interest tab asks for the board list with type 2.
		assertEquals("2", portal.last("PHSocket_GetBoardListBySiteId").param("type"));
		View row = row(a, "钓鱼圈");
		// A board the user has not joined offers the 加入 button in its row.
		assertEquals("加入", text(row, R.id.submit_textview));
		tap(row.findViewById(R.id.submit_textview));
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetUserFollowBoard") != null, 5000);
		TestPortal.idle();
		// The follow request carries the tapped row's BoardId, 31.
		assertEquals("31", portal.last("PHSocket_SetUserFollowBoard").param("boardID"));
		assertEquals("已加入本圈~", ShadowToast.getTextOfLatestToast());
		// The row is looked up again after the follow, and this time the row itself is tapped
		// rather than its button, which opens the board page.
		tap(row(a, "钓鱼圈"));
		Intent board = shadowOf(a).getNextStartedActivity();
		assertEquals(BbsBankuaiInformationActivity.class.getName(), board.getComponent().getClassName());
		// The JSON sent BoardId as the string "31", but the board page receives it as an int
		// extra.
		assertEquals(31, board.getIntExtra("ID", 0));
	}

	/**
	 * No login() here, so the user is a guest; with no TYPE the section opens on its default tab,
	 * which fetches boards the user may like.
	 */
	@Test
	public void theFollowTabAsksAGuestToLogIn() {
		city();
		portal.put("PHSocket_GetUseNavigationInfo", ok("[" + nav("3", "0", "版区", "0") + "]"));
		portal.put("PHSocket_GetUserMayFavoriteBoardList", ok("[" + board("41", "猜你喜欢的版", "1") + "]"));
		MainAllActivity a = launch(MainAllActivity.class, intent(MainAllActivity.class).putExtra("TAG", "论坛"));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetUserMayFavoriteBoardList") != null, 5000);
		TestPortal.idle();
		// Even after the recommended boards reply is served, a guest sees the no-login layout.
		assertEquals(View.VISIBLE, a.findViewById(R.id.noLoginLayout).getVisibility());
		tap(a.findViewById(R.id.loginTv));
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(com.zalteno.ccoocity.ui.UsernameLogin.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void aBoardPageShowsItsHeaderAndJoins() {
		// The board page joins through 加入, so this test logs in first.
		city();
		login();
		// TheType "1" with PowerMessage 0 gives the board page with a 加入 button and no access
		// block.
		portal.put("PHSocket_GetBBSBoardInfo", boardInfo("1", "0"));
		portal.put("PHSocket_SetUserFollowBoard", "{\"MessageList\":{\"code\":1000,\"message\":\"\"},\"ServerInfo\":null}");
		BbsBankuaiInformationActivity a = launch(BbsBankuaiInformationActivity.class,
				intent(BbsBankuaiInformationActivity.class).putExtra("ID", 12).putExtra("isWenShi", false));
		TestPortal.idle();
		// The int extra ID 12 reaches the server as the string "12".
		assertEquals("12", portal.last("PHSocket_GetBBSBoardInfo").param("boardID"));
		assertEquals("美食天地", text(a.getWindow().getDecorView(), R.id.title));
		// The member count shown under chengyuan comes from MemberNum, 33 in boardInfo.
		assertEquals("33", text(a.getWindow().getDecorView(), R.id.chengyuan));
		View join = a.findViewById(R.id.jiaru);
		assertEquals("加入", ((android.widget.TextView) join).getText().toString());
		tap(join);
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetUserFollowBoard") != null, 5000);
		TestPortal.idle();
		assertEquals("已加入~", ShadowToast.getTextOfLatestToast());
		// After a successful join the same button switches its text from 加入 to 已加入.
		assertEquals("已加入", ((android.widget.TextView) join).getText().toString());
	}

	@Test
	public void theStaffTabListsTheBoardStaffAndOpensAUser() {
		// Only listing the staff and opening a profile are checked, so no login is needed.
		city();
		portal.put("PHSocket_GetBBSBoardInfo", boardInfo("1", "0"));
		// Two users: one of Type 1 and one of Type 3.
		portal.put("PHSocket_GetBBSBoardUser", ok("[{\"UserId\":\"71\",\"UserName\":\"bz\",\"RoleName\":\"版主甲\",\"RoleImg\":\"\",\"Type\":\"1\"},"
				+ "{\"UserId\":\"72\",\"UserName\":\"cy\",\"RoleName\":\"成员乙\",\"RoleImg\":\"\",\"Type\":\"3\"}]"));
		BbsBankuaiInformationActivity a = launch(BbsBankuaiInformationActivity.class,
				intent(BbsBankuaiInformationActivity.class).putExtra("ID", 12));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSBoardUser") != null, 5000);
		TestPortal.idle();
		assertEquals("12", portal.last("PHSocket_GetBBSBoardUser").param("boardID"));
		// The fourth child (index 3) of the top menu is the staff tab.
		tap(((android.view.ViewGroup) a.findViewById(R.id.tieba_main_topmenu_layout)).getChildAt(3));
		android.widget.GridView staff = (android.widget.GridView) a.findViewById(R.id.gridview1);
		// Of the two users only one has Type 1, and num1 reads (1).
		assertEquals("(1)", text(a.getWindow().getDecorView(), R.id.num1));
		View first = Screens.row(staff, 0);
		assertEquals("版主甲", text(first, R.id.name));
		assertEquals(first.getHeight(), first.findViewById(R.id.submit).getHeight()); // the tapped view covers the avatar and name
		tap(first.findViewById(R.id.submit));
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity.class.getName(), page.getComponent().getClassName());
		// The tapped staff entry opens the user page with UserId 71 as an int UID extra.
		assertEquals(71, page.getIntExtra("UID", 0));
	}

	@Test
	public void aPlainBoardPageFollowsTheBoard() {
		city();
		login();
		// TheType "2" gives the plain board layout: the title sits in title_textview and the
		// button reads 关注 rather than 加入.
		portal.put("PHSocket_GetBBSBoardInfo", boardInfo("2", "0"));
		portal.put("PHSocket_SetUserFollowBoard", "{\"MessageList\":{\"code\":1000,\"message\":\"\"},\"ServerInfo\":null}");
		BbsBankuaiInformationActivity a = launch(BbsBankuaiInformationActivity.class,
				intent(BbsBankuaiInformationActivity.class).putExtra("ID", 12));
		TestPortal.idle();
		assertEquals("美食天地", text(a.getWindow().getDecorView(), R.id.title_textview));
		android.widget.TextView follow = (android.widget.TextView) a.findViewById(R.id.guanzhu);
		assertEquals("关注", follow.getText().toString());
		tap(follow);
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetUserFollowBoard") != null, 5000);
		TestPortal.idle();
		// The follow request carries the board page's own ID, 12.
		assertEquals("12", portal.last("PHSocket_SetUserFollowBoard").param("boardID"));
		assertEquals("已关注~", ShadowToast.getTextOfLatestToast());
		// A successful follow changes the button to 已关注 and toasts 已关注~.
		assertEquals("已关注", follow.getText().toString());
	}

	@Test
	public void choosingASubBoardTagReloadsTheTopics() {
		city();
		// Fills the empty Three array with one sub-board, 15 川菜, whose ParentID is 12.
		portal.put("PHSocket_GetBBSBoardInfo", boardInfo("1", "0").replace("\"Three\":[]", "\"Three\":[{\"BoardID\":\"15\",\"Icon\":\"\","
				+ "\"Describe\":\"\",\"ParentID\":\"12\",\"BoardName\":\"川菜\",\"TopicNum\":\"5\",\"TotalNum\":\"9\",\"TheType\":\"1\",\"IsCoverBoard\":\"0\"}]"));
		BbsBankuaiInformationActivity a = launch(BbsBankuaiInformationActivity.class,
				intent(BbsBankuaiInformationActivity.class).putExtra("ID", 12));
		// Waits for the page's first topic load so the request count taken below already includes
		// it.
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSTopicList") != null, 5000);
		TestPortal.idle();
		tap(a.findViewById(R.id.image_one));
		// The tag picker is a PopupWindow, so it is fetched from the application's shadow rather
		// than found in the activity's views.
		android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		android.widget.GridView tags = (android.widget.GridView) pop.getContentView().findViewById(R.id.gridview);
		View tag = Screens.row(tags, 0);
		assertEquals("川菜", text(tag, R.id.textview));
		// A topic list request already exists, so waiting for last() to be non-null would pass at
		// once; the test waits for the count to rise instead.
		int before = portal.requests("PHSocket_GetBBSTopicList").size();
		tap(tag);
		TestPortal.idleUntil(() -> portal.requests("PHSocket_GetBBSTopicList").size() > before, 5000);
		TestPortal.idle();
		// The reload asks for the chosen sub-board 15 with flag 2.
		assertEquals("15", portal.last("PHSocket_GetBBSTopicList").param("boardID"));
		assertEquals("2", portal.last("PHSocket_GetBBSTopicList").param("flag"));
	}

	@Test
	public void aBoardForMembersOnlyClosesTheScreen() {
		city();
		// PowerMessage 3 makes the page toast 关注加入后可见~ and finish.
		portal.put("PHSocket_GetBBSBoardInfo", boardInfo("2", "3"));
		BbsBankuaiInformationActivity a = launch(BbsBankuaiInformationActivity.class,
				intent(BbsBankuaiInformationActivity.class).putExtra("ID", 12));
		TestPortal.idle();
		assertEquals("关注加入后可见~", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aBoardReplyWithoutItsMemberCountClosesTheScreen() {
		city();
		// Removes only the MemberNum field; that alone is enough for the page to finish, and no
		// toast is checked.
		portal.put("PHSocket_GetBBSBoardInfo", boardInfo("1", "0").replace(",\"MemberNum\":\"33\"", ""));
		BbsBankuaiInformationActivity a = launch(BbsBankuaiInformationActivity.class,
				intent(BbsBankuaiInformationActivity.class).putExtra("ID", 12));
		TestPortal.idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aMissingBoardClosesTheScreen() {
		city();
		// A success reply whose ServerInfo is an empty array, so there is no board to show.
		portal.put("PHSocket_GetBBSBoardInfo", ok("[]"));
		BbsBankuaiInformationActivity a = launch(BbsBankuaiInformationActivity.class,
				intent(BbsBankuaiInformationActivity.class).putExtra("ID", 99));
		assertEquals("版块不存在~", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aSpecialTopicOpensItsWebPage() {
		city();
		// A single 专题活动 tab makes the special topics list the shown list.
		portal.put("PHSocket_GetUseNavigationInfo", ok("[" + nav("6", "1", "专题活动", "0") + "]"));
		portal.put("PHSocket_GetZthdInfoList", page(1, "[{\"ZTID\":77,\"Title\":\"端午龙舟赛\",\"Image\":\"\",\"ClassType\":\"1\","
				+ "\"Hit\":\"5\",\"AddTime\":\"2026-01-01\",\"StartTime\":\"2026-01-01\",\"EndTime\":\"2026-02-01\",\"OtherID\":\"0\",\"Editor\":\"\"}]"));
		MainAllActivity a = launch(MainAllActivity.class, intent(MainAllActivity.class).putExtra("TAG", "论坛"));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetZthdInfoList") != null, 5000);
		TestPortal.idle();
		// The special topics list is requested with classID 0.
		assertEquals("0", portal.last("PHSocket_GetZthdInfoList").param("classID"));
		tap(row(a, "端午龙舟赛"));
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(AppWebActivity2.class.getName(), web.getComponent().getClassName());
		// The page URL ends with the topic's ZTID, 77; the URL is the assertion message so a
		// failure shows it.
		assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("/bbs/zthdshow.aspx?id=77"));
		// The web page is titled with the tab's name.
		assertEquals("专题活动", web.getStringExtra("name"));
	}
}
