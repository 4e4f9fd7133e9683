/*
 * Shows a paged chat history between the signed-in user and the user whose id arrives in the
 * "fuserID" intent extra. It also lets the user send a new message, delete one message or clear
 * the whole history. Each network action builds a JSON parameter string, posts it through
 * HttpParamsTool and gets its result in one of three PostHandlers, which update data1 and the
 * adapter. The field flag1 is a single in-flight guard shared by the first load, retry,
 * pull-to-refresh, load-more, send and delete. Each action clears it before posting, and the list
 * and delete handlers set it again in onFinish. The pairs page1/pageFlag1 and isAll1/isAllFlag1
 * save the paging state before a request so a failed refresh or load-more can roll it back.
 */
package com.zalteno.ccoocity.ui.my.mes;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick serves the retry layout, the back text and the
 * clear-all image.
 */
public class MesListActivity extends BaseActivity implements OnClickListener {
	/**
	 * Content view of the long-press popup; initTools hides text1 and the divider, leaving text2
	 * as the delete action.
	 */
	View username;
	private View usernameText2;
	private TextView positionText;
	private LinearLayout positionLay;
	// 基础类
	private ImageLoader loader;
	private TextView backText;
	private ImageView topImage;
	private TextView titleText;
	private TextView numText;
	private TextView haveText;
	private ImageView NewsZanImage;
	private RelativeLayout redRelay;
	//
	private Context context;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	//
	private MyProgressDialog smallDialog;

	// listview1
	private XListView lv1;
	private List<MesBean> data1;
	private MyBottomAdapter adapter1;
	private LinearLayout layoutLoad1, layoutFail1, noneLay;
	private TextView noneText1;
	private boolean isRefresh1 = false; // 刷新
	/**
	 * Guard shared by every request path: true means no list, send or delete request is pending,
	 * so a new one may start.
	 */
	private boolean flag1 = true; // 是否启动线程
	private boolean flagMore1 = false; // 判断是不是更多刷新
	/**
	 * Page number sent as curPage; a refresh or a successful send resets it to 1.
	 */
	private int page1 = 1;
	/**
	 * Saved copy of page1, taken before a refresh or load-more, that errorMethod restores on
	 * failure.
	 */
	private int pageFlag1 = 1;
	/**
	 * Set once a page returns fewer than 10 rows, or after clearing all; while true, scrolling no
	 * longer loads more.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	/**
	 * -1 when idle, otherwise the data1 index of the row being deleted, or the value 1000000
	 * meaning "clear the whole list".
	 */
	private int deleteFlag = -1;
	private ListviewTool listTool1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private ReplyBottomTool replyBottomTool;
	private TextView replyBottomSubmit;
	private EditText replyEdit;
	private LinearLayout bottomReplyLayout;
	private SmileyParser parser;
	private String[] smileyTexts = null;
	private int height;
	private InputMethodManager imm;
	private DisplayImageOptions options;
	private UserInfo userInfo;

	@Override
	protected void onDestroy() {
		// Pairs with SmileyParser.init in initTools, so the shared parser instance is released
		// with this screen.
		SmileyParser.delInstance();
		smileyTexts = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replytome_layout);
		// 判断网络情况
		PublicUtils publicUtils = new PublicUtils(MesListActivity.this);
		if (!publicUtils.isCanConnect()) {
			finish();
		}
		smileyTexts = this.getResources().getStringArray(R.array.default_smiley_name);
		initTools();
		initView();
		initHandler();
		// flag1 starts true, so the first page load is started here, with the loading layout shown
		// and the failure layout hidden.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			HttpParamsTool.Post(listCreateParams(), listHandler, context);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so the location text follows CcooApp.address; positionText is
		// assigned in initTools, which runs earlier in onCreate.
		positionText.setText(CcooApp.address);
	}

	// tools初始化
	public void initTools() {
		context = this;
		userInfo = utils.getUserInfo();
		loader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton; it is initialised with defaults only if no
		// other screen has done so.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		options = ImageLoaderTools.getCommonOptions();
		inflater = LayoutInflater.from(context);
		smallDialog = new MyProgressDialog(context);
		// --------------------------------
		username = inflater.inflate(R.layout.mes_list_popupwindow_item, null);
		username.findViewById(R.id.text1).setVisibility(View.GONE);
		username.findViewById(R.id.view).setVisibility(View.GONE);
		usernameText2 = username.findViewById(R.id.text2);
		// Wrap-content popup; a background drawable together with outside-touchable and focusable
		// lets a touch outside the popup dismiss it.
		popupWindow = new PopupWindow(username, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
			}
		});
		findViewById(R.id.bottom).setVisibility(View.VISIBLE);
		bottomReplyLayout = (LinearLayout) findViewById(R.id.bottom);
		// init must run before getInstance so the parser holds this screen's smiley names.
		SmileyParser.init(this,smileyTexts);
		parser = SmileyParser.getInstance();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
		replyBottomTool = new ReplyBottomTool(MesListActivity.this, smileyTexts);
		replyBottomTool.set(bottomReplyLayout);
		replyBottomTool.setTypeLou();
		positionText = (TextView) findViewById(R.id.location_text);
	}

	// view初始化
	public void initView() {

		// 标题栏
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.toptitle_text);
		// Title comes from the "name" extra and is left empty when the extra is absent.
		if (getIntent().getStringExtra("name") != null) {
			titleText.setText(getIntent().getStringExtra("name"));
		} else {
			titleText.setText("");
		}

		topImage = (ImageView) findViewById(R.id.topimage2);
		topImage.setVisibility(View.VISIBLE);
		topImage.setBackgroundResource(R.drawable.mesnotification_topimage);
		topImage.setOnClickListener(this);

		// --------------------------------------------

		data1 = new ArrayList<MesBean>();
		lv1 = (XListView) findViewById(R.id.lv);
		// Any touch on the list closes the reply panels; returning false leaves scrolling and
		// clicks to the list itself.
		lv1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				replyBottomTool.hideAll();
				return false;
			}
		});
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while a request is pending.
				if (flag1) {
					// 防止越界
					if (position - 1 >= 0 && position - 1 < data1.size()) {
						try {
							Intent intent = new Intent(context, MyPageMainActivity.class);
							// A non-numeric FromUserID makes parseInt throw, which is turned into
							// a user-id error toast.
							intent.putExtra("UID", Integer.parseInt(data1.get(position - 1).getFromUserID()));
							startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				}
			}
		});
		layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		noneLay = (LinearLayout) findViewById(R.id.none_lay);
		noneText1 = (TextView) findViewById(R.id.none_text1);
		noneText1.setText("还没有任何消息~");

		findViewById(R.id.reply_bottom_zan_imageview).setVisibility(View.GONE);
		findViewById(R.id.red_relay).setVisibility(View.GONE);
		findViewById(R.id.have_text).setVisibility(View.GONE);
		findViewById(R.id.num_text1).setVisibility(View.GONE);

		replyEdit = (EditText) findViewById(R.id.reply_bottom_edittext);
		replyEdit.setHint("输入内容...");

		replyBottomSubmit = (TextView) findViewById(R.id.reply_bottom_submit);
		findViewById(R.id.location_layout).setVisibility(View.GONE);
		replyBottomSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text that is empty after trimming only shows a toast; when offline nothing is
				// sent, and sendCreateParams reads the same edit text.
				if (!replyEdit.getText().toString().trim().equals("")) {
					if (utils.isCanConnect()) {
						HttpParamsTool.Post(sendCreateParams(), sendHandler, getApplicationContext());
					}
				} else {
					CustomToast.showToast(context, "消息不能为空");
				}

			}
		});
	}

	// 实现handler
	HttpParamsTool.PostHandler listHandler;
	HttpParamsTool.PostHandler sendHandler;
	HttpParamsTool.PostHandler deleteHandler;

	public void initHandler() {
		// ------------------------------------------------------------------------
		listHandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Log.i("log", response);
				// On success errorMethod(true) runs first, so a pull-to-refresh clears data1
				// before setListData1 appends the new rows.
				if (new JTools(context, utils).success(response)) {
					errorMethod(true);
					setListData1(response);
					adapter1.notifyDataSetChanged();
				} else {
					errorMethod(false);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				errorMethod(false);
				Log.i("失败", "失败" + error);
				utils.showConnectFail(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
				// Runs after both success and failure, re-opening the guard for the next request.
				flag1 = true;
			}
		};
		// ------------------------------------------------------------------------
		sendHandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Log.i("log", response);
				// Succeeds only when getConnectState accepts the response with this expected
				// message text.
				if (utils.getConnectState(response, "发送成功")) {
					replyEdit.setText("");
					replyBottomTool.hideAll();
					// A sent message resets all paging state to the first-load values, then
					// reloads page 1 so the new message appears in the list.
					data1.clear();
					lv1.setAdapter(adapter1);
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					isRefresh1 = false;
					flag1 = true;
					flagMore1 = false;
					page1 = 1;
					pageFlag1 = 1;
					isAll1 = false;
					isAllFlag1 = false;
					listTool1.removeFootView();

					// flag1 was set true just above, so this block runs on every successful send.
					if (flag1) {
						flag1 = false;
						layoutFail1.setVisibility(View.GONE);
						layoutLoad1.setVisibility(View.VISIBLE);
						HttpParamsTool.Post(listCreateParams(), listHandler, context);
					}

				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败" + error);
				utils.showConnectFail(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
				flag1 = true;
				smallDialog.dismiss();
			}
		};
		// ------------------------------------------------------------------------
		deleteHandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Log.i("log", response);
				if (utils.getConnectState(response, "删除成功")) {
					// A single delete removes the row at the saved index; clear-all empties data1
					// and marks the list complete so scrolling does not fetch old pages.
					if (deleteFlag != 1000000) {
						data1.remove(deleteFlag);
						adapter1.notifyDataSetChanged();
					} else {
						data1.clear();
						isAll1 = true;
						listTool1.MyChangeFootView();
						adapter1.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败" + error);
				utils.showConnectFail(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
				// Resetting deleteFlag to -1 marks that no delete is pending.
				deleteFlag = -1;
				flag1 = true;
				smallDialog.dismiss();
			}
		};
		// ------------------------------------------------------------------------
	}

	// 加载数据
	public void errorMethod(boolean state) {
		// true is passed on a successful list response and false on a failed one. On a successful
		// refresh the old rows and the footer are dropped.
		if (state == true) {
			flagMore1 = false;
			if (isRefresh1) { // 刷新
				lv1.stopRefresh();
				data1.clear();
				isRefresh1 = false;
				listTool1.removeFootView();
			}
		} else {
			// A failed refresh restores the saved page and isAll1. Example: a user on page 3 pulls
			// to refresh, so pageFlag1=3 and page1=1; on failure page1 returns to 3.
			if (isRefresh1) {
				isRefresh1 = false;
				isAll1 = isAllFlag1;
				page1 = pageFlag1;
				lv1.stopRefresh();
			} else if (flagMore1) { // 加载更多
				listTool1.removeFootView();
				page1 = pageFlag1;
				flagMore1 = false;

			} else {
				layoutFail1.setVisibility(View.VISIBLE);
				layoutLoad1.setVisibility(View.GONE);
				lv1.setVisibility(View.GONE);
			}
		}
	}

	/** listview 接口实现 */
	/************************************ 刷新 *************************************************/
	// 实现刷新回调
	private class MyRush1 implements XListView.IXListViewListener {
		// 下拉刷新
		@Override
		public void onRefresh() {
			// Refresh is ignored while any request is pending. Page and isAll1 are saved before
			// resetting so errorMethod can roll them back.
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				HttpParamsTool.Post(listCreateParams(), listHandler, context);
			}
		}

		// 上拉更多
		public void onLoadMore() {
		}

		// 创建刷新数据的函数
		private void onLoad() {
			Date time = new Date();
			// Shows the current time, e.g. "2024-05-01  14:03:09", as the last refresh time.
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	/************************************ 更多 *************************************************/
	// 实现更多回调
	private class MyMore1 implements OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 如果滑动到了底部，并且现在没有发送ajax
			if (!isAll1 && flag1) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) { // 停止滚动时
					// 添加底部试图
					listTool1.addFootView();

					// The last visible position equals getCount() - 1 only when the list's final
					// row is visible. Example: page1=2 becomes pageFlag1=2 and page1=3 before
					// posting.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flag1 = false;
						flagMore1 = true;
						// pageFlag1 保存现在page,
						pageFlag1 = page1;
						page1++;
						// 发送数据请求
						HttpParamsTool.Post(listCreateParams(), listHandler, context);
					}
				}
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	}

	// 创建列表所需参数
	public String listCreateParams() {
		// 网络编程-----------------------------------------
		JSONObject jo = new JSONObject();
		try {
			try {
				// A missing or non-numeric "fuserID" extra is sent as 0.
				jo.put("fuserID", Integer.parseInt(getIntent().getStringExtra("fuserID")));
			} catch (Exception e) {
				jo.put("fuserID", 0);
			}

			jo.put("userID", Integer.parseInt(utils.getUserID()));
			// Page size 10 matches the "fewer than 10 new rows" last-page test in setListData1.
			jo.put("pageSize", 10);
			jo.put("curPage", page1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String params = Parameter.createParam("PHSocket_GetMsgUserInfoList", jo);

		return params;
	}

	public String sendCreateParams() {
		// 网络编程-----------------------------------------
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("message", replyEdit.getText().toString().trim());
			jo.put("image", "");
			// formUserID is added only for a logged-in user; any exception stops filling jo, and
			// the partly filled object is still sent.
			if (utils.isLogin()) {
				jo.put("formUserID", Integer.parseInt(utils.getUserID()));
			}
			jo.put("formRoleName", userInfo.getNick());
			jo.put("formRoleImg", userInfo.getUserFace());
			// The recipient is the same user given by the "fuserID" extra.
			jo.put("toUserID", Integer.parseInt(getIntent().getStringExtra("fuserID")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_SetMsgUserInfo", jo);

		return params;
	}

	public String deleteCreateParams() {
		// 网络编程-----------------------------------------
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteid", this.utils.getCityId());
			jo.put("thisuserid", this.utils.getUserID());
			jo.put("userid", getIntent().getStringExtra("fuserID"));

			// The message id "did" is sent only for a single delete; clear-all sends no id.
			if (deleteFlag != 1000000) {
				jo.put("did", data1.get(deleteFlag).getId());
			}
			jo.put("dtype", "6");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String params = Parameter.createParam("PHSocket_ClearUserMsgInfo", jo);

		return params;
	}

	// 设置listview1数据
	private void setListData1(String jsonStr) {
		// 获取数据
		try {
			int newDateSize = 0;
			JSONObject jsonMain = new JSONObject(jsonStr);
			// 判断情况
			if (jsonMain.get("ServerInfo") != null && !jsonMain.getString("ServerInfo").equals("null")) {
				JSONArray serverJson = new JSONArray(jsonMain.getString("ServerInfo"));

				for (int i = 0; i < serverJson.length(); i++) {
					JSONObject json = serverJson.optJSONObject(i);
					MesBean bean = new MesBean();
					// Each field is read with get, so a missing key throws mid-loop; rows added
					// before it stay in data1.
					bean.setId(json.get("Id").toString());
					bean.setMassage(json.get("Massage").toString());
					bean.setImage(json.get("Image").toString());
					bean.setToUserID(json.get("ToUserID").toString());
					bean.setFUserID(json.get("FUserID").toString());
					bean.setFRoleName(json.get("FRoleName").toString());
					bean.setFRoleImg(json.get("FRoleImg").toString());
					bean.setCreate(json.get("Create").toString());
					data1.add(bean);
					newDateSize++;
				}
			}

			// 赋值
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.GONE);
			// When the list is still empty after merging, the "no messages" layout replaces the
			// list.
			if (data1.size() == 0) {
				noneLay.setVisibility(View.VISIBLE);
				lv1.setVisibility(View.GONE);
			} else {
				noneLay.setVisibility(View.GONE);
				lv1.setVisibility(View.VISIBLE);
				// Fewer than 10 new rows marks the last page. Example: 7 rows on page 2 sets
				// isAll1 and switches the footer.
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter1.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}

	// 返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The back key returns result code 1 with the launching intent, while the back text
			// returns 7.
			setResult(1, getIntent());
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retry starts only when idle and connected; offline shows an error toast, and when
			// busy but connected nothing happens.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				HttpParamsTool.Post(listCreateParams(), listHandler, context);
			} else if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
			break;
		case R.id.back_text:
			setResult(7, getIntent());
			finish();
			break;
		case R.id.topimage2:
			View view = LayoutInflater.from(this).inflate(R.layout.setup_dialog_item, null);
			view.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.title_text)).setText("确定要清空列表记录吗?");
			((TextView) view.findViewById(R.id.info)).setText("清空记录后将不会显示记录且无法恢复!");
			// A confirmation dialog guards clear-all; the delete is posted only from its confirm
			// button.
			final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog2);
			dialog.setContentView(view);
			dialog.show();
			view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}

			});
			view.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// deleteFlag is set to 1000000 so deleteCreateParams leaves out "did" and
					// deleteHandler clears the whole list.
					if (flag1) {
						flag1 = false;
						deleteFlag = 1000000;
						smallDialog.show();
						HttpParamsTool.Post(deleteCreateParams(), deleteHandler, context);
					}
				}
			});
			break;
		}
	}

	// listview适配器
	class MyBottomAdapter extends BaseAdapter {
		/**
		 * Row count comes straight from data1. getItem and getItemId return placeholders, and the
		 * click handlers read data1 directly.
		 */
		public int getCount() {
			return data1.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			final View itemView;
			// A recycled row reuses the ViewHolder stored in its tag; a new row inflates the
			// layout and caches its views.
			if (convertView != null) {
				itemView = convertView;
				holder = (ViewHolder) itemView.getTag();
			} else {
				itemView = inflater.inflate(R.layout.meslist_item, null);
				holder = new ViewHolder();
				holder.lay1 = (LinearLayout) itemView.findViewById(R.id.mes_lay1);
				holder.dateText1 = (TextView) itemView.findViewById(R.id.date_text);
				holder.headImage1 = (ImageView) itemView.findViewById(R.id.headimage);
				holder.infoText1 = (TextView) itemView.findViewById(R.id.info1);
				holder.lay2 = (LinearLayout) itemView.findViewById(R.id.mes_lay2);
				holder.dateText2 = (TextView) itemView.findViewById(R.id.date_text2);
				holder.headImage2 = (ImageView) itemView.findViewById(R.id.headimage2);
				holder.infoText2 = (TextView) itemView.findViewById(R.id.info2);
				itemView.setTag(holder);
			}
			// A row whose sender is the current user uses layout lay2 with the user's own face;
			// other rows use lay1 with the sender's image.
			if (data1.get(position).getFUserID().equals(utils.getUserID())) {
				holder.lay1.setVisibility(View.GONE);
				holder.lay2.setVisibility(View.VISIBLE);

				// The date is hidden when the part before 前 contains 分钟 or 秒, so only older
				// messages show a time.
				String date = TimeTool.getTime(data1.get(position).getCreate());
				if (!date.split("前")[0].contains("分钟") && !date.split("前")[0].contains("秒")) {
					holder.dateText2.setText(date);
					holder.dateText2.setVisibility(View.VISIBLE);
				} else {
					holder.dateText2.setVisibility(View.GONE);
				}
				loader.displayImage(userInfo.getUserFace(), holder.headImage2, options);
				holder.infoText2.setText(parser.addSmileySpans(data1.get(position).getMassage(), true), BufferType.SPANNABLE);

			} else {
				holder.lay1.setVisibility(View.VISIBLE);
				holder.lay2.setVisibility(View.GONE);

				String date = TimeTool.getTime(data1.get(position).getCreate());
				if (!date.split("前")[0].contains("分钟") && !date.split("前")[0].contains("秒")) {
					holder.dateText1.setText(date);
					holder.dateText1.setVisibility(View.VISIBLE);
				} else {
					holder.dateText1.setVisibility(View.GONE);
				}
				loader.displayImage(data1.get(position).getFRoleImg(), holder.headImage1, options);
				holder.infoText1.setText(parser.addSmileySpans(data1.get(position).getMassage(), true), BufferType.SPANNABLE);
			}
			// The listener is rebound on each bind and captures this row's position. It re-targets
			// usernameText2, so the popup deletes the row last long-pressed.
			itemView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					usernameText2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							if (flag1) {
								flag1 = false;
								deleteFlag = position;
								smallDialog.show();
								HttpParamsTool.Post(deleteCreateParams(), deleteHandler, context);
							}
						}
					});

					if (!popupWindow.isShowing()) {
						// A long press opens the popup offset from the row by dip-converted
						// values, or closes it if it is already showing.
						popupWindow.showAsDropDown(itemView, utils.dip2px(80f), -utils.dip2px(90f));
					} else {
						popupWindow.dismiss();
					}

					// Returns false, so the long click is reported as not consumed.
					return false;
				}
			});
			// The partner's avatar opens the page of the "fuserID" extra, not the row's FUserID.
			holder.headImage1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context, MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(getIntent().getStringExtra("fuserID")));
						context.startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);
					}
				}
			});
			// The own-message avatar opens the signed-in user's page.
			holder.headImage2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context, MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(utils.getUserID()));
						context.startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);
					}
				}
			});

			return itemView;
		}
	}

	/**
	 * Holds the views of both row layouts so getView can switch between lay1 and lay2 without new
	 * lookups.
	 */
	@SuppressWarnings("unused")
	class ViewHolder {
		LinearLayout lay1;
		TextView dateText1;
		ImageView headImage1;
		TextView infoText1;
		LinearLayout lay2;
		TextView dateText2;
		ImageView headImage2;
		TextView infoText2;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The reply panels are closed whenever the screen leaves the foreground.
		replyBottomTool.hideAll();
	}
}
