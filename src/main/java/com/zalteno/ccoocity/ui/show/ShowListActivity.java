/*
 * Shows one category of cover posts: a header row for the current cover person followed by pages
 * of posts fetched through SocketManager2. onCreate requests the person first, and the handler's
 * case 1 parses that reply and then requests the list page, whose replies arrive as case 0 and are
 * appended to data. Pull-to-refresh resets page to 1 and sets isRefresh so the next reply replaces
 * data. Stopping the scroll at the last row requests page plus one, guarded by isLoadingMore, and
 * isAll stops paging once a short or empty result arrives. The static type field is shared by all
 * code that reads it and is reset on destroy.
 */
package com.zalteno.ccoocity.ui.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.ShowInfo;
import com.zalteno.ccoocity.unity.ShowPersonInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.volley.NetworkImageViewBlur;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowListActivity extends Activity {
	
	private LinearLayout layoutLoad;
	private XListView listview;
	
	private LinearLayout layTop;//排行榜
	private LinearLayout layPublish;//发布
	private ImageView back;//返回
	private ImageView edit;
	private TextView title;
	
	private PublicUtils utils;
	
	private int page = 1;
	
	/**
	 * Set by onRefresh and cleared by the next list reply, which uses it to empty data before
	 * parsing so refreshed rows replace the old ones.
	 */
	private boolean isRefresh = false;
	/**
	 * True once no more pages are expected; it disables the scroll handler until onRefresh clears
	 * it.
	 */
	private boolean isAll = false;
	/**
	 * Prevents a second page request while one is pending; list replies and both error codes clear
	 * it.
	 */
	private boolean isLoadingMore = false;
	
	private SocketManager2 manager;//普通列表的socket
	
	private MyRush myRush;
	private MyMore myMore;
	/**
	 * Created at field initialisation so init can already hand it to SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);
	
	private MyAdapter adapter;
	
	private MyHttpClient client;
	
	//屏幕点击实体类
	private MyClick myClick;
	
	/**
	 * Static, so the last value stays visible outside this instance until onDestroy sets it back.
	 */
	public static int type = -1;//0，美女  1，帅哥    2，萌宝
	
	//listview底部布局工具
	private ListviewTool listTool;
	
	//数据集（普通数据集）
	private List<ShowInfo> data;
	
	/**
	 * Stays null until case 1 parses a non-empty reply; while it is null the adapter shows only a
	 * category title as header.
	 */
	private ShowPersonInfo personInfo = null;//此期封面人物信息
	
	private ImageLoader loader;
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_list_main);
		// Read before set and the request builders, which all branch on type.
		type = getIntent().getExtras().getInt("type");
		
		init();
		set();
		
		// Only the person is requested here; the first list page is requested from the handler
		// once the person reply is in, so the header data comes first.
		manager.request(creatParamsPerson(), 1);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees bitmaps held in memory by the shared loader, and puts the static type back to its
		// initial -1.
		loader.clearMemoryCache();
		type = -1;
	}
	
	private void initImageTool() {
		loader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is configured only on first use.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		
		// One placeholder drawable covers loading, empty URI and failure; RGB_565 uses two bytes
		// per pixel instead of four for ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bg_loading)
		.showImageForEmptyUri(R.drawable.bg_loading)
		.showImageOnFail(R.drawable.bg_loading)
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	private void init() {
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		listview = (XListView) findViewById(R.id.listview);
		layTop = (LinearLayout) findViewById(R.id.layout_top);
		layPublish = (LinearLayout) findViewById(R.id.layout_publish);
		back = (ImageView) findViewById(R.id.btn_back);
		edit = (ImageView) findViewById(R.id.btn_edit);
		title = (TextView) findViewById(R.id.tv_title);
		
		// Socket replies and errors arrive as messages on handler, dispatched by msg.what.
		manager = new SocketManager2(handler);
		client = MyHttpClient.getInstanse(this);
		
		myClick = new MyClick();
		data = new ArrayList<ShowInfo>();
		
		listTool = new ListviewTool(listview, this);
		
		utils = new PublicUtils(this);
		
		myRush = new MyRush();
		myMore = new MyMore();
		
		adapter = new MyAdapter();
		
		initImageTool();
		
	}
	
	private void set() {
		
		// Any other type leaves the title as set in the layout.
		switch (type) {
		case 0:
			title.setText("微封面[美女秀场]");
			break;
		case 1:
			title.setText("微封面[帅哥秀场]");
			break;
		case 2:
			title.setText("微封面[萌宝秀场]");
			break;
		}
		
		back.setOnClickListener(myClick);
		edit.setVisibility(View.GONE);
		
		listview.setAdapter(adapter);
		listview.setXListViewListener(myRush);
		listview.setOnScrollListener(myMore);
		
		layTop.setOnClickListener(myClick);
		layPublish.setOnClickListener(myClick);
		
		// Rows built by the adapter also set their own click listener, which passes the topic id.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShowListActivity.this, BbsTieInformation.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Builds the request for one page of posts in the current category: curPage counts from 1, and
	 * pageSize 10 is the same number parserResultList compares against to decide that everything
	 * is loaded.
	 */
	private String creatParamsList(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", "");
			jo.put("type", 0);
			jo.put("classId", type);
			jo.put("curPage", page);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSCoverInfoList", jo);
		return params;
	}
	
	/**
	 * Asks for a single record (page 1, size 1) of the current category; parserResulPerson reads
	 * only element 0.
	 */
	private String creatParamsPerson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("year", 0);
			jo.put("classId", type);
			jo.put("curPage", 1);
			jo.put("pageSize", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSCoverFigureList", jo);
		return params;
	}
	
	/**
	 * Appends each object of the ServerInfo array to data as a ShowInfo, with missing fields
	 * becoming empty strings through optString. A missing ServerInfo key throws JSONException,
	 * which is caught, so nothing is added.
	 */
	private void parserResultList(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);   
				String success = newsobject.getString("ServerInfo");
				if (success != null) {
					// If ServerInfo is not an array, optJSONArray gives null and the else branch
					// treats the reply as the end of the list.
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							String ID = specialinfo.optString("ID");
							String TopicID = specialinfo.optString("TopicID");
							String RoleName = specialinfo.optString("RoleName");
							String RoleImg = specialinfo.optString("RoleImg");
							String Title = specialinfo.optString("Title");
							String Info = specialinfo.optString("Info");
							String Photo = specialinfo.optString("Photo");
							String Ding = specialinfo.optString("Ding");
							String AddTime = specialinfo.optString("AddTime");
							String ReplySum = specialinfo.optString("ReplySum");
							
							ShowInfo info = new ShowInfo(ID, TopicID, RoleName, RoleImg, Title, Info, Photo, Ding, AddTime, ReplySum);
							data.add(info);
						}
						
						// Compares the size of the whole list, not this page. For example, a first
						// page of 7 gives 7 < 10 and ends paging. A second page of 3 after 10
						// gives 13, which keeps paging on until an empty page arrives.
						if (data.size() < 10) {
							isAll = true;
							listTool.addAllFootView();
						}
						
					} else {
						// An empty page ends paging: the current footer is removed and the one
						// from addAllFootView is added.
						listTool.removeFootView();
						listTool.addAllFootView();
						isAll = true;
					} 
				}
			} catch (JSONException e) {  
				e.printStackTrace();  
			} 
		}
	}
	
	/**
	 * Builds personInfo from the first ServerInfo element; an empty or missing array leaves
	 * personInfo as it was, null unless set before.
	 */
	private void parserResulPerson(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);   
				String success = newsobject.getString("ServerInfo");
				if (success != null) {
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						
						JSONObject specialinfo = newsarray.optJSONObject(0);
						String ID = specialinfo.optString("ID");
						String TopicID = specialinfo.optString("TopicID");
						String RoleImg = specialinfo.optString("RoleImg");
						String Title = specialinfo.optString("Title");
						String RealName = specialinfo.optString("RealName");
						String Occupation = specialinfo.optString("Occupation");
						String Constellation = specialinfo.optString("Constellation");
						String EducationLevel = specialinfo.optString("EducationLevel");
						String Hobby = specialinfo.optString("Hobby");
						String WeChatCode = specialinfo.optString("WeChatCode");
						String Info = specialinfo.optString("Info");
						String Photo = specialinfo.optString("Photo");
						String Nper = specialinfo.optString("Nper");
						
						personInfo = new ShowPersonInfo(ID, TopicID, RoleImg, Title, RealName, Occupation, Constellation, EducationLevel, Hobby, WeChatCode, Info, Photo, Nper, "");
					} 
				}
			} catch (JSONException e) {  
				e.printStackTrace();  
			} 
		}
	}
	
	/*****************************************inner class*********************************************************/
	private class MyAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// One extra row holds the header at position 0, so data item n is drawn at position
			// n+1; for example, 10 posts give 11 rows.
			return data.size()+1;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@SuppressLint("HandlerLeak")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Every call inflates a new view; convertView is never reused.
			if (position == 0) {
				
				// Shown before the person reply is parsed, or when it was empty: just a title for
				// the category.
				if (personInfo == null) {
					
					View view = LayoutInflater.from(ShowListActivity.this).inflate(R.layout.show_list_null_top, null);
					
					TextView title = (TextView) view.findViewById(R.id.title);
					switch (type) {
					case 0:
						title.setText("美女生活秀");
						break;
					case 1:
						title.setText("帅哥生活秀");
						break;
					case 2:
						title.setText("萌宝生活秀");
						break;
					}
					
					return view;
				}
				
				View view = LayoutInflater.from(ShowListActivity.this).inflate(R.layout.show_mainlist_top_item, null);
				TextView textType = (TextView) view.findViewById(R.id.text_type);
				LinearLayout one = (LinearLayout) view.findViewById(R.id.show_one);
				LinearLayout two = (LinearLayout) view.findViewById(R.id.show_two);
				LinearLayout three = (LinearLayout) view.findViewById(R.id.show_three);
				TextView other = (TextView) view.findViewById(R.id.theOther);
				
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView name = (TextView) view.findViewById(R.id.name);
				TextView city = (TextView) view.findViewById(R.id.city);
				TextView info = (TextView) view.findViewById(R.id.info);
				NetworkImageViewBlur imageBg = (NetworkImageViewBlur) view.findViewById(R.id.image_bg);
				ImageView imageHead = (ImageView) view.findViewById(R.id.image_head);
				
				
				switch (type) {
				case 0:
					textType.setText("美女生活秀");
					break;
				case 1:
					textType.setText("帅哥生活秀");
					break;
				case 2:
					textType.setText("萌宝生活秀");
					break;
				}
				
				//DXXX期 | 姓名 | 城市名 | 简介
				title.setText("D" + personInfo.getNper() + "期 |");
				name.setText(personInfo.getRoleName());
				// Alpha 100 out of 255 makes the backgrounds of the three text strips translucent
				// over the image behind them.
				one.getBackground().setAlpha(100);
				
				city.setText(utils.getCityName());
				two.getBackground().setAlpha(100);
				info.setText(personInfo.getInfo());
				three.getBackground().setAlpha(100);
				
				// The same photo URL feeds the background view through MyHttpClient and the head
				// image through PublicUtils.
				client.loadImage(personInfo.getPhoto(), imageBg);
				utils.loadImage(personInfo.getPhoto(), imageHead);
				
				other.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShowListActivity.this, ShowPersonActivity.class);
						startActivity(intent);
					}
				});
				
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShowListActivity.this, ShowPersonActivity.class);
						startActivity(intent);
					}
				});
				
				return view;
			} else {
				View view = LayoutInflater.from(ShowListActivity.this).inflate(R.layout.show_mainlist_noral_item, null);
				ImageView imageTOu = (ImageView) view.findViewById(R.id.image_tou);
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView name = (TextView) view.findViewById(R.id.name);
				TextView time = (TextView) view.findViewById(R.id.time);
				TextView info = (TextView) view.findViewById(R.id.info);
				LinearLayout layoutImage = (LinearLayout) view.findViewById(R.id.layout_image);
				TextView numZan = (TextView) view.findViewById(R.id.zan_num);
				TextView numHui = (TextView) view.findViewById(R.id.hf_num);
				
				title.setText(data.get(position-1).getTitle());
				name.setText(data.get(position-1).getRoleName());
				TimeTool.setTime(time, data.get(position-1).getAddTime());
				info.setText(data.get(position-1).getInfo());
				numZan.setText(data.get(position-1).getDing());
				numHui.setText(data.get(position-1).getReplySum());
				// Photo holds comma-separated URLs. For example, a,b gives two entries: a is also
				// used as the avatar, and entry i goes into child i of layoutImage. The layout
				// therefore needs at least as many ImageView children as there are URLs.
				String[] strImg = data.get(position-1).getPhoto().split(",");
				if (strImg.length > 0) {
					loader.displayImage(strImg[0], imageTOu, options);
				} else {
					loader.displayImage(data.get(position-1).getRoleImg(), imageTOu, options);
				}
				
				layoutImage.setVisibility(View.VISIBLE);
				for (int i = 0; i < strImg.length; i++) {
					ImageView image = (ImageView) layoutImage.getChildAt(i);
					image.setVisibility(View.VISIBLE);
					loader.displayImage(strImg[i], image, options);
				}
				
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShowListActivity.this, BbsTieInformation.class);
						// TopicID must be numeric text, since parseInt throws on anything else;
						// the image memory cache is cleared before the post screen opens.
						intent.putExtra("id", Integer.parseInt(data.get(position-1).getTopicID()));
						loader.clearMemoryCache();
						System.gc();
						startActivity(intent);
					}
				});
				
				return view;
			} 
		}
		
	}
	
	//listView监听事件
	private class MyRush implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Clears isAll so paging can resume, updates the refresh time label and requests page
			// 1; the reply in case 0 then empties data.
			isRefresh = true;
			isAll = false;
			onLoad();
			page = 1;
			String params = creatParamsList(page);
			manager.request(params, 0);
		}

		@Override
		public void onLoadMore() {
			
		}
		
		/**
		 * Stamps the current time on the list as its last refresh time.
		 */
		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();  
			listview.setRefreshTime(strtime);
		}

	}
	
	private class MyMore implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll) {
				// The footer is added on every idle scroll until isAll is set, but a new page is
				// requested only when the last row is visible and no page is pending. page is
				// increased before the request is built.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					listTool.addFootView();
					if (!isLoadingMore && view.getLastVisiblePosition() == (view.getCount() - 1)) {
						isLoadingMore = true;
						page++;
						String params = creatParamsList(page);
						manager.request(params, 0);
					}
				}
			}
		}

	}
	
	//屏幕内点击监听事件
	private class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_top:
				startActivity(new Intent(ShowListActivity.this, ShowTopListActivity.class));
				break;
			case R.id.layout_publish:
				startActivity(new Intent(ShowListActivity.this, ShowPublishChoseActivity.class));
				break;
			case R.id.btn_back:
				finish();
				break;
			}		
		}
	}
		
	/**
	 * Static, with a weak reference, so queued messages do not keep the activity alive; a message
	 * that arrives after the activity has been collected is dropped.
	 */
	private static class MyHandler extends Handler {
		
		// 弱引用
		WeakReference<ShowListActivity> ref;
		
		public MyHandler(ShowListActivity theThis) {
			ref = new WeakReference<ShowListActivity>(theThis);
		}
		
		@Override
		public void handleMessage(Message msg) {
			ShowListActivity theThis = ref.get();
			if (theThis != null) {
				switch (msg.what) {
				// Both error codes undo the page++ of a load-more request, so page 2 falls back to
				// 1 and the next scroll asks for the same page again; page 1 is never decremented.
				case -2:
					theThis.isLoadingMore = false;
					theThis.layoutLoad.setVisibility(View.GONE);
					Toast.makeText(theThis, "网络连接不稳定", Toast.LENGTH_SHORT).show();
					if (theThis.page > 1) theThis.page--;
					break;
				case -1:
					theThis.isLoadingMore = false;
					theThis.layoutLoad.setVisibility(View.GONE);
					Toast.makeText(theThis, "网络连接错误", Toast.LENGTH_SHORT).show();
					if (theThis.page > 1) theThis.page--;
					break;
				case 0://普通数据集
					theThis.isLoadingMore = false;
					theThis.layoutLoad.setVisibility(View.GONE);
					String result = (String) msg.obj;
					// Emptying data here rather than in onRefresh keeps the old rows on screen
					// until the new page has arrived.
					if (theThis.isRefresh) {
						theThis.listview.stopRefresh();
						theThis.data.clear();
						theThis.isRefresh = false;
						theThis.listTool.removeFootView();
					}
					
					theThis.parserResultList(result);
					theThis.adapter.notifyDataSetChanged();
					
					break;
				// Person reply: after parsing it, the list is requested for the current page,
				// normally 1, which chains the two requests started in onCreate.
				case 1:
					String result3 = (String) msg.obj;
					theThis.parserResulPerson(result3);
					theThis.manager.request(theThis.creatParamsList(theThis.page), 0);
					break;
				// Like reply: a MessageList.message of Success shows a toast and closes the
				// screen; any other value only shows the failure toast.
				case 2://点赞
					String result2 = (String) msg.obj;
					try {  
						JSONObject newsobject = new JSONObject(result2);   
						JSONObject newsobjecttwo = newsobject.getJSONObject("MessageList"); 
						String success = newsobjecttwo.getString("message"); 
						if (success.equals("Success")) {  
							Toast.makeText(theThis, "点赞成功", Toast.LENGTH_SHORT).show();
							theThis.finish();
						} else {  
							Toast.makeText(theThis, "点赞失败", Toast.LENGTH_SHORT).show();
						} 
					} catch (JSONException e) {  
						e.printStackTrace();  
					} 
					
					break;
				}
			}
		}
	}
}
