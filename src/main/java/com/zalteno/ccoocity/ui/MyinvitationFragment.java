/*
 * Shows the logged-in user's reply notifications for the current site as a paged list, fetched
 * through SocketManager2. sendmessage creates the manager and asks for the first page, scrolling
 * to the footer asks for the next page, and pull-to-refresh or the retry panel starts again at
 * page 1. Every response arrives on MyHandler, which clears the pending flag and passes the JSON
 * to parsernewspage; that method fills datapic for MybaseAdapter and sets the end-of-list state.
 * Failures go through onPageFailed, which undoes the page step. manager is only assigned in
 * sendmessage, so the other request paths rely on it having run first.
 */
package com.zalteno.ccoocity.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.unity.City;
import com.zalteno.ccoocity.unity.MypushInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyinvitationFragment extends ScanAllFrament implements XListView.IXListViewListener{
	City city;
	private ImageEngine imageEngine;
	/**
	 * 1-based page to request next; raised before a scroll load and lowered again by onPageFailed
	 * when that load fails.
	 */
	private int page = 1;// 页码
	private int pageSize = 10;
	private XListView listView_push_mess;
	/**
	 * True while a list request is outstanding; stops repeated scroll loads, and MyHandler clears
	 * it on every message it handles.
	 */
	private boolean request = false;
	/**
	 * MyHandler ignores all messages unless this is true; onCreateView sets it and onDestroy
	 * clears it.
	 */
	private boolean exit = true;
	/**
	 * Set once the server returns an empty page; sendmessage then skips its first request, and a
	 * recreated view shows the end state at once.
	 */
	private boolean isEnd = false;
	private PublicUtils utils;
	private String userName;
	/**
	 * Raw text of the last list response; an identical reply is treated as nothing new and is not
	 * parsed again.
	 */
	private String resultFirst = "";
	private List<MypushInfo> datapic = new ArrayList<MypushInfo>();
	private int cityId;
	private MybaseAdapter myadapter;
	private LinearLayout load_layout_atlas_push,news_ll_fault_atlas_push;
	private TextView textView_push_tishi;
	private SocketManager2 manager;
	/**
	 * MyHandler holds the fragment only weakly, so queued network messages do not keep it alive.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * True while more pages may exist; a short or empty page sets it false, which stops scroll
	 * loading until a refresh resets it.
	 */
	private boolean isshuaxinEnd = true;
	private View footView;
	/**
	 * True during a pull refresh, so the next non-empty page replaces the list instead of being
	 * appended to it.
	 */
	private  boolean onLoada =false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageEngine = new ImageEngine(getActivity().getApplicationContext(), CcooApp.mScreenWidth);
		imageEngine.setLoadingImage(R.drawable.menu_default);
		utils = new PublicUtils(getActivity());
		myadapter = new MybaseAdapter();
		userName = new PublicUtils(getActivity().getApplicationContext()).getUserName();
		cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		exit = true;
		View myinvitation = LayoutInflater.from(getActivity()).inflate(R.layout.my_push_fragment, container, false);
		listView_push_mess = (XListView) myinvitation.findViewById(android.R.id.list);
		load_layout_atlas_push = (LinearLayout) myinvitation.findViewById(R.id.load_layout_atlas_push);
		news_ll_fault_atlas_push = (LinearLayout) myinvitation.findViewById(R.id.news_ll_fault_atlas_push);
		textView_push_tishi = (TextView) myinvitation.findViewById(R.id.textView_push_tishi);
		// With items kept from an earlier view, the list is already filled, so the loading panel
		// is hidden.
		if(datapic.size() > 0){
			load_layout_atlas_push.setVisibility(View.GONE);
		}
		
		// With no user name, a not-logged-in notice replaces the loading panel; sendmessage also
		// sends no request in this case.
		if(Utils.isNullOrEmpty(userName)){
			textView_push_tishi.setVisibility(View.VISIBLE);
			load_layout_atlas_push.setVisibility(View.GONE);
			textView_push_tishi.setText("你还没有登录");
		}

		listView_push_mess.setPullLoadEnable(true);
		
		// Retry panel: hides itself, shows loading again and asks for page 1 from the start.
		news_ll_fault_atlas_push.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				news_ll_fault_atlas_push.setVisibility(View.GONE);
				load_layout_atlas_push.setVisibility(View.VISIBLE);
				page = 1;
				String params = creatParams();
				manager.request(params,0);
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}
		});

		// The footer goes in before setAdapter, since older ListView versions only accept footers
		// added before the adapter is set.
		addFootView();
		
		listView_push_mess.setAdapter(myadapter);
		listView_push_mess.setDividerHeight(0);
		listView_push_mess.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// 跳过头部和底部
				if(position == datapic.size()+1 || position == 0){
					
					return;
				}
				// Position 0 is the XListView header, so row n maps to datapic[n-1]; with 3 items,
				// positions 1–3 are rows and 4 is the footer.
				Intent intent = new Intent(getActivity(), BbsTieInformation.class);
				intent.putExtra("id", datapic.get(position - 1).getTheirID());
				startActivity(intent);
				
				// Sends the mark-read request (code 1) and flags the item as read locally, so the
				// row repaints in read colors without waiting for the server.
				String params1 = creatParams1(datapic.get(position-1).getID());
				manager.request(params1,1);
				datapic.get(position-1).setIsRead(1);
				myadapter.notifyDataSetChanged();
				
			}
		});
		
		listView_push_mess.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// State 0 is idle; the last visible position equals count-1 only when the footer,
				// which count includes, is on screen.
				if (scrollState == 0 && view.getLastVisiblePosition() ==  view.getCount() - 1) {
					if(request == false && isshuaxinEnd){
						request = true;
						footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
						// Page is raised before the request, so a failed load relies on
						// onPageFailed to step it back.
						page = page + 1;
						String params = creatParams();
						manager.request(params,0);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
			
		});
		
		listView_push_mess.setXListViewListener(this);
		// When an earlier load reached the end, a recreated view shows the full footer, or the
		// no-replies notice if nothing was loaded.
		if(isEnd){
			isshuaxinEnd = false;
			if(datapic.size()>0){
				footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
				footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			}else{
				textView_push_tishi.setVisibility(View.VISIBLE);
				textView_push_tishi.setText("你的账号在该站点没有帖子回复");
			}
		}
		 
		return myinvitation;
	}
	
	public class MybaseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return datapic.size();
		}

		@Override
		public Object getItem(int position) {
			return datapic.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through the Myhodler stored as the tag, inflating only when no recycled
		 * view is given.
		 */
		@Override
		public View getView(final int  position, View convertView, ViewGroup parent) {
			Myhodler hodler = null;
			if(convertView == null){
				hodler = new Myhodler();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_invitation_fragment, parent, false);
				
				hodler.imageView_invitaton_pic = (RoundImageView) convertView.findViewById(R.id.imageView_invitaton_pic);
				hodler.textView_invitaton_name = (TextView) convertView.findViewById(R.id.textView_invitaton_name);
				hodler.textView_invitaton_time = (TextView) convertView.findViewById(R.id.textView_invitaton_time);
				hodler.textView_invitaton_huifu = (TextView) convertView.findViewById(R.id.textView_invitaton_huifu);
				hodler.tv_name_invitaton = (TextView) convertView.findViewById(R.id.tv_name_invitaton);
				convertView.setTag(hodler);
			}else{
				hodler = (Myhodler) convertView.getTag();
			}
			// isRead 0 means unread and gets the emphasized colors; any other value uses the muted
			// read color for all three texts.
			if(datapic.get(position).getIsRead() == 0){
				hodler.textView_invitaton_huifu.setTextColor(getResources().getColor(R.color.item_tv_title));
				hodler.tv_name_invitaton.setTextColor(getResources().getColor(R.color.text_title_small));
				hodler.textView_invitaton_name.setTextColor(getResources().getColor(R.color.text_switch_city));
			}else{
				hodler.textView_invitaton_huifu.setTextColor(getResources().getColor(R.color.text_welcom2));
				hodler.tv_name_invitaton.setTextColor(getResources().getColor(R.color.text_welcom2));
				hodler.textView_invitaton_name.setTextColor(getResources().getColor(R.color.text_welcom2));
			}
			hodler.textView_invitaton_name.setText(datapic.get(position).getFromRoleName());
			hodler.textView_invitaton_time.setText(datapic.get(position).getAddTime());
			String messg = datapic.get(position).getMessage();
			// Shows only the text after the first newline; with none, indexOf is -1 and
			// substring(0) keeps it all, e.g. "A\nB" gives "B", while "A\n" leaves an empty string
			// and the placeholder.
			int indexOf = messg.indexOf("\n");
			messg = messg.substring(indexOf + 1);
			if(Utils.isNullOrEmpty(messg)){
				messg = "(表情或图片)";
			}
			hodler.textView_invitaton_huifu.setText(messg);
			hodler.tv_name_invitaton.setText("主题："+datapic.get(position).getTitle());
			// An empty avatar gets the default picture, one specific server placeholder address
			// gets the forum default, and anything else is loaded through PublicUtils.
			if(datapic.get(position).getFromRoleImg().equals("")){
				
				hodler.imageView_invitaton_pic.setImageResource(R.drawable.menu_default);
			}else{
				if(datapic.get(position).getFromRoleImg().equals("http://img.portal.example/my/nopic.gif")){
					hodler.imageView_invitaton_pic.setImageResource(R.drawable.bbs_moren);
				}else{
					utils.loadImage(datapic.get(position).getFromRoleImg(), hodler.imageView_invitaton_pic);
				}
			}
			return convertView;
		}
		
		
	}
	
	public class Myhodler{
		private RoundImageView imageView_invitaton_pic;
		private TextView textView_invitaton_name,textView_invitaton_time,textView_invitaton_huifu,tv_name_invitaton;
	
	}
	
	/**
	 * Builds the list request from siteID, the current page, pageSize and userName, so callers
	 * must set page before calling; a JSONException is only printed.
	 */
	private String creatParams(){
		JSONObject jo = new JSONObject();

		try {
			jo.put("siteID", cityId);
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);
			jo.put("userName", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUserReplyPushMessage", jo);
		return params;
		
	}
	
	/**
	 * Builds the request that marks one message read on the server by its ID.
	 */
	private String creatParams1(int bjId){
		JSONObject jo = new JSONObject();

		try {
			jo.put("ID", bjId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetUserPushMsgUpRead", jo);
		return params;
		
	}
	
	/**
	 * Inflates and adds the load-more footer only when the list has none.
	 */
	private void addFootView() {
		// 添加底部加载更多提示控件
		if (listView_push_mess.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
			listView_push_mess.addFooterView(footView);
		}
	}

	/**
	 * Starts a refresh: onLoada makes the next non-empty page replace the list, the end flags are
	 * reset, and request blocks scroll loads until the reply comes.
	 */
	@Override
	public void onRefresh() {
		onLoada = true;
		request = true;
		isshuaxinEnd = true;
		isEnd = false;
		onLoad();
		page = 1;
		String params = creatParams();	
		manager.request(params,0);
		
	}

	/**
	 * Only stamps the refresh time; loading of further pages is driven by the scroll listener.
	 */
	@Override
	public void onLoadMore() {
		onLoad();
		
	}
	
	private void onLoad() {
		
		Date time = new Date();
		// The pattern gives a 24-hour stamp (k runs 1–24), such as 2-digit month, day and time
		// fields.
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
		listView_push_mess.setRefreshTime(strtime);
	}

	/**
	 * Creates a new SocketManager2 bound to the handler on every call, but sends the first request
	 * only when the list is empty, a user is logged in and the end has not been reached.
	 */
	@Override
	public void sendmessage() {
		
		if(city!=null){
		}
		manager = new SocketManager2(handler);
		String params = creatParams();
		if(datapic.size() == 0
				&& !Utils.isNullOrEmpty(userName)
				&& !isEnd){
			manager.request(params,0);
		}
		
	
	}
	
	private static class MyHandler extends Handler {
		WeakReference<MyinvitationFragment> ref;

		public MyHandler(MyinvitationFragment activity) {
			super();
			ref = new WeakReference<MyinvitationFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyinvitationFragment activity = ref.get();
			if(activity!=null&&activity.exit){
				// The pending flag is read before it is cleared, so the -1 and -2 failures step
				// page back only when a list request was outstanding.
				boolean pending = activity.request;
				activity.request = false;
				// what 0 carries a list response, 1 a mark-read response, and -1 and -2 are
				// failures that show different messages.
				switch (msg.what) {
				case 0:
					String result = (String) msg.obj;
					if (!Utils.isNullOrEmpty(result)) {
						// An identical reply, such as a refresh returning the same first page,
						// only stops the refresh spinner and leaves the list as it is.
						if (result.equals(activity.resultFirst)) {
							activity.listView_push_mess.stopRefresh();
							activity.onLoada = false;
						} else {
							activity.parsernewspage(result);
						}
					} else {
						// An empty response counts as a failure: page is stepped back, and the
						// retry panel appears if nothing is shown yet.
						activity.onPageFailed(true);
						Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
						if (activity.datapic.size() == 0) {
							activity.load_layout_atlas_push.setVisibility(View.GONE);
							activity.news_ll_fault_atlas_push.setVisibility(View.VISIBLE);
						}
					}
					// Stored even when empty, so the next comparison is always against the latest
					// reply.
					activity.resultFirst = result;
					break;
				case 1:
					String obj = (String) msg.obj;
					break;
				case -1:
					if (pending) activity.onPageFailed(true);
					Toast.makeText(activity.getActivity(), "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
					if (activity.datapic.size() == 0) {
						activity.load_layout_atlas_push.setVisibility(View.GONE);
						activity.news_ll_fault_atlas_push.setVisibility(View.VISIBLE);
					}
					break;
				case -2:
					if (pending) activity.onPageFailed(true);
					Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					if (activity.datapic.size() == 0) {
						activity.load_layout_atlas_push.setVisibility(View.GONE);
						activity.news_ll_fault_atlas_push.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}
			
			
		
		}
	}
	
	/**
	 * Lowers page only when rollBack is set and page is above 1: a failed load of page 3 returns
	 * it to 2, so the next scroll asks for 3 again; it also ends a running pull refresh.
	 */
	private void onPageFailed(boolean rollBack) {
		if (rollBack && page > 1) {
			page = page - 1;
		}
		if (onLoada) {
			onLoada = false;
			listView_push_mess.stopRefresh();
		}
	}

	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject jsonObject1 = newsobject.getJSONObject("MessageList");
				// Success is code 1000 inside MessageList, while the items come from the top-level
				// ServerInfo array.
				if (jsonObject1.getInt("code") == 1000) {
					load_layout_atlas_push.setVisibility(View.GONE);// 加载框消失
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						// A refresh reply clears the old items just before the new page is added,
						// so the list stays on screen until data arrives.
						if(onLoada){
							datapic.clear();
							onLoada = false;
							listView_push_mess.stopRefresh();
						}
						List<MypushInfo> datapic1 = MypushInfo.getjsontalas(picarray);
						datapic.addAll(datapic1);
						myadapter.notifyDataSetChanged();
						// A full page of pageSize means more may follow. A shorter page marks the
						// end of the list and shows the "full" footer.
						if(datapic1.size()==pageSize){
							
						}else{
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							isshuaxinEnd = false;
						}
					}else{
						// An empty page ends paging: with items shown it switches the footer to
						// full, otherwise it shows the no-replies notice; onPageFailed(false)
						// stops the refresh without changing page.
						if(datapic.size()>0){
							isshuaxinEnd = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
						}else{
							textView_push_tishi.setVisibility(View.VISIBLE);
							textView_push_tishi.setText("你的账号在该站点没有帖子回复");
						}
						isEnd = true;
						onPageFailed(false);
					}
				} else {
					// Any other code shows the retry panel when the list is empty and steps page
					// back.
					if (datapic.size() == 0) {
						load_layout_atlas_push.setVisibility(View.GONE);// 加载框消失
						news_ll_fault_atlas_push.setVisibility(View.VISIBLE);// 错误提示框显示
					}
					onPageFailed(true);
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onDestroy() {
		// Drops queued messages and the handler, and clearing exit makes any message still
		// delivered a no-op.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null); // 任務remove
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}
	
	/**
	 * 初始化界面显示图片加载器
	 * 
	 * @param context
	 * @param imageLoader
	 * @param dirName
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public ImageLoader initImageLoader(Context context, ImageLoader imageLoader, String dirName /* 缓存目录 */){
		// An already-initialized singleton is destroyed first so that init applies the new
		// configuration.
		ImageLoader instance = ImageLoader.getInstance();
		if(instance.isInited()){
			instance.destroy();
		}
		instance.init(initImageLoaderConfig(context, dirName));//全局初始化此配置
		return instance;
	}
	
	/**
	 * 初始化界面显示图片加载器
	 * @param context
	 * @return ImageLoaderConfiguration
	 */
	private ImageLoaderConfiguration initImageLoaderConfig(Context context, String dirName){
		// 创建图片加载器配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.threadPoolSize(3)
		.memoryCacheSize(getMemoryCacheSize(context))
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.discCache(new UnlimitedDiskCache(new File(dirName)))
		.tasksProcessingOrder(QueueProcessingType.LIFO)//设置图片下载和显示的工作队列排序
		.build();
		return  config;
	}
	
	/**
	 * 根据不同版本获取不同的内存缓存大小
	 * 
	 * @param context
	 */
	private int getMemoryCacheSize(Context context) {
		int memoryCacheSize;
		if (Build.VERSION.SDK_INT >= 5) {
			ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
			int memoryClass = am.getMemoryClass();
			// One eighth of the per-app memory class in megabytes, with integer division: a memory
			// class of 64 gives 8 MB and a memory class of 20 gives 2 MB.
			memoryCacheSize = (memoryClass / 8) * 1024 * 1024;// 内存空间
		} else {
			memoryCacheSize = 2 * 1024 * 1024;
		}
		return memoryCacheSize;
	}

}
