/*
 * Shows one centered TextView holding the module name passed to the constructor. The name is
 * written to the saved state under "name" and read back on recreation, because the framework
 * recreates the fragment through the no-arg constructor.
 */
package com.zalteno.ccoocity.ui.classify;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 专题里没有自己列表的模块(专题视频、赞助商、活动报名、自定模块、类别1的自定模块)：只显示模块名。
 */
@SuppressLint("ValidFragment")
public class Fragment_zdmk extends Fragment {
	private String name;

	/**
	 * Used by the framework on recreation. name is null here until onCreate restores it.
	 */
	public Fragment_zdmk() {
	}

	public Fragment_zdmk(String name) {
		this.name = name;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null on first creation, when the constructor has already set name.
		if (savedInstanceState != null) {
			name = savedInstanceState.getString("name");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("name", name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built in code instead of inflated from a layout, sized and centered by the container.
		TextView textView = new TextView(getActivity());
		textView.setGravity(Gravity.CENTER);
		textView.setText(name);
		return textView;
	}
}
