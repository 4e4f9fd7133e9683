/*
 * Puts one fragment into R.id.main, chosen by the int extra "what". The fragment then reads its
 * own extras from this activity's intent. onResume and onPause open and close the analytics
 * session.
 */
package com.zalteno.ccoocity.ui.classlife;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.R;

/**
 * 生活馆的页面容器(同vehicle/MymainActivity)：按int extra "what"在R.id.main放一个fragment，
 * fragment从本页的intent读自己的extra。
 */
public class MymainActivity extends BaseFragmentActivity {

	public static final int LIST = 100;// 分类列表(classid、classname、leibieSUM、entity ...)
	public static final int INFO = 200;// 信息详情(classID、leibieid、entity)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// On recreation -1 is switched on, so the fragment the manager restored is kept rather
		// than replaced. A missing or unknown "what" leaves R.id.main empty.
		switch (savedInstanceState != null ? -1 : getIntent().getIntExtra("what", -1)) {
		case LIST:
			changeFragment(new Class_life_Fragment());
			break;
		case INFO:
			changeFragment(new FudaquanFragment());
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void changeFragment(Fragment targetFragment) {
		// replace removes whatever is in R.id.main first, so a later call swaps pages rather than
		// stacking them.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.main, targetFragment);
		// commit runs later on the main thread, and it throws if called after the activity has
		// saved its state.
		ft.commit();
	}
}
