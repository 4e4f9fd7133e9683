/*
 * Lists second-hand goods shops in pages of ten. init requests page 1, MyHandler appends each
 * parsed page to data and refreshes the adapter, and clicking a row opens
 * UsedShopInformationActivity with that shop's ID. Pull-to-refresh sets isRefresh and resets page
 * to 1, so the next successful reply clears the list before parsing. Stopping the scroll at the
 * last view requests the next page until isAll is set. The page, isRefresh and isAll fields are
 * shared by the scroll listener, the refresh listener, the parser and the handler.
 */
package com.zalteno.ccoocity.ui.used;

import android.content.Intent;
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
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.UsedMainShop;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedShopListActivity extends BaseActivity {

	/*头布局*/
	private ImageView back,more,edit;
	private TextView title;
	/*列表内容*/
	private XListView listview;
	/*网络请求*/
	private SocketManager2 manager;
	/**
	 * Created at field initialisation so init can hand it to SocketManager2; it keeps only a weak
	 * reference to the activity.
	 */
	private MyHandler handler = new MyHandler(this);
	/*公共类*/
	private PublicUtils util;
	/*城市id*/
	private int cityId;
	/*下载数据*/
	private List<UsedMainShop> data;
	/*适配器*/
	private MyAdapter adapter;
	/*列表触发类*/
	private MyMore myMore;
	/*刷新类*/
	private MyRush myRush;
	/*点击事件类*/
	private MyClick myClick;
	/*覆盖层*/
	private LinearLayout layoutLoad,layoutFail;
	/*当前页数*/
	private int page=1;
	/*是否刷新中*/
	private boolean isRefresh=false;
	/*是否加载全部*/
	private boolean isAll=false;
	/*列表工具*/
	private ListviewTool listTool;
	/*图片加载器*/
	private ImageLoader loader;
	/*下载图片所用选项*/
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_used_shop_list);
		init();
		set();
	}

	/**
	 * 方法名称:init<br>
	 * 功能描述:初始化<br>
	 */
	private void init(){
		listview=(XListView)findViewById(R.id.list);
		back=(ImageView)findViewById(R.id.btn_back);
		more=(ImageView)findViewById(R.id.btn_more);
		edit=(ImageView)findViewById(R.id.btn_edit);
		title=(TextView)findViewById(R.id.tv_title);
		layoutFail=(LinearLayout)findViewById(R.id.layout_fail);
		layoutLoad=(LinearLayout)findViewById(R.id.layout_load);
		util=new PublicUtils(this);
		listTool=new ListviewTool(listview,this);
		manager=new SocketManager2(handler);
		loader=util.getLoader();
		adapter=new MyAdapter();
		myRush=new MyRush();
		myMore=new MyMore();
		myClick=new MyClick();
		data=new ArrayList<UsedMainShop>();
		cityId=util.getCityId();
		options=util.getOptions();
		// The first page is requested before set() attaches the adapter and listeners; the reply
		// comes back through handler.
		manager.request(creatParamsList(page),0);
	}
	
	private void set(){
		title.setText("商家列表");
		edit.setVisibility(View.GONE);
		more.setVisibility(View.GONE);
		back.setOnClickListener(myClick);
		layoutFail.setOnClickListener(myClick);
		listview.setAdapter(adapter);
		listview.setXListViewListener(myRush);
		listview.setOnScrollListener(myMore);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有下拉刷新头部，位置需减一
				Intent intent=new Intent(UsedShopListActivity.this,UsedShopInformationActivity.class);
				intent.putExtra("ID", data.get(position-1).getID());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 方法名称:creatParamsList<br>
	 * 功能描述:创建一个链接的参数<br>
	 */
	private String creatParamsList(int page){
		JSONObject jo=new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("curPage", page);
			// Page size is fixed at 10, the same number parserResultList compares against to
			// decide that everything has loaded; e.g. page 3 asks for curPage 3 with pageSize 10.
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params=Parameter.createnewsParam("PHSocket_GetErShouShopList", jo);
		return params;
	}
	
	/**
	 * 方法名称:parserResultList<br>
	 * 功能描述:将解析的节点装填<br>
	 */
	private void parserResultList(String result){
		String ID = null,CompName= null,LinkMan= null,Tel= null,
				Image = null,Addr = null;
		if(result!=null){
			try {
				JSONObject newsobject=new JSONObject(result);
				if(newsobject.getString("ServerInfo")!=null){
					// optJSONArray gives null when ServerInfo is not an array, and that case is
					// handled like an empty page.
					JSONArray newsarray=newsobject.optJSONArray("ServerInfo");
					if(newsarray!=null&&newsarray.length()>0){
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo=newsarray.optJSONObject(i);
							ID = specialinfo.optString("ID");
							CompName = specialinfo.optString("Title");
							LinkMan = specialinfo.optString("LinkMan");
							Tel= specialinfo.optString("Tel");
							Addr = specialinfo.optString("Addr");
							Image = specialinfo.optString("Image");
							UsedMainShop info=new UsedMainShop(ID, CompName, LinkMan, Tel, Addr, Image);
							data.add(info);
						}
						// This checks the total list size, not the size of this page. A first page
						// of 7 rows sets isAll. After a full first page of 10, a second page of 3
						// makes 13 and leaves isAll false, so in that case only a later empty page
						// ends paging.
						if(data.size()<10){
							isAll=true;
							listTool.addAllFootView();
						}
					}else{
						// An empty or non-array page ends paging: the footer is switched through
						// listTool, and isAll stops MyMore from asking for more.
						listTool.removeFootView();
						listTool.addAllFootView();
						isAll=true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 文件名称: UsedShopListActivity<br>
	 * 功能描述:列表适配器<br>
	 */
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			// getItem and getItemId return the position itself; the click listener reads data
			// directly instead.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position,View convertView,ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(UsedShopListActivity.this).inflate(R.layout.item_used_shop, null);
			}
			TextView title=(TextView)convertView.findViewById(R.id.shop_name);
			TextView person=(TextView)convertView.findViewById(R.id.shop_per);
			TextView tel=(TextView)convertView.findViewById(R.id.shop_tel);
			TextView add=(TextView)convertView.findViewById(R.id.shop_add);
			ImageView image=(ImageView)convertView.findViewById(R.id.shop_image);
			
			title.setText(data.get(position).getCompName());
			person.setText("联系人"+data.get(position).getLinkMan());
			tel.setText(data.get(position).getTel());
			add.setText("地址："+data.get(position).getAddr());
			// The image loader is called for every row, even when the URL is empty; what shows
			// then depends on the shared options.
			loader.displayImage(data.get(position).getImage(), image, options);
			return convertView;
		}
		
	}
	
	/**
	 * 文件名称: UsedShopListActivity<br>
	 * 功能描述:数据返回类<br>
	 */
	private static class MyHandler extends Handler {
		
		WeakReference<UsedShopListActivity> ref;

		public MyHandler(UsedShopListActivity theThis) {
			this.ref = new WeakReference<UsedShopListActivity>(theThis);
		}
		@Override
		public void handleMessage(Message msg) {
			UsedShopListActivity theThis = ref.get();
			if(theThis!=null){
				// Every message hides the loading overlay, whether it reports success or failure.
				theThis.layoutLoad.setVisibility(View.GONE);
				// A failed pull-to-refresh stops the refresh, so the next pull can start.
				if (msg.what < 0 && theThis.isRefresh) {
					theThis.listview.stopRefresh();
					theThis.isRefresh = false;
				}
				switch (msg.what) {
				case 0:
					theThis.layoutFail.setVisibility(View.GONE);
					String result=(String) msg.obj;
					// A refresh reply replaces the list: data is cleared and the footer removed
					// before parsing, so page 1 is not appended to the old rows.
					if(theThis.isRefresh){
						theThis.listview.stopRefresh();
						theThis.isRefresh=false;
						theThis.data.clear();
						theThis.listTool.removeFootView();
					}
					theThis.parserResultList(result);
					// This runs after every success, even if parsing stopped partway, so rows
					// appended before the error still appear.
					theThis.adapter.notifyDataSetChanged();
					break;
				case -2:
					Toast.makeText(theThis, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					// The failure overlay covers the list, and clicking it retries the current
					// page through MyClick.
					theThis.layoutFail.setVisibility(View.VISIBLE);
					break;
				case -1:
					Toast.makeText(theThis, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}
	
	/**
	 * 文件名称: UsedShopListActivity<br>
	 * 功能描述:点击事件<br>
	 */
	private class MyClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.layout_fail:
				// This resends the current page, which is above 1 if a next-page request failed;
				// the failure overlay is hidden only when a success arrives.
				manager.request(creatParamsList(page),0);
				layoutLoad.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 文件名称: UsedShopListActivity<br>
	 * 功能描述:刷新类<br>
	 */
	private class MyRush implements XListView.IXListViewListener{
		@Override
		public void onRefresh() {
			// isRefresh must be set before the request so the handler clears the old rows, and
			// isAll is reset so scrolling can load further pages again.
			isRefresh=true;
			isAll=false;
			onLoad();
			page=1;
			String params=creatParamsList(page);
			manager.request(params,0);
		}
		@Override
		public void onLoadMore() {
		}
		private void onLoad() {
			Date time = new Date();
			// Formats the current time as the date, two spaces, then the time of day, and passes
			// it to the list as the last refresh time.
			String strtime=DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",time).toString();
			listview.setRefreshTime(strtime);
		}
	}
	
	/**
	 * 文件名称: UsedShopListActivity<br>
	 * 功能描述:触发更多<br>
	 */
	private class MyMore implements AbsListView.OnScrollListener{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// This only acts when scrolling stops and more pages remain; the footer is added on
			// each such stop, even if the bottom has not been reached.
			if(!isAll&&scrollState==SCROLL_STATE_IDLE){
				listTool.addFootView();
				// The view's count includes header and footer views as well as rows, so this
				// compares against the very last view in the list.
				if(view.getLastVisiblePosition()==view.getCount()-1){
					// page is increased before the request, so a failed load keeps the new page
					// number, and the retry overlay requests that page again.
					page+=1;
					String params = creatParamsList(page);
					manager.request(params,0);
				}
			}
		}
	}
	
}
