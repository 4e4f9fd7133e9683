/*
 * Shows one baby's cover photos as a paged grid of three photos per row, lets the user tick photos
 * and delete them together after a confirmation, and uses the camera button to ask the server
 * which upload screen to open. onCreate sends the first page request, and MyMore1 requests later
 * pages when the user scrolls to the bottom. The handler built in initHandler appends each page to
 * data, and MyBottomAdapter turns that flat list into rows. The set of ticked photos lives in
 * deleteList, which is shared by the cell click listeners, btnBgMethod, deleteCreatParams and
 * deleteHandler. Paging state is held in flag1, flagMore1, page1, pageFlag1 and isAll1.
 */
package com.zalteno.ccoocity.ui.my.cover;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyHomeActivity;
import com.zalteno.ccoocity.ui.baby.BabyHomeSmallFragment1;
import com.zalteno.ccoocity.ui.baby.BabyUploadActivity;
import com.zalteno.ccoocity.ui.baby.BabyUploadDataActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封面管理
 *
 */
@SuppressLint("ValidFragment")
public class CoverHomePageCameraActivity extends BaseActivity implements View.OnClickListener{
	private BabyHomeSmallFragment1 fragment;
	private Context context;
	private PublicUtils utils;
	private BabyHomeActivity babyHomeActivity;
	private TextView backText;
	private TextView titleText;
	private ImageView cameraImage;
	/**
	 * Flat list in server order that only ever grows as pages arrive. The adapter reads it three
	 * entries per row, and deleteHandler removes entries from it.
	 */
	private List<CoverBean> data;   //照片列表
	private MyBottomAdapter adapter;
	private MyMore1 myMore1;
	private ListviewTool listTool1;
	/**
	 * True when no page request is in flight. The scroll listener clears it before sending, and
	 * handler sets it back on both success and failure, so scrolling cannot start a second request
	 * at the same time.
	 */
	private boolean flag1 = true;
	/**
	 * Marks the request in flight as a load-more. A failed load-more then restores page1 instead
	 * of replacing the grid with the failure layout.
	 */
	private boolean flagMore1 = false;
	/**
	 * Sent as curPage. It starts at 1 and is raised by the scroll listener before each load-more
	 * request.
	 */
	private int page1=1;
	/**
	 * Value of page1 saved before a load-more raises it, so a failed request can put it back and
	 * the same page is asked for again.
	 */
	private int pageFlag1=1;
	/**
	 * Set once a page brings fewer than 12 photos, the parse fails, or the response is empty.
	 * After that the scroll listener requests no more pages.
	 */
	private boolean isAll1 = false;
	private LinearLayout layoutLoad;  //加载中界面
	private LinearLayout layoutFail;  //加载失败界面
	private LinearLayout noneLay;  //没有数据就显示
	private TextView noneText1;   //没有数据就显示
	private TextView noneText2;   //没有数据就显示
	private LayoutInflater inflater;
	private HttpParamsTool.PostHandler handler;  //加载数据
	private ListView lv;
	ArrayList<MyPageFragment> list;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private MyProgressDialog smallDialog;
	/**
	 * Height given to each photo cell, computed in initTools.
	 */
	private int relayWidth;  //宽度

	private boolean isAllFlag1 = false;
	private HttpParamsTool.PostHandler requestHandler;  //查询宝宝信息
	/**
	 * Ids of the ticked photos, in the order they were ticked. deleteCreatParams joins them to
	 * build the request, and deleteHandler clears the list after a successful delete.
	 */
	private List<String> deleteList = new ArrayList<String>();  //删除列表
	private HttpParamsTool.PostHandler deleteHandler;  //删除照片
	private Dialog dialog; //删除提示
	private Button deleteBtn;   //删除按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_cameraadmin_layout);
		// Order matters: initTools sets context, data and smallDialog, which initView and
		// initDeleteDialog use. handler must also exist before the first page request is posted on
		// the last line.
		initTools();
		initView();
		initHandler();
		initDeleteDialog();
		HttpParamsTool.Post(creatParams(), handler, context);
	}
	
	public void initTools(){
		context = this;
		utils = new PublicUtils(context);
		loader = ImageLoader.getInstance();
		// The loader is shared, so it is only initialised with the default configuration if no
		// earlier screen has done so.
		if(!loader.isInited()){
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
        // Shows the bg_loading drawable while a photo loads, for an empty URI and on a load
        // failure. Images are cached in memory and on disk, and RGB_565 stores 2 bytes per pixel
        // instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.bg_loading)
        .showImageForEmptyUri(R.drawable.bg_loading)
        .showImageOnFail(R.drawable.bg_loading)
        .cacheInMemory()
        .cacheOnDisc()
        .bitmapConfig(Bitmap.Config.RGB_565).build();
        smallDialog = new MyProgressDialog(context);
    	
        
		//获取屏幕宽度
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int width = metric.widthPixels;
		int heightPixels = metric.heightPixels;
		
		// A third of the screen width after a 20 px margin, using integer division. For example,
		// 1080 px gives (1080-20)/3 = 353.
		relayWidth = (width-20)/3;
		// Created here so that it exists before initView hands the adapter to the list.
		data = new ArrayList<CoverBean>();
	}

	public void initView() {
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("照片管理");
		cameraImage = (ImageView) findViewById(R.id.topimage2);
		cameraImage.setVisibility(View.VISIBLE);
		cameraImage.setImageResource(R.drawable.mall_camera2);
		cameraImage.setOnClickListener(this);
		
		myMore1 = new MyMore1();
		lv = (ListView) findViewById(R.id.lv);
		lv.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		listTool1 = new ListviewTool(lv, context);
		listTool1.removeFootView();
		// This scroll listener is the only thing that triggers loading of later pages.
		lv.setOnScrollListener(myMore1);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		// Retry after a failed first load: the failure layout is swapped for the loading layout
		// and the request is resent with the current page1.
		layoutFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(),handler,context);
			}
		});
		
		noneLay = (LinearLayout) findViewById(R.id.none_lay);
		noneText1 = (TextView) findViewById(R.id.none_text1);
		noneText2 = (TextView) findViewById(R.id.none_text2);
		
		adapter = new MyBottomAdapter();
		lv.setAdapter(adapter);
		inflater = LayoutInflater.from(context);
		deleteBtn = (Button) findViewById(R.id.delete_btn);
		deleteBtn.setOnClickListener(this);
	}

	public void initHandler(){
		handler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Log.i("log", response);
				flag1 = true;
				JTools jTools = new JTools(context, utils);
				if(jTools.success(response)) {
					setListData2(response);
				}else if(flagMore1){
					page1=pageFlag1;
					flagMore1 = false;
				}else{
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				flag1 = true;
				// Same split as in onSuccess. A failed load-more also removes the list footer and
				// restores the saved page.
				if(flagMore1){
					listTool1.removeFootView();
					page1=pageFlag1;
					flagMore1 = false;
				}else{
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}
		};
		
		
		deleteHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Log.i("log", response);
				if(utils.getConnectState(response,"删除成功")){
					for(int i=0;i<deleteList.size();i++){
						for(int j=0;j<data.size();j++){
							if(data.get(j).getId().equals(deleteList.get(i))){
								data.remove(j);
							}
						}
					}
					deleteList.clear();
					adapter.notifyDataSetChanged();
					if(data.size()==0){
						noneLay.setVisibility(View.VISIBLE);
						
						// With the mybaby extra, the empty-state text becomes a link to the upload
						// screen through onClick. Otherwise the text says that this baby has no
						// photos.
						if(getIntent().getStringExtra("mybabyFlag")!=null&&getIntent().getStringExtra("mybabyFlag").equals("mybaby")){
							noneText1.setOnClickListener(CoverHomePageCameraActivity.this);
						}else{
							noneText1.setText("");
							noneText2.setText("该宝宝还未上传任何照片~");
						}
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
			}
			@Override
			public void onFinish() {
					// Hides the progress dialog that the confirm button showed before sending the
					// delete.
					super.onFinish();
					smallDialog.dismiss();
				Log.i("完成", "請求完畢");
			}
		};
		
		// Handles the reply to the camera button's request. setListData reads that reply and opens
		// the matching upload screen.
		requestHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Log.i("log", response);
				setListData(response);
			}
			@Override
			public void onFailure(Throwable error) {
				Log.i("失败","失败"+error);
				utils.showConnectFail(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				smallDialog.dismiss();
				Log.i("完成", "請求完畢");
			}
		};
	}
	
	/**
	 * page1 is read when this runs, so a load-more must raise page1 before calling it. The
	 * pageSize of 12 must match the threshold used in setListData2 to detect the last page.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("BBID", getIntent().getStringExtra("bbid"));
			jo.put("curPage", page1);
			jo.put("pageSize", 12);
			jo.put("Tag", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetMyBaoBaoCoverList", jo);
		return params;
	}

	
	/**
	 * Asks by site and user id. The server's reply decides which upload screen opens.
	 */
	private String upCreatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID", utils.getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetIsFirstTCoverBaoBaoTagList", jo);
		return params;
	}
	
	/**
	 * Walks ServerInfo, then GetMyBaoBaoCoverList, then the GetMyBaoBaoCoverList array; each level
	 * is stored as a string that is parsed again. Every element becomes a CoverBean appended to
	 * data. A missing key throws an exception, and the catch below ends paging and hides both
	 * status layouts.
	 */
	private void setListData2(String jsonStr){
		if(jsonStr!=null&&!jsonStr.equals("")){
			int newDateSize=0;
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
				JSONObject serverJson2 = new JSONObject(serverJson.getString("GetMyBaoBaoCoverList"));
				JSONArray serverJsonArray = new JSONArray(serverJson2.getString("GetMyBaoBaoCoverList"));
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					CoverBean bean = new CoverBean();
					bean.setId(json.get("Id").toString());
					bean.setBBID(json.get("BBID").toString());
					bean.setPhoto(json.get("Photo").toString());
					data.add(bean);
					newDateSize++;
				}
				// A short page means this was the last one. For example, 30 photos arrive as 12,
				// 12 and 6, and the third page sets isAll1. With exactly 24 photos, a third
				// request returns 0 photos and sets it instead.
				if(newDateSize<12){
					isAll1=true;
				}
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				
				// Only reached when even the first page was empty, because data is never cleared
				// between pages.
				if(data.size()==0){
					noneLay.setVisibility(View.VISIBLE);
					if(getIntent().getStringExtra("mybabyFlag")!=null&&getIntent().getStringExtra("mybabyFlag").equals("mybaby")){
						noneText1.setOnClickListener(this);
					}else{
						noneText1.setText("");
						noneText2.setText("该宝宝还未上传任何照片~");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				isAll1=true;
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
			}

		}else{
			isAll1=true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
		}
	}
	
	/**
	 * Reads the first element of the tag list. An Id of "0" opens BabyUploadDataActivity. Any
	 * other value saves that BBID into the stored user info and then opens BabyUploadActivity.
	 */
	private void setListData(String jsonStr){
		if(jsonStr!=null&&!jsonStr.equals("")){
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
				JSONObject serverJson2s = new JSONObject(serverJson.getString("GetIsFirstTCoverBaoBaoTagList"));
				JSONArray serverJsonArray = new JSONArray(serverJson2s.getString("GetIsFirstTCoverBaoBaoTagList"));
				// optJSONObject returns null for an empty array, so the next line throws and the
				// catch shows the error toast.
				JSONObject json  = serverJsonArray.optJSONObject(0);
				if(json.getString("Id").equals("0")){
					startActivity(new Intent(this, BabyUploadDataActivity.class));
				}else{
					UserInfo info = utils.getUserInfo();
					info.setBBID(json.getString("BBID"));
					utils.saveUserInfo(info);
					startActivity(new Intent(context, BabyUploadActivity.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(context);
			}
		}else{
			CustomToast.showToastError2(context);
		}
	}
	
	/**
	 * Each list row holds three photo cells, and the cells of row p show data entries p*3, p*3+1
	 * and p*3+2.
	 */
	class MyBottomAdapter extends BaseAdapter {

		// 每行显示三张照片
		@Override
		public int getCount() {
			// This is the ceiling of size/3. For example, 7 photos give 7/3 = 2 with remainder 1,
			// so there are 3 rows, and 6 photos give exactly 2 rows.
			return data.size()==0?0:(data.size()%3==0?(data.size()/3):(data.size()/3+1));
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(16)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Rows are recycled, so every branch below sets visibility, tick icon and listener
			// again instead of relying on what the view showed before.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.coverhomepage_item1, null);
			}
			
			RelativeLayout relay1 = (RelativeLayout) convertView.findViewById(R.id.relay1);
			RelativeLayout relay2 = (RelativeLayout) convertView.findViewById(R.id.relay2);
			RelativeLayout relay3 = (RelativeLayout) convertView.findViewById(R.id.relay3);
			
			LinearLayout zanlay1 = (LinearLayout) convertView.findViewById(R.id.zan_lay1);
			LinearLayout zanlay2 = (LinearLayout) convertView.findViewById(R.id.zan_lay2);
			LinearLayout zanlay3 = (LinearLayout) convertView.findViewById(R.id.zan_lay3);
			ImageView image1 = (ImageView) convertView.findViewById(R.id.image1);
			ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
			ImageView image3 = (ImageView) convertView.findViewById(R.id.image3);
			final ImageView deleteImage1 = (ImageView) convertView.findViewById(R.id.delete_image1);
			final ImageView deleteImage2 = (ImageView) convertView.findViewById(R.id.delete_image2);
			final ImageView deleteImage3 = (ImageView) convertView.findViewById(R.id.delete_image3);
			// Each cell gets a height of relayWidth; every call passes 1 as the row multiplier.
			method(relay1, 1);
			method(relay2, 1);
			method(relay3, 1);
			// The panels named zan_lay are always hidden on this screen.
			zanlay1.setVisibility(View.GONE);
			zanlay2.setVisibility(View.GONE);
			zanlay3.setVisibility(View.GONE);
			// A cell is filled only if its data index exists. For example, with 7 photos, row 2
			// shows index 6 in its first cell and hides its second and third cells.
			if(data.size()>position*3){
				loader.displayImage(data.get(position*3).getPhoto(), image1,options);
				image1.setVisibility(View.VISIBLE);
				deleteImage1.setVisibility(View.VISIBLE);
				// The tick icon follows deleteList membership, so a recycled view shows the right
				// state. btnBgMethod then updates the delete button background to match.
				if(deleteList.contains(data.get(position*3).getId())){
					deleteImage1.setImageResource(R.drawable.ccoo_icon_aite_press);
					btnBgMethod();
				}else{
					deleteImage1.setImageResource(R.drawable.btn_choose_photo_n);
					btnBgMethod();
				}
				
				
				
				// A tap toggles this photo's id in deleteList and switches the icon. The final
				// position in the listener captures which row the tap belongs to.
				relay1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							if(deleteList.contains(data.get(position*3).getId())){
								deleteImage1.setImageResource(R.drawable.btn_choose_photo_n);
								deleteList.remove(data.get(position*3).getId());
								btnBgMethod();
							}else{
								deleteImage1.setImageResource(R.drawable.ccoo_icon_aite_press);
								deleteList.add(data.get(position*3).getId());
								btnBgMethod();
							}
						}
				});
			}else{
				image1.setVisibility(View.GONE);
				deleteImage1.setVisibility(View.GONE);
				
			}
			if(data.size()>position*3+1){
				loader.displayImage(data.get(position*3+1).getPhoto(), image2,options);
				image2.setVisibility(View.VISIBLE);
				deleteImage2.setVisibility(View.VISIBLE);
				
				if(deleteList.contains(data.get(position*3+1).getId())){
					deleteImage2.setImageResource(R.drawable.ccoo_icon_aite_press);
					btnBgMethod();
				}else{
					deleteImage2.setImageResource(R.drawable.btn_choose_photo_n);
					btnBgMethod();
				}
				
				relay2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(deleteList.contains(data.get(position*3+1).getId())){
							deleteImage2.setImageResource(R.drawable.btn_choose_photo_n);
							deleteList.remove(data.get(position*3+1).getId());
							btnBgMethod();
						}else{
							deleteImage2.setImageResource(R.drawable.ccoo_icon_aite_press);
							deleteList.add(data.get(position*3+1).getId());
							btnBgMethod();
						}
					}
				});
			}else{
				image2.setVisibility(View.GONE);
				deleteImage2.setVisibility(View.GONE);
				// Removing the listener stops an empty cell in a recycled view from toggling the
				// photo of the row that view showed before.
				relay2.setOnClickListener(null);
			}
			if(data.size()>position*3+2){
				loader.displayImage(data.get(position*3+2).getPhoto(), image3,options);
				image3.setVisibility(View.VISIBLE);
				deleteImage3.setVisibility(View.VISIBLE);
				
				if(deleteList.contains(data.get(position*3+2).getId())){
					deleteImage3.setImageResource(R.drawable.ccoo_icon_aite_press);
					btnBgMethod();
				}else{
					deleteImage3.setImageResource(R.drawable.btn_choose_photo_n);
					btnBgMethod();
				}
				
				relay3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(deleteList.contains(data.get(position*3+2).getId())){
							deleteImage3.setImageResource(R.drawable.btn_choose_photo_n);
							deleteList.remove(data.get(position*3+2).getId());
						}else{
							deleteImage3.setImageResource(R.drawable.ccoo_icon_aite_press);
							deleteList.add(data.get(position*3+2).getId());
						}
						btnBgMethod();
					}
				});
			}else{
				image3.setVisibility(View.GONE);
				deleteImage3.setVisibility(View.GONE);
				relay3.setOnClickListener(null);
			}
		
			
			return convertView;
		}
	}
	
	/**
	 * Sets the height to relayWidth multiplied by rows; the width is left to the layout.
	 */
	public void method(RelativeLayout relay,int rows){
		ViewGroup.LayoutParams params = relay.getLayoutParams();
		params.height = relayWidth*rows;
		relay.setLayoutParams(params);
	}
	
	/**
	 * Uses one background when nothing is ticked and another once at least one photo is ticked.
	 */
	public void btnBgMethod() {
		if(deleteList.size()==0){
			deleteBtn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
		}else{
			deleteBtn.setBackgroundResource(R.drawable.btn_userlogin);
		}
		
	}

	
	public class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Loads more only when paging is not finished, no request is in flight, scrolling has
			// stopped, and the last row is visible.
			if (!isAll1) {
				if (flag1 && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flagMore1 = true;
						pageFlag1 = page1;
						// page1 is raised only once something has loaded. With an empty list, page
						// 1 is asked for again.
						if(data.size()!=0){
							page1++;
						}
						// Blocks further requests until handler answers and sets flag1 back to
						// true.
						flag1 = false;
						HttpParamsTool.Post(creatParams(),handler,context);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	}
	
	
	/**
	 * Builds the confirmation dialog once so it can be reused. Confirm shows the progress dialog,
	 * posts the delete and closes the confirmation; deleteHandler.onFinish hides the progress
	 * dialog.
	 */
	public void initDeleteDialog(){
		View view = LayoutInflater.from(context).inflate( R.layout.setup_dialog_item, null);
		final TextView titleText = (TextView)view.findViewById(R.id.title_text);
		dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		view.findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
		titleText.setText("你确定要删除吗?");
		((TextView)view.findViewById(R.id.info)).setText("照片删除后不可恢复，你确定操作吗？");
		dialog.setContentView(view);
		view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smallDialog.show();
				HttpParamsTool.Post(deleteCreatParams(), deleteHandler, context);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Joins the ticked ids with commas in the order they were ticked. For example, ["5","9","12"]
	 * becomes "5,9,12". onClick only opens the dialog when deleteList is not empty.
	 */
	private String deleteCreatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			String id = "";
			for(int i=0;i<deleteList.size();i++){
				if(i==0){
					id=deleteList.get(i);
				}else{
					id=id+","+deleteList.get(i);
				}
			}
			jo.put("ID", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_SetBaoBaoCoverInfoDel", jo);
		return params;
	}

	
	/**
	 * The delete and camera buttons act only when utils reports that a connection is possible. The
	 * none_text1 case is reached only after the empty state registers this listener for mybaby.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.none_text1:
			startActivity(new Intent(context, BabyUploadActivity.class));
			break;
		case R.id.delete_btn:
			if(utils.isCanConnect()) {
				if(deleteList.size()==0){
					CustomToast.showToast(context, "请选择要删除的照片~");
				}else{
					dialog.show();
				}
			}
			break;
		case R.id.back_text:
			finish();
			break;
		case R.id.topimage2:
			if(utils.isCanConnect()) {
				smallDialog.show();
				HttpParamsTool.Post(upCreatParams(), requestHandler, context);
			}
			break;
		}
	}
}
