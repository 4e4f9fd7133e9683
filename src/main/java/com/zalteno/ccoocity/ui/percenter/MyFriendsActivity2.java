/*
 * Loads the friend list of the user named in the "otheruser" preferences page by page over
 * SocketManager2, and shows it in an XListView with pull-to-refresh. onCreate reads userName, runs
 * init to build the views, utils and manager, then requests page 1. Replies come back through
 * MyHandler: a what 0 page is appended to friendList, or replaces it after a refresh, and the
 * adapter redraws from that list. Reaching the last row while idle requests the next page until a
 * short or null page sets isAll. The search box hands the loaded friendList to
 * MyFriendSearchActivity.
 */
package com.zalteno.ccoocity.ui.percenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.entity.UserFriendList;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendsActivity2 extends BaseActivity {
	private TextView tv_title_authority, fr_search;
	private XListView friend_list;
	private ImageView imageView_authroity_add, btn_back_authority;
	private SocketManager2 manager;
	private boolean isDes = false;
	/**
	 * Set by onRefresh and consumed by the next what 0 reply, which then clears friendList so that
	 * page 1 replaces the old rows instead of being appended.
	 */
	private boolean isRefresh = false;
	/**
	 * Becomes true once a page shorter than pageSize or a null ServerInfo arrives. The scroll
	 * listener then stops requesting pages until onRefresh sets it back to false.
	 */
	private boolean isAll = false;
	private PublicUtils utils;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private SharedPreferences spf;
	private String userName;
	private String roleName;
	private String roleNam;
	private MyHandler myHandler = new MyHandler(this);
	private MyRush myRush;
	private UserFriendList userFriendList;// 好友实体类
	private MyListAdapter adapter;
	private LinearLayout layoutLoad;// 加载
	private RelativeLayout layoutFail;
	private ListviewTool listTool;// 动态修改footview
	/**
	 * One-based page number sent with each list request. The scroll listener advances it and
	 * onRefresh resets it to 1.
	 */
	private int curPage = 1;// 当前页数

	private static final int pageSize = 10;
	/**
	 * Rows in arrival order, page after page. Both the adapter and the search page read this list.
	 */
	ArrayList<UserFriendList> friendList = new ArrayList<UserFriendList>();

	/**
	 * 处理好友列表(0)和删除好友(1)的返回结果，以及网络错误(-1, -2)
	 */
	public static class MyHandler extends Handler {
		/**
		 * A weak reference, so a queued reply does not keep a closed activity alive. Messages are
		 * dropped once it is collected or while isDes is true.
		 */
		WeakReference<MyFriendsActivity2> ref;

		public MyHandler(MyFriendsActivity2 theThis) {
			ref = new WeakReference<MyFriendsActivity2>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			MyFriendsActivity2 theThis = ref.get();
			if (theThis == null || theThis.isDes) {
				return;
			}
			switch (msg.what) {
			case 0:
				// Any list reply hides the loading and failure views, even one that parses to no
				// rows.
				theThis.layoutFail.setVisibility(View.GONE);
				theThis.layoutLoad.setVisibility(View.GONE);
				String result = (String) msg.obj;
				System.out.println("=====haoyou XXX 列表=======" + result);
				if (theThis.isRefresh) {
					theThis.friend_list.stopRefresh();
					// The clear happens only when the reply arrives, so the old rows stay on
					// screen while the refresh request is pending.
					theThis.friendList.clear();
					theThis.isRefresh = false;
					theThis.listTool.removeFootView();// 移除加载footview
				}

				theThis.parserResult(result);
				theThis.adapter.notifyDataSetChanged();
				break;
			case 1:
				String result1 = (String) msg.obj;
				System.out.println("返回的结果是：：：" + result1);
				theThis.parserResul(result1);
				break;

			case -1:
				Toast.makeText(theThis, "网络连接错误", Toast.LENGTH_SHORT).show();
				// Both error codes show the failure view, and clicking it repeats the request for
				// curPage.
				theThis.layoutLoad.setVisibility(View.GONE);
				theThis.layoutFail.setVisibility(View.VISIBLE);
				break;
			case -2:
				Toast.makeText(theThis, "网络连接不稳定", Toast.LENGTH_SHORT).show();
				theThis.layoutLoad.setVisibility(View.GONE);
				theThis.layoutFail.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.percenter_friend_list);
		spf = getSharedPreferences("otheruser", Context.MODE_PRIVATE);
		userName = spf.getString("userName", "");
		// init has to run before the first request because it creates utils and manager, which
		// createParems and request use. userName is read first because init compares it with the
		// logged-in name to choose the title.
		init();
		String params = createParems(curPage);
		manager.request(params, 0);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops bitmaps held in the shared loader's memory cache. System.gc on a separate thread
		// is only a hint to the runtime.
		loader.clearMemoryCache();
		new Thread() {
			@Override
			public void run() {
				System.gc();
			}
		}.start();

	}

	private void init() {
		btn_back_authority = (ImageView) findViewById(R.id.btn_back_authority);
		tv_title_authority = (TextView) findViewById(R.id.tv_title_authority);
		roleName = new PublicUtils(getApplicationContext()).getUserName();
		// The own-list title is shown when the preferences' userName equals the logged-in name
		// from PublicUtils; any other name, including an empty one from missing preferences, gets
		// the other-user title.
		if (userName.equals(roleName)) {
			tv_title_authority.setText("我的好友");
		} else {
			System.out.println("走着了吗-----------------------------------------");
			tv_title_authority.setText("TA的好友");
		}

		imageView_authroity_add = (ImageView) findViewById(R.id.imageView_authroity_add);
		btn_back_authority.setOnClickListener(this);

		imageView_authroity_add.setOnClickListener(this);
		fr_search = (TextView) findViewById(R.id.fr_search);
		fr_search.setOnClickListener(this);

		friend_list = (XListView) findViewById(R.id.friend_list);
		layoutLoad = (LinearLayout) findViewById(R.id.loading_layout_au);
		layoutFail = (RelativeLayout) findViewById(R.id.authority_image_dianji);
		layoutFail.setOnClickListener(this);

		adapter = new MyListAdapter(this);
		myRush = new MyRush();
		friend_list.setAdapter(adapter);
		friend_list.setXListViewListener(myRush);
		// 滑动监听
		friend_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断列表是否滑动到底
				if (isAll != true) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// This scroll listener, not onLoadMore, drives paging. The loading footer
						// is added whenever scrolling settles, before checking whether the last
						// row is visible.
						listTool.addFootView();// 添加加载footview
						// After page 1's ten rows, scrolling to the end moves curPage to 2 and
						// requests page 2. If that page returns four rows, 4 < 10 sets isAll, and
						// this branch stops running.
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							// curPage is advanced before the request, but not while the error view
							// shows: a failed request is retried, from the error view or by this
							// scroll, with the same curPage, so the same page is requested again.
							if (layoutFail.getVisibility() != View.VISIBLE) curPage++;
							String params = createParems(curPage);
							manager.request(params, 0);
						}

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		listTool = new ListviewTool(friend_list, this);// 添加footview
		

		utils = new PublicUtils(this);
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			CcooApp.initImageLoader(this);
		}
		loader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
		manager = new SocketManager2(myHandler);
	}

	// 请求
	private String createParems(int curPage) {
		// Builds a PHSocket_GetUsersFriendList request for userName with the given one-based page
		// and a pageSize of 10. The parameter hides the curPage field, and a JSONException is only
		// printed.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", userName);
			jo.put("curPage", curPage);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetUsersFriendList", jo);
		return params;
	}

	/**
	 * The same delete request the search page builds, but indexed into the full friendList.
	 */
	private String createDelete(int position) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("friendID", friendList.get(position).getFriendID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter
				.createnewsParam("PHSocket_SetDelFriend", jo);
		return params;
	}

	/**
	 * Reports MessageList.code from a delete reply as a long toast: 1000 success, 1001 already
	 * deleted, 1002 failure. Other codes are silent, and parse errors are only printed.
	 */
	public void parserResul(String result) {
		if (null != result) {
			try {
				JSONObject mainObj = new JSONObject(result);
				JSONObject message = mainObj.getJSONObject("MessageList");
				if (null != message) {
					String code = message.getString("code");
					if (code.equals("1000")) {
						Toast.makeText(getApplicationContext(), "删除好友成功！",
								Toast.LENGTH_LONG).show();
					} else if (code.equals("1001")) {
						Toast.makeText(getApplicationContext(), "此好友已删除!",
								Toast.LENGTH_LONG).show();
					} else if (code.equals("1002")) {
						Toast.makeText(getApplicationContext(),
								"删除好友失败，请稍后再试!!", Toast.LENGTH_LONG).show();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 解析好友列表，数据在 ServerInfo 数组中
	 * */
	public void parserResult(String result) {
		if (null != result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A JSON null for ServerInfo reads back from getString as the text "null", which
				// sends control to the else branch. A missing key throws JSONException instead and
				// nothing changes.
				if (jsonObject.getString("ServerInfo") != null && !jsonObject.getString("ServerInfo").equals("null")) {
					JSONArray jsAll = jsonObject.getJSONArray("ServerInfo");
					for (int i = 0; i < jsAll.length(); i++) {
						JSONObject jsObj = jsAll.getJSONObject(i);
						// Every field is required. A missing key throws JSONException and ends the
						// loop, and the rows already parsed stay in friendList.
						int FriendID = jsObj.getInt("FriendID");
						String Nick = jsObj.getString("Nick").toString();
						String FUsername = jsObj.getString("FUsername").toString();
						String Sex = jsObj.getString("Sex").toString();
						String Title = jsObj.getString("Title").toString();
						String UserFace = jsObj.getString("UserFace").toString();
						userFriendList = new UserFriendList(FriendID, Nick,
								Sex, Title, UserFace, FUsername);
						friendList.add(userFriendList); // 把数据装进list里
					}
					// A page with fewer than pageSize items is the last page.
					if (jsAll.length() < pageSize) {// 判断是否加载全部
						isAll = true;
						listTool.addAllFootView();// 全部加载完成，添加全部加载footview，不能滑动
					}
				} else {
					// A null ServerInfo is treated like a short page: the loading footer gives way
					// to the all-loaded footer, and no more pages are requested until a refresh.
					listTool.removeFootView();// 移除加载footview
					listTool.addAllFootView();// 全部加载完成，添加全部加载footview，不能滑动
					isAll = true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_authority:
			// 退出
			friendList.clear();
			finish();
			break;
		// The share button only shows a toast.
		case R.id.imageView_authroity_add:
			// 分享
			Toast.makeText(getApplicationContext(), "分享", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.fr_search:
			// 点击去到搜索页面
			Intent intent = new Intent(MyFriendsActivity2.this,
					MyFriendSearchActivity.class);
			// Only the rows loaded so far travel as the Serializable extra that the search page
			// reads back.
			intent.putExtra("list", friendList);
			startActivity(intent);// 开启activity
			break;
		case R.id.authority_image_dianji:
			// 网络异常 重新加载
			Toast.makeText(this, "数据重新加载中...", Toast.LENGTH_SHORT).show();
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.VISIBLE);
			// Requests curPage again, which is the page whose request failed.
			manager.request(createParems(curPage), 0);
			break;

		default:
			break;
		}
	}

	private class MyListAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private Context mContext;

		public MyListAdapter(Context pContext) {
			mContext = pContext;
			mLayoutInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return friendList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row, because getView reads friendList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses its tagged ViewHolder, so view lookups happen only when a row
			// is first inflated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.percenter_friend_list_item,parent, false);
				holder.lin_percenter_friend_pic = (ImageView) convertView.findViewById(R.id.lin_percenter_friend_pic);
				holder.friend_name = (TextView) convertView.findViewById(R.id.friend_name);
				holder.friend_sex = (TextView) convertView.findViewById(R.id.friend_sex);
				holder.friend_category = (TextView) convertView.findViewById(R.id.friend_category);
				holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			}
			loader.displayImage(friendList.get(position).getUserFace(),
					holder.lin_percenter_friend_pic, options);
			holder.friend_name.setText(friendList.get(position).getNick());
			holder.friend_sex.setText(friendList.get(position).getSex());
			holder.friend_category.setText(friendList.get(position).getTitle());
			// A new listener is set on every bind because a recycled row may now show a different
			// friend. It opens PercenterMainActivity with that friend's FUsername as "userName".
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyFriendsActivity2.this,
							PercenterMainActivity.class);
					intent.putExtra("userName", friendList.get(position).getFUsername());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	
	private class ViewHolder {
		private ImageView lin_percenter_friend_pic;
		private TextView friend_name, friend_sex, friend_category;
		private ImageView imageView1;
	}
	/**
	 * 实现数据刷新、加载更多的方法
	 * */
	private class MyRush implements XListView.IXListViewListener {
		// 下拉刷新
		@Override
		public void onRefresh() {
			// isRefresh is set before the request so the reply clears the list, and isAll is reset
			// so scrolling can page again afterwards.
			isRefresh = true;
			isAll = false;
			onLoad();
			// curPage goes back to 1, so later scroll paging continues from page 2.
			curPage = 1;
			// 刷新数据
			String params = createParems(curPage);
			manager.request(params, 0);
		
		}

		/**
		 * Left empty because more pages are loaded by the scroll listener set in init.
		 */
		@Override
		public void onLoadMore() {

		}

		// 设置刷新时间
		private void onLoad() {
			// Passes the current date and time, formatted as year-month-day and time, to the
			// list's setRefreshTime.
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			friend_list.setRefreshTime(strtime);
		}
	}
}
