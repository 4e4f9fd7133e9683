/*
 * Shows the user's followed forum threads as a paged list that supports pull-to-refresh and
 * scroll-to-load-more, fetched over SocketManager2. init builds the list and requests page 1.
 * Every response arrives on handler1, which either hands the JSON to setListdata to append rows or
 * rolls the paging state back on failure. flag1 gates every request path (first load, refresh,
 * load more, retry) so only one request is outstanding, and handler1 sets it true again after any
 * response. Refresh and load-more save page1 and isAll1 into pageFlag1 and isAllFlag1 first, so a
 * failed request can restore them.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.zalteno.ccoocity.ui.tieba.TiebaInformationActivity;
import com.zalteno.ccoocity.unity.TieBaHuaTiInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyattentionFragment extends Fragment implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private SharedPreferences spf;
	private XListView lv1;
	private List<TieBaHuaTiInfo> data; // 自用的数据
	private MyBottomAdapter adapter1; // 自用的适配器
	private MyRush1 myRush1; // 刷新监听
	private MyMore1 myMore1; // 更多监听
	private SocketManager2 manager1; // 网络通讯
	private ListviewTool listTool1; // 加载更多工具
	private LinearLayout layoutLoad1; // 加载数据布局
	private LinearLayout layoutFail1; // 加载失败

	/**
	 * True while a pull-to-refresh request is pending; handler1 then clears the old rows before
	 * appending and stops the refresh header.
	 */
	private boolean isRefresh1 = false; // 是否刷新
	/**
	 * False while a request is outstanding; each request path checks and clears it, and handler1
	 * restores it.
	 */
	private boolean flag1 = true; // 处理多次点击事件
	private boolean flagMore1 = false; // 处理加载更多

	private int page1 = 1; // 加载的是第几页

	/**
	 * The page1 value from before the current refresh or load-more, copied back into page1 on
	 * network failure.
	 */
	private int pageFlag1 = 1; // 自用的页
	private boolean isAll1 = false; // 是否加载全部
	private boolean isAllFlag1 = false; // 是否加载全部的标志

	PublicUtils utils;

	private View view;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is cached, so init runs once per fragment instance; later calls detach it from
		// its old parent, because a view can have only one parent.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.mynews_new, null);
			init(view);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		return view;
	}

	public void init(View view) {
		// 初始化变量
		context = getActivity();
		utils = new PublicUtils(context);
		spf = context.getSharedPreferences("loginuser", Context.MODE_PRIVATE);
		manager1 = new SocketManager2(handler1);
		inflater = LayoutInflater.from(context);
		data = new ArrayList<TieBaHuaTiInfo>();
		// 初始化控件
		lv1 = (XListView) view.findViewById(R.id.lv);
		// 初始化适配器
		adapter1 = new MyBottomAdapter();
		myRush1 = new MyRush1();
		myMore1 = new MyMore1();
		// 初始化自用的工具
		listTool1 = new ListviewTool(lv1, context);
		lv1.setAdapter(adapter1);
		lv1.setXListViewListener(myRush1);
		// 设置滚动监听
		lv1.setOnScrollListener(myMore1);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of data indexes, so position 0 and positions past
				// the last item are ignored.
				if (flag1 && position - 1 >= 0 && position - 1 < data.size()) {
					try {
						Intent intent = new Intent(context,
								TiebaInformationActivity.class);
						intent.putExtra("ID", data.get(position - 1).getId());
						intent.putExtra("finish", 1);
						startActivity(intent);
					} catch (Exception e) {
						CustomToast.showToastUserIdError(context);
					}
				}
			}
		});
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);

		layoutFail1.setOnClickListener(this);

		// First load: shows the loading layout and requests page 1.
		if (flag1) {
			flag1 = false;
			layoutFail1.setVisibility(View.GONE);
			layoutLoad1.setVisibility(View.VISIBLE);
			Requestdata();
		}
	}

	/**
	 * Sends the current page1 with a fixed page size of 10; setListdata's end-of-list test depends
	 * on that same 10.
	 */
	private void Requestdata() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());
			jo.put("userId", utils.getUserIDInt());
			jo.put("pageIndex", page1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetMyTieBaList",
				jo);
		manager1.request(params, 0);
	}

	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			layoutLoad1.setVisibility(View.GONE);
			// -1 and -2 are treated as network failures, 0 as success with the JSON string in
			// msg.obj, and anything else as a parse error.
			if (msg.what == -1
					|| msg.what == -2) {
				// 网络有问题/
				if (isRefresh1) {
					CustomToast.showToastError1(context);
					isRefresh1 = false;
					isAll1 = isAllFlag1;
					page1 = pageFlag1;
					lv1.stopRefresh();
				} else {
					// A failed load-more rolls back the increment made in MyMore1, for example
					// page1 3 back to 2, and removes the footer.
					if (flagMore1) {
						listTool1.removeFootView();
						CustomToast.showToastError1(context);
						page1 = pageFlag1;
						flagMore1 = false;
					} else {
						CustomToast.showToastError1(context);
						layoutFail1.setVisibility(View.VISIBLE);
						lv1.setVisibility(View.GONE);
					}
				}
			} else if (msg.what == 0) {
				flagMore1 = false;
				String result = (String) msg.obj;
				// Old rows are cleared only once a refresh succeeds, so a failed refresh leaves
				// the previous rows on screen.
				if (isRefresh1) {
					lv1.stopRefresh();
					data.clear();
					isRefresh1 = false;
					listTool1.removeFootView();
				}
				setListdata(result);
			} else {
				// 解析数据失败
				CustomToast.showToastError2(context);
			}
			// Runs after every response, including parse errors, which allows the next request.
			flag1 = true;
		}
	};

	/**
	 * Appends one TieBaHuaTiInfo per element of the ServerInfo array, then decides whether more
	 * pages remain.
	 */
	private void setListdata(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			int newDateSize = 0;
			JSONArray newsarray = null;
			JSONObject jsonMain;
			try {
				jsonMain = new JSONObject(jsonStr);
				newsarray = jsonMain.optJSONArray("ServerInfo");

				if (newsarray != null && newsarray.length() > 0) {
					JSONObject specialinfo = null;
					for (int i = 0; i < newsarray.length(); i++) {
						specialinfo = newsarray.optJSONObject(i);
						int ID = specialinfo.optInt("Id");
						String Title = specialinfo.optString("Title");
						String Description = specialinfo
								.optString("Description");
						int Ding = specialinfo.optInt("Ding");
						String LastTime = specialinfo.optString("LastTime");
						String CreateTime = specialinfo
								.optString("CreateTime");
						int Hit = specialinfo.optInt("Hit");
						int Tchild = specialinfo.optInt("Tchild");
						String Images = specialinfo.optString("Image");
						String BName = specialinfo.optString("BName");

						TieBaHuaTiInfo info = new TieBaHuaTiInfo(ID, Title,
								Description, Hit, Ding, Tchild, CreateTime,
								LastTime, Images, BName);
						data.add(info);

						newDateSize++;
					}
				}
				layoutFail1.setVisibility(View.GONE);
				// Fewer than 10 new rows marks the last page; for example, 7 rows sets isAll1 and
				// changes the footer, which stops load-more. Exactly 10 keeps paging, even if the
				// next page is empty.
				if (newDateSize < 10) {
					// 加载更多的判断
					isAll1 = true;
					listTool1.MyChangeFootView();
				}
				adapter1.notifyDataSetChanged();
				lv1.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				listTool1.MyChangeFootView();
			}
		} else {
			// A null or empty response is treated as the end of the list, and an error toast is
			// shown.
			isAll1 = true;
			listTool1.MyChangeFootView();
			CustomToast.showToastError2(context);
		}
	}

	private class MyRush1 implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// When a request is already pending, the refresh is dropped and only the header is
			// stopped.
			if (flag1) {
				flag1 = false;
				isRefresh1 = true;
				// Saves the paging state so handler1 can restore it if the refresh fails.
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

		/**
		 * Empty because load-more is driven by MyMore1's scroll callback instead.
		 */
		@Override
		public void onLoadMore() {
		}

		/**
		 * Stamps the refresh header with the current time.
		 */
		private void onLoad() {
			Date time = new Date();
			String strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
			lv1.setRefreshTime(strtime);
		}
	}

	class MyBottomAdapter extends BaseAdapter {

		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the position rather than the item; callers read data directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			View view;
			// Recycled rows reuse the Holder stored in their tag, which avoids repeated
			// findViewById calls.
			if (convertView != null) {
				view = convertView;
				holder = (Holder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.item_my_guanzhu, null);
				holder = new Holder();
				holder.title = (TextView) view.findViewById(R.id.tv_title);
				holder.from = (TextView) view.findViewById(R.id.tv_name);
				holder.time = (TextView) view.findViewById(R.id.tv_time);
				holder.number = (TextView) view.findViewById(R.id.tv_num);
				holder.images = (LinearLayout) view.findViewById(R.id.ivs);
				view.setTag(holder);
			}
			holder.title.setText(data.get(position).getTitle());
			holder.from.setText(data.get(position).getBName());
			holder.time.setText(TimeTool.getTime(data.get(position)
					.getLastTime()));
			holder.number.setText(data.get(position).getReturnCount() + "");
			// 主题贴 显示图片
			String images = data.get(position).getImages();
			// Images is a comma-separated URL list shown in the first three children of the ivs
			// layout. For "a,b", children 0 and 1 show and child 2 is hidden; URLs beyond the
			// third are not shown.
			if (images != null && !images.equals("")) {
				holder.images.setVisibility(View.VISIBLE);
				String temp[] = images.split(",");
				for (int i = 0; i <= 2; i++) {
					ImageView iv = (ImageView) holder.images.getChildAt(i);
					if (i >= temp.length) {
						iv.setVisibility(View.GONE);
						continue;
					}
					iv.setVisibility(View.VISIBLE);
					// With one image, "s.j" and "m.j" are replaced by ".j" in the URL, turning
					// "xs.jpg" into "x.jpg".
					if (temp.length == 1) {// 只有一个图片时规格换成方图
						ImageLoaderTools.loadCommenImage(temp[i]
								.replace("s.j", ".j").replace("m.j", ".j"), iv);
					} else {
						ImageLoaderTools.loadCommenImage(temp[i], iv);
					}
				}
			} else {
				holder.images.setVisibility(View.GONE);
			}
			return view;

		}

	}

	private class Holder {
		TextView title, from, time, number;
		LinearLayout images;
	}

	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Load-more runs only while pages remain and no request is pending.
			if (!isAll1 && flag1) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The footer is added on every idle scroll stop, but a request is sent only
					// when the last row is visible.
					listTool1.addFootView();
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						flag1 = false;
						flagMore1 = true;
						// The current page is saved before incrementing, so handler1 can undo the
						// increment on failure.
						pageFlag1 = page1;
						page1++;
						Requestdata();
					}
				}

			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_fail:
			// Retry needs both an idle state and a network connection; when the network is down it
			// only shows a toast.
			if (flag1 && Tool.isNetworkConnected(context)) {
				flag1 = false;
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.VISIBLE);
				Requestdata();
			} else {
				if (!Tool.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);
				}
			}
			break;

		}

	}
	
	@Override
	public void onDestroy() {
		// Pending messages are dropped so handler1 never touches views after the fragment is
		// destroyed.
		if (handler1 != null) {
			handler1.removeCallbacksAndMessages(null);
			handler1 = null;
		}
		// Frees the image loader's memory cache used by this list's thumbnails.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

}
