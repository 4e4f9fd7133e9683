/*
 * Shows a paged list of city news in a Fragment, fetching 10 items per request through
 * SocketManager2 and reading each reply in handler1, which is handed to that manager. flag1 allows
 * one request at a time: each trigger sets it false before calling RequestData1, and handler1 sets
 * it back to true after any result. Pull-to-refresh (MyRush1) resets to page 1 and keeps the old
 * page and end-of-data state so a failure can restore them. MyMore1 loads the next page when
 * scrolling stops at the list's end, and shows a "page/TotalPage" indicator while the list moves.
 * setListData1 appends parsed rows to data1, which MyBottomAdapter renders.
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

public class NewsLiveFragment extends Fragment implements View.OnClickListener {
	/** 上下文 */
	private Context context;
	/** 网络加载层布局方式 */
	private LayoutInflater inflater;
	/** 最新的布局 */
	private View view;
	/**
	 * The list has a header row at position 0, so list positions are one ahead of data1 indexes;
	 * item clicks and the page indicator subtract 1.
	 */
	private XListView lv1;
	/** 最新的适配器 */
	private MyBottomAdapter adapter1;
	/** 最新的刷新 */
	private MyRush1 myRush1;
	/** 最新的分页加载 */
	private MyMore1 myMore1;
	/** 最新的view工具类 */
	private ListviewTool listTool1;
	/** 最新的请求失败布局 */
	private LinearLayout layoutFail1;
	/** 最新的请求加载布局 */
	private LinearLayout layoutLoad1;
	/** 头部提示信息 */
	private TextView topRefreshText;
	/** 分页提示信息layout */
	private LinearLayout pageNumLay;
	/** 分页提示信息text */
	private TextView pageNumText;
	/** 分页提示信息Image */
	private ImageView pageNumImage;

	/** 时间更新标记 */
	private boolean isTran;
	/** 头部刷新标识 */
	private boolean topRefreshFlag;
	/** data */
	private List<NewsBean> data1;
	/** 是否刷新 */
	private boolean isRefresh1 = false;
	/** 请求完成标识，为true时可发起新请求 */
	private boolean flag1 = true;
	/** 加载更多标识 */
	private boolean flagMore1 = false;
	/** 当前页码 */
	private int page1 = 1;
	/** 请求前的页码，请求失败时恢复 */
	private int pageFlag1 = 1;
	/** 数据全部加载完成标识 */
	private boolean isAll1 = false;
	/** 刷新前的全部加载完成标识，刷新失败时恢复 */
	private boolean isAllFlag1 = false;
	/** 是否滚动 */
	private boolean scrollFlag = false;
	/** 控制分页文本出现 */
	private boolean isPageTag = false;
	/** 检测socket */
	private SocketManager2 manager1;
	/** 最后显示的位置 */
	private int lastVisibleItemPosition;

	/** 请求1结果处理 */
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		// Handles the reply to RequestData1. -1 and -2 are errors, 0 carries the JSON string in
		// msg.obj, and any other code shows a generic error toast. The loading layout is hidden
		// first in every case.
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			// -1、-2 为网络或服务器错误
			if (msg.what == -1 || msg.what == -2) {
				// A failed refresh leaves data1 untouched, so the old rows stay visible, and
				// restores page1 and isAll1 from the copies saved in onRefresh.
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
				// A successful refresh clears the old rows before page 1 is appended, or page 1
				// would appear twice.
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
			// Runs after every branch, so a new request can always start once a reply has arrived.
			flag1 = true;
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused when the Fragment's view is created
		// again. A View can have only one parent, so it is detached from its old one first. init
		// therefore runs once, and the first request is not repeated.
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
	 * Builds the list state, wires the refresh, scroll and click listeners to lv1, and starts the
	 * first request.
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
		// 此工具类用来设置listview的底部显示是否“完成”
		listTool1 = new ListviewTool(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clicks are ignored while a request is in flight, because data1 may be cleared or
				// appended at that time.
				if (flag1) {
					// Turns the list position into a data1 index and skips the header and footer
					// rows, which fall outside data1.
					if ((position - 1) >= 0 && (position - 1) < data1.size()) {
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
		// flag1 starts true, so creating the view always starts the first page request with the
		// loading layout shown.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}

	/**
	 * 初始化listView相关控件
	 */
	public void initLvInfo(View view) {
		topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
		pageNumLay = (LinearLayout) view.findViewById(R.id.page_number_lay);
		pageNumText = (TextView) view.findViewById(R.id.page_number_text);
		pageNumImage = (ImageView) view.findViewById(R.id.page_number_image);
	}

	/** 请求数据接口 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			jo.put("Type", 2);
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetCityNewsInfo", jo);
		manager1.request(params, 0);
	}

	/**
	 * 设置listview数据
	 * */
	private void setListData1(String jsonStr) {
		if (jsonStr == null || jsonStr.equals("")) {
			isAll1 = true;
			listTool1.MyChangeFootView();
			adapter1.notifyDataSetChanged();
			CustomToast.showToastError2(context);
		} else {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJsonObj = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONArray serverJsonArray = new JSONArray(
						serverJsonObj.getString("ReplyInfo"));
				// UpdateCount is only shown by startUpdate after a refresh.
				String refreshCount = serverJsonObj.getString("UpdateCount");
				NewsBean newsBean;
				JSONObject json;
				int newDateSize = 0;
				// TotalPage is read only while data1 is empty, which happens on the first load and
				// after a refresh has cleared the list; later pages keep the value from then.
				if(data1.size()==0){
					TotalPage = serverJsonObj.getString("TotalPage");
				}
				for (int i = 0; i < serverJsonArray.length(); i++) {
					json = serverJsonArray.optJSONObject(i);
					newsBean = new NewsBean();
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
					newDateSize = newDateSize + 1;
				}
				layoutFail1.setVisibility(View.GONE);
				// A short page means no more pages. For example, 7 rows sets isAll1, and MyMore1
				// then stops asking for more.
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter1.notifyDataSetChanged();
				// The update banner shows only when the list holds one page, as it does after a
				// refresh. topRefreshFlag is false until the first response has been handled, so
				// the first load never shows it.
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
		}
	}

	/**
	 * 小灰条显示信息，一秒后消失
	 * **/
	public void startUpdate(String num) {

		// The Handler is created on the calling thread (handler1's thread), so the 1-second
		// background thread can hide and slide the banner through it.
		Handler hadler = new Handler() {
			public void handleMessage(Message msg) {
				topRefreshText.setVisibility(View.GONE);
				// The slide distance is 35 dip, converted to pixels for the device.
				int distanceY1 = 35;
				int distanceY2 = new PublicUtils(context).dip2px(distanceY1);
				MoveTool.slideviewTop(topRefreshText, distanceY2);
				isTran = false;
			};
		};

		// isTran blocks a second banner while one is still showing; the delayed handler clears it.
		if (!isTran) {
			// An UpdateCount of "0" shows a "no new info" text in place of the count.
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
						sleep(1000);
						hadler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	/**
	 * Retries the request from the fail layout, but only when no request is in flight and the
	 * network is up. Offline, it shows a toast. When a request is already running and the network
	 * is up, nothing happens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail: {
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
		}
			break;
		}
	}

	/** 最新刷新类 */
	private class MyRush1 implements XListView.IXListViewListener {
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
		 * Sets the header's "last refreshed" text to the current time.
		 */
		private void onLoad() {
			Date time = new Date();
			CharSequence strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time);
			lv1.setRefreshTime(strtime.toString());
		}
	}

	/** 最新分页加载类 */
	private class MyMore1 implements AbsListView.OnScrollListener {
		/**
		 * Counter that limits indicator updates to every seventh onScroll call (the 1st, 8th, 15th
		 * and so on), because it starts at 7 and grows on each call.
		 */
		private int i = 7;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (i % 7 == 0) {
				if(isPageTag){
					if (pageNumLay.getVisibility() == View.GONE) {
						pageNumLay.setVisibility(View.VISIBLE);
					}
					// Converts the last visible position to a page number. Last position 25 gives
					// index 24, which is page 24/10+1 = 3. When the last visible position is the
					// footer (index equal to data1.size(), e.g. 30), +1 would show page 4, so
					// 30/10 = 3 is used. A result of 0 leaves the text unchanged.
					if(data1.size()!=lv1.getLastVisiblePosition()-1){
						pageNumText.setText(((lv1.getLastVisiblePosition()-1)/10+1) + "/" + TotalPage);
					}else{
						if(((lv1.getLastVisiblePosition()-1)/10)!=0){
							pageNumText.setText(((lv1.getLastVisiblePosition()-1)/10) + "/" + TotalPage);
						}
						
					}
					
					// The arrow points down when the first visible item grew since the last update
					// and up when it shrank. It is compared only while a touch scroll or fling is
					// active.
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
				}else{
					if (pageNumLay.getVisibility() == View.VISIBLE) {
						pageNumLay.setVisibility(View.GONE);
					}
				}
			}
			i++;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Touch scrolling and flinging show the page indicator; going idle hides it.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				scrollFlag = true;
				isPageTag = true;
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				scrollFlag = true;
				isPageTag = true;
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				scrollFlag = false;
				isPageTag = false;
				if (pageNumLay.getVisibility() == View.VISIBLE) {
					pageNumLay.setVisibility(View.GONE);
				}
				
			}
			// Loads the next page only when not all pages are loaded, no request is running,
			// scrolling has stopped and the last item is visible. pageFlag1 keeps the current page
			// so a failure can roll page1 back.
			if (!isAll1) {
				if (flag1) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						listTool1.addFootView();
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							flagMore1 = true;
							flag1 = false;
							pageFlag1 = page1;
							page1 = page1 + 1;
							RequestData1();
						}
					}
				}
			}
		}
	}

	/**
	 * Renders data1; getCount follows data1 directly, so each notifyDataSetChanged reflects
	 * appended or cleared rows.
	 */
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

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = null;
			// A recycled row already carries its ViewHolder as a tag, so the findViewById lookups
			// run only for newly inflated rows.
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
				holder.titleText = (TextView) view.findViewById(R.id.title_text);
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
				holder.nameText2 = (TextView) view
						.findViewById(R.id.name_text2);
				holder.rightText = (TextView) view
						.findViewById(R.id.right_text);
				holder.relay1 = (RelativeLayout) view.findViewById(R.id.relay1);
				holder.bottomRelay1 = (RelativeLayout) view
						.findViewById(R.id.bottom_relay1);
				holder.bottomRelay2 = (RelativeLayout) view
						.findViewById(R.id.bottom_relay2);
				holder.bottomView = view.findViewById(R.id.bottom_view);
				holder.zhanweiView=view.findViewById(R.id.zhanwei_view);
				view.setTag(holder);
			}
			// The top icon shows only on the first row. Every recycled row sets it again, so reuse
			// cannot leak the icon to other rows.
			if (position != 0) {
				holder.topImage.setVisibility(View.GONE);
			} else {
				holder.topImage.setVisibility(View.VISIBLE);
			}
			// relay1 is always hidden for every row.
			holder.relay1.setVisibility(View.GONE);
			if (data1.get(position).getHotFlag().equals("1")) {
				holder.fireImage.setVisibility(View.VISIBLE);
			} else {
				holder.fireImage.setVisibility(View.GONE);
			}
			if (data1.get(position).getNewsImage() != null
					&& !data1.get(position).getNewsImage().equals("")) {
				holder.image.setVisibility(View.VISIBLE);
				// NewsImage may hold several URLs separated by '|'; only the first is loaded.
				ImageLoaderTools.loadCommenImage(data1.get(position)
						.getNewsImage().split("\\|")[0], holder.image);
			} else {
				holder.image.setVisibility(View.GONE);
			}
			holder.titleText.setText(data1.get(position).getTitle());

			holder.timeText
					.setText(data1.get(position).getShowTime().split(" ")[0]);
			holder.readText.setText(PublicUtils.dealNumber(data1.get(position)
					.getBrowse()));
			holder.discussText.setText(PublicUtils.dealNumber(data1.get(position)
					.getReply()));

			// The reply section is hidden only when both face and nick are empty; either one alone
			// keeps it visible.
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
			// The button text depends on the reply count: "0", "1" and "2" each get their own
			// text, and any other value gets the generic comment text.
			if(data1.get(position).getReply().trim().equals("0")){
				holder.rightText
				.setText("抢沙发");
			}else if(data1.get(position).getReply().trim().equals("1")){
				holder.rightText
				.setText("抢板凳");
			}else if(data1.get(position).getReply().trim().equals("2")){
				holder.rightText
				.setText("抢马扎");
			}else{
				holder.rightText
				.setText("去评论");
			}
			
			// The last row hides its divider and spacer views.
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

	/**
	 * Holds the row's child views, found once per inflated row and kept as its tag.
	 */
	class ViewHolder {
		/** 置顶图标 */
		ImageView topImage;
		/** 图片 */
		ImageView image;
		/** 推荐 */
		ImageView fireImage;
		/** 小图片 */
		RoundImageView smallImage1;
		/** 小图片2 */
		RoundImageView smallImage2;
		/** 日期 */
		TextView dayText;
		/** 月份及日期 */
		TextView monthDayText;
		/** 星期 */
		TextView weekText;
		/** 时间 */
		TextView dateText;
		/** 标题 */
		TextView titleText;
		/** 信息 */
		TextView infoText;
		/** 发表时间 */
		TextView timeText;
		/** 阅读量 */
		TextView readText;
		TextView readText2;
		/** 评论数 */
		TextView discussText;
		TextView discussText2;
		/** 小标题 */
		TextView nameText;
		TextView nameText2;
		/** 抢沙发、抢板凳、抢马扎 */
		TextView rightText;
		RelativeLayout relay1;
		RelativeLayout bottomRelay1;
		RelativeLayout bottomRelay2;
		View bottomView;
		View zhanweiView;
	}

	/**
	 * Shown in the page indicator until a first-page response replaces it with the server's
	 * TotalPage.
	 */
	private String TotalPage="20";
}
