/*
 * Shows a user's forum topics and replies as a paged list on a user page. onCreateView inflates
 * the list once, adds a header and posts the request for page 1. After that, the scroll listener
 * posts the next page when the list comes to rest on its last row. The shared handler parses each
 * JSON reply into data, updates the totals and isAll, and refreshes MyAdapter. The loading flag
 * stops a scroll from starting a second request while one is outstanding.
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
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageBbsInfo;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyPageLuntanFragment extends MyPageFragment {
	/**
	 * Inflated once and returned again on later onCreateView calls, so the list keeps the pages it
	 * has already loaded.
	 */
	private View view;
	private View topView;
	private ListView listview;
	private LinearLayout loadLayout;
	/**
	 * Holds the rows of every loaded page in order; parserResult only appends to it.
	 */
	private List<MyPageBbsInfo> data = new ArrayList<MyPageBbsInfo>();;
	private MyAdapter adapter;
	private ListviewTool listTool;

	private int uid = 0;
	/**
	 * 1-based pageIndex sent to the server; raised before each scroll-triggered request and
	 * lowered again on failure.
	 */
	private int page = 1;
	/**
	 * Set before every post and cleared in onFinish, whether the request succeeded or failed.
	 */
	private boolean loading = false;
	private PublicUtils utils;
	/**
	 * Once true, scrolling neither adds the footer nor requests more pages.
	 */
	private boolean isAll = false;
	/**
	 * Taken from the latest response and shown only in the first data row.
	 */
	private int OwnTotal = 0;
	private int ReplyTotal = 0;
	private SmileyParser parser;
	private UsermainScrollivew scrollView;

	/**
	 * Receives its scroll view and uid through the constructor, so lint's non-default-constructor
	 * check is suppressed here too.
	 */
	@SuppressLint("ValidFragment")
	public MyPageLuntanFragment(UsermainScrollivew scrollview, int uid) {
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
			// Set before posting so a scroll during the first request cannot post a second one.
			loading = true;
			HttpParamsTool.Post(creatParams(), handler, getActivity());
		} else {
			// A View can have only one parent, so it is detached from its previous container
			// before the framework attaches it again.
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
		// Runs before setAdapter in set(), which older Android releases require for header views.
		listview.addHeaderView(topView);
		utils = new PublicUtils(getActivity());
		listTool = new ListviewTool(listview, getActivity());
		adapter = new MyAdapter();
		// The shared parser must be initialised before getInstance is called.
		SmileyParser.init(getActivity());
		parser = SmileyParser.getInstance();
	}

	private void set() {
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Tells the enclosing scroll view whether the list's first row, the header, is
				// showing.
				if (view.getFirstVisiblePosition() == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !isAll) {
					listTool.addFootView();
					// getCount includes the header and any footer, so with a header, 10 rows and a
					// footer the count is 12 and the request fires when position 11 is visible.
					if (!loading && view.getLastVisiblePosition() == (view.getCount() - 1)) {
						loading = true;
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
			// Stepping back means the next scroll to the bottom requests the same page again; page
			// never drops below 1.
			if (page > 1) page--;
		}

		@Override
		public void onFinish() {
			loading = false;
			// Hides the initial loading indicator after the first reply of any outcome; later
			// calls leave it hidden.
			loadLayout.setVisibility(View.GONE);
		};
	};

	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("userId", uid);
			jo.put("pageIndex", page);
			// Fixed page size of 10, matching the threshold parserResult uses to detect the end.
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUserTopicList",
				jo);
		return params;
	}

	// 解析json
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// An empty page ends paging: the loading footer is swapped for the all-loaded
				// footer.
				if (jsonObject.getInt("Count") == 0) {
					listTool.removeFootView();
					listTool.addAllFootView();
					isAll = true;
				} else {
					// org.json's getString throws when the key is absent, so a missing ServerInfo
					// goes to the catch below, not past this test.
					if (jsonObject.getString("ServerInfo") != null) {
						JSONObject all = jsonObject
								.getJSONObject("ServerInfo");
						OwnTotal = all.getInt("OwnTotal");
						ReplyTotal = all.getInt("ReplyTotal");
						JSONArray array = all.getJSONArray("Content");
						for (int i = 0; i < array.length(); i++) {
							JSONObject info = array.getJSONObject(i);
							String TopicId = info.getString("TopicId");
							String RBody = info.getString("RBody");
							String Title = info.getString("Title");
							String Content = info.getString("Content");
							String ImgUrl = info.getString("ImgUrl");
							String Tchild = info.getString("Tchild");
							String Hits = info.getString("Hits");
							String AddTime = info.getString("AddTime");
							String Type = info.getString("Type");
							MyPageBbsInfo myPageBbsInfo = new MyPageBbsInfo(
									TopicId, RBody, Title, Content, ImgUrl,
									Tchild, Hits, AddTime, Type);
							data.add(myPageBbsInfo);
						}

						// Compares the size of the whole accumulated list with 10. For example, a
						// first page of 7 rows marks the list complete at once.
						if (data.size() < 10) {
							listTool.addAllFootView();
							isAll = true;
						}
					}
				}
			} catch (Exception e) {
				// A malformed or incomplete reply is only logged; rows added before the failure
				// stay in data.
				Log.i("贴吧列表出问题", e.toString());
			}

		}
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Rows come straight from data by position; the header is handled by ListView and is
			// not counted here.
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
			// Recycled rows keep the visibility set for their previous item, so every branch below
			// sets it explicitly.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.mypage_tieba_item, null);
			}
			LinearLayout fabuLayout = (LinearLayout) convertView
					.findViewById(R.id.fabu_layout);
			LinearLayout huifuLayout = (LinearLayout) convertView
					.findViewById(R.id.huifu_layout);
			LinearLayout imageLayout = (LinearLayout) convertView
					.findViewById(R.id.image_layout);
			// 根据身份不同做不同显示
			TextView messageTextView = (TextView) convertView
					.findViewById(R.id.message_textview);

			TextView typeTextView = (TextView) convertView
					.findViewById(R.id.type_textview);
			TextView timeTextView = (TextView) convertView
					.findViewById(R.id.time_textview);

			TextView titleTextView = (TextView) convertView
					.findViewById(R.id.title_textview);
			TextView contentTextView = (TextView) convertView
					.findViewById(R.id.content_textview);

			TextView title2TextView = (TextView) convertView
					.findViewById(R.id.title2_textview);
			TextView huifuTextView = (TextView) convertView
					.findViewById(R.id.huifu_textview);

			TextView zanTextView = (TextView) convertView
					.findViewById(R.id.zan_textview);
			TextView replyTextView = (TextView) convertView
					.findViewById(R.id.reply_textview);
			// The totals line reads in the first person when the page belongs to the signed-in
			// user.
			if (utils.getUserIDInt() == uid) {
				messageTextView.setText("当前发帖数" + OwnTotal + "，回帖数"
						+ ReplyTotal);
			} else {
				messageTextView.setText("Ta当前发帖数" + OwnTotal + "，回帖数"
						+ ReplyTotal);
			}
			// Only the first data row shows the totals line.
			if (position == 0) {
				messageTextView.setVisibility(View.VISIBLE);
			} else {
				messageTextView.setVisibility(View.GONE);
			}

			timeTextView.setText(TimeTool.getTime(data.get(position)
					.getAddTime()));

			titleTextView
					.setText(parser.addSmileySpans(data.get(position).getTitle(), true));

			title2TextView.setText(parser.addSmileySpans(data.get(position).getTitle(), true));

			contentTextView.setText(data.get(position).getContent());

			// SPANNABLE lets the smiley spans added by the parser render in the reply text.
			huifuTextView.setText(parser.addSmileySpans(data.get(position).getRBody(), true),TextView.BufferType.SPANNABLE);

			zanTextView.setText(data.get(position).getHits());

			replyTextView.setText(data.get(position).getTchild());

			// Type "0" is a posted topic, which shows the post layout and images; any other value
			// is shown as a reply.
			if (data.get(position).getType().equals("0")) {
				typeTextView.setText("发布了帖子");
				fabuLayout.setVisibility(View.VISIBLE);
				huifuLayout.setVisibility(View.GONE);

				// Needed because "".split(",") returns one empty element, which would otherwise
				// load an empty URL.
				if (data.get(position).getImgUrl().equals("")) {
					imageLayout.setVisibility(View.GONE);
				} else {
					imageLayout.setVisibility(View.VISIBLE);
					String images = data.get(position).getImgUrl();
					// Shows at most the first three comma-separated URLs; for "a,b", two images
					// load and the third stays invisible but keeps its space.
					String[] imageArr = images.split(",");
					ImageView image = (ImageView) imageLayout.getChildAt(0);
					ImageView image1 = (ImageView) imageLayout.getChildAt(1);
					ImageView image2 = (ImageView) imageLayout.getChildAt(2);
					// Reset first because a recycled row may still show images from an earlier
					// item.
					image.setVisibility(View.INVISIBLE);
					image1.setVisibility(View.INVISIBLE);
					image2.setVisibility(View.INVISIBLE);
					if (imageArr.length > 0) {
						image.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(imageArr[0], image);
					}
					if (imageArr.length > 1) {
						image1.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(imageArr[1], image1);
					}
					if (imageArr.length > 2) {
						image2.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(imageArr[2], image2);
					}
				}
			} else {
				typeTextView.setText("回复了帖子");
				fabuLayout.setVisibility(View.GONE);
				huifuLayout.setVisibility(View.VISIBLE);
			}
			
			// Uses the final position to read the row's own topic when the row is tapped.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							BbsTieInformation.class);
					// Integer.parseInt throws NumberFormatException if TopicId is not a decimal
					// integer.
					intent.putExtra("id",
							Integer.parseInt(data.get(position).getTopicId()));
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	@Override
	public void onSelect() {
		// The view may not exist yet, for example before onCreateView runs; position 0 is the
		// header, so this scrolls to the very top.
		if (listview != null) {
			listview.setSelection(0);
		}
	}
}
