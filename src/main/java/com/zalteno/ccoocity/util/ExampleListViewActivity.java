/*
 * Fetches a list of new-house entries over SocketManager2 and shows each entry's title in an
 * XListView with pull-to-refresh and a loading/"full" footer. Replies come back through MyHandler
 * on the main thread. A what of 0 carries a JSON string for parsernewspage, which appends to
 * dataHouse and switches between the loading, failure, empty-hint and end-of-list views. A what of
 * -1 or -2 shows a network toast. The flags request, onLoada, falsepun and onedown are shared by
 * the scroll listener, onRefresh, parsernewspage and the handler, and they decide which of those
 * views appear.
 */
package com.zalteno.ccoocity.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExampleListViewActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener{
	private XListView newflatlist;
	private TextView textView_newflat_tishi;
	private View textView_shaixuan_tishi;
	private LinearLayout news_ll_fault_newflat;
	private TextView tv_title,tv_back;
	private LinearLayout load_layout_newflat;
	/**
	 * MyHandler drops every message unless this is true; onDestroy sets it to false.
	 */
	private boolean exit = true;
	/**
	 * Stays true until a page adds items; it chooses between the first-load views (hint or failure
	 * layout) and the filter hint when a reply is empty or fails.
	 */
	private boolean onedown = true;
	private  List<NewHouseInfo> dataHouse = new ArrayList<NewHouseInfo>();
	private SocketManager2 manager;
	private MyHandler handler = new MyHandler(this);
	private BaseAdapter adapter;
	Dialog dialog = null;
	/**
	 * Set by onRefresh so that the next non-empty page clears dataHouse before appending,
	 * replacing the list rather than extending it.
	 */
	private boolean onLoada = false;
	/**
	 * Turns false once a page has a size other than 10, or an empty page arrives while data
	 * exists; after that, reaching the bottom no longer shows the loading footer.
	 */
	private boolean falsepun = true;
	private View footView;
	private MyProgressDialog pdDialog;
	/**
	 * Cleared when a refresh or bottom-scroll load starts and set back to true by MyHandler on
	 * every handled message, so a second trigger is ignored while one is pending.
	 */
	private boolean request = true;
	@Override
	public void onDestroy() {
		// Removing queued messages before dropping the handler keeps late replies from reaching
		// views after destruction.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		this.exit = false;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_flats_life_acti);
		new PublicUtils(this.getApplicationContext()).setclasscaini("1");
		pdDialog = new MyProgressDialog(this);
		exit = true;
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("新楼盘");
		load_layout_newflat = (LinearLayout) findViewById(R.id.load_layout_newflat);
		textView_newflat_tishi = (TextView) findViewById(R.id.textView_newflat_tishi);
		news_ll_fault_newflat = (LinearLayout) findViewById(R.id.news_ll_fault_newflat);
		textView_shaixuan_tishi = findViewById(R.id.textView_shaixuan_tishi);
		tv_back.setOnClickListener(this);
		//listView设置
		newflatlist = (XListView) findViewById(android.R.id.list);
		// The adapter is attached to the list only in MyHandler, after a what-0 reply has been
		// parsed.
		adapter = new MyBaeseaDapter();
		newflatlist.setPullLoadEnable(true);
		// Added before any data arrives; addFootView checks the footer count, so its later calls
		// from parsernewspage never add a second footer.
		addFootView();
		manager = new SocketManager2(handler);
		// A what of 1 matches none of MyHandler's cases, so only its shared steps run:
		// stopRefresh, dismissing pdDialog and resetting request to true.
		handler.sendMessage(handler.obtainMessage(1, "json"));
		news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the failure layout swaps it for the loading layout and shows a "loading"
				// toast.
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Toast.makeText(ExampleListViewActivity.this, "正在加载，请稍后...",Toast.LENGTH_SHORT).show();
			}
		});

		newflatlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//在这个方法中也能判断滑动到底了没有  
				//AbsListView.OnScrollListener.SCROLL_STATE_IDLE表示AbsListView已经停止滚动了  
				//view.getLastVisiblePosition() == view.getCount() - 1表示滚动到ListView的最底部  
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1){
					// Only when nothing is pending and more pages are expected; clearing request
					// stops repeated idle events from re-showing the footer until the handler
					// resets it.
					if(request && falsepun){
						request = false;
						footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		newflatlist.setXListViewListener(this);
		// The first request is sent after the listener is set; MyHandler receives its reply.
		manager.request(TongjiTool.Times(this, 2, TongjiTool.postHouseXinloupan, 0),-10);
		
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
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_back:
			finish();
			break;
		case R.id.button_share_abolish:
			dialog.dismiss();
			break;
		}
	}
	private void addFootView(){
			if(newflatlist.getFooterViewsCount()==0){
			footView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}
	@Override
	public void onRefresh() {
		// While a request is pending this is ignored. Otherwise it marks the next page as a
		// replacement, re-enables falsepun and stamps the refresh time.
		if(request){
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
		}
	}
	@Override
	public void onLoadMore() {
		
	}
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// The refresh label shows hours and minutes only, e.g. 14:05.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String date = format.format(new Date());
		newflatlist.setRefreshTime(date);
	}
	/**
	 * Success requires MessageList.code == 1000; items are read from the ServerInfo array. A null
	 * result takes the same failure path as an error code.
	 */
	private void parsernewspage(String result) {
		if(result!=null){
			try {
				JSONObject newsobject = new JSONObject(result);
				// A missing MessageList makes getJSONObject throw, which the catch below handles
				// like a failed reply.
				if(newsobject.getJSONObject("MessageList").getInt("code")==1000){
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if(picarray!=null&&picarray.length()>0){
						// During a refresh, old items are cleared only after new ones have
						// arrived, so a failed or empty refresh does not blank the list the same
						// way.
						if(onLoada){
							dataHouse.clear();
							onLoada = false;
						}
						List<NewHouseInfo> datapic1=NewHouseInfo.getjsontalas(picarray);
						dataHouse.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// Full pages hold 10 items. A page of, say, 7 means no more data: the
						// footer switches to tv_full and falsepun stops further bottom loads.
						if(datapic1.size() != 10){
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
						}
						if(dataHouse.size()>0){
							onedown =false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
						}
					}else {
						if(onLoada){
							dataHouse.clear();
						}
						onLoada = false;
						if(dataHouse.size()>0){
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							falsepun = false;
						}else{
							// If nothing was ever loaded, the first-load hint is shown. Otherwise
							// the list was cleared by a refresh, so the filter hint appears and
							// the adapter redraws the empty list.
							if(onedown){
								textView_newflat_tishi.setVisibility(View.VISIBLE);
							}else {
								
								textView_shaixuan_tishi.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}else{
					onLoada = false;
					// The failure layout replaces the loading layout only if no data has ever been
					// loaded; otherwise only the toast appears.
					if(dataHouse.size()==0){
						if(onedown){
							load_layout_newflat.setVisibility(View.GONE);
							news_ll_fault_newflat.setVisibility(View.VISIBLE);
						}
					}
					Toast.makeText(this, "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				if(dataHouse.size()==0){
					if(onedown){
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
				}
				onLoada = false;
				e.printStackTrace();
			}
		}else{
			if(dataHouse.size()==0){
				if(onedown){
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
			}
			onLoada = false;
			}
	}
	/**
	 * Reads dataHouse directly, so every change to it must be followed by notifyDataSetChanged.
	 * Each row is a plain TextView showing the item's title, and recycled rows are reused.
	 */
	class MyBaeseaDapter extends BaseAdapter implements View.OnClickListener{

		@Override
		public int getCount() {
			return dataHouse.size();
		}

		@Override
		public Object getItem(int position) {
			return dataHouse.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new TextView(parent.getContext());
			}
			((TextView) convertView).setText(dataHouse.get(position).getTitle());
			return convertView;
		}

		@Override
		public void onClick(View v) {
			
		}
		

	}
	/**
	 * Holds the activity through a WeakReference so queued messages do not keep a finished
	 * activity alive.
	 */
	private static class MyHandler extends Handler {
		WeakReference<ExampleListViewActivity> ref;
		public MyHandler(ExampleListViewActivity exampleListViewActivity) {
			ref = new WeakReference<ExampleListViewActivity>(exampleListViewActivity);
		}
		@Override
		public void handleMessage(Message msg) {
			final ExampleListViewActivity parent = ref.get();
			// Runs for every message that arrives before onDestroy: the refresh spinner stops, the
			// progress dialog closes and new requests are allowed again.
			if (parent!=null &&parent.exit) {
				parent.newflatlist.stopRefresh();
				parent.pdDialog.dismiss();
				parent.request = true;
				switch (msg.what) {
				case  0:
					String result = (String) msg.obj;
					parent.parsernewspage(result);
					// The adapter is set after every successful reply, after parsing has updated
					// dataHouse.
					parent.newflatlist.setAdapter(parent.adapter);
					break;
				case -1:
					Toast.makeText(parent, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					parent.onLoada = false;
					if(parent.dataHouse.size()==0){
						if(parent.onedown){
							parent.load_layout_newflat.setVisibility(View.GONE);
							parent.news_ll_fault_newflat.setVisibility(View.VISIBLE);
						}
					}
					break;
				case -2:
					Toast.makeText(parent, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					parent.onLoada = false;
					if(parent.dataHouse.size()==0){
						if(parent.onedown){
							parent.load_layout_newflat.setVisibility(View.GONE);
							parent.news_ll_fault_newflat.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
			}
		}
	}
}
