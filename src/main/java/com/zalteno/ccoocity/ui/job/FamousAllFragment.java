/*
 * Shows a paged, pull-to-refresh list of featured job postings for the user's city, and opens a
 * detail screen when a row or its job title is tapped. onCreateView builds the views and requests
 * the first page. SocketManager2 delivers replies to MyHandler, which parses them and passes the
 * entity to setListData to replace or extend list. Paging is driven from the adapter: drawing the
 * last row requests the next page, and isUpNext keeps a second request from being sent while one
 * is pending. Handler work runs only while the static CcooApp.ISFINISH flag is true; init sets it
 * and onDestroy clears it.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_SearchJobList;
import com.zalteno.ccoocity.entity.SearchJobEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FamousAllFragment extends Fragment{

	private View rootView;
	private ImageView mEdit;
	private TextView  back,tv_title;   
	private MyListView mListView;
	private View loadMoreView;
	private MyListAdapter mListAdapter;
	private LinearLayout ll_load,ll_fail,ll_loading;
	private TextView mFull;
	/**
	 * page is the 1-based page sent as curPage. pageCount is both the requested pageSize and the
	 * threshold for showing the loading row in the footer.
	 */
	private int page =1,pageCount = 10;
	private SocketManager2 manager;
	private MyHandler handler;
	/**
	 * Read from the host activity's "dragon" intent extra. Only the exact value "dragon" selects
	 * the dragon list method and detail screen; null or any other value selects the
	 * famous-enterprise path.
	 */
	private String dragonFlag;
	/**
	 * Rows drawn by MyListAdapter. A refresh replaces them and a next-page load appends to them.
	 */
	private List<SearchJobEntity> list = new ArrayList<SearchJobEntity>();
	/**
	 * isRecored stays true until the first reply with a nonzero count. It decides whether errors
	 * show the fail panel and whether an empty reply shows the empty view. isUpNext lets the
	 * adapter ask for another page. mIsNext records whether the pending request is a next-page
	 * load.
	 */
	private boolean isRecored = true,isUpNext = true,mIsNext;
	
	
	
	/**
	 * The handler is made before any view exists so that init can hand it to SocketManager2.
	 */
	public FamousAllFragment(){
		super();
		handler = new MyHandler(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends a one-off TongjiTool request with a null handler, so this fragment processes no
		// reply to it.
		SocketManager2 manager2 = new SocketManager2(null);
		manager2.request(TongjiTool.Times(getActivity(),2,TongjiTool.postJobMingqi,0),-10);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.famous_all,container,false);
		// Read before RequestData, which needs it to pick the API method.
		dragonFlag = getActivity().getIntent().getStringExtra("dragon");
		init();
		setListeners();
		RequestData(false);
		return rootView;
	}
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.iv_edit:
				Intent mreleamainIntent = new Intent(getActivity(), ReleasemainActivity.class);
				mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
				startActivity(mreleamainIntent);  
				break;
			case R.id.linear_fail:
				page = 1;
				RequestData(false);
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	private void init(){
		CcooApp.ISFINISH = true;
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_title.setText("名企招聘");
		back = (TextView) rootView.findViewById(R.id.tv_back);
		mEdit = (ImageView) rootView.findViewById(R.id.iv_edit);
		mListView = (MyListView) rootView.findViewById(R.id.listview);
		// The footer holds the loading row (ll_load) and the no-more text (mFull); setListData
		// switches between them.
		loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.footview, null);
		ll_load = (LinearLayout) loadMoreView.findViewById(R.id.ll_load);
		mFull = (TextView) loadMoreView.findViewById(R.id.tv_full);
		mListView.addFooterView(loadMoreView);
		loadMoreView.setOnClickListener(null);
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
		manager = new SocketManager2(handler);
	}
	
	private void setListeners(){
		mListAdapter = new MyListAdapter();
		back.setOnClickListener(onClick);
		mEdit.setOnClickListener(onClick);
		ll_fail.setOnClickListener(onClick);
		mListView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1 and replaces list, because RequestData(false)
				// marks the reply as a fresh load.
				page = 1;
				RequestData(false);
			}
		});
	}
	
	/**
	 * Builds the JSON body from the city id, page and pageCount, then sends it. isNext is kept in
	 * mIsNext so the reply handler knows whether to append or replace. Example: the second page
	 * goes out as curPage 2, pageSize 10.
	 */
	private void RequestData(boolean isNext){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
			jo.put("curPage",page);
			jo.put("pageSize",pageCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mIsNext = isNext;
		String params = "";
		if(dragonFlag != null){
			if(dragonFlag.equals("dragon")){
				params = Parameter.createParam("PHSocket_GetLongTouTopJobList", jo);
			}else{
				params = Parameter.createParam("PHSocket_GetFamousEnterpriseTopJobList", jo);
			}
		}else{
			params = Parameter.createParam("PHSocket_GetFamousEnterpriseTopJobList", jo);
		}
		manager.request(params,0);
	}
	
	private void setListData(I_SearchJobList entity){
		List<SearchJobEntity> mList = null;
		if(entity.getServerInfo() == null){
			mList = null;
		}else{
			mList = entity.getServerInfo();
		}
		// A reply without serverInfo only stops further paging; the list and footer stay as they
		// were.
		if(mList == null){
			isUpNext = false;
		}else{
			// Re-attaches the footer if it is no longer on the list.
			if(mListView.getFooterViewsCount() < 1){
				mListView.addFooterView(loadMoreView);
			}
			if(mIsNext){
				list.addAll(mList);
			}else{
				// A fresh load empties the old list, then adopts the reply's list as list itself.
				if(list != null){
					list.removeAll(list);
				}
				list = mList;
			}
			if(list.size() == 0){
				mListView.setVisibility(View.GONE);
				ll_fail.setVisibility(View.VISIBLE);
			}else{
				mListView.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
			}
			// This compares the whole accumulated list, not the latest page. With pageCount 10, a
			// first page of 10 rows gives size 10 and keeps paging on. A first page of 4 rows
			// shows the no-more text instead.
			if(list.size() >= pageCount){
				isUpNext = true;
				ll_load.setVisibility(View.VISIBLE);
				mFull.setVisibility(View.GONE);	
			}else{
				ll_load.setVisibility(View.GONE);
				mFull.setVisibility(View.VISIBLE);
				isUpNext = false;
			}
			// The adapter and item click listener are installed only on the first successful load;
			// later loads just notify the adapter.
			if(mListView.getAdapter() == null){
				mListAdapter = new MyListAdapter();
				mListView.setAdapter(mListAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						//龙头搜索列表
						if(dragonFlag != null){
							if(dragonFlag.equals("dragon")){
								Intent intent = new Intent(getActivity(),DragonZhaoTotal.class);
								intent.putExtra("title", "龙头跳来");
								// The tapped position is reduced by one before indexing list, so
								// position 1 maps to list index 0. The detail screen gets its data
								// from static fields on DragonZhaoTotal, which are set before
								// startActivity.
								DragonZhaoTotal.JOBID = list.get(position - 1).getCmopID();
								DragonZhaoTotal.JOBTYPE = 0;
								startActivity(intent);
							}else{
								//名企招聘
								Intent intent = new Intent(getActivity(),JobFamousFirmDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("title", list.get(position - 1).getTitle());
								bundle.putInt("CmopID", list.get(position - 1).getCmopID());
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}else{
							//名企招聘
							Intent intent = new Intent(getActivity(),JobFamousFirmDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("title", list.get(position - 1).getTitle());
							bundle.putInt("CmopID", list.get(position - 1).getCmopID());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});	
			}else{
				mListAdapter.notifyDataSetChanged();
			}
		}
		mListView.onRefreshComplete();
	}
	
	public class MyListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return list == null ? 0:list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.jobmain_famous_recruite_item,null);
			}
			final TextView mPositionName = (TextView) view.findViewById(R.id.tv_position_name);
			TextView mSalary = (TextView) view.findViewById(R.id.tv_salary_main_job);
			TextView mFirmName = (TextView) view.findViewById(R.id.tv_firm_name);
			TextView mFirmAddress = (TextView) view.findViewById(R.id.tv_firm_area);
			mFirmName.setText(list.get(position).getCompName());
			// Rows with an empty title hide the title area. Otherwise tapping that area opens the
			// job detail.
			if (!list.get(position).getTitle().equals("")) {
				view.findViewById(R.id.relativeLayout1).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.relativeLayout1).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// JobDetailActivity reads the job from static fields. JOBTYPE 1
								// puts the id in JZID; any other type puts it in JOBID.
								JobDetailActivity.JOBTYPE = list.get(position).getJobType();
								if(JobDetailActivity.JOBTYPE == 1){
									JobDetailActivity.JZID = list.get(position).getJobID();
								}else{
									JobDetailActivity.JOBID = list.get(position).getJobID();
								}
								Intent intent = new Intent(getActivity(),JobDetailActivity.class);
								intent.putExtra("title", list.get(position).getTitle());
								startActivity(intent);
							}
						});
				mPositionName.setText(list.get(position).getTitle());
			} else {
				view.findViewById(R.id.relativeLayout1).setVisibility(
						View.GONE);
			}
			mFirmAddress.setText(list.get(position).getZomeName());
			mSalary.setText(getSalaryString(list.get(position).getSalary()));
			//自动显示更多
			if (isUpNext && position == list.size() - 1) {
				isUpNext = false;
				page = page + 1;
				RequestData(true);
			}
			return view;
		}
	}
	
	/**
	 * Maps salary codes 0 to 6 to their display text; any other code returns null.
	 */
	private String getSalaryString(int type){
		String s = null;
		switch(type){
		case 0:
			s = "面议";
			break;
		case 1:
			s = "1000元以下";
			break;
		case 2:
			s = "1000-2000元";
			break;
		case 3:
			s = "2000-3000元";
			break;
		case 4:
			s = "3000-5000元";
			break;
		case 5:
			s = "5000-8000元";
			break;
		case 6:
			s = "8000元以上";
			break;
		}
		return s;
	}
	
	/**
	 * Holds the fragment weakly so queued replies do not keep it alive. Messages are dropped once
	 * the fragment is collected or while ISFINISH is false.
	 */
	static class MyHandler extends Handler{
		WeakReference<FamousAllFragment> mRef;
		
		public MyHandler(FamousAllFragment famousAllFragment){
			mRef = new WeakReference<FamousAllFragment>(famousAllFragment);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FamousAllFragment mFragment = mRef.get();
			if(mFragment != null && CcooApp.ISFINISH){
				switch (msg.what) {
				// A failed request hides the loader, rolls back a page that was advanced for
				// paging, and turns paging back on, so the next draw of the last row retries.
				// Example: page 2 fails, page goes back to 1, and isUpNext is true again.
				case -1:
					mFragment.ll_loading.setVisibility(View.GONE);
					if(mFragment.isRecored)
						mFragment.ll_fail.setVisibility(View.VISIBLE);
					Toast.makeText(mFragment.getActivity(), "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
					if (mFragment.page > 1) mFragment.page--;
					if (mFragment.mIsNext) mFragment.isUpNext = true;
					mFragment.mListView.onRefreshComplete();
					break;
				case -2:
					mFragment.ll_loading.setVisibility(View.GONE);
					if(mFragment.isRecored)
						mFragment.ll_fail.setVisibility(View.VISIBLE);
					Toast.makeText(mFragment.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					if (mFragment.page > 1) mFragment.page--;
					if (mFragment.mIsNext) mFragment.isUpNext = true;
					mFragment.mListView.onRefreshComplete();
					break;
				case 0:
					mFragment.ll_loading.setVisibility(View.GONE);
					String result = (String) msg.obj;
					BaseCallBackEntity entity = JsonUtils.result(result,I_SearchJobList.class);
					if (entity == null) {
						// An unparsable reply is handled as a -2 failure by running this method
						// again with that code.
						handleMessage(obtainMessage(-2));
						break;
					}
					// Only code 1000 counts as success; any other code shows the empty view and
					// hides the list.
					if(entity.getMessageList().getCode() == 1000){
						if(entity.getCount() != 0){
							mFragment.isRecored = false;
							mFragment.setListData((I_SearchJobList)entity);
							mFragment.rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
						}else{
							// With a zero count, the empty view appears only if nothing has loaded
							// yet. Otherwise the list has reached its end, so paging stops and the
							// footer shows the no-more text.
							if(mFragment.isRecored){
								mFragment.rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
								mFragment.mListView.setVisibility(View.GONE);
							}else{
								mFragment.isUpNext = false;
								mFragment.ll_load.setVisibility(View.GONE);
								mFragment.mFull.setVisibility(View.VISIBLE);
							}
							mFragment.mListView.onRefreshComplete();
						}
					}else{
						mFragment.rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
						mFragment.mListView.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Drops queued messages and clears ISFINISH, so any later reply is ignored by the handler
		// check.
		if(handler  != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		CcooApp.ISFINISH = false;
		super.onDestroy();
	}
}
