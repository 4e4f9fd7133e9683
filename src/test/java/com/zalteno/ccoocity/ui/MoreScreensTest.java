/*
 * Robolectric tests that drive several secondary screens against the TestPortal rule, which serves
 * a canned reply for each PHSocket method and records each request so the tests can read it back
 * with last(...).param(...). Each test registers its replies with portal.put, starts the screen
 * through Screens or an ActivityController, and waits for a text or a toast. It then checks the
 * request parameters and the Intent the screen fired, using
 * shadowOf(...).getNextStartedActivity(). The share test reuses NewsContentTest's NEWS reply and
 * article() intent. The shops test also points the portal URL system property at a socket that
 * never answers.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.main.MainAllActivity;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.merchant.MymerchActivity;
import com.zalteno.ccoocity.unity.City;

import portal.PortalStub;

/** Share, photo-set comments, shops, new estates, city switch, topic web view. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	/**
	 * Replies must be registered before a screen starts, because the tests below wait for the
	 * result as soon as the screen is started.
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void shareSheetCopiesTheLinkAndOpensTheShareScreen() {
		portal.put("PHSocket_GetNewsInfo", NewsContentTest.NEWS);
		NewsContentActivit a = Screens.start(NewsContentActivit.class, NewsContentTest.article());
		// The reply button shows the article's ReplyNum, which is "3" in NewsContentTest.NEWS, so
		// this text shows the article reply has been applied.
		UiScreens.waitUntil(() -> "3".equals(((TextView) a.findViewById(R.id.button_news_con_reply)).getText().toString()));
		// Opens the share sheet; its first icon copies the article's ShareUrl.
		Screens.tap(a, R.id.btn_user_news_content);
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The sheet's window sits below the screen (wl.y = the display height) and Robolectric pads
		// it aside, so its icons are clicked directly.
		sheet.findViewById(R.id.imageView_share_1).performClick();
		assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is NEWS's ShareUrl, read back from the shadow clipboard.
		assertEquals("http://127.0.0.1/n/101", clip.getPrimaryClip().getItemAt(0).getText().toString());

		// A second tap opens the sheet again; the fourth icon leads to ShareActivity for WeChat
		// friends, with the article title 城市新闻 as NEWSTITLE.
		Screens.tap(a, R.id.btn_user_news_content);
		ShadowDialog.getLatestDialog().findViewById(R.id.imageView_share_4).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(Wechat.NAME, share.getStringExtra(ShareActivity.SHARENAME));
		assertEquals("城市新闻", share.getStringExtra(ShareActivity.NEWSTITLE));

		// The captured Intent is started unchanged, so ShareActivity gets exactly the extras the
		// sheet put in.
		ShareActivity s = Screens.start(ShareActivity.class, share);
		assertTrue(Screens.texts(s).contains("微信好友"));
		EditText box = (EditText) s.findViewById(R.id.editText_share_con);
		// This is 150 copies of 字; the counter allows 140, so it reports 150 - 140 = 10 over.
		box.setText(new String(new char[150]).replace('\0', '字'));
		assertEquals("已超出10字", ((TextView) s.findViewById(R.id.tv_num)).getText().toString());
		box.setText("好文");
		// Two characters leave 140 - 2 = 138.
		assertEquals("还可输入138字", ((TextView) s.findViewById(R.id.tv_num)).getText().toString());
		Screens.tap(s, R.id.btn_share);
		// Sending needs the WeChat client, which the test environment does not have, so the screen
		// toasts that it is not installed.
		Screens.waitToast("没有安装微信客服端");
	}

	/**
	 * Intent for the photo-set comment screen with photo 41, city 1 and an empty IMGURL; the PHOTO
	 * extra is what the photoID checks below compare against.
	 */
	static Intent photoSet() {
		return Screens.intent(PictujiActivity.class).putExtra(AtlaspicActivity.PHOTO, 41).putExtra(AtlaspicActivity.CITYID, 1)
				.putExtra(AtlaspicActivity.TITLE, "春色").putExtra(AtlaspicActivity.ADDTIME, "2016-01-02").putExtra(AtlaspicActivity.IMGURL, "");
	}

	@Test
	public void photoSetCommentsListAndACommentIsSent() {
		TestUser.login();
		// The reply is written in the raw envelope form (MessageList code 1000 plus Count and
		// ServerInfo) rather than with Screens.ok; it holds one reply, whose Memo 拍得好 the test
		// waits for.
		portal.put("PHSocket_GetNewsPhotoReplyList", "{\"MessageList\":{\"code\":1000,\"message\":\"\"},\"Count\":1,\"ServerInfo\":"
				+ "[{\"ReplyID\":8,\"RoleName\":\"老赵\",\"Memo\":\"拍得好\",\"AddTime\":\"2016-01-02\",\"RoleImg\":\"\",\"TopSum\":\"1\",\"PostID\":0}]}");
		portal.put("PHSocket_SetNewsPhotoReplyInfo", Screens.ok("null"));
		PictujiActivity a = Screens.start(PictujiActivity.class, photoSet());
		Screens.waitFor(a, "拍得好");
		// The int extra 41 arrives at the portal as the string "41".
		assertEquals("41", portal.last("PHSocket_GetNewsPhotoReplyList").param("photoID"));
		PictujiActivity.setBtnreply(1); // the keyboard is up
		TextView button = (TextView) a.findViewById(R.id.button_news_con_re_pic);
		assertEquals("评论", button.getText().toString());
		// With the box empty, the tap stops at the 请输入评论 toast.
		Screens.tap(button);
		assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.editText_new_reply)).setText("真美");
		Screens.tap(button);
		Screens.waitToast("评论成功");
		// The send request carries the typed text and the same photo id as the list request.
		PortalStub.Request sent = portal.last("PHSocket_SetNewsPhotoReplyInfo");
		assertEquals("真美", sent.param("content"));
		assertEquals("41", sent.param("photoID"));
	}

	@Test
	public void shopsIndexOpensTheCategoryAndTheStore() throws Exception {
		// Holds one store, StoreId 55, which the store row opens below; IsTeYue is 1.
		portal.put("PHSocket_GetPreferentialIndex", Screens.ok("{\"IsTeYue\":1,\"Store\":{\"StoreList\":[{\"StoreId\":55,\"StoreName\":\"老字号饭店\","
				+ "\"Picture\":\"\",\"Address\":\"中心街1号\",\"Tel\":\"123\"}]}}"));
		// Prepares the city state the screen reads; the siteID checked below is 1.
		Screens.city();
		MainAllActivity a;
		// As on a phone, the screen is laid out before the reply: this portal takes the request and
		// does not answer, then drops it, and the user taps the retry panel.
		try (ServerSocket slow = new ServerSocket(0)) {
			// Points the portal at a port this socket listens on but never answers. The index
			// request therefore gets no reply. Closing the socket at the end of the try block
			// drops the connection, which leads to the failure toast.
			System.setProperty(TestPortal.PROPERTY, "http://127.0.0.1:" + slow.getLocalPort() + "/");
			// Started with TAG 名店; setup() runs create through resume, so the screen is laid out
			// before any reply exists.
			a = Robolectric.buildActivity(MainAllActivity.class, Screens.intent(MainAllActivity.class).putExtra("TAG", "名店")).setup().get();
			TestPortal.idle();
		}
		// Restored before the retry tap so the retry reaches the canned reply; if it were restored
		// after the tap, the retry would go to the closed port.
		System.setProperty(TestPortal.PROPERTY, portal.url());
		Screens.waitToast("网络连接异常，请稍后再试~");
		Screens.tap(a, R.id.layout_fail);
		Screens.waitFor(a, "老字号饭店");
		assertEquals("1", portal.last("PHSocket_GetPreferentialIndex").param("siteID"));
		// Grid row 1 opens MymerchActivity with what 100, leibie1id 4 and isTeyue 1, matching
		// IsTeYue in the reply.
		Screens.tapRow((GridView) a.findViewById(R.id.gridview), 1);
		Intent cat = shadowOf(a).getNextStartedActivity();
		assertEquals(MymerchActivity.class.getName(), cat.getComponent().getClassName());
		assertEquals(100, cat.getIntExtra("what", 0));
		assertEquals(4, cat.getIntExtra("leibie1id", 0));
		assertEquals(1, cat.getIntExtra("isTeyue", 0));
		// IsTeYue 1: the grid shows 特约商家 (the special-merchant list) and then 全部
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		assertEquals("特约商家", Screens.text(Screens.row(grid, 6), R.id.name));
		Screens.tapRow(grid, 6);
		// The special-merchant cell uses a different what, 110.
		assertEquals(110, shadowOf(a).getNextStartedActivity().getIntExtra("what", 0));
		assertEquals("全部", Screens.text(Screens.row(grid, 7), R.id.name));
		Screens.tapRow(grid, 7);
		Intent all = shadowOf(a).getNextStartedActivity();
		assertEquals(100, all.getIntExtra("what", 0));
		// Because the default here is -1, this check proves 全部 puts leibie1id 0 in the Intent
		// rather than leaving it out.
		assertEquals(0, all.getIntExtra("leibie1id", -1));
		Screens.tapRow((ListView) a.findViewById(R.id.listview_store), 0);
		Intent store = shadowOf(a).getNextStartedActivity();
		// The store row opens with what 120 and StoreId 55 under MerchantInfoFragment.ESFID.
		assertEquals(120, store.getIntExtra("what", 0));
		assertEquals(55, store.getIntExtra(com.zalteno.ccoocity.ui.merchant.MerchantInfoFragment.ESFID, 0));
	}

	@Test
	public void newEstatesListAndOpenAnEstate() {
		// Both lists the screen asks for get replies; the look-house one is empty.
		portal.put("PHSocket_GetLookHouseList", Screens.ok("[]"));
		portal.put("PHSocket_GetNewHouseList", Screens.ok("[{\"ID\":88,\"Title\":\"阳光城\",\"Addr\":\"南湖路\",\"Price\":8000,\"IsState\":\"在售\",\"Img\":\"\"}]"));
		NewflatsLife a = Screens.start(NewflatsLife.class, Screens.intent(NewflatsLife.class));
		Screens.waitFor(a, "阳光城");
		PortalStub.Request sent = portal.last("PHSocket_GetNewHouseList");
		// The first page request uses site 1, zone 0 and page 1.
		assertEquals("1", sent.param("siteID"));
		assertEquals("0", sent.param("zone"));
		assertEquals("1", sent.param("curPage"));
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// Header rows come first in a ListView, so the first estate sits at index
		// getHeaderViewsCount(); the tap goes to the row's inner view, not the row.
		Screens.tap(Screens.row(list, list.getHeaderViewsCount()).findViewById(R.id.aaaa_flats_messge));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HouseInfoActivit.class.getName(), next.getComponent().getClassName());
		// The reply's ID 88 is passed on as XLPID.
		assertEquals(88, next.getIntExtra(HouseInfoActivit.XLPID, 0));
	}

	@Test
	public void noZonesSaysSo() {
		// An empty zone list, so tapping the area selector toasts 无区域列表.
		portal.put("PHSocket_GetNewHouseZoneList", Screens.ok("[]"));
		NewflatsLife a = Screens.start(NewflatsLife.class, Screens.intent(NewflatsLife.class));
		Screens.tap(a, R.id.textView_newflats_terr);
		Screens.waitToast("无区域列表");
	}

	@Test
	public void switchingTheCitySavesItAndReturnsToTheMainScreen() {
		// One city with id 2 is put into the app's city data, which the search screen filters by
		// the typed text.
		List<City> cities = new ArrayList<City>();
		City city = new City(2, "洛阳", "luoyang", "洛阳", "ly.example");
		city.setInitial("ly");
		cities.add(city);
		((CcooApp) RuntimeEnvironment.getApplication()).setData(cities);
		portal.put("PHSocket_GetAppSetInfo", Screens.ok("null"));
		SearchActivity a = Screens.start(SearchActivity.class, Screens.intent(SearchActivity.class));
		((EditText) a.findViewById(R.id.et_search)).setText("洛");
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// Typing 洛 leaves exactly one match; footer views are subtracted because the adapter count
		// includes them.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Position 0 with a null view stands for a tap on the first row.
		list.performItemClick(null, 0, 0);
		UiScreens.waitUntil(a::isFinishing);
		// The chosen id 2 is saved and read back through PublicUtils; the app-set request is sent
		// with siteID 2 and type 2.
		assertEquals(2, new com.zalteno.ccoocity.util.PublicUtils(a).getCityId());
		assertEquals("2", portal.last("PHSocket_GetAppSetInfo").param("siteID"));
		assertEquals("2", portal.last("PHSocket_GetAppSetInfo").param("type"));
		// The main screen's Intent is read from the application's shadow, not from the finishing
		// search screen.
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainCcooActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void forumTopicWebView() {
		// newsId 501 ends up in the forum topic URL the web view loads; only the path suffix is
		// checked, so the host may vary.
		NewsContentActivity a = Screens.start(NewsContentActivity.class, Screens.intent(NewsContentActivity.class).putExtra("newsId", 501));
		String url = shadowOf(a.webView).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/bbs/topic.aspx?id=501"));
	}
}
