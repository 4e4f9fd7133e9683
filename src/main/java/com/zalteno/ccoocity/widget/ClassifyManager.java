/*
 * Shows a drop-down list of categories anchored under a view and reports the row the user picks to
 * a LevelCallBackInterface. The first showLevelPop call fetches the list over SocketManager2, and
 * the reply arrives in handler1. handler1 parses it, setData prepends an entry with ID 0, and
 * message 291 is posted to handler. Later calls reuse the cached list and post 291 directly.
 * Message 291 builds the popup on first use, toggles it open or closed, and swaps the arrow icon
 * on the given TextView. The row whose ID equals ontId is drawn as selected; tapping a row reports
 * it, stores its ID and closes the popup.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.CategoryEntity;
import com.zalteno.ccoocity.entity.I_GroupEntity;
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

public class ClassifyManager {

	private Context context = null;
	/**
	 * ID of the selected category. It starts at 0, so the entry that addData prepends shows as
	 * selected until the user picks another row.
	 */
	private int ontId = 0;
	/**
	 * Cached category list; once it is non-empty, showLevelPop skips the network request.
	 */
	private List<CategoryEntity> oneLeveList = new ArrayList<CategoryEntity>();
	private MyProgressDialog progress = null;

	public ClassifyManager(Context context) {
		this.context = context;
	}

	public interface LevelCallBackInterface {
		public void close();

		public void levelCallBack(String first, int id);
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progress.closeProgressDialog();
				String result = (String) msg.obj;
				// result gives null for a null or empty reply, and setData then does nothing, so
				// no popup appears.
				BaseCallBackEntity oneDR = result(result, I_GroupEntity.class);
				setData((I_GroupEntity) oneDR);
				break;

			case -1:
				progress.closeProgressDialog();
				Toast.makeText(context,
						"网络无法连接，请检查网络~",
						Toast.LENGTH_SHORT).show();
				break;
			case -2:
				progress.closeProgressDialog();
				Toast.makeText(context,
						"网络连接异常，请稍后再试~",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private PopupWindow levelPop;
	private LinearLayout popview;
	private OneLeveAdapter oneLeveAdapter;
	private View baseView;
	private TextView tv;
	private LevelCallBackInterface levelCallBackInterface = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 291:
				// The popup, its list and its adapter are built once and kept. The adapter reads
				// oneLeveList on each call, so a replaced list shows after notifyDataSetChanged.
				if (levelPop == null) {
					popview = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.popview, null);
					ListView listviewfirst = (ListView) popview
							.findViewById(R.id.table_list);
					oneLeveAdapter = new OneLeveAdapter();
					listviewfirst.setAdapter(oneLeveAdapter);
					UtilityForListView.setListViewHeightBasedOnChildren(listviewfirst);
					levelPop = new PopupWindow(popview,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, true);
					// This listener calls close() on the callback, so setLevelCallBackInterface
					// has to be called before the popup is first dismissed.
					levelPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							levelCallBackInterface.close();
							Drawable drawable = context.getResources()
									.getDrawable(R.drawable.ic_arrow_down);
							// setCompoundDrawables draws a drawable only inside its bounds, so
							// each icon is sized to its minimum width and height first.
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							Drawable drawable01 = context.getResources()
									.getDrawable(R.drawable.authroity_shaixuan_my);
							drawable01.setBounds(0, 0,
									drawable01.getMinimumWidth(),
									drawable01.getMinimumHeight());
							// Restores the down arrow whenever the popup closes, whether from a
							// row tap or an outside touch.
							tv.setCompoundDrawables(drawable01, null, drawable,
									null);
						}
					});
					levelPop.setOutsideTouchable(true);
					// On older platform versions a PopupWindow closes on outside touches only when
					// it has a background, which is why an empty BitmapDrawable is set.
					levelPop.setBackgroundDrawable(new BitmapDrawable());
					levelPop.setFocusable(true);
				}
				// A call made while the popup is showing closes it instead, so the same trigger
				// works as a toggle.
				if (!levelPop.isShowing()) {
					// Anchors the popup below baseView, shifted 5 pixels left and 1 pixel down.
					levelPop.showAsDropDown(baseView, -5, 1);
					Drawable drawable = context.getResources().getDrawable(
							R.drawable.ic_arrow_top);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					Drawable drawable01 = context.getResources().getDrawable(
							R.drawable.authroity_shaixuan_my);
					drawable01.setBounds(0, 0, drawable01.getMinimumWidth(),
							drawable01.getMinimumHeight());
					tv.setCompoundDrawables(drawable01, null, drawable, null);
				} else {
					dismissPop();
				}
				oneLeveAdapter.notifyDataSetChanged();
				break;

			case 273:
				oneLeveAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	/**
	 * Keeps the given list itself rather than a copy and inserts an entry with ID 0 at index 0.
	 * For example, 5 server categories become 6 rows.
	 */
	private void addData(
			List<com.zalteno.ccoocity.entity.CategoryEntity> layoutList2) {
		this.oneLeveList = layoutList2;

		CategoryEntity user = new CategoryEntity();
		user.setCategoryID(0);
		user.setCategoryName("全部分类");
		oneLeveList.add(0, user);
	}

	/**
	 * Both views are kept for later messages: baseView anchors the popup and tv gets its icons
	 * swapped. A new progress dialog is made on each call, but it is shown only when a request is
	 * sent.
	 */
	public void showLevelPop(View baseView, TextView tv) {
		progress = new MyProgressDialog(context, context.getResources()
				.getString(R.string.loading));
		this.baseView = baseView;
		this.tv = tv;
		if (oneLeveList == null || oneLeveList.size() == 0) {
			RequestFirst();
		} else {
			handler.sendEmptyMessage(291);
		}
	}

	@SuppressLint("HandlerLeak")
	private void RequestFirst() {
		progress.showProgressDialog();
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter
				.createParam("PHSocket_GetGrouponCategoryList", jo);
		SocketManager2 socketManager = new SocketManager2(handler1);
		socketManager.request(params, 0);
	}

	/**
	 * Parses a non-empty reply into the given entity class through JsonUtils; null or empty input
	 * gives null.
	 */
	BaseCallBackEntity result(String result, Class<?> class1) {
		BaseCallBackEntity baseOne = null;
		if (result != null && !"".equals(result)) {
			baseOne = JsonUtils.parseBeanFromJson(result, class1);
		}
		return baseOne;
	}

	/**
	 * Adapter over oneLeveList; a null list shows as zero rows.
	 */
	class OneLeveAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return oneLeveList == null ? 0 : oneLeveList.size();
		}

		@Override
		public Object getItem(int position) {
			return oneLeveList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tab_list_item, null);
			TextView listItem = (TextView) convertView
					.findViewById(R.id.listItem);
			final CategoryEntity entity = oneLeveList.get(position);
			listItem.setText(entity.getCategoryName());
			// The selected row gets a white background and a visible marker. Other rows hide it.
			if (entity.getCategoryID() == ontId) {
				convertView.findViewById(R.id.rela_list_item)
						.setBackgroundColor(Color.WHITE);
				convertView.findViewById(R.id.imageview_label).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.rela_list_item)
						.setBackgroundResource(R.color.white_lower01);
				convertView.findViewById(R.id.imageview_label).setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback is optional here; without it, the pick is still stored and the
					// popup still closes.
					if (levelCallBackInterface != null) {
						levelCallBackInterface.levelCallBack(
								entity.getCategoryName(),
								entity.getCategoryID());
					}
					// The ID is stored before message 273 redraws the rows, so the tapped row is
					// the one that gets highlighted.
					ontId = oneLeveList.get(position).getCategoryID();
					handler.sendEmptyMessage(273);
					dismissPop();
				}
			});
			return convertView;
		}
	}

	/**
	 * Replaces the cache only when both the reply and its server info are present, then opens the
	 * popup through message 291.
	 */
	private void setData(I_GroupEntity oneDR) {
		if (oneDR != null && oneDR.getServerInfo() != null) {
			oneLeveList = oneDR.getServerInfo().getCategory();
			addData(oneLeveList);
			handler.sendEmptyMessage(291);
		}
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public ClassifyManager setLevelCallBackInterface(
			LevelCallBackInterface levelCallBackInterface) {
		this.levelCallBackInterface = levelCallBackInterface;
		return this;
	}

	/**
	 * levelPop exists only after the first 291 message has built it.
	 */
	private void dismissPop() {
		levelPop.dismiss();
	}
}
