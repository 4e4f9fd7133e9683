/*
 * Shows the details of one refund request, loaded by a socket request, and lets the user cancel
 * it. onCreateView reads mBID from the activity intent and sends the detail request. The cancel
 * request goes out through the same SocketManager2, which is built with this fragment's handler,
 * so MyHandler gets both replies. MyHandler reads message 0 as a reply string and -1 and -2 as
 * failures. The boolean flag records which request went out last, so a success reply either fills
 * the views or finishes the activity with REFUNDCANCELSUCCESS. CcooApp.ISFINISH is set true in
 * init and false in onDestroy, and the handler drops messages while it is false.
 */
package com.zalteno.ccoocity.ui.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.GroupOrderDetail;
import com.zalteno.ccoocity.entity.I_GroupOrderDetailEntity;
import com.zalteno.ccoocity.entity.QuanList;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReFundDetailFragment extends Fragment {
	private View rootView;
	private TextView tvTitle,tvBack,tvBackTime,tvBackType,tvBackReason,tvBackNumber,tvBackPriceSum,tvBackState,tvSubmit;
	private MyProgressDialog progress;
	private SocketManager2 manager;
	/**
	 * Created when the field is initialised, before init runs, so it already exists when init
	 * passes it to SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * True while the detail request is the latest one sent, false after the cancel request.
	 * MyHandler reads it only on a reply with code 1000.
	 */
	private boolean flag;
	private List<QuanList> quanList;
	/**
	 * mBID comes from the intent extras. mOrderID stays 0 until setListData copies it from a
	 * loaded reply, and the cancel request sends whatever value it holds.
	 */
	private int mBID,mOrderID;
	private AlertDialog dialog;
	private LinearLayout ll_loading, ll_fail;
	/**
	 * Result code handed to the calling activity when the cancel succeeds.
	 */
	public static final int REFUNDCANCELSUCCESS = 1008;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.myrefund_detail, container, false);
		init();
		setListeners();
		RequestData();
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Dropping queued replies here stops a late socket reply from touching this fragment's
			// views after it is destroyed.
			handler.removeCallbacksAndMessages(null);// 清空消息队列
			handler = null;
		}
		// With the flag false, MyHandler also ignores any message that is still delivered.
		CcooApp.ISFINISH = false;
		super.onDestroy();
	}

	private void init() {
		// Must be true before RequestData runs, or MyHandler discards the reply.
		CcooApp.ISFINISH = true;
		// Requires the launching intent to carry extras. If the mBID key is absent, getInt returns
		// 0.
		mBID = getActivity().getIntent().getExtras().getInt("mBID");
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvBack = (TextView) rootView.findViewById(R.id.tv_back);
		tvTitle.setText("退款详情");
		tvBackTime = (TextView) rootView.findViewById(R.id.tv_backtime);
		tvBackType = (TextView) rootView.findViewById(R.id.tv_backtype);
		tvBackReason = (TextView) rootView.findViewById(R.id.tv_backreason);
		tvBackNumber = (TextView) rootView.findViewById(R.id.tv_backnumber);
		tvBackPriceSum = (TextView) rootView.findViewById(R.id.tv_backpricesum);
		tvBackState = (TextView) rootView.findViewById(R.id.tv_backstate);
		tvSubmit = (TextView) rootView.findViewById(R.id.tv_submit);
		manager = new SocketManager2(handler);
		// Shown only on the cancel path; every handler branch closes it.
		progress = new MyProgressDialog(getActivity(),getResources().getString(R.string.loading));
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
	}

	private void setListeners() {
		tvBack.setOnClickListener(onClick);
		tvSubmit.setOnClickListener(onClick);
		ll_fail.setOnClickListener(onClick);
	}
	private void RequestData(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("bID", mBID);
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
			jo.put("userName", new PublicUtils(getActivity().getApplicationContext()).getUserName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set before sending so the reply is routed to setListData rather than to the cancel
		// branch.
		flag=true;
		String params = Parameter.createParam(
				"PHSocket_GetUserGrouponOrderBackInfo", jo);
		manager.request(params, 0);
	}
	private void RequestCancelData(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("bID", mBID);
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
			jo.put("userName", new PublicUtils(getActivity().getApplicationContext()).getUserName());
			// Only meaningful once a detail reply has set mOrderID.
			jo.put("orderID", mOrderID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A success reply now shows a toast, sets the result and finishes the activity.
		flag=false;
		String params = Parameter.createParam(
				"PHSocket_SetGrouponOrderBackClear", jo);
		manager.request(params, 0);
	}
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.linear_fail:
				// Retry: the fail panel hides and the loading panel shows until the handler hides
				// it again.
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				RequestData();
				break;
			case R.id.tv_submit://取消申请
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("确认取消退款申请吗？");
				// Both buttons share one listener class, which branches on the button's which
				// value.
				builder.setPositiveButton("确认", new DialogButtonListener());
				builder.setNegativeButton("取消", new DialogButtonListener());
				dialog = builder.create();
				dialog.show();
				break;
			default:
				break;
			}
		}
	};
	
	private void setListData(I_GroupOrderDetailEntity entity) {
		// A null entity swaps the detail block for the tap-to-retry fail panel.
		if(entity==null){
			rootView.findViewById(R.id.ll_myrefund_detail).setVisibility(View.GONE);
			ll_fail.setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.ll_myrefund_detail).setVisibility(View.VISIBLE);
			ll_fail.setVisibility(View.GONE);
			GroupOrderDetail serverInfo=entity.getServerInfo();
			// Kept for RequestCancelData, which needs the order id alongside bID.
			mOrderID=serverInfo.getOrderID();
			tvBackTime.setText(serverInfo.getSysTime());
			tvBackType.setText(serverInfo.getBackType());
			tvBackReason.setText(serverInfo.getReason());
			// Appending "" makes a string, so the CharSequence overload of setText is used and not
			// the int resource-id overload.
			tvBackNumber.setText(serverInfo.getSum()+"");
			tvBackPriceSum.setText(serverInfo.getPayable());
			quanList = serverInfo.getQuanList();
			// Only the first coupon decides the state: isBack 1 shows refunded, 2 shows refund
			// pending, and any other value leaves the text unchanged.
			if (quanList != null && quanList.size() > 0) {
				switch (quanList.get(0).getIsBack()) {
				case 1:
					tvBackState.setText("已退款");
					break;
				case 2:
					tvBackState.setText("申请退款中");
					break;
				}
			}
		}
	}
	/**
	 * Static with a weak reference, so queued messages do not keep a destroyed fragment alive.
	 */
	static class MyHandler extends Handler {
		WeakReference<MyReFundDetailFragment> mRef;

		MyHandler(MyReFundDetailFragment mFragment) {
			mRef = new WeakReference<MyReFundDetailFragment>(mFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final MyReFundDetailFragment mFragment = mRef.get();
			if (mFragment == null||!CcooApp.ISFINISH)
				return;
			switch (msg.what) {
			case 0:
				mFragment.ll_loading.setVisibility(View.GONE);
				mFragment.progress.closeProgressDialog();
				String result = (String) msg.obj;
				// A reply that cannot be parsed is handled at once as the -2 case through a direct
				// recursive call, not by posting a message.
				BaseCallBackEntity entity = JsonUtils.result(result, I_GroupOrderDetailEntity.class);
				if (entity == null) {
					handleMessage(obtainMessage(-2));
					break;
				}
				// 1000 is the success code. Any other code only shows the server's message and
				// leaves the views as they are.
				if (entity.getMessageList().getCode() == 1000) {
					if(mFragment.flag){
						mFragment.setListData((I_GroupOrderDetailEntity)entity);
					}else{
						Toast.makeText(mFragment.getActivity(), "取消退款成功",Toast.LENGTH_SHORT).show();
						mFragment.getActivity().setResult(REFUNDCANCELSUCCESS);
						mFragment.getActivity().finish();
					}
				} else {
					Toast.makeText(mFragment.getActivity(),
							entity.getMessageList().getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case -1:
				// -1 shows the fail panel so the user can tap to retry.
				mFragment.ll_loading.setVisibility(View.GONE);
				mFragment.ll_fail.setVisibility(View.VISIBLE);
				mFragment.progress.closeProgressDialog();
				Toast.makeText(mFragment.getActivity(), mFragment.getActivity().getString(R.string.net_not_open),
						Toast.LENGTH_SHORT).show();
				break;
			case -2:
				mFragment.ll_loading.setVisibility(View.GONE);
				mFragment.ll_fail.setVisibility(View.VISIBLE);
				mFragment.progress.closeProgressDialog();
				Toast.makeText(mFragment.getActivity(), mFragment.getActivity().getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	public class DialogButtonListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// The dialog is shown before the request, and MyHandler closes it on any reply or
				// failure.
				progress.showProgressDialog();
				RequestCancelData();
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	}
}
