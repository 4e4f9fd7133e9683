/*
 * Shows a paged, pull-to-refresh list of city phone-book entries, filtered by the city id, the
 * keyword and the class passed in the intent. Each page request is a JSON parameter string sent
 * through SocketManager2, and replies come back as messages to MyHandler on the UI thread. The
 * handler parses each reply into the shared data list and tells the adapter to redraw. The flags
 * page, isLoading, isRefresh and isAll are shared by the scroll listener, the refresh listener and
 * the handler, and they decide whether another page is requested. Rows highlight the matched
 * keywords and open the dialer.
 */
package com.zalteno.ccoocity.ui.phonebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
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
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.unity.LifeTelInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBookTel extends BaseActivity {
	
	private ImageView back;
	private TextView title;
	private LinearLayout join;
	private ImageView publish;
	private XListView listview;
	private LinearLayout layoutLoad;
	private List<LifeTelInfo> data;
	//获取城市id
	private PublicUtils utils;
	private SocketManager2 manager;
	private int cityId;//城市Id
	private String keyword;//搜索关键字
	private MyMore myMore;
	private MyRush myRush;
	private boolean isAll = false;
	private boolean isRefresh = false;
	private int page = 1;
	private boolean isLoading = false;
	private MyAdapter adapter;

	private LinearLayout layoutFail;//缺省图页面
	private ListviewTool listTool;

	private String[] key;//要标色的关键字
	private int type;//电话分类标记

	private MyHandler handler = new MyHandler(this);

	/**
	 * Static, and holding the activity only through a WeakReference, so that queued messages do
	 * not keep a finished activity in memory; messages that arrive after the activity is collected
	 * are ignored.
	 */
	private static class MyHandler extends Handler{
		WeakReference<PhoneBookTel> ref;

		public MyHandler(PhoneBookTel rf) {
			ref = new WeakReference<PhoneBookTel>(rf);
		}

		@Override
		public void handleMessage(Message msg) {
			PhoneBookTel theThis = ref.get();
			if(theThis != null) {
				// The loading overlay is hidden on every reply, whether it succeeded or failed.
				theThis.layoutLoad.setVisibility(View.GONE);
				switch (msg.what) {
					case 0:
						String result = (String) msg.obj;
						theThis.layoutFail.setVisibility(View.GONE);
						// On a successful refresh, the old entries are cleared before parsing, so
						// page 1 replaces the list instead of being appended to it.
						if (theThis.isRefresh) {
							theThis.listview.stopRefresh();
							theThis.data.clear();
							theThis.isRefresh = false;
							theThis.listTool.removeFootView();//当刷新时   移除底部一项
						}
						theThis.parserResultList(result);
						theThis.adapter.notifyDataSetChanged();
						break;
					case -1:
						Toast.makeText(theThis, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
						theThis.layoutFail.setVisibility(View.VISIBLE);
						// Undoes the page increment made by the scroll listener, so the next
						// scroll asks for the same page again; page never drops below 1.
						if (theThis.page > 1) theThis.page--;
						break;
					case -2:
						Toast.makeText(theThis, "服务器开下查了，请刷新试试~", Toast.LENGTH_SHORT).show();
						theThis.layoutFail.setVisibility(View.VISIBLE);
						if (theThis.page > 1) theThis.page--;
						break;
				}
				// On a failed refresh, the refresh header is still open because the success branch
				// did not run, so it is closed here.
				if (theThis.isRefresh) {
					theThis.listview.stopRefresh();
					theThis.isRefresh = false;
				}
				// Clearing isLoading lets the next idle scroll at the bottom request another page.
				theThis.isLoading = false;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_tel_more);
		init();
		set();
	}

	private void init(){
		listview = (XListView)findViewById(R.id.listview);
		title = (TextView)findViewById(R.id.tv_title);
		back = (ImageView)findViewById(R.id.btn_back);
		publish = (ImageView)findViewById(R.id.publish);
		publish.setBackgroundResource(R.drawable.btn_edit);
		layoutLoad = (LinearLayout)findViewById(R.id.layout_load);
		layoutFail = (LinearLayout)findViewById(R.id.layout_fail);
		join = (LinearLayout)findViewById(R.id.join);
		utils = new PublicUtils(this);
		manager = new SocketManager2(handler);
		listTool = new ListviewTool(listview, this);
		data = new ArrayList<LifeTelInfo>();
		adapter = new MyAdapter();
		myMore = new MyMore();
		myRush = new MyRush();
		cityId = utils.getCityId();
		// getExtras() is dereferenced directly, so the starting intent must carry extras; "key"
		// and "type" supply the search keyword and the class id.
		keyword = getIntent().getExtras().getString("key");
		type = getIntent().getExtras().getInt("type");
	}
	
	private void set(){
		title.setText("同城电话簿");
		listview.setAdapter(adapter);
		listview.setOnScrollListener(myMore);
		listview.setXListViewListener(myRush);
		publish.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(PhoneBookTel.this, PhoneBookJoin.class);
				intent.putExtra("ID", 0);
				intent.putExtra("title", "加入电话薄");
				// An empty user name is treated as logged out: the user is sent to the login
				// screen instead of the join form, which is opened with ID 0.
				if (utils.getUserName().equals("")){
					Toast.makeText(PhoneBookTel.this, "您还没有登录",
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(PhoneBookTel.this, UsernameLogin.class));
				}else{
					startActivity(intent);
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PhoneBookTel.this, PhoneBookInformation.class);
				// The click position is one greater than the index in data, so position 1 opens
				// data.get(0).
				intent.putExtra("id", data.get(position - 1).getID());
				startActivity(intent);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhoneBookTel.this, PhoneBookJoin.class);
				intent.putExtra("ID", 0);
				intent.putExtra("title", "加入电话薄");
				if (utils.getUserName().equals("")){
					Toast.makeText(PhoneBookTel.this, "您还没有登录",
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(PhoneBookTel.this, UsernameLogin.class));
				}else{
					startActivity(intent);
				}
			}
		});
		// The first page is requested only after the adapter and listeners are attached, so the
		// reply has a list to fill.
		String params = creatParamsList(page);//参数
		manager.request(params,0);
	}
	/**
	 * 拼接参数
	 * @return params
	 */
	private String creatParamsList(int page){
		// pageSize 10 is the same figure parserResultList compares against to decide that no more
		// pages exist.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);//城市Id
			jo.put("keyWord", keyword);//关键字
			jo.put("classID", type);
			jo.put("curPage", page);//当前页
			jo.put("pageSize", 10);//分页大小
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetTelSearchInfoList", jo);
		return params;
	}

	/**
	 * Appends one LifeTelInfo for each element of ServerInfo.TelSearchList. It also updates the
	 * end-of-list state and the highlight keywords. A null result changes nothing, and a
	 * JSONException from a missing field stops parsing at that point.
	 */
	private void parserResultList(String result) {
		try {
			if (result != null) {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo")!=null) {
					JSONArray newsarray = newsobject.getJSONObject("ServerInfo")
							.getJSONArray("TelSearchList");
					if (newsarray != null && newsarray.length()>0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							String ID = specialinfo.optString("ID");
							String TelName = specialinfo.optString("TelName");
							String Tel = specialinfo.optString("Tel");
							String Moblie = specialinfo.optString("Moblie");
							String IsYP = specialinfo.optString("IsYP");		
							String ShopID = specialinfo.optString("ShopID");	
							String IsVIP = specialinfo.optString("IsVIP");
							
							LifeTelInfo info = new LifeTelInfo(ID, TelName, Tel, Moblie, IsYP, ShopID, IsVIP);
							data.add(info);
						}
						// This compares the accumulated list, not the current page. For example, 7
						// entries after page 1 set isAll and show the end footer, but once data
						// holds 10 or more, only an empty page ends paging.
						if (data.size() < 10) {
							isAll = true;
							listTool.addAllFootView();
						}
					} else {
						// An empty page means the server has nothing more to give, so the loading
						// footer is swapped for the end footer and further paging stops.
						listTool.removeFootView();
						listTool.addAllFootView();
						isAll = true;
					}
					// ShootKeyWord is split on commas into the words the adapter colors in each
					// title.
					key = newsobject.getJSONObject("ServerInfo").getString("ShootKeyWord").split(",");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When scrolling stops and not all pages are loaded, this shows the loading footer. It
	 * requests the next page only if the last row is visible and no request is pending, and
	 * isLoading keeps repeated idle events from advancing page twice.
	 */
	private class MyMore implements AbsListView.OnScrollListener {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				listTool.addFootView();
				if (!isLoading && view.getLastVisiblePosition() == view.getCount() - 1) {
					isLoading = true;
					page++;
					String params = creatParamsList(page);
					manager.request(params,0);
				}
			}

		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
		}
		
	}
	private class MyRush implements XListView.IXListViewListener{

		@Override
		public void onRefresh() {
			// isRefresh tells the handler to clear the old list on success, and resetting isAll
			// re-enables paging for the fresh result.
			isRefresh = true;
			isAll = false;
			onLoad();
			page = 1;
			String params = creatParamsList(page);
			manager.request(params,0);
		}

		@Override
		public void onLoadMore() {
			
		}

		/**
		 * Stamps the pull-to-refresh header with the current date and a 24-hour time.
		 */
		private void onLoad() {
			Date time = new Date();
			CharSequence strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time);
			listview.setRefreshTime(strtime.toString());
		}
	}
	private class MyAdapter extends BaseAdapter{
		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses the row's ViewHolder from the recycled view's tag, so child views are looked up
		 * only when a row is first inflated.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(PhoneBookTel.this).inflate(R.layout.life_tel_item, null);
				vh.title = (TextView)convertView.findViewById(R.id.title);
				vh.tel = (TextView)convertView.findViewById(R.id.tel);
				vh.call = (ImageView)convertView.findViewById(R.id.call);

				convertView.setTag(vh);
			}else {
				vh = (ViewHolder)convertView.getTag();
			}
			// The entry name, the keyword array and a color resource go to utils.setColer, which
			// fills the title view.
			utils.setColer(data.get(position).getTelName(), key, R.color.sales_tag, vh.title);
			// An empty landline number falls back to the mobile number; the dial action below
			// makes the same choice, so the number shown is the number dialed.
			if(data.get(position).getTel().equals("")){
				vh.tel.setText("电话：" + data.get(position).getMoblie());
			}else{
				vh.tel.setText("电话：" + data.get(position).getTel());
			}
			vh.call.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intentTel = new Intent();
					intentTel.setAction(Intent.ACTION_DIAL);
					if(data.get(position).getTel().equals("")){
						// Hyphens, plus signs and spaces are stripped before building the tel:
						// URI, so "12-34 56" becomes "123456".
						String str = data.get(position).getMoblie().replace("-", "").replace("+", "").replace(" ", "");
						intentTel.setData(Uri.parse("tel:"+str));
					}else{
						String str = data.get(position).getTel().replace("-", "").replace("+", "").replace(" ", "");
						intentTel.setData(Uri.parse("tel:"+str));
					}
					// ACTION_DIAL opens the dialer with the number filled in and leaves placing
					// the call to the user.
					startActivity(intentTel);
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			TextView title;
			TextView tel;
			ImageView call;
		}
		
	}
}
