/*
 * Only sets the house_info_flats layout as the screen content when created; clicks are ignored,
 * and three public static strings supply fixed key names.
 */
package com.zalteno.ccoocity.ui;

import android.os.Bundle;
import android.view.View;

public class HouseInfoActivity extends BaseOldActivity {
	
	public static String XLPID = "xlpid";

	public static String FLATS_TITLE = "flats_title";

	public static String XUAN = "xuan";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_info_flats);
	}



	@Override
	public void onClick(View v) {

	}

}
