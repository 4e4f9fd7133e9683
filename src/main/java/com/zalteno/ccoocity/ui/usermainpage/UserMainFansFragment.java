/*
 * Shows the fans of one user in a list, each row with a follow button. onCreate restores the
 * username and builds the shared tools (utils, image fetcher, adapter, progress dialog).
 * onCreateView then inflates the layout, binds the adapter and posts the fans request. The field
 * handler parses the reply into data, switches between the list and the empty text, and hides the
 * loading layout. Row buttons post a follow or unfollow request and flip the row's isB flag on
 * success, so data is shared by the parser, the adapter and those callbacks.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.info.TiebaFriendInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMainFansFragment extends Fragment {

	private LinearLayout loadLayout;
	private TextView noneText1;
	private MyProgressDialog dialog;

	private PublicUtils utils;
	
	/**
	 * Stays empty when the no-argument constructor is used, unless saved state supplies a value in
	 * onCreate.
	 */
	private String username = "";
	
	/**
	 * The framework recreates fragments through the no-argument constructor, so this value
	 * survives recreation only through onSaveInstanceState.
	 */
	public UserMainFansFragment(String username) {
		super();

		this.username = username;
	}

	public UserMainFansFragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read back in onCreate.
		outState.putString("username", username);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			username = savedInstanceState.getString("username");
		}
		// Must run before onCreateView, because set() and getView rely on adapter, utils and
		// imageFetcher.
		initTool();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.usermian_fans_fragment, null);
		initView(view);
		set();

		// The list is requested again each time the view is created; the reply goes to handler.
		HttpParamsTool.Post(creatParams(), handler, getActivity());
		return view;
	}

	private void initView(View view) {
		listview = (ListView) view.findViewById(R.id.usermian_fans_listview);
		loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
		
		noneText1 = (TextView) view.findViewById(R.id.none_text);
		noneText1.setText("TA还没有任何粉丝~");

	}

	private void initTool() {
		utils = new PublicUtils(getActivity());
		imageFetcher = utils.getFetcher();
		imageFetcher.setLoadingImage(R.drawable.bg_loading);
		adapter = new UserMainFansAdapter();
		
		dialog = new MyProgressDialog(getActivity());
	}

	private void set() {
		listview.setAdapter(adapter);
	}
	
	/**
	 * Only page 1 with pageSize 50 is ever requested here; no further pages are fetched. userName
	 * is the profile owner and loginName is the viewer.
	 */
	private String creatParams(){

		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", username);
			jo.put("loginName", utils.getUserName());
			jo.put("curPage", 1);
			jo.put("pageSize", 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		String params = Parameter.createnewsParam(
				"PHSocket_GetFansList", jo);
		
		return params;
	}
	
	// parser result
	private void parserResult(String result) {
		// A null result leaves data and the list's visibility as they were.
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// org.json throws when "ServerInfo" is missing, so that case jumps to the catch
				// and keeps the old list.
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
					// Clearing first makes each reply replace the list rather than append to it. A
					// bad entry later in the loop leaves only the entries before it.
					data.clear();
					if (null != infoArr && infoArr.length() > 0) {
						for (int i = 0; i < infoArr.length(); i++) {
							JSONObject info = infoArr.getJSONObject(i);
							
							// The friend id is always passed as an empty string.
							String FriendID = "";
							String UserName = info.getString("UserName");
							String RoleName = info.getString("RoleName");
							String RoleImg = info.getString("RoleImg");
							String UserID = info.getString("UserID");
							String Sex = info.getString("Sex");
							String Age = info.getString("Age");
							String OWERSIGN = info.getString("OWERSIGN");
							String IsFriend = info.getString("IsFriend");
							
							TiebaFriendInfo in = new TiebaFriendInfo(FriendID, UserName, RoleName, RoleImg, UserID, Sex, Age, OWERSIGN);
							
							// Only the exact string "1" marks the fan as followed; any other
							// value, "0" included, means not followed.
							if(IsFriend.equals("1")){
								in.setB(true);
							}
							else{
								in.setB(false);
							}
							
							data.add(in);
						}
					}
				}

				if(data.size()==0){
					listview.setVisibility(View.GONE);
					noneText1.setVisibility(View.VISIBLE);
					
				}
				else{
					listview.setVisibility(View.VISIBLE);
					noneText1.setVisibility(View.GONE);
				}


			} catch (Exception e) {
				// Any parse error is only printed, so data may be partly filled.
				e.printStackTrace();

			}
		}
	}

	private ListView listview;
	private UserMainFansAdapter adapter;
	private ImageFetcher imageFetcher;
	/**
	 * Read by the adapter and changed by parserResult and the row callbacks; after every change
	 * notifyDataSetChanged is needed.
	 */
	private List<TiebaFriendInfo> data = new ArrayList<TiebaFriendInfo>();

	private class UserMainFansAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// No item object is returned, so callers index data directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows keep their old state, which is why every view property below is set
			// again on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.usermian_fans_item, null);
			}

			LinearLayout topLayout = (LinearLayout) convertView
					.findViewById(R.id.usermian_fans_top_item_layout);

			// The header block shows only above the first row.
			if (position == 0) {
				topLayout.setVisibility(View.VISIBLE);
			} else {
				topLayout.setVisibility(View.GONE);
			}
			
			ImageView headImageview = (ImageView) convertView
					.findViewById(R.id.usermain_item_head_imageview);
			ImageView sexImageview = (ImageView) convertView
					.findViewById(R.id.sex);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView content = (TextView) convertView
					.findViewById(R.id.content);
			TextView guanzhu = (TextView) convertView
					.findViewById(R.id.guanzhu);
			name.setText(utils.getTextSplit(data.get(position)
					.getRoleName(), 4, 6, 8, "..."));
			content.setText(data.get(position).getOWERSIGN());

			LinearLayout sexLayout = (LinearLayout) convertView
					.findViewById(R.id.sex_layout);
			TextView ageTextview = (TextView) convertView
					.findViewById(R.id.age_textview);
			ageTextview.setText(data.get(position).getAge());

			// Only the exact value "女" gets the girl icon and pink badge; any other value, empty
			// included, falls to the boy style.
			if (data.get(position).getSex().equals("女")) {
				sexImageview.setImageResource(R.drawable.ccoo_icon_girl_white);
				sexLayout
						.setBackgroundResource(R.drawable.ccoo_dra_pink_null_yuan);
			} else {
				sexImageview.setImageResource(R.drawable.ccoo_icon_boy_white);
				sexLayout
						.setBackgroundResource(R.drawable.ccoo_dra_blue_null_yuan);
			}

			// The current flag picks the listener. A followed row sends status 1 to unfollow, and
			// an unfollowed row sends 0 to follow.
			if (data.get(position).isB()) {
				guanzhu.setBackgroundResource(R.drawable.usermain_guanzhu_after);
				guanzhu.setText("已关注");
				
				// Setting a new listener on each bind replaces the one a recycled view carried.
				// position is captured as it was at bind time.
				guanzhu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// When isCanConnect reports no connection, the click does nothing.
						if(utils.isCanConnect()){
							dialog.show();
							HttpParamsTool.Post(creatParamsGuan(data.get(position).getUserName(), 1), new HttpParamsTool.PostHandler(){
								@Override
								public void onSuccess(int arg0, String arg1) {
									super.onSuccess(arg0, arg1);
									
									int code = utils.getResult2(arg1);
									String message = utils.getResult(arg1);
									
									// Code 1000 counts as success. The flag is flipped locally and
									// the list redrawn, with no refetch.
									if(code==1000){
										CustomToast.showToast(getActivity(), "已取消关注~");
										
										data.get(position).setB(false);
										
										adapter.notifyDataSetChanged();
									}
									else{
										CustomToast.showToast(getActivity(), message);
									}
									
									
								}
								
								@Override
								public void onFailure(Throwable arg0) {
									utils.showConnectFail(arg0);
								}
								
								@Override
								public void onFinish() {
									super.onFinish();
									// Runs after either outcome, so the dialog shown before the
									// post is always closed here.
									dialog.dismiss();
								}
								
							}, getActivity());
						}
					}
				});
			} else {
				guanzhu.setBackgroundResource(R.drawable.usermain_guanzhu_befor);
				guanzhu.setText("关注");
				
				guanzhu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(utils.isCanConnect()){
							dialog.show();
							HttpParamsTool.Post(creatParamsGuan(data.get(position).getUserName(), 0), new HttpParamsTool.PostHandler(){
								@Override
								public void onSuccess(int arg0, String arg1) {
									super.onSuccess(arg0, arg1);
									
									int code = utils.getResult2(arg1);
									String message = utils.getResult(arg1);
									
									if(code==1000){
										// The follow path passes the whole reply to setMessageShow
										// instead of showing a plain toast.
										utils.setMessageShow(arg1, "你已关注此网友~");
										
										data.get(position).setB(true);
										
										adapter.notifyDataSetChanged();
									}
									else{
										CustomToast.showToast(getActivity(), message);
									}
									
									
								}
								
								@Override
								public void onFailure(Throwable arg0) {
									utils.showConnectFail(arg0);
								}
								
								@Override
								public void onFinish() {
									super.onFinish();
									dialog.dismiss();
								}
								
							}, getActivity());
						}
						
					}
				});
			}

			// Until the avatar arrives, the loading image set in initTool is shown.
			imageFetcher.loadImage(data.get(position).getRoleImg(), headImageview);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							MyPageMainActivity.class);
					// If UserID is not numeric, parseInt throws NumberFormatException.
					intent.putExtra("UID",
							Integer.parseInt(data.get(position).getUserID()));
					startActivity(intent);
				}
			});

			return convertView;
		}

	}
	
	
	
	/**
	 * Created with the fragment, so it already exists when onCreateView posts with it.
	 */
	HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(int arg0, String arg1) {
			super.onSuccess(arg0, arg1);
			// parserResult already switches visibility. Here the adapter is only notified when
			// rows exist, because an empty list is hidden anyway.
			parserResult(arg1);
			
			if(data.size()==0){
				listview.setVisibility(View.GONE);
				noneText1.setVisibility(View.VISIBLE);
				
			}
			else{
				listview.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				noneText1.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// The loading layout is hidden once the request ends, whatever the outcome.
			loadLayout.setVisibility(View.GONE);

		}

		@Override
		public void onFailure(Throwable arg0) {
			// A failed load shows no message of its own and leaves the list unchanged.
			super.onFailure(arg0);
		}
	};
	
	/**
	 * str is the target's user name. state is 1 from a followed row and 0 from an unfollowed one.
	 */
	private String creatParamsGuan(String str, int state){
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			// Unlike the list request, userName here is the logged-in user, and the fan goes in
			// fUserName.
			jo.put("userName", utils.getUserName());
			jo.put("fUserName", str);
			jo.put("status", state);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String params = Parameter.createnewsParam(
				"PHSocket_SetAddFriend", jo);
		
		return params;
	}
}
