/*
 * Shows a paged list of posts for one of two sections, chosen by the intent extra leibieid (3 or
 * 4), with a category filter popup, keyword search, pull-to-refresh and load-on-scroll. onCreate
 * reads the intent extras. onCreateView wires the views and sends the first page request through
 * SocketManager2. Replies come back to MyHandler, which re-enables requests, rolls Page back after
 * a failure and hands the JSON to parsernewspage (list, tag 0) or parsernewsreleasid (categories,
 * tag 1). The shared flags request, falsepun and onLoada decide when a new request may start,
 * whether more pages exist, and whether the next reply replaces the list or is appended to it.
 */
package com.zalteno.ccoocity.ui.classify;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classifyinfo.classify_liebiao;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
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

public class ShangyeFragment extends Fragment implements OnClickListener,
		XListView.IXListViewListener {
	
	/**
	 * Dimming overlay shown behind the category popup while it is open; its background alpha is
	 * set to 125 of 255 in onCreateView.
	 */
	private View black_beijing;

	private ImageView btn_search, btn_search_shouse, btn_map;

	private TextView textView_newflats_terr, textView_newflats_default;

	private XListView newflatlist;

	private LinearLayout load_layout_newflat;

	private TextView textView_newflat_tishi;

	private LinearLayout news_ll_fault_newflat, lin_fabu_class;

	private TextView tv_line, tv_title;

	private PopupWindow popupWindow;

	/**
	 * Parallel arrays of category names and kIDs, built in parsernewsreleasid with slot 0 as "全部"
	 * and id 0; both stay null until the category request succeeds, and datazonenum indexes both.
	 */
	private String[] leibies;
	private int[] leibiesid;

	private MyProgressDialog pdDialog;

	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	ShareDialogTool shareTool;
	private TextView text_fabu_class, textView_shaixuan_tishi;
	/**
	 * Keyword sent as keyWord in list requests; it is never null, and an empty string means no
	 * keyword filter.
	 */
	private String keystrs = "";

	/**
	 * Pending messages are removed before the handler is dropped; clearing exit afterwards makes
	 * MyHandler ignore any reply that SocketManager2 still delivers.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pdDialog = new MyProgressDialog(getActivity());
		exit = true;
		shareTool = new ShareDialogTool(getActivity(), getActivity(), 249, 0);
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				getActivity(), "images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);

		// Reads leibieid (the section, 3 or 4), key_str (initial keyword) and leibieid1sum
		// (initial category index); a missing key_str comes back null and is replaced by "".
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			leibieid = intent.getIntExtra("leibieid", 0);
			keystrs = intent.getStringExtra("key_str");
			datazonenum=intent.getIntExtra("leibieid1sum", 0);
			if (Utils.isNullOrEmpty(keystrs)) {
				keystrs = "";
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.vehicle_leasecar_fragment, container, false);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setVisibility(View.VISIBLE);
		btn_map.setBackgroundResource(R.drawable.btn_edit);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.search_select);
		btn_search.setVisibility(View.GONE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		lin_fabu_class = (LinearLayout) view.findViewById(R.id.lin_fabu_class);
		text_fabu_class = (TextView) view.findViewById(R.id.text_fabu_class);
		lin_fabu_class.setVisibility(View.VISIBLE);
		// Only leibieid 3 and 4 set the title and publish label; any other value keeps the
		// layout's text.
		if (leibieid==3) {
			tv_title.setText("商业机会");
			text_fabu_class.setText("发布商机信息");
			
		}
		if (leibieid==4) {
			tv_title.setText("教育培训");
			text_fabu_class.setText("发布教育信息");
			
		}

		btn_search_shouse = (ImageView) view.findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.GONE);
		textView_newflats_terr = (TextView) view.findViewById(R.id.textView_newflats_terr);
		textView_newflats_default = (TextView) view.findViewById(R.id.textView_newflats_default);
		textView_newflats_default.setVisibility(View.GONE);
		textView_shaixuan_tishi = (TextView) view.findViewById(R.id.textView_shaixuan_tishi);
		tv_line = (TextView) view.findViewById(R.id.tv_line);
		load_layout_newflat = (LinearLayout) view.findViewById(R.id.load_layout_newflat);
		textView_newflat_tishi = (TextView) view.findViewById(R.id.textView_newflat_tishi);
		news_ll_fault_newflat = (LinearLayout) view.findViewById(R.id.news_ll_fault_newflat);
		black_beijing = view.findViewById(R.id.black_beijing);
		black_beijing.getBackground().setAlpha(125);
		black_beijing.setVisibility(View.GONE);
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to show.
		adapter = new MyBaeseaDapter();
		newflatlist = (XListView) view.findViewById(R.id.list_zhuti_rentout);
		newflatlist.setPullLoadEnable(true);
		addFootView();
		newflatlist.setAdapter(adapter);
		
		// 事件处理
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		textView_newflats_terr.setOnClickListener(this);
		lin_fabu_class.setOnClickListener(this);
		
		// 类别列表尚未加载时不能按下标取类别名
		if (datazonenum!=0 && leibies != null && datazonenum < leibies.length) {
			textView_newflats_terr.setText(leibies[datazonenum]);
		}
		
		// cityId feeds only the category request; creatParamsQian looks up the city id again for
		// each list request.
		cityId = new PublicUtils(getActivity()).getCityId();
		Page = 1;
		// The tag passed to request selects the handler case: 0 is routed to parsernewspage and 1
		// to parsernewsreleasid.
		manager = new SocketManager2(handler);
		manager.request(creatParamsQian(), 0);

		// The retry view appears only when no rows have ever loaded; tapping it reloads page 1
		// with the current keyword and category.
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

		// Empty listeners make these views clickable, so taps on them are consumed instead of
		// reaching the views beneath.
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

		// Loads the next page when scrolling stops with the last position (the footer) visible. It
		// runs only if no request is in flight (request) and more pages may exist (falsepun).
		// Example: with Page 2 loaded it asks for page 3; if that fails, MyHandler sets Page back
		// to 2 so the next scroll retries page 3.
		newflatlist.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (request && falsepun) {
							request = false;
							// request代表是否再次下拉请求
							footView.findViewById(R.id.ll_load).setVisibility(
									View.VISIBLE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.GONE);
							// Page is raised before the request because creatParamsQian reads it
							// when building the parameters.
							Page=Page + 1;
							manager.request(creatParamsQian(), 0);
						
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// Position 0 is the XListView header and position size + 1 is the footer, so row p maps to
		// dataHouse.get(p - 1). Example: with 10 rows, positions 1 to 10 open an item and 0 and 11
		// do nothing.
		newflatlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (position != 0
						&& position != dataHouse.size() + 1) {
					Intent carIntent = new Intent(getActivity(),
							MymainActivity01.class);
					carIntent.putExtra("what", MymainActivity01.INFO);
					carIntent.putExtra("leibieid", leibieid);
					carIntent.putExtra("classID",
							(long) dataHouse.get(position - 1).getID());
					startActivity(carIntent);
				}
			}
		});

		newflatlist.setXListViewListener(this);

		return view;
	}
	/**
	 * Request code 220 is the keyword search started by btn_search, and result code 1000 carries
	 * key_str. The keyword is applied only when no request is in flight; otherwise it is dropped.
	 * It restarts from page 1 and sets onLoada so the reply replaces the current rows.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 220) {
			if (resultCode == 1000) {
				String strkey = data.getStringExtra("key_str");
				if (request) {
					keystrs = strkey;
					falsepun = true;
					onLoada = true;
					pdDialog.show();
					// request is cleared before sending, so further triggers are ignored until
					// MyHandler sets it again.
					request = false;
					onLoad();
					Page=1;
					manager.request(creatParamsQian(), 0);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Publish entry: RELEATYPE 7 is passed for leibieid 3 and 8 for anything else.
		case R.id.lin_fabu_class:
			Intent intent = new Intent(getActivity(), InfoListFragment.class);
			if (leibieid==3) {
				intent.putExtra(InfoListFragment.RELEATYPE, 7);
			}else {
				intent.putExtra(InfoListFragment.RELEATYPE, 8);
			}
			
			startActivity(intent);
			break;
		// The first tap fetches the categories with tag 1, and parsernewsreleasid opens the popup
		// when they arrive. flag02 blocks duplicate fetches until a reply or failure resets it.
		// Once leibies exists, later taps open the popup directly.
		case R.id.textView_newflats_terr:
			if (leibies == null) {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(creatParamsjie(), 1);
				}
			} else {
				filtrate = 1;
				getpopview();
			}
			break;
		case R.id.btn_search:

			// The result comes back to onActivityResult under code 220. SHARETYPE joins a fixed
			// prefix with the section number, for example "SpeciaZthdActivity3".
			Intent keyintent = new Intent(getActivity(), HousemainActivity.class);
			keyintent.putExtra("what", HousemainActivity.KEYWORD);
			keyintent.putExtra(KeyWordFragment.SHARETYPE, "SpeciaZthdActivity"	+ leibieid);
			startActivityForResult(keyintent, 220);
			break;
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.btn_map:
			Intent mreleamainIntent = new Intent(getActivity(),ReleasemainActivity.class);
			mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
			startActivity(mreleamainIntent);
			break;
		}
	}

	/**
	 * Builds the category-list request with only siteID; the action name depends on leibieid, and
	 * any value other than 3 or 4 returns "".
	 */
	private String creatParamsjie() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params2 = "";
		switch (leibieid) {
		case 3:
			params2 = Parameter.createParam("PHSocket_GetBusinessKindList", jo);
			break;

		case 4:
			params2 = Parameter.createParam("PHSocket_GetEducationKindList", jo);
			break;

		}
		
		return params2;
	}

	private MyshaixuanAdapter shaixuanAdapter;

	/**
	 * Builds a new popup on each call. The list height is measured from its rows so the
	 * WRAP_CONTENT window fits them all. A background drawable is set so the popup can be
	 * dismissed by touching outside it. Dismissing the popup hides the overlay and restores the
	 * down arrow on the filter label.
	 */
	private void getpopview() {
		View username = LayoutInflater.from(getActivity()).inflate(R.layout.popview, null);
		shaixuanAdapter = new MyshaixuanAdapter();
		ListView listviewdia = (ListView) username.findViewById(R.id.table_list);
		listviewdia.setAdapter(shaixuanAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
		popupWindow = new PopupWindow(username, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				black_beijing.setVisibility(View.GONE);
				switch (filtrate) {

				case 1:
					textView_newflats_terr.setCompoundDrawables(null, null,
							drawable, null);
					break;
				}
			}
		});
		// The window was just created, so this shows it below tv_line, shows the overlay and swaps
		// the label's arrow drawable.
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
			}
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Index of the highlighted row; getView copies datazonenum into it for each row.
	 */
	private int posi = 0;

	/**
	 * Lists leibies while filtrate is 1 and reports zero rows for any other filtrate value.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int length = 0;
			switch (filtrate) {
			case 1:
				length = leibies.length;
				break;
			}
			return length;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			myhodder hoder;
			if (convertView == null) {
				hoder = new myhodder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_list_item, null);
				hoder.listItem = (TextView) convertView.findViewById(R.id.listItem);
				hoder.imageview_label = (ImageView) convertView.findViewById(R.id.imageview_label);
				hoder.rela_list_item = (RelativeLayout) convertView.findViewById(R.id.rela_list_item);
				convertView.setTag(hoder);
			} else {
				hoder = (myhodder) convertView.getTag();
			}
			// Final copy of the row index so the click listener can use it.
			final int popo = position;
			switch (filtrate) {
			case 1:
				hoder.listItem.setText(leibies[position]);
				posi = datazonenum;
				break;
			}
			// The selected category row gets a white background and the check image; the other
			// rows get white_lower01 and no image.
			if (position == posi) {
				hoder.rela_list_item.setBackgroundColor(0xffffffff);
				hoder.imageview_label.setVisibility(View.VISIBLE);
			} else {
				hoder.rela_list_item.setBackgroundColor(getResources().getColor(R.color.white_lower01));
				hoder.imageview_label.setVisibility(View.GONE);
			}

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					switch (filtrate) {
					case 1:
						// && binds tighter than ||, so this reads (request && a different row) ||
						// (request && the same row && onedown1). Example: with category 2
						// selected, tapping row 2 reloads only while onedown1 is still true, and a
						// successful list reply clears onedown1 while filtrate is 1. Choosing a
						// category also clears the keyword.
						if (request && datazonenum != popo||request&& datazonenum==popo&&onedown1) {
							pdDialog.show();
							onedown1=true;
							datazonenum = popo;
							// Index 0 restores the generic "类别" label rather than showing "全部".
							if (datazonenum == 0) {
								textView_newflats_terr.setText("类别");
							} else {
								textView_newflats_terr	.setText(leibies[datazonenum]);
							}
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page=1;
							keystrs = "";
							manager.request(creatParamsQian(), 0);
						}
						break;
					}

				}
			});

			return convertView;
		}
	}

	private class myhodder {
		ImageView imageview_label;
		TextView listItem;
		RelativeLayout rela_list_item;
	}

	/**
	 * Which filter the popup is showing: -1 before the popup first opens, 1 for categories;
	 * parsernewspage treats 0, 2 and 3 as no-ops.
	 */
	private int filtrate = -1;

	/**
	 * Builds the list request from the keyword, Page, PAGESIZE and the selected kID; leibieid 3
	 * uses the business action and every other value uses the education action. Example: Page 2
	 * with category index 1 sends curPage 2, pageSize 10 and kID leibiesid[1].
	 */
	private String creatParamsQian() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
			jo.put("keyWord", keystrs);
			jo.put("curPage", Page);
			jo.put("pageSize", PAGESIZE);
			// Before the category list has been fetched, leibiesid is null and kID 0 is sent, the
			// same id as the "全部" entry, so datazonenum is set to match it.
			if (leibiesid==null) {
				datazonenum = 0;
				jo.put("kID", 0);
			}else {
				// datazonenum is below leibiesid.length here, since it was set to 0 before the
				// categories existed.
				jo.put("kID", leibiesid[datazonenum]);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params;
		if (leibieid==3) {
			params = Parameter.createParam(
					"PHSocket_GetPostBusinessInfoList", jo);
		}else {
			params = Parameter.createParam(
					"PHSocket_GetPostEducationInfoList", jo);
		}

		return params;
	}

	/**
	 * Set true in onCreate and false in onDestroy; MyHandler drops messages while it is false.
	 */
	private boolean exit = true;
	/**
	 * onedown stays true until a non-empty page arrives and decides whether a failure shows the
	 * full retry view; onedown1 lets the category that is already selected be chosen again until a
	 * list loads.
	 */
	private boolean onedown = true, onedown1 = true;
	private int datazonenum = 0;
	private int leibieid = 0;

	/**
	 * Rows currently shown; each page is appended, and the list is cleared only when a reply
	 * arrives with onLoada set.
	 */
	private List<classify_liebiao> dataHouse = new ArrayList<classify_liebiao>();
	
	private boolean flag02 = true;
	private MyBaeseaDapter adapter;
	
	/**
	 * MyHandler keeps only a weak reference, so queued replies do not keep a destroyed fragment
	 * alive.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * Each row is bound from dataHouse through a holder cached in the view tag.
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
			myhoder hoder;
			if (convertView == null) {
				hoder = new myhoder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.vehicle_zhulist_item, parent, false);
				hoder.imageView_exchang_pic = (ImageView) convertView.findViewById(R.id.imageView_exchang_pic);
				hoder.textView_exchang_title = (TextView) convertView.findViewById(R.id.textView_exchang_title);
				hoder.textView_exxchang_price = (TextView) convertView.findViewById(R.id.textView_exxchang_price);
				hoder.textView_exchang_idds = (TextView) convertView.findViewById(R.id.textView_exchang_idds);
				hoder.textView_exchang_time = (TextView) convertView.findViewById(R.id.textView_exchang_time);
				convertView.setTag(hoder);
			} else {
				hoder = (myhoder) convertView.getTag();
			}
			// Larger text is set only on screens at least 720 pixels wide; narrower screens keep
			// the layout's size.
			if (CcooApp.mScreenWidth >= 720) {
				hoder.textView_exchang_title.setTextSize(16);
				hoder.textView_exchang_idds.setTextSize(14);
			}
			hoder.textView_exchang_title.setText(dataHouse.get(position)
					.getTitle());
			hoder.textView_exxchang_price.setText(dataHouse.get(position)
					.getLinkTel());
			hoder.textView_exchang_idds.setText(dataHouse.get(position)
					.getInfo());
			// Keeps only the text before the first space of the upload time, for example the date
			// part of a "date time" string.
			hoder.textView_exchang_time.setText(dataHouse.get(position)
					.getUpTime().split(" ")[0]);
			mImageFetcher.loadImage(dataHouse.get(position).getImage(),
					hoder.imageView_exchang_pic);
			return convertView;
		}
	}
	
	private class myhoder {
		TextView textView_exchang_time;
		TextView textView_exchang_idds;
		ImageView imageView_exchang_pic;
		TextView textView_exxchang_price;
		TextView textView_exchang_title;
	}

	/**
	 * Page size sent in each list request and also the threshold that marks the last page.
	 */
	private int PAGESIZE = 10;

	/**
	 * 1-based page number: raised before a scroll request and lowered again when that request
	 * fails.
	 */
	private int Page = 1;

	private SocketManager2 manager;
	private View footView;

	/**
	 * When true, the next successful list reply replaces dataHouse instead of appending to it.
	 */
	private boolean onLoada = false;
	private TextView tv_back;

	/**
	 * True while more pages may exist; cleared when a short or empty page arrives, and set again
	 * on refresh, search or filter change.
	 */
	private boolean falsepun=true;
	/**
	 * True when no list request is in flight; cleared just before a request and set again by every
	 * handler message.
	 */
	private boolean request=true;
	private int cityId;
	/**
	 * Adds the footer only once, so the same footView is reused for the load and "full" states.
	 */
	private void addFootView() {
		if (newflatlist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}

	private static class MyHandler extends Handler {
		WeakReference<ShangyeFragment> ref;
		public MyHandler(ShangyeFragment activity) {
			ref = new WeakReference<ShangyeFragment>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			ShangyeFragment activity = ref.get();
			if (activity == null || !activity.exit) {
				return;
			}
			activity.newflatlist.stopRefresh();
			activity.pdDialog.dismiss();
			// Rolls Page back only for failures (negative what) while a request is pending.
			// Example: a failed page 3 leaves Page at 2.
			if (msg.what < 0 && !activity.request && activity.Page > 1) {
				activity.Page = activity.Page - 1;
			}
			// request is reset before dispatch, so the parsers can start a new request.
			activity.request = true;
			switch (msg.what) {

			// Connection failure: flag02 is reset so the category tap can retry, and the retry
			// view is shown only if nothing has loaded yet.
			case -2:
				activity.onLoada = false;
				activity.flag02 = true;
				if (activity.dataHouse.size() == 0 && activity.onedown) {
					activity.load_layout_newflat.setVisibility(View.GONE);
					activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				Toast.makeText(activity.getActivity(),
						activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
				break;

			// -1表示连接不上网络
			case -1:
				Toast.makeText(activity.getActivity(),
						activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
				activity.onLoada = false;
				activity.flag02 = true;
				if ((activity.dataHouse.size() == 0 && activity.onedown)) {
					activity.load_layout_newflat.setVisibility(View.GONE);
					activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);

				}
				break;

			case 0:
				String result = (String) msg.obj;
				activity.parsernewspage(result);
				break;
			case 1:
				activity.flag02 = true;
				String result01 = (String) msg.obj;
				activity.parsernewsreleasid(result01);
				break;

			}
		}
	}

	/**
	 * Pull-to-refresh reloads page 1 with the keyword cleared but keeps the selected category; it
	 * is ignored while a request is pending.
	 */
	@Override
	public void onRefresh() {
		if (request) {
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			Page=1;
			keystrs = "";
			manager.request(creatParamsQian(), 0);
		}
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Writes the current time as HH:mm into the XListView header as the last refresh time.
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String date = format.format(new Date());
		newflatlist.setRefreshTime(date);
	}

	/**
	 * Code 1000 under MessageList means success, and the rows are in the optional ServerInfo
	 * array. Other codes, malformed JSON and a null result all undo a page increment and show the
	 * retry view only when nothing has ever loaded.
	 */
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {
					switch (filtrate) {
					case 0:
						break;
					case 1:
						onedown1 = false;
						break;

					case 2:
						break;

					case 3:
						break;

					}
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						// The old rows are cleared only once new data has arrived, so the list
						// stays filled while the request is running.
						if (onLoada) {
							dataHouse.clear();
							onLoada = false;
						}
						List<classify_liebiao> datapic = classify_liebiao.getchehangshangye(picarray);
						dataHouse.addAll(datapic);
						addFootView();
						adapter.notifyDataSetChanged();
						// A page with fewer than PAGESIZE items, the page size sent in
						// creatParamsQian, marks the end of the list: no more paging and the
						// "full" footer is shown.
						if (datapic.size() != PAGESIZE) {
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
						}
						if (dataHouse.size() > 0 ) { 
							onedown = false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
						}
					} else {
						// Empty page: on a replace load the rows are cleared first. If rows
						// remain, the end of the list was reached. Otherwise, the first-ever load
						// shows textView_newflat_tishi, and a later search or filter shows the
						// section's "no results" text.
						if (onLoada) {
							dataHouse.clear();
						}
						onLoada = false;
						if (dataHouse.size() > 0 ) { 
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							falsepun = false;
						} else {
							if (onedown) {
								textView_newflat_tishi.setVisibility(View.VISIBLE);
							} else {
								if(leibieid==3) {
									textView_shaixuan_tishi.setText("没有商业信息");	
								}else {
									textView_shaixuan_tishi.setText("没有教育信息");
								}
								textView_shaixuan_tishi.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}
						}
					}
				} else {
					onLoada = false;
					if (Page > 1) {
						Page = Page - 1;
					}
					if (dataHouse.size() == 0 && onedown) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				if (dataHouse.size() == 0 && onedown) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				if (Page > 1) {
					Page = Page - 1;
				}
				e.printStackTrace();
			}
		} else {
			if (dataHouse.size() == 0 && onedown) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
			if (Page > 1) {
				Page = Page - 1;
			}
		}
	}

	/**
	 * Builds the category arrays with one extra leading slot for "全部" (id 0), so 3 categories from
	 * the server give arrays of length 4. Names come from getKindName for leibieid 3 and from
	 * getKName otherwise. The popup opens once the arrays are filled.
	 */
	private void parsernewsreleasid(String result) {
		if (result != null) {
			JsonGroupDeta entity = JsonMyUtils.result(result,
					JsonGroupDeta.class);
			if (entity != null
					&& entity.getMessageList().getCode() == 1000) {

				if (entity.getServerInfo() != null
						&& entity.getServerInfo().size() > 0) {
					leibies = new String[entity.getServerInfo().size() + 1];
					leibiesid = new int[entity.getServerInfo().size() + 1];
					leibies[0] = "全部";
					leibiesid[0] = 0;
					for (int i = 0; i < entity.getServerInfo().size(); i++) {

						if (leibieid == 3) {
							leibies[i + 1] = entity.getServerInfo().get(i)
									.getKindName();
							leibiesid[i + 1] = entity.getServerInfo().get(i)
									.getKID();
						}else {
							leibies[i + 1] = entity.getServerInfo().get(i)
									.getKName();
							leibiesid[i + 1] = entity.getServerInfo().get(i)
									.getKID();
						}

					}
				filtrate=1;
				getpopview();
				} else {
					Toast.makeText(getActivity(), "列表下载失败", Toast.LENGTH_SHORT).show();
			}
			} else if (entity == null) {
				Toast.makeText(getActivity(), "列表下载失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(getActivity(), "列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

}
