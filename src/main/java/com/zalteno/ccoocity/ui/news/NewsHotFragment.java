/*
 * Shows a paged list of news items for one city and news type, with pull-to-refresh, load-more
 * when the list is scrolled to its end, and a floating "page/total" indicator while scrolling.
 * RequestData1 asks for page page1 with a page size of 10 through SocketManager2, which is built
 * with handler1. handler1 reads msg.what, either rolls back paging state on failure or passes the
 * JSON text to setListData1, which appends NewsBean items to data1 for MyBottomAdapter to draw.
 * flag1 is a busy guard: it is cleared before each request and set again at the end of handler1.
 * isRefresh1 and flagMore1 tell handler1 which kind of request is pending.
 */
package com.zalteno.ccoocity.ui.news;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.MoveTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsHotFragment extends Fragment implements View.OnClickListener {
	private LayoutInflater inflater;
	private MyBottomAdapter adapter1;
	private SocketManager2 manager1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private ListviewTool listTool1;
	private XListView lv1;
	private List<NewsBean> data1;
	private Context context;
	private boolean isRefresh1 = false;// 是否刷新
	private boolean flag1 = true;// 是否空闲，可发起请求
	/**
	 * True while a load-more request is pending, so handler1 knows to undo the page increment on
	 * failure.
	 */
	private boolean flagMore1 = false;
	/**
	 * Next page to request, starting at 1; pageFlag1 holds the previous value so a failed request
	 * can restore it.
	 */
	private int page1 = 1;
	private int pageFlag1 = 1;
	private boolean isAll1 = false;// 是否全部加载完
	/**
	 * Copy of isAll1 taken in onRefresh, restored if the refresh fails.
	 */
	private boolean isAllFlag1 = false;
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	private View view;
	/**
	 * First visible row seen on the previous indicator update, compared to pick the up or down
	 * arrow.
	 */
	private int lastVisibleItemPosition;
	private LinearLayout pageNumLay;
	private TextView pageNumText;
	private ImageView pageNumImage;
	/**
	 * scrollFlag and isPageTag are both true while touch-scrolling or flinging and false once the
	 * list is idle.
	 */
	private boolean scrollFlag = false;
	private boolean isPageTag = false;
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			if (msg.what == -1 || msg.what == -2) {
				// A failed refresh restores the page and end-of-list state saved in onRefresh;
				// data1 is still intact because it is cleared only on success.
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
				// On a successful refresh the old rows are dropped only now, then setListData1
				// appends the new page-1 rows.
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls; a reused view must be detached from its old
		// parent first, because adding a view that still has a parent throws
		// IllegalStateException.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.mynews_new, null);
			init(view);
			initLvInfo(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	/**
	 * Wires the list, adapter and listeners, then starts the first load right away if no request
	 * is pending.
	 */
	public void init(View view) {
		context = getActivity();
		manager1 = new SocketManager2(handler1);
		inflater = LayoutInflater.from(context);
		data1 = new ArrayList<NewsBean>();
		lv1 = (XListView) view.findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (flag1) {
					// Click positions are one ahead of data1 indexes, e.g. position 1 opens
					// data1.get(0); positions outside data1's range are ignored, as are clicks
					// while a request is pending.
					if (position - 1 >= 0 && position - 1 < data1.size()) {
						Intent intent = new Intent(context,
								NewsInfoActivity.class);
						intent.putExtra("id", data1.get(position - 1).getId());
						startActivity(intent);
					}
				}
			}
		});
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}

	public void initLvInfo(View view) {
		// topRefreshText is used later by startUpdate, so this must run before the first refresh
		// result arrives.
		topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
		pageNumLay = (LinearLayout) view.findViewById(R.id.page_number_lay);
		pageNumText = (TextView) view.findViewById(R.id.page_number_text);
		pageNumImage = (ImageView) view.findViewById(R.id.page_number_image);
	}

	class ViewHolder {
		ImageView topImage;
		ImageView image;
		ImageView fireImage;
		RoundImageView smallImage1;
		RoundImageView smallImage2;
		TextView dayText;
		TextView monthDayText;
		TextView weekText;
		TextView dateText;
		TextView titleText;
		TextView infoText;
		TextView timeText;
		TextView readText;
		TextView discussText;
		TextView readText2;
		TextView discussText2;
		TextView nameText;
		TextView nameText2;
		TextView rightText;
		RelativeLayout bottomRelay1;
		RelativeLayout bottomRelay2;
		RelativeLayout relay1;
		View bottomView;
		View zhanweiView;
	}

	/**
	 * Type comes from the "flag" argument parsed as an int; only JSONException is caught, so a
	 * non-numeric flag throws out of this method. The fixed page size of 10 is what setListData1
	 * uses to detect the last page and what onScroll uses to compute page numbers.
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			jo.put("Type", Integer.parseInt(getArguments().getString("flag")));
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetCityNewsInfo", jo);
		manager1.request(params, 0);
	}

	/**
	 * Shown as the total in the page indicator until the first response replaces it.
	 */
	private String TotalPage = "20";
	/**
	 * Stays false until the first parse finishes, so the update banner is skipped on the initial
	 * load.
	 */
	private boolean topRefreshFlag = false;

	/**
	 * Expects ServerInfo to hold a ReplyInfo array, UpdateCount and TotalPage. TotalPage is read
	 * only when data1 is empty, that is, on the first page or after a refresh cleared the list.
	 */
	private void setListData1(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJsonObj = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONArray serverJsonArray = new JSONArray(
						serverJsonObj.getString("ReplyInfo"));
				String refreshCount = serverJsonObj.getString("UpdateCount");
				int newDateSize = 0;
				if (data1.size() == 0) {
					TotalPage = serverJsonObj.getString("TotalPage");
				}
				// A missing key makes json.get throw; the catch below then ends the list, and rows
				// added before the failure stay in data1.
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					NewsBean newsBean = new NewsBean();
					newsBean.setId(json.get("Id").toString());
					newsBean.setShowTime(json.get("ShowTime").toString());
					newsBean.setTitle(json.get("Title").toString());
					newsBean.setNewsImage(json.get("NewsImage").toString());
					newsBean.setBrowse(json.get("Browse").toString());
					newsBean.setReply(json.get("Reply").toString());
					newsBean.setReplyDaKaFace(json.get("ReplyDaKaFace")
							.toString());
					newsBean.setReplyDaKaNick(json.get("ReplyDaKaNick")
							.toString());
					newsBean.setSeeUserFace(json.get("SeeUserFace").toString());
					newsBean.setSeeUserNick(json.get("SeeUserNick").toString());
					newsBean.setSeeUserIsDaRen(json.get("SeeUserIsDaRen")
							.toString());
					newsBean.setHotFlag(json.get("HotFlag").toString());
					newsBean.setBody(json.get("Body").toString());
					data1.add(newsBean);
					newDateSize++;
				}
				layoutFail1.setVisibility(View.GONE);
				// A short page marks the end, e.g. 7 items set isAll1 so scrolling no longer
				// requests more. If the last page has exactly 10 items, the next request returns 0
				// items and sets isAll1 then.
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter1.notifyDataSetChanged();
				// The banner appears only when the list holds just the first page (as after a
				// refresh) and this is not the very first load.
				if (data1.size() <= 10 && topRefreshFlag) {
					startUpdate(refreshCount);
				}
				topRefreshFlag = true;
				lv1.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
			}
		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			adapter1.notifyDataSetChanged();
			CustomToast.showToastError2(context);
		}
	}

	private TextView topRefreshText;
	private boolean isTran = false;

	/**
	 * Shows a count message, or a different text when num is "0". A background thread sleeps 1 s,
	 * then messages the local handler, which hides and slides the text. isTran blocks a second
	 * banner while one is showing.
	 */
	public void startUpdate(String num) {
		final Handler hadler = new Handler() {
			public void handleMessage(Message msg) {
				topRefreshText.setVisibility(View.GONE);
				MoveTool.slideviewTop(topRefreshText,
						new PublicUtils(context).dip2px(35));
				isTran = false;
			}
		};
		if (!isTran) {
			if (!num.equals("0")) {
				topRefreshText.setText("已更新" + num + "条信息");
			} else {
				topRefreshText.setText("没有最新信息");
			}
			topRefreshText.setVisibility(View.VISIBLE);
			isTran = true;
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						hadler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	private class MyRush1 implements XListView.IXListViewListener {
		/**
		 * Saves page1 and isAll1 into pageFlag1 and isAllFlag1 before resetting to page 1, so
		 * handler1 can restore them if the refresh fails. It does nothing while another request is
		 * pending.
		 */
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

		public void onLoadMore() {

		}

		/**
		 * Stamps the refresh time as year-month-day, two spaces, then hour:minute:second; the
		 * quoted parts of the pattern are output literally.
		 */
		private void onLoad() {
			Date time = new Date();
			@SuppressWarnings("static-access")
			String strtime = new DateFormat().format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	private class MyMore1 implements AbsListView.OnScrollListener {
		/**
		 * Starts at 7 so the first onScroll passes the modulo test; the indicator then updates on
		 * every seventh call, at counts 7, 14, 21 and so on.
		 */
		private int scrollCount = 7;

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				scrollFlag = true;
				isPageTag = true;
			} else if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				scrollFlag = true;
				isPageTag = true;
			} else if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				scrollFlag = false;
				isPageTag = false;
				if (pageNumLay.getVisibility() == View.VISIBLE) {
					pageNumLay.setVisibility(View.GONE);
				}
			}
			// At idle, with more pages left and no request pending, a footer is added. A request
			// is sent only when the last row is visible; page1 is incremented after pageFlag1
			// saves its old value.
			if (!isAll1 && flag1
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				listTool1.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flag1 = false;
					flagMore1 = true;
					pageFlag1 = page1;
					page1++;
					RequestData1();
				}
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The last visible position minus one is a data1 index, and index/10+1 is its page;
			// e.g. position 25 gives index 24 and "3/" plus TotalPage. When the index equals
			// data1.size(), e.g. 20 with 20 rows, index/10 gives "2/" rather than a page 3 that is
			// not loaded. A result of 0 leaves the text unchanged.
			if (scrollCount % 7 == 0) {
				if (isPageTag) {
					if (pageNumLay.getVisibility() == View.GONE) {
						pageNumLay.setVisibility(View.VISIBLE);
					}
					if (data1.size() != lv1.getLastVisiblePosition() - 1) {
						pageNumText
								.setText((lv1.getLastVisiblePosition() - 1)
										/ 10 + 1 + "/" + TotalPage);
					} else {
						if ((lv1.getLastVisiblePosition() - 1) / 10 != 0) {
							pageNumText.setText((lv1.getLastVisiblePosition() - 1)
									/ 10 + "/" + TotalPage);
						}
					}
					// The arrow turns to point down when the first visible row moved forward since
					// the last update, and up when it moved back.
					if (scrollFlag) {
						if (firstVisibleItem > lastVisibleItemPosition) {
							pageNumImage
									.setImageResource(R.drawable.ccoo_icon_todown);
						}
						if (firstVisibleItem < lastVisibleItemPosition) {
							pageNumImage
									.setImageResource(R.drawable.ccoo_icon_toup);
						}
						lastVisibleItemPosition = firstVisibleItem;
					}
				} else {
					if (pageNumLay.getVisibility() == View.VISIBLE) {
						pageNumLay.setVisibility(View.GONE);
					}
				}
			}
			scrollCount++;
		}
	}

	/**
	 * getItem returns null and getItemId returns 0; the click listener reads data1 directly
	 * instead.
	 */
	class MyBottomAdapter extends BaseAdapter {
		public int getCount() {
			return data1.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View v = null;
			if (convertView != null) {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			} else {
				v = inflater.inflate(R.layout.mynews_new_item, null);
				holder = new ViewHolder();
				holder.topImage = (ImageView) v.findViewById(R.id.top_image);
				holder.image = (ImageView) v.findViewById(R.id.image);
				holder.fireImage = (ImageView) v.findViewById(R.id.fire_image);
				holder.smallImage1 = (RoundImageView) v
						.findViewById(R.id.small_image1);
				holder.smallImage2 = (RoundImageView) v
						.findViewById(R.id.small_image2);
				holder.dayText = (TextView) v.findViewById(R.id.day_text);
				holder.monthDayText = (TextView) v
						.findViewById(R.id.monthday_text);
				holder.weekText = (TextView) v.findViewById(R.id.week_text);
				holder.dateText = (TextView) v.findViewById(R.id.date_text);
				holder.titleText = (TextView) v.findViewById(R.id.title_text);
				holder.infoText = (TextView) v.findViewById(R.id.info_text);
				holder.timeText = (TextView) v.findViewById(R.id.time_text);
				holder.readText = (TextView) v.findViewById(R.id.read_text);
				holder.discussText = (TextView) v
						.findViewById(R.id.discuss_text);
				holder.readText2 = (TextView) v.findViewById(R.id.read_text2);
				holder.discussText2 = (TextView) v
						.findViewById(R.id.discuss_text2);
				holder.nameText = (TextView) v.findViewById(R.id.name_text);
				holder.nameText2 = (TextView) v.findViewById(R.id.name_text2);
				holder.rightText = (TextView) v.findViewById(R.id.right_text);
				holder.relay1 = (RelativeLayout) v.findViewById(R.id.relay1);
				holder.bottomRelay1 = (RelativeLayout) v
						.findViewById(R.id.bottom_relay1);
				holder.bottomRelay2 = (RelativeLayout) v
						.findViewById(R.id.bottom_relay2);
				holder.bottomView = v.findViewById(R.id.bottom_view);
				holder.zhanweiView = v.findViewById(R.id.zhanwei_view);
				v.setTag(holder);
			}
			// Rows are recycled, so every optional view is set explicitly visible or gone for each
			// position; only the first row shows topImage.
			if (position == 0) {
				holder.topImage.setVisibility(View.VISIBLE);
			} else {
				holder.topImage.setVisibility(View.GONE);
			}
			holder.relay1.setVisibility(View.GONE);
			if (data1.get(position).getHotFlag().equals("1")) {
				holder.fireImage.setVisibility(View.VISIBLE);
			} else {
				holder.fireImage.setVisibility(View.GONE);
			}
			// NewsImage may hold several URLs separated by '|'; only the first is loaded, e.g.
			// "a.jpg|b.jpg" loads a.jpg.
			if (data1.get(position).getNewsImage() != null
					&& !data1.get(position).getNewsImage().equals("")) {
				holder.image.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(data1.get(position)
						.getNewsImage().split("\\|")[0], holder.image);
			} else {
				holder.image.setVisibility(View.GONE);
			}
			holder.titleText.setText(data1.get(position).getTitle());
			// Only the text before the first space of ShowTime is shown.
			holder.timeText.setText(data1.get(position).getShowTime()
					.split(" ")[0]);
			holder.readText.setText(PublicUtils.dealNumber(data1
					.get(position).getBrowse()));
			holder.discussText.setText(PublicUtils.dealNumber(data1.get(
					position).getReply()));
			// The reply-user strip is hidden only when both face and nick are empty.
			if (data1.get(position).getReplyDaKaFace().equals("")
					&& data1.get(position).getReplyDaKaNick().equals("")) {
				holder.bottomRelay1.setVisibility(View.GONE);
			} else {
				holder.bottomRelay1.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(data1.get(position)
						.getReplyDaKaFace(), holder.smallImage1);
				holder.nameText.setText(data1.get(position).getReplyDaKaNick());
			}
			if (data1.get(position).getSeeUserFace().equals("")
					&& data1.get(position).getSeeUserNick().equals("")) {
				holder.bottomRelay2.setVisibility(View.GONE);
			} else {
				holder.bottomRelay2.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(data1.get(position)
						.getSeeUserFace(), holder.smallImage2);
				holder.nameText2.setText(data1.get(position).getSeeUserNick());
			}
			// Reply counts of 0, 1 and 2 each get their own label after trimming; any other value
			// gets the general comment label.
			if (data1.get(position).getReply().trim().equals("0")) {
				holder.rightText.setText("抢沙发");
			} else if (data1.get(position).getReply().trim().equals("1")) {
				holder.rightText.setText("抢板凳");
			} else if (data1.get(position).getReply().trim().equals("2")) {
				holder.rightText.setText("抢马扎");
			} else {
				holder.rightText.setText("去评论");
			}
			// The last row in data1 hides its bottom divider and spacer.
			if (data1.size() <= position + 1) {
				holder.bottomView.setVisibility(View.GONE);
				holder.zhanweiView.setVisibility(View.GONE);
			} else {
				holder.bottomView.setVisibility(View.VISIBLE);
				holder.zhanweiView.setVisibility(View.VISIBLE);
			}
			return v;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retries only when idle and online. When offline it shows the error toast; when
			// online but busy it does nothing.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
			break;
		}
	}

}
