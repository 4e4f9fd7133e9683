/*
 * Registers a new forum account. onClick validates the trimmed username and password, ReplyParams
 * wraps them with the city's site ID into a JSON request, and SocketManager2 sends it. Replies
 * come back on MyHandler as messages whose what value is -2, -1 or 0, and the last hands its
 * string to parserResult, which maps the server code to a toast. A progress dialog is shown before
 * each request and dismissed on the error messages and the known reply codes. On code 1000 it
 * opens RegistBackInfoActivity with the returned names and image and closes itself.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.my.RegistBackInfoActivity;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * BBS注册
 */
public class UserRegisterActivity extends BaseActivity implements View.OnClickListener{
	private ImageView btn_back_login;
	private EditText editText_user_login_name;
	private EditText editText_user_login_pwd;
	private Button button_user_login;
	private Context context;
	/**
	 * Sent unchanged as the IP field of every registration request.
	 */
	private String IP="127.0.0.2";
	/**
	 * Read once in onCreate from PublicUtils and sent as SiteID.
	 */
	private int cityid;
	private MyProgressDialog loginDia;
	
	private SocketManager2 manager;
	/**
	 * Gate checked by MyHandler; cleared in onDestroy so messages that still arrive are ignored.
	 */
	private boolean exit = true;
	private MyHandler handler = new MyHandler(this);
	/**
	 * Holds the activity only weakly, so a queued message does not keep a finished activity in
	 * memory; once the activity is collected, ref.get() returns null and the message is dropped.
	 */
	private static class MyHandler extends Handler{
		WeakReference<UserRegisterActivity> ref;
		
		public MyHandler(UserRegisterActivity activity) {
			ref = new WeakReference<UserRegisterActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UserRegisterActivity activity = ref.get();
			if(activity != null && activity.exit){	
			switch (msg.what) {
			case -2: // 网络异常
				Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				activity.loginDia.dismiss();
				break;
			case -1:  //无网络
				Toast.makeText(activity, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
				activity.loginDia.dismiss();
				break;
				
			case 0: // 获取数据成功
				String result = (String) msg.obj;
				activity.parserResult(result);
				break;
			}}
		}		
	}
	@Override
	protected void onDestroy() {
		if(handler != null){
			// Passing null removes every pending callback and message, so no queued reply reaches
			// a destroyed activity.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register_activity);
		context = this;
		exit = true;
		loginDia=new MyProgressDialog(this, "注册中");
		btn_back_login=(ImageView)findViewById(R.id.btn_back_login);
		editText_user_login_name=(EditText)findViewById(R.id.editText_user_login_name);
		editText_user_login_pwd=(EditText)findViewById(R.id.editText_user_login_pwd);
		button_user_login=(Button)findViewById(R.id.button_user_login);
		btn_back_login.setOnClickListener(this);
		button_user_login.setOnClickListener(this);
		PublicUtils public_utils=new PublicUtils(getApplicationContext());
		cityid = public_utils.getCityId();	
		// The manager is given the handler here, so the handler must already exist; the field
		// initializer creates it before onCreate runs.
		manager = new SocketManager2(handler);
		editText_user_login_pwd.setPadding(8, 0, 10, 15);
		editText_user_login_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editText_user_login_name.setBackgroundResource(R.drawable.edittext_user_name);
					InputMethodManager inputManager = (InputMethodManager) editText_user_login_name.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText_user_login_name, 0); 
					
				} else {
					
					editText_user_login_name.setBackgroundResource(R.drawable.edittext_user_name01);
					
				}
				// Setting a background drawable can replace the view's padding with the drawable's
				// own, so the padding is set again after each swap.
				editText_user_login_name.setPadding(8, 0, 10, 15);
			}
		});
		editText_user_login_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					
					editText_user_login_pwd.setBackgroundResource(R.drawable.edittext_user_name);
					InputMethodManager inputManager = (InputMethodManager) editText_user_login_pwd.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText_user_login_pwd, 0); 
					
				} else {
					
					editText_user_login_pwd.setBackgroundResource(R.drawable.edittext_user_name01);
					
				}
				editText_user_login_pwd.setPadding(8, 0, 10, 15);
			}
		});
	}

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_login:
			finish();
			break;
		case R.id.button_user_login://注册
			// Both inputs are trimmed, so surrounding spaces neither count toward the minimum
			// lengths nor reach the server.
			String usernameStr=editText_user_login_name.getText().toString().trim();
			String userpwdStr=editText_user_login_pwd.getText().toString().trim();
			// Checks run in this order and only the first failing one is reported; e.g. name "ab"
			// with password "123" shows only the username-length message. Because length is
			// checked first, the regex's * never has to deal with an empty name.
			if(usernameStr.length()<4){
				Toast.makeText(UserRegisterActivity.this, "用户名不能低于4位",Toast.LENGTH_SHORT).show();
			}else if(userpwdStr.length()<6){
				Toast.makeText(UserRegisterActivity.this, "密码不能低于6位",Toast.LENGTH_SHORT).show();
			}else if(!usernameStr.matches("[0-9A-Za-z_]*")){
				Toast.makeText(UserRegisterActivity.this, "用户名只能是字母，数字或下划线组合", Toast.LENGTH_SHORT).show();
			}else if(isContainChinese(userpwdStr)){
				Toast.makeText(UserRegisterActivity.this, "密码不能包含中文", Toast.LENGTH_SHORT).show();
			}else {
				loginDia.show();
				String params = ReplyParams(usernameStr, userpwdStr);
				// The reply arrives later through handler; the dialog stays up until MyHandler or
				// parserResult dismisses it.
				manager.request(params, 0, 1);
			}
			break;
		}
	}
	// 判断一个字符串是否含有中文
	public static boolean isContainChinese(String str) {
		// Matches one character from U+4E00 to U+9FA5 in the CJK Unified Ideographs block; find()
		// stops at the first hit, so "abc中" gives true and "abc" false.
		Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}
	/**
	 * The user fields go in an object nested under InUser, and Parameter.createnewsParam combines
	 * that wrapper with the operation name into the string sent by manager. If a put throws, the
	 * exception is only printed and the possibly partial object is still used.
	 */
	private String ReplyParams(String username,String userpwd) {
		//SiteID(站点ID),IP,OType(1注册),UserName(用户名),UserPWD(密码),RoleName(昵称),QQOpenID(QQ授权ID),RoleIMG(QQ头像),
		//WeiboID(微博授权ID),Email(邮箱),Tel(电话)
		JSONObject jo = new JSONObject();
		JSONObject jo1=new JSONObject();
		try {
			jo.put("SiteID", cityid);
			jo.put("IP", IP);
			jo.put("OType", 1);
			jo.put("UserName", username);
			jo.put("UserPWD", userpwd);
			jo.put("RoleName", "");
			jo.put("QQOpenID","");
			jo.put("RoleIMG","");
			jo.put("WeiboID","");
			jo.put("Email","");
			jo.put("Tel","");
			jo1.put("InUser", jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params =Parameter.createnewsParam("PHSocket_SetRegUserInfo", jo1);
		return params;
	}
	/**
	 * Does nothing when result is null. The code inside MessageList selects the outcome; codes
	 * other than the six listed show no toast and leave the dialog open. A missing UserName,
	 * RoleName or RoleImg in ServerInfo throws JSONException and lands in the catch, which reports
	 * a parse error.
	 */
	private void parserResult(String result) {
			if (result != null) {
				try {
					JSONObject obj = new JSONObject(result);
					// MessageList must be present, because getJSONObject throws JSONException when
					// the key is missing.
					int getid = obj.getJSONObject("MessageList").getInt("code");
					switch (getid) {
					case 1008:
						Toast.makeText(UserRegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
						loginDia.dismiss();
						break;
					case 1000:
						Toast.makeText(UserRegisterActivity.this, "注册成功,请登录",Toast.LENGTH_SHORT).show();
						JSONObject serverinfo = obj.optJSONObject("ServerInfo");
						Intent intent=new Intent(context, RegistBackInfoActivity.class);
						intent.putExtra("username", serverinfo.getString("UserName"));
						intent.putExtra("nickname", serverinfo.getString("RoleName"));
						intent.putExtra("image", serverinfo.getString("RoleImg"));
						startActivity(intent);
						loginDia.dismiss();
						// Finishing after startActivity removes the register screen, so Back from
						// the next screen does not return here.
						finish();
						break;
					case 1001:
						Toast.makeText(UserRegisterActivity.this, "用户已存在", Toast.LENGTH_SHORT).show();
						loginDia.dismiss();
						break;
					case 1004:
						Toast.makeText(UserRegisterActivity.this, "本站不允许注册", Toast.LENGTH_SHORT).show();
						loginDia.dismiss();
						break;
					case 1005:
						Toast.makeText(UserRegisterActivity.this, "同一IP当日注册超限", Toast.LENGTH_SHORT).show();
						loginDia.dismiss();
						break;
					case 0:
						Toast.makeText(UserRegisterActivity.this, "解析错误", Toast.LENGTH_SHORT).show();
						loginDia.dismiss();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(UserRegisterActivity.this, "解析错误", Toast.LENGTH_SHORT).show();
					loginDia.dismiss();
				}

			}
		
	}
}
