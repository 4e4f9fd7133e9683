/*
 * Shows a screen whose only interactive view is a back control under a fixed title.
 */
package com.zalteno.ccoocity.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;

public class AboutWeActivity2 extends BaseActivity implements View.OnClickListener {
	private TextView backText, titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutwe_layout2);

		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("免责声明");

	}

	/**
	 * Only backText gets this listener, so any click arriving here closes the screen without
	 * checking the view id.
	 */
	@Override
	public void onClick(View v) {
		finish();

	}
}
