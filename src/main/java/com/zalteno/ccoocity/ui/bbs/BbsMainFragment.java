/*
 * Fragment whose page-selected hook, sendmessage, does nothing.
 */
package com.zalteno.ccoocity.ui.bbs;

import com.zalteno.ccoocity.ui.ScanAllFrament;

public class BbsMainFragment extends ScanAllFrament{

	@Override
	public void sendmessage() {
		
	}

}
