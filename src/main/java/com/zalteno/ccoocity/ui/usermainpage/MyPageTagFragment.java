/*
 * A profile tab that lists the impression tags given to user uid, with counts, and lets the viewer
 * add one. onCreateView inflates a list with a placeholder header, links scrolling to the outer
 * UsermainScrollivew, and requests the impression list. handler then parses the reply into data
 * and sets a single-row MyAdapter whose row holds a GridView fed by Adapter. The review button
 * loads tag choices into dataYin through yinHandler, which builds and shows MypageYinDialogTool. A
 * chosen tag is posted through pingHandler, and on code 1000 the impression list is requested
 * again.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.MypageYinDialogTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageTagInfo;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageYinInfo;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页标签
 */
@SuppressLint("ValidFragment")
public class MyPageTagFragment extends MyPageFragment{
	private View topView;
	private LinearLayout loadLayout;
	private ListView listview;
	private UsermainScrollivew scrollView;
	private ArrayList<MyPageYinInfo> dataYin = new ArrayList<MyPageYinInfo>();
	private List<MyPageTagInfo> data = new ArrayList<MyPageTagInfo>();
	private MyProgressDialog dialog;
	private MypageYinDialogTool mypageYinDialogTool;
	private PublicUtils utils;
	/**
	 * The initializers of uid and sex run before this body, so the values passed in here are the
	 * ones that remain.
	 */
	@SuppressLint("ValidFragment")
	public MyPageTagFragment(UsermainScrollivew scrollview, int uid,String sex) {
		super();
		this.scrollView = scrollview;
		this.uid = uid;
		this.sex=sex;
	}
	private int uid = 0;
	private String sex="男";
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_noral, null);
		topView=LayoutInflater.from(getActivity()).inflate(R.layout.mypage_top_zhanwei, null);
		// init must come before set and creatParams: set uses listview, and creatParams needs the
		// utils that init creates.
		init(view);
		set();
		HttpParamsTool.Post(creatParams(), handler,getActivity());
		return view;
	}

	private void init(View view) {
		listview=(ListView)view.findViewById(R.id.listview);
		loadLayout=(LinearLayout)view.findViewById(R.id.load_layout);
		// The header takes position 0, and the scroll checks in set depend on that. It is added
		// before handler ever calls setAdapter.
		listview.addHeaderView(topView);
		dialog=new MyProgressDialog(getActivity());
		utils=new PublicUtils(getActivity());
	}
	private void set() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// A first visible position of 0 means the header is showing, so the list is at its
				// top; scrollView is told which of the two cases holds.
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
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId",utils.getCityId());
			jo.put("userId", uid);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetUserImpressionList", jo);
		return params;
	}
	private String creatParamsSubYin(String id,String name) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID",uid);
			jo.put("imID", id);
			jo.put("imName", name);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetCoverPeopleImpressionDing", jo);
		return params;
	}
	private HttpParamsTool.PostHandler handler=new HttpParamsTool.PostHandler(){
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			parserResult(content);
			// A fresh MyAdapter is set on each successful load, so the row and its grid are
			// rebuilt from the current data.
			listview.setAdapter(new MyAdapter());
		}
		
		public void onFinish() {
			// Hides the loading layout once the request finishes, whether or not the reply parsed.
			loadLayout.setVisibility(View.GONE);
		};
		
	};
	private HttpParamsTool.PostHandler yinHandler=new HttpParamsTool.PostHandler() {
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			parserResultYin(content);
		}
		
		public void onFinish() {
			dialog.dismiss();
		}
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
		}
	};
		
	private HttpParamsTool.PostHandler pingHandler=new HttpParamsTool.PostHandler() {
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			int num=utils.getResult2(content);
			String message=utils.getResult(content);
			// On code 1000 the list is fetched again, and parserResult clears data before
			// refilling it, so counts show the new impression.
			if(num==1000){
				utils.setMessageShow(content, "评论印象成功");
				HttpParamsTool.Post(creatParams(), handler,getActivity());
			}else {
				CustomToast.showToast(getActivity(), message);
			}
		}
		
		public void onFailure(Throwable error) {
			utils.showConnectFail(error);
		};
		
		public void onFinish() {
			dialog.dismiss();
		}
	};
	
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray array = jsonObject
							.getJSONArray("ServerInfo");
					// the list is reloaded after each new impression
					data.clear();

					for (int i = 0; i < array.length(); i++) {
						JSONObject info = array.getJSONObject(i);
						String ImId=info.getString("ImId");
						String ImName=info.getString("ImName");
						String ImSum=info.getString("ImSum");
						MyPageTagInfo myPageTagInfo=new MyPageTagInfo(ImId,ImName,ImSum);
						data.add(myPageTagInfo);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
	/**
	 * Category is 0 when sex is "女" and 1 otherwise; for example, the default "男" sends 1. Page 1
	 * with up to 30 tags is requested.
	 */
	private String creatParamsTag() {
		JSONObject jo = new JSONObject();
		int sexType=1;
		if (sex.equals("女")) {
			sexType=0;
		}
		try {
			jo.put("curPage", 1);
			jo.put("pageSize", 30);
			jo.put("Category", sexType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetToTCoverUserTagList", jo);
		return params;
	}
	/**
	 * Adds choices to dataYin from ServerInfo.GetToTCoverUserTagList.GetToTCoverUserTagList, then
	 * builds and shows a new choice dialog over dataYin, even when parsing added nothing.
	 */
	private void parserResultYin(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray array = jsonObject
							.getJSONObject("ServerInfo")
							.getJSONObject("GetToTCoverUserTagList")
							.getJSONArray("GetToTCoverUserTagList");
					for (int i = 0; i < array.length(); i++) {
						String Id=array.getJSONObject(i).getString("Id");
						String Name=array.getJSONObject(i).getString("Name");
						MyPageYinInfo info=new MyPageYinInfo(Id,Name);
					
						dataYin.add(info);
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		mypageYinDialogTool=new MypageYinDialogTool(getActivity(), dataYin);
		mypageYinDialogTool.setOnYinSubmit(new MypageYinDialogTool.OnYinSubmit() {
			
			// Each submitted choice opens the progress dialog and posts the impression;
			// pingHandler.onFinish closes the dialog.
			@Override
			public void onsubmit(String id,String name) {
				dialog.show();
				HttpParamsTool.Post(creatParamsSubYin(id,name), pingHandler, getActivity());
				}
		});
		mypageYinDialogTool.show();
	}
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The list has exactly one row below the header. That row holds the whole tag grid, so
			// the grid, not the list, scales with data.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.mypage_tag_item, null);
			}
			GridView gridView=(GridView)convertView.findViewById(R.id.gridview);
			LinearLayout kongbaiLayout=(LinearLayout)convertView.findViewById(R.id.kongbai_layout);
			TextView noneText=(TextView)convertView.findViewById(R.id.none_text);
			TextView dianping=(TextView)convertView.findViewById(R.id.dianping);
			gridView.setAdapter(new Adapter());
			try {
				// When the viewed uid equals the signed-in user's id, the empty text changes and
				// the review button is hidden. If the stored id does not parse, the defaults stay.
				if (uid==Integer.parseInt(utils.getUserID())) {
					noneText.setText("还没有人评价过~");
					dianping.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			// The blank layout is only made visible here. It depends on data having been parsed
			// before this adapter was set.
			if(data.size()==0){
				kongbaiLayout.setVisibility(View.VISIBLE);
			}
			dianping.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(utils.isCanConnect()){
						// Choices are fetched only while dataYin is empty; after a load that
						// filled it, later taps reuse the existing dialog.
						if(dataYin.size()==0){
							HttpParamsTool.Post(creatParamsTag(), yinHandler, getActivity());
							dialog.show();
						 }else {
							mypageYinDialogTool.show();
						}
					}
				}
			});
			return convertView;
		}
		
	}
	private class Adapter extends BaseAdapter{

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.mypage_tag_item_item, null);
			}
			TextView nameTextView=(TextView)convertView.findViewById(R.id.name_textview);
			TextView numTextView=(TextView)convertView.findViewById(R.id.num_textview);
			nameTextView.setText(data.get(position).getImName());
			numTextView.setText(data.get(position).getImSum());
			// Checking from %5 down picks one style per position. Positions 0, 5 and 10 get tag5,
			// 4 and 8 get tag4, 3, 6 and 9 get tag3, 2 gets tag2, and 1 and 7 get tag1.
			if(position%5==0){
				nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag5);
				nameTextView.setTextColor(getResources().getColor(R.color.mypage_tag5));
			}else if(position%4==0){
				nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag4);
				nameTextView.setTextColor(getResources().getColor(R.color.mypage_tag4));
			}else if(position%3==0){
				nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag3);
				nameTextView.setTextColor(getResources().getColor(R.color.mypage_tag3));
			}else if(position%2==0){
				nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag2);
				nameTextView.setTextColor(getResources().getColor(R.color.mypage_tag2));
			}else {
				nameTextView.setBackgroundResource(R.drawable.mypage_dra_tag1);
				nameTextView.setTextColor(getResources().getColor(R.color.mypage_tag1));
			}
			return convertView;
		}
		
	}
	/**
	 * 当滑动到自己的page
	 */
	@Override
	public void onSelect() {
		// listview is null until onCreateView has run. Selecting 0 jumps back to the header row.
		if(listview!=null){
			listview.setSelection(0);
		}
	}

}
