/*
 * Shows a user's profile page. It takes the profile's user id and a starting tab from the
 * launching intent, requests the profile from the server and, once the reply is parsed, fills the
 * header and adds the starting tab fragment. Four tab fragments share one container: each tab
 * click hides the fragment recorded in lastFra, then adds or shows the target and records it.
 * Follow, impression and gift actions post JSON built by the creatParams methods through
 * HttpParamsTool, each reply going to its own PostHandler. Most click actions need the parsed
 * profile, so onClick ignores them until it exists.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.MypageYinDialogTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.PersonInfoActivity;
import com.zalteno.ccoocity.ui.my.mes.MesListActivity;
import com.zalteno.ccoocity.ui.my.mes.MesMailListActivity;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageUserInfo;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageYinInfo;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owner mode (logged in and uid equal to the logged-in user id) changes several things together.
 * The bottom action bar is hidden and the more menu shows. The tab container grows by the bottom
 * bar height. The follow and fans counts open the friends list instead of the fans screen.
 */
public class MyPagePersonActivity extends BaseFragmentActivity implements View.OnClickListener {

	private RelativeLayout headLayout ;// 头像div
	private TextView topTitle ;// 您TA名字
	private ImageView topBack ;// 返回按钮
	private ImageView topShare ;// 分享
	private ImageView topMOre ;// 更多按钮
	private ImageView headImageView ;// 头像
	private ImageView sexImageView ;// 性别
	private ImageView guanzhuImageView ;// 是否关注
	private LinearLayout songliLayout ;// 送礼物按钮
	private LinearLayout sixinLayout ;// 发送私信
	private LinearLayout yinxiangLayout ;// 添加印象
	private LinearLayout guanzhuLayout ;// 关注按钮
	private PopupWindow popupWindow ;
	private LinearLayout allLayout ;
	private LinearLayout fengmianLayout ;
	private LinearLayout sexLayout ;
	private LinearLayout titleLayout ;
	private LinearLayout addLayout ;//添加fragment
	
	private TextView ageTextView ;
	private TextView locationTextView ;
	private TextView dengjiTextView ;
	private TextView tagTextView ;
	private TextView yinxiangTextView ;//印象数
	private TextView guanzhuTextView ;
	private TextView fensiTextView ;
	private TextView xunzhangTextView ;
	private TextView giftTextView ;
	private TextView ziliaoTextView ;
	private TextView titleTextView ;
	private TextView fengmianTextView ;
	private TextView typeTextView ;//统计显示

	private TextView guanzhuStateTextview ;
	/**
	 * Each tab fragment is created on its first selection and then kept, so switching back shows
	 * the same instance again rather than adding another one.
	 */
	private MyPageXunzhangFragment xunzhangFragment ;
	private MyPageGiftFragment giftFragment ;
	private MyPageInfoFragment infoFragment ;
	private MyPageTagFragment tagFragment ;
	
	
	private LinearLayout bottomLayout ;//底部好友按钮
	/**
	 * Id of the profile shown. It stays 0 when the intent has no extras, and getInt also yields 0
	 * when extras exist without a UID key.
	 */
	private int uid = 0 ;//用户ID
	/**
	 * Read only in set(). A value outside 1 to 4, such as 0 when the extras lack TYPE, matches no
	 * case, so no tab is added and lastFra stays null.
	 */
	private int type = 1 ;//默认1 勋章 2 礼物 3 资料 4 印象 (默认显示勋章)
	private UsermainScrollivew scrollView ;
	private MypageYinDialogTool mypageYinDialogTool ;
	private LinearLayout loadLayout ;
	
	private MyPageUserInfo myPageUserInfo ;
	
	/**
	 * Impression tag choices, fetched on the first impression tap. While the list is empty, the
	 * next tap fetches again; otherwise the dialog built from it is reused.
	 */
	private ArrayList<MyPageYinInfo> dataYin = new ArrayList<MyPageYinInfo>() ;
	private MyProgressDialog dialog ;
	private PublicUtils utils;
	private ImageLoader imageLoader;
	/**
	 * Tab fragment currently visible in add_layout; each tab switch hides it before showing the
	 * next.
	 */
	private Fragment lastFra = null ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tab fragments hold this screen's views and cannot be rebuilt on their own, so a
		// re-created screen does not restore them: set() adds the chosen tab again.
		super.onCreate(null);
		// Both values come from the launcher; without extras the page shows uid 0 and the medal
		// tab.
		if (getIntent().getExtras() != null) {
			type = getIntent().getExtras().getInt("TYPE");
			uid = getIntent().getExtras().getInt("UID");
		}
		setContentView(R.layout.mypage_person_layout);
		init() ;
		// Only the profile request starts here. The tab and header are filled later from
		// handler.onSuccess, so the fields read in set() and setData() stay unset until the reply
		// arrives.
		HttpParamsTool.Post(creatParams(), handler, getApplicationContext());
	}

	/**
	 * Binds views and wires the action-bar listeners. The tab label, back, share and count
	 * listeners are attached in setData instead, so those views do nothing before the profile
	 * loads.
	 */
	public void init() {
		dialog = new MyProgressDialog(activity) ;
		utils = new PublicUtils(this);
		imageLoader = ImageLoader.getInstance();
		
		addLayout = (LinearLayout) findViewById(R.id.add_layout);
		
		scrollView = (UsermainScrollivew) findViewById(R.id.scrollview);
		
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		ageTextView = (TextView) findViewById(R.id.age_textview);
		locationTextView = (TextView) findViewById(R.id.location_textview);
		dengjiTextView = (TextView) findViewById(R.id.dengji_textview);
		tagTextView = (TextView) findViewById(R.id.tag_textview);
		yinxiangTextView = (TextView) findViewById(R.id.yinxiang_textview);
		guanzhuTextView = (TextView) findViewById(R.id.guanzhu_textview);
		fensiTextView = (TextView) findViewById(R.id.fensi_textview);
		xunzhangTextView = (TextView) findViewById(R.id.xunzhang_textview);
		giftTextView = (TextView) findViewById(R.id.gift_textview);
		ziliaoTextView = (TextView) findViewById(R.id.ziliao_textview);
		titleTextView = (TextView) findViewById(R.id.title_textview);
		fengmianTextView = (TextView) findViewById(R.id.fengmian_textview);
		typeTextView = (TextView) findViewById(R.id.type_textview);
		
		guanzhuStateTextview = (TextView) findViewById(R.id.guanzhu_state_textview);
		headImageView = (ImageView) findViewById(R.id.head_imageview);
		sexImageView = (ImageView) findViewById(R.id.sex_imageview);
		guanzhuImageView = (ImageView) findViewById(R.id.guanzhu_imageview);
		allLayout = (LinearLayout) findViewById(R.id.all_layout);
		fengmianLayout = (LinearLayout) findViewById(R.id.fengmian_layout);
		sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		
		topTitle = (TextView) findViewById(R.id.top_title);
		topBack = (ImageView) findViewById(R.id.top_back);
		topShare = (ImageView) findViewById(R.id.top_share);
		topMOre = (ImageView) findViewById(R.id.top_more);
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		sixinLayout = (LinearLayout) findViewById(R.id.sixin_layout);
		songliLayout = (LinearLayout) findViewById(R.id.songli_layout);
		yinxiangLayout = (LinearLayout) findViewById(R.id.yinxiang_layout);
		guanzhuLayout = (LinearLayout) findViewById(R.id.guanzhu_layout);
		sixinLayout.setOnClickListener(this);
		songliLayout.setOnClickListener(this);
		yinxiangLayout.setOnClickListener(this);
		guanzhuLayout.setOnClickListener(this);
		topMOre.setOnClickListener(this);
		
		//判断是否是自己
		if(utils.isLogin() && uid == utils.getUserIDInt()) {
			bottomLayout.setVisibility(View.GONE);
		}
		
		// This visibility must agree with setViewpagerHeight, which subtracts the bottom bar
		// height only when the bar stays visible (a visitor, or not logged in).
		if(utils.isLogin()) {
		if(uid == utils.getUserIDInt()) {
			bottomLayout.setVisibility(View.GONE);
			topMOre.setVisibility(View.VISIBLE);
		} else {
			topMOre.setVisibility(View.INVISIBLE);
		}
		} else {
			topMOre.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Called once from setData after parsing. It sizes the container, adds the starting tab and
	 * sets the avatar click. Cases 2 and 4 read the gender from myPageUserInfo, so this must not
	 * run before parserResult succeeds.
	 */
	public void set() {
		//手动计算viewpager高度
		setViewpagerHeight();
		
		//根据type初始化第一个fragment
		try {
		// Any exception while building or committing the first fragment is swallowed. That leaves
		// no tab and lastFra null, so a later tab click adds its fragment without hiding anything.
		switch (type) {
		case 1:
			xunzhangFragment = new MyPageXunzhangFragment(scrollView, uid,typeTextView);
			getFragmentTransaction().add(R.id.add_layout, xunzhangFragment).commit();
			lastFra = xunzhangFragment;
			titleTextView.setText("勋章");
			break;
		case 2:
			giftFragment = new MyPageGiftFragment(scrollView, uid,typeTextView,myPageUserInfo.getGender());
			getFragmentTransaction().add(R.id.add_layout, giftFragment).commit();
			lastFra = giftFragment;
			titleTextView.setText("礼物");
			break;
		case 3:
			infoFragment = new MyPageInfoFragment(scrollView, uid);
			getFragmentTransaction().add(R.id.add_layout, infoFragment).commit();
			lastFra = infoFragment;
			titleTextView.setText("资料");
			if(utils.getUserIDInt() == uid) {
				typeTextView.setText("丰富资料，让别人了解你~");
			} else {
				typeTextView.setText("了解TA 交好友");
			}
			break;
		case 4:
			tagFragment = new MyPageTagFragment(scrollView, uid,myPageUserInfo.getGender());
			getFragmentTransaction().add(R.id.add_layout, tagFragment).commit();
			lastFra = tagFragment;
			titleTextView.setText("印象");
			if(utils.getUserIDInt() == uid) {
				typeTextView.setText("网友对你的印象");
			} else {
				typeTextView.setText("网友TA的印象");
			}
			break;
		}
		
		} catch(Exception e) {}
		
		scrollView.setOnPositionListener(new UsermainScrollivew.OnPositionListener() {
			
			@Override
			public void onOther() {
			}
			
			@Override
			public void onBottom() {
			}
		});
		
		// Tapping the avatar opens the info editor only on one's own page; on other pages it does
		// nothing.
		headLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(utils.getUserIDInt() == uid) {
					startActivity(new Intent(getApplicationContext(), PersonInfoActivity.class));
				}
			}
		});
	}

	
	/**
	 * 填充用户信息
	 */
	public void setData() {
		set();
		
		//根据性别显示背景图片
		if(myPageUserInfo.getGender().equals("男")) {
			// Only the exact male label switches to the blue theme; any other gender value,
			// including empty, keeps the layout's default look.
			allLayout.setBackgroundResource(R.drawable.boy_top_bg);
			titleLayout.setBackgroundResource(R.drawable.boy_bottom_bg);
			fengmianLayout.setBackgroundResource(R.drawable.fengmian_nan);
			fengmianTextView.setTextColor(getResources().getColor(R.color.color_0f));
			sexLayout.setBackgroundResource(R.drawable.ccoo_dra_mypage_sexnan);
			guanzhuTextView.setTextColor(getResources().getColor(R.color.color_09f));
			fensiTextView.setTextColor(getResources().getColor(R.color.color_09f));
			xunzhangTextView.setBackgroundResource(R.drawable.ccoo_dra_mypage_gift);
			giftTextView.setBackgroundResource(R.drawable.ccoo_dra_mypage_gift);
			ziliaoTextView.setBackgroundResource(R.drawable.ccoo_dra_mypage_gift);
			
			ziliaoTextView.setTextColor(getResources().getColor(R.color.color_0783fe));
			giftTextView.setTextColor(getResources().getColor(R.color.color_0783fe));
			xunzhangTextView.setTextColor(getResources().getColor(R.color.color_0783fe));
			
			sexImageView.setImageResource(R.drawable.ccoo_icon_boy_white);
		}
		
		//判断封面是否存在
		if(myPageUserInfo.getIsFigure().equals("0") || myPageUserInfo.getIsFigure().equals("")) {
			// The cover strip is hidden when the flag is "0" or empty; any other value, such as
			// "1", leaves it visible.
			fengmianLayout.setVisibility(View.GONE);
		}
		
		//基本信息
		fengmianTextView.setText("第"+myPageUserInfo.getIssue()+"期");
		imageLoader.displayImage(myPageUserInfo.getUserFace(), headImageView,utils.getOptions());
		topTitle.setText(myPageUserInfo.getUserNick());
		ageTextView.setText(myPageUserInfo.getAge());
		dengjiTextView.setText("Lv."+myPageUserInfo.getLevel());
		try {
			// A non-numeric level makes parseInt throw. The trace is printed and the badge keeps
			// its previous background while still showing the level text.
			dengjiTextView.setBackgroundResource(utils.getLevelBg(Integer.parseInt(myPageUserInfo.getLevel())));
		} catch(Exception e) {
			e.printStackTrace();
		}
		locationTextView.setText(myPageUserInfo.getAddress());
		tagTextView.setText(myPageUserInfo.getHonorName());
		yinxiangTextView.setText(myPageUserInfo.getUserImpressionName());
		guanzhuTextView.setText("关注 "+myPageUserInfo.getFollowNum());
		fensiTextView.setText("粉丝 "+myPageUserInfo.getFansNum());
		xunzhangTextView.setText("勋章 "+myPageUserInfo.getMedalNum());
		giftTextView.setText("礼物 "+myPageUserInfo.getGiftNum());
		
		// Empty server fields are replaced after the plain values are set, so a fallback label
		// overwrites the blank text.
		if(myPageUserInfo.getAddress().equals("")) {
			locationTextView.setText("火星");
		}
		
		if(myPageUserInfo.getUserImpressionName().equals("")) {
			yinxiangTextView.setText("还没有人评价过");
		}
		
		if(myPageUserInfo.getHonorName().equals("")) {
			tagTextView.setText("新居民");
		}
		
		// These listeners are attached only here, after a parsed profile exists, so these views
		// stay inert while loading or if parsing fails.
		xunzhangTextView.setOnClickListener(this);
		giftTextView.setOnClickListener(this);
		ziliaoTextView.setOnClickListener(this);
		yinxiangTextView.setOnClickListener(this);
		topBack.setOnClickListener(this);
		topShare.setOnClickListener(this);
		fensiTextView.setOnClickListener(this);
		guanzhuTextView.setOnClickListener(this);
		
		// Only "1" switches the follow button to its followed look; the follow click treats "0" as
		// not followed and any other value as already followed.
		if(myPageUserInfo.getIsFollow().equals("1")) {
			guanzhuStateTextview.setText("已关注");
			guanzhuStateTextview.setTextColor(getResources().getColor(R.color.red_text));
			guanzhuImageView.setImageResource(R.drawable.mypage_guanzhu_after);
		}
	}

	/**
	 * 获取用户信息
	 * @return
	 */
	public String creatParams() {
		// Asks for the profile of uid as seen by the logged-in user: userId is the viewer and
		// touserid is the profile owner.
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("userId", utils.getUserIDInt());
			jo.put("touserid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUser_Info", jo);
		return params;
	}
	
	/**
	 * 获取印象标签列表
	 * @return
	 */
	public String creatParamsTag() {
		JSONObject jo = new JSONObject();
		// Requests the first page of up to 30 tags. Category is 0 only for the female label and 1
		// for every other gender value.
		int sexType = 1 ;//男默认1
		if(myPageUserInfo.getGender().equals("女")) {
			sexType = 0 ;
		}
		try {
			jo.put("curPage", 1);
			jo.put("pageSize", 30);
			jo.put("Category", sexType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetToTCoverUserTagList", jo);
		return params;
	}
	
	/**
	 * 提交印象
	 * @param id
	 * @param name
	 * @return
	 */
	public String creatParamsSubYin(String id ,String name) {
		// userID is the profile owner receiving the impression and myuserID is the viewer giving
		// it. id and name come from the tag chosen in the dialog.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID", uid);
			jo.put("myuserID", utils.getUserIDInt());
			jo.put("imID", id);
			jo.put("imName", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetCoverPeopleImpressionDing", jo);
		return params;
	}
	
	/**
	 * 提交关注
	 * @return
	 */
	public String creatParamsGuan() {
		// Follow request keyed by user names rather than ids, so it needs myPageUserInfo; the null
		// guard in onClick ensures that before this runs.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", utils.getUserName());
			jo.put("fUserName", myPageUserInfo.getUserName());
			jo.put("status", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetAddFriend", jo);
		return params;
	}
	
	/**
	 * Reply handler for the profile request. setData runs only if parsing produced a profile.
	 * onFinish hides the loading layer in every case, so a failed load leaves the header unfilled.
	 */
	private HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			parserResult(content);
			if (myPageUserInfo != null) {
				setData();
			}
		};
		
		@Override
		public void onFinish() {
			loadLayout.setVisibility(View.GONE);
		};
	};

	/**
	 * 获取印象列表
	 */
	private HttpParamsTool.PostHandler yinHandler = new HttpParamsTool.PostHandler() {

		// Tag list reply: parsing appends to dataYin and then opens the choice dialog.
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			parserResultYin(content);
			
		}

		@Override
		public void onFinish() {
			// Dismisses the progress dialog shown by the impression tap; the same dialog field is
			// shared with pingHandler.
			dialog.dismiss();
		}

		@Override
		public void onFailure(Throwable throwable) {
			utils.showConnectFail(throwable);
		}
	};
	
	/**
	 * 提交印象
	 */
	private HttpParamsTool.PostHandler pingHandler = new HttpParamsTool.PostHandler() {

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			int code = utils.getResult2(content);
			String message = utils.getResult(content);
			// 1000 is the success code read through getResult2; any other code shows the message
			// from getResult as a toast.
			if (code == 1000) {
				utils.setMessageShow(content, "评论印象成功");
			} else {
				CustomToast.showToast(activity, message);
			}
			
		}

		@Override
		public void onFinish() {
			dialog.dismiss();
		}

		@Override
		public void onFailure(Throwable throwable) {
			utils.showConnectFail(throwable);
		}
	};
	
	/**
	 * 提交关注
	 */
	private HttpParamsTool.PostHandler guanzhuHandler = new HttpParamsTool.PostHandler() {

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// The follow views change only when getConnectState returns true for the reply; the
			// stored profile is left as it was.
			if (utils.getConnectState(content, "你已关注此网友~")) {
				guanzhuStateTextview.setText("已关注");
				guanzhuStateTextview.setTextColor(getResources().getColor(R.color.red_text));
				guanzhuImageView.setImageResource(R.drawable.mypage_guanzhu_after);
			}
		}

		@Override
		public void onFailure(Throwable throwable) {
			utils.showConnectFail(throwable);
		}
	};
	
	/**
	 * Builds myPageUserInfo from ServerInfo. getString throws when any listed key is missing, and
	 * the catch then leaves myPageUserInfo as it was (null on the first load), so handler skips
	 * setData. The ShareMessage fields use opt, so missing ones become null instead of failing.
	 */
	public void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("ServerInfo") != null) {
					JSONObject info = jsonObject.getJSONObject("ServerInfo");
					
					String UserNick = info.getString("UserNick");//用户昵称
					String UserFace = info.getString("UserFace");//用户头像
					String Gender = info.getString("Gender");//用户性别
					String Age = info.getString("Age");//年龄
					String Address = info.getString("Address");//用户城市
					String Level = info.getString("Level");//用户等级
					String HonorName = info.getString("HonorName");//用户荣誉
					String UserImpressionName = info.getString("UserImpressionName");//用户印象
					String MedalNum = info.getString("MedalNum");//勋章数
					String GiftNum = info.getString("GiftNum");//礼物数
					String FollowNum = info.getString("FollowNum");//关注数
					String FansNum = info.getString("FansNum");//粉丝数
					String IsFigure = info.getString("IsFigure");//是否存在封面 1 存在  0 不存在
					String Issue = info.getString("Issue");//期数
					String UserName = info.getString("UserName");//用户名
					JSONObject jsonObject2 = info.getJSONObject("ShareMessage");//分享
					String title = (String) jsonObject2.opt("Title");
					String Url = (String) jsonObject2.opt("Url");
					String Image = (String) jsonObject2.opt("Image");
					MyPageUserInfo.ShareMessage shareMessage = new MyPageUserInfo.ShareMessage(title, Url, Image);
					myPageUserInfo = new MyPageUserInfo(UserNick, UserFace, Gender, Age, Address, Level, HonorName, UserImpressionName, MedalNum, GiftNum, FollowNum, FansNum, IsFigure, Issue, UserName,shareMessage);
					myPageUserInfo.setIsFollow(info.getString("IsFollow"));//是否关注
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the tag list nested as ServerInfo.GetToTCoverUserTagList.GetToTCoverUserTagList,
	 * appending each Id and Name pair. The dialog is built and shown even when parsing fails,
	 * holding whatever dataYin already contains.
	 */
	public void parserResultYin(String result) {
		
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray array = jsonObject.getJSONObject("ServerInfo").getJSONObject("GetToTCoverUserTagList").getJSONArray("GetToTCoverUserTagList");
					
					for(int i=0;i<array.length();i++) {
						String Id = array.getJSONObject(i).getString("Id");//印象ID
			            String Name = array.getJSONObject(i).getString("Name");//名字
			            MyPageYinInfo info = new MyPageYinInfo(Id, Name);
			            dataYin.add(info);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// A new dialog tool replaces any earlier one. Its submit callback shows the progress
		// dialog and posts the chosen tag with pingHandler.
		mypageYinDialogTool = new MypageYinDialogTool(activity, dataYin);
		mypageYinDialogTool.setOnYinSubmit(new MypageYinDialogTool.OnYinSubmit() {
			
			@Override
			public void onsubmit(String id, String name) {
				dialog.show();
				HttpParamsTool.Post(creatParamsSubYin(id,name), pingHandler, activity);
				
				
			}
		});
		mypageYinDialogTool.show();
	}
	
	
	
	/**
	 * 手动计算内容区域高度
	 */
	public void setViewpagerHeight() {
		// 计算title高度
		int titleHeight = utils.dip2px(50);

		// 计算顶部菜单高度
		int topMenuHeight = utils.dip2px(64);

		// 计算状态栏高度
		int stateHeight = utils.getStatusBarHeight();
		
		// Worked example, assuming dip2px(50) gives 150, dip2px(64) gives 192, a 72-pixel status
		// bar and a 1920-pixel screen. A visitor gets 1920-150-192-72-150 = 1356 pixels; the owner
		// gets 1920-150-192-72-0 = 1506.
		int bottomHeight = 0 ;
		
		//判断是否登陆
		if (utils.isLogin()) {
			if (uid == utils.getUserIDInt()) {
				bottomHeight = utils.dip2px(0);
			} else {
				bottomHeight = utils.dip2px(50);
			}
		} else {
			bottomHeight = utils.dip2px(50);
		}
		// The scroll view receives the sum of the status bar and bottom bar heights, the same two
		// terms subtracted from the container height below.
		scrollView.setWaiHeight(stateHeight+bottomHeight);
		
		// Fixes the tab container to full screen width and to the height left after the title, top
		// menu, status bar and bottom bar.
		addLayout.setLayoutParams(new LinearLayout.LayoutParams(CcooApp.mScreenWidth,
				CcooApp.mScreenHeight - titleHeight  - topMenuHeight - stateHeight - bottomHeight));

	}

	/**
	 * 获取事务管理器
	 * 
	 * @return
	 */
	public FragmentTransaction getFragmentTransaction() {
		// Each call starts a new transaction, so every hide, add and show in this class commits
		// separately.
		return getSupportFragmentManager().beginTransaction();
	}
	
	@Override
	public void onClick(View v) {
		
		// Until the profile is parsed, only the more menu and private message actions respond;
		// every other case reads myPageUserInfo.
		if (myPageUserInfo == null && v.getId() != R.id.top_more
				&& v.getId() != R.id.sixin_layout) {
			return;
		}
		switch (v.getId()) {
		case R.id.guanzhu_layout:
			//关注
			if(utils.isCanConnect()) {
				if(myPageUserInfo.getIsFollow().equals("0")) {
					HttpParamsTool.Post(creatParamsGuan(), guanzhuHandler, activity);
					
				} else {
					CustomToast.showToast(this, "已关注此好友~");
				}
			}
			break;
		case R.id.guanzhu_textview:
			
			// On one's own page, both the follow and fans counts open the friends list and return.
			// Otherwise the fans screen opens with type 2 for follows or 1 for fans, keyed by the
			// user name.
			if(utils.getUserIDInt() == uid) {
				//好友列表
				Intent intent = new Intent(activity,MesMailListActivity.class);
				startActivity(intent);
				return ;
			}
			
			//关注列表
			Intent intent = new Intent(getApplicationContext(), UserMainFansActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("username", myPageUserInfo.getUserName());
			startActivity(intent);
			break;
		case R.id.fensi_textview:
			
			if(utils.getUserIDInt() == uid) {
				//好友列表
				Intent intent1 = new Intent(activity,MesMailListActivity.class);
				startActivity(intent1);
				return ;
			}
			
			//粉丝列表
			Intent intent1 = new Intent(getApplicationContext(), UserMainFansActivity.class);
			intent1.putExtra("type", 1);
			intent1.putExtra("username", myPageUserInfo.getUserName());
			startActivity(intent1);
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.top_more:
			showMore();
			break;
		case R.id.top_share:
			// Owner and visitor pick the share content by the same rule. A server share URL of at
			// least 5 characters is used with its title and image. Otherwise a default title with
			// the city name, a profile link built from uid and the avatar image are used.
			if(utils.getUserIDInt() == uid) {
				 
			if (myPageUserInfo.getShareMessage().getUrl() != null
					&& myPageUserInfo.getShareMessage().getUrl().length() >= 5) {
				new ShareDialogTool(this, this, 236,
						0).show(
								myPageUserInfo.getShareMessage().getTitle()
								, myPageUserInfo.getShareMessage().getUrl()
								, myPageUserInfo.getShareMessage().getImage()
								, "");
			} else {
				new ShareDialogTool(this, this, 236,
						0).show(
								"我的“手机"+utils.getCityName()+"”个人空间"
								, "http://m.city.example/uzone/?uid="+uid
								, myPageUserInfo.getUserFace()
								, "");
			}
		} else {
				 	 
				if (myPageUserInfo.getShareMessage().getUrl() != null
					&& myPageUserInfo.getShareMessage().getUrl().length() >= 5) {
				new ShareDialogTool(this, this, 236,
						0).show(
								myPageUserInfo.getShareMessage().getTitle()
								, myPageUserInfo.getShareMessage().getUrl()
								, myPageUserInfo.getShareMessage().getImage()
								, "");
			} else {
				new ShareDialogTool(this, this, 236,
						0).show(
								"我的“手机"+utils.getCityName()+"”个人空间"
								, "http://m.city.example/uzone/?uid="+uid
								, myPageUserInfo.getUserFace()
								, "");
			}
		}
			break;
		case R.id.sixin_layout:
			//发送私信
			String name = myPageUserInfo == null ? null : myPageUserInfo.getUserNick();
			if(name == null) {
				name = "";
			}
			if(utils.isCanConnect()) {
				intent = new Intent(getApplicationContext(), MesListActivity.class);
				intent.putExtra("flag", "mes");
				intent.putExtra("fuserID", "" + uid);
				intent.putExtra("name", name);
				startActivity(intent);
			}
			break;
		case R.id.songli_layout:
			if(utils.isCanConnect()) {
				intent = new Intent(getApplicationContext(), MyPageGiftChoseActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("UID", uid);
				intent.putExtra("BID", 0);//送礼
				// The gift chooser receives TYPE 2 for the female label and 3 otherwise, with BID
				// 0 for giving a gift.
				if(myPageUserInfo.getGender().equals("女")) {
					intent.putExtra("TYPE", 2);
				} else {
					intent.putExtra("TYPE", 3);
				}
				
				startActivity(intent);
			}
			break;
		case R.id.yinxiang_layout:
			if(utils.isCanConnect()) {
				// The first tap fetches the tag list and yinHandler opens the dialog; later taps
				// reuse the dialog built then.
				if(dataYin.size() == 0) {
					HttpParamsTool.Post(creatParamsTag(),yinHandler,activity);
					dialog.show();
				} else {
					mypageYinDialogTool.show();
				}
			}
			break;
		case R.id.yinxiang_textview:
			//隐藏上一个fragment
			if(lastFra != null) {
				getFragmentTransaction().hide(lastFra).commit();
			}
			
			if(tagFragment == null) {
				tagFragment = new MyPageTagFragment(scrollView, uid,myPageUserInfo.getGender());
				getFragmentTransaction().add(R.id.add_layout, tagFragment).commit();
			} else {
				getFragmentTransaction().show(tagFragment).commit();
			}
			lastFra = tagFragment;
			titleTextView.setText("印象");
			typeTextView.setText("对TA的印象");
			break;
		case R.id.xunzhang_textview:
			
			//隐藏上一个fragment
			if(lastFra != null) {
				getFragmentTransaction().hide(lastFra).commit();
			}
			
			if(xunzhangFragment == null) {
				xunzhangFragment = new MyPageXunzhangFragment(scrollView, uid,typeTextView);
				getFragmentTransaction().add(R.id.add_layout, xunzhangFragment).commit();
			} else {
				getFragmentTransaction().show(xunzhangFragment).commit();
				// onSelect is called only when an existing fragment is shown again, not right
				// after a new one is added; the gift tab below follows the same rule.
				xunzhangFragment.onSelect();
			}
			lastFra = xunzhangFragment;
			titleTextView.setText("勋章");
			break;
		case R.id.gift_textview:

			//隐藏上一个fragment
			if(lastFra != null) {
				getFragmentTransaction().hide(lastFra).commit();
			}
			
			if(giftFragment == null) {
				giftFragment = new MyPageGiftFragment(scrollView, uid,typeTextView,myPageUserInfo.getGender());
				getFragmentTransaction().add(R.id.add_layout, giftFragment).commit();
			} else {
				getFragmentTransaction().show(giftFragment).commit();
				giftFragment.onSelect();
			}
			lastFra = giftFragment;
			titleTextView.setText("礼物");
			break;
		case R.id.ziliao_textview:
			
			//隐藏上一个fragment
			if(lastFra != null) {
				getFragmentTransaction().hide(lastFra).commit();
			}
			
			if(infoFragment == null) {
				infoFragment = new MyPageInfoFragment(scrollView, uid);
				getFragmentTransaction().add(R.id.add_layout, infoFragment).commit();
			} else {
				getFragmentTransaction().show(infoFragment).commit();
			}
			lastFra = infoFragment;
			titleTextView.setText("资料");
			// The hint text depends on ownership, matching case 3 in set().
			if(utils.getUserIDInt() == uid) {
				typeTextView.setText("丰富资料，让别人了解你~");
			} else {
				typeTextView.setText("了解TA 交好友");
			}
			break;
		}
	}
	
	
	/**
	 * 更多
	 */
	public void showMore() {

		// Builds the owner's more menu from a shared layout, relabelling two entries for info and
		// photo management and hiding the third.
		View view = LayoutInflater.from(this).inflate(
				R.layout.phone_top_more, null);
		
		ImageView infoManage = (ImageView) view.findViewById(R.id.image1);
		infoManage.setImageResource(R.drawable.cover_homepage_topimage3);
		TextView infoText = (TextView) view.findViewById(R.id.text1);
		infoText.setText("资料管理");
		
		ImageView photoManage = (ImageView) view.findViewById(R.id.image_more_guanzhu);
		photoManage.setImageResource(R.drawable.cover_homepage_topimage4);
		TextView photoText = (TextView) view.findViewById(R.id.text_more_guanzhu);
		photoText.setText("照片管理");
				
		LinearLayout one = (LinearLayout) view.findViewById(R.id.bbsinformation_more_message);
		one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each entry dismisses the popup before starting its screen.
				popupWindow.dismiss();
				//资料管理				
				startActivity(new Intent(getApplicationContext(),PersonInfoActivity.class));
				
			}
		});
		
		LinearLayout two = (LinearLayout) view.findViewById(R.id.bbsinformation_more_guanzhu);
		two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				//照片管理				
				startActivity(new Intent(getApplicationContext(),MyPagePhotoManageActivity.class));
				
			}
		});
		
		LinearLayout three = (LinearLayout) view.findViewById(R.id.bbsinformation_more_share);
		three.setVisibility(View.GONE);
		
		// A focusable, outside-touchable window with a background drawable, so a tap outside it or
		// the back key closes it; it opens below the more button.
		popupWindow = new PopupWindow(view, utils.dip2px(140),
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});

		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(topMOre, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}
}
