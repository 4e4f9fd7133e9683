/*
 * Shows a paged list of new housing developments for the current city, with region, price and sort
 * filters, pull-to-refresh, scroll-to-end paging and a share dialog. Every server call goes
 * through SocketManager2, and its replies arrive as messages to MyHandler. The message what code
 * (0 page, 1 region list, 2 viewing groups, -1 and -2 network errors) routes each reply to one of
 * the parser methods. Startup runs in a fixed order: the viewing-group list is requested first,
 * and only a successful reply to it sends the first page request. The fields request, Page,
 * onLoada and falsepun are shared by the scroll listener, the filter popup, refresh and the
 * parsers. They gate list requests, decide whether a reply replaces or extends dataHouse, and stop
 * paging after a short page.
 */
package com.zalteno.ccoocity.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.HouseInfoActivit;
import com.zalteno.ccoocity.ui.LookdumplingActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat") public class ExampleListViewActivity2 extends BaseActivity implements
		OnClickListener, IXListViewListener {
	private TextView tv_back, tv_title, textView_newflats_terr,
			textView_newflats_cost, textView_newflats_default,
			textView_shaixuan_tishi, textView_newflat_tishi;;
	private ImageView btn_map, btn_search;
	private Context context;
	private PopupWindow popupWindow;
	private MyProgressDialog pdDialog;
	private XListView newflatlist;
	private TextView tv_line;
	private LinearLayout load_layout_newflat, news_ll_fault_newflat;
	private View black_beijing;
	private BaseAdapter adapter;
	private int cityId;
	/**
	 * Cleared in onDestroy; MyHandler ignores every message while it is false.
	 */
	private boolean exit = true;
	/**
	 * Stays true until a page with at least one house has been parsed. While it is true, failures
	 * show the full-screen fault layout, and an empty result shows textView_newflat_tishi instead
	 * of the filter hint.
	 */
	private boolean onedown = true;
	/**
	 * Retry flags for region (onedown1), price (onedown2) and sort (onedown3). While one is true,
	 * picking the already-selected option in its popup still sends a request. parsernewspage
	 * clears the flag of the active filter after a successful reply.
	 */
	private boolean onedown1 = true;
	private boolean onedown2 = true;
	private boolean onedown3 = true;

	/**
	 * Price filter labels. The chosen index, not the text, is sent as the money parameter, and
	 * index 0 is the first label.
	 */
	private String[] arrPrice = { "全部", "3000元以下", "3000-4000元", "4000-5000元",
			"5000-6000元", "6000-8000元", "8000-10000元", "10000-15000元",
			"15000-20000元", "20000元以上" };
	/**
	 * Index of the selected price option in arrPrice.
	 */
	private int arrPricenum = 0;

	/**
	 * Index of the selected sort option in arrmoren, sent as orderBy.
	 */
	private int arrmorennum = 0;
	/**
	 * Index into datazone of the selected region; 0 sends zone 0 instead of a region ID.
	 */
	private int datazonenum = 0;
	/**
	 * Scratch index that MyshaixuanAdapter.getView sets to the current selection of the open
	 * filter, used to highlight that row.
	 */
	private int posi = 0;
	private String arrmoren[] = { "默认排序", "按价格从高到底", "按价格从低到高", "按时间从远到近",
			"按时间从近到远" };
	/**
	 * Rows of the main list; filter changes and refresh replace it, scroll paging appends to it.
	 */
	private List<NewHouseInfo> dataHouse = new ArrayList<NewHouseInfo>();
	/**
	 * Region entries, appended by parsernewszone and requested only while this list is empty.
	 */
	private List<NewHouseInfo> datazone = new ArrayList<NewHouseInfo>();
	/**
	 * Viewing groups, shown as extra rows inside the first list item.
	 */
	private List<NewHouseInfo> datalook = new ArrayList<NewHouseInfo>();
	private MyHandler handler = new MyHandler(this);
	/**
	 * Which filter popup is active: 1 region, 2 price, 3 sort, and -1 before any filter button is
	 * clicked. The popup adapter, its dismiss listener and parsernewspage all switch on it.
	 */
	private int filtrate = -1;
	/**
	 * Blocks a second region-list request while one is pending; MyHandler sets it back to true on
	 * any reply.
	 */
	private boolean tazone = true;

	// 分享
	private String sharename;
	/**
	 * Reset to false at the start of each onClick and set true only by the share-platform buttons,
	 * so only those clicks launch ShareActivity.
	 */
	private boolean shareflag = true;
	Dialog dialog = null;
	private View shareview = null;

	private View footView;
	/**
	 * Sent as pageSize. parsernewspage takes a page shorter than this as the last one.
	 */
	private int PAGESIZE = 10;
	/**
	 * Page number sent as curPage; reset to 1 whenever the list is reloaded.
	 */
	private int Page = 1;
	/**
	 * When true, the next successful page reply clears dataHouse before adding rows, so filter
	 * changes and refresh replace the list while scroll paging appends.
	 */
	private boolean onLoada = false;
	/**
	 * True while more pages may exist. It turns false when a page comes back shorter than PAGESIZE
	 * or empty, which stops scroll paging until the next reload.
	 */
	private boolean falsepun = true;
	/**
	 * True when no list request is pending. The scroll listener, the filter popup and refresh all
	 * check it and clear it before requesting, and MyHandler sets it back on every reply.
	 */
	private boolean request = true;
	private MyshaixuanAdapter shaixuanAdapter;
	private SocketManager2 manager;

	private ImageFetcher mImageFetcher;
	private int mImageThumbSize; // 缩略图的大小

	@Override
	public void onDestroy() {
		// Pending messages are removed and the handler dropped before teardown, so no queued reply
		// reaches the views of a destroyed activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();

		exit = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_flats_life_acti);
		context = this;

		new PublicUtils(getApplicationContext()).setclasscaini("1");

		pdDialog = new MyProgressDialog(this);
		exit = true;

		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		// Thumbnails are fetched at image_thumbnail_size and cached under the "images" cache name;
		// bg_loading shows until each image arrives.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "images");

		mImageFetcher = new ImageFetcher(this, mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.bg_loading);

		tv_back = (TextView) this.findViewById(R.id.tv_back);
		btn_map = (ImageView) this.findViewById(R.id.btn_map);
		btn_search = (ImageView) this.findViewById(R.id.btn_search);
		btn_search.setVisibility(View.GONE);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText("新楼盘");
		textView_newflats_terr = (TextView) this
				.findViewById(R.id.textView_newflats_terr);
		textView_newflats_cost = (TextView) this
				.findViewById(R.id.textView_newflats_cost);
		textView_newflats_default = (TextView) this
				.findViewById(R.id.textView_newflats_default);
		textView_shaixuan_tishi = (TextView) this
				.findViewById(R.id.textView_shaixuan_tishi);
		tv_line = (TextView) this.findViewById(R.id.tv_line);
		load_layout_newflat = (LinearLayout) this
				.findViewById(R.id.load_layout_newflat);
		textView_newflat_tishi = (TextView) this
				.findViewById(R.id.textView_newflat_tishi);
		news_ll_fault_newflat = (LinearLayout) this
				.findViewById(R.id.news_ll_fault_newflat);

		black_beijing = this.findViewById(R.id.black_beijing);
		// Alpha 125 of 255 turns the backdrop into a translucent dimming layer, shown only while a
		// filter popup is open.
		black_beijing.getBackground().setAlpha(125);
		black_beijing.setVisibility(View.GONE);

		adapter = new MyBaeseaDapter();

		newflatlist = (XListView) this.findViewById(android.R.id.list);
		newflatlist.setPullLoadEnable(true);
		// The footer holds the loading spinner (ll_load) and the all-loaded text (tv_full) that
		// paging swaps between.
		addFootView();
		newflatlist.setAdapter(adapter);

		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		textView_newflats_terr.setOnClickListener(this);
		textView_newflats_cost.setOnClickListener(this);
		textView_newflats_default.setOnClickListener(this);

		cityId = new PublicUtils(getApplicationContext()).getCityId();

		Page = 1;
		// Replies are posted to handler, so the handler must exist before this manager is built.
		manager = new SocketManager2(handler);

		// Startup begins with the viewing-group list (what 2); parsernewslook sends the first page
		// request once that reply succeeds.
		manager.request(creatParamslook(), 2);
		// A tap on the fault layout restarts the same sequence from the viewing-group request.
		news_ll_fault_newflat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page = 1;
				manager.request(creatParamslook(), 2);
				Toast.makeText(ExampleListViewActivity2.this, "正在加载，请稍后...",
						Toast.LENGTH_SHORT).show();
			}
		});

		// Giving the loading overlay a click listener makes it consume taps, so they don't reach
		// the list beneath.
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

		textView_shaixuan_tishi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		newflatlist.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The footer counts in getCount, so the last visible position equals getCount() -
				// 1 only when the footer is on screen. request blocks overlapping loads, and
				// falsepun stops paging after the last page.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE // 当滚动到底部的时候
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& request && falsepun) {
					// 请求下一页数据
					request = false;
					footView.findViewById(R.id.ll_load).setVisibility(
							View.VISIBLE);
					footView.findViewById(R.id.tv_full)
							.setVisibility(View.GONE);
					// Page is incremented before the request and stepped back if the request
					// fails.
					Page = Page + 1;
					// Region index 0 sends zone 0; otherwise the selected region's ID is sent,
					// with the current price and sort kept.
					if (datazonenum == 0) {
						manager.request(creatParamsQian(datazonenum,
								arrPricenum, arrmorennum), 0);
					} else {
						manager.request(creatParamsQian(datazone
								.get(datazonenum).getID(), arrPricenum,
								arrmorennum), 0);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		newflatlist.setXListViewListener(this);

		// Usage-statistics request sent with what -10, a code handleMessage has no case for.
		manager.request(TongjiTool.Times(this, 2,
				TongjiTool.postHouseXinloupan, 0), -10);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Handles the filter bar, back, the share dialog and its buttons; after the switch, shareflag
	 * decides whether to open ShareActivity.
	 */
	public void onClick(View v) {
		shareflag = false;

		switch (v.getId()) {
		case R.id.textView_newflats_terr:
			filtrate = 1;
			// The region list is fetched on first use. tazone stops repeated taps from sending
			// more requests, and parsernewszone opens the popup when the reply arrives.
			if (datazone.size() == 0) {
				if (tazone) {
					pdDialog.show();
					tazone = false;
					manager.request(creatParamsQian(), 1);
				}
			} else {
				getpopview();
			}
			break;
		case R.id.textView_newflats_default:
			filtrate = 3;
			getpopview();
			break;
		case R.id.textView_newflats_cost:
			filtrate = 2;
			getpopview();
			break;
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_map:
			// The share dialog is rebuilt on each tap. This activity is the click listener for its
			// buttons, whose IDs are handled by the cases below.
			dialog = new Dialog(this, R.style.Theme_dialog);
			shareview = LayoutInflater.from(this).inflate(
					R.layout.share_news_con, null);
			dialog.setContentView(shareview);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			TextView button_share_abolish = (TextView) shareview
					.findViewById(R.id.button_share_abolish);
			ImageView imageView_share_1 = (ImageView) shareview
					.findViewById(R.id.imageView_share_1);
			ImageView imageView_share_2 = (ImageView) shareview
					.findViewById(R.id.imageView_share_2);
			ImageView imageView_share_3 = (ImageView) shareview
					.findViewById(R.id.imageView_share_3);
			ImageView imageView_share_4 = (ImageView) shareview
					.findViewById(R.id.imageView_share_4);
			ImageView imageView_share_5 = (ImageView) shareview
					.findViewById(R.id.imageView_share_5);
			ImageView imageView_share_6 = (ImageView) shareview
					.findViewById(R.id.imageView_share_6);
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			wl.width = CcooApp.mScreenWidth; // 这里设置显示的宽度为屏幕宽度
			dialog.onWindowAttributesChanged(wl);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			button_share_abolish.setOnClickListener(this);
			imageView_share_1.setOnClickListener(this);
			imageView_share_2.setOnClickListener(this);
			imageView_share_3.setOnClickListener(this);
			imageView_share_4.setOnClickListener(this);
			imageView_share_5.setOnClickListener(this);
			imageView_share_6.setOnClickListener(this);
			break;
		case R.id.imageView_share_2:
			sharename = "新浪微博";
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_5:
			sharename = WechatMoments.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_4:
			sharename = Wechat.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_3:
			sharename = QZone.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_6:
			sharename = QQ.NAME;
			shareflag = true;
			dialog.dismiss();
			break;

		// Copy-link button: it copies the city's new-house page address and leaves shareflag
		// false, so no share screen opens.
		case R.id.imageView_share_1:
			new PublicUtils(context).copy("http://"
					+ new PublicUtils(getApplicationContext()).getCityUrl()
					+ "/post/xinloupan/");
			CustomToast.showToast(context, "复制成功！");
			dialog.dismiss();
			break;
		case R.id.button_share_abolish:
			dialog.dismiss();
			break;

		default:
			break;
		}

		// Reached only after a platform button. The first house's image becomes the share image,
		// so nothing is shared until a page has loaded.
		if (shareflag) {
			if (dataHouse.size() > 0) {
				String cityname = new PublicUtils(getApplicationContext())
						.getCityName();
				Intent intent = new Intent(context, ShareActivity.class);
				intent.putExtra(ShareActivity.SHARENAME, sharename); // 分享到的平台
				intent.putExtra(ShareActivity.NEWSTITLE, cityname + "最新楼盘信息汇总，"
						+ cityname + "热门楼盘出售信息，猛戳连接去看看吧~");
				intent.putExtra(ShareActivity.SHAREURL, "http://"
						+ new PublicUtils(getApplicationContext()).getCityUrl()
						+ "/post/xinloupan/");
				intent.putExtra(ShareActivity.SHAREIMGURL, dataHouse.get(0)
						.getImg());
				intent.putExtra(ShareActivity.SHAREINTRO, cityname + "最新楼盘信息汇总，"
						+ cityname + "热门楼盘出售信息，猛戳连接去看看吧~");
				startActivity(intent);
			} else {
				Toast.makeText(context, "楼盘数据加载...", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Builds a new popup with a fresh MyshaixuanAdapter for the current filtrate and shows it
	 * under tv_line with the dim backdrop. Dismissing it hides the backdrop and sets the active
	 * filter's icon back to the down arrow.
	 */
	private void getpopview() {
		View username = LayoutInflater.from(this).inflate(R.layout.popview,
				null);
		shaixuanAdapter = new MyshaixuanAdapter();
		ListView listviewdia = (ListView) username.findViewById(R.id.table_list);
		listviewdia.setAdapter(shaixuanAdapter);

		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
		popupWindow = new PopupWindow(username, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow
				.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
					public void onDismiss() {
						Drawable drawable = getResources().getDrawable(
								R.drawable.ic_arrow_down);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						black_beijing.setVisibility(View.GONE);
						switch (filtrate) {
						case 1:
							Drawable drawable01 = getResources().getDrawable(
									R.drawable.authroity_shaixuan_my);
							drawable01.setBounds(0, 0,
									drawable01.getMinimumWidth(),
									drawable01.getMinimumHeight());
							textView_newflats_terr.setCompoundDrawables(null,
									null, drawable, null); // 设置右图标
							break;
						case 2:
							Drawable drawable02 = getResources().getDrawable(
									R.drawable.authroity_shaixuan_my);
							drawable02.setBounds(0, 0,
									drawable02.getMinimumWidth(),
									drawable02.getMinimumHeight());
							textView_newflats_cost.setCompoundDrawables(null,
									null, drawable, null); // 设置右图标
							break;
						case 3:
							Drawable drawable03 = getResources().getDrawable(
									R.drawable.ic_paixu);
							drawable03.setBounds(0, 0,
									drawable03.getMinimumWidth(),
									drawable03.getMinimumHeight());
							textView_newflats_default
									.setCompoundDrawables(null, null, drawable,
											null); // 设置右图标
							break;
						default:
							break;
						}
					}
				});

		// While the popup is open, the active filter's label shows the up arrow.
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
						drawable, null); // 设置右图标
				break;
			case 2:
				Drawable drawable02 = getResources().getDrawable(
						R.drawable.authroity_shaixuan_my);
				drawable02.setBounds(0, 0, drawable02.getMinimumWidth(),
						drawable02.getMinimumHeight());
				textView_newflats_cost.setCompoundDrawables(null, null,
						drawable, null); // 设置右图标
				break;
			case 3:
				Drawable drawable03 = getResources().getDrawable(
						R.drawable.ic_paixu);
				drawable03.setBounds(0, 0, drawable03.getMinimumWidth(),
						drawable03.getMinimumHeight());
				textView_newflats_default.setCompoundDrawables(null, null,
						drawable, null); // 设置右图标
				break;
			default:
				break;
			}
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Lists the options of whichever filter filtrate names. Picking one reloads page 1 with the
	 * new filter values.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {
		@Override
		public int getCount() {

			int size = 0;
			switch (filtrate) {
			case 1:
				size = datazone.size();
				break;
			case 2:
				size = arrPrice.length;
				break;
			case 3:
				size = arrmoren.length;
				break;
			default:
				break;
			}
			return size;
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

			final int popo = position;
			// Rows are inflated anew on each call, without reusing convertView.
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.tab_list_item, null);
			TextView listItem = (TextView) view.findViewById(R.id.listItem);
			switch (filtrate) {
			case 1:
				listItem.setText(datazone.get(position).getZoneName());
				posi = datazonenum;
				break;
			case 2:
				listItem.setText(arrPrice[position]);
				posi = arrPricenum;
				break;
			case 3:
				listItem.setText(arrmoren[position]);
				posi = arrmorennum;
				break;
			default:
				break;
			}

			// The current selection of this filter gets a white background and a visible
			// imageview_label; the other rows use white_lower01.
			if (position == posi) {
				view.findViewById(R.id.rela_list_item).setBackgroundColor(
						0xffffffff);
				view.findViewById(R.id.imageview_label).setVisibility(
						View.VISIBLE);
			} else {
				view.findViewById(R.id.rela_list_item).setBackgroundResource(
						R.color.white_lower01);
				view.findViewById(R.id.imageview_label).setVisibility(
						View.GONE);
			}

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing first runs the dismiss listener, which restores the arrow icon
					// before any reload starts.
					popupWindow.dismiss();

					switch (filtrate) {
					case 1:
						// Reloads if the pick differs from the current region, or if it is the
						// same region but onedown1 shows no successful page since. Picks are
						// ignored while request is false. Example: region 2 selected and loaded,
						// so tapping region 2 again does nothing and tapping region 3 reloads.
						if ((request && datazonenum != popo)
								|| (request && datazonenum == popo && onedown1)) {
							pdDialog.show();
							onedown1 = true;
							datazonenum = popo;
							if (popo == 0) {
								textView_newflats_terr.setText("区域");
							} else {
								textView_newflats_terr.setText(datazone.get(
										datazonenum).getZoneName());
							}

							// A filter change restarts paging: more pages allowed, the list
							// replaced on reply, and page 1 requested.
							falsepun = true;
							onLoada = true;
							request = false;
							Page = 1;
							manager.request(
									creatParamsQian(datazone.get(datazonenum)
											.getID(), arrPricenum, arrmorennum),
									0);
						}
						break;

					case 2:
						// Same rule as the region case, using arrPricenum and onedown2.
						if ((request && arrPricenum != popo)
								|| (request && arrPricenum == popo && onedown2)) {
							pdDialog.show();
							onedown2 = true;
							arrPricenum = popo;
							// Index 0 puts the bar label back to its default text instead of
							// showing the first option.
							if (popo == 0) {
								textView_newflats_cost.setText("价格");
							} else {
								textView_newflats_cost
										.setText(arrPrice[arrPricenum]);
							}
							falsepun = true;
							onLoada = true;
							request = false;
							Page = 1;
							if (datazonenum == 0) {
								manager.request(creatParamsQian(datazonenum,
										arrPricenum, arrmorennum), 0);
							} else {
								manager.request(
										creatParamsQian(datazone
												.get(datazonenum).getID(),
												arrPricenum, arrmorennum), 0);
							}
						}
						break;
					case 3:
						// Same rule, using arrmorennum and onedown3; the bar always shows the
						// chosen sort label.
						if ((request && arrmorennum != popo)
								|| (request && arrmorennum == popo && onedown3)) {
							pdDialog.show();
							onedown3 = true;
							arrmorennum = popo;
							textView_newflats_default
									.setText(arrmoren[arrmorennum]);
							falsepun = true;
							onLoada = true;
							request = false;
							Page = 1;
							if (datazonenum == 0) {
								manager.request(creatParamsQian(datazonenum,
										arrPricenum, arrmorennum), 0);
							} else {
								manager.request(
										creatParamsQian(datazone
												.get(datazonenum).getID(),
												arrPricenum, arrmorennum), 0);
							}
						}
						break;
					default:
						break;
					}
				}
			});
			return view;
		}
	}

	/**
	 * Builds the new-house list request. Page is read at call time, so callers set or advance Page
	 * first. money and orderBy carry indexes into arrPrice and arrmoren, and zone carries a region
	 * ID or 0.
	 */
	private String creatParamsQian(int zone, int money, int orderBy) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("zone", zone);
			jo.put("money", money);
			jo.put("orderBy", orderBy);
			jo.put("curPage", Page);
			jo.put("pageSize", PAGESIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetNewHouseList",
				jo);
		return params;
	}

	/**
	 * Viewing-group request for the city, sending only siteID; its reply is handled as what 2.
	 */
	private String creatParamslook() {
		JSONObject jo = new JSONObject();

		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetLookHouseList",
				jo);
		return params;
	}

	/**
	 * Region-list request for the city, handled as what 1 by parsernewszone.
	 */
	private String creatParamsQian() {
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
	 * Adds the footer only when none exists, so calling it after each page reply never stacks
	 * footers.
	 */
	private void addFootView() {
		if (newflatlist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}

	/**
	 * Child views of one list row, stored as the row's tag so recycled rows skip findViewById.
	 */
	public class MyHolder {
		private ImageView imageView_newflats_pic, imageView_xlp_tuijian;
		private TextView textView_flats_title, textView_flats_messge,
				textView_terr_flats, textView_xiaoguo_flats,
				textView_terr_flats1;
		private LinearLayout new_flats_tuan;
		private TextView new_flats_zhanwei;
		private RelativeLayout textView_flats_tuan;
		private RelativeLayout aaaa_flats_messge;
	}

	/**
	 * Binds dataHouse to the main list; row 0 also carries the viewing-group entries from
	 * datalook.
	 */
	class MyBaeseaDapter extends BaseAdapter implements OnClickListener {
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

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			MyHolder holder;
			final int fina = position;
			if (convertView == null) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.newflats_new_item, parent, false);
				holder.imageView_newflats_pic = (ImageView) convertView
						.findViewById(R.id.imageView_newflats_pic);
				holder.imageView_xlp_tuijian = (ImageView) convertView
						.findViewById(R.id.imageView_xlp_tuijian);
				holder.textView_flats_title = (TextView) convertView
						.findViewById(R.id.textView_flats_title);
				holder.textView_flats_messge = (TextView) convertView
						.findViewById(R.id.textView_flats_messge);
				holder.textView_xiaoguo_flats = (TextView) convertView
						.findViewById(R.id.textView_xiaoguo_flats);
				holder.textView_terr_flats1 = (TextView) convertView
						.findViewById(R.id.textView_terr_flats1);
				holder.textView_terr_flats = (TextView) convertView
						.findViewById(R.id.textView_terr_flats);
				holder.new_flats_zhanwei = (TextView) convertView
						.findViewById(R.id.new_flats_zhanwei);
				holder.textView_flats_tuan = (RelativeLayout) convertView
						.findViewById(R.id.textView_flats_tuan);
				holder.new_flats_tuan = (LinearLayout) convertView
						.findViewById(R.id.new_flats_tuan);
				holder.aaaa_flats_messge = (RelativeLayout) convertView
						.findViewById(R.id.aaaa_flats_messge);

				// 添加看房团
				for (int i = 0; i < datalook.size(); i++) {

					// Viewing-group rows are built only when a row view is first created, from
					// datalook as it is at that moment, and they stay with the view when it is
					// reused. kfid keeps the loop index for the listener, and each tap opens
					// LookdumplingActivity with that group's ID.
					final int kfid = i;

					View layout3 = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.look_kanfangt_itwm, parent, false);
					LinearLayout relLayout = (LinearLayout) layout3
							.findViewById(R.id.new_flats_tuan2);

					TextView text = (TextView) layout3
							.findViewById(R.id.textView_kantuan_head2);
					TextView text1 = (TextView) layout3
							.findViewById(R.id.textView_kantuan_sum2);

					text.setText(datalook.get(i).getTitle());
					text1.setText(datalook.get(i).getSums() + "个");

					relLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									LookdumplingActivity.class);
							intent.putExtra(LookdumplingActivity.LOOKKANID,
									datalook.get(kfid).getKftID());
							startActivity(intent);
						}
					});
					// The last group row hides its bbbb divider.
					if (i == datalook.size() - 1) {
						layout3.findViewById(R.id.bbbb).setVisibility(
								View.GONE);
					}

					holder.new_flats_tuan.addView(layout3);

				}
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}

			// getIsTJ of 1 shows imageView_xlp_tuijian; any other value hides it, which a recycled
			// row needs.
			if (dataHouse.get(position).getIsTJ() == 1) {
				holder.imageView_xlp_tuijian.setVisibility(View.VISIBLE);
			} else {
				holder.imageView_xlp_tuijian.setVisibility(View.GONE);
			}

			// 看房团只在第一项显示
			if (position == 0) {
				// Reused views carry the group rows too, so every position except 0 must hide
				// them, and row 0 hides them when datalook is empty.
				if (datalook.size() > 0) {
					holder.new_flats_tuan.setVisibility(View.VISIBLE);
				} else {
					holder.new_flats_tuan.setVisibility(View.GONE);
				}

			} else {
				holder.new_flats_tuan.setVisibility(View.GONE);
			}

			// Only the last row shows the new_flats_zhanwei spacer.
			if (position == dataHouse.size() - 1) {
				holder.new_flats_zhanwei.setVisibility(View.VISIBLE);
			} else {
				holder.new_flats_zhanwei.setVisibility(View.GONE);
			}

			// The entity text "&#8226" in titles is replaced by a bullet character.
			holder.textView_flats_title.setText(dataHouse.get(position)
					.getTitle().replace("&#8226", "●"));
			holder.textView_flats_messge.setText(dataHouse.get(position)
					.getAddr());
			// A price of 0 hides the number and shows 一房一价; any other price shows the number with
			// the 元/平 unit.
			if (dataHouse.get(position).getPrice() == 0) {
				holder.textView_terr_flats.setVisibility(View.GONE);
				holder.textView_terr_flats1.setText("一房一价");
			} else {
				holder.textView_terr_flats.setVisibility(View.VISIBLE);
				holder.textView_terr_flats.setText(dataHouse.get(position)
						.getPrice() + "");
				holder.textView_terr_flats1.setText("元/平");
			}
			holder.textView_xiaoguo_flats.setText(dataHouse.get(position)
					.getIsState());

			mImageFetcher.loadImage(dataHouse.get(position).getImg(),
					holder.imageView_newflats_pic);

			// fina pins the position bound now. The row opens HouseInfoActivit with that house's
			// title, ID and state, clearing activities above it.
			holder.aaaa_flats_messge.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dataHouse.size() > 0) {
						Intent intent = new Intent(context,
								HouseInfoActivit.class);
						intent.putExtra(HouseInfoActivit.FLATS_TITLE,
								dataHouse.get(fina).getTitle());
						intent.putExtra(HouseInfoActivit.XLPID, dataHouse.get(
								fina).getID());
						intent.putExtra("state", dataHouse.get(fina)
								.getIsState());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
			});
			holder.textView_flats_tuan.setOnClickListener(this);

			return convertView;
		}

		@Override
		public void onClick(View v) {
			v.getId();
		}

	}

	@Override
	public void onRefresh() {
		if (request) {
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			Page = 1;
			if (datazonenum == 0) {
				manager.request(creatParamsQian(datazonenum, arrPricenum, arrmorennum), 0);
			} else {
				manager.request(creatParamsQian(datazone.get(datazonenum)
						.getID(), arrPricenum, arrmorennum), 0);
			}
		}
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Stamps the refresh header with the current time as hours:minutes.
	 */
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String date = format.format(new Date());
		newflatlist.setRefreshTime(date);
	}

	/**
	 * Holds the activity through a weak reference, so a pending reply does not keep a finished
	 * activity alive. Messages are dropped once exit is false.
	 */
	private static class MyHandler extends Handler {
		WeakReference<ExampleListViewActivity2> ref;

		public MyHandler(ExampleListViewActivity2 exampleListViewActivity2) {
			ref = new WeakReference<ExampleListViewActivity2>(
					exampleListViewActivity2);
		}

		@Override
		public void handleMessage(Message msg) {
			ExampleListViewActivity2 activity = ref.get();
			if (activity != null && activity.exit) {
				// Every reply, success or error, ends the refresh animation, hides the progress
				// dialog and opens the way for new requests.
				activity.newflatlist.stopRefresh();
				activity.pdDialog.dismiss();
				// Rollback on network errors. Example: scrolling past page 1 set Page to 2 and
				// cleared request; a -1 reply brings Page back to 1, so the next scroll asks for
				// page 2 again.
				if (msg.what < 0 && !activity.request && activity.Page > 1) activity.Page--;
				activity.request = true;
				activity.tazone = true;
				switch (msg.what) {
				case 0:
					// page
					String result = (String) msg.obj;
					activity.parsernewspage(result);
					break;
				case 1:
					// zone
					String result1 = (String) msg.obj;
					activity.parsernewszone(result1);
					break;
				case 2:
					// 看房团
					String result2 = (String) msg.obj;
					activity.parsernewslook(result2);
					break;
				// Network failure: toast, cancel the pending list replacement, and show the
				// full-screen fault layout only if nothing has loaded yet.
				case -1:
					Toast.makeText(activity, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if (activity.dataHouse.size() == 0 && activity.onedown) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat
								.setVisibility(View.VISIBLE);
					}
					break;

				case -2:
					Toast.makeText(activity, "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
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

	/**
	 * Applies a page reply. Code 1000 with rows appends them (clearing first when onLoada is set),
	 * and a short page ends paging. Code 1000 with no rows separates end of data, an empty first
	 * load and an empty filter result. Any other code, bad JSON or a null result rolls Page back.
	 */
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {

					// A successful reply marks the active filter's choice as loaded, so picking it
					// again in the popup is ignored.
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
						List<NewHouseInfo> datapic1 = NewHouseInfo
								.getjsontalas(picarray);
						dataHouse.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// Example: with PAGESIZE 10, a reply of 7 rows sets falsepun false and the
						// footer switches to the all-loaded text. Exactly 10 rows keeps paging on,
						// and the next page may then come back empty.
						if (datapic1.size() != PAGESIZE) {
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
						}

						// Once any house is shown, later failures only toast, and empty filter
						// results use the filter hint.
						if (dataHouse.size() > 0) {
							onedown = false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
						}
					} else {
						// Empty page: a reload empties the list. If rows remain, the page was past
						// the end, so the footer shows the all-loaded text.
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
							// Nothing to show. While onedown is true no house has ever loaded;
							// otherwise the current filters match nothing, and the adapter is
							// notified so the cleared list is drawn.
							if (onedown) {
								textView_newflat_tishi.setVisibility(View.VISIBLE);
							} else {
								textView_shaixuan_tishi.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}
						}
					}
				} else {
					onLoada = false;
					// The failed page is stepped back so the next scroll asks for it again.
					if (Page > 1) Page--;
					if (dataHouse.size() == 0 && onedown) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(ExampleListViewActivity2.this, "数据下载失败",
							Toast.LENGTH_SHORT).show();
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
	 * Appends the region entries and opens the region popup when more than one entry came back and
	 * the region filter is still active. A single entry or none toasts 无区域列表. Replies with other
	 * codes are dropped without notice.
	 */
	private void parsernewszone(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo
								.getjsonzone(picarray);
						datazone.addAll(datapic1);
						if (datazone.size() > 1) {
							if (filtrate == 1) {
								getpopview();
							}
						} else {
							Toast.makeText(ExampleListViewActivity2.this,
									"无区域列表", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(ExampleListViewActivity2.this, "无区域列表",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On code 1000, sends the first unfiltered page request (zone, money and orderBy all 0)
	 * whether or not any group came back, then stores the groups for row 0. Any failure shows the
	 * fault layout, whose tap repeats this request.
	 */
	private void parsernewslook(String result) {

		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					// datalook is appended in this same call, right after the page request is
					// sent.
					manager.request(creatParamsQian(0, 0, 0), 0);
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo
								.getjsonlook(picarray);
						datalook.addAll(datapic1);
					}
				} else {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
					Toast.makeText(ExampleListViewActivity2.this, "数据下载失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(ExampleListViewActivity2.this, "数据下载失败",
						Toast.LENGTH_SHORT).show();
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}
		} else {
			Toast.makeText(ExampleListViewActivity2.this, "数据下载失败",
					Toast.LENGTH_SHORT).show();
			load_layout_newflat.setVisibility(View.GONE);
			news_ll_fault_newflat.setVisibility(View.VISIBLE);
		}
	}
}
