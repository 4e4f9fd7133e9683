/*
 * Shows the result page after an offline payment for a group-buy order. init reads the trade
 * number and explanation code from the host activity's intent, and RequestData asks the server,
 * through SocketManager2, for the order's payment-success details. Replies come back on the main
 * thread through the handler. A code-1000 reply goes to setListData, which fills in the title,
 * adds one row per local address, and shows the company and personal bank accounts. Buttons go
 * back, go to the group list or go to the user's orders, and tapping the fail panel resends the
 * request.
 */
package com.zalteno.ccoocity.ui.group;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BankList;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_SuccessEntity;
import com.zalteno.ccoocity.entity.OrderLocalAddr;
import com.zalteno.ccoocity.entity.OrderSuccess;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易成功页（线下支付）Fragment
 */
public class PayOrderSuccessOutLineFragment extends Fragment {

	/**
	 * Inflated layout that every view lookup in init and setListData searches.
	 */
	private View rootView;
	private TextView tvBack, tvTitle, tvSuccesstitle, tvBankName, tvBankType,
			tvBankNumber, tvToGroupList, tvToMyOrder;
	private ScrollView mScrollView;
	private LinearLayout ll_fail, ll_loading;
	/**
	 * Copied from the intent extras "OutTradeNo" and "CodeExplain" in init, and sent again with
	 * every request, including retries.
	 */
	private String mOutTradeNo, mCodeExplain;

	private SocketManager2 manager;
	private int cityId;
	/**
	 * Both lists come from the latest successful reply, and setListData builds one inflated row
	 * per entry from them.
	 */
	private List<OrderLocalAddr> listAddress;
	private List<BankList> listBank;

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment. Message codes: -1 means the network is off, -2 means the connection failed,
	 * and 0 carries the reply JSON string in obj.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment is detached, when getActivity is null; the
			// toasts and string lookups need it, so the message is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case -1:
				ll_loading.setVisibility(View.GONE);
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.net_not_open),
						Toast.LENGTH_SHORT).show();
				break;
			case -2:
				ll_loading.setVisibility(View.GONE);
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				ll_loading.setVisibility(View.GONE);
				String result = (String) msg.obj;
				BaseCallBackEntity entity = JsonUtils.result(result,
						I_SuccessEntity.class);
				// A reply that cannot be parsed is handled as a fresh -2 message, called
				// synchronously, so the user sees the same connect-failure toast.
				if (entity == null) {
					handleMessage(obtainMessage(-2));
					break;
				}
				// Any code other than 1000 shows the server's message text and leaves the page
				// unfilled.
				if (entity.getMessageList().getCode() == 1000) {// 成功
					setListData((I_SuccessEntity) entity);
				} else {
					Toast.makeText(getActivity(),
							entity.getMessageList().getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.payorder_success, container, false);
		// init must run first, because setListener and RequestData use the views, manager, trade
		// number and city ID that it sets.
		init();
		setListener();
		RequestData();

		return rootView;
	}

	private void init() {
		cityId = (new PublicUtils(getActivity().getApplicationContext()))
				.getCityId();
		// Assumes the launching intent carries extras; getString is called on this bundle
		// directly.
		Bundle bundle = getActivity().getIntent().getExtras();
		mOutTradeNo = bundle.getString("OutTradeNo");
		mCodeExplain = bundle.getString("CodeExplain");
		System.out.println(mOutTradeNo + ":" + mCodeExplain);
		// The manager reports results to the handler above, so replies are read on its thread.
		manager = new SocketManager2(handler);
		tvBack = (TextView) rootView.findViewById(R.id.tv_back);
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvTitle.setText("支付成功");// 标签
		tvSuccesstitle = (TextView) rootView.findViewById(R.id.tv_successtitle);// 支付成功后的标题
		tvBankName = (TextView) rootView.findViewById(R.id.tv_bankname);// 单位开户银行名称
		tvBankType = (TextView) rootView.findViewById(R.id.tv_banktype);// 单位开户银行
		tvBankNumber = (TextView) rootView.findViewById(R.id.tv_banknumber);// 单位银行账号
		tvToGroupList = (TextView) rootView.findViewById(R.id.tv_to_group_list);// 跳转到组队团购列表
		tvToMyOrder = (TextView) rootView.findViewById(R.id.tv_to_my_order);// 跳转到我的订单

		mScrollView = (ScrollView) rootView.findViewById(R.id.scrollview_success);// 支付成功后的展示内容
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
	}

	private void setListener() {
		tvBack.setOnClickListener(onClick);
		tvToGroupList.setOnClickListener(onClick);
		tvToMyOrder.setOnClickListener(onClick);
		ll_fail.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			// Retry: show the loading panel, hide the fail panel, then resend the request with the
			// stored trade number and code.
			case R.id.linear_fail:
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				RequestData();
				break;
			case R.id.tv_to_group_list:
				Intent intent = new Intent(getActivity(), GrouplistActivity.class);
				startActivity(intent);
				// Finishing the host activity after starting the list means pressing back there
				// does not return to this page.
				getActivity().finish();
				break;
			case R.id.tv_to_my_order:
				Intent intentmGroup = new Intent(getActivity(),
						SubPageActivity.class);
				Bundle bundleGroup = new Bundle();
				// The target page is chosen by the int under key "what"; MYGROUP is passed here.
				bundleGroup.putInt("what", SubPageActivity.MYGROUP);
				intentmGroup.putExtras(bundleGroup);
				getActivity().startActivity(intentmGroup);
				getActivity().finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 获取详情
	 */
	private void RequestData() {
		JSONObject jo = new JSONObject();
		// A JSONException is only printed, and the request is still sent with whatever keys were
		// put before it.
		try {
			jo.put("Out_trade_no", mOutTradeNo);
			jo.put("codeExplain", mCodeExplain);
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is wrapped with the server method name; the reply reaches the handler as a
		// what-0 message.
		String params = Parameter.createParam(
				"PHSocket_GetGrouponOrderPayOK", jo);
		manager.request(params, 0);

	}

	/**
	 * 设置数据
	 */
	private void setListData(I_SuccessEntity entity) {
		// With no entity, the content is hidden and the fail panel, whose click retries, is shown.
		if (entity == null) {
			mScrollView.setVisibility(View.GONE);
			ll_fail.setVisibility(View.VISIBLE);
		} else {
			mScrollView.setVisibility(View.VISIBLE);
			ll_fail.setVisibility(View.GONE);
			OrderSuccess serverInfo = entity.getServerInfo();
			tvSuccesstitle.setText(serverInfo.getCodeExplainStr());
			listAddress = serverInfo.getLocalAddr();
			// Each address becomes a row reading "地址：<addr>（电话：<tel>）"; a null or empty list adds
			// nothing.
			if(listAddress != null && listAddress.size() > 0){
				LinearLayout ll_outlineAddress = (LinearLayout) rootView.findViewById(R.id.ll_outlineaddress);
				for (int i = 0; i < listAddress.size(); i++) {
					// Inflated without a parent; addView then gives each row MATCH_PARENT width
					// and WRAP_CONTENT height.
					View addView = LayoutInflater.from(getActivity()).inflate(R.layout.payorder_success_address_item, null);
					TextView tvAddress = (TextView) addView.findViewById(R.id.tv_address);
					tvAddress.setText("地址：" + listAddress.get(i).getAddr() + "（电话：" + listAddress.get(i).getTel() + "）");
					// Only the last row hides its divider: with 3 addresses, rows 0 and 1 keep
					// tv_line and row 2 hides it.
					if(i == listAddress.size()-1){
						addView.findViewById(R.id.tv_line).setVisibility(View.GONE);
					}
					ll_outlineAddress.addView(addView, ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			}
			// IsComp equal to 1 fills in the company account; any other value hides the whole
			// company block.
			if (serverInfo.getIsComp() == 1) {
				tvBankName.setText(serverInfo.getCompName());
				tvBankType.setText(serverInfo.getCompBank());
				tvBankNumber.setText(serverInfo.getCompNO());
			} else {
				rootView.findViewById(R.id.ll_company_acount).setVisibility(
						View.GONE);
			}

			listBank = serverInfo.getBankList();
			// Because && short-circuits, listBank.size() is only evaluated when IsPerson is 1.
			// Otherwise the personal container stays as laid out, with no rows added.
			if (serverInfo.getIsPerson() == 1 && listBank.size() > 0) {
				LinearLayout ll_personAcount = (LinearLayout) rootView
						.findViewById(R.id.ll_person_acount);
				for (int i = 0; i < listBank.size(); i++) {
					View addPersonView = LayoutInflater.from(getActivity())
							.inflate(R.layout.payorder_success_account_item,
									null);
					TextView tvPersonBankName = (TextView) addPersonView
							.findViewById(R.id.tv_bankname);
					TextView tvPersonBankType = (TextView) addPersonView
							.findViewById(R.id.tv_banktype);
					TextView tvPersonBankNumber = (TextView) addPersonView
							.findViewById(R.id.tv_banknumber);
					tvPersonBankName.setText(listBank.get(i).getName());
					tvPersonBankType.setText(listBank.get(i).getBack());
					tvPersonBankNumber.setText(listBank.get(i).getAcc());
					ll_personAcount.addView(addPersonView,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			}
		}

	}

}
