/*
 * Shows a paged list of housing news for the user's city and opens a detail screen when an item is
 * tapped. onCreateView builds the views and the SocketManager2, then sends the first page request,
 * which creatmore builds from cityid, Page and pagesize. Later pages are requested from the scroll
 * listener, while a pull refresh or a tap on the fault layout starts again at page 1. Every reply
 * comes back through MyHandler, which re-enables requests and either passes the text to
 * parsernewspage or undoes the page step. The shared flags request, falsepun and onLoada keep one
 * request in flight, stop paging after the last page and make a refresh replace the list instead
 * of appending to it.
 */
package com.zalteno.ccoocity.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CateInformationActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.houseinfo.AgentusersonInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationFragment extends Fragment implements View.OnClickListener,XListView.IXListViewListener{

	private TextView tv_title, tv_back_online, textView_newflat_tishi;
	private ImageView imageView_online;
	private int cityid;
	private XListView onlinelist;
	private MyBaseAdapter adapter;
	private int Page = 1, pagesize = 10;
	private RelativeLayout relay_online_dong;
	private LinearLayout load_layout_newflat, news_ll_fault_newflat;
	/**
	 * Cleared in onDestroy so that MyHandler ignores any reply that arrives afterwards.
	 */
	private boolean exit = true;
	private SocketManager2 manager;
	private ArrayList<AgentusersonInfo> online = new ArrayList<AgentusersonInfo>();
	private View footView;
	private MyHandler handler = new MyHandler(this);
	/**
	 * request is false while a request is in flight, falsepun stays true while more pages may
	 * exist, and onLoada marks that the next successful page must replace the list rather than be
	 * appended.
	 */
	private boolean onLoada = false, falsepun = true, request = true;

	/**
	 * Holds the fragment only through a weak reference, so a pending reply does not keep a
	 * destroyed fragment alive; once the fragment is collected, messages are dropped.
	 */
	private static class MyHandler extends Handler {// 定义弱引用
		WeakReference<InformationFragment> ref;

		public MyHandler(InformationFragment activity) {
			this.ref = new WeakReference<InformationFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			InformationFragment activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					activity.onlinelist.stopRefresh();
					// Any reply, success or failure, ends the in-flight request, so the next
					// scroll or refresh may send again.
					activity.request = true;
					switch (msg.what) {
					// The -1 and -2 cases differ only in their toast text; both show the fault
					// layout when nothing has loaded yet.
					case -1:
						Toast.makeText(activity.getActivity(),
								"网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
						activity.onLoada = false;
						if (activity.online.size() == 0) {
							activity.load_layout_newflat.setVisibility(View.GONE);
							activity.news_ll_fault_newflat
									.setVisibility(View.VISIBLE);
						}
						// Undoes the increment made before the failed request so the same page is
						// asked for again; for example, a failed page 3 leaves Page at 2, and the
						// next scroll asks for 3 again.
						if (activity.Page > 1) activity.Page--;
						break;
					case 0:
						String result = (String) msg.obj;
						activity.parsernewspage(result);
						break;
					case -2:
						Toast.makeText(activity.getActivity(),
								"网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
						activity.onLoada = false;
						if (activity.online.size() == 0) {
							activity.load_layout_newflat.setVisibility(View.GONE);
							activity.news_ll_fault_newflat
									.setVisibility(View.VISIBLE);
						}
						if (activity.Page > 1) activity.Page--;
						break;
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Removing queued messages and then clearing exit keeps late replies from touching views
		// after the fragment is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exit = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View information = LayoutInflater.from(getActivity()).inflate(
				R.layout.online_list_flats, container, false);
		tv_title = (TextView) information.findViewById(R.id.tv_title);
		textView_newflat_tishi = (TextView) information
				.findViewById(R.id.textView_newflat_tishi);
		load_layout_newflat = (LinearLayout) information
				.findViewById(R.id.load_layout_newflat);
		news_ll_fault_newflat = (LinearLayout) information
				.findViewById(R.id.news_ll_fault_newflat);

		tv_title.setText("房产资讯");
		tv_back_online = (TextView) information.findViewById(R.id.tv_back_online);
		imageView_online = (ImageView) information
				.findViewById(R.id.imageView_online);
		relay_online_dong = (RelativeLayout) information
				.findViewById(R.id.relay_online_dong);
		relay_online_dong.setVisibility(View.GONE);
		imageView_online.setVisibility(View.GONE);
		onlinelist = (XListView) information.findViewById(android.R.id.list);
		onlinelist.setPullLoadEnable(true);
		addFootView();

		adapter = new MyBaseAdapter();
		onlinelist.setAdapter(adapter);

		imageView_online.setOnClickListener(this);
		tv_back_online.setOnClickListener(this);

		onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling stops with the last row, footer
				// included, in view.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// Sends only when no request is in flight and the last reply did not mark the
					// end of the data.
					if (request && falsepun) {
						request = false;
						footView.findViewById(R.id.ll_load).setVisibility(
								View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(
								View.GONE);
						Page = Page + 1;
						manager.request(creatmore(), 0);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		onlinelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Skips the first position and the one just past the last item; position n maps to
				// online index n-1, so position 1 opens the first item.
				if (position != 0
						&& position != (InformationFragment.this.online.size() + 1)) {
					Intent intent = new Intent(getActivity(),
							CateInformationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("ID", ""
							+ InformationFragment.this.online
									.get(position - 1).getNewsID());
					bundle.putString("TITLE", "房产资讯");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		onlinelist.setXListViewListener(this);
		news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				// Restarts at the first page, and clearing request keeps the scroll listener from
				// sending a second request before this reply arrives.
				Page = 1;
				request = false;
				manager.request(creatmore(), 0);
				Toast.makeText(getActivity(),
						"正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}
		});
		cityid = new PublicUtils(getActivity()).getCityId();
		// The manager is given the handler so replies reach MyHandler; it has to exist before the
		// first request below.
		manager = new SocketManager2(handler);
		request = false;
		manager.request(creatmore(), 0);
		return information;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_online:
			getActivity().finish();
			break;
		}
	}

	class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return online.size();
		}

		@Override
		public Object getItem(int position) {
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyHolder holder = null;
			if (convertView == null) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.kft_dynamic_item, parent, false);
				holder.news_title_dynamic = (TextView) convertView
						.findViewById(R.id.news_title_dynamic);
				holder.textView_dynamic_time = (TextView) convertView
						.findViewById(R.id.textView_dynamic_time);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			holder.news_title_dynamic.setText(online.get(position).getTitle());
			holder.textView_dynamic_time.setText(online.get(position)
					.getAddTime());
			return convertView;
		}
	}

	public class MyHolder {
		private TextView news_title_dynamic, textView_dynamic_time;

	}

	// 添加listview的底部view
	private void addFootView() {
		// Guards against a second footer, because parsernewspage calls this after every page that
		// has rows.
		if (onlinelist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview,
					null);
			onlinelist.addFooterView(footView);
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while a request is in flight; otherwise paging is re-enabled, and onLoada makes
		// the reply replace the current rows.
		if (request) {
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			Page = 1;
			manager.request(creatmore(), 0);
		}
	}

	@Override
	public void onLoadMore() {
		// Only stamps the refresh time; the next page is requested by the scroll listener.
		onLoad();
	}

	/**
	 * 设置刷新时间
	 */
	private void onLoad() {
		Date time = new Date();
		// The quoted dashes, colons and spaces are literal, and kk gives a 1 to 24 hour.
		String strtime = android.text.format.DateFormat.format(
				"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
		onlinelist.setRefreshTime(strtime);
	}

	/**
	 * 创建分页数据
	 */
	private String creatmore() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("curPage", Page);
			jo.put("pageSize", pagesize);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// Wraps the paging object into the request text for the news list call, so Page must
		// already hold the page wanted.
		String params = Parameter.createnewsParam(
				"PHSocket_GetPostHouseNewsInfoList", jo);
		return params;
	}

	// 解析信息
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// Only a code of 1000 under MessageList counts as success; any other code is
				// handled like a failed request.
				if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						// A refresh clears the old rows only once new rows have arrived, so a
						// failed refresh keeps the current list on screen.
						if (onLoada) {
							online.clear();
							onLoada = false;
						}
						ArrayList<AgentusersonInfo> datapic1 = AgentusersonInfo
								.getArrayList1(picarray);
						online.addAll(datapic1);
						textView_newflat_tishi.setVisibility(View.GONE);
						addFootView();
						adapter.notifyDataSetChanged();
						// A page shorter than pagesize is the last one. For example, 7 rows stop
						// further paging.
						if (datapic1.size() != pagesize) {
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
						}
					} else {
						// An empty page means the end of the data: if rows are shown, the footer
						// switches to its full state and paging stops; otherwise the empty hint
						// appears.
						onLoada = false;
						if (online.size() > 0) {
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
							falsepun = false;
						} else {
							textView_newflat_tishi.setVisibility(View.VISIBLE);
						}
						Toast.makeText(getActivity(),
								"已加载全部数据", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					onLoada = false;
					// Same page rollback as in MyHandler, so a failed page is asked for again.
					if (Page > 1) Page = Page - 1;
					if (online.size() == 0) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(),
							"数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Malformed text is treated like a failed request: the fault layout appears when
				// the list is empty, the refresh flag is cleared and the page step is undone.
				if (online.size() == 0) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				if (Page > 1) Page = Page - 1;
				e.printStackTrace();
			}
		} else {
			// A null reply is handled the same way as malformed text.
			if (online.size() == 0) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
			if (Page > 1) Page = Page - 1;
		}
	}

}
