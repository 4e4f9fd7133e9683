/*
 * Shows a paged, pull-to-refresh waterfall list of cover entries. The "flag" argument picks which
 * server request to send and which JSON keys to read; the "最新" variant also shows a profile hint
 * bar at the top. init wires the list, adapter and listeners and sends the first request through
 * manager1, whose replies arrive in handler1, go through setListData1 into data1, and are drawn by
 * MyBottomAdapter. flag1 is a shared busy gate: it is cleared before each request and set again in
 * handler1, and the saved page1/isAll1 copies let a failed refresh or load-more roll back. Each
 * row's heart button raises its like count on screen and then posts the like through
 * HttpParamsTool.
 */
package com.zalteno.ccoocity.ui.mancover;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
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
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.water.PLA_AbsListView;
import com.zalteno.ccoocity.view.water.PLA_AdapterView;
import com.zalteno.ccoocity.view.water.XListViewWater;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 最新/交友印象列表Fragment

public class ManCoverListNewFragment extends Fragment implements View.OnClickListener  {
	/**
	 * Replies come back to handler1: what 0 carries the result string in obj, -1 or -2 means
	 * failure, and any other code only shows an error toast.
	 */
	private SocketManager2 manager1;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Backs the adapter. List positions are one higher than data1 indexes, so list position p maps
	 * to data1 index p-1.
	 */
	private List<CoverBean> data1;
	private LinearLayout layoutFail1, layoutLoad1;
	private View view;
	private XListViewWater lv1;
	private MyProgressDialog dialog;
	private MyBottomAdapter adapter1;
	private ListviewTool2 listTool1;
	private PublicUtils utils;
	/**
	 * Set by the like button when the JTools check fails and the user is not logged in; onResume
	 * then reloads once, after login.
	 */
	private boolean startRefresh;
	
	private MyMore1 myMore1;
	private MyRush1 myRush1;
	/**
	 * flag1 is true while no list request is in flight. isRefresh1 marks a pull-to-refresh request
	 * and flagMore1 a load-more request; handler1 uses them to decide how to recover from a
	 * failure.
	 */
	private boolean isRefresh1 = false,flag1 = true,flagMore1 = false;
	/**
	 * page1 is the 1-based page being requested. pageFlag1 keeps the previous page so a failed
	 * refresh or load-more can restore it.
	 */
	private int page1 = 1,pageFlag1 = 1;
	/**
	 * isAll1 becomes true once a page returns fewer than 10 items or cannot be parsed, which stops
	 * load-more. isAllFlag1 holds the old value while a refresh is running.
	 */
	private boolean isAll1 = false,isAllFlag1 = false;
	/**
	 * Stays false until the first parse finishes, so the update banner is skipped on the very
	 * first load.
	 */
	private boolean topRefreshFlag = false;

	private RelativeLayout topRelay;
	private RoundImageView topHeadImage;
	private TextView topInfoText;
	/**
	 * True while the update banner is on screen, so a second banner cannot start until the first
	 * has been hidden.
	 */
	private boolean isTran;
	private TextView topRefreshText;
	/**
	 * scrollFlag and isPageTag are true during a touch scroll or fling and false when idle; they
	 * drive the page-number overlay.
	 */
	private boolean scrollFlag = false;

	private LinearLayout pageNumLay;
	private TextView pageNumText;
	private ImageView pageNumImage;
	private boolean isPageTag = false;
	/**
	 * First visible item at the last sampled onScroll; comparing it with the current one picks the
	 * up or down arrow.
	 */
	private int lastVisibleItemPosition;
	/**
	 * Replaced on every like click that reaches the post.
	 */
	private HttpParamsTool.PostHandler handler;
	
	public ManCoverListNewFragment() {
	}

	/**
	 * Stores the image options used for the header image and every row photo; the no-argument
	 * constructor leaves them null.
	 */
	public ManCoverListNewFragment(DisplayImageOptions options) {
		this.options = options;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept for the fragment's lifetime. On reuse it is detached from its
		// old parent, because a View with a parent cannot be added to another container.
		if(view == null)
		{
			view = LayoutInflater.from(getActivity()).inflate(R.layout.show_main_list_layout, null);
			init(view);
		}
		else 
		{
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent != null)
				parent.removeView(view);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Only reloads after the like button flagged a login requirement and the user is now
		// logged in.
		if(startRefresh && utils.isLogin()){
			setZero();
			startRefresh = false;
		}
	}
	/**
	 * Puts all paging and gate state back to first-load values and then requests page 1. Setting
	 * the adapter again rebinds the now empty list.
	 */
	public void setZero() {
		data1.clear();
		lv1.setAdapter(adapter1);
		
		layoutFail1.setVisibility(View.GONE);
		layoutLoad1.setVisibility(View.VISIBLE);
		isRefresh1 = false;
		flag1 = true;
		flagMore1 = false;
		page1 = 1;
		pageFlag1 = 1;
		isAll1 = false;
		isAllFlag1 = false;
		listTool1.removeFootView();
		if(flag1)
		{
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}
	/**
	 * Builds the like request body with a fixed classID of 1. The Integer.parseInt calls throw
	 * NumberFormatException for non-numeric IDs, and that exception is not caught here.
	 */
	private String creatParams(String id,String userid){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userId", Integer.parseInt(utils.getUserID()));
			jo.put("toUserID",Integer.parseInt(userid));
			jo.put("ID",Integer.parseInt(id));
			jo.put("classID", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetCoverInfoDingAdd", jo);
		return params;
	}

	DisplayImageOptions options;
	/**
	 * Must run before any other method touches the views, because every view field, data1, the
	 * adapter, utils and manager1 are created here. It also reads the "flag" argument, so the
	 * fragment must be given arguments.
	 */
	public void init(View view) {
		
		context = getActivity();
		dialog = new MyProgressDialog(getActivity());
		utils = new PublicUtils(getActivity());
		topRefreshText = (TextView) view.findViewById(R.id.toprefresh_text);
		pageNumLay = (LinearLayout) view.findViewById(R.id.page_number_lay);
		pageNumText = (TextView) view.findViewById(R.id.page_number_text);
		pageNumImage = (ImageView) view.findViewById(R.id.page_number_image);
		manager1 = new SocketManager2(handler1);
		inflater = LayoutInflater.from(context);
		
		
		data1 = new ArrayList<CoverBean>();
		
		lv1 = (XListViewWater) view.findViewById(R.id.listview);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1(); 
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool2(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		// Ignored while a request is in flight or for positions outside data1. The data1 index is
		// used as the request code, so onActivityResult can find the row; for example, position 3
		// opens data1 index 2.
		lv1.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
									int position, long id) {
				if (flag1 && position - 1 >= 0
						&& position - 1 < data1.size()) {

					Intent intent = new Intent(context,
							ManCoverInfoActivity.class);
					intent.putExtra("id", data1.get(position - 1).getId());
					startActivityForResult(intent, position - 1);
				}
			}
		});
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);


		/**
		 * 最新页面顶部显示个人资料提示
		 */

		if (getArguments().getString("flag").equals("最新")) {
			topRelay = (RelativeLayout) view.findViewById(R.id.top_relay);
			topHeadImage = (RoundImageView) view
					.findViewById(R.id.top_head_image);
			topInfoText = (TextView) view.findViewById(R.id.top_info_text);
			final UserInfo info = utils.getUserInfo();
			// The hint bar appears only when the message count is neither "0" nor empty and the
			// title is not empty. Tapping it opens the page built from "firstid,secondid,0,0" and
			// hides the bar.
			if (!info.getMsgCount().equals("0") && !info.getMsgCount().equals("")
					&& !(info.getTitle().equals(""))) {
				topRelay.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(info.getHeadimg(),
						topHeadImage, options);
				topInfoText.setText(info.getTitle());
				topRelay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						PageTurnUtils.turnPage(info.getFirstid() + ","
								+ info.getSecondid() + ",0,0", "1",
								"", "", context);
						topRelay.setVisibility(View.GONE);

					}
				});

			}
		}
		// flag1 starts true, so the first init always sends the page 1 request.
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
		// Result code 1 marks the entry as liked; requestCode is the data1 index passed from the
		// item click.
		if (resultCode == 1) {
			
			data1.get(requestCode)
					.setIsDZ("1");
			adapter1.notifyDataSetChanged();
		}
	}


	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			
			// Failure has three cases. A refresh restores page1 and isAll1 from the saved copies.
			// A load-more removes the footer and restores page1. A first load hides the list and
			// shows the retry layout.
			if (msg.what == -1 || msg.what == -2) {
				CustomToast.showToastError1(context);
				if (isRefresh1) {
					
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else {
					if (flagMore1) {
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
			} else if (msg.what == 0) {
				
				flagMore1 = false;
				String result = (String) msg.obj;
				
				// Old rows are cleared only when the refresh reply arrives, so a failed refresh
				// leaves the current list in place.
				if (isRefresh1) {
					lv1.stopRefresh();
					data1.clear();
					adapter1.notifyDataSetChanged();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListData1(result);
			} else 
				CustomToast.showToastError2(context);
			flag1 = true;
			
		}
	};
	/**
	 * Asks for page1 with 10 items per page. userID is sent only when logged in, and the request
	 * name depends on whether the flag is "最新". The local utils hides the field of the same name.
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			if(utils.isLogin()){
				PublicUtils utils = new PublicUtils(
						context);
				jo.put("userID",
						Integer.parseInt(utils.getUserID()));
			}
			jo.put("siteID", utils.getCityId());
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
			jo.put("ImName", getArguments().getString("flag"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params;
		if (getArguments().getString("flag").equals("最新")) {
			params = Parameter.createParam(
					"PHSocket_GetNewTCoverBoyInfo", jo);
		} else {
			params = Parameter.createParam(
					"PHSocket_GetImpressionTCoverBoyInfo", jo);
		}
		manager1.request(params, 0);
	}
	/**
	 * Shown as the page total in the overlay. It is replaced only when data1 is empty at parse
	 * time, that is, by a page 1 reply.
	 */
	private String TotalPage = "20";
	/**
	 * The reply nests the list twice under the same key, for example ServerInfo →
	 * NewTCoverInfoList → NewTCoverInfoList → array for the "最新" variant.
	 */
	private void setListData1(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize = 0;
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				String refreshCount = serverJson.getString("UpdateCount");
				if(data1.size()==0){
					TotalPage = serverJson.getString("TotalPage");
				}
				
				JSONArray serverJsonArray;
				if (getArguments().getString("flag").equals("最新")) {

					JSONObject serverJson2 = new JSONObject(
							serverJson.getString("NewTCoverInfoList"));
					serverJsonArray = new JSONArray(
							serverJson2.getString("NewTCoverInfoList"));
					
				} else {

					JSONObject serverJson2 = new JSONObject(
							serverJson.getString("CoverPhotoDetailsInfo"));
					serverJsonArray = new JSONArray(
							serverJson2.getString("CoverPhotoDetailsInfo"));
				}
				
				// Each field is read with get(), so a missing key throws, skips the rest of the
				// items, and lands in the catch, which ends paging. Items added before the bad one
				// stay in the list.
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);

					CoverBean coverBean = new CoverBean();

					coverBean.setId(json.get("Id").toString());
					coverBean.setUserID(json.get("UserID").toString());
					coverBean.setPhoto(json.get("Photo").toString());
					coverBean.setMapName(json.get("MapName").toString());
					coverBean.settName(json.get("tName").toString());
					coverBean.setNick(json.get("nick").toString());
					coverBean.setPositionName(json.get("positionName")
							.toString());
					coverBean.setCreateTime(json.get("CreateTime").toString());
					coverBean.setLikeTotal(json.get("LikeTotal").toString());
					coverBean.setIsDZ(json.get("isDZ").toString());
					data1.add(coverBean);
					newDateSize++;
				}
				layoutFail1.setVisibility(View.GONE);
				// A short page means the data is exhausted. For example, 7 items sets isAll1 and
				// changes the footer, so the scroll listener stops requesting more.
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter1.notifyDataSetChanged();
				

				// 非首次加载的第一页数据，显示服务器更新条数
				if (data1.size() <= 10) {
					if(topRefreshFlag){
						startUpdate(refreshCount);
					}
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
			CustomToast.showToastError2(context);
		}
	}



	/**
	 * Shows the update banner. A background thread sleeps for one second and then posts to hadler,
	 * which runs on the thread that created it; it hides the banner, slides it up by 35dp and
	 * clears isTran.
	 */
	public void startUpdate(String num) {
		
		Handler hadler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				topRefreshText.setVisibility(View.GONE);
				MoveTool.slideviewTop(
						topRefreshText,
						new PublicUtils(context).dip2px(35.0F));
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
			// 一秒后隐藏更新提示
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:// 点击失败页面刷新
			// A retry runs only when no request is in flight and the network is connected. An
			// offline tap shows a toast, and an online tap during a request does nothing.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
				break;
			}
			if (!Tool.isNetworkConnected(context))
				CustomToast.showToastError1(context);
			break;

		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		// ImageLoader.getInstance() is a shared singleton, so this clears cached bitmaps for every
		// screen, not just this one.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}
	
	// 下拉刷新
	private class MyRush1 implements XListViewWater.IXListViewListener {

		/**
		 * A pull made while a request is running is ignored. page1 and isAll1 are saved before the
		 * reset to page 1, so handler1 can restore them if the refresh fails.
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

		/**
		 * Load-more comes from the MyMore1 scroll listener instead of this callback.
		 */
		@Override
		public void onLoadMore() {
		}

		private void onLoad() {
			Date time = new Date();

			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	// 翻页
	private class MyMore1 implements PLA_AbsListView.OnScrollListener {
		
		/**
		 * onScroll updates the overlay only on every seventh call; i starts at 7, so the first
		 * call updates it.
		 */
		int i = 7;

		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
			if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				scrollFlag = true;
				isPageTag = true;
			} else if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				scrollFlag = true;
				isPageTag = true;
			} else if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				scrollFlag = false;
				isPageTag = false;
				if(pageNumLay.getVisibility()==View.VISIBLE){
					pageNumLay.setVisibility(View.GONE);
				}
			}
			// More data is loaded only when the list is not complete, no request is running and
			// scrolling has stopped (state 0). The footer is added, and the next page is requested
			// only if the last visible position is the last one in the list.
			if (isAll1)
				return;
			if (flag1 && scrollState == 0) {
				listTool1.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flagMore1 = true;
					pageFlag1 = page1;
					page1++;
					flag1 = false;
					RequestData1();
				}

			}
		}
        @Override
        public void onScroll(PLA_AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // The page shown is (lastVisible-1)/10+1; a last visible position of 25 shows "3/"
            // plus TotalPage. When lastVisible-1 equals data1.size(), the else branch shows
            // (lastVisible-1)/10 instead: with 20 items and position 21, it shows 2, not 3.
            if (i % 7 == 0){
                if(isPageTag){
                    if(pageNumLay.getVisibility()==View.GONE){
                        pageNumLay.setVisibility(View.VISIBLE);
                    }
                    if(data1.size()!=lv1.getLastVisiblePosition()-1 && (lv1.getLastVisiblePosition()-1)/10+1!=0){
                        pageNumText.setText((lv1.getLastVisiblePosition()-1)/10+1+"/"+TotalPage);
                    }else if((lv1.getLastVisiblePosition()-1)/10!=0){
                        pageNumText.setText((lv1.getLastVisiblePosition()-1)/10+"/"+TotalPage);
                    }
                    if(scrollFlag){
                        // A larger first visible index than at the last sample means scrolling
                        // down; a smaller one means up; an equal one keeps the current arrow.
                        if (firstVisibleItem > lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_todown);
                        }
                        if (firstVisibleItem < lastVisibleItemPosition) {
                            pageNumImage.setImageResource(R.drawable.ccoo_icon_toup);
                        }
                        lastVisibleItemPosition = firstVisibleItem;
                    }
                }else{
                    if(pageNumLay.getVisibility()==View.VISIBLE){
                        pageNumLay.setVisibility(View.GONE);
                    }
                }


            }
            i++;
		}
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView image;
		ImageView loveImage;
		TextView loveNumText;
		TextView nameText;
		TextView positionText;
		TextView addressText;
		TextView dateText;
	}

	// 适配器
	class  MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data1.size();
		}

		/**
		 * Both return placeholders; every position-based lookup in this file reads data1 directly.
		 */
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
			View view;
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag; a new row is inflated and
			// gets one.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.cover_girlnew_item, null);
				
				holder = new ViewHolder();
				
				holder.image = (ImageView) view.findViewById(R.id.imageview);
				holder.loveImage = (ImageView) view.findViewById(R.id.image);
				holder.loveNumText = (TextView) view.findViewById(R.id.ding);
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.positionText = (TextView) view.findViewById(R.id.position_text);
				holder.addressText = (TextView) view.findViewById(R.id.address_text);
				holder.dateText = (TextView) view.findViewById(R.id.date_text);
				view.setTag(holder);
			}

			ImageLoaderTools.loadCommenImage(data1.get(position).getPhoto(),
					holder.image, options);
			/**
			 * 点赞红心变化
             */

			if (data1.get(position).getIsDZ().equals("1")) {
				// isDZ "1" means the current user has liked this entry; it is set to "1" after a
				// like and after the detail screen reports one.
				holder.loveImage
						.setImageResource(R.drawable.cover_info_love2);
			} else {
				holder.loveImage
						.setImageResource(R.drawable.cover_info_love1);
			}
			final ViewHolder holder1 = holder;
			// A new listener is set on every bind, capturing the current position. holder1 is the
			// final copy the anonymous class needs.
			holder.loveImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An entry that is already liked only shows a toast and sends nothing.
					if (data1.get(position).getIsDZ().equals("1"))
						CustomToast.showToast(context,
								"你已点赞过啦~");
					else {
							handler = new HttpParamsTool.PostHandler() {
												@Override
												public void onSuccess(String result) {
													super.onSuccess(result);
													utils.getConnectState(result,"点赞成功");
												}
												@Override
												public void onFailure(Throwable throwable) {
													utils.showConnectFail(throwable);
												}
												@Override
												public void onFinish() {
													super.onFinish();
													Log.i("完成","請求完畢");
												}
											};
						// When the JTools check fails, startRefresh records whether a reload is
						// needed after the user logs in.
						if (new JTools(context, utils).is(startRefresh)) {
                            int newTotal;
							// Users at level 22 or higher add 9 to the count and others add 1; for
							// example, a LikeTotal of "5" becomes 14 or 6. The row and data1
							// change before the post is sent.
							if (Integer.parseInt(utils.getUserInfo().getLevel()) >= 22) {
								newTotal =  Integer.parseInt(data1.get(position)
                                        .getLikeTotal()) + 9;
							} else {
								newTotal =  Integer.parseInt(data1.get(position)
                                        .getLikeTotal()) + 1;
							}
							
							holder1.loveImage.setImageResource(R.drawable.cover_info_love2);
							holder1.loveNumText.setText(newTotal+"");

								data1.get(position).setLikeTotal(newTotal+"");

							data1.get(position).setIsDZ("1");
							utils.startAnim(holder1.loveImage);
							// The post targets the entry's own ID and owner; onSuccess hands the
							// reply to utils with the message "点赞成功", and onFailure passes the
							// error to utils.
							HttpParamsTool.Post(creatParams(data1.get(position).getId(),
											data1.get(position).getUserID()),
									handler,getActivity());
						}else{
							startRefresh = !utils.isLogin();
						}
					}
				}
			});
			 // These fields are reset on every bind, so a recycled row never shows an earlier
			 // entry's text.
			 holder.loveNumText.setText(data1.get(position).getLikeTotal());
			 holder.nameText.setText(utils.getTextSplit(data1.get(position).getNick(),4,6,8,"..."));
			 holder.positionText.setText(data1.get(position).getPositionName());
			 holder.addressText.setText(utils.getTextSplit(data1.get(position).getMapName(),4,6,8,"..."));
			 holder.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
			 
			return view;
		}

	}
}
