/*
 * Returns an empty View built with the host activity's context, so this page has no content of its
 * own.
 */
package com.zalteno.ccoocity.ui.classify;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 专题介绍的占位页：介绍在SpeciaZtActivity里，选中这一页时SpeciaZthdActivity即关闭。
 */
public class Fragment_ztjs extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs the activity attached, which is true whenever onCreateView runs.
		return new View(getActivity());
	}
}
