/* Stand-in for the TuSDK filters (a renderer): the filter-editing screen. It filters nothing and
 * shows nothing of its own; back leaves it. */
package org.lasque.tusdk.impl.components.filter;

import android.support.v4.app.Fragment;

public class TuEditFilterFragment extends Fragment {

	/** Called for the screen's back button. */
	protected void handleBackButton() {
		if (getFragmentManager() != null) {
			getFragmentManager().popBackStack();
		}
	}
}
