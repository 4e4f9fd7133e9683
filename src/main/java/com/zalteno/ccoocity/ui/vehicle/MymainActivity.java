/*
 * Hosts one vehicle screen at a time: onCreate reads the integer "what" extra, builds the matching
 * fragment and swaps it into the R.id.main container. Callers choose the screen by putting one of
 * the constants below under "what"; for example, VehicleChehangFragment opens a dealer's details
 * with CHEHANGINFO. The activity reports resume and pause to MobclickAgent and passes activity
 * results on to whichever fragment is in the container.
 */
package com.zalteno.ccoocity.ui.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.R;

public class MymainActivity extends BaseFragmentActivity {

	/**
	 * Screen codes matched against the "what" extra; each value selects one fragment in onCreate.
	 */
	public static final int USEDCAR = 100;
	public static final int USEDCARINFO = 110;
	public static final int MOTORCYCLE = 200;
	public static final int TRACTOR = 400;
	public static final int LEASE = 500;
	public static final int CHEHANG = 600;
	public static final int CHEHANGINFO = 610;
	public static final int CHEHANGCAR = 700;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		// A missing extra gives -1, and any unlisted value matches no case, so the container stays
		// empty.
		int what = getIntent().getIntExtra("what", -1);
		switch (what) {
		case USEDCAR:
			UsedCarFragment usedcarFragment = new UsedCarFragment();
			changeFragment(usedcarFragment);
			break;
		case USEDCARINFO:
			UsedCarInfoFragment usedcarinfoFragment = new UsedCarInfoFragment();
			changeFragment(usedcarinfoFragment);
			break;
		case MOTORCYCLE:
			MotorcycleFragment motorcycleFragment = new MotorcycleFragment();
			changeFragment(motorcycleFragment);
			break;
		case TRACTOR:
			TractorCarFragment tractorFragment = new TractorCarFragment();
			changeFragment(tractorFragment);
			break;
		case LEASE:
			LeaseCarFragment leaseFragment = new LeaseCarFragment();
			changeFragment(leaseFragment);
			break;
		case CHEHANG:
			VehicleChehangFragment chehangFragment = new VehicleChehangFragment();
			changeFragment(chehangFragment);
			break;
		case CHEHANGINFO:
			VehicleChehangInfoFragment chehangInfoFragment = new VehicleChehangInfoFragment();
			changeFragment(chehangInfoFragment);
			break;
		case CHEHANGCAR:
			Chehang_CarFragment chehangcarFragment = new Chehang_CarFragment();
			changeFragment(chehangcarFragment);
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
	 * replace, not add, so the container holds one fragment; commit schedules the swap rather than
	 * running it immediately.
	 */
	public void changeFragment(Fragment targetFragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.main, targetFragment);
		ft.commit();
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result to the fragment currently in R.id.main before the normal activity
		// handling runs.
		getSupportFragmentManager().findFragmentById(R.id.main).onActivityResult(requestCode, resultCode, data); 
		super.onActivityResult(requestCode, resultCode, data); 
	
	}

}
