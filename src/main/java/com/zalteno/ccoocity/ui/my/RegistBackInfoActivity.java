/*
 * Shows the new account's username, nickname and avatar from the intent extras. The login button
 * opens UsernameLogin and closes this screen; back just closes it.
 */
package com.zalteno.ccoocity.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;

/**
 * 注册成功
 * 
 * Opened by UserRegisterActivity after "注册成功,请登录" with extras "username", "nickname"
 * and "image" (the new account's avatar). Shows them; "立即登录" opens the login screen.
 */
public class RegistBackInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_back_info);
		// notNull makes a missing extra show as the bare label, because concatenating null would
		// print "null".
		Intent intent = getIntent();
		((TextView) findViewById(R.id.username)).setText("用户名：" + notNull(intent.getStringExtra("username")));
		((TextView) findViewById(R.id.nickname)).setText("昵称：" + notNull(intent.getStringExtra("nickname")));
		// The image extra goes to loadImage2 as is, without the null guard used for the text
		// labels.
		utils.loadImage2(intent.getStringExtra("image"), (ImageView) findViewById(R.id.image));
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.loginbuy).setOnClickListener(this);
	}

	private static String notNull(String s) {
		return s == null ? "" : s;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginbuy:
			startActivity(new Intent(this, UsernameLogin.class));
			// Finishing here means pressing back from the login screen does not return to this
			// confirmation.
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
