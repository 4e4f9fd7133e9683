/*
 * Shows a paged, filterable list of second-hand goods for the current city, fetched over
 * SocketManager2 and shown in an XListView. Each request is built by creatParams from shared
 * filter fields (cId, fId, price, gongxu, source, areaID, chengse, keyWord, curPage), and each
 * reply comes back through MyHandler, which parses it into data and refreshes the adapter. Four
 * header tabs open popups whose adapters write into those fields, clear data, reset curPage to 1
 * and send a new request. Category and area lists are fetched lazily on first tab use, and their
 * popup is shown once the reply has been parsed. Pull-to-refresh and scrolling to the end drive
 * page reloads and appends, and isAll stops further paging once a short or empty page arrives.
 */
package com.zalteno.ccoocity.ui.used;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.unity.UsedChildInfo;
import com.zalteno.ccoocity.unity.UsedGoodInfo;
import com.zalteno.ccoocity.unity.UsedMainInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手列表
 * */

public class UsedGoodsListActivity extends BaseActivity {

	// 返回 更多 标题 
	private ImageView back, more,edit;
	private TextView title;
	/**
	 * Overlay view made visible while any of the four tab popups is open and hidden again by each
	 * popup's dismiss listener.
	 */
	private View view;
	// 筛选条件
	private TextView seaOne, seaTwo, seaThree, seaFour;
	// 更多筛选中的选项文字
	private TextView moreBuxian, moreOne, moreTwo, moreThree;

	/**
	 * Rows shown by Myadapter; list replies are appended to it, and any change of filter clears it
	 * first so page 1 starts fresh.
	 */
	private List<UsedGoodInfo> data;
	/**
	 * Top-level categories from parserResultSearch, always led by a "全部" entry with ID "0"; while
	 * empty, the first tab fetches it before showing popOne.
	 */
	private List<UsedMainInfo> dataSea;
	/**
	 * Second-level items of the category last tapped in popOne, copied from that category's list
	 * for AdapterTypeOne2.
	 */
	private List<UsedChildInfo> dataTwo;
	/**
	 * Zones from parserResultArea, used by AdapterMore when num is 2; while empty, tapping the
	 * area row fetches them first.
	 */
	private List<UsedChildInfo> dataArea;

	private MyClick click;
	private Myadapter adapter;
	// 筛选一级内容
	private AdapterTypeOne1 adapterSea1;
	// 筛选二级内容
	private AdapterTypeOne2 adapterSea2;

	// 显示信息
	private LinearLayout layoutFail, layoutLoad;

	private XListView listview;
	private DisplayImageOptions options;
	private MyRush myRush;
	private MyMore myMore;
	private SocketManager2 manager;
	private MyHandler handler;
	// 用于显示类型、地区与新旧程度的PopupWindow
	private PopupWindow popMore;
	// 第一条栏
	private PopupWindow popOne;
	// 第二条栏
	private PopupWindow popTwo;
	// 第三条栏
	private PopupWindow popThree;
	// 第四条栏
	private PopupWindow popFour;
	// 箭头
	private Drawable up, down;
	private PublicUtils utils;
	private ListviewTool listTool;
	private ImageLoader loader;
	private UsedChildInfo info;

	// 筛选选项
	private String[] arrPrice = { "全部", "面议", "100元以下", "100-200元", "200-500元",
			"500-1000元", "1000-2000元", "2000-3500元", "3500元以上" }, arrArea = {
			"不限", "求购", "求售" }, arrChengse = { "不限", "全新", "95成新", "9成新", "8成新",
			"7成新", "6成新", "5成新", "5成新以下" }, arrType = { "不限", "个人", "商家" };;
	// 发送请求参数
	private int fId = 0, price = 0, source = 0, gongxu = 0, areaID = 0,
			chengse = 0, curPage = 1, pageSize = 10;

	// 是否下拉刷新
	private boolean isRefresh = false;
	// 是否该类全部显示出来
	private boolean isAll = false;
	/**
	 * linOne, linTwo and linThree hold choices made in the "more" popup; they only take effect
	 * when submit or 不限 copies them into source, areaID and chengse. num picks what AdapterMore
	 * lists: 1 type, 2 area, 3 condition.
	 */
	private int cId, pId, cityId, linOne, linTwo, linThree, num = 0;
	// 关键字
	private String keyWord = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_used_goods_list);
		// The launching intent must carry a bundle extra "info" holding a serializable
		// UsedChildInfo; its PID and CID become the starting pId and cId in init.
		info = (UsedChildInfo) getIntent().getBundleExtra("info")
				.getSerializable("info");
		init();
		set();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// 100 is the request code used when opening the keyword screen from btn_edit; only a
		// result code of 1000 applies the returned keyword and reloads from page 1.
		if (requestCode == 100 && resultCode == 1000) {
			String strkey = intent.getStringExtra("key_str");
			this.keyWord = strkey;
			isAll = false;
			curPage = 1;
			listTool.removeFootView();
			manager.request(creatParams(), 0);
			data.clear();
			layoutLoad.setVisibility(View.VISIBLE);
		}

	}

	private void init() {
		view = findViewById(R.id.sales_view);

		back = (ImageView) findViewById(R.id.btn_back);
		more = (ImageView) findViewById(R.id.btn_more);
		more.setBackgroundResource(R.drawable.btn_edit);
		edit = (ImageView) findViewById(R.id.btn_edit);
		edit.setBackgroundResource(R.drawable.search_select);
		title = (TextView) findViewById(R.id.tv_title);

		seaOne = (TextView) findViewById(R.id.used_sea_one);
		seaTwo = (TextView) findViewById(R.id.used_sea_two);
		seaThree = (TextView) findViewById(R.id.used_sea_three);
		seaFour = (TextView) findViewById(R.id.used_sea_four);

		listview = (XListView) findViewById(R.id.list);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);

		// 箭头
		up = getResources().getDrawable(R.drawable.ic_arrow_top);
		down = getResources().getDrawable(R.drawable.ic_arrow_down);
		// Compound drawables need explicit bounds before setCompoundDrawables, so bounds are set
		// once here and the arrows are reused for every tab.
		up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
		down.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());

		utils = new PublicUtils(this);
		handler = new MyHandler(this);
		manager = new SocketManager2(handler);

		data = new ArrayList<UsedGoodInfo>();
		dataSea = new ArrayList<UsedMainInfo>();
		dataTwo = new ArrayList<UsedChildInfo>();
		dataArea = new ArrayList<UsedChildInfo>();

		click = new MyClick();
		adapter = new Myadapter();
		adapterSea2 = new AdapterTypeOne2();
		adapterSea1 = new AdapterTypeOne1();
		myRush = new MyRush();
		myMore = new MyMore();

		listTool = new ListviewTool(listview, this);

		loader = utils.getLoader();
		cityId = utils.getCityId();

		// PID and CID arrive as strings; a non-numeric value makes parseInt throw here, before the
		// first request is sent.
		pId = Integer.parseInt(info.getPID());
		cId = Integer.parseInt(info.getCID());
		options = utils.getOptions();
		// First list request, tag 0, sent with all filters at their defaults and curPage 1.
		manager.request(creatParams(), 0);
	}

	private void set() {
		more.setVisibility(View.VISIBLE);
		edit.setVisibility(View.VISIBLE);
		title.setText("二手信息");
		seaOne.setOnClickListener(click);
		seaTwo.setOnClickListener(click);
		seaThree.setOnClickListener(click);
		seaFour.setOnClickListener(click);
		back.setOnClickListener(click);

		layoutFail.setOnClickListener(click);
		more.setOnClickListener(click);
		edit.setOnClickListener(click);

		listview.setAdapter(adapter);
		listview.setXListViewListener(myRush);
		listview.setOnScrollListener(myMore);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is skipped and position - 1 indexes data, so list positions run one
				// ahead of data indexes; any failure while building the detail intent is
				// swallowed.
				if (position != 0) {
					try {
						Intent intent = new Intent(UsedGoodsListActivity.this,
								UsedGoodInformationActivity.class);
						intent.putExtra("ID", data.get(position - 1).getID());
						// The detail screen gets the same source/type-area text the row shows, for
						// example "个人/手机-城区".
						intent.putExtra(
								"seller",
								data.get(position - 1).getAsSource()
										+ "/"
										+ data.get(position - 1)
												.getAsTypeName() + "-"
										+ data.get(position - 1).getHtmlArea());
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			}
		});

	}

	/**
	 * Toggles the category popup: it is built once on first use with two side-by-side lists, then
	 * each call either shows it under the first tab with the up arrow or dismisses it.
	 */
	private void showOne() {
		try {
			if (popOne == null) {
				View allView = LayoutInflater.from(this).inflate(
						R.layout.popview_double, null);
				popOne = new PopupWindow(allView, LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT, true);
				popOne.setOutsideTouchable(true);
				popOne.setBackgroundDrawable(new BitmapDrawable());
				popOne.setFocusable(true);
				popOne.setOnDismissListener(new PopupWindow.OnDismissListener() {
					public void onDismiss() {
						seaOne.setCompoundDrawables(null, null, down, null);
						view.setVisibility(View.GONE);
					}

				});
				ListView listView = (ListView) allView
						.findViewById(R.id.table_list1);
				ListView listView2 = (ListView) allView
						.findViewById(R.id.table_list2);
				listView.setAdapter(adapterSea1);
				listView2.setAdapter(adapterSea2);
				// The left list is sized to its content so the popup wraps it; dataSea must
				// already be filled, which MyClick ensures by fetching categories before the first
				// call.
				UtilityForListView.setListViewHeightBasedOnChildren(listView);
			}
			if (!popOne.isShowing()) {
				popOne.showAsDropDown(seaOne, 0, 1);
				seaOne.setCompoundDrawables(null, null, up, null);
				view.setVisibility(View.VISIBLE);
			} else {
				popOne.dismiss();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Toggles the price popup; built once with AdapterTypeTwo over arrPrice, then shown below the
	 * second tab or dismissed.
	 */
	private void showTwo() {
		if (popTwo == null) {
			View allView = LayoutInflater.from(this).inflate(
					R.layout.popview, null);
			popTwo = new PopupWindow(allView, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			popTwo.setOutsideTouchable(true);
			popTwo.setBackgroundDrawable(new BitmapDrawable());
			popTwo.setFocusable(true);
			popTwo.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					seaTwo.setCompoundDrawables(null, null, down, null);
					view.setVisibility(View.GONE);
				}

			});

			ListView listView = (ListView) allView.findViewById(R.id.table_list);
			listView.setAdapter(new AdapterTypeTwo());
			UtilityForListView.setListViewHeightBasedOnChildren(listView);
		}
		if (!popTwo.isShowing()) {
			popTwo.showAsDropDown(seaTwo, 0, 1);
			seaTwo.setCompoundDrawables(null, null, up, null);
			view.setVisibility(View.VISIBLE);
		} else {
			popTwo.dismiss();
		}
	}

	/**
	 * Toggles the supply/demand popup; built once with AdapterTypeThree over arrArea, whose chosen
	 * index becomes gongxu.
	 */
	private void showThree() {
		if (popThree == null) {
			View allView = LayoutInflater.from(this).inflate(
					R.layout.popview, null);
			popThree = new PopupWindow(allView, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			popThree.setOutsideTouchable(true);
			popThree.setBackgroundDrawable(new BitmapDrawable());
			popThree.setFocusable(true);
			popThree.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					seaThree.setCompoundDrawables(null, null, down, null);
					view.setVisibility(View.GONE);
				}

			});

			ListView listView = (ListView) allView.findViewById(R.id.table_list);
			listView.setAdapter(new AdapterTypeThree());
			UtilityForListView.setListViewHeightBasedOnChildren(listView);
		}
		if (!popThree.isShowing()) {
			popThree.showAsDropDown(seaThree, 0, 1);
			seaThree.setCompoundDrawables(null, null, up, null);
			view.setVisibility(View.VISIBLE);
		} else {
			popThree.dismiss();
		}
	}

	/**
	 * Toggles the "more" popup for type, area and condition; the four rows route to MyClick, which
	 * sets num and opens popMore, and nothing is requested until submit.
	 */
	private void showFour() {
		if (popFour == null) {
			View allView = LayoutInflater.from(this).inflate(
					R.layout.used_pop_more, null);
			popFour = new PopupWindow(allView, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			popFour.setOutsideTouchable(true);
			popFour.setBackgroundDrawable(new BitmapDrawable());
			popFour.setFocusable(true);
			popFour.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
					seaFour.setCompoundDrawables(null, null, down, null);
					view.setVisibility(View.GONE);
				}

			});

			// These text views are stored in fields so AdapterMore's click handlers can write the
			// chosen label into the matching row.
			moreBuxian = (TextView) allView.findViewById(R.id.tv_buxian);
			moreOne = (TextView) allView.findViewById(R.id.tv_one);
			moreTwo = (TextView) allView.findViewById(R.id.tv_two);
			moreThree = (TextView) allView.findViewById(R.id.tv_three);
			TextView submit = (TextView) allView.findViewById(R.id.submit);
			RelativeLayout buxian = (RelativeLayout) allView
					.findViewById(R.id.buxian),
					one = (RelativeLayout) allView.findViewById(R.id.one),
					two = (RelativeLayout) allView.findViewById(R.id.two),
					three = (RelativeLayout) allView
							.findViewById(R.id.rela_degree);
			buxian.setOnClickListener(click);
			one.setOnClickListener(click);
			two.setOnClickListener(click);
			three.setOnClickListener(click);
			// Submit commits the pending choices: it copies linOne, linTwo and linThree into the
			// request filters, empties the list and reloads page 1.
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popFour.dismiss();
					isAll = false;
					data.clear();

					curPage = 1;
					source = linOne;
					areaID = linTwo;
					chengse = linThree;
					layoutLoad.setVisibility(View.VISIBLE);
					listTool.removeFootView();
					manager.request(creatParams(), 0);

				}
			});
		}

		if (!popFour.isShowing()) {
			popFour.showAsDropDown(seaFour, 0, 1);
			seaFour.setCompoundDrawables(null, null, up, null);
			view.setVisibility(View.VISIBLE);
		} else {
			popFour.dismiss();
		}
	}

	/**
	 * Opens or closes the option list for the row chosen in popFour, anchored under the fourth
	 * tab; its height is fixed at 60% of the screen, for example 1152 px on a 1920 px screen.
	 */
	private void showMore() {
		View allView = LayoutInflater.from(this).inflate(
				R.layout.popview, null);
		if (popMore == null) {
			popMore = new PopupWindow(allView, LayoutParams.FILL_PARENT,
					CcooApp.mScreenHeight * 6 / 10, true);
			popMore.setOutsideTouchable(true);
			popMore.setBackgroundDrawable(new BitmapDrawable());
			popMore.setFocusable(true);
		}
		// A new AdapterMore is set on each call so getCount and getView read the num value set
		// just before.
		ListView listview = (ListView) popMore.getContentView().findViewById(R.id.table_list);
		listview.setAdapter(new AdapterMore());
		if (!popMore.isShowing()) {
			popMore.showAsDropDown(seaFour, 0, 1);
		} else {
			popMore.dismiss();
		}
	}

	/**
	 * 发送二手信息列表请求参数
	 * */
	private String creatParams() {
		// Builds the list request from the current filter fields; sID and FiveID are always 0 and
		// userName is always empty, and a JSONException only logs, so the request goes out with
		// whatever keys were put.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("pID", pId);
			jo.put("cID", cId);
			jo.put("fID", fId);
			jo.put("sID", 0);
			jo.put("FiveID", 0);
			jo.put("price", price);
			jo.put("source", source);
			jo.put("gongxu", gongxu);
			jo.put("keyWord", keyWord);
			jo.put("userName", "");
			jo.put("areaID", areaID);
			jo.put("chengse", chengse);
			// curPage starts at 1 and pageSize stays 10, so page 2 asks for items 11-20.
			jo.put("curPage", curPage);
			jo.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetErShouInfoList", jo);

		return params;
	}

	/**
	 * 发送二,三级菜单CS搜索参数
	 * */
	private String creatParamsSeach() {
		// Category request for the current pId; its reply is parsed by parserResultSearch when
		// MyHandler receives tag 1.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("kID", pId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetErShouTwoThreeKindList", jo);

		return params;
	}

	/**
	 * 发送区域参数
	 * */
	private String creatParamsArea() {
		// Zone request needs only the city; its reply feeds dataArea through MyHandler's tag 2
		// case.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetNewHouseZoneList", jo);

		return params;
	}

	/**
	 * Appends each object in ServerInfo to data as a UsedGoodInfo, using optString so missing
	 * fields become empty strings instead of throwing.
	 */
	private void parserResult(String result) {
		if (result != null) {

			try {
				JSONObject newsobject = new JSONObject(result);
				// getString throws JSONException when ServerInfo is absent, so such a reply is
				// only logged and leaves data unchanged.
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {

						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							String ID = specialinfo.optString("ID");
							String Title = specialinfo.optString("Title");
							String AsSource = specialinfo
									.optString("AsSource");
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
						// If data holds fewer than 10 items after appending, paging stops and the
						// "all loaded" footer is shown; for example a first page of 7 items sets
						// isAll.
						if (data.size() < 10) {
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

	/**
	 * Builds the two-level category tree: a leading "全部" entry with ID "0" and no children, then
	 * one entry per CID whose child list starts with its own "全部" (CID "0") followed by the Third
	 * items.
	 */
	private void parserResultSearch(String result) {
		if (result != null) {

			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray array = newsobject.getJSONArray("ServerInfo");
					UsedMainInfo infoFir = new UsedMainInfo("0", "全部",
							new ArrayList<UsedChildInfo>());
					dataSea.add(infoFir);

					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						// getString and getJSONArray throw when a key is missing, which aborts the
						// rest of the loop but keeps the entries already added.
						String id = jsonObject.getString("CID");
						String name = jsonObject.getString("CName");
						JSONArray arrayT = jsonObject.getJSONArray("Third");
						List<UsedChildInfo> list = new ArrayList<UsedChildInfo>();
						UsedChildInfo moreInfo = new UsedChildInfo("0", "全部",
								id);
						list.add(moreInfo);
						for (int j = 0; j < arrayT.length(); j++) {
							String name1 = arrayT.getJSONObject(j).getString(
									"CName1");
							String id1 = arrayT.getJSONObject(j).getString(
									"CID1");
							UsedChildInfo info = new UsedChildInfo(id1, name1,
									id);
							list.add(info);
						}
						UsedMainInfo info = new UsedMainInfo(id, name, list);
						dataSea.add(info);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * Each zone is stored with "0" in the first slot and its ID in the third, which AdapterMore
	 * reads back with getPID to set linTwo.
	 */
	private void parserResultArea(String result) {
		if (result != null) {

			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray array = newsobject.getJSONArray("ServerInfo");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						String ID = jsonObject.getString("ID");
						String ZoneName = jsonObject.getString("ZoneName");
						UsedChildInfo info = new UsedChildInfo("0", ZoneName,
								ID);
						dataArea.add(info);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * Renders one goods row per data item; views are found again on each call rather than cached
	 * in a holder.
	 */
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
			if (convertView == null) {
				convertView = LayoutInflater.from(UsedGoodsListActivity.this)
						.inflate(R.layout.item_used_goods, null);

			}
			TextView title = (TextView) convertView.findViewById(R.id.title), type = (TextView) convertView
					.findViewById(R.id.type), price = (TextView) convertView
					.findViewById(R.id.price), time = (TextView) convertView
					.findViewById(R.id.time), address = (TextView) convertView
					.findViewById(R.id.address);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			title.setText(data.get(position).getTitle());
			type.setText(data.get(position).getAsSource() + "/"
					+ data.get(position).getAsTypeName() + "-");
			// A price of "0" is shown as 面议 (negotiable); any other value gets 元 appended, for
			// example "150" becomes "150元".
			if (data.get(position).getPrice().equals("0")) {
				price.setText("面议");
			} else {
				price.setText(data.get(position).getPrice() + "元");
			}
			time.setText(data.get(position).getAsTime());
			address.setText(data.get(position).getHtmlArea());
			// An empty image URL shows the bundled placeholder; otherwise the image loader loads
			// the URL with the shared display options.
			if (data.get(position).getImage().equals("")) {
				image.setImageResource(R.drawable.ersouf_housing);
			} else {
				loader.displayImage(data.get(position).getImage(), image,
						options);
			}
			return convertView;
		}
	}

	/**
	 * Pull-to-refresh handler: it sets isRefresh so MyHandler clears the old rows when page 1
	 * arrives instead of appending to them.
	 */
	private class MyRush implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			isRefresh = true;
			isAll = false;
			// Only the shown last-refresh time is updated here; the spinner stops in MyHandler
			// when the reply or an error arrives.
			onLoad();
			curPage = 1;
			String params = creatParams();
			manager.request(params, 0);
		}

		@Override
		public void onLoadMore() {

		}

		/**
		 * Formats the current time as, for example, "2000-01-02  13:45:07" for the XListView
		 * header.
		 */
		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			listview.setRefreshTime(strtime);
		}
	}

	/**
	 * Loads the next page when scrolling stops at the last row while more pages may remain.
	 */
	private class MyMore implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// The loading footer is added on every idle scroll while isAll is false, even
					// when the end has not been reached.
					listTool.addFootView();
					// getCount includes header and footer views, so this compares against the last
					// adapter position including them.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// curPage is incremented before the request, so page 2 follows page 1 and
						// the reply is appended to data.
						curPage++;
						String params = creatParams();
						manager.request(params, 0);
					}
				}

			}

		}

	}

	/**
	 * Shared click handler for the header buttons, the four tabs, the retry layout and the rows
	 * inside popFour.
	 */
	private class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.used_sea_one:
				// Categories are fetched only once; the tag 1 reply parses them and then calls
				// showOne, so the first tap opens the popup after the round trip.
				if (dataSea.size() == 0) {
					manager.request(creatParamsSeach(), 1);
				} else {
					showOne();
				}
				break;
			case R.id.used_sea_two:
				showTwo();
				break;
			case R.id.used_sea_three:
				showThree();
				break;
			case R.id.used_sea_four:
				showFour();
				break;
			case R.id.layout_fail:
				// Retry resends the list request with the current filters and page and shows the
				// loading view until MyHandler hides it.
				manager.request(creatParams(), 0);
				layoutLoad.setVisibility(View.VISIBLE);
				break;
			case R.id.two:
				// 地区
				num = 2;// 二级菜单被点击
				if (dataArea.size() == 0) {
					manager.request(creatParamsArea(), 2);
				} else {
					showMore();
				}
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_edit:
				Intent keyintent = new Intent(UsedGoodsListActivity.this,
						HousemainActivity.class);
				keyintent.putExtra("what", HousemainActivity.KEYWORD);
				// Passes a share-type marker to the keyword screen; request code 100 is what
				// onActivityResult checks.
				keyintent.putExtra(KeyWordFragment.SHARETYPE, "UeseMainActivity");
				startActivityForResult(keyintent, 100);
				break;
			case R.id.btn_more:
				Intent intent = new Intent(UsedGoodsListActivity.this,
						InfoListFragment.class);
				intent.putExtra(InfoListFragment.RELEATYPE, 4);
				startActivity(intent);
				break;
			case R.id.one:
				// 类型
				num = 1;
				showMore();
				break;
			case R.id.rela_degree:
				// 新旧程度
				num = 3;
				showMore();
				break;
			case R.id.buxian:
				// 不限 commits the current pending choices and reloads immediately, the same steps
				// as the submit button in showFour.
				popFour.dismiss();
				isAll = false;
				data.clear();

				curPage = 1;
				source = linOne;
				areaID = linTwo;
				chengse = linThree;
				layoutLoad.setVisibility(View.VISIBLE);
				listTool.removeFootView();
				manager.request(creatParams(), 0);

				break;

			default:
				break;
			}

		}
	}

	/**
	 * Left column of the category popup: highlights the entry whose ID equals cId and, on tap,
	 * either filters by that category or fills the right column.
	 */
	private class AdapterTypeOne1 extends BaseAdapter {

		@Override
		public int getCount() {
			return dataSea.size();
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
			if (convertView == null) {
				convertView = LayoutInflater.from(UsedGoodsListActivity.this)
						.inflate(R.layout.tab_list_item, null);

			}
			TextView title = (TextView) convertView.findViewById(R.id.listItem);
			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.rela_list_item);
			ImageView image = (ImageView) convertView
					.findViewById(R.id.imageview_label);
			title.setText(dataSea.get(position).getKName());
			// getID must be numeric; the leading "全部" entry has ID "0".
			if (cId == Integer.parseInt(dataSea.get(position).getID())) {
				layout.setBackgroundResource(R.color.white_lower01);
				image.setVisibility(View.GONE);
			} else {
				layout.setBackgroundResource(R.color.white);
				image.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a category always sets cId and resets fId to 0, even when the
					// request is deferred until a subcategory is chosen.
					cId = Integer.parseInt(dataSea.get(position).getID());
					fId=0;
					// A size of 0 or 1 means there is nothing to drill into: the leading "全部"
					// entry has no children, and a category with only its own "全部" child has size
					// 1. Such taps close the popup and request page 1 at once.
					if (dataSea.get(position).getList().size() == 1||dataSea.get(position).getList().size() == 0) {
						popOne.dismiss();
						seaOne.setText(dataSea.get(position).getKName());
						data.clear();
						curPage = 1;
						cId = Integer.parseInt(dataSea.get(position).getID());
						layoutLoad.setVisibility(View.VISIBLE);
						listTool.removeFootView();
						manager.request(creatParams(), 0);
						dataTwo.clear();
						isAll=false;
					} else {
						dataTwo.clear();
						// Categories with subcategories fill dataTwo and redraw both columns, so
						// the left highlight moves to the new cId and the right column shows its
						// children.
						dataTwo.addAll(dataSea.get(position).getList());
						adapterSea1.notifyDataSetChanged();
						adapterSea2.notifyDataSetChanged();
					}
				}

			});
			return convertView;
		}
	}

	/**
	 * Right column of the category popup; tapping a subcategory sets fId, relabels the first tab
	 * and reloads page 1 under the cId set by the left column.
	 */
	private class AdapterTypeOne2 extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(UsedGoodsListActivity.this)
						.inflate(R.layout.tab_list_item, null);

			}
			TextView title = (TextView) convertView.findViewById(R.id.listItem);
			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.rela_list_item);
			ImageView image = (ImageView) convertView
					.findViewById(R.id.imageview_label);
			title.setText(dataTwo.get(position).getCName());
			// Each category's own "全部" child has CID "0", so it is marked whenever fId is 0.
			if (fId == Integer.parseInt(dataTwo.get(position).getCID())) {
				layout.setBackgroundResource(R.color.white);
				image.setVisibility(View.VISIBLE);
			} else {
				layout.setBackgroundResource(R.color.white_lower01);
				image.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popOne.dismiss();
					seaOne.setText(dataTwo.get(position).getCName());
					data.clear();
					curPage = 1;
					fId = Integer.parseInt(dataTwo.get(position).getCID());
					layoutLoad.setVisibility(View.VISIBLE);
					listTool.removeFootView();
					manager.request(creatParams(), 0);
					isAll=false;
				}

			});
			return convertView;
		}
	}

	/**
	 * Price popup rows: the index in arrPrice is itself the price value sent, for example choosing
	 * "100元以下" at index 2 sends price 2.
	 */
	private class AdapterTypeTwo extends BaseAdapter {

		@Override
		public int getCount() {
			return arrPrice.length;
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
			if (convertView == null) {
				convertView = LayoutInflater.from(UsedGoodsListActivity.this)
						.inflate(R.layout.tab_list_item, null);

			}
			TextView title = (TextView) convertView.findViewById(R.id.listItem);
			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.rela_list_item);
			ImageView image = (ImageView) convertView
					.findViewById(R.id.imageview_label);
			title.setText(arrPrice[position]);
			// The row whose index equals the current price filter gets the white background and
			// the check mark.
			if (price == position) {
				layout.setBackgroundResource(R.color.white);
				image.setVisibility(View.VISIBLE);
			} else {
				layout.setBackgroundResource(R.color.white_lower01);
				image.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popTwo.dismiss();
					seaTwo.setText(arrPrice[position]);
					data.clear();
					curPage = 1;
					price = position;
					layoutLoad.setVisibility(View.VISIBLE);
					listTool.removeFootView();
					isAll=false;
					manager.request(creatParams(), 0);
					isAll=false;
				}

			});
			return convertView;
		}
	}

	/**
	 * Supply/demand popup rows: the index in arrArea becomes gongxu, so 0 is 不限, 1 求购 and 2 求售.
	 */
	private class AdapterTypeThree extends BaseAdapter {

		@Override
		public int getCount() {
			return arrArea.length;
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
			if (convertView == null) {
				convertView = LayoutInflater.from(UsedGoodsListActivity.this)
						.inflate(R.layout.tab_list_item, null);

			}
			TextView title = (TextView) convertView.findViewById(R.id.listItem);
			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.rela_list_item);
			ImageView image = (ImageView) convertView
					.findViewById(R.id.imageview_label);
			title.setText(arrArea[position]);
			if (gongxu == position) {
				layout.setBackgroundResource(R.color.white);
				image.setVisibility(View.VISIBLE);
			} else {

				layout.setBackgroundResource(R.color.white_lower01);
				image.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popThree.dismiss();
					seaThree.setText(arrArea[position]);
					data.clear();
					curPage = 1;
					gongxu = position;
					layoutLoad.setVisibility(View.VISIBLE);
					isAll = false;
					listTool.removeFootView();
					manager.request(creatParams(), 0);
					isAll = false;
				}

			});
			return convertView;
		}
	}

	/**
	 * Option list for the "more" popup; num chooses the source, and each tap only records a
	 * pending choice and updates the popFour label.
	 */
	private class AdapterMore extends BaseAdapter {

		@Override
		public int getCount() {
			int size = 0;
			// Any num other than 1-3 gives zero rows, so the list is empty until a row in popFour
			// sets num.
			switch (num) {
			case 1:
				size = arrType.length;
				break;
			case 2:
				size = dataArea.size();
				break;
			case 3:
				size = arrChengse.length;
				break;
			default:
				break;
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(UsedGoodsListActivity.this)
						.inflate(R.layout.used_pop_item, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.title);
			switch (num) {
			case 1:
				text.setText(arrType[position]);
				text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						moreOne.setText(arrType[position]);
						popMore.dismiss();
						// The index becomes linOne, which submit copies into source; 0 is 不限, 1
						// 个人, 2 商家.
						linOne = position;
					}

				});
				break;
			case 2:
				text.setText(dataArea.get(position).getCName());
				text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						moreTwo.setText(dataArea.get(position).getCName());
						popMore.dismiss();
						// The zone ID stored in the third slot by parserResultArea becomes linTwo
						// and later areaID.
						linTwo = Integer
								.parseInt(dataArea.get(position).getPID());
					}

				});
				break;
			case 3:
				text.setText(arrChengse[position]);
				text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						moreThree.setText(arrChengse[position]);
						popMore.dismiss();
						// The condition index becomes linThree and later chengse, for example 2
						// for 95成新.
						linThree = position;
					}

				});
				break;
			default:
				break;
			}
			return convertView;
		}
	}

	/**
	 * Receives SocketManager2 replies on the main thread and holds the activity only weakly, so a
	 * pending message does not keep a finished activity reachable and is dropped once it has been
	 * collected.
	 */
	private static class MyHandler extends Handler {
		WeakReference<UsedGoodsListActivity> ref;

		public MyHandler(UsedGoodsListActivity theThis) {
			ref = new WeakReference<UsedGoodsListActivity>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			String result;
			UsedGoodsListActivity theThis = ref.get();
			if (theThis == null) {
				return;
			}
			// Any reply, success or failure, ends the full-screen loading state.
			theThis.layoutLoad.setVisibility(View.GONE);
			// A failed pull-to-refresh stops the refresh, so the next pull can start.
			if (msg.what < 0 && theThis.isRefresh) {
				theThis.listview.stopRefresh();
				theThis.isRefresh = false;
			}
			switch (msg.what) {
			// Negative codes are failures: both show a toast and the retry layout, differing only
			// in the message.
			case -2:
				Toast.makeText(theThis, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT)
						.show();
				theThis.layoutFail.setVisibility(View.VISIBLE);
				break;
			case -1:
				Toast.makeText(theThis, "网络无法连接，请检查网络", Toast.LENGTH_SHORT)
						.show();
				theThis.layoutFail.setVisibility(View.VISIBLE);
				break;
			case 0:
				result = (String) msg.obj;
				// A refresh reply replaces the list: old rows are cleared and the footer removed
				// before page 1 is parsed and appended.
				if (theThis.isRefresh) {
					theThis.listview.stopRefresh();
					theThis.data.clear();
					theThis.isRefresh = false;
					theThis.listTool.removeFootView();
				}
				theThis.layoutFail.setVisibility(View.GONE);
				theThis.parserResult(result);
				theThis.adapter.notifyDataSetChanged();
				break;
			// Category reply: after parsing into dataSea the popup is opened, completing the
			// first-tab tap that triggered the fetch.
			case 1:
				result = (String) msg.obj;
				theThis.parserResultSearch(result);
				theThis.showOne();
				break;
			// Area reply: zones are parsed into dataArea and the option list opens with the num
			// set by the area row tap.
			case 2:
				result = (String) msg.obj;
				theThis.parserResultArea(result);
				theThis.showMore();
				break;
			}
		}
	}

}
