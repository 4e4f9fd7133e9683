/*
 * Shows a paged list of topic entries fetched through a socket manager, with pull-to-refresh,
 * loading on scroll to the bottom and a retry view. Every request is built by creatmore from the
 * current cityid, Page, ztid, pagesize and mID fields. Replies arrive as messages on MyHandler,
 * which reopens requests, rolls Page back on failure, or passes the JSON text to parsernewspage,
 * which appends to online and switches the footer, empty and fault views. The shared flags mean:
 * request is false while a request is out, falsepun is false once the last page is reached,
 * onLoada makes the next non-empty page replace the list, and flags stays true until the first
 * reply. setpost must be called to start the first load.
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

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classifyinfo.ZthdInfo;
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
 * The three-argument constructor is not the default one, so its values are saved in
 * onSaveInstanceState and restored in onCreate for a fragment the system recreates through the
 * empty constructor.
 */
@SuppressLint("ValidFragment")
public class Fragment_ztdt_zdmk extends Fragment implements View.OnClickListener,
		XListView.IXListViewListener {
	private XListView onlinelist;
	private TextView textView_newflat_tishi;
	private SocketManager2 manager;
	/**
	 * One-based page index, raised before each load-more request and lowered again on failure so a
	 * retry asks for the same page.
	 */
	private int Page = 1;
	private int pagesize = 10;
	private LinearLayout load_layout_newflat, news_ll_fault_newflat;
	private RelativeLayout relay_online_dong;
	/**
	 * True from onCreate until onDestroy; MyHandler drops every message while it is false.
	 */
	private boolean exit = true;
	private int cityid;
	/** 网络请求得到的上拉加载更多的list集合 */
	private ArrayList<ZthdInfo> online = new ArrayList<ZthdInfo>();
	private MyBaseAdapter adapter;
	/**
	 * Given to the manager in onCreate and set to null in onDestroy after its pending messages are
	 * removed.
	 */
	private MyHandler handler = new MyHandler(this);
	private boolean flags = true;// 判断是否是第一次刷新，如果不是，当列表网络数据拿到并且listview不为空的时候，则不再进度条
	private boolean onLoada = false;// 默认为不是在刷新
	private boolean falsepun = true;// 总的数据刷新完成------------------
	private boolean request = true;// 判断是否在请求数据
	private View footView;
	/**
	 * Created only by setpost, to poll until the manager and city id are ready.
	 */
	Timer timer;
	private int ztid;
	private String zttitle;
	private int mID;

	public Fragment_ztdt_zdmk() {
	}

	public Fragment_ztdt_zdmk(int zthdid, String title,int mID) {
		super();
		ztid = zthdid;
		zttitle = title;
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
		if (handler != null) {
			// Discards queued replies so parsernewspage cannot touch views after the fragment is
			// destroyed.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			ztid = savedInstanceState.getInt("ztid");
			zttitle = savedInstanceState.getString("zttitle");
			mID = savedInstanceState.getInt("mID");
		}
		exit = true;
		// setpost keeps waiting while this is 0.
		cityid = new PublicUtils(getActivity()).getCityId();
		manager = new SocketManager2(handler);
	}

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
		onlinelist.setPullLoadEnable(true);// 加载更多可用
		addFootView();
		adapter = new MyBaseAdapter();
		onlinelist.setAdapter(adapter);
		// 滑到底自会加载
		onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount here includes the header and footer rows, so the last visible position
				// equals getCount() - 1 only when the footer is on screen. The request and
				// falsepun checks stop a second request while one is out, or after the last page.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& request && falsepun) {// 没有拉到最底部更不会触发
					request = false;// 正在请求
					footView.findViewById(R.id.ll_load).setVisibility(
							View.VISIBLE);
					footView.findViewById(R.id.tv_full).setVisibility(
							View.GONE);
					// Page moves forward before creatmore reads it; the failure paths in
					// parsernewspage and MyHandler undo this.
					Page++;
					manager.request(creatmore(), 0);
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
				// Position 0 is the list header and online.size() + 1 the footer, so entries sit
				// one place ahead of online: with 10 entries, positions 1 to 10 map to indices 0
				// to 9.
				if (position != 0 && position != online.size() + 1) {
					Intent intent = new Intent(getActivity(),
							BbsTieInformation.class);
					intent.putExtra("id", online.get(position - 1).getTopicID());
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
				// A retry from the fault view always starts again at the first page.
				Page = 1;
				manager.request(creatmore(), 0);
				Toast.makeText(getActivity(), "正在加载，请稍后...",
						Toast.LENGTH_SHORT).show();

			}
		});
		// flags is false once any reply has arrived, so a recreated view rebuilds its visibility
		// from the retained list and falsepun instead of showing the first-load spinner again.
		if (flags == false) {
			if (online.size() > 0) {
				load_layout_newflat.setVisibility(View.GONE);
			}
			if (online.size() > 0 && falsepun == false) {// 数据加载完毕
				footView.findViewById(R.id.tv_full)
						.setVisibility(View.VISIBLE);
				footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			}
			if (online.size() == 0) {
				if (falsepun == false) {// 数据加载完毕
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

	// 传值
	public void setpost() {
		// Only the first load runs through here, since the first handler message sets flags to
		// false. request is cleared at once so a second call cannot send a duplicate.
		if (flags == true && request) {
			request = false;
			if (manager == null || cityid == 0) {
				// 等待初始化完成后再请求
				timer = new Timer();
				// Checks every 100 ms, starting after 100 ms, and cancels itself once both are
				// set. It runs on the timer thread, not the main thread.
				timer.schedule(new TimerTask() {
					public void run() {
						if (manager != null && cityid != 0) {
							manager.request(creatmore(), 0);
							timer.cancel();
						}
					}
				}, 100, 100);
			} else {
				manager.request(creatmore(), 0);
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	/** 添加底部加载栏 */
	private void addFootView() {
		// parsernewspage also calls this, and the guard keeps a second footer from being added.
		if (onlinelist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(
					R.layout.footview, null);
			onlinelist.addFooterView(footView);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		if (request) {// 防止重复加载
			// Refresh turns paging back on and sets onLoada, so the next non-empty page clears the
			// old rows instead of adding to them. If that page fails, onLoada is reset and the old
			// rows stay.
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			Page = 1;
			manager.request(creatmore(), 0);
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Only stamps the refresh time; more pages are requested by the scroll listener instead.
		onLoad();
	}

	/**
	 * 更新刷新时间
	 */
	private void onLoad() {
		Date time = new Date();
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
				time).toString();
		onlinelist.setRefreshTime(strtime);
	}

	/**
	 * 构建请求参数
	 */
	private String creatmore() {
		// Reads the fields when called, so Page must already hold the wanted page.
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
		String params = Parameter
				.createParam(
						"PHSocket_GetBBSzthdCustoMizedNewsList",
						jo);
		return params;
	}

	/**
	 * 解析数据
	 * 
	 * @param result
	 */
	private void parsernewspage(final String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// A missing MessageList object throws JSONException and ends in the catch branch
				// below, the same as unparsable text.
				if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					// A non-empty page is added; the size check below decides whether more pages
					// may follow.
					if (picarray != null && picarray.length() > 0) {
						if (onLoada) {// 当之前网络获取到了列表数据，有清空一次
							online.clear();
							onLoada = false;
						}
						ArrayList<ZthdInfo> datapic = ZthdInfo
								.getArrayListztdtziy(picarray);
						online.addAll(datapic);
						addFootView();
						adapter.notifyDataSetChanged();
						// A page shorter than pagesize is the last page. A page of exactly 10, a
						// full pagesize, leaves paging on, and the next empty page ends it.
						if (datapic.size() != pagesize) {// 不足一页，数据已全部加载
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
						}
					} else {// 当JSONArray中数据为空，或者数据最后一条的时候
						// An empty page ends paging. With rows already shown the footer reads as
						// complete; with none, the empty hint is shown instead.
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
					// Any code other than 1000 counts as failure: Page is lowered (not below 1) so
					// the next scroll asks for the same page again.
					onLoada = false;
					if (Page > 1) {
						Page--;
					}
					if (online.size() == 0) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// The fault view only replaces an empty list; rows already shown stay visible
				// after a failed page.
				if (online.size() == 0) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				e.printStackTrace();
			}
		} else {
			// A null reply is handled like a parse failure, except Page is not lowered.
			if (online.size() == 0) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
		}
	}

	/**
	 * Rows are read straight from online; getItem returns an empty string, so lookups go through
	 * online by position.
	 */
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
						R.layout.classify_ztdt_ziyitem, parent, false);
				holder.lin_textView_fthd_title = (LinearLayout) convertView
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
			// Only the first row shows the header block with zttitle; recycled views need the GONE
			// branch to hide it again.
			if (position == 0) {
				holder.lin_textView_fthd_title.setVisibility(View.VISIBLE);
			} else {
				holder.lin_textView_fthd_title.setVisibility(View.GONE);
			}
			holder.textView_fthd_title.setText(zttitle);
			holder.textView2_fthd_name.setText(online.get(position).getTitle());
			// Keeps only the text before the first space in AddTime.
			holder.textView_fthd_time.setText(online.get(position).getAddTime()
					.split(" ")[0]);
			holder.image_news_title_listfragment_title.setVisibility(View.GONE);
			return convertView;
		}

	}

	/**
	 * Caches the row's child views in the convertView tag so recycled rows skip findViewById.
	 */
	public class MyHolder {
		private LinearLayout lin_textView_fthd_title;
		private ImageView image_news_title_listfragment_title;
		private TextView textView_fthd_title;
		private TextView textView2_fthd_name;
		private TextView textView_fthd_time;
	}

	/**
	 * Holds the fragment weakly so queued messages do not keep a destroyed fragment alive.
	 */
	private static class MyHandler extends Handler {

		WeakReference<Fragment_ztdt_zdmk> ref;

		public MyHandler(Fragment_ztdt_zdmk activity) {
			ref = new WeakReference<Fragment_ztdt_zdmk>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final Fragment_ztdt_zdmk activity = ref.get();
			// Any message, whatever its what value, ends the pull-to-refresh animation, allows a
			// new request and marks the first load as done.
			if (activity != null && activity.exit) {
				activity.onlinelist.stopRefresh();
				activity.request = true;
				activity.flags = false;
				switch (msg.what) {
				// Cases -1 and -2 differ only in the message string; both undo the Page step and
				// show the fault view if nothing is listed.
				case -1:
					Toast.makeText(activity.getActivity(),
							activity.getString(R.string.net_not_open),
							Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if (activity.Page > 1) {
						activity.Page--;
					}
					if (activity.online.size() == 0) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat
								.setVisibility(View.VISIBLE);
					}
					break;
				case -2:
					Toast.makeText(activity.getActivity(),
							activity.getString(R.string.connect_fail),
							Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if (activity.Page > 1) {
						activity.Page--;
					}
					if (activity.online.size() == 0) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat
								.setVisibility(View.VISIBLE);
					}
					break;
				// what 0 carries the reply text in obj, which may be null; parsernewspage handles
				// that case.
				case 0:
					final String result = (String) msg.obj;
					activity.parsernewspage(result);
					break;
				}
			}
		}
	}

}
