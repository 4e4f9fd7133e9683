/*
 * Shows a paged, keyword-searchable list of shop records fetched through SocketManager2, with
 * pull-to-refresh, scroll-to-bottom paging and a keyword search screen. Each request is built by
 * creatParams from the shared curPage, pageSize, cityId and keyWord fields. Replies reach
 * MyHandler, which shows or hides the loading and failure layouts and passes successful JSON to
 * parserResult. parserResult appends rows to data and sets isAll when no more pages are expected.
 * The flags isRefresh and isAll coordinate the refresh listener, the scroll listener and the
 * handler.
 */
package com.zalteno.ccoocity.ui.used;

import android.content.Intent;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.unity.UsedMainShop;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 二手上门回收列表页
public class UsedShangListActivity extends BaseActivity {
	private TextView title;
	private ImageLoader loader;
	private ImageView back, more, edit;
	private SocketManager2 manager;
	private Myadapter adapter;
	private List<UsedMainShop> data;
	private XListView listview;
	private MyClick click;
	private ListviewTool listTool;
	private PublicUtils utils;
	private int cityId;
	/**
	 * One-based page number, reset to 1 by refresh or a new keyword and incremented by scroll
	 * paging.
	 */
	private int curPage = 1;
	private int pageSize = 10;
	/**
	 * Set by a pull-to-refresh so the next reply replaces data instead of appending to it, then
	 * cleared by the handler.
	 */
	private boolean isRefresh = false;
	/**
	 * Once true, scroll paging stops requesting further pages until a refresh or new keyword
	 * resets it.
	 */
	private boolean isAll = false;
	private LinearLayout layoutLoad, layoutFail;
	private MyRush myRush;
	private MyMore myMore;
	private String keyWord;
	private DisplayImageOptions options;

	/**
	 * The manager is built with this handler, so it exists before init runs.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.used_shangmen_list_layout);
		init();
		set();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.btn_back);
		more = (ImageView) findViewById(R.id.btn_more);
		more.setBackgroundResource(R.drawable.btn_edit);
		edit = (ImageView) findViewById(R.id.btn_edit);
		edit.setBackgroundResource(R.drawable.search_select);
		title = (TextView) findViewById(R.id.tv_title);
		listview = (XListView) findViewById(R.id.list);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		utils = new PublicUtils(this);
		manager = new SocketManager2(handler);
		data = new ArrayList<UsedMainShop>();
		click = new MyClick();
		adapter = new Myadapter();
		myRush = new MyRush();
		myMore = new MyMore();
		listTool = new ListviewTool(listview, this);
		loader = utils.getLoader();
		cityId = utils.getCityId();
		keyWord = "";
		options = utils.getOptions();
		// The first page is requested here, before set() attaches the adapter, and its reply is
		// handled later by MyHandler.
		manager.request(creatParams(), 0);

	}

	private void set() {
		more.setVisibility(View.VISIBLE);
		edit.setVisibility(View.VISIBLE);
		more.setOnClickListener(click);
		edit.setOnClickListener(click);
		title.setText("二手列表");
		back.setOnClickListener(click);
		layoutFail.setOnClickListener(click);
		listview.setAdapter(adapter);
		listview.setXListViewListener(myRush);
		listview.setOnScrollListener(myMore);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(UsedShangListActivity.this,
						UsedShangInformationActivity.class);
				// List positions run one ahead of data indices, so position 1 opens data[0].
				intent.putExtra("ID", data.get(position - 1).getID());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		// 1001 matches the request code used when the search screen is started from the edit
		// button.
		if (requestCode == 1001 && resultCode==1000){
			String strkey=intent.getStringExtra("key_str");
			keyWord=strkey;
			// a new keyword starts again from the first page
			curPage = 1;
			isAll = false;
			listTool.removeFootView();
			manager.request(creatParams(), 0);
			// isRefresh stays false on this path, so the handler will not clear data; clearing
			// here keeps old results from being mixed with the new search.
			data.clear();
			layoutLoad.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * A JSONException while filling the object is only printed, and the parameters are still built
	 * from whatever fields were set.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("curPage", curPage);
			jo.put("pageSize", pageSize);
			jo.put("keyWord", keyWord);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetShouGouInfoList", jo);
		return params;
	}

	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// getString throws when ServerInfo is missing, which lands in the catch and leaves
				// data unchanged; optJSONArray then yields null if the value is not an array.
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							String ID = specialinfo.optString("ID");
							String Title = specialinfo.optString("Title");
							String LinkMan = specialinfo.optString("LinkMan");
							String Tel = specialinfo.optString("Tel");
							String Addr = specialinfo.optString("Addr");
							String Image = specialinfo.optString("Image");
							UsedMainShop info = new UsedMainShop(ID, Title,
									LinkMan, Tel, Addr, Image);
							data.add(info);
						}
						// This compares the accumulated size, not this page's count. A first page
						// of 4 rows sets isAll, but after a full first page of 10, a second page
						// of 3 gives 13 and leaves isAll false. Later pages therefore end only
						// when an empty page arrives.
						if (data.size() < pageSize) {
							isAll = true;
							listTool.addAllFootView();
						}
					} else {
						listTool.removeFootView();
						listTool.addAllFootView();
						isAll = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private class Myadapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the record; rows are read from data
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(UsedShangListActivity.this)
						.inflate(R.layout.item_used_shop, null);
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.shop_name);
			TextView person = (TextView) convertView
					.findViewById(R.id.shop_per);
			TextView tel = (TextView) convertView.findViewById(R.id.shop_tel);
			TextView add = (TextView) convertView.findViewById(R.id.shop_add);
			ImageView image = (ImageView) convertView
					.findViewById(R.id.shop_image);
			title.setText(data.get(position).getCompName());
			person.setText("联系人:" + data.get(position).getLinkMan());
			tel.setText(data.get(position).getTel());
			add.setText("地址：" + data.get(position).getAddr());
			// An empty image URL shows a bundled placeholder instead of calling the image loader.
			if (data.get(position).getImage().equals(""))
				image.setImageResource(R.drawable.ersouf_housing);
			else
				loader.displayImage(data.get(position).getImage(), image,
						options);
			return convertView;
		}

	}

	private class MyClick implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_fail:
				// Retries the current page after a failure, with the same curPage and keyword.
				manager.request(creatParams(), 0);
				layoutLoad.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_more:
				Intent intent = new Intent(UsedShangListActivity.this,
						InfoListFragment.class);
				intent.putExtra(InfoListFragment.RELEATYPE, 4);
				startActivity(intent);
				break;
			case R.id.btn_edit:
				Intent keyintent=new Intent(UsedShangListActivity.this, HousemainActivity.class);
				keyintent.putExtra("what",HousemainActivity.KEYWORD);
				keyintent.putExtra(KeyWordFragment.SHARETYPE, "UsedShangListActivity");
				// The reply comes back through onActivityResult, which applies the chosen keyword.
				startActivityForResult(keyintent, 1001);
				break;
			}
		}
	}

	private class MyMore implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll) {
				// The footer is added on every idle scroll, but a page is requested only when the
				// last row is visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listTool.addFootView();
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// curPage advances before the request, so the next reply appends the
						// following page to data.
						curPage++;
						String params = creatParams();
						manager.request(params, 0);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	private class MyRush implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// isAll is cleared so paging works again after the list is rebuilt from page 1.
			isRefresh = true;
			isAll = false;
			onLoad();
			curPage = 1;
			String params = creatParams();
			manager.request(params, 0);
		}

		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			Date time = new Date();
			// The format gives year-month-day, two spaces, then 24-hour time with kk, which counts
			// hours from 1 to 24.
			String strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			listview.setRefreshTime(strtime);
		}
	}

	private static class MyHandler extends Handler {
		/**
		 * A weak reference keeps a pending message from holding a finished activity; messages are
		 * dropped once it is collected.
		 */
		WeakReference<UsedShangListActivity> ref;

		public MyHandler(UsedShangListActivity theThis) {
			ref = new WeakReference<UsedShangListActivity>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			UsedShangListActivity theThis = ref.get();
			if (theThis != null) {
				theThis.layoutLoad.setVisibility(View.GONE);
				// A failed pull-to-refresh stops the refresh, so the next pull can start.
				if (msg.what < 0 && theThis.isRefresh) {
					theThis.listview.stopRefresh();
					theThis.isRefresh = false;
				}
				// -1 and -2 are failures that reveal the retry layout; 0 carries the JSON string
				// in msg.obj.
				switch (msg.what) {
				case -1:
					Toast.makeText(theThis, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					break;
				case -2:
					Toast.makeText(theThis, "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					break;
				case 0:
					theThis.layoutFail.setVisibility(View.GONE);
					String result = (String) msg.obj;
					// For a refresh, old rows are cleared only after a successful reply, so a
					// failed refresh keeps the current list.
					if (theThis.isRefresh) {
						theThis.listview.stopRefresh();
						theThis.data.clear();
						theThis.isRefresh = false;
						theThis.listTool.removeFootView();
					}
					theThis.parserResult(result);
					theThis.adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
