/*
 * Shows a forum board's details. On create it reads the board id and a flag from the intent, then
 * posts a request built from the city id, board id and user name. On success it picks one of two
 * fragments from the first ServerInfo entry's TheType and passes each the raw response and the
 * flag. The loading view is hidden when the request ends, and on failure a connection error is
 * shown and the activity closes.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsBankuaiInformationActivity extends BaseFragmentActivity {
	/**
	 * 版块详情：根据返回的TheType加载不同的Fragment。
	 */
	private int id = 0;
	private LinearLayout loadLayout;
	private TextView title;
	private PublicUtils utils;
	private String result = "";
	
	/**
	 * 是否为文史频道
	 */
	private boolean isWenShi = false;

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		setContentView(R.layout.bbs_scan_layout);
		// The ID is read through getExtras(), so the launching intent must carry extras; a missing
		// ID key gives 0.
		id = getIntent().getExtras().getInt("ID");
		isWenShi = getIntent().getBooleanExtra("isWenShi", false);
		utils = new PublicUtils(this);
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("版块详情");
		// The request goes out only after utils is set, because creatParams reads the city id and
		// user name from it.
		HttpParamsTool.Post(creatParams(), handler, getApplicationContext());
	}

	private HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {
		@Override
		public void onSuccess(String arg0) {
			super.onSuccess(arg0);
			// The raw response is kept so either fragment receives the whole JSON text under
			// "data".
			result = arg0;
			try {
				JSONObject json = new JSONObject(arg0);
				if (json.getJSONArray("ServerInfo").length() == 0) {
					CustomToast.showToast(activity, "版块不存在~");
					finish();
				}
				// A TheType of 1 selects BbsBankuaiInformationFragment; any other value, such as 0
				// or 2, selects the single fragment.
				if (json.getJSONArray("ServerInfo").getJSONObject(0).getInt("TheType") == 1) {
					BbsBankuaiInformationFragment fragment = new BbsBankuaiInformationFragment();
					Bundle bundle = new Bundle();
					bundle.putString("data", result);
					bundle.putBoolean("isWenShi", isWenShi);
					fragment.setArguments(bundle);
					// commitAllowingStateLoss lets the add proceed even if the response arrives
					// after the activity has saved its state.
					getFragmentTransaction()
							.add(R.id.add_layout, fragment)
							.commitAllowingStateLoss();
				} else {
					BbsBankuaiInformationSingleFragment fragment = new BbsBankuaiInformationSingleFragment();
					Bundle bundle = new Bundle();
					bundle.putString("data", result);
					bundle.putBoolean("isWenShi", isWenShi);
					fragment.setArguments(bundle);
					
					try {
						getFragmentTransaction().add(R.id.add_layout, fragment)
								.commitAllowingStateLoss();
					}catch(Exception e){
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};

		@Override
		public void onFinish() {
			loadLayout.setVisibility(View.GONE);
		};

		@Override
		public void onFailure(Throwable arg0) {
			utils.showConnectFail(arg0);
			finish();
		};
	};

	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("boardID", id);
			jo.put("userName", utils.getUserName());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// The JSON body is wrapped together with the server method name into the posted string.
		String params = Parameter.createnewsParam("PHSocket_GetBBSBoardInfo",
				jo);
		return params;
	}

	/**
	 * Each call begins a fresh transaction, so every fragment add is committed separately.
	 */
	private FragmentTransaction getFragmentTransaction() {
		return getSupportFragmentManager().beginTransaction();
	}

}
