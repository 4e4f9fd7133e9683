/*
 * Lets the current user shoot or pick one photo, upload it, then publish it with a short
 * description and the current address as a cover entry. A camera shot goes to ImageCreateActivity
 * and then to upload, while a picked image is uploaded directly. Both uploads report to
 * loadHandler, which stores the returned URL in imageUrl and swaps the guide picture for a
 * preview. Submit posts only once imageUrl is set, and requestHandler opens CoverInfoActivity with
 * the new ID. upBtnFlag and the progress dialog are shared between onClick and requestHandler so a
 * second submit is blocked while one is in flight.
 */
package com.zalteno.ccoocity.ui.my.cover;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封面
 * 
 * 
 */
public class CoverGuidePageUploadActivity extends BaseActivity implements
		View.OnClickListener
{
	private TextView backText;
	private TextView titleText;
	private ImageView cameraImage;
	private ImageView uploadImage;
	private ImageView womenImage;
	private RelativeLayout uploadImageRelay;
	private TextView topRightText;
	private RelativeLayout positionRelay;
	private TextView positionText;
	private EditText edit;
	private String imageName = "";
	private Button upBtn;
	private Context context;

	private ShowPhotoChoseDialog showPhotoChoseDialog;
	private MyProgressDialog dialog;
	private Handler loadHandler;
	private UploadImageManager loadManager;
	private PublicUtils utils;

	private final int LOCATION = 0;
	private String imageUrl = "";

	private ImageLoader loader;
	private DisplayImageOptions options;

	private String path;
	private String flag = "";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restores the camera file name first, so a camera result that arrives after the activity
		// was recreated can still rebuild the photo's path.
		if (savedInstanceState != null)
			imageName = savedInstanceState.getString("imageName", "");
		setContentView(R.layout.covergirl_upload_layout);

		// finish only asks for the activity to close. The rest of onCreate still runs, so views
		// and handlers are set up even without a connection.
		if (!new PublicUtils(this).isCanConnect())
		{
			finish();
		}

		initTool();
		initView();
		initHandler();
		initPhotoDialog();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (positionText != null)
		{
			positionText.setText(CcooApp.address);
		}
	}

	public void initTool()
	{
		context = this;
		flag = getIntent().getStringExtra("flag");

		utils = new PublicUtils(context);
		loader = ImageLoader.getInstance();
		if (!loader.isInited())
		{
			loader.init(ImageLoaderConfiguration
					.createDefault(CoverGuidePageUploadActivity.this));
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_loading)
				.showImageForEmptyUri(R.drawable.bg_loading)
				.showImageOnFail(R.drawable.bg_loading).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void initView()
	{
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
		upBtn = (Button) findViewById(R.id.up_btn);
		// Only "women" wires up the submit button, while "man" and "baby" just change the guide
		// picture.
		if (flag.equals("women"))
		{
			upBtn.setOnClickListener(this);
		}

		if (flag.equals("man"))
		{
			womenImage.setImageResource(R.drawable.cover_guide_upload2);
		}
		if (flag.equals("baby"))
		{

			womenImage.setImageResource(R.drawable.cover_guide_upload3);
		}

	}

	public void initHandler()
	{
		loadHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				// what 0 is the success case: obj carries the image URL, which later becomes the
				// photo value sent on submit, and the preview replaces both the camera button and
				// the guide picture. what 1 only closes the progress dialog and leaves any earlier
				// imageUrl in place, so a failed re-upload keeps the previously uploaded photo
				// selected.
				case 0x00:
					imageUrl = msg.obj.toString();
					loader.displayImage(imageUrl, uploadImage, options);
					uploadImageRelay.setVisibility(View.VISIBLE);
					cameraImage.setVisibility(View.GONE);
					womenImage.setVisibility(View.GONE);
					dialog.dismiss();
					break;
				case 0x01:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};

	}

	private void initPhotoDialog()
	{
		// 取得图像上传工具类
		loadManager = UploadImageManager.getManager();
		showPhotoChoseDialog = new ShowPhotoChoseDialog(this);
		dialog = new MyProgressDialog(this);
		// 第一项被点击
		showPhotoChoseDialog.setItemOneOlick(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				imageName = DateFormat.format("yyyyMMddkkmmss",
						new Date()).toString();
				// Without mounted external storage there is nowhere to write the capture, so the
				// chooser stays open and no camera is started.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
				{
					Toast.makeText(CoverGuidePageUploadActivity.this,
							"SD卡不存在", Toast.LENGTH_SHORT).show();
					return;
				} else
				{
					File f = new File(Environment.getExternalStorageDirectory()
							.getPath() + File.separator + "shangchuan");
					if (!f.exists())
					{
						f.mkdirs();
					}
					// 拼出图片的完整路径
					String file = Environment.getExternalStorageDirectory()
							.getPath()
							+ File.separator
							+ "shangchuan"
							+ File.separator
							+ imageName + ".jpg";
					Uri u = Uri.fromFile(new File(file));
					// EXTRA_OUTPUT makes the camera write to this file, and the result does not
					// carry the path back. That is why the timestamp name is kept in imageName and
					// request 0 rebuilds the same path from it.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
					startActivityForResult(intent, 0);

					showPhotoChoseDialog.dismiss();
				}
			}
		});
		// 第二项被点击
		showPhotoChoseDialog.setItemTwoOlick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				Intent intent2 = new Intent(getApplicationContext(),
						ImageChoseActivity.class);
				intent2.putExtra("number", 1);

				startActivityForResult(intent2, 1000);
				showPhotoChoseDialog.dismiss();
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("imageName", imageName);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The three checks below test only the result code and are not chained with else, so each
		// runs regardless of requestCode. RESULT_OK with request 0 is the camera return, and it is
		// forwarded to ImageCreateActivity under request 200 rather than uploaded directly.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 0:
				// 拼出图片的完整路径
				String file = Environment.getExternalStorageDirectory()
						.getPath()
						+ File.separator
						+ "shangchuan"
						+ File.separator + imageName + ".jpg";

				Intent intent = new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", file);
				startActivityForResult(intent, 200);

			}

		}
		// 裁剪图片结构
		if (resultCode == ImageCreateActivity.RESULT_IMAGE)
		{
			// flg stays empty when the file extra is null or empty, and the upload is still
			// started with that empty path.
			String flg = "";
			if (data.getExtras().get("file") != null
					&& !"".equals(data.getExtras().get("file")))
			{
				flg = (String) data.getExtras().get("file");
			}

			dialog.show();
			loadManager
					.upload(loadHandler, flg,
							"filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying",
							getApplicationContext());
		}

		// 选择图片结构
		if (resultCode == ImageChoseActivity.RESULT_CHOSEN)
		{
			// 图片url
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) data.getExtras()
					.getSerializable("map");
			// 赋予上传路径，取最后一项
			String flg = "";
			// The loop keeps only the last value. With one entry the upload gets that entry's
			// path, with several it gets whichever value the map yields last, and an empty map
			// leaves flg empty.
			Set<String> set = map.keySet();
			for (String key : set)
			{
				flg = map.get(key);
			}
			path = flg;
			loadManager
					.upload(loadHandler, flg,
							"filesrc=app_cover&sw=300&sh=300&mw=500&mode=s&mmode=w&print=0&omode=sheying",
							getApplicationContext());

			dialog.show();
		}

	}

	// 创建请求参数
	private String creatParams()
	{
		// Building the params also shows the progress dialog, which requestHandler.onFinish
		// closes, so this must be called only right before the post.
		dialog.show();
		JSONObject jo = new JSONObject();
		try
		{
			jo.put("username", utils.getUserName());
			// A user ID that is not numeric makes parseInt throw NumberFormatException, which the
			// JSONException catch below does not handle.
			jo.put("userid", Integer.parseInt(utils.getUserID()));
			jo.put("siteid", utils.getCityId());
			jo.put("photo", imageUrl);
			jo.put("description", edit.getText().toString().trim());
			jo.put("mapname", CcooApp.address);
			// Latitude and longitude are joined with a comma; for example, 30.5 and 114.3 give
			// "30.5,114.3".
			jo.put("mappoint", CcooApp.lat+","+CcooApp.lon);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetCover_UserAndInfo", jo);

		return params;
	}

	boolean upBtnFlag=true;
	// 请求数据返回接口
	private HttpParamsTool.PostHandler requestHandler = new HttpParamsTool.PostHandler()
	{
		@Override
		public void onSuccess(String content)
		{
			super.onSuccess(content);
			try
			{
				// Only a response that getConnectState accepts goes further. The new entry's ID is
				// read from objID inside the ServerInfo string, and any parse error shows the
				// generic error toast instead of navigating.
				if (utils
						.getConnectState(content, "发布成功"))
				{
					JSONObject json = new JSONObject(content);
					JSONObject serverJson = new JSONObject(json.getString("ServerInfo"));
					Intent intent=new Intent(context,CoverInfoActivity.class);
					intent.putExtra("id", serverJson.getString("objID"));
					startActivity(intent);
					finish();
				}
			}catch (Exception e){
				CustomToast.showToastError2(context);
			}
		}

		@Override
		public void onFailure(Throwable arg0)
		{
			utils.showConnectFail(arg0);
		}

		@Override
		public void onFinish()
		{
			// Runs after success or failure, re-enabling submit and restoring the button's normal
			// background.
			super.onFinish();
			dialog.dismiss();
			upBtnFlag=true;
			upBtn.setBackgroundResource(R.drawable.btn_userlogin);
			Log.i("完成", "請求完畢");
		}

	};

	public void onClick(View v)
	{
		View view = LayoutInflater.from(context).inflate(
				R.layout.setup_dialog_item, null);
		TextView view1 = (TextView) view.findViewById(R.id.title_text);
		final Dialog dialog = new Dialog(context,
				R.style.Theme_CustomDialog2);
		dialog.setContentView(view);
		switch (v.getId())
		{
		case R.id.camera_image:
		case R.id.topright_text:
			showPhotoChoseDialog.show();
			break;
		case R.id.position_relay:
			Intent intent = new Intent(this,
					CurrentPositionActivity.class);
			startActivity(intent);
			break;
		case R.id.up_btn:
			// 开始
			if(utils.isCanConnect()&&upBtnFlag){
				if(!imageUrl.equals("")){
					if(edit.getText().toString().trim().length() <= 50){
						upBtnFlag=false;
						upBtn.setBackgroundResource(R.drawable.btn_userlogin_shape3);
						HttpParamsTool.Post(creatParams(), requestHandler, context);
					}else{
						CustomToast.showToast(context, "内容过多，最多允许50字符~");
					}
				}else{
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
