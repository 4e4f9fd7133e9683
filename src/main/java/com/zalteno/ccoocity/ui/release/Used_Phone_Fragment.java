/*
 * Runs a form screen that collects a phone listing, checks it, and posts it as JSON through
 * SocketManager2. MyHandler sorts the replies by request code: 0 is the post, 1 the area list, 2
 * the category list and 5 the user's contact info. Popup lists report picks through recintfce,
 * which reads the danx field set just before each popup opens to decide whether the index updates
 * categoryId, chengse or areaID. Each chosen photo gets its own HttpMultipartPost3 task that fills
 * mapUrl, and submitting waits until every photo row has an entry there. A non-empty form can be
 * saved as a draft in SharedPreferences and is restored on a later start for the same city and
 * user.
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.BitmapCompress;
import com.zalteno.ccoocity.tools.HttpMultipartPost3;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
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
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field initializers declared further down (dateAndTime, datePickerDialog, the flag arrays and the
 * request flags) run at construction, so they are already set when onCreate uses them.
 */
public class Used_Phone_Fragment extends BaseActivity implements
		View.OnClickListener {
	private TextView rec_tv_title;// 标题
	private TextView rec_tv_back;// 返回

	private LinearLayout sortlinear_rec;
	private LinearLayout linear_rec_full01;
	private LinearLayout linear_rec_full02;
	private LinearLayout linear_rec_full03;
	private LinearLayout linear_rec_full04;
	private LinearLayout linear_rec_full05;
	private LinearLayout linear_rec_full06;
	private LinearLayout linear_rec_full07;
	private LinearLayout linear_rec_full08;

	private TextView textView_rec_full01;
	private TextView textView_rec_full02;
	private TextView textView_rec_full03;
	private TextView textView_rec_full04;
	private TextView textView_rec_full05;
	private TextView textView_rec_full06;
	private TextView textView_rec_full07;
	private TextView textView_rec_full08;

	private EditText editText_rec_full01;
	private EditText editText_rec_full02;
	private EditText editText_rec_full03;
	private EditText editText_rec_full04;
	private EditText editText_rec_full05;
	private EditText editText_rec_full06;
	private EditText editText_rec_full07;
	private EditText editText_rec_full08;
	private EditText editText_rec_full09;
	private EditText editText_rec_full10;
	private TextView editText_rec_full101;
	private TextView linear_rec_full061;

	private Button button_user_recfull;//上传按钮

	private TiebaReturnDialog returnDialog;

	// 弹出框
	private View rec_pop_view;// --->pop

	private SocketManager2 manager;

	private MyProgressDialog pdDialog;

	private UtispopupWindow popWindow;

	private PublicUtils utils;
	/**
	 * Static so that the static MyHandler can pass it to Port_Analysis.setparJson without going
	 * through the activity; it is read from the launching intent's "releaseKID" extra and defaults
	 * to 0.
	 */
	private static int kindId = 0;
	private Port_Analysis portanalysis;// 发布信息
	/**
	 * Holds one entry per finished photo upload, filled by HttpMultipartPost3; its size is
	 * compared with the number of photo rows before submitting, and its values are joined into the
	 * "images" parameter.
	 */
	private Map<Integer, String> mapUrl;
	private int cityId;
	// 地区
	private String[] quyus;
	/**
	 * Parallel to quyus: quyusid[i] is the server id of the area named quyus[i], and both skip the
	 * first entry of MenuFragment.datapic.
	 */
	private int[] quyusid;
	private ParserUserInfo info;
	private recintfce recintfces;
	private String imagename = "";
	private View addView;
	/**
	 * Counts photos added in this session and is passed to each upload task; it only grows, since
	 * no shown code decreases it.
	 */
	private int imageNum = 0;
	/**
	 * Category names and their ids, filled together by parsernewslei; while leibies is null,
	 * tapping the category row requests the list instead of opening the popup.
	 */
	String[] leibies;
	int[] leibiesid;
	int popupSelection = 0;
	/**
	 * Set to null in onDestroy, so nothing may post to it after the activity is destroyed.
	 */
	private MyHandler handler; // 消息接收器
	private MyDatePicker mDatePicker;
	private LinearLayout load_layout_house;// 加载页面
	private LinearLayout news_ll_fault_house;// 加载失败显示
	/**
	 * Stays true until the first contact-info reply (code 5) arrives; while true, back simply
	 * finishes, and network errors show the retry layout.
	 */
	private boolean flagload = true;

	/**
	 * Compressed bitmaps of the added photos, shared with every upload task.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	public static final int PHOTO_CAMERA = 0;// 拍照类型中的相机
	private String userID;
	private EditText editText_password01;
	private EditText editText_password02;
	private LinearLayout linear_password;
	/**
	 * True when the user has no user name; it shows the password rows and turns on the password
	 * checks and the "passWord" parameter.
	 */
	private boolean passfalg = false;
	/**
	 * Condition labels for the popup; a pick at 1-based position n sets chengse to n, so "9成新" at
	 * index 2 gives chengse 3.
	 */
	String chengses[] = { "全新", "95成新", "9成新", "8成新", "7成新", "6成新", "5成新",
			"5成新以下", "不限" };
	/**
	 * Draft storage; values are only trusted when the saved memoryCityId and memeoryUserId match
	 * the current city and user.
	 */
	private SharedPreferences spf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.used_phone_fragment);

		// Created before any request is made, because SocketManager2 is built with this handler
		// and sends every reply to it.
		handler = new MyHandler(this);
		recintfces = new recintfce();
		Intent intent = getIntent();
		// A missing extra leaves kindId at 0, which is sent as the listing's "class".
		if (intent != null) {
			kindId = intent.getIntExtra("releaseKID", 0);
		}
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();
		// 弹窗
		popWindow = new UtispopupWindow(this);
		
		rec_pop_view = this.findViewById(R.id.rec_pop_view);

		
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		// 标题
		rec_tv_title.setText("二手手机");

		// 主线性布局
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);

		linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01);
		linear_rec_full02 = (LinearLayout) findViewById(R.id.linear_rec_full02);
		linear_rec_full03 = (LinearLayout) findViewById(R.id.linear_rec_full03);
		linear_rec_full04 = (LinearLayout) findViewById(R.id.linear_rec_full04);
		linear_rec_full05 = (LinearLayout) findViewById(R.id.linear_rec_full05);
		linear_rec_full06 = (LinearLayout) findViewById(R.id.linear_rec_full06);
		linear_rec_full07 = (LinearLayout) findViewById(R.id.linear_rec_full07);
		linear_rec_full08 = (LinearLayout) findViewById(R.id.linear_rec_full08);
		  
		textView_rec_full01 = (TextView) findViewById(R.id.textView_rec_full01);
		textView_rec_full02 = (TextView) findViewById(R.id.textView_rec_full02);
		textView_rec_full03 = (TextView) findViewById(R.id.textView_rec_full03);
		textView_rec_full04 = (TextView) findViewById(R.id.textView_rec_full04);
		textView_rec_full05 = (TextView) findViewById(R.id.textView_rec_full05);
		textView_rec_full06 = (TextView) findViewById(R.id.textView_rec_full06);
		textView_rec_full07 = (TextView) findViewById(R.id.textView_rec_full07);
		textView_rec_full08 = (TextView) findViewById(R.id.textView_rec_full08);
		editText_rec_full101 = (TextView) findViewById(R.id.editText_rec_full101);
		linear_rec_full061 = (TextView) findViewById(R.id.linear_rec_full061);
		 

		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full08 = (EditText) findViewById(R.id.editText_rec_full08);
		editText_rec_full09 = (EditText) findViewById(R.id.editText_rec_full09);
		editText_rec_full10 = (EditText) findViewById(R.id.editText_rec_full10);
		// Price, phone and QQ use a numeric keyboard; an exception here is swallowed so the screen
		// still opens.
		try {
	    	editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
	    	editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);
	    	editText_rec_full09.setInputType(InputType.TYPE_CLASS_NUMBER);
		} catch (Exception e) {
		}

		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		spf=getSharedPreferences("ershoushouji", MODE_PRIVATE);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID= utils.getUserID();
		returnDialog=new TiebaReturnDialog(Used_Phone_Fragment.this);
		// Restores the draft only when both the city and the user match, so a draft saved under
		// another account or city is not shown; the defaults stand in for missing keys.
		int memoryCityId= spf.getInt("memoryCityId",0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		if(cityId==memoryCityId&&userID.equals(memeoryUserId)){
			textView_rec_full01.setText(spf.getString("gongxv","出售"));
			textView_rec_full02.setText(spf.getString("laiyuan","个人"));
			// Labels whose ids come from a list loaded later (or from another screen) are not in
			// the draft, so those rows keep their placeholder and are picked again.
			textView_rec_full04.setText(spf.getString("xinjiuchengdu","请选择"));
			textView_rec_full05.setText(spf.getString("goumaishijian","请选择"));
			textView_rec_full06.setText(spf.getString("peijianfapiao","请选择"));
			textView_rec_full07.setText(spf.getString("suozaidiqu","请选择"));
			textView_rec_full08.setText(spf.getString("nengfoujiaohuan","否"));
			
			editText_rec_full01.setText(spf.getString("xinghao",""));
			editText_rec_full02.setText(spf.getString("jiage",""));
			editText_rec_full03.setText(spf.getString("suozaidi",""));
			editText_rec_full04.setText(spf.getString("biaoti",""));
			editText_rec_full05.setText(spf.getString("xiangximiaoshu",""));
			editText_rec_full06.setText(spf.getString("lianxiren",""));
			editText_rec_full07.setText(spf.getString("lianxidianhua",""));
			editText_rec_full08.setText(spf.getString("dianziyouxiang",""));
			editText_rec_full09.setText(spf.getString("QQhaoma",""));
			editText_rec_full10.setText(spf.getString("jiaohuanshuoming",""));
		}
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);

		// Users without a user name must set a deletion password, so its rows become visible and
		// passfalg turns on the related checks.
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext())
				.getUserName())) {
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}

		// The add-photo tile stays as the last child of sortlinear_rec; tapping its image opens
		// the picker, and onActivityResult removes it before adding photo rows.
		addView = LayoutInflater.from(this).inflate(
				R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		// The picker starts on today's date, because dateAndTime is created with
		// Calendar.getInstance when the activity is constructed.
		mDatePicker = new MyDatePicker(this, datePickerDialog,
				dateAndTime.get(Calendar.YEAR),
				dateAndTime.get(Calendar.MONTH),
				dateAndTime.get(Calendar.DAY_OF_MONTH));
		// These fill only the fields that the draft restore left empty. Handler case
		// 5 later replaces the contact name and phone with setText.
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USERNAME);
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERTEL);
		if (editText_rec_full08.length() == 0) editText_rec_full08.append(MenuFragment.USEREMLE);
		if (editText_rec_full09.length() == 0) editText_rec_full09.append(MenuFragment.USERQQ);
		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		linear_rec_full05.setOnClickListener(this);
		linear_rec_full06.setOnClickListener(this);
		linear_rec_full07.setOnClickListener(this);
		linear_rec_full08.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);

		// Builds the area lists from the shared zone list, skipping its first entry; for example,
		// a datapic of 4 entries gives 3 areas taken from entries 1 to 3.
		if (MenuFragment.datapic != null && MenuFragment.datapic.size() > 0) {
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();

			}
		}
		
		// A restored draft shows only labels, so the ids behind them are looked up again here.
		chengse = UtispopupWindow.indexOf(chengses, textView_rec_full04.getText().toString()) + 1;
		// The accessories label has the same comma-joined form that the multi-choice dialog stores
		// in resultint, so a restored label can be sent as "fapiao" directly.
		if (!"请选择".equals(textView_rec_full06.getText().toString())) {
			resultint = textView_rec_full06.getText().toString();
		}
		// A negative index means the restored label is not in the current area list, so areaID
		// keeps 0.
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full07.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// 请求dialog
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		// 解释类
		portanalysis = new Port_Analysis();
		// Requests the user's contact info (code 5); the loading layout stays until MyHandler
		// handles the reply or an error.
		manager.request(info.RequestEditData(utils, 8), 5);
		
	}

	/**
	 * Removes pending messages and drops the handler before the activity goes away; exit is then
	 * cleared so a MyHandler holding a stale reference ignores late replies.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			// Finish()清空Handler内的所有消息
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	/**
	 * Back is always consumed here; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// During the first load there is nothing to save, so back finishes at once.
			if (flagload == true) {
				finish();
			} else {
				returnDialog.show();
				// The confirm dialog is shown first; if every label and field is empty, the draft
				// is cleared and the screen closes, otherwise a submit callback is attached that
				// saves the draft.
				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
						&& textView_rec_full05.getText().toString().equals("")
						&& textView_rec_full06.getText().toString().equals("")
						&& textView_rec_full07.getText().toString().equals("")
						&& textView_rec_full08.getText().toString().equals("")
						
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")
						&& editText_rec_full08.getText().toString().equals("")
						&& editText_rec_full09.getText().toString().equals("")
						&& editText_rec_full10.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				}else {
					// Writes the city and user with the form so onCreate can tell whether the
					// draft belongs to the current session, then commits synchronously before
					// finishing.
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						
						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
						

							edit.putString("gongxv",textView_rec_full01.getText().toString().trim());
							edit.putString("laiyuan",textView_rec_full02.getText().toString().trim());
							edit.putString("leibie",textView_rec_full03.getText().toString().trim());
							edit.putString("xinjiuchengdu",textView_rec_full04.getText().toString().trim());
									
							edit.putString("goumaishijian",textView_rec_full05.getText().toString().trim());
							edit.putString("peijianfapiao",textView_rec_full06.getText().toString().trim());
							edit.putString("suozaiquyu",textView_rec_full07.getText().toString().trim());
							edit.putString("nengfoujiaohuan",textView_rec_full08.getText().toString().trim());
							
							edit.putString("xinghao",editText_rec_full01.getText().toString().trim());
							edit.putString("jiage",editText_rec_full02.getText().toString().trim());
							edit.putString("suozaidi",editText_rec_full03.getText().toString().trim());
							edit.putString("biaoti",editText_rec_full04.getText().toString().trim());
							edit.putString("xiangximiaoshu",editText_rec_full05.getText().toString().trim());
							edit.putString("jiaohuanshuoming",editText_rec_full10.getText().toString().trim());
							edit.putString("lianxiren",editText_rec_full06.getText().toString().trim());
							edit.putString("lianxidianhua",editText_rec_full07.getText().toString().trim());
							
							edit.putString("dianziyouxiang",editText_rec_full08.getText().toString().trim());
							edit.putString("QQhaoma",editText_rec_full09.getText().toString().trim());
							edit.commit();
							finish();
						}
					});
				}
			}
			

		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onClick(View V) {
		// The submit button runs its checks in order and stops at the first failure, focusing the
		// field and showing a toast; every other id opens a picker, retries loading or leaves.
		switch (V.getId()) {

		case R.id.button_user_recfull:
			// Without a network connection nothing is checked and only a toast is shown.
			if (Tool.isNetworkConnected(this)) {
				if (textView_rec_full03.getText().toString()
						.equals("选择类别")) {
					getFocus(textView_rec_full03);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
					return;
				}

				 
				if (textView_rec_full04.getText().toString()
						.equals("请选择")) {
					getFocus(textView_rec_full04);
					Toast.makeText(this, "请选择新旧程度", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				 
				// The price is optional: an empty value passes here and is sent as 0 by
				// creatParamsjie; any other value must pass isPostInt.
				if (!Formattojudge.isPostInt(editText_rec_full02.getText()
						.toString().trim())
						&& editText_rec_full02.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "价格应为正整数", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				 
				if (editText_rec_full04.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full04);
					Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
					return;
				}
				// Lengths are counted after trimming, so a title of 5 characters padded with
				// spaces passes, while 4 characters plus spaces fail.
				if (editText_rec_full04.getText().toString().trim()
						.length() < 5
						|| editText_rec_full04.getText().toString().trim()
								.length() > 50) {
					getFocus(editText_rec_full04);
					Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (editText_rec_full05.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "请输入详细描述", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (editText_rec_full05.getText().toString().trim()
						.length() < 5) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "详细描述为5-2000个字符",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (editText_rec_full05.getText().toString().trim()
						.length() > 2000) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "详细描述为5-2000个字符",
							Toast.LENGTH_SHORT).show();
					return;
				}

				 
				if (editText_rec_full07.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (!Formattojudge.isMobileNO(editText_rec_full07
						.getText().toString().trim())
						&& editText_rec_full07.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (!Formattojudge.isEmail(editText_rec_full08
						.getText().toString().trim())
						&& editText_rec_full08.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full08);
					Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (!Formattojudge.isPost(editText_rec_full09
						.getText().toString().trim())
						&& editText_rec_full09.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full09);
					Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// One child of sortlinear_rec is the add tile, so the photo rows number
				// getChildCount() - 1; for example, 3 photos and the tile give 4 children, and
				// mapUrl must hold 3 entries before the post is allowed.
				if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
					Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Fewer than 3 characters fail, so a password of exactly 3 characters is accepted.
				if (passfalg
						&& editText_password01.getText().toString().trim()
								.length() < 3) {
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (passfalg
						&& !Formattojudge.password(editText_password01
								.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应是字母数字或下划线",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (passfalg
						&& !editText_password01.getText().toString().trim()
								.equals(editText_password02.getText()
										.toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "输入两次删除密码不一致",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// flag01 stops a second post while one is pending; MyHandler sets it back on code
				// 0, -1 or -2.
				if (flag01 == true) {
					flag01 = false;
					pdDialog.show();
					manager.request(creatParamsjie(), 0);
				} else {
					Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		// Retry after a failed first load: requests the contact info again and shows the loading
		// layout in place of the error layout.
		case R.id.news_ll_fault_house:
			manager.request(info.RequestEditData(utils, 8), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		case R.id.image:

			Intent choseIntent = new Intent(Used_Phone_Fragment.this,ImageChoseActivity.class);
			// Limits how many images the picker may return; with only the add tile in the layout
			// this is 8, and each added photo lowers it by one.
			choseIntent.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(choseIntent, 1000);
			break;
		case R.id.linear_rec_full01:
			// The dialog opens on the option last marked in the two-entry flag array: index 1 if
			// it is set, else 0.
			int choice01 = 0;
			if (singleFlags01[1]) {
				choice01 = 1;
			}
			dialogstr(singleFlags01, textView_rec_full01,
					R.array.singleGongxuArray, "选择供需", choice01);
			break;
		case R.id.linear_rec_full02:
			int choice02 = 0;
			if (singleFlags02[1]) {
				choice02 = 1;
			}

			dialogstr(singleFlags02, textView_rec_full02,
					R.array.singleLaiyuanArray, "选择来源", choice02);
			break;
		case R.id.linear_rec_full03:
			// danx must be set before the popup opens, because recintfce reads it to decide which
			// id the picked index updates.
			danx=1;
			// The first tap loads the category list (code 2) and parsernewslei opens the popup;
			// flag03 stops repeat requests while one is pending.
			if(leibies==null){
				if (flag03 == true) {
					flag03 = false;
					pdDialog.show();
					manager.request(portanalysis.creatParamslei(cityId,kindId),
							2);
				}
				
			}else{
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies, null, "", rec_pop_view, V,
						"选择类别", textView_rec_full03.getText().toString(), "",
						recintfces, textView_rec_full03, "", popupSelection);
			}
			break;
		case R.id.linear_rec_full04:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx=2;
			popWindow.setMesgge(chengses, null, "", rec_pop_view, V,
					"选择成色", textView_rec_full04.getText().toString(), "",
					recintfces, textView_rec_full04, "", popupSelection);
			break;
		 
		// With no cached areas, the list is requested (code 1) and parsernewszone opens the popup
		// when it arrives.
		case R.id.linear_rec_full07:
			danx=3;
			if(quyus!=null){
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, V,
						"选择地区", textView_rec_full07.getText().toString(), "",
						recintfces, textView_rec_full07, "", popupSelection);
			}else{ 
				if (flag02 == true) {
					flag02 = false;
					pdDialog.show();
					manager.request(portanalysis.creatParamsQian(cityId),
							1);
				}
			}
			
			break;
		case R.id.linear_rec_full08:
			int choice08 = 0;
			if (singleFlags08[1]) {
				choice08 = 1;
			}
			dialogstr(singleFlags08, textView_rec_full08,
					R.array.singleBaoyangArray, "是否可以交换", choice08);
			break;

		// The chosen date is written to the purchase-time label by datePickerDialog.
		case R.id.linear_rec_full05:

			mDatePicker.show();
			break;

		case R.id.linear_rec_full06:

			dialogstr();
			break;
		// Same flow as the back key in onKeyDown: finish while loading, otherwise clear an empty
		// form or offer to save a draft.
		case R.id.rec_tv_back:
			if (flagload == true) {
				finish();
			} else {
				returnDialog.show();
				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
						&& textView_rec_full05.getText().toString().equals("")
						&& textView_rec_full06.getText().toString().equals("")
						&& textView_rec_full07.getText().toString().equals("")
						&& textView_rec_full08.getText().toString().equals("")
						
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")
						&& editText_rec_full08.getText().toString().equals("")
						&& editText_rec_full09.getText().toString().equals("")
						&& editText_rec_full10.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				}else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						
						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
						

							edit.putString("gongxv",textView_rec_full01.getText().toString().trim());
							edit.putString("laiyuan",textView_rec_full02.getText().toString().trim());
							edit.putString("leibie",textView_rec_full03.getText().toString().trim());
							edit.putString("xinjiuchengdu",textView_rec_full04.getText().toString().trim());
									
							edit.putString("goumaishijian",textView_rec_full05.getText().toString().trim());
							edit.putString("peijianfapiao",textView_rec_full06.getText().toString().trim());
							edit.putString("suozaiquyu",textView_rec_full07.getText().toString().trim());
							edit.putString("nengfoujiaohuan",textView_rec_full08.getText().toString().trim());
							
							edit.putString("xinghao",editText_rec_full01.getText().toString().trim());
							edit.putString("jiage",editText_rec_full02.getText().toString().trim());
							edit.putString("suozaidi",editText_rec_full03.getText().toString().trim());
							edit.putString("biaoti",editText_rec_full04.getText().toString().trim());
							edit.putString("xiangximiaoshu",editText_rec_full05.getText().toString().trim());
							edit.putString("jiaohuanshuoming",editText_rec_full10.getText().toString().trim());
							edit.putString("lianxiren",editText_rec_full06.getText().toString().trim());
							edit.putString("lianxidianhua",editText_rec_full07.getText().toString().trim());
							
							edit.putString("dianziyouxiang",editText_rec_full08.getText().toString().trim());
							edit.putString("QQhaoma",editText_rec_full09.getText().toString().trim());
							edit.commit();
							finish();
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 生成发布参数
	 */
	private String creatParamsjie() {
		// ID 0 together with the method name given to Parameter.createnewsParam makes up the add
		// request; the class fields come from kindId and categoryId, and classes 3 to 5 are always
		// 0.
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", 0);
			jo.put("siteID", cityId);
			jo.put("userName",
					new PublicUtils(getApplicationContext()).getUserName());
			jo.put("class", kindId);// 大类
			jo.put("class2", categoryId);// 类别
			jo.put("class3", 0);
			jo.put("class4", 0);
			jo.put("class5", 0);
			// Keeps the text up to the first "月" and turns "年" into "-", so a label like Y年M月D日
			// becomes "Y-M"; a label without "月" makes substring throw, and the catch sends ""
			// instead.
			if (textView_rec_full05.getText().toString().equals("请选择")) {
				jo.put("buyYear", "");
			} else {
				try {
					jo.put("buyYear", textView_rec_full05.getText().toString()
							.substring(0, textView_rec_full05.getText().toString().indexOf("月")).replace("年", "-"));
				} catch (Exception e) {
					jo.put("buyYear", "");
				}

			}

			jo.put("xinghao", editText_rec_full01.getText().toString().trim());
			jo.put("title", editText_rec_full04.getText().toString().trim());
			jo.put("info", editText_rec_full05.getText().toString().trim());
			// Any source other than the personal label is sent as 2.
			if (textView_rec_full02.getText().toString().equals("个人")) {
				jo.put("source", 1);
			}

			else {
				jo.put("source", 2);
			}
			// A buying listing sends gongxu 1 and no accessories; every other choice sends 2 with
			// the accessories text from resultint.
			if (textView_rec_full01.getText().toString().equals("求购")) {
				jo.put("gongxu", 1);
				jo.put("fapiao", "");

			}
			
			else {
				 
				jo.put("fapiao", resultint);
				jo.put("gongxu", 2);
			}
/*********价格********/
			if(editText_rec_full02.getText().toString().trim().length()==0){
				jo.put("price", 0);
			}else{
				// This relies on the check in onClick, which lets through only an empty price or
				// one accepted by Formattojudge.isPostInt. An empty price is sent as 0.
				jo.put("price", Integer.parseInt(editText_rec_full02.getText().toString().trim()));
			}
/**********************/
			jo.put("chengse", chengse);

			jo.put("area", editText_rec_full03.getText().toString().trim());
			// The exchange note is sent only when exchange is allowed; "否" sends isExchange 0 and
			// an empty note.
			if (textView_rec_full08.getText().toString().equals("否")) {
				jo.put("isExchange", 0);
				jo.put("explain","");
			} else {
				
				jo.put("explain", editText_rec_full10.getText().toString()
						.trim());
				jo.put("isExchange", 1);
			}
			jo.put("areaID", areaID);// 地区ID
			jo.put("linkMan", editText_rec_full06.getText().toString()
					.trim());
			jo.put("email", editText_rec_full08.getText().toString()
					.trim());
			jo.put("tel", editText_rec_full07.getText().toString().trim());
			jo.put("qq", editText_rec_full09.getText().toString().trim());
			// Joins the uploaded image values with "|" in mapUrl's iteration order, which HashMap
			// does not fix; each "m." inside a value becomes ".", so "abcm.jpg" is sent as
			// "abc.jpg".
			String image = "";
			Set<Integer> keysSet = mapUrl.keySet();
			Iterator<Integer> iterator = keysSet.iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				Object value = mapUrl.get(key);

				if (value.toString().contains("m.")) {
					value = value.toString().replace("m.", ".");
				}
				if (image.length() > 0) {
					image = image + "|" + value;
				} else {

					image = image + value;
				}
			}
			jo.put("images", image);
			jo.put("ip", CcooApp.ip);
			if (passfalg) {
				jo.put("passWord", editText_password01.getText().toString()
						.trim());
			} else {
				jo.put("passWord", "");
			}

		} catch (JSONException e) {
			// A JSON error is only logged, and the request is still built from whatever was put
			// before the failure.
			e.printStackTrace();
		}

		// The returned string is what SocketManager2 sends for request code 0.
		String params = Parameter.createnewsParam("PHSocket_SetEsInfoAdd", jo);

		return params;
	}

	/**
	 * Area id for the post; 0 until the user picks an area or a restored label is found in quyus.
	 */
	private int areaID = 0;

	/**
	 * Reads the area reply (code 1): MessageList.code must be 1000 and ServerInfo must be
	 * non-empty; every failure path ends in a toast.
	 */
	private void parsernewszone(String result) {

		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				// getJSONObject throws when MessageList is missing, which lands in the catch below
				// and shows the same failure toast.
				if (newsarray.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {

						List<NewHouseInfo> datapic1 = NewHouseInfo
								.getjsonzone(picarray);
						if (datapic1 != null && datapic1.size() > 0) {
							// Clears the old shared list before replacing it, so any other holder
							// of that list object sees it emptied; the new list then serves every
							// later reader of MenuFragment.datapic.
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							if (MenuFragment.datapic != null) {
								quyus = new String[MenuFragment.datapic.size() - 1];
								quyusid = new int[MenuFragment.datapic.size() - 1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i)
											.getZoneName();
									quyusid[i - 1] = MenuFragment.datapic.get(i)
											.getID();

								}
							}
							// A reply with a single entry leaves quyus empty after skipping index
							// 0, so a toast is shown instead of the popup.
							if (quyus != null && quyus.length > 0) {

								rec_pop_view.setVisibility(View.VISIBLE);

								popWindow.setMesgge(quyus, null, "",
										rec_pop_view, linear_rec_full07, "选择地区",
										textView_rec_full07.getText().toString(),
										"", recintfces, textView_rec_full07,
										"", popupSelection);

							} else {
								Toast.makeText(Used_Phone_Fragment.this,
										"无地区列表信息", Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(Used_Phone_Fragment.this,
									"区域列表下载失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Used_Phone_Fragment.this,
								"区域列表下载失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Used_Phone_Fragment.this, "区域列表下载失败",
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				Toast.makeText(Used_Phone_Fragment.this, "区域列表下载失败",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(Used_Phone_Fragment.this, "区域列表下载失败",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Each two-entry array records which option of its single-choice dialog was last picked; the
	 * initial true entry sets the option the dialog first opens on.
	 */
	boolean[] singleFlags01 = { true, false };// 供需单选项是否被选中

	boolean[] singleFlags02 = { true, false };// 来源单选项是否被选中

	/**
	 * The exchange dialog starts on the second option, unlike supply/demand and source, which
	 * start on the first.
	 */
	boolean[] singleFlags08 = { false, true };// 是否可交换单选项是否被选中

	/**
	 * Shared by the supply/demand, source and exchange rows; the picked string from the array
	 * resource becomes the row's label, and each pick also refreshes which dependent rows are
	 * visible.
	 */
	private void dialogstr(final boolean[] singleFlags,
			final TextView textView_rec_ful, final int singleArrayid,
			String title, int typeint) {
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title);

		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String result = "";
						// Only the picked index stays true, so the next opening starts on it; a
						// pick beyond the two flag entries leaves the label empty.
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
						// Visibility follows the current labels, not the row just picked: the
						// exchange note shows only while row 08 reads "是", and the accessories row
						// only while row 01 reads "出售".
						if (textView_rec_full08.getText().toString()
								.equals("是")) {
							editText_rec_full101.setVisibility(View.VISIBLE);
							editText_rec_full10.setVisibility(View.VISIBLE);
						} else {
							editText_rec_full101.setVisibility(View.GONE);
							editText_rec_full10.setVisibility(View.GONE);
						}
						if (textView_rec_full01.getText().toString()
								.equals("出售")) {
							linear_rec_full061.setVisibility(View.VISIBLE);
							linear_rec_full06.setVisibility(View.VISIBLE);
						} else {
							linear_rec_full061.setVisibility(View.GONE);
							linear_rec_full06.setVisibility(View.GONE);
						}

						// mSingleDialog is assigned before show, so it is set when a click reaches
						// this listener.
						mSingleDialog.dismiss();
					}
				});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}

	/**
	 * Kept between openings, so the multi-choice dialog reopens with the earlier checks; each
	 * entry matches the same index of singleFapiaoArray.
	 */
	boolean[] multiFlags = { false, false, false, };
	// 发票/配件各项是否被选（多选）

	private void dialogstr() {
		// Checks update multiFlags at once, but the label and resultint change only when the
		// confirm button is pressed.
		AlertDialog.Builder multiBuilder = new AlertDialog.Builder(this);
		multiBuilder.setTitle("发票/配件");
		multiBuilder
				.setMultiChoiceItems(R.array.singleFapiaoArray, multiFlags,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface arg0,
									int which, boolean isChecked) {
								multiFlags[which] = isChecked;
							}
						});

		multiBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						String result = "";
						resultint="";
						// Joins the checked items with ","; for example, flags {true, false, true}
						// give "item0,item2", and no checks give "" with the label reset to "请选择".
						for (int i = 0; i < multiFlags.length; i++) {
							if (multiFlags[i]) {
								if (result.length() > 0) {
									result = result
											+ ","
											+ getResources().getStringArray(
													R.array.singleFapiaoArray)[i];
								} else {
									result = getResources().getStringArray(
											R.array.singleFapiaoArray)[i];
								}

							}
						}
						resultint=result;
						if (result.length() == 0) {
							textView_rec_full06.setText("请选择");
						} else {

							textView_rec_full06.setText(result);
						}

					}
				});

		mMultiDialog = multiBuilder.create();
		mMultiDialog.show();
	}

	/**
	 * Accessories text sent as "fapiao"; set by the multi-choice dialog or by restoring the draft
	 * label in onCreate.
	 */
	private String resultint="";
	/**
	 * Server id of the picked category, taken from leibiesid by recintfce; it stays 0 until a pick
	 * is made.
	 */
	private int categoryId = 0;
	/**
	 * 1-based index into chengses, set by a popup pick or by looking up a restored label in
	 * onCreate.
	 */
	private int chengse = 0;

	private Dialog mMultiDialog;

	private Dialog mSingleDialog;

	/**
	 * 拍照及选图结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera case runs only for RESULT_OK; the two checks below look only at resultCode,
		// whatever the request code was.
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed picks skip the camera branch.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:

				// The path is passed to ImageCreateActivity, whose RESULT_IMAGE reply comes back
				// through this method with the file path in the "file" extra.
				String path = Environment.getExternalStorageDirectory()
						.getPath() + File.separator + "shangchuan"
						+ File.separator + imagename + ".jpg";

				Intent intent = new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", path);

				startActivityForResult(intent, 200);
	 

				break;
			default:
				break;
		}
	}
		// One image: the add tile is taken off the end first, then a photo row and its upload task
		// are created; the task receives the tile and the layout along with mapUrl and listbit.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum=imageNum+1;

			listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
			// The add tile is the last child at this point, so this removes it rather than a photo
			// row.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.item_photo_resume, null);
			ProgressBar progressBar = (ProgressBar) itemView
					.findViewById(R.id.progressBar);

			HttpMultipartPost3 uploadTask = new HttpMultipartPost3(this,data.getExtras().getString("file"),
					progressBar, mapUrl,  addView, sortlinear_rec,imageNum,listbit,itemView);
			uploadTask.execute("");
		
		}
		// Several images arrive as a serializable map whose values are file paths; each goes
		// through the same steps as one image, with imageNum raised once per path.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			Map<String, String> map = (Map<String, String>) data.getExtras()
					.getSerializable("map");

			Set<String> set = map.keySet();
			for (String key : set) {
				imageNum=imageNum+1;
				listbit.add(BitmapCompress.getimage1(map.get(key)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View itemView = LayoutInflater.from(this).inflate(
						R.layout.item_photo_resume, null);
				ProgressBar progressBar = (ProgressBar) itemView
						.findViewById(R.id.progressBar);
				HttpMultipartPost3 uploadTask = new HttpMultipartPost3(this,map.get(key), 
						progressBar, mapUrl,addView, sortlinear_rec,imageNum,listbit,itemView);

				uploadTask.execute("");
			}

		}

	}

	/**
	 * Reads the category reply (code 2): a null entity or a code other than 1000 shows the server
	 * message when there is one; an empty list shows a generic failure toast.
	 */
	private void parsernewslei(String result) {

		if (result != null) {
			JsonGroupDeta entity = JsonMyUtils.result(result,
					JsonGroupDeta.class);
			// JsonMyUtils.result may return null here, which the message lookup below allows for.
			if (entity != null && entity.getMessageList().getCode() == 1000) {

				if (entity.getServerInfo() != null
						&& entity.getServerInfo().size() > 0) {
					// Unlike the area list, no entry is skipped, so the popup's 1-based pick n
					// maps to leibiesid[n - 1].
					leibies = new String[entity.getServerInfo().size()];
					leibiesid = new int[entity.getServerInfo().size()];
					for (int i = 0; i < entity.getServerInfo().size(); i++) {

						leibies[i] = entity.getServerInfo().get(i).getCName();
						leibiesid[i] = entity.getServerInfo().get(i).getCID();

					}

					rec_pop_view.setVisibility(View.VISIBLE);

					popWindow.setMesgge(leibies, null, "", rec_pop_view, textView_rec_full03,
							"选择类别", textView_rec_full03.getText().toString(), "",
							recintfces, textView_rec_full03, "", popupSelection);

				} else {
					Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(getApplicationContext().getApplicationContext(), entity != null ? entity.getMessageList().getMessage() : "列表下载失败",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Written just before a popup opens and read by recintfce.danxuan; -1 means no popup has been
	 * opened yet, and danxuan ignores it.
	 */
	int danx = -1; // 当前弹窗类型：1类别 2成色 3地区

	/**
	 * Used only for the purchase-time row.
	 */
	class MyDatePicker extends DatePickerDialog {// 控制日和时刻
		public MyDatePicker(Context context, DatePickerDialog.OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		/**
		 * The body is empty, so DatePickerDialog's own onStop does not run.
		 */
		@Override
		protected void onStop() {
		}

	}

	/**
	 * Uses the default locale's date format, so the label's text, and with it the "月"/"年" parsing
	 * in creatParamsjie, depend on the device locale.
	 */
	private DateFormat fmtDateAndTime = DateFormat.getDateInstance();

	private Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);// 时间转换

	/**
	 * Keeps the picked date in dateAndTime and shows it formatted on the purchase-time label.
	 */
	private DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			textView_rec_full05.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};

	/**
	 * Gets callbacks from UtispopupWindow; only danxuan does anything, and it maps the picked
	 * position to an id field.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {

		@Override
		public void jobPostionCallBack(String text) {

		}

		/**
		 * The position is 1-based: categories and areas subtract 1 to index their id arrays, while
		 * the condition stores it unchanged.
		 */
		@Override
		public void danxuan(int danxuan) {
			switch (danx) {
			case 1:
				// For example, picking the first category (danxuan 1) sets categoryId to
				// leibiesid[0].
				categoryId = leibiesid[danxuan-1];
				break;
			case 2:
				chengse=danxuan;
				break;
			case 3:
				areaID = quyusid[danxuan-1];
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Static with a WeakReference so pending messages do not keep a finished activity alive; a
	 * cleared reference means the message is dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Used_Phone_Fragment> ref;

		public MyHandler(Used_Phone_Fragment activity) {
			ref = new WeakReference<Used_Phone_Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Every handled message, success or error, first dismisses the progress dialog.
			Used_Phone_Fragment activity = ref.get();

			if (activity != null) {
				// exit is cleared in onDestroy, so replies that arrive after destruction do
				// nothing.
				if (activity.exit) {
					activity.pdDialog.dismiss();
					switch (msg.what) {
					// The post result is handed to Port_Analysis together with this activity and
					// kindId, and flag01 is reset so another post can be sent.
					case 0:
						activity.flag01 = true;
						String result = (String) msg.obj;
						activity.portanalysis.setparJson(result,activity,kindId);
						break;
					case 1:
						activity.flag02 = true;
						String result2 = (String) msg.obj;
						activity.parsernewszone(result2);

						break;
					case 2:
						activity.flag03 = true;
						String result3 = (String) msg.obj;
						activity.parsernewslei(result3);
						break;

					// Replaces the contact name and phone with the server values when parsing
					// succeeds; the loading and error layouts are hidden either way.
					case 5:

						// 用户联系信息
						String result5 = (String) msg.obj;

							MemoryUserInfo parserYongHuInfo = activity.info.parserYongHuInfo(
									result5, activity);
							if (parserYongHuInfo != null) {
										
										
								String lianxiren = parserYongHuInfo.getLianxiren();
								String tel = parserYongHuInfo.getTel();
								activity.editText_rec_full06.setText(lianxiren);
								activity.editText_rec_full07.setText(tel);
									

							}
		
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.GONE);
						// From here on, back offers to save a draft instead of closing at once.
						activity.flagload=false;
						break;

					// Network errors reset all three request flags so that each action can be
					// retried; the error layout appears only during the first load.
					case -1:
						activity.flag01 = true;
						activity.flag02 = true;
						activity.flag03 = true;
						Toast.makeText(activity, "网络无法连接，请检查网络~",
								Toast.LENGTH_SHORT).show();
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						break;
					case -2:
						activity.flag01 = true;
						activity.flag02 = true;
						activity.flag03 = true;
						Toast.makeText(activity, "网络连接异常，请稍后再试~",
								Toast.LENGTH_SHORT).show();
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

	/**
	 * True while the activity is alive; MyHandler checks it before touching any view.
	 */
	private boolean exit = true;
	/**
	 * Each flag is true while its request may be sent: flag01 for the post, flag02 for the area
	 * list, flag03 for the category list.
	 */
	private boolean flag01 = true;
	private boolean flag02 = true;
	private boolean flag03 = true;

}
