/*
 * Shows a ranked list of city news users fetched over a socket, with pull-to-refresh, a retry
 * screen on failure, a task-center banner and a tap-through to each user's page. init wires the
 * list, adapter and listeners, builds SocketManager2 around handler1, then sends the first
 * request. Every reply lands in handler1, which uses isRefresh1 and flagMore1 to tell a refresh, a
 * load-more and a first load apart, restores the saved page state on failure, and hands reply text
 * to setListData1. flag1 is a busy gate: init, the retry view and onRefresh clear it before
 * requesting, and handleMessage sets it back at the end.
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

public class NewsAttitudeFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Kept across onCreateView calls so the inflated layout and its loaded rows are reused instead
	 * of rebuilt.
	 */
	private View view;
	private Context context;
	// LayoutInflater
	private LayoutInflater inflater;
	// 列表数据
	private List<NewsBean> data1;
	// Adapter
	private MyBottomAdapter adapter1;
	// ListView
	private XListView lv1;
	// 获取数据用Socket
	private SocketManager2 manager1;
	// 先加载,后刷新
	private boolean isRefresh1 = false;
	// 处理ListView刷新监听器
	private MyRush1 myRush1;
	// 标记,防止频繁点击
	private boolean flag1 = true;
	// 处理ListView滑动监听器
	private MyMore1 myMore1;
	// 标记,防止多次(多并发socket请求)加载更多数据
	private boolean flagMore1 = false;
	// ListView滑动工具类
	private ListviewTool listTool1;
	// 对应到服务器数据的page
	private int page1 = 1;
	// 记录page用的临时变量,防止刷新出现错误还原page
	private int pageFlag1 = 1;
	// 是否加载到最后
	private boolean isAll1 = false;
	// 防止刷新出错返回是否加载到最后
	private boolean isAllFlag1 = false;
	// 加载页面
	private LinearLayout layoutLoad1;
	// 加载失败页面
	private LinearLayout layoutFail1;
	
	// 公用类
	private PublicUtils utils;
	/**
	 * Top banner; a tap opens the task center only for a logged-in user, else a login toast is
	 * shown.
	 */
	private RelativeLayout relay;
	// 处理回调数据
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		// what -1 or -2 is a failure, 0 is success carrying the reply string, and any other value
		// only shows a second error toast. On failure a refresh rolls back page1 and isAll1, a
		// load-more removes the footer and rolls back page1, and a first load swaps the list for
		// the fail layout.
		@Override
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			if (msg.what == -1 || msg.what == -2) {
				if (isRefresh1) {
					CustomToast.showToastError1(context);
					isRefresh1 = false;
					// Puts back the isAll1 value that onRefresh saved before forcing it false.
					isAll1 = isAllFlag1;
					// 刷新失败，还原page
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else if (flagMore1) {
					listTool1.removeFootView();
					CustomToast.showToastError1(context);
					// 加载失败，还原page
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					CustomToast.showToastError1(context);
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
			} else {
				if (msg.what == 0) {
					flagMore1 = false;
					String result = (String) msg.obj;
					// A successful refresh drops the old rows before appending; for the other
					// cases the new rows are appended to data1.
					if (isRefresh1) {
						lv1.stopRefresh();
						data1.clear();
						isRefresh1 = false;
						// 防止无网络添加该脚会一直存在ListView中
						listTool1.removeFootView();
					}
					setListData1(result);
				} else {
					CustomToast.showToastError2(context);
				}
			}
			// Reopens the gate for item clicks, retries, refreshes and scroll loads.
			flag1 = true;
		}
	};
	
	@Override
	public View onCreateView (LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		// On later calls the cached view may still be attached to its old parent; Android throws
		// if a view with a parent is added again, so it is detached first.
		if(view == null){
	      view =LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new,null);
	      init(view);
		}else{
		    ViewGroup p=(ViewGroup)view.getParent();
		    if(p!=null){
		          p.removeView(view);
		   }
		}
	    return view;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void init(View view){
		// context must be set before PublicUtils and the listeners below, which all use it.
		context = getActivity();
		utils = new PublicUtils(context);
		
		relay = (RelativeLayout) view.findViewById(R.id.fire_relay);
		relay.setBackgroundResource(R.drawable.news_bigfire3);
		relay.setVisibility(View.VISIBLE);
		relay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(utils.isLogin()){
					startActivity(new Intent(context,TaskCenterActivity.class));
				}else{
					CustomToast.showToastLogin(context);
				}
			}
		});
		
		// Replies from this manager are delivered to handler1, which holds all the response logic.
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
				// Rows map to data1 at index position - 1, so position 3 opens data1.get(2);
				// out-of-range positions and clicks during a request are ignored.
				if (flag1 && position - 1 >= 0
						&& position - 1 < data1.size()) {
					try {
						Intent intent = new Intent(context,
								MyPageMainActivity.class);
						// UserId must be numeric; a NumberFormatException lands in the catch and
						// shows the user-id error toast.
						intent.putExtra("UID", Integer
								.parseInt(data1.get(position - 1)
										.getUserId()));
						intent.putExtra("flag", "城事");
						context.startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);
					}
				}
			}
		});
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		
		// flag1 starts true, so the first init always shows the loading view and sends the
		// request.
		if(flag1){
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}
	
	/**
	 * Reads page1 at call time, so callers set it first: onRefresh resets it to 1 and MyMore1
	 * increments it. The request asks for type 1 with 50 rows per page for the current city, sent
	 * with request code 0.
	 */
	private void RequestData1() {
		String params = null;
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(getActivity()).getCityId());
			jo.put("type", 1);
			jo.put("curPage", page1);
			jo.put("pageSize", 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = Parameter.createParam("PHSocket_GetCityNewsUserList", jo);
		manager1.request(params, 0);
	}
	
	@SuppressWarnings("static-access")
	private void setListData1(String jsonStr) {
		// A null or empty reply leaves the rows as they are and shows an error toast.
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				// ServerInfo is read as a string and reparsed as an array. Each field uses get, so
				// a missing key throws into the catch, keeping the rows already added from that
				// reply.
				JSONArray serverJsonArray = new JSONArray(
						jsonMain.getString("ServerInfo"));
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					NewsBean newsBean = new NewsBean();
					newsBean.setAddress(json.get("Address").toString());
					newsBean.setReplyNum(json.get("ReplyNum").toString());
					newsBean.setDingNum(json.get("DingNum").toString());
					newsBean.setLevel(json.get("Level").toString());

					newsBean.setUserFace(json.get("UserFace")
							.toString());
					newsBean.setNickName(json.get("NickName")
							.toString());
					newsBean.setUserMedal(json.get("UserMedal")
							.toString());
					newsBean.setUserId(json.get("UserId").toString());
					data1.add(newsBean);
				}
				layoutFail1.setVisibility(View.GONE);
				// Set true on every path of this method, so once a reply is handled the scroll
				// listener stops asking for more pages.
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retries only when no request is in flight and the network is up; offline shows a
			// network toast, while busy and online does nothing.
			if(flag1 && Tool.isNetworkConnected(context)) {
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
		default:
			break;
		}
	}
	
	/**
	 * Rows read data1 directly; getItem returns null and getItemId 0, so nothing should rely on
	 * them.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled, so each visibility, image and colour below is set on every path,
			// else a row would keep another row's state.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mynews_attitude_item, null);
			}
			ImageView topImage = (ImageView) convertView.findViewById(R.id.top_image);
			RelativeLayout relay = (RelativeLayout) convertView.findViewById(R.id.relay1);
			TextView topText = (TextView) convertView.findViewById(R.id.top_text5);
			TextView readText = (TextView) convertView.findViewById(R.id.read_text);
			ImageView rankingImage = (ImageView) convertView.findViewById(R.id.ranking_image);
			TextView levelText = (TextView) convertView.findViewById(R.id.level_text);
			RoundImageView headImage = (RoundImageView) convertView.findViewById(R.id.head_image);
			ImageView kingImage = (ImageView) convertView.findViewById(R.id.king_image);
			TextView nameText = (TextView) convertView.findViewById(R.id.name_text);
			TextView levelText2 = (TextView) convertView.findViewById(R.id.level_text2);
			TextView discussText = (TextView) convertView.findViewById(R.id.discuss_text);
			TextView zanText = (TextView) convertView.findViewById(R.id.zan_text);
			TextView addressText = (TextView) convertView.findViewById(R.id.address_text);
			addressText.setText(utils.getTextSplit(data1.get(position).getAddress(), 8, 10, 12, "..."));
			ImageView medalImage1 = (ImageView) convertView.findViewById(R.id.medal_image1);
			ImageView medalImage2 = (ImageView) convertView.findViewById(R.id.medal_image2);
			ImageView medalImage3 = (ImageView) convertView.findViewById(R.id.medal_image3);
			ImageView medalImage4 = (ImageView) convertView.findViewById(R.id.medal_image4);
			ImageView medalImage5 = (ImageView) convertView.findViewById(R.id.medal_image5);
			
			topText.setVisibility(View.INVISIBLE);
			readText.setVisibility(View.INVISIBLE);
			
			// Only the first row shows the top image and the relay area.
			if(position != 0){
				topImage.setVisibility(View.GONE);
				relay.setVisibility(View.GONE);
			}else{
				topImage.setVisibility(View.VISIBLE);
				topImage.setImageResource(R.drawable.news_topimage3);
				relay.setVisibility(View.VISIBLE);
			}
			
			// Rank styling: position 0 uses ranking1 and orange, 1 uses ranking3 and blue, 2 uses
			// ranking2 and green, each with the crown shown; from position 3 the crown is
			// INVISIBLE and the text is plain.
			if(position <= 2){
				if(position == 0){
					rankingImage.setImageResource(R.drawable.news_ranking1);
					levelText.setTextColor(getResources().getColor(R.color.news_orange));
					kingImage.setImageResource(R.drawable.news_rankings1);
					kingImage.setVisibility(View.VISIBLE);
				}
				
				if(position == 1){
					rankingImage.setImageResource(R.drawable.news_ranking3);
					levelText.setTextColor(getResources().getColor(R.color.news_blue));
					kingImage.setImageResource(R.drawable.news_rankings3);
					kingImage.setVisibility(View.VISIBLE);
				}
				
				if(position == 2 ){
					rankingImage.setImageResource(R.drawable.news_ranking2);
					levelText.setTextColor(getResources().getColor(R.color.news_green));
					kingImage.setImageResource(R.drawable.news_rankings2);
					kingImage.setVisibility(View.VISIBLE);
				}
				levelText2.setBackgroundResource(R.drawable.level_bg);
			}else{
				kingImage.setVisibility(View.INVISIBLE);
				levelText2.setBackgroundResource(R.drawable.ccoo_drawable_dengji_bg_yellow);
				rankingImage.setImageResource(R.drawable.news_ranking4);
				levelText.setTextColor(getResources().getColor(R.color.color_333));
			}
			
			discussText.setTextColor(NewsAttitudeFragment.this.getResources().getColor(R.color.news_orange));

			// Rank text is one-based: position 0 shows "1".
			levelText.setText(""+(position+1));
			ImageLoaderTools.loadCommenImage(data1.get(position).getUserFace(), headImage);
			nameText.setText(new PublicUtils(context).getTextSplit(data1.get(position).getNickName(), 4, 6, 8, "..."));
			levelText2.setText("Lv."+data1.get(position).getLevel());
			//等级背景
			try {
				levelText2.setBackgroundResource(utils.getLevelBg(Integer.parseInt(data1.get(position).getLevel())));
			} catch (Exception e) {
				
			}
			
			discussText.setText(PublicUtils.dealNumber(data1.get(position).getReplyNum()));
			zanText.setText(PublicUtils.dealNumber(data1.get(position).getDingNum()));
			// Medal URLs come from Tools.imageMethod. All five slots are hidden first because of
			// recycling, then filled in order: three entries show medals one to three, entries
			// past five are ignored, and an empty first entry shows none.
			String[] imageStrings = Tools.imageMethod(data1.get(position).getUserMedal());
			medalImage1.setVisibility(View.GONE);
			medalImage2.setVisibility(View.GONE);
			medalImage3.setVisibility(View.GONE);
			medalImage4.setVisibility(View.GONE);
			medalImage5.setVisibility(View.GONE);
			if(!imageStrings[0].equals("")){
				ImageLoaderTools.loadCommenImage(imageStrings[0], medalImage1);
				medalImage1.setVisibility(View.VISIBLE);
				if(imageStrings.length>=2){
					ImageLoaderTools.loadCommenImage(imageStrings[1], medalImage2);
					medalImage2.setVisibility(View.VISIBLE);
					if(imageStrings.length>=3){
						ImageLoaderTools.loadCommenImage(imageStrings[2], medalImage3);
						medalImage3.setVisibility(View.VISIBLE);
						if(imageStrings.length>=4){
							ImageLoaderTools.loadCommenImage(imageStrings[3], medalImage4);
							medalImage4.setVisibility(View.VISIBLE);
							if(imageStrings.length>=5){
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
	
	/**
	 * On idle scroll with more pages expected and no request running, adds the footer and, when
	 * the last item is visible, saves page1, advances it and requests. flagMore1 marks the reply
	 * as a load-more, and flag1 is left unchanged here.
	 */
	private class MyMore1 implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(!isAll1 && flag1){
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					listTool1.addFootView(); 
						if(view.getLastVisiblePosition() == view.getCount()-1) {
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
	
	private class MyRush1 implements XListView.IXListViewListener{
		@Override
		public void onRefresh() {
			// Saves page1 and isAll1 so a failed refresh can roll back, then restarts from page 1
			// and stamps the refresh time before requesting.
			if(flag1){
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
		 * Writes the current time to the list's refresh label in year-month-day hour:minute:second
		 * form.
		 */
		private void onLoad() {
			Date time = new Date();
			CharSequence strtime =DateFormat
					.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
							time);
			lv1.setRefreshTime(strtime.toString());
		}	
	}
}
