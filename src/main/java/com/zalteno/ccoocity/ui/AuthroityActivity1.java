/*
 * Hosts a fragment version of the screen. On a first creation it reads the type and title extras
 * from the Intent and adds the fragment from AtuthroityFragment.getgrament into
 * linear_fuwu_fragment. When savedInstanceState is non-null, nothing is added, so the fragment
 * restored by the fragment manager is kept and no second copy is created.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

public class AuthroityActivity1 extends FragmentActivity {
	public static String AUTHORITY_TYPE="authority_type";
	public static String AUTHORITY_SERVE = "authority_serve";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authroit_grament);
		Intent intent = getIntent();
		if (intent != null && savedInstanceState == null) {
			String fuwuname = intent.getStringExtra(AUTHORITY_SERVE);
			int type = intent.getIntExtra(AUTHORITY_TYPE, 0);
			AtuthroityFragment fragment = AtuthroityFragment.getgrament(type, fuwuname);
			getSupportFragmentManager().beginTransaction().add(R.id.linear_fuwu_fragment, fragment).commit();
		}
	}

	/** 需要重写 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** 需要重写 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
