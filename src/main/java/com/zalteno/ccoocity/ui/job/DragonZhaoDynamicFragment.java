/*
 * A fragment that shows a paged list of items from a socket request, ten per page. It supports
 * pull-to-refresh, loading more on scroll, and a retry layout. RequestData sends the current page
 * through SocketManager2, and the handler receives the result. A `what` of 0 carries the JSON
 * text, and -1 or -2 mean failure. The flag field acts as a gate: it is cleared before each
 * request and set again at the end of handleMessage, so only one request runs at a time.
 */
package com.zalteno.ccoocity.ui.job;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.DragonDynamicBean;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseFragment;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DragonZhaoDynamicFragment extends BaseFragment {

	private XListView listview;
	private ListviewTool listTool;
	private MyAdapter adapter;
	private MyRush myRush;
	private MyMore myMore;
	private List<DragonDynamicBean> data;
	private Context context;
	/**
	 * True while a pull-to-refresh request is pending. It tells the handler to clear the old list
	 * on success or roll paging back on failure.
	 */
	private boolean isRefresh = false;
	/**
	 * True when no request is pending. Refresh, load-more, retry and item clicks are all ignored
	 * while it is false.
	 */
	private boolean flag = true;
	/**
	 * True while a load-more request is pending, so a failure removes the footer instead of hiding
	 * the list.
	 */
	private boolean flagMore = false;
	private int page = 1;
	/**
	 * Holds the page before a change so a failed request can restore it. For example, at page 3 a
	 * scroll sets pageFlag to 3 and page to 4, and a failure puts page back to 3.
	 */
	private int pageFlag = 1;
	private boolean isAll = false;
	/**
	 * Copy of isAll saved by onRefresh, restored if the refresh fails.
	 */
	private boolean isAllFlag = false;
	private MyOnClick onclick;
	private SocketManager2 manager;
	private ImageLoader loader;

	private LinearLayout layoutFail;
	private LinearLayout layoutLoad;
	
	private View rootView;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every result, good or bad, ends the first-load spinner.
			layoutLoad.setVisibility(View.GONE);
			switch (msg.what) {
			// Cases -2 and -1 differ only in the toast text. Each picks refresh, load-more or
			// first-load handling from the pending-state flags.
			case -2:
				if (isRefresh) {
					CustomToast.showToast(context, "网络连接异常，请稍后再试~", 1000);
					isRefresh = false;
					isAll = isAllFlag;
					page = pageFlag;
					listview.stopRefresh();
				} else {
					if (flagMore) {
						CustomToast.showToast(context, "网络连接异常，请稍后再试~",
								1000);
						page = pageFlag;
						flagMore = false;
						listTool.removeFootView();
					} else {
						CustomToast.showToast(context, "网络连接异常，请稍后再试~",
								1000);
						layoutFail.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
				}
				break;
			case -1:
				if (isRefresh) {
					CustomToast.showToast(context, "网络无法连接，请刷新试试~", 1000);
					isRefresh = false;
					isAll = isAllFlag;
					page = pageFlag;
					listview.stopRefresh();
				} else {
					if (flagMore) {
						CustomToast.showToast(context, "网络无法连接，请刷新试试~",
								1000);
						page = pageFlag;
						flagMore = false;
						listTool.removeFootView();
					} else {
						CustomToast.showToast(context, "网络无法连接，请刷新试试~",
								1000);
						layoutFail.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
				}
				break;
			case 0:
				flagMore = false;
				String result = (String) msg.obj;
				if (isRefresh) {
					listview.stopRefresh();
					// The old rows are dropped only once a reply has arrived, so a refresh keeps
					// showing them until then.
					data.clear();
					isRefresh = false;
					listTool.removeFootView();
				}
				BaseCallBackEntity entity = JsonUtils.result(result,
						DragonDynamicEntity.class);
				if (entity == null) {
					// A reply that cannot be parsed is re-handled at once as -2. By then isRefresh
					// and flagMore are both false, so even a failed refresh or load-more ends on
					// the retry layout.
					handleMessage(obtainMessage(-2));
					break;
				}
				// Only code 1000 counts as success; any other code replaces the list with the
				// retry layout.
				if (entity.getMessageList().getCode() == 1000) {
					setListData((DragonDynamicEntity) entity);
					adapter.notifyDataSetChanged();
					listview.setVisibility(View.VISIBLE);
				} else {
					layoutFail.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					CustomToast.showToast(getActivity(), "服务器返回码错误", 0);
				}
				break;
			default:
				CustomToast.showToast(getActivity(), "default", 0);
				break;
			}
			// Reopens the request gate whatever the outcome, including the nested -2 pass.
			flag = true;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.xlistview_layout, container, false);
		initView();
		// onCreateView runs again when the view is rebuilt. The first page is requested only if no
		// request is pending.
		if (flag) {
			flag = false;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.VISIBLE);
			RequestData();
		}
		return rootView;
	}

	private void initView() {
		context = getActivity();
		data = new ArrayList<DragonDynamicBean>();
		listview = (XListView) rootView.findViewById(R.id.listview);
		adapter = new MyAdapter();
		myRush = new MyRush();
		myMore = new MyMore();
		listTool = new ListviewTool(listview, context);
		listview.setAdapter(adapter);
		listview.setXListViewListener(myRush);
		listview.setOnScrollListener(myMore);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 列表头部占用第一个位置
				if (flag && position - 1 >= 0
						&& position - 1 < data.size()) {
					Intent intent = new Intent(context,
							DragonDynamicDetail.class);
					intent.putExtra("id", data.get(position - 1).getID());
					startActivity(intent);
				}
			}
		});
		onclick = new MyOnClick();
		manager = new SocketManager2(handler);
		layoutLoad = (LinearLayout) rootView.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) rootView.findViewById(R.id.layout_fail);
		layoutFail.setOnClickListener(onclick);
		initImageTool();
	}

	/**
	 * Sends the current page with a page size of 10. If building the JSON fails, the error is
	 * printed and whatever fields were already set are still sent.
	 */
	private void RequestData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", (new PublicUtils(getActivity()
					.getApplicationContext())).getCityId()); // 地区
			jo.put("compID", DragonZhaoTotal.JOBID);
			jo.put("page", page);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createParam(
				"PHSocket_GetLongTouNewsList", jo);

		manager.request(params, 0);
	}

	/**
	 * Appends one page, then shares the same list object with DragonZhaoTotal's static fields.
	 * isAll is set when the accumulated total is under 10, so a short first page ends paging.
	 * Otherwise paging ends when a page comes back empty, which swaps in the end-of-list footer.
	 */
	private void setListData(DragonDynamicEntity entity) {
		if (entity.getServerInfo() != null
				&& entity.getServerInfo().size() > 0) {

			layoutFail.setVisibility(View.GONE);
			data.addAll(entity.getServerInfo());
			DragonZhaoTotal.serverInfo2 = data;
			DragonZhaoTotal.ISGETDATA = true;
			if (data.size() < 10) {
				isAll = true;
				listTool.addAllFootView();
			}
		} else {
			listTool.removeFootView();
			listTool.addAllFootView();
			isAll = true;
		}
	}

	private class MyRush implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// 刷新时所引发的事件
			if (flag) {
				flag = false;
				isRefresh = true;
				pageFlag = page;
				isAllFlag = isAll;
				isAll = false;
				page = 1;
				onLoad();
				RequestData();
			}

		}

		@Override
		public void onLoadMore() {
			// 点击下载时所引发的事件

		}

		/**
		 * Stamps the header with the time the refresh started, not when it finished.
		 */
		private void onLoad() {
			Date time = new Date();

			String strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();

			listview.setRefreshTime(strtime);
		}
	}

	private class MyMore implements AbsListView.OnScrollListener {

		/**
		 * When scrolling stops, the loading footer is shown. If the last row is visible, the next
		 * page is requested. getCount includes the header and footer, so the footer must be on
		 * screen.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// 滚动状态发生改变时所引发的事件
			if (!isAll && flag) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listTool.addFootView();
					// 滚到底部所引发的事件
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flag = false;
						flagMore = true;
						pageFlag = page;
						page += 1;
						RequestData();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// 滚动的过程中所引发的事件
		}
	}

	@Override
	public void updateFragment(String type, int number, String gren) {
	}

	/**
	 * Initialises the shared ImageLoader with defaults only if no other screen has already done
	 * so.
	 */
	private void initImageTool() {
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
	}

	/**
	 * Retries from the failure layout only when no request is pending and a network is connected.
	 * It warns only about being offline; a click during a pending request does nothing.
	 */
	private class MyOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_fail:
				if (flag && isNetworkConnected()) {
					flag = false;
					layoutFail.setVisibility(View.GONE);
					layoutLoad.setVisibility(View.VISIBLE);
					RequestData();
				} else {
					if (!isNetworkConnected()) {
						CustomToast.showToast(context,
								context.getString(R.string.net_not_open),
								1000);
					}
				}
				break;
			}
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows and inflates a new one only when none is given. The null parent
			// means the item layout's own layout params are not applied.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dragonzhao_dynamicitem, null);
			}

			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView info = (TextView) convertView.findViewById(R.id.info);
			TextView date = (TextView) convertView.findViewById(R.id.date);

			name.setText(data.get(position).getTitle());
			info.setText(data.get(position).getContent());
			date.setText(data.get(position).getTime());

			return convertView;
		}
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A missing active network counts as disconnected.
		return ni != null && ni.isConnected();

	}

}
