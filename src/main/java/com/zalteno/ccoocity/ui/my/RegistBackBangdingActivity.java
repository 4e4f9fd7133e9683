/*
 * Binds an existing account to a phone number. The user types an account name and password, which
 * are checked locally and, if they pass, posted together with the phone number from the launching
 * intent. The submit listener shows a progress dialog before posting, and the handler dismisses it
 * when the request finishes. On success the screen returns result code 1001 with the raw response
 * and closes; otherwise it shows the server's message.
 */
package com.zalteno.ccoocity.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 绑定已有用户
 */
public class RegistBackBangdingActivity extends BaseActivity {
	
	private ImageView back;
	private EditText username,password;
	private TextView submit ;
	private Context context;
	private MyProgressDialog dialog;
	private HttpParamsTool.PostHandler handler;
	private String phone ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_bangding_layout);
		initTools();
		initView();
		initHandler();
	}
	
	public void initTools() {
		context = this;
		dialog = new MyProgressDialog(activity);
		phone = this.getIntent().getStringExtra("PHONE");
	}
	
	public void initView() {
		back = (ImageView) findViewById(R.id.btn_back_login);
		username = (EditText) findViewById(R.id.editText_user_login_name);
		password = (EditText) findViewById(R.id.editText_user_login_pwd);
		submit = (TextView) findViewById(R.id.button_user_login);
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = username.getText().toString();
				String pass = password.getText().toString();
				// Checks run in order and stop at the first failure, each focusing the field,
				// opening the keyboard and showing a toast: empty name, name of 3 characters or
				// fewer, empty password, password under 6 characters. Lengths are measured on the
				// untrimmed text, while ReplyParams sends trimmed values.
				if(name.equals("")){
					username.requestFocus();
					username.setFocusable(true);
					username.setFocusableInTouchMode(true);
					utils.getInputManager().showSoftInput(username, 0);
					CustomToast.showToast(activity, "请输入你要绑定的帐号~");
				}else if(name.length()<=3){
					username.requestFocus();
					username.setFocusable(true);
					username.setFocusableInTouchMode(true);
					utils.getInputManager().showSoftInput(username, 0);
					CustomToast.showToast(activity, "输入的帐号不正确~");
				}else if(pass.equals("")){
					password.requestFocus();
					password.setFocusable(true);
					password.setFocusableInTouchMode(true);
					utils.getInputManager().showSoftInput(password, 0);
					CustomToast.showToast(activity, "请输入密码~");
				}else if(pass.length()<6){
					password.requestFocus();
					password.setFocusable(true);
					password.setFocusableInTouchMode(true);
					utils.getInputManager().showSoftInput(password, 0);
					CustomToast.showToast(activity, "输入的密码不正确~");
				}else {
					// The dialog shown here is dismissed in the handler's onFinish, on success and
					// on failure alike.
					dialog.show();
					HttpParamsTool.Post(ReplyParams(), handler, getApplicationContext());
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initHandler() {
		handler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(int arg0, String content) {
				super.onSuccess(arg0, content);
				int result2 = utils.getResult2(content);
				String msg = utils.getResult(content);
				// 1000 is the success code read from the response. The full response goes back to
				// the caller under the extra "result" with result code 1001.
				if(result2 == 1000){
					Toast.makeText(RegistBackBangdingActivity.this, "绑定成功，你可使用此手机号登录咯~", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, RegistBackInfoActivity.class);
					intent.putExtra("result", content);
					setResult(1001, intent);
					finish();
				}else{
					Toast.makeText(RegistBackBangdingActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(Throwable arg0) {
				utils.showConnectFail(arg0);
			}
			
			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		};
	}
	
	/**
	 * The fields sit inside an InUser object with OType 5 and the current city's site ID, wrapped
	 * by Parameter.createnewsParam under PHSocket_SetRegUserInfo. A JSONException is only printed,
	 * so fields after the failing put are missing.
	 */
	private String ReplyParams() {
		JSONObject jo = new JSONObject();
		JSONObject jo1 = new JSONObject();
		try {
			jo.put("SiteID", utils.getCityId());
			jo.put("OType", 5);
			jo.put("UserName", username.getText().toString().trim());
			jo.put("UserPWD",password.getText().toString().trim());
			jo.put("Tel", phone);
			jo1.put("InUser", jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = Parameter.createnewsParam("PHSocket_SetRegUserInfo", jo1);
		return param;
	}
}
