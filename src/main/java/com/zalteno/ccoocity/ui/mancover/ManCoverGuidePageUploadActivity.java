/*
 * Lets a signed-in user take or pick one photo, upload it, then post it with a short description,
 * the current location and a chosen wall type. A camera shot goes through ImageCreateActivity; a
 * gallery pick comes from ImageChoseActivity. Either result is handed to UploadImageManager with
 * loadHandler, whose message 0 stores the returned URL in imageUrl and shows the image. The up_btn
 * click posts only when imageUrl is set, the text is short enough and flagId is filled.
 * requestHandler handles the reply and re-enables the button in onFinish.
 */
package com.zalteno.ccoocity.ui.mancover;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.UploadImageManager;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.mapposition.CurrentPositionActivity;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ShowPhotoChoseDialog;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传自己的照片(教程第二页)
 * 
 */
public class ManCoverGuidePageUploadActivity extends BaseActivity implements
		OnClickListener {
	private Context context;
	private PublicUtils utils;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private MyProgressDialog dialog;

	private ImageView womenImage, cameraImage, uploadImage;
	private RelativeLayout uploadImageRelay;
	private EditText edit;
	private TextView backText, titleText, topRightText, positionText, impressionText;
	private Button upBtn;
	private RelativeLayout positionRelay, impressionRelay;

	private UploadImageManager loadManager;
	private Handler loadHandler;
	private String imageName = "", path, imageUrl = "";

	private ShowPhotoChoseDialog showPhotoChoseDialog;

	private static int LOCATION = 0;

	private String flag = "";  //上墙标示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the activity is recreated while the camera is in front, imageName restored here is
		// what onActivityResult needs to rebuild the photo path.
		if (savedInstanceState != null)
			imageName = savedInstanceState.getString("imageName", "");
		setContentView(R.layout.mancover_upload_layout);
		// finish() does not return from onCreate, so the init calls below still run even when
		// there is no connection.
		if(!new PublicUtils(this).isCanConnect()){
			this.finish();
		}
		initTool();
		initView();
		initHandler();
		initPhotoDialog();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageName", imageName);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rereading CcooApp.address on every resume shows any change made to it while another
		// screen was in front.
		if(positionText != null )
			positionText.setText(CcooApp.address);
	}

	public void initTool() {
		context = this;
		flag = getIntent().getStringExtra("flag");
		utils = new PublicUtils(context);
		loader = ImageLoader.getInstance();
		// ImageLoader is a shared singleton, so it is configured only the first time any screen
		// reaches here.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		options = ImageLoaderTools.getCommonOptions();
	}

	public void initView() {
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("上传我的照片");
		womenImage = (ImageView) findViewById(R.id.women_image);
		cameraImage = (ImageView) findViewById(R.id.camera_image);
		cameraImage.setOnClickListener(this);
		uploadImage = (ImageView) findViewById(R.id.upload_image);
		uploadImageRelay = (RelativeLayout) findViewById(R.id.upload_image_relay);
		topRightText = (TextView) findViewById(R.id.topright_text);
		topRightText.setOnClickListener(this);
		
		positionRelay = (RelativeLayout) findViewById(R.id.position_relay);
		positionRelay.setOnClickListener(this);
		positionText = (TextView) findViewById(R.id.position_text);
		positionText.setText(CcooApp.address);
	
		edit = (EditText) findViewById(R.id.edit);
		impressionText = (TextView) findViewById(R.id.impression_text);
		impressionRelay = (RelativeLayout) findViewById(R.id.impression_relay);
		impressionRelay.setOnClickListener(this);
		
		upBtn = (Button) findViewById(R.id.up_btn);
		upBtn.setOnClickListener(this);

		womenImage.setImageResource(R.drawable.cover_guide_upload2);
	}

	/**
	 * 初始化Handler
	 */
	public void initHandler() {
		// Created on the thread running onCreate, so handleMessage runs on the main thread and may
		// touch views directly.
		loadHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// what 0 carries the uploaded image URL; storing it in imageUrl unblocks up_btn
				// and supplies the "photo" value in creatParams.
				case 0:
					imageUrl = msg.obj.toString();
					loader.displayImage(imageUrl, uploadImage, options);
					uploadImageRelay.setVisibility(View.VISIBLE);
					cameraImage.setVisibility(View.GONE);
					womenImage.setVisibility(View.GONE);
					dialog.dismiss();
					break;

				// what 1 only hides the progress dialog and leaves imageUrl as it was.
				case 1:
					dialog.dismiss();
					break;
				}
			}

		};
		// 上墙网络请求
		requestHandler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				try {
					// Only a reply that getConnectState accepts is parsed. ServerInfo is itself a
					// JSON string inside the reply, and its objID opens the detail screen before
					// this one finishes.
					if (utils.getConnectState(arg0, "发布成功")) {
						JSONObject json = new JSONObject(arg0);
						JSONObject serverJson = new JSONObject(json.getString("ServerInfo"));
						Intent intent = new Intent(context,ManCoverInfoActivity.class);
						intent.putExtra("id", serverJson.getString("objID"));
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
					CustomToast.showToastError2(context);
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				// A failure message of exactly "1001" gets showToastError1; any other message,
				// including null, gets showToastError2.
				if(arg0.getMessage()!=null && arg0.getMessage().equals("1001")){
					CustomToast.showToastError1(context);
				}else{
					CustomToast.showToastError2(context);
				}
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so the button is always unlocked again for a
				// retry.
				super.onFinish();
				dialog.dismiss();
				upBtnFlag = true;
				upBtn.setBackgroundResource(R.drawable.btn_userlogin);
				Log.i("完成", "請求完畢");
			}

		};
	}

	private HttpParamsTool.PostHandler requestHandler;

	/**
	 * 初始化相机对话框
	 * 
	 */
	private void initPhotoDialog() {
		// The progress dialog is created here, after initHandler. The handlers only reach it once
		// an upload or post has begun, by which time it exists.
		loadManager = UploadImageManager.getManager();
		showPhotoChoseDialog = new ShowPhotoChoseDialog(this);
		dialog = new MyProgressDialog(this);
		showPhotoChoseDialog.setItemOneOlick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				imageName = DateFormat.format("yyyyMMddkkmmss",
						new Date()).toString();
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File file = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ File.separator + "shangchuan");
					// The folder must exist before the camera app tries to write the file into it.
					if (!file.exists()) {
						file.mkdirs();
					}
					// With EXTRA_OUTPUT the camera writes the photo to this path. onActivityResult
					// case 0 rebuilds the same path from imageName instead of reading the returned
					// Intent.
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory()
									.getPath()
									+ File.separator + "shangchuan",
									imageName + ".jpg")));
					startActivityForResult(intent, 0);
					showPhotoChoseDialog.dismiss();
				} else {
					Toast.makeText(
							ManCoverGuidePageUploadActivity.this,
							"SD卡不存在", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		showPhotoChoseDialog.setItemTwoOlick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						getApplicationContext(),
						ImageChoseActivity.class);
				intent.putExtra("number", 1);
				startActivityForResult(intent, 1000);
				showPhotoChoseDialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only camera request 0 is matched by request code. The cropper and picker results below
		// are recognised by their custom result codes instead.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				path = Environment.getExternalStorageDirectory()
						.getPath()
						+ File.separator
						+ "shangchuan"
						+ File.separator + imageName + ".jpg";
				Intent intent = new Intent(
						ManCoverGuidePageUploadActivity.this,
						ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;
			}

		}
		if (resultCode == ImageCreateActivity.RESULT_IMAGE) {

			// A missing or empty "file" extra leaves path as "", and that value is still passed to
			// upload below.
			if (data.getExtras().get("file") == null
					|| "".equals(data.getExtras().get("file"))) {
				path = "";
			} else {
				path = (String) data.getExtras().get("file");
			}
			// Fixed option string sent unchanged with every upload from this screen.
			String wh = "filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying";
			loadManager.upload(loadHandler, path, wh,
					ManCoverGuidePageUploadActivity.this
							.getApplicationContext());
			dialog.show();
		}
		if (resultCode == ImageChoseActivity.RESULT_CHOSEN) {

			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) data
					.getExtras()
					.getSerializable("map");

			String path = "";

			Set<String> set = map.keySet();

			// Each pass overwrites path, so the last key the map yields wins; with one chosen
			// image that is the only entry.
			for (String s : set) {
				path = map.get(s);
			}

			// The local path hides the field, so this. is needed to store it.
			this.path = path;

			String wh = "filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying";
			loadManager.upload(loadHandler, path, wh,
					ManCoverGuidePageUploadActivity.this
							.getApplicationContext());
			dialog.show();
		}

	}
	
	

	/**
	 * 创建参数
	 * 
	 * **/
	private String creatParams() {
		// Showing the progress dialog is a side effect of building the params;
		// requestHandler.onFinish dismisses it.
		dialog.show();
		JSONObject jo = new JSONObject();
		try {
			jo.put("username", utils.getUserName());
			// parseInt throws NumberFormatException, not JSONException, for a non-numeric ID, so
			// the catch below does not cover it.
			jo.put("userid", Integer.parseInt(utils.getUserID()));
			jo.put("siteid", utils.getCityId());
			jo.put("photo", imageUrl);
			jo.put("description", edit.getText().toString().trim());
			jo.put("mapname", CcooApp.address);
			// Joined with a comma, e.g. lat 39.9 and lon 116.4 give "39.9,116.4".
			jo.put("mappoint", CcooApp.lat+","+CcooApp.lon);
			if(!flagId.equals("")){
				jo.put("TypeId", flagId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetBoyCoverUserAndInfo", jo);
		return params;
	}
	/**
	 * Set to false while a post is in flight so repeated taps do nothing; onFinish sets it back.
	 */
	private boolean upBtnFlag = true;
	/**
	 * Being a mutable buffer, its content can change after it is passed to ManUploadBottomDialog.
	 * up_btn reads the current content with toString().
	 */
	private StringBuffer flagId = new StringBuffer(""); 
	public void onClick(View v) {
		final View textEntryView = LayoutInflater.from(context).inflate(
				R.layout.setup_dialog_item, null);
		TextView text = (TextView) textEntryView.findViewById(R.id.title_text);
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		dialog.setContentView(textEntryView);
		switch (v.getId()) {
		// Both the camera icon and the top-right text fall through to the same chooser dialog.
		case R.id.camera_image:  // 调用相机事件
		case R.id.topright_text:  // 调用相机按钮事件
			showPhotoChoseDialog.show();
			break;
		case R.id.position_relay:  // 定位按钮事件
			startActivity(new Intent(this,CurrentPositionActivity.class));
			break;
		case R.id.impression_relay:  // 上墙类型按钮事件
			new ManUploadBottomDialog(context,impressionText,flagId);
			break;
		case R.id.up_btn:   // 确定上传按钮事件
			// Taps are ignored silently when offline or while a post is pending.
			if(utils.isCanConnect() && upBtnFlag){
				if(!imageUrl.equals("")){
					// The 50 limit counts characters after trimming, so 55 characters with 5
					// leading spaces still pass.
					if (edit.getText().toString().trim().length() <= 50) {
						if(flagId.toString().equals("")){
							CustomToast.showToast(context, "请选择上墙类型，获得更多关注~");
						} else {
							// Locking the button before Post keeps a second tap out even before
							// the request is sent.
							upBtnFlag = false;
							upBtn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
							HttpParamsTool.Post(creatParams(),requestHandler,context);
						}
					} else {
						CustomToast.showToast(context,"内容过多，最多允许50字符~");
					}	
				} else {
					CustomToast.showToast(context, "请选择一张照片");
				}
			}
			break;
		case R.id.back_text:
			finish();
			break;
		}
	}


}
