/*
 * Shows a paged friend list fetched through SocketManager2 and hands the tapped friend's role name
 * and user name back to the caller as result code 100. onCreate requests page 1. Later pages are
 * requested from the scroll listener once the list is idle on its last row and the previous page
 * came back full. Replies and failures arrive on handler, which appends parsed entries to data and
 * refreshes Myadapter, or rolls page back after a failed next-page request. The loading flag and
 * page counter are shared by the scroll listener and handler, so only one next-page request is in
 * flight at a time, and a single footer shows either the loading spinner or the all-loaded notice.
 */
package com.zalteno.ccoocity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.unity.HuiyuanAiteInfo;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiteActivity extends BaseActivity {

	/**
	 * Last page requested; starts at 1, is incremented before each next-page request and is
	 * decremented again if that request fails.
	 */
	private int page = 1;
	/**
	 * True while a next-page request is outstanding; the scroll listener checks it, and handler
	 * clears it on any reply.
	 */
	private boolean loading;
	private ListView listview;
	private SocketManager2 manager;
	private List<HuiyuanAiteInfo> data;
	private Myadapter adapter;
	private static final int pageSize = 20;
	/**
	 * The one footer currently attached to listview, if any; it holds both the ll_load spinner and
	 * the tv_full notice, and only one of them is shown at a time.
	 */
	private View footView;
	private int cityId;
	private LinearLayout layout;
	private ImageView topback;
	private TextView topTitle;
	private String name;
	private String username;
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	/**
	 * Login preferences; creatParams reads the stored UserName from them for every request.
	 */
	SharedPreferences spf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_aitefriend);
		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams =
				new ImageCache.ImageCacheParams(this, "images");
		mImageFetcher = new ImageFetcher(this, mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		// Replies come back through handler, which is a field and so already exists when onCreate
		// runs.
		manager = new SocketManager2(handler);
		 spf = getSharedPreferences("loginuser",Context.MODE_PRIVATE);
		data = new ArrayList<HuiyuanAiteInfo>();
		cityId = new PublicUtils(getApplicationContext()).getCityId();
		listview = (ListView) findViewById(R.id.list);
		layout=(LinearLayout) findViewById(R.id.layout_load);
		
		topback=(ImageView) findViewById(R.id.btn_back);
		topTitle=(TextView) findViewById(R.id.tv_title);
		adapter = new Myadapter();
		topTitle.setText("好友列表");
		topback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging is checked only when scrolling stops. addFootView attaches a footer only
				// if none is present, so calling it on each idle event still leaves a single
				// footer.
				if (scrollState == SCROLL_STATE_IDLE) {
					addFootView();				
					// A full previous page is the sign that more rows may exist. With page 1, 20
					// rows pass (20 >= 20) and the last visible position must reach 19. With 15
					// rows the check fails, so a short page ends paging. After page 2 brings 20
					// more rows, 40 >= 40 allows page 3.
					if (!loading && data.size() >= page * pageSize
							&& view.getLastVisiblePosition() >= data.size() - 1) {
						// Set before the request is sent, so later idle events cannot send a
						// duplicate request.
						loading = true;
						addFootView();
						footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
						page += 1;
						String params = creatParams(page);
						manager.request(params, 0);					
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the footer view has no entry in data
				if (position >= data.size()) {
					return;
				}
				 // The role name is returned with two spaces appended.
				 name=data.get(position).getRoleName()+"  ";			
				 username=data.get(position).getUserName();
				// This local Intent shadows the data list for the rest of the method, which is why
				// the list is read into name and username above it.
				Intent data=new Intent();
				data.putExtra("name", name);
				data.putExtra("username", username);
				// The caller receives result code 100 with the extras "name" and "username".
				setResult(100, data);	
				finish();
			}
			
		});
		manager.request(creatParams(page), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Builds the request for one page from the site id, page number, stored user name and page
	 * size, wrapped by Parameter.createnewsParam under PHSocket_GetBBSFriendList. A JSONException
	 * from put is only logged, and the request is still built from whatever fields were set.
	 */
	private String creatParams(int page) {
		String params = "";
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("curPage", page);
			jo.put("userName",spf.getString("UserName", ""));
			jo.put("pageSize", pageSize);//每页多少条
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = Parameter.createnewsParam("PHSocket_GetBBSFriendList", jo);
		Log.i("参数",params);
		return params;

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Any reply ends the in-flight request and hides the first-load layout.
				loading = false;
				layout.setVisibility(View.GONE);
				String result = (String) msg.obj;
				Log.i("好友列表",result);
				parserResult(result);
	
				break;
			case -2:
			case -1:
				// Only a failed next-page request moves page back, so the next idle scroll retries
				// that same page; a failed first load leaves page at 1.
				if (loading) {
					page -= 1;
				}
				loading = false;
				layout.setVisibility(View.GONE);
				Toast.makeText(AiteActivity.this, "网络连接异常，请稍后再试~",
						Toast.LENGTH_SHORT).show();

				break;
			}
		}
	};

	/**
	 * Appends each ServerInfo entry as a HuiyuanAiteInfo. An empty array, or a ServerInfo that is
	 * not an array, swaps the footer for the all-loaded one. A missing ServerInfo key or
	 * unparseable text throws JSONException and only removes the footer. The adapter is notified
	 * in every case, including a null result.
	 */
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);

				if (newsobject.getString("ServerInfo") != null) {

					JSONArray newsarray = newsobject
							.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray
									.optJSONObject(i);
							String UserName=specialinfo.optString("UserName");
							String RoleName=specialinfo.optString("RoleName");
							String RoleImg=specialinfo.optString("RoleImg");
                            HuiyuanAiteInfo info=new HuiyuanAiteInfo(UserName, RoleName, RoleImg);
							data.add(info);
						}
					} else {
						// The loading footer is removed first because addAllFootView inflates only
						// when no footer is attached.
						removeFootView();
						addAllFootView();
					}
				}

			} catch (JSONException e) {
				removeFootView();
				e.printStackTrace();
			}

		}
		adapter.notifyDataSetChanged();

	}

	private void addFootView() {
		if (listview.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(this).inflate(R.layout.footview,
					null);
			listview.addFooterView(footView);
		}
	}

	private void addAllFootView() {
		if (listview.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(this).inflate(R.layout.footview,
					null);
			footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
			footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			listview.addFooterView(footView);
		}
	}

	private void removeFootView() {
		// Removes the footer only when exactly one is attached, which is the footView this class
		// added.
		if (listview.getFooterViewsCount() == 1) {
			listview.removeFooterView(footView);
		}
	}

	private class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the HuiyuanAiteInfo; the click listener reads data
			// directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated on each call; the RoleImg URL is handed to mImageFetcher together
			// with the row's ImageView.
			View view = LayoutInflater.from(AiteActivity.this).inflate(R.layout.item_aite, null);	
			ImageView im=(ImageView) view.findViewById(R.id.image);
			TextView text=(TextView) view.findViewById(R.id.text);
			mImageFetcher.loadImage(data.get(position).getRoleImg(),im);
			text.setText(data.get(position).getRoleName());
			return view;
		}

	}
}
