/*
 * Shows a monthly ranking as a two-column grid in an XListView, loading ten entries per page from
 * PHSocket_GetBBSCoverInfoRankList with order 2 and the class id taken from ShowListActivity.type.
 * onCreateView builds the views and requests page 1. MyHandler receives each reply, clears data
 * first when a pull-to-refresh is pending, appends the parsed entries through parserResultList and
 * then notifies MyAdapter. MyRush restarts from page 1 on pull-down, and MyMore asks for the next
 * page when scrolling stops on the last row. The page, isRefresh, isAll and data fields are shared
 * between these listeners and the handler, and isAll stops further paging.
 */
package com.zalteno.ccoocity.ui.show;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.BbsInformationInfo;
import com.zalteno.ccoocity.unity.ShowTopInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 榜单中月榜页
 * 
 * 
 */
public class ShowTopFragmentMonth extends Fragment
{
	private XListView listview;
	private MyAdapter adapter;
	/**
	 * One-based page of the last request. It is increased before a load-more request and decreased
	 * on failure, so the next scroll asks for the same page again.
	 */
	private int page=1;
	private SocketManager2 manager;
	/**
	 * Set by MyRush so that the next successful reply replaces data instead of appending to it.
	 */
	private boolean isRefresh=false;
	/**
	 * Once true, MyMore sends no more page requests, until a pull-to-refresh clears it.
	 */
	private boolean isAll=false;
	private PublicUtils utils;
	/**
	 * Entries in rank order; the rank shown for an entry is its index plus one.
	 */
	private List<ShowTopInfo> data=new ArrayList<ShowTopInfo>();
	private LinearLayout layoutLoad,layoutFail;
	private MyMore myMore;
	private MyRush myRush;
	private MyHandler handler=new MyHandler(this);
	private ListviewTool listTool;

	   @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) 
	    {
	        View view=inflater.inflate(R.layout.show_mon_week_list_layout, null);
	        init(view);
	        set();
			// Must come after init and set, because the request uses utils and the reply handling
			// needs listview and adapter.
			manager.request(creatParamsList(page),0);
	        return view;
	    }
	    
	    private void init(View view)
	    {
	    	listview=(XListView)view.findViewById(R.id.listview);
	    	layoutLoad=(LinearLayout)view.findViewById(R.id.layout_load);
	    	adapter=new MyAdapter();
	    	manager=new SocketManager2(handler);
	    	adapter=new MyAdapter();
	    	myRush=new MyRush();
	    	myMore=new MyMore();
	    	listTool=new ListviewTool(listview, getActivity());
	    	utils=new PublicUtils(getActivity());
	    }
	    
	    private void set()
	    {
	    	listview.setAdapter(adapter);
	    	listview.setXListViewListener(myRush);
			listview.setOnScrollListener(myMore);
	    }
	    
	    private String creatParamsList(int page)
		{
			JSONObject jo=new JSONObject();
			try 
			{
				jo.put("siteID", utils.getCityId());
				jo.put("order", 2);
				jo.put("classId", ShowListActivity.type);
				jo.put("curPage", page);
				// The page size of 10 matches the size check at the end of parserResultList.
				jo.put("pageSize", 10);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String params=Parameter.createnewsParam("PHSocket_GetBBSCoverInfoRankList", jo);
			return params;
		}
		
		private void parserResultList(String result)
		{
			try 
			{	
				if(result==null)
				{
					return;
				}
				JSONObject newsobject=new JSONObject(result);
				String serverinfo=newsobject.getString("ServerInfo");
				if(serverinfo==null)
				{
					return;
				}
				JSONArray newsarray=newsobject.optJSONArray("ServerInfo");
					
				// An empty page means there are no more entries. The footer is swapped for the
				// all-loaded footer and paging stops. page is not decreased here, so it stays on
				// the empty page number.
				if(newsarray==null||newsarray.length()<=0)
				{
					listTool.removeFootView();
					listTool.addAllFootView();
					isAll=true;
					return;
				}
			
				for(int i=0;i< newsarray.length();i++)
				{
					
					// optString gives an empty string for a missing field, so an entry is still
					// added with blank name, photo or count.
					JSONObject specialinfo=newsarray.optJSONObject(i);
					String ID=specialinfo.optString("ID");
					String TopicID=specialinfo.optString("TopicID");
					String RealName=specialinfo.optString("RealName");
					String Photo=specialinfo.optString("Photo");
					String Ding=specialinfo.optString("Ding");
					
					ShowTopInfo info=new ShowTopInfo(ID, TopicID, RealName, Photo, Ding);
					data.add(info);
					
				}
				// Checks the total list size, not this page's size. A first page of 7 entries sets
				// isAll. After 10 entries, a second page of 3 gives 13 and does not set it, so
				// paging ends only on a later empty page.
				if(data.size()<10)
		    	{
		    		isAll=true;
		    		listTool.addAllFootView();
		    	}
				
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		
		
		private class MyAdapter extends BaseAdapter
		{
			// each row shows two entries
			@Override
			public int getCount() {
				// Each row holds two entries, so an odd count rounds up: 5 entries give 3 rows,
				// and 0 entries give 0 rows.
				return data.size()%2==0? data.size()/2:data.size()/2+1;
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
			public View getView(int position, View convertView, ViewGroup parent) 
			{
				if(convertView==null)
        		{
        			convertView=LayoutInflater.from(getActivity()).inflate(R.layout.show_top_photo_item, null);
        		}
				TextView name1,name2,top1,top2,ding1,ding2;
				RelativeLayout layout1,layout2;
				ImageView image1,image2;
				name1=(TextView)convertView.findViewById(R.id.name1);
				name2=(TextView)convertView.findViewById(R.id.name2);
				top1=(TextView)convertView.findViewById(R.id.top1);
				top2=(TextView)convertView.findViewById(R.id.top2);
				ding1=(TextView)convertView.findViewById(R.id.ding1);
				ding2=(TextView)convertView.findViewById(R.id.ding2);
				layout1=(RelativeLayout)convertView.findViewById(R.id.layout1);
				layout2=(RelativeLayout)convertView.findViewById(R.id.layout2);
				
			    image1=(ImageView)convertView.findViewById(R.id.image1);
			    image2=(ImageView)convertView.findViewById(R.id.image2);
			    
			    // Each image is a square with a side of (screen width − 15) / 2 in integer
			    // division. A 720 px screen gives (720 − 15) / 2 = 352.
			    image1.setLayoutParams(new RelativeLayout.LayoutParams((CcooApp.mScreenWidth-3*5)/2,
			    			(CcooApp.mScreenWidth-3*5)/2));
			    image2.setLayoutParams(new RelativeLayout.LayoutParams((CcooApp.mScreenWidth-3*5)/2,
		    			(CcooApp.mScreenWidth-3*5)/2));
			    
			    // Row p shows entries 2p and 2p+1. For example, row 2 shows entries 4 and 5 with
			    // ranks 5 and 6.
			    final int one=position*2;
			    final int two=position*2+1;
			    
			    name1.setText(data.get(one).getRealName());
			    top1.setText(one+1+"");
			    ding1.setText(data.get(one).getDing());
			    utils.loadImage(data.get(one).getPhoto(),image1);
			    layout1.setOnClickListener(new View.OnClickListener() 
			    {
					public void onClick(View v) 
					{
						Intent intent=new Intent(getActivity(),BbsInformationInfo.class);
						// TopicID is parsed when tapped, so an empty or non-numeric TopicID throws
						// NumberFormatException at that moment.
						intent.putExtra("id", Integer.parseInt(data.get(one).getTopicID()));
						startActivity(intent);
						
					}
				});
			    
			    // The right cell is set back to VISIBLE here because a recycled convertView may
			    // have been hidden by an earlier last row. INVISIBLE, rather than GONE, keeps its
			    // space so the left cell keeps its width.
			    if(two<data.size())
			    {
			    	layout2.setVisibility(View.VISIBLE);
			    	name2.setText(data.get(two).getRealName());
					top2.setText(two+1+"");
					ding2.setText(data.get(two).getDing());
					utils.loadImage(data.get(two).getPhoto(),image2);
			    	layout2.setOnClickListener(new View.OnClickListener() 
			    	{
						public void onClick(View v) 
						{
							Intent intent=new Intent(getActivity(),BbsInformationInfo.class);
							intent.putExtra("id", Integer.parseInt(data.get(two).getTopicID()));
							startActivity(intent);
							
						}
					});
			    }
			    else
			    {
			    	layout2.setVisibility(View.INVISIBLE);
			    }
				return convertView;
			}
			
		}
		
		private static class MyHandler extends Handler
		{
			WeakReference<ShowTopFragmentMonth> ref;
			public MyHandler(ShowTopFragmentMonth theThis)
			{
				ref=new WeakReference<ShowTopFragmentMonth>(theThis);
			}
			@Override
			public void handleMessage(Message msg) 
			{
				ShowTopFragmentMonth theThis=ref.get();
				if(theThis!=null)
				{
					// The loading layout is hidden on every message, including failures.
					theThis.layoutLoad.setVisibility(View.GONE);
					switch(msg.what)
					{
					case 0:
						String result=(String)msg.obj;
						// data is cleared only when the refresh reply arrives, so the old rows
						// stay on screen until then. After a failed refresh isRefresh stays true,
						// and the next successful reply still clears the list.
						if(theThis.isRefresh)
				  		{
				  			theThis.listview.stopRefresh();
				  			theThis.data.clear();
				  			theThis.isRefresh=false;
				  			theThis.listTool.removeFootView();
				  		}
						theThis.parserResultList(result);
						theThis.adapter.notifyDataSetChanged();
						break;
					case -2:
						Toast.makeText(theThis.getActivity(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
						// The guard keeps page at 1 or above, so a failed first load retries page
						// 1.
						if(theThis.page>1) theThis.page--;
						if(theThis.layoutFail!=null)
						{
							theThis.layoutFail.setVisibility(View.VISIBLE);
						}
						break;
					case -1:
						Toast.makeText(theThis.getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
						if(theThis.page>1) theThis.page--;
						if(theThis.layoutFail!=null)
						{
							theThis.layoutFail.setVisibility(View.VISIBLE);
						}
						break;
					}
				}
			}
		}
		
		private class MyRush implements XListView.IXListViewListener
		{
			@Override
			public void onRefresh() 
			{
				// isAll is cleared so that paging can resume after the list is reloaded from page
				// 1.
				isRefresh=true;
				isAll=false;
				onLoad();
				page=1;
				String params=creatParamsList(page);
				manager.request(params, 0);
			}

			@Override
			public void onLoadMore() {
				
			}
			
			private void onLoad()
			{
				Date time=new Date();
				// kk in Android DateFormat is the hour of day from 1 to 24.
				String strtime=DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
				listview.setRefreshTime(strtime);
			}
		}
		
		private class MyMore implements AbsListView.OnScrollListener
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				if(!isAll)
				{
					if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					{
						// The loading footer is added on every idle stop while isAll is false. A
						// request is sent only when the last visible position is the last item.
						listTool.addFootView();
					    if(view.getLastVisiblePosition()==view.getCount()-1)
					    {
					    	page++;
				    	    String params=creatParamsList(page);
				    	    manager.request(params, 0);
				    	}
					}
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		}
}
