/*
 * Shows a user's cover photos as a paged grid of three per row, under a header placeholder inside
 * a list. onCreateView builds the view once and sends the request for page 1; later calls reuse
 * the cached view. Scrolling updates a flag on the enclosing UsermainScrollivew and, when an idle
 * list reaches its last row, requests the next page of nine. The shared handler parses each
 * response into data, keeps the photo count and rank, and refreshes MyAdapter. isLoading and isAll
 * decide whether another page may be requested, and flag chooses which server list is asked for.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyInfoActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverInfoActivity;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPagePhotoInfo;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint check that flags a fragment whose only constructor takes arguments.
 */
@SuppressLint("ValidFragment")
public class MypPageGrilFragment extends MyPageFragment {
	private UsermainScrollivew scrollView;

	public MypPageGrilFragment(UsermainScrollivew scrollview, int uid, String flag) {
		this.scrollView = scrollview;
		this.uid = uid;
		this.flag = flag;
	}

	private View view;
	private ListView listview;
	private LinearLayout loadLayout;
	private MyAdapter adapter;
	private View topView;
	private PublicUtils utils;

	private ListviewTool listTool;
	private List<MyPagePhotoInfo> data = new ArrayList<MyPagePhotoInfo>();
	/**
	 * Field initializers run before the constructor body, so the constructor's uid and flag values
	 * replace these defaults.
	 */
	private int uid = 0;
	private String flag = "mm";
	/**
	 * Index of the last page requested; it is advanced before each further request and stepped
	 * back if that request fails.
	 */
	private int page = 1;
	/**
	 * isLoading stops a second page request while one is in flight; isAll stops all further
	 * requests once the server has no more photos.
	 */
	private boolean isLoading = false;
	private boolean isAll = false;
	/**
	 * Taken from the latest response and shown in the first row's message.
	 */
	private int PhotoAmount = 0;
	private int Rank = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned again.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.listview_noral, null);
			topView = LayoutInflater.from(getActivity()).inflate(
					R.layout.mypage_top_zhanwei, null);
			init(view);
			set();
			HttpParamsTool.Post(creatParams(), handler, getActivity());
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		listview.setDivider(null);
		loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
	
		// The header is added before set() attaches the adapter, which is the order older ListView
		// versions require.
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
				// Position 0 is the header placeholder, so the outer scroll view gets the false
				// flag only while the list is at its top.
				if (view.getFirstVisiblePosition() == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
				}
				// State 0 is the idle state. The last visible position is compared with a count
				// that includes the header, so 9 photos give 3 rows plus the header, and the
				// request fires at position 3.
				if (scrollState == 0 && !isAll) {
					listTool.addFootView();
					if (!isLoading && view.getLastVisiblePosition() == view.getCount() - 1) {
						isLoading = true;
						// The page is advanced before the request so that creatParams sends the
						// new index.
						page += 1;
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

	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("userId", uid);
			jo.put("pageIndex", page);
			// A page size of nine fills three rows of three.
			jo.put("pageSize", 9);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = null;
		// "mm" selects the MM list method, and any other flag selects the GG list.
		if (flag.equals("mm")) {
			params = Parameter.createnewsParam("PHSocket_GetUserCover_MM_List",
					jo);
		} else {
			params = Parameter.createnewsParam("PHSocket_GetUserCover_GG_List",
					jo);
		}

		return params;
	}

	/**
	 * One handler serves both the first load and every later page. onFinish clears isLoading and
	 * hides the loading layout, whether the request succeeded or failed.
	 */
	private HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			parserResult(result);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(Throwable arg0) {
			// Undoes the increment made before the request, so the next idle scroll asks for the
			// same page again; the guard keeps page at 1 or above.
			if (page > 1) page--;
		}

		@Override
		public void onFinish() {
			isLoading = false;
			loadLayout.setVisibility(View.GONE);
		}
	};

	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int count = jsonObject.getInt("Count");
				// A count of zero replaces the loading footer with the all-loaded footer and stops
				// paging.
				if (count == 0) {
					listTool.removeFootView();
					listTool.addAllFootView();
					isAll = true;
				} else {
					// ServerInfo carries PhotoAmount, Rank and a Content array whose Id and Photo
					// fields become MyPagePhotoInfo entries appended to data.
					if (jsonObject.getString("ServerInfo") != null) {
						PhotoAmount = jsonObject.getJSONObject("ServerInfo")
								.getInt("PhotoAmount");
						Rank = jsonObject.getJSONObject("ServerInfo").getInt(
								"Rank");
						JSONArray array = jsonObject.getJSONObject(
								"ServerInfo").getJSONArray("Content");
						for (int i = 0; i < array.length(); i++) {
							JSONObject info = array.getJSONObject(i);
							String id = info.getString("Id");
							String url = info.getString("Photo");
							MyPagePhotoInfo myPagePhotoInfo = new MyPagePhotoInfo(
									url, id);
							data.add(myPagePhotoInfo);
						}
						// Checks the total collected so far, so a first page returning 5 photos
						// marks the list as complete.
						if (data.size() < 9) {
							listTool.addAllFootView();
							isAll = true;
						}
					}
				}
			} catch (Exception e) {
				// A parse error only logs the exception. Entries appended before the error stay in
				// data and are still shown.
				e.printStackTrace();
			}
		}
	}

	private class MyAdapter extends BaseAdapter {
		// Three photos per row
		@Override
		public int getCount() {
			// Rounds the row count up: 7 photos give 7 / 3 = 2 and a remainder of 1, so 3 rows.
			return data.size() % 3 == 0 ? (data.size() / 3) : (data.size() / 3 + 1);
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
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.mypage_girl_item, null);
			}
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.image_layout);
			TextView messageTextView = (TextView) convertView
					.findViewById(R.id.message_textview);
			// On the viewer's own page the message has no "Ta" prefix.
			if (utils.getUserIDInt() == uid) {
				messageTextView.setText("当前上传照片" + PhotoAmount + "，"
						+ "魅力排行" + Rank);
			} else {
				messageTextView.setText("Ta" + "当前上传照片" + PhotoAmount + "，"
						+ "魅力排行" + Rank);
			}
			// Only the first row shows the count and rank message; rows recycled from position 0
			// are hidden again here.
			if (position == 0) {
				messageTextView.setVisibility(View.VISIBLE);
			} else {
				messageTextView.setVisibility(View.GONE);
			}
			// The row height is one third of CcooApp.mScreenWidth less 24.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(CcooApp.mScreenWidth - 24) / 3);
			params.setMargins(utils.dip2px(10), 0, utils.dip2px(10),
					utils.dip2px(2));
			layout.setLayoutParams(params);
			// Rounding up in getCount means each row has at least its first photo, so this index
			// is always within data.
			final MyPagePhotoInfo info1 = data.get(position * 3 + 0);
			ImageView imageView = (ImageView) layout.getChildAt(0);
			ImageView imageview2 = (ImageView) layout.getChildAt(1);
			ImageView imageview3 = (ImageView) layout.getChildAt(2);
			
			imageview3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),BabyInfoActivity.class);
					startActivity(intent);
				}
			});
			
			
			
			ImageLoaderTools.loadCommenImage(info1.getUrl(), imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							CoverInfoActivity.class);
					// CoverInfoActivity receives the photo's id as the "id" extra.
					intent.putExtra("id", info1.getId());
					startActivity(intent);
				}
			});
			
			// Cells beyond the end of data become INVISIBLE, keeping their space in the row. A
			// recycled row may have shown them before, so the visibility is set on both branches.
			if(position * 3 + 1<data.size()){
				final MyPagePhotoInfo info2 = data.get(position * 3 + 1);
				imageview2.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(info2.getUrl(), imageview2);
				imageview2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								CoverInfoActivity.class);
						intent.putExtra("id", info2.getId());
						startActivity(intent);
					}
				});
			}else{
				imageview2.setVisibility(View.INVISIBLE);
			}
			if(position * 3 + 2<data.size()){
				final MyPagePhotoInfo info3 = data.get(position * 3 + 2);
				imageview3.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(info3.getUrl(), imageview3);
				imageview3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								CoverInfoActivity.class);
						intent.putExtra("id", info3.getId());
						startActivity(intent);
					}
				});
			}else{
				imageview3.setVisibility(View.INVISIBLE);
				
			}
			return convertView;
		}
	}

	/**
	 * Jumps back to the header row.
	 */
	@Override
	public void onSelect() {
		if (listview != null) {
			listview.setSelection(0);
		}
	}

}
