/*
 * Shows a paged list of a user's news comments on a user page, using the same flow as the topic
 * list. onCreateView builds the list once and requests page 1. The scroll listener then requests
 * further pages at the bottom, guarded by isLoading and isAll. The handler appends the parsed rows
 * to data, updates OwnTotal and refreshes MyAdapter, which shows one optional image per row and
 * opens the news item when a row is tapped.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.news.NewsInfoActivity;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageNewsInfo;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyPageNewsFragment extends MyPageFragment {
	/**
	 * Kept across onCreateView calls so loaded pages survive the view being recreated.
	 */
	private View view;
	private View topView;
	private ListView listview;
	private LinearLayout loadLayout;
	/**
	 * Accumulates rows from every page; parserResult never clears it.
	 */
	private List<MyPageNewsInfo> data = new ArrayList<MyPageNewsInfo>();;
	private MyAdapter adapter;
	private ListviewTool listTool;

	private int uid = 0;
	/**
	 * 1-based pageIndex; incremented for each scroll request and decremented on failure.
	 */
	private int page = 1;
	private PublicUtils utils;
	private boolean isAll = false;
	/**
	 * Blocks scroll-triggered requests while one is outstanding; cleared in onFinish.
	 */
	private boolean isLoading = false;
	/**
	 * Comment total from the latest response, shown in the first row only.
	 */
	private int OwnTotal = 0;
	private UsermainScrollivew scrollView;

	/**
	 * Arguments come through the constructor, so lint's non-default-constructor check is
	 * suppressed.
	 */
	@SuppressLint("ValidFragment")
	public MyPageNewsFragment(UsermainScrollivew scrollview, int uid) {
		this.scrollView = scrollview;
		this.uid = uid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.listview_noral, null);
			topView = LayoutInflater.from(getActivity()).inflate(
					R.layout.mypage_top_zhanwei, null);
			init(view);
			set();
			isLoading = true;
			HttpParamsTool.Post(creatParams(), handler, getActivity());
		} else {
			// Detaches the cached view from its old parent, since a View cannot be added to a
			// second parent.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
		// Added before setAdapter, as older Android releases require.
		listview.addHeaderView(topView);
		utils = new PublicUtils(getActivity());
		listTool = new ListviewTool(listview, getActivity());
		adapter = new MyAdapter();
	}

	private void set() {
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Reports to the enclosing scroll view whether the header at position 0 is
				// visible.
				if (view.getFirstVisiblePosition() == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !isAll) {
					listTool.addFootView();
					// Fires only when the last position is visible; getCount includes the header
					// and any footer.
					if (!isLoading
							&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
						isLoading = true;
						page++;
						HttpParamsTool.Post(creatParams(), handler,
								getActivity());
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
			}
		});
	}

	private HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {

		@Override
		public void onSuccess(String arg0) {
			super.onSuccess(arg0);
			parserResult(arg0);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(Throwable arg0) {
			// Keeps page in step with the data, so the same page is retried on the next scroll.
			if (page > 1) page--;
		}

		@Override
		public void onFinish() {
			isLoading = false;
			// Hides the first-load indicator once the first request finishes.
			loadLayout.setVisibility(View.GONE);
		};
	};

	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("userId", uid);
			jo.put("pageIndex", page);
			// Fixed page size of 10, matching the end-of-list threshold in parserResult.
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetUserSiteNewsList", jo);
		return params;
	}

	// 解析json
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A reply with Count 0 swaps the loading footer for the all-loaded footer and
				// stops paging.
				if (jsonObject.getInt("Count") == 0) {
					listTool.removeFootView();
					listTool.addAllFootView();
					isAll = true;
				} else {
					// getString throws on a missing key, so an absent ServerInfo is handled by the
					// catch.
					if (jsonObject.getString("ServerInfo") != null) {
						JSONObject all = jsonObject
								.getJSONObject("ServerInfo");
						OwnTotal = all.getInt("OwnTotal");
						JSONArray array = all.getJSONArray("Content");
						for (int i = 0; i < array.length(); i++) {
							JSONObject info = array.getJSONObject(i);
							String ID = info.getString("ID");
							String Body = info.getString("Body");
							String Title = info.getString("Title");
							String Content = info.getString("Content");
							String ImgUrl = info.getString("ImgUrl");
							String Tchild = info.getString("Tchild");
							String Hits = info.getString("Hits");
							String AddTime = info.getString("AddTime");
							MyPageNewsInfo myPagePhotoInfo = new MyPageNewsInfo(
									ID, Body, Title, Content, ImgUrl, Tchild,
									Hits, AddTime);
							data.add(myPagePhotoInfo);
						}

						// Compares against the accumulated list; a first page of 4 rows gives size
						// 4, so paging ends immediately.
						if (data.size() < 10) {
							listTool.addAllFootView();
							isAll = true;
						}
					}
				}
			} catch (Exception e) {
				// Parse errors are only logged; rows appended before the error remain.
				Log.i("贴吧列表出问题", e.toString());
			}

		}
	}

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates only when no recycled row is supplied; the fields below are reset for every
			// item.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.mypage_news_item, null);
			}
			// 根据身份不同做不同显示
			TextView message = (TextView) convertView
					.findViewById(R.id.message_textview);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView pinglun = (TextView) convertView.findViewById(R.id.pinglun);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView content = (TextView) convertView
					.findViewById(R.id.content);
			TextView zan = (TextView) convertView.findViewById(R.id.zan);
			TextView huifu = (TextView) convertView.findViewById(R.id.huifu);

			ImageView image = (ImageView) convertView
					.findViewById(R.id.imageview);
			// Chooses the first-person wording when the viewed user is the signed-in user.
			if (utils.getUserIDInt() == uid) {
				message.setText("当前发表评论" + OwnTotal);
			} else {
				message.setText("Ta当前发表评论" + OwnTotal);
			}
			// The totals line appears only on the first data row.
			if (position == 0) {
				message.setVisibility(View.VISIBLE);
			} else {
				message.setVisibility(View.GONE);
			}
			time.setText(TimeTool.getTime(data.get(position).getAddTime()));

			pinglun.setText(data.get(position).getBody());

			title.setText(data.get(position).getTitle());

			content.setText(data.get(position).getContent());

			zan.setText(data.get(position).getHits());

			huifu.setText(data.get(position).getTchild());

			// An empty ImgUrl hides the single image; otherwise the whole string is loaded as one
			// URL.
			if (data.get(position).getImgUrl().equals("")) {
				image.setVisibility(View.GONE);
			} else {
				image.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(data.get(position)
						.getImgUrl(), image);
			}
			// Captures the final position so the tap opens this row's news item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							NewsInfoActivity.class);
					// Passes ID as a String extra, unlike the integer extra used by the topic
					// list.
					intent.putExtra("id", data.get(position).getID());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	@Override
	public void onSelect() {
		// Scrolls to the header once the list exists; does nothing before onCreateView.
		if (listview != null) {
			listview.setSelection(0);
		}
	}
}
