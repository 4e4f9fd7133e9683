/*
 * Hosts one job-section fragment in R.id.main, chosen from the int extra "what" (49 to 52) on
 * first creation. It also sends a statistics request every time onCreate runs. Umeng session
 * tracking is paired in onResume and onPause. Fragments can call addFragment to push a page with a
 * back-stack entry, and backFragment to pop it.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.R;

/**
 * 找工作的子界面
 */
public class SubPageJobActivity extends BaseFragmentActivity
{
	/**
	 * Accepted values of the "what" intent extra; each one selects the fragment shown first.
	 */
	public static final int JOBGUIDE = 49;
	public static final int JOBMAIN = 50;
	public static final int ALLPOSITION = 51;
	public static final int ALLRECRUIT = 52;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// When the activity is recreated, -1 falls through to default, because the fragment
		// manager restores the fragment that was already attached. A missing or unknown extra also
		// leaves the container empty.
		switch (savedInstanceState != null ? -1 : getIntent().getIntExtra("what", -1))
		{
		case JOBGUIDE:
			JobGuideFragment guideFragment = new JobGuideFragment();
			changeFragment(guideFragment);
			break;
		case JOBMAIN:
			JobMainFragment mainFragment = new JobMainFragment();
			changeFragment(mainFragment);
			break;
		case ALLPOSITION:
			JobPositionAllFragment positionAllFragment = new JobPositionAllFragment();
			changeFragment(positionAllFragment);
			break;
		case ALLRECRUIT:
			FamousAllFragment famousAllFragment = new FamousAllFragment();
			changeFragment(famousAllFragment);
			break;
		default:
			break;
		}
		// 统计数据
		SocketManager2 manager = new SocketManager2(null);
		// Sent with a null handler and request code -10, so no reply is handled here.
		String params = TongjiTool.Times(this, 2,
				TongjiTool.postJob, 0);
		manager.request(params, -10);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void changeFragment(Fragment fragment)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Replace without a back-stack entry, so pressing back leaves the activity instead of
		// returning to an earlier fragment.
		ft.replace(R.id.main, fragment);
		ft.commit();
	}

	public void addFragment(Fragment fragment, String tag)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// add keeps the current fragment underneath, and the tagged back-stack entry lets back or
		// backFragment remove the new one.
		ft.add(R.id.main, fragment);
		ft.addToBackStack(tag);
		ft.commit();
	}

	
	public void backFragment(){
		// Pops the most recent back-stack entry asynchronously; does nothing when the stack is
		// empty.
		getSupportFragmentManager().popBackStack();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The super call lets the support library pass results on to fragments that started
		// activities.
		super.onActivityResult(requestCode, resultCode, data);
	}


}
