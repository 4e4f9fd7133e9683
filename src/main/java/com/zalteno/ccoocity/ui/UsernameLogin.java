package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 * 
 * Sends the user name and password as PHSocket_CheckUserLogin (the request group/LoginFragment
 * sends) and, on code 1000, saves the user of ServerInfo through PublicUtils and finishes with
 * RESULT_OK. Any other code shows the server's message.
 * 
 * Extras "str" and "title" (from PageTurnUtils: the page that needs the login) are kept for
 * opening that page once logged in; see the note at parserResult.
 */
public class UsernameLogin extends BaseActivity {

	private EditText username;
	private EditText password;
	private MyProgressDialog progress;
	private SocketManager2 manager;
	/** 登录后要打开的页面(PageTurnUtils的代码和标题)，可为null */
	private String str;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.username_login);
		str = getIntent().getStringExtra("str");
		title = getIntent().getStringExtra("title");
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.loginbuy).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
		findViewById(R.id.forgot_word).setOnClickListener(this);
		progress = new MyProgressDialog(this, getString(R.string.loading));
		manager = new SocketManager2(handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_right:// 注册
			startActivity(new Intent(this, UserRegisterActivity.class));
			break;
		case R.id.forgot_word:// 忘记密码
			startActivity(new Intent(this, FindPasswrad.class));
			break;
		case R.id.loginbuy:
			String name = username.getText().toString().trim();
			String pwd = password.getText().toString();
			if (name.length() == 0) {
				Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if (pwd.length() == 0) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				progress.showProgressDialog();
				login(name, pwd);
			}
			break;
		}
	}

	private void login(String name, String pwd) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("loginName", name);
			jo.put("userPWD", pwd);
			jo.put("ip", CcooApp.ip);
			jo.put("post", "8000");
			jo.put("version", "android 4.3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		manager.request(Parameter.createParam("PHSocket_CheckUserLogin", jo), 0);
	}

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			progress.closeProgressDialog();
			switch (msg.what) {
			case -1:
				Toast.makeText(UsernameLogin.this, R.string.net_not_open, Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(UsernameLogin.this, R.string.connect_fail, Toast.LENGTH_SHORT).show();
				break;
			case 0:
				parserResult((String) msg.obj);
				break;
			}
		}
	};

	private void parserResult(String result) {
		if (utils.getResult2(result) != 1000) {
			// 登录失败：显示服务器的提示
			utils.setMessageShow(result, "");
			return;
		}
		try {
			JSONObject info = new JSONObject(result).getJSONObject("ServerInfo");
			utils.saveUserName(info.optString("UserName"), info.optString("uSiteID"),
					info.optString("UserID"), info.optString("RoleName"),
					info.optString("RoleImg"), info.optInt("ouSiteID"));
			// The profile fields the reply carries (Gson names = JSON keys); the rest stay empty
			// until the "my" pages load the full profile.
			utils.saveUserInfo(new Gson().fromJson(info.toString(), UserInfo.class));
		} catch (Exception e) {
			Toast.makeText(this, R.string.connect_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
		if (str != null && !str.equals("")) {
			PageTurnUtils.turnPage(str, "", "", title, this);
		}
		setResult(RESULT_OK);
		finish();
	}
}
