package com.zalteno.ccoocity.ui.percenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * A member's user centre; the extra "what" picks the section (100: the photo albums of the
 * "otheruser" member).
 */
public class MyPercenterActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if (arg0 == null && getIntent().getIntExtra("what", 0) == 100) {
			// 相册
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new PercenterPicFragment()).commit();
		}
	}
}
