/*
 * Shows a paged list of second-hand listings that match a search keyword from the starting intent,
 * and opens a detail screen when a row is tapped. Every request goes through SocketManager2, and
 * each reply arrives in MyHandler: a what of 0 carries the reply text, which parserResult appends
 * to data before the adapter is notified, while negative values mark connection failures.
 * Pull-to-refresh (MyRush) resets to page 1, and the handler clears data when that reply arrives.
 * Scrolling to the end (MyMore) asks for the next page. The shared flags curPage, isRefresh, isAll
 * and isMore decide which request is sent and how its reply is merged.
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
import com.zalteno.ccoocity.unity.UsedGoodInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手搜索界面
 * 
 */
public class UsedSeachActivity extends BaseActivity {

	// 控件
	private ImageView back, more, edit;
	private TextView title;
	private XListView listview;
	private LinearLayout layoutFail, layoutLoad;

	// 实体类
	private Myadapter adapter;
	private MyClick click;
	private MyMore myMore;
	private MyRush myRush;
	private ListviewTool listTool;
	private List<UsedGoodInfo> data;

	private ImageLoader loader;
	private DisplayImageOptions options;
	private SocketManager2 manager;
	private PublicUtils utils;

	// 变量
	private int cityId;
	/**
	 * 1-based page number sent in every request; a refresh resets it to 1 and each load-more adds
	 * one before the request is built.
	 */
	private int curPage = 1;
	private int pageSize = 10;
	/**
	 * Set by a pull-to-refresh so that the next reply, good or failed, also stops the refresh
	 * animation; on success it also makes the handler clear the old rows first.
	 */
	private boolean isRefresh = false;
	/**
	 * Once true, scrolling requests no more pages; only a pull-to-refresh sets it back to false.
	 */
	private boolean isAll = false;
	/** True from a load-more request until its reply, so scrolling sends no second one. */
	private boolean isMore = false;
	/**
	 * Search text from the "key" extra; it must be read before init(), because init() already
	 * builds and sends the first request with it.
	 */
	private String keyWord = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.used_search_list_layout);
		keyWord = this.getIntent().getExtras().getString("key");
		init();
		set();

	}

	/**
	 * Created as a field initializer, so it exists before onCreate runs init(), which hands it to
	 * SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);

	/**
	 * Static and holding only a weak reference, so a queued reply does not keep a finished
	 * activity alive; a reply that arrives after the activity is collected is dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<UsedSeachActivity> ref;

		public MyHandler(UsedSeachActivity theThis) {
			ref = new WeakReference<UsedSeachActivity>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			final UsedSeachActivity theThis = ref.get();
			if (theThis != null) {

				// Every reply, good or bad, hides the loading view and ends a pending load-more.
				theThis.layoutLoad.setVisibility(View.GONE);
				theThis.isMore = false;
				// A failed pull-to-refresh stops the refresh, so the next pull can start.
				if (msg.what < 0 && theThis.isRefresh) {
					theThis.listview.stopRefresh();
					theThis.isRefresh = false;
				}

				switch (msg.what) {
				case -1:
					Toast.makeText(theThis, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					break;

				case -2:
					Toast.makeText(theThis, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					break;

				case 0:
					String result = (String) msg.obj;

					// The old rows are cleared only now, not when the refresh starts, so they stay
					// on screen until page 1 arrives.
					if (theThis.isRefresh) {
						theThis.listview.stopRefresh();
						theThis.data.clear();
						theThis.isRefresh = false;
						theThis.listTool.removeFootView();
					}

					theThis.parserResult(result);

					// 通知适配器更新数据
					theThis.adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
		}
	}

	private class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.layout_fail:
				// Retries with the current curPage, so a failed load-more asks again for the page
				// that failed; hiding the fail view lets scrolling request pages again.
				String params = creatParams();
				manager.request(params, 0);
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.VISIBLE);
			default:
				break;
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
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled and a reused convertView keeps its old content, so every field
			// below is set again, including both image branches.
			if (convertView == null) {
				convertView = LayoutInflater.from(UsedSeachActivity.this)
						.inflate(R.layout.item_used_goods, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView type = (TextView) convertView.findViewById(R.id.type);
			TextView price = (TextView) convertView.findViewById(R.id.price);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView address = (TextView) convertView.findViewById(R.id.address);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);

			title.setText(data.get(position).getTitle());
			type.setText(data.get(position).getAsSource() + "/"
					+ data.get(position).getAsTypeName() + "-");
			// A price of exactly "0" shows a text label in place of an amount; any other value
			// gets the currency suffix, e.g. "150" becomes "150元".
			if (data.get(position).getPrice().equals("0")) {
				price.setText("面议");
			} else {
				price.setText(data.get(position).getPrice() + "元");
			}
			time.setText(data.get(position).getAsTime());
			address.setText(data.get(position).getHtmlArea());
			// An empty image URL shows the built-in placeholder; otherwise ImageLoader loads the
			// image into the recycled view.
			if (data.get(position).getImage().equals("")) {
				image.setImageResource(R.drawable.ersouf_housing);
			} else {
				loader.displayImage(data.get(position).getImage(), image,
						options);
			}

			return convertView;
		}
	}

	private class MyRush implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// isAll is cleared so load-more works again after a list that had reached its end;
			// curPage is reset before creatParams reads it.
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
			// 刷新时间
			Date time = new Date();
			// XListView shows this as the last refresh time: the date, two spaces, then the clock
			// time.
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			listview.setRefreshTime(strtime);
		}
	}

	private class MyMore implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 是否加载全部
			if (isAll) {
				return;
			}
			// The next page is requested only when scrolling stops with the last row visible, no
			// page request is pending, and no failed one waits for its retry (which asks again for
			// the same curPage). curPage is incremented first so creatParams sends the new number.
			if (scrollState == SCROLL_STATE_IDLE) {
				// The footer is added on every idle stop, before the position check, as long as
				// isAll is false.
				listTool.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1 && !isMore
						&& layoutFail.getVisibility() != View.VISIBLE) {
					isMore = true;
					curPage++;
					String params = creatParams();
					manager.request(params, 0);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	}

	// 初始化
	private void init() {
		back = (ImageView) findViewById(R.id.btn_back);
		more = (ImageView) findViewById(R.id.btn_more);
		edit = (ImageView) findViewById(R.id.btn_edit);
		title = (TextView) findViewById(R.id.tv_title);
		listview = (XListView) findViewById(R.id.list);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);

		// 工具类
		utils = new PublicUtils(this);
		manager = new SocketManager2(handler);

		data = new ArrayList<UsedGoodInfo>();
		click = new MyClick();
		adapter = new Myadapter();
		myRush = new MyRush();
		myMore = new MyMore();
		// ListviewTool manages the footer views of listview, so it is created only after listview
		// has been found.
		listTool = new ListviewTool(listview, this);
		loader = utils.getLoader();
		// cityId is read before creatParams below, because the request carries it as siteID.
		cityId = utils.getCityId();
		options = utils.getOptions();

		// The first page request goes out from init(), before set() attaches the adapter; the
		// reply comes back as a message to handler, which the main thread processes only after
		// onCreate returns.
		String params = creatParams();
		manager.request(params, 0);
	}

	// 设置控件
	private void set() {
		more.setVisibility(View.GONE);
		edit.setVisibility(View.GONE);
		title.setText("搜索列表");

		back.setOnClickListener(click);
		layoutFail.setOnClickListener(click);
		listview.setAdapter(adapter);
		listview.setXListViewListener(myRush);
		listview.setOnScrollListener(myMore);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(UsedSeachActivity.this,
						UsedGoodInformationActivity.class);
				// Row positions run one ahead of data indexes, so position 1 opens data.get(0);
				// the listing ID goes out as the "ID" extra.
				intent.putExtra("ID",
						data.get(position - 1).getID());
				startActivity(intent);
			}
		});
	}

	// 构建参数
	private String creatParams() {
		// Builds the search request: every filter id is 0 and only siteID, keyWord and the paging
		// pair vary; Parameter.createnewsParam then wraps the object with the server method name.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("pID", 0);
			jo.put("cID", 0);
			jo.put("fID", 0);
			jo.put("sID", 0);
			jo.put("FiveID", 0);
			jo.put("price", 0);
			jo.put("source", 0);
			jo.put("gongxu", 0);
			jo.put("keyWord", keyWord);
			jo.put("userName", "");
			jo.put("areaID", 0);
			jo.put("chengse", 0);

			jo.put("curPage", curPage);
			jo.put("pageSize", pageSize);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetErShouInfoList",
				jo);
		return params;
	}

	// 解析结果
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// getString throws JSONException when ServerInfo is missing; the catch below
				// swallows it and data stays unchanged.
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						// Each item is appended to data, so load-more replies extend the list; for
						// a refresh, the handler has already cleared it.
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							String ID = specialinfo.optString("ID");
							String Title = specialinfo.optString("Title");
							String AsSource = specialinfo.optString("AsSource");
							String AsTypeName = specialinfo
									.optString("AsTypeName");
							String HtmlArea = specialinfo.optString("HtmlArea");
							String Price = specialinfo.optString("Price");
							String AsTime = specialinfo.optString("AsTime");
							String IsTJ = specialinfo.optString("IsTJ");
							String IsRZ = specialinfo.optString("IsRZ");
							String Image = specialinfo.optString("Image");

							UsedGoodInfo info = new UsedGoodInfo(ID, Title,
									AsSource, AsTypeName, HtmlArea, Price,
									AsTime, IsTJ, IsRZ, Image);

							data.add(info);
						}

						// Compares the size of the whole list against pageSize. Below that, no
						// more pages are requested and the end footer is shown.
						if (data.size() < pageSize) {
							isAll = true;
							listTool.addAllFootView();
						}

					} else {
						// An empty page means the end has been reached. For example, after a page
						// of 10 rows and then 3, the list holds 13, so isAll stays false; the next
						// idle scroll asks for page 3, and its empty reply lands here.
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
}
