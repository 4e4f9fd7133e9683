/*
 * Drives a house-search home screen: category tiles open HousemainActivity and other screens, a
 * dropdown picks the category that the search row passes on, and two lists show housing news and a
 * rotating "swap" page of listings. Loading is chained through SocketManager2 and MyHandler:
 * onCreateView requests the news list under tag 0, parsernewspage fills datapic and then requests
 * a listing page under tag 1, and setparJson stores a good page in entity1 for MyAdapterexchange.
 * The swap list cycles over listing categories kept as single digits in strstring. strint names
 * the current category, and Page1 to Page4 hold each category's next page. The listing adapter and
 * its item clicks branch on strint, so failed loads, and empty loads that leave nothing to try,
 * put strint back to previousStrint to keep it matching the rows in entity1.
 */
package com.zalteno.ccoocity.ui.house;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.zalteno.ccoocity.ui.houseinfo.AgentusersonInfo;
import com.zalteno.ccoocity.ui.houseinfo.JsonGroupDeta1;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MysoclListview;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekhouseFragment extends Fragment implements
		OnClickListener {

	/**
	 * Saved in onAttach so the -2 branch of MyHandler can show a toast without calling
	 * getActivity().
	 */
	private Context context;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context= activity;
	}
	//声明线性布局
	private LinearLayout yincang_zhanwei_001,load_layout_house,news_ll_fault_house;
	//声明文本
	private TextView yincang_zhanwei_002;
	//声明线性布局
	private LinearLayout yincang_zhanwei_003;
	//声明文本
	private TextView yincang_zhanwei_004;
	//声明listview
	private MysoclListview listView_house_like,listView_house_information;
	
	/**
	 * Built around handler in onCreateView. Tag 0 is used for the news request and tag 1 for
	 * listing pages, the same values MyHandler switches on.
	 */
	private SocketManager2 manager;
	// 声明处理类
	private MyHandler handler;

	@Override
	public void onDestroy() {
		// Removing every pending message and callback first means a response already queued is not
		// handled against this fragment's views once it is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
		// Drops the image loader's in-memory bitmaps; the disc caching requested in options is not
		// touched here.
		loader.clearMemoryCache();
	}
	
	// 声明控件
	private TextView tv_back, tv_title,textView_seek_linear,text_fabu_class;
	private ImageView btn_search, btn_map;
	private LinearLayout lin_fabu_class,linear_seek_01, linear_seek_02;
	private RelativeLayout relative_house_catalog01, relative_house_catalog02,
			relative_house_catalog03, relative_house_catalog04,
			relative_house_catalog05, relative_house_catalog06,
			relative_house_catalog07, relative_house_catalog08;
	private PopupWindow popupWindow;
	private ImageView imageView_house_exchange, imageView_house_more;

	// 声明适配器
	private MyAdapterexchange xchangeadapter;
	private MyAdaptermore moreadapter;
	
	private MyProgressDialog pdDialog;


	private DisplayImageOptions options;
	private ImageLoader loader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tuUtils=new PublicUtils(getActivity().getApplicationContext());
		tuUtils.setclasscaini("3");

		exit = true;
		pdDialog=new MyProgressDialog(getActivity());

		loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getActivity());
		}
		// Listing thumbnails are cached in memory and on disc and decoded as RGB_565, which takes
		// two bytes per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		tuUtils=new PublicUtils(getActivity());
		// strstring starts from the string PublicUtils returns here, replacing the field's default
		// "1234"; each of its characters is a listing category the swap button can draw from.
		strstring=tuUtils.getGetintfcestr();
	}
	PublicUtils tuUtils;
	
	/**
	 * Inflates and wires the layout before creating handler and manager, so the views and adapters
	 * the responses update already exist. With no network it shows the retry layout and sends
	 * nothing. Otherwise it reads the city id, which creatmore and createxchange put in siteID,
	 * and requests the news list under tag 0.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View Seekhouse = LayoutInflater.from(getActivity()).inflate(
				R.layout.seek_house_ccoo, container, false);
		initView(Seekhouse);
		setClickListener();
		handler = new MyHandler();
		manager = new SocketManager2(handler);
		if (!Tools.isNetworkConnected(getActivity())) {
			news_ll_fault_house.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "网络无法链接，请检查网络~",
					Toast.LENGTH_SHORT).show();
		}else {
			news_ll_fault_house.setVisibility(View.GONE);
			cityId = new PublicUtils(getActivity()).getCityId();
			manager.request(creatmore(), 0);
		}
		return Seekhouse;
	}

	/**
	 * Must run after initView, since every field it touches is filled there; registers this
	 * fragment as the click handler for tiles and header buttons, attaches both adapters and sets
	 * the retry and item handlers.
	 */
	private void setClickListener() {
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

		// Both adapters read shared state, entity1 and datapic, which start null and empty, so
		// both lists begin with no rows.
		xchangeadapter= new MyAdapterexchange();
		moreadapter= new MyAdaptermore();

		listView_house_like.setAdapter(xchangeadapter);
		listView_house_information.setAdapter(moreadapter);
		
		
		// Retry path: shows the loading layout again and repeats the opening news request, which
		// on success also chains a fresh listing request.
		news_ll_fault_house.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				cityId = new PublicUtils(getActivity()).getCityId();
				manager.request(creatmore(), 0);
			}
		});
		//空白区域拦截
		load_layout_house.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		listView_house_like.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Rows belong to entity1, the last listing page shown, and strint names its
				// category: "1" opens RENTOUTINFO with RentoutInfoFragment.ESFID, "2" SELLINFO,
				// "3" MAGDEBRUGINFO, and any other value ASKTOBUYINFO, each passing the clicked
				// row's ID.
				if (entity1!=null) {
					Intent intent= new Intent();
					intent.setClass(getActivity(), HousemainActivity.class);
					if (strint.equals("1")) {
						intent.putExtra("what", HousemainActivity.RENTOUTINFO);
						intent.putExtra(RentoutInfoFragment.ESFID, entity1
								.getServerMyshou().get(arg2).getID());
					}else if (strint.equals("2")) {
						intent.putExtra("what", HousemainActivity.SELLINFO);
						intent.putExtra(SellInfoFragment.ESFID, entity1
								.getServerMyshou().get(arg2).getID());
					}else if (strint.equals("3")) {
						intent.putExtra("what", HousemainActivity.MAGDEBRUGINFO);
						intent.putExtra(MagdebrugInfoFragment.ESFID, entity1
								.getServerMyshou().get(arg2).getID());
					}else {
						intent.putExtra("what", HousemainActivity.ASKTOBUYINFO);
						intent.putExtra(AsktobuyInfoFragment.ESFID, entity1
								.getServerMyshou().get(arg2).getID());
						
					}
					startActivity(intent);
				}
			}
		});
		
		// News rows open CateInformationActivity with the item's news ID turned into a string and
		// a fixed title.
		listView_house_information.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						CateInformationActivity.class);
				Bundle bundle = new Bundle();
				// Items come from datapic, which each news load refills, so positions match the adapter.
				bundle.putString("ID", ""+datapic.get(arg2).getNewsID());
				bundle.putString("TITLE", "房产资讯");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	/**
	 * 初始化控件
	 */
	private void initView(View Seekhouse) {
		yincang_zhanwei_001=(LinearLayout) Seekhouse.findViewById(R.id.yincang_zhanwei_001);
		yincang_zhanwei_002=(TextView) Seekhouse.findViewById(R.id.yincang_zhanwei_002);
		yincang_zhanwei_003=(LinearLayout) Seekhouse.findViewById(R.id.yincang_zhanwei_003);
		yincang_zhanwei_004=(TextView) Seekhouse.findViewById(R.id.yincang_zhanwei_004);
		
		tv_back = (TextView) Seekhouse.findViewById(R.id.tv_back);
		tv_title = (TextView) Seekhouse.findViewById(R.id.tv_title);

		btn_map = (ImageView) Seekhouse.findViewById(R.id.btn_map);
		btn_search = (ImageView) Seekhouse.findViewById(R.id.btn_search);
		btn_search.setVisibility(View.GONE);
		lin_fabu_class= (LinearLayout) Seekhouse.findViewById(R.id.lin_fabu_class);
		text_fabu_class=(TextView) Seekhouse.findViewById(R.id.text_fabu_class);
		lin_fabu_class.setVisibility(View.VISIBLE);
		tv_title.setText("找房子");
		text_fabu_class.setText("发布房产信息");
		
		btn_search.setBackgroundResource(R.drawable.btn_edit);
		textView_seek_linear = (TextView) Seekhouse
				.findViewById(R.id.textView_seek_linear);
		linear_seek_01 = (LinearLayout) Seekhouse
				.findViewById(R.id.linear_seek_01);
		linear_seek_02 = (LinearLayout) Seekhouse
				.findViewById(R.id.linear_seek_02);
		
		load_layout_house = (LinearLayout) Seekhouse.findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) Seekhouse.findViewById(R.id.news_ll_fault_house);
		
		//声明listview
		listView_house_like = (MysoclListview) Seekhouse.findViewById(R.id.listView_house_like);
		
		listView_house_information = (MysoclListview) Seekhouse.findViewById(R.id.listView_house_information);

		listView_house_like.setDividerHeight(0);
		listView_house_information.setDividerHeight(0);

		relative_house_catalog01 = (RelativeLayout) Seekhouse
				.findViewById(R.id.relative_house_catalog01);
		relative_house_catalog02 = (RelativeLayout) Seekhouse
				.findViewById(R.id.relative_house_catalog02);
		relative_house_catalog03 = (RelativeLayout) Seekhouse
				.findViewById(R.id.relative_house_catalog03);
		relative_house_catalog04 = (RelativeLayout) Seekhouse
				.findViewById(R.id.relative_house_catalog04);
		relative_house_catalog05 = (RelativeLayout) Seekhouse
				.findViewById(R.id.relative_house_catalog05);
		relative_house_catalog06 = (RelativeLayout) Seekhouse
				.findViewById(R.id.relative_house_catalog06);
		relative_house_catalog07 = (RelativeLayout) Seekhouse
				.findViewById(R.id.relative_house_catalog07);
		relative_house_catalog08 = (RelativeLayout) Seekhouse
				.findViewById(R.id.relative_house_catalog08);
		imageView_house_exchange = (ImageView) Seekhouse
				.findViewById(R.id.imageView_house_exchange);
		imageView_house_more = (ImageView) Seekhouse
				.findViewById(R.id.imageView_house_more);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * One handler for tiles, header buttons and share icons. shareflag is cleared first, so only
	 * the share-icon cases, which set it again, reach the ShareActivity launch after the switch.
	 */
	@Override
	public void onClick(View v) {
		shareflag = false;
		switch (v.getId()) {
		case R.id.lin_fabu_class://发布房产信息
			Intent intent = new Intent(getActivity(), InfoListFragment.class);
			intent.putExtra(InfoListFragment.RELEATYPE, 3);
			startActivity(intent);
			break;
		case R.id.linear_seek_01:
			//房子出售，请求，出租
			LayoutInflater inflater = LayoutInflater
			.from(getActivity().getApplicationContext());
			View username = inflater.inflate(R.layout.authroity_dialog_item, null);
			ListView listviewdia = (ListView) username
					.findViewById(R.id.listView_auth_item_auth);
			listviewdia.setAdapter(new MyshaixuanAdapter());
			Utility.setListViewHeightBasedOnChildren(listviewdia);
			// The popup is created once and reused. It is focusable and outside-touchable, and a
			// background drawable is set because PopupWindow needs one for outside taps to dismiss
			// it on older platform versions.
			if (popupWindow == null) {
				popupWindow = new PopupWindow(username,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
			}
			// Tapping the row while the popup is open closes it instead of showing it again.
			if (!popupWindow.isShowing()){
				popupWindow.showAsDropDown(linear_seek_01,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			} else {
				popupWindow.dismiss();
			}
			listviewdia.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Only the last entry, "小区", is padded with four spaces on each side; every
					// other label is shown as it is.
					if (position==servsestrs.length-1) {
						textView_seek_linear.setText("    "+servsestrs[position]+"    ");
					}else {
						textView_seek_linear.setText(servsestrs[position]);
					}
					// serstr and servsestrs share positions, so one pick sets both the fragment
					// name and a 1-based type. Choosing position 1, "房屋出售", gives strkey
					// "SellFragment" and intkey 2, which the search row later sends.
					strkey=serstr[position];
					intkey=position+1;
					popupWindow.dismiss();
				}
			});
			break;
		case R.id.btn_search://发布房产信息
			Intent mreleamainIntent = new Intent(getActivity(),
					ReleasemainActivity.class);
			mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
			startActivity(mreleamainIntent);
			break;
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.btn_map://图片点击
			Intent intent23 = new Intent(getActivity(), InfoListFragment.class);
			intent23.putExtra(InfoListFragment.RELEATYPE, 3);
			startActivity(intent23);
			break;
		case R.id.linear_seek_02:
			//搜索按钮
			Intent keyintent= new Intent(getActivity(), HousemainActivity.class);
			keyintent.putExtra("what", HousemainActivity.KEYWORD);					
			// Until a dropdown pick, strkey and intkey keep their defaults "RentoutFragment" and
			// 1, the first entry.
			keyintent.putExtra(KeyWordFragment.SHARETYPE, strkey);
			keyintent.putExtra("keytype", intkey);
			startActivity(keyintent);
			break;
		case R.id.relative_house_catalog02:
			// 出售
			Intent sellIntent = new Intent(getActivity(),
					HousemainActivity.class);
			sellIntent.putExtra("what", HousemainActivity.SELL);
			// The four listing tiles store their category digit through setGetintfce before
			// opening HousemainActivity, using the same digits "1" to "4" that strint takes.
			tuUtils.setGetintfce("2");
			startActivity(sellIntent);
			break;
		case R.id.relative_house_catalog01:
			// 出租
			Intent rentoutIntent = new Intent(getActivity(),
					HousemainActivity.class);
			rentoutIntent.putExtra("what", HousemainActivity.RENTOUT);
			tuUtils.setGetintfce("1");
			startActivity(rentoutIntent);
			break;
		case R.id.relative_house_catalog03:
			// 求租
			Intent magdebrugIntent = new Intent(getActivity(),
					HousemainActivity.class);
			magdebrugIntent.putExtra("what", HousemainActivity.MAGDEBRUG);
			tuUtils.setGetintfce("3");
			startActivity(magdebrugIntent);
			break;
		case R.id.relative_house_catalog04:
			// 求购
			Intent asktobuyIntent = new Intent(getActivity(),
					HousemainActivity.class);
			asktobuyIntent.putExtra("what", HousemainActivity.ASKTOBUY);
			tuUtils.setGetintfce("4");
			startActivity(asktobuyIntent);
			break;
		case R.id.relative_house_catalog05:
			// 新房
			Intent intentcatalog05 = new Intent(getActivity(),
					NewflatsLife.class);
			startActivity(intentcatalog05);
			break;
		case R.id.relative_house_catalog06:
			// 小区
			Intent houseingIntent = new Intent(getActivity(),
					HousemainActivity.class);
			houseingIntent.putExtra("what", HousemainActivity.HOUSING);
			startActivity(houseingIntent);
			break;
		case R.id.relative_house_catalog07:
			// 中介
			Intent agentIntent = new Intent(getActivity(),
					HousemainActivity.class);
			agentIntent.putExtra("what", HousemainActivity.AGENT);
			startActivity(agentIntent);
			break;
		case R.id.relative_house_catalog08:
			// 店铺转让
			Intent MakeoverIntent = new Intent(getActivity(),
					HousemainActivity.class);
			MakeoverIntent.putExtra("what", HousemainActivity.MAKEOVER);
			startActivity(MakeoverIntent);
			break;
		case R.id.imageView_house_exchange:
			//换一换切换帖子
			if (strstring.length()>0) {
				// Pageflag is set and tested straight away, so this block runs whenever any
				// category digit remains.
				Pageflag=true;
				if (Pageflag) {
					// previousStrint keeps the category on screen for rollback. The digit is then
					// drawn at random: Math.random() is below 1, so the index runs from 0 to
					// length-1. With strstring "134" and a draw of 0.7 the index is 2 and strint
					// becomes "4".
					previousStrint=strint;
					int index=(int) (Math.random()*strstring.length());
					strint=strstring.substring(index, index+1);
					// Asks for that category's stored next page. A counter only advances in
					// setparJson after a non-empty page arrives, so a failed request asks for the
					// same page next time.
					int pagein=1;
					if (strint.equals("1")) {
						pagein=Page1;
					}else if (strint.equals("2")) {
						pagein=Page2;
					}else if (strint.equals("3")) {
						pagein=Page3;
					}else{
						pagein=Page4;
					}
					Pageflag=false;
					// Dismissed later by setparJson once a page is shown or given up on, or by the
					// handler's error cases.
					pdDialog.show();
					manager.request(createxchange(pagein), 1);
				}
			}else {
				Toast.makeText(getActivity(), "没有更多信息",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imageView_house_more:
			Intent moreIntent = new Intent(getActivity(), HousemainActivity.class);
			moreIntent.putExtra("what", HousemainActivity.INFORMATION);
			startActivity(moreIntent);
			break;
		case R.id.imageView_share_2:
			sharename = "新浪微博";
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_5:
			sharename = WechatMoments.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_4:
			sharename = Wechat.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_3:
			sharename = QZone.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.imageView_share_6:
			sharename = QQ.NAME;
			shareflag = true;
			dialog.dismiss();
			break;
		case R.id.button_share_abolish:
			dialog.dismiss();
			break;
		default:
			break;
		}
		// The share text repeats the city name twice, and the link is built from the city URL
		// PublicUtils returns plus a fixed path; the image URL is sent empty.
		if (shareflag) {
			String cityname = new PublicUtils(getActivity()).getCityName();
			Intent intent = new Intent(getActivity(), ShareActivity.class);
			intent.putExtra(ShareActivity.SHARENAME, sharename);
			intent.putExtra(ShareActivity.NEWSTITLE, cityname + "找房子信息汇总，"
					+ cityname + "热门房子信息，猛戳连接去看看吧~");
			intent.putExtra(
					ShareActivity.SHAREURL,
					"http://"
							+ new PublicUtils(getActivity()).getCityUrl()
									+"/post/"+
									 "fangwu/");
			intent.putExtra(ShareActivity.SHAREIMGURL, "");
			intent.putExtra(ShareActivity.SHAREINTRO, cityname + "找房子信息汇总，"
					+ cityname + "热门房子信息，猛戳连接去看看吧~");
			startActivity(intent);
		}

	}

	//分享
	private String sharename;
	//筛选类别
	private String[] servsestrs = { "房屋出租", "房屋出售","房屋求租", "房屋求购","店铺转让","小区"};
	/**
	 * Must stay index-aligned with servsestrs, because the dropdown click reads both arrays with
	 * the same position.
	 */
	private String[] serstr = { "RentoutFragment", "SellFragment",
			"MagdebrugFragment", "AsktobuyFragment",
			"MakeoverFragment","HousingFragment" };
	private String strkey="RentoutFragment";
	private int intkey=1;
	
	private boolean exit = true;
	//分享
	private boolean shareflag = true;
	// 分享弹出弹出框
	Dialog dialog = null;
	private View shareview = null;

	/**
	 * Read from PublicUtils in onCreateView and on retry; it stays 0 until then.
	 */
	private int cityId;
	
	

	/**
	 * Rows of the news list; parsernewspage refills it, and both MyAdaptermore and the news item
	 * click index into it by position.
	 */
	ArrayList<AgentusersonInfo> datapic = new ArrayList<AgentusersonInfo>();
	
	/**
	 * Category shown before the latest switch; the failure paths in setparJson and MyHandler copy
	 * it back into strint.
	 */
	private String previousStrint="1";
	//更多信息数据加载
	private void parsernewspage(String result) {
		// A null or empty response, a code other than 1000, or malformed JSON all end on the retry
		// layout, and then no listing request is sent.
		if (!Utils.isNullOrEmpty(result)) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// getJSONObject throws when MessageList is absent, which the catch below treats as
				// a failure; ServerInfo is read with optJSONArray, so a missing array counts as
				// empty.
				JSONObject jo0 = newsobject.getJSONObject("MessageList");
				int code = jo0.getInt("code");
				if (code == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						ArrayList<AgentusersonInfo> datapic1 = AgentusersonInfo
								.getArrayList1(picarray);
						datapic.clear();
						datapic.addAll(datapic1);
						moreadapter.notifyDataSetChanged();
						
						//换一换数据加载
						previousStrint=strint;
						// Whether or not news arrived, the first listing page is chained from
						// here: strint becomes the last character of getGetintfcestr(), e.g. "4"
						// for "1234", and the request asks for that category's saved page.
						strint=tuUtils.getGetintfcestr().substring(tuUtils.getGetintfcestr().length()-1, tuUtils.getGetintfcestr().length()); 
						int pagein=1;
						if (strint.equals("1")) {
							pagein=Page1;
						}else if (strint.equals("2")) {
							pagein=Page2;
						}else if (strint.equals("3")) {
							pagein=Page3;
						}else{
							pagein=Page4;
						}
						Pageflag=false;
						manager.request(createxchange(pagein), 1);
					} else {
						//隐藏占位图
						yincang_zhanwei_003.setVisibility(View.GONE);
						// With no news the section's placeholder views are hidden, but the listing
						// request below is still sent.
						yincang_zhanwei_004.setVisibility(View.GONE);
						previousStrint=strint;
						strint=tuUtils.getGetintfcestr().substring(tuUtils.getGetintfcestr().length()-1, tuUtils.getGetintfcestr().length());
						int pagein=1;
						if (strint.equals("1")) {
							pagein=Page1;
						}else if (strint.equals("2")) {
							pagein=Page2;
						}else if (strint.equals("3")) {
							pagein=Page3;
						}else{
							pagein=Page4;
						}
						Pageflag=false;
						manager.request(createxchange(pagein), 1);
					}
				}else {
					// Only on a code other than 1000, or in the failure branches below, does the
					// news load stop without a listing request.
					load_layout_house.setVisibility(View.GONE);
					news_ll_fault_house.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}
		} else {
			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * entity holds the latest parsed response, good or not; entity1 is replaced only by a
	 * non-empty page with code 1000, so the listing adapter keeps showing the last good page.
	 */
	JsonGroupDeta1 entity=null;
	JsonGroupDeta1 entity1=null;
	//房屋换一换
	private void setparJson(String strjson) {
		if (strjson!=null) {
			Gson gson = new Gson();
			// Gson maps the response onto JsonGroupDeta1; the checks below go from a null result,
			// to the response code, to the size of the listing list.
			entity = gson.fromJson(strjson, JsonGroupDeta1.class);

				if (entity != null) {
					if (entity.getMessageList().getCode() == 1000) {
						if (entity.getServerMyshou()!=null&&entity.getServerMyshou().size()>0) {
							// A page shorter than PAGESIZE means this category has no further
							// pages. Its digit is dropped from strstring so later shuffles skip
							// it. The last remaining digit is never dropped here, so there is
							// always a category to page through.
							if (entity.getServerMyshou().size()<PAGESIZE) {
								if (strstring.length()>1) {
									strstring=strstring.replace(strint, "");
								}
							}
							// Only the category just shown advances its counter, so the next swap
							// to it asks for the following page; Page2 goes from 1 to 2 after the
							// first sale page.
							entity1=entity;
							if (strint.equals("1")) {
								Page1++;
							}else if (strint.equals("2")) {
								Page2++;
							}else if (strint.equals("3")) {
								Page3++;
							}else{
								Page4++;
							}
							pdDialog.dismiss();
							xchangeadapter.notifyDataSetChanged();
							load_layout_house.setVisibility(View.GONE);
						}else {
							// Empty page: when more than one category is left, this one is removed
							// and another is drawn and requested at once. Empty categories are
							// thus skipped without user action, and previousStrint still holds the
							// category from before the tap.
							if (strstring.length()>1) {
								strstring=strstring.replace(strint, "");
								if (strstring.length()>0) {
									int index=(int) (Math.random()*strstring.length());
									strint=strstring.substring(index, index+1);
									int pagein=1;
									if (strint.equals("1")) {
										pagein=Page1;
									}else if (strint.equals("2")) {
										pagein=Page2;
									}else if (strint.equals("3")) {
										pagein=Page3;
									}else{
										pagein=Page4;
									}
									Pageflag=false;
									manager.request(createxchange(pagein), 1);
								}else {
									// Reached when no digits remain after removal; the
									// placeholders are hidden only if no listing has ever been
									// shown.
									if (entity1==null) {
										//隐藏占位图
										yincang_zhanwei_001.setVisibility(View.GONE);
										yincang_zhanwei_002.setVisibility(View.GONE);
									}
									Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
									strint=previousStrint;
									pdDialog.dismiss();
								}
							}else {
								// With a single category left it is not removed, so the swap
								// button still has something to draw, and strint returns to the
								// category on screen.
								strint=previousStrint;
								if (entity1==null) {
									load_layout_house.setVisibility(View.GONE);
									yincang_zhanwei_001.setVisibility(View.GONE);
									yincang_zhanwei_002.setVisibility(View.GONE);
								}
								Toast.makeText(getActivity(), "没有更多信息", Toast.LENGTH_SHORT).show();
								pdDialog.dismiss();
							}
						}
					}else {
						// A code other than 1000: the retry layout takes over only when no listing
						// is shown; otherwise the old page stays and only a toast appears.
						if (entity1==null) {
							load_layout_house.setVisibility(View.GONE);
							news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						strint=previousStrint;
						Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
						pdDialog.dismiss();
					}
				} else {
					if (entity1==null) {
						load_layout_house.setVisibility(View.GONE);
						news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					strint=previousStrint;
					Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
					pdDialog.dismiss();
				}
			
		}else {
			if (entity1==null) {
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
			}
			strint=previousStrint;
			Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
			pdDialog.dismiss();
		}
	}

	/**
	 * PAGESIZE is both the requested page size and the threshold for a last page; Page1 to Page4
	 * are 1-based next-page numbers for categories "1" to "4".
	 */
	private int PAGESIZE = 5, Page1 = 1, Page2 = 1, Page3 = 1, Page4 = 1;
	private boolean Pageflag = true;
	/**
	 * strint is the category of the rows in entity1 or of the request in flight; strstring lists,
	 * one digit each, the categories that may still have pages.
	 */
	String strint="1";
	String strstring="1234";
	
	/**
	 * Created in onCreateView with no Looper argument, so it runs on the main thread and the parse
	 * methods it calls can update views directly.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Cases 0 and 1 carry the response string in msg.obj; -1 and -2 are failures for
			// either request, so both restore strint, close the dialog and show the retry layout
			// only when no listing is shown.
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				parsernewspage(result);
				break;
			case 1://换一换数据
				result=(String)msg.obj;
				setparJson(result);
				break;
			case -1:
				// getActivity() returns null once the fragment is detached, so this toast is
				// guarded; the -2 branch uses the context kept from onAttach instead.
				try {
					Toast.makeText(getActivity(), "网络无法链接，请检查网络~", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
				
				strint=previousStrint;
				pdDialog.dismiss();
				if (entity1==null) {
					load_layout_house.setVisibility(View.GONE);
					news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				break;
			case -2:
				Toast.makeText(context, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				strint=previousStrint;
				pdDialog.dismiss();
				if (entity1==null) {
					load_layout_house.setVisibility(View.GONE);
					news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	/**
	 * 房屋信息换一换
	 */
	private String createxchange(int pageint) {
		// siteID is the city id read in onCreateView. pageSize follows PAGESIZE, which the
		// short-page check in setparJson also compares against.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("curPage", pageint);
			jo.put("pageSize", PAGESIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params="";
		// strint picks which of four remote method names is used; any value other than "1", "2" or
		// "3" gets the fourth.
		if (strint.equals("1")) {
			params = Parameter.createnewsParam(
					"PHSocket_GetHomeChuZuInfoList", jo);
		}else if (strint.equals("2")) {
			params = Parameter.createnewsParam("PHSocket_GetHomeChuShouInfoList", jo);
		}else if (strint.equals("3")) {
			params = Parameter.createnewsParam(
					"PHSocket_GetHomeQiuZuInfoList", jo);
		}else {
			params = Parameter.createnewsParam("PHSocket_GetHomeQiuGouInfoList", jo);
		}
		
		return params;
	}

	/**
	 * 更多房产资讯
	 */
	private String creatmore() {
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			// The news list always asks for the first page of 5. It replaces what datapic held, so
			// a retry shows the same rows once.
			jo.put("curPage", 1);
			jo.put("pageSize", 5);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetPostHouseNewsInfoList", jo);
		return params;
	}

	/**
	 * Sizes the dropdown list to its rows before the popup shows it.
	 */
	private static class Utility {
		/**
		 * 动态设置ListView的高度
		 */
		public static void setListViewHeightBasedOnChildren(ListView listView) {
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				return;
			}

			int maxWidth = 0;
			int totalwith = 0;
			// Each row is built and measured with no constraints. Despite their names, totalHeight
			// holds one row's width and totalwith sums the row heights.
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);

				listItem.measure(0, 0);

				int totalHeight = listItem.getMeasuredWidth();
				totalwith += listItem.getMeasuredHeight();

				if (totalHeight > maxWidth) {
					maxWidth = totalHeight;
				}
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Height is capped at 60% of screen height only when the rows reach it; below that the
			// list keeps its layout height. Width is 70% of screen width for wide rows, else the
			// widest row plus 40 px. On a 720x1280 screen, six rows 200 px wide and 60 px tall sum
			// to 360, under 768, so height is unchanged and width becomes 240.
			if (totalwith >= (int) (CcooApp.mScreenHeight * 0.6)) {
				params.height = (int) (CcooApp.mScreenHeight * 0.6);
			}
			if (maxWidth > (int) (CcooApp.mScreenWidth * 0.7)) {
				params.width = (int) (CcooApp.mScreenWidth * 0.7);
			} else {
				params.width = maxWidth + 40;
			}
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Draws the dropdown rows from servsestrs, one fresh row per call; these positions are the
	 * ones the popup's item click maps into servsestrs and serstr.
	 */
	private class MyshaixuanAdapter extends BaseAdapter {
		LayoutInflater mLayoutInflater = LayoutInflater
				.from(getActivity());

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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mLayoutInflater.inflate(R.layout.authority_item,
					parent, false);
			TextView textView = (TextView) view
					.findViewById(R.id.textView_authority_item);
			textView.setText(servsestrs[position]);

			return view;
		}

	}

	
	/**
	 * Binds news rows from datapic; getItem returns an empty string, so the click listener reads
	 * datapic by position instead.
	 */
	private class MyAdaptermore extends BaseAdapter {

		@Override
		public int getCount() {
			return datapic.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_house_more, parent, false);
			TextView textView_more_title = (TextView) view
					.findViewById(R.id.textView_more_title);
			TextView textView_more_time = (TextView) view
					.findViewById(R.id.textView_more_time);
			TextView relat_zhanwei = (TextView) view
					.findViewById(R.id.relat_zhanwei);
			// Only the last row shows its relat_zhanwei view.
			if (position==datapic.size()-1) {
				relat_zhanwei.setVisibility(View.VISIBLE);
			}else {
				relat_zhanwei.setVisibility(View.GONE);
			}
			textView_more_title.setText(datapic.get(position).getTitle());
			textView_more_time.setText(datapic.get(position).getAddTime());
			return view;
		}

	}
	
	private class MyAdapterexchange extends BaseAdapter {

		@Override
		public int getCount() {
			// entity1 is null until the first good page, so the list shows no rows before that.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// strint chooses the row layout: "1" and "2" get the layout with image, price and
			// details, and any other category gets the text-only one.
			if (strint.equals("1")||strint.equals("2")) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_house_exchange,parent, false);
				ImageView imageView_exchang_pic = (ImageView) view.findViewById(R.id.imageView_exchang_pic);
				TextView textView_exchang_title = (TextView) view.findViewById(R.id.textView_exchang_title);
				TextView textView_exchang_idds = (TextView) view.findViewById(R.id.textView_exchang_idds);
				TextView textView_exxchang_price = (TextView) view.findViewById(R.id.textView_exxchang_price);
				TextView textView_exchang_time = (TextView) view.findViewById(R.id.textView_exchang_time);
				TextView textView_exchang_map = (TextView) view.findViewById(R.id.textView_exchang_map);
				TextView relat_zhanwei = (TextView) view.findViewById(R.id.relat_zhanwei);
				
				try {
					if (position==entity1.getServerMyshou().size()-1) {
						relat_zhanwei.setVisibility(View.VISIBLE);
					}else {
						relat_zhanwei.setVisibility(View.GONE);
					}
					// On screens at least 720 px wide the title and details are set to 16 sp and
					// 14 sp.
					if (CcooApp.mScreenWidth>=720) {
						textView_exchang_title.setTextSize(16);
						textView_exchang_idds.setTextSize(14);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				try {
					// A non-empty image URL is loaded through ImageLoader with options; an empty
					// one shows the ersouf_housing drawable.
					if (entity1.getServerMyshou().get(position).getImage().length()>0) {
						loader.displayImage(entity1.getServerMyshou().get(position).getImage(), imageView_exchang_pic, options);
					}else {
						imageView_exchang_pic.setImageResource(R.drawable.ersouf_housing);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				textView_exchang_title.setText(entity1.getServerMyshou().get(position).getTitle());
				try {
					// A price of "0" shows 面议; otherwise category "1" appends 元 and category "2"
					// appends 万 to the raw number.
					if (entity1.getServerMyshou().get(position).getPrice().equals("0")) {
						textView_exxchang_price.setText("面议");
					} else {
						if (strint.equals("1")) {
							textView_exxchang_price.setText(entity1.getServerMyshou().get(position).getPrice()+"元");
						}else {
							textView_exxchang_price.setText(entity1.getServerMyshou().get(position).getPrice()+"万");
						}
					}
				} catch (Exception e) {
				}
				
				
				// Details join community, house type, class name and area with slashes, skipping
				// empty parts; community "A", type "3室", no class and area 90 give "A/3室/(90㎡)".
				StringBuilder idds = new StringBuilder();
				idds.append(entity1.getServerMyshou().get(position).getCommunity());
				try {
					if (entity1.getServerMyshou().get(position).getHType()!=null&&entity1.getServerMyshou().get(position).getHType().length() > 0) {
						idds.append("/"+entity1.getServerMyshou().get(position).getHType());
					}
					if (entity1.getServerMyshou().get(position).getHClassName()!=null&&entity1.getServerMyshou().get(position).getHClassName().length() > 0) {
						idds.append("/"+entity1.getServerMyshou().get(position).getHClassName());
					}
					if (entity1.getServerMyshou().get(position).getProportion()!=0) {
						idds.append("/("+entity1.getServerMyshou().get(position).getProportion()+"㎡)");
					}
					textView_exchang_idds.setText(idds);
			
					
					// Only the text before the first space of UpTime is shown.
					textView_exchang_time.setText(entity1.getServerMyshou().get(position).getUpTime().split(" ")[0]);
					
					// The unit price is shown only for category "2" rows with a non-zero area and
					// a price other than "0"; every other row clears the field.
					if (strint.equals("2")&&entity1.getServerMyshou().get(position).getProportion()!=0&&!entity1.getServerMyshou().get(position).getPrice().equals("0")) {
						// 总价（万）换算为元后除以面积得出单价
						String sum = entity1.getServerMyshou().get(position).getPrice();
						// The price is in 万, so shifting the decimal point four places gives 元.
						// "85.5" becomes "85.500000000", the dot index is 2, removing the dot and
						// keeping 2+4 digits leaves "855000", and dividing by an area of 100 gives
						// 8550 元/㎡. Digits past the fourth decimal place are cut off.
						if (!sum.contains(".")) {
							sum += ".";
						}
						sum += "00000000";
						int dotIndex = sum.indexOf(".");
						sum = sum.replace(".", "");
						sum = sum.substring(0, dotIndex + 4);
						int unitPrice = (int) (Long.parseLong(sum)/entity1.getServerMyshou().get(position).getProportion());
						textView_exchang_map.setText("("+unitPrice+"元/㎡)");
					}else {
						textView_exchang_map.setText("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				// Text-only layout: the price is shown as sent, with no unit or 面议 mapping, and
				// HType fills the type line.
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_house_exchange1, parent, false);
				TextView textView_magdebrug_title = (TextView) view
						.findViewById(R.id.textView_magdebrug_title);
				TextView textView_magdebrug_price = (TextView) view
						.findViewById(R.id.textView_magdebrug_price);
				TextView textView_magdebrug_lei = (TextView) view
						.findViewById(R.id.textView_magdebrug_lei);
				TextView textView_magdebrug_time = (TextView) view
						.findViewById(R.id.textView_magdebrug_time);
				TextView relat_zhanwei = (TextView) view
						.findViewById(R.id.relat_zhanwei);
				try {
					if (position==entity1.getServerMyshou().size()-1) {
						relat_zhanwei.setVisibility(View.VISIBLE);
					}else {
						relat_zhanwei.setVisibility(View.GONE);
					}
					
					textView_magdebrug_title.setText(entity1.getServerMyshou()
							.get(position).getTitle());
					textView_magdebrug_price.setText(entity1.getServerMyshou()
							.get(position).getPrice());
					textView_magdebrug_time.setText(entity1.getServerMyshou()
							.get(position).getUpTime().split(" ")[0]);
					textView_magdebrug_lei.setText(entity1.getServerMyshou()
							.get(position).getHType()
							);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return view;
		}

	}
	
}
