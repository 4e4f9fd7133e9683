/*
 * Shows a ranked list of users for the current city, fetched from the server, with
 * pull-to-refresh, a page request on scrolling to the bottom, and a retry panel when the first
 * load fails. The root view is inflated and wired once, then reused on later onCreateView calls,
 * so data1 and the paging state outlive view recreation. Each request goes through RequestData1
 * and its reply comes back to handler1, which either parses it into data1 through setListData1 or
 * rolls the paging fields back. flag1 works as a busy gate: init, pull-to-refresh and the retry
 * panel clear it before requesting, and handler1 sets it again on every reply. MyBottomAdapter
 * draws data1 in order, so list position is the rank.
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
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.task.TaskCenterActivity;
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

public class NewsWaterFragment extends Fragment implements View.OnClickListener{
	/**
	 * layoutLoad1 is the loading indicator, hidden on every reply; layoutFail1 is the retry panel,
	 * shown only when a non-refresh, non-load-more request fails.
	 */
	private LinearLayout layoutLoad1, layoutFail1;
	private LayoutInflater inflater;
	private SocketManager2 manager1;
	/**
	 * Rows in server order. setListData1 appends to it, and it is cleared only when a refresh
	 * reply succeeds, so a failed refresh keeps the old rows.
	 */
	private List<NewsBean> data1;
	private MyBottomAdapter adapter1;
	private XListView lv1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private ListviewTool listTool1;
	/**
	 * isRefresh1 marks a pending pull-to-refresh, flag1 is true when no gated request is in
	 * flight, and flagMore1 marks a pending bottom-of-list page request.
	 */
	private boolean isRefresh1 = false, flag1 = true, flagMore1 = false;
	/**
	 * page1 is the page sent next and pageFlag1 the page saved before a request so a failure can
	 * restore it; e.g. at page 2, scrolling to the bottom saves 2 and sends 3, and a failed reply
	 * sets page1 back to 2.
	 */
	private int page1 = 1, pageFlag1 = 1;
	/**
	 * True when no more pages should be requested; setListData1 sets it on every outcome, so
	 * MyMore1 sends nothing further until a refresh clears it.
	 */
	private  boolean isAll1 =false;
	/**
	 * Holds isAll1 as it was before a refresh, restored if that refresh fails.
	 */
	private boolean isAllFlag1 = false;
	
	/**
	 * Cached root view, kept so the list and its data survive the fragment's view being torn down
	 * and recreated.
	 */
	private View view;
	private Context context;
	private PublicUtils utils;
	private RelativeLayout relay ;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
			init(view);
		} else {
			// A view can belong to only one parent, so the cached view is detached from its old
			// container before being returned again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void init(View view){
		// Needs the fragment to be attached, since context and PublicUtils both come from
		// getActivity().
		context = getActivity();
		utils = new PublicUtils(context);

		relay = (RelativeLayout) view.findViewById(R.id.fire_relay);
		relay.setBackgroundResource(R.drawable.news_bigfire1);
		relay.setVisibility(View.VISIBLE);
		relay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The banner opens the task center only for a logged-in user and otherwise shows
				// the login prompt.
				if(utils.isLogin()){
					startActivity(new Intent(context,TaskCenterActivity.class));
				}else{
					CustomToast.showToastLogin(context);
				}
			}
		});
		
		
		// manager1 is built with handler1, so replies to RequestData1 are delivered there.
		manager1 = new SocketManager2(handler1);
		// 加载控件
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
				// Clicks are ignored while a refresh or retry is pending, because a refresh reply
				// clears data1 and positions may no longer match.
				if (flag1) {
					// 如果刷新了这里点击取值取不到
					if ((position - 1) >= 0 && (position - 1) < data1.size()) {
						try {
							Intent intent = new Intent(context,
									MyPageMainActivity.class);
							// A user id that is not an integer throws here and is reported by the
							// user-id error toast instead of opening the page.
							intent.putExtra("UID", Integer.parseInt(data1
									.get(position - 1).getUserId()));
							intent.putExtra("flag", "城事");
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}

				}
			}
		});

		// 失败点击刷新的layout
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		
		// flag1 starts true, so the first init shows the loading view and sends page 1.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}

	
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			// what values -1 and -2 are failures, 0 carries the reply string, and any other value
			// only shows an error toast with data and paging unchanged.
			if (msg.what != -1 && msg.what != -2) {
				if (msg.what == 0) {
					flagMore1 = false;
					String result = (String) msg.obj;
					// On a successful refresh the old rows and footer are dropped just before the
					// new page is parsed.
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
			} else {
				// A failed refresh restores the saved page and isAll1, a failed page request
				// removes the footer and restores the page, and any other failure hides the list
				// behind the retry panel.
				if (isRefresh1) {
					CustomToast.showToastError1(context);
					isRefresh1 = false;
					// 判断是否为已全显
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
			}
			// Reopens the gate after every reply, success or failure.
			flag1 = true;
		}
	};
	
	
	// 网络请求
	private void RequestData1() {
		// If any put throws, the trace is printed and the request is still sent with whatever
		// fields were set.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID",
					new PublicUtils(getActivity()).getCityId());
			jo.put("type", 3);
			jo.put("curPage", page1);
			// Pages hold 50 rows each, with curPage counting from 1.
			jo.put("pageSize", 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam(
				"PHSocket_GetCityNewsUserList", jo);
		manager1.request(params, 0);
	}

	
	
	// 处理数据
	private void setListData1(String jsonStr) {
		// A null or empty reply appends nothing, marks the list complete and shows an error toast.
		if (null != jsonStr && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				// ServerInfo holds the rows as an array parsed from its string value; a missing
				// key throws from get, which stops the loop, keeps rows already added and still
				// refreshes the adapter in the catch.
				JSONArray serverJsonArray = new JSONArray(
						jsonMain.getString("ServerInfo"));
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					NewsBean newsBean = new NewsBean();
					newsBean.setAddress(json.get("Address").toString());
					newsBean.setSum(json.get("Sum").toString());
					newsBean.setLevel(json.get("Level").toString());
					newsBean.setUserFace(json.get("UserFace").toString());
					newsBean.setNickName(json.get("NickName").toString());
					newsBean.setUserMedal(json.get("UserMedal").toString());
					newsBean.setUserId(json.get("UserId").toString());
					data1.add(newsBean);
				}
				layoutFail1.setVisibility(View.GONE);
				isAll1 = true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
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

	
	// 点击刷新
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail: // 某些页面下供刷新的控件
			// Retries only when idle and online; offline shows a network toast, while a retry tap
			// during a pending request is ignored.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else {
				if (!Tool.isNetworkConnected(context)) {// 以此判断网络
					CustomToast.showToastError1(context);
				}
			}
			break;
		default:
			break;
		}
	}

	
	// XListView接口
	private class MyRush1 implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// Saves page1 and isAll1 before resetting to page 1 so handler1 can restore them if
			// the refresh fails.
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
		 * 记录刷新时间
		 */
		private void onLoad() {
			// 设置更新时间
			Date time = new Date();
			// Stamps the pull-to-refresh header with the time the refresh started, not when it
			// finished.
			String strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	// 滚动到底部加载更多
	private class MyMore1 implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts only when more pages are allowed, no gated request is pending, and scrolling
			// has stopped; the footer is added on every such stop even away from the bottom.
			if (!isAll1 && flag1) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						flagMore1 = true;
						pageFlag1 = page1;
						// Saves the current page before advancing, e.g. pageFlag1 = 1 and page1 =
						// 2, so a failure returns to page 1.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every visibility, image and colour below is set on each call
			// to clear state left by an earlier position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mynews_attitude_item,
						null);
			}
			RoundImageView headImage = (RoundImageView) convertView
					.findViewById(R.id.head_image);// 头像
			ImageView kingImage = (ImageView) convertView
					.findViewById(R.id.king_image);// 皇冠图标
			ImageView topImage = (ImageView) convertView
					.findViewById(R.id.top_image);// 顶部大图

			RelativeLayout relay1 = (RelativeLayout) convertView
					.findViewById(R.id.relay1);// 顶部img布局

			TextView levelText2 = (TextView) convertView
					.findViewById(R.id.level_text2);// Lv等级

			ImageView rankingImage = (ImageView) convertView
					.findViewById(R.id.ranking_image);// 排行名次图标
			TextView levelText = (TextView) convertView
					.findViewById(R.id.level_text);// 排行数字
			TextView topText3 = (TextView) convertView
					.findViewById(R.id.top_text3);// 动态型
			TextView topText4 = (TextView) convertView
					.findViewById(R.id.top_text4);// 动态型
			TextView topText5 = (TextView) convertView
					.findViewById(R.id.top_text5);// 动态型
			TextView readText = (TextView) convertView
					.findViewById(R.id.read_text);// 阅读数
			TextView zanText = (TextView) convertView
					.findViewById(R.id.zan_text);// 点赞数
			TextView discussText = (TextView) convertView
					.findViewById(R.id.discuss_text);// 评论数

			topText4.setText("浏览");
			topText5.setVisibility(View.GONE);
			topText3.setVisibility(View.GONE);
			readText.setVisibility(View.GONE);
			discussText.setVisibility(View.GONE);
			zanText.setTextColor(getResources().getColor(R.color.color_999));

			TextView nameText = (TextView) convertView
					.findViewById(R.id.name_text);// 用户名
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

			// The large top image and its layout appear only above the first row.
			if (position != 0) {
				topImage.setVisibility(View.GONE);
				relay1.setVisibility(View.GONE);
			} else {
				topImage.setVisibility(View.VISIBLE);
				topImage.setImageResource(R.drawable.news_topimage1);
				relay1.setVisibility(View.VISIBLE);
			}
			
			// Positions 0 to 2 get their own ranking icon, text colour and crown; later rows hide
			// the crown with INVISIBLE, which keeps its space.
			if(position <=2){
				if (position == 0) {
					rankingImage.setImageResource(R.drawable.news_ranking1);
					levelText.setTextColor(getResources().getColor(
							R.color.news_orange));
					kingImage.setImageResource(R.drawable.news_rankings1);
					kingImage.setVisibility(View.VISIBLE);
				}
				if (position == 1) {
					rankingImage.setImageResource(R.drawable.news_ranking3);
					levelText
							.setTextColor(getResources().getColor(R.color.news_blue));
					kingImage.setImageResource(R.drawable.news_rankings3);
					kingImage.setVisibility(View.VISIBLE);
				}
				if (position == 2) {
					rankingImage.setImageResource(R.drawable.news_ranking2);
					levelText.setTextColor(getResources()
							.getColor(R.color.news_green));
					kingImage.setImageResource(R.drawable.news_rankings2);
					kingImage.setVisibility(View.VISIBLE);
				}

				levelText2.setBackgroundResource(R.drawable.level_bg);
			}else{
				kingImage.setVisibility(View.INVISIBLE);
				levelText2
				.setBackgroundResource(R.drawable.ccoo_drawable_dengji_bg_yellow);
				rankingImage.setImageResource(R.drawable.news_ranking4);
				levelText.setTextColor(getResources().getColor(R.color.color_333));
			}
			

			// 赋值
			levelText.setText("" + (position + 1));// 排行数字
			// 头像
			ImageLoaderTools.loadCommenImage(
					data1.get(position).getUserFace(), headImage);

			nameText.setText(utils.getTextSplit(data1.get(position)
					.getNickName(), 4, 6, 8, "..."));// 昵称

			// 等级
			levelText2.setText("Lv." + data1.get(position).getLevel());
			// If the level is not an integer, the background chosen in the rank branch above is
			// kept.
			try {
				levelText2.setBackgroundResource(utils.getLevelBg(Integer
						.parseInt(data1.get(position).getLevel())));
			} catch (Exception e) {
			}

			// 点赞
			zanText.setText(PublicUtils.dealNumber(data1.get(position)
					.getSum()));// 点赞数

			TextView addressText = (TextView) convertView
					.findViewById(R.id.address_text);// 城市
			addressText.setText(utils.getTextSplit(data1.get(position)
					.getAddress(), 8, 10, 12, "..."));

			// Index 0 is read without a length check, so the array is taken to have at least one
			// entry; an empty first entry means no medals.
			String[] imageStrings = Tools.imageMethod(data1
					.get(position).getUserMedal());

			// All five medal slots are hidden first, then filled in order; with three entries,
			// slots 1 to 3 show and 4 and 5 stay hidden, and any entries past five are not shown.
			medalImage1.setVisibility(View.GONE);
			medalImage2.setVisibility(View.GONE);
			medalImage3.setVisibility(View.GONE);
			medalImage4.setVisibility(View.GONE);
			medalImage5.setVisibility(View.GONE);

			if (!imageStrings[0].equals("")) {
				ImageLoaderTools.loadCommenImage(imageStrings[0],
						medalImage1);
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
							ImageLoaderTools.loadCommenImage(
									imageStrings[3], medalImage4);
							medalImage4.setVisibility(View.VISIBLE);

							if (imageStrings.length >= 5) {
								ImageLoaderTools.loadCommenImage(
										imageStrings[4], medalImage5);
								medalImage5.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}

			return convertView;
		}
	}

}
