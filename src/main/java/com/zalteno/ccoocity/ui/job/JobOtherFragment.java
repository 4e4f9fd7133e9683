/*
 * Shows the other job postings of the company behind the job currently open in JobDetailActivity,
 * as a clickable list. Data arrives only through updateFragment or the retry view, never from
 * onCreateView. When JobDetailActivity's static fields already hold a non-empty list,
 * updateFragment reuses it; otherwise RequestData sends a socket request whose reply reaches
 * handler. handler passes a successful reply to setListData, which writes the server info and list
 * back into those static fields and sets ISGETDATA, so later updateFragment calls skip the
 * network. Tapping a row writes the chosen job's type and id into the same static fields, finishes
 * the current activity and starts a new JobDetailActivity.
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
import com.zalteno.ccoocity.entity.CompJobList;
import com.zalteno.ccoocity.entity.JobDetailOtherEntity;
import com.zalteno.ccoocity.entity.JobDetailServerInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseFragment;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: JobOtherFragment
 * </p>
 * <p>
 * Description: 企业其他职位
 * </p>
 * 
 */

public class JobOtherFragment extends BaseFragment
{

	private View rootView;
	private ListView mListView;
	private SocketManager2 manager;
	/**
	 * Shared by the adapter and both click listeners; it stays null until data arrives, and
	 * getCount treats null as zero rows.
	 */
	private List<CompJobList> mCompJobList;
	private MyAdatapter mAdatapter;
	private LinearLayout ll_loading;
	private LinearLayout ll_fail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.jobother_fragment, container, false);
		initView();
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	private void initView()
	{
		mListView = (ListView) rootView.findViewById(R.id.listView_other_job);
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
		// Retry: tapping the failure view swaps it for the loading view and sends the request
		// again.
		ll_fail.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				RequestData();
			}
		});
		// Replies from this manager are posted to handler; initView must run before RequestData,
		// or manager is still null.
		manager = new SocketManager2(handler);
	}

	/**
	 * @Title: RequestData
	 * @Description: 请求数据
	 * @return void 返回类型
	 */
	private void RequestData()
	{
		JSONObject jo = new JSONObject();
		try
		{
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
			// A JOBTYPE of 1 sends JZID with type 1, and any other value sends JOBID with type 0,
			// so the request matches whichever id the detail screen currently holds.
			if (JobDetailActivity.JOBTYPE == 1)
			{
				jo.put("jobID", JobDetailActivity.JZID);
				jo.put("type", 1);
			}
			else
			{
				jo.put("jobID", JobDetailActivity.JOBID);
				jo.put("type", 0);
			}
		}
		catch (JSONException e)
		{
			// A JSON error is only printed; the request is still sent with whatever fields were
			// put before the failure.
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetJobCompanyInfo", jo);
		manager.request(params, 0);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Any exception thrown while handling a message is swallowed, which leaves the views
			// in whatever state they had reached.
			try
			{
				// -1 and -2 both show the failure view, each with its own toast; 0 carries the raw
				// response string in msg.obj.
				switch (msg.what)
				{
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
					case 0:
						ll_loading.setVisibility(View.GONE);
						String result = (String) msg.obj;
						BaseCallBackEntity entity = JsonUtils.result(result, JobDetailOtherEntity.class);
						if (entity == null)
						{
							// An unparseable reply is re-dispatched synchronously as -2, so it
							// gets the same failure view and toast as a connection error.
							handleMessage(obtainMessage(-2));
							break;
						}
						if (entity.getMessageList().getCode() == 1000)
						{
							setListData((JobDetailOtherEntity) entity);
						}
						else
						{
							// A code other than 1000 shows the failure view and the server's own
							// message text.
							try
							{
								ll_fail.setVisibility(View.VISIBLE);
								Toast.makeText(getActivity(), entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
							}
							catch (Exception e)
							{

							}
						}
						break;
				}
			}
			catch (Exception e)
			{

			}
		};
	};

	/**
	 * @Title: setListData
	 * @Description: 设置数据
	 * @param entity
	 * @return void 返回类型
	 */
	private void setListData(JobDetailOtherEntity entity)
	{
		// Without server info, the failure view is shown and the current list is left untouched.
		if (entity.getServerInfo() == null)
		{
			ll_fail.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_fail.setVisibility(View.GONE);
			JobDetailServerInfo serverInfo = entity.getServerInfo();
			mCompJobList = serverInfo.getCompJobList();
			// Publishing to JobDetailActivity's statics lets updateFragment rebuild this list
			// later without a request.
			JobDetailActivity.serverInfo = serverInfo;
			JobDetailActivity.mCompJobList = mCompJobList;
			JobDetailActivity.ISGETDATA = true;
			// An empty or missing list shows tv_empty and hides the ListView.
			if (mCompJobList == null || mCompJobList.size() == 0)
			{
				rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			else
			{
				rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
			}
			// The adapter and listener are attached only once; later replies just notify, because
			// the adapter reads the mCompJobList field directly.
			if (mListView.getAdapter() == null)
			{
				mAdatapter = new MyAdatapter();
				mListView.setAdapter(mAdatapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// The new JobDetailActivity gets only a title extra, so the job's identity
						// is passed through the static fields set here.
						JobDetailActivity.JOBTYPE = mCompJobList.get(position).getJobType();
						if (JobDetailActivity.JOBTYPE == 1)
						{
							JobDetailActivity.JZID = mCompJobList.get(position).getJobID();
						}
						else
						{
							JobDetailActivity.JOBID = mCompJobList.get(position).getJobID();
						}
						getActivity().finish();
						Intent intent = new Intent(getActivity(), JobDetailActivity.class);
						intent.putExtra("title", mCompJobList.get(position).getTitle());
						startActivity(intent);
					}
				});
			}
			else
			{
				mAdatapter.notifyDataSetChanged();
			}
		}

	}

	private class MyAdatapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return mCompJobList == null ? 0 : mCompJobList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (null == convertView)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.jobotherfragment_item, null);
			}
			TextView mTitle = (TextView) convertView.findViewById(R.id.tv_jobtitle);
			TextView mAddress = (TextView) convertView.findViewById(R.id.tv_jobaddress);
			TextView mTime = (TextView) convertView.findViewById(R.id.tv_jobtime);
			TextView mSalary = (TextView) convertView.findViewById(R.id.tv_salary_jobdetail);
			mTitle.setText(mCompJobList.get(position).getTitle());
			mAddress.setText(mCompJobList.get(position).getZomeName());
			// Keeps the text before the first space, e.g. an edit time "A B" is shown as "A".
			mTime.setText(mCompJobList.get(position).getEditTime().split(" ")[0]);
			// For type 0 the salary is a band code that getSalaryString maps to text. Other types
			// show the raw amount with its unit and pay type, or 面议 with the pay type when the
			// amount is 0.
			if (mCompJobList.get(position).getJobType() == 0)
			{
				mSalary.setText(getSalaryString(mCompJobList.get(position).getSalary()));
			}
			else
			{
				if (mCompJobList.get(position).getSalary() == 0)
				{
					mSalary.setText("面议 [" + mCompJobList.get(position).getPayType() + "]");
				}
				else
				{
					// E.g. salary 50, salaryType "元/天", payType "日结" gives "50元/天 [日结]".
					mSalary.setText(mCompJobList.get(position).getSalary() + mCompJobList.get(position).getSalaryType() + " [" + mCompJobList.get(position).getPayType() + "]");
				}

			}
			return convertView;
		}

	}

	@Override
	public void updateFragment(String type, int number, String gren)
	{
		// The cached list is reused only when it is non-empty; an empty cached result triggers a
		// fresh request.
		if (JobDetailActivity.ISGETDATA && JobDetailActivity.mCompJobList != null && JobDetailActivity.mCompJobList.size() > 0)
		{
			ll_loading.setVisibility(View.GONE);
			ll_fail.setVisibility(View.GONE);
			mCompJobList = JobDetailActivity.mCompJobList;
			// A new adapter and listener are built on every call; unlike the one in setListData,
			// this listener adds no title extra.
			mAdatapter = new MyAdatapter();
			mListView.setAdapter(mAdatapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					JobDetailActivity.JOBTYPE = mCompJobList.get(position).getJobType();
					if (JobDetailActivity.JOBTYPE == 1)
					{
						JobDetailActivity.JZID = mCompJobList.get(position).getJobID();
					}
					else
					{
						JobDetailActivity.JOBID = mCompJobList.get(position).getJobID();
					}
					getActivity().finish();
					Intent intent = new Intent(getActivity(), JobDetailActivity.class);
					startActivity(intent);
				}
			});
		}
		else
		{
			ll_loading.setVisibility(View.VISIBLE);
			RequestData();
		}

	}

	/**
	 * @Title: getSalaryString
	 * @Description: 薪金转化
	 * @param number
	 * @return String 返回类型
	 */
	private String getSalaryString(int number)
	{
		// Codes 0–6 map to salary bands; any other value returns null, which TextView.setText
		// displays as empty text.
		String str = null;
		switch (number)
		{
			case 0:
				str = "面议";
				break;
			case 1:
				str = "1000元以下";
				break;
			case 2:
				str = "1000-2000元";
				break;
			case 3:
				str = "2000-3000元";
				break;
			case 4:
				str = "3000-5000元";
				break;
			case 5:
				str = "5000-8000元";
				break;
			case 6:
				str = "8000元以上";
				break;
			default:
				break;
		}
		return str;
	}
}
