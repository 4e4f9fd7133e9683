/*
 * Abstract fragment base whose subclasses must implement sendmessage.
 */
package com.zalteno.ccoocity.ui;

import android.support.v4.app.Fragment;

public abstract class ScanAllFrament extends Fragment {
	public abstract void sendmessage();
}
