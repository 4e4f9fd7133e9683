/*
 * Runs the form for posting a ride-sharing listing: it restores or prefills the fields, lets the
 * user pick options and attach photos, validates everything, then sends the listing through
 * SocketManager2. Every server reply arrives in MyHandler, keyed by request code: 5 loads the
 * user's contact data, 1 loads the area list, 0 is the submit result, and -1 or -2 are network
 * errors. Picker choices land in shared fields (class2, brand, areaID, pinCheType) that
 * creatParamsjie copies into portanalysis just before the submit request. Photos upload as soon as
 * they are chosen, and their URLs collect in mapUrl. A submit waits until every photo tile has a
 * URL. Leaving the screen can save the unfinished form to the "pinche" preferences, and onCreate
 * reloads it only for the same city and user.
 */
package com.zalteno.ccoocity.ui.release;

import android.app.Activity;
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
import android.text.format.Time;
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
 * Activity for the ride-sharing form; onClick handles every tappable view, so each new clickable
 * view needs both setOnClickListener and a case here.
 */
public class Cardeal_SharingcarFragment extends BaseActivity implements
							View.OnClickListener {
	/**
	 * For owners, dialogstr sets the labels editText_rec_full031 and 032 to 提供座位 and /个, and to
	 * 乘车人数 and /人 for passengers; linear_rec_full031 is shown or hidden with the car-model row.
	 */
	private TextView rec_tv_back, rec_tv_title, linear_rec_full031,
			editText_rec_full051, editText_rec_full031, editText_rec_full032;//提供座位
	private SocketManager2 manager;
	private UtispopupWindow popWindow;
	private Dialog mSingleDialog;
	private TextView textView_rec_full01, textView_rec_full02,
			textView_rec_full03, textView_rec_full04, textView_rec_full05,
			textView_rec_full06, textView_rec_full044;
	private EditText editText_rec_full01, editText_rec_full02,
			editText_rec_full03, editText_rec_full04, editText_rec_full05,
			editText_rec_full06, editText_rec_full07, editText_rec_full08,
			editText_rec_full09, editText_rec_full10, editText_rec_full11,
			editText_rec_full12;
	private LinearLayout linear_rec_full01, linear_rec_full02,
			linear_rec_full03, linear_rec_full06,
			linear_rec_full044,
			sortlinear_rec, editText_rec_full052,
			linear_rec_full05;
	private Button button_user_recfull;
	/**
	 * cityId and userID come from PublicUtils and are saved with the draft, so a saved draft is
	 * restored only when both still match.
	 */
	private int cityId;
	private String userID;
	private View rec_pop_view, addView;
	private SharedPreferences spf;
	/**
	 * Parallel arrays: quyus[i] is the area name shown in the popup and quyusid[i] is the id sent
	 * as areaID for that same position.
	 */
	private String[] quyus;
	private int[] quyusid;
	/**
	 * Never changed in the shown code, so every popup opens with position 0 as its preselection.
	 */
	int selectedPosition = 0;
	/**
	 * Used as the file name (plus .jpg) when building the camera image path in onActivityResult.
	 */
	private String imagename = "";
	/**
	 * Incremented once per photo upload started and passed to each HttpMultipartPost3, so each
	 * upload gets a distinct number.
	 */
	private int imageNum = 0;
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	/**
	 * Upload results, keyed by Integer and handed to each HttpMultipartPost3. onClick compares its
	 * size with the photo tiles before submitting, and creatParamsjie joins its values into
	 * portanalysis.images.
	 */
	private Map<Integer, String> mapUrl;
	/**
	 * Request code whose RESULT_OK reply sends the camera file on to ImageCreateActivity.
	 */
	public static final int PHOTO_CAMERA = 0;
	private MyProgressDialog pdDialog;
	private LinearLayout linear_rec_full04;

	private ParserUserInfo info;
	/**
	 * Receives the popup selections; the index it gets is applied to brand or areaID according to
	 * danx.
	 */
	private recintfce recintfces;

	TiebaReturnDialog returnDialog;
	private LinearLayout linear_password;
	private EditText editText_password01, editText_password02;
	/**
	 * Set in onCreate when PublicUtils has no user name. It shows the password fields, turns on
	 * their checks in onClick, and makes creatParamsjie send passWord.
	 */
	private boolean passfalg = false;
	/**
	 * Holds the fields of the listing. creatParamsjie fills it, SetesPort builds the submit
	 * request from it, and setparJson handles the reply in MyHandler.
	 */
	private Port_Analysis portanalysis;
	
	private PublicUtils utils;
	
	/**
	 * Stays true until the user-info reply (what 5) arrives. While it is true, going back closes
	 * the screen without the draft prompt, and network errors swap the loading view for the retry
	 * view.
	 */
	private boolean flagload= true;
	private LinearLayout load_layout_house,news_ll_fault_house;
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharing_car_fragment);
		load_layout_house= (LinearLayout) this.findViewById(R.id.load_layout_house);
		news_ll_fault_house= (LinearLayout) this.findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();

	
		recintfces = new recintfce();
		Intent intent= getIntent();
		if(intent != null){
			// Category id from the launching screen, 0 if the extra is missing; it is sent
			// unchanged as portanalysis.class1.
			class1= intent.getIntExtra("releaseKID", 0);
		}

		popWindow = new UtispopupWindow(this);
		rec_pop_view = this.findViewById(R.id.rec_pop_view);

		rec_tv_back = (TextView) this.findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) this.findViewById(R.id.rec_tv_title);
		rec_tv_title.setText(TITLE);

		// Must be set here, before the date picker can fire, because the listener in the instance
		// initializer formats the chosen date with it.
		fmtDateAndTime = DateFormat.getDateInstance();

		// dateAndTime already exists because the instance initializer runs at construction, before
		// onCreate, so the picker opens on today's date.
		mDatePicker = new MyDatePicker(this, datePickerDialog,
				dateAndTime.get(Calendar.YEAR),
				dateAndTime.get(Calendar.MONTH),
				dateAndTime.get(Calendar.DAY_OF_MONTH));
		mDatePicker.setTitle("选择出发时间");

		linear_rec_full031 = (TextView) this
				.findViewById(R.id.linear_rec_full031);
		editText_rec_full051 = (TextView) this
				.findViewById(R.id.editText_rec_full051);
		editText_rec_full031 = (TextView) this
				.findViewById(R.id.editText_rec_full031);
		editText_rec_full032 = (TextView) this
				.findViewById(R.id.editText_rec_full032);
		editText_rec_full052 = (LinearLayout) this
				.findViewById(R.id.editText_rec_full052);
		sortlinear_rec = (LinearLayout) this.findViewById(R.id.sortlinear_rec);
		linear_rec_full01 = (LinearLayout) this
				.findViewById(R.id.linear_rec_full01);
		linear_rec_full02 = (LinearLayout) this
				.findViewById(R.id.linear_rec_full02);
		linear_rec_full03 = (LinearLayout) this
				.findViewById(R.id.linear_rec_full03);
		linear_rec_full04 = (LinearLayout) this
				.findViewById(R.id.linear_rec_full04);
		linear_rec_full044 = (LinearLayout) this
				.findViewById(R.id.linear_rec_full044);
		linear_rec_full05 = (LinearLayout) this
				.findViewById(R.id.linear_rec_full05);// 具体出发时间
		linear_rec_full06 = (LinearLayout) this
				.findViewById(R.id.linear_rec_full06);

		textView_rec_full01 = (TextView) this
				.findViewById(R.id.textView_rec_full01);
		textView_rec_full02 = (TextView) this
				.findViewById(R.id.textView_rec_full02);
		// Forces digits-only entry on the role label, which the role dialog otherwise sets as
		// text.
		textView_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
		textView_rec_full03 = (TextView) this
				.findViewById(R.id.textView_rec_full03);
		textView_rec_full04 = (TextView) this
				.findViewById(R.id.textView_rec_full04);
		textView_rec_full044 = (TextView) this
				.findViewById(R.id.textView_rec_full044);
		textView_rec_full05 = (TextView) this
				.findViewById(R.id.textView_rec_full05);// 具体的出发时间
		textView_rec_full06 = (TextView) this
				.findViewById(R.id.textView_rec_full06);

		editText_rec_full01 = (EditText) this
				.findViewById(R.id.editText_rec_full01);
		editText_rec_full02 = (EditText) this
				.findViewById(R.id.editText_rec_full02);
		editText_rec_full03 = (EditText) this
				.findViewById(R.id.editText_rec_full03);
		editText_rec_full03.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full04 = (EditText) this
				.findViewById(R.id.editText_rec_full04);
		editText_rec_full04.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full05 = (EditText) this
				.findViewById(R.id.editText_rec_full05);// 途径地点
		editText_rec_full06 = (EditText) this
				.findViewById(R.id.editText_rec_full06);
		editText_rec_full07 = (EditText) this
				.findViewById(R.id.editText_rec_full07);
		editText_rec_full08 = (EditText) this
				.findViewById(R.id.editText_rec_full08);
		editText_rec_full09 = (EditText) this
				.findViewById(R.id.editText_rec_full09);
		editText_rec_full10 = (EditText) this
				.findViewById(R.id.editText_rec_full10);
		editText_rec_full10.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full11 = (EditText) this
				.findViewById(R.id.editText_rec_full11);
		editText_rec_full12 = (EditText) this
				.findViewById(R.id.editText_rec_full12);
		editText_rec_full12.setInputType(InputType.TYPE_CLASS_NUMBER);
		button_user_recfull = (Button) this
				.findViewById(R.id.button_user_recfull);

		// Draft store for this form; the keys written by the save callbacks must match the keys
		// read below.
		spf = getSharedPreferences("pinche", Context.MODE_PRIVATE);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);
		
		// The draft's owner is saved as memoryCityId and memeoryUserId. Defaults of 0 and "" mean
		// a never-saved draft only matches a city id 0 and an empty user id.
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		// Each restored label falls back to its first-run text, such as 请选择, which the validation
		// in onClick recognises as "not chosen".
		if(cityId == memoryCityId && userID.equals(memeoryUserId) ){
			textView_rec_full01.setText(spf.getString("leibie", "上下班拼车"));
			textView_rec_full02.setText(spf.getString("pincheren", "我是车主"));
			textView_rec_full03.setText(spf.getString("chexing", "选择车型"));
			textView_rec_full04.setText(spf.getString("chufashijian", "工作日"));
			textView_rec_full044.setText(spf.getString("chufashijian2", "请选择"));
			textView_rec_full05.setText(spf.getString("jutichufashijian", "请选择"));
			textView_rec_full06.setText(spf.getString("suozaidiqu", "请选择"));
			editText_rec_full01.setText(spf.getString("qidian", ""));
			editText_rec_full02.setText(spf.getString("zhongdian", ""));
			editText_rec_full03.setText(spf.getString("tigongzuowei", ""));
			editText_rec_full04.setText(spf.getString("feiyong", ""));
			editText_rec_full05.setText(spf.getString("tujingdidian", ""));
			editText_rec_full06.setText(spf.getString("suozaidi", ""));
			editText_rec_full07.setText(spf.getString("luxianbiaoti", ""));
			editText_rec_full08.setText(spf.getString("buchongshuoming", ""));
			editText_rec_full09.setText(spf.getString("lianxiren", ""));
			editText_rec_full10.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full11.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full12.setText(spf.getString("QQhaoma", ""));
		}
		
		linear_password = (LinearLayout) this.findViewById(R.id.linear_password);
		editText_password01 = (EditText) this.findViewById(R.id.editText_password01);
		editText_password02 = (EditText) this.findViewById(R.id.editText_password02);

		// No user name means the listing is posted without an account, so a delete password is
		// requested and later sent.
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext())
				.getUserName())) {
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}
		// The add-photo tile is inflated once and kept as the last child of sortlinear_rec. The
		// upload count check in onClick and the child removal in onActivityResult both depend on
		// that position.
		addView = LayoutInflater.from(this).inflate(
				R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);

		mapUrl = new HashMap<Integer, String>();

		sortlinear_rec.addView(addView);

		// The exact opposite of the restore condition, so a fresh form is prefilled from
		// MenuFragment's user values. append keeps any text already in the field.
		if (!(cityId == memoryCityId && userID.equals(memeoryUserId))) {
			editText_rec_full09.append(MenuFragment.USERNAME);
			editText_rec_full10.append(MenuFragment.USERTEL);
			editText_rec_full11.append(MenuFragment.USEREMLE);
			editText_rec_full12.append(MenuFragment.USERQQ);
		}

		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		linear_rec_full044.setOnClickListener(this);
		linear_rec_full05.setOnClickListener(this);
		linear_rec_full06.setOnClickListener(this);

		button_user_recfull.setOnClickListener(this);
		// Entry 0 of MenuFragment.datapic is skipped, so the arrays are one shorter. For example,
		// 5 entries give 4 areas, and quyus[0] is entry 1's name.
		if (MenuFragment.datapic != null && MenuFragment.datapic.size() > 0) {
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
			}
		}

		// A restored draft shows only labels, so the ids behind them are looked up again here.
		brand = UtispopupWindow.indexOf(chexings, textView_rec_full03.getText().toString()) + 1;
		// Only a non-negative index is trusted, so areaID stays 0 when the restored label (for
		// example 请选择) matches no area.
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full06.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// The manager reports replies to handler. Request 5 fetches the user's contact data, and
		// its reply fills the contact fields and clears flagload.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		portanalysis = new Port_Analysis();
		manager.request(info.RequestEditData(utils, 9),5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (flagload) {
				finish();
			} else {
				// The dialog is shown before the emptiness test. If every field is empty the store
				// is cleared and the screen closes. Otherwise onSubmit is attached so that
				// confirming saves the draft and closes.
				returnDialog.show();
				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
						&& textView_rec_full044.getText().toString().equals("")
						&& textView_rec_full05.getText().toString().equals("")
						&& textView_rec_full06.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")
						&& editText_rec_full08.getText().toString().equals("")
						&& editText_rec_full09.getText().toString().equals("")
						&& editText_rec_full10.getText().toString().equals("")
						&& editText_rec_full11.getText().toString().equals("")
						&& editText_rec_full12.getText().toString().equals("")
				) {
					// clear() removes every key, including memoryCityId and memeoryUserId, so no
					// draft is restored next time.
					spf.edit().clear().commit();
					finish();
				} else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						@Override
						public void onSubmit() {
							// Writes all 19 field values plus the city and user they belong to;
							// onCreate reads the same keys back.
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_full01.getText().toString().trim());
							edit.putString("pincheren", textView_rec_full02.getText().toString().trim());
							edit.putString("chexing", textView_rec_full03.getText().toString().trim());
							edit.putString("chufashijian", textView_rec_full04.getText().toString().trim());
							edit.putString("chufashijian2", textView_rec_full044.getText().toString().trim());
							edit.putString("jutichufashijian", textView_rec_full05.getText().toString().trim());
							edit.putString("suozaidiqu", textView_rec_full06.getText().toString().trim());
							edit.putString("qidian", editText_rec_full01.getText().toString().trim());
							edit.putString("zhongdian", editText_rec_full02.getText().toString().trim());
							edit.putString("tigongzuowei", editText_rec_full03.getText().toString().trim());
							edit.putString("feiyong", editText_rec_full04.getText().toString().trim());
							edit.putString("tujingdidian", editText_rec_full05.getText().toString().trim());
							edit.putString("suozaidi", editText_rec_full06.getText().toString().trim());
							edit.putString("luxianbiaoti", editText_rec_full07.getText().toString().trim());
							edit.putString("buchongshuoming", editText_rec_full08.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full09.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full10.getText().toString().trim());
							edit.putString("dianziyouxiang", editText_rec_full11.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full12.getText().toString().trim());
							edit.commit();
							finish();
						}
					});
				}
			}
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user_recfull:
			if (Tool.isNetworkConnected(this)) {
				if (textView_rec_full03.getText().toString()
						.equals("选择车型")
						&& textView_rec_full01.getText().toString()
								.equals("上下班拼车")
						&& textView_rec_full02.getText().toString()
								.equals("我是车主")) {
					// The car model is required only for a commuting ride by a car owner while its
					// label still shows the default 选择车型.
					getFocus(textView_rec_full03);
					Toast.makeText(Cardeal_SharingcarFragment.this, "请选择车型",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full01.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full01);
					Toast.makeText(Cardeal_SharingcarFragment.this, "请输入起点",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full02.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full02);
					Toast.makeText(Cardeal_SharingcarFragment.this, "请输入终点",
							Toast.LENGTH_SHORT).show();
				} else if (textView_rec_full044.getText().toString()
						.equals("选择时间")
						&& !textView_rec_full01.getText().toString()
								.equals("上下班拼车")) {
					// A date is required only for non-commuting rides; a commuting ride takes
					// today's date in creatParamsjie.
					getFocus(textView_rec_full044);
					Toast.makeText(Cardeal_SharingcarFragment.this, "请选择出发时间",
							Toast.LENGTH_SHORT).show();
				} else if (textView_rec_full05.getText().toString()
						.equals("请选择")) {
					// The specific departure time is required for every category; it is set from
					// ReleasemainActivity's result.
					getFocus(textView_rec_full05);
					Toast.makeText(Cardeal_SharingcarFragment.this, "请选择具体出发时间",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim()
						.length() > 0
						&& !Formattojudge.isPostInt(editText_rec_full03.getText()
								.toString().trim())) {
					// The seat or rider count may be blank, which is sent as 0. If it is filled in
					// it must pass isPostInt, and the message depends on the role.
					if (textView_rec_full02.getText().toString()
							.equals("我是车主")) {
						getFocus(editText_rec_full03);
						Toast.makeText(Cardeal_SharingcarFragment.this,
								"提供车位应为正整数", Toast.LENGTH_SHORT).show();
					} else {
						getFocus(editText_rec_full03);
						Toast.makeText(Cardeal_SharingcarFragment.this,
								"乘车人数应为正整数", Toast.LENGTH_SHORT).show();
					}
				} else if (editText_rec_full04.getText().toString().trim()
						.length() > 0
						&& !Formattojudge.isDecimal(editText_rec_full04
								.getText().toString().trim())) {
					// The cost is optional; a non-blank value must pass isDecimal.
					getFocus(editText_rec_full04);
					Toast.makeText(Cardeal_SharingcarFragment.this,
							"费用应为整数或小数", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full07.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(Cardeal_SharingcarFragment.this, "请输入标题~",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full07.getText().toString().trim()
						.length() < 5
						|| editText_rec_full07.getText().toString().trim()
								.length() > 50) {
					// The trimmed title must be 5 to 50 characters; for example a 4-character
					// title fails here.
					getFocus(editText_rec_full07);
					Toast.makeText(Cardeal_SharingcarFragment.this, "标题为5-50个字符",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full08.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full08);
					Toast.makeText(Cardeal_SharingcarFragment.this, "请输入补充说明~",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full08.getText().toString().trim()
						.length() < 4) {
					// The trimmed description is rejected below 4 characters or above 2000.
					getFocus(editText_rec_full08);
					Toast.makeText(Cardeal_SharingcarFragment.this,
							"补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full08.getText().toString().trim()
						.length() > 2000) {
					getFocus(editText_rec_full08);
					Toast.makeText(Cardeal_SharingcarFragment.this,
							"补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full09.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full09);
					Toast.makeText(Cardeal_SharingcarFragment.this, "请输入联系人",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full10.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full10);
					Toast.makeText(Cardeal_SharingcarFragment.this, "请输入联系电话",
							Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isMobileNO(editText_rec_full10
						.getText().toString().trim())) {
					// The phone number is required and must pass isMobileNO, while email and QQ
					// are checked only when filled in.
					getFocus(editText_rec_full10);
					Toast.makeText(Cardeal_SharingcarFragment.this, "联系电话格式错误",
							Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isEmail(editText_rec_full11.getText()
						.toString().trim())
						&& editText_rec_full11.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full11);
					Toast.makeText(Cardeal_SharingcarFragment.this, "电子邮箱格式错误",
							Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isPost(editText_rec_full12.getText()
						.toString().trim())
						&& editText_rec_full12.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full12);
					Toast.makeText(Cardeal_SharingcarFragment.this, "QQ号码格式错误",
							Toast.LENGTH_SHORT).show();
				} else {
					// The tile count minus one, for the add tile, must equal the number of
					// uploaded URLs. For example, 3 children and 1 URL means one photo is still
					// uploading, so submit waits.
					if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
						Toast.makeText(Cardeal_SharingcarFragment.this,
								"图片上传中,请稍后", Toast.LENGTH_SHORT).show();
					} else {
						if(passfalg){
							// Delete password: at least 3 trimmed characters, accepted by
							// Formattojudge.password, and equal to the confirmation field.
							if(editText_password01.getText().toString().trim().length() < 3){
								getFocus(editText_password01);
								Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
							} else if(!Formattojudge.password(editText_password01.getText().toString().trim())){
								getFocus(editText_password01);
								Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
							} else if(!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim())){
								getFocus(editText_password01);
								Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
							} else {
								// flag01 blocks a second submit until MyHandler gets reply 0, -1
								// or -2 and sets it back to true. creatParamsjie must run before
								// SetesPort so the request carries the current field values.
								if (flag01) {
									flag01 = false;
									pdDialog.show();
									creatParamsjie();
									manager.request(portanalysis.SetesPort(), 0);
								} else {
									Toast.makeText(
											Cardeal_SharingcarFragment.this,
											"信息发布中...", Toast.LENGTH_SHORT)
											.show();
								}
							}
						} else {
							if (flag01) {
								flag01 = false;
								pdDialog.show();
								creatParamsjie();
								manager.request(portanalysis.SetesPort(), 0);
							} else {
								Toast.makeText(
										Cardeal_SharingcarFragment.this,
										"信息发布中...", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				}
			} else {
				Toast.makeText(Cardeal_SharingcarFragment.this,
						"网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.news_ll_fault_house:
			// Retry after a failed load: the user-info request is sent again and the loading view
			// returns until MyHandler hides it.
			manager.request(info.RequestEditData(utils, 9), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
			
			
		case R.id.image:
			Intent intent = new Intent(Cardeal_SharingcarFragment.this,
					ImageChoseActivity.class);
			// Asks the chooser for 9 minus the current child count. For example, two photos plus
			// the add tile make 3 children, so up to 6 more can be picked.
			intent.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);
			break;

		case R.id.linear_rec_full01:
			// The dialog preselects the first true flag. The default flags {false, true, false}
			// preselect index 1.
			int selected01 = 0;
			if (singleFlags01[1]) {
				selected01 = 1;
			} else if (singleFlags01[2]) {
				selected01 = 2;
			}
			dialogstr(singleFlags01, textView_rec_full01,
					R.array.singleLeibieArray, "选择类别", selected01);
			break;

		case R.id.linear_rec_full02:// 拼车人
			int selected02 = 0;
			if (singleFlags02[1]) {
				selected02 = 1;
			}
			dialogstr(singleFlags02, textView_rec_full02,
					R.array.singlePcrenArray, "选择拼车人", selected02);
			break;

		case R.id.linear_rec_full03:// 车型
			rec_pop_view.setVisibility(View.VISIBLE);
			// danx = 1 tells recintfce to store the next popup choice in brand.
			danx = 1;
			popWindow.setMesgge(chexings, null, "", rec_pop_view, v, "选择车型",
					textView_rec_full03.getText().toString(), "", recintfces,
					textView_rec_full03, "", selectedPosition);
			break;

		case R.id.linear_rec_full04:// 工作日 上班时间
			int selected04 = 0;
			if (singleFlags04[1]) {
				selected04 = 1;
			} else if (singleFlags04[2]) {
				selected04 = 2;
			} else if (singleFlags04[3]) {
				selected04 = 3;
			}
			dialogstr(singleFlags04, textView_rec_full04,
					R.array.singleShijianArray, "选择上班时间", selected04);
			break;

		case R.id.linear_rec_full05:
			// The chosen time comes back with result code 1003 and is written to
			// textView_rec_full05 in onActivityResult.
			Intent intentd = new Intent(Cardeal_SharingcarFragment.this,
					ReleasemainActivity.class);
			intentd.putExtra("what", ReleasemainActivity.SHARING);
			startActivityForResult(intentd, 130);
			break;

		case R.id.linear_rec_full06:// 所在地区
			// danx = 2 makes the popup choice set areaID. If the area list is not loaded yet, one
			// request (code 1) is sent, guarded by flag02, and parsernewszone opens the popup when
			// it arrives.
			danx = 2;
			if (quyus != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择地区",
						textView_rec_full06.getText().toString(), "",
						recintfces, textView_rec_full06, "", selectedPosition);
			} else {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(portanalysis.creatParamsQian(cityId), 1);
				}
			}
    		break;
		case R.id.rec_tv_back:
			// Same back handling as onKeyDown, so the title-bar back button and the hardware key
			// behave alike.
			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
						&& textView_rec_full044.getText().toString().equals("")
						&& textView_rec_full05.getText().toString().equals("")
						&& textView_rec_full06.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")
						&& editText_rec_full08.getText().toString().equals("")
						&& editText_rec_full09.getText().toString().equals("")
						&& editText_rec_full10.getText().toString().equals("")
						&& editText_rec_full11.getText().toString().equals("")
						&& editText_rec_full12.getText().toString().equals("")
				) {
					spf.edit().clear().commit();
					finish();
				} else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_full01.getText().toString().trim());
							edit.putString("pincheren", textView_rec_full02.getText().toString().trim());
							edit.putString("chexing", textView_rec_full03.getText().toString().trim());
							edit.putString("chufashijian", textView_rec_full04.getText().toString().trim());
							edit.putString("chufashijian2", textView_rec_full044.getText().toString().trim());
							edit.putString("jutichufashijian", textView_rec_full05.getText().toString().trim());
							edit.putString("suozaidiqu", textView_rec_full06.getText().toString().trim());
							edit.putString("qidian", editText_rec_full01.getText().toString().trim());
							edit.putString("zhongdian", editText_rec_full02.getText().toString().trim());
							edit.putString("tigongzuowei", editText_rec_full03.getText().toString().trim());
							edit.putString("feiyong", editText_rec_full04.getText().toString().trim());
							edit.putString("tujingdidian", editText_rec_full05.getText().toString().trim());
							edit.putString("suozaidi", editText_rec_full06.getText().toString().trim());
							edit.putString("luxianbiaoti", editText_rec_full07.getText().toString().trim());
							edit.putString("buchongshuoming", editText_rec_full08.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full09.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full10.getText().toString().trim());
							edit.putString("dianziyouxiang", editText_rec_full11.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full12.getText().toString().trim());
							edit.commit();
							finish();
						}
					});
				}
			}
			break;
		case R.id.linear_rec_full044:// 出行时间 非工作日
    		// The date picked for a non-commuting ride is formatted into textView_rec_full044 by
    		// datePickerDialog.
    		mDatePicker.show();
    		break;
		}
	}

	/**
	 * Shared selections: dialogstr sets class2 (2 commuting, 1 long distance, 3 other) and
	 * pinCheType, and recintfce sets brand and areaID. creatParamsjie then sends them.
	 */
	int class1= 0, class2= 2, brand= 0, areaID= 0, pinCheType= 0;
	/**
	 * Cleared only in onDestroy; MyHandler skips all work once it is false.
	 */
	boolean exit= true;
	/**
	 * Copies the form into portanalysis. It overwrites every field it sends, so nothing from an
	 * earlier submit attempt remains.
	 */
	private void creatParamsjie() {
		String urls = "";
		portanalysis.ID = 0;
		portanalysis.siteID = cityId;
		portanalysis.userName = new PublicUtils(getApplicationContext())
				.getUserName();
		portanalysis.class1 = class1;
		portanalysis.class2 = class2;

		// isHaveCar is 1 for an owner and 2 otherwise. seat holds seats offered or riders wanted,
		// and is 0 when blank. A non-blank value has already passed Formattojudge.isPostInt in
		// onClick. Stops along the route are sent only for owners.
		if (textView_rec_full02.getText().toString().equals("我是车主")) {
			portanalysis.isHaveCar = 1;
			if (editText_rec_full03.getText().toString().trim().length() == 0) {
				portanalysis.seat = 0;
			} else {
				portanalysis.seat = Integer.parseInt(editText_rec_full03
						.getText().toString().trim());
			}
			portanalysis.tuJingZhan = editText_rec_full05.getText().toString()
					.trim();
		} else {
			portanalysis.isHaveCar = 2;
			if (editText_rec_full03.getText().toString().trim().length() == 0) {
				portanalysis.seat = 0;
			} else {
				portanalysis.seat = Integer.parseInt(editText_rec_full03
						.getText().toString().trim());
			}
			portanalysis.tuJingZhan = "";
		}

		// A commuting ride gets today's date in GMT+8 followed by the specific time. The month is
		// Time.month + 1 because Time counts months from 0, and no zero padding is added, so March
		// becomes 3.
		if (textView_rec_full01.getText().toString().equals("上下班拼车")) {
			portanalysis.pinChe = 1;
			portanalysis.pinCheType = pinCheType;
			Time t = new Time("GMT+8");
			t.setToNow();
			int year = t.year;
			int month = t.month + 1;
			int day = t.monthDay;
			portanalysis.pinCheTime = year + "-" + month + "-" + day + " "
					+ textView_rec_full05.getText().toString();
		} else if (textView_rec_full01.getText().toString().equals("长途拼车")) {
			portanalysis.pinCheType = 0;
			portanalysis.pinChe = 2;
			// For the other categories the time is the picked date plus the specific time, or ""
			// if no date was picked and the label still reads 选择时间.
			if (textView_rec_full044.getText().toString().equals("选择时间")) {
				portanalysis.pinCheTime = "";
			} else {
				portanalysis.pinCheTime = textView_rec_full044.getText()
						.toString()
						+ " "
						+ textView_rec_full05.getText().toString();
			}
		} else {
			portanalysis.pinCheType = 0;
			portanalysis.pinChe = 3;
			if (textView_rec_full044.getText().toString().equals("选择时间")) {
				portanalysis.pinCheTime = "";
			} else {
				portanalysis.pinCheTime = textView_rec_full044.getText()
						.toString()
						+ " "
						+ textView_rec_full05.getText().toString();
			}
		}

		// brand is sent only for an owner on a commuting ride, because only that case shows the
		// car-model row; everything else sends 0.
		if (textView_rec_full02.getText().toString().equals("我是车主")
				&& textView_rec_full01.getText().toString().equals("上下班拼车")) {
			portanalysis.brand = brand;
		} else {
			portanalysis.brand = 0;
		}
		portanalysis.piDian = editText_rec_full01.getText().toString().trim();
		portanalysis.zhongDian = editText_rec_full02.getText().toString()
				.trim();
		portanalysis.cost = editText_rec_full04.getText().toString().trim();
		portanalysis.title = editText_rec_full07.getText().toString().trim();
		// Joins the uploaded URLs with "|", following the key set's iteration order, for example
		// "a.jpg|b.jpg". Every "m." in a URL is replaced with "." first.
		Set<Integer> keysSet = mapUrl.keySet();
		Iterator<Integer> iterator = keysSet.iterator();
		while (iterator.hasNext()) {
			Integer key = iterator.next();
			Object value = mapUrl.get(key);
			if (value.toString().contains("m.")) {
				value = value.toString().replace("m.", ".");
			}
			if (urls.length() > 0) {
				urls = (urls + "|" + value);
			} else {
				urls = ("" + value);
			}
		}

		portanalysis.areaID = areaID;
		portanalysis.htmlArea = editText_rec_full06.getText().toString().trim();
		portanalysis.into = editText_rec_full08.getText().toString().trim();
		portanalysis.linkMan = editText_rec_full09.getText().toString().trim();
		portanalysis.tel = editText_rec_full10.getText().toString().trim();
		portanalysis.email = editText_rec_full11.getText().toString().trim();
		portanalysis.qq = editText_rec_full12.getText().toString().trim();
		portanalysis.images = urls;
		// The delete password is sent only when there is no user name, matching the check in
		// onClick; otherwise it is "".
		if(passfalg){
			portanalysis.passWord = editText_password01.getText().toString().trim();
		} else {
			portanalysis.passWord = "";
		}
	}

	/**
	 * Popup callback. Only danxuan acts, and danx decides which field it updates.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {
		public void jobPostionCallBack(String position) {
		}

		public void danxuan(int danxuan) {
			switch (danx) {
			case 1:
				// The car-model index is stored as brand directly, which matches onCreate
				// restoring brand as the label's position plus one.
				brand = danxuan;
				break;
			case 2:
				// The area index is treated as 1-based here. For example, danxuan 1 selects
				// quyusid[0]. Any other danx value, including the initial -1, changes nothing.
				areaID= quyusid[danxuan-1];
				break;
			}

		}
	}

	/**
	 * Created as an instance field initializer, so it exists before onCreate passes it to
	 * SocketManager2.
	 */
	private Handler handler = new MyHandler(this);

	/**
	 * Holds the activity only weakly, so a pending reply does not keep a closed screen in memory;
	 * a reply after collection is dropped.
	 */
	private static class MyHandler extends Handler{
		WeakReference<Cardeal_SharingcarFragment> ref;

		public MyHandler(Cardeal_SharingcarFragment activity){
			ref = new WeakReference<Cardeal_SharingcarFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Cardeal_SharingcarFragment activity = ref.get();
			if (activity != null) {
				if(activity.exit){
					// The progress dialog is dismissed for every reply code, including 5 and 1,
					// which it may not have been shown for.
					activity.pdDialog.dismiss();
					switch (msg.what) {
					// On either network error both request guards are reset so the user can retry.
					// The retry view replaces the loader only during the initial load.
					case -1:
						activity.flag01 = true;
						activity.flag02 = true;
						Toast.makeText(activity, "网络链接错误，请检查网络~",
								Toast.LENGTH_SHORT).show();
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						break;
					case -2:
						activity.flag01 = true;
						activity.flag02 = true;
						Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT)
								.show();
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						break;
					// Submit reply: the guard is reset, then portanalysis.setparJson handles the
					// result using the car-type lists and the value 8.
					case 0:
						activity.flag01 = true;
						String result = (String) msg.obj;
						activity.portanalysis.setparJson(result, activity, chexings2,
								leixingIDs, 8);
						break;
					// Area list reply: the guard is reset, then the result is parsed, which opens
					// the area popup on success.
					case 1:
						activity.flag02 = true;
						String result11 = (String) msg.obj;
						activity.parsernewszone(result11);
						break;
					// User-info reply: a parsed result overwrites the contact name and phone. Both
					// panels are hidden and flagload is cleared even if parsing gives null.
					case 5:
						String msgJson= (String)msg.obj;
						MemoryUserInfo parserYongHuInfo = activity.info.parserYongHuInfo(msgJson, activity);
						if(parserYongHuInfo != null){
							String lianxiren= parserYongHuInfo.getLianxiren();
							String tel= parserYongHuInfo.getTel();
							activity.editText_rec_full09.setText(lianxiren);
							activity.editText_rec_full10.setText(tel);
						}
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.GONE);
						activity.flagload = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * Expects a JSON object with MessageList.code, where 1000 means success, and a ServerInfo
	 * array. Every other outcome, including null input or bad JSON, shows the same failure toast.
	 */
	private void parsernewszone(String result11) {
		if (result11 != null) {
			try {
				JSONObject newsobject = new JSONObject(result11);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo
								.getjsonzone(picarray);
						if (datapic1 != null && datapic1.size() > 0) {
							// The old static list is cleared before being replaced, so any other
							// holder of that list sees it empty.
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							if (MenuFragment.datapic != null) {
								// Rebuilt exactly as in onCreate: entry 0 is skipped, so a list of
								// n entries gives n-1 areas.
								quyus = new String[MenuFragment.datapic.size() - 1];
								quyusid = new int[MenuFragment.datapic.size() - 1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i)
											.getZoneName();
									quyusid[i - 1]= MenuFragment.datapic.get(i).getID();	
								}
							}
							// A list with only entry 0 gives empty arrays and the "no area list"
							// toast instead of a popup.
							if (quyus != null && quyus.length > 0) {
								Cardeal_SharingcarFragment.this.rec_pop_view
										.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "",
										Cardeal_SharingcarFragment.this.rec_pop_view,
										Cardeal_SharingcarFragment.this.linear_rec_full06,
										"选择地区", textView_rec_full06.getText()
												.toString(), "", recintfces,
										textView_rec_full06, "", selectedPosition);
							} else {
								Toast.makeText(this, "无地区列表信息",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this, "区域列表下载失败",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	private DateFormat fmtDateAndTime;
	private Calendar dateAndTime;
	private DatePickerDialog.OnDateSetListener datePickerDialog;
	private MyDatePicker mDatePicker;

	/**
	 * Date dialog that opens on dateAndTime's date.
	 */
	class MyDatePicker extends DatePickerDialog {
		public MyDatePicker(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		/**
		 * The body is empty and does not call super, so DatePickerDialog's own onStop does not
		 * run.
		 */
		protected void onStop() {
		}
	}

	{
		// Runs at construction, before onCreate, which needs dateAndTime for the picker's start
		// date.
		dateAndTime = Calendar.getInstance(Locale.CHINA);
		datePickerDialog = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The Calendar keeps the last picked date, but the dialog was built once in
				// onCreate and still opens on its original date.
				dateAndTime.set(Calendar.YEAR, year);
				dateAndTime.set(Calendar.MONTH, monthOfYear);
				dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				textView_rec_full044.setText(fmtDateAndTime.format(
						dateAndTime.getTime()).toString());
			}
		};
	}

	/**
	 * Shows a single-choice list from a string array and writes the chosen item into the given
	 * label. Afterwards it recomputes class2 and which rows are visible from both the category and
	 * role labels, so choosing either one updates the layout.
	 */
	private void dialogstr(final boolean[] singleFlags,
			final TextView textView_rec_ful, final int singleArrayid,
			String title, final int typeint) {
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid,
				typeint, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String result= "";
						// The flags array is changed in place, so the next time the dialog opens
						// it preselects this choice.
						for (int i = 0; i < singleFlags.length; i++) {
							if (i == which) {
								singleFlags[i] = true;
								result= getResources().getStringArray(singleArrayid)[i];
								if (R.array.singleShijianArray== singleArrayid) {
									// Only the work-time array sets pinCheType, as its position
									// plus one; for example, the second item gives 2.
									pinCheType= which+ 1;
								}
							} else {
								singleFlags[i] = false;
							}
						}
						textView_rec_ful.setText(result);

						// Commuting shows the weekday-time row and hides the date row. Other
						// categories do the opposite and hide the car-model rows.
						if (textView_rec_full01.getText().toString().equals("上下班拼车")) {
							Cardeal_SharingcarFragment.this.class2= 2;
							Cardeal_SharingcarFragment.this.linear_rec_full04
									.setVisibility(View.VISIBLE);
							linear_rec_full044.setVisibility(View.GONE);
							if(textView_rec_full02.getText().toString().equals("我是车主")){
								linear_rec_full03.setVisibility(View.VISIBLE);
								linear_rec_full031.setVisibility(View.VISIBLE);
							}
						} else {
							if(textView_rec_full01.getText().toString().equals("长途拼车")){
								Cardeal_SharingcarFragment.this.class2= 1;
							}else{
							    Cardeal_SharingcarFragment.this.class2= 3;
						    }
							linear_rec_full044.setVisibility(View.VISIBLE);
							linear_rec_full04.setVisibility(View.GONE);
							linear_rec_full03.setVisibility(View.GONE);
							linear_rec_full031.setVisibility(View.GONE);
						}

						// Applied after the category block, so owner or passenger wording and rows
						// always follow the current role label.
						if(textView_rec_full02.getText().toString().equals("我是车主")){
							if(textView_rec_full01.getText().toString().equals("上下班拼车")){
								linear_rec_full03.setVisibility(View.VISIBLE);
								linear_rec_full031.setVisibility(View.VISIBLE);
							}
							editText_rec_full052.setVisibility(View.VISIBLE);
							editText_rec_full051.setVisibility(View.VISIBLE);
							editText_rec_full031.setText("提供座位");
							editText_rec_full032.setText("/个");
							editText_rec_full03.setHint("输入座位数量");
						}else{
							linear_rec_full03.setVisibility(View.GONE);
							linear_rec_full031.setVisibility(View.GONE);
							editText_rec_full052.setVisibility(View.GONE);
							editText_rec_full051.setVisibility(View.GONE);
							editText_rec_full031.setText("乘车人数");
							editText_rec_full032.setText("/人");
							editText_rec_full03.setHint("输入乘车人数");
						}
						// mSingleDialog is assigned before the list can be tapped, because the
						// dialog is created and shown at the end of dialogstr.
						mSingleDialog.dismiss();
					}
				});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:
				// Builds the camera file path shangchuan/<imagename>.jpg under external storage
				// and hands it to ImageCreateActivity with request 200.
				String string = Environment.getExternalStorageDirectory()
						.getPath()// 获取SD卡路径
						+ File.separator
						+ "shangchuan"
						+ File.separator
						+ imagename + ".jpg";
				Intent intent = new Intent(Cardeal_SharingcarFragment.this,
						ImageCreateActivity.class);
				intent.putExtra("imagefile", string);
				startActivityForResult(intent, 200);
				break;

			default:

				break;
			}
		}
		if (1003 == resultCode) {
			// The specific departure time picked in ReleasemainActivity, stored under the extra
			// name TimerFragment.
			textView_rec_full05.setText(data.getStringExtra("TimerFragment"));
		}

		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString(
					"file")));
			// The last child, the add tile, is removed before the upload starts;
			// HttpMultipartPost3 receives addView and sortlinear_rec along with the new photo
			// tile.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view2 = LayoutInflater.from(this).inflate(
					R.layout.item_photo_resume, null);

			ProgressBar bar2 = (ProgressBar) view2
					.findViewById(R.id.progressBar);

			HttpMultipartPost3 post2 = new HttpMultipartPost3(
					Cardeal_SharingcarFragment.this, data.getExtras().getString(
							"file"), bar2, mapUrl, addView, sortlinear_rec,
					imageNum, listbit, view2);
			post2.execute("");

		}
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) data.getExtras()
					.getSerializable("map");
			Set<String> set = map.keySet();

			// Each chosen file starts its own upload with its own progress tile and a new
			// imageNum, in the map's key order.
			for (String str : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(str)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view2 = LayoutInflater.from(this).inflate(
						R.layout.item_photo_resume, null);
				ProgressBar bar2 = (ProgressBar) view2
						.findViewById(R.id.progressBar);

				HttpMultipartPost3 post2 = new HttpMultipartPost3(
						Cardeal_SharingcarFragment.this, map.get(str), bar2,
						mapUrl, addView, sortlinear_rec, imageNum, listbit,
						view2);
				post2.execute("");
			}

		}
	}

	/**
	 * Car types with a leading 全部 entry, paired by position with leixingIDs (0 to 7). Both are
	 * passed to setparJson.
	 */
	static String[] chexings2 = { "全部", "轿车", "商务车", "面包车", "越野车", "大巴/中巴", "客车", "其他" };
    /**
     * Popup car types, without 全部, so position 0 (轿车) corresponds to brand 1.
     */
    String[] chexings = { "轿车", "商务车", "面包车", "越野车", "大巴/中巴", "客车", "其他" };
    static int[] leixingIDs = { 0, 1, 2, 3, 4, 5, 6, 7};
    
    /**
     * Chooses which field the popup choice updates: 1 is brand and 2 is areaID. The initial -1
     * matches neither.
     */
    int danx= -1;
    public static final String TITLE = "拼车/顺风车";

	/**
	 * Current selection per single-choice dialog; each array's length must match its string array,
	 * because dialogstr indexes both by the same position.
	 */
	boolean[] singleFlags01 = new boolean[] { false, true, false };
	boolean[] singleFlags02 = new boolean[] { true, false };
	boolean[] singleFlags04 = new boolean[] { true, false, false, false };
    /**
     * Request guards: flag01 stops a repeated submit and flag02 stops a repeated area-list request
     * until MyHandler resets them.
     */
    private boolean flag01= true, flag02= true;
    
}
