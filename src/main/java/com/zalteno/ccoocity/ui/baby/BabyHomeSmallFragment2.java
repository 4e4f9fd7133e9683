/*
 * Shows a paged list of baby cover photos, three to a row, loaded from a server request built from
 * the city id, the "bbid" argument, the current page, a page size of 12 and a stored "Tag"
 * preference. onCreateView sets up tools, views and the response handler once and posts the first
 * request. Each reply is parsed into data, which the adapter lays out. Reaching the bottom of the
 * list while idle posts the next page. A failed load-more rolls the page back, while a failed
 * first load shows a retry layout. A success callback from the first fragment in the shared list,
 * or the activity's home listener, clears data and reloads from page 1.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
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
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BabyHomeSmallFragment2 extends MyPageFragment implements OnClickListener{
		/**
		 * Cached across onCreateView calls so the list, its data and its scroll state survive when
		 * the tab's view is rebuilt.
		 */
		private View view;
		private Context context;
		private PublicUtils utils; 
		private ListView lv;		
		private MyMore1 myMore1;
		private ListviewTool listTool1;
		private LinearLayout layoutLoad,layoutFail;
		private HttpParamsTool.PostHandler handler; 
		private LayoutInflater inflater;
		private MyBottomAdapter adapter;
		private View topView;
		/**
		 * True when a load-more may start. It is cleared before the first post and before each
		 * load-more post, and set again by both onSuccess and onFailure.
		 */
		private boolean flag1=true;
		private ImageLoader loader;		
		private DisplayImageOptions options;		
		private LinearLayout noneLay;
		private TextView noneText1,noneText2;
		private BabyHomeSmallFragment1 fragment;
	    /**
	     * Marks the pending request as a load-more, so onFailure knows whether to roll back page1
	     * or show the retry layout.
	     */
	    private boolean flagMore1=false;		
		private List<CoverBean> data;
		/**
		 * Sent as curPage. pageFlag1 keeps the page from before a load-more so a failure can
		 * restore it.
		 */
		private int page1=1;		
		private int pageFlag1=1;
		private int relayWidth;
		/**
		 * Set when a reply has fewer than 12 items, is empty or fails to parse. Only the two
		 * reload listeners in initTools reset it.
		 */
		private boolean isAll1=false;
		private boolean isAllFlag1=false;	
		private UsermainScrollivew scrollView;
		ArrayList<MyPageFragment> list; 
		SharedPreferences sp;
		private BabyHomeActivity babyHomeActivity;
		/**
		 * The list passed in must hold a BabyHomeSmallFragment1 at index 0, because initTools
		 * casts that element.
		 */
		@SuppressLint("ValidFragment")
		public BabyHomeSmallFragment2(UsermainScrollivew scrollview,ArrayList<MyPageFragment> list,BabyHomeActivity babyHomeActivity) {
			scrollView=scrollview;
			this.list=list;
			this.babyHomeActivity=babyHomeActivity;
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Builds the view and sends the first request only once. Later calls just detach the
			// cached view from its old parent, since a view can have only one parent.
			if(view==null){
				view=inflater.inflate(R.layout.baby_listview_layout,null);
				initTools();
				initView(view);
				initHandler();
				// Cleared before the first post so a scroll event cannot start a load-more while
				// page 1 is still pending.
				flag1=false;
				HttpParamsTool.Post(creatParams(), handler,getActivity());
			}else{
				ViewGroup parent = (ViewGroup)view.getParent();
				if(parent != null){
					parent.removeView(view);
				}
			}
			return view;
		}
		public void initTools() {
			context=getActivity();
			utils=new PublicUtils(context);
			// This preference file supplies the "Tag" request parameter, which defaults to "0".
			sp= context.getSharedPreferences("BabyHomeCameraFlag",context.MODE_PRIVATE);
			loader= ImageLoader.getInstance();
			// The loader is a shared singleton, so it is configured here only if no other code has
			// configured it already.
			if(!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(getActivity()));
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.bg_loading)
			.showImageForEmptyUri(R.drawable.bg_loading)
			.showImageOnFail(R.drawable.bg_loading)
			.cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			DisplayMetrics metric = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
				int width = metric.widthPixels; 
				int height = metric.heightPixels;
				// Each photo tile is given this height in getView. For example, a 1080-pixel-wide
				// screen gives (1080-20)/3 = 353.
				relayWidth=(width-20)/3;
				data=new ArrayList<CoverBean>();
				// This cast throws ClassCastException if list.get(0) is not a
				// BabyHomeSmallFragment1.
				fragment=(BabyHomeSmallFragment1) list.get(0);
				fragment.setOnPostSuccessListener(new BabyHomeSmallFragment1.OnPostSuccessListener() {
					@Override
					public void onSuccess() {
						// The adapter is created in initView, which runs after initTools, so these
						// callbacks rely on firing after setup. They empty the list at once, then
						// refetch page 1 with paging re-enabled.
						data.clear();
						adapter.notifyDataSetChanged();
						page1=1;
						isAll1=false;
						HttpParamsTool.Post(creatParams(), handler,getActivity());
					}
				});
				babyHomeActivity.setOnHomeListener(new BabyHomeActivity.OnHomeListener() {
					@Override
					public void onSuccess() {
						data.clear();
						adapter.notifyDataSetChanged();
						page1=1;
						isAll1=false;
						HttpParamsTool.Post(creatParams(), handler,getActivity());
					}
				});
		}
		public void initView(View view) {
			myMore1=new MyMore1();
					lv = (ListView) view.findViewById(R.id.lv);
					inflater=LayoutInflater.from(context);
					// The placeholder header takes list position 0. The scroll listener's position
					// checks count this header row.
					topView=inflater.inflate(R.layout.mypage_top_zhanwei, null);
					lv.addHeaderView(topView);		
					lv.setBackgroundColor(getResources().getColor(R.color.gray_bg));
					listTool1=new ListviewTool(lv,context);
					listTool1.removeFootView();
					lv.setOnScrollListener(myMore1);					
					layoutLoad=(LinearLayout) view.findViewById(R.id.layout_load);		
					layoutFail=(LinearLayout) view.findViewById(R.id.layout_fail);
					// Retry resends the same parameters, so page1 is unchanged. It does not touch
					// flag1.
					layoutFail.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							layoutLoad.setVisibility(View.VISIBLE);
							layoutFail.setVisibility(View.GONE);
							HttpParamsTool.Post(creatParams(), handler,getActivity());
						}
					});
					noneLay=(LinearLayout) view.findViewById(R.id.none_lay);
					noneText1=(TextView) view.findViewById(R.id.none_text1);
					noneText2=(TextView) view.findViewById(R.id.none_text2);		
					adapter=new MyBottomAdapter();
					lv.setAdapter(adapter);
		}
		public void initHandler() {
				handler=new HttpParamsTool.PostHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.i("log", content);
						flag1=true;
						// Data is parsed only when JTools reports success. Otherwise the list and
						// both layouts stay as they were.
						if (new JTools(context, utils).success(content)) {
							setListData2(content);
						}
					}
					@Override
					public void onFailure(Throwable error) {
						utils.showConnectFail(error);
						flag1=true;
						// A failed load-more restores the previous page so the next scroll asks
						// for the same page again. Any other failure swaps the loading layout for
						// the tap-to-retry layout.
						if(flagMore1){
							listTool1.removeFootView();
							page1=pageFlag1;
							flagMore1=false;	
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
		}
		
		
		/**
		 * Builds the request from the current page1. The fixed pageSize of 12 must match the
		 * less-than-12 check in setListData2. A JSONException is only logged, so the request may
		 * go out without some keys.
		 */
		private String creatParams() {
			JSONObject jo = new JSONObject();
			try {
				jo.put("siteID", utils.getCityId());
				// The fragment's arguments must be set and hold "bbid", or this throws before the
				// request is built.
				jo.put("BBID", getArguments().getString("bbid"));
				jo.put("curPage", page1);
				jo.put("pageSize", 12);
				jo.put("Tag", sp.getString("Tag", "0"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 这里需要两个键值参数，第一个是类型，第二个是Josn对象
			String params = Parameter.createParam("PHSocket_GetMyBaoBaoCoverList", jo);
			return params;
		}
		
		private void setListData2(String jsonStr) { 
			
			// An empty reply is treated as the end of the data: paging stops, both layouts are
			// hidden and an error toast is shown.
			if (jsonStr == null || jsonStr.equals("")) {
				// 说明没有数据或者获取数据失败(加载更多失败)
				isAll1 = true;
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);				
				CustomToast.showToastError2(context);
				return;
			}
				// 将String对象转JSONObject对象
				// 开始解析数据,获取ServerInfo根节点下的数据
				int newDateSize = 0;
				try {
					JSONObject jsonMain = new JSONObject(jsonStr);
					// Each level is read with getString and parsed again, so this works whether
					// the server nests the level as JSON or sends it as JSON text.
					JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
					JSONObject serverJson2 = new JSONObject(serverJson.getString("GetMyBaoBaoCoverList"));
					JSONArray serverJsonArray = new JSONArray(serverJson2.getString("GetMyBaoBaoCoverList"));
					for (int i = 0; i < serverJsonArray.length(); i++) {
						// A non-object entry makes optJSONObject return null, and a missing key
						// makes get throw. Either one jumps to the catch below, and the items
						// already added stay in data.
						JSONObject json = serverJsonArray.optJSONObject(i);
						CoverBean bean =new CoverBean();
						bean.setId(json.get("Id").toString());
						bean.setBBID(json.get("BBID").toString());
						bean.setPhoto(json.get("Photo").toString());
						data.add(bean);
						newDateSize++;
					}
					// 如果数据库中返回值个数小于12个，则不继续显示加载更多功能
					if(newDateSize<12){
						isAll1 = true;
					}
					layoutFail.setVisibility(View.GONE);
					layoutLoad.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					noneLay.setVisibility(View.GONE);
					// data holds every page loaded so far, so the empty view appears only when
					// nothing has been loaded.
					if (data.size() == 0) {
						// 显示无数据提示
						noneLay.setVisibility(View.VISIBLE);
						// 第一个TextView是否需要设置点击事件
						if (getArguments().getString("mybabyFlag")!=null&&getArguments().getString("mybabyFlag").equals("mybaby")) {
							noneText1.setOnClickListener(this);
						} else {
							noneText1.setText("");
							noneText2.setText("没有任何照片~");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					isAll1 = true;
					layoutFail.setVisibility(View.GONE);
					layoutLoad.setVisibility(View.GONE);
				}
			
		}

		/**
		 * Sets the layout's height to relayWidth times s. Every caller in getView passes 1.
		 */
		public void method(RelativeLayout relay,int s){
			ViewGroup.LayoutParams params=relay.getLayoutParams();
			params.height=relayWidth*s;
			relay.setLayoutParams(params);
		}
		class MyBottomAdapter extends BaseAdapter{
			// 每行显示三张图片
			@Override
			public int getCount() {
				// The row count is the item count divided by 3, rounded up. For example, 7 items
				// give 7/3+1 = 3 rows and 6 items give 2 rows.
				return data.size()==0?0: data.size()%3==0?data.size()/3:data.size()/3+1;
			}
			@Override
			public Object getItem(int arg0) {
				// Items are read straight from data by index, so getItem and getItemId are not
				// used.
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public View getView(final int position, View convertView, ViewGroup arg2) {
				// Rows are recycled, so every visibility below is reset on each call rather than
				// inherited from a previous row.
				if(convertView==null){
					convertView=inflater.inflate(R.layout.coverhomepage_item1, null);					
				}
				final RelativeLayout relay1=(RelativeLayout) convertView.findViewById(R.id.relay1);			
				final RelativeLayout relay2=(RelativeLayout) convertView.findViewById(R.id.relay2);			
			    final RelativeLayout relay3=(RelativeLayout) convertView.findViewById(R.id.relay3);	
			    final LinearLayout zanlay1=(LinearLayout) convertView.findViewById(R.id.zan_lay1);
				final LinearLayout zanlay2=(LinearLayout) convertView.findViewById(R.id.zan_lay2);
			    final LinearLayout zanlay3=(LinearLayout) convertView.findViewById(R.id.zan_lay3);
			    final ImageView image1=(ImageView) convertView.findViewById(R.id.image1);
			    final ImageView image2=(ImageView) convertView.findViewById(R.id.image2);
			    final ImageView image3=(ImageView) convertView.findViewById(R.id.image3);
			    ImageView deleteImage1=(ImageView) convertView.findViewById(R.id.delete_image1);
			    ImageView deleteImage2=(ImageView) convertView.findViewById(R.id.delete_image2);
			    ImageView deleteImage3=(ImageView) convertView.findViewById(R.id.delete_image3);
			    method(relay1, 1);
			    method(relay2, 1);
			    method(relay3, 1);
					zanlay1.setVisibility(View.GONE);
					zanlay2.setVisibility(View.GONE);
					zanlay3.setVisibility(View.GONE);
				    deleteImage1.setVisibility(View.GONE);
				    deleteImage2.setVisibility(View.GONE);
				    deleteImage3.setVisibility(View.GONE);
			
		      // Row position shows items position*3, +1 and +2 when they exist. For example, with
		      // 7 items, row 2 shows only index 6 and hides the other two images. A click opens
		      // BabyInfoActivity with that item's id, using the item's index in data as the
		      // request code.
		      if(data.size()>position*3){
					loader.displayImage(data.get(position*3).getPhoto(), image1, options);
					image1.setVisibility(View.VISIBLE);
				    relay1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						  Intent intent=new Intent(context,BabyInfoActivity.class);
						  intent.putExtra("id", data.get(position*3).getId());
						  startActivityForResult(intent, position*3);
					}
				});  
			     }else{
			    	 image1.setVisibility(View.GONE); 
			      }
			      if(data.size()>position*3+1){
						loader.displayImage(data.get(position*3+1).getPhoto(), image2, options);
						image2.setVisibility(View.VISIBLE);
					    relay2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							  Intent intent=new Intent(context,BabyInfoActivity.class);
							  intent.putExtra("id", data.get(position*3+1).getId());
							  startActivityForResult(intent, position*3+1);
						}
					});  
				     }else{
				    	 image2.setVisibility(View.GONE); 
				      }
			      if(data.size()>position*3+2){
						loader.displayImage(data.get(position*3+2).getPhoto(), image3, options);
						image3.setVisibility(View.VISIBLE);
					    relay3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							  Intent intent=new Intent(context,BabyInfoActivity.class);
							  intent.putExtra("id", data.get(position*3+2).getId());
							  startActivityForResult(intent, position*3+2);
						}
					});  
				     }else{
				    	 image3.setVisibility(View.GONE); 
				      }
				return convertView;
			}
			
		}
		
		/**
		 * Both callbacks call setWaibuFlase while the header row is the first visible row and
		 * setWaibuTrue otherwise.
		 */
		private class MyMore1 implements OnScrollListener {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(view.getFirstVisiblePosition()==0){
					scrollView.setWaibuFlase();
				}else{
					scrollView.setWaibuTrue();
				}
				// 滑到底部且停止滚动时加载下一页
				if (!isAll1&&flag1 && scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& (view.getLastVisiblePosition() == view.getCount() - 1)) {
					flagMore1=true;
					pageFlag1=page1;
					if(data.size()!=0)
					page1 = page1 + 1;
					flag1=false;
					HttpParamsTool.Post(creatParams(), handler , getActivity());
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem==0){
					scrollView.setWaibuFlase();
				}else{
					scrollView.setWaibuTrue();
				}
			}
		}
		@Override
		public void onClick(View v) {
			// Only the empty-state text registers this fragment as its listener. A tap on it opens
			// the upload screen.
			switch (v.getId()) {
			case R.id.none_text1:
				startActivity(new Intent(context, BabyUploadActivity.class));
				break;
			default:
				break;
			}
		}
		@Override
		public void onSelect() {
			// Position 0 is the header view, so this scrolls the list back to its top. The home page
			// selects this tab before the tab has made its view, so lv may still be null.
			if (lv != null)
				lv.setSelection(0);	
		}
	}
