/*
 * Fetches a baby's invitation code and QR image from the server, shows them, and lets the user
 * share them. onCreate builds the views, creates the response handler, then posts the request
 * built by creatParams. The handler passes the reply to setListData, which fills data and
 * shareArray, and setDate then shows the first code. A failed request shows the retry layout, and
 * tapping it posts the same request again. The share button does nothing until shareArray has been
 * parsed.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.my.cover.CoverGuidePageUploadActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyInvitationCodeActivity extends BaseActivity implements
		View.OnClickListener{

	private Button shareBtn;
	private TextView backText, titleText,codeText;
	private ImageView codeImage;
	private LinearLayout layoutLoad, layoutFail;
	private HttpParamsTool.PostHandler handler;
	private List<CoverBean> data = new ArrayList<CoverBean>();
	private ImageLoader loader;
	private DisplayImageOptions options;
	private Context context;
	private PublicUtils utils;
	private String[] shareArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitationcode_layout);
		init();
		// The handler must exist before the request is posted, because Post is given the handler
		// field. init must also run first, since creatParams reads utils.
		initHandler();
		HttpParamsTool.Post(creatParams(), handler,getApplicationContext());
	}

	/**
	 * 初始化
	 */
	public void init() {
		context = this;
		utils = new PublicUtils(context);
		loader = ImageLoader.getInstance();
		// The loader is a shared singleton, so it is configured only if nothing earlier has done
		// so.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		// Missing or failing QR URLs fall back to the placeholder drawable. RGB_565 stores two
		// bytes per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ersouf_housing)
				.showImageOnFail(R.drawable.ersouf_housing).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutFail = (LinearLayout) findViewById(R.id.layout_fail);
		layoutFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading view is shown again before the repost, so the loading view and the
				// retry view are never visible together.
				layoutLoad.setVisibility(View.VISIBLE);
				layoutFail.setVisibility(View.GONE);
				HttpParamsTool.Post(creatParams(), handler,getApplicationContext());
			}
		});
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("邀请亲友");
		codeText = (TextView)findViewById(R.id.code_text);
		codeImage = (ImageView)findViewById(R.id.code_image);
		shareBtn = (Button)findViewById(R.id.share_btn);
		shareBtn.setOnClickListener(this);
		findViewById(R.id.topimage2).setOnClickListener(this);
	}

	/**
	 * 初始化Handler
	 */
	public void initHandler() {
		handler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.i("log", content);
				setListData(content);
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				layoutLoad.setVisibility(View.GONE);
				layoutFail.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.i("完成", "請求完畢");
			}

		};
	}

	/**
	 * 组装请求参数
	 */
	public String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			try{
				// An absent or non-numeric "bbid" extra makes parseInt throw, and 123 is sent
				// instead. For example, "42" sends 42, while "abc" or no extra sends 123.
				jo.put("BBID",Integer.parseInt(getIntent().getStringExtra("bbid")));
			}catch (Exception e){
				jo.put("BBID",123);
			}
			jo.put("siteID", utils.getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetInvitationCodeOne",
				jo);
		return params;
	}

	/**
	 * 解析JSON数据
	 */
	public void setListData(String jsonStr) {
		// A null or empty reply skips parsing and goes straight to the failure layout and a toast.
		if (jsonStr != null && !jsonStr.equals("")) {
			try {
				// Each level is read with getString and parsed again. ServerInfo leads to
				// GetInvitationCodeOneList, and then to a second GetInvitationCodeOneList that
				// holds the array.
				JSONObject jsonMain = new JSONObject(jsonStr);
				JSONObject serverJson = new JSONObject(
						jsonMain.getString("ServerInfo"));
				JSONObject serverJson2 = new JSONObject(
						serverJson.getString("GetInvitationCodeOneList"));
				JSONArray serverJsonArray = new JSONArray(
						serverJson2.getString("GetInvitationCodeOneList"));
				for (int i = 0; i < serverJsonArray.length(); i++) {
					// A non-object element gives null here, and the exception that follows ends
					// the loop in the catch below, keeping the beans already added.
					JSONObject json = serverJsonArray.optJSONObject(i);
					CoverBean bean = new CoverBean();
					bean.setId(json.get("Id").toString());
					bean.setInvitationCode(json.get("InvitationCode").toString());
					bean.setQRcode(json.get("QRcode").toString());
					data.add(bean);
				}
				
				// The share fields are stored as title, memo, image, url. onClick reads them by
				// these positions.
				JSONObject shareJson = new JSONObject(jsonMain.getString("Extend"));
				JSONObject shareJson2 = new JSONObject(shareJson.getString("reShare"));
				shareArray = new String[] { shareJson2.getString("title"),
						shareJson2.getString("memo"),shareJson2.getString("image"),
						shareJson2.getString("url") };
				
			} catch (Exception e) {
				e.printStackTrace();
				// When at least one code was read, execution falls through to setDate, which hides
				// this failure layout again.
				layoutFail.setVisibility(View.VISIBLE);
				layoutLoad.setVisibility(View.GONE);
				// Codes read before the failure, e.g. a reply without Extend, are still shown.
				if (data.isEmpty()) {
					return;
				}
			}
		} else {
			layoutFail.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.GONE);
			CustomToast.showToastError2(context);
			return;
		}
		// Reached after a full parse, or after a partial parse that found at least one code.
		setDate();
	}
	
	/**
	 * 刷新数据
	 */
	public void setDate(){
		layoutFail.setVisibility(View.GONE);
		layoutLoad.setVisibility(View.GONE);
		// Only the first code and its QR image are shown. An empty list clears the text.
		if (data.size() > 0) {
			codeText.setText(data.get(0).getInvitationCode());
			loader.displayImage(data.get(0).getQRcode(), codeImage, options);
		}else{
			codeText.setText("");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.topimage2:
			Intent it = new Intent(this, CoverGuidePageUploadActivity.class);
			it.putExtra("flag", "baby");
			startActivity(it);
			break;
		case R.id.share_btn:
			// share data is only present once the response has been parsed
			if (shareArray != null) {
				// Since context is this activity, the cast holds. The arguments are passed as
				// title, url, image, memo.
				new ShareDialogTool(context, (Activity)context, 153, 0).show(shareArray[0],shareArray[3], shareArray[2], shareArray[1]);
			}
			break;
		default:
			break;
		}
	}
}
