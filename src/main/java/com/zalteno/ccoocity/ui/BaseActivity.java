package com.zalteno.ccoocity.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.unity.City;
import com.zalteno.ccoocity.util.PublicUtils;

/**
 * 基础Activity
 * 
 * Gives every screen the shared PublicUtils, itself as activity, the saved current city
 * (preferences/current_city) and a default click listener.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	protected PublicUtils utils;
	protected Activity activity;
	protected City currentCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		utils = new PublicUtils(this);
		currentCity = (City) Tools.readPreferObj(this, "preferences", "current_city");
	}

	/** 让控件获得焦点 */
	public void getFocus(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public void onClick(View v) {
	}
}
