/*
 * Tests the local service directory screen, which lists entries of one type fetched from the site
 * service using canned TestPortal responses. The first test opens type 1 and taps an entry's copy
 * button. That one tap puts the entry's name on the clipboard and starts a web screen, which is
 * then launched to check the address and title it shows. The second test opens type 3 with entries
 * in two categories and checks that the add button passes the category names and IDs to the submit
 * form.
 */
package com.zalteno.ccoocity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;

/** The local Weibo directory (AuthroityActivity1 with AtuthroityFragment, as InformationFragment opens it). */
@RunWith(RobolectricTestRunner.class)
public class AuthorityDirectoryTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void weiboEntryIsCopiedAndOpensTheMobileSite() {
		// One type 1 entry whose CodeNo is a desktop-site address. The web screen is expected to
		// receive a mobile-site address with the same path.
		portal.put("PHSocket_GetSiteLocalServer", Screens.ok("[{\"ID\":1,\"Type\":1,\"CategoryID\":11,\"CategoryName\":\"美食\","
				+ "\"ServerName\":\"本地吃货\",\"CodeNo\":\"http://weibo.com/chihuo\"}]"));
		Intent intent = Screens.intent(AuthroityActivity1.class).putExtra(AuthroityActivity1.AUTHORITY_TYPE, 1)
				.putExtra(AuthroityActivity1.AUTHORITY_SERVE, "微博大全");
		AuthroityActivity1 activity = Screens.start(AuthroityActivity1.class, intent);
		Screens.waitFor(activity, "本地吃货");
		// The AUTHORITY_TYPE extra goes out as the string parameter type.
		assertEquals("1", portal.last("PHSocket_GetSiteLocalServer").param("type"));

		ListView list = (ListView) activity.findViewById(R.id.list_luntan_authority);
		// Skipping getHeaderViewsCount positions targets the first data row whatever header rows
		// the list carries.
		Screens.tap(Screens.row(list, list.getHeaderViewsCount()).findViewById(R.id.button_authority_copy));
		assertEquals("微博账号已复制到剪切板", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard gets the entry's ServerName, not its CodeNo.
		assertEquals("本地吃货", clip.getPrimaryClip().getItemAt(0).getText().toString());
		// The same copy tap also starts the web screen, so no second tap is needed.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(sinaweiboWebview.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.weibo.cn/chihuo", web.getStringExtra(AtuthroityFragment.FUWULIANJIE));

		// Starting the page with the captured intent gives it exactly the extras the directory
		// put, including the rewritten address.
		sinaweiboWebview page = Screens.start(sinaweiboWebview.class, web);
		assertEquals("http://m.weibo.cn/chihuo", shadowOf(page.webView).getLastLoadedUrl());
		assertEquals("本地吃货", page.tv_title.getText().toString());
	}

	@Test
	public void plusButtonOpensTheSubmitFormWithTheCategories() {
		// Two type 3 entries in categories 11 and 12, listed in that order.
		portal.put("PHSocket_GetSiteLocalServer", Screens.ok("[{\"ID\":1,\"Type\":3,\"CategoryID\":11,\"CategoryName\":\"美食\","
				+ "\"ServerName\":\"吃货群\",\"CodeNo\":\"123456\"},{\"ID\":2,\"Type\":3,\"CategoryID\":12,\"CategoryName\":\"旅游\","
				+ "\"ServerName\":\"驴友群\",\"CodeNo\":\"654321\"}]"));
		Intent intent = Screens.intent(AuthroityActivity1.class).putExtra(AuthroityActivity1.AUTHORITY_TYPE, 3)
				.putExtra(AuthroityActivity1.AUTHORITY_SERVE, "QQ群大全");
		AuthroityActivity1 activity = Screens.start(AuthroityActivity1.class, intent);
		Screens.waitFor(activity, "驴友群");
		Screens.tap(activity.findViewById(R.id.imageView_authroity_add));
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(AuthroityAdd.class.getName(), add.getComponent().getClassName());
		assertEquals(3, add.getIntExtra(AuthroityAdd.MYTYPE, 0));
		// The names and IDs reach the form as arrays in response order, so the second ID is 12.
		assertEquals(2, add.getStringArrayExtra(AuthroityAdd.SERVSESTRS).length);
		assertEquals(12, add.getIntArrayExtra(AuthroityAdd.SERVSESTRSMAP)[1]);
	}
}
