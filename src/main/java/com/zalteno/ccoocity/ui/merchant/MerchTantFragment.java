/*
 * Shows a paged list of special merchants for the current city, which the user can narrow by
 * keyword, by a two-level category, by a two-level area and by sort order. The location listener
 * makes the first load once coordinates arrive. Every list request is built by creatParamsQian
 * from the shared filter fields and sent through SocketManager2. Replies reach MyHandler, which
 * passes what 0 to parsernewspage and what 2 to parsernewslei. The popup option lists are fetched
 * on demand into parallel name and id arrays whose index 0 is a catch-all entry, and
 * user-triggered loads clear the request flag, which MyHandler sets again on every reply.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.MyLocationListenner;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.merchantinfo.Merchant_liebiaoInfo;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特约商家列表
 *
 */
public class MerchTantFragment extends Fragment implements View.OnClickListener,XListView.IXListViewListener{
	private TextView tv_back;
	private ImageView btn_map;
	private ImageView btn_search;
	private TextView tv_title;
	
	
	private ImageView btn_search_shouse;//搜索
	/*刷新*/
	private XListView newflatlist;
	private TextView textView_newflats_terr;/*类别*/
	private TextView textView_newflats_shangqu1;/*商圈隐藏*/
	private TextView textView_newflats_shangqu;/*商圈*/
	private TextView textView_newflats_default;/*排序*/
	private TextView textView_newflats_default1;
	
	private TextView textView_shaixuan_tishi;/*筛选提示*/
	private TextView tv_line;/*中间线*/
	private LinearLayout load_layout_newflat;/*加载提示*/
	private TextView textView_newflat_tishi;/*无数据提示*/
	private LinearLayout news_ll_fault_newflat;/*请求失败提示*/
	
	/**
	 * Sent as keyWord with every page request. The search screen's result sets it, and refresh or
	 * any filter change resets it to "".
	 */
	private String keystr="";/*关键字*/
	/**
	 * Cleared in onDestroy, so location fixes and handler messages that arrive later do nothing.
	 */
	private boolean exit=true;/*页面是否有效*/
	/**
	 * Stays true until the first non-empty page is shown. It decides whether a failure shows the
	 * full-screen retry view and which empty-result message appears.
	 */
	private boolean onedown=true;/*第一次请求*/
	/**
	 * Category-filter flag. It is set true when a category request is sent and set false when a
	 * successful reply arrives while filtrate is 1. While it is true, picking the same entry again
	 * resends the request.
	 */
	private boolean onedown1=true;/*第一次筛选*/
	/**
	 * Same role as onedown1, for the sort popup (filtrate 2).
	 */
	private boolean onedown2=true;/*第一次筛选*/
	/**
	 * Same role as onedown1, for the area popup (filtrate 3).
	 */
	private boolean onedown3=true;/*第一次筛选*/
	private PopupWindow popupWindow;/*筛选弹出框*/
	/**
	 * First-level category names, with the catch-all at index 0. list.get(i) holds the
	 * second-level names under leibies1[i + 1], so second-level lookups subtract one.
	 */
	private String[] leibies1;/*类别一级*/
	private String[] leibies2;
	/**
	 * Ids parallel to leibies1, which creatParamsQian uses as kind1. The area fields below follow
	 * the same layout and are used for addr1 and addr2.
	 */
	private int[] leibiesid;
	private String[] leibiesshangqu;
	private String[] leibiesshangqu2;
	private int[] leibiesidshangqu;
	/**
	 * Index of the committed sort choice into paixus and paixusid.
	 */
	private int paixusum=0;/*排序位置*/
	/**
	 * Scratch value reused by all popup adapters to hold the row to highlight while getView runs.
	 */
	private int posi=0;/*list位置*/
	/**
	 * Read from the intent. When it is 1, the last category passed in the extras is dropped.
	 */
	private int isTeyue=0;
	private MyBaeseaDapter adapter;

	private MyProgressDialog pdDialog;
	/**
	 * These defaults apply until an option-list reply that contains Order entries replaces both
	 * arrays.
	 */
	private String [] paixus	={"默认排序","距离最近","点评最多","人气最旺 ","评分最高"};/*排序*/
	private int [] paixusid={0,1,2,3,4};/*排序ID*/
	private ArrayList<String[]> list=new ArrayList<String[]>();/*类别二级*/
	private ArrayList<int[]> listid=new ArrayList<int[]>();
	private ArrayList<String[]> listshangqu=new ArrayList<String[]>();/*商圈二级*/
	private ArrayList<int[]> listidshangqu=new ArrayList<int[]>();
	private int cityId;/*城市ID*/
	private SocketManager2 manager;/*socket管理者*/
	

	public LocationClient mLocationClient = null;
	private double lat=0.0;
	private double lon=0.0;
	/**
	 * On a coordinate fix, this stores the position, requests a page with the current Page and
	 * stops the client. Each start of the client therefore yields one list request.
	 */
	public MyLocationListenner myListener = new MyLocationListenner() {
		public void setContent(String content) {

		}

		public void setCoordinate(double longitude, double latitude) {

			if (exit) {
				lat = latitude;
				lon = longitude;
				manager.request(creatParamsQian(), 0);
				mLocationClient.stop();
			}

		}

	};
	
	/**
	 * The merchants on screen. Each successful page is appended, and the list is cleared only when
	 * a successful reply arrives while onLoada is set.
	 */
	private List<Merchant_liebiaoInfo> dataHouse=new ArrayList<Merchant_liebiaoInfo>();
	/*加载图片的帮助类*/
	private ImageFetcher mImageFetcher;

	private MyHandler handler=new MyHandler(this);
	/**
	 * The active popup: 1 is category, 2 is sort, 3 is area, and -1 means no filter button has
	 * been pressed yet. The adapters and parsers branch on it.
	 */
	private int filtrate=-1;/*筛选条件*/
	/**
	 * Blocks a second option-list request while one is pending. MyHandler sets it back to true on
	 * any reply.
	 */
	private boolean tahu=true;
	
	private MyshaixuanAdapter1 shaixuanAdapter1;
	private MyshaixuanAdapter2 shaixuanAdapter2;
	private MyshaixuanAdapter shaixuanAdapter;
	/**
	 * Working first-level row highlighted in the open category popup. It becomes committed only
	 * when a second-level row is picked.
	 */
	private int leibiesum1=0;
	/**
	 * Committed second-level index within list.get(leibie1 - 1). 0 means the catch-all.
	 */
	private int leibiesum2=0;
	/**
	 * Working and committed area indexes, used the same way as leibiesum1 and leibiesum2.
	 */
	private int shangqusum1=0;
	private int shangqusum2=0;
    private View black_beijing;
   
    /**
     * Committed first-level indexes, where 0 means no filter. leibie1 may also come from the
     * intent.
     */
    private int leibie1=0;/*记录筛选*/
    private int shangqu1=0;
	
	/**
	 * Page is 1-based. onLoada makes the next successful data replace the list instead of
	 * extending it. falsepun means more pages may exist. request means no user-triggered load is
	 * in flight.
	 */
	private int PAGESIZE=10;
	private int Page=1;
	private boolean onLoada=false;
	private boolean falsepun=true;
	private boolean request=true;
	private View footView;/*列表底部加载*/
	private int mImageThumbSize;
	
	@Override
	public void onDestroy() {
		if (handler != null) {  
	           handler.removeCallbacksAndMessages(null);  
	           handler = null;  
	         }  
		super.onDestroy();
		exit=false;
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mImageFetcher.clearCache();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pdDialog =new MyProgressDialog(getActivity());
		shareTool = new ShareDialogTool(getActivity(), getActivity(), 247, 0);
		exit = true;
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);
		// The extras can carry a keyword and complete option lists. When the lists are present,
		// list is non-empty and the filter buttons open their popups without fetching.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			keystr = intent.getStringExtra("key_str");
			isTeyue = intent.getIntExtra("isTeyue", 0);
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				leibie1 = bundle.getInt("leibie1id", 0);
				leibies1 = bundle.getStringArray("leibies1");
				if (leibies1 != null && leibies1.length > 0) {
					leibiesshangqu = bundle.getStringArray("leibiesshangqu");
					leibiesid = bundle.getIntArray("mleibiesid");
					leibiesidshangqu = bundle.getIntArray("leibiesidshangqu");
					list = (ArrayList<String[]>) bundle.getSerializable("list");
					listshangqu = (ArrayList<String[]>) bundle
							.getSerializable("listshangqu");
					listid = (ArrayList<int[]>) bundle.getSerializable("listid");
					listidshangqu = (ArrayList<int[]>) bundle
							.getSerializable("listidshangqu");
					// Drops the last first-level name, so 5 names become the first 4. The id
					// arrays and second-level lists stay as passed.
					if (isTeyue == 1) {
						String[] leibi = new String[leibies1.length - 1];
						for (int i = 0; i < leibi.length; i++) {
							leibi[i] = leibies1[i];
						}
						leibies1 = leibi;
					}
				}
			}
			// Normalises the keyword to an empty string so keyWord is always sent as text.
			if (Utils.isNullOrEmpty(keystr)) {
				keystr = "";
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.classify_yello_main, container, false);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.pointpop_select);
		btn_map.setVisibility(View.VISIBLE);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.btn_edit);
		btn_search.setVisibility(View.GONE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("特约商家");
		
		btn_search_shouse = (ImageView) view.findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.VISIBLE);
		
		textView_newflats_terr=(TextView) view.findViewById(R.id.textView_newflats_terr);/*类别*/
		textView_newflats_shangqu1=(TextView) view.findViewById(R.id.textView_newflats_shangqu1);/*商圈隐藏*/
		textView_newflats_shangqu=(TextView) view.findViewById(R.id.textView_newflats_shangqu);/*商圈*/
		textView_newflats_shangqu.setVisibility(View.VISIBLE);
		textView_newflats_shangqu1.setVisibility(View.VISIBLE);
		
		textView_newflats_default=(TextView) view.findViewById(R.id.textView_newflats_default);/*排序*/
		textView_newflats_default1=(TextView) view.findViewById(R.id.textView_newflats_default1);
		textView_newflats_default.setVisibility(View.GONE);
		textView_newflats_default1.setVisibility(View.GONE);
		textView_shaixuan_tishi=(TextView) view.findViewById(R.id.textView_shaixuan_tishi);/*提示无数据*/
		textView_shaixuan_tishi.setText("无特约商家信息");
		tv_line=(TextView) view.findViewById(R.id.tv_line);
		load_layout_newflat=(LinearLayout) view.findViewById(R.id.load_layout_newflat);/*加载提示*/
		textView_newflat_tishi=(TextView) view.findViewById(R.id.textView_newflat_tishi);/*无数据提示*/
		textView_newflat_tishi.setText("没有特约商家信息");
		news_ll_fault_newflat=(LinearLayout) view.findViewById(R.id.news_ll_fault_newflat);/*请求失败提示*/
		
		black_beijing=view.findViewById(R.id.black_beijing);/*背景*/
		// Alpha 125 out of 255 makes the dimming view behind the popups roughly half-opaque.
		black_beijing.getBackground().setAlpha(125);
		black_beijing.setVisibility(View.GONE);
		
		adapter= new MyBaeseaDapter();
		newflatlist=(XListView) view.findViewById(R.id.list_zhuti_rentout);
		newflatlist.setPullLoadEnable(true);
		// The footer is added before setAdapter, and addFootView guards against adding it twice.
		addFootView();
		newflatlist.setAdapter(adapter);
		
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_search_shouse.setOnClickListener(this);
		
		textView_newflats_terr.setOnClickListener(this);/*类别*/
		textView_newflats_default.setOnClickListener(this);/*排序*/
		textView_newflats_shangqu.setOnClickListener(this);
		
		// Read once. Every request sends it as siteID.
		cityId=new PublicUtils(getActivity()).getCityId();
		Page=1;
		manager =new SocketManager2(handler);
		// Starting the client triggers the first load through myListener, which stops the client
		// after the first fix.
		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(10000);
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		/*请求失败添加点击事件*/
		news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {
			
			// The retry resets Page and goes through the location client again rather than
			// requesting directly. The new request therefore carries fresh coordinates.
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page=1;
				mLocationClient.start();
				mLocationClient.requestLocation();
				Toast.makeText(getActivity(), "正在加载，请稍后...",
						Toast.LENGTH_SHORT).show();
				
			}
		});
		/*加载提示添加点击事件*/
		load_layout_newflat.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
			}
		});
		/*无数据提示添加点击事件*/
		textView_newflat_tishi.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
			}
		});
		// Loads the next page when the list comes to rest with its last row visible. It only acts
		// if no load is in flight and more pages may exist.
		newflatlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					if (request&falsepun) {
						request = false;
						footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
						// The next page is derived from the rows already loaded. With 20
						// merchants, (20 + 9) / 10 + 1 = 3, so rounding up also moves past a
						// partial page.
						Page = (dataHouse.size() + PAGESIZE - 1) / PAGESIZE + 1;
						manager.request(creatParamsQian(), 0);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});
		newflatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// List positions are offset by one from dataHouse. Position 0 lies before the data
				// and dataHouse.size() + 1 is the footer, so both are ignored and position - 1
				// indexes the merchant.
				if (position!=0&&position != dataHouse.size()+1) {
					Intent intentfw = new Intent(getActivity(),
							MymerchActivity.class);
					intentfw.putExtra("what", MymerchActivity.MERCHANTINFO);
					intentfw.putExtra(MerchantInfoFragment.ESFID,
							dataHouse.get(position - 1).getStoreId());
					startActivity(intentfw);
				}
			}
		});
		newflatlist.setXListViewListener(MerchTantFragment.this);
		return view;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 220 && resultCode == 1000) {
			String strkey = data.getStringExtra("key_str");
			if (request) {
				keystr = strkey;
				falsepun=true;
				onLoada=true;
				pdDialog.show();
				request = false;
				onLoad(); 
				Page=1;
				manager.request(creatParamsQian(), 0);
			}
		}
	}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.textView_newflats_terr:
		filtrate=1;
		// Only the category list is checked, even for the area and sort buttons, because all three
		// option lists come in the same reply.
		if (list.size()==0){
			if (tahu) {
				pdDialog.show();
				tahu=false;
				manager.request(creatParamsQian1(), 2);
			}
		}
		else{
			getpopviewer();
		}
		break;
		
	case R.id.textView_newflats_shangqu:
		filtrate=3;
		if (list.size()==0){
			if (tahu) {
				pdDialog.show();
				tahu=false;
				manager.request(creatParamsQian1(), 2);
			}
		}
		else {
			getpopviewer();
		}
		break;
	case R.id.textView_newflats_default:
		filtrate=2;
		if (list.size()==0){
			if (tahu) {
				pdDialog.show();
				tahu=false;
				manager.request(creatParamsQian1(), 2);
			}
		}
		else {
			getpopview();
		}
		break;
	case R.id.btn_search:
		 Intent mreleamainIntent=new Intent(getActivity(),ReleasemainActivity.class);
		 mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
		 startActivity(mreleamainIntent);
		 break;
	case R.id.tv_back:
		 getActivity().finish();
		 break;
	case R.id.btn_map:/*分享*/
		// Sharing is offered only after at least one merchant has loaded.
		if (dataHouse.size()>0) {
				String sharetitle=new PublicUtils(getActivity().getApplicationContext()).getCityName()+"商家信息大全，手机找商家就是这么简单，小伙伴们快去看看吧~";
				String shareurl="http://"+ new PublicUtils(getActivity().getApplicationContext()).getCityUrl()+"/store/card/shoplist.aspx#1";
				String shareimgurl="";
				String sharecon=new PublicUtils(getActivity().getApplicationContext()).getCityName()+"商家信息大全，手机找商家就是这么简单，小伙伴们快去看看吧~";
				shareTool.show(sharetitle,shareurl,shareimgurl,sharecon);
			} else {
				Toast.makeText(getActivity(), "数据下载中请稍后", Toast.LENGTH_SHORT).show();
			}
		
		break;
	case R.id.btn_search_shouse:/*搜索*/
		 Intent keyintent=new Intent(getActivity(),HousemainActivity.class);
		 keyintent.putExtra("what", HousemainActivity.KEYWORD);
		 keyintent.putExtra(KeyWordFragment.SHARETYPE, "MerchantFragment");
		 startActivityForResult(keyintent, 220);
		 break;
	default:
			break;
     }
}
/*类别和商圈参数*/
private String creatParamsQian1() {
	JSONObject jo = new JSONObject();
	try {
		jo.put("siteID", cityId);
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	String params = Parameter.createnewsParam("PHSocket_GetStoreAllCategoryAndAddrAndOrderList", jo);
	
	return params;
}
/**
 * 弹出对话框排序条件
 */
private void getpopview() {
	View username=LayoutInflater.from(getActivity()).inflate(R.layout.popview, null);
	ListView listviewdia;
	shaixuanAdapter= new MyshaixuanAdapter();
	listviewdia=(ListView) username.findViewById(R.id.table_list);
	listviewdia.setAdapter(shaixuanAdapter);
	UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
	popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
	
	popupWindow.setOutsideTouchable(true); 
	// Setting a background together with outside-touchable lets a tap outside close the popup.
	popupWindow.setBackgroundDrawable(new BitmapDrawable());
	popupWindow.setFocusable(true); 
	popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		public void onDismiss() {
			Drawable drawable = getResources().getDrawable(
					R.drawable.ic_arrow_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			black_beijing.setVisibility(View.GONE);
			
			
			switch (filtrate) {
			case 2:
				textView_newflats_default.setCompoundDrawables(null,
						null, drawable, null);
				break;
			default:
				break;
			}
		}
	});
	if (!popupWindow.isShowing()) {
		popupWindow.showAsDropDown(tv_line, 0, 0);
		Drawable drawable = getResources().getDrawable(
				R.drawable.ic_arrow_top);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		black_beijing.setVisibility(View.VISIBLE);
		
		
		switch (filtrate) {
		case 2:
			textView_newflats_default.setCompoundDrawables(null, null,
					drawable, null);
			break;
		default:
			break;
		}
	} else {
		popupWindow.dismiss();
	}
	
}

/**
 * 类别、商圈筛选条件
 */
private void getpopviewer() {
	if (filtrate==1){
		leibiesum1=leibie1;
		if (leibie1==0){
			leibies2= new String[0];
		}
		else {
			leibies2=list.get(leibie1-1);
		}
		
	}
	else {
		shangqusum1=shangqu1;
		if (shangqu1==0){
			leibiesshangqu2= new String[0];
		}
		else {
			leibiesshangqu2=listshangqu.get(shangqu1-1);
		}
		
	}
	
	
	
	
	View username=LayoutInflater.from(getActivity()).inflate(R.layout.yellow_popview, null);
	ListView listviewdia;
	shaixuanAdapter1= new MyshaixuanAdapter1();
	shaixuanAdapter2= new MyshaixuanAdapter2();
	listviewdia=(ListView) username.findViewById(R.id.table_list1);
	listviewdia.setAdapter(shaixuanAdapter1);
	ListView listviewdia1;
	listviewdia1=(ListView) username.findViewById(R.id.table_list2);
	listviewdia1.setAdapter(shaixuanAdapter2);
	
	// The popup is 60% of the screen height.
	popupWindow = new PopupWindow(username, ViewGroup.LayoutParams.MATCH_PARENT, (int)(CcooApp.mScreenHeight*0.6), true);
	
	popupWindow.setOutsideTouchable(true); 
	popupWindow.setBackgroundDrawable(new BitmapDrawable());
	popupWindow.setFocusable(true); 
	popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		public void onDismiss() {
			Drawable drawable = getResources().getDrawable(
					R.drawable.ic_arrow_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			black_beijing.setVisibility(View.GONE);
			
			
			switch (filtrate) {
			case 1:
				textView_newflats_terr.setCompoundDrawables(null,
						null, drawable, null);
				break;
			case 3:
				textView_newflats_shangqu.setCompoundDrawables(null,
						null, drawable, null);
				break;
			default:
				break;
			}
		}
	});
	if (!popupWindow.isShowing()) {
		popupWindow.showAsDropDown(tv_line, 0, 0);
		Drawable drawable = getResources().getDrawable(
				R.drawable.ic_arrow_top);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		black_beijing.setVisibility(View.VISIBLE);
		
		
		switch (filtrate) {
		case 1:
			textView_newflats_terr.setCompoundDrawables(null, null,
					drawable, null);
			break;
		case 3:
			textView_newflats_shangqu.setCompoundDrawables(null, null,
					drawable, null);
			break;
		default:
			break;
		}
	} else {
		popupWindow.dismiss();
	}
	
}

/**
 * 
 * 筛选
 */
private class MyshaixuanAdapter1 extends BaseAdapter {
	public int getCount() {
		int cont = 0;

		switch (filtrate) {

		case 1:
			if (leibies1 == null) {
				cont = 0;
			} else {
				cont = leibies1.length;
			}
			break;
		default:
			if (leibiesshangqu == null) {
				cont = 0;
			} else {
				cont = leibiesshangqu.length;
			}
			break;
		}
		return cont;

	}

	public Object getItem(int position) {
		return "";
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int popo, View convertView, ViewGroup parent) {
		myhodder hoder;
		if (convertView == null) {
			hoder = new myhodder();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.tab_list_item, null);
			hoder.listItem = (TextView) convertView
					.findViewById(R.id.listItem);
			hoder.imageview_label = (ImageView) convertView
					.findViewById(R.id.imageview_label);

			hoder.rela_list_item = (RelativeLayout) convertView
					.findViewById(R.id.rela_list_item);

			convertView.setTag(hoder);
		} else {
			hoder = (myhodder) convertView.getTag();
		}

		switch (filtrate) {
		case 1:
			if (leibies1 != null && leibies1.length > 0) {
				hoder.listItem.setText(leibies1[popo]);
				posi = leibiesum1;
				if (popo == posi) {
					hoder.rela_list_item.setBackgroundColor(Color.WHITE);

				} else {
					hoder.rela_list_item.setBackgroundColor(getResources()
							.getColor(R.color.white_lower01));

				}
				hoder.imageview_label.setVisibility(View.GONE);
			}
			break;

		default:
			if (leibiesshangqu != null && leibiesshangqu.length > 0) {
				hoder.listItem.setText(leibiesshangqu[popo]);
				posi = shangqusum1;
				if (popo == posi) {
					hoder.rela_list_item.setBackgroundColor(Color.WHITE);

				} else {
					hoder.rela_list_item.setBackgroundColor(getResources()
							.getColor(R.color.white_lower01));

				}
				hoder.imageview_label.setVisibility(View.GONE);
			}
			break;
		}
		final int popo1 = popo;
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				switch (filtrate) {
				case 1:

					// Picking a different non-zero row only switches the right column and sends no
					// request. Picking row 0 clears the category filter and reloads, unless no
					// filter was set. Picking the same row just closes the popup.
					if (popo1 != leibiesum1) {
						
						if (popo1!=0){
							leibiesum1 = popo1;
							leibies2 = list.get(leibiesum1-1);
							shaixuanAdapter1.notifyDataSetChanged();
							shaixuanAdapter2.notifyDataSetChanged();
						}
						else {
							if (request) {
								// With no first-level or second-level choice committed, there is
								// nothing to clear.
								if ((leibie1 == 0)&(leibiesum2 == 0)) {
									popupWindow.dismiss();
								} else {
									popupWindow.dismiss();
									pdDialog.show();
									onedown1=true;
									leibiesum2 = 0;
									leibie1 = 0;
									leibiesum1 = leibie1;
									leibies2 = new String[0];
									textView_newflats_terr.setText("类别");
									//刷新列表
									falsepun = true;
									onLoada = true;
									request = false;
									onLoad();
									Page = 1;
									// Clearing a filter also discards any search keyword.
									keystr = "";
									manager.request(creatParamsQian(), 0);
								}
							}
							else {
								popupWindow.dismiss();
							}

						}
						

					} else {
						
						popupWindow.dismiss();

					}

					break;

				default:

					// Area version of the same logic, using shangqusum1, shangqu1 and shangqusum2.
					if (popo1 != shangqusum1) {
						if (popo1!=0){
							shangqusum1 = popo1;
							leibiesshangqu2 = listshangqu.get(shangqusum1-1);
							shaixuanAdapter1.notifyDataSetChanged();
							shaixuanAdapter2.notifyDataSetChanged();
						}
						else {
							
							if (request) {

								if ((shangqu1 == 0)&(shangqusum2 == 0)) {
									popupWindow.dismiss();
								} else {

									popupWindow.dismiss();
									pdDialog.show();
									onedown3=true;
									shangqusum2 = 0;
									shangqu1 = 0;
									shangqusum1 = shangqu1;
									leibiesshangqu2=new String[0];
									textView_newflats_shangqu.setText("商区");
									//刷新
									falsepun = true;
									onLoada = true;
									request = false;
									onLoad();
									Page = 1;
									keystr = "";
									manager.request(creatParamsQian(), 0);
								}

							}
							else {
								popupWindow.dismiss();
							}
							

						}
					}

					break;
				}

			}
		});
		return convertView;
	}

}

/**
 * View holder shared by the three popup adapters.
 */
private class myhodder {
	/* list条目 */
	TextView listItem;
	ImageView imageview_label;
	RelativeLayout rela_list_item;
}
/**
 * The right column, which shows the second-level entries of the first-level row currently
 * highlighted in the left column.
 */
private class MyshaixuanAdapter2 extends BaseAdapter {
	
	public int getCount() {

		int cont = 0;

		switch (filtrate) {

		case 1:
			if (leibies2 == null) {
				cont = 0;
			} else {
				cont = leibies2.length;
			}
			break;
		default:
			if (leibiesshangqu2 == null) {
				cont = 0;
			} else {
				cont = leibiesshangqu2.length;
			}
			break;
		}
		return cont;

	}

	public Object getItem(int position) {
		return "";
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int popo, View convertView, ViewGroup parent) {
		myhodder hoder;
		if (convertView == null) {
			hoder = new myhodder();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.tab_list_item, null);
			hoder.listItem = (TextView) convertView
					.findViewById(R.id.listItem);
			hoder.imageview_label = (ImageView) convertView
					.findViewById(R.id.imageview_label);

			hoder.rela_list_item = (RelativeLayout) convertView
					.findViewById(R.id.rela_list_item);

			convertView.setTag(hoder);
		} else {
			hoder = (myhodder) convertView.getTag();
		}

		switch (filtrate) {
		case 1:
			if (leibies2 != null && leibies2.length > 0) {
				hoder.listItem.setText(leibies2[popo]);
				posi = leibiesum2;
				// Precedence makes this (popo == posi) & (leibiesum1 == leibie1). The tick appears
				// only while the left column shows the committed category, so an index from
				// another category is never marked.
				if (popo == posi&leibiesum1==leibie1) {
					hoder.rela_list_item
							.setBackgroundColor(getResources().getColor(
									R.color.white_lower01));

					hoder.imageview_label.setVisibility(View.VISIBLE);
				} else {
					hoder.rela_list_item.setBackgroundColor(Color.WHITE);

					hoder.imageview_label.setVisibility(View.GONE);
				}

			}
			break;

		default:
			if (leibiesshangqu2 != null && leibiesshangqu2.length > 0) {
				hoder.listItem.setText(leibiesshangqu2[popo]);
				posi = shangqusum2;
				if (popo == posi&shangqusum1==shangqu1) {
					hoder.rela_list_item
							.setBackgroundColor(getResources().getColor(
									R.color.white_lower01));

					hoder.imageview_label.setVisibility(View.VISIBLE);
				} else {
					hoder.rela_list_item.setBackgroundColor(Color.WHITE);

					hoder.imageview_label.setVisibility(View.GONE);
				}

			}
			break;
		}

		final int popo1 = popo;
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				

				popupWindow.dismiss();

				switch (filtrate) {
				case 1:

					// Sends only when no load is in flight and one of two cases holds. Either the
					// pick differs from the committed pair, or it matches while onedown1 is still
					// true, meaning no successful reply has arrived since the last category
					// request. A failed load can therefore be retried by picking the same entry.
					if (request&(leibiesum2 != popo1||leibiesum1 != leibie1)||(request&leibiesum2 == popo1&leibiesum1 == leibie1&onedown1)) {

						pdDialog.show();
						onedown1=true;
						// Commits the working choice: leibie1 takes the working first-level index
						// and leibiesum2 takes the picked row.
						leibiesum2 = popo1;
						leibie1=leibiesum1;
						leibiesum1= leibie1;
						
						// For second-level row 0, the label shows the first-level name, or the
						// default label when that is also 0. Otherwise it shows the second-level
						// name; for example, leibie1 = 2 with row 3 picked shows leibies2[3].
						if (leibiesum2==0) {
							if (leibie1==0) {
								textView_newflats_terr.setText("类别");
							}
							else {
								textView_newflats_terr.setText(leibies1[leibie1]);
							}
							
						}else {
							textView_newflats_terr.setText(leibies2[leibiesum2]);
						}
						
						//刷新列表
						falsepun = true;
						onLoada = true;
						request = false;
						onLoad();
						Page = 1;
						keystr = "";
						manager.request(creatParamsQian(), 0);

					}
			

					break;

				default:

					// Area version of the category condition, using onedown3. Operator precedence
					// groups it the same way as the category check.
					if (request&(shangqusum2 != popo1||shangqusum1 != shangqu1)||request&(shangqusum2 == popo1&shangqusum1 == shangqu1)&onedown3) {

						pdDialog.show();
						onedown3=true;
						shangqusum2 = popo1;
						shangqu1=shangqusum1;
						shangqusum1 = shangqu1;
					
						
						
						if (shangqusum2==0) {
							if (shangqu1==0) {
								textView_newflats_shangqu.setText("商区");
							}
							else {
								textView_newflats_shangqu.setText(leibiesshangqu[shangqu1]); 
							}
							
						}else {
							textView_newflats_shangqu.setText(leibiesshangqu2[shangqusum2]); 
						}
					
						//刷新列表
						falsepun = true;
						onLoada = true;
						request = false;
						onLoad();
						Page = 1;
						keystr = "";
						manager.request(creatParamsQian(), 0);

					}
					

					break;
				}

			}
		});
		return convertView;
	}

}
/**
 * 排序 
 *
 * */
	private class MyshaixuanAdapter extends BaseAdapter {
		public int getCount() {
			int  cont=0;

			switch (filtrate) {
			
			case 2:
				if (paixus == null) {
					cont = 0;
				} else {
					cont = paixus.length;
				}
				break;
			
			default:
				break;
			}
			return cont;

		}

		public Object getItem(int position) {
			return "";
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int popo, View convertView, ViewGroup parent) {
			myhodder hoder;
			if (convertView == null) {
				hoder = new myhodder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.tab_list_item, null);
				hoder.listItem = (TextView) convertView
						.findViewById(R.id.listItem);
				hoder.imageview_label = (ImageView) convertView
						.findViewById(R.id.imageview_label);

				hoder.rela_list_item = (RelativeLayout) convertView
						.findViewById(R.id.rela_list_item);

				convertView.setTag(hoder);
			} else {
				hoder = (myhodder) convertView.getTag();
			}
			
			
			switch (filtrate) {
			
			case 2:
				if (paixus != null && paixus.length > 0) {
					hoder.listItem.setText(paixus[popo]);
					posi=paixusum;
				}
				break;
				
			default:
				break;
			}
			
			if (popo == posi) {
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);

				hoder.imageview_label.setVisibility(View.VISIBLE);
			}  
			else{
				hoder.rela_list_item.setBackgroundColor(getResources().getColor(R.color.white_lower01));
				hoder.imageview_label.setVisibility(View.GONE);
			}
			
			
			final int popo1=popo;
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					popupWindow.dismiss();
					switch (filtrate) {
					
					case 2:
						// Precedence groups this as (request & paixusum != popo1) || (request &
						// paixusum == popo1 & onedown2). The same order can be resent until a
						// successful reply clears onedown2.
						if (request&paixusum != popo1
								||request&paixusum == popo1&onedown2) {

							pdDialog.show();
							onedown2=true;
							paixusum = popo1;
							if (paixusum==0) {
								
								textView_newflats_default.setText("排序");
								
							}
							else {
								textView_newflats_default.setText(paixus[paixusum]);
							}
							
							//刷新列表
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystr = "";
							manager.request(creatParamsQian(), 0);

						}
						

						break;
							

					default:
						break;
					}

				}
			});
			return convertView;
		}
		
	}
	/*加载数据参数*/
	private String creatParamsQian() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("isSpecial", 1);
			jo.put("curPage", Page);
			jo.put("pageSize", PAGESIZE);
			// Without option lists, indexes can't be turned into ids, so kind1 sends leibie1
			// unchanged and every other filter sends 0.
			if (list.size()==0){
				jo.put("kind1",leibie1);
				jo.put("kind2",0);
				jo.put("addr1",0);
				jo.put("addr2",0);
				jo.put("orderBy",0);
			}
			else {
				// Indexes map to ids through the parallel arrays. For example, leibie1 = 2 and
				// leibiesum2 = 1 give kind1 = leibiesid[2] and kind2 = listid.get(1)[1]. Index 0
				// selects the catch-all id 0.
				jo.put("kind1",leibiesid[leibie1]);
				if (leibie1 == 0) {
					jo.put("kind2",0);
				} else { 
					jo.put("kind2",listid.get(leibie1-1)[leibiesum2]);
				}
				if (shangqu1 == 0) {
					jo.put("addr2",0);
				} else { 
					jo.put("addr2",listidshangqu.get(shangqu1-1)[shangqusum2]);
				}
				jo.put("addr1",leibiesidshangqu[shangqu1]);
				jo.put("orderBy", paixusid[paixusum]);
				
			}
			// Sent as strings. Both stay 0.0 until the first location fix.
			jo.put("lon", ""+lon);
			jo.put("lat", ""+lat);
			jo.put("keyWord", keystr);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String params = Parameter.createnewsParam("PHSocket_GetStoreShowList", jo);
		return params;
	}
	/**
	 * The footer-count guard keeps the calls made after each page from stacking footers.
	 */
	private void addFootView() {
		if (newflatlist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(
					R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}
	 @Override
		public void onRefresh() {
			if (request) {
				falsepun=true;
				onLoada=true;
				request=false;
				onLoad(); 
				Page=1;
				keystr="";
				manager.request(creatParamsQian(), 0);
			}
		}
	@Override
	public void onLoadMore() {
		
	}
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String date = format.format(new Date());
		newflatlist.setRefreshTime(date);
	}
	/**
	 * Merchant rows backed by dataHouse.
	 */
	class MyBaeseaDapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataHouse.size();
		}

		@Override
		public Object getItem(int position) {
			return dataHouse.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			myhoder hoder;
            if(convertView==null)
            {
                hoder = new myhoder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.merchant_list_activity, parent, false);
                hoder.imageView_exchang_pic= (ImageView) convertView.findViewById(R.id.imageView_exchang_pic);
                hoder.textView_exchang_title= (TextView) convertView.findViewById(R.id.textView_exchang_title);
                hoder.textView_exchang_idds= (TextView) convertView.findViewById(R.id.textView_exchang_idds);
                hoder.textView_exxchang_price= (TextView) convertView.findViewById(R.id.textView_exxchang_price);
                hoder.textView_exchang_time= (TextView) convertView.findViewById(R.id.textView_exchang_time);
                convertView.setTag(hoder);
            }
            else
            {
                hoder = (myhoder) convertView.getTag();
            }
            // Only the first comma-separated picture and the first space-separated part of the
            // phone field are shown.
            mImageFetcher.loadImage(dataHouse.get(position).getPicture().split(",")[0], hoder.imageView_exchang_pic);
            hoder.textView_exchang_title.setText(dataHouse.get(position).getStoreName());
            hoder.textView_exxchang_price.setText(dataHouse.get(position).getTel().split(" ")[0]);
            hoder.textView_exchang_idds.setText("地址 : " + dataHouse.get(position).getAddress());
            // Distances over 1000 are shown in km with two truncated decimals: 2345 becomes 234,
            // which shows as 2.34km. Distances up to 1000 show whole metres, for example 850m.
            if (dataHouse.get(position).getDistance()>1000) {
            	// 99999999 表示未设置位置
            	if (dataHouse.get(position).getDistance()!=99999999) {
            		hoder.textView_exchang_time.setText(((int)(dataHouse.get(position).getDistance()/10))/100.0+"km");
				}
            	else {
            	
            		hoder.textView_exchang_time.setText("未设置");
				}
			}
            else {
            	hoder.textView_exchang_time.setText((int)dataHouse.get(position).getDistance()+"m");
			}
            
            return convertView;

		}
	}
	private class myhoder {
        private TextView textView_exchang_title;
        private TextView textView_exchang_idds;
        private ImageView imageView_exchang_pic;
        private TextView textView_exxchang_price;
        private TextView textView_exchang_time;
    }


	/**
	 * Parses a page reply. A MessageList code of 1000 means success, and the merchants come in the
	 * ServerInfo array.
	 */
	private void parsernewspage(String result) {

		if (null != result) {
			try {
				 JSONObject newsobject = new JSONObject(result);
				 int gg= newsobject.getJSONObject("MessageList").getInt("code");
				 
				 if (gg==1000){
					// A success marks the active popup's filter as loaded, so picking the same
					// entry again no longer resends.
					switch (filtrate) {

						case 1:
							onedown1=false;
							 break;
						case 2:
							onedown2=false;
							 break;
						case 3:
							onedown3=false;
							 break;
						default:
								break;
					}
					
					 load_layout_newflat.setVisibility(View.GONE);
					 JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					 if (picarray!=null&&picarray.length() > 0) {
						// A pending refresh replaces the old rows only now that new ones have
						// arrived.
						if (onLoada) {
							dataHouse.clear();
						}
						onLoada=false;
						List<Merchant_liebiaoInfo> datapic = Merchant_liebiaoInfo.getjsonhu(picarray);
						 dataHouse.addAll(datapic);
						 addFootView();
						 
						 adapter.notifyDataSetChanged();
					
						 // A short page ends paging. For example, 7 rows is fewer than 10, so
						 // falsepun is cleared and the full footer shows. A full last page of 10
						 // leaves paging on, and the next, empty reply ends it in the else branch.
						 if (datapic.size()!=PAGESIZE) {
							 falsepun=false;
								footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
								footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							}
						if (dataHouse.size() > 0) {
							onedown = false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
						} 
		                }
					else {
						if (onLoada) {
							dataHouse.clear();
						}
						onLoada=false;
						 if (dataHouse.size()>0) {
								footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
								footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
								falsepun=false;
							}
						 else {
							 // The "no merchants" message is shown if nothing has ever loaded.
							 // Otherwise the filtered-result message is shown.
							 if (onedown) {
									textView_newflat_tishi.setVisibility(View.VISIBLE);
	
								} else {
									textView_shaixuan_tishi.setVisibility(View.VISIBLE);
								   
									adapter.notifyDataSetChanged();
								}
						}
						
					}
				}
				else {
					// On failure, Page steps back so the next scroll requests the same page, and
					// the rows already loaded stay. The retry view appears only if nothing has
					// been shown yet.
					onLoada=false;
					if (Page > 1) Page--;
					if ((dataHouse.size() == 0)&&onedown) {
						

						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					} 
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT)
					.show();
				}
			} catch (JSONException e) {

				if ((dataHouse.size() == 0)&&onedown) {
					
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada=false;
				if (Page > 1) Page--;
				e.printStackTrace();
			}
		} else {
			if ((dataHouse.size() == 0)&&onedown) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada=false;
			if (Page > 1) Page--;
		}
	}


	/**
	 * CategoryList and AddrList each become first-level names and ids with a catch-all at index 0,
	 * plus one second-level pair per entry. Order, if present, replaces the sort arrays, and then
	 * the popup that started the fetch opens.
	 */
	private void parsernewslei(String result) {
		if (null != result) {
			try {
				JSONObject newsobject = new JSONObject(result);
				 int gg= newsobject.getJSONObject("MessageList").getInt("code");
		
					 
					 if (gg==1000){
						 JSONObject picarray = newsobject.optJSONObject("ServerInfo");
						 if (picarray != null) {
								JSONArray Listarray1 = picarray.optJSONArray("CategoryList");
								JSONArray Listarray2 = picarray.optJSONArray("AddrList");
								JSONArray Listarray3 = picarray.optJSONArray("Order");
								if (Listarray1 != null && Listarray1.length() > 0) {
									
									// For example, 3 categories give leibies1 a length of 4 while
									// list gains 3 entries, so first-level row k reads list.get(k
									// - 1).
									leibies1 = new String[Listarray1.length() + 1];
									leibiesid = new int[Listarray1.length() + 1];
									leibies1[0] = "全部";
									leibiesid[0] = 0;
									
									for (int i = 0; i < Listarray1.length(); i++) {
										leibies1[i + 1] = Listarray1.optJSONObject(i).optString("Kind1Name");
										leibiesid[i + 1] = Listarray1.optJSONObject(i).optInt("Kind1ID");
										JSONArray secondList = Listarray1.optJSONObject(i).optJSONArray("Second");
										if (secondList != null && secondList.length() > 0) {
											String [] seac=new String [secondList.length()+1];
											int [] seacid=new int [secondList.length()+1];
											seac[0]="全部";
											seacid[0]=0;
											for (int j = 0; j < secondList.length(); j++) {
												seac[j+1]=secondList.optJSONObject(j).optString("Kind2Name");
												seacid[j+1]=secondList.optJSONObject(j).optInt("Kind2ID");
											}
											list.add(seac);
											listid.add(seacid);
										} else {
											// An entry with no Second list still gets a
											// catch-all-only pair, which keeps list aligned with
											// leibies1.
											String []seac={"全部"};
											int []seacid={0};
											list.add(seac);
											listid.add(seacid);
										}
									} 
									
									
								}
								if (Listarray2 != null && Listarray2.length() > 0) {
									
									leibiesshangqu = new String[Listarray2.length() + 1];
									leibiesidshangqu = new int[Listarray2.length() + 1];
									leibiesshangqu[0] = "全部";
									leibiesidshangqu[0] = 0;
									for (int i = 0; i < Listarray2.length(); i++) {
								    	leibiesshangqu[i + 1] = Listarray2.optJSONObject(i).optString("Addr1Name");
										leibiesidshangqu[i + 1] = Listarray2.optJSONObject(i).optInt("Addr1ID");
										JSONArray secondList = Listarray2.optJSONObject(i).optJSONArray("Second");
										if (secondList != null && secondList.length() > 0) {
											String [] seac=new String [secondList.length()+1];
											int [] seacid=new int [secondList.length()+1];
											seac[0]="全部";
											seacid[0]=0;
											for (int j = 0; j < secondList.length(); j++) {
												seac[j+1]=secondList.optJSONObject(j).optString("Addr2Name");
												seacid[j+1]=secondList.optJSONObject(j).optInt("Addr2ID");
											}
											listshangqu.add(seac);
											listidshangqu.add(seacid);
										} else {
											String []seac={"全部"};
											int []seacid={0};
											listshangqu.add(seac);
											listidshangqu.add(seacid);
										}
									} 
								} 
								
								if (Listarray3 != null && Listarray3.length() > 0) {
									
									paixus = new String[Listarray3.length()];
									paixusid = new int[Listarray3.length()];
								
									for (int i = 0; i < Listarray3.length(); i++) {
										paixus[i] = Listarray3.optJSONObject(i).optString("OrderName");
										paixusid[i] = Listarray3.optJSONObject(i).optInt("OrderID");
									}
									
								}
							
							
							// Filtrate 1 and 3 open the two-column popup. Any other value,
							// including 2 for sort, opens the sort popup.
							if (filtrate == 1) {
								getpopviewer();

							} else {
								if (filtrate==3){
									getpopviewer();

								}
								else {
									getpopview();

								}
								
							}
						}
						 else{

							Toast.makeText(getActivity(), "类别列表下载失败", Toast.LENGTH_SHORT)
							.show();
						}
					}
						 else{

						Toast.makeText(getActivity(), "类别列表下载失败", Toast.LENGTH_SHORT)
						.show();
					}
					 
				
				

	
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else {

			Toast.makeText(getActivity(), "类别列表下载失败", Toast.LENGTH_SHORT)
					.show();
		}
	}


	
	
	/**
	 * Holds the fragment through a weak reference so a queued message does not keep it reachable.
	 * Every message first stops the refresh header, closes the progress dialog and reopens both
	 * request gates.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MerchTantFragment> ref;

		public MyHandler(MerchTantFragment activity) {
			ref = new WeakReference<MerchTantFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MerchTantFragment activity = ref.get();

			if (activity != null) {
				if (activity.exit) {
					activity.newflatlist.stopRefresh();
					activity.pdDialog.dismiss();
					// This must run before request is reset. A network error while a page load is
					// in flight, with Page above 1, steps Page back.
					if (msg.what < 0 && !activity.request && activity.Page > 1) activity.Page--;
					activity.request = true;
					activity.tahu = true;
					switch (msg.what) {
					case 0:

						String result1 = (String) msg.obj;
						activity.parsernewspage(result1);
						break;
					case 2:
						
						String result = (String) msg.obj;
						activity.parsernewslei(result);
						break;
					// -1 and -2 differ only in their toast text. Both show the retry view when
					// nothing has loaded yet.
					case -1:
						Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~",
								Toast.LENGTH_SHORT).show();
						activity.onLoada=false;
						if ((activity.dataHouse.size() == 0)&&activity.onedown) {
							activity.load_layout_newflat.setVisibility(View.GONE);
							activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
						}

						break;
					case -2:
						Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~",
								Toast.LENGTH_SHORT).show();
						activity.onLoada=false;
						if ((activity.dataHouse.size() == 0)&&activity.onedown) {
							activity.load_layout_newflat.setVisibility(View.GONE);
							activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
						}

						break;
					
					default:
						break;
					}
				}

			}

		}
	}
	
	 /**
	  * Created in onCreate and used by the share button.
	  */
	 ShareDialogTool shareTool;
}
