/*
 * Shows the logged-in user's profile in two passes. onCreate first fills the views from the
 * locally stored UserInfo. When logged in, it then posts a PHSocket_GetUser_Info request built by
 * creatParams. The handler parses the reply's ServerInfo object and calls show again, so the
 * server values overwrite the local ones in the same views. show is the only method that formats
 * the labels, and both passes go through it.
 */
package com.zalteno.ccoocity.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.info.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料(头像、昵称等)
 * 
 * Opened for the logged-in user (setup, my page, PageTurnUtils 6,17). Shows the saved profile at
 * once, then the user's own PHSocket_GetUser_Info (as MyPagePersonActivity asks it, with
 * touserid = the user).
 */
public class PersonInfoActivity extends BaseActivity {

	/**
	 * Bound once in onCreate and only written by show; both display passes reuse these same views.
	 */
	private ImageView image;
	private TextView nickname, username, sex, level, address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_activity);
		findViewById(R.id.btn_back).setOnClickListener(this);
		image = (ImageView) findViewById(R.id.image);
		nickname = (TextView) findViewById(R.id.nickname);
		username = (TextView) findViewById(R.id.username);
		sex = (TextView) findViewById(R.id.sex);
		level = (TextView) findViewById(R.id.level);
		address = (TextView) findViewById(R.id.address);
		// The stored profile is drawn before any network call, so the screen is filled even
		// offline or while the request is pending.
		UserInfo info = utils.getUserInfo();
		// An empty stored nick or face falls back to the role name or role image. For example,
		// Nick "" with role name "abc" shows "昵称：abc".
		String nick = info.getNick().equals("") ? utils.getRoleName() : info.getNick();
		String face = info.getUserFace().equals("") ? utils.getRoleImg() : info.getUserFace();
		show(face, nick, info.getSex(), info.getLevel(), info.getLifeAddr());
		// Only a logged-in user triggers the request; otherwise the locally stored values stay as
		// the final display.
		if (utils.isLogin()) {
			HttpParamsTool.Post(creatParams(), handler, this);
		}
	}

	/**
	 * The username label always comes from utils.getUserName(), not from a parameter, so the
	 * server reply never changes it.
	 */
	private void show(String face, String nick, String gender, String lv, String addr) {
		utils.loadImage2(face, image);
		nickname.setText("昵称：" + nick);
		username.setText("用户名：" + utils.getUserName());
		sex.setText("性别：" + gender);
		// An empty level leaves the label as just "等级："; lv "3" gives "等级：Lv.3".
		level.setText("等级：" + (lv.equals("") ? "" : "Lv." + lv));
		address.setText("所在地：" + addr);
	}

	/**
	 * Builds the request body with userId and touserid both set to the current user, so the server
	 * returns this user's own profile.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("userId", utils.getUserIDInt());
			jo.put("touserid", utils.getUserIDInt());
		} catch (JSONException e) {
			// A JSONException is only printed, and the request is still built from whatever keys
			// were put before the failure.
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetUser_Info", jo);
	}

	private HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			// A closing activity or a result code other than 1000 drops the reply, leaving the
			// locally drawn values on screen.
			if (isFinishing() || utils.getResult2(result) != 1000) {
				return;
			}
			try {
				// A reply without ServerInfo throws and is only printed. optString gives "" for
				// missing keys, so a missing Level shows no "Lv." prefix.
				JSONObject info = new JSONObject(result).getJSONObject("ServerInfo");
				show(info.optString("UserFace"), info.optString("UserNick"),
						info.optString("Gender"), info.optString("Level"),
						info.optString("Address"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// Network failures go to the shared connection-failure message; the local values
			// already shown stay as they are.
			utils.showConnectFail(error);
		}
	};

	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener.
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
