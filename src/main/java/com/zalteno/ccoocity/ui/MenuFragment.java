/*
 * Builds the home menu screen: a search box, a paged strip of recommended group-buy deals with
 * page dots, and two icon grids of navigation entries that open feature screens or a web page.
 * onCreate first fills the grids from the "content" string cached in the "life" preferences, then
 * requests the group-buy list. The handler receives the replies: the first group-buy reply builds
 * the pager and then requests the navigation list, whose reply refills both grids and reveals the
 * scroll view. The life and ground lists are shared by the parser, the adapters and the click
 * handlers, and the lifeFirst and tuangouFirst strings record which replies have arrived.
 */
package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.service.ImageDownloader;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.group.GrouplistActivity;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.job.SubPageJobActivity;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.ui.sales.SalesListActivity;
import com.zalteno.ccoocity.ui.used.UsedMainActivity;
import com.zalteno.ccoocity.ui.vehicle.VehicleMainActivity;
import com.zalteno.ccoocity.unity.LifeInfo;
import com.zalteno.ccoocity.unity.TodayTuan;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页面菜单fragment
 */
@SuppressWarnings("null")
public class MenuFragment extends ScanAllFrament {
	/**
	 * Built around the handler below. Requests are issued with codes 1 (group-buy) and 0
	 * (navigation), the same values the handler switches on.
	 */
	private SocketManager2 manager;
	private GridView gridview,gridview2;
	/**
	 * Filled only by parserResult: life holds entries whose Class is "1" (first grid) and ground
	 * holds Class "2" (second grid). The adapters and item-click handlers index these lists
	 * directly.
	 */
	private List<LifeInfo> life,ground;
	/**
	 * Parallel to dataView: page i of the pager shows dataToday item i, and child i of layoutAdd
	 * is its dot.
	 */
	private List<TodayTuan> dataToday;
	private LifeAdapter lifeAdapter ;
	private GroundAdapter groundAdapter ;
	private int cityId;
	private ImageDownloader mDownloader;
	private ImageButton btn_search;
	private EditText et_search;
	private ViewPager viewpager;
	private List<View> dataView;
	private LinearLayout layoutAdd,layoutTuan;
	private SharedPreferences spf;
	/**
	 * Empty until the matching reply arrives, then the last raw reply. The handler compares them
	 * with "" to decide whether to parse and whether to show the failure panel.
	 */
	private String lifeFirst = "",tuangouFirst = "";
	private LinearLayout load,layout_fail;
	private ScrollView scro;
	
	/**
	 * Loads only the group-buy page images. The grid icons go through mDownloader instead.
	 */
	private ImageFetcher mImageFetcher;
    private int mImageThumbSize;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Thumbnail size in pixels for the fetcher, read from resources.
		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		ImageCache.ImageCacheParams cacheParams =
                new ImageCache.ImageCacheParams(getActivity(), "images");
		
		spf = getActivity().getSharedPreferences("life", getActivity().MODE_PRIVATE);
		
		mImageFetcher = new ImageFetcher(getActivity(), mImageThumbSize);
        mImageFetcher.addImageCache(cacheParams);
        mImageFetcher.setLoadingImage(R.drawable.bg_loading);
        manager = new SocketManager2(handler);

		// The lists and adapters must exist before parserResult runs on the cache below, because
		// it clears and fills them.
		life = new ArrayList<LifeInfo>();
		ground = new ArrayList<LifeInfo>();
		
		dataView = new ArrayList<View>();
		dataToday = new ArrayList<TodayTuan>();
		lifeAdapter = new LifeAdapter();
		groundAdapter = new GroundAdapter();
		
		// Must be read before either request is built, since it becomes the siteID parameter.
		cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
	
		//获取缓存
		parserResult(spf.getString("content", ""));
		
		// Only the group-buy request starts here. The navigation request is sent from
		// parserResulTuan once that reply is parsed.
		manager.request(creatParamsTuan(), 1);
		
	}

	@Override
	public void sendmessage() {

		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalteno.ccoocity.receiver.action.addapp");
		
		
		// Views are looked up once here. The handler and parserResulTuan use these fields, so
		// replies are expected only after this runs.
		View v = inflater.inflate(R.layout.pager_menu, container, false);
		gridview = (GridView) v.findViewById(R.id.gridview);
		gridview2 = (GridView) v.findViewById(R.id.gridview2);
		btn_search = (ImageButton) v.findViewById(R.id.btn_search);
		et_search = (EditText) v.findViewById(R.id.et_search);
		viewpager = (ViewPager) v.findViewById(R.id.main_tuan_viewpager);
		layoutAdd = (LinearLayout) v.findViewById(R.id.layout_add);
		layoutTuan = (LinearLayout) v.findViewById(R.id.tuangou_layout);
		load = (LinearLayout) v.findViewById(R.id.load);
		layout_fail = (LinearLayout) v.findViewById(R.id.layout_fail);
		scro = (ScrollView) v.findViewById(R.id.scroll);
		
		// Retry restarts the whole chain from the group-buy request, with the loading panel shown
		// again.
		layout_fail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				load.setVisibility(View.VISIBLE);
				layout_fail.setVisibility(View.GONE);
				manager.request(creatParamsTuan(), 1);
			}
		});
		
		// Registering a listener makes the loading overlay clickable, so taps on it stop there.
		load.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Highlights the dot for the selected page. Child i of layoutAdd is assumed to be
				// an ImageView for every page, as parserResulTuan adds exactly one dot per page.
				for(int i = 0;i<dataView.size();i++){
					if(i==position){
						((ImageView)layoutAdd.getChildAt(i)).setImageResource(R.drawable.main_tuan_dian1);
					}else{
						((ImageView)layoutAdd.getChildAt(i)).setImageResource(R.drawable.main_tuan_dian2);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both Done and Next start a search. Returning false lets the keyboard's default
				// handling still run.
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					String keyWord = et_search.getText().toString();
					// Blank or whitespace-only input starts no search. The untrimmed text is what
					// gets sent.
					if(keyWord == null || keyWord.trim().length() == 0)
						return false;
					Intent intent = new Intent(getActivity().getApplicationContext(), SearchWebActivity.class);
					intent.putExtra("keyWord", keyWord);
					startActivity(intent);
					// The box is cleared only after the search screen has been launched.
					et_search.setText(""); 
				}
				
				return false;
			}
		});
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String keyWord = et_search.getText().toString();
				if(keyWord == null || keyWord.trim().length() == 0)
					return;
				Intent intent = new Intent(getActivity(), SearchWebActivity.class);
				intent.putExtra("keyWord", keyWord);
				startActivity(intent);
				et_search.setText(""); 
			}
		});
		gridview.setAdapter(lifeAdapter);
		gridview2.setAdapter(groundAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	
            	  if (cityId== 0) {
						Toast.makeText(getActivity().getApplicationContext(),
								"未获取到当前城市站信息或该城市站下未开通该模块",
								Toast.LENGTH_SHORT).show();
					}
            	System.out.println("========="+life.get(position).getName());
            	 // Routing goes by exact Name match. Any entry whose name matches none of these
            	 // opens in the web screen with the whole item attached.
            	 if (life.get(position).getName().equals("新楼盘")) {
            		 Intent intent = new Intent(getActivity(), NewflatsLife.class);
                     startActivity(intent);
					
				}else if(life.get(position).getName().equals("找工作")) {
		 	    	   Intent mSearchJobIntent = new Intent(getActivity(),SubPageJobActivity.class);		
			 	       mSearchJobIntent.putExtra("what", SubPageJobActivity.JOBMAIN);
			 	      startActivity(mSearchJobIntent);
					
				}else if (life.get(position).getName().equals("找房子")) {
					Intent mHousemainIntent = new Intent(getActivity(),HousemainActivity.class);
					mHousemainIntent.putExtra("what", HousemainActivity.SEEKHOUSE);
					startActivity(mHousemainIntent);
					
				}else if (life.get(position).getName().equals("分类信息123")) {
					
					Intent mreleamainIntent = new Intent(getActivity(),ReleasemainActivity.class);
					mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
					startActivity(mreleamainIntent);
					
				}else if (life.get(position).getName().equals("黄页大全")) {
					
					Intent vehicleIntent = new Intent(getActivity(),VehicleMainActivity.class);
					startActivity(vehicleIntent);
					
				}else {
					Intent intent = new Intent(getActivity(),AppWebActivity.class);
	            	// Cookies for the city's app URL are synced before the web screen starts. The
	            	// LifeInfo is passed through the cast as a Serializable extra.
	            	AppWebActivity.synCookies(getActivity(), Tools.getUrlApp(cityId),cityId);
					intent.putExtra("cityId", cityId);
					intent.putExtra("share", "share");
					intent.putExtra("appItem", (Serializable)life.get(position));
					startActivity(intent);
				}
            	
            }
        });
		
		gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // For this grid a cityId of 0 shows only the toast, and no screen opens.
                if (cityId== 0) {
					Toast.makeText(getActivity().getApplicationContext(),
							"未获取到当前城市站信息或该城市站下未开通该模块",
							Toast.LENGTH_SHORT).show();
				}else if(ground.get(position).getName().equals("本地团购")){
	            	Intent intent = new Intent(getActivity(),GrouplistActivity.class);
					startActivity(intent);
	            }else if (ground.get(position).getName().equals("优惠券")) {
					Intent intent = new Intent(getActivity(),UsedMainActivity.class);
					startActivity(intent);
				}else if (ground.get(position).getName().equals("促销信息")) {
					Intent intent = new Intent(getActivity(),SalesListActivity.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(),AppWebActivity.class);
	            	AppWebActivity.synCookies(getActivity(), Tools.getUrlApp(cityId),cityId);
					intent.putExtra("cityId", cityId);
					intent.putExtra("share", "share");
					intent.putExtra("appItem", (Serializable)ground.get(position));
					startActivity(intent);
				}
            }
        });
	return v;
	}
	
	
	
	    @Override
	    public void onStart() {
	    	 super.onStart();
		}
	    
        @Override  
        public void onDestroyView() {  
	        super.onDestroyView();  
	    }  
        
    	/**
    	 * Navigation request, keyed only by the site id.
    	 */
    	private String creatParams(){
    		JSONObject jo = new JSONObject();
    		try {
    			jo.put("siteID", cityId);
             
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		String params = Parameter.createnewsParam("PHSocket_GetSiteCustomNavigation", jo);
    		return params;		
    	}
		
		/**
		 * Group-buy request for page 1 with 3 items, no store, category or keyword filter, and
		 * lat/lon sent as "0".
		 */
		private String creatParamsTuan(){
    		JSONObject jo = new JSONObject();
    		try {
    			jo.put("siteID", cityId);
    			jo.put("storeID", "");
    			jo.put("cateID", 0);
    			jo.put("keyWords", "");
    			jo.put("specialID", 0);
    			jo.put("lat", "0");
    			jo.put("lon", "0");
    			jo.put("order", 7);
    			jo.put("curPage", 1);
    			jo.put("pageSize", 3);
             
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		String params = Parameter.createnewsParam("PHSocket_GetGrouponList", jo);
    		return params;
    		
    	}
		
		/**
		 * Created without a looper argument, so it uses the looper of the thread that constructs
		 * the fragment. Replies can touch views only because they are delivered there.
		 */
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The failure panel appears only if at least one reply is still missing. Both
				// markers are then reset, so a retry parses the next group-buy reply again.
				// Example: group-buy arrived and navigation failed gives lifeFirst "" and a panel,
				// and after the retry case 1 parses again.
				case -1:
					Toast.makeText(getActivity().getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
					load.setVisibility(View.GONE);
					if(lifeFirst.equals("") || tuangouFirst.equals("")){
						layout_fail.setVisibility(View.VISIBLE);
						lifeFirst = "";
						tuangouFirst = "";
					}
					break;
				case -2:
					Toast.makeText(getActivity().getApplicationContext(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
					load.setVisibility(View.GONE);
					if(lifeFirst.equals("") || tuangouFirst.equals("")){
						layout_fail.setVisibility(View.VISIBLE);
						lifeFirst = "";
						tuangouFirst = "";
					}
					break;
				case 1:
					String results = (String)msg.obj;
					// Only the first groupon reply is parsed. A later one would rebuild the pager
					// and trigger a second navigation request.
					if(tuangouFirst.equals(""))
					parserResulTuan(results);
					// Stored even when the reply is not parsed, so later group-buy replies keep
					// being ignored.
					tuangouFirst = results;
					break;
				case 0:
					String result = (String)msg.obj;
						// Each parse clears and refills life and ground, so the lists end up
						// holding only this reply's entries before the grids are notified.
						parserResult(result);
						parserResult(result);
						lifeAdapter.notifyDataSetChanged();
						groundAdapter.notifyDataSetChanged();
						load.setVisibility(View.GONE);
						scro.setVisibility(View.VISIBLE);
						// Marks navigation as received, so a later network error no longer shows
						// the failure panel unless the group-buy marker is empty.
						lifeFirst = result;
					break;
				default:
					break;
				}
			}
		};
    
		/**
		 * Replaces both lists with the entries of a navigation reply. An empty string, such as a
		 * missing cache, leaves the lists untouched. If the JSON fails to parse, the exception is
		 * printed and the lists stay cleared.
		 */
		private  void parserResult(String result){
			  
			  if (!result.equals("")&&result!=null) {
				  
				  ground.clear();
				  life.clear(); 
				  try {
					  JSONObject newsobject = new JSONObject(result);
					  // getString throws when ServerInfo is absent, which lands in the catch with
					  // both lists already empty.
					  if (newsobject.getString("ServerInfo")!=null) {
						  JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
						  if (newsarray!=null&&newsarray.length()>0) {
							  for(int i=0;i<newsarray.length();i++){
								  JSONObject specialinfo=newsarray.optJSONObject(i);
								  String Name = specialinfo.optString("Name");
								  String Describe = specialinfo.optString("Describe");
								  String Image = specialinfo.optString("Image");
								  String Css = specialinfo.optString("Css");
								  String Url = specialinfo.optString("Url");
								  String Class = specialinfo.optString("Class");
								  LifeInfo info = new LifeInfo(Name, Describe, Image, Css, Url, Class);
								  // An entry goes to at most one grid. Any Class other than "1" or
								  // "2" is dropped.
								  if (Class.equals("1")) {
									life.add(info);
								}
								  if (Class.equals("2")){
									ground.add(info);
								}
							}   
						}
					}
					  
					  
				} catch (JSONException e) {
					e.printStackTrace();
				}
				  
			}
		 }
		
		/**
		 * Builds the groupon pager from the groupon reply and then requests the navigation data.
		 * Navigation therefore always follows a groupon reply. dataToday, dataView and the dot
		 * strip are cleared first, so each call rebuilds them from this reply alone.
		 */
		private void parserResulTuan(String result){
			
			// Clearing the pager lists and the dot strip first means each call rebuilds them from
			// this reply alone.
			if (result!=null) {
				dataToday.clear();
				dataView.clear();
				layoutAdd.removeAllViews();
				try{
					JSONObject newsobject = new JSONObject(result);
					if (newsobject.getString("ServerInfo")!=null) {
						JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
						// A missing or empty ServerInfo array hides the whole group-buy section.
						if (newsarray!=null&&newsarray.length()>0) {
							for(int i=0;i<newsarray.length();i++){
								JSONObject specialinfo=newsarray.optJSONObject(i);
								String GrouponID = specialinfo.optString("GrouponID");
								String Title = specialinfo.optString("Title");
								String Memo = specialinfo.optString("Memo");
								String Image = specialinfo.optString("Image");
								String Oprice = specialinfo.optString("Oprice");
								String Cprice = specialinfo.optString("Cprice");
								String SoldSum = specialinfo.optString("SoldSum");
								String Label = specialinfo.optString("Label");//1:平台推荐
								String Distance = specialinfo.optString("Distance");
								TodayTuan info = new TodayTuan(GrouponID, Title, Memo, Image, Oprice, Cprice, SoldSum, Label, Distance);
								// Only items whose Label starts with "1" are kept. An empty Label
								// fails the length check and is skipped.
								if (info.getLabel().length()>0 && info.getLabel().substring(0, 1).equals("1")) {  
									dataToday.add(info);
							    }
							}
						}else{
							layoutTuan.setVisibility(View.GONE);
						}
					}
				 }catch(JSONException e){
					e.printStackTrace();
				 }
			
			// One page and one dot are built per kept item. With no kept items the section is
			// hidden, and the pager gets an adapter with zero pages.
			if(dataToday.size()>0){
				for(int i=0;i<dataToday.size();i++){
					 View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_main_tuangou, null);
					 
					 ImageView image = (ImageView) view.findViewById(R.id.image);
					 TextView title = (TextView) view.findViewById(R.id.title);
					 TextView old = (TextView) view.findViewById(R.id.old_price);
					 TextView now = (TextView) view.findViewById(R.id.now_price);
					 TextView zhekou = (TextView) view.findViewById(R.id.zhekou);
					 TextView shouchu = (TextView) view.findViewById(R.id.shouchu);
					 
					 title.setText(dataToday.get(i).getMemo());
					 old.setText(dataToday.get(i).getOprice()+"元");
					 now.setText(dataToday.get(i).getCprice());
					 
					 // Commas are stripped so values like "1,200" parse. z is the current price
					 // divided by the original.
					 Double o = Double.parseDouble(dataToday.get(i).getOprice().replace(",", ""));
					 double z = Double.parseDouble(dataToday.get(i).getCprice().replace(",", ""))/o;
					 
					 // The discount label comes from the decimal digits of z. Example: Oprice
					 // "100" and Cprice "68" give z 0.68, str "0.68", nz "68", and the label
					 // "6.8折".
					 String str = z+"";
					 String nz ;
					 if(str.length()>=4){
						nz = str.substring(2, 4);
					 }else{
						// Shorter strings keep what follows "0.". Example: z 0.5 gives str "0.5"
						// and nz "5".
						nz = str.substring(2, str.length());
					 }
					 
					 // A single digit gets ".0" appended. Example: nz "5" gives "5.0折". With two
					 // digits a point goes between them, so "12" gives "1.2折".
					 if(nz.length()==1){
					 	zhekou.setText(nz.subSequence(0, 1)+".0"+"折");
					 }else{
						zhekou.setText(nz.subSequence(0, 1)+"."+(nz.substring(1)+"折"));
					 }
					 shouchu.setText("已售"+dataToday.get(i).getSoldSum());
					 
					 // Image is loaded through the fetcher, which uses the "images" cache set up
					 // in onCreate.
					 mImageFetcher.loadImage(dataToday.get(i).getImage(), image);

					 ImageView imagedian = (ImageView) LayoutInflater.from(getActivity().getApplicationContext()).inflate(
							R.layout.image_main_dian, null);
					 // Only the first dot starts highlighted. The others keep the dot layout's own
					 // image until a page change sets main_tuan_dian2.
					 if(i==0){
					 	imagedian.setImageResource(R.drawable.main_tuan_dian1);
					 }
					 layoutAdd.addView(imagedian);
					 dataView.add(view);
				 
				}
				
			}else{
				layoutTuan.setVisibility(View.GONE);
			}
			 
			// A new adapter is installed on every call. Pages are the prebuilt views in dataView,
			// and every page opens the group list screen.
			viewpager.setAdapter(new PagerAdapter() {
				
				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					// The object returned by instantiateItem is the page view itself, so identity
					// comparison is enough.
					return arg0==arg1;
				}
				
				@Override
				public int getCount() {
					return dataView.size();
				}
				
				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					container.removeView((View) object);
				}
				
				@Override
				public int getItemPosition(Object object) {
					return super.getItemPosition(object);
				}
				
				@Override
				public Object instantiateItem(ViewGroup container, final int position) {
					// The prebuilt view is attached as is. destroyItem detaches it, and it can be
					// attached again later.
					container.addView(dataView.get(position));
					dataView.get(position).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),GrouplistActivity.class);
							startActivity(intent);
						}
					});
					
					return dataView.get(position);
				}
			});
			
			// With a non-empty cache the grids already hold the cached entries, so they are shown
			// now instead of waiting for the navigation reply.
			if(!spf.getString("content", "").equals("")){
				lifeAdapter.notifyDataSetChanged();
				groundAdapter.notifyDataSetChanged();
				load.setVisibility(View.GONE);
				scro.setVisibility(View.VISIBLE);
			}
			manager.request(creatParams(), 0);
			}
		}
		
		
		
	/**
	 * Serves the life list to the first grid, reusing recycled cells through a ViewHolder stored
	 * as the cell's tag.
	 */
	private class LifeAdapter extends BaseAdapter{
		

		@Override
		public int getCount() {
			return life.size();
		}
		
		@Override
		public LifeInfo getItem(int position) {
			return life.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_gridview, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else{
				holder =(ViewHolder) convertView.getTag();
			}
			holder.tv.setText(life.get(position).getName());
			// The icon view is tagged with its URL. The download callback finds the view by that
			// tag, so if the cell was recycled and retagged, the bitmap is not applied.
			if (!life.get(position).getImage().equals("")) {
				holder.iv.setTag(life.get(position).getImage().toString());
				
				// Created lazily and then shared by both adapters.
				if(mDownloader == null){
					mDownloader = new ImageDownloader();
					    
				}
				if(mDownloader != null){

					// Icons are downloaded with the "/ccoo/ccoocity/lifeimage" folder path. The
					// second grid uses a separate folder.
					mDownloader.imageDownload(life.get(position).getImage().toString(), holder.iv, "/ccoo/ccoocity/lifeimage", getActivity().getApplicationContext(), new ImageDownloader.OnImageDownload() {

						@Override
						public void onDownloadSuccess(Bitmap bitmap, String imgUrl,
								ImageView imageView) {
							ImageView image_item = (ImageView)gridview.findViewWithTag(imgUrl);
							if(image_item != null){
								image_item.setImageBitmap(bitmap);
								// The tag is cleared once the bitmap is set, so the same view is
								// not matched again for that URL.
								image_item.setTag(null);
							}
						}
					}, position);
					
				}
							
			}
			return convertView;
		
		}
		
		private class ViewHolder{
			private ImageView iv;
			private TextView tv;
		}
	}
	
     /**
      * Same cell and icon handling as LifeAdapter, but over ground, searching gridview2 for the
      * tagged view and using the groundimage folder.
      */
     private class GroundAdapter extends BaseAdapter{
		
		
		@Override
		public int getCount() {
			return ground.size();
		}
		
		@Override
		public LifeInfo getItem(int position) {
			return ground.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_gridview, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			}else{
				holder =(ViewHolder) convertView.getTag();
			}
			
			holder.tv.setText(ground.get(position).getName());
			
			// Entries with an empty Image string get no download, and the recycled cell keeps
			// whatever image it already shows.
			if (!ground.get(position).getImage().equals("")) {
				holder.iv.setTag(ground.get(position).getImage().toString());

				if(mDownloader == null){
					mDownloader = new ImageDownloader();
					    
				}
				if(mDownloader != null){

					mDownloader.imageDownload(ground.get(position).getImage().toString(), holder.iv, "/ccoo/ccoocity/groundimage", getActivity().getApplicationContext(), new ImageDownloader.OnImageDownload() {

						@Override
						public void onDownloadSuccess(Bitmap bitmap, String imgUrl,
								ImageView imageView) {
							ImageView image_item = (ImageView)gridview2.findViewWithTag(imgUrl);
							if(image_item != null){
								image_item.setImageBitmap(bitmap);
								image_item.setTag(null);
							}
						}
					}, position);
					
				}
							
			}
			
			return convertView;
		
		}
		
		private class ViewHolder{
			private ImageView iv;
			private TextView tv;
		}
	}
	 

}
