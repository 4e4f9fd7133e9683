/*
 * Drives the order-submission screen for one group-buy deal, identified by the "grouponID" extra
 * of the host activity's intent. On creation it sends a PHSocket_GetGrouponOrderSendInfo request
 * through SocketManager2; MyHandler receives the reply, and setListData fills the deal, refund
 * badges, quantity rows, address, delivery options and bound phone. Quantity, delivery and address
 * changes recompute the totals held in the price fields. Submitting sends
 * PHSocket_SetDealBuySendOrder, and the shared flag field tells the handler which of the two
 * requests a reply belongs to. A successful order opens the payment page.
 */
package com.zalteno.ccoocity.ui.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.AddrList;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupDetailEntity;
import com.zalteno.ccoocity.entity.ServerInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSumbitFragment extends Fragment {
	private TextView sumbit;
	private TextView back;
	private ImageView personInfo;
	private TextView tv_title;
	private TextView title;
	private TextView price_unit;
	private EditText editNumber;
	private TextView price_sum;
	private TextView price_tran;
	private TextView whichis;
	private TextView whichselect;
	private TextView price_pay;
	private TextView receiveraddress;
	private TextView boundtel;
	private TextView bind;
	private TextView delete;
	private TextView add;
	private TextView textveiw07;
	private RelativeLayout tranrela;
	private TextView tranline;
	private RelativeLayout groupentity;
	private RelativeLayout groupquan;
	/**
	 * Deal id read once in onCreateView and sent with both the load request and the order request.
	 */
	private int grouponID;
	private TextView mObtainCore,mSupportflagFirst,mSupportflagSecond;
	/**
	 * Set from the server reply: 0 hides the shipping and address rows and orders with the bound
	 * phone; 1 shows them and orders with the address's contact number.
	 */
	private int grouponType = 0;
	/**
	 * Becomes false once the deal reports product types; submit then builds waresType from the
	 * per-type counts.
	 */
	private boolean singleType = true;
	/**
	 * Starts true and is corrected by setListData or by a 101 result; submit is refused while it
	 * is false.
	 */
	private boolean isBoundPhone = true;
	/**
	 * Cleared in onDestroy so a reply arriving after that point is ignored by MyHandler.
	 */
	private boolean isFinish = true;
	private int flag = 0;  //0是加载订单信息  1是提交订单
	private View rootView;
	private MyHandler handler = new MyHandler(this);
	private SocketManager2 manager;
	private LinearLayout ll_loading;
	private LinearLayout ll_fail;
	private MyProgressDialog progress;
	private PublicUtils publicUtils;
	private String resultPhone = "";
	private String resultLinkTel = "";
	private String resultAddress = "";
	/**
	 * Delivery option labels keyed 0, 1, 2… in the order they are added, so the key equals the
	 * option's position in items.
	 */
	private Map<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * 1 once an address has been chosen from the reply; for grouponType 1 submit is refused while
	 * it is 0.
	 */
	private int ISADDRESS = 0;
	private int resultAddrID;
	/**
	 * Total pieces being bought; in ticket mode it is the sum of buyNumberTicket.
	 */
	private int buyNumber = 0;
	private double priceUnit = 0.0;
	private double priceSum = 0.0;
	private double priceTran = 0.0;
	/**
	 * Goods total plus delivery fee, rounded to two decimals and shown in price_pay.
	 */
	private double pricePay = 0.0;
	/**
	 * Used to round totals: 19.9 × 3 = 59.699… formats to "59.70", which parses back to 59.7.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * Delivery method code sent as "kuaidi": 0 courier, 1 merchant delivery, 2 self pickup, set in
	 * refreshPriceTran from the bracketed label.
	 */
	private int isKuaiDi = 0;
	/**
	 * Index of the delivery option last picked, so the dialog opens with it preselected.
	 */
	private int choice = 0;
	private String waresType;   //团购券不同类型，传给后台的信息
	private int obtainNumber;   //每份可获取积分
	private int[] buyNumberTicket;   //团购券购买数量
	private String[] arr; //团购券类型，由ProductType按“|”拆分

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps the keyboard hidden on entry and resizes the window when it does open; it is set
		// before the views are created.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.groupsumbit, container, false);
		// Throws if the host intent carries no extras; a missing key yields 0.
		grouponID = getActivity().getIntent().getExtras().getInt("grouponID");
		// init must run first: setListener needs the views, and RequestData needs the manager
		// created there.
		init();
		setListener();
		RequestData();
		return rootView;
	}

	/**
	 * 初始化
	 */
	private void init() {
		mObtainCore = (TextView) rootView.findViewById(R.id.ObtainIntegral_pay);
		back = (TextView) rootView.findViewById(R.id.tv_back);
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		personInfo = (ImageView) rootView.findViewById(R.id.personinfo);
		tv_title.setText("提交订单");
		title = (TextView) rootView.findViewById(R.id.title);
		price_unit = (TextView) rootView.findViewById(R.id.price_unit);
		editNumber = (EditText) rootView.findViewById(R.id.editnumber);
		price_sum = (TextView) rootView.findViewById(R.id.price_sum);
		price_tran = (TextView) rootView.findViewById(R.id.price_tran);
		whichis = (TextView) rootView.findViewById(R.id.whichis);
		whichselect = (TextView) rootView.findViewById(R.id.whichselect);
		price_pay = (TextView) rootView.findViewById(R.id.price_pay);
		receiveraddress = (TextView) rootView
				.findViewById(R.id.receiveraddress);
		boundtel = (TextView) rootView.findViewById(R.id.boundtel);
		bind = (TextView) rootView.findViewById(R.id.bind);
		mSupportflagFirst = (TextView) rootView.findViewById(R.id.tv_supportflag_first);
		mSupportflagSecond = (TextView) rootView.findViewById(R.id.tv_supportflag_second);
		delete = (TextView) rootView.findViewById(R.id.delete);
		add = (TextView) rootView.findViewById(R.id.add);
		sumbit = (TextView) rootView.findViewById(R.id.sumbit);
		textveiw07 = (TextView) rootView.findViewById(R.id.textveiw07);
		tranrela = (RelativeLayout) rootView.findViewById(R.id.tranrela);
		tranline = (TextView) rootView.findViewById(R.id.tranline);
		groupentity = (RelativeLayout) rootView.findViewById(R.id.groupentity);
		groupquan = (RelativeLayout) rootView.findViewById(R.id.groupquan);
		// The manager posts replies to handler, which is why MyHandler exists before init runs.
		manager = new SocketManager2(handler);
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
		progress = new MyProgressDialog(getActivity(), "正在加载中...");
		publicUtils = new PublicUtils(getActivity().getApplicationContext());

	}

	/**
	 * 监听
	 */
	private void setListener() {
		// Tapping the failure panel shows the loading panel again and repeats the load request.
		ll_fail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ll_loading.setVisibility(View.VISIBLE);
				RequestData();
			}
		});
		back.setOnClickListener(onClick);
		personInfo.setOnClickListener(onClick);
		sumbit.setOnClickListener(onClick);
		delete.setOnClickListener(onClick);
		add.setOnClickListener(onClick);
		whichselect.setOnClickListener(onClick);
		receiveraddress.setOnClickListener(onClick);
		rootView.findViewById(R.id.relaphone).setOnClickListener(onClick);
	}

	/**
	 * 刷新数量计算
	 */
	private void refreshbtnState() {
		// Reads the count back from editNumber, so callers set the text first and this method
		// derives buyNumber from it.
		buyNumber = Integer.parseInt(editNumber.getText().toString());
		// Keeps the previous fee when price_tran is empty, as it is for grouponType 0.
		if(!price_tran.getText().equals(""))
			priceTran = Float.parseFloat((String) price_tran
				.getText());
		// In single mode the minus button is disabled at 1, so the count never drops below one
		// piece.
		if (buyNumber > 1) {
			delete.setBackgroundResource(R.drawable.delete_number_select);
			delete.setOnClickListener(onClick);
		} else {
			delete.setBackgroundResource(R.drawable.ic_jian_hui);
			delete.setOnClickListener(null);
		}
		// For example, a unit price of 19.9 with 3 pieces gives 59.7; with a fee of 12, pay is
		// 71.7.
		priceSum = Double.parseDouble(decimalFormat.format((priceUnit
				* buyNumber)));
		pricePay = Double.parseDouble(decimalFormat.format(((priceUnit
				* buyNumber + priceTran))));
		price_sum.setText(priceSum+"");
		price_pay.setText(pricePay+"");
		// Points shown are per-piece points times the count, for example 3 × 10 = "可获取30积分".
		mObtainCore.setText("可获取"+buyNumber*obtainNumber+"积分");
	}

	
	
	/**
	 * 刷新套票数量计算
	 */
	private void refreshbtnStateQuan(TextView delete,EditText editNumber,int i) {
		// buyNumber is reset here and rebuilt below as the sum of every type's count, not just row
		// i.
		buyNumber = 0;
		// Parses the row's EditText, which the row's button handler has just set to the new count.
		buyNumberTicket[i] = Integer.parseInt(editNumber.getText().toString());
		if(!price_tran.getText().equals(""))
		priceTran = Float.parseFloat((String) price_tran.getText());
		// In ticket mode a type may be zero, so the minus button is disabled only at 0, unlike
		// single mode's limit of 1.
		if (buyNumberTicket[i] > 0) {
			delete.setBackgroundResource(R.drawable.delete_number_select);
			delete.setClickable(true);
		} else {
			delete.setBackgroundResource(R.drawable.ic_jian_hui);
			delete.setClickable(false);
		}
		for(int j=0;j<buyNumberTicket.length;j++){
			buyNumber += buyNumberTicket[j];
		}
		priceSum = Double.parseDouble(decimalFormat.format((priceUnit
				* buyNumber)));
		pricePay = Double.parseDouble(decimalFormat.format(((priceUnit
				* buyNumber + priceTran))));
		// Writes the fee back after parsing it as float, so "12" is shown as "12.0".
		price_tran.setText(priceTran+"");
		price_sum.setText(priceSum+"");
		price_pay.setText(pricePay+"");
		mObtainCore.setText("可获取"+buyNumber*obtainNumber+"积分");
	}
	
	
	/**
	 * 刷新运费价格
	 */
	private void refreshPriceTran() {
		// Recomputes pay from the stored priceSum, so priceSum must already reflect the current
		// count.
		if(!price_tran.getText().equals(""))
		priceTran = Float.parseFloat((String) price_tran.getText());
		pricePay = Double.parseDouble(decimalFormat.format(priceSum
				+ priceTran));
		price_pay.setText(pricePay+"");
		// The label is like "[快递公司]", "[商家送货]" or "[上门自取]"; a substring match on it picks the
		// code.
		if (whichis.getText().toString().contains("商家")) {
			isKuaiDi = 1;
		} else if (whichis.getText().toString().contains("快递")) {
			isKuaiDi = 0;
		} else if (whichis.getText().toString().contains("自取")) {
			isKuaiDi = 2;
		}
	}

	/**
	 * 按钮监听
	 */
	private OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.add:
				// Both buttons set the text from the current buyNumber, and refreshbtnState then
				// reparses it into buyNumber.
				editNumber.setText((buyNumber + 1) + "");
				refreshbtnState();
				break;
			case R.id.delete:
				editNumber.setText((buyNumber - 1) + "");
				refreshbtnState();
				break;
			case R.id.whichselect:
				showDialog();
				break;
			case R.id.receiveraddress:
				Intent intentPersonInfo = new Intent(getActivity(),
						SubPageActivity.class);
				Bundle bundlePersonInfo = new Bundle();
				bundlePersonInfo.putInt("what", SubPageActivity.PERSONINFO);
				bundlePersonInfo.putInt("ISADDRESS", ISADDRESS);
				// The chosen address id is sent only when one exists, so the address page can mark
				// it.
				if (1 == ISADDRESS)
					bundlePersonInfo.putInt("resultAddrID", resultAddrID);
				intentPersonInfo.putExtras(bundlePersonInfo);
				// Started through the activity with request code 0; its 101, 110 or 1000 result is
				// handled in onActivityResult.
				getActivity().startActivityForResult(intentPersonInfo, 0);
				break;
			case R.id.relaphone:
				// With a phone already bound, the rebind page receives the current number;
				// otherwise the plain bind page opens.
				if (isBoundPhone) {
					// 跳转到 更换手机页面
					Intent intent = new Intent(getActivity(),
							SubPageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("what", SubPageActivity.REBINDPHONE);
					bundle.putString("phone", resultPhone);
					intent.putExtras(bundle);
					getActivity().startActivityForResult(intent, 0);
				} else {
					// 跳转到 绑定手机页面
					Intent intent = new Intent(getActivity(),
							SubPageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("what", SubPageActivity.BINDPHONE);
					intent.putExtras(bundle);
					getActivity().startActivityForResult(intent, 0);
				}
				break;
			case R.id.sumbit:
				if(singleType){  //都是单一团购券
					waresType = "";
				}else{  //团购券需要传入
					// Builds "type*count" pairs separated by spaces; types {A, B} with counts {2,
					// 0} give "A*2 B*0".
					StringBuffer stringResult = new StringBuffer();
					for (int i = 0; i < arr.length; i++) {
						stringResult.append(arr[i]);
						stringResult.append("*");
						stringResult.append(buyNumberTicket[i]);
						stringResult.append(" ");
					}
					waresType = stringResult.toString().trim();
				}
				// Checks run in order (bound phone, then address for physical goods, then a
				// nonzero count), and only the first failure is shown.
				if (!isBoundPhone) {
					Toast.makeText(getActivity(), "请绑定手机号码", Toast.LENGTH_SHORT).show();
				} else if (grouponType == 1 && ISADDRESS == 0) {
					Toast.makeText(getActivity(), "请填写收货地址信息", Toast.LENGTH_SHORT).show();
				} else {
					if (buyNumber == 0) {
						Toast.makeText(getActivity(), "请选择商品数量", Toast.LENGTH_SHORT).show();
					}else{
						// The dialog stays open until MyHandler closes it on any reply or error.
						progress.showProgressDialog();
						RequestBuySendOrder();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	
	
	/**
	 * 获取订单发货信息
	 */
	private void RequestData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("grouponID", grouponID);
			jo.put("siteID", publicUtils.getCityId());
			jo.put("userName", publicUtils.getUserName());
			jo.put("usiteID", publicUtils.getuSiteID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set before sending so MyHandler routes the reply to setListData rather than to the
		// payment step.
		flag = 0;
		String params = Parameter.createParam(
				"PHSocket_GetGrouponOrderSendInfo", jo);
		manager.request(params, 0);
	}

	
	/**
	 * 提交订单
	 */
	private void RequestBuySendOrder() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("grouponID", grouponID);
			jo.put("siteID", publicUtils.getCityId());
			jo.put("address", resultAddress);
			jo.put("waresType", waresType);
			jo.put("sum", buyNumber);
			jo.put("kuaidi", isKuaiDi);
			if (grouponType == 0) {
				jo.put("phone", resultPhone);
			} else {
				jo.put("phone", resultLinkTel);
			}
			jo.put("authKey", "");
			jo.put("ip", CcooApp.ip);
			jo.put("post", "8808");
			jo.put("version", "android 4.0");
			jo.put("userName", publicUtils.getUserName());
			jo.put("usiteID", publicUtils.getuSiteID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set before sending so a code-1000 reply opens the payment page with the new order id.
		flag = 1;
		String params = Parameter.createParam(
				"PHSocket_SetDealBuySendOrder", jo);
		manager.request(params, 0);
	}

	/**
	 * 将JSON 转化成 对应的实体类
	 */
	private BaseCallBackEntity result(final String json, final Class<?> clzz) {
		// Null or empty input returns null, which MyHandler treats like a connection failure (-2).
		if (null == json || "".equals(json)) {
			return null;
		} else {
			return JsonUtils.parseBeanFromJson(json, clzz);
		}
	}

	/**
	 * 将数据设置到界面上
	 */
	private void setListData(I_GroupDetailEntity entity) {
		// A reply without ServerInfo hides the form and shows the retry panel.
		if(entity.getServerInfo() == null){
			rootView.findViewById(R.id.scrollview_sumbit).setVisibility(View.GONE);
			ll_fail.setVisibility(View.VISIBLE);
		}else{
			ServerInfo serverInfo = entity.getServerInfo();
			rootView.findViewById(R.id.scrollview_sumbit).setVisibility(View.VISIBLE);
			ll_fail.setVisibility(View.GONE);
			title.setText(serverInfo.getMemo());
			priceUnit = Double.parseDouble(serverInfo.getCprice());
			// priceSum starts at one unit's price and is recomputed by refreshbtnState or
			// refreshbtnStateQuan.
			priceSum = Float.parseFloat(serverInfo.getCprice());
			price_unit.setText(priceUnit+"");
			grouponType = serverInfo.getGrouponType();
			obtainNumber = serverInfo.getObtainIntegral();
			Drawable nav_up;
			// Both branches pick refund badges from backFlag: empty shows no icons, a value longer
			// than one character marks both as supported, and a single character marks one
			// supported and the other not.
			switch (grouponType) {
			case 0:
				if (!"".equals(serverInfo.getBackFlag())) {
					nav_up = getResources().getDrawable(
							R.drawable.ic_zhichi);
					nav_up.setBounds(0, 0, nav_up
							.getMinimumWidth(), nav_up
							.getMinimumHeight());
					mSupportflagFirst.setText("未消费随时退款");
					mSupportflagSecond.setText("过期未消费无条件退款");
					if (serverInfo.getBackFlag().length()>1) {
						mSupportflagFirst.setCompoundDrawables(nav_up, null, null, null);
						mSupportflagSecond.setCompoundDrawables(nav_up, null, null, null);
					}else{
						// For grouponType 0, "1" marks only the first badge supported; any other
						// single character marks only the second.
						if(serverInfo.getBackFlag().equals("1")){
							Drawable nav_up01 = getResources().getDrawable(
									R.drawable.ic_buzhichi);
							nav_up01.setBounds(0, 0, nav_up01
									.getMinimumWidth(),
									nav_up01
											.getMinimumHeight());
							mSupportflagFirst.setCompoundDrawables(nav_up, null, null, null);
							mSupportflagSecond.setCompoundDrawables(nav_up01, null, null, null);
						}else{
							Drawable nav_up02 = getResources().getDrawable(
									R.drawable.ic_buzhichi);
							nav_up02.setBounds(0, 0, nav_up02
									.getMinimumWidth(),
									nav_up02
											.getMinimumHeight());
							mSupportflagFirst.setCompoundDrawables(nav_up02, null, null, null);
							mSupportflagSecond.setCompoundDrawables(nav_up, null, null, null);
						}
						
					}
					
				}
				break;
			default:
				if (!"".equals(serverInfo.getBackFlag())) {
					nav_up = getResources().getDrawable(
							R.drawable.ic_zhichi);
					nav_up.setBounds(0, 0, nav_up
							.getMinimumWidth(), nav_up
							.getMinimumHeight());
					mSupportflagFirst.setText("消费不满意先行赔付");
					mSupportflagSecond.setText("物流售后保障");
					if (serverInfo.getBackFlag().length()>1) {
						mSupportflagFirst.setCompoundDrawables(nav_up, null, null, null);
						mSupportflagSecond.setCompoundDrawables(nav_up, null, null, null);
					}else{
						// For physical goods, "2" marks only the first badge supported; any other
						// single character marks only the second.
						if(serverInfo.getBackFlag().equals("2")){
							Drawable nav_up01 = getResources().getDrawable(
									R.drawable.ic_buzhichi);
							nav_up01.setBounds(0, 0, nav_up01
									.getMinimumWidth(),
									nav_up01
											.getMinimumHeight());
							mSupportflagFirst.setCompoundDrawables(nav_up, null, null, null);
							mSupportflagSecond.setCompoundDrawables(nav_up01, null, null, null);
						}else{
							Drawable nav_up02 = getResources().getDrawable(
									R.drawable.ic_buzhichi);
							nav_up02.setBounds(0, 0, nav_up02
									.getMinimumWidth(),
									nav_up02
											.getMinimumHeight());
							mSupportflagFirst.setCompoundDrawables(nav_up02, null, null, null);
							mSupportflagSecond.setCompoundDrawables(nav_up, null, null, null);
						}
						
					}
				}
				break;
			}
			// A non-empty product type list switches to ticket mode, with one counter row per
			// "|"-separated type.
			if (!"".equals(entity.getServerInfo().getProductType())) {
				groupentity.setVisibility(View.GONE);
				groupquan.setVisibility(View.VISIBLE);
				singleType = false;
				arr =entity.getServerInfo().getProductType().split("\\|");  //需要是“|”
				// A reload (result 110) keeps the counts already chosen, as editNumber does in
				// single mode.
				if (buyNumberTicket == null || buyNumberTicket.length != arr.length) {
					buyNumberTicket = new int[arr.length];
					buyNumber = 0;
				}
				LinearLayout otherlinea = (LinearLayout) rootView.findViewById(R.id.othertype);
				// Rows are rebuilt on every load, so a reload does not stack duplicate rows.
				otherlinea.removeAllViews();
				for(int i=0;i<arr.length;i++){
					// Captured by the row's listeners so each one updates its own slot in
					// buyNumberTicket.
					final int temp = i;
					View view = LayoutInflater.from(getActivity()).inflate(
							R.layout.groupquan_item, null);
					TextView add = (TextView) view.findViewById(R.id.add);
					final TextView delete = (TextView) view.findViewById(R.id.delete);
					TextView textveiw02 = (TextView) view.findViewById(R.id.textveiw02);
					final EditText editnumber = (EditText) view.findViewById(R.id.editnumber);
					textveiw02.setText(arr[i]);
					// Seeds the row from the kept counts, so a reload redisplays what was chosen.
					editnumber.setText(buyNumberTicket[i] + "");
					otherlinea.addView(view, new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					add.setTag(i);
					
					add.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							editnumber.setText((buyNumberTicket[temp] + 1) + "");
							refreshbtnStateQuan(delete,editnumber,temp);
						}
					});
					delete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Stops the count at zero even though the button stays tappable.
							if (buyNumberTicket[temp] <= 0) return;
							editnumber.setText((buyNumberTicket[temp] - 1) + "");
							refreshbtnStateQuan(delete,editnumber,temp);
						}
					});
				}
			} else {
				// Runs before the delivery fee is known; for grouponType 1, refreshPriceTran below
				// then adds the fee to the pay total.
				refreshbtnState();
			}
			// 绑定手机和物流
			resultPhone = entity.getServerInfo().getBindPhone();
			if (grouponType == 1) {
				List<AddrList> addressList = entity.getServerInfo()
						.getAddrList();
				if (addressList == null || addressList.size() == 0) {
					receiveraddress.setText("没有收货人信息");
					ISADDRESS = 0;
				} else if (addressList.size() == 1) {
					resultAddress = addressList.get(0).getAddr();
					resultAddrID = addressList.get(0).getAddrID();
					receiveraddress.setText(resultAddress);
					ISADDRESS = 1;
				} else {
					// With several addresses, an entry marked default is used, and if more than
					// one is marked the last one wins. If none is marked, the address fields keep
					// their earlier values.
					for (int i = 0; i < addressList.size(); i++) {
						if (addressList.get(i).getIsDefault() == 1) {
							resultAddress = addressList.get(i).getAddr();
							resultAddrID = addressList.get(i).getAddrID();
							receiveraddress.setText(resultAddress);
							ISADDRESS = 1;
						}
					}
				}
				if (!resultAddress.equals("")) {
					// The contact number is the text after the last comma, so "A,B,C" yields "C";
					// without a comma the whole string is used.
					resultLinkTel = resultAddress.substring(resultAddress
							.lastIndexOf(",") + 1);
				}
				// Counts the enabled options so each gets the next free key: courier first, then
				// merchant, then pickup.
				int sendTypeSumber = 0;
				if (entity.getServerInfo().getISkuaidi().equals("1")) {
					map.put(sendTypeSumber, "快递公司 "
							+ entity.getServerInfo().getMoney1() + " 元");
					sendTypeSumber++;
				}
				if (entity.getServerInfo().getISshangjia().equals("1")) {
					map.put(sendTypeSumber, "商家送货 "
							+ entity.getServerInfo().getMoney2() + " 元");
					sendTypeSumber++;
				}
				if (entity.getServerInfo().getISziqu().equals("1")) {
					map.put(sendTypeSumber, "上门自取 "
							+ entity.getServerInfo().getMoney3() + " 元");
					sendTypeSumber++;
				}

				// Built from map in key order, so items[i] and the dialog's index i name the same
				// option.
				items = new CharSequence[map.size()];
				for (int i = 0; i < items.length; i++) {
					items[i] = map.get(i);
				}
				if (items.length > 0) {
					// Each option label reads like "快递公司 12 元": characters 0-3 are the delivery
					// method and the fee runs from character 5 up to the trailing " 元". So this line shows "[快递公司]" and the
					// next puts "12" into price_tran, which refreshPriceTran then parses.
					whichis.setText("[" + items[0].toString().substring(0, 4)+ "]");
					price_tran.setText(items[0].toString().substring(5, items[0].length() - 2));
				}
				// Recomputes pay and isKuaiDi from the first option even when no option is
				// offered.
				refreshPriceTran();
			} else if (grouponType == 0) {
				tranrela.setVisibility(View.GONE);
				tranline.setVisibility(View.GONE);
				textveiw07.setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_receiveaddress).setVisibility(
						View.GONE);
			}
			// Masks four digits: "13812345678" shows as "138****5678"; the number needs at least 7
			// characters.
			if (resultPhone.equals("")) {
				boundtel.setText("您还没有绑定手机");
				isBoundPhone = false;
			} else {
				boundtel.setText(resultPhone.replace(
						resultPhone.substring(3, 7), "****"));
				bind.setText("绑定新手机");
				isBoundPhone = true;
			}
		}
	}

	private CharSequence[] items;

	/**
	 * 选择配送方式
	 */
	private void showDialog() {
		// Each label gets a span colouring everything from character 5 red, that is, the fee and
		// the " 元" suffix.
		for (int i = 0; i < items.length; i++) {
			items[i] = StringStyle(5,items[i], items[i].toString().substring(5));
		}
		new AlertDialog.Builder(getActivity())
				.setTitle("请选择发货方式")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(items, choice,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {
								choice = item;
								// Same parsing as the first option in setListData, then pay and
								// the delivery code are recomputed from the pick.
								whichis.setText("["+ items[item].toString().substring(0, 4)+"]");
								price_tran.setText(items[item].toString().substring(5, items[item].length() - 2));
								refreshPriceTran();
								dialog.cancel();
							}
						}).show();
	}
	   //部分文字颜色不一样
    public SpannableStringBuilder StringStyle(int length,CharSequence charSequence,String string) {
        SpannableStringBuilder stylestr = new SpannableStringBuilder(
        		charSequence);
        stylestr.setSpan(new ForegroundColorSpan(
                Color.RED), length, length+string.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return stylestr;
    }

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 carries a newly bound phone, 110 asks for the order info to be reloaded, and 1000
		// closes the screen.
		if (resultCode == 101) {
			resultPhone = data.getStringExtra("phone");
			boundtel.setText(resultPhone.replace(resultPhone.substring(3, 7),"****"));
			isBoundPhone = true;
		} else if (resultCode == 110) {
			RequestData();
		} else if (resultCode == 1000) {
			getActivity().finish();
		}
	}

	/**
	 * Holds the fragment weakly, so a queued reply does not keep a destroyed fragment in memory.
	 */
	static class MyHandler extends Handler {
		WeakReference<GroupSumbitFragment> mRef;

		MyHandler(GroupSumbitFragment mFragment) {
			mRef = new WeakReference<GroupSumbitFragment>(mFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GroupSumbitFragment mFragment = mRef.get();
			// Messages are ignored once the fragment is gone or onDestroy has cleared isFinish.
			if (mFragment != null && mFragment.isFinish) {
				switch (msg.what) {
				// Reply text arrives in obj. Both the loading panel and the progress dialog are
				// dismissed, whichever request it answers.
				case 0:
					mFragment.ll_loading.setVisibility(View.GONE);
					mFragment.progress.closeProgressDialog();
					String result = (String) msg.obj;
					BaseCallBackEntity entity = mFragment.result(result,
							I_GroupDetailEntity.class);
					if (entity == null) {
						// An unparsable or empty reply is handled at once as the -2 failure case.
						handleMessage(obtainMessage(-2));
						break;
					}
					// Code 1000 means success; any other code shows the server's message and
					// leaves the screen as it is.
					if (entity.getMessageList().getCode() == 1000) {
						if (mFragment.flag == 0) {
							mFragment.setListData((I_GroupDetailEntity) entity);
						} else if (mFragment.flag == 1) {
							Intent intent = new Intent(mFragment.getActivity(), SubPageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("what", SubPageActivity.PAYORDER);
							bundle.putInt("OrderID", ((I_GroupDetailEntity) entity).getServerInfo().getOrderID());
							bundle.putInt("GrouponType", mFragment.grouponType);
							intent.putExtras(bundle);
							// The payment page is started with request code 1, carrying the new
							// order id and the deal type.
							mFragment.getActivity().startActivityForResult(intent, 1);
						}
					} else {
						Toast.makeText(mFragment.getActivity(),
								entity.getMessageList().getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case -2:
					// A failed load shows the retry panel; a failed submit only closes the
					// progress dialog.
					if (mFragment.flag == 0) {
						mFragment.ll_loading.setVisibility(View.GONE);
						mFragment.ll_fail.setVisibility(View.VISIBLE);
					} else {
						mFragment.progress.closeProgressDialog();
					}
					Toast.makeText(
							mFragment.getActivity(),
							mFragment.getActivity().getString(
									R.string.connect_fail), Toast.LENGTH_SHORT)
							.show();
					break;

				// Same handling as -2, with the "network not open" text instead of "connect
				// failed".
				case -1:
					if (mFragment.flag == 0) {
						mFragment.ll_loading.setVisibility(View.GONE);
						mFragment.ll_fail.setVisibility(View.VISIBLE);
					} else {
						mFragment.progress.closeProgressDialog();
					}
					Toast.makeText(
							mFragment.getActivity(),
							mFragment.getActivity().getString(
									R.string.net_not_open), Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		}
	}

	public void onDestroy() {
		if (handler != null) {
			// Drops queued replies so none is delivered to this fragment after it is destroyed.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		isFinish = false;
	}
}
