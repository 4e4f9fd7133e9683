/*
 * Confirms a balance payment for a group-buy order using an SMS code. init reads the order text,
 * address, price, balance, phone and trade number from the intent and shows them, with the phone
 * masked. The get-code button requests an SMS code and starts a 60-second countdown that keeps the
 * button disabled. Submit sends the typed code with the trade number, but only once a code request
 * has succeeded. flag records which request was sent last, so the shared MyHandler knows how to
 * treat the reply; the handler holds the fragment only weakly.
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
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认支付页Fragment
 */
public class PayOrderVerifyFragment extends Fragment {

	private View rootView;
	private TextView tvBack, tvTitle, tvContent, tvAddress, tvPricePay,
			tvAccountBalance, tvSubmitPay, tvBoundPhone, tvGetCode;
	private EditText etAuthCode;

	private String mOutTradeNo, mPhone, mContent, mAddress, mPricePay;
	/**
	 * Read from the extras with getInt, so it is always a whole number; it is shown by string
	 * concatenation, so 25 displays as "25.0".
	 */
	private double mUserBalance;// 用户可用余额

	private MyCount mc;// 获取验证码的倒计时

	private SocketManager2 manager;

	/**
	 * A weak reference means a message still queued does not keep a closed fragment in memory.
	 */
	private MyHandler handler = new MyHandler(this);

	private int cityId;
	private int flag;// 标签，0--获取验证码，1--提交订单

	/**
	 * Set only by a successful reply while flag is 0; submit refuses to send until it is true.
	 */
	private boolean isGetCode;// 是否已经获取验证码
	/**
	 * Seconds left on the button. It is copied from SUMTIMERNUMBER on each get-code tap and
	 * counted down in onTick.
	 */
	private int TEMPNUMBER;
	private int SUMTIMERNUMBER = 60;// 验证码倒计时的总秒数

	static class MyHandler extends Handler {
		WeakReference<PayOrderVerifyFragment> mRef;

		MyHandler(PayOrderVerifyFragment mFragment) {
			mRef = new WeakReference<PayOrderVerifyFragment>(mFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PayOrderVerifyFragment mfFragment = mRef.get();
			// The message is dropped if the fragment has been collected or detached, because the
			// toasts need its activity.
			if (mfFragment != null && mfFragment.getActivity() != null) {
				switch (msg.what) {
				case -1:
					Toast.makeText(mfFragment.getActivity(),
							mfFragment.getActivity().getString(R.string.net_not_open),
							Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(mfFragment.getActivity(),
							mfFragment.getActivity().getString(R.string.connect_fail),
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					String result = (String) msg.obj;
					BaseCallBackEntity entity = JsonUtils.result(result,
							I_GroupDetailEntity.class);
					if (entity == null) {
						// A null parse result reuses the connect-failure branch, called
						// synchronously.
						handleMessage(obtainMessage(-2));
						break;
					}
					if (entity.getMessageList().getCode() == 1000) {// 成功
						// A success while flag is 0 means the SMS was sent; the toast tells the
						// user, and isGetCode unlocks submit.
						if (mfFragment.flag == 0) {
							Toast.makeText(mfFragment.getActivity(),
									"已发送短信到您的手机，请注意查收", Toast.LENGTH_SHORT)
									.show();
							mfFragment.isGetCode = true;
						}else if(mfFragment.flag == 1){
						}
					} else {
						Toast.makeText(mfFragment.getActivity(),
								entity.getMessageList().getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| // 窗口随软键盘调整大小，软键盘默认始终隐藏
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.payorder_verify, container, false);
		init();

		return rootView;
	}

	private void init() {
		cityId = (new PublicUtils(getActivity().getApplicationContext()))
				.getCityId();
		Bundle bundle = getActivity().getIntent().getExtras();
		mPhone = bundle.getString("mPhone");
		mContent = bundle.getString("mContent");
		mAddress = bundle.getString("mAddress");
		mPricePay = bundle.getString("mPricePay");
		mUserBalance = bundle.getInt("mUserBalance");
		mOutTradeNo = bundle.getString("OutTradeNo");

		manager = new SocketManager2(handler);
		tvBack = (TextView) rootView.findViewById(R.id.tv_back);
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvTitle.setText("确认支付");// 标签
		tvContent = (TextView) rootView.findViewById(R.id.content);
		tvAddress = (TextView) rootView.findViewById(R.id.user_address);
		tvPricePay = (TextView) rootView.findViewById(R.id.price_pay);
		tvAccountBalance = (TextView) rootView
				.findViewById(R.id.account_balance);
		tvSubmitPay = (TextView) rootView.findViewById(R.id.sumbit_pay);
		tvBoundPhone = (TextView) rootView.findViewById(R.id.bound_phone);
		tvGetCode = (TextView) rootView.findViewById(R.id.getcode);
		etAuthCode = (EditText) rootView.findViewById(R.id.authcode);

		tvContent.setText(mContent);
		tvAddress.setText("收货地址：" + mAddress);
		tvPricePay.setText(mPricePay);
		tvAccountBalance.setText(mUserBalance + "");
		// Masks the four characters after the first three, e.g. "13812345678" gives substring
		// "1234" and shows "138****5678". This needs at least 7 characters. replace swaps every
		// occurrence of those four characters, not just the one at index 3.
		tvBoundPhone.setText(mPhone.replace(mPhone.substring(3, 7), "****"));

		tvBack.setOnClickListener(onClick);
		tvGetCode.setOnClickListener(onClick);
		tvSubmitPay.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.getcode:
				// The request is sent before the button is locked, grayed and given a fresh
				// countdown.
				RequestData();
				tvGetCode.setClickable(false);
				tvGetCode.setBackgroundResource(R.color.gray_bg);
				TEMPNUMBER = SUMTIMERNUMBER;
				// 62 seconds with 1-second ticks; the TEMPNUMBER counter, not the timer length,
				// decides the text and when the button is restored.
				mc = new MyCount(62000L, 1000L);
				mc.start();
				break;
			case R.id.sumbit_pay:
				// The empty check that takes effect is the length test; an empty field only shows
				// a prompt.
				if (etAuthCode.getText().equals("")
						|| etAuthCode.getText().length() == 0) {
					Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (isGetCode) {
						RequestCodeData();
					}else{
						Toast.makeText(getActivity(), "请先获取验证码", Toast.LENGTH_SHORT)
						.show();
					}
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取验证码
	 */
	private void RequestData() {
		JSONObject jo = new JSONObject();
		try {
			// A new PublicUtils is built from the application context to read the stored user
			// name.
			jo.put("userName", (new PublicUtils(getActivity()
					.getApplicationContext())).getUserName());
			jo.put("siteID", cityId);
			jo.put("ip", CcooApp.ip);
			jo.put("phone", mPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// flag is set before sending, so the handler reads the reply as a code request.
		flag = 0;// 标签设置为0，获取验证码
		String params = Parameter.createParam(
				"PHSocket_SetBalanceConsumeSendCode", jo);
		manager.request(params, 0);
	}

	/**
	 * 验证码验证提交订单
	 */
	private void RequestCodeData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userName", (new PublicUtils(getActivity()
					.getApplicationContext())).getUserName());
			jo.put("siteID", cityId);
			// The typed code is sent as authKey along with the trade number and phone, so the
			// server can check it against the SMS sent to that phone.
			jo.put("authKey", etAuthCode.getText().toString());
			jo.put("ip", CcooApp.ip);
			jo.put("Out_trade_no", mOutTradeNo);
			jo.put("phone", mPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		flag = 1;// 标签设置为1，提交订单
		String params = Parameter.createParam(
				"PHSocket_SetGrouponBalanceConsume", jo);
		manager.request(params, 0);

	}

	/**
	 * Inner, non-static class, so it reads and writes the fragment's button and counters directly.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tvGetCode.setText("重新获取验证码");
			tvGetCode.setClickable(true);
			// Puts the total back to 60 for the next get-code tap.
			SUMTIMERNUMBER = 60;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button shows the current value and then decrements it: 60 shows "60秒", then 59,
			// down to "0秒". The next tick finds -1 and calls onFinish early to re-enable the
			// button, and the timer's own end later runs onFinish again with the same settings.
			if (TEMPNUMBER >= 0) {
				tvGetCode.setText(TEMPNUMBER-- + "秒");
			} else {
				onFinish();
			}
		}
	}
}
