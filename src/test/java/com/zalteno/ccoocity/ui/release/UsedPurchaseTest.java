/*
 * Drives the on-site purchase release form under Robolectric against a stubbed portal. Each test
 * fills fields, taps submit, then checks the latest toast and the requests the portal recorded.
 * open sets up a city and a login and stubs the contact lookup before launch, so the form starts
 * with the name and phone already filled. Answers have to be put before the tap or launch that
 * asks for them. Tests that expect a failed check assert that no PHSocket_SetEsSGInfoAdd request
 * was recorded.
 */
package com.zalteno.ccoocity.ui.release;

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
import android.widget.LinearLayout;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.used.UsedShangListActivity;

/** 上门收购: contact prefill, photo upload, the common checks and the post. */
@RunWith(RobolectricTestRunner.class)
public class UsedPurchaseTest {

	/**
	 * A new rule comes with each test instance. put registers an answer under a portal method
	 * name, and last/awaitRequest read back the request the screen made.
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * The contact answer must exist before launch: the first test reads this request, with type 8,
	 * right after open returns.
	 */
	private Used_Purchase_Fragment open() {
		Screens.city();
		ReleaseScreens.login();
		portal.put("PHSocket_GetPostFabuUserInfo", ReleaseScreens.contact("张三", "13800138000"));
		return Screens.launch(Used_Purchase_Fragment.class);
	}

	/**
	 * The title has 7 characters, which clears the 5-50 length rule that
	 * checksTitleAndPhoneBeforeSending trips with a 2-character title.
	 */
	private void fill(Used_Purchase_Fragment a) {
		ReleaseScreens.type(a, R.id.editText_rec_full01, "上门回收旧家电");
		ReleaseScreens.type(a, R.id.editText_rec_full02, "人民路1号");
		ReleaseScreens.type(a, R.id.editText_rec_full07, "高价回收冰箱空调洗衣机");
	}

	@Test
	public void uploadsThePickedPhotoAndPostsTheForm() throws Exception {
		Used_Purchase_Fragment a = open();
		assertEquals("8", portal.last("PHSocket_GetPostFabuUserInfo").param("type"));
		assertEquals("张三", Screens.text(a, R.id.editText_rec_full03));
		assertEquals("13800138000", Screens.text(a, R.id.editText_rec_full04));

		LinearLayout strip = (LinearLayout) a.findViewById(R.id.sortlinear_rec);
		assertEquals("添加图片", Screens.texts(strip.getChildAt(0)).trim());
		Intent chooser = ReleaseScreens.pickPhotos(a, strip.getChildAt(0), ReleaseScreens.photo("p1"));
		assertEquals(ImageChoseActivity.class.getName(), chooser.getComponent().getClassName());
		// The chooser intent asks for up to 8 photos through the number extra.
		assertEquals(8, chooser.getIntExtra("number", 0));
		// The upload answer is put after the pick. The test then idles until upload.ashx is
		// recorded, so tile 0 holds the uploaded photo before the form is submitted.
		portal.put("upload.ashx", "http://img.example/up/p1m.jpg");
		TestPortal.idleUntil(() -> portal.last("upload.ashx") != null, 5000);
		TestPortal.idle();
		android.view.View tile = strip.getChildAt(0).findViewById(R.id.image);
		Screens.assertOnScreen(tile);
		assertEquals("80x80", tile.getWidth() + "x" + tile.getHeight()); // the 80dp tile, not the screen's width

		fill(a);
		portal.put("PHSocket_SetEsSGInfoAdd", Screens.code(1000, "ok"));
		Screens.tap(a, R.id.button_user_recfull);
		portal.awaitRequest("PHSocket_SetEsSGInfoAdd", 5000);
		TestPortal.idle();
		assertEquals("上门回收旧家电", portal.last("PHSocket_SetEsSGInfoAdd").param("title"));
		assertEquals("人民路1号", portal.last("PHSocket_SetEsSGInfoAdd").param("address"));
		// The upload answered a file name ending in p1m.jpg, but images carries p1.jpg, so the
		// form drops that trailing m before posting.
		assertEquals("http://img.example/up/p1.jpg", portal.last("PHSocket_SetEsSGInfoAdd").param("images"));
		// Code 1000 counts as success: the toast shows, the used-goods purchase list is started
		// and the form finishes.
		assertEquals("信息发布成功，等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals(UsedShangListActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aPhotoStillUploadingBlocksTheSubmit() throws Exception {
		Used_Purchase_Fragment a = open();
		fill(a);
		LinearLayout strip = (LinearLayout) a.findViewById(R.id.sortlinear_rec);
		strip.addView(new android.view.View(a), 0); // a photo tile whose upload has not answered yet
		Screens.tap(a, R.id.button_user_recfull);
		// Every text field is valid here, so only the extra tile in the strip stops the post.
		assertEquals("图片上传中,请稍后", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetEsSGInfoAdd"));
	}

	@Test
	public void checksTitleAndPhoneBeforeSending() {
		Used_Purchase_Fragment a = open();
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("请输入标题~", ShadowToast.getTextOfLatestToast());
		ReleaseScreens.type(a, R.id.editText_rec_full01, "回收");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("标题为5-50个字符", ShadowToast.getTextOfLatestToast());
		fill(a);
		ReleaseScreens.type(a, R.id.editText_rec_full04, "12345");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("联系电话输入错误", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetEsSGInfoAdd"));
	}

	@Test
	public void withoutUserNameADeletePasswordIsRequired() {
		Screens.city();
		portal.put("PHSocket_GetPostFabuUserInfo", ReleaseScreens.contact("", ""));
		Used_Purchase_Fragment a = Screens.launch(Used_Purchase_Fragment.class);
		fill(a);
		ReleaseScreens.type(a, R.id.editText_rec_full04, "13800138000");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("删除密码应大于3个字符", ShadowToast.getTextOfLatestToast());
		ReleaseScreens.type(a, R.id.editText_password01, "ab-cd");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("删除密码应是字母数字或下划线", ShadowToast.getTextOfLatestToast());
		ReleaseScreens.type(a, R.id.editText_password01, "abcd");
		ReleaseScreens.type(a, R.id.editText_password02, "abce");
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("输入两次删除密码不一致", ShadowToast.getTextOfLatestToast());

		ReleaseScreens.type(a, R.id.editText_password02, "abcd");
		// Code 1002 is not a success: its message becomes the toast. The request still shows the
		// password sent as passWord.
		portal.put("PHSocket_SetEsSGInfoAdd", Screens.code(1002, "标题重复"));
		Screens.tap(a, R.id.button_user_recfull);
		portal.awaitRequest("PHSocket_SetEsSGInfoAdd", 5000);
		TestPortal.idle();
		assertEquals("abcd", portal.last("PHSocket_SetEsSGInfoAdd").param("passWord"));
		assertEquals("标题重复", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoNetworkNothingIsSent() {
		Used_Purchase_Fragment a = open();
		fill(a);
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Clearing the active network through the ConnectivityManager shadow makes submit stop at
		// the network toast before any request is made.
		shadowOf(cm).setActiveNetworkInfo(null);
		Screens.tap(a, R.id.button_user_recfull);
		assertEquals("网络无法连接，请检查网络~", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetEsSGInfoAdd"));
	}
}
