/*
 * Shows a user's medals as three grids inside one list row, below a spacer header. Each
 * onCreateView call builds a new view and posts one request for the full medal set. On success,
 * parserResult refills data1, data2 and data3 from the MedalList_NO, MedalList_Now and
 * MedalList_OK arrays. A new MyAdapter is then set, and its single row builds a grid adapter over
 * each list. The host's type TextView shows the data3 and data1 counts, updated at creation, after
 * parsing and on selection. Tapping a medal opens a dialog with that medal and its group index.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageXunzhangInfo;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.MyPageXunzhangDialog;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the scroll container, user id and counter label come in
 * through the constructor, not through fragment arguments.
 */
@SuppressLint("ValidFragment")
public class MyPageXunzhangFragment extends MyPageFragment{

	private ListView listview;
	private LinearLayout loadLayout;
	
	private ImageFetcher imageFetcher;
	private PublicUtils utils;
	
	private int uid = 0;
	
	private UsermainScrollivew scrollView;
	
	private View topView;
	
	/**
	 * A label owned by the host screen. This fragment only rewrites its text with the medal
	 * counts.
	 */
	private TextView type;
	
	/**
	 * data1 holds MedalList_NO, data2 holds MedalList_Now and data3 holds MedalList_OK.
	 * parserResult clears and refills all three on each response.
	 */
	private List<MyPageXunzhangInfo> data1 = new ArrayList<MyPageXunzhangInfo>();
	private List<MyPageXunzhangInfo> data2 = new ArrayList<MyPageXunzhangInfo>();
	private List<MyPageXunzhangInfo> data3 = new ArrayList<MyPageXunzhangInfo>();
	
	@SuppressLint("ValidFragment")
	public MyPageXunzhangFragment(UsermainScrollivew scrollview,int uid,TextView type){
		this.scrollView = scrollview;
		this.uid = uid;
		this.type = type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is not cached. Each creation posts a new request, whose results replace the
		// contents of the existing lists.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_noral, null);
		topView = LayoutInflater.from(getActivity()).inflate(
				R.layout.mypage_top_zhanwei, null);
		init(view);
		set();
		// No adapter is set until the request succeeds, so until then the list shows only the
		// header.
		HttpParamsTool.Post(creatParams(), handler, getActivity());
		// On the first creation the lists are empty and both counts read 0. On later creations
		// this shows the previous response's counts until the new one arrives.
		type.setText("已点亮勋章" + data3.size() + "枚，未点亮" + data1.size() + "枚");
		return view;
	}
	
	private void init(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
		loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
		// The header is added before any adapter is set, which older ListView versions require.
		listview.addHeaderView(topView);
		utils = new PublicUtils(getActivity());
		imageFetcher = utils.getFetcherShow();
	}

	private void set() {
		// The listener only tells the scroll container whether the list is at its top. No paging
		// is needed because one response holds every medal group.
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (view.getFirstVisiblePosition() == 0) {
					scrollView.setWaibuFlase();
				} else {
					scrollView.setWaibuTrue();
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

	/**
	 * getCount is fixed at 1, because a single row holds all three grids and their labels.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 1;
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
						R.layout.mypage_xunzhang_item, null);
			}
			
			GridView gridView1 = (GridView) convertView.findViewById(R.id.gridview1);
			GridView gridView2 = (GridView) convertView.findViewById(R.id.gridview2);
			GridView gridView3 = (GridView) convertView.findViewById(R.id.gridview3);
			
			TextView textview1 = (TextView) convertView.findViewById(R.id.textview1);
			TextView textview2 = (TextView) convertView.findViewById(R.id.textview2);
			
			LinearLayout midLayout = (LinearLayout) convertView.findViewById(R.id.mid_layout);
			
			// Empty-state labels: textview1 covers data3 and textview2 covers data2. There is no
			// label for an empty data1.
			if(data3.size() == 0){
				textview1.setVisibility(View.VISIBLE);
			}
			
			if(data2.size() == 0){
				textview2.setVisibility(View.VISIBLE);
			}
			
			// The grid order and group index are gridView1 with data3 as 0, gridView2 with data2
			// as 1, and gridView3 with data1 as 2. The index is passed on to the dialog.
			gridView1.setAdapter(new Adapter(data3,0));
			gridView2.setAdapter(new Adapter(data2,1));
			gridView3.setAdapter(new Adapter(data1,2));
			
			// The middle section appears only when a user is logged in and is viewing their own
			// page.
			if(utils.isLogin() && uid == utils.getUserIDInt()){
				midLayout.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * The constructor copies the list's entries into its own list. Clearing or refilling a dataN
	 * list later does not change a grid that already exists, which is why onSuccess builds new
	 * adapters.
	 */
	private class Adapter extends BaseAdapter {

		private List<MyPageXunzhangInfo> list = new ArrayList<MyPageXunzhangInfo>();
		/**
		 * This int shadows the outer TextView field of the same name. Inside Adapter, type always
		 * means the group index.
		 */
		private int type = 0;
		
		public Adapter(List<MyPageXunzhangInfo> data,int type){
			list.clear();
			list.addAll(data);
			this.type = type;
		}
		
		@Override
		public int getCount() {
			return list.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.mypage_xunzhang_item_item, null);
			}
			ImageView image = (ImageView) convertView
					.findViewById(R.id.imageview);
			
			ImageView imageSmall = (ImageView) convertView
					.findViewById(R.id.imageview_small);
			// Both the large image and the small icon of each medal load through the fetcher
			// shared by the fragment.
			imageFetcher.loadImage(list.get(position).getImage(), image);
			imageFetcher.loadImage(list.get(position).getIcon(), imageSmall);
			
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The dialog receives the medal at the bound position and this grid's group
					// index.
					MyPageXunzhangDialog dialog = new MyPageXunzhangDialog(getActivity(),list.get(position),type);
					dialog.show();
				}
				
			});
			
			return convertView;
		}

	}

	private HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(String arg0) {
			super.onSuccess(arg0);
			parserResult(arg0);
			// A new MyAdapter replaces any earlier one, so the grids rebuild from the lists just
			// parsed.
			listview.setAdapter(new MyAdapter());
		}

		@Override
		public void onFinish() {
			// Hides the loading indicator once the request ends.
			loadLayout.setVisibility(View.GONE);
		};
	};
	

	/**
	 * Sends only the city and user id. There are no page parameters, because the whole medal set
	 * comes back in one response.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("userId", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUserMedalList",
				jo);

		return params;

	}

	private void parserResult(String result) {
		if (result != null) {
			// All three lists are cleared before parsing. If a group is missing, for example
			// MedalList_Now, getJSONObject throws: data1 keeps what was parsed, while data2 and
			// data3 stay empty.
			data1.clear();
			data2.clear();
			data3.clear();
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(jsonObject.getString("ServerInfo") != null){
					JSONObject server = jsonObject.getJSONObject("ServerInfo");
					
					JSONArray arrayNo = server.getJSONObject("MedalList_NO").getJSONArray("Content");
					for(int i = 0 ; i < arrayNo.length();i++){
						JSONObject info = arrayNo.getJSONObject(i);
						
						String MId = info.getString("MId");
						String MedalName = info.getString("MedalName");
						String Description = info.getString("Description");
						String Coin = info.getString("Coin");
						String Integral = info.getString("Integral");
						String Image = info.getString("Image");
						String Icon = info.getString("Icon");
						
						MyPageXunzhangInfo myPageXunzhangInfo = new MyPageXunzhangInfo(MId, MedalName, Description, Coin, Integral, Image, Icon);
						data1.add(myPageXunzhangInfo);
					}
					
					JSONArray arrayNow = server.getJSONObject("MedalList_Now").getJSONArray("Content");
					for(int i = 0 ; i < arrayNow.length();i++){
						JSONObject info = arrayNow.getJSONObject(i);
						
						String MId = info.getString("MId");
						String MedalName = info.getString("MedalName");
						String Description = info.getString("Description");
						String Coin = info.getString("Coin");
						String Integral = info.getString("Integral");
						String Image = info.getString("Image");
						String Icon = info.getString("Icon");
						
						MyPageXunzhangInfo myPageXunzhangInfo = new MyPageXunzhangInfo(MId, MedalName, Description, Coin, Integral, Image, Icon);
						data2.add(myPageXunzhangInfo);
					}
					
					JSONArray arrayOk = server.getJSONObject("MedalList_OK").getJSONArray("Content");
					for(int i = 0 ; i < arrayOk.length();i++){
						JSONObject info = arrayOk.getJSONObject(i);
						
						String MId = info.getString("MId");
						String MedalName = info.getString("MedalName");
						String Description = info.getString("Description");
						String Coin = info.getString("Coin");
						String Integral = info.getString("Integral");
						String Image = info.getString("Image");
						String Icon = info.getString("Icon");
						
						MyPageXunzhangInfo myPageXunzhangInfo = new MyPageXunzhangInfo(MId, MedalName, Description, Coin, Integral, Image, Icon);
						data3.add(myPageXunzhangInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The counter is updated even after a parse error, so it always shows what the lists
			// now hold.
			type.setText("已点亮勋章" + data3.size() + "枚，未点亮" + data1.size() + "枚");
		}
	}

	/**
	 * Scrolls back to the top when a listview exists and refreshes the host label. The label is
	 * shared, so another tab may have changed its text.
	 */
	@Override
	public void onSelect() {
		if(listview != null){
			listview.setSelection(0);
		}
		type.setText("已点亮勋章" + data3.size() + "枚，未点亮" + data1.size() + "枚");
	}
}
