/*
 * Shows one company's job openings inside the recruitment detail pager. It posts a socket request
 * built from the city's site ID and DragonZhaoTotal.JOBID, and the reply comes back through the
 * Handler below, switched on msg.what. On a successful reply the job list is shown, and both the
 * list and its server info are copied into DragonZhaoTotal's static fields for the rest of the
 * screen. Tapping a row sets JobDetailActivity's static job fields and opens that activity. Any
 * failure shows a retry layout, and tapping that layout sends the request again.
 */
package com.zalteno.ccoocity.ui.job;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseFragment;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DragonZhaoPositionFragment extends BaseFragment{

	private List<CompJobList> mCompJobList;// 其他职位
	private LinearLayout ll_loading,ll_fail;// 页面加载、出错等布局
	private SocketManager2 manager;// 请求数据
	private MyAdatapter mAdatapter;// 职位列表适配器
	private View rootView;
	private ListView mListView;// 其它职位列表

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dragonzhao_listview, container,false);
		// initView must run first, because it creates the manager that RequestData uses.
		initView();
		RequestData();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		mListView = (ListView) rootView.findViewById(R.id.listView_other_job);
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
		// Retry puts the loading layout back and resends the same request. The reply again arrives
		// in the handler as what 0.
		ll_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				RequestData();
			}
		});
		manager = new SocketManager2(handler);
    }

	private void RequestData() {
		JSONObject jo = new JSONObject();
		try {
			// If a put fails, only the stack trace is printed, and the request is still sent
			// without that key.
			jo.put("siteID",new PublicUtils(getActivity().getApplicationContext()).getCityId());
			jo.put("compID", DragonZhaoTotal.JOBID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 String params = Parameter.createParam("PHSocket_GetLongTouQiyeShow",jo);
		 manager.request(params,0);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment is detached, and the Toast calls below need a
			// non-null activity.
			if (getActivity() == null) return;
			switch (msg.what) {
			case 0:
				ll_loading.setVisibility(View.GONE);
				// A reply that cannot be parsed gives null. It is then handled at once as case -2,
				// so it shows the same retry layout and toast as a connection error.
				BaseCallBackEntity entity = JsonUtils.result((String) msg.obj,JobDetailOtherEntity.class);
				if (entity == null) {
					handleMessage(obtainMessage(-2));
					break;
				}
				// Code 1000 is treated as success. Any other code shows the retry layout and the
				// server's own message.
				if(entity.getMessageList().getCode() == 1000){
					setListData((JobDetailOtherEntity)entity);
				}else{
					ll_fail.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(), entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			// Cases -1 and -2 both hide loading and show the retry layout. They differ only in the
			// toast text.
			case -1:
				ll_loading.setVisibility(View.GONE);
				ll_fail.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				ll_loading.setVisibility(View.GONE);
				ll_fail.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 设置其他职位列表
	 * @param entity
	 */
	private void setListData(JobDetailOtherEntity entity) {
		// A reply without server info counts as a failure, even when its code is 1000.
		if(entity.getServerInfo() == null){
			ll_fail.setVisibility(View.VISIBLE);
		}else{
			ll_fail.setVisibility(View.GONE);
			JobDetailServerInfo serverInfo = entity.getServerInfo();
			mCompJobList = serverInfo.getCompJobList();
			
			// These are shared with the host activity, which clears them in its onDestroy.
			DragonZhaoTotal.serverInfo = serverInfo;
			DragonZhaoTotal.mCompJobList = mCompJobList;
			
			DragonZhaoTotal.ISGETDATA = true;
			
			// With an empty or null list, the empty text replaces the ListView.
			if (mCompJobList == null || mCompJobList.size() == 0) {
				rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
			}

			// The adapter and click listener are attached only on the first successful load. Later
			// loads only notify, because getCount and getView always read the current
			// mCompJobList.
			if (mListView.getAdapter() == null) {
				mAdatapter = new MyAdatapter();
				mListView.setAdapter(mAdatapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// JobDetailActivity picks which static ID to fill from the job type. Type
						// 1 stores the ID in JZID, and every other type stores it in JOBID.
						JobDetailActivity.JOBTYPE = mCompJobList.get(position).getJobType();
						if(JobDetailActivity.JOBTYPE == 1){
							JobDetailActivity.JZID = mCompJobList.get(position).getJobID();
						}else{
							JobDetailActivity.JOBID = mCompJobList.get(position).getJobID();
						}
						Intent intent = new Intent(getActivity(),JobDetailActivity.class);
						intent.putExtra("title", mCompJobList.get(position).getTitle());
						startActivity(intent);
					}
					
				});
				
			} else {
				mAdatapter.notifyDataSetChanged();
			}

		}
	}


	private class MyAdatapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter is safe before any data arrives.
			return mCompJobList == null ? 0 : mCompJobList.size();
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
			ViewHolder vh;
			// Recycled rows reuse the ViewHolder stored in their tag, which saves a findViewById
			// on each bind.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.jobotherfragment_item, null);
				vh.mTitle = (TextView) convertView.findViewById(R.id.tv_jobtitle);
				vh.mAddress = (TextView) convertView.findViewById(R.id.tv_jobaddress);
				vh.mSalary = (TextView) convertView.findViewById(R.id.tv_salary_jobdetail);
				vh.mTime = (TextView) convertView.findViewById(R.id.tv_jobtime);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.mTitle.setText(mCompJobList.get(position).getTitle());
			vh.mAddress.setText(mCompJobList.get(position).getZoneName());
			// Keeps only the text before the first space of the add time, dropping any time-of-day
			// part.
			vh.mTime.setText(mCompJobList.get(position).getAddTime().split(" ")[0]);
			
			// For type 0, salary is a range code turned into text by getSalaryString. For other
			// types it is an amount: 0 shows the negotiable text with the pay type, and any other
			// amount, say 50 with salary type S and pay type P, reads "50S [P]".
			if(mCompJobList.get(position).getJobType() == 0){
				vh.mSalary.setText(getSalaryString(mCompJobList.get(position).getSalary()));
			}else{
				if(mCompJobList.get(position).getSalary() == 0) {
					vh.mSalary.setText("面议 [" + mCompJobList.get(position).getPayType() + "]");
				} else {
					vh.mSalary.setText(mCompJobList.get(position).getSalary() + mCompJobList.get(position).getSalaryType() + " [" + mCompJobList.get(position).getPayType() + "]");
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView mTitle, mAddress, mSalary, mTime;
		}

	}
	
	/**
	 * Empty on purpose, so update requests from the host have no effect here.
	 */
	@Override
	public void updateFragment(String type, int number, String gren) {

	}
	/**
	 * 获取薪资
	 * @param type
	 * @return
	 */
	private String getSalaryString(int type) {
		// Codes 1 to 6 map to fixed salary ranges, so code 3 gives "2000-3000元". Code 0 and any
		// value outside 1 to 6 give the same negotiable text.
		String SalaryString = "";
		switch (type) {
		case 0:
			SalaryString = "面议";
			break;
		case 1:
			SalaryString = "1000元以下";
			break;
		case 2:
			SalaryString = "1000-2000元";
			break;
		case 3:
			SalaryString = "2000-3000元";
			break;
		case 4:
			SalaryString = "3000-5000元";
			break;
		case 5:
			SalaryString = "5000-8000元";
			break;
		case 6:
			SalaryString = "8000元以上";
			break;
		default:
			SalaryString = "面议";
			break;
		}
		return SalaryString;
	}
	
}
