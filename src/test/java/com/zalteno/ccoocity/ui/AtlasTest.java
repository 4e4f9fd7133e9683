/*
 * Robolectric tests for the news photo album list and a single album screen, run against canned
 * responses that the TestPortal rule hands out per service name. The first test covers the whole
 * path. The list fragment sits in a bare FragmentActivity and loads one album. A tap starts the
 * album activity with that album's ID, the album's photo request is checked, and then the reply
 * button and the popup menu's collect and share entries are exercised. The other two tests open
 * the album directly through albumIntent. keyboardUp first switches the comment bar to comment
 * mode, and the tests then check what is sent when logged in and what blocks the request
 * otherwise.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** News photo albums: the album list (AtlasFragment, the "tjgc" page of ScanFragment) and one album (AtlaspicActivity). */
@RunWith(RobolectricTestRunner.class)
public class AtlasTest {

	/**
	 * The rule serves the canned response registered for each service name and records requests,
	 * so a test can read the latest one's parameters through last(...).param(...), or get null
	 * when none was made.
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * ID 61 is the value asserted on the intent after the list tap. ImgSum 2 and ReplySum 4 match
	 * the IMGSUM and REPLYSUM extras that albumIntent puts.
	 */
	private static final String ALBUM = "[{\"ID\":61,\"ImgSum\":2,\"ReplySum\":4,\"Title\":\"初雪\",\"Image\":\"\",\"AddTime\":\"2026-12-01\"}]";

	/**
	 * Puts the same extras the list tap is checked to carry (album 61, city 1, two images, four
	 * replies), so a test can open the album without going through the list.
	 */
	private Intent albumIntent() {
		return Screens.intent(AtlaspicActivity.class).putExtra(AtlaspicActivity.PHOTO, 61).putExtra(AtlaspicActivity.CITYID, 1)
				.putExtra(AtlaspicActivity.IMGSUM, 2).putExtra(AtlaspicActivity.REPLYSUM, 4)
				.putExtra(AtlaspicActivity.TITLE, "初雪").putExtra(AtlaspicActivity.ADDTIME, "2026-12-01");
	}

	/** The root reports its height as the keyboard comes up: the bar turns to comment mode. */
	private static void keyboardUp(AtlaspicActivity album) {
		// Reports the full display height first and then a quarter of it, so the second call reads
		// as the root shrinking. For a height of 800, the calls pass 800 and then 200.
		int h = album.getResources().getDisplayMetrics().heightPixels;
		AtlaspicActivity.setBtnreply(h);
		AtlaspicActivity.setBtnreply(h / 4);
	}

	@Test
	public void albumListOpensTheAlbumAndItsPhotos() {
		Screens.city();
		portal.put("PHSocket_GetNewsPhotoList", Screens.ok(ALBUM));
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AtlasFragment fragment = new AtlasFragment();
		Bundle args = new Bundle();
		// The arguments must be set before the fragment is added, because a fragment's arguments
		// cannot change once it is attached to a saved-state manager.
		args.putString("who", "first");
		fragment.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit now rather than on a later loop pass, so getView below is already
		// created when the list is looked up.
		host.getSupportFragmentManager().executePendingTransactions();
		Screens.waitFor(host, "初雪");
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		// The single album answers to position 1, one past a leading row, and the tap is expected
		// to start the album activity with ID 61.
		Screens.tapRow(list, 1);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(AtlaspicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(61, next.getIntExtra(AtlaspicActivity.PHOTO, 0));

		// Registered only now, because the album screen asks for its photo list as it starts with
		// the captured intent.
		portal.put("PHSocket_GetNewsPhotoImgList", Screens.ok("{\"ReplySum\":4,\"PhotoImgList\":[{\"Image\":\"http://127.0.0.1:1/p1.jpg\",\"Title\":\"初雪\"}]}"));
		AtlaspicActivity album = Screens.start(AtlaspicActivity.class, next);
		// Waits up to 10000 ms for the asynchronous request, and then checks that the album ID
		// travelled as the string parameter photoID.
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetNewsPhotoImgList") != null, 10000);
		assertEquals("61", portal.last("PHSocket_GetNewsPhotoImgList").param("photoID"));
		TestPortal.idle();
		// With only the full height reported, the bar stays in its keyboard-hidden mode, so the
		// reply button opens PictujiActivity instead of sending a comment.
		AtlaspicActivity.setBtnreply(album.getResources().getDisplayMetrics().heightPixels); // keyboard hidden
		Screens.tap(album.findViewById(R.id.button_news_con_reply_atlas));
		assertEquals(PictujiActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

		// the menu button's 收藏 and 分享
		Screens.tap(album.findViewById(R.id.btn_user_news_content_atlas));
		// The content view is taken once and reused after the second menu tap, so the share step
		// relies on the button showing the same popup content again.
		View menu = shadowOf(album.getApplication()).getLatestPopupWindow().getContentView();
		Screens.tap(menu.findViewById(R.id.textView_atlas_collect));
		assertEquals("收藏", ShadowToast.getTextOfLatestToast());
		Screens.tap(album.findViewById(R.id.btn_user_news_content_atlas));
		Screens.tap(menu.findViewById(R.id.textView_atlas_share));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.imageView_share_1) != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void commentIsSentWhenLoggedIn() {
		// Logging in supplies the role name that the send is checked to carry.
		TestUser.login();
		portal.put("PHSocket_SetNewsPhotoReplyInfo", Screens.ok("null"));
		AtlaspicActivity album = Screens.start(AtlaspicActivity.class, albumIntent());
		// Without the keyboard-up sequence, the same button would open the picture screen rather
		// than send.
		keyboardUp(album);
		((EditText) album.findViewById(R.id.editText_new_reply_atlas)).setText("真美");
		Screens.tap(album.findViewById(R.id.button_news_con_reply_atlas));
		// The send is asynchronous, so the test waits for the success toast before reading the
		// recorded request.
		Screens.waitToast("评论成功");
		assertEquals("真美", portal.last("PHSocket_SetNewsPhotoReplyInfo").param("content"));
		assertEquals("61", portal.last("PHSocket_SetNewsPhotoReplyInfo").param("photoID"));
		assertEquals("小张", portal.last("PHSocket_SetNewsPhotoReplyInfo").param("roleName"));
	}

	@Test
	public void commentNeedsTextAndALogin() {
		// No login here, so only the local checks stand between a tap and a request.
		AtlaspicActivity album = Screens.start(AtlaspicActivity.class, albumIntent());
		keyboardUp(album);
		// The text check comes before the login check: an empty field gives the input prompt, not
		// the login dialog.
		Screens.tap(album.findViewById(R.id.button_news_con_reply_atlas));
		assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
		((EditText) album.findViewById(R.id.editText_new_reply_atlas)).setText("真美");
		Screens.tap(album.findViewById(R.id.button_news_con_reply_atlas));
		assertEquals("你还没有登录，是否需要登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		TestPortal.idle();
		// Neither refused tap may have reached the service, even after pending work has run.
		assertNull(portal.last("PHSocket_SetNewsPhotoReplyInfo"));
	}
}
