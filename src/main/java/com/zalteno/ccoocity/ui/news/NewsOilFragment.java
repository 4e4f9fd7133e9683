/*
 * Shows a ranked list of city users (address, level, medals, reply and like counts) fetched over
 * SocketManager2 and lets the user pull to refresh, scroll for more, tap a row to open that user's
 * page, or tap the banner to open the task center. init builds the views and sends the first
 * request; RequestData1 sends a query for page1 and the reply comes back through handler1.
 * handler1 either rolls back the page state on error or hands the JSON to setListData1, which
 * fills data1 for MyBottomAdapter. flag1 is the shared busy flag: it is cleared before a request
 * and set again at the end of every handler message, so taps, retries and refreshes are ignored
 * while a request is pending.
 */
package com.zalteno.ccoocity.ui.news;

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

public class NewsOilFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root view kept across onCreateView calls, so init and the first request run once per
	 * fragment instance rather than each time the view is recreated.
	 */
	private View view;

	private XListView lv1;
	private MyBottomAdapter adapter1;
	private LayoutInflater inflater;
	private boolean isRefresh1 = false;
	private List<NewsBean> data1;
	private Context context;
	private RelativeLayout relay;
	private MyRush1 myRush1;
	private ListviewTool listTool1;
	/**
	 * True when no request is pending; cleared by init, onClick and onRefresh before they request,
	 * and restored at the end of handleMessage.
	 */
	private boolean flag1 = true;
	private SocketManager2 manager1;
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	private MyMore1 myMore1;
	/**
	 * Set only by the scroll listener so the handler can tell a load-more failure apart from a
	 * refresh or first-load failure.
	 */
	private boolean flagMore1 = false;
	// 页码
	private int page1 = 1, pageFlag1 = 1;
	// 判断数据是否加载完毕
	private boolean isAll1 = false;
	 /**
	  * Copy of isAll1 taken in onRefresh so a failed refresh can put the previous value back.
	  */
	 private boolean isAllFlag1 = false;
	private PublicUtils utils;

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		// Any reply hides the loading spinner first. Codes -1 and -2 are errors handled in three
		// ways: a failed refresh restores page1 and isAll1 from the saved copies, a failed
		// load-more restores page1 and drops the footer, and a failed first load hides the list
		// and shows the retry layout.
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			switch (msg.what) {
			case -1:
			case -2:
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
				break;

			case 0:
				flagMore1 = false;
				String result = (String) msg.obj;
				// Old rows are cleared only once a refresh succeeds, so a failed refresh leaves
				// the previous list on screen.
				if (isRefresh1) {
					lv1.stopRefresh();
					data1.clear();
					adapter1.notifyDataSetChanged();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(result);
				break;
		
			default:
				CustomToast.showToastError2(context);
				break;
			}
			flag1 = true;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
			init(view);
		} else {
			// A View can have only one parent, so the cached view is detached from its old
			// container before it is returned again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	@TargetApi(16)
	public void init(View view) {
		context = getActivity();
		utils = new PublicUtils(context );
		relay = (RelativeLayout) view.findViewById(R.id.fire_relay);
		relay.setBackgroundResource(R.drawable.news_bigfire2);
		relay.setVisibility(View.VISIBLE);
		// Opens the task center only for a logged-in user; otherwise it only shows the login
		// toast.
		relay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (utils.isLogin()) {
					startActivity(new Intent(context,TaskCenterActivity.class));
				} else {
					CustomToast.showToastLogin(context);
				}
			}
		});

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
				// Taps are ignored while a request is pending. Row positions are shifted by one,
				// so a tap on position 3 opens the user in data1[2]; positions outside data1 are
				// skipped.
				if (flag1) {
					if (position - 1 >= 0 && position - 1 < data1.size()) {
						try {
							Intent intent = new Intent(context,MyPageMainActivity.class);
							// A UserId that is not an integer makes parseInt throw, which the
							// catch below reports with the user-id error toast instead of opening
							// the page.
							intent.putExtra("UID", Integer.parseInt(data1.get(position - 1).getUserId()));
							intent.putExtra("flag", "城事");
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				}
			}
		});

		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);// 转圈页面
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);// 网络错误界面
		// 设置点击事件
		layoutFail1.setOnClickListener(this);
		// flag1 starts true, so the first request always goes out here.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}

	}

	// 联网获取数据
	private void RequestData1() {
		// Asks for page1 with a page size of 50 and type 2 for the current city. A JSONException
		// is only printed, and the request is still sent with whatever fields were set.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(getActivity()).getCityId());
			jo.put("type", 2);
			jo.put("curPage", page1);
			jo.put("pageSize", 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetCityNewsUserList",
				jo);

		manager1.request(params, 0);
	}

	private void setListData1(String result) {
		String str = result;
		// A null or empty reply marks the list complete and shows an error toast; data1 is left as
		// it was.
		if (str == null || str.equals("")) {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		} else {
			try {
				JSONObject jsonMain = new JSONObject(str);

				JSONArray serverJsonArray = new JSONArray(
						jsonMain.getString("ServerInfo"));

				// Each ServerInfo entry becomes one NewsBean. A missing field makes get throw, and
				// a non-object entry gives a null json; both jump to the catch block, and the rows
				// added before that entry stay in data1.
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					NewsBean newsBean = new NewsBean();

					newsBean.setAddress(json.get("Address").toString());
					newsBean.setReplyNum(json.get("ReplyNum").toString());
					newsBean.setDingNum(json.get("DingNum").toString());
					newsBean.setLevel(json.get("Level").toString());
					newsBean.setUserFace(json.get("UserFace").toString());
					newsBean.setNickName(json.get("NickName").toString());
					newsBean.setUserMedal(json.get("UserMedal").toString());
					newsBean.setUserId(json.get("UserId").toString());
					data1.add(newsBean);

				}

				layoutFail1.setVisibility(View.GONE);
				// Every completed parse, good or bad, sets isAll1, so the scroll listener stops
				// asking for further pages after a reply.
				isAll1 = true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
			} catch (Exception e1) {
				e1.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击错误界面 -----联网获取新数据
		case R.id.layout_fail:
			// Retries only when idle and online; when online but busy the tap does nothing, and
			// when offline it shows the network error toast.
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

	// 底部listview 滚轮
	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// scrollState 0 is the idle state. The footer is added whenever scrolling stops while
			// more data may exist, but a request is sent only when the last row is visible. page1
			// is saved in pageFlag1 first so a failure can step back: page 1 becomes 2, and on
			// error it returns to 1.
			if (!isAll1 && flag1 && scrollState == 0) {
				listTool1.addFootView();
				// 判断是否到了底部
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flagMore1 = true;
					pageFlag1 = page1;
					page1 += 1;
					RequestData1();

				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	// 刷新
	private class MyRush1 implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {

			// Saves page1 and isAll1 for rollback, restarts from page 1 with more data allowed,
			// and stamps the refresh time before sending the request.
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
			// Formats the current time as year-month-day, two spaces, then hour, minute and second
			// for the pull header.
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	// 最底部listview界面适配器
	class MyBottomAdapter extends BaseAdapter {

		/**
		 * Row count follows data1 directly; getItem and getItemId below are not used for lookups
		 * and return fixed values.
		 */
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
		public View getView(final int position,  View convertView, ViewGroup parent) {

			// Views are recycled, so every visibility, image and color below is set on every call;
			// leaving a branch out would let a reused row keep the look of the row it last showed.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mynews_attitude_item, null);
			}
			ImageView topImage = (ImageView) convertView.findViewById(R.id.top_image);
			RelativeLayout relay1 = (RelativeLayout) convertView.findViewById(R.id.relay1);
			TextView topText3 = (TextView) convertView.findViewById(R.id.top_text3);
			topText3.setText("点赞");
			TextView topText4 = (TextView) convertView.findViewById(R.id.top_text4);
			topText4.setText("评论");
			TextView topText5 = (TextView) convertView.findViewById(R.id.top_text5);
			TextView readText = (TextView) convertView.findViewById(R.id.read_text);
			ImageView rankingImage = (ImageView) convertView.findViewById(R.id.ranking_image);
			TextView levelText = (TextView) convertView.findViewById(R.id.level_text);// 名次
			RoundImageView headImage = (RoundImageView) convertView.findViewById(R.id.head_image);
			ImageView kingImage = (ImageView) convertView.findViewById(R.id.king_image);// 王冠
			TextView nameText = (TextView) convertView.findViewById(R.id.name_text);
			TextView levelText2 = (TextView) convertView.findViewById(R.id.level_text2);
			final TextView discussText = (TextView) convertView.findViewById(R.id.discuss_text);
			TextView zanText = (TextView) convertView.findViewById(R.id.zan_text);

			// 获得所有勋章控件
			ImageView medalImage1 = (ImageView) convertView.findViewById(R.id.medal_image1);
			ImageView medalImage2 = (ImageView) convertView.findViewById(R.id.medal_image2);
			ImageView medalImage3 = (ImageView) convertView.findViewById(R.id.medal_image3);
			ImageView medalImage4 = (ImageView) convertView.findViewById(R.id.medal_image4);
			ImageView medalImage5 = (ImageView) convertView.findViewById(R.id.medal_image5);

			topText5.setVisibility(View.INVISIBLE);
			readText.setVisibility(View.INVISIBLE);// 去掉对称内容

			// Only the first row shows the top banner and relay1; all other rows hide both.
			if (position != 0) {
				topImage.setVisibility(View.GONE);
				relay1.setVisibility(View.GONE);
			} else {
				topImage.setVisibility(View.VISIBLE);

				topImage.setImageResource(R.drawable.news_topimage2);

				relay1.setVisibility(View.VISIBLE);
			}

			// The first three rows each get their own ranking image, number color and crown, and
			// all three share the level_bg badge; from the fourth row on, the crown is hidden and
			// a common image, color and yellow badge are used.
			if (position <= 2) {
				if (position == 0) {
					rankingImage.setImageResource(R.drawable.news_ranking1);
					levelText.setTextColor(getResources().getColor(R.color.news_orange));
					kingImage.setImageResource(R.drawable.news_rankings1);
					kingImage.setVisibility(View.VISIBLE);
				}
				if (position == 1) {
					rankingImage.setImageResource(R.drawable.news_ranking3);
					levelText.setTextColor(getResources().getColor(R.color.news_blue));
					kingImage.setImageResource(R.drawable.news_rankings3);
					kingImage.setVisibility(View.VISIBLE);
				}
				if (position == 2) {
					rankingImage.setImageResource(R.drawable.news_ranking2);
					levelText.setTextColor(getResources().getColor(R.color.news_green));
					kingImage.setImageResource(R.drawable.news_rankings2);
					kingImage.setVisibility(View.VISIBLE);
				}
				levelText2.setBackgroundResource(R.drawable.level_bg);
			} else {
				kingImage.setVisibility(View.INVISIBLE);
				levelText2.setBackgroundResource(R.drawable.ccoo_drawable_dengji_bg_yellow);
				rankingImage.setImageResource(R.drawable.news_ranking4);
				levelText.setTextColor(getResources().getColor(R.color.color_333));
			}
			discussText.setTextColor(getResources().getColor(R.color.news_green));

			// The rank shown is position plus one, so position 4 shows 5.
			levelText.setText("" + (position + 1));
			ImageLoaderTools.loadCommenImage(data1.get(position).getUserFace(), headImage);
			nameText.setText(new PublicUtils(context).getTextSplit(data1.get(position).getNickName(), 4, 6, 8, "..."));
			levelText2.setText("Lv." + data1.get(position).getLevel());
			try {
				// When Level parses as an integer its background from getLevelBg replaces the one
				// set above; a non-numeric level throws, is ignored, and the earlier background
				// stays.
				levelText2.setBackgroundResource(utils.getLevelBg(Integer.parseInt(data1.get(position).getLevel())));
			} catch (Exception e3) {
			}
			// zanText shows ReplyNum and discussText shows DingNum, both passed through
			// PublicUtils.dealNumber.
			zanText.setText(PublicUtils.dealNumber(data1.get(position).getReplyNum()));
			discussText.setText(PublicUtils.dealNumber(data1.get(position).getDingNum()));

			// 获取地址
			TextView addressText = (TextView) convertView.findViewById(R.id.address_text);
			addressText.setText(utils.getTextSplit(data1.get(position).getAddress(), 8, 10, 12, "..."));

			// UserMedal字段拆分为各个勋章的图片地址
			String imageStrings[] = Tools.imageMethod(data1.get(position).getUserMedal());

			// 加载网络图片前，将所有ImageView控件设置为不可视
			medalImage1.setVisibility(View.GONE);
			medalImage2.setVisibility(View.GONE);
			medalImage3.setVisibility(View.GONE);
			medalImage4.setVisibility(View.GONE);
			medalImage5.setVisibility(View.GONE);

			// 第一个勋章为空则不显示任何勋章
			if (!imageStrings[0].equals("")) {
				ImageLoaderTools.loadCommenImage(imageStrings[0], medalImage1);
				medalImage1.setVisibility(View.VISIBLE);
				if (imageStrings.length >= 2) {
					ImageLoaderTools.loadCommenImage(imageStrings[1], medalImage2);
					medalImage2.setVisibility(View.VISIBLE);
					if (imageStrings.length >= 3) {
						ImageLoaderTools.loadCommenImage(imageStrings[2], medalImage3);
						medalImage3.setVisibility(View.VISIBLE);
						if (imageStrings.length >= 4) {
							ImageLoaderTools.loadCommenImage(imageStrings[3], medalImage4);
							medalImage4.setVisibility(View.VISIBLE);
							if (imageStrings.length >= 5) {
								ImageLoaderTools.loadCommenImage(imageStrings[4], medalImage5);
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
