/*
 * Checks the famous firm page (JobFamousFirmDetailActivity) and the leading firm page
 * (DragonZhaoTotal). Both are filled from FIRM and waited on by its address. leadingFirm stubs the
 * firm and news methods and sets DragonZhaoTotal's static JOBID and JOBTYPE before starting,
 * because the page reads the firm through them. The leading page tests cover applying, applying
 * while a retry is pending, the one-photo albums and opening a news story.
 */
package com.zalteno.ccoocity.ui.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** The famous firm's page and the leading firm's page (base info, apply, news). */
@RunWith(RobolectricTestRunner.class)
public class FirmPagesTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * CmopID 5 keeps the server's own spelling. The address 幸福路8号 is the wait marker, and the
	 * empty Images and HonorPic are replaced in the album test.
	 */
	static final String FIRM = JobScreens.ok("{\"CmopID\":5,\"CompName\":\"顺达物流\",\"Compaddr\":\"幸福路8号\",\"CompTrade\":\"物流\","
			+ "\"CompKind\":\"民营\",\"CompSize\":\"100人\",\"CompInfo\":\"本地最大的物流公司\",\"LinkMan\":\"王经理\",\"Tel\":\"13800000000\","
			+ "\"Email\":\"a@b.cn\",\"IsMQ\":2,\"Images\":\"\",\"HonorPic\":\"\",\"CompJobList\":[],\"Compculture\":\"\"}");

	@Test
	public void famousFirmPage() {
		portal.put("PHSocket_GetFamousEnterpriseInfo", FIRM);
		Intent intent = Screens.intent(JobFamousFirmDetailActivity.class).putExtra("CmopID", 5).putExtra("title", "顺达物流");
		JobFamousFirmDetailActivity activity = Screens.start(JobFamousFirmDetailActivity.class, intent);
		Screens.waitFor(activity, "幸福路8号");
		// The int CmopID extra is sent as the string compID "5".
		assertEquals("5", portal.last("PHSocket_GetFamousEnterpriseInfo").param("compID"));
		assertTrue(Screens.texts(activity).contains("顺达物流"));
	}

	DragonZhaoTotal leadingFirm() {
		return leadingFirm(FIRM);
	}

	/**
	 * Takes the firm reply as a parameter so a test can vary its photos and still share the start
	 * sequence.
	 */
	DragonZhaoTotal leadingFirm(String firm) {
		portal.put("PHSocket_GetLongTouQiyeShow", firm);
		portal.put("PHSocket_GetLongTouNewsList", JobScreens.ok("[{\"ID\":\"88\",\"Title\":\"春季招聘会\",\"Content\":\"三月开始\","
				+ "\"Time\":\"2026-03-01\"}]"));
		// These statics are shared with other tests and tell the page which firm to load, so they
		// are set before every start.
		DragonZhaoTotal.JOBID = 5;
		DragonZhaoTotal.JOBTYPE = 0;
		DragonZhaoTotal activity = Screens.start(DragonZhaoTotal.class,
				Screens.intent(DragonZhaoTotal.class).putExtra("title", "龙头跳来"));
		Screens.waitFor(activity, "幸福路8号");
		return activity;
	}

	@Test
	public void leadingFirmPageAndApply() {
		portal.put("PHSocket_SetUserApplyForJobs", JobScreens.reply(1000, "申请成功", "null"));
		// Logging in first makes the apply go to the server rather than to login.
		JobScreens.login();
		DragonZhaoTotal activity = leadingFirm();
		assertEquals("5", portal.last("PHSocket_GetLongTouQiyeShow").param("compID"));
		// The apply view is looked up through JobScreens.near, anchored on tv_indestroy_job.
		Screens.tap(JobScreens.near(activity, R.id.tv_indestroy_job, R.id.tv_apply_job));
		TestPortal.idle();
		// On this page the firm id 5 is what gets sent as jobIDList.
		assertEquals("5", portal.last("PHSocket_SetUserApplyForJobs").param("jobIDList"));
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anApplicationWhileThePageReloadsLeavesThePageFilled() {
		portal.put("PHSocket_SetUserApplyForJobs", JobScreens.reply(1000, "申请成功", "null"));
		JobScreens.login();
		// The first page load fails with code 1001, which shows the retry panel.
		portal.put("PHSocket_GetLongTouQiyeShow", JobScreens.reply(1001, "稍后再试", "null"));
		DragonZhaoTotal.JOBID = 5;
		DragonZhaoTotal.JOBTYPE = 0;
		DragonZhaoTotal activity = Screens.start(DragonZhaoTotal.class,
				Screens.intent(DragonZhaoTotal.class).putExtra("title", "龙头跳来"));
		// The stub is switched after the failed start, so the retry gets the real firm.
		portal.put("PHSocket_GetLongTouQiyeShow", FIRM);
		// Counted before the retry, so the wait below can tell the retry's request apart.
		int pages = portal.requests("PHSocket_GetLongTouQiyeShow").size();
		// retry is tapped, and apply before the page's reply comes
		JobScreens.near(activity, R.id.tv_indestroy_job, R.id.linear_fail).performClick();
		JobScreens.near(activity, R.id.tv_indestroy_job, R.id.tv_apply_job).performClick();
		// Waits up to 10000 ms until both the retried page request and the apply request have been
		// recorded.
		TestPortal.idleUntil(() -> portal.requests("PHSocket_GetLongTouQiyeShow").size() > pages
				&& portal.last("PHSocket_SetUserApplyForJobs") != null, 10000);
		// Interleaving the apply with the retry must still leave the page filled and the apply's
		// toast shown.
		Screens.waitFor(activity, "幸福路8号");
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leadingFirmWithOnePhotoEachShowsItsAlbums() {
		// Each list holds one url followed by a trailing |, which means one company photo and one
		// honour photo.
		DragonZhaoTotal activity = leadingFirm(FIRM.replace("\"Images\":\"\"", "\"Images\":\"" + portal.url() + "img/a.jpg|\"")
				.replace("\"HonorPic\":\"\"", "\"HonorPic\":\"" + portal.url() + "img/b.jpg|\""));
		assertTrue(Screens.texts(activity).contains("顺达物流"));
		// With one photo, the second slot of each album stays invisible.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.companyalbum2).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.honoralbum2).getVisibility());
		// The first see-more opens the photo viewer with the company photos.
		Screens.tap(activity, R.id.seemore1);
		Intent album = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.zalteno.ccoocity.ui.BbsPhotoShowActivity.class.getName(), album.getComponent().getClassName());
		// The trailing | does not add an empty entry, so the list is exactly the one url.
		assertEquals(java.util.Arrays.asList(portal.url() + "img/a.jpg"), album.getSerializableExtra("list"));
	}

	@Test
	public void leadingFirmNewsOpensTheStory() {
		DragonZhaoTotal activity = leadingFirm();
		// Index 2 of the tab group is the news tab.
		Screens.tap(((android.widget.RadioGroup) activity.findViewById(R.id.layout_btn)).getChildAt(2));
		// the tab scrolls the pager smoothly: let the time pass and draw the frame that ends it
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		activity.findViewById(R.id.viewpager_detail_job).computeScroll();
		Screens.waitFor(activity, "春季招聘会");
		// The news list is looked up near layout_fail.
		ListView list = (ListView) JobScreens.near(activity, R.id.layout_fail, R.id.listview);
		Screens.tapRow(list, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DragonDynamicDetail.class.getName(), intent.getComponent().getClassName());
		// Stubbed after the intent is captured and before the story starts, because the story asks
		// for it on start.
		portal.put("PHSocket_GetLongTouNewsShow", JobScreens.ok("[{\"ID\":\"88\",\"Title\":\"春季招聘会\",\"Content\":\"三月开始\","
				+ "\"Time\":\"2026-03-01\"}]"));
		DragonDynamicDetail story = Screens.start(DragonDynamicDetail.class, intent);
		Screens.waitFor(story, "2026-03-01");
		// The story asks for the news ID 88 as the string id.
		assertEquals("88", portal.last("PHSocket_GetLongTouNewsShow").param("id"));
		assertTrue(Screens.texts(story).contains("春季招聘会"));
	}
}
