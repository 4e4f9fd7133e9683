/*
 * Shows a paged list of new housing developments for the current city, with area, price and sort
 * filters, a group of look-house tours on the first row, pull-to-refresh and a share dialog. Every
 * network call goes through one SocketManager2 built on MyHandler, whose messages are handled on
 * the main thread, where the in-flight flags are cleared and the JSON goes to one of three
 * parsers. Start-up is ordered: the tour list is fetched first, and only its successful parse asks
 * for page 1 of houses, so tours are in datalook before any house row is built. Filters, refresh
 * and scroll paging all rebuild the same query from the selected indexes and Page. The flags
 * request, falsepun, onLoada and the onedown family decide whether a request may start, whether
 * more pages exist, and whether the next page replaces or extends dataHouse.
 */
package com.zalteno.ccoocity.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盘新房
 */
public class NewflatsLife extends BaseActivity implements OnClickListener, IXListViewListener {
	/**
	 * Cleared in onDestroy; MyHandler drops any message that arrives after that, so a destroyed
	 * activity's views are not touched.
	 */
	private boolean exit = true;
	private TextView tv_back;
	private TextView tv_title;
	private TextView textView_newflats_terr;
	private TextView textView_newflats_cost;
	private TextView textView_newflats_default;
	private TextView textView_shaixuan_tishi;
	private ImageView btn_search;
	private ImageView btn_map;
	private XListView newflatlist;
	private BaseAdapter adapter;
	/**
	 * Stays true until a page with houses has been shown. While it is true, failures with an empty
	 * list show the full-screen fault layout, and an empty result shows textView_newflat_tishi
	 * instead of the filter hint.
	 */
	private boolean onedown = true;
	/**
	 * One flag per filter tab (area, price, sort). While true, a tap on the already selected item
	 * reloads; parsernewspage sets the flag for the current filtrate to false after a successful
	 * reply, so re-picking the same item then does nothing.
	 */
	private boolean onedown1 = true;
	private boolean onedown2 = true;
	private boolean onedown3 = true;
	/**
	 * The index of the chosen entry, not its text, is sent as the money parameter; index 0 means
	 * no price filter and resets the tab label to 价格.
	 */
	private String[] arrPrice = { "全部", "3000元以下", "3000-4000元", "4000-5000元", "5000-6000元", "6000-8000元", "8000-10000元",
			"10000-15000元", "15000-20000元", "20000元以上" };
	/**
	 * Selected indexes for price, sort and area. datazonenum indexes datazone: paging and refresh
	 * send zone 0 for index 0 and the entry's ID for any other index.
	 */
	private int arrPricenum = 0;
	private int arrmorennum = 0;
	private int datazonenum = 0;
	/**
	 * Scratch value used by MyshaixuanAdapter.getView to hold the selected index of the list being
	 * drawn.
	 */
	private int posi = 0;
	/**
	 * The index of the chosen label is sent as orderBy.
	 */
	private String[] arrmoren = { "默认排序", "按价格从高到底", "按价格从低到高", "按时间从远到近", "按时间从近到远", };
	private MyProgressDialog pdDialog;
	private LinearLayout load_layout_newflat;
	private LinearLayout news_ll_fault_newflat;
	private View black_beijing;
	/**
	 * dataHouse backs the main list, datazone holds the area choices loaded on the first tap of
	 * the area tab, and datalook holds the look-house tours drawn on the first row.
	 */
	private List<NewHouseInfo> dataHouse = new ArrayList<NewHouseInfo>();
	private List<NewHouseInfo> datazone = new ArrayList<NewHouseInfo>();
	private List<NewHouseInfo> datalook = new ArrayList<NewHouseInfo>();
	private TextView textView_newflat_tishi;
	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	private MyHandler handler;
	/**
	 * Which filter tab opened the popup: 1 area, 2 price, 3 sort, and -1 before any tab is tapped.
	 * MyshaixuanAdapter, the popup's dismiss listener and parsernewspage all branch on it.
	 */
	private int filtrate = -1;
	private SocketManager2 manager;
	private PopupWindow popupWindow;
	private int cityId;
	private MyshaixuanAdapter shaixuanAdapter;
	private TextView tv_line;
	/**
	 * False while an area-list request is in flight, so repeated taps on the area tab send only
	 * one; every handler message sets it back to true.
	 */
	private boolean tazone = true;

	/**
	 * Receives SocketManager2 messages on the main thread and holds the activity weakly, so
	 * pending messages do not keep a finished activity alive.
	 */
	private static class MyHandler extends Handler {

		WeakReference<NewflatsLife> ref;

		public MyHandler(NewflatsLife activity) {
			ref = new WeakReference<NewflatsLife>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			NewflatsLife activity = ref.get();
			// Also ignores messages after onDestroy has cleared exit.
			if (activity == null || !activity.exit) {
				return;
			}
			// These resets run for every message, success or failure, before dispatch: the refresh
			// header and progress dialog close, and request and tazone open the way for the next
			// request.
			activity.newflatlist.stopRefresh();
			activity.pdDialog.dismiss();
			activity.request = true;
			activity.tazone = true;
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				activity.parsernewspage(result);
				break;
			case 2:
				String result2 = (String) msg.obj;
				activity.parsernewslook(result2);
				break;
			case 1:
				String result1 = (String) msg.obj;
				activity.parsernewszone(result1);
				break;
			// -1 and -2 are network failures. onLoada is dropped so a later page appends instead
			// of replacing, and the fault layout replaces the loading view only when nothing has
			// ever been shown.
			case -1:
				Toast.makeText(activity, "网络无法链接，请检查网络~", Toast.LENGTH_SHORT).show();
				activity.onLoada = false;
				if (activity.dataHouse.size() == 0 && activity.onedown) {
					activity.load_layout_newflat.setVisibility(View.GONE);
					activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				break;
			case -2:
				Toast.makeText(activity, "网络连接异常，请稍后再试~ ", Toast.LENGTH_SHORT).show();
				activity.onLoada = false;
				if (activity.dataHouse.size() == 0 && activity.onedown) {
					activity.load_layout_newflat.setVisibility(View.GONE);
					activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onDestroy() {
		// Pending messages are removed first so none reach handleMessage for a destroyed activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_flats_life_acti);
		// The handler must exist before SocketManager2 is built from it below.
		handler = new MyHandler(this);
		new PublicUtils(getApplicationContext()).setclasscaini("1");
		pdDialog = new MyProgressDialog(this);
		exit = true;
		// Thumbnails are loaded at image_thumbnail_size pixels through an ImageCache named images,
		// with bg_loading shown until each image arrives.
		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "images");
		mImageFetcher = new ImageFetcher(this, mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.bg_loading);
		tv_back = (TextView) findViewById(R.id.tv_back);
		btn_map = (ImageView) findViewById(R.id.btn_map);
		// The right-hand title button is reused as the share button; its click opens the share
		// dialog in onClick.
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_map.setVisibility(View.VISIBLE);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		btn_search.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("新楼盘");
		textView_newflats_terr = (TextView) findViewById(R.id.textView_newflats_terr);
		textView_newflats_cost = (TextView) findViewById(R.id.textView_newflats_cost);
		textView_newflats_default = (TextView) findViewById(R.id.textView_newflats_default);
		textView_shaixuan_tishi = (TextView) findViewById(R.id.textView_shaixuan_tishi);
		tv_line = (TextView) findViewById(R.id.tv_line);
		load_layout_newflat = (LinearLayout) findViewById(R.id.load_layout_newflat);
		textView_newflat_tishi = (TextView) findViewById(R.id.textView_newflat_tishi);
		news_ll_fault_newflat = (LinearLayout) findViewById(R.id.news_ll_fault_newflat);
		black_beijing = findViewById(R.id.black_beijing);
		// An alpha of 125 out of 255 makes the dim overlay about half opaque; it is shown behind
		// the filter popup.
		black_beijing.getBackground().setAlpha(125);
		black_beijing.setVisibility(View.GONE);
		adapter = new MyBaeseaDapter();
		newflatlist = (XListView) findViewById(android.R.id.list);
		newflatlist.setPullLoadEnable(true);
		// On older Android versions addFooterView must be called before setAdapter, so the footer
		// goes in first.
		addFootView();
		newflatlist.setAdapter(adapter);
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		textView_newflats_terr.setOnClickListener(this);
		textView_newflats_cost.setOnClickListener(this);
		textView_newflats_default.setOnClickListener(this);
		cityId = new PublicUtils(getApplicationContext()).getCityId();
		// Page must be 1 before the first house request, which parsernewslook sends once the tour
		// list succeeds.
		Page = 1;
		// Request codes 0, 1 and 2 used with this manager match MyHandler's cases for house pages,
		// the area list and tours.
		manager = new SocketManager2(handler);
		manager.request(creatParamslook(), 2);
		// Tapping the fault layout restarts the whole start-up chain: tours first, then page 1 of
		// houses.
		news_ll_fault_newflat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page = 1;
				manager.request(creatParamslook(), 2);
				Toast.makeText(NewflatsLife.this, "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}
		});
		// Setting a listener makes the view clickable, so taps on it are consumed instead of
		// passing to views behind it.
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
		// Paging happens here rather than in onLoadMore. When scrolling stops with the last
		// position visible, no request in flight and more pages known to exist, the next page is
		// requested.
		newflatlist.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
						&& request) {
					if (falsepun) {
						request = false;
						footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
						// Page is incremented before the params are built because creatParamsQian
						// reads the field; after pages 1 and 2 have loaded, this sends curPage 3.
						Page++;
						// Area index 0 sends zone 0; other indexes send the chosen area's ID.
						if (datazonenum == 0) {
							manager.request(creatParamsQian(datazonenum, arrPricenum, arrmorennum), 0);
						} else {
							manager.request(creatParamsQian(datazone.get(datazonenum).getID(), arrPricenum, arrmorennum), 0);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		newflatlist.setXListViewListener(this);
		// Code -10 has no case in MyHandler.
		manager.request(TongjiTool.Times(this, 2, TongjiTool.postHouseXinloupan, 0), -10);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// shareflag is cleared on every click and set only by the share-target cases, so the
		// ShareActivity block at the end runs only for those.
		shareflag = false;
		switch (v.getId()) {
		case R.id.textView_newflats_terr:
			// If areas are not loaded yet, parsernewszone opens the popup once the list arrives,
			// provided filtrate is still 1.
			filtrate = 1;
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
		case R.id.textView_newflats_cost:
			filtrate = 2;
			getpopview();
			break;
		case R.id.textView_newflats_default:
			filtrate = 3;
			getpopview();
			break;
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_map:
			// The share-target listeners are attached to this same activity here, so their cases
			// below can only run after this dialog exists.
			dialog = new Dialog(this, R.style.Theme_dialog);
			shareview = LayoutInflater.from(this).inflate(R.layout.share_news_con, null);
			dialog.setContentView(shareview); // 将自定义的布局文件设置给dialog
			dialog.setCanceledOnTouchOutside(true); // 点击加载框以外的区域
			dialog.show();
			TextView button_share_abolish = (TextView) shareview.findViewById(R.id.button_share_abolish);
			ImageView imageView_share_1 = (ImageView) shareview.findViewById(R.id.imageView_share_1);
			ImageView imageView_share_2 = (ImageView) shareview.findViewById(R.id.imageView_share_2);
			ImageView imageView_share_3 = (ImageView) shareview.findViewById(R.id.imageView_share_3);
			ImageView imageView_share_4 = (ImageView) shareview.findViewById(R.id.imageView_share_4);
			ImageView imageView_share_5 = (ImageView) shareview.findViewById(R.id.imageView_share_5);
			ImageView imageView_share_6 = (ImageView) shareview.findViewById(R.id.imageView_share_6);
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			// 保证按钮可以水平满屏
			wl.width = CcooApp.mScreenWidth;
			dialog.onWindowAttributesChanged(wl);
			// 设置点击外围解散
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
		case R.id.imageView_share_1:
			// Copy link: the city's new-house page address goes to PublicUtils.copy and a toast
			// confirms it; shareflag stays false, so ShareActivity is not opened.
			new PublicUtils(this).copy("http://" + new PublicUtils(getApplicationContext()).getCityUrl() + "/post/xinloupan/");
			CustomToast.showToast(this, "复制成功！");
			dialog.dismiss();
			break;
		case R.id.button_share_abolish:
			dialog.dismiss();
			break;
		default:
			break;
		}
		if (shareflag) {
			// The share uses the first house's image, so at least one house must be loaded;
			// otherwise only a toast is shown.
			if (dataHouse.size() >0) {
				String cityname = new PublicUtils(getApplicationContext()).getCityName();
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra(ShareActivity.SHARENAME, sharename);
				intent.putExtra(ShareActivity.NEWSTITLE, cityname + "最新楼盘信息汇总，" + cityname + "热门楼盘出售信息，猛戳连接去看看吧~");
				intent.putExtra(ShareActivity.SHAREURL, "http://" + new PublicUtils(getApplicationContext()).getCityUrl() + "/post/xinloupan/");
				intent.putExtra(ShareActivity.SHAREIMGURL, dataHouse.get(0).getImg());
				intent.putExtra(ShareActivity.SHAREINTRO, cityname + "最新楼盘信息汇总，" + cityname + "热门楼盘出售信息，猛戳连接去看看吧~");
				startActivity(intent);
			}else{
				Toast.makeText(this, "楼盘数据加载...", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * dialog and shareview hold the share dialog created for btn_map; the share-target cases
	 * dismiss it through this field.
	 */
	private boolean shareflag = true;
	private String sharename;
	Dialog dialog = null;
	private View shareview = null;

	/**
	 * Feeds the filter popup from whichever source filtrate selects: datazone names, arrPrice or
	 * arrmoren.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int shu = 0;
			switch (filtrate) {
			case 1:
				shu = datazone.size();
				break;
			case 2:
				shu = arrPrice.length;
				break;
			case 3:
				shu = arrmoren.length;
				break;
			}
			return shu;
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
		public View getView(final int popo, View convertView, ViewGroup parent) {
			// Each row is inflated fresh, ignoring convertView.
			View inflate = LayoutInflater.from(NewflatsLife.this).inflate(R.layout.tab_list_item, null);
			TextView text = (TextView) inflate.findViewById(R.id.listItem);
			switch (filtrate) {
			case 1:

				text.setText(datazone.get(popo).getZoneName());
				posi = datazonenum;
				break;
			case 2:
				text.setText(arrPrice[popo]);
				posi = arrPricenum;
				break;
			case 3:
				text.setText(arrmoren[popo]);
				posi = arrmorennum;
				break;
			}
			// The row matching the current selection is drawn white with its label image visible;
			// the others use the white_lower01 color.
			if (popo == posi) {
				inflate.findViewById(R.id.rela_list_item).setBackgroundColor(Color.WHITE);
				inflate.findViewById(R.id.imageview_label).setVisibility(View.VISIBLE);
			} else {
				inflate.findViewById(R.id.rela_list_item).setBackgroundResource(R.color.white_lower01);
				inflate.findViewById(R.id.imageview_label).setVisibility(View.GONE);
			}
			inflate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new query is sent only when no list request is in flight and the tapped
					// item differs from the current one, or equals it while that tab's onedown
					// flag is still true. Each accepted choice resets paging: Page 1, falsepun
					// true, and onLoada true so the reply replaces the list.
					popupWindow.dismiss();
					switch (filtrate) {
					case 1:
						if (request && datazonenum != popo || request && datazonenum == popo && onedown1) {
							pdDialog.show();
							onedown1 = true;
							datazonenum = popo;
							if (popo == 0) {
								textView_newflats_terr.setText("区域");
							} else {
								textView_newflats_terr.setText(datazone.get(datazonenum).getZoneName());
							}
							falsepun = true;
							onLoada = true;
							request = false;
							Page = 1;
							manager.request(creatParamsQian(datazone.get(datazonenum).getID(), arrPricenum, arrmorennum), 0);
						}
						break;
					case 2:
						if (request && arrPricenum != popo || request && arrPricenum == popo && onedown2) {
							pdDialog.show();
							onedown2 = true;
							arrPricenum = popo;
							// Index 0 is the unfiltered choice, so the tab label returns to its
							// title.
							if (popo == 0) {
								textView_newflats_cost.setText("价格");
							} else {
								textView_newflats_cost.setText(arrPrice[arrPricenum]);
							}
							falsepun = true;
							onLoada = true;
							request = false;
							Page = 1;
							if (datazonenum == 0) {
								manager.request(creatParamsQian(datazonenum, arrPricenum, arrmorennum), 0);
							} else {
								manager.request(creatParamsQian(datazone.get(datazonenum).getID(), arrPricenum, arrmorennum), 0);
							}
						}
						break;
					case 3:
						if (request && arrmorennum != popo || request && arrmorennum == popo && onedown3) {
							pdDialog.show();
							onedown3 = true;
							arrmorennum = popo;
							textView_newflats_default.setText(arrmoren[arrmorennum]);
							falsepun = true;
							onLoada = true;
							request = false;
							Page = 1;
							if (datazonenum == 0) {
								manager.request(creatParamsQian(datazonenum, arrPricenum, arrmorennum), 0);
							} else {
								manager.request(creatParamsQian(datazone.get(datazonenum).getID(), arrPricenum, arrmorennum), 0);
							}
						}
						break;
					}
				}
			});
			return inflate;
		}
	}

	/**
	 * 开启popview
	 */
	private void getpopview() {
		// A new popup is built on each call, so the isShowing check below is false and the popup
		// is shown under tv_line.
		final View username = LayoutInflater.from(this).inflate(R.layout.popview, null);
		shaixuanAdapter = new MyshaixuanAdapter();
		ListView listviewdia = (ListView) username.findViewById(R.id.table_list);
		listviewdia.setAdapter(shaixuanAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// On dismiss the overlay hides and the tab that opened the popup gets the down arrow back.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 取出drawable实例
				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
				// 必须要加这句
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				black_beijing.setVisibility(View.GONE);
				switch (filtrate) {
				case 1:
					Drawable drawable01 = getResources().getDrawable(R.drawable.authroity_shaixuan_my);
					// 必须要加这句
					drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
					textView_newflats_terr.setCompoundDrawables(null, null, drawable, null);
					break;
				case 2:
					Drawable drawable02 = getResources().getDrawable(R.drawable.authroity_shaixuan_my);
					// 必须要加这句
					drawable02.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());
					textView_newflats_cost.setCompoundDrawables(null, null, drawable, null);
					break;
				case 3:
					Drawable drawable03 = getResources().getDrawable(R.drawable.ic_paixu);

					// 必须要加这句
					drawable03.setBounds(0, 0, drawable03.getMinimumWidth(), drawable03.getMinimumHeight());
					textView_newflats_default.setCompoundDrawables(null, null, drawable, null);
					break;
				}
			}
		});
		if (!popupWindow.isShowing()) {
			// While the popup is shown, the dim overlay is visible and the active tab's arrow
			// points up.
			popupWindow.showAsDropDown(tv_line, 0, 0);
			// 取出drawable实例
			Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_top);
			// 必须要加这句
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			switch (filtrate) {
			case 1:
				Drawable drawable01 = getResources().getDrawable(R.drawable.authroity_shaixuan_my);
				// 必须要加这句
				drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
				textView_newflats_terr.setCompoundDrawables(null, null, drawable, null);
				break;
			case 2:
				Drawable drawable02 = getResources().getDrawable(R.drawable.authroity_shaixuan_my);
				// 必须要加这句
				drawable02.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());
				textView_newflats_cost.setCompoundDrawables(null, null, drawable, null);
				break;
			case 3:
				Drawable drawable03 = getResources().getDrawable(R.drawable.ic_paixu);

				// 必须要加这句
				drawable03.setBounds(0, 0, drawable03.getMinimumWidth(), drawable03.getMinimumHeight());
				textView_newflats_default.setCompoundDrawables(null, null, drawable, null);
				break;
			}
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Footer with a loading row (ll_load) and an end-of-list message (tv_full); the scroll
	 * listener and parsernewspage switch between them.
	 */
	private View footView;
	/**
	 * Rows per page; parsernewspage also compares each page's size with it to detect the last
	 * page.
	 */
	private int PAGESIZE = 10;
	/**
	 * One-based page number read by creatParamsQian; every path that starts a new query sets it to
	 * 1 first.
	 */
	private int Page = 1;

	/**
	 * The footer-count check makes sure the footer is added only once, even though parsernewspage
	 * calls this on every non-empty page.
	 */
	private void addFootView() {
		if (newflatlist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}

	/**
	 * 新楼盘列表请求参数
	 */
	private String creatParamsQian(int zone, int money, int orderBy) {
		// Builds the house-list query. curPage comes from the Page field, so callers set Page
		// before calling. money and orderBy are indexes into arrPrice and arrmoren, and zone is 0
		// or an area ID. A JSONException is only logged, and the request is still built with
		// whatever keys were added.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("zone", zone);
			jo.put("money", money);
			jo.put("orderBy", orderBy);
			jo.put("curPage", Page);// 当前页
			jo.put("pageSize", PAGESIZE);// 每页
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetNewHouseList", jo);
		return params;
	}

	/**
	 * 看房团列表请求参数
	 */
	private String creatParamslook() {
		// Tour-list query; only the city's site ID is sent.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetLookHouseList", jo);
		return params;
	}

	/**
	 * 区域列表请求参数
	 */
	private String creatParamsQian() {
		// Area-list query for the city; this no-argument overload is the one sent with code 1.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetNewHouseZoneList", jo);
		return params;
	}

	/**
	 * falsepun is true while more pages may exist; it is cleared when a short or empty page
	 * arrives and set again by refresh and filter changes. onLoada is true when the next house
	 * page should replace dataHouse rather than append to it.
	 */
	private boolean falsepun = true;
	private boolean onLoada = false;

	/**
	 * Pull-to-refresh is ignored while another list request is in flight; otherwise it restarts
	 * the current filters at page 1 with the list marked for replacement.
	 */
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
				manager.request(creatParamsQian(datazone.get(datazonenum).getID(), arrPricenum, arrmorennum), 0);
			}
		}
	}

	/**
	 * Paging is driven by the scroll listener set in onCreate.
	 */
	@Override
	public void onLoadMore() {
	}

	/**
	 * True when no list request is outstanding; it is cleared before each page request and set
	 * again by every handler message.
	 */
	private boolean request = true;

	private void onLoad() {
	}

	/**
	 * Binds dataHouse to the main list, with a MyHolder cached on each row view.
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

		@Override
		public View getView(final int fina, View view, ViewGroup parent) {
			MyHolder holder;
			if (view == null) {
				holder = new MyHolder();
				view = LayoutInflater.from(activity).inflate(R.layout.newflats_new_item, parent, false);
				holder.imageView_newflats_pic = (ImageView) view.findViewById(R.id.imageView_newflats_pic);
				holder.imageView_xlp_tuijian = (ImageView) view.findViewById(R.id.imageView_xlp_tuijian);
				holder.textView_flats_title = (TextView) view.findViewById(R.id.textView_flats_title);
				holder.textView_flats_messge = (TextView) view.findViewById(R.id.textView_flats_messge);
				holder.textView_xiaoguo_flats = (TextView) view.findViewById(R.id.textView_xiaoguo_flats);
				holder.textView_terr_flats1 = (TextView) view.findViewById(R.id.textView_terr_flats1);
				holder.textView_terr_flats = (TextView) view.findViewById(R.id.textView_terr_flats);
				holder.new_flats_zhanwei = (TextView) view.findViewById(R.id.new_flats_zhanwei);
				holder.textView_flats_tuan = (RelativeLayout) view.findViewById(R.id.textView_flats_tuan);
				holder.new_flats_tuan = (LinearLayout) view.findViewById(R.id.new_flats_tuan);
				holder.aaaa_flats_messge = (RelativeLayout) view.findViewById(R.id.aaaa_flats_messge);
				// Tour rows are added only when a row view is first inflated, using datalook as it
				// is at that moment. Start-up fills datalook before the first house page is
				// parsed, so the first rows carry the tours.
				for (int i = 0; i < datalook.size(); i++) {
					final int kfid = i;
					View layout3 = LayoutInflater.from(NewflatsLife.this).inflate(R.layout.look_kanfangt_itwm, parent, false);
					LinearLayout relLayout = (LinearLayout) layout3.findViewById(R.id.new_flats_tuan2);
					TextView text = (TextView) layout3.findViewById(R.id.textView_kantuan_head2);
					TextView text1 = (TextView) layout3.findViewById(R.id.textView_kantuan_sum2);
					text.setText(datalook.get(i).getTitle());
					text1.setText(datalook.get(i).getSums() + "个");
					relLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(NewflatsLife.this, LookdumplingActivity.class);
							intent.putExtra(LookdumplingActivity.LOOKKANID, datalook.get(kfid).getKftID());
							startActivity(intent);
						}
					});
					// The last tour row hides its bbbb view.
					if (i == datalook.size() - 1) {
						layout3.findViewById(R.id.bbbb).setVisibility(View.GONE);
					}
					holder.new_flats_tuan.addView(layout3);
				}

				view.setTag(holder);
			} else {
				holder = (MyHolder) view.getTag();
			}
			if (dataHouse.get(fina).getIsTJ() == 1) {
				holder.imageView_xlp_tuijian.setVisibility(View.VISIBLE);
			} else {
				holder.imageView_xlp_tuijian.setVisibility(View.GONE);
			}
			// Tours show only on position 0 and only if any were loaded; recycled views hide them
			// at other positions.
			if (fina == 0) {
				if (datalook.size() > 0) {
					holder.new_flats_tuan.setVisibility(View.VISIBLE);
				} else {
					holder.new_flats_tuan.setVisibility(View.GONE);
				}
			} else {
				holder.new_flats_tuan.setVisibility(View.GONE);
			}
			// Only the last house row shows new_flats_zhanwei.
			if (fina == dataHouse.size() - 1) {
				holder.new_flats_zhanwei.setVisibility(View.VISIBLE);
			} else {
				holder.new_flats_zhanwei.setVisibility(View.GONE);
			}
			// The title text may contain "&#8226" without a trailing semicolon, and this is shown
			// as a bullet.
			holder.textView_flats_title.setText(dataHouse.get(fina).getTitle().replace("&#8226", "●"));
			holder.textView_flats_messge.setText(dataHouse.get(fina).getAddr());
			// A price of 0 hides the number and shows 一房一价 in place of the unit 元/平.
			if (dataHouse.get(fina).getPrice() == 0) {
				holder.textView_terr_flats.setVisibility(View.GONE);
				holder.textView_terr_flats1.setText("一房一价");
			} else {
				holder.textView_terr_flats.setVisibility(View.VISIBLE);
				holder.textView_terr_flats.setText(dataHouse.get(fina).getPrice() + "");
				holder.textView_terr_flats1.setText("元/平");
			}
			holder.textView_xiaoguo_flats.setText(dataHouse.get(fina).getIsState());
			mImageFetcher.loadImage(dataHouse.get(fina).getImg(), holder.imageView_newflats_pic);
			// Opens the house detail for this position with its title, ID and state;
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing HouseInfoActivit in
			// the task.
			holder.aaaa_flats_messge.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dataHouse.size() > 0) {
						Intent intent = new Intent(NewflatsLife.this, HouseInfoActivit.class);
						intent.putExtra(HouseInfoActivit.FLATS_TITLE, dataHouse.get(fina).getTitle());
						intent.putExtra(HouseInfoActivit.XLPID, dataHouse.get(fina).getID());
						intent.putExtra("state", dataHouse.get(fina).getIsState());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
			});
			holder.textView_flats_tuan.setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}

	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	public class MyHolder {
		private ImageView imageView_newflats_pic;
		private ImageView imageView_xlp_tuijian;
		private TextView textView_flats_title;
		private TextView textView_flats_messge;
		private TextView textView_xiaoguo_flats;
		private TextView textView_terr_flats1;
		private TextView textView_terr_flats;
		private TextView new_flats_zhanwei;
		private RelativeLayout textView_flats_tuan;
		private RelativeLayout aaaa_flats_messge;
		private LinearLayout new_flats_tuan;
	}

	/**
	 * 解析新楼盘列表
	 * 
	 * @param result
	 */
	private void parsernewspage(String result) {
		// Handles a house-page reply: code 1000 in MessageList means success, and ServerInfo
		// carries the houses. A non-empty page replaces or appends depending on onLoada. An empty
		// page either ends paging or shows an empty hint when the list is left empty. Any failure
		// keeps the existing rows and shows the fault layout only if nothing was ever shown.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject mjsonObject = newsobject.getJSONObject("MessageList");
				int cityId_code = mjsonObject.getInt("code");
				if (cityId_code == 1000) {
					// Marks the current filter's choice as loaded, so re-tapping the same item no
					// longer reloads.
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
						// onLoada is used up here so later scroll pages append.
						if (onLoada) {
							dataHouse.clear();
							onLoada = false;
						}
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsontalas(picarray);
						dataHouse.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// A page shorter than PAGESIZE means there are no more pages. For example,
						// 25 houses arrive as 10, 10 and 5, and the 5 stops paging. If the total
						// is an exact multiple of PAGESIZE, the next, empty page reaches the else
						// branch below instead.
						if (datapic1.size() != PAGESIZE) {
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							TextView tips = (TextView) footView.findViewById(R.id.tv_full);
							tips.setTypeface(Typeface.createFromAsset(getAssets(), "font/sys.ttf"));
							tips.setVisibility(View.VISIBLE);
						}
						if (dataHouse.size() > 0) {
							onedown = false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
						}
					} else {
						// An empty reply to a new query still clears the old rows, so the filter
						// hint can show over an empty list.
						if (onLoada) {
							dataHouse.clear();
						}
						onLoada = false;
						if (dataHouse.size() > 0) {
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							TextView tips = (TextView) footView.findViewById(R.id.tv_full);
							tips.setTypeface(Typeface.createFromAsset(getAssets(), "font/sys.ttf"));
							tips.setVisibility(View.VISIBLE);
							falsepun = false;
						} else {
							// Before any house was ever shown this is the no-data hint; after that
							// it is the filter hint, and the adapter is refreshed so the cleared
							// rows disappear.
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
					if (dataHouse.size() == 0 && onedown) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(this, "数据下载失败", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				if (dataHouse.size() == 0 && onedown) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				e.printStackTrace();
			}
		} else {
			if (dataHouse.size() == 0 && onedown) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
		}
	}

	/**
	 * 区域表
	 * 
	 * @param result
	 */
	private void parsernewszone(String result) {
		// Appends the area list. The popup opens only when more than one entry arrived and the
		// area tab is still the active filter; a single entry counts as no area list. Other codes
		// and JSON errors are only logged, and the handler has already reset tazone, so the tab
		// can be tapped again.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject mjsonObject = newsobject.getJSONObject("MessageList");
				int cityId_code = mjsonObject.getInt("code");
				if (cityId_code == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
						datazone.addAll(datapic1);
						if (datazone.size() > 1) {
							if (filtrate == 1) {
								getpopview();
							}
						} else {
							Toast.makeText(this, "无区域列表", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "无区域列表", Toast.LENGTH_SHORT).show();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 最新看房团
	 * 
	 * @param result
	 */
	private void parsernewslook(String result) {

		// On success this sends the unfiltered first house-page request, then refills datalook.
		// The request goes out before datalook is filled, but its reply is handled on this same
		// thread only after this method returns. Any failure shows the fault layout, and tapping
		// it retries from the tour request.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject mjsonObject = newsobject.getJSONObject("MessageList");
				int cityId_code = mjsonObject.getInt("code");
				if (cityId_code == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					manager.request(creatParamsQian(0, 0, 0), 0);
					datalook.clear();
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonlook(picarray);
						datalook.addAll(datapic1);
					}
				} else {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
					Toast.makeText(this, "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "数据下载失败", Toast.LENGTH_SHORT).show();
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "数据下载失败", Toast.LENGTH_SHORT).show();
			load_layout_newflat.setVisibility(View.GONE);
			news_ll_fault_newflat.setVisibility(View.VISIBLE);
		}
	}

}
