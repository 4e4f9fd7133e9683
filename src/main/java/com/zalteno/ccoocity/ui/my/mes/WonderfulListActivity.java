/*
 * Shows a list of recommended content in groups, built from a local store rather than straight
 * from the server. On create it posts a request carrying the stored last request time for this
 * city, writes every returned record into MesSystemDao, and onFinish then rebuilds data1 from the
 * store one page at a time. flag1 is a busy guard shared by the first load, the retry tap,
 * pull-to-refresh and the clear action; each starts only while it is true and clears it. The top
 * image posts a clear request, and on success wipes local records and sets resultFlag, which both
 * back paths return to the caller.
 */
package com.zalteno.ccoocity.ui.my.mes;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.database.MesSystemDao;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WonderfulListActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView backText;
	private LayoutInflater inflater;
	private ImageView topImage;
	private XListView lv1;
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	private MyRush1 myRush1;
	private PopupWindow popupWindow;
	private View username, usernameText2;
	private TextView titleText;
	/**
	 * True while no request or reload is running; every action that posts a request or reloads the
	 * list checks it first and sets it to false, and the handlers' onFinish and setList set it
	 * back to true.
	 */
	private boolean flag1 = true;
	/**
	 * Each inner list is one group of records as returned by wonderfulFindAll; a group of one
	 * record renders as a single card, a larger group as a header card plus extra rows.
	 */
	private List<List<MesBean>> data1;
	/**
	 * Page count passed to wonderfulFindAll; pageFlag1 keeps the value before the last increment
	 * so errorMethod can roll it back.
	 */
	private int page1 = 1;
	private int pageFlag1 = 1;
	private Context context;
	private MyBottomAdapter adapter1;
	private MyProgressDialog smallDialog;
	private ListviewTool listTool1;
	/**
	 * True while the pull-to-refresh header is showing; whichever of setList or errorMethod runs
	 * first stops the refresh and clears it.
	 */
	private boolean isRefresh1 = false;
	/**
	 * Set to 1000000 when clearing is confirmed, which decides what deleteCreateParams sends;
	 * deleteHandler.onFinish resets it to -1.
	 */
	private int deleteFlag = -1;
	private LinearLayout noneLay;
	private TextView noneText1;
	private DisplayImageOptions options;
	/**
	 * True until the first non-empty fill of the list, which switches the transcript mode once.
	 */
	private boolean lvBottomFlag = true;
	private MesSystemDao Dao;
	/**
	 * Result code handed to setResult on back; stays 0 unless a clear succeeded, then 1000.
	 */
	private int resultFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replytome_layout);
		// finish() does not return from onCreate, so the setup below still runs after it.
		if (!new PublicUtils(WonderfulListActivity.this).isCanConnect()) {
			finish();
		}
		// Order matters: initTools sets context and Dao, which listCreateParams reads, and
		// initHandler must create listHandler before the Post below uses it.
		initTools(); // 初始化工具
		initView(); // 初始化
		initHandler(); // 初始化HttpHandler
		// flag1 starts true, so the first load always starts here; clearing it blocks retry,
		// refresh and clear until listHandler.onFinish.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			HttpParamsTool.Post(listCreateParams(), listHandler, context);

		}

	}

	/**
	 * Builds the helpers the rest of the activity shares: context, the Dao, image options, the
	 * inflater, the progress dialog and a popup.
	 */
	public void initTools() {
		context = this;
		Dao = new MesSystemDao(context);
		// These options are passed only when loading images for the extra rows of a multi-record
		// group; the other images use the default loader call.
		options = ImageLoaderTools
				.getImageLoaderOptions()
				.showImageOnLoading(R.drawable.menu_default)
				.showImageForEmptyUri(R.drawable.menu_default)
				.showImageOnFail(R.drawable.menu_default).build();
		inflater = LayoutInflater.from(context);
		smallDialog = new MyProgressDialog(context);
		username = inflater.inflate(R.layout.mes_list_popupwindow_item,
				null);
		// Hides the first text and divider of the popup item so only text2 is left.
		username.findViewById(R.id.text1).setVisibility(View.GONE);
		username.findViewById(R.id.view).setVisibility(View.GONE);
		usernameText2 = username.findViewById(R.id.text2);
		popupWindow = new PopupWindow(username,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		// A background drawable lets outside touches dismiss the popup on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Looks up views and wires the list, its adapter and the refresh listener; data1 starts empty
	 * so the adapter reports zero rows until setList fills it.
	 */
	public void initView() {
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("精彩推荐");
		topImage = (ImageView) findViewById(R.id.topimage2);
		topImage.setVisibility(View.VISIBLE);
		topImage.setBackgroundResource(R.drawable.mesnotification_topimage);
		topImage.setOnClickListener(this);
		data1 = new ArrayList<List<MesBean>>();
		lv1 = (XListView) findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		listTool1 = new ListviewTool(lv1, context);
		// Only pull-to-refresh in MyRush1 pages the list, and the footer is removed.
		listTool1.removeFootView();
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (flag1) {
					if (position - 1 >= 0 && position - 1 < data1.size()) {
					}
				}
			}
		});
		layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);

		noneLay = (LinearLayout) findViewById(R.id.none_lay);
		noneText1 = (TextView) findViewById(R.id.none_text1);
		noneText1.setText("暂无最新内容~");

	}

	/**
	 * Both handlers are created in initHandler and must exist before any Post that uses them.
	 */
	HttpParamsTool.PostHandler listHandler;
	HttpParamsTool.PostHandler deleteHandler;

	public void initHandler() {
		listHandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Log.i("log", response);
				// Whatever JTools.success decides, onFinish rebuilds the list from the store
				// afterwards, so a failed request still shows records saved earlier.
				if (new JTools(context, utils).success(response)) {
					errorMethod(true);
					setListData1(response);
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
				// onFinish runs after both success and failure; it frees the busy guard and
				// reloads the list from the store.
				flag1 = true;
				setList();

			}

		};

		deleteHandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Log.i("log", response);
				// The local records for this city are wiped and the empty view shown only when the
				// response reports the deletion message.
				if (utils.getConnectState(response, "删除成功")) {
					Dao.wonderfulDeleteAll(utils.getCityId() + "");

					noneLay.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
					topImage.setVisibility(View.GONE);
					// 1000 tells the calling screen, through setResult on back, that the list was
					// cleared.
					resultFlag = 1000;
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
				// Resets the clear marker and frees the busy guard whether the clear worked or
				// not.
				deleteFlag = -1;
				flag1 = true;
				smallDialog.dismiss();

			}

		};

	}

	/**
	 * 网络请求错误处理方法
	 * 
	 * @param state
	 *            ：true：请求成功
	 */
	public void errorMethod(boolean state) {
		// Stops the refresh header; on failure it also rolls page1 back, e.g. a refresh that moved
		// page1 from 2 to 3 is set back to 2.
		if (state) {
			if (isRefresh1) {
				lv1.stopRefresh();
				isRefresh1 = false;
			}
		} else {
			if (isRefresh1) {
				isRefresh1 = false;
				page1 = pageFlag1;
				lv1.stopRefresh();
			}
		}
	}

	/**
	 * 拼list请求Json串
	 */
	private String listCreateParams() {
		// Builds the list request from the site id, user id and the last request time the Dao
		// holds for this city.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteid", utils.getCityId());
			jo.put("userid", utils.getUserID());
			jo.put("lastTime", Dao.wonderfulRequestTime(utils.getCityId() + ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetRecommandDataList", jo);
		return params;
	}

	// 清空记录所需参数
	public String deleteCreateParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteid", utils.getCityId());
			jo.put("userid", utils.getUserID());
			jo.put("dtype", "7");// 删除消息类型
			// Only when deleteFlag differs from the clear-all marker 1000000 is a did field added.
			if (deleteFlag != 1000000) {
				jo.put("did", 123);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_ClearUserMsgInfo", jo);
		return params;
	}

	/**
	 * ServerInfo is an array of groups, each an array of records; every record is inserted into
	 * the Dao with the city id, the current time and a last-of-group flag.
	 */
	private void setListData1(String jsonStr) {
		JSONObject jsonMain;
		try {
			jsonMain = new JSONObject(jsonStr);

			// A missing key throws and lands in the catch; the literal string "null" skips
			// storing, and the insert date is then not written either.
			if (jsonMain.get("ServerInfo") != null
					&& !jsonMain.getString("ServerInfo").equals("null")) {
				JSONArray serverJson = new JSONArray(
						jsonMain.getString("ServerInfo"));
				for (int i = 0; i < serverJson.length(); i++) {
					JSONArray jsonArray = serverJson.optJSONArray(i);
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject json = jsonArray.optJSONObject(j);
						MesBean bean = new MesBean();
						bean.setId(json.get("Id").toString());
						bean.setTitle(json.get("Title").toString());
						bean.setDescription(json.get("Description").toString());
						bean.setGroupID(json.get("GroupID").toString());
						bean.setImage(json.get("Images").toString());
						bean.setType(json.get("Type").toString());
						bean.setFirstType(json.get("FirstType").toString());
						bean.setSecondType(json.get("SecondType").toString());
						bean.setTheriID(json.get("TheirID").toString());
						bean.setPartID(json.get("PartID").toString());
						bean.setUrl(json.get("Url").toString());
						bean.setState(json.get("State").toString());
						bean.setTag(json.get("Tag").toString());
						bean.setHot(json.get("Hot").toString());
						bean.setSort(json.get("Sort").toString());
						bean.setIsCheck(json.get("IsCheck").toString());
						bean.setShowTime(json.get("ShowTime").toString());
						bean.setSendMsg(json.get("SendMsg").toString());
						bean.setUserName(json.get("UserName").toString());
						bean.setCreateTime(json.get("CreateTime").toString());

						// 标记分组中的最后一条
						String lastFlag = "false";
						// In a group of three records, j = 0 and 1 get "false" and j = 2 gets
						// "true".
						if (j == jsonArray.length() - 1) {
							lastFlag = "true";
						}
						Dao.wonderfulInsert(utils.getCityId() + "",
								json.get("GroupID").toString(), json.get("Id")
										.toString(), json.get("Title")
										.toString(), json.get("Description")
										.toString(), json.get("Images")
										.toString(), json.get("FirstType")
										.toString(), json.get("SecondType")
										.toString(), json.get("TheirID")
										.toString(), json.get("PartID")
										.toString(), json.get("Url").toString(),
								json.get("CreateTime").toString(),
								Tools.dateFormat(new java.util.Date()
										.getTime()), lastFlag);

					}

				}
				// Recorded once per response, only after all groups have been inserted.
				Dao.wonderfulInsertDate(utils.getCityId() + "", Tools.dateFormat(new java.util.Date()
						.getTime()));
			}

		} catch (Exception e) {
			e.printStackTrace();
			layoutFail1.setVisibility(View.VISIBLE);
			layoutLoad1.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
		}
	}

	/**
	 * Rebuilds data1 from the Dao for page1 and takes the difference in group count as the number
	 * of new groups, e.g. 5 groups before and 8 after gives size 3.
	 */
	public void setList() {
		if (isRefresh1) {
			lv1.stopRefresh();
			isRefresh1 = false;
		}
		flag1 = true;
		int size = data1.size();
		data1 = Dao.wonderfulFindAll(utils.getCityId() + "", page1);
		size = data1.size() - size;
		// On the first page with at least three groups, transcript mode 2 (always scroll) and
		// stack-from-bottom anchor the list at its bottom.
		if (size >= 3 && page1 == 1) {
			lv1.setTranscriptMode(2);
			lv1.setStackFromBottom(true);
		}
		layoutFail1.setVisibility(View.GONE);
		layoutLoad1.setVisibility(View.GONE);
		if (data1.size() == 0) {
			noneLay.setVisibility(View.VISIBLE);
			lv1.setVisibility(View.GONE);
			topImage.setVisibility(View.GONE);
		} else {
			noneLay.setVisibility(View.GONE);
			lv1.setVisibility(View.VISIBLE);
			adapter1.notifyDataSetChanged();
			// The first non-empty fill switches once to transcript mode 1 (normal); later fills
			// that added groups set the selection to size + 1, so 3 new groups select position 4.
			if (lvBottomFlag) {
				lvBottomFlag = false;
				lv1.setTranscriptMode(1);
			} else if (size != 0)
				lv1.setSelection(size + 1);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back returns resultFlag with the launching intent, the same as the back text.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(resultFlag, getIntent());
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retry starts only when no request is running and the network is up; if busy but
			// connected, the tap does nothing.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				HttpParamsTool.Post(listCreateParams(), listHandler,
						context);
				break;
			}
			if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
			break;

		case R.id.back_text:
			setResult(resultFlag, getIntent());
			finish();
			break;

		// Asks for confirmation before clearing; cancel only closes the dialog.
		case R.id.topimage2:
			View view = LayoutInflater.from(this).inflate(
					R.layout.setup_dialog_item, null);
			view.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.title_text)).setText("确定要清空列表记录吗?");
			((TextView) view.findViewById(R.id.info))
					.setText("清空记录后将不会显示记录且无法恢复!");
			final Dialog dialog = new Dialog(WonderfulListActivity.this,
					R.style.Theme_CustomDialog2);
			dialog.setContentView(view);
			dialog.show();

			view.findViewById(R.id.cancle).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View clicked) {
							dialog.dismiss();
						}
					});

			view.findViewById(R.id.confirm).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View clicked) {
							dialog.dismiss();
							// The clear request is sent only when nothing else is running;
							// otherwise the tap just closes the dialog.
							if (flag1) {
								if (Tools.isNetworkConnected(context)) {
									flag1 = false;
									deleteFlag = 1000000;
									smallDialog.show();
									HttpParamsTool.Post(deleteCreateParams(),
											deleteHandler, context);
								} else {
									CustomToast.showToastError1(context);
								}
							}
						}
					});

			break;

		}
	}

	/**
	 * Pull-to-refresh loads one more page from the local store and makes no network call;
	 * pageFlag1 keeps the old page for rollback.
	 */
	private class MyRush1 implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				// Stamps the refresh time before the reload.
				onLoad();
				pageFlag1 = page1;
				page1++;
				// setList runs synchronously, stopping the refresh and setting flag1 back before
				// this returns.
				setList();
			}
		}

		@Override
		public void onLoadMore() {

		}

		private void onLoad() {
			Date time = new Date();
			// kk gives hours 1 to 24.
			CharSequence strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time);
			lv1.setRefreshTime(strtime.toString());
		}
	}

	/**
	 * Loop index for the extra rows in getView, kept as a field; each row's click listener copies
	 * it into ii when created, because the field keeps changing afterwards.
	 */
	private int i;

	/**
	 * One row per group in data1; getView picks the layout from the group's size.
	 */
	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Reuses the holder stored in the tag of a recycled view, so findViewById runs only
			// for newly inflated rows.
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();

			} else {
				convertView = inflater.inflate(
						R.layout.systemnotification_item, null);

				holder = new ViewHolder();

				holder.topDateText1 = (TextView) convertView
						.findViewById(R.id.top_date_text1);
				holder.topLay1 = (LinearLayout) convertView
						.findViewById(R.id.top_lay1);
				holder.topTitleText1 = (TextView) convertView
						.findViewById(R.id.top_title_text1);
				holder.topImage1 = (ImageView) convertView
						.findViewById(R.id.top_image1);
				holder.topInfoText1 = (TextView) convertView
						.findViewById(R.id.top_info_text1);
				holder.topSumText1 = (TextView) convertView
						.findViewById(R.id.top_sum_text1);
				holder.bottomDateText2 = (TextView) convertView
						.findViewById(R.id.bottom_date_text2);
				holder.lay2 = (LinearLayout) convertView.findViewById(R.id.lay2);
				holder.bottomImage2 = (ImageView) convertView
						.findViewById(R.id.bottom_image2);
				holder.bottomUpdateInfoText = (TextView) convertView
						.findViewById(R.id.bottom_updateinfo_text);
				holder.lay3 = (LinearLayout) convertView.findViewById(R.id.lay3);
				convertView.setTag(holder);
			}

			// A group of one record fills the top card; a larger group shows its first record in
			// the bottom card and lists records from index 1 onward in lay3.
			if (data1.get(position).size() == 1) {
				holder.topDateText1.setVisibility(View.VISIBLE);
				holder.topLay1.setVisibility(View.VISIBLE);
				holder.bottomDateText2.setVisibility(View.GONE);
				holder.lay2.setVisibility(View.GONE);

				holder.topDateText1.setText(TimeTool.getTime(data1.get(position)
						.get(0).getCreateTime()));
				holder.topTitleText1.setText(data1.get(position).get(0)
						.getTitle());
				ImageLoaderTools.loadCommenImage(data1.get(position).get(0)
						.getImage(), holder.topImage1);
				holder.topInfoText1.setText(data1.get(position).get(0)
						.getDescription());

				holder.topLay1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View clicked) {
						String type = "1";
						// An empty Url gives type "1", anything else "2"; turnPage gets the four
						// type fields joined by commas, e.g. FirstType 3, SecondType 5, TheirID 12
						// and PartID 0 give "3,5,12,0".
						if (!data1.get(position).get(0).getUrl().equals("")) {
							type = "2";
						}
						PageTurnUtils
								.turnPage(data1.get(position).get(0)
										.getFirstType()
										+ ","
										+ data1.get(position).get(0)
												.getSecondType()
										+ ","
										+ data1.get(position).get(0)
												.getTheriID()
										+ ","
										+ data1.get(position).get(0)
												.getPartID(), type, data1
										.get(position).get(0).getUrl(), data1
										.get(position).get(0).getTitle(),
										context);
					}
				});

			} else {
				holder.topDateText1.setVisibility(View.GONE);
				holder.topLay1.setVisibility(View.GONE);
				holder.bottomDateText2.setVisibility(View.VISIBLE);
				holder.lay2.setVisibility(View.VISIBLE);
				holder.lay2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View clicked) {
						String type = "1";
						if (!data1.get(position).get(0).getUrl().equals("")) {
							type = "2";
						}
						PageTurnUtils
								.turnPage(data1.get(position).get(0)
										.getFirstType()
										+ ","
										+ data1.get(position).get(0)
												.getSecondType()
										+ ","
										+ data1.get(position).get(0)
												.getTheriID()
										+ ","
										+ data1.get(position).get(0)
												.getPartID(), type, data1
										.get(position).get(0).getUrl(), data1
										.get(position).get(0).getTitle(),
										context);
					}
				});
				holder.bottomDateText2.setText(TimeTool.getTime(data1.get(
						position).get(0).getCreateTime()));
				holder.bottomUpdateInfoText.setText(data1.get(position).get(0)
						.getTitle());
				ImageLoaderTools.loadCommenImage(data1.get(position).get(0)
						.getImage(), holder.bottomImage2);
				// A recycled row may still hold extra rows from another group, so lay3 is emptied
				// before rows are added.
				holder.lay3.removeAllViews();
				// For a group of four records, i runs 1 to 3 and adds three rows; the first row
				// hides its top_view separator.
				for (i = 1; i <= data1.get(position).size() - 1; i++) {

					View view = inflater.inflate(
							R.layout.systemnotification_item2, null);
					View topView = view.findViewById(R.id.top_view);
					if (i == 1) {
						topView.setVisibility(View.GONE);
					} else
						topView.setVisibility(View.VISIBLE);

					TextView addText = (TextView) view
							.findViewById(R.id.add_text);
					addText.setText(data1.get(position).get(i).getTitle());
					ImageView addImage = (ImageView) view
							.findViewById(R.id.add_image);
					ImageLoaderTools.loadCommenImage(data1.get(position).get(i)
							.getImage(), addImage, options);

					view.setOnClickListener(new View.OnClickListener() {
						// Takes the current index at creation, so each row opens its own record
						// and not the final value of the shared field.
						int ii = i;

						@Override
						public void onClick(View clicked) {
							String type = "1";
							if (!data1.get(position).get(ii).getUrl()
									.equals("")) {
								type = "2";
							}
							PageTurnUtils
									.turnPage(data1.get(position).get(ii)
											.getFirstType()
											+ ","
											+ data1.get(position).get(ii)
													.getSecondType()
											+ ","
											+ data1.get(position).get(ii)
													.getTheriID()
											+ ","
											+ data1.get(position).get(ii)
													.getPartID(), type, data1
											.get(position).get(ii).getUrl(),
											data1.get(position).get(ii)
													.getTitle(), context);
						}
					});
					holder.lay3.addView(view);
				}
			}

			return convertView;
		}

	}

	/**
	 * Caches the views of one list row: the top fields belong to the single-record card, the
	 * bottom fields plus lay2 and lay3 to the group card.
	 */
	class ViewHolder {

		TextView topDateText1;
		LinearLayout topLay1;
		TextView topTitleText1;
		ImageView topImage1;
		TextView topInfoText1;
		TextView topSumText1;

		TextView bottomDateText2;
		LinearLayout lay2;
		ImageView bottomImage2;
		TextView bottomUpdateInfoText;
		LinearLayout lay3;

	}
}
