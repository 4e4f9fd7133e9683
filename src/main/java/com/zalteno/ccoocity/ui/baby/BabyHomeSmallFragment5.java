/*
 * Shows a baby's cover details as one row in a ListView hosted inside the UsermainScrollivew
 * passed to the constructor. init builds the list and posts one PHSocket_GetBaoBaoCoverDetails
 * request. The PostHandler passes the reply to setListData2, which fills data with CoverBean
 * objects and attaches MyBottomAdapter. The adapter renders only the first bean, with placeholders
 * for blank fields that depend on whether the mybabyFlag argument is "mybaby". MyMore1 tells the
 * outer scroll view whether the list is at its top, and it can repost the request at the bottom
 * using page1, pageFlag1 and flagMore1, which it shares with the failure callback.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.usermainpage.MyPageFragment;
import com.zalteno.ccoocity.ui.usermainpage.usermainview.UsermainScrollivew;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BabyHomeSmallFragment5 extends MyPageFragment implements
		View.OnClickListener {
	private MyBottomAdapter adapter;
	private Context context;
	private LayoutInflater inflater;
	private ListView lv;
	private boolean flag1 = true;
	/**
	 * True while a request started by scrolling to the bottom is pending; onFailure then undoes
	 * the page change instead of showing the failure layout.
	 */
	private boolean flagMore1 = false;
	private int relayWidth;
	/**
	 * Current page number; pageFlag1 holds the value from before the last increment so a failed
	 * load-more can restore it.
	 */
	private int page1 = 1;
	private int pageFlag1 = 1;
	/**
	 * Set on every path of setListData2; once true, MyMore1 issues no further requests.
	 */
	private boolean isAll1 = false;
	private boolean isAllFlag1 = false;
	private ListviewTool listTool1;
	private MyMore1 myMore1;
	private LinearLayout layoutLoad;
	private LinearLayout layoutFail;
	private List<CoverBean> data;
	private String mybabyFlag; //判断是不是 我的宝宝
	private View topView;
	private PublicUtils utils;
	private HttpParamsTool.PostHandler handler;
	/**
	 * Root view cached across onCreateView calls so the list and its loaded data survive view
	 * recreation.
	 */
	private View view;
	private UsermainScrollivew scrollView;

	@SuppressLint("ValidFragment")
	public BabyHomeSmallFragment5(UsermainScrollivew scrollview){
		scrollView = scrollview;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates the view and runs init, which also posts the request. Later
		// calls return the same view, first detaching it from its old parent because a view can
		// have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.baby_listview_layout, null);
			init(view);
		} else {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		return view;
	}

	public void init(View view) {
		context = getActivity();
		utils = new PublicUtils(context);
		// The arguments Bundle is read for "mybabyFlag" here and "bbid" later; a null Bundle would
		// throw.
		mybabyFlag = getArguments().getString("mybabyFlag");
		data = new ArrayList<CoverBean>();
		myMore1 = new MyMore1();
		lv = (ListView) view.findViewById(R.id.lv);
		inflater = LayoutInflater.from(context);
		topView = inflater.inflate(R.layout.mypage_top_zhanwei, null);
		// The header is added before setListData2 attaches the adapter, because older platform
		// versions reject addHeaderView once an adapter is set.
		lv.addHeaderView(topView);
		listTool1 = new ListviewTool(lv, context);
		listTool1.removeFootView();
		lv.setOnScrollListener(myMore1);
		layoutLoad = (LinearLayout)view.findViewById(R.id.layout_load);
		layoutFail = (LinearLayout)view.findViewById(R.id.layout_fail);
		// Retry reposts the same request. handler is assigned further down in init, but the click
		// runs later, so the field is already set.
		layoutFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(), handler, getActivity());
			}
		});
		adapter = new MyBottomAdapter();
		inflater = LayoutInflater.from(context);
		
		// Shared by the first request, retries and load-more requests.
		handler = new HttpParamsTool.PostHandler() {
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log", arg0);
				setListData2(arg0);
			}
		

			@Override
			public void onFailure(Throwable arg0) {
				utils.showConnectFail(arg0);
				// A failed load-more restores page1 from pageFlag1 and clears flagMore1, keeping
				// the current rows. A failed first load shows layoutFail so the user can tap to
				// retry.
				if (flagMore1) {
					listTool1.removeFootView();
					page1 = pageFlag1;
					flagMore1 = false;
				}else{
					Log.i("失败", "失败"+arg0);
					layoutLoad.setVisibility(View.GONE);
					layoutFail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}
		};
		Log.i("各项",utils.getUserID()+"--"+utils.getUserName()+"--"+utils.getuSiteID());
		HttpParamsTool.Post(creatParams(), handler, getActivity());

	}

	/**
	 * The request body carries the "bbid" argument as ID and the current user ID. A JSONException
	 * is only printed, and the fields put so far are kept.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", getArguments().getString("bbid"));
			jo.put("userID", utils.getUserID());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createParam("PHSocket_GetBaoBaoCoverDetails",
				jo);

		return params;
	}

	/**
	 * Expected reply: ServerInfo holds a JSON string whose GetBaoBaoCoverDetails field is another
	 * JSON string with a same-named array. Each element becomes one CoverBean appended to data.
	 */
	private void setListData2(String jsonStr) {
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONObject serverJson2 = new JSONObject(
						serverJson.getString("GetBaoBaoCoverDetails"));

				JSONArray serverJsonArray = new JSONArray(
						serverJson2.getString("GetBaoBaoCoverDetails"));
				for (int i = 0; i < serverJsonArray.length(); i++) {
					JSONObject json = serverJsonArray.optJSONObject(i);
					CoverBean bean = new CoverBean();
					// json.get throws when a key is absent, so control goes to the catch below and
					// the beans parsed so far stay in data.
					bean.setId(json.get("Id").toString());
					bean.setUserID(json.get("UserID").toString());
					bean.setRealname(json.get("realname").toString());
					bean.setNick(json.get("nickname").toString());
					bean.setGender(json.get("gender").toString());
					bean.setBirthday(json.get("birthday").toString());
					bean.setAge(json.get("Age").toString());
					bean.setBBAddress(json.get("address").toString());
					bean.setConstellation(json.get("constellation").toString());
					bean.setZodiac(json.get("zodiac").toString());
					bean.setHeight(json.get("height").toString());
					bean.setWeight(json.get("weight").toString());
					bean.setUserface(json.get("userface").toString());
					bean.setLikeTotal(json.get("LikeTotal").toString());
					data.add(bean);
				}
				isAll1 = true;
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
				// The adapter is attached only here, so the failure and empty paths leave the list
				// with just the header.
				lv.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
				isAll1 = true;
				layoutFail.setVisibility(View.GONE);
				layoutLoad.setVisibility(View.GONE);
			}
		} else {
			// An empty or null reply is treated as finished and reported with an error toast.
			isAll1 = true;
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
		}

	}

	/**
	 * Shows one detail row built from the first bean, or no row when the list is empty.
	 */
	class MyBottomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// At most one row, whatever the size of data.
			return data.isEmpty() ? 0 : 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(16)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.baby_home_small_layout5, null);
			}
			TextView nickText = (TextView) convertView
					.findViewById(R.id.nick_text);
			TextView sexText = (TextView) convertView
					.findViewById(R.id.sex_text);
			TextView nameText = (TextView) convertView
					.findViewById(R.id.name_text);
			TextView ageText = (TextView) convertView
					.findViewById(R.id.age_text);
			TextView heightText = (TextView) convertView
					.findViewById(R.id.height_text);
			TextView weightText = (TextView) convertView
					.findViewById(R.id.weight_text);
			TextView addressText = (TextView) convertView
					.findViewById(R.id.address_text);
			nickText.setText(data.get(0).getNick());
			sexText.setText(data.get(0).getGender());
			nameText.setText(data.get(0).getRealname());
			ageText.setText(data.get(0).getAge());
			// Height and weight get a unit unless they equal "未知". For example "95" shows "95cm",
			// while a blank value first becomes "cm" and is then replaced by a placeholder below.
			if (data.get(0).getHeight().equals("未知")) {
				heightText.setText(data.get(0).getHeight());
			} else {
				heightText.setText(data.get(0).getHeight() + "cm");
			}
			if (data.get(0).getWeight().equals("未知")) {
				weightText.setText(data.get(0).getWeight());
			} else {
				weightText.setText(data.get(0).getWeight() + "kg");
			}
			// position is always 0 here because getCount returns at most 1, so this reads the same
			// bean as the other fields.
			addressText.setText(data.get(position).getBBAddress());
			// Fields that are blank after trim show "未设置" for the user's own baby, and "未公开" or
			// "未知" otherwise. Only the own-baby row gets the click listener.
			if(mybabyFlag != null && mybabyFlag.equals("mybaby")){
				if (data.get(0).getNick().trim().equals("")) {
					nickText.setText("未设置");
				}
				if (data.get(0).getGender().trim().equals("")) {
					sexText.setText("未设置");
				}
				if (data.get(0).getRealname().trim().equals("")) {
					nameText.setText("未设置");
				}
				if (data.get(0).getAge().trim().equals("")) {
					ageText.setText("未设置");
				}
				if (data.get(0).getHeight().trim().equals("")) {
					heightText.setText("未设置");
				}
				if (data.get(0).getWeight().trim().equals("")) {
					weightText.setText("未设置");
				}
				if (data.get(0).getBBAddress().trim().equals("")) {
					addressText.setText("未设置");
				}
				convertView.setOnClickListener(BabyHomeSmallFragment5.this);
			}else{
				if (data.get(0).getNick().trim().equals("")) {
					nickText.setText("未公开");
				}
				if (data.get(0).getGender().trim().equals("")) {
					sexText.setText("未知");
				}
				if (data.get(0).getRealname().trim().equals("")) {
					nameText.setText("未公开");
				}
				if (data.get(0).getAge().trim().equals("")) {
					ageText.setText("未知");
				}
				if (data.get(0).getHeight().trim().equals("")) {
					heightText.setText("未知");
				}
				if (data.get(0).getWeight().trim().equals("")) {
					weightText.setText("未知");
				}
				if (data.get(0).getBBAddress().trim().equals("")) {
					addressText.setText("未知");
				}
			}
			return convertView;
		}

	}

	private class MyMore1 implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Position 0 is the header, so the outer scroll view learns whether the list is
			// scrolled to its top; onScroll repeats this on every scroll event.
			if (view.getFirstVisiblePosition() == 0){
				scrollView.setWaibuFlase();
			}else{
				scrollView.setWaibuTrue();
			}
			// Load-more runs only while isAll1 is false, that is before any reply reaches
			// setListData2, and only when the list comes to rest with its last item visible.
			if (!isAll1 && flag1) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断是否滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// 加载更多功能的代码
						flagMore1 = true;
						// pageFlag1 keeps the old page for rollback in onFailure. page1 advances
						// only when rows already exist, so with empty data the same page is
						// requested again.
						pageFlag1 = page1;
						if (data.size() != 0) {
							page1 = page1 + 1;
						}
						HttpParamsTool.Post(creatParams(), handler, getActivity());
					}

				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem == 0){
				scrollView.setWaibuFlase();
			}else{
				scrollView.setWaibuTrue();
			}
			
		}

	}

	/**
	 * Sets the layout height to relayWidth times s; for example, relayWidth 120 and s 3 give 360.
	 */
	public void method(RelativeLayout relay, int s) {
		ViewGroup.LayoutParams linearParams = relay
				.getLayoutParams();
		linearParams.height = relayWidth * s;
		relay.setLayoutParams(linearParams);
	}

	@Override
	public void onClick(View arg0) {
		// Only the own-baby view opens BabyDataActivity, passing on the "bbid" argument.
		if(mybabyFlag != null && mybabyFlag.equals("mybaby")){

			Intent intent = new Intent(context, BabyDataActivity.class);
			intent.putExtra("bbid", getArguments().getString("bbid"));
			startActivity(intent);
		}
	}

	@Override
	public void onSelect() {
		// Scrolls back so the header at position 0 is first.
		lv.setSelection(0);
	}
}
