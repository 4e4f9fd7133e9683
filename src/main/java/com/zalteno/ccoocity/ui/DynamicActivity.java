/*
 * Loads and shows a paged list of news items for one property listing. creatParams builds a JSON
 * request from the city id, the listing id taken from the intent, the page number and the page
 * size, and SocketManager2 sends it. The reply comes back to MyHandler, which passes it to
 * parsernewspage; that method fills the online list behind MyBaseAdapter. Three flags coordinate
 * paging: request blocks overlapping fetches, falsepun stops scroll paging after the last page,
 * and onLoada makes the next non-empty page replace the rows instead of adding to them. onClick
 * also handles a share dialog whose choices pass a platform name to ShareActivity.
 */
package com.zalteno.ccoocity.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.unity.DynamicInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private LinearLayout load_layout_newflat, news_ll_fault_newflat;
	/**
	 * Listing id read from the intent extra keyed by HouseInfoActivity.XLPID, 0 when the extra is
	 * absent, and sent as xlpID.
	 */
	private int xlp_id = 0;
	/**
	 * 1-based page number sent as curPage. The scroll listener raises it before a fetch, and a
	 * network error lowers it again so the same page is asked for next time.
	 */
	private int Page = 1;
	/**
	 * Sent as pageSize and also compared with each returned page's size to detect the final page.
	 */
	private int pagesize = 10;
	private TextView textView_newflat_tishi, tv_back_online,tv_title;
	/**
	 * Cleared in onDestroy; handleMessage ignores every message while it is false.
	 */
	private boolean exit = true;
	private XListView onlinelist;
	private ArrayList<DynamicInfo> online = new ArrayList<DynamicInfo>();
	private MyBaseAdapter adapter;
	private SocketManager2 manager;
	private int cityid;
	private View footView;
	private MyHandler handler;
	private ImageView imageView_online;
	private RelativeLayout relay_online_dong;

	/**
	 * Reset to false at the start of every click, and only the share choices set it back, so only
	 * they reach the ShareActivity launch at the end of onClick.
	 */
	private boolean shareflag = true;
	Dialog dialog = null;
	private View shareview = null;
	private String sharename;

	/**
	 * Set by onRefresh so the next page that carries data clears the old rows first; every other
	 * outcome of a reply resets it.
	 */
	private boolean onLoada = false;
	/**
	 * Scroll paging runs only while true. It is cleared on a short or empty page and restored by
	 * onRefresh.
	 */
	private boolean falsepun = true;
	/**
	 * Cleared when a scroll or refresh fetch starts and set again by the handler on any reply, so
	 * at most one such fetch is in flight.
	 */
	private boolean request = true;

	// 持有弱引用，避免 Handler 泄漏 Activity
	private static class MyHandler extends Handler {
		WeakReference<DynamicActivity> ref;

		public MyHandler(DynamicActivity activity) {
			ref = new WeakReference<DynamicActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The activity may already have been collected, in which case the message is dropped.
			DynamicActivity activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
				  
						// This runs before the switch, so any reply, even one with an unexpected
						// what, stops the refresh spinner and re-enables fetching.
						activity.onlinelist.stopRefresh();
						activity.request = true;
						switch (msg.what) {
						// Both network failure codes undo the page increment without going below
						// 1. For example, a scroll that moved Page from 3 to 4 and then failed
						// brings it back to 3, so the next scroll asks for page 4 again.
						case -2:
							Toast.makeText(activity, "网络连接异常，请稍后再试~",
									Toast.LENGTH_SHORT).show();
							activity.onLoada = false;
							if (activity.Page > 1) {
								activity.Page--;
							}
							// The error panel replaces the loading view only when nothing is shown
							// yet; otherwise the rows that are already loaded stay visible.
							if (activity.online.size() == 0) {
								activity.load_layout_newflat
										.setVisibility(View.GONE);
								activity.news_ll_fault_newflat
										.setVisibility(View.VISIBLE);
							}
							break;
						case -1:
							Toast.makeText(activity, "网络无法连接，请检查网络~",
									Toast.LENGTH_SHORT).show();
							activity.onLoada = false;
							if (activity.Page > 1) {
								activity.Page--;
							}
							if (activity.online.size() == 0) {
								activity.load_layout_newflat
										.setVisibility(View.GONE);
								activity.news_ll_fault_newflat
										.setVisibility(View.VISIBLE);
							}
							break;
						case 0:
							// A what of 0 carries the raw reply text in obj.
							String result = (String) msg.obj;
							System.out.println("=1======" + result);
							activity.parsernewspage(result);
							break;
						}
					}
				}
			}
		}

	@Override
	public void onDestroy() {
		// Pending replies are discarded before destruction, and exit is cleared as a second guard
		// checked in handleMessage.
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler=null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.online_list_flats);

		exit = true;
		relay_online_dong = (RelativeLayout) findViewById(R.id.relay_online_dong);
		relay_online_dong.setVisibility(View.GONE);
		tv_title=(TextView) findViewById(R.id.tv_title);
		textView_newflat_tishi = (TextView) findViewById(R.id.textView_newflat_tishi);
		load_layout_newflat = (LinearLayout) findViewById(R.id.load_layout_newflat);
		news_ll_fault_newflat = (LinearLayout) findViewById(R.id.news_ll_fault_newflat);
		
		tv_title.setText("楼盘动态");

		//返回键
		tv_back_online = (TextView) findViewById(R.id.tv_back_online);
		imageView_online = (ImageView) findViewById(R.id.imageView_online);
		imageView_online.setVisibility(View.GONE);

		//列表
		onlinelist = (XListView) findViewById(android.R.id.list);
		onlinelist.setPullLoadEnable(true);

		// The footer is attached before setAdapter, which older platform versions require for
		// footers.
		addFootView();
		adapter = new MyBaseAdapter();

		onlinelist.setAdapter(adapter);

		 tv_back_online.setOnClickListener(this);

		onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and the footer, so the last position is the footer.
				// A fetch starts only when scrolling stops on it, no fetch is pending and the
				// final page has not arrived.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& request&&falsepun) {

					request = false;

					footView.findViewById(R.id.ll_load).setVisibility(
							View.VISIBLE);
					footView.findViewById(R.id.tv_full).setVisibility(View.GONE);

					Page++;

					manager.request(creatParams(), 0);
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
				// Position 0 is the list header and position online.size()+1 is the footer. Data
				// rows map to online[position-1], so position 1 opens online.get(0).
				if (!(position == 0) && !(position == (online.size() + 1))) {
					Intent intent = new Intent(DynamicActivity.this,
							CateInformationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("ID", online.get(position - 1).getNewsID()+"");
					bundle.putString("TITLE", "楼盘动态");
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
				// The retry restarts from page 1 but leaves onLoada and request as they are; the
				// retry panel is shown only when the list is empty.
				Page = 1;
				manager.request(creatParams(), 0);
				Toast.makeText(DynamicActivity.this, "正在加载，请稍后...",
						Toast.LENGTH_SHORT).show();
			}
		});

		PublicUtils utils = new PublicUtils(this);

		// cityid and xlp_id must be set before the first creatParams call below. The handler must
		// exist before SocketManager2, because replies are posted to it.
		cityid = utils.getCityId();
		Intent intent = getIntent();
		if (intent != null)
			xlp_id = intent.getIntExtra(HouseInfoActivity.XLPID, 0);
		handler=new MyHandler(DynamicActivity.this);
		manager = new SocketManager2(handler);

		manager.request(creatParams(), 0);
	}

	@Override
	public void onClick(View v) {
		shareflag = false;

		switch (v.getId()) {
		case R.id.tv_back_online: // 返回按钮
			this.finish();
			break;

		case R.id.imageView_online:
			dialog = new Dialog(DynamicActivity.this, R.style.Theme_dialog);
			shareview = LayoutInflater.from(DynamicActivity.this).inflate(
					R.layout.share_news_con, null);
			dialog.setContentView(shareview);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			TextView button_share_abolish = (TextView) shareview
					.findViewById(R.id.button_share_abolish);
			ImageView imageView_share_1 = (ImageView) shareview
					.findViewById(R.id.imageView_share_1);
			ImageView imageView_share_2 = (ImageView) shareview
					.findViewById(R.id.imageView_share_2);
			ImageView imageView_share_3 = (ImageView) shareview
					.findViewById(R.id.imageView_share_3);
			ImageView imageView_share_4 = (ImageView) shareview
					.findViewById(R.id.imageView_share_4);
			ImageView imageView_share_5 = (ImageView) shareview
					.findViewById(R.id.imageView_share_5);
			ImageView imageView_share_6 = (ImageView) shareview
					.findViewById(R.id.imageView_share_6);

			Window window = dialog.getWindow();
			// 设置显示动画
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// Setting y to the display height pushes the dialog to the bottom edge of the screen.
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			// 设置显示的宽度，跟屏幕的宽度一致
			wl.width = CcooApp.mScreenWidth;
			// 将属性设置给窗体
			dialog.onWindowAttributesChanged(wl);
			// 设置点击外围解散
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			button_share_abolish.setOnClickListener(this);
			imageView_share_1.setOnClickListener(this);
			imageView_share_2.setOnClickListener(this);
			imageView_share_3.setOnClickListener(this);
			imageView_share_4.setOnClickListener(this);
			imageView_share_5.setOnClickListener(this);
			imageView_share_6.setOnClickListener(this);

			break;
		case R.id.button_share_abolish:
			dialog.dismiss();

			break;
		// Each share icon records a platform name and sets shareflag, then closes the dialog so
		// the block after the switch can launch ShareActivity.
		case R.id.imageView_share_6:
			sharename = QQ.NAME;
			shareflag = true;
			dialog.dismiss();

			break;

		case R.id.imageView_share_3:
			sharename = QZone.NAME;
			shareflag = true;
			dialog.dismiss();

			break;
		case R.id.imageView_share_4:

			sharename = Wechat.NAME;
			shareflag = true;
			dialog.dismiss();

			break;
		case R.id.imageView_share_5:

			sharename = WechatMoments.NAME;
			shareflag = true;
			dialog.dismiss();

			break;
		case R.id.imageView_share_2:

			sharename = "新浪微博";
			shareflag = true;
			dialog.dismiss();

			break;
		}

		if (shareflag) {
			// Sharing is offered only after at least one item has loaded.
			if (online.size() > 0) {
				Intent intent = new Intent(DynamicActivity.this,
						ShareActivity.class);
				intent.putExtra(ShareActivity.SHARENAME, sharename);
				startActivity(intent);
			} else {
				Toast.makeText(DynamicActivity.this, "楼盘动态加载...",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	private void addFootView() {
		// parsernewspage calls this after every page, and the count check keeps a second footer
		// from being added.
		if (onlinelist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(this).inflate(R.layout.footview,
					null);
			onlinelist.addFooterView(footView);
		}
	}

	public class MyHolder {
		private TextView news_title_dynamic, textView_dynamic_time;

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

			MyHolder holder;
			// A new row inflates its layout and caches its two text views in a holder; a recycled
			// row reuses the holder stored in its tag.
			if (convertView == null) {

				holder = new MyHolder();
				convertView = LayoutInflater.from(DynamicActivity.this)
						.inflate(R.layout.kft_dynamic_item, parent, false);

				convertView.setTag(holder);

				holder.news_title_dynamic = (TextView) convertView
						.findViewById(R.id.news_title_dynamic);

				
				holder.textView_dynamic_time = (TextView) convertView
						.findViewById(R.id.textView_dynamic_time);

			} else {
				holder = (MyHolder) convertView.getTag();

			}

			 holder.news_title_dynamic.setText(online.get(position).getTitle());
			
			holder.textView_dynamic_time.setText(online.get(position)
					.getAddTime());

			return convertView;
		}
	}

	@Override
	public void onRefresh() {
		// A pull is ignored while another fetch is pending. Otherwise it re-enables scroll paging
		// and restarts at page 1 with onLoada set, so the fresh page replaces the old rows.
		if (request) {
			falsepun=true;
			onLoada = true;
			request = false;
			onLoad();
			Page = 1;
			manager.request(creatParams(), 0);
		}

	}

	@Override
	public void onLoadMore() {
		// This only stamps the refresh time; further pages are fetched by the scroll listener.
		onLoad();
	}

	/**
	 * 更新列表的刷新时间
	 */
	private void onLoad() {
		Date time = new Date();
		String strtime = DateFormat.format(
				"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
		onlinelist.setRefreshTime(strtime);
	}

	private String creatParams() {
		// Page is read at call time, so callers change it before calling. The fields go inside the
		// request built by Parameter.createnewsParam for the PHSocket_GetXlpNewsList call.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("xlpID", xlp_id);
			jo.put("curPage", Page);
			jo.put("pageSize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_GetXlpNewsList", jo);
		return params;
	}

	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// A reply needs a MessageList object with an integer code. Code 1000 means
				// success, and the rows arrive in the top-level ServerInfo array.
				JSONObject jobject = newsobject.getJSONObject("MessageList");
				int code = jobject.getInt("code");

				if (code == 1000) {
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");

					if (picarray != null && picarray.length() > 0) {
						// The list is cleared only once new rows actually exist, so a refresh that
						// returns nothing keeps the old rows on screen.
						if (onLoada) {
							online.clear();
							onLoada = false;
						}

						ArrayList<DynamicInfo> newData = DynamicInfo.getArrayList(picarray);
						online.addAll(newData);
						addFootView();
						adapter.notifyDataSetChanged();

						// A page shorter than pagesize counts as the last one: scroll paging stops
						// and the footer shows the end-of-list tip.
						if (newData.size() != pagesize) {
							// A final page that holds exactly pagesize rows leaves paging on. The
							// next scroll then gets an empty ServerInfo, which is handled in the
							// branch below.
							falsepun = false;

							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							TextView tips = (TextView) footView
									.findViewById(R.id.tv_full);
							Typeface tf = Typeface.createFromAsset(getAssets(),
									"font/sys.ttf");
							tips.setTypeface(tf);
							tips.setVisibility(View.VISIBLE);
						}

					} else {

						// When a page is empty, the end-of-list tip is shown if rows exist; on a
						// first load the no-data text appears instead.
						onLoada = false;
						if (online.size() > 0) {

							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							TextView tips = (TextView) footView
									.findViewById(R.id.tv_full);
							Typeface tf = Typeface.createFromAsset(getAssets(),
									"font/sys.ttf");
							tips.setTypeface(tf);
							tips.setVisibility(View.VISIBLE);

							falsepun = false;

						}else{
							textView_newflat_tishi.setVisibility(View.VISIBLE);
						}

						Toast.makeText(DynamicActivity.this, "已加载全部数据",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// A code other than 1000 counts as a failed download. Page is not lowered
					// here, unlike on a network error.
					onLoada = false;
					if (online.size() == 0) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(DynamicActivity.this, "数据下载失败",
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				// A missing MessageList or code, or text that is not JSON, lands here and shows
				// the error panel only when the list is empty.
				if (online.size() == 0) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				e.printStackTrace();
			}
		} else {
			// A null reply is treated like a failed download but shows no toast.
			if (online.size() == 0) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
		}
	}

}
