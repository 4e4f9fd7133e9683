/*
 * Shows the site's job categories as a two-level accordion list and opens SearchJobActivity for
 * the category the user picks. onCreateView inflates the layout, wires the listeners and at once
 * sends a PHSocket_GetSiteJobKindList request through SocketManager2. The reply goes to the static
 * MyRequestHandler, which holds the fragment weakly and ignores messages once ISFINISH is false.
 * On code 1000, setData keeps the group list, puts a "全部" child with ID 0 at the front of every
 * group that has children, and installs the adapter plus the expand, group-click and child-click
 * listeners. The adapter reads mFirstList directly, so it is attached only after mFirstList is
 * set.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_JobPositionList;
import com.zalteno.ccoocity.entity.JobPositionSecondList;
import com.zalteno.ccoocity.entity.JobPostionEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.release.ReleasemainActivity;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobPositionAllFragment extends Fragment
{
	private View rootView;
	private TextView mBack;
	private TextView mTitle;
	private ImageView mEdit;
	private LinearLayout ll_loading;
	private LinearLayout ll_fail;
	private ExpandableListView expandableListView;
	/**
	 * The group list from the server, each group carrying its child list in getSecond. It stays
	 * null until setData runs, and the adapter indexes it without a null check.
	 */
	private List<JobPostionEntity> mFirstList;
	/**
	 * True from initView until onDestroy; the handler checks it so that late replies do not touch
	 * the views of a destroyed fragment.
	 */
	private boolean ISFINISH;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.jobposition_all, container, false);
		initView();
		setListener();
		requestData();
		return rootView;
	}
	
	private void initView()
	{
		ISFINISH = true;
		mBack = (TextView) rootView.findViewById(R.id.tv_back);
		mTitle = (TextView) rootView.findViewById(R.id.tv_title);
		mTitle.setText("全部职位");
		mEdit = (ImageView) rootView.findViewById(R.id.iv_edit);
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
		expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandablelist);
		TextView headTextView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.allposition_head, null);
		// Header and footer are inflated from the same layout. The click callbacks receive group
		// and child positions, so these extra rows do not shift the lookups into mFirstList.
		expandableListView.addHeaderView(headTextView);
		expandableListView.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.allposition_head, null));
	}
	
	private void setListener()
	{
		mBack.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				getActivity().finish();
			}
		});
		
		mEdit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent mreleamainIntent = new Intent(getActivity(), ReleasemainActivity.class);
				mreleamainIntent.putExtra("what", ReleasemainActivity.RELEASEMAIN);
				startActivity(mreleamainIntent);
			}
		});
		
		ll_fail.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				requestData();
			}
		});
	}
	
	private void requestData()
	{
		JSONObject jo = new JSONObject();
		try
		{
			jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetSiteJobKindList", jo);
		// A new SocketManager2 is made for each request, and all of them report to requestHandler.
		new SocketManager2(requestHandler).request(params, 0);
	}
	
	/**
	 * Created with the fragment instance, so it already exists when onCreateView sends the first
	 * request.
	 */
	private MyRequestHandler requestHandler = new MyRequestHandler(this);
	
	static class MyRequestHandler extends Handler
	{
		/**
		 * A weak reference, so pending messages do not keep the fragment alive after it is gone.
		 */
		WeakReference<JobPositionAllFragment> ref;
		
		public MyRequestHandler(JobPositionAllFragment jobPositionAllFragment)
		{
			ref = new WeakReference<JobPositionAllFragment>(jobPositionAllFragment);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			JobPositionAllFragment mFragment = ref.get();
			// The loading view is hidden for every message, including codes the switch does not
			// handle.
			if (mFragment != null && mFragment.ISFINISH)
			{
				mFragment.ll_loading.setVisibility(View.GONE);
				switch (msg.what)
				{
					case -1:
						mFragment.ll_fail.setVisibility(View.VISIBLE);
						Toast.makeText(mFragment.getActivity(), "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
						break;
					case -2:
						mFragment.ll_fail.setVisibility(View.VISIBLE);
						Toast.makeText(mFragment.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
						break;
					case 0:
						String result = (String) msg.obj;
						BaseCallBackEntity entity = JsonUtils.result(result, I_JobPositionList.class);
						if (entity == null)
						{
							// An unparseable reply is re-dispatched synchronously as -2, which
							// shows the failure view and its toast.
							handleMessage(obtainMessage(-2));
							break;
						}
						// Any code other than 1000 only hides the loading view; neither the list
						// nor the failure view is shown.
						if (entity.getMessageList().getCode() == 1000)
						{
							mFragment.setData((I_JobPositionList) entity);
						}
						break;
					
					default:
						break;
				}
			}
		}
	}
	
	private void setData(I_JobPositionList entity)
	{
		if (entity.getServerInfo() != null)
		{
			mFirstList = entity.getServerInfo();
			for (int i = 0; i < mFirstList.size(); i++)
			{
				// Only groups that have children get the "全部" entry, with ID 0 and ParentID set to
				// the group's ID. Childless groups stay empty, and the group-click listener relies
				// on that.
				if (mFirstList.get(i).getSecond().size() > 0)
				{
					JobPositionSecondList user = new JobPositionSecondList();
					user.setID(0);
					user.setPositionName("全部");
					user.setParentID(mFirstList.get(i).getID());
					mFirstList.get(i).getSecond().add(0, user);
				}
			}
			// mAdapter is a field built with the fragment, and from here it reads the mFirstList
			// just assigned.
			expandableListView.setAdapter(mAdapter);
			expandableListView.setGroupIndicator(null);
			expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
			{
				
				@Override
				public void onGroupExpand(int groupPosition)
				{
					// Collapsing every other group whenever one expands keeps at most one group
					// open.
					for (int i = 0; i < mAdapter.getGroupCount(); i++)
					{
						if (groupPosition != i)
						{
							expandableListView.collapseGroup(i);// 实现手风琴效果
						}
					}
				}
			});
			
			expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
			{
				
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
				{
					boolean isback = false;
					// A childless group opens the search directly with its own ID and ParentID. It
					// returns true to consume the click, since there is nothing to expand; groups
					// with children return false so the list expands them.
					if (mFirstList.get(groupPosition).getSecond().isEmpty())
					{
						intentTOSearchJobActivity(mFirstList.get(groupPosition).getID(), mFirstList.get(groupPosition).getParentID(), mFirstList.get(groupPosition).getPositionName());
						isback = true;
					}
					return isback;
				}
			});
			
			expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
			{
				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
				{
					// Both branches pass the group ID as kid and the child ID as cid; they differ
					// only in the name. Tapping the injected 全部 child (ID 0) under group "X"
					// searches with cid 0 and position text "X", while any other child uses its
					// own name.
					if (new Long(mAdapter.getChildId(groupPosition, childPosition)).intValue() == 0)
					{
						intentTOSearchJobActivity(new Long(mAdapter.getGroupId(groupPosition)).intValue(), new Long(mAdapter.getChildId(groupPosition, childPosition)).intValue(), mAdapter.getGroup(groupPosition).toString());
					}
					else
					{
						intentTOSearchJobActivity(new Long(mAdapter.getGroupId(groupPosition)).intValue(), new Long(mAdapter.getChildId(groupPosition, childPosition)).intValue(), mAdapter.getChild(groupPosition, childPosition).toString());
					}
					// Returning false leaves the list's default child-click handling in place.
					return false;
				}
			});
		}
	}
	
	private ExpandableListAdapter mAdapter = new BaseExpandableListAdapter()
	{
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}
		
		@Override
		public boolean hasStableIds()
		{
			return true;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.jobposition_all_group_item, null);
				holder = new ViewHolder();
				holder.mGroupItem = (TextView) convertView.findViewById(R.id.allposition_group_item);
				holder.mImage = (ImageView) convertView.findViewById(R.id.allposition_group_item_image);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// An expanded group shows the down arrow and red_text colour; a collapsed group shows
			// the right arrow and back_01.
			if (isExpanded)
			{
				holder.mImage.setImageResource(R.drawable.user_set_rigth_down);
				holder.mGroupItem.setTextColor(getResources().getColor(R.color.red_text));
			}
			else
			{
				holder.mImage.setImageResource(R.drawable.user_set_rigth);
				holder.mGroupItem.setTextColor(getResources().getColor(R.color.back_01));
			}
			holder.mGroupItem.setText(getGroup(groupPosition));
			return convertView;
		}
		
		@Override
		public long getGroupId(int groupPosition)
		{
			return mFirstList.get(groupPosition).getID();
		}
		
		@Override
		public int getGroupCount()
		{
			return mFirstList.size();
		}
		
		@Override
		public String getGroup(int groupPosition)
		{
			return mFirstList.get(groupPosition).getPositionName();
		}
		
		@Override
		public int getChildrenCount(int groupPosition)
		{
			return mFirstList.get(groupPosition).getSecond().size();
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			// Child rows are inflated anew on every call; convertView is not reused.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.jobposition_all_child_item, null);
			TextView mChildItem = (TextView) view.findViewById(R.id.allposition_child_item);
			mChildItem.setText(getChild(groupPosition, childPosition));
			return view;
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return mFirstList.get(groupPosition).getSecond().get(childPosition).getID();
		}
		
		@Override
		public String getChild(int groupPosition, int childPosition)
		{
			return mFirstList.get(groupPosition).getSecond().get(childPosition).getPositionName();
		}
	};
	
	static class ViewHolder
	{
		TextView mGroupItem;
		ImageView mImage;
	}
	
	/**
	 * 跳转到职位搜索页面
	 *
	 * @Title: intentTOSearchJobActivity
	 * @return void
	 */
	private void intentTOSearchJobActivity(int kid, int cid, String positionName)
	{
		// Only kid, cid and the position name vary. Degree, experience, salary and area are fixed
		// to 0 or "全部", and the keyword is empty.
		Bundle bundle_fullTime = new Bundle();
		bundle_fullTime.putInt("kid", kid);
		bundle_fullTime.putInt("cid", cid);
		bundle_fullTime.putInt("degreeID", 0);// 学位id
		bundle_fullTime.putInt("expID", 0);// 工作经验id
		bundle_fullTime.putInt("salaryID", 0);// 薪资id
		bundle_fullTime.putInt("areaID", 0);// 区域id
		bundle_fullTime.putString("areaText", "全部");// 区域名字
		bundle_fullTime.putString("positionText", positionName);// 职位名字
		bundle_fullTime.putString("salaryText", "全部");// 薪资名字
		bundle_fullTime.putString("keyWord", "");// 关键字
		Intent intent_fullTime = new Intent(getActivity(), SearchJobActivity.class);
		intent_fullTime.putExtras(bundle_fullTime);
		startActivity(intent_fullTime);
	}
	
	@Override
	public void onDestroy()
	{
		// Pending messages are removed and the handler dropped. ISFINISH is cleared afterwards, so
		// any message that is still delivered is ignored by the handler's check.
		if (requestHandler != null)
		{
			requestHandler.removeCallbacksAndMessages(null);
			requestHandler = null;
		}
		super.onDestroy();
		ISFINISH = false;
	}
}
