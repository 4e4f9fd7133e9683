/*
 * Shows one page-by-page list of items for a given ztid and mID, fetched through SocketManager2,
 * and opens BbsTieInformation with an item's topic id when a row is tapped. Requests start from
 * setpost, pull-to-refresh, the retry panel or scrolling to the footer. Each request is built by
 * creatmore from the current Page. Replies come back as Messages to MyHandler, which clears the
 * in-flight state and passes successful results to parsernewspage. The fields request, flags,
 * falsepun and onLoada are shared state that decide whether a request may be sent, whether more
 * pages exist and whether the next page replaces the list.
 */
package com.zalteno.ccoocity.ui.classify;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classifyinfo.ZthdInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A non-default constructor is used. When the framework recreates the fragment it calls the empty
 * constructor, and the three values come back from the saved Bundle in onCreate.
 */
@SuppressLint("ValidFragment")
public class Fragment_rwjj_zdmk extends Fragment implements
		View.OnClickListener, XListView.IXListViewListener {

	private TextView textView_newflat_tishi;
	private LinearLayout load_layout_newflat, news_ll_fault_newflat;
	private RelativeLayout relay_online_dong;

	private XListView onlinelist;
	private MyBaseAdapter adapter;

	private SocketManager2 manager;

	/**
	 * One-based page number. It is raised before a load-more request, reset to 1 on refresh or
	 * retry, and lowered again when a load-more request fails.
	 */
	private int Page = 1;

	private int pagesize = 10;

	/**
	 * True from onCreate until onDestroy. MyHandler ignores any message while it is false.
	 */
	private boolean exit = true;

	private ArrayList<ZthdInfo> online = new ArrayList<ZthdInfo>();

	private MyHandler handler = new MyHandler(this);

	/**
	 * Stays true until the first reply of any kind reaches MyHandler. setpost only sends while it
	 * is true, and onCreateView restores panel visibility only once it is false.
	 */
	private boolean flags = true;
	/**
	 * When true, the next non-empty page clears the list before adding its items, so a refresh
	 * replaces the old rows.
	 */
	private boolean onLoada = false;
	/**
	 * True while more pages may exist. Set false after a short or empty page, which stops scroll
	 * loading until a refresh.
	 */
	private boolean falsepun = true;
	/**
	 * True when no request is in flight. Cleared before each send and set back by MyHandler on
	 * every reply, so only one request runs at a time.
	 */
	private boolean request = true;
	private ImageLoader loader;

	private DisplayImageOptions options;

	private int ztid;
	private String zttitle;
	private int mID;
	
	public Fragment_rwjj_zdmk() {
	}

	public Fragment_rwjj_zdmk(int ztid, String zttitle, int mID) {
		this.ztid = ztid;
		this.zttitle = zttitle;
		this.mID = mID;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("ztid", ztid);
		outState.putString("zttitle", zttitle);
		outState.putInt("mID", mID);
	}

	@Override
	public void onDestroy() {
		// Drops queued messages so nothing is delivered to this fragment after it is destroyed.
		// exit=false also makes handleMessage skip late replies.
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
		// Restores the arguments written in onSaveInstanceState when the fragment was recreated
		// through the empty constructor.
		if (savedInstanceState != null) {
			ztid = savedInstanceState.getInt("ztid");
			zttitle = savedInstanceState.getString("zttitle");
			mID = savedInstanceState.getInt("mID");
		}

		loader = ImageLoader.getInstance();
		exit = true;
		// Sets up the shared ImageLoader on first use, before getView calls displayImage.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getActivity());
		}

		options = ImageLoaderTools.getCommonOptions();

		exit = true;
		// setpost waits for this id to be nonzero before it sends the first request.
		cityid = new PublicUtils(getActivity()).getCityId();

		// Replies from the manager arrive as Messages on this handler: what 0 carries the result
		// string, and -1 or -2 are failures.
		manager = new SocketManager2(handler);

	}

	private int cityid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View information = LayoutInflater.from(getActivity()).inflate(
				R.layout.classify_fragmen_ztly, container, false);

		textView_newflat_tishi = (TextView) information
				.findViewById(R.id.textView_newflat_tishi);
		load_layout_newflat = (LinearLayout) information
				.findViewById(R.id.load_layout_newflat);

		news_ll_fault_newflat = (LinearLayout) information
				.findViewById(R.id.news_ll_fault_newflat);

		relay_online_dong = (RelativeLayout) information
				.findViewById(R.id.relay_online_dong);

		onlinelist = (XListView) information.findViewById(android.R.id.list);
		onlinelist.setPullLoadEnable(true);
		// addFootView inflates the footer only when the list has none, so calling it again later
		// does not add a second one.
		addFootView();
		adapter = new MyBaseAdapter();
		onlinelist.setAdapter(adapter);
		onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// getCount includes the header and footer rows, so this holds once the footer
					// row is on screen.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (request) {
							if (falsepun) {
								// reached the end of the list: load the next page
								request = false;
								footView.findViewById(R.id.ll_load)
										.setVisibility(View.VISIBLE);
								footView.findViewById(R.id.tv_full)
										.setVisibility(View.GONE);
								// Page is raised before creatmore reads it. For example, Page 1
								// becomes 2 for the request, and a -1 or -2 reply sets it back to
								// 1.
								Page++;
								manager.request(creatmore(), 0);

							}

						}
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
				// Position 0 is the list header and online.size()+1 is the footer. With 10 items,
				// positions 1 to 10 map to indices 0 to 9.
				if (position != 0 && position != online.size() + 1) {
					Intent intent = new Intent(getActivity(),
							BbsTieInformation.class);
					intent.putExtra("id", online.get(position - 1)
							.getTopicID());
					startActivity(intent);
				}

			}
		});

		onlinelist.setXListViewListener(this);
		news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry starts again from page 1 and shows the loading panel.
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page = 1;
				manager.request(creatmore(), 0);
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT)
						.show();
			}
		});

		// When the view is rebuilt after data has already arrived, the loading, footer, empty and
		// failure panels are set again from the kept list and falsepun.
		if (!flags) {
			if (online.size() > 0) {
				load_layout_newflat.setVisibility(View.GONE);
			}
			if (online.size() > 0) {
				if (!falsepun) {
					footView.findViewById(R.id.tv_full).setVisibility(
							View.VISIBLE);
					footView.findViewById(R.id.ll_load).setVisibility(
							View.GONE);
				}
			}
			if (online.size() == 0) {
				if (!falsepun) {
					footView.findViewById(R.id.tv_full).setVisibility(
							View.VISIBLE);
					footView.findViewById(R.id.ll_load).setVisibility(
							View.GONE);
					textView_newflat_tishi.setVisibility(View.VISIBLE);
				} else {
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
			}
		}
		relay_online_dong.setVisibility(View.GONE);
		return information;

	}

	/**
	 * Public trigger for the first load. It sends nothing after the first reply or while a request
	 * is pending. If the manager or city id is not ready, a Timer checks every 100 ms, starting
	 * after 100 ms, and cancels itself after sending.
	 */
	public void setpost() {
		if (flags) {
			if (request) {
				request = false;
				if (manager != null && cityid != 0) {
					manager.request(creatmore(), 0);
				} else {
					// wait until the manager and city id are ready
					timer = new Timer();

					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							if (manager != null && cityid != 0) {

								manager.request(creatmore(), 0);
								timer.cancel();
							}

						}
					}, 100, 100);

				}
			}
		}
	}

	Timer timer;

	@Override
	public void onClick(View v) {

	}

	private View footView;

	private void addFootView() {
		if (onlinelist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(
					R.layout.footview, null);
			onlinelist.addFooterView(footView);
		}
	}

	/**
	 * A refresh is ignored while another request is pending. Otherwise it resets paging, allows
	 * more pages again and marks the list to be replaced by page 1.
	 */
	@Override
	public void onRefresh() {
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
		// Only updates the refresh time shown by XListView. Loading the next page is done by the
		// scroll listener instead.
		onLoad();
	}

	private void onLoad() {
		Date time = new Date();
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
				time).toString();
		onlinelist.setRefreshTime(strtime);
	}

	/**
	 * 打包json
	 * 
	 * @return
	 */
	private String creatmore() {
		// creatmore reads Page when it is called, so any change to Page must come before this
		// call.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("curPage", Page);
			jo.put("ID", ztid);
			jo.put("pageSize", pagesize);
			jo.put("mID", mID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_GetBBSzthdCustoMizedFigureList", jo);
		return params;
	}

	/**
	 * 
	 * @param result
	 *            解析数据
	 */
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// Code 1000 means success. If MessageList is missing, getJSONObject throws, and
				// the catch block below shows the failure state.
				if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						// The list is cleared only when the refresh brought new items, so an empty
						// refresh reply keeps the old rows.
						if (onLoada) {
							online.clear();
							onLoada = false;
						}
						ArrayList<ZthdInfo> datapic1 = ZthdInfo
								.getArrayListztdtrwjj(picarray);
						online.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// A page with fewer or more than pagesize items is taken as the last one.
						if (datapic1.size() != pagesize) {
							// With pagesize 10, a page of 7 items ends paging and the footer shows
							// the "full" text.
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
						}

					} else {
						// An empty page ends paging. The footer shows "full" if rows already
						// exist; otherwise the empty hint is shown.
						onLoada = false;
						falsepun = false;
						if (online.size() > 0) {
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
						} else {
							textView_newflat_tishi.setVisibility(View.VISIBLE);
						}
						Toast.makeText(getActivity(), "已加载全部数据",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// A reply code other than 1000 shows the failure panel only when nothing has
					// been loaded yet, so existing rows stay visible.
					onLoada = false;
					if (online.size() == 0) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				if (online.size() == 0) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				e.printStackTrace();
			}

		} else {
			// A null result is handled like a failed parse.
			if (online.size() == 0) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
		}

	}

	/**
	 * 自定义适配器
	 */
	class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts only data rows. XListView adds the header and footer rows itself.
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
			MyHolder holder;
			if (convertView == null) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.classify_ztdt_ziyitem, parent, false);
				holder.lin_textView_fthd_title= (LinearLayout) convertView
						.findViewById(R.id.lin_textView_fthd_title);
				holder.image_news_title_listfragment_title = (ImageView) convertView
						.findViewById(R.id.image_news_title_listfragment_title);
				holder.textView2_fthd_name = (TextView) convertView
						.findViewById(R.id.textView2_fthd_name);
				holder.textView_fthd_time = (TextView) convertView
						.findViewById(R.id.textView_fthd_time);
				holder.textView_fthd_title = (TextView) convertView
						.findViewById(R.id.textView_fthd_title);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			// Views are reused, so visibility is set in both branches. The title strip shows only
			// on the first data row.
			if(position == 0){
				holder.lin_textView_fthd_title.setVisibility(View.VISIBLE);
			}else{
				holder.lin_textView_fthd_title.setVisibility(View.GONE);
			}
			holder.textView_fthd_title.setText(zttitle);
			holder.textView2_fthd_name.setText(online.get(position).getTitle());
			
			// Keeps the part before the first space, for example "2015-03-01 10:20" becomes
			// "2015-03-01". A value with no space is shown whole.
			String[] time = online.get(position).getAddTime().split(" ");
			holder.textView_fthd_time.setText(time[0]);
			loader.displayImage(online.get(position).getImages(),
					holder.image_news_title_listfragment_title, options);
			return convertView;
		}
	}

	public class MyHolder {
		private LinearLayout lin_textView_fthd_title;
		private TextView textView_fthd_title, textView2_fthd_name,
				textView_fthd_time;
		private ImageView image_news_title_listfragment_title;
	}

	/**
	 * 静态内部类、防止内存溢出。
	 */
	private static class MyHandler extends Handler {

		/**
		 * A weak reference lets the fragment be collected while messages are still queued.
		 */
		WeakReference<Fragment_rwjj_zdmk> ref;

		public MyHandler(Fragment_rwjj_zdmk activity) {
			this.ref = new WeakReference<Fragment_rwjj_zdmk>(activity);

		}

		@Override
		public void handleMessage(Message msg) {
			Fragment_rwjj_zdmk activity = ref.get();
			if (activity != null && activity.exit) {
				// Every reply, success or failure, ends the pending request and marks that the
				// first reply has arrived.
				activity.onlinelist.stopRefresh();
				activity.request = true;
				activity.flags = false;
				switch (msg.what) {
				case -2:
					Toast.makeText(activity.getActivity(), activity.getString(R.string.connect_fail),
							Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					// Page greater than 1 means a load-more request failed. The increment made by
					// the scroll listener is undone, so the same page is requested next time.
					if (activity.Page > 1) {
						activity.Page--;
						activity.footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
					}
					if (activity.online.size() == 0) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat
								.setVisibility(View.VISIBLE);

					}
					break;
				case -1:
					Toast.makeText(activity.getActivity(), activity.getString(R.string.net_not_open),
							Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if (activity.Page > 1) {
						activity.Page--;
						activity.footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
					}
					if (activity.online.size() == 0) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat
								.setVisibility(View.VISIBLE);

					}
					break;
				case 0:
					// The result may be null. parsernewspage treats null as a failure.
					String result = (String) msg.obj;
					activity.parsernewspage(result);
					break;
				default:
					break;
				}
			}
		}
	}
}
