package com.zalteno.ccoocity.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.NewflatsLife;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.SetupActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.PublicUtils;

/** S5 home, S6 header, S7 sign-in, S9 link page, S10 side menu: the main screen MainCcooActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainCcooActivityTest {

	@Rule
	public TestPortal portal = TestPortal.withSeedData();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void city() {
		new PublicUtils(app).saveCityId(2421, "示范城在线", "示范城", "http://127.0.0.1/", 0, "shifancheng");
	}

	private void login() {
		PublicUtils utils = new PublicUtils(app);
		utils.saveUserName("lin", "2421", "1001", "居民", "", 2421);
		UserInfo info = new UserInfo();
		info.setNick("林间");
		info.setCoin("120");
		info.setLevel("3");
		info.setHonorName("热心居民");
		info.setIntegralRank("5");
		info.setSex("男");
		info.setMedalImags("");
		info.setIsQian("0");
		utils.saveUserInfo(info);
	}

	private MainCcooActivity start() {
		MainCcooActivity activity = Robolectric.buildActivity(MainCcooActivity.class).setup().get();
		portal.awaitRequest("PHSocket_APP_CityMasterIndex", 5000);
		TestPortal.idle();
		return activity;
	}

	/** Opens the side menu as the edge swipe does, running the slide frame by frame. */
	private static void openMenu(Activity activity) {
		DrawerLayout drawer = (DrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		drawer.openDrawer(GravityCompat.START);
		for (int frame = 0; frame < 30; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
		TestPortal.idle();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Texts of every row the home list's adapter binds. */
	private static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts(adapter.getView(i, null, list), out);
		}
		return out;
	}

	/** S5: the home asks for the city's index and lists its sections; the tabs show the channels; tiles and cards open their screens. */
	@Test
	public void homeListsTheCitySections() throws Exception {
		String index = new String(Files.readAllBytes(Paths.get("stubs/data/PHSocket_APP_CityMasterIndex.json")), StandardCharsets.UTF_8);
		portal.put("PHSocket_APP_CityMasterIndex", index.replaceFirst("(\"CategoryLabels\": \"餐厅\",\\s*\"LinkUrl\": )\"\"", "$1\"4,0,0,0\""));
		MainCcooActivity activity = start();

		assertEquals("2421", portal.last("PHSocket_APP_CityMasterIndex").param("siteID"));
		List<String> rows = rows((ListView) activity.findViewById(R.id.main_listview));
		assertTrue(rows.toString(), rows.contains("城区新建三座口袋公园本月开放"));
		assertTrue(rows.toString(), rows.contains("老城区停车难怎么解决"));
		assertEquals("首页", text(activity, R.id.main_tab_home));
		assertEquals("论坛", text(activity, R.id.main_tab_menu1));

		// the NType 1 tile 论坛 (1,0,0,0) and the first 家居 card (4,0,0,0) open their sections
		TextView tile = (TextView) activity.findViewById(R.id.add_nav_layout).findViewById(R.id.title1);
		assertEquals("论坛", tile.getText().toString());
		Screens.tap((View) tile.getParent());
		assertEquals("论坛", shadowOf(activity).getNextStartedActivity().getStringExtra("TAG"));
		ListView list = (ListView) activity.findViewById(R.id.main_listview);
		int row = 0;
		while (Screens.row(list, row).findViewById(R.id.layouts1) == null) {
			row++;
		}
		View card = Screens.row(list, row).findViewById(R.id.layout1);
		assertEquals("实木餐桌", text(card, R.id.title1));
		Screens.tap(card);
		assertEquals("城事", shadowOf(activity).getNextStartedActivity().getStringExtra("TAG"));

		// each section's 更多 opens the whole section
		assertEquals("贴吧", more(activity, "贴吧").getStringExtra("TAG"));
		assertEquals("论坛", more(activity, "论坛").getStringExtra("TAG"));
		assertEquals("兴趣圈", more(activity, "圈子").getStringExtra("TYPE"));
		assertEquals("问事帮", more(activity, "问事").getStringExtra("TYPE"));
		assertEquals("汽车", more(activity, "购车").getStringExtra("name"));
		assertEquals(NewflatsLife.class.getName(), more(activity, "购房").getComponent().getClassName());
		assertEquals("家居", more(activity, "家居").getStringExtra("name"));
		assertEquals(50, more(activity, "找工作").getIntExtra("what", 0));
		assertEquals(100, more(activity, "找房子").getIntExtra("what", 0));
	}

	/** Taps the 更多 of the home section titled title, as a user scrolls to it; returns what it starts. */
	private static Intent more(MainCcooActivity activity, String title) {
		ListView list = (ListView) activity.findViewById(R.id.main_listview);
		for (int i = 0; i < list.getCount(); i++) {
			View row = Screens.row(list, i);
			View name = row.findViewById(R.id.main_title_title);
			if (name != null && name.isShown() && title.equals(((TextView) name).getText().toString())) {
				Screens.tap(row.findViewById(R.id.main_title_more));
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		throw new AssertionError("no section " + title);
	}

	/** The 我的 tab shows the user's own page (MyMainFragment2) in place of the home. */
	@Test
	public void myTabShowsTheMePage() {
		login();
		MainCcooActivity activity = start();

		assertEquals("我的", text(activity, R.id.main_tab_my));
		Screens.tap(activity, R.id.main_tab_my);
		boolean shown = false;
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			shown |= f instanceof com.zalteno.ccoocity.ui.my.MyMainFragment2 && f.isVisible();
		}
		assertTrue(shown);
	}

	/** S6: a guest sees the city welcome and is sent to sign in. */
	@Test
	public void guestHeaderLeadsToLogin() {
		MainCcooActivity activity = start();

		assertEquals("欢迎来到示范城社区(本城居民25846人)", text(activity, R.id.juming_textview1));
		assertEquals("游客", text(activity, R.id.tag_textview));
		Screens.tap(activity, R.id.denglu_textview);
		assertEquals(UsernameLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** S6: a signed-in user sees nick, coins, level and rank; the nick opens the user's page. */
	@Test
	public void userHeaderShowsStatus() {
		login();
		MainCcooActivity activity = start();

		assertEquals("林间", text(activity, R.id.nick_textview));
		assertEquals("财富：120城市币", text(activity, R.id.coin_textview));
		assertEquals("Lv.3", text(activity, R.id.dengji_textview));
		assertEquals("排名：第5名", text(activity, R.id.paiming_textview));
		Screens.tap(activity, R.id.nick_textview);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyPageMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1001, next.getIntExtra("UID", 0));
	}

	/** S7: signing in sends the user and city and shows the reward. */
	@Test
	public void signInShowsReward() {
		login();
		portal.put("PHSocket_GetUserSign", "{\"MessageList\":{\"code\":1000,\"message\":\"签到成功\"},\"ServerInfo\":{\"SignInfo\":"
				+ "{\"Coin\":5,\"Integral\":2,\"Continuous\":7,\"LXCoin\":20,\"LXIntegral\":5,\"UserSignday\":3}}}");
		MainCcooActivity activity = start();
		Screens.tap(activity, R.id.sign_layout);
		TestPortal.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignDialog, 5000);

		assertEquals("1001", portal.last("PHSocket_GetUserSign").param("userID"));
		assertEquals("2421", portal.last("PHSocket_GetUserSign").param("siteID"));
		SignDialog dialog = (SignDialog) ShadowDialog.getLatestDialog();
		assertEquals("+5城市币", text(dialog.getWindow().getDecorView(), R.id.sign_coin_text));
		assertEquals("连续签到7天将额外获得20城市币", text(dialog.getWindow().getDecorView(), R.id.sign_info_text1));
	}

	/** S7 rule: a user of another site gets the refusal. */
	@Test
	public void signInRefusedForOtherSite() {
		login();
		portal.put("PHSocket_GetUserSign", "{\"MessageList\":{\"code\":1002,\"message\":\"非本站用户\"},\"ServerInfo\":null}");
		MainCcooActivity activity = start();
		Screens.tap(activity, R.id.sign_layout);
		portal.awaitRequest("PHSocket_GetUserSign", 5000);
		TestPortal.idle();

		assertEquals("非本站用户 签到失败", ShadowToast.getTextOfLatestToast());
	}

	/** S7 rule: a guest is sent to sign in, nothing is sent. */
	@Test
	public void signInAsGuestLeadsToLogin() {
		MainCcooActivity activity = start();
		Screens.tap(activity, R.id.sign_layout);

		assertEquals(UsernameLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, portal.last("PHSocket_GetUserSign"));
	}

	/** S9: the centre button shows the link page with the city's cells; pressing it again closes it. */
	@Test
	public void linkPageShowsConfiguredCells() {
		MainCcooActivity activity = start();
		Screens.tap(activity, R.id.main_theall_right_scan_imageview);
		portal.awaitRequest("PHSocket_GetPubConfigInfo", 5000);
		TestPortal.idle();

		assertEquals("2421", portal.last("PHSocket_GetPubConfigInfo").param("siteid"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.link_fraglayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.main_theall_right_bottom_layout).getVisibility());
		GridView grid = (GridView) activity.findViewById(R.id.link_page_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(PublicUtils.flag);
		Screens.tap(activity, R.id.main_theall_right_scan_imageview);
		assertEquals(View.GONE, activity.findViewById(R.id.link_fraglayout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainactivity_right_frame).getVisibility());
	}

	/** S9 rule: an unreachable portal gives the connection toast. */
	@Test
	public void linkPageUnreachableToasts() throws Exception {
		MainCcooActivity activity = start();
		portal.unreachable();
		Screens.tap(activity, R.id.main_theall_right_scan_imageview);
		TestPortal.idleUntil(() -> "网络连接异常，请稍后再试~".equals(ShadowToast.getTextOfLatestToast()), 8000);
	}

	/** S10: the side menu sends a guest to sign in, and opens settings for anyone. */
	@Test
	public void sideMenuRoutes() {
		MainCcooActivity activity = start();
		openMenu(activity);
		Screens.tap(activity, R.id.mainccoo_message_layout);
		assertEquals(UsernameLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Screens.tap(activity, R.id.mainccooactivity_set_layout);
		assertEquals(SetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** S10 rule: my page needs a user registered in this city. */
	@Test
	public void sideMenuMyPageNeedsThisCity() {
		login();
		new PublicUtils(app).saveUserName("lin", "99", "1001", "居民", "", 99);
		MainCcooActivity activity = start();
		openMenu(activity);
		Screens.tap(activity, R.id.mainccoo_myall_layout);

		assertEquals("非本城市注册用户", ShadowToast.getTextOfLatestToast());
	}

	/** The main screen rebuilds for a new city when started again (FLAG_ACTIVITY_CLEAR_TOP). */
	@Test
	public void newCityReloadsHome() {
		ActivityController<MainCcooActivity> controller = Robolectric.buildActivity(MainCcooActivity.class).setup();
		portal.awaitRequest("PHSocket_APP_CityMasterIndex", 5000);
		new PublicUtils(app).saveCityId(99, "另一城在线", "另一城", "http://127.0.0.1/", 0, "lingyicheng");
		Intent again = new Intent(app, MainCcooActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		controller.newIntent(again);
		TestPortal.idleUntil(() -> "99".equals(portal.last("PHSocket_APP_CityMasterIndex").param("siteID")), 5000);
	}
}
