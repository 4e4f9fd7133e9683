/*
 * Tests the gifts tab of a baby's home page. start saves a city, stubs a one-gift list, hosts the
 * fragment in a bare FragmentActivity with bbid 8 and the given mybabyFlag, and records what the
 * fragment passes to its OnPostSuccessListener. With "mybaby" the gift row has a dress-up button
 * whose tap sends the dress-up request and reports tag and state. With a null flag the button is
 * hidden.
 */
package com.zalteno.ccoocity.ui.baby;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.PublicUtils;

/** Dressing up my baby with a received gift (BabyHomeSmallFragment6, the gifts tab). */
@RunWith(RobolectricTestRunner.class)
public class BabyDressUpTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * One unused gift (IsUse "0") with Tag "3"; the Tag value shows up again in the listener's
	 * report.
	 */
	static final String GIFTS = "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"ServerInfo\":"
			+ "{\"GetBaoBaoCoverMyGiftList\":{\"GetBaoBaoCoverMyGiftList\":[{\"CID\":\"31\",\"Images\":\"\","
			+ "\"IsUse\":\"0\",\"pCount\":\"2\",\"Title\":\"小皇冠\",\"Tag\":\"3\"}]}}}";

	/**
	 * Records each listener call as "array[0],array[1]" in told, so a test can compare the calls
	 * as a single string.
	 */
	private BabyHomeSmallFragment6 start(String mybabyFlag, final List<String> told) {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveCityId(12, "示范城", "示范城", "", 0, "sfc");
		portal.put("PHSocket_GetBaoBaoCoverMyGiftList", GIFTS);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BabyHomeSmallFragment6 f = new BabyHomeSmallFragment6(new UsermainScrollivew(host, null));
		Bundle args = new Bundle();
		args.putString("bbid", "8");
		args.putString("mybabyFlag", mybabyFlag);
		f.setArguments(args);
		f.setOnPostSuccessListener(new BabyHomeSmallFragment6.OnPostSuccessListener() {
			@Override
			public void onSuccess(String[] array) {
				told.add(array[0] + "," + array[1]);
			}
		});
		// executePendingTransactions makes the fragment's view exist at once, and the idle that
		// follows lets the gift-list request finish before the test looks at rows.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		TestPortal.idle();
		return f;
	}

	private static View row(BabyHomeSmallFragment6 f) {
		ListView lv = (ListView) f.getView().findViewById(R.id.lv);
		// The test expects the single gift at list position 1.
		return Screens.row(lv, 1);
	}

	@Test
	public void dressingUpSendsTheGiftAndTellsTheHomePage() {
		List<String> told = new ArrayList<String>();
		BabyHomeSmallFragment6 f = start("mybaby", told);
		assertEquals("8", portal.last("PHSocket_GetBaoBaoCoverMyGiftList").param("BBID"));
		Button btn = (Button) row(f).findViewById(R.id.btn1);
		assertEquals("装扮", btn.getText().toString());
		portal.put("PHSocket_SetBaoBaoCoverMyGiftDressUp", Screens.code(1000, "成功"));
		Screens.tap(btn);
		Screens.waitToast("已装扮~");
		// "3" is the gift's Tag and "1" the new state, matching the State parameter sent.
		assertEquals("[3,1]", told.toString());
		assertEquals("1", portal.awaitRequest("PHSocket_SetBaoBaoCoverMyGiftDressUp", 5000).param("State"));
	}

	@Test
	public void anotherBabysGiftsHaveNoButtons() {
		// A null flag marks the baby as someone else's, so the row's action button is GONE.
		BabyHomeSmallFragment6 f = start(null, new ArrayList<String>());
		assertEquals(View.GONE, row(f).findViewById(R.id.btn1).getVisibility());
	}
}
