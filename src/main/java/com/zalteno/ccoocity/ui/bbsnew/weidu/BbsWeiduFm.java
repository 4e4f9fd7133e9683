/*
 * Loads the forum's tab configuration for the current city and turns it into a scrolling tab bar
 * of child fragments. onCreate reads the optional "type" argument and builds the response handler
 * before onCreateView posts the first request with it. A successful response is parsed into
 * dataPei, and setData then maps each entry to a fragment, drops entries it cannot map and picks
 * the starting tab. Everything is handed to TopScrollNavTool. A failed request shows failLayout,
 * and tapping it retries the same request.
 */
package com.zalteno.ccoocity.ui.bbsnew.weidu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.TodayListDragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsHotFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsHuodongFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsKantieFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsMainFragment;
import com.zalteno.ccoocity.ui.tieba.info.TiebaPeizhiInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsWeiduFm extends Fragment {
	
	/** 上面的自定义View */
	private LinearLayout topLayout;
	
	private TopScrollNavTool topScrollNavTool ;
	
	/**
	 * Parallel to dataFm: index i in both lists describes the same tab, and setData rebuilds both
	 * together.
	 */
	private ArrayList<String> dataTitle = new ArrayList<String>();

	private ArrayList<Fragment> dataFm = new ArrayList<Fragment>();
	
	/**
	 * Empty means no preferred starting tab; otherwise it names the tab to open and is also passed
	 * to the 版区 fragment and the nav tool.
	 */
	String TYPE = "";
	
	/** 加载状态 */
	private LinearLayout loadLayout, failLayout;
	
	/**
	 * Filled by parserResultPeizhi, then pruned by setData so it stays index-aligned with
	 * dataTitle and dataFm.
	 */
	private List<TiebaPeizhiInfo> dataPei = new ArrayList<TiebaPeizhiInfo>();
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null){
			TYPE = getArguments().getString("type", "");
		}
		// Built here because onCreateView posts with this handler and onCreate runs first; success
		// parses and then builds the tabs, while onFinish always hides the loading view.
		handlerPeizhi = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				parserResultPeizhi(response);
				setData();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				loadLayout.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (getActivity() != null) {
					// An error whose message is exactly "1001" gets the no-connection toast; any
					// other error, including one with a null message, gets the generic one.
					if (error.getMessage() != null
							&& error.getMessage().equals("1001")) {
						CustomToast.showToast(getActivity(), "网络无法连接，请检查网络~");
					}else{
						CustomToast.showToast(getActivity(), "网络连接异常，请稍后再试~");
					}
					failLayout.setVisibility(View.VISIBLE);
				}
			}
		};
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.tieba_mian_fragment, container, false);
		topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
		// 加载状态
		loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
		loadLayout.setVisibility(View.VISIBLE);
		failLayout = (LinearLayout) view.findViewById(R.id.fail_layout);
		// Retrying swaps the failure view back to the loading view and reposts the same
		// configuration request.
		failLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				failLayout.setVisibility(View.GONE);
				loadLayout.setVisibility(View.VISIBLE);
				HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi,
						getActivity());
			}
		});
		// Created before the request is posted, so it exists when onSuccess reaches setData.
		topScrollNavTool = new TopScrollNavTool(getActivity(), topLayout,getChildFragmentManager());
		HttpParamsTool.Post(creatParamsPeizhi(), handlerPeizhi, getActivity());
		return view;
	}
	
	private void setData(){
		dataTitle.clear();
		dataFm.clear();
		Fragment fm = null;
		for(int i=0;i<dataPei.size();i++){
			fm = null;
			TiebaPeizhiInfo info = dataPei.get(i);
			String s = info.getName();
			dataTitle.add(s);
			// Class "0" and any other class value select different name tables, and a name must
			// match exactly to get a fragment.
			if(info.getClasss().equals("0")){
				if (s.equals("捧场王")) {
					fm = BbsBangdanFm.newInstance(0);
				}else if (s.equals("名人堂")) {
					fm = BbsBangdanFm.newInstance(1);
				}else if(s.equals("版区")){
					Bundle b = new Bundle();
					b.putString("type", TYPE);
					b.putBoolean("flag", false);
					fm = new BbsMainFragment();
					fm.setArguments(b);
				}
			}else{
				if (s.equals("最新")) {
					fm = BbsKantieFragment.newInstance(0, 1);
				}else if (s.equals("今日关注")) {
					fm = new TodayListDragment();
				}else if (s.equals("同城爆料")) {
					fm = BbsKantieFragment.newInstance(0, 5);
				}else if(s.equals("热帖")){
					fm = BbsHotFragment.newInstance(0);
				}else if(s.equals("图说")){
					fm = new Bbs_photo_fm();
				}else if(s.equals("专题活动")){
					fm = BbsHuodongFragment.newInstance(0);
				}else if(s.equals("值得一看")){
					fm = new Bbs_zdyk_Fm();
				}
			}
			// Unmapped entry: undo the title just added and remove the config entry; i-- keeps the
			// shifted next entry from being skipped, e.g. [最新, X, 热帖] removes X at i=1, then
			// revisits i=1 as 热帖.
			if (fm == null) {
				dataTitle.remove(dataTitle.size() - 1);
				dataPei.remove(i--);
			} else {
				dataFm.add(fm);
			}
		}
		// Start tab defaults to 最新; a non-empty TYPE picks the tab titled TYPE, falling back to
		// 版区, and pos stays -1 if neither title exists.
		int pos = dataTitle.indexOf("最新");
		if(!TextUtils.isEmpty(TYPE)){
			pos = dataTitle.indexOf(TYPE);
			if(pos==-1){
				pos = dataTitle.indexOf("版区");
			}
		}
		topScrollNavTool.setType(TYPE);
		topScrollNavTool.setBbsData(dataPei);
		topScrollNavTool.setData(pos,dataFm, dataTitle,new ArrayList<String>(),6);
		
	}
	
	/** 获取栏目配置的回调 */
	private HttpParamsTool.PostHandler handlerPeizhi;
	
	/** 获取请求参数-获取栏目配置 */
	private String creatParamsPeizhi() {
		// Site ID comes from the stored city and type is fixed at 6, wrapped as the
		// PHSocket_GetUseNavigationInfo request.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(getActivity()).getCityId());
			jo.put("type", 6 );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUseNavigationInfo", jo);
		return params;
	}
	
	/** 数据解析-获取栏目配置 */
	private void parserResultPeizhi(String result) {
		// Cleared first, so an unparsable response leaves no entries and setData builds no tabs;
		// an exception midway keeps only the entries parsed before it.
		dataPei.clear();
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getString throws when ServerInfo is missing, which lands in the empty catch
				// rather than skipping this block.
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					if (infoArr != null && infoArr.length() > 0) {
						for (int i = 0; i < infoArr.length(); i++) {
							JSONObject info = infoArr.getJSONObject(i);
							String Id = info.getString("Id");
							String Class = info.getString("Class");
							String Name = info.getString("Name");
							String Buju = info.getString("Buju");
							TiebaPeizhiInfo tiebaPeizhiInfo = new TiebaPeizhiInfo(Id, Class, Name, Buju);
							dataPei.add(tiebaPeizhiInfo);
						}
					}
				}
			} catch (Exception e) {
				
			}
		}
	}
	
}
