/*
 * Shows a paged, filterable list of vehicle listings that it fetches through SocketManager2 and
 * parses from JSON into Vehicle_ErshouInfo rows for an adapter. Every request is built by
 * creatParamsQian from the city, two category picks, the keyword, the page and userName; replies
 * arrive on MyHandler, which passes successful text to parsernewspage. The request flag stops
 * requests from overlapping: each trigger (pull refresh, scroll to end, filter pick, keyword
 * result) sets it false, and the handler sets it true again. onLoada makes the next non-empty
 * reply replace the list instead of appending to it, and falsepun stops paging once a short or
 * empty page arrives.
 */
package com.zalteno.ccoocity.ui.vehicle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the header and the two filter tabs, and receives XListView's pull-refresh and
 * load-more callbacks.
 */
@SuppressLint({"HandlerLeak", "ViewHolder" })
public class Chehang_CarFragment extends Fragment implements OnClickListener,
		XListView.IXListViewListener {

	private ImageView btn_map;
	private TextView tv_back;
	private TextView tv_title;
	private ImageView btn_search;
	private ImageView btn_search_shouse;
	private XListView newflatlist;
	private MyBaeseaDapter adapter;
	private TextView textView_newflats_terr;
	private TextView textView_newflats_default;
	private TextView tv_line;
	/**
	 * 筛选用的popupWindow
	 */
	private PopupWindow popupWindow;
	// 内容提示
	private TextView textView_shaixuan_tishi;
	// 无数据提示
	private TextView textView_newflat_tishi;
	// 数据加载布局
	private LinearLayout load_layout_newflat;
	// 网络加载失败
	private LinearLayout news_ll_fault_newflat;
	// Site id read from PublicUtils in onCreateView just before the first request, so every
	// request carries it.
	private int cityId;
	private SocketManager2 manager;
	// 搜索关键字
	private String keystrs = "";
	// Added to the list once; its ll_load and tv_full children switch between the loading state
	// and the end-of-list state.
	private View footView;
	private MyshaixuanAdapter shaixuanAdapter;
	private MyProgressDialog pdDialog;
	// 遮罩
	private View black_beijing;
	/*********** 图片缓存 **************/
	private ImageFetcher mImageFetcher;
	// Thumbnail size in pixels, read from a dimension resource and handed to ImageFetcher.
	private int mImageThumbSize;
	// Gearbox labels indexed by a listing's gearbox code minus one; getView skips code 0, so only
	// codes 1 to 3 can be shown.
	private String[] biansus = {"\u624b\u52a8", "\u81ea\u52a8", "\u624b\u81ea\u4e00\u4f53"};
	// True from onCreate until onDestroy; MyHandler drops every message once it turns false.
	private boolean exit = true;
	// 第一次下载数据提示
	private boolean onedown = true;
	// These two flags cover the popup tabs with filtrate 1 and 3. Each stays true until a
	// successful reply arrives while that tab was the last one opened. While it is true, picking
	// the already selected entry still reloads.
	private boolean onedown1 = true;
	private boolean onedown3 = true;
	// 记录类别一的选中位置
	private int datazonenum = 0;
	// 记录类别二的选中位置
	private int arrmorennum = 0;
	// 删选要用的标记
	private int posi = 0;
	// 判断来源的标记
	private String userName = "";
	// 这个是用来参数判断是哪个界面的 标识号
	private String userNamestrket = "";

	ShareDialogTool shareTool;
	/**
	 * posi板块名称
	 */
	private String[] leibies = VehicleMainActivity.titles1;
	/**
	 * posi板块id
	 */
	private int[] leibiesid = VehicleMainActivity.titlesid1;

	/**
	 * posi板块名称
	 */
	private String[] leibies2 = VehicleMainActivity.list2.get(0);
	/**
	 * posi板块id
	 */
	private int[] leibiesid2 = VehicleMainActivity.listid2.get(0);

	// Rows on screen. List positions are offset by one from this list because the XListView header
	// sits at position 0.
	private List<Vehicle_ErshouInfo> dataHouse = new ArrayList<Vehicle_ErshouInfo>();

	// Created when the field is set, so it exists before onCreateView hands it to SocketManager2.
	private MyHandler handler = new MyHandler(this);

	// Which popup was last opened: 1 for the first category, 3 for the second, -1 before any. The
	// popup adapter, onDismiss and parsernewspage branch on it.
	private int filtrate = -1;

	// Page number, starting at 1. A scroll load adds one before the request, and every failure
	// path takes one off again (never below 1), so a retry asks for the same page.
	private int Page = 1;
	// 更新数据的标志，如果刚刚更新过来，就要清掉上次产生的缓存数据。
	private boolean onLoada = false;
	// True while more pages may exist; cleared when a page comes back with fewer than 10 rows or
	// empty.
	private boolean falsepun = true;
	// True when no request is in flight. Refresh, filter and keyword triggers do nothing while it
	// is false.
	private boolean request = true;
	// One request builder shared by all requests; creatParamsQian overwrites all six fields before
	// each call.
	private VehicleInfoport viInfoport;

	// Holds the fragment through a WeakReference, so queued messages do not keep a destroyed
	// fragment in memory.
	private static class MyHandler extends Handler {

		WeakReference<Chehang_CarFragment> ref;

		public MyHandler(Chehang_CarFragment activity) {
			ref = new WeakReference<Chehang_CarFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final Chehang_CarFragment activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					// Every reply, success or failure, stops the refresh spinner, hides the
					// progress dialog and opens the request gate again before msg.what is checked.
					activity.newflatlist.stopRefresh();
					activity.pdDialog.dismiss();
					activity.request = true;
					if (!Utils.isNullOrEmpty(activity.userName)) {
					}
					String result;
					// What 0 carries the reply text. What -1 and -2 are both treated as failures;
					// only the toast text differs.
					switch (msg.what) {
						case 0:
							result = (String) msg.obj;
							activity.parsernewspage(result);
							break;
						case -1:
							Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
							activity.onLoada = false;
							// Undoes the page step of a failed scroll load; page 1 is never
							// decremented.
							if (activity.Page > 1) activity.Page--;
							// The fault panel appears only if nothing has ever loaded. When rows
							// are already on screen, the toast alone reports the error.
							if (activity.dataHouse.size() == 0 && activity.onedown) {
								activity.load_layout_newflat.setVisibility(View.GONE);
								activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
							}
							break;
						case -2:
							Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
							activity.onLoada = false;
							if (activity.Page > 1) activity.Page--;
							if (activity.dataHouse.size() == 0 && activity.onedown) {
								activity.load_layout_newflat.setVisibility(View.GONE);
								activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
							}
							break;
					}
				}
			}
		}
	}

	// ******************************************************************************
	@Override
	public void onDestroy() {
		if (handler != null) {
			// Drops queued replies so handleMessage cannot run against views that are being torn
			// down.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		// Clearing exit also blocks any message that still reaches the handler after the queue was
		// emptied.
		exit = false;
		mImageFetcher.clearCache();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate so the handler can dismiss it whenever a reply arrives.
		pdDialog = new MyProgressDialog(getActivity());
		exit = true;
		viInfoport = new VehicleInfoport();

		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "images");
		// The ImageFetcher takes care of loading images into our ImageView
		// children asynchronously
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		// 加载中显示的图片
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);

		// 获取关键字
		Intent intent = getActivity().getIntent();
		// keystrs and userName come from the host activity's intent. keystrs falls back to "", and
		// userName may stay null. userNamestrket falls back to "VehicleMainActivity" and is passed
		// to the keyword screen as its share type.
		if (intent != null) {
			keystrs = intent.getStringExtra("key_str");
			userName = intent.getStringExtra("userName");
			userNamestrket = userName;
			if (Utils.isNullOrEmpty(keystrs)) {
				keystrs = "";
			}
			if (Utils.isNullOrEmpty(userNamestrket))
				userNamestrket = "VehicleMainActivity";
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View binView = LayoutInflater.from(getActivity()).inflate(R.layout.vehicle_leasecar_fragment,
			container, false);
		// ***************************头布局***************************************
		tv_back = (TextView) binView.findViewById(R.id.tv_back);

		btn_map = (ImageView) binView.findViewById(R.id.btn_map);
		btn_map.setVisibility(View.VISIBLE);
		btn_map.setBackgroundResource(R.drawable.btn_edit);

		btn_search = (ImageView) binView.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.search_select);
		btn_search.setVisibility(View.VISIBLE);
		tv_title = (TextView) binView.findViewById(R.id.tv_title);
		// 按是否传入userName决定标题
		if (Utils.isNullOrEmpty(userName)) {
			tv_title.setText("车辆买卖");
		} else {
			tv_title.setText("车行");
		}
		btn_search_shouse = (ImageView) binView.findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.GONE);

		// **************************筛选部分****************************************/
		textView_newflats_terr = (TextView) binView.findViewById(R.id.textView_newflats_terr);
		textView_newflats_default = (TextView) binView
			.findViewById(R.id.textView_newflats_default);
		textView_newflats_terr.setText("类别一");
		textView_newflats_default.setText("类别二");
		// 内容提示
		textView_shaixuan_tishi = (TextView) binView.findViewById(R.id.textView_shaixuan_tishi);
		// 分割线
		tv_line = (TextView) binView.findViewById(R.id.tv_line);
		// 数据加载布局
		load_layout_newflat = (LinearLayout) binView.findViewById(R.id.load_layout_newflat);
		// 无数据提示
		textView_newflat_tishi = (TextView) binView.findViewById(R.id.textView_newflat_tishi);
		// 网络未加载显示
		news_ll_fault_newflat = (LinearLayout) binView.findViewById(R.id.news_ll_fault_newflat);
		// *******************************************************************/
		// 遮罩
		black_beijing = binView.findViewById(R.id.black_beijing);
		// Alpha 125 out of 255 makes the mask half transparent; it is shown only while a filter
		// popup is open.
		black_beijing.getBackground().setAlpha(125);
		black_beijing.setVisibility(View.GONE);
		adapter = new MyBaeseaDapter();

		newflatlist = (XListView) binView.findViewById(R.id.list_zhuti_rentout);

		// The footer is added before setAdapter, so ListView wraps the adapter with the footer
		// from the start.
		newflatlist.setPullLoadEnable(true);
		addFootView();

		newflatlist.setAdapter(adapter);

		// *********************************点击事件******************************
		tv_back.setOnClickListener(this);
		// ****************************************************************
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);

		textView_newflats_terr.setOnClickListener(this);
		textView_newflats_default.setOnClickListener(this);
		// ************************************************************
		// 城市版块
		cityId = new PublicUtils(getActivity()).getCityId();
		// The first load asks for page 1 without closing the request gate, which starts out true.
		Page = 1;
		manager = new SocketManager2(handler);
		manager.request(creatParamsQian(), 0);

		// Retrying from the fault panel shows the loading layout again and requests page 1.
		news_ll_fault_newflat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);

				Page = 1;
				manager.request(creatParamsQian(), 0);
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();

			}
		});
		// 拦截点击，避免穿透到下层
		load_layout_newflat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		textView_newflat_tishi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		newflatlist.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 0 is the idle scroll state. The check fires only when scrolling stops with
				// the last adapter position, the footer, visible. For example, 10 rows plus header
				// and footer give a count of 12, so position 11 must be visible.
				if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
					if (request) {
						if (falsepun) {
							// Closes the gate until the reply arrives, so repeated flings cannot
							// request the same page twice.
							request = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
							footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
							Page = Page + 1;
							manager.request(creatParamsQian(), 0);

						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			}
		});
		newflatlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳过头部和底部
				if (position != 0 && position != dataHouse.size() + 1) {
					Intent carIntent = new Intent(getActivity(), MymainActivity.class);
					carIntent.putExtra("what", MymainActivity.USEDCARINFO);
					// The detail screen gets the listing's PID as leibieid and its ID under
					// UsedCarInfoFragment.ESFID.
					carIntent.putExtra("leibieid", dataHouse.get(position - 1).getPID());
					carIntent.putExtra(UsedCarInfoFragment.ESFID, dataHouse.get(position - 1)
						.getID());
					startActivity(carIntent);
				}
			}
		});
		newflatlist.setXListViewListener(this);

		return binView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 220 is the request code used to open the keyword screen in onClick; result code 1000
		// carries the chosen key_str.
		if (requestCode == 220 && resultCode == 1000) {
			String strkey = data.getStringExtra("key_str");
			// If a request is in flight, the returned keyword is dropped and the list stays as it
			// is.
			if (request) {
				keystrs = strkey;
				falsepun = true;
				// onLoada makes the first page for the new keyword replace the current rows
				// instead of appending.
				onLoada = true;
				pdDialog.show();
				request = false;
				onLoad();
				Page = 1;
				manager.request(creatParamsQian(), 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent keyintent;
		switch (v.getId()) {
			case R.id.textView_newflats_terr: {
				filtrate = 1;
				// filtrate must be set before getpopview, because the popup adapter reads it for
				// its row count and labels.
				getpopview();
			}
				break;
			case R.id.textView_newflats_default:
				filtrate = 3;
				getpopview();
				break;

			case R.id.btn_search:
				keyintent = new Intent(getActivity(), HousemainActivity.class);
				keyintent.putExtra("what", HousemainActivity.KEYWORD);
				keyintent.putExtra(KeyWordFragment.SHARETYPE, userNamestrket);
				this.startActivityForResult(keyintent, 220);
				break;
			// 返回按钮
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.btn_map:
				Intent mreleamainIntent = new Intent(getActivity(), ReleasemainActivity.class);
				mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
				startActivity(mreleamainIntent);
				break;

			default:
				break;
		}
	}

	/**
	 * 显示或关闭筛选弹窗
	 */
	private void getpopview() {
		// The popup list's height is fitted to its rows through UtilityForListView, so it opens at
		// full length under the tab bar.
		View username = LayoutInflater.from(getActivity()).inflate(R.layout.popview, null);
		shaixuanAdapter = new MyshaixuanAdapter();
		ListView listviewdia = (ListView) username.findViewById(R.id.table_list);
		listviewdia.setAdapter(shaixuanAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 点击特定位置是否消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 获取焦点
		popupWindow.setFocusable(true);
		// On dismiss the mask hides and the tab for the current filtrate gets the down arrow back.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				black_beijing.setVisibility(View.GONE);
				switch (filtrate) {
					case 1:
						Drawable drawable01 = getResources().getDrawable(
							R.drawable.authroity_shaixuan_my);
						drawable01.setBounds(0, 0, drawable01.getMinimumWidth(),
							drawable01.getMinimumHeight());
						textView_newflats_terr.setCompoundDrawables(null, null, drawable, null);
						break;
					case 3:
						Drawable drawable03 = getResources().getDrawable(R.drawable.ic_paixu);
						drawable03.setBounds(0, 0, drawable03.getMinimumWidth(),
							drawable03.getMinimumHeight());
						textView_newflats_default.setCompoundDrawables(null, null, drawable, null);

						break;

					default:

						break;
				}
			}
		});
		if (!popupWindow.isShowing()) {
			// Anchored below the tv_line separator. The opened tab shows the up arrow and the mask
			// covers the list.
			popupWindow.showAsDropDown(tv_line, 0, 0);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_top);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			switch (filtrate) {
				case 1:
					Drawable drawable01 = getResources()
						.getDrawable(R.drawable.authroity_shaixuan_my);
					drawable01.setBounds(0, 0, drawable01.getMinimumWidth(),
						drawable01.getMinimumHeight());
					textView_newflats_terr.setCompoundDrawables(null, null, drawable, null);
					break;

				case 3:
					Drawable drawable03 = getResources().getDrawable(R.drawable.ic_paixu);
					drawable03.setBounds(0, 0, drawable03.getMinimumWidth(),
						drawable03.getMinimumHeight());
					textView_newflats_default.setCompoundDrawables(null, null, drawable, null);

					break;
				default:
					break;
			}
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * 筛选弹窗的列表适配器
	 */
	private class MyshaixuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Any filtrate other than 1 or 3 gives an empty popup.
			int num = 0;
			switch (filtrate) {

				case 1:
					num = leibies.length;
					break;
				case 3:
					num = leibies2.length;
					break;
			}
			return num;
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

			myhodder hoder;
			if (convertView == null) {
				hoder = new myhodder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_list_item,
					null);
				hoder.listItem = (TextView) convertView.findViewById(R.id.listItem);
				hoder.imageview_label = (ImageView) convertView.findViewById(R.id.imageview_label);
				hoder.rela_list_item = (RelativeLayout) convertView
					.findViewById(R.id.rela_list_item);
				convertView.setTag(hoder);
			} else {
				hoder = (myhodder) convertView.getTag();
			}
			final int popo = position;
			switch (filtrate) {
				// 类别一
				case 1:
					hoder.listItem.setText(leibies[popo]);
					// posi holds the current choice for the open tab, so only the matching row
					// gets the white background and the label icon.
					posi = datazonenum;
					break;
				case 3:
					hoder.listItem.setText(leibies2[popo]);
					posi = arrmorennum;
					break;
			}
			if (popo == posi) {
				// 选中的背景设置为白色
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				hoder.imageview_label.setVisibility(View.VISIBLE);
			} else {
				// 没有选中的状态背景统一设置
				hoder.rela_list_item.setBackgroundColor(getResources().getColor(R.color.white_lower01));
				hoder.imageview_label.setVisibility(View.GONE);
			}
			// The click listener is created on each bind so that it captures this row's popo.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();

					switch (filtrate) {

						// 类别一
						case 1:
							// Reloads when a different entry is picked, or when the same entry is
							// picked while no successful reply has come for this tab yet. Nothing
							// happens while a request is in flight.
							if ((request && datazonenum != popo)
								|| (request && datazonenum == popo && onedown1)) {
								pdDialog.show();
								onedown1 = true;
								// Changing the first category resets the second to index 0 and
								// loads its names and ids from list2 and listid2 at popo. This
								// keeps arrmorennum inside leibiesid2 when creatParamsQian runs.
								if (datazonenum != popo) {
									textView_newflats_default.setText("类别二");
									arrmorennum = 0;
									leibies2 = VehicleMainActivity.list2.get(popo);
									leibiesid2 = VehicleMainActivity.listid2.get(popo);
								}
								datazonenum = popo;
								// Index 0 shows the placeholder tab label; any other index shows
								// the chosen name.
								if (datazonenum == 0) {
									textView_newflats_terr.setText("类别一");
								} else {
									textView_newflats_terr.setText(leibies[datazonenum]);
								}
								falsepun = true;
								onLoada = true;
								request = false;
								onLoad();
								Page = 1;
								// Picking a filter clears the search keyword, so the results are
								// filtered by category only.
								keystrs = "";
								manager.request(creatParamsQian(), 0);
							}
							break;
						case 3:
							// Same reload rule as the first tab; picking here leaves the first
							// category as it is.
							if ((request && arrmorennum != popo)
								|| (request && arrmorennum == popo && onedown3)) {
								pdDialog.show();
								onedown3 = true;
								arrmorennum = popo;
								if (arrmorennum == 0) {
									textView_newflats_default.setText("类别二");
								} else {
									textView_newflats_default.setText(leibies2[arrmorennum]);
								}
								falsepun = true;
								onLoada = true;
								request = false;
								onLoad();
								Page = 1;
								keystrs = "";
								manager.request(creatParamsQian(), 0);
							}

							break;

						default:
							break;
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * 车辆列表项的ViewHolder
	 */
	private class myhoder {
		ImageView imageView_exchang_pic;
		TextView textView_exchang_title;
		TextView textView_exxchang_price;
		TextView textView_exchang_idds;
		TextView imageView_gone;
		TextView imageView_yijiaoyi;
		TextView imageView_yipinman;
		TextView textView_exchang_time;
		TextView textView1_chehang;
	}

	/**
	 * 筛选列表项的ViewHolder
	 */

	private class myhodder {
		TextView listItem;
		RelativeLayout rela_list_item;
		ImageView imageview_label;
	}

	// Binds dataHouse rows to vehicle_zhulist_item views, reusing views through the myhoder tag.
	class MyBaeseaDapter extends BaseAdapter {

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
			myhoder hoder;
			if (convertView == null) {
				hoder = new myhoder();
				convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.vehicle_zhulist_item, parent, false);
				hoder.imageView_exchang_pic = (ImageView) convertView
					.findViewById(R.id.imageView_exchang_pic);
				hoder.textView_exchang_title = (TextView) convertView
					.findViewById(R.id.textView_exchang_title);
				hoder.textView_exxchang_price = (TextView) convertView
					.findViewById(R.id.textView_exxchang_price);
				hoder.textView_exchang_idds = (TextView) convertView
					.findViewById(R.id.textView_exchang_idds);
				hoder.textView_exchang_time = (TextView) convertView
					.findViewById(R.id.textView_exchang_time);
				hoder.textView1_chehang = (TextView) convertView
					.findViewById(R.id.textView1_chehang);

				hoder.imageView_gone = (TextView) convertView.findViewById(R.id.imageView_gone);
				hoder.imageView_yijiaoyi = (TextView) convertView
					.findViewById(R.id.imageView_yijiaoyi);

				hoder.imageView_yipinman = (TextView) convertView
					.findViewById(R.id.imageView_yipinman);

				convertView.setTag(hoder);
			} else {
				hoder = (myhoder) convertView.getTag();
			}
			// 宽屏加大字号
			if (CcooApp.mScreenWidth >= 720) {
				// Sizes are set only on screens at least 720 wide; narrower screens keep the
				// layout's sizes.
				hoder.textView_exchang_title.setTextSize(16);
				hoder.textView_exchang_idds.setTextSize(14);
			}
			// 已交易状态. A reused row may carry the other kind's badge, so that one is hidden.
			if (dataHouse.get(position).getIsStatus() == 1) {
				// A listing with status 1 shows one badge, picked by PID: PID 8 uses
				// imageView_yipinman and every other PID uses imageView_yijiaoyi.
				if (dataHouse.get(position).getPID() == 8) {
					hoder.imageView_yipinman.setVisibility(View.VISIBLE);
					hoder.imageView_yijiaoyi.setVisibility(View.GONE);
				} else {
					hoder.imageView_yijiaoyi.setVisibility(View.VISIBLE);
					hoder.imageView_yipinman.setVisibility(View.GONE);
				}

			} else {
				// Listings with any other status hide both badges, whatever the PID.
				if (dataHouse.get(position).getPID() == 8) {
					hoder.imageView_yipinman.setVisibility(View.GONE);
					hoder.imageView_yijiaoyi.setVisibility(View.GONE);

				} else {
					hoder.imageView_yijiaoyi.setVisibility(View.GONE);
					hoder.imageView_yipinman.setVisibility(View.GONE);
				}
			}
			// IsTJ 1 shows the imageView_gone badge, and CheHang 1 shows the textView1_chehang
			// label.
			if (dataHouse.get(position).getIsTJ() == 1) {
				hoder.imageView_gone.setVisibility(View.VISIBLE);
			} else {
				hoder.imageView_gone.setVisibility(View.GONE);
			}

			if (dataHouse.get(position).getCheHang() == 1) {
				hoder.textView1_chehang.setVisibility(View.VISIBLE);
			} else {
				hoder.textView1_chehang.setVisibility(View.GONE);
			}
			// 车辆图片
			mImageFetcher.loadImage(dataHouse.get(position).getImage().split(",")[0],
				hoder.imageView_exchang_pic);
			// 标题
			hoder.textView_exchang_title.setText(dataHouse.get(position).getTitle());

			// 发布时间
			hoder.textView_exchang_time.setText(dataHouse.get(position).getUpTime().split(" ")[0]);

			// 价格
			if (dataHouse.get(position).getPID() == 8) {
				// The price string is parsed as a double. 0 shows 面议, more than 10000 shows 万, and
				// anything else shows whole 元, so exactly 10000 shows "10000元". For PID 8 with
				// IsHaveCar 1, "/人" is appended. Example: 123456 is not a multiple of 10000, and
				// 1234.56 % 100 is not 0, so it shows (int)123456/100/100.0 = 12.34万. The result
				// is truncated, not rounded.
				double pri = Double.parseDouble(dataHouse.get(position).getPrice());
				if (pri == 0) {
					hoder.textView_exxchang_price.setText("面议");
				} else if (pri > 10000) {
					if (pri % 10000 == 0) {
						if (dataHouse.get(position).getIsHaveCar() == 1) {
							hoder.textView_exxchang_price.setText((int) pri / 10000 + "万/人");
						} else {
							hoder.textView_exxchang_price.setText((int) pri / 10000 + "万");
						}
					} else {
						if ((pri / 100) % 100 == 0) {
							if (dataHouse.get(position).getIsHaveCar() == 1) {
								hoder.textView_exxchang_price.setText((int) pri / 10000 + "万/人");
							} else {
								hoder.textView_exxchang_price.setText((int) pri / 10000 + "万");
							}
						} else {
							if (dataHouse.get(position).getIsHaveCar() == 1) {
								hoder.textView_exxchang_price.setText((int) pri / 100 / 100.0
									+ "万/人");
							} else {
								hoder.textView_exxchang_price.setText((int) pri / 100 / 100.0
									+ "万");

							}
						}
					}
				} else {
					if (dataHouse.get(position).getIsHaveCar() == 1) {
						hoder.textView_exxchang_price.setText((int) pri + "元/人");

					} else {
						hoder.textView_exxchang_price.setText((int) pri + "元");

					}
				}
			} else {
				// Same price rules as for PID 8, but without the per-person suffix. Example:
				// 120000 is a multiple of 10000 and shows 12万.
				double pri = Double.parseDouble(dataHouse.get(position).getPrice());
				if (pri == 0) {
					hoder.textView_exxchang_price.setText("面议");
				} else if (pri > 10000) {
					if (pri % 10000 == 0) {
						hoder.textView_exxchang_price.setText((int) pri / 10000 + "万");
					} else {
						if ((pri / 100) % 100 == 0) {
							hoder.textView_exxchang_price.setText((int) pri / 10000 + "万");
						} else {
							hoder.textView_exxchang_price.setText((int) pri / 100 / 100.0 + "万");
						}
					}
				} else {
					hoder.textView_exxchang_price.setText((int) pri + "元");
				}
			}
			// 详细信息
			StringBuffer sbBuffer = new StringBuffer();
			// Each present field is appended with a leading "/", and substring(1) drops the first
			// slash. Example: for PID 1 with emission "1.6" and gearbox 2, the text is 排量1.6升/
			// followed by biansus[1].
			if (dataHouse.get(position).getPID() == 1) {

				if (!dataHouse.get(position).getEmission().equals("")) {
					sbBuffer.append("/排量" + dataHouse.get(position).getEmission() + "升");
				}
				if (dataHouse.get(position).getGearbox() != 0) {
					// Gearbox code g selects biansus[g - 1], so only codes 1 to 3 fit the array.
					sbBuffer.append("/" + biansus[dataHouse.get(position).getGearbox() - 1]);
				}
				if (!dataHouse.get(position).getMileage().equals("")) {
					sbBuffer.append("/行驶" + dataHouse.get(position).getMileage() + "万公里");
				}
				// A licence year of "0" counts as unset, while the PID 1 emission and mileage are
				// skipped only when they are "".
				if (!dataHouse.get(position).getLicenseYear().equals("0")) {
					sbBuffer.append("/" + dataHouse.get(position).getLicenseYear() + "上牌");
				}
				if (sbBuffer.toString().length() > 0) {
					hoder.textView_exchang_idds.setText(sbBuffer.substring(1).toString());
				} else {
					hoder.textView_exchang_idds.setText(sbBuffer.toString());
				}
			} else if (dataHouse.get(position).getPID() == 2) {

				if (!dataHouse.get(position).getEmission().equals("")) {
					sbBuffer.append("/" + dataHouse.get(position).getEmission() + "cc");
				}
				// For PID 2, mileage is skipped when it is "0" rather than "".
				if (!dataHouse.get(position).getMileage().equals("0")) {
					sbBuffer.append("/行驶" + dataHouse.get(position).getMileage() + "万公里");
				}
				if (!dataHouse.get(position).getGouCheYear().equals("0")) {
					sbBuffer.append("/" + dataHouse.get(position).getGouCheYear() + "年购买");
				}
				if (!dataHouse.get(position).getHtmlArea().equals("")) {
					sbBuffer.append("/" + dataHouse.get(position).getHtmlArea());
				}

				if (sbBuffer.toString().length() > 0) {
					hoder.textView_exchang_idds.setText(sbBuffer.substring(1).toString());
				} else {
					hoder.textView_exchang_idds.setText(sbBuffer.toString());
				}
			} else if (dataHouse.get(position).getPID() == 3) {
				if (dataHouse.get(position).getDianYa() != 0) {
					sbBuffer.append("/电压" + dataHouse.get(position).getDianYa() + "V");
				}
				if (dataHouse.get(position).getDianChi() != 0) {
					sbBuffer.append("/电池" + dataHouse.get(position).getDianChi() + "安时");
				}
				if (dataHouse.get(position).getShiYong() != 0) {
					sbBuffer.append("/已使用" + dataHouse.get(position).getShiYong() + "年");
				}
				if (!dataHouse.get(position).getHtmlArea().equals("")) {
					sbBuffer.append("/" + dataHouse.get(position).getHtmlArea());
				}
				if (sbBuffer.toString().length() > 0) {
					hoder.textView_exchang_idds.setText(sbBuffer.substring(1).toString());
				} else {
					hoder.textView_exchang_idds.setText(sbBuffer.toString());
				}
			} else {
				// PIDs other than 1, 2 and 3 show the listing's Info text unchanged.
				hoder.textView_exchang_idds.setText(dataHouse.get(position).getInfo());
			}

			return convertView;
		}
	}

	// Sends the ids at the selected indexes, leibiesid[datazonenum] and leibiesid2[arrmorennum].
	// Each index must fit its array, which the popup keeps true by resetting arrmorennum whenever
	// leibies2 is swapped.
	private String creatParamsQian() {
		viInfoport.siteID = cityId;
		viInfoport.pID = leibiesid[datazonenum];
		viInfoport.cID = leibiesid2[arrmorennum];
		viInfoport.keyWord = keystrs;
		viInfoport.curPage = Page;
		viInfoport.userName = userName;
		return viInfoport.PostUsedListcar();
	}

	/**************************************************/

	private void addFootView() {
		// Guarded so the calls from onCreateView and each parsernewspage success still leave only
		// one footer.
		if (newflatlist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}

	@Override
	public void onRefresh() {
		// A pull refresh is ignored while a request is in flight. It goes back to page 1 and
		// clears the keyword, but keeps both category picks.
		if (request) {
			// 刷新状态
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			// 当为刷新时候，需要重新请求数据，所以要清空数据集合，并且请求最新的数据
			Page = 1;
			keystrs = "";
			manager.request(creatParamsQian(), 0);
		}
	}

	// Paging is driven by the scroll listener in onCreateView, so this callback does nothing.
	@Override
	public void onLoadMore() {
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// 当日时间
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		// The refresh label shows only the local hour and minute, for example "14:05".
		String date = format.format(new Date());
		newflatlist.setRefreshTime(date);
	}

	// Expects an object whose MessageList.code is 1000 on success, with the rows in a ServerInfo
	// array. A null result, another code or a JSON error each undo the page step and show the
	// fault panel if nothing has loaded yet.
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject jinfo = newsobject.getJSONObject("MessageList");
				int jcode = jinfo.getInt("code");
				// 请求成功
				if (jcode == 1000) {
					// Clears the first-load flag of the tab last opened, whichever action
					// triggered this reply.
					switch (filtrate) {
						case 1:
							onedown1 = false;
							break;
						case 3:
							onedown3 = false;
							break;
					}
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						// 刷新状态下，先清掉旧数据再添加
						if (onLoada) {
							// The clear waits until new rows arrive, so old rows stay visible
							// during a refresh or filter change.
							dataHouse.clear();
							onLoada = false;
						}
						List<Vehicle_ErshouInfo> datapic1 = Vehicle_ErshouInfo
							.getjsonmage(picarray);
						dataHouse.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// Pages hold 10 rows, so a shorter page is the last one: paging stops and
						// the footer shows tv_full. A last page of exactly 10 keeps paging on, and
						// the following empty reply stops it in the else branch.
						if (datapic1.size() != 10) {
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
						}
						if (dataHouse.size() > 0) {
							onedown = false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
							textView_newflat_tishi.setVisibility(View.GONE);

						}
					} else {
						//加载时为防止其它状态因为之前的刷新状态造成的影响，将刷新状态置为false，更新之前将加载的状态记录刷新即清掉。
						if (onLoada) {
							dataHouse.clear();
						}
						onLoada = false;
						// After an empty reply, remaining rows mean load-more reached the end.
						// With no rows, textView_newflat_tishi shows if nothing has ever loaded.
						// Otherwise textView_shaixuan_tishi shows and the adapter is notified so
						// the cleared rows disappear.
						if (dataHouse.size() > 0) {
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							falsepun = false;

						} else {
							if (onedown) {
								textView_newflat_tishi.setVisibility(View.VISIBLE);
							} else {
								textView_shaixuan_tishi.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}
						}
					}
				} else {
					// A non-1000 code is rolled back like a network failure, plus a toast.
					onLoada = false;
					if (Page > 1) Page--;
					if (dataHouse.size() == 0 && onedown) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				// A reply that is not valid JSON gets the same rollback, without a toast.
				if (dataHouse.size() == 0 && onedown) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				if (Page > 1) Page--;
				e.printStackTrace();
			}
		} else {
			// A null reply gets the same rollback as a parse failure.
			if (dataHouse.size() == 0 && onedown) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
			if (Page > 1) Page--;
		}
	}
}
