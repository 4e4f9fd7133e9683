/*
 * Shows a paged list of classified-life posts for one first-level category, narrowed by area, two
 * category levels, source and keyword, and opens a post's detail screen on tap. The category tree
 * and the preselected second-level index come from the Activity's intent extras; every list query
 * is built by creatParamsQian from the current filter fields and sent through SocketManager2 with
 * what 0. MyHandler receives each result, sets the request flag back to true and passes the text
 * to parsernewspage, which either replaces dataHouse (when onLoada is set) or appends to it, then
 * switches the footer, empty and fault views. The area list is fetched only on the first tap of
 * the area tab (what 1), and its popup opens once parsernewszone has it.
 */
package com.zalteno.ccoocity.ui.classlife;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.classlifeInfo.Classlife_liebiaoInfo;
import com.zalteno.ccoocity.ui.classlifeInfo.JsonclassLifeDeta;
import com.zalteno.ccoocity.ui.classlifeInfo.mNext;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;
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

public class Class_life_Fragment extends Fragment implements  OnClickListener,IXListViewListener{
	private TextView tv_back,tv_title;
	private ImageView btn_map,btn_search,btn_search_shouse;
	/**
	 * Keyword sent as keyWord. It comes from the intent or from the search screen's result, and
	 * refresh or any filter pick sets it back to empty.
	 */
	private String keystrs = "";
	private JsonclassLifeDeta entity = null;         //所有类别
	/**
	 * MyHandler drops every message while this is false. onCreate sets it true and onDestroy sets
	 * it false.
	 */
	private boolean exit = true;  					//销毁处理runnable 
	private TextView tv_line,textView_newflats_cost,textView_newflats_default,textView_newflats_more,textView_newflats_terr;
	private View black_beijing;
	private	PopupWindow popupWindow ;
	/**
	 * onedown stays true until a page with rows arrives, and it chooses between the full-screen
	 * fault or tip views and the smaller filter tip. onedown1..onedown4 belong to the four filter
	 * tabs: while one is true, picking the already-selected row of that tab still reloads.
	 * parsernewspage clears the flag of the current tab after a successful response.
	 */
	private boolean onedown = true,onedown1 = true,onedown2 = true,onedown3 = true,onedown4 = true;
	private List<mNext> mNext = new ArrayList<mNext>();//二级类别
	private int classid = 0;//一级类别id
	private String classname;//一级类别
	/**
	 * 1-based index into mNext, where 0 means all. It is copied into leibienum1 as the starting
	 * selection.
	 */
	private int class1num = 0;//二级类别num
	private List<NewHouseInfo> datazone = new ArrayList<NewHouseInfo>();
	private String[] laiyuan = {"全部","个人","商家"};
	/**
	 * quyunum indexes datazone and laiyuannum indexes laiyuan, which is sent unchanged as source.
	 * leibienum1 is a 1-based index into mNext and leibienum2 a 1-based index into that entry's
	 * getNext list, with 0 meaning all for both. posi is scratch space for the popup's highlighted
	 * row.
	 */
	private int quyunum = 0,
				leibienum1 = 0,
				leibienum2 = 0,
				laiyuannum = 0,posi = 0;
	private XListView newflatlist;
	private List<Classlife_liebiaoInfo> dataHouse = new ArrayList<Classlife_liebiaoInfo>();
	private View footView;
	private LinearLayout  load_layout_newflat,news_ll_fault_newflat;
	private MyHandler handler = new MyHandler(this);
	private TextView textView_newflat_tishi,textView_shaixuan_tishi;
	private MyshaixuanAdapter shaixuanAdapter;
	private MyBaeseaDapter	adapter;
	/**
	 * Tab served by the popup: 1 area, 2 category one, 3 category two, 4 source, and -1 before any
	 * tab is tapped. The popup adapter, the dismiss listener and parsernewspage all read it.
	 */
	private int filtrate = -1;
	/**
	 * Set false on the first area request and never set back, so the area list is requested at
	 * most once.
	 */
	private boolean tazone = true;
	private MyProgressDialog pdDialog ;
	
	private int PAGESIZE = 10;//当前页条目
	/**
	 * 1-based page sent as curPage. It is raised before a scroll request and reset to 1 for every
	 * new query.
	 */
	private int Page = 1;//当前页数
	/**
	 * When true, the next successful list response clears dataHouse before adding rows. Refresh,
	 * filter picks and keyword search set it.
	 */
	private boolean onLoada = false;
	private SocketManager2 manager;
	private boolean falsepun = true,//true可以加载（点击事件判断）
					request = true;//true可以请求数据（防止多级事件同时触发）
	private int cityId;
	ShareDialogTool shareTool;
	/**
	 * Removing queued messages and nulling the handler keeps results from reaching a destroyed
	 * fragment. exit=false also makes MyHandler ignore any later message.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
		mImageFetcher.clearCache();
	}  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pdDialog=new MyProgressDialog(getActivity());
		exit = true;
		// Thumbnails load through an ImageFetcher with a disk/memory cache named "images", showing
		// ersouf_housing until each image is ready.
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);
		Intent intent = getActivity().getIntent();
		if(intent!=null){
			keystrs = intent.getStringExtra("key_str");
			Bundle bundle = intent.getExtras();
			
			if(bundle!=null){
				// Unchecked cast; a missing key leaves mNext null, which the check below catches.
				mNext  = (List<mNext>) bundle.getSerializable("leibieSUM");
				entity = (JsonclassLifeDeta) bundle.getSerializable("entity");
				classid = bundle.getInt("classid");
				classname = bundle.getString("classname");
				class1num = bundle.getInt("class1num");
				leibienum1 = class1num;
			}else{
				getActivity().finish();
			}
			if(Utils.isNullOrEmpty(keystrs)){
				keystrs = "";
			}
		}
		// Without second-level categories the filters and creatParamsQian cannot index mNext, so
		// the screen closes.
		if(mNext==null||mNext.size()==0){
			getActivity().finish();
		}
	}

	private ImageFetcher mImageFetcher;
	private int mImageThumbSize;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.classlife_tractor_fragment, container,false);
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		btn_map = (ImageView) view.findViewById(R.id.btn_map);
		btn_map.setBackgroundResource(R.drawable.btn_edit);
		btn_search = (ImageView) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundResource(R.drawable.search_select);
		btn_search_shouse = (ImageView) view.findViewById(R.id.btn_search_shouse);
		btn_search_shouse.setVisibility(View.GONE);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(classname);
		textView_newflats_terr = (TextView) view.findViewById(R.id.textView_newflats_terr);

		textView_newflats_cost = (TextView) view.findViewById(R.id.textView_newflats_cost);
		textView_newflats_default = (TextView) view.findViewById(R.id.textView_newflats_default);
		// leibienum1 is 1-based, so for class1num 3 the tab shows the name of mNext.get(2).
		if(leibienum1!=0){
			textView_newflats_default.setText(mNext.get(leibienum1-1).getName());
		}
		
		textView_newflats_more = (TextView) view.findViewById(R.id.textView_newflats_more);
		textView_shaixuan_tishi = (TextView) view.findViewById(R.id.textView_shaixuan_tishi);
		tv_line = (TextView) view.findViewById(R.id.tv_line);
		
		load_layout_newflat = (LinearLayout) view.findViewById(R.id.load_layout_newflat);
		textView_newflat_tishi = (TextView) view.findViewById(R.id.textView_newflat_tishi);
		news_ll_fault_newflat = (LinearLayout) view.findViewById(R.id.news_ll_fault_newflat);
		black_beijing = view.findViewById(R.id.black_beijing);
		// Alpha is on a 0–255 scale, so 125 makes the overlay about half opaque. It stays hidden
		// until a popup opens.
		black_beijing.getBackground().setAlpha(125);
		black_beijing.setVisibility(View.GONE);
		
		adapter = new MyBaeseaDapter();
		newflatlist = (XListView) view.findViewById(R.id.list_zhuti_rentout);
		newflatlist.setPullLoadEnable(true);
		// Adds the footer before setAdapter; addFootView adds it only if none exists yet.
		addFootView();
		newflatlist.setAdapter(adapter);
		
		tv_back.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		textView_newflats_terr.setOnClickListener(this);
		textView_newflats_cost.setOnClickListener(this);
		textView_newflats_default.setOnClickListener(this);
		textView_newflats_more.setOnClickListener(this);
		cityId = new PublicUtils(getActivity()).getCityId();
		Page = 1;
		manager = new SocketManager2(handler);
		// First page request. The result comes back to MyHandler as what 0.
		manager.request(creatParamsQian(), 0);
		
		// Retry from the fault view: it shows the loading view again and requests page 1 with the
		// current filters.
		news_ll_fault_newflat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page = 1;
				manager.request(creatParamsQian(), 0);
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}
		});
		load_layout_newflat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		textView_newflat_tishi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		newflatlist.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount counts XListView's header and footer rows, so this fires when the
				// footer row is visible and scrolling has stopped.
				if( scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition()==view.getCount()-1 ){
					// request blocks a second request while one is in flight, and falsepun blocks
					// loading past the last page. Page is raised before creatParamsQian reads it,
					// and MyHandler lowers it again if the request fails.
					if(request&&falsepun){
						request = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
							footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
							++Page;
							manager.request(creatParamsQian(), 0);
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		newflatlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the list header and dataHouse.size()+1 is the footer, so rows map
				// to dataHouse at position-1. With 10 rows, positions 1–10 open posts and 11 is
				// ignored.
				if(position==0||dataHouse.size()+1==position){
					return;
				}
				Intent intent = new Intent(getActivity(),MymainActivity.class);
				intent.putExtra("what", MymainActivity.INFO);
				intent.putExtra("classID", (long)dataHouse.get(position-1).getID());
				intent.putExtra("leibieid", classid);
				intent.putExtra("entity", entity);
				startActivity(intent);

			} 
		});
		newflatlist.setXListViewListener(this);
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 160 is the request code used by the search button. A returned keyword applies only when
		// no request is in flight; the other filters are kept, and page 1 replaces the list.
		if(requestCode==160&&resultCode==1000){
			String strkey = data.getStringExtra("key_str");
			if(request){
				keystrs = strkey;
				pdDialog.show();
				falsepun = true;
				onLoada = true;
				request = false;
				onLoad();
				Page = 1;
				manager.request(creatParamsQian(), 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_newflats_terr://区域
			filtrate = 1;
			if(datazone.size()==0){
				if(tazone){
					pdDialog.show();
					tazone = false;
					manager.request(creatParamsquyu(), 1);
				}
			}else{
				getpopview();
			}	
			break;
		case R.id.textView_newflats_default://类别一
			filtrate = 2;
			getpopview();
			break;
		case R.id.textView_newflats_cost://类别二
			filtrate = 3;
			getpopview();
			break;
		case R.id.textView_newflats_more://来源
			filtrate = 4;
			getpopview();
			break;
		case R.id.btn_search:
			Intent keyintent = new Intent(getActivity(), HousemainActivity.class);
			keyintent.putExtra("what", HousemainActivity.KEYWORD);
			keyintent.putExtra(KeyWordFragment.SHARETYPE, "Class_life_Fragment"+classid);
			startActivityForResult(keyintent, 160);
			break;
		case R.id.tv_back:
			getActivity().finish();
			break;
		case R.id.btn_map:
			Intent intent = new Intent(getActivity(), InfoListFragment.class);
			intent.putExtra(InfoListFragment.RELEATYPE, 11);
			intent.putExtra("entity", entity);
			startActivity(intent);
			break;
		}
	}
	//切换分类列表
	private void getpopview() {
		View   username = LayoutInflater.from(getActivity()).inflate(R.layout.popview, null);
		shaixuanAdapter = new MyshaixuanAdapter();
		ListView	listviewdia = (ListView) username.findViewById(R.id.table_list); 
		listviewdia.setAdapter(shaixuanAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren(listviewdia);
		popupWindow = new  PopupWindow(username, 
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is what lets touches outside the popup, and the back key, dismiss
		// it on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// On dismiss, the overlay hides and the current tab's arrow points down again.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
				/// 这一步很关键  下面一行代码缺失则不会显示图片
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				black_beijing.setVisibility(View.GONE);
				switch (filtrate) {
				case 1:
					textView_newflats_terr.setCompoundDrawables(null, null, drawable, null);
					break;
				case 2:
					textView_newflats_default.setCompoundDrawables(null, null, drawable, null);
					break;
				case 3:
					textView_newflats_cost.setCompoundDrawables(null, null, drawable, null);
					break;
				case 4:
					textView_newflats_more.setCompoundDrawables(null, null, drawable, null);
					break;
				}
			}
		});
		// On show, the popup drops below tv_line, the dim overlay appears and the current tab's
		// arrow points up.
		if(!popupWindow.isShowing()){
			popupWindow.showAsDropDown(tv_line, 0, 0);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_top);
			/// 这一步很关键  下面一行代码缺失则不会显示图片
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			black_beijing.setVisibility(View.VISIBLE);
			switch (filtrate) {
			case 1:
				textView_newflats_terr.setCompoundDrawables(null, null, drawable, null);
				break;
			case 2:
				textView_newflats_default.setCompoundDrawables(null, null, drawable, null);
				break;
			case 3:
				textView_newflats_cost.setCompoundDrawables(null, null, drawable, null);
				break;
			case 4:
				textView_newflats_more.setCompoundDrawables(null, null, drawable, null);
				break;
			}
		}else{
			popupWindow.dismiss();
		}
		
	}
	/**
	 * 参数 分类各属性列表
	 * @return
	 */
	private String creatParamsQian() {
		JSONObject jo = new JSONObject();
		try {
				jo.put("siteID", cityId);
				jo.put("classID1", classid);
				if(leibienum1==0){
					jo.put("classID2", 0);
					jo.put("classID3", 0);
				}else{
					jo.put("classID2", mNext.get(leibienum1-1).getID());
					if(leibienum2==0){
						jo.put("classID3",0);
					}else{
						jo.put("classID3",mNext.get(leibienum1-1).getNext().get(leibienum2-1).getID());
					}
				}
				jo.put("source", laiyuannum);
				// While zones are not loaded, areaID is 0; after that it is the ID of datazone at
				// quyunum.
				if(datazone.size()==0){
					jo.put("areaID", 0);
				}else{
					jo.put("areaID", datazone.get(quyunum).getID());
				}
				jo.put("keyWord", keystrs);
				jo.put("userName", "");
				jo.put("curPage", Page);
				jo.put("pageSize", PAGESIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Server method name plus the JSON; SocketManager2 sends the resulting string.
		String params =  Parameter.createParam("PHSocket_GetPostLiveInfoList", jo);
		return params;
	}
	/**
	 * 参数 区域类别
	 * @return
	 */
	private String creatParamsquyu() {
		JSONObject jo = new JSONObject();
		try {
				jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params =  Parameter.createParam("PHSocket_GetNewHouseZoneList", jo);
		return params;
	}
	//各各种类的listview适配器
	private class MyshaixuanAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			int size = 0;
			switch (filtrate) {
			case 1:
				size = datazone.size();
				break;
			case 2:
				size = mNext.size()+1;
				break;
			case 3:
				if(leibienum1==0){
					size = 1;
				}else{
					size = mNext.get(leibienum1-1).getNext().size()+1;
				}
				break;
			case 4:
				size = laiyuan.length;
				break;
			}
			return size;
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
			myhodder	hoder;
			if(convertView == null){
				hoder = new myhodder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_list_item, null);	
				hoder.listItem = (TextView) convertView.findViewById(R.id.listItem);
				hoder.imageview_label = (ImageView) convertView.findViewById(R.id.imageview_label);
				hoder.rela_list_item = (RelativeLayout) convertView.findViewById(R.id.rela_list_item);
				convertView.setTag(hoder);
			}else{
				hoder = (myhodder) convertView.getTag();
			}
			final int popo = position;
			switch (filtrate) {
			case 1:
				hoder.listItem.setText(datazone.get(position).getZoneName());
				// posi takes the selected index of the current tab, so the matching row is drawn
				// white with its check label.
				posi = quyunum;
				break;
			case 2:
				if(position==0){
					hoder.listItem.setText("全部");
				}else{
					hoder.listItem.setText(mNext.get(position-1).getName());
				}
				posi = leibienum1;
				break;
			case 3:
				if(position==0){
					hoder.listItem.setText("全部");
				}else{
					hoder.listItem.setText(mNext.get(leibienum1-1).getNext().get(position-1).getName());
				}
				posi = leibienum2;
				break;
			case 4:
				hoder.listItem.setText(laiyuan[position]);
				posi = laiyuannum;
				break;
			}
			if(position==posi){
				hoder.rela_list_item.setBackgroundColor(Color.WHITE);
				hoder.imageview_label.setVisibility(View.VISIBLE);
			}else{
				hoder.rela_list_item.setBackgroundColor(Class_life_Fragment.this.getResources().getColor(R.color.white_lower01));
				hoder.imageview_label.setVisibility(View.GONE);
			}
			// The listener is set on every bind and captures this row's position in popo, because
			// convertView is reused across positions.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					switch (filtrate) {
					case 1:
						// && binds tighter than ||. It reloads when no request is in flight and
						// either a different row is picked, or the same row is picked while
						// onedown1 is still true.
						if(request&&quyunum != popo||request&&quyunum == popo&&onedown1){
							pdDialog.show();
							onedown1 = true;
							quyunum = popo;
							if(popo==0){
								textView_newflats_terr.setText("类型");
							}else{
								textView_newflats_terr.setText(datazone.get(quyunum).getZoneName());
							}
							// Shared reset in every tab: scroll loading is turned back on, the
							// next response replaces the list, other requests are blocked and the
							// refresh time is stamped. Then page 1 is sent with an empty keyword.
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystrs = "";
							manager.request(creatParamsQian(), 0);
						}
						break;
					case 2:
						if(request&&leibienum1!=popo||request&&leibienum1==popo&&onedown2){
							pdDialog.show();
							onedown2 = true;
							// leibienum2 indexes the children of the old category one, so changing
							// category one sets category two back to all.
							if(leibienum1!=popo){
								leibienum2 = 0;
								textView_newflats_cost.setText("类别二");
							}
							leibienum1 = popo;
							if(popo==0){
								textView_newflats_default.setText("类别一");
							}else{
								textView_newflats_default.setText(mNext.get(leibienum1-1).getName());
							}
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystrs = "";
							manager.request(creatParamsQian(), 0);
						}
						break;
					case 3:
						if(request&&leibienum2 != popo||request&&leibienum2 == popo&&onedown3){
							pdDialog.show();
							onedown3 = true;
							leibienum2 = popo;
							if(popo==0){
								textView_newflats_cost.setText("类别二");
							}else{
								textView_newflats_cost.setText(mNext.get(leibienum1-1).getNext().get(leibienum2-1).getName());
							}
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystrs = "";
							manager.request(creatParamsQian(), 0);
						}
						break;
					case 4:
						if(request&&laiyuannum != popo||request&&laiyuannum == popo&&onedown4){
							pdDialog.show();
							onedown4 = true;
							laiyuannum = popo;
							if(popo==0){
								textView_newflats_more.setText("来源");
							}else{
								textView_newflats_more.setText(laiyuan[laiyuannum]);
							}
							falsepun = true;
							onLoada = true;
							request = false;
							onLoad();
							Page = 1;
							keystrs = "";
							manager.request(creatParamsQian(), 0);
						}
						break;
					}
				}
			});

		 return convertView;
		}
	}
	private class myhodder{
		TextView listItem;
	    ImageView imageview_label;
	    RelativeLayout rela_list_item;
	}
	//添加一个foot
	private void addFootView() {
		if(newflatlist.getFooterViewsCount()==0){
			footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
			newflatlist.addFooterView(footView);
		}
	}
	//下拉刷新
	@Override
	public void onRefresh() {
		if(request){
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			Page = 1;
			keystrs = "";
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
	 * Holds the fragment weakly, so queued results do not keep it alive. Every message first stops
	 * the refresh animation and hides the progress dialog.
	 */
	private static class MyHandler extends Handler{
		WeakReference<Class_life_Fragment> ref;
		public MyHandler(Class_life_Fragment activity){
			ref = new WeakReference<Class_life_Fragment>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			Class_life_Fragment activity = ref.get();
			if(activity==null||!activity.exit) {
				return ;
			}
			activity.newflatlist.stopRefresh();
			activity.pdDialog.dismiss();
			// A failed next-page request (request still false, Page raised) gives its page back.
			if(msg.what<0&&!activity.request&&activity.Page>1){
				--activity.Page;
			}
			// Set for every message, including zone results, which re-enables list requests.
			activity.request = true;
			String result ;
			switch (msg.what) {
			case 0:
				result = (String) msg.obj;
				activity.parsernewspage(result);
				break;
			case 1:
				result = (String) msg.obj;
				activity.parsernewszone(result);
				break;
			case -1://网络未连接
				Toast.makeText(activity.getActivity(), activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();	
				activity.onLoada = false;
				// The full-screen fault view replaces the loading view only when no rows have ever
				// loaded; otherwise only the toast shows.
				if(activity.dataHouse.size()==0&&activity.onedown){
					activity.load_layout_newflat.setVisibility(View.GONE);
					activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				break;
			case -2://连接超时
				activity.onLoada = false;
				if(activity.dataHouse.size()==0&&activity.onedown){
					activity.load_layout_newflat.setVisibility(View.GONE);
					activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				Toast.makeText(activity.getActivity(), activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	//数据
	private void parsernewspage(String result) {
		if(result!=null){
			try {
				JSONObject newsobject = new JSONObject(result);
				if(newsobject.getJSONObject("MessageList").getInt("code")==1000){
					switch (filtrate) {
					case 1:
						onedown1 = false;
						break;
					case 2:
						onedown2 = false;
						break;
					case 3:
						onedown3 = false;
						break;
					case 4:
						onedown4 = false;
						break;
					}
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if(picarray != null&&picarray.length()>0  ){
						// Replace or append: a new query clears the old rows once, and scroll
						// pages add to them.
						if(onLoada){
							dataHouse.clear();
							onLoada = false;
						}
						List<Classlife_liebiaoInfo> datapic1 = Classlife_liebiaoInfo.getfuwuList(picarray);
						dataHouse.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// A page of other than PAGESIZE rows is taken as the last. It stops scroll
						// loading and shows the "full" footer.
						if(datapic1.size()!= PAGESIZE){
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							}
						// Once any row is shown, onedown goes false, so later empty results use
						// the filter tip instead of the full-screen views.
						if(dataHouse.size()>0){
							onedown = false;
							textView_shaixuan_tishi.setVisibility(View.GONE);
						}
					}else{   //为空
						// Empty page: a new query clears the list. If rows still remain, this was
						// a scroll past the last page, so the footer shows "full". Otherwise a tip
						// shows, with notifyDataSetChanged so the cleared rows disappear.
						if(onLoada){
							dataHouse.clear();
						}
						onLoada = false;
						if(dataHouse.size()>0){
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							falsepun = false;
						}else{
							if(onedown){
								textView_newflat_tishi.setVisibility(View.VISIBLE);
							}else{
								textView_shaixuan_tishi.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}else{
					onLoada = false;
					if(dataHouse.size()==0&&onedown){
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				if(dataHouse.size()==0&&onedown){
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				e.printStackTrace();
			}
		}else{
			if(dataHouse.size()==0&&onedown){
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
		}
	}
	/**
	 * Appends zones to datazone. Because tazone allows the zone request only once, the append does
	 * not duplicate entries. The popup opens only with at least two zones and only if the area tab
	 * is still the active one.
	 */
	private void parsernewszone(String result) {
		if(result!=null){
			try {
				JSONObject newsobject = new JSONObject(result);
				if(newsobject.getJSONObject("MessageList").getInt("code")==1000){
						JSONArray picarray = newsobject.optJSONArray("ServerInfo");
						if(picarray != null&&picarray.length()>0  ){
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
						datazone.addAll(datapic1);
						if(datazone.size()>1){
							if(filtrate==1){
								getpopview();
							}
						}else{
							Toast.makeText(getActivity(), "无区域列表", Toast.LENGTH_SHORT).show();
						}
					}else{   //为空
						Toast.makeText(getActivity(), "无区域列表", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getActivity(), "区域列表下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(getActivity(), "区域列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}
	//数据适配器
	class MyBaeseaDapter extends BaseAdapter{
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
			if(convertView == null){
				hoder = new myhoder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.vehicle_zhulist_item, parent, false);
				hoder.imageView_exchang_pic = (ImageView) convertView.findViewById(R.id.imageView_exchang_pic);
				hoder.textView_exchang_title = (TextView) convertView.findViewById(R.id.textView_exchang_title);
				hoder.textView_exxchang_price = (TextView) convertView.findViewById(R.id.textView_exxchang_price);
				hoder.textView_exchang_idds = (TextView) convertView.findViewById(R.id.textView_exchang_idds);
				hoder.textView_exchang_time = (TextView) convertView.findViewById(R.id.textView_exchang_time);
				convertView.setTag(hoder);
			}else{
				hoder = (myhoder) convertView.getTag();
			}
			// Screens at least 720 pixels wide get larger title and info text.
			if(CcooApp.mScreenWidth>=720){
				hoder.textView_exchang_title.setTextSize(16);
				hoder.textView_exchang_idds.setTextSize(14);
			}
			hoder.textView_exchang_title.setText(dataHouse.get(position).getTitle());
			hoder.textView_exxchang_price.setText("电话 : "+dataHouse.get(position).getLinkTel());
			hoder.textView_exchang_idds.setText(dataHouse.get(position).getInfo());
			// Keeps only the text before the first space of UpTime, so "a b" shows "a".
			hoder.textView_exchang_time.setText(dataHouse.get(position).getUpTime().split(" ")[0]);
			// The fetcher shows the placeholder set in onCreate until the image loads into this
			// reused ImageView.
			mImageFetcher.loadImage(dataHouse.get(position).getImage(), hoder.imageView_exchang_pic);
			return convertView;
		}
		
	}
	private class myhoder{
		ImageView imageView_exchang_pic;
		TextView textView_exchang_title,textView_exxchang_price,textView_exchang_idds,textView_exchang_time;
	}
}
