/*
 * Shows a merchant's questions in two stacked sections: a short block of common questions, fetched
 * first with type 0 and page size 3, then paged online questions, fetched with type 1 and page
 * size 10. onCreate sends the type 0 request. Its reply arrives as message 1 and triggers the
 * first type 1 request, and each type 1 reply arrives as message 0 and adds rows. Scrolling to the
 * bottom asks for the next page, while pull-to-refresh and a return from the ask screen reload
 * from page 1. The request flag holds back new scroll, refresh and return loads until the handler
 * receives a reply.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.HouseInfoActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.merchantinfo.MerchantOnlinInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.FixedListText;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the back and ask buttons and as the XListView refresh and
 * load listener.
 */
public class MerchantOnlinActivity01 extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private LinearLayout news_ll_fault_newflat;
	private Button button_user_recfull;
	/**
	 * Online question rows from type 1 pages. New pages are appended, or they replace the old rows
	 * when onLoada is set.
	 */
	private ArrayList<MerchantOnlinInfo> online;
	/**
	 * Common questions from the type 0 request, always listed ahead of online.
	 */
	private ArrayList<MerchantOnlinInfo> online11;
	private MyBaseAdapter adapter;
	private ImageView tv_back_online;
	private LinearLayout load_layout_newflat;
	private SocketManager2 manager;
	private int cityid;
	private int shangjia_id = 0;
	private String shangName = "";
	private TextView tv_title;
	/**
	 * Sent as curPage. It is moved back by one when a paged load fails, and never goes below 1
	 * that way.
	 */
	private int Page = 1;
	private int pagesize = 10;
	/**
	 * Cleared in onDestroy so the handler ignores replies that arrive after the activity is gone.
	 */
	private boolean exit = true;
	private MyHandler handler;
	/**
	 * When true, the next non-empty type 1 reply replaces online instead of appending to it.
	 * Refresh and a return from the ask screen set it.
	 */
	private boolean onLoada = false;
	TextView tv_full;
	private View footView;
	/**
	 * Stays true while more pages may exist. A short or empty page clears it, and a reload sets it
	 * again.
	 */
	private boolean falsepun = true;
	private XListView onlinelist;
	private TextView textView_newflat_tishi;
	TextView loadtext;
	/**
	 * False while a scroll, refresh or return load is waiting. The handler sets it back to true on
	 * every message.
	 */
	private boolean request = true;
	/**
	 * Totals read from the Count field: conut from type 1 replies and conut1 from type 0 replies.
	 * Each is shown in its section header.
	 */
	private int conut = 0;
	private int conut1 = 0;
	
	@Override
	public void onDestroy() {
		// Dropping queued messages and clearing exit keep a late reply from touching the views of
		// a destroyed activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_list_flats);
		exit = true;
		online = new ArrayList<MerchantOnlinInfo>();
		online11=new ArrayList<MerchantOnlinInfo>();
		handler = new MyHandler(this);
		textView_newflat_tishi = (TextView) findViewById(R.id.textView_newflat_tishi);
		load_layout_newflat = (LinearLayout) findViewById(R.id.load_layout_newflat);
		news_ll_fault_newflat = (LinearLayout) findViewById(R.id.news_ll_fault_newflat);
		tv_back_online = (ImageView) findViewById(R.id.tv_back_online);
		tv_title = (TextView) findViewById(R.id.tv_title);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		onlinelist = (XListView) findViewById(android.R.id.list);
		// Pull loading is enabled, but onLoadMore only stamps the time. Pages are actually fetched
		// by the scroll listener below.
		onlinelist.setPullLoadEnable(true);
		// The footer goes in before setAdapter because older ListView versions reject footers
		// added after an adapter is set.
		addFootView();
		adapter = new MyBaseAdapter();
		onlinelist.setAdapter(adapter);
		button_user_recfull.setOnClickListener(this);
		tv_back_online.setOnClickListener(this);

		onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Loads only when scrolling stops with the last position in view. That count
					// includes footers, so loading starts once the footer is reached.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (request && falsepun) {
							request = false;
							footView.findViewById(R.id.ll_load)
									.setVisibility(View.VISIBLE);
							tv_full.setVisibility(View.GONE);
							// Next page is one past the number of pages already held, with a
							// partial page rounded up. For example, 20 rows give (20+9)/10+1 = 3,
							// and 0 rows give 1.
							Page = (online.size() + pagesize - 1) / pagesize + 1;
							// Type 1 requests are tagged 0, so their reply goes to parsernewspage.
							manager.request(creatParams(1), 0);
						}

					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		onlinelist.setXListViewListener(this);
		// Retrying restarts the whole chain from the common questions, which again triggers page 1
		// of the online questions.
		news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page = 1;
				manager.request(creatParams(0), 1);
				Toast.makeText(MerchantOnlinActivity01.this, "正在加载，请稍后...",
						Toast.LENGTH_SHORT).show();
			}
		});

		load_layout_newflat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		textView_newflat_tishi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		cityid = new PublicUtils(MerchantOnlinActivity01.this).getCityId();

		Intent intent = this.getIntent();
		if (intent != null) {
			// Without extras, shangjia_id stays 0 and shangName may be null.
			shangjia_id = intent.getIntExtra(HouseInfoActivity.XLPID, 0);
			shangName = intent.getStringExtra("shangName");
		}

		// 获取内容数据
		tv_title.setText(utils.getTextSplit(shangName, 6, 8, 10, "..."));
		// The manager posts replies to handler, so handler must exist first. The type 0 request
		// tagged 1 starts the load chain.
		manager = new SocketManager2(handler);
		manager.request(creatParams(0), 1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user_recfull:
			Intent intent = new Intent(MerchantOnlinActivity01.this,
					MerchantQuestionActivity.class);
			intent.putExtra(HouseInfoActivity.XLPID, shangjia_id);
			intent.putExtra("shangName", shangName);

			// Request code 1001 is matched in onActivityResult to reload the online list.
			startActivityForResult(intent, 1001);
			break;
		case R.id.tv_back_online:
			finish();
			break;
		default:
			break;
		}
	}

	private void addFootView() {
		// The count check stops repeated calls from parsernewspage from adding a second footer.
		// footView, loadtext and tv_full are only assigned on the first call.
		if (onlinelist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footview, null);
			loadtext = (TextView) footView.findViewById(R.id.nulijiazai);
			tv_full = (TextView) footView.findViewById(R.id.tv_full);
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"font/sys.ttf");
			tv_full.setTypeface(tf);
			loadtext.setTypeface(tf);
			onlinelist.addFooterView(footView);
		}
	}
    /**
     * Lists online11 first and online after it. Position p below online11.size() indexes online11;
     * otherwise it indexes online at p - online11.size(). With 3 common and 10 online rows,
     * position 5 shows online index 2.
     */
    class MyBaseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return online.size()+online11.size();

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new view and holder are built on every call, convertView is not reused, and the
			// font is loaded from assets each time.
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"font/sys.ttf");
			MyHolder holder =new MyHolder();
			View view = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.merchant_list_item, parent, false);
            holder.lin_deng_wenda=(RelativeLayout) view.findViewById(R.id.lin_deng_wenda);
            holder.liner_user_item=(LinearLayout) view.findViewById(R.id.liner_user_item);
            holder.gengduo_de_weizi=(TextView) view.findViewById(R.id.gengduo_de_weizi);
            holder.gengduo_de_weizi.setTypeface(tf);
            holder.textView_online_wenti01_dang=(TextView) view.findViewById(R.id.textView_online_wenti01_dang);
            holder.textView_online_wenti01_dang.setTypeface(tf);
            holder.textView_online_wenti=(FixedListText) view.findViewById(R.id.textView_online_wenti);
            holder.textView_online_wenti.setTypeface(tf);
            holder.textView_online_name=(TextView) view.findViewById(R.id.textView_online_name);
            holder.textView_online_name.setTypeface(tf);
            holder.textView_online_time=(TextView) view.findViewById(R.id.textView_online_time);
            holder.textView_online_time.setTypeface(tf);
            holder.textView_online_wen=(TextView) view.findViewById(R.id.textView_online_wen);
            holder.textView_online_wen.setTypeface(tf);
            holder.textView_online_da=(TextView) view.findViewById(R.id.textView_online_da);
            holder.textView_online_da.setTypeface(tf);
            holder.bommt_zhanwei=(TextView) view.findViewById(R.id.bommt_zhanwei);
            holder.bommt_zhanwei.setTypeface(tf);
          
			// Common question rows hide the asker line. Only position 0 shows the section header,
			// and only that header's title opens the full question screen.
			if(online11.size()>position){
				holder.liner_user_item.setVisibility(View.GONE);
				holder.textView_online_wenti01_dang.setVisibility(View.GONE);
				holder.gengduo_de_weizi.setVisibility(View.VISIBLE);
				if (position == 0) {
					holder.lin_deng_wenda.setVisibility(View.VISIBLE);
					holder.textView_online_wenti.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intentwenda =new Intent(MerchantOnlinActivity01.this,MerchantOnlinActivity.class);
							intentwenda.putExtra(HouseInfoActivity.XLPID, shangjia_id);
							intentwenda.putExtra("shangName", shangName);
							startActivity(intentwenda);
						}
					});
				}
				else {
		    	holder.lin_deng_wenda.setVisibility(View.GONE);
				}
				holder.textView_online_wenti.setText("常见问题"+"("+conut1+")");
				holder.textView_online_wen.setText(online11.get(position).getContent());

				// An empty reply shows a waiting notice in orange_line; a real reply shows in
				// back_01.
				if(Utils.isNullOrEmpty(online11.get(position).getReplyContent())){
					holder.textView_online_da.setText("等待商家客服人员回答");
					holder.textView_online_da.setTextColor(getResources().getColor(R.color.orange_line));
				}else{
					holder.textView_online_da.setTextColor(getResources().getColor(R.color.back_01));
					holder.textView_online_da.setText(online11.get(position).getReplyContent());
				}
				// The spacer appears only under the last common question, between the two
				// sections.
				if (online11.size()-1 == position) {
					holder.bommt_zhanwei.setVisibility(View.VISIBLE);
				}else {
					holder.bommt_zhanwei.setVisibility(View.GONE);
				}
			}else{
				holder.textView_online_wenti01_dang.setVisibility(View.VISIBLE);
				holder.liner_user_item.setVisibility(View.VISIBLE);
				holder.gengduo_de_weizi.setVisibility(View.GONE);
				
				// The first online row carries the online section header with the conut total.
				if (position == online11.size()) {
					holder.lin_deng_wenda.setVisibility(View.VISIBLE);
				}else {
					holder.lin_deng_wenda.setVisibility(View.GONE);
				}
				holder.textView_online_wenti.setText("在线问答"+"("+conut+")");
				holder.textView_online_name.setText("咨询人 : "+online.get(position-online11.size()).getTrueName());
				// Only the part of the add time before the first space is shown.
				holder.textView_online_time.setText(online.get(position-online11.size()).getAddTime().split(" ")[0]);
				holder.textView_online_wen.setText(online.get(position-online11.size()).getContent());
				if(Utils.isNullOrEmpty(online.get(position-online11.size()).getReplyContent())){
					holder.textView_online_da.setText("等待商家客服人员回答");
					holder.textView_online_da.setTextColor(getResources().getColor(R.color.orange_line));
				}else{
					holder.textView_online_da.setTextColor(getResources().getColor(R.color.back_01));
					holder.textView_online_da.setText(online.get(position-online11.size()).getReplyContent());
				}
				holder.bommt_zhanwei.setVisibility(View.GONE);
			}
			holder.textView_online_wenti01_dang.setOnClickListener(null);
			return view;
		}

	}
    /**
     * Holds one row's views. It is filled on each getView call and not stored on the view, so
     * nothing carries across calls.
     */
    public  class MyHolder{
        private RelativeLayout lin_deng_wenda;
        private LinearLayout liner_user_item;
        private TextView gengduo_de_weizi;
        private TextView textView_online_wenti01_dang;
        private FixedListText textView_online_wenti;
        private TextView textView_online_name;
        private TextView textView_online_time;
        private TextView textView_online_wen;
        private TextView textView_online_da;
        private TextView bommt_zhanwei;
    }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	public void onRefresh() {
		// Ignored while another load is waiting. Otherwise it resets paging, marks the list for
		// replacement and fetches page 1 of online questions; the common questions are not fetched
		// again.
		if(request){
			falsepun = true;
			onLoada = true;
			request=false;
			onLoad();
			Page=1;
			manager.request(creatParams(1), 0);
		}
		

	}
	@Override
	protected void onActivityResult(int requestCode, 
            int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
	   // Code 400 must come back from the ask screen started with 1001. The empty and failure
	   // panels are hidden first because the list may have been empty.
	   if(resultCode==400 && requestCode==1001&&request){
		   textView_newflat_tishi.setVisibility(View.GONE);
		   news_ll_fault_newflat.setVisibility(View.GONE);
		   falsepun = true;
		   onLoada = true;
		   request=false;
		   onLoad();
		   Page=1;
		   manager.request(creatParams(1), 0);
	   }
	}
	@Override
	public void onLoadMore() {
		// Only stamps the refresh time; the next page comes from the scroll listener.
		onLoad();
	}

	private void onLoad() {
		Date time = new Date();
		String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
		onlinelist.setRefreshTime(strtime);
	}

	/**
	 * Builds the request for one section. Type 1 asks for page Page with pagesize rows, and any
	 * other type asks for 3 rows. Both use the same socket method name.
	 */
	private String creatParams(int type) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("storeID", shangjia_id);
			jo.put("type", type);
			jo.put("curPage", Page);
			if (type==1) {
				jo.put("pageSize", pagesize);
			}else {
				jo.put("pageSize", 3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetAskOnlineList", jo);

		return params;
	}

	/**
	 * Handles a type 1 reply, where code 1000 in MessageList means success. A failed code, bad
	 * JSON or a null result moves back the page advance and shows the failure panel only if no
	 * online rows are held.
	 */
	private void parsernewspage(String result) {
		if (result != null) {

			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getJSONObject("MessageList").getInt(
						"code") == 1000) {
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					// Count is read before the array, so the header total changes even for an
					// empty page. A missing field gives 0.
					conut=newsobject.optInt("Count");
					if (picarray != null && picarray.length() > 0) {
						// A pending reload clears the old rows only after new rows have arrived,
						// so an empty or failed reload keeps the current list.
						if (onLoada) {
							online.clear();
							onLoada = false;
						}

						ArrayList<MerchantOnlinInfo> datapic1 = MerchantOnlinInfo
								.getArrayList(picarray);
						online.addAll(datapic1);
						addFootView();
						adapter.notifyDataSetChanged();
						// A page shorter than pagesize is taken as the last one, and further
						// scroll loading stops. For example, 23 rows arrive as 10, 10 and 3, and
						// the third page ends paging. A total that is an exact multiple of
						// pagesize ends on a later empty page instead.
						if (datapic1.size() != pagesize) {
							falsepun = false;
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							tv_full.setVisibility(View.VISIBLE);
						}
					} else {
						onLoada = false;
						if (online.size()+online11.size() > 0) {
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							tv_full.setVisibility(View.VISIBLE);
							falsepun = false;
						} else {
							textView_newflat_tishi.setVisibility(View.VISIBLE);
						}
						Toast.makeText(MerchantOnlinActivity01.this, "已加载全部数据",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					onLoada = false;
					// Moves back the page chosen by the scroll listener so the next scroll asks
					// for it again.
					if (Page > 1) Page--;
					if (online.size() == 0) {
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);
					}
					Toast.makeText(MerchantOnlinActivity01.this, "数据下载失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				if (online.size() == 0) {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
				}
				onLoada = false;
				if (Page > 1) Page--;
				e.printStackTrace();
			}
		} else {
			if (online.size() == 0) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
			}
			onLoada = false;
			if (Page > 1) Page--;
		}
	}
	/**
	 * Handles the type 0 reply. Only code 1000 starts the online load, so a failed or unreadable
	 * reply shows the failure panel, whose retry resends both requests.
	 */
	private void parsernewspage1(String result) {
		if (result != null) {

			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getJSONObject("MessageList").getInt(
						"code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					conut1=newsobject.optInt("Count");
					// Sent even when no common questions came back, so an empty first section
					// still loads the second.
					manager.request(creatParams(1), 0);
					if (picarray != null && picarray.length() > 0) {
						// Old common questions are cleared only when new ones arrive; an empty
						// reply keeps them.
						online11.clear();
						ArrayList<MerchantOnlinInfo> datapic1 = MerchantOnlinInfo
								.getArrayList(picarray);
						online11.addAll(datapic1);
						adapter.notifyDataSetChanged();

					} 
				} else {
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);
					Toast.makeText(MerchantOnlinActivity01.this, "数据下载失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}
		} else {
			load_layout_newflat.setVisibility(View.GONE);
			news_ll_fault_newflat.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Holds the activity weakly so pending replies do not keep a finished activity alive. Messages
	 * 0 and 1 carry reply strings, and -1 and -2 show network error toasts.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MerchantOnlinActivity01> ref;

		public MyHandler(MerchantOnlinActivity01 activity) {
			super();
			this.ref = new WeakReference<MerchantOnlinActivity01>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MerchantOnlinActivity01 activity = ref.get();
			if (activity != null) {
				if (activity.exit) {
					// Every message ends the pull-refresh animation and lets new loads start,
					// whether or not it succeeded.
					activity.onlinelist.stopRefresh();
					// This is checked before request is reset. A negative reply to a scroll or
					// refresh load, while Page is above 1, moves Page back by one.
					if (msg.what < 0 && !activity.request && activity.Page > 1) activity.Page--;
					activity.request=true;
					switch (msg.what) {
					case 0:
						String result = (String) msg.obj;
						activity.parsernewspage(result);
						break;
					case 1:
						String result1 = (String) msg.obj;
						activity.parsernewspage1(result1);
						break;
					case -1:
						Toast.makeText(activity, "网络无法连接，请检查网络~",
								Toast.LENGTH_SHORT).show();
						activity.onLoada = false;
						if (activity.online.size() == 0) {
							activity.load_layout_newflat
									.setVisibility(View.GONE);
							activity.news_ll_fault_newflat
									.setVisibility(View.VISIBLE);
						}
						break;
					case -2:
						Toast.makeText(activity, "网络连接异常，请稍后再试~",
								Toast.LENGTH_SHORT).show();
						activity.onLoada = false;
						if (activity.online.size() == 0) {
							activity.load_layout_newflat
									.setVisibility(View.GONE);
							activity.news_ll_fault_newflat
									.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
					}
				}
			}

		}
	}

}
