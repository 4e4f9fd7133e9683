/*
 * Shows a paged, filterable list of used-vehicle listings for one category, loading pages through
 * SocketManager2 and receiving the results on MyHandler. creatParamsQian turns the current filter
 * indices, city, keyword and Page into a request string. MyHandler passes each response to
 * parsernewspage, which either appends rows to dataHouse or replaces them, then updates the
 * footer, the hint views and the fault view. Four flags are shared by the scroll listener, the
 * filter popup, pull-to-refresh, the keyword result and the handler: request guards against
 * overlapping requests, onLoada means replace instead of append, falsepun means more pages may
 * exist, and onedown means no data has been shown yet. A single popup adapter shows one of four
 * option lists, chosen by filtrate.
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
 * Serves as the click listener for the title bar and the four filter headers, and as the XListView
 * pull-to-refresh listener. onLoadMore is empty; the next page is requested by the scroll listener
 * instead.
 */
public class TractorCarFragment extends Fragment implements View.OnClickListener,
		XListView.IXListViewListener {
	ShareDialogTool shareTool;
	private TextView tv_back;
	private TextView tv_title;
	private ImageView btn_search;
	private ImageView btn_search_shouse, btn_map;
	private XListView newflatlist;
	private MyBaeseaDapter adapter;
	private TextView tv_line;
	private PopupWindow popupWindow;
	private View black_beijing;
	/**
	 * Options for the source filter. The selected index is stored in classnum1 and sent as source,
	 * and index 0 puts the header label back to its default.
	 */
	private String[] arrclass1 = { "全部", "个人", "商家" };
	private TextView textView_newflats_default, textView_newflats_cost,
			textView_newflats_terr, textView_newflats_more;

	private View footView;
	private MyshaixuanAdapter shaixuanAdapter;
	private String keystrs = "";
	private VehicleInfoport viInfoport;
	/**
	 * Set true in onCreate and false in onDestroy. MyHandler ignores every message while it is
	 * false, so late responses do not touch the views.
	 */
	private boolean exit = true;
	/**
	 * Price option list used by the price filter. onCreateView assigns it only when leibieid is 5,
	 * 10 or 6.
	 */
	private String[] arrPrice1;
	private int cityId;
	/**
	 * onedown is true until some response has put rows into dataHouse, and it then decides which
	 * empty hint or fault view appears. onedown1 to onedown4 stay true until a code-1000 response
	 * arrives while that filter is active; while one is true, tapping the already-selected entry
	 * still sends a request.
	 */
	private boolean onedown = true, onedown1 = true, onedown2 = true,
			onedown3 = true, onedown4 = true;
	/**
	 * Price ranges per category. The selected index, not the text, is sent as price through
	 * arrmorennum.
	 */
	private String[] Prices4 = { "全部", "面议", "300元以下", "300-500元", "500-1000元",
			"1000-2000元", "2000-5000元", "5000元以上" };
	private String[] Prices6 = { "全部", "面议", "1万以下", "1-3万", "3-5万", "5-10万",
			"10-15万", "15-20万", "20-25万", "25-40万", "	40万以上" };
	private String[] Prices9 = { "全部", "面议", "100元以下", "100-200元", "200-500元",
			"500-1000元", "1000-2000元", "2000-3500元", "3500元以上" };
	private LinearLayout load_layout_newflat;
	private TextView textView_newflat_tishi, textView_shaixuan_tishi;
	private LinearLayout news_ll_fault_newflat;
	private MyProgressDialog pdDialog;
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;// 设置缩略图大小

	@Override
	public void onDestroy() {
		// Pending messages are removed so that no queued result reaches a fragment that is being
		// destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		// 关闭Activity时删除缓存
		exit = false;
		mImageFetcher.clearCache();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pdDialog = new MyProgressDialog(getActivity());
		TractorCarFragment.this.exit = true;
		viInfoport = new VehicleInfoport();
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				getActivity(), "images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing); // 加载图片
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			leibies = intent.getStringArrayExtra("leibies");
			leibieid = intent.getIntExtra("leibieid", 0);
			leibiesid = intent.getIntArrayExtra("leibies1");
			datazonenum = intent.getIntExtra("leibieid1sum", 0);
			keystrs = intent.getStringExtra("key_str");
			// A null or empty key_str becomes "", so keyWord is never sent as null.
			if (Utils.isNullOrEmpty(keystrs)) {
				keystrs = "";
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.vehicle_tractor_fragment, container, false);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setVisibility(View.VISIBLE);
		btn_map.setBackgroundResource(R.drawable.btn_edit);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.search_select);
		btn_search.setVisibility(View.VISIBLE);
		btn_search_shouse = (ImageView) view
				.findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.GONE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		// Only leibieid values 5, 10 and 6 set a title and a price list; any other value leaves
		// both unchanged.
		if (leibieid == 5) {
			tv_title.setText("三轮车");
			arrPrice1 = Prices4;
		}
		if (leibieid == 10) {
			tv_title.setText("拖拉机/收割机");
			arrPrice1 = Prices6;
		}
		if (leibieid == 6) {
			tv_title.setText("配件/其他");
			arrPrice1 = Prices9;
		}
		textView_newflats_terr = (TextView) view
				.findViewById(R.id.textView_newflats_terr);
		textView_newflats_cost = (TextView) view
				.findViewById(R.id.textView_newflats_cost);
		textView_newflats_default = (TextView) view
				.findViewById(R.id.textView_newflats_default);
		textView_newflats_more = (TextView) view
				.findViewById(R.id.textView_newflats_more);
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
		// A half-transparent overlay that getpopview shows while a filter popup is open.
		black_beijing.getBackground().setAlpha(125);
		black_beijing.setVisibility(View.GONE);
		adapter = new MyBaeseaDapter();
		newflatlist = (XListView) view.findViewById(R.id.list_zhuti_rentout);
		newflatlist.setPullLoadEnable(true);
		// The footer is added before setAdapter, because older ListView versions accept footers
		// only before an adapter is set.
		addFootView();
		newflatlist.setAdapter(adapter);
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		textView_newflats_terr.setOnClickListener(this);
		textView_newflats_cost.setOnClickListener(this);
		textView_newflats_default.setOnClickListener(this);
		textView_newflats_more.setOnClickListener(this);
		cityId = new PublicUtils(getActivity()).getCityId();
		Page = 1;
		// The manager is given the handler, so every response for this and later requests arrives
		// in MyHandler.handleMessage.
		manager = new SocketManager2(handler);
		manager.request(creatParamsQian(), 0);

		// Retry from the fault view: it hides the fault view, shows the loading layout again and
		// starts over at page 1.
		news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {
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
		// An empty listener still makes the view clickable, so taps on the loading layout are
		// consumed and do not reach the views behind it.
		load_layout_newflat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});
		textView_newflat_tishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});

		// Infinite scroll: when scrolling stops with the last position visible (which includes the
		// footer), the next page is requested. This happens only if no request is in flight
		// (request) and more pages may exist (falsepun).
		newflatlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					if (request && falsepun) {
						TractorCarFragment.this.request = false;
						footView.findViewById(R.id.ll_load).setVisibility(
								View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(
								View.GONE);
						// Page is raised before the request is sent. Each failure path in
						// parsernewspage and MyHandler lowers it again when it is above 1, so a
						// failed page can be fetched again.
						Page++;
						manager.request(creatParamsQian(), 0);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		newflatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 and position dataHouse.size() + 1 are not data rows, so a row maps to
				// dataHouse index position - 1. For example, with 10 rows, positions 1 to 10 open
				// items 0 to 9 and position 11 does nothing.
				if (position != 0 && dataHouse.size() + 1 != position) {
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 160 && resultCode == 1000) {
			String strkey = data.getStringExtra("key_str");
			if (request) {
				keystrs = strkey;
				pdDialog.show();
				falsepun = true;
				onLoada = true;
				TractorCarFragment.this.request = false;
				onLoad();
				Page = 1;
				manager.request(creatParamsQian(), 0);
				return;
			}
		}
	}

	/**
	 * Which filter header opened the popup: 1 type, 2 supply/demand, 3 price, 4 source, and -1
	 * before any. parsernewspage also reads it to decide which onedownN to clear.
	 */
	private int filtrate = -1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.btn_search:
			Intent keyintent = new Intent(getActivity(), HousemainActivity.class);
			keyintent.putExtra("what", HousemainActivity.KEYWORD);
			// The share type is "VehicleFragment" followed by the category id, for example
			// "VehicleFragment5".
			keyintent.putExtra(KeyWordFragment.SHARETYPE, "VehicleFragment"
					+ leibieid);
			startActivityForResult(keyintent, 160);
			break;
		case R.id.btn_map:
			Intent mreleamainIntent = new Intent(getActivity(),
					ReleasemainActivity.class);
			mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
			startActivity(mreleamainIntent);
			break;
		case R.id.textView_newflats_terr:
			filtrate = 1;
			getpopview();
			break;
		case R.id.textView_newflats_cost:
			filtrate = 2;
			getpopview();
			break;
		case R.id.textView_newflats_default:
			filtrate = 3;
			getpopview();
			break;
		case R.id.textView_newflats_more:
			filtrate = 4;
			getpopview();
			break;
		default:
			break;
		}
	}

	private String[] leibies;

	/**
	 * 筛选弹出窗口
	 */
	@SuppressLint("InflateParams")
	private void getpopview() {
		View username = LayoutInflater.from(getActivity()).inflate(
				R.layout.popview, null);
		shaixuanAdapter = new MyshaixuanAdapter();
		ListView listviewdia = (ListView) username
				.findViewById(R.id.table_list);
		listviewdia.setAdapter(shaixuanAdapter);
		// Fixes the list height to the sum of its rows, so the WRAP_CONTENT popup is sized to fit
		// all options.
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup dismiss it, which older
		// platform versions require.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// On dismiss, only this down-arrow drawable is placed on the header, to the right
				// of its text.
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_arrow_down);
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
				case 2:
					Drawable drawable02 = getResources().getDrawable(
							R.drawable.authroity_shaixuan_my);
					drawable02.setBounds(0, 0, drawable02.getMinimumWidth(),
							drawable02.getMinimumHeight());
					textView_newflats_cost.setCompoundDrawables(null, null,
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
				case 4:
					Drawable drawable04 = getResources().getDrawable(
							R.drawable.ic_paixu);
					drawable04.setBounds(0, 0, drawable04.getMinimumWidth(),
							drawable04.getMinimumHeight());
					textView_newflats_more.setCompoundDrawables(null, null,
							drawable, null);
					break;
				default:
					break;
				}
			}
		});
		// Opening the popup shows the dim overlay and switches the active header's arrow to point
		// up.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(tv_line, 0, 0);
			Drawable drawable = getResources().getDrawable(
					R.drawable.ic_arrow_top);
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
			case 2:
				Drawable drawable02 = getResources().getDrawable(
						R.drawable.authroity_shaixuan_my);
				drawable02.setBounds(0, 0, drawable02.getMinimumWidth(),
						drawable02.getMinimumHeight());
				textView_newflats_cost.setCompoundDrawables(null, null,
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
			case 4:
				Drawable drawable04 = getResources().getDrawable(
						R.drawable.ic_paixu);
				drawable04.setBounds(0, 0, drawable04.getMinimumWidth(),
						drawable04.getMinimumHeight());
				textView_newflats_more.setCompoundDrawables(null, null,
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
	 * Selected type index. It indexes both leibies (labels) and leibiesid (ids sent as cID).
	 */
	private int datazonenum = 0;
	/**
	 * Selected price index into arrPrice1, sent as price.
	 */
	private int arrmorennum = 0;
	/**
	 * Selected supply/demand index into gongxus, sent as gongxu.
	 */
	private int arrgongxunum = 0;
	/**
	 * Selected source index into arrclass1, sent as source.
	 */
	private int classnum1 = 0;
	private int leibiesid[];
	private SocketManager2 manager;
	/**
	 * Scratch value set in the popup getView: the selected index of the active filter, used to
	 * highlight its row.
	 */
	private int posi = 0;

	/**
	 * Copies all current filter state and Page into the shared viInfoport and returns the string
	 * built by PostUsedListcar. Index 0 in every option list is the "全部" entry.
	 */
	private String creatParamsQian() {
		viInfoport.siteID = cityId;
		viInfoport.pID = leibieid;
		viInfoport.cID = leibiesid[datazonenum];
		viInfoport.price = arrmorennum;
		viInfoport.gongxu = arrgongxunum;
		viInfoport.source = classnum1;
		viInfoport.keyWord = keystrs;
		viInfoport.curPage = Page;
		return viInfoport.PostUsedListcar();
	}

	/**
	 * The footer count check makes repeated calls add no extra footer. parsernewspage calls this
	 * again after each non-empty page.
	 */
	private void addFootView() {
		if (newflatlist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(
					R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}

	private List<Vehicle_ErshouInfo> dataHouse = new ArrayList<Vehicle_ErshouInfo>();

	@Override
	public void onRefresh() {
		if (request) {
			falsepun = true;
			onLoada = true;
			TractorCarFragment.this.request = false;
			onLoad();
			Page = 1;
			keystrs = "";
			manager.request(creatParamsQian(), 0);
		}
	}

	@Override
	public void onLoadMore() {
		// 加载更多
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String date = format.format(new Date());
		newflatlist.setRefreshTime(date);
	}

	private int leibieid = 0;

	/**
	 * Lists the options of whichever filter filtrate names, highlights the selected one, and on
	 * tap dismisses the popup and reloads with the new choice.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The count follows filtrate: leibies for 1, gongxus for 2, arrPrice1 for 3, arrclass1
			// for 4, and 0 for anything else.
			int i = 0;
			switch (filtrate) {
			case 1:// 种类
				i = leibies.length;
				break;
			case 2:// 供需
				i = gongxus.length;
				break;
			case 3:
				i = arrPrice1.length;
				break;
			case 4:
				i = arrclass1.length;
				break;
			default:
				break;
			}
			return i;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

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
			// A final copy of the row index, so the click listener can use it.
			final int popo = position;
			switch (filtrate) {
			case 1:
				hoder.listItem.setText(leibies[position]);
				posi = datazonenum;
				break;
			case 2:
				hoder.listItem.setText(gongxus[position]);
				posi = arrgongxunum;
				break;
			case 3:
				hoder.listItem.setText(arrPrice1[position]);
				posi = arrmorennum;
				break;
			case 4:
				hoder.listItem.setText(arrclass1[position]);
				posi = classnum1;
				break;
			default:
				break;
			}
			// The row whose index equals the filter's current selection gets a white background
			// and a visible check mark; all other rows are dimmed.
			if (position == posi) {
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				hoder.imageview_label.setVisibility(View.VISIBLE);
			} else {
				hoder.rela_list_item.setBackgroundColor(getResources()
						.getColor(R.color.white_lower01));
				hoder.imageview_label.setVisibility(View.GONE);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					switch (filtrate) {
					case 1:
						// && binds tighter than ||, so this reads request && (index changed ||
						// (same index && onedown1)). For example, with type 2 selected and a
						// successful load done, tapping 2 again does nothing, while tapping 3
						// reloads.
						if (request && datazonenum != popo || request && datazonenum == popo
								&& onedown1) {
							pdDialog.show();
							onedown1 = true;
							datazonenum = popo;
							if (popo == 0) {
								// Choosing index 0 puts the header's default label back instead of
								// showing "全部".
								textView_newflats_terr.setText("类型");
							} else {
								textView_newflats_terr
										.setText(leibies[datazonenum]);
							}
							falsepun = true;
							onLoada = true;
							TractorCarFragment.this.request = false;
							onLoad();
							Page = 1;
							// Changing any filter clears the keyword, so a search term is not
							// combined with a new filter choice.
							keystrs = "";
							manager.request(creatParamsQian(), 0);
						}
						break;
					case 2:
						if (request && arrgongxunum != popo || request
								&& arrgongxunum == popo && onedown2) {
							pdDialog.show();
							onedown2 = true;
							arrgongxunum = popo;

							if (popo == 0) {
								textView_newflats_cost.setText("供需");
							} else {
								textView_newflats_cost
										.setText(gongxus[arrgongxunum]);
							}
							falsepun = true;
							onLoada = true;
							TractorCarFragment.this.request = false;
							onLoad();
							Page = 1;
							keystrs = "";
							manager.request(creatParamsQian(), 0);
						}
						break;
					case 3:
						if (request && arrmorennum != popo || request
								&& arrmorennum == popo && onedown3) {
							pdDialog.show();
							onedown3 = true;

							arrmorennum = popo;
							if (popo == 0) {
								textView_newflats_default.setText("价格");
							} else {
								textView_newflats_default
										.setText(arrPrice1[arrmorennum]);
							}
							falsepun = true;
							onLoada = true;
							TractorCarFragment.this.request = false;
							onLoad();
							Page = 1;
							keystrs = "";
							manager.request(creatParamsQian(), 0);
						}
						break;
					case 4:
						if (request && classnum1 != popo || request
								&& classnum1 == popo && onedown4) {
							pdDialog.show();
							onedown4 = true;
							classnum1 = popo;
							if (popo == 0) {
								textView_newflats_more.setText("来源");
							} else {
								textView_newflats_more
										.setText(arrclass1[classnum1]);
							}
							falsepun = true;
							onLoada = true;
							TractorCarFragment.this.request = false;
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
	 * Supply/demand options. The selected index is sent as gongxu.
	 */
	private String[] gongxus = { "全部", "求购", "出售" };

	private class myhodder {
		TextView listItem;
		ImageView imageview_label;
		RelativeLayout rela_list_item;
	}

	/**
	 * Renders each dataHouse entry as a listing row: status markers, title, formatted price, info
	 * text, date and thumbnail.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			myhoder hoder = null;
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
				hoder.textView1_chehang = (TextView) convertView.findViewById(R.id.textView1_chehang);
				hoder.imageView_gone = (TextView) convertView
						.findViewById(R.id.imageView_gone);
				hoder.imageView_yijiaoyi = (TextView) convertView
						.findViewById(R.id.imageView_yijiaoyi);
				convertView.setTag(hoder);
			} else {
				hoder = (myhoder) convertView.getTag();
			}
			// Screens at least 720 pixels wide get larger title and info text.
			if (CcooApp.mScreenWidth >= 720) {
				hoder.textView_exchang_title.setTextSize(16);
				hoder.textView_exchang_idds.setTextSize(14);
			}
			// Each marker appears only when its field equals 1: IsStatus shows imageView_yijiaoyi,
			// IsTJ shows imageView_gone, and CheHang shows textView1_chehang.
			if (dataHouse.get(position).getIsStatus() == 1) {
				hoder.imageView_yijiaoyi.setVisibility(View.VISIBLE);
			} else {
				hoder.imageView_yijiaoyi.setVisibility(View.GONE);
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
			
			hoder.textView_exchang_title.setText(dataHouse.get(position)
					.getTitle());
			// A price that is not numeric makes parseDouble throw here. 0 is shown as "面议". Values
			// above 10000 are shown in 万: 30000 gives "3万" and 25000 gives (int)25000/100/100.0 =
			// "2.5万". Values up to 10000 are shown as whole 元, so 10000 gives "10000元".
			double pri = Double.parseDouble(dataHouse.get(position).getPrice());
			if (pri == 0) {
				hoder.textView_exxchang_price.setText("面议");
			} else if (pri > 10000) {
				if (pri % 10000 == 0) {
					hoder.textView_exxchang_price.setText((int) pri / 10000
							+ "万");
				} else if ((pri / 100) % 100 == 0) {
					hoder.textView_exxchang_price.setText((int) pri / 10000
							+ "万");
				} else {
					hoder.textView_exxchang_price.setText((int) pri / 100
							/ 100.0 + "万");
				}
			} else {
				hoder.textView_exxchang_price.setText((int) pri + "元");
			}
			hoder.textView_exchang_idds.setText(dataHouse.get(position)
					.getInfo());
			// Keeps only the text before the first space, which is the date part of the update
			// time.
			hoder.textView_exchang_time.setText(dataHouse.get(position)
					.getUpTime().split(" ")[0]);
			// The thumbnail loads through the fetcher, which shows the placeholder set in onCreate
			// until the image arrives.
			mImageFetcher.loadImage(dataHouse.get(position).getImage(),
					hoder.imageView_exchang_pic);

			return convertView;
		}
	}

	private class myhoder {
		ImageView imageView_exchang_pic;
		TextView textView_exchang_title;
		TextView textView_exxchang_price;
		TextView textView_exchang_idds;
		TextView textView_exchang_time;
		TextView imageView_gone;
		TextView imageView_yijiaoyi;
		TextView textView1_chehang;
	}

	/**
	 * 1-based index of the page most recently requested.
	 */
	private int Page = 1;
	/**
	 * When true, the next successful response replaces dataHouse instead of appending to it.
	 */
	private boolean onLoada = false;
	/**
	 * Cleared once a page comes back with fewer than 10 rows or empty, which stops the scroll
	 * listener from asking for more.
	 */
	private boolean falsepun = true;
	/**
	 * Cleared just before a request is sent and set true again by MyHandler on any message, so at
	 * most one request runs from these entry points.
	 */
	private boolean request = true;// 防止多次提交

	/**
	 * Parses the response. Code 1000 under MessageList means success; the rows are in ServerInfo.
	 * A null result, a non-1000 code and malformed JSON all reset onLoada, roll Page back, and
	 * show the fault view only when nothing has been loaded yet.
	 */
	private void parsernewspage(String result) {
		if (result != null) {
			JSONObject newsobject;
			try {
				newsobject = new JSONObject(result);
				JSONObject messageList = newsobject.getJSONObject("MessageList");
				int coded = messageList.getInt("code");
				if (coded == 1000) {
					// A successful response ends the "re-selecting still reloads" state of the
					// filter that is currently active.
					switch (filtrate) {
					case 1:
						onedown1 = false;
						break;
					case 2:
						onedown2 = false;
						break;
					case 3:
						onedown3 = false;
						break;
					case 4:
						onedown4 = false;
						break;
					default:
						break;
					}
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						if (onLoada) {
							dataHouse.clear();
							onLoada = false;
						}
						List<Vehicle_ErshouInfo> datapic1 = Vehicle_ErshouInfo
								.getjsonmage(picarray);
						dataHouse.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// Pages hold 10 rows, so any other count marks the last page. For example,
						// 7 rows switch the footer from loading to the "full" text and clear
						// falsepun.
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
						// An empty page clears the old rows if a replace was pending. If rows
						// remain, the footer shows the end of the list. If no rows remain,
						// textView_newflat_tishi appears when nothing was ever loaded, and
						// otherwise the filter hint appears and the list is redrawn empty.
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
						} else {
							if (onedown) {
								textView_newflat_tishi
										.setVisibility(View.VISIBLE);
							} else {
								textView_shaixuan_tishi
										.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}

						}

					}
				} else {
					onLoada = false;
					// The page that failed is given back, so the next scroll asks for the same
					// page again.
					if (Page > 1) Page--;
					if (dataHouse.size() == 0 && onedown) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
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
	 * A weak reference lets a queued message avoid keeping the fragment alive. While exit is true,
	 * every message stops the refresh animation, closes the progress dialog and re-enables
	 * requests. A what of 0 carries the response string; -2 and -1 are connection errors that roll
	 * back the page the same way parsernewspage does.
	 */
	private static class MyHandler extends Handler {
		WeakReference<TractorCarFragment> ref;

		public MyHandler(TractorCarFragment activity) {
			ref = new WeakReference<TractorCarFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TractorCarFragment activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					activity.newflatlist.stopRefresh();
					activity.pdDialog.dismiss();
					activity.request = true;
					switch (msg.what) {
					case 0:
						String result = (String) msg.obj;
						activity.parsernewspage(result);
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
					case -1:
						Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~",
								Toast.LENGTH_SHORT).show();
						activity.onLoada = false;
						if (activity.Page > 1) activity.Page--;
						if (activity.dataHouse.size() == 0 && activity.onedown) {
							activity.load_layout_newflat.setVisibility(View.GONE);
							activity.news_ll_fault_newflat
									.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
					}

				}
			}

		}
	}

	/**
	 * Created with the fragment, so it already exists when onCreateView passes it to
	 * SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);

}
