/*
 * A fragment for an agent's shop page that loads the agent's profile and three listing groups
 * (rentals, resales, shop transfers) from a socket service. The location client gets one fix, and
 * the listener passes its coordinates to creatParams and SocketManager2. The static MyHandler
 * takes the reply on the UI thread and passes it to setparJson. On a successful parse, the result
 * is stored in entity and inti fills the header views and refreshes the three adapters, which read
 * their rows straight from entity. Network or parse failures swap the loading layer for a retry
 * layer, and tapping that layer restarts location, which repeats the cycle.
 */
package com.zalteno.ccoocity.ui.house;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.MyLocationListenner;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MysoclListview;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

//经纪人店铺主页
public class AgentuserInfoFragment extends Fragment implements View.OnClickListener{
	       //页面控件
	      private TextView textView_agent_name,textView_agent_shousum,textView_agent_zusum;
	      /**
	       * Every view field is bound in onCreateView, so none of them can be touched before the
	       * view is created.
	       */
	      private ImageView btn_map,imageView_rentout_messge,imageView_rentout_tel;
	      private TextView tv_back,tv_title,textView_rentout_idds04,textView_rentout_idds041,textView_rentout_idds05,
	   	                   textView_rentout_idds06,textView_rentout_geng01,textView_rentout_geng02,textView_rentout_geng03;
	      private ImageView imageView_agentuser_pic,btn_search;
	      private MysoclListview listview_rentout_xiaoqu01,listview_rentout_xiaoqu02,listview_rentout_xiaoqu03;
	      private ScrollView scrollView_house;
	      private LinearLayout load_layout_house,news_ll_fault_house;
	      private LinearLayout	linea_no_gson01,linea_no_gson02,linea_no_gson03;
	      //初始化工具
	      private DisplayImageOptions options;
	      /**
	       * Holds the last raw reply seen by MyHandler. It starts as an empty string, so the first
	       * non-empty reply always counts as new.
	       */
	      private String resultFirst = "";	
	      private ImageLoader loader;
	      private SocketManager2 manager;
	      /**
	       * Gates MyHandler: it is set to true in onCreate and false in onDestroy, so messages
	       * that arrive after destruction are ignored.
	       */
	      private boolean exit = true;
	      /**
	       * Site id read from PublicUtils in onCreateView and sent as "siteID" in every request.
	       */
	      private int cityId;
	      
	      /**
	       * One adapter per listing group. Each reads its rows from entity, so calling
	       * notifyDataSetChanged after entity is replaced is enough to redraw a list.
	       */
	      private   MyListAdapter1 MyGridA1;
	      private   MyListAdapter2 MyGridA2;
	      private   MyListAdapter3 MyGridA3;
	      
	       @Override
	                public void onDestroy() {
	        	 // Removes queued messages before super.onDestroy, then clears exit and the image
	        	 // memory cache. A reply already posted to the queue is dropped instead of
	        	 // touching views after teardown.
	        	 if ( handler != null ) {
	        	        handler.removeCallbacksAndMessages(null);
	        	        handler = null;
	        	    }
	        		super.onDestroy();
	        		exit = false;
	        		loader.clearMemoryCache();
	        		
	        	}
	       
	        
	        
	     @Override
	     public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
			// The shared ImageLoader must be initialised before displayImage is called, so it is
			// set up here through CcooApp only if no one has done it yet.
			loader = ImageLoader.getInstance();
			exit = true;
			if (!loader.isInited()) {
				
				CcooApp.initImageLoader(
						getActivity());
			}
	        // Display options for every image on this page: images are cached on disk and in
	        // memory, and RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory
	        // at the cost of alpha.
	        options = new DisplayImageOptions.Builder()
			.cacheOnDisc()
			.cacheInMemory()
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	      }
	     
	    
	   /**
	    * Binds views, attaches adapters and listeners, reads the listing id from the host
	    * activity's intent, then starts location. The network request is only sent once a location
	    * fix arrives, so no data loads without a fix.
	    */
	   public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
	 	  View view=LayoutInflater.from(getActivity()).inflate(R.layout.agent_userinfi_fragment, container, false);
		  
		  linea_no_gson01=(LinearLayout)view.findViewById(R.id.linea_no_gson01);
		  linea_no_gson02=(LinearLayout)view.findViewById(R.id.linea_no_gson02);
		  linea_no_gson03=(LinearLayout)view.findViewById(R.id.linea_no_gson03);
		  
		  scrollView_house=(ScrollView)view.findViewById(R.id.scrollView_house);
	 	  tv_back=(TextView)view.findViewById(R.id.tv_back);
		  tv_title=(TextView)view.findViewById(R.id.tv_title);
		  tv_title.setText("经纪人店铺");
		  btn_map=(ImageView)view.findViewById(R.id.btn_map);
		  btn_search=(ImageView)view.findViewById(R.id.btn_search);
		  // The search button is hidden and the right-hand button is reused with an edit
		  // background. Its click opens the message list in onClick.
		  btn_search.setVisibility(View.GONE);
		  btn_map.setBackgroundResource(R.drawable.btn_edit);
		  
		  imageView_rentout_messge=(ImageView)view.findViewById(R.id.imageView_rentout_messge);
		  imageView_rentout_tel=(ImageView)view.findViewById(R.id.imageView_rentout_tel);
		  imageView_agentuser_pic=(ImageView)view.findViewById(R.id.imageView_agentuser_pic);
		  
		  textView_agent_name=(TextView)view.findViewById(R.id.textView_agent_name);
		  textView_agent_shousum=(TextView)view.findViewById(R.id.textView_agent_shousum);
		  textView_agent_zusum=(TextView)view.findViewById(R.id.textView_agent_zusum);
		  
		  textView_rentout_idds04=(TextView)view.findViewById(R.id.textView_rentout_idds04);
		  textView_rentout_idds041=(TextView)view.findViewById(R.id.textView_rentout_idds041);
		  textView_rentout_idds05=(TextView)view.findViewById(R.id.textView_rentout_idds05);
		  textView_rentout_idds06=(TextView)view.findViewById(R.id.textView_rentout_idds06);
		   
		  textView_rentout_geng01=(TextView)view.findViewById(R.id.textView_rentout_geng01);
		  textView_rentout_geng02=(TextView)view.findViewById(R.id.textView_rentout_geng02);
		  textView_rentout_geng03=(TextView)view.findViewById(R.id.textView_rentout_geng03);
		  //等待
		  load_layout_house=(LinearLayout)view.findViewById(R.id.load_layout_house);
		  news_ll_fault_house=(LinearLayout)view.findViewById(R.id.news_ll_fault_house);
		  
		  // The three lists sit inside scrollView_house. Their row counts come from the adapters,
		  // which return 0 until entity is set.
		  listview_rentout_xiaoqu01=(MysoclListview)view.findViewById(R.id.listview_rentout_xiaoqu01);//租房
		  listview_rentout_xiaoqu02=(MysoclListview)view.findViewById(R.id.listview_rentout_xiaoqu02);//二手房
		  listview_rentout_xiaoqu03=(MysoclListview)view.findViewById(R.id.listview_rentout_xiaoqu03);//商铺转让
		  
		         
		  
		  tv_back.setOnClickListener(this);
		  btn_map.setOnClickListener(this);
		  btn_search.setOnClickListener(this);
		  imageView_rentout_messge.setOnClickListener(this);
		  imageView_rentout_tel.setOnClickListener(this);
		  
		  textView_rentout_geng01.setOnClickListener(this);
		  textView_rentout_geng02.setOnClickListener(this);
		  textView_rentout_geng03.setOnClickListener(this);
		  
		  
		  
		   MyGridA1=new MyListAdapter1();
		   MyGridA2=new MyListAdapter2();
		   MyGridA3=new MyListAdapter3();
		   
		   listview_rentout_xiaoqu01.setAdapter(MyGridA1);
		   listview_rentout_xiaoqu02.setAdapter(MyGridA2);
		   listview_rentout_xiaoqu03.setAdapter(MyGridA3);
		   
           //去掉分割重叠线
		    listview_rentout_xiaoqu01.setDividerHeight(0);
		    listview_rentout_xiaoqu02.setDividerHeight(0);
		    listview_rentout_xiaoqu03.setDividerHeight(0);
		    
		    // Row position i indexes the same list the adapter reads, so the clicked row's ID is
		    // passed on as the detail id. The "what" extra tells HousemainActivity which detail
		    // screen to show.
		    listview_rentout_xiaoqu01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i,
						long l) {
					
					Intent intent=new Intent(getActivity(),HousemainActivity.class);
		    		intent.putExtra(RentoutInfoFragment.ESFID, entity.getServerInfo().getChuZuList().get(i).getID());
		    		intent.putExtra("what", HousemainActivity.RENTOUTINFO);
		    		startActivity(intent);
						
				}
			});
		    listview_rentout_xiaoqu02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i,
						long l) {
					
					Intent intent=new Intent(getActivity(),HousemainActivity.class);
		    		intent.putExtra(SellInfoFragment.ESFID, entity.getServerInfo().getChuShouList().get(i).getID());
		    		intent.putExtra("what", HousemainActivity.SELLINFO);
		    		startActivity(intent);
						
				}
			});
		    listview_rentout_xiaoqu03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i,
						long l) {
					
					Intent intent=new Intent(getActivity(),HousemainActivity.class);
		    		intent.putExtra(MakeoverInfoFragment.ESFID, entity.getServerInfo().getShopTransferList().get(i).getID());
		    		intent.putExtra("what", HousemainActivity.MAKEOVERINFO);
		    		startActivity(intent);
						
				}
			});
		      
		      // An empty listener still makes the loading layer clickable, so taps that land on it
		      // are consumed instead of reaching views behind it.
		      load_layout_house.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

					}
				});
				// Retry path: show loading, hide the fault layer and ask for a new fix. The
				// listener then sends the request again. Because loading is visible, MyHandler
				// will parse even a reply identical to the last one.
				news_ll_fault_house.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						load_layout_house.setVisibility(View.VISIBLE);
                		news_ll_fault_house.setVisibility(View.GONE);
                		
                		mLocationClient.start();
                		mLocationClient.requestLocation();
					}
				});
			    
			    
			    
			    
		       //获取从前个页面传来的数据


		        Intent intent = getActivity().getIntent();
				// A missing extra leaves esf_id at 0, and 0 is then sent as "ID" in the request.
				if (intent != null) {
					esf_id = intent.getIntExtra(ESFID, 0);
	               }
				cityId = new PublicUtils(getActivity()).getCityId(); 
				// The manager gets the handler, so replies come back as messages with what 0, -1
				// or -2.
				manager=new SocketManager2(handler);
				
			    	 // The listener is registered before start so the first fix is not missed.
			    	 mLocationClient = new LocationClient(getActivity()); // 声明LocationClient类
					 mLocationClient.registerLocationListener(this.myListener); // 注册监听函数
					 LocationClientOption option = new LocationClientOption();
				        option.setOpenGps(true);//可选，默认false,设置是否使用gps
				        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
				        // A 10000 ms scan span would repeat fixes every 10 seconds, but the
				        // listener stops the client after the first fix, so each start yields one
				        // request.
				        int span=10000;
				        
				        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
				        option.setAddrType("all");//返回的定位结果包含地址信息
				        mLocationClient.setLocOption(option);
					 mLocationClient.start();
				
			    
		       return view;
	   }
	   
	   
	   
	   
	   
	   //租房列表
	 private class MyListAdapter1 extends BaseAdapter{

			/**
			 * No entity, or a null rental list, gives zero rows. This keeps the list empty before
			 * the first successful reply.
			 */
			@Override
			public int getCount() {
				
				return entity!= null && entity.getServerInfo().getChuZuList() != null ? entity
						.getServerInfo().getChuZuList().size() : 0;
			}

			/**
			 * Items are not looked up through the adapter. Click handlers index entity's list by
			 * position directly.
			 */
			@Override
			public Object getItem(int arg0) {
				
				return "";
			}

			@Override
			public long getItemId(int arg0) {
				
				return arg0;
			}

			/**
			 * Each call inflates a new row and fills it from entity's rental list at the given
			 * position, so no state carries over between rows.
			 */
			@Override
			public View getView(int position, View view, ViewGroup arg2) {
				view = LayoutInflater.from(
						AgentuserInfoFragment.this.getActivity()).inflate(
                        R.layout.agent_info_item, arg2, false);
				
				TextView textView_exchang_title=(TextView)view.findViewById(R.id.textView_exchang_title);
				TextView textView_exchang_idds=(TextView)view.findViewById(R.id.textView_exchang_idds);
				TextView textView_exxchang_price01=(TextView)view.findViewById(R.id.textView_exxchang_price);
				TextView textView_exchang_map=(TextView)view.findViewById(R.id.textView_exchang_map);
				TextView textView_exchang_time=(TextView)view.findViewById(R.id.textView_exchang_time);
				ImageView imageView_exchang_pic=(ImageView)view.findViewById(R.id.imageView_exchang_pic);
				
				// Screens 720 px wide or more get larger title and detail text. setTextSize with
				// one argument uses sp units.
				if (CcooApp.mScreenWidth >= 720) {
					textView_exchang_title.setTextSize(16);
					textView_exchang_idds.setTextSize(14);
				}
				// Rows with no image URL show a local placeholder instead of calling the loader.
				if (!Utils.isNullOrEmpty(entity.getServerInfo().getChuZuList().get(position).getImage())) {
					loader.displayImage(entity.getServerInfo().getChuZuList().get(position).getImage(), imageView_exchang_pic,options);
					
				}else {
					imageView_exchang_pic.setImageResource(R.drawable.ersouf_housing);
					
				}
				textView_exchang_title.setText(entity.getServerInfo().getChuZuList().get(position).getTitle());
				
				// The detail line is the community name, then "/type" if the type is non-empty,
				// then "/(area㎡)" if the area is non-zero. For example, community C, type T and
				// area 90 give "C/T/(90㎡)".
				StringBuffer sBuffer = new StringBuffer();
				
				sBuffer.append(entity.getServerInfo().getChuZuList().get(position).getCommunity());

					if (entity.getServerInfo().getChuZuList().get(position).getHType() != null && entity.getServerInfo().getChuZuList().get(position).getHType().length() > 0) {
						sBuffer.append("/" + entity.getServerInfo().getChuZuList().get(position).getHType());
					}

				if (entity.getServerInfo().getChuZuList().get(position).getProportion() != 0) {
					sBuffer.append("/(" + entity.getServerInfo().getChuZuList().get(position).getProportion()+ "㎡)");
				}

				textView_exchang_idds.setText(sBuffer);
				
				// A price of 0 is shown as "面议" instead of a number.
				if( entity.getServerInfo().getChuZuList().get(position).getPrice() == 0.0){
					textView_exxchang_price01.setText("面议");
				}else{

					// Whole prices drop the ".0" that Java adds to a double. 1500.0 prints as
					// "1500元" through the int cast, while 1500.5 stays "1500.5元".
					if((""+entity.getServerInfo().getChuZuList().get(position).getPrice()).endsWith(".0")){
						textView_exxchang_price01.setText((int)(entity.getServerInfo().getChuZuList().get(position).getPrice())+"元");
					}else{
						textView_exxchang_price01.setText((entity.getServerInfo().getChuZuList().get(position).getPrice())+"元");
					}
				}

				// Only the text before the first space of the upload time is shown, so any
				// time-of-day part is cut off.
				textView_exchang_time.setText(entity.getServerInfo().getChuZuList().get(position).getUpTime().split(" ")[0]);

				// Rental rows leave the extra field as blank padding.
				textView_exchang_map.setText("   ");
				
				return view;
		}
	
     }
	   
	 //二手房列表
		 private class MyListAdapter2 extends BaseAdapter{

				/**
				 * Same counting rule as the rental adapter, applied to the resale list.
				 */
				@Override
				public int getCount() {

					return entity!= null && entity.getServerInfo().getChuShouList() != null ? entity
							.getServerInfo().getChuShouList().size() : 0;
				}

				@Override
				public Object getItem(int arg0) {

					return "";
				}

				@Override
				public long getItemId(int arg0) {

					return arg0;
				}

				@Override
				public View getView(int position, View view, ViewGroup arg2) {
					view = LayoutInflater.from(
							AgentuserInfoFragment.this.getActivity()).inflate(
	                        R.layout.agent_info_item, arg2, false);
					
					TextView textView_exchang_title=(TextView)view.findViewById(R.id.textView_exchang_title);
					TextView textView_exchang_idds=(TextView)view.findViewById(R.id.textView_exchang_idds);
					TextView textView_exxchang_price01=(TextView)view.findViewById(R.id.textView_exxchang_price);
					TextView textView_exchang_map=(TextView)view.findViewById(R.id.textView_exchang_map);
					TextView textView_exchang_time=(TextView)view.findViewById(R.id.textView_exchang_time);
					ImageView imageView_exchang_pic=(ImageView)view.findViewById(R.id.imageView_exchang_pic);
					
					if (CcooApp.mScreenWidth >= 720) {
						textView_exchang_title.setTextSize(16);
						textView_exchang_idds.setTextSize(14);
					}
					if (!Utils.isNullOrEmpty(entity.getServerInfo().getChuShouList().get(position).getImage())) {
						
						loader.displayImage(entity.getServerInfo().getChuShouList().get(position).getImage(), imageView_exchang_pic,options);
					}else {
						imageView_exchang_pic.setImageResource(R.drawable.ersouf_housing);
					}
					textView_exchang_title.setText(entity.getServerInfo().getChuShouList().get(position).getTitle());
					
					StringBuffer sBuffer = new StringBuffer();
					sBuffer.append(entity.getServerInfo().getChuShouList().get(position).getCommunity());
					
					 // The resale detail line adds the class name and then the type, each prefixed
					 // by "/" only when non-empty. The area is wrapped as "/(area)" without a
					 // unit.
					 if (entity.getServerInfo().getChuShouList().get(position).getHClassName() != null && entity.getServerInfo().getChuShouList().get(position).getHClassName().length() > 0) {
							sBuffer.append("/" + entity.getServerInfo().getChuShouList().get(position).getHClassName());
						}

					if (entity.getServerInfo().getChuShouList().get(position).getHType() != null && entity.getServerInfo().getChuShouList().get(position).getHType().length() > 0) {
						sBuffer.append("/" + entity.getServerInfo().getChuShouList().get(position).getHType());
					}

					
					if (entity.getServerInfo().getChuShouList().get(position).getProportion() != 0) {
						sBuffer.append("/(" + entity.getServerInfo().getChuShouList().get(position).getProportion() + ")");
					}
					textView_exchang_idds.setText(sBuffer);
					

					if( entity.getServerInfo().getChuShouList().get(position).getPrice() == 0.0){
						textView_exxchang_price01.setText("面议");
					}else{
						// Resale prices are in 万 and follow the same ".0" trimming as rentals. For
						// example, 85.0 becomes "85万".
						if((""+entity.getServerInfo().getChuShouList().get(position).getPrice()).endsWith(".0")){
							textView_exxchang_price01.setText((int)(entity.getServerInfo().getChuShouList().get(position).getPrice())+"万");
						}else{
							textView_exxchang_price01.setText((entity.getServerInfo().getChuShouList().get(position).getPrice())+"万");
						}
					}
					textView_exchang_time.setText(entity.getServerInfo().getChuShouList().get(position).getUpTime().split(" ")[0]);

					
					// A price per square metre is only computed when both price and area are
					// non-zero, which also keeps the division away from zero.
					if(entity.getServerInfo().getChuShouList().get(position).getPrice() == 0.0 || entity.getServerInfo().getChuShouList().get(position).getProportion() == 0){
						textView_exchang_map.setText("   ");
						
					}else{
						// The price is in 万, so it is multiplied by 10000 before dividing by the
						// area, then truncated. For example, 85 and area 100 give 850000 / 100 =
						// "(8500/㎡)   ".
						textView_exchang_map.setText("("+(int)( entity.getServerInfo().getChuShouList().get(position).getPrice()*10000/entity.getServerInfo().getChuShouList().get(position).getProportion())	+"/㎡)   ");
					}
					
					
					return view;
			}

		}
	   
		 
	      //商铺转让列表
		  private class MyListAdapter3 extends BaseAdapter{

					/**
					 * Same counting rule as the rental adapter, applied to the shop-transfer list.
					 */
					@Override
					public int getCount() {
						
						return entity!= null && entity.getServerInfo().getShopTransferList() != null ? entity
								.getServerInfo().getShopTransferList().size() : 0;
					}

					@Override
					public Object getItem(int arg0) {
						
						return "";
					}

					@Override
					public long getItemId(int arg0) {
						
						return arg0;
					}

					@Override
					public View getView(int position, View view, ViewGroup arg2) {
						view = LayoutInflater.from(
								AgentuserInfoFragment.this.getActivity()).inflate(
		                        R.layout.agent_info_item, arg2, false);
						
						TextView textView_exchang_title=(TextView)view.findViewById(R.id.textView_exchang_title);
						TextView textView_exchang_idds=(TextView)view.findViewById(R.id.textView_exchang_idds);
						TextView textView_exxchang_price01=(TextView)view.findViewById(R.id.textView_exxchang_price);
						TextView textView_exchang_map=(TextView)view.findViewById(R.id.textView_exchang_map);
						TextView textView_exchang_time=(TextView)view.findViewById(R.id.textView_exchang_time);
						ImageView imageView_exchang_pic=(ImageView)view.findViewById(R.id.imageView_exchang_pic);
						
						if (CcooApp.mScreenWidth >= 720) {
							textView_exchang_title.setTextSize(16);
							textView_exchang_idds.setTextSize(14);
						}
						if (!Utils.isNullOrEmpty(entity.getServerInfo().getShopTransferList().get(position).getImage())) {
							loader.displayImage(entity.getServerInfo().getShopTransferList().get(position).getImage(), imageView_exchang_pic,options);
						}else {
							imageView_exchang_pic.setImageResource(R.drawable.ersouf_housing);
						}
						
						textView_exchang_title.setText(entity.getServerInfo().getShopTransferList().get(position).getTitle());
						
						StringBuffer sBuffer = new StringBuffer();
						// The shop detail line starts with the area, then adds the decoration
						// after "-", then the class and trade after "/". A separator is added only
						// when the buffer already has text. For example, area 50 and decoration D
						// give "50㎡-D", while an area of 0 with class A and trade B gives "A/B".
						if (entity.getServerInfo().getShopTransferList().get(position).getProportion() != 0) {
							sBuffer.append(entity.getServerInfo().getShopTransferList().get(position).getProportion()+"㎡");
						}
						if (entity.getServerInfo().getShopTransferList().get(position).getDecorate() != null 
								&& entity.getServerInfo().getShopTransferList().get(position).getDecorate().length() > 0) {
							if (sBuffer.length() > 0) {
								sBuffer.append("-" + entity.getServerInfo().getShopTransferList().get(position).getDecorate());
							} else {
								sBuffer.append(entity.getServerInfo().getShopTransferList().get(position).getDecorate());
							}
						}
						
						if (entity.getServerInfo().getShopTransferList().get(position).getHClass() != null 
								&& entity.getServerInfo().getShopTransferList().get(position).getHClass().length() > 0) {
							if (sBuffer.length() > 0) {
								sBuffer.append("/" + entity.getServerInfo().getShopTransferList().get(position).getHClass());
							} else {
								sBuffer.append(entity.getServerInfo().getShopTransferList().get(position).getHClass());
							}
						}
						if (entity.getServerInfo().getShopTransferList().get(position).getTrade() != null 
								&& entity.getServerInfo().getShopTransferList().get(position).getTrade().length() > 0) {
							if (sBuffer.length() > 0) {
								sBuffer.append("/" + entity.getServerInfo().getShopTransferList().get(position).getTrade());
							} else {
								sBuffer.append(entity.getServerInfo().getShopTransferList().get(position).getTrade());
							}						}
						
						
						textView_exchang_idds.setText(sBuffer);
						
						if( entity.getServerInfo().getShopTransferList().get(position).getPrice() == 0.0){
							textView_exxchang_price01.setText("面议");
						}else{
							if((""+entity.getServerInfo().getShopTransferList().get(position).getPrice()).endsWith(".0")){
								textView_exxchang_price01.setText((int)(entity.getServerInfo().getShopTransferList().get(position).getPrice())+"万");
							}else{
								textView_exxchang_price01.setText((entity.getServerInfo().getShopTransferList().get(position).getPrice())+"万");
							}
						}

						textView_exchang_time.setText(entity.getServerInfo().getShopTransferList().get(position).getUpTime().split(" ")[0]);

						
						// A non-zero monthly rent is shown truncated to an int as "(N元/月)". A zero
						// rent leaves blank padding.
						if( entity.getServerInfo().getShopTransferList().get(position).getMonthPrice() == 0.0){
							textView_exchang_map.setText("   ");
						}else{
							textView_exchang_map.setText("   ("+(int)( entity.getServerInfo().getShopTransferList().get(position).getMonthPrice())+"元/月)");
						}
						
						return view;
				}

			}
		   
		   
		   
	 //处理请求结果
	  private static class MyHandler extends Handler {
			/**
			 * The reference is weak, so a queued message does not keep the fragment alive.
			 * ref.get() returns null once the fragment has been collected.
			 */
			WeakReference<AgentuserInfoFragment> ref;

			public MyHandler(AgentuserInfoFragment activity) {
				this.ref = new WeakReference<AgentuserInfoFragment>(activity);
			}

			@Override
			public void handleMessage(Message msg) {
				AgentuserInfoFragment activity = ref.get();
				// Messages are handled only while the fragment is still referenced and exit is
				// true.
				if (activity != null && activity.exit) {

					switch (msg.what) {
					case 0:
						String result = (String) msg.obj;
						// The handler only parses a response whose text differs from the previous
						// one. An identical payload is skipped unless the loading layer is showing,
						// and resultFirst always holds the latest result.
						if (!result.equals(activity.resultFirst)
								|| activity.load_layout_house.getVisibility() == View.VISIBLE) {
							activity.setparJson(result);
						}
						activity.resultFirst = result;
						break;
					// Both error codes show a toast and replace the loading layer with the retry
					// layer. Only the message text differs.
					case -1:
						Toast.makeText(activity.getActivity(),
								activity.getActivity().getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
						activity.load_layout_house.setVisibility(View.GONE);
                		activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						break;
					case -2:
						Toast.makeText(activity.getActivity(),
								activity.getActivity().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
						activity.load_layout_house.setVisibility(View.GONE);
                		activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						break;

					default:
						break;
					}
				}

			}

		}
	 
		     /**
		      * Built in a field initializer, so it exists before onCreateView passes it to
		      * SocketManager2.
		      */
		     private MyHandler handler = new MyHandler(this);
		      private int esf_id;
              /**
               * Intent extra key read in onCreateView to get the listing id.
               */
              public static String ESFID = "esfid";
              
             
              
              @Override
              public void onClick(View v) {
            	  
            	  // Cleared on every click, so only the share buttons below, which set it back to
            	  // true, lead to the share step after the switch.
            	  shareflag = false;
            	  
      			switch (v.getId()) {
      			
      			//打电话
      			case R.id.imageView_rentout_tel:
					
      				// The call button is checked first: with no entity or an empty phone number it
      				// only shows a toast. ACTION_DIAL opens the dialer with the number filled in
      				// and does not place the call.
      				if (entity == null || "".equals(entity.getServerInfo().getInfo().get(0).getTel()) || entity.getServerInfo().getInfo().get(0).getTel().length() == 0) {

                    	Toast.makeText(this.getActivity(), "无号码", Toast.LENGTH_SHORT).show();

    				} else {
    					Uri uri = Uri.parse("tel:"+entity.getServerInfo().getInfo().get(0).getTel());
    					Intent intentTel = new Intent(Intent.ACTION_DIAL, uri);
    					getActivity().startActivity(intentTel);
    	        	   }
      				
		 			break;
      				
  			    //发短信
				 case R.id.imageView_rentout_messge:
					
					if (entity == null || "".equals(entity.getServerInfo().getInfo().get(0).getTel()) || entity.getServerInfo().getInfo().get(0).getTel().length() == 0) {

                    	Toast.makeText(this.getActivity(), "无号码", Toast.LENGTH_SHORT).show();

    				} else {
    					// smsto with ACTION_SENDTO opens a messaging app addressed to the agent's
    					// number.
    					Uri uri = Uri.parse("smsto:"+entity.getServerInfo().getInfo().get(0).getTel());
    	        		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
    	        		getActivity().startActivity(intent);
    	        	   }
					
					break;
					
				 //更多
				 case R.id.textView_rentout_geng01:

	       			  // Each "more" link passes the agent's user name plus a "what" code, so
	       			  // HousemainActivity can show that agent's full list of one kind. An empty
	       			  // user name only shows a toast.
	       			  if (!Utils.isNullOrEmpty(entity.getServerInfo().getInfo().get(0).getUserName())) {
                       Intent geng01intent =new Intent(getActivity(),HousemainActivity.class);
                       geng01intent.putExtra("what", HousemainActivity.RENTOUT);
                       geng01intent.putExtra("agentusername", entity.getServerInfo().getInfo().get(0).getUserName());
                       startActivity(geng01intent);

					 }else{
						 Toast.makeText(getActivity(), "无更多信息", Toast.LENGTH_SHORT).show();
					 }

					break;
				 //更多
				 case R.id.textView_rentout_geng02:

	       			  if (!Utils.isNullOrEmpty(entity.getServerInfo().getInfo().get(0).getUserName())) {
                       Intent geng02intent =new Intent(getActivity(),HousemainActivity.class);
                       geng02intent.putExtra("what", HousemainActivity.SELL);
                       geng02intent.putExtra("agentusername", entity.getServerInfo().getInfo().get(0).getUserName());
                       startActivity(geng02intent);

					 }else{
						 Toast.makeText(getActivity(), "无更多信息", Toast.LENGTH_SHORT).show();
					 }

					break;
				 //更多
				 case R.id.textView_rentout_geng03:

	       			  if (!Utils.isNullOrEmpty(entity.getServerInfo().getInfo().get(0).getUserName())) {
                       Intent geng03intent =new Intent(getActivity(),HousemainActivity.class);
                       geng03intent.putExtra("what", HousemainActivity.MAKEOVER);
                       geng03intent.putExtra("agentusername", entity.getServerInfo().getInfo().get(0).getUserName());
                       startActivity(geng03intent);

					 }else{
						 Toast.makeText(getActivity(), "无更多信息", Toast.LENGTH_SHORT).show();
					 }

					break;
				 //返回
				 case R.id.tv_back:
					 getActivity().finish();
		 			break;
		 			
		 		//留言
				 case R.id.btn_map:
					 
					 // Opens the message list with RELEATYPE 3.
					 Intent intent1 = new Intent(getActivity(),
								InfoListFragment.class);
						intent1.putExtra(InfoListFragment.RELEATYPE, 3);
						startActivity(intent1);
					break;
					
					
		 		//分享新浪微博
				case R.id.imageView_share_2:
                        // Each share button records the target platform name, sets shareflag and
                        // dismisses the dialog. The share screen itself opens after the switch.
                        sharename = "新浪微博";
                        shareflag = true;
						 dialog.dismiss();
					break;
					
		 		//分享微信朋友圈
				case R.id.imageView_share_5:
                        sharename = WechatMoments.NAME;
                        shareflag = true;
						 dialog.dismiss();
					break;
					
		 		//分享微信好友
				case R.id.imageView_share_4:
                        sharename = Wechat.NAME;
                        shareflag = true;
						 dialog.dismiss();
					break;
					
		 		//分享qq空间
				case R.id.imageView_share_3:
                          sharename = QZone.NAME;
                          shareflag = true;
						 dialog.dismiss();
					break;
					
		 		//分享qq
				case R.id.imageView_share_6:
                     sharename = QQ.NAME;
                     shareflag = true;					
					 dialog.dismiss();
					break;

				//取消
				case R.id.button_share_abolish:
					 dialog.dismiss();

					break;
		 	
		 	default:
		 			break;
		 		}
      			
      			// The share screen opens only after data has loaded. Before that, a toast is shown
      			// instead. The title, intro and URL are built from the city name and city URL in
      			// PublicUtils.
      			if (shareflag) {
      				
      				if (entity!=null) {
      					
      					String cityname = new PublicUtils(getActivity()).getCityName();
      					Intent  intent = new Intent(getActivity(), ShareActivity.class);
						intent.putExtra(ShareActivity.SHARENAME, sharename);
						intent.putExtra(ShareActivity.NEWSTITLE, cityname + "最新楼盘信息汇总，"+ cityname  + "热门楼盘出售信息，猛戳连接去看看吧~");
						intent.putExtra(ShareActivity.SHAREURL,  "http://" + new PublicUtils(getActivity()).getCityUrl() + "/post/xinloupan/");
						intent.putExtra(ShareActivity.SHAREINTRO, cityname + "最新楼盘信息汇总，"+ cityname  + "热门楼盘出售信息，猛戳连接去看看吧~");
	      				startActivity(intent);
	      				
					}else {
						Toast.makeText(getActivity(), "楼盘数据加载...", Toast.LENGTH_LONG).show();
					}
				}
      			
              }
		      
		      
		      /**
		       * Builds the request body: a JSON object with site, listing id and coordinates,
		       * wrapped by Parameter.createnewsParam under the "PHSocket_GetMediationStaffInfo"
		       * method name.
		       */
		      private String creatParams(double lat, double lng) {
					
					JSONObject jo = new JSONObject();
					
					// JSONObject.put throws for a NaN or infinite double. If it does, the later
					// keys are skipped and the params are built from the keys already added.
					try {
						jo.put("siteID", cityId);
						jo.put("ID", esf_id);
						jo.put("lat", lat);
						jo.put("lng", lng);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                     String params = Parameter.createnewsParam("PHSocket_GetMediationStaffInfo", jo);
					
					return params;

				}
		      
		      /**
		       * Parses a reply into entity and shows it, or switches to the retry layer with a
		       * toast. Both null input and a failed parse end at the retry layer.
		       */
		      private void setparJson(String strjson) {

					if (strjson != null) {
						
						JsonGroupDeta parsed = JsonMyUtils.result(strjson, JsonGroupDeta.class);

						// Only a parse result whose message code is 1000 is accepted. Any other
						// code leaves the previous entity in place.
						if (parsed == null||parsed.getMessageList().getCode() != 1000) {

							load_layout_house.setVisibility(View.GONE);
	                		news_ll_fault_house.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
							return;
						}else {
							 entity = parsed;
							 inti(entity);
						}
						
						
					} else {

						load_layout_house.setVisibility(View.GONE);
                		news_ll_fault_house.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
						return;

					}

				}
              
		       //处理数据
				 private void inti(JsonGroupDeta entity) {

					   // Fills the header from the first Info entry, hides empty list sections,
					   // refreshes the adapters, then scrolls to the top and removes the loading
					   // layer.
					   if (entity.getServerInfo().getInfo().get(0).getRoleImg().length() > 0) {
							
							loader.displayImage(entity.getServerInfo().getInfo().get(0).getRoleImg(),imageView_agentuser_pic,options);
							
						}

						textView_agent_name.setText(entity.getServerInfo().getInfo().get(0).getTrueName());
						
						// The colour span covers only the digits of the count, so for 12 the text
						// "12套" has "12" in red and "套" unchanged.
						SpannableString sp = new  SpannableString(entity.getServerInfo().getInfo().get(0).getChuShouCount()+"套");                       
						sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)),0, ("" + entity.getServerInfo().getInfo().get(0).getChuShouCount()).length(), 34);//此处为SPAN_INCLUSIVE_INCLUSIVE
						
						SpannableString sp1 = new  SpannableString(entity.getServerInfo().getInfo().get(0).getChuZuCount()+"套");                       
						sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)),0, ("" + entity.getServerInfo().getInfo().get(0).getChuZuCount()).length(), 34);//此处为SPAN_INCLUSIVE_INCLUSIVE
						
						textView_agent_shousum.setText(sp);
						textView_agent_zusum.setText(sp1);
						
						textView_rentout_idds04.setText(entity.getServerInfo().getInfo().get(0).getTel());
						
						// Non-digits are stripped before the check, so separators do not count
						// toward length. The SMS icon is hidden unless the number has exactly 11
						// digits and starts with 13, 15 or 18; an 11-digit number starting 13
						// keeps it, and a 12-digit number hides it.
						String strtel = testtel(entity.getServerInfo().getInfo().get(0).getTel());
						
						if (strtel.length() != 11 || (!strtel.startsWith("13") && !strtel.startsWith("15") && 
										!strtel.startsWith("18"))) {
							imageView_rentout_messge.setVisibility(View.GONE);
						}
						
						// Shows the name returned by PublicUtils in brackets after the phone
						// number.
						textView_rentout_idds041.setText("(" + new PublicUtils(getActivity()).getName()	+ ")");
						
						textView_rentout_idds05.setText(entity.getServerInfo().getInfo().get(0).getEmail());
						textView_rentout_idds06.setText(entity.getServerInfo().getInfo().get(0).getQQ());
						
						
						//无数据时隐藏对应列表
						if ( entity.getServerInfo().getChuZuList() == null) {
							linea_no_gson01.setVisibility(View.GONE);
						}else if (entity.getServerInfo().getChuZuList().size() ==0) {
							linea_no_gson01.setVisibility(View.GONE);
						}
						
						if ( entity.getServerInfo().getChuShouList() == null) {
							linea_no_gson02.setVisibility(View.GONE);
						}else if (entity.getServerInfo().getChuShouList().size() ==0) {
							linea_no_gson02.setVisibility(View.GONE);
						}
						
						if ( entity.getServerInfo().getShopTransferList() == null) {
							linea_no_gson03.setVisibility(View.GONE);
						}else if (entity.getServerInfo().getShopTransferList().size() ==0) {
							linea_no_gson03.setVisibility(View.GONE);
						}
						
						
						// The adapters read entity on every call, so these calls make the lists
						// count and draw the new data.
						MyGridA1.notifyDataSetChanged();//告诉控件更新
					    MyGridA2.notifyDataSetChanged();//告诉控件更新
					    MyGridA3.notifyDataSetChanged();//告诉控件更新
					    
					 
						// The TimerTask runs on the timer's own thread, so the scroll and
						// visibility changes are posted to the scroll view to run on the UI
						// thread. The first run cancels the timer after about 10 ms.
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {

								scrollView_house.post(new Runnable() {
									@Override
									public void run() {
										scrollView_house.scrollTo(0, 0);
										load_layout_house.setVisibility(View.GONE);
										timer.cancel();
								

									}
								});

							}
						}, 10, 100);


				}

			  /**
			   * Stays null until setparJson accepts a reply. The adapters, onClick and the share
			   * step all read it.
			   */
			  JsonGroupDeta entity = null;
			  
			//提出数字
				private String testtel(String barcodeDesc) {
					// Removes every non-digit character. For example, "138-0000 0000" becomes
					// "13800000000".
					String regEx = "[^0-9]";
					Pattern p = Pattern.compile(regEx);
					return p.matcher(barcodeDesc).replaceAll("").trim();
				}
				
				

				/**
				 * Reset to false at the start of every onClick, so this initial value is never
				 * read by the share step.
				 */
				private boolean shareflag = true;
				private String sharename;
				Dialog dialog = null;
		      
	    //定位
	    public LocationClient mLocationClient = null;
	     
	    /**
	     * Created in a field initializer and registered with the location client in onCreateView.
	     */
	    public MyLocationListenner myListener = new MyLocationListenner(){
			@Override
			public void setCoordinate(double longitude, double latitude) {
				
	    		// setCoordinate gives longitude first, while creatParams expects latitude first,
	    		// so the two values are passed in swapped order here. Stopping the client right
	    		// after means one fix leads to one request.
	    		manager.request(creatParams(latitude, longitude), 0);
	          mLocationClient.stop();
	    	   
			}
			@Override
			public void setContent(String content) {
				
				
			}};
			
			
}
