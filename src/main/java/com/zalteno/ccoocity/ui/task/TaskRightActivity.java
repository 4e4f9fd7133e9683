/*
 * Shows the user's privilege screen: onCreate posts one request built by creatParams, and the
 * PostHandler made in initHandler receives the reply. A reply that passes the JTools check is
 * parsed by setListData2 into data1 and data2, which back the two MyListView adapters. setView
 * then shows either each list or its empty-state view. The load and fail layouts show request
 * state; tapping the fail layout sends the same request again. Tapping a row in either list opens
 * a dialog with that entry's details.
 */
package com.zalteno.ccoocity.ui.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.javabean.TaskRightBean;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskRightActivity extends BaseActivity implements OnClickListener {
	private TextView backText, titleText, topRightText,topText2;//上面的文本
	private RelativeLayout topRelay;
	/**
	 * Set to this activity in initTools; the click listeners and dialogs use it for inflation,
	 * dialog creation and starting activities.
	 */
	private Context context;
	private MyListView listview1, listview2;
	private LinearLayout layoutLoad, layoutFail,bottomLay;
	private LayoutInflater inflater;
	private TextView bottomText;
	/**
	 * Shared by the first request in onCreate and by every retry from the fail layout, so it must
	 * exist before either Post call.
	 */
	private HttpParamsTool.PostHandler handler;
	/**
	 * Entries parsed from the MyPrivilegeList array in the reply; shown in listview1, whose click
	 * listener indexes this list directly by row position.
	 */
	private List<TaskRightBean> data1;
	/**
	 * Entries parsed from the UserPrivilegeList array; shown in listview2 and indexed the same way
	 * by its click listener.
	 */
	private List<TaskRightBean> data2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_right_layout);
		PublicUtils utils = new PublicUtils(this);
		if (!utils.isCanConnect()) {
			finish();
		}
		// The order matters: the adapters set in initView read data1, data2 and inflater from
		// initTools, and the Post below needs the handler from initHandler.
		initTools();
		initView();
		initHandler();
		HttpParamsTool.Post(creatParams(), handler, getApplicationContext());
	}

	public void initTools() {
		context = this;
		data1 = new ArrayList<TaskRightBean>();
		data2 = new ArrayList<TaskRightBean>();
		inflater = LayoutInflater.from(this);
	}

	public void initView() {
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("我的特权");
		topRightText = (TextView) findViewById(R.id.top_right_text);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swap back to the loading state before resending, so the spinner is visible until
				// onSuccess or onFailure changes the layouts again.
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(), handler,
						getApplicationContext());
			}
		});
		topRelay = (RelativeLayout) findViewById(R.id.top_text_relay);
		topText2 = (TextView) findViewById(R.id.top_text2);
		bottomLay = (LinearLayout) findViewById(R.id.bottom_listview_lay);
		bottomText = (TextView) findViewById(R.id.bottom_text);
		listview1 = (MyListView) findViewById(R.id.lv1);
		listview2 = (MyListView) findViewById(R.id.lv2);
		listview1.setAdapter(new MyAdapter1());
		listview2.setAdapter(new MyAdapter2());
		listview1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Builds a detail dialog for the tapped data1 entry. The second line reads the
				// entry's HName followed by a fixed suffix, so an HName of "V3" is shown as
				// "V3及以上等级享有". The dialog closes only through delete_image or the system's own
				// dismissal.
				final Dialog dialog;
				final View view;
				view = LayoutInflater.from(context).inflate(
						R.layout.task_right_dialog_item, null);
				TextView titleText = (TextView) view
						.findViewById(R.id.title_text);
				titleText.setText(data1.get(position).getName());
				ImageView image = (ImageView) view.findViewById(R.id.image);
				ImageLoaderTools.loadCommenImage(data1.get(position).getPImage(),
						image);
				TextView text1 = (TextView) view.findViewById(R.id.text1);
				text1.setText(data1.get(position).getDescription());
				TextView text2 = (TextView) view.findViewById(R.id.text2);
				text2.setText(data1.get(position).getHName() + "及以上等级享有");
				TextView view1 = (TextView) view.findViewById(R.id.text3);
				dialog = new Dialog(context, R.style.Theme_taskDialog);
				dialog.setContentView(view);
				dialog.show();
				view.findViewById(R.id.delete_image).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
			}
		});
		listview2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Same detail dialog as listview1, built from data2, except that right_image2
				// inside the dialog is set to the task_right_image2 drawable.
				final Dialog dialog;
				final View view;
				view = LayoutInflater.from(context).inflate(
						R.layout.task_right_dialog_item, null);
				TextView titleText = (TextView) view
						.findViewById(R.id.title_text);
				titleText.setText(data2.get(position).getName());
				ImageView image = (ImageView) view.findViewById(R.id.image);
				ImageLoaderTools.loadCommenImage(data2.get(position).getPImage(),
						image);
				TextView text1 = (TextView) view.findViewById(R.id.text1);
				text1.setText(data2.get(position).getDescription());
				TextView text2 = (TextView) view.findViewById(R.id.text2);
				text2.setText(data2.get(position).getHName() + "及以上等级享有");
				TextView view1 = (TextView) view.findViewById(R.id.text3);
				((ImageView) view.findViewById(R.id.right_image2))
						.setImageResource(R.drawable.task_right_image2);
				dialog = new Dialog(context, R.style.Theme_taskDialog);
				dialog.setContentView(view);
				dialog.show();
				view.findViewById(R.id.delete_image).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
			}
		});
	}

	public void initHandler() {
		handler = new PostHandler() {

			@Override
			public void onSuccess(String result) {

				super.onSuccess(result);
				Log.i("log", result);
				// The reply is parsed only when JTools reports success; otherwise this handler
				// changes no views itself.
				if (new JTools(TaskRightActivity.this.context, utils)
						.success(result)) {
					setListData2(result);
				}

			}

			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败" + error);
				// Switching to the fail layout gives the user the retry tap set up in initView.
				utils.showConnectFail(error);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}
		};

	}

	/**
	 * Builds the request for the privilege-list call. It always asks for page 1 with up to 50
	 * entries, so only the first 50 entries can reach either list. If a put throws, the exception
	 * is only printed and the parameters are built from whatever was added before the failure.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {

			jo.put("siteID", utils.getCityId());// 城市分站id
			jo.put("userID", utils.getUserID());// 用戸id
			jo.put("curPage", 1);// 當前頁
			jo.put("pageSize", 50);// 每頁條數
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_APP_GetUserPrivilegeList", jo);
		return params;
	}

	/**
	 * Fills data1 and data2 from the reply. A null or empty reply shows the fail layout and an
	 * error toast. Any exception during parsing, such as a missing key or a non-object array
	 * element (optJSONObject then returns null), is caught and shows the fail layout. Entries
	 * appended before the exception stay in the lists.
	 */
	private void setListData2(String jsonStr) {

		if (jsonStr == null || jsonStr.equals("")) {
			layoutLoad.setVisibility(View.GONE);
			layoutFail.setVisibility(View.VISIBLE);
			CustomToast.showToastError2(context);
		} else {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				// Each level is read with getString and parsed again: ServerInfo, then an object
				// under MyPrivilegeList, then an array under that object's own MyPrivilegeList
				// key.
				JSONObject serverJson = new JSONObject(jsonMain
						.getString("ServerInfo"));
				JSONObject serverJson2 = new JSONObject(serverJson
						.getString("MyPrivilegeList"));
				JSONArray serverJsonArray = new JSONArray(serverJson2
						.getString("MyPrivilegeList"));
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					TaskRightBean taskBean1 = new TaskRightBean();
					// get(...).toString() turns a JSON null into the text "null" rather than
					// failing, but a missing key throws and ends parsing.
					taskBean1.setPrivilegeID(json.get("PrivilegeID")
							.toString());
					taskBean1.setName(json.get("Name").toString());
					taskBean1.setPImage(json.get("PImage").toString());
					taskBean1.setDescription(json.get("Description")
							.toString());
					taskBean1.setHName(json.get("HName").toString());
					data1.add(taskBean1);
				}
				// The second section follows the same two-level layout under UserPrivilegeList and
				// fills data2.
				JSONObject serverJson2s = new JSONObject(serverJson
						.getString("UserPrivilegeList"));
				JSONArray serverJsonArray2s = new JSONArray(serverJson2s
						.getString("UserPrivilegeList"));
				for (int i = 0; i < serverJsonArray2s.length(); i++) {
					JSONObject json = serverJsonArray2s.optJSONObject(i);
					TaskRightBean taskBean2s = new TaskRightBean();
					taskBean2s.setPrivilegeID(json.get("PrivilegeID")
							.toString());
					taskBean2s.setName(json.get("Name").toString());
					taskBean2s.setPImage(json.get("PImage").toString());
					taskBean2s.setDescription(json.get("Description")
							.toString());
					taskBean2s.setHName(json.get("HName").toString());
					data2.add(taskBean2s);
				}
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				// Views are updated only after both arrays are parsed, so a failure in the second
				// array leaves setView uncalled.
				setView();
			} catch (Exception e) {
				e.printStackTrace();
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Chooses, for each section, between the list and its empty-state view. An empty data1 shows
	 * topRelay, whose topText2 link leads to TaskCenterActivity. Fresh adapters are set so that
	 * each list reads the counts of the now-filled data lists.
	 */
	public void setView() {
		if(data2.size()!=0){
			listview2.setAdapter(new MyAdapter2());
			bottomLay.setVisibility(View.VISIBLE);
			bottomText.setVisibility(View.GONE);
		}else{
			bottomLay.setVisibility(View.GONE);
			bottomText.setVisibility(View.VISIBLE);
		}
		if (data1.size() != 0) {
			topRelay.setVisibility(View.GONE);
			listview1.setAdapter(new MyAdapter1());
			listview1.setVisibility(View.VISIBLE);
		} else {
			listview1.setVisibility(View.GONE);
			topRelay.setVisibility(View.VISIBLE);
			topText2.setOnClickListener(this);
		}
		topRightText.setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.top_text2:
			// The task center is opened only when a connection is available; otherwise the tap
			// does nothing.
			if (utils.isCanConnect()) {
				context.startActivity(new Intent(context,
						TaskCenterActivity.class));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Caches the row's child views on the row through setTag, so recycled rows skip findViewById.
	 * Only MyAdapter2 fills rightImage2, rightRelay and rightText; in MyAdapter1 they stay null.
	 */
	class ViewHolder {
		View topView;
		ImageView image;
		TextView titleText, infoText, rightText;
		ImageView rightImage2;
		RelativeLayout rightRelay;

	}

	class MyAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return data1.size();
		}

		/**
		 * Returns null and 0 for every item and id; the click listeners use the row position
		 * against data1 instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A recycled convertView already carries its ViewHolder from setTag. Otherwise a new
		 * task_right_item row is inflated and its views are cached.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View view;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.task_right_item, null);
				holder = new ViewHolder();
				holder.topView = view.findViewById(R.id.top_view);
				holder.image = (ImageView) view.findViewById(R.id.left_image);
				holder.titleText = (TextView) view
						.findViewById(R.id.title_text);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				view.setTag(holder);
			}
			// topView is hidden on the first row only, so it acts as a divider between rows and
			// never appears above the first one.
			if (position == 0) {
				holder.topView.setVisibility(View.GONE);
			} else {
				holder.topView.setVisibility(View.VISIBLE);
			}
			ImageLoaderTools.loadCommenImage(data1.get(position).getPImage(),
					holder.image);
			holder.titleText.setText(data1.get(position).getName());
			holder.infoText.setText(data1.get(position).getDescription());
			return view;
		}

	}

	class MyAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return data2.size();
		}

		/**
		 * As in MyAdapter1, returns null and 0 for every item and id; the click listener indexes
		 * data2 by row position.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Same recycling and divider rule as MyAdapter1, but the holder also caches the right-hand
		 * views that only this list uses.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View view;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.task_right_item, null);
				holder = new ViewHolder();
				holder.topView = view.findViewById(R.id.top_view);
				holder.image = (ImageView) view.findViewById(R.id.left_image);
				holder.titleText = (TextView) view
						.findViewById(R.id.title_text);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				holder.rightImage2 = (ImageView) view
						.findViewById(R.id.right_image2);
				holder.rightRelay = (RelativeLayout) view
						.findViewById(R.id.right_relay);
				holder.rightText = (TextView) view.findViewById(R.id.right_text);
				view.setTag(holder);
			}
			if (position == 0) {
				holder.topView.setVisibility(View.GONE);
			} else {
				holder.topView.setVisibility(View.VISIBLE);
			}
			// These two visibility calls run on every bind, so a recycled row always shows the
			// right-hand relay with the entry's HName and hides the image.
			holder.rightImage2.setVisibility(View.GONE);
			holder.rightRelay.setVisibility(View.VISIBLE);
			holder.rightText.setText(data2.get(position).getHName());
			ImageLoaderTools.loadCommenImage(data2.get(position).getPImage(),
					holder.image);
			holder.titleText.setText(data2.get(position).getName());
			holder.infoText.setText(data2.get(position).getDescription());
			return view;
		}

	}
}
