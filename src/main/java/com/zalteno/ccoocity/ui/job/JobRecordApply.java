/*
 * Shows the list of applications for the job currently open in JobDetailActivity, as a fragment.
 * Loading is lazy: updateFragment calls RequestData until a non-empty list has been set.
 * RequestData builds a JSON request from the city id and JobDetailActivity's static type and ids,
 * and sends it through SocketManager2. The reply comes back as a Message to the static MyHandler,
 * which holds the fragment weakly, parses it into a JobDetailEntity and switches between the
 * loading, failure, empty and list views. initView must run before any request, since it creates
 * the manager and finds the views the handler touches.
 */
package com.zalteno.ccoocity.ui.job;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.JobDetailEntity;
import com.zalteno.ccoocity.entity.JobDetailServerInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseFragment;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobRecordApply extends BaseFragment {
	/**
	 * Handed to SocketManager2 in initView, so socket replies are delivered here; onDestroy clears
	 * its queue and nulls it.
	 */
	private MyHandler handler = new MyHandler(this);// 静态内部类加弱引用,防止内存泄露
	private View rootView;
	private LinearLayout ll_loading, ll_fail;// 中间加载与失败页面
	private SocketManager2 manager;
	private List<JobDetailServerInfo> mList;
	private MyApplayAdapter mAdatapter;
	/**
	 * Set to true only in setListData after a non-empty list arrives; while false, every
	 * updateFragment call sends a new request, including after an empty-count reply.
	 */
	private boolean ISSETDATA = false; // 判断是否已经加载数据
	private ListView mListView;
	/**
	 * Checked by MyHandler before touching any view: set to false at the end of onDestroy so late
	 * replies are dropped, and back to true in onResume.
	 */
	private boolean MISFINISH = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.jobother_fragment, container, false);
		} catch (Exception e) {
		}
		initView();
		return rootView;
	}

	private void initView() {
		mListView = (ListView) rootView.findViewById(R.id.listView_other_job);
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
		// Tapping the failure view shows the spinner again and resends the same request.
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

	@Override
	public void onResume() {
		super.onResume();
		MISFINISH = true;
	}

	private void RequestData() {
		JSONObject jo = new JSONObject();
		try {

			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
			jo.put("type", JobDetailActivity.JOBTYPE);
			// Type 1 sends JZID as the jobID and every other type sends JOBID; both are static
			// fields of JobDetailActivity and must already hold the current job.
			if (JobDetailActivity.JOBTYPE == 1) {
				jo.put("jobID", JobDetailActivity.JZID);
			} else {
				jo.put("jobID", JobDetailActivity.JOBID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetJobApplyRecordList", jo);
		manager.request(params, 0);
	}

	private void setListData(JobDetailEntity entity) {
		// An empty or missing list shows the failure view and leaves ISSETDATA false, so the next
		// updateFragment retries.
		if (entity.getServerInfo() == null || entity.getServerInfo().size() == 0) {
			ll_fail.setVisibility(View.VISIBLE);
			return;
		}
		ll_fail.setVisibility(View.GONE);
		mList = entity.getServerInfo();
		ISSETDATA = true;
		
		// The adapter reads mList on every call, so the first load creates it and later loads only
		// swap mList and notify.
		if (mListView.getAdapter() == null) {
			mAdatapter = new MyApplayAdapter();
			mListView.setAdapter(mAdatapter);
		} else {
			mAdatapter.notifyDataSetChanged();
		}
	}

	public class MyApplayAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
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
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.jobrecord_apply_item, null);
			}
			TextView mName = (TextView) convertView.findViewById(R.id.tv_Truename);
			TextView mSex = (TextView) convertView.findViewById(R.id.tv_sex);
			TextView mAge = (TextView) convertView.findViewById(R.id.tv_age);
			TextView mAddtime = (TextView) convertView.findViewById(R.id.tv_addtime);
			TextView mAsView = (TextView) convertView.findViewById(R.id.tv_asview);
			try {
				mName.setText(mList.get(position).getTrueName());
				mSex.setText(mList.get(position).getSex());
				mAge.setText(mList.get(position).getAge());
				// Only the text before the first space is shown, so a value like "day time"
				// displays as "day".
				mAddtime.setText(mList.get(position).getAddTime().split(" ")[0]);
				mAsView.setText(mList.get(position).getASVIEW());
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// A status equal to "已查看" (viewed) turns green; any other value, including null,
				// turns red.
				if (mList.get(position).getASVIEW()!=null && mList.get(position).getASVIEW().equals("已查看")) {
					mAsView.setTextColor(getActivity().getResources().getColor(R.color.green_record_job));
				} else {
					mAsView.setTextColor(getActivity().getResources().getColor(R.color.red_text_shallow));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	private static class MyHandler extends Handler {
		WeakReference<JobRecordApply> mRef;

		public MyHandler(JobRecordApply jobRecordApply) {
			mRef = new WeakReference<JobRecordApply>(jobRecordApply);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JobRecordApply mFragment = mRef.get();
			// The fragment may already have been garbage-collected while the reply was pending.
			if (mFragment == null) {
				return;
			}
			if (!mFragment.MISFINISH) {
				return;
			}
			switch (msg.what) {
			// Both network error codes hide the spinner and show the tappable failure view; only
			// the toast text differs.
			case -2:
				mFragment.ll_loading.setVisibility(View.GONE);
				mFragment.ll_fail.setVisibility(View.VISIBLE);
				Toast.makeText(mFragment.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				mFragment.ll_loading.setVisibility(View.GONE);
				mFragment.ll_fail.setVisibility(View.VISIBLE);
				Toast.makeText(mFragment.getActivity(), "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				mFragment.ll_loading.setVisibility(View.GONE);
				
				String result = (String) msg.obj;
				BaseCallBackEntity entity = null;
				try {
					// A parse failure leaves entity null, so only the spinner is hidden and no
					// other view changes.
					entity = JsonUtils.result(result, JobDetailEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (entity != null) {
					// Code 1000 is treated as success; any other code shows the server's message
					// and leaves the other views as they were.
					if (entity.getMessageList().getCode() == 1000) {
						// A zero count shows the empty text instead of the list and does not set
						// ISSETDATA.
						if (entity.getCount()==0) {
							// 无申请记录
							mFragment.rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
							mFragment.mListView.setVisibility(View.GONE);
						} else{
							mFragment.setListData((JobDetailEntity) entity);
							mFragment.mListView.setVisibility(View.VISIBLE);
							mFragment.rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
						}
					} else {
						Toast.makeText(mFragment.getActivity(), entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 数据延迟加载：尚未加载过数据时才请求
	 */
	@Override
	public void updateFragment(String type, int number, String gren) {
		if (!ISSETDATA) {
			try {
				ll_loading.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
			// ISSETDATA changes only once a reply is handled, so calls made before that each send
			// another request.
			RequestData();
		}
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// A null token removes every pending message and callback, so queued replies are not
			// delivered after destruction.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		MISFINISH = false;
	}
}
