/*
 * Shows the job openings of one famous enterprise in a list, fetched through a socket request.
 * updateFragment starts RequestData until data has arrived. SocketManager2 sends the reply back
 * through the handler, which parses the JSON, hides the loading view, and then either fills the
 * list through setListData or shows the retry panel. The company id comes from a static field on
 * JobFamousFirmDetailActivity. Tapping a row writes the job type and id into static fields of
 * JobDetailActivity and then opens it. onCreateView must run before updateFragment, because
 * initView creates the views and the manager.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.CompJobList;
import com.zalteno.ccoocity.entity.I_JobFamousEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseFragment;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FamousOtherFragment extends BaseFragment{
private View rootView;
private MyAdatapter mAdatapter;
/**
 * Becomes true once server info has arrived. It stays false after a failed or unusable reply, so
 * the next updateFragment call requests again.
 */
private boolean ISSETDATA = false;
private ListView mListView;
private SocketManager2 manager;
private List<CompJobList> mCompJobList;
private LinearLayout ll_loading,ll_fail;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	
	rootView = LayoutInflater.from(getActivity()).inflate(R.layout.jobother_fragment, container, false);
	initView();
	
	return rootView;
}
@Override
public void onResume() {

	super.onResume();
}
private void initView() {
	mListView = (ListView) rootView.findViewById(R.id.listView_other_job);
	ll_loading=(LinearLayout)rootView.findViewById(R.id.ll_loading);
	ll_fail=(LinearLayout)rootView.findViewById(R.id.linear_fail);
	// The failure panel works as a retry button: it brings back the loading view and sends the
	// same request.
	ll_fail.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ll_loading.setVisibility(View.VISIBLE);
			ll_fail.setVisibility(View.GONE);
			RequestData();
		}
	});
	// The manager is built with this handler, so replies arrive as messages with what set to 0, -1
	// or -2.
	manager=new SocketManager2( handler);
}


private void RequestData(){
	JSONObject jo=new JSONObject();
	try {
		// compID is read from a static field, so that field must be set before this fragment
		// requests. A JSONException is only printed, and the request is still sent.
		jo.put("siteID", (new PublicUtils(getActivity().getApplicationContext())).getCityId());
		jo.put("compID", JobFamousFirmDetailActivity.CmopID);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	String params = Parameter.createParam("PHSocket_GetFamousEnterpriseInfo",jo);
	manager.request(params,0);
}

//处理请求返回Response
Handler handler = new Handler(){	
	@Override
	public void handleMessage(Message msg) {	
		// For code 0, obj holds the raw JSON string. Codes -1 and -2 both show the failure panel,
		// each with its own toast.
		switch(msg.what){
		case 0: 
			//请求名企列表 数据 成功
			ll_loading.setVisibility(View.GONE);
			String result = (String) msg.obj;			
			BaseCallBackEntity entity = JsonUtils.result(result,I_JobFamousEntity.class);
			if (entity == null) {
				// A reply that cannot be parsed goes down the -2 path. handleMessage is called
				// directly with a new message, so this happens at once instead of being queued.
				handleMessage(obtainMessage(-2));
				break;
			}
			// Only server code 1000 fills the list. Any other code leaves the loading view hidden
			// and shows neither the list nor the failure panel.
			if(entity.getMessageList().getCode() == 1000){
				setListData((I_JobFamousEntity)entity);
			}
			break;
		case -1:
			ll_loading.setVisibility(View.GONE);
			ll_fail.setVisibility(View.VISIBLE);
			// The reply can arrive after the fragment has left its activity, so the toast is
			// skipped when getActivity returns null.
			if(getActivity()!=null) Toast.makeText(getActivity(),"网络无法连接，请刷新试试~",Toast.LENGTH_SHORT).show();
			break;
		case -2:		
			ll_loading.setVisibility(View.GONE);
			ll_fail.setVisibility(View.VISIBLE);
			if(getActivity()!=null) Toast.makeText(getActivity(),"网络连接异常，请稍后再试~",Toast.LENGTH_SHORT).show();
			break;		
		default:
			break;
		}		
	};	
};

private void setListData(I_JobFamousEntity entity){
	if(entity.getServerInfo() == null){
		ll_fail.setVisibility(View.VISIBLE);
		return;
	}else{
		ll_fail.setVisibility(View.GONE);
		ISSETDATA = true;
		mCompJobList = entity.getServerInfo().getCompJobList(); 
		// A null or empty job list shows the tv_empty view and hides the list.
		if(mCompJobList == null || mCompJobList.size() == 0){
			rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
		}
		ISSETDATA = true;
		// The adapter is made once. Later replies only call notifyDataSetChanged, because the
		// adapter reads the mCompJobList field directly and so sees the new list.
		if (mListView.getAdapter() == null) {
			mAdatapter = new MyAdatapter();
			mListView.setAdapter(mAdatapter);
			mListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Jobs of type 1 put their id in JZID, and all other types use JOBID. The
					// title is passed as an intent extra.
					JobDetailActivity.JOBTYPE=mCompJobList.get(position).getJobType();
					if(JobDetailActivity.JOBTYPE==1){
						JobDetailActivity.JZID=mCompJobList.get(position).getJobID();
					}else{
						JobDetailActivity.JOBID=mCompJobList.get(position).getJobID();
					}
					Intent intent=new Intent(FamousOtherFragment.this.getActivity(),JobDetailActivity.class);
					intent.putExtra("title", mCompJobList.get(position).getTitle());
					startActivity(intent);
				}
			});
		} else {
			mAdatapter.notifyDataSetChanged();
		}
	}
}	

private class MyAdatapter extends BaseAdapter{
	@Override
	public int getCount() {
		// Returns a count of 0 before any data has arrived.
		return mCompJobList==null?0:mCompJobList.size();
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
		ViewHolder vh=null;
		// Each row view is inflated once and keeps its TextViews in a ViewHolder tag, so recycled
		// rows skip findViewById.
		if(convertView==null){
			vh=new ViewHolder();
			convertView=LayoutInflater.from(getActivity()).inflate(R.layout.jobotherfragment_item, null);
			vh.mTitle=(TextView) convertView.findViewById(R.id.tv_jobtitle);
			vh.mTime=(TextView) convertView.findViewById(R.id.tv_jobtime);
			vh.mSalary=(TextView) convertView.findViewById(R.id.tv_salary_jobdetail);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		vh.mTitle.setText(mCompJobList.get(position).getTitle());
		vh.mTime.setVisibility(View.GONE);
		// For type 0, the salary is a range index. For example, 3 becomes "2000-3000元" through
		// getSalaryString. Other types show the raw amount and salary unit with the pay type in
		// brackets, and an amount of 0 shows the 面议 label instead.
		if(mCompJobList.get(position).getJobType()==0){
			vh.mSalary.setText(getSalaryString(mCompJobList.get(position).getSalary()));
		}else{
			if(mCompJobList.get(position).getSalary()==0){
				vh.mSalary.setText("面议"+" ["+mCompJobList.get(position).getPayType()+"]");
			}else{
				vh.mSalary.setText(mCompJobList.get(position).getSalary()+mCompJobList.get(position).getSalaryType()+" ["+mCompJobList.get(position).getPayType()+"]");
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView mTitle;
		TextView mTime;
		TextView mSalary;
	}
}	

/**
 * Maps indexes 0 to 6 to fixed salary labels. Any other index returns null.
 */
private String getSalaryString(int index){
	String result=null;
	switch (index) {
	case 0:
		result="面议";
		break;
	case 1:
		result="1000元以下";
		break;
	case 2:
		result="1000-2000元";
		break;
	case 3:
		result="2000-3000元";
		break;
	case 4:
		result="3000-5000元";
		break;
	case 5:
		result="5000-8000元";
		break;
	case 6:
		result="8000元以上";
		break;
	default:
		break;
	}
	return result;
}

@Override
public void updateFragment(String type,final int number,String gren){
	// Requests only while no data has been set. Any exception thrown while starting the request is
	// dropped.
	if(!ISSETDATA){
		try {
			ll_loading.setVisibility(View.VISIBLE);
			RequestData();
		} catch (Exception e) {
		}
	}
}
}
