/*
 * Runs a form for posting a motorcycle listing: it collects trade type, seller type, model,
 * colour, purchase year, area, price, mileage, displacement, text and contact data, plus up to
 * eight photos, and sends them as one request. onCreate builds the pickers, restores a saved
 * draft, and asks the server for the user's contact details. Submitting checks the fields in a
 * fixed order, copies them into a Port_Analysis object and sends them through SocketManager2.
 * Every server reply comes back to MyHandler as a message code: 0 for the submit, 1 for the area
 * list, 5 for user info, and -1 or -2 for a network error. Leaving the form can save the draft to
 * SharedPreferences. The draft is restored only for the same city and user.
 */
package com.zalteno.ccoocity.ui.release;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.HttpMultipartPost3;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.releaseinfo.Port_Analysis;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.MemoryUserInfo;
import com.zalteno.ccoocity.util.ParserUserInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cardeal_MotorcycleFragment extends BaseActivity implements View.OnClickListener {
	/**
	 * editText_rec_full021 is typed as a TextView even though its name marks it as an edit field;
	 * dialogstr shows and hides it together with the sale-only fields.
	 */
	private TextView rec_tv_back, editText_rec_full021;// 返回按钮
	private TextView rec_tv_title;// 标题
	private Button button_user_recfull;
	private View rec_pop_view, addView;
	private LinearLayout sortlinear_rec, linear_password,load_layout_house,news_ll_fault_house;
	private EditText editText_rec_full01, editText_rec_full02, editText_rec_full03,
	editText_rec_full04, editText_rec_full05, editText_rec_full06,
	editText_rec_full07, editText_rec_full08, editText_rec_full09,
	editText_rec_full10, editText_password01, editText_password02;
	private TextView cardeal_zhanwei;
	private TextView textView_rec_full01, textView_rec_full02,
	textView_rec_full03, textView_rec_full04, textView_rec_full05,
	textView_rec_full06, textView_rec_full051;
	/**
	 * Holds the single-choice dialog that is open, so that its click listener can dismiss it after
	 * a pick.
	 */
	private Dialog mSingleDialog;
	private UtispopupWindow popWindow;
	/**
	 * Labels shown in the area and purchase-year popups. quyus stays null until a zone list
	 * exists.
	 */
	private String[] quyus, shijians;
	/**
	 * Ids sent to the server, kept in the same order as the labels beside them; for example
	 * quyusid[i] belongs to quyus[i].
	 */
	private int[] quyusid,shijiansid;
	public static final int PHOTO_CAMERA = 0;
	/**
	 * The timestamp name of the last camera shot. The camera result rebuilds the file path from
	 * it, so it is saved in onSaveInstanceState.
	 */
	private String imagename = "";
	/**
	 * Compressed bitmaps of every photo added, in the order they were added; each upload task
	 * receives this list.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	/**
	 * Counts photos added so far and grows by one for each one. Each upload task is given the
	 * current value.
	 */
	private int imageNum = 0;
	/**
	 * This list and leibieIDs are passed together to Port_Analysis.setparJson when the submit
	 * reply arrives.
	 */
	static String[] chexings2 = { "全部", "弯梁车", "迷你车", "踏板车", "越野摩托", "公路赛车", "太子车","沙滩车","三轮摩托","摩托车配件","大排量" };
	static int[] leibieIDs = { 0, 1, 2, 3, 4, 5, 6,  7,  8, 9 ,10};
	String[] chexings = { "弯梁车", "迷你车", "踏板车", "越野摩托", "公路赛车", "太子车",
		"沙滩车", "三轮摩托", "摩托车配件", "大排量" };
	String[] yanses = { "红色", "黄色", "黑色", "白色", "蓝色", "绿色", "灰色", "紫色",
		"金色", "橙色", "棕色", "青色", "栗色", "米色", "银色", "褐色", "其他" };
	/**
	 * Single callback object shared by all popups; danx tells it which field the pick belongs to.
	 */
	private recintfce recintfces;
	/**
	 * One flag per option of the first two single-choice dialogs; the true entry is preselected
	 * the next time the dialog opens.
	 */
	boolean singleFlags01[] = { true, false };
	boolean singleFlags02[] = { true, false };
	/**
	 * danx selects the target field in recintfce.danxuan: 1 colour, 2 model, 3 area, 4 purchase
	 * year. class1 comes from the "releaseKID" intent extra and is sent as the listing class.
	 */
	private int danx = -1, class1 = 0, color = 0, brand = 0, areaID = 0, gouCheYear = 0;
	private LinearLayout linear_rec_full01, linear_rec_full02,
	linear_rec_full03, linear_rec_full04, linear_rec_full05,
	linear_rec_full06;
	/**
	 * Maps each photo's upload slot to the URL the server returned. Submit waits until every photo
	 * has an entry.
	 */
	private Map<Integer, String> mapUrl;
	private String userID;
	private int cityId;
	int selectedIndex = 0;
	private MyProgressDialog pdDialog;
	private ParserUserInfo info;
	/**
	 * Stays true until the user-info reply (what 5) arrives. While true, going back just closes
	 * the screen and network errors show the retry panel.
	 */
	private boolean flagload=true;
	/**
	 * True when no user name is stored. In that case the deletion-password row is shown, checked
	 * on submit and sent.
	 */
	private boolean passfalg=false;
	private Port_Analysis portanalysis;
	private SharedPreferences spf;
	private PublicUtils utils;
	private SocketManager2 manager;
	/**
	 * Holds the activity only weakly, so pending socket replies do not keep a destroyed screen
	 * alive.
	 */
	private MyHandler handler = new MyHandler(this);
	private TiebaReturnDialog returnDialog;
	/**
	 * Set false in onDestroy; handleMessage ignores any message once it is false.
	 */
	private boolean exit = true;
	/**
	 * Drops queued messages before the activity goes away. A reply that still reaches the handler
	 * object afterwards finds exit false and does nothing.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	/**
	 * Builds the screen in a fixed order: views and draft first, then the picker tables, then the
	 * ids looked up from the restored labels, and finally the user-info request. The id lookup
	 * needs both the labels and the tables to exist already.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a restart during the camera shot, the file name is needed to find the picture the
		// camera wrote.
		if (savedInstanceState != null)
			imagename = savedInstanceState.getString("imagename", "");
		setContentView(R.layout.motorcycle_car_fragment);
		load_layout_house=(LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house=(LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info= new ParserUserInfo();
		Time t = new Time("GMT+8"); 
		t.setToNow(); 
		int yers = t.year;
		// One entry per year from the current year down to 2003 inclusive, so the length is the
		// year minus 2002. For 2024 that gives 22 entries: "2024年" with id 31 down to "2003年" with
		// id 10, since each id is the year minus 1993.
		shijians=new String[yers-2002];
		shijiansid=new int[yers-2002];
		int ss=0;
		for (int i = yers; i >=2003; i--) {
			shijians[ss] = i+"年";
			shijiansid[ss]=i-1993;
			ss++;
		}
		// Must exist before the popups are built, since each setMesgge call passes it on.
		recintfces = new recintfce();
		Intent intent = getIntent();
		if (intent != null) {
			class1 = intent.getIntExtra("releaseKID", 0);
		}
		popWindow = new UtispopupWindow(Cardeal_MotorcycleFragment.this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("摩托车");
		textView_rec_full051 = (TextView) findViewById(R.id.textView_rec_full051);
		editText_rec_full021 = (TextView) findViewById(R.id.editText_rec_full021);
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
		cardeal_zhanwei = (TextView) findViewById(R.id.cardeal_zhanwei);
		
		linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01);
		linear_rec_full02 = (LinearLayout) findViewById(R.id.linear_rec_full02);
		linear_rec_full03 = (LinearLayout) findViewById(R.id.linear_rec_full03);
		linear_rec_full04 = (LinearLayout) findViewById(R.id.linear_rec_full04);
		linear_rec_full05 = (LinearLayout) findViewById(R.id.linear_rec_full05);
		linear_rec_full06 = (LinearLayout) findViewById(R.id.linear_rec_full06);

		textView_rec_full01 = (TextView) findViewById(R.id.textView_rec_full01);
		textView_rec_full02 = (TextView) findViewById(R.id.textView_rec_full02);
		textView_rec_full03 = (TextView) findViewById(R.id.textView_rec_full03);
		textView_rec_full04 = (TextView) findViewById(R.id.textView_rec_full04);
		textView_rec_full05 = (TextView) findViewById(R.id.textView_rec_full05);
		textView_rec_full06 = (TextView) findViewById(R.id.textView_rec_full06);

		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
		// The price, mileage, displacement, phone and QQ fields get a numeric keyboard; the other
		// fields keep the layout's input type.
		editText_rec_full01.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full03.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full08 = (EditText) findViewById(R.id.editText_rec_full08);
		editText_rec_full08.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full09 = (EditText) findViewById(R.id.editText_rec_full09);
		editText_rec_full10 = (EditText) findViewById(R.id.editText_rec_full10);
		editText_rec_full10.setInputType(InputType.TYPE_CLASS_NUMBER);

		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);

		spf = getSharedPreferences("motuoche", Context.MODE_PRIVATE);

		utils = new PublicUtils(Cardeal_MotorcycleFragment.this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		
		returnDialog=new TiebaReturnDialog(Cardeal_MotorcycleFragment.this);
		
		// A saved draft belongs to the city and user that wrote it. Any other pair starts with an
		// empty form, although the stored values stay in place.
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			textView_rec_full01.setText(spf.getString("gongxv", "出售"));
			// For a buy request the photo strip starts hidden, matching what dialogstr does after
			// a pick.
			if("求购".equals(spf.getString("gongxv", "出售"))){
				sortlinear_rec.setVisibility(View.GONE);
			}
			textView_rec_full02.setText(spf.getString("laiyuan", "个人"));
			textView_rec_full03.setText(spf.getString("chexing", "选择车型"));
			textView_rec_full04.setText(spf.getString("cheliangyanse", "选择颜色"));
			textView_rec_full05.setText(spf.getString("goucheshijian", "请选择"));
			textView_rec_full06.setText(spf.getString("suozaidiqu", "请选择"));
			editText_rec_full01.setText(spf.getString("jiage", ""));
			editText_rec_full02.setText(spf.getString("xingshilicheng", ""));
			editText_rec_full03.setText(spf.getString("pailiang", ""));
			editText_rec_full04.setText(spf.getString("suozaidi", ""));
			editText_rec_full05.setText(spf.getString("biaoti", ""));
			editText_rec_full06.setText(spf.getString("buchongshuoming", ""));
			editText_rec_full07.setText(spf.getString("lianxiren", ""));
			editText_rec_full08.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full09.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full10.setText(spf.getString("QQhaoma", ""));
		}
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);
		String memoryusername = new PublicUtils(getApplicationContext())
		.getUserName();
		// An empty stored user name makes the deletion password part of the form.
		if (Utils.isNullOrEmpty(memoryusername)) {
			passfalg=true;
			linear_password.setVisibility(View.VISIBLE);
		}

		// The add-photo tile is appended as the last child of the photo strip. Child counts below
		// are therefore the number of photos plus one.
		addView = LayoutInflater.from(Cardeal_MotorcycleFragment.this).inflate(
				R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);

		// These fill only fields the draft left empty. The user-info reply (what 5) later
		// replaces 07 and 08 with setText.
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERNAME);
		if (editText_rec_full08.length() == 0) editText_rec_full08.append(MenuFragment.USERTEL);
		if (editText_rec_full09.length() == 0) editText_rec_full09.append(MenuFragment.USEREMLE);
		if (editText_rec_full10.length() == 0) editText_rec_full10.append(MenuFragment.USERQQ);

		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		linear_rec_full05.setOnClickListener(this);
		linear_rec_full06.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);

		// The first zone entry is skipped, so the label arrays are one shorter than datapic. For
		// example, four zones give three choices, from datapic index 1 to 3.
		if (MenuFragment.datapic!=null&&MenuFragment.datapic.size()>0) {
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid=new int[MenuFragment.datapic.size()-1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i-1]=MenuFragment.datapic.get(i).getID();
			}
		}
		// A restored draft shows only labels, so the ids behind them are looked up again here.
		brand = UtispopupWindow.indexOf(chexings, textView_rec_full03.getText().toString()) + 1;
		color = UtispopupWindow.indexOf(yanses, textView_rec_full04.getText().toString()) + 1;
		int shijianIndex = UtispopupWindow.indexOf(shijians, textView_rec_full05.getText().toString());
		if (shijianIndex >= 0) {
			gouCheYear = shijiansid[shijianIndex];
		}
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full06.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// Replies to every request from this manager go to handler; the second argument of request
		// becomes msg.what.
		manager=new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		portanalysis=new Port_Analysis();
		// Asks for the user's contact data; the reply, what 5, ends the loading state and fills
		// the contact name and phone.
		manager.request(info.RequestEditData(utils, 9), 5);
	}

	/**
	 * Only the camera file name is kept; the form fields rely on the views' own state saving.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagename", imagename);
	}
	/**
	 * Gives the add tile a source chooser, camera or gallery, unless the strip already holds more
	 * than eight children.
	 */
	private void setListener() {
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sortlinear_rec.getChildCount() > 8) {
					Toast.makeText(Cardeal_MotorcycleFragment.this, "最多上传8张图片",
							Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Cardeal_MotorcycleFragment.this);
					builder.setTitle("图片来源");
					builder.setNegativeButton("取消", null);
					builder.setItems(
							new String[] { "拍照", "相册" },
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0: {
										Intent intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										// A new timestamp name each shot, so each picture gets its
										// own file in the "shangchuan" folder on external storage.
										imagename = DateFormat
												.format("yyyyMMddkkmmss",
														new Date()).toString();
										// Without mounted external storage there is nowhere for
										// the camera to write, so only a toast is shown.
										if (Environment
												.getExternalStorageState()
												.equals(Environment.MEDIA_MOUNTED)) {
											File fs = new File(
													Environment
															.getExternalStorageDirectory()
															.getPath()
															+ File.separator
															+ "shangchuan");
											if (!fs.exists()) {
												fs.mkdirs();
											}
											intent.putExtra(
													MediaStore.EXTRA_OUTPUT,
													Uri.fromFile(new File(
															Environment
																	.getExternalStorageDirectory()
																	.getPath()
																	+ File.separator
																	+ "shangchuan"
																	+ File.separator
																	+ imagename
																	+ ".jpg")));
											startActivityForResult(intent,
													PHOTO_CAMERA);
										} else {
											Toast.makeText(
													Cardeal_MotorcycleFragment.this,
													"SD卡不存在", Toast.LENGTH_SHORT)
													.show();
										}
										break;
									}
									case 1: {
										Intent intent = new Intent(
												Cardeal_MotorcycleFragment.this,
												ImageChoseActivity.class);
										// Tells the gallery how many more photos are allowed: 9
										// minus the children, which is 8 minus the photos. With 2
										// photos plus the tile this gives 6.
										intent.putExtra("number",
												9 - sortlinear_rec
														.getChildCount());
										startActivityForResult(intent, 1000);
										break;
									}
									}
								}

							});
					builder.create().show();
				}
			}
		});
	}
	/**
	 * The back key follows the same rules as the back button in onClick: close at once while
	 * loading, otherwise offer to keep a draft.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(flagload){
				finish();
			}else{
				returnDialog.show();
				// The checks use the raw text, untrimmed. If every field is empty, the stored
				// draft is wiped before closing.
				if (textView_rec_full01.getText().toString().equals("") &&
						textView_rec_full02.getText().toString().equals("") &&
						textView_rec_full03.getText().toString().equals("") &&
						textView_rec_full04.getText().toString().equals("") &&
						textView_rec_full05.getText().toString().equals("") &&
						textView_rec_full06.getText().toString().equals("") &&
						
						editText_rec_full01.getText().toString().equals("") &&
						editText_rec_full02.getText().toString().equals("") &&
						editText_rec_full03.getText().toString().equals("") &&
						editText_rec_full04.getText().toString().equals("") &&
						editText_rec_full05.getText().toString().equals("") &&
						editText_rec_full06.getText().toString().equals("") &&
						editText_rec_full07.getText().toString().equals("") &&
						editText_rec_full08.getText().toString().equals("") &&
						editText_rec_full09.getText().toString().equals("") &&
						editText_rec_full10.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				} else {
					// Only confirming the dialog saves the draft; the city and user id are stored
					// with it so that onCreate can tell whose draft it is.
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId",
									cityId);
							edit.putString("memeoryUserId",
									userID);
							edit.putString("chexing",
									textView_rec_full03.getText().toString()
									.trim());
							edit.putString("gongxv",
									textView_rec_full01.getText().toString()
									.trim());
							edit.putString("laiyuan",
									textView_rec_full02.getText().toString()
									.trim());
							edit.putString("goucheshijian",
									textView_rec_full05.getText().toString()
									.trim());
							edit.putString(
									"cheliangyanse",
									textView_rec_full04.getText()
									.toString().trim());
							edit.putString("suozaidiqu",
									textView_rec_full06.getText().toString()
									.trim());
							edit.putString("jiage",
									editText_rec_full01.getText().toString()
									.trim());
							edit.putString(
									"xingshilicheng",
									editText_rec_full02.getText()
									.toString().trim());
							edit.putString("pailiang",
									editText_rec_full03.getText().toString()
									.trim());
							edit.putString("suozaidi",
									editText_rec_full04.getText().toString()
									.trim());
							edit.putString("biaoti",
									editText_rec_full05.getText().toString()
									.trim());
							edit.putString(
									"buchongshuoming",
									editText_rec_full06.getText()
									.toString().trim());
							edit.putString("lianxiren",
									editText_rec_full07.getText().toString()
									.trim());
							edit.putString("lianxidianhua",
									editText_rec_full08.getText().toString()
									.trim());
							edit.putString(
									"dianziyouxiang",
									editText_rec_full09.getText()
									.toString().trim());
							edit.putString("QQhaoma",
									editText_rec_full10.getText().toString()
									.trim());
							edit.commit();
							finish();
						}
					});
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * One listener for the form's clickable views; it dispatches on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Submit needs a network. Checks run top to bottom and stop at the first failure, which
		// focuses that field and shows a toast.
		case R.id.button_user_recfull:
			if (Tool.isNetworkConnected(this)) {
				// "选择车型" is the unpicked placeholder, so this text means no model was chosen.
				if (textView_rec_full03.getText().toString().equals("选择车型")) {
					getFocus(textView_rec_full03);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "请选择车型",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full01.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full01);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "请输入价格",
							Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isDecimal(editText_rec_full01
						.getText().toString().trim())) {
					getFocus(editText_rec_full01);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "价格应为整数或小数",
							Toast.LENGTH_SHORT).show();
				}  else if (editText_rec_full02.getText().toString().trim()
						.length() == 0&& textView_rec_full01.getText().toString().equals("出售")) {
					// Mileage is required only for a sale; for a buy request it may stay empty,
					// but any value given is still checked below.
					getFocus(editText_rec_full02);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "请输入行驶公里数",
							Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isDecimal(editText_rec_full02
						.getText().toString().trim())&&editText_rec_full02.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full02);
					Toast.makeText(Cardeal_MotorcycleFragment.this,
							"行驶公里应为整数或小数", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full02.getText().toString().trim().length()>0&&(Double.parseDouble(editText_rec_full02
						.getText().toString().trim()) > 1000)) {
					// Mileage and displacement above 1000 are refused. Both checks run only on
					// non-empty text, so parseDouble sees text that already passed isDecimal.
					getFocus(editText_rec_full02);
					Toast.makeText(Cardeal_MotorcycleFragment.this,
							"请填写正确行驶公里数", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim().length()>0&&!Formattojudge.isDecimal(editText_rec_full03
						.getText().toString().trim())) {
					getFocus(editText_rec_full03);
					Toast.makeText(Cardeal_MotorcycleFragment.this,
							"排量应为整数或小数", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim().length()>0&&(Double.parseDouble(editText_rec_full03
						.getText().toString().trim()) > 1000)) {
					getFocus(editText_rec_full03);
					Toast.makeText(Cardeal_MotorcycleFragment.this,
							"请填写正确的排量", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full05.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "请输入标题~",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full05.getText().toString().trim()
						.length() < 5
						|| editText_rec_full05.getText().toString().trim()
						.length() > 50) {
					getFocus(editText_rec_full05);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "标题为5-50个字符",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full06.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full06);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "请输入补充说明~",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full06.getText().toString().trim()
						.length() < 4) {
					// The description must have a trimmed length of at least 4 and at most 2000,
					// checked as two separate branches.
					getFocus(editText_rec_full06);
					Toast.makeText(Cardeal_MotorcycleFragment.this,
							"补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full06.getText().toString().trim()
						.length() > 2000) {
					getFocus(editText_rec_full06);
					Toast.makeText(Cardeal_MotorcycleFragment.this,
							"补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full07.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "请输入联系人",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full08.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full08);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "请输入联系电话",
							Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isMobileNO(editText_rec_full08
						.getText().toString().trim())&&editText_rec_full08.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full08);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "联系电话格式错误",
							Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isEmail(editText_rec_full09
						.getText().toString().trim())&&editText_rec_full09.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full09);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "电子邮箱格式错误",
							Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isPost(editText_rec_full10.getText()
						.toString().trim())&&editText_rec_full10.getText().toString().trim().length()>0) {
					getFocus(editText_rec_full10);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "QQ号码格式错误",
							Toast.LENGTH_SHORT).show();}
				else if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
					Toast.makeText(Cardeal_MotorcycleFragment.this, "图片上传中,请稍后",
							Toast.LENGTH_SHORT).show();
				}else if(passfalg&&editText_password01.getText().toString().trim().length()<3){
					getFocus(editText_password01);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "删除密码应大于3个字符",
							Toast.LENGTH_SHORT).show();
				}else if(passfalg&&!Formattojudge.password(editText_password01
						.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "删除密码应是字母数字或下划线",
							Toast.LENGTH_SHORT).show();
				}else if(passfalg&&!editText_password01
						.getText().toString().trim().equals(editText_password02
								.getText().toString().trim())){
					getFocus(editText_password01);
					Toast.makeText(Cardeal_MotorcycleFragment.this, "输入两次删除密码不一致",
							Toast.LENGTH_SHORT).show();
				} else {
					// flag01 stops a second submit until the reply or an error message sets it
					// back in MyHandler.
					if (flag01) {
						flag01 = false;
						pdDialog.show();
						creatParamsjie();
						manager.request(
								portanalysis.SetesPort(), 0);
					} else {
						Toast.makeText(Cardeal_MotorcycleFragment.this,
								"信息发布中...", Toast.LENGTH_SHORT).show();
					}

				}
			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT)
				.show();
			}
			break;
		// Retry panel: repeats the user-info request and shows the loading view again.
		case R.id.news_ll_fault_house:
			manager.request(info.RequestEditData(utils, 9), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		// The add tile's image always opens the gallery picker, with the same remaining-photo
		// count as the chooser.
		case R.id.image: { // 相册
			Intent intent3 = new Intent(Cardeal_MotorcycleFragment.this,
					ImageChoseActivity.class);
			intent3.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intent3, 1000);
		}
		break;
		// Opens the trade-type dialog with the currently flagged option preselected.
		case R.id.linear_rec_full01:
			int selected01 = 0;
			if (singleFlags01[1]) {
				selected01 = 1;
			}
			dialogstr(singleFlags01, textView_rec_full01,
					R.array.singleGongxuArray, "选择供需", selected01);
			break;
		case R.id.linear_rec_full02:
			int selected02 = 0;
			if (singleFlags02[1]) {
				selected02 = 1;
			}
			dialogstr(singleFlags02, textView_rec_full02,
					R.array.singleLaiyuanArray, "选择来源", selected02);
			break;
		// danx is set before the popup opens, so that danxuan writes the pick into brand.
		case R.id.linear_rec_full03: {
			rec_pop_view.setVisibility(View.VISIBLE);
			danx=2;
			popWindow.setMesgge(chexings, null, "", rec_pop_view, v, "选择车型",
					textView_rec_full03.getText().toString(), "",
					recintfces, textView_rec_full03, "", selectedIndex);
		}
		break;
		case R.id.linear_rec_full04: {
			rec_pop_view.setVisibility(View.VISIBLE);
			danx=1;
			popWindow.setMesgge(yanses, null, "", rec_pop_view, v, "选择颜色",
					textView_rec_full04.getText().toString(), "",
					recintfces, textView_rec_full04, "", selectedIndex);
		}
		break;
		case R.id.linear_rec_full05: {
			rec_pop_view.setVisibility(View.VISIBLE);
			danx=4;
			popWindow.setMesgge(shijians, null, "", rec_pop_view, v, "选择购车时间",
					textView_rec_full05.getText().toString(), "",
					recintfces, textView_rec_full05, "", selectedIndex);
		}
		break;
		// Without area labels the list is downloaded first; flag02 keeps this to one request, and
		// parsernewszone opens the popup when it arrives.
		case R.id.linear_rec_full06:
			danx=3;
			if (quyus != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择地区",
						textView_rec_full06.getText().toString(), "",
						recintfces, textView_rec_full06, "", selectedIndex);
			} else {
				if(flag02){
					flag02=false;
					pdDialog.show();
					manager.request(portanalysis.creatParamsQian(cityId), 1);
				}

			}
			break;
		// Same rules as the back key.
		case R.id.rec_tv_back: 
			if(flagload){
				finish();
			}else{
				returnDialog.show();
				if (textView_rec_full01.getText().toString().equals("") &&
						textView_rec_full02.getText().toString().equals("") &&
						textView_rec_full03.getText().toString().equals("") &&
						textView_rec_full04.getText().toString().equals("") &&
						textView_rec_full05.getText().toString().equals("") &&
						textView_rec_full06.getText().toString().equals("") &&
						
						editText_rec_full01.getText().toString().equals("") &&
						editText_rec_full02.getText().toString().equals("") &&
						editText_rec_full03.getText().toString().equals("") &&
						editText_rec_full04.getText().toString().equals("") &&
						editText_rec_full05.getText().toString().equals("") &&
						editText_rec_full06.getText().toString().equals("") &&
						editText_rec_full07.getText().toString().equals("") &&
						editText_rec_full08.getText().toString().equals("") &&
						editText_rec_full09.getText().toString().equals("") &&
						editText_rec_full10.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				} else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId",
									cityId);
							edit.putString("memeoryUserId",
									userID);
							edit.putString("chexing",
									textView_rec_full03.getText().toString()
									.trim());
							edit.putString("gongxv",
									textView_rec_full01.getText().toString()
									.trim());
							edit.putString("laiyuan",
									textView_rec_full02.getText().toString()
									.trim());
							edit.putString("goucheshijian",
									textView_rec_full05.getText().toString()
									.trim());
							edit.putString(
									"cheliangyanse",
									textView_rec_full04.getText()
									.toString().trim());
							edit.putString("suozaidiqu",
									textView_rec_full06.getText().toString()
									.trim());
							edit.putString("jiage",
									editText_rec_full01.getText().toString()
									.trim());
							edit.putString(
									"xingshilicheng",
									editText_rec_full02.getText()
									.toString().trim());
							edit.putString("pailiang",
									editText_rec_full03.getText().toString()
									.trim());
							edit.putString("suozaidi",
									editText_rec_full04.getText().toString()
									.trim());
							edit.putString("biaoti",
									editText_rec_full05.getText().toString()
									.trim());
							edit.putString(
									"buchongshuoming",
									editText_rec_full06.getText()
									.toString().trim());
							edit.putString("lianxiren",
									editText_rec_full07.getText().toString()
									.trim());
							edit.putString("lianxidianhua",
									editText_rec_full08.getText().toString()
									.trim());
							edit.putString(
									"dianziyouxiang",
									editText_rec_full09.getText()
									.toString().trim());
							edit.putString("QQhaoma",
									editText_rec_full10.getText().toString()
									.trim());
							edit.commit();
							finish();
						}
					});
				}
			}
			break;
		}
	}
	
	/**
	 * Copies the form into portanalysis just before SetesPort builds the request. Everything is
	 * read from the views, except the ids that the pickers keep in fields.
	 */
	private void creatParamsjie() {
		portanalysis.ID=0;
		portanalysis.siteID=cityId;
		portanalysis.userName=new PublicUtils(getApplicationContext())
		.getUserName();
		portanalysis.class1=class1;
		portanalysis.class2=0;
		// The buy label maps to 1 and any other label to 2. The same 1/2 scheme is used for
		// personal versus other sellers below.
		if (textView_rec_full01.getText().toString().equals("求购")) {
			portanalysis.gongxu=1;
		} else {
			portanalysis.gongxu=2;
		}
		portanalysis.title=editText_rec_full05.getText().toString().trim();
		
		if (textView_rec_full02.getText().toString().equals("个人")) {
			portanalysis.source=1;
		} else {
			portanalysis.source=2;
		}
		
		portanalysis.price=editText_rec_full01.getText().toString().trim();
		
		String image = "";
		// For a buy request no purchase year or photos are sent, whatever was filled in before
		// switching.
		if (textView_rec_full01.getText().toString().equals("求购")) {
			portanalysis.gouCheYear=0;
		}else{
			// "请选择" is the unpicked placeholder, so it sends 0 instead of a stale id.
			if (textView_rec_full05.getText().toString().equals("请选择")) {
				portanalysis.gouCheYear=0;
			}else{
				portanalysis.gouCheYear=gouCheYear;
			}
			
			// 拼接已上传图片地址，以"|"分隔
			Set<Integer> keysSet01 = mapUrl.keySet();
			// Joins the URLs in the map's key iteration order. For example "a.jpg" and "bm.jpg"
			// become "a.jpg|b.jpg".
			for (Iterator  iter = keysSet01.iterator(); iter.hasNext();) {
				Object key = iter.next();
				Object singinphoto= mapUrl.get(key);
				// replace changes every "m." in the URL to ".", so "p1m.jpg" is sent as "p1.jpg".
				if (singinphoto.toString().contains("m.")) {
					singinphoto=singinphoto.toString().replace("m.", ".");
				}
				if (image.length()>0) {
					image = image + "|" + singinphoto;
				} else {
					image= singinphoto+"";
				}
			}
		}
		
		portanalysis.areaID=areaID;
		portanalysis.color=color;
		portanalysis.brand=brand;
		portanalysis.htmlArea=editText_rec_full04.getText().toString().trim();
		portanalysis.into=editText_rec_full06.getText().toString().trim();
		portanalysis.mileage=editText_rec_full02.getText().toString().trim();
		portanalysis.emission=editText_rec_full03.getText().toString().trim();
		portanalysis.linkMan=editText_rec_full07.getText().toString().trim();
		portanalysis.tel=editText_rec_full08.getText().toString().trim();
		portanalysis.email=editText_rec_full09.getText().toString().trim();
		portanalysis.qq=editText_rec_full10.getText().toString().trim();
		portanalysis.images=image;
		// The password goes out only when the password row is in use; otherwise an empty string is
		// sent.
		if(passfalg){
			portanalysis.passWord=editText_password01.getText().toString().trim();
		}else{
			portanalysis.passWord="";
		}
	
	}

	/**
	 * Submit and area-download guards; each is cleared when its reply or a network error arrives.
	 */
	private boolean flag01 = true, flag02 = true;
	/**
	 * Parses the area-list reply. The reply counts as good only when MessageList.code is 1000 and
	 * ServerInfo is a non-empty array that NewHouseInfo turns into a non-empty list. Any other
	 * reply, including null or bad JSON, shows the download-failed toast.
	 */
	private void parsernewszone(String result) {
		
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject
				.getJSONObject("MessageList");
				int countcont = newsarray.getInt("code");
				if (countcont == 1000) {
					JSONArray picarray = newsobject
					.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo
						.getjsonzone(picarray);
						if (datapic1 != null
								&& datapic1.size() > 0) {
							// The new list replaces the shared MenuFragment.datapic, so later
							// screens reuse it without downloading again.
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							if (MenuFragment.datapic != null) {
								// Rebuilt as in onCreate, skipping the first zone.
								quyus = new String[MenuFragment.datapic
								                   .size() - 1];
								quyusid=new int[MenuFragment.datapic
								                 .size() - 1];
								for (int i = 1; i < MenuFragment.datapic
										.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic
									.get(i).getZoneName();	
									quyusid[i-1]=MenuFragment.datapic.get(i).getID();
								}
							}
							// Opens the area popup right away, anchored on the area row, as if the
							// user had tapped it again.
							if (quyus != null && quyus.length > 0) {
								rec_pop_view
								.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "",
										rec_pop_view,
										linear_rec_full06, "选择地区",
										textView_rec_full06.getText()
										.toString(), "",
										recintfces,
										textView_rec_full06, "", selectedIndex);
							} else {
								Toast.makeText(
										Cardeal_MotorcycleFragment.this,
										"无地区列表信息",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(
									Cardeal_MotorcycleFragment.this,
									"区域列表下载失败",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Cardeal_MotorcycleFragment.this,
								"区域列表下载失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(Cardeal_MotorcycleFragment.this,
							"区域列表下载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(Cardeal_MotorcycleFragment.this,
						"区域列表下载失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(Cardeal_MotorcycleFragment.this,
					"区域列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows a two-option single-choice dialog from a string-array resource. typeint is the
	 * preselected index. singleFlags is updated so that the same option is preselected next time.
	 */
	private void dialogstr(final boolean[] singleFlags,
			final TextView textView_rec_ful, final int singleArrayid,
			String title, int typeint) {
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(
				Cardeal_MotorcycleFragment.this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String result = "";

						// Only the tapped index stays true; its label, taken from the same
						// resource array, becomes the field text.
						for (int i = 0; i < singleFlags.length; i++) {
							if (i == which) {
								singleFlags[i] = true;
								result = getResources().getStringArray(
										singleArrayid)[i];
							} else {
								singleFlags[i] = false;
							}
						}

						textView_rec_ful.setText(result);
						// The layout always follows the trade type, even when this dialog was the
						// seller-type dialog. A sale shows the photo strip and the purchase-year
						// row; any other value hides them and shows the placeholder view.
						if (textView_rec_full01.getText().toString()
								.equals("出售")) {
							cardeal_zhanwei.setVisibility(View.GONE);
							sortlinear_rec.setVisibility(View.VISIBLE);
							linear_rec_full05.setVisibility(View.VISIBLE);
							textView_rec_full051.setVisibility(View.VISIBLE);
							editText_rec_full021.setVisibility(View.VISIBLE);
						} else {
							cardeal_zhanwei.setVisibility(View.VISIBLE);
							sortlinear_rec.setVisibility(View.GONE);
							linear_rec_full05.setVisibility(View.GONE);
							textView_rec_full051.setVisibility(View.GONE);
							// INVISIBLE, unlike the GONE used for the other views, keeps this
							// view's space in the layout.
							editText_rec_full021.setVisibility(View.INVISIBLE);
						}
						mSingleDialog.dismiss();
					}
				});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}

	/**
	 * Results are told apart mostly by resultCode: camera OK, cropped image, or gallery picks.
	 * Only the camera branch also looks at requestCode.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The camera wrote to the path built from imagename; it is handed to
			// ImageCreateActivity, whose result comes back as RESULT_IMAGE.
			case PHOTO_CAMERA: {
				String files = Environment.getExternalStorageDirectory()
				.getPath()
				+ File.separator
				+ "shangchuan"
				+ File.separator + imagename + ".jpg";
				Intent intent = new Intent(Cardeal_MotorcycleFragment.this,
						ImageCreateActivity.class);
				intent.putExtra("imagefile", files);
				startActivityForResult(intent, 200);
				break;
			}
			}
		}
		// Each new photo removes the strip's last child and starts an upload that receives the
		// strip, the tile, the bitmap list and mapUrl.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			Bitmap bitnet = BitmapCompress.getimage1(data.getExtras().getString("file"));
			listbit.add(bitnet);
			// The last child is the add tile, since onCreate appends it after the photos.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View viewAddss = LayoutInflater.from(
					Cardeal_MotorcycleFragment.this).inflate(
							R.layout.item_photo_resume, null);
			ProgressBar progressbar2 = (ProgressBar) viewAddss
			.findViewById(R.id.progressBar);
			final HttpMultipartPost3 post2 = new HttpMultipartPost3(
					this, data.getExtras().getString("file"),
					progressbar2, mapUrl, addView, sortlinear_rec,
					imageNum, listbit, viewAddss);
			post2.execute("");

		}
		// Every chosen gallery file gets the same handling as one cropped camera image, each with
		// its own imageNum.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			Map<String, String> map = (Map<String, String>) data.getExtras()
			.getSerializable("map");
			Set<String> set = map.keySet();
			for (String key : set) {
				imageNum++;
				Bitmap bitnetl = BitmapCompress.getimage1(map.get(key));
				listbit.add(bitnetl);
				sortlinear_rec.removeViewAt(sortlinear_rec
						.getChildCount() - 1);
				View viewAddssl = LayoutInflater.from(Cardeal_MotorcycleFragment.this)
				.inflate(R.layout.item_photo_resume, null);
				ProgressBar progressbar2l = (ProgressBar) viewAddssl
				.findViewById(R.id.progressBar);
				final HttpMultipartPost3 post2l = new HttpMultipartPost3(
						this, map.get(key), progressbar2l, mapUrl,
						addView, sortlinear_rec, imageNum, listbit,
						viewAddssl);
				post2l.execute("");
			}
		}
	}

	/**
	 * A date picker dialog whose onStop is overridden.
	 */
	class MyDatePicker extends DatePickerDialog {
		public MyDatePicker(Context context, DatePickerDialog.OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		/**
		 * The empty body means nothing that DatePickerDialog does in onStop runs.
		 */
		@Override
		protected void onStop() {
		}
	}

	/**
	 * Receives popup picks and routes them to a field according to danx.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {
		@Override
		public void jobPostionCallBack(String item) {

		}

		/**
		 * item is treated as 1-based. Colour and model store it directly, while area and year
		 * subtract one to index the id arrays; picking the first year gives item 1 and stores
		 * shijiansid[0].
		 */
		@Override
		public void danxuan(int item) {
			switch (danx) {
			case 1:
				color = item;
				break;
			case 2:
				brand = item;
				break;
			case 3:
				areaID = quyusid[item-1];
				break;
			case 4:
				gouCheYear = shijiansid[item-1];
				break;
			}

		}

	}
	/**
	 * Handles socket replies on the main thread; the message code in what decides which branch
	 * parses msg.obj.
	 */
	private static class MyHandler extends Handler{
		WeakReference<Cardeal_MotorcycleFragment> ref;
		public MyHandler(Cardeal_MotorcycleFragment activity) {
			ref=new WeakReference<Cardeal_MotorcycleFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Cardeal_MotorcycleFragment activity=ref.get();
			// Does nothing once the activity is collected or destroyed.
			if(activity!=null&&activity.exit){
				// Every reply, good or bad, ends any progress dialog that is showing.
				activity.pdDialog.dismiss();
				switch (msg.what) {
				// Submit reply; re-enables submit before Port_Analysis parses the result against
				// the category tables.
				case 0:{
					activity.flag01=true;
					String result = (String) msg.obj;
					activity.portanalysis.setparJson(result, activity, chexings2, leibieIDs,2);
				}
				break;
				case 1:{
					activity.flag02=true;
					String result = (String) msg.obj;
					activity.parsernewszone(result);
				}
				break;
				// User-info reply: overwrites the contact name and phone with the server values,
				// then unlocks the form by clearing flagload.
				case 5:{
					String result = (String) msg.obj;
					Object userLian=activity.info.parserYongHuInfo(result, activity);
					if(userLian!=null){
						MemoryUserInfo parsergetUserRili=(MemoryUserInfo) userLian;
						String lianxiren=	parsergetUserRili.getLianxiren();
						String tel=parsergetUserRili.getTel();
						activity.editText_rec_full07.setText(lianxiren);
						activity.editText_rec_full08.setText(tel);
					}
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.GONE);
					activity.flagload=false;
				}
				break;
				// Both error codes free the two request guards. While user info is still loading,
				// they replace the loading view with the retry panel.
				case -1:{
					activity.flag01=true;
					activity.flag02=true;
					Toast.makeText(activity, "网络链接错误，请检查网络~", Toast.LENGTH_SHORT).show();}
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
				break;
				case -2:
					activity.flag01=true;
					activity.flag02=true;
					Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
					default:
						break;
					}

			}
		}
	}
}
