/*
 * Robolectric tests for the discover page, the housing and jobs hubs and the web fragment, each
 * hosted in a bare FragmentActivity. The TestPortal rule takes replies per method name and records
 * the requests sent, which the tests read back by parameter. @Before saves city 12 through
 * PublicUtils, and the jobs hub sends that id as "siteID". host() adds the fragment, runs its
 * transaction at once and idles; shows() searches a view tree for an exact text.
 */
package com.zalteno.ccoocity.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.job.DragonZhaoTotal;
import com.zalteno.ccoocity.ui.job.JobDetailActivity;
import com.zalteno.ccoocity.ui.job.JobFamousFirmDetailActivity;
import com.zalteno.ccoocity.util.PublicUtils;

/** The discover page, the housing and jobs hubs and the web fragment. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

	/**
	 * Replies are registered per method name with put(), and each test reads what was sent through
	 * last() or awaitRequest().
	 */
	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void city() {
		// City id 12 is the value the jobs test expects back as the "siteID" parameter.
		new PublicUtils(RuntimeEnvironment.getApplication()).saveCityId(12, "示范城", "示范城", "http://127.0.0.1/", 0, "sfc");
	}

	/**
	 * The fragment goes into android.R.id.content of a set-up activity; executePendingTransactions
	 * runs the commit now instead of on a later main-loop pass, so getView() is non-null when this
	 * returns.
	 */
	static FragmentActivity host(Fragment f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		// Idles once more so work queued by the fragment's first pass can run before the caller
		// asserts.
		TestPortal.idle();
		return a;
	}

	/**
	 * Depth-first search that returns true as soon as a TextView's text equals the wanted string
	 * exactly, so a longer text that only contains it does not count; a view that is neither text
	 * nor group ends its branch with false.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void discoverShowsThePlatesAndTheirChannels() {
		// Two plates come back: plate 2 with one channel and plate 3 with two, which is why a
		// child at index 1 is expected in the scrolling page below.
		portal.put("PHSocket_GetAppSetInfo", "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":"
				+ "[{\"plateNo\":2,\"plateName\":\"身边生活\",\"channelList\":[{\"channelName\":\"找工作\",\"channelMemo\":\"好工作都在这\","
				+ "\"channelImg\":\"\",\"channelType\":\"1\",\"channelUrl\":\"\",\"channelInfo\":\"5,0\",\"channelTitle\":\"\",\"channelData\":\"\"}]},"
				+ "{\"plateNo\":3,\"plateName\":\"论坛热帖\",\"channelList\":[{\"channelName\":\"周末去哪儿\",\"channelMemo\":\"\",\"channelImg\":\"\",\"channelType\":\"1\",\"channelUrl\":\"\",\"channelInfo\":\"5,0\",\"channelTitle\":\"\",\"channelData\":\"\"},{\"channelName\":\"二手交流\",\"channelMemo\":\"\",\"channelImg\":\"\",\"channelType\":\"1\",\"channelUrl\":\"\",\"channelInfo\":\"5,0\",\"channelTitle\":\"\",\"channelData\":\"\"}]}]}");
		FindMainFragment f = new FindMainFragment();
		host(f);
		// The discover page sends type "3" in its settings request.
		assertEquals("3", portal.last("PHSocket_GetAppSetInfo").param("type"));
		assertTrue(shows(f.getView(), "身边生活"));
		assertTrue(shows(f.getView(), "好工作都在这"));
		// a plate's list shows each of its rows in the scrolling page
		Screens.assertOnScreen(((ListView) f.getView().findViewById(R.id.listview)).getChildAt(1));
	}

	@Test
	public void housingHomeAsksForHouseNews() {
		host(new HouseMainFragment());
		// Only checks that the request is made within 5 seconds; the reply content is not looked
		// at.
		assertNotNull(portal.awaitRequest("PHSocket_GetPostHouseNewsInfoList", 5000));
	}

	@Test
	public void jobsHomeAsksForHotKindsAndOpensItsRows() {
		// One two-job reply serves three list methods: the first job has JobID 31 and CmopID 5,
		// the second JobID 32 and CmopID 6, the ids the taps below must carry.
		String jobs = "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":["
				+ "{\"JobID\":31,\"Title\":\"仓库管理员\",\"ZomeName\":\"城区\",\"CompName\":\"顺达物流\",\"Salary\":3,"
				+ "\"EditTime\":\"2026-12-01 09:00\",\"CmopID\":5,\"JobType\":0},"
				+ "{\"JobID\":32,\"Title\":\"快递员\",\"ZomeName\":\"新区\",\"CompName\":\"飞马快运\",\"Salary\":2,"
				+ "\"EditTime\":\"2026-12-02 09:00\",\"CmopID\":6,\"JobType\":0}],\"PageNum\":1,\"Count\":2}";
		portal.put("PHSocket_GetJobInfoList", jobs);
		portal.put("PHSocket_GetFamousEnterpriseTopJobList", jobs);
		portal.put("PHSocket_GetLongTouTopJobList", jobs);
		FragmentActivity a = host(new JobAllMainFragment());
		assertEquals("12", portal.awaitRequest("PHSocket_GetSiteHotJobKindList", 5000).param("siteID"));
		// Waits until the dragon-job container has one child per job in the reply, that is 2.
		TestPortal.idleUntil(() -> ((ViewGroup) a.findViewById(R.id.ll_dragonjob)).getChildCount() == 2, 10000);
		// the hub hides the job home's own 返回/找工作 bar (titleRea)
		assertFalse(a.findViewById(R.id.tv_back).isShown());

		// Row 1 of the hot list is the second job, so the detail screen's static JOBID becomes 32.
		Screens.tap(Screens.row((ListView) a.findViewById(R.id.listView_hotposition), 1).findViewById(R.id.relativeLayout_item));
		assertEquals(JobDetailActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// JOBID is a static field, so it can be read without building the started activity.
		assertEquals(32, JobDetailActivity.JOBID);
		// The first famous-firm child is job 31 of company 5: tapping its body sets JOBID to 31,
		// tapping its firm area starts the firm page with CmopID 5.
		View famous = ((ViewGroup) a.findViewById(R.id.ll_recruit_job)).getChildAt(0);
		Screens.tap(famous.findViewById(R.id.relativeLayout1));
		assertEquals(31, JobDetailActivity.JOBID);
		Screens.tap(famous.findViewById(R.id.rela_famous));
		Intent firm = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(JobFamousFirmDetailActivity.class.getName(), firm.getComponent().getClassName());
		assertEquals(5, firm.getIntExtra("CmopID", 0));
		// Child 1 of the dragon-job container is the second job, and DragonZhaoTotal.JOBID ends up
		// 6, that job's CmopID, not its JobID 32.
		Screens.tap(((ViewGroup) a.findViewById(R.id.ll_dragonjob)).getChildAt(1).findViewById(R.id.rela_famous));
		assertEquals(DragonZhaoTotal.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(6, DragonZhaoTotal.JOBID);
	}

	@Test
	public void webFragmentDialsTelLinks() {
		BaseWebFragment f = new BaseWebFragment();
		FragmentActivity a = host(f);
		WebView web = (WebView) f.getView().findViewById(R.id.webview);
		// The WebViewClient is called directly with a tel: URL, as a link click would; the
		// fragment must answer by starting an ACTION_DIAL intent.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13800138000");
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, next.getAction());
	}
}
