/*
 * Shows one city news item and its comment thread in a single ListView: row 0 holds the article
 * body in a WebView plus the like, comment, share and comment-tab controls, and every later row is
 * one comment. init sends the article request through manager1, and the replies arrive in
 * handler1. While backFlag is false handler1 hands the reply to setListData1, which builds the
 * article bean, sets backFlag and asks for the first comment page. After that, replies go to
 * setListData2, which appends a page of comments. Scrolling to the end, switching tabs and posting
 * a top-level comment advance or reset the shared paging state (page1, pageFlag1, isAll1, flag1)
 * before RequestData2 runs again. Likes and comments are posted through HttpParamsTool, likes are
 * also recorded in NewsDao, and an unsent draft can be kept in the "news_discuss" preferences when
 * leaving.
 */
package com.zalteno.ccoocity.ui.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.database.NewsDao;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.AdvTool.AdvHanlder;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.MyWebViewClient;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoActivity extends BaseActivity implements OnClickListener{
	//顶部头部
	private Context context;
	private PublicUtils utils;
	private TextView backText;
	private TextView titleText;
	private ImageView topImage2;
	private MyProgressDialog dialog;
	//评论信息
	private TextView numText;
	private TextView haveText;
	private RelativeLayout redRelay;
	private EditText replyEdit;
	private TextView replyBottomSubmit;
	private ImageFetcher imageFetcher;
	private ImageFetcher imageFetcher2;
	/**
	 * Read from the "id" intent extra and passed through Integer.parseInt by every request
	 * builder, so it must be a numeric string.
	 */
	private String newsId;
	private ListView lv1;
	private LayoutInflater inflater;
	private NewsDao newsDao;
	private CollectBrowseDao collDao;
	private SocketManager2 manager1;//链接
	/**
	 * Comment rows for the current tab; adapter row n (n ≥ 1) shows element n-1, because row 0 is
	 * the article header.
	 */
	private List<NewsBean> bottomLvData;//UI上数据存储
	/**
	 * Set only by setListData1; null until the article has parsed, and dereferenced by
	 * setRedMethod, row 0 of getView and the share and like branches of onClick.
	 */
	private NewsBean bean;//列表存储Bean集合
	private LinearLayout layoutLoad1;//加载动画
	private LinearLayout layoutFail1;//加载失败
	/**
	 * Layout params of redRelay, reused by setRedMethod to resize the count badge.
	 */
	ViewGroup.LayoutParams params;
	/**
	 * Assigned while getView draws row 0, so it stays null until the article row has been
	 * displayed at least once.
	 */
	TextView zanNumText;
	private MainListViewAdapter adapter;
	private ListviewTool listTool1;
	private MyMore1 myMore1;
	private ImageView NewsZanImage;
	SharedPreferences sp;
	/**
	 * True when no list request is outstanding; each request path clears it before sending and
	 * handler1 sets it back when the reply arrives.
	 */
	private boolean flag1 = true;
	/**
	 * Marks a pending next-page request started by scrolling, so a failed reply can roll page1
	 * back to pageFlag1.
	 */
	private boolean flagMore1 = false;
	/**
	 * Page number sent as curPage in RequestData2; reset to 1 by setZero.
	 */
	private int page1 = 1;
	/**
	 * Page number in effect before the last scroll increment, restored into page1 when that load
	 * fails.
	 */
	private int pageFlag1 = 1;
	/**
	 * Set when a page returns fewer than 10 comments or fails to parse; stops MyMore1 from asking
	 * for more and selects the end-of-list footer text.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	/**
	 * False until the article has parsed; decides which parser handler1 calls and keeps the
	 * adapter empty until then.
	 */
	private boolean backFlag = false;
	/**
	 * Read as an adapter position, so the targeted comment is bottomLvData index
	 * discussPositionFlag-1.
	 */
	private int discussPositionFlag = -1;//大回复-1，小回复，表示回复的是第X条
	private PopupWindow popupWindow;
	private List moreDiscussList = new ArrayList();
	private boolean animflag = false;//是否需要点赞动画
	/**
	 * When true, onStart reloads the comments once the user comes back logged in.
	 */
	private boolean startRefresh = false;//发表评论登陆用
	/**
	 * Replaced by a new handler on every like tap, for the article and for comment rows alike.
	 */
	private PostHandler handler;//点赞交互
	private PostHandler sendHandler;//评论发送
	
	/**
	 * Filled by the AdvTool callback in onCreate and rendered into row 0 on each redraw.
	 */
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
	private List<MainAdcShortinfo> advShort = new ArrayList<MainAdcShortinfo>();
	/**
	 * WebViews of every row view getView has handled; a set, so a recycled row that is added again
	 * is not stored twice, and onPause/onResume forward the lifecycle to each one.
	 */
	private Set<WebView> wvList = new HashSet<WebView>();
	/**
	 * Receives manager1 results on the main thread: what 0 carries the response String in obj, -1
	 * and -2 are treated as load failures, and any other value shows the generic error toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// lv1 is nulled in onDestroy, so a reply that arrives after teardown is dropped here.
			if (lv1 == null) {
				return;
			}
			try {
				if (layoutLoad1 != null) {
					layoutLoad1.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			// A failure before the article loaded shows the retry layout and hides the list. After
			// it loaded, a failed next-page load removes the footer and restores the page.
			// Example: scrolling set pageFlag1 = 2 and page1 = 3; on failure page1 goes back to 2,
			// so the next scroll asks for page 3 again.
			if (msg.what==-1||msg.what==-2) {
				if (!backFlag) {
					CustomToast.showToastError1(context);
					if (layoutFail1 != null) {
						layoutFail1.setVisibility(View.VISIBLE);
					}
					lv1.setVisibility(View.GONE);
				}else {
					if (flagMore1) {
						listTool1.removeFootView();
						CustomToast.showToastError1(context);
						page1 = pageFlag1;
						flagMore1 = false;
					}else {
						CustomToast.showToastError1(context);
					}
				}
			}else if (msg.what==0) {
				// A successful reply ends any pending next-page state before parsing.
				flagMore1 = false;
				String result = (String) msg.obj;
				if (!backFlag) {
					setListData1(result);
				}else {
					setListData2(result);
				}
			}else {
				CustomToast.showToastError2(context);
			}
			// Runs for every message that gets past the lv1 check, so a finished request,
			// successful or not, lets the next one start.
			flag1 = true;
		}
		
	};
	/**
	 * Selected comment tab, sent as "type" in RequestData2 and used to highlight the tab header
	 * and pick the footer text in row 0.
	 */
	private int typeFlag = 0;//0沙发1板凳2蛇酒
	/**
	 * Set when this user's like turns an empty DingName into the first liker entry.
	 */
	private boolean zanFLAG = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynews_infomain_layout);
		
		init();
		initNewsZan();
		// The AdvTool request arguments are passed as they stand; on success the banner and short
		// ad lists are added to the fields and row 0 is redrawn.
		AdvTool adv = new AdvTool(NewsInfoActivity.this, 1);
        adv.sendMessage(2562, 3,new AdvHanlder() {
           	
			@Override
			public void onSuccess(List<MainAdvbanInfo> dataBan, List<MainAdcShortinfo> dataShort, View view) {
				advBan.addAll(dataBan);
				advShort.addAll(dataShort);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure() {
			}
		});
	}
	
	/**
	 * Returning from the login screen opened by the reply box, a comment like or
	 * discussCreatParams reloads page 1 of the current tab, and the flag is cleared so this
	 * happens once.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (startRefresh && utils.isLogin()) {
			setZero();
			startRefresh = false;
		}
	}
	
	/**
	 * Forwards pause to every WebView seen by getView before the activity itself pauses.
	 */
	@Override
	protected void onPause() {
		if (wvList!= null && wvList.size()>0) {
			for (WebView v : wvList) {
				if (v !=null) {
					v.onPause();
				}
			}
		}
		super.onPause();
	}

	/**
	 * Resumes the collected WebViews after the activity has resumed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (wvList!= null && wvList.size()>0) {
			for (WebView v : wvList) {
				if (v !=null) {
					v.onResume();
				}
			}
		}
	}

	@SuppressLint("InflateParams")
	private void init() {
		context = NewsInfoActivity.this;
		newsDao = new NewsDao(context);
		collDao = new CollectBrowseDao(NewsInfoActivity.this);
		utils = new PublicUtils(context);
		newsId = getIntent().getStringExtra("id");
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("城事详情");
		topImage2 = (ImageView) findViewById(R.id.topimage2);
		topImage2.setImageResource(R.drawable.pointpop_select);
		topImage2.setVisibility(View.VISIBLE);
		topImage2.setOnClickListener(this);
		//评论部分
		dialog = new MyProgressDialog(NewsInfoActivity.this);
		redRelay = (RelativeLayout) findViewById(R.id.red_relay);
		params =redRelay.getLayoutParams();
		haveText = (TextView) findViewById(R.id.have_text);
		numText = (TextView) findViewById(R.id.num_text1);
		replyEdit = (EditText) findViewById(R.id.reply_edit);
		try {
			// Focus on the reply box only acts once the article body has loaded. A logged-in user
			// gets the badge and hint hidden; otherwise the login screen opens, startRefresh is
			// set and focus is dropped so typing cannot start.
			replyEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (bean!=null && bean.getBody()!=null && !bean.getBody().equals("")) {
						if (hasFocus) {
							if (utils.isLogin()) {
								redRelay.setVisibility(View.GONE);
								haveText.setVisibility(View.GONE);
								replyEdit.setHint("");
							}else{
								Intent intentLogin=new Intent(context,UsernameLogin.class);
								context.startActivity(intentLogin);
								startRefresh = true;
								replyEdit.clearFocus();//无法获取焦点
							}
						}
					}
				}
			});
		} catch (Exception e1) {
		}
		// Restores a saved draft only when city id, user id and news id all match the saved ones
		// and the saved text is not empty. Example: a draft saved for news 15 by user 7 in city 3
		// reappears only when user 7 reopens news 15 in city 3.
		sp = getSharedPreferences("news_discuss",Context.MODE_PRIVATE);
		if (utils.isLogin() && sp.getString("cityid","").equals(""+utils.getCityId()) && sp.getString("userid","").equals(""+utils.getUserID())&& sp.getString("newsid","").equals(newsId) && !sp.getString("edit","").equals("")) {
			redRelay.setVisibility(View.GONE);
			haveText.setVisibility(View.GONE);
			replyEdit.setHint("");
			replyEdit.setText(sp.getString("edit",""));
		}
		replyBottomSubmit = (TextView) findViewById(R.id.reply_bottom_submit);
		replyBottomSubmit.setOnClickListener(this);
		
		NewsZanImage = (ImageView)this.findViewById(R.id.reply_bottom_zan_imageview);
		// Two fetchers are used: the first, with the bg_loading placeholder, loads avatars, and
		// the second loads medal icons.
		imageFetcher = new PublicUtils(context).getFetcher();
		imageFetcher.setLoadingImage(R.drawable.bg_loading);
		imageFetcher2 = new PublicUtils(context).getFetcher();
		findViewById(R.id.mentcent_title).setVisibility(View.VISIBLE);
		inflater = LayoutInflater.from(NewsInfoActivity.this);
		manager1 = new SocketManager2(handler1);
		bottomLvData = new ArrayList<NewsBean>();
		lv1 = (ListView) findViewById(R.id.listview);
		lv1.setVisibility(View.VISIBLE);
		adapter = new MainListViewAdapter();
		myMore1 = new MyMore1();
		// listTool1 owns the list footer; MyChangeFootView2 sets the footer state used while more
		// comments may follow.
		listTool1 = new ListviewTool(lv1, context);
		listTool1.MyChangeFootView2();
		lv1.setAdapter(adapter);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				if(flag1 && position-1>=0&& position-1 < bottomLvData.size()){
				}
			}
		});
		layoutLoad1 = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		// Handles the reply to a posted comment. A MessageList code of "1000" counts as success,
		// and any other code shows the server message. JSON errors show the generic error toast.
		sendHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Log.i("log", response);
				try {
					JSONObject jsonMain = new JSONObject(response);
					JSONObject serverJson = new JSONObject(jsonMain.getString("MessageList"));
					if (serverJson.getString("code").equals("1000")) {
						utils.setMessageShow(response, "评论成功");
						// For a top-level comment the local counts go up by one, and
						// ServerInfo.IsDk picks the tab to reload: "0" keeps tab 0, any other
						// value also bumps Count2 and switches to tab 1. setZero then refetches
						// page 1.
						if (discussPositionFlag==-1) {
							bean.setCount1(""+(Integer.parseInt(bean.getCount1())+1));
							bean.setReplyNum(""+(Integer.parseInt(bean.getReplyNum())+1));
							JSONObject json = new JSONObject(jsonMain.getString("ServerInfo"));
							if (json.getString("IsDk").equals("0")) {
								typeFlag = 0;
							}else {
								bean.setCount2(""+(Integer.parseInt(bean.getCount2())+1));
								typeFlag = 1;
							}
							setZero();
						}else {
							// For a reply to a comment, nothing is refetched; a local child entry
							// is appended to that comment's child list and the list is redrawn.
							List<NewsBean> list = bottomLvData.get(discussPositionFlag-1).getList();
							NewsBean taskBean2 = new NewsBean();
							taskBean2.setChildNick(utils.getRoleName());
							// The entry text is read from replyEdit before replyEdit is cleared
							// further down, so this step has to stay ahead of the clearing.
							taskBean2.setChildContent(replyEdit.getText().toString().trim());
							taskBean2.setChildShowTime(TimeTool.getTime(Tools.dateFormat(new Date().getTime())));
							list.add(taskBean2);
							adapter.notifyDataSetChanged();
						}
						replyEdit.setText("");
					}else {
						CustomToast.showToast(context, serverJson.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToastError2(context);
				}
			}
			
			@Override
			public void onFailure(Throwable throwable) {
				Log.i("失败","失败"+throwable);
				CustomToast.showToastError1(context);
			}
			
			// Dismisses the progress dialog shown by the submit branch of onClick, whether the
			// post succeeded or failed.
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
				Log.i("完成","請求完畢");
			}
		};
		Log.i("各项", utils.getUserID()+"--"+utils.getUserName()+"--"+utils.getuSiteID());
		// flag1 starts true, so the article request goes out on the first init.
		if (flag1) {
			flag1=false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}
	
	/**
	 * Sends taps on the bottom bar like icon to onClick, which handles them the same way as the
	 * header like buttons.
	 */
	public void initNewsZan(){
		NewsZanImage.setOnClickListener(this);
	}
	
	/**
	 * Builds one spannable from name, info and date with a separate text style for each part.
	 * Example: "Li" + "：hi" + " 5m" gives name 0–2, info 2–5 and date 5–8.
	 */
	public void styleText(TextView textView ,String name,String info,String date){
		SpannableString styledText = new SpannableString(name+info+date);
		styledText.setSpan(new TextAppearanceSpan(context, R.style.reply_namestyle), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context, R.style.reply_infostyle), name.length(), name.length()+info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context, R.style.reply_datestyle), name.length()+info.length(), name.length()+info.length()+date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(styledText, BufferType.SPANNABLE);
	}
	public void replay1Onclick(){
	}
	/**
	 * Count1 values "0", "1" and "2" show the matching grab-a-seat prompt with the badge hidden.
	 * Any other value shows "已有评论" with the count in a 14dp badge when it is ≤ 99, or "99+" in a
	 * 17dp badge. Example: "150" gives "99+". Count1 must be numeric here because parseInt is
	 * applied.
	 */
	public void setRedMethod(){
		if (bean.getCount1().equals("0")) {
			//抢沙
			haveText.setText("抢沙发");
			redRelay.setVisibility(View.GONE);
		}else if (bean.getCount1().equals("1")) {
			//抢板凳
			haveText.setText("抢板凳");
			redRelay.setVisibility(View.GONE);
		}else if (bean.getCount1().equals("2")) {
			//抢马扎
			haveText.setText("抢马扎 ");
			redRelay.setVisibility(View.GONE);
		}else {
			redRelay.setVisibility(View.VISIBLE);
			if (Integer.parseInt(bean.getCount1()) <= 99) {
				if (Integer.parseInt(bean.getCount1()) != 0) {
					numText.setText(bean.getCount1());
				}else {
					redRelay.setVisibility(View.GONE);
				}
				
				params.height = utils.dip2px(14);
				params.width = utils.dip2px(14);
				redRelay.setLayoutParams(params);
			}else{
				numText.setText("99+");
				params.height = utils.dip2px(17);
				params.width = utils.dip2px(17);
				redRelay.setLayoutParams(params);
			}
			haveText.setText("已有评论");
		}
	}
	//点赞
	private String creatParams(int type,String id){
		// Builds the like request for PHSocket_SetCityNewsReplyDing. id is the reply id, "0" for
		// the article itself. User id, news id, id and user site id all go through parseInt, so
		// each must be numeric.
		JSONObject jo = new JSONObject();
		try {
			jo.put("type",type);//主贴为0 1为回复
			jo.put("siteID", utils.getCityId());
			jo.put("userID", Integer.parseInt(utils.getUserID()));
			jo.put("newsID", Integer.parseInt(newsId));
			jo.put("replyID",Integer.parseInt(id));
			jo.put("nick", utils.getRoleName());
			jo.put("usiteID", Integer.parseInt(utils.getuSiteID()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetCityNewsReplyDing", jo);
		return params;
	}
	
	//大图+信息请求
	private void RequestData1(){
		// The article request sends userID only for logged-in users, and a failed parse of it is
		// swallowed so the request still goes out without it.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			if (utils.isLogin()) {
				try {
					jo.put("userID", Integer.parseInt(utils.getUserID()));
				} catch (Exception e) {
				}
			}
			jo.put("newsID", Integer.parseInt(newsId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetCityNewsBody",jo);
		manager1.request(params, 0);
	}
	//评论列表Bottom请求
	private void RequestData2(){
		// Asks for one page of 10 comments for the current tab and page1; the 10 matches the
		// "fewer than 10 means last page" check in setListData2.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("newsID", Integer.parseInt(newsId));
			jo.put("type", typeFlag);
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
		} catch (Exception e) {
			e.printStackTrace();
			String params = Parameter.createParam("PHSocket_GetCityReplyInfo",jo);
			manager1.request(params, 0);
			return;
		}
		try {
			if (utils.isLogin()) {
				// Unlike the other builders, userID is sent here as a string.
				jo.put("userID", utils.getUserID());
			}
		} catch (Exception e) {
		}
		String params = Parameter.createParam("PHSocket_GetCityReplyInfo",jo);
		manager1.request(params, 0);
	}
	//大图+信息设置
	private void setListData1(String jsonStr) {
		// Parses the first entry of ServerInfo.NewsInfo into bean, and the share memo, image and
		// url from Extend.reShare. A missing key or bad JSON throws, which shows the "not found"
		// toast and finishes the activity; an empty or null response does the same.
		if(jsonStr != null && !jsonStr.equals("")){
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
				JSONObject json = new JSONArray(serverJson.get("NewsInfo").toString()).optJSONObject(0);
				bean = new NewsBean();
				bean.setNewsID(json.get("NewsID").toString());
				bean.setTitle(json.get("Title").toString());
				bean.setShowTime(json.get("ShowTime").toString());
				bean.setBrowse(json.get("Browse").toString());
				bean.setBody(json.get("Body").toString());
				bean.setDing(json.get("Ding").toString());
				bean.setDingName(json.get("DingName").toString());
				bean.setReplyNum(json.get("ReplyNum").toString());
				bean.setWapSiteName(json.get("wapSiteName").toString());
				bean.setCount1(json.get("Count1").toString());//沙发板凳尾凳
				bean.setCount2(json.get("Count2").toString());
				bean.setCount3(json.get("Count3").toString());
				bean.setHasZan(json.get("hasZan").toString());
				bean.setZan(false);
				JSONObject shareJson = new JSONObject(jsonMain.getString("Extend"));
				JSONObject shareObj = new JSONObject(shareJson.getString("reShare"));
				bean.setMemo(shareObj.getString("memo"));
				bean.setImage(shareObj.getString("image"));
				bean.setUrl(shareObj.getString("url"));
				setRedMethod();
				// backFlag is set before notifyDataSetChanged, so getCount switches from 0 to
				// size+1 and the header row appears. From now on handler1 sends replies to
				// setListData2.
				backFlag = true;
				layoutFail1.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				// flag1 is set true and then cleared right away, so the first comment page is
				// always requested after the article loads.
				flag1 = true;
				lv1.setVisibility(View.VISIBLE);
				if (flag1) {
					flag1=false;
					RequestData2();
				}
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToast(context, "该城事不存在");
				if (layoutFail1 != null) {
					layoutFail1.setVisibility(View.VISIBLE);
				}
				lv1.setVisibility(View.GONE);
				this.finish();
			}
		}else{
			CustomToast.showToast(context, "该城事不存在");
			layoutFail1.setVisibility(View.VISIBLE);
			lv1.setVisibility(View.GONE);
			this.finish();
		}
	}
	/**
	 * Parses a comment page from the ServerInfo array, appends every row to bottomLvData and
	 * counts them. Example: a page of 7 marks isAll1 and shows the end footer. A page of exactly
	 * 10 leaves loading open, so a following empty page is the one that marks the end.
	 */
	private void setListData2(String jsonStr){
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONArray serverJsonArray = new JSONArray(jsonMain.getString("ServerInfo"));
				int newDateSize = 0;
				NewsBean taskBean1;
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					taskBean1 = new NewsBean();
					taskBean1.setReplyID(json.get("ReplyID").toString());
					taskBean1.setParentID(json.get("ParentID").toString());
					taskBean1.setUserId(json.get("UserId").toString());
					taskBean1.setUserName(json.get("UserName").toString());
					taskBean1.setUserFace(json.get("UserFace").toString());
					taskBean1.setNickName(json.get("NickName").toString());
					taskBean1.setLevel(json.get("Level").toString());
					taskBean1.setUserMedal(json.get("UserMedal").toString());
					taskBean1.setReplyTime(json.get("ReplyTime").toString());
					taskBean1.setAddress(json.get("Address").toString());
					taskBean1.setDing(json.get("Ding").toString());
					taskBean1.setReplyContent(json.get("ReplyContent").toString());
					taskBean1.setReplyNum(json.get("ReplyNum").toString());
					taskBean1.setLou(json.get("Lou").toString());//沙发板凳
					// A hasZan of "0" means not liked; any other value counts as liked by this
					// user.
					if (json.get("hasZan").toString().equals("0")) {
						taskBean1.setZan(false);
					}else {
						taskBean1.setZan(true);
					}
					// A ChildReply that is missing text, empty or the literal "null" leaves the
					// comment without a child list. Otherwise its Info array becomes the child
					// entries and Count is kept for the "more replies" label.
					if (json.getString("ChildReply") == null || json.getString("ChildReply").equals("") || json.getString("ChildReply").equals("null")) {
					}else {
						List<NewsBean> list = new ArrayList<NewsBean>();
						JSONObject childObj = new JSONObject(json.getString("ChildReply"));
						JSONArray array = new JSONArray(childObj.getString("Info"));
						String childCount = childObj.getString("Count");
						taskBean1.setChildCount(childCount);
						for (int j = 0; j < array.length(); j++) {
							JSONObject json2 = array.optJSONObject(j);
							NewsBean taskBean2 = new NewsBean();
							taskBean2.setUserId(json2.get("UserId").toString());
							taskBean2.setChildNick(json2.get("childNick").toString());
							taskBean2.setChildContent(json2.get("childContent").toString());
							taskBean2.setChildShowTime(json2.get("childShowTime").toString());
							list.add(taskBean2);
						}
						taskBean1.setList(list);
					}
					bottomLvData.add(taskBean1);
					newDateSize++;
				}
				layoutFail1.setVisibility(View.GONE);
				if (newDateSize<10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
			} catch (Exception e) {//程序出错
				e.printStackTrace();
				isAll1 = true;
				if (listTool1 != null) {
					listTool1.MyChangeFootView();
				}
			}
			
		}else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}
	/**
	 * Resets paging for the current typeFlag and requests page 1: it clears the comments, removes
	 * the footer and sets flag1 true just before testing it, so the request is sent even while
	 * another one is outstanding.
	 */
	public void setZero(){
		bottomLvData.clear();
		flag1 = true;
		flagMore1 = false;
		page1 = 1;
		pageFlag1 = 1;
		isAll1 = false;
		isAllFlag1 = false;
		listTool1.removeFootView();
		if (flag1) {
			flag1=false;
			RequestData2();
		}
	}
	/**
	 * Builds the comment post for PHSocket_SetCityNewsReplyInfo. replyID is 0 for a top-level
	 * comment, or the ReplyID of the comment at adapter position discussPositionFlag. When the
	 * user is not logged in, userID is left out and the login screen opens; onClick only calls
	 * this after its own login check.
	 */
	private String discussCreatParams(){
		JSONObject jo = new JSONObject();
		try {
			if (discussPositionFlag == -1) {
				jo.put("replyID",0);
			}else {
				jo.put("replyID", Integer.parseInt(bottomLvData.get(discussPositionFlag-1).getReplyID()));
			}
			jo.put("siteID", utils.getCityId());
			jo.put("newsID", Integer.parseInt(newsId));
			jo.put("content", replyEdit.getText().toString().trim());
			if (utils.isLogin()) {
				jo.put("userID", Integer.parseInt(utils.getUserID()));
			}else{
				Intent intentLogin=new Intent(context,UsernameLogin.class);
				context.startActivity(intentLogin);
				startRefresh = true;
			}
			jo.put("userName", utils.getUserName());
			jo.put("usiteID", Integer.parseInt(utils.getuSiteID()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetCityNewsReplyInfo", jo);
		return params;
	}
	
	/**
	 * With an empty trimmed draft, the saved draft keys are blanked and the activity finishes.
	 * Otherwise a confirm dialog opens; confirming saves the untrimmed text under the current
	 * city, user and news ids (only when logged in) and then finishes, while cancelling keeps the
	 * page open.
	 */
	public void backMethod(){
		if (replyEdit.getText().toString().trim().equals("")) {
			Editor e = sp.edit();
			e.putString("cityid","");
			e.putString("userid","");
			e.putString("newsid","");
			e.putString("edit","");
			e.commit();
			finish();
		}else{
			View view = LayoutInflater.from(NewsInfoActivity.this).inflate(R.layout.setup_dialog_item, null);
			TextView titleText = (TextView) view.findViewById(R.id.title_text);
			final Dialog dialog = new Dialog(NewsInfoActivity.this, R.style.Theme_CustomDialog2);
			dialog.setContentView(view);
			view.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
			titleText.setText("操作提示");
			titleText.setTextColor(getResources().getColor(R.color.color_333));
			TextView infoText2 = (TextView) view.findViewById(R.id.info);
			infoText2.setText("你还未完成发布，确定退出吗？");
			infoText2.setTextColor(getResources().getColor(R.color.color_333));
			dialog.setContentView(view);
			dialog.show();
			view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {//取消
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {//确认
				@Override
				public void onClick(View v) {
					if (utils.isLogin()) {
						Editor e = sp.edit();
						e.putString("cityid",""+utils.getCityId());
						e.putString("userid",""+utils.getUserID());
						e.putString("newsid",newsId);
						e.putString("edit",replyEdit.getText().toString());
						e.commit();
					}
					finish();
				}
			});
		}
	}
	
	/**
	 * Key code 4 is KeyEvent.KEYCODE_BACK; it is consumed so that leaving always goes through the
	 * draft handling in backMethod.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (4==keyCode) {
			backMethod();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Shared click handler for the header buttons, the retry layout and the row-0 buttons whose
	 * listener is this activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry reloads the article only when no request is outstanding and the network is up;
		// with no network only the error toast is shown.
		case R.id.layout_fail:
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			}else {
				if(!Tool.isNetworkConnected(context)){
					CustomToast.showToastError1(context);
				}
			}
			break;
		// Shares title, url and memo, with the image taken as the first element Tools.imageMethod2
		// returns for the image field and '|'.
		case R.id.share_image:
		case R.id.submit3:
			new ShareDialogTool(context, NewsInfoActivity.this , 110, Integer.parseInt(newsId)).show(
					bean.getTitle(),bean.getUrl(),Tools.imageMethod2(bean.getImage(), '|')[0],bean.getMemo());
			break;
		case R.id.back_text:
			backMethod();
			break;
		case R.id.topimage2: // 更多
			showMore();
			break;
			
		// Article like. It goes ahead only when the server's hasZan is "0" and NewsDao has no
		// local record for this news and user; otherwise the "already liked" toast appears.
		case R.id.zannum_image:
		case R.id.submit1:
		case R.id.reply_bottom_zan_imageview:
			if (bean.getHasZan().equals("0")&& !newsDao.isNewsZan(newsId, utils.getUserID())) {
				handler = new PostHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						Log.i("log", response);
						if(utils.getConnectState(response,"点赞成功")){
							
						}
					}
					@Override
					public void onFailure(Throwable throwable) {
						utils.showConnectFail(throwable);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
						Log.i("完成","請求完畢");
					}
				};
				// The UI is updated before the server answers, and a failed post does not undo it.
				if (utils.isCanConnect()) {
					NewsZanImage.setImageResource(R.drawable.cover_main_zan_d);
					// Level 22 or higher adds 9 to the like count, otherwise 1. Example: Ding "12"
					// becomes "21" or "13". zanNumText must already exist, which means row 0 has
					// been drawn.
					if (Integer.parseInt(utils.getUserInfo().getLevel())>=22) {
						bean.setDing(""+(Integer.parseInt(bean.getDing())+9));
						zanNumText.setText(bean.getDing()+"赞");
					}else {
						bean.setDing(""+(Integer.parseInt(bean.getDing())+1));
						zanNumText.setText(bean.getDing()+"赞");
					}
					animflag = true;
					// An empty liker line becomes "<nick> 等1人赞过". For a line that does not yet
					// contain the nick, the nick is put in front with a comma, e.g. "B 等2人赞过"
					// becomes "A,B 等2人赞过".
					if (bean.getDingName().equals("")) {
						bean.setDingName(utils.getUserInfo().getNick()+" 等1人赞过");
						zanFLAG = true;
					}
					bean.setHasZan("1");
					if (!bean.getDingName().contains(utils.getUserInfo().getNick())) {
						bean.setDingName(utils.getUserInfo().getNick()+","+bean.getDingName());
					}
					adapter.notifyDataSetChanged();
					utils.startAnim(NewsZanImage);
					// The local record is written before the post, so a second tap is refused even
					// before the server replies.
					if (!newsDao.isNewsZan(newsId, utils.getUserID())) {
						newsDao.zanInsert(""+utils.getCityId(), newsId, utils.getUserID());
					}
					HttpParamsTool.Post(creatParams(0,"0"), handler, getApplicationContext());
				}
			}else {
				CustomToast.showToast(context, "你已点过赞啦~");
			}
			
			break;
		// Posting requires login, a user site id equal to the current city id, and trimmed text of
		// 1 to 1000 characters.
		case R.id.reply_bottom_submit:
			if(utils.isLogin()){
				if(Integer.parseInt(utils.getuSiteID()) == utils.getCityId()){
					if (replyEdit.getText().toString().trim().equals("")) {
						CustomToast.showToast(context, "内容不能为空~");
					}else if (replyEdit.getText().toString().trim().length()>1000) {
						CustomToast.showToast(context, "内容过长不超过1000");
					}else {
						dialog.show();
						String discussString = replyEdit.getText().toString().trim();
						// Text that does not start with "回复 " is always sent as a top-level
						// comment, so a stale reply target cannot carry over.
						if (discussString.startsWith("回复 ")) {
						}else{
							discussPositionFlag = -1;
						}
						HttpParamsTool.Post(discussCreatParams(), sendHandler, getApplicationContext());
					}
				}else{
					CustomToast.showToast(context, "非本站点用户，禁止操作");
				}
			}else{
				CustomToast.showToastLogin(context);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Scales the view to 1.2× around its centre over 300 ms, then a worker thread sleeps 300 ms
	 * and posts to a Handler made on the calling thread, which starts the shrink back to 1×. That
	 * Handler uses the calling thread's looper, so this must be called from the main thread.
	 */
	public void zanAnim(final View view){
		//放大动画
		ScaleAnimation zoomIn = new ScaleAnimation(1, 1.2f, 1, 1.2f, 
		Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		zoomIn.setDuration(300);
		//缩小动画
		final ScaleAnimation zoomOut = new ScaleAnimation(1.2f, 1, 1.2f, 1, 
		Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		zoomOut.setDuration(300);
		
		view.startAnimation(zoomIn);
		//300毫秒后缩小
		final Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				view.startAnimation(zoomOut);
			};
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					Thread.sleep(300);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Opens the overflow popup below topImage2, or shows a loading toast while bean is still null.
	 * The popup offers share and a collect toggle; its third row and divider are hidden.
	 */
	@SuppressLint("InflateParams")
	private void showMore(){
		if (bean == null) {
			CustomToast.showLoad(context);
		}else {
			View username = LayoutInflater.from(context).inflate(R.layout.phone_top_more, null);
			LinearLayout one = (LinearLayout) username.findViewById(R.id.bbsinformation_more_message);
			one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					new ShareDialogTool(context, NewsInfoActivity.this , 110, Integer.parseInt(newsId)).show(
							bean.getTitle(),bean.getUrl(),bean.getImage(),bean.getMemo());
				}
			});
			LinearLayout two = (LinearLayout) username.findViewById(R.id.bbsinformation_more_guanzhu);
			final ImageView collect_image = (ImageView) username.findViewById(R.id.image_more_guanzhu);
			final TextView collectText = (TextView) username.findViewById(R.id.text_more_guanzhu);
			// The icon and label reflect the collect state when the popup is built. A tap checks
			// CollectBrowseDao again, then inserts or deletes the record, so repeated taps
			// alternate between the two.
			if (!collDao.newsCollBool(""+utils.getCityId(),utils.getUserID(), newsId)) {
				collect_image.setImageResource(R.drawable.ccoo_icon_collect_noral);
				collectText.setText("我要收藏");
			}else {
				collect_image.setImageResource(R.drawable.ccoo_icon_collect_press);
				collectText.setText("取消收藏");
			}
			two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					if (!collDao.newsCollBool(""+utils.getCityId(),utils.getUserID(), newsId)) {
						collDao.newsInsert(""+utils.getCityId(),utils.getUserID(), newsId, bean.getImage(), bean.getTitle(), bean.getBrowse(), bean.getReplyNum());
						CustomToast.showToast(context, "收藏成功", 1000);
					}else {
						collDao.newsDelOne(""+utils.getCityId(), utils.getUserID(),""+newsId);
						CustomToast.showToast(context, "取消成功", 1000);
					}
				}
			});
			LinearLayout three = (LinearLayout) username.findViewById(R.id.bbsinformation_more_share);
			three.setVisibility(View.GONE);
			(username.findViewById(R.id.tv_line02)).setVisibility(View.GONE);
			// 140dp wide and focusable; the background drawable is set so that touches outside the
			// popup dismiss it.
			popupWindow = new PopupWindow(username, utils.dip2px(140), LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			// popupWindow has just been created, so it is not showing yet and this branch displays
			// it.
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(topImage2, 0, 0);
			}else {
				popupWindow.dismiss();
			}
		}
	}
	/**
	 * Loads the next comment page when scrolling stops at the last row. MyMore1 is the only scroll
	 * path that advances page1.
	 */
	private class MyMore1 implements OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
	    }
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Nothing happens while a request is outstanding or after the last page has arrived.
			if (!isAll1 && flag1) {
				// 0 is AbsListView.OnScrollListener.SCROLL_STATE_IDLE; the footer is added on
				// every idle stop, even when the last row is not visible.
				if (scrollState == 0 ) {//停止
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flagMore1 = true;
						flag1 = false;
						// The current page is remembered for rollback. page1 only advances when
						// comments exist, so an empty first page is requested again as page 1.
						pageFlag1 = page1;
						if (bottomLvData.size() != 0) {
							page1++;
						}
						RequestData2();
					}
				}
			}
		}
	}
	
	/**
	 * requestCode is the comment index (position-1) given to startActivityForResult. A resultCode
	 * of 2 brings back an updated NewsBean, which replaces the entry at that index.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==2) {
			NewsBean bean = (NewsBean) data.getExtras().getSerializable("bean");
			bottomLvData.set(requestCode, bean);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Styles the liker line: text before " 等" gets the name style and the rest gets the second
	 * style. Example: "A,B 等2人赞过" styles 0–3 as names and 3–end as the tail. Without " 等" the
	 * whole string gets the name style.
	 */
	public SpannableString styleText(String zanInfo) {
		SpannableString styledText = new SpannableString(zanInfo);
		styledText.setSpan(new TextAppearanceSpan(context, R.style.news_zan_style1), 0, zanInfo.split(" 等")[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context, R.style.news_zan_style2), zanInfo.split(" 等")[0].length(), zanInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styledText;
	}
	/**
	 * Same split as styleText(String) but at "赞过", so everything before the first "赞过" gets the
	 * name style.
	 */
	public SpannableString styleText2(String zanInfo) {
		SpannableString styledText = new SpannableString(zanInfo);
		styledText.setSpan(new TextAppearanceSpan(context, R.style.news_zan_style1), 0, zanInfo.split("赞过")[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context, R.style.news_zan_style2), zanInfo.split("赞过")[0].length(), zanInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styledText;
	}
	/**
	 * Row 0 is the article header and rows 1..n are comments, both drawn from one item layout with
	 * one half hidden. The count is 0 until the article has parsed.
	 */
	public class MainListViewAdapter extends BaseAdapter {
		/**
		 * A single holder field that getView reassigns each time. Click listeners created in
		 * getView read this field when tapped, so they act on whichever holder was assigned last.
		 */
		ViewHolder holder;
		private int i;
		@Override
		public int getCount() {
			return backFlag && bottomLvData != null ? bottomLvData.size()+1 : 0;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// Recycled rows get their holder back from the tag; new rows inflate mynews_info_item
			// once and cache every sub-view.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}else{
				view = inflater.inflate(R.layout.mynews_info_item, null);
				holder = new ViewHolder();
				holder.topLay = (LinearLayout) view.findViewById(R.id.top_lay);
				holder.bottomLay = (RelativeLayout) view.findViewById(R.id.bottom_lay);
				holder.bottomView = view.findViewById(R.id.bottom_view);
				holder.zhanweiView = view.findViewById(R.id.zhanwei_view);
				//top_部分
				holder.titleText = (TextView) view.findViewById(R.id.title_text);
				holder.cityText = (TextView) view.findViewById(R.id.city_text);
				holder.dateText = (TextView) view.findViewById(R.id.date_text);
				holder.readText = (TextView) view.findViewById(R.id.read_text);
				holder.zanText = (TextView) view.findViewById(R.id.zan_text);
				holder.discussNumText = (TextView) view.findViewById(R.id.discussnum_text);
				holder.shareText = (TextView) view.findViewById(R.id.share_text);
				holder.webview = (WebView) view.findViewById(R.id.webview);
				holder.zanNumImage = (ImageView) view.findViewById(R.id.zannum_image);
				holder.discussNumImage = (ImageView) view.findViewById(R.id.discussnum_image);
				holder.shareImage = (ImageView) view.findViewById(R.id.share_image);
				holder.submit1 = (ImageView) view.findViewById(R.id.submit1);
				holder.submit2 = (ImageView) view.findViewById(R.id.submit2);
				holder.submit3 = (ImageView) view.findViewById(R.id.submit3);
				holder.classLeftText1 = (TextView) view.findViewById(R.id.classleft_text1);
				holder.classLeftText2 = (TextView) view.findViewById(R.id.classleft_text2);
				holder.classLeftText3 = (TextView) view.findViewById(R.id.classleft_text3);
				holder.classText1 = (TextView) view.findViewById(R.id.class_text1);
				holder.classText2 = (TextView) view.findViewById(R.id.class_text2);
				holder.classText3 = (TextView) view.findViewById(R.id.class_text3);
				holder.redline1 = (TextView) view.findViewById(R.id.redline1);
				holder.redline2 = (TextView) view.findViewById(R.id.redline2);
				holder.redline3 = (TextView) view.findViewById(R.id.redline3);
				holder.relay1 = (RelativeLayout) view.findViewById(R.id.relay1);
				holder.relay2 = (RelativeLayout) view.findViewById(R.id.relay2);
				holder.relay3 = (RelativeLayout) view.findViewById(R.id.relay3);
				holder.views = view.findViewById(R.id.views);
				holder.redLineLay = (LinearLayout) view.findViewById(R.id.redline_lay);
				holder.redLineReLay = (RelativeLayout) view.findViewById(R.id.redline_relay);
				//listView数据
				holder.headImage = (ImageView) view.findViewById(R.id.head_image);
				holder.flagImage = (ImageView) view.findViewById(R.id.flag_image);
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.levelText = (TextView) view.findViewById(R.id.level_text);
				holder.medalImage1 = (ImageView) view.findViewById(R.id.medal_image1);
				holder.medalImage2 = (ImageView) view.findViewById(R.id.medal_image2);
				holder.medalImage3 = (ImageView) view.findViewById(R.id.medal_image3);
				holder.listDateText = (TextView) view.findViewById(R.id.listdate_text);
				holder.listAddressText = (TextView) view.findViewById(R.id.listaddress_text);
				holder.listZanImage = (ImageView) view.findViewById(R.id.listzan_image);
				holder.listZanText = (TextView) view.findViewById(R.id.listzan_text);
				holder.listDiscussImage = (ImageView) view.findViewById(R.id.listdiscuss_image);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				holder.replyRelay = (RelativeLayout) view.findViewById(R.id.reply_relay);
				holder.replyText1 = (TextView) view.findViewById(R.id.reply_text1);
				holder.replyText2 = (TextView) view.findViewById(R.id.reply_text2);
				holder.replyText3 = (TextView) view.findViewById(R.id.reply_text3);
				holder.replyName1 = (TextView) view.findViewById(R.id.reply_name1);
				holder.replyName2 = (TextView) view.findViewById(R.id.reply_name2);
				holder.replyName3 = (TextView) view.findViewById(R.id.reply_name3);
				holder.moreText = (TextView) view.findViewById(R.id.more_text);				
				holder.advLayout = (LinearLayout) view.findViewById(R.id.adv_layout);
				view.setTag(holder);
			}
			// Every holder's WebView is recorded, header or not, so lifecycle forwarding reaches
			// any WebView the list has shown.
			wvList.add(holder.webview);
			// The header reads bean and its count fields, which setListData1 has filled by the
			// time getCount allows this row.
			if (position==0) {
				//显示头部Body部分
				holder.topLay.setVisibility(View.VISIBLE);
				holder.bottomLay.setVisibility(View.GONE);
				// The three counts are summed. When the total is 0 the tab header is hidden and
				// footer text 0 is used. Otherwise the footer follows the active tab: Count1 "0",
				// "1", "2" map to 0, 1, 2 on tab 0; Count2 "0" maps to 3 on tab 1; Count3 "0" maps
				// to 4 on tab 2; and 5 is used once all comments are loaded.
				int total = Integer.parseInt(bean.getCount1())+Integer.parseInt(bean.getCount2())+Integer.parseInt(bean.getCount3());
				if (total == 0) {
					holder.redLineLay.setVisibility(View.GONE);
					holder.redLineReLay.setVisibility(View.GONE);
					listTool1.setFullText(0);
				}else{
					holder.redLineLay.setVisibility(View.VISIBLE);
					holder.redLineReLay.setVisibility(View.VISIBLE);
					if (typeFlag==0) {
						if (bean.getCount1().equals("0")) {
							//抢沙
							listTool1.setFullText(0);
						}else if (bean.getCount1().equals("1")) {
							//抢板凳
							listTool1.setFullText(1);
						}else if (bean.getCount1().equals("2")) {
							//抢马扎
							listTool1.setFullText(2);
						}else {
							if (isAll1) {
								listTool1.setFullText(5);
							}else{
								listTool1.MyChangeFootView2();
							}
						}
					}else if (typeFlag==1) {
						if (bean.getCount2().equals("0")) {
							//抢板凳
							listTool1.setFullText(3);
						}else {
							if (isAll1) {
								listTool1.setFullText(5);
							}else{
								listTool1.MyChangeFootView2();
							}
						}
					}else{
						if (bean.getCount3().equals("0")) {
							//抢马扎
							listTool1.setFullText(4);
						}else {
							if (isAll1) {
								listTool1.setFullText(5);
							}else{
								listTool1.MyChangeFootView2();
							}
						}
					}
				}
				holder.titleText.setText(bean.getTitle());
				holder.cityText.setText(bean.getWapSiteName());
				// Only the part of ShowTime before the first space is shown.
				holder.dateText.setText(bean.getShowTime().split(" ")[0]);
				holder.readText.setText(bean.getBrowse());
				// An empty liker line shows the invite-to-like text; otherwise it is styled by
				// styleText(String).
				if (bean.getDingName().equals("")) {
					holder.zanText.setText("觉得不错就给个赞吧~");
				}else{
					holder.zanText.setText(styleText(bean.getDingName()), BufferType.SPANNABLE);
				}
				// Wide viewport, overview mode, zoom and JavaScript are enabled before the body is
				// loaded. The body is loaded as HTML with a null base URL.
				WebSettings webSettings = holder.webview.getSettings();
				webSettings.setUseWideViewPort(true);
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setJavaScriptEnabled(true);
				webSettings.setSupportZoom(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
				webSettings.setBuiltInZoomControls(true);
				holder.webview.loadDataWithBaseURL(null, bean.getBody(), "text/html", "utf-8",null);
				holder.webview.getSettings().setBlockNetworkImage(false);
				holder.webview.getSettings().setLoadWithOverviewMode(true); 
				holder.webview.setHorizontalScrollBarEnabled(false); 
				holder.webview.setVerticalScrollBarEnabled(true); 
				holder.webview.setWebViewClient(new MyWebViewClient(context, holder.webview));
				// From API 17 (JELLY_BEAN_MR1) utils is exposed to page scripts as "app"; below
				// that it is not attached.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					holder.webview.addJavascriptInterface(utils, "app");
				}
				// The like label is refreshed on each header redraw; "0" or an empty count shows
				// only the bare label.
				zanNumText = (TextView) view.findViewById(R.id.zannum_text);
				if (!bean.getDing().equals("0") && !bean.getDing().equals("")) {
					zanNumText.setText(bean.getDing()+"赞");
				}else {
					zanNumText.setText("赞");
				}
				if (!bean.getReplyNum().equals("") && !bean.getReplyNum().equals("0")) {
					holder.discussNumText.setText(bean.getReplyNum()+"评论");
				}else {
					holder.discussNumText.setText("评论");
				}
				holder.shareText.setText("分享");
				holder.classText1.setText(bean.getCount1());
				holder.classText2.setText(bean.getCount2());
				holder.classText3.setText(bean.getCount3());
				// Liked means the server flag is not "0" or NewsDao has a local record. animflag,
				// set by a like tap, makes the header icon animate once on the next redraw and
				// then clears.
				if (!bean.getHasZan().equals("0") || newsDao.isNewsZan(newsId, utils.getUserID())) {
					NewsZanImage.setImageResource(R.drawable.cover_main_zan_d);
					holder.zanNumImage.setImageResource(R.drawable.ccoo_icon_zan_press1);
					if (animflag) {
						utils.startAnim(holder.zanNumImage);
						animflag = false;
					}
				}else {
					NewsZanImage.setImageResource(R.drawable.cover_main_zan_n);
					holder.zanNumImage.setImageResource(R.drawable.ccoo_icon_zan_noral1);
				}
				
				// submit1 (like) and submit3 (share) go to the activity's onClick. submit2 focuses
				// the reply box and opens the soft keyboard, or opens login and marks
				// startRefresh.
				holder.submit1.setOnClickListener(NewsInfoActivity.this);
				holder.submit2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (utils.isLogin()) {
							redRelay.setVisibility(View.GONE);
							haveText.setVisibility(View.GONE);
							replyEdit.setHint("");
							replyEdit.setText("");
							replyEdit.requestFocus();
							InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(replyEdit, 0);	
						}else{
							context.startActivity(new Intent(context,UsernameLogin.class));
							startRefresh = true;
						}
					}
				});
				holder.submit3.setOnClickListener(NewsInfoActivity.this);
				
				
				//----添加广告
				holder.advLayout.removeAllViews();
				// The ad container was emptied just above, so repeated redraws do not stack ad
				// views.
				AdvTool  advTool = new AdvTool(activity);
				View adview = advTool.setAdvView(advBan, advShort);
				holder.advLayout.addView(adview);
				
				//-------结束----
				
				
				if (typeFlag==0) {
					// The tab header highlight follows typeFlag: the active tab's labels turn red
					// and only its underline is visible.
					holder.classLeftText1.setTextColor(getResources().getColor(R.color.red_text));
					holder.classText1.setTextColor(getResources().getColor(R.color.red_text));
					holder.classLeftText2.setTextColor(getResources().getColor(R.color.color_333));
					holder.classText2.setTextColor(getResources().getColor(R.color.color_333));
					holder.classLeftText3.setTextColor(getResources().getColor(R.color.color_333));
					holder.classText3.setTextColor(getResources().getColor(R.color.color_333));
					holder.redline1.setBackgroundResource(R.color.red_text);
					holder.redline2.setBackgroundResource(R.color.transparent);
					holder.redline3.setBackgroundResource(R.color.transparent);
				}else if (typeFlag==1) {
					holder.classLeftText1.setTextColor(getResources().getColor(R.color.color_333));
					holder.classText1.setTextColor(getResources().getColor(R.color.color_333));
					holder.classLeftText2.setTextColor(getResources().getColor(R.color.red_text));
					holder.classText2.setTextColor(getResources().getColor(R.color.red_text));
					holder.classLeftText3.setTextColor(getResources().getColor(R.color.color_333));
					holder.classText3.setTextColor(getResources().getColor(R.color.color_333));
					holder.redline1.setBackgroundResource(R.color.transparent);
					holder.redline2.setBackgroundResource(R.color.red_text);
					holder.redline3.setBackgroundResource(R.color.transparent);
				}else{
					holder.classLeftText1.setTextColor(getResources().getColor(R.color.color_333));
					holder.classText1.setTextColor(getResources().getColor(R.color.color_333));
					holder.classLeftText2.setTextColor(getResources().getColor(R.color.color_333));
					holder.classText2.setTextColor(getResources().getColor(R.color.color_333));
					holder.classLeftText3.setTextColor(getResources().getColor(R.color.red_text));
					holder.classText3.setTextColor(getResources().getColor(R.color.red_text));
					holder.redline1.setBackgroundResource(R.color.transparent);
					holder.redline2.setBackgroundResource(R.color.transparent);
					holder.redline3.setBackgroundResource(R.color.red_text);
				}
				// Each tab click repaints the header, sets typeFlag and reloads page 1 through
				// setZero. Only the first tab also refreshes the bottom-bar badge through
				// setRedMethod.
				holder.relay1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						holder.classLeftText1.setTextColor(getResources().getColor(R.color.red_text));
						holder.classText1.setTextColor(getResources().getColor(R.color.red_text));
						holder.classLeftText2.setTextColor(getResources().getColor(R.color.color_333));
						holder.classText2.setTextColor(getResources().getColor(R.color.color_333));
						holder.classLeftText3.setTextColor(getResources().getColor(R.color.color_333));
						holder.classText3.setTextColor(getResources().getColor(R.color.color_333));
						holder.redline1.setBackgroundResource(R.color.red_text);
						holder.redline2.setBackgroundResource(R.color.transparent);
						holder.redline3.setBackgroundResource(R.color.transparent);
						typeFlag = 0;
						setRedMethod();
						setZero();
					}
				});
				holder.relay2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						holder.classLeftText1.setTextColor(getResources().getColor(R.color.color_333));
						holder.classText1.setTextColor(getResources().getColor(R.color.color_333));
						holder.classLeftText2.setTextColor(getResources().getColor(R.color.red_text));
						holder.classText2.setTextColor(getResources().getColor(R.color.red_text));
						holder.classLeftText3.setTextColor(getResources().getColor(R.color.color_333));
						holder.classText3.setTextColor(getResources().getColor(R.color.color_333));
						holder.redline1.setBackgroundResource(R.color.transparent);
						holder.redline2.setBackgroundResource(R.color.red_text);
						holder.redline3.setBackgroundResource(R.color.transparent);
						typeFlag = 1;
						setZero();
					}
				});
				holder.relay3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						holder.classLeftText1.setTextColor(getResources().getColor(R.color.color_333));
						holder.classText1.setTextColor(getResources().getColor(R.color.color_333));
						holder.classLeftText2.setTextColor(getResources().getColor(R.color.color_333));
						holder.classText2.setTextColor(getResources().getColor(R.color.color_333));
						holder.classLeftText3.setTextColor(getResources().getColor(R.color.red_text));
						holder.classText3.setTextColor(getResources().getColor(R.color.red_text));
						holder.redline1.setBackgroundResource(R.color.transparent);
						holder.redline2.setBackgroundResource(R.color.transparent);
						holder.redline3.setBackgroundResource(R.color.red_text);
						typeFlag = 2;
						setZero();
					}
				});
			}else{
				//显示Bottom部分
				holder.topLay.setVisibility(View.GONE);
				// Comment row: data comes from bottomLvData[position-1].
				holder.bottomLay.setVisibility(View.VISIBLE);
				
				// The Lou value picks a place badge for the first three places ("沙发", "板凳", "马扎");
				// any other value hides the badge.
				if (bottomLvData.get(position-1).getLou().equals("沙发")) {
					holder.flagImage.setVisibility(View.VISIBLE);
					holder.flagImage.setImageResource(R.drawable.news_discuss_image1);
				}else if(bottomLvData.get(position-1).getLou().equals("板凳")){
					holder.flagImage.setVisibility(View.VISIBLE);
					holder.flagImage.setImageResource(R.drawable.news_discuss_image2);
				}else if(bottomLvData.get(position-1).getLou().equals("马扎")){
					holder.flagImage.setVisibility(View.VISIBLE);
					holder.flagImage.setImageResource(R.drawable.news_discuss_image3);
				}else{
					holder.flagImage.setVisibility(View.GONE);
				}
				
				// Tapping the avatar or the name opens the commenter's page. A user id that does
				// not parse shows the user-id error toast instead.
				imageFetcher.loadImage(bottomLvData.get(position-1).getUserFace(), holder.headImage);
				holder.headImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(context, MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(bottomLvData.get(position-1).getUserId()));
							intent.putExtra("flag", "城事");//评论用
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				});
				holder.nameText.setText(utils.getTextSplit(bottomLvData.get(position - 1).getNickName(), 4, 6, 8, "..."));
				holder.nameText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(context, MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(bottomLvData.get(position-1).getUserId()));
							intent.putExtra("flag", "城事");//评论用
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				});
				holder.levelText.setText("Lv."+bottomLvData.get(position - 1).getLevel());
				// The level background is skipped when the level is not numeric.
				try {
					holder.levelText.setBackgroundResource(utils.getLevelBg(Integer.parseInt(bottomLvData.get(position - 1).getLevel())));
				} catch (Exception e) {
				}
				// The medals are hidden first, so a recycled row does not keep another commenter's
				// icons.
				holder.medalImage1.setVisibility(View.GONE);
				holder.medalImage2.setVisibility(View.GONE);
				holder.medalImage3.setVisibility(View.GONE);
				// Up to three medal icons come from the comma split. When the first element is
				// empty, none are shown.
				if (!bottomLvData.get(position - 1).getUserMedal().equals("")) {
					String[] array = Tools.imageMethod2(bottomLvData.get(position - 1).getUserMedal(),',');
					if (!array[0].equals("")) {
						imageFetcher2.loadImage(array[0], holder.medalImage1);
						holder.medalImage1.setVisibility(View.VISIBLE);
						if (array.length >= 2) {
							imageFetcher2.loadImage(array[1], holder.medalImage2);
							holder.medalImage2.setVisibility(View.VISIBLE);
							if (array.length >= 3) {
								imageFetcher2.loadImage(array[2], holder.medalImage3);
								holder.medalImage3.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				holder.listDateText.setText(TimeTool.getTime(bottomLvData.get(position-1).getReplyTime()));
				holder.listAddressText.setText(bottomLvData.get(position - 1).getAddress());
				holder.listZanText.setText(bottomLvData.get(position - 1).getDing());
				holder.infoText.setText(bottomLvData.get(position - 1).getReplyContent());
				// Up to three child replies are shown, each styled by styleText. Tapping a reply
				// text opens the comment detail with that child's user id and nick; tapping a
				// reply name opens that child's user page.
				if (bottomLvData.get(position - 1).getList() != null && bottomLvData.get(position - 1).getList().size() != 0) {
					holder.replyRelay.setVisibility(View.VISIBLE);
					if (bottomLvData.get(position - 1).getList().size()>=1) {
						String name = bottomLvData.get(position - 1).getList().get(0).getChildNick();
						String info = "："+bottomLvData.get(position - 1).getList().get(0).getChildContent();
						String date = " "+TimeTool.getTime(bottomLvData.get(position - 1).getList().get(0).getChildShowTime());
						styleText(holder.replyText1, name, info, date);
						holder.replyText1.setVisibility(View.VISIBLE);
						holder.replyText1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent(context,NewsDiscussInfoActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("bean", bottomLvData.get(position-1));
									intent.putExtras(bundle);
									intent.putExtra("newsId",newsId);
									intent.putExtra("useridflag", bottomLvData.get(position - 1).getList().get(0).getUserId());
									intent.putExtra("nickflag", bottomLvData.get(position - 1).getList().get(0).getChildNick());
									// The request code carries the comment index so
									// onActivityResult can write the returned bean back to the
									// same slot.
									startActivityForResult(intent, position-1);
								} catch (Exception e) {
									CustomToast.showToastUserIdError(context);
								}
							}
						});
						holder.replyName1.setVisibility(View.VISIBLE);
						holder.replyName1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent(context, MyPageMainActivity.class);
									intent.putExtra("UID", Integer.parseInt(bottomLvData.get(position-1).getList().get(0).getUserId()));
									intent.putExtra("flag", "城事");//评论用
									context.startActivity(intent);
								} catch (Exception e) {
									CustomToast.showToastUserIdError(context);
								}
							}
						});
						if (bottomLvData.get(position - 1).getList().size()>=2) {
							String name2 = bottomLvData.get(position - 1).getList().get(1).getChildNick();
							String info2 = "："+bottomLvData.get(position - 1).getList().get(1).getChildContent();
							String date2 = " "+TimeTool.getTime(bottomLvData.get(position - 1).getList().get(1).getChildShowTime());
							styleText(holder.replyText2, name2, info2, date2);
							holder.replyText2.setVisibility(View.VISIBLE);
							holder.replyText2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent(context,NewsDiscussInfoActivity.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable("bean", bottomLvData.get(position-1));
										intent.putExtras(bundle);
										intent.putExtra("newsId",newsId);
										intent.putExtra("useridflag", bottomLvData.get(position - 1).getList().get(1).getUserId());
										intent.putExtra("nickflag", bottomLvData.get(position - 1).getList().get(1).getChildNick());
										startActivityForResult(intent, position-1);
									} catch (Exception e) {
										CustomToast.showToastUserIdError(context);
									}
								}
							});
							holder.replyName2.setVisibility(View.VISIBLE);
							holder.replyName2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent(context, MyPageMainActivity.class);
										intent.putExtra("UID", Integer.parseInt(bottomLvData.get(position-1).getList().get(1).getUserId()));
										intent.putExtra("flag", "城事");//评论用
										context.startActivity(intent);
									} catch (Exception e) {
										CustomToast.showToastUserIdError(context);
									}
								}
							});
							if (bottomLvData.get(position - 1).getList().size()>=3) {
								String name3 = bottomLvData.get(position - 1).getList().get(2).getChildNick();
								String info3 = "："+bottomLvData.get(position - 1).getList().get(2).getChildContent();
								String date3 = " "+TimeTool.getTime(bottomLvData.get(position - 1).getList().get(2).getChildShowTime());
								styleText(holder.replyText3, name3, info3, date3);
								holder.replyText3.setVisibility(View.VISIBLE);
								holder.replyText3.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											Intent intent = new Intent(context,NewsDiscussInfoActivity.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("bean", bottomLvData.get(position-1));
											intent.putExtras(bundle);
											intent.putExtra("newsId",newsId);
											intent.putExtra("useridflag", bottomLvData.get(position - 1).getList().get(2).getUserId());
											intent.putExtra("nickflag", bottomLvData.get(position - 1).getList().get(2).getChildNick());
											startActivityForResult(intent, position-1);
										} catch (Exception e) {
											CustomToast.showToastUserIdError(context);
										}
									}
								});
								
								holder.replyName3.setVisibility(View.VISIBLE);
								holder.replyName3.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											Intent intent = new Intent(context, MyPageMainActivity.class);
											intent.putExtra("UID", Integer.parseInt(bottomLvData.get(position-1).getList().get(2).getUserId()));
											intent.putExtra("flag", "城事");//评论用
											context.startActivity(intent);
										} catch (Exception e) {
											CustomToast.showToastUserIdError(context);
										}
									}
								});
							}else{
								holder.replyName3.setVisibility(View.GONE);
								holder.replyText3.setVisibility(View.GONE);
							}
						}else {
							holder.replyName2.setVisibility(View.GONE);
							holder.replyName3.setVisibility(View.GONE);
							holder.replyText2.setVisibility(View.GONE);
							holder.replyText3.setVisibility(View.GONE);
						}
					}else {
						// The reply area is visible but its list is empty, so all three lines are
						// hidden.
						holder.replyName1.setVisibility(View.GONE);
						holder.replyName2.setVisibility(View.GONE);
						holder.replyName3.setVisibility(View.GONE);
						holder.replyText1.setVisibility(View.GONE);
						holder.replyText2.setVisibility(View.GONE);
						holder.replyText3.setVisibility(View.GONE);
					}
					// With four or more child replies loaded, the "more" label shows ChildCount
					// minus the three already visible. Example: ChildCount "8" gives "更多5条回复".
					if (bottomLvData.get(position - 1).getList().size()>=4) {
						holder.moreText.setText("更多"+(Integer.parseInt(bottomLvData.get(position - 1).getChildCount())-3)+"条回复");
						holder.moreText.setVisibility(View.VISIBLE);
					}else {
						holder.moreText.setVisibility(View.GONE);
					}
				}else {
					holder.replyRelay.setVisibility(View.GONE);
				}
				// Liked means the row's own flag is set or NewsDao has a record for this news,
				// user and reply.
				if (bottomLvData.get(position - 1).isZan() || newsDao.isNewsDiscussZan(newsId, utils.getUserID(),bottomLvData.get(position - 1).getReplyID())) {
					holder.listZanImage.setImageResource(R.drawable.ccoo_icon_zan_1);
				}else {
					holder.listZanImage.setImageResource(R.drawable.ccoo_icon_zan);
				}
				// Final copies, so the click listener updates this row's own icon and count views.
				final ImageView iv = holder.listZanImage;
				final TextView zanText = holder.listZanText;
				holder.listZanImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Comment like. It needs no earlier like by this user, plus login, network
						// and a user site id equal to the city id. Without login it opens the
						// login screen and marks startRefresh.
						if (!bottomLvData.get(position - 1).isZan() && ! newsDao.isNewsDiscussZan(newsId, utils.getUserID(),bottomLvData.get(position - 1).getReplyID())) {
							handler = new PostHandler() {
								@Override
								public void onSuccess(String response) {
									super.onSuccess(response);
									Log.i("log", response);
									try {
										JSONObject jsonMain = new JSONObject(response);
										JSONObject json = new JSONObject(jsonMain.getString("MessageList"));
										if (json.getString("code").equals("1000")) {
											utils.setMessageShow(response, "点赞成功");
										}else {
											CustomToast.showToast(context, json.getString("message"));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								@Override
								public void onFailure(Throwable throwable) {
									Log.i("失败","失败"+throwable);
								}
								@Override
								public void onFinish() {
									super.onFinish();
									Log.i("完成","請求完畢");
								}
							};
							if (utils.isLogin()) {
								if (Tool.isNetworkConnected(context)) {
									if(Integer.parseInt(utils.getuSiteID()) == utils.getCityId()){
										int score;
										// Like the article like, level 22 or higher adds 9,
										// otherwise 1. Example: Ding "4" becomes "13" or "5". The
										// row, the local record and the adapter are updated before
										// creatParams(1, ReplyID) is posted.
										if (Integer.parseInt(utils.getUserInfo().getLevel())>=22) {
											score = Integer.parseInt(bottomLvData.get(position - 1).getDing())+9;
										}else {
											score = Integer.parseInt(bottomLvData.get(position - 1).getDing())+1;
										}
										zanText.setText(""+(score));
										iv.setImageResource(R.drawable.ccoo_icon_zan_1);
										bottomLvData.get(position - 1).setDing(""+score);
										bottomLvData.get(position - 1).setZan(true);
										utils.startAnim(iv);
										newsDao.discussZanInsert(""+utils.getCityId(), newsId, utils.getUserID(),bottomLvData.get(position - 1).getReplyID());
										adapter.notifyDataSetChanged();
										HttpParamsTool.Post(creatParams(1,bottomLvData.get(position - 1).getReplyID()), handler, getApplicationContext());
									}else{
										CustomToast.showToast(context, "非本站点用户，禁止操作");
									}
								}else {
									CustomToast.showToastError1(context);
								}
							}else{
								context.startActivity(new Intent(context,UsernameLogin.class));
								startRefresh = true;
							}
						}else {
							CustomToast.showToast(context, "你已点过赞啦~");
						}
					}
				});
				// The comment icon and the reply area open the comment detail without a reply
				// target.
				holder.listDiscussImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,NewsDiscussInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", bottomLvData.get(position-1));
						intent.putExtras(bundle);
						intent.putExtra("newsId",newsId);
						startActivityForResult(intent, position-1);
					}
				});
				holder.replyRelay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,NewsDiscussInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", bottomLvData.get(position-1));
						intent.putExtras(bundle);
						intent.putExtra("newsId",newsId);
						startActivityForResult(intent, position-1);
					}
				});
			}
			// Rows run from 0 to size, so position == size is the last comment. Once everything is
			// loaded, its divider and spacer are hidden.
			if(isAll1&& position == bottomLvData.size()){
				holder.bottomView.setVisibility(View.INVISIBLE);
				holder.zhanweiView.setVisibility(View.GONE);
			}else{
				holder.bottomView.setVisibility(View.VISIBLE);
				holder.zhanweiView.setVisibility(View.VISIBLE);
			}
			//缺省状态
			if (bottomLvData.size() == 0) {
				// With no comments, the spacer takes the gray background.
				holder.zhanweiView.setBackgroundResource(R.color.gray_bg);
			}else {
				holder.zhanweiView.setBackgroundResource(R.color.white);
			}
			return view;
		}
	}
	/**
	 * Cached sub-views for both halves of mynews_info_item: the header fields used by row 0 and
	 * the comment fields used by the other rows.
	 */
	class ViewHolder{
		LinearLayout topLay;
		RelativeLayout bottomLay;
		View bottomView;
		TextView titleText;
		TextView cityText;
		TextView dateText;
		TextView readText;
		TextView zanText;
		TextView discussNumText;
		TextView shareText;
		WebView webview;
		View zhanweiView;
		ImageView discussNumImage;
		ImageView shareImage;
		public ImageView zanNumImage;
		ImageView submit1;
		ImageView submit2;
		ImageView submit3;
		TextView classText1;
		TextView classText2;
		TextView classText3;
		TextView classLeftText1;
		TextView classLeftText2;
		TextView classLeftText3;
		TextView redline1;
		TextView redline2;
		TextView redline3;
		RelativeLayout relay1;
		RelativeLayout relay2;
		RelativeLayout relay3;
		View views;
		
		LinearLayout redLineLay;
		RelativeLayout redLineReLay;
		//listView	数据
		ImageView headImage;
		ImageView flagImage;
		TextView nameText;
		TextView levelText;
		TextView moreText;
		ImageView medalImage1;
		ImageView medalImage2;
		ImageView medalImage3;
		TextView listDateText;
		TextView listAddressText;
		ImageView listZanImage;
		TextView listZanText;
		ImageView listDiscussImage;
		TextView infoText;
		RelativeLayout replyRelay;
		TextView replyText1;
		TextView replyText2;
		TextView replyText3;
		TextView replyName1;
		TextView replyName2;
		TextView replyName3;
		LinearLayout advLayout;
	}
	/**
	 * Three-page PagerAdapter whose pages are fresh inflations of mall_main_viewpager_item;
	 * instantiateItem returns the page view itself as its key, which isViewFromObject compares by
	 * identity.
	 */
	class MyPagerAdapater extends PagerAdapter{
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public int getCount() {
			return 3;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			View v = inflater.inflate(R.layout.mall_main_viewpager_item, null);
			((ViewPager) container).removeView(v);
		}
		/**
		 * Inflates a page, adds it to the ViewPager and returns it as the key for that position.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			View view = inflater.inflate(R.layout.mall_main_viewpager_item, null);
			((ViewPager) container).addView(view);
			return view;
		}
	}
	/**
	 * References are cleared before the activity is destroyed. handler1 checks lv1 for null, so a
	 * late network reply does nothing after this.
	 */
	@Override
	protected void onDestroy() {
		imageFetcher = null;
		imageFetcher2 = null;
		lv1 = null;
		inflater = null;
		collDao = null;
		bottomLvData = null;
		bean = null;
		manager1 = null;
		layoutLoad1 = null;
		layoutFail1 = null;
		zanNumText = null;
		adapter = null;
		listTool1 = null;
		myMore1 = null;
		handler = null;
		sendHandler = null;
		utils = null;
		dialog = null;
		NewsZanImage = null;
		
		super.onDestroy();
	}
}
