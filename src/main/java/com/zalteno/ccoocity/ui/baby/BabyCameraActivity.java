/*
 * Album-management screen that loads a paged list from the server through SocketManager2. Each row
 * shows three square photo cells, each with a tick mark for choosing photos to delete. init wires
 * the views and sends the first request. handler1 receives every reply and either appends rows
 * through setListData1 or rolls the paging state back on failure. Pull-to-refresh (MyRush1) and
 * scroll-to-bottom (MyMore1) start further requests, and flag1 gates all of them so at most one is
 * in flight. The adapter takes its pictures from ImageTools.images and keeps each cell's ticked
 * state in deleteList.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.ImageTools;
import com.zalteno.ccoocity.ui.news.NewsBean;
import com.zalteno.ccoocity.ui.news.NewsInfoActivity;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyCameraActivity extends BaseActivity implements
		OnClickListener {

	private Context context;
	private TextView backText, topText;
	private Button deleteBtn;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	/**
	 * Side length of one square photo cell, set once in init and read by method for every row.
	 */
	private int relayWidth;

	private XListView lv1;
	private MyBottomAdapter adapter1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private SocketManager2 manager1;
	/**
	 * True while a pull-to-refresh request is outstanding; handler1 uses it to choose the refresh
	 * branch.
	 */
	private boolean isRefresh1 = false;
	/**
	 * True when no request is in flight. Every request path clears it first and handler1 sets it
	 * back after any reply, so refreshes, scroll loads and retries during a load are ignored.
	 */
	private boolean flag1 = true;
	/**
	 * True while a load-more request is outstanding.
	 */
	private boolean flagMore1 = false;
	private int page1 = 1;
	/**
	 * page1 as it was before the current request changed it; restored when that request fails.
	 */
	private int pageFlag1 = 1;
	/**
	 * Set by an empty reply, a parse error or a short page; while set, MyMore1 requests no further
	 * pages.
	 */
	private boolean isAll1 = false;
	/**
	 * isAll1 saved before a refresh, so that a failed refresh can restore it.
	 */
	private boolean isAllFlag1 = false;
	private LinearLayout layoutLoad1, layoutFail1;
	private List<NewsBean> data1;

	/**
	 * Keys of ticked cells in the form row position, dash, cell number 1 to 3; for example "2-3"
	 * is the third cell of row 2.
	 */
	List deleteList = new ArrayList();

	private ListviewTool listTool1;

	@SuppressLint({ "NewApi", "HandlerLeak" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_cameraadmin_layout);
		init();
	}

	/**
	 * Sets the layout height to relayWidth * ratio and writes the params back so the change takes
	 * effect; with ratio 1 and relayWidth 353, the cell is 353 pixels tall.
	 */
	public void method(RelativeLayout relay, int ratio) {
		LayoutParams params = relay.getLayoutParams();
		params.height = relayWidth * ratio;
		relay.setLayoutParams(params);
	}

	@SuppressWarnings("deprecation")
	public void init() {
		context = this;
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		deleteBtn = (Button) findViewById(R.id.delete_btn);
		deleteBtn.setOnClickListener(this);
		topText = (TextView) findViewById(R.id.toptitle_text);
		topText.setText("相册管理");

		// The loader is a shared instance and is initialised with defaults only if it has not been
		// initialised already.
		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
		// Uses placeholders for loading, empty URI and failure, caches in memory and on disk, and
		// decodes as RGB_565, which takes 2 bytes per pixel against 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.showImageOnFail(R.drawable.ersouf_housing).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int heightPixels = metric.heightPixels; // 屏幕高度（像素）

		// Three cells share the width left after 20 pixels are reserved; a 1080-pixel screen gives
		// (1080 - 20) / 3 = 353 with integer division.
		relayWidth = (width - 20) / 3;

		// handler1 is a field initialiser, so it already exists here when it is passed to the
		// manager that delivers replies.
		manager1 = new SocketManager2(handler1);
		inflater = LayoutInflater.from(context);
		data1 = new ArrayList<NewsBean>();

		lv1 = (XListView) findViewById(R.id.lv);

		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions are offset by one, so position 1 maps to data1 index 0. Out-of-range
				// positions and clicks made while a load runs are ignored.
				if (flag1 && (position - 1) >= 0 && (position - 1) < data1.size()) {
					Intent intent = new Intent(context, NewsInfoActivity.class);
					startActivity(intent);
				}
			}
		});

		layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);

		// flag1 starts true, so the first page is always requested here, with the loading panel
		// shown and the failure panel hidden.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}

	}

	/**
	 * Sends city, user, page1 and a page size of 10, the same size setListData1 uses to detect the
	 * last page. A JSONException is only printed, and the request is still sent.
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			jo.put("userID", new PublicUtils(context).getUserID());
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createParam("PHSocket_GetUserCoinLog", jo);
		manager1.request(params, 0);
	}

	/**
	 * Created together with the activity, it handles replies on the thread that created it. A what
	 * of -1 or -2 is a failure, 0 is a success with the JSON text in obj, and any other value
	 * shows a different error toast. flag1 is set back to true after every reply.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			if (msg.what == -1 || msg.what == -2) {
				// Failed refresh: page1 and isAll1 return to their values from before the refresh.
				if (isRefresh1) {
					CustomToast.showToastError1(context);
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else if (flagMore1) {
					listTool1.removeFootView();
					CustomToast.showToastError1(context);
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					CustomToast.showToastError1(context);
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore1 = false;
				String result = (String) msg.obj;
				// A successful refresh replaces the data: old rows are cleared before the new page
				// is appended.
				if (isRefresh1) {
					lv1.stopRefresh();
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(result);
			} else {
				CustomToast.showToastError2(context);
			}
			flag1 = true;
		}
	};

	/**
	 * Appends one NewsBean per entry of ServerInfo.CoinLogInfo, keeping only its ID. An empty
	 * reply, a parse error or fewer than 10 entries marks the list complete and changes the
	 * footer. For example, a page of 7 entries sets isAll1, while a page of exactly 10 leaves
	 * loading open.
	 */
	private void setListData1(String jsonStr) {
		if (jsonStr == null || jsonStr.equals("")) {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
			return;
		}

		int newDateSize = 0;
		try {
			JSONObject jsonMain = new JSONObject(jsonStr);
			JSONObject serverJson = new JSONObject(jsonMain
					.getString("ServerInfo"));
			JSONArray serverJsonArray = new JSONArray(
					serverJson.getString("CoinLogInfo"));

			for (int i = 0; i < serverJsonArray.length(); i++) {
				JSONObject json = serverJsonArray.optJSONObject(i);
				NewsBean newsBean = new NewsBean();
				newsBean.setId(json.get("ID").toString());
				data1.add(newsBean);
				newDateSize++;
			}

			layoutFail1.setVisibility(View.GONE);
			if (newDateSize < 10) {
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
			adapter1.notifyDataSetChanged();
			lv1.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			isAll1 = true;
			listTool1.MyChangeFootView();
		}
	}

	private class MyMore1 implements OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		/**
		 * Loads the next page when scrolling stops with the last item visible, unless everything
		 * is loaded or a request is already running. The footer is added on every idle stop, even
		 * when no request follows. pageFlag1 keeps the old page so that handler1 can roll it back.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isAll1) {
				return;
			}
			if (flag1) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						flag1 = false;
						flagMore1 = true;
						pageFlag1 = page1;
						page1++;
						RequestData1();
					}
				}
			}
		}
	}

	private class MyRush1 implements IXListViewListener {
		/**
		 * Starts again from page 1, saving page1 and isAll1 first so that a failure can restore
		 * them. isAll1 is cleared so that load-more works again after the refresh.
		 */
		@Override
		public void onRefresh() {
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				RequestData1();
			}
		}

		@Override
		public void onLoadMore() {
		}

		/**
		 * Writes the current date and time into the list header as the last refresh time.
		 */
		@SuppressLint("SimpleDateFormat")
		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_text:
			finish();
			break;
		// Retries only when idle and online; when offline, the network error toast is shown. A tap
		// while a request is running and the network is up does nothing.
		case R.id.layout_fail:
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
			break;
		// Shows a confirmation dialog; each of its two buttons only closes the dialog.
		case R.id.delete_btn:
			View view = LayoutInflater.from(context).inflate(
					R.layout.setup_dialog_item, null);

			TextView titleText = (TextView) view.findViewById(R.id.title_text);
			TextView infoText = (TextView) view.findViewById(R.id.info);
			final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
			dialog.setContentView(view);

			titleText.setText("删除照片");
			infoText.setText("确定要删除这些照片吗？");
			view.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
			dialog.show();

			view.findViewById(R.id.cancle).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

			view.findViewById(R.id.confirm).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			break;

		default:
			break;
		}
	}

	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data1.size();
		}

		/**
		 * getItem and getItemId return constants; the item click handler reads data1 directly.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Each row fills three cells from the first 12 entries of ImageTools.images, cycling every
		 * four rows. For example, row 5 gives 5 % 4 * 3 = 3, so it uses indices 3, 4 and 5.
		 * Because rows are recycled, each bind resets the tick icons from deleteList and replaces
		 * the click listeners so they capture the current position.
		 */
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.coverhomepage_item1, null);
			}

			RelativeLayout relay1 = (RelativeLayout) convertView
					.findViewById(R.id.relay1);
			RelativeLayout relay2 = (RelativeLayout) convertView
					.findViewById(R.id.relay2);
			RelativeLayout relay3 = (RelativeLayout) convertView
					.findViewById(R.id.relay3);
			LinearLayout zanlay1 = (LinearLayout) convertView
					.findViewById(R.id.zan_lay1);
			LinearLayout zanlay2 = (LinearLayout) convertView
					.findViewById(R.id.zan_lay2);
			LinearLayout zanlay3 = (LinearLayout) convertView
					.findViewById(R.id.zan_lay3);
			ImageView image1 = (ImageView) convertView.findViewById(R.id.image1);
			ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
			ImageView image3 = (ImageView) convertView.findViewById(R.id.image3);
			final ImageView deleteImage1 = (ImageView) convertView
					.findViewById(R.id.delete_image1);
			final ImageView deleteImage2 = (ImageView) convertView
					.findViewById(R.id.delete_image2);
			final ImageView deleteImage3 = (ImageView) convertView
					.findViewById(R.id.delete_image3);

			method(relay1, 1);
			method(relay2, 1);
			method(relay3, 1);

			zanlay1.setVisibility(View.GONE);
			zanlay2.setVisibility(View.GONE);
			zanlay3.setVisibility(View.GONE);

			loader.displayImage(ImageTools.images[position % 4 * 3], image1,
					options);
			loader.displayImage(ImageTools.images[position % 4 * 3 + 1], image2,
					options);
			loader.displayImage(ImageTools.images[position % 4 * 3 + 2], image3,
					options);

			deleteImage1.setVisibility(View.VISIBLE);
			if (deleteList.contains(position + "-1")) {
				deleteImage1.setImageResource(R.drawable.set_right_icon_s);
			} else {
				deleteImage1.setImageResource(R.drawable.set_right_icon_d);
			}
			// Tapping toggles this cell's key in deleteList and swaps the icon to match; cells 2
			// and 3 repeat the same pattern with their own keys.
			deleteImage1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (deleteList.contains(position + "-1")) {
						deleteList.remove(position + "-1");
						deleteImage1.setImageResource(R.drawable.set_right_icon_d);
					} else {
						deleteList.add(position + "-1");
						deleteImage1.setImageResource(R.drawable.set_right_icon_s);
					}
				}
			});

			deleteImage2.setVisibility(View.VISIBLE);
			if (deleteList.contains(position + "-2")) {
				deleteImage2.setImageResource(R.drawable.set_right_icon_s);
			} else {
				deleteImage2.setImageResource(R.drawable.set_right_icon_d);
			}
			deleteImage2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (deleteList.contains(position + "-2")) {
						deleteList.remove(position + "-2");
						deleteImage2.setImageResource(R.drawable.set_right_icon_d);
					} else {
						deleteList.add(position + "-2");
						deleteImage2.setImageResource(R.drawable.set_right_icon_s);
					}
				}
			});

			deleteImage3.setVisibility(View.VISIBLE);
			if (deleteList.contains(position + "-3")) {
				deleteImage3.setImageResource(R.drawable.set_right_icon_s);
			} else {
				deleteImage3.setImageResource(R.drawable.set_right_icon_d);
			}
			deleteImage3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (deleteList.contains(position + "-3")) {
						deleteList.remove(position + "-3");
						deleteImage3.setImageResource(R.drawable.set_right_icon_d);
					} else {
						deleteList.add(position + "-3");
						deleteImage3.setImageResource(R.drawable.set_right_icon_s);
					}
				}
			});

			return convertView;
		}
	}

}
