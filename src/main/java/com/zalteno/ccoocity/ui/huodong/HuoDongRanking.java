/*
 * Displays a ranking list of users fetched over a socket, with the fragment argument "flag"
 * choosing both the category sent to the server and which array of the reply is read. RequestData1
 * sends the query through SocketManager2, whose reply arrives in handler1; on success handler1
 * passes the text to setListData1, which fills data1 for MyBottomAdapter. The boolean flag1 acts
 * as a busy lock shared by the first load, the retry click, pull-to-refresh and scroll loading:
 * each clears it before a request and handler1 sets it again after any reply. page1 and isAll1 are
 * saved into pageFlag1 and isAllFlag1 before a refresh or page load, so a failed request can put
 * them back.
 */
package com.zalteno.ccoocity.ui.huodong;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.news.NewsBean;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.LogUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuoDongRanking extends Fragment implements View.OnClickListener {

	private LayoutInflater inflater;
	private XListView lv1;
	private View view;
	private Context context;
	private PublicUtils utils;
	private List<NewsBean> data1;
	private boolean isRefresh1 = false;

	private MyBottomAdapter adapter1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;

	private LinearLayout layoutLoad1, layoutFail1;
	private ListviewTool listTool1;

	private boolean flag1 = true;
	private boolean flagMore1 = false;

	private SocketManager2 manager1;

	private int page1 = 1;
	private int pageFlag1 = 1;

	private boolean isAll1 = false;// 是否滑到底部
	private boolean isAllFlag1 = false;// 是否滑到底部标识

	private String flagId = "";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls; when it is reused it must first be detached from
		// its old parent, because Android throws if a view that still has a parent is added to
		// another container.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.mynews_new, null);
			init(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;

	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		// Codes -1 and -2 are failures, 0 is success with the reply text in msg.obj, and any other
		// code only shows a toast. A failed refresh restores the saved page and end flag, a failed
		// page load removes the footer and restores the page, and a failed first load swaps the
		// list for the retry layout.
		public void handleMessage(android.os.Message msg) {
			layoutLoad1.setVisibility(View.GONE);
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
				// A successful refresh empties data1 only now, so a failed refresh leaves the old
				// rows on screen.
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
			// Runs for every message code, so a new request is allowed even after an error.
			flag1 = true;
		}
	};

	@TargetApi(16)
	public void init(View view) {
		context = getActivity();
		utils = new PublicUtils(context);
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

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicked position p maps to data1[p - 1]; position 0 and positions past the end
				// are ignored. A user id that does not parse as an int, or any other failure while
				// starting the page, only shows a toast.
				if (flag1) {
					if (position - 1 >= 0 && position - 1 < data1.size()) {
						try {
							Intent intent = new Intent(context,
									MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(data1.get(
									position - 1).getUserId()));
							intent.putExtra("flag", "活动");
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				}
			}
		});
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		// flag1 starts true, so the first init always starts a load; a reused view skips init
		// entirely.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}

	}

	/**
	 * cateID is 2 for the 铁杆粉丝 flag and 1 for any other value. getArguments() and its "flag" entry
	 * must be present, or this line throws.
	 */
	private void RequestData1() {

		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(getActivity()).getCityId());
			if (getArguments().getString("flag").equals("铁杆粉丝")) {
				jo.put("cateID", 2);
			} else {
				jo.put("cateID", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetActiveRankList", jo);
		manager1.request(params, 0);

	}

	/**
	 * The reply holds a "ServerInfo" string that is parsed again as an object; the rows come from
	 * its "registinfo" array for the 铁杆粉丝 flag, otherwise from "pubActive".
	 */
	private void setListData1(String str) {
		if (str != null && !str.equals("")) {
			try {
				JSONObject json0 = new JSONObject(str);
				JSONObject json1 = new JSONObject(json0
						.getString("ServerInfo"));

				JSONArray jsonArray = null;
				if (getArguments().getString("flag").equals("铁杆粉丝")) {
					jsonArray = new JSONArray(json1.getString("registinfo"));
				} else {
					jsonArray = new JSONArray(json1.getString("pubActive"));
				}
				// Each field is read with get and appended to "", so numbers become text and a
				// JSON null becomes "null". A missing key throws, which jumps to the catch; rows
				// added before that stay in data1, but the adapter is not told.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					NewsBean newsBean = new NewsBean();
					newsBean.setAddress(json.get("LifeAddr") + "");
					newsBean.setSum(json.get("Num") + "");
					newsBean.setLevel(json.get("UserLev") + "");
					newsBean.setUserFace(json.get("UserFace") + "");
					newsBean.setNickName(json.get("NickName") + "");
					newsBean.setUserMedal(json.get("MedalImg") + "");
					newsBean.setUserId(json.get("UserID") + "");
					data1.add(newsBean);
				}

				layoutLoad1.setVisibility(View.GONE);
				layoutFail1.setVisibility(View.GONE);
				// Every path of this method sets isAll1 to true, so MyMore1 does not start a page
				// load after any parse until a refresh clears the flag again.
				isAll1 = true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
		} else {
			layoutFail1.setVisibility(View.VISIBLE);
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// A retry needs both a free request slot and a network; with no network only a toast
			// is shown, and with a request in flight nothing happens.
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

	/**
	 * Pull-to-refresh listener for the list.
	 */
	private class MyRush1 implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			LogUtils.showErrorLog(this.getClass(), "---onRefresh---" + flag1);
			// The current page and end flag are saved first so handler1 can restore them if the
			// refresh fails; the list itself is only cleared on success.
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
		 * Shows the time of this refresh in the list header as date and 24-hour time.
		 */
		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	/**
	 * Each row shows rank, avatar, name, level, count, address and up to five medal images.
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

		@TargetApi(16)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view below has its image, color, visibility and text set
			// again on each call; anything set in only one branch would leak into later rows.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.huodong_ranking_item,
						null);
			}

			RoundImageView headImage = (RoundImageView) convertView
					.findViewById(R.id.head_image);
			ImageView kingImage = (ImageView) convertView
					.findViewById(R.id.king_image);
			ImageView topImage = (ImageView) convertView
					.findViewById(R.id.top_image);
			TextView levelText2 = (TextView) convertView
					.findViewById(R.id.level_text2);
			ImageView rankingImage = (ImageView) convertView
					.findViewById(R.id.ranking_image);
			TextView levelText = (TextView) convertView
					.findViewById(R.id.level_text);
			TextView zanText = (TextView) convertView.findViewById(R.id.zan_text);
			zanText.setTextColor(getResources().getColor(R.color.color_999));
			TextView nameText = (TextView) convertView.findViewById(R.id.name_text);


			// 图片
			ImageView medalImage1 = (ImageView) convertView
					.findViewById(R.id.medal_image1);
			ImageView medalImage2 = (ImageView) convertView
					.findViewById(R.id.medal_image2);
			ImageView medalImage3 = (ImageView) convertView
					.findViewById(R.id.medal_image3);
			ImageView medalImage4 = (ImageView) convertView
					.findViewById(R.id.medal_image4);
			ImageView medalImage5 = (ImageView) convertView
					.findViewById(R.id.medal_image5);
			if (getArguments().getString("flag").equals("铁杆粉丝")) {
				topImage.setImageResource(R.drawable.hudoong_bang_banner2);
			} else {
				topImage.setImageResource(R.drawable.hudoong_bang_banner1);
			}
			// The banner appears only above the first row.
			if (position == 0) {
				topImage.setVisibility(View.VISIBLE);
			} else {
				topImage.setVisibility(View.GONE);
			}

			// The top three rows get their own badge, rank color and crown: position 0 orange, 1
			// blue, 2 green. From position 3 on, the crown is hidden with INVISIBLE, so it still
			// takes up space.
			if (position <= 2) {
				if (position == 0) {
					rankingImage.setImageResource(R.drawable.news_ranking1);
					levelText
							.setTextColor(getResources().getColor(
									R.color.news_orange));
					kingImage.setImageResource(R.drawable.news_rankings1);
					kingImage.setVisibility(View.VISIBLE);
				}
				if (position == 1) {
					rankingImage.setImageResource(R.drawable.news_ranking3);
					levelText.setTextColor(getResources().getColor(
							R.color.news_blue));
					kingImage.setImageResource(R.drawable.news_rankings3);
					kingImage.setVisibility(View.VISIBLE);
				}
				if (position == 2) {
					rankingImage.setImageResource(R.drawable.news_ranking2);
					levelText.setTextColor(getResources().getColor(
							R.color.news_green));
					kingImage.setImageResource(R.drawable.news_rankings2);
					kingImage.setVisibility(View.VISIBLE);
				}
				levelText2.setBackgroundResource(R.drawable.level_bg);
			} else {
				kingImage.setVisibility(View.INVISIBLE);
				levelText2
						.setBackgroundResource(R.drawable.ccoo_drawable_dengji_bg_yellow);
				rankingImage.setImageResource(R.drawable.news_ranking4);
				levelText.setTextColor(getResources().getColor(R.color.color_333));
			}
			// The rank shown is position + 1, so data1[0] reads "1".
			levelText.setText((position + 1) + "");
			ImageLoaderTools.loadCommenImage(data1.get(position).getUserFace(),
					headImage);
			nameText.setText(utils.getTextSplit(data1.get(position)
					.getNickName(), 6, 8, 10, "..."));
			levelText2.setText("Lv." + data1.get(position).getLevel());
			try {
				// This replaces the background set above whenever the level parses as an int; a
				// level such as "null" fails to parse, and the earlier background stays.
				levelText2.setBackgroundResource(utils.getLevelBg(Integer
						.parseInt(data1.get(position).getLevel())));
			} catch (Exception e) {

			}
			// Rows under the 带头大哥 flag label the count 发布数, all others 参与数.
			if(getArguments().getString("flag").equals("带头大哥")){
				zanText.setText("发布数："+data1.get(position).getSum());
			}else {
				zanText.setText("参与数："+data1.get(position).getSum());
			}
			TextView addressText = (TextView) convertView
					.findViewById(R.id.address_text);
			addressText.setText(utils.getTextSplit(data1.get(position)
					.getAddress(), 8, 10, 12, "..."));
			
			String[] imageStrings = Tools.imageMethod(data1.get(position)
					.getUserMedal());
			// All five medal slots are hidden first so a recycled row never keeps medals from an
			// earlier user.
			medalImage1.setVisibility(View.GONE);
			medalImage2.setVisibility(View.GONE);
			medalImage3.setVisibility(View.GONE);
			medalImage4.setVisibility(View.GONE);
			medalImage5.setVisibility(View.GONE);

			// Medals fill the slots in order; an empty first entry leaves all five hidden, and
			// entries beyond the fifth are not shown. For example, three entries show slots 1 to
			// 3.
			if (!imageStrings[0].equals("")) {
				ImageLoaderTools.loadCommenImage(imageStrings[0], medalImage1);
				medalImage1.setVisibility(View.VISIBLE);
				if (imageStrings.length >= 2) {
					ImageLoaderTools.loadCommenImage(imageStrings[1],
							medalImage2);
					medalImage2.setVisibility(View.VISIBLE);
					if (imageStrings.length >= 3) {
						ImageLoaderTools.loadCommenImage(imageStrings[2],
								medalImage3);
						medalImage3.setVisibility(View.VISIBLE);
						if (imageStrings.length >= 4) {
							ImageLoaderTools.loadCommenImage(imageStrings[3],
									medalImage4);
							medalImage4.setVisibility(View.VISIBLE);
							if (imageStrings.length >= 5) {
								ImageLoaderTools.loadCommenImage(imageStrings[4],
										medalImage5);
								medalImage5.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
			return convertView;
		}

	}

	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Scroll loading only runs while more data is expected and no request is in flight.
			// Each time scrolling stops the footer is added, and when the last row is visible the
			// current page is saved for rollback and page1 is advanced before requesting.
			if (!isAll1 && flag1) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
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

		}

	}

}
