/*
 * Shows a paged waterfall list of cover entries and lets the user like one from the list. The
 * "flag" argument picks which server method is called and which JSON key holds the rows; "最新" also
 * enables a message banner at the top. RequestData1 sends a request through SocketManager2,
 * handler1 receives the reply, and setListData1 parses it into data1, which MyBottomAdapter
 * renders. Pull-to-refresh (MyRush1) and scroll-to-bottom (MyMore1) share the
 * page1/pageFlag1/isAll1 state. flag1 stays false while a list request is pending, which keeps a
 * second request from starting until handler1 sets it back to true.
 */
package com.zalteno.ccoocity.ui.my.cover;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool2;
import com.zalteno.ccoocity.tools.MoveTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.water.PLA_AbsListView;
import com.zalteno.ccoocity.view.water.PLA_AdapterView;
import com.zalteno.ccoocity.view.water.XListViewWater;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverListNewFragment extends Fragment implements View.OnClickListener{

	private Context context;
	//第一个列表
	private XListViewWater lv1;
	private MyBottomAdapter adapter1;
	private List<CoverBean> data1;
	private LayoutInflater inflater;
	//第一个列表属性
	private boolean isRefresh1 = false;
	/**
	 * Idle guard: true when no list request is pending. Every request starter sets it false first,
	 * handler1 sets it true after any reply, and item clicks and retries are ignored while it is
	 * false.
	 */
	private boolean flag1 = true;
	/**
	 * True while a next-page request is pending, so a failure only removes the footer and rolls
	 * back page1.
	 */
	private boolean flagMore1 = false;
	/**
	 * Page number sent as curPage, starting at 1.
	 */
	private int page1 = 1;
	/**
	 * Value of page1 before the latest refresh or load-more, restored into page1 when that request
	 * fails.
	 */
	private int pageFlag1 = 1;
	/**
	 * Set once a page returns fewer than 10 rows or cannot be parsed; while true, scrolling to the
	 * bottom requests no further page.
	 */
	private boolean isAll1 = false;
	/**
	 * isAll1 saved when a refresh starts, so a failed refresh can put it back.
	 */
	private boolean isAllFlag1 = false;
	private SocketManager2 manager1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private ListviewTool2 listTool1;
	private LinearLayout layoutFail1,layoutLoad1;
	/**
	 * Set when a like tap is refused and the user is not logged in; onResume then reloads from
	 * page 1 once login has happened.
	 */
	private boolean startRefresh;
	/**
	 * Replaced with a new callback on each like request.
	 */
	private HttpParamsTool.PostHandler handler;
	private PublicUtils utils;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across view recreation. A reused view is detached from its
		// old parent first, because a view that already has a parent cannot be added to another
		// one.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.show_main_list_layout, null);
			init(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reload runs only after a refused like marked startRefresh and the user is now logged in;
		// clearing the flag makes it happen once.
		if(startRefresh && utils.isLogin()){
			//刷新
			setZero();
			startRefresh = false;
		}
	}
	
	/**
	 * 登录拉起
	 */
	public void setZero(){
		// Clears the list and all paging state, then requests page 1 again. flag1 is forced to
		// true just before the check, so the request always runs.
		data1.clear();
		lv1.setAdapter(adapter1);
		layoutFail1.setVisibility(View.GONE);
		layoutLoad1.setVisibility(View.VISIBLE);
		//设置属性
		isRefresh1 = false;
		flag1 = true;
		flagMore1 = false;
		page1 = 1;
		pageFlag1 = 1;
		isAll1 = false;
		isAllFlag1 = false;
		listTool1.removeFootView();
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}
	
	/**
	 * Builds the like request for one entry. Integer.parseInt throws NumberFormatException on a
	 * non-numeric id, which the JSONException catch does not handle.
	 */
	private String creatParams(String id,String userid) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("userId", Integer.parseInt(utils.getUserID()));
            jo.put("toUserID", Integer.parseInt(userid));
            jo.put("ID",Integer.parseInt(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = Parameter.createnewsParam("PHSocket_SetCoverInfoDingAdd",jo);
        return params;
    }
	
	/**
	 * handler1 is a field initializer, so it already exists when the SocketManager2 is built here.
	 * The fragment arguments must contain "flag"; otherwise the equals call throws.
	 */
	public void init(View view) {
		context = getActivity();
		utils = new PublicUtils(getActivity());
		topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
		//----------------------------------------------分页提示-----------------------------------------------------
		pageNumLay = (LinearLayout) view.findViewById(R.id.page_number_lay);
		pageNumText = (TextView) view.findViewById(R.id.page_number_text);
		pageNumImage = (ImageView) view.findViewById(R.id.page_number_image);
		manager1 = new SocketManager2(handler1);
		
		//头部动态
		if(getArguments().getString("flag").equals("最新")){
			topRelay = (RelativeLayout) view.findViewById(R.id.top_relay);
			topHeadImage = (RoundImageView) view.findViewById(R.id.top_head_image);
			topInfoText = (TextView) view.findViewById(R.id.top_info_text);
			final UserInfo info = utils.getUserInfo();
			// The banner shows only when the message count is neither "0" nor empty and the title
			// is not empty.
			if(!info.getMsgCount().equals("0") && !info.getMsgCount().equals("") && !info.getTitle().equals("")){
				topRelay.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(info.getHeadimg(), topHeadImage);
				topInfoText.setText(info.getTitle());
				topRelay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the page described by "firstid,secondid,0,0" and then hides the
						// banner.
						PageTurnUtils.turnPage(info.getFirstid()+","+info.getSecondid()+","+"0"+","+"0", "1","","",CoverListNewFragment.this.context);
						topRelay.setVisibility(View.GONE);
					}
				});
			}
		}
		
		
		inflater = LayoutInflater.from(context);
		data1 = new ArrayList<CoverBean>();
		lv1 = (XListViewWater) view.findViewById(R.id.listview);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool2(lv1, context);
		//设置适配器
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		// 设置listview的点击事件
		lv1.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				if(flag1){
					// List positions are one ahead of data1 indices. For example, position 1 opens
					// data1[0], and position 0 maps to no entry. The index is passed as the
					// request code so onActivityResult can find the same row.
					if(position-1>=0 && position-1<data1.size()){
						Intent intent = new Intent(context,CoverInfoActivity.class);
						intent.putExtra("id", data1.get(position-1).getId());
						startActivityForResult(intent,position-1);
					}
				}
			}
		});
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		// flag1 starts true, so the first load runs here and blocks other requests until handler1
		// answers.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 marks the entry at requestCode, the data index from the item click, as
		// liked without reloading.
		if(resultCode == 1){
			data1.get(requestCode).setIsDZ("1");
			adapter1.notifyDataSetChanged();
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			if(msg.what==-1 || msg.what==-2){
				// A failed refresh keeps the old rows and restores isAll1 and page1 saved in
				// onRefresh.
				if(isRefresh1){
					CustomToast.showToastError1(context);
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				}else if(flagMore1){
					listTool1.removeFootView();
					CustomToast.showToastError1(context);
					page1 = pageFlag1;
					flagMore1 = false;
				}else{ 
					CustomToast.showToastError1(context);
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
			}else if(msg.what==0){
				flagMore1 = false;
				String result = (String) msg.obj;
				// A successful refresh clears the old rows only now, so the list stays filled
				// while the request is pending.
				if(isRefresh1){
					lv1.stopRefresh();
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(result);
			}else{
				CustomToast.showToastError2(context);
			}
			// Runs after every reply, re-enabling refresh, load-more, retry and item clicks.
			flag1 = true;
		}
	};
	
	/**
	 * 请求列表数据
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID",new PublicUtils(getActivity()).getCityId());
			if(utils.isLogin()){
				jo.put("userID", Integer.parseInt(new PublicUtils(context).getUserID()));
			}
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
			jo.put("ImName", getArguments().getString("flag"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = "";
		if(getArguments().getString("flag").equals("最新")){
			params = Parameter.createParam("PHSocket_GetNewTCoverInfo", jo);
		}else{
			params = Parameter.createParam("PHSocket_GetImpressionTCoverInfo", jo);
		}
		manager1.request(params, 0);
	}
	
	/**
	 * Total page count shown in the page indicator. It holds "20" until a first page supplies
	 * TotalPage.
	 */
	private String TotalPage = "20";
	/**
	 * 解析返回的list
	 * @param jsonStr
	 */
	private void setListData1(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize = 0;
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
				String refreshCount = serverJson.getString("UpdateCount");
				if(data1.size()==0){
					TotalPage = serverJson.getString("TotalPage");
				}
				
				JSONArray serverJsonArray;
				if(getArguments().getString("flag").equals("最新")){
					JSONObject serverJson2 = new JSONObject(serverJson.getString("NewTCoverInfoList"));
					serverJsonArray = new JSONArray(serverJson2.getString("NewTCoverInfoList"));
				}else{
					JSONObject serverJson2 = new JSONObject(serverJson.getString("CoverPhotoDetailsInfo"));
					serverJsonArray = new JSONArray(serverJson2.getString("CoverPhotoDetailsInfo"));
				}
				
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					CoverBean coverbean = new CoverBean();
					coverbean.setId(json.get("Id").toString());
					coverbean.setUserID(json.get("UserID").toString());
					coverbean.setPhoto(json.get("Photo").toString());
					coverbean.setMapName(json.get("MapName").toString());
					coverbean.settName(json.get("tName").toString());
					coverbean.setNick(json.get("nick").toString());
					coverbean.setPositionName(json.get("positionName").toString());
					coverbean.setCreateTime(json.get("CreateTime").toString());
					coverbean.setLikeTotal(json.get("LikeTotal").toString());
					coverbean.setIsDZ(json.get("isDZ").toString());
					data1.add(coverbean);
					newDateSize++;
				}
				
				layoutFail1.setVisibility(View.GONE);
				// A short page means the server has no more rows. For example, 7 rows sets isAll1
				// and switches the footer.
				if (newDateSize<10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter1.notifyDataSetChanged();
				// topRefreshFlag is false during the very first parse, so the update banner
				// appears only on later loads that leave at most 10 rows, such as a refresh.
				if(data1.size() <= 10 && topRefreshFlag){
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
	 * scrollCounter starts at 7, so the first onScroll call updates the page indicator, and after
	 * that every seventh call does.
	 */
	private class MyMore1 implements PLA_AbsListView.OnScrollListener {
		//每7次滚动回调更新一次分页提示
		int scrollCounter = 7;
		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
			//1: 触摸滚动, 2: 惯性滚动, 0: 停止
			if(scrollState == 1){
				scrollFlag = true;
				isPageTag = true;
			}else if(scrollState == 2){
				scrollFlag = true;
				isPageTag = true;
			}else if(scrollState == 0){
				scrollFlag = false;
				isPageTag = false;
				if(pageNumLay.getVisibility()==View.VISIBLE){
					pageNumLay.setVisibility(View.GONE);
				}
			}
			// Loads the next page only when the list is idle, scrolling has stopped and the last
			// row is visible. pageFlag1 keeps the current page so a failure can roll back.
			if(!isAll1){
				if (flag1 && scrollState == 0) {
					listTool1.addFootView();
					if (view.getLastVisiblePosition()==view.getCount()-1) {
						flag1 = false;
						flagMore1 = true;
						pageFlag1 = page1;
						page1 = page1 + 1;
						RequestData1();
					}
				}
			}
		}

		@Override
		public void onScroll(PLA_AbsListView view,	int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if(scrollCounter % 7 == 0){
				if(isPageTag){
					if(pageNumLay.getVisibility()==View.GONE){
						pageNumLay.setVisibility(View.VISIBLE);
					}
					// The data index is lastVisiblePosition−1, and the page is index/10+1. For
					// example, position 15 gives index 14 and shows "2/20". When the index equals
					// data1.size(), meaning the footer row with 20 rows loaded, position 21 shows
					// 20/10 = "2" instead of 3.
					if(data1.size()!=lv1.getLastVisiblePosition()-1 && (lv1.getLastVisiblePosition()-1)/10+1 !=0){
						pageNumText.setText((lv1.getLastVisiblePosition()-1)/10+1+"/"+TotalPage);
					}else if((lv1.getLastVisiblePosition()-1)/10 !=0){
						pageNumText.setText((lv1.getLastVisiblePosition()-1)/10+"/"+TotalPage);
					}
					if(scrollFlag){
						// The arrow follows the direction of change of firstVisibleItem since the
						// last sampled call.
						if(firstVisibleItem > lastVisibleItemPosition){
							pageNumImage.setImageResource(R.drawable.ccoo_icon_todown);
						}
						if(firstVisibleItem < lastVisibleItemPosition){
							pageNumImage.setImageResource(R.drawable.ccoo_icon_toup);
						}
						lastVisibleItemPosition=firstVisibleItem;
					}
				}else{
					if(pageNumLay.getVisibility()==View.VISIBLE){
						pageNumLay.setVisibility(View.GONE);
					}
				}
			}
			scrollCounter ++;
		}
	}
	
	private class MyRush1 implements XListViewWater.IXListViewListener {
		@Override
		public void onRefresh() {
			// Saves page1 and isAll1 before resetting to page 1, so handler1 can restore them if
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
		 * 设置刷新时间
		 */
		private void onLoad() {
			Date time = new Date();
			// The time of the refresh request, formatted like 2024-05-01  13:05:09, appears in the
			// list header.
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",  
                time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	/**
	 * Stays false until the first page is parsed, which suppresses the update banner on the
	 * initial load.
	 */
	private boolean topRefreshFlag = false;
	private boolean scrollFlag = false;
	private int lastVisibleItemPosition;
	private boolean isPageTag = false;
	private LinearLayout pageNumLay;
	private TextView pageNumText;
	private ImageView pageNumImage;
	private TextView topRefreshText;
	private RelativeLayout topRelay;
	private RoundImageView topHeadImage;
	private TextView topInfoText;
	private View view;
	//刷新提示动画
	private boolean isTran = false;
	/**
	 * Shows "已更新N条信息", or "没有最新信息" for "0". A background thread waits one second and then messages
	 * a Handler created on the calling thread, which hides and slides the text by 35dp.
	 */
	public void startUpdate(String num){
		Handler hadler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				//执行滑出动画
				topRefreshText.setVisibility(View.GONE);
				MoveTool.slideviewTop(topRefreshText, new PublicUtils(context).dip2px(35));
				isTran = false;
			}
		};
		if(!isTran){
			if(!num.equals("0")){
				topRefreshText.setText("已更新"+num+"条信息");
			}else{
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
				}
			}.start();
		}
	}
	

	
	class ViewHolder {
		ImageView image;
		ImageView loveImage;
		TextView loveNumText;
		TextView nameText;
		TextView positionText;
		TextView addressText;
		TextView dateText;
	}

	/**
	 * getItem and getItemId return placeholders; rows and click handlers read data1 directly by
	 * position.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			final ViewHolder holderRef;
			// Recycled rows reuse the holder stored as their tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView != null) {
				view = convertView;
				holderRef = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.cover_girlnew_item, null);
				holderRef = new ViewHolder();
				holderRef.image = (ImageView) view.findViewById(R.id.imageview);
				holderRef.loveImage = (ImageView) view.findViewById(R.id.image);
				holderRef.loveNumText = (TextView) view.findViewById(R.id.ding);
				holderRef.nameText = (TextView) view.findViewById(R.id.name_text);
				holderRef.positionText = (TextView) view.findViewById(R.id.position_text);
				holderRef.addressText = (TextView) view.findViewById(R.id.address_text);
				holderRef.dateText = (TextView) view.findViewById(R.id.date_text);
				view.setTag(holderRef);
			}
			ImageLoaderTools.loadCommenImage(data1.get(position).getPhoto(), holderRef.image);
			//点赞相关
			if(data1.get(position).getIsDZ().equals("1")){
				holderRef.loveImage.setImageResource(R.drawable.cover_info_love2);
			}else{
				holderRef.loveImage.setImageResource(R.drawable.cover_info_love1);
			}
			// A new listener is set on each bind, capturing the current position and holder so a
			// recycled row likes the right entry.
			holderRef.loveImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(data1.get(position).getIsDZ().equals("1")){
						CustomToast.showToast(context, "你已点赞过啦~");
					}else{
						handler = new HttpParamsTool.PostHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								utils.getConnectState(content, "点赞成功");
							}
							
							@Override
							public void onFailure(Throwable t) {
								utils.showConnectFail(t);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								Log.i("完成", "請求完畢");
							}
						};
						JTools jtool = new JTools(context, utils);
						// Only when is(startRefresh) returns true is the like applied locally and
						// sent. Otherwise startRefresh records whether the user is logged out, so
						// onResume reloads after login.
						if(jtool.is(startRefresh)){
							int newTotal = 0;
							// Users at level 22 or above add 9 likes and others add 1. For
							// example, LikeTotal "12" at level 25 becomes 21. A non-numeric level
							// or total throws NumberFormatException.
							if(Integer.parseInt(utils.getUserInfo().getLevel())>=22){
								newTotal = Integer.parseInt(data1.get(position).getLikeTotal())+9;
							}else{
								newTotal = Integer.parseInt(data1.get(position).getLikeTotal())+1;
							}
							// The icon, count and bean are updated before the request is posted,
							// so later binds of this row show it as liked.
							holderRef.loveImage.setImageResource(R.drawable.cover_info_love2);
							holderRef.loveNumText.setText(newTotal+"");
							data1.get(position).setLikeTotal(""+newTotal);
							data1.get(position).setIsDZ("1");
							utils.startAnim(holderRef.loveImage);
							HttpParamsTool.Post(creatParams(data1.get(position).getId(),data1.get(position).getUserID()),handler,getActivity());
						}else{
							startRefresh = !utils.isLogin();
						}
					}
				}
			});
			holderRef.loveNumText.setText(data1.get(position).getLikeTotal());
			//名字
			holderRef.nameText.setText(utils.getTextSplit(data1.get(position).getNick(),4,6,8,"..."));
			//职业
			holderRef.positionText.setText(data1.get(position).getPositionName());
			//地址
			holderRef.addressText.setText(utils.getTextSplit(data1.get(position).getMapName(),4,6,8,"..."));
			//日期
			holderRef.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
			return view;
		}
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// A retry starts only when no request is pending and the network is connected. Without
			// a network only an error toast appears; when the network is up but a request is
			// pending, nothing happens.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else if(!Tool.isNetworkConnected(context)){
				CustomToast.showToastError1(context);
			}
			break;
		}
	}	
	
	
	@Override
	public void onDestroy() {
		// Drops in-memory images held by the shared ImageLoader when the fragment is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}
}
