/*
 * Abstract fragment base whose subclasses must implement updateFragment with a title, an id and a
 * city name.
 */
package com.zalteno.ccoocity.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
	public abstract void updateFragment(String activityTitle, int id, String cityName);
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
