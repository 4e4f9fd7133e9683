/*
 * Covers the baby-show screens one by one. Each test starts from the city and signed-in user saved
 * in city(), stubs the portal methods it needs with ok-wrapped bodies, starts the activity and
 * idles so the first requests finish. The tests then check request parameters, toasts, dialogs or
 * the next started intent. Several tests rely on the saved user id "1234" and on bbid "8" matching
 * stubbed data, which turns screens into the user's own baby.
 */
package com.zalteno.ccoocity.ui.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.cover.CoverGuidePageUploadActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.util.PublicUtils;

/** Baby show: lists, posting a photo, the first-time profile, a photo, a home page, relatives, invitations. */
@RunWith(RobolectricTestRunner.class)
public class BabyTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Wraps ServerInfo in a code 1000 reply and adds an Extend.reShare block, for screens that
	 * read share data from the reply.
	 */
	static String ok(String serverInfo) {
		return "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":" + serverInfo
				+ ",\"Extend\":{\"reShare\":{\"title\":\"t\",\"memo\":\"m\",\"image\":\"\",\"url\":\"http://127.0.0.1/\"}}}";
	}

	/**
	 * Runs before each test: city 12 and user 1234 are saved, and later stubs use this user id to
	 * mark content as the user's own.
	 */
	@Before
	public void city() {
		PublicUtils utils = new PublicUtils(RuntimeEnvironment.getApplication());
		utils.saveCityId(12, "示范城", "示范城", "http://127.0.0.1/", 0, "sfc");
		utils.saveUserName("zhang3", "12", "1234", "小张", "", 12);
	}

	/**
	 * Idles after setup so requests made during creation are answered before the test asserts.
	 */
	static <T extends Activity> T start(Class<T> c, Intent intent) {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		TestPortal.idle();
		return a;
	}

	@Test
	public void listsOpenOnTheLatestBabies() {
		Activity a = start(BabyListMainActivity.class, new Intent());
		assertEquals("3", portal.last("PHSocket_GetUseNavigationInfo").param("type"));
		// no navigation data: the fixed tab list, opened on "最新"
		assertEquals(11, ((ViewGroup) a.findViewById(R.id.add_layout)).getChildCount());
		assertEquals("最新", portal.awaitRequest("PHSocket_GetBaoBaoNewTCoverInfo", 5000).param("ImName"));
	}

	@Test
	public void aFirstPhotoAsksForTheProfileFirst() {
		// Id and BBID "0" stand for a user with no baby profile yet, so the camera button sends
		// the user to the profile form and not to posting.
		portal.put("PHSocket_GetIsFirstTCoverBaoBaoTagList",
				ok("{\"GetIsFirstTCoverBaoBaoTagList\":{\"GetIsFirstTCoverBaoBaoTagList\":[{\"Id\":\"0\",\"BBID\":\"0\"}]}}"));
		Activity a = start(BabyListMainActivity.class, new Intent());
		Screens.tap(a.findViewById(R.id.topimage2));
		TestPortal.idle();
		assertEquals(BabyUploadDataActivity.class.getName(),
				Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void postingNeedsAPhotoAndPicksADate() {
		BabyUploadActivity a = start(BabyUploadActivity.class, new Intent());
		Screens.tap(a.findViewById(R.id.up_btn));
		assertEquals("请上传一张照片~", ShadowToast.getTextOfLatestToast());
		Screens.tap(a.findViewById(R.id.time_relay));
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 becomes "05" in the text shown.
		d.getDatePicker().updateDate(2016, 4, 1);
		Screens.tap(d.getButton(DatePickerDialog.BUTTON_POSITIVE));
		TestPortal.idle();
		assertEquals("2016-05-01", ((TextView) a.findViewById(R.id.time_text)).getText().toString());
	}

	@Test
	public void profileAsksForTheHeadImageFirst() {
		BabyUploadDataActivity a = start(BabyUploadDataActivity.class, new Intent());
		Screens.tap(a.findViewById(R.id.next_btn));
		assertEquals("请上传一张宝宝头像，提高关注度~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownPhotoCannotBeLiked() {
		// UserID "1234" equals the saved user, so the like button refuses with a toast.
		portal.put("PHSocket_GetBaoBaoCoverPhotoDetails", ok("{\"GetBaoBaoCoverPhotoDetails\":{\"GetBaoBaoCoverPhotoDetails\":"
				+ "[{\"Id\":\"5\",\"BBID\":\"8\",\"UserID\":\"1234\",\"Description\":\"第一次爬\",\"Photo\":\"\",\"userface\":\"\","
				+ "\"MapName\":\"\",\"CreateTime\":\"2016-05-01\",\"LikeTotal\":\"3\",\"ReplyTotal\":\"0\",\"nick\":\"豆豆\",\"isDZ\":\"0\","
				+ "\"gender\":\"男\",\"birthday\":\"2015-01-01\",\"ImName\":\"\",\"bbFather\":\"\",\"bbFatherID\":\"0\","
				+ "\"bbMother\":\"\",\"bbMotherID\":\"0\"}]}}"));
		BabyInfoActivity a = start(BabyInfoActivity.class, new Intent().putExtra("id", "5"));
		assertEquals("5", portal.last("PHSocket_GetBaoBaoCoverPhotoDetails").param("ID"));
		Screens.tap(a.findViewById(R.id.topzan_image));
		assertEquals("不能给自己点赞！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownBabysHomeMenuOpensItsData() {
		UserInfo info = new UserInfo();
		info.setBBID("8");
		// Saving BBID "8" for the user makes bbid 8 the user's own baby, so the home menu offers
		// its data page.
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserInfo(info);
		portal.put("PHSocket_GetBaoBaoDressUpList", ok("{\"GetBaoBaoDressUpList\":{\"GetBaoBaoDressUpList\":[{\"Id\":\"8\","
				+ "\"UserID\":\"1234\",\"nickname\":\"豆豆\",\"birthday\":\"2015-01-01\",\"userface\":\"\",\"gender\":\"男\","
				+ "\"FensiCount\":\"2\",\"QinyouCount\":\"1\",\"PresentCount\":\"0\",\"BBAddress\":\"\",\"bbFatherNick\":\"小张\","
				+ "\"bbFatherID\":\"1234\",\"bbMotherNick\":\"\",\"bbMotherID\":\"0\",\"IsRelatives\":\"1\",\"BBGift1\":\"\",\"BBGift2\":\"\",\"BBGift3\":\"\",\"BBGift4\":\"\",\"BBGift5\":\"\",\"BBGift6\":\"\",\"BBGift7\":\"\",\"BBGift8\":\"\",\"BBGift9\":\"\",\"BBGift10\":\"\",\"BBGift11\":\"\",\"BBGift12\":\"\"}]}}"));
		portal.put("PHSocket_GetBaoBaoGrowthTimeList", ok("{\"GetBaoBaoGrowthTimeList\":{\"GetBaoBaoGrowthTimeList\":[]}}"));
		BabyHomeActivity a = start(BabyHomeActivity.class, new Intent().putExtra("bbid", "8"));
		assertEquals("8", portal.last("PHSocket_GetBaoBaoDressUpList").param("BBID"));
		assertFalse(Screens.texts(a).contains("加载失败"));
		Screens.tap(a.findViewById(R.id.usermain_user_imageview));
		PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Screens.tap(pop.getContentView().findViewById(R.id.bbsinformation_more_message));
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(BabyDataActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("8", next.getStringExtra("bbid"));
	}

	@Test
	public void giftBeforeTheBabyHasLoadedOpensNothing() {
		// With no DressUpList stub the baby never loads, so the gift tab must start nothing.
		BabyHomeActivity a = start(BabyHomeActivity.class, new Intent().putExtra("bbid", "8"));
		Screens.tap(a, R.id.bottom_relay1);
		assertEquals(null, Shadows.shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void joiningRelativesNeedsARelation() {
		BabyPersonHomeActivity a = start(BabyPersonHomeActivity.class, new Intent().putExtra("bbid", "8"));
		Screens.tap(a.findViewById(R.id.btn));
		assertEquals("请选择亲友关系~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void invitationShowsTheCode() {
		portal.put("PHSocket_GetInvitationCodeOne", ok("{\"GetInvitationCodeOneList\":{\"GetInvitationCodeOneList\":"
				+ "[{\"Id\":\"1\",\"InvitationCode\":\"K3X9\",\"QRcode\":\"\"}]}}"));
		BabyInvitationCodeActivity a = start(BabyInvitationCodeActivity.class, new Intent().putExtra("bbid", "8"));
		assertEquals("8", portal.last("PHSocket_GetInvitationCodeOne").param("BBID"));
		assertEquals("K3X9", ((TextView) a.findViewById(R.id.code_text)).getText().toString());
		Screens.tap(a, R.id.topimage2);
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(CoverGuidePageUploadActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("baby", next.getStringExtra("flag"));
	}

	@Test
	public void albumDeleteAsksFirst() {
		BabyCameraActivity a = start(BabyCameraActivity.class, new Intent());
		assertFalse(a.findViewById(R.id.topimage2).isShown()); // the cover screen's camera does nothing here
		Screens.tap(a.findViewById(R.id.delete_btn));
		assertEquals("确定要删除这些照片吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info)).getText().toString());
		// The album screen also asks for the coin log when it opens.
		assertTrue(portal.last("PHSocket_GetUserCoinLog") != null);
	}

	@Test
	public void aRefusedImpressionIsNotPassedOnAsChosen() {
		// The tag list gives one impression, id 7; the vote is then refused with code 1001.
		portal.put("PHSocket_GetToTCoverUserTagList", ok("{\"GetToTCoverUserTagList\":{\"GetToTCoverUserTagList\":[{\"Id\":\"7\",\"Name\":\"可爱\"}]}}"));
		portal.put("PHSocket_SetBaoBaoCoverImpressionDing", Screens.code(1001, "今天已评选过"));
		Activity a = start(Activity.class, new Intent());
		final java.util.List<Integer> passedOn = new java.util.ArrayList<Integer>();
		// The handler records every message code the dialog passes on, so the test can check that
		// 1000 is not among them.
		new BabyImpressionDialog(a, "5", "3", "baby", new android.os.Handler(android.os.Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				passedOn.add(msg.what);
			}
		});
		TestPortal.idle();
		android.app.Dialog tags = Screens.latestSheet();
		Screens.tapRow((android.widget.GridView) tags.findViewById(R.id.gv1), 0);
		Screens.tap(tags.findViewById(R.id.confirm_btn));
		TestPortal.idle();
		assertEquals("7", portal.last("PHSocket_SetBaoBaoCoverImpressionDing").param("imID"));
		assertEquals("今天已评选过", ShadowToast.getTextOfLatestToast());
		// A refused vote must not reach the caller as a success code.
		assertFalse(passedOn.contains(1000));
	}
}
