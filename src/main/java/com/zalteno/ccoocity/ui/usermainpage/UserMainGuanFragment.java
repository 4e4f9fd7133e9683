/*
 * Fragment listing the accounts that one user follows, where the logged-in user can follow or
 * unfollow each entry or open its profile page. onCreateView posts a single list request whose
 * handler parses the reply into the shared data list. The adapter reads that list directly, and
 * each row's follow button posts its own request and flips the entry's flag. initTool runs in
 * onCreate and must come before onCreateView, because set(), the adapter and the handlers all use
 * utils, imageFetcher and dialog. The viewed username survives fragment recreation through the
 * saved-state bundle.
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

/**
 * 他的关注列表
 *
 */
public class UserMainGuanFragment extends Fragment {
	/**
	 * The user whose followed list is requested; the constructor sets it and onCreate restores it
	 * on recreation.
	 */
	private String username = "";
	private ListView listview;
	private LinearLayout loadLayout;

	private TextView noneText1;
	private PublicUtils utils;
	private UserMainFansAdapter adapter;
	private ImageFetcher imageFetcher;
	/**
	 * Shared by parserResult, the adapter and every row listener; a row's position indexes
	 * straight into it.
	 */
	private List<TiebaFriendInfo> data = new ArrayList<TiebaFriendInfo>();
	private MyProgressDialog dialog;

	/**
	 * Recreation uses the no-argument constructor instead, so the username travels through
	 * onSaveInstanceState and onCreate.
	 */
	public UserMainGuanFragment(String username) {
		super();
		this.username = username;
	}

	public UserMainGuanFragment() {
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
			// On recreation this replaces the empty default left by the no-argument constructor.
			username = savedInstanceState.getString("username");
		}
		initTool();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.usermian_fans_fragment, null);
		initView(view);
		set();
		// The request is sent each time the view is created; the handler fills the list and hides
		// loadLayout.
		HttpParamsTool.Post(creatParams(), handler, getActivity());
		return view;
	}

	private void initView(View view) {
		listview = (ListView) view.findViewById(R.id.usermian_fans_listview);
		loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
		noneText1 = (TextView) view.findViewById(R.id.none_text);
		// Only shown when a load produces no entries.
		noneText1.setText("TA还未关注任何人~");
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
	 * getCount comes from data.size(), so notifyDataSetChanged must follow every change to data.
	 */
	private class UserMainFansAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows keep their old state, so every field and listener below is set again
			// on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.usermian_fans_item, null);
			}

			LinearLayout topLayout = (LinearLayout) convertView
					.findViewById(R.id.usermian_fans_top_item_layout);
			// The top layout appears only on the first row; it is set GONE explicitly because a
			// recycled first row may arrive here.
			if (position == 0)
				topLayout.setVisibility(View.VISIBLE);
			else
				topLayout.setVisibility(View.GONE);

			ImageView headImageview = (ImageView) convertView
					.findViewById(R.id.usermain_item_head_imageview);
			ImageView sexImageview = (ImageView) convertView
					.findViewById(R.id.sex);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView content = (TextView) convertView.findViewById(R.id.content);
			TextView guanzhu = (TextView) convertView
					.findViewById(R.id.guanzhu);

			name.setText(utils.getTextSplit(
					data.get(position).getRoleName(), 4, 6, 8,
					"..."));
			content.setText(data.get(position).getOWERSIGN());
			LinearLayout sexLayout = (LinearLayout) convertView
					.findViewById(R.id.sex_layout);
			TextView ageTextview = (TextView) convertView
					.findViewById(R.id.age_textview);
			ageTextview.setText(data.get(position).getAge());

			// Only the exact value "女" selects the girl icon and pink background; any other value
			// gets the boy icon and blue background.
			if (data.get(position).getSex().equals("女")) {
				sexImageview
						.setImageResource(R.drawable.ccoo_icon_girl_white);
				sexLayout
						.setBackgroundResource(R.drawable.ccoo_dra_pink_null_yuan);
			} else {
				sexImageview.setImageResource(R.drawable.ccoo_icon_boy_white);

				sexLayout
						.setBackgroundResource(R.drawable.ccoo_dra_blue_null_yuan);
			}

			// The flag comes from IsFriend, sets the button state and picks the status sent: 1
			// when already followed, 0 otherwise.
			if (data.get(position).isB()) {

				guanzhu.setBackgroundResource(R.drawable.usermain_guanzhu_after);
				guanzhu.setText("已关注");
				// The listener is replaced on each bind, so a recycled row acts on its current
				// position.
				guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When utils.isCanConnect() is false, nothing is sent and no dialog is
						// shown.
						if (utils.isCanConnect()) {
							dialog.show();
							HttpParamsTool.Post(creatParamsGuan(data.get(position).getUserName(), 1),
									new HttpParamsTool.PostHandler() {
										@Override
										public void onSuccess(int arg0,
												String content) {
											super.onSuccess(arg0, content);
											int code = utils
													.getResult2(content);
											String message = utils
													.getResult(content);
											// Only code 1000 flips the flag; any other code shows
											// the server message and leaves the row as it was.
											if (code == 1000) {
												CustomToast.showToast(getActivity(),"已取消关注~");
												data.get(position).setB(false);
												// Rebinding switches this row's button text,
												// background and listener to the unfollowed state.
												adapter.notifyDataSetChanged();
											} else {
												CustomToast.showToast(getActivity(),
														message);
											}
										}

										@Override
										public void onFailure(Throwable error) {
											utils.showConnectFail(error);
										}
										@Override
										public void onFinish() {
											super.onFinish();
											// The dialog is dismissed in onFinish rather than in
											// onSuccess, so a failed request also closes it.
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
						if (utils.isCanConnect()) {
							dialog.show();
							HttpParamsTool.Post(creatParamsGuan(data.get(position).getUserName(), 0),
									new HttpParamsTool.PostHandler() {
										@Override
										public void onSuccess(int arg0,
												String content) {
											super.onSuccess(arg0, content);
											int code = utils
													.getResult2(content);
											String message = utils
													.getResult(content);
											if (code == 1000) {
												// The success message goes through
												// utils.setMessageShow with the reply and a default
												// text, unlike the plain toast used for unfollow.
												utils.setMessageShow(content,"你已关注此网友~");
												data.get(position).setB(true);
												adapter.notifyDataSetChanged();
											} else {
												CustomToast.showToast(getActivity(),message);
											}
										}

										@Override
										public void onFailure(Throwable error) {
											utils.showConnectFail(error);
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
			// The avatar loads through imageFetcher, which shows bg_loading as its placeholder
			// from initTool.
			imageFetcher.loadImage(data.get(position).getRoleImg(),
					headImageview);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A UserID that is not an integer makes parseInt throw; the catch shows a
					// toast instead of opening the page.
					try{
					Intent intent=new Intent(getActivity(),MyPageMainActivity.class);
					intent.putExtra("UID", Integer.parseInt(data.get(position).getUserID()));
					startActivity(intent);
					}catch(Exception e){
						CustomToast.showToast(getActivity(), "数据异常，访问失败~");
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Handles the list request sent from onCreateView.
	 */
	HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {

		@Override
		public void onSuccess(int arg0, String content) {
			super.onSuccess(arg0, content);
			parserResult(content);

			// The empty text replaces the list whenever data holds no entries after parsing.
			if (data.size() == 0) {
				listview.setVisibility(View.GONE);
				noneText1.setVisibility(View.VISIBLE);

			} else {
				listview.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				noneText1.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();

			// loadLayout is hidden here instead of in onSuccess, which keeps it apart from the
			// success branch.
			loadLayout.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
		}

	};

	/**
	 * Builds the list request: page 1 with page size 50. No later page is requested anywhere in
	 * this class.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();

		try {
			jo.put("siteID", utils.getCityId());
			// userName is the viewed user and loginName the logged-in one.
			jo.put("userName",username);

			jo.put("loginName", utils.getUserName());
			jo.put("curPage", 1);
			jo.put("pageSize", 50);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSFriendList",
				jo);
		return params;
	}

	/**
	 * 解析关注列表
	 * 
	 * @param result
	 */
	private void parserResult(String result) {
		// A null reply leaves data unchanged.
		if (result != null) {
			JSONArray arr = null;
			try {
				JSONObject jsonObject = new JSONObject(result);

				// A missing key throws, and the catch below ends parsing before data is cleared.
				if (jsonObject.getString("ServerInfo") != null) {

					arr = jsonObject.getJSONArray("ServerInfo");
					// data is cleared only once the reply holds a ServerInfo array, so a malformed
					// reply keeps the earlier entries.
					data.clear();

					if (arr != null && arr.length() > 0) {

						// A missing field in one element throws and stops the loop; the entries
						// added before it stay in data.
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							String FriendID=obj.getString("FriendID");
							String UserName=obj.getString("UserName");
							String RoleName=obj.getString("RoleName");
							String RoleImg=obj.getString("RoleImg");
							String UserID=obj.getString("UserID");
							String Sex=obj.getString("Sex");
							String Age=obj.getString("Age");
							String OWERSIGN=obj.getString("OWERSIGN");
							String IsFriend=obj.getString("IsFriend");
							TiebaFriendInfo in = new TiebaFriendInfo(FriendID, UserName, RoleName, RoleImg, UserID, Sex, Age, OWERSIGN);
							// Only the string "1" marks the entry as already followed.
							if (IsFriend.equals("1")) {
								in.setB(true);
							} else {
								in.setB(false);
							}
							data.add(in);

						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 关注或取消关注的参数
	 * @param friendName 
	 * @param state 0 关注，1 取消关注
	 */
	private String creatParamsGuan(String friendName,int state) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", utils.getUserName());
			jo.put("fUserName", friendName);
			jo.put("status", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both requests are wrapped by Parameter.createnewsParam with a method name; this one uses
		// PHSocket_SetAddFriend.
		String params = Parameter.createnewsParam("PHSocket_SetAddFriend", jo);
		return params;
	}

}
