/*
 * Shows the vehicle trading screen. On creation it sends a used-car request for the saved city id
 * through SocketManager2, and MyHandler gets the reply on the main thread, parses it into entity
 * and passes it to setDataProcess. setDataProcess fills the parallel kind arrays (titles/titlesid
 * and list/listid) and their static copies, then refreshes AdapterListMain, whose rows are a
 * search header, one grid section per kind and a final shop list. Grid cells, shop rows and the
 * publish buttons start other activities with the chosen kind or shop id, and PopClick shows a
 * popup of kind names that scrolls the main list to a section. A loading view and a failure view
 * swap on network errors, and tapping the failure view repeats the request.
 */
package com.zalteno.ccoocity.ui.vehicle;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.ImageCache;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.KeyWordFragment;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.view.PinnedHeaderListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**车辆买卖 界面
 * */
public class VehicleMainActivity extends BaseActivity{
	/**
	 * Builds the used-car request sent on load and on retry; vianalysis turns the reply string
	 * into a JsonVehicleDeta.
	 */
	private VehicleInfoport viInfoport;	
	private VehicleInfoanalysis vianalysis;
	private AdapterListMain adapterMain;
	private ImageFetcher mImageFetcher;
	private ImageView back,more,edit,topImage;
	private TextView title;
	private MyClick myClick;
	private int cityId;
	/**
	 * True until the first getView of row 0 has inflated the pinned header, so the header is
	 * created only once.
	 */
	private boolean IsOk=true;
	/**车辆买卖 类别Id,类别Str*/
	public static Map<Integer, Map<Integer, String>> listlei=new HashMap<Integer, Map<Integer,String>>();//id,内容
	/**
	 * Kind names and ids in server order, as parallel arrays; null until the first successful
	 * load, which is why AdapterListMain.getCount checks titles for null.
	 */
	private String[] titles;
	private int[] titlesid;
	/**
	 * setDataProcess appends one entry per kind: list.get(i) holds the sub-kind names for
	 * titles[i] with 全部 in slot 0, and listid.get(i) holds the matching ids.
	 */
	private ArrayList<String[]> list=new ArrayList<String[]>() ;
	private ArrayList<int[]> listid=new ArrayList<int[]>() ;
	/**
	 * Copies of titles/titlesid with an extra 全部/0 in front, so index k here is kind k-1; rebuilt
	 * on each load.
	 */
	public static String[] titles1=new String[0];
	public static int[] titlesid1=new int[0];
	public static ArrayList<String[]> list2=new ArrayList<String[]>() ;//全部
	public static ArrayList<int[]> listid2=new ArrayList<int[]>();
	private PinnedHeaderListView listview;
	private View HeaderView;
	private int mImageThumbSize;
	private SocketManager2 manager;
	private LinearLayout load_layout_house,news_ll_fault_house;
	private LinearLayout lin_fabu_class;
	private TextView text_fabu_class;
	ShareDialogTool shareTool;
	/**
	 * Created before the SocketManager2 so replies arrive on this handler; set to null in
	 * onDestroy.
	 */
	private MyHandler handler=new MyHandler(this);
	private static class MyHandler extends Handler{
		/**
		 * Held weakly so a pending reply does not keep a finished activity alive; handleMessage
		 * returns when the activity is gone.
		 */
		WeakReference<VehicleMainActivity> ref;
		public MyHandler(VehicleMainActivity activity) {
			super();
			ref=new WeakReference<VehicleMainActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			VehicleMainActivity activity=ref.get();
			if(activity==null){return;}
			// exit turns false in onDestroy, so messages delivered afterwards touch no views.
			if(!activity.exit)return;
			switch (msg.what) {
			// Cases -2 and -1 differ only in the toast text; both hide the loading view and show
			// the failure view, and a click on that view repeats the request.
			case -2:	
				Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				activity.load_layout_house.setVisibility(View.GONE);
				activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				break;
			case -1:	
				Toast.makeText(activity, "网络无法链接，请检查网络~", Toast.LENGTH_SHORT).show();
				activity.load_layout_house.setVisibility(View.GONE);
				activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				break;
			case 0:				
				// A message with code 0 carries the raw JSON string; a null parse result is
				// treated like a network error and shows the failure view.
				String result=(String)msg.obj;
				activity. entity=activity. vianalysis.setparJson(result);
				if (activity.entity!=null) {
					activity. setDataProcess(activity.entity);
					activity.load_layout_house.setVisibility(View.GONE);
				}else {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}	
	private boolean exit=true;
	private JsonVehicleDeta entity=null;
	@Override
	public void onDestroy() {
		if(handler!=null){
			// Passing null drops every pending message and callback for this handler before the
			// views go away.
			handler.removeCallbacksAndMessages(null);
			handler=null;}
		super.onDestroy();
		exit=false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_used_main);
		new PublicUtils(getApplicationContext()).setclasscaini("5");
		viInfoport=new VehicleInfoport();
		vianalysis=new VehicleInfoanalysis(getApplicationContext());
		// The thumbnail size goes to ImageFetcher, which loads shop pictures in AdapterListMore
		// and shows the ersouf_housing drawable while loading.
		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);	
		ImageCache.ImageCacheParams cacheParams=new ImageCache.ImageCacheParams(this,"images"); 
		mImageFetcher=new ImageFetcher(this, mImageThumbSize);
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setLoadingImage(R.drawable.ersouf_housing);
		cityId=new PublicUtils(getApplicationContext()).getCityId();
		// init and set must run before the requests below, because a reply reaches the handler,
		// which reads the load views and the adapter.
		manager=new SocketManager2(handler);
		init();
		set();
		manager.request(viInfoport.PostUsedcar(cityId), 0);
		// The second request uses code -10; handleMessage has no case for it, so a message with
		// that code changes nothing on screen.
		manager.request(TongjiTool.Times(this, 2, TongjiTool.postCheliang,0), -10);

	}
	
	/**
	 * Binds the title bar and list views; the edit button replaces the more button and the publish
	 * bar is shown. Clicks on both state views go to myClick, which acts only on the failure view.
	 */
	private void init(){
		back=(ImageView)findViewById(R.id.btn_back);
		more=(ImageView)findViewById(R.id.btn_more);
		edit=(ImageView)findViewById(R.id.btn_edit);
		edit.setVisibility(View.VISIBLE);
		more.setVisibility(View.GONE);
		title=(TextView)findViewById(R.id.tv_title);
		topImage=(ImageView)findViewById(R.id.top_image);
		load_layout_house = (LinearLayout)findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout)findViewById(R.id.news_ll_fault_house);
		listview=(PinnedHeaderListView)findViewById(R.id.listview);
		lin_fabu_class=(LinearLayout)findViewById(R.id.lin_fabu_class);
		text_fabu_class=(TextView)findViewById(R.id.text_fabu_class);
		lin_fabu_class.setVisibility(View.VISIBLE);
		myClick=new MyClick();
		adapterMain=new AdapterListMain();
		load_layout_house.setOnClickListener(myClick);
		news_ll_fault_house.setOnClickListener(myClick);

		
	}
	/**
	 * Sets the fixed texts and registers the adapter both as the list adapter and as the scroll
	 * listener, so the pinned header follows scrolling.
	 */
	private void set(){
		title.setText("车辆买卖");
		text_fabu_class.setText("发布车辆信息");
		back.setOnClickListener(myClick);
		edit.setOnClickListener(myClick);
		lin_fabu_class.setOnClickListener(myClick);

		listview.setAdapter(adapterMain);
		listview.setOnScrollListener(adapterMain);
	}
	/**
	 * Shared click listener that dispatches on view id, so ids with no case are ignored; the views
	 * using it are back, edit, the publish bar, both state views and the search box in row 0.
	 */
	private class MyClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {		
			case R.id.btn_back:
				VehicleMainActivity.this.finish();
				break;
			case R.id.btn_edit:			
			// The edit button and the publish bar both open InfoListFragment with RELEATYPE 5.
			case R.id.lin_fabu_class:
				Intent intent=new Intent(VehicleMainActivity.this,InfoListFragment.class);
				intent.putExtra(InfoListFragment.RELEATYPE, 5);
				startActivity(intent);
				break;
			// This view lives in row 0 of the main list and gets myClick in
			// AdapterListMain.getView.
			case R.id.vehicle_shousuo_guanjianzi://搜索
				Intent keyintent=new Intent(VehicleMainActivity.this,HousemainActivity.class);
				keyintent.putExtra("what", HousemainActivity.KEYWORD);
				keyintent.putExtra(KeyWordFragment.SHARETYPE, "VehicleMainActivity");
				keyintent.putExtra("keytype", 7);
				startActivity(keyintent);
				break;
			case R.id.button_user_login:
				// button_user_login sits in the bottom row, where AdapterListMain.getView hides
				// it.
				Intent intentyezhzu=new Intent(VehicleMainActivity.this,BbsBankuaiInformationActivity.class);
				intentyezhzu.putExtra("ID", "110");
				startActivity(intentyezhzu);
				break;	
			case R.id.news_ll_fault_house:
				// Retry: show the loading view again and send the same used-car request with code
				// 0.
				load_layout_house.setVisibility(View.VISIBLE);
				news_ll_fault_house.setVisibility(View.GONE);
				manager.request(viInfoport.PostUsedcar(cityId), 0);
				break;
				
			}
		}		
	}
	
	/**
	 * Builds titles/titlesid from the kind list and, for each kind, a name array and an id array
	 * whose slot 0 is "全部" with id 0. Sub-kinds A(3), B(7) give ["全部","A","B"] and [0,3,7].
	 */
	private void setDataProcess(JsonVehicleDeta entity){

		// A null ServerInfo only shows a toast; the handler has already hidden the loading view,
		// so the list keeps whatever rows it had.
		if(entity.getServerInfo() != null)
		{
			// Reset to empty so a reply without a kind list still yields titles1 holding only 全部
			// and a main list of two rows.
			titles=new String[0];
			titlesid=new int[0];
			if(entity.getServerInfo().getKindList()!=null&&entity.getServerInfo().getKindList().size()>0){//二次类别	
				titles=new String[entity.getServerInfo().getKindList().size()];
				titlesid=new int[entity.getServerInfo().getKindList().size()];
				for (int i = 0; i <entity.getServerInfo().getKindList().size(); i++) {
					titles[i]=entity.getServerInfo().getKindList().get(i).getKindName();
					titlesid[i]=entity.getServerInfo().getKindList().get(i).getKID();
					// Exactly one of the two branches below runs for each kind, so list grows by
					// one entry per kind; a kind with no sub-kinds gets {全部}/{0}.
					if(entity.getServerInfo().getKindList().get(i).getSecond()==null||entity.getServerInfo().getKindList().get(i).getSecond().size()==0){
						list.add(new String[]{"全部"});
						listid.add(new int[]{0});
					}
					if(entity.getServerInfo().getKindList().get(i).getSecond()!=null&&entity.getServerInfo().getKindList().get(i).getSecond().size()>0){//二次内类别	
						String[] econd=new String[entity.getServerInfo().getKindList().get(i).getSecond().size()+1];
						int[] econdid=new int[entity.getServerInfo().getKindList().get(i).getSecond().size()+1];
						// j runs to size+1 because slot 0 is 全部 and sub-kind j-1 lands in slot j.
						for (int j = 0; j < entity.getServerInfo().getKindList().get(i).getSecond().size()+1; j++) {//二次内类别

							if (j==0) {
								econd[j]="全部";econdid[j]=0;
							}else {
								econd[j]=entity.getServerInfo().getKindList().get(i).getSecond().get(j-1).getCName();
								econdid[j]=entity.getServerInfo().getKindList().get(i).getSecond().get(j-1).getCID();
							}
						}
						// list and listid grow for every kind (one without sub-kinds gets only
						// "全部"), and they are appended to on every call, never cleared.
						list.add(econd);
						listid.add(econdid);						
					}
				}				
			}
			//二手车  id
			try {				
				// Pairs titlesid[i] with list.get(i) and listid.get(i). Any exception here is
				// printed and ends the loop for the remaining kinds, but titles1 and the static
				// lists below are still built.
				for (int i = 0; i < titles.length; i++) {					
					Map<Integer, String> map=new HashMap<Integer, String>();
					for (int j = 0; j < list.get(i).length; j++) {
						// A duplicate sub-kind id overwrites the earlier name in this map.
						map.put(listid.get(i)[j], list.get(i)[j]);
					}
					// Example: kind id 1 with sub-kinds A(3) and B(7) stores 1 -> {0:全部, 3:A,
					// 7:B}.
					listlei.put(titlesid[i], map);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			//全部内
			 titles1=new String[titles.length+1];
			 titlesid1=new int[titles.length+1];
			for (int i = 0; i < titles1.length; i++) {
				if (i==0) {
					titles1[i]="全部";titlesid1[i]=0;
				}else {
					titles1[i]=titles[i-1];titlesid1[i]=titlesid[i-1];
				}				
			}
			// Static lists rebuilt on each load; the leading {"全部"}/{0} entry pairs with
			// titles1[0].
			list2.clear();
			listid2.clear();
			list2.add(new String[]{"全部"});
			list2.addAll(list);	
			listid2.add(new int[]{0});
			listid2.addAll(listid);
			// The refresh makes getCount return titles.length+2 and rebuilds every row from the
			// new arrays.
			adapterMain.notifyDataSetChanged();
		}
		else 
		{
			Toast.makeText(VehicleMainActivity.this, "数据下载失败", Toast.LENGTH_SHORT).show();
		}		
	}
	
	/**
	 * Created on the first PopClick and reused afterwards; MoreAdapter's rows dismiss it.
	 */
	private PopupWindow popupWindow;
	/**更多*/
	private class MoreAdapter extends BaseAdapter{
		/**
		 * One row per kind name; getItem and getItemId just return the position.
		 */
		@Override
		public int getCount() {
			return titles.length;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			convertView=LayoutInflater.from(VehicleMainActivity.this).inflate(R.layout.item_bbs_more, null);
			int post=position;
			TextView text=(TextView)convertView.findViewById(R.id.text);
			text.setText(titles[position]);
			text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Row 0 of the main list is the search header, so kind k sits at row k+1;
					// picking position 1 selects row 2.
					listview.setSelection(post+1);
					popupWindow.dismiss();
				}
			});
				return convertView;
		}	
		
	}
	
	/**
	 * Toggles a drop-down of kind names under the given image; used by the image on row 1 and by
	 * topImage while a kind section is pinned.
	 */
	private class PopClick implements View.OnClickListener{
		private ImageView imageview;
		
		public PopClick(ImageView imageview) {
			super();
			this.imageview = imageview;
		}

		@Override
		public void onClick(View v) {
			View username = LayoutInflater.from(VehicleMainActivity.this)	.inflate(R.layout.vehilce_bbs_sel_more, null);
			ListView listviewdia = (ListView) username.findViewById(R.id.listview);
			
			listviewdia.setAdapter(new MoreAdapter());
			listviewdia.setDividerHeight(0);
			UtilityForListView.setListViewHeightBasedOnChildren2(listviewdia);
			listviewdia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popupWindow.dismiss();
				}
			});
			// 创建一个popuwindow
			// 设置pop的长宽
			if (popupWindow == null)
			{	
				// The width is two fifths of CcooApp.mScreenWidth, so 1080 gives 432 pixels. A
				// background is set along with outside touch so that a tap outside closes the
				// popup.
				popupWindow = new PopupWindow(username,
						(CcooApp.mScreenWidth*2/5), ViewGroup.LayoutParams.WRAP_CONTENT, true);
				// 设置允许在外点击消失
				popupWindow.setOutsideTouchable(true);
				// 设置背景
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				/* 设置popuWindow可获得焦点 */
				popupWindow.setFocusable(true);
			}
	
			// 设置pop的位置
			if (!popupWindow.isShowing())
			{
				// Shown 3 pixels below the anchor; a click while it is showing closes it instead.
				popupWindow.showAsDropDown(imageview, 0, 3);
			}
			else
			{
				popupWindow.dismiss();
			}
		}
		
	}
	
	/**
	 * Feeds the shop list in the last main row from entity's CheHangList; the count is 0 until a
	 * reply with that list has arrived.
	 */
	private class AdapterListMore extends BaseAdapter{

		@Override
		public int getCount() {
			if (entity==null||entity.getServerInfo()==null||entity.getServerInfo().getCheHangList()==null) {
				return 0;
			}else {
				return entity.getServerInfo().getCheHangList().size();
			}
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
		public View getView(final int post, View convertView, ViewGroup parent) {
			convertView=LayoutInflater.from(VehicleMainActivity.this).inflate(R.layout.vehicle_used_shop, null);
			LinearLayout oneLine=(LinearLayout)convertView.findViewById(R.id.layout);		
			TextView vehicle_main_gengduo_title=(TextView)convertView.findViewById(R.id.vehicle_main_gengduo_title);
			TextView vehicle_main_gengduo_lintk=(TextView)convertView.findViewById(R.id.vehicle_main_gengduo_lintk);
			TextView vehicle_main_gengduo_tel=(TextView)convertView.findViewById(R.id.vehicle_main_gengduo_tel);
			TextView vehicle_main_gengduo_adds=(TextView)convertView.findViewById(R.id.vehicle_main_gengduo_adds);
			ImageView vehicle_main_gengduo_pic=(ImageView)convertView.findViewById(R.id.vehicle_main_gengduo_pic);
			// Reads entity again for each position, so the position must still fall inside the
			// current CheHangList.
			vehicle_main_gengduo_title.setText(entity.getServerInfo().getCheHangList().get(post).getCHName());
			vehicle_main_gengduo_lintk.setText("联系人 : "+ entity.getServerInfo().getCheHangList().get(post).getCHLinkMan());
			vehicle_main_gengduo_tel.setText(entity.getServerInfo().getCheHangList().get(post).getCHTel());
			vehicle_main_gengduo_adds.setText("地址 : "+ entity.getServerInfo().getCheHangList().get(post).getCHAddr());
			mImageFetcher.loadImage(entity.getServerInfo().getCheHangList().get(post).getCHImage(), vehicle_main_gengduo_pic);
			oneLine.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(VehicleMainActivity.this,MymainActivity.class);
					intent.putExtra("what", MymainActivity.CHEHANGINFO);
					// The shop id is read from entity when the row is clicked, not when the row
					// was built.
					intent.putExtra("chehangid",  entity.getServerInfo().getCheHangList().get(post).getCHID());
					startActivity(intent);
				}
			});
		return convertView;
		}
		
	}
	/**
	 * Grid of sub-kind names for one kind; leiid is the index into list, listid and titlesid, and
	 * equals the main row number minus one.
	 */
	private class AdapterGridview extends BaseAdapter{
		private int leiid=0;
		
		public AdapterGridview(int leiid) {
			super();
			this.leiid = leiid;
		}

		@Override
		public int getCount() {
			// One cell for each entry of list.get(leiid), with 全部 in cell 0.
			return list.get(leiid).length;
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
		public View getView(final int post, View convertView, ViewGroup parent) {
			convertView=LayoutInflater.from(VehicleMainActivity.this).inflate(R.layout.vehicle_used_main_grid, null);
			TextView text_used_xinxi=(TextView)convertView.findViewById(R.id.text_used_xinxi);
			text_used_xinxi.setText(list.get(leiid)[post]);
			convertView.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {

					// The kind id picks the MymainActivity mode: 1 gives USEDCAR, 2/3/4/9
					// MOTORCYCLE, 5/6/10 TRACTOR and 7/8 LEASE; any other id opens nothing.
					// leibieid1sum is the clicked cell, so 0 means 全部.
					if (titlesid[leiid]==1) {
						Intent intent=new Intent(VehicleMainActivity.this,MymainActivity.class);
						intent.putExtra("what", MymainActivity.USEDCAR);
						intent.putExtra("leibies", list.get(leiid));
						intent.putExtra("leibieid", titlesid[leiid]);
						intent.putExtra("leibies1", listid.get(leiid));
						intent.putExtra("leibieid1sum", post);
						startActivity(intent);
					}
					if (titlesid[leiid]==2||titlesid[leiid]==3
							||titlesid[leiid]==4||titlesid[leiid]==9) {
						Intent intent=new Intent(VehicleMainActivity.this,MymainActivity.class);
						intent.putExtra("what", MymainActivity.MOTORCYCLE);
						intent.putExtra("leibies", list.get(leiid));
						intent.putExtra("leibieid", titlesid[leiid]);
						intent.putExtra("leibies1", listid.get(leiid));
						intent.putExtra("leibieid1sum", post);
						startActivity(intent);
					}
					if (titlesid[leiid]==5||titlesid[leiid]==10||titlesid[leiid]==6) {
						Intent intent=new Intent(VehicleMainActivity.this,MymainActivity.class);
						intent.putExtra("what", MymainActivity.TRACTOR);
						intent.putExtra("leibies", list.get(leiid));
						intent.putExtra("leibieid", titlesid[leiid]);
						intent.putExtra("leibies1", listid.get(leiid));
						intent.putExtra("leibieid1sum", post);
						startActivity(intent);
					}				
					// LEASE receives only the kind id and the cell index, not the name and id
					// arrays.
					if (titlesid[leiid]==7||titlesid[leiid]==8) {
						Intent intent=new Intent(VehicleMainActivity.this,MymainActivity.class);
						intent.putExtra("what", MymainActivity.LEASE);
						intent.putExtra("leibieid", titlesid[leiid]);
						intent.putExtra("leibieid1sum", post);
						startActivity(intent);
					}
				}
			});
		return convertView;
		}
	}	
	/**
	 * Main list: row 0 is the search header, rows 1 to titles.length are kind sections and the
	 * last row is the shop list; the same object also drives the pinned header and scrolling.
	 */
	private class AdapterListMain extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener{
		@Override
		public int getCount() {
			// Before any data arrives titles is null, giving only the top and bottom rows; with 3
			// kinds the count is 5 and row 4 holds the shops.
			return (titles==null)?2:titles.length+2;
		}

		@Override
		public Object getItem(int post) {
			return post;
		}
		@Override
		public long getItemId(int post) {
			return post;
		}
		@Override
		public View getView(final int post, View convertView, ViewGroup parent) {

			// IsOk makes sure the pinned header view is inflated and handed to the list only once.
			if (post==0&&IsOk) {
				HeaderView=LayoutInflater.from(VehicleMainActivity.this).inflate(R.layout.vehicle_topview_used, parent,false);
				listview.setPinnedHeader(HeaderView);	
				IsOk=false;
			}
			if (post==0) {
				convertView=LayoutInflater.from(VehicleMainActivity.this).inflate(R.layout.vehicle_used_main_top, null);
				convertView.findViewById(R.id.vehicle_shousuo_guanjianzi).setOnClickListener(myClick);
			}
			else if (post==getCount()-1) {
				// The last row hosts a nested ListView of shops, and its login button is hidden.
				convertView=LayoutInflater.from(VehicleMainActivity.this).inflate(R.layout.vehicle_used_main_bottom, null);
				ListView listview=(ListView)convertView.findViewById(R.id.listview_more);
				convertView.findViewById(R.id.button_user_login).setVisibility(View.GONE);
				listview.setAdapter(new AdapterListMore());

			}
			else {
				convertView=LayoutInflater.from(VehicleMainActivity.this).inflate(R.layout.vehicle_used_main_main, null);
				GridView gridviewItem=(GridView)convertView.findViewById(R.id.gridview);
				TextView text_vrhicle_title=(TextView)convertView.findViewById(R.id.text_vrhicle_title);
				// Row post shows kind post-1, matching the grid built with
				// AdapterGridview(post-1).
				text_vrhicle_title.setText(titles[post-1]);
				ImageView image=(ImageView)convertView.findViewById(R.id.image);
				// Only the first kind section shows the popup image.
				if(post==1){
					image.setVisibility(View.VISIBLE);
					image.setOnClickListener(new PopClick(image));
				}else {
					image.setVisibility(View.GONE);
				}
				gridviewItem.setAdapter(new AdapterGridview(post-1));
			}
			return convertView;
		}
		@Override
		public int getPinnedHeaderState(int position) {
			// Returns 2 for every position, so PinnedHeaderListView always gets the same state.
			return 2;
		}
		@Override
		public void configurePinnedHeader(View view, int position, int alpaha) {
			// Over the top and bottom rows the header is cleared to transparent and topImage loses
			// its listener. Over a kind row the header shows that kind's name and topImage opens
			// the kind popup.
			if (position==0||position==getCount()-1) {
				((TextView)view.findViewById(R.id.toptext)).setText("");
				((LinearLayout)view.findViewById(R.id.toplayout)).setBackgroundColor(getResources().getColor(R.color.transparent));
				((ImageView)view.findViewById(R.id.topimage)).setBackgroundDrawable(getResources().getDrawable(R.drawable.oph));
				((ImageView)view.findViewById(R.id.topline)).setBackgroundColor(getResources().getColor(R.color.transparent));
				topImage.setOnClickListener(null);
				
			}else {
				((TextView)view.findViewById(R.id.toptext)).setText(titles[position-1]);
				((LinearLayout)view.findViewById(R.id.toplayout)).setBackgroundColor(getResources().getColor(R.color.white));
				((ImageView)view.findViewById(R.id.topimage)).setBackgroundDrawable(getResources().getDrawable(R.drawable.authroity_shaixuan_my));
				((ImageView)view.findViewById(R.id.topline)).setBackgroundColor(getResources().getColor(R.color.line));
				topImage.setOnClickListener(new PopClick(topImage));
			}
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Passes the first visible row to the list so it can redraw the pinned header for that
			// row.
			if (view instanceof PinnedHeaderListView) {
	            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
	        }
		}
		
	}
		

}
