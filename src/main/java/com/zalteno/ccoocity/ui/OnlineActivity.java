/*
 * Shows the paged list of online questions and answers for one listing in the current city,
 * fetched through SocketManager2, whose replies arrive on MyHandler. creatParams builds each
 * request from cityid, xlp_id, Page and pagesize. MyHandler re-enables requests and hands
 * successful replies to parsernewspage, which fills the online list that MyBaseAdapter draws.
 * Scrolling to the bottom asks for the next page, while pull-down, the retry screen and a return
 * from QuestionActivity start again from page 1. Page moves ahead before each next-page request
 * and falls back to shownPage on failure, while the request, falsepun and onLoada flags keep
 * requests from overlapping, stop paging at the end and replace old rows on reload.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.unity.OnlineInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线问答
 */
public class OnlineActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private EditText edittext;
	private ImageView imageView_online;
	private TextView tv_back_online;
	/**
	 * Site ID read from PublicUtils in onCreate and sent as siteID.
	 */
	private int cityid;
	/**
	 * Listing ID from the HouseInfoActivity.XLPID extra, 0 when absent; sent as xlpID and passed
	 * on to QuestionActivity.
	 */
	private int xlp_id = 0;
	/**
	 * Page to request next, starting at 1; set back to shownPage when a request fails.
	 */
	private int Page = 1; 
	/**
	 * Rows asked for per page; a reply with any other count ends paging.
	 */
	private int pagesize = 10;
	/** Page of the last rows added to the list; 0 while none are shown. */
	private int shownPage = 0;
	private Button button;
	/**
	 * Cleared in onDestroy so MyHandler ignores replies that still arrive after the activity is
	 * gone.
	 */
	private boolean exit = true;
	private TextView textView_newflat_tishi;
	// 装载第一次连接网络时屏幕
	private LinearLayout load_layout_newflat;
	// 连接失败时屏幕
	private LinearLayout news_ll_fault_newflat;

	private View footView;

	private XListView onlinelist;

	private SocketManager2 manager;

	private MyBaseAdapter adapter;


	private ArrayList<OnlineInfo> online = new ArrayList<OnlineInfo>();

	private MyHandler handler = new MyHandler(this);

	/**
	 * When true, the next non-empty page replaces the current rows instead of being appended; set
	 * by pull-down and by a return from QuestionActivity.
	 */
	private boolean onLoada = false;

	/**
	 * True while more pages may exist; a short or empty page sets it false, and a reload sets it
	 * true again.
	 */
	private boolean falsepun = true;

    /**
     * False while a scroll or reload request is in flight so no second one is sent; MyHandler sets
     * it back to true on any reply.
     */
    private boolean request = true;
	@Override
	public void onDestroy() {
		if (handler != null) {
			// Drops queued replies; messages the manager posts later still reach MyHandler, which
			// checks exit.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_list_flats);
		exit = true;
		textView_newflat_tishi = (TextView) findViewById(R.id.textView_newflat_tishi);
		// 首次加载时的屏幕
		load_layout_newflat = (LinearLayout) findViewById(R.id.load_layout_newflat);
		// 数据加载失败屏幕
		news_ll_fault_newflat = (LinearLayout) findViewById(R.id.news_ll_fault_newflat);
		button = (Button) findViewById(R.id.button_news_con_reply);
		edittext = (EditText) findViewById(R.id.editText_new_reply);
		tv_back_online = (TextView) findViewById(R.id.tv_back_online);
		imageView_online = (ImageView) findViewById(R.id.imageView_online);
		onlinelist = (XListView) findViewById(android.R.id.list);
		onlinelist.setPullLoadEnable(true);
		addFootView();
		adapter = new MyBaseAdapter();
		onlinelist.setAdapter(adapter);
		imageView_online.setOnClickListener(this);
		tv_back_online.setOnClickListener(this);
		button.setOnClickListener(this);
		edittext.setOnClickListener(this);

		onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 得到最后一个条目的下标
					int size = view.getLastVisiblePosition();
					//到最后一个条目
					if (size == view.getCount() - 1) {
						// Only one request at a time and only while more pages remain; Page is
						// raised first, so after page 2 is shown this asks for curPage 3, and a
						// failure sets Page back to 2.
						if (request&&falsepun) {
							request = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
							footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
							Page++;
							manager.request(creatParams(), 0);

						}
					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		onlinelist.setXListViewListener(this);
		// 当屏幕断开网络后再次连接数据
		news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				// The fault screen appears only when no rows exist, so the retry starts again from
				// page 1.
				Page = 1;
				manager.request(creatParams(), 0);
				Toast.makeText(OnlineActivity.this, "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}
		});
		// 拦截加载屏幕上的点击
		load_layout_newflat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// 当查询不到数据时的屏幕
		textView_newflat_tishi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		cityid = new PublicUtils(this).getCityId();
		Intent intent = getIntent();
		if (intent != null) {
			xlp_id = intent.getIntExtra(HouseInfoActivity.XLPID, 0);
		}
		// Replies to this and every later request come back as messages on handler.
		manager = new SocketManager2(handler);
		manager.request(creatParams(), 0);

	}

	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// 关闭当前界面
		case R.id.tv_back_online:
			finish();
			break;
		// 跳转到提问界面
		case R.id.imageView_online:
		case R.id.button_news_con_reply:
		case R.id.editText_new_reply:
			// All three views open the question form for this listing; result code 400 from it
			// triggers a reload in onActivityResult.
			intent = new Intent(OnlineActivity.this,QuestionActivity.class);
			intent.putExtra(HouseInfoActivity.XLPID, xlp_id);
            startActivityForResult(intent, 1001);
			break;
		default:
			break;
		}

	}

	// 列表没有底部视图时添加
	private void addFootView() {
		if (onlinelist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
			onlinelist.addFooterView(footView);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计时长
	}

	// 下拉
	@Override
	public void onRefresh() {
        if(request) {

            falsepun = true;
            // With onLoada set, old rows are cleared only when the new first page arrives, so the
            // list stays filled while loading.
            onLoada = true;
            request = false;
            onLoad();
            Page = 1;
            manager.request(creatParams(), 0);
        }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A question posted from QuestionActivity comes back with result 400, and the list is then
        // reloaded from page 1 just as in onRefresh.
        if(resultCode == 400&&requestCode==1001){
            if(request) {
                falsepun = true;
                onLoada = true;
                request = false;
                onLoad();
                Page = 1;
                manager.request(creatParams(), 0);
            }

        }
    }

    // 上拉刷新
	@Override
	public void onLoadMore() {
		// Only updates the refresh time; next pages are fetched by the scroll listener when the
		// list stops at its last item.
		onLoad();

	}


	private void onLoad() {
		Date time = new Date();
		// kk gives the hour of the day as 1 to 24.
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
		onlinelist.setRefreshTime(strtime);
	}

	/**
	 * Builds the request string: for page 2 the JSON holds siteID, xlpID, curPage 2 and pageSize
	 * 10, wrapped by Parameter.createnewsParam with the PHSocket_GetHouseAskOnlineList method
	 * name.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("xlpID", xlp_id);
			jo.put("curPage", Page);
			jo.put("pageSize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetHouseAskOnlineList", jo);
		return params;
	}

	// 解析在线问答列表
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// Code 1000 under MessageList marks success; any other code, bad JSON or a null
				// result sets Page back to shownPage so the same page is asked for again.
				if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						if (onLoada) {
							online.clear();
							onLoada = false;
						}
						ArrayList<OnlineInfo> datapic1 = OnlineInfo.getArrayList(picarray);
						online.addAll(datapic1);
						// Recorded only after rows are added, so a failure can roll Page back to
						// the last page on screen.
						shownPage = Page;
						addFootView();
						adapter.notifyDataSetChanged();
						// A page shorter than pagesize is taken as the last one.
						if (datapic1.size() != pagesize) {
							// For example 7 rows with pagesize 10 hide the loading row, show the
							// end text and stop further scroll requests.
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
						}
					} else {
						onLoada = false;
						// With rows already shown, an empty page marks the end; with none, the
						// empty-result hint is shown instead.
						if (online.size() > 0) {
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							falsepun = false;
						} else {
							textView_newflat_tishi.setVisibility(View.VISIBLE);
						}
						Toast.makeText(this, "已加载全部数据", Toast.LENGTH_SHORT).show();
					}

				} else {
					onLoada = false;
					// The fault screen replaces the list only when nothing is shown yet; otherwise
					// only the toast reports the failure.
					if (online.size() == 0) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Page = shownPage;
					Toast.makeText(OnlineActivity.this, "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				if (online.size() == 0) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				Page = shownPage;
				e.printStackTrace();
			}
		} else {
			if (online.size() == 0) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
			Page = shownPage;
		}

	}

	/**
	 * Keeps the three text views of a row so a reused row skips findViewById.
	 */
	public class MyHolder {
		private TextView textView_online_list, textView_online_wen, textView_online_da;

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
			// Each row view is inflated once and later reused through its tag.
			if (convertView == null) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(OnlineActivity.this).inflate(R.layout.online_list_item, parent, false);
				holder.textView_online_list = (TextView) convertView.findViewById(R.id.tv_time);
				holder.textView_online_wen = (TextView) convertView.findViewById(R.id.textView_online_wen);
				holder.textView_online_da = (TextView) convertView.findViewById(R.id.textView_online_da);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			// Shows the add time, then the asker name and question joined by " : ", then the
			// reply.
			holder.textView_online_list.setText(online.get(position).getAddTime());
			SpannableString sp= new SpannableString(online.get(position).getAskName()+" : "+online.get(position).getQuestion());
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_switch_city)), 0, 5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.textView_online_wen.setText(online.get(position).getAskName()+" : "+online.get(position).getQuestion());
			holder.textView_online_da.setText(online.get(position).getReply());
			return convertView;
		}
	}

	/**
	 * Holds the activity only weakly, so a pending reply does not keep a finished activity in
	 * memory.
	 */
	private static class MyHandler extends Handler {
		WeakReference<OnlineActivity> ref;

		public MyHandler(OnlineActivity activity) {
			ref = new WeakReference<OnlineActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OnlineActivity activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					// Every reply, good or bad, ends the pull-down animation and allows the next
					// request.
					activity.onlinelist.stopRefresh();
                    activity.request = true;
					switch (msg.what) {
					// 0 carries the reply string; -1 and -2 are failures that roll Page back and
					// show the fault screen when the list is empty.
					case 0:
						String result = (String) msg.obj;
						activity.parsernewspage(result);
						break;
					case -1:
						Toast.makeText(activity, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
						activity.Page = activity.shownPage;
						activity.onLoada = false;
						if (activity.online.size() == 0) {
							activity.load_layout_newflat.setVisibility(View.GONE);
							activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
						}
						break;
					case -2:
						Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
						activity.Page = activity.shownPage;
						activity.onLoada = false;
						if (activity.online.size() == 0) {
							activity.load_layout_newflat.setVisibility(View.GONE);
							activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
						}
						break;

					default:
						break;
					}
				}

			}
		}
	}

}
