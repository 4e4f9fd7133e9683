/*
 * Lets a signed-in user fill in and submit a sign-up form for one event. Two JSON string arrays
 * from the launching intent decide, by index, which form rows are shown and which are required. A
 * comma-separated extra supplies five custom field labels. A picked photo is previewed and
 * uploaded, and the URL returned to loadHandler becomes the photo value, while the sex value comes
 * from a popup callback. On submit the fields are checked in order, packed into a JSON request and
 * sent through SocketManager2, and MyHandler reads the reply, closing the activity on code 1000.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.manager.UploadImageManager;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.bbsnew.tool.BbsBaomingReturnDialog;
import com.zalteno.ccoocity.ui.release.UtispopupWindow;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsHuodongBmActivity extends BaseActivity {

	private TextView title;
	private ImageView back;
	private LinearLayout layAll;
	private TextView textOne;
	private TextView textTwo;
	private TextView textThree;
	private TextView textFour;
	private TextView textFive;
	private EditText name;
	private EditText tel;
	private EditText qq;
	private EditText age;
	private EditText one;
	private EditText two;
	private EditText three;
	private EditText four;
	private EditText five;
	private TextView textSex;
	private LinearLayout layPhoto;
	private LinearLayout laySex;
	private ImageView imagePhoto;
	private TextView submit;
	/**
	 * Visibility switches from the "kaiguan" extra, one per child of layAll by index, where "0"
	 * hides that row. Submit also reads indexes 0 to 5 as name, tel, photo, qq, age and sex.
	 */
	private List<String> kaiguan = new ArrayList<String>();
	/**
	 * Required flags from the "must" extra, indexed like kaiguan; a field is checked only when
	 * both lists hold "1" at its index.
	 */
	private List<String> must = new ArrayList<String>();
	/**
	 * Labels for the five custom fields, separated by commas; set() reads entries 0 to 4, so fewer
	 * than five entries throws ArrayIndexOutOfBoundsException there.
	 */
	private String other;
	private UtispopupWindow popWindow;
	private Recintfce recintfce;
	private MyProgressDialog dialog;
	/**
	 * Receives image upload results and is built in the constructor, so it is tied to the looper
	 * of the thread that creates the activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler loadHandler;
	// 图片名字
	private String imageName = "";
	/**
	 * Options for the sex popup; Recintfce maps the popup's 1-based position onto this array.
	 */
	private String[] arrSex = { "男", "女" };
	/**
	 * Stays empty until loadHandler gets a successful upload; the required-photo check tests for
	 * the empty string.
	 */
	private String photoUrl = "";
	/**
	 * Empty until a popup choice arrives through Recintfce.
	 */
	private String sex = "";
	private SocketManager2 manger;
	/**
	 * Receives SocketManager2 replies for the submit request.
	 */
	private MyHandler handler = new MyHandler(BbsHuodongBmActivity.this);
	private BbsBaomingReturnDialog bbsReturnDialog;
	/**
	 * Event id from the "id" extra, 0 when absent, sent as hdID.
	 */
	private int id;

	private PublicUtils utils;
	private final int LOCATION = 1;

	/**
	 * In loadHandler, what 0 carries the uploaded image URL in obj and what 1 means the upload
	 * failed; both cases close the progress dialog that was shown when the upload began.
	 */
	public BbsHuodongBmActivity() {
		loadHandler = new Handler() {
			public void handleMessage(Message msg) {
				dialog.closeProgressDialog();
				switch (msg.what) {
				case 0:
					Toast.makeText(BbsHuodongBmActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					photoUrl = msg.obj.toString();
					Log.i("图片", photoUrl);
					break;
				case 1:
					Toast.makeText(BbsHuodongBmActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera file name, since the activity can be recreated while the camera is
		// in front and onActivityResult rebuilds the photo path from this name.
		if (savedInstanceState != null)
			imageName = savedInstanceState.getString("imageName", "");
		setContentView(R.layout.bbs_bm_layout);
		// Both lists must be filled before set() runs, because set() and the submit checks index
		// into them.
		getKaiguan(getIntent().getStringExtra("kaiguan"));
		getMust(getIntent().getStringExtra("must"));
		other = getIntent().getStringExtra("other");
		id = getIntent().getIntExtra("id", 0);
		// Confirming the leave dialog finishes the activity; the back button and the back key both
		// open it.
		bbsReturnDialog = new BbsBaomingReturnDialog(this);
		bbsReturnDialog
				.setOnReturnSubmit(new BbsBaomingReturnDialog.onReturnSubmit() {

					@Override
					public void onSubmit() {
						finish();
					}
				});
		title = (TextView) findViewById(R.id.tv_title);
		back = (ImageView) findViewById(R.id.btn_back);
		layAll = (LinearLayout) findViewById(R.id.layout_all);
		layPhoto = (LinearLayout) findViewById(R.id.layout_photo);
		laySex = (LinearLayout) findViewById(R.id.layout_sex);
		textOne = (TextView) findViewById(R.id.text_one);
		textTwo = (TextView) findViewById(R.id.text_two);
		textThree = (TextView) findViewById(R.id.text_three);
		textFour = (TextView) findViewById(R.id.text_four);
		textFive = (TextView) findViewById(R.id.text_five);
		textSex = (TextView) findViewById(R.id.text_sex);
		name = (EditText) findViewById(R.id.name);
		tel = (EditText) findViewById(R.id.tel);
		qq = (EditText) findViewById(R.id.qq);
		age = (EditText) findViewById(R.id.age);
		one = (EditText) findViewById(R.id.edit_one);
		two = (EditText) findViewById(R.id.edit_two);
		three = (EditText) findViewById(R.id.edit_three);
		four = (EditText) findViewById(R.id.edit_four);
		five = (EditText) findViewById(R.id.edit_five);
		imagePhoto = (ImageView) findViewById(R.id.image_photo);
		submit = (TextView) findViewById(R.id.submit);
		popWindow = new UtispopupWindow(BbsHuodongBmActivity.this);
		recintfce = new Recintfce();
		dialog = new MyProgressDialog(this);
		utils = new PublicUtils(this);
		// manger is built around handler, the MyHandler instance where submit replies are
		// processed.
		manger = new SocketManager2(handler);
		set();
	}

	/**
	 * Applies kaiguan to the rows, labels the custom fields and installs the click listeners; the
	 * submit listener holds all validation.
	 */
	private void set() {
		title.setText("我要报名");
		title.setGravity(Gravity.CENTER);
		// Any value other than "0" shows the row, but the submit checks test for "1", so a row
		// shown with another value is never treated as required.
		for (int i = 0; i < kaiguan.size(); i++) {
			if (kaiguan.get(i).equals("0")) {
				layAll.getChildAt(i).setVisibility(View.GONE);
			} else {
				layAll.getChildAt(i).setVisibility(View.VISIBLE);
			}
		}
		// Each label is the matching entry of other plus a colon, e.g. "A,B,C,D,E" gives "A:" to
		// textOne and "E:" to textFive.
		textOne.setText(other.split(",")[0] + ":");
		textTwo.setText(other.split(",")[1] + ":");
		textThree.setText(other.split(",")[2] + ":");
		textFour.setText(other.split(",")[3] + ":");
		textFive.setText(other.split(",")[4] + ":");
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bbsReturnDialog.show();
			}
		});
		laySex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the shared popup with the two options and the current label text; the
				// choice comes back through recintfce.danxuan, which sets sex.
				popWindow.setMesgge(arrSex, null, "", null, v, "选择性别",
						textSex.getText().toString(), "", recintfce, textSex,
						"", 0);
			}
		});
		layPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes straight to the gallery picker with request 1000, asking for one image;
				// showPhotoDialog also offers the camera.
				openImageChose();
			}
		});
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no connection the click does nothing and shows no message.
				if (utils.isCanConnect()) {
					// Login is checked before any field: an empty user name opens UsernameLogin
					// and stops here.
					if (utils.getUserName().equals("")) {
						Toast.makeText(BbsHuodongBmActivity.this, "您还没有登录",
								Toast.LENGTH_SHORT).show();
						startActivity(new Intent(BbsHuodongBmActivity.this,
								UsernameLogin.class));
						return;
					}
					// Checks run in form order and only the first failure is reported. For each,
					// kaiguan is read before must, so must.get(i) is reached only when field i is
					// switched on. Indexes are 0 name, 1 tel, 2 photo, 3 qq, 4 age, 5 sex.
					if (kaiguan.get(0).equals("1")
							&& must.get(0).equals("1")
							&& name.getText().toString().length() == 0) {
						Toast.makeText(BbsHuodongBmActivity.this, "请填写姓名", Toast.LENGTH_SHORT)
								.show();
						setViewFocusable(name);
					} else if (kaiguan.get(1).equals("1")
							&& must.get(1).equals("1")
							&& tel.getText().toString().length() == 0) {
						Toast.makeText(BbsHuodongBmActivity.this, "请填写电话", Toast.LENGTH_SHORT)
								.show();
						setViewFocusable(tel);
					} else if (kaiguan.get(1).equals("1")
							&& must.get(1).equals("1")
							&& !Formattojudge.isMobileNO2(tel.getText()
									.toString())) {
						// Reached only with a non-empty number, since the branch above catches the
						// empty case; isMobileNO2 decides whether the format passes.
						Toast.makeText(BbsHuodongBmActivity.this, "请填写正确手机号",
								Toast.LENGTH_SHORT).show();
						setViewFocusable(tel);
					} else if (kaiguan.get(2).equals("1")
							&& must.get(2).equals("1") && photoUrl.equals("")) {
						// No focus change here, because the photo is set through the picker rather
						// than a text field.
						Toast.makeText(BbsHuodongBmActivity.this, "请上传图片", Toast.LENGTH_SHORT)
								.show();
					} else if (kaiguan.get(3).equals("1")
							&& must.get(3).equals("1")
							&& qq.getText().toString().length() == 0) {
						Toast.makeText(BbsHuodongBmActivity.this, "请填写qq", Toast.LENGTH_SHORT)
								.show();
						setViewFocusable(qq);
					} else if (kaiguan.get(4).equals("1")
							&& must.get(4).equals("1")
							&& age.getText().toString().length() == 0) {
						Toast.makeText(BbsHuodongBmActivity.this, "请填写年龄", Toast.LENGTH_SHORT)
								.show();
						setViewFocusable(age);
					} else if (kaiguan.get(5).equals("1")
							&& must.get(5).equals("1") && sex.equals("")) {
						// Sex also has no edit field; it stays empty until a popup choice is made.
						Toast.makeText(BbsHuodongBmActivity.this, "请填写性别", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Optional and custom fields are sent as typed, even when empty or hidden.
						// The progress dialog stays up until MyHandler closes it.
						manger.request(creatParams(), 0);
						dialog.show();
					}
				}
			}
		});
	}

	/**
	 * Moves input focus to the field that failed validation.
	 */
	private void setViewFocusable(EditText et) {
		et.setFocusable(true);
		et.requestFocus();
	}

	/**
	 * Parses a JSON array of strings into kaiguan, so ["1","0","1"] shows rows 0 and 2 and hides
	 * row 1. If the array cannot be parsed, the list stays empty.
	 */
	private void getKaiguan(String str) {
		try {
			JSONArray array = new JSONArray(str);
			for (int i = 0; i < array.length(); i++) {
				kaiguan.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same parsing as getKaiguan, but into must.
	 */
	private void getMust(String str) {
		try {
			JSONArray array = new JSONArray(str);
			for (int i = 0; i < array.length(); i++) {
				must.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the request body from the site and user ids in PublicUtils, the event id, every form
	 * value and the client ip. Parameter.createnewsParam then wraps it with the method name
	 * PHSocket_SetHDUserApply. A JSONException skips the remaining puts.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("usiteID", utils.getuSiteID());
			jo.put("hdID", id);
			jo.put("trueName", name.getText().toString());
			jo.put("tel", tel.getText().toString());
			jo.put("sex", sex);
			// age is left out when blank or not a number, and otherwise sent as an int, so "25"
			// becomes 25.
			if (!age.getText().toString().trim().equals("")) {
				try {
					jo.put("age", Integer.parseInt(age.getText().toString().trim()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			jo.put("qq", qq.getText().toString());
			// Empty string when no upload has succeeded.
			jo.put("photo", photoUrl);
			jo.put("userName", utils.getUserName());
			jo.put("roleName", utils.getRoleName());
			jo.put("CustomTit1", one.getText().toString());
			jo.put("CustomTit2", two.getText().toString());
			jo.put("CustomTit3", three.getText().toString());
			jo.put("CustomTit4", four.getText().toString());
			jo.put("CustomTit5", five.getText().toString());
			jo.put("ip", CcooApp.ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetHDUserApply", jo);
		return params;
	}

	/**
	 * Offers camera or gallery. The camera writes to shangchuan/<imageName>.jpg on external
	 * storage using request 0. The gallery opens ImageChoseActivity with request 1000, as
	 * openImageChose does.
	 */
	private void showPhotoDialog() {
		AlertDialog.Builder builder = new Builder(this);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {

						case 0:// 拍照点击事件
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// Timestamp file name, saved in onSaveInstanceState so the same path
							// can be rebuilt when the camera returns.
							imageName = DateFormat.format("yyyyMMddkkmmss",
									new Date()).toString();
							// Without mounted external storage the camera is not started and a
							// toast is shown instead.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								// 判断是否有扩展卡
								File dir = new File(
										Environment
												.getExternalStorageDirectory()
												.getPath()
												+ File.separator + "shangchuan");
								if (!dir.exists()) {
									dir.mkdirs(); // 创建照片的存储目录
								}
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
										.fromFile(new File(
												Environment
														.getExternalStorageDirectory()
														.getPath()
														+ File.separator
														+ "shangchuan",
												imageName + ".jpg")));
								startActivityForResult(intent, 0); // 根据返回码进行区别
							} else {
								Toast.makeText(BbsHuodongBmActivity.this,
										"SD卡不存在", Toast.LENGTH_SHORT).show();
							}
							break;
						case 1:// 相册点击事件
							Intent intent2 = new Intent(
									BbsHuodongBmActivity.this,
									ImageChoseActivity.class);
							intent2.putExtra("number", 1);
							startActivityForResult(intent2, 1000);
							break;
						default:
							break;
						}
					}
				});
		builder.create().show();
	}

	private void openImageChose() {
		Intent intent2 = new Intent(this, ImageChoseActivity.class);
		intent2.putExtra("number", 1);
		startActivityForResult(intent2, 1000);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera file name across recreation; onCreate reads it back.
		outState.putString("imageName", imageName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK results are routed by request code into ImageCreateActivity with request 200.
		// The custom result codes below are checked whatever the request code was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0: // 照相
				// Uses the same directory and name the camera intent was given, so imageName must
				// not change between the two.
				String path = Environment.getExternalStorageDirectory()
						.getPath()
						+ File.separator
						+ "shangchuan"
						+ File.separator + imageName + ".jpg";
				Intent intent = new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;
			case 1:
				// Request 1 turns a content Uri into a file path through MediaStore via getPath.
				Uri uri = data.getData();
				String photoPath = getPath(uri);
				Intent intent2 = new Intent(this, ImageCreateActivity.class);
				intent2.putExtra("imagefile", photoPath);
				startActivityForResult(intent2, 200);
				break;

			}
		}
		// ImageCreateActivity and ImageChoseActivity answer with custom result codes rather than
		// RESULT_OK. This one carries the edited file path in "file".
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			// Shows a compressed preview, then uploads with the fixed query string. loadHandler
			// later closes the dialog and stores the URL.
			String image = data.getExtras().getString("file");

			imagePhoto.setVisibility(View.VISIBLE);
			imagePhoto.setImageBitmap(BitmapCompress.getimage1(image));

			UploadImageManager loadManager = UploadImageManager.getManager();

			// 上传图片及参数
			loadManager
					.upload(loadHandler, image,
							"filesrc=app_bbs&sw=300&sh=225&mw=500&mode=s&mmode=w&print=0",
							getApplicationContext());
			dialog.show();
		}
		// The map values are image paths, and each one is previewed and uploaded in turn. With
		// several entries the preview shows the last in iteration order, and photoUrl holds
		// whichever successful upload reports last.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			Bundle bundle = data.getExtras();
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) bundle
					.getSerializable("map");
			Set<String> set = map.keySet();
			for (String str : set) {
				String image = map.get(str);

				imagePhoto.setVisibility(View.VISIBLE);
				imagePhoto.setImageBitmap(BitmapCompress.getimage1(image));

				UploadImageManager loadManager = UploadImageManager
						.getManager();

				// 上传图片及参数
				loadManager
						.upload(loadHandler, image,
								"filesrc=app_bbs&sw=300&sh=225&mw=500&mode=s&mmode=w&print=0",
								getApplicationContext());
				dialog.show();
			}
		}
		// Runs for every result, cancelled ones included, so the image view is visible after any
		// return.
		imagePhoto.setVisibility(View.VISIBLE);
	}

	/**
	 * Queries the DATA column for the Uri and returns the value from the first row.
	 * loadInBackground runs synchronously on the calling thread here.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(this, uri, projection, null,
				null, null);
		Cursor cursor = loader.loadInBackground();

		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();

		return path;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the leave dialog instead of finishing; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bbsReturnDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Static with a weak reference, so queued replies do not keep a finished activity alive.
	 * Messages that arrive after the activity is collected are dropped.
	 */
	private static class MyHandler extends Handler {

		WeakReference<BbsHuodongBmActivity> ref;

		public MyHandler(BbsHuodongBmActivity theThis) {
			super();
			ref = new WeakReference<BbsHuodongBmActivity>(theThis);
		}

		 public void handleMessage(Message msg) {
		 BbsHuodongBmActivity theThis = ref.get();
		 if (theThis != null) {
		 // Every reply closes the progress dialog first. what -2 and -1 are network failures, and
		 // what 0 carries the response JSON in obj.
		 theThis.dialog.closeProgressDialog();
		 switch (msg.what) {
		 case -2:
		 Toast.makeText(theThis, "网络连接异常，请稍后再试~",
		 Toast.LENGTH_SHORT).show();
		 break;
		 case -1:
		 Toast.makeText(theThis, "网络无法连接，请检查网络~",
		 Toast.LENGTH_SHORT).show();
		 break;
		
		 case 0:
		 theThis.dialog.closeProgressDialog();
		 String result = (String) msg.obj;
		 try {
		 JSONObject jsonObject = new JSONObject(result);
		 String state11 = jsonObject
		 .getJSONObject("MessageList").getString(
		 "message");
		 // Only MessageList.code "1000" counts as success and closes the form; any other code
		 // shows MessageList.message. A reply missing these keys only prints the JSONException.
		 if (jsonObject.getJSONObject("MessageList").getString("code")
		 .equals("1000")) {
		 Toast.makeText(theThis, "成功",
		 Toast.LENGTH_SHORT).show();
		 theThis.finish();
		 } else {
		 Toast.makeText(theThis, state11,
		 Toast.LENGTH_SHORT).show();
		 }
		 } catch (JSONException e) {
		 e.printStackTrace();
		 }
		 break;
		 }
		 }
		 }
	}

	/**
	 * Receives the sex popup's choice.
	 */
	private class Recintfce implements UtispopupWindow.RecPositionInterface {

		@Override
		public void danxuan(int danxuan) {
			Log.i("位置", "" + danxuan);
			// danxuan is 1-based: 1 gives arrSex[0] and 2 gives arrSex[1].
			sex = arrSex[danxuan - 1];

		}

		@Override
		public void jobPostionCallBack(String str) {

		}

	}

}
