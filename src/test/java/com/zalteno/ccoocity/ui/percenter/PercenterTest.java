/*
 * Tests the forum member centre and the screens it opens: profile and friend request, the refusal
 * for guests, topics, friends with search, albums, short messages and picture upload. member stubs
 * the profile and opens it for user laowang. otherUser writes the otheruser preferences directly,
 * so screens opened without a user extra still target laowang. open merges the given extras into a
 * new intent for the class and idles.
 */
package com.zalteno.ccoocity.ui.percenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.entity.UserFriendList;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.my.MyScreens;
import com.zalteno.ccoocity.ui.release.ReleaseScreens;

import portal.PortalStub;

/** The forum member centre, opened from a board's member list with extra userName. */
@RunWith(RobolectricTestRunner.class)
public class PercenterTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The profile reply holds one latest topic whose two image addresses are joined by a comma, an
	 * empty follow list, and null for the other info and the friend data.
	 */
	static final String PROFILE = Screens.ok("{\"UsersInfo\":[{\"Nick\":\"老王\",\"Sex\":\"男\",\"OwerSign\":\"常来逛逛\","
			+ "\"UserFace\":\"\"}],\"NewTopicInfo\":[{\"TopicID\":\"901\",\"Title\":\"周末骑行路线\",\"AddTime\":\"2026-12-01\","
			+ "\"Images\":\"http://img.example/a.jpg,http://img.example/b.jpg\"}],\"BoardFollowList\":[],\"PicClassInfoList\":[{\"Spic\":\"\"}],"
			+ "\"UserOtherInfo\":null,\"FriendList\":null}");

	/**
	 * putExtras copies the extras of the given intent, so an intent taken from
	 * getNextStartedActivity can be opened again as a real screen.
	 */
	private <T extends Activity> T open(Class<T> c, Intent extras) {
		Intent intent = new Intent(app, c).putExtras(extras);
		T activity = Robolectric.buildActivity(c, intent).setup().get();
		TestPortal.idle();
		return activity;
	}

	private PercenterMainActivity member() {
		portal.put("PHSocket_GetBBSUsersInfo", PROFILE);
		return open(PercenterMainActivity.class, new Intent().putExtra("userName", "laowang"));
	}

	/**
	 * commit writes synchronously, so a screen opened next already reads these values.
	 */
	private void otherUser() {
		app.getSharedPreferences("otheruser", Context.MODE_PRIVATE).edit()
				.putString("userName", "laowang").putString("RoleName", "老王").putString("RoleImg", "").commit();
	}

	@Test
	public void profileIsShownAndAddedAsFriend() {
		MyScreens.login(app);
		portal.put("PHSocket_SetAddFriend", Screens.ok("null"));
		PercenterMainActivity activity = member();

		assertEquals("laowang", portal.last("PHSocket_GetBBSUsersInfo").param("userName"));
		assertEquals("老王", ((TextView) activity.findViewById(R.id.textView_percenter_name)).getText().toString());
		// Opening the profile stores the member in the otheruser preferences.
		assertEquals("laowang", app.getSharedPreferences("otheruser", Context.MODE_PRIVATE).getString("userName", ""));
		// the member's latest topic with its two pictures
		assertEquals("周末骑行路线", ((TextView) activity.findViewById(R.id.textview_percenter_dong_info)).getText().toString());
		// Two images in the topic fill two picture views, and the third view stays GONE.
		Screens.assertOnScreen(activity.findViewById(R.id.img_percenter_dong_pic02));
		assertEquals(View.GONE, activity.findViewById(R.id.img_percenter_dong_pic03).getVisibility());

		Screens.tap(activity.findViewById(R.id.specia_zthd_jia_friend));
		TestPortal.idle();
		PortalStub.Request add = portal.last("PHSocket_SetAddFriend");
		// The sender is the login user and the receiver is the member shown.
		assertEquals("tester", add.param("userName"));
		assertEquals("laowang", add.param("fUserName"));
		assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());

		Screens.tap(activity.findViewById(R.id.lin_percenter_xc));
		Intent album = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyPercenterActivity.class.getName(), album.getComponent().getClassName());
		// what 100 is the value memberAlbumsAndPictures uses to open the member's albums.
		assertEquals(100, album.getIntExtra("what", 0));
	}

	@Test
	public void guestsAreRefused() {
		// Only a city is saved here, with no login.
		MyScreens.city(app);
		PercenterMainActivity activity = member();
		Screens.tap(activity.findViewById(R.id.specia_zthd_jia_friend));
		assertEquals("还没有登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(UsernameLogin.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The name "匿名游客" is refused with a toast, and the screen finishes.
		Activity anonymous = open(PercenterMainActivity.class, new Intent().putExtra("userName", "匿名游客"));
		assertEquals("匿名游客不支持查看", ShadowToast.getTextOfLatestToast());
		assertTrue(anonymous.isFinishing());
	}

	@Test
	public void memberTopics() {
		MyScreens.login(app);
		otherUser();

		PercenterMainActivity member = member();
		Screens.tap(member.findViewById(R.id.lin_percenter_dong));
		Intent topics = shadowOf(member).getNextStartedActivity();
		assertEquals(UsernamePercenterActivity.class.getName(), topics.getComponent().getClassName());
		// The started intent is reopened for real so the topics screen can be checked.
		Activity activity = open(UsernamePercenterActivity.class, topics);

		assertEquals("TA的帖子", ((TextView) activity.findViewById(R.id.tv_attention_message_invi)).getText().toString());
		assertEquals("laowang", portal.last("PHSocket_UserTopicList").param("userName"));
	}

	@Test
	public void memberFriendsAndSearch() {
		MyScreens.login(app);
		otherUser();
		portal.put("PHSocket_GetUsersFriendList", Screens.ok("[{\"FriendID\":1,\"Nick\":\"Alice\",\"FUsername\":\"alice\","
				+ "\"Sex\":\"女\",\"Title\":\"会员\",\"UserFace\":\"\"},{\"FriendID\":2,\"Nick\":\"Bob\",\"FUsername\":\"bob\","
				+ "\"Sex\":\"男\",\"Title\":\"会员\",\"UserFace\":\"\"}]"));

		Activity activity = open(MyFriendsActivity2.class, new Intent().putExtra("userName", "老王"));
		// The member's friends are fetched ten per page.
		assertEquals("10", portal.last("PHSocket_GetUsersFriendList").param("pageSize"));
		ListView lv = (ListView) activity.findViewById(R.id.friend_list);
		assertTrue(MyScreens.rows(lv.getAdapter(), lv).contains("Alice"));
		// Tapping the first data row starts a page with that friend's FUsername as userName.
		Screens.tap(Screens.row(lv, lv.getHeaderViewsCount()));
		assertEquals("alice", shadowOf(activity).getNextStartedActivity().getStringExtra("userName"));

		Screens.tap(activity.findViewById(R.id.fr_search));
		Intent search = shadowOf(activity).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		ArrayList<UserFriendList> list = (ArrayList<UserFriendList>) search.getSerializableExtra("list");
		assertEquals(2, list.size());
		Activity searching = open(MyFriendSearchActivity.class, search);
		((EditText) searching.findViewById(R.id.friend_search)).setText("ALI");
		ListView found = (ListView) searching.findViewById(R.id.friend_list);
		String rows = MyScreens.rows(found.getAdapter(), found);
		assertTrue(rows, rows.contains("Alice"));
		assertTrue(rows, !rows.contains("Bob"));
		Screens.tap(Screens.row(found, found.getHeaderViewsCount()));
		assertEquals("alice", shadowOf(searching).getNextStartedActivity().getStringExtra("userName"));
	}

	@Test
	public void memberAlbumsAndPictures() {
		MyScreens.login(app);
		otherUser();
		portal.put("PHSocket_GetPicClassInfoList", Screens.ok("[{\"AddTime\":\"2026-12-01\",\"ID\":31,\"Memo\":\"\","
				+ "\"PicNum\":2,\"Spic\":\"\",\"Title\":\"旅行\",\"TypeID\":\"1\"}]"));

		Activity activity = open(MyPercenterActivity.class, new Intent().putExtra("what", 100));

		// With no userName extra, the albums are requested for the member stored in otheruser.
		assertEquals("laowang", portal.last("PHSocket_GetPicClassInfoList").param("userName"));
		assertEquals("TA的相册", ((TextView) activity.findViewById(R.id.tv_title_authority)).getText().toString());
		ListView albums = (ListView) activity.findViewById(R.id.list_luntan_authority);
		Screens.tapRow(albums, 0);
		Intent pictures = shadowOf(activity).getNextStartedActivity();
		assertEquals(PercenterInfoPicFragment.class.getName(), pictures.getComponent().getClassName());
		open(PercenterInfoPicFragment.class, pictures);
		// The opened picture screen requests class "31", taken from the album's ID.
		assertEquals("31", portal.last("PHSocket_GetPicInfoList").param("classID"));
	}

	@Test
	public void shortMessageToTheMember() {
		MyScreens.login(app);
		otherUser();
		portal.put("PHSocket_SendSmsInfo", Screens.ok("null"));
		Activity activity = open(PercenterFriendActivity.class, new Intent());

		Screens.tap(activity.findViewById(R.id.button_news_con_reply));
		// Empty text is refused locally, and nothing is sent.
		assertEquals("发送信息不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SendSmsInfo"));

		((EditText) activity.findViewById(R.id.editText_new_reply)).setText("周末一起骑车？");
		Screens.tap(activity.findViewById(R.id.button_news_con_reply));
		TestPortal.idle();
		PortalStub.Request sent = portal.last("PHSocket_SendSmsInfo");
		// The screen was opened with no extras, so the receiver comes from otheruser.
		assertEquals("laowang", sent.param("fUserName"));
		assertEquals("周末一起骑车？", sent.param("info_memo"));
		assertEquals("消息发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadPicturesReportsTheResult() throws Exception {
		MyScreens.login(app);
		// Both replies are bare text rather than an envelope: "1000" for the upload code, and an
		// address for each upload.ashx call.
		portal.put("PHSocket_Code_UploadImg", "1000");
		portal.put("upload.ashx", "http://img.example/up/p1m.jpg");
		Activity activity = open(UploadingPicActivity.class, new Intent().putExtra("siteId", MyScreens.CITY).putExtra("Id", "66"));

		// the add cell, then 相册: two pictures come back from the album and are uploaded at once
		GridView grid = (GridView) activity.findViewById(R.id.list_luntan_uploading);
		// Row 0 starts as the add cell.
		assertEquals("添加图片", Screens.texts(Screens.row(grid, 0)).trim());
		Screens.tap(Screens.row(grid, 0));
		// Item 1 of the chooser dialog is the album choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ImageChoseActivity.class.getName(), album.getComponent().getClassName());
		HashMap<String, String> picked = new HashMap<String, String>();
		picked.put("1", ReleaseScreens.photo("p1"));
		picked.put("2", ReleaseScreens.photo("p2"));
		// Hands back result code 1000 with a map of two picked paths keyed "1" and "2", as the
		// album screen would.
		shadowOf(activity).receiveResult(album, 1000, new Intent().putExtra("map", picked));
		// The uploads finish off the main thread. The test waits up to 5000 ms for two upload.ashx
		// calls, then idles for their callbacks.
		TestPortal.idleUntil(() -> portal.requests("upload.ashx").size() == 2, 5000);
		TestPortal.idle();

		// the second picture's delete mark drops it
		Screens.tap(Screens.row(grid, 1).findViewById(R.id.delete));
		// After the second picture is dropped the grid holds two cells, and only the first picture
		// is sent below.
		assertEquals(2, grid.getAdapter().getCount());
		// rec_tv_delet sends the remaining picture, and the screen finishes after the success
		// toast.
		Screens.tap(activity.findViewById(R.id.rec_tv_delet));
		TestPortal.idle();

		PortalStub.Request sent = portal.last("PHSocket_Code_UploadImg");
		// The upload reply ends in p1m.jpg, but photoPath is expected without that m before the
		// extension.
		assertEquals("http://img.example/up/p1.jpg", sent.param("photoPath"));
		assertEquals("66", sent.param("Id"));
		assertEquals(String.valueOf(MyScreens.CITY), sent.param("siteId"));
		assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Native graphics mode makes Robolectric decode real bitmaps, so the size of the shown picture
	 * can be measured.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFullSizeAlbumPhotoIsShownSampledDown() throws Exception {
		MyScreens.login(app);
		portal.put("upload.ashx", "http://img.example/up/big.jpg");
		Activity activity = open(UploadingPicActivity.class, new Intent().putExtra("siteId", MyScreens.CITY).putExtra("Id", "66"));
		File big = new File(app.getCacheDir(), "big.jpg");
		try (FileOutputStream out = new FileOutputStream(big)) {
			// Writes a 3200 by 2400 picture as a JPEG at quality 80 into the cache directory, to
			// act as the picked album file.
			Bitmap.createBitmap(3200, 2400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}

		GridView grid = (GridView) activity.findViewById(R.id.list_luntan_uploading);
		Screens.tap(Screens.row(grid, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
		HashMap<String, String> picked = new HashMap<String, String>();
		picked.put("1", big.getPath());
		shadowOf(activity).receiveResult(album, 1000, new Intent().putExtra("map", picked));
		TestPortal.idleUntil(() -> portal.requests("upload.ashx").size() == 1, 5000);
		TestPortal.idle();

		ImageView shown = (ImageView) Screens.row(grid, 0).findViewById(R.id.image);
		// The shown bitmap must be at most 800 pixels wide. For instance, sampling 3200 by 2400
		// down by 4 gives 800 by 600, which passes.
		assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() <= 800);
	}
}
