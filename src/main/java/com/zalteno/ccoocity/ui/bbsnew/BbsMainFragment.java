/*
 * Shows a left navigation of six board categories beside a list of boards for the selected one,
 * with a follow or join button on each row. onCreate reads the starting category and the main-page
 * flag; onCreateView builds the views, sends a first follow-list or recommendation request, then
 * builds the navigation and selects a tab. setDaohangState stores the selected tab in weizhi and
 * either posts a request on the first visit or copies that tab's cached list into list. Each reply
 * handler fills a per-category cache through parserResult, rebuilds list and refreshes the
 * adapter. Follow toggles in the rows re-fetch the follow list, and onResume rebuilds the follow
 * tab when the login state has changed.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsBankuaiInfo;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多类别的主界面
 */
public class BbsMainFragment extends Fragment {
	private LinearLayout leftLayout; //左边的导航按钮
	private ListView mainListview; //主界面的ListView
	private MyAdapter adapter; //主界面的Adapter
	private MyProgressDialog dialog;
	private PublicUtils utils;
	private LinearLayout messLayout;
	
	/**
	 * Set true by a click on nav index 4, and by a row click whose parent id is 99; sent to the
	 * board screen as the "isWenShi" extra.
	 */
	private boolean isWenShi = false;
	
	private String type = ""; //接收传过来的type
	/**
	 * Stays -1 until set() selects a tab. The follow and recommendation handlers and getCount only
	 * do their tab-0 work when this is 0.
	 */
	private int weizhi = -1; //当前选中的导航位置
	
	/**
	 * The rows the adapter draws. On tab 0, getCount swaps in a new de-duplicated list that is cut
	 * to 10 rows, so it is not a fixed reference.
	 */
	private List<BbsBankuaiInfo> list = new ArrayList<BbsBankuaiInfo>(); //最后展示的list
	/**
	 * The per-tab caches are filled by parserResult under these codes: 0 for recommendations, 1 to
	 * 5 for nav indexes 1 to 5, and 6 for the follow list.
	 */
	private List<BbsBankuaiInfo> guanList = new ArrayList<BbsBankuaiInfo>(); //我的关注的list
	private List<BbsBankuaiInfo> likeList = new ArrayList<BbsBankuaiInfo>(); //猜你喜欢的list
	private List<BbsBankuaiInfo> oneList = new ArrayList<BbsBankuaiInfo>(); //百姓事的list
	private List<BbsBankuaiInfo> twoList = new ArrayList<BbsBankuaiInfo>(); //兴趣圈的list
	private List<BbsBankuaiInfo> threeList = new ArrayList<BbsBankuaiInfo>(); //生活馆的list
	private List<BbsBankuaiInfo> fourList = new ArrayList<BbsBankuaiInfo>(); //问事帮的list
	private List<BbsBankuaiInfo> fiveList = new ArrayList<BbsBankuaiInfo>(); //找客服的list
	
	private List<String> isWenShiBanID = new ArrayList<String>();//是否是问事帮的板块
	
	private RelativeLayout topRelay;
	private RoundImageView topHeadImage;
	private TextView topInfoText;
	/**
	 * Comes from the "flag" argument, defaulting to true; only then is the top message banner
	 * considered.
	 */
	private boolean isMainPage = true; //是否是主页的主页
	
	private TextView loginTv;
	private LinearLayout noLoginLayout;
	
	/**
	 * guanHandler shows its progress dialog only while this is true, that is, between onResume and
	 * onPause.
	 */
	private boolean isOnResume = false; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, type stays empty and set() selects tab 0.
		if(getArguments() != null){
			type = getArguments().getString("type");
			isMainPage = getArguments().getBoolean("flag", true);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bbs_fragment_main, null);
		// initView must run first, because set() uses leftLayout, mainListview, utils and the
		// adapter it creates.
		initView(view);
		set();
		return view;
	}

	//初始化View
	private void initView(View view) {
		leftLayout = (LinearLayout) view.findViewById(R.id.bbs_fragment_left);
		messLayout = (LinearLayout) view.findViewById(R.id.message);
		mainListview = (ListView) view.findViewById(R.id.bbs_fragment_listview);
		dialog = new MyProgressDialog(getActivity());
		utils = new PublicUtils(getActivity());
		adapter = new MyAdapter();
		
		topRelay = (RelativeLayout) view.findViewById(R.id.top_relay);
		topHeadImage = (RoundImageView) view.findViewById(R.id.top_head_image);
		topInfoText = (TextView) view.findViewById(R.id.top_info_text);
		
		loginTv = (TextView) view.findViewById(R.id.loginTv);
		loginTv.setOnClickListener(new View.OnClickListener() {//登录
			@Override
			public void onClick(View v) {
				utils.isCanConnect();
			}
		});
		noLoginLayout = (LinearLayout) view.findViewById(R.id.noLoginLayout);
		
		// The banner appears only when the message count is neither "0" nor empty and the title is
		// not empty. Tapping it opens the page keyed by firstid,secondid,0,0 and hides the banner.
		if(isMainPage){
			final UserInfo info = utils.getUserInfo();
			if(!info.getMsgCount().equals("0") && !info.getMsgCount().equals("") && !info.getTitle().equals("")){
				topRelay.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(info.getHeadimg(), topHeadImage);
				topInfoText.setText(info.getTitle());
				
				topRelay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info.getFirstid()+","+info.getSecondid()+",0,0", "1", "", "", getActivity());
						topRelay.setVisibility(View.GONE);
					}
				});
			}
		}
		
		// Logged in, the follow list is fetched first, and guanHandler then fetches
		// recommendations if none are cached. Logged out, recommendations are fetched directly.
		// Both handlers check weizhi when the reply arrives, not when the request is sent.
		if(utils.isLogin()){
			HttpParamsTool.Post(creatParamsGuanList(), guanHandler, getActivity());
		}else{
			HttpParamsTool.Post(creatParamsLike(), likeHandler, getActivity());
		}
		
	}

	private void set() {
		// The loop index i is the tab index used by setDaohangState, creatParams and parserResult.
		for(int i = 0; i < 6; i++){
			final int position = i;
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_fragment_daohang_layout, null);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tab 0 is selected only when utils.isCanConnect() returns true, yet isWenShi
					// is reset either way.
					if(position == 0){
						if(utils.isCanConnect())
							setDaohangState(position);
						isWenShi = false;
					}else if(position == 4){
						isWenShi = true;
						setDaohangState(position);
					}else{
						isWenShi = false;
						setDaohangState(position);
					}
				}
			});
			
			TextView title = (TextView) view.findViewById(R.id.title);
			
			switch (i) {
			case 0:
				title.setText("我的关注");
				break;
			case 1:
				title.setText("百姓事");
				break;
			case 2:
				title.setText("兴趣圈");
				break;
			case 3:
				title.setText("生活馆");
				break;
			case 4:
				title.setText("问事帮");
				break;
			case 5:
				title.setText("找客服");
				break;

			default:
				break;
			}
			
			leftLayout.addView(view);
		}
		
		// Maps the incoming category text to a tab index; any other text, including the empty
		// default, selects tab 0.
		if(type.equals("百姓事")){
			setDaohangState(1);
		}else if(type.equals("兴趣圈")){
			setDaohangState(2);
		}else if(type.equals("生活馆")){
			setDaohangState(3);
		}else if(type.equals("问事帮")){
			setDaohangState(4);
		}else if(type.equals("找客服")){
			setDaohangState(5);
		}else{
			setDaohangState(0);
		}
		
		mainListview.setAdapter(adapter);
		
		messLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messLayout.setVisibility(View.GONE);
			}
		});
	}
	
	//创建猜你喜欢的参数
	private String creatParamsLike(){
		// This request uses the key "siteID", while the follow-list and category requests use
		// "siteId". It asks for page 1 with 10 boards.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", utils.getUserName());
			jo.put("pageIndex", 1);
			jo.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetUserMayFavoriteBoardList", jo);
		return params;
	}
	
	//创建我的关注的参数
	private String creatParamsGuanList(){
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());
			jo.put("userName", utils.getUserName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBoardInfoListByUser", jo);
		return params;
	}
	
	//创建百姓事，兴趣圈，生活馆，问事帮，找客服的参数
	private String creatParams(int type){
		// type is the nav index 1 to 5. One page of up to 50 boards is fetched once per tab and
		// then cached.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteId", utils.getCityId());
			jo.put("type", type);
			jo.put("pageIndex", 1);
			jo.put("pageSize", 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBoardListBySiteId", jo);
		return params;
	}
	
	//创建关注的参数
	private String creatParamsGuan(int ID){
		// The same request serves both follow and unfollow. getView tells them apart by the reply
		// code: 1000 after a follow and 1001 after an unfollow.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("usiteID", utils.getuSiteID());
			jo.put("userName", utils.getUserName());
			jo.put("boardID", ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetUserFollowBoard", jo);
		return params;
	}
	
	//解析数据
	private void parserResult(String result,int num){
		// A null reply leaves every list unchanged. Any JSON error, such as a missing ServerInfo
		// array or a missing required field, is logged. It stops the loop, but the boards added
		// before it are kept.
		if(result != null){
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(num == 6)
					guanList.clear();
				if(jsonObject.getString("ServerInfo") != null){
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					if(infoArr != null && infoArr.length() > 0){
						// Only the follow list is cleared before refilling, and it is cleared even
						// when the reply holds no board. The other lists are appended to.
						for (int i = 0; i <infoArr.length(); i++) {
							JSONObject info = infoArr.getJSONObject(i);
							String BoardId = info.getString("BoardId");
							String BoardName = info.getString("BoardName");
							String Description = info.getString("Description");
							// ParentId is optional and becomes "" when absent. A missing BoardId,
							// BoardName, Description, Icon or FollowNum raises an exception and
							// ends the parse.
							String ParentId = info.optString("ParentId");
							
							String Icon = info.getString("Icon");
							String FollowNum = info.getString("FollowNum");
							String ParentName = "";
							// Group names are read only for tab 3, where getView uses them as
							// section headers. The first recommendation is labelled "猜你喜欢" so that
							// its header shows.
							if(num == 3 && !info.isNull("ParentName"))
								ParentName = info.getString("ParentName");
							
							if(num == 0 && i == 0){
								ParentName = "猜你喜欢";
							}
							
							BbsBankuaiInfo bbsBankuaiInfo = new BbsBankuaiInfo(BoardId, BoardName, Description, Icon, FollowNum, ParentName,ParentId);
							
							switch (num) {
							case 0:
								likeList.add(bbsBankuaiInfo);
								break;
							case 1:
								oneList.add(bbsBankuaiInfo);
								break;
							case 2:
								twoList.add(bbsBankuaiInfo);
								break;
							case 3:
								threeList.add(bbsBankuaiInfo);
								break;
							case 4:
								fourList.add(bbsBankuaiInfo);
								break;
							case 5:
								fiveList.add(bbsBankuaiInfo);
								break;
							case 6:
								guanList.add(bbsBankuaiInfo);
								break;
							default:
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				Log.i("数据解析异常", e.toString());
			}
		}
	}
	
	private HttpParamsTool.PostHandler likeHandler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(String arg0) {
			super.onSuccess(arg0);
			parserResult(arg0, 0);
			
			// The follow tab shows followed boards first, then recommendations up to 10 rows in
			// all. For example, 7 followed and 12 liked add 3 liked; 12 followed add none.
			// Duplicates are removed later in getCount. The rows are rebuilt only while the
			// follow tab is selected.
			if(weizhi == 0){
				list.clear();
				list.addAll(guanList);
				if(guanList.size() < 10){
					int num = 10 - guanList.size();
					if(num > likeList.size())
						num = likeList.size();
					for (int i = 0; i < num; i++) {
						list.add(likeList.get(i));
					}
				}
			}
			// The adapter is refreshed even when another tab is showing, which redraws that tab's
			// follow buttons against the current guanList.
			adapter.notifyDataSetChanged();
			try{
				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
			}catch(Exception e){}
		}
		
		@Override
		public void onFinish() {
			if(dialog != null && dialog.isShowing())
				dialog.dismiss();
		}
		
		@Override
		public void onFailure(Throwable arg0) {
			utils.showConnectFail(arg0);
		}
	};
	
	private HttpParamsTool.PostHandler guanHandler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(String arg0) {
			super.onSuccess(arg0);
			// parserResult clears guanList before refilling it, so each reply replaces the whole
			// follow list.
			parserResult(arg0, 6);
			
			if(weizhi == 0){
				list.clear();
				list.addAll(guanList);
				// num starts at the follow count and rises with each new recommendation; the loop
				// breaks once num passes 10. With 8 followed, 3 are added (num 9, 10, 11), giving
				// 11 rows that getCount trims to 10. With 12 followed, one is added before the
				// break.
				int num = guanList.size();
				
				for (BbsBankuaiInfo b : likeList) {
					boolean flag = false;
					for (BbsBankuaiInfo l : list) {
						if(l.getBoardId().equals(b.getBoardId())){
							flag = true;
							break;
						}
					}
					if(!flag){
						list.add(b);
						num ++;
						if(num > 10)
							break;
					}
				}
				
				// With no cached recommendations, they are fetched now and likeHandler rebuilds
				// the rows. The dialog is shown only while the activity is alive and the fragment
				// is resumed.
				if(likeList.size() <= 0){
					if(getActivity() != null && !getActivity().isFinishing() && isOnResume)
						dialog.show();
					HttpParamsTool.Post(creatParamsLike(), likeHandler, getActivity());
				}
			}
			adapter.notifyDataSetChanged();
		};

		@Override
		public void onFinish() {
			if(getActivity() != null && !getActivity().isFinishing())
				dialog.dismiss();
		}
		
		@Override
		public void onFailure(Throwable arg0) {
			utils.showConnectFail(arg0);
		}
	};
	
	private HttpParamsTool.PostHandler oneHandler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(int arg0, String arg1) {
			super.onSuccess(arg0, arg1);
			parserResult(arg1, 1);
			
			// Each category reply replaces list with that category's cache, whichever tab is
			// selected when the reply arrives.
			list.clear();
			list.addAll(oneList);
			adapter.notifyDataSetChanged();
		}
		
	    @Override
	    public void onFinish() {
	    	dialog.dismiss();
	    }
		
	    @Override
	    public void onFailure(Throwable arg0) {
	    	utils.showConnectFail(arg0);
	    }
	};
	
	private HttpParamsTool.PostHandler twoHandler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(int arg0, String arg1) {
			super.onSuccess(arg0, arg1);
			parserResult(arg1, 2);
			
			list.clear();
			list.addAll(twoList);
			adapter.notifyDataSetChanged();
		}
		
	    @Override
	    public void onFinish() {
	    	dialog.dismiss();
	    }
		
	    @Override
	    public void onFailure(Throwable arg0) {
	    	utils.showConnectFail(arg0);
	    }
	};
	
	private HttpParamsTool.PostHandler threeHandler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(int arg0, String arg1) {
			super.onSuccess(arg0, arg1);
			parserResult(arg1, 3);
			
			list.clear();
			list.addAll(threeList);
			adapter.notifyDataSetChanged();
		}
		
	    @Override
	    public void onFinish() {
	    	dialog.dismiss();
	    }
		
	    @Override
	    public void onFailure(Throwable arg0) {
	    	utils.showConnectFail(arg0);
	    }
	};
	
	private HttpParamsTool.PostHandler fourHandler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(int arg0, String arg1) {
			super.onSuccess(arg0, arg1);
			parserResult(arg1, 4);
			
			list.clear();
			list.addAll(fourList);
			adapter.notifyDataSetChanged();
		}
		
	    @Override
	    public void onFinish() {
	    	dialog.dismiss();
	    }
		
	    @Override
	    public void onFailure(Throwable arg0) {
	    	utils.showConnectFail(arg0);
	    }
	};
	
	private HttpParamsTool.PostHandler fiveHandler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(int arg0, String arg1) {
			super.onSuccess(arg0, arg1);
			parserResult(arg1, 5);
			
			list.clear();
			list.addAll(fiveList);
			adapter.notifyDataSetChanged();
		}
		
	    @Override
	    public void onFinish() {
	    	dialog.dismiss();
	    }
		
	    @Override
	    public void onFailure(Throwable arg0) {
	    	utils.showConnectFail(arg0);
	    }
	};
	
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The existing de-duplication keeps the first occurrence, so followed boards stay
			// ahead of recommendations. It runs again each time the ListView asks for the count.
			if(weizhi == 0){
				//我的关注：去掉重复的板块，最多显示10个
				List<BbsBankuaiInfo> ll = new ArrayList<BbsBankuaiInfo>();
				for (BbsBankuaiInfo bean : list) {
					boolean flag = false;
					for (BbsBankuaiInfo l : ll) {
						if(bean.getBoardId().equals(l.getBoardId())){
							flag = true;
							break;
						}
					}
					if(!flag){
						ll.add(bean);
					}
				}
				list = ll;
				// Trims from the end, so recommendations are dropped before followed boards.
				for (int num = list.size(); num > 10; num--) {
					list.remove(num - 1);
				}
			}
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from list in getView, so the item and id accessors are not
			// used to draw rows.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			if(convertView == null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_main_fragment_item, null);
			
			final BbsBankuaiInfo info = list.get(position);
			
			LinearLayout topLayout = (LinearLayout) convertView.findViewById(R.id.top_layout);
			TextView typeTextView = (TextView) convertView.findViewById(R.id.type_textview);
			ImageView image = (ImageView) convertView.findViewById(R.id.imageview);
			TextView titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
			TextView numTextView = (TextView) convertView.findViewById(R.id.num_textview);
			final TextView submitTextView = (TextView) convertView.findViewById(R.id.submit_textview);
			
			// A section header shows on the first row and wherever the group name differs from the
			// previous row's. For example, groups A, A, B put headers on rows 0 and 2. An empty
			// group name hides the header.
			if(!info.getParentName().equals("")){
				if(position == 0){
					topLayout.setVisibility(View.VISIBLE);
				}else{
					if(info.getParentName().equals(list.get(position - 1).getParentName()))
					topLayout.setVisibility(View.GONE);
					else
						topLayout.setVisibility(View.VISIBLE);
				}
			}else{
				topLayout.setVisibility(View.GONE);
			}
			
			// The follow state is found by matching BoardId against guanList, so rows on every tab
			// reflect the latest follow list.
			boolean isGuan = false;
			for (int i = 0; i < guanList.size(); i++) {
				if(guanList.get(i).getBoardId().equals(info.getBoardId()))
					isGuan = true;
			}
			
			if(isGuan){
				// Tab 2 uses join and leave wording instead of follow wording.
				if(weizhi == 2){
					submitTextView.setText("已加入");
				}else{
					submitTextView.setText("已关注");
				}
				submitTextView.setBackgroundResource(R.drawable.ccoo_dra_gray_null_yuan);
				submitTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(utils.isCanConnect()){
							dialog.show();
							// BoardId must parse as an int here and in the row click handler.
							HttpParamsTool.Post(creatParamsGuan(Integer.parseInt(info.getBoardId())), new HttpParamsTool.PostHandler(){
								@Override
								public void onFinish() {
									super.onFinish();
									dialog.dismiss();
								}
								
								@Override
								public void onSuccess(String arg0) {
									super.onSuccess(arg0);
									// Code 1001 is taken as a successful unfollow; any other code
									// shows the server message from getResult. On success, the
									// button is disabled and the follow list is re-fetched, so
									// guanHandler redraws the rows.
									if(utils.getResult2(arg0) == 1001){
										if(weizhi == 2){
											CustomToast.showToast(getActivity(), "已退出本圈~");
										}else{
											CustomToast.showToast(getActivity(), "已取消关注~");
											if(weizhi == 0){
												// On tab 0, the unfollowed board is also removed
												// from the recommendation and follow caches before
												// the re-fetch.
												for (int i = 0; i < likeList.size(); i++) {
													if(likeList.get(i).getBoardId().equals(info.getBoardId())){
														likeList.remove(i);
													}
												}
												guanList.remove(info);
											}
										}
										submitTextView.setBackgroundResource(R.drawable.ccoo_dra_yellow_null_yuan);
										submitTextView.setOnClickListener(null);
										HttpParamsTool.Post(creatParamsGuanList(), guanHandler, getActivity());
									}else{
										CustomToast.showToast(getActivity(), utils.getResult(arg0));
									}
								}
							},getActivity());
						}
					}
				});
			}else{
				if(weizhi == 2){
					submitTextView.setText("加入");
				}else{
					submitTextView.setText("关注");
				}
				submitTextView.setBackgroundResource(R.drawable.ccoo_dra_yellow_null_yuan);
				submitTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(utils.isCanConnect()){
							dialog.show();
							HttpParamsTool.Post(creatParamsGuan(Integer.parseInt(info.getBoardId())), new HttpParamsTool.PostHandler(){
								@Override
								public void onFinish() {
									super.onFinish();
									dialog.dismiss();
								}
								
								@Override
								public void onSuccess(String arg0) {
									super.onSuccess(arg0);
									// Code 1000 is taken as a successful follow. The same
									// follow-list re-fetch then updates the rows.
									if(utils.getResult2(arg0) == 1000){
										if(weizhi == 2){
											CustomToast.showToast(getActivity(), "已加入本圈~");
										}else{
											CustomToast.showToast(getActivity(), "已关注~");
										}
										submitTextView.setBackgroundResource(R.drawable.ccoo_dra_gray_null_yuan);
										submitTextView.setOnClickListener(null);
										HttpParamsTool.Post(creatParamsGuanList(), guanHandler, getActivity());
									}else{
										CustomToast.showToast(getActivity(), utils.getResult(arg0));
									}
								}
							},getActivity());
						}
					}
				});
			}
			
			typeTextView.setText(info.getParentName());
			titleTextView.setText(info.getBoardName());
			numTextView.setText("关注："+PublicUtils.dealNumber(info.getFollowNum()));
			// An empty icon URL falls back to the bundled default icon.
			if(info.getIcon().equals(""))
				image.setImageResource(R.drawable.bbs_icon);
			else
				ImageLoaderTools.loadCommenImage(info.getIcon(),image);
			
			// On tab 0, the row at index guanList.size() is the first recommendation and gets the
			// "猜你喜欢" header. For example, with 3 followed boards, row 3 gets it. At 10 or more
			// followed, the label text is hidden.
			if(weizhi == 0){
				if(guanList.size() == position){
					topLayout.setVisibility(View.VISIBLE);
					typeTextView.setText("猜你喜欢");
				}
				
				if(guanList.size() >= 10){
					typeTextView.setVisibility(View.GONE);
				}else{
					typeTextView.setVisibility(View.VISIBLE);
				}
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), BbsBankuaiInformationActivity.class);
					intent.putExtra("ID", Integer.parseInt(info.getBoardId()));
					System.out.println("此时的ParentID" + list.get(position).getParentId());
					// A parent id of 99 turns isWenShi on, and a missing, empty or "null" parent
					// id turns it off. Any other numeric parent id keeps the value left by the
					// last nav click or row click.
					if(!"".equals(info.getParentId()) && info.getParentId() != null && !"null".equals(info.getParentId())){
						int parentId = Integer.parseInt(info.getParentId());
						if(99 == parentId){
							isWenShi = true;
						}
					}else{
						isWenShi = false;
					}
					
					if(isWenShi){
						intent.putExtra("isWenShi", isWenShi);
					}else {
						intent.putExtra("isWenShi", isWenShi);

					}
					startActivity(intent);
				}
			});
			
			return convertView;
		}
	}
	
	//左边按钮状态的设置
	private void setDaohangState(int position){
		// weizhi is set before any request, so the handlers and getCount see the new tab.
		weizhi = position;
		for (int i = 0; i < leftLayout.getChildCount(); i++) {
			View v = leftLayout.getChildAt(i);
			TextView title = (TextView) v.findViewById(R.id.title);
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);
			TextView line1 = (TextView) v.findViewById(R.id.oneline);
			TextView line2 = (TextView) v.findViewById(R.id.twoline);
			TextView line3 = (TextView) v.findViewById(R.id.threeline);
			// The selected entry gets 17sp red text, a white background and the first line; every
			// other entry gets 16sp grey text and the other two lines.
			if(i == position){
				title.setTextSize(17);
				title.setTextColor(getResources().getColor(R.color.red_text));
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
				layout.setBackgroundColor(getResources().getColor(R.color.white));
			}else{
				title.setTextSize(16);
				title.setTextColor(getResources().getColor(R.color.color_999));
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.VISIBLE);
				line3.setVisibility(View.VISIBLE);
				layout.setBackgroundColor(getResources().getColor(R.color.color_f0));
			}
			
		}

		showNotLoginView(position);
		switch (position) {
		case 0://我的关注
			// With no cached recommendations, they are fetched and likeHandler builds the rows.
			// Otherwise the follow list comes first, then recommendations not already present.
			if(likeList.size() == 0){
				HttpParamsTool.Post(creatParamsLike(), likeHandler, getActivity());
			}else{
				
				list.clear();
				list.addAll(guanList);
				
				boolean isDayu5 = false;
				// With 5 or fewer followed boards, the loop stops after the sixth recommendation
				// is added. For example, 3 followed gives 9 rows. With more than 5, every new
				// recommendation is added and getCount cuts the rows to 10.
				if(guanList.size() <= 5){
					isDayu5 = true;
				}
				int num = 0;
				for (BbsBankuaiInfo b : likeList) {
					boolean flag = false;
					for (BbsBankuaiInfo l : list) {
						if(l.getBoardId().equals(b.getBoardId())){
							flag = true;
							break;
						}
					}
					if(!flag){
						list.add(b);
						num ++;
						if(isDayu5 && num > 5)
							break;
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 1://百姓事
			// Each category is fetched, with the dialog, only while its cache is empty. An empty
			// reply leaves the cache empty, so the next visit fetches again.
			if(oneList.size() == 0){
				dialog.show();
				HttpParamsTool.Post(creatParams(1), oneHandler, getActivity());
			}else{
				list.clear();
				list.addAll(oneList);
				adapter.notifyDataSetChanged();
			}
			break;
		case 2://兴趣圈
			if(twoList.size() == 0){
				dialog.show();
				HttpParamsTool.Post(creatParams(2), twoHandler, getActivity());
			}else{
				list.clear();
				list.addAll(twoList);
				adapter.notifyDataSetChanged();
			}
			break;
		case 3://生活馆
			if(threeList.size() == 0){
				dialog.show();
				HttpParamsTool.Post(creatParams(3), threeHandler, getActivity());
			}else{
				list.clear();
				list.addAll(threeList);
				adapter.notifyDataSetChanged();
			}
			break;
		case 4://问事帮
			if(fourList.size() == 0){
				dialog.show();
				HttpParamsTool.Post(creatParams(4), fourHandler, getActivity());
			}else{
				list.clear();
				list.addAll(fourList);
				adapter.notifyDataSetChanged();
			}
			break;
		case 5://找客服
			if(fiveList.size() == 0){
				dialog.show();
				HttpParamsTool.Post(creatParams(5), fiveHandler, getActivity());
			}else{
				list.clear();
				list.addAll(fiveList);
				adapter.notifyDataSetChanged();
			}
			break;
			
		default:
			break;
		}
	}
	
	private void showNotLoginView(int type){
		// The login prompt covers tab 0 only while logged out. In that case the list's visibility
		// is not changed here.
		if(type == 0 && !utils.isLogin()){//我的关注界面并且还没有登录，显示登录view
			noLoginLayout.setVisibility(View.VISIBLE);
		}else{
			noLoginLayout.setVisibility(View.GONE);
			mainListview.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isOnResume = false;
	}
	@Override
	public void onResume() {
		super.onResume();
		isOnResume = true;
		// On tab 0 with an empty follow list, such as right after logging in, the recommendations
		// and rows are cleared and the follow list is fetched. guanHandler then refetches the
		// recommendations, because likeList is empty.
		if(weizhi == 0){
			if(utils.isLogin()){
				noLoginLayout.setVisibility(View.GONE);
				mainListview.setVisibility(View.VISIBLE);
				if(guanList.size() <= 0){
					likeList.clear();
					list.clear();
					adapter.notifyDataSetChanged();
					HttpParamsTool.Post(creatParamsGuanList(), guanHandler, getActivity());
				}
			}else{//没有登录
				// Logged out, the follow data is dropped and only the cached recommendations are
				// shown, under the login prompt.
				guanList.clear();
				list.clear();
				list.addAll(likeList);
				adapter.notifyDataSetChanged();
				noLoginLayout.setVisibility(View.VISIBLE);
			}
		}else{
			// On other tabs, clearing guanList after a logout makes every row's button show the
			// unfollowed state.
			if(!utils.isLogin()){
				guanList.clear();
				adapter.notifyDataSetChanged();
			}
		}
	}
}
