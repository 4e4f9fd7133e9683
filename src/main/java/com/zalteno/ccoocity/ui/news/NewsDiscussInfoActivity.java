/*
 * Shows one comment thread of a city news item. The parent comment arrives in the intent as a
 * serialized NewsBean and is drawn as the header of row 0. Its child replies fill the list: first
 * from the bean's own list, cut to 20, then in pages of 10 fetched when the user scrolls to the
 * bottom. The bottom edit box sends a reply, and the header's like icon posts a like and records
 * it in NewsDao; three PostHandler callbacks share the activity's paging flags, data list and
 * reply target. onCreate must call initTool, initView, initHandler and initBeanInfo in that order,
 * because initBeanInfo uses the adapter, list tool and edit box built before it.
 */
package com.zalteno.ccoocity.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.database.NewsDao;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微城事  回复详情类
 *
 */
public class NewsDiscussInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private Context context;
	private LayoutInflater inflater;
	private MyMore1 myMore1;	//监听更多
	private ListviewTool listTool1;	//listview工具
	private ImageFetcher imageFetcher;	//图片加载
	private ImageFetcher imageFetcher2;	//图片加载
	private NewsDao newsDao;
	private MyProgressDialog dialog;
	private PublicUtils utils;
	private ListView lv;
	private HttpParamsTool.PostHandler lvhandler;		//加载更多
	private HttpParamsTool.PostHandler sendHandler;	//发送回复
	private HttpParamsTool.PostHandler zanHandler;	//赞
	private List<NewsBean> data = new ArrayList<NewsBean>();		//List的数据
	private LinearLayout layoutLoad;		//菊花图
	private LinearLayout layoutFail;		//加载失败
	private TextView haveText;
	/**
	 * flag1 is false while a load-more request is in flight and is reset in onFinish; flagMore1
	 * marks that the request came from scrolling, so onFailure knows to roll the page back.
	 */
	private boolean flag1 = true;		//listview更多监听用的
	private boolean flagMore1 = false;	//点击更多用的监听
	/**
	 * page1 is the page to request next and pageFlag1 keeps its earlier value for rollback. Both
	 * start at 2 because the first 20 replies, which are pages 1 and 2 of size 10, come from the
	 * bean.
	 */
	private int page1 = 2,pageFlag1 = 2;				//listview东西
	/**
	 * isAll1 becomes true once no more replies are expected, and it stops further paging.
	 */
	private boolean isAll1 = false,isAllFlag1 = false;
	private ImageView NewsZanImage;		//赞的小图标
	private MyAdapter adapter;		//适配器

	private TextView titleText;		//标题
	private TextView backText;	//返回
	
	
	private NewsBean bean;
	private String newsId = "";		//新闻的id
	/**
	 * replyIDFlag is the parent comment's id, sent as replyId or replyID in all three requests;
	 * toUserIdFlag is the user a new reply is addressed to and changes when a row is tapped.
	 */
	private String replyIDFlag = "";		//评论的id
	private String toUserIdFlag = "";		//toUserId
	
	private TextView replyBottomSubmit;		//回复
	private EditText replyEdit;			//回复的内容
	private RelativeLayout redRelay;		//发布评论提示栏
	private TextView numText;			//显示还剩下多少字
	
	/**
	 * False on the first onStart, which follows onCreate with the adapter already set; each later
	 * return to this screen redraws the rows.
	 */
	private boolean startRefresh = false;	//回到界面时刷新列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynews_infomain_layout);
		
		initTool();		//工具类
		initView();		//控件
		initHandler();	//网络回调
		initBeanInfo();	//初始化数据
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		if(startRefresh){
			// Redraws the rows so the header's like icon is read again from bean and NewsDao.
			adapter.notifyDataSetChanged();
		}
		startRefresh = true;
	}
	
	//工具
	public void initTool(){
		context = this;
		utils = new PublicUtils(context);
		// Two fetchers are used: imageFetcher, with a loading placeholder, for the avatar, and
		// imageFetcher2, without one, for the medal icons.
		imageFetcher = new PublicUtils(context).getFetcher();
		imageFetcher.setLoadingImage(R.drawable.bg_loading);
		imageFetcher2 = new PublicUtils(context).getFetcher();
		
		newsDao = new NewsDao(context);
		dialog = new MyProgressDialog(this);
	}
	
	//初始化部分数据
	public void initBeanInfo(){
		// Requires the "bean" serializable extra and the "newsId" string extra; replies default to
		// the parent comment's author.
		bean = (NewsBean) getIntent().getExtras().getSerializable("bean");
		data = bean.getList();
		newsId = getIntent().getStringExtra("newsId");
		replyIDFlag = bean.getReplyID();
		toUserIdFlag = bean.getUserId();
		
		// A thread of 20 or fewer replies is treated as complete, so scrolling never loads more. A
		// longer one is trimmed from the end, so removal never shifts the indexes still to visit;
		// for example, 25 entries removes indexes 24 down to 20.
		if(data.size() <= 20){
			isAll1 = true;
			listTool1.MyChangeFootView();
		}else{
			//只保留前20条
			for(int i=data.size()-1;i>=20;i--){
				data.remove(i);
			}
		}
		lv.setAdapter(adapter);
		
		// When both the useridflag and nickflag extras are non-empty, the reply goes to that user.
		// The "回复 nick：" prefix is added only if that user is neither the current user nor the
		// parent comment's author.
		if(getIntent().getStringExtra("useridflag") != null && !getIntent().getStringExtra("useridflag").equals("")){
			if(getIntent().getStringExtra("nickflag") != null && !getIntent().getStringExtra("nickflag").equals("")){
				toUserIdFlag = getIntent().getStringExtra("useridflag");
				if(!getIntent().getStringExtra("useridflag").equals(utils.getUserID()) && !getIntent().getStringExtra("useridflag").equals(bean.getUserId())){
					replyEdit.setText("回复 " + getIntent().getStringExtra("nickflag") + "：");
				}
			}
		}
		
		// Opens the edit box ready to type, with the cursor after any prefix and the soft keyboard
		// shown.
		replyEdit.setClickable(true);
		redRelay.setVisibility(View.GONE);
		haveText.setVisibility(View.GONE);
		replyEdit.setHint("");
		replyEdit.requestFocus();
		replyEdit.setSelection(replyEdit.getText().toString().length());
		replyEdit.setFocusableInTouchMode(true);
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(replyEdit, 0);  		//打开键盘
	}
	
	//控件
	public void initView(){
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("评论详情");
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutLoad.setVisibility(View.GONE);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail.setVisibility(View.GONE);
		
		//listview
		lv = (ListView) findViewById(R.id.listview);	//list初始化
		myMore1 = new MyMore1();			//更多监听初始化
		//加载更多的菊花 
		listTool1 = new ListviewTool(lv,context);		//初始化listview菊花
		listTool1.MyChangeFootView2();
		//下面这几行是ListView各个点击
		inflater = LayoutInflater.from(context);
		adapter = new MyAdapter();
		lv.setOnScrollListener(myMore1);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		NewsZanImage = (ImageView) findViewById(R.id.reply_bottom_zan_imageview);
		NewsZanImage.setVisibility(View.GONE);
		replyEdit = (EditText) findViewById(R.id.reply_edit);
		redRelay = (RelativeLayout) findViewById(R.id.red_relay);
		redRelay.setVisibility(View.GONE);
		haveText = (TextView) findViewById(R.id.have_text);
		haveText.setVisibility(View.GONE);
		numText = (TextView) findViewById(R.id.num_text1);
		replyBottomSubmit = (TextView) findViewById(R.id.reply_bottom_submit);
		replyBottomSubmit.setOnClickListener(this);
	}
	
	//回调
	public void initHandler(){
		// Handles load-more responses triggered by MyMore1.
		lvhandler = new HttpParamsTool.PostHandler(){
			//成功时回调
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log",arg0); 
				lvSetListData(arg0);
			}

			//失败时回调
			@Override
			public void onFailure(Throwable arg0) {
				CustomToast.showToastError1(context);
				// Only a scroll-triggered failure removes the footer and restores page1. For
				// example, pageFlag1 2 and page1 3 go back to page1 2, so the next scroll asks for
				// page 3 again.
				if(flagMore1 && listTool1 != null){
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				}
			}

			//完成时回调
			@Override
			public void onFinish() {
				super.onFinish();
				// Reopens the scroll gate after success or failure alike.
				flag1 = true;
				Log.i("完成", "請求完畢");
				
			}
		};
		
		sendHandler = new HttpParamsTool.PostHandler(){
			//成功时回调
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log",arg0); 
				try{
					JSONObject jsonMain = new JSONObject(arg0);
					JSONObject serverJson = new JSONObject(jsonMain.getString("MessageList"));
					// "1000" in MessageList.code means success. The parent's child count is raised
					// by one and must already parse as an int.
					if(serverJson.getString("code").equals("1000")){
						bean.setChildCount(""+(Integer.parseInt(bean.getChildCount()) + 1));
						utils.setMessageShow(arg0,"评论成功");
						//成功评论后更新界面相关
						if(isAll1){
							// This local bean shadows the field bean that holds the parent
							// comment.
							NewsBean bean = new NewsBean();
							bean.setUserId(utils.getUserID());
							bean.setChildNick(utils.getRoleName());
							bean.setChildContent(replyEdit.getText().toString().trim());
							bean.setChildShowTime(TimeTool.getTime(Tools.dateFormat(new Date().getTime())));
							data.add(bean);
							adapter.notifyDataSetChanged();
							replyEdit.setText("");
						}
					}else{
						CustomToast.showToast(context, serverJson.getString("message"));
					}
					
				}catch(JSONException e){
					e.printStackTrace();
					CustomToast.showToastError2(context);
				}
			}

			//失败时回调
			@Override
			public void onFailure(Throwable arg0) {
				Log.i("失败", "失败"+arg0); 
				CustomToast.showToastError1(context);
				
			}

			//完成时回调
			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the dialog that the submit click showed, whichever outcome the request
				// had.
				dialog.dismiss();
				Log.i("完成", "請求完畢");
				
			}
		};
		
		zanHandler = new HttpParamsTool.PostHandler(){
			//成功时回调
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log",arg0); 
				try{
					JSONObject jsonMain = new JSONObject(arg0);
					JSONObject json = new JSONObject(jsonMain.getString("MessageList"));
					if(json.getString("code").equals("1000")){
						utils.setMessageShow(arg0,"点赞成功");
						//插入数据库 表示已经点了赞
						newsDao.discussZanInsert(""+utils.getCityId(),newsId,utils.getUserID(),replyIDFlag);
					}else{
						CustomToast.showToast(context, json.getString("message"));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}

			//失败时回调
			@Override
			public void onFailure(Throwable arg0) {
				Log.i("失败", "失败"+arg0); 
				
			}

			//完成时回调
			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
				
			}
		};
	}
	
	//listview请求参数
	private String lvCreateParams(){
		String params = "";
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("replyId", Integer.parseInt(replyIDFlag));
			jo.put("curPage",page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params = Parameter.createnewsParam("PHSocket_GetChildrenReply", jo);
		return params;
	}
		
	//listview数据解析
	private void lvSetListData(String jsonStr){
		// Returns early if fields were already cleared by onDestroy when a response arrives.
		if(data == null || listTool1 == null){
			return;
		}
		if(jsonStr != null && !jsonStr.equals("")){
			int newDateSize = 0;
			try{
				JSONObject jsonMain = new JSONObject(jsonStr);	
				// Each element of the ServerInfo array becomes one NewsBean appended to data, in
				// response order.
				JSONArray infoListArray = new JSONArray(jsonMain.getString("ServerInfo"));
				for(int i=0;i<infoListArray.length();i++){
					JSONObject json = infoListArray.optJSONObject(i);
					NewsBean bean = new NewsBean();
					bean.setUserId(json.get("UserId").toString());
					bean.setChildNick(json.get("childNick").toString());
					bean.setChildContent(json.get("childContent").toString());
					bean.setChildShowTime(json.get("childShowTime").toString());
					data.add(bean);
					newDateSize++;
				}
				// A short page ends paging; for example, 7 items sets isAll1. A full page of 10
				// leaves paging on.
				if(newDateSize < 10){
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter.notifyDataSetChanged();
			}catch (Exception e) {
				// A malformed response also ends paging, as an empty one does below.
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
		}else{
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}
	
	//回复请求参数
	private String discussCreatParams(){
		String content = replyEdit.getText().toString().trim();
		String params = "";
		JSONObject jo = new JSONObject();
		try {
			
			jo.put("replyID", Integer.parseInt(replyIDFlag));
			jo.put("toUserID", toUserIdFlag);
			jo.put("siteID", utils.getCityId());
			jo.put("newsID", Integer.parseInt(newsId));
			jo.put("content", content);
			jo.put("userID", Integer.parseInt(utils.getUserID()));
			jo.put("userName", utils.getUserName());
			jo.put("usiteID", Integer.parseInt(utils.getuSiteID()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params = Parameter.createnewsParam("PHSocket_SetCityNewsReplyInfo", jo);
		return params;
	}
	
	//赞  点赞或取消点赞
	private String creatParams(int type,String id){
		String params = "";
		JSONObject jo = new JSONObject();
		try {
			jo.put("type", type);
			jo.put("siteID", utils.getCityId());
			jo.put("userID", Integer.parseInt(utils.getUserID()));
			jo.put("newsID", Integer.parseInt(newsId));
			jo.put("replyID", Integer.parseInt(id));
			jo.put("nick", utils.getRoleName());
			jo.put("usiteID", Integer.parseInt(utils.getuSiteID()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		params = Parameter.createnewsParam("PHSocket_SetCityNewsReplyDing", jo);
		return params;
	}
	
	
	//监听更多的类1
	private class MyMore1 implements AbsListView.OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts only while replies remain and no request is pending. The footer is added on
			// every idle stop, but a request is sent only when the last row is visible.
			if(!isAll1 && flag1){
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					listTool1.addFootView();
					if(view.getLastVisiblePosition()==(view.getCount()-1)){
						flag1 = false;
						flagMore1 = true;
						pageFlag1 = page1;
						// page1 is saved in pageFlag1 and then advanced, so with page1 2 the
						// request asks for page 3.
						if(data.size() != 0){
							page1 ++;
						}
						//请求加载更多数据
						HttpParamsTool.Post(lvCreateParams(), lvhandler, getApplicationContext());
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			
		}
		
	}
	
	//自定义适配器
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// With no replies the count is still 1, so row 0 can show the parent comment's header
			// alone.
			if(data.size() != 0){
				return data.size();
			}else{
				return 1;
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			if(convertView != null){
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}else{
				view = inflater.inflate(R.layout.news_discuss_info_item, null);
				holder = new ViewHolder();
				
				holder.topRelay = (RelativeLayout) view.findViewById(R.id.top_relay);
				holder.replyRelay = (RelativeLayout) view.findViewById(R.id.reply_relay);
				holder.midView = view.findViewById(R.id.mid_view);
				holder.bottomView = view.findViewById(R.id.bottom_view);
				
				holder.headImage = (ImageView) view.findViewById(R.id.head_image);			//上面
				holder.flagImage = (ImageView) view.findViewById(R.id.flag_image);
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.levelText = (TextView) view.findViewById(R.id.level_text);
				holder.medalImage1 = (ImageView) view.findViewById(R.id.medal_image1);
				holder.medalImage2 = (ImageView) view.findViewById(R.id.medal_image2);
				holder.medalImage3 = (ImageView) view.findViewById(R.id.medal_image3);
				holder.listDateText = (TextView) view.findViewById(R.id.listdate_text);
				holder.listAddressText = (TextView) view.findViewById(R.id.listaddress_text);
				
				holder.listZanImage = (ImageView) view.findViewById(R.id.listzan_image);	//图标
				holder.listZanText = (TextView) view.findViewById(R.id.listzan_text);
				holder.listDiscussImage = (ImageView) view.findViewById(R.id.listdiscuss_image);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				
				holder.replyName = (TextView) view.findViewById(R.id.reply_name);			//整个回复部分
				holder.replyText = (TextView) view.findViewById(R.id.reply_text);
				
				view.setTag(holder);
			}
			
			// With exactly one reply, row 0 is also the last row, so its bottomView stays visible.
			if(position == 0){					//1
				holder.topRelay.setVisibility(View.VISIBLE);
				if(data.size() != 0){
					holder.midView.setVisibility(View.VISIBLE);
					holder.replyRelay.setVisibility(View.VISIBLE);
					if(data.size() == 1){
						holder.bottomView.setVisibility(View.VISIBLE);
					}else{
						holder.bottomView.setVisibility(View.GONE);
					}
				}else{
					holder.midView.setVisibility(View.GONE);
					holder.replyRelay.setVisibility(View.GONE);
					holder.bottomView.setVisibility(View.VISIBLE);
				}
				imageFetcher.loadImage(bean.getUserFace(), holder.headImage);
				holder.headImage.setOnClickListener(NewsDiscussInfoActivity.this);
				holder.nameText.setText(bean.getNickName());
			    holder.nameText.setOnClickListener(NewsDiscussInfoActivity.this);
				holder.levelText.setText("Lv."+bean.getLevel());
				try{
					holder.levelText.setBackgroundResource(utils.getLevelBg(Integer.parseInt(bean.getLevel())));	//设置等级背景
				}catch(Exception e){}
				
				holder.medalImage1.setVisibility(View.GONE);
				holder.medalImage2.setVisibility(View.GONE);
				holder.medalImage3.setVisibility(View.GONE);
				// The medal string is split on ',' into up to three icons; for example, "a,b"
				// shows medal images 1 and 2 and hides the third.
				if(!(bean.getUserMedal()).equals("")){
					String[] array = Tools.imageMethod2(bean.getUserMedal(),',');
					if(!array[0].equals("")){
						imageFetcher2.loadImage(array[0], holder.medalImage1);
						holder.medalImage1.setVisibility(View.VISIBLE);
						if(array.length >=2){
							imageFetcher2.loadImage(array[1], holder.medalImage2);
							holder.medalImage2.setVisibility(View.VISIBLE);
							if(array.length >= 3){
								imageFetcher2.loadImage(array[2], holder.medalImage3);
								holder.medalImage3.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				holder.listDateText.setText(TimeTool.getTime(bean.getReplyTime()));
				holder.listAddressText.setText(bean.getAddress());
				holder.listZanText.setText(bean.getDing());
				
				holder.infoText.setText((bean.getReplyContent()));
				// Either the bean's flag or a stored NewsDao row marks the parent comment as
				// liked.
				if(bean.isZan() || newsDao.isNewsDiscussZan(newsId, utils.getUserID(), replyIDFlag)){	//若点过赞 就显示粉红
					holder.listZanImage.setImageResource(R.drawable.ccoo_icon_zan_1);
				}else{	//否则显示无颜色图标
					holder.listZanImage.setImageResource(R.drawable.ccoo_icon_zan);
				}
				final ViewHolder holder1 = holder;
				holder.listZanImage.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The like is refused if already given, requires login, a matching site
						// and a network connection. The counter and icon change before the request
						// is sent, and bean.getDing() must parse as an int.
						if(bean.isZan() || newsDao.isNewsDiscussZan(newsId, utils.getUserID(), replyIDFlag)){
							CustomToast.showToast(context, "您已点过赞啦~");
						}else{
							if(utils.isLogin()){
								if(Integer.parseInt(utils.getuSiteID()) == utils.getCityId()){		//是否是本站点
									if(Tool.isNetworkConnected(context)){
										int s = Integer.parseInt(bean.getDing());
										s++;
										holder1.listZanText.setText(""+s);
										holder1.listZanImage.setImageResource(R.drawable.ccoo_icon_zan_1);
										bean.setDing(""+s);
										bean.setZan(true);
										utils.startAnim(holder1.listZanImage);
										//点赞请求
										HttpParamsTool.Post(creatParams(1,replyIDFlag),zanHandler,getApplicationContext());
									}else{
										CustomToast.showToastError1(context);
									}
								}else{
									CustomToast.showToast(context, "非本站点用户，禁止操作");
								}
							}else{
								context.startActivity(new Intent(context,UsernameLogin.class));
							}
						}
					}
				});
				holder.listDiscussImage.setOnClickListener(NewsDiscussInfoActivity.this);
			}else if(position != data.size() -1){
				holder.topRelay.setVisibility(View.GONE);			//2
				holder.replyRelay.setVisibility(View.VISIBLE);
				holder.bottomView.setVisibility(View.GONE);
			}else{
				holder.topRelay.setVisibility(View.GONE);			//3 
				holder.replyRelay.setVisibility(View.VISIBLE);
				holder.bottomView.setVisibility(View.VISIBLE);
			}
			
			
			// Reply text for this row comes from data.get(position); with an empty list the single
			// row hides its reply area.
			if(data != null && data.size() != 0){		//显示列表数据
				holder.replyRelay.setVisibility(View.VISIBLE);
				String name = data.get(position).getChildNick();
				String info = "："+data.get(position).getChildContent();
				String date = "  "+TimeTool.getTime(data.get(position).getChildShowTime());
				holder.replyText.setText(styleText(name, info, date), TextView.BufferType.SPANNABLE);
				holder.replyText.setLineSpacing(2, 1);
			}else{
				holder.replyRelay.setVisibility(View.GONE);		
			}
			
			// Tapping a reply addresses the next reply to its author. The "回复 nick：" prefix is
			// added only if that author is neither the current user nor the parent's author;
			// otherwise the box is cleared.
			holder.replyRelay.setOnClickListener(new View.OnClickListener() {		//显示其他列表项 发布回复对话框    就是回复回复框
				@Override
				public void onClick(View v) {
					toUserIdFlag = data.get(position).getUserId();
					redRelay.setVisibility(View.GONE);
					haveText.setVisibility(View.GONE);
					replyEdit.setHint("");
					if(!data.get(position).getUserId().equals(utils.getUserID()) && !data.get(position).getUserId().equals(bean.getUserId())){
						replyEdit.setText("回复 " + data.get(position).getChildNick() + "：");
					}else{
						replyEdit.setText("");
					}
					replyEdit.requestFocus();
					replyEdit.setSelection(replyEdit.getText().toString().length());
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(replyEdit, 0);  		//打开键盘
				}
			});
			
			// Opens the replier's personal page; a user id that does not parse as an int shows an
			// error toast instead.
			holder.replyName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						Intent intent = new Intent(context,MyPageMainActivity.class);	//进入个人主页
						intent.putExtra("UID", Integer.parseInt(data.get(position).getUserId()));
						intent.putExtra("flag", "城事");
						context.startActivity(intent);
					}catch(Exception e){
						CustomToast.showToastUserIdError(context);
					}
				}
			});
			
			return view;
		}
	}
	
	//内部类
	class ViewHolder{
		View bottomView,midView;
		RelativeLayout topRelay,replyRelay;
		ImageView headImage,flagImage;
		TextView nameText,levelText,listDateText,listAddressText,listZanText,infoText,replyName,replyText;
		ImageView medalImage1,medalImage2,medalImage3;
		ImageView listZanImage,listDiscussImage;
	}

	//定义方法，根据传入的参数（名字，内容，日期）创建一个新的可变字符串
	public SpannableString styleText(String name,String info,String date){
		SpannableString styledText = new SpannableString(name+info+date);
		styledText.setSpan(new TextAppearanceSpan(context,R.style.reply_namestyle), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context,R.style.reply_infostyle), name.length(), name.length()+info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context,R.style.reply_datestyle), name.length()+info.length(), name.length()+info.length()+date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styledText;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	//拦截返回键
		boolean flag = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent2 = new Intent(context,NewsInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intent2.putExtras(bundle);
			setResult(2, intent2);
			finish();
	    } else {
	        flag = super.onKeyDown(keyCode, event);
	    }
	    return flag;
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_image:
		case R.id.name_text:
			if(utils.isLogin()){
				try{
					Intent intent = new Intent(context,MyPageMainActivity.class);	//进入个人主页
					intent.putExtra("UID", Integer.parseInt(bean.getUserId()));
					intent.putExtra("flag", "城事");
					context.startActivity(intent);
				}catch(Exception e){
					CustomToast.showToastUserIdError(context);
				}
			}else{
				Intent intentLogin = new Intent(context,UsernameLogin.class);
				context.startActivity(intentLogin);
			}
			break;
		// The discuss icon readdresses the reply to the parent's author with an empty box.
		case R.id.listdiscuss_image:
			if(utils.isLogin()){
				toUserIdFlag = bean.getUserId();
				redRelay.setVisibility(View.GONE);
				haveText.setVisibility(View.GONE);
				replyEdit.setHint("");
				replyEdit.setText("");
				replyEdit.requestFocus();
				replyEdit.setSelection(replyEdit.getText().toString().length());
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(replyEdit, 0);  		//打开键盘
			}else{
				Intent intentLogin = new Intent(context,UsernameLogin.class);
				context.startActivity(intentLogin);
			}
			break;
		case R.id.reply_bottom_submit:
			// Checks run in this order: login, non-empty trimmed text, at most 1000 characters,
			// then a matching site before the dialog and the request.
			if(utils.isLogin()){
				if(replyEdit.getText().toString().trim().equals("")){
					CustomToast.showToast(context, "内容不能为空~");
					break;
				}
				if(replyEdit.getText().toString().trim().length() > 1000){
					CustomToast.showToast(context, "内容过长不超过1000");
					break;
				}
				
				//判断是否是非本站点  禁止此类用户发表
				if(Integer.parseInt(utils.getuSiteID()) == utils.getCityId()){		//是否是本站点
					dialog.show();
					HttpParamsTool.Post(discussCreatParams(), sendHandler, getApplicationContext());
				}else{
					CustomToast.showToast(context, "非本站点用户，禁止操作");
				}
			}else{
				Intent intentLogin = new Intent(context,UsernameLogin.class);		//发布时登录
				context.startActivity(intentLogin);
			}
			
			break;
		case R.id.back_text:	//返回上个界面
			// Returns the bean with result code 2, like the back key, but also hides the keyboard
			// first.
			Intent intent2 = new Intent(context,NewsInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intent2.putExtras(bundle);
			setResult(2, intent2);
			InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imms.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears fields so a late response stops at the null check in lvSetListData.
		utils = null;
		imageFetcher = null;
		imageFetcher2 = null;
		newsDao = null;
		inflater = null;
		dialog = null;
		
		lv = null;
		lvhandler = null;
		data = null;
		myMore1 = null;
		listTool1 = null;
		adapter = null;
		
		sendHandler = null;
		zanHandler = null;
		bean = null;
		super.onDestroy();
	}
	

	
}
