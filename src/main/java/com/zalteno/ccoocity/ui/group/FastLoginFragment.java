/*
 * Runs a purchase-without-account flow: the user enters a phone number, asks the server to send a
 * verification code, then submits the phone number and code to register and log in. Both requests
 * go out through SocketManager2, and every reply comes back as a message to MyHandler. The `flag`
 * field tells the handler which request a reply answers. The `falg` field lets the handler stop
 * the button countdown when a send fails. A successful login stores the returned user data, sets
 * FASTLOGINSUCCESS as the activity result and finishes the activity.
 */
package com.zalteno.ccoocity.ui.group;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupDetailEntity;
import com.zalteno.ccoocity.entity.ServerInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.receiver.receive;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginFragment extends Fragment {

	private View rootView;
	private TextView back;
	private EditText newphone;
	private EditText authcode;
	private TextView loginbuy;
	private TextView getCode;
	private TextView tv_title;

	/**
	 * Number of seconds the code button counts down from after a code request is accepted.
	 */
	private int SUMTIMERNUMBER = 180;
	private MyProgressDialog progress;
	/**
	 * Runs for 182 000 ms with a tick each second, so the ticks can carry TEMPNUMBER from 180 down
	 * past 0; onTick then calls onFinish itself.
	 */
	private MyCount mc = new MyCount(60 * 3 * 1000 + 2000, 1000);
	private SocketManager2 manager;
	/**
	 * Becomes true only when the code-request reply has code 1000, and gates the login button.
	 */
	private boolean isGetCode;
	Timer mtiTime;
	private int TEMPNUMBER;
	private MyHandler handler = new MyHandler(this);
	/**
	 * Stays true while the latest code request has not failed; failure replies set it false, and
	 * the timer task and onTick read it to choose between counting down and restoring the button.
	 */
	private boolean falg = true;

	public static final int FASTLOGINSUCCESS = 101;

	/**
	 * Set to 0 before the code request and to 1 before the login request, so the handler knows how
	 * to read a success reply.
	 */
	private int flag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fastlogin, container, false);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		return rootView;
	}

	private void init() {
		manager = new SocketManager2(handler);
		// Registers the handler under id 1; messages with what == 1 carry text that is appended to
		// the code field.
		receive.getreceive(handler, 1);
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_title.setText("无帐号购买");
		back = (TextView) rootView.findViewById(R.id.tv_back);
		rootView.findViewById(R.id.personinfo).setVisibility(View.GONE);
		newphone = (EditText) rootView.findViewById(R.id.newphone);
		authcode = (EditText) rootView.findViewById(R.id.authcode);
		getCode = (TextView) rootView.findViewById(R.id.getcode);
		loginbuy = (TextView) rootView.findViewById(R.id.loginbuy);
		progress = new MyProgressDialog(getActivity(), getResources()
				.getString(R.string.loading));
		back.setOnClickListener(onClick);
		getCode.setOnClickListener(onClick);
		loginbuy.setOnClickListener(onClick);
	}

	/**
	 * 发送验证码获取数据
	 */
	private void RequestData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("phone", newphone.getText().toString());
			jo.put("siteID", new PublicUtils(getActivity()).getCityId());
			jo.put("ip", CcooApp.ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Must be set before the request, because the reply may arrive at any later time and is
		// interpreted by this value.
		flag = 0;
		String params = Parameter.createParam("PHSocket_SetRegSendCode", jo);
		manager.request(params, 0, 1);
	}

	/**
	 * 无帐号登入购买
	 */
	private void RequestCodeData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID",
					new PublicUtils(getActivity().getApplicationContext())
							.getCityId());
			jo.put("ip", CcooApp.ip);
			jo.put("authKey", authcode.getText().toString());
			jo.put("phone", newphone.getText().toString());
			// The post and version values are fixed strings sent with every login request.
			jo.put("post", "8000");
			jo.put("version", "android 4.3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		flag = 1;
		String params = Parameter.createParam("PHSocket_SetPhoneRegUser", jo);
		manager.request(params, 0);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.getcode:
				if (PublicUtils.isMobileNO(newphone.getText().toString())) {
					progress.showProgressDialog(getResources().getString(
							R.string.codeloading));
					RequestData();
					// The task cancels its own Timer on its first run, so it runs once, 2 s after
					// the request, despite the 10 s period.
					mtiTime = new Timer();
					falg = true;
					mtiTime.schedule(new TimerTask() {

						@Override
						public void run() {
							mtiTime.cancel();
							// If no failure message arrived within those 2 s, the button is locked
							// and the countdown starts; otherwise the button is restored and any
							// running countdown is cancelled.
							if (falg) {
								progress.closeProgressDialog();
								getCode.post(new Runnable() {

									@Override
									public void run() {
										getCode.setClickable(false);
										getCode.setBackgroundResource(R.drawable.yzm_butn2);
									}
								});
								// Resets the displayed seconds to 180 so each new countdown starts
								// from the full value.
								TEMPNUMBER = SUMTIMERNUMBER;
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
					}, 2 * 1000, 10 * 1000);
				} else {
					Toast.makeText(getActivity(), "请输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.loginbuy:
				if (!PublicUtils.isMobileNO(newphone.getText().toString())) {
					Toast.makeText(getActivity(), "请输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (authcode.getText().equals("")
						|| authcode.getText().length() == 0) {
					Toast.makeText(getActivity(), "请输入验证码",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// A code is accepted only after the server has confirmed a code request in this
				// fragment's lifetime.
				if (isGetCode) {
					progress.showProgressDialog();
					RequestCodeData();
				} else {
					Toast.makeText(getActivity(), "请先获取验证码",
							Toast.LENGTH_SHORT).show();
					return;
				}

				break;
			}
		}
	};

	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCode.setText("重新获取");
			getCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows "180秒", "179秒" and so on, one label per tick; at TEMPNUMBER == -1 it ends
			// early via onFinish, and a cleared falg cancels it and restores the button.
			if (TEMPNUMBER >= 0) {
				if (falg) {
					getCode.setText((TEMPNUMBER--) + "秒");
				} else {
					getCode.setText("获取验证码");
					getCode.setBackgroundResource(R.drawable.getcode_select);
					getCode.setClickable(true);
					mc.cancel();
				}
			} else {
				onFinish();
			}
		}
	}

	static class MyHandler extends Handler {
		WeakReference<FastLoginFragment> mRef;

		MyHandler(FastLoginFragment mFragment) {
			this.mRef = new WeakReference<FastLoginFragment>(mFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FastLoginFragment mFragment = mRef.get();
			// Drops replies that arrive after the fragment has been collected or detached, since
			// every branch needs the activity.
			if (mFragment == null || mFragment.getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// 当发送失败时
			case -2:
				// Clearing falg makes a pending timer task restore the button rather than lock it.
				mFragment.falg = false;
				mFragment.getCode.setClickable(true);
				mFragment.progress.closeProgressDialog();
				Toast.makeText(mFragment.getActivity(),
						mFragment.getActivity().getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
				break;
			// 网络不通时
			case -1:
				mFragment.falg = false;
				mFragment.getCode.setClickable(true);
				mFragment.progress.closeProgressDialog();
				Toast.makeText(mFragment.getActivity(),
						mFragment.getActivity().getString(R.string.net_not_open),
						Toast.LENGTH_SHORT).show();
				break;
			// 当发送成功时
			case 0:
				mFragment.progress.closeProgressDialog();
				String result = (String) msg.obj;
				BaseCallBackEntity be = mFragment.result(result,
						I_GroupDetailEntity.class);
				if (be == null) {
					// A reply that cannot be parsed is handled as a send failure by running the -2
					// branch at once.
					handleMessage(obtainMessage(-2));
					break;
				}
				// Code 1000 is the server's success code; any other code shows the server message
				// and resets the code button.
				if (be.getMessageList().getCode() == 1000) {

					if (mFragment.flag == 0) {
						mFragment.isGetCode = true;
					} else if (mFragment.flag == 1) {
						ServerInfo serverinfo = ((I_GroupDetailEntity) be)
								.getServerInfo();
						new PublicUtils(mFragment.getActivity()
								.getApplicationContext()).saveUserName(
								serverinfo.getUserName(),
								serverinfo.getuSiteID(),
								serverinfo.getUserID(),
								serverinfo.getRoleName(),
								serverinfo.getRoleImg(),
								serverinfo.getOuSiteID());
						// Lets the caller check for FASTLOGINSUCCESS before the activity closes.
						mFragment.getActivity().setResult(FASTLOGINSUCCESS);
						mFragment.getActivity().finish();
					}

				}else{
					Toast.makeText(mFragment.getActivity(), be.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
					mFragment.falg = false;
					mFragment.getCode.setText("获取验证码");
					mFragment.getCode.setBackgroundResource(R.drawable.getcode_select);
					mFragment.getCode.setClickable(true);
				}
				break;
			case 1:
				String codeContent = (String) msg.obj;
				if (codeContent != null && codeContent.length() > 0) {
					mFragment.authcode.append(codeContent);
				}
				break;
			}

		};
	}

	/**
	 * Returns null for a null or empty reply; otherwise parses the JSON into an instance of clazz.
	 */
	private BaseCallBackEntity result(String result, Class<?> clazz) {
		BaseCallBackEntity be = null;
		if (result == null || "".equals(result)) {
		} else {
			be = JsonUtils.parseBeanFromJson(result, clazz);
		}
		return be;
	}

}
