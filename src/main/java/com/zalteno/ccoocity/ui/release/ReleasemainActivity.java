/*
 * Hosts a single fragment in the R.id.main container, picked on first creation by the integer
 * "what" intent extra. Any value without a case, including the -1 default for a missing extra,
 * leaves the container empty. Analytics sessions open and close with the activity's resume and
 * pause. Activity results go first to the fragment shown in the container.
 */
package com.zalteno.ccoocity.ui.release;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.R;

public class ReleasemainActivity extends BaseFragmentActivity {

	public static final int RELEASEMAIN = 100;

	public static final int FULLTIME = 120;

	public static final int PARTTIME = 121;

	public static final int SHARING = 130;

	public static final int PERFECT = 140;

	public static final int WORK_EXPERIENCE = 150;
	public static final int EDUCATION_ADD = 170;
	public static final int WORK_ADD = 160;
	public static final int SPECIALITY_ADD = 180;
	public static final int PETAGE = 190;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Intent intent = getIntent();
		// When the activity is recreated the fragment manager restores the earlier fragment, so
		// forcing -1 here avoids adding a second one on top of it.
		int what = savedInstanceState == null ? intent.getIntExtra("what", -1) : -1;
		switch (what) {
		case RELEASEMAIN:
			MenuFragment menuFragment = new MenuFragment();
			changeFragment(menuFragment);
			break;
		case FULLTIME:// 全职

			ParttimeFragment fulltimeFragment = new ParttimeFragment();
			changeFragment(fulltimeFragment);

			break;
		case PARTTIME:// 兼职

			PaypartFragment parttimeFragment = new PaypartFragment();
			changeFragment(parttimeFragment);

			break;
		case SHARING:// 分享

			TimerFragment SharingtimeFragment = new TimerFragment();
			changeFragment(SharingtimeFragment);

			break;
		case PERFECT:// 完善简历

			resume_release_perfect perfectFragment = new resume_release_perfect();
			changeFragment(perfectFragment);

			break;
		case WORK_ADD:
			work_experience_fragment workFragment = new work_experience_fragment();
			changeFragment(workFragment);
			break;
		case EDUCATION_ADD:
			education_fragment educationFragment = new education_fragment();
			changeFragment(educationFragment);
			break;
		case SPECIALITY_ADD:
			speci_ality_fragment specialityFragment = new speci_ality_fragment();
			changeFragment(specialityFragment);
			break;

		case PETAGE:
			Pet_age_Fragment petageFragment = new Pet_age_Fragment();
			changeFragment(petageFragment);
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

	/**
	 * replace removes whatever fragment currently sits in R.id.main; commit only schedules the
	 * transaction, so the new fragment is attached later, not when this returns.
	 */
	public void changeFragment(Fragment f) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.main, f);
		ft.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the fragment shown in the container before the default handling,
		// so the fragment that started another activity receives its answer.
		getSupportFragmentManager().findFragmentById(R.id.main).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
