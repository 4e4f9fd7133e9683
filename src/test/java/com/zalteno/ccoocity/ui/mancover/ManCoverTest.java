/*
 * Robolectric tests for the men's cover-show screens. Each test runs against a saved city with a
 * local base address and logged-in user "1234". Screens are started through start(), which idles
 * after setup so the first loads have run. The tests cover the list tabs, the photo-upload check,
 * like rules on a photo's page and the comment-thread reply check. They assert on request
 * parameters, view counts and toasts.
 */
package com.zalteno.ccoocity.ui.mancover;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.util.PublicUtils;

/** Men's cover show: lists, posting a photo, a photo's page and its comment threads. */
@RunWith(RobolectricTestRunner.class)
public class ManCoverTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void city() {
		PublicUtils utils = new PublicUtils(RuntimeEnvironment.getApplication());
		utils.saveCityId(12, "示范城", "示范城", "http://127.0.0.1/", 0, "sfc");
		utils.saveUserName("zhang3", "12", "1234", "小张", "", 12);
	}

	/**
	 * Idling after setup lets the requests an activity sends on creation, and their replies,
	 * finish before a test inspects the screen.
	 */
	static <T extends Activity> T start(Class<T> c, Intent intent) {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		TestPortal.idle();
		return a;
	}

	@Test
	public void listsOpenOnTheLatestCovers() {
		Activity a = start(ManCoverListMainActivity.class, new Intent());
		// The list screen asks for its navigation with type "5".
		assertEquals("5", portal.last("PHSocket_GetUseNavigationInfo").param("type"));
		// no navigation data: the fixed ten tabs, opened on "最新"
		assertEquals(10, ((ViewGroup) a.findViewById(R.id.add_layout)).getChildCount());
		// The first cover request asks for the "最新" tab, up to a 5000 wait.
		assertEquals("最新", portal.awaitRequest("PHSocket_GetNewTCoverBoyInfo", 5000).param("ImName"));
	}

	@Test
	public void postingNeedsAPhoto() {
		Activity a = start(ManCoverGuidePageUploadActivity.class, new Intent().putExtra("flag", "man"));
		Screens.tap(a.findViewById(R.id.up_btn));
		assertEquals("请选择一张照片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownCoverCannotBeLiked() {
		// The cover's UserID "1234" equals the logged-in user's id, which is what marks it as the
		// user's own.
		portal.put("PHSocket_GetCoverPhotoDetails", "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":"
				+ "{\"CoverPhotoDetailsInfo\":{\"CoverPhotoDetailsInfo\":[{\"UserID\":\"1234\",\"Description\":\"晨跑\",\"Photo\":\"\","
				+ "\"MapName\":\"\",\"CreateTime\":\"2016-05-01\",\"LikeTotal\":\"3\",\"ReplyTotal\":\"0\",\"nick\":\"小张\",\"isDZ\":\"0\","
				+ "\"Age\":\"25\",\"positionName\":\"\",\"ImName\":\"\",\"userface\":\"\",\"Sex\":\"男\"}]}},"
				+ "\"Extend\":{\"reShare\":{\"title\":\"t\",\"memo\":\"m\",\"image\":\"\",\"url\":\"http://127.0.0.1/\"}}}");
		Activity a = start(ManCoverInfoActivity.class, new Intent().putExtra("id", "6"));
		assertEquals("6", portal.last("PHSocket_GetCoverPhotoDetails").param("ID"));
		Screens.tap(a.findViewById(R.id.reply_bottom_zan_imageview));
		// Liking one's own cover only shows this toast.
		assertEquals("不能给自己点赞！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likeBeforeTheCoverLoadsAsksToWait() throws Exception {
		// With the portal unreachable the detail load fails, so the fail layout is shown and no
		// cover is held.
		portal.unreachable();
		Activity a = start(ManCoverInfoActivity.class, new Intent().putExtra("id", "6"));
		Screens.assertOnScreen(a.findViewById(R.id.layout_fail));
		Screens.tap(a.findViewById(R.id.reply_bottom_zan_imageview));
		// A like tapped before any cover has loaded gets the waiting toast rather than a request.
		assertEquals("正在载入，请稍后~~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void threadAnswerChecksThenSends() {
		// The bean travels as an intent extra, so CoverBean must be Serializable or Parcelable;
		// every field the thread screen shows is given a non-null value.
		CoverBean bean = new CoverBean();
		bean.setId("9");
		bean.setUserID("55");
		bean.setContent("");
		bean.setMapName("");
		bean.setUserface("");
		bean.setAge("");
		bean.setLastTime("");
		bean.setLevel("1");
		bean.setMedal("");
		bean.setSex("女");
		bean.setReplyCount("0");
		bean.setNick("阿强");
		Activity a = start(ManCoverDiscussInfoActivity.class, new Intent().putExtra("bean", bean)
				.putExtra("coverId", "6"));
		Screens.tap(a.findViewById(R.id.reply_bottom_submit));
		// An empty reply is stopped with a toast before any request is made.
		assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.reply_bottom_edittext)).setText("好帅");
		Screens.tap(a.findViewById(R.id.reply_bottom_submit));
		// Once text is entered, the reply request carries it unchanged as Content.
		assertEquals("好帅", portal.awaitRequest("PHSocket_SetCoverReplyAdd", 5000).param("Content"));
	}
}
