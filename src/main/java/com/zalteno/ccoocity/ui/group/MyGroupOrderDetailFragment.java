/*
 * Shows the details of one group-buy order. It reads the order and groupon IDs, title and image
 * URL from the hosting activity's intent extras, sends a "PHSocket_GetOrderPayInfo" request
 * through SocketManager2, and fills the layout when MyHandler receives the reply. onCreateView
 * must run init before setListeners and RequestData, because init looks up the views and creates
 * the manager that those calls use. The comment and refund buttons open SubPageActivity, and
 * result code 1000 or 1008 reloads the order. The fragment and its handler share isFinish, which
 * turns false in onDestroy so that late replies are dropped.
 */
package com.zalteno.ccoocity.ui.group;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.GroupOrderDetail;
import com.zalteno.ccoocity.entity.I_GroupOrderDetailEntity;
import com.zalteno.ccoocity.entity.QuanList;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupOrderDetailFragment extends Fragment{
	private View rootView ;
	private int mGrouponID;
	private int mOrderID;
	private String mTitle = "";
	private int mBID;
	private String mImageUrl = "";
	private TextView tvTitle;
	private TextView tvBack;
	private TextView tvWTitle;
	private TextView tvContent;
	private TextView tvNewPrice;
	private TextView tvOldPrice;
	private RatingBar ratingBarComment;
	private TextView tvScore;
	private TextView tvComment;
	private TextView tvRefund;
	private TextView tvEndtime;
	private TextView tvOrderID;
	private TextView tvPhone;
	private TextView tvBuyTime;
	private TextView tvBuyNumber;
	private TextView tvPriceSum;
	private ImageView mImageView;
	private ImageEngine imageEngine;
	private LinearLayout ll_loading;
	private LinearLayout ll_fail;
	/**
	 * Chooses the refund button's action: true when the server reports isBack 2, so a tap opens
	 * the cancel screen; false for isBack 0, so a tap opens the apply screen.
	 */
	private boolean isBackFlag;
	private TextView mSupportflagFirst;
	private TextView mSupportflagSecond;
	private List<QuanList> mQuanList = new ArrayList<QuanList>();
	private SocketManager2 manager;
	/**
	 * Stays true for the fragment's life; MyHandler ignores every message once onDestroy sets it
	 * to false.
	 */
	private boolean isFinish = true;
	/**
	 * Created with the fragment, so it already exists when init hands it to SocketManager2.
	 */
	private MyHandler handler =new MyHandler(this);
	
	/*===========================================================================================
	 * 重载方法
	 *===========================================================================================
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.mygroup_order_detail, container, false);
		init();//初始化
		setListeners();//注册监听器
		RequestData();
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		// Dropping queued messages keeps a reply that is still pending from reaching the views of
		// a destroyed fragment.
		if(handler != null)
		{
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		isFinish = false;
		super.onDestroy();
	}
	
	/*===========================================================================================
	 * 函数方法
	 *===========================================================================================
	 */
	private void init() {
		// The hosting activity's intent must carry these extras; an absent int key reads as 0 and
		// an absent string key as null.
		Bundle bundle = getActivity().getIntent().getExtras();
		mTitle = bundle.getString("mTitle");
		mOrderID = bundle.getInt("mOrderID");
		mGrouponID = bundle.getInt("mGrouponID");
		mImageUrl = bundle.getString("mImageUrl");
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvBack = (TextView) rootView.findViewById(R.id.tv_back);
		tvWTitle = (TextView) rootView.findViewById(R.id.tv_wtitle);
		tvContent = (TextView) rootView.findViewById(R.id.tv_content);
		tvNewPrice = (TextView) rootView.findViewById(R.id.tv_newprice);
		tvOldPrice = (TextView) rootView.findViewById(R.id.tv_oldprice);
		ratingBarComment = (RatingBar) rootView.findViewById(R.id.ratingBar_comment);
		tvScore = (TextView) rootView.findViewById(R.id.tv_score);
		tvComment = (TextView) rootView.findViewById(R.id.tv_comment);
		tvRefund = (TextView) rootView.findViewById(R.id.tv_refund);
		tvEndtime = (TextView) rootView.findViewById(R.id.tv_endtime);
		tvTitle.setText("订单详情");
		tvWTitle.setText(mTitle);
		tvOrderID = (TextView) rootView.findViewById(R.id.tv_ordernum);
		// The order number is shown as groupon ID, "T", order ID; for groupon 15 and order 302 it
		// reads "15T302".
		tvOrderID.setText(mGrouponID + "T" + mOrderID);
		tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
		tvBuyTime = (TextView) rootView.findViewById(R.id.tv_buytime);
		tvBuyNumber = (TextView) rootView.findViewById(R.id.tv_buynum);
		tvPriceSum = (TextView) rootView.findViewById(R.id.tv_pricesum);
		mImageView = (ImageView) rootView.findViewById(R.id.image);
		manager = new SocketManager2(handler);
		imageEngine = new ImageEngine(getActivity().getApplicationContext(), CcooApp.mScreenWidth);
		// Starts loading the product image into mImageView, using the URL taken from the extras.
		imageEngine.submit(mImageUrl, mImageView);
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
		mSupportflagFirst = (TextView) rootView.findViewById(R.id.tv_supportflag_first);
		mSupportflagSecond = (TextView) rootView.findViewById(R.id.tv_supportflag_second);
	}
	
	/**
	 * All four views share one listener, which switches on the clicked view's ID.
	 */
	private void setListeners() {
		tvBack.setOnClickListener(onClick);
		tvComment.setOnClickListener(onClick);
		tvRefund.setOnClickListener(onClick);
		ll_fail.setOnClickListener(onClick);
	}
	
	private View.OnClickListener onClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Retry after a failure: the loading panel comes back and the same request is sent
			// again.
			case R.id.linear_fail:
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				RequestData();
				break;
				
			case R.id.tv_back:
				getActivity().finish();
				break;
				
			// The comment screen gets the same IDs, title and image URL that this fragment
			// received.
			case R.id.tv_comment:
				Intent intent = new Intent(getActivity(),SubPageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("what", SubPageActivity.COMMENT);
				bundle.putInt("mGrouponID", mGrouponID);
				bundle.putInt("mOrderID", mOrderID);
				bundle.putString("mTitle", mTitle);
				bundle.putString("mImageUrl", mImageUrl);
				intent.putExtras(bundle);
				getActivity().startActivityForResult(intent, 0);
				break;
				
			case R.id.tv_refund:
				// setListData sets isBackFlag from the server's isBack field; before any reply it
				// is false, so a tap opens the apply screen.
				if(isBackFlag)
				{
					Intent intentRefundDetail = new Intent(getActivity(),SubPageActivity.class);
					Bundle bundleRefund = new Bundle();
					bundleRefund.putInt("what", SubPageActivity.REFUNDCANCEL);
					bundleRefund.putInt("mBID",mBID);
					intentRefundDetail.putExtras(bundleRefund);
					getActivity().startActivityForResult(intentRefundDetail, 0);
				}
				else
				{
					Intent intentRefund = new Intent(getActivity(),SubPageActivity.class);
					Bundle bundleRefund = new Bundle();
					bundleRefund.putInt("what", SubPageActivity.REFUNDAPPLY);
					bundleRefund.putInt("mOrderID", mOrderID);
					bundleRefund.putInt("mGroupID", mGrouponID);
					// The apply screen receives the text currently shown, so the price carries its
					// "元" suffix and the count is the displayed string.
					bundleRefund.putString("mContent", tvContent.getText().toString());
					bundleRefund.putString("mPrice", tvPriceSum.getText().toString());
					bundleRefund.putString("mBuyNumber", tvBuyNumber.getText().toString());
					intentRefund.putExtras(bundleRefund);
					getActivity().startActivityForResult(intentRefund, 0);
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Builds a JSON body with the order ID and the city ID from PublicUtils, wraps it with
	 * Parameter.createParam and sends it with request code 0; MyHandler handles the outcome
	 * through what codes 0, -1 and -2.
	 */
	private void RequestData() {
		JSONObject jo = new JSONObject();
		try{
			jo.put("orderID",mOrderID);
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetOrderPayInfo", jo);
		manager.request(params, 0);//请求数据
	}
	
	private void setListData(I_GroupOrderDetailEntity entity) {
		// A reply with no server info hides the details scroll view and shows the failure panel,
		// which can be tapped to retry.
		if(entity.getServerInfo() == null)
		{
			rootView.findViewById(R.id.scrollview_sumbit).setVisibility(View.GONE);
			ll_fail.setVisibility(View.VISIBLE);
		}
		else
		{
			GroupOrderDetail serDetail = entity.getServerInfo();
			rootView.findViewById(R.id.scrollview_sumbit).setVisibility(View.VISIBLE);
			ll_fail.setVisibility(View.GONE);
			tvContent.setText(serDetail.getMemo());
			tvOldPrice.setText(serDetail.getOprice() + "元");
			// Draws the original price struck through, next to the current price.
			tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tvNewPrice.setText(serDetail.getCprice());
			Drawable nav_up ;
			// Groupon type 0 and every other type use the same icon logic with different labels;
			// type 0 compares a one-character flag with "1", and the other types compare it with
			// "2".
			switch (serDetail.getGrouponType()) {
			case 0:
				// An empty backFlag leaves both labels and their icons as the layout defines them.
				if(!"".equals(serDetail.getBackFlag()))
				{
					nav_up = getResources().getDrawable(R.drawable.ic_zhichi);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					mSupportflagFirst.setText("未消费随时退款");
					mSupportflagSecond.setText("过期未消费无条件退款");
					// A flag longer than one character, for example "12", puts the ic_zhichi icon
					// on both labels; a single character puts ic_zhichi on one label and
					// ic_buzhichi on the other.
					if(serDetail.getBackFlag().length() > 1)
					{
						//support  && nosupport
						mSupportflagFirst.setCompoundDrawables(nav_up, null, null, null);
						mSupportflagSecond.setCompoundDrawables(nav_up, null, null, null);
					}
					else 
					{
						// For "1" the first label gets ic_zhichi and the second gets ic_buzhichi;
						// any other single character, such as "2", swaps them.
						if(serDetail.getBackFlag().equals("1"))//support
						{
							Drawable nav_up01 = getResources().getDrawable(R.drawable.ic_buzhichi);
							nav_up01.setBounds(0, 0, nav_up01.getMinimumWidth(), nav_up01.getMinimumHeight());
							mSupportflagFirst.setCompoundDrawables(nav_up, null, null, null);
							mSupportflagSecond.setCompoundDrawables(nav_up01, null, null, null);
						}
						else //nosupport
						{
							Drawable nav_up02 = getResources().getDrawable(R.drawable.ic_buzhichi);
							nav_up02.setBounds(0, 0, nav_up02.getMinimumWidth(), nav_up02.getMinimumHeight());
							mSupportflagFirst.setCompoundDrawables(nav_up02, null, null, null);
							mSupportflagSecond.setCompoundDrawables(nav_up, null, null, null);
						}
					}
				}
				break;

			default:
				if(!"".equals(serDetail.getBackFlag()))
				{
					nav_up = getResources().getDrawable(R.drawable.ic_zhichi);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					mSupportflagFirst.setText("消费不满意先行赔付");
					mSupportflagSecond.setText("物流售后保障");
					if(serDetail.getBackFlag().length() > 1)
					{
						//support  && nosupport
						mSupportflagFirst.setCompoundDrawables(nav_up, null, null, null);
						mSupportflagSecond.setCompoundDrawables(nav_up, null, null, null);
					}
					else 
					{
						// Here "2" gives the first label ic_zhichi and the second ic_buzhichi; any
						// other single character, such as "1", swaps them.
						if(serDetail.getBackFlag().equals("2"))//support
						{
							Drawable nav_up01 = getResources().getDrawable(R.drawable.ic_buzhichi);
							nav_up01.setBounds(0, 0, nav_up01.getMinimumWidth(), nav_up01.getMinimumHeight());
							mSupportflagFirst.setCompoundDrawables(nav_up, null, null, null);
							mSupportflagSecond.setCompoundDrawables(nav_up01, null, null, null);
						}
						else //nosupport
						{
							Drawable nav_up02 = getResources().getDrawable(R.drawable.ic_buzhichi);
							nav_up02.setBounds(0, 0, nav_up02.getMinimumWidth(), nav_up02.getMinimumHeight());
							mSupportflagFirst.setCompoundDrawables(nav_up02, null, null, null);
							mSupportflagSecond.setCompoundDrawables(nav_up, null, null, null);
						}
					}
				}
				break;
			}
			// Kept for the cancel screen, which receives mBID when isBackFlag is true.
			mBID = entity.getServerInfo().getBID();
			// getEndTime must return at least ten characters, since substring(0, 10) cuts it down
			// to its first ten.
			tvEndtime.setText("有效期至："+ entity.getServerInfo().getEndTime().substring(0, 10));

			// isBack 0 and 2 also set isBackFlag; isBack 1 blanks and disables the button but
			// leaves isBackFlag as it was; any other value changes nothing.
			switch (entity.getServerInfo().getIsBack()) {
			case 0:
				tvRefund.setText("申请退款");
				isBackFlag = false;
				break;
			case 1:
				tvRefund.setText("");
				tvRefund.setClickable(false);
				break;
			case 2:
				tvRefund.setText("取消退款");
				isBackFlag = true;
				break;

			default:
				break;
			}

			// isPost 1 means the order has been rated: the comment button is hidden and the
			// average score fills both the rating bar and the score text; any other value leaves
			// them as they are.
			switch (entity.getServerInfo().getIsPost()) {
			case 1:// 已评论
				tvComment.setVisibility(View.GONE);
				ratingBarComment.setRating(entity.getServerInfo().getAvgScore());
				tvScore.setText(entity.getServerInfo().getAvgScore()+"分");
				break;

			default:
				break;
			}
			// Empties the list from the previous reply before the field is pointed at the new one.
			if(mQuanList != null && mQuanList.size() > 0)
			{
				mQuanList.removeAll(mQuanList);
			}
			// The new list may be null, and the check below treats null like an empty list.
			mQuanList = entity.getServerInfo().getQuanList();
			((LinearLayout) rootView.findViewById(R.id.ll_quan)).removeAllViews();
			if(mQuanList != null && mQuanList.size() >0)
			{
				// Earlier rows are removed above, so a reload after retry or a returned result
				// shows only the current coupons.
				LinearLayout llQuan = (LinearLayout) rootView.findViewById(R.id.ll_quan);
				for (int i = 0; i < mQuanList.size(); i++) {
					View quanView = LayoutInflater.from(getActivity()).inflate(R.layout.mygroup_refund_quanlist_item, null);
					TextView tvQuanID = (TextView) quanView.findViewById(R.id.tv_quanid);
					TextView tvState = (TextView) quanView.findViewById(R.id.tv_state);
					TextView tvBackState = (TextView) quanView.findViewById(R.id.tv_backstate);
					tvQuanID.setText(mQuanList.get(i).getQuanID() + "");
					// States 0, 1 and 2 get a label and any other value keeps the item layout's
					// default text; the next switch does the same for isBack 1 and 2.
					switch (mQuanList.get(i).getState()) {
					case 0:
						tvState.setText("未使用");
						break;
					case 1:
						tvState.setText("已使用");
						break;
					case 2:
						tvState.setText("已过期");
						break;

					default:
						break;
					}
					switch (mQuanList.get(i).getIsBack()) {
					case 1:
						tvBackState.setText("已退款");
						break;
					case 2:
						tvBackState.setText("退款中");
						break;

					default:
						break;
					}
					llQuan.addView(quanView, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
			else 
			{
				// This runs after the isBack switch, so when there are no coupons the refund
				// button is blanked and disabled, whatever isBack said.
				tvRefund.setText("");
				tvRefund.setClickable(false);
			}
			tvPhone.setText(entity.getServerInfo().getPhone());
			tvBuyTime.setText(entity.getServerInfo().getPayTime());
			tvBuyNumber.setText(entity.getServerInfo().getSum()+"");
			tvPriceSum.setText(entity.getServerInfo().getTotalMoney() + "元");
		}
	}
	
	/**
	 * 处理请求结果
	 */
	static class MyHandler extends Handler{
		/**
		 * Holds the fragment weakly, so a message that is still queued does not keep the fragment
		 * from being collected.
		 */
		WeakReference<MyGroupOrderDetailFragment> mRef;
		MyHandler(MyGroupOrderDetailFragment mFragment)
		{
			mRef = new WeakReference<MyGroupOrderDetailFragment>(mFragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final MyGroupOrderDetailFragment mFragment = mRef.get();
			// Messages are dropped when the fragment is gone or when onDestroy has cleared
			// isFinish.
			if(mFragment == null || !mFragment.isFinish)
				return;
			switch (msg.what) {
			case 0 : //成功 
				mFragment.ll_loading.setVisibility(View.GONE);
				I_GroupOrderDetailEntity entity = null;
				String result = (String) msg.obj;
				// JsonUtils.result parses the reply string; a null result means the string could
				// not be read as I_GroupOrderDetailEntity.
				BaseCallBackEntity de = JsonUtils.result(result, I_GroupOrderDetailEntity.class);
				if (de == null) {
					// obtainMessage only builds the message, and calling handleMessage directly
					// runs the -2 branch at once, which shows the connection-failure panel and
					// toast.
					handleMessage(obtainMessage(-2));
					break;
				}
				// Code 1000 marks success. Any other code leaves the loading panel hidden and
				// shows the server's message as a toast, without showing the failure panel.
				if (de.getMessageList().getCode() == 1000) 
				{
					entity = (I_GroupOrderDetailEntity) de;
					mFragment.setListData(entity);
				}
				else
				{
					Toast.makeText(mFragment.getActivity(), de.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			// Cases -1 and -2 differ only in their toast text; both show the failure panel so that
			// the user can tap to retry.
			case -1 : //网络无法加载
				mFragment.ll_loading.setVisibility(View.GONE);
				mFragment.ll_fail.setVisibility(View.VISIBLE);
				Toast.makeText(mFragment.getActivity(), mFragment.getActivity().getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
				break;
			case -2 : //连接失败
				mFragment.ll_loading.setVisibility(View.GONE);
				mFragment.ll_fail.setVisibility(View.VISIBLE);
				Toast.makeText(mFragment.getActivity(), mFragment.getActivity().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 1000 and 1008 reload the order, so the refund and comment state reflect
		// what the sub page did; any other result keeps the current display.
		if(resultCode == 1000 || resultCode == 1008)//刷新数据
		{
			RequestData();
		}
	}
}
