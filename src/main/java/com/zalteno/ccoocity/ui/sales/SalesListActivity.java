/*
 * Shows a paged list of store promotions that can be filtered by two category dropdowns, loading
 * data through SocketManager2 and receiving replies on MyHandler. The list request is tagged 0,
 * and the category request is tagged 1 or 2 depending on which dropdown asked for it. MyHandler
 * switches on the same values: it parses list replies into data and category replies into dataOne
 * or dataTwo, then refreshes the adapter or opens the matching popup. The fields page, kind1,
 * kind2, isRefresh and isAll are shared by the scroll listener, the refresh listener, the popup
 * adapters and the handler, and they decide what the next list request asks for. init must run
 * before set, because set uses the views, listeners and lists that init creates.
 */
package com.zalteno.ccoocity.ui.sales;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.entity.SalesInfo;
import com.zalteno.ccoocity.entity.SalesNeedInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠促销列表
 */
public class SalesListActivity extends BaseActivity {

	private ImageView back;
	private ImageView more;
	private ImageView edit;
	private TextView title;
	private TextView all;
	private TextView sales;
	private XListView listview;
	private LinearLayout layoutLoad;
	private LinearLayout layoutFail;
	private LinearLayout.LayoutParams params;

	/**
	 * The 1-based page number sent as curPage. A refresh or a category pick resets it to 1, and
	 * MyMore increments it before requesting the next page.
	 */
	private int page = 1;
	/**
	 * The category filters sent as kind1 and kind2. A value of 0 matches the "全部" entry that
	 * parserResultType puts first in dataOne, so that entry starts out highlighted.
	 */
	private int kind1 = 0;
	private int kind2 = 0;
	/**
	 * Set from the "ID" intent extra when extras exist, otherwise left at 0.
	 */
	private int storeId = 0;
	private int cityId;
	
	private PopupWindow popupWindowAll;
	private PopupWindow popupWindowSales;
	
	/**
	 * True from the start of a pull-to-refresh until its reply or failure arrives. It tells
	 * MyHandler's case 0 to clear the old rows before parsing, so page 1 replaces the list instead
	 * of being appended to it.
	 */
	private boolean isRefresh = false;
	/**
	 * Set once a page comes back short or empty, which stops MyMore from asking for more. A
	 * refresh or a category pick clears it.
	 */
	private boolean isAll = false;

	/**
	 * The rows of the main list. The XListView has a header at position 0, so list position p
	 * shows data[p-1].
	 */
	private List<SalesInfo> data;
	/**
	 * Filled by parserResultType. While a list is empty, clicking its dropdown fetches the
	 * categories instead of opening the popup.
	 */
	private List<SalesNeedInfo> dataOne;
	private List<SalesNeedInfo> dataTwo;
	
	private MyAdapter adapter;
	private MyOnClick onclick;
	private MyRush myRush;
	private MyMore myMore;
	private ListviewTool listTool;
	
	private SocketManager2 manager;
	private MyHandler handler = new MyHandler(this);
	
	private Date date;
	private SimpleDateFormat df;
	
	/**
	 * Arrow drawables shown on the filter labels while a popup is open (up) or closed (down).
	 */
	private Drawable up;
	private Drawable down;
 
	private MyProgressDialog dialog;
	
	private DisplayImageOptions options;
	private ImageLoader loader;
	
	private ShareDialogTool shareTool;
	private PublicUtils utils;
	
	/**
	 * Translucent overlay that is visible only while a category popup is showing.
	 */
	private View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sales_list);

		init();
		set();
		
		// Statistics request tagged -10, a value that none of MyHandler's cases handle.
		manager.request(TongjiTool.Times(this, 4, TongjiTool.shopCuxiao, 0), -10);
	}
	
	//初始化
	@SuppressLint("SimpleDateFormat")
	private void init() {
		
		back = (ImageView) findViewById(R.id.btn_back);
		more = (ImageView) findViewById(R.id.btn_more);
		edit = (ImageView) findViewById(R.id.btn_edit);
		title = (TextView) findViewById(R.id.tv_title);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		all = (TextView) findViewById(R.id.allCla);
		sales = (TextView) findViewById(R.id.salesAll);
		listview = (XListView) findViewById(R.id.listview);
		view = findViewById(R.id.sales_view);
		
		dialog = new MyProgressDialog(this);
		up = getResources().getDrawable(R.drawable.ic_arrow_top);
		down = getResources().getDrawable(R.drawable.ic_arrow_down);
		
		// setCompoundDrawables draws with the bounds already set on a drawable, so both arrows
		// need bounds first. Both are sized from up's minimum width and height.
		up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
		down.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
		
		manager = new SocketManager2(handler);
		adapter = new MyAdapter();
		onclick = new MyOnClick();
		myRush = new MyRush();
		myMore = new MyMore();
		data = new ArrayList<SalesInfo>();
		dataOne = new ArrayList<SalesNeedInfo>();
		dataTwo = new ArrayList<SalesNeedInfo>();
		listTool = new ListviewTool(listview, this);
		
		shareTool = new ShareDialogTool(this, this, 247, 0);
		utils = new PublicUtils(this);
		
		if (getIntent().getExtras() != null) {
			storeId = getIntent().getExtras().getInt("ID");
		}
		
		cityId = utils.getCityId();
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The promotion image width is the screen width minus 20dp, and its height is 22% of that
		// width. Example: a 1080px screen where 20dp is 60px gives a width of 1020 and a height of
		// 1020*22/100 = 224 after integer division.
		params = new LinearLayout.LayoutParams(
				CcooApp.mScreenWidth - utils.dip2px(20.0f), (CcooApp.mScreenWidth - utils.dip2px(20.0f)) * 22 / 100);
		
		initImageTool();
	}

	//数据处理及监听
	private void set() {
		
		title.setText("促销信息");
		// An alpha of 125 out of 255 makes the overlay roughly half transparent.
		view.getBackground().setAlpha(125);
		view.setVisibility(View.GONE);
		more.setVisibility(View.VISIBLE);
		edit.setVisibility(View.GONE);

		all.setOnClickListener(onclick);
		sales.setOnClickListener(onclick);
		back.setOnClickListener(onclick);
		more.setOnClickListener(onclick);
		layoutFail.setOnClickListener(onclick);
		
		listview.setAdapter(adapter);
		listview.setXListViewListener(myRush);
		listview.setOnScrollListener(myMore);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header and data.size()+1 is the footer, so both are skipped.
				// With 10 rows, positions 1 to 10 map to data[0] to data[9].
				if(position != 0 && position != data.size()+1){
					System.gc();
					Intent intent = new Intent(SalesListActivity.this, SalesInformationActivity.class);
					intent.putExtra("ID", data.get(position-1).getPromID());
					startActivity(intent);
				}
				
			}
		});
		
		// Requests the first page with the current filters. Its reply also hides layoutLoad.
		String params = creatParamsList(page);
		manager.request(params, 0);
	}
	
	private void initImageTool() {
		loader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is configured only on first use.
		if(!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.bg_loading)
			.showImageForEmptyUri(R.drawable.bg_loading)
			.showImageOnFail(R.drawable.bg_loading)
			.cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}

	//全部类别弹窗
	private void ShowPopOne() {
		// The popup is built once and reused. TypeAdapter1 reads dataOne each time it draws, so it
		// always shows the current list contents.
		if (popupWindowAll == null) {
			View viewAll = LayoutInflater.from(this).inflate(R.layout.popview,
					null);
			popupWindowAll = new PopupWindow(viewAll,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 设置PopupWindow的View点击空白处弹回时事件
			popupWindowAll.setOutsideTouchable(true);

			// On older platforms, a PopupWindow without a background drawable ignores outside
			// touches and the back key, so it would not dismiss.
			popupWindowAll.setBackgroundDrawable(new BitmapDrawable());
			popupWindowAll.setFocusable(true);

			// Runs on every kind of dismissal (tap outside, item pick or a second click on the
			// label) and restores the down arrow and hides the overlay.
			popupWindowAll.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					all.setCompoundDrawables(null, null, down, null);
					view.setVisibility(View.GONE);
				}
			});

			ListView list = (ListView) viewAll.findViewById(R.id.table_list);

			TypeAdapter1 adapter = new TypeAdapter1();
			list.setAdapter(adapter);
			// Sizes the inner list to the height of all its rows, because the popup itself uses
			// WRAP_CONTENT.
			UtilityForListView.setListViewHeightBasedOnChildren(list);
		}
		// A click on the label toggles the popup: it opens when hidden and dismisses when shown.
		if (!popupWindowAll.isShowing()) {
			popupWindowAll.showAsDropDown(all, 0, 1);
			all.setCompoundDrawables(null, null, up, null);
			view.setVisibility(View.VISIBLE);
		} else {
			popupWindowAll.dismiss();
		}
	}

	//促销类别弹窗
	private void showPopTwo() {
		// Mirrors ShowPopOne for the second category list, using TypeAdapter2, the sales label and
		// popupWindowSales.
		if (popupWindowSales == null) {
			View viewAll = LayoutInflater.from(this).inflate(R.layout.popview,
					null);
			popupWindowSales = new PopupWindow(viewAll,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// 设置PopupWindow的View点击空白处弹回时事件
			popupWindowSales.setOutsideTouchable(true);

			popupWindowSales.setBackgroundDrawable(new BitmapDrawable());
			popupWindowSales.setFocusable(true);

			popupWindowSales.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					sales.setCompoundDrawables(null, null, down, null);
					view.setVisibility(View.GONE);
				}
			});

			ListView list = (ListView) viewAll.findViewById(R.id.table_list);

			TypeAdapter2 adapter = new TypeAdapter2();
			list.setAdapter(adapter);
			UtilityForListView.setListViewHeightBasedOnChildren(list);
		}
		if (!popupWindowSales.isShowing()) {
			popupWindowSales.showAsDropDown(sales, 0, 1);
			sales.setCompoundDrawables(null, null, up, null);
			view.setVisibility(View.VISIBLE);
		} else {
			popupWindowSales.dismiss();
		}
	}

	//类别接口
	private String createParemsType(){
		// Only the site is sent. The single reply carries both Category1 and Category2, and
		// parserResultType fills both lists from it.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetPromotionCategory", jo);
		return params;
	}

	//列表接口
	private String creatParamsList(int page){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("storeID", storeId);
			jo.put("kind1", kind1);
			jo.put("kind2", kind2);
			jo.put("curPage", page);
			// parserResultList compares against this page size of 10 when it decides that
			// everything has been loaded.
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetStorePromotionList", jo);
		return params;
	}

	//类别解析
	private void parserResultType(String result) {
		
		// A reply with a null result leaves both lists unchanged. Any exception stops parsing with
		// the lists filled only as far as it got. The progress dialog closes in every case.
		if (result != null) {
			try {
				JSONObject jsObject = new JSONObject(result);
				// getString throws on a missing key instead of returning null, so a missing
				// ServerInfo or category key ends parsing through the empty catch.
				if (jsObject.getString("ServerInfo") != null) {
					JSONObject jsonObjectTwo = jsObject.getJSONObject("ServerInfo");
					if (jsonObjectTwo.getString("Category1") != null) {
						int id;
						String name;
						JSONArray array1 = jsonObjectTwo.getJSONArray("Category1");
						
						// A synthetic "全部" entry with id 0 comes first, so choosing it sends kind1
						// = 0. dataTwo gets no such entry.
						SalesNeedInfo infoOne = new SalesNeedInfo(0,"全部");
						dataOne.add(infoOne);
						
						for (int i = 0; i < array1.length(); i++) {
							id = array1.getJSONObject(i).getInt("CategoryID");
							name = array1.getJSONObject(i).getString("CategoryName");
							
							SalesNeedInfo info = new SalesNeedInfo(id, name);
							dataOne.add(info);
						}
					}
					if (jsonObjectTwo.getString("Category2") != null) {
						int id;
						String name;
						JSONArray array2 = jsonObjectTwo.getJSONArray("Category2");
						for (int i = 0; i < array2.length(); i++) {
							id = array2.getJSONObject(i).getInt("CategoryID");
							name = array2.getJSONObject(i).getString("CategoryName");
							
							SalesNeedInfo info = new SalesNeedInfo(id, name);
							dataTwo.add(info);
						}
					}
				}
				
			}catch (Exception e) {}
		}
		dialog.closeProgressDialog();
	}

	//列表解析
	private void parserResultList(String result){
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					// optJSONArray returns null when ServerInfo is not an array, which leads into
					// the else branch and marks the list as complete.
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
	
					if(newsarray!=null && newsarray.length() > 0){
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							// optString yields an empty string for absent fields, so later checks
							// such as getImage().equals("") can rely on a non-null value.
							String PromID = specialinfo.optString("PromID");
							String CategoryName = specialinfo.optString("CategoryName");
							String PromName = specialinfo.optString("PromName");
							String AddTime = specialinfo.optString("AddTime");
							String StatTime = specialinfo.optString("StatTime");
							String EndTime = specialinfo.optString("EndTime");
							String Hit = specialinfo.optString("Hit");
							String StoreName = specialinfo.optString("StoreName");
							String RemainingDay = specialinfo.optString("RemainingDay");
							String Image = specialinfo.optString("Image");
							SalesInfo info = new SalesInfo(PromID, CategoryName, PromName, AddTime, StatTime, EndTime, Hit, StoreName, RemainingDay, Image);
							
							data.add(info);
						}
						// The test counts all rows loaded so far, not just this page. Example:
						// page 1 returns 10 rows, giving size 10, so loading continues. Page 2
						// returns 4 rows, giving size 14, so isAll stays false. Page 3 then comes
						// back empty and takes the else branch.
						if(data.size() < 10){
							isAll = true;
							listTool.addAllFootView();
						}
					}else{
						// On an empty page, the loading footer is replaced with the end-of-list
						// footer.
						listTool.removeFootView();
						listTool.addAllFootView();
						isAll = true;
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	//请求失败处理
	private void onRequestFailed() {
		// A failed refresh clears the rows and the footer and ends the refresh animation. A failed
		// page load keeps the rows it already has.
		if (isRefresh) {
			listview.stopRefresh();
			data.clear();
			isRefresh = false;
			listTool.removeFootView();
			adapter.notifyDataSetChanged();
		}
		dialog.closeProgressDialog();
	}

	//处理时间
	private String makeTime(String sta, String end) {
		String time = "";
		try {
			// Takes the part of each time before the first space and splits it on '-', then takes
			// the month and day. parseInt drops leading zeros, so a month of "03" prints as 3. A
			// missing part or a non-numeric part produces "无期限".
			String[] a1 = sta.split(" ")[0].split("-");
			String[] a2 = end.split(" ")[0].split("-");
			time = Integer.parseInt(a1[1]) + "月" + Integer.parseInt(a1[2])
					+ "日-" + Integer.parseInt(a2[1]) + "月"
					+ Integer.parseInt(a2[2]) + "日";
		} catch (Exception e) {
			System.out.println("后台返回数据出错");
			time = "无期限";
		}

		return time;
	}

	/**
	 * 给剩余时间相关TextView设置时间
	 * @param num 数字
	 * @param text 时间单位
	 * @param time 时间
	 */
	private void syTimeMake(TextView num , TextView text , String time ) {
		// Slashes are turned into dashes so the time fits df's yyyy-MM-dd HH:mm:ss pattern. If
		// parsing fails, endTime stays null and the subtraction throws, which MyAdapter.getView
		// catches.
		date = new Date();
		Date endTime = null;
		if(time.contains("/")){
			time = time.replaceAll("/", "-");
		}
		try {
			endTime = df.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long longi = endTime.getTime() - date.getTime();
		// Splits the remaining milliseconds into whole days, hours, minutes and seconds. Example:
		// 90,061,000 ms gives day 1, hour 25-24 = 1, min 1501-1440-60 = 1 and s 1.
		long day = longi / (24 * 60 * 60 * 1000);
		long hour = (longi / (60 * 60 * 1000) - day * 24);
		long min = ((longi / (60 * 1000)) - day * 24 * 60 - hour * 60);
		long s = (longi / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
		// Shows only the coarsest unit that is above zero, and anything over 3 days shows as
		// "3天以上". After the end time, long division truncates toward zero, so -90,000 ms gives min
		// -1 and s -30, which displays as 30 秒.
		if(day > 3){
			num.setText("3");
			text.setText("天以上");
		}else if(day > 0){
			num.setText(day+"");
			text.setText("天");
		}else if(hour > 0){
			num.setText(hour+"");
			text.setText("小时");
		}else if(min > 0){
			num.setText(min+"");
			text.setText("分钟");
		}else {
			num.setText(Math.abs(s)+"");
			text.setText("秒");
		}
	}
	
	//下拉到底部
	private class MyMore implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Runs only while more pages may exist, and only once scrolling comes to rest.
			// getCount includes the header and footer, so the request fires when the last visible
			// position is the very last child.
			if(!isAll){
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					listTool.addFootView();
					if(view.getLastVisiblePosition() == (view.getCount() - 1)){
						page ++ ;
						String params = creatParamsList(page);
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
	
	//下拉刷新
	private class MyRush implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// A refresh is ignored while another one is pending. The old rows stay on screen until
			// MyHandler clears them when the reply arrives.
			if(!isRefresh){
				isRefresh = true;
				isAll = false;
				onLoad();
				page = 1;
				String params = creatParamsList(page);
				manager.request(params, 0);
			}
		}
		
		@Override
		public void onLoadMore() {

		}

		
		private void onLoad() {
			Date time = new Date();
			// kk formats the hour on a 1 to 24 scale.
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			listview.setRefreshTime(strtime);
		}
	}

	//监听器
	private class MyOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_more:
				PublicUtils utils = new PublicUtils(SalesListActivity.this);
				String cityUrl = utils.getCityUrl();
				// The share link is built from the city domain that PublicUtils stores.
				String url = "http://" + cityUrl + "/store/promotions.aspx#1";
				shareTool.show("促销信息", url, "", "分享");
			break;
					
			case R.id.allCla:
				
				// The first click fetches the categories with tag 1 and shows a progress dialog.
				// MyHandler opens the popup after parsing, and later clicks open it directly.
				if(dataOne.size() == 0){
					String params = createParemsType();
					manager.request(params, 1);
					
					dialog.showProgressDialog();
				}else {
					ShowPopOne();
				}
				
				break;
				
			case R.id.salesAll:
				
				if(dataTwo.size() == 0){
					String params = createParemsType();
					manager.request(params, 2);
					
					dialog.showProgressDialog();
				}else {
					showPopTwo();
				}
				
				break;
				
			case R.id.layout_fail:
				
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.VISIBLE);
				// Retries the request for the current page, which keeps the same page and filters.
				String params = creatParamsList(page);
				manager.request(params, 0);
				
				break;
			}
		}

	}
	
	//第一个购物类别Adapter
	private class TypeAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return dataOne.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the category. Selection is done by reading
			// dataOne directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(SalesListActivity.this)
						.inflate(R.layout.tab_list_item, null);
			}

			TextView title = (TextView) convertView.findViewById(R.id.listItem);
			RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rela_list_item);
			ImageView image = (ImageView)convertView.findViewById(R.id.imageview_label); 
			
			title.setText(dataOne.get(position).getName());

			// Highlights the row whose id equals the active kind1 filter and hides the marker on
			// every other row.
			if (kind1 == dataOne.get(position).getId()){
				layout.setBackgroundResource(R.color.white);
				image.setVisibility(View.VISIBLE);
			}
			else {
				layout.setBackgroundResource(R.color.white_lower01);
				image.setVisibility(View.GONE);
			}

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Picking a category clears the list, resets paging and isAll, stores the new
					// kind1, and requests page 1 with both filters. layoutLoad stays visible until
					// the reply reaches MyHandler.
					popupWindowAll.dismiss();
					all.setText(dataOne.get(position).getName());
					data.clear();
					adapter.notifyDataSetChanged();
					isAll = false;
					listTool.removeFootView();
					page = 1;
					kind1 = dataOne.get(position).getId();
					layoutLoad.setVisibility(View.VISIBLE);
					String params = creatParamsList(page);
					manager.request(params, 0);
				}
			});

			return convertView;
		}
	}
	
	//第二个购物类别Adapter
	private class TypeAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return dataTwo.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(SalesListActivity.this)
						.inflate(R.layout.tab_list_item, null);
			}

			TextView title = (TextView) convertView.findViewById(R.id.listItem);
			RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rela_list_item);
			ImageView image = (ImageView)convertView.findViewById(R.id.imageview_label); 
			
			title.setText(dataTwo.get(position).getName());

			// Highlights the row whose id equals the active kind2 filter.
			if (kind2 == dataTwo.get(position).getId()){
				layout.setBackgroundResource(R.color.white);
				image.setVisibility(View.VISIBLE);
			}
			else {
				layout.setBackgroundResource(R.color.white_lower01);
				image.setVisibility(View.GONE);
			}

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same reset-and-reload sequence as TypeAdapter1, but applied to kind2.
					popupWindowSales.dismiss();
					sales.setText(dataTwo.get(position).getName());
					data.clear();
					adapter.notifyDataSetChanged();
					isAll = false;
					listTool.removeFootView();
					page = 1;
					kind2 = dataTwo.get(position).getId();
					layoutLoad.setVisibility(View.VISIBLE);
					String params = creatParamsList(page);
					manager.request(params, 0);
				}
			});

			return convertView;
		}
	}
	
	/**
	 * 适配器
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Subtracts one to match the header offset used by the item click listener. getView
			// indexes data directly with the adapter's own position.
			return data.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			
			if (convertView == null) {
				convertView = LayoutInflater.from(SalesListActivity.this).inflate(
						R.layout.item_sales_list, null);
			}
			
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView tag = (TextView) convertView.findViewById(R.id.tag);
			TextView shop = (TextView) convertView.findViewById(R.id.shangjia);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView syNum = (TextView) convertView.findViewById(R.id.sy_num);
			TextView syText = (TextView) convertView.findViewById(R.id.sy_text);
			
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			LinearLayout taglayout = (LinearLayout) convertView.findViewById(R.id.layout_tag);
			
			SalesInfo info = data.get(position);
			
			title.setText(info.getPromName());
			tag.setText(info.getCategoryName());
			shop.setText(info.getStoreName());
			time.setText(makeTime(info.getStatTime(), info.getEndTime()));
			// Errors from syTimeMake are swallowed so that one bad end time does not break the
			// row. In that case the two views keep whatever text a recycled row last showed.
			try{
				syTimeMake(syNum, syText, info.getEndTime());
			}catch (Exception e) {}
			
			// An empty image URL hides the whole image block. Otherwise the image is sized with
			// the shared params and loaded through ImageLoader.
			if(info.getImage().equals("")){
				taglayout.setVisibility(View.GONE);
			}else {
				taglayout.setVisibility(View.VISIBLE);
	    		image.setLayoutParams(params);
	    		loader.displayImage(info.getImage(), image, options);
			}
			return convertView;
		}
	}
	
	/**
	 * 多线程转换Handler
	 */
	private static class MyHandler extends Handler {
		
		/**
		 * A weak reference keeps queued messages from holding a finished activity. Once it has
		 * been collected, messages are ignored.
		 */
		WeakReference<SalesListActivity> ref;
		
		public MyHandler(SalesListActivity theThis){
			ref = new WeakReference<SalesListActivity>(theThis);
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			SalesListActivity theThis = ref.get();
			
			if(theThis != null){
				
				// Every reply or failure hides the loading layout before its own case runs.
				theThis.layoutLoad.setVisibility(View.GONE);
				String result;
				
				switch (msg.what) {
					// Cases -1 and -2 differ only in the toast text. Both reset a pending refresh
					// and show the retry layout.
					case -1:
						Toast.makeText(theThis, "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
						theThis.onRequestFailed();
						theThis.layoutFail.setVisibility(View.VISIBLE);
						break;
					case -2:
						Toast.makeText(theThis, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
						theThis.onRequestFailed();
						theThis.layoutFail.setVisibility(View.VISIBLE);
						break;
					case 0:
						result = (String) msg.obj;
						
						// For a refresh reply, the old rows are cleared before parsing, so page 1
						// replaces the list instead of being added after it.
						if(theThis.isRefresh){
							theThis.listview.stopRefresh();
							theThis.data.clear();
							theThis.isRefresh = false;
							theThis.listTool.removeFootView();
						}
						theThis.parserResultList(result);
						theThis.adapter.notifyDataSetChanged();
						
						break;
						
					// Cases 1 and 2 parse the same category reply and then open the popup whose
					// click asked for it.
					case 1:
						result = (String) msg.obj;
						theThis.parserResultType(result);
						
						theThis.ShowPopOne();
						
						break;
						
					case 2:
						result = (String) msg.obj;
						theThis.parserResultType(result);
						
						theThis.showPopTwo();
					}
			}
		}
	}
}
