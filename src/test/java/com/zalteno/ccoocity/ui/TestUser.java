package com.zalteno.ccoocity.ui;

import org.robolectric.RuntimeEnvironment;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.util.PublicUtils;

/** The signed-in user of the ui screen tests; the rest is in {@link Screens}. */
public class TestUser {

	public static void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang3", "1", "1234", "小张", "", 1);
	}

	/** Gives the user the city coins a reward spends, in the UserInfo that the login saves. */
	public static void coins(String coin) {
		UserInfo info = new UserInfo();
		info.setCoin(coin);
		Tools.writePreferObj(RuntimeEnvironment.getApplication(), PublicUtils.SP_USER, PublicUtils.KEY_USERINFO, info);
	}
}
