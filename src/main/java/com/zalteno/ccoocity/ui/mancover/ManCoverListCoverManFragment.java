/*
 * Shows a paged, pull-to-refresh list of cover profiles fetched from a socket service for the
 * current city, ten per page. Requests go through manager1 and come back on handler1, which parses
 * the JSON into data1 and refreshes MyBottomAdapter. flag1 is a shared busy guard: each request
 * path (first load, refresh, scroll-to-bottom, retry) sets it false before calling RequestData1
 * and only handler1 sets it back to true. page1, isAll1 and their saved copies pageFlag1 and
 * isAllFlag1 let a failed refresh or load-more roll the paging state back.
 */
package com.zalteno.ccoocity.ui.mancover;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManCoverListCoverManFragment extends Fragment implements View.OnClickListener{

	private Context context;
	private View view;
	private LayoutInflater inflater;
	
	private XListView lv1;
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	private ListviewTool listTool1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private MyBottomAdapter adapter1;
	private List<CoverBean> data1;
	
	/**
	 * Usable width for each row's picture area, computed once in init from the screen width.
	 */
	private int relayWidth;
	
	private SocketManager2 manager1;
	/**
	 * True only while a pull-to-refresh request is in flight, so handler1 knows to clear the old
	 * rows or roll back on failure.
	 */
	private boolean isRefresh1 = false;
	/**
	 * Busy guard: false from the moment a request is sent until handler1 has processed its reply,
	 * which blocks overlapping requests and item clicks.
	 */
	private boolean flag1 = true;
	/**
	 * Marks an in-flight load-more request so a failure can remove the footer and restore the page
	 * number.
	 */
	private boolean flagMore1 = false;
	private int page1 = 1;
	/**
	 * Page number saved before a refresh or load-more changes page1, restored if that request
	 * fails.
	 */
	private int pageFlag1 = 1;
	private boolean isAll1 = false;
	/**
	 * isAll1 saved before a refresh resets it, restored if the refresh fails.
	 */
	private boolean isAllFlag1 = false;
	
	private DisplayImageOptions options;
	/**
	 * Leaves options null; only the other constructor supplies image display options.
	 */
	public ManCoverListCoverManFragment() {
	}
	public ManCoverListCoverManFragment(DisplayImageOptions displayOptions) {
		options=displayOptions;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The inflated view is kept across calls, so init runs once; on later calls it is detached
		// from its old parent so it can be attached again.
		if(view ==null){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
			init(view);
		}else{
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent != null){
				parent.removeView(view);
			}
		}
		return view;
	}
	public void init(View view){
		context = getActivity();
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int heightPixels = metric.heightPixels;
		// Example: a 1080-pixel-wide screen gives relayWidth 1080 - 20 - 6 = 1054.
		relayWidth = width - 20 - 6;
		
		manager1 = new SocketManager2(handler1);
		inflater = LayoutInflater.from(context);
		data1 = new ArrayList<CoverBean>();
		lv1 = (XListView) view.findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1,context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The list's positions are offset by one relative to data1, so position 1 opens
				// data1 index 0; clicks are ignored while a request is pending.
				if(flag1 && position-1 >= 0 && position-1 < data1.size()){
					try {
						Intent intent = new Intent(context,MyPageMainActivity.class);
						// A user ID that is not an integer makes parseInt throw, which the catch
						// turns into a toast instead of opening the page.
						intent.putExtra("UID", Integer.parseInt(data1.get(position-1).getUserID()));
						intent.putExtra("flag", "帅男");
						context.startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToast(context, "用户名有问题，无法查看");
					}
				}
			}
		});
		
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
		
		// flag1 starts true, so the first init sends the initial request and shows the loading
		// layout until handler1 replies.
		if(flag1){
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			RequestData1();
		}
	}
	
	/**
	 * Sets the row's picture height to relayWidth times scale; with scale 1.0 and relayWidth 1054
	 * the height becomes 1054 pixels.
	 */
	public void method(RelativeLayout relay,double scale){
		ViewGroup.LayoutParams params = relay.getLayoutParams();
		params.height = (int) (relayWidth * scale);
		relay.setLayoutParams(params);
	}
	/**
	 * Sends a request for page page1 with a page size of 10; setListData1 compares the returned
	 * count against that same 10 to detect the last page.
	 */
	private void RequestData1(){
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(context).getCityId());
			jo.put("curPage", page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetFigureTCoverBoyInfo", jo);
		manager1.request(params, 0);
	}
	//下拉刷新
	private class MyRush1 implements XListView.IXListViewListener{

		@Override
		public void onRefresh() {
			// Refresh is ignored while another request is running; otherwise the current paging
			// state is saved and page1 reset to 1 before requesting.
			if(flag1){
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				// Stamps the header with the time the refresh started, not when it completes.
				onLoad();
				RequestData1();
			}
		}

		@Override
		public void onLoadMore() {
			
		}
		private void onLoad() {
			Date time = new Date();
			final CharSequence strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'",time);
			lv1.setRefreshTime(strtime.toString());
		}
	}
	
	//监听listview ，查看是否滑到底部
	private class MyMore1 implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only an idle scroll with more pages available and no request pending can trigger a
			// load.
			if(!isAll1 && flag1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				// The footer is added on any such idle stop; a request is sent only when the last
				// row is visible.
				listTool1.addFootView();
				if(view.getLastVisiblePosition() == view.getCount() - 1){
					flagMore1 = true;
					// Example: page1 2 becomes 3 with pageFlag1 holding 2, so a failure drops back
					// to page 2.
					pageFlag1 = page1;
					page1 ++;
					flag1 = false;
					RequestData1();
				}
			}
		}
	}
		/**
		 * Appends the rows in sr to data1, so a refresh must clear data1 first, which handler1
		 * does before calling this.
		 */
		private void setListData1(String sr) {
			if(sr != null && !sr.equals("")){
				int newDateSize = 0;
				
				try {
					JSONObject jsonMain = new JSONObject(sr);
					// The payload is nested: ServerInfo holds a string parsed as an object, whose
					// FigureTCoverInfoList string holds an object with a same-named key whose
					// string is the array.
					JSONObject serverJson = new JSONObject(jsonMain.getString("ServerInfo"));
					JSONObject json2 = new JSONObject(serverJson.getString("FigureTCoverInfoList"));
					JSONArray serverJsonArray = new JSONArray(json2.getString("FigureTCoverInfoList"));
					for (int i = 0; i < serverJsonArray.length(); i++) {
						JSONObject json = serverJsonArray.optJSONObject(i);
						CoverBean coverBean = new CoverBean();
						// get() throws on a missing key, so one incomplete entry aborts the loop
						// and lands in the catch, keeping rows already added.
						coverBean.setId(json.get("Id").toString());
						coverBean.setUserID(json.get("UserID").toString());
						coverBean.setPhoto(json.get("Photo").toString());
						coverBean.setMapName(json.get("MapName").toString());
						coverBean.settName(json.get("tName").toString());
						coverBean.setNick(json.get("nick").toString());
						coverBean.setPositionName(json.get("positionName").toString());
						coverBean.setIssue(json.get("Issue").toString());
						coverBean.setReplyTotal(json.get("ReplyTotal").toString());
						coverBean.setuXinZuo(json.get("uXinZuo").toString());
						coverBean.setAge(json.get("Age").toString());
						coverBean.setPicUrls(json.get("PicUrls").toString());
						coverBean.setLikeTotal(json.get("LikeTotal").toString());
						data1.add(coverBean);
						newDateSize ++;
					}
					layoutFail1.setVisibility(View.GONE);
					// A short page ends paging: for example 7 rows returned means no more pages,
					// and the footer switches to its end state.
					if(newDateSize < 10){
						isAll1 = true;
						listTool1.MyChangeFootView();
					}
					
					adapter1.notifyDataSetChanged();
					lv1.setVisibility(View.VISIBLE);
				} catch (Exception e) {
	                e.printStackTrace();
	                // Any parse failure is treated as the end of the data so scrolling stops
	                // requesting further pages.
	                isAll1 = true;
					listTool1.MyChangeFootView();
					adapter1.notifyDataSetChanged();
				}
			}else{
				// A null or empty reply also ends paging and shows an error toast.
				isAll1 = true;
				listTool1.MyChangeFootView();
				CustomToast.showToastError2(context);
			}
		}
	
	@SuppressLint("HandlerLeak") Handler handler1 = new Handler(){
	    public void handleMessage(Message msg) {
	    	// Every reply ends the initial loading state, whichever branch runs below.
	    	layoutLoad1.setVisibility(View.GONE);
	    	// What values -1 and -2 are handled as failures; 0 carries the reply string in
	    	// msg.obj.
	    	if(msg.what == -1 || msg.what == -2){
	    		// A failed refresh restores the page and end-of-data flag saved in onRefresh, so
	    		// the existing rows stay valid.
	    		if(isRefresh1){
	    			CustomToast.showToastError1(context);
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
					CustomToast.showToastError1(context);
				}else if(flagMore1){
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
					CustomToast.showToastError1(context);
				}else{
					layoutFail1.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
					CustomToast.showToastError1(context);
				}
	    	}else if(msg.what == 0){
	    		flagMore1 = false;
	    		String sr = (String) msg.obj;
	    		if(isRefresh1){
	    			lv1.stopRefresh();
					// Old rows are cleared only once the refresh has succeeded, so a failed
					// refresh leaves them on screen.
					data1.clear();
					adapter1.notifyDataSetChanged();
					isRefresh1 = false;
	    			listTool1.removeFootView();
	    		}
	    		setListData1(sr);
	    	}else{
	    		CustomToast.showToastError2(context);
	    	}
	    	// Releases the busy guard after any reply so the next refresh, scroll load or retry
	    	// can proceed.
	    	flag1 = true;
			
	    };
	};
	
	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		RelativeLayout imageRelay;
		ImageView image;
		ImageView left_Image;
		LinearLayout top_lay;
		RoundImageView bottomImage1;
		RoundImageView bottomImage2;
		RoundImageView bottomImage3;
		RoundImageView bottomImage4;
		
		ImageView position_image;
		
		TextView topCountText;
		TextView nameText;
		TextView ageText;
		TextView starText;
		TextView feelingText;
		TextView addressText;
		TextView positionText;
		TextView descriptionText;
		TextView loveText;
		TextView discussText;
		
		}
	
	class MyBottomAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return data1.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null and id 0 for every row; the click listener reads data1 directly
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if(convertView != null){
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}else{
				view = inflater.inflate(R.layout.cover_covergirl_item, null);
				holder = new ViewHolder();
				
				holder.imageRelay = (RelativeLayout) view.findViewById(R.id.image_relay);
				
				holder.image = (ImageView) view.findViewById(R.id.image);
				
				holder.left_Image = (ImageView) view.findViewById(R.id.left_image);
				
				holder.top_lay = (LinearLayout) view.findViewById(R.id.top_lay);
				
				holder.bottomImage1 = (RoundImageView) view.findViewById(R.id.bottom_image1);
				
				holder.bottomImage2 = (RoundImageView) view.findViewById(R.id.bottom_image2);
				
				holder.bottomImage3 = (RoundImageView) view.findViewById(R.id.bottom_image3);
				
				holder.bottomImage4 = (RoundImageView) view.findViewById(R.id.bottom_image4);
				
				holder.position_image = (ImageView) view.findViewById(R.id.position_image);
				
				holder.topCountText = (TextView) view.findViewById(R.id.top_count_text);
				
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				
				holder.ageText = (TextView) view.findViewById(R.id.age_text);
				
				holder.starText = (TextView) view.findViewById(R.id.star_text);
				
				holder.feelingText = (TextView) view.findViewById(R.id.feeling_text);
				
				holder.addressText = (TextView) view.findViewById(R.id.address_text);
				
				holder.positionText = (TextView) view.findViewById(R.id.position_text);
				
				holder.descriptionText = (TextView) view.findViewById(R.id.description_text);
				
				holder.loveText = (TextView) view.findViewById(R.id.love_text);
				
				holder.discussText = (TextView) view.findViewById(R.id.discuss_text);
				view.setTag(holder);
			}
			// The height is set again on every bind, including recycled rows.
			method(holder.imageRelay, 1.0);
			ImageLoaderTools.loadCommenImage(data1.get(position).getPhoto(), holder.image,options);
			holder.topCountText.setText("- 第" + data1.get(position).getIssue() + "期 -");
			holder.left_Image.setImageResource(R.drawable.cover_list_coverman_people);
			holder.position_image.setImageResource(R.drawable.cover_list_coverman_headimage);
			holder.nameText.setText(data1.get(position).getNick());
			holder.ageText.setText(data1.get(position).getAge());
			holder.starText.setText(data1.get(position).getuXinZuo());
			holder.feelingText.setTextColor(Color.parseColor("#0099ff"));
			holder.addressText.setText(data1.get(position).getMapName());
			holder.positionText.setText(data1.get(position).getPositionName());
			holder.positionText.setTextColor(Color.parseColor("#00ae97"));
			holder.descriptionText.setText(data1.get(position).gettName());
			holder.descriptionText.setTextColor(Color.parseColor("#20c557"));
			holder.top_lay.setBackgroundResource(R.drawable.cover_list_coverman_shape1);
			holder.addressText.setBackgroundResource(R.drawable.cover_list_coverman_shape2);
			holder.nameText.setTextColor(Color.parseColor("#0099ff"));
			//处理图片
			holder.bottomImage1.setVisibility(View.GONE);
			holder.bottomImage2.setVisibility(View.GONE);
			holder.bottomImage3.setVisibility(View.GONE);
			holder.bottomImage4.setVisibility(View.GONE);
			String[] imageStrings = Tools.imageMethod(data1.get(position).getPicUrls());
			// An empty first entry shows no thumbnails; otherwise up to four are shown in order,
			// and entries beyond the fourth are ignored.
			if(!imageStrings[0].equals("")){
				ImageLoaderTools.loadCommenImage(imageStrings[0], holder.bottomImage1,options);
				holder.bottomImage1.setVisibility(View.VISIBLE);
				if(imageStrings.length >= 2){
					ImageLoaderTools.loadCommenImage(imageStrings[1], holder.bottomImage2,options);
					holder.bottomImage2.setVisibility(View.VISIBLE);
					if(imageStrings.length >= 3){
						ImageLoaderTools.loadCommenImage(imageStrings[2], holder.bottomImage3,options);
						holder.bottomImage3.setVisibility(View.VISIBLE);
						if(imageStrings.length >= 4){
							ImageLoaderTools.loadCommenImage(imageStrings[3], holder.bottomImage4,options);
							holder.bottomImage4.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			
			// A like count of exactly "0" shows a no-likes message instead of the count.
			if(data1.get(position).getLikeTotal().equals("0")){
				holder.loveText.setText("还没有人点赞过");
			}else{
				holder.loveText.setText("等" + data1.get(position).getLikeTotal() + "人表示喜欢");
			}
			holder.discussText.setText(data1.get(position).getReplyTotal());
			return view;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retry needs both an idle guard and a network connection; offline shows a toast,
			// while a pending request with a connection does nothing.
			if(flag1 && Tool.isNetworkConnected(context)){
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				RequestData1();
			}else if(!Tool.isNetworkConnected(context)){
				CustomToast.showToastError1(context);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onPause() {
		System.gc();
		super.onPause();
		
		System.gc();
	}
	
	@Override
	public void onDestroy() {
		if(handler1 != null){
			// Drops queued messages and clears the field so no reply is handled after the fragment
			// is destroyed.
			handler1.removeCallbacksAndMessages(null);
			handler1 = null;
		}
		super.onDestroy();
	}
	
}
