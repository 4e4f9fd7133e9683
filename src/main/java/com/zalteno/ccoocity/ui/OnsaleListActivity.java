/*
 * Shows a store's coupons as a paged list and lets the user narrow it with two category popups.
 * Requests go out through SocketManager2, tagged 0 for a list page and 1 or 2 for the category
 * lists. Replies come back to MyHandler, whose cases 0, 1 and 2 match those tags and whose
 * negative cases report failures. The shared field flag allows one request at a time: each trigger
 * checks it and clears it, and the handler sets it again after any message. The fields page,
 * kind1, kind2, isRefresh and isAll carry the paging and filter state between the click, scroll
 * and refresh listeners and the parsers.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.entity.OnsaleJavaBean;
import com.zalteno.ccoocity.entity.SalesNeedInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券信息
 */
public class OnsaleListActivity extends BaseActivity {

	private PublicUtils utils;
	/**
	 * Coupon rows shown by MyAdapter. Each list page is appended here, and the list is cleared on
	 * pull-to-refresh or when a filter changes.
	 */
	private List<OnsaleJavaBean> data;
	/**
	 * Options for the two filter popups. One category reply fills both lists, and once a list is
	 * non-empty its button opens the popup without a request.
	 */
	private List<SalesNeedInfo> dataOne, dataTwo;
	private MyAdapter adapter;
	private ImageView back, more, edit;
	private LinearLayout layoutLoad, layoutFail;
	private XListView listview;
	/**
	 * True while no list or category request is pending. Every request path sets it false before
	 * sending, and MyHandler sets it true after handling a message.
	 */
	private boolean flag = true;
	/**
	 * Marks the pending request as a category fetch from a filter button, so that a failure only
	 * shows a toast and leaves the list as it is.
	 */
	private boolean topflag = false;
	/**
	 * page is the 1-based page sent as curPage. kind1 and kind2 are the selected category ids, 0
	 * until one is picked. storeId comes from the "ID" extra and stays 0 when the intent has no
	 * extras.
	 */
	private int page = 1, kind1 = 0, kind2 = 0, storeId = 0;
	private int cityId;
	/**
	 * isRefresh makes the next list reply replace the rows instead of adding to them. isAll is set
	 * once the last page has arrived and stops loading on scroll.
	 */
	private boolean isRefresh = false, isAll = false;
	private MyOnClick onclick;
	private MyRush myRush;
	private MyMore myMore;
	private ListviewTool listTool;
	private PopupWindow popupWindowAll, popupWindowSales;
	private ImageLoader loader;
	private TextView title, all, sales;
	private CustomToast toast;
	private ShareDialogTool shareTool;
	private Drawable up, down;
	private View view;
	private SocketManager2 manager;
	private MyProgressDialog dialog;
	private Context context;

	private MyHandler handler = new MyHandler(this);

	/**
	 * Static and holding only a weak reference, so queued messages do not keep a finished activity
	 * alive. A message that arrives after the activity is gone is ignored.
	 */
	private static class MyHandler extends Handler {
		WeakReference<OnsaleListActivity> ref;

		public MyHandler(OnsaleListActivity theThis) {
			ref = new WeakReference<OnsaleListActivity>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			OnsaleListActivity theThis = ref.get();
			if (theThis != null) {
				String result = "";
				// The loading layout is hidden for every message kind, failures included.
				theThis.layoutLoad.setVisibility(View.GONE);
				switch (msg.what) {
				// A category reply parsed here fills both dataOne and dataTwo, then opens the
				// popup of the button that asked for it.
				case 1:
					result = (String) msg.obj;
					theThis.parserResultType(result);
					theThis.ShowPopOne();
					theThis.topflag = false;
					break;
				case 2:
					result = (String) msg.obj;
					theThis.parserResultType(result);
					theThis.showPopTwo();
					theThis.topflag = false;
					break;

				case 0:
					result = (String) msg.obj;
					// On a refresh or filter change, the old rows are dropped only now, just
					// before parsing, so the new page 1 replaces them rather than being appended.
					if (theThis.isRefresh) {
						theThis.listview.stopRefresh();
						theThis.data.clear();
						theThis.isRefresh = false;
						theThis.listTool.removeFootView();
					}
					theThis.parserResultList(result);
					theThis.adapter.notifyDataSetChanged();
					theThis.listview.setVisibility(View.VISIBLE);
					break;

				case -1:
					// For a category fetch the list stays visible and only the dialog is closed.
					// For a list request the retry layout replaces the list.
					if (theThis.topflag) {
						theThis.toast.showToast(theThis, "网络无法连接，请检查网络~",
								1000);
						theThis.dialog.closeProgressDialog();
						theThis.topflag = false;
					} else {
						theThis.toast.showToast(theThis, "网络无法连接，请检查网络~",
								1000);
						theThis.layoutFail.setVisibility(View.VISIBLE);
						theThis.listview.setVisibility(View.INVISIBLE);
						theThis.dialog.closeProgressDialog();
					}
					break;
				case -2:
					if (theThis.topflag) {
						theThis.toast.showToast(theThis, "网络连接异常，请稍后再试~",
								1000);
						theThis.dialog.closeProgressDialog();
						theThis.topflag = false;
					} else {
						theThis.toast.showToast(theThis, "网络连接异常，请稍后再试~",
								1000);
						theThis.layoutFail.setVisibility(View.VISIBLE);
						theThis.listview.setVisibility(View.INVISIBLE);
						theThis.dialog.closeProgressDialog();
					}
					break;

				}
				// Runs for every message code, which lets the next scroll, refresh, retry or
				// filter click send a request.
				theThis.flag = true;
			}
		}
	}

	/**
	 * Reuses one Toast and cancels it after a chosen delay, so a repeated message updates the text
	 * instead of queuing another toast. With duration 1000 the toast is cancelled after one
	 * second.
	 */
	public class CustomToast {

		private Toast mToast;
		private Handler mHandler = new Handler();

		// 展示时间到了，调用取消Toast的方法
		private Runnable r = new Runnable() {
			public void run() {
				mToast.cancel();
			}
		};

		/**
		 * showToast : 展示自定义Toast的方法
		 * 
		 * @param mContext
		 *            应用程序的上下文
		 * @param text
		 *            要展示的文本
		 * @param duration
		 *            要展示的时间
		 */
		public void showToast(Context mContext, String text, int duration) {
			// 移除上一次尚未执行的取消任务
			mHandler.removeCallbacks(r);

			// The Toast is created with the context of the first call, and later calls only change
			// its text.
			if (mToast != null) {
				mToast.setText(text);
			} else {
				mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
			}

			// 使用Handler在指定的时间后调用取消Toast的方法
			mHandler.postDelayed(r, duration);

			mToast.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_onsalelist);
		init();
		set();
		// A statistics request tagged -10, for which the handler has no case of its own.
		manager.request(TongjiTool.Times(this, 4, TongjiTool.shopCuxiao, 0), -10);

	}

	/**
	 * Must run before set(), which uses these views, the manager and the lists.
	 */
	private void init() {
		context = this;
		toast = new CustomToast();
		back = (ImageView) findViewById(R.id.btn_back);
		more = (ImageView) findViewById(R.id.btn_more);
		more.setVisibility(View.INVISIBLE);
		edit = (ImageView) findViewById(R.id.btn_edit);
		title = (TextView) findViewById(R.id.tv_title);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		all = (TextView) findViewById(R.id.allCla);
		all.setText("全部分类");
		sales = (TextView) findViewById(R.id.salesAll);
		sales.setText("全部类型");
		listview = (XListView) findViewById(R.id.listview);
		view = findViewById(R.id.sales_view);
		dialog = new MyProgressDialog(this);
		up = getResources().getDrawable(R.drawable.ic_arrow_top);
		down = getResources().getDrawable(R.drawable.ic_arrow_down);
		// setCompoundDrawables needs drawables with explicit bounds, so both arrows get their size
		// here.
		up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
		down.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
		// Ties replies to MyHandler, which is the only way results reach the parsers.
		manager = new SocketManager2(handler);
		adapter = new MyAdapter();
		onclick = new MyOnClick();
		myRush = new MyRush();
		myMore = new MyMore();
		data = new ArrayList<OnsaleJavaBean>();
		dataOne = new ArrayList<SalesNeedInfo>();
		dataTwo = new ArrayList<SalesNeedInfo>();
		listTool = new ListviewTool(listview, this);
		shareTool = new ShareDialogTool(this, this, 249, 0);
		utils = new PublicUtils(this);
		if (getIntent().getExtras() != null) {
			storeId = getIntent().getExtras().getInt("ID");
		}
		// The city id is sent as siteID in every request.
		cityId = utils.getCityId();
		initImageTool();
	}

	private void set() {
		title.setText("优惠券信息");
		// Alpha 125 of 255 makes the overlay half see-through. It stays hidden until a popup
		// opens.
		view.getBackground().setAlpha(125);
		view.setVisibility(View.GONE);
		edit.setVisibility(View.GONE);
		all.setOnClickListener(onclick);
		sales.setOnClickListener(onclick);
		back.setOnClickListener(onclick);
		more.setOnClickListener(onclick);
		layoutFail.setOnClickListener(onclick);
		listview.setAdapter(adapter);
		listview.setXListViewListener(myRush);
		listview.setOnScrollListener(myMore);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is lowered by one before it indexes data.
				String url = Tools.getUrlApp(utils)
						+ "/store/shop/couponsinfo.aspx" + "?id="
						+ data.get(position - 1).getID();
				System.gc();
				Intent intent = new Intent(context, AppWebActivity2.class);
				intent.putExtra("name", "优惠券详情");
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
		// Loads page 1 with no category chosen, so kind1 and kind2 are both 0.
		manager.request(creatParamsList(page), 0);
	}

	private void initImageTool() {
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False when there is no active network at all.
		return info != null && info.isConnected();
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.onsale_listitem, null);
			}
			// Indexes data directly by position.
			OnsaleJavaBean info = data.get(position);
			TextView title = (TextView) convertView
					.findViewById(R.id.text_title);
			TextView date = (TextView) convertView
					.findViewById(R.id.effectivetime);
			TextView count = (TextView) convertView
					.findViewById(R.id.peoplenum);
			ImageView image = (ImageView) convertView.findViewById(R.id.images);
			title.setText(info.getName());
			// The time value "-1" means no expiry. Any other value is shown as days left, so "5"
			// gives "还有5天到期".
			if (info.getTime().equals("-1")) {
				date.setText("长期有效");
			} else {
				date.setText("还有" + info.getTime() + "天到期");
			}
			count.setText(info.getCount());
			// Coupon type codes "1" to "5" each select their own icon.
			if (info.getType().equals("1")) {
				image.setImageResource(R.drawable.yh_manquan);
			} else if (info.getType().equals("2")) {
				image.setImageResource(R.drawable.yh_zhekou);
			} else if (info.getType().equals("3")) {
				image.setImageResource(R.drawable.yh_xianjin);
			} else if (info.getType().equals("4")) {
				image.setImageResource(R.drawable.yh_taocan);
			} else if (info.getType().equals("5")) {
				image.setImageResource(R.drawable.yh_manfan);
			}
			return convertView;
		}
	}

	private class MyOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;

			case R.id.btn_more:
				// 分享
				String url = "http://" + new PublicUtils(context).getCityUrl()
						+ "/store/promotions.aspx#1";
				shareTool.show("促销信息", url, "", "分享");
				break;
			// A retry is sent only when the device is connected and no request is pending. If the
			// network is down, only a toast is shown.
			case R.id.layout_fail:
				// 重新加载
				if (flag && isNetworkConnected()) {
					flag = false;
					layoutFail.setVisibility(View.GONE);
					layoutLoad.setVisibility(View.VISIBLE);
					manager.request(creatParamsList(page), 0);
				} else if (!isNetworkConnected()) {
					toast.showToast(getBaseContext(),
							getString(R.string.net_not_open), 1000);
				}
				break;
			case R.id.allCla:
				// Categories are fetched lazily, on the first click of either button. Because one
				// reply fills both lists, the other button then opens its popup directly.
				if (dataOne.size() == 0) {
					if (flag) {
						flag = false;
						topflag = true;
						manager.request(createParemsType(), 1);
						dialog.showProgressDialog();
						// The dialog cannot be cancelled by the user. It closes in
						// parserResultType or in the handler's failure branches.
						dialog.setCancelable(false);
					}
				} else {
					ShowPopOne();
				}
				break;
			case R.id.salesAll:
				if (dataTwo.size() == 0) {
					if (flag) {
						flag = false;
						topflag = true;
						manager.request(createParemsType(), 2);
						dialog.showProgressDialog();
						dialog.setCancelable(false);
					}
				} else {
					showPopTwo();
				}
				break;
			}

		}
	}

	// 顶部小弹框(第一项)
	private void ShowPopOne() {
		if (popupWindowAll == null) {
			View allView = LayoutInflater.from(context).inflate(
					R.layout.popview, null);
			popupWindowAll = new PopupWindow(allView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindowAll.setOutsideTouchable(true);
			popupWindowAll.setBackgroundDrawable(new BitmapDrawable());
			popupWindowAll.setFocusable(true);
			popupWindowAll
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							all.setCompoundDrawables(null, null, down, null);
							view.setVisibility(View.GONE);
						}
					});
			ListView listView = (ListView) allView.findViewById(R.id.table_list);
			listView.setAdapter(new TypeAdapter1());
			UtilityForListView.setListViewHeightBasedOnChildren(listView);
		}

		if (!popupWindowAll.isShowing()) {
			popupWindowAll.showAsDropDown(all, 0, 1);
			all.setCompoundDrawables(null, null, up, null);
			view.setVisibility(View.VISIBLE);
		} else {
			popupWindowAll.dismiss();
		}
	}

	/**
	 * Options of the first popup. The row whose id equals kind1 is highlighted and shows a check
	 * image.
	 */
	private class TypeAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return dataOne.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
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
			TextView title = (TextView) convertView
					.findViewById(R.id.listItem);
			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.rela_list_item);
			ImageView image = (ImageView) convertView
					.findViewById(R.id.imageview_label);
			title.setText(dataOne.get(position).getName());
			if (kind1 == dataOne.get(position).getId()) {
				layout.setBackgroundResource(R.color.white);
				image.setVisibility(View.VISIBLE);
			} else {
				layout.setBackgroundResource(R.color.white_lower01);
				image.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ignored while a request is pending. kind2 is left as it is, so the two
					// filters combine in the next request.
					if (flag) {
						flag = false;
						isRefresh = true;
						isAll = false;
						popupWindowAll.dismiss();
						all.setText(dataOne.get(position).getName());
						// Rows are cleared at once, so the list is empty while the new page loads.
						// isRefresh set above makes the handler clear them again before parsing.
						data.clear();
						adapter.notifyDataSetChanged();
						page = 1;
						// Must be set before creatParamsList, which reads kind1 when building the
						// request.
						kind1 = dataOne.get(position).getId();
						layoutFail.setVisibility(View.GONE);
						listview.setVisibility(View.INVISIBLE);
						layoutLoad.setVisibility(View.VISIBLE);
						manager.request(creatParamsList(page), 0);
					}
				}
			});
			return convertView;
		}

	}

	// 顶部小弹框(第二项)
	private void showPopTwo() {
		if (popupWindowSales == null) {
			View allView = LayoutInflater.from(context).inflate(
					R.layout.popview, null);
			popupWindowSales = new PopupWindow(allView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindowSales.setOutsideTouchable(true);
			popupWindowSales.setBackgroundDrawable(new BitmapDrawable());
			popupWindowSales.setFocusable(true);
			popupWindowSales
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							sales.setCompoundDrawables(null, null, down, null);
							view.setVisibility(View.GONE);
						}
					});
			ListView listView = (ListView) allView.findViewById(R.id.table_list);
			listView.setAdapter(new TypeAdapter2());
			UtilityForListView.setListViewHeightBasedOnChildren(listView);
		}

		if (!popupWindowSales.isShowing()) {
			popupWindowSales.showAsDropDown(sales, 0, 1);
			sales.setCompoundDrawables(null, null, up, null);
			view.setVisibility(View.VISIBLE);
		} else {
			popupWindowSales.dismiss();
		}
	}

	/**
	 * Options of the second popup, highlighted against kind2. A click resets paging and requests
	 * page 1 with the new kind2.
	 */
	private class TypeAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return dataTwo.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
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
			TextView title = (TextView) convertView
					.findViewById(R.id.listItem);
			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.rela_list_item);
			ImageView image = (ImageView) convertView
					.findViewById(R.id.imageview_label);
			title.setText(dataTwo.get(position).getName());
			if (kind2 == dataTwo.get(position).getId()) {
				layout.setBackgroundResource(R.color.white);
				image.setVisibility(View.VISIBLE);
			} else {
				layout.setBackgroundResource(R.color.white_lower01);
				image.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (flag) {
						flag = false;
						isRefresh = true;
						isAll = false;
						page = 1;
						popupWindowSales.dismiss();
						sales.setText(dataTwo.get(position).getName());
						data.clear();
						adapter.notifyDataSetChanged();
						kind2 = dataTwo.get(position).getId();
						layoutFail.setVisibility(View.GONE);
						listview.setVisibility(View.INVISIBLE);
						layoutLoad.setVisibility(View.VISIBLE);
						manager.request(creatParamsList(page), 0);
					}
				}
			});
			return convertView;
		}

	}

	private class MyMore implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts only when scrolling stops, more pages may exist and nothing is pending. The
			// footer is added before checking the position.
			if (!isAll && flag && scrollState == SCROLL_STATE_IDLE) {
				listTool.addFootView();
				// The next page is asked for only when the last row is visible. After page 1,
				// reaching the bottom sends curPage 2 and the reply is appended to data.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flag = false;
					page++;
					String params = creatParamsList(page);
					manager.request(params, 0);
				}
			}

		}
	}

	/**
	 * Pull-to-refresh: sets the refresh time label and reloads page 1 with the current filters.
	 * isRefresh makes the handler replace the rows.
	 */
	private class MyRush implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			if (flag) {
				flag = false;
				isRefresh = true;
				isAll = false;
				onLoad();
				page = 1;
				String params = creatParamsList(page);
				manager.request(params, 0);
			}
		}

		@Override
		public void onLoadMore() {

		}

		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time)
					.toString();
			listview.setRefreshTime(strtime);
		}
	}

	/**
	 * Builds the category request, which sends only siteID. The catch only prints, so a failed put
	 * still yields a request without that field.
	 */
	private String createParemsType() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetCouponsCategory", jo);
		return params;
	}

	/**
	 * Builds one list page request from the current filters. A pageSize of 10 is the same number
	 * parserResultList compares with.
	 */
	private String creatParamsList(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("storeID", storeId);
			jo.put("kind1", kind1);
			jo.put("kind2", kind2);
			jo.put("curPage", page);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetStoreCouponsList", jo);
		return params;
	}

	/**
	 * Appends categories from ServerInfo.Category1 and Category2 to dataOne and dataTwo, reading
	 * CategoryID and CategoryName. A missing key or malformed reply ends parsing silently, so a
	 * list may hold only the entries read before the error.
	 */
	private void parserResultType(String result) {
		if (result != null) {
			try {
				JSONObject jsObject = new JSONObject(result);
				if (jsObject.getString("ServerInfo") != null) {
					JSONObject jsonObjectTwo = jsObject.getJSONObject("ServerInfo");
					JSONArray array1, array2;
					if (jsonObjectTwo.getString("Category1") != null) {
						array1 = jsonObjectTwo.getJSONArray("Category1");
						int id;
						String name;
						for (int i = 0; i < array1.length(); i++) {
							id = array1.getJSONObject(i).getInt("CategoryID");
							name = array1.getJSONObject(i).getString("CategoryName");
							SalesNeedInfo info = new SalesNeedInfo(id, name);
							dataOne.add(info);
						}
					}
					if (jsonObjectTwo.getString("Category2") != null) {
						array2 = jsonObjectTwo.getJSONArray("Category2");
						int id;
						String name;
						for (int i = 0; i < array2.length(); i++) {
							id = array2.getJSONObject(i).getInt("CategoryID");
							name = array2.getJSONObject(i).getString("CategoryName");
							SalesNeedInfo info = new SalesNeedInfo(id, name);
							dataTwo.add(info);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// Closes the dialog whatever the parse outcome, even for a null result.
		dialog.closeProgressDialog();
	}

	/**
	 * Reads ServerInfo as an array of coupons and appends one bean per entry. Fields are read with
	 * optString, so a missing field becomes an empty string.
	 */
	private void parserResultList(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							OnsaleJavaBean info = new OnsaleJavaBean(specialinfo.optString("CoupID"),
									specialinfo.optString("CoupName"),
									specialinfo.optString("CoupType"),
									specialinfo.optString("Sday"),
									specialinfo.optString("SumDown"));
							data.add(info);
						}
						// Compares the total row count, not this page's size. A first page of 7
						// rows marks the end at once. Once 10 or more rows are held, the end is
						// marked by an empty reply in the else branch.
						if (data.size() < 10) {
							isAll = true;
							listTool.addAllFootView();
						}
					} else {
						// An empty or missing array replaces the loading footer with the
						// end-of-list footer and stops scroll loading.
						listTool.removeFootView();
						listTool.addAllFootView();
					    isAll = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
