/*
 * Shows a three-column grid of gift items fetched from the server and lets the user send one to a
 * target user or baby. onCreateView inflates the layout once, binds MyAdapter to the grid and
 * posts a list request built by creatParams. handler then parses the reply into data through
 * parserResult and refreshes the grid. Tapping a cell opens MyPageGiftDialog, whose submit posts a
 * send request from creatParamsSongli; handlerSongli handles the reply and, on success, opens the
 * person page or the baby home page depending on bid. uid, bid and type come from the constructor
 * and are carried across recreation through the saved-instance Bundle.
 */
package com.zalteno.ccoocity.ui.usermainpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyHomeActivity;
import com.zalteno.ccoocity.ui.usermainpage.info.MypageGiftInfo;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.MyPageGiftDialog;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPageGiveGiftFragment1 extends Fragment {

	private GridView gridview;
	private View view;
	private PublicUtils utils;
	private MyAdapter adapter;
	private MyProgressDialog myProgressDialog;
	/**
	 * Appended to only by parserResult and read by MyAdapter by position; nothing clears it, so
	 * every parsed reply adds its items to what is already there.
	 */
	private List<MypageGiftInfo> data = new ArrayList<MypageGiftInfo>();
	private int uid = 0;
	/**
	 * Zero sends the user to the person page after a successful send; any other value sends them
	 * to the baby home page, and the value goes into the send request as toUseId.
	 */
	private int bid = 0;  // babyId
	/**
	 * Sent as toUserType in the list request; it stays 2 unless the constructor or restored state
	 * sets it.
	 */
	private int type = 2;

	public MyPageGiveGiftFragment1(int uid, int bid, int type) {
		this.uid = uid;
		this.bid = bid;
		this.type = type;
	}

	public MyPageGiveGiftFragment1() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written here and read back in onCreate, so a fragment recreated through the no-argument
		// constructor still knows whom it sends gifts to.
		outState.putInt("uid", uid);
		outState.putInt("bid", bid);
		outState.putInt("type", type);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Bundle is null on first creation, so constructor values stand; on restore the saved
		// values replace them.
		if (savedInstanceState != null) {
			uid = savedInstanceState.getInt("uid");
			bid = savedInstanceState.getInt("bid");
			type = savedInstanceState.getInt("type");
		}
		// utils, adapter and the progress dialog must exist before onCreateView, which binds the
		// adapter and posts the request.
		utils = new PublicUtils(getActivity());

		adapter = new MyAdapter();
		myProgressDialog = new MyProgressDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in the field, so the layout is built and the list requested
		// once per fragment instance. On later calls the cached view is detached from its old
		// parent first, because Android refuses to add a view that already has a parent.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.gridview_noral, null);
			init(view);
			set();
			// The request runs asynchronously; the grid stays empty until handler receives the
			// reply.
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
		gridview = (GridView) view.findViewById(R.id.gridview);
		gridview.setNumColumns(3);
	}

	private void set() {
		gridview.setAdapter(adapter);
	}

	private HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(int arg0, String arg1) {
			// Parses before notifying, so the grid redraws with the new rows; if parsing fails
			// partway, the items read before the failure are still shown.
			super.onSuccess(arg0, arg1);
			parserResult(arg1);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onFailure(Throwable arg0) {
			utils.showConnectFail(arg0);
		}

	};

	/**
	 * 加载
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("toUserType", type);
			// Page 1 with a page size of 1000 asks for the whole list in one reply; no further
			// pages are ever requested.
			jo.put("pageIndex", 1);
			jo.put("pageSize", 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_GetGiftCommodityList", jo);
		return params;
	}

	/**
	 * giftId is the tapped item's Id and num is the count chosen in the dialog; bid goes out as
	 * toUseId and uid as toUserId, with source fixed at 2 and type at 0.
	 */
	private String creatParamsSongli(int num, int giftId) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uSiteId", utils.getCityId());
			jo.put("siteId", utils.getCityId());
			jo.put("userId", utils.getUserIDInt());
			jo.put("toUseId", bid);
			jo.put("toUserId", uid);
			jo.put("cId", giftId);
			jo.put("sum", num);
			jo.put("source", 2);
			jo.put("type", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_APP_SendGiftToUser", jo);
		return params;
	}

	private HttpParamsTool.PostHandler handlerSongli = new HttpParamsTool.PostHandler() {

		@Override
		public void onFailure(Throwable arg0) {
			utils.showConnectFail(arg0);
		}

		@Override
		public void onFinish() {
			// Closes the progress dialog that onSubmit shows, whether the send succeeded or
			// failed.
			myProgressDialog.dismiss();
		}

		@Override
		public void onSuccess(int arg0, String arg1) {
			super.onSuccess(arg0, arg1);
			int result = utils.getResult2(arg1);
			String message = utils.getResult(arg1);
			// Only result code 1000 counts as success; any other code shows the server's message
			// as a toast and leaves the screen as it is.
			if (result == 1000) {
				utils.setMessageShow(arg1, "成功送出");
				if (bid == 0) {
					Intent intent = new Intent(getActivity(),
							MyPagePersonActivity.class);
					intent.putExtra("TYPE", 2);
					intent.putExtra("UID", uid);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),BabyHomeActivity.class);
					// If a BabyHomeActivity is already in the task, CLEAR_TOP clears the
					// activities above it. Finishing the host activity afterwards removes the gift
					// screen from the back stack.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("bbid", ""+ bid);
					intent.putExtra("sendGiftFlag", "123");
					startActivity(intent);
					getActivity().finish();
				}
			} else {
				CustomToast.showToast(getActivity(), message);
			}

		}
	};

	/**
	 * Expects an object whose ServerInfo array holds items with the eight string fields read
	 * below. A missing field or a non-array value throws, and the catch ends the loop at that
	 * item.
	 */
	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);

				if (jsonObject.getString("ServerInfo") != null) {

					JSONArray array = jsonObject.getJSONArray("ServerInfo");

					for (int i = 0; i < array.length(); i++) {

						JSONObject info = array.getJSONObject(i);

						String Id = info.getString("Id");
						String Title = info.getString("Title");
						String Images = info.getString("Images");
						String SCoin = info.getString("SCoin");

						String LimitType = info.getString("LimitType");
						String Limit = info.getString("Limit");
						String Level = info.getString("Level");
						String LevelName = info.getString("LevelName");

						MypageGiftInfo in = new MypageGiftInfo(Id,Title,Images,SCoin,LimitType,Limit,Level,LevelName );
						data.add(in);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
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
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.mypage_givegift_item1, null);
			ImageView image = (ImageView) view.findViewById(R.id.imageview);
			TextView content = (TextView) view.findViewById(R.id.content);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView coin = (TextView) view.findViewById(R.id.coin);

			// The image height is a third of the screen width minus 90dp. For example, on a
			// 1080px-wide screen where 90dp is 270px, each image is (1080 - 270) / 3 = 270px tall.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(CcooApp.mScreenWidth - utils.dip2px(90)) / 3);
			image.setLayoutParams(params);

			ImageLoaderTools.loadCommenImage(data.get(position).getImages(), image);

			content.setText(data.get(position).getLevelName());
			name.setText(utils.getTextSplit(data.get(position).getTitle(), 3,
					4, 5, "."));
			coin.setText(data.get(position).getSCoin());
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final MyPageGiftDialog dialog = new MyPageGiftDialog(
							getActivity(), data.get(position), 0, bid);
					dialog.setOnGiftSubmit(new MyPageGiftDialog.OnGiftSubmit() {

						@Override
						public void onSubmit(int num) {
							// When utils.isCanConnect() returns false, nothing is sent and the
							// dialog stays open.
							if (utils.isCanConnect()) {
								dialog.dismiss();
								myProgressDialog.show();
								// The item Id arrives as a string and is parsed here; a
								// non-numeric Id would throw NumberFormatException inside this
								// click handler.
								HttpParamsTool.Post(
										creatParamsSongli(num, Integer
												.parseInt(data.get(position)
														.getId())),
										handlerSongli, getActivity());
							}
						}
					});
					dialog.show();
				}
			});
			return view;
		}

	}
}
