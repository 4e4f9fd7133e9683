/*
 * Shows one mall item's detail screen, pages through the item's reviews and lets the user redeem
 * the item through a dialog. The detail fetch and each review page go through one SocketManager2,
 * and all replies arrive in handler1. backFlag sends a reply to setListData1 while the detail is
 * still missing and to setListData2 once it is parsed. setListData1 issues the first review
 * request itself. MainListViewAdapter draws row 0 as the item header from viewPagerData.get(0) and
 * each later row from bottomLvData. Redemption branches on cTypeFlag in onClick, dialogCreatParams
 * and dialogSetListData, which share the dialog widget fields bound when the dialog is built.
 */
package com.zalteno.ccoocity.ui.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallInfoActivity extends BaseActivity implements OnClickListener {

	private TextView backText;
	private Context context;
	private PublicUtils utils;
	private TextView titleText;
	private ListView lv1;
	private MainListViewAdapter adapter;
	private MyMore1 myMore1;
	private ListviewTool listTool1;
	private ImageFetcher imageFetcher;
	private LayoutInflater inflater;
	private ImageView[] roundImage;
	private ViewPager viewPager;
	private ImageView roundImage1;
	private ImageView roundImage2;
	private ImageView roundImage3;
	private ImageView roundImage4;
	private ImageView roundImage5;
	TextView addressText1;
	TextView addressText2;
	TextView countText2;
	TextView countText22;
	private Button btn;
	private RelativeLayout bottomRelay1;
	private RelativeLayout bottomRelay2;
	/**
	 * Beans parsed from the detail reply's Content array. The header, orders and sharing read only
	 * index 0. The list size only decides how many carousel dots stay visible.
	 */
	private List<MallMainBean> viewPagerData;
	/**
	 * Wall-clock milliseconds of the last detail parse or countdown adjustment. getView subtracts
	 * the time elapsed since this value from ETime on each re-render.
	 */
	private long dateFlag;
	/**
	 * False until the header has been rendered once. The first render uses ETime as parsed, and
	 * later renders subtract the elapsed time first.
	 */
	private boolean dateFlag2 = false;
	private SocketManager2 manager1;
	private Handler handler1;
	/**
	 * Reviews from every page loaded so far, appended in order. List row n (n ≥ 1) shows element n
	 * - 1.
	 */
	private List<MallMainBean> bottomLvData;
	/**
	 * True when no detail or review request is in flight. It is cleared before each request and
	 * set back by handler1 on any reply, so retry taps and scroll loading wait for the current
	 * answer.
	 */
	private boolean flag1 = true;
	/**
	 * True while a scroll-triggered review page is loading, so a failed reply can roll page1 back
	 * to pageFlag1.
	 */
	private boolean flagMore1 = false;
	private int page1 = 1;
	/**
	 * The page1 value saved before a scroll increments it, so a failed load can restore it.
	 */
	private int pageFlag1 = 1;
	/**
	 * Set once a review page brings fewer than 10 entries or fails to parse. MyMore1 then stops
	 * requesting further pages.
	 */
	private boolean isAll1 = false;
	private HttpParamsTool.PostHandler zanhandler;
	private ImageView topImage2;
	private boolean isAllFlag1 = false;
	/**
	 * False until setListData1 runs. It decides which parser handles handler1's replies and lets
	 * the adapter report any rows.
	 */
	private boolean backFlag = false;
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	private WebView webView;
	private String discussNum;
	private MyProgressDialog smallDialog;
	/**
	 * Item type copied from CType. "2" takes the voucher branch with an SN code, "3" takes the
	 * gift branch with shipping fields and a count stepper, and any other value takes the prop
	 * branch with a stepper.
	 */
	private String cTypeFlag = "1";
	/**
	 * Holds at most one countdown Timer after each header render, because getView calls clearCache
	 * before adding a new one.
	 */
	List<Timer> timerList = new ArrayList<Timer>();
	List<TimerTask> timerTaskList = new ArrayList<TimerTask>();
	private boolean dialogFlag = false;
	/**
	 * Total coin price sent with orders of type "3" and the fallback type. Opening the dialog sets
	 * it to SCoin, and the stepper sets it to SCoin times the count, e.g. SCoin 50 with count 3
	 * gives 150.
	 */
	int coin = 0;
	@SuppressLint("HandlerLeak")
	private HttpParamsTool.PostHandler dialogHandler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(String arg0) {
			super.onSuccess(arg0);
			Log.i("log", arg0);
			// The dialog is switched to its success view only when getConnectState accepts the
			// reply.
			if (utils.getConnectState(arg0, "兑换成功~"))
				dialogSetListData(arg0);

		}

		@Override
		public void onFailure(Throwable arg0) {
			// 调用失败后
			Log.i("失败", "失败" + arg0);
			utils.showConnectFail(arg0);
			// A failed order closes the redeem dialog so the user can start again from the header.
			if (dialog != null)
				dialog.dismiss();
		}

		@Override
		public void onFinish() {
			// 调用完成后
			super.onFinish();
			Log.i("完成", "請求完畢");
			// onFinish runs after success and after failure, so the progress dialog opened before
			// each post is always closed here.
			smallDialog.dismiss();
		}
	};
	private ImageView deleteImage;
	private ImageView addImage;
	TextView moneyText; // 币
	TextView dialogTitleText;
	EditText addressEdit;
	EditText mobileEdit;
	EditText nameEdit;
	Dialog dialog;
	View view;
	RelativeLayout relay;
	TextView nameText1;
	TextView nameText2;
	TextView nameText;
	/**
	 * Confirmation code returned as ServerInfo.SN after a voucher order. It is sent back together
	 * with the merchant code typed by the user.
	 */
	String SNCode = "";
	LinearLayout layout;
	private HttpParamsTool.PostHandler sncCodehandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_info_layout);
		initTools();
		initView();
		initHandler();
		// flag1 starts true, so the first detail fetch always runs. Clearing it keeps the retry
		// button and scroll loading inert until handler1 answers.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			// 请求数据
			RequestData1();
		}

	}

	/**
	 * Must run before initView and initHandler, which use context, utils and the two lists, and
	 * before the adapter first asks for its count.
	 */
	public void initTools() {
		context = this;
		utils = new PublicUtils(this);
		imageFetcher = utils.getFetcherShow();
		smallDialog = new MyProgressDialog(context);
		inflater = LayoutInflater.from(this);
		viewPagerData = new ArrayList<MallMainBean>();
		bottomLvData = new ArrayList<MallMainBean>();
	}

	private void initView() {
		// 返回
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("商品详情");
		topImage2 = (ImageView) findViewById(R.id.topimage2);
		topImage2.setImageResource(R.drawable.pointpop_select);
		topImage2.setVisibility(View.VISIBLE);
		topImage2.setOnClickListener(this);
		bottomRelay1 = (RelativeLayout) findViewById(R.id.bottom_relay1);
		bottomRelay1.setOnClickListener(this);
		bottomRelay2 = (RelativeLayout) findViewById(R.id.bottom_relay2);
		bottomRelay2.setOnClickListener(this);

		lv1 = (ListView) findViewById(R.id.listview);
		adapter = new MainListViewAdapter();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, context);
		listTool1.MyChangeFootView2();
		lv1.setAdapter(adapter);
		// Scroll events drive review paging through MyMore1.
		lv1.setOnScrollListener(myMore1);
		// 加载中
		layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) findViewById(R.id.layout_fail);
		// Tapping the failure layout retries the detail fetch through onClick.
		layoutFail1.setOnClickListener(this);

	}

	public void initHandler() {
		// Handles the merchant-code check for vouchers. On success it opens the redemption list
		// for this item type and closes the screen.
		sncCodehandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log", arg0);
				if (utils.getConnectState(arg0, "确认成功~")) {
					Intent intent = new Intent(context, MallMyChangeActivity.class);
					intent.putExtra("cTypeFlag", cTypeFlag);
					startActivity(intent);
					// Any exception from dismiss is swallowed, so finish still runs after the list
					// has been opened.
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
					finish();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				// 调用失败后
				Log.i("失败", "失败" + arg0);
				utils.showConnectFail(arg0);
			}

			@Override
			public void onFinish() {
				// 调用完成后
				super.onFinish();
				// The redeem dialog is dismissed after every check, successful or not, together
				// with the progress dialog.
				dialog.dismiss();
				smallDialog.dismiss();
				Log.i("完成", "請求完畢");
			}
		};

		handler1 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any reply, including an error, re-enables requests.
				flag1 = true;
				layoutLoad1.setVisibility(View.GONE);
				// what == -1 is the network-failure signal. Before the detail exists, the failure
				// layout replaces the list. During a scroll load, the footer is removed and page1
				// is restored, so the next scroll asks for the same page again.
				if (msg.what == -1) {
					CustomToast.showToastError1(context);
					if (!backFlag) {
						layoutFail1.setVisibility(View.VISIBLE);
						lv1.setVisibility(View.GONE);
					} else {
						if (flagMore1) {

							listTool1.removeFootView();
							page1 = pageFlag1;
							flagMore1 = false;

						}
					}
				} else if (msg.what == 0) {
					flagMore1 = false;
					String result = (String) msg.obj;
					if (!backFlag)
						setListData1(result);
					else {
						setListData2(result);
						// setListData2 only appends to bottomLvData, so the adapter is refreshed
						// here.
						adapter.notifyDataSetChanged();
						lv1.setVisibility(View.VISIBLE);
					}
				} else
					CustomToast.showToastError2(context);
			}
		};

		zanhandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log", arg0);
				// The like was already applied locally in getView. This reply only produces a
				// message.
				utils.setMessageShow(arg0, "点赞成功");
			}

			@Override
			public void onFailure(Throwable arg0) {
				// 调用失败后
				Log.i("失败", "失败" + arg0);
				utils.showConnectFail(arg0);
			}

			@Override
			public void onFinish() {
				// 调用完成后
				super.onFinish();
				Log.i("完成", "請求完畢");
			}
		};

		// handler1 must exist before the manager is built around it. onCreate calls RequestData1
		// only after initHandler for this reason.
		manager1 = new SocketManager2(handler1);
	}

	/** 生成SN码核查参数 */
	public String snCodeCreateParams(String SNCode, String confirmCode) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());
			jo.put("userId", Integer.parseInt(utils.getUserID()));
			jo.put("couponId", Integer.parseInt(viewPagerData.get(0).getCouponId()));
			jo.put("snCode", SNCode);
			jo.put("useCode", confirmCode);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_UseCoupon", jo);
		return params;
	}

	/** 生成参数 点赞 */
	public String zanCreateParams(String commentId) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());
			jo.put("commentId", Integer.parseInt(commentId));
			jo.put("userId", Integer.parseInt(utils.getUserID()));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_APP_ObservationDingAdd", jo);
		return params;
	}

	/** 从网络获取列表数据1 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("Id", Integer.parseInt(getIntent().getStringExtra("id")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_APP_CommodityDetail", jo);
		manager1.request(params, 0);

	}

	/** 从网络获取列表数据2 */
	private void RequestData2() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());
			jo.put("pageIndex", page1);
			jo.put("pageSize", 10);
			jo.put("productId", Integer.parseInt(getIntent().getStringExtra("id")));
			if (utils.isLogin())
				jo.put("userId", utils.getUserID());
			else
				jo.put("userId", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_APP_ObservationList", jo);
		manager1.request(params, 0);

	}

	/** 设置列表数据1 */
	private void setListData1(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				// 第一步 解析 ServerInfo
				JSONObject jsonMain = new JSONObject(jsonStr);
				// JSONObject.get throws on a missing key rather than returning null, so a reply
				// without ServerInfo goes to the catch below. A ServerInfo of the literal string
				// "null" skips parsing but still marks the detail as loaded.
				if (jsonMain.get("ServerInfo") != null) {
					if (!jsonMain.getString("ServerInfo").equals("null")) {
						JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
						JSONObject activeJson = new JSONObject(serverJson.getString("CommodityInfo"));
						JSONArray contentJsonArray = new JSONArray(activeJson.getString("Content"));
						// 轮播图
						for (int i = 0; i < contentJsonArray.length(); i++) {
							JSONObject json = contentJsonArray.optJSONObject(i);
							MallMainBean viewPagerBean = new MallMainBean();
							viewPagerBean.setId(json.get("Id").toString());
							viewPagerBean.setCouponId(json.get("CouponId").toString());
							viewPagerBean.setTitle(json.get("Title").toString());
							viewPagerBean.setImages(json.get("Images").toString());
							viewPagerBean.setShowImages(json.get("ShowImages").toString());
							viewPagerBean.setRealSum(json.get("RealSum").toString());
							viewPagerBean.setBuySum(json.get("BuySum").toString());
							viewPagerBean.setSCoin(json.get("SCoin").toString());
							viewPagerBean.setVCoin(json.get("VCoin").toString());
							viewPagerBean.setMoney(json.get("Money").toString());
							viewPagerBean.setSTime(json.get("STime").toString());
							viewPagerBean.setETime(json.get("ETime").toString());
							viewPagerBean.setLevel(json.get("Level").toString());
							viewPagerBean.setLimit(json.get("Limit").toString());
							viewPagerBean.setCType(json.get("CType").toString());
							viewPagerBean.setDescription(json.get("Description").toString());
							viewPagerBean.setTQType(json.get("TQType").toString());
							viewPagerBean.setIsUserBuy(json.get("IsUserBuy").toString());

							// cTypeFlag is overwritten for each Content entry, so the last entry's
							// type decides which branches the screen uses.
							cTypeFlag = viewPagerBean.getCType();
							if (cTypeFlag.equals("2") || cTypeFlag.equals("1")) {
								JSONObject shuomingJson = new JSONObject(serverJson.getString("Instruction"));
								viewPagerBean.setDescription2(shuomingJson.get("Description").toString());
							}
							viewPagerData.add(viewPagerBean);
							dateFlag = new Date().getTime();
						}
					}
				}
				// Set before notifyDataSetChanged so getCount can return rows, and so every later
				// handler1 reply is parsed as a review page.
				backFlag = true;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				// flag1 is set and then cleared at once to issue the first review page straight
				// after the detail.
				flag1 = true;
				lv1.setVisibility(View.VISIBLE);
				if (flag1) {
					flag1 = false;
					RequestData2();
				}
			} catch (Exception e) {
				// Any parse failure stops paging and shows the failure layout. If it happens
				// before backFlag is set, a retry tap fetches the detail again.
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
				CustomToast.showToastError2(context);
				layoutFail1.setVisibility(View.VISIBLE);
				layoutLoad1.setVisibility(View.GONE);
			}
		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			layoutFail1.setVisibility(View.VISIBLE);
			layoutLoad1.setVisibility(View.GONE);

			CustomToast.showToastError2(context);

		}

	}

	/** 设置列表数据2 */
	private void setListData2(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize = 0;
			try {
				// 第一步 解析 ServerInfo
				JSONObject jsonMain = new JSONObject(jsonStr);
				if (jsonMain.get("ServerInfo") != null) {
					if (!jsonMain.getString("ServerInfo").equals("null")) {
						JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
						discussNum = jsonMain.get("Count").toString();

						JSONObject lvJson = new JSONObject(serverJson.getString("ObservationList"));
						JSONArray lvArray = new JSONArray(lvJson.getString("Content"));
						// 评论列表
						for (int i = 0; i < lvArray.length(); i++) {
							JSONObject json = lvArray.optJSONObject(i);
							MallMainBean lvBean = new MallMainBean();
							lvBean.setId(json.get("Id").toString());
							lvBean.setProductId(json.get("ProductId").toString());
							lvBean.setUserID(json.get("UserID").toString());
							lvBean.setToScore(json.get("ToScore").toString());
							lvBean.setToContent(json.get("ToContent").toString());
							lvBean.setToPics(json.get("ToPics").toString());
							lvBean.setDing(json.get("Ding").toString());
							lvBean.setCreateTime(json.get("CreateTime").toString());
							lvBean.setUserName(json.get("UserName").toString());
							lvBean.setUserNick(json.get("UserNick").toString());
							lvBean.setUserFace(json.get("UserFace").toString());
							lvBean.setIsCommand(json.get("IsCommand").toString());
							bottomLvData.add(lvBean);
							newDateSize++;
						}
					}
				}
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.GONE);
				// A short page ends paging. For example, 7 entries set isAll1 and switch the
				// footer. A full page of 10 lets the next scroll ask for one more page, which may
				// come back empty and end paging then.
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
			} catch (Exception e) {
				// A malformed page ends paging for good and keeps whatever reviews were already
				// appended.
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
				CustomToast.showToastError2(context);
			}
		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}

	}

	/**
	 * Builds the order request, and orderType mirrors cTypeFlag: "3" maps to 3, "2" to 2 and
	 * anything else to 1. Coupons send SCoin as the price with sum 1. The other types send coin,
	 * which opening the dialog and the stepper buttons set, and take the count from countText2 when
	 * the stepper was inflated.
	 */
	private String dialogCreatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", utils.getUserID());
			jo.put("siteId", utils.getCityId());

			// The order description is the user name, a fixed Chinese phrase and the item title
			// joined into one string.
			jo.put("Description", utils.getUserName() + "提交了兑换订单" + viewPagerData.get(0).getTitle());
			jo.put("productId", Integer.parseInt(viewPagerData.get(0).getId()));
			jo.put("State", 0);
			jo.put("source", 1);
			if (cTypeFlag.equals("3")) {
				jo.put("orderType", 3);
				jo.put("Coin", coin);
				jo.put("kuaidi", 1);
				// countText2 stays null until a gift or prop dialog has been built. The free-claim
				// button posts without any dialog, so it takes the else branch, which uses the
				// stored address, role name and phone.
				if (countText2 != null) {
					jo.put("sum", Integer.parseInt(countText2.getText().toString().trim()));
					jo.put("address", addressEdit.getText().toString().trim());
					jo.put("trueName", nameEdit.getText().toString().trim());
					jo.put("tel", mobileEdit.getText().toString().trim());
				} else {
					jo.put("sum", 1);
					jo.put("address", utils.getUserInfo().getLifeAddr());
					jo.put("trueName", utils.getRoleName());
					jo.put("tel", utils.getUserInfo().getTel());
				}
			} else if (cTypeFlag.equals("2")) {
				jo.put("orderType", 2);
				// Vouchers send the item's SCoin string as the price rather than the
				// stepper-driven coin value.
				jo.put("Coin", viewPagerData.get(0).getSCoin());
				jo.put("kuaidi", 0);
				jo.put("sum", 1);
				jo.put("address", "");
				jo.put("trueName", utils.getUserName());
				jo.put("tel", utils.getPhoneReg());
			} else {
				jo.put("orderType", 1);
				jo.put("Coin", coin);
				jo.put("kuaidi", 0);
				if (countText2 != null) {
					jo.put("sum", Integer.parseInt(countText2.getText().toString().trim()));
				} else
					jo.put("sum", 1);
				jo.put("trueName", utils.getUserName());
				jo.put("address", "");
				jo.put("tel", utils.getPhoneReg());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_APP_TCommodityOrderAdd", jo);
		return params;
	}

	/**
	 * Turns the dialog that is already on screen into a success view for the current cTypeFlag. It
	 * relies on view, relay and the text fields bound by onClick for the same type. If those
	 * fields are still null, as after a free-claim post made without a dialog, the exception goes
	 * to a catch and method() finishes the flow.
	 */
	private void dialogSetListData(String arg0) {
		try {
			if (cTypeFlag.equals("2")) {
				try {
					JSONObject jsonMain = new JSONObject(arg0);
					if (jsonMain.get("ServerInfo") != null) {
						if (!jsonMain.getString("ServerInfo").equals("null")) {
							JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
							// The SN code is kept in a field because the check button's listener
							// reads it later.
							SNCode = serverJson.getString("SN"); // 確認碼
						}
					}
					nameText2.setVisibility(View.GONE);
					addressText1.setVisibility(View.GONE);
					relay.setVisibility(View.GONE);
					dialogTitleText.setText("兑换成功");
					nameText1.setText("您成功兑换-" + viewPagerData.get(0).getTitle());
					TextView SNCodeText2 = (TextView) view.findViewById(R.id.SNcode_text2);
					SNCodeText2.setText(SNCode);
					addressText2.setText(viewPagerData.get(0).getDescription2());
					// Reveals the SN code row and the merchant-code entry row that stay hidden in
					// the voucher dialog before the order.
					view.findViewById(R.id.SNcode_relay).setVisibility(View.VISIBLE);
					view.findViewById(R.id.changecount_relay3).setVisibility(View.VISIBLE);

					final EditText changeEdit = (EditText) view.findViewById(R.id.change_edit);
					final Button changeBtn = (Button) view.findViewById(R.id.change_btn);// 核查
					changeBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// A blank merchant code only prompts the user. A non-blank code is
							// checked through sncCodehandler, which closes the screen when the
							// check succeeds.
							if (!changeEdit.getText().toString().trim().equals(""))
								HttpParamsTool.Post(snCodeCreateParams(SNCode, changeEdit.getText().toString().trim()), sncCodehandler,
										getApplicationContext());
							else
								CustomToast.showToast(context, "请输入商家确认码~");
						}
					});

					((TextView) view.findViewById(R.id.confirm)).setText("查看我的抵用券");
					view.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, MallMyChangeActivity.class);
							intent.putExtra("cTypeFlag", cTypeFlag);
							startActivity(intent);
							dialog.dismiss();
							finish();
						}
					});

				} catch (Exception e1) {
					// In the coupon branch a failure still reports success through method(),
					// because the server has already accepted the order.
					method();
				}
			} else if (cTypeFlag.equals("3")) {
				// The gift dialog does not bind the nameText1 or addressText2 fields, so this
				// branch looks both views up locally.
				dialogTitleText.setText("兑换成功");
				TextView nameText1 = (TextView) view.findViewById(R.id.name_text1);
				nameText1.setText("您已成功兑换" + viewPagerData.get(0).getTitle());
				TextView addressText2 = (TextView) view.findViewById(R.id.address_text2);
				addressText2.setText("我们会尽快将您的礼品邮寄给您");
				TextView confirmText = (TextView) view.findViewById(R.id.confirm);
				confirmText.setText("查看我的礼品");
				// Hides the shipping input block and the count stepper, leaving only the
				// confirmation text.
				layout.setVisibility(View.GONE);
				relay.setVisibility(View.GONE);
				view.findViewById(R.id.name_text2).setVisibility(View.GONE);
				view.findViewById(R.id.address_text1).setVisibility(View.GONE);
				view.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(context, MallMyChangeActivity.class);
						intent.putExtra("cTypeFlag", cTypeFlag);
						startActivity(intent);
						finish();
					}
				});

			} else {
				// The success text shows Description with its HTML tags stripped, while the order
				// dialog showed Description2.
				dialogTitleText.setText("兑换成功");
				nameText1.setText("您已成功兑换" + viewPagerData.get(0).getTitle());
				addressText2.setText(Tools.deleteHTMLTag(viewPagerData.get(0).getDescription()));
				nameText2.setVisibility(View.GONE);
				addressText1.setVisibility(View.GONE);
				relay.setVisibility(View.GONE);

				TextView confirmText = (TextView) view.findViewById(R.id.confirm);
				confirmText.setText("查看我的道具");
				confirmText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(context, MallMyChangeActivity.class);
						intent.putExtra("cTypeFlag", cTypeFlag);
						startActivity(intent);
						finish();
					}
				});

			}

		} catch (Exception e1) {
			method();
		}
	}

	/**
	 * Reports success, closes the dialog if one exists, and replaces this screen with the
	 * redemption list for the current item type.
	 */
	public void method() {
		CustomToast.showToast(context, "兑换成功");
		if (dialog != null) {
			dialog.dismiss();
		}
		Intent intent = new Intent(context, MallMyChangeActivity.class);
		intent.putExtra("cTypeFlag", cTypeFlag);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
			if (utils.isCanConnect()) {
				// A new layout is inflated on each tap, so every dialog field below is rebound to
				// the fresh widgets of this dialog.
				view = LayoutInflater.from(context).inflate(R.layout.mall_dialog, null);
				coin = Integer.parseInt(viewPagerData.get(0).getSCoin()); // the count starts at 1
				dialog = new Dialog(context, R.style.Theme_CustomDialog2);
				// The voucher dialog has no stepper. It shows the item name, the usage notes and
				// the fixed SCoin price.
				if (cTypeFlag.equals("2")) { // 抵用券
					dialogTitleText = (TextView) view.findViewById(R.id.title_text);
					dialogTitleText.setText("抵用券兑换");
					relay = (RelativeLayout) view.findViewById(R.id.changecount_relay2);
					relay.setVisibility(View.VISIBLE);
					nameText1 = (TextView) view.findViewById(R.id.name_text1);
					nameText2 = (TextView) view.findViewById(R.id.name_text2);
					nameText1.setText("抵用券名称：");
					nameText2.setText(viewPagerData.get(0).getTitle());
					addressText1 = (TextView) view.findViewById(R.id.address_text1);
					addressText2 = (TextView) view.findViewById(R.id.address_text2);
					addressText1.setVisibility(View.GONE);
					addressText2.setText(viewPagerData.get(0).getDescription2());
					TextView sumText2 = (TextView) view.findViewById(R.id.sum_text2);
					sumText2.setText(viewPagerData.get(0).getSCoin() + "币");

					// 显示弹框
					dialog.setContentView(view);
					dialog.show();
					// The confirm button posts the order at once. The reply goes through
					// dialogHandler to dialogSetListData.
					view.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							smallDialog.show();
							HttpParamsTool.Post(dialogCreatParams(), dialogHandler, getApplicationContext());
						}
					});

				} else if (cTypeFlag.equals("3")) { // 礼品兑换
					dialogTitleText = (TextView) view.findViewById(R.id.title_text);
					dialogTitleText.setText("礼品兑换");

					nameText = (TextView) view.findViewById(R.id.name_text2);
					nameText.setText(viewPagerData.get(0).getTitle());
					layout = (LinearLayout) view.findViewById(R.id.edit_lay);
					layout.setVisibility(View.VISIBLE);
					nameEdit = (EditText) view.findViewById(R.id.name_edit);
					mobileEdit = (EditText) view.findViewById(R.id.mobile_edit);
					addressEdit = (EditText) view.findViewById(R.id.address_edit);
					relay = (RelativeLayout) view.findViewById(R.id.changecount_relay);
					relay.setVisibility(View.VISIBLE);
					deleteImage = (ImageView) view.findViewById(R.id.delete_image);
					// The stepper images use this activity as their listener, so the delete_image
					// and add_image cases below update count, price and coin.
					deleteImage.setOnClickListener(this);
					countText2 = (TextView) view.findViewById(R.id.count_text2);
					addImage = (ImageView) view.findViewById(R.id.add_image);
					addImage.setOnClickListener(this);
					moneyText = (TextView) view.findViewById(R.id.money_text);
					moneyText.setText(viewPagerData.get(0).getSCoin() + "币");

					// 显示弹框
					dialog.setContentView(view);
					dialog.show();
					view.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Checks run in order: name, mobile present, mobile format via
							// PublicUtils.isMobileNO, then address. The first failing field gets
							// focus and the soft keyboard, and only a complete form is posted.
							if (nameEdit.getText().toString().trim().equals("")) {
								CustomToast.showToast(context, "请输入收件人姓名~");
								nameEdit.requestFocus();
								InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(nameEdit, 0);
							} else if (mobileEdit.getText().toString().trim().equals("")) {
								CustomToast.showToast(context, "请输入收件人手机号~");
								mobileEdit.requestFocus();
								InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(mobileEdit, 0);
							} else if (!(PublicUtils.isMobileNO(mobileEdit.getText().toString().trim()))) {
								CustomToast.showToast(context, "请正确填写收件手机号~");
								mobileEdit.requestFocus();
								InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(mobileEdit, 0);
							} else if (addressEdit.getText().toString().trim().equals("")) {
								CustomToast.showToast(context, "请输入收货地址~");
								addressEdit.requestFocus();
								InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(addressEdit, 0);
							} else {
								smallDialog.show();
								HttpParamsTool.Post(dialogCreatParams(), dialogHandler, getApplicationContext());
							}
						}
					});
				} else { // 道具兑换
					dialogTitleText = (TextView) view.findViewById(R.id.title_text);
					dialogTitleText.setText("道具兑换");

					nameText1 = (TextView) view.findViewById(R.id.name_text1);
					nameText2 = (TextView) view.findViewById(R.id.name_text2);
					nameText1.setText("商品名称：");
					nameText2.setText(viewPagerData.get(0).getTitle());

					addressText1 = (TextView) view.findViewById(R.id.address_text1);
					addressText2 = (TextView) view.findViewById(R.id.address_text2);
					addressText1.setText("使用说明：");
					addressText2.setText(Tools.deleteHTMLTag(viewPagerData.get(0).getDescription2()));

					relay = (RelativeLayout) view.findViewById(R.id.changecount_relay);
					relay.setVisibility(View.VISIBLE);

					deleteImage = (ImageView) view.findViewById(R.id.delete_image);
					countText2 = (TextView) view.findViewById(R.id.count_text2);
					addImage = (ImageView) view.findViewById(R.id.add_image);
					moneyText = (TextView) view.findViewById(R.id.money_text);
					deleteImage.setOnClickListener(this);
					addImage.setOnClickListener(this);
					moneyText.setText(viewPagerData.get(0).getSCoin() + "币");

					// 显示弹框
					dialog.setContentView(view);
					dialog.show();
					TextView confirmText = (TextView) view.findViewById(R.id.confirm);
					confirmText.setText("确定兑换");

					confirmText.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Posts only when utils.isCanConnect allows it, and shows the progress
							// dialog first so dialogHandler's onFinish can close it.
							if (utils.isCanConnect()) {
								smallDialog.show();
								HttpParamsTool.Post(dialogCreatParams(), dialogHandler, getApplicationContext());
							}
						}
					});
				}
			}
			break;

		case R.id.layout_fail:
			// Retries only when no request is in flight and the network is up. When offline it
			// shows a toast, and when a request is pending the tap does nothing.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else if (!Tool.isNetworkConnected(context))
				CustomToast.showToastError1(context);
			break;
		case R.id.bottom_relay1:
		case R.id.bottom_relay2:
			if (utils.isCanConnect()) {
				// Both bottom bars open the redemption list filtered by the current item type.
				Intent intent = new Intent(this, MallMyChangeActivity.class);
				intent.putExtra("cTypeFlag", cTypeFlag);
				startActivity(intent);
			}

			break;

		// Lowers the count but never below 1. For example, with SCoin 20 and count 3 the count
		// becomes 2, the label shows 40币 and coin becomes 40.
		case R.id.delete_image:
			int s = Integer.parseInt(countText2.getText().toString().trim());
			if (s > 1) {
				countText2.setText(s - 1 + "");
				moneyText.setText(Integer.parseInt(viewPagerData.get(0).getSCoin()) * (s - 1) + "币");
				coin = Integer.parseInt(viewPagerData.get(0).getSCoin()) * (s - 1);
				// Stepper drawables are chosen by the new count in three ranges: 1, 2 to 99, and
				// 100 or more.
				if (s - 1 <= 1) {
					deleteImage.setImageResource(R.drawable.mall_changedelete);
					addImage.setImageResource(R.drawable.mall_changeadd_1);
				} else if (s - 1 > 1 && s - 1 <= 99) {
					deleteImage.setImageResource(R.drawable.mall_changedelete_1);
					addImage.setImageResource(R.drawable.mall_changeadd_1);
				} else {
					deleteImage.setImageResource(R.drawable.mall_changedelete_1);
					addImage.setImageResource(R.drawable.mall_changeadd);
				}
			}
			break;
		// Raises the count up to a cap of 100. For example, 99 becomes 100 with a price of SCoin ×
		// 100. At 100 the count stays the same, and the icons are set as for 101, which falls in
		// the same top range.
		case R.id.add_image:
			int s2 = Integer.parseInt(countText2.getText().toString().trim());
			if (s2 < 100) {
				countText2.setText(s2 + 1 + "");
				moneyText.setText(Integer.parseInt(viewPagerData.get(0).getSCoin()) * (s2 + 1) + "币");
				coin = Integer.parseInt(viewPagerData.get(0).getSCoin()) * (s2 + 1);
			}
			if (s2 + 1 <= 1) {
				deleteImage.setImageResource(R.drawable.mall_changedelete);
				addImage.setImageResource(R.drawable.mall_changeadd_1);
			} else if (s2 + 1 > 1 && s2 + 1 <= 99) {
				deleteImage.setImageResource(R.drawable.mall_changedelete_1);
				addImage.setImageResource(R.drawable.mall_changeadd_1);
			} else {
				deleteImage.setImageResource(R.drawable.mall_changedelete_1);
				addImage.setImageResource(R.drawable.mall_changeadd);
			}
			break;
		case R.id.back_text:
			finish();
			break;
		case R.id.topimage2:
			// Shares the title, a page URL built from the site base and the item id, the first
			// ShowImages entry and a fixed invitation line. The number 249 is passed to
			// ShareDialogTool unchanged.
			new ShareDialogTool(context, (Activity) context, 249, Integer.parseInt(getIntent().getStringExtra("id"))).show(
					viewPagerData.get(0).getTitle(),
					utils.getUserInfo().getHttpSiteSqURL() + "/shop/shop_show.aspx?id=" + getIntent().getStringExtra("id"),
					Tools.imageMethod(viewPagerData.get(0).getShowImages())[0],
					viewPagerData.get(0).getTitle() + "，亲们快来兑换吧~");
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels and purges every stored Timer, cancels every stored task, then empties both lists,
	 * so no earlier countdown keeps posting to stale views.
	 */
	public void clearCache() {
		for (int i = 0; i < timerList.size(); i++) {
			if (timerList.get(i) != null) {
				timerList.get(i).cancel();
				timerList.get(i).purge();
				timerList.set(i, null);
			}

		}
		for (int i = 0; i < timerTaskList.size(); i++) {
			if (timerTaskList.get(i) != null) {
				timerTaskList.get(i).cancel();
				timerList.set(i, null);
			}
		}
		timerList.clear();
		timerTaskList.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued messages means no reply that is already posted gets parsed after
		// destroy. clearCache stops the countdown so MyTask no longer posts.
		if (handler1 != null) {
			// 清空Handler里面缓存的msg and runnable
			handler1.removeCallbacksAndMessages(null);
			handler1 = null;
		}
		clearCache();
	}

	/** 底部ListView的滑动监听 */
	private class MyMore1 implements OnScrollListener {

		public MyMore1() {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts only while more pages may exist and no request is in flight. Each idle state
			// adds the footer, even when the last row is not visible.
			if (!isAll1 && flag1) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						flagMore1 = true;
						// Saves the current page for rollback before advancing it.
						pageFlag1 = page1;
						// page1 stays put while no reviews are loaded, so an empty first page is
						// requested again rather than skipped.
						if (bottomLvData.size() != 0)
							page1++;
						flag1 = false;
						RequestData2();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * Inflates a new view for every call without reusing convertView. Row 0 is the item header and
	 * rows 1 and up are reviews.
	 */
	public class MainListViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int s = 0;
			// Reports zero rows until the detail is parsed and has at least one bean, and then one
			// header row plus one row per review.
			if (backFlag && viewPagerData.size() != 0)
				s = bottomLvData.size() + 1;
			return s;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			if (position == 0) {
				view = inflater.inflate(R.layout.mall_info_item1, null);
				// Vouchers show a single static image, the first ShowImages entry, in place of the
				// carousel.
				if (cTypeFlag.equals("2")) {// 抵用券
					view.findViewById(R.id.top_relay1).setVisibility(View.GONE);
					view.findViewById(R.id.top_relay2).setVisibility(View.VISIBLE);
					ImageView topImage = (ImageView) view.findViewById(R.id.topimage);
					ImageLoaderTools.loadCommenImage(Tools.imageMethod(viewPagerData.get(0).getShowImages())[0], topImage);

					TextView topText = (TextView) view.findViewById(R.id.top_text2);
					topText.setText(viewPagerData.get(0).getTitle());
				} else if (cTypeFlag.equals("3") || cTypeFlag.equals("1")) { // 礼品、道具
					roundImage1 = (ImageView) view.findViewById(R.id.round_image1);
					roundImage2 = (ImageView) view.findViewById(R.id.round_image2);
					roundImage3 = (ImageView) view.findViewById(R.id.round_image3);
					roundImage4 = (ImageView) view.findViewById(R.id.round_image4);
					roundImage5 = (ImageView) view.findViewById(R.id.round_image5);
					roundImage = new ImageView[] { roundImage1, roundImage2, roundImage3, roundImage4, roundImage5 };

					// Hides dots past the number of beans. For example, one bean leaves only the
					// first dot visible.
					for (int i = 1; i <= 5; i++)
						if (i > viewPagerData.size())
							roundImage[i - 1].setVisibility(View.GONE);
					viewPager = (ViewPager) view.findViewById(R.id.viewpager);
					viewPager.setAdapter(new MyPagerAdapater());
					viewPager.setOnPageChangeListener(new OnPageChangeListener() {
						@Override
						public void onPageSelected(int i) {
							// Highlights the dot whose index equals the selected page. Pages past
							// index 4 leave every dot unhighlighted.
							for (int j = 0; j <= 4; j++)
								if (j == i)
									roundImage[j].setImageResource(R.drawable.main_tuan_dian1);
								else
									roundImage[j].setImageResource(R.drawable.main_tuan_dian2);
						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});

					TextView topText = (TextView) view.findViewById(R.id.top_text);
					topText.setText(viewPagerData.get(0).getTitle());
				}

				TextView stockText = (TextView) view.findViewById(R.id.stock_text2);
				stockText.setText(viewPagerData.get(0).getRealSum());
				TextView changeNumText = (TextView) view.findViewById(R.id.change_num_text2);
				changeNumText.setText(viewPagerData.get(0).getBuySum());
				TextView mallPriceText1 = (TextView) view.findViewById(R.id.right_text2);
				mallPriceText1.setText(viewPagerData.get(0).getSCoin() + "币");
				TextView mallPriceText2 = (TextView) view.findViewById(R.id.right_text);
				mallPriceText2.setText("(" + viewPagerData.get(0).getVCoin() + "币)");
				// The VCoin price is drawn with a strike-through next to the SCoin price.
				mallPriceText2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

				RelativeLayout dateRelay = (RelativeLayout) view.findViewById(R.id.date_relay);
				TextView dateText1 = (TextView) view.findViewById(R.id.date_text1);
				TextView dateText3 = (TextView) view.findViewById(R.id.date_text3);
				TextView dateText5 = (TextView) view.findViewById(R.id.date_text5);
				TextView dateText7 = (TextView) view.findViewById(R.id.date_text7);
				// ETime values of "-1" and "0" both show an all-zero countdown without starting a
				// timer.
				if (viewPagerData.get(0).getETime().equals("-1"))
				{
					dateText1.setText("00");
					dateText3.setText("00");
					dateText5.setText("00");
					dateText7.setText("00");
				} else if (viewPagerData.get(0).getETime().equals("0")) {
					dateText1.setText("00");
					dateText3.setText("00");
					dateText5.setText("00");
					dateText7.setText("00");
				}

				else {
					long DeleteDate = 0;
					long newDate = 0;
					// The header is reinflated whenever the list redraws row 0. Re-renders
					// subtract the milliseconds elapsed since dateFlag from the stored ETime, e.g.
					// 5000 after five seconds, and then reset dateFlag.
					if (dateFlag2) {
						newDate = new Date().getTime();
						DeleteDate = newDate - dateFlag;
						viewPagerData.get(0).setETime(Long.parseLong(viewPagerData.get(0).getETime()) - DeleteDate + "");
						dateFlag = new Date().getTime();

					} else
						dateFlag2 = true;
					try {
						// Tools.format yields four strings. Entries 1 to 3 are parsed as hour,
						// minute and second and seed the ticking task, while entry 0 is only
						// displayed once.
						String[] date = Tools.format(Long.parseLong(viewPagerData.get(0).getETime()));
						dateText1.setText(date[0]);
						dateText3.setText(date[1]);
						dateText5.setText(date[2]);
						dateText7.setText(date[3]);
						dateRelay.setVisibility(View.VISIBLE);
						int hour = Integer.parseInt(date[1]);
						int min = Integer.parseInt(date[2]);
						int second = Integer.parseInt(date[3]);
						// A timer starts only when some time remains. It fires at once and then
						// every 1000 ms, so the first tick already removes one second.
						if (hour > 0 || min > 0 || second > 0) {
							Timer timer = new Timer();
							MyTask myTask = new MyTask(hour, min, second, new MyDateHandler(dateText3, dateText5, dateText7));
							timer.schedule(myTask, 0, 1000);
							// clearCache runs before the new timer is stored, so only the most
							// recent header's countdown keeps running.
							clearCache();
							timerList.add(timer);
							timerTaskList.add(myTask);
						}
					} catch (Exception e) {
						// Any failure in formatting or parsing falls back to an all-zero display.
						e.printStackTrace();
						dateText1.setText("00");
						dateText3.setText("00");
						dateText5.setText("00");
						dateText7.setText("00");
					}
				}
				TextView permissionText = (TextView) view.findViewById(R.id.permission_text);
				permissionText.setText(viewPagerData.get(0).getLevel());
				TextView ruleText = (TextView) view.findViewById(R.id.rule_text);
				ruleText.setText(viewPagerData.get(0).getLimit());

				btn = (Button) view.findViewById(R.id.btn);
				// An ETime of "0" makes the button only explain that redemption has closed.
				if (viewPagerData.get(0).getETime().equals("0")) { // 已过兑换期
					btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
					btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							CustomToast.showToast(context, "商品已过兑换期，无法兑换~");
						}
					});

				} else {
					// TQType "2" or "3" is a free claim. An IsUserBuy of "0" posts the order
					// straight away without a dialog. Any other IsUserBuy value shows the claimed
					// state and attaches no listener.
					if (viewPagerData.get(0).getTQType().equals("2") || viewPagerData.get(0).getTQType().equals("3")) {// 免费领取
						if (viewPagerData.get(0).getIsUserBuy().equals("0")) {
							btn.setText("免费领取");
							btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									smallDialog.show();
									HttpParamsTool.Post(dialogCreatParams(), dialogHandler, getApplicationContext());
								}
							});
						} else {
							btn.setText("已经领取");
							btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
						}
					} else {
						btn.setBackgroundResource(R.drawable.btn_userlogin);
						// A normal purchase routes the tap to the activity's onClick, which builds
						// the redeem dialog.
						btn.setOnClickListener(MallInfoActivity.this);
					}
				}

				webView = (WebView) view.findViewById(R.id.webview);
				// The item's Description is rendered as HTML with no base URL.
				webView.loadDataWithBaseURL(null, viewPagerData.get(0).getDescription(), "text/html", "utf-8", null);

			} else {
				view = inflater.inflate(R.layout.mall_info_item2_lv_item, null);
				// Row 1 also shows the review section header with the review total from
				// setListData2.
				if (position == 1) {
					view.findViewById(R.id.top_view1).setVisibility(View.VISIBLE);
					view.findViewById(R.id.top_relay1).setVisibility(View.VISIBLE);
					TextView evaluationText = (TextView) view.findViewById(R.id.evaluation_text2);
					evaluationText.setText(discussNum);
				}

				RoundImageView headImage = (RoundImageView) view.findViewById(R.id.head_image);
				// Review rows read bottomLvData at position - 1 because row 0 is the header.
				ImageLoaderTools.loadCommenImage(bottomLvData.get(position - 1).getUserFace(), headImage);
				headImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(context, MyPageMainActivity.class);
							// A user id that does not parse as an integer shows a toast instead of
							// opening the profile.
							intent.putExtra("UID", Integer.parseInt(bottomLvData.get(position - 1).getUserID()));
							intent.putExtra("flag", "商城");
							startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}

					}
				});
				final ImageView zanImage = (ImageView) view.findViewById(R.id.zan_image);

				LinearLayout imageLay = (LinearLayout) view.findViewById(R.id.image_lay);
				final ImageView image1 = (ImageView) view.findViewById(R.id.image1);
				final ImageView image2 = (ImageView) view.findViewById(R.id.image2);
				final ImageView image3 = (ImageView) view.findViewById(R.id.image3);
				// The picture views are reset on each inflate. The ToPics entries are split by
				// Tools.imageMethod, and at most three are shown.
				imageLay.setVisibility(View.GONE);
				image1.setVisibility(View.INVISIBLE);
				image2.setVisibility(View.INVISIBLE);
				image3.setVisibility(View.INVISIBLE);
				String[] imageStrings = Tools.imageMethod(bottomLvData.get(position - 1).getToPics());
				// The three click listeners share this list, so the viewer receives every shown
				// picture together with the index that was tapped.
				final List<String> list = new ArrayList<String>();
				// An empty first entry means the review has no pictures, and the image row stays
				// hidden.
				if (!imageStrings[0].equals("")) {
					imageLay.setVisibility(View.VISIBLE);
					ImageLoaderTools.loadCommenImage(imageStrings[0], image1);
					image1.setVisibility(View.VISIBLE);
					list.add(imageStrings[0]);

					image1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context, BbsPhotoShowActivity.class);
							intent.putExtra("num", 0);
							intent.putExtra("list", (Serializable) list);
							intent.putExtra("title", "图片详情");
							startActivity(intent);
						}
					});

					if (imageStrings.length >= 2) {
						ImageLoaderTools.loadCommenImage(imageStrings[1], image2);
						image2.setVisibility(View.VISIBLE);
						list.add(imageStrings[1]);

						image2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(context, BbsPhotoShowActivity.class);
								intent.putExtra("num", 1);
								intent.putExtra("list", (Serializable) list);
								intent.putExtra("title", "图片详情");
								startActivity(intent);
							}
						});
						if (imageStrings.length >= 3) {
							ImageLoaderTools.loadCommenImage(imageStrings[2], image3);
							image3.setVisibility(View.VISIBLE);
							list.add(imageStrings[2]);
							image3.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(context, BbsPhotoShowActivity.class);
									intent.putExtra("num", 2);
									intent.putExtra("list", (Serializable) list);
									intent.putExtra("title", "图片详情");
									startActivity(intent);
								}
							});
						}
					}
				}
				TextView nameText = (TextView) view.findViewById(R.id.name_text);
				nameText.setText(bottomLvData.get(position - 1).getUserNick());
				TextView dateText = (TextView) view.findViewById(R.id.date_text);
				// Shows only the part of CreateTime before the first space.
				dateText.setText(bottomLvData.get(position - 1).getCreateTime().split(" ")[0]);
				TextView scoreText = (TextView) view.findViewById(R.id.score_text);
				scoreText.setText(bottomLvData.get(position - 1).getToScore() + "分");

				ImageView ratingImage1 = (ImageView) view.findViewById(R.id.rating1);
				ImageView ratingImage2 = (ImageView) view.findViewById(R.id.rating2);
				ImageView ratingImage3 = (ImageView) view.findViewById(R.id.rating3);
				ImageView ratingImage4 = (ImageView) view.findViewById(R.id.rating4);
				ImageView ratingImage5 = (ImageView) view.findViewById(R.id.rating5);
				// A score of "1" to "5" fills that many stars with mall_rating1. Any other value
				// leaves all five stars unfilled.
				if (bottomLvData.get(position - 1).getToScore().equals("1")) {
					ratingImage1.setImageResource(R.drawable.mall_rating1);
					ratingImage2.setImageResource(R.drawable.mall_rating2);
					ratingImage3.setImageResource(R.drawable.mall_rating2);
					ratingImage4.setImageResource(R.drawable.mall_rating2);
					ratingImage5.setImageResource(R.drawable.mall_rating2);
				} else if (bottomLvData.get(position - 1).getToScore().equals("2")) {
					ratingImage1.setImageResource(R.drawable.mall_rating1);
					ratingImage2.setImageResource(R.drawable.mall_rating1);
					ratingImage3.setImageResource(R.drawable.mall_rating2);
					ratingImage4.setImageResource(R.drawable.mall_rating2);
					ratingImage5.setImageResource(R.drawable.mall_rating2);
				} else if (bottomLvData.get(position - 1).getToScore().equals("3")) {
					ratingImage1.setImageResource(R.drawable.mall_rating1);
					ratingImage2.setImageResource(R.drawable.mall_rating1);
					ratingImage3.setImageResource(R.drawable.mall_rating1);
					ratingImage4.setImageResource(R.drawable.mall_rating2);
					ratingImage5.setImageResource(R.drawable.mall_rating2);
				} else if (bottomLvData.get(position - 1).getToScore().equals("4")) {
					ratingImage1.setImageResource(R.drawable.mall_rating1);
					ratingImage2.setImageResource(R.drawable.mall_rating1);
					ratingImage3.setImageResource(R.drawable.mall_rating1);
					ratingImage4.setImageResource(R.drawable.mall_rating1);
					ratingImage5.setImageResource(R.drawable.mall_rating2);
				} else if (bottomLvData.get(position - 1).getToScore().equals("5")) {
					ratingImage1.setImageResource(R.drawable.mall_rating1);
					ratingImage2.setImageResource(R.drawable.mall_rating1);
					ratingImage3.setImageResource(R.drawable.mall_rating1);
					ratingImage4.setImageResource(R.drawable.mall_rating1);
					ratingImage5.setImageResource(R.drawable.mall_rating1);
				} else {
					ratingImage1.setImageResource(R.drawable.mall_rating2);
					ratingImage2.setImageResource(R.drawable.mall_rating2);
					ratingImage3.setImageResource(R.drawable.mall_rating2);
					ratingImage4.setImageResource(R.drawable.mall_rating2);
					ratingImage5.setImageResource(R.drawable.mall_rating2);
				}
				TextView infoText = (TextView) view.findViewById(R.id.info_text);
				infoText.setText(bottomLvData.get(position - 1).getToContent());
				final TextView zanText = (TextView) view.findViewById(R.id.zan_text);
				zanText.setText(bottomLvData.get(position - 1).getDing());
				// An IsCommand of "1" shows the liked icon and attaches no listener.
				if (bottomLvData.get(position - 1).getIsCommand().equals("1"))
					zanImage.setImageResource(R.drawable.ccoo_icon_zan_1);
				else {
					zanImage.setImageResource(R.drawable.ccoo_icon_zan);
					zanImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Checked again because an earlier tap on this row may already have
							// marked the bean as liked.
							if (bottomLvData.get(position - 1).getIsCommand().equals("1"))
								CustomToast.showToast(context, "已经赞过~");
							else {
								int s = 0;
								// A user level of 22 or more adds 9 instead of 1. For example, 4
								// likes become 13.
								if (Integer.parseInt(utils.getUserInfo().getLevel()) >= 22)
									s = Integer.parseInt(bottomLvData.get(position - 1).getDing()) + 9;
								else
									s = Integer.parseInt(bottomLvData.get(position - 1).getDing()) + 1;

								zanText.setText(s + "");
								zanImage.setImageResource(R.drawable.ccoo_icon_zan_1);
								// The count and liked state are written to the bean before the
								// post, so a re-rendered row keeps them.
								bottomLvData.get(position - 1).setDing(s + "");
								bottomLvData.get(position - 1).setIsCommand("1");
								utils.startAnim(zanImage);
								HttpParamsTool.Post(zanCreateParams(bottomLvData.get(position - 1).getId()), zanhandler, getApplicationContext());
							}
						}
					});

				}
			}
			return view;
		}
	}

	/**
	 * Created in getView on the main thread, so its messages update the countdown views there
	 * while MyTask runs on the Timer's thread. Each message carries int[]{hour, minute, second}.
	 */
	class MyDateHandler extends Handler {
		TextView text1;
		TextView text3;
		TextView text5;

		public MyDateHandler(TextView text1, TextView text3, TextView text5) {
			this.text1 = text1;
			this.text3 = text3;
			this.text5 = text5;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int[] array = (int[]) msg.obj;
			text1.setText(array[0] + "");
			text3.setText(array[1] + "");
			text5.setText(array[2] + "");
		}
	}

	class MyTask extends TimerTask {
		int hour;
		int min;
		int second;
		MyDateHandler handler = null;

		public MyTask(int hour, int min, int second, MyDateHandler handler) {
			this.hour = hour;
			this.min = min;
			this.second = second;
			this.handler = handler;
		}

		/**
		 * Counts down one second with borrowing, e.g. 1:00:00 becomes 0:59:59. When nothing is
		 * left, the values clamp to 0:0:0 and zeros keep being posted each second until the timer
		 * is cancelled.
		 */
		@Override
		public void run() {
			second--;
			if (second < 0) {
				second = 59;
				min--;
				if (min < 0) {
					min = 59;
					hour--;
					if (hour < 0) {
						hour = 0;
						min = 0;
						second = 0;
					}
				}
			}
			int[] array = { hour, min, second };
			Message msg = handler.obtainMessage();
			msg.obj = array;
			handler.sendMessage(msg);
		}
	}

	class MyPagerAdapater extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity is the match test.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// The page count is the number of entries in the first bean's Images field, and zero
			// before any bean exists.
			int s = 0;
			if (viewPagerData.size() != 0)
				s = Tools.imageMethod(viewPagerData.get(0).getImages()).length;
			return s;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		/** 删除当前位置的view */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);

		}

		/** 将对应位置的view返回并显示出来 */
		@Override
		public Object instantiateItem(View container, final int position) {
			// Each page is inflated fresh and loaded from the ShowImages entry at the same
			// position.
			final View view = inflater.inflate(R.layout.mall_main_viewpager_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			ImageLoaderTools.loadCommenImage(Tools.imageMethod(viewPagerData.get(0).getShowImages())[position], image);
			((ViewPager) container).addView(view);
			return view;
		}
	}
}
