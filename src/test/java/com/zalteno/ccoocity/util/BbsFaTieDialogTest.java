/*
 * Shows BbsFaTieDialog on a bare activity, taps the vote button and checks the started intent and
 * the message sent to the handler. That intent is then launched as BbsFatieActicity to set a
 * custom 15-day vote length through its popup. The handler records each message's what so the
 * first one can be read once the main looper has run.
 */
package com.zalteno.ccoocity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;

/** C8: choosing the vote post type opens the post screen for the board. */
@RunWith(RobolectricTestRunner.class)
public class BbsFaTieDialogTest {

	@Test
	public void votePostOpensThePostScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> messages = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};

		// The board name 灌水乐园 is passed on to the post screen as name.
		new BbsFaTieDialog(activity, null, "灌水乐园", false, handler).showDialog();
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.multi_btn));
		// Runs the handler message posted by the tap so messages is filled before it is read.
		ShadowLooper.idleMainLooper();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BbsFatieActicity.class.getName(), started.getComponent().getClassName());
		assertEquals("0", started.getStringExtra("id"));
		assertEquals("灌水乐园", started.getStringExtra("name"));
		// isTouPiao true marks the post screen as opened for a vote.
		assertTrue(started.getBooleanExtra("isTouPiao", false));
		// The dialog sends what 110 to the handler it was given.
		assertEquals(Integer.valueOf(110), messages.get(0));

		// the vote's duration: 自定义, then 15 days and 确定
		Screens.city();
		BbsFatieActicity post = Screens.launch(BbsFatieActicity.class, started);
		Screens.tap(post, R.id.vote_keeptime);
		View popup = shadowOf(post.getApplication()).getLatestPopupWindow().getContentView();
		// multi_btn4 is the custom choice, after which edit_days takes the number of days.
		Screens.tap(popup.findViewById(R.id.multi_btn4));
		((EditText) popup.findViewById(R.id.edit_days)).setText("15");
		Screens.tap(popup.findViewById(R.id.queren_btn));
		// The chosen length shows as the number with 天 appended.
		assertEquals("15天", Screens.text(post, R.id.vote_keeptime_item));
	}
}
