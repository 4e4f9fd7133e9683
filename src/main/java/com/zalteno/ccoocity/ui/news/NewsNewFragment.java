/*
 * Shows a paged news list for the user's city, fetched 10 items at a time through SocketManager2,
 * with replies arriving in handler1. handler1 hands successful replies to setListData1, which
 * turns the JSON into NewsBean rows in data1 and refreshes MyBottomAdapter. Pull-to-refresh
 * (MyRush1) goes back to page 1, and stopping the scroll at the list end (MyMore1) asks for the
 * next page. The shared flag flag1 allows only one request at a time. isRefresh1 and flagMore1
 * tell handler1 which kind of request answered, and pageFlag1 and isAllFlag1 keep the earlier
 * values so a failure can roll them back. While scrolling, a page-number indicator is shown, and
 * after some loads a short "updated N" banner appears.
 */
package com.zalteno.ccoocity.ui.news;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsNewFragment  extends Fragment implements View.OnClickListener{

	private SocketManager2 manager1;  
	private LayoutInflater inflater;  
	private View view;  
	private List<NewsBean> data1;
	private XListView lv1;
	private MyBottomAdapter adapter1; 
	private MyRush1 myRush1;  
	private MyMore1 myMore1;  
	private ListviewTool listTool1;
	/**
	 * True while a pull-to-refresh is outstanding; on success handler1 clears data1 only then, so
	 * a failed refresh keeps the old rows.
	 */
	private boolean isRefresh1=false;
	/**
	 * Cleared before every RequestData1 call and set back to true at the end of every handler1
	 * message, so at most one request is pending.
	 */
	private boolean flag1=true;//不在请求过程，可以请求
	/**
	 * True while a load-more request is outstanding; on failure handler1 uses it to drop the
	 * footer and restore page1.
	 */
	private boolean flagMore1=false;
	/**
	 * page1 is the page sent as curPage; pageFlag1 is a copy taken before page1 changes, so a
	 * failed request can put it back.
	 */
	private int page1=1;
	private int pageFlag1=1;
	
	/**
	 * isAll1 becomes true once a page brings fewer than 10 rows, which stops further load-more
	 * requests; isAllFlag1 holds its value during a refresh so a failure can restore it.
	 */
	private boolean isAll1=false;
	private boolean isAllFlag1=false;
	private Context context;
	private LinearLayout layoutLoad1;// 加载
	private LinearLayout layoutFail1;// 加载失败
	
	
	private RelativeLayout topRelay;
	private RoundImageView topHeadImage;
	private TextView topInfoText;

	private TextView topRefreshText;//更新数据
	/**
	 * False until the first parse finishes, so the very first load never shows the update banner.
	 */
	private boolean topRefreshFlag=false;
	/**
	 * Both flags are true during touch scrolling or fling and false at idle; the indicator is only
	 * updated while they are true.
	 */
	private boolean scrollFlag=false;
	private boolean isPageTag=false;
	private LinearLayout pageNumLay;
	private TextView pageNumText;
	private ImageView pageNumImage;
	/**
	 * firstVisibleItem from the previous sampled onScroll call, compared with the current one to
	 * choose the up or down arrow.
	 */
	private int lastVisibleItemPosition;
	private PublicUtils utils;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across calls; on re-creation it is detached from its old
		// parent first, because a view that still has a parent cannot be added to a new one.
		if(view==null){
			view = LayoutInflater
					.from(getActivity())
					.inflate(
							com.zalteno.ccoocity.ui.R.layout.mynews_new,
							null);
			init(view);
			initLvInfo(view);
		}else{
			ViewGroup parent=(ViewGroup)view.getParent();
			if(parent!=null){
				parent.removeView(view);
			}
		}
		return view;
	}
	/**
	 * Wires the list, adapter and listeners, shows the message banner when the stored user info
	 * has a message, then starts the first page request, since flag1 starts as true.
	 */
	public void init(View view){
		context=getActivity();
		utils=new PublicUtils(context);
		manager1 = new SocketManager2(handler1);
		inflater = LayoutInflater.from(context);
		data1=new ArrayList<NewsBean>();
		lv1=(XListView)view.findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1=new MyRush1();
		myMore1=new MyMore1();
		listTool1=new ListviewTool(lv1,context);
		//给listview添加Adapter
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The range check treats position 0 as the list header, so the matching data1
				// index is position-1.
				if(flag1&&position-1>=0 && position-1<data1.size()){
				}
			}
		});
	
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);

		topRelay=(RelativeLayout)view.findViewById(R.id.top_relay);
		topHeadImage=(RoundImageView)view.findViewById(R.id.top_head_image);
		topInfoText=(TextView)view.findViewById(R.id.top_info_text);
		final UserInfo info=utils.getUserInfo();
		// The banner appears only when the message count is neither "0" nor empty and the title is
		// not empty.
		if(!info.getMsgCount().equals("0")&&!info.getMsgCount().equals("")&&!info.getTitle().equals("")){
			topRelay.setVisibility(View.VISIBLE);
			ImageLoaderTools.loadCommenImage(info.getHeadimg(),topHeadImage);
			topInfoText.setText(info.getTitle());
			topRelay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id string is built as "first,second,0,0" (for example firstid 3 and
					// secondid 7 give "3,7,0,0"); the banner is hidden after one tap.
					PageTurnUtils.turnPage(info.getFirstid()+","
							+info.getSecondid()+",0,0", "1", "",""
							, context);
					topRelay.setVisibility(View.GONE);
				}
			});
		}
		// Clearing flag1 here blocks a refresh or load-more from starting until handler1 answers
		// this first request.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}
	/**
	 * Finds the update banner and the page indicator; these are used by startUpdate and by the
	 * MyMore1 scroll listener.
	 */
	public void initLvInfo(View view){
		topRefreshText=(TextView)view.findViewById(R.id.toprefresh_text);
		pageNumLay=(LinearLayout)view.findViewById(R.id.page_number_lay);
		pageNumText=(TextView)view.findViewById(R.id.page_number_text);
		pageNumImage=(ImageView)view.findViewById(R.id.page_number_image);
	}

	/**
	 * Shown as the denominator of the page indicator; it stays "20" until a parse runs while data1
	 * is empty.
	 */
	private String TotalPage="20";
	/**
	 * Asks for page page1 with 10 rows for the current city; the size of 10 matches the "fewer
	 * than 10 means last page" check in setListData1. The reply comes back through handler1.
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			jo.put("Type", 0);
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetCityNewsInfo", jo);
		manager1.request(params, 0);
	}
	 @SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		// what -1 or -2 means failure and what 0 means success with a String in obj; any other
		// code only shows the second error toast. Each branch ends by setting flag1 back to true.
		public void handleMessage(android.os.Message msg) {
			layoutLoad1.setVisibility(View.GONE);
			// A failed refresh restores isAll1 and page1 and closes the header. A failed load-more
			// removes the footer and restores page1. A failed first load swaps the list for the
			// retry layout.
			if (msg.what == -1 || msg.what == -2) {
				if (isRefresh1) {
					CustomToast.showToastError1(context);
					isRefresh1=false;
					isAll1=isAllFlag1;
					page1=pageFlag1;
					lv1.stopRefresh();
				}else if(flagMore1){
					listTool1.removeFootView();
					CustomToast.showToastError1(context);
					page1=pageFlag1;
					flagMore1=false;
				}else {
					CustomToast.showToastError1(context);
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				flagMore1=false;
				String result = (String) msg.obj;
				// On a successful refresh the old rows are discarded only now, just before the new
				// first page is appended.
				if(isRefresh1){
					lv1.stopRefresh();
					data1.clear();
					isRefresh1=false;
					listTool1.removeFootView();
				}
				setListData1(result);
			}else {
				CustomToast.showToastError2(context);
			}
			flag1 = true;
		};
	};
	/**
	 * Reads ServerInfo, then its ReplyInfo array and UpdateCount, appends one NewsBean per element
	 * to data1 and notifies the adapter. Null, empty or malformed replies mark the list as
	 * complete.
	 */
	private void setListData1(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				int newDateSize=0;
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJsonObj = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONArray serverJsonArray = new JSONArray(
						serverJsonObj.getString("ReplyInfo"));
				final String refreshCount=serverJsonObj.getString("UpdateCount");
				// data1 is empty only for the first page or a refresh that has just cleared it, so
				// TotalPage is taken from those replies only.
				if(data1.size()==0){
					TotalPage=serverJsonObj.getString("TotalPage");
				}
				
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					NewsBean newsBean = new NewsBean();
					// Each key is read with get, so a missing key throws and control jumps to the
					// catch; rows added before that element stay in data1 and the list is marked
					// complete.
					newsBean.setId(json.get("Id").toString());
					newsBean.setShowTime(json.get("ShowTime").toString());
					newsBean.setTitle(json.get("Title").toString());
					newsBean.setBody(json.get("Body").toString());
					newsBean.setNewsImage(json.get("NewsImage").toString());
					newsBean.setBrowse(json.get("Browse").toString());
					newsBean.setReply(json.get("Reply").toString());
					newsBean.setReplyDaKaFace(json.get("ReplyDaKaFace").toString());
					newsBean.setReplyDaKaNick(json.get("ReplyDaKaNick").toString());
					newsBean.setSeeUserFace(json.get("SeeUserFace").toString());
					newsBean.setSeeUserNick(json.get("SeeUserNick").toString());
					newsBean.setSeeUserIsDaRen(json.get("SeeUserIsDaRen").toString());
					newsBean.setHotFlag(json.get("HotFlag").toString());
					newsBean.setFlag(json.get("Flag").toString());
					newsBean.setNewDate(json.get("newDate").toString());
					newsBean.setNTime(json.get("NTime").toString());
					newsBean.setWeekTime(json.get("WeekTime").toString());
					data1.add(newsBean);
					newDateSize++;
				}
				layoutFail1.setVisibility(View.GONE);
				// Fewer rows than the page size of 10 means the last page. For example, 7 rows set
				// isAll1; a full final page of 10 needs one more request, which returns 0 rows.
				if(newDateSize<10){
					isAll1=true;
					listTool1.MyChangeFootView();
				}
				adapter1.notifyDataSetChanged();
				// The banner shows when data1 holds at most one page and an earlier parse has
				// finished, which is the case after a refresh; the first load only sets
				// topRefreshFlag.
				if(data1.size()<=10&&topRefreshFlag){
					startUpdate(refreshCount);
				}
				topRefreshFlag=true;
				lv1.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				isAll1=true;
				listTool1.MyChangeFootView();
				adapter1.notifyDataSetChanged();
			}
		} else {
			isAll1=true;
			listTool1.MyChangeFootView();
			adapter1.notifyDataSetChanged();
			CustomToast.showToastError2(context);
		}
	}
	/**
	 * True while the update banner is on screen; it blocks a second banner until the delayed
	 * message hides the first.
	 */
	private boolean isTran=false;
	/**
	 * Sets the banner text (for example num "5" gives "已更新5条信息", and "0" gives the no-news text).
	 * A background thread waits 1000 ms, then messages hadler, which hides the banner and slides
	 * it by 35 dp converted to pixels.
	 */
	public void startUpdate(String num){
			@SuppressLint("HandlerLeak")
			final Handler hadler = new Handler(){
				@Override
				public void handleMessage(android.os.Message msg) {
					topRefreshText.setVisibility(View.GONE);
					MoveTool.slideviewTop(topRefreshText,new PublicUtils(context).dip2px(35));
					isTran=false;
				};
			};
			if(!isTran){
				if(!num.equals("0")){
					topRefreshText.setText("已更新"+num+"条信息");
				}else{
					topRefreshText.setText("没有最新信息");
				}
				topRefreshText.setVisibility(View.VISIBLE);
				isTran=true;
				new Thread(){
					@Override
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
	/**
	 * Rows mirror data1 by position; getView reads data1 directly instead of going through
	 * getItem.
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
		@SuppressWarnings("deprecation")
		@TargetApi(16)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.mynews_new_item, null);
				holder = new ViewHolder();
				holder.topImage=(ImageView)view.findViewById(R.id.top_image);
				holder.image=(ImageView)view.findViewById(R.id.image);
				holder.fireImage=(ImageView)view.findViewById(R.id.fire_image);
				holder.smallImage1=(RoundImageView)view.findViewById(R.id.small_image1);
				holder.smallImage2=(RoundImageView)view.findViewById(R.id.small_image2);
				holder.dayText=(TextView)view.findViewById(R.id.day_text);
				holder.monthDayText=(TextView)view.findViewById(R.id.monthday_text);
				holder.weekText=(TextView)view.findViewById(R.id.week_text);
				holder.dateText=(TextView)view.findViewById(R.id.date_text);//日期
				holder.titleText=(TextView)view.findViewById(R.id.title_text);
				holder.infoText=(TextView)view.findViewById(R.id.info_text);
				holder.timeText=(TextView)view.findViewById(R.id.time_text);
				holder.readText=(TextView)view.findViewById(R.id.read_text);
				holder.discussText=(TextView)view.findViewById(R.id.discuss_text);
				holder.readText2=(TextView)view.findViewById(R.id.read_text2);
				holder.discussText2=(TextView)view.findViewById(R.id.discuss_text2);
				holder.nameText=(TextView)view.findViewById(R.id.name_text);
				holder.nameText2=(TextView)view.findViewById(R.id.name_text2);
				holder.rightText=(TextView)view.findViewById(R.id.right_text);//抢沙发等
				holder.relay1=(RelativeLayout)view.findViewById(R.id.relay1);
				holder.bottomRelay1=(RelativeLayout)view.findViewById(R.id.bottom_relay1);
				holder.bottomRelay2=(RelativeLayout)view.findViewById(R.id.bottom_relay2);
				holder.pressRelay=(RelativeLayout)view.findViewById(R.id.press_relay);
				holder.bottomView=view.findViewById(R.id.bottom_view);
				holder.zhanweiView=view.findViewById(R.id.zhanwei_view);
				view.setTag(holder);
			}
			// The date header is shown on row 0 and on any row whose newDate differs from the row
			// above. For example, dates A, A, B put headers on rows 0 and 2; topImage appears only
			// on row 0.
			if(position!=0){
				holder.topImage.setVisibility(View.GONE);
				if(data1.get(position).getNewDate().equals(data1.get(position-1).getNewDate())){
					holder.relay1.setVisibility(View.GONE);
				}else{
					holder.relay1.setVisibility(View.VISIBLE);
				}
			}else{
				holder.relay1.setVisibility(View.VISIBLE);
				holder.topImage.setVisibility(View.VISIBLE);
			}
			// The last two characters of Flag become the day text, and a leading '-' becomes '0'.
			// For example, "x-5" gives "05" and "x12" gives "12". Flag must be at least two
			// characters long.
			if (data1.get(position).getFlag() != null
					&& !data1.get(position).getFlag().equals("")) {
				String s = data1.get(position).getFlag();
				String s2=s.substring(s.length()-2, s.length());
				if(s2.charAt(0)=='-'){
					s2="0"+s2.charAt(1);
				}
				holder.dayText.setText(s2);
			}
			holder.monthDayText.setText(data1.get(position).getNTime());
			holder.weekText.setText(data1.get(position).getWeekTime());
			holder.dateText.setText(data1.get(position).getNewDate());
			if(data1.get(position).getNewsImage()!=null&&!data1.get(position).getNewsImage().equals("")){
				holder.image.setVisibility(View.VISIBLE);
				// NewsImage may hold several URLs separated by '|'; only the first is loaded, so
				// "a.jpg|b.jpg" loads "a.jpg".
				ImageLoaderTools.loadCommenImage(data1.get(position).getNewsImage().split("\\|")[0],holder.image);
			}else{
				holder.image.setVisibility(View.GONE);
			}
			if(data1.get(position).getHotFlag().equals("1")){
				holder.fireImage.setVisibility(View.VISIBLE);
			}else{
				holder.fireImage.setVisibility(View.GONE);
			}
			holder.titleText.setText(data1.get(position).getTitle());
			holder.timeText.setVisibility(View.INVISIBLE);
			holder.readText.setText(PublicUtils.dealNumber(data1.get(position).getBrowse()));
			holder.discussText.setText(PublicUtils.dealNumber(data1.get(position).getReply()));
			// Each bottom block is hidden only when both its face and its nick are empty; if
			// either one is present, the block is shown.
			if(data1.get(position).getReplyDaKaFace().equals("")&&data1.get(position).getReplyDaKaNick().equals("")){
				holder.bottomRelay1.setVisibility(View.GONE);
			}else{
				holder.bottomRelay1.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(data1.get(position).getReplyDaKaFace(),holder.smallImage1);
				holder.nameText.setText(utils.getTextSplit(data1.get(position).getReplyDaKaNick(),6,8,10,"..."));
			}
			if(data1.get(position).getSeeUserFace().equals("")&&data1.get(position).getSeeUserNick().equals("")){
				holder.bottomRelay2.setVisibility(View.GONE);
			}else{
				holder.bottomRelay2.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(data1.get(position).getSeeUserFace(),holder.smallImage2);
				holder.nameText2.setText(utils.getTextSplit(data1.get(position).getSeeUserNick(),6,8,10,"..."));
			}
			
			// Reply counts "0", "1" and "2" each get their own label; any other count, such as
			// "10", falls through to the comment prompt.
			if(data1.get(position).getReply().trim().equals("0")){
				holder.rightText.setText("抢沙发");
			}else if(data1.get(position).getReply().trim().equals("1")){
				holder.rightText.setText("抢板凳");
			}else if(data1.get(position).getReply().trim().equals("2")){
				holder.rightText.setText("抢马扎");
			}else{
				holder.rightText.setText("去评论");
			}
			
			// The listener is set again on every bind, so a recycled row opens NewsInfoActivity
			// with the id of the row it now shows.
			holder.pressRelay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent  intent = new Intent(context,NewsInfoActivity.class);
					intent.putExtra("id", data1.get(position).getId());
					startActivity(intent);
				}
			});
			//可以加下横线
			if(data1.size()>position+1){
				if(data1.get(position).getNewDate().equals(data1.get(position+1).getNewDate())){
					holder.bottomView.setVisibility(View.VISIBLE);
					holder.zhanweiView.setVisibility(View.VISIBLE);
				}else{
					holder.bottomView.setVisibility(View.GONE);
					holder.zhanweiView.setVisibility(View.GONE);
				}
			}else{
				holder.bottomView.setVisibility(View.GONE);
				holder.zhanweiView.setVisibility(View.GONE);
			}
			return view;
		}
	}
	
	class ViewHolder{
		RelativeLayout relay1;//日期
		TextView dayText;
		TextView monthDayText;
		TextView weekText;
		TextView dateText;
		TextView rightText;//抢沙发
		RelativeLayout pressRelay;//点击
		RelativeLayout bottomRelay1;
		RelativeLayout bottomRelay2;
		ImageView image;
		ImageView fireImage;
		ImageView topImage;
		RoundImageView smallImage1;
		RoundImageView smallImage2;
		TextView titleText;
		TextView infoText;
		TextView timeText;
		TextView readText;
		TextView discussText;
		TextView readText2;
		TextView discussText2;
		TextView nameText;
		TextView nameText2;
		View bottomView;
		View zhanweiView;
	}
	
	
	/**
	 * i starts at 7, so the first onScroll call updates the indicator and after that only every
	 * seventh call does.
	 */
	private class MyMore1 implements  AbsListView.OnScrollListener{
		int i=7;
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Touch scrolling and fling both turn the indicator on; idle turns it off and hides
			// it.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {// 正在滚动时
				scrollFlag=true;
				isPageTag=true;
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {// 快速滚动时
				scrollFlag=true;
				isPageTag=true;
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 滚动停止时
				scrollFlag=false;
				isPageTag=false;
				if(pageNumLay.getVisibility()==View.VISIBLE){
					pageNumLay.setVisibility(View.GONE);
				}
			}
			// At idle, when more pages remain and no request is pending, the footer is added. The
			// next page is requested only when the last visible position is the last adapter
			// position; page1 is saved to pageFlag1 before it is incremented.
			if (!isAll1&&flag1&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				listTool1.addFootView();
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					flag1 = false;
					flagMore1=true;
					pageFlag1=page1;
					page1++;
					RequestData1();
				}
			}
		
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if(i%7==0){
			if(isPageTag){
				if(pageNumLay.getVisibility()==View.GONE){
					pageNumLay.setVisibility(View.VISIBLE);
				}
				// The page number comes from the last visible position minus one for the header.
				// For example, position 25 gives 24/10+1 = 3, shown as "3/20". When that value
				// equals data1.size(), as with 20 rows and position 21, the +1 is dropped, giving
				// 2.
				if(data1.size()!=lv1.getLastVisiblePosition()-1&&(lv1.getLastVisiblePosition()-1)/10+1!=0){
					pageNumText.setText(((lv1.getLastVisiblePosition()-1)/10+1)+"/"+TotalPage);
				}else if((lv1.getLastVisiblePosition()-1)/10!=0){
					pageNumText.setText(((lv1.getLastVisiblePosition()-1)/10)+"/"+TotalPage);
				}
				if(scrollFlag){
					// The arrow points down when the first visible row moved forward and up when
					// it moved back; an unchanged position keeps the current image.
					if (firstVisibleItem > lastVisibleItemPosition) {
						pageNumImage.setImageResource(R.drawable.ccoo_icon_todown);
					}
					if (firstVisibleItem < lastVisibleItemPosition) {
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
			i++;
		}
	}
	//监听点击事件
		@Override
		public void onClick(View v) {
			// Tapping the failure layout retries only when no request is pending and the network
			// is connected; when offline it only shows a toast, and while a request is pending it
			// does nothing.
			switch (v.getId()) {
				case R.id.layout_fail:
					if (flag1&&Tool.isNetworkConnected(context)) {
						flag1 = false;
						layoutFail1.setVisibility(View.GONE);
						layoutLoad1.setVisibility(View.VISIBLE);
						RequestData1();
					}else{
						if(!Tool.isNetworkConnected(context)){
							CustomToast.showToastError1(context);
						}
					}
					break;
			}
		}
		//刷新
		private class MyRush1 implements XListView.IXListViewListener {
			@Override
			public void onRefresh() {
				if (flag1) {
					flag1 = false;
					isRefresh1 = true;
					pageFlag1=page1;
					isAllFlag1=isAll1;
					isAll1=false;
					page1=1;
					onLoad();
					RequestData1();
				}

			}
			@Override
			public void onLoadMore() {
			}
			/**
			 * Records the time the refresh starts, not when it finishes, as the header's
			 * last-refresh time.
			 */
			private void onLoad() {
				Date time=new Date();
				String strtime=DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
				lv1.setRefreshTime(strtime);
			}
		}
}
