/*
 * Shows a pull-to-refresh, page-by-page list of cover entries fetched as JSON through a socket
 * manager, and opens a user's page when a row is tapped. Each request builds page parameters in
 * RequestData1, and the reply arrives as a Message on handler1, which then calls setListData1 to
 * parse rows into data1 for MyBottomAdapter. The fields flag1, page1, pageFlag1, isAll1 and
 * isAllFlag1 are shared by the refresh listener, the scroll listener and the handler. flag1 blocks
 * a new request until the current reply is handled, and the saved copies let a failed refresh or
 * load-more put the paging state back.
 */
package com.zalteno.ccoocity.ui.my.cover;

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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.MoveTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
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

public class CoverListNewShowFragment extends Fragment implements View.OnClickListener {
	private LayoutInflater inflater;
	private XListView lv1;

	private List<CoverBean> data1;
	private MyBottomAdapter adapter1;
	private SocketManager2 manager1;
	private Context context;
	private ListviewTool listTool1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private boolean isRefresh1 = false;
	private boolean flag1 = true;
	private boolean flagMore1 = false;
	private int page1 = 1;
	private int pageFlag1 = 1;
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	private TextView topRefreshText;
	private View view;
	private LinearLayout pageNumLay;
	private TextView pageNumText;
	private ImageView pageNumImage;

	private boolean isTran;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across calls, so init and the first request run only once. On
		// later calls the view is detached from its old parent so it can be returned and attached
		// again.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
			init(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	public void init(View view) {

		context = getActivity();
		manager1 = new SocketManager2(handler1);
		topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
		pageNumLay = (LinearLayout) view.findViewById(R.id.page_number_lay);
		pageNumText = (TextView) view.findViewById(R.id.page_number_text);
		pageNumImage = (ImageView) view.findViewById(R.id.page_number_image);
		inflater = LayoutInflater.from(context);

		data1 = new ArrayList<CoverBean>();

		lv1 = (XListView) view.findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, CoverListNewShowFragment.this.context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is one higher than the data1 index, so the code subtracts one.
				// Positions outside data1, and taps made while a request is in flight, are
				// ignored.
				if (flag1 && position - 1 >= 0 && position - 1 < data1.size()) {
					try {
						Intent intent = new Intent(context, MyPageMainActivity.class);
						// If the user ID is not an integer, parseInt throws and the catch shows a
						// toast instead of opening the page.
						intent.putExtra("UID", Integer.parseInt(data1.get(position - 1).getUserID()));
						intent.putExtra("flag", "美女");
						context.startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToast(context, "用户名有问题，无法查看");
					}

				}
			}
		});

		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);

		// flag1 starts true, so the first init shows the loading layout and requests page 1,
		// clearing flag1 until handler1 answers.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}

	// 最新
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);

			// What codes -1 and -2 count as failures, and the recovery depends on which request
			// failed. A failed refresh restores the saved page and all-loaded flag. A failed
			// load-more removes the footer and rolls page1 back. A failed first load shows the
			// retry layout.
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
			// This runs after every reply, success or failure, so a new refresh, load-more or
			// retry can start.
			flag1 = true;

		}

	};

	/**
	 * The request asks for curPage page1 with 10 rows of the current city. The page size of 10
	 * must match the newDateSize < 10 test in setListData1 and the /10 page maths in MyMore1.
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetNewGirlTCoverInfo", jo);
		manager1.request(params, 0);
	}

	/**
	 * This is the page total shown after the slash in the page hint. It stays "20" until a reply's
	 * TotalPage replaces it.
	 */
	private String TotalPage = "20";

	private void setListData1(String jsonStr) {
		// An empty or null reply is treated as the end of the list. The footer changes to its
		// final state, so no further pages are requested.
		if (jsonStr == null || jsonStr.equals("")) {// 加载失败或者无数据
			isAll1 = true;
			listTool1.MyChangeFootView();
			adapter1.notifyDataSetChanged();
			CustomToast.showToastError2(context);
			return;
		}

		try {
			JSONObject jsonMain = new JSONObject(jsonStr);
			JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
			String refreshCount = serverJson.getString("UpdateCount");
			// TotalPage is read only when data1 is empty, which means on the first page or just
			// after a refresh cleared the list.
			if (data1.size() == 0) {
				TotalPage = serverJson.getString("TotalPage");
			}
			JSONObject json2 = new JSONObject(serverJson.getString("FigureTCoverInfoList"));
			JSONArray serverJsonArray = new JSONArray(json2.getString("FigureTCoverInfoList"));
			int newDateSize = 0;
			CoverBean coverBean = null;

			for (int i = 0; i < serverJsonArray.length(); i++) {
				JSONObject json = serverJsonArray.optJSONObject(i);
				coverBean = new CoverBean();
				coverBean.setId(json.get("Id").toString());
				coverBean.setUserID(json.get("UserID").toString());
				coverBean.setPhoto(json.get("Photo").toString());
				coverBean.setMapName(json.get("MapName").toString());
				coverBean.settName(json.get("tName").toString());
				coverBean.setNick(json.get("nick").toString());
				coverBean.setPositionName(json.get("positionName").toString());
				coverBean.setAge(json.get("Age").toString());
				coverBean.setCreateTime(json.get("CreateTime").toString());
				coverBean.setPicUrls(json.get("PicUrls").toString());

				data1.add(coverBean);
				newDateSize++;// 实际大小
			}
			layoutFail1.setVisibility(View.GONE);
			// A page with fewer than 10 rows is taken as the last one. For example, 7 rows set
			// isAll1, and scrolling no longer requests more.
			if (newDateSize < 10) {
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
			adapter1.notifyDataSetChanged();
			// topRefreshFlag is false for the first successful parse, so the update banner is
			// skipped on the initial load. Afterwards it shows only when data1 holds at most one
			// page, which is what a refresh leaves.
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

	/**
	 * Starts false so the first load does not show the update banner. setListData1 sets it true
	 * after each successful parse.
	 */
	private boolean topRefreshFlag = false;

	/*
	 * 开始刷新“刷新更新条数”
	 */
	public void startUpdate(String num) {
		// This Handler is created on the caller's thread, so the hide-and-slide step runs there
		// once the worker thread wakes. It then clears isTran.
		final Handler hadler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				topRefreshText.setVisibility(View.GONE);
				MoveTool.slideviewTop(topRefreshText, new PublicUtils(context).dip2px(35));
				isTran = false;
			}
		};
		// isTran stops a second banner from starting while one is still on screen. The banner
		// shows UpdateCount, or a no-news text when the count is "0", for about one second.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// A retry starts only when no request is in flight and the network is connected.
			// Without a connection a toast is shown, and the retry layout stays visible.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else {
				if (!Tool.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);
				}
			}
			break;
		}
	}

	private void onLoad() {
		Date time = new Date();
		// Stamps the pull-to-refresh header with the time the refresh started.
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
		lv1.setRefreshTime(strtime);
	}

	

	private int lastVisibleItemPosition;// 标记上次滑动位置
	private boolean scrollFlag = false;// 标记是否滑动
	private boolean isPageTag = false;
	/**
	 * Starts at 7, so the first onScroll callback updates the hint. After that only every seventh
	 * callback does.
	 */
	private int i = 7;// 每7次滚动回调更新一次页码提示

	/**
	 * Drives two things: the floating page-number hint while the list is moving, and loading the
	 * next page when scrolling stops at the bottom.
	 */
	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (i % 7 == 0) {
				if (isPageTag) {
					if (pageNumLay.getVisibility() == View.GONE) {
						pageNumLay.setVisibility(View.VISIBLE);
					}

					// The page is (lastVisible - 1) / 10 + 1. For example, last visible 25 gives
					// 24/10 + 1 = 3, so the hint reads "3/20". When lastVisible - 1 equals
					// data1.size(), the hint shows the previous page number instead: with 24 rows
					// that is 24/10 = 2.
					if (data1.size() != lv1.getLastVisiblePosition() - 1 && (lv1.getLastVisiblePosition() - 1) / 10 + 1 != 0) {
						pageNumText.setText(((lv1.getLastVisiblePosition() - 1) / 10 + 1) + "/" + TotalPage);
					} else {
						if ((lv1.getLastVisiblePosition() - 1) / 10 != 0) {
							pageNumText.setText(((lv1.getLastVisiblePosition() - 1) / 10) + "/" + TotalPage);
						}
					}

					if (scrollFlag) {
						// The arrow points down when the first visible row moved forward since the
						// last update, and up when it moved back.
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

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// States 1 and 2 are touch scroll and fling, which show the page hint. State 0 is
			// idle, which hides it.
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

			if (!isAll1 && flag1) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					// The next page is requested only when the last item is visible at idle.
					// pageFlag1 keeps the current page so handler1 can roll back on failure.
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
	}

	private class MyRush1 implements XListView.IXListViewListener {

		public void onRefresh() {
			// Saves page1 and isAll1 before resetting to page 1, so a failed refresh can restore
			// the paging it interrupted.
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

	}

	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count is data1's size. getItem and getItemId are not used by the click
			// handler, which reads data1 directly.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.cover_newsshow_item, null);
				holder = new ViewHolder();
				holder.headImage = (RoundImageView) view.findViewById(R.id.head_image);
				holder.sexImage = (ImageView) view.findViewById(R.id.sex_image);
				holder.image1 = (ImageView) view.findViewById(R.id.image1);
				holder.image2 = (ImageView) view.findViewById(R.id.image2);
				holder.image3 = (ImageView) view.findViewById(R.id.image3);
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.ageText = (TextView) view.findViewById(R.id.age_text);
				holder.positionText = (TextView) view.findViewById(R.id.position_text);
				holder.addressText = (TextView) view.findViewById(R.id.address_text);
				holder.dateText = (TextView) view.findViewById(R.id.date_text);
				holder.attentionText = (TextView) view.findViewById(R.id.attention_text);
				view.setTag(holder);
			}

			ImageLoaderTools.loadCommenImage(data1.get(position).getPhoto(), holder.headImage);
			holder.nameText.setText(data1.get(position).getNick());
			holder.ageText.setText(data1.get(position).getAge());
			holder.positionText.setText(data1.get(position).getPositionName());
			holder.addressText.setText(data1.get(position).getMapName());
			holder.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
			// All three images are hidden first, so a recycled row does not keep pictures from the
			// item it showed before.
			holder.image1.setVisibility(View.GONE);
			holder.image2.setVisibility(View.GONE);
			holder.image3.setVisibility(View.GONE);

			// Up to three picture URLs from PicUrls are shown in order. An empty first entry
			// leaves all three hidden.
			String[] imageStrings = Tools.imageMethod(data1.get(position).getPicUrls());
			if (!imageStrings[0].equals("")) {
				ImageLoaderTools.loadCommenImage(imageStrings[0], holder.image1);
				holder.image1.setVisibility(View.VISIBLE);
				if (imageStrings.length >= 2) {
					ImageLoaderTools.loadCommenImage(imageStrings[1], holder.image2);
					holder.image2.setVisibility(View.VISIBLE);
					if (imageStrings.length >= 3) {
						ImageLoaderTools.loadCommenImage(imageStrings[2], holder.image3);
						holder.image3.setVisibility(View.VISIBLE);
					}
				}
			}
			return view;
		}

	}

	static class ViewHolder {
		RoundImageView headImage;
		TextView nameText;
		ImageView sexImage;
		TextView ageText;
		TextView positionText;
		TextView addressText;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		TextView dateText;
		TextView attentionText;
	}

	@Override
	public void onDestroy() {
		// Pending messages are dropped so a late reply or banner timer does not touch views after
		// the fragment is destroyed. The image loader's memory cache is also cleared.
		if (handler1 != null) {
			handler1.removeCallbacksAndMessages(null);
			handler1 = null;
		}
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

}
