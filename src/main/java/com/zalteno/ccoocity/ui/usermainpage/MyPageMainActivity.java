/*
 * Shows a user's profile page. It loads the list of channels the user takes part in, then the
 * profile, then fills a header and a pager with one tab per channel. onCreate posts the channel
 * request, and openHandler.onFinish posts the profile request. A successful profile reply is
 * parsed into myPageUserInfo and drawn by setData, which first builds the tabs through set().
 * Whether the page belongs to the logged-in user (uid equal to the stored user id) decides the
 * bottom bar, the more menu, some labels and where the follow and fans counts lead. Taps post
 * follow or impression requests or open other screens, passing uid along.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.MypageYinDialogTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TopScrollNavTool2;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyListMainActivity;
import com.zalteno.ccoocity.ui.main.MainAllActivity;
import com.zalteno.ccoocity.ui.mancover.ManCoverListMainActivity;
import com.zalteno.ccoocity.ui.my.PersonInfoActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverListMainActivity;
import com.zalteno.ccoocity.ui.my.mes.MesListActivity;
import com.zalteno.ccoocity.ui.my.mes.MesMailListActivity;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageUserInfo;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageYinInfo;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew.OnPositionListener;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header, the bottom bar and the empty-state shortcuts;
 * onClick dispatches on the view id.
 */
public class MyPageMainActivity extends BaseFragmentActivity implements
		OnClickListener {

	private ImageView topBack;
	private ImageView TopShare;
	private ImageView topMOre;
	private ImageView headImageView;
	private ImageView guanzhuImageView;
	private PublicUtils utils;
	/**
	 * Id of the profile owner, read from the "UID" extra. It stays 0 when there are no extras, and
	 * Bundle.getInt also gives 0 when the key is missing.
	 */
	private int uid = 0;
	private TextView topTitle;
	private TextView titleTextView;
	private TextView fengmianTextView;
	private TextView guanzhuTextView;
	private TextView fensiTextView;
	private TextView xunzhangTextView;
	private TextView giftTextView;
	private TextView ziliaoTextView;
	private TextView ageTextView;
	private TextView locationTextView;
	private TextView dengjiTextView;
	private TextView tagTextView;
	private TextView yinxiangTextView;
	private TextView coverTextview;
	private TextView nullMessage;
	private TextView guanzhuStateTextview;
	private ViewPager viewPager;
	private UsermainScrollivew scrollView;
	private LinearLayout loadLayout;
	private LinearLayout failLayout;
	private LinearLayout bottomLayout;
	private LinearLayout sexLayout;
	private LinearLayout allLayout;
	private LinearLayout fengmianLayout;
	private LinearLayout titleLayout;
	private RelativeLayout headLayout;
	private LinearLayout sixinLayout;
	private LinearLayout songliLayout;
	private LinearLayout yinxiangLayout;
	private LinearLayout guanzhuLayout;
	private LinearLayout nullLayout;
	private LinearLayout nullLayout1;
	private LinearLayout nullLayout2;
	private LinearLayout nullLayout3;
	private LinearLayout nullLayout4;
	private LinearLayout nullLayout5;
	private LinearLayout nullLayout6;
	/**
	 * Channel name from the "flag" extra naming the tab to open first; it is null when the extra
	 * is absent.
	 */
	private String intentFlag = "";
	/**
	 * Set by set() once a server channel equals intentFlag, so the fallback to the first tab is
	 * skipped.
	 */
	private boolean intentFlag2 = false;
	private ImageView sexImageView;
	/**
	 * Comma-separated channel names from the channel reply; stays empty if that reply is missing
	 * or cannot be parsed.
	 */
	private String open = "";
	private LinearLayout topLayout;
	private TopScrollNavTool2 topScrollNavTool;
	/**
	 * Tab fragments and their titles are parallel lists: set() appends to both together, so one
	 * index names one tab in each.
	 */
	private ArrayList<MyPageFragment> dataFra = new ArrayList<MyPageFragment>();
	private ArrayList<String> dataTitle = new ArrayList<String>();
	private MyProgressDialog dialog;
	private MypageYinDialogTool mypageYinDialogTool;
	/**
	 * Impression tags fetched on the first tap of the impression area; while this is empty, that
	 * tap requests them instead of reopening the dialog.
	 */
	private ArrayList<MyPageYinInfo> dataYin = new ArrayList<MyPageYinInfo>();
	/**
	 * Null until parserResult succeeds; setData finishes the screen if it is still null.
	 */
	private MyPageUserInfo myPageUserInfo;
	/**
	 * Last popup built by showMore, kept so its item handlers can dismiss it.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab fragments hold this screen's views and cannot be rebuilt on their own, so a
		// re-created screen restores neither them nor the pager's list of them: set() adds them
		// again.
		super.onCreate(null);
		setContentView(R.layout.mainpage_main_activity);
		if (getIntent().getExtras() != null) {
			try {
				// The catch covers a failure while reading the extras: it shows a toast but leaves
				// uid at 0 and the screen keeps loading.
				uid = getIntent().getExtras().getInt("UID");
			} catch (Exception e) {
				CustomToast.showToast(MyPageMainActivity.this, "主页异常，无法访问~");
			}
		}
		intentFlag = getIntent().getStringExtra("flag");
		init();
		// Only the channel request goes out here; the profile request follows from
		// openHandler.onFinish, so the tabs and the header are built from both replies.
		HttpParamsTool.Post(creatParamsOpen(), openHandler,
				getApplicationContext());
	}

	private void init() {
		utils = new PublicUtils(this);
		dialog = new MyProgressDialog(activity);
		nullLayout = (LinearLayout) findViewById(R.id.null_layout);
		topLayout = (LinearLayout) findViewById(R.id.top_layout);
		topTitle = (TextView) findViewById(R.id.top_title);
		topBack = (ImageView) findViewById(R.id.top_back);
		TopShare = (ImageView) findViewById(R.id.top_share);
		topMOre = (ImageView) findViewById(R.id.top_more);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		failLayout = (LinearLayout) findViewById(R.id.fail_layout);
		scrollView = (UsermainScrollivew) findViewById(R.id.scrollview);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Together with the null bundle passed to super.onCreate, this keeps the pager from saving
		// page state for tabs that set() builds anew.
		viewPager.setSaveEnabled(false);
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
		guanzhuStateTextview = (TextView) findViewById(R.id.guanzhu_state_textview);
		nullMessage = (TextView) findViewById(R.id.message_null);
		coverTextview = (TextView) findViewById(R.id.cover_textview);
		headImageView = (ImageView) findViewById(R.id.head_imageview);
		guanzhuImageView = (ImageView) findViewById(R.id.guanzhu_imageview);
		sexImageView = (ImageView) findViewById(R.id.sex_imageview);
		allLayout = (LinearLayout) findViewById(R.id.all_layout);
		fengmianLayout = (LinearLayout) findViewById(R.id.fengmian_layout);
		sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		sixinLayout = (LinearLayout) findViewById(R.id.sixin_layout);
		songliLayout = (LinearLayout) findViewById(R.id.songli_layout);
		yinxiangLayout = (LinearLayout) findViewById(R.id.yinxiang_layout);
		guanzhuLayout = (LinearLayout) findViewById(R.id.guanzhu_layout);
		nullLayout1 = (LinearLayout) findViewById(R.id.null_layout1);
		nullLayout2 = (LinearLayout) findViewById(R.id.null_layout2);
		nullLayout3 = (LinearLayout) findViewById(R.id.null_layout3);
		nullLayout4 = (LinearLayout) findViewById(R.id.null_layout4);
		nullLayout5 = (LinearLayout) findViewById(R.id.null_layout5);
		nullLayout6 = (LinearLayout) findViewById(R.id.null_layout6);
		// Header counters, bottom-bar items and empty-state shortcuts route to onClick. Back,
		// share, more and the fans and follow counts are wired only in setData, after the profile
		// is known.
		xunzhangTextView.setOnClickListener(this);
		giftTextView.setOnClickListener(this);
		ziliaoTextView.setOnClickListener(this);
		yinxiangTextView.setOnClickListener(this);
		sixinLayout.setOnClickListener(this);
		songliLayout.setOnClickListener(this);
		yinxiangLayout.setOnClickListener(this);
		guanzhuLayout.setOnClickListener(this);
		nullLayout1.setOnClickListener(this);
		nullLayout2.setOnClickListener(this);
		nullLayout3.setOnClickListener(this);
		nullLayout4.setOnClickListener(this);
		nullLayout5.setOnClickListener(this);
		nullLayout6.setOnClickListener(this);
		// Own page means logged in and the stored id parses to uid. A non-numeric stored id leaves
		// id at -1, so the page counts as someone else's. Example: stored id "123" and uid 123
		// hide the bottom bar and show the more button.
		if (utils.isLogin()) {
			int id = -1;
			try {
				id = Integer.parseInt(utils.getUserID());
			} catch (Exception e) {
			}
			if (uid == id) {
				bottomLayout.setVisibility(View.GONE);
				titleTextView.setText("我在玩");
				topMOre.setVisibility(View.VISIBLE);
			} else {
				titleTextView.setText("TA在玩");
				topMOre.setVisibility(View.GONE);
			}
		} else {
			titleTextView.setText("TA在玩");
			topMOre.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one tab per known channel name in open, in server order, then hands both lists to
	 * TopScrollNavTool2 with the tab to show first. Unknown names are skipped, and a repeated name
	 * gives a repeated tab.
	 */
	private void set() {
		// An empty open splits into one empty string, which matches no channel, so dataFra stays
		// empty and the empty-state layout is shown.
		String[] opens = open.split(",");
		int i = 0;
		for (i = 0; i < opens.length; i++) {
			if (opens[i].equals("贴吧")) {
				dataFra.add(new MyPageTiebaFragment(scrollView, uid));
				dataTitle.add("贴吧");
			}
			if (opens[i].equals("论坛")) {
				dataFra.add(new MyPageLuntanFragment(scrollView, uid));
				dataTitle.add("论坛");
			}
			if (opens[i].equals("城事")) {
				dataFra.add(new MyPageNewsFragment(scrollView, uid));
				dataTitle.add("城事");
			}
			if (opens[i].equals("活动")) {
				dataFra.add(new MyPageHuodongFragment(scrollView, uid));
				dataTitle.add("活动");
			}
			if (opens[i].equals("美女")) {
				// This fragment class serves both this channel and the later male one, told apart
				// by the "mm" or "gg" argument.
				dataFra.add(new MypPageGrilFragment(scrollView, uid, "mm"));
				dataTitle.add("美女");
			}
			if (opens[i].equals("萌宝")) {
				dataFra.add(new MypPageBabyFragment(scrollView, uid));
				dataTitle.add("萌宝");
			}
			if (opens[i].equals("帅男")) {
				dataFra.add(new MypPageGrilFragment(scrollView, uid, "gg"));
				dataTitle.add("帅男");
			}
		}
		// With no tabs, the tab strip is hidden and the empty-state layout with its shortcut
		// buttons is shown; the empty lists are still passed on to TopScrollNavTool2.
		if (dataFra.size() == 0) {
			topLayout.setVisibility(View.GONE);
			nullLayout.setVisibility(View.VISIBLE);
		}
		topScrollNavTool = new TopScrollNavTool2(this, topLayout,
				getSupportFragmentManager());
		// The start index is the matching name's position in opens, the server's list, not its
		// position in dataFra. Example: open "贴吧,论坛" with flag "论坛" starts at 1. The loop does not
		// stop at a match, so setData runs for each match and the last one runs last. With no
		// match or no flag, tab 0 is used.
		if (intentFlag != null && !intentFlag.equals("")) {
			for (i = 0; i < opens.length; i++) {
				if (intentFlag.equals(opens[i])) {
					topScrollNavTool.setData(i, dataFra, dataTitle);
					intentFlag2 = true;
				}
			}
			if (!intentFlag2) {
				topScrollNavTool.setData(0, dataFra, dataTitle);
			}
		} else {
			topScrollNavTool.setData(0, dataFra, dataTitle);
		}
		// Sized after the tabs are handed over; see setViewpagerHeight for the arithmetic.
		setViewpagerHeight();
		scrollView.setOnPositionListener(new OnPositionListener() {
			@Override
			public void onOther() {

			}

			@Override
			public void onBottom() {
			}
		});
		// The head opens the info editor only on the user's own page; on another user's page the
		// tap does nothing.
		headLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (utils.getUserIDInt() == uid) {
					startActivity(new Intent(getApplicationContext(),
							PersonInfoActivity.class));
				}
			}
		});
		// Retrying re-posts only the profile request, not the channel request; loadLayout stays
		// visible until handler.onFinish hides it.
		failLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadLayout.setVisibility(View.VISIBLE);
				HttpParamsTool.Post(creatParams(), handler,
						getApplicationContext());
			}
		});
	}

	/**
	 * Runs after each successful profile reply. It builds tabs through set(), then either finishes
	 * the screen, when parsing left myPageUserInfo null, or themes and fills the header.
	 */
	private void setData() {
		set();
		if (myPageUserInfo == null) {
			finish();
			CustomToast.showToast(MyPageMainActivity.this, "主页异常，无法访问~");
		} else {
			// A gender of "男" switches the header to the male theme; any other value, empty
			// included, keeps the layout's own styling.
			if (myPageUserInfo.getGender().equals("男")) {
				coverTextview.setText("帅男秀");
			} else {
				coverTextview.setText("美女秀");
			}
			// 男装
			if (myPageUserInfo.getGender().equals("男")) {
				allLayout.setBackgroundResource(R.drawable.boy_top_bg);
				titleLayout.setBackgroundResource(R.drawable.boy_bottom_bg);
				fengmianLayout.setBackgroundResource(R.drawable.fengmian_nan);
				fengmianTextView.setTextColor(getResources().getColor(
						R.color.color_0f));
				sexLayout.setBackgroundResource(R.drawable.ccoo_dra_mypage_sexnan);
				guanzhuTextView.setTextColor(getResources().getColor(
						R.color.color_09f));
				fensiTextView.setTextColor(getResources().getColor(
						R.color.color_09f));
				xunzhangTextView.setBackgroundResource(R.drawable.ccoo_dra_mypage_gift);
				giftTextView.setBackgroundResource(R.drawable.ccoo_dra_mypage_gift);
				ziliaoTextView.setBackgroundResource(R.drawable.ccoo_dra_mypage_gift);
				ziliaoTextView.setTextColor(getResources().getColor(
						R.color.color_0783fe));
				giftTextView.setTextColor(getResources().getColor(
						R.color.color_0783fe));
				xunzhangTextView.setTextColor(getResources().getColor(
						R.color.color_0783fe));
				sexImageView.setImageResource(R.drawable.ccoo_icon_boy_white);
			}
			// The cover badge is hidden when IsFigure is "0" or empty; any other value keeps it
			// with its issue number.
			if (myPageUserInfo.getIsFigure().equals("0")
					|| myPageUserInfo.getIsFigure().equals("")) {
				fengmianLayout.setVisibility(View.GONE);
			}
			// Set data
			fengmianTextView.setText("第" + myPageUserInfo.getIssue() + "期");
			topTitle.setText(myPageUserInfo.getUserNick());
			ImageLoaderTools.loadCommenImage(myPageUserInfo.getUserFace(),
					headImageView);
			ageTextView.setText(myPageUserInfo.getAge());
			dengjiTextView.setText("Lv." + myPageUserInfo.getLevel());
			// Level arrives as text. A non-numeric level throws in parseInt, and the catch keeps
			// the text without a level background.
			try {
				dengjiTextView.setBackgroundResource(utils
						.getLevelBg(Integer.parseInt(myPageUserInfo.getLevel())));
			} catch (Exception e) {
			}
			locationTextView.setText(myPageUserInfo.getAddress());
			tagTextView.setText(myPageUserInfo.getHonorName());
			yinxiangTextView.setText(myPageUserInfo.getUserImpressionName());
			guanzhuTextView.setText("关注 " + myPageUserInfo.getFollowNum());
			fensiTextView.setText("粉丝 " + myPageUserInfo.getFansNum());
			xunzhangTextView.setText("勋章 " + myPageUserInfo.getMedalNum());
			giftTextView.setText("礼物 " + myPageUserInfo.getGiftNum());
			// Empty address, impression and honor fields are replaced with fixed placeholder text
			// after the raw values were set.
			if (myPageUserInfo.getAddress().equals("")) {
				locationTextView.setText("火星");
			}
			if (myPageUserInfo.getUserImpressionName().equals("")) {
				yinxiangTextView.setText("还没有人评价过");
			}
			if (myPageUserInfo.getHonorName().equals("")) {
				tagTextView.setText("新居民");
			}
			// setlistener
			topBack.setOnClickListener(this);
			TopShare.setOnClickListener(this);
			topMOre.setOnClickListener(this);
			fensiTextView.setOnClickListener(this);
			guanzhuTextView.setOnClickListener(this);
			// The empty-state message depends on whether this is the user's own page, compared
			// here as strings against uid, and otherwise on gender.
			if (utils.getUserID().equals("" + uid)) {
				nullMessage.setText("你还没参与任何互动~");
			} else {
				if (myPageUserInfo.getGender().equals("男")) {
					nullMessage.setText("这位帅哥初来乍到,还没有玩起来...");
				} else {
					nullMessage.setText("这位美女初来乍到,还没有玩起来...");
				}
			}
			// Only "1" shows the followed state; any other value keeps the default follow button.
			if (myPageUserInfo.getIsFollow().equals("1")) {
				guanzhuStateTextview.setText("已关注");
				guanzhuStateTextview.setTextColor(getResources().getColor(
						R.color.red_text));
				guanzhuImageView
						.setImageResource(R.drawable.mypage_guanzhu_after);
			}
		}
	}

	/**
	 * Profile request for uid as seen by the logged-in viewer: userId is the viewer and touserid
	 * the owner. A JSONException is only printed, and the partly filled object is still sent.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		String params = "";
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("userId", utils.getUserIDInt());
			jo.put("touserid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = Parameter.createnewsParam("PHSocket_GetUser_Info", jo);
		return params;
	}

	/**
	 * Channel list request keyed by the profile owner's id, not the viewer's.
	 */
	private String creatParamsOpen() {
		JSONObject jo = new JSONObject();
		String params = "";
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("userId", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = Parameter.createnewsParam("PHSocket_GetRecommendChannelList",
				jo);
		return params;
	}

	/**
	 * Any parse failure, including a missing ServerInfo key, is caught and leaves open unchanged.
	 */
	private void parserResultOpen(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("ServerInfo") != null) {
					open = jsonObject.getString("ServerInfo");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Profile reply: a successful body is parsed and drawn, onFinish hides the loading layout, and
	 * a failure shows the retry layout.
	 */
	private PostHandler handler = new PostHandler() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			parserResult(result);
			setData();
		}

		@Override
		public void onFinish() {
			loadLayout.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(Throwable error) {
			failLayout.setVisibility(View.VISIBLE);
			utils.showConnectFail(error);
		}
	};

	/**
	 * Channel reply. Only a successful body sets open. The profile request is sent from onFinish,
	 * so it goes out once this reply ends, whether open was filled or not. A failure finishes the
	 * screen.
	 */
	private PostHandler openHandler = new PostHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			parserResultOpen(content);
		}

		@Override
		public void onFinish() {
			HttpParamsTool.Post(creatParams(), handler,
					getApplicationContext());
		}

		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
			finish();
		}
	};

	/**
	 * Follow request by user names rather than ids: the viewer's stored name and the owner's name
	 * from the profile, with status 0. It needs myPageUserInfo, which its only caller checks for
	 * null.
	 */
	private String creatParamsGuan() {
		JSONObject jo = new JSONObject();
		String params = "";
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", utils.getUserName());
			jo.put("fUserName", myPageUserInfo.getUserName());
			jo.put("status", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = Parameter.createnewsParam("PHSocket_SetAddFriend", jo);
		return params;
	}

	/**
	 * When getConnectState accepts the reply with the given message, the label, its colour and the
	 * icon switch to the same followed look that setData uses for IsFollow "1".
	 */
	private PostHandler guanzhuHandler = new PostHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			if (utils.getConnectState(content, "你已关注此网友~")) {
				guanzhuStateTextview.setText("已关注");
				guanzhuStateTextview.setTextColor(getResources().getColor(
						R.color.red_text));
				guanzhuImageView
						.setImageResource(R.drawable.mypage_guanzhu_after);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
		}
	};

	/**
	 * Tag list request for the impression dialog: page 1 with 30 entries, Category 0 when the
	 * owner's gender is "女" and 1 for any other value.
	 */
	private String creatParamsTag() {
		JSONObject jo = new JSONObject();
		String params = "";
		int sexType = 1;
		if (myPageUserInfo.getGender().equals("女")) {
			sexType = 0;
		}
		try {
			jo.put("curPage", 1);
			jo.put("pageSize", 30);
			jo.put("Category", sexType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = Parameter
				.createnewsParam("PHSocket_GetToTCoverUserTagList", jo);
		return params;
	}

	/**
	 * Submits the chosen tag id and name as an impression from the viewer (myuserID) on the owner
	 * (userID).
	 */
	private String creatParamsSubYin(String id, String name) {
		JSONObject jo = new JSONObject();
		String params = "";
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID", uid);
			jo.put("myuserID", utils.getUserIDInt());
			jo.put("imID", id);
			jo.put("imName", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = Parameter.createnewsParam(
				"PHSocket_SetCoverPeopleImpressionDing", jo);
		return params;
	}

	/**
	 * Tag list reply: the body is parsed and the dialog shown, and onFinish dismisses the progress
	 * dialog that onClick showed.
	 */
	private PostHandler yinHandler = new PostHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			parserResultYin(content);
		}

		@Override
		public void onFinish() {
			dialog.dismiss();
		}

		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
		}
	};

	/**
	 * Impression submit reply. When getResult2 gives 1000, the reply is shown through
	 * setMessageShow and the owner's impression screen opens with TYPE 4 and uid; any other code
	 * toasts the message from getResult.
	 */
	private PostHandler pingHandler = new PostHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			int code = utils.getResult2(content);
			String message = utils.getResult(content);
			if (code == 1000) {
				utils.setMessageShow(content, "评论印象成功");
				Intent intent = new Intent(getApplicationContext(),
						MyPagePersonActivity.class);
				intent.putExtra("TYPE", 4);
				intent.putExtra("UID", uid);
				startActivity(intent);
			} else {
				CustomToast.showToast(activity, message);
			}
		}

		@Override
		public void onFinish() {
			dialog.dismiss();
		}

		@Override
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
		}
	};

	/**
	 * Appends each tag under ServerInfo.GetToTCoverUserTagList.GetToTCoverUserTagList to dataYin.
	 * It then builds and shows a new dialog over dataYin even when nothing was parsed. A failure
	 * midway keeps the tags read so far.
	 */
	private void parserResultYin(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray array = jsonObject
							.getJSONObject("ServerInfo")
							.getJSONObject("GetToTCoverUserTagList")
							.getJSONArray("GetToTCoverUserTagList");
					for (int i = 0; i < array.length(); i++) {
						String Id = array.getJSONObject(i).getString("Id");
						String Name = array.getJSONObject(i).getString("Name");
						MyPageYinInfo info = new MyPageYinInfo(Id, Name);
						dataYin.add(info);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mypageYinDialogTool = new MypageYinDialogTool(activity, dataYin);
		mypageYinDialogTool
				.setOnYinSubmit(new MypageYinDialogTool.OnYinSubmit() {
					@Override
					public void onsubmit(String id, String name) {
						// Submitting a tag shows the progress dialog, which pingHandler.onFinish
						// dismisses.
						dialog.show();
						HttpParamsTool.Post(creatParamsSubYin(id, name),
								pingHandler, activity);
					}
				});
		mypageYinDialogTool.show();
	}

	/**
	 * Reads every profile field with getString, so a missing field throws. The exception is caught
	 * and leaves myPageUserInfo as it was; on a first load that is null, and setData closes the
	 * screen.
	 */
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("ServerInfo") != null) {
					JSONObject info = jsonObject.getJSONObject("ServerInfo");
					String UserNick = info.getString("UserNick");
					String UserFace = info.getString("UserFace");
					String Gender = info.getString("Gender");
					String Age = info.getString("Age");
					String Address = info.getString("Address");
					String Level = info.getString("Level");
					String HonorName = info.getString("HonorName");
					String UserImpressionName = info
							.getString("UserImpressionName");
					String MedalNum = info.getString("MedalNum");
					String GiftNum = info.getString("GiftNum");
					String FollowNum = info.getString("FollowNum");
					String FansNum = info.getString("FansNum");
					String IsFigure = info.getString("IsFigure");
					String Issue = info.getString("Issue");
					String UserName = info.getString("UserName");

					JSONObject jsonObject2 = info
							.getJSONObject("ShareMessage");
					// opt returns null for an absent share field, so title, Url and Image may be
					// null; a non-string value fails the cast and is caught like any other parse
					// error.
					String title = (String) jsonObject2.opt("Title");
					String Url = (String) jsonObject2.opt("Url");
					String Image = (String) jsonObject2.opt("Image");

					MyPageUserInfo.ShareMessage ShareMessage = new MyPageUserInfo.ShareMessage(
							title, Url, Image);

					myPageUserInfo = new MyPageUserInfo(UserNick, UserFace,
							Gender, Age, Address, Level, HonorName,
							UserImpressionName, MedalNum, GiftNum, FollowNum,
							FansNum, IsFigure, Issue, UserName, ShareMessage);

					// myPageUserInfo is already assigned before this read, so a missing IsFollow
					// is caught with the object kept but its follow state left unset here.
					myPageUserInfo.setIsFollow(info.getString("IsFollow"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gives the pager the screen height minus the title bar (50dp), the tab menu (68dp), the
	 * status bar and, on another user's page, the 50dp bottom bar. Example with assumed pixels:
	 * 1920 - 150 - 204 - 72 - 150 = 1344. On the user's own page the bottom bar counts as 0 and
	 * the pager gets 1494.
	 */
	private void setViewpagerHeight() {
		int titleHeight = utils.dip2px(50);
		int topMenuHeight = utils.dip2px(68);
		int stateHeight = utils.getStatusBarHeight();// 状态栏
		int bottomHeight = 0;
		if (utils.isLogin()) {
			int id = -1;
			try {
				id = Integer.parseInt(utils.getUserID());
			} catch (Exception e) {
			}
			// Same own-page test as init, so the bottom bar hidden there is not subtracted here.
			if (uid == id) {
				bottomHeight = utils.dip2px(0);
			} else {
				bottomHeight = utils.dip2px(50);
			}
		} else {
			bottomHeight = utils.dip2px(50);
		}
		scrollView.setWaiHeight(stateHeight + bottomHeight);
		viewPager
				.setLayoutParams(new LinearLayout.LayoutParams(
						CcooApp.mScreenWidth, CcooApp.mScreenHeight
								- titleHeight - topMenuHeight - stateHeight
								- bottomHeight));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_more:
			showMore();
			break;
		case R.id.top_share:
			// Both branches pick the share content the same way: the server's share message when
			// its Url is non-null and at least 5 characters long, otherwise a title built from the
			// city name, a profile link for uid and the user's face image.
			if (utils.getUserIDInt() == uid) {
				if (myPageUserInfo.getShareMessage().getUrl() != null
						&& myPageUserInfo.getShareMessage().getUrl().length() >= 5) {
					new ShareDialogTool(this, this, 236, 0).show(myPageUserInfo
							.getShareMessage().getTitle(), myPageUserInfo
							.getShareMessage().getUrl(), myPageUserInfo
							.getShareMessage().getImage(), "");
				} else {
					new ShareDialogTool(this, this, 236, 0).show("我的\u201c手机"
							+ utils.getCityName() + "\u201d个人空间",
							"http://m.city.example/uzone/?uid=" + uid,
							myPageUserInfo.getUserFace(), "");
				}
			} else {
				if (myPageUserInfo.getShareMessage().getUrl() != null
						&& myPageUserInfo.getShareMessage().getUrl().length() >= 5) {
					new ShareDialogTool(this, this, 236, 0).show(myPageUserInfo
							.getShareMessage().getTitle(), myPageUserInfo
							.getShareMessage().getUrl(), myPageUserInfo
							.getShareMessage().getImage(), "");
				} else {
					new ShareDialogTool(this, this, 236, 0).show("我的\u201c手机"
							+ utils.getCityName() + "\u201d个人空间",
							"http://m.city.example/uzone/?uid=" + uid,
							myPageUserInfo.getUserFace(), "");
				}
			}
			break;
		case R.id.guanzhu_layout:
			// Needs a connection and a loaded profile. Only IsFollow "0" posts a follow request;
			// any other value toasts that the user is already followed.
			if (utils.isCanConnect() && myPageUserInfo != null) {
				if (myPageUserInfo.getIsFollow().equals("0")) {
					HttpParamsTool.Post(creatParamsGuan(), guanzhuHandler,
							activity);
				} else {
					CustomToast.showToast(MyPageMainActivity.this, "已关注此好友~");
				}
			}
			break;
		case R.id.sixin_layout:
			// The message screen gets the owner id as a string and, when the profile is loaded,
			// the nickname.
			if (utils.isCanConnect()) {
				Intent intent = new Intent(getApplicationContext(),
						MesListActivity.class);
				intent.putExtra("flag", "mes");
				intent.putExtra("fuserID", "" + uid);
				if (myPageUserInfo != null) {
					intent.putExtra("name", myPageUserInfo.getUserNick());
				}
				startActivity(intent);
			}
			break;
		case R.id.songli_layout:
			if (utils.isCanConnect() && myPageUserInfo != null) {
				Intent intent = new Intent(getApplicationContext(),
						MyPageGiftChoseActivity.class);
				intent.putExtra("UID", uid);
				intent.putExtra("BID", 0);
				// TYPE is 2 for gender "女" and 3 for any other value.
				if (myPageUserInfo.getGender().equals("女")) {
					intent.putExtra("TYPE", 2);
				} else {
					intent.putExtra("TYPE", 3);
				}
				startActivity(intent);
			}
			break;
		case R.id.yinxiang_layout:
			if (utils.isCanConnect() && myPageUserInfo != null) {
				// The first tap, or a tap after a reply that parsed no tags, requests the tag list
				// and shows the progress dialog; later taps reopen the dialog built from the
				// cached tags.
				if (dataYin.size() == 0) {
					HttpParamsTool.Post(creatParamsTag(), yinHandler, activity);
					dialog.show();
				} else {
					mypageYinDialogTool.show();
				}
			}
			break;
		// Empty-state shortcuts: the first opens the male or female cover list by the owner's
		// gender and the second the baby list. The rest open the main screen with a TAG extra
		// naming a channel.
		case R.id.null_layout1:
			if (myPageUserInfo.getGender().equals("男")) {
				Intent intent = new Intent(activity,
						ManCoverListMainActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(activity, CoverListMainActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.null_layout2:
			Intent intent = new Intent(activity, BabyListMainActivity.class);
			startActivity(intent);
			break;
		case R.id.null_layout3:
			intent = new Intent(activity, MainAllActivity.class);
			intent.putExtra("TAG", "贴吧");
			startActivity(intent);
			break;
		case R.id.null_layout4:
			intent = new Intent(activity, MainAllActivity.class);
			intent.putExtra("TAG", "论坛");
			startActivity(intent);
			break;
		case R.id.null_layout5:
			intent = new Intent(activity, MainAllActivity.class);
			intent.putExtra("TAG", "活动");
			startActivity(intent);
			break;
		case R.id.null_layout6:
			intent = new Intent(activity, MainAllActivity.class);
			intent.putExtra("TAG", "城事");
			startActivity(intent);
			break;
		// On the user's own page the follow and fans counts open the mail list, the follow list
		// using itemFlag "guanzhu". On another's page they open the fans screen for the owner's
		// user name, with type 2 for follows and 1 for fans.
		case R.id.guanzhu_textview:
			if (utils.getUserIDInt() == uid) {
				intent = new Intent(activity, MesMailListActivity.class);
				intent.putExtra("itemFlag", "guanzhu");
				startActivity(intent);
			} else {
				intent = new Intent(getApplicationContext(),
						UserMainFansActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("username", myPageUserInfo.getUserName());
				startActivity(intent);
			}
			break;
		case R.id.fensi_textview:
			if (utils.getUserIDInt() == uid) {
				intent = new Intent(activity, MesMailListActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getApplicationContext(),
						UserMainFansActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("username", myPageUserInfo.getUserName());
				startActivity(intent);
			}
			break;
		// The impression, medal, gift and info labels all open the same screen for uid, told apart
		// by TYPE 4, 1, 2 and 3.
		case R.id.yinxiang_textview:
			intent = new Intent(getApplicationContext(),
					MyPagePersonActivity.class);
			intent.putExtra("TYPE", 4);
			intent.putExtra("UID", uid);
			startActivity(intent);
			break;
		case R.id.xunzhang_textview:
			intent = new Intent(getApplicationContext(),
					MyPagePersonActivity.class);
			intent.putExtra("TYPE", 1);
			intent.putExtra("UID", uid);
			startActivity(intent);
			break;
		case R.id.gift_textview:
			intent = new Intent(getApplicationContext(),
					MyPagePersonActivity.class);
			intent.putExtra("TYPE", 2);
			intent.putExtra("UID", uid);
			startActivity(intent);
			break;
		case R.id.ziliao_textview:
			intent = new Intent(getApplicationContext(),
					MyPagePersonActivity.class);
			intent.putExtra("TYPE", 3);
			intent.putExtra("UID", uid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new popup on each call. It relabels the first two items as info and photo
	 * management, hides the third and drops the popup below the more button. Each item dismisses
	 * the popup before starting its screen.
	 */
	public void showMore() {
		View moreView = LayoutInflater.from(this).inflate(
				R.layout.phone_top_more, null);
		((ImageView) moreView.findViewById(R.id.image1))
				.setImageResource(R.drawable.cover_homepage_topimage3);
		((TextView) moreView.findViewById(R.id.text1)).setText("资料管理");
		((ImageView) moreView.findViewById(R.id.image_more_guanzhu))
				.setImageResource(R.drawable.cover_homepage_topimage4);
		((TextView) moreView.findViewById(R.id.text_more_guanzhu))
				.setText("照片管理");
		// 个人中心
		LinearLayout one = (LinearLayout) moreView
				.findViewById(R.id.bbsinformation_more_message);
		one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				startActivity(new Intent(getApplicationContext(),
						PersonInfoActivity.class));
			}
		});
		LinearLayout two = (LinearLayout) moreView
				.findViewById(R.id.bbsinformation_more_guanzhu);
		two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				startActivity(new Intent(getApplicationContext(),
						MyPagePhotoManageActivity.class));
			}
		});
		LinearLayout three = (LinearLayout) moreView
				.findViewById(R.id.bbsinformation_more_share);
		three.setVisibility(View.GONE);
		// Focusable, with outside touch and a background drawable, so a touch outside the popup or
		// the back key closes it.
		popupWindow = new PopupWindow(moreView, utils.dip2px(140),
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		if (!popupWindow.isShowing()) {
			// 以下拉的方式显示，并且可以设置显示的位置
			popupWindow.showAsDropDown(topMOre, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}
}
