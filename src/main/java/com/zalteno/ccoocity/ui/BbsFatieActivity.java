/*
 * Composes and submits a new forum topic: title, content, board choice, smileys, @mentions and
 * attached images. On start it requests the board list one page at a time through SocketManager2;
 * MyHandler receives the replies, parserResultLun appends them to dataLun and asks for the next
 * page until the server returns an empty list. Images come from the camera or ImageChoseActivity,
 * go through ImageCreateActivity, and are then handed to HttpMultipartPost2 together with the
 * shared mapUrl, listbit and layPhoto state. Leaving through the confirm dialog writes a draft to
 * the "bbscontent" preferences, and the next open for the same city offers to restore it.
 * Submitting sends the text, the board id and the image URLs in mapUrl, and MyHandler case 2
 * handles the reply.
 */
package com.zalteno.ccoocity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.Editable;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.HttpMultipartPost2;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.ui.bbs.BbsFragmentBar;
import com.zalteno.ccoocity.unity.BbsInfo;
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

public class BbsFatieActivity extends Activity {
	private EditText edittext, edititle;
	private TextView fatie;
	private ImageView aite, biaoqing, photo;
	private GridView gridview;
	private String[] face;
	private SmileyParser parser;
	private TextView textBan;
	private TextView topTitle;
	private ImageView topBack;
	private ImageView topEdit;
	/**
	 * Flat list of board rows built by parserResultLun, in the order the server sends them;
	 * ListAdapter reads it, and the error cases in MyHandler check whether it is still empty.
	 */
	private List<BbsInfo> dataLun;
	private LinearLayout layBiao, layPhoto, layOne, layThree, layout, layout_fail, layout_load;
	private RelativeLayout layTwo, titleBar;
	private MyProgressDialog dialog;
	private View addView;
	private SharedPreferences spf, spfFa, shareContent;
	private InputMethodManager imm;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private SocketManager2 manager;
	private PublicUtils utils;
	/**
	 * URLs of the attached images, filled by the upload tasks or by a restored draft; they are
	 * joined with spaces for the draft and with "|" for the post.
	 */
	private List<String> mapUrl;
	/**
	 * Local file paths of every image picked in this session, appended in onActivityResult.
	 */
	private List<String> dataString;
	private Button xiugai;
	private ListAdapter listAdapter;

	private Dialog dialog2;

	/**
	 * Filled from the visible display frame each time the board dialog opens, and subtracted from
	 * the screen height when sizing it.
	 */
	private int statusBarHeight;

	private DisplayMetrics dm = new DisplayMetrics();

	private Rect rect = new Rect();

	/**
	 * Selected board id; 0 means none chosen, and submitting is refused while it stays 0.
	 */
	private int boardId = 0;

	/**
	 * Breadcrumb text of the chosen board, such as "group>board" or "group>board>sub-board", shown
	 * in textBan and saved with the draft.
	 */
	private String banTitle = "";

	/**
	 * One entry per attached image; a restored draft adds null placeholders, so the size counts
	 * images rather than loaded bitmaps.
	 */
	private List<Bitmap> listbit;

	/**
	 * Timestamp base name of the pending camera shot; the photo path is rebuilt from it when the
	 * camera returns, so it is saved across recreation.
	 */
	String imagename = "";

	/**
	 * Request code for the camera intent; onActivityResult matches it on requestCode when the
	 * result is RESULT_OK.
	 */
	public static final int PHOTO_CAMERA = 0;
	public static final int PHOTO_IMAGE = 1;

	private int cityId;
	/**
	 * Usernames picked from AiteActivity, joined with "|", e.g. "a" then "a|b"; sent as
	 * atUserName.
	 */
	private String atUser = "";

	/**
	 * Running count of images added, passed to each upload task; a restored draft resets it to the
	 * number of restored URLs.
	 */
	private int imageNum = 0;

	// 第几页
	private int page = 1;

	/**
	 * Built at field initialisation so that SocketManager2 can be given it in onCreate before any
	 * request goes out.
	 */
	private MyHandler handler = new MyHandler(this);

	/**
	 * Dispatches network results on the main thread; a weak reference lets the activity be
	 * collected while a reply is pending, and messages that arrive after that are dropped.
	 */
	private static class MyHandler extends Handler {

		WeakReference<BbsFatieActivity> ref;

		public MyHandler(BbsFatieActivity fragment) {
			ref = new WeakReference<BbsFatieActivity>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BbsFatieActivity fragment = ref.get();
			if (fragment != null) {
				switch (msg.what) {
				// Both failure codes hide the loader and the progress dialog, and show the retry
				// layout only when no boards have loaded yet, so a failure on a later page keeps
				// the boards already shown.
				case -2:
					fragment.layout_load.setVisibility(View.GONE);
					Toast.makeText(fragment, "网络连接不稳定", Toast.LENGTH_SHORT).show();
					fragment.dialog.closeProgressDialog();
					if (fragment.dataLun.size() == 0)
						fragment.layout_fail.setVisibility(View.VISIBLE);
					break;
				case -1:
					fragment.layout_load.setVisibility(View.GONE);
					Toast.makeText(fragment, "网络连接错误", Toast.LENGTH_SHORT).show();
					fragment.dialog.closeProgressDialog();
					if (fragment.dataLun.size() == 0)
						fragment.layout_fail.setVisibility(View.VISIBLE);
					break;
				// Board-list page: parsing it also triggers the request for the following page.
				case 1:
					fragment.layout_load.setVisibility(View.GONE);
					String result = (String) msg.obj;
					fragment.parserResultLun(result);
					break;
				// Reply to the submit request; the progress dialog is closed before parsing, so a
				// malformed reply cannot leave it spinning.
				case 2:
					String result_ok = (String) msg.obj;
					fragment.dialog.closeProgressDialog();
					try {
						JSONObject jsonObject = new JSONObject(result_ok);
						JSONObject all = jsonObject.getJSONObject("MessageList");
						JSONObject info = jsonObject.getJSONObject("ServerInfo");
						String code = all.getString("code");
						String state = all.getString("message");
						// Only code "1000" stores the server time and clears the draft. Any reply
						// that parses still shows the server message; only code "1000" finishes the activity. A
						// JSONException leaves the page open, with the progress dialog already
						// closed.
						if (code.equals("1000")) {
							// The server time saved in "timefa" is sent back as lastTime on the
							// next post.
							String str = jsonObject.getJSONObject("ServerInfo").getString("NowTime");
							if (str != null)
								fragment.spfFa.edit().putString("time", str).commit();
							// The draft is wiped only on success; the submit click has already
							// cleared it once before sending.
							fragment.shareContent.edit().clear().commit();
							int id = info.getInt("TopicID");
							// When IsOpen is "1" the new topic opens by its TopicID before this
							// screen finishes.
							if ("1".equals(info.getString("IsOpen"))) {
								Intent intent = new Intent(fragment, BbsTieInformation.class);
								intent.putExtra("id", id);
								fragment.startActivity(intent);
								fragment.finish();
							}
						}
						Toast.makeText(fragment, state, Toast.LENGTH_LONG).show();

						BbsFragmentBar.loadArgin();
						if (code.equals("1000"))
							fragment.finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Wires up the whole editor: views, image loader, smiley parser, preference stores, draft
	 * restore, click and touch handlers, the add-image tile, and finally the first board-list
	 * request.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera file name, so a recreated activity can still find the photo
		// the camera wrote.
		if (savedInstanceState != null)
			imagename = savedInstanceState.getString("imagename", "");
		this.setContentView(R.layout.layout_bbs_fatie);

		loader = ImageLoader.getInstance();
		loader.init(ImageLoaderConfiguration.createDefault(this));
		// Placeholder, empty-URI and error images all use menu_default; images are cached in
		// memory and on disc and decoded as RGB_565.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.menu_default).showImageForEmptyUri(R.drawable.menu_default).showImageOnFail(R.drawable.menu_default).cacheInMemory().cacheOnDisc().bitmapConfig(Config.RGB_565).build();

		listbit = new ArrayList<Bitmap>();
		mapUrl = new ArrayList<String>();
		dataString = new ArrayList<String>();
		dataLun = new ArrayList<BbsInfo>();

		face = getResources().getStringArray(R.array.default_smiley_name);

		layBiao = (LinearLayout) findViewById(R.id.layout_biao);
		layPhoto = (LinearLayout) findViewById(R.id.layout_photo);
		layOne = (LinearLayout) findViewById(R.id.lay_one);

		layTwo = (RelativeLayout) findViewById(R.id.lay_two);
		layThree = (LinearLayout) findViewById(R.id.lay_three);
		layout = (LinearLayout) findViewById(R.id.layout);

		layout_fail = (LinearLayout) findViewById(R.id.layout_fail);
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		layout_load = (LinearLayout) findViewById(R.id.layout_load);

		aite = (ImageView) findViewById(R.id.huifu_aite);
		biaoqing = (ImageView) findViewById(R.id.huifu_biaoqing);
		photo = (ImageView) findViewById(R.id.huifu_photo);
		xiugai = (Button) findViewById(R.id.submit_xiu);
		fatie = (TextView) findViewById(R.id.submit_fa);

		textBan = (TextView) findViewById(R.id.ban);
		edittext = (EditText) findViewById(R.id.content);
		edititle = (EditText) findViewById(R.id.title);
		gridview = (GridView) findViewById(R.id.gridview);
		topTitle = (TextView) findViewById(R.id.tv_title);
		topBack = (ImageView) findViewById(R.id.btn_back);
		topEdit = (ImageView) findViewById(R.id.btn_edit);

		dialog = new MyProgressDialog(this, "发帖中......");

		// One shared "add image" tile; the image code keeps it as the last child of layPhoto, and
		// several places remove that last child and expect it to be this tile.
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add, null);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		listAdapter = new ListAdapter();

		SmileyParser.init(this);
		parser = SmileyParser.getInstance();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		manager = new SocketManager2(handler);
		utils = new PublicUtils(this);

		cityId = new PublicUtils(this).getCityId();

		// Three stores: "loginuser" holds the login fields, "timefa" the last server time, and
		// "bbscontent" the draft.
		spf = getSharedPreferences("loginuser", Context.MODE_PRIVATE);
		spfFa = getSharedPreferences("timefa", Context.MODE_PRIVATE);
		shareContent = getSharedPreferences("bbscontent", Context.MODE_PRIVATE);

		topTitle.setText("发布帖子");

		if (getIntent().getExtras() != null) {
			// A "banid" extra must be a numeric string, because Integer.parseInt throws on
			// anything else and onCreate would fail.
			boardId = Integer.parseInt(getIntent().getExtras().getString("banid"));
			textBan.setText(getIntent().getExtras().getString("bantitle"));
		}

		// A draft is offered only when it was saved for the current city and its title or content
		// is non-empty.
		if (shareContent.getInt("cityid", 0) == new PublicUtils(this).getCityId()) {
			if (!shareContent.getString("content", "").equals("") || !shareContent.getString("title", "").equals("")) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("是否继续上次编辑").setPositiveButton("是", new DialogInterface.OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						edittext.setText(shareContent.getString("content", ""));
						edititle.setText(shareContent.getString("title", ""));
						// Restoring the draft overwrites any board passed in the intent extras
						// with the saved id, which may be 0.
						boardId = shareContent.getInt("id", 0);
						if (!shareContent.getString("bantou", "").equals("")) {
							banTitle = shareContent.getString("bantou", "");
							textBan.setText(banTitle);
						}
						if (!shareContent.getString("string", "").equals("")) {
							// The saved URLs are space-separated, so "u1 u2" gives two tiles; each
							// tile is built with its spinner and dark overlay hidden, because
							// these images are already uploaded.
							final String[] str = shareContent.getString("string", "").split(" ");
							for (int i = 0; i < str.length; i++) {
								final int num = i;
								mapUrl.add(str[i]);
								listbit.add(null);
								final View view = LayoutInflater.from(BbsFatieActivity.this).inflate(R.layout.item_photo, null);
								view.findViewById(R.id.black).setVisibility(View.GONE);
								view.findViewById(R.id.progressBar).setVisibility(View.GONE);
								view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Deleting restored tile i removes the "[img(i+1)]" marker
										// from the body, e.g. the third tile removes "[img3]",
										// then removes that URL from mapUrl and hides the tile
										// without detaching it.
										edittext.setText(edittext.getText().toString().replace("[img" + (num + 1) + "]", ""));
										edittext.setSelection(edittext.getText().toString().length());
										mapUrl.remove(str[num]);
										view.setVisibility(View.GONE);
									}
								});
								ImageView image = (ImageView) view.findViewById(R.id.image);
								loader.displayImage(str[i], image, options);
								layPhoto.addView(view);
							}
							// The add tile goes after the restored images so that it stays last.
							layPhoto.addView(addView);
							imageNum = mapUrl.size();
						}
						dialog.dismiss();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing not to continue discards the saved draft for good.
						shareContent.edit().clear().commit();
						dialog.dismiss();
					}
				}).show();
			}
		}

		topEdit.setVisibility(View.GONE);

		topBack.setOnClickListener(new MyClick());
		aite.setOnClickListener(new MyClick());
		biaoqing.setOnClickListener(new MyClick());
		photo.setOnClickListener(new MyClick());
		xiugai.setOnClickListener(new MyClick());
		fatie.setOnClickListener(new MyClick());
		layout.setOnClickListener(new MyClick());
		gridview.setAdapter(new BiaoAdapter());
		// Retry requests the current page again, because page is raised only after a page is
		// parsed.
		layout_fail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_fail.setVisibility(View.GONE);
				layout_load.setVisibility(View.VISIBLE);
				manager.request(creatParamsLun(), 1);
			}
		});

		// Touching either text field closes the smiley and photo panels so that the keyboard can
		// take their place; returning false lets the field still handle the touch.
		edittext.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				layBiao.setVisibility(View.GONE);
				layPhoto.setVisibility(View.GONE);
				return false;
			}
		});

		edititle.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				layBiao.setVisibility(View.GONE);
				layPhoto.setVisibility(View.GONE);
				return false;
			}
		});

		// A tapped smiley inserts its code name at the body's cursor, not its image.
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Editable edit = edittext.getEditableText();//获取EditText的文字 
				edit.insert(edittext.getSelectionStart(), face[position]);//光标所在位置插入文字 

			}
		});

		// layPhoto holds the attached tiles plus the add tile, so 21 children means 20 images are
		// already there.
		addView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (layPhoto.getChildCount() >= 21) {
					Toast.makeText(BbsFatieActivity.this, "最多上传20张图片", Toast.LENGTH_LONG).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(BbsFatieActivity.this);
					builder.setTitle("图片来源");
					builder.setNegativeButton("取消", null);
					builder.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
								// The name is a timestamp down to seconds; the file goes to
								// shangchuan/<name>.jpg on external storage, and the directory is
								// created on first use.
								imagename = DateFormat.format("yyyyMMddkkmmss", new Date()).toString();
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
									File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan");
									if (!file.exists()) {
										file.mkdirs();
									}
									intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + imagename + ".jpg")));
									startActivityForResult(intent, PHOTO_CAMERA);
								} else {
									Toast.makeText(BbsFatieActivity.this, "SD卡不存在", Toast.LENGTH_LONG).show();
								}
								break;
							case 1:
								Intent intent2 = new Intent(BbsFatieActivity.this, ImageChoseActivity.class);
								// The chooser gets the remaining allowance, e.g. 5 images plus the
								// add tile make 6 children, so 21 - 6 = 15 more.
								intent2.putExtra("number", 21 - layPhoto.getChildCount());// 传递相册可添加图片数
								// The chooser's result is recognised by its resultCode
								// RESULT_CHOSEN, not by this request code.
								startActivityForResult(intent2, 1000);
								break;
							}
						}
					});
					builder.create().show();
				}
			}
		});

		// Starts the chained board-list loading at page 1.
		manager.request(creatParamsLun(), 1);
	}

	/**
	 * Keeps imagename so that a camera result delivered to a recreated activity still points at
	 * the right file.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagename", imagename);
	}

	/**
	 * Hides the keyboard and asks for the shangchuan directory to be removed; File.deleteOnExit
	 * only schedules deletion for when the VM exits, and nothing is deleted now.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		final File file = new File(Environment.getExternalStorageDirectory() + File.separator + "shangchuan");
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edititle.getWindowToken(), 0);

		if (file.exists()) {
			new Thread() {

				@Override
				public void run() {
					file.deleteOnExit();
				}
			}.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private class MyClick implements View.OnClickListener {

		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Back asks for confirmation; leaving saves the draft the same way the hardware back
			// key does in onKeyDown.
			case R.id.btn_back:
				imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(edititle.getWindowToken(), 0);
				new AlertDialog.Builder(BbsFatieActivity.this).setTitle("提示").setMessage("是否离开发帖编辑页面？").setPositiveButton("离开", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Editor editor = shareContent.edit();
						editor.putString("title", edititle.getText().toString());
						editor.putString("content", edittext.getText().toString());
						editor.putInt("id", boardId);
						editor.putString("bantou", banTitle);
						editor.putInt("cityid", new PublicUtils(BbsFatieActivity.this).getCityId());

						// URLs joined with single spaces, e.g. ["a","b"] becomes "a b", the form
						// onCreate splits when restoring.
						String str = "";
						for (int i = 0; i < mapUrl.size(); i++) {
							if (i == mapUrl.size() - 1) {
								str += mapUrl.get(i);
							} else {
								str += (mapUrl.get(i) + " ");
							}
						}
						editor.putString("string", str);
						editor.commit();
						// The draft is always written; the toast appears only if a title, content
						// or board is present.
						if (edititle.getText().toString().length() > 0 || edittext.getText().toString().length() > 0 || boardId != 0) {
							Toast.makeText(BbsFatieActivity.this, "已保存草稿", Toast.LENGTH_LONG).show();
						}
						finish();
					}
				}).setNegativeButton("继续编辑", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				break;
			case R.id.huifu_aite:
				// Picking @users needs a login; AiteActivity replies with resultCode 100, which
				// onActivityResult handles.
				if (spf.getString("UserName", "").equals("")) {
					Toast.makeText(BbsFatieActivity.this, "你还没有登录", Toast.LENGTH_LONG).show();
					startActivity(new Intent(BbsFatieActivity.this, UsernameLogin.class));
				} else {
					Intent intentAita = new Intent(BbsFatieActivity.this, AiteActivity.class);
					startActivityForResult(intentAita, 100);
				}
				break;
			case R.id.huifu_biaoqing:
				imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(edititle.getWindowToken(), 0);
				layPhoto.setVisibility(View.GONE);
				layBiao.setVisibility(View.VISIBLE);
				break;
			// Opens the photo panel, adding the add tile the first time; with no images yet it
			// also opens the source picker at once.
			case R.id.huifu_photo:
				if (layPhoto.getChildCount() == 0) {
					layPhoto.addView(addView);
				}
				if (listbit.size() != 0) {
					imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(edititle.getWindowToken(), 0);
					layBiao.setVisibility(View.GONE);
					layPhoto.setVisibility(View.VISIBLE);
				} else {
					imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(edititle.getWindowToken(), 0);
					layBiao.setVisibility(View.GONE);
					layPhoto.setVisibility(View.VISIBLE);

					AlertDialog.Builder builder = new AlertDialog.Builder(BbsFatieActivity.this);
					builder.setTitle("图片来源");
					builder.setNegativeButton("取消", null);
					builder.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
								imagename = DateFormat.format("yyyyMMddkkmmss", new Date()).toString();
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
									File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan");
									if (!file.exists()) {
										file.mkdirs();
									}
									intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + imagename + ".jpg")));
									startActivityForResult(intent, PHOTO_CAMERA);
								} else {
									Toast.makeText(BbsFatieActivity.this, "SD卡不存在", Toast.LENGTH_LONG).show();
								}
								break;
							case 1:
								Intent intent2 = new Intent(BbsFatieActivity.this, ImageChoseActivity.class);
								intent2.putExtra("number", 21 - layPhoto.getChildCount());// 传递相册可添加图片数
								startActivityForResult(intent2, 1000);
								break;
							}
						}
					});
					builder.show();
				}
				break;
			case R.id.submit_fa:
				// Bodies of 2000 characters or more are refused, so 1999 is the longest that can
				// be posted.
				if (edittext.getText().toString().length() >= 2000) {
					Toast.makeText(BbsFatieActivity.this, "发帖内容过多  最大限制2000", Toast.LENGTH_LONG).show();
				} else {
					// Any tile with its progress bar still visible means an upload is running, so
					// submitting stops; the last child is skipped because it is the add tile.
					for (int i = 0; i < layPhoto.getChildCount(); i++) {
						if (i != layPhoto.getChildCount() - 1) {
							if (layPhoto.getChildAt(i).findViewById(R.id.progressBar).getVisibility() == View.VISIBLE) {
								Toast.makeText(BbsFatieActivity.this, "图片上传中 请稍后", Toast.LENGTH_LONG).show();
								return;
							}
						}
					}

					// A title and body that are blank after trimming, or board 0, are rejected
					// before the login check.
					if (edititle.getText().toString().trim().length() < 1 || edittext.getText().toString().trim().length() < 1 || boardId == 0) {
						Toast.makeText(BbsFatieActivity.this, "请将版块、标题、内容填写完整", Toast.LENGTH_LONG).show();
					} else if (spf.getString("UserName", "").equals("")) {
						Toast.makeText(BbsFatieActivity.this, "你还没有登录", Toast.LENGTH_LONG).show();
						startActivity(new Intent(BbsFatieActivity.this, UsernameLogin.class));
					} else {
						dialog.showProgressDialog();
						shareContent.edit().clear().commit();
						// Sends the post; the reply comes back to MyHandler case 2, which closes
						// the progress dialog shown just above.
						manager.request(creatParamsSend(), 2, 1);
					}
				}
				break;
			// Opens the board-picker dialog over the space below the editor rows, listing dataLun
			// through listAdapter.
			case R.id.layout:
				dialog2 = new Dialog(BbsFatieActivity.this, R.style.Theme_dialog);
				LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				statusBarHeight = rect.top;
				View view = inflater.inflate(R.layout.layout_dialog_fatie, null);
				// Height is the screen minus the title bar, layOne, status bar, layTwo and
				// layThree, e.g. 1920 - 96 - 120 - 72 - 150 - 100 = 1382 pixels; width is the full
				// screen.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, dm.heightPixels - titleBar.getHeight() - layOne.getHeight() - statusBarHeight - layTwo.getHeight() - layThree.getHeight());

				LinearLayout layout = (LinearLayout) view.findViewById(R.id.lay);
				Button cancle = (Button) view.findViewById(R.id.cancle);
				ListView listview = (ListView) view.findViewById(R.id.list);
				layout.setLayoutParams(params);

				dialog2.setContentView(view);// 自定义布局应该在这里添加，要在dialog.show()的前面
				dialog2.setCanceledOnTouchOutside(true);

				Window window = dialog2.getWindow();
				window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();

				wl.x = 0;
				// The y offset is set to the display height and the width to the screen width, and
				// the attributes are applied before show.
				wl.y = getWindowManager().getDefaultDisplay().getHeight();

				wl.width = dm.widthPixels;

				dialog2.onWindowAttributesChanged(wl);

				dialog2.setCanceledOnTouchOutside(true);
				listview.setAdapter(listAdapter);
				cancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog2.dismiss();
					}
				});
				dialog2.show();
				break;
			}
		}
	}

	private String creatParamsSend() {
		JSONObject jo = new JSONObject();
		String image = "";
		// Image URLs joined with "|", e.g. ["a","b","c"] becomes "a|b|c"; no images gives "".
		for (int i = 0; i < mapUrl.size(); i++) {
			if (i == mapUrl.size() - 1) {
				image += mapUrl.get(i);
			} else {
				image += mapUrl.get(i) + "|";
			}
		}

		try {
			jo.put("siteID", cityId);
			jo.put("userName", spf.getString("UserName", ""));
			jo.put("usiteID", spf.getString("uSiteID", ""));
			jo.put("roleName", spf.getString("RoleName", ""));
			jo.put("uID", utils.getUserID());
			jo.put("boardID", boardId);
			jo.put("title", edititle.getText().toString());
			jo.put("content", edittext.getText().toString());
			// Uses the time stored after the last successful post, or a fixed fallback string if
			// there has been none.
			jo.put("lastTime", spfFa.getString("time", "2014-02-10 11:54:01"));// 即时时间
			jo.put("IP", CcooApp.ip);
			jo.put("Post", 1235);
			jo.put("images", image);
			jo.put("atUserName", atUser);
			jo.put("isMobile", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetTopicInfoAdd", jo);
		return params;
	}

	/**
	 * 版块参数
	 */
	private String creatParamsLun() {
		// Requests one page of three top-level board groups for the current city, as the
		// PHSocket_GetBBSBoardList call.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("curPage", page);
			jo.put("pageSize", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSBoardList", jo);
		return params;
	}

	/**
	 * Flattens a page of groups into dataLun: each second-level board becomes a row that carries
	 * its group name, with its third-level boards in a child list; then it refreshes the picker
	 * and requests the next page.
	 */
	private void parserResultLun(String result) {
		try {
			// A null reply ends the chain with no refresh and no further request.
			if (result == null) {
				return;
			}
			JSONObject object = new JSONObject(result);
			// An empty "[]" ServerInfo is how the last page is detected; it returns before page++
			// and the next request, so loading stops.
			if (object.getString("ServerInfo").equals("[]")) {
				return;
			}
			if (object.getString("ServerInfo") != null) {
				JSONArray oneArr = object.optJSONArray("ServerInfo");
				if (oneArr != null && oneArr.length() > 0) {
					for (int i = 0; i < oneArr.length(); i++) {
						JSONObject twoObject = oneArr.optJSONObject(i);
						// A group without "Second" makes getString throw; the catch below stops
						// this page early, but the refresh and the next-page request still run.
						if (twoObject.getString("Second") != null) {
							String title = twoObject.optString("BoardName");
							JSONArray twoArr = twoObject.optJSONArray("Second");
							for (int j = 0; j < twoArr.length(); j++) {
								JSONObject threeObject = twoArr.optJSONObject(j);
								String BoardID = threeObject.optString("BoardID");
								String Describe = threeObject.optString("Describe");
								String Icon = threeObject.optString("Icon");
								String ParentID = threeObject.optString("ParentID");
								String BoardName = threeObject.optString("BoardName");
								String TopicNum = threeObject.optString("TopicNum");
								String TotalNu = threeObject.optString("TotalNu");
								String IsSpecial = threeObject.optString("IsSpecial");
								String TheType = threeObject.optString("TheType");
								String IndexSort = threeObject.optString("IndexSort");
								String IsCoverBoard = threeObject.optString("IsCoverBoard");
								String Three = threeObject.optString("Three");
								List<BbsInfo> listT = new ArrayList<BbsInfo>();
								// Three is kept as raw text; "[]" means no sub-boards, and
								// ListAdapter hides the sub-board grid for such rows.
								if (!Three.equals("[]")) {
									JSONArray array = new JSONArray(Three);
									for (int k = 0; k < array.length(); k++) {
										JSONObject obJsonObject = array.optJSONObject(k);
										String BoardID1 = obJsonObject.optString("BoardID");
										String Describe1 = obJsonObject.optString("Describe");
										String Icon1 = obJsonObject.optString("Icon");
										String ParentID1 = obJsonObject.optString("ParentID");
										String BoardName1 = obJsonObject.optString("BoardName");
										String TopicNum1 = obJsonObject.optString("TopicNum");
										String TotalNu1 = obJsonObject.optString("TotalNu");
										String IsSpecial1 = obJsonObject.optString("IsSpecial");
										String TheType1 = obJsonObject.optString("TheType");
										String IndexSort1 = obJsonObject.optString("IndexSort");
										// Sub-board entries get the parent group name as their
										// first argument and an empty string as their last.
										BbsInfo info = new BbsInfo(BoardName, Icon1, Describe1, BoardID1, ParentID1, BoardName1, TopicNum1, TotalNu1, IsSpecial1, TheType1, IndexSort1, "");
										listT.add(info);
									}
								}

								BbsInfo bbs = new BbsInfo(title, Icon, Describe, BoardID, ParentID, BoardName, TopicNum, TotalNu, IsSpecial, TheType, IndexSort, Three);
								bbs.setIsCoverBoard(IsCoverBoard);
								bbs.setList(listT);
								// Marks the final board of each group with setLast.
								if (j == twoArr.length() - 1) {
									bbs.setLast(true);
								}
								dataLun.add(bbs);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listAdapter.notifyDataSetChanged();
		// Advance and request the next page at once; the chain runs until a page comes back empty
		// or null.
		page++;
		manager.request(creatParamsLun(), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The camera writes to the file named in EXTRA_OUTPUT, so the path is rebuilt from
			// imagename and sent to ImageCreateActivity.
			case PHOTO_CAMERA:
				String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + imagename + ".jpg";

				Intent intent = new Intent(BbsFatieActivity.this, ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;
			case PHOTO_IMAGE:
				// Resolves the picked content Uri to a file path through MediaStore before
				// editing.
				Uri uri = data.getData();
				String path1 = getPath(uri);
				Intent intent1 = new Intent(BbsFatieActivity.this, ImageCreateActivity.class);
				intent1.putExtra("imagefile", path1);
				startActivityForResult(intent1, 200);
				break;
			}
		}

		// Appends "@name" to the end of the body, not at the cursor, and adds the username to
		// atUser.
		if (100 == resultCode) {
			Toast.makeText(BbsFatieActivity.this, "@成功", Toast.LENGTH_LONG).show();
			String name = data.getExtras().getString("name");
			String username = data.getExtras().getString("username");
			edittext.append("@" + name);
			if (atUser.length() == 0) {
				atUser = username;
			} else {
				atUser += ("|" + username);
			}
		}

		// An edited image is counted, decoded into listbit and given a new tile and progress bar,
		// then handed to HttpMultipartPost2 together with the shared lists and views.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			dataString.add(data.getExtras().getString("file"));
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
			// Removes the last child of layPhoto, which the add-tile layout keeps as the add tile,
			// before the upload task is started.
			layPhoto.removeViewAt(layPhoto.getChildCount() - 1);
			View view2 = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
			ProgressBar bar2 = (ProgressBar) view2.findViewById(R.id.progressBar);
			HttpMultipartPost2 post2 = new HttpMultipartPost2(this, data.getExtras().getString("file"), bar2, mapUrl, edittext, addView, layPhoto, imageNum, listbit, view2);
			post2.execute("");
		}

		// Every file picked in the chooser repeats the edited-image path: count, decode, remove
		// the last child, and start one upload each.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			Map<String, String> map = (Map<String, String>) data.getExtras().getSerializable("map");
			Set<String> set = map.keySet();
			// Files are handled in the key order of the returned map, which may not match the
			// order they were picked in.
			for (String str : set) {
				imageNum++;
				dataString.add(map.get(str));
				listbit.add(BitmapCompress.getimage1(map.get(str)));
				layPhoto.removeViewAt(layPhoto.getChildCount() - 1);

				View view2 = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
				ProgressBar bar2 = (ProgressBar) view2.findViewById(R.id.progressBar);
				HttpMultipartPost2 post2 = new HttpMultipartPost2(this, map.get(str), bar2, mapUrl, edittext, addView, layPhoto, imageNum, listbit, view2);
				post2.execute("");
			}
		}
	}

	/**
	 * The hardware back key shows the same leave dialog and draft save as the title-bar back
	 * button; returning true stops the default finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(BbsFatieActivity.this).setTitle("提示").setMessage("是否离开发帖编辑页面？").setPositiveButton("离开", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Editor editor = shareContent.edit();
					editor.putString("title", edititle.getText().toString());
					editor.putString("content", edittext.getText().toString());
					editor.putInt("id", boardId);
					editor.putString("bantou", banTitle);
					editor.putInt("cityid", new PublicUtils(BbsFatieActivity.this).getCityId());

					String str = "";
					for (int i = 0; i < mapUrl.size(); i++) {
						if (i == mapUrl.size() - 1) {
							str += mapUrl.get(i);
						} else {
							str += (mapUrl.get(i) + " ");
						}
					}
					editor.putString("string", str);
					editor.commit();
					if (edititle.getText().toString().length() > 0 || edittext.getText().toString().length() > 0 || boardId != 0) {
						Toast.makeText(BbsFatieActivity.this, "已保存草稿", Toast.LENGTH_LONG).show();
					}
					finish();
				}
			}).setNegativeButton("继续编辑", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Looks up the DATA column for the Uri with loadInBackground, which runs the query on the
	 * calling thread, and returns the first row's path.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(this, uri, projection, null, null, null);
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	/**
	 * Smiley grid: one cell per entry in the default_smiley_name array, each shown as its rendered
	 * smiley span.
	 */
	private class BiaoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return face.length;
		}

		@Override
		public Object getItem(int position) {
			return face[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(BbsFatieActivity.this).inflate(R.layout.item_biaoqing, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(parser.addSmileySpans(face[position]));
			return view;
		}
	}

	/**
	 * Board-picker rows over dataLun; tapping a row picks that board, and tapping a cell in its
	 * sub-board grid picks that sub-board.
	 */
	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataLun.size();
		}

		@Override
		public Object getItem(int position) {
			return dataLun.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(BbsFatieActivity.this).inflate(R.layout.item_fatie, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			TextView title = (TextView) view.findViewById(R.id.title);
			GridView gridview = (GridView) view.findViewById(R.id.gridview);

			LinearLayout item = (LinearLayout) view.findViewById(R.id.lay_item);

			LinearLayout layout = (LinearLayout) view.findViewById(R.id.item_fatie_layout);
			// The header layout is shown only on the first row.
			if (position == 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			// Rows are numbered from 1, e.g. position 0 shows "1#" followed by the board name.
			text.setText(position + 1 + "#" + dataLun.get(position).getBoardName());
			// A group title is shown only where it changes, so the rows of one group share one
			// heading.
			if (needTitle(position)) {
				title.setText(dataLun.get(position).getTitle());
				title.setVisibility(View.VISIBLE);
			} else {
				title.setVisibility(View.GONE);
			}

			if (dataLun.get(position).getThree().equals("[]")) {
				gridview.setVisibility(View.GONE);
			} else {
				gridview.setVisibility(View.VISIBLE);
				gridview.setAdapter(new GridAdapter(dataLun.get(position).getList()));

				gridview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// Picking a sub-board builds a three-part breadcrumb, sets boardId from
						// the sub-board's id and closes the picker; that id must parse as an
						// integer.
						banTitle = dataLun.get(position).getTitle() + ">" + dataLun.get(position).getBoardName() + ">" + dataLun.get(position).getList().get(arg2).getBoardName();
						textBan.setText(banTitle);
						xiugai.setText("修改");
						boardId = Integer.parseInt(dataLun.get(position).getList().get(arg2).getBoardID());
						dialog2.dismiss();
					}
				});
			}

			// Tapping the row itself selects the second-level board with a two-part breadcrumb.
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					banTitle = dataLun.get(position).getTitle() + ">" + dataLun.get(position).getBoardName();
					textBan.setText(banTitle);
					xiugai.setText("修改");
					boardId = Integer.parseInt(dataLun.get(position).getBoardID());
					dialog2.dismiss();
				}
			});

			return view;
		}

		/**
		 * True for row 0 and for any row whose group title differs from the previous row's, e.g.
		 * titles A, A, B give true, false, true; a null title gives false.
		 */
		private boolean needTitle(int position) {
			if (position == 0) {
				return true;
			}

			if (position < 0) {
				return false;
			}

			BbsInfo currentInfo = (BbsInfo) getItem(position);
			BbsInfo previousinfp = (BbsInfo) getItem(position - 1);
			if (null == currentInfo || null == previousinfp) {
				return false;
			}

			String currentTitle = currentInfo.getTitle();
			String previousTitle = previousinfp.getTitle();
			if (null == previousTitle || null == currentTitle) {
				return false;
			}
			return currentTitle.equals(previousTitle) ? false : true;
		}
	}

	/**
	 * Sub-board cells for one row, labelled from 1 as "1F：name", "2F：name", and so on.
	 */
	private class GridAdapter extends BaseAdapter {
		private List<BbsInfo> list;

		public GridAdapter(List<BbsInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(BbsFatieActivity.this).inflate(R.layout.item_fatie_grid, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText((position + 1) + "F：" + list.get(position).getBoardName());
			return view;
		}
	}
}
