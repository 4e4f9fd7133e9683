/*
 * Shows a paged list of another or the same user's event records (title, cover image, interest
 * count, start and end time, type) below a placeholder header row. `onCreateView` builds the view
 * once and requests page 1. The scroll listener asks for the next page when the list stops at its
 * last row. `handler` parses each response into `data` and refreshes `adapter`. `page`,
 * `isLoading` and `isAll` are shared between the listener and the handler, and every scroll event
 * tells `scrollView`, through `setWaibuFlase` or `setWaibuTrue`, whether the header row is
 * visible.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.find.ActivityWebActivity;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageHuodongInfo;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyPageHuodongFragment extends MyPageFragment{
	private UsermainScrollivew scrollView;
	private View topView;
	private ListView listview;
	private View view;
	private PublicUtils utils;
	private LinearLayout loadLayout;
	private ListviewTool listTool;
	/**
	 * Items are only ever appended, page after page, so the adapter shows every page loaded so
	 * far.
	 */
	private List<MyPageHuodongInfo> data  = new ArrayList<MyPageHuodongInfo>();
	private int uid = 0;
	private MyAdapter adapter;
	/**
	 * One-based index sent as `pageIndex`; raised before each next-page request and lowered again
	 * on failure.
	 */
	private int page = 1;
	/**
	 * Blocks a second next-page request while one is in flight; set in the scroll listener and
	 * cleared in `onFinish`.
	 */
	private boolean isLoading = false;
	/**
	 * Once true, the scroll listener stops adding the footer and requesting pages.
	 */
	private boolean isAll = false;
	/**
	 * Totals from the latest successful response, shown in the first row's summary text.
	 */
	private int OwnTotal = 0;
	private int ReplyTotal = 0;
	
	@SuppressLint("ValidFragment") public MyPageHuodongFragment(UsermainScrollivew scrollview,int uid){
		
		this.scrollView = scrollview;
		this.uid = uid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is cached in a field, so returning to this fragment reuses it and sends no new
		// request; only the first call inflates and loads page 1.
		if(view==null){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_noral, null);
			topView = LayoutInflater.from(getActivity()).inflate(R.layout.mypage_top_zhanwei, null);
			init(view);
			set();
			HttpParamsTool.Post(creatParams(), handler,getActivity());
		}else{
			// Reuse the cached view: detach it from its previous parent first
			ViewGroup p = (ViewGroup) view.getParent();  
            if (p != null) { 
            	p.removeView(view);    
            }   
		}
		return view;
	}
	private HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			parserResult(result);
			adapter.notifyDataSetChanged();
			
		}
		@Override
		public void onFailure(Throwable arg0) {
			// Rolls the counter back so the next idle-at-bottom scroll asks for the same page
			// again, e.g. page 3 fails → 2, then the next scroll raises it to 3.
			if (page > 1) page--;
		}
		@Override
		public void onFinish() {
			// Runs after both request paths and reopens the list to further next-page requests.
			isLoading = false;
			loadLayout.setVisibility(View.GONE);
		}
	};
	private void init(View view){
		listview = (ListView) view.findViewById(R.id.listview);
		loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
		// The header is added in `init`, before `set` calls `setAdapter`, and it counts as list
		// position 0.
		listview.addHeaderView(topView);
		utils = new PublicUtils(getActivity());
		listTool = new ListviewTool(listview, getActivity());
		adapter = new MyAdapter();
	}
	
	private void set(){
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Position 0 is the header row, so this tells `scrollView` whether the list is
				// scrolled to its top.
				if(view.getFirstVisiblePosition() == 0){
					scrollView.setWaibuFlase();
				}else {
					scrollView.setWaibuTrue();
				}
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE  && !isAll){
					listTool.addFootView();
					// `getCount()` includes the header, e.g. header + 10 rows gives count 11, and
					// the last row is visible when last position is 10.
					if (!isLoading && view.getLastVisiblePosition()==(view.getCount()-1)) {
						isLoading = true;
						page++;
						HttpParamsTool.Post(creatParams(), handler, getActivity());
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem == 0){
					scrollView.setWaibuFlase();
				}else {
					scrollView.setWaibuTrue();
				}
			}
		});
	}
	
	/**
	 * The request asks for ten items of the page in `page`; if a `put` throws, the partly filled
	 * object is still sent.
	 */
	private String creatParams(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("userId", uid);
			jo.put("pageIndex", page);
			jo.put("pageSize", 10);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUserActiveList", jo);
		return params;
	}
	
	private void parserResult(String result){
		if(result!=null){
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Zero items means no more pages: swap the loading footer for the end footer and
				// stop paging.
				if(jsonObject.getInt("Count")==0){
					listTool.removeFootView();
					listTool.addAllFootView();
					isAll = true;
				}else {
					// `getString` throws `JSONException` when the key is absent, which lands in
					// the catch below.
					if(jsonObject.getString("ServerInfo")!=null){
						JSONObject all = jsonObject.getJSONObject("ServerInfo");
						OwnTotal = all.getInt("OwnTotal");
						ReplyTotal = all.getInt("ReplyTotal");
						JSONArray array = all.getJSONArray("Content");
						// A missing field in any element throws and ends the loop; elements
						// already added stay in `data`.
						for(int i = 0;i<array.length();i++){
							JSONObject info = array.getJSONObject(i);
							String Id = info.getString("Id");
							String Title = info.getString("Title");
							String CoverImg = info.getString("CoverImg");
							String ShowNum = info.getString("ShowNum");
							String Stime = info.getString("Stime");
							String ETime = info.getString("ETime");
							String CreateTime = info.getString("CreateTime");
							String Type = info.getString("Type");
							MyPageHuodongInfo myPageHuodongInfo = new MyPageHuodongInfo(Id, Title, CoverImg, ShowNum, Stime, ETime, CreateTime, Type);
							data.add(myPageHuodongInfo);
						}
						// Compares the accumulated size, not this page's size: a first page of 7
						// ends paging, while 10 then 3 gives 13 and paging goes on until `Count`
						// is 0.
						if(data.size()<10){
							listTool.addAllFootView();
							isAll = true;
						}
						
					}
				}
			} catch (Exception e) {
				// On a parse error the handler still calls `notifyDataSetChanged`, so rows already
				// in `data` stay shown.
				Log.i("贴吧列表出问题", e.toString());
			}
		}
	}
	
	@Override
	public void onSelect() {
		// Can run before `onCreateView`, when `listview` is still null.
		if(listview!=null){
			listview.setSelection(0);
		}
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView ==null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mypage_huodong_item, null);
			}
			TextView messageTextView = (TextView) convertView.findViewById(R.id.message_textview);
			TextView type = (TextView) convertView.findViewById(R.id.type);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView xingqu = (TextView) convertView.findViewById(R.id.xingqu);
			TextView date = (TextView) convertView.findViewById(R.id.date);
			ImageView image = (ImageView) convertView.findViewById(R.id.imageview);
			
			// The summary text changes when the signed-in user's id equals `uid`.
			if(utils.getUserIDInt()==uid){
				messageTextView.setText("当前发布活动"+OwnTotal+"，参加活动"+ReplyTotal);
			}else{
				messageTextView.setText("Ta当前发布活动"+OwnTotal+"，参加活动"+ReplyTotal);
			}
			
			// Rows are recycled, so visibility is set on every bind; only the first data row shows
			// the summary.
			if(position==0){
				messageTextView.setVisibility(View.VISIBLE);
			}else {
				messageTextView.setVisibility(View.GONE);
			}
			
			// `Type` "0" shows the published label; any other value shows the joined label.
			if(data.get(position).getType().equals("0")){
				type.setText("发布了活动");
			}else {
				type.setText("参加了活动");
			}
			title.setText(data.get(position).getTitle());
			xingqu.setText("感兴趣 "+data.get(position).getShowNum());
			// Keeps the text before the first space of each time, e.g. "A B" and "C D" become
			// "A至C".
			date.setText(data.get(position).getStime().split(" ")[0]+"至"+data.get(position).getETime().split(" ")[0]);
			// An empty cover hides the image; otherwise it is shown again, because a recycled row
			// may have hidden it.
			if(data.get(position).getCoverImg().equals("")){
				image.setVisibility(View.GONE);
			}else {
				image.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(data.get(position).getCoverImg(), image);
			}
			// A new listener is set on each bind, so a recycled row opens the page for its current
			// item's `Id`.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),ActivityWebActivity.class);
					intent.putExtra("url", "hd/hd_show.aspx?id="+data.get(position).getId());
					intent.putExtra("name", "活动");
					startActivity(intent);
				}
			});
			return convertView;
		}
		
	}
}
