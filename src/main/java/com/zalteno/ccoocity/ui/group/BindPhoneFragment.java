/*
 * Binds a phone number to the current user through two socket requests sent with SocketManager2,
 * whose replies reach MyHandler keyed by message what. Tapping the code button checks the number,
 * sends the code request, and after two seconds a one-shot Timer either starts the MyCount
 * countdown on the button or resets it, depending on falg, which the handler clears on error or on
 * a non-1000 reply. A successful code reply sets isGetCode, and the bind button sends only once
 * that is set. CcooApp.ISFINISH is raised in init and lowered in onDestroy, and the handler
 * ignores every message while it is false.
 */
package com.zalteno.ccoocity.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupDetailEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.receiver.receive;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-step phone binding: first request a code for the entered number, then submit the number with
 * the code. A code reply arrives as what=0 and a bind reply as what=2, so a late code reply is not
 * read as a bind.
 */
public class BindPhoneFragment extends Fragment {
	
	private PublicUtils publicUtils ;
	
	private View rootView ;
	
	private TextView backText ;
	
	private TextView titleText ;
	
	private TextView getCode ;
	
	private TextView bindPhone ;
	
	private EditText newPhone ;
	
	private EditText authCode ;
	
	private Context context;
	
	Timer mtiTime;
	
	/**
	 * Seconds still shown on the code button; it is loaded from SUMTIMERNUMBER when the countdown
	 * starts and decremented on each tick.
	 */
	private int TEMPNUMBER ;
	
	/**
	 * Starting value of the countdown in seconds; onFinish puts it back to 180.
	 */
	private int SUMTIMERNUMBER = 180 ; 
	
	/**
	 * 182 s at 1 s ticks: starting at 180, the label shows 180 down to 0 over 181 ticks, and the
	 * next tick finds TEMPNUMBER at -1 and calls onFinish.
	 */
	private MyCount mc = new MyCount(182000, 1000) ;
	
	/**
	 * Set only when a code reply comes back with code 1000; the bind button refuses to send until
	 * it is true.
	 */
	private boolean isGetCode ;
	
	private int flag ;  // 0 表示请求验证码 1 表示提交绑定
	
	private MyHandler handler = new MyHandler(this);
	
	private MyProgressDialog progress ;
	
	/**
	 * Raised when a code request starts and cleared by the handler on error or a non-1000 reply;
	 * the timer task and onTick read it to choose between counting down and resetting the button.
	 */
	private boolean falg = true ;
	
	private SocketManager2 manager;
	
	 /**
	  * Countdown that drives the text and clickability of the code button while a code is
	  * outstanding.
	  */
	 public class MyCount extends CountDownTimer {
		 
	        public MyCount(long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval);
	        }

	        @Override
	        public void onFinish() {
	        	// Makes the button usable again and restores the start value, so the next request
	        	// counts from 180 again.
	        	getCode.setText("重新获取");
	        	getCode.setClickable(true);
	        	getCode.setBackgroundResource(R.drawable.getcode_select);
	        	SUMTIMERNUMBER = 180 ; 
	        }

	        @Override
	        public void onTick(long millisUntilFinished) {
	        	// While seconds remain, a still-raised falg shows the count and decrements it; a
	        	// cleared falg resets the button and cancels this timer.
	        	if (TEMPNUMBER >= 0) {
	        		if(falg) {				
						getCode.setText("已发送" + (TEMPNUMBER--) + "秒");
					} else {
						getCode.setText("获取验证码");
						getCode.setBackgroundResource(R.drawable.getcode_select);
						getCode.setClickable(true);
						mc.cancel();
					}
				} else {
					// Once the count has gone below zero, the button is restored here without
					// waiting for the timer's own end.
					onFinish();
				}
	        }
	    }
	
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The soft input mode is set on the host activity's window, so it affects the whole
		// screen, not just this fragment.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.bindphone, container, false);
		
		init();
		
		return rootView ;
	}
	
	private void init() { 
		context = getActivity();
		
		// Lets MyHandler process messages; onDestroy lowers it again.
		CcooApp.ISFINISH = true ;
		
		manager = new SocketManager2(handler);
		// The handler's case 1 appends the text it receives to the code field.
		receive.getreceive(handler, 1);
		
		titleText =(TextView) rootView.findViewById(R.id.toptitle_text);
		titleText.setText("绑定手机号");
		
		backText =(TextView) rootView.findViewById(R.id.back_text);
		
		getCode = (TextView) rootView.findViewById(R.id.getcode);
		
		bindPhone = (TextView) rootView.findViewById(R.id.bindphone);
		
		newPhone = (EditText) rootView.findViewById(R.id.newphone);
		
		authCode = (EditText) rootView.findViewById(R.id.authcode);
		
		progress = new MyProgressDialog(getActivity(), getResources().getString(R.string.loading));
		
		backText.setOnClickListener(onClick);
		
		getCode.setOnClickListener(onClick);
		
		bindPhone.setOnClickListener(onClick);
		
		publicUtils = new PublicUtils(getActivity().getApplicationContext());
	}
	
	 private View.OnClickListener onClick = new View.OnClickListener() {
	        public void onClick(View v) {
	        	InputMethodManager imm;
	            switch (v.getId()) {
	            case R.id.back_text:
					getActivity().finish();;
					break;
	            case R.id.getcode:
	            	// Only a number that passes isMobileNO sends a request; any other input gets a
	            	// toast and the keyboard on the phone field.
	            	if(PublicUtils.isMobileNO(newPhone.getText().toString())) {						
						progress.showProgressDialog(getResources().getString(R.string.codeloading));
						RequestData();
						mtiTime = new Timer();
						falg = true ;
						// The first run comes after 2000 ms and the task cancels its Timer
						// straight away, so it runs once despite the 10000 ms period; view changes
						// go through getCode.post because this runs on the Timer thread.
						mtiTime.schedule(new TimerTask() {
							public void run() {
								mtiTime.cancel();
								// A falg still true after two seconds means no error reply has
								// cleared it, so the button is locked and the countdown starts
								// from SUMTIMERNUMBER.
								if(falg) {
									progress.closeProgressDialog();
									getCode.post(new Runnable() {
										
										@Override
										public void run() {
											getCode.setClickable(false);
											getCode.setBackgroundResource(R.drawable.getcode_select2);
										}
									});
									TEMPNUMBER= SUMTIMERNUMBER ; 
									mc.start();
								} else {
									getCode.post(new Runnable() {
										
										@Override
										public void run() {
											getCode.setText("获取验证码");
											getCode.setBackgroundResource(R.drawable.getcode_select);
											getCode.setClickable(true);
										}
									});
									mc.cancel();
								}
							}
	
						}, 2000, 10000);
					} else {
						 Toast.makeText(getActivity(), "请输入正确的手机号~", Toast.LENGTH_SHORT).show();
						 newPhone.requestFocus();
						 imm = (InputMethodManager) context
									.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(newPhone, 0);
					}
					break;
	            case R.id.bindphone:
	            	// Without a usable connection the tap does nothing. Otherwise the checks run
	            	// in order: valid number, non-empty code, code already requested.
	            	if (new PublicUtils(context).isCanConnect()) {
	            		if(!PublicUtils.isMobileNO(newPhone.getText().toString())) {
	            			 newPhone.requestFocus();
							 imm = (InputMethodManager) context
										.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(newPhone, 0);
	            			Toast.makeText(getActivity(), "请输入正确的手机号~", Toast.LENGTH_SHORT).show();
	            		} else {
	            			// An empty code field is caught by the length check.
	            			if(authCode.getText().equals("") || authCode.getText().length() == 0) {
	            				authCode.requestFocus();
	            				 imm = (InputMethodManager) context
											.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(authCode, 0);
	            				Toast.makeText(getActivity(), "请输入收到的验证码~", Toast.LENGTH_SHORT).show();
	            			} else {
	            				if(isGetCode) {
	            					progress.showProgressDialog();	
	            					RequestCodeData();
	            				} else {
	            					authCode.requestFocus();
	            					 imm = (InputMethodManager) context
												.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.showSoftInput(authCode, 0);
	            					Toast.makeText(getActivity(), "请先获取验证码~", Toast.LENGTH_SHORT).show();
	            				}
	            			}
	            		}
	            	}
	            	break;

	            default:
	                break;
	            }
	        }
	    };

	@Override
	public void onDestroy() {
		// Drops pending messages and nulls the handler. Lowering ISFINISH also makes any handler
		// still held elsewhere ignore later replies.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		CcooApp.ISFINISH = false ;
		super.onDestroy();
	}
	
	/**
	 * Sends the code request with user, site, client IP and phone; its reply comes back as what 0.
	 */
	private void RequestData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userName", publicUtils.getUserName());
			jo.put("siteID", publicUtils.getCityId());
			jo.put("usiteID", publicUtils.getuSiteID());
			jo.put("ip", CcooApp.ip);
			jo.put("phone", newPhone.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		flag = 0 ;
		String params = Parameter.createParam("PHSocket_SetPhoneBindSendCode",
				jo);
		manager.request(params, 0,0);
	}
	
	/**
	 * Sends the bind request with user ID and the typed code as authKey but no IP; its reply comes
	 * back as what 2.
	 */
	private void RequestCodeData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userName", publicUtils.getUserName());
			jo.put("userID", publicUtils.getUserID());
			jo.put("siteID", publicUtils.getCityId());
			jo.put("usiteID", publicUtils.getuSiteID());
			jo.put("authKey", authCode.getText().toString());
			jo.put("phone", newPhone.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		flag = 1 ;
		String params = Parameter.createParam("PHSocket_SetPhoneBindCheck",
				jo);
		manager.request(params, 2);
	}
	
	/**
	 * Returns null without parsing for a null or empty string; otherwise returns whatever
	 * JsonUtils parses from it.
	 */
	private BaseCallBackEntity result( String result , Class<?> clz) {

		BaseCallBackEntity object = null;
		if (result != null && !"".equals(result)) {
			object = JsonUtils.parseBeanFromJson(result,
					clz);
			return object;
		}		
		return object;
	}
	
	/**
	 * Holds the fragment weakly; a message is handled only while the fragment is still reachable
	 * and ISFINISH is true.
	 */
	private class MyHandler extends Handler{
		WeakReference<BindPhoneFragment> mRef;

		public MyHandler(BindPhoneFragment mFragment) {
			super();
			this.mRef = new WeakReference<>(mFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BindPhoneFragment mFragment = mRef.get();
			if (mFragment != null && CcooApp.ISFINISH) {
				switch (msg.what) {
				// For both error codes, clearing falg makes the pending timer task reset the
				// button instead of starting the countdown; only the toast differs between -2 and
				// -1.
				case -2:
					mFragment.falg = false ;
					mFragment.getCode.setClickable(true);
					mFragment.progress.closeProgressDialog();
					CustomToast.showToastError2(context);
					break;
				case -1:
					mFragment.falg = false ;
					mFragment.getCode.setClickable(true);
					mFragment.progress.closeProgressDialog();
					CustomToast.showToastError1(context);
					break;
				case 0:
				case 2:
					mFragment.progress.closeProgressDialog();
					String result = (String) msg.obj;
					BaseCallBackEntity entity = mFragment.result(result, I_GroupDetailEntity.class);
					if (entity == null) {
						// A reply that cannot be parsed is handled as the -2 error.
						handleMessage(obtainMessage(-2));
						break;
					}
					// 1000 means success. The meaning depends on what: 0 is a sent code, 2 is a
					// completed binding.
					if( entity.getMessageList().getCode() == 1000) {
						if(msg.what == 0){
							CustomToast.showToast(context, "验证码已发送~");
							mFragment.isGetCode = true ;
						} else if( msg.what == 2) {
							CustomToast.showToast(context, "手机号已成功绑定~");
							Intent intent = new Intent();
							intent.putExtra("phone", mFragment.newPhone.getText().toString().trim());
							// Result code 101 carries the trimmed phone back to the caller before
							// the activity closes.
							mFragment.getActivity().setResult(101,intent);
							mFragment.getActivity().finish();
						}
					} else {
						Toast.makeText(mFragment.getActivity(), entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
						// Any other code shows the server's message and clears falg so no
						// countdown starts; 1005 also resets the button at once.
						mFragment.falg = false ;
						if(entity.getMessageList().getCode() == 1005) {
							mFragment.getCode.setText("获取验证码");
							mFragment.getCode.setBackgroundResource(R.drawable.getcode_select);
							mFragment.getCode.setClickable(true);
						}
					} 
					break;
				case 1:
					String codeContent = (String) msg.obj;
					// Text is appended, so anything already typed in the code field stays in front
					// of it.
					if (codeContent != null && codeContent.length() > 0) {
						mFragment.authCode.append(codeContent);
					}
					break;
				default:
					break;
				}
			}
		}
		
	}

}
