/*
 * Loads one enterprise's profile for the current city and fills a detail screen with its company
 * data, contacts and a row of photo thumbnails. RequestData takes the company id from the static
 * JobFamousFirmDetailActivity.CmopID and sends the request through SocketManager2. MyHandler
 * parses the reply and passes it to setListData. serverInfo stays null until a reply with data
 * arrives, and updateFragment uses this to load only while nothing has been shown. Replies are
 * applied only while the shared CcooApp.ISFINISH flag is true; init sets it and onDestroy clears
 * it.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_JobFamousEntity;
import com.zalteno.ccoocity.entity.JobDetailServerInfo;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseFragment;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FamousFirmFragment extends BaseFragment{

	private View rootView;
	private TextView mFirmName,mAddress,mIndustroy,mFirmType,mScale,mDescribe,mLinkTel,mLinkMan,mEmail,mQQ,mLocalCityName;
	private LinearLayout ll_loading,ll_fail;
	private MyHandler handler;
	private SocketManager2 manager;
	private String telnumber;
	private ImageEngine imageEngine;
	
	/**
	 * The handler is created here so that init can pass it to SocketManager2.
	 */
	public FamousFirmFragment(){
		super();
		handler = new MyHandler(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.job_famous_firm_fragment,container,false);
		
		init();
		setListener();
		RequestData();
		return rootView;
	}
	
	private void init(){
		CcooApp.ISFINISH = true;
		mFirmName = (TextView) rootView.findViewById(R.id.tv_firmname_job);
		mAddress = (TextView) rootView.findViewById(R.id.tv_address_job);
		mIndustroy = (TextView) rootView.findViewById(R.id.tv_indestroy_job);
		mFirmType = (TextView) rootView.findViewById(R.id.tv_firmtype_job);
		mScale = (TextView) rootView.findViewById(R.id.tv_scale_job);
		mDescribe = (TextView) rootView.findViewById(R.id.tv_memo_job);
		mLocalCityName = (TextView) rootView.findViewById(R.id.tv_localcity_job);
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
		
		mLinkMan = (TextView) rootView.findViewById(R.id.tv_linkman_famous);
		mLinkTel = (TextView) rootView.findViewById(R.id.tv_linktel_famous);
		mEmail = (TextView) rootView.findViewById(R.id.tv_email_famous);
		mQQ = (TextView) rootView.findViewById(R.id.tv_qq_famous);
		
		manager = new SocketManager2(handler);
		// ImageEngine is sized to the screen width and loads the thumbnails into their views in
		// setListData.
		imageEngine = new ImageEngine(getActivity().getApplicationContext(),CcooApp.mScreenWidth);
	}
	
	private void setListener(){
		ll_fail.setOnClickListener(onClick);
	}
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			// Tapping the fail panel shows the loader and sends the same request again.
			case R.id.linear_fail:
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				RequestData();
				break;
			}
		}
	};
	
	private void RequestData(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
			// CmopID must already be set on JobFamousFirmDetailActivity, because this is the only
			// place the company id comes from.
			jo.put("compID", JobFamousFirmDetailActivity.CmopID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetFamousEnterpriseInfo", jo);
		manager.request(params,0);
	}
	
	/**
	 * Becomes non-null once a reply with data has been shown; updateFragment checks it.
	 */
	private JobDetailServerInfo serverInfo = null;
	private void setListData(I_JobFamousEntity entity){
		// A reply without serverInfo shows the fail panel and leaves the fields as they were.
		if(entity.getServerInfo() == null){
			ll_fail.setVisibility(View.VISIBLE);
		}else{
			ll_fail.setVisibility(View.GONE);
			serverInfo = entity.getServerInfo();
			mFirmName.setText(serverInfo.getCompName());
			mAddress.setText(serverInfo.getCompaddr());
			mIndustroy.setText(serverInfo.getCompTrade());
			mFirmType.setText(serverInfo.getCompKind());
			mScale.setText(serverInfo.getCompSize());
			// The company info is treated as HTML and shown as styled text.
			mDescribe.setText(Html.fromHtml(serverInfo.getCompInfo()));
			// Any exception while building the city line is ignored, so the contact fields below
			// are still filled.
			try { 
				mLocalCityName.setText("联系我时请说明是在" + new PublicUtils(getActivity().getApplicationContext()).getCityName()+"看到的......");
			} catch (Exception e) {}			
			mLinkMan.setText(serverInfo.getLinkMan());
			telnumber = serverInfo.getTel();
			mLinkTel.setText(telnumber);
			mEmail.setText(serverInfo.getEmail());
			mQQ.setText(serverInfo.getQq());
			
			//拼接照片
			if (!serverInfo.getImages().equals("")) {
				final List<String> mImageList = new ArrayList<String>();
				final String[] array = serverInfo.getImages().split("\\|");
				int i = 0;
				for (i = 0; i < array.length; i++) {
					mImageList.add(array[i].replace(".jpg", "m.jpg"));
				}
				for (i = 0; i < array.length; i++) {
					array[i] = array[i].replace(".jpg", "s.jpg");
				}
				
				LinearLayout mSortlinear = (LinearLayout) rootView.findViewById(R.id.sortlinear);
				mSortlinear.setVisibility(View.VISIBLE);
				for (i = 0; i < array.length; i++) {
					// Final copy of the loop index for the click listener, which passes it to the
					// viewer as the starting photo.
					final int temp = i;
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.jobfirm_indroduce_image_item,null);
					ImageView mImageView = (ImageView) view.findViewById(R.id.image);
					imageEngine.submit(array[i],mImageView);
					mImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),BbsPhotoShowActivity.class);
							intent.putExtra("num", temp);
							intent.putExtra("list",(Serializable)mImageList);
							intent.putExtra("title", "名企招聘");
							startActivity(intent);
						}
					});
					mSortlinear.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
		}
	}
	
	@Override
	public void updateFragment(String type, int number,String gren) {
		if(serverInfo == null){
			try {
				ll_loading.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			RequestData();
		}
	}
	
	static class MyHandler extends Handler{
		WeakReference<FamousFirmFragment> ref;
		
		public MyHandler(FamousFirmFragment famousFirmFragment){
			ref = new WeakReference<FamousFirmFragment>(famousFirmFragment); 
		}	
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FamousFirmFragment activity = ref.get();
			if(activity != null && CcooApp.ISFINISH){
				switch (msg.what) {
				// Both failure codes hide the loader and show the fail panel, and tapping that
				// panel retries.
				case -1:
					activity.ll_loading.setVisibility(View.GONE);
					activity.ll_fail.setVisibility(View.VISIBLE);
					Toast.makeText(activity.getActivity(), "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					activity.ll_loading.setVisibility(View.GONE);
					activity.ll_fail.setVisibility(View.VISIBLE);
					Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					activity.ll_loading.setVisibility(View.GONE);
					String result = (String) msg.obj;
					BaseCallBackEntity entity = JsonUtils.result(result,I_JobFamousEntity.class);
					if (entity == null) {
						// An unparsable reply is sent through the -2 case by running this method
						// again with that code.
						handleMessage(obtainMessage(-2));
						break;
					}
					// Only code 1000 fills the screen; any other code just leaves the loader
					// hidden.
					if(entity.getMessageList().getCode() == 1000){
						activity.setListData((I_JobFamousEntity)entity);
					}
					break;
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Drops queued replies and clears ISFINISH, so any later message is ignored.
		if(handler  != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		CcooApp.ISFINISH = false;
		super.onDestroy();
	}
}
