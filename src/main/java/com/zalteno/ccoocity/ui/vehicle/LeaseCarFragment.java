/*
 * Shows a paged list of vehicle listings, either lease (leibieid 7) or carpool (leibieid 8) as
 * read from the host intent, with popups to filter by category and by source. Each load calls
 * creatParamsQian, which copies the city, category index, source index, keyword and Page into a
 * VehicleInfoport request string that SocketManager2 sends. Replies come back through MyHandler to
 * parsernewspage, which replaces or extends dataHouse. The request flag allows one load at a time,
 * falsepun stops paging after a short page, and onLoada makes the next successful page replace the
 * list.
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
import android.view.ViewGroup.LayoutParams;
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
import com.zalteno.ccoocity.tools.ImageCache.ImageCacheParams;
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
import com.zalteno.ccoocity.view.XListView.IXListViewListener;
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
 * 汽车租赁 列表
 */
public class LeaseCarFragment extends Fragment implements OnClickListener,
		IXListViewListener {
	/**
	 * Header controls: back, title, the category and source filter tabs, and the notice shown when
	 * a filter returns nothing.
	 */
	private TextView tv_back, tv_title, textView_newflats_terr,
			textView_newflats_default, textView_shaixuan_tishi;
	/**
	 * btn_map is reused as the publish button and btn_search opens the keyword screen;
	 * btn_search_shouse is hidden.
	 */
	private ImageView btn_map, btn_search, btn_search_shouse;
	/**
	 * Keyword sent with each request; it is kept as "" rather than null so the request string
	 * never carries a null.
	 */
	private String keystrs = "";

	// 是否退出
	private boolean exit = true;
	// 显示加载数据
	private LinearLayout load_layout_newflat;
	/**
	 * Notice shown when the very first load returns no rows at all.
	 */
	private TextView textView_newflat_tishi;

	// 加载失败
	private LinearLayout news_ll_fault_newflat;
	/**
	 * Loads the first thumbnail of each row asynchronously, with a placeholder image until it
	 * arrives.
	 */
	private ImageFetcher mImageFetcher;
	// 是否第一次进入
	private boolean onedown = true, onedown1 = true, onedown3 = true;
	// 来源
	private int arrmorennum = 0;
	// 类别

	private int datazonenum = 0, posi = 0;
	/**
	 * Top-level kind from the intent: 7 selects the lease labels and phone column, 8 selects the
	 * carpool labels and the "full" badge.
	 */
	private int leibieid = 0;
	/**
	 * Category labels in use; onCreateView assigns them only when leibieid is 7 or 8, and the
	 * selected index is sent as cID.
	 */
	private String[] leibies = null;
	/**
	 * Lease and carpool category labels; index 0 is "all" and shows the generic tab title instead.
	 */
	private String[] leibies1 = { "全部", "大巴(30座以上)", "中巴(10~30座)", "面包车",
			"商务车MPV", "越野车SUV", "轿车", "货车", "工程车", "拖拉机", "收割机", "皮卡", "其他" },
			leibies2 = { "全部", "长途拼车", "上下班拼车", "拼车自驾游" };
	/**
	 * Source labels for lease listings; the selected index is sent as source.
	 */
	private String[] arrmoren1 = { "全部", "个人", "商家" };
	/**
	 * Source labels for carpool listings.
	 */
	private String[] arrmoren2 = { "全部", "车主", "乘客" };
	/**
	 * Source labels in use, chosen together with leibies in onCreateView.
	 */
	private String [] arrmoren =null;
	/**
	 * Site id from PublicUtils, sent as siteID with every request.
	 */
	private int cityId;
	private TextView tv_line;
	/**
	 * Pull-to-refresh list whose header occupies adapter position 0, so row n of dataHouse sits at
	 * list position n + 1.
	 */
	private XListView newflatlist;
	/**
	 * Dimming overlay shown behind an open filter popup.
	 */
	private View black_beijing;
	/**
	 * Rows backing MyBaeseaDapter; cleared only when onLoada is set and a reply arrives, otherwise
	 * each page is appended.
	 */
	private List<Vehicle_ErshouInfo> dataHouse = new ArrayList<Vehicle_ErshouInfo>();
	/**
	 * Footer holding a loading row (ll_load) and an all-loaded row (tv_full); parsernewspage and
	 * the scroll listener switch between them.
	 */
	private View footView;
	private int mImageThumbSize;
	/**
	 * Recreated each time a popup opens; it reads filtrate to decide which label array to show.
	 */
	private MyshaixuanAdapter shaixuanAdapter;
	/**
	 * Shown while a filter or keyword reload is running and dismissed by every reply.
	 */
	private MyProgressDialog pdDialog;

	// 发送接收数据
	private SocketManager2 manager;

	/**
	 * Receives SocketManager2 replies on the main thread; it holds the fragment only weakly.
	 */
	private MyHandler handler = new MyHandler(this);

	/**
	 * Popup opened by getpopview for whichever tab set filtrate.
	 */
	private PopupWindow popupWindow;
	// 筛选
	private int filtrate = -1;
	/**
	 * Adapter over dataHouse for the main list.
	 */
	private MyBaeseaDapter adapter;
	/**
	 * One-based page number; it is incremented before a load-more request and decremented again
	 * when that request fails.
	 */
	private int Page = 1;

	// 是否清空已有数据
	private boolean onLoada = false;
	// 是否有更多数据
	private boolean falsepun = true;
	// 是否执行请求
	private boolean request = true;
	/**
	 * Reused request builder whose fields creatParamsQian overwrites before every request.
	 */
	private VehicleInfoport viInfoport;

	/**
	 * Drops queued replies and clears exit so that any reply that still arrives is ignored by
	 * MyHandler.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
		mImageFetcher.clearCache();
	}

	/**
	 * Reads the list kind, a preset keyword and a preset category index from the host activity's
	 * intent, and sets up the thumbnail fetcher.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pdDialog = new MyProgressDialog(getActivity());
		exit = true;
		viInfoport = new VehicleInfoport();
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCacheParams cacheParams = new ImageCacheParams(getActivity(),
				"images");

		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);
		Intent intent = getActivity().getIntent();
		if (intent != null) {

			leibieid = intent.getIntExtra("leibieid", 0);
			keystrs = intent.getStringExtra("key_str");
			datazonenum = intent.getIntExtra("leibieid1sum", 0);
			// A missing or empty key_str becomes "", so the first request carries an empty
			// keyword.
			if (Utils.isNullOrEmpty(keystrs)) {
				keystrs = "";
			}
		}
	}

	/**
	 * Binds views, picks the label arrays and title from leibieid, and sends the first page
	 * request before returning the view.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.vehicle_leasecar_fragment, container, false);

		tv_back = (TextView) view.findViewById(R.id.tv_back);
		
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		// The map button is shown with the edit icon and acts as the publish entry, as handled in
		// onClick.
		btn_map.setVisibility(View.VISIBLE);
		btn_map.setBackgroundResource(R.drawable.btn_edit);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.search_select);
		btn_search.setVisibility(View.VISIBLE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		// leibies and arrmoren stay null for any other leibieid, and both the popups and the
		// preset label below index them.
		if (leibieid == 7) {
			tv_title.setText("租赁");
			leibies = leibies1;
			arrmoren = arrmoren1;
		}
		if (leibieid == 8) {
			tv_title.setText(" 拼车/顺风车");
			arrmoren = arrmoren2;
			leibies = leibies2;
		}
		btn_search_shouse = (ImageView) view
				.findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.GONE);
		textView_newflats_terr = (TextView) view
				.findViewById(R.id.textView_newflats_terr);
		textView_newflats_default = (TextView) view
				.findViewById(R.id.textView_newflats_default);
		textView_shaixuan_tishi = (TextView) view
				.findViewById(R.id.textView_shaixuan_tishi);

		tv_line = (TextView) view.findViewById(R.id.tv_line);
		load_layout_newflat = (LinearLayout) view
				.findViewById(R.id.load_layout_newflat);
		textView_newflat_tishi = (TextView) view
				.findViewById(R.id.textView_newflat_tishi);
		news_ll_fault_newflat = (LinearLayout) view
				.findViewById(R.id.news_ll_fault_newflat);
		black_beijing = view.findViewById(R.id.black_beijing);
		// Alpha 125 of 255 makes the overlay about half transparent.
		black_beijing.getBackground().setAlpha(125);
		black_beijing.setVisibility(View.GONE);
		adapter = new MyBaeseaDapter();
		newflatlist = (XListView) view.findViewById(R.id.list_zhuti_rentout);
		newflatlist.setPullLoadEnable(true);
		// The footer must be attached before setAdapter so the list wraps the adapter with it.
		addFootView();
		newflatlist.setAdapter(adapter);
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		textView_newflats_terr.setOnClickListener(this);
		textView_newflats_default.setOnClickListener(this);
		// A preset category index from the intent, for example 3, shows leibies[3] on the tab
		// instead of its default title.
		if (datazonenum != 0) {
			textView_newflats_terr.setText(leibies[datazonenum]);
		}
		cityId = new PublicUtils(getActivity()).getCityId();
		Page = 1;
		// The manager posts its replies to handler, so the request flags are only reset once
		// MyHandler runs.
		manager = new SocketManager2(handler);
		manager.request(creatParamsQian(), 0);
		// Retry after a failed first load: hides the fault view, shows the loading view again and
		// requests page 1 with unchanged filters.
		news_ll_fault_newflat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page = 1;
				manager.request(creatParamsQian(), 0);
				Toast.makeText(getActivity(), "正在加载，请稍后...",
						Toast.LENGTH_SHORT).show();
			}
		});
		// Empty listeners make these views clickable so they consume taps instead of passing them
		// to views underneath.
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
		// Loads the next page once scrolling stops with the footer visible (last visible position
		// equals count - 1), and only when no load is running and more pages remain.
		newflatlist.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == 0) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (request) {// 数据加载前
							if (falsepun) {// 是否有更多数据
								// request is cleared before sending so that another idle scroll
								// cannot send a second request for the same page.
								request = false;

								footView.findViewById(R.id.ll_load)
										.setVisibility(View.VISIBLE);
								footView.findViewById(R.id.tv_full)
										.setVisibility(View.GONE);
								Page = Page + 1;
								manager.request(creatParamsQian(), 0);
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// Skips the header (position 0) and the footer (position dataHouse.size() + 1); with three
		// rows, positions 1 to 3 open dataHouse items 0 to 2.
		newflatlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != 0 && position != dataHouse.size() + 1) {
					Intent carIntent = new Intent(getActivity(),
							MymainActivity.class);
					carIntent.putExtra("what", MymainActivity.USEDCARINFO);
					carIntent.putExtra("leibieid", leibieid);
					carIntent.putExtra(UsedCarInfoFragment.ESFID, dataHouse
							.get(position - 1).getID());
					startActivity(carIntent);
				}
			}
		});
		newflatlist.setXListViewListener(this);
		return view;
	}

	/**
	 * Code 220 matches the keyword screen started from btn_search, and result 1000 carries the
	 * chosen keyword in key_str.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 220 && resultCode == 1000) {
			String strkey = data.getStringExtra("key_str");
			// The keyword is applied only when no load is running; otherwise the returned keyword
			// is dropped.
			if (request) {
				keystrs = strkey;
				falsepun = true;
				onLoada = true;
				pdDialog.show();
				request = false;
				onLoad();
				Page = 1;
				manager.request(creatParamsQian(), 0);
			}
		}
	}

	/**
	 * The two filter tabs set filtrate before getpopview, because the popup adapter and its
	 * dismiss handler both read it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_newflats_terr:
			filtrate = 1;
			getpopview();
			break;
		case R.id.textView_newflats_default:
			filtrate = 3;
			getpopview();
			break;
		case R.id.btn_search:
			Intent keyintent = null;
			keyintent = new Intent(getActivity(), HousemainActivity.class);
			keyintent.putExtra("what", HousemainActivity.KEYWORD);
			keyintent.putExtra(KeyWordFragment.SHARETYPE, "VehicleFragment"
					+ leibieid);
			// The result comes back in onActivityResult under request code 220.
			startActivityForResult(keyintent, 220);
			break;

		case R.id.tv_back:
			getActivity().finish();
			break;
			// 发布
		case R.id.btn_map:
			
				Intent mreleamainIntent = new Intent(getActivity(),
						ReleasemainActivity.class);
				mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
				startActivity(mreleamainIntent);
				break;

		default:
			break;
		}
	}

	/**
	 * Builds a new popup list for the current filtrate and shows it under tv_line, or dismisses
	 * the popup if it is already showing.
	 */
	private void getpopview() {
		View username = LayoutInflater.from(getActivity()).inflate(
				R.layout.popview, null);
		shaixuanAdapter = new MyshaixuanAdapter();
		ListView listviewdia = (ListView) username.findViewById(R.id.table_list);
		listviewdia.setAdapter(shaixuanAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
		// Only 1 and 3 are assigned to filtrate in this class, so the popup uses wrap-content
		// height; values 5 to 8 would cap it at 60% of the screen height.
		switch (filtrate) {
		case 5:
		case 6:
		case 7:
		case 8:
			popupWindow = new PopupWindow(username, LayoutParams.MATCH_PARENT,
					(int) (CcooApp.mScreenHeight * 0.6), true);
			break;
		default:
			popupWindow = new PopupWindow(username, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			break;
		}
		popupWindow.setOutsideTouchable(true);
		// A background drawable lets the popup take outside touches, so tapping outside closes it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// On close, the overlay is hidden and the active tab's arrow points down again.
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_arrow_down); /* 下 */
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				black_beijing.setVisibility(View.GONE);
				switch (filtrate) {
				case 1:
					Drawable drawable01 = getResources().getDrawable(
							R.drawable.authroity_shaixuan_my);
					drawable01.setBounds(0, 0, drawable01.getMinimumWidth(),
							drawable01.getMinimumHeight());
					textView_newflats_terr.setCompoundDrawables(null, null,
							drawable, null);
					break;
				case 3:
					Drawable drawable03 = getResources().getDrawable(
							R.drawable.ic_paixu);
					drawable03.setBounds(0, 0, drawable03.getMinimumWidth(),
							drawable03.getMinimumHeight());
					textView_newflats_default.setCompoundDrawables(null, null,
							drawable, null);
					break;

				default:
					break;
				}
			}
		});
		// While the popup is open, the overlay is shown and the active tab's arrow points up.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(tv_line, 0, 0);

			Drawable drawable = getResources().getDrawable(
					R.drawable.ic_arrow_top); /* 上 */
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			switch (filtrate) {
			case 1:
				Drawable drawable01 = getResources().getDrawable(
						R.drawable.authroity_shaixuan_my);
				drawable01.setBounds(0, 0, drawable01.getMinimumWidth(),
						drawable01.getMinimumHeight());
				textView_newflats_terr.setCompoundDrawables(null, null,
						drawable, null);
				break;
			case 3:
				Drawable drawable03 = getResources().getDrawable(
						R.drawable.ic_paixu);
				drawable03.setBounds(0, 0, drawable03.getMinimumWidth(),
						drawable03.getMinimumHeight());
				textView_newflats_default.setCompoundDrawables(null, null,
						drawable, null);
				break;

			default:
				break;
			}
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Lists leibies when filtrate is 1 and arrmoren when it is 3, highlighting the selected index;
	 * any other filtrate gives zero rows.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int leg = 0;
			switch (filtrate) {
			case 1:
				leg = leibies.length;
				break;
			case 3:
				leg = arrmoren.length;
				break;

			default:
				break;
			}
			return leg;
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

				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.tab_list_item, null);

				hoder.listItem = (TextView) convertView
						.findViewById(R.id.listItem);
				hoder.imageview_label = (ImageView) convertView
						.findViewById(R.id.imageview_label);
				hoder.rela_list_item = (RelativeLayout) convertView
						.findViewById(R.id.rela_list_item);

				convertView.setTag(hoder);
			} else {
				hoder = (myhodder) convertView.getTag();
			}
			// position is copied into a final local so the click listener below can use it.
			final int popo = position;

			switch (filtrate) {
			case 1:
				hoder.listItem.setText(leibies[position]);
				// 当前选中
				posi = datazonenum;
				break;
			case 3:
				hoder.listItem.setText(arrmoren[position]);
				posi = arrmorennum;
				break;

			default:
				break;
			}
			if (position == posi) {
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				hoder.imageview_label.setVisibility(View.VISIBLE);
			} else {
				hoder.rela_list_item.setBackgroundColor(getResources().getColor(
						R.color.white_lower01));
				hoder.imageview_label.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The popup is dismissed on every tap, even when no reload follows.
					popupWindow.dismiss();
					switch (filtrate) {
					case 1:
						// 是否执行请求 当前选项是否和所选选项一致
						if ((request && datazonenum != popo)
								|| (request && datazonenum == popo && onedown1)) {
							pdDialog.show();
							onedown1 = true;
							datazonenum = popo;
							if (datazonenum == 0) {
								textView_newflats_terr.setText("类别");
							} else {
								textView_newflats_terr
										.setText(leibies[datazonenum]);
							}
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							// Picking a filter drops any search keyword, so the new list is
							// filtered only by category and source.
							keystrs = "";
							manager.request(creatParamsQian(), 0);

						}
						break;

					case 3:

						// Same rule as the category branch, using arrmorennum and onedown3 for the
						// source filter.
						if ((request && arrmorennum != popo)
								|| (request && arrmorennum == popo && onedown3)) {
							pdDialog.show();
							onedown3 = true;
							arrmorennum = popo;
							if (arrmorennum == 0) {
								textView_newflats_default.setText("来源");
							} else {
								textView_newflats_default
										.setText(arrmoren[arrmorennum]);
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

	private class myhodder {
		private RelativeLayout rela_list_item;
		// 名称
		private TextView listItem;
		// 勾
		private ImageView imageview_label;

	}

	// 拼接参数
	private String creatParamsQian() {

		// Must run after Page and the filters are updated, since the request string is built from
		// these fields at this moment.
		viInfoport.siteID = cityId;
		viInfoport.pID = leibieid;
		viInfoport.cID = datazonenum;
		viInfoport.source = arrmorennum;
		viInfoport.keyWord = keystrs;
		viInfoport.curPage = Page;

		return viInfoport.PostUsedListcar();
	}

	/**
	 * 添加尾部
	 */
	private void addFootView() {
		// The footer is added only if the list has none, so repeated calls from parsernewspage do
		// not stack footers.
		if (newflatlist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(
					R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}

	// 下拉 重新
	@Override
	public void onRefresh() {
		if (request) {
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			Page = 1;
			keystrs = "";
			manager.request(creatParamsQian(), 0);
		}
	}

	/**
	 * Left empty; the next page is requested by the scroll listener instead.
	 */
	@Override
	public void onLoadMore() 
	{
	}

	/**
	 * Shows the time of the last reload, for example "14:05", in the list header.
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String date = format.format(new Date());
		newflatlist.setRefreshTime(date);
	}

	/**
	 * Holds the fragment through a WeakReference, so queued replies do not keep a destroyed
	 * fragment alive.
	 */
	private static class MyHandler extends Handler {

		WeakReference<LeaseCarFragment> ref;

		public MyHandler(LeaseCarFragment activity) {
			this.ref = new WeakReference<LeaseCarFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			LeaseCarFragment activity = ref.get();
			// exit is false after onDestroy, so replies that arrive late do not touch released
			// views.
			if (activity != null && activity.exit) {
				activity.newflatlist.stopRefresh();
				activity.pdDialog.dismiss();
				// Every reply, success or failure, re-opens requests and closes the dialog and
				// pull-to-refresh. keystrs is kept, so later pages use the same keyword.
				activity.request = true;
				switch (msg.what) {
				// what -1 and -2 are network failures; Page is stepped back so the next scroll
				// asks for the same page again, for example 3 → 2 → 3.
				case -1:
					Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if (activity.Page > 1) activity.Page--;
					// The full-screen fault view with retry appears only if nothing has ever been
					// loaded; otherwise the existing rows stay on screen.
					if (activity.dataHouse.size() == 0 && activity.onedown) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat
								.setVisibility(View.VISIBLE);
					}

					break;
				case -2:
					Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if (activity.Page > 1) activity.Page--;
					if (activity.dataHouse.size() == 0 && activity.onedown) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat
								.setVisibility(View.VISIBLE);
					}
					break;
				// 数据下载成功
				case 0:
					String result = (String) msg.obj;
					activity.parsernewspage(result);
					break;

				}
			}
		}
	}

	/**
	 * Expects a MessageList object whose code is 1000 on success and a ServerInfo array of rows; a
	 * null body, another code or bad JSON are handled like a failed request.
	 */
	private void parsernewspage(String result) {
		if (result != null) {

			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject codeobj = newsobject.getJSONObject("MessageList");
				if (codeobj.getInt("code") == 1000) {
					// A successful reply clears the "no successful reply yet" flag of the filter
					// last opened, so picking that same option again no longer reloads.
					switch (filtrate) {
					case 1:
						onedown1 = false;
						break;
					case 3:
						onedown3 = false;
						break;

					default:
						break;
					}

					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						// onLoada is consumed here, so only the first page after a refresh, filter
						// or keyword change replaces the list.
						if (onLoada) {
							dataHouse.clear();
							onLoada = false;
						}
						List<Vehicle_ErshouInfo> datapic1 = Vehicle_ErshouInfo
								.getjsonmage(picarray);
						dataHouse.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// Pages hold 10 rows, so any other count means the last page: with 7 rows,
						// paging stops and the footer shows tv_full.
						if (datapic1.size() != 10) {
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
						}
						if (dataHouse.size() > 0) {
							onedown = false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
							textView_newflat_tishi.setVisibility(View.GONE);
						}
					} else {
						// An empty page after rows were loaded means the previous page was exactly
						// the last one, for example 10 rows followed by 0.
						if (onLoada) {
							dataHouse.clear();
						}
						onLoada = false;
						if (dataHouse.size() > 0) {

							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
							falsepun = false;
						} else if (onedown) {
							textView_newflat_tishi.setVisibility(View.VISIBLE);
						} else {
							textView_shaixuan_tishi.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
					}

				} else {
					// A non-1000 code is treated like a network failure: Page is rolled back and
					// the retry view appears only when the list was never filled.
					onLoada = false;
					if (Page > 1) Page--;
					if (dataHouse.size() == 0 && onedown) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				// Malformed JSON gets the same rollback as a failed request.
				if (dataHouse.size() == 0 && onedown) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				if (Page > 1) Page--;
				e.printStackTrace();
			}
		} else {
			if (dataHouse.size() == 0 && onedown) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
			if (Page > 1) Page--;
		}
	}

	/**
	 * Renders dataHouse rows; badges, price text and thumbnails all depend on leibieid and on
	 * flags read from each row.
	 */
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

		@SuppressLint("SetTextI18n")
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
				hoder.imageView_gone = (TextView) convertView
						.findViewById(R.id.imageView_gone);
				hoder.imageView_yijiaoyi = (TextView) convertView
						.findViewById(R.id.imageView_yijiaoyi);
				hoder.imageView_yipinman = (TextView) convertView
						.findViewById(R.id.imageView_yipinman);
				convertView.setTag(hoder);
			} else {
				hoder = (myhoder) convertView.getTag();
			}
			// Screens 720 px wide or more get larger title and info text.
			if (CcooApp.mScreenWidth >= 720) {
				hoder.textView_exchang_title.setTextSize(16);
				hoder.textView_exchang_idds.setTextSize(14);
			}
			// Status 1 shows the "full" badge for carpool (leibieid 8) and the "traded" badge for
			// other kinds; the branch always sets visibility, because recycled views keep old
			// state.
			if (dataHouse.get(position).getIsStatus() == 1) {
				if (leibieid == 8) {
					hoder.imageView_yipinman.setVisibility(View.VISIBLE);
				} else {
					hoder.imageView_yijiaoyi.setVisibility(View.VISIBLE);
				}
			} else {
				if (leibieid == 8) {
					hoder.imageView_yipinman.setVisibility(View.GONE);
				} else {
					hoder.imageView_yijiaoyi.setVisibility(View.GONE);
				}

			}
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
			// getImage holds a comma-separated list; only the first entry is loaded as the
			// thumbnail.
			mImageFetcher
					.loadImage(dataHouse.get(position).getImage().split(",")[0],
							hoder.imageView_exchang_pic);
			hoder.textView_exchang_title.setText(dataHouse.get(position)
					.getTitle());
			// Shows only the part of getUpTime before the first space.
			hoder.textView_exchang_time.setText(dataHouse.get(position)
					.getUpTime().split(" ")[0]);
			hoder.textView_exchang_idds
					.setText(dataHouse.get(position).getInfo());

			// 租赁显示电话
			if (leibieid == 7) {
				hoder.textView_exxchang_price.setText(dataHouse.get(position)
						.getTel());
			} else {
				// getPrice is parsed as a double, so a non-numeric price throws here.
				double pri = Double.parseDouble(dataHouse.get(position)
						.getPrice());
				// 面议
				if (pri == 0) {
					hoder.textView_exxchang_price.setText("面议");
				}
				// 价格
				else {
					// Prices above 10000 are shown in 万: 30000 gives "3万", 12345 gives ((int)12345
					// / 100) / 100.0 = 1.23, so "1.23万", and exactly 10000 is shown as "10000元".
					if (pri > 10000) {
						// 不带小数点
						if (pri % 10000 == 0) {
							// IsHaveCar == 1 adds "/人" to each price format.
							if (dataHouse.get(position).getIsHaveCar() == 1) {
								hoder.textView_exxchang_price.setText((int) pri
										/ 10000 + "万/人");
							} else {
								hoder.textView_exxchang_price.setText((int) pri
										/ 10000 + "万");
							}

						} else {
							// 不带小数点，百位也为0
							if ((pri / 100) % 100 == 0) {
								if (dataHouse.get(position).getIsHaveCar() == 1) {
									hoder.textView_exxchang_price
											.setText((int) pri / 10000 + "万/人");
								} else {
									hoder.textView_exxchang_price
											.setText((int) pri / 10000 + "万");
								}
							} else {
								if (dataHouse.get(position).getIsHaveCar() == 1) {
									hoder.textView_exxchang_price.setText(((int) pri / 100)
											/ 100.0 + "万/人");
								} else {
									hoder.textView_exxchang_price.setText(((int) pri / 100)
											/ 100.0 + "万");
								}
							}
						}

					} else {
						if (dataHouse.get(position).getIsHaveCar() == 1) {
							hoder.textView_exxchang_price
									.setText((int) pri + "元/人");
						} else {
							hoder.textView_exxchang_price
									.setText((int) pri + "元");
						}
					}
				}
			}

			return convertView;
		}

	}

	/**
	 * Row views cached in each convertView tag, so recycled rows skip findViewById.
	 */
	private class myhoder {
		private TextView textView_exchang_time, textView1_chehang;
		// 图片
		private ImageView imageView_exchang_pic;
		// 标题
		private TextView textView_exchang_title;

		private TextView textView_exchang_idds;

		/**
		 * The last three are badge labels: imageView_gone is shown when IsTJ is 1, and the other
		 * two when the status is 1.
		 */
		private TextView textView_exxchang_price, imageView_gone,
				imageView_yijiaoyi, imageView_yipinman;

	}

	ShareDialogTool shareTool;
}
