/*
 * Exercises JiaodianFragment, the focus feed, inside a plain FragmentActivity with one stubbed
 * news item (ID 12, TheirID 900). open stubs PHSocket_GetRealTimeConsultList, commits the fragment
 * with empty arguments and waits until the title is shown. rowOf then looks up that item's list
 * position instead of assuming it. The tests tap the row, trigger a refresh, and walk the 更多
 * dialog's collect, report and share entries in turn.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** The focus feed (JiaodianFragment, a ScanAllFrament page): open an item, collect it. */
@RunWith(RobolectricTestRunner.class)
public class JiaodianFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	private FragmentActivity host;
	private JiaodianFragment fragment;

	private ListView open() {
		Screens.city();
		portal.put("PHSocket_GetRealTimeConsultList", Screens.ok("[{\"ID\":\"12\",\"TheirID\":\"900\",\"TheirType\":\"4\","
				+ "\"Title\":\"大桥今日通车\",\"Describe\":\"\",\"Image\":\"\",\"AddTime\":\"2026-12-15 09:05:59\",\"Second\":\"{}\"}]"));
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fragment = new JiaodianFragment();
		fragment.setArguments(new Bundle());
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		Screens.waitFor(host, "大桥今日通车");
		return (ListView) host.findViewById(R.id.list_zhuti);
	}

	/** The list position of the row titled text (rows follow the pull header). */
	private static int rowOf(ListView list, String text) {
		// Builds each row fresh with the adapter's getView and compares its tv_title text. Rows
		// without a tv_title are passed over, and -1 means no row matched.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder sb = new StringBuilder();
			if (row != null && row.findViewById(R.id.tv_title) != null
					&& text.equals(((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void tappingANewsItemOpensTheArticle() {
		ListView list = open();
		Screens.tapRow(list, rowOf(list, "大桥今日通车"));
		Intent next = shadowOf(host).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(NewsContentActivit.class.getName(), next.getComponent().getClassName());
		// The article is opened by TheirID (900), not by the feed item's own ID (12).
		assertEquals(900L, next.getLongExtra("news_id", 0));
	}

	@Test
	public void aRefreshCountsNewItemsFromTheCachedItemsTime() {
		open();
		// onRefresh is called directly instead of performing a pull gesture.
		fragment.onRefresh();
		TestPortal.idle();
		// lastTime is the cached item's AddTime plus one second, so 09:05:59 becomes 09:06:00.
		assertEquals("2026-12-15 09:06:00", portal.last("PHSocket_GetRealTimeConsultNewSum").param("lastTime"));
	}

	/** Taps the row's 更多 and then entry of the dialog it opens. */
	private static void more(View row, int entry) {
		Screens.tap(row.findViewById(R.id.layout_more));
		// Takes the newest dialog, which is the one the 更多 tap just opened.
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(entry));
	}

	@Test
	public void moreDialogCollectsOnceSharesAndReports() {
		ListView list = open();
		View row = Screens.row(list, rowOf(list, "大桥今日通车"));
		more(row, R.id.collect);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// A second collect of the same item is refused with 您已收藏过.
		more(row, R.id.collect);
		assertEquals("您已收藏过", ShadowToast.getTextOfLatestToast());

		// No TestUser.login call is made here, so reporting shows 你还没有登录 and starts UsernameLogin.
		more(row, R.id.jubao);
		assertEquals("你还没有登录", ShadowToast.getTextOfLatestToast());
		assertEquals(UsernameLogin.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		more(row, R.id.share);
		// The share dialog's imageView_share_4 starts ShareActivity, carrying the item's title
		// under NEWSTITLE.
		ShadowDialog.getLatestDialog().findViewById(R.id.imageView_share_4).performClick();
		Intent share = shadowOf(host).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("大桥今日通车", share.getStringExtra(ShareActivity.NEWSTITLE));
	}
}
