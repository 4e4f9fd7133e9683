/*
 * Robolectric tests of claiming a holiday gift pack through giftDialog. The first test saves a
 * logged-in user and stubs the gift-upload reply. It then opens the dialog for a built
 * MallMainBean, taps its button and waits for the gift icon to be hidden. Finally it checks the
 * gift id sent and the claim stored by GiftDao. The second test passes no gift and expects a toast
 * instead of a dialog.
 */
package com.zalteno.ccoocity.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;

import com.zalteno.ccoocity.database.GiftDao;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.util.PublicUtils;

/** Claim a gift pack from the home page: giftDialog as MyMainFragment1 calls it. */
@RunWith(RobolectricTestRunner.class)
public class GiftDialogTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void claimIsSentAndRemembered() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The third value saved here, "1234", is the same key later given to isGiftZan, so the
		// stored claim is looked up under this user.
		new PublicUtils(host).saveUserName("zhang3", "12", "1234", "小张", "", 12);
		// The stubbed reply carries a "null" payload, so this test relies on the success envelope
		// alone.
		portal.put("PHSocket_UpGiftUserInfo", com.zalteno.ccoocity.testing.Screens.ok("null"));
		MallMainBean gift = new MallMainBean();
		gift.setId("5");
		gift.setHoliday("春节");
		gift.setTitle("春节礼包");
		gift.setCoin("100");
		gift.setIntegral("50");
		gift.setVirtualNum("0");
		gift.setColor("#ff0000");
		View giftIcon = new View(host);
		// The icon view is handed to the dialog so the claim can hide it, and that change of
		// visibility is what the test waits on below.
		new giftDialog(host).giftDialog(host, gift, giftIcon);
		com.zalteno.ccoocity.testing.Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_view));
		// Waits with a 10000 limit for the icon to turn GONE; asserting sooner could run before
		// the request and the GiftDao write have happened.
		TestPortal.idleUntil(() -> giftIcon.getVisibility() == View.GONE, 10000);

		assertEquals("5", portal.last("PHSocket_UpGiftUserInfo").param("gID"));
		assertTrue(new GiftDao(host).isGiftZan("1234", "5"));
	}

	@Test
	public void noGiftShowsAToast() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A null gift bean must be handled without opening the dialog, leaving only the toast to
		// check.
		new giftDialog(host).giftDialog(host, null, new View(host));
		assertEquals("没有礼包信息", ShadowToast.getTextOfLatestToast());
	}
}
