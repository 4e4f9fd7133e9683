/*
 * Tests HousemainActivity's detail modes, each opened with esfid 55 and fed a canned reply. record
 * builds one listing with every field read. info wraps it with the empty side lists used by the
 * rental, sale, shop, community and agent replies, while the wanted posts take a bare array. open
 * stubs the reply, starts the screen, waits for a marker text, checks the id param and taps the
 * phone icon; assertDials and assertReports then check the dial intent and the report screen, and
 * moreAndReport combines the 更多 link with the report check. The other tests cover an empty number,
 * a refused load, a community map and board, an agent's rentals and collecting.
 */
package com.zalteno.ccoocity.ui.house;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;


import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.group.LocationMapActivity;
import com.zalteno.ccoocity.ui.job.ReportActivity;
import com.zalteno.ccoocity.util.PublicUtils;

/** The detail screens: each loads its record by the esfid extra, shows it, and dials its number. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailsTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/** One record with every field the detail screens read. */
	static String record(String tel) {
		// Tel is the only field that varies; passing "" gives the no-number case.
		return "{\"ID\":55,\"Title\":\"南北通透两居室\",\"TrueName\":\"王经纪\",\"Name\":\"安居中介\",\"Tel\":\"" + tel + "\","
				+ "\"LinkMan\":\"李先生\",\"Address\":\"幸福路1号\",\"Price\":2000,\"Proportion\":88,\"HType\":\"两室\","
				+ "\"HClassName\":\"普通住宅\",\"HClass\":\"住宅\",\"Decorate\":\"精装\",\"Direction\":\"南北\",\"Equipment\":\"空调|冰箱\","
				+ "\"ZoneName\":\"城区\",\"HousingEstate\":\"阳光小区\",\"Info\":\"拎包入住\",\"Images\":\"\",\"Map\":\"\","
				+ "\"UpTime\":\"2026-12-06 10:00\",\"PaymentWay\":\"押一付三\",\"Floor\":3,\"FloorSum\":6,\"QQ\":\"\",\"Email\":\"\","
				+ "\"Tenement\":\"物业A\",\"Developers\":\"开发商B\",\"Trade\":\"餐饮\",\"Year\":\"2010\",\"CommunityAbout\":\"环境优美\",\"RoleImg\":\"\",\"Image\":\"\"}";
	}

	static String info(String tel) {
		// The side lists start empty. Tests splice rows in by replacing exact texts such as
		// "NearXQList":[], so if this literal changes, those replace calls find nothing and the
		// reply goes out unchanged.
		return Screens.ok("{\"Info\":[" + record(tel) + "],\"NearXQList\":[],\"NearAreaList\":[],\"NearPriceList\":[],"
				+ "\"NearXQChuZuList\":[],\"NearXQChuShouList\":[],\"ShopTransferList\":[],\"ChuShouList\":[],\"ChuZuList\":[]}");
	}

	/** The screen that {@link #open} opened last. */
	private HousemainActivity shown;

	/** Opens what with esfid 55, waits for text, taps the phone button; returns the dial intent. */
	private Intent open(int what, String method, String reply, String text) {
		portal.put(method, reply);
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, what, "esfid", 55);
		shown = activity;
		Screens.waitFor(activity, text);
		// Community mode sends the id as xqID and every other mode as ID; either way it must be
		// "55", taken from the esfid extra.
		assertEquals("55", portal.last(method).param(what == HousemainActivity.HOUSINGINFO ? "xqID" : "ID"));
		Screens.tap(activity.findViewById(R.id.imageView_rentout_tel));
		// Returns null if the tap started nothing, in which case assertDials fails with a
		// NullPointerException rather than an assertion message.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertDials(Intent dial) {
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The data must be tel: followed directly by the record's Tel field.
		assertEquals("tel:13800000000", dial.getDataString());
	}

	/** Opens the listing what with two homes in the same community, taps its 更多小区房源 link and its 举报. */
	private void moreAndReport(int what, String method, int theirType) {
		// Two copies of the same record in NearXQList give the more link rows to act on; in these
		// listing modes it answers with the 更多小区房源 toast rather than starting a screen.
		String near = "\"NearXQList\":[" + record("13800000000") + "," + record("13800000000") + "]";
		portal.put(method, info("13800000000").replace("\"NearXQList\":[]", near));
		shown = HouseScreens.start(HousemainActivity.class, what, "esfid", 55);
		Screens.waitFor(shown, "南北通透两居室");
		Screens.tap(shown.findViewById(R.id.textView_rentout_geng01));
		assertEquals("更多小区房源", ShadowToast.getTextOfLatestToast());
		assertReports(theirType);
	}

	@Test
	public void rentalListing() {
		assertDials(open(HousemainActivity.RENTOUTINFO, "PHSocket_GetHomeChuZuInfo", info("13800000000"), "南北通透两居室"));
		// theirType per mode as asserted: rental 3, sale 2, wanted-to-buy 4, wanted-to-rent 5,
		// shop transfer 15.
		moreAndReport(HousemainActivity.RENTOUTINFO, "PHSocket_GetHomeChuZuInfo", 3);
	}

	@Test
	public void saleListing() {
		assertDials(open(HousemainActivity.SELLINFO, "PHSocket_GetHomeChuShouInfo", info("13800000000"), "南北通透两居室"));
		moreAndReport(HousemainActivity.SELLINFO, "PHSocket_GetHomeChuShouInfo", 2);
	}

	/** Taps 举报 on the shown post: the report screen opens for record 55 with theirType. */
	private void assertReports(int theirType) {
		Screens.tap(shown.findViewById(R.id.tv_report_rentout));
		Intent report = shadowOf(shown).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(55, report.getIntExtra("theirID", 0));
		// theirID comes from record 55, and theirType identifies which kind of post is being
		// reported.
		assertEquals(theirType, report.getIntExtra("theirType", 0));
	}

	@Test
	public void wantedToRentPost() {
		// The wanted posts' reply is a bare array of records, without the Info wrapper and side
		// lists.
		assertDials(open(HousemainActivity.MAGDEBRUGINFO, "PHSocket_GetHomeQiuZuInfo",
				Screens.ok("[" + record("13800000000") + "]"), "南北通透两居室"));
		assertReports(5);
	}

	@Test
	public void wantedToBuyPost() {
		assertDials(open(HousemainActivity.ASKTOBUYINFO, "PHSocket_GetHomeQiuGouInfo",
				Screens.ok("[" + record("13800000000") + "]"), "南北通透两居室"));
		assertReports(4);
	}

	@Test
	public void shopTransfer() {
		assertDials(open(HousemainActivity.MAKEOVERINFO, "PHSocket_GetShopTransferInfo", info("13800000000"), "南北通透两居室"));
		assertReports(15);
	}

	@Test
	public void communityPage() {
		assertDials(open(HousemainActivity.HOUSINGINFO, "PHSocket_GetCommunityInfo",
				info("13800000000").replace("\"Map\":\"\"", "\"Map\":\"116.3,39.9\",\"BoardID\":66"), "幸福路1号"));
		Screens.tap(shown.findViewById(R.id.linear_idds_map));
		Intent map = shadowOf(shown).getNextStartedActivity();
		assertEquals(LocationMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("116.3", map.getStringExtra("LON"));
		assertEquals("39.9", map.getStringExtra("LAT"));
		// 查看讨论帖 opens the community's board
		Screens.tap(shown.findViewById(R.id.tv_report_bbs));
		Intent board = shadowOf(shown).getNextStartedActivity();
		assertEquals(BbsBankuaiInformationActivity.class.getName(), board.getComponent().getClassName());
		// The board screen receives BoardID 66 as the int extra ID.
		assertEquals(66, board.getIntExtra("ID", 0));
	}

	@Test
	public void agentPage() {
		// Two rentals go into ChuZuList. The later replace inserts UserName "zj01" before every
		// TrueName in the reply, including the spliced rows.
		String rows = "\"ChuZuList\":[" + record("13800000000") + "," + record("13800000000") + "]";
		assertDials(open(HousemainActivity.AGENTUSERINFO, "PHSocket_GetMediationStaffInfo",
				info("13800000000").replace("\"ChuZuList\":[]", rows).replace("\"TrueName\"", "\"UserName\":\"zj01\",\"TrueName\""), "王经纪"));
		// 更多 over the agent's rentals opens the rental list of this agent
		Screens.tap(shown.findViewById(R.id.textView_rentout_geng01));
		Intent more = shadowOf(shown).getNextStartedActivity();
		assertEquals(HousemainActivity.RENTOUT, more.getIntExtra("what", 0));
		// The 更多 link starts the RENTOUT list filtered by the agent's UserName zj01, passed as
		// agentusername.
		assertEquals("zj01", more.getStringExtra("agentusername"));
	}

	@Test
	public void agentRentalWithoutHouseTypeShowsItsTitle() {
		// HType is removed together with its trailing comma so the JSON stays valid, and the title
		// is renamed; the row must then show that title in textView_exchang_title.
		String row = record("13800000000").replace("\"HType\":\"两室\",", "").replace("南北通透两居室", "朝阳一居室");
		portal.put("PHSocket_GetMediationStaffInfo", info("13800000000").replace("\"ChuZuList\":[]", "\"ChuZuList\":[" + row + "]"));
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.AGENTUSERINFO, "esfid", 55);
		Screens.waitFor(activity, "王经纪");
		// Row 0 of listview_rentout_xiaoqu01 is the single spliced rental.
		View shownRow = Screens.row((AdapterView<?>) activity.findViewById(R.id.listview_rentout_xiaoqu01), 0);
		assertEquals("朝阳一居室", Screens.text(shownRow, R.id.textView_exchang_title));
	}

	@Test
	public void noNumberToastsInsteadOfDialling() {
		portal.put("PHSocket_GetHomeChuZuInfo", info(""));
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.RENTOUTINFO, "esfid", 55);
		Screens.waitFor(activity, "南北通透两居室");
		Screens.tap(activity.findViewById(R.id.imageView_rentout_tel));
		assertEquals("无号码", ShadowToast.getTextOfLatestToast());
		// Passes when no activity started or when the started one is not a dial.
		assertTrue(shadowOf(activity).getNextStartedActivity() == null
				|| !Intent.ACTION_DIAL.equals(shadowOf(activity).getNextStartedActivity().getAction()));
	}

	@Test
	public void refusedWantedToBuyPostHasNoNumberToCall() {
		// A code 1001 reply with empty ServerInfo is a failed load; the page shows the retry text,
		// and the phone tap then toasts 无号码 and starts nothing.
		portal.put("PHSocket_GetHomeQiuGouInfo", "{\"MessageList\":{\"code\":1001,\"message\":\"无数据\"},\"ServerInfo\":[]}");
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.ASKTOBUYINFO, "esfid", 55);
		Screens.waitFor(activity, "加载失败，点击重试");
		Screens.tap(activity.findViewById(R.id.imageView_rentout_tel));
		assertEquals("无号码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Taps 收藏 in the btn_map menu of the rental listing 55. */
	private HousemainActivity collectRental() {
		portal.put("PHSocket_GetHomeChuZuInfo", info("13800000000"));
		HousemainActivity activity = HouseScreens.start(HousemainActivity.class, HousemainActivity.RENTOUTINFO, "esfid", 55);
		Screens.waitFor(activity, "南北通透两居室");
		Screens.tap(activity.findViewById(R.id.btn_map));
		// The menu is a PopupWindow reached through the application shadow's latest popup;
		// bbsinformation_more_guanzhu is the collect item inside it.
		PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
		Screens.tap(menu.getContentView().findViewById(R.id.bbsinformation_more_guanzhu));
		return activity;
	}

	@Test
	public void collectingNeedsALogin() {
		HousemainActivity activity = collectRental();
		// No user is saved in this test, so collecting starts UsernameLogin instead.
		assertEquals(UsernameLogin.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInUserCollectsTheListing() {
		// With a user saved first, the same tap collects locally: the 收藏成功 toast shows and
		// CollectBrowseDao reports listing "55" as collected.
		new PublicUtils(org.robolectric.RuntimeEnvironment.getApplication()).saveUserName("zhang3", "1", "1234", "小张", "", 1);
		HousemainActivity activity = collectRental();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new CollectBrowseDao(activity).houseRentalCollBool("55"));
	}
}
