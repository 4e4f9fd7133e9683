/*
 * Shows a paged list of the topics posted by the user whose name is stored under "userName" in the
 * "otheruser" preferences, for the current city. onCreate builds and sends the page 1 request
 * through SocketManager2, which is given MyHandler. The handler treats what 0 as a JSON result
 * string, which parserResultTie appends to data for MyAdapter to draw, and negative what as a
 * failure. When scrolling stops on the footer, the next page is requested; pull-to-refresh goes
 * back to page 1. The fields page, request, isRefresh, First and footView carry the paging state
 * between these callbacks.
 */
package com.zalteno.ccoocity.ui.percenter;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.unity.TiebaInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPercentFragment extends Fragment implements
		XListView.IXListViewListener {
	
	/**
	 * Sent as pageSize in every request and also used as a threshold: with fewer than 20 items
	 * loaded, the first page is taken to be the whole list and no loading footer is shown.
	 */
	private static final int pageSize = 20;
	private int num = 0;
	private boolean isdes = false;

	/**
	 * True while a scroll-triggered page request is outstanding; it blocks further page requests,
	 * and on a failure the handler uses it to undo the page increment.
	 */
	private boolean request = false;
	/**
	 * Set by onRefresh so that the handler clears data before parsing the new page 1 and stops the
	 * refresh header.
	 */
	private boolean isRefresh = false;
	/**
	 * Remembers that the first response had no ServerInfo, so a recreated view shows the empty
	 * text instead of the list.
	 */
	private boolean isNull = false;
	/**
	 * True until the first scroll-triggered request; it decides whether a null ServerInfo means
	 * "no topics at all" or "no more pages".
	 */
	private boolean First = true;
	/**
	 * 1-based page number sent as curPage.
	 */
	private int page = 1;
	private TextView textNull;
	private XListView list;
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	private SocketManager2 manager;
	MyAdapter adapterTie;
	private List<TiebaInfo> data;
	private SharedPreferences spf;
	private BbsInfo info;
	private LinearLayout layout_load, layout_fault;

	private View footView;

	private int cityId;

	private String userName;
	// 时间
	private Date date;
	/**
	 * Parses each ReplyTime; the date field above is taken once in onCreate, so the relative ages
	 * in rows count from fragment creation, not from when a row is drawn or refreshed.
	 */
	SimpleDateFormat df;

	private MyHandler handler;

	public MyPercentFragment() {
		
		// Created in the constructor so it already exists when onCreate passes it to
		// SocketManager2.
		handler = new MyHandler(MyPercentFragment.this);
	}

	private static class MyHandler extends Handler {
		WeakReference<MyPercentFragment> ref;

		public MyHandler(MyPercentFragment fragment) {
			super();
			ref = new WeakReference<MyPercentFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			MyPercentFragment fragment = ref.get();

			// isdes is set only in onDestroy of this instance, so only a destroyed fragment stops
			// handling messages. The WeakReference lets a pending message arrive
			// after the fragment is collected without keeping it alive.
			if (fragment == null || fragment.isdes) {
				return;
			}
			// A negative what is a failure; if a page request was pending, page is rolled back
			// (never below 1) so the next scroll retries the same page, e.g. page 3 fails, page
			// becomes 2, and the next scroll sends 3 again.
			if (msg.what < 0 && fragment.request) {
				fragment.request = false;
				if (fragment.page > 1) fragment.page--;
			}
			// Without this, a failed refresh would leave the pull-to-refresh header spinning.
			if (msg.what < 0 && fragment.isRefresh == true) {
				fragment.list.stopRefresh();
				fragment.isRefresh = false;
			}
			switch (msg.what) {
			case 0:
				fragment.layout_load.setVisibility(View.GONE);
				fragment.layout_fault.setVisibility(View.GONE);
				// Clearing here, before parsing, makes a refreshed page 1 replace the list instead
				// of appending to it.
				if (fragment.isRefresh == true) {
					fragment.data.clear();
					fragment.list.stopRefresh();
					fragment.isRefresh = false;
				}
				String result = (String) msg.obj;
				System.out.println("resultshi \\" + result);
				fragment.parserResultTie(result);
				break;
			// Only -1 shows the toast; other negative codes get just the rollback above.
			case -1:
				fragment.layout_load.setVisibility(View.GONE);
				Toast.makeText(fragment.getActivity().getApplicationContext(), "网络连接不稳定", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both the handler and parserResultTie check this flag, so responses arriving after
		// destruction are dropped.
		isdes = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets up the row image fetcher and the socket manager, reads cityId and userName, then
		// sends the page 1 request before any view exists.
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				getActivity(), "images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.bg_loading);
		manager = new SocketManager2(handler);
		data = new ArrayList<TiebaInfo>();
		spf = getActivity().getApplicationContext().getSharedPreferences(
				"otheruser", getActivity().getApplicationContext().MODE_PRIVATE);

		cityId = new PublicUtils(getActivity().getApplicationContext())
				.getCityId();

		userName = spf.getString("userName", "");

		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		date = new Date();

		String params = creatParamsTie(page);
		manager.request(params, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalteno.ccoocity.receiver.action.addapp");
		View v = inflater.inflate(R.layout.bbs_zhuti, container, false);
		layout_load = (LinearLayout) v.findViewById(R.id.layout_load);
		layout_load.setVisibility(View.VISIBLE);
		// An empty listener makes the loading overlay consume clicks so they do not reach the list
		// beneath it.
		layout_load.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		layout_fault = (LinearLayout) v.findViewById(R.id.news_ll_fault);
		layout_fault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_fault.setVisibility(View.GONE);
				layout_fault.setVisibility(View.VISIBLE);
				// Retries with the current page value, which a failed page request has already
				// rolled back.
				String params = creatParamsTie(page);
				manager.request(params, 0);
				Toast.makeText(getActivity(), "正在加载，请稍后...",
						Toast.LENGTH_SHORT).show();
			}
		});

		textNull = (TextView) v.findViewById(R.id.nullText);
		list = (XListView) v.findViewById(R.id.list_zhuti);
		adapterTie = new MyAdapter();
		list.setAdapter(adapterTie);
		list.setXListViewListener(this);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Example: 12 topics loaded means the first page was short, so the "all
					// loaded" footer is added instead of the loading one.
					if (data.size() >= pageSize) {

						addFootView();
						// The footer counts in getCount, so this fires when the footer itself is
						// visible. The request flag blocks a second page request until
						// parserResultTie clears it on a non-null result, or the handler on a failure.
						if (view.getLastVisiblePosition() == view.getCount() - 1
								&& request == false) {
							request = true;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.VISIBLE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.GONE);
							// Incremented before the request is sent; the handler decrements it
							// again on failure.
							page++;
							String params = creatParamsTie(page);
							manager.request(params, 0);
							First = false;
						}
					} else {
						addAllFootView();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The list places one row before the data, so data index is position - 1; with 20
				// items, positions 1 to 20 map to indexes 0 to 19, and position 21 is the footer.
				if (position != 0 && position != data.size() + 1) {
					Intent intent = new Intent(getActivity()
							.getApplicationContext(), BbsTieInformation.class);
					// Integer.parseInt throws NumberFormatException if TopicID is not numeric.
					intent.putExtra("id", Integer.parseInt(data
							.get(position - 1).getID()));
					startActivity(intent);
				}

			}
		});
		// When the view is recreated over data already loaded, the loading overlay is hidden at
		// once.
		if (data.size() > 0) {
			layout_load.setVisibility(View.GONE);
		}
		if (isNull) {
			layout_load.setVisibility(View.GONE);
			textNull.setVisibility(View.VISIBLE);
		}
		return v;
	}

	/**
	 * Builds the JSON body (siteID, userName, curPage, pageSize) and wraps it with
	 * Parameter.createnewsParam under the method name "PHSocket_UserTopicList".
	 */
	private String creatParamsTie(int page) {

		JSONObject jo = new JSONObject();

		try {
			System.out.println(spf.getString("userName", ""));
			jo.put("siteID", cityId);
			jo.put("userName", userName);
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_UserTopicList", jo);

		return params;
	}

	/**
	 * The request flag is cleared only for a non-null result. A missing ServerInfo key makes
	 * getString throw, which lands in the catch below. A JSON null there comes back from getString
	 * as the string "null".
	 */
	private void parserResultTie(String result) {
		if (isdes == false) {
			if (result != null) {
				request = false;
				try {
					JSONObject newsobject = new JSONObject(result);
					if (newsobject.getString("ServerInfo") != null
							&& !newsobject.getString("ServerInfo").equals(
							"null")) {
						Log.i("hehe", newsobject.getString("ServerInfo"));
						// optJSONArray returns null when ServerInfo is not an array, so that case
						// and an empty array both fall to the "all loaded" footer, whether or not
						// this is the first page.
						JSONArray newsarray = newsobject
								.optJSONArray("ServerInfo");
						if (newsarray != null && newsarray.length() > 0) {
							for (int i = 0; i < newsarray.length(); i++) {
								JSONObject specialinfo = newsarray
										.optJSONObject(i);
								String ID = specialinfo.optString("TopicID");
								String Title = specialinfo.optString("Title");
								String Role = specialinfo.optString("Role");
								String Reply = specialinfo.optString("Reply");
								String LastTime = specialinfo
										.optString("ReplyTime");
								String Tbody = specialinfo.optString("Tbody");
								String Images = specialinfo.optString("Images");

								TiebaInfo info = new TiebaInfo(ID, Title,
										Role, Reply, LastTime, Tbody, Images);
								info.setBoardName(specialinfo
										.optString("BoardName"));
								data.add(info);
							}
						} else {
							removeFootView();
							addAllFootView();
						}
					} else {
						// On the first page, no data hides the list and shows the empty text; on a
						// later page it swaps the loading footer for the "all loaded" one.
						if (First == true) {
							list.setVisibility(View.GONE);
							textNull.setVisibility(View.VISIBLE);
							isNull = true;
						} else {
							removeFootView();
							addAllFootView();
						}
					}
				} catch (JSONException e) {
					removeFootView();
					e.printStackTrace();
				}
			}
			// Runs even when result is null, so the list is redrawn after every successful
			// message.
			adapterTie.notifyDataSetChanged();
			if (num >= 2) {
				layout_load.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Adds the footer only if none exists, so repeated idle scroll events never stack footers; the
	 * inflated footer keeps its layout's default visibilities.
	 */
	private void addFootView() {
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
					R.layout.footview, null);
			list.addFooterView(footView);
		}
	}

	/**
	 * Does nothing if a footer already exists, which is why callers remove the loading footer
	 * first to switch to the "all loaded" state.
	 */
	private void addAllFootView() {
		if (list.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
					R.layout.footview, null);
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			list.addFooterView(footView);
		}
	}

	/**
	 * Removes only when exactly one footer is present, so a call with no footer is harmless.
	 */
	private void removeFootView() {
		if (list.getFooterViewsCount() == 1) {
			list.removeFooterView(footView);
		}
	}

	/**
	 * The count covers data only; the list adds the header and footer around it, and getItem
	 * returns the position rather than the TiebaInfo.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = new Holder();
			View view = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
					R.layout.item_bbs_tieba, null);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.content = (TextView) view.findViewById(R.id.tv_content);
			holder.from = (TextView) view.findViewById(R.id.tv_name);
			holder.time = (TextView) view.findViewById(R.id.tv_time);
			holder.number = (TextView) view.findViewById(R.id.tv_num);
			holder.images = (LinearLayout) view.findViewById(R.id.ivs);

			holder.title.setText(data.get(position).getTitle());
			holder.content.setText(data.get(position).getTbody());
			holder.from.setText(data.get(position).getBoardName());
			Date lastime = null;
			try {
				lastime = df.parse(data.get(position).getLastTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The age in milliseconds is split into days, hours, minutes and seconds. Example: a
			// reply 6,270,000 ms before date gives day 0, hour 1, min 44, s 30 and shows "1小时前".
			// With day > 0, the first 10 characters (yyyy-MM-dd) are shown. An unparseable time is
			// shown as the raw string.
			long longi = lastime == null ? 0 : date.getTime() - lastime.getTime();
			long day = longi / (24 * 60 * 60 * 1000);
			long hour = (longi / (60 * 60 * 1000) - day * 24);
			long min = ((longi / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s = (longi / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			if (lastime == null) {
				holder.time.setText(data.get(position).getLastTime());
			} else if (day > 0) {
				holder.time.setText(data.get(position).getLastTime()
						.substring(0, 10));
			} else if (hour > 0) {
				holder.time.setText(hour + "小时前");
			} else if (min > 0) {
				holder.time.setText(min + "分钟前");
			} else {
				holder.time.setText(s + "秒前");
			}

			holder.number.setText(data.get(position).getReply());
			String images = data.get(position).getImages();
			if (images != null && !images.equals("")) {
				holder.images.setVisibility(View.VISIBLE);
				// Images is a '|'-separated URL list; surplus ImageView children are hidden first,
				// then child i loads URL i.
				String[] temp = images.split("\\|");
				for (int i = temp.length; i < holder.images.getChildCount(); i++) {
					holder.images.getChildAt(i).setVisibility(View.GONE);
				}
				for (int i = 0; i < temp.length; i++) {
					ImageView iv = (ImageView) holder.images.getChildAt(i);
					iv.setVisibility(View.VISIBLE);
					// A single URL has its "s.j" or "m.j" sequence rewritten to ".j" before
					// loading; several URLs are loaded as given.
					if (temp.length == 1) {
						mImageFetcher.loadImage(temp[i].replace("s.j", ".j")
								.replace("m.j", ".j"), iv);
					} else {
						mImageFetcher.loadImage(temp[i], iv);
					}
				}

			} else {
				holder.images.setVisibility(View.GONE);
			}
			return view;
		}

	}

	private class Holder {
		TextView title, content, from, time, number;
		LinearLayout images;
	}

	/**
	 * Stamps the refresh header with the current time in a 24-hour format.
	 */
	private void onLoad() {
		Date time = new Date();
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
				time).toString();
		list.setRefreshTime(strtime);
	}

	/**
	 * Resets paging to page 1; the handler clears the old items only once this request succeeds,
	 * so the list stays filled while it is pending.
	 */
	@Override
	public void onRefresh() {
		isRefresh = true;
		onLoad();
		page = 1;
		String params = creatParamsTie(page);
		manager.request(params, 0);
	}

	/**
	 * Left empty; paging is driven by the scroll listener in onCreateView instead.
	 */
	@Override
	public void onLoadMore() {

	}

}
