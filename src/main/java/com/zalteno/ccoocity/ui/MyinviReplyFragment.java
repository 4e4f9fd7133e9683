/*
 * Shows the logged-in user's forum replies as a paged list. It sends a
 * "PHSocket_GetUserReplyTopicList" request with the city id, user name and page number, then
 * parses the reply into a pull-to-refresh list that loads the next page when scrolled to the
 * bottom. Tapping a row opens the topic. The handler, the refresh listener and the scroll listener
 * share flag1, isRefresh1, flagMore1 and the page and isAll fields. init must run before any
 * request, because it creates the socket manager, the data list and the views.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.unity.BbscenterhuifuInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyinviReplyFragment extends Fragment implements OnClickListener{
	private  SharedPreferences spf;
	private Context context;
	private LayoutInflater inflater;
	private MyBottomAdapter adapter1;
	private SocketManager2 manager1 ;
	private XListView lv1;
	private List<BbscenterhuifuInfo> data;
	private boolean isRefresh1 = false;
	private MyRush1 myRush1;
	private MyMore1 myMore1;
	private ListviewTool listTool1;
	/**
	 * True while no request is in flight. Each caller sets it false before Requestdata, and the
	 * handler sets it back to true after any response, so only one request runs at a time.
	 */
	private boolean flag1 = true;
	private boolean flagMore1 = false;
	private int page1 = 1;
	/**
	 * Page number saved before a refresh or a load-more. A failed request restores page1 from it,
	 * so the next attempt asks for the same page again.
	 */
	private int pageFlag1 = 1;
	private boolean isAll1 = false;
	/**
	 * isAll1 value saved before a refresh, restored if that refresh fails.
	 */
	private boolean isAllFlag1 = false;
	private LinearLayout layoutLoad1;
	private LinearLayout layoutFail1;
	PublicUtils utils;
	private View view;
	 /**
	  * Runs on the main thread with the socket result. A what of -1 or -2 is handled as a failure,
	  * 0 as success with the JSON text in obj, and any other value as an error toast.
	  */
	 Handler handler1 = new Handler() {
			public void handleMessage(Message msg) {
				layoutLoad1.setVisibility(View.GONE);
				if (msg.what == -1 || msg.what == -2) {
					// A failed refresh keeps the rows already shown and undoes the page and isAll
					// changes made in onRefresh.
					if (isRefresh1) {
						CustomToast.showToastError1(context);
						isRefresh1 = false;
						isAll1 = isAllFlag1;
						page1 = pageFlag1;
						lv1.stopRefresh();
					} else if (flagMore1) {
						listTool1.removeFootView();
						CustomToast.showToastError1(context);
						page1 = pageFlag1;
						flagMore1 = false;
					} else {
						CustomToast.showToastError1(context);
						layoutFail1.setVisibility(View.VISIBLE);
						lv1.setVisibility(View.GONE);
					}
				} else if (msg.what == 0) {
					flagMore1 = false;
					String result = (String) msg.obj;
					if (isRefresh1) {
						lv1.stopRefresh();
						// Clearing before setListdata appends page 1 makes a refresh replace the
						// list instead of duplicating rows.
						data.clear();
						isRefresh1 = false;
						listTool1.removeFootView();
					}
					setListdata(result);
				} else {
					CustomToast.showToastError2(context);
				}
				flag1 = true;
			}
		};
		
	   @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {{
				// The inflated view is cached across onCreateView calls. A View can have only one
				// parent, so it is detached from its old container before being returned again;
				// otherwise adding it would throw.
				if (view == null) {
					view = LayoutInflater.from(getActivity()).inflate(R.layout.mynews_new, null);
				  init(view);
				} else {
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null) {
					parent.removeView(view);
				}
				}
			
			}
				return view;
		}
		public void init(View view) {
			context = getActivity();
			utils = new PublicUtils(context);
			spf = context.getSharedPreferences("loginuser", Context.MODE_PRIVATE);// 用户的信息
			manager1 = new SocketManager2(handler1);
			inflater = LayoutInflater.from(context);
			data = new ArrayList<BbscenterhuifuInfo>();
			lv1 = (XListView) view.findViewById(R.id.lv);
			adapter1 = new MyBottomAdapter();
			myRush1 = new MyRush1();
			myMore1 = new MyMore1();
			listTool1 = new ListviewTool(lv1, context);
			lv1.setAdapter(adapter1);
			lv1.setXListViewListener(myRush1);
			lv1.setOnScrollListener(myMore1);
			lv1.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (flag1) {
						// Row 0 is treated as a non-data row, so the data index is position minus
						// one. For example, position 3 maps to data.get(2). Positions outside the
						// data, such as a footer, are ignored.
						if (position - 1 >= 0 && position - 1 < data.size()) {
							// parseInt throws on a non-numeric TopicID; that is caught and shown
							// as a toast instead of crashing.
							try {
								Intent  intent =  new Intent(context,BbsTieInformation.class);
								intent.putExtra("id", Integer.parseInt(data.get(position-1).getTopicID()));
								intent.putExtra("finish", 1);
								startActivity(intent);
							} catch (Exception e) {
								CustomToast.showToastUserIdError(context);
							}
						}
					}
				}
			});
			layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
			layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
			layoutFail1.setOnClickListener(this);
			// The first page is requested as soon as the views are ready, with the loading panel
			// showing.
			if (flag1) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
			    layoutLoad1.setVisibility(View.VISIBLE);
				Requestdata();
		}
	}
	private void Requestdata() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", spf.getString("UserName", ""));
			jo.put("curPage", page1);
			// Must match the threshold of 10 in setListdata, which treats a shorter page as the
			// last one.
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
  //创建请求的实体类
	String params = Parameter.createnewsParam("PHSocket_GetUserReplyTopicList", jo);
		manager1.request(params, 0);
	}
	//后台返回数据以后解析数据
	private void setListdata(String jsonStr) {
			// An empty response is taken as the end of the data, so no further pages are
			// requested.
			if (null == jsonStr || jsonStr.equals("")) {
				isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		} else {
			int newDateSize = 0;
			try {
				JSONObject object = new JSONObject(jsonStr);
				JSONArray newsarray = object.optJSONArray("ServerInfo");
				if (!(newsarray == null)&&(newsarray.length() > 0)) {
					for (int i = 0; i < newsarray.length(); i++) {
						JSONObject specialinfo = newsarray.optJSONObject(i);
						String TopicID = specialinfo.optString("TopicID");
						String Title = specialinfo.optString("Title");
						String ReplyMemo = specialinfo.optString("ReplyMemo");
						String ReplyTime = specialinfo.optString("ReplyTime");
						BbscenterhuifuInfo info = new BbscenterhuifuInfo(TopicID,Title,ReplyMemo,ReplyTime);
						data.add(info);
						newDateSize++;
					}	
			}
				layoutFail1.setVisibility(View.GONE);
			// A page with fewer items than the page size is the last page. For example, 7 items
			// sets isAll1, changes the footer, and makes the scroll listener stop loading.
			if (newDateSize < 10) {
				isAll1 = true;
			listTool1.MyChangeFootView();
			}
			adapter1.notifyDataSetChanged();
			lv1.setVisibility(View.VISIBLE);
		}catch (Exception e) {
			e.printStackTrace();
			isAll1 = true;
			listTool1.MyChangeFootView();
			}
		}
	}
	
	class MyBottomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position rather than the data item; nothing here reads it.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			Holder holder;
			if (convertView != null) {
				view = convertView;
				holder = (Holder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.my_invitation_fragment,null);
				holder = new Holder();
				holder.title = (TextView) view.findViewById(R.id.textView_invitaton_name);
				holder.content = (TextView) view.findViewById(R.id.tv_name_invitaton);
				holder.huifu = (TextView) view.findViewById(R.id.textView_invitaton_huifu);
				holder.time= (TextView) view.findViewById(R.id.textView_invitaton_time);
				holder.image = (ImageView) view.findViewById(R.id.imageView_invitaton_pic);
				view.setTag(holder);
			}
			holder.content.setText(data.get(position).getTitle());
			// A reply with empty text gets a fixed placeholder string instead of a blank line.
			if(data.get(position).getReplyMemo().equals("")){
				holder.huifu.setText("[图片表情]");
			}else{
				holder.huifu.setText(data.get(position).getReplyMemo());
			}
			holder.time.setText(TimeTool.getTime(data.get(position).getReplyTime()));
			// Name and avatar come from the saved login preferences, so every row shows the same
			// user.
			holder.title.setText(spf.getString("RoleName", "默认昵称"));
			ImageLoaderTools.loadCommenImage(
							spf.getString("RoleImg", ""),
							holder.image);

			return view;
		}

	}
	private class Holder {
		TextView title;
		TextView huifu;
		ImageView image;
		TextView content;
		TextView time;
	}
	private class MyRush1 implements IXListViewListener {

		@Override
		public void onRefresh() {
			// While another request is running, the pull is dropped and only the refresh indicator
			// is stopped.
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				// Saves the paging state so the handler can restore it if the refresh fails.
				pageFlag1 = page1;
				isAllFlag1 = isAll1;
				isAll1 = false;
				page1 = 1;
				onLoad();
				Requestdata();
			} else {
				lv1.stopRefresh();
			}
		}
		@Override
		public void onLoadMore() {
			
		}
		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format("yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}

	}
	private class MyMore1 implements OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isAll1) {
				return;
			}
			if (flag1) {
				// 屏幕处于停止滚动状态
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						flag1 = false;
						flagMore1 = true;
						// The old page is saved before the increment, so a failed load-more resets
						// page1 and the same page is fetched next time.
						pageFlag1 = page1;
						page1++;
						Requestdata();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fail:
			// Retries only when no request is running and the network is connected. With no
			// network, an error toast is shown instead.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
			    layoutLoad1.setVisibility(View.VISIBLE);
				Requestdata();
			} else if (!Tool.isNetworkConnected(context)) {
				CustomToast.showToastError1(context);
			}
			break;
		}
	}
	@Override
	public void onDestroy() {
		if (handler1 != null) {
			// Drops queued results so a response arriving after destruction does not touch the
			// views.
			handler1.removeCallbacksAndMessages(null);
			handler1 = null;
		}
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

}
