/*
 * Shows one life-service post. onCreate reads classID and leibieid from the host activity's intent
 * and sends a stats request. onCreateView binds the views, attaches the image pager and list
 * adapters, wires the listeners and only then sends the detail request through SocketManager2.
 * MyHandler passes the JSON reply to setparJson, which parses it into JsonclassLifeDeta and, if it
 * passes the checks, fills the page from the first ServerInfo record. That parsed entity is the
 * shared state read by the labelled rows, the phone and SMS buttons, the gallery, the share and
 * favourite popup and the list count. A failed or rejected reply swaps the loading view for a
 * fault view; tapping the fault view resends the same request.
 */
package com.zalteno.ccoocity.ui.classlife;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classify.MymainActivity01;
import com.zalteno.ccoocity.ui.classlifeInfo.JiekouAndJiexi;
import com.zalteno.ccoocity.ui.classlifeInfo.JsonMyClasslife;
import com.zalteno.ccoocity.ui.classlifeInfo.JsonclassLifeDeta;
import com.zalteno.ccoocity.ui.job.ReportActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MysoclListview;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so monitor can register it on the title, contact,
 * report, loading and fault views; onClick then dispatches on the view id.
 */
public class FudaquanFragment extends Fragment implements View.OnClickListener{

	/**
	 * Set to the host activity in onCreate and used for the DAO, toasts and popup inflation, so it
	 * is null before onCreate runs.
	 */
	private Context context;
	// 数据库
	private CollectBrowseDao collDao;

	// 接口请求
	private SocketManager2 manager;
	
	//根视图
	View view ;
	
	//数据源
	private JsonclassLifeDeta entitqian = null;
	
	//广告条
	private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
	/**
	 * Holds the banner view; each successful ad callback empties it and adds a banner rebuilt from
	 * the whole advBan list.
	 */
	private LinearLayout advLayout;

	// ImageLoader
	private ImageLoader loader;
	/**
	 * Shared by every gallery page's image load; built once in onCreate.
	 */
	private DisplayImageOptions options;

	/**
	 * Post id from the intent, 0 when absent; it keys the detail request, share URL, favourite
	 * record, report screen and stats call.
	 */
	private long classID ;

	/**
	 * Site id from PublicUtils, sent as siteID and stored with favourites.
	 */
	private int cityId;
	
	/**
	 * True from onCreate until onDestroy; MyHandler drops every message while it is false.
	 */
	private boolean exit = true;
	
	// 控件
	private ImageView btn_map;
	private ImageView btn_search;
	private TextView tv_title;
	private TextView tv_back;
	private ScrollView scrollView_house;
	// ListView
	private MysoclListview listview_rentout_chehang01;
	/**
	 * List adapter whose row count comes from getgengList, so it has to be notified after entity
	 * changes.
	 */
	private MyListAdapter1 MyGridA1;
	
	
	/**
	 * Replaced on every showMore call; the item click handlers dismiss whichever popup was built
	 * last.
	 */
	private PopupWindow popupWindow;
	/**
	 * 1-based category index from the intent, default 1; it picks the title from releafuwu and
	 * gates the share URL, photo viewer title and list count.
	 */
	private int leibieid = 1;
	
	/**
	 * Created during field initialisation, so it already exists when onCreate hands it to
	 * SocketManager2; onDestroy clears it.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * Holds the fragment through a WeakReference, so a pending message does not keep the fragment
	 * from being garbage-collected; each message re-reads the reference and stops when it is gone.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Fragment> ref;

		public MyHandler(Fragment activity) {
			ref = new WeakReference<Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The cast assumes the referent is a FudaquanFragment, which holds because only this
			// class constructs MyHandler.
			FudaquanFragment activity = (FudaquanFragment) ref.get();
			// exit is false only after onDestroy, so a reply that arrives after the fragment is
			// destroyed never touches its views.
			if (activity == null || activity.exit == false)
				return;
			// Request codes come from the calls to manager.request; any code without a case here,
			// such as the -10 stats request, is ignored.
			switch (msg.what) {
			// Both error codes end in the same state, with the loading view hidden and the
			// tappable fault view shown; only the toast text differs.
			case -2:
				activity.load_layout_house.setVisibility(View.GONE);
				activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				CustomToast.showToast(activity.getActivity(),
						activity.getString(R.string.connect_fail), 1000);
				break;

			case -1:
				CustomToast.showToast(activity.getActivity(),
						activity.getString(R.string.net_not_open), 1000);
				activity.load_layout_house.setVisibility(View.GONE);
				activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				break;

			// msg.obj carries the raw JSON reply; setparJson handles a null string itself.
			case 0:
				String result = (String) msg.obj;
				activity.setparJson(result);
				break;

			}
		}
	};
	
	
	/**
	 * Fourteen titles indexed by leibieid - 1, so leibieid 1 selects the first entry.
	 */
	String[] releafuwu = new String[]{"家政服务","婚庆服务","医疗健康","餐饮美食","教育培训","装修建材",
			"休闲娱乐","汽车服务","商务服务","招商加盟","批发采购","农林牧副渔","旅游酒店","公共服务"};

	/**
	 * Non-null only after a reply passes setparJson's checks; every reader uses
	 * getServerInfo().get(0), which those checks make safe to call.
	 */
	JsonclassLifeDeta entity = null;
	/**
	 * Turns a reply string into page content or the fault view. A null string skips parsing and
	 * goes straight to the fault view with a toast.
	 */
	private void setparJson(String strjson){
		if(strjson==null){
			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// JsonMyClasslife.result maps the JSON onto JsonclassLifeDeta; the check below also treats
		// a null return as failure.
		entity = JsonMyClasslife.result(strjson,JsonclassLifeDeta.class);
		// Only a parsed entity whose message code equals 1000 and that has ServerInfo is shown.
		// Anything else, including a parse that returns null, falls back to the retry view.
		if(entity==null||entity.getMessageList().getCode()!=1000||entity.getServerInfo()==null||entity.getServerInfo().isEmpty()){
			// Resetting entity keeps btn_map and the share item in their not-loaded state, because
			// both test entity for null before using it.
			entity = null;
			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
		}else{
			inti(entity);
		}
	} 
	
	private LinearLayout linear_idds_user_01;
	private TextView textView_idds_user_01;
	private TextView textView_rentout_user01;
	private TextView textView_idds_user_02;
	private TextView textView_rentout_user02;
	private LinearLayout linear_idds_user_03;
	private TextView textView_idds_user_03;
	private TextView textView_rentout_user03;
	private LinearLayout linear_idds_user_04;
	private TextView textView_idds_user_04;
	private TextView textView_rentout_user04;
	private LinearLayout linear_idds_user_05;
	private TextView textView_idds_user_05;
	private TextView textView_rentout_user05;
	private LinearLayout linear_idds_user_06;
	private TextView textView_idds_user_06;
	private TextView textView_rentout_user06;
	private LinearLayout linear_idds_user_07;
	private TextView textView_idds_user_07;
	private TextView textView_rentout_user07;
	private TextView textView_rentout_user08;

	
	//showMore
	private void showMore() {
		// Builds the share and favourite popup from phone_top_more each time the more button is
		// tapped; onClick calls this only when entity is non-null.
		View username = LayoutInflater.from(context).inflate(
				R.layout.phone_top_more,  null);
		// 分享
		LinearLayout one = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_message);
		// Share dismisses the popup first, then sends the first record's title, HTML info and
		// first gallery image, plus a URL built from the city URL and classID.
		one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if(entity!=null){
					String shareurl = "";
					// A share URL is built only for leibieid 1; for any other value shareurl stays
					// empty and is passed as is.
					switch (leibieid) {
					case 1:
						shareurl = "http://"+new PublicUtils(getActivity().getApplicationContext()).getCityUrl()+"/post/shenghuo/shshow.aspx?id=" + classID;
						break;
					default:
						break;
					}
					String sharetitle = entity.getServerInfo().get(0).getTitle();
					String shareimgurl = "";
					// If the post has no images, shoeptoho is empty and the share image URL stays
					// empty.
					if(shoeptoho.size()>0){
						shareimgurl = shoeptoho.get(0);
					}
					String sharecon = entity.getServerInfo().get(0).getInfo();
				
					shareTool.show(sharetitle, shareurl, shareimgurl, sharecon);
				}else{
					CustomToast.showToast(context,"数据加载中，请稍候...", 1000);
				}					
			}
		});
		
		
		// 我的收藏
		LinearLayout two = (LinearLayout) username.findViewById(R.id.bbsinformation_more_guanzhu);
		TextView textCollec = (TextView) two.findViewById(R.id.text_more_guanzhu);
		// The label reflects the stored favourite state for classID at the moment the popup opens.
		if (!collDao.lifeServiceCollBool(classID+"")) {
			textCollec.setText("我要收藏");
		} else {
			textCollec.setText("取消收藏");
		}
		two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The state is read again at tap time, so the tap toggles: it inserts when the
				// post is absent and deletes by classID when present.
				if (!collDao.lifeServiceCollBool(classID+"")) {

					// The insert stores the full '|'-joined image string, the title, the
					// introduction text as rendered by Html.fromHtml rather than the raw HTML, the
					// phone number and the part of UpTime before the first space.
					collDao.lifeServiceInsert(cityId+"",  leibieid+"",classID+"",
							entity.getServerInfo().get(0).getImage(),
							entity.getServerInfo().get(0).getTitle(),
							textView_rentout_introduce.getText().toString(),
							entity.getServerInfo().get(0).getLinkTel(),
							entity.getServerInfo().get(0).getUpTime().split(" ")[0]);
					CustomToast.showToast(context, "收藏成功", 1000);
				} else {
					collDao.lifeServiceDelOne("" + classID);
					CustomToast.showToast(context, "取消成功", 1000);
				}
				popupWindow.dismiss();
			}
		});

		// The third item is hidden, so only share and favourite remain in the popup.
		LinearLayout three = (LinearLayout) username.findViewById(R.id.bbsinformation_more_share);
		three.setVisibility(View.GONE);
		
		// Focusable with outside touch enabled; together with the empty BitmapDrawable background
		// this lets a tap outside the popup or the back key dismiss it.
		popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});

		// The popup was created just above, so isShowing is false here and it always drops down
		// under btn_map.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(btn_map, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Loading overlay; it stays visible until inti's timer hides it or an error swaps it for the
	 * fault view.
	 */
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	// 图集地址
	private List<String> shoeptoho= new ArrayList<String>();
	// 适配器
	private mypageAdapter pagedapter;
	
	/**
	 * Gallery container; setting resizes it on wide screens and inti hides it when the post has no
	 * images.
	 */
	private RelativeLayout elati_flats_xlp;
	// ViewPager
	private ViewPager imageView_flats_xlp;
	private TextView textView_tuji_sum;
	private TextView textView_rentout_title;
	private TextView textView_rentout_name;
	private ImageView imageView_rentout_tel;
	private ImageView imageView_rentout_messge;
	private TextView textView_rentout_time;
	private TextView textView_rentout_paysum;
	private TextView textView_rentout_introduce;
	private TextView textView_rentout_tel;
	private TextView textView_rentout_user_lianxi01;
	private TextView textView_rentout_user_lianxi02;
	private TextView textView_rentout_user_lianxi021;
	private TextView textView_rentout_user_lianxi03;
	private TextView textView_rentout_user_lianxi04;
	/**
	 * Index of the gallery page last reported by onPageSelected, 0 before any swipe; it becomes
	 * the photo viewer's starting page.
	 */
	private int currentPage=0;
	/**
	 * Result of the last split of the Image string; shoeptoho holds the copies used by the pager,
	 * counter, share and photo viewer.
	 */
	private String[] arr = new String[] {};
	
	// 主界面举报
	private TextView tv_report_rentout;
	/**
	 * Built in onCreate with classID cast to int; the share item in showMore calls show on it.
	 */
	ShareDialogTool shareTool;
	
	/**
	 * Tears down message delivery before the fragment goes away.
	 */
	@Override
	public void onDestroy() {
		if(handler!=null){
			// Removes queued replies so none can reach setparJson once the views are gone; exit =
			// false below covers any message that still arrives on this handler.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		super.onDestroy();
		exit = false;
	}
	
	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the intent, prepares the image loader options and builds the request manager
		// around the handler; no views exist yet, so nothing here touches the UI.
		super.onCreate(savedInstanceState);
		context = getActivity();
		collDao = new CollectBrowseDao(context);

		loader = ImageLoader.getInstance();

		//获取参数
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// classID later goes through (int) casts for the share tool and the stats call, so an
			// id above Integer.MAX_VALUE would wrap there while the detail request still sends the
			// full long.
			classID = intent.getLongExtra("classID", 0);
			leibieid = intent.getIntExtra("leibieid", 1);	//类别ID
			entitqian = (JsonclassLifeDeta) intent.getSerializableExtra("entity");
		}

		// 初始化ImageLoader
		if (!loader.isInited())
			CcooApp.initImageLoader(getActivity());
		// RGB_565 uses half the memory of ARGB_8888 and has no alpha; images are cached in memory
		// and on disc, and ersouf_housing is shown for an empty URI.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.showImageForEmptyUri(R.drawable.ersouf_housing)// 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();

		// exit is set before the manager exists, so the handler is already accepting replies. The
		// stats request that follows uses code -10, which MyHandler has no case for.
		exit = true;
		//城市ID
		cityId = new PublicUtils(getActivity()).getCityId();
		//接口请求
		manager = new SocketManager2(handler);
		//分享
		shareTool =  new ShareDialogTool(getActivity(),getActivity(),244,(int)classID);
		
		//统计
		manager.request(TongjiTool.Times(getActivity(), 2,
				TongjiTool.postShenghuo, (int) classID), -10);
	}


	/**
	 * 初始化
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order of the calls below matters: init and inits bind the views and set the title,
		// setting attaches the adapters that inti later notifies, monitor adds the listeners, and
		// post sends the request last, so the reply always finds bound views and adapters.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.classlife_leasecar_fragment, container, false);
		
		init();
		initialize();
		setting();
		monitor();
		post();
		return view;
	}

	/**
	 * 初始化布局
	 */
	private void init() {

		scrollView_house = (ScrollView) view.findViewById(R.id.scrollView_house);
		// 标题栏
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		// btn_map acts as the "more" button; onClick opens the share and favourite popup anchored
		// under it.
		btn_map.setVisibility(View.VISIBLE);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setVisibility(View.GONE);
		//打电话
		imageView_rentout_messge =(ImageView)view.findViewById(R.id.imageView_rentout_messge);
	    imageView_rentout_tel=(ImageView)view.findViewById(R.id.imageView_rentout_tel);
	    textView_rentout_name=(TextView)view.findViewById(R.id.textView_rentout_name);
	    textView_rentout_user_lianxi01=(TextView)view.findViewById(R.id.textView_rentout_user_lianxi01);
	    textView_rentout_user_lianxi02=(TextView)view.findViewById(R.id.textView_rentout_user_lianxi02);
	    textView_rentout_user_lianxi021=(TextView)view.findViewById(R.id.textView_rentout_user_lianxi021);
	    textView_rentout_user_lianxi03=(TextView)view.findViewById(R.id.textView_rentout_user_lianxi03);
	    textView_rentout_user_lianxi04=(TextView)view.findViewById(R.id.textView_rentout_user_lianxi04);
	    textView_rentout_tel=(TextView)view.findViewById(R.id.textView_rentout_tel);
		// 横向图集
		elati_flats_xlp=(RelativeLayout)view.findViewById(R.id.elati_flats_xlp);
		imageView_flats_xlp=(ViewPager)view.findViewById(R.id.imageView_flats_xlp);
		textView_tuji_sum=(TextView)view.findViewById(R.id.textView_tuji_sum);
		textView_rentout_title=(TextView)view.findViewById(R.id.textView_rentout_title);
		textView_rentout_time=(TextView)view.findViewById(R.id.textView_rentout_time);
		textView_rentout_paysum=(TextView)view.findViewById(R.id.textView_rentout_paysum);
		textView_rentout_introduce=(TextView)view.findViewById(R.id.textView_rentout_introduce);
		listview_rentout_chehang01 =(MysoclListview)view.findViewById(R.id.listview_rentout_chehang01);
		// 主界面举报
		tv_report_rentout = (TextView) view.findViewById(R.id.tv_report_rentout);
		
		// 加载
		load_layout_house = (LinearLayout) view.findViewById(R.id.load_layout_house);
		// 故障
		news_ll_fault_house = (LinearLayout) view.findViewById(R.id.news_ll_fault_house);
		//广告
		advLayout = (LinearLayout) view.findViewById(R.id.adv_layout);
		// 获取广告条数据
		AdvTool tool = new AdvTool(getActivity());
		// The ad request runs independently of the detail request. Failure and finish do nothing,
		// so advLayout keeps its inflated content.
		tool.sendMessage(2568, 2225, 0, new AdvTool.AdvHanlder() {
			@Override
			public void onSuccess(List<MainAdvbanInfo> dataBan,List<MainAdcShortinfo> dataShort,View view) {
				// advBan is appended to and never cleared, and the banner is rebuilt from the
				// whole list each time.
				advBan.addAll(dataBan);
				// 广告条数据加载完毕，添加广告条
				advLayout.removeAllViews();
				View adview = new AdvTool(getActivity()).setBAdvView(advBan);
				advLayout.addView(adview);
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onFailure() {
			}
		});
		
		// inits must follow the title-bar lookups above, because it writes to tv_title.
		inits();
	}
	
	private void inits(){
		linear_idds_user_01 =(LinearLayout)view.findViewById(R.id.linear_idds_user_01);	
		linear_idds_user_03=(LinearLayout)view.findViewById(R.id.linear_idds_user_03);
		linear_idds_user_04=(LinearLayout)view.findViewById(R.id.linear_idds_user_04);
		linear_idds_user_05=(LinearLayout)view.findViewById(R.id.linear_idds_user_05);
		linear_idds_user_06=(LinearLayout)view.findViewById(R.id.linear_idds_user_06);
		linear_idds_user_07=(LinearLayout)view.findViewById(R.id.linear_idds_user_07);
		textView_idds_user_01=(TextView)view.findViewById(R.id.textView_idds_user_01);
		textView_idds_user_02=(TextView)view.findViewById(R.id.textView_idds_user_02);
		textView_idds_user_03=(TextView)view.findViewById(R.id.textView_idds_user_03);
		textView_idds_user_04=(TextView)view.findViewById(R.id.textView_idds_user_04);
		textView_idds_user_05=(TextView)view.findViewById(R.id.textView_idds_user_05);
		textView_idds_user_06=(TextView)view.findViewById(R.id.textView_idds_user_06);
		textView_idds_user_07=(TextView)view.findViewById(R.id.textView_idds_user_07);
		textView_rentout_user01=(TextView)view.findViewById(R.id.textView_rentout_user01);
		textView_rentout_user02=(TextView)view.findViewById(R.id.textView_rentout_user02);
		textView_rentout_user03=(TextView)view.findViewById(R.id.textView_rentout_user03);
		textView_rentout_user04=(TextView)view.findViewById(R.id.textView_rentout_user04);
		textView_rentout_user05=(TextView)view.findViewById(R.id.textView_rentout_user05);
		textView_rentout_user06=(TextView)view.findViewById(R.id.textView_rentout_user06);
		textView_rentout_user07=(TextView)view.findViewById(R.id.textView_rentout_user07);	
		textView_rentout_user08=(TextView)view.findViewById(R.id.textView_rentout_user08);	
		// Values of leibieid outside 1..14 throw ArrayIndexOutOfBoundsException here, because the
		// index is leibieid - 1 into a 14-entry array.
		tv_title.setText(releafuwu[leibieid-1]);
	}

	private void initialize() {
		btn_search.setBackgroundResource(R.drawable.btn_edit);
		// A divider height of zero removes the separators between list rows.
		listview_rentout_chehang01.setDividerHeight(0);
	}

	/**
	 * 控件赋值
	 */
	private void setting() {
		// 大屏幕下按屏幕高度设置图集高度
		if (CcooApp.mScreenWidth >= 720) { 
			// On screens at least 720 px wide the gallery becomes 30% of the screen height, for
			// example 1280 px tall gives 384 px. The cast requires elati_flats_xlp to sit inside a
			// LinearLayout.
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) elati_flats_xlp.getLayoutParams();
			params.height = (int) (CcooApp.mScreenHeight * 0.3);
			elati_flats_xlp.setLayoutParams(params);
		}
		
		//初始化适配器
		MyGridA1 = new MyListAdapter1();
		// Both adapters are attached while their data is still empty; inti fills that data and
		// notifies them.
		listview_rentout_chehang01.setAdapter(MyGridA1);
		
		// The pager reads shoeptoho, which stays empty until inti adds the image URLs.
		pagedapter = new mypageAdapter();
		imageView_flats_xlp.setAdapter(pagedapter);
	}

	/**
	 * 监听
	 */
	private void monitor() {
		// Registers the fragment as listener; onClick has no case for load_layout_house, so taps
		// on the loading overlay do nothing.
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		imageView_rentout_messge.setOnClickListener(this);
		imageView_rentout_tel.setOnClickListener(this);
		tv_report_rentout.setOnClickListener(this);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		
		
		// Keeps the counter and currentPage in step with swipes.
		imageView_flats_xlp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				// The counter is 1-based, so page index 2 of five images shows "3/5".
				textView_tuji_sum.setText((position+1)+"/"+shoeptoho.size());
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// Every row opens MymainActivity01 with what = INFO; neither the row position nor the post
		// is passed.
		listview_rentout_chehang01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent carIntent = new Intent(getActivity(), MymainActivity01.class);
				carIntent.putExtra("what", MymainActivity01.INFO);
				startActivity(carIntent);
			}
		});

	}
	
	//请求数据
	private void post(){
		// Request code 0 routes the reply to handler case 0 and from there to setparJson.
		manager.request(creatParams(), 0);
	}


	// 参数设置
	private String creatParams() {
		// Builds {"siteID": cityId, "ID": classID} and wraps it with the method name through
		// Parameter.createParam; the fault-view retry sends the same parameters.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("ID", classID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetPostLiveInfo", jo);
		return params;
	}
	
	
	////////////////Button/////////////////////////

	@Override
	public void onClick(View v) {
		// Dispatches on the view id; ids without a case fall through and do nothing.
		switch (v.getId()) {
		// A retry shows the loading view again and hides the fault view before resending, so the
		// handler's error cases can swap them back.
		case R.id.news_ll_fault_house:
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			manager.request(creatParams(), 0);
			break;
		case R.id.imageView_rentout_tel:				
			// The number comes from the first ServerInfo record; ACTION_DIAL opens the dialer with
			// the number filled in and does not place the call itself.
			String tel1 = entity.getServerInfo().get(0).getLinkTel();
			if(!"".equals(tel1)&&tel1.length()!=0){
				Uri uri1 = Uri.parse("tel:"+tel1);
				Intent intentTel=new Intent(Intent.ACTION_DIAL, uri1);

				getActivity().startActivity(intentTel);
			}else{
				Toast.makeText(getActivity(), "无号码",Toast.LENGTH_SHORT).show();
			}
			break;
		// Uses the same number as the dial button; inti hides this button unless the digits look
		// like an 11-digit mobile number.
		case R.id.imageView_rentout_messge:
			String tel = entity.getServerInfo().get(0).getLinkTel();
			if(!"".equals(tel)&&tel.length()!=0){
				// An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the number.
				Uri smsToUri = Uri.parse("smsto:"+tel);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				getActivity().startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "无号码",Toast.LENGTH_SHORT).show();
			}
			break;
		// The report screen gets classID as theirID and the fixed type 9.
		case R.id.tv_report_rentout:
			Intent reportintent = new Intent(getActivity(), ReportActivity.class);
			reportintent.putExtra("theirID", classID);
			reportintent.putExtra("theirType", 9);
			startActivity(reportintent);
			break;
		case R.id.btn_search:
			Intent intentt = new Intent(getActivity(), InfoListFragment.class);
			intentt.putExtra(InfoListFragment.RELEATYPE, 11);
			intentt.putExtra("entity", entity);
			startActivity(intentt);
			break;
		case R.id.tv_back:
			getActivity().finish();
			break;
		// The popup is offered only after a successful load, which is when entity is non-null;
		// before that a wait toast is shown instead.
		case R.id.btn_map:
			if(entity!=null){
				showMore();
			}else{
				CustomToast.showToast(context,"数据下载中，请稍候...", 1000);
			}
			break;
		}
	}
	
	
	/**
	 * 数据
	 */
	private void inti(JsonclassLifeDeta entity){
		//标题
		textView_rentout_title.setText(entity.getServerInfo().get(0).getTitle());
		//内容
		Spanned text1 = Html.fromHtml(entity.getServerInfo().get(0).getInfo()); // 将HTML内容转为带格式文本
		// inti fills the page from the first ServerInfo record, which setparJson has checked
		// exists. Info holds HTML, so Html.fromHtml turns it into styled text, and the favourite
		// action later reads this rendered text back.
		textView_rentout_introduce.setText(text1);
		//时间
		textView_rentout_time.setText("发布时间 : "+entity.getServerInfo().get(0).getUpTime().split(" ")[0]);
		//关注度
		textView_rentout_paysum.setText("关注度 : "+entity.getServerInfo().get(0).getHit());
		
		// The contact name is shown in two places, the header and the contact block.
		textView_rentout_name.setText(entity.getServerInfo().get(0).getLinkMan());
		textView_rentout_user_lianxi01.setText(entity.getServerInfo().get(0).getLinkMan());
		// The header shows the number followed by PublicUtils.getName() in parentheses; the
		// contact block shows the same parts in two separate views.
		textView_rentout_tel.setText(entity.getServerInfo().get(0).getLinkTel()+"("+new PublicUtils(getActivity().getApplicationContext()).getName()+")");
		textView_rentout_user_lianxi02.setText(entity.getServerInfo().get(0).getLinkTel());
		textView_rentout_user_lianxi021.setText("("+new PublicUtils(getActivity()).getName()+")");
		textView_rentout_user_lianxi03.setText(entity.getServerInfo().get(0).getEmail());
		textView_rentout_user_lianxi04.setText(entity.getServerInfo().get(0).getQQ());

		// setMegsse labels and fills rows 1-8 by category before the SMS check and the gallery are
		// set up.
		setMegsse(entity);
		//聯係方式
		String strtel = testtel(entity.getServerInfo().get(0).getLinkTel());
		// testtel keeps digits only, so "139 0000-0000" becomes "13900000000", which has 11 digits
		// and starts with 13, and the SMS button stays. "010-12345678" becomes "01012345678",
		// which starts with 01, and the button is hidden.
		if((strtel.length()==11)&&(strtel.startsWith("13")||strtel.startsWith("15")||strtel.startsWith("18"))){

		}else{
			imageView_rentout_messge.setVisibility(View.GONE); 
		}
			
		// getgengList reads the Next list of the entity that was just set, so the list is notified
		// only now.
		MyGridA1.notifyDataSetChanged();
		
		// 图集
		if(entity.getServerInfo().get(0).getImage().length()==0){
			// With no image string, shoeptoho is left untouched and the gallery is hidden below.
			arr=new String[]{""};
		}else{
			// split takes a regular expression, so the bar is escaped to split on a literal '|'.
			// "a.jpg|b.jpg" adds two URLs to shoeptoho, which is appended to and never cleared.
			arr = entity.getServerInfo().get(0).getImage().split("\\|");
			for (int i = 0; i < arr.length; i++) {
				shoeptoho.add(arr[i]);
			}
		}
		// The same length test as above decides visibility; a non-empty string shows the gallery
		// and starts the counter at "1/" plus the number of images.
		if(entity.getServerInfo().get(0).getImage().length()>0){
			elati_flats_xlp.setVisibility(View.VISIBLE);
			pagedapter.notifyDataSetChanged();
			textView_tuji_sum.setText("1/"+shoeptoho.size());
		}else{
			elati_flats_xlp.setVisibility(View.GONE);
		}
		
		// 延时滚动条到顶端
		 final Timer timer = new Timer();
		 // The TimerTask runs on the timer's own thread, so the work is posted to the scroll
		 // view's UI thread. The task first runs after 10 ms and then every 100 ms until the
		 // posted runnable cancels the timer.
		 timer.schedule(new TimerTask() {
		 @Override
		 public void run() {
		 scrollView_house.post(new Runnable() {
		 @Override
		 public void run() {
		 // Scrolls back to the top after the content has been filled, then hides the loading
		 // overlay that has covered the page since onCreateView.
		 scrollView_house.scrollTo(0, 0);
		 load_layout_house.setVisibility(View.GONE);
		 timer.cancel();
		 }
		 });
		 }
		 }, 10, 100);
	}
	
	//去掉所有非数字
	private String testtel(String barcodeDesc){    
		 // The class [^0-9] matches every non-digit, so "Tel: 139 0000 0000" becomes
		 // "13900000000"; a string with no digits becomes "".
		 String regEx="[^0-9]";     
		 Pattern p = Pattern.compile(regEx);  
		 return p.matcher(barcodeDesc).replaceAll("").trim();   
	 }
	//设置信息
	private void setMegsse(JsonclassLifeDeta entity){
		//地址
		textView_rentout_user08.setText(entity.getServerInfo().get(0).getAddress());
		
		
		// ClassID1 picks how rows 1-7 are used. Each case sets the labels (textView_idds_user_N)
		// and values (textView_rentout_user_N) and hides unused rows through their
		// linear_idds_user_N containers. Row 2 has no container field, so it always stays visible,
		// and nothing here makes a hidden row visible again. A ClassID1 outside 1..14 sets only
		// the address.
		switch (entity.getServerInfo().get(0).getClassID1()) {
		case 1:// 家政服务
			textView_idds_user_01.setText("公司名称 : ");
			textView_idds_user_02.setText("来        源 : ");
			textView_idds_user_03.setText("类        别 : ");
			textView_idds_user_04.setText("服务项目 : ");
			textView_idds_user_06.setText("服务区域 : ");
			linear_idds_user_07.setVisibility(View.GONE);
			// Source 1 or 2 shows leixings[0] or leixings[1]; 0 or any value of 3 or more leaves
			// the value as laid out.
			if(entity.getServerInfo().get(0).getSource() != 0 && entity.getServerInfo().get(0).getSource() < 3)textView_rentout_user02.setText(JiekouAndJiexi.leixings[entity.getServerInfo().get(0).getSource()-1]);
			textView_rentout_user03.setText(entity.getServerInfo().get(0).getClassID2Name());
			textView_rentout_user04.setText(getStrXm());
			textView_rentout_user06.setText(entity.getServerInfo().get(0).getFWarea());
			// The company row is kept only when Source is 2; otherwise its whole row is hidden.
			if(entity.getServerInfo().get(0).getSource() == 2){
				textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
			}else{
				linear_idds_user_01.setVisibility(View.GONE);
			}
			// ClassID2 decides what row 5 shows. For 19, DX_1 values 0, 1 and anything else map to
			// three fixed texts, and classes not listed hide the row.
			if(entity.getServerInfo().get(0).getClassID2() == 19){
				textView_idds_user_05.setText("是否住家 : ");
				if(entity.getServerInfo().get(0).getDX_1() == 0) textView_rentout_user05.setText("都可以");
				else if(entity.getServerInfo().get(0).getDX_1() == 1) textView_rentout_user05.setText("住家");
				else textView_rentout_user05.setText("不住家");
			}else if(entity.getServerInfo().get(0).getClassID2() == 16 || entity.getServerInfo().get(0).getClassID2() == 18){
				textView_idds_user_05.setText("是否上门 : ");
				// DX_1 of 0 deliberately sets nothing; 1 or 2 selects shangmens[0] or
				// shangmens[1], and larger values leave the value blank.
				if(entity.getServerInfo().get(0).getDX_1() == 0) ;
				else if(entity.getServerInfo().get(0).getDX_1()<=2)textView_rentout_user05.setText(JiekouAndJiexi.shangmens[entity.getServerInfo().get(0).getDX_1()-1]);
			}else{
				linear_idds_user_05.setVisibility(View.GONE);
			}
			break;
		case 2:// 婚庆服务
			textView_idds_user_01.setText("类        别 : ");
			textView_idds_user_02.setText("服务项目 : ");
			textView_idds_user_03.setText("公司名称 : ");
			textView_idds_user_04.setText("服务区域 : ");
			linear_idds_user_05.setVisibility(View.GONE);
			linear_idds_user_06.setVisibility(View.GONE);
			linear_idds_user_07.setVisibility(View.GONE);
			
			textView_rentout_user01.setText(entity.getServerInfo().get(0).getClassID2Name());
			textView_rentout_user02.setText(getStrXm());
			textView_rentout_user03.setText(entity.getServerInfo().get(0).getCompanyName());
			textView_rentout_user04.setText(entity.getServerInfo().get(0).getFWarea());
			break;
		case 3:// 医疗健康
			textView_idds_user_01.setText("类        别 : ");
			textView_idds_user_02.setText("医院名称 : ");
			textView_idds_user_03.setText("服务项目 : ");
			linear_idds_user_04.setVisibility(View.GONE);
			linear_idds_user_05.setVisibility(View.GONE);
			linear_idds_user_06.setVisibility(View.GONE);
			linear_idds_user_07.setVisibility(View.GONE);
			
			textView_rentout_user01.setText(entity.getServerInfo().get(0).getClassID2Name());
			textView_rentout_user02.setText(entity.getServerInfo().get(0).getCompanyName());
			textView_rentout_user03.setText(getStrXm());
			break;
		case 4:// 餐饮美食
			textView_idds_user_01.setText("类        别 : ");
			textView_idds_user_02.setText("店铺名称 : ");
			textView_idds_user_03.setText("服务项目 : ");
			textView_idds_user_04.setText("营业时间 : ");
			linear_idds_user_05.setVisibility(View.GONE);
			linear_idds_user_06.setVisibility(View.GONE);
			linear_idds_user_07.setVisibility(View.GONE);
			
			textView_rentout_user01.setText(entity.getServerInfo().get(0).getClassID2Name());
			textView_rentout_user02.setText(entity.getServerInfo().get(0).getCompanyName());
			textView_rentout_user03.setText(getStrXm());
			textView_rentout_user04.setText(getStrTime());
			break;
		case 5:// 教育培训
			// Education branches again on ClassID2; values without a case leave all rows labelled
			// as the layout defines them.
			switch (entity.getServerInfo().get(0).getClassID2()) {
			case 59://家教
				textView_idds_user_01.setText("类        别 : ");
				textView_idds_user_02.setText("辅导科目 : ");
				textView_idds_user_03.setText("身        份 : ");
				textView_idds_user_04.setText("性        别 : ");
				textView_idds_user_05.setText("家教经验 : ");
				textView_idds_user_06.setText("辅导阶段 : ");
				textView_idds_user_07.setText("辅导区域 : ");
				
				textView_rentout_user01.setText(entity.getServerInfo().get(0).getClassID2Name());
				textView_rentout_user02.setText(getStrXm());
				// Single-choice DX fields are 1-based codes: DX_1 = 3 shows shenfen[2], while 0 or
				// a value above the literal limit leaves the value blank.
				if(entity.getServerInfo().get(0).getDX_1() != 0 && entity.getServerInfo().get(0).getDX_1()<=4)textView_rentout_user03.setText(JiekouAndJiexi.shenfen[entity.getServerInfo().get(0).getDX_1()-1]);
				if(entity.getServerInfo().get(0).getDX_2() != 0 && entity.getServerInfo().get(0).getDX_2()<=2)textView_rentout_user04.setText(JiekouAndJiexi.xingbies[entity.getServerInfo().get(0).getDX_2()-1]);
				if(entity.getServerInfo().get(0).getDX_3() != 0 && entity.getServerInfo().get(0).getDX_3()<=2)textView_rentout_user05.setText(JiekouAndJiexi.jingyan[entity.getServerInfo().get(0).getDX_3()-1]);
				// Multi-choice answers come from the comma-separated FX_1 list through fuxuan01.
				textView_rentout_user06.setText(fuxuan01(JiekouAndJiexi.fudaojieduan));
				textView_rentout_user07.setText(entity.getServerInfo().get(0).getFWarea());
				break;
			case 60://辅导
				textView_idds_user_01.setText("机构名称 : ");
				textView_idds_user_02.setText("类        别 : ");
				textView_idds_user_03.setText("辅导科目 : ");
				textView_idds_user_04.setText("辅导阶段 : ");
				textView_idds_user_05.setText("身        份 : ");
				textView_idds_user_06.setText("辅导区域 : ");
				linear_idds_user_07.setVisibility(View.GONE);
				
				textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
				textView_rentout_user02.setText(entity.getServerInfo().get(0).getClassID2Name());
				textView_rentout_user03.setText(getStrXm());
				textView_rentout_user04.setText(fuxuan01(JiekouAndJiexi.fudaojieduan));
				// fuxuan02 reads FX_2 rather than FX_1, so one record can carry two independent
				// multi-choice lists, here the stage in FX_1 and the identity in FX_2.
				textView_rentout_user05.setText(fuxuan02(JiekouAndJiexi.shenfen));
				textView_rentout_user06.setText(entity.getServerInfo().get(0).getFWarea());
				break;
			case 61:
				textView_idds_user_01.setText("机构名称 : ");
				textView_idds_user_02.setText("类        别 : ");
				textView_idds_user_03.setText("辅导类别 : ");
				textView_idds_user_04.setText("授课形式 : ");
				linear_idds_user_05.setVisibility(View.GONE);
				linear_idds_user_06.setVisibility(View.GONE);
				linear_idds_user_07.setVisibility(View.GONE);
				
				textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
				textView_rentout_user02.setText(entity.getServerInfo().get(0).getClassID2Name());
				textView_rentout_user03.setText(getStrXm());
				textView_rentout_user04.setText(fuxuan01(JiekouAndJiexi.shoukexingshi));
				break;
			case 62:
			case 63:
				textView_idds_user_01.setText("机构名称 : ");
				textView_idds_user_02.setText("类        别 : ");
				textView_idds_user_03.setText("培训类别 : ");
				textView_idds_user_04.setText("类        型 : ");
				textView_idds_user_05.setText("培训对象 : ");
				textView_idds_user_06.setText("服务区域 : ");
				linear_idds_user_07.setVisibility(View.GONE);
				
				// As in the other categories, the organisation row is shown only when Source is 2.
				if(entity.getServerInfo().get(0).getSource() == 2){
					textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
				}else{
					linear_idds_user_01.setVisibility(View.GONE);
				}
				
				textView_rentout_user02.setText(entity.getServerInfo().get(0).getClassID2Name());
				textView_rentout_user03.setText(getStrXm());
				if(entity.getServerInfo().get(0).getSource() != 0 && entity.getServerInfo().get(0).getSource() < 3)textView_rentout_user04.setText(JiekouAndJiexi.leixings01[entity.getServerInfo().get(0).getSource()-1]);
				textView_rentout_user05.setText(fuxuan01(JiekouAndJiexi.duixiang));
				textView_rentout_user06.setText(entity.getServerInfo().get(0).getFWarea());
				break;
			case 64:
				textView_idds_user_01.setText("机构名称 : ");
				textView_idds_user_02.setText("类        别 : ");
				textView_idds_user_03.setText("培训类别 : ");
				textView_idds_user_04.setText("类        型 : ");
				textView_idds_user_05.setText("级        别 : ");
				textView_idds_user_06.setText("服务区域 : ");
				linear_idds_user_07.setVisibility(View.GONE);
				
				if(entity.getServerInfo().get(0).getSource() == 2){
					textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
				}else{
					linear_idds_user_01.setVisibility(View.GONE);
				}
				
				textView_rentout_user02.setText(entity.getServerInfo().get(0).getClassID2Name());
				textView_rentout_user03.setText(getStrXm());
				if(entity.getServerInfo().get(0).getSource() != 0 && entity.getServerInfo().get(0).getSource() < 3)textView_rentout_user04.setText(JiekouAndJiexi.leixings01[entity.getServerInfo().get(0).getSource()-1]);
				textView_rentout_user05.setText(fuxuan01(JiekouAndJiexi.jibie));
				textView_rentout_user06.setText(entity.getServerInfo().get(0).getFWarea());
				break;
			case 65:
				textView_idds_user_01.setText("机构名称 : ");
				textView_idds_user_02.setText("类        别 : ");
				textView_idds_user_03.setText("教育类别 : ");
				textView_idds_user_04.setText("办学性质 : ");
				linear_idds_user_05.setVisibility(View.GONE);
				linear_idds_user_06.setVisibility(View.GONE);
				linear_idds_user_07.setVisibility(View.GONE);
				
				textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
				textView_rentout_user02.setText(entity.getServerInfo().get(0).getClassID2Name());
				textView_rentout_user03.setText(getStrXm());
				// banxuexz is indexed only for DX_1 of 1 or 2.
				if(entity.getServerInfo().get(0).getDX_1() != 0 && entity.getServerInfo().get(0).getDX_1() < 3)textView_rentout_user04.setText(JiekouAndJiexi.banxuexz[entity.getServerInfo().get(0).getDX_1()-1]);
				break;
			case 66://出国留学
				textView_idds_user_01.setText("机构名称 : ");
				textView_idds_user_02.setText("类        别 : ");
				textView_idds_user_03.setText("留学国家 : ");
				textView_idds_user_04.setText("申请学历 : ");
				linear_idds_user_05.setVisibility(View.GONE);
				linear_idds_user_06.setVisibility(View.GONE);
				linear_idds_user_07.setVisibility(View.GONE);
				
				textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
				textView_rentout_user02.setText(entity.getServerInfo().get(0).getClassID2Name());
				textView_rentout_user03.setText(getStrXm());
				textView_rentout_user04.setText(fuxuan01(JiekouAndJiexi.xueli));
				break;
			case 68:
			case 69:
				textView_idds_user_01.setText("机构名称 : ");
				textView_idds_user_02.setText("类        别 : ");
				textView_idds_user_03.setText("培训类别 : ");
				textView_idds_user_04.setText("授课班型 : ");
				textView_idds_user_05.setText("周        期 : ");
				linear_idds_user_06.setVisibility(View.GONE);
				linear_idds_user_07.setVisibility(View.GONE);
				
				textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
				textView_rentout_user02.setText(entity.getServerInfo().get(0).getClassID2Name());
				textView_rentout_user03.setText(getStrXm());
				textView_rentout_user04.setText(fuxuan01(JiekouAndJiexi.zhiyejingneg));
			    textView_rentout_user05.setText(fuxuan02(JiekouAndJiexi.zhouqi));
				break;
			case 70:
				textView_idds_user_01.setText("机构名称 : ");
				textView_idds_user_02.setText("类        别 : ");
				textView_idds_user_03.setText("培训类别 : ");
				textView_idds_user_04.setText("授课班型 : ");
				linear_idds_user_05.setVisibility(View.GONE);
				linear_idds_user_06.setVisibility(View.GONE);
				linear_idds_user_07.setVisibility(View.GONE);
				
				textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
				textView_rentout_user02.setText(entity.getServerInfo().get(0).getClassID2Name());
				textView_rentout_user03.setText(getStrXm());
				textView_rentout_user04.setText(fuxuan01(JiekouAndJiexi.zhiyejingneg));
				break;
			case 71:
				textView_idds_user_01.setText("机构名称 : ");
				textView_idds_user_02.setText("类        别 : ");
				textView_idds_user_03.setText("教育类别 : ");
				linear_idds_user_04.setVisibility(View.GONE);
				linear_idds_user_05.setVisibility(View.GONE);
				linear_idds_user_06.setVisibility(View.GONE);
				linear_idds_user_07.setVisibility(View.GONE);
				
				textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
				textView_rentout_user02.setText(entity.getServerInfo().get(0).getClassID2Name());
				textView_rentout_user03.setText(getStrXm());
				break;
			case 72:
				textView_idds_user_01.setText("机构名称 : ");
				textView_idds_user_02.setText("类        别 : ");
				textView_idds_user_03.setText("培训类别 : ");
				textView_idds_user_04.setText("类        型 : ");
				textView_idds_user_05.setText("场        地 : ");
				textView_idds_user_06.setText("机构名称 : ");
				linear_idds_user_07.setVisibility(View.GONE);
				
				textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
				textView_rentout_user02.setText(entity.getServerInfo().get(0).getClassID2Name());
				textView_rentout_user03.setText(getStrXm());
				if(entity.getServerInfo().get(0).getSource() != 0 && entity.getServerInfo().get(0).getSource() < 3)textView_rentout_user04.setText(JiekouAndJiexi.leixings01[entity.getServerInfo().get(0).getSource()-1]);
				textView_rentout_user05.setText(fuxuan01(JiekouAndJiexi.changdi));
				// Row 6 follows the same Source == 2 rule, while row 1 always shows CompanyName in
				// this case.
				if(entity.getServerInfo().get(0).getSource() == 2){
					textView_rentout_user06.setText(entity.getServerInfo().get(0).getCompanyName());
				}else{
					linear_idds_user_06.setVisibility(View.GONE);
				}
				break;
			case 73://移民
				textView_idds_user_01.setText("机构名称 : ");
				textView_idds_user_02.setText("类        别 : ");
				textView_idds_user_03.setText("移民国家 : ");
				textView_idds_user_04.setText("类        型 : ");
				linear_idds_user_05.setVisibility(View.GONE);
				linear_idds_user_06.setVisibility(View.GONE);
				linear_idds_user_07.setVisibility(View.GONE);
				
				textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
				textView_rentout_user02.setText(entity.getServerInfo().get(0).getClassID2Name());
				textView_rentout_user03.setText(getStrXm());
				textView_rentout_user04.setText(fuxuan01(JiekouAndJiexi.leixing));
				break;
			}
			break;
		case 6:// 装修建材
			textView_idds_user_01.setText("类        别 : ");
			textView_idds_user_02.setText("服务项目 : ");
			textView_idds_user_03.setText("公司名称 : ");
			textView_idds_user_04.setText("服务区域 : ");
			linear_idds_user_05.setVisibility(View.GONE);
			linear_idds_user_06.setVisibility(View.GONE);
			linear_idds_user_07.setVisibility(View.GONE);
			
			textView_rentout_user01.setText(entity.getServerInfo().get(0).getClassID2Name());
			textView_rentout_user02.setText(getStrXm());
			textView_rentout_user03.setText(entity.getServerInfo().get(0).getCompanyName());
			textView_rentout_user04.setText(entity.getServerInfo().get(0).getFWarea());
			break;
		case 7:// 休闲娱乐
			textView_idds_user_01.setText("类        别 : ");
			textView_idds_user_02.setText("服务项目 : ");
			textView_idds_user_03.setText("营业时间 : ");
			textView_idds_user_04.setText("店铺名称 : ");
			linear_idds_user_05.setVisibility(View.GONE);
			linear_idds_user_06.setVisibility(View.GONE);
			linear_idds_user_07.setVisibility(View.GONE);
			
			textView_rentout_user01.setText(entity.getServerInfo().get(0).getClassID2Name());
			textView_rentout_user02.setText(getStrXm());
			textView_rentout_user03.setText(getStrTime());
			textView_rentout_user04.setText(entity.getServerInfo().get(0).getCompanyName());
			break;
		case 8:// 汽车服务
			textView_idds_user_01.setText("类        别 : ");
			textView_idds_user_02.setText("服务项目 : ");
			textView_idds_user_03.setText("公司名称 : ");
			textView_idds_user_05.setText("服务区域 : ");
			linear_idds_user_06.setVisibility(View.GONE);
			linear_idds_user_07.setVisibility(View.GONE);
			
			textView_rentout_user01.setText(entity.getServerInfo().get(0).getClassID2Name());
			textView_rentout_user02.setText(getStrXm());
			textView_rentout_user03.setText(entity.getServerInfo().get(0).getCompanyName());
			textView_rentout_user05.setText(entity.getServerInfo().get(0).getFWarea());
			// Only ClassID2 96 and 98 keep row 4; for 98 a non-zero DX_1 writes empty text, and
			// every other class hides the row.
			if(entity.getServerInfo().get(0).getClassID2() == 96){
				textView_idds_user_04.setText("招生类型 : ");
				if(entity.getServerInfo().get(0).getDX_1() != 0 && entity.getServerInfo().get(0).getDX_1()<3)textView_rentout_user04.setText(JiekouAndJiexi.zsleixing[entity.getServerInfo().get(0).getDX_1()-1]);
			}else if(entity.getServerInfo().get(0).getClassID2() == 98){
				textView_idds_user_04.setText("汽车品牌 : ");
				if(entity.getServerInfo().get(0).getDX_1() != 0) textView_rentout_user04.setText("");
			}else{
				linear_idds_user_04.setVisibility(View.GONE);
			}
			break;
		case 9:// 商务服务
			textView_idds_user_01.setText("公司名称 : ");
			textView_idds_user_02.setText("类        别 : ");
			textView_idds_user_03.setText("服务项目 : ");
			linear_idds_user_07.setVisibility(View.GONE);
			
			textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
			textView_rentout_user02.setText(entity.getServerInfo().get(0).getClassID2Name());
			textView_rentout_user03.setText(getStrXm());
			// Commerce branches on ClassID2: 108 and the group 104/118/120 keep one extra row, 109
			// keeps three, and any other class hides rows 4-6.
			if(entity.getServerInfo().get(0).getClassID2() == 108){//签证
				textView_idds_user_04.setText("签证类型 : ");
				linear_idds_user_05.setVisibility(View.GONE);
				linear_idds_user_06.setVisibility(View.GONE);
				if(entity.getServerInfo().get(0).getDX_1() != 0 && entity.getServerInfo().get(0).getDX_1() < 3)textView_rentout_user04.setText(JiekouAndJiexi.qianzhen[entity.getServerInfo().get(0).getDX_1()-1]);
			}else if(entity.getServerInfo().get(0).getClassID2() == 109){//货运
				textView_idds_user_04.setText("是否往返 : ");
				textView_idds_user_05.setText("货运通道 : ");
				textView_idds_user_06.setText("服务延伸 : ");
				if(entity.getServerInfo().get(0).getDX_1() != 0 && entity.getServerInfo().get(0).getDX_1() < 3)textView_rentout_user04.setText(JiekouAndJiexi.wangfan[entity.getServerInfo().get(0).getDX_1()-1]);
				textView_rentout_user05.setText(fuxuan01(JiekouAndJiexi.tongdao));
				textView_rentout_user06.setText(fuxuan02(JiekouAndJiexi.yanshen));
			}else if(entity.getServerInfo().get(0).getClassID2() == 104 || entity.getServerInfo().get(0).getClassID2() == 118 || entity.getServerInfo().get(0).getClassID2() == 120){
				textView_idds_user_04.setText("是否上门 : ");
				linear_idds_user_05.setVisibility(View.GONE);
				linear_idds_user_06.setVisibility(View.GONE);
				if(entity.getServerInfo().get(0).getDX_1() != 0 && entity.getServerInfo().get(0).getDX_1() < 3)textView_rentout_user04.setText(JiekouAndJiexi.shangmens[entity.getServerInfo().get(0).getDX_1()-1]);
			}else{
				linear_idds_user_04.setVisibility(View.GONE);
				linear_idds_user_05.setVisibility(View.GONE);
				linear_idds_user_06.setVisibility(View.GONE);
			}
			break;
		case 10:
			textView_idds_user_01.setText("类        别 : ");
			textView_idds_user_02.setText("加盟类别 : ");
			textView_idds_user_03.setText("品牌名称 : ");
			textView_idds_user_04.setText("品牌历史 : ");
			textView_idds_user_05.setText("投资金额 : ");
			textView_idds_user_06.setText("经营模式 : ");
			linear_idds_user_07.setVisibility(View.GONE);
			
			textView_rentout_user01.setText(entity.getServerInfo().get(0).getClassID2Name());
			textView_rentout_user02.setText(getStrXm());
			textView_rentout_user03.setText(entity.getServerInfo().get(0).getCompanyName());
			// Two single-choice lookups with limits 4 and 5, then a multi-choice list from FX_1.
			if(entity.getServerInfo().get(0).getDX_1() != 0 && entity.getServerInfo().get(0).getDX_1() <= 4)textView_rentout_user04.setText(JiekouAndJiexi.lishi[entity.getServerInfo().get(0).getDX_1()-1]);
			if(entity.getServerInfo().get(0).getDX_2() != 0 && entity.getServerInfo().get(0).getDX_2() <= 5)textView_rentout_user05.setText(JiekouAndJiexi.jinge[entity.getServerInfo().get(0).getDX_2()-1]);
			textView_rentout_user06.setText(fuxuan01(JiekouAndJiexi.jingyin));
			break;
		case 11:
			textView_idds_user_01.setText("类        别 : ");
			textView_idds_user_02.setText("公司名称 : ");
			linear_idds_user_03.setVisibility(View.GONE);
			linear_idds_user_04.setVisibility(View.GONE);
			linear_idds_user_05.setVisibility(View.GONE);
			linear_idds_user_06.setVisibility(View.GONE);			
			linear_idds_user_07.setVisibility(View.GONE);
			
			// The category and the items share one row joined by a space, so an empty getStrXm
			// result leaves a trailing space.
			textView_rentout_user01.setText(entity.getServerInfo().get(0).getClassID2Name() + " " + getStrXm());
			textView_rentout_user02.setText(entity.getServerInfo().get(0).getCompanyName());
			break;
		case 12:
			textView_idds_user_01.setText("类        别 : ");
			textView_idds_user_02.setText("种        类 : ");
			textView_idds_user_03.setText("店铺名称 : ");
			linear_idds_user_04.setVisibility(View.GONE);
			linear_idds_user_05.setVisibility(View.GONE);
			linear_idds_user_06.setVisibility(View.GONE);
			linear_idds_user_07.setVisibility(View.GONE);
			
			textView_rentout_user01.setText(entity.getServerInfo().get(0).getClassID2Name());
			textView_rentout_user02.setText(getStrXm());
			textView_rentout_user03.setText(entity.getServerInfo().get(0).getCompanyName());
			break;
		case 13:
			textView_idds_user_01.setText("机构名称 : ");
			textView_idds_user_02.setText("类        别 : ");
			textView_idds_user_03.setText("服务项目 : ");
			textView_idds_user_04.setText("出行方式 : ");
			textView_idds_user_05.setText("行程天数 : ");
			textView_idds_user_06.setText("往返交通 : ");
			linear_idds_user_07.setVisibility(View.GONE);
			
			textView_rentout_user01.setText(entity.getServerInfo().get(0).getCompanyName());
			textView_rentout_user02.setText(entity.getServerInfo().get(0).getClassID2Name());
			textView_rentout_user03.setText(getStrXm());
			// For ClassID2 171 or 176, rows 4-6 take a single choice limited to 3, one limited to
			// 15 and a multi-choice list.
			if(entity.getServerInfo().get(0).getClassID2() == 171 || entity.getServerInfo().get(0).getClassID2() == 176){
				if(entity.getServerInfo().get(0).getDX_1() != 0 && entity.getServerInfo().get(0).getDX_1() <= 3)textView_rentout_user04.setText(JiekouAndJiexi.chuxing[entity.getServerInfo().get(0).getDX_1()-1]);
				if(entity.getServerInfo().get(0).getDX_2() != 0 && entity.getServerInfo().get(0).getDX_2() <= 15)textView_rentout_user05.setText(JiekouAndJiexi.tianshu[entity.getServerInfo().get(0).getDX_2()-1]);
				textView_rentout_user06.setText(fuxuan01(JiekouAndJiexi.wangfanjiaot));
			}else if(exit){
				if(entity.getServerInfo().get(0).getDX_1() != 0 && entity.getServerInfo().get(0).getDX_1() <= 3)textView_rentout_user04.setText(JiekouAndJiexi.chuxing[entity.getServerInfo().get(0).getDX_1()-1]);
				linear_idds_user_05.setVisibility(View.GONE);
				linear_idds_user_06.setVisibility(View.GONE);
			}else{//其他
				linear_idds_user_04.setVisibility(View.GONE);
				linear_idds_user_05.setVisibility(View.GONE);
				linear_idds_user_06.setVisibility(View.GONE);
			}
			break;
		// Only the category and the shop name are shown; rows 3-7 are hidden.
		case 14:
			textView_idds_user_01.setText("类        别 : ");
			textView_idds_user_02.setText("店铺名称 : ");
			linear_idds_user_03.setVisibility(View.GONE);
			linear_idds_user_04.setVisibility(View.GONE);
			linear_idds_user_05.setVisibility(View.GONE);
			linear_idds_user_06.setVisibility(View.GONE);
			linear_idds_user_07.setVisibility(View.GONE);
			
			textView_rentout_user01.setText(entity.getServerInfo().get(0).getClassID2Name());
			textView_rentout_user02.setText(entity.getServerInfo().get(0).getCompanyName());
			break;
		}
	}
	//获取项目
	private String getStrXm(){
		// Joins ClassID3Name through ClassID3_5Name with spaces, stopping at the first null or
		// empty name: "A", "B", "", "D" gives "A B", and D is never read.
		String xiangmu = "";
		if (!Utils.isNullOrEmpty(entity.getServerInfo().get(0).getClassID3Name())) {
			xiangmu = entity.getServerInfo().get(0).getClassID3Name();
			if (!Utils.isNullOrEmpty(entity.getServerInfo().get(0).getClassID3_2Name())) {
				xiangmu += " " + entity.getServerInfo().get(0).getClassID3_2Name();
				if (!Utils.isNullOrEmpty(entity.getServerInfo().get(0).getClassID3_3Name())) {
					xiangmu += " "	+ entity.getServerInfo().get(0).getClassID3_3Name();
					if (!Utils.isNullOrEmpty(entity.getServerInfo().get(0).getClassID3_4Name())) {
						xiangmu += " " + entity.getServerInfo().get(0).getClassID3_4Name();
						if (!Utils.isNullOrEmpty(entity.getServerInfo().get(0).getClassID3_5Name())) {
							xiangmu += " " + entity.getServerInfo().get(0).getClassID3_5Name();						
						}
					}
				}
			}
		}
		return xiangmu;
	}
	//获取时间段
	private String getStrTime(){
		// Unlike the other lookups, DX_1 to DX_4 are used here as zero-based indexes into xiaoshi
		// and fenzhong, giving start hour:minute 至 end hour:minute.
		String time = JiekouAndJiexi.xiaoshi[entity.getServerInfo().get(0).getDX_1()]+":"+JiekouAndJiexi.fenzhong[entity.getServerInfo().get(0).getDX_2()]+"至"+JiekouAndJiexi.xiaoshi[entity.getServerInfo().get(0).getDX_3()]+":"+JiekouAndJiexi.fenzhong[entity.getServerInfo().get(0).getDX_4()];
		return time;
	}
	//复选按钮01
	private String fuxuan01(String[] fuxuan){
		// FX_1 is a comma list of 1-based codes. Each code from 1 to fuxuan.length appends a space
		// and its label, so "1,3" with three labels gives " first third", with a leading space.
		String fuxuan01 = "";
		if (!Utils.isNullOrEmpty(entity.getServerInfo().get(0).getFX_1())) {
			String[] fx01 = entity.getServerInfo().get(0).getFX_1().split(",");
			for (int i = 0; i < fx01.length; i++) {
				// Codes of 0 or above the array length are skipped, but a token that is not a
				// number makes Integer.parseInt throw NumberFormatException, which is not caught
				// here.
				if(Integer.parseInt(fx01[i]) != 0 && Integer.parseInt(fx01[i]) <= fuxuan.length)fuxuan01 += " " + fuxuan[Integer.parseInt(fx01[i])-1];
			}
		}
		return fuxuan01;
	}
	//复选按钮02
	private String fuxuan02(String[] fuxuan){
		// Same decoding as fuxuan01, applied to the FX_2 list.
		String fuxuan02 = "";
		if (!Utils.isNullOrEmpty(entity.getServerInfo().get(0).getFX_2())) {
			String[] fx02 = entity.getServerInfo().get(0).getFX_2().split(",");
			for (int i = 0; i < fx02.length; i++) {
				if(Integer.parseInt(fx02[i]) != 0 && Integer.parseInt(fx02[i]) <= fuxuan.length)fuxuan02 += " " +fuxuan[Integer.parseInt(fx02[i])-1];
			}
		}
		return fuxuan02;
	}
	
	////////////////图集适配器/////////////////////////
	private class mypageAdapter extends PagerAdapter {
		
		/**
		 * One page per image URL; this is 0 until inti fills shoeptoho, so the pager starts empty.
		 */
		@Override
		public int getCount() {
			return shoeptoho.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			
		    // Each page is inflated fresh from house_title_xlp and added to the pager; nothing is
		    // reused.
		    View view = LayoutInflater.from(getActivity()).inflate(R.layout.house_title_xlp,null);
		    
			ImageView imageView_pic_item_tuji = (ImageView) view.findViewById(R.id.imageView1);
			// The image loads asynchronously with the shared options, so an empty URI shows the
			// placeholder drawable.
			loader.displayImage(shoeptoho.get(position),imageView_pic_item_tuji, options);
			imageView_pic_item_tuji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), BbsPhotoShowActivity.class);
					// The viewer receives the whole URL list, which an ArrayList can pass as
					// Serializable, and a title only when leibieid is 1.
					intent.putExtra("list", (Serializable) shoeptoho);
					switch (leibieid) {
					case 1:intent.putExtra("title", "服务大全");break;
					default:break;
					}
					// The viewer opens at currentPage, the page onPageSelected last reported.
					intent.putExtra("num", currentPage);
					startActivity(intent);
				}
			});
			((ViewPager) container).addView(view);
			// The returned view is the key that isViewFromObject compares and destroyItem later
			// removes.
			return view;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own view, so the identity check is enough.
			return view == object;
		}
		@Override
		public int getItemPosition(Object object) {
			// The default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps pages already
			// built and only adjusts to the new count.
			return super.getItemPosition(object);
		}
	}
	
	//////////////////服务大全/////////////////
	private class MyListAdapter1 extends BaseAdapter {
		
		@Override
		public int getCount() {
			// Row count is the size of the first record's Next list, or 0 before loading.
			return getgengList();
		}
		@Override
		public Object getItem(int position) {
			// Items carry no data, and the click listener ignores the position anyway.
			return "";
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new row is inflated on every call and convertView is ignored; only the text sizes
			// are set, and no post data is bound to the row.
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.vehicle_info_gengduo, parent, false);
			
			TextView textView_exchang_title = (TextView) convertView.findViewById(R.id.textView_exchang_title);
			TextView textView_exchang_idds = (TextView) convertView.findViewById(R.id.textView_exchang_idds);
			// Wide screens (720 px and up) get larger text in the row.
			if (CcooApp.mScreenWidth >= 720) {
				textView_exchang_title.setTextSize(16);
				textView_exchang_idds.setTextSize(14);
			}
			
			return convertView;
		}
	}
	//获取list长度
	private int getgengList(){
		// Counts rows only for leibieid 1; it returns 0 while entity is null, when Next is null,
		// or for any other leibieid.
		int i = 0;
		switch (leibieid) {
		case 1:
			if(entity!=null&&entity.getServerInfo().get(0).getNext()!=null){
				i = entity.getServerInfo().get(0).getNext().size();
			}
			break;
		}
		return i;
	}
}
