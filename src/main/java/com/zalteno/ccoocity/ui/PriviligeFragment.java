/*
 * Shows a merchant screen with an eight-cell category grid on top and a list of featured stores
 * below, both filled from one socket request. init binds the views, builds SocketManager2 around
 * the fragment's MyHandler, shows the loading layout and sends the request built by
 * createParemsThree. MyHandler passes a what-0 reply to parserResultThree, which reads the isTeyue
 * flag and the store list with Gson and refreshes both adapters. The isTeyue flag is shared by the
 * grid adapter, the click handlers and the intent extras. It decides whether cell 6 opens special
 * merchants or all merchants, and whether cell 7 is shown. Every tap opens MymerchActivity with
 * extras that pick its screen and category.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.entity.SalesInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.merchant.MerchantInfoFragment;
import com.zalteno.ccoocity.ui.merchant.MymerchActivity;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.unity.TodayTuan;
import com.zalteno.ccoocity.unity.YouhuiInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PriviligeFragment extends ScanAllFrament implements OnClickListener{
	
	/**
	 * Created in init with handler, so its replies are delivered to MyHandler.handleMessage.
	 */
	private SocketManager2 manager;
	private ImageLoader loader;
	private PublicUtils utils;
	/**
	 * Read from PublicUtils in init before the first request is built, and sent as siteID.
	 */
	private int cityId;
	
	private LinearLayout layoutFail1, layoutLoad1, layoutFour;
	private TextView more;
	private GridView gridview;
	private ListView listView;
	private AdapterGridview adapterGrid;
	private AdapterListview adapter;
	private  FragmentActivity context;
	private RelativeLayout layoutStore;
	private int isTeyue=0;//是否代表特约大商家*********开关
	
	private List<TodayTuan> dataTuan = new ArrayList<TodayTuan>();
	private List<SalesInfo> dataSales = new ArrayList<SalesInfo>();
	private List<YouhuiInfo> dataYouhui = new ArrayList<YouhuiInfo>();
	/**
	 * Backs AdapterListview and the list click handler; parserResultThree replaces its contents on
	 * each successful reply.
	 */
	private List<PrivilGson.ServerInfoBean.StoreBean.StoreInfo> dataStore = new ArrayList<PrivilGson.ServerInfoBean.StoreBean.StoreInfo>();
		
	/**
	 * name and src are parallel arrays indexed by grid position. AdapterGridview reads both at
	 * position and at position+1 for cell 6, so they must keep the same length and order.
	 */
	private String[] name={"家居","美食","婚嫁","酒店","汽车","亲子","特约商家","全部"};
	private int[] src={R.drawable.ico_jiaju,R.drawable.ico_meishi,
			   R.drawable.ico_hunjia,R.drawable.ico_jiudian,
			   R.drawable.ico_cheliang,R.drawable.ico_qinzi,R.drawable.ico_teyue,R.drawable.ico_quanbu
	};
	private DisplayImageOptions options;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment;
	 * handleMessage changes views, so it must run on the UI thread.
	 */
	private MyHandler handler=new MyHandler();
	/**
	 * Millisecond timestamps for the logs in handleMessage: set just after the first request is
	 * sent, when the reply arrives and after parsing. The retry in layoutFail1 does not reset it.
	 */
	long qingqiuqian;
	long start;
	long jiexihou;
	
	@Override
	public void sendmessage() {
	}
	
	@Override
	public void onDestroy() {
		// Drops queued replies so that none reaches parserResultThree and touches views after the
		// fragment is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.privilige_layout_main, null);
		// init must run first, because it assigns listView and gridview, which
		// setItemOnClickListener uses.
		init(view);
		setItemOnClickListener();
		return view;
	}
	
	private void init(View view) {
		
		context=getActivity();
		layoutLoad1=(LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1=(LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retries only when a connection exists; otherwise an error toast is shown and the
				// failure layout stays visible.
				if (Tool.isNetworkConnected(context)) {
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					manager.request(createParemsThree(), 0);
				}else if (!Tool.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);
				}
				
			}
		});
		
		layoutFour = (LinearLayout) view.findViewById(R.id.layout_four);
		layoutStore=(RelativeLayout) view.findViewById(R.id.layout_store);
		gridview=(GridView) view.findViewById(R.id.gridview);
		listView=(ListView) view.findViewById(R.id.listview_store);
		more = (TextView) view.findViewById(R.id.more);
		
		// Adapters are attached before any data arrive. The grid draws at once using the default
		// isTeyue of 0, and the list reports no rows until dataStore is filled.
		adapterGrid = new AdapterGridview();
		adapter = new AdapterListview();
		listView.setAdapter(adapter);
		gridview.setAdapter(adapterGrid);
		
		utils=new PublicUtils(getActivity());
		manager=new SocketManager2(handler);
		loader=utils.getLoader();
		options=utils.getOptions();
		cityId=utils.getCityId();
		// Shows the loading layout before the request is sent; parserResultThree or a -1/-2
		// message hides it again.
		layoutFail1.setVisibility(View.GONE);
		layoutLoad1.setVisibility(View.VISIBLE);
		manager.request(createParemsThree(), 0);
		qingqiuqian=System.currentTimeMillis();
		more.setOnClickListener(this);
		layoutFour.setOnClickListener(this);
	}
	
	private void setItemOnClickListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intentfw = new Intent(getActivity(), MymerchActivity.class);
				intentfw.putExtra("what", MymerchActivity.MERCHANTINFO);
				// position indexes dataStore directly, so the list's rows must match dataStore one
				// to one.
				intentfw.putExtra(MerchantInfoFragment.ESFID, dataStore.get(position).getStoreId());
				startActivity(intentfw);
			}
		});
		
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cells 0 to 5 map to leibie1id 2, 4, 1, 3, 5, 6, following the code table in the
				// comment on case 7. For example, tapping cell 1 sends leibie1id 4.
				switch (position) {
				case 0:
					Intent intent = new Intent(getActivity(), MymerchActivity.class);
					intent.putExtra("what", MymerchActivity.MERCHANT);
					intent.putExtra("leibie1id",2);
					intent.putExtra("isTeyue", isTeyue);
					intent.putExtra("newflats_terr", "家居");
					startActivity(intent);
					break;
				case 1:
					intent = new Intent(getActivity(), MymerchActivity.class);
					intent.putExtra("what", MymerchActivity.MERCHANT);
					intent.putExtra("leibie1id",4);
					intent.putExtra("isTeyue", isTeyue);
					intent.putExtra("newflats_terr", "美食");
					startActivity(intent);
					break;
				case 2:
					intent = new Intent(getActivity(), MymerchActivity.class);
					intent.putExtra("what", MymerchActivity.MERCHANT);
					intent.putExtra("leibie1id",1);
					intent.putExtra("isTeyue", isTeyue);
					intent.putExtra("newflats_terr", "婚嫁");
					startActivity(intent);
					break;
				case 3:
					intent = new Intent(getActivity(), MymerchActivity.class);
					intent.putExtra("what", MymerchActivity.MERCHANT);
					intent.putExtra("leibie1id",3);
					intent.putExtra("isTeyue", isTeyue);
					intent.putExtra("newflats_terr", "酒店");
					startActivity(intent);
					break;
				case 4:
					intent = new Intent(getActivity(), MymerchActivity.class);
					intent.putExtra("what", MymerchActivity.MERCHANT);
					intent.putExtra("leibie1id",5);
					intent.putExtra("isTeyue", isTeyue);
					intent.putExtra("newflats_terr", "汽车");
					startActivity(intent);
					break;
				case 5:
					intent = new Intent(getActivity(), MymerchActivity.class);
					intent.putExtra("what", MymerchActivity.MERCHANT);
					intent.putExtra("leibie1id",6);
					intent.putExtra("isTeyue", isTeyue);
					intent.putExtra("newflats_terr", "亲子");
					startActivity(intent);
					break;
				case 6:
					// When isTeyue is 0, getView draws cell 6 as the "all" cell, so it opens the
					// unfiltered list. Otherwise it opens the MERCHTANT screen, which gets no
					// newflats_terr extra.
					if(isTeyue==0){
						intent = new Intent(getActivity(), MymerchActivity.class);
						intent.putExtra("what", MymerchActivity.MERCHANT);
						intent.putExtra("leibie1id",0);
						intent.putExtra("isTeyue", isTeyue);
						intent.putExtra("newflats_terr", "类别");
						startActivity(intent);
					}else{
						intent = new Intent(getActivity(), MymerchActivity.class);
						//事件类型： 110 表示特约商户，100 表示全部商家,120 商家详情
						intent.putExtra("what", MymerchActivity.MERCHTANT);
						intent.putExtra("isTeyue", isTeyue);
						intent.putExtra("leibie1id", 0);
						startActivity(intent);
					}
					break;
				case 7:
					//leibie1id：0 全部；1 婚嫁；2 家居；3 酒店；4 美食；5 汽车；6 亲子
					if(isTeyue==0){
						intent = new Intent(getActivity(), MymerchActivity.class);
						intent.putExtra("what", MymerchActivity.MERCHANT);
						intent.putExtra("leibie1id",0);
						intent.putExtra("isTeyue", isTeyue);
						intent.putExtra("newflats_terr", "类别");
						startActivity(intent);
					}else{
						intent = new Intent(getActivity(), MymerchActivity.class);
						intent.putExtra("what", MymerchActivity.MERCHANT);
						intent.putExtra("leibie1id",0);
						intent.putExtra("isTeyue", isTeyue);
						intent.putExtra("newflats_terr", "类别");
						startActivity(intent);
					}
					
					break;
				default:
					break;
				}
				
			}
		});
		
	}
	
	/**
	 * 精选商家
	 */
	private String createParemsThree() {
		// Latitude and longitude are always sent as 0; only siteID varies.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("lat", 0);
			jo.put("lon", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Wraps the method name and the JSON body into the request string that SocketManager2
		// sends.
		String params = Parameter.createnewsParam("PHSocket_GetPreferentialIndex", jo);
		return params;
	}
	
	@SuppressWarnings("static-access")
	private void parserResultThree(String result) {
		try {
			// A null reply counts as a failure: the retry layout is shown.
			if (result == null) {
				layoutFail1.setVisibility(View.VISIBLE);
				layoutLoad1.setVisibility(View.GONE);
			}else{
				Gson d = new Gson();
				PrivilGson pud = new PrivilGson();
				PrivilGson parseJson = d.fromJson(result, pud.getClass());
				PrivilGson.ServerInfoBean serverInfo = parseJson.getServerInfo();
				// isTeyue is stored before the grid is refreshed so that cells 6 and 7 redraw with
				// the new value.
				isTeyue = serverInfo.getIsTeYue();
				adapterGrid.notifyDataSetChanged();
				PrivilGson.ServerInfoBean.StoreBean store1 = serverInfo.getStore();
				List<PrivilGson.ServerInfoBean.StoreBean.StoreInfo> storeList = store1.getStoreList();
				// The store section and the more link are only ever made visible here; an empty
				// list leaves them as the layout set them.
				if (storeList.size()>0) {
					layoutStore.setVisibility(View.VISIBLE);
					more.setVisibility(View.VISIBLE);
				}
				
				//精选商家
				dataStore.clear();
				dataStore.addAll(storeList); 	
				// Replaces the previous list, so a later successful reply does not list the same
				// stores twice.
				adapter.notifyDataSetChanged();
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			layoutFail1.setVisibility(View.VISIBLE);
			layoutLoad1.setVisibility(View.GONE);
		}	
	}
	
	@Override
	public void onClick(View v) {
		// Both more and layout_four open the same all-category merchant list.
		switch (v.getId()) {
		case R.id.more:
			Intent intentmore = new Intent(getActivity(), MymerchActivity.class);
			intentmore.putExtra("what", MymerchActivity.MERCHANT);
			intentmore.putExtra("leibie1id", 0);
			intentmore.putExtra("isTeyue", isTeyue);
			intentmore.putExtra("newflats_terr", "类别");
			startActivity(intentmore);
			break;
		case R.id.layout_four:
			Intent intent = new Intent(getActivity(), MymerchActivity.class);
			intent.putExtra("what", MymerchActivity.MERCHANT);
			intent.putExtra("leibie1id", 0);
			intent.putExtra("isTeyue", isTeyue);
			intent.putExtra("newflats_terr", "类别");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			String result;
			switch (msg.what) {
			// Codes -1 and -2 show different toasts but leave the same failure layout.
			case -1:
				Toast.makeText(getActivity(), "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
				layoutFail1.setVisibility(View.VISIBLE);
				layoutLoad1.setVisibility(View.GONE);
				break;
			case -2:
				Toast.makeText(getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				layoutFail1.setVisibility(View.VISIBLE);
				layoutLoad1.setVisibility(View.GONE);
				break;
			// Logs three durations in milliseconds: reply wait, parse time and total, all measured
			// from qingqiuqian.
			case 0:
				result = (String) msg.obj;
				start=System.currentTimeMillis();
				Log.i("请求的时间", ""+(start-qingqiuqian));
				parserResultThree(result);
				jiexihou=System.currentTimeMillis();
				Log.i("解析时间", ""+(jiexihou-start));
				Log.i("总共用时", ""+(jiexihou-qingqiuqian));
				break;
			case 1:
				result = (String) msg.obj;
				break;
			case 2:
				result = (String) msg.obj;
				break;

			}
		}
	}
	
	/**
	 * 第一个grideview的item
	 */
	private class AdapterGridview extends BaseAdapter{
		
		@Override
		public int getCount() {
			return name.length;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled cell's holder so that findViewById runs only once per inflated
			// view.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.life_item_util, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(name[position]);
			holder.image.setImageResource(src[position]);
			
			//如果不是特约显示全部
			if (position==6&&isTeyue==0) {
				holder.name.setText(name[position+1]);
				holder.image.setImageResource(src[position+1]);
			}
			
			// The else branch is needed because a recycled view may have been hidden for position
			// 7 earlier.
			if (position==7&&isTeyue==0) {
				convertView.setVisibility(View.GONE);
			}else{			
				convertView.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		class ViewHolder{
			TextView name;
			ImageView image;
		}
	}
	
	private class AdapterListview extends BaseAdapter{
		/**
		 * Set by getCount: true when dataStore has items.
		 */
		private boolean b;
		
		/**
		 * Also sets b, which getView reads, so getView depends on getCount having been called
		 * first. An empty store list reports no row.
		 */
		@Override
		public int getCount() {
			if (dataStore.size() == 0) {
				b = false;
				return 0;
			}else{
				b = true;
				return dataStore.size();
			}
		}
		
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// When b is false the method returns null; getCount reports 0 in that case, so no rows
			// are requested.
			if (b) {
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.privilige_store_item, null);
					holder.image = (ImageView) convertView.findViewById(R.id.image);// 图
					holder.title = (TextView) convertView.findViewById(R.id.title);// 主标题
					holder.time = (TextView) convertView.findViewById(R.id.time);
					holder.address = (TextView) convertView.findViewById(R.id.address);
					holder.line = (ImageView) convertView.findViewById(R.id.line);// 线
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// 最后一项不显示分隔线
				if (position==(getCount()-1)) {
					holder.line.setVisibility(View.GONE);
				}else{
					holder.line.setVisibility(View.VISIBLE);
				}
				holder.title.setText(dataStore.get(position).getStoreName());// 标题
				holder.time.setText(dataStore.get(position).getTel());// 电话
				holder.address.setText(dataStore.get(position).getAddress());
				// Universal Image Loader loads the picture URL asynchronously into the row's
				// ImageView using the shared options from PublicUtils.
				loader.displayImage(dataStore.get(position).getPicture(), holder.image, options);
				return convertView;
			}
			return null;
		}
		class ViewHolder {
			private ImageView image ,line; 
			private TextView title ,time ,address;
		}
	}
}
