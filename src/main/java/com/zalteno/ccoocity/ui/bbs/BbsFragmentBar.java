/*
 * Shows a forum discovery screen as a three-row list: a header with site statistics and a daily
 * sign-in button, a paged carousel of show covers, and a nested list of recommended posts.
 * onCreate sets up the image loader and a SocketManager2 bound to MyHandler, then sends the
 * discovery request. When the handler gets message 0 it parses covers into dataBar and dataTop and
 * posts into data, then redraws the adapter. The list, adapter, top bar, manager, page and city id
 * are static, so the static helpers act on whichever instance last ran onCreate and onCreateView,
 * and need both to have run. A successful sign-in loads the avatar through Load1, then flips the
 * header with two chained 3D rotations.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.entity.BbsBarBottomInfo;
import com.zalteno.ccoocity.entity.BbsBarTopInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.GetIp;
import com.zalteno.ccoocity.tools.ImageLoad;
import com.zalteno.ccoocity.tools.ImageUtils;
import com.zalteno.ccoocity.tools.Rotate3dAnimation;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.show.ShowIntroduceActivity;
import com.zalteno.ccoocity.ui.show.ShowListActivity;
import com.zalteno.ccoocity.ui.show.ShowPublishChoseActivity;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsFragmentBar extends Fragment{
	
	/**
	 * Reset to 1 by dataRef and passed to creatParamsTie.
	 */
	private static int page = 1;
	private static SocketManager2 manager;
	private List<BbsBarBottomInfo> data;
	private static RelativeLayout topLayout;
	/**
	 * Cache directory for avatar bitmaps written by Load1; it is created on demand in
	 * doInBackground.
	 */
	File file = new File(Environment.getExternalStorageDirectory()+File.separator + "ccoobbstou/");
	private DisplayImageOptions options;
	private LinearLayout layoutLoad;
	private static int cityId;
	private SharedPreferences loginSpf;
	/**
	 * Holds the last sign-in message from the server; Load1.onPostExecute shows it in a toast once
	 * the avatar has loaded.
	 */
	private String tishi = "";
	/**
	 * The four statistic strings come from the arguments bundle and are written into the header
	 * row each time row 0 is built.
	 */
	private String UserSum = "";
	private String TodaySum = "";
	private String SpecialSum = "";
	private String TopicSum = "";
	private boolean isRefresh = false;
    private Button change;
    private SharedPreferences showCover;
	/**
	 * ToolInit must run first because it creates manager and loginSpf. cityId must be read before
	 * creatParamsTie, which puts it into the request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    ToolInit();
		cityId = new PublicUtils(getActivity()).getCityId();
		// Created here so onCreateView can attach it to the list.
		adapter = new MyAdapter();
		manager.request(creatParamsTie(page), 0);
		UserSum = getArguments().getString("UserSum");
		TodaySum = getArguments().getString("TodaySum");
		SpecialSum = getArguments().getString("SpecialSum");
		TopicSum = getArguments().getString("TopicSum");
		// parserResultTie appends to this list, so it must exist before message 0 is handled.
		data = new ArrayList<BbsBarBottomInfo>();
		showCover = getActivity().getSharedPreferences("showCover", Context.MODE_PRIVATE);
	}
	
	/**
	 * Redraws all three rows through the static adapter, so onCreate must have run on some
	 * instance.
	 */
	public static void refresh() {
		adapter.notifyDataSetChanged();
	}
	

	public static void loadArgin() {
	}
	
	/**
	 * Acts only while the top bar is hidden, which onScroll arranges whenever the header row is
	 * the first visible row.
	 */
	public static void moveDown(){
		if(topLayout.getVisibility() != View.VISIBLE){
			listview.setSelection(3);
		}
	}
	
	/**
	 * Acts only while the top bar shows, returning the list to the header row.
	 */
	public static void moveUp(){
		if(topLayout.getVisibility() == View.VISIBLE){
			listview.setSelection(0);
		}
	}
	
	/**
	 * Resets paging and resends the discovery request, passing 1 as the second argument where
	 * onCreate passes 0.
	 */
	public static void dataRef(){   //刷新帖子
		page = 1;
		String params = creatParamsTie(page);
		manager.request(params, 1);
	}
	
	private static ListView listview;
	private static MyAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bbs_fragment_bar, container , false);
		listview = (ListView) view.findViewById(R.id.bbs_fragment_bar_listview);
		topLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		change = (Button) view.findViewById(R.id.top_lun);
		// This button, the header's head_luntan and row 2's guangchang all call
		// BbsFragmentAll.MoveTwo.
		change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BbsFragmentAll.MoveTwo();
			}
		});
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Tells BbsFragmentForum to move up or down in step with this list, using the
					// same first-row test as onScroll.
					if (view.getFirstVisiblePosition() == 0) {
						BbsFragmentForum.moveUp();
					}else{
						BbsFragmentForum.moveDown();
					}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The top bar is hidden while the header row is at the top and appears once the
				// header scrolls off.
				if (view.getFirstVisiblePosition() == 0) {
					topLayout.setVisibility(View.GONE);
				}else{
					topLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		return view;
	}
	
	private void ToolInit() {
		loader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is configured only the first time.
		if(!loader.isInited()){
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}
		// The loading drawable serves as placeholder, empty-URI and failure image. RGB_565 uses 2
		// bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bg_loading)
		.showImageForEmptyUri(R.drawable.bg_loading)
		.showImageOnFail(R.drawable.bg_loading)
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// handler is initialised with the field declarations, which run at construction and so
		// before onCreate; it is therefore non-null here.
		manager = new SocketManager2(handler );
		loginSpf = getActivity().getSharedPreferences("loginuser", Context.MODE_PRIVATE);
	}
	

    private ImageLoader loader;
	private List<BbsBarTopInfo> dataBar = new ArrayList<BbsBarTopInfo>();
	private List<View> dataTop = new ArrayList<View>();
	private MyHandler handler = new MyHandler(this);
	
	/**
	 * Static, and holds the fragment only weakly, so queued messages do not keep a destroyed
	 * fragment alive. Messages that arrive after the fragment is collected are dropped.
	 */
	private static class MyHandler extends Handler {
		
		WeakReference<BbsFragmentBar> ref;
		
		public MyHandler(BbsFragmentBar fragment) {
			ref = new WeakReference<BbsFragmentBar>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			BbsFragmentBar fragment = ref.get();
			if(fragment != null){
			switch(msg.what){
			// Both error codes only show a toast; the loading layout stays visible.
			case -1:
				Toast.makeText(fragment.getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(fragment.getActivity(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				String result = (String) msg.obj;
				fragment.parserResultTie(result);
				// adapter is static, so this redraws the adapter of the latest instance.
				adapter.notifyDataSetChanged();
				// Hides the loading overlay once a response has been parsed.
				fragment.layoutLoad.setVisibility(View.GONE);
				break;
				
			}
			}
		}
	}
	
	/**
	 * Builds the sign-in request from the loginuser preferences. Missing keys are sent as empty
	 * strings. A JSONException is printed, and the partly filled object is still wrapped.
	 */
	private String creatParamsQian(){
		JSONObject jo = new JSONObject();
		try {
			 jo.put("siteID", cityId);
		    jo.put("userName", loginSpf.getString("UserName", ""));  //loginuser存贮
			jo.put("usiteID", loginSpf.getString("uSiteID", ""));
			jo.put("ip", GetIp.getLocalIpAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetBBSUserSign", jo );
		return params;
	}
	
	/**
	 * Asks for flag 2, 8 items per page and an empty userName, with curPage fixed at 1.
	 */
	private static String creatParamsTie(int page){  //主页面的帖子接口
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", cityId);
			jo.put("flag", 2);  //种类 种类  
			jo.put("pageSize", 8);
			jo.put("curPage", 1); //页数
			jo.put("userName", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSDiscoveryList", jo );
		return params;
	}
	/**
	 * Appends to dataBar, dataTop and data and never clears them, so each handled response adds to
	 * what is already shown. A JSONException stops parsing midway and keeps whatever was added
	 * before it.
	 */
	private void parserResultTie(String result){  //解析接口
		if(result != null){
			try {
				JSONObject newsobject = new JSONObject(result);
				// A missing ServerInfo key makes getString throw JSONException, which the catch
				// below handles.
				if(newsobject.getString("ServerInfo") != null){
					JSONObject jsonObject = newsobject.getJSONObject("ServerInfo");
					
					
					//解析轮播
				if(jsonObject.getJSONObject("Cover").getJSONArray("Cover").length() > 0){
					JSONArray array = jsonObject.getJSONObject("Cover").getJSONArray("Cover");
					for(int i = 0 ; i<array.length();i++){
						JSONObject js = array.getJSONObject(i);
						String Name = js.getString("Name");
						String Memo = js.getString("Memo");
						String Pic = js.getString("Pic");
						String TopicID = js.getString("TopicID");
						String Id = js.getString("Id");
						String Hits = js.getString("Hits");
						String ClassId = js.getString("ClassId");
						// dataBar and dataTop grow together, one entry per cover, and the
						// carousel's dot loop relies on that.
						final BbsBarTopInfo info = new BbsBarTopInfo(Name, Memo, Pic, TopicID, Id, Hits, ClassId);
						dataBar.add(info);
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_bar_top_item_item, null);
						ImageView image = (ImageView) view.findViewById(R.id.imageview);
						TextView title = (TextView) view.findViewById(R.id.title);
						TextView content = (TextView) view.findViewById(R.id.content);
						TextView num = (TextView) view.findViewById(R.id.num);
						// ClassId "0", "1" and "2" get a bracketed category prefix; any other
						// value leaves the title text from the layout.
						if(ClassId.equals("0")){
							title.setText("[美女秀]" + info.getName());
						}
						if(ClassId.equals("1")){
							title.setText("[帅男秀]" + info.getName());
						}
						if(ClassId.equals("2")){
							title.setText("[萌宝秀]" + info.getName());
						}
						content.setText(info.getMemo());
						num.setText(info.getHits());
						// Every "s." is replaced with ".", so "pic/123s.jpg" becomes
						// "pic/123.jpg".
						loader.displayImage(info.getPic().replace("s.", "."), image, options);
						view.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),ShowListActivity.class);
								// ClassId is parsed as an int on click; a non-numeric value throws
								// NumberFormatException there.
								intent.putExtra("type", Integer.parseInt(info.getClassId()));
								startActivity(intent);
							}
						});
						dataTop.add(view);
					}
				}
					
					//解析listview
					JSONArray bottom = jsonObject.getJSONArray("LtList");
					for(int i = 0 ; i<bottom.length() ; i++){
						String Title = bottom.getJSONObject(i).getString("Title");
						String Memo = bottom.getJSONObject(i).getString("Memo");
						String Hits = bottom.getJSONObject(i).getString("Hits");
						String Pic = bottom.getJSONObject(i).getString("Pic");
						String Bname = bottom.getJSONObject(i).getString("Bname");
						String BoardId = bottom.getJSONObject(i).getString("BoardId");
						String TopicId = bottom.getJSONObject(i).getString("TopicId");
						String AddTime = bottom.getJSONObject(i).getString("AddTime");
						String IsBlog = bottom.getJSONObject(i).getString("IsBlog");
						BbsBarBottomInfo info = new BbsBarBottomInfo(Title, Memo, Hits, Pic, Bname, BoardId, TopicId, AddTime, IsBlog);
						data.add(info);
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(isRefresh){
			isRefresh = false;
		}
	}
	/**
	 * Always three rows. Each row is inflated fresh on every getView call, ignoring convertView,
	 * so header listeners and pager state are rebuilt on each redraw.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(position == 0){
				// Row 0: the header with statistics and the sign-in panel.
				convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.bbs_head, null);
				convertView.findViewById(R.id.head_luntan).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						BbsFragmentAll.MoveTwo();
					}
				});
				final ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.bar);
				TextView today = (TextView) convertView.findViewById(R.id.TodaySum);
				TextView special = (TextView) convertView.findViewById(R.id.SpecialSum);
				TextView tie = (TextView) convertView.findViewById(R.id.TopicSum);
				TextView huiyuan = (TextView) convertView.findViewById(R.id.UserSum);
				today.setText(TodaySum);
				special.setText(SpecialSum);
				tie.setText(TopicSum);
				huiyuan.setText(UserSum);
				final ImageView im = (ImageView) convertView.findViewById(R.id.head_image);
				final LinearLayout fan = (LinearLayout) convertView.findViewById(R.id.layout_fan);
				final ImageView image = (ImageView) convertView.findViewById(R.id.qiandao_image);
				final TextView text = (TextView) convertView.findViewById(R.id.qiandao_text);
				// BbsFragmentAll.isQian is a shared flag. Once it is set, the sign-in panel is
				// hidden and the avatar is loaded with no click listener.
				if(BbsFragmentAll.isQian == true){
					fan.setVisibility(View.GONE);
					ImageLoad load = new ImageLoad(im, getActivity());
					load.execute(loginSpf.getString("RoleImg", ""));
				}else{
					im.setOnClickListener(new OnClickListener() {
						@SuppressLint("HandlerLeak")
						@Override
						public void onClick(View v) {
							// An empty UserID means nobody is logged in, so the tap opens the
							// login screen instead of signing in.
							if(loginSpf.getString("UserID", "").equals("") || loginSpf.getString("UserID", "") == null ){
								Toast.makeText(getActivity(), "还没有登录", Toast.LENGTH_SHORT).show();
								startActivity(new Intent(getActivity() , UsernameLogin.class )); //跳转登录界面
							}else{
								// A progress bar replaces the sign-in icon and text while the
								// request is pending.
								bar.setVisibility(View.VISIBLE);
								image.setVisibility(View.GONE);
								text.setVisibility(View.GONE);
								// A new Handler for each tap, created on the main thread, so its
								// replies run on the UI thread.
								Handler handler = new Handler(){
									@Override
									public void handleMessage(Message msg) {
										switch (msg.what) {
										case 0:
											String state = null;
											String result = (String) msg.obj;
											String code = null;
											try {
												JSONObject jsonObject = new JSONObject(result);
												state = jsonObject.getJSONObject("MessageList").getString("message");
												tishi = jsonObject.getJSONObject("MessageList").getString("message");
												code = jsonObject.getJSONObject("MessageList").getString("code");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// Code "1000" and the "already signed today" message
											// are treated alike. Each starts Load1, sets isQian,
											// removes the tap listener so no second request goes
											// out, and refreshes the forum fragment.
											if("1000".equals(code)){
												Load1 load = new Load1(im, fan, image , text,bar);
												load.execute(loginSpf.getString("RoleImg", ""));
												BbsFragmentAll.isQian = true;
												im.setOnClickListener(null);
												BbsFragmentForum.refresh();
											}else if("今日已签到!".equals(state)){
												Load1 load = new Load1(im, fan, image , text,bar);
												load.execute(loginSpf.getString("RoleImg", ""));
												BbsFragmentAll.isQian = true;
												im.setOnClickListener(null);
												BbsFragmentForum.refresh();
											}else{
												// Any other reply shows the server message and
												// restores the icon and text so the user can tap
												// again.
												Toast.makeText(getActivity(),state, Toast.LENGTH_SHORT).show();
												bar.setVisibility(View.GONE);
												image.setVisibility(View.VISIBLE);
												text.setVisibility(View.VISIBLE);
											}
											break;
											case -1:
												Toast.makeText(getActivity(),"网络连接不稳定", Toast.LENGTH_SHORT).show();
												bar.setVisibility(View.GONE);
												image.setVisibility(View.VISIBLE);
												text.setVisibility(View.VISIBLE);
												break;
										}
									}
								};
								// A separate SocketManager2 for each tap, not the static one, so
								// the sign-in reply goes to the handler above and not to
								// MyHandler.
								SocketManager2 manager = new SocketManager2(handler);
								manager.request(creatParamsQian(), 0 ,1);
							}
						}
					});
				}
				
			}else if(position == 1){
				// Row 1: the cover carousel, built only when covers were parsed; otherwise an
				// empty placeholder View keeps the row count at three.
				if(dataTop.size() != 0){
					convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.bbs_bar_show_item, null);
					ViewPager viewPager = (ViewPager) convertView.findViewById(R.id.viewpage);
					final LinearLayout add = (LinearLayout) convertView.findViewById(R.id.add);
					TextView more = (TextView) convertView.findViewById(R.id.more);
					more.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(getActivity(),ShowPublishChoseActivity.class));
						}
					});
					// One dot per cover, with the first highlighted to match page 0.
					if(add.getChildCount() == 0){
						for(int i = 0 ; i<dataBar.size() ; i++){
							ImageView imagedian = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.image_main_dian, null);
							if(i == 0){
								imagedian.setImageResource(R.drawable.main_tuan_dian1);
							}
							add.addView(imagedian);
						}
					}
					
					// The pager gets new views built from dataBar, not the views stored in
					// dataTop. Tapping a cover opens the introduction screen while showCover's
					// "name" is empty, and the list screen once it is set.
					List<View> data = new ArrayList<View>();
					for(int i = 0 ; i<dataBar.size() ; i++){
						final BbsBarTopInfo info = dataBar.get(i);
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_bar_top_item_item, null);
						ImageView image = (ImageView) view.findViewById(R.id.imageview);
						TextView title = (TextView) view.findViewById(R.id.title);
						TextView content = (TextView) view.findViewById(R.id.content);
						TextView num = (TextView) view.findViewById(R.id.num);
						if(info.getClassId().equals("0")){
							title.setText("[美女秀]" + info.getName());
						}
						if(info.getClassId().equals("1")){
							title.setText("[帅男秀]" + info.getName());
						}
						if(info.getClassId().equals("2")){
							title.setText("[萌宝秀]" + info.getName());
						}
						content.setText(info.getMemo());
						num.setText(info.getHits());
						loader.displayImage(info.getPic().replace("s.", "."), image, options);
						view.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(showCover.getString("name", "").equals("")){
									Intent intent = new Intent(getActivity(),ShowIntroduceActivity.class);
									intent.putExtra("type", Integer.parseInt(info.getClassId()));
									startActivity(intent);
								}else{
									Intent intent = new Intent(getActivity(),ShowListActivity.class);
									intent.putExtra("type", Integer.parseInt(info.getClassId()));
									startActivity(intent);
								}
							}
						});
						data.add(view);
					}
					if(viewPager.getAdapter() == null){
						viewPager.setAdapter(new AdapterViewpager(data));
					}
					
					// Highlights the dot at the selected index and dims the rest. This needs add
					// to hold at least dataTop.size() children.
					viewPager.setOnPageChangeListener(new OnPageChangeListener() {
						@Override
						public void onPageSelected(int arg0) {
							for(int i = 0 ; i<dataTop.size();i++){
								if(i == arg0){
									((ImageView)add.getChildAt(i)).setImageResource(R.drawable.main_tuan_dian1);
								}else{
									((ImageView)add.getChildAt(i)).setImageResource(R.drawable.main_tuan_dian2);
								}
							}	
						}
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
						}
						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
				}else{
					convertView = new View(getActivity());
				}
			}else if(position == 2){
				// Row 2: recommended posts shown in a nested ListView.
				convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.bbs_bar_sth_item, null);
				ListView listview = (ListView) convertView.findViewById(R.id.listview);
				TextView more = (TextView) convertView.findViewById(R.id.more);
				TextView guangchang = (TextView) convertView.findViewById(R.id.guangchang);
				LinearLayout weiguan = (LinearLayout) convertView.findViewById(R.id.weiguan);
				guangchang.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						BbsFragmentAll.MoveTwo();
					}
				});
				more.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),BbsBarActivity.class));
					}
				});
				weiguan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),BbsBarActivity.class));
					}
				});
				// This adapter reads the fragment's data field; the local data list from the row-1
				// branch is out of scope here. Unlike the outer adapter, it reuses convertView.
				listview.setAdapter(new BaseAdapter() {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						if (convertView == null) {
							convertView = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_bar_sth_item_item, null);
						}
						TextView title = (TextView) convertView.findViewById(R.id.title);
						TextView content = (TextView) convertView.findViewById(R.id.content);
						TextView banName = (TextView) convertView.findViewById(R.id.ban_name);
						TextView time = (TextView) convertView.findViewById(R.id.time);
						ImageView image = (ImageView) convertView.findViewById(R.id.image);
						// "&#32;" in titles is shown as a plain space.
						title.setText(data.get(position).getTitle().replace("&#32;", " "));
						content.setText(data.get(position).getMemo());
						banName.setText(data.get(position).getBname());
						TimeTool.setTime(time, data.get(position).getAddTime());
						// A post with an empty Pic hides its image slot.
						if(data.get(position).getPic().equals("")){
							image.setVisibility(View.GONE);
						}else{
							image.setVisibility(View.VISIBLE);
							loader.displayImage(data.get(position).getPic(), image, options);
						}
						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity() , BbsTieInformation.class);
								// TopicId is parsed as an int and passed to the post detail
								// screen.
								intent.putExtra("id", Integer.parseInt(data.get(position).getTopicId()));
								startActivity(intent);
							}
						});
						return convertView;
					}
					
					@Override
					public long getItemId(int position) {
						return 0;
					}
					
					@Override
					public Object getItem(int position) {
						return null;
					}
					
					@Override
					public int getCount() {
						return data.size();
					}
				});
				
			}
			return convertView;
		}
		
	}
	/**
	 * Pager adapter over a fixed list of ready-made views. Each page is the list's own view, added
	 * and removed by identity.
	 */
	private class AdapterViewpager extends PagerAdapter{
		private List<View> data;
		public AdapterViewpager(List<View> list) {
			data = list;
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(data.get(position));
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
				container.addView(data.get(position));
				return data.get(position);
		}
	}
	
	/**
	 * After a successful sign-in, fetches the avatar from the disk cache or the network, shows the
	 * signed-in state, then starts the header flip.
	 */
	private class Load1 extends AsyncTask<String, String, Bitmap> {

		ImageView imageView;
		ImageUtils imageUtils;
		LinearLayout fan;
		ImageView qiandaoIm;
		TextView qiandaoTe;
		ProgressBar bar ;
		
		public Load1(ImageView imageView , LinearLayout fan , ImageView im , TextView text , ProgressBar bar1) {
			this.imageView = imageView;
			this.fan = fan;
			this.qiandaoIm = im;
			this.qiandaoTe = text;
			this.bar = bar1;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			imageUtils = new ImageUtils();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];// 图片的网络地址
			// mkdir creates only the last directory level.
			if(!file.exists()){
				file.mkdir();
			}
			Bitmap mbitmap = null;
			// Cache name is the URL's last 20 characters with '/' removed, e.g. a tail
			// "ic/u/12345678901.jpg" gives "icu12345678901.jpg". URLs shorter than 20 characters
			// use the whole URL.
			File imageflie = new File(file, File.separator + url.substring(Math.max(0, url.length()-20), url.length()).replace("/", ""));
			// The two exists checks are exclusive because reading does not create the file. An
			// unreadable file leaves mbitmap null.
			if(imageflie.exists()){
				try {
					InputStream inputStream = new FileInputStream(imageflie);
					mbitmap = BitmapFactory.decodeStream(inputStream);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(!imageflie.exists()){
				mbitmap = imageUtils.getBitmap(params[0]);
				try {
					// Saved as JPEG at quality 100 so later loads read it from disk.
					mbitmap.compress(CompressFormat.JPEG, 100, new FileOutputStream(imageflie));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			return mbitmap;
		}
		
		@SuppressLint("HandlerLeak")
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Created in onPostExecute on the main thread, so applyRotation runs on the UI thread
			// after the worker thread's 500 ms sleep.
			Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					applyRotation(0, 90, fan, imageView , qiandaoIm , qiandaoTe);
				}
			};
			// On a null bitmap nothing here changes, so the progress bar stays visible and no flip
			// starts.
			if (result != null) {
				imageView.setImageBitmap(result);
				qiandaoTe.setVisibility(View.VISIBLE);
				qiandaoIm.setVisibility(View.VISIBLE);
				qiandaoTe.setText("已签到");
				qiandaoIm.setImageResource(R.drawable.qiandao_after);
				qiandaoIm.setOnClickListener(null);
				bar.setVisibility(View.GONE);
				Toast.makeText(getActivity().getApplicationContext(), tishi, Toast.LENGTH_SHORT).show();
				new Thread() {
					public void run() {
						try {
							Thread.sleep(500);
							handler.sendEmptyMessage(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
		}
	}
	
	/**
	 * First half of the flip, from 0 to 90 degrees around the centre of fan. A fan of 200 by 100
	 * pixels gives a centre of (100, 50).
	 */
	private void applyRotation(float start, float end , LinearLayout fan , ImageView imageView , ImageView qiandaoIm,TextView qiandaoTe) {
		final float centerX = fan.getWidth() / 2.0f;
		final float centerY = fan.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(fan,imageView, qiandaoIm,qiandaoTe));
		fan.startAnimation(rotation);
		// The same Animation instance runs on both views so they turn together.
		imageView.startAnimation(rotation);
	}
	
	/**
	 * When the first half ends, posts SwapViews for the second half, clears the panel background
	 * and hides the sign-in icon and text.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		LinearLayout layout;
		ImageView image;
		ImageView qiandaoIm;
		TextView qiandaoTe;

		public DisplayNextView(LinearLayout f ,ImageView imageView, ImageView qiandaoIm,TextView qiandaoTe) {
			this.layout = f;
			this.image = imageView;
			this.qiandaoIm = qiandaoIm;
			this.qiandaoTe = qiandaoTe;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			layout.post(new SwapViews(layout,image));
			layout.setBackgroundColor(getResources().getColor(R.color.transparent));
			qiandaoIm.setVisibility(View.GONE);
			qiandaoTe.setVisibility(View.GONE);
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Second half of the flip, from 90 back to 0 degrees with deceleration. Together with
	 * applyRotation the flip takes 1000 ms.
	 */
	private final class SwapViews implements Runnable {
		LinearLayout layout;
		ImageView image;

		public SwapViews(LinearLayout layout,ImageView image) {
			this.layout = layout;
			this.image = image;
		}

		public void run() {
			final float centerX = layout.getWidth() / 2.0f;
			final float centerY = layout.getHeight() / 2.0f;
			Rotate3dAnimation rotation;
			layout.requestFocus();
			rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			layout.startAnimation(rotation);
			image.startAnimation(rotation);
		}
	}

}
