/*
 * Shows a paged, pull-to-refresh list of agencies fetched over a socket request built from the
 * city id, page number and keyword, and opens an agency's detail screen when a row is tapped.
 * onCreateView wires the list and sends the first request. setloder, onRefresh, the scroll
 * listener and the retry panel each build a request with creatParams and send it through
 * SocketManager2. Replies arrive at MyHandler, which frees the in-flight flag and hands successful
 * text to parsernewspage; that method appends rows, turns paging off on a short page, and shows
 * the fault or no-data views when nothing is listed. setloder uses adapter and manager, so it only
 * works after onCreateView has run.
 */
package com.zalteno.ccoocity.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.houseinfo.AgentsonInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.FixedListText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentsonFragment extends Fragment implements XListView.IXListViewListener {
	
	/**
	 * One-based page number sent as curPage. It is advanced before a load-more request and stepped
	 * back on failure, so the same page is asked for again.
	 */
	private int Page = 1;
	private View footView;
	private int pagesize = 10;
	/**
	 * Static, so it is shared by every instance: it is set true once a non-empty page has been
	 * shown and reset in onDestroy.
	 */
	public static boolean sharefalg=false;
	/**
	 * MyHandler drops every message while this is false, which covers replies that reach the
	 * handler after onDestroy.
	 */
	private boolean exit = true;// 退出时可以停止消息
	/**
	 * Sent as keyWord. setloder only issues a request when it is non-empty; the other paths send
	 * it as it is.
	 */
	private String strKey = "";
	// 资讯数据
	private XListView onlinelist;
	// 管理资讯存储
	private ArrayList<AgentsonInfo> online = new ArrayList<AgentsonInfo>();

	// 新闻适配器
	private MyBaseAdapter adapter;
	// 数据加载方法管理器
	private SocketManager2 manager;
	// 等待组建
	private LinearLayout load_layout_newflat, news_ll_fault_newflat;
	// 无数据提示
	private TextView textView_newflat_tishi;

	// 数据更新处理器
	private MyHandler handler = new MyHandler(this);

	/**
	 * onLoada marks a refresh, so the next non-empty page replaces the list instead of appending
	 * to it. falsepun stays true while more pages may exist. request is true when no request is in
	 * flight; it is cleared before each scroll, refresh or retry request and set back by MyHandler
	 * on any reply.
	 */
	private boolean onLoada = false,falsepun=true,request=true;// 是否下拉刷新
	
	/**
	 * Read from PublicUtils in onCreateView before the first request is built.
	 */
	private int cityid;//城市ID
	
	@Override
	public void onDestroy() {
		// Removing queued messages stops replies already waiting; exit=false also covers replies
		// that are posted after this point.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		exit = false;
		sharefalg=false;
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exit = true;
	}
	
	
	
	/**
	 * 设置从首页传入的值
	 * @param strkey
	 */
	public void setloder(String strkey){
		// Starts a fresh search. The list is emptied and redrawn at once and paging restarts from
		// page 1. An empty keyword leaves the list empty without sending a request.
		this.strKey=strkey;
		Page = 1;
		falsepun = true;
		online.clear();
		adapter.notifyDataSetChanged();
		if (!"".equals(strKey)) {
			manager.request(creatParams(), 0);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LayoutInflater information = LayoutInflater.from(getActivity());
		View view = information.inflate(R.layout.agent_fragment_page, container, false);

		textView_newflat_tishi = (TextView) view.findViewById(R.id.textView_newflat_tishi);
		// 等待动画提示
		load_layout_newflat = (LinearLayout) view.findViewById(R.id.load_layout_newflat);
		// 网络故障提示
		news_ll_fault_newflat = (LinearLayout) view.findViewById(R.id.news_ll_fault_newflat);
		/** 资讯列表 */
		onlinelist = (XListView) view.findViewById(android.R.id.list);
		
		// Pull-to-load only stamps the time in onLoadMore; the next page is actually fetched by
		// the scroll listener below.
		onlinelist.setPullLoadEnable(true);
		
		// The footer goes in before setAdapter. addFootView skips the add when a footer exists, so
		// the call in parsernewspage never adds a second one.
		addFootView();
		adapter = new MyBaseAdapter();
		
		onlinelist.setAdapter(adapter);
		
		onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int lastItem = view.getLastVisiblePosition();
				// getCount includes the footer row, so this fires only once scrolling has stopped
				// with the very last row, the footer, on screen, and no request is pending.
				if (scrollState == SCROLL_STATE_IDLE&& lastItem == view.getCount() - 1 && request) {
					if (falsepun) {
						// Cleared before Page++ so that further idle events cannot send another
						// request until MyHandler sets it back.
						request=false;
						footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
						footView.findViewById(R.id.tv_full).setVisibility(View.GONE);
						Page++;
						manager.request(creatParams(), 0);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		onlinelist.setXListViewListener(AgentsonFragment.this);

		/** 若网络故障点击重新下载 */
		news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				// The retry panel only shows when nothing is listed, so restarting at page 1 fills
				// an empty list.
				Page=1;
				request=false;
				manager.request(creatParams(), 0);
				Toast.makeText(getActivity(), "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}
		});
		
		// cityid must be set before creatParams runs below.
		cityid=new PublicUtils(getActivity()).getCityId();
		
		// The manager exists only from here on; the listeners set above call it only on later user
		// events.
		manager = new SocketManager2(handler);
		request=false;
		manager.request(creatParams(), 0);
		return view;
	}

	private void addFootView() {
		if (onlinelist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
			onlinelist.addFooterView(footView);
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while a request is in flight. The old rows are cleared in parsernewspage when
		// page 1 arrives, not here, so the list stays visible during the reload.
		if (request) {
			falsepun=true;
			onLoada = true;
			request=false;
			onLoad();
			Page = 1;
			manager.request(creatParams(), 0);
		}
	}

	@Override
	public void onLoadMore() {
		// Only updates the refresh time; fetching is left to the scroll listener.
		onLoad();
	}

	private void onLoad() {
		Date time = new Date();
		// Quoted dashes, spaces and colons are literal, giving the date, two spaces, then hour and
		// minute.
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm'",
				time).toString();
		onlinelist.setRefreshTime(strtime);
	}

	/**
	 * Builds the request from the current cityid, Page, pagesize and strKey, so callers must
	 * update Page first. Parameter.createnewsParam wraps the JSON with the socket method name.
	 */
	private String creatParams() {

		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("curPage", Page);
			jo.put("pageSize", pagesize);
			jo.put("keyWord", strKey);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetMediationInfoList", jo);
		return params;
	}

	/**
	 * 解析返回的数据
	 * 
	 * @param result
	 */
	private void parsernewspage(String result) {
		// A null result, a JSON error, or a MessageList code other than 1000 counts as failure.
		// The fault panel replaces the loading view only when no rows are listed, so a failed
		// load-more keeps the list on screen.
		if (result != null) {
			try {

				JSONObject newsobject = new JSONObject(result);
				JSONObject object = newsobject.getJSONObject("MessageList");
				if(object.getInt("code")==1000){
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {

						// A pending refresh clears the old rows only now, once a non-empty page is
						// in hand.
						if (onLoada) {
							online.clear();
							onLoada = false;
						}

						ArrayList<AgentsonInfo> datapic = AgentsonInfo.getArrayList(picarray);
						online.addAll(datapic);
						textView_newflat_tishi.setVisibility(View.GONE);

						addFootView();
						// 添加数据显示到界面
						adapter.notifyDataSetChanged();
						sharefalg=true;
						// A page shorter than pagesize is taken as the last one, which turns
						// paging off and shows the "full" footer.
						if (datapic.size() != pagesize) {
							// For example, with 23 agencies, pages 1 and 2 bring 10 each and page
							// 3 brings 3, which stops paging. With exactly 20, paging only stops
							// when an empty page 3 reaches the else branch.
							falsepun=false;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							
						}
						

					} else { 
						// An empty page with rows already shown means the end was reached exactly;
						// with nothing listed, the no-data hint is shown instead.
						onLoada = false;
						if (online.size() > 0) {
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							footView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
							falsepun=false;
						} else {
							textView_newflat_tishi.setVisibility(View.VISIBLE);
						}
						Toast.makeText(getActivity(), "已加载全部数据", Toast.LENGTH_SHORT).show();
					}
				}else {
					onLoada = false;
					if (online.size() == 0) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					// Step back so the next scroll asks for the same page. For example, a failed
					// page 3 leaves Page at 2, and the next scroll requests 3 again.
					if (Page > 1) {
						Page--;
					}
					Toast.makeText(getActivity(), "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				if (online.size() == 0) {

					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				e.printStackTrace();
			}

		} else {

			if (online.size() == 0) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;

		}
	}

	/**
	 * Binds one row per AgentsonInfo in online. getItem returns a placeholder, so rows are always
	 * read from online by position.
	 */
	class MyBaseAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return online.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int pop=position;
			MyHolder holder=null;
			// Each row view is inflated once and then reused, with its child views cached in a
			// MyHolder set as the tag.
			if (convertView==null) {
				holder=new MyHolder();
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.house_agent_item1, parent,false);
				holder.linear_dianji=(LinearLayout)convertView.findViewById(R.id.linear_dianji);
				holder.textView_agent_title=(FixedListText)convertView.findViewById(R.id.textView_agent_title);
				holder.textView_agent_shou=(TextView)convertView.findViewById(R.id.textView_agent_shou);
				holder.textView_agent_zu=(TextView)convertView.findViewById(R.id.textView_agent_zu);
				holder.textView_agent_name=(TextView)convertView.findViewById(R.id.textView_agent_name);
				holder.textView_agent_tel=(TextView)convertView.findViewById(R.id.textView_agent_tel);
				holder.textView_agent_addss=(TextView)convertView.findViewById(R.id.textView_agent_addss);
				holder.textView_agent_tuishou=(TextView)convertView.findViewById(R.id.textView_agent_tuishou);
				holder.textView_agent_shoujia=(TextView)convertView.findViewById(R.id.textView_agent_shoujia);
				holder.textView_agent_tuizu=(TextView)convertView.findViewById(R.id.textView_agent_tuizu);
				holder.textView_agent_zujia=(TextView)convertView.findViewById(R.id.textView_agent_zujia);
				convertView.setTag(holder);
			}else{
				holder=(MyHolder) convertView.getTag();
			}
			
			holder.textView_agent_title.setText(online.get(position).getName());
			//售总数
			SpannableString sp=new SpannableString(online.get(position).getChuShouCount()+"套");
			// The red span covers only the digits. A count of 12 gives "12套" with the span over
			// 0..2, leaving the unit in the default color.
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)),
					0, (""+online.get(position).getChuShouCount()).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.textView_agent_shou.setText(sp);
			//租总数
			SpannableString sp1=new SpannableString(online.get(position).getChuZuCount()+"套");
			sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)),
					0, (""+online.get(position).getChuZuCount()).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.textView_agent_zu.setText(sp1);
			//设置名字
			holder.textView_agent_name.setText(online.get(position).getLinkMan());
			//设置电话
			holder.textView_agent_tel.setText(online.get(position).getTel());
			//设置地址
			holder.textView_agent_addss.setText(online.get(position).getAddress());
			//推售信息
			holder.textView_agent_tuishou.setText("");
			// Cleared first because the row may be recycled and would otherwise still show the
			// previous agency's listing.
			holder.textView_agent_shoujia.setText("");
			if (online.get(position).getChuShouList()!=null&&online.get(position).getChuShouList().size()>0) {
				holder.textView_agent_tuishou.setText(online.get(position).getChuShouList().get(0).getTitle());
				// A price of 0 shows the negotiable label in red. Any other price is cut to an
				// int, so 85.6 becomes "85万" with only "85" in red. The text color is set in both
				// branches because a recycled view may carry the other branch's color.
				if (online.get(position).getChuShouList().get(0).getPrice()!=0) {
					holder.textView_agent_shoujia.setTextColor(getResources().getColor(R.color.back_02));
					SpannableString sp2=new SpannableString((int)online.get(position)
							.getChuShouList().get(0).getPrice()+"万");
					sp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)),
							0, (""+(int)online.get(position).getChuShouList().get(0).getPrice()).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.textView_agent_shoujia.setText(sp2);
				}else {
					holder.textView_agent_shoujia.setTextColor(getResources().getColor(R.color.red_text));
					holder.textView_agent_shoujia.setText("面议");
				}
			}
			
			//推租信息
			holder.textView_agent_tuizu.setText("");
			holder.textView_agent_zujia.setText("");
			if (online.get(position).getChuZuList()!=null&&online.get(position).getChuZuList().size()>0) {
				holder.textView_agent_tuizu.setText(online.get(position).getChuZuList().get(0).getTitle());
				// Same rule as the sale price, with a monthly rent unit.
				if (online.get(position).getChuZuList().get(0).getPrice()!=0) {
					holder.textView_agent_zujia.setTextColor(getResources().getColor(R.color.back_02));
					SpannableString sp3=new SpannableString((int)online.get(position)
							.getChuZuList().get(0).getPrice()+"元/月");
					sp3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)),
							0, (""+(int)online.get(position).getChuZuList().get(0).getPrice()).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.textView_agent_zujia.setText(sp3);
				}else {
					holder.textView_agent_zujia.setTextColor(getResources().getColor(R.color.red_text));
					holder.textView_agent_zujia.setText("面议");
				}
				
			}
			
			/**
			 * 点击详情页
			 */
			holder.linear_dianji.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens this package's host activity on the agency detail screen, passing the
					// agency's ZJID under AgentInfoFragment.ESFID; pop is the row position this
					// listener was bound for.
					Intent ints1=new Intent(getActivity(),HousemainActivity.class);
					ints1.putExtra("what", HousemainActivity.AGENTINFO);
					ints1.putExtra(AgentInfoFragment.ESFID, online.get(pop).getZJID());
					getActivity().startActivity(ints1);
				}
			});
			return convertView;
		}
		
	}
	public class MyHolder{
		private LinearLayout linear_dianji;//点击详情页
		private FixedListText textView_agent_title;//中介名字
		private TextView textView_agent_shou;//售数量
		private TextView textView_agent_zu;//租数量
		private TextView textView_agent_name;//联系名字
		private TextView textView_agent_tel;//电话
		private TextView textView_agent_addss;//地址
		private TextView textView_agent_tuishou;//推售名字
		private TextView textView_agent_shoujia;//推售价格
		private TextView textView_agent_tuizu;//推租名字
		private TextView textView_agent_zujia;//推租价格
	}


	

	/**
	 * Static with a weak reference, so queued replies do not keep the fragment alive. A collected
	 * fragment, or exit=false, drops the message.
	 */
	private static class MyHandler extends Handler {
		WeakReference<AgentsonFragment> ref;
		public MyHandler(AgentsonFragment activity) {
			super();
			this.ref = new WeakReference<AgentsonFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AgentsonFragment activity = ref.get();
			if (activity != null && activity.exit) {
				// Every reply, success or failure, stops the refresh header and lets new requests
				// start.
				activity.onlinelist.stopRefresh();
				activity.request=true;
				switch (msg.what) {
				// 网络请求失败
				case -2:

					Toast.makeText(activity.getActivity(), activity.getActivity().getString(R.string.connect_fail),Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if (activity.online.size() == 0) {

						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}

					if (activity.Page > 1) activity.Page--;
					break;
				// 网络未打开

				case -1:

					Toast.makeText(activity.getActivity(), activity.getActivity().getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
					activity.onLoada = false;
					if (activity.online.size() == 0) {

						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);

					}

					if (activity.Page > 1) activity.Page--;
					break;

				// 网络请求成功
				case 0:
					// On success, msg.obj carries the reply text; parsernewspage also handles it
					// being null.
					String result = (String) msg.obj;
					activity.parsernewspage(result);
					break;
				}

			}
		}

	}

}
