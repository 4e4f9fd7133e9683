/*
 * Shows a paged list of cover-person entries for the show category held in ShowListActivity.type,
 * fetched through SocketManager2 and drawn by the inner adapter. onCreate requests page 1, and
 * every reply comes back as a message to MyHandler, which parses the JSON into data and refreshes
 * the list. Pull-to-refresh (MyRush) resets page to 1 and sets isRefresh so the handler clears
 * data before parsing. Scrolling to the last row while idle (MyMore) requests the next page. The
 * fields page, isLoadingMore, isRefresh and isAll are shared by these three paths to keep them in
 * step.
 */
package com.zalteno.ccoocity.ui.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.unity.ShowPersonInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowPersonActivity extends Activity {

	private ListviewTool listTool;
	private PublicUtils utils;
	private MyAdapter adapter;
	private MyProgressDialog dialog;
	private XListView listview;
	private LinearLayout layoutLoad;
	private ShareDialogTool shareTool;
	private LinearLayout layoutOne, layoutTwo ;
	private ImageView back,edit;
	private TextView title;
	private LinearLayout layoutFail;
	private MyHandler handler;
	private MyRush myRush;
	private MyMore myMore;
	private SocketManager2 manager;
	/**
	 * Sent as the "year" request field; nothing in this class changes it from 0.
	 */
	private int year = 0 ;
	/**
	 * One-based page number sent as curPage: raised by MyMore, reset by MyRush, lowered again by
	 * the handler when a request fails.
	 */
	private int page = 1;
	/**
	 * Set when a next-page request goes out and cleared by the handler on any reply, so scroll
	 * events cannot stack duplicate requests.
	 */
	private boolean isLoadingMore = false;
	private boolean isRefresh = false;
	/**
	 * Once true, MyMore stops requesting pages until a refresh resets it.
	 */
	private boolean isAll = false;
	/**
	 * Accumulates every page loaded so far; it is cleared only when a refresh reply arrives.
	 */
	private List<ShowPersonInfo> data = new ArrayList<ShowPersonInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_person_list_layout);
		// The handler must exist before init(), because init() passes it to SocketManager2 to
		// receive the replies.
		handler =new MyHandler(this);
		init();
		set();
		// Request code 0 matches the handler's success case, where the reply string arrives in
		// msg.obj.
		manager.request(creatParamsList(page), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		listview = (XListView) findViewById(R.id.listview);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutOne = (LinearLayout) findViewById(R.id.layout_one);
		layoutTwo = (LinearLayout) findViewById(R.id.layout_two);
		back = (ImageView) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		edit = (ImageView) findViewById(R.id.btn_edit);
		edit.setVisibility(View.GONE);
		manager = new SocketManager2(handler);
		adapter = new MyAdapter();
		myRush = new MyRush();
		myMore = new MyMore();
		listTool = new ListviewTool(listview, this);
		utils = new PublicUtils(this);
		dialog = new MyProgressDialog(this, "处理中...");
		shareTool = new ShareDialogTool(this, this);
	}

	private void set() {
		// Values other than 0, 1 and 2 leave the title text as the layout defines it.
		switch (ShowListActivity.type) {
		case 0:
			title.setText("[美女秀场]封面人物");
			break;
		case 1:
			title.setText("[帅男秀场]封面人物");
			break;
		case 2:
			title.setText("[萌宝秀场]封面人物");
			break;
		default:
			break;
		}
		listview.setAdapter(adapter);
		listview.setXListViewListener(myRush);
		listview.setOnScrollListener(myMore);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layoutOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShowPersonActivity.this, ShowPublishChoseActivity.class));
			}
		});
		layoutTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (ShowListActivity.type) {
				case 0:
					shareTool.show(utils.getCityName()+"微封面[美女秀场]封面人物展示", "http://"+ utils.getCityUrl()
							+ "/cover/mm/figurelist.aspx#1", "", "微封面[美女秀场]封面人物展示");
					break;
				case 1:
					shareTool.show(utils.getCityName()+"微封面[帅男秀场]封面人物展示", "http://"+ utils.getCityUrl()
							+ "/cover/gg/figurelist.aspx#1", "", "微封面[帅男秀场]封面人物展示");
					break;
				case 2:
					shareTool.show(utils.getCityName()+"微封面[萌宝秀场]封面人物展示", "http://"+ utils.getCityUrl()
							+ "/cover/bb/figurelist.aspx#1", "", "微封面[萌宝秀场]封面人物展示");
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Wraps siteID, year, category, page and a fixed page size of 10 into the server call named
	 * PHSocket_GetBBSCoverFigureList; a JSONException is only printed, so the call is built from
	 * whatever fields were put before it.
	 */
	private String creatParamsList(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("year", year);
			jo.put("classId", ShowListActivity.type);
			jo.put("curPage", page);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSCoverFigureList",
				jo);
		return params;
	}

	private void parserResultList(String result) {
		if (result != null) {
			JSONObject newsobject;
			try {
				newsobject = new JSONObject(result);
				// getString throws when ServerInfo is absent, which lands in the catch and adds
				// nothing; when the key is present, the array is read with optJSONArray.
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							String ID = specialinfo.optString("ID");
							String TopicID = specialinfo.optString("TopicID");
							String RoleImg = specialinfo.optString("RoleImg");
							String Title = specialinfo.optString("Title");
							String RealName = specialinfo.optString("RealName");
							String Occupation = specialinfo.optString("Occupation");
							String Constellation = specialinfo
									.optString("Constellation");
							String EducationLevel = specialinfo.optString("EducationLevel");
							String Hobby = specialinfo.optString("Hobby");
							String WeChatCode = specialinfo.optString("WeChatCode");
							String Info = specialinfo.optString("Info");
							String Photo = specialinfo
									.optString("Photo");
							String Nper= specialinfo.optString("Nper");
							String AddTime= specialinfo.optString("AddTime");
							ShowPersonInfo info = new ShowPersonInfo(ID,TopicID,RoleImg,Title,RealName,Occupation,Constellation,EducationLevel,Hobby,WeChatCode,Info,Photo,Nper,AddTime);
							data.add(info);
						}
						// This tests the accumulated total, not this page alone: a first page of 7
						// sets isAll, while pages of 10 then 3 (13 total) leave it false, and the
						// next empty reply sets it through the else branch.
						if (data.size() < 10) {
							isAll = true;
							listTool.addAllFootView();
						}
					} else {
						// 没有更多数据：换成"全部加载"的底部布局
						listTool.removeFootView();
						listTool.addAllFootView();
						isAll = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads data directly by position; getItem and getItemId return placeholders, so only getCount
	 * and getView matter.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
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
		public View getView( final int position, View convertView, ViewGroup parent) {
			MyHolder myHolder;
			// A recycled row already carries its holder as a tag, which avoids repeated
			// findViewById calls.
			if (convertView == null) {
				myHolder = new MyHolder();
				convertView = LayoutInflater.from(ShowPersonActivity.this)
						.inflate(R.layout.show_person_item_layout, null);
				myHolder.year = (TextView) convertView.findViewById(R.id.year);
				myHolder.title = (TextView) convertView.findViewById(R.id.title);
				myHolder.name = (TextView) convertView.findViewById(R.id.name);
				myHolder.zhiye = (TextView) convertView.findViewById(R.id.zhiye);
				myHolder.aihao = (TextView) convertView.findViewById(R.id.aihao);
				myHolder.xingzuo = (TextView) convertView.findViewById(R.id.xingzuo);
				myHolder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(myHolder);
			} else {
				myHolder = (MyHolder) convertView.getTag();
			}
			myHolder.year.setText(GetTime(data.get(position).getAddTime()));
			myHolder.title.setText("D"+data.get(position).getNper()+"期");
			myHolder.name.setText("姓名："+data.get(position).getRoleName());
			myHolder.zhiye.setText("职业："+data.get(position).getOccupation());
			myHolder.aihao.setText("学历："+data.get(position).getEducationLevel());
			myHolder.xingzuo.setText("星座："+data.get(position).getConstellation());
			utils.loadImage(data.get(position).getPhoto(), myHolder.image);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShowPersonActivity.this,
							BbsTieInformation.class);
					// parseInt throws NumberFormatException if TopicID is empty or not numeric.
					// The listener is replaced on each bind, so it always uses this row's
					// position.
					intent.putExtra("id", Integer.parseInt(data.get(position)
							.getTopicID()));
					intent.putExtra("num", data.get(position).getNper());
					startActivity(intent);
				}
			});
			// 只在每年的第一条显示年份
			if (position==0) {
				// Both branches set visibility explicitly because a recycled row keeps whatever
				// visibility it had before. For years A, A, B, headers show at rows 0 and 2.
				myHolder.year.setVisibility(View.VISIBLE);
			}else {
				if (GetTime(data.get(position).getAddTime()).equals(GetTime(data.get(position-1).getAddTime()))) {
					myHolder.year.setVisibility(View.GONE);
				}else {
					myHolder.year.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
	
	}
	private class MyHolder {
		TextView year,title,name,zhiye,aihao,xingzuo;
		ImageView image;
	}
	// 取日期字符串中的年份
	private String GetTime(String data) {
		// For an input shaped "YYYY-MM-DD hh:mm", the space split keeps "YYYY-MM-DD" and the dash
		// split keeps "YYYY"; text with no dash returns its whole first word.
		return data.split(" ")[0].split("-")[0];
	}
	/**
	 * Static, and it holds only a weak reference, so pending messages do not keep a closed
	 * activity alive; messages arriving after it is collected are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<ShowPersonActivity> ref;

		public MyHandler(ShowPersonActivity theThis) {
			super();
			ref = new WeakReference<ShowPersonActivity>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			ShowPersonActivity theThis = ref.get();
			if (theThis != null) {
				// Every reply, success or failure, hides the loading layout, closes the dialog and
				// allows the next load-more request.
				theThis.layoutLoad.setVisibility(View.GONE);
				theThis.dialog.closeProgressDialog();
				theThis.isLoadingMore = false;
				switch (msg.what) {
				// 网络错误
				case -1:
					Toast.makeText(theThis, "网络连接错误", Toast.LENGTH_SHORT).show();
					// Rolling page back makes the next scroll ask for the same page again; page 1
					// is never lowered.
					if (theThis.page > 1) theThis.page--;
					break;
				case -2:
					// layoutFail is never assigned in this class, so the null check is what keeps
					// this branch from throwing.
					if (theThis.layoutFail != null) {
						theThis.layoutFail.setVisibility(View.VISIBLE);
					}
					if (theThis.page > 1) theThis.page--;
					break;
				// 获得数据
				case 0:
					String result = (String) msg.obj;
					// The old list stays on screen until the refresh reply arrives, and only then
					// is it cleared and replaced.
					if (theThis.isRefresh) {
						theThis.listview.stopRefresh();
						theThis.data.clear();
						theThis.isRefresh = false;
						theThis.listTool.removeFootView();
					}
					theThis.parserResultList(result);
					theThis.adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}
	}
	private class MyMore implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The footer is shown whenever scrolling stops and more pages may remain, even
					// if no request goes out.
					listTool.addFootView();
					// 当前到了最后一行
					if (!isLoadingMore && view.getLastVisiblePosition() == view.getCount() - 1) {
						isLoadingMore = true;
						page++;
						String params = creatParamsList(page);
						manager.request(params, 0);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}
	private class MyRush implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// isRefresh tells the handler to clear data before parsing, and resetting isAll lets
			// scrolling load pages again after a refresh.
			isRefresh = true;
			isAll = false;
			onLoad();
			page = 1;
			String params = creatParamsList(page);
			manager.request(params, 0);
		}

		@Override
		public void onLoadMore() {

		}

		private void onLoad() {
			Date time = new Date();
			// The kk pattern gives the hour as 1 to 24, and the result is shown as the list's last
			// refresh time.
			String strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			listview.setRefreshTime(strtime);
		}
	}
}
