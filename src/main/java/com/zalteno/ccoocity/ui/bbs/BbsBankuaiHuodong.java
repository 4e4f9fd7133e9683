/*
 * Shows a board's list of SpecialInfo entries in a paged list: a header row, a tab row, then one
 * row per entry loaded over a socket request. onCreate builds the helpers and asks for page 1.
 * Replies arrive on MyHandler by message code: 0 is a list page, 1 is a follow toggle, and -1/-2
 * are failures. A list page is parsed into data, and the adapter is then refreshed.
 * Pull-to-refresh (MyRush) restarts at page 1, and scrolling to the bottom (MyMore) asks for the
 * next page. A floating copy of the tab bar appears once the list scrolls past its two fixed rows,
 * and the scroll spot is shared with BbsBankuaiMianActivity through a static field that move()
 * reads.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.classify.SpeciaZtActivity;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.unity.SpecialInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.volley.NetworkImageViewBlur;
import com.zalteno.ccoocity.volley.NetworkImageViewRound;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is needed because the fragment is built through a constructor that takes
 * arguments.
 */
@SuppressLint("ValidFragment")
public class BbsBankuaiHuodong extends BbsBankuaiFragment {
	private XListView listview;
	private List<SpecialInfo> data;
	private MyAdapter adapter;
	/**
	 * Stays true from a pull-to-refresh until its reply arrives; the handler then clears the old
	 * rows before parsing.
	 */
	private boolean isRefresh = false;
	/**
	 * Once true, scrolling no longer requests pages; only a refresh resets it.
	 */
	private boolean isAll = false;
	/**
	 * Marks a next-page request in flight, so that a failure can undo the page increment.
	 */
	private boolean isLoadingMore = false;
	private MyRush myRush;
	private MyMore myMore;
	private LinearLayout layoutFail;
	private LinearLayout layoutLoad;
	/**
	 * A tab bar outside the list that stays hidden while the in-list header and tab rows are on
	 * screen.
	 */
	private LinearLayout layout;//top
	private LinearLayout layoutText;
	private LinearLayout layoutLine;
	private PublicUtils utils;
	private MyHttpClient client;
	private MyProgressDialog dialog;
	private BbsInfo info;
	private ViewPager viewpager;
	/**
	 * A 1-based page number that is raised before each load-more request and lowered again if that
	 * request fails.
	 */
	private int page = 1;
	private int id;
	private MyHandler handler = new MyHandler(this);
	private SocketManager2 manager;
	private ListviewTool listTool;
	
	/**
	 * id is sent as boardID in every list request, info fills the header row, and viewpager is
	 * switched by the tab taps.
	 */
	public BbsBankuaiHuodong(int id, BbsInfo info, ViewPager viewpager) {
		this.id = id;
		this.info = info;
		this.viewpager = viewpager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// The first list request goes out with code 0 before any view exists; its reply is handled
		// like any later page.
		manager.request(creatParamsList(page), 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_single, null);
		listview = (XListView) view.findViewById(R.id.listview);
		layoutFail = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutLoad = (LinearLayout) view.findViewById(R.id.layout_load);
		layout = (LinearLayout) view.findViewById(R.id.layout);
		layoutText = (LinearLayout) view.findViewById(R.id.layout_text);
		layoutLine = (LinearLayout) view.findViewById(R.id.layout_line);
		set();
		// When the view is rebuilt after data has already loaded, the loading layout is hidden at
		// once. The end footer is re-added because set() creates a fresh ListviewTool.
		if (data.size() > 0 || isAll) {
			if (isAll) {
				listTool.addAllFootView();
			}
			layoutLoad.setVisibility(View.GONE);
		}
		return view;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		listview.setOnScrollListener(null);
	}

	/**
	 * Must run before set() and before any request, since the handler, adapter and listeners all
	 * use these objects.
	 */
	private void init() {
		manager = new SocketManager2(handler);
		adapter = new MyAdapter();
		myRush = new MyRush();
		myMore = new MyMore();
		data = new ArrayList<SpecialInfo>();
		utils = new PublicUtils(getActivity());
		client = MyHttpClient.getInstanse(getActivity());
		dialog = new MyProgressDialog(getActivity(), "请稍后...");
	}

	/**
	 * Wires the list to its adapter and listeners, and labels the floating tab bar; index 2 is
	 * styled as the current tab, and tapping tab i shows pager page i.
	 */
	private void set() {
		listTool = new ListviewTool(listview, getActivity());
		listview.setAdapter(adapter);
		listview.setXListViewListener(myRush);
		listview.setOnScrollListener(myMore);
		for (int i = 0; i < layoutText.getChildCount(); i++) {
			final TextView tv = (TextView) layoutText.getChildAt(i);
			TextView line = (TextView) layoutLine.getChildAt(i);
			final int postion = i;
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					viewpager.setCurrentItem(postion);
				}
			});
			switch (i) {
			case 0:
				tv.setText("本版帖子");
				tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
				line.setBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			case 1:
				tv.setText("本版会员");
				tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
				line.setBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			case 2:
				tv.setText("本版活动");
				tv.setTextColor(getResources().getColor(R.color.red_text));
				line.setBackgroundColor(getResources().getColor(R.color.red_text));
				break;
			case 3:
				tv.setText("子版块");
				tv.setTextColor(getResources().getColor(R.drawable.btn_atten));	
				line.setBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			}
		}
	}
	
	/**
	 * For a load-more failure the page is rolled back, so the next scroll retries the same page.
	 * For example, if the request for page 3 fails, page returns to 2 and the next bottom scroll
	 * asks for 3 again.
	 */
	private void onRequestFailed() {
		dialog.closeProgressDialog();
		if (isRefresh) {
			listview.stopRefresh();
			isRefresh = false;
		}
		if (isLoadingMore) {
			isLoadingMore = false;
			page--;
		}
	}

	/**
	 * Builds the JSON body with a fixed page size of 10 and wraps it under the named socket
	 * operation.
	 */
	private String creatParamsList(int page) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("classID", 0);
			jo.put("categoryID", 0);	
			jo.put("boardID", id);		
			jo.put("curPage", page);
			jo.put("pageSize", 10);		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetZthdInfoList", jo);
		return params;
	}
	
	
	/**
	 * Appends one SpecialInfo per ServerInfo element; fields that are absent become 0 or an empty
	 * string through opt*. A null result is ignored. A missing ServerInfo key makes getString
	 * throw, which is caught, so nothing is added. The under-10 test looks at the total loaded so
	 * far, not at this page. For example, a first page of 7 entries sets isAll, but two full pages
	 * of 10 only end when a later page comes back empty.
	 */
	private void parserResultList(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				if (newsobject.getString("ServerInfo") != null) {
					JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
					if (newsarray != null && newsarray.length() > 0) {
						for (int i = 0; i < newsarray.length(); i++) {
							JSONObject specialinfo = newsarray.optJSONObject(i);
							long ZTID = specialinfo.optLong("ZTID");
							String Title = specialinfo.optString("Title");
							String Image = specialinfo.optString("Image");
							String ClassType = specialinfo.optString("ClassType");
							String Hit = specialinfo.optString("Hit");
							String AddTime = specialinfo.optString("AddTime");
							String StartTime = specialinfo.optString("StartTime");
							String EndTime = specialinfo.optString("EndTime");
							String OtherID = specialinfo.optString("OtherID");
							String Editor = specialinfo.optString("Editor");

							SpecialInfo ni = new SpecialInfo(ZTID, Title,
									Image, ClassType, Hit, AddTime, StartTime,
									EndTime, OtherID, Editor);
							data.add(ni);
							adapter.notifyDataSetChanged();
						}
						if (data.size() < 10) {
							isAll = true;
							listTool.addAllFootView();
						}
					} else {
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
	 * The count is data.size() + 2: position 0 is the header, position 1 is the tab row, and
	 * position n ≥ 2 shows data[n - 2]. For example, 5 entries give 7 rows, and row 6 shows
	 * data[4]. Every row inflates the same layout and shows only one of its three sections.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size() + 2;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.bbs_bankuai_huodong, null);
			}
			NetworkImageViewBlur topImageBg = (NetworkImageViewBlur) view.findViewById(R.id.top_image_bg);
			NetworkImageViewRound topImageTou = (NetworkImageViewRound) view.findViewById(R.id.top_image_tou);
			TextView topName =(TextView)view.findViewById(R.id.top_name);
			TextView topNum = (TextView)view.findViewById(R.id.top_num);
			TextView topGuan = (TextView)view.findViewById(R.id.top_guanzhu);
			final LinearLayout topLayText = (LinearLayout) view.findViewById(R.id.layout_text);
			final LinearLayout topLayLine = (LinearLayout) view.findViewById(R.id.layout_line);
			LinearLayout one = (LinearLayout) view.findViewById(R.id.one);
			LinearLayout two = (LinearLayout) view.findViewById(R.id.two);
			LinearLayout three = (LinearLayout) view.findViewById(R.id.three);
			
			ImageView image = (ImageView) view.findViewById(R.id.image);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView time = (TextView) view.findViewById(R.id.time);
			
			// Recycled views may still carry an entry's click listener, so it is cleared before
			// the row type is chosen.
			view.setOnClickListener(null);
			if (position == 0) {
				one.setVisibility(View.VISIBLE);
				two.setVisibility(View.GONE);
				three.setVisibility(View.GONE);
				topName.setText(info.getBoardName());
				topNum.setText(info.getNum());
				// An empty icon URL falls back to the bundled drawables; otherwise the same icon
				// fills both the blurred background and the round avatar.
				if (info.getIcon().equals("")) {
					topImageBg.setBackgroundResource(R.drawable.bbs_icon_blur);
					topImageTou.setBackgroundResource(R.drawable.bbs_icon);
				} else {
					client.loadImage(info.getIcon(), topImageBg);
					client.loadImage(info.getIcon(), topImageTou);
				}
				// The static isGuan is 1 after a successful follow and 2 after any other reply
				// code.
				if (BbsBankuaiMianActivity.isGuan == 1) {
					topGuan.setText("已关注");
				} else {
					topGuan.setText("关注");
				}
				topGuan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// With no stored user name, the user gets a toast and the login screen,
						// and no request is sent.
						if (utils.getUserName().equals("")) {
							Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(getActivity(),UsernameLogin.class));
							return;
						}
						// The reply comes back as code 1, where the handler updates isGuan and
						// closes this dialog.
						manager.request(BbsBankuaiMianActivity.creatParamsGuan(), 1);
						dialog.showProgressDialog();
					}
				});
			}
			if (position == 1) {
				one.setVisibility(View.GONE);
				two.setVisibility(View.VISIBLE);
				three.setVisibility(View.GONE);
				// This in-list tab row mirrors the floating bar, with tab 2 shown in red as the
				// current page.
				for (int i = 0; i < topLayText.getChildCount(); i++) {
					final TextView tv = (TextView) topLayText.getChildAt(i);
					final int postion = i;
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							viewpager.setCurrentItem(postion);
						}
					});
					if (i == 2) {
						tv.setTextColor(getResources().getColor(R.color.red_text));
					} else {
						tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
					}
					
					switch (i) {
					case 0:
						tv.setText("本版帖子");
						break;
					case 1:
						tv.setText("本版会员");
						break;
					case 2:
						tv.setText("本版活动");
						break;
					case 3:
						tv.setText("子版块");
						break;
					}
				}
				for (int i = 0; i < topLayLine.getChildCount(); i++) {
					TextView tv = (TextView) topLayLine.getChildAt(i);
					if (i == 2) {
						tv.setBackgroundColor(getResources().getColor(R.color.red_text));
					} else{
						tv.setBackgroundColor(getResources().getColor(R.color.transparent));
					}
				}
			}
			if (position > 1) {
				one.setVisibility(View.GONE);
				two.setVisibility(View.GONE);
				three.setVisibility(View.VISIBLE);
				title.setText(data.get(position - 2).getTitle());
				time.setText(data.get(position - 2).getStartTime() + "至" + data.get(position - 2).getEndTime());
				utils.loadImage(data.get(position - 2).getImage(), image);
				
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String Url = Tools.getUrlApp(utils.getCityId());
						Intent intent = new Intent();
						// Chooses the target from ClassType and OtherID. ClassType "0" with a
						// non-"0" OtherID opens a web page keyed by OtherID. ClassType "0" with
						// OtherID "0" opens SpeciaZtActivity with ZTID cast to int. Any other
						// ClassType opens a web page keyed by ZTID.
						if (data.get(position - 2).getClassType().equals("0") && !data.get(position - 2).getOtherID().equals("0")) {
							intent.setClass(getActivity(), AppWebActivity2.class);
							intent.putExtra("name", "专题活动");
							intent.putExtra("url", Url + "/news/news_zt.aspx?ztid=" + data.get(position - 2).getOtherID());
						} else if (data.get(position - 2).getClassType().equals("0") && data.get(position - 2).getOtherID().equals("0")) {
							intent.setClass(getActivity(), SpeciaZtActivity.class);
							intent.putExtra(SpeciaZtActivity.SPECIAZT, (int)data.get(position - 2).getZTID());
						} else {
							intent.setClass(getActivity(), AppWebActivity2.class);
							intent.putExtra("name", "专题活动");
							intent.putExtra("url", Url + "/bbs/zthdshow.aspx?id=" + data.get(position - 2).getZTID());
						}
						startActivity(intent);
					}
				}
				);
			}
			return view;
		}
	}
	
	/**
	 * Holds the fragment weakly, so queued replies do not keep it alive; messages that arrive
	 * after it is collected are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<BbsBankuaiHuodong> ref;

		public MyHandler(BbsBankuaiHuodong theThis) {
			ref = new WeakReference<BbsBankuaiHuodong>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsBankuaiHuodong theThis = ref.get();
			if (theThis != null) {
				// Every reply hides the loading layout, whatever its code.
				theThis.layoutLoad.setVisibility(View.GONE);
				String result;
				switch (msg.what) {
				case 0:
					result = (String) msg.obj;
					theThis.isLoadingMore = false;
					// Old rows are cleared only when the refresh reply arrives, so the list keeps
					// showing them until then.
					if (theThis.isRefresh) {
						theThis.listview.stopRefresh();
						theThis.data.clear();
						theThis.isRefresh = false;
						theThis.listTool.removeFootView();
					}
					theThis.parserResultList(result);
					theThis.adapter.notifyDataSetChanged();
					break;
				case 1:
					result = (String) msg.obj;
					theThis.dialog.closeProgressDialog();
					try {
						JSONObject mainObj = new JSONObject(result);
						JSONObject obj = mainObj.getJSONObject("MessageList");
						// Only code 1000 counts as followed; any other code is treated as
						// unfollowed.
						if (obj.getInt("code") == 1000) {
							BbsBankuaiMianActivity.isGuan = 1;
							Toast.makeText(theThis.getActivity(), "关注成功!", Toast.LENGTH_SHORT).show();
						} else {
							BbsBankuaiMianActivity.isGuan = 2;
							Toast.makeText(theThis.getActivity(), "取消关注成功!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Both failure codes show the failure layout and run onRequestFailed; they differ
				// only in the toast text.
				case -1:
					Toast.makeText(theThis.getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
					theThis.onRequestFailed();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					break;
				case -2:
					Toast.makeText(theThis.getActivity(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
					theThis.onRequestFailed();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

	}
	
	/**
	 * Loads the next page when scrolling stops with the last row visible and more data is still
	 * expected. Every stop also records the scroll spot in the shared static field.
	 */
	private class MyMore implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!isAll) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// The loading footer is added on every idle stop while not exhausted, before
					// the bottom check.
					listTool.addFootView();
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						page++;
						isLoadingMore = true;
						String params = creatParamsList(page);
						manager.request(params, 0);
					}
				}
			}
			// The shared position is 0 at the top and 3 otherwise; move() on this page reads it
			// back.
			if (view.getFirstVisiblePosition() == 0) {
				BbsBankuaiMianActivity.position = 0;
				layout.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.VISIBLE);
				BbsBankuaiMianActivity.position = 3;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The floating bar appears once the first visible index reaches 2, when both fixed
			// rows have scrolled away.
			if (firstVisibleItem < 2) {
				layout.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * A pull-to-refresh resets the page and all three flags; the handler clears the data only when
	 * the reply arrives.
	 */
	private class MyRush implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			isRefresh = true;
			isAll = false;
			isLoadingMore = false;
			onLoad();
			page = 1;
			String params = creatParamsList(page);
			manager.request(params, 0);
		}

		/**
		 * Left empty because paging is driven by MyMore's scroll handling instead.
		 */
		@Override
		public void onLoadMore() {
			
		}

		private void onLoad() {
			Date time = new Date();
			// The quoted literals insert the hyphens, the two spaces and the colons between the
			// date and time fields.
			CharSequence strtime = DateFormat.format(
					"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time);
			listview.setRefreshTime(strtime.toString());
		}
	}

	/**
	 * Aligns this list with the shared position. Nothing happens if both are at the top, or if
	 * both are scrolled; otherwise the list jumps there. For example, if this list is at the top
	 * and the shared value is 3, setSelection(3) hides the header and tab rows.
	 */
	@Override
	public void move() {
		if (listview != null) {
			if (listview.getFirstVisiblePosition() == 0) {
				layout.setVisibility(View.GONE);
				if (BbsBankuaiMianActivity.position == 0) {
					return;
				}
			} else {
				layout.setVisibility(View.VISIBLE);
				if (BbsBankuaiMianActivity.position > 0) {
					return;
				}
			}
			listview.setSelection(BbsBankuaiMianActivity.position);
		}
	}
}
