/*
 * Sets activity and a new PublicUtils in onCreate, so subclasses can use them only after calling
 * super.onCreate.
 */
package com.zalteno.ccoocity.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalteno.ccoocity.util.PublicUtils;

/**
 * 基础FragmentActivity: the shared PublicUtils and itself as activity.
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected PublicUtils utils;
	protected FragmentActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		utils = new PublicUtils(this);
	}
}
