/*
 * Shows two paged task lists in a swipeable pager under a two-tab header, fetching each list over
 * SocketManager2 and rendering it with its own adapter. Each page has its own mirrored set of
 * manager, Handler, data list, adapter, listeners and flags, created lazily when the pager
 * instantiates that page, which also fires the first request. A request is built by
 * RequestData1/RequestData2 and answered on handler1/handler2, which parses rows through
 * setListData1/setListData2 and refreshes the adapter. On failure it restores the saved page and
 * end-of-data state. flag1/flag2 are set false before every request and back to true when the
 * reply is handled, so only one request per page is in flight.
 */
package com.zalteno.ccoocity.ui.task;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.task.javabean.TaskBean1;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab clicks, the back button and page swipes are wired in init(); everything list-related is
 * wired later in MyPagerAdapater.instantiateItem, so list fields stay null until the pager builds
 * that page.
 */
public class TaskCenterActivity extends BaseActivity implements OnClickListener {

	private TextView backText, titleText, topText1, topText2, redText1,
			redText2, redLine1, redLine2;
	private Context context;
	private RelativeLayout topRelay1, topRelay2, red_relay;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private ImageFetcher fetcher;
	// listview1
	private XListView lv1;
	private List<TaskBean1> data1;
	private ListviewTool listTool1;
	private SocketManager2 manager1;
	private MyAdapter1 adapter1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private LinearLayout layoutLoad1, layoutFail1;
	private MyOnClick1 onclick1;
	/**
	 * isRefresh1 marks a pull-to-refresh in flight, flagMore1 a load-more in flight, isAll1 that
	 * the last page has arrived, flag1 that no request is pending; isAllFlag1 keeps isAll1's value
	 * from before a refresh so a failed refresh can put it back.
	 */
	private boolean isRefresh1 = false, flag1 = true, flagMore1 = false,
			isAll1 = false, isAllFlag1 = false;
	/**
	 * page1 is the page number sent as curPage, starting at 1; pageFlag1 keeps the page from
	 * before a refresh or load-more so a failed request can roll page1 back.
	 */
	private int page1 = 1, pageFlag1 = 1;

	// listview2
	private XListView lv2;
	private List<TaskBean1> data2;
	private ListviewTool listTool2;
	private SocketManager2 manager2;
	private MyAdapter2 adapter2;
	private MyRush2 myRush2;
	private MyMore2 myMore2;
	private LinearLayout layoutLoad2, layoutFail2;
	private MyOnClick2 onclick2;
	private boolean isRefresh2 = false, flag2 = true, flagMore2 = false,
			isAll2 = false, isAllFlag2 = false;
	private int page2 = 1, pageFlag2 = 1;

	/**
	 * Handles replies for page one: what -1 or -2 is a failure, 0 is success with the JSON string
	 * in obj, and any other value only shows a second error toast. A failure after refresh or
	 * load-more rolls paging back, for example page1 3 → refresh sets 1 → failure restores 3; a
	 * failure on the first load instead swaps the list for the fail layout. flag1 becomes true in
	 * every case, so the next request can start.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {

		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			if (msg.what == -1 || msg.what == -2) {
				if (isRefresh1) {
					CustomToast.showToastError1(context);
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else if (flagMore1) {
					listTool1.removeFootView();
					CustomToast.showToastError1(context);
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					CustomToast.showToastError1(context);
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore1 = false;
				String result = (String) msg.obj;
				// Old rows are cleared only once the refresh reply succeeds, so a failed refresh
				// leaves the previous rows on screen.
				if (isRefresh1) {
					lv1.stopRefresh();
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(result);
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
			} else {
				CustomToast.showToastError2(context);
			}
			flag1 = true;
		};
	};

	/**
	 * Same reply handling as handler1, applied to page two's list, data and flags.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler2 = new Handler() {

		public void handleMessage(Message msg) {
			layoutLoad2.setVisibility(View.GONE);
			if (msg.what == -1 || msg.what == -2) {
				if (isRefresh2) {
					CustomToast.showToastError1(context);
					isRefresh2 = false;
					isAll2 = isAllFlag2;
					page2 = pageFlag2;
					lv2.stopRefresh();
				} else if (flagMore2) {
					listTool2.removeFootView();
					CustomToast.showToastError1(context);
					page2 = pageFlag2;
					flagMore2 = false;
				} else {
					CustomToast.showToastError1(context);
					layoutFail2.setVisibility(View.VISIBLE);
					lv2.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore2 = false;
				String result = (String) msg.obj;
				if (isRefresh2) {
					lv2.stopRefresh();
					data2.clear();
					isRefresh2 = false;
					listTool2.removeFootView();
				}
				setListData2(result);
				adapter2.notifyDataSetChanged();
				lv2.setVisibility(View.VISIBLE);
			} else {
				CustomToast.showToastError2(context);
			}
			flag2 = true;
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_center_layout);
		// finish() only schedules the close, so init() below still runs even without a connection.
		if (!new PublicUtils(this).isCanConnect()) {
			finish();
		}
		init();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void init() {
		context = this;
		fetcher = new PublicUtils(context).getFetcher();
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("任务中心");
		// 页头
		topRelay1 = (RelativeLayout) findViewById(R.id.top_relay1);
		topRelay1.setOnClickListener(this);
		topRelay2 = (RelativeLayout) findViewById(R.id.top_relay2);
		topRelay2.setOnClickListener(this);
		topText1 = (TextView) findViewById(R.id.top_text1);
		topText2 = (TextView) findViewById(R.id.top_text2);
		redText1 = (TextView) findViewById(R.id.num_text1);
		redText2 = (TextView) findViewById(R.id.num_text2);
		red_relay = (RelativeLayout) findViewById(R.id.red_relay);
		redLine1 = (TextView) findViewById(R.id.redline1);
		redLine2 = (TextView) findViewById(R.id.redline2);
		// viewpager
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyPagerAdapater());
		// Keeps the tab header in step with the pager: the selected tab gets the red underline and
		// red text, the other a transparent underline and grey text.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					redLine1.setBackgroundResource(R.color.red_text);
					redLine2.setBackgroundResource(R.color.transparent);
					
					topText1.setTextColor(getResources().getColor(
							 R.color.red_text));
					
					topText2.setTextColor(getResources().getColor(
							 R.color.color_333));
				} else {
					redLine2.setBackgroundResource(R.color.red_text);
					redLine1.setBackgroundResource(R.color.transparent);
					
					topText1.setTextColor(getResources().getColor(
							 R.color.color_333));
					
					topText2.setTextColor(getResources().getColor(
							 R.color.red_text));
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

		inflater = LayoutInflater.from(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 try{
			 data1.get(requestCode-1).setTState(""+resultCode);
			 adapter1.notifyDataSetChanged();
		 }catch(Exception e){}
	}

	// 响应事件接口
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.top_relay1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.top_relay2:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	// 获取数据
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			if (new PublicUtils(context).isLogin()) {
				try {
					jo.put("userID", Integer.parseInt(new PublicUtils(context)
							.getUserID()));
				} catch (Exception e) {

				}
			}
			jo.put("property", 1);
			jo.put("curPage", page1);
			// setListData1 treats fewer than 10 returned rows as the last page, so this size and
			// that check must change together.
			jo.put("pageSize", 10);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		String params = Parameter.createParam("PHSocket_UserTaskConfigList", jo);
		manager1.request(params, 0);

	}
	/**
	 * Same query as RequestData1 but with property 0 and page2, answered on handler2 through
	 * manager2.
	 */
	private void RequestData2() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			if (new PublicUtils(context).isLogin()) {
				try {
					jo.put("userID", Integer.parseInt(new PublicUtils(context)
							.getUserID()));
				} catch (Exception e) {

				}
			}
			jo.put("property", 0);
			jo.put("curPage", page2);
			jo.put("pageSize", 10);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		String params = Parameter.createParam("PHSocket_UserTaskConfigList", jo);
		manager2.request(params, 0);

	}

	// 任务数据解析
	private void setListData1(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			JSONObject jsonMain;
			TaskBean1 taskBean1;
			int newDateSize = 0;
			try {
				jsonMain = new JSONObject(jsonStr);
				JSONArray array = new JSONArray(jsonMain.getString("ServerInfo"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					taskBean1 = new TaskBean1();
					taskBean1.setId(json.get("Id").toString());
					taskBean1.setTitle(json.get("Title").toString());
					taskBean1.setCoin(json.get("Coin").toString());
					taskBean1.setIntegral(json.get("Integral").toString());
					taskBean1.setExplain(json.get("Explain").toString());
					taskBean1.setSTime(json.get("STime").toString());
					taskBean1.setETime(json.get("ETime").toString());
					taskBean1.setTImage(json.get("TImage").toString());
					taskBean1.setMessage(json.get("message").toString());
					taskBean1.setTState(json.get("TState").toString());
					taskBean1.setCount(jsonMain.getString("Count").toString());
					data1.add(taskBean1);
					newDateSize++;
				}
				layoutFail1.setVisibility(View.GONE);
				
				redText1.setText(data1.get(0).getCount());
				if(data1.get(0).getCount().equals("0")){
					red_relay.setVisibility(View.INVISIBLE);
				}else{
					red_relay.setVisibility(View.VISIBLE);
				}
				
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}
	// 任务数据解析
	private void setListData2(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			JSONObject jsonMains;
			TaskBean1 taskBean1s;
			int newDateSize2 = 0;
			try {
				jsonMains = new JSONObject(jsonStr);
				JSONArray array = new JSONArray(jsonMains.getString("ServerInfo"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsons = array.optJSONObject(i);
					taskBean1s = new TaskBean1();
					taskBean1s.setId(jsons.get("Id").toString());
					taskBean1s.setTitle(jsons.get("Title").toString());
					taskBean1s.setCoin(jsons.get("Coin").toString());
					taskBean1s.setIntegral(jsons.get("Integral").toString());
					taskBean1s.setExplain(jsons.get("Explain").toString());
					taskBean1s.setSTime(jsons.get("STime").toString());
					taskBean1s.setETime(jsons.get("ETime").toString());
					taskBean1s.setTImage(jsons.get("TImage").toString());
					taskBean1s.setMessage(jsons.get("message").toString());
					taskBean1s.setTState(jsons.get("TState").toString());
					taskBean1s.setCount(jsonMains.getString("Count").toString());
					data2.add(taskBean1s);
					newDateSize2++;
				}
				layoutFail2.setVisibility(View.GONE);
				
				redText2.setText(data2.get(0).getCount());
				
				if (newDateSize2 < 10) {
					isAll2 = true;
					listTool2.MyChangeFootView();
				}
			} catch (Exception e) {
				e.printStackTrace();
				isAll2 = true;
				listTool2.MyChangeFootView();
			}
		} else {
			isAll2 = true;
			listTool2.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}

	// 第一个页面的刷新事件
	private class MyRush1 implements IXListViewListener {

		public void onRefresh() {
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				RequestData1();
			}
		}

		private void onLoad() {
			Date time = new Date();
			// kk formats the hour as 1 to 24 and the quoted parts are literal separators.
			String strtime = DateFormat
					.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}

		@Override
		public void onLoadMore() {

		}

	}
	// 第二个页面的刷新事件
	private class MyRush2 implements IXListViewListener {

		public void onRefresh() {
			if (flag2) {
				flag2 = false;
				isRefresh2 = true;
				pageFlag2 = page2;
				isAllFlag2 = isAll2;
				isAll2 = false;
				page2 = 1;
				onLoad();
				RequestData2();
			}
		}

		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat
					.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv2.setRefreshTime(strtime);
		}

		@Override
		public void onLoadMore() {

		}

	}

	// 第一个页面的加载更多事件
	private class MyMore1 implements OnScrollListener {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll1
					&& flag1
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				listTool1.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flag1 = false;
					flagMore1 = true;
					pageFlag1 = page1;
					page1++;
					RequestData1();
				}
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}

	// 第二个页面的加载更多事件
	private class MyMore2 implements OnScrollListener {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll2
					&& flag2
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				listTool2.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flag2 = false;
					flagMore2 = true;
					pageFlag2 = page2;
					page2++;
					RequestData2();
				}
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}

	// 第一个页面数据失败的点击事件
	private class MyOnClick1 implements OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_fail:
				if (flag1 && isNetworkConnected()) {
					flag1 = false;
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					RequestData1();
				} else {
					if (!isNetworkConnected())
						CustomToast.showToastError1(context);
				}
				break;

			default:
				break;
			}
		}

	}
	// 第二个页面数据失败的点击事件
	private class MyOnClick2 implements OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_fail:
				if (flag2 && isNetworkConnected()) {
					flag2 = false;
					layoutFail2.setVisibility(View.GONE);
					layoutLoad2.setVisibility(View.VISIBLE);
					RequestData2();
				} else {
					if (!isNetworkConnected())
						CustomToast.showToastError1(context);
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Fixed two-page adapter; both pages inflate the same layout and differ only in which list's
	 * objects are created and bound.
	 */
	class MyPagerAdapater extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return 2;
		}

		public CharSequence getPageTitle(int position) {
			return null;
		}

		public void destroyItem(View container, int position, Object object) {
			View v = inflater.inflate(R.layout.task_center_viewpager_item,
					null);
			((ViewPager) container).removeView(v);
		}

		public Object instantiateItem(View container, int position) {

			View view = inflater.inflate(R.layout.task_center_viewpager_item,
					null);

			// Each instantiation of a page creates a fresh manager, data list, adapter and
			// listeners, replacing any earlier ones for that page.
			if (position == 0) {

				// 列表信息 listview1
				manager1 = new SocketManager2(handler1);
				data1 = new ArrayList<TaskBean1>();
				lv1 = (XListView) view.findViewById(R.id.listview);
				adapter1 = new MyAdapter1();
				myRush1 = new MyRush1();
				myMore1 = new MyMore1();
				listTool1 = new ListviewTool(lv1, context);
				lv1.setAdapter(adapter1);
				lv1.setXListViewListener(myRush1);
				lv1.setOnScrollListener(myMore1);
				lv1.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Row positions are shifted by one from data1, so position 1 opens
						// data1.get(0); position 0 and positions past the data, such as a footer,
						// are ignored, as are taps while a request is pending.
						if (flag1 && position - 1 >= 0
								&& position - 1 < data1.size()) {
							Intent intent = new Intent(context,
									TaskInfoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("bean",
									(Serializable) data1.get(position - 1));
							intent.putExtras(bundle);
							// The row position doubles as the request code that onActivityResult
							// uses to find the row to update.
							startActivityForResult(intent, position);
						}
					}
				});
				layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
				layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
				onclick1 = new MyOnClick1();
				layoutFail1.setOnClickListener(onclick1);

				// The initial load runs only if no page-one request is already pending, showing
				// the loading layout until handler1 hides it.
				if (flag1) {
					flag1 = false;
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					RequestData1();
				}
			} else {
				// 列表信息 listview2
				manager2 = new SocketManager2(handler2);
				data2 = new ArrayList<TaskBean1>();
				lv2 = (XListView) view.findViewById(R.id.listview);
				adapter2 = new MyAdapter2();
				myRush2 = new MyRush2();
				myMore2 = new MyMore2();
				listTool2 = new ListviewTool(lv2, context);
				lv2.setAdapter(adapter2);
				lv2.setXListViewListener(myRush2);
				lv2.setOnScrollListener(myMore2);
				lv2.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (flag2 && position - 1 >= 0
								&& position - 1 < data2.size()) {
							Intent intent = new Intent(context,
									TaskInfoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("bean",
									(Serializable) data2.get(position - 1));
							// Page two adds a "flag" extra and starts the detail screen without a
							// result, so its rows are never updated by onActivityResult.
							bundle.putString("flag", "sss");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
				layoutLoad2 = (LinearLayout) view.findViewById(R.id.layout_load);
				layoutFail2 = (LinearLayout) view.findViewById(R.id.layout_fail);
				onclick2 = new MyOnClick2();
				layoutFail2.setOnClickListener(onclick2);

				if (flag2) {
					flag2 = false;
					layoutFail2.setVisibility(View.GONE);
					layoutLoad2.setVisibility(View.VISIBLE);
					RequestData2();
				}
			}
			((ViewPager) container).addView(view);

			return view;
		}

	}

	/**
	 * Counts the device as online only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		if (info != null && info.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Renders data1 rows; getItem returns null and getItemId 0, so rows are reached only through
	 * data1 by position. A recycled convertView carries its ViewHolder in the tag, so findViewById
	 * runs only for new rows. Every TState branch sets the label, text colour, background and
	 * redImage visibility, so a recycled row never keeps the previous row's look. The top spacer
	 * is hidden only on the first row. TState "1000" is the only case that shows redImage; "1001"
	 * uses the same grey style, "1006" and any other value use white text on the second
	 * background.
	 */
	class MyAdapter1 extends BaseAdapter {

		public int getCount() {

			return data1.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.task_center_item1, null);
				holder = new ViewHolder();
				holder.topView = view.findViewById(R.id.top_view);
				holder.image = (ImageView) view.findViewById(R.id.image1);
				holder.text1 = (TextView) view.findViewById(R.id.text1);
				holder.text2 = (TextView) view.findViewById(R.id.text2);
				holder.text3 = (TextView) view.findViewById(R.id.text3);
				holder.text4 = (TextView) view.findViewById(R.id.text4);
				holder.redImage = (ImageView) view.findViewById(R.id.red_image);
				view.setTag(holder);
			}
			if (position == 0) {
				holder.topView.setVisibility(View.GONE);
			} else {
				holder.topView.setVisibility(View.VISIBLE);
			}

			fetcher.loadImage(data1.get(position).getTImage(), holder.image);
			holder.text1.setText(data1.get(position).getTitle());
			holder.text2.setText(data1.get(position).getCoin());
			holder.text3.setText(data1.get(position).getIntegral());
			
			if(data1.get(position).getTState().equals("1000")){
				holder.redImage.setVisibility(View.VISIBLE);
				holder.text4.setText("领取");
				holder.text4.setTextColor(getResources().getColor(R.color.color_666));
				holder.text4.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
			}else if(data1.get(position).getTState().equals("1001")){
				holder.redImage.setVisibility(View.INVISIBLE);
				holder.text4.setText("继续");
				holder.text4.setTextColor(getResources().getColor(R.color.color_666));
				holder.text4.setBackgroundResource(R.drawable.setup_dialog_edit_shape1);
			}else if(data1.get(position).getTState().equals("1006")){
				holder.text4.setText("已完成");
				holder.text4.setTextColor(getResources().getColor(R.color.white));
				holder.redImage.setVisibility(View.INVISIBLE);
				holder.text4.setBackgroundResource(R.drawable.btn_userlogin_shape3);
			}else{
				holder.text4.setText("失效");
				holder.text4.setTextColor(getResources().getColor(R.color.white));
				holder.redImage.setVisibility(View.INVISIBLE);
				holder.text4.setBackgroundResource(R.drawable.btn_userlogin_shape3);
			}
			

			return view;
		}

	}

	/**
	 * Renders data2 rows with image, title, coin and integral only; there is no state button, and
	 * the same holder recycling and first-row spacer rule as MyAdapter1 apply.
	 */
	class MyAdapter2 extends BaseAdapter {

		public int getCount() {

			return data2.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.task_center_item2, null);
				holder = new ViewHolder();
				holder.topView = view.findViewById(R.id.top_view);
				holder.image = (ImageView) view.findViewById(R.id.image1);
				holder.text1 = (TextView) view.findViewById(R.id.text1);
				holder.text2 = (TextView) view.findViewById(R.id.text2);
				holder.text3 = (TextView) view.findViewById(R.id.text3);
				view.setTag(holder);
			}
			if (position == 0) {
				holder.topView.setVisibility(View.GONE);
			} else {
				holder.topView.setVisibility(View.VISIBLE);
			}
			
			fetcher.loadImage(data2.get(position).getTImage(), holder.image);
			holder.text1.setText(data2.get(position).getTitle());
			holder.text2.setText(data2.get(position).getCoin());
			holder.text3.setText(data2.get(position).getIntegral());

			return view;
		}

	}

	/**
	 * Holder shared by both adapters; rows from the second item layout never fill redImage or
	 * text4, so those stay null there.
	 */
	class ViewHolder {
		View topView;
		ImageView image,redImage;
		TextView text1, text2, text3, text4;
	}
	
	
}
