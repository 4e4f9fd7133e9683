/*
 * Drives the cover-show screens under Robolectric: the list and its ranking, the first-visit
 * intro, the kind chooser, both publish forms and the success screen. Most screens get their kind
 * from a type extra in the Intent. The ranking reads the static ShowListActivity.type instead,
 * which the tests set before launch. Portal answers are put before the launch or tap that asks for
 * them, and the tests wait on recorded requests or visible views before reading the screen.
 * Publishing moves through the pager from the photo page to the voice page to the form, with
 * text_next moving forward and, on the form, posting.
 */
package com.zalteno.ccoocity.ui.show;

import static com.zalteno.ccoocity.testing.Screens.assertOnScreen;
import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.intent;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.testing.Screens.waitToast;
import static com.zalteno.ccoocity.ui.UiScreens.settle;
import static com.zalteno.ccoocity.ui.release.ReleaseScreens.choose;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;

import cn.sharesdk.tencent.qq.QQ;
import portal.PortalStub;

/** The cover-show list, its ranking and the publish path, started by Intent. */
@RunWith(RobolectricTestRunner.class)
public class ShowTest {

	@Rule
	public TestPortal portal = new TestPortal();

	static String entry(String topicID, String title) {
		// topicID becomes the id extra of the post the row opens, as 71 in the list test.
		return "{\"ID\":\"1\",\"TopicID\":\"" + topicID + "\",\"RoleName\":\"小美\",\"RoleImg\":\"\",\"Title\":\"" + title
				+ "\",\"Info\":\"爱笑\",\"Photo\":\"http://127.0.0.1/p.jpg\",\"Ding\":\"9\",\"AddTime\":\"2026-01-01 10:00:00\",\"ReplySum\":\"2\"}";
	}

	/** Types text into the form field id once a user can see it. */
	static void fill(android.app.Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		// The on-screen check comes first, so a field hidden by the server's flags fails the test
		// instead of taking text unseen.
		assertOnScreen(field);
		field.setText(text);
	}

	@Test
	public void theCoverListShowsEntriesAndOpensThem() {
		city();
		// The cover-figure answer gives a header row whose label starts with "D12期 |", built from
		// Nper 12; the test taps that row further down.
		portal.put("PHSocket_GetBBSCoverFigureList", ok("[{\"ID\":\"3\",\"TopicID\":\"70\",\"RoleImg\":\"\",\"Title\":\"封面\",\"RealName\":\"小丽\","
				+ "\"Info\":\"本期封面\",\"Photo\":\"\",\"Nper\":\"12\"}]"));
		portal.put("PHSocket_GetBBSCoverInfoList", ok("[" + entry("71", "我的春天") + "]"));
		ShowListActivity a = launch(ShowListActivity.class, intent(ShowListActivity.class).putExtra("type", 0));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSCoverInfoList") != null, 5000);
		TestPortal.idle();
		// type 0 picks the first title and goes out as classId 0.
		assertEquals("微封面[美女秀场]", text(a, R.id.tv_title));
		assertEquals("0", portal.last("PHSocket_GetBBSCoverInfoList").param("classId"));
		tap(row(list(a), "我的春天"));
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(BbsTieInformation.class.getName(), topic.getComponent().getClassName());
		assertEquals(71, topic.getIntExtra("id", 0));

		tap(row(list(a), "D12期 |"));
		// The header row opens ShowPersonActivity; the top and publish layouts open the ranking
		// and the kind chooser.
		assertEquals(ShowPersonActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		tap(a.findViewById(R.id.layout_top));
		assertEquals(ShowTopListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		tap(a.findViewById(R.id.layout_publish));
		assertEquals(ShowPublishChoseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theIntroIsRememberedOnFirstVisit() {
		city();
		launch(ShowIntroduceActivity.class, intent(ShowIntroduceActivity.class).putExtra("type", 2));
		// The intro saves the literal value name under key name in the showCover preferences,
		// whatever the type.
		assertEquals("name", RuntimeEnvironment.getApplication().getSharedPreferences("showCover", 0).getString("name", ""));
	}

	@Test
	public void theRankingShowsTwoPerRow() {
		city();
		// The ranking reads its kind from this static field, not from its Intent; 1 gives the
		// second title and classId 1.
		ShowListActivity.type = 1;
		portal.put("PHSocket_GetBBSCoverInfoRankList", ok("[{\"ID\":\"1\",\"TopicID\":\"81\",\"RealName\":\"阿强\",\"Photo\":\"\",\"Ding\":\"30\"},"
				+ "{\"ID\":\"2\",\"TopicID\":\"82\",\"RealName\":\"阿伟\",\"Photo\":\"\",\"Ding\":\"20\"}]"));
		ShowTopListActivity a = launch(ShowTopListActivity.class, intent(ShowTopListActivity.class));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSCoverInfoRankList") != null, 5000);
		TestPortal.idle();
		assertEquals("[帅男秀场]人气排行榜", text(a, R.id.tv_title));
		// More than one rank request can be recorded, one for each page, so the week request is
		// found by order 0.
		PortalStub.Request week = portal.requests("PHSocket_GetBBSCoverInfoRankList").stream()
				.filter(r -> "0".equals(r.param("order"))).findFirst().get();
		assertEquals("1", week.param("classId"));
		// Entries are paired two to a row: the second entry's name is in name2, and tapping
		// layout2 opens its TopicID 82.
		View row = row(list(a), "阿强");
		assertEquals("阿伟", text(row, R.id.name2));
		tap(row.findViewById(R.id.layout2));
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(BbsTieInformation.class.getName(), topic.getComponent().getClassName());
		assertEquals(82, topic.getIntExtra("id", 0));
	}

	@Test
	public void theMonthRankingIsTheSecondPage() {
		city();
		ShowListActivity.type = 1;
		portal.put("PHSocket_GetBBSCoverInfoRankList", ok("[{\"ID\":\"1\",\"TopicID\":\"81\",\"RealName\":\"阿强\",\"Photo\":\"\",\"Ding\":\"30\"}]"));
		ShowTopListActivity a = launch(ShowTopListActivity.class, intent(ShowTopListActivity.class));
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		pager.setCurrentItem(1);
		// Moving to page 1 makes the screen ask with order 2 and turns the month tab red_text.
		TestPortal.idleUntil(() -> "2".equals(portal.last("PHSocket_GetBBSCoverInfoRankList").param("order")), 5000);
		assertEquals("1", portal.last("PHSocket_GetBBSCoverInfoRankList").param("classId"));
		assertEquals(a.getResources().getColor(R.color.red_text), ((TextView) a.findViewById(R.id.text_month)).getCurrentTextColor());
	}

	@Test
	public void publishingOffersTheEnabledKindsAndNeedsAPhoto() throws Exception {
		city();
		// State 1 shows a kind's button and State 0 hides it. ClassId 1 is off here, so text_two
		// is GONE while text_one and text_three show.
		portal.put("PHSocket_GetBBSCoverConfig", ok("[{\"ClassId\":0,\"State\":\"1\"},{\"ClassId\":1,\"State\":\"0\"},{\"ClassId\":2,\"State\":\"1\"}]"));
		ShowPublishChoseActivity c = launch(ShowPublishChoseActivity.class, intent(ShowPublishChoseActivity.class));
		TestPortal.idleUntil(() -> c.findViewById(R.id.text_three).getVisibility() == View.VISIBLE, 5000);
		assertEquals(View.VISIBLE, c.findViewById(R.id.text_one).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.text_two).getVisibility());
		tap(c.findViewById(R.id.text_three));
		Intent baby = shadowOf(c).getNextStartedActivity();
		assertEquals(ShowPublishActivity2.class.getName(), baby.getComponent().getClassName());
		// text_three opens the second publish form with type 2.
		assertEquals(2, baby.getIntExtra("type", 0));

		// the server turns fields off by their Controller flag (here 身高 and the second and third
		// custom fields); the form hides that row of layout_all
		portal.put("PHSocket_GetBBSCoverInfoFrom", ok("{\"Controller\":[\"1\",\"1\",\"0\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"0\",\"0\"],"
				+ "\"CustomTit1\":\"特长\",\"CustomTit2\":\"\",\"CustomTit3\":\"\"}"));
		login();
		ShowPublishActivity p = launch(ShowPublishActivity.class, intent(ShowPublishActivity.class).putExtra("type", 0));
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetBBSCoverInfoFrom") != null, 5000);
		TestPortal.idle();
		assertEquals("发布美女秀", text(p, R.id.tv_title));
		tap(p.findViewById(R.id.text_next));
		// Next with no photo stays on the photo page and shows the photo toast.
		assertEquals("亲，拍个靓照呗", ShadowToast.getTextOfLatestToast());
		// 萌宝 leaves flags 0, 1 and 10 (年龄, 日期, 星座) unchecked; the server turns them off
		portal.put("PHSocket_GetBBSCoverInfoFrom", ok("{\"Controller\":[\"0\",\"0\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"0\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\"],"
				+ "\"CustomTit1\":\"特长\",\"CustomTit2\":\"属相\",\"CustomTit3\":\"幼儿园\"}"));
		ShowPublishActivity2 b = launch(ShowPublishActivity2.class, baby);
		// The second form's start makes a second form request with classId 2, so the wait counts
		// two recorded requests.
		TestPortal.idleUntil(() -> portal.requests("PHSocket_GetBBSCoverInfoFrom").size() == 2, 5000);
		TestPortal.idle();
		assertEquals("2", portal.last("PHSocket_GetBBSCoverInfoFrom").param("classId"));
		assertEquals("发布萌宝秀", text(b, R.id.tv_title));

		// a photo from the chooser is uploaded, the voice page is passed, and the form shows the fields the server asks for
		File photo = File.createTempFile("cover", ".png");
		// A real 40 by 40 PNG is written so the picked path points at an image that can be read
		// for the upload.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// From here the test is back on the first form p; b was checked only for its title and
		// classId.
		tap(p.findViewById(R.id.show_one_camera));
		Intent chooser = shadowOf(p).getNextStartedActivity();
		assertEquals(ShowPhotoChoseActivity.class.getName(), chooser.getComponent().getClassName());
		HashMap<String, String> picked = new HashMap<String, String>();
		picked.put(photo.getPath(), photo.getPath());
		portal.put("upload.ashx", "http://img.example/up/cover.jpg");
		// The chooser's answer is fed back with request code 10 and a map keyed by file path. The
		// upload answer is put first; its address is the one later posted as photo.
		shadowOf(p).receiveResult(chooser, 10, new Intent().putExtra("map", picked));
		TestPortal.idleUntil(() -> portal.last("upload.ashx") != null, 5000);
		TestPortal.idle();
		tap(p.findViewById(R.id.text_next));
		settle(p); // the pager slides to the voice page
		tap(p.findViewById(R.id.text_next));
		settle(p);
		View height = p.findViewById(R.id.show_height);
		// Flag 2 is 0 in this form's answer, and the whole height row's parent is GONE. The height
		// is still posted, as an empty string.
		assertEquals(View.GONE, ((View) height.getParent()).getVisibility());
		assertFalse(height.isShown());
		// The last two flags are 0, so the second custom field is hidden, while CustomTit1 shows
		// as the first label with a colon added.
		assertFalse(p.findViewById(R.id.show_e_two).isShown());
		assertEquals("特长:", text(p, R.id.show_t_one));
		fill(p, R.id.show_name, "小美");
		fill(p, R.id.show_age, "22");
		fill(p, R.id.show_worker, "护士");
		tap(p.findViewById(R.id.layout_xingzuo));
		choose("白羊座");
		fill(p, R.id.show_jieshao, "爱笑");
		fill(p, R.id.show_tel, "13800138000");
		tap(p.findViewById(R.id.layout_xueli));
		choose("小学");
		fill(p, R.id.show_hoby, "唱歌");
		fill(p, R.id.show_weixin, "xiaomei88");
		fill(p, R.id.show_qq, "123456");
		fill(p, R.id.show_koutouchan, "加油");
		fill(p, R.id.show_ziwopingjia, "开朗");
		fill(p, R.id.show_jiyu, "谢谢");
		fill(p, R.id.show_e_one, "跳舞");
		// The success answer carries the new TopicID in ServerInfo, which the form passes on as
		// the String extra id 90.
		portal.put("PHSocket_SetBBSCoverInfoAdd", "{\"MessageList\":{\"code\":1000,\"message\":\"Success\"},\"ServerInfo\":{\"TopicID\":\"90\"}}");
		tap(p.findViewById(R.id.text_next));
		portal.awaitRequest("PHSocket_SetBBSCoverInfoAdd", 5000);
		TestPortal.idle();
		PortalStub.Request sent = portal.last("PHSocket_SetBBSCoverInfoAdd");
		assertEquals("小美", sent.param("trueName"));
		assertEquals("", sent.param("height"));
		assertEquals("白羊座", sent.param("constellation"));
		assertEquals("小学", sent.param("edu"));
		assertEquals("跳舞", sent.param("customCon1"));
		assertEquals("http://img.example/up/cover.jpg", sent.param("photo"));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Intent published = shadowOf(p).getNextStartedActivity();
		assertEquals(ShowPublicSuccessActivity.class.getName(), published.getComponent().getClassName());
		assertEquals("90", published.getStringExtra("id"));

		// once published: the success screen shares to QQ and opens the new post
		ShowPublicSuccessActivity done = launch(ShowPublicSuccessActivity.class, published);
		// The wait covers click listeners set after launch, so success_two is not tapped before it
		// can respond.
		TestPortal.idleUntil(() -> done.findViewById(R.id.success_two).hasOnClickListeners(), 5000);
		tap(done.findViewById(R.id.success_two));
		Intent share = shadowOf(done).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(QQ.NAME, share.getStringExtra(ShareActivity.SHARENAME));
		tap(done.findViewById(R.id.success_five));
		// success_five opens the new post with id as an int, 90, taken from the String extra.
		assertEquals(90, shadowOf(done).getNextStartedActivity().getIntExtra("id", 0));
	}

	/**
	 * Drags a finger across the pager by dx pixels (positive: to the right, back a page) over a
	 * few frames, as a user swipes, and lets the page settle.
	 */
	static void swipe(ViewPager pager, int dx) {
		assertOnScreen(pager);
		int[] at = new int[2];
		pager.getLocationInWindow(at);
		// The start x sits half of dx to the left of centre, so the drag is centred on the pager.
		// For dx of 3/5 of the width, the finger moves from 0.2 to 0.8 of the width.
		float x = at[0] + pager.getWidth() / 2f - dx / 2f, y = at[1] + pager.getHeight() / 2f;
		View window = pager.getRootView();
		long down = SystemClock.uptimeMillis();
		// Every event goes to the root view and shares down as its downTime, so the pager sees one
		// gesture.
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Each of the ten steps advances the main looper by 16 ms and moves the finger by a
			// tenth of dx, so the pager sees time pass between moves.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
		settle((android.app.Activity) pager.getContext());
	}

	@Test
	public void theWeekRankingShowsTheErrorWhenThePortalIsUnreachable() throws Exception {
		city();
		ShowListActivity.type = 0;
		// With the portal unreachable, the ranking shows the unstable-network toast, keeps the
		// title for type 0 and hides layout_load.
		portal.unreachable();
		ShowTopListActivity a = launch(ShowTopListActivity.class, intent(ShowTopListActivity.class));
		waitToast("网络连接不稳定");
		TestPortal.idle();
		assertEquals("[美女秀场]人气排行榜", text(a, R.id.tv_title));
		assertFalse(a.findViewById(R.id.layout_load).isShown());
	}

	@Test
	public void theBabyFormIsReachedWithNextThroughTheVoicePageAndAgainAfterSwipingBack() throws Exception {
		city();
		portal.put("PHSocket_GetBBSCoverInfoFrom", ok("{\"Controller\":[\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\",\"1\"],"
				+ "\"CustomTit1\":\"特长\",\"CustomTit2\":\"属相\",\"CustomTit3\":\"幼儿园\"}"));
		ShowPublishActivity2 b = launch(ShowPublishActivity2.class, intent(ShowPublishActivity2.class).putExtra("type", 2));
		// The wait is on the camera view, which sits on the form's first page.
		TestPortal.idleUntil(() -> b.findViewById(R.id.show_one_camera) != null, 5000);
		ViewPager pager = (ViewPager) b.findViewById(R.id.viewpager);

		// one photo from the chooser is uploaded
		File photo = File.createTempFile("baby", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		tap(b.findViewById(R.id.show_one_camera));
		Intent chooser = shadowOf(b).getNextStartedActivity();
		assertEquals(ShowPhotoChoseActivity.class.getName(), chooser.getComponent().getClassName());
		HashMap<String, String> picked = new HashMap<String, String>();
		picked.put(photo.getPath(), photo.getPath());
		portal.put("upload.ashx", "http://img.example/up/baby.jpg");
		shadowOf(b).receiveResult(chooser, 10, new Intent().putExtra("map", picked));
		TestPortal.idleUntil(() -> portal.last("upload.ashx") != null, 5000);
		TestPortal.idle();

		// Next leads to the voice page, and with nothing recorded on to the form
		tap(b, R.id.text_next);
		settle(b);
		// Page 1 is the voice page, where text_next still reads 下一步; on page 2, the form, it reads
		// 确认发布.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("下一步", text(b, R.id.text_next));
		tap(b, R.id.text_next);
		settle(b);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("确认发布", text(b, R.id.text_next));

		// swiped back to the voice page, Next leads to the form again
		swipe(pager, pager.getWidth() * 3 / 5);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("下一步", text(b, R.id.text_next));
		tap(b, R.id.text_next);
		settle(b);
		assertEquals(2, pager.getCurrentItem());
		// Moving onto the form again does not post: no SetBBSCoverInfoAdd request is recorded.
		assertNull(portal.last("PHSocket_SetBBSCoverInfoAdd"));
	}

	@Test
	public void theKindChooserCanBeLeftWhenThePortalIsUnreachable() throws Exception {
		city();
		portal.unreachable();
		ShowPublishChoseActivity c = launch(ShowPublishChoseActivity.class, intent(ShowPublishChoseActivity.class));
		waitToast("网络连接不稳定");
		// The config request failed, yet the back button still finishes the chooser.
		tap(c, R.id.btn_back);
		assertTrue("back leaves the chooser", c.isFinishing());
	}
}
