/*
 * Drives the payment screen for one group-buy order. On creation it asks the socket server for the
 * order details, and MyHandler fills the views through setListData. The user's choice of pay type
 * and points is turned into mPayType and mPayPrice by refreshIntegral, refreshState and
 * refreshPayType; the radio group, the balance radio/checkbox and the points controls all feed
 * these three methods. Submitting sends the order-pay request, and its reply branches on mPayType:
 * a result page for offline pay, an SMS code followed by a balance deduction, Alipay signing, or a
 * web bank page. REQUESTFLAG records which request was sent last so MyHandler can read each reply
 * correctly. Alipay results come back through mHandler, and successResult may then charge the
 * balance for the rest.
 */
package com.zalteno.ccoocity.ui.group;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupDetailEntity;
import com.zalteno.ccoocity.entity.ServerInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.receiver.receive;
import com.zalteno.ccoocity.ui.AppWebActivity3;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.alipay.Result;
import com.zalteno.ccoocity.util.alipay.Rsa;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderFragment extends Fragment {
	public static final String TAG = "alipay-group";
	/**
	 * what-code that toAliPay's worker thread uses when posting to mHandler; mHandler acts only on
	 * this code.
	 */
	private static final int RQF_PAY = 1;

	private String mContent = "";
	private String mAddress = "";
	private String mSecondPricePay = "";
	private String mPhone = "";
	private String mBindPhone = "";
	/**
	 * Decides which branch both the submit click and the order-pay reply take. It is set from the
	 * checked button's label, from the server default in setListData, and by the balance logic in
	 * refreshState/refreshPayType.
	 */
	private int mPayType;
	/**
	 * Set only by refreshPayType. A zero balance also counts as enough, so submit then takes the
	 * enough branch and, for type 3, shows the balance-lacking toast.
	 */
	private boolean isBalanceEnough;
	/**
	 * refreshPayType sets this to false just before calling clearCheck. GroupCheckListener then
	 * takes its else branch for that change and only resets the flag to true.
	 */
	private boolean RADIOBTNANDGROUPFLAG = true;
	private double mPayPrice = 0; // 经过优惠计算后,真实的应付款
	/**
	 * Sent as paidMoney with the balance deduction. Only successResult sets it, from the
	 * remaining-amount text, so a plain balance payment sends 0.
	 */
	private double mPayPriceFinish = 0;
	private double mUserBalance;
	/**
	 * Static, so it outlives this fragment instance. It turns true after an Alipay success, and
	 * the combined balance+Alipay submit path then goes straight to the balance deduction.
	 */
	public static boolean ISPAY = false;
	private String mOutTradeNo = "";
	private int OrderID;
	private boolean ISWANGPAY;
	private boolean ISALIPAY;
	/**
	 * Chooses, on submit, between checking the typed code and first requesting one.
	 * RequestCodeData sets it as soon as the request is sent, and the code reply sets it again.
	 */
	private boolean isGetCode;
	private int cityId;
	/**
	 * Length of the code countdown in seconds. It is copied into TEMPNUMBER, which onTick
	 * decrements by one on each tick.
	 */
	private int SUMTIMERNUMBER = 180;
	private int TEMPNUMBER;
	Timer mtiTime;
	/**
	 * 182000 ms at 1000 ms per tick gives about 182 ticks. That covers TEMPNUMBER counting from
	 * 180 down to 0 before the counter goes negative and onFinish runs.
	 */
	private MyCount mc = new MyCount(182000, 1000);
	private SocketManager2 manager;
	private PublicUtils publicUtils;
	/**
	 * Each request method overwrites this just before sending, so MyHandler reads every reply by
	 * the kind of the most recent request.
	 */
	private int REQUESTFLAG = 0; // 0 查询数据请求， 1 提交订单数据请求， 2 获取动态码数据请求， 3 支付数据请求， 4 验证动态码请求
	private MyProgressDialog progress;
	/**
	 * getNewOrderInfo sets this to true only when Alipay is asked for the part above the balance.
	 * successResult then follows up with a balance deduction instead of finishing.
	 */
	private boolean isPayContinue;
	private String mPayFinishString;
	private int GrouponType;
	/**
	 * onResume sets it to true and onDestroy to false. MyHandler drops every message while it is
	 * false.
	 */
	private boolean MISFINISH = true;
	/**
	 * Upper limit for the points field, computed in setListData from the allowance, the user's
	 * points and the price.
	 */
	private int mIntegralMax = 0;
	/**
	 * Points actually applied, sent as useIntegral in both the order-pay request and the balance
	 * deduction. It is 0 whenever the points checkbox is unchecked.
	 */
	private int mTopayIntegral = 0;
	/**
	 * Filled from the space-separated wares string in setListData. Each entry is split at '*' into
	 * a name (arrKey) and a count (arrValue).
	 */
	private String[] arrary;
	private String[] arrKey;
	private String[] arrValue;
	private View rootView;

	// view
	private TextView tvAccountBalance;
	private RadioGroup rgPayType;
	private RadioButton radioBtnBalance;
	private LinearLayout ll_loading;
	private TextView mFirstPrice, mIntegralNum;
	private TextView mIntegralPrice;
	private EditText etIntegralNum;
	private CheckBox checkBoxIntegral;
	private LinearLayout ll_fail;
	private TextView tvBack, tvTitle;
	private EditText etAuthCode;
	private CheckBox checkBoxBalance;

	private TextView tvContent;
	private TextView tvPriceUnit;
	private TextView tvBuyNumber;
	private TextView tvPriceTran;
	private TextView tvWhichIs;
	private TextView tvPricePay;
	private TextView tvUserName;
	private TextView tvUserPhone;
	private TextView tvUserAddress;
	private TextView tvpostCode;
	private TextView tvBoundPhone;
	private TextView tvGetCode;

	// second

	private TextView tvSubmitPayType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps the keyboard hidden when the screen opens and lets the window resize for it later.
		// This is set on the host activity's window before super.onCreate.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.payorder, container, false);
		// Both ids come from the host activity's intent extras, so that intent must carry extras
		// or this line fails.
		OrderID = getActivity().getIntent().getExtras().getInt("OrderID");
		cityId = new PublicUtils(getActivity()).getCityId();

		GrouponType = getActivity().getIntent().getExtras()
				.getInt("GrouponType");
		// Order matters here: init creates the views and the socket manager, setListener needs
		// those views, and RequestData(0) needs the manager.
		init();
		setListener();
		// 请求数据
		RequestData(0);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables MyHandler's processing each time the fragment returns to the foreground.
		MISFINISH = true;
	}

	private void init() {
		mFirstPrice = (TextView) rootView.findViewById(R.id.tv_firstprice_pay);
		mIntegralNum = (TextView) rootView
				.findViewById(R.id.tv_integralnum_pay);
		mIntegralPrice = (TextView) rootView
				.findViewById(R.id.tv_integralprice);
		etIntegralNum = (EditText) rootView.findViewById(R.id.et_integralnum);
		checkBoxIntegral = (CheckBox) rootView
				.findViewById(R.id.checkbox_integral);

		publicUtils = new PublicUtils(getActivity().getApplicationContext());
		// The socket manager and the receive helper are both given the same MyHandler, so their
		// messages arrive in one handleMessage switch.
		manager = new SocketManager2(handler);
		receive.getreceive(handler, 1);
		tvBack = (TextView) rootView.findViewById(R.id.tv_back);
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvTitle.setText("支付订单");

		tvContent = (TextView) rootView.findViewById(R.id.content);
		tvPriceUnit = (TextView) rootView.findViewById(R.id.price_unit);
		tvBuyNumber = (TextView) rootView.findViewById(R.id.buy_number);
		tvPriceTran = (TextView) rootView.findViewById(R.id.price_tran);
		tvWhichIs = (TextView) rootView.findViewById(R.id.whichis);
		tvPricePay = (TextView) rootView.findViewById(R.id.price_pay);
		tvUserName = (TextView) rootView.findViewById(R.id.user_name);
		tvUserPhone = (TextView) rootView.findViewById(R.id.user_phone);
		tvUserAddress = (TextView) rootView.findViewById(R.id.user_address);
		tvpostCode = (TextView) rootView.findViewById(R.id.post_code);
		tvBoundPhone = (TextView) rootView.findViewById(R.id.bound_phone);
		etAuthCode = (EditText) rootView.findViewById(R.id.authcode);
		tvGetCode = (TextView) rootView.findViewById(R.id.getcode);
		checkBoxBalance = (CheckBox) rootView
				.findViewById(R.id.checkbox_banlance);

		// second
		tvSubmitPayType = (TextView) rootView
				.findViewById(R.id.sumbit_pay_type);
		rgPayType = (RadioGroup) rootView.findViewById(R.id.radioGroup_payType);
		tvAccountBalance = (TextView) rootView.findViewById(R.id.tv_balance);
		radioBtnBalance = (RadioButton) rootView
				.findViewById(R.id.radiobtn_banlace);
		progress = new MyProgressDialog(getActivity(), getResources()
				.getString(R.string.loading));
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
	}

	private void setListener() {
		// The failure panel acts as a retry button: it shows the loading view and fetches the
		// order details again with flag 0.
		ll_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_loading.setVisibility(View.VISIBLE);
				RequestData(0);
			}
		});
		rgPayType.setOnCheckedChangeListener(GroupCheckListener);
		radioBtnBalance.setOnCheckedChangeListener(radioBtnListener);
		checkBoxBalance
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						refreshState();
					}
				});
		checkBoxIntegral
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// refreshIntegral runs first because refreshState reads the mPayPrice it
						// recomputes.
						refreshIntegral();
						refreshState();
					}
				});
		etIntegralNum.addTextChangedListener(new TextWatcher_Enum());
		tvBack.setOnClickListener(onClick);
		tvSubmitPayType.setOnClickListener(onClick);
		tvGetCode.setOnClickListener(onClick);
	}

	// 监听器
	private RadioGroup.OnCheckedChangeListener GroupCheckListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps the checked button's label to a pay type code by substring; for example, a
			// label containing "支付宝" gives 8. A label that matches none of the checks leaves
			// mPayType unchanged. The lookup goes through the activity rather than rootView.
			if (RADIOBTNANDGROUPFLAG && group.getCheckedRadioButtonId() != -1) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) getActivity().findViewById(
						radioButtonId);
				if (rb.getText().toString().contains("银行")) {
					mPayType = 5;
				} else if (rb.getText().toString().contains("财付通")) {
					mPayType = 4;
				} else if (rb.getText().toString().contains("线下付款")) {
					mPayType = 1;
				} else if (rb.getText().toString().contains("支付宝")) {
					mPayType = 8;
				} else if (rb.getText().toString().contains("网银支付")) {
					mPayType = 7;
				}

				// Choosing any group button hides the balance-payment rows and unchecks the
				// balance radio, so balance and group options stay exclusive before refreshState
				// recomputes.
				rootView.findViewById(R.id.rela_balance_pay).setVisibility(
						View.GONE);
				rootView.findViewById(R.id.rela_balance_pay_line).setVisibility(
						View.GONE);
				radioBtnBalance.setChecked(false);
				refreshState();
			} else {
				System.out.println("没有选中");
				// Reached when the group is cleared (id -1) or when refreshPayType suppressed the
				// callback; the flag is re-armed for the next real selection.
				RADIOBTNANDGROUPFLAG = true;
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener radioBtnListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			System.out.println("isChecked-->" + isChecked);
			// Only the move to checked matters; unchecking comes from the group listener, which
			// refreshes on its own.
			if (isChecked)
				refreshState();
		}
	};

	// 刷新状态
	private void refreshState() {
		// Group children are addressed by position: setListData hides 0 and 1 when Alipay is off
		// and 2 and 3 when the bank option is off. Child 4 is the button it clicks as the default.
		refreshPayType();
		if (checkBoxIntegral.isChecked()) {
			etIntegralNum.setEnabled(true);
			// Points cover the whole price, as in 1500 points against 15.00. Payment is then
			// forced to balance (type 3), the group is cleared, and children 0, 2 and 4 are greyed
			// out and disabled.
			if (mPayPrice == 0) {
				radioBtnBalance.setChecked(true);
				rootView.findViewById(R.id.rela_balance_pay).setVisibility(
						View.GONE);
				rootView.findViewById(R.id.linea_balance_enough).setVisibility(
						View.GONE);
				rootView.findViewById(R.id.linea_balance_lack).setVisibility(
						View.GONE);
				mPayType = 3;
				rgPayType.clearCheck();
				rgPayType.getChildAt(4).setEnabled(false);
				((RadioButton) rgPayType.getChildAt(4)).setTextColor(getResources()
						.getColor(R.color.back_02));
				
				((RadioButton) rgPayType.getChildAt(2)).setTextColor(getResources()
						.getColor(R.color.back_02));
				((RadioButton) rgPayType.getChildAt(0)).setTextColor(getResources()
						.getColor(R.color.back_02));
				rgPayType.getChildAt(2).setEnabled(false);
				rgPayType.getChildAt(0).setEnabled(false);
			} else {
				rgPayType.getChildAt(0).setEnabled(true);
				rgPayType.getChildAt(2).setEnabled(true);
				((RadioButton) rgPayType.getChildAt(0)).setTextColor(getResources()
						.getColor(R.color.back_01));
				((RadioButton) rgPayType.getChildAt(2)).setTextColor(getResources()
						.getColor(R.color.back_01));
			}
			// With points on, child 4 may not stay selected. The selection moves to the balance
			// radio when the balance covers the price, otherwise to the balance checkbox, and the
			// pay type is recomputed.
			if (((RadioButton) rgPayType.getChildAt(4)).isChecked()) {
				rgPayType.clearCheck();
				if (mUserBalance >= mPayPrice) {
					radioBtnBalance.setChecked(true);
				} else
					checkBoxBalance.setChecked(true);
				refreshPayType();
			}
			rgPayType.getChildAt(4).setEnabled(false);
			((RadioButton) rgPayType.getChildAt(4)).setTextColor(getResources()
					.getColor(R.color.back_02));
		} else {
			etIntegralNum.setEnabled(false);
			rgPayType.getChildAt(0).setEnabled(true);
			((RadioButton) rgPayType.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.back_01));
			// Without points, child 4 is disabled only when the balance is short and the user
			// chose to combine it with another method.
			if (!isBalanceEnough && checkBoxBalance.isChecked()) {
				((RadioButton) rgPayType.getChildAt(4)).setTextColor(getResources()
						.getColor(R.color.back_02));
				rgPayType.getChildAt(4).setEnabled(false);
			} else {
				((RadioButton) rgPayType.getChildAt(4)).setTextColor(getResources()
						.getColor(R.color.back_01));
				rgPayType.getChildAt(4).setEnabled(true);
			}
		}
		System.out.println("mPayType-->" + mPayType);
	}

	private void refreshPayType() {
		System.out.println("刷新状态");
		// Three cases. A zero balance shows a disabled balance radio. A balance at or above the
		// price offers the radio. A smaller balance offers the checkbox, which combines the
		// balance with Alipay for the remainder.
		if (mUserBalance == 0) // 余额为零
		{
			isBalanceEnough = true;
			checkBoxBalance.setVisibility(View.GONE);
			radioBtnBalance.setVisibility(View.VISIBLE);
			radioBtnBalance.setEnabled(false);
			radioBtnBalance.setTextColor(getResources().getColor(R.color.back_02));
		} else if (mUserBalance >= mPayPrice) // 余额足够
		{
			isBalanceEnough = true;
			checkBoxBalance.setVisibility(View.GONE);
			radioBtnBalance.setVisibility(View.VISIBLE);
			if (radioBtnBalance.isChecked()) {
				mPayType = 3;
				rootView.findViewById(R.id.rela_balance_pay).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.linea_balance_enough).setVisibility(
						View.VISIBLE);
				((TextView) rootView
						.findViewById(R.id.price_from_balance_enough))
						.setText("" + mPayPrice);
				// Stops the clearCheck callback below from replacing mPayType 3 with a group
				// button's code.
				RADIOBTNANDGROUPFLAG = false;
				radioBtnBalance.setChecked(true);
				rgPayType.clearCheck();
			} else {
				rootView.findViewById(R.id.linea_balance_enough).setVisibility(
						View.GONE);
			}
		} else {
			isBalanceEnough = false;
			checkBoxBalance.setVisibility(View.VISIBLE);
			radioBtnBalance.setVisibility(View.GONE);
			if (checkBoxBalance.isChecked()) {
				rootView.findViewById(R.id.rela_balance_pay).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.linea_balance_lack).setVisibility(
						View.VISIBLE);
				((TextView) rootView
						.findViewById(R.id.price_from_balance_lack))
						.setText(decimalFormat.format(mPayPrice - mUserBalance));
				rgPayType.getChildAt(4).setEnabled(false);
				rgPayType.getChildAt(2).setEnabled(false);
				((RadioButton) rgPayType.getChildAt(4)).setTextColor(getResources()
						.getColor(R.color.back_02));
				
				((RadioButton) rgPayType.getChildAt(2)).setTextColor(getResources()
						.getColor(R.color.back_02));
				// Only Alipay can pay the remainder. When it is available, type 8 and child 0 are
				// selected; otherwise the type falls back to 1 and a toast explains that the
				// balance cannot be used.
				if (ISALIPAY) {
					mPayType = 8;
					((RadioButton) rgPayType.getChildAt(0)).setChecked(true);
					rgPayType.getChildAt(0).setEnabled(true);
				} else {
					mPayType = 1;
					Toast.makeText(getActivity(), "团购余额不足且不支持支付宝,无法使用余额", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// Without the balance checkbox, the type stays as the user picked it unless
				// neither online method exists, in which case it becomes 1.
				if (!ISALIPAY && !ISWANGPAY)
					mPayType = 1;
				rgPayType.getChildAt(4).setEnabled(true);
				rgPayType.getChildAt(2).setEnabled(true);
				((RadioButton) rgPayType.getChildAt(4)).setTextColor(getResources()
						.getColor(R.color.back_01));
				
				((RadioButton) rgPayType.getChildAt(2)).setTextColor(getResources()
						.getColor(R.color.back_01));
				rootView.findViewById(R.id.rela_balance_pay).setVisibility(
						View.GONE);
				rootView.findViewById(R.id.rela_balance_pay_line).setVisibility(
						View.GONE);
				rootView.findViewById(R.id.linea_balance_lack).setVisibility(View.GONE);
			}
		}
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.getcode: // 获取验证码
				progress.showProgressDialog(getResources().getString(
						R.string.codeloading));
				RequestData(1);
				break;
			case R.id.sumbit_pay_type: // 提交支付
				// Balance-enough branch. Type 3 needs a non-zero balance. The first click submits
				// the order, and that reply requests an SMS code. Once a code has been requested,
				// a code of at least 6 characters starts the deduction. Types 1, 7 and 8 just
				// submit the order; other codes do nothing.
				if (isBalanceEnough) {
					// 余额足够,分支付宝支付和余额支付
					if (mPayType == 3) {
						if (mUserBalance != 0) {
							if (isGetCode) {
								// The length test is what rejects an empty field; an empty field
								// gets the "enter the code" toast.
								if (!etAuthCode.getText().equals("")
										&& etAuthCode.getText().length() != 0) {
									if (etAuthCode.getText().length() < 6) {
										Toast.makeText(getActivity(), "验证码度为6位！",
												Toast.LENGTH_SHORT).show();
										return;
									}
									RequestPayData();
									progress.showProgressDialog();
								} else {
									Toast.makeText(getActivity(), "请输入验证码！",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								RequestData(1);
								progress.showProgressDialog(getResources()
										.getString(R.string.codeloading));
							}
						} else {
							Toast.makeText(getActivity(), "余额不足",
									Toast.LENGTH_SHORT).show();
						}
					} else if (mPayType == 1) {
						RequestData(1);
						progress.showProgressDialog();
					}
					else if (mPayType == 8) {
						RequestData(1);
						progress.showProgressDialog();
					}
					else if (mPayType == 7) {
						RequestData(1);
						progress.showProgressDialog();
					}
				} else {
					// 余额不足
					if (!checkBoxBalance.isChecked() || mPayType != 8) {
						if (mPayType == 1) {
							RequestData(1);
							progress.showProgressDialog();
						}
						else if (mPayType == 8) {
							RequestData(1);
							progress.showProgressDialog();
						}
						else if (mPayType == 7) {
							RequestData(1);
							progress.showProgressDialog();
						}
						else if (mPayType == 3) {
							Toast.makeText(getActivity(), "余额不足！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// Combined balance+Alipay path. After an Alipay success only the balance
						// deduction is left. Before that, the typed code is verified first, and
						// only a successful check (flag 4) opens Alipay.
						if (ISPAY) {
							progress.showProgressDialog();
							RequestPayData();
						} else {
							if (isGetCode) {
								if (!etAuthCode.getText().equals("")
										&& etAuthCode.getText().length() != 0) {
									if (etAuthCode.getText().length() < 6) {
										Toast.makeText(getActivity(), "验证码度为6位！",
												Toast.LENGTH_SHORT).show();
										return;
									}
									RequestCodeOfCheck();
								} else {
									Toast.makeText(getActivity(), "请输入验证码！",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								RequestData(1);
								progress.showProgressDialog(getResources()
										.getString(R.string.codeloading));
							}
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * Set to true when the code timer starts. Network failures and error replies set it to false,
	 * and the timer task and the countdown then reset the button instead of counting.
	 */
	private boolean falg = true;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
	/**
	 * Set from the order-pay reply for Alipay. They are used to sign the order and to fill the
	 * partner and seller_id fields.
	 */
	private String PRIVATEKEY = "";
	private String Account = "";
	private String Partner = "";
	/**
	 * Raw text of the points field, captured on each refresh; toWangPay passes it as costCode.
	 */
	private String jifen;

	/**
	 * Flag 0 fetches the order details; flag 1 submits the order with the current pay type and
	 * points. Any other flag leaves params null. A JSON error is only printed, and the request is
	 * still sent.
	 */
	private void RequestData(int flag) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("orderID", OrderID);
			jo.put("siteID", publicUtils.getCityId());
			jo.put("userName", publicUtils.getUserName());
			jo.put("usiteID", publicUtils.getuSiteID());
			if (flag == 1){
				jo.put("payType", mPayType);
				jo.put("useIntegral",mTopayIntegral);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Recorded before sending so the reply is matched to this request.
		REQUESTFLAG = flag;
		String params = null;
		if (flag == 0)
			params = Parameter.createParam("PHSocket_GetGrouponOrderInfo", jo);
		else if (flag == 1)
			params = Parameter.createParam("PHSocket_SetGrouponOrderUpPay", jo);
		manager.request(params, 0);
	}

	/**
	 * Asks the server to send an SMS code to the bound phone. isGetCode is set before any reply,
	 * so the next submit expects a typed code even if sending fails.
	 */
	private void RequestCodeData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userName", publicUtils.getUserName());
			jo.put("siteID", publicUtils.getCityId());
			jo.put("ip", CcooApp.ip);
			jo.put("phone", mBindPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		REQUESTFLAG = 2;
		isGetCode = true;
		String params = Parameter.createParam(
				"PHSocket_SetBalanceConsumeSendCode", jo);
		manager.request(params, 0, 0);
	}

	/**
	 * Balance deduction for the trade number from the order-pay reply, authenticated by the typed
	 * code. A reply of 1000, or 1003, leads to the balance result page.
	 */
	private void RequestPayData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userName", publicUtils.getUserName());
			jo.put("Out_trade_no", mOutTradeNo);
			jo.put("siteID", publicUtils.getCityId());
			jo.put("authKey", etAuthCode.getText().toString());
			jo.put("ip", CcooApp.ip);
			jo.put("phone", mBindPhone);
			jo.put("paidMoney", mPayPriceFinish);
			jo.put("useIntegral", mTopayIntegral);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		REQUESTFLAG = 3;
		String params = Parameter.createParam(
				"PHSocket_SetGrouponBalanceConsume", jo);
		manager.request(params, 0);
	}

	/**
	 * Verifies the typed code for the combined balance+Alipay path. Success (flag 4) launches
	 * Alipay, and failure shows a wrong-code toast.
	 */
	private void RequestCodeOfCheck() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", publicUtils.getCityId());
			jo.put("authKey", etAuthCode.getText().toString());
			jo.put("phone", mBindPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		REQUESTFLAG = 4;
		String params = Parameter.createParam("PHSocket_GetAuthKeyCheckBool",
				jo);
		manager.request(params, 0);
	}

	// 验证码倒计时
	private void gettimer() {
		mtiTime = new Timer();
		falg = true;
		// The task first runs 2000 ms after scheduling and cancels its own Timer, so the 10000 ms
		// period never repeats. By then falg tells whether the code request failed: if it did not,
		// the countdown starts; if it did, the button is reset.
		mtiTime.schedule(new TimerTask() {

			@Override
			public void run() {
				mtiTime.cancel();
				if (falg) {
					progress.closeProgressDialog();
					// The task runs on the Timer thread, so button changes are posted to the
					// view's UI thread.
					tvGetCode.post(new Runnable() {
						@Override
						public void run() {
							tvGetCode.setClickable(false);
							tvGetCode.setBackgroundResource(R.drawable.yzm_butn2);
						}
					});
					TEMPNUMBER = SUMTIMERNUMBER;
					mc.start();

				} else {
					tvGetCode.post(new Runnable() {
						@Override
						public void run() {
							tvGetCode.setText("获取验证码");
							tvGetCode
									.setBackgroundResource(R.drawable.getcode_select);
							tvGetCode.setClickable(true);
						}
					});
					mc.cancel();

				}
			}

		}, 2000, 10000);

	}

	private void refreshIntegral() {
		double integralPrice = 0;
		int inputIntegral= 0;
		String aa = etIntegralNum.getText().toString();
		
		jifen = aa;
		// Each point is worth 0.01; for example 250 points take 2.50 off.
		if (aa.length() > 0 && aa != null) {

			// Input above the cap is replaced by the cap. setText fires the TextWatcher again,
			// which repeats this refresh with the capped value.
			if (Integer.parseInt(aa) > mIntegralMax) {
				etIntegralNum.setText("" + mIntegralMax);
			}
			inputIntegral = Integer.parseInt(etIntegralNum.getText().toString());
			integralPrice = inputIntegral * (0.01);
		} else {
			inputIntegral = 0;
			integralPrice = 0;
		}

		mIntegralPrice.setText("-" + integralPrice + "元");
		if (checkBoxIntegral.isChecked()) {
			// Formatting to two decimals and parsing back trims floating noise; for example 30.00
			// − 2.50 gives 27.5.
			mPayPrice = Double.parseDouble(decimalFormat.format(firstPrice
					- integralPrice));
			mIntegralNum.setTextColor(getResources().getColor(
					R.color.red_text_shallow));
			mIntegralPrice.setTextColor(getResources().getColor(
					R.color.red_text));
			mTopayIntegral = inputIntegral;
		} else {
			mPayPrice = firstPrice;
			mIntegralNum.setTextColor(getResources().getColor(R.color.back_02));
			mIntegralPrice.setTextColor(getResources().getColor(
					R.color.back_02));
			mTopayIntegral = 0;
		}
		tvPricePay.setText(mPayPrice + "元");
	}

	private void setListData(I_GroupDetailEntity entity) {
		// A reply without ServerInfo counts as a load failure: the order view is hidden and the
		// retry panel is shown.
		if (entity.getServerInfo() == null) {
			rootView.findViewById(R.id.scrollview_payorder)
					.setVisibility(View.GONE);
			ll_fail.setVisibility(View.VISIBLE);

		} else {
			rootView.findViewById(R.id.scrollview_payorder).setVisibility(
					View.VISIBLE);
			ll_fail.setVisibility(View.GONE);
			ServerInfo serverInfo = entity.getServerInfo();
			mPhone = serverInfo.getPhone();
			mBindPhone = serverInfo.getBindPhone();
			mAddress = serverInfo.getAddress();
			mUserBalance = serverInfo.getUserBalance();
			if (mUserBalance == 0) {
				((TextView) rootView.findViewById(R.id.tv_zero_balace))
						.setText("暂无余额");
			} else {
				tvAccountBalance.setText("" + mUserBalance);
			}

			// 0 turns a method off and any other value turns it on. Alipay controls group children
			// 0 and 1, and the bank option controls 2 and 3.
			switch (serverInfo.getIsAlipayApp()) {
			case 0:// 不启用支付
				ISALIPAY = false;
				rgPayType.getChildAt(0).setVisibility(View.GONE);
				rgPayType.getChildAt(1).setVisibility(View.GONE);
				break;
			default:
				ISALIPAY = true;
				rgPayType.getChildAt(0).setVisibility(View.VISIBLE);
				break;
			}
			switch (serverInfo.getIsChinaBankApp()) {
			case 0:// 不启用支付
				ISWANGPAY = false;
				rgPayType.getChildAt(2).setVisibility(View.GONE);
				rgPayType.getChildAt(3).setVisibility(View.GONE);
				break;
			default:
				ISWANGPAY = true;
				rgPayType.getChildAt(2).setVisibility(View.VISIBLE);
				break;
			}
			// Type 0 orders hide freight and recipient details; other types show the freight and
			// the delivery method.
			if (GrouponType == 0) {
				rootView.findViewById(R.id.rela_tran).setVisibility(View.GONE);
				rootView.findViewById(R.id.line_tran)
						.setVisibility(View.GONE);
				rootView.findViewById(R.id.person_info).setVisibility(
						View.GONE);
			} else {
				tvPriceTran.setText("+运费" + serverInfo.getSmoney() + "元");
				switch (serverInfo.getSkuaidi()) {
				case 0:
					tvWhichIs.setText("[快递公司]");
					break;
				case 1:
					tvWhichIs.setText("[商家送货]");
					break;
				case 2:
					tvWhichIs.setText("[上门自取]");
					break;
				default:
					break;
				}
				if (!serverInfo.getSmoney().equals("0")) {
					// 收件人信息
					if (mPhone.length() == 11) {
						// An 11-digit phone gets characters 3 to 6 replaced by "****"; for example
						// 13812345678 becomes 138****5678. replace swaps every occurrence of that
						// four-digit run.
						tvUserPhone.setText(mPhone.replace(mPhone.substring(3,
								7), "****"));
					} else
						tvUserPhone.setText(mPhone);
					// The address splits into name, address and postcode: on commas when freight
					// is non-zero, on spaces otherwise. Missing parts leave their views unchanged.
					String[] array = mAddress.split(",");
					if (array.length > 0)
						tvUserName.setText(array[0]);
					if (array.length > 1)
						tvUserAddress.setText(array[1]);
					if (array.length > 2)
						tvpostCode.setText(array[2]);
				} else {
					String[] array = mAddress.split("\\ ");
					if (array.length > 0)
						tvUserName.setText(array[0]);
					if (array.length > 1)
						tvUserAddress.setText(array[1]);
					if (array.length > 2)
						tvpostCode.setText(array[2]);
				}
			}
			if (mBindPhone.length() > 7)
				tvBoundPhone.setText(mBindPhone.replace(
						mBindPhone.substring(3, 7), "****"));

			// 购买商品信息
			if (!serverInfo.getWaresType().equals("")) {
				rootView.findViewById(R.id.group_entity).setVisibility(View.GONE);
				rootView.findViewById(R.id.group_ticket)
						.setVisibility(View.VISIBLE);
				// Each space-separated entry has the form name*count; for example "A*2 B*1" adds
				// two rows, A with 2 and B with 1.
				arrary = serverInfo.getWaresType().split("\\ ");
				arrKey = new String[arrary.length];
				arrValue = new String[arrary.length];
				for (int i = 0; i < arrKey.length; i++) {
					int a = arrary[i].indexOf("*");
					arrKey[i] = arrary[i].substring(0, a);
					arrValue[i] = arrary[i].substring(a + 1);
				}
				LinearLayout otherlinea = (LinearLayout) rootView
						.findViewById(R.id.other_type);
				for (int i = 0; i < arrary.length; i++) {
					View groupTypeView = LayoutInflater.from(getActivity())
							.inflate(R.layout.grouptype_item, null);
					final TextView tvType = (TextView) groupTypeView
							.findViewById(R.id.tvType);
					TextView tvNumber = (TextView) groupTypeView
							.findViewById(R.id.tv_number);
					tvType.setText(arrKey[i]);
					tvNumber.setText(arrValue[i]);

					otherlinea.addView(groupTypeView, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}

			mContent = serverInfo.getMemo();
			mSecondPricePay = serverInfo.getPayable().replace(",", "");
			tvContent.setText(mContent);

			tvPriceUnit.setText(serverInfo.getCprice() + "元");
			tvBuyNumber.setText("" + serverInfo.getSum());
			// Payable total before points, with thousands commas removed; it is the base price
			// refreshIntegral subtracts from.
			firstPrice = Double.parseDouble(mSecondPricePay);
			mFirstPrice.setText(mSecondPricePay + "元");

			// integral
			int temp = Math.min(serverInfo.getAllowIntegral()
					* serverInfo.getSum(), serverInfo.getUserIntegral());
			// The cap is min(allowance × quantity, the user's points), but never more than the
			// price in points. Example: price 12.34 gives 1234; allowance 500 × 2 = 1000 and user
			// points 800 give 800, so the cap is 800.
			int firstNum = (int) (firstPrice / 0.01);
			if (temp - firstNum <= 0)
				firstNum = temp;
			mIntegralMax = firstNum;
			mIntegralNum.setText("（可用" + mIntegralMax + "点）");
			// The points row is hidden when isCode is 0 or when the cap is 0.
			switch (serverInfo.getIsCode()) {
			case 0:
				rootView.findViewById(R.id.ll_integral).setVisibility(View.GONE);
				rootView.findViewById(R.id.tv_line_integral).setVisibility(View.GONE);
				break;
			default:
				if (mIntegralMax == 0) {
					rootView.findViewById(R.id.ll_integral).setVisibility(
							View.GONE);
					rootView.findViewById(R.id.tv_line_integral).setVisibility(
							View.GONE);
				} else
					rootView.findViewById(R.id.ll_integral).setVisibility(View.VISIBLE);
				break;
			}
			switch (serverInfo.getUserIntegral()) {
			case 0:
				checkBoxIntegral.setEnabled(false);
				break;
			default:
				checkBoxIntegral.setEnabled(true);
				break;
			}

			// second
			// 核算总金额,第一覆支付为总金额
			mPayPrice = Double.parseDouble(mSecondPricePay);
			tvPricePay.setText(mSecondPricePay + "元");
			// payType: 1=线下支付,3=账户余额,4=财付通,5=银行支付,7=网银支付,8=支付宝
			mPayType = serverInfo.getPayType();

			// The server's default balance type is kept only when the balance is strictly greater
			// than the price. Otherwise child 4 is clicked, and GroupCheckListener sets the type
			// from its label and refreshes.
			switch (mPayType) {
			case 3:
				if (mUserBalance > mPayPrice) {
					refreshState();
				} else {
					System.out.println("不足");
					mPayType = 1;
					rgPayType.getChildAt(4).performClick();
				}
				break;
			default:
				mPayType = 1;
				rgPayType.getChildAt(4).performClick();
				break;
			}
		}
	}

	/**
	 * Opens the bank payment page in AppWebActivity3 for this city and order. When points are
	 * used, the raw points text is added as costCode.
	 */
	private void toWangPay() {
		String url = null;
		if (!checkBoxIntegral.isChecked()) {
			url = "http://payhost.example/payway/orderpayyl/AppOrderPay.aspx"
					+ "?siteid=" + cityId + "&orderid=" + OrderID;
		} else {
			url = "http://payhost.example/payway/orderpayyl/AppOrderPay.aspx"
					+ "?siteid=" + cityId + "&orderid=" + OrderID
					+ "&costCode=" + jifen;
		}
		Intent intent = new Intent(getActivity(), AppWebActivity3.class);
		intent.putExtra("url", url);
		intent.putExtra("name", "网银支付");
		startActivity(intent);
	}

	/**
	 * Drives the "get code" button text. Each tick shows TEMPNUMBER and decrements it. If falg
	 * goes false it resets the button and cancels, and once the counter is negative it ends early
	 * through onFinish.
	 */
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tvGetCode.setText("重新获取");
			tvGetCode.setClickable(true);
			tvGetCode.setBackgroundResource(R.drawable.yzm_butn1);
			SUMTIMERNUMBER = 180;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (TEMPNUMBER >= 0) {
				if (falg) {
					tvGetCode.setText("" + TEMPNUMBER-- + "秒");
				} else {
					tvGetCode.setText("获取验证码");
					tvGetCode.setBackgroundResource(R.drawable.getcode_select);
					tvGetCode.setClickable(true);
					mc.cancel();
				}
			} else {
				onFinish();
			}
		}
	}

	/**
	 * Holds the fragment weakly so queued replies do not keep a destroyed fragment alive. It also
	 * skips work once MISFINISH is false.
	 */
	static class MyHandler extends Handler {

		WeakReference<PayOrderFragment> mRef;

		public MyHandler(PayOrderFragment mFragment) {
			mRef = new WeakReference<PayOrderFragment>(mFragment);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			PayOrderFragment fragment = mRef.get();
			if (fragment != null && fragment.MISFINISH)
				switch (msg.what) {
				// -2 and -1 differ only in the message string. A failed first load shows the retry
				// panel, and later requests just close the dialog. falg = false stops or prevents
				// the code countdown.
				case -2:
					if (fragment.REQUESTFLAG == 0) {
						fragment.ll_fail.setVisibility(View.VISIBLE);
						fragment.ll_loading.setVisibility(View.GONE);
					} else {
						fragment.progress.closeProgressDialog();
					}
					fragment.falg = false;
					fragment.tvGetCode.setClickable(true);
					Toast.makeText(fragment.getActivity(),
							fragment.getActivity().getString(R.string.connect_fail), Toast.LENGTH_SHORT)
							.show();
					break;
				case -1:
					if (fragment.REQUESTFLAG == 0) {
						fragment.ll_fail.setVisibility(View.VISIBLE);
						fragment.ll_loading.setVisibility(View.GONE);
					} else {
						fragment.progress.closeProgressDialog();
					}
					fragment.falg = false;
					fragment.tvGetCode.setClickable(true);
					Toast.makeText(fragment.getActivity(),
							fragment.getActivity().getString(R.string.net_not_open), Toast.LENGTH_SHORT)
							.show();
					break;
				case 0:
					fragment.ll_loading.setVisibility(View.GONE);
					fragment.progress.closeProgressDialog();
					String result = (String) msg.obj;
					BaseCallBackEntity entity = JsonUtils.result(result,
							I_GroupDetailEntity.class);
					if (entity == null) {
						// An unparseable reply is handled at once as a connection failure (-2),
						// through the same fragment checks.
						handleMessage(obtainMessage(-2));
						break;
					}
					if (entity.getMessageList().getCode() == 1000) {// 向服务器请求获取数据
						if (fragment.REQUESTFLAG == 0) {// 初始化界面
							fragment.setListData((I_GroupDetailEntity) entity);
						} else if (fragment.REQUESTFLAG == 1) {// 点了提交订单
							ServerInfo serverInfo = ((I_GroupDetailEntity) entity)
									.getServerInfo();
							fragment.mOutTradeNo = serverInfo.getOut_trade_no();
							if (fragment.mPayType == 1) {// 去支付结果页面
								Intent intent = new Intent(fragment.getActivity(),
										SubPageActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("what", SubPageActivity.PAYORDERSUCCESSOUTLINE);
								bundle.putString("OutTradeNo",
										fragment.mOutTradeNo);
								bundle.putString("CodeExplain",
										serverInfo.getCodeExplain());
								intent.putExtras(bundle);
								fragment.startActivity(intent);
							} else if (fragment.mPayType == 3) {// 余额支付,扣錢后跳到支付结果页面
								// A balance order fully covered by points (price 0) needs no SMS
								// code and goes straight to the deduction.
								if (fragment.mPayPrice == 0)// 全积分兑换,直接去请求数据
								{
									fragment.progress.showProgressDialog();
									fragment.RequestPayData();
								} else {
									fragment.rootView.findViewById(R.id.rela_balance_pay)
											.setVisibility(View.VISIBLE);
									fragment.rootView.findViewById(R.id.rela_balance_pay_line)
											.setVisibility(View.VISIBLE);
									fragment.gettimer();
									fragment.RequestCodeData();// 给手机发送验证码
									fragment.progress
											.showProgressDialog(fragment.getResources().getString(
													R.string.codeloading));
								}
							} else if (fragment.mPayType == 8) {// 支付宝支付, 两种情况,带余额,不带余额
								fragment.PRIVATEKEY = serverInfo.getPrivate_key();
								fragment.Account = serverInfo.getAccount();
								fragment.Partner = serverInfo.getPartner();
								// A balance+Alipay combination first sends an SMS code; Alipay
								// opens only after that code is verified (flag 4). Otherwise
								// Alipay opens immediately.
								if (!fragment.isBalanceEnough
										&& fragment.checkBoxBalance.isChecked()) {
									fragment.gettimer();
									fragment.RequestCodeData();// 给手机发送验证码
									fragment.progress
											.showProgressDialog(fragment.getResources()
													.getString(R.string.codeloading));// 发送中
								} else
									fragment.toAliPay();
							} else if (fragment.mPayType == 7) {// 网银支付
								fragment.Partner = serverInfo.getPartner();
								fragment.toWangPay();
							}
						} else if(fragment.REQUESTFLAG == 2) { // 请求获取动态码成功
							fragment.isGetCode = true;
						} else if(fragment.REQUESTFLAG == 3) { // 支付请求成功
							Intent intent = new Intent(fragment.getActivity(),
									SubPageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("what", SubPageActivity.PAYORDERSUCCESSBALANCE);
							bundle.putString("mTicketIDList", ((I_GroupDetailEntity) entity)
									.getServerInfo().getTicketIDList());
							intent.putExtras(bundle);
							fragment.startActivity(intent);
							fragment.getActivity().finish();
						}
						else if(fragment.REQUESTFLAG == 4) { // 请求验证动态码成功，去支付宝付款
							fragment.toAliPay();
						}
					} else {
						// Code 1003 on a deduction still opens the balance result page.
						if (entity.getMessageList().getCode() == 1003
								&& fragment.REQUESTFLAG == 3) {
							Intent intent = new Intent(fragment.getActivity(),
									SubPageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("mTicketIDList",
									((I_GroupDetailEntity) entity)
											.getServerInfo()
											.getTicketIDList());
							bundle.putInt("what", SubPageActivity.PAYORDERSUCCESSBALANCE);
							intent.putExtras(bundle);
							fragment.startActivity(intent);
							fragment.getActivity().finish();
							return;
						}
						if (fragment.REQUESTFLAG == 4) {
							Toast.makeText(fragment.getActivity(), "验证码输入不正确！",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Any other error stops the code countdown and shows the server's message.
						fragment.falg = false;
						Toast.makeText(fragment.getActivity(),
								entity.getMessageList().getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					String codeContent = (String) msg.obj;
					// Text carried by a what==1 message is appended to the code field.
					if (codeContent != null && codeContent.length() > 0) {
						fragment.etAuthCode.append(codeContent);
					}
					break;
				}
		}
	}

	@Override
	public void onDestroy() {
		// Drops queued messages and releases the handler; MISFINISH = false then makes MyHandler
		// ignore anything still delivered.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		MISFINISH = false;
	}

	private class TextWatcher_Enum implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same order as the points checkbox: recompute the price, then the pay options.
			refreshIntegral();
			refreshState();
		}

	}

	private double firstPrice;
	/**
	 * Created when the fragment is constructed, so init can hand it to the socket manager.
	 */
	private MyHandler handler = new MyHandler(this);

	// 支付宝支付
	@SuppressLint("HandlerLeak")
	private void toAliPay() {
		try {
			String info = getNewOrderInfo();
			String sign = Rsa.sign(info, PRIVATEKEY);
			sign = URLEncoder.encode(sign);
			info += "&sign=\"" + sign + "\"&" + getSignType();
			Log.i("ExternalPartner", "start pay");
			Log.i(TAG, "info = " + info);
			final String orderInfo = info;
			new Thread() {
				public void run() {
					AliPay alipay = new AliPay(getActivity(), mHandler);
					String result = alipay.pay(orderInfo);
					Log.i(TAG, "result = " + result);
					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler.sendMessage(msg);
				};
			}.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(getActivity(), R.string.remote_call_failed,
					Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The payload is parsed before the switch, so every message sent here must carry the
			// result string.
			Result result = new Result((String) msg.obj);
			result.parseResult();
			switch (msg.what) {
			case RQF_PAY:
				if (result.isSignOk) {
					// 资金处理,跳到处理结果页面
					Toast.makeText(getActivity(), result.resultStatus,
							Toast.LENGTH_SHORT).show();
					successResult();
				} else {
					Toast.makeText(getActivity(),
							result.resultStatus + "验证未通过！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A full Alipay payment opens the result page with an empty ticket list. A remainder payment
	 * locks all pay controls and then deducts the balance part, using the amount getNewOrderInfo
	 * saved.
	 */
	private void successResult() {
		ISPAY = true;// 支付成功
		System.out.println("isPayContinue->"+isPayContinue);
		if (!isPayContinue) {
			Intent intent = new Intent(getActivity(), SubPageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("mTicketIDList", "");
			bundle.putInt("what", SubPageActivity.PAYORDERSUCCESSBALANCE);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().finish();
		} else {
			mPayPriceFinish = Double.parseDouble(mPayFinishString);
			etAuthCode.setEnabled(false);
			tvGetCode.setEnabled(false);
			rgPayType.setEnabled(false);
			checkBoxBalance.setEnabled(false);
			radioBtnBalance.setEnabled(false);
			checkBoxIntegral.setEnabled(false);
			progress.showProgressDialog();
			RequestPayData();
		}
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getNewOrderInfo() {
		// Builds key="value" pairs joined by &; this whole string is what toAliPay signs. Subject
		// and body are the first 10 characters of the memo, or the whole memo if it is shorter.
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append(Partner);
		sb.append("\"&out_trade_no=\"");
		sb.append(getOutTradeNo());
		sb.append("\"&subject=\"");
		sb.append(mContent.substring(0, Math.min(10, mContent.length())));
		sb.append("\"&body=\"");
		sb.append(mContent.substring(0, Math.min(10, mContent.length())));
		sb.append("\"&total_fee=\"");
		String mTotalFee = "";
		// total_fee is the full price when the balance is enough or not used. When the balance is
		// combined, it is the remainder text, and isPayContinue tells successResult to deduct the
		// balance next.
		if (isBalanceEnough) {
			isPayContinue = false;
			mTotalFee += mPayPrice;
		} else if (checkBoxBalance.isChecked()) {
			isPayContinue = true;
			mPayFinishString = ((TextView) rootView.findViewById(R.id.price_from_balance_lack))
					.getText().toString();
			mTotalFee += mPayFinishString;
		} else {
			isPayContinue = false;// 不使用余额,提交全部金额支付
			mTotalFee += mPayPrice;
		}

		sb.append(mTotalFee);

		sb.append("\"&notify_url=\"");
		sb
				.append(URLEncoder
						.encode("http://payhost.example/payway/orderpayzfb/appalipayservice.aspx"));
		sb.append("\"&service=\"mobile.securitypay.pay");// 接口名称 必填
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");// 支付类型必填 值为1代表商品购买
		sb.append("\"&seller_id=\"");
		sb.append(Account);
		sb.append("\"&it_b_pay=\"1m");// 设置未付款交易的超时时间
		sb.append("\"");
		return new String(sb);
	}

	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	private String getOutTradeNo() {
		// Trade number from the order-pay reply; it stays empty until that reply arrives.
		return mOutTradeNo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
