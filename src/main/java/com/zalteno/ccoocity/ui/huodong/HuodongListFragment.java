/*
 * Shows one category's activities as a paged list fetched from the server, ten rows per request.
 * The view is inflated once and handed to ListviewUtils together with the adapter. ListviewUtils
 * then reports refresh, load-more, success and failure through the listener set up in set(). Each
 * request callback first moves `page` and then posts the parameters built by creatParams.
 * Successful replies pass through parserResult into the shared `data` list, which the inner
 * adapter renders; tapping a row opens that activity's web page.
 */
package com.zalteno.ccoocity.ui.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.find.ActivityWebActivity;
import com.zalteno.ccoocity.ui.huodong.info.HuodongListInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuodongListFragment extends Fragment{
	
	/**
	 * Cached root view, kept across onCreateView calls so the list, its rows and the current page
	 * survive when the view is torn down and rebuilt.
	 */
	private View view;
	private RelativeLayout layout;
	private ListviewUtils listUtils;
	private UserMainFatieAdapter adapter;
	private PublicUtils utils;
	private MyProgressDialog dialog;
	/**
	 * One-based page index read by creatParams; every callback updates it before posting.
	 */
	private int page = 1;
	// Page reached before the latest refresh, restored when that refresh fails.
	private int pageBeforeRefresh = 1;
	/**
	 * Category sent as `cateID`; 0 unless set by the constructor or restored from saved state.
	 */
	private int cateID = 0;
	/**
	 * Rows for all pages loaded so far; the adapter reads this list directly, and it is cleared
	 * only when a refresh succeeds.
	 */
	private List<HuodongListInfo> data = new ArrayList<HuodongListInfo>();
	private LayoutInflater inflater;
	
	/**
	 * Used when the system recreates the fragment; in that case cateID comes from onCreate's saved
	 * state rather than from a constructor argument.
	 */
	public HuodongListFragment () {}
	
	public HuodongListFragment (int cateID) {
		this.cateID = cateID;
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved because a recreated fragment is built with the no-argument constructor and would
		// otherwise fall back to category 0.
		outState.putInt("cateID", cateID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    if (savedInstanceState != null) {
	    	cateID = savedInstanceState.getInt("cateID");
	    }
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Setup and the first request run only on the first call; later calls reuse the same view
		// and its loaded data.
		if(view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.tieba_news_layout, null);
			initView(view);
			initTool();
			set();
		}else{
			ViewGroup parent = (ViewGroup)view.getParent();
	        if (parent != null) {
	            // A View can have only one parent, so the cached view is detached from its
	            // previous container before it is returned again.
	            parent.removeView(view);
	        }
		}
		
		return view;
	}
	
	private void initView(View view) {
		layout = (RelativeLayout)view.findViewById(R.id.listview_layout);
	}
	
	private void initTool() {
		utils = new PublicUtils(getActivity());
		adapter = new UserMainFatieAdapter();
		listUtils = new ListviewUtils(layout, getActivity(), adapter);
		dialog = new MyProgressDialog(getActivity());
		inflater = LayoutInflater.from(getActivity());
	}
	
	private void set() {
		listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {
			
			
			@Override
			public void onRefresh(String time) {
				// Remembered so onFailure can undo the reset: refreshing from page 3 posts page 1,
				// and if that fails page returns to 3.
				pageBeforeRefresh = page;
				page = 1 ;
				HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
			}
			
			@Override
			public void onLoadMore() {
				// Moved before posting so creatParams asks for the next page; onFailure steps back
				// on error (for example 4 back to 3).
				page ++;
				HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
			}
			
			@Override
			public void onSuccess(boolean Refresh, String result) {
				if(Refresh){
					// A successful refresh replaces the old rows instead of appending page 1 after
					// them.
					data.clear();
					listUtils.startUpdate(0);
				}
				parserResult(result);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
			
			@Override
			public void onFailure(boolean Refresh, String result) {
				if(!Refresh) {
					page --;
				} else {
					page = pageBeforeRefresh;
				}
				dialog.dismiss();
			}

			@Override
			public void onFirstFailure() {
				// Retries the initial load from page 1.
				page = 1 ;
				HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
			}
		});
		// Requests the first page right after the listener is registered, with page still 1.
		HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
	}
	
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try{
            jo.put("siteID", utils.getCityId());
			jo.put("pageindex", page);
			// Must stay in step with the less-than-10 check in parserResult, which decides when
			// the list is complete.
			jo.put("pagesize", 10);
			jo.put("cateID", cateID);
		}catch(JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetActiviesPubList", jo);
		return params;
	}
	
	private void parserResult(String result) {
		if(result != null) {
			try{
				JSONObject jsonObject = new JSONObject(result);
				int count = jsonObject.getInt("Count");
				// An empty result marks the list complete and returns early; onSuccess still
				// refreshes the adapter afterwards.
				if (count == 0) {
					listUtils.setDataAll();
					return;
				}
				int pageNum = Integer.parseInt(jsonObject.getString("PageNum"));
				listUtils.setPageNum(pageNum);
				if(jsonObject.getString("ServerInfo") != null) {
					JSONObject jObject = jsonObject.getJSONObject("ServerInfo");
					JSONArray infoArr = jObject.getJSONArray("activeList");
					if(infoArr != null && infoArr.length() > 0) {
						for(int i = 0 ; i < infoArr.length() ; i++) {
							JSONObject info = infoArr.getJSONObject(i);
							// Every field is read with getString, so a missing key throws. The
							// catch then shows an error toast, and rows already added from this
							// page stay in `data`.
							String ID = info.getString("ID");
							String Url = info.getString("Url");
							String Title = info.getString("Title");
							String CoverImg = info.getString("CoverImg");
							String ShowNum = info.getString("ShowNum");
							String State = info.getString("State");
							String Labels = info.getString("Labels");
								
							HuodongListInfo huodongListInfo = new HuodongListInfo(ID, Url, Title, CoverImg, ShowNum, State, Labels);
							data.add(huodongListInfo);
						}
						// This counts the rows of this page. Fewer than one page (10) marks the list
						// as complete.
						if(infoArr.length() < 10 ) {
							listUtils.setDataAll();
						}
					}
				}
			} catch (Exception e) {
				CustomToast.showToastError2(getActivity());
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Rows are backed directly by `data`; getItem and getItemId are not used to look rows up.
	 */
	private class  UserMainFatieAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size() ;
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
			final ViewHolder holder ;
			if(convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.huodong_list_item, null);
				holder = new ViewHolder();
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.content1 = (TextView)convertView.findViewById(R.id.content1);
				holder.content2 = (TextView)convertView.findViewById(R.id.content2);
				holder.layout = (LinearLayout)convertView.findViewById(R.id.layout);
				holder.imageview = (ImageView)convertView.findViewById(R.id.imageview);
				holder.tagImage = (ImageView)convertView.findViewById(R.id.tag_image);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}

			// Captured as final so the click listener opens this row's activity even after the
			// view is recycled for another position.
			final HuodongListInfo info = data.get(position);
			holder.title.setText(info.getTitle());
			holder.content1.setText("感兴趣  " + info.getShowNum() + "人");
			holder.content2.setText(info.getState());
			// Labels are comma-separated, so "a,b,c,d,e" gives five entries, of which the first
			// four are shown. An empty Labels string splits to a single empty entry, which hides
			// the tag image, and the check below then hides the label row.
			String[] str = info.getLabels().split(",");
			// Recycled rows still hold the previous item's label views, so they are removed before
			// new ones are added.
			holder.layout.removeAllViews();
			if(str.length >= 1 && !str[0].equals("")) {
				holder.tagImage.setVisibility(View.VISIBLE);
				// at most four labels are shown
				for(int i = 0 ; i < str.length ; i++) {
					if(i <= 3){
						View view = inflater.inflate(R.layout.huodong_textview, null);
						TextView text = (TextView)view.findViewById(R.id.text);
						text.setText(str[i]);
						holder.layout.addView(view);
					}
				}
				
			}else{
				holder.tagImage.setVisibility(View.INVISIBLE);
			}
			if(info.getLabels().equals("")) {
				holder.layout.setVisibility(View.GONE);
			}else{
				holder.layout.setVisibility(View.VISIBLE);
			}

			if (info.getCoverImg() != null && ! info.getCoverImg().equals("")) {
				holder.imageview.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(info.getCoverImg(), holder.imageview);
			}else{
				holder.imageview.setVisibility(View.GONE);
			}

			// Rebound on every call, because a recycled row would otherwise keep the previous
			// item's listener.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ActivityWebActivity.class);
					intent.putExtra("url", "hd/hd_show.aspx?id=" + info.getID());
					intent.putExtra("name", "活动");
					startActivity(intent);
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView imageview, tagImage;
		TextView title, content1, content2;
		LinearLayout layout;
	}

}
