/*
 * Shows the refund form for a group-buy order, fills it from a server reply and then submits the
 * refund request. onCreateView runs init (reads the order from the host intent and finds the
 * views), then setListeners, then RequestData(0) to load the refundable count. The SocketManager2
 * gets the handler, and MyHandler handles its messages: -2 and -1 for failures, 0 for a reply
 * string. The shared REQUESTFLAG field tells the handler whether a reply answers the initial load
 * (0) or the submit (1). CcooApp.ISFINISH is set true in init and false in onDestroy, and the
 * handler ignores messages while it is false.
 */
package com.zalteno.ccoocity.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupOrderDetailEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的模块中团购申请退款
 */
public class MyReFundApplyFragment extends Fragment {
	private View rootView;
	private SocketManager2 manager;
	private LinearLayout ll_loading;
	private MyProgressDialog progress;
	private LinearLayout ll_fail;
	private TextView tvTitle;
	private TextView tvBack;// 返回
	private TextView tvTel;
	private TextView tvOrderID;
	private TextView tvCommodityName;
	private TextView tvPrice;
	private TextView tvBuyNumber;
	private TextView tvBackNumber;
	private EditText etBackNumber;
	private RadioGroup radioGroupType;

	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private CheckBox checkBox4;
	private CheckBox checkBox5;
	private CheckBox checkBox6;
	private CheckBox checkBox7;

	private TextView tvSubmit;

	private int mOrderID;
	private int mGroupID;
	private int mBackType;

	/**
	 * Created with the fragment; onDestroy clears its queue and sets it to null.
	 */
	private MyHandler handler = new MyHandler(MyReFundApplyFragment.this);

	/**
	 * Holds the fragment through a WeakReference, so a queued message does not keep a destroyed
	 * fragment reachable.
	 */
	static class MyHandler extends Handler {
		WeakReference<MyReFundApplyFragment> mRef;

		MyHandler(MyReFundApplyFragment mFragment) {
			this.mRef = new WeakReference<MyReFundApplyFragment>(mFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyReFundApplyFragment mFrament = mRef.get();
			if (mFrament != null) {
				// A static flag shared through CcooApp; while it is false (before init or after
				// onDestroy) every message is dropped.
				if (CcooApp.ISFINISH) {
					switch (msg.what) {
					// Failures reset the UI by request type: a failed initial load hides the
					// spinner and shows the fail panel, which can be tapped to retry; a failed
					// submit only closes the progress dialog.
					case -2:
						if (mFrament.REQUESTFLAG == 0) {
							mFrament.ll_loading.setVisibility(View.GONE);
							mFrament.ll_fail.setVisibility(View.VISIBLE);
						} else {
							mFrament.progress.closeProgressDialog();
						}
						Toast.makeText(mFrament.getActivity(),
								mFrament.getActivity().getString(R.string.connect_fail),
								Toast.LENGTH_SHORT).show();
						break;
					case -1:
						if (mFrament.REQUESTFLAG == 0) {
							mFrament.ll_loading.setVisibility(View.GONE);
							mFrament.ll_fail.setVisibility(View.VISIBLE);
						} else {
							mFrament.progress.closeProgressDialog();
						}
						Toast.makeText(mFrament.getActivity(),
								mFrament.getActivity().getString(R.string.net_not_open),
								Toast.LENGTH_SHORT).show();
						break;
					// Both requests parse their reply as I_GroupOrderDetailEntity, so the same
					// branch serves the load and the submit.
					case 0:
						mFrament.ll_loading.setVisibility(View.GONE);
						mFrament.progress.closeProgressDialog();
						String result = (String) msg.obj;
						BaseCallBackEntity entity = JsonUtils.result(result, I_GroupOrderDetailEntity.class);
						if (entity == null) {
							// An unparseable reply goes to the -2 branch by a direct, synchronous
							// call, so the user sees the connection-failure toast.
							handleMessage(obtainMessage(-2));
							break;
						}
						// Code 1000 is success; any other code shows the server's message and
						// leaves the form as it is.
						if (entity.getMessageList().getCode() == 1000) {
							if (mFrament.REQUESTFLAG == 0) {
								mFrament.setListData((I_GroupOrderDetailEntity) entity);
							} else {
								Intent intent = new Intent(mFrament.getActivity(), SubPageActivity.class);
								Bundle bundle = new Bundle();
								// The label passed to the success page follows mBackType: 0 gives
								// the balance-account text, and any other value gives the
								// original-route text.
								if (mFrament.mBackType == 0) {
									bundle.putString("mBackTypeStr", "退至团购余额账户（2个工作日）");
								} else {
									bundle.putString("mBackTypeStr", "原路退回（3-10个工作日）");
								}
								bundle.putInt("what", SubPageActivity.REFUNDAPPLYSUCCESS);
								intent.putExtras(bundle);
								mFrament.getActivity().startActivityForResult(intent,
										0);
							}

						} else {
							Toast.makeText(mFrament.getActivity(),entity.getMessageList().getMessage(), Toast.LENGTH_SHORT)
									.show();
						}

						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Refundable count from the server. It is the upper limit for the entered number and stays 0
	 * until a load succeeds.
	 */
	private int mBackNumber;

	/**
	 * Sets the host window's keyboard mode: keyboard hidden at first, layout resized when it
	 * appears.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 隐藏输入法，布局随输入法调整
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.myrefund_apply, container, false);

		init();
		setListeners();
		// Starts the initial load; its reply arrives in MyHandler case 0 with REQUESTFLAG 0.
		RequestData(0);
		return rootView;
	}

	/**
	 * Removes pending messages before the flag is cleared, so no queued reply reaches the views
	 * afterwards.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		CcooApp.ISFINISH = false;
		super.onDestroy();
	}

	/**
	 * Needs the host intent's extras bundle with mOrderID, mGroupID, mContent, mPrice and
	 * mBuyNumber. A null bundle throws at the first getInt.
	 */
	private void init() {
		CcooApp.ISFINISH = true;

		Bundle bundle = getActivity().getIntent().getExtras();
		mOrderID = bundle.getInt("mOrderID");
		mGroupID = bundle.getInt("mGroupID");

		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvBack = (TextView) rootView.findViewById(R.id.tv_back);
		tvTitle.setText("申请退款");

		tvTel = (TextView) rootView.findViewById(R.id.tv_tel);
		tvOrderID = (TextView) rootView.findViewById(R.id.tv_ordernum);
		tvCommodityName = (TextView) rootView
				.findViewById(R.id.tv_commodityname);
		tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
		tvBuyNumber = (TextView) rootView.findViewById(R.id.tv_buynum);
		tvBackNumber = (TextView) rootView.findViewById(R.id.tv_backnum);
		etBackNumber = (EditText) rootView.findViewById(R.id.et_backnum);

		// Displayed order number is group ID, then "T", then order ID; for example 12 and 345 give
		// "12T345".
		tvOrderID.setText(mGroupID + "T" + mOrderID);
		tvCommodityName.setText(bundle.getString("mContent"));
		tvPrice.setText(bundle.getString("mPrice"));
		tvBuyNumber.setText(bundle.getString("mBuyNumber"));

		radioGroupType = (RadioGroup) rootView
				.findViewById(R.id.radioGroup_refund_style);

		checkBox1 = (CheckBox) rootView.findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) rootView.findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) rootView.findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) rootView.findViewById(R.id.checkBox4);
		checkBox5 = (CheckBox) rootView.findViewById(R.id.checkBox5);
		checkBox6 = (CheckBox) rootView.findViewById(R.id.checkBox6);
		checkBox7 = (CheckBox) rootView.findViewById(R.id.checkBox7);

		tvSubmit = (TextView) rootView.findViewById(R.id.tv_submit);

		// 网络接口
		manager = new SocketManager2(handler);
		progress = new MyProgressDialog(getActivity(), getResources().getString(R.string.loading));

		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);

	}

	private void setListeners() {
		// 返回
		tvBack.setOnClickListener(onClick);
		tvSubmit.setOnClickListener(onClick);

		ll_fail.setOnClickListener(onClick);
		checkBox1.setOnCheckedChangeListener(listener);
		checkBox2.setOnCheckedChangeListener(listener);
		checkBox3.setOnCheckedChangeListener(listener);
		checkBox4.setOnCheckedChangeListener(listener);
		checkBox5.setOnCheckedChangeListener(listener);
		checkBox6.setOnCheckedChangeListener(listener);
		checkBox7.setOnCheckedChangeListener(listener);

		// Checks the first option before the listener is attached, so this click does not run the
		// listener and mBackType keeps its default 0.
		radioGroupType.getChildAt(0).performClick();
		radioGroupType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) getActivity()
								.findViewById(radioButtonId);

						// The refund type comes from the checked button's text: a label containing
						// the balance phrase gives 0, and any other label gives 1.
						if (rb.getText().toString().contains("团购余额")) {
							mBackType = 0;
						} else {
							mBackType = 1;
						}
					}
				});
		etBackNumber.addTextChangedListener(new TextWatcher_Enum());
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Retry after a failed load: sends the load again and shows the spinner in place of
			// the fail panel.
			case R.id.linear_fail:
				RequestData(0);
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				break;
			case R.id.tv_submit:
				// Submits only when the field is non-empty and its value is at least 1; for
				// example "0" shows the toast and sends nothing.
				if (etBackNumber.getText().toString().length() >= 1 && Integer.parseInt(etBackNumber.getText().toString()) >= 1) {
					progress.showProgressDialog();
					RequestApplyData(1);
				} else {
					Toast.makeText(getActivity(), "退款数量要大于0", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.tv_back:
				getActivity().finish();
				break;
			}

		}
	};

	// 0初始化页面，1申请退款
	private int REQUESTFLAG;
	/**
	 * Labels of the checked reason boxes, each followed by a space, in the order they were
	 * checked.
	 */
	private String reasonString = "";

	// 加载网络数据
	private void RequestData(int flag) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("orderID", mOrderID);
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext())
					.getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		REQUESTFLAG = flag;
		String params = Parameter.createParam(
				"PHSocket_GetGrouponOrderBackInfo", jo);
		manager.request(params, 0);
	}

	/**
	 * Sends the refund request with the user name, mBackType, the trimmed reason text and the
	 * entered count as sum.
	 */
	private void RequestApplyData(int flag) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("orderID", mOrderID);
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext())
					.getCityId());
			jo.put("userName", new PublicUtils(getActivity().getApplicationContext())
					.getUserName());
			jo.put("backType", mBackType);
			jo.put("reason", reasonString.trim());
			jo.put("sum", Integer.parseInt(etBackNumber.getText().toString()));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		REQUESTFLAG = flag;
		String params = Parameter.createParam("PHSocket_SetGrouponOrderBack",
				jo);
		 manager.request(params, 0);
	}

	/**
	 * Keeps reasonString in step with the checkboxes. For example, checking A then B gives "A B ";
	 * unchecking A removes "A " and leaves "B ", which is sent as "B" after trim.
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.checkBox1:
				if (isChecked) {
					reasonString += (checkBox1.getText() + " ");
				} else {
					reasonString = reasonString.replace(checkBox1.getText()
							.toString() + " ", "");
				}
				break;
			case R.id.checkBox2:
				if (isChecked) {
					reasonString += (checkBox2.getText() + " ");
				} else {
					reasonString = reasonString.replace(checkBox2.getText() + " ",
							"");
				}
				break;
			case R.id.checkBox3:
				if (isChecked) {
					reasonString += (checkBox3.getText() + " ");
				} else {
					reasonString = reasonString.replace(checkBox3.getText() + " ",
							"");
				}
				break;
			case R.id.checkBox4:
				if (isChecked) {
					reasonString += (checkBox4.getText() + " ");
				} else {
					reasonString = reasonString.replace(checkBox4.getText() + " ",
							"");
				}
				break;
			case R.id.checkBox5:
				if (isChecked) {
					reasonString += (checkBox5.getText() + " ");
				} else {
					reasonString = reasonString.replace(checkBox5.getText() + " ",
							"");
				}
				break;
			case R.id.checkBox6:
				if (isChecked) {
					reasonString += (checkBox6.getText() + " ");
				} else {
					reasonString = reasonString.replace(checkBox6.getText() + " ",
							"");
				}
				break;
			case R.id.checkBox7:
				if (isChecked) {
					reasonString += (checkBox7.getText() + " ");
				} else {
					reasonString = reasonString.replace(checkBox7.getText() + " ",
							"");
				}
				break;

			}

		}
	};

	/**
	 * With no server info the form is hidden and the fail panel shown. Otherwise the form shows
	 * the service phone number and the refundable count.
	 */
	private void setListData(I_GroupOrderDetailEntity entity) {
		if (entity.getServerInfo() == null) {
			rootView.findViewById(R.id.scrollview_sumbit).setVisibility(View.GONE);
			ll_fail.setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.scrollview_sumbit).setVisibility(View.VISIBLE);
			ll_fail.setVisibility(View.GONE);
			tvTel.setText("如果你在退款过程中有任何疑问，请拨打" + entity.getServerInfo().getTel() + "处理");
			mBackNumber = entity.getServerInfo().getBackSum();
			tvBackNumber.setText(mBackNumber + "");
			// Nothing left to refund (for example backSum 0): the field is fixed at "0", disabled,
			// and submit is greyed out and made unclickable.
			if (mBackNumber < 1){ 
				etBackNumber.setText("0");
				etBackNumber.setEnabled(false);
				tvSubmit.setBackgroundResource(R.color.back_02);
				tvSubmit.setClickable(false);
			}
		}
	}

	/**
	 * 退款数量监听
	 * 
	 */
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
			String aa = etBackNumber.getText().toString();
			if (aa.length() > 0 && aa != null ) {
				if ( Integer.parseInt(aa) > mBackNumber) {
					etBackNumber.setText(mBackNumber+"");
				}
			} 
		}
	}

	/**
	 * A result code of 1000 is passed to the host activity as its own result, and the host
	 * activity is then closed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1000) {
			getActivity().setResult(1000);
			getActivity().finish();
		}
	}
}
