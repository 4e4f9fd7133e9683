/*
 * Shows the signed-in user's own forum topics in a pull-to-refresh XListView, fetched ten at a
 * time from the server. onCreateView starts the first request, and every later request (refresh,
 * load-more, retry after failure) goes through the same shared handler. The handler's onSuccess
 * first calls errorMethod to update the paging state, then setListData to append the parsed topics
 * and pick which of the list, empty, loading or failure layouts is visible. The flag1 field lets
 * only one request run at a time: each trigger clears it before posting, and the handler's
 * onFinish sets it again.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.unity.TiebaInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyinviFragment extends Fragment  implements View.OnClickListener{

	
	private Context context;
	private PublicUtils utils;
	private LayoutInflater inflater;

	
	private View view;
	private TextView noneText1;
	private XListView lv1;
	private MyBottomAdapter adapter1;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private ListviewTool listTool1;
	private LinearLayout noneLay,layoutLoad1,layoutFail1;
	
	/**
	 * True only while a pull-to-refresh request is running; tells errorMethod whether to clear the
	 * list or restore the saved page.
	 */
	private boolean isRefresh1 = false;
	/**
	 * True when no request is running; each trigger sets it false before posting, and the
	 * handler's onFinish sets it back to true.
	 */
	private boolean flag1 = true;
	/**
	 * True only while a load-more request for the next page is running.
	 */
	private boolean flagMore1 = false;
	private int page1 = 1;
	/**
	 * Page number saved before a refresh or load-more, so a failed request can put page1 back.
	 */
	private int pageFlag1 = 1;
	private boolean isAll1 = false;
	/**
	 * Saved copy of isAll1 from before a refresh; restored if the refresh fails.
	 */
	private boolean isAllFlag1 = false;
	
	
	private List<TiebaInfo>  data;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.my_tiezi, null);
		initTools();
		initView(view);
		initHandler();
		// Sends the first-page request only if nothing else is running, and shows the loading
		// layout meanwhile.
		if(flag1){
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			HttpParamsTool.Post(createParams(), handler,context);
		}
	
	
		return view;
	}
	
	
	public void initTools(){
		context = getActivity();
		utils = new PublicUtils(context);
		inflater = LayoutInflater.from(context);
		data = new ArrayList<TiebaInfo>();
	}
	
	
	public void initView(View view){
		noneLay = (LinearLayout) view.findViewById(R.id.none_lay);
		noneText1 = (TextView) view.findViewById(R.id.none_text1);
		noneText1.setText("近期暂无帖子~");
		lv1 = (XListView) view.findViewById(R.id.lv);
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		listTool1 = new ListviewTool(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Taps are ignored while a request is running, because the list may be about to change.
		if(flag1)
		{
			
						// position 0 is the list header
						if(position-1>=0&&position-1<data.size())
						{
							try {
								Intent intent = new Intent(getActivity(),
										BbsTieInformation.class);
								intent.putExtra("id",
										Integer.parseInt(data.get(position - 1).getID()));
								intent.putExtra("finish", 1);
								startActivity(intent);
							} catch (Exception e) {
								CustomToast.showToastUserIdError(context);
							}
						}
						
					}
				}
		});
		

		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(this);
	}
	
	
	/**
	 * Must run before any HttpParamsTool.Post call, because those calls pass the handler field
	 * that is assigned here.
	 */
	public void initHandler(){
		handler = new HttpParamsTool.PostHandler(){
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log", arg0);
				// errorMethod(true) must run before setListData: on a refresh it clears the old
				// rows, so the new page replaces them instead of being added after them.
				if(new JTools(context, utils).success(arg0)){
					errorMethod(true);
					setListData(arg0);
				}else{
					errorMethod(false);
				}
				
			}
			@Override
			public void onFailure(Throwable arg0) {
				errorMethod(false);
				Log.i("失败", "失败"+arg0);
				utils.showConnectFail(arg0);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
				// Runs after both success and failure, so the list can accept the next refresh,
				// scroll or retry.
				flag1 = true;
			}
		};
	}
	

	/**
	 * Updates paging state after a response. On success it ends a refresh and empties data. On
	 * failure it undoes the page change: for example, a load-more that moved page1 from 2 to 3
	 * puts it back to 2. It shows the full failure layout only when the failed request was the
	 * first load.
	 */
	public void errorMethod(boolean state){
		if(state){
			flagMore1 = false;
			if(isRefresh1){
				lv1.stopRefresh();//刷新
				data.clear();
				isRefresh1 = false;
				listTool1.removeFootView();
			}
		}else{
			if(isRefresh1){
				isRefresh1 = false;
				// Puts back the page and end-of-list state that were saved in onRefresh, so
				// scrolling keeps working on the rows still shown.
				isAll1 = isAllFlag1;
				page1 = pageFlag1;
				lv1.stopRefresh();
				
			}else if(flagMore1){
				listTool1.removeFootView();
					page1 = pageFlag1;
				flagMore1 = false;	
			}else{
				// Only the first load reaches this branch, so the whole list is swapped for the
				// tap-to-retry layout.
				layoutFail1.setVisibility(View.VISIBLE);
				layoutLoad1.setVisibility(View.GONE);
				lv1.setVisibility(View.GONE);
			}
			
		}

	}
	
	
	/**
	 * The request asks for pages of 10 rows. setListData treats any page with fewer than 10 rows
	 * as the last page, so both numbers must change together.
	 */
	private String createParams(){
		JSONObject jo = new JSONObject();
		try {
				jo.put("siteID", utils.getCityId());
				jo.put("userName", utils.getUserName());
				jo.put("curPage", page1);
				jo.put("pageSize", 10);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSUserTopicList", jo);
		return params;
	}
	
	/**
	 * 解析数据并给ListView设置数据
	 * 
	 * @param jsonStr
	 *            服务器返回的ｊｓｏｎ数据
	 */
	
	private void setListData(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				int newDateSize = 0;

				JSONObject jsonMain = new JSONObject(jsonStr);
				// JSONObject.get throws when ServerInfo is missing. The outer catch then marks the
				// list as complete and shows an error toast.
				if (jsonMain.get("ServerInfo") != null && !jsonMain.getString("ServerInfo").equals("null")) {
					JSONArray newsarray = jsonMain.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray
									.optJSONObject(i);

							String ID = specialinfo.optString("TopicID");
							String Title = specialinfo.optString("Title");
							String Role = specialinfo.optString("Role");
							String Reply = specialinfo.optString("Reply");
							String LastTime = specialinfo
									.optString("ReplyTime");
							String Tbody = specialinfo.optString("Tbody");
							String Images = specialinfo.optString("Images");
							TiebaInfo info = new TiebaInfo(ID,Title,Role,Reply,LastTime,Tbody,Images);
							info.setBoardName(specialinfo.optString("BoardName"));
							data.add(info);
							newDateSize++;

						}
					}
				}
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.GONE);
				if (data.size() == 0) {
					noneLay.setVisibility(View.VISIBLE);
					lv1.setVisibility(View.GONE);
				} else {
					noneLay.setVisibility(View.GONE);
					lv1.setVisibility(View.VISIBLE);
					// A short page means the server has no more topics; for example, 7 new rows
					// sets isAll1, and scrolling stops asking for more pages.
					if (newDateSize < 10) {
						isAll1 = true;
						listTool1.MyChangeFootView();
					}
					adapter1.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
				CustomToast.showToastError2(context);
			}
		} else {
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.layout_fail:
			// A retry needs both no running request and a network connection; otherwise an error
			// toast is shown.
			if(flag1 && Tool.isNetworkConnected(context)){
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				HttpParamsTool.Post(createParams(),handler, context);
			}else{
				CustomToast.showToastError1(context);
			}
			break;
		}
		
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	private class MyRush1 implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Saves the current page and end-of-list state, then asks for page 1 again. For
			// example, page1=3 with isAll1=true becomes page1=1 and isAll1=false, and pageFlag1
			// keeps 3 in case the refresh fails.
			if(flag1){
				flag1 = false;
				isRefresh1 = true;
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				HttpParamsTool.Post(createParams(),handler, context);
				
			}else{
				// A request is already running, so the pull header is closed right away instead of
				// staying open.
				lv1.stopRefresh();
			}
		}

		@Override
		public void onLoadMore() {
			
		}
		
		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}

	}

	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Load-more runs only when more pages may exist, no request is running, and scrolling
			// has stopped.
			if(!isAll1){
				if (flag1&& scrollState == SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					// Posts the next page only when the last row, the footer, is visible;
					// pageFlag1 keeps the old page so a failure can put it back.
					if (view.getLastVisiblePosition() == view.getCount() - 1)
					{				
						flag1 = false;
						flagMore1 = true;
						pageFlag1 = page1;
						page1++;	
						HttpParamsTool.Post(createParams(),handler, context);
					}
				}
			}
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	}


	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return data.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			Holder holder;
			// Reuses a recycled row and its cached Holder, so findViewById runs only when a row
			// view is first inflated.
			if (convertView != null) {
				view = convertView;
				holder = (Holder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.item_bbs_tieba, null);
				holder = new Holder();
				holder.title = (TextView) view.findViewById(R.id.tv_title);
				holder.content = (TextView) view.findViewById(R.id.tv_content);
				holder.from = (TextView) view.findViewById(R.id.tv_name);
				holder.time = (TextView) view.findViewById(R.id.tv_time);
				holder.number = (TextView) view.findViewById(R.id.tv_num);
				holder.images = (LinearLayout)view.findViewById(R.id.ivs);
				view.setTag(holder);
			}
			holder.title.setText(data.get(position).getTitle());
			holder.content.setText(data.get(position).getTbody());
			holder.from.setText(data.get(position).getBoardName());
			holder.time.setText(TimeTool.getTime(data.get(position).getLastTime()));
			holder.number.setText(data.get(position).getReply());
			String images = data.get(position).getImages();
			if(images!=null&&!images.equals("")){
					holder.images.setVisibility(View.VISIBLE);
					// Images is a '|'-separated list. ImageViews beyond the number of entries are
					// hidden, so a recycled row does not keep showing pictures from an earlier
					// topic.
					String[] temp = images.split("\\|");
					for(int i=temp.length;i<holder.images.getChildCount();i++){
						holder.images.getChildAt(i).setVisibility(View.GONE);
					}
					for(int i=0;i<temp.length;i++){
						ImageView iv = (ImageView)holder.images.getChildAt(i);
						iv.setVisibility(View.VISIBLE);
						// a single image is loaded without the size suffix in its file name
						if(temp.length==1){
							ImageLoaderTools.loadCommenImage(temp[i].replace("s.j",".j").replace("m.j",".j"), iv);
						}else{
							ImageLoaderTools.loadCommenImage(temp[i], iv);
						}
						
					}
			}else{
				holder.images.setVisibility(View.GONE);
			}
			
			return view;
		}
	}
	/**
	 * Holds a row's child views, stored as the row's tag, so getView can reuse them.
	 */
	class Holder {
		TextView title, content, from, time,number;
		LinearLayout images;
	}
	
	/**
	 * Shared by every request in this fragment; assigned in initHandler.
	 */
	HttpParamsTool.PostHandler handler;


	

}
