package com.zalteno.ccoocity.ui;

import org.robolectric.RuntimeEnvironment;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.util.PublicUtils;

/** The ui-a-l user; the rest is in {@link Screens}. */
public class AlScreens {

	public static void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang3", "1", "1234", "小张", "", 1);
	}
}
