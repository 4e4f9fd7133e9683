/*
 * Shows a two-tab contact screen: page 0 lists the user's fans and page 1 lists the users they
 * follow, each fetched 10 rows at a time through a SocketManager2 whose replies come back to
 * handler1 or handler2. Each tab keeps its own state: rows, adapter, current page, busy flag,
 * refresh and load-more flags, and a saved page and isAll pair to roll back to when a request
 * fails. The pager adapter builds a tab's list, adapter and socket manager when the page is
 * instantiated and fires its first request. Pull-to-refresh, stopping a scroll at the bottom and
 * tapping the fail layout send later requests, and the handler parses each reply into the rows. On
 * the follow tab a button posts a follow or unfollow toggle through HttpParamsTool and flips that
 * row's flag when the server accepts it.
 */
package com.zalteno.ccoocity.ui.my.mes;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MesMailListActivity extends BaseActivity implements View.OnClickListener{
	private TextView backText;
	private Context context;
	private TextView redLine1,redLine2;
	private TextView titleText,topText1,topText2,noneText1,noneText2;
	private RelativeLayout topRelay1,topRelay2;
	private ImageView topImage;
	private ViewPager viewPager;
	
	private HttpParamsTool.PostHandler btnHandler;
	private Handler handler1,handler2;
	private LayoutInflater inflater;
	private LinearLayout layoutLoad1,layoutFail1,layoutLoad2,layoutFail2;
	/**
	 * Both lists are created in instantiateItem, so they are null until their pager page has been
	 * built.
	 */
	private List<MesBean> data1,data2;
	private ListviewTool listTool1,listTool2;
	private MyAdapter1 adapter1;
	private MyAdapter2 adapter2;
	private SocketManager2 manager1,manager2;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private XListView lv1,lv2;
	private MyRush1 myRush1;
	private MyRush2 myRush2;
	private MyMore1 myMore1;
	private MyMore2 myMore2;
	private MyOnClick1 onclick1;
	private MyOnClick2 onclick2;
	
	
	/*pageAdapater参数*/
	//第1页
	private boolean isRefresh1=false,flag1=true,flagMore1=false;
	/**
	 * page1 is the 1-based page the next request asks for. pageFlag1 keeps the page before the
	 * latest refresh or load-more so a failure can restore it.
	 */
	private int page1=1,pageFlag1=1;
	/**
	 * isAll1 turns true once a reply brings fewer than 10 rows and then blocks load-more.
	 * isAllFlag1 keeps its value from before a refresh.
	 */
	private boolean isAll1=false,isAllFlag1=false;
	
	//第2页
	private boolean isRefresh2=false,flag2=true,flagMore2=false;
	private int page2=1,pageFlag2=1;
	private boolean isAll2=false,isAllFlag2=false;
	
	/**
	 * Index into data2 of the row whose follow button was pressed last, or -1 before any press.
	 * btnCreateParams and btnHandler both read it.
	 */
	private int FriendPositionFlag = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_center_layout);	
		// finish() only schedules the close, so the rest of onCreate still runs and the views are
		// still set up.
		if(!new PublicUtils(this).isCanConnect()){
			finish();
		}
		// initTools and initHandler run before initView because building the pager pages uses the
		// inflater and the handlers.
		initTools();
		initHandler();
		initView();
	}
	public void initTools(){
		context = this;
		loader = ImageLoader.getInstance();
		if(!loader.isInited()){
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		// A stub image shows while loading and a fallback shows for empty or failed URIs. Images
		// are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.showImageOnFail(R.drawable.ersouf_housing).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		inflater = LayoutInflater.from(this);
	}
	
	public void initView(){
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("通讯录");
		topImage = (ImageView) findViewById(R.id.top_image);
		topImage.setVisibility(View.GONE);
		
		findViewById(R.id.red_relay).setVisibility(View.GONE);
		findViewById(R.id.red_relay2).setVisibility(View.GONE);
		
		topRelay1 = (RelativeLayout) findViewById(R.id.top_relay1);
		topRelay1.setOnClickListener(this);
		topRelay2 = (RelativeLayout) findViewById(R.id.top_relay2);
		topRelay2.setOnClickListener(this);
		topText1 = (TextView) findViewById(R.id.top_text1);
		topText1.setText("粉丝");
		topText2 = (TextView) findViewById(R.id.top_text2);
		topText2.setText("关注");
		redLine1 = (TextView) findViewById(R.id.redline1);
		redLine2 = (TextView) findViewById(R.id.redline2);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyPagerAdapater());
		// Selecting a page recolours the two tab headers and their underlines so the active tab is
		// red.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageSelected(int position) {
				if(position == 0){
					redLine1.setBackgroundResource(R.color.red_text);
					redLine2.setBackgroundResource(R.color.transparent);
					topText1.setTextColor(getResources().getColor(R.color.red_text));
					topText2.setTextColor(getResources().getColor(R.color.color_333));
				}else{
					redLine2.setBackgroundResource(R.color.red_text);
					redLine1.setBackgroundResource(R.color.transparent);
					topText1.setTextColor(getResources().getColor(R.color.color_333));
					topText2.setTextColor(getResources().getColor(R.color.red_text));
				}
			}
		});
		// Any non-empty itemFlag extra opens the screen on the follow tab instead of the fans tab.
		if(getIntent().getStringExtra("itemFlag") != null && !getIntent().getStringExtra("itemFlag").equals("")){
			viewPager.setCurrentItem(1);
		}
		
		
	}
	
	public void initHandler(){
		// Handles the follow-button post. It reuses flag1, the fans tab's busy flag, which the
		// button checks before posting.
		btnHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("log",content);
				// The row is changed only when utils.getConnectState accepts the reply. A true
				// addfriend flag, shown as not followed, becomes false and the reverse, then the
				// adapter redraws the button.
				if(utils.getConnectState(content, "你已关注此网友~")){
					if(data2.get(FriendPositionFlag).getAddfriendFlag()){
						utils.getConnectState(content, "你已关注此网友~");
						data2.get(FriendPositionFlag).setAddfriendFlag(false);
					}else{
						data2.get(FriendPositionFlag).setAddfriendFlag(true);
						utils.getConnectState(content, "已取消关注~");
					}
					adapter2.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, so the follow button is always freed again.
				flag1 = true;
				Log.i("完成","請求完畢");
			}
		};
		
		// Result of the first-tab request: what -1 or -2 means the request failed, 0 means it
		// succeeded with the body in obj, and anything else only shows an error toast. In every
		// case flag1 is released at the end.
		handler1 = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				layoutLoad1.setVisibility(View.GONE);
				// Failure is split by what was in flight. A refresh restores the saved isAll and
				// page, a load-more drops its footer and restores the page, and a first load shows
				// the retry layout.
				if(msg.what == -1 || msg.what == -2){//获取失败
					CustomToast.showToastError1(context);
					if(isRefresh1){//下拉刷新获取失败
						isRefresh1 = false;
						isAll1 = isAllFlag1;
						// For example, a refresh started while page1 was 3 set pageFlag1 to 3 and
						// page1 to 1. Restoring 3 here means the next load-more asks for page 4
						// again.
						page1 = pageFlag1;
						lv1.stopRefresh();
					}else if(flagMore1){//加载更多获取失败
						listTool1.removeFootView();
						page1 =pageFlag1;
						flagMore1 = false;
					}else{//第一次获取数据失败
						layoutFail1.setVisibility(View.VISIBLE);
						lv1.setVisibility(View.GONE);
					}
				}else if(msg.what == 0){//获取成功
					flagMore1 = false;
					String result1 = (String) msg.obj;
					// On a successful refresh the old rows are cleared before parsing, so page 1
					// replaces the list instead of being appended to it.
					if(isRefresh1){//判断是否下拉刷新
						lv1.stopRefresh();
						data1.clear();
						isRefresh1 = false;
						listTool1.removeFootView();
					}
					setListData1(result1);
					adapter1.notifyDataSetChanged();
				}else{
					CustomToast.showToastError2(context);
				}
				flag1 = true;
			}
		};
		
		// Same flow as handler1 for the follow tab, using its own flags, page counters and list.
		handler2 = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				layoutLoad2.setVisibility(View.GONE);
				if(msg.what == -1 || msg.what == -2){//获取失败
					CustomToast.showToastError1(context);
					if(isRefresh2){//下拉刷新获取失败
						isRefresh2 = false;
						isAll2 = isAllFlag2;
						page2 = pageFlag2;
						lv2.stopRefresh();
					}else if(flagMore2){//加载更多获取失败
						listTool2.removeFootView(); 
						page2 =pageFlag2;
						flagMore2 = false;
					}else{//第一次获取数据失败
						layoutFail2.setVisibility(View.VISIBLE);
						lv2.setVisibility(View.GONE);
					}
				}else if(msg.what == 0){//获取成功
					// Clearing flagMore2 before parsing means a later failure is no longer treated
					// as a load-more failure.
					flagMore2= false;
					String result2 = (String) msg.obj;
					if(isRefresh2){//判断是否下拉刷新
						lv2.stopRefresh();
						data2.clear();
						isRefresh2 = false;
						listTool2.removeFootView();
					}
					setListData2(result2);
					adapter2.notifyDataSetChanged();
				}else{
					CustomToast.showToastError2(context);
				}
				flag2 = true;
			}
		};
		
	}

	private String btnCreateParams(){
		// The status sent depends on the row's current flag: 0 when it is true, 1 otherwise.
		// FriendPositionFlag must already point at the pressed row.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", utils.getUserName());
			jo.put("fUserName", data2.get(FriendPositionFlag).getUserName());
			if(data2.get(FriendPositionFlag).getAddfriendFlag()){
				jo.put("status", 0);
			}else{
				jo.put("status", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetAddFriend", jo);
		return params;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.top_relay1:
			viewPager.setCurrentItem(0);
			break;
			
		case R.id.top_relay2:
			viewPager.setCurrentItem(1);
			break;
		}
	}
	/**
	 * 请求数据
	 */
	private void RequestData1(){
		// The reply reaches handler1 through manager1. A pageSize of 10 matches the below-10 end
		// test in setListData1.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", utils.getUserName());
			jo.put("curPage",page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String pairs = Parameter.createParam("PHSocket_GetFansList", jo);
		manager1.request(pairs,0);
	}
	
	/**
	 * 请求数据
	 */
	private void RequestData2(){
		// Same as RequestData1 for the follow list. The reply reaches handler2 through manager2.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", utils.getUserName());
			jo.put("curPage",page2);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String pairs = Parameter.createParam("PHSocket_GetBBSFriendList", jo);
		manager2.request(pairs,0);
	}
	private void setListData1(String result1) {
		// Parses the ServerInfo array and appends one MesBean per element. A missing field makes
		// get throw, which the catch handles by marking the list complete and showing an error
		// toast. An empty or null reply is handled the same way.
		if(result1 != null && !result1.equals("")){
			int newDateSize = 0;
			JSONObject json = null;
			JSONObject jsonMain = null;
			try {
				jsonMain = new JSONObject(result1);
				// A ServerInfo value that is the text "null" skips parsing, so this page adds 0
				// rows and the list is then marked complete below.
				if(null!=jsonMain.get("ServerInfo") && !jsonMain.getString("ServerInfo").equals("null")){
					JSONArray serverArray = new JSONArray(jsonMain.getString("ServerInfo"));
					for (int i = 0; i < serverArray.length(); i++) {
						json = serverArray.optJSONObject(i);
						MesBean mesBean = new MesBean();
						mesBean.setUserId(	json.get("UserID").toString());
						mesBean.setUserName( json.get("UserName").toString());
						mesBean.setRoleName(json.get("RoleName").toString());
						mesBean.setRoleImg(	json.get("RoleImg").toString());
						mesBean.setSex(		json.get("Sex").toString());
						mesBean.setAge(		json.get("Age").toString());
						mesBean.setOWERSIGN(json.get("OWERSIGN").toString());					
						data1.add(mesBean);
						newDateSize ++;
					}
				}
				layoutFail1.setVisibility(View.GONE);
				//一次请求到的数据少，判断已经全部加载完成
				if(newDateSize < 10){
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				
				// Tests the whole list, not this page, so the empty text appears only when nothing
				// has loaded at all.
				if (data1.size() == 0) {
					lv1.setVisibility(View.GONE);
					noneText1.setVisibility(View.VISIBLE);
					noneText1.setText("还没有任何粉丝~");
				}else{
					adapter1.notifyDataSetChanged();
					lv1.setVisibility(View.VISIBLE);
					noneText1.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
				CustomToast.showToastError2(context);
			}
		}else{
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}
	private void setListData2(String result2) {
		// Same parsing and end-of-list rules as setListData1, applied to data2 and the follow
		// tab's views.
		if(result2 != null && !result2.equals("")){
			int newDateSize2 = 0;
			JSONObject json = null;
			JSONObject jsonMain = null;
			try {
				jsonMain = new JSONObject(result2);
				if (null!=jsonMain.get("ServerInfo") && !jsonMain.getString("ServerInfo").equals("null")) {
					JSONArray serverArray = new JSONArray(jsonMain.getString("ServerInfo"));
					for (int i = 0; i < serverArray.length(); i++) {
						json = serverArray.optJSONObject(i);
						MesBean mesBean = new MesBean();
						mesBean.setUserId(	json.get("UserID").toString());
						mesBean.setUserName( json.get("UserName").toString());
						mesBean.setRoleName(json.get("RoleName").toString());
						mesBean.setRoleImg(	json.get("RoleImg").toString());
						mesBean.setSex(		json.get("Sex").toString());
						mesBean.setAge(		json.get("Age").toString());
						mesBean.setOWERSIGN(json.get("OWERSIGN").toString());					
						data2.add(mesBean);
						newDateSize2 ++;
					}
				}
				layoutFail2.setVisibility(View.GONE);
				//一次请求到的数据少，判断已经全部加载完成
				if(newDateSize2 < 10){
					isAll2 = true;
					listTool2.MyChangeFootView();
				}
				
				if (data2.size() == 0) {
					lv2.setVisibility(View.GONE);
					noneText2.setVisibility(View.VISIBLE);
					noneText2.setText("还未关注任何人~");
				}else{
					adapter2.notifyDataSetChanged();
					lv2.setVisibility(View.VISIBLE);
					noneText2.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				isAll2 = true;
				listTool2.MyChangeFootView();
				CustomToast.showToastError2(context);
			}
		}else{
			isAll2 = true;
			listTool2.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}
	/*********************************适配器**********************************/
	/**粉丝**/
	class MyAdapter1 extends BaseAdapter{
		/**
		 * Rows are never looked up through getItem or getItemId; the click listeners capture the
		 * position directly.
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
		
		/**
		 * Reuses recycled views through the ViewHolder tag. Visibility is set on every bind, not
		 * only at inflation, so a recycled row always shows the fan-row layout: arrow shown,
		 * button hidden.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if(convertView != null){
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}else{
				view = inflater.inflate(R.layout.mes_fansvisitor_item, null);
				holder = new ViewHolder();
				holder.headImage = (RoundImageView) view.findViewById(R.id.image);
				holder.sexLay = (LinearLayout) view.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView) view.findViewById(R.id.sex_image);
				holder.arrowImage = (ImageView) view.findViewById(R.id.arrow_image);
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.ageText = (TextView) view.findViewById(R.id.age_text);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				holder.dateRelay = (RelativeLayout) view.findViewById(R.id.date_relay);
				holder.redRelay = (RelativeLayout) view.findViewById(R.id.red_relay);
				holder.btn = (Button) view.findViewById(R.id.btn);
				holder.dateRelay = (RelativeLayout) view.findViewById(R.id.date_relay);
				view.setTag(holder);
			}
			holder.arrowImage.setVisibility(View.VISIBLE);
			holder.dateRelay.setVisibility(View.GONE);
			holder.btn.setVisibility(View.GONE);
			holder.redRelay.setVisibility(View.GONE);
			
			loader.displayImage(data1.get(position).getRoleImg(),
					holder.headImage, options);
			holder.nameText.setText(utils.getTextSplit(data1.get(position).getRoleName(), 4, 6, 8, "..."));
			// Any value other than "女" gets the male icon and background.
			if (data1.get(position).getSex().equals("女")) {
				holder.sexImage.setImageResource(R.drawable.my_main_women);
				holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
			} else {
				holder.sexImage.setImageResource(R.drawable.my_main_man);
				holder.sexLay.setBackgroundResource(R.drawable.sex_bg2);
			}
			// Keeps the text before "岁", so "25岁" shows as "25". A value without "岁" is shown
			// whole.
			holder.ageText.setText(data1.get(position).getAge().split("岁")[0]);
			holder.infoText.setText(data1.get(position).getOWERSIGN());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						Intent intent = new Intent(context,
							MyPageMainActivity.class);
						// A user id that does not parse as an integer is caught, and a toast shows
						// instead of opening the page.
						intent.putExtra("UID", Integer.parseInt(data1.get(position).getUserId()));
						startActivity(intent);
					}catch (Exception e) {
						CustomToast.showToast(context, "用户ID不正确，无法跳转");
					}
				}
			});
			return view;
		}
		
	}
	
	/**关注**/
	class MyAdapter2 extends BaseAdapter{
		@Override
		public int getCount() {
			return data2.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Binds the same row layout as MyAdapter1, but hides the arrow and shows the follow
		 * button.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if(convertView != null){
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}else{
				view = inflater.inflate(R.layout.mes_fansvisitor_item, null);
				holder = new ViewHolder();
				holder.headImage = (RoundImageView) view.findViewById(R.id.image);
				holder.sexLay = (LinearLayout) view.findViewById(R.id.sex_lay);
				holder.sexImage = (ImageView) view.findViewById(R.id.sex_image);
				holder.arrowImage = (ImageView) view.findViewById(R.id.arrow_image);
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.ageText = (TextView) view.findViewById(R.id.age_text);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				holder.dateRelay = (RelativeLayout) view.findViewById(R.id.date_relay);
				holder.redRelay = (RelativeLayout) view.findViewById(R.id.red_relay);
				holder.btn = (Button) view.findViewById(R.id.btn);
				holder.dateRelay = (RelativeLayout) view.findViewById(R.id.date_relay);
				view.setTag(holder);
			}
			holder.arrowImage.setVisibility(View.GONE);
			holder.dateRelay.setVisibility(View.GONE);
			holder.btn.setVisibility(View.VISIBLE);
			holder.redRelay.setVisibility(View.GONE);
			
			loader.displayImage(data2.get(position).getRoleImg(),
					holder.headImage, options);
			holder.nameText.setText(utils.getTextSplit(data2.get(position).getRoleName(), 4, 6, 8, "..."));
			if (data2.get(position).getSex().equals("女")) {
				holder.sexImage.setImageResource(R.drawable.my_main_women);
				holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
			} else {
				holder.sexImage.setImageResource(R.drawable.my_main_man);
				holder.sexLay.setBackgroundResource(R.drawable.sex_bg2);
			}
			// Unlike the fans tab, the age text is shown as it comes, without splitting.
			holder.ageText.setText(data2.get(position).getAge());
			holder.infoText.setText(utils.getTextSplit(data2.get(position).getOWERSIGN(), 14, 16, 18, "..."));
			// A true flag shows the button as not followed ("未关注"); false shows it as followed
			// ("已关注").
			if(data2.get(position).getAddfriendFlag()){
				holder.btn.setBackgroundResource(R.drawable.btn_userlogin);
				holder.btn.setText("未关注");
			}else{
				holder.btn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
				holder.btn.setText("已关注");
			}
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posts only when the shared flag1 is free and a connection is possible. flag1
					// stays false until btnHandler's onFinish.
					if(flag1 && utils.isCanConnect()){
						flag1 = false;
						FriendPositionFlag = position;
						HttpParamsTool.Post(btnCreateParams(), btnHandler, getApplicationContext());
					}
				}
			});
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						Intent intent = new Intent(context,
								MyPageMainActivity.class);
						intent.putExtra("UID", Integer.parseInt(data2.get(position).getUserId()));
						startActivity(intent);
					}catch (Exception e) {
						CustomToast.showToast(context, "用户ID不正确，无法跳转");
					}
					
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Caches one row's child views so getView does not call findViewById again on a recycled row.
	 */
	static class ViewHolder {
		ImageView headImage;
		LinearLayout sexLay;
		ImageView sexImage;
		ImageView arrowImage;
		TextView nameText;
		TextView ageText;
		RelativeLayout dateRelay;
		TextView infoText;
		Button btn;
		RelativeLayout redRelay;
	}
	 /**
	  * Always exactly two pages. Each page's list, adapter, socket manager and listeners are built
	  * in instantiateItem.
	  */
	 class MyPagerAdapater extends  PagerAdapter{
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public int getCount() {
			return 2;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			View v = inflater.inflate(R.layout.task_center_viewpager_item, null);
			((ViewPager)container).removeView(v);
		}	

		@Override
		public Object instantiateItem(View container, int position) {
			// Every call makes a new list and socket manager for that tab, so instantiating a page
			// again starts its rows from empty.
			View view = inflater.inflate(R.layout.task_center_viewpager_item, null);
			if(position == 0){
				noneText1 = (TextView) view.findViewById(R.id.none_text);
				manager1 = new SocketManager2(handler1);
				data1 = new ArrayList<MesBean>();
				lv1 = (XListView) view.findViewById(R.id.listview);
				adapter1 = new MyAdapter1();
				myRush1 = new MyRush1();
				myMore1 = new MyMore1();
				listTool1 = new ListviewTool(lv1, context);
				lv1.setAdapter(adapter1);
				lv1.setXListViewListener(myRush1);
				lv1.setOnScrollListener(myMore1);
				
				layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
				layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
				onclick1 = new MyOnClick1();
				layoutFail1.setOnClickListener(onclick1);
				
				// The first load starts only if no request for this tab is in flight. The handler
				// sets the flag back to true when the reply arrives.
				if(flag1){
					flag1 = false;
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					RequestData1();
				}
			}else{
				noneText2 = (TextView) view.findViewById(R.id.none_text);
				manager2 = new SocketManager2(handler2);
				data2 = new ArrayList<MesBean>();
				lv2 = (XListView) view.findViewById(R.id.listview);
				adapter2 = new MyAdapter2();
				myRush2 = new MyRush2();
				myMore2 = new MyMore2();
				listTool2 = new ListviewTool(lv2, context);
				lv2.setAdapter(adapter2);
				lv2.setXListViewListener(myRush2);
				lv2.setOnScrollListener(myMore2);
				
				layoutLoad2 = (LinearLayout) view.findViewById(R.id.layout_load);
				layoutFail2 = (LinearLayout) view.findViewById(R.id.layout_fail);
				onclick2 = new MyOnClick2();
				layoutFail2.setOnClickListener(onclick2);
				
				if(flag2){
					flag2 = false;
					layoutFail2.setVisibility(View.GONE);
					layoutLoad2.setVisibility(View.VISIBLE);
					RequestData2();
				}
			}
			((ViewPager)container).addView(view);
			return view;
		}
		
	}
	
	
	private class MyOnClick1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 获取数据失败重新连接
			case R.id.layout_fail:
				// A retry starts only when the tab is free and a network is connected. When a
				// request is already running the tap does nothing, and a toast shows only when
				// offline.
				if (flag1 && isNetworkConnected()) {
					flag1 = false;
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					RequestData1();
				}else{
					if(!isNetworkConnected()){
						CustomToast.showToastError1(context);
					}
				}
				break;
			}
		}
	}
	
	private class MyOnClick2 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 获取数据失败重新连接
			case R.id.layout_fail:
				// Same retry rule as MyOnClick1, applied to the follow tab.
				if (flag2 && isNetworkConnected()) {
					flag2 = false;
					layoutFail2.setVisibility(View.GONE);
					layoutLoad2.setVisibility(View.VISIBLE);
					RequestData2();
				}else{
					if(!isNetworkConnected()){
						CustomToast.showToastError1(context);
					}
				}
				break;
			}
		}
	}
	/*********************上下滑动加载数据*********************/
	private class MyMore1 implements AbsListView.OnScrollListener{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}

		/**
		 * Reacts only when scrolling stops. It needs more pages to exist and the tab to be free,
		 * and it requests only when the last row is visible.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(!isAll1 && flag1 && scrollState ==  AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				listTool1.addFootView();
				if(view.getLastVisiblePosition() == view.getCount()-1){
					flag1 = false;
					flagMore1 = true;
					// Saves the page for rollback before moving on. For example, page1 at 2 makes
					// pageFlag1 2 and page1 3, and a failed reply resets page1 to 2.
					pageFlag1 = page1;
					page1 = page1+1;
					RequestData1();
				}
			}
		}
	}
	
	private class MyMore2 implements AbsListView.OnScrollListener{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Same load-more rule as MyMore1, applied to the follow tab's page counters.
			if(!isAll2 && flag2 && scrollState ==  AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				listTool2.addFootView();
				if(view.getLastVisiblePosition() == view.getCount()-1){
					flag2 = false;
					flagMore2 = true;
					pageFlag2 = page2;
					page2 = page2+1;
					RequestData2();
				}
			}
		}
	}
	
	/********************下拉刷新*********************/
	private class MyRush1 implements XListView.IXListViewListener{
		@Override
		public void onRefresh() {
			// Saves the page and isAll, then resets to page 1 and clears isAll so load-more works
			// again. The old rows are cleared only when handler1 reports success.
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
		private void onLoad(){
			// Stamps the list header with the time the refresh started.
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}
	}
	
	private class MyRush2 implements XListView.IXListViewListener{
		@Override
		public void onRefresh() {
			// Same refresh rule as MyRush1, for the follow tab. data2 is cleared only when
			// handler2 reports success.
			if(flag2){
				flag2 = false;
				isRefresh2 = true;
				pageFlag2 = page2;
				isAllFlag2 = isAll2;
				isAll2 = false;
				page2 = 1;
				onLoad();
				RequestData2();
			}
		}
		@Override
		public void onLoadMore() {
		}
		private void onLoad(){
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv2.setRefreshTime(strtime);
		}
	}
	
	private boolean isNetworkConnected(){
		// Returns false when there is no active network. Otherwise it returns whether that network
		// is connected.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
		if (mNetworkInfo != null){
			return mNetworkInfo.isConnected();
		}
		return false;
	}
	
}
