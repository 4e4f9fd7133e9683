/*
 * Runs the forgot-password screen on the shared login layout: the user enters a phone number, asks
 * for an SMS code, then submits that code for checking. Both requests go through SocketManager2,
 * and replies reach MyHandler, which sends them to parserResult (send-code reply) or parserResult1
 * (check-code reply) and then re-enables the submit button. Sending a code starts a Timer that
 * counts down on its own thread and posts label changes to the view. The falg and falgaa fields
 * tie that countdown to the request's outcome, and a successful check opens ResetPasswrad with the
 * phone number and closes this screen.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswrad extends BaseActivity implements OnClickListener {
	
	private ImageView btn_back_login;
	private TextView textView_user_verify,tv_title_login;
	private EditText editText_user_login_name,editText_user_login_pwd;
	/**
	 * Static, so every onCreate replaces it, and the static MyHandler can close it after each
	 * reply.
	 */
	private static MyProgressDialog smallDialog;
	private Button button_user_login;
	private SocketManager2 manager;
	private static Context context;
	/**
	 * Static gate for the check-code request: it is cleared when one is sent and set back by
	 * MyHandler after any message, and onCreate resets it so a new screen starts enabled.
	 */
	private static boolean flag = true;
	private String IP = CcooApp.ip;
	//3分钟后可重新获取
	private int timer = 180;
	private Timer mytime;
	/**
	 * falg is true while a new code may be requested; it turns false when one is sent and back to
	 * true when the countdown ends, the send reply reports an error, or the check succeeds.
	 */
	private boolean falg = true;
	/**
	 * falgaa goes false when MyHandler gets a -1 or -2 message; the next timer tick then stops the
	 * countdown and restores the label.
	 */
	private boolean falgaa = true;
	private int cityid;
	private String username1;
	private MyHandler handler = new MyHandler(this);
	/**
	 * Cleared in onDestroy so MyHandler skips parsing replies that arrive after the screen is
	 * gone.
	 */
	private boolean exit = true;
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // exit is cleared before teardown, so a message already being handled no longer parses,
	    // while removing callbacks drops the ones still queued.
	    exit = false;
	    if (mytime != null) {
	    	mytime.cancel();
	    	mytime.purge();
	    	mytime = null;
	    }
	    if (handler != null) {
	    	handler.removeCallbacksAndMessages(null);
	    	handler = null;
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginandregister);
		context = this;
		smallDialog = new MyProgressDialog(context);
		exit = true;
		flag = true;
		btn_back_login = (ImageView) this.findViewById(R.id.btn_back_login);
		textView_user_verify = (TextView) this.findViewById(R.id.textView_user_verify);
		tv_title_login = (TextView) this.findViewById(R.id.tv_title_login);
		editText_user_login_name = (EditText) this.findViewById(R.id.editText_user_login_name);
		editText_user_login_pwd = (EditText) this.findViewById(R.id.editText_user_login_pwd);
		button_user_login = (Button) this.findViewById(R.id.button_user_login);
			
		tv_title_login.setText("找回密码");
		button_user_login.setText("下一步");
		editText_user_login_name.setHint("请输入注册的手机号");
		btn_back_login.setOnClickListener(this);
		textView_user_verify.setOnClickListener(this);
		button_user_login.setOnClickListener(this);
		editText_user_login_name.setOnClickListener(this);
		// The manager is given MyHandler, whose messages feed the two parser methods below.
		manager = new SocketManager2(handler);
		cityid=utils.getCityId();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(FindPasswrad.this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(FindPasswrad.this);
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back_login:
			if (mytime!=null) {
				mytime.cancel();
			}
			this.finish();
			break;
		case R.id.textView_user_verify://获取验证码
			if (!Tools.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
				break;
			}
			String username = editText_user_login_name.getText().toString().trim();
			if (username.equals("")) {
				CustomToast.showToast(this, "请输入你的手机号~");
				editText_user_login_name.requestFocus();
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText_user_login_name, 0);
				break;
			}
			if (!PublicUtils.isMobileNO(username)) {
				CustomToast.showToast(this, "请输入正确的手机号~");
				editText_user_login_name.requestFocus();
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText_user_login_name, 0);
				break;
			}
			
			// Only one code request can be outstanding while the countdown runs; a tap during it
			// just shows a try-later toast.
			if (falg) {
				falgaa = true;
				falg = false;
				String params = ReplyParams(username);
				// The 0 here matches case 0 in MyHandler, which hands this reply to parserResult.
				manager.request(params, 0, 1);
				smallDialog.show();
			
				mytime = new Timer();
				// The task runs off the main thread every second after a two-second delay, so
				// every label change is posted to the view instead of set directly.
				mytime.schedule(new TimerTask() {
					public void run() {
						smallDialog.dismiss();
						if (falgaa==false) {
							if (mytime!=null) {
								mytime.cancel();
								timer = 180;
								falg = true;
								textView_user_verify.post(new Runnable() { 
									  public void run() {
										  textView_user_verify.setBackgroundResource(R.drawable.getcode_select);
										  textView_user_verify.setText("获取验证码");
									  } 
									});
							}
							return;
						}else {
							textView_user_verify.post(new Runnable() { 
								  public void run() {
									  textView_user_verify.setBackgroundResource(R.drawable.getcode_select2);
									  textView_user_verify.setText("已发送"+timer+"秒");
								  } 
								});
						
						// Worked count: the first tick shows 180 and leaves 179, so the 181st tick
						// finds 0, switches the label to the retry text, and the 181 it stores is
						// decremented to leave 180 for the next send.
						if (timer==0) {
							textView_user_verify.post(new Runnable() { 
								  public void run() {
									  textView_user_verify.setBackgroundResource(R.drawable.getcode_select);
									  textView_user_verify.setText("重新获取");
								  } 
								});
							
							timer=181;
							falg = true;
							mytime.cancel();
						}
						timer--;
						}
					}
				}, 2000, 1000);
			} else {
				CustomToast.showToast(context, "请稍后再试~");
			}
			break;
		case R.id.button_user_login://验证验证码
			if (!Tools.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
				break;
			}
			 username1 = editText_user_login_name.getText().toString().trim();
			String userpwd = editText_user_login_pwd.getText().toString().trim();
			if (username1.equals("")) {
				CustomToast.showToast(context, "请输入你的手机号~");
				editText_user_login_name.requestFocus();
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText_user_login_name, 0);
				break;
			}
			if (!PublicUtils.isMobileNO(username1)) {
				CustomToast.showToast(context, "请输入正确的手机号~");
				editText_user_login_name.requestFocus();
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText_user_login_name, 0);
				break;
			}
			if (userpwd.equals("")) {
				CustomToast.showToast(context, "请输入收到的短信验证码~");
				editText_user_login_pwd.requestFocus();
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText_user_login_pwd, 0);
				
				break;
			}
			if (username1.length() < 6) {
				Toast.makeText(context, "验证码错误~", Toast.LENGTH_SHORT).show();
				editText_user_login_pwd.requestFocus();
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText_user_login_pwd, 0);
				break;
			}
			
			// flag blocks a second check request until MyHandler sets it back after a reply.
			if (flag) {
				flag = false;
				button_user_login.setBackgroundResource(R.drawable.btn_userlogin_shape3);
				smallDialog.show();
				String params = ReplyParams1(username1,userpwd);
				// The 1 here matches case 1 in MyHandler, which hands this reply to parserResult1.
				manager.request(params,1, 1);
			}
				
		break;
		default:
			break;
		}
	}
	//发送验证码
	private String ReplyParams(String username) {
		// siteID is the city id read in onCreate, and ip is CcooApp.ip as it stood when this
		// activity was built.
		JSONObject jo = new JSONObject();
		try {
			jo.put("phone", username);
			jo.put("siteID", cityid);
			jo.put("ip", IP);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetFindPassWordSendCode", jo);
		return params;
	}
	/**
	 * Reads MessageList.code from the send-code reply: 1000 confirms the SMS and 0 does nothing,
	 * while any other code shows the server's message and undoes the countdown so the user can ask
	 * again at once. A reply that fails to parse is only logged.
	 */
	private void parserResult(String result){
		smallDialog.dismiss();
		if (result != null) {
			try {
				JSONObject jso = new JSONObject(result);
				JSONObject jso1 = jso.getJSONObject("MessageList");
				int getid = jso1.optInt("code");
				String usertishi = jso1.optString("message");
				switch (getid) {
				case 0:
					
					break;
				case 1000: // 成功
					CustomToast.showToast(context, "验证码已发送~");
					break;
				default:
					Toast.makeText(this, usertishi, Toast.LENGTH_SHORT).show();
					falg = true;
					if (mytime!=null) {
						mytime.cancel();
						timer = 180;
						falg = true;
						textView_user_verify.post(new Runnable() { 
							  public void run() {
								  textView_user_verify.setBackgroundResource(R.drawable.getcode_select);
								  textView_user_verify.setText("获取验证码");
							  } 
							});

					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	//找回密码
	private String ReplyParams1(String username,String userpwd) {
		// Carries the phone and the typed SMS code as authKey for the server-side check.
		JSONObject jo = new JSONObject();
		try {
			jo.put("phone", username);
			jo.put("authKey", userpwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
					"PHSocket_GetFindPassWordCheckCode", jo);
		return params;
	}
	/**
	 * On code 1000 it stops any countdown and opens ResetPasswrad with the phone saved in
	 * username1, and on 1003 it reports a phone/code mismatch. Other codes and unparsable replies
	 * change nothing, and the label is set directly because this runs from MyHandler.
	 */
	private void parserResult1(String result) {
	
		if (result != null) {
			try {
				JSONObject jso = new JSONObject(result);
				JSONObject jso1 = jso.getJSONObject("MessageList");
				int getid = jso1.optInt("code");
				switch (getid) {
				case 1000: // 成功
					if (mytime!=null) {
						falg = true;
						mytime.cancel();
						timer = 180;
						textView_user_verify.setBackgroundResource(R.drawable.getcode_select);
						textView_user_verify.setText("获取验证码");
					}
					Intent intent2 = new Intent(this, ResetPasswrad.class);
					intent2.putExtra(ResetPasswrad.PHONE, username1);
					startActivity(intent2);
					finish();
					
					break;
				case 1003:// 手机号或验证码有误
					Toast.makeText(this, "手机号与验证码不匹配", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a finished screen alive.
	 */
	private static class MyHandler extends Handler {
		WeakReference<FindPasswrad> ref;
		
		public MyHandler(FindPasswrad activity) {
			ref = new WeakReference<FindPasswrad>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			FindPasswrad activity = ref.get();
			if (activity != null) {
				// -1 and -2 also clear falgaa so the countdown stops, and 5 fills the code field
				// with the message payload only while that field is empty.
				if (activity.exit) {
					switch (msg.what) {
					case 0:
						String result = (String) msg.obj;
						activity.parserResult(result);
						break;
					case 1:
						String result1 = (String) msg.obj;
						activity.parserResult1(result1);
						break;
					case -2:
						activity.falgaa = false;
						CustomToast.showToastError2(context);
						break;
					case -1:
						activity.falgaa = false;
						CustomToast.showToastError1(context);
						break;
					case 5:
						CustomToast.showToastError2(context);
						String obj = (String) msg.obj;
						if (obj!=null && activity.editText_user_login_pwd!=null && activity.editText_user_login_pwd.getText().toString().equals("")) {
							try {
								activity.editText_user_login_pwd.setText(obj);
							} catch (Exception e) {
							}
						}
						break;
						
					default:
						break;
					}
				}
				// These run for every message while the activity is still reachable, even when
				// exit is false, re-enabling the submit button and closing the progress dialog.
				flag = true;
				activity.button_user_login.setBackgroundResource(R.drawable.btn_userlogin);	
				smallDialog.dismiss();
			}
		};
	};
}
