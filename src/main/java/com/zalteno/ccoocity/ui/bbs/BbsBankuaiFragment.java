/*
 * Abstract support-library Fragment whose subclasses must each implement move().
 */
package com.zalteno.ccoocity.ui.bbs;

import android.support.v4.app.Fragment;

public abstract class BbsBankuaiFragment extends Fragment {

	public abstract void move();
}
