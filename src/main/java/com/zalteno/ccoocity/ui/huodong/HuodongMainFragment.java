/*
 * Builds the activities screen as a row of scrolling tabs. The tab list comes from a navigation
 * request for the current city. initView reads the requested tab from the arguments, creates the
 * response handler and posts the request. dataSetListData fills `data` from the reply. When the
 * handler finishes, init turns each entry into a tab: HuoDongRanking for Class 0, otherwise
 * HuodongListFragment for that entry's Id. If `data` is empty, init builds a fixed set of tabs
 * instead. Finally it passes the tabs, their titles and the initially selected index to
 * TopScrollNavTool.
 */
package com.zalteno.ccoocity.ui.huodong;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuodongMainFragment extends Fragment implements android.view.View.OnClickListener {
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	private ArrayList<String> titles=new ArrayList<String>();
    private PublicUtils utils;
    private Context context;
    private ImageView topImage;
    private TextView backText;
    private TextView titleText;
    private LinearLayout layoutLoad;
	private LayoutInflater inflater;
	private ImageFetcher fetcher;
	private HttpParamsTool.PostHandler dataHandler;
	/**
	 * Navigation entries from the server, in reply order; tabs are built from them in the same
	 * order, so an index here is also a tab index.
	 */
	private List<HuoDongBean> data = new ArrayList<HuoDongBean>();
	private LinearLayout topLayout;
	private RelativeLayout topRelay;
    private TopScrollNavTool topScrollNavTool;// 顶部导航栏
    
    /**
     * Class and Id of the tab to open first; both are replaced only when the arguments supply
     * non-empty values for both keys.
     */
    private String itemClass = "1";
    private String itemID = "0";
    /**
     * Default selected tab index; with the fallback tabs, index 2 is the list for category 0.
     */
    private int item = 2;
    
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.test_fragment, container,false);
		initView(view);
		return view;
	}
	public void initView(View view){
		if(getArguments() != null) {
			String intentItemClass = getArguments().getString("itemClass");
			String intentItemID = getArguments().getString("itemID");
			if(intentItemClass != null && !intentItemClass.equals("") && intentItemID != null && !intentItemID.equals("")) {
				itemClass = intentItemClass;
				itemID = intentItemID;
			}
		}
		context = getActivity();
		utils = new PublicUtils(context);
		
		view.findViewById(R.id.mentcent_title).setVisibility(View.GONE);
		backText = (TextView)view.findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		layoutLoad = (LinearLayout)view.findViewById(R.id.layout_load);
		
		titleText = (TextView)view.findViewById(R.id.toptitle_text);
		titleText.setText("活动");
		inflater = LayoutInflater.from(context);
		 fetcher = utils.getFetcherShow();
		 fetcher.setLoadingImage(R.drawable.bg_loading);
		topLayout = (LinearLayout)view.findViewById(R.id.layout);
        
		topScrollNavTool = new TopScrollNavTool(context, topLayout, getChildFragmentManager());
		
		// The handler must exist before the request is posted, since the Post call receives
		// dataHandler by value.
		initRequest();
		HttpParamsTool.Post(dataCreatParams(), dataHandler, context);
		
	}
	
	public void initRequest(){
	dataHandler = new HttpParamsTool.PostHandler() {
		 
            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                Log.i("log", arg0);
                dataSetListData(arg0);
            }
 
            @Override
            public void onFailure(Throwable arg0) {
				Log.i("失败","失败"+arg0);
				CustomToast.showToastError1(context);
            }
 
            @Override
            public void onFinish() {
                super.onFinish();

				// Tabs are built here, after the request completes, from whatever `data` holds at
				// that moment; if it is empty, init uses the fallback tabs.
				init();
                layoutLoad.setVisibility(View.GONE);
                Log.i("完成","請求完畢");
            }
        };
	}
	public String dataCreatParams() {
		JSONObject jo = new JSONObject();
		try{
            jo.put("siteID", utils.getCityId());
			jo.put("type", 2);
		}catch(Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetUseNavigationInfo", jo);
		return params;
		
	}
	
	public void dataSetListData(String jsonStr){//活动
		// A null or empty reply shows an error toast and leaves `data` empty.
		if(jsonStr != null && !jsonStr.equals("")){
    		try {
    			JSONObject jsonMain = new JSONObject(jsonStr);
    			JSONArray serverJsonArray = new JSONArray(jsonMain.getString("ServerInfo"));
    			for (int i = 0; i < serverJsonArray.length(); i++) {
					// optJSONObject returns null for a non-object element, so the next line then
					// throws. The catch shows a toast, and entries added before that point are
					// kept.
					JSONObject json = serverJsonArray.optJSONObject(i);
					
                    HuoDongBean bean = new HuoDongBean();
                    bean.setId(json.get("Id").toString());
                    bean.setClass1(json.get("Class").toString());
                    bean.setName(json.get("Name").toString());
                    bean.setBuju(json.get("Buju").toString());
                    data.add(bean);
    			}
    			
    			
    		} catch (Exception e) {
    			e.printStackTrace();
				CustomToast.showToastError2(context);
    		}
    	}else{
			CustomToast.showToastError2(context);
    	}
	}
	 
	 public void init(){
		 if (data.size() > 0) {
			 for (int i = 0; i < data.size(); i++) {
					// Class and Id are parsed as integers; a non-numeric value throws
					// NumberFormatException out of init, which nothing here catches.
					int class1 = Integer.parseInt(data.get(i).getClass1());
					if (class1 == 0) {
						Bundle rankingBundle = new Bundle();
						rankingBundle.putString("flag",data.get(i).getName());
						HuoDongRanking rankingFragment = new HuoDongRanking();
						rankingFragment.setArguments(rankingBundle);
						fragments.add(rankingFragment);
						titles.add(data.get(i).getName());
					}else {
						Bundle rankingBundle = new Bundle();
						HuodongListFragment rankingFragment = new HuodongListFragment(Integer.parseInt(data.get(i).getId()));
						rankingFragment.setArguments(rankingBundle);
						fragments.add(rankingFragment);
						titles.add(data.get(i).getName());
					}

				}
		 }else {
			 // fallback tabs when the server returned no navigation data
			 for (int i = 0; i < 11; i++) {
				 switch (i) {
				 case 0:
					 Bundle rankingBundle;
					 rankingBundle = new Bundle();
					 rankingBundle.putString("flag","带头大哥");
					 HuoDongRanking rankingFragment = new HuoDongRanking();
					 rankingFragment.setArguments(rankingBundle);
					 fragments.add(rankingFragment);
					 titles.add("带头大哥");
					 break;
				 case 1:
					 rankingBundle = new Bundle();
					 rankingBundle.putString("flag","铁杆粉丝");
					 rankingFragment = new HuoDongRanking();
					 rankingFragment.setArguments(rankingBundle);
					 fragments.add(rankingFragment);
					 titles.add("铁杆粉丝");
					 break;
				 case 2:
					 rankingBundle = new Bundle();
					 rankingBundle.putString("flag","0");
					 HuodongListFragment rankingFragment2 = new HuodongListFragment(0);
					 rankingFragment2.setArguments(rankingBundle);
					 fragments.add(rankingFragment2);
					 titles.add("最新活动");
					 break;
				 case 3:
					 rankingBundle = new Bundle();
					 rankingBundle.putString("flag","1");
					 rankingFragment2 = new HuodongListFragment(1);
					 rankingFragment2.setArguments(rankingBundle);
					 fragments.add(rankingFragment2);
					 titles.add("娱乐交友");
					 break;
					 case 4:
						 rankingBundle = new Bundle();
						 rankingBundle.putString("flag","2");
						 rankingFragment2 = new HuodongListFragment(2);
						 rankingFragment2.setArguments(rankingBundle);
						 fragments.add(rankingFragment2);
						 titles.add("亲子教育");
						 break;
				 }
				
			}
			
		}
		// If several entries match, the last match wins; with no match, `item` keeps its earlier
		// value.
		for (int i = 0; i < data.size(); i++) {
			if(data.get(i).getClass1().equals(itemClass) && data.get(i).getId().equals(itemID)){
				item = i;
			}
		}
		// Keeps the selection in range. For example, with one server entry and the default item of
		// 2, the selection falls back to the first tab.
		if(item >= fragments.size()){
			item = 0;
		}
		
	   // The raw entries are passed along with the fragments; setData then receives the selected
	   // index together with parallel fragment and title lists.
	   topScrollNavTool.setHuodongData(this.data);
	   topScrollNavTool.setData(item,fragments,titles);
	}
	 
	

	@Override
	public void onClick(View v) {
		
	}

	 @Override
	    public void onDestroy() {
	        // Clears the shared image-loader memory cache, which other screens using the same
	        // ImageLoader instance also rely on.
	        ImageLoader.getInstance().clearMemoryCache();
	        super.onDestroy();
	    }
	
	
}
