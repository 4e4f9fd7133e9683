/*
 * Shows a paged list of the user's notification messages (replies, likes or mentions, chosen by
 * the "flag" intent extra), fetched ten at a time. It also offers pull-to-refresh,
 * scroll-to-load-more, a retry panel and a clear-all action. The flag1 field acts as a
 * one-request-at-a-time lock: every path that posts a request sets it false first, and each
 * handler's onFinish sets it true again. Page responses go through listHandler to errorMethod,
 * which settles the refresh and load-more bookkeeping, and then to setListData1, which appends
 * parsed MesBean items for MyBottomAdapter. Leaving the screen returns resultFlag, which becomes
 * 1002 after a successful clear-all.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复我
 *
 */
public class ReplyToMeActivity extends BaseActivity implements OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private TextView titleText;
	private TextView backText;
	private TextView noneText1;
	private PopupWindow popupWindow;
	View username;
	private View usernameText2;
	private SmileyParser parser;
	private MyProgressDialog smallDialog;
	/**
	 * listHandler receives page loads; deleteHandler receives clear requests built by
	 * deleteCreateParams.
	 */
	HttpParamsTool.PostHandler listHandler;
	HttpParamsTool.PostHandler deleteHandler;

	private XListView lv1;
	private ListviewTool listTool1;
	private List<MesBean> data1;
	private MyMore1 myMore1;
	private MyRush1 myRush1;
	private MyBottomAdapter adapter1;
	private LinearLayout layoutFail1, layoutLoad1;
	/**
	 * True only while a pull-to-refresh request is pending; errorMethod reads it to decide whether
	 * the old rows get cleared or kept.
	 */
	private boolean isRefresh1 = false;
	/**
	 * Request lock: true means no request is pending. It also blocks item clicks while a load is
	 * running.
	 */
	private boolean flag1 = true;
	private boolean flagMore1 = false;
	/**
	 * Page index sent as pageindex, starting at 1; pageFlag1 holds the previous value so a failed
	 * request can roll it back.
	 */
	private int page1 = 1;
	private int pageFlag1 = 1;
	/**
	 * Becomes true once a page returns fewer than 10 items, which stops further load-more;
	 * isAllFlag1 backs it up during a refresh.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	/**
	 * Row index targeted by the delete request, -1 when idle. The value 1000000 makes
	 * deleteCreateParams omit "did", and deleteHandler then treats the whole list as cleared.
	 */
	private int deleteFlag = -1;
	/**
	 * Replaced in initTools by the intent extra; "replyme", "zambiame" and "callme" each select a
	 * title, a list method name and a dtype.
	 */
	private String intentFlag = "replyme";
	private LinearLayout noneLay;
	private ImageView topImage;

	/**
	 * Result code passed to setResult on back; stays 0 unless clear-all succeeds, which sets it to
	 * 1002.
	 */
	private int resultFlag = 0;
	private String[] smileyTexts = null;

	@Override
	protected void onDestroy() {
		smileyTexts = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replytome_layout);

		// finish() only schedules the close, so the rest of onCreate still runs after it.
		if (new PublicUtils(this).isCanConnect() == false) {
			this.finish();
		}
		smileyTexts = getResources().getStringArray(R.array.default_smiley_name);
		initTools();
		initView();
		initHandler();
		// First load: hide the retry panel, show the loading panel, and take the lock before
		// posting.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			HttpParamsTool.Post(listCreateParams(), listHandler, context);
		}
	}

	public void initTools() {
		context = this;
		SmileyParser.init(this);
		parser = SmileyParser.getInstance();
		inflater = LayoutInflater.from(context);
		smallDialog = new MyProgressDialog(context);

		intentFlag = getIntent().getStringExtra("flag");

		username = inflater.inflate(R.layout.mes_list_popupwindow_item, null);
		username.findViewById(R.id.text1).setVisibility(View.GONE);
		username.findViewById(R.id.view).setVisibility(View.GONE);
		usernameText2 = username.findViewById(R.id.text2);
		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup dismisses on outside touches because it is outside-touchable, focusable and
		// has a background drawable.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	public void initView() {
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);

		noneLay = (LinearLayout) findViewById(R.id.none_lay);
		noneText1 = (TextView) findViewById(R.id.none_text1);
		if (intentFlag.equals("replyme")) {
			titleText.setText("回复我");
			noneText1.setText("你还没有收到任何回复~");
		}
		if (intentFlag.equals("zambiame")) {
			titleText.setText("赞我");
			noneText1.setText("暂无最新点赞动态~");
		}
		if (intentFlag.equals("callme")) {
			titleText.setText("@我");
			noneText1.setText("暂无最新好友动态~");
		}

		topImage = (ImageView) findViewById(R.id.topimage2);
		topImage.setVisibility(View.VISIBLE);
		topImage.setBackgroundResource(R.drawable.mesnotification_topimage);
		topImage.setOnClickListener(this);

		data1 = new ArrayList<MesBean>();
		lv1 = (XListView) findViewById(R.id.lv);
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
				// Row positions are offset by one from data1, so position 1 opens data1.get(0).
				// Clicks are ignored while a request is pending or for rows outside the data
				// range.
				if (flag1 == true && position - 1 >= 0 && position - 1 < data1.size()) {
					// PageTurnUtils receives FirstType, SecondType, TheriID and PartID joined by
					// commas.
					PageTurnUtils.turnPage(data1.get(position - 1).getFirstType() + "," + data1.get(position - 1).getSecondType() + "," + data1.get(position - 1).getTheriID() + "," + data1.get(position - 1).getPartID(), "1", "", "", context);
				}
			}
		});

		layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
	}

	public void initHandler() {
		listHandler = new PostHandler() {

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log", arg0);
				if (new JTools(context, utils).success(arg0)) {
					// errorMethod(true) must run before setListData1 so that a refresh clears the
					// old rows before the new first page is appended.
					errorMethod(true);
					setListData1(arg0);
					adapter1.notifyDataSetChanged();
				} else {
					errorMethod(false);
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				errorMethod(false);
				Log.i("失败", "失败" + arg0);
				utils.showConnectFail(arg0);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
				// Releases the lock whatever the outcome, so retry, refresh and scrolling work
				// again.
				flag1 = true;
			}
		};

		deleteHandler = new PostHandler() {

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log", arg0);
				if (utils.getConnectState(arg0, "删除成功")) {
					// Single delete: remove the row at deleteFlag and show the empty layout once
					// nothing is left.
					if (deleteFlag != 1000000) {
						data1.remove(deleteFlag);
						if (data1.size() == 0) {
							noneLay.setVisibility(View.VISIBLE);
							lv1.setVisibility(View.GONE);
							topImage.setVisibility(View.GONE);
						} else {
							adapter1.notifyDataSetChanged();
						}
					} else {
						noneLay.setVisibility(View.VISIBLE);
						lv1.setVisibility(View.GONE);
						topImage.setVisibility(View.GONE);
						resultFlag = 1002;
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.i("失败", "失败" + arg0);
				utils.showConnectFail(arg0);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
				// Reset to idle after every delete attempt, then release the lock and close the
				// progress dialog.
				deleteFlag = -1;
				flag1 = true;
				smallDialog.dismiss();
			}
		};
	}

	/**
	 * state is true after a successful page response. Success ends load-more mode; after a refresh
	 * it also drops the old rows and the footer. Failing a refresh restores page1 and isAll1 from
	 * their backups, so paging continues from the old list. Failing a load-more rolls page1 back:
	 * if page 3 fails, page1 returns to 2. Failing the first load shows the retry panel.
	 */
	public void errorMethod(boolean state) {
		if (state) {
			flagMore1 = false;
			if (isRefresh1) {
				lv1.stopRefresh();
				data1.clear();
				isRefresh1 = false;
				listTool1.removeFootView();
			}
		} else {
			if (isRefresh1) {
				isRefresh1 = false;
				isAll1 = isAllFlag1;
				page1 = pageFlag1;
				lv1.stopRefresh();
			} else {
				if (flagMore1) {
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
	}

	/**
	 * pagesize 10 matches the newDateSize < 10 check in setListData1. If intentFlag matches none
	 * of the three values, an empty string is returned.
	 */
	private String listCreateParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteid", utils.getCityId());
			jo.put("userid", utils.getUserID());
			jo.put("pagesize", 10);
			jo.put("pageindex", page1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = "";
		if (intentFlag.equals("replyme")) {
			params = Parameter.createParam("PHSocket_GetUserReplyMsgDataList", jo);
		}
		if (intentFlag.equals("zambiame")) {
			params = Parameter.createParam("PHSocket_GetUserPriseMeMsgDataList", jo);
		}
		if (intentFlag.equals("callme")) {
			params = Parameter.createParam("PHSocket_GetUserAtMeMsgDataList", jo);
		}
		return params;
	}

	/**
	 * dtype is "2" for replies, "3" for likes and "4" for mentions. "did" is only included for a
	 * single-row delete.
	 */
	public String deleteCreateParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteid", utils.getCityId());
			jo.put("userid", utils.getUserID());
			if (deleteFlag != 1000000) {
				jo.put("did", data1.get(deleteFlag).getId());
			}
			if (intentFlag.equals("replyme")) {
				jo.put("dtype", "2");
			}
			if (intentFlag.equals("zambiame")) {
				jo.put("dtype", "3");
			}
			if (intentFlag.equals("callme")) {
				jo.put("dtype", "4");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_ClearUserMsgInfo", jo);
		return params;
	}

	/**
	 * Appends parsed rows to data1 and counts this response's rows in newDateSize. A ServerInfo of
	 * the text "null" counts as zero rows. A missing key makes get throw JSONException; the catch
	 * then marks the list complete and shows an error toast, and rows added before the throw stay
	 * in data1.
	 */
	private void setListData1(String jsonStr) {
		int newDateSize = 0;
		try {
			JSONObject jsonMain = new JSONObject(jsonStr);
			if (jsonMain.get("ServerInfo") != null && !jsonMain.getString("ServerInfo").equals("null")) {
				JSONArray serverJson = new JSONArray(jsonMain.getString("ServerInfo"));
				for (int i = 0; i < serverJson.length(); i++) {
					JSONObject json = serverJson.optJSONObject(i);
					MesBean bean = new MesBean();
					bean.setId(json.get("Id").toString());
					bean.setType(json.get("Type").toString());
					bean.setFirstType(json.get("FirstType").toString());
					bean.setSecondType(json.get("SecondType").toString());
					bean.setTheriID(json.get("TheriID").toString());
					bean.setPartID(json.get("PartID").toString());
					bean.setUrl(json.get("Url").toString());
					bean.setTitle(json.get("Title").toString());
					bean.setMassage(json.get("Massage").toString());
					bean.setMassage1(json.get("Massage1").toString());
					bean.setImage(json.get("Image").toString());
					bean.setErpUserID(json.get("erpUserID").toString());
					bean.setFromUserID(json.get("FromUserID").toString());
					bean.setFromRoleName(json.get("FromRoleName").toString());
					bean.setFromRoleImg(json.get("FromRoleImg").toString());
					bean.setHot(json.get("Hot").toString());
					bean.setState(json.get("state").toString());
					bean.setCreateTime(json.get("CreateTime").toString());
					data1.add(bean);
					newDateSize++;
				}
			}

			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.GONE);
			if (data1.size() == 0) {
				noneLay.setVisibility(View.VISIBLE);
				lv1.setVisibility(View.GONE);
			} else {
				noneLay.setVisibility(View.GONE);
				lv1.setVisibility(View.VISIBLE);
				// A short page means the server has no more rows: 7 new items sets isAll1 and
				// switches the footer.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean z;
		// Back key returns resultFlag with the original intent, the same as the back text button.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(resultFlag, getIntent());
			finish();
			z = true;
		} else {
			z = super.onKeyDown(keyCode, event);
		}
		return z;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retry only runs when no request is pending and the network is up; offline taps just
			// show a toast.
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
			setResult(resultFlag, getIntent());
			finish();
			break;
		case R.id.topimage2:
			// The clear button opens a confirm dialog; confirming posts the clear-all request with
			// the 1000000 sentinel in deleteFlag.
			View view = LayoutInflater.from(ReplyToMeActivity.this).inflate(R.layout.setup_dialog_item, null);
			view.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.title_text)).setText("确定要清空列表记录吗?");
			((TextView) view.findViewById(R.id.info)).setText("清空记录后将不会显示记录且无法恢复!");
			final Dialog dialog = new Dialog(ReplyToMeActivity.this, R.style.Theme_CustomDialog2);
			dialog.setContentView(view);
			dialog.show();
			view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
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

	/**
	 * Pull-to-refresh listener. Old rows stay visible until the new first page succeeds, because
	 * data1 is only cleared in errorMethod(true).
	 */
	private class MyRush1 implements IXListViewListener {

		@Override
		public void onRefresh() {
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				// Save page1 and isAll1 so errorMethod can restore them if the refresh fails, then
				// restart from page 1 with paging reopened.
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				HttpParamsTool.Post(listCreateParams(), listHandler, context);
			}
		}

		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	/**
	 * Load-more trigger: when scrolling stops, the list is not complete and no request is pending,
	 * it adds the footer.
	 */
	private class MyMore1 implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
			if (isAll1 == false && flag1 == true && arg1 == OnScrollListener.SCROLL_STATE_IDLE) {
				listTool1.addFootView();
				// A request is sent only when the last visible position is the final adapter row.
				// page1 is advanced after saving it to pageFlag1 for rollback.
				if (arg0.getLastVisiblePosition() == arg0.getCount() - 1) {
					flag1 = false;
					flagMore1 = true;
					pageFlag1 = page1;
					page1++;
					HttpParamsTool.Post(listCreateParams(), listHandler, context);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	class ViewHolder {
		RelativeLayout topRelay;
		RoundImageView headImage;
		TextView titleText;
		TextView dateText;
		TextView infoText;
		RelativeLayout infoRelay2;
		TextView infoText2;
	}

	/**
	 * Binds rows straight from data1. getItem and getItemId return fixed values because clicks
	 * read data1 directly.
	 */
	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data1.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Reuses the ViewHolder stored in the tag of a recycled view instead of looking up the
			// children again.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.replytome_item, null);
				holder = new ViewHolder();
				holder.topRelay = (RelativeLayout) convertView.findViewById(R.id.top_relay);
				holder.headImage = (RoundImageView) convertView.findViewById(R.id.head_image);
				holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
				holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
				holder.infoText = (TextView) convertView.findViewById(R.id.info_text);
				holder.infoRelay2 = (RelativeLayout) convertView.findViewById(R.id.info_relay2);
				holder.infoText2 = (TextView) convertView.findViewById(R.id.info_text2);
				convertView.setTag(holder);
			}
			ImageLoaderTools.loadCommenImage(data1.get(position).getFromRoleImg(), holder.headImage);
			// Listeners are replaced on each bind, so the captured position always matches the row
			// being shown. A FromUserID that parseInt rejects shows a user-id error toast.
			holder.headImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context, MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data1.get(position).getFromUserID()));
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);
					}
				}
			});
			holder.titleText.setText(JTools.styleText(context, data1.get(position).getTitle(), smileyTexts));
			holder.titleText.setOnClickListener(new OnClickListener() {// 用户页
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(context, MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data1.get(position).getFromUserID()));
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);
					}
				}
			});

			holder.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
			holder.infoText.setText(parser.addSmileySpans(JTools.styleText(context, data1.get(position).getMassage(), smileyTexts), false), BufferType.SPANNABLE);
			// Only the reply list uses the second message block, shown when Massage1 is non-empty.
			// The other lists never change infoRelay2's visibility.
			if (intentFlag.equals("replyme")) {
				if (data1.get(position).getMassage1().equals("")) {
					holder.infoRelay2.setVisibility(View.GONE);
				} else {
					holder.infoRelay2.setVisibility(View.VISIBLE);
					holder.infoText2.setText(parser.addSmileySpans(data1.get(position).getMassage1(), true), BufferType.SPANNABLE);
				}
			}
			return convertView;
		}
	}
}
