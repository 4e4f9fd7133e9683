/*
 * Shows a paged list of agency staff for the zjID passed in the host activity's intent, and opens
 * a detail screen when a row is tapped. creatmore builds a JSON request for the current Page, and
 * SocketManager2 sends it. Replies come back through MyHandler to parsernewspage, which fills
 * online, and MyBaseAdapter draws each row from that list. The fields Page, request, falsepun and
 * onLoada are shared by the scroll listener, refresh, retry and the handler. onCreate must build
 * the image fetcher before onCreateView binds rows, and the manager exists only once onCreateView
 * has run.
 */
package com.zalteno.ccoocity.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.houseinfo.AgentusersonInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentUserListFragment extends Fragment  implements View.OnClickListener,XListView.IXListViewListener{
	private SocketManager2 manager;
	private int cityid;
	private XListView onlinelist;
	private LinearLayout load_layout_newflat, news_ll_fault_newflat;
	private View footView;
	/**
	 * Intent extra key for the agency id. When the extra is absent, zjID stays 0 and is still sent
	 * in every request.
	 */
	public static String ZJID="zjID";
	private int zjID=0;
	/**
	 * 1-based page number. It is incremented before a load-more request and decremented by the
	 * handler on a network failure, so the next scroll asks for the same page again.
	 */
	private int Page = 1;// 当前页面
	private int pagesize = 10;
	private TextView textView_newflat_tishi, tv_title, tv_back_online;
	private ImageView imageView_online;
	private RelativeLayout relay_online_dong;
	/**
	 * True only between onCreate and onDestroy. The handler drops replies that arrive while it is
	 * false.
	 */
	private boolean exit = true; //关闭显示信息
	private MyBaseAdapter adapter;
	private ArrayList<AgentusersonInfo> online = new ArrayList<AgentusersonInfo>();
	/**
	 * Handed to SocketManager2 as the reply channel. onDestroy clears its queue and nulls the
	 * field.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * Set by pull-to-refresh so that the next non-empty page replaces the list instead of
	 * appending to it.
	 */
	private boolean onLoada = false;// 是否刷新状态
	private boolean falsepun = true; // 是否还有更多数据
	private boolean request = true; // 是否可以发起请求
	private int mImageThumbSize;
	private ImageFetcher mImageFetcher;
	@Override
	public void onDestroy() {
		// Drops queued replies so that none is handled after the fragment's views are gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exit = true;
		// The thumbnail size and the "images" cache are set up here, because getView calls
		// mImageFetcher for every row it binds.
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(),
				"images");
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.bbs_moren);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View information = LayoutInflater.from(getActivity()).inflate(R.layout.online_list_flats, container,false);
		tv_title = (TextView)information.findViewById(R.id.tv_title);
		textView_newflat_tishi = (TextView)information.findViewById(R.id.textView_newflat_tishi);
		load_layout_newflat = (LinearLayout)information.findViewById(R.id.load_layout_newflat);
		news_ll_fault_newflat = (LinearLayout)information.findViewById(R.id.news_ll_fault_newflat);
		tv_title.setText("中介员工");
		tv_back_online = (TextView)information.findViewById(R.id.tv_back_online);
		imageView_online = (ImageView)information.findViewById(R.id.imageView_online);
		relay_online_dong = (RelativeLayout)information.findViewById(R.id.relay_online_dong);
		relay_online_dong.setVisibility(View.GONE);
		imageView_online.setVisibility(View.GONE);
		onlinelist = (XListView)information.findViewById(android.R.id.list);
		onlinelist.setPullLoadEnable(true);  //设置加载跟多可用
		// The footer is added before setAdapter. addFootView only adds it if none exists yet.
		addFootView();
		adapter = new MyBaseAdapter();
		onlinelist.setAdapter(adapter);
		imageView_online.setOnClickListener(this);
		tv_back_online.setOnClickListener(this);
		onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					// Fires once scrolling stops on the last position, which counts header and
					// footer rows. Clearing request first blocks a duplicate request from another
					// idle scroll until the handler replies.
					if(listView.getLastVisiblePosition() == listView.getCount()-1 && request && falsepun){
						// 滚动到底部时加载下一页
						request = false;
						footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
						Page++;
						manager.request(creatmore(), 0);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		onlinelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listview, View v, int position,
					long id) {
				// Position 0 and position online.size()+1 are treated as header and footer, so
				// data rows are offset by one. For example, tapping position 1 opens
				// online.get(0).
				if(position != 0 && position != (online.size()+1)){
					Intent intent = new Intent(getActivity(), HousemainActivity.class);
					intent.putExtra("what", HousemainActivity.AGENTUSERINFO);
					intent.putExtra(AgentInfoFragment.ESFID, online.get(position-1).getID());
					getActivity().startActivity(intent);
				}
			}
			
		});
		onlinelist.setXListViewListener(this);
		// Retry after a failed first load restarts at page 1. The list is empty whenever this view
		// is shown, so appending needs no clear.
		news_ll_fault_newflat
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page = 1;
				request = false;
				manager.request(creatmore(), 0);
				Toast.makeText(getActivity(),
						"正在加载，请稍后...", Toast.LENGTH_SHORT)
						.show();
			}
		});
		/*首先获取cityId和传过来的key*/
		cityid = new PublicUtils(getActivity()).getCityId();
		// The zjID is read from the host activity's intent before the first request is built,
		// because creatmore includes it.
		Intent intent = getActivity().getIntent();
		if(intent != null){
			zjID = intent.getIntExtra(ZJID, 0);
		}
		/*连接socket*/
		manager = new SocketManager2(handler);
		/*进入网络加载数据*/
		request = false;
		// The first page is requested at once. request stays false until MyHandler gets any reply.
		manager.request(creatmore(), 0);
		return information;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_online:
			getActivity().finish();
			break;
		}
	}
	private void addFootView() {
		// The guard is needed because parsernewspage calls this again after every non-empty page.
		if (onlinelist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(
					R.layout.footview, null);
			onlinelist.addFooterView(footView);
		}
	}
	/**
	 * 下拉刷新，从第一页重新加载
	 */
	@Override
	public void onRefresh() {
		// Ignored while a request is pending. It resets falsepun so paging works again, and sets
		// onLoada so the first non-empty reply clears the old rows.
		if (request) {
			falsepun = true;
			onLoada = true;
			request = false;
			onLoad();
			Page = 1;
			manager.request(creatmore(), 0);
		}
	}


	@Override
	public void onLoadMore() {
		// Only updates the shown refresh time. Paging itself is started by the scroll listener.
		onLoad();
	}

	private void onLoad() {
		Date time = new Date();
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",
				time).toString();
		onlinelist.setRefreshTime(strtime);
	}

	/**
	 * 组合查询更多字符串
	 */
	private String creatmore() {
		// The paging fields go into the JSON body, which Parameter wraps with the
		// PHSocket_GetMediationStaffList method name.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("curPage", Page);
			jo.put("pageSize", pagesize);
			jo.put("zjID", zjID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
 		String params = Parameter.createnewsParam("PHSocket_GetMediationStaffList", jo);
		return params;
	}
	
	class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return online.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns a placeholder rather than the row. The item click reads online directly by
			// position.
			return "";
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View contertview, ViewGroup viewgroup) {
			MyHolder holder;
			// Holder pattern: a new row view gets its child views looked up once, and recycled
			// views reuse them through the tag.
			if (contertview == null) {
				holder = new MyHolder();
				contertview = LayoutInflater.from(getActivity()).inflate(R.layout.agent_sno_item, viewgroup, false);
				holder.textView_agent_name = (TextView)contertview.findViewById(R.id.textView_agent_name);
				holder.textView_agent_tel = (TextView)contertview.findViewById(R.id.textView_agent_tel);
				holder.textView_agent_shou = (TextView)contertview.findViewById(R.id.textView_agent_shou);
				holder.textView_agent_zu = (TextView)contertview.findViewById(R.id.textView_agent_zu);
				holder.textView_agent_adss = (TextView)contertview.findViewById(R.id.textView_agent_adss);
				holder.imageView_agent_pic = (ImageView)contertview.findViewById(R.id.imageView_agent_pic);
				contertview.setTag(holder);
			} else
				holder = (MyHolder) contertview.getTag();
			// Runs on every bind, so a recycled row's image is replaced with the current row's
			// image.
			mImageFetcher.loadImage(online
					.get(position).getRoleImg(),
					holder.imageView_agent_pic);
			holder.textView_agent_name.setText("姓名 : "+online.get(position).getTrueName());
			holder.textView_agent_tel.setText("电话 : "+online.get(position).getTel());
			holder.textView_agent_adss.setText("公司 : "+online.get(position).getName());
			SpannableString sp = new SpannableString("销售 : "+online.get(position).getChuShouCount()+"套");
			// The prefix is five characters, so the span runs from index 4 to 5 plus the digit
			// count. For example, a count of 12 gives "销售 : 12套", and indices 4 to 7 (the space
			// and "12") turn red.
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)), 4, 5+(""+online.get(position).getChuShouCount()).length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.textView_agent_shou.setText(sp);
			SpannableString sp1 = new SpannableString("出租 : "+online.get(position).getChuZuCount()+"套");
			sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)), 4, 5+(""+online.get(position).getChuZuCount()).length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.textView_agent_zu.setText(sp1);
			
			return contertview;
		}

	}

	public class MyHolder {
		private TextView textView_agent_name,textView_agent_tel,textView_agent_shou,textView_agent_zu,textView_agent_adss;
		private ImageView imageView_agent_pic;
	}
	/**
	 * A weak reference lets queued replies avoid keeping the fragment alive. Every reply, whatever
	 * its what, stops the refresh indicator and re-enables requests.
	 */
	private static class MyHandler extends Handler {
		WeakReference<AgentUserListFragment> ref;

		public MyHandler(AgentUserListFragment activity) {
			ref = new WeakReference<AgentUserListFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AgentUserListFragment activity = ref.get();

			if (activity != null && activity.exit) {
				activity.onlinelist.stopRefresh();
				activity.request = true;
				switch (msg.what) {
				// A what of 0 carries the reply string. The values -1 and -2 show the net_not_open
				// and connect_fail messages.
				case 0:
					String result = (String) msg.obj;
					activity.parsernewspage(result);
					break;
				case -1:
					Toast.makeText(activity.getActivity(),
							activity.getActivity().getString(R.string.net_not_open), Toast.LENGTH_SHORT)
							.show();
					activity.onLoada = false;
					if (activity.online.size() == 0) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					// Rolls back the page advanced by the scroll listener so it is requested
					// again, never going below 1.
					if (activity.Page > 1) activity.Page--;
					break;
				case -2:
					Toast.makeText(activity.getActivity(),
							activity.getActivity().getString(R.string.connect_fail), Toast.LENGTH_SHORT)
							.show();
					activity.onLoada = false;
					if (activity.online.size() == 0) {
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					if (activity.Page > 1) activity.Page--;
					break;
				}
			}
		}
	}
	/**
	 * 解析中介员工列表
	 * 
	 * @param result
	 */
	private void parsernewspage(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				// A page counts as a success only when MessageList.code is 1000. The rows are read
				// from the ServerInfo array.
				if (newsobject.getJSONObject("MessageList").getInt("code") == 1000) {
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						// Only the first non-empty page after a refresh clears the list. Later
						// pages append.
						if (onLoada) {
							online.clear();
							onLoada = false;
						}
						ArrayList<AgentusersonInfo> datapic = AgentusersonInfo.getArrayList(picarray);
						online.addAll(datapic);
						textView_newflat_tishi.setVisibility(View.GONE);
						addFootView();
						adapter.notifyDataSetChanged();
						// A page shorter than pagesize is taken as the last page.
						if (datapic.size() != pagesize) {
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
						}
					} else {
						// An empty page marks the end when rows already exist. When the list is
						// empty, the empty-list hint is shown instead.
						onLoada = false;
						if (online.size() > 0) {
							// 底部显示加载全部
							footView.findViewById(R.id.ll_load).setVisibility(
									View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(
									View.VISIBLE);
							falsepun = false;
						} else {
							textView_newflat_tishi.setVisibility(View.VISIBLE);
						}
						Toast.makeText(getActivity(),
								"已加载全部数据", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any code other than 1000 counts as a failure. The retry view is shown only
					// if nothing has loaded yet.
					onLoada = false;
					if (online.size() == 0) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getActivity(),
							"数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Unparseable JSON or missing keys get the same handling as a failed code, without
				// a toast.
				if (online.size() == 0) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				e.printStackTrace();
			}
		} else {
			// A null reply is handled like a failure. The retry view is shown only when no rows
			// are present.
			if (online.size() == 0) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
		}
	}
}
