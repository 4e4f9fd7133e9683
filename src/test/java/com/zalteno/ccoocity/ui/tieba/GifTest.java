/*
 * Opens the sticker-pack screen with one pack flagged in preferences and an empty level reply. It
 * then checks each row's download label, what tapping the label or the row starts, and the link to
 * the privilege screen.
 */
package com.zalteno.ccoocity.ui.tieba;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.intent;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.task.TaskRightActivity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.GifAddActivity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.GifInfoActivity;
import com.zalteno.ccoocity.util.PublicUtils;

/** The sticker-pack list, its download gate and the pack page. */
@RunWith(RobolectricTestRunner.class)
public class GifTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void showsBothPacksAndTheirState() {
		city();
		// The flag "girl" is set before launch; the 小丽 row is then expected to read 可使用, while 壮哥,
		// with no flag, reads 下载.
		new PublicUtils(RuntimeEnvironment.getApplication()).getGifspf().edit().putBoolean("girl", true).commit();
		portal.put("PHSocket_APP_GetMyTLevel", ok("[]"));
		GifAddActivity a = launch(GifAddActivity.class, intent(GifAddActivity.class));
		// The level call asks for page 1.
		assertEquals("1", portal.last("PHSocket_APP_GetMyTLevel").param("curPage"));
		View girl = row(list(a), "小丽");
		assertEquals("可使用", text(girl, R.id.down_text));
		tap(girl.findViewById(R.id.down_text));
		// A pack already usable answers its label tap with a toast.
		assertEquals("表情已经下载，可以使用~", ShadowToast.getTextOfLatestToast());

		View man = row(list(a), "壮哥");
		assertEquals("下载", text(man, R.id.down_text));
		tap(man.findViewById(R.id.down_text)); // not logged in: the login gate
		assertEquals(UsernameLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Tapping the row itself, not its label, opens the pack page with intentFlag 1.
		tap(man);
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals(GifInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(1, info.getIntExtra("intentFlag", 0));

		// top_right_text opens the privilege screen.
		tap(a, R.id.top_right_text);
		assertEquals(TaskRightActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
