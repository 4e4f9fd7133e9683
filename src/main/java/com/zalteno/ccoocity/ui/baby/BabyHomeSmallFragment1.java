/*
 * Shows a baby's growth-time entries as a two-column grid inside a ListView, loaded page by page
 * from the server. init builds the list, adapter, scroll listener and a PostHandler, then sends
 * the first request. Each good reply is parsed by setListData2 and appended to the shared data
 * list, which the adapter folds into rows of two tiles. MyMore1 asks for the next page when
 * scrolling stops on the last row; flag1 blocks a second request while one is pending, and isAll1
 * stops paging after a short page. Tapping a tile that has photos saves its Tag, fires the
 * registered callback and moves the ViewPager to page 1.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示
 */
@SuppressLint("ValidFragment")
public class BabyHomeSmallFragment1 extends MyPageFragment implements OnClickListener{
	private ListView lv;
	private LayoutInflater inflater;
	private View topView,view;
	private LinearLayout  layoutFail;
	/**
	 * Half the screen width in dp minus 41, used by method as the tile height; a 360 dp wide
	 * screen gives 180 - 41 = 139 dp.
	 */
	private int relayWidth; 
	private Context context;
	private PublicUtils utils;
	
	private ListviewTool listTool1;
	/**
	 * True only while no request is pending; it is cleared before every Post and set again in
	 * onSuccess and onFailure.
	 */
	private boolean flag1 = true;
	/**
	 * Marks the pending request as a load-more, so a failed reply rolls page1 back instead of
	 * showing the failure layout.
	 */
	private boolean flagMore1 = false;
	
	/**
	 * page1 is the curPage that is sent; pageFlag1 keeps its value from before the increment so it
	 * can be restored.
	 */
	private int page1 = 1;
	private int pageFlag1 = 1;
	/**
	 * Becomes true after a page of fewer than 6 items, a parse error or an empty reply, and from
	 * then on MyMore1 requests nothing more.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;

	private ImageFetcher imageFetcher;
	SharedPreferences.Editor editor;
	private LinearLayout layoutLoad;
    @SuppressLint("ValidFragment")
	public  BabyHomeSmallFragment1(UsermainScrollivew scrollview,ViewPager viewPager) {
		super();
		this.scrollView = scrollview;
		this.viewPager = viewPager;
	}

//外层滚动视图
	private UsermainScrollivew scrollView;
	private ViewPager viewPager;
	private List<CoverBean> data;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so init runs only once; on later calls it is detached from
		// its old parent, because a View can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.baby_listview_layout, null);
			init(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	public void init(View view) {
		context = getActivity();
		utils = new PublicUtils(context);
		// The tapped tile's Tag is written through this editor.
		SharedPreferences sp = context.getSharedPreferences("BabyHomeCameraFlag", Context.MODE_PRIVATE);
		editor  = sp.edit();
		imageFetcher = new PublicUtils(context).getFetcherShow();
		imageFetcher.setLoadingImage(R.drawable.bg_loading);
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		relayWidth = new PublicUtils(getActivity()).px2dip(width) / 2 - 41;
		data = new ArrayList<CoverBean>();
		myMore1 = new MyMore1();
		lv = (ListView) view.findViewById(R.id.lv);
		inflater = LayoutInflater.from(context);
		topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
		// The header is added before setAdapter, which older Android versions require; it also
		// takes ListView position 0, so the bottom check in MyMore1 counts it.
		lv.addHeaderView(topView);
		listTool1 = new ListviewTool(lv,context);
		listTool1.removeFootView();
		//滚动监听
		lv.setOnScrollListener(myMore1);
		layoutLoad = (LinearLayout)view.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout)view.findViewById(R.id.layout_fail);
		layoutFail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry shows the loading layout and posts the same page1 again; handler is
				// already set by the time a click can happen.
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				//请求数据
				flag1 = false;
				HttpParamsTool.Post(creatParams(), handler,getActivity());
				
			}
		});
	//创建一个适配器
		adapter = new MyBottomAdapter();
		lv.setAdapter(adapter);

		//请求数据
		handler = new PostHandler(){
			
			public void onSuccess(String result) {
				super.onSuccess(result);

				Log.i("log",result);
				flag1 = true;
				// If the server reports failure, a load-more only rolls page1 back, while a first
				// load shows the retry layout.
				if(new JTools(context, utils).success(result))
					setListData2(result);
				else if (flagMore1) {
					page1 = pageFlag1;
					flagMore1 = false;
				} else {
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}
			/* (non-Javadoc)
			 * @see com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler#onFailure(java.lang.Throwable)
			 */
			@Override
			public void onFailure(Throwable error) {
				// A failed load-more also removes the list footer and restores the previous page
				// number.
				utils.showConnectFail(error);
				flag1 = true;
				if (flagMore1) {
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				}else {
					Log.i("失败","失败"+error );
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}
			
			/* (non-Javadoc)
			 * @see com.zalteno.ccoocity.manager.HttpParamsTool.PostHandler#onFinish()
			 */
			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成","請求完畢" );
			}
		};
		//请求数据
		flag1 = false;
		HttpParamsTool.Post(creatParams(), handler,getActivity());
	}
	
	private HttpParamsTool.PostHandler handler;

	
	//创建参数
	private String creatParams() {
		// The page size 6 must match the size check in setListData2, which treats any shorter page
		// as the last one.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("BBID", getArguments().getString("bbid"));
			jo.put("curPage", page1);
			jo.put("pageSize", 6);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetBaoBaoGrowthTimeList",
				jo);
		return params;
	}
	/**
	 * 解析并填充数据
	 * @param jsonStr
	 */
	private void setListData2(String jsonStr) {
		// Expects ServerInfo, then GetBaoBaoGrowthTimeList, then an inner key of the same name
		// holding an array string. Beans are appended and data is never cleared, so pages add up.
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize = 0;
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				 JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
				 JSONObject serverJson2 = new JSONObject(serverJson.getString("GetBaoBaoGrowthTimeList"));//解析GetBaoBaoGrowthTimeList
				 JSONArray serverJsonArray = new JSONArray(serverJson2.getString("GetBaoBaoGrowthTimeList"));
					for(int i = 0; i < serverJsonArray.length(); i++){
						JSONObject json = serverJsonArray.optJSONObject(i);
						CoverBean bean = new CoverBean();
						// get() throws if a field is missing, which sends control to the catch
						// below.
						bean.setBBID(json.get("BBID").toString());
						bean.setTag(json.get("Tag").toString());
						bean.setPhoto(json.get("Photo").toString());
						bean.setPhotoCount(json.get("PhotoCount").toString());
						bean.setName(json.get("Name").toString());
						data.add(bean);
						newDateSize += 1;
					}
					// For example, a reply of 4 items sets isAll1, so scrolling to the bottom
					// loads nothing more.
					if (newDateSize < 6) {
						isAll1 = true;
					}
					layoutFail.setVisibility(View.GONE);
					layoutLoad.setVisibility(View.GONE);
			
			 adapter.notifyDataSetChanged();
				
			} catch (Exception e) {
				// Any parse error hides both status layouts and stops paging.
				e.printStackTrace();
				isAll1 = true;
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
			}
		} else {
			// An empty reply also ends paging and shows an error toast.
			isAll1 = true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
		}
	}
	class MyBottomAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// This is the number of rows, size/2 rounded up: 5 items give 3 rows, and the right
			// tile of the last row is hidden.
			return data.size() == 0 ? 0 : (data.size() % 2 == 0 ? data.size() / 2 : data.size() / 2 +1);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is reused through the view tag, so every field below is set again on each
			// bind.
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder)convertView.getTag();
			}else {
				convertView = inflater.inflate(R.layout.baby_home_small_item1, null);
				holder = new ViewHolder();
				holder.topText = (TextView) convertView.findViewById(R.id.top_text);
				holder.leftImage1 = (ImageView)convertView.findViewById(R.id.left_image1);
				holder.leftImages1 = (ImageView)convertView.findViewById(R.id.left_images1);
				holder.leftInfo = (TextView)convertView.findViewById(R.id.left_info);
				holder.leftRelay = (RelativeLayout)convertView.findViewById(R.id.left_relay);
				holder.leftRelay1 = (RelativeLayout)convertView.findViewById(R.id.left_relay1);
				holder.leftCountText = (TextView)convertView.findViewById(R.id.leftcount_text);
				holder.leftImage1Relay = (RelativeLayout)convertView.findViewById(R.id.left_image1_relay);
				
				holder.rightImage1 = (ImageView)convertView.findViewById(R.id.right_image1);
				holder.rightImages1 = (ImageView)convertView.findViewById(R.id.right_images1);
				holder.rightInfo = (TextView)convertView.findViewById(R.id.right_info);
				holder.rightRelay = (RelativeLayout)convertView.findViewById(R.id.right_relay);
				holder.rightRelay1 = (RelativeLayout)convertView.findViewById(R.id.right_relay1);
				holder.rightCountText = (TextView)convertView.findViewById(R.id.rightcount_text);
				holder.rightImage1Relay = (RelativeLayout)convertView.findViewById(R.id.right_image1_relay);
				convertView.setTag(holder);
			}
		
			// Tile heights are reset on every bind from relayWidth.
			method(holder.leftImage1Relay, 1);
			method(holder.leftImages1, 1);
			method(holder.rightImage1Relay, 1);
			method(holder.rightImages1, 1);
			// The top text shows only on the first row.
			if (position == 0) {
				holder.topText.setVisibility(View.VISIBLE);
			}else {
				holder.topText.setVisibility(View.GONE);
			}
			if (data.size() > position * 2) {
				//左边
				holder.leftRelay.setVisibility(View.VISIBLE);
				// Row n shows data[2n] on the left. A non-zero PhotoCount fills image, name and
				// count; "0" hides that block and loads the photo into the other image view.
				if (!data.get(position * 2).getPhotoCount().trim().equals("0")) {
					holder.leftRelay1.setVisibility(View.VISIBLE);
					imageFetcher.loadImage(data.get(position * 2).getPhoto(), holder.leftImage1);
					holder.leftInfo.setText(data.get(position * 2).getName());
					holder.leftCountText.setText("共"+data.get(position * 2).getPhotoCount()+"张");
				}else {
					holder.leftRelay1.setVisibility(View.INVISIBLE);
					imageFetcher.loadImage(data.get(position * 2).getPhoto(), holder.leftImages1);
				}
				// The listener is replaced on each bind so that it uses this row's position.
				holder.leftRelay.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (Tool.isNetworkConnected(context)) {
							if (!data.get(position * 2).getPhotoCount().trim().equals("0")) {
								editor.putString("Tag",data.get(position * 2).getTag());
								editor.commit();
								// onPostSuccessListener must be registered through
								// setOnPostSuccessListener before a tile with photos is tapped.
								onPostSuccessListener.onSuccess();
								viewPager.setCurrentItem(1);
							}else {
								// A tile with no photos opens the upload screen only when
								// mybabyFlag is "mybaby".
								if (getArguments().getString("mybabyFlag")!= null&&getArguments().getString("mybabyFlag").equals("mybaby")) {
									startActivity(new Intent(context, BabyUploadActivity.class));
								}
								
							}
						} else {
							CustomToast.showToast(context,context.getString(R.string.net_not_open));
						}
						
					}
				});
			}else {
				holder.leftRelay.setVisibility(View.INVISIBLE);
			}
			//右边
			if (data.size() > position * 2 + 1) {
				holder.rightRelay.setVisibility(View.VISIBLE);
				if (!data.get(position * 2 + 1).getPhotoCount().trim().equals("0")) {
					holder.rightRelay1.setVisibility(View.VISIBLE);
					imageFetcher.loadImage(data.get(position * 2 + 1).getPhoto(), holder.rightImage1);
					holder.rightInfo.setText(data.get(position * 2 + 1).getName());
					holder.rightCountText.setText("共"+data.get(position * 2 + 1).getPhotoCount()+"张");
				}else {
					holder.rightRelay1.setVisibility(View.INVISIBLE);
					imageFetcher.loadImage(data.get(position * 2 + 1).getPhoto(), holder.rightImages1);
				}
				holder.rightRelay.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (Tool.isNetworkConnected(context)) {
							if (!data.get(position * 2 + 1).getPhotoCount().trim().equals("0")) {
								editor.putString("Tag",data.get(position * 2 + 1).getTag());
								editor.commit();
								onPostSuccessListener.onSuccess();
								viewPager.setCurrentItem(1);
							}else {
								if (getArguments().getString("mybabyFlag")!= null&&getArguments().getString("mybabyFlag").equals("mybaby")) {
									startActivity(new Intent(context, BabyUploadActivity.class));
								}
								
							}
						} else {
							CustomToast.showToast(context,"网络无法连接,请检查网络~");
						}
						
					}
				});
			}else {
				holder.rightRelay.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		
	}
	/**
	 * The left and right fields mirror each other: Image1 is used for tiles with photos, Images1
	 * for tiles with none.
	 */
	static class ViewHolder {
		TextView topText;
		ImageView leftImage1;
		ImageView leftImages1;
		TextView leftInfo;
		RelativeLayout leftRelay,leftRelay1,leftImage1Relay;
		TextView leftCountText,rightCountText;
		ImageView rightImage1;
		ImageView rightImages1;
		TextView rightInfo;
		RelativeLayout rightRelay,rightRelay1,rightImage1Relay;
	}

	private MyMore1 myMore1;
	
	private MyBottomAdapter adapter;
	

	/** 滚动到底部监听器 */
	private class MyMore1 implements OnScrollListener {

		
		/**
		 * setWaibuFlase is called when the first visible item is the header and setWaibuTrue
		 * otherwise, so the outer scroll view follows the list's position.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(view.getFirstVisiblePosition()==0) { 
				//置0
				scrollView.setWaibuFlase();
			} else {
				//置1
				scrollView.setWaibuTrue();
			}

			// 当不滚动时
			if (!isAll1) {
				if (flag1) {
					switch (scrollState) {
					case SCROLL_STATE_IDLE:
						// 是否滚动到底部
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							flagMore1 = true;
							pageFlag1 = page1;
							if (data.size() != 0)
								page1 = page1 + 1;
							flag1 = false;
							HttpParamsTool.Post(creatParams(), handler,getActivity());
						}
						break;
					}
				}
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Repeats the same outer-scroll toggle on every scroll frame.
			if(firstVisibleItem==0) { 
				//置0
				scrollView.setWaibuFlase();
			} else {
				//置1
				scrollView.setWaibuTrue();
			}
		}


	}
	
	/**
	 * 设置界面布局高度
	 * @param relay
	 * @param s
	 */
	public void method(View relay, int s) {
		LayoutParams params = relay.getLayoutParams();
		params.height = new PublicUtils(getActivity()).dip2px(relayWidth)*s - 5;
		relay.setLayoutParams(params);
	}
	@Override
	public void onClick(View v) {
		Intent cameraIntent = new Intent(context, BabyUploadDataActivity.class);
		startActivity(cameraIntent);
	}

	@Override
	public void onSelect() {
		if (lv != null) {
			lv.setSelection(0);
		}
	}
    /**
     * 回调参数
     */
	private OnPostSuccessListener onPostSuccessListener;
	/**
	 * Called when a tile with photos is tapped, just before the pager moves to page 1.
	 */
	public interface OnPostSuccessListener {

		public void onSuccess();
	}

	/**
	 * 回调查询
	 * @param onPostSuccessListener
	 */
	public void setOnPostSuccessListener(OnPostSuccessListener onPostSuccessListener) {
		// Replaces any earlier listener; there is only one at a time.
		this.onPostSuccessListener = onPostSuccessListener;
	}
	
	
}
