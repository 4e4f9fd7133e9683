/*
 * Abstract base fragment whose subclasses must implement a parameterless onSelect hook.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.support.v4.app.Fragment;

public abstract class MyPageFragment extends Fragment{
	public abstract void onSelect();
}
