/*
 * Exercises city news against stubbed portal replies. It covers the news tab of the main activity,
 * the contributor board, and the news item screen with its likes, comments, draft, favourite and
 * thread replies. Every test starts from a saved city (city runs before each one). login adds a
 * user whose site id decides whether posting is allowed. shows and list search the view tree for
 * visible text or for the list owned by a given screen class. news opens item 77 against the
 * stubbed body.
 */
package com.zalteno.ccoocity.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.robolectric.shadows.ShadowLooper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import portal.PortalStub;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.MainAllActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.PublicUtils;

/** City news: tabs, contributor boards, a news item with its likes, comments, favourite and threads. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Wraps a ServerInfo payload in the response envelope, with code 1000 and a share block. The
	 * payload is inserted as raw JSON text.
	 */
	static String ok(String serverInfo) {
		return "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":" + serverInfo
				+ ",\"Extend\":{\"reShare\":{\"title\":\"t\",\"memo\":\"m\",\"image\":\"\",\"url\":\"http://127.0.0.1/\"}}}";
	}

	/**
	 * The body of news item 77, which news stubs before opening the item screen.
	 */
	static final String BODY = ok("{\"NewsInfo\":[{\"NewsID\":\"77\",\"Title\":\"河边新开了公园\",\"ShowTime\":\"2016-05-01\","
			+ "\"Browse\":\"5\",\"Body\":\"<p>公园</p>\",\"Ding\":\"3\",\"DingName\":\"\",\"ReplyNum\":\"0\",\"wapSiteName\":\"示范城\","
			+ "\"Count1\":\"0\",\"Count2\":\"0\",\"Count3\":\"0\",\"hasZan\":\"0\"}]}");

	/**
	 * Preferences helper for the test application, created again before each test.
	 */
	PublicUtils utils;

	@Before
	public void city() {
		utils = new PublicUtils(RuntimeEnvironment.getApplication());
		// Saves city 12. A login with site id "12" matches it, while "99" does not.
		utils.saveCityId(12, "示范城", "示范城", "http://127.0.0.1/", 0, "sfc");
	}

	/**
	 * Saves a logged-in user on the given site, with the value "1234" that the favourite check
	 * later looks up. The nick and level are stored separately through saveUserInfo.
	 */
	void login(String uSiteID) {
		utils.saveUserName("zhang3", uSiteID, "1234", "小张", "", 12);
		UserInfo info = new UserInfo();
		info.setNick("小张");
		info.setLevel("3");
		utils.saveUserInfo(info);
	}

	/** Lays the window out (lists bind their rows) and looks for the text. */
	static boolean shows(Activity a, String text) {
		// Forces a 480 by 1600 measure and layout on the whole window, so adapter-backed lists
		// create their rows. Without it the rows may not exist yet and text searches would miss
		// them.
		View d = a.getWindow().getDecorView();
		d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		d.layout(0, 0, 480, 1600);
		return shows(d, text);
	}

	/**
	 * Depth-first search for a TextView whose own visibility is VISIBLE and whose text contains
	 * the given text. The visibility of its parents is not checked.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE
				&& ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The list inside root whose adapter belongs to the given screen class. */
	static ListView list(View v, Class<?> owner) {
		// Unwraps HeaderViewListAdapter, which a list uses once it has headers, and compares the
		// enclosing class of the real adapter. Only adapters declared inside owner can match, and
		// the first match in tree order is returned.
		if (v instanceof ListView) {
			Object a = ((ListView) v).getAdapter();
			if (a instanceof android.widget.HeaderViewListAdapter) {
				a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
			}
			if (a != null && a.getClass().getEnclosingClass() == owner) {
				return (ListView) v;
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i), owner);
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/**
	 * Opens the main activity on its news tab, with TAG "城事", and idles so the start-up requests
	 * are answered.
	 */
	Activity cityNews() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "城事");
		Activity a = Robolectric.buildActivity(MainAllActivity.class, intent).setup().get();
		TestPortal.idle();
		return a;
	}

	/**
	 * The body is stubbed before building because it is requested during setup.
	 */
	NewsInfoActivity news() {
		portal.put("PHSocket_GetCityNewsBody", BODY);
		NewsInfoActivity a = Robolectric.buildActivity(NewsInfoActivity.class,
				new Intent().putExtra("id", "77")).setup().get();
		TestPortal.idle();
		return a;
	}

	@Test
	public void cityNewsShowsTheTabsAndTheLatestNews() {
		portal.put("PHSocket_GetCityNewsInfo", ok("{\"UpdateCount\":\"1\",\"TotalPage\":\"1\",\"ReplyInfo\":[{\"Id\":\"77\","
				+ "\"ShowTime\":\"\",\"Title\":\"河边新开了公园\",\"Body\":\"\",\"NewsImage\":\"\",\"Browse\":\"5\",\"Reply\":\"0\","
				+ "\"ReplyDaKaFace\":\"\",\"ReplyDaKaNick\":\"\",\"SeeUserFace\":\"\",\"SeeUserNick\":\"\",\"SeeUserIsDaRen\":\"0\","
				+ "\"HotFlag\":\"0\",\"Flag\":\"12\",\"newDate\":\"05-01\",\"NTime\":\"5月\",\"WeekTime\":\"周日\"},{\"Id\":\"78\","
				+ "\"ShowTime\":\"\",\"Title\":\"老街修缮完工\",\"Body\":\"\",\"NewsImage\":\"\",\"Browse\":\"9\",\"Reply\":\"3\","
				+ "\"ReplyDaKaFace\":\"\",\"ReplyDaKaNick\":\"\",\"SeeUserFace\":\"\",\"SeeUserNick\":\"\",\"SeeUserIsDaRen\":\"0\","
				+ "\"HotFlag\":\"1\",\"Flag\":\"12\",\"newDate\":\"05-01\",\"NTime\":\"5月\",\"WeekTime\":\"周日\"}]}"));
		Activity a = cityNews();
		// no navigation data: the fixed tab list, opened on "最新"
		assertEquals(8, ((ViewGroup) a.findViewById(R.id.add_layout)).getChildCount());
		// the section's title bar is the only one: the fragment's own 返回/title row is hidden
		assertFalse(a.findViewById(R.id.back_text).isShown());
		// Several list requests may go out. The test only needs one with Type "0" and pageSize
		// "10", so it ORs the check over all of them.
		boolean latest = false;
		for (PortalStub.Request r : portal.requests("PHSocket_GetCityNewsInfo")) {
			latest |= r.param("Type").equals("0") && r.param("pageSize").equals("10");
		}
		assertTrue(latest);
		assertTrue(shows(a, "河边新开了公园"));
		// a row opens its news item through the row's press area
		ListView lv = list(a.getWindow().getDecorView(), NewsNewFragment.class);
		// The tap goes to press_relay inside the row rather than to the row. Position 2 is
		// expected to hold item 78, whose id the started intent carries.
		Screens.tap(Screens.row(lv, 2).findViewById(R.id.press_relay));
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(NewsInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("78", next.getStringExtra("id"));
	}

	@Test
	public void contributorRowOpensTheUsersPage() {
		portal.put("PHSocket_GetCityNewsUserList", ok("[{\"Address\":\"\",\"ReplyNum\":\"4\",\"DingNum\":\"2\",\"Level\":\"3\","
				+ "\"UserFace\":\"\",\"NickName\":\"老王\",\"UserMedal\":\"\",\"UserId\":\"55\"}]"));
		Activity a = cityNews();
		// The contributor board fetches fifty users in one page.
		assertEquals("50", portal.last("PHSocket_GetCityNewsUserList").param("pageSize"));
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.add_layout);
		// Finds the tab by its label "有态度" rather than by its index, so reordering the tabs does
		// not break the test.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i).findViewById(R.id.textview);
			if (tab.getText().toString().equals("有态度")) {
				Screens.tap(tab);
			}
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the pager slides to the board,
		((ViewPager) a.findViewById(R.id.viewpager)).computeScroll(); // as the next frame draws it
		ListView lv = list(a.getWindow().getDecorView(), NewsAttitudeFragment.class);
		// Position 1 is expected to be the contributor. UserId "55" must come back as the int
		// extra UID, together with flag "城事".
		Screens.tapRow(lv, 1);
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(MyPageMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(55, next.getIntExtra("UID", 0));
		assertEquals("城事", next.getStringExtra("flag"));
	}

	@Test
	public void newsItemShowsAndAsksForItsComments() {
		NewsInfoActivity a = news();
		assertEquals("77", portal.last("PHSocket_GetCityNewsBody").param("newsID"));
		assertTrue(shows(a, "河边新开了公园"));
		// The comments are loaded apart from the body, so the test waits up to 5000 ms for that
		// request instead of only idling.
		assertNotNull(portal.awaitRequest("PHSocket_GetCityReplyInfo", 5000));
	}

	@Test
	public void aMissingNewsItemSaysSoAndCloses() {
		// No body is stubbed for id 78, and the screen is expected to toast and finish.
		NewsInfoActivity a = Robolectric.buildActivity(NewsInfoActivity.class,
				new Intent().putExtra("id", "78")).setup().get();
		TestPortal.idle();
		assertEquals("该城事不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void likeIsSentOnceThenRefused() {
		login("12");
		NewsInfoActivity a = news();
		View zan = a.findViewById(R.id.reply_bottom_zan_imageview);
		Screens.tap(zan);
		// The first like is sent off the main thread with type "0", so the test waits up to 5000
		// ms for it.
		assertEquals("0", portal.awaitRequest("PHSocket_SetCityNewsReplyDing", 5000).param("type"));
		// The second tap must be refused locally with a toast. Nothing is sent, so nothing is
		// awaited.
		Screens.tap(zan);
		assertEquals("你已点过赞啦~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentChecksThenSends() {
		login("12");
		NewsInfoActivity a = news();
		// The empty check runs before any request.
		Screens.tap(a.findViewById(R.id.reply_bottom_submit));
		assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.reply_edit)).setText("好地方");
		Screens.tap(a.findViewById(R.id.reply_bottom_submit));
		assertEquals("好地方", portal.awaitRequest("PHSocket_SetCityNewsReplyInfo", 5000).param("content"));
	}

	@Test
	public void commentFromAnotherSiteIsRefused() {
		// Site id "99" differs from the saved city 12, so posting is refused.
		login("99");
		NewsInfoActivity a = news();
		((EditText) a.findViewById(R.id.reply_edit)).setText("好地方");
		Screens.tap(a.findViewById(R.id.reply_bottom_submit));
		assertEquals("非本站点用户，禁止操作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unsentCommentIsKeptAsADraft() {
		login("12");
		NewsInfoActivity a = news();
		((EditText) a.findViewById(R.id.reply_edit)).setText("还没写完");
		// Back with unsent text opens a confirm dialog. Confirming saves the text under key edit
		// in the news_discuss preferences, and a new item screen puts it back into the edit box.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(shows(d.getWindow().getDecorView(), "你还未完成发布，确定退出吗？"));
		Screens.tap(d.findViewById(R.id.confirm));
		assertEquals("还没写完", a.getSharedPreferences("news_discuss", Context.MODE_PRIVATE).getString("edit", ""));
		NewsInfoActivity again = news();
		assertEquals("还没写完", ((EditText) again.findViewById(R.id.reply_edit)).getText().toString());
	}

	@Test
	public void favouriteIsKeptLocally() {
		login("12");
		NewsInfoActivity a = news();
		// topimage2 opens a popup menu. Its bbsinformation_more_guanzhu entry stores the favourite
		// in the local database, keyed by site "12", user value "1234" and news "77".
		Screens.tap(a.findViewById(R.id.topimage2));
		PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Screens.tap(pop.getContentView().findViewById(R.id.bbsinformation_more_guanzhu));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new CollectBrowseDao(a).newsCollBool("12", "1234", "77"));
	}

	@Test
	public void threadAnswerGoesToThatUser() {
		login("12");
		// The thread bean is built by hand. useridflag and nickflag name the user being answered,
		// so toUserID is expected to be "66" rather than the bean's own "55".
		NewsBean bean = new NewsBean();
		bean.setReplyID("9");
		bean.setUserId("55");
		bean.setNickName("老王");
		bean.setReplyContent("不错");
		bean.setDing("0");
		bean.setList(new java.util.ArrayList<NewsBean>());
		NewsDiscussInfoActivity a = Robolectric.buildActivity(NewsDiscussInfoActivity.class, new Intent()
				.putExtra("bean", bean).putExtra("newsId", "77").putExtra("useridflag", "66")
				.putExtra("nickflag", "小李")).setup().get();
		// The edit box starts with a reply prefix built from nickflag. The sent content keeps that
		// prefix, which is why the test appends its text.
		assertEquals("回复 小李：", ((EditText) a.findViewById(R.id.reply_edit)).getText().toString());
		((EditText) a.findViewById(R.id.reply_edit)).append("谢谢");
		Screens.tap(a.findViewById(R.id.reply_bottom_submit));
		PortalStub.Request sent = portal.awaitRequest("PHSocket_SetCityNewsReplyInfo", 5000);
		assertEquals("66", sent.param("toUserID"));
		assertEquals("回复 小李：谢谢", sent.param("content"));
	}
}
