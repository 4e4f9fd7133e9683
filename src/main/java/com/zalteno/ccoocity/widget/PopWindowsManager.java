/*
 * Shows a drop-down list of orders fetched from the server, highlights the one whose ID was last
 * clicked, and switches the arrow icon on a caller-supplied TextView. showPopWindow with an anchor
 * and label opens the cached list if it has entries. Otherwise it shows a progress dialog, sends a
 * category-list request for the current city through SocketManager2 and waits for handler1. A
 * reply with what 0 is parsed as I_GroupEntity; when it has server info, its order list is stored
 * and the window opened, while what -1 shows a network error toast. The instance, window and
 * adapter are shared, and the static Context is replaced on every getInstance.
 */
package com.zalteno.ccoocity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupEntity;
import com.zalteno.ccoocity.entity.OrderEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PopWindowsManager {
	/**
	 * Created only when null; every later getInstance returns the same object with its cached list
	 * and window.
	 */
	public static PopWindowsManager instance = null;

	private PopupWindow popupWindow;
	private static Context context;
	private TextView tv;
	/**
	 * ID of the last clicked order. It starts at 0, so an order with ID 0 shows as selected before
	 * any click.
	 */
	private int orderId;
	/**
	 * The adapter reads this field directly, so a new list appears on the next
	 * notifyDataSetChanged.
	 */
	private List<OrderEntity> orderList = new ArrayList<OrderEntity>();
	private View baseView;
	private PopWindowAdapter adapter = null;
	private int cityId;
	private MyProgressDialog progress;

	public static synchronized PopWindowsManager getInstance(Context context) {
		return instance(context, "");
	}

	public static synchronized PopWindowsManager getInstance(Context context,
			String text) {
		return instance(context, text);
	}

	/**
	 * The text argument is not used, and the cached window is kept even when the Context changes.
	 */
	public static PopWindowsManager instance(Context context, String text) {
		if (instance == null) {
			instance = new PopWindowsManager(context);
		}
		PopWindowsManager.context = context;
		return instance;
	}

	public void setText(String text) {
	}

	/**
	 * A null or empty list makes the next showPopWindow fetch from the server.
	 */
	public void setData(List<OrderEntity> orderList) {
		this.orderList = orderList;
	}

	public PopWindowsManager(Context context) {
		PopWindowsManager.context = context;
	}

	public void showPopWindow(View baseView, TextView tv) {
		// A new dialog and the city ID are read on each call, so a request always uses the current
		// city.
		progress  = new MyProgressDialog(context, context.getResources().getString(R.string.loading));
		cityId = new PublicUtils(context.getApplicationContext()).getCityId();
		this.baseView = baseView;
		this.tv = tv;
		// The cached list decides between opening at once and waiting for the server reply.
		if (orderList == null || orderList.size() == 0) {
			RequestFirst();
		} else {
			showPopWindow(baseView, orderList, 3, tv);
		}
	}

	// 第一次请求服务器所有团
	private void RequestFirst() {
		progress.showProgressDialog();
		JSONObject json = new JSONObject();
		try {
			json.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String dynamicString = Parameter.createParam(
				"PHSocket_GetGrouponCategoryList", json);
		// Replies are delivered to handler1, which branches on the message's what.
		SocketManager2 socketManager = new SocketManager2(handler1);
		socketManager.request(dynamicString, 0);
	}

	// 解析json返回参数
	BaseCallBackEntity result(String result, Class<?> mclass) {
		// A null or empty reply gives null instead of being parsed.
		if (result != null && !"".equals(result)) {
			return JsonUtils.parseBeanFromJson(result, mclass);
		}
		return null;
	}

	// 子线程中的handler请求回来的数据
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		// The no-argument Handler binds to the looper of the thread that created the manager, so
		// replies are handled there; both branches close the dialog opened in RequestFirst.
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			BaseCallBackEntity entity;
			switch (msg.what) {
			case 0:
				progress.closeProgressDialog();
				String result = (String) msg.obj;
				entity = result(result, I_GroupEntity.class);
				// A reply without server info leaves the list unchanged and the window closed.
				if (entity != null && ((I_GroupEntity) entity).getServerInfo() != null) {
					setData((I_GroupEntity) entity);
				}
				break;
			case -1:
				progress.closeProgressDialog();
				Toast.makeText(context, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void setData(I_GroupEntity groupEntity) {
		// Replaces the cached list, so later calls open without a request.
		orderList = groupEntity.getServerInfo().getOrder();
		showPopWindow(baseView, orderList, 3, tv);
	}

	public void showPopWindow(View baseView, String[] strings, TextView tv) {
	}

	public void showPopWindow(View baseView, List<OrderEntity> orderList,
			int length, TextView tv) {
		if (popupWindow == null) {
			LayoutInflater mLayoutInflater = LayoutInflater.from(context);
			View vPopWindow = mLayoutInflater.inflate(R.layout.popview, null);
			ListView vListView = (ListView) vPopWindow
					.findViewById(R.id.table_list);
			adapter = new PopWindowAdapter();
			vListView.setAdapter(adapter);
			// Height is measured only here, from the rows present when the window is first built.
			UtilityForListView.setListViewHeightBasedOnChildren(vListView);
			// Width and height follow the content; the window is built once and reused across
			// Contexts.
			popupWindow = new PopupWindow(vPopWindow,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					Drawable nav_down = context.getResources().getDrawable(
							R.drawable.ic_arrow_down);
					nav_down.setBounds(0, 0, nav_down.getMinimumWidth(),
							nav_down.getMinimumHeight());
					Drawable nav_down01 = context.getResources().getDrawable(
							R.drawable.ic_paixu);
					nav_down01.setBounds(0, 0, nav_down01.getMinimumWidth(),
							nav_down01.getMinimumHeight());
					PopWindowsManager.this.tv.setCompoundDrawables(nav_down01,
							null, nav_down, null);
					// Runs on every dismissal, whether from a row click or an outside touch.
					poPWindowCallback.close();
				}
			});
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
		}
		
		if (!popupWindow.isShowing()) {
			// Dropped 1 pixel below the anchor's bottom edge; the label's right icon becomes the
			// up arrow until onDismiss resets it.
			popupWindow.showAsDropDown(baseView, 0, 1);
			Drawable nav_up = context.getResources().getDrawable(
					R.drawable.ic_arrow_top);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			Drawable nav_up01 = context.getResources().getDrawable(
					R.drawable.ic_paixu);
			nav_up01.setBounds(0, 0, nav_up01.getMinimumWidth(),
					nav_up01.getMinimumHeight());
			tv.setCompoundDrawables(nav_up01, null, nav_up, null);
		} else {
			popupWindow.dismiss();
		}
		// Redraws after every call, whether it opened or closed the window, so a list replaced by
		// setData is shown.
		adapter.notifyDataSetChanged();
	}

	public PopWindowsManager setPoPWindowCallback(PoPWindowCallback poPWindowCallback) {
		this.poPWindowCallback = poPWindowCallback;
		return this;
	}

	private PoPWindowCallback poPWindowCallback;

	private class PopWindowAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orderList == null ? 0 : orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tab_list_item, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.listItem);
			OrderEntity orderEntity = orderList.get(position);
			String name = orderEntity.getOrderName();
			textView.setText(name);

			// Rows are matched by order ID, not by position, so the highlight follows the order if
			// the list is reordered.
			if (orderEntity.getOrderID() == orderId) {
				convertView.findViewById(R.id.rela_list_item)
						.setBackgroundColor(Color.WHITE);
				convertView.findViewById(R.id.imageview_label).setVisibility(
						View.VISIBLE);
			} else {
				convertView.findViewById(R.id.rela_list_item)
						.setBackgroundColor(Color.parseColor("#F6F6F6"));
				convertView.findViewById(R.id.imageview_label).setVisibility(
						View.GONE);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the list at click time by the captured position; the order ID is
					// passed as the callback's index argument, not the row position.
					orderId = orderList.get(position).getOrderID();
					if (poPWindowCallback != null) {
						poPWindowCallback.callBack(orderList.get(position)
								.getOrderName(), orderId);
					}
					// Redrawn before dismissal so the new highlight is in place when the window
					// reopens.
					adapter.notifyDataSetChanged();
					popupWindow.dismiss();
				}
			});
			return convertView;
		}
	}

	/**
	 * callBack gets the clicked order's name and ID; close runs whenever the window is dismissed.
	 */
	public interface PoPWindowCallback {
		public abstract void callBack(String str, int index);

		public abstract void close();
	}
}
