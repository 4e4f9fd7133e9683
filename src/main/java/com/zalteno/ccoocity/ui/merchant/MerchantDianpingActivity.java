/*
 * Shows a merchant's paged list of user reviews and lets the user post a review, open a review's
 * detail, open its photos, or like it. Requests go out through a SocketManager2 built on a
 * weak-reference Handler. Replies come back to handleMessage, which sends what 0 to the page
 * parser and what 1 to the like parser. The online list is the shared model: page parses append to
 * it (or replace it after a refresh), the adapter draws it, and like replies and detail-screen
 * results update its entries in place. The request, falsepun and onLoada flags coordinate
 * in-flight loads, the end of data and refresh replacement.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.HouseInfoActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.merchantinfo.MerchantOnlinInfo;
import com.zalteno.ccoocity.ui.merchantinfo.mReplyList;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示列表点评信息
 */
public class MerchantDianpingActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Footer text views, assigned in addFootView; tv_full is shown once the last page has arrived
	 * and hidden again when a scroll load starts.
	 */
	TextView loadtext;
	TextView tv_full;
	private Button button_user_recfull;
	private TextView tv_title, tv_title_aaa;
	/**
	 * Merchant id read from the XLPID extra (0 when the extra is absent); sent as storeID in list
	 * and like requests and forwarded to the post and detail screens.
	 */
	private int shangjia_id = 0;
	private String shangName = "";
	/**
	 * 1-based page sent as curPage. It is set to 1 for refresh and retry, recomputed from the list
	 * size on scroll, and stepped back by one when a load above page 1 fails.
	 */
	private int Page = 1; // 页数
	private int pagesize = 10;// 条数
	private SocketManager2 manager;
	/**
	 * True while the activity is alive; onDestroy sets it false so handleMessage ignores any reply
	 * still delivered.
	 */
	private boolean exit = true;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	/**
	 * Shared model for the adapter; page parses append here, and like and detail results mutate
	 * entries by index.
	 */
	private ArrayList<MerchantOnlinInfo> online = new ArrayList<MerchantOnlinInfo>();
	private XListView onlinelist;
	private MyProgressDialog pdDialog;
	private MyHandler handler = new MyHandler(this);
	/**
	 * Index of the row whose detail screen was opened with request code 200; onActivityResult
	 * applies that screen's result to this row.
	 */
	private int postDing = 0;

	/**
	 * Holds the activity only weakly, so a queued reply does not keep a destroyed activity in
	 * memory; it returns early once the activity is collected.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MerchantDianpingActivity> ref;

		public MyHandler(MerchantDianpingActivity activity) {
			ref = new WeakReference<MerchantDianpingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MerchantDianpingActivity activity = ref.get();
			if (activity == null)
				return;
			// Every delivered message stops the refresh header, dismisses the progress dialog and
			// resets request, whatever its code.
			if (activity.exit) {
				activity.onlinelist.stopRefresh();
				// On an error code while a load was in flight, the page that load advanced is
				// stepped back. Example: a scroll load with 10 rows set Page to 2; a failure
				// returns it to 1.
				if (msg.what < 0 && !activity.request && activity.Page > 1) activity.Page--;
				activity.request = true;
				activity.pdDialog.dismiss();
				String result;
				switch (msg.what) {
				case 0:
					result = (String) msg.obj;
					activity.parsernewspage(result);
					break;
				case 1:
					result = (String) msg.obj;
					activity.parsernewding(result);
					break;
				// Network failures show the fault panel only when nothing is loaded, so existing
				// rows stay visible. Pending likes are all dropped so a later like reply is not
				// matched to a stale queue entry.
				case -1:
					Toast.makeText(activity, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if (activity.online.size() == 0) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat
								.setVisibility(View.VISIBLE);
					}
					if (activity.dingList.size() > 0) {
						activity.dingList.clear();
						activity.dingMap.clear();
					}
					break;
				case -2:
					Toast.makeText(activity, "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if (activity.online.size() == 0) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat
								.setVisibility(View.VISIBLE);
					}
					if (activity.dingList.size() > 0) {
						activity.dingList.clear();
						activity.dingMap.clear();
					}
					break;
				}
			}
		}
	}

	private ImageLoader loader;
	/**
	 * Loading panel, hidden on the first successful list response.
	 */
	private LinearLayout load_layout_newflat;
	/**
	 * Fault panel shown when a load fails with an empty list; tapping it retries page 1.
	 */
	private LinearLayout news_ll_fault_newflat;
	private ImageView tv_back_online;
	private View footView;
	private TextView textView_newflat_tishi;
	private int cityid;
	/**
	 * Set by refresh and by a posted review; the next non-empty successful page clears online
	 * before appending. Every parse outcome resets it.
	 */
	private boolean onLoada = false;
	/**
	 * falsepun allows auto-loading and goes false once a short or empty page shows the end;
	 * refresh sets it true again. request is true when no reply is pending; loads clear it and any
	 * handler message sets it back.
	 */
	private boolean falsepun = true, request = true;

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Drops queued replies before teardown; the exit flag below still covers any message
			// already in delivery.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		// Frees decoded bitmaps held by the shared loader's memory cache.
		loader.clearMemoryCache(); // 清理内存中的图片
		exit = false;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.merchant_list_flats);
		loader = ImageLoader.getInstance();
		exit = true;
		// The shared loader must be initialised before displayImage is used by the adapter.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(this);
		}
		// Images are cached on disk and in memory; RGB_565 uses two bytes per pixel instead of
		// four, at the cost of alpha.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
		pdDialog = new MyProgressDialog(this);
		textView_newflat_tishi = (TextView) findViewById(R.id.textView_newflat_tishi);
		load_layout_newflat = (LinearLayout) findViewById(R.id.load_layout_newflat);
		news_ll_fault_newflat = (LinearLayout) findViewById(R.id.news_ll_fault_newflat);

		tv_back_online = (ImageView) this.findViewById(R.id.tv_back_online);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title_aaa = (TextView) this.findViewById(R.id.tv_title_aaa);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		button_user_recfull.setText("发布点评");
		tv_title_aaa.setText("网友点评");
		onlinelist = (XListView) this.findViewById(android.R.id.list);
		onlinelist.setPullLoadEnable(true);
		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView.
		addFootView();
		adapter = new MyBaseAdapter();
		onlinelist.setAdapter(adapter);
		button_user_recfull.setOnClickListener(this);
		tv_back_online.setOnClickListener(this);
		onlinelist
				.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							// Loads the next page only when scrolling stops on the last row, no
							// request is pending and the end has not been reached.
							if (view.getLastVisiblePosition() == view
									.getCount() - 1 && request && falsepun) {// 滑到底部后自动加载，判断listview加载最后一项
								request = false;
								footView.findViewById(R.id.ll_load)
										.setVisibility(View.VISIBLE);
								tv_full.setVisibility(View.GONE);
								// Next page from rows held, rounding up: 10 rows give (10+9)/10+1
								// = 2, and 15 rows give 24/10+1 = 3.
								Page = (online.size() + pagesize - 1) / pagesize + 1;
								manager.request(creatParams(), 0);
							}
						}
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}
				});
		// Pull-down calls onRefresh; pull-up calls onLoadMore, which only stamps the time.
		onlinelist.setXListViewListener(this);
		// 网络获取数据异常提示
		news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				// Retry restarts at page 1; onLoada stays as it was, so rows are only appended to
				// the empty list.
				Page = 1;
				manager.request(creatParams(), 0);
				Toast.makeText(MerchantDianpingActivity.this, "正在加载，请稍后...",
						Toast.LENGTH_SHORT).show();
			}
		});
		// 加载处，触摸事件
		load_layout_newflat.setOnClickListener(new View.OnClickListener() {

			// An empty listener still makes the panel clickable, so taps on it are consumed
			// instead of reaching views beneath.
			@Override
			public void onClick(View v) {
			}
		});
		// 没有数据提示
		textView_newflat_tishi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		cityid = new PublicUtils(MerchantDianpingActivity.this).getCityId();
		// 从上个页面获取数据
		Intent intent = getIntent();
		if (intent != null) {
			shangjia_id = intent.getIntExtra(HouseInfoActivity.XLPID, 0);
			shangName = intent.getStringExtra("shangName");
		}
		tv_title.setText(utils.getTextSplit(shangName, 6, 8, 10, "..."));
		// The manager is built on the handler created at field init; the first page request goes
		// out with Page at 1.
		manager = new SocketManager2(handler);
		manager.request(creatParams(), 0);
	}

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_user_recfull:
			// 发布点评
			Intent intent = new Intent(MerchantDianpingActivity.this,
					MerchantDianQuesActivity.class);
			intent.putExtra(HouseInfoActivity.XLPID, shangjia_id);
			intent.putExtra("shangName", shangName);
			startActivityForResult(intent, 1001);
			break;
		case R.id.tv_back_online:
			finish();
			break;
		default:
			break;
		}
	}

	/* 添加页脚 */
	private void addFootView() {
		// Guarded so the repeated calls from parsernewspage add at most one footer.
		if (onlinelist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.footview, null);
			loadtext = (TextView) footView.findViewById(R.id.nulijiazai);
			tv_full = (TextView) footView.findViewById(R.id.tv_full);
			// Footer texts use a font bundled in assets.
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/sys.ttf");
			tv_full.setTypeface(tf);
			loadtext.setTypeface(tf);
			onlinelist.addFooterView(footView);
		}
	}

	// 友盟时长统计
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session timing needs onResume and onPause calls paired.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 组装点赞提交数据
	private String creatParamsDing(int postid) {
		// Like request body: city site, merchant and the post being liked.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("storeID", shangjia_id);
			jo.put("postID", postid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetStorePostDing", jo);
		return params;
	}

	// 刷新控件接口
	@Override
	public void onRefresh() {
		// Ignored while another request is pending. Otherwise it re-enables auto-load and marks
		// the next page to replace the list.
		if (request) {
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			Page = 1;
			manager.request(creatParams(), 0);
		}
	}
	//点评activity返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 400 from the post-review screen (1001) refreshes from page 1, but only when no
		// request is pending.
		if (resultCode == 400) {
			if (requestCode == 1001) {
				if (request) {
					textView_newflat_tishi.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.GONE);
					falsepun = true;
					onLoada = true;
					request = false;
					onLoad();
					Page = 1;
					manager.request(creatParams(), 0);
				}
			}
		} else if (resultCode == 201) {
			// Result 201 from the detail screen (200) updates the row recorded in postDing without
			// reloading.
			if (requestCode == 200) {
				int dingdian = data.getIntExtra("dianding", 0);
				// A dianding of 1 means the detail screen liked the post, so the row is marked
				// liked and its count raised by one.
				if (dingdian == 1) {
					online.get(postDing).setDing(true);
					online.get(postDing).setHit(
							online.get(postDing).getHit() + 1);
				}
				if (data.getSerializableExtra("mreplyList") != null) {
					// The returned reply is inserted at index 0, so it leads that row's reply
					// list.
					online.get(postDing).getReplyList()
							.add(0, (mReplyList) data.getSerializableExtra("mreplyList"));
				}
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onLoadMore() {
		// Pull-up only refreshes the time label; paging is driven by the scroll listener instead.
		onLoad();
	}

	// 刷新控件
	private void onLoad() {
		Date time = new Date();
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
				time).toString();
		onlinelist.setRefreshTime(strtime);
	}

	// 组装列表提交数据
	private String creatParams() {
		// Reads Page at call time, so callers set Page before building the request.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("storeID", shangjia_id);
			jo.put("curPage", Page);
			jo.put("pageSize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetStorePostList",
				jo);
		return params;
	}

	private MyBaseAdapter adapter;

	// 解析列表数据
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// Only a MessageList code of 1000 counts as success; any other code takes the
				// failure branch below.
				if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {// 请求成功
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						// After a refresh the old rows are replaced by this page rather than
						// appended to.
						if (onLoada) {
							online.clear();
							onLoada = false;
						}
						ArrayList<MerchantOnlinInfo> datapic1 = MerchantOnlinInfo
								.getArrayListping(picarray);
						online.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// A page with fewer than pagesize items is taken as the last one. It turns
						// off auto-loading and shows the "all loaded" footer.
						if (datapic1.size() != pagesize) {
							// Example with pagesize 10: a page of 7 ends loading. A final page of
							// exactly 10 leaves loading on; the next scroll load then gets an
							// empty array and ends in the else branch.
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							tv_full.setVisibility(View.VISIBLE);
						}
					} else {
						// An empty page means the end: the footer shows full when rows exist,
						// otherwise the no-data hint appears.
						onLoada = false;
						if (online.size() > 0) {
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							tv_full.setVisibility(View.VISIBLE);
							falsepun = false;
						} else {
							textView_newflat_tishi.setVisibility(View.VISIBLE);
						}
						Toast.makeText(this, "已加载全部数据", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					onLoada = false;
					// Rolls back the page counter so a later load asks for the same page again.
					if (Page > 1) Page--;
					if (online.size() == 0) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(this, "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Malformed JSON is handled like a failed response: fault panel if empty, page
				// rolled back.
				if (online.size() == 0) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				if (Page > 1) Page--;
				e.printStackTrace();
			}
		} else {
			if (online.size() == 0) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
			if (Page > 1) Page--;
		}
	}

	// 解析点赞数据
	private void parsernewding(String result) {
		if (result != null) {
			try {
				JSONObject newsarray = new JSONObject(result)
						.getJSONObject("MessageList");
				// Success applies to the oldest pending like. Example: liking post 55 on row 3 and
				// then post 60 on row 7 queues [55, 60], so the first success marks row 3 and
				// leaves [60].
				if (newsarray.getInt("code") == 1000) {
					Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
					if (dingList.size() > 0) {
						online.get(
								Integer.parseInt(dingMap.get(dingList.get(0))))
								.setDing(true);
						int hit = online
								.get(Integer.parseInt(dingMap.get(dingList
										.get(0)))).getHit();
						online.get(
								Integer.parseInt(dingMap.get(dingList.get(0))))
								.setHit(hit + 1);
						adapter.notifyDataSetChanged();
						dingMap.remove(dingList.get(0));
						dingList.remove(0);
					}
				} else {
					// A refused like clears the whole queue, and the server's message is shown.
					if (dingList.size() > 0) {
						dingList.clear();
						dingMap.clear();
					}
					Toast.makeText(this, newsarray.optString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				if (dingList.size() > 0) {
					dingList.clear();
					dingMap.clear();
				}
				Toast.makeText(this, "点赞失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			if (dingList.size() > 0) {
				dingList.clear();
				dingMap.clear();
			}
			Toast.makeText(this, "点赞失败", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * dingMap maps postId to row position, both as strings, for likes awaiting a reply; dingList
	 * keeps those postIds in send order so replies are matched first in, first out.
	 */
	private Map<String, String> dingMap = new HashMap<String, String>();
	private List<String> dingList = new ArrayList<String>();

	// 添加控件点击事件
	private class setOnliner implements View.OnClickListener {
		private int type = 0;

		private List<String> shoeptoho = new ArrayList<String>();
		private int position, postid;

		private setOnliner(int type, List<String> shoeptoho, int postid,
				int position) {
			this.type = type;
			this.shoeptoho = shoeptoho;
			this.postid = postid;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (type) {
			case 1:// 列表点击事件
			case 7:
				// 打开点评详情
				intent = new Intent(MerchantDianpingActivity.this,
						DianpingInfoActivity.class);
				intent.putExtra(HouseInfoActivity.XLPID, shangjia_id);
				intent.putExtra("shangName", shangName);
				intent.putExtra("MerchantOnlinInfo", (Serializable) online
						.get(position));
				// Recorded so the 201 result can find this row again.
				postDing = position;
				startActivityForResult(intent, 200);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				intent = new Intent(MerchantDianpingActivity.this,
						BbsPhotoShowActivity.class);
				intent.putExtra("list", (Serializable) shoeptoho);
				intent.putExtra("title", "商家点评相册");
				// Photo slot types 2 to 5 map to start index 0 to 3; type 4 opens at index 2, the
				// third photo.
				intent.putExtra("num", type - 2);
				startActivity(intent);
				break;
			case 6:
				intent = new Intent(MerchantDianpingActivity.this,
						BbsPhotoShowActivity.class);
				intent.putExtra("list", (Serializable) shoeptoho);
				intent.putExtra("title", "商家点评相册");
				startActivity(intent);
				break;
			case 8:
				// Already-liked posts and posts with a like still pending are refused locally, so
				// each post has at most one like in flight.
				if (online.get(position).isDing()) {
					Toast.makeText(MerchantDianpingActivity.this, "您已赞过",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (dingMap.get(online.get(position).getPostId() + "") != null) {
					Toast.makeText(MerchantDianpingActivity.this,
							"点赞提交中,请稍后", Toast.LENGTH_SHORT).show();
					return;
				}
				// 网络请求
				manager.request(creatParamsDing(postid), 1);
				dingMap.put(postid + "", position + "");
				dingList.add(postid + "");
				pdDialog.show();

				break;
			}

		}
	}

	// 列表项控件
	public class MyHolder {
		private RoundImageView imageView_userset_userpic;
		private TextView textView_dianping_title;
		private TextView textView_dianping_time;
		private LinearLayout liner_dianping_pingfen;
		private TextView textView_prige;
		private LinearLayout lin_dianping_tupic;
		private TextView textView_dianping_meggse;
		private TextView textView_dianping_relpy_num;
		private TextView textView_dianping_ding_num;
		private LinearLayout lin_dianping_relpy;
		private LinearLayout lin_dianping_ding;
		private TextView textView_dianping_ding_tu;
	}

	// 适配器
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/sys.ttf");
			MyHolder holder = new MyHolder();
			// Views and typefaces are set up only when a row is inflated; recycled rows reuse the
			// holder from their tag.
			if (convertView == null) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.merchant_info_dianpinglie, parent,
								false);
				holder.imageView_userset_userpic = (RoundImageView) convertView
						.findViewById(R.id.imageView_userset_userpic);
				holder.textView_dianping_title = (TextView) convertView
						.findViewById(R.id.textView_dianping_title);
				holder.textView_dianping_title.setTypeface(tf);
				holder.textView_dianping_time = (TextView) convertView
						.findViewById(R.id.textView_dianping_time);
				holder.textView_dianping_time.setTypeface(tf);
				holder.liner_dianping_pingfen = (LinearLayout) convertView
						.findViewById(R.id.liner_dianping_pingfen);
				holder.textView_prige = (TextView) convertView
						.findViewById(R.id.textView_prige);
				holder.textView_prige.setTypeface(tf);
				holder.textView_dianping_meggse = (TextView) convertView
						.findViewById(R.id.textView_dianping_meggse);
				holder.textView_dianping_meggse.setTypeface(tf);
				holder.lin_dianping_tupic = (LinearLayout) convertView
						.findViewById(R.id.lin_dianping_tupic);
				holder.lin_dianping_relpy = (LinearLayout) convertView
						.findViewById(R.id.lin_dianping_relpy);
				holder.textView_dianping_relpy_num = (TextView) convertView
						.findViewById(R.id.textView_dianping_relpy_num);
				holder.textView_dianping_relpy_num.setTypeface(tf);
				holder.lin_dianping_ding = (LinearLayout) convertView
						.findViewById(R.id.lin_dianping_ding);
				holder.textView_dianping_ding_num = (TextView) convertView
						.findViewById(R.id.textView_dianping_ding_num);
				holder.textView_dianping_ding_num.setTypeface(tf);
				holder.textView_dianping_ding_tu = (TextView) convertView
						.findViewById(R.id.textView_dianping_ding_tu);
				holder.textView_dianping_ding_tu.setTypeface(tf);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			loader.displayImage(online.get(position).getGuestFace(),
					holder.imageView_userset_userpic, options);
			holder.textView_dianping_title.setText(online.get(position)
					.getRoleName());
			// Only the text before the first space of addTime is shown.
			holder.textView_dianping_time.setText(online.get(position)
					.getAddTime().split(" ")[0]);
			holder.textView_prige.setText(online.get(position).getAvgScore()
					+ "分");
			String content = online.get(position).getContent();
			// Three emoticon image-tag forms are rewritten to one local form that keeps the
			// numeric id (group 2), and the result is passed to UserPic.getPic for display.
			Pattern p = Pattern
					.compile("(<img src='http://img.citysite.example/bbs/Emotions/sys/)(\\d+)(.gif' align='absmiddle' />)");
			Matcher m1 = p.matcher(content);
			content = m1.replaceAll("<img src='shangjiapic$2'/>");
			p = Pattern
					.compile("(<img src='http://img.citysite.example/images/face/)(\\d+)(.gif' align='absmiddle' />)");
			m1 = p.matcher(content);
			content = m1.replaceAll("<img src='shangjiapic$2'/>");
			p = Pattern
					.compile("(<img src='http://img2.citysite.example/images/face/)(\\d+)(.gif' align='absmiddle' />)");
			m1 = p.matcher(content);
			content = m1.replaceAll("<img src='shangjiapic$2'/>");
			holder.textView_dianping_meggse.setText(UserPic.getPic(content,
					MerchantDianpingActivity.this));
			// With a non-empty getReply the count is one plus the reply list. Otherwise it shows
			// the list size, or the label 评论 when the list is empty.
			if (!Utils.isNullOrEmpty(online.get(position).getReply())) {
				holder.textView_dianping_relpy_num.setText(""
						+ (1 + online.get(position).getReplyList().size()));
			} else {
				if (online.get(position).getReplyList().size() == 0) {
					holder.textView_dianping_relpy_num.setText("评论");
				} else {
					holder.textView_dianping_relpy_num.setText(""
							+ online.get(position).getReplyList().size());
				}
			}
			holder.textView_dianping_ding_num.setText(""
					+ online.get(position).getHit());
			ImageView imgfen4 = (ImageView) holder.liner_dianping_pingfen
					.getChildAt(4);
			ImageView imgfen3 = (ImageView) holder.liner_dianping_pingfen
					.getChildAt(3);
			ImageView imgfen2 = (ImageView) holder.liner_dianping_pingfen
					.getChildAt(2);
			ImageView imgfen1 = (ImageView) holder.liner_dianping_pingfen
					.getChildAt(1);
			ImageView imgfen = (ImageView) holder.liner_dianping_pingfen
					.getChildAt(0);
			// All five stars are reset first because recycled rows keep the previous row's images.
			imgfen.setImageResource(R.drawable.ic_rating_star_small_off);
			imgfen1.setImageResource(R.drawable.ic_rating_star_small_off);
			imgfen2.setImageResource(R.drawable.ic_rating_star_small_off);
			imgfen3.setImageResource(R.drawable.ic_rating_star_small_off);
			imgfen4.setImageResource(R.drawable.ic_rating_star_small_off);
			// AvgScore on a 0 to 10 scale, with fall-through lighting stars downward: 10 lights
			// all five, 8 or 9 four, 6 or 7 three, 4 or 5 two, 2 or 3 one. Other values light
			// none.
			switch (online.get(position).getAvgScore()) {
			case 10:
				imgfen4.setImageResource(R.drawable.ic_rating_star_small_on);
			case 9:
			case 8:
				imgfen3.setImageResource(R.drawable.ic_rating_star_small_on);
			case 7:
			case 6:
				imgfen2.setImageResource(R.drawable.ic_rating_star_small_on);
			case 5:
			case 4:
				imgfen1.setImageResource(R.drawable.ic_rating_star_small_on);
			case 3:
			case 2:
				imgfen.setImageResource(R.drawable.ic_rating_star_small_on);
				break;
			default:
				break;
			}
			// Odd scores set the next star to the on02 drawable. Example: score 7 lights stars 0
			// to 2 above, then star 3 here; score 1 sets only star 0.
			switch (online.get(position).getAvgScore()) {
			default:
				break;
			case 1:
				imgfen.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			case 3:
				imgfen1.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			case 5:
				imgfen2.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			case 7:
				imgfen3.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			case 9:
				imgfen4.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			}
			// Photo URLs are comma-separated, and only entries starting with http are kept.
			String[] arrayPic = online.get(position).getPhotoPath().split(",");
			List<String> shoeptoho = new ArrayList<String>();
			for (int i = 0; i < arrayPic.length; i++) {
				if (arrayPic[i].length() > 0
						&& arrayPic[i].startsWith("http")) {
					shoeptoho.add(arrayPic[i]);
				}
			}
			ImageView dianImg5 = (ImageView) holder.lin_dianping_tupic
					.getChildAt(4);
			ImageView dianImg4 = (ImageView) holder.lin_dianping_tupic
					.getChildAt(3);
			ImageView dianImg3 = (ImageView) holder.lin_dianping_tupic
					.getChildAt(2);
			ImageView dianImg2 = (ImageView) holder.lin_dianping_tupic
					.getChildAt(1);
			ImageView dianImg1 = (ImageView) holder.lin_dianping_tupic
					.getChildAt(0);
			// Slots start INVISIBLE rather than GONE, so a row with fewer photos keeps the same
			// slot widths.
			dianImg1.setVisibility(View.INVISIBLE);
			dianImg2.setVisibility(View.INVISIBLE);
			dianImg3.setVisibility(View.INVISIBLE);
			dianImg4.setVisibility(View.INVISIBLE);
			dianImg5.setVisibility(View.INVISIBLE);
			holder.lin_dianping_tupic.setVisibility(View.VISIBLE);
			if (shoeptoho.size() == 0) {
				holder.lin_dianping_tupic.setVisibility(View.GONE);
			} else if (shoeptoho.size() < 4) {
				// Fall-through fills from the highest slot down: two photos run cases 2 and 1,
				// filling slots 2 and 1.
				switch (shoeptoho.size()) {
				case 3:
					dianImg3.setVisibility(View.VISIBLE);
					loader.displayImage(shoeptoho.get(2),
							dianImg3, options);
					dianImg3.setOnClickListener(new setOnliner(4, shoeptoho,
							0, position));
				case 2:
					dianImg2.setVisibility(View.VISIBLE);
					loader.displayImage(shoeptoho.get(1),
							dianImg2, options);
					dianImg2.setOnClickListener(new setOnliner(3, shoeptoho,
							0, position));
				case 1:
					dianImg1.setVisibility(View.VISIBLE);
					loader.displayImage(shoeptoho.get(0),
							dianImg1, options);
					dianImg1.setOnClickListener(new setOnliner(2, shoeptoho, 0,
							position));
					break;
				}
			} else {
				// With four or more photos, slots 1 to 4 load the first four images. The fifth
				// slot's click opens the viewer with no start index (type 6).
				dianImg1.setVisibility(View.VISIBLE);
				dianImg2.setVisibility(View.VISIBLE);
				dianImg3.setVisibility(View.VISIBLE);
				dianImg4.setVisibility(View.VISIBLE);
				dianImg5.setVisibility(View.VISIBLE);
				loader.displayImage(shoeptoho.get(0), dianImg1, options);
				loader.displayImage(shoeptoho.get(1), dianImg2, options);
				loader.displayImage(shoeptoho.get(2), dianImg3, options);
				loader.displayImage(shoeptoho.get(3), dianImg4, options);
				dianImg1.setOnClickListener(new setOnliner(2, shoeptoho, 0,
						position));
				dianImg2.setOnClickListener(new setOnliner(3, shoeptoho, 0,
						position));
				dianImg3.setOnClickListener(new setOnliner(4, shoeptoho, 0,
						position));
				dianImg4.setOnClickListener(new setOnliner(5, shoeptoho, 0,
						position));
				dianImg5.setOnClickListener(new setOnliner(6, shoeptoho, 0,
						position));
			}
			// The like icon reflects isDing, which like replies and detail results update.
			if (online.get(position).isDing()) {
				holder.textView_dianping_ding_tu
						.setBackgroundResource(R.drawable.timeline_icon_like);
			} else {
				holder.textView_dianping_ding_tu
						.setBackgroundResource(R.drawable.timeline_icon_like_disable);
			}
			holder.lin_dianping_relpy.setOnClickListener(new setOnliner(7,
					null, 0, position));
			// The like target carries the real postId, and the dingMap check and the request both
			// use it.
			holder.lin_dianping_ding.setOnClickListener(new setOnliner(8,
					null, online.get(position).getPostId(), position));
			convertView.setOnClickListener(new setOnliner(1, null, 0, position));
			return convertView;
		}

	}

}
