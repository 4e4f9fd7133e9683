/*
 * Shows a paged list of used-car dealers for the current city and opens a dealer's details on tap.
 * Requests go out through SocketManager2 as a PHSocket_GetCheHangList call that creatmore builds
 * from cityid and page. Replies come back on MyHandler, which reopens the request gate and passes
 * the JSON to parsernewspage, which fills the online list and refreshes the adapter. Scrolling to
 * the bottom loads the next page and pull-down refresh restarts at page 1; the flags request,
 * falsepun and onLoada coordinate the two so that scroll loads and refreshes wait for any pending
 * reply and the end of the data is remembered.
 */
package com.zalteno.ccoocity.ui.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleChehangFragment extends Fragment implements
		OnClickListener, IXListViewListener {
	private TextView tv_title, tv_back_online, textView_newflat_tishi;
	private int cityid;
	private SocketManager2 manager;
	private XListView onlinelist;
	private ImageView imageView_online;
	private RelativeLayout relay_online_dong;
	private View footView;
	private LinearLayout load_layout_newflat, news_ll_fault_newflat;
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	private MyBaseAdapter adapter;
	/**
	 * True while the fragment is alive; MyHandler ignores replies once onDestroy sets it false.
	 */
	private boolean exit = true;

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Dropping queued messages and the handler keeps late replies from touching views
			// after destruction.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	/**
	 * Dealers loaded so far, in page order; backs both the adapter and the item clicks.
	 */
	private ArrayList<Vehicle_ErshouInfo> online = new ArrayList<Vehicle_ErshouInfo>();
	private MyHandler handler = new MyHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exit = true;
		// The image fetcher uses the thumbnail dimension and a cache named "images"; rows show
		// ersouf_housing until a dealer image arrives.
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				getActivity(), "images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View information = LayoutInflater
				.from(getActivity()).inflate(R.layout.online_list_flats,
						container, false);
		tv_title = (TextView) information.findViewById(R.id.tv_title);
		textView_newflat_tishi = (TextView) information
				.findViewById(R.id.textView_newflat_tishi);
		load_layout_newflat = (LinearLayout) information
				.findViewById(R.id.load_layout_newflat);
		news_ll_fault_newflat = (LinearLayout) information
				.findViewById(R.id.news_ll_fault_newflat);
		tv_title.setText("二手车行");
		tv_back_online = (TextView) information
				.findViewById(R.id.tv_back_online);
		imageView_online = (ImageView) information
				.findViewById(R.id.imageView_online);
		relay_online_dong = (RelativeLayout) information
				.findViewById(R.id.relay_online_dong);
		// This screen hides the extra header controls; only the back text stays active.
		relay_online_dong.setVisibility(View.GONE);
		imageView_online.setVisibility(View.GONE);
		onlinelist = (XListView) information
				.findViewById(android.R.id.list);
		// Loading more pages is driven by the scroll listener below; onLoadMore only updates the
		// refresh time.
		onlinelist.setPullLoadEnable(true);
		addFootView();
		adapter = new MyBaseAdapter();
		onlinelist.setAdapter(adapter);
		imageView_online.setOnClickListener(this);
		tv_back_online.setOnClickListener(this);
		onlinelist.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) { // 当不滚动时
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// Runs only when no request is pending and more pages remain: it closes
						// the gate, shows the footer's loading row and fetches the next page.
						// Example: with page 2 loaded, an idle scroll to the last row requests
						// page 3.
						if (request && falsepun) {
							request = false;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.VISIBLE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.GONE);
							page++;
							manager.request(creatmore(), 0);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		onlinelist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list header and online.size()+1 is the footer, so dealer rows
				// are shifted by one: position 1 opens online.get(0).
				if (position == 0) {

				} else if (position == online.size() + 1) {

				} else {
					Intent intent = new Intent(getActivity(),
							MymainActivity.class);
					intent.putExtra("what", MymainActivity.CHEHANGINFO);
					// The detail screen opens by starting MymainActivity again with CHEHANGINFO
					// and the dealer's CHID.
					intent.putExtra("chehangid", online.get(position - 1).getCHID());
					startActivity(intent);
				}

			}
		});
		onlinelist.setXListViewListener(this);

		news_ll_fault_newflat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The failure panel doubles as a retry button: it switches to the loading panel
				// and resends the current page.
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				manager.request(creatmore(), 0);
				Toast.makeText(getActivity(), "正在加载，请稍后...",
						Toast.LENGTH_SHORT).show();
			}
		});
		// cityid and manager must both be set before the first creatmore call, because creatmore
		// reads cityid and the request goes through manager.
		cityid = new PublicUtils(getActivity()).getCityId();
		manager = new SocketManager2(handler);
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

	private void addFootView() {
		if (onlinelist.getFooterViewsCount() == 0) { // 如果初始化了就不再初始化
			footView = LayoutInflater.from(getActivity()).inflate(
					R.layout.footview, null);
			onlinelist.addFooterView(footView);
		}
	}

	/**
	 * onLoada marks a pull-down refresh, so the next non-empty reply replaces the list instead of
	 * appending to it.
	 */
	private boolean onLoada = false;// ture为下拉刷新
	/**
	 * falsepun turns false once a short or empty page shows the data has ended, which stops scroll
	 * loads until the next refresh.
	 */
	private boolean falsepun = true;// false为到此为止了
	/**
	 * request is the gate for scroll loads and refreshes: it is cleared when one is sent and set
	 * again on every handler message.
	 */
	private boolean request = true;// true为可以刷新，false为不能刷新，
	/**
	 * One-based page number, sent as curPage.
	 */
	private int page = 1;

	/** 继承下拉刷新的接口 **/
	@Override
	public void onRefresh() {
		// Ignored while another request is pending; otherwise restarts at page 1 and allows paging
		// again.
		if (request) {
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			page = 1;
			manager.request(creatmore(), 0);
		}
	}

	/** 继承上拉加载更多刷新的接口 **/
	@Override
	public void onLoadMore() {
		onLoad();
	}

	/** 更新列表的刷新时间 */
	private void onLoad() {
		// 当前的时间
		Date time = new Date();
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
				time).toString();
		onlinelist.setRefreshTime(strtime);
	}

	/**
	 * The dealer-list request carries siteID and the page to load.
	 */
	private String creatmore() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("curPage", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Parameter.createnewsParam wraps the body under the server method name; the result is the
		// string SocketManager2.request sends.
		String params = Parameter.createnewsParam("PHSocket_GetCheHangList", jo);
		return params;
	}

	private void parsernewspage(String result) {
		if (null != result) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// Code 1000 in MessageList means success; any other code, or a parse error, shows
				// the failure panel if nothing has been loaded yet.
				if (newsobject.getJSONObject("MessageList")
						.getInt("code") == 1000) {
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						// A refresh clears the old rows only here, so the previous list stays
						// visible until new data arrives.
						if (onLoada) {
							online.clear();
							onLoada = false;
						}
						ArrayList<Vehicle_ErshouInfo> datapic = Vehicle_ErshouInfo
								.getchehangList1(picarray);
						online.addAll(datapic);
						textView_newflat_tishi.setVisibility(View.GONE);
						addFootView();
						adapter.notifyDataSetChanged();
						// Pages hold 10 dealers, so a shorter page is the last one. Example: 7
						// rows arrive, falsepun becomes false and the footer shows the end text.
						if (datapic.size() != 10) {
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
						}
					} else {
						// An empty page ends paging if rows already exist, or shows the
						// empty-state text if nothing was ever loaded.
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
						Toast.makeText(getActivity(), "已加载全部数据",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// On failure any rows already shown are kept; the failure panel appears only
					// in place of an empty list.
					onLoada = false;
					if (online.size() == 0) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败",
							Toast.LENGTH_SHORT).show();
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
			if (online.size() == 0) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
		}

	}

	class MyBaseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The footer is added by the ListView around this adapter, so the count covers the
			// dealer rows only.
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
			View v = convertView;
			// Recycled rows reuse the views cached in their MyHolder tag; new rows inflate
			// vehicle_used_shop and look the views up once.
			if (v == null) {
				holder = new MyHolder();
				v = LayoutInflater.from(getActivity()).inflate(
						R.layout.vehicle_used_shop, parent, false);
				holder.vehicle_main_gengduo_title = (TextView) v
						.findViewById(R.id.vehicle_main_gengduo_title);
				holder.vehicle_main_gengduo_lintk = (TextView) v
						.findViewById(R.id.vehicle_main_gengduo_lintk);
				holder.vehicle_main_gengduo_tel = (TextView) v
						.findViewById(R.id.vehicle_main_gengduo_tel);
				holder.vehicle_main_gengduo_adds = (TextView) v
						.findViewById(R.id.vehicle_main_gengduo_adds);
				holder.vehicle_main_gengduo_pic = (ImageView) v
						.findViewById(R.id.vehicle_main_gengduo_pic);
				v.setTag(holder);
			} else {
				holder = (MyHolder) v.getTag();
			}
			
			holder.vehicle_main_gengduo_title.setText(online.get(position)
					.getCHName());
			holder.vehicle_main_gengduo_lintk.setText("联系人 : "
					+ online.get(position).getCHLinkMan());
			holder.vehicle_main_gengduo_tel.setText(online.get(position)
					.getCHTel());
			holder.vehicle_main_gengduo_adds.setText("地址 : "
					+ online.get(position).getCHAddr());
			// ImageFetcher loads the dealer image into the row's view and shows the loading image
			// until it arrives.
			mImageFetcher.loadImage(online.get(position).getCHImage(),
					holder.vehicle_main_gengduo_pic);

			return v;
		}

	}

	public class MyHolder {
		private TextView vehicle_main_gengduo_title;
		private TextView vehicle_main_gengduo_lintk;
		private TextView vehicle_main_gengduo_tel;
		private TextView vehicle_main_gengduo_adds;
		private ImageView vehicle_main_gengduo_pic;

	}

	/**
	 * Static, with a weak reference, so queued replies do not keep a destroyed fragment in memory.
	 */
	private static class MyHandler extends Handler {
		WeakReference<VehicleChehangFragment> ref;

		public MyHandler(VehicleChehangFragment activity) {
			ref = new WeakReference<VehicleChehangFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			VehicleChehangFragment activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					// Every reply, good or bad, ends the pull-down animation and reopens the
					// request gate.
					activity.onlinelist.stopRefresh();
					activity.request = true;
					switch (msg.what) {
					// Code 0 carries the response JSON string in msg.obj.
					case 0:
						String result = (String) msg.obj;
						activity.parsernewspage(result);
						break;
					// -1 and -2 are connection failures: page steps back so the next scroll
					// retries the same page. Example: page 3 fails, page becomes 2, and the next
					// load-more asks for 3 again.
					case -1:
						Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~",
								Toast.LENGTH_SHORT).show();
						activity.onLoada = false;
						if (activity.page > 1) activity.page--;
						if (activity.online.size() == 0) {
							activity.load_layout_newflat.setVisibility(View.GONE);
							activity.news_ll_fault_newflat
									.setVisibility(View.VISIBLE);
						}
						break;
					case -2:
						Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~",
								Toast.LENGTH_SHORT).show();
						activity.onLoada = false;
						if (activity.page > 1) activity.page--;
						if (activity.online.size() == 0) {
							activity.load_layout_newflat.setVisibility(View.GONE);
							activity.news_ll_fault_newflat
									.setVisibility(View.VISIBLE);
						}
						break;
					}
				}
			}
		}
	}

}
