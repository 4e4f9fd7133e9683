/*
 * Loads one baby's profile for the id passed in and fills the head image and the five text rows.
 * onCreate builds one PostHandler, and both the first request and every retry reuse it. layoutLoad
 * and layoutFail are switched so that only one of them shows. headUrl is set only by a successful
 * parse, and onBackPressed returns whatever it holds at that moment.
 */
package com.zalteno.ccoocity.ui.baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝宝资料(extra bbid)：从BabyHomeActivity的"资料管理"(请求码111)和BabyHomeSmallFragment5打开，
 * 显示GetBaoBaoCoverDetails的资料；返回时以结果111带回头像地址headimage
 */
public class BabyDataActivity extends BaseActivity {

	private TextView nickText, sexText, birthdayText, heightText, weightText;
	private ImageView headImage;
	private LinearLayout layoutLoad, layoutFail;
	private HttpParamsTool.PostHandler handler;
	/**
	 * Starts as "" and is replaced only when setData reads userface, so backing out before the
	 * load finishes returns "".
	 */
	private String headUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_data_layout);
		findViewById(R.id.back_text).setOnClickListener(this);
		((TextView) findViewById(R.id.toptitle_text)).setText("资料管理");
		headImage = (ImageView) findViewById(R.id.head_image);
		nickText = (TextView) findViewById(R.id.nick_text);
		sexText = (TextView) findViewById(R.id.sex_text);
		birthdayText = (TextView) findViewById(R.id.birthday_text);
		heightText = (TextView) findViewById(R.id.height_text);
		weightText = (TextView) findViewById(R.id.weight_text);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail.setOnClickListener(this);
		// Built once and kept in a field, so the retry in onClick reports to the same setData and
		// failure handling as the first request.
		handler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String result) {
				setData(result);
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				// Hides the loader and shows the failure layout, which is clickable and starts a
				// retry.
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}
		};
		HttpParamsTool.Post(creatParams(), handler, this);
	}

	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", getIntent().getStringExtra("bbid"));
			jo.put("userID", utils.getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Rebuilt on every call, so a retry reads bbid and the current user id again.
		return Parameter.createParam("PHSocket_GetBaoBaoCoverDetails", jo);
	}

	/** 解析同BabyHomeSmallFragment5，只用第一条 */
	private void setData(String result) {
		// Hidden before parsing, so after a parse error only the failure layout can be visible.
		layoutLoad.setVisibility(View.GONE);
		try {
			// Each level is read with getString and parsed again. This works whether the server
			// nests the value as an object or sends it as JSON text.
			JSONObject serverJson = new JSONObject(new JSONObject(result).getString("ServerInfo"));
			JSONArray array = new JSONArray(new JSONObject(
					serverJson.getString("GetBaoBaoCoverDetails")).getString("GetBaoBaoCoverDetails"));
			// Only the first entry is shown. An empty array throws here, and the catch shows the
			// failure layout.
			JSONObject json = array.getJSONObject(0);
			headUrl = json.optString("userface");
			ImageLoaderTools.loadCommenImage(headUrl, headImage);
			nickText.setText(json.optString("nickname"));
			sexText.setText(json.optString("gender"));
			birthdayText.setText(json.optString("birthday"));
			heightText.setText(json.optString("height"));
			weightText.setText(json.optString("weight"));
		} catch (Exception e) {
			layoutFail.setVisibility(View.VISIBLE);
			CustomToast.showToastError2(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			onBackPressed();
			break;
		case R.id.layout_fail:
			// Swaps back to the loader and posts the same request again through the shared
			// handler.
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.VISIBLE);
			HttpParamsTool.Post(creatParams(), handler, this);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Both the top back text and the system back key pass through here. The result is set
		// before super finishes the activity, so the caller always gets code 111 with the current
		// headUrl.
		setResult(111, new Intent().putExtra("headimage", headUrl));
		super.onBackPressed();
	}
}
