/*
 * Fetches a navigation list from the server, turns each entry into a titled fragment, and hands
 * the fragments to TopScrollNavTool as a scrolling tab bar. onCreate reads optional itemClass and
 * itemID extras that pick the first tab. It then calls initRequest to build both response handlers
 * before posting the navigation request. When that request ends, with or without success, init
 * builds the tabs from the parsed entries, or from a fixed set of eleven when none were parsed.
 * The camera icon sends a second request, and its reply decides which upload screen opens.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyListMainActivity extends BaseFragmentActivity implements View.OnClickListener {
	private Context context;
	private LinearLayout topLayout;
	private LayoutInflater inflater;
	private TopScrollNavTool topScrollNavTool;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> titles = new ArrayList<String>();
	private JTools jtools;
	private LinearLayout layoutLoad;
	/**
	 * Handles the navigation reply; it is null until initRequest runs, so onCreate must call
	 * initRequest before posting.
	 */
	private HttpParamsTool.PostHandler dataHandler;
	private TextView backText, titleText;
	private ImageView topImage;
	/**
	 * Filled by dataSetListData with one bean per navigation entry and read afterwards by init and
	 * TopScrollNavTool.
	 */
	private List<CoverBean> data = new ArrayList<CoverBean>();
	private MyProgressDialog dialog;
	/**
	 * Handles the reply to the camera-icon request; its onFinish dismisses the progress dialog
	 * shown in onClick.
	 */
	private HttpParamsTool.PostHandler requestHandler;
	/**
	 * Together with itemID, picks the starting tab: init selects the data entry whose Class and Id
	 * match these two strings.
	 */
	private String itemClass = "0";
	private String itemID = "4";
	/**
	 * Index of the tab shown first; 3 is the "最新" tab in the fallback set built by init.
	 */
	private int item = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_fragment);
		context = this;
	
		// 獲取itemClass與itemID值
		String intentItemClass = getIntent().getStringExtra("itemClass");
		String intentItemID = getIntent().getStringExtra("itemID");

		// Both extras must be non-empty to replace the defaults; if only one is supplied, both
		// defaults are kept.
		if (intentItemClass != null && !intentItemClass.equals("")
				&& intentItemID != null && !intentItemID.equals("")) {
			this.itemClass = intentItemClass;
			this.itemID = intentItemID;
		}
		
		utils = new PublicUtils(context);
		dialog = new MyProgressDialog(context);
		jtools = new JTools(context, utils);
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("萌宝");
		topImage = (ImageView) findViewById(R.id.topimage2);
		topImage.setVisibility(View.VISIBLE);
		topImage.setImageResource(R.drawable.mall_camera2);
		topImage.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		topLayout = (LinearLayout) findViewById(R.id.layout);
		topScrollNavTool = new TopScrollNavTool(this, topLayout,
				getSupportFragmentManager());
		// The handlers must exist before the request is posted, otherwise a null handler would be
		// passed to Post.
		initRequest();
		HttpParamsTool.Post(dataCreatParams(), dataHandler, context);//獲取導航內容

	}

	/**
	 * 獲取導航
	 */
	public void initRequest() {
		
		dataHandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Only replies that jtools accepts are parsed; otherwise data stays empty and init
				// falls back to the fixed tab set.
				if (jtools.success(result)) {
					dataSetListData(result);
				}

			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// init runs in onFinish rather than onSuccess, so the tabs are built even after a
				// failed request.
				init();
				layoutLoad.setVisibility(View.GONE);
				Log.i("完成", "請求完畢");
			}
		};
		
		requestHandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("log", result);
				setListData(result);
			}

			@Override
			public void onFailure(Throwable error) {
				Log.i("失败", "失败" + error);
				utils.showConnectFail(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
				Log.i("完成", "請求完畢");
			}
		};
	}

	// 獲取數據
	public String dataCreatParams() {
		JSONObject jo = new JSONObject();
		try {
			// The request asks for navigation type 3 for the current city.
			jo.put("siteID", utils.getCityId());
			jo.put("type", 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetUseNavigationInfo",
				jo);
		return params;
	}

	// 獲取上一次與是否為第一次發表萌寶圖片
	private String creatParams() {

		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID", utils.getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Built with createnewsParam, unlike the navigation request, which uses createParam.
		String params = Parameter.createnewsParam(
				"PHSocket_GetIsFirstTCoverBaoBaoTagList", jo);
		return params;
	}

	private void setListData(String jsonStr) {

		if (jsonStr != null && !jsonStr.equals("")) {
			try {

				JSONObject jsonMain = new JSONObject(jsonStr);
				// The reply nests an object under ServerInfo, then a string under
				// GetIsFirstTCoverBaoBaoTagList that is parsed again as an array; only its first
				// element is used.
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONObject serverJson2s = new JSONObject(
						serverJson.getString("GetIsFirstTCoverBaoBaoTagList"));
				JSONArray serverJson2Array = new JSONArray(
						serverJson2s.getString("GetIsFirstTCoverBaoBaoTagList"));
				// optJSONObject returns null for an empty array, so the next line throws and the
				// catch shows the error toast.
				JSONObject json = serverJson2Array.optJSONObject(0);
				String Id = json.getString("Id");

				// 首次發表時跳至上傳資料頁
				if (Id.equals("0")) {
					Intent intent = new Intent(this,BabyUploadDataActivity.class);
					startActivity(intent);
				} else {
					UserInfo info = utils.getUserInfo();
					info.setBBID(json.getString("BBID"));
					utils.saveUserInfo(info);
					startActivity(new Intent(context,BabyUploadActivity.class));

				} 
				
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(context);
			}
		} else {
			CustomToast.showToastError2(context);
		}
	}

	// 設置網路數據
	public void dataSetListData(String jsonStr) {

		if (jsonStr != null && !jsonStr.equals("")) {

			try {
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONArray serverJsonArray = new JSONArray(
						jsonMain.getString("ServerInfo"));

				JSONObject json;
				for (int i = 0; i < serverJsonArray.length(); i++) {
					json = serverJsonArray.optJSONObject(i);
					CoverBean bean = new CoverBean();
					// Each element must carry Id, Class, Name and Buju; values go through
					// toString, so numbers are stored as text. If an element lacks a key, the
					// exception ends the loop, but beans added before it stay in data.
					bean.setId(json.get("Id").toString());
					bean.setClass1(json.get("Class").toString());
					bean.setName(json.get("Name").toString());
					bean.setBuju(json.get("Buju").toString());
					data.add(bean);

				}

			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(context);
			}
		} else {
			CustomToast.showToastError2(context);
		}
	}

	// 加入標題
	public void init() {
		if (data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				// Class must be numeric text, since it is parsed with Integer.parseInt.
				int class1 = Integer.parseInt(data.get(i).getClass1());
				// Class 0 entries map Id 1 to 6 onto fixed fragments and titles; a class 0 entry
				// with any other Id adds no tab.
				if (class1 == 0) {
					Fragment fragment;
					Bundle bundle;
					if (data.get(i).getId().equals("1")) {
						bundle = new Bundle();
						bundle.putString("flag", "最强亲友团");
						fragment = new BabyListRankingFragment();
						fragment.setArguments(bundle);
						fragments.add(fragment);
						titles.add("最强亲友团");
					} else if (data.get(i).getId().equals("2")) {
						bundle = new Bundle();
						bundle.putString("flag", "慷慨粉");
						fragment = new BabyListRankingFragment();
						fragment.setArguments(bundle);
						fragments.add(fragment);
						titles.add("慷慨粉");
					} else if (data.get(i).getId().equals("3")) {
						bundle = new Bundle();
						bundle.putString("flag", "有爱粉");
						fragment = new BabyListRankingFragment();
						fragment.setArguments(bundle);
						fragments.add(fragment);
						titles.add("有爱粉");
					} else if (data.get(i).getId().equals("4")) {
						// Records the position in data, not in fragments, of the entry with Id 4.
						item = i;
						bundle = new Bundle();
						bundle.putString("flag", "最新");
						fragment = new BabyListNewFragment();
						fragment.setArguments(bundle);
						fragments.add(fragment);
						titles.add("最新");
					} else if (data.get(i).getId().equals("5")) {
						fragment = new BabyListCoverFragment();
						fragments.add(fragment);
						titles.add("封面宝宝");
					} else if (data.get(i).getId().equals("6")) {
						fragment = new BabyListNewShowFragment();
						fragments.add(fragment);
						titles.add("新宝宝");
					}
				} else {
					// Entries of any other class each become a BabyListNewFragment whose flag and
					// title are the entry's Name.
					Fragment fragment;
					Bundle bundle;
					bundle = new Bundle();
					bundle.putString("flag", data.get(i).getName());
					fragment = new BabyListNewFragment();
					fragment.setArguments(bundle);
					fragments.add(fragment);
					titles.add(data.get(i).getName());
				}
			}
		} else {
			// Fallback when no entries were parsed: tabs 0 to 2 are ranking lists, 3 is "最新", 4 is
			// the cover list, 5 is the new-show list, and 6 to 10 are BabyListNewFragment tabs
			// with fixed flags.
			for (int i = 0; i < 11; i++) {
				Fragment fragment;
				Bundle bundle;
				switch (i) {
				case 0:
					bundle = new Bundle();
					bundle.putString("flag", "最强亲友团");
					fragment = new BabyListRankingFragment();
					fragment.setArguments(bundle);
					fragments.add(fragment);
					titles.add("最强亲友团");
					break;
				case 1:
					bundle = new Bundle();
					bundle.putString("flag", "慷慨粉");
					fragment = new BabyListRankingFragment();
					fragment.setArguments(bundle);
					fragments.add(fragment);
					titles.add("慷慨粉");
					break;
				case 2:
					bundle = new Bundle();
					bundle.putString("flag", "有爱粉");
					fragment = new BabyListRankingFragment();
					fragment.setArguments(bundle);
					fragments.add(fragment);
					titles.add("有爱粉");
					break;
				case 3:
					bundle = new Bundle();
					bundle.putString("flag", "最新");
					fragment = new BabyListNewFragment();
					fragment.setArguments(bundle);
					fragments.add(fragment);
					titles.add("最新");
					break;
				case 4:
					fragment = new BabyListCoverFragment();
					fragments.add(fragment);
					titles.add("封面宝宝");
					break;
				case 5:
					fragment = new BabyListNewShowFragment();
					fragments.add(fragment);
					titles.add("新宝宝");
					break;
				case 6:
					bundle = new Bundle();
					bundle.putString("flag", "潮娃");
					fragment = new BabyListNewFragment();
					fragment.setArguments(bundle);
					fragments.add(fragment);
					titles.add("潮娃");
					break;
				case 7:
					bundle = new Bundle();
					bundle.putString("flag", "吃货");
					fragment = new BabyListNewFragment();
					fragment.setArguments(bundle);
					fragments.add(fragment);
					titles.add("吃货");
					break;
				case 8:
					bundle = new Bundle();
					bundle.putString("flag", "表情帝");
					fragment = new BabyListNewFragment();
					fragment.setArguments(bundle);
					fragments.add(fragment);
					titles.add("表情帝");
					break;
				case 9:
					bundle = new Bundle();
					bundle.putString("flag", "萌娃");
					fragment = new BabyListNewFragment();
					fragment.setArguments(bundle);
					fragments.add(fragment);
					titles.add("萌娃");
					break;
				case 10:
					bundle = new Bundle();
					bundle.putString("flag", "睡姿秀");
					fragment = new BabyListNewFragment();
					fragment.setArguments(bundle);
					fragments.add(fragment);
					titles.add("睡姿秀");
					break;
				}
			}
		}
		// There is no break, so the last entry matching itemClass and itemID wins. Example: with
		// the defaults "0" and "4" and a matching entry at index 2, item becomes 2. With an empty
		// data list the loop is skipped and item keeps its earlier value.
		for (int i=0;i<data.size();i++) {
			if (data.get(i).getClass1().equals(itemClass) && data.get(i).getId().equals(itemID)) {
			    item = i;
			}
		}
		// Keeps the start index inside the fragment list. Example: item 4 with only 4 fragments
		// becomes 0.
		if (item>= fragments.size()) {
			item = 0;
		}
		// The raw entries go to the nav tool along with the fragments and titles built from them.
		topScrollNavTool.setBabyData(data);
		topScrollNavTool.setData(item, fragments, titles);

	}

	@Override
	public void onClick(View v) {

		Dialog dia = new Dialog(context, R.style.Theme_CustomDialog2);

		switch (v.getId()) {
		// 返回
		case R.id.back_text:
			finish();
			break;
		// 發表圖片
		case R.id.topimage2:
			// Without a connection the method returns before showing the dialog or sending
			// anything.
			if (!utils.isCanConnect()) {
				return;
			}
			// Shown before posting; requestHandler.onFinish dismisses it on success and on
			// failure.
			dialog.show();
			HttpParamsTool.Post(this.creatParams(), requestHandler, context);
			break;
		}
	}
}
