/*
 * Shows the signed-in user's push messages as a paged list, fetched page by page from a socket
 * service and marked read when tapped. creatParams builds each page request from the current page,
 * and SocketManager2 sends it. MyHandler receives the reply, and parsernewspage adds its rows to
 * datapic, which MybaseAdapter renders. The flags request, isshuaxinEnd, isEnd and onLoada are
 * shared between the scroll listener, pull-to-refresh and the handler, and decide whether another
 * page may be requested. manager is created only in sendmessage, so the retry click, scroll
 * loading and onRefresh all need sendmessage to have run first.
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

public class MypayFragment extends ScanAllFrament implements XListView.IXListViewListener {
	private MybaseAdapter myadapter;// 评论信息适配器
	private XListView listView_push_mess;
	private LinearLayout news_ll_fault_atlas_push;

	private SocketManager2 manager;
	/**
	 * One-based page number sent as curPage. It is raised before a scroll load, reset to 1 on
	 * refresh or retry, and lowered again by onPageFailed when a request fails.
	 */
	private int page = 1;
	private int pageSize = 10;
	private View footView;
	/**
	 * Last raw list reply seen by the handler. A reply equal to it is treated as nothing new and
	 * only ends the refresh.
	 */
	private String resultFirst = "";
	/**
	 * True while a scroll or refresh request is outstanding, which blocks a second scroll load.
	 * Every handler message clears it, and its previous value decides whether a network error
	 * rolls back page.
	 */
	private boolean request = false;
	/**
	 * The handler drops every message while this is false. onCreateView sets it to true and
	 * onDestroy sets it to false.
	 */
	private boolean exit = true;
	/**
	 * Whether scrolling to the bottom may still load another page. It is cleared once the last
	 * page is shown and set again by onRefresh.
	 */
	private boolean isshuaxinEnd = true;
	/**
	 * Set when the server returns a short or empty page. It stops sendmessage from requesting
	 * again and lets a rebuilt view show the end state directly.
	 */
	private boolean isEnd = false;

	private List<MypushInfo> datapic = new ArrayList<MypushInfo>();
	private LinearLayout load_layout_atlas_push;
	private MyHandler handler = new MyHandler(this);
	City city;
	/**
	 * True during pull-to-refresh, so the next non-empty page replaces datapic instead of being
	 * appended to it.
	 */
	private boolean onLoada = false;
	private String userName;
	private ImageEngine imageEngine;
	private int cityId;
	private PublicUtils utils;
	private TextView textView_push_tishi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageEngine = new ImageEngine(getActivity().getApplicationContext(),CcooApp.mScreenWidth);
		imageEngine.setLoadingImage(R.drawable.menu_default);
		myadapter = new MybaseAdapter();
		utils = new PublicUtils(getActivity());
		// The user name and city id are read once per fragment. An empty user name means nobody is
		// logged in and no list is requested.
		userName = new PublicUtils(
				getActivity().getApplicationContext()).getUserName();
		cityId = new PublicUtils(
				getActivity().getApplicationContext()).getCityId();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Accept handler messages again each time the view is built.
		exit = true;
		View mypay = LayoutInflater.from(getActivity())
				.inflate(R.layout.my_push_fragment, container, false);
		listView_push_mess = (XListView) mypay.findViewById(android.R.id.list);
		load_layout_atlas_push = (LinearLayout) mypay
				.findViewById(R.id.load_layout_atlas_push);
		// loading初始化
		news_ll_fault_atlas_push = (LinearLayout) mypay
				.findViewById(R.id.news_ll_fault_atlas_push);
		textView_push_tishi=(TextView) mypay
				.findViewById(R.id.textView_push_tishi);
		// A rebuilt view that already holds rows, or has reached the end, will not trigger a first
		// load, so the spinner would never be hidden.
		if (datapic.size() > 0 || isEnd) {
			load_layout_atlas_push.setVisibility(View.GONE);
		}
		if (Utils.isNullOrEmpty(userName)) {
			load_layout_atlas_push.setVisibility(View.GONE);
			textView_push_tishi.setVisibility(View.VISIBLE);
			textView_push_tishi.setText("你还没有登录");
		}

		listView_push_mess.setPullLoadEnable(true);
		news_ll_fault_atlas_push.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry after a failure: go back to page 1 and request again. The fault layout is
				// only shown while datapic is empty, so the reply fills an empty list.
				news_ll_fault_atlas_push.setVisibility(View.GONE);
				load_layout_atlas_push.setVisibility(View.VISIBLE);
				page = 1;
				String params = creatParams();
				manager.request(params, 0);
				Toast.makeText(getActivity(), "正在加载，请稍后...",
						Toast.LENGTH_SHORT).show();

			}
		});

		addFootView();
		listView_push_mess.setAdapter(myadapter);// 给listview设置适配器
		listView_push_mess.setDividerHeight(0);

		// item点击事件
		listView_push_mess.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 and position size+1 are not data rows, so row i of datapic sits at
				// position i+1. With 10 messages, taps on positions 1 to 10 open messages 0 to 9.
				if (position != datapic.size() + 1 && position != 0) {
					 Intent in = new Intent(getActivity(), BbsTieInformation.class);
					in.putExtra("id", datapic.get(position - 1).getTheirID());
					startActivity(in);
					// Sends the mark-read request with what 1, which the handler has no case for.
					// The row is marked read locally and redrawn in the read colours without
					// waiting for a reply.
					String params = creatParams1(datapic.get(position - 1).getID());
					manager.request(params, 1);
					datapic.get(position - 1).setIsRead(1);
					myadapter.notifyDataSetChanged();
				}

			}

		});
		/*
		 * 当listView卷动到某一行时的监听滚动状态：当滚动停止时（SCROLL_STATE_IDLE）、手指拖动
		 * （SCROLL_STATE_TOUCH_SCROLL）、惯性飞滚（SCROLL_STATE_FLING）、
		 * 当前滚动的第一个条目的索引、当前页面可见条目数量、总条目数
		 */
		listView_push_mess.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断滚动状态停止，并且当前视图是最后一个条目
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// Only one page may be in flight, and none once the end has been reached.
					if (!request && isshuaxinEnd) {
						request = true;
						// 显示底部正在加载的布局，隐藏已全部交易完成的布局
						footView.findViewById(R.id.ll_load).setVisibility(
								View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(
								View.GONE);
						// 页面加1，并重新去后台请求
						page++;
						String params = creatParams();
						manager.request(params, 0);
					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});
		listView_push_mess.setXListViewListener(this);

		// 显示已全部加载到的提示
		if (isEnd) {
			// A rebuilt view after the end: turn off scroll loading and show the "all loaded"
			// footer, or the empty prompt if there are no rows.
			isshuaxinEnd = false;
			if (datapic.size() > 0) {
				footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
				footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
			} else {
				textView_push_tishi.setVisibility(View.VISIBLE);
				textView_push_tishi.setText("你的账号在该站点没有"+"@我"+"邀请围观");
				
			}

		}
		return mypay;
	}

	/**
	 * Reads page when it is called, so callers change page first. A JSONException is only printed,
	 * which would leave fields missing from the request.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();

		try {
			// 加入参数属性
			jo.put("siteID", cityId);
			jo.put("curPage", page);
			jo.put("pageSize", pageSize);
			jo.put("userName", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 实例化参数设置类
		String params = Parameter.createnewsParam(
				"PHSocket_GetUserCircuseePushMessage", jo);
		return params;
	}

	// 设置消息已读的请求参数
	private String creatParams1(int bjId) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", bjId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 实例化参数设置类
		String params = Parameter.createnewsParam(
				"PHSocket_SetUserPushMsgUpRead", jo);

		return params;

	}

	/** 设置脚布局 */

	private void addFootView() {
		// 之前没有添加脚布局才添加，不然重复添加会无法显示
		if (listView_push_mess.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(
					R.layout.footview, null);
			listView_push_mess.addFooterView(footView);
		}
	}

	@Override
	public void onRefresh() {
		// onLoada makes the next successful page replace the list. request blocks scroll loads
		// until the reply arrives, and isshuaxinEnd turns paging back on.
		onLoada = true;
		request = true;
		isshuaxinEnd = true;
		onLoad();
		page = 1;
		String params = creatParams();
		manager.request(params, 0);
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	private void onLoad() {
		Date time = new Date();
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
				time).toString();
		listView_push_mess.setRefreshTime(strtime);

	}

	/**
	 * Stops the pull-down animation only if a refresh is actually running.
	 */
	private void endRefresh() {
		if (onLoada) {
			onLoada = false;
			listView_push_mess.stopRefresh();
		}
	}

	/**
	 * Undoes the page++ from a scroll load, so the next scroll asks for the same page again. Page
	 * 1 is never lowered.
	 */
	private void onPageFailed() {
		endRefresh();
		if (page > 1) {
			page--;
		}
	}

	// 仅在还没有数据时请求第一页
	@Override
	public void sendmessage() {
		if (city != null) {
		}
		// 访问
		manager = new SocketManager2(handler);
		String params = creatParams();
		// Requests the first page only when nothing is loaded, a user is logged in and the end has
		// not been reached.
		if (datapic.size() == 0 && !Utils.isNullOrEmpty(userName)&&!isEnd) {
			// 访问
			manager.request(params, 0);
		}
	}

	/** 推送消息解析 */
	private void parsernewspage(String result) {

		if (result != null) {
			try {
				// 为信息的数据提供JSON包

				JSONObject newsobject = new JSONObject(result);

				// A MessageList code of 1000 is success. Any other code takes the failure branch
				// below.
				if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {// 数据下载成功
					load_layout_atlas_push.setVisibility(View.GONE);
					// 获取所有json格式数据块
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					// 解析所有json数据块
					if (picarray != null && picarray.length() > 0) {
						// On a refresh, the old rows are cleared only once new rows have arrived,
						// so an empty or failed refresh keeps the old list.
						if (onLoada) {
							datapic.clear();
							onLoada = false;
							listView_push_mess.stopRefresh();
						}

						List<MypushInfo> datapic1 = MypushInfo
								.getjsontalas(picarray);
						datapic.addAll(datapic1);
						addFootView();
						myadapter.notifyDataSetChanged();
						// A page with fewer than pageSize rows is taken as the last one.
						if (datapic1.size() < pageSize) {
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
							isshuaxinEnd = false;
							isEnd = true;
						}

					} else {// 查询完信息隐藏加载中界面
						// An empty page: show the "all loaded" footer if there are rows, otherwise
						// the prompt that there are no messages.
						if (datapic.size() > 0) {
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
							isshuaxinEnd = false;
						} else {
							textView_push_tishi.setVisibility(View.VISIBLE);
							textView_push_tishi.setText("你的账号在该站点没有"+"@我"+"邀请围观");
						}
						isEnd = true;
						endRefresh();
					}

				} else {
					// Server error: the retry layout appears only when nothing has loaded, and
					// rows already shown stay in place.
					if (datapic.size() == 0) {
						load_layout_atlas_push.setVisibility(View.GONE);
						news_ll_fault_atlas_push.setVisibility(View.VISIBLE);
					}

					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT)
							.show();
					onPageFailed();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply rolls back the page the same way a server error does.
				onPageFailed();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Removes queued replies and drops the handler, so no message reaches this fragment after
		// it is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	/**
	 * Replaces the app-wide ImageLoader setup with one that caches on disk under DIR, destroying
	 * any earlier setup.
	 */
	public ImageLoader initImageLoader(Context context, ImageLoader imageLoader, String DIR)
	{
	    // This configuration tuning is custom. You can tune every option, you may tune some of them,
	    // or you can create default configuration by
	    //  ImageLoaderConfiguration.createDefault(this);
	    // method.
		ImageLoader instance = ImageLoader.getInstance();
        if (instance.isInited()) {
            instance.destroy();
        }
	    instance.init(initImageLoaderConfig(context, DIR));
	    return instance;
	}

	private ImageLoaderConfiguration initImageLoaderConfig(Context context, String DIR)
	{
	    // Uses three low-priority threads and MD5 file names in DIR. LIFO order loads the most
	    // recently requested images first, so images for rows just scrolled to come before older
	    // ones.
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.threadPoolSize(3) //设置线程数目
	        .memoryCacheSize(getMemoryCacheSize(context))
	        .denyCacheImageMultipleSizesInMemory() //防止ImageLoader在内存中缓存同一个图片多个尺寸
	        .discCacheFileNameGenerator(new Md5FileNameGenerator())
	        .discCache(new UnlimitedDiskCache(new File(DIR)))       // 自定义缓存路径
	        .tasksProcessingOrder(QueueProcessingType.LIFO)
	        .build();
	    return config;
	}

    private int getMemoryCacheSize(Context context)
    {
        int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
        {
            int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // One eighth of the app's memory class, in MiB, with integer division. For example, 64
            // gives 8 MiB and 20 gives 2 MiB.
            memoryCacheSize = (memClass / 8) * 1024 * 1024;
        }
        else
        {
            memoryCacheSize = 2 * 1024 * 1024;
        }
        return memoryCacheSize;
    }
	/** 圈子评论适配器 */
	public class MybaseAdapter extends BaseAdapter {

		@Override
		public int getCount() { // 屏幕上显示的条目数 = 总共有多少条
			// Only data rows are counted here. XListView adds the header and footer on top of this
			// count.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {// 返回Item条目具体布局
			Myhodler hodler = null;
			// A new row view builds a holder and stores it as its tag. A recycled view reuses its
			// holder and skips the findViewById lookups.
			if (convertView == null) {
				hodler = new Myhodler();
				// 从资源文件创建对象
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.my_invitation_fragment, parent, false);
				hodler.imageView_invitaton_pic = (RoundImageView) convertView
						.findViewById(R.id.imageView_invitaton_pic);
				hodler.textView_invitaton_name = (TextView) convertView
						.findViewById(R.id.textView_invitaton_name);
				hodler.textView_invitaton_time = (TextView) convertView
						.findViewById(R.id.textView_invitaton_time);
				hodler.textView_invitaton_huifu = (TextView) convertView
						.findViewById(R.id.textView_invitaton_huifu);
				hodler.tv_name_invitaton = (TextView) convertView
						.findViewById(R.id.tv_name_invitaton);
				convertView.setTag(hodler);// 给模板添加一个tag， 此viewTag 就是hodler

			} else {
				hodler = (Myhodler) convertView.getTag();
			}
			// Unread rows (isRead 0) use three separate colours. Read rows use one shared colour
			// for all three texts.
			if(datapic.get(position).getIsRead()==0){
				hodler.textView_invitaton_huifu.setTextColor(MypayFragment.this.getResources().getColor(R.color.item_tv_title));
				hodler.tv_name_invitaton.setTextColor(MypayFragment.this.getResources().getColor(R.color.text_title_small));
				hodler.textView_invitaton_name.setTextColor(MypayFragment.this.getResources().getColor(R.color.text_switch_city));
			}else{
				hodler.textView_invitaton_huifu.setTextColor(MypayFragment.this.getResources().getColor(R.color.text_welcom2));
				hodler.tv_name_invitaton.setTextColor(MypayFragment.this.getResources().getColor(R.color.text_welcom2));
				hodler.textView_invitaton_name.setTextColor(MypayFragment.this.getResources().getColor(R.color.text_welcom2));
			}
			
			hodler.textView_invitaton_name.setText(datapic.get(position).getFromRoleName());
			hodler.textView_invitaton_time.setText(datapic.get(position).getAddTime());
			String messg=datapic.get(position).getMessage();
			// Drops everything up to and including the first newline. With no newline, indexOf
			// gives -1 and the whole message is kept, so "a\nb" shows "b" and "ab" shows "ab".
			messg=messg.substring(messg.indexOf("\n")+1);
			if(Utils.isNullOrEmpty(messg)){
				messg="(表情或图片)";
			}
			hodler.textView_invitaton_huifu.setText(messg);
			hodler.tv_name_invitaton.setText("主题："+datapic.get(position).getTitle());
			// An empty avatar or the no-picture URL gets the default drawable. Any other value is
			// loaded through PublicUtils.
			if (datapic.get(position).getFromRoleImg().equals("")) {
				hodler.imageView_invitaton_pic.setImageResource(R.drawable.bbs_moren);
			} else if(datapic.get(position).getFromRoleImg().equals("http://img.example/my/nopic.gif")){
				hodler.imageView_invitaton_pic.setImageResource(R.drawable.bbs_moren);
			}else{
				utils.loadImage(datapic.get(position).getFromRoleImg(), hodler.imageView_invitaton_pic);
			}

			return convertView;
		}
	}

	public class Myhodler {
		private TextView textView_invitaton_name;
		private TextView textView_invitaton_time;
		private TextView textView_invitaton_huifu;
		private RoundImageView imageView_invitaton_pic;
		private TextView tv_name_invitaton;

	}

	/**
	 * Static, and holds the fragment only weakly, so queued replies do not keep a destroyed
	 * fragment alive.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MypayFragment> ref;

		public MyHandler(MypayFragment activity) {
			ref = new WeakReference<MypayFragment>(activity);
		}

		// 接受返回值handler

		@Override
		public void handleMessage(Message msg) {
			MypayFragment activity = ref.get();
			if (activity == null || !activity.exit) {
				return;
			}
			// Any reply ends the in-flight state. Errors roll back page only if a scroll or
			// refresh request set request, because sendmessage and retry leave request false and
			// use page 1.
			boolean pending = activity.request;
			activity.request = false;
			switch (msg.what) {
			// 网络连接异常
			case -2:
				if (pending) activity.onPageFailed();
				Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~",
						Toast.LENGTH_SHORT).show();
				if (activity.datapic.size() == 0) {
					activity.load_layout_atlas_push.setVisibility(View.GONE);
					activity.news_ll_fault_atlas_push
							.setVisibility(View.VISIBLE);
				}
				break;
			// 访问不了，检查网络
			case -1:
				if (pending) activity.onPageFailed();
				Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~",
						Toast.LENGTH_SHORT).show();
				if (activity.datapic.size() == 0) {
					activity.load_layout_atlas_push.setVisibility(View.GONE);
					activity.news_ll_fault_atlas_push
							.setVisibility(View.VISIBLE);
				}
				break;
			// 获取推送消息列表数据
			case 0:
				String result = (String) msg.obj;
				if (!Utils.isNullOrEmpty(result)) {
					// An identical reply means nothing changed, so only the refresh spinner is
					// stopped. resultFirst is updated below in every case, even to null.
					if (result.equals(activity.resultFirst)) {
						activity.listView_push_mess.stopRefresh();
						activity.onLoada = false;
					} else {
						// Clear the end flag before parsing a new reply. parsernewspage sets it
						// again if this page is short or empty.
						activity.isEnd=false;
						// 解析
						activity.parsernewspage(result);
					}
				} else {
					// A null or empty reply counts as a failed page, whether or not request was
					// set.
					activity.onPageFailed();
					Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					if (activity.datapic.size() == 0) {
						activity.load_layout_atlas_push.setVisibility(View.GONE);
						activity.news_ll_fault_atlas_push
								.setVisibility(View.VISIBLE);
					}
				}
				activity.resultFirst = result;
				break;
			default:
				break;

			}

		}

	}

}
