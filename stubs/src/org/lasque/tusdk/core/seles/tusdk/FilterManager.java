/* Stand-in for the TuSDK filters (a renderer): the filter manager. There are no filters to load. */
package org.lasque.tusdk.core.seles.tusdk;

public class FilterManager {

	/** Told when the manager has loaded its filters. */
	public interface FilterManagerDelegate {
		void onFilterManagerInited(FilterManager manager);
	}
}
