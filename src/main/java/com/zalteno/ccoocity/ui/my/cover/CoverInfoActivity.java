/*
 * Shows the detail page of one cover photo. The page has a header row with the photo, like count,
 * owner profile, ads and a danmaku strip, then a paged list of replies, and a bottom bar for
 * posting replies. init sends the detail request through manager1, and handler1 reads each answer
 * from msg.what and msg.obj. While backFlag is false, handler1 hands the answer to setListData1,
 * which fills bean, sets backFlag and asks for reply page one; every later answer goes to
 * setListData2, which appends to bottomLvData. The adapter shows no rows until backFlag is true;
 * after that, row 0 draws bean and row n draws bottomLvData[n-1]. Likes, posted replies and
 * danmaku data go out through HttpParamsTool.Post, each with its own PostHandler.
 */
package com.zalteno.ccoocity.ui.my.cover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.baby.BabyImpressionDialog;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.mapposition.CurrentPositionActivity;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.my.JshowMore;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageGiftChoseActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.AdvTool.AdvHanlder;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.BarrageView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: onClick switches on view id, and the adapter passes
 * CoverInfoActivity.this to header-row views so their taps land in the same switch.
 */
public class CoverInfoActivity extends BaseActivity implements OnClickListener{
	private MainListViewAdapter adapter;
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	private ListView lv1;
	private ListviewTool listTool1;
	private ReplyBottomTool replyBottomTool;
	private SmileyParser parser;
	private LayoutInflater inflater;
	private InputMethodManager imm;
	private PopupWindow popupWindow;
	private MyMore1 myMore1;
	private PublicUtils utils;
	private DisplayImageOptions options;
	private JTools tools;
	private LinearLayout bottomReplyLayout; //把跟帖布局放到底部
	
	private TextView numText; //未读数量
	private RelativeLayout redRelay;  //红色气泡布局
	private TextView haveText; //还有未回复的
	
	private TextView positionText; //当前位置
	private TextView titleText; //标题
	private TextView replyBottomSubmit;
	private EditText replyEdit;
	private ImageView NewsZanImage; //底部点赞按钮
	private ImageView btnMap;
	/**
	 * Comes from the launching intent's "id" extra. Every request builder parses it with
	 * Integer.parseInt, and it is passed as a string to CoverDiscussInfoActivity.
	 */
	private String coverId;
	
	private ImageView btnSearch;
	private MyProgressDialog dialog;
	private TextView backText;
	private HttpParamsTool.PostHandler handler;
	private Handler activityHandler;

	
	private boolean flag1=true; 
	/**
	 * True only between a scroll-triggered page request and its answer; the failure branch of
	 * handler1 uses it to roll back page1.
	 */
	private boolean flagMore1=false; 
	/**
	 * page1 is the page that RequestData2 and getBarrageParams ask for; pageFlag1 keeps its value
	 * from before MyMore1 advances it, so a failed load can restore it.
	 */
	private int page1=1;
	private int pageFlag1=1;
	/**
	 * Set once a page brings fewer than 10 replies or cannot be parsed; MyMore1 stops paging while
	 * it is true, and only setZero clears it.
	 */
	private boolean isAll1=false;
	private boolean isAllFlag1=false;
	/**
	 * False until setListData1 has parsed the detail. It decides which parser handler1 calls, and
	 * it makes getCount report zero rows while bean is still null.
	 */
	private boolean backFlag=false;
	/**
	 * Top-level replies in server order; list row n shows element n-1 because row 0 is the header.
	 */
	private List<CoverBean> bottomLvData;
	private SocketManager2 manager1;
	
	private Context context;
	private int discussPositionFlag=-1;//跳转到回复页面返回后 对回复列表进行的操作
 
	
	private HttpParamsTool.PostHandler sendHandler;
	private List moreDiscussList=new ArrayList();
	ViewGroup.LayoutParams  params; //气泡大小
	
	/**
	 * The cover detail parsed by setListData1. It stays null until then, which is why the click
	 * handlers check it before use.
	 */
	private CoverBean bean;
	/**
	 * Set by a like click so that the header's next bind plays the heart animation once; that bind
	 * clears it.
	 */
	private boolean animflag=false;
	private int typeFlag=0;
	
	/**
	 * Filled by the AdvTool callback in onCreate. The header row rebuilds its ad view from both
	 * lists on every bind, so later arrivals appear after notifyDataSetChanged.
	 */
	private List<MainAdvbanInfo> advBan=new ArrayList<MainAdvbanInfo>();
	private List<MainAdcShortinfo> advShort =new ArrayList<MainAdcShortinfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_main_layout);
		// init must run before initNewsZan, because NewsZanImage is looked up inside init.
		init();
		 initNewsZan();
		 // Fetches ad content. On success the callback appends both lists and redraws the list so
		 // the header row picks them up; finish and failure do nothing.
		 new AdvTool(this, 1).sendMessage(2564, 2215, 4, 
				 new AdvHanlder() {
					
					@Override
					public void onSuccess(List<MainAdvbanInfo> dataBan, List<MainAdcShortinfo> dataShort,View activityView) {
						advBan.addAll(dataBan);
						advShort.addAll(dataShort);
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void onFinish() {
						
					}
					
					@Override
					public void onFailure() {
					}
				});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// startRefresh is set when the reply box sent a logged-out user to UsernameLogin. On
		// return, the reply list reloads from page one only if the login succeeded, and the flag
		// is cleared.
		positionText.setText(CcooApp.address);
		if(startRefresh&&utils.isLogin()){
			setZero();
			 startRefresh=false;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		replyBottomTool.setCurrent();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// barrageView stays null until the header row has been bound once.
		if(barrageView!=null){
			barrageView.stop();
		}
		replyBottomTool.hideAll();
	}
	
	private void init(){
		
		// The activity is kept as context for use by the inner listeners, dialogs and toasts.
		context=this;
		utils=new PublicUtils(context);
		
		
		// Passed to BabyImpressionDialog. A message with what 1000 carries the new impression text
		// in obj; it is stored in bean and redrawn in the header's impression line. The message is
		// ignored if the detail or adapter is gone.
		activityHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1000){
					if(bean!=null&&adapter!=null){
						bean.setImName((String) msg.obj);
						adapter.notifyDataSetChanged();	
					}
				}
			}
			
		};
		
		//表情
		smileyTexts = context
				.getResources().getStringArray(R.array.default_smiley_name);
		bottomReplyLayout=(LinearLayout) findViewById(R.id.bottom);
		// init must come before getInstance below; onDestroy pairs it with delInstance.
		SmileyParser.init(this,smileyTexts);//获取默认的smiley texts、resId
        parser = SmileyParser.getInstance();
        
		//回复布局
       imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
       // The screen height in pixels is kept in height so getView can size the header to the
       // screen minus 128dp. For example, on a 1920px screen where 128dp converts to 384px, the
       // header is 1536px tall.
       DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
		
		findViewById(R.id.location_layout).setVisibility(View.GONE); //去掉定位栏
        replyBottomTool=new ReplyBottomTool(this,smileyTexts);
        replyBottomTool.set(bottomReplyLayout);
        replyBottomTool.setTypeLou();
        
        tools=new JTools(context, utils);
        
        backText=(TextView) findViewById(R.id.tv_back);
        backText.setOnClickListener(this);
        
        titleText=(TextView) findViewById(R.id.tv_title);
        titleText.setText("");
        
        //获取intent
        coverId=getIntent().getStringExtra("id");
        
        //标题栏
        btnSearch=(ImageView) findViewById(R.id.btn_search);
        btnSearch.setVisibility(View.GONE);
        
        btnMap=(ImageView) findViewById(R.id.btn_map);
        btnMap.setBackgroundResource(R.drawable.pointpop_select);
        btnMap.setOnClickListener(this);
        
       
        dialog=new MyProgressDialog(this);
        positionText=(TextView) findViewById(R.id.location_text);
        redRelay = (RelativeLayout) findViewById(R.id.red_relay);
        params = redRelay.getLayoutParams(); //获取布局参数
        haveText=(TextView) findViewById(R.id.have_text);
        numText=(TextView) findViewById(R.id.num_text1);
        
        replyEdit=(EditText) findViewById(R.id.reply_bottom_edittext);
        
        // Acts only when the field gains focus and the detail with its owner id is loaded. A
        // logged-in user gets the unread bubble and hint hidden. Otherwise the login page opens,
        // startRefresh is set so onStart reloads replies, and focus is cleared so the next tap
        // triggers this listener again.
        replyEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(bean!=null&&bean.getUserID()!=null&&!bean.getUserID().equals("")&&arg1){
					if(utils.isLogin()){
						redRelay.setVisibility(View.GONE);
						haveText.setVisibility(View.GONE);
						replyEdit.setHint("");
					}else{
						Intent intentLogin = new Intent(context,UsernameLogin.class);
						context.startActivity(intentLogin);
						startRefresh=true;
						replyEdit.clearFocus();
					}					
				}
			}
		});
        
        replyEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				if(arg0.length()>0){
					redRelay.setVisibility(View.GONE);
					haveText.setVisibility(View.GONE);
				}
			}
		});
        
        replyBottomSubmit=(TextView) findViewById(R.id.reply_bottom_submit);
        replyBottomSubmit.setOnClickListener(this);
        
        NewsZanImage=(ImageView) findViewById(R.id.reply_bottom_zan_imageview);
        NewsZanImage.setVisibility(View.VISIBLE);
        // Shared image options for the header photos, the owner avatar and the medals; reply
        // avatars load without them.
        options=ImageLoaderTools.getImageLoaderOptions()
				.build();
		
		findViewById(R.id.mentcent_title).setVisibility(View.VISIBLE);
		
        inflater = LayoutInflater.from(this);
		// handler1 is a field initializer, so it already exists when init hands it to the socket
		// manager.
		manager1=new SocketManager2(handler1);
        
		bottomLvData=new ArrayList<CoverBean>();
		lv1 =(ListView) findViewById(R.id.listview);
		lv1.setVisibility(View.VISIBLE);
		adapter=new MainListViewAdapter();
		 myMore1=new MyMore1();
		listTool1=new ListviewTool(lv1,context);
		listTool1.MyChangeFootView2();
		lv1.setAdapter(adapter);
		// Touching the list closes the reply bar's panels. Returning false leaves the touch to the
		// list, so scrolling and clicks still work.
		lv1.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				replyBottomTool.hideAll();
				return false;
			}

		});
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new ListView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				if(flag1){
					if(position-1>=0&&position-1<bottomLvData.size()){
						
					}
				} 
			}
		});
		layoutLoad1 =(LinearLayout) findViewById(R.id.layout_load);
		layoutFail1 =(LinearLayout) findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
 
		
		//回复
		sendHandler = new PostHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log", arg0);
				if(utils.getConnectState(arg0,"发布成功")){
					replyBottomTool.hideAll();
					if(discussPositionFlag==-1){ //发布新回复
						setZero();
					}else{ //对回复做操作
						// discussPositionFlag is a 1-based list row, so row 3 maps to
						// bottomLvData[2]. The local child bean uses the current role name and the
						// date part of Tools.dateFormat, which is the text before its first space.
						List<CoverBean> list=bottomLvData.get(discussPositionFlag-1).getList();		
 
						CoverBean taskBean2=new CoverBean();
						taskBean2.setNick(utils.getRoleName());
						taskBean2.setContent(replyEdit.getText().toString().trim());
						taskBean2.setLastTime(Tools.dateFormat(new Date().getTime()).split(" ")[0]);
						list.add(taskBean2);
						adapter.notifyDataSetChanged();
					}
					replyEdit.setText("");
				}
				
			}
			@Override
			public void onFailure(Throwable arg0) {
				Log.i("失败", "失败"+arg0);
				CustomToast.showToastError1(context);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the progress dialog that the submit click opened, whatever the outcome.
				dialog.dismiss();
				Log.i("完成", "請求完畢");
			}

		};
		 
		utils=new PublicUtils(context);
		
		Log.i("各项",utils.getUserID()+"--"+ utils.getUserName()+"--"+utils.getuSiteID());
		// flag1 starts true, so the first detail load always runs here. The flag then stays false
		// until handler1 handles the answer.
		if(flag1){
			flag1=false;
			//隐藏失败布局图
			layoutFail1.setVisibility(View.GONE);
			//显示正在加载
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}

	}
	 
	
	public void initNewsZan() {
		//底部点赞按钮监听
		NewsZanImage.setOnClickListener(this);
	}
	 
	/**
	 * Builds a standalone TextView holding name, info and date, each with its own text style. The
	 * spans cover consecutive ranges: with name "Amy", info "：hi" and date " 5m", which are 3
	 * characters each, they cover 0-3, 3-6 and 6-9. The view gets a 5px top margin.
	 */
	public TextView styleText(String name,String info,String date){ 
		
		SpannableString styledText = new SpannableString(name+info+date);
		styledText.setSpan(new TextAppearanceSpan(context, R.style.reply_namestyle), 0,name.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
		styledText.setSpan(new TextAppearanceSpan(context, R.style.reply_infostyle), name.length(), name.length()+info.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		styledText.setSpan(new TextAppearanceSpan(context, R.style.reply_datestyle), name.length()+info.length(), name.length()+info.length()+date.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		
		TextView text=new TextView(context);
		text.setText(styledText, TextView.BufferType.SPANNABLE);  
		LinearLayout.LayoutParams  lp =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 5, 0, 0);
		text.setLayoutParams(lp);
		return text;
	}
	 
	
	/**
	 * Builds the like request: city, cover id, the owner's id as toUserID and the current user's
	 * id; the ids go in as ints.
	 */
	private String creatParams(String id, String userid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId()); // 城市ID
			jo.put("ID", Integer.parseInt(id)); // 封面ID					
			jo.put("toUserID", Integer.parseInt(userid)); // 用户ID
			jo.put("userId", Integer.parseInt(utils.getUserID())); // 当前登录用户ID
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetCoverInfoDingAdd", jo);
		return params;
	}
 
	/**
	 * removeCallbacksAndMessages(null) drops every pending message and runnable on handler1,
	 * including the danmaku fetch that handler1 delays by 3 seconds after the detail loads, so it
	 * cannot run after the page is gone.
	 */
	@Override
	protected void onDestroy() {
		SmileyParser.delInstance();
		if (handler1 != null) { 
			handler1.removeCallbacksAndMessages(null);
			handler1 = null; 
		}
		barrageView=null;
		sendHandler=null;
		myMore1=null;
		listTool1=null;
		adapter=null;
		sendHandler=null;
		bottomReplyLayout=null;
		replyBottomTool=null;
		parser=null;
		imm=null;
		smileyTexts=null;
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// flag1 means that no request is in flight. It is set back to true before every
			// message is handled, whatever the outcome, and scroll, retry and setZero check or reset it.
			flag1 = true;
				//加载数据失败或网络没连接上提示
				if( msg.what == -1||msg.what == -2){
					//隐藏正在加载
					layoutLoad1.setVisibility(View.GONE);
					if (!backFlag) {
						CustomToast.showToastError1(context);
						layoutFail1.setVisibility(View.VISIBLE);
						lv1.setVisibility(View.GONE);
					} else if (flagMore1) {
						listTool1.removeFootView();
						CustomToast.showToastError1(context);
						// Example: page1 was 2, the scroll raised it to 3, and the failure
						// restores 2, so the next scroll asks for page 3 again.
						page1 = pageFlag1;
						flagMore1 = false;
					} else {
						CustomToast.showToastError1(context);
					}
					//数据加载成功
				} else if(msg.what == 0){ 
					flagMore1= false;
					String result=(String) msg.obj;
					// The first success is the detail, because backFlag is still false.
					// setListData1 sets backFlag before its own RequestData2 answer can arrive, so
					// that answer and every later one go to setListData2.
					if (!backFlag) {
						setListData1(result);
						try {
							// The danmaku request waits 3 seconds after the detail; the runnable
							// sits on handler1, so onDestroy's cleanup removes it.
							handler1.postDelayed(new Runnable() {
								@Override
								public void run() {
									getBarrageData();
								}
							}, 3000);
						} catch (Exception e) {
						} 
					} else {
						try {
							setListData2(result);
						} catch (Exception e) {
						}
					}
				}else{
					try {
						layoutLoad1.setVisibility(View.GONE);
						CustomToast.showToastError2(context);
					} catch (Exception e) {
					}
				}
		}
	};
	
	private int height;
	/**
	 * Every row inflates the same layout, which holds both the header part and the reply part;
	 * getView switches between them by visibility.
	 */
	public class MainListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Before the detail is parsed, reporting zero rows keeps getView from reading a null
			// bean. After that there is one extra row for the header, so 12 replies give 13 rows.
			if (!backFlag) {
				return 0;
			} else { 
				return bottomLvData.size()+1;
			}

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			final ViewHolder holder;
			// A recycled row reuses its ViewHolder, so every visibility and listener below must be
			// set again for the new position.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.cover_main_item1, null);
				holder = new ViewHolder();
				
				holder.topLay=(RelativeLayout) view.findViewById(R.id.top_lay);
				holder.topbgImage=(ImageView) view.findViewById(R.id.topbg_image);
				holder.topZanImage=(ImageView) view.findViewById(R.id.topzan_image);
				holder.topZanText=(TextView) view.findViewById(R.id.topzan_text);
				holder.topRelay1=(RelativeLayout) view.findViewById(R.id.toprelay1);
				holder.submit2=(ImageView) view.findViewById(R.id.submit2);
				holder.submit3=(ImageView) view.findViewById(R.id.submit3);
				holder.submit4=(ImageView) view.findViewById(R.id.submit4);
				holder.barrageView=(BarrageView) view.findViewById(R.id.barrageView);
				holder.topInfoText=(TextView) view.findViewById(R.id.top_info_text);
				holder.topAddressImage=(ImageView) view.findViewById(R.id.top_address_image);
				holder.topAddressText=(TextView) view.findViewById(R.id.top_address_text);
				holder.topDateText=(TextView) view.findViewById(R.id.top_date_text);
				holder.topHeadImage=(ImageView) view.findViewById(R.id.top_head_image);
				holder.topNameText=(TextView) view.findViewById(R.id.top_name_text);
				holder.topSexImage=(ImageView) view.findViewById(R.id.top_sex_image);
				holder.topAgeText=(TextView) view.findViewById(R.id.top_age_text);
				holder.topPositionText=(TextView) view.findViewById(R.id.top_position_text);
				holder.topImpressionText=(TextView) view.findViewById(R.id.top_impression_text);
				holder.topHomeRelay=(RelativeLayout) view.findViewById(R.id.top_home_relay);
				holder.topGiftRelay=(RelativeLayout) view.findViewById(R.id.top_gift_relay);
				holder.bottomLay=(RelativeLayout) view.findViewById(R.id.bottom_lay);
				holder.listHeadImage=(ImageView) view.findViewById(R.id.list_head_image);
				holder.mid_view=view.findViewById(R.id.mid_view);
				holder.smallView=view.findViewById(R.id.small_view);
				holder.listNameText=(TextView) view.findViewById(R.id.list_name_text);
				holder.listSexImage=(ImageView) view.findViewById(R.id.list_sex_image);
				holder.listAgeText=(TextView) view.findViewById(R.id.list_age_text);
				holder.listLevelText=(TextView) view.findViewById(R.id.list_level_text);
				holder.listMedalImage1=(ImageView) view.findViewById(R.id.list_medal_image1);
				holder.listMedalImage2=(ImageView) view.findViewById(R.id.list_medal_image2);
				holder.listMedalImage3=(ImageView) view.findViewById(R.id.list_medal_image3);
				holder.listDiscussImage=(ImageView) view.findViewById(R.id.list_discuss_image);
				holder.listDateText=(TextView) view.findViewById(R.id.list_date_text);
				holder.listAddressText=(TextView) view.findViewById(R.id.list_address_text);
				holder.listInfoText=(TextView) view.findViewById(R.id.list_info_text);
				holder.replyRelay=(RelativeLayout) view.findViewById(R.id.reply_relay);
				holder.replyText1=(TextView) view.findViewById(R.id.reply_text1);
				holder.replyText2=(TextView) view.findViewById(R.id.reply_text2);
				holder.replyText3=(TextView) view.findViewById(R.id.reply_text3);
				holder.replyName1=(TextView) view.findViewById(R.id.reply_name1);
				holder.replyName2=(TextView) view.findViewById(R.id.reply_name2);
				holder.replyName3=(TextView) view.findViewById(R.id.reply_name3);
				holder.moreText=(TextView) view.findViewById(R.id.more_text);
				holder.topSexLay=(LinearLayout) view.findViewById(R.id.top_sex_lay);
				holder.sexLay=(LinearLayout) view.findViewById(R.id.sex_lay);
				holder.wv_gif=(WebView) view.findViewById(R.id.list_webview);
				holder.wv_gif.setVerticalScrollBarEnabled(false); 
				holder.wv_gif.setHorizontalScrollBarEnabled(false); 
				holder.advLayout=(LinearLayout) view.findViewById(R.id.adv_layout);
				view.setTag(holder);
			}
			// Every bind first loads the fixed asset into the gif WebView, so a recycled row does
			// not keep the previous row's gif before the smiley scan decides what to show.
			if(holder.wv_gif!=null){
				holder.wv_gif.loadUrl("file:///android_asset/sss.png");
			}

			// Row 0 is the header, built entirely from bean.
			if(position==0){
				holder.smallView.setVisibility(View.GONE);
				holder.mid_view.setVisibility(View.GONE);
				holder.topLay.setVisibility(View.VISIBLE);
				holder.bottomLay.setVisibility(View.GONE);
				// The field keeps the header row's BarrageView, so that onStop and the danmaku
				// callback can reach it.
				barrageView=holder.barrageView;
				
				// This local params hides the field of the same name, which sizes the unread
				// bubble.
				LinearLayout.LayoutParams  params =(LinearLayout.LayoutParams) holder.topLay.getLayoutParams();
				params.height=height-utils.dip2px(128);
				holder.topLay.setLayoutParams(params);
 
				ImageLoaderTools.loadCommenImage(bean.getPhoto(), holder.topbgImage,options);
				// An isDZ of "0" means not yet liked: both the header heart and the bottom-bar
				// heart show the empty image. Any other value shows the liked image, and it plays
				// the animation once when a like click has set animflag.
				if(bean.getIsDZ().equals("0")){
					holder.topZanImage.setImageResource(R.drawable.cover_info_love1);
					NewsZanImage.setImageResource(R.drawable.cover_info_love1);
				}else{
					holder.topZanImage.setImageResource(R.drawable.cover_info_love2);
					NewsZanImage.setImageResource(R.drawable.cover_info_love2);
					if(animflag){
						utils.startAnim(holder.topZanImage);
						animflag=false;
					}
				} 
				
				// The ad view is rebuilt from advBan and advShort on each bind. Clearing the
				// container first stops a recycled header from stacking ad views.
				holder.advLayout.setVisibility(View.VISIBLE);
				holder.advLayout.removeAllViews();
				View adview=new AdvTool(activity).setAdvView(advBan,advShort, false, true);
				holder.advLayout.addView(adview);
				
				holder.topZanImage.setOnClickListener(CoverInfoActivity.this);
				holder.topZanText.setText(bean.getLikeTotal());
				holder.topRelay1.setOnClickListener(CoverInfoActivity.this);
				
				holder.submit2.setOnClickListener(CoverInfoActivity.this);
				holder.submit3.setOnClickListener(CoverInfoActivity.this);
				// Toggles the danmaku strip. Taps are refused until barrageHandler.onFinish sets
				// isFinish, and the strip needs at least 4 entries. isAnim starts true, so the
				// first tap stops the strip and the next restarts it with setData.
				holder.submit4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(!isFinish){
							CustomToast.showToast(context, "弹幕开启中，请稍后");
						}else{
							if(barrageData!=null&&barrageData.size()>=4){
								if(isAnim){
									isAnim=false;
									holder.barrageView.stop();
									arg0.setBackgroundResource(R.drawable.close_barrage);
								}else{
									isAnim=true;
									arg0.setBackgroundResource(R.drawable.all_fenlei);
									if(barrageData!=null&&barrageData.size()>0){
										if(barrageData.size()>3){
											 holder.barrageView.setData(barrageData);
										}
									}else{
										getBarrageData();
									}
		
								}
							}else{
								CustomToast.showToast(context, "评论太少，弹幕暂不开启");
							}
						}
					}
				});
				
				// An empty description hides the text line; otherwise it is shown. The address
				// line below follows the same rule.
				if(bean.getDescription().equals("")){
					holder.topInfoText.setVisibility(View.GONE);
				}else{
					holder.topInfoText.setText(bean.getDescription());
					holder.topInfoText.setVisibility(View.VISIBLE);
				}
				if(bean.getMapName().equals("")){
					holder.topAddressImage.setVisibility(View.GONE);
					holder.topAddressText.setVisibility(View.GONE);
				}else{
					holder.topAddressText.setText(bean.getMapName());
					holder.topAddressImage.setVisibility(View.VISIBLE);
					holder.topAddressText.setVisibility(View.VISIBLE);
				}
				holder.topDateText.setText(TimeTool.getTime(bean.getCreateTime()));
 
				ImageLoaderTools.loadCommenImage(bean.getUserface(), holder.topHeadImage,options);
				// Opens the owner's profile. The id is parsed as an int, and a non-numeric id
				// shows the user-id error toast instead.
				holder.topHeadImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = new Intent(context,MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(bean.getUserID()));
							intent.putExtra("flag", "美女");
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				});
				
				holder.topNameText.setText(bean.getNick());
				if(bean.getSex().equals("0")){
					holder.topSexImage.setImageResource(R.drawable.my_main_women);
					holder.topSexLay.setBackgroundResource(R.drawable.level_bg2);
				}else{
					holder.topSexImage.setImageResource(R.drawable.my_main_women);
					holder.topSexLay.setBackgroundResource(R.drawable.sex_bg2);
				}
				
				holder.topAgeText.setText(bean.getAge());
				holder.topPositionText.setText(bean.getPositionName());
				// The impression line shows only when ImName is non-empty, behind a label;
				// activityHandler updates ImName after the impression dialog.
				if(!bean.getImName().equals("")){
					holder.topImpressionText.setText("印象："+bean.getImName());
					holder.topImpressionText.setVisibility(View.VISIBLE);
				}else{
					holder.topImpressionText.setVisibility(View.GONE);
				}
				
				// These header views have no listener of their own here; onClick handles them by
				// id.
				holder.topImpressionText.setOnClickListener(CoverInfoActivity.this);
				holder.topHomeRelay.setOnClickListener(CoverInfoActivity.this);
				holder.topGiftRelay.setOnClickListener(CoverInfoActivity.this);
			}else{
				// The first reply row shows mid_view as its separator, and every later row shows
				// small_view.
				if(position==1){
					holder.mid_view.setVisibility(View.VISIBLE);
					holder.smallView.setVisibility(View.GONE);
				}else{
					holder.smallView.setVisibility(View.VISIBLE);
					holder.mid_view.setVisibility(View.GONE);
				}
 
				// In a recycled row the header parts and the ad container are hidden, and the
				// reply section is shown.
				holder.advLayout.setVisibility(View.GONE);
				holder.topLay.setVisibility(View.GONE);
				holder.bottomLay.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(bottomLvData.get(position-1).getUserface(), holder.listHeadImage);
				holder.listHeadImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = new Intent(context,MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(bottomLvData.get(position-1).getUserID()));
							intent.putExtra("flag", "美女");
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				});
				
				holder.listNameText.setText(bottomLvData.get(position-1).getNick());
				holder.listNameText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = new Intent(context,MyPageMainActivity.class);
							intent.putExtra("UID", Integer.parseInt(bottomLvData.get(position-1).getUserID()));
							intent.putExtra("flag", "美女");
							context.startActivity(intent);
						} catch (Exception e) {
							CustomToast.showToastUserIdError(context);
						}
					}
				});
				// Reply rows compare Sex against the Chinese word for female, while the header
				// compares it against "0".
				if(bottomLvData.get(position-1).getSex().equals("女")){
					holder.listSexImage.setImageResource(R.drawable.my_main_women);
					holder.sexLay.setBackgroundResource(R.drawable.level_bg2);
				}else{
					holder.listSexImage.setImageResource(R.drawable.my_main_man);
					holder.sexLay.setBackgroundResource(R.drawable.sex_bg2); 
				}
				holder.listAgeText.setText(bottomLvData.get(position-1).getAge());
				holder.listLevelText.setText("Lv."+bottomLvData.get(position-1).getLevel());
				
                 // A Level that does not parse as a number skips the background change, because
                 // the exception is swallowed.
                 try {
    				holder.listLevelText.setBackgroundResource(utils.getLevelBg(Integer.parseInt(bottomLvData.get(position-1).getLevel())));
    			} catch (Exception e) {
    			}

				// All three medal views are hidden first because rows are recycled. The
				// comma-separated Medal list then shows up to three, so "a,b" shows two medals.
				holder.listMedalImage1.setVisibility(View.GONE);
				holder.listMedalImage2.setVisibility(View.GONE);
				holder.listMedalImage3.setVisibility(View.GONE);
				if(!bottomLvData.get(position-1).getMedal().equals("")){
					String[] array=Tools.imageMethod2(bottomLvData.get(position-1).getMedal(),',');
					if(!array[0].equals("")){
						ImageLoaderTools.loadCommenImage(array[0], holder.listMedalImage1,options);
						holder.listMedalImage1.setVisibility(View.VISIBLE);
						if(array.length>=2){
							ImageLoaderTools.loadCommenImage(array[1], holder.listMedalImage2,options);
							holder.listMedalImage2.setVisibility(View.VISIBLE);
							if(array.length>=3){
								ImageLoaderTools.loadCommenImage(array[2], holder.listMedalImage3,options);
								holder.listMedalImage3.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				
				holder.listDateText.setText(TimeTool.getTime(bottomLvData.get(position-1).getLastTime()));
				holder.listAddressText.setText(bottomLvData.get(position-1).getMapName());
				
				//解析表情，动画表情从第188个开始，用gif显示
				String str=bottomLvData.get(position-1).getContent();
				boolean sFlag=false;
				for(int i=188;i<smileyTexts.length;i++){
					if(bottomLvData.get(position-1).getContent().contains(smileyTexts[i])){
						String gifPath="file:///android_asset/"+smileyTexts[i].split("\\.")[0] + ".gif";
						holder.wv_gif.setVisibility(View.VISIBLE);
						holder.wv_gif.loadUrl(gifPath);
						sFlag=true;
						str=bottomLvData.get(position-1).getContent().replace(smileyTexts[i], "");
						break;
					}
				}
				if(sFlag==false){
					holder.wv_gif.setVisibility(View.GONE);
				}
				
				// A reply made only of the animated smiley hides the text line and leaves just the
				// gif.
				if(str.equals("")){
					holder.listInfoText.setVisibility(View.GONE);
				}else{
					holder.listInfoText.setVisibility(View.VISIBLE);
					holder.listInfoText.setText(parser.addSmileySpans(str,true), TextView.BufferType.SPANNABLE);
				}
			 
				
				// Child replies are previewed up to three. Each level sets its own views visible
				// and hides the later ones, so a recycled row never keeps stale previews.
				if(bottomLvData.get(position-1).getList()!=null&&bottomLvData.get(position-1).getList().size()!=0){
					holder.replyRelay.setVisibility(View.VISIBLE);
	 
					if(bottomLvData.get(position-1).getList().size()>=1){
						String name=bottomLvData.get(position-1).getList().get(0).getNick();
						String info="："+bottomLvData.get(position-1).getList().get(0).getContent();
						String date=" "+TimeTool.getTime(bottomLvData.get(position-1).getList().get(0).getLastTime());
						// This overload writes into the existing TextView instead of creating one.
						styleText(holder.replyText1,name,info,date);
						holder.replyText1.setVisibility(View.VISIBLE);
						holder.replyText1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
	
								try {
									Intent intent=new Intent(context,CoverDiscussInfoActivity.class);
									Bundle bundle=new Bundle();
									bundle.putSerializable("bean", bottomLvData.get(position-1));
									intent.putExtras(bundle);
									intent.putExtra("coverId", coverId);
									intent.putExtra("useridflag",bottomLvData.get(position-1).getList().get(0).getUserID());
									intent.putExtra("nickflag",bottomLvData.get(position-1).getList().get(0).getNick());
									// The request code is the reply's index in bottomLvData, and
									// onActivityResult writes the returned bean back at that
									// index. useridflag and nickflag tell the discussion page
									// which child reply was tapped.
									startActivityForResult(intent, position-1);
								} catch (Exception e) {
									CustomToast.showToastUserIdError(context);
								}
							 
							}
						});
						
						holder.replyName1.setVisibility(View.VISIBLE);
						holder.replyName1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try {
									Intent intent = new Intent(context,MyPageMainActivity.class);
									intent.putExtra("UID", Integer.parseInt(bottomLvData.get(position-1).getList().get(0).getUserID()));
									intent.putExtra("flag", "美女");
									context.startActivity(intent);
								} catch (Exception e) {
									CustomToast.showToastUserIdError(context);
								}
							}
						});
						
						if(bottomLvData.get(position-1).getList().size()>=2){
							String name2=bottomLvData.get(position-1).getList().get(1).getNick();
							String info2="："+bottomLvData.get(position-1).getList().get(1).getContent();
							String date2=" "+TimeTool.getTime(bottomLvData.get(position-1).getList().get(1).getLastTime());
							styleText(holder.replyText2,name2,info2,date2);
							holder.replyText2.setVisibility(View.VISIBLE);
							holder.replyText2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									try {
										Intent intent=new Intent(context,CoverDiscussInfoActivity.class);
										Bundle bundle=new Bundle();
										bundle.putSerializable("bean", bottomLvData.get(position-1));
										intent.putExtras(bundle);
										intent.putExtra("coverId", coverId);
										intent.putExtra("useridflag",bottomLvData.get(position-1).getList().get(1).getUserID());
										intent.putExtra("nickflag",bottomLvData.get(position-1).getList().get(1).getNick());
										startActivityForResult(intent, position-1);
									} catch (Exception e) {
										CustomToast.showToastUserIdError(context);
									} 
								}
							});
 
							
							holder.replyName2.setVisibility(View.VISIBLE);
							holder.replyName2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									try {
										Intent intent = new Intent(context,MyPageMainActivity.class);
										intent.putExtra("UID", Integer.parseInt(bottomLvData.get(position-1).getList().get(1).getUserID()));
										intent.putExtra("flag", "美女");
										context.startActivity(intent);
									} catch (Exception e) {
										CustomToast.showToastUserIdError(context);
									}
								}
							});
							
							if(bottomLvData.get(position-1).getList().size()>=3){
								String name3=bottomLvData.get(position-1).getList().get(2).getNick();
								String info3="："+bottomLvData.get(position-1).getList().get(2).getContent();
								String date3=" "+TimeTool.getTime(bottomLvData.get(position-1).getList().get(2).getLastTime());
								styleText(holder.replyText3,name3,info3,date3);
								holder.replyText3.setVisibility(View.VISIBLE);
								holder.replyText3.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										try {
											Intent intent=new Intent(context,CoverDiscussInfoActivity.class);
											Bundle bundle=new Bundle();
											bundle.putSerializable("bean", bottomLvData.get(position-1));
											intent.putExtras(bundle);
											intent.putExtra("coverId", coverId);
											intent.putExtra("useridflag",bottomLvData.get(position-1).getList().get(2).getUserID());
											intent.putExtra("nickflag",bottomLvData.get(position-1).getList().get(2).getNick());
											startActivityForResult(intent, position-1);
										} catch (Exception e) {
											CustomToast.showToastUserIdError(context);
										}
									 
									}
								});
								
								holder.replyName3.setVisibility(View.VISIBLE);
								holder.replyName3.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										try {
											Intent intent = new Intent(context,MyPageMainActivity.class);
											intent.putExtra("UID", Integer.parseInt(bottomLvData.get(position-1).getList().get(2).getUserID()));
											intent.putExtra("flag", "美女");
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
							
						}else{
							holder.replyName2.setVisibility(View.GONE);
							holder.replyName3.setVisibility(View.GONE);
							holder.replyText2.setVisibility(View.GONE);
							holder.replyText3.setVisibility(View.GONE);	
						}
						
					}else{
						holder.replyName1.setVisibility(View.GONE);
						holder.replyName2.setVisibility(View.GONE);
						holder.replyName3.setVisibility(View.GONE);
						holder.replyText1.setVisibility(View.GONE);
						holder.replyText2.setVisibility(View.GONE);
						holder.replyText3.setVisibility(View.GONE);	
					}
					
					//回复大于3条就显示更多
					if(bottomLvData.get(position-1).getList().size()>=4){
						holder.moreText.setText("更多"+(Integer.parseInt(bottomLvData.get(position-1).getReplyCount())-3)+"条回复");
						holder.moreText.setVisibility(View.VISIBLE);
					}else{
						holder.moreText.setVisibility(View.GONE);
					}
					
				}else{
					holder.replyRelay.setVisibility(View.GONE);
				}
				
				// The discuss icon and the reply block both open the discussion page with no
				// target user, under the same request code as the child-reply taps.
				holder.listDiscussImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(context,CoverDiscussInfoActivity.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("bean", bottomLvData.get(position-1));
						intent.putExtras(bundle);
						intent.putExtra("coverId", coverId);
						startActivityForResult(intent, position-1);

					}
				});
				
				holder.replyRelay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(context,CoverDiscussInfoActivity.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("bean", bottomLvData.get(position-1));
						intent.putExtras(bundle);
						intent.putExtra("coverId", coverId);
						startActivityForResult(intent, position-1);

					}
				});
 
			}

			return view;
		}
	}

	/**
	 * Asks for the cover detail; userID is added only for a logged-in user. Both request builders
	 * send with code 0 through manager1, so handler1 tells their answers apart only by backFlag.
	 */
	private void RequestData1() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId()); // 城市ID
			if (utils.isLogin()) {				
				jo.put("userID", utils.getUserID());
			}
			jo.put("ID", Integer.parseInt(coverId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetCoverPhotoDetails", jo);
		manager1.request(params, 0);
	
	}
	
	/**
	 * Asks for one page of 10 replies. setListData2 treats fewer than 10 as the last page, so the
	 * two values must change together.
	 */
	private void RequestData2() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId()); // 城市ID
			jo.put("ID", Integer.parseInt(coverId));
			if (utils.isLogin()) {				
				jo.put("userID", Integer.parseInt(utils.getUserID()));
			}
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetCoverReplyList", jo);
		manager1.request(params, 0);

 
	}
	
	/**
	 * Each call with a non-empty result replaces barrageData with a new list of maps keyed content
	 * and url. A parse error keeps whatever entries were added before it; an empty result leaves
	 * the old list.
	 */
	private void parseBarrageData(String result) {
		if (result != null && !result.equals("")) {
			barrageData=new ArrayList<Map<String,String>>();
			try {
				JSONObject jsonMain = new JSONObject(result);
				JSONObject  json=new JSONObject(jsonMain.getString("ServerInfo"));
				JSONObject  json2=json.getJSONObject("tanmuList");
				
				JSONArray array= json2.getJSONArray("tanmuList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj=array.getJSONObject(i);
					Map<String,String> map=new HashMap<String,String>();
					map.put("content", obj.getString("Content"));
					map.put("url", obj.getString("userface"));
					barrageData.add(map);
				}
 
			} catch (Exception e) {
		 
			}

		}
	}
	
	private List<Map<String,String>> barrageData;
	@SuppressWarnings("unchecked")
	private void setListData1(String result) {
		if (result != null && !result.equals("")) {
			JSONObject jsonMain;
			try {
				jsonMain = new JSONObject(result);
				JSONObject  json=new JSONObject(jsonMain.getString("ServerInfo"));
				JSONObject  json2=new JSONObject(json.getString("CoverPhotoDetailsInfo"));
				JSONArray serverJsonArray = new JSONArray(json2.get("CoverPhotoDetailsInfo").toString());
				JSONObject json3 = serverJsonArray.optJSONObject(0);

				bean = new CoverBean();
				bean.setUserID(json3.get("UserID").toString()); //用户ID
				bean.setDescription(json3.get("Description").toString()); //封面描述
				bean.setPhoto(json3.get("Photo").toString()); //图片
				bean.setMapName(json3.get("MapName").toString()); //位置
				bean.setCreateTime(json3.get("CreateTime").toString()); //上传时间
				bean.setLikeTotal(json3.get("LikeTotal").toString());//点赞数
				bean.setReplyTotal(json3.get("ReplyTotal").toString()); //回复数
				bean.setNick(json3.get("nick").toString()); //昵称
				bean.setIsDZ(json3.get("isDZ").toString()); //是否点赞 
				bean.setAge(json3.get("Age").toString()); //年龄
				bean.setPositionName(json3.get("positionName").toString()); //当前位置
				bean.setImName(json3.get("ImName").toString());//印象
				bean.setUserface(json3.get("userface").toString());
				bean.setSex(json3.get("Sex").toString());
				
				//分享
				JSONObject  json4=new JSONObject(jsonMain.getString("Extend"));
				JSONObject  json5=new JSONObject(json4.getString("reShare"));
				bean.setTitle(json5.getString("title")); //标题
				bean.setMemo(json5.getString("memo")); //内容
				bean.setImage(json5.getString("image"));
				bean.setUrl(json5.getString("url"));
				titleText.setText(bean.getNick());
				
				//设置回复数
				try {
					// Unread bubble: a ReplyTotal of "5" shows 5 in a 14dp bubble, "0" hides the
					// bubble and hint, and "150" shows "99+" in a 17dp bubble. A non-numeric total
					// leaves the bubble untouched.
					if( Integer.parseInt(bean.getReplyTotal())<=99){
						//未读总数
						if(Integer.parseInt(bean.getReplyTotal())!=0){
							numText.setText(bean.getReplyTotal());
						}else{
							redRelay.setVisibility(View.GONE);
							haveText.setVisibility(View.GONE);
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
				} catch (Exception e) {
				}
			 
				// backFlag is set before notifyDataSetChanged so getCount includes the header.
				// flag1 is set true and then false right away, so the reply request always goes
				// out.
				backFlag = true;
				adapter.notifyDataSetChanged();
				flag1 = true;
				lv1.setVisibility(View.VISIBLE);
				
				if (flag1) {
					flag1 = false;
					RequestData2();
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToast(context, "该封面不存在", 1000);
				layoutFail1.setVisibility(View.VISIBLE);
				lv1.setVisibility(View.GONE);
				finish();
			}
 
		} else {
			CustomToast.showToast(context, "该封面不存在", 1000);
			layoutFail1.setVisibility(View.VISIBLE);
			lv1.setVisibility(View.GONE);
			finish();
		}
	}

	@SuppressWarnings("unchecked")
	private void setListData2(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(result);
				JSONObject  json=new JSONObject(jsonMain.getString("ServerInfo"));
				JSONObject  json2=new JSONObject(json.getString("CoverReplyList"));
				JSONArray serverJsonArray = new JSONArray(json2.get("CoverReplyList").toString());
				int newDateSize = 0;
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json3 = serverJsonArray.optJSONObject(i);
					CoverBean coverBean1 = new CoverBean();
					coverBean1.setId(json3.get("Id").toString());
					coverBean1.setContent(json3.get("Content").toString()); 
					coverBean1.setMapName(json3.get("MapName").toString()); 
					coverBean1.setNick(json3.get("nick").toString());  
					coverBean1.setUserface(json3.get("userface").toString()); 
					coverBean1.setAge(json3.get("Age").toString()); 
					coverBean1.setLastTime(json3.get("lastTime").toString()); 
					coverBean1.setLevel(json3.get("Level").toString()); 
					coverBean1.setMedal(json3.get("Medal").toString()); 
					coverBean1.setReplyCount(json3.get("ReplyCount").toString()); 
					coverBean1.setSex(json3.get("Sex").toString()); 
					coverBean1.setUserID(json3.get("UserID").toString()); 
					
					// ReplyChild may be empty or the text "null"; only other values are parsed
					// into a child list. getView checks getList() for null before reading it.
					if(json3.getString("ReplyChild")!=null&&!json3.getString("ReplyChild").equals("")&&!json3.getString("ReplyChild").equals("null")){
						List<CoverBean> list=new ArrayList<CoverBean>();
						JSONArray array= new JSONArray(json3.getString("ReplyChild"));
						for (int j = 0; j < array.length(); j++) {
							JSONObject json2a=array.optJSONObject(j);
							CoverBean coverBean2=new CoverBean();
							coverBean2.setContent(json2a.get("Content").toString());
							coverBean2.setNick(json2a.get("nick").toString());
							coverBean2.setLastTime(json2a.get("lastTime").toString());
							coverBean2.setUserID(json2a.get("userID").toString());
							list.add(coverBean2);
						}
						coverBean1.setList(list);
					}
 
					bottomLvData.add(coverBean1);
					newDateSize = newDateSize + 1;
				}
				layoutLoad1.setVisibility(View.GONE);
				layoutFail1.setVisibility(View.GONE);
				if (newDateSize < 10) {
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
				
			} catch (Exception e) {
				e.printStackTrace();	
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
		} else { 		 
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}
	
  
	
/**
 * Clears the replies and paging state and asks for page one again. flag1 is forced true and then
 * false, so the reload runs even if another request is pending. backFlag is untouched, so the
 * answer goes to setListData2.
 */
public void setZero(){
		
		bottomLvData.clear();
		flag1=true;
		flagMore1=false;
		page1=1;
		pageFlag1=1;
		isAll1=false;
		isAllFlag1=false; 
		listTool1.removeFootView();
		if(flag1){
			flag1=false;
			RequestData2();
		}
	}
	
	/**
	 * ParentID is 0 for a main-floor reply; otherwise it is the id of row discussPositionFlag,
	 * read at index discussPositionFlag-1. MapPoint is longitude, then latitude, comma-joined, so
	 * lon 116.4 and lat 39.9 give "116.4,39.9".
	 */
	private String discussCreatParams() {//创建回复发送参数
		JSONObject jo = new JSONObject();
		try {
			if(discussPositionFlag==-1){//主楼
				jo.put("ParentID", 0); //父类ID（如果是回复主楼，则直接传0即可；如果回复其人的回复，可传会回复的ID）					
			}else{//对回复的回复
				jo.put("ParentID", Integer.parseInt(bottomLvData.get(discussPositionFlag-1).getId())); //父类ID（如果是回复主楼，则直接传0即可；如果回复其人的回复，可传会回复的ID）					
			}
			jo.put("touserid", bean.getUserID()); //楼主id
			jo.put("siteID", utils.getCityId()); //siteID
			jo.put("CoverId", Integer.parseInt(coverId)); //主楼ID
			jo.put("Content", replyEdit.getText().toString().trim()); //发布内容
			jo.put("userID", Integer.parseInt(utils.getUserID())); //用户ID
			jo.put("image", ""); //图片
			jo.put("MapName", CcooApp.address); //当前位置
			jo.put("MapPoint", CcooApp.lon+","+CcooApp.lat); //经纬
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetCoverReplyAdd", jo);
		return params;
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			 
			if(bean!=null&&bean.getIsDZ()!=null&&!bean.getIsDZ().equals("")){
				setResult(Integer.parseInt(bean.getIsDZ()), getIntent());  
			}
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		//失败布局
		case R.id.layout_fail:
			// Retry runs only when no request is pending and the network is up. With the network
			// down a toast is shown; with a request pending, nothing happens.
			if (flag1&&Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				// 显示正在加载
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			} else {
				if(!Tool.isNetworkConnected(context)){
					CustomToast.showToastError1(context);
				}
			}
			break;
		
		//当前位置
		case R.id.position_relay:
			Intent intent=new Intent(this,CurrentPositionActivity.class);
			startActivity(intent);
			break;
			
		// Both hearts share this path: the detail must be loaded, the user cannot like their own
		// cover, and a cover with isDZ "1" cannot be liked again.
		case R.id.topzan_image:
		case R.id.reply_bottom_zan_imageview:
			if(bean==null){
				CustomToast.showLoad(context);
				break;
			}
			if(bean.getUserID().equals(utils.getUserID())){
				CustomToast.showToast(getApplicationContext(), "不能给自己点赞！");
			}else{
				if(bean.getIsDZ().equals("1")){
					CustomToast.showToast(context,"你已点赞过啦~");
				}else{
					handler=new PostHandler(){
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							utils.getConnectState(arg0,"点赞成功");
				}
					@Override
					public void onFailure(Throwable arg0) {
						Log.i("失败", "失败"+arg0);
						utils.showConnectFail(arg0);
				}
					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
						Log.i("完成", "請求完畢");
					}
				};
				
				if(utils.isCanConnect()){
					int likeCount = 0;
					// The count rises before the server answers, and onSuccess does not undo it.
					// Users of level 22 or higher add 9, others add 1, so a LikeTotal of "40"
					// becomes 49 at level 25 and 41 at level 5.
					if(Integer.parseInt(utils.getUserInfo().getLevel())>=22){
						likeCount = Integer.parseInt(bean.getLikeTotal())+9;
					}else{
						likeCount = Integer.parseInt(bean.getLikeTotal())+1;
					}
					bean.setLikeTotal(likeCount+"");
					bean.setIsDZ("1");
					animflag=true;
					adapter.notifyDataSetChanged();
					utils.startAnim(NewsZanImage);
					HttpParamsTool.Post(creatParams(coverId,bean.getUserID()), handler, context);
				}
				}
			}
			break;
			
			//所有分享的地方
		case R.id.submit2:  
			new ShareDialogTool(context, (Activity) context, 236, Integer.parseInt(coverId)).show(bean.getTitle(),"http://"+bean.getUrl(), bean.getImage(),
					bean.getMemo());
			break;
		case R.id.submit3:
		case R.id.top_impression_text:
			if(utils.isCanConnect()){
				// The dialog reports a new impression back through activityHandler.
				new BabyImpressionDialog(context, coverId, "", "girl", activityHandler);
			}
			
			break;
		case R.id.top_home_relay:
			if(!Tool.isNetworkConnected(context)){
				CustomToast.showToastError1(context);
			}else{
				try {
					Intent intentHome = new Intent(context,MyPageMainActivity.class);
					intentHome.putExtra("UID", Integer.parseInt(bean.getUserID()));
					intentHome.putExtra("flag", "美女");
					context.startActivity(intentHome);
				} catch (Exception e) {
					CustomToast.showToastUserIdError(context);
				}					
			}
			break;
		case R.id.top_gift_relay:
			if(utils.isCanConnect()){
				// Opens the gift page for the cover owner.
				Intent intent1 = new Intent(getApplicationContext(),MyPageGiftChoseActivity.class);
				intent1.putExtra("UID", Integer.parseInt(bean.getUserID()));
				intent1.putExtra("BID", 0);
				intent1.putExtra("TYPE", 2);
				startActivity(intent1); 
			}
			break;
			
		case R.id.tv_back:
			if(bean!=null&&bean.getIsDZ()!=null&&!bean.getIsDZ().equals("")){
				setResult(Integer.parseInt(bean.getIsDZ()), getIntent());  
			}
			finish();
			break;
		case R.id.btn_map:
			// Needs the loaded detail, because the share data comes from bean; before that a
			// loading toast is shown.
			if(bean!=null&&bean.getUserID()!=null&&!bean.getUserID().equals("")){
				ArrayList<String> listsa=new ArrayList<String>();
				listsa.add("1");
				listsa.add("2");
				new JshowMore(context, utils, 3, 1, coverId,listsa,new String[]{bean.getTitle(),bean.getUrl(),bean.getImage(),bean.getMemo()}, btnMap, 236); 
			}else{
				CustomToast.showLoad(context);
			}
			break;
		// The trimmed text must be non-empty and at most 1000 characters, and the detail must be
		// loaded. Text not starting with the reply prefix is sent as a main-floor reply, so
		// discussPositionFlag is reset to -1.
		case R.id.reply_bottom_submit:
			if(utils.isCanConnect()){
				if(replyEdit.getText().toString().trim().equals("")){
					CustomToast.showToast(context, "内容不能为空~");
				}else if(replyEdit.getText().toString().trim().length()>1000){
					CustomToast.showToast(context, "内容过长不超过1000");
				}else if(bean==null){
					CustomToast.showLoad(context);
				}else{
					dialog.show();	 
					String borderString=replyEdit.getText().toString().trim();	
					//不是以"回复 "开头则为回复主楼
					if(!borderString.startsWith("回复 ")){
						discussPositionFlag=-1;
					}
					HttpParamsTool.Post(discussCreatParams(), sendHandler, getApplicationContext());
				}
			  
			}
			
			break;
		default:
			break;
		}
	}


	//字体样式
public void styleText(TextView textView,String name,String info,String date){ 
	// info is passed through JTools.ArrayMethod1 before the spans are set, so the span lengths
	// measure the converted text. Smiley spans are then laid over the styled text.
	info=JTools.ArrayMethod1(info,smileyTexts);
	SpannableString styledText = new SpannableString(name+info+date);
	styledText.setSpan(new TextAppearanceSpan(context, R.style.reply_namestyle), 0,name.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
	styledText.setSpan(new TextAppearanceSpan(context, R.style.reply_infostyle), name.length(), name.length()+info.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	styledText.setSpan(new TextAppearanceSpan(context, R.style.reply_datestyle), name.length()+info.length(), name.length()+info.length()+date.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	textView.setText(parser.addSmileySpans(styledText,false), TextView.BufferType.SPANNABLE);  
	 
}
  
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==2){
			CoverBean bean=(CoverBean) data.getExtras().getSerializable("bean");
			bottomLvData.set(requestCode, bean);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Caches one row's views. The header fields and the reply fields both exist in every row, and
	 * getView shows one set or the other.
	 */
	class ViewHolder{
		RelativeLayout topLay;
		ImageView topbgImage;
		ImageView topZanImage;
		TextView topZanText;
		RelativeLayout topRelay1;
		ImageView submit2;
		ImageView submit3;
		ImageView submit4;
		BarrageView barrageView;
		TextView topInfoText;
		ImageView topAddressImage;
		TextView topAddressText;
		TextView topDateText;
		ImageView topHeadImage;
		TextView topNameText;
		ImageView topSexImage;
		TextView topAgeText;
		TextView topPositionText;
		TextView topImpressionText;
		RelativeLayout topHomeRelay;
		RelativeLayout topGiftRelay;
		View mid_view;
		View smallView;
		
		RelativeLayout bottomLay;
		ImageView listHeadImage;
		TextView listNameText;
		TextView listAgeText;
		TextView listLevelText;
		ImageView listSexImage;
		ImageView listMedalImage1;
		ImageView listMedalImage2;
		ImageView listMedalImage3;
		ImageView listDiscussImage;
		TextView listAddressText;
		TextView listDateText;
		TextView listInfoText;
		 
		RelativeLayout replyRelay;
		TextView replyText1;
		TextView replyText2;
		TextView replyText3;
		
		TextView replyName1;
		TextView replyName2;
		TextView replyName3;
		
		TextView moreText;
		
		LinearLayout topSexLay;
		LinearLayout sexLay;
		
		WebView wv_gif;
		LinearLayout advLayout;
	}
	
 

	@SuppressWarnings("static-access")
	private class MyMore1 implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll1&&flag1) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						flagMore1 = true;
						pageFlag1 = page1;
						if (bottomLvData.size() != 0) {
							page1 = page1 + 1;
						}
						flag1 = false;
						RequestData2();
					}
				}

			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}

	}
	
	/**
	 * A fixed three-page pager adapter; each page inflates the same layout.
	 */
	class MyPagerAdapater extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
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

		@Override
		public Object instantiateItem(View container, int position) {
			View view= inflater.inflate(R.layout.mall_main_viewpager_item, null);
			((ViewPager) container).addView(view);
			
			return  view;
		}
	}

	/**
	 * Tracks whether the danmaku strip is playing, for the submit4 toggle. It starts true because
	 * barrageHandler starts the strip itself when data arrives.
	 */
	private boolean isAnim=true;
	private BarrageView barrageView;
	private boolean startRefresh=false;
	
	/**
	 * Smiley names from resources, shared by the parser, the reply bar, the gif scan in getView
	 * and JTools.ArrayMethod1.
	 */
	String[] smileyTexts;
	
	/**
	 * With no network the request is skipped and a toast is shown, so isFinish stays false and the
	 * danmaku toggle keeps refusing taps.
	 */
	private void getBarrageData() {
		if (PublicUtils.isNetworkAvailable(context)) {
			HttpParamsTool.Post(getBarrageParams(), barrageHandler,
					getApplicationContext());
		} else {
			CustomToast.showToast(context,
					getString(R.string.net_not_open));
		}
	}
	
	/**
	 * Set when the first danmaku request finishes, whatever its outcome, and never reset.
	 */
	private boolean isFinish=false;
	/**
	 * Parses the danmaku answer and starts the strip only with more than 3 entries and once the
	 * header has been bound.
	 */
	private HttpParamsTool.PostHandler barrageHandler= new PostHandler() {
		  
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			
		}
		
		@Override
		public void onSuccess(String arg0) {
			super.onSuccess(arg0);
			parseBarrageData(arg0);
			if(barrageData!=null&&barrageData.size()>3&&barrageView!=null){
				barrageView.setData(barrageData);
			}
		}
		
		@Override
		public void onFailure(Throwable arg0) {
			super.onFailure(arg0);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			isFinish=true;
		}
	
	};

	/**
	 * Uses the same page1 and page size of 10 as the reply list, so the danmaku follows the
	 * current reply page.
	 */
	private String getBarrageParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("siteID", utils.getCityId());
			jsonObject.put("ID", Integer.parseInt(coverId)); 
			jsonObject.put("curPage", page1);
			jsonObject.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetTanMuList",
				jsonObject);
		return params;
	}
	
}
