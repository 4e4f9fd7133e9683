/*
 * Shows a screen with a back control, a title and the app version from utils.getapkver(). Tapping
 * textView2 opens AboutWeActivity2, and tapping back closes this screen. Both views share the one
 * onClick, which picks the action by view id.
 */
package com.zalteno.ccoocity.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;

/**
 * 关于我们页
 */
public class AboutWeActivity extends BaseActivity implements View.OnClickListener {
	private TextView backText, titleText, versionText, textView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutwe_layout);

		initView();
	}

	public void initView() {
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("关于我们");

		versionText = (TextView) findViewById(R.id.version_text);
		// The version is read again each time the screen is created and placed after a fixed text
		// prefix.
		versionText.setText("城市通 V" + utils.getapkver());

		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView2:
			startActivity(new Intent(AboutWeActivity.this,
					AboutWeActivity2.class));

			break;
		case R.id.back_text:
			finish();
			break;
		default:
			break;
		}
	}
}
