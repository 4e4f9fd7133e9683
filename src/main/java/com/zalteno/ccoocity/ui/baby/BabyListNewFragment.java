/*
 * Shows a paged, pull-to-refresh waterfall list of cover entries fetched over a socket ten at a
 * time, with a like button on each row. The "flag" argument picks which request action and which
 * response key are used, and only the '最新' variant shows the top banner. init builds the views and
 * asks for page 1. RequestData1 sends through manager1, whose reply reaches handler1; handler1
 * settles the refresh, load-more or first-load outcome and passes the JSON to setListData1, which
 * appends rows and marks the end when a page holds fewer than ten. flag1 works as a
 * one-request-at-a-time lock: it is cleared before each request and set back to true only at the
 * end of handler1.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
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
import com.zalteno.ccoocity.view.water.PLA_AbsListView.OnScrollListener;
import com.zalteno.ccoocity.view.water.PLA_AdapterView;
import com.zalteno.ccoocity.view.water.PLA_AdapterView.OnItemClickListener;
import com.zalteno.ccoocity.view.water.XListViewWater;
import com.zalteno.ccoocity.view.water.XListViewWater.IXListViewListener;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the failure layout, which acts as a retry button.
 */
public class BabyListNewFragment extends Fragment implements OnClickListener{

	/**
	 * Kept across onCreateView calls, so a re-created view reuses the inflated tree and the loaded
	 * rows instead of fetching them again.
	 */
	private View view;
	private PublicUtils utils;
	private Context context;
	private XListViewWater lv1;
	private LinearLayout layoutLoad1,layoutFail1;
	private LayoutInflater inflater;//获取xml布局文件资源
	private MyBottomAdapter adapter1;
	private MyMore1 myMore1;
	private ListviewTool2 listTool1;
	private MyRush1 myRush1;
	/**
	 * Backing list for adapter1. List positions are one higher than indexes here, since the item
	 * click handler subtracts 1 before reading it.
	 */
	private List<CoverBean> data1;
	private SocketManager2 manager1;
	/**
	 * True while a pull-to-refresh request is pending; handler1 uses it to choose how to finish.
	 */
	private boolean isRefresh1=false;
	/**
	 * True when no request is in flight. Every path that starts RequestData1 checks it and clears
	 * it first.
	 */
	private boolean flag1=true;
	/**
	 * True while a load-more request is pending, so a failure removes the footer and restores the
	 * page instead of showing the failure layout.
	 */
	private boolean flagMore1=false;
	private int page1=1;
	/**
	 * Page to restore if the pending request fails.
	 */
	private int pageFlag1=1;
	/**
	 * True once a page came back short or could not be parsed; it stops load-more.
	 */
	private boolean isAll1=false;
	/**
	 * Copy of isAll1 taken when a refresh starts, restored if the refresh fails.
	 */
	private boolean isAllFlag1=false;
	private MyProgressDialog dialog;
	private PostHandler handler;
	private RelativeLayout topRelay;
	private RoundImageView topHeadImage;
	private TextView topInfoText,topRefreshText;
	private ImageView pageNumImage;
	private LinearLayout pageNumLay;
	private TextView pageNumText;
	/**
	 * When true at onResume and the user is logged in, the list is reset and reloaded once. It is
	 * also passed to JTools.is before a like is sent.
	 */
	private boolean startRefresh;
	private DisplayImageOptions options;
	private boolean isTran;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(view==null){
			view=LayoutInflater.from(getActivity()).inflate(R.layout.show_main_list_layout, null);
			init(view);
		}else {
			// A view may have only one parent, so the cached view is detached from its old
			// container before it is returned again; otherwise adding it would throw.
			ViewGroup parent=(ViewGroup) view.getParent();
			if(parent!=null){
				parent.removeView(view);
			}
		}
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		if(startRefresh&&utils.isLogin()){
			setZero();
			startRefresh=false;
		}
	}
	public void setZero(){
		data1.clear(); 
		// Setting the adapter again after clearing makes the list show the empty data at once.
		lv1.setAdapter(adapter1);
		layoutFail1.setVisibility(View.GONE);
		layoutLoad1.setVisibility(View.VISIBLE);
		isRefresh1=false;
		flag1=true;
		flagMore1=false;
		page1=1;
		pageFlag1=1;
		isAll1=false;
		isAllFlag1=false;
		listTool1.removeFootView();
		// flag1 was set to true just above, so this branch always runs and page 1 is requested.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		} 
	}
	/**
	 * Builds the like request. A parse failure is caught and printed, so the fields put before it
	 * are kept and the rest are missing; for example, a non-numeric bbid leaves out toUserID and
	 * ID.
	 */
	private String creatParams(String id,String bbid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userId", Integer.parseInt(utils.getUserID()));
			jo.put("toUserID", Integer.parseInt(bbid));
			jo.put("ID", Integer.parseInt(id));
			jo.put("TypeId", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_SetBaoBaoCoverInfoDing",
				jo);
		return params;
	}
	public void init(View view) {
		context=getActivity();
		dialog=new MyProgressDialog(getActivity());
		utils=new PublicUtils(getActivity());
		options = ImageLoaderTools.getImageLoaderOptions()
				.showImageOnLoading(R.drawable.cover_man).build();
		topRefreshText=(TextView) view.findViewById(R.id.toprefresh_text);
		pageNumLay=(LinearLayout) view.findViewById(R.id.page_number_lay);
		pageNumText=(TextView) view.findViewById(R.id.page_number_text);
		pageNumImage=(ImageView) view.findViewById(R.id.page_number_image);
		// handler1 is a field initializer, so it already exists when init runs and can receive the
		// replies.
		manager1=new SocketManager2(handler1);
		inflater = LayoutInflater.from(context);
		// 初始化ListView的数据
		data1 = new ArrayList<CoverBean>();
		lv1 = (XListViewWater) view.findViewById(R.id.listview);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool2(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				if(flag1){
					// Subtracting 1 maps the list position to a data1 index. The range check
					// ignores taps on rows outside the data. The index is also the request code,
					// so onActivityResult can find the item again.
					if((position-1)>=0&&(position-1)<data1.size()){
						Intent intent=new Intent(context,BabyInfoActivity.class);
						intent.putExtra("id", data1.get(position-1).getId());
						startActivityForResult(intent, position-1);
					}
				}
			}
		});
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		
		topRelay=(RelativeLayout) view.findViewById(R.id.top_relay);
		topHeadImage=(RoundImageView) view.findViewById(R.id.top_head_image);
		topInfoText=(TextView) view.findViewById(R.id.top_info_text);
		
		// getArguments must hold "flag". The banner shows only when the message count is neither
		// "0" nor empty and the title is not empty.
		if(getArguments().getString("flag").equals("最新")){
			
			final UserInfo info=utils.getUserInfo();
			if(!info.getMsgCount().equals("0")&&!info.getMsgCount().equals("")
					&&!info.getTitle().equals("")){
				topRelay.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(
						info.getHeadimg(),
						topHeadImage, options);
				topInfoText.setText(info.getTitle());
				topRelay.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Builds a page string from the first and second ids followed by ",0,0",
						// then hides the banner so it is not tapped twice.
						PageTurnUtils.turnPage(info.getFirstid()+","+info.getSecondid()+",0,0", "1", "", "", context);
						topRelay.setVisibility(View.GONE);
					}
				});
				
			}
		}
		
		
		
		// First load. flag1 starts as true, so this always runs once per inflated view.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		} 
	}
	
	/**
	 * False until the first page is parsed, so the update notice is skipped on the first load and
	 * shown only after later loads that leave at most ten items.
	 */
	private boolean topRefreshFlag=false;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 marks the item at index requestCode as liked and redraws, without
		// fetching again.
		if(resultCode==1){
			data1.get(requestCode).setIsDZ("1");
			adapter1.notifyDataSetChanged();
		}
	}
	
	private class MyMore1 implements OnScrollListener {
		/**
		 * Counts onScroll calls; the page indicator updates only on every seventh call. It starts
		 * at 7, so the first call updates.
		 */
		int i = 7;
		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
			if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				scrollFlag=true;
		    	isPageTag=true;
		    } else if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
		    	scrollFlag=true;
		    	isPageTag=true;
		    } else if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
		    	scrollFlag=false;
		    	isPageTag=false;
		    	if(pageNumLay.getVisibility()==View.VISIBLE){
		    		pageNumLay.setVisibility(View.GONE);
		    	}
		    }
			// Load-more needs an idle list, pages still left and no request in flight. The footer
			// is added, and the next page is requested only when the last row is visible. For
			// example, page1 2 gives pageFlag1 2 and requests page 3; a failure puts page1 back to
			// 2.
			if (!isAll1 && flag1 && scrollState == SCROLL_STATE_IDLE) {
				listTool1.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flag1 = false;
					flagMore1 = true;
					pageFlag1 = page1;
					page1 = page1 + 1;
					RequestData1();
				}
			}
		}
		
		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			if(i%7==0){
				if(isPageTag){
					
					if(pageNumLay.getVisibility()==View.GONE){
						pageNumLay.setVisibility(View.VISIBLE);
					}
					
					// Page is (last visible − 1)/10 + 1 using integer division. For example, last
					// visible 25 shows "3/"+TotalPage. When data1.size() equals last visible − 1,
					// the +1 is dropped: 20 rows and last visible 21 show "2/".
					if(data1.size()!=(lv1.getLastVisiblePosition()-1)&&((lv1.getLastVisiblePosition()-1)/10+1)!=0){
						pageNumText.setText((lv1.getLastVisiblePosition()-1)/10+1+"/"+TotalPage);
					}else if((lv1.getLastVisiblePosition()-1)/10!=0){
						pageNumText.setText((lv1.getLastVisiblePosition()-1)/10+"/"+TotalPage);
					}
					
					if(scrollFlag){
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
					
				}else{
					if(pageNumLay.getVisibility()==View.VISIBLE){
						pageNumLay.setVisibility(View.GONE);
					}
				}
			}
			i++;
		}
	}

	private class MyRush1 implements IXListViewListener {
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

		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
					time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	/**
	 * Bound to the looper of the thread that builds the fragment. what -1 or -2 means failure, 0
	 * means success with the response text in obj, and any other value only shows the second error
	 * toast. flag1 is set back to true in every case.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			if (msg.what == -1 || msg.what == -2) {
				if (isRefresh1) {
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
				} else {
					CustomToast.showToastError1(context);
					layoutFail1.setVisibility(View.VISIBLE);
					// A failed first load hides the list and shows the retry layout.
					lv1.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore1 = false;
				String result = (String) msg.obj;
				if (isRefresh1) {
					lv1.stopRefresh();
					// A successful refresh drops the old rows before page 1 is appended.
					data1.clear();
					isRefresh1 = false;
					listTool1.removeFootView();

				}
				setListData1(result);
			}else {
				CustomToast.showToastError2(context);
			}
			flag1 = true;
		}
	};
	
	/**
	 * Shown in the page indicator. It stays "20" until a response arrives, and is replaced only
	 * when data1 is empty, which means the first page or a page after a refresh.
	 */
	private String TotalPage="20";
	private void setListData1(String jsonStr){
		// An empty or null response counts as the end of the list.
		if (jsonStr == null ||jsonStr.equals("")) {
			isAll1 = true;
			listTool1.MyChangeFootView();
			adapter1.notifyDataSetChanged();
			CustomToast.showToastError2(context);
			return;
		}
		int newDateSize = 0;
		try {
			JSONObject jsonMain = new JSONObject(jsonStr);
			JSONObject serverJson = new JSONObject(
					jsonMain.getString("ServerInfo"));
			// getString throws when UpdateCount is missing. The catch then marks the list as
			// ended.
			final String refreshCount=serverJson.getString("UpdateCount");
			if(data1.size()==0){
				TotalPage=serverJson.getString("TotalPage");
			}
			JSONArray serverJsonArray = null;
			if (getArguments().getString("flag").equals("最新")) {
				// Both variants nest the list the same way: the key holds an object whose key of
				// the same name holds the array as text.
				JSONObject serverJson2 = new JSONObject(
						serverJson.getString("NewBaoBaoTCoverInfoList"));
				 serverJsonArray = new JSONArray(
						serverJson2.getString("NewBaoBaoTCoverInfoList"));
			}else {
				JSONObject serverJson2 = new JSONObject(
						serverJson.getString("ImpressionBaoBaoTCoverInfoList"));
				 serverJsonArray = new JSONArray(
						serverJson2.getString("ImpressionBaoBaoTCoverInfoList"));
			}
			CoverBean coverBean = null;
			for (int i = 0; i < serverJsonArray.length(); i++) {
				// optJSONObject gives null for an entry that is not an object. The next get then
				// throws into the catch, and the rows added before it stay in the list.
				JSONObject json = serverJsonArray.optJSONObject(i);
				coverBean = new CoverBean();
				coverBean.setId(json.get("Id").toString());
				coverBean.setBBID(json.get("BBID").toString());
				coverBean.setUserID(json.get("UserID").toString());
				coverBean.setPhoto(json.get("Photo").toString());
				coverBean.setMapName(json.get("MapName").toString());
				coverBean.setNick(json.get("nick").toString());
				coverBean.setPositionName(json.get("positionName").toString());
				coverBean.setCreateTime(json.get("CreateTime").toString());
				coverBean.setLikeTotal(json.get("LikeTotal").toString());
				coverBean.setIsDZ(json.get("isDZ").toString());
				data1.add(coverBean);
				newDateSize++;
			}
			layoutFail1.setVisibility(View.GONE);
			// Ten is the pageSize sent by RequestData1, so a shorter page is the last one.
			if (newDateSize < 10) {
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
			adapter1.notifyDataSetChanged();
			if(data1.size()<=10&&topRefreshFlag){
				startUpdate(refreshCount);
			}
			topRefreshFlag=true;
			lv1.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			isAll1 = true;
			listTool1.MyChangeFootView();
			adapter1.notifyDataSetChanged();
		}
	}
	
	/**
	 * getItem and getItemId return placeholders; each row reads data1 directly by position.
	 */
	class MyBottomAdapter extends BaseAdapter{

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
			View view;
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, which saves the findViewById
			// lookups.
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
			
			ImageLoaderTools.loadCommenImage(data1.get(position).getPhoto(), holder.image, options);
			
			if(data1.get(position).getIsDZ().equals("1")){
				holder.loveImage.setImageResource(R.drawable.baby_mouth2);
			}else {
				holder.loveImage.setImageResource(R.drawable.baby_mouth);
			}
			final ViewHolder holder1=holder;
			
			// A new listener is set on each bind and captures this position, so a recycled row
			// acts on its current item.
			holder.loveImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (data1.get(position).getIsDZ().equals("1")) {
						CustomToast.showToast(context, "您已点赞过啦~");
					} else {
						handler=new PostHandler() {
							@Override
							public void onSuccess(String result) {
								super.onSuccess(result);
								utils.getConnectState(result, "点赞成功");
							}
							@Override
							public void onFailure(Throwable error) {
								utils.showConnectFail(error);
							}
							@Override
							public void onFinish() {
								super.onFinish();
								Log.i("完成", "請求完畢");
							}
						};
						// The update is shown before the post. A level of 22 or more adds 9 and
						// any other level adds 1; for example, LikeTotal "5" at level 22 becomes
						// 14. onFailure only reports the error, and the local count and liked flag
						// stay as set.
						if(new JTools(context,utils).is(startRefresh)){
							int likeCount;
							if(Integer.parseInt(utils.getUserInfo().getLevel())>=22){
								likeCount=Integer.parseInt(data1.get(position).getLikeTotal())+9;
							}else {
								likeCount=Integer.parseInt(data1.get(position).getLikeTotal())+1;
							}
							holder1.loveImage.setImageResource(R.drawable.baby_mouth2);
							holder1.loveNumText.setText(""+likeCount);
							data1.get(position).setLikeTotal(""+likeCount);
							data1.get(position).setIsDZ("1");
							utils.startAnim(holder1.loveImage);
							HttpParamsTool.Post(creatParams(data1.get(position).getId(),
									data1.get(position).getBBID()),
									handler, getActivity());
						}
					}
				}
			});
			holder.loveNumText.setText(data1.get(position).getLikeTotal());
			holder.nameText.setText(utils.getTextSplit(data1.get(position).getNick(),4,6,8,"..."));
			holder.positionText.setText(data1.get(position).getPositionName());
			holder.addressText.setText(utils.getTextSplit(data1.get(position).getMapName(),4,6,8,"..."));
			holder.dateText.setText(TimeTool.getTime(data1.get(position).getCreateTime()));
			return view;
		}
		
	}

	class ViewHolder {
		TextView nameText,positionText,addressText,dateText,loveNumText;
		ImageView image,loveImage;
	}
	
	/**
	 * Shows an update-count notice. isTran blocks a second notice while one is showing. A
	 * background thread waits one second, then messages a handler made on the calling thread; that
	 * handler hides the text, slides it up by 35dp and clears isTran.
	 */
	public void startUpdate(String num){
		final Handler hadler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				topRefreshText.setVisibility(View.GONE);
				MoveTool.slideviewTop(topRefreshText, new PublicUtils(context).dip2px(35));
				isTran=false;
			};
		};
		if(!isTran){
			if(!num.equals("0")){
				topRefreshText.setText("已更新"+num+"条信息");
			}else {
				topRefreshText.setText("没有最新信息");
			}
			topRefreshText.setVisibility(View.VISIBLE);
			isTran=true;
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
	private boolean isPageTag=false;//判断页码的标志
	private boolean scrollFlag=false;//标记是否滑动
	private int lastVisibleItemPosition;//标记上次滑动位置
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retries only when no request is in flight and the network is up. When offline it
			// shows the error toast; when a request is in flight and the network is up, it does
			// nothing.
			if (flag1&&Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			}else if(!Tool.isNetworkConnected(context)){
				CustomToast.showToastError1(context);
			}
			break;
		}
	}

	/**
	 * Requests page page1 with ten items. userID is sent only when the user is logged in. The
	 * action name follows "flag", and the reply arrives in handler1.
	 */
	private void RequestData1() {

		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(getActivity()).getCityId());
			if(utils.isLogin()){
				jo.put("userID", Integer.parseInt(new PublicUtils(context).getUserID()));
			}
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
			jo.put("ImName", getArguments().getString("flag"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params;
		if(getArguments().getString("flag").equals("最新")){
			 params = Parameter.createParam(
					"PHSocket_GetBaoBaoNewTCoverInfo", jo);
		}else {
			 params = Parameter.createParam(
					"PHSocket_GetImpressionBaoBaoTCoverInfo", jo);
		}
		manager1.request(params, 0);
	}
}
