/*
 * Puts one fragment into R.id.main, chosen by the int extra "what". The fragment then reads its
 * own extras from this activity's intent. onResume and onPause open and close the analytics
 * session.
 */
package com.zalteno.ccoocity.ui.classify;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.R;

/**
 * 交友、宠物、商机、培训的页面容器(同vehicle/MymainActivity)：按int extra "what"在R.id.main放一个fragment，
 * fragment从本页的intent读自己的extra(leibieid 1交友 2宠物 3商机 4培训，classID ...)。
 */
public class MymainActivity01 extends BaseFragmentActivity {

	public static final int FRIENDS = 100;// 交友/宠物列表(leibieid 1、2)
	public static final int BUSINESS = 110;// 商机/培训列表(leibieid 3、4)
	public static final int INFO = 200;// 信息详情(leibieid、classID)
	// 300(黄页列表，extra leibies、lists ...)：本版本没有这一页，R.id.main留空

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// On recreation savedInstanceState is non-null, so -1 is switched on and nothing is added.
		// The fragment manager has already restored the old fragment, and replacing it would lose
		// its state. A missing or unknown "what" also leaves R.id.main empty.
		switch (savedInstanceState != null ? -1 : getIntent().getIntExtra("what", -1)) {
		case FRIENDS:
			changeFragment(new MeetFriendsFragment());
			break;
		case BUSINESS:
			changeFragment(new ShangyeFragment());
			break;
		case INFO:
			changeFragment(new ClassifyInfoFragment());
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
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace removes any fragment already in R.id.main, so a later call swaps the page rather
		// than stacking a second one.
		ft.replace(R.id.main, targetFragment);
		// commit runs later on the main thread, and it throws if called after the activity has
		// saved its state.
		ft.commit();
	}
}
