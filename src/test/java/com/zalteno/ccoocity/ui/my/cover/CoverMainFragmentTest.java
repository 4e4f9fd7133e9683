/*
 * Opens the main activity on its show tab, the way other screens open it, and checks what the
 * cover reply fills in. The test stubs one cover in each of three lists and asserts the girl
 * section's two text views. It also checks the banner request that follows and the screen that the
 * section's more button starts.
 */
package com.zalteno.ccoocity.ui.my.cover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.MainAllActivity;
import com.zalteno.ccoocity.ui.my.MyScreens;

/** The show home, opened as PTU 3,0 opens it: MainAllActivity with TAG "秀场". */
@RunWith(RobolectricTestRunner.class)
public class CoverMainFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/**
	 * Builds one cover record as raw JSON text with a fixed UserID and the same nick in tName and
	 * nick. The arguments are inserted unescaped, so they must not contain quotes or backslashes.
	 */
	static String cover(String id, String nick, String mapName) {
		return "{\"Id\":\"" + id + "\",\"UserID\":\"2002\",\"Photo\":\"\",\"MapName\":\"" + mapName
				+ "\",\"tName\":\"" + nick + "\",\"nick\":\"" + nick + "\",\"positionName\":\"\"}";
	}

	@Test
	public void showsThreeSectionsThenBanner() {
		MyScreens.city(RuntimeEnvironment.getApplication());
		// Each of the three lists is nested one level deep: an object that holds an array under
		// the same key as itself.
		portal.put("PHSocket_GetTCoverInfo", Screens.ok("{"
				+ "\"TCoverInfoByGirlList\":{\"TCoverInfoByGirlList\":[" + cover("1", "小美", "人民公园,晴") + "]},"
				+ "\"TCoverInfoByBoyList\":{\"TCoverInfoByBoyList\":[" + cover("2", "阿强", "江边") + "]},"
				+ "\"TCoverInfoByBaByList\":{\"TCoverInfoByBaByList\":[" + cover("3", "豆豆", "家里") + "]}}"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "秀场");

		Activity activity = Robolectric.buildActivity(MainAllActivity.class, intent).setup().get();
		TestPortal.idle();

		// MapName "人民公园,晴" is split at the comma. The part before it fills girl_bigtext1. The nick
		// and the part after the comma, joined by a space, fill girl_bigtext3.
		assertEquals("人民公园", ((TextView) activity.findViewById(R.id.girl_bigtext1)).getText().toString());
		assertEquals("小美 晴", ((TextView) activity.findViewById(R.id.girl_bigtext3)).getText().toString());
		// A banner request with btype "2564" is expected once the page has loaded.
		assertEquals("2564", portal.last("PHSocket_GetDivInfo").param("btype"));

		// The tap must start the cover list activity. getNextStartedActivity reads the intent that
		// Robolectric recorded, without launching it.
		Screens.tap(activity.findViewById(R.id.girl_more));
		assertEquals(CoverListMainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
