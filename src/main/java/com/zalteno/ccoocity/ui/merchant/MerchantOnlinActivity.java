/*
 * Shows one merchant's online question-and-answer list in pages of ten, fetched through
 * SocketManager2 and posted back to MyHandler as messages. onCreate reads the merchant id and name
 * from the intent and requests page 1. Scrolling to the bottom, pull-to-refresh, the retry panel
 * and a 400 result from the question screen each send another request built by creatParams.
 * MyHandler passes success strings to parsernewspage, which appends to or replaces the shared
 * online list and redraws the adapter. Boolean fields coordinate this: request blocks overlapping
 * requests, falsepun stops paging, onLoada makes the next page replace the list, and exit drops
 * late messages.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantOnlinActivity extends BaseActivity  implements View.OnClickListener ,XListView.IXListViewListener{


	private Button button_user_recfull;
	private XListView onlinelist;
	private int cityid;
	private View footView;
	 TextView loadtext;
	 TextView tv_full;
	 private LinearLayout load_layout_newflat;
	 private LinearLayout news_ll_fault_newflat;
	 private TextView textView_newflat_tishi;
	 private int shangjia_id=0;//商家ID
	 private String shangName="";//商家名称
	 /**
	  * One-based page number sent as curPage; it is lowered by one when a request past page 1
	  * fails.
	  */
	 private int Page=1;
	private int pagesize=10;
	/**
	 * Cleared in onDestroy; MyHandler ignores every message while it is false.
	 */
	private boolean exit=true;
	 private ArrayList<MerchantOnlinInfo> online=new ArrayList<MerchantOnlinInfo>();
	 private MyBaseAdapter adapter;
	 private MyHandler handler=new MyHandler(this);
		private ImageView tv_back_online;
		/**
		 * When true, the next non-empty successful page clears online before appending, so a
		 * refresh replaces the list instead of extending it.
		 */
		private boolean onLoada=false;
		/**
		 * True while more pages may exist; scroll paging fires only while it holds, and
		 * parsernewspage clears it on a short page or on an empty page with items already shown.
		 */
		private boolean falsepun=true;
		/**
		 * Total question count taken from the response's Count field, shown in the first row's
		 * header.
		 */
		private int conut=0;
	/**
	 * True when no scroll or refresh request is pending; MyHandler sets it back to true on every
	 * message it handles.
	 */
	private boolean request=true;
	private TextView tv_title;
	 private SocketManager2 manager;
	@Override
	public void onDestroy() {
		// Drops queued messages so none reach this activity after it is destroyed.
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler=null;
		}
		super.onDestroy();
		exit=false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_list_flats);
		exit=true;
		textView_newflat_tishi=(TextView)findViewById(R.id.textView_newflat_tishi);
		load_layout_newflat=(LinearLayout)findViewById(R.id.load_layout_newflat);
		news_ll_fault_newflat=(LinearLayout)findViewById(R.id.news_ll_fault_newflat);
		tv_back_online=(ImageView) findViewById(R.id.tv_back_online);
		tv_title=(TextView)findViewById(R.id.tv_title);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		onlinelist = (XListView) findViewById(android.R.id.list);
		onlinelist.setPullLoadEnable(true);
		addFootView();
		adapter=new MyBaseAdapter();
		onlinelist.setAdapter(adapter);
		button_user_recfull.setOnClickListener(this);
		tv_back_online.setOnClickListener(this);
		// 滑动到底部时加载下一页
		onlinelist.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fetches the next page only when scrolling stops on the last row, no request is
				// pending and more pages remain.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1 && request&& falsepun) {
					request=false;
					footView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
					tv_full.setVisibility(View.GONE);
					// Derives the page from the loaded count, e.g. 20 items: (20 + 9) / 10 + 1 =
					// 3; with 0 items it gives 1.
					Page = (online.size() + pagesize - 1) / pagesize + 1;
					manager.request(creatParams(0), 0);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
			
		});
		
		
		onlinelist.setXListViewListener(this);
		// The retry panel restarts from page 1 without checking request.
		news_ll_fault_newflat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				news_ll_fault_newflat.setVisibility(View.GONE);
				load_layout_newflat.setVisibility(View.VISIBLE);
				Page=1;
				manager.request(creatParams(0), 0);
				Toast.makeText(MerchantOnlinActivity.this, "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
			}
		});
		// 忽略点击事件
		load_layout_newflat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Like the listener above, this one only makes the hint consume its own clicks.
		textView_newflat_tishi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		this.cityid =new PublicUtils(MerchantOnlinActivity.this).
				getCityId();
		 Intent intent = getIntent();
		 if (intent != null) {
			 // Without the extra, storeID is sent as 0.
			 shangjia_id = intent.getIntExtra(HouseInfoActivity.XLPID, 0);
			 shangName=intent.getStringExtra("shangName");
		 }
			tv_title.setText(utils.getTextSplit(shangName, 6, 8, 10, "..."));
		 // Results come back as messages to handler, so this manager must exist before the first
		 // request below.
		 manager=new SocketManager2(handler);
		
		manager.request(creatParams(0), 0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) { 
		case R.id.button_user_recfull:
			Intent intent =new Intent(this, MerchantQuestionActivity.class);
			intent.putExtra(HouseInfoActivity.XLPID, shangjia_id);
			intent.putExtra("shangName", shangName);
			// Request code 1001 is matched in onActivityResult to reload the list.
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
		// The footer is built once; later calls after each loaded page do nothing.
		if (onlinelist.getFooterViewsCount() == 0) {
			footView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footview, null);
			loadtext=(TextView)footView.findViewById(R.id.nulijiazai);
			tv_full=(TextView)footView.findViewById(R.id.tv_full);
			Typeface tf = Typeface.createFromAsset(getAssets(), "font/sys.ttf");  
			tv_full.setTypeface(tf);
			loadtext.setTypeface(tf);
			onlinelist.addFooterView(footView);

		}
	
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
		// Ignored while a request is pending; it re-enables paging and makes the page-1 result
		// replace the current list.
		if (request) {
			falsepun=true;
			onLoada = true;
			request=false;
			onLoad();
			Page=1;
			
			manager.request(creatParams(0), 0);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // When the question screen returns result code 400, reloads from page 1 with the loading
		 // panel shown, unless a request is pending.
		 if(resultCode==400&&requestCode==1001&&request){
			 load_layout_newflat.setVisibility(View.VISIBLE);
			 textView_newflat_tishi.setVisibility(View.GONE);
			 news_ll_fault_newflat.setVisibility(View.GONE);
			 falsepun=true;
			   onLoada = true;
			   request=false;
			   onLoad();
			   Page=1;
			   manager.request(creatParams(0), 0);
		   }
	}
	@Override
	public void onLoadMore() {
		// Only stamps the refresh time; pages are fetched by the scroll listener.
		onLoad();
	}
	private void onLoad() {
		Date time =new Date();
		// Gives text such as "2-digit month, day, hour, minute and second" after the year, with
		// two spaces between date and time.
		String strtime=DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",time).toString();
		onlinelist.setRefreshTime(strtime);
	}
	
	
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
		public View getView(int position, View conventView, ViewGroup parent) {
			MyHolder holder = new MyHolder();
			if (conventView == null) {
				holder = new MyHolder();
				conventView = LayoutInflater.from(MerchantOnlinActivity.this).inflate(R.layout.merchant_list_item, parent, false);
				holder.lin_deng_wenda=(RelativeLayout) conventView.findViewById(R.id.lin_deng_wenda);
				holder.textView_online_wenti=(FixedListText) conventView.findViewById(R.id.textView_online_wenti);
				holder.textView_online_wen=(TextView) conventView.findViewById(R.id.textView_online_wen);
				holder.textView_online_da=(TextView)conventView.findViewById(R.id.textView_online_da);
				conventView.setTag(holder);
			} else {
				holder = (MyHolder) conventView.getTag();
			}
			// Only the first row shows the header with the question count.
			if (position == 0) {
				holder.lin_deng_wenda.setVisibility(View.VISIBLE);
			} else {
				holder.lin_deng_wenda.setVisibility(View.GONE);
			}
			// The same total is written into every row, though only row 0 shows it.
			holder.textView_online_wenti.setText("常见问题("+conut+")");
			holder.textView_online_wen.setText(online.get(position).getContent());
			holder.textView_online_da.setText(online.get(position).getReplyContent());
			return conventView;
		}

	}
	public class MyHolder {
		private RelativeLayout lin_deng_wenda;
		private FixedListText textView_online_wenti;
		private TextView textView_online_wen;
		private TextView textView_online_da;
	}
	
	private static class MyHandler extends  Handler
	{
		WeakReference<MerchantOnlinActivity> ref;

		public MyHandler(MerchantOnlinActivity activity) {
			ref = new WeakReference<MerchantOnlinActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final MerchantOnlinActivity activity = ref.get();
			// The activity may have been collected or destroyed; either way the message is
			// dropped.
			if(activity!=null&&activity.exit){
				activity.onlinelist.stopRefresh();
				// Undoes the page step of a failed scroll or refresh, e.g. a failed page 3 leaves
				// Page at 2.
				if(msg.what<0&&!activity.request&&activity.Page>1) activity.Page--;
				// Any message, including unknown codes, ends the pending state so new requests can
				// start.
				activity.request=true;
				String result;
				switch (msg.what) {
				// Both error codes show a toast, and only swap in the retry panel when nothing has
				// been loaded yet.
				case -1:
					Toast.makeText(activity, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					activity.onLoada=false;
					if(activity.online.size()==0){
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);  
					}
					break;
				case -2:
					Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					activity.onLoada=false;
					if(activity.online.size()==0){
						activity.load_layout_newflat.setVisibility(View.GONE);
						activity.news_ll_fault_newflat.setVisibility(View.VISIBLE);  
					}
					break;
				// A success message carries the raw response string in obj.
				case 0:
					result=(String) msg.obj;
					activity.parsernewspage(result);
					break;
				default:
					break;
				}
			}
			
		}
	}
	/**
	 * Every shown call passes type 0; with Page 2 the body is siteID, storeID, type 0, curPage 2,
	 * pageSize 10.
	 */
	private String creatParams(int type){
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("storeID", shangjia_id);
			jo.put("type", type);
			jo.put("curPage", Page);
			jo.put("pageSize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON is wrapped together with the socket method name that selects the ask-online
		// list.
		String params=Parameter.createnewsParam("PHSocket_GetAskOnlineList", jo);
		return params;
	}
	/**
	 * 解析在线问答列表json数据
	 * 
	 * @param result
	 */
	private void parsernewspage(String result) {
		// A null result is handled like a failed request in the else branch below.
		if(result!=null){
			try {
				JSONObject newsobject =new  JSONObject(result);
				 // A missing MessageList throws and is handled by the catch block.
				 JSONObject  mes=newsobject.getJSONObject("MessageList");
				int code=mes.getInt("code");
				// Code 1000 marks success; any other code undoes the page step and reports a
				// failed download.
				if(code==1000){
					
					load_layout_newflat.setVisibility(View.GONE);
					JSONArray picarray=newsobject.optJSONArray("ServerInfo");
					// optInt returns 0 when Count is absent.
					conut=newsobject.optInt("Count");
					if(picarray!=null&&picarray.length()>0){
						// Only a non-empty page clears the list, so an empty refresh result keeps
						// the old items.
						if(onLoada){
							online.clear();
						 onLoada=false;}
						 ArrayList<MerchantOnlinInfo> datapic1=MerchantOnlinInfo.getArrayList(picarray);
						 online.addAll(datapic1);
						 addFootView();
						 adapter.notifyDataSetChanged();
						 // A page with other than pagesize items counts as the last one, which
						 // stops scroll paging.
						 if(datapic1.size()!=pagesize){
							 falsepun=false;
							 footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							 tv_full.setVisibility(View.VISIBLE);
						 }
					}else{
						// An empty page ends paging when items exist; with none loaded it shows
						// the empty-list hint instead.
						onLoada=false;
						if(online.size()>0){
							footView.findViewById(R.id.ll_load).setVisibility(View.GONE);
							tv_full.setVisibility(View.VISIBLE);
							falsepun=false;
						}else{
							textView_newflat_tishi.setVisibility(View.VISIBLE);
						}
						Toast.makeText(MerchantOnlinActivity.this, "已加载全部数据", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					// With nothing loaded yet, the retry panel replaces the loading panel.
					onLoada=false;
					if(Page>1) Page--;
					if(online.size()==0){
						load_layout_newflat.setVisibility(View.GONE);
						news_ll_fault_newflat.setVisibility(View.VISIBLE);  
					}
					Toast.makeText(MerchantOnlinActivity.this, "数据下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Malformed JSON is treated like a failed page: retry panel if the list is empty,
				// and the page step undone.
				if(online.size()==0){
					load_layout_newflat.setVisibility(View.GONE);
					news_ll_fault_newflat.setVisibility(View.VISIBLE);  
				}
				onLoada=false;
				if(Page>1) Page--;
				e.printStackTrace();
			}
		}else{
			if(online.size()==0){
				load_layout_newflat.setVisibility(View.GONE);
				news_ll_fault_newflat.setVisibility(View.VISIBLE);  
			}
			onLoada=false;
			if(Page>1) Page--;
		}
	
	}


}
