/*
 * Drives the housing home screen: a house-news list, a block of listings from one of four
 * categories, category shortcuts, a keyword-search entry and a share sheet. When the view is
 * created, a news request (reply code 0) goes out through SocketManager2. Its reply, handled by
 * parsernewspage, starts a listing request (reply code 1) for the category digit held in strint,
 * which setparJson then parses. MyHandler passes both replies back to the fragment, which shares
 * strint, the per-category page counters, the digit pool strstring and the Pageflag gate across
 * these steps. The refresh button picks a random category digit from strstring and requests its
 * next page.
 */
package com.zalteno.ccoocity.ui.find;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CateInformationActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.NewflatsLife;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.house.AsktobuyInfoFragment;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.house.MagdebrugInfoFragment;
import com.zalteno.ccoocity.ui.house.RentoutInfoFragment;
import com.zalteno.ccoocity.ui.house.SellInfoFragment;
import com.zalteno.ccoocity.ui.houseinfo.AgentusersonInfo;
import com.zalteno.ccoocity.ui.houseinfo.JsonGroupDeta1;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MysoclListview;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseMainFragment extends Fragment implements  View.OnClickListener{

	private ImageView btn_map,btn_search;//分享，编辑
	private LinearLayout linear_seek_01,linear_seek_02,load_layout_house,news_ll_fault_house;//分类筛选，关键字搜索
	private MysoclListview listView_house_like,listView_house_information;//我的关注，信息更多
	private RelativeLayout  relative_house_catalog01,relative_house_catalog02,relative_house_catalog03,relative_house_catalog04,relative_house_catalog05,
	                        relative_house_catalog06,relative_house_catalog07,relative_house_catalog08;//分类,
	private ImageView imageView_house_exchange;//刷新
	private ImageView imageView_house_more;//更多
	private ImageLoader loader;//异步加载图片
	private SocketManager2 manager;
	private int cityId;
	/**
	 * Current listing category as one digit, "1" to "4", which picks the request method, the
	 * detail screen and the row layout.
	 */
	String strint="1";
	/**
	 * Pool of category digits that may still have pages; setparJson removes a digit once its
	 * category runs out.
	 */
	String  strstring="1234";
	
	private TextView textView_seek_linear;//分类筛选

	private DisplayImageOptions options;
	private String [] servsestrs={"房屋出租","房屋出售","房屋求租","房屋求购","店铺转让","小区"};//筛选分类
	/**
	 * Fragment keys parallel to servsestrs; a filter pick at index p stores serstr[p] in strkey
	 * and p+1 in intkey for the keyword search.
	 */
	private String [] serstr={"RentoutFragment","SellFragment","MagdebrugFragment","AsktobuyFragment","MakeoverFragment","HousingFragment"};
	private String strkey="RentoutFragment";
	private int intkey=1;
	/**
	 * Cleared in onDestroy so that MyHandler ignores any reply that still arrives after the
	 * fragment is gone.
	 */
	private boolean exit = true;
	/**
	 * Handed to SocketManager2 in onCreateView; every network reply arrives here as a Message.
	 */
	private MyHandler handler = new MyHandler(this);
	private MyProgressDialog pdDialog;
	/**
	 * onClick clears it on entry, and only the share-icon cases set it back, so ShareActivity
	 * starts after the switch only for those taps.
	 */
	private boolean shareflag=true;
	private String sharename;
	
	Dialog dialog = null;
	private View shareview = null;
	/**
	 * News items shown by MyAdaptermore; parsernewspage replaces the contents in place, so the
	 * adapter keeps this same list.
	 */
	ArrayList<AgentusersonInfo> datapic=new ArrayList<AgentusersonInfo>();
	/**
	 * Category before the latest switch; failure paths copy it back into strint.
	 */
	private  String previousStrint="1";
	
	private MyAdaptermore moreadapter;
	private MyAdapterexchange xchangeadapter;
	/**
	 * Result of the latest Gson parse, which may be empty or failed.
	 */
	JsonGroupDeta1 entity = null;//数据
	/**
	 * Last parse that held rows; MyAdapterexchange and the row click read only this, so an empty
	 * or failed reply leaves the shown rows alone. Null means nothing has been shown yet.
	 */
	JsonGroupDeta1 entity1 = null;//放入中间变量，方便处理
	PublicUtils tuUtils;
	/**
	 * Rows per listing page; a reply with fewer rows marks the category's last page.
	 */
	private int PAGESIZE=5;
	/**
	 * Next page to request for each category, one counter per digit 1 to 4; setparJson adds one
	 * after each non-empty page.
	 */
	private int Page1=1;
	private int Page2=1;
	private int Page3=1;
	private int Page4=1;
	/**
	 * Gate for the refresh button: cleared when a listing request goes out, set again by MyHandler
	 * on any reply, so at most one refresh request is pending at a time.
	 */
	private boolean Pageflag=true;


	private TextView text_fabu_class;
	private LinearLayout lin_fabu_class;
	
	private TextView yincang_zhanwei_002;
	private TextView yincang_zhanwei_004;//占位
	
	private LinearLayout yincang_zhanwei_001;
	private LinearLayout yincang_zhanwei_003;//占位
	
	private RelativeLayout topLayout;//复用标题头部分
	private TextView tv_back;
	private TextView tv_title;
	
	
	
	
	@Override
	public void onDestroy() {
		// Drops queued messages and releases the handler before the fragment goes.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		// SocketManager2 still holds the handler object, so a late reply can still reach
		// handleMessage; this flag makes it return at once.
		exit = false;
		// Frees the image loader's in-memory bitmaps held for listing thumbnails.
		loader.clearMemoryCache();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new PublicUtils(getActivity()).setclasscaini("3");
		exit=true;
		 pdDialog = new MyProgressDialog(getActivity());//等待
		 loader = ImageLoader.getInstance();//异步加载
		 // The shared ImageLoader must be set up before displayImage is used in MyAdapterexchange.
		 if (!loader.isInited()) {
				CcooApp.initImageLoader(getActivity());
			}
		 options = ImageLoaderTools.getImageLoaderOptions().build();
		 tuUtils = new PublicUtils(
				 getActivity());
		// Seeds the category pool from the string PublicUtils returns; the refresh button checks
		// that it is not empty before picking from it.
		strstring=tuUtils.getGetintfcestr();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View Seekhouse = LayoutInflater.from(getActivity()).inflate(
				R.layout.seek_house_ccoo, container,false);
		
		
		
		
		//复用标题头
		topLayout=(RelativeLayout) Seekhouse.findViewById(R.id.titleRea_newflats_hose);
		// The shared title bar is not used on this screen.
		topLayout.setVisibility(View.GONE);
		yincang_zhanwei_001=(LinearLayout)Seekhouse.findViewById(R.id.yincang_zhanwei_001);
		        yincang_zhanwei_002=(TextView)Seekhouse.findViewById(R.id.yincang_zhanwei_002);
		        yincang_zhanwei_003=(LinearLayout)Seekhouse.findViewById(R.id.yincang_zhanwei_003);
		        yincang_zhanwei_004=(TextView)Seekhouse.findViewById(R.id.yincang_zhanwei_004);//占位
		tv_back=(TextView)Seekhouse.findViewById(R.id.tv_back);
		tv_title=(TextView)Seekhouse.findViewById(R.id.tv_title);
		

		btn_map=(ImageView)Seekhouse.findViewById(R.id.btn_map);//分享
		btn_search=(ImageView)Seekhouse.findViewById(R.id.btn_search);//编辑
		btn_search.setVisibility(View.GONE);
		
		lin_fabu_class=(LinearLayout)Seekhouse.findViewById(R.id.lin_fabu_class);//发布分类
		text_fabu_class=(TextView)Seekhouse.findViewById(R.id.text_fabu_class);
		btn_search.setBackgroundResource(R.drawable.btn_edit);
		textView_seek_linear=(TextView)Seekhouse.findViewById(R.id.textView_seek_linear);//key   
		linear_seek_01=(LinearLayout)Seekhouse.findViewById(R.id.linear_seek_01);//过滤
		linear_seek_02=(LinearLayout)Seekhouse.findViewById(R.id.linear_seek_02);//关键字搜索
		load_layout_house=(LinearLayout)Seekhouse.findViewById(R.id.load_layout_house);
		// Loading state stays visible until a reply either fills the lists or switches to the
		// retry view.
		load_layout_house.setVisibility(View.VISIBLE);//等待加载
		news_ll_fault_house=(LinearLayout)Seekhouse.findViewById(R.id.news_ll_fault_house);//点我重试
		listView_house_like=(MysoclListview) Seekhouse.findViewById(R.id.listView_house_like);//我的关注
		listView_house_information=(MysoclListview) Seekhouse.findViewById(R.id.listView_house_information);//信息
		listView_house_like.setDividerHeight(0);
		listView_house_information.setDividerHeight(0);
		
		relative_house_catalog01=(RelativeLayout) Seekhouse.findViewById(R.id.relative_house_catalog01);//分类
		relative_house_catalog02=(RelativeLayout) Seekhouse.findViewById(R.id.relative_house_catalog02);//分类
		relative_house_catalog03=(RelativeLayout) Seekhouse.findViewById(R.id.relative_house_catalog03);//分类
		relative_house_catalog04=(RelativeLayout) Seekhouse.findViewById(R.id.relative_house_catalog04);//分类
		relative_house_catalog05=(RelativeLayout) Seekhouse.findViewById(R.id.relative_house_catalog05);//分类
		relative_house_catalog06=(RelativeLayout) Seekhouse.findViewById(R.id.relative_house_catalog06);//分类
		relative_house_catalog07=(RelativeLayout) Seekhouse.findViewById(R.id.relative_house_catalog07);//分类
		relative_house_catalog08=(RelativeLayout) Seekhouse.findViewById(R.id.relative_house_catalog08);//分类
		
		
		imageView_house_exchange=(ImageView) Seekhouse.findViewById(R.id.imageView_house_exchange);//刷新
		imageView_house_more=(ImageView) Seekhouse.findViewById(R.id.imageView_house_more);//更多
		
		relative_house_catalog01.setOnClickListener(this);
		relative_house_catalog02.setOnClickListener(this);
		relative_house_catalog03.setOnClickListener(this);
		relative_house_catalog04.setOnClickListener(this);
		relative_house_catalog05.setOnClickListener(this);
		relative_house_catalog06.setOnClickListener(this);
		relative_house_catalog07.setOnClickListener(this);
		relative_house_catalog08.setOnClickListener(this);
		
		lin_fabu_class.setOnClickListener(this);
		
		imageView_house_exchange.setOnClickListener(this);
		imageView_house_more.setOnClickListener(this);
		
		
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		linear_seek_01.setOnClickListener(this);
		linear_seek_02.setOnClickListener(this);
		
		// Both adapters read fields of this fragment (entity1 and datapic), so a
		// notifyDataSetChanged call is enough to redraw after a parse.
		xchangeadapter=new MyAdapterexchange();
		moreadapter=new MyAdaptermore();
		
		listView_house_like.setAdapter(xchangeadapter);
		listView_house_information.setAdapter(moreadapter);
		
		news_ll_fault_house.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry repeats the whole chain: the news request first, whose reply then starts
				// the listing request again.
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				manager.request(creatmore(), 0);
			}
		});
		listView_house_like.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps before any listing page has loaded do nothing.
				if(entity1!=null)
				{
				Intent intent=new Intent();
				
				intent.setClass(getActivity(), HousemainActivity.class);
				// The detail screen is chosen by the current strint, with the row ID taken from
				// entity1; digit 4 and anything else go to the purchase-request detail.
				if (strint.equals("1")) {
					intent.putExtra("what", HousemainActivity.RENTOUTINFO);
					intent.putExtra(RentoutInfoFragment.ESFID, entity1.getServerMyshou().get(position).getID());
				}else if (strint.equals("2")) {
					intent.putExtra("what", HousemainActivity.SELLINFO);
					intent.putExtra(SellInfoFragment.ESFID, entity1.getServerMyshou().get(position).getID());
				}else if (strint.equals("3")) {
					intent.putExtra("what", HousemainActivity.MAGDEBRUGINFO);
					intent.putExtra(MagdebrugInfoFragment.ESFID, entity1.getServerMyshou().get(position).getID());
				}else {
					intent.putExtra("what", HousemainActivity.ASKTOBUYINFO);
					intent.putExtra(AsktobuyInfoFragment.ESFID, entity1.getServerMyshou().get(position).getID());
				} 
				
				
				startActivity(intent);
				}
			}
		});
		
    //去信息详情
		listView_house_information.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),CateInformationActivity.class);
				Bundle bundle = new Bundle();
				// The news ID is passed as a string, built by concatenation with an empty string.
				bundle.putString("ID", datapic.get(position).getNewsID() + "");
				bundle.putString("TITLE", "房产资讯");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});
		
		// cityId must be read before creatmore, because the request body carries it as siteID.
		cityId=new PublicUtils(getActivity()).getCityId();
		manager = new SocketManager2(handler);//句柄
		// Reply code 0 routes the answer to parsernewspage.
		manager.request(creatmore(), 0);
		return Seekhouse;
		
	}

	@Override
	public void onClick(View v) {
		// Cleared on every tap; only the share-target cases below set it again.
		shareflag=false;
		switch (v.getId()) {
		
		case R.id.lin_fabu_class:
			Intent intent = new Intent(getActivity(), InfoListFragment.class);
			intent.putExtra(InfoListFragment.RELEATYPE, 3);
			startActivity(intent);
			break;
		case R.id.tv_back:
			getActivity().finish();
			break;
			
		case R.id.btn_map://分享
			
			 // Builds a fresh share dialog on each tap; its icons send their clicks back to this
			 // same onClick.
			 dialog = new Dialog(getActivity(),
						R.style.Theme_dialog);
				LayoutInflater inflater = LayoutInflater
						.from(getActivity());
				shareview = inflater.inflate(
						R.layout.share_news_con, null);
				dialog.setContentView(shareview);
				dialog.setCanceledOnTouchOutside(true);

				TextView button_share_abolish = (TextView) shareview
						.findViewById(R.id.button_share_abolish);
				ImageView imageView_share_1 = (ImageView) shareview
						.findViewById(R.id.imageView_share_1);
				ImageView imageView_share_2 = (ImageView) shareview
						.findViewById(R.id.imageView_share_2);
				ImageView imageView_share_3 = (ImageView) shareview
						.findViewById(R.id.imageView_share_3);
				ImageView imageView_share_4 = (ImageView) shareview
						.findViewById(R.id.imageView_share_4);
				ImageView imageView_share_5 = (ImageView) shareview
						.findViewById(R.id.imageView_share_5);
				ImageView imageView_share_6 = (ImageView) shareview
						.findViewById(R.id.imageView_share_6);

				Window window = dialog.getWindow();
				window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();
				// Puts the dialog at the left edge and at the display height, so it sits at the
				// bottom of the screen, across the full screen width.
				wl.x = 0;
				wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
				wl.width = CcooApp.mScreenWidth;

				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();

				// Because the listener is this fragment, the share cases further down handle these
				// taps.
				button_share_abolish.setOnClickListener(this);
				imageView_share_1.setOnClickListener(this);
				imageView_share_2.setOnClickListener(this);
				imageView_share_3.setOnClickListener(this);
				imageView_share_4.setOnClickListener(this);
				imageView_share_5.setOnClickListener(this);
				imageView_share_6.setOnClickListener(this);
			
			break;
			
		case R.id.btn_search://编辑
			Intent mreleamainIntent = new Intent(getActivity(),
					ReleasemainActivity.class);
			mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
			startActivity(mreleamainIntent);
			break;
		case R.id.linear_seek_01://分类筛选
			
			LayoutInflater inflater1 = LayoutInflater.from(getActivity());
			View username = inflater1.inflate(R.layout.authroity_dialog_item,
					null);
			ListView listviewdia = (ListView) username
					.findViewById(R.id.listView_auth_item_auth);
			listviewdia.setAdapter(new MyshaixuanAdapter());
			// Sizes the list to its rows before it goes into the popup, capping width and height
			// as fractions of the screen.
			Utility.setListViewHeightBasedOnChildren(listviewdia);//设置长度
			
			
			// The popup is built only once and reused on later taps.
			if (popupWindow == null) {
				popupWindow = new PopupWindow(username,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
			}
			// 显示popupwindow
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(linear_seek_01,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				popupWindow.dismiss();
			}

			// 选项点击
			listviewdia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// 获取dialog的值
					  if(position==servsestrs.length-1)
					  {
						  textView_seek_linear.setText("    "+servsestrs[position]+"    ");
					  }else {
						  textView_seek_linear.setText(servsestrs[position]);
					}
					
					strkey=serstr[position];
					intkey=position+1;
					popupWindow.dismiss();
				}
			});
			
			break;
		case R.id.linear_seek_02://关键字搜索
			// Passes the current filter key and its 1-based index so the search screen uses the
			// chosen category.
			Intent keyintent=new Intent(getActivity(),HousemainActivity.class);
			keyintent.putExtra("what", HousemainActivity.KEYWORD);
			keyintent.putExtra(KeyWordFragment.SHARETYPE, strkey);
			keyintent.putExtra("keytype", intkey);
			startActivity(keyintent);
			break;
		case R.id.relative_house_catalog02://房屋出售
			
			Intent sellIntent=new Intent(getActivity(),HousemainActivity.class);
			sellIntent.putExtra("what", HousemainActivity.SELL);
			// Records the category digit through PublicUtils before opening that category's list;
			// the same digit maps to setGetintfce values for categories 1 to 4.
			tuUtils.setGetintfce("2");
			startActivity(sellIntent);
			break;
		case R.id.relative_house_catalog01://房屋出租
			Intent rentoutIntent=new Intent(getActivity(),HousemainActivity.class);
			rentoutIntent.putExtra("what", HousemainActivity.RENTOUT);
			tuUtils.setGetintfce("1");
			startActivity(rentoutIntent);
			break;
		case R.id.relative_house_catalog03://房屋求租
			
			Intent magdebrugIntent=new Intent(getActivity(),HousemainActivity.class);
			magdebrugIntent.putExtra("what", HousemainActivity.MAGDEBRUG);
			tuUtils.setGetintfce("3");
			startActivity(magdebrugIntent);
			break;
		case R.id.relative_house_catalog04://房屋求购
			Intent asktobuyIntent=new Intent(getActivity(),HousemainActivity.class);
			asktobuyIntent.putExtra("what", HousemainActivity.ASKTOBUY);
			tuUtils.setGetintfce("4");
			startActivity(asktobuyIntent);
			break;
		case R.id.relative_house_catalog05://楼盘
			Intent intentcatalog05 = new Intent(getActivity(),
					NewflatsLife.class);
			startActivity(intentcatalog05);
			break;
			
		case R.id.relative_house_catalog06://小区列表
			Intent houseingIntent=new Intent(getActivity(),HousemainActivity.class);
			houseingIntent.putExtra("what", HousemainActivity.HOUSING);
			startActivity(houseingIntent);
			break;
		case R.id.relative_house_catalog07://经纪人
			Intent agentIntent=new Intent(getActivity(),HousemainActivity.class);
			agentIntent.putExtra("what", HousemainActivity.AGENT);
			startActivity(agentIntent);
			break;
		case R.id.relative_house_catalog08://店铺转让
			Intent MakeoverIntent=new Intent(getActivity(),HousemainActivity.class);
			MakeoverIntent.putExtra("what", HousemainActivity.MAKEOVER);
			startActivity(MakeoverIntent);
			break;
		case R.id.imageView_house_exchange://刷新
			
			// An empty pool means no category has pages left, so the tap only shows a toast.
			if(strstring.length()>0)
			{
			// Ignored while a listing request is still pending.
			if (Pageflag)
			{
				
				  // Saved first so a failed reply can restore the category shown before the tap.
				  previousStrint=strint;//判断
	                // Random index in 0 to length-1. Example: pool "134" and a random value of 0.7
	                // give index 2, so strint becomes "4" and Page4 is requested.
	                int casueNum = (int) (Math.random() * strstring.length());
	                strint=strstring.substring(casueNum, casueNum+1);//截取
	                // The page number follows strint; digits other than 1, 2 and 3 use Page4,
	                // matching createxchange.
	                int pagein;
	               if (strint.equals("1")) {
	            	   pagein=Page1;
				}else if (strint.equals("2")) {
					pagein=Page2;
				}else if (strint.equals("3")) {
					pagein=Page3;
				}else {
					pagein=Page4;
				}
                Pageflag=false;
				pdDialog.show();
				// Reply code 1 routes the answer to setparJson.
				manager.request(createxchange(pagein),1);
			}
			}else {
				Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imageView_house_more://更多
			Intent moreIntent=new Intent(getActivity(),HousemainActivity.class);
			moreIntent.putExtra("what", HousemainActivity.INFORMATION);
			startActivity(moreIntent);
			break;
			
		//分享
		case R.id.imageView_share_2:
			// Each share target stores its platform name and sets shareflag, so ShareActivity
			// starts after the switch.
			sharename = "新浪微博";
			shareflag=true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_5:
			sharename = WechatMoments.NAME;
			shareflag=true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_4:
			sharename = Wechat.NAME;
			shareflag=true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_3:
			sharename = QZone.NAME;
			shareflag=true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_6:
			sharename = QQ.NAME;
			shareflag=true;
			dialog.dismiss();
			break;
		// Copies the city's housing page address built from the city URL; shareflag stays false,
		// so no ShareActivity starts.
		case R.id.imageView_share_1:// 复制链接
			new PublicUtils(getActivity()).copy("http://"+new PublicUtils(
					getActivity()).getCityUrl()+"/post/fangwu/");
			CustomToast.showToast(getActivity(), "复制成功！");
			dialog.dismiss();
			break;
		case R.id.button_share_abolish:// 取消
			dialog.dismiss();
			break;

		}
		// Runs after the switch, so a share tap both closes the dialog and opens ShareActivity
		// with the chosen platform.
		if (shareflag) {
			String cityname = new PublicUtils(getActivity()).getCityName();
			Intent intent = new Intent(getActivity(), ShareActivity.class);
			intent.putExtra(ShareActivity.SHARENAME, sharename);
			intent.putExtra(ShareActivity.NEWSTITLE, cityname + "找房子信息汇总，" + cityname + "热门房子信息，猛戳连接去看看吧~");
			intent.putExtra(ShareActivity.SHAREURL, "http://"+new PublicUtils(
					getActivity()).getCityUrl()+"/post/fangwu/");
			// No image is passed for this share.
			intent.putExtra(ShareActivity.SHAREIMGURL, "");
			intent.putExtra(ShareActivity.SHAREINTRO, cityname + "找房子信息汇总"
					+ "，" + cityname + "热门房子信息，猛戳连接去看看吧~");
			startActivity(intent);
			
		}
	
	}
	
	private PopupWindow popupWindow;
	/**
	 * Rows for the category filter popup; each getView inflates a new row with no view recycling,
	 * which is acceptable for six fixed entries.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {
		LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());

		@Override
		public int getCount() {
			return servsestrs.length;
		}

		@Override
		public Object getItem(int position) {
			return servsestrs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View convertView = mLayoutInflater.inflate(
					R.layout.authority_item, parent, false);
			TextView textView_authority_item = (TextView) convertView
					.findViewById(R.id.textView_authority_item);
			textView_authority_item
					.setText(servsestrs[position]);

			return convertView;
		}
	}
	/**
	 * Measures every row with unspecified specs and sizes the list to fit, within screen-based
	 * limits.
	 */
	private static class Utility {
        public static void setListViewHeightBasedOnChildren(ListView listView) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return;
            }

            int maxWidth = 0;
            int totalwith = 0;
            // getView is called with a null convertView, so each row is inflated just for
            // measuring.
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
     
                // The names are swapped here: totalHeight holds the row width and totalwith sums
                // the row heights.
                int totalHeight = listItem.getMeasuredWidth();
                totalwith += listItem.getMeasuredHeight();
                if (totalHeight > maxWidth) {// 取最大的Item长度
                    maxWidth = totalHeight;
                }
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();

            // Height is set only when the rows reach 60% of the screen height; otherwise the
            // current height is kept. Example: on a 1280-pixel screen, rows totalling 900 are
            // capped at 768.
            if(totalwith>=(int) (CcooApp.mScreenHeight * 0.6))
            {
                params.height = (int) ((CcooApp.mScreenHeight) * 0.6);  
            }
                  
            // Width is capped at 70% of the screen width, otherwise set to the widest row plus 40.
            // Example: on a 720-pixel screen the cap is 504, and a widest row of 200 gives 240.
            if(maxWidth>(int) (CcooApp.mScreenWidth * 0.7))
            {
                params.width=(int) (CcooApp.mScreenWidth * 0.7);
            }else {
                params.width=maxWidth+40;
            }       
            listView.setLayoutParams(params);      
        }
    }
	
	/**
	 * Holds the fragment only weakly, so a pending reply does not keep a destroyed fragment in
	 * memory.
	 */
	private static class MyHandler extends Handler {
		WeakReference<HouseMainFragment> ref;

		public MyHandler(HouseMainFragment activity) {
			ref = new WeakReference<HouseMainFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HouseMainFragment activity = ref.get();
			// Drops the message if the fragment has been collected or onDestroy has run.
			if (activity == null || !activity.exit)
				return;
			// Any reply, including a failure, reopens the refresh gate and hides the progress
			// dialog.
			activity.Pageflag=true;
			activity.pdDialog.dismiss();

			String result = null;
			switch (msg.what) {
			
			// News reply, started from onCreateView or the retry button.
			case 0://更多
				result = (String) msg.obj;
				activity.parsernewspage(result);
				break;
				
			// Listing reply, from a refresh tap or from parsernewspage.
			case 1://列表
				result = (String) msg.obj;
				activity.setparJson(result);
				break;
				
		      // Both failure codes undo the category switch. The retry view appears only when no
		      // listing has been shown yet, so earlier results stay on screen.
		      case -2:
				Toast.makeText(activity.getActivity(),
						activity.getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
					  activity.strint=activity.previousStrint;
				if(activity.entity1==null)
				{
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				break;
				
			case -1:
				Toast.makeText(activity.getActivity(),
						activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT)
						.show();
				  activity.strint=activity.previousStrint;
				if(activity.entity1==null)
				{
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}
	/**
	 * Handles the news reply. Every successful path starts the first listing request, and every
	 * failure shows the retry view.
	 */
	private void  parsernewspage(String result)
	{
		if(!Utils.isNullOrEmpty(result))
		{
			try {
				JSONObject newsobject=new JSONObject(result);
				// getJSONObject throws if "MessageList" is missing, and the catch below then shows
				// the retry view; any code other than 1000 shows it too.
				if(newsobject.getJSONObject("MessageList").getInt("code")==1000)
				{
					
				// optJSONArray returns null instead of throwing when "ServerInfo" is missing, so
				// that case goes to the empty branch.
				JSONArray picarray=newsobject.optJSONArray("ServerInfo");
				if(picarray!=null&&picarray.length()>0)
				{
				// The new items replace the previous news in the list the adapter already holds.
				ArrayList<AgentusersonInfo> datapic1=AgentusersonInfo.getArrayList1(picarray);
				datapic.clear();
				datapic.addAll(datapic1);
				moreadapter.notifyDataSetChanged();
				
				  previousStrint=strint;//判断
	                // The first listing category is the last character of the string PublicUtils
	                // returns. Example: "1234" gives "4", which requests Page4.
	                strint=tuUtils.getGetintfcestr().substring(tuUtils.getGetintfcestr().length()-1,tuUtils.getGetintfcestr().length());//截取
	                int pagein;
	               if (strint.equals("1")) {
	            	   pagein=Page1;
				}else if (strint.equals("2")) {
					pagein=Page2;
				}else if (strint.equals("3")) {
					pagein=Page3;
				}else {
					pagein=Page4;
				}
                Pageflag=false;
				manager.request(createxchange(pagein),1);
				}else {
					 // With no news items, the news section placeholders are hidden, but the
					 // listing request still goes out.
					 yincang_zhanwei_003.setVisibility(View.GONE);
					  yincang_zhanwei_004.setVisibility(View.GONE);//占位
					  
					  previousStrint=strint;//判断
		                strint=tuUtils.getGetintfcestr().substring(tuUtils.getGetintfcestr().length()-1,tuUtils.getGetintfcestr().length());//截取
		                int pagein;
		               if (strint.equals("1")) {
		            	   pagein=Page1;
					}else if (strint.equals("2")) {
						pagein=Page2;
					}else if (strint.equals("3")) {
						pagein=Page3;
					}else {
						pagein=Page4;
					}
	                Pageflag=false;
					manager.request(createxchange(pagein),1);
				}
				}else {
					// A reply without code 1000 is treated like a network failure.
					load_layout_house.setVisibility(View.GONE);
					news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				
			} catch (JSONException e) {
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}
		}else {
			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Parses one listing page with Gson. Non-empty pages are shown and advance that category's
	 * page. Empty pages remove the category from the pool and try another at random. Failures
	 * restore the previous category.
	 */
	private void setparJson(String strjson)
	{
		if(strjson!=null)
		{
			
			Gson gson = new Gson();
			entity = gson.fromJson(strjson,
					JsonGroupDeta1.class);
			
			// Code 1000 marks success; anything else goes to the failure branch below.
			if(entity!=null&&entity.getMessageList().getCode()==1000)
			{
				if(entity.getServerMyshou()!=null&&entity.getServerMyshou().size()>0)
				{
					// Fewer than PAGESIZE rows marks the category's last page, so its digit is
					// removed from strstring. At least one digit always stays, and replace removes
					// every copy of that digit.
					if(entity.getServerMyshou().size()<PAGESIZE)
					{
						if(strstring.length()>1){
						strstring=strstring.replace(strint, "");}
					}
					
				// Only a non-empty page replaces what the list shows.
				entity1=entity;
				  // Moves this category to its next page. Example: strint "2" with Page2 at 1 and
				  // five rows returned leaves Page2 at 2, so the next refresh on "2" asks for page
				  // 2.
				  if (strint.equals("1")) {
	            	   Page1++;
				}else if (strint.equals("2")) {
					Page2++;
				}else if (strint.equals("3")) {
					Page3++;
				}else {
					Page4++;
				}
				// Also closes the dialog on this path, where the request came from parsernewspage
				// and not from a refresh tap.
				pdDialog.dismiss();
				 xchangeadapter.notifyDataSetChanged();
				load_layout_house.setVisibility(View.GONE);
				}else {
					// An empty page means the category has no rows left. It is removed only while
					// more than one digit remains; replace drops every copy of it.
					if(strstring.length()>1){
					strstring=strstring.replace(strint, "");
					
					if (strstring.length()>0) {
		                // Another category is tried at once. The chain can repeat until a
		                // non-empty page arrives or the pool is empty.
		                int casueNum = (int) (Math.random() * strstring.length());
		                strint=strstring.substring(casueNum, casueNum+1);//截取
		                int pagein;
		               if (strint.equals("1")) {
		            	   pagein=Page1;
					}else if (strint.equals("2")) {
						pagein=Page2;
					}else if (strint.equals("3")) {
						pagein=Page3;
					}else {
						pagein=Page4;
					}
	                Pageflag=false;
					manager.request(createxchange(pagein),1);
					}else {
						// The section placeholders are hidden only if nothing was ever shown.
						if(entity1==null)
						{
							yincang_zhanwei_001.setVisibility(View.GONE);
							  yincang_zhanwei_002.setVisibility(View.GONE);//占位
						}
						Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
					}
					}else {
						// With one digit left, it is kept in the pool and the previous category is
						// restored.
						strint=previousStrint;
						if(entity1==null)
						{
							load_layout_house.setVisibility(View.GONE);
							yincang_zhanwei_001.setVisibility(View.GONE);
							  yincang_zhanwei_002.setVisibility(View.GONE);//占位
						}
						Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
					}
				}
			}else {
				// A parsed reply without code 1000 keeps any rows on screen and shows the retry
				// view only before the first success.
				if(entity1==null)
				{
					load_layout_house.setVisibility(View.GONE);
					news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				strint=previousStrint;
				Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
			}
			
		}else {
			// A null reply body is handled like a failed code.
			if(entity1==null)
			{
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
			}
			strint=previousStrint;
			Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
		}
	}
	//刷新--
		private String createxchange(int pageint) {
			// Builds the listing request for page pageint of the category in strint, with PAGESIZE
			// rows; digits 1 to 3 each have their own method, and anything else uses the fourth.
			JSONObject jo = new JSONObject();
			try {
				jo.put("siteID", cityId);
				jo.put("curPage", pageint);
				jo.put("pageSize", PAGESIZE);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String params;
			if (strint.equals("1")) {
				params = Parameter.createParam(
						"PHSocket_GetHomeChuZuInfoList", jo);
			}else if (strint.equals("2")) {
				params = Parameter.createParam(
						"PHSocket_GetHomeChuShouInfoList", jo);
			}else if (strint.equals("3")) {
				params = Parameter.createParam(
						"PHSocket_GetHomeQiuZuInfoList", jo);
			}else {
				params = Parameter.createParam(
						"PHSocket_GetHomeQiuGouInfoList", jo);
			}
			
			return params;
		}
		//更多--
		private String creatmore() {
			// Builds the news request; it always asks for page 1 with 5 items, independent of
			// PAGESIZE.
			JSONObject jo = new JSONObject();
			try {
				jo.put("siteID", cityId);
				jo.put("curPage", 1);
				jo.put("pageSize", 5);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String params = Parameter.createParam(
					"PHSocket_GetPostHouseNewsInfoList", jo);
			return params;
		}
		
		/**
		 * Shows the news items collected in datapic. Each news load replaces the items.
		 */
		private class MyAdaptermore extends BaseAdapter {

			@Override
			public int getCount() {

				// Row count follows datapic, which parsernewspage fills before calling
				// notifyDataSetChanged.
				return datapic.size();
			}

			@Override
			public Object getItem(int position) {
				// Items are read from datapic by position, not through getItem.
				return "";
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder ;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_house_more, parent, false);
					holder.textView_more_title = (TextView) convertView.findViewById(R.id.textView_more_title);
					holder.textView_more_time = (TextView) convertView.findViewById(R.id.textView_more_time);
					holder.relat_zhanwei = (TextView) convertView.findViewById(R.id.relat_zhanwei);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Only the last row shows its spacer view.
				if(position==datapic.size()-1)
				{
					  holder.relat_zhanwei.setVisibility(View.VISIBLE);//占位
				
				}else {
					  holder.relat_zhanwei.setVisibility(View.GONE);//占位
				}
				holder.textView_more_title.setText(datapic.get(position).getTitle());
				holder.textView_more_time.setText(datapic.get(position).getAddTime());
				
				return convertView;
			}
			class ViewHolder {
				TextView textView_more_title, textView_more_time;
				TextView relat_zhanwei;
			}
		}
		
		/**
		 * Listing rows for the current page in entity1, drawn with one of two layouts chosen by
		 * the current category.
		 */
		private class MyAdapterexchange extends BaseAdapter {

			@Override
			public int getCount() {

				// Zero rows until the first non-empty page is stored in entity1.
				return entity1==null?0:entity1.getServerMyshou().size();
			}

			@Override
			public Object getItem(int position) {
				return "";
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public int getViewTypeCount() {
				// Two layouts, so the ListView recycles row views separately for each type.
				return 2;
			}
			@Override
			public int getItemViewType(int position) {
				// 这个是想使用不同的布局文件，type为0使用布局一，type为1使用布局二
				return (strint.equals("1")||strint.equals("2"))? 0 : 1;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The type does not depend on position; every row uses the same layout for the
				// current strint. Categories 1 and 2 use the picture layout, and 3 and 4 the text
				// layout.
				int type = getItemViewType(position);
				ViewHolder holder = null;
				ViewHolderOther holderOther = null;
				// A recycled view always matches the type, so its tag holds the right holder
				// class.
				if (convertView == null) {
					switch (type) {
					case 0:
						holder = new ViewHolder();
						convertView = LayoutInflater.from(getActivity())
								.inflate(R.layout.item_house_exchange, parent, false);
						holder.imageView_exchang_pic = (ImageView) convertView
								.findViewById(R.id.imageView_exchang_pic);
						holder.textView_exchang_title = (TextView) convertView
								.findViewById(R.id.textView_exchang_title);
						holder.textView_exchang_idds = (TextView) convertView
								.findViewById(R.id.textView_exchang_idds);

						holder.textView_exxchang_price = (TextView) convertView
								.findViewById(R.id.textView_exxchang_price);
						holder.textView_exchang_time = (TextView) convertView
								.findViewById(R.id.textView_exchang_time);
						holder.textView_exchang_map = (TextView) convertView
								.findViewById(R.id.textView_exchang_map);
						holder.relat_zhanwei = (TextView) convertView
								.findViewById(R.id.relat_zhanwei);

						convertView.setTag(holder);
						break;
					case 1:
						holderOther = new ViewHolderOther();
						convertView = LayoutInflater.from(getActivity())
								.inflate(R.layout.item_house_exchange1, parent, false);
						holderOther.textView_magdebrug_title = (TextView) convertView
								.findViewById(R.id.textView_magdebrug_title);
						holderOther.textView_magdebrug_price = (TextView) convertView
								.findViewById(R.id.textView_magdebrug_price);
						holderOther.textView_magdebrug_lei = (TextView) convertView
								.findViewById(R.id.textView_magdebrug_lei);
						holderOther.textView_magdebrug_time = (TextView) convertView
								.findViewById(R.id.textView_magdebrug_time);
						holderOther.relat_zhanwei = (TextView) convertView
								.findViewById(R.id.relat_zhanwei);
						convertView.setTag(holderOther);
						break;
					}
					
				} else {
					switch (type) {
					case 0:
						holder=(ViewHolder) convertView.getTag();
						break;
					case 1:
						holderOther=(ViewHolderOther) convertView.getTag();
						break;
					}
				}
				switch (type) {
				case 0:
					try {
						// The last row shows its spacer, as in the news list.
						if (position == (entity1.getServerMyshou().size() - 1)) {
							holder.relat_zhanwei.setVisibility(View.VISIBLE);// 占位

						} else {
							holder.relat_zhanwei.setVisibility(View.GONE);// 占位
						}
						// Screens 720 pixels wide or more get larger title and detail text.
						if (CcooApp.mScreenWidth >= 720) // 当屏幕为720或以上时
						{
							holder.textView_exchang_title.setTextSize(16);
							holder.textView_exchang_idds.setTextSize(14);
						}

						// Rows with no image URL show a bundled placeholder picture.
						if (entity1.getServerMyshou().get(position).getImage().length() > 0) {
							loader.displayImage(entity1.getServerMyshou().get(position).getImage(), holder.imageView_exchang_pic, options);
						} else {
							holder.imageView_exchang_pic.setImageResource(R.drawable.ersouf_housing);
						}

						holder.textView_exchang_title.setText(entity1.getServerMyshou().get(position).getTitle());
						// A price of "0" shows the negotiable label. Otherwise rentals (strint
						// "1") get the 元 suffix and sales get 万.
						if (entity1.getServerMyshou().get(position).getPrice().equals("0")) {
							holder.textView_exxchang_price.setText("面议");
						} else if (strint.equals("1")) {
							holder.textView_exxchang_price.setText(entity1.getServerMyshou().get(position).getPrice() + "元");
						} else {
							holder.textView_exxchang_price.setText(entity1.getServerMyshou().get(position).getPrice() + "万");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// Joins community, house type, class name and area with "/", skipping
						// empty parts. Example: community "X", type "3室", no class name and area
						// 90 give "X/3室/(90㎡)".
						StringBuilder idds = new StringBuilder();
						idds.append(entity1.getServerMyshou().get(position).getCommunity());
						if (entity1.getServerMyshou().get(position).getHType() != null && entity1.getServerMyshou().get(position).getHType().length() > 0) {
							idds.append("/" + entity1.getServerMyshou().get(position).getHType());
						}
						if (entity1.getServerMyshou().get(position).getHClassName() != null && entity1.getServerMyshou().get(position).getHClassName().length() > 0) {
							idds.append("/" + entity1.getServerMyshou().get(position).getHClassName());
						}
						if (entity1.getServerMyshou().get(position).getProportion() != 0) {
							idds.append("/(" + entity1.getServerMyshou().get(position).getProportion() + "㎡)");
						}
						holder.textView_exchang_idds.setText(idds);
						
						// Keeps only the text before the first space in the update time.
						holder.textView_exchang_time.setText(entity1.getServerMyshou().get(position).getUpTime().split(" ")[0]);
		                
						// A unit price is shown only for sales that have a non-zero area and a
						// non-zero price.
						if (strint.equals("2") && entity1.getServerMyshou().get(position).getProportion() != 0&&!entity1.getServerMyshou().get(position).getPrice().equals("0")) {

							// 总价（万）转换为元后除以面积，得到单价
							String sum = entity1.getServerMyshou().get(position).getPrice();
							// Shifts the decimal point four places to turn 万 into whole 元 without
							// floating point. Example: "85.5" becomes "85.500000000" with the dot
							// at index 2, then "85500000000", and the first 6 characters give
							// 855000. Dividing by 90 ㎡ gives 9500 元/㎡.
							if (!sum.contains(".")) {
								sum += ".";
							}
							sum += "00000000";
							int dotIndex = sum.indexOf(".");
							sum = sum.replace(".", "");
							sum = sum.substring(0, dotIndex + 4);
							holder.textView_exchang_map.setText("("+ (int) ((Long.parseLong(sum))/entity1.getServerMyshou().get(position).getProportion())+ "元/㎡)");

						} else {
							holder.textView_exchang_map.setText("");
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						if (position == (entity1.getServerMyshou().size() - 1)) {
							holderOther.relat_zhanwei.setVisibility(View.VISIBLE);// 占位
						} else {
							holderOther.relat_zhanwei.setVisibility(View.GONE);// 占位
						}
						holderOther.textView_magdebrug_title.setText(entity1.getServerMyshou().get(position).getTitle());
						// Text-layout rows show the raw price string with no unit and no
						// negotiable label.
						holderOther.textView_magdebrug_price.setText(entity1.getServerMyshou().get(position).getPrice());
						holderOther.textView_magdebrug_time.setText(entity1.getServerMyshou().get(position).getUpTime().split(" ")[0]);
						holderOther.textView_magdebrug_lei.setText(entity1.getServerMyshou().get(position).getHType());

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

				return convertView;
			}

			class ViewHolder {
				ImageView imageView_exchang_pic;
				TextView textView_exchang_title, textView_exchang_idds;
				TextView textView_exchang_map, textView_exchang_time;
				TextView textView_exxchang_price;

				TextView relat_zhanwei;
			}

			class ViewHolderOther {
				TextView textView_magdebrug_title, textView_magdebrug_price;
				TextView textView_magdebrug_lei;
				TextView textView_magdebrug_time;

				TextView relat_zhanwei;

			}
		}
		
}
