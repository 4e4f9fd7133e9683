/*
 * Shows a paged news list for the user's city, fetched ten rows at a time over SocketManager2 and
 * shown in an XListView. Each request goes through RequestData1, and its reply comes back to
 * handler1, which parses rows into data1 through setListData1 and notifies MyBottomAdapter. The
 * flag1 field is a gate that allows only one request at a time: it is cleared before each request
 * and set again by handler1 once a reply arrives. Pull-to-refresh (MyRush1) and scroll-to-bottom
 * paging (MyMore1) save page1 and isAll1 before they change them, so a failed request can put them
 * back. MyMore1 also drives a floating page-number indicator.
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

/**
 * Keeps one inflated view across view re-creation, so list data and paging state last as long as
 * the fragment instance.
 */
public class NewsInterestFragment extends Fragment implements android.view.View.OnClickListener {

	private Context context;
	private View view;
	private LayoutInflater inflater;

	private XListView lv1;
	private List<NewsBean> data1;
	private MyBottomAdapter adapter1;
	private SocketManager2 manager1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private ListviewTool listTool1;
	private LinearLayout layoutFail1, layoutLoad1;

	/**
	 * isRefresh1 marks a pull-to-refresh in flight, flag1 is true when no request is pending, and
	 * flagMore1 marks a next-page request in flight.
	 */
	private boolean isRefresh1 = false, flag1 = true, flagMore1 = false;
	/**
	 * page1 is the page being requested and pageFlag1 is its value before the last change, used
	 * for rollback on failure.
	 */
	private int page1 = 1, pageFlag1 = 1;
	/**
	 * isAll1 stops further paging once a short page arrives, and isAllFlag1 keeps its value from
	 * before a refresh so a failed refresh can put it back.
	 */
	private boolean isAll1 = false, isAllFlag1 = false;

	private TextView topRefreshText;
	private boolean isTran;
	/**
	 * Stays false until the first successful parse, so the update banner is not shown after the
	 * initial load.
	 */
	private boolean topRefreshFlag;
	
	private LinearLayout pageNumLay;
	private TextView pageNumText;
	private ImageView pageNumImage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On re-creation the cached view must be detached from its old parent, because Android
		// throws if a view that already has a parent is added to another container.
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

	/*
	 * 初始化ListView信息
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

				// Adapter positions are one ahead of data1 (position 1 maps to data1[0]); the
				// range check ignores other positions, and taps while a request is pending are
				// ignored.
				if (flag1 && (position - 1) >= 0
						&& (position - 1) < data1.size()) {
					Intent intent = new Intent(context, NewsInfoActivity.class);
					intent.putExtra("id", data1.get(position - 1).getId());
					startActivity(intent);
				}

			}
		});

		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);

		// Starts the first page load at once, with the loading layout shown until handler1 hides
		// it.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}

	}

	public void initLvInfo(View view) {
		topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
		pageNumLay = (LinearLayout)view.findViewById(R.id.page_number_lay);
		pageNumText = (TextView)view.findViewById(R.id.page_number_text);
		pageNumImage = (ImageView)view.findViewById(R.id.page_number_image);
	}

	/*
	 * 刷新网络数据
	 */
	private void RequestData1() {

		// Asks for page page1 of the city's news with a page size of 10; setListData1 relies on
		// that same 10 to detect the last page. A JSONException here is only printed, and the
		// request is still sent.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			jo.put("Type", 1);
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createParam("PHSocket_GetCityNewsInfo", jo);
		// The reply is delivered to handler1 with msg.what 0 on success or -1/-2 on failure, as
		// handled below.
		manager1.request(params, 0);

	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			// The failure path depends on what was running: a refresh restores page1 and isAll1
			// from their saved copies, a load-more restores page1 and removes the footer, and a
			// first load shows the retry layout in place of the list.
			if (msg.what == -1 || msg.what == -2) {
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
				// A successful refresh clears data1 before the new first page is appended, so old
				// rows are replaced rather than duplicated.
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
			// Every reply, good or bad, reopens the request gate.
			flag1 = true;

		};
	};

	/**
	 * Used as the denominator of the page indicator; it is replaced from the server only when
	 * data1 is empty, which means on a first load or right after a refresh.
	 */
	private String TotalPage = "20";

	/*
	 * 设置网络数据并刷新界面
	 */
	private void setListData1(String str) {
		// Reads ServerInfo, its ReplyInfo array of news rows and its UpdateCount, and appends one
		// NewsBean per row to data1.
		if (str != null && !str.equals("")) {
			JSONObject jsonMain;
			try {
				jsonMain = new JSONObject(str);

				JSONObject serverJsonObj = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONArray serverJsonArray = new JSONArray(
						serverJsonObj.getString("ReplyInfo"));
				String refreshCount = serverJsonObj.getString("UpdateCount");
				if (data1.size() == 0) {
					TotalPage = serverJsonObj.getString("TotalPage");
				}
				int newDateSize = 0;
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);

					NewsBean newsBean = new NewsBean();
					// Each key is read with get, so a row missing any of them throws and sends
					// control to the catch below; rows added before that stay in data1.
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
				// A page with fewer than 10 rows is treated as the last one; for example, 7 rows
				// sets isAll1 and switches the footer, so MyMore1 asks for no more pages.
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter1.notifyDataSetChanged();

				// The banner appears only when the list holds at most one page and a load has
				// already succeeded once, which in practice means after a refresh.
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

	/**
	 * Shows the banner with UpdateCount (one text for "0", another that includes the number
	 * otherwise), then hides it after about one second. isTran blocks a second banner while one is
	 * showing.
	 */
	public void startUpdate(String num) {
		// Created on the calling thread, which is handler1's main-thread callback, so the hide and
		// slide run on the UI thread even though the delay thread posts the message.
		Handler hadler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				topRefreshText.setVisibility(View.GONE);
				MoveTool.slideviewTop(topRefreshText, new PublicUtils(context)
						.dip2px(35.0F));
				isTran = false;
			};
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
				public void run() {
					try {
						Thread.sleep(1000);
						hadler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	/*
	 * 继续加载
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_fail:
			// Retries only when no request is pending and the device is online; when offline it
			// shows an error toast, and when a request is already pending it does nothing.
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

	// 自定义适配器
	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled through the ViewHolder tag, so each visibility and text is set on
		 * every call; otherwise a recycled row would keep the state of the item it showed before.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.mynews_new_item, null);
				holder = new ViewHolder();
				holder.topImage = (ImageView) view.findViewById(R.id.top_image);
				holder.image = (ImageView) view.findViewById(R.id.image);
				holder.fireImage = (ImageView) view
						.findViewById(R.id.fire_image);

				holder.smallImage1 = (RoundImageView) view
						.findViewById(R.id.small_image1);
				holder.smallImage2 = (RoundImageView) view
						.findViewById(R.id.small_image2);

				holder.dayText = (TextView) view.findViewById(R.id.day_text);
				holder.monthDayText = (TextView) view
						.findViewById(R.id.monthday_text);
				holder.weekText = (TextView) view.findViewById(R.id.week_text);
				holder.dateText = (TextView) view.findViewById(R.id.date_text);

				holder.titleText = (TextView) view
						.findViewById(R.id.title_text);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				holder.timeText = (TextView) view.findViewById(R.id.time_text);
				holder.readText = (TextView) view.findViewById(R.id.read_text);
				holder.discussText = (TextView) view
						.findViewById(R.id.discuss_text);

				holder.readText2 = (TextView) view
						.findViewById(R.id.read_text2);
				holder.discussText2 = (TextView) view
						.findViewById(R.id.discuss_text2);

				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.nameText2 = (TextView) view.findViewById(R.id.name_text2);
				holder.rightText = (TextView) view.findViewById(R.id.right_text);
				holder.relay1 = (RelativeLayout) view.findViewById(R.id.relay1);
				holder.bottomRelay1 = (RelativeLayout) view
						.findViewById(R.id.bottom_relay1);
				holder.bottomRelay2 = (RelativeLayout) view
						.findViewById(R.id.bottom_relay2);
				holder.bottomView = view.findViewById(R.id.bottom_view);
				holder.zhanweiView = view
						.findViewById(R.id.zhanwei_view);
				view.setTag(holder);
			}

			// Only the first row shows the top image.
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

			if (data1.get(position).getNewsImage() != null
					&& !data1.get(position).getNewsImage().equals("")) {
				holder.image.setVisibility(View.VISIBLE);
				// NewsImage may hold several '|'-separated URLs; only the first one is loaded.
				ImageLoaderTools.loadCommenImage(data1.get(position)
						.getNewsImage().split("\\|")[0], holder.image);
			} else {
				holder.image.setVisibility(View.GONE);
			}
			holder.titleText.setText(data1.get(position).getTitle());
			// Keeps only the text before the first space of ShowTime.
			holder.timeText.setText(data1.get(position).getShowTime()
					.split(" ")[0]);
			holder.readText.setText(PublicUtils.dealNumber(data1
					.get(position).getBrowse()));
			holder.discussText.setText(PublicUtils.dealNumber(data1
					.get(position).getReply()));

			// The reply and viewer strips are hidden only when both the face and the nick are
			// empty.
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

			// Reply counts 0, 1 and 2 each get their own label, and any other count gets a generic
			// one.
			if (data1.get(position).getReply().trim().equals("0")) {
				holder.rightText.setText("抢沙发");
			} else if (data1.get(position).getReply().trim().equals("1")) {
				holder.rightText.setText("抢板凳");
			} else if (data1.get(position).getReply().trim().equals("2")) {
				holder.rightText.setText("抢马扎");
			} else {
				holder.rightText.setText("去评论");
			}

			// True only for the last row (for example, size 10 and position 9), which hides the
			// divider views below it.
			if (data1.size() <= position + 1) {
				holder.bottomView.setVisibility(View.GONE);
				holder.zhanweiView.setVisibility(View.GONE);
			} else {
				holder.bottomView.setVisibility(View.VISIBLE);
				holder.zhanweiView.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}

	class ViewHolder {
		ImageView topImage, image, fireImage;
		TextView dayText, monthDayText, weekText, dateText, titleText,
				timeText, nameText, nameText2, rightText, infoText, readText,
				discussText, readText2, discussText2;
		RoundImageView smallImage1, smallImage2;
		RelativeLayout relay1, bottomRelay1, bottomRelay2;
		View bottomView, zhanweiView;
	}

	private class MyRush1 implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Saves page1 and isAll1 before they are reset to page 1 and "not all", so a failed
			// refresh in handler1 can restore them.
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

		private void onLoad() {
			Date time = new Date();
			// Formats the current time for the list's "last refreshed" label; in Android's
			// DateFormat, kk is the hour from 1 to 24.
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			lv1.setRefreshTime(strtime);
		}

	}

	private int lastVisibleItemPosition;
	private boolean scrollFlag = false;
	private boolean isPageTag = false;
	/**
	 * Handles next-page loading when scrolling stops at the bottom, and updates the page indicator
	 * while the list is scrolling.
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {

		/**
		 * Starts at 7 so that the first onScroll call updates the indicator; after that it updates
		 * on every seventh call.
		 */
		private int i = 7;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// States 1 and 2 are touch scroll and fling, where the indicator is allowed; state 0
			// is idle, where it is hidden.
			if (scrollState == 1) {
				scrollFlag = true;
				isPageTag = true;
			} else if (scrollState == 2) {
				scrollFlag = true;
				isPageTag = true;
			} else if (scrollState == 0) {
				scrollFlag = false;
				isPageTag = false;
				if (pageNumLay.getVisibility() == View.VISIBLE) {
					pageNumLay.setVisibility(View.GONE);
				}
			}
			if (!isAll1) {
				// When idle with more pages left and no request pending, the footer is added. A
				// request goes out only if the last adapter position is visible, and page1 is
				// incremented only after its old value is saved in pageFlag1.
				if (flag1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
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
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (i % 7 == 0) {
				if (isPageTag) {
					if (pageNumLay.getVisibility() == View.GONE) {
						pageNumLay.setVisibility(View.VISIBLE);
					}
					// The page is derived from the last visible position minus one, divided by 10
					// plus one; for example, position 25 gives 24/10+1 = 3, shown as "3/20" with
					// the default TotalPage.
					if (data1.size() != (lv1.getLastVisiblePosition() - 1)) {
						pageNumText.setText(((lv1.getLastVisiblePosition() - 1) / 10)
								+ 1 + "/" + TotalPage);
					} else {
						// When data1.size() equals that position minus one, the +1 is dropped; for
						// example, size 20 and position 21 gives "2/…". A result of 0 leaves the
						// text as it was.
						if (((lv1.getLastVisiblePosition() - 1) / 10) != 0) {
							pageNumText.setText(((lv1.getLastVisiblePosition() - 1) / 10)
									+ "/" + TotalPage);
						}
					}

					if (scrollFlag) {
						// The arrow shows the scroll direction by comparing the first visible item
						// with its value at the previous sample.
						if (firstVisibleItem > lastVisibleItemPosition) {
							pageNumImage.setImageResource(R.drawable.ccoo_icon_todown);
						}
						if (firstVisibleItem < lastVisibleItemPosition) {
							pageNumImage.setImageResource(R.drawable.ccoo_icon_toup);
						}
						lastVisibleItemPosition = firstVisibleItem;
					}
				} else {
					if (pageNumLay.getVisibility() == View.VISIBLE) {
						pageNumLay.setVisibility(View.GONE);
					}
				}

			}
			i++;
		}

	}
}
