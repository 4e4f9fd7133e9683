/*
 * Exercises MymainActivity01, whose int "what" extra picks its mode: 100 and 110 show post lists
 * for the category in "leibieid", and 200 shows one post by the long "classID". Each test stubs a
 * portal method with canned JSON, starts the screen and waits until a known title is drawn. It
 * then checks the text, the recorded request parameters and the intent the next tap starts.
 */
package com.zalteno.ccoocity.ui.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.release.InfoListFragment;

/** Friends, pets, business and training posts: the lists and the detail in MymainActivity01. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyPostsTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * A friend post as the list method returns it; the list is expected to join Age and Vocation
	 * as "28岁/教师".
	 */
	private static final String FRIEND = "{\"ID\":5,\"Title\":\"周末爬山交友\",\"Age\":28,\"Vocation\":\"教师\",\"Info\":\"喜欢户外\","
			+ "\"Image\":\"\",\"UpTime\":\"2026-12-01 10:00\",\"Sex\":1,\"AgeUnits\":1}";

	@Test
	public void friendsListShowsPostsAndARowOpensItsDetail() {
		portal.put("PHSocket_GetPostFrindInfoList", Screens.ok("[" + FRIEND + "]"));
		MymainActivity01 activity = Screens.start(MymainActivity01.class, "what", 100, "leibieid", 1);
		Screens.waitFor(activity, "周末爬山交友");
		assertTrue(Screens.texts(activity).contains("28岁/教师"));

		// Position 1, not 0, is the row that opens this single post; the detail intent carries its
		// ID 5 as a long classID and passes leibieid on unchanged.
		ClassifyScreens.tapRow(activity, R.id.list_zhuti_rentout, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MymainActivity01.class.getName(), next.getComponent().getClassName());
		assertEquals(200, next.getIntExtra("what", -1));
		assertEquals(1, next.getIntExtra("leibieid", -1));
		assertEquals(5L, next.getLongExtra("classID", -1));

		// The publish label and the RELEATYPE sent to InfoListFragment both follow leibieid:
		// category 1 expects 9 here, and category 3 expects 7 in the business test.
		assertEquals("发布交友信息", Screens.text(activity, R.id.text_fabu_class));
		Screens.tap(activity, R.id.lin_fabu_class);
		Intent publish = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoListFragment.class.getName(), publish.getComponent().getClassName());
		assertEquals(9, publish.getIntExtra(InfoListFragment.RELEATYPE, 0));
	}

	@Test
	public void businessListAsksForBusinessPosts() {
		portal.put("PHSocket_GetPostBusinessInfoList", Screens.ok("[{\"ID\":9,\"Title\":\"奶茶店加盟\","
				+ "\"LinkTel\":\"13900000000\",\"Info\":\"小本创业\",\"Image\":\"\",\"UpTime\":\"2026-12-02 09:00\"}]"));
		MymainActivity01 activity = Screens.start(MymainActivity01.class, "what", 110, "leibieid", 3);
		Screens.waitFor(activity, "奶茶店加盟");
		assertTrue(Screens.texts(activity).contains("奶茶店加盟"));
		// Mode 110 must ask for business posts only; the education list method is checked never to
		// have been requested.
		assertEquals(null, portal.last("PHSocket_GetPostEducationInfoList"));

		assertEquals("发布商机信息", Screens.text(activity, R.id.text_fabu_class));
		Screens.tap(activity, R.id.lin_fabu_class);
		assertEquals(7, shadowOf(activity).getNextStartedActivity().getIntExtra(InfoListFragment.RELEATYPE, 0));
	}

	@Test
	public void detailShowsThePostOfTheGivenId() {
		portal.put("PHSocket_GetPostFrindInfo", Screens.ok("{\"Info\":[{\"ID\":5,\"KID\":1,\"Hit\":12,\"Title\":\"周末爬山交友\","
				+ "\"Info\":\"喜欢户外\",\"Image\":\"\",\"LinkMan\":\"小李\",\"LinkTel\":\"13900000000\",\"UpTime\":\"2026-12-01 10:00\"}],"
				+ "\"FrindInfoList\":[]}"));
		// Mode 200 reads the ID from the long extra classID and sends it as the string "5"; Hit is
		// drawn after "关注度 : ".
		MymainActivity01 activity = Screens.start(MymainActivity01.class, "what", 200, "leibieid", 1, "classID", 5L);
		Screens.waitFor(activity, "周末爬山交友");
		String shown = Screens.texts(activity);
		assertTrue(shown, shown.contains("周末爬山交友") && shown.contains("关注度 : 12"));
		assertEquals("5", portal.last("PHSocket_GetPostFrindInfo").param("ID"));
	}
}
