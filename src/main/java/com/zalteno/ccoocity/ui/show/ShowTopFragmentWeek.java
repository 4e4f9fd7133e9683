/*
 * Shows one week's popularity ranking of covers as a two-column list, loaded ten entries per page
 * by socket requests. Each request is built by creatParamsList, and replies come back through
 * MyHandler, which parses them into the shared data list and refreshes MyAdapter. Pulling to
 * refresh (MyRush) sets isRefresh and resets page to 1, so the next successful reply replaces the
 * list instead of adding to it. Stopping the scroll on the last row (MyMore) raises page and
 * requests the next page until isAll is set. page, isRefresh, isAll and data are shared between
 * these listeners and the handler, all on the main thread.
 */
package com.zalteno.ccoocity.ui.show;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.ShowTopInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowTopFragmentWeek extends Fragment {
	private XListView listview;
	// 刷新
	private MyRush myRush;
	// 加载更多
	private MyMore myMore;
	// listview的工具类
	private ListviewTool listTool;
	// 匹配器
	private MyAdapter adapter;
	private SocketManager2 manager;
	// 页码
	private int page = 1;
	/**
	 * Set by onRefresh. It tells the next successful reply to stop the refresh header and clear
	 * the old rows before the new page is added.
	 */
	private boolean isRefresh = false;
	// 是否加载完毕
	private boolean isAll = false;
	/**
	 * Holds entries in server order across all loaded pages. Row n of the list shows entries 2n
	 * and 2n+1.
	 */
	private List<ShowTopInfo> data = new ArrayList<ShowTopInfo>();

	private PublicUtils utils;
	private LinearLayout layoutLoad;
	private LinearLayout layoutFail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.show_mon_week_list_layout, null);
		init(view);
		set();
		// Sends the first request for the current page. The reply arrives later as a message on
		// handler, so the view is returned empty.
		String params = creatParamsList(page);
		manager.request(params, 0);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void init(View view) {
		listview = (XListView) view.findViewById(R.id.listview);
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		adapter = new MyAdapter();
		manager = new SocketManager2(handler);
		adapter = new MyAdapter();
		myRush = new MyRush();
		myMore = new MyMore();
		listTool = new ListviewTool(listview, getActivity());
		utils = new PublicUtils(getActivity());
	}

	private void set() {
		listview.setAdapter(adapter);
		listview.setXListViewListener(myRush);
		listview.setOnScrollListener(myMore);
	}

	/**
	 * Builds the request for one page: city id, order 0, the list type from ShowListActivity.type,
	 * the page number and a page size of 10. These are wrapped by Parameter.createnewsParam under
	 * the server method name. If a put throws, the stack trace is printed and the fields already
	 * set are still sent.
	 */
	private String creatParamsList(int page) {
		JSONObject jo = new JSONObject();
		String params = null;
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("order", 0);
			jo.put("classId", ShowListActivity.type);
			// 页数
			jo.put("curPage", page);
			// 每页数量
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = Parameter.createnewsParam(
				"PHSocket_GetBBSCoverInfoRankList", jo);
		return params;
	}

	/**
	 * Holds the fragment only through a WeakReference, so queued replies do not keep it alive.
	 * Messages that arrive after it has been collected are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<ShowTopFragmentWeek> ref;

		public MyHandler(ShowTopFragmentWeek theThis) {
			this.ref = new WeakReference<ShowTopFragmentWeek>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			ShowTopFragmentWeek theThis = ref.get();
			if (theThis != null) {
				// The loading layout is hidden for every outcome, before the message type is
				// checked.
				theThis.layoutLoad.setVisibility(View.GONE);
				switch (msg.what) {
				case -2:
					Toast.makeText(theThis.getActivity(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
					if (theThis.layoutFail != null) {
						theThis.layoutFail.setVisibility(View.VISIBLE);
					}
					// Undoes the page++ done before the failed request. For example, if loading
					// page 3 fails, page goes back to 2 and the next scroll asks for 3 again. page
					// never drops below 1.
					if (theThis.page > 1) theThis.page--;
					break;
				case -1:
					Toast.makeText(theThis.getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
					if (theThis.layoutFail != null) {
						theThis.layoutFail.setVisibility(View.VISIBLE);
					}
					if (theThis.page > 1) theThis.page--;
					break;
				case 0:
					// On success msg.obj carries the raw JSON reply text.
					String result = (String) msg.obj;
					// Old rows are cleared only once a refresh reply has arrived. A refresh that
					// fails keeps the old list on screen, and isRefresh stays set for the next
					// success.
					if (theThis.isRefresh == true) {
						theThis.listview.stopRefresh();
						theThis.data.clear();
						theThis.isRefresh = false;
						theThis.listTool.removeFootView();
					}
					theThis.parserResultList(result);
					theThis.adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	private MyHandler handler = new MyHandler(this);

	/**
	 * Reads the ServerInfo array and adds one ShowTopInfo per element to data. A null result
	 * changes nothing. An empty or missing array sets isAll and shows the all-loaded footer. On a
	 * JSON error, entries already added stay in data.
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
							String ID = specialinfo.optString("ID");
							String TopicID = specialinfo.optString("TopicID");
							String RealName = specialinfo.optString("RealName");
							String Photo = specialinfo.optString("Photo");
							String Ding = specialinfo.optString("Ding");
							ShowTopInfo info = new ShowTopInfo(ID, TopicID,
									RealName, Photo, Ding);
							data.add(info);
						}
						// This checks the total held, not the page just read. A first page of 7
						// sets isAll. Pages of 10 and then 3 give 13, which does not.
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
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/** 匹配器 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Two entries per row, rounded up. For example, 7 entries give 4 rows and 8 entries
			// also give 4.
			return data.size() % 2 == 0 ? data.size() / 2 : (data.size() / 2 + 1);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater
						.from(getActivity())
						.inflate(R.layout.show_top_photo_item, null);
			}
			TextView name1 = (TextView) convertView.findViewById(R.id.name1);
			TextView name2 = (TextView) convertView.findViewById(R.id.name2);
			TextView top1 = (TextView) convertView.findViewById(R.id.top1);
			TextView top2 = (TextView) convertView.findViewById(R.id.top2);
			TextView ding1 = (TextView) convertView.findViewById(R.id.ding1);
			TextView ding2 = (TextView) convertView.findViewById(R.id.ding2);
			RelativeLayout layout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
			RelativeLayout layout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
			ImageView image1 = (ImageView) convertView.findViewById(R.id.image1);
			ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
			// Each photo is a square half the screen width less 15 px. For example, a width of 720
			// gives 352 × 352.
			image1.setLayoutParams(new RelativeLayout.LayoutParams(
					(CcooApp.mScreenWidth - 15) / 2,
					(CcooApp.mScreenWidth - 15) / 2));
			image2.setLayoutParams(new RelativeLayout.LayoutParams(
					(CcooApp.mScreenWidth - 15) / 2,
					(CcooApp.mScreenWidth - 15) / 2));
			// Indices of the left and right entries in this row. The rank shown is index + 1, so
			// row 2 shows ranks 5 and 6.
			final int one = position * 2;
			final int two = position * 2 + 1;
			name1.setText(data.get(one).getRealName());
			top1.setText((one + 1) + "");
			ding1.setText(data.get(one).getDing());
			utils.loadImage(data.get(one).getPhoto(), image1);
			layout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),BbsTieInformation.class);
					// The entry's TopicID text is parsed to an int and passed as the "id" extra to
					// the topic detail screen.
					intent.putExtra("id", Integer.parseInt(data.get(one).getTopicID()));
					startActivity(intent);
				}
			});
			// Visibility is set in both branches so a recycled row never shows a stale right cell.
			// INVISIBLE keeps the cell's space, so the left cell stays half width on an odd last
			// row.
			if (two < data.size()) {
				layout2.setVisibility(View.VISIBLE);
				name2.setText(data.get(two).getRealName());
				top2.setText((two + 1) + "");
				ding2.setText(data.get(two).getDing());
				utils.loadImage(data.get(two).getPhoto(), image2);
				layout2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),BbsTieInformation.class);
						intent.putExtra("id", Integer.parseInt(data.get(two).getTopicID()));
						startActivity(intent);
					}
				});
			}else {
				layout2.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}

	/** 加载更多 */
	private class MyMore implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts only when scrolling stops and more pages may remain. The footer is added on
			// every such stop, but a request is sent only when the last item is visible.
			if (isAll == false && scrollState == SCROLL_STATE_IDLE) {
				listTool.addFootView();
				// 当到达最后一个item时
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// page is advanced before the reply arrives; the handler rolls it back if the
					// request fails.
					page++;
					String params = creatParamsList(page);
					manager.request(params, 0);
				}
			}
		}

	}

	/** 刷新 */
	private class MyRush implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Clears isAll so paging works again after a refresh, stamps the refresh time, and
			// asks for page 1 again.
			isRefresh = true;
			isAll = false;
			onLoad();
			page = 1;
			String params = creatParamsList(page);
			manager.request(params, 0);
		}

		@Override
		public void onLoadMore() {

		}

		private void onLoad() {
			Date time = new Date();
			// Formats the current time as year-month-day, two spaces, then 24-hour
			// hour:minute:second for the refresh header.
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			listview.setRefreshTime(strtime);
		}
	}

}
