package com.zalteno.ccoocity.ui.job;

import android.app.Activity;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.zalteno.ccoocity.util.PublicUtils;

/**
 * What the job, task and phone-book tests have of their own: replies with paging fields, the user
 * and the pager lookup. Starting screens and reading them is in {@link com.zalteno.ccoocity.testing.Screens}.
 */
public class JobScreens {

	/** Reply body with code 1000 and the given ServerInfo JSON. */
	public static String ok(String serverInfo) {
		return reply(1000, "成功", serverInfo);
	}

	public static String reply(int code, String message, String serverInfo) {
		return "{\"MessageList\":{\"code\":" + code + ",\"message\":\"" + message + "\"},\"ServerInfo\":" + serverInfo
				+ ",\"PageNum\":1,\"Count\":1}";
	}

	/** Logs a user in as the app does. */
	public static void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang", "1", "7", "", "", 1);
	}

	/** The view targetId nearest to the view anchorId (for ids that several pager pages share). */
	public static View near(Activity activity, int anchorId, int targetId) {
		View v = activity.findViewById(anchorId);
		while (v.getParent() instanceof View) {
			v = (View) v.getParent();
			View target = v.findViewById(targetId);
			if (target != null) {
				return target;
			}
		}
		return null;
	}
}
