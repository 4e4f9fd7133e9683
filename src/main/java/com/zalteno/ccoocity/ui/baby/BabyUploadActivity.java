/*
 * Lets a user pick a baby photo, upload it, and then post it with a description, shoot date, tags
 * and location to create a cover entry. The photo comes from the camera, via a file under external
 * storage in "shangchuan", or from ImageChoseActivity. onActivityResult hands the file path to
 * UploadImageManager, which reports back through loadHandler. A success message stores the
 * returned URL in imageUrl and shows the preview. The up button requires imageUrl to be set, then
 * posts the JSON from uploadCreatParams through HttpParamsTool.Post. requestHandler opens
 * BabyInfoActivity with the returned id on success.
 */
package com.zalteno.ccoocity.ui.baby;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.mapposition.CurrentPositionActivity;
import com.zalteno.ccoocity.ui.my.JDateTimeTools;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ShowPhotoChoseDialog;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(12)
public class BabyUploadActivity extends BaseActivity implements View.OnClickListener {
	private TextView backText, topRightText, titleText, positionText, timeText,
			impressionText;
	private RelativeLayout uploadImageRelay, positionRelay, timeRelay,
			impressionRelay;
	private ImageView womenImage, cameraImage, deleteImage, uploadImage;
	private Handler loadHandler;
	private HttpParamsTool.PostHandler requestHandler, viewpagerHandler;
	private LayoutInflater inflater;
	private ShowPhotoChoseDialog showPhotoChoseDialog;
	private MyProgressDialog dialog;
	private PublicUtils utils;
	private ImageView[] roundImage;
	private Context context;
	private Button upBtn;
	private EditText edit;
	/**
	 * imageName is the timestamp base name of the current camera shot, and the camera result path
	 * is rebuilt from it. imageUrl stays "" until loadHandler gets a success message, and the up
	 * button refuses to submit while it is empty.
	 */
	private String imageName = "", imageUrl = "", path, ageValue;
	private DisplayMetrics metric;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private UserInfo info;
	private UploadImageManager loadManager;
	ArrayList<CoverBean> data = new ArrayList<CoverBean>();
	/**
	 * Tag IDs collected through BabyUploadBottomDialog, which gets this buffer by reference. It is
	 * sent as "Tag" only when it is non-empty.
	 */
	private StringBuffer flagId = new StringBuffer("");
	/**
	 * Guards against duplicate submissions. It is cleared when a post starts and set again in
	 * requestHandler.onFinish, whatever the outcome.
	 */
	private boolean upBtnFlag = true;
	private final int LOCATION = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera file name, because the camera result can arrive after this
		// activity has been recreated, when the field would otherwise be "".
		if (savedInstanceState != null)
			imageName = savedInstanceState.getString("imageName", "");
		setContentView(R.layout.baby_upload_layout);
		// initTool must run first. It creates utils, the progress dialog and the photo dialog,
		// which the views and handlers use later.
		initTool();
		initView();
		initHandler();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageName", imageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads CcooApp.address whenever the screen returns to the foreground, for example
		// after the position screen opened from position_relay closes.
		if (positionText != null)
			positionText.setText(CcooApp.address);
	}

	/**
	 * @method: initView
	 * @description: 初始化所有视图控件
	 */
	public void initView() {
		backText = (TextView) findViewById(R.id.back_text);
		backText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("上传宝宝照片");
		womenImage = (ImageView) findViewById(R.id.women_image);
		womenImage.setOnClickListener(this);
		cameraImage = (ImageView) findViewById(R.id.camera_image);
		uploadImageRelay = (RelativeLayout) findViewById(R.id.upload_image_relay);
		uploadImage = (ImageView) findViewById(R.id.upload_image);
		topRightText = (TextView) findViewById(R.id.topright_text);
		topRightText.setOnClickListener(this);
		deleteImage = (ImageView) findViewById(R.id.delete_image);
		positionRelay = (RelativeLayout) findViewById(R.id.position_relay);
		positionRelay.setOnClickListener(this);
		positionText = (TextView) findViewById(R.id.position_text);
		positionText.setText(CcooApp.address);
		edit = (EditText) findViewById(R.id.edit);
		timeRelay = (RelativeLayout) findViewById(R.id.time_relay);
		timeRelay.setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.time_text);
		// Keeps only the text before the first space of the formatted current time, so the shoot
		// time starts as the date part.
		timeText.setText(Tools.dateFormat(new Date().getTime()).split(" ")[0]);
		impressionRelay = (RelativeLayout) findViewById(R.id.impression_relay);
		impressionRelay.setOnClickListener(this);
		impressionText = (TextView) findViewById(R.id.impression_text);
		upBtn = (Button) findViewById(R.id.up_btn);
		upBtn.setOnClickListener(this);
	}

	/**
	 * @method: initTool
	 * @description: 初始化一些工具
	 */
	public void initTool() {
		context = this;
		utils = new PublicUtils(context);
		initPhotoDialog();
		loader = ImageLoader.getInstance();
		// Initializes the shared ImageLoader with default settings only if nothing has configured
		// it yet.
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.bg_loading).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		info = utils.getUserInfo();
		metric = new DisplayMetrics();
	}

	public void initHandler() {
		loadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 0 means the upload succeeded and obj holds the image URL. what 1 only
				// closes the progress dialog, so imageUrl keeps its previous value.
				switch (msg.what) {
				case 0:
					imageUrl = msg.obj.toString();
					loader.displayImage(imageUrl, uploadImage, options);
					// Hides the camera and placeholder images and shows the preview container in
					// their place.
					cameraImage.setVisibility(View.GONE);
					womenImage.setVisibility(View.GONE);
					uploadImageRelay.setVisibility(View.VISIBLE);
					dialog.dismiss();
					break;
				case 1:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		requestHandler = new HttpParamsTool.PostHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.i("log", arg0);
				// Continues only when utils.getConnectState accepts the response. The "Extend"
				// field is itself a JSON string, so it is parsed a second time to read "id".
				if (utils.getConnectState(arg0, "上传成功")) {
					try {
						JSONObject mainJson = new JSONObject(arg0);
						String id = new JSONObject(mainJson.getString("Extend"))
								.getString("id");
						Intent intent = new Intent(context,
								BabyInfoActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
						// Finishes this screen after launching BabyInfoActivity, so going back
						// does not return to a completed upload form.
						finish();
					} catch (Exception e) {
						// Any parse failure, such as a missing "Extend" or "id", shows a generic
						// error toast and leaves the form open.
						CustomToast.showToastError2(context);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.i("失败", "失败" + arg0);
				utils.showConnectFail(arg0);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure. It closes the dialog opened in
				// uploadCreatParams and re-enables the up button with its normal background.
				dialog.dismiss();
				upBtnFlag = true;
				upBtn.setBackgroundResource(R.drawable.btn_userlogin);
				Log.i("完成", "請求完畢");
			}
		};
	}

	@SuppressLint("NewApi")
	@TargetApi(12)
	private String uploadCreatParams() {
		// Shows the progress dialog as a side effect. requestHandler.onFinish is what dismisses
		// it.
		dialog.show();
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userID", Integer.parseInt(utils.getUserID()));
			Bundle extras=getIntent().getExtras();
			// A non-empty "userface" extra marks a first submission, and the baby's profile fields
			// from the extras are sent with isfirst 1. Otherwise only isfirst 0 is added.
			if (extras!=null&&extras.getString("userface")!=null&&!extras.getString("userface").equals("")) {
				jo.put("isfirst", 1);
				jo.put("userface", extras.getString("userface","默认"));
				jo.put("realname", extras.getString("realname","默认"));
				jo.put("nickname", extras.getString("nick","默认"));
				jo.put("gender", extras.getInt("sex"));
				jo.put("birthday", extras.getString("birthday","默认"));
				jo.put("height", extras.getString("height","默认"));
				jo.put("weight", extras.getString("weight","默认"));
			}else {
				jo.put("isfirst",0);
			}
			jo.put("BBID", info.getBBID());
			jo.put("Photo", imageUrl);
			jo.put("Description", edit.getText().toString().trim());
			jo.put("ShootTime", timeText.getText().toString().trim());
			
			if (flagId.length() != 0) {
				jo.put("Tag", flagId);
			}
			jo.put("MapName", CcooApp.address);
			jo.put("IP", CcooApp.ip);
			// Sent as "lat,lon", so latitude 30.5 and longitude 114.3 become "30.5,114.3".
			jo.put("MapPoint", CcooApp.lat + "," + CcooApp.lon);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Wraps the JSON in the request format for the PHSocket_SetChildCoverAdd action. A
		// JSONException above leaves the object partly filled, and that partial object is still
		// sent.
		String params = Parameter.createnewsParam("PHSocket_SetChildCoverAdd",jo);
		return params;
	}

	private void initPhotoDialog() {
		loadManager = UploadImageManager.getManager();
		showPhotoChoseDialog = new ShowPhotoChoseDialog(BabyUploadActivity.this);
		dialog = new MyProgressDialog(this);
		// 為showPhotoChoseDialog裏的按钮添加事件
		showPhotoChoseDialog.setItemOneOlick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Builds a 14-character timestamp name with 1–24 hours (kk). The same name is used
				// for the EXTRA_OUTPUT file and for rebuilding the path in onActivityResult.
				imageName = android.text.format.DateFormat.format(
						"yyyyMMddkkmmss", new Date()).toString();
				// With no mounted external storage, the camera is not launched and the chooser
				// dialog stays open.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(BabyUploadActivity.this, "SD卡不存在",
							Toast.LENGTH_SHORT).show();
				} else {
					File file = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ File.separator + "shangchuan");
					if (!file.exists())
						file.mkdirs();
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory().getPath()
									+ File.separator + "shangchuan", imageName
									+ ".jpg")));
					startActivityForResult(intent, 0);
					showPhotoChoseDialog.dismiss();
				}
			}
		});
		showPhotoChoseDialog.setItemTwoOlick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(getApplicationContext(),
						ImageChoseActivity.class);
				// Asks the picker for a single image. onActivityResult then reads the path from
				// the returned map.
				intent2.putExtra("number", 1);
				startActivityForResult(intent2, 1000);
				showPhotoChoseDialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The camera writes to the EXTRA_OUTPUT file, so its path is rebuilt from
				// imageName rather than read from the result intent.
				path = Environment.getExternalStorageDirectory().getPath()
						+ File.separator + "shangchuan" + File.separator
						+ imageName + ".jpg";
				this.path = path;
				loadManager
						.upload(loadHandler, path,
								"filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying",
								getApplicationContext());
				dialog.show();
				// Besides uploading the raw shot, this also opens ImageCreateActivity on the same
				// file. If that screen returns RESULT_IMAGE, the file it reports is uploaded
				// again.
				Intent intent = new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);

				break;

			default:
				break;
			}
		}
		if (resultCode == ImageCreateActivity.RESULT_IMAGE) {
			// An absent or empty "file" extra results in an upload call with an empty path.
			if (data.getExtras().get("file") == null
					|| "".equals(data.getExtras().get("file"))) {
				path = "";
			} else {
				path = (String) data.getExtras().get("file");
			}
			loadManager
					.upload(loadHandler, path,
							"filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying",
							getApplicationContext());
			dialog.show();
		}
		if (resultCode == ImageChoseActivity.RESULT_CHOSEN) {
			Map<String, String> map = (Map<String, String>) data.getExtras()
					.getSerializable("map");
			// Keeps the value of the last entry the loop visits. With the single image requested
			// from the picker, that is the chosen file, and an empty map leaves path as "".
			path = "";
			Set<String> set = map.keySet();
			for (String str : set) {
				path = map.get(str);
			}
			this.path = path;
			loadManager
					.upload(loadHandler, path,
							"filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying",
							getApplicationContext());
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		View view = LayoutInflater.from(context).inflate(R.layout.setup_dialog_item, null);
		TextView view1 = (TextView) view.findViewById(R.id.title_text);
		final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog2);
		dialog.setContentView(view);
		switch (v.getId()) {
		case R.id.position_relay:
			startActivity(new Intent(this, CurrentPositionActivity.class));
			break;
		case R.id.women_image:
		case R.id.topright_text:
			showPhotoChoseDialog.show();
			break;
		case R.id.time_relay:
			JDateTimeTools dateTimePicKDialog = new JDateTimeTools(this,
					timeText.getText().toString().trim());
			dateTimePicKDialog.dateTimePicKDialog(timeText);
			break;
		case R.id.impression_relay:
			new BabyUploadBottomDialog(context, impressionText, flagId);
			break;
		case R.id.up_btn:
			// Submits only with a usable connection and no request already in flight. A tap in
			// either of those states is ignored without any message.
			if (utils.isCanConnect() && upBtnFlag) {
				if (!imageUrl.equals("")) {
					// The trimmed description may be up to 50 characters. A longer one shows a
					// toast and focuses the field with the soft keyboard open instead of posting.
					if (edit.getText().toString().trim().length() <= 50) {
						upBtnFlag = false;
						// Swaps to the busy background until onFinish restores the normal one.
						upBtn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
						HttpParamsTool.Post(uploadCreatParams(),
								requestHandler, context);
					} else {
						CustomToast.showToast(context, "内容过多，最多允许50字符~");
						edit.requestFocus();
						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(INPUT_METHOD_SERVICE);
						imm.showSoftInput(edit, 0);
					}
				} else {
					CustomToast.showToast(context, "请上传一张照片~");
				}
			}
			break;
		case R.id.back_text:
			finish();
			break;
		default:
			break;
		}
	}

}
