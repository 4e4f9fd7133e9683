/*
 * Builds and submits a second-hand listing form inside a single Activity. onCreate binds the
 * views, restores a per-title draft from SharedPreferences and sends a tag 5 request for the
 * user's contact data; MyHandler then receives the socket replies on the main thread. Picker rows
 * open either fixed local lists or server-loaded lists through popWindow, and the shared danx tag
 * tells recintfce.danxuan which id field the picked position belongs to. A level-1 choice shows or
 * hides the deeper rows per class1, and creatParamsjie later reads that visibility to decide which
 * values to send. Photos come from other activities, are uploaded into sortlinear_rec, and submit
 * waits until mapUrl holds every upload.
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
import com.zalteno.ccoocity.unity.UsedChildInfo;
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
 * Each selection is held twice: once as the visible label and once as an id field. The two must
 * stay in step, because validation and the draft read the labels while creatParamsjie mostly sends
 * the ids.
 */
public class Used_else_Fragment extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout news_ll_fault_house, load_layout_house;
	private EditText editText_rec_full02, editText_rec_full03,
			editText_rec_full04, editText_rec_full05, editText_rec_full09,
			editText_rec_full06, editText_rec_full07, editText_rec_full08,
			editText_rec_full10, editText_rec_leibie02, editText_rec_leibie04,
			editText_rec_leibie08, editText_rec_leibie09, editText_password01,
			editText_password02;
	private TextView  rec_tv_back,
			textView_rec_full01, textView_rec_full02, textView_rec_full03,
			textView_rec_full04, textView_rec_full07, textView_rec_full08,
			linear_rec_full041, editText_rec_full101;
	private View rec_pop_view;
	private TextView rec_tv_title;
	private TextView textView_rec_leibie06, textView_rec_leibie07,
			textView_rec_leibie11,textView_rec_leibie03,
			textView_rec_leibie12, textView_rec_leibie13, textView_rec_leibie14,
			textView_rec_leibie15, textView_rec_leibie16, textView_rec_leibie17,
			textView_rec_leibie18, textView_rec_leibie19, textView_rec_leibie20,
			textView_rec_leibie01, textView_rec_leibie10,
			textView_rec_leibie05;
	private Button button_user_recfull;
	private LinearLayout linear_rec_full02, linear_rec_full04,
			linear_rec_full07, linear_rec_full08, linear_rec_leibie01,
			linear_rec_leibie02, linear_rec_leibie03, linear_rec_leibie04,
			linear_rec_leibie05, linear_rec_leibie06, linear_rec_leibie07,
			linear_rec_leibie08, linear_rec_leibie09, linear_rec_leibie10,
			linear_rec_leibie11, linear_rec_leibie12, linear_rec_leibie13,
			linear_rec_leibie14, linear_rec_leibie15, linear_rec_leibie16,
			linear_rec_leibie17, linear_rec_leibie18, linear_rec_leibie19,
			linear_rec_leibie20, linear_rec_full01, linear_rec_full03,  linear_password;
	/**
	 * City and user ids are read from PublicUtils in onCreate. Together they decide whether a
	 * saved draft belongs to this session, and they are written back with every draft so the next
	 * onCreate can compare them.
	 */
	private int cityId;
	private MyProgressDialog pdDialog;
	private SocketManager2 manager;
	private Port_Analysis portanalysis;
	private PublicUtils utils;
	private TiebaReturnDialog returnDialog;

	private String userID;
	/**
	 * Stays true until the tag 5 contact reply arrives. While true, back closes the screen without
	 * the draft prompt, and network errors swap the loading layout for the retry layout.
	 */
	private boolean flagload = true;
	/**
	 * Preference file holding the draft. It is named after the title shown in onCreate, so each
	 * title passed in by the Intent keeps its own draft.
	 */
	private SharedPreferences spf;

	private LinearLayout sortlinear_rec;
	private View addView;
	/**
	 * Passed unchanged to every setMesgge call; nothing in this class changes it from 0.
	 */
	int popIndex = 0;
	private UsedChildInfo info;
	/**
	 * Read at submit as the set of finished uploads. Its size is compared with the photo views,
	 * and its values are joined into the images field.
	 */
	private Map<Integer, String> mapUrl;
	private String imagename = "";
	/**
	 * Static, so every instance shares it, and each onCreate overwrites it from the releaseKID
	 * extra (0 when the extra is absent). Value 2 hides the condition row and turns on the number
	 * rows. Values 3 to 16 pick which deeper rows a level-1 choice reveals.
	 */
	private static int class1 = 0;
	public static final int PHOTO_CAMERA = 0;
	/**
	 * Counts the photos added so far. It is incremented before each upload starts and handed to
	 * that upload.
	 */
	private int imageNum = 0;
	/**
	 * Compressed bitmaps of the added photos, appended in step with imageNum and passed to each
	 * upload.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	private Dialog mSingleDialog;
	/**
	 * Set in onCreate when no user name is stored. Submit then validates the two password fields,
	 * and creatParamsjie sends the first one as passWord.
	 */
	private boolean passfalg = false;
	private recintfce recintfces;
	private ParserUserInfo telinfo;
	/**
	 * Parallel name and id arrays, one pair per level. leibiesN[i] is shown in the popup, and
	 * leibiesNid[i] is the id stored when position i+1 is picked. Levels 1 and 2 come only from
	 * server replies; levels 3 and 4 may also be filled locally in onClick.
	 */
	String[] leibies1;
	int[] leibies1id;
	String[] leibies2;
	int[] leibies2id;
	String[] leibies3;
	int[] leibies3id;
	String[] leibies4;
	int[] leibies4id;
	/**
	 * Fixed list for the condition picker. chengse stores the 1-based position, so the first entry
	 * sends 1 and the last, ninth entry sends 9.
	 */
	String[] chengses = { "全新", "95成新", "9成新", "8成新", "7成新", "6成新", "5成新",
			"5成新以下", "不限", };
	private MyDatePicker mDatePicker;
	/**
	 * Created during construction, so it already exists when onCreate hands it to SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	public void onDestroy() {
		// Removing queued messages and dropping the reference keeps later replies away from
		// destroyed views. exit is also cleared after super, so any message still delivered is
		// ignored by MyHandler's exit check.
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
		setContentView(R.layout.used_else_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		telinfo = new ParserUserInfo();
		recintfces = new recintfce();
		popWindow = new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("其他二手");
		// The title extra replaces the default heading, and class1 takes releaseKID. Both must be
		// set before the spf lookup below, because the title names the draft file and class1
		// shapes the form.
		Intent intent = getIntent();
		if (intent != null) {
			String title = intent.getStringExtra("usedelse");
			class1 = intent.getIntExtra("releaseKID", 0);
			if (!Utils.isNullOrEmpty(title)) {
				rec_tv_title.setText(title);
			}
		}
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
		editText_rec_full101 = (TextView) findViewById(R.id.editText_rec_full101);
		linear_rec_full041 = (TextView) findViewById(R.id.linear_rec_full041);
		linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01);
		linear_rec_full02 = (LinearLayout) findViewById(R.id.linear_rec_full02);
		linear_rec_full03 = (LinearLayout) findViewById(R.id.linear_rec_full03);
		linear_rec_full04 = (LinearLayout) findViewById(R.id.linear_rec_full04);
		linear_rec_full07 = (LinearLayout) findViewById(R.id.linear_rec_full07);
		linear_rec_full08 = (LinearLayout) findViewById(R.id.linear_rec_full08);

		textView_rec_full01 = (TextView) findViewById(R.id.textView_rec_full01);
		textView_rec_full02 = (TextView) findViewById(R.id.textView_rec_full02);
		textView_rec_full03 = (TextView) findViewById(R.id.textView_rec_full03);
		textView_rec_full04 = (TextView) findViewById(R.id.textView_rec_full04);
		textView_rec_full07 = (TextView) findViewById(R.id.textView_rec_full07);
		textView_rec_full08 = (TextView) findViewById(R.id.textView_rec_full08);

		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full08 = (EditText) findViewById(R.id.editText_rec_full08);
		editText_rec_full09 = (EditText) findViewById(R.id.editText_rec_full09);
		editText_rec_full10 = (EditText) findViewById(R.id.editText_rec_full10);

		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);

		linear_rec_leibie01 = (LinearLayout) findViewById(R.id.linear_rec_leibie01);
		linear_rec_leibie02 = (LinearLayout) findViewById(R.id.linear_rec_leibie02);
		linear_rec_leibie03 = (LinearLayout) findViewById(R.id.linear_rec_leibie03);
		linear_rec_leibie04 = (LinearLayout) findViewById(R.id.linear_rec_leibie04);
		linear_rec_leibie05 = (LinearLayout) findViewById(R.id.linear_rec_leibie05);
		linear_rec_leibie06 = (LinearLayout) findViewById(R.id.linear_rec_leibie06);
		linear_rec_leibie07 = (LinearLayout) findViewById(R.id.linear_rec_leibie07);
		linear_rec_leibie08 = (LinearLayout) findViewById(R.id.linear_rec_leibie08);
		linear_rec_leibie09 = (LinearLayout) findViewById(R.id.linear_rec_leibie09);
		linear_rec_leibie10 = (LinearLayout) findViewById(R.id.linear_rec_leibie10);
		linear_rec_leibie11 = (LinearLayout) findViewById(R.id.linear_rec_leibie11);
		linear_rec_leibie12 = (LinearLayout) findViewById(R.id.linear_rec_leibie12);
		linear_rec_leibie13 = (LinearLayout) findViewById(R.id.linear_rec_leibie13);
		linear_rec_leibie14 = (LinearLayout) findViewById(R.id.linear_rec_leibie14);
		linear_rec_leibie15 = (LinearLayout) findViewById(R.id.linear_rec_leibie15);
		linear_rec_leibie16 = (LinearLayout) findViewById(R.id.linear_rec_leibie16);
		linear_rec_leibie17 = (LinearLayout) findViewById(R.id.linear_rec_leibie17);
		linear_rec_leibie18 = (LinearLayout) findViewById(R.id.linear_rec_leibie18);
		linear_rec_leibie19 = (LinearLayout) findViewById(R.id.linear_rec_leibie19);
		linear_rec_leibie20 = (LinearLayout) findViewById(R.id.linear_rec_leibie20);

		textView_rec_leibie01 = (TextView) findViewById(R.id.textView_rec_leibie01);
		editText_rec_leibie02 = (EditText) findViewById(R.id.editText_rec_leibie02);
		textView_rec_leibie03 = (TextView) findViewById(R.id.textView_rec_leibie03);
		editText_rec_leibie04 = (EditText) findViewById(R.id.editText_rec_leibie04);
		textView_rec_leibie05 = (TextView) findViewById(R.id.textView_rec_leibie05);
		textView_rec_leibie06 = (TextView) findViewById(R.id.textView_rec_leibie06);
		textView_rec_leibie07 = (TextView) findViewById(R.id.textView_rec_leibie07);
		editText_rec_leibie08 = (EditText) findViewById(R.id.editText_rec_leibie08);
		editText_rec_leibie09 = (EditText) findViewById(R.id.editText_rec_leibie09);
		textView_rec_leibie10 = (TextView) findViewById(R.id.textView_rec_leibie10);

		textView_rec_leibie11 = (TextView) findViewById(R.id.textView_rec_leibie11);
		textView_rec_leibie12 = (TextView) findViewById(R.id.textView_rec_leibie12);
		textView_rec_leibie13 = (TextView) findViewById(R.id.textView_rec_leibie13);
		textView_rec_leibie14 = (TextView) findViewById(R.id.textView_rec_leibie14);
		textView_rec_leibie15 = (TextView) findViewById(R.id.textView_rec_leibie15);
		textView_rec_leibie16 = (TextView) findViewById(R.id.textView_rec_leibie16);
		textView_rec_leibie17 = (TextView) findViewById(R.id.textView_rec_leibie17);
		textView_rec_leibie18 = (TextView) findViewById(R.id.textView_rec_leibie18);
		textView_rec_leibie19 = (TextView) findViewById(R.id.textView_rec_leibie19);
		textView_rec_leibie20 = (TextView) findViewById(R.id.textView_rec_leibie20);

		// Switching these four fields to numeric input makes the keyboard numeric. Any exception
		// is swallowed, so the fields keep their layout input type instead of failing onCreate.
		try {
			editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full09.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_leibie09.setInputType(InputType.TYPE_CLASS_NUMBER);
		} catch (Exception e) {
		}

		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);

		// The draft file name is the trimmed title with "/" replaced by "_", because a slash would
		// act as a path separator in a SharedPreferences file name.
		spf = getSharedPreferences(rec_tv_title.getText().toString().trim()
				.replace("/", "_"), 0);
		utils = new PublicUtils(Used_else_Fragment.this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);
		// A draft is restored only when both the saved city and the saved user equal the current
		// ones. Otherwise the layout defaults stay, and the draft is left in the file until it is
		// saved over or cleared.
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			textView_rec_full01.setText(spf.getString("gongxv", "出售"));
			textView_rec_full02.setText(spf.getString("laiyuan", "个人"));
			// Labels whose ids come from a list loaded later (or from another screen) are not in
			// the draft, so those rows keep their placeholder and are picked again.
			textView_rec_full04.setText(spf.getString("xinjiuchengdu", "请选择"));
			textView_rec_full07.setText(spf.getString("suozaidiqu", "请选择"));
			textView_rec_full08.setText(spf.getString("nengfoujiaohuan", "否"));

			editText_rec_full02.setText(spf.getString("jiage", ""));
			editText_rec_full03.setText(spf.getString("suozaidi", ""));
			editText_rec_full04.setText(spf.getString("biaoti", ""));
			editText_rec_full05.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full10.setText(spf.getString("jiaohuanshuoming", ""));
			editText_rec_full06.setText(spf.getString("lianxiren", ""));
			editText_rec_full07.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full08.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full09.setText(spf.getString("QQhaoma", ""));
		}

		linear_rec_leibie01.setOnClickListener(this);
		linear_rec_leibie03.setOnClickListener(this);

		// 判断是否需要密码

		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext())
				.getUserName())) {

			// An empty stored user name puts the form in password mode: the password rows become
			// visible and submit checks them.
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}

		// The add tile is always meant to be the last child of sortlinear_rec. Photo results
		// remove the last child before inserting a photo view, and the upload check at submit
		// counts the children minus one for this tile.
		addView = LayoutInflater.from(this).inflate(
				R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		// dateAndTime and datePickerDialog are declared further down, but instance initializers
		// run before onCreate, so both exist here. The picker opens on today's date from a
		// CHINA-locale Calendar.
		mDatePicker = new MyDatePicker(this, datePickerDialog, dateAndTime
				.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
				dateAndTime.get(Calendar.DAY_OF_MONTH));
		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		linear_rec_full07.setOnClickListener(this);
		linear_rec_full08.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);

		linear_rec_leibie05.setOnClickListener(this);
		linear_rec_leibie06.setOnClickListener(this);
		linear_rec_leibie07.setOnClickListener(this);

		linear_rec_leibie10.setOnClickListener(this);
		linear_rec_leibie11.setOnClickListener(this);
		linear_rec_leibie12.setOnClickListener(this);
		linear_rec_leibie13.setOnClickListener(this);
		linear_rec_leibie14.setOnClickListener(this);
		linear_rec_leibie15.setOnClickListener(this);
		linear_rec_leibie16.setOnClickListener(this);
		linear_rec_leibie17.setOnClickListener(this);
		linear_rec_leibie18.setOnClickListener(this);
		linear_rec_leibie19.setOnClickListener(this);
		linear_rec_leibie20.setOnClickListener(this);

		// MenuFragment defaults fill only fields that are still empty after the draft restore, so
		// restored contact data wins. The tag 5 reply may later overwrite the name and phone
		// anyway.
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USERNAME);
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERTEL);
		if (editText_rec_full08.length() == 0) editText_rec_full08.append(MenuFragment.USEREMLE);
		if (editText_rec_full09.length() == 0) editText_rec_full09.append(MenuFragment.USERQQ);
		// The zone arrays skip entry 0 of MenuFragment.datapic. With 5 entries, quyus and quyusid
		// get 4 each, taken from entries 1 to 4, and popup position p maps to quyusid[p-1].
		if (MenuFragment.datapic != null && MenuFragment.datapic.size() > 0) {
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
			}
		}
		// 类别2不需要选择新旧程度
		if (class1 == 2) {
			// class1 2 hides the condition row and its label. The submit check for condition also
			// skips class1 2, so chengse may stay 0 for it.
			linear_rec_full04.setVisibility(View.GONE);
			linear_rec_full041.setVisibility(View.GONE);
		}
		// A restored draft shows only labels, so the ids behind them are looked up again here.
		chengse = UtispopupWindow.indexOf(chengses, textView_rec_full04.getText().toString()) + 1;
		// The region id is restored only when the label is found. Otherwise areaID keeps its
		// initial 0.
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full07.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// manager is created after pdDialog and portanalysis because MyHandler uses both when the
		// reply to the request sent next arrives. Every handled message dismisses pdDialog.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		portanalysis = new Port_Analysis();
		// 请求用户联系信息
		manager.request(telinfo.RequestEditData(utils, 8), 5);
	}

	/**
	 * Clears all six multi-choice flag arrays. The first loop covers the three arrays of length 4
	 * and the second the three of length 5, so each loop bound must match the lengths of the
	 * arrays it clears.
	 */
	private void setmultiFlags() {
		for (int i = 0; i < multiFlags0.length; i++) {
			multiFlags0[i] = false;
			multiFlags3[i] = false;
			multiFlags5[i] = false;
		}

		for (int i = 0; i < multiFlags1.length; i++) {
			multiFlags1[i] = false;
			multiFlags2[i] = false;
			multiFlags4[i] = false;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here. Before the contact reply it simply finishes; after it, the
		// draft dialog handles leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (flagload) {
				finish();
			} else {
				// The dialog is shown first. When every listed field is empty, the prefs are
				// cleared and the screen finishes at once. Otherwise only the dialog's submit
				// callback saves the draft and finishes.
				returnDialog.show();
				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
						&& textView_rec_full07.getText().toString().equals("")
						&& textView_rec_full08.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")
						&& editText_rec_full08.getText().toString().equals("")
						&& editText_rec_full09.getText().toString().equals("")
						&& editText_rec_full10.getText().toString().equals("")) {
					// Clearing the whole file drops any older draft as well, so an empty form does
					// not bring back stale values next time.
					spf.edit().clear().commit();
					finish();
					return true;
				}
				returnDialog
						.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

							@Override
							public void onSubmit() {
								// City and user are stored first, so onCreate accepts this draft
								// only for the same pair. Then each label and text field is
								// trimmed and stored under its own key.
								SharedPreferences.Editor edit = spf.edit();
								edit.putInt("memoryCityId", cityId);
								edit.putString("memeoryUserId", userID);
								edit.putString("gongxv", textView_rec_full01
										.getText().toString().trim());
								edit.putString("laiyuan", textView_rec_full02
										.getText().toString().trim());
								edit.putString("leibie", textView_rec_full03
										.getText().toString().trim());
								edit.putString("xinjiuchengdu",
										textView_rec_full04.getText()
												.toString().trim());
								edit.putString("suozaiquyu", textView_rec_full07
										.getText().toString().trim());
								edit.putString("nengfoujiaohuan",
										textView_rec_full08.getText()
												.toString().trim());

								edit.putString("jiage", editText_rec_full02
										.getText().toString().trim());
								edit.putString("suozaidi", editText_rec_full03
										.getText().toString().trim());
								edit.putString("biaoti", editText_rec_full04
										.getText().toString().trim());
								edit.putString("xiangximiaoshu",
										editText_rec_full05.getText()
												.toString().trim());
								edit.putString("jiaohuanshuoming",
										editText_rec_full10.getText()
												.toString().trim());
								edit.putString("lianxiren", editText_rec_full06
										.getText().toString().trim());
								edit.putString("lianxidianhua",
										editText_rec_full07.getText()
												.toString().trim());
								edit.putString("dianziyouxiang",
										editText_rec_full08.getText()
												.toString().trim());
								edit.putString("QQhaoma", editText_rec_full09
										.getText().toString().trim());
								edit.commit();
								finish();
							}
						});
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static, with a WeakReference to the Activity, so queued socket replies do not keep a closed
	 * screen alive. A message is dropped when the Activity is gone or exit is false.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Used_else_Fragment> ref;

		public MyHandler(Used_else_Fragment activity) {
			ref = new WeakReference<Used_else_Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Used_else_Fragment activity = ref.get();

			if (activity != null && activity.exit) {
				// Any reply, success or failure, ends the wait that the caller started with
				// pdDialog.show().
				activity.pdDialog.dismiss();
				switch (msg.what) {
				// 网络链接错误，请检查网络~
				case -1:
					// A failure reopens every request gate, flag01 to flag05, so any list or the
					// submit can be retried. Only during the initial load does it also swap in the
					// retry layout.
					activity.flag01 = true;
					activity.flag02 = true;
					activity.flag03 = true;
					activity.flag04 = true;
					activity.flag05 = true;
					Toast.makeText(activity, "网络链接错误，请检查网络~",
							Toast.LENGTH_SHORT).show();
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				// 网络连接异常，请稍后再试~
				case -2:
					activity.flag01 = true;
					activity.flag02 = true;
					activity.flag03 = true;
					activity.flag04 = true;
					activity.flag05 = true;
					Toast.makeText(activity, "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;

				case 0:
					// Reply to the submit. flag01 reopens so the button can send again, and
					// Port_Analysis.setparJson receives the raw answer together with class1.
					activity.flag01 = true;
					String str01 = (String) msg.obj;
					activity.portanalysis.setparJson(str01, activity,class1 );
					break;
				// 更新区域
				case 1:
					// Each list reply reopens its own gate before parsing, so a failed parse still
					// allows a new request from the same row.
					activity.flag02 = true;
					String str02 = (String) msg.obj;
					activity.parsernewszone(str02);
					break;

				// 更新下类别1
				case 2:
					activity.flag03 = true;
					String str03 = (String) msg.obj;
					activity.parserleibie1(str03);
					break;

				// 更新下类别2

				case 3:
					activity.flag04 = true;
					String str04 = (String) msg.obj;
					activity.parserleibie2(str04);
					break;

				// 更新下类别3

				case 4:
					activity.flag05 = true;
					String str05 = (String) msg.obj;
					activity.parserleibie3(str05);
					break;

				// Contact reply. A non-null MemoryUserInfo overwrites the name and phone fields,
				// including values restored from a draft. Whatever the parse gives, both loading
				// layouts hide and flagload turns false, which enables the draft prompt on back.
				case 5:
					String str06 = (String) msg.obj;
					Object parserYongHuInfo = activity.telinfo
							.parserYongHuInfo(str06, activity);
					if (parserYongHuInfo != null) {
						MemoryUserInfo userLian = (MemoryUserInfo) parserYongHuInfo;
						String lianxiren = userLian.getLianxiren();
						String tel = userLian.getTel();
						activity.editText_rec_full06.setText(lianxiren);
						activity.editText_rec_full07.setText(tel);
					}

					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.GONE);
					activity.flagload = false;
					break;

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_ll_fault_house:
			// Retry resends the same tag 5 contact request and shows the loading layout again
			// until MyHandler answers.
			manager.request(telinfo.RequestEditData(utils, 8), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		case R.id.image:// 选择图片
			Intent intent = new Intent(Used_else_Fragment.this,
					ImageChoseActivity.class);
			// Limits the picker to the free slots out of 9, counting every child including the add
			// tile. With 2 photos plus the tile there are 3 children, so 9 - 3 = 6 more may be
			// chosen.
			intent.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);
			break;

		case R.id.linear_rec_full01:
			// The preselected item is read from the two-entry flag array: index 1 when its second
			// flag is set, otherwise 0.
			int selected01 = 0;
			if (singleFlags01[1]) {
				selected01 = 1;
			}
			dialogstr(singleFlags01, textView_rec_full01, R.array.singleGongxuArray, "选择供需", selected01);
			break;
		case R.id.linear_rec_full02:
			int selected02 = 0;
			if (singleFlags02[1]) {
				selected02 = 1;
			}
			dialogstr(singleFlags02, textView_rec_full02, R.array.singleLaiyuanArray, "选择来源", selected02);
			break;
		case R.id.linear_rec_full03:
			// PopupWindow类别
			danx = 3;
			// The level-1 list is requested only while leibies1 is null. After one successful
			// reply it is reused on every later click, and flag03 blocks a second request while
			// one is in flight.
			if (leibies1 == null) {
				if (flag03) {
					flag03 = false;
					pdDialog.show();
					manager.request(portanalysis.creatParamslei(cityId, class1),
							2);
				}
			} else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies1, null, "", rec_pop_view, v,
						"选择类别", textView_rec_full03.getText().toString(), "",
						recintfces, textView_rec_full03, "", popIndex);
			}
			break;
		case R.id.linear_rec_full04:
			rec_pop_view.setVisibility(View.VISIBLE);
			// Condition uses the fixed chengses list, and danxuan case 1 stores the picked
			// position directly as chengse.
			danx = 1;
			popWindow.setMesgge(chengses, null, "", rec_pop_view, v, "选择成色",
					textView_rec_full04.getText().toString(), "", recintfces,
					textView_rec_full04, "", popIndex);

			break;
		case R.id.linear_rec_full07:
			danx = 2;
			// PopupWindow区域
			if (quyus != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择地区",
						textView_rec_full07.getText().toString(), "",
						recintfces, textView_rec_full07, "", popIndex);
			} else {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager
							.request(portanalysis.creatParamsQian(cityId),
									1);
				}
			}
			break;
		case R.id.linear_rec_full08:
			int selected08 = 0;
			if (singleFlags08[1]) {
				selected08 = 1;
			}
			dialogstr(singleFlags08, textView_rec_full08, R.array.singleBaoyangArray, "是否可以交换", selected08);
			break;
		case R.id.linear_rec_full10:
			Toast.makeText(Used_else_Fragment.this, "购买时间", Toast.LENGTH_SHORT)
					.show();
			mDatePicker.show();
			break;

		case R.id.button_user_recfull:
			// Checks run in a fixed order and stop at the first failure, which focuses the field
			// and shows a toast. The request goes out only when all checks pass and flag01 shows
			// no submit still running.
			if (!Tool.isNetworkConnected(this)) {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// The category label is compared with its placeholder text, so an untouched level-1
			// row blocks submit.
			if (textView_rec_full03.getText().toString().equals("选择类别")) {
				getFocus(textView_rec_full03);
				Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
				return;
			}
			// The condition row must be picked unless class1 is 2, where that row is hidden.
			if (textView_rec_full04.getText().toString().equals("请选择")
					&& class1 != 2) {
				getFocus(textView_rec_full04);
				Toast.makeText(this, "请选择新旧程度", Toast.LENGTH_SHORT).show();
				return;
			}

			// Price is optional, but when present it must pass isPostInt.
			if (!Formattojudge
					.isPostInt(editText_rec_full02.getText().toString().trim())
					&& editText_rec_full02.getText().toString().trim().length() > 0) {
				getFocus(editText_rec_full02);
				Toast.makeText(this, "价格应为正整数", Toast.LENGTH_SHORT).show();
				return;
			}
			if (editText_rec_full04.getText().toString().trim().length() == 0) {
				getFocus(editText_rec_full04);
				Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
				return;
			}
			// Length is counted after trim, so a title with 4 characters and surrounding spaces
			// still fails. Lengths 5 to 50 pass.
			if (editText_rec_full04.getText().toString().trim().length() < 5
					|| editText_rec_full04.getText().toString().trim().length() > 50) {
				getFocus(editText_rec_full04);
				Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (editText_rec_full05.getText().toString().trim().length() == 0) {
				getFocus(editText_rec_full05);
				Toast.makeText(this, "请输入详细描述", Toast.LENGTH_SHORT).show();
				return;
			}
			// The description must hold at least 5 characters after trim and at most 2000, checked
			// in two steps that show the same toast.
			if (editText_rec_full05.getText().toString().trim().length() < 5) {
				getFocus(editText_rec_full05);
				Toast.makeText(this, "详细描述为5-2000个字符", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (editText_rec_full05.getText().toString().trim().length() > 2000) {
				getFocus(editText_rec_full05);
				Toast.makeText(this, "详细描述为5-2000个字符", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Phone is the only required contact field. Email and QQ below are checked only when
			// non-empty.
			if (editText_rec_full07.getText().toString().trim().length() == 0) {
				getFocus(editText_rec_full07);
				Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!Formattojudge
					.isMobileNO(editText_rec_full07.getText().toString().trim())
					&& editText_rec_full07.getText().toString().trim().length() > 0) {
				getFocus(editText_rec_full07);
				Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!Formattojudge
					.isEmail(editText_rec_full08.getText().toString().trim())
					&& editText_rec_full08.getText().toString().trim().length() > 0) {
				getFocus(editText_rec_full08);
				Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!Formattojudge
					.isPost(editText_rec_full09.getText().toString().trim())
					&& editText_rec_full09.getText().toString().trim().length() > 0) {
				getFocus(editText_rec_full09);
				Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
				return;
			}
			// The volume field is checked only when it is both non-empty and visible, so a hidden
			// stale value never blocks submit.
			if (!Formattojudge.isPostInt(editText_rec_leibie09.getText()
					.toString().trim())
					&& editText_rec_leibie09.getText().toString().trim()
							.length() > 0
					&& editText_rec_leibie09.getVisibility() == View.VISIBLE) {
				getFocus(editText_rec_leibie09);
				Toast.makeText(this, "容积格式必须是正整数", Toast.LENGTH_SHORT).show();
				return;
			}

			// Applies only for class1 2 when the type label in textView_rec_leibie01 is one of the
			// three number kinds. The next check also needs the yes label in
			// textView_rec_leibie03, the same condition that shows linear_rec_leibie04.
			if (class1 == 2
					&& (textView_rec_leibie01.getText().toString()
							.equals("手机号码")
							|| textView_rec_leibie01.getText().toString()
									.equals("QQ号码") || textView_rec_leibie01
							.getText().toString().equals("固话/小灵通"))
					&& !Formattojudge.isPost(editText_rec_leibie02.getText()
							.toString().trim())
					&& editText_rec_leibie02.getText().toString().trim()
							.length() > 0) {
				getFocus(textView_rec_leibie01);
				Toast.makeText(this, "虚拟号码格式错误", Toast.LENGTH_SHORT).show();
				return;
			}

			if (class1 == 2
					&& (textView_rec_leibie01.getText().toString()
							.equals("手机号码")
							|| textView_rec_leibie01.getText().toString()
									.equals("QQ号码") || textView_rec_leibie01
							.getText().toString().equals("固话/小灵通"))
					&& textView_rec_leibie03.getText().toString().equals("是")
					&& !Formattojudge.isPost(editText_rec_leibie04.getText()
							.toString().trim())
					&& editText_rec_leibie04.getText().toString().trim()
							.length() > 0) {
				getFocus(textView_rec_leibie01);
				Toast.makeText(this, "情侣号码格式错误", Toast.LENGTH_SHORT).show();
				return;
			}

			// Children minus the add tile must equal the finished uploads in mapUrl. Two photo
			// views plus the tile give 3 children, so mapUrl needs 2 entries before the listing is
			// sent.
			if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
				Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
				return;
			}

			// Password mode needs at least 3 characters, a pass of Formattojudge.password, and two
			// identical trimmed entries.
			if (passfalg) {
				if (editText_password01.getText().toString().trim().length() < 3) {
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (!Formattojudge.password(editText_password01.getText()
						.toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应是字母数字或下划线",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (!editText_password01
						.getText()
						.toString()
						.trim()
						.equals(
								editText_password02.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			// flag01 stays false from here until MyHandler gets case 0 or an error, so repeated
			// taps only show the in-progress toast.
			if (flag01) {
				flag01 = false;
				pdDialog.show();
				manager.request(creatParamsjie(), 0);
			}
			else {
				Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.linear_rec_leibie05:
			// Unlike level 1, this level-2 list is requested on every click, using the class2 id
			// from the level-1 choice; flag04 only blocks overlapping requests.
			danx = 5;
			// PopupWindow类别2
			if (flag04) {
				flag04 = false;
				pdDialog.show();
				manager.request(portanalysis.creatParamsleibiea(cityId, class1,
						class2), 3);
			}
			break;
		case R.id.linear_rec_leibie06:
			danx = 6;
			// For class1 12, 6 and 4 the list is built locally from the level-1 label. Its ids are
			// the fixed numbers 1 to 13, so class4 becomes the picked position: the third entry
			// gives 3. When the label matches no branch, leibies3 keeps whatever it held before.
			if (class1 == 12) {
				leibies3id = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
						13 };
				if (textView_rec_full03.getText().toString().equals("服装")) {
					leibies3 = new String[] { "XS", "S", "M", "L", "XL", "XXL",
							"XXXL", "均码" };
				} else if (textView_rec_full03.getText().toString()
						.equals("鞋")) {
					leibies3 = new String[] { "34码", "35码", "36码", "37码",
							"38码", "39码", "40码", "41码", "42码", "43码",
							"44码", "45码", "46码" };
				}
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies3, null, "", rec_pop_view, v,
						"选择类别", textView_rec_leibie06.getText().toString(),
						"", recintfces, textView_rec_leibie06, "", popIndex);
			} else if (class1 == 6) {
				leibies3id = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
						13 };
				if (textView_rec_full03.getText().toString().equals("床")
						|| textView_rec_full03.getText().toString()
								.equals("床垫")) {
					leibies3 = new String[] { "1m*1.9m", "1m*2m", "1.2m*1.9m",
							"1.2m*2m", "1.35m*1.9m", "1.35m*2m", "1.5m*1.9m",
							"1.5m*2m", "1.8m*1.9m", "1.8m*2m", "其他尺寸", };
				} else if (textView_rec_full03.getText().toString().equals("沙发")) {
					leibies3 = new String[] { "皮质", "布质", "实木", "藤/竹", "其他材质", };
				}
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies3, null, "", rec_pop_view, v,
						"选择类别", textView_rec_leibie06.getText().toString(),
						"", recintfces, textView_rec_leibie06, "", popIndex);
			} else if (class1 == 4) {
				leibies3id = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
						13 };
				if (textView_rec_full03.getText().toString().equals("电视机")) {
					leibies3 = new String[] { "液晶电视机", "LED电视", "等离子电视", "其他电视机" };
				} else if (textView_rec_full03.getText().toString().equals(
						"洗衣机")) {
					leibies3 = new String[] { "全自动洗衣机", "滚筒洗衣机", "双缸洗衣机",
							"迷你洗衣机", "其他洗衣机" };
				} else if (textView_rec_full03.getText().toString().equals("冰柜")) {
					leibies3 = new String[] { "立式冰柜", "卧式冰柜", "展示柜", "超市冰柜",
							"工业冰柜", "其他冰柜" };
				} else if (textView_rec_full03.getText().toString().equals("冰箱")) {
					leibies3 = new String[] { "双门冰箱", "对开门冰箱", "三门冰箱", "单门冰箱",
							"多门冰箱", "迷你冰箱", "其他冰箱" };
				} else if (textView_rec_full03.getText().toString().equals("空调")) {
					leibies3 = new String[] { "柜式空调", "壁挂式空调", "中央空调", "移动空调",
							"其他空调" };
				}

				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies3, null, "", rec_pop_view, v,
						"选择类别", textView_rec_leibie06.getText().toString(),
						"", recintfces, textView_rec_leibie06, "", popIndex);
			} else {
				// Every other class1 loads level 3 from the server with tag 4, passing class2 and
				// class3 from the earlier picks.
				if (flag05) {
					flag05 = false;
					pdDialog.show();
					manager.request(portanalysis.creatParamsleibiea(cityId,
							class1, class2, class3), 4);
				}
			}
			break;
		case R.id.linear_rec_leibie07:
			danx = 7;
			// PopupWindow类别4
			leibies4id = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
					14, 15, 16, 17, 18, 19, 20, 21 };
			if (class1 == 4
					&& textView_rec_full03.getText().toString().equals("电视机")) {
				leibies4 = new String[] { "14寸", "17寸", "19寸", "21寸", "25寸",
						"29寸", "32寸", "34寸", "42寸", "43寸", "46寸", "47寸",
						"48寸", "50寸", "52寸", "55寸", "58寸", "60寸", "65寸", "其他尺寸", };
			}

			if (class1 == 5) {
				if (textView_rec_leibie05.getText().toString().equals("单反相机")) {
					leibies4 = new String[] { "单机", "套机", };
				}
				if (textView_rec_leibie05.getText().toString().equals("镜头")) {
					leibies4 = new String[] { "无划伤", "轻微划伤", "明显划伤", };
				}
			}
			rec_pop_view.setVisibility(View.VISIBLE);
			popWindow.setMesgge(leibies4, null, "", rec_pop_view, v, "选择类别",
					textView_rec_leibie07.getText().toString(), "", recintfces,
					textView_rec_leibie07, "", popIndex);
			break;

		case R.id.linear_rec_leibie10:
			mDatePicker.setTitle("购买时间");
			mDatePicker.show();
			break;

		// The level-1 label selects at most one of the six branches, since each compares it to a
		// different string. Each branch pairs a string array with its own flag array, so earlier
		// ticks reappear. When no branch matches, no dialog opens.
		case R.id.linear_rec_leibie11:
			if (textView_rec_full03.getText().toString().equals("笔记本")) {
				dialogstr(R.array.fulfapiaoArray01, multiFlags1);
			}

			if (textView_rec_full03.getText().toString().equals("平板电脑")) {
				dialogstr(R.array.fulfapiaoArray00, multiFlags0);
			}

			if (textView_rec_full03.getText().toString()
					.equals("MP3/MP4/iPod")
					|| textView_rec_full03.getText().toString()
							.equals("游戏机")
					&& (!textView_rec_leibie05.getText().toString().equals(
							"游戏手柄") || textView_rec_leibie05.getText()
							.toString().equals("其他"))) {
				dialogstr(R.array.fulfapiaoArray02, multiFlags2);
			}

			if (textView_rec_full03.getText().toString().equals("电子书/kindle")) {
				dialogstr(R.array.fulfapiaoArray03, multiFlags3);
			}

			if (textView_rec_full03.getText().toString().equals("摄像机/DV")
					&& !textView_rec_leibie05.getText().toString().equals(
							"摄像机配件")) {
				dialogstr(R.array.fulfapiaoArray04, multiFlags4);
			}

			if (textView_rec_full03.getText().toString()
					.equals("相机/相机配件")
					&& (textView_rec_leibie05.getText().toString()
							.equals("单反相机")
							|| !textView_rec_leibie05.getText().toString()
									.equals("卡片/数码") || !textView_rec_leibie05
							.getText().toString().equals("微电/微单"))) {
				dialogstr(R.array.fulfapiaoArray05, multiFlags5);
			}

			break;
		case R.id.linear_rec_leibie12:
			// The fixed lists from here to linear_rec_leibie20 store the 1-based position, not an
			// id from the server.
			danx = 8;
			rec_pop_view.setVisibility(View.VISIBLE);
			popWindow.setMesgge(new String[] { "酷睿", "酷睿2", "酷睿i3", "酷睿i5",
					"酷睿i7", "奔腾", "赛扬", "速龙", "闪龙", "FX", "APU", "其他" },
					null, "", rec_pop_view, v, "选择cpu品牌",
					textView_rec_leibie12.getText().toString(), "", recintfces,
					textView_rec_leibie12, "", popIndex);
			break;

		case R.id.linear_rec_leibie13:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 9;
			popWindow.setMesgge(new String[] { "单核", "双核", "三核", "四核", "六核",
					"八核", }, null, "", rec_pop_view, v, "选择cpu核数",
					textView_rec_leibie13.getText().toString(), "", recintfces,
					textView_rec_leibie13, "", popIndex);
			break;
		case R.id.linear_rec_leibie14:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 10;
			popWindow.setMesgge(new String[] { "小于1G", "1G", "2G", "3G", "4G",
					"6G", "8G", "12G以上" }, null, "", rec_pop_view, v, "选择内存",
					textView_rec_leibie14.getText().toString(), "", recintfces,
					textView_rec_leibie14, "", popIndex);
			break;

		case R.id.linear_rec_leibie15:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 11;
			popWindow.setMesgge(new String[] { "小于60G", "60G", "80G", "120G",
					"160G", "250G", "320G", "500G", "1TB", "1TB以上" }, null, "",
					rec_pop_view, v, "选择硬盘",
					textView_rec_leibie15.getText().toString(), "", recintfces,
					textView_rec_leibie15, "", popIndex);
			break;

		case R.id.linear_rec_leibie16:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 12;
			popWindow.setMesgge(new String[] { "17英寸及以下", "18英寸", "19英寸",
					"20英寸", "21英寸", "22英寸", "23英寸", "24英寸", "25英寸",
					"27英寸及以上" }, null, "", rec_pop_view, v, "选择屏幕尺寸",
					textView_rec_leibie16.getText().toString(), "", recintfces,
					textView_rec_leibie16, "", popIndex);
			break;
		case R.id.linear_rec_leibie17:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 13;
			popWindow.setMesgge(new String[] { "集成显卡", "独立显卡", "双显卡", }, null,
					"", rec_pop_view, v, "选择显卡", textView_rec_leibie17
							.getText().toString(), "", recintfces,
					textView_rec_leibie17, "", popIndex);
			break;
		case R.id.linear_rec_leibie18:
			rec_pop_view.setVisibility(View.VISIBLE);
			// Reuses danx 8 and 9 from the CPU pickers, so these picks land in cPUpinpai and
			// cPUheshu. creatParamsjie sends those fields when row 12 or 18, and row 13 or 19, is
			// visible.
			danx = 8;
			popWindow.setMesgge(new String[] { "变频", "定速", }, null, "",
					rec_pop_view, v, "选择变频", textView_rec_leibie18.getText()
							.toString(), "", recintfces, textView_rec_leibie18,
					"", popIndex);
			break;
		case R.id.linear_rec_leibie19:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 9;
			popWindow.setMesgge(new String[] { "1P", "1.5P", "2P", "2.5P", "3P及以上", },
					null, "", rec_pop_view, v, "选择功率", textView_rec_leibie19
							.getText().toString(), "", recintfces,
					textView_rec_leibie19, "", popIndex);
			break;
		case R.id.linear_rec_leibie20:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 14;
			popWindow.setMesgge(new String[] { "1万次以内", "1~3完次", "3~5万次", "5万次以上",
					}, null, "", rec_pop_view, v, "选择快门次数",
					textView_rec_leibie20.getText().toString(), "", recintfces,
					textView_rec_leibie20, "", popIndex);
			break;

		case R.id.linear_rec_leibie01:
			// For class1 2 the level-2 list opens from this row and is kept in leibies2. The case
			// 3 reset in danxuan skips class1 2, so this list is not cleared there.
			danx = 4;

			// PopupWindow

			if (leibies2 == null) {
				if (flag04) {
					flag04 = false;
					pdDialog.show();
					manager.request(portanalysis.creatParamsleibiea(cityId,
							class1, class2), 3);
				}
			} else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies2, null, "", rec_pop_view, v,
						"选择类别", textView_rec_leibie01.getText().toString(), "",
						recintfces, textView_rec_leibie01, "", popIndex);
			}

			break;
		case R.id.linear_rec_leibie03:
			int selectedLei01 = 0;
			if (singlelei01[1]) {
				selectedLei01 = 1;
			}
			dialogstr(singlelei01, textView_rec_leibie03, R.array.singleBaoyangArray, "是否有情侣号", selectedLei01);
			break;

		case R.id.rec_tv_back:
			// Same exit rule as the back key: finish before the contact reply, otherwise the
			// empty-form check or the draft dialog.
			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
						&& textView_rec_full07.getText().toString().equals("")
						&& textView_rec_full08.getText().toString().equals("")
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
					return;
				}
				returnDialog
						.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

							@Override
							public void onSubmit() {
								SharedPreferences.Editor edit = spf.edit();
								edit.putInt("memoryCityId", cityId);
								edit.putString("memeoryUserId", userID);
								edit.putString("gongxv", textView_rec_full01
										.getText().toString().trim());
								edit.putString("laiyuan", textView_rec_full02
										.getText().toString().trim());
								edit.putString("leibie", textView_rec_full03
										.getText().toString().trim());
								edit.putString("xinjiuchengdu",
										textView_rec_full04.getText()
												.toString().trim());
								edit.putString("suozaiquyu", textView_rec_full07
										.getText().toString().trim());
								edit.putString("nengfoujiaohuan",
										textView_rec_full08.getText()
												.toString().trim());

								edit.putString("jiage", editText_rec_full02
										.getText().toString().trim());
								edit.putString("suozaidi", editText_rec_full03
										.getText().toString().trim());
								edit.putString("biaoti", editText_rec_full04
										.getText().toString().trim());
								edit.putString("xiangximiaoshu",
										editText_rec_full05.getText()
												.toString().trim());
								edit.putString("jiaohuanshuoming",
										editText_rec_full10.getText()
												.toString().trim());
								edit.putString("lianxiren", editText_rec_full06
										.getText().toString().trim());
								edit.putString("lianxidianhua",
										editText_rec_full07.getText()
												.toString().trim());
								edit.putString("dianziyouxiang",
										editText_rec_full08.getText()
												.toString().trim());
								edit.putString("QQhaoma", editText_rec_full09
										.getText().toString().trim());
								edit.commit();
								finish();
							}
						});
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Tag of the picker last opened, read by recintfce.danxuan: 1 condition, 2 region, 3 to 7 list
	 * levels, 8 to 14 fixed lists. It is -1 until a picker opens, which matches no case.
	 */
	private int danx = -1;

	/**
	 * Builds the PHSocket_SetEsInfoAdd request body. Each optional attribute is sent only when its
	 * row is visible, otherwise as an empty string or 0, so ids left over from hidden rows are not
	 * sent. A JSONException is printed, and whatever was put so far is still wrapped and returned.
	 */
	private String creatParamsjie() {
		JSONObject jo = new JSONObject();
		try {
			if (linear_rec_leibie08.getVisibility() == View.VISIBLE) {
				jo.put("xinghao", editText_rec_leibie08.getText().toString()
						.trim());
			} else {
				jo.put("xinghao", "");
			}

			if (linear_rec_leibie10.getVisibility() == View.VISIBLE
					&& !textView_rec_leibie10.getText().toString().equals(
							"请选择")) {
				// 这样放置的话，添加到服务器的是 年-月
				String d = textView_rec_leibie10.getText().toString();
				jo.put("buyYear", d.substring(0, d.indexOf("月")).replace("年",
						"-"));
			} else {
				jo.put("buyYear", "");
			}

			if (linear_rec_leibie11.getVisibility() == View.VISIBLE) {

				jo.put("fapiao", fapiao);
			} else {
				jo.put("fapiao", "");
			}

			// Row 12 or row 18 sends cPUpinpai, because both pickers write to it through danx 8.
			if (linear_rec_leibie12.getVisibility() == View.VISIBLE
					|| linear_rec_leibie18.getVisibility() == View.VISIBLE) {
				jo.put("cPUpinpai", cPUpinpai);
			} else {
				jo.put("cPUpinpai", 0);
			}

			if (linear_rec_leibie13.getVisibility() == View.VISIBLE
					|| linear_rec_leibie19.getVisibility() == View.VISIBLE) {

				jo.put("cPUheshu", cPUheshu);
			} else {
				jo.put("cPUheshu", 0);
			}

			if (linear_rec_leibie14.getVisibility() == View.VISIBLE) {
				jo.put("neicun", neicun);
			} else {
				jo.put("neicun", 0);
			}

			if (linear_rec_leibie15.getVisibility() == View.VISIBLE) {
				jo.put("yingpan", yingpan);
			} else {
				jo.put("yingpan", 0);
			}

			if (linear_rec_leibie16.getVisibility() == View.VISIBLE) {
				jo.put("pingmuchicun", pingmuchicun);
			} else {
				jo.put("pingmuchicun", 0);
			}

			if (linear_rec_leibie17.getVisibility() == View.VISIBLE) {
				jo.put("xianka", xianka);
			} else {
				jo.put("xianka", 0);
			}

			// When neither row 9 nor row 20 is shown, 0 is sent. Row 20 sends the picked rongji;
			// otherwise the typed volume is parsed. A parse failure is swallowed, leaving rongji
			// out of the body while the rest is still built.
			try {
				if (linear_rec_leibie09.getVisibility() != View.VISIBLE
						&& linear_rec_leibie20.getVisibility() != View.VISIBLE) {
					jo.put("rongji", 0);
				} else if (linear_rec_leibie20.getVisibility() == View.VISIBLE) {
					jo.put("rongji", rongji);
				} else {
					jo.put("rongji", Integer.parseInt(editText_rec_leibie09
							.getText().toString().trim()));
				}
			} catch (Exception e) {
			}

			if (linear_rec_leibie05.getVisibility() == View.VISIBLE) {
				jo.put("class3", class3);
			} else {
				jo.put("class3", 0);
			}

			if (linear_rec_leibie06.getVisibility() == View.VISIBLE) {
				jo.put("class4", class4);
			} else {
				jo.put("class4", 0);
			}

			if (linear_rec_leibie07.getVisibility() == View.VISIBLE) {
				jo.put("class5", class5);
			} else {
				jo.put("class5", 0);
			}

			// Extra numbers are sent only for class1 2 with one of the three number types.
			// qinglvnum is added only when the yes option is chosen, the same rule that shows its
			// row.
			if (class1 == 2
					&& (textView_rec_full03.getText().toString().equals(
							"手机号码")
							|| textView_rec_full03.getText().toString().equals(
									"QQ号码") || textView_rec_full03.getText()
							.toString().equals("固话/小灵通"))) {

				jo.put("xuninum", editText_rec_leibie02.getText().toString()
						.trim());

				if (textView_rec_leibie03.getText().toString().equals("是")) {
					jo.put("qinglvnum", editText_rec_leibie04.getText()
							.toString().trim());
				}
			}

			// 基础信息
			jo.put("ID", 0);
			jo.put("siteID", cityId);
			jo.put("userName", new PublicUtils(getApplicationContext())
					.getUserName());
			jo.put("class", class1);
			jo.put("class2", class2);
			jo.put("title", editText_rec_full04.getText().toString().trim());
			jo.put("info", editText_rec_full05.getText().toString().trim());
			// 来源
			if (textView_rec_full02.getText().toString().equals("个人")) {
				jo.put("source", 1);

			} else {
				jo.put("source", 2);
			}
			// 供求
			if (textView_rec_full01.getText().toString().equals("求购")) {
				jo.put("gongxu", 1);

			} else {
				jo.put("gongxu", 2);
			}
			// An empty price is sent as 0. A non-empty one has already passed the isPostInt check on
			// submit.
			if (editText_rec_full02.getText().toString().trim().length() == 0) {
				jo.put("price", 0);
			} else {
				jo.put("price", Integer.parseInt(editText_rec_full02.getText()
						.toString().trim()));
			}
			// chengse is 0 when nothing was picked, as for class1 2 where the row is hidden.
			jo.put("chengse", chengse);
			jo.put("area", editText_rec_full03.getText().toString().trim());
			// 是否可以交换
			if (textView_rec_full08.getText().toString().equals("否")) {
				jo.put("isExchange", 0);
				jo.put("explain", "");
			} else {
				jo.put("explain", editText_rec_full10.getText().toString()
						.trim());
				jo.put("isExchange", 1);
			}

			// 区域
			jo.put("areaID", areaID);

			// 联系人等信息。

			jo.put("linkMan", editText_rec_full06.getText().toString().trim());
			jo.put("email", editText_rec_full08.getText().toString().trim());
			jo.put("tel", editText_rec_full07.getText().toString().trim());
			jo.put("qq", editText_rec_full09.getText().toString().trim());
			// 图片
			String image = "";
			// Joins every uploaded URL with "|" in HashMap key order, which is not necessarily the
			// order the photos were added.
			Set<Integer> keysSet = mapUrl.keySet();
			for (Iterator<Integer> iterator = keysSet.iterator(); iterator.hasNext();) {
				Object key = iterator.next();
				Object value = mapUrl.get(key);
				// Every "m." in a URL is replaced with "." before sending, so a value ending
				// "bm.jpg" is sent ending "b.jpg".
				if (value.toString().contains("m.")) {
					value = value.toString().replace("m.", ".");
				}
				if (image.length() > 0) {
					image += "|" + value;
				} else {
					image += value;
				}
			}

			jo.put("images", image);

			jo.put("ip", CcooApp.ip);

			// passWord is filled only in password mode and is otherwise the empty string.
			if (passfalg) {
				jo.put("passWord", editText_password01.getText().toString()
						.trim());
			} else {
				jo.put("passWord", "");
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		// The JSON object is wrapped by Parameter.createnewsParam under the method name, and that
		// string is what manager.request sends with tag 0.
		String params = Parameter.createnewsParam("PHSocket_SetEsInfoAdd", jo);
		return params;

	}

	/**
	 * Default-locale date format for the buy-date label. creatParamsjie later cuts that label at
	 * 月, so it relies on the formatted text containing 年 and 月.
	 */
	private DateFormat fmtDateAndTime = DateFormat.getDateInstance();
	/**
	 * Supplies the picker's starting date in onCreate and receives each date picked in onDateSet.
	 */
	private Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

	/**
	 * A DatePickerDialog whose only change is the empty onStop below.
	 */
	class MyDatePicker extends DatePickerDialog {
		public MyDatePicker(Context context,
				DatePickerDialog.OnDateSetListener callBack, int year,
				int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		// 空实现，覆盖父类的 onStop 行为
		@Override
		protected void onStop() {
		}
	}

	// 购买时间选择回调
	private DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear is 0-based like Calendar.MONTH, so it is set directly. The label shows the
		// formatted date, and that label, not dateAndTime, is what creatParamsjie reads.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			textView_rec_leibie10.setText(fmtDateAndTime.format(dateAndTime
					.getTime()));
		}
	};

	/**
	 * One popup shared by every list picker. Each call passes the list, an anchor, a title, the
	 * current label, recintfces and the TextView to fill.
	 */
	private UtispopupWindow popWindow;
	/**
	 * Region names and ids built from MenuFragment.datapic without its first entry. Both stay null
	 * until that data or a tag 1 reply provides them.
	 */
	private String[] quyus;
	private int[] quyusid;
	/** 所在地区ID */
	private int areaID = 0;
	/**
	 * 1-based positions from the fixed pickers, with 0 meaning nothing picked. creatParamsjie
	 * sends 0 for any row that is hidden.
	 */
	private int cPUpinpai = 0;
	private int cPUheshu = 0;
	private int neicun = 0;
	private int yingpan = 0;
	private int pingmuchicun = 0;
	private int xianka = 0;
	private int rongji = 0;
	/**
	 * The "/"-joined text of the ticked multi-choice items. It is cleared whenever its row is
	 * hidden or the dialog confirms with nothing ticked.
	 */
	private String fapiao = "";

	/**
	 * Tick state for the six multi-choice arrays. Each array's length must equal its string array,
	 * because the dialog indexes both with the same position.
	 */
	boolean[] multiFlags0 = new boolean[] { false, false, false, false,
	};
	boolean[] multiFlags1 = new boolean[] { false, false, false, false,
			false,
	};
	boolean[] multiFlags2 = new boolean[] { false, false, false, false,
			false,
	};
	boolean[] multiFlags3 = new boolean[] { false, false, false, false,
	};
	boolean[] multiFlags4 = new boolean[] { false, false, false, false,
			false,

	};
	boolean[] multiFlags5 = new boolean[] { false, false, false, false,
	};

	/**
	 * Receives popup picks. The code treats every index passed to danxuan as 1-based, subtracting
	 * one before indexing the name and id arrays.
	 */
	public class recintfce implements
			UtispopupWindow.RecPositionInterface {

		
		@Override
		public void danxuan(int danxuan) {
			// danx names the field to update. A stale danx would send a pick to the wrong field,
			// which is why each onClick branch sets it before opening its popup.
			switch (danx) {

			case 1:
				// Condition is stored as the position itself, matching the order of chengses.
				chengse = danxuan ;
				break;
			// Picking a different level-1 id outside class1 2 resets the deeper rows, ids, labels
			// and cached lists, so nothing from the old branch is sent. Picking the same id keeps
			// them. Row visibility for the new pick is then set per class1.
			case 3:
				// ----------PopupWindow的类别1的执行如下----------

				if (class2 != leibies1id[danxuan-1] && class1 != 2) {
					linear_rec_leibie05.setVisibility(View.GONE);
					linear_rec_leibie06.setVisibility(View.GONE);
					linear_rec_leibie07.setVisibility(View.GONE);
					linear_rec_leibie08.setVisibility(View.GONE);
					linear_rec_leibie09.setVisibility(View.GONE);
					linear_rec_leibie10.setVisibility(View.GONE);
					linear_rec_leibie11.setVisibility(View.GONE);
					linear_rec_leibie12.setVisibility(View.GONE);
					linear_rec_leibie13.setVisibility(View.GONE);
					linear_rec_leibie14.setVisibility(View.GONE);
					linear_rec_leibie15.setVisibility(View.GONE);
					linear_rec_leibie16.setVisibility(View.GONE);
					linear_rec_leibie17.setVisibility(View.GONE);
					linear_rec_leibie18.setVisibility(View.GONE);
					linear_rec_leibie19.setVisibility(View.GONE);
					linear_rec_leibie20.setVisibility(View.GONE);
					class2 = 0;
					class3 = 0;
					class4 = 0;
					class5 = 0;
					textView_rec_leibie05.setText("请选择");
					textView_rec_leibie06.setText("请选择");
					textView_rec_leibie07.setText("请选择");
					leibies2 = null;
					leibies2id = null;
					leibies3 = null;
					leibies3id = null;
					leibies4 = null;
					leibies4id = null;

				}
				// Set after the reset check, because that check compares against the previous
				// class2.
				class2 = leibies1id[danxuan-1];

				// For class1 2 the number rows appear for the three number types. Row 4 follows
				// the current yes/no label, and row 1 appears only for the landline type.
				if (class1 == 2
						&& (leibies1[danxuan-1]
								.equals("手机号码")
								|| leibies1[danxuan-1].equals("QQ号码") || leibies1[danxuan-1]
								.equals("固话/小灵通"))) {
					linear_rec_leibie02.setVisibility(View.VISIBLE);
					linear_rec_leibie03.setVisibility(View.VISIBLE);
					if (textView_rec_leibie03.getText().toString().equals("是")) {
						linear_rec_leibie04.setVisibility(View.VISIBLE);
					} else {
						linear_rec_leibie04.setVisibility(View.GONE);
					}

					if (leibies1[danxuan-1].equals("固话/小灵通")) {
						linear_rec_leibie01.setVisibility(View.VISIBLE);
					} else {
						linear_rec_leibie01.setVisibility(View.GONE);
					}
				} else {
					linear_rec_leibie01.setVisibility(View.GONE);
					linear_rec_leibie02.setVisibility(View.GONE);
					linear_rec_leibie03.setVisibility(View.GONE);
					linear_rec_leibie04.setVisibility(View.GONE);
				}
				// For class1 3 the rows depend on the level-1 name: level 2 for most, model for
				// three kinds, buy date only for one, invoice for two, and the six hardware rows
				// for three.
				if (class1 == 3) {

					if (leibies1[danxuan-1].equals("其他")
							|| leibies1[danxuan-1].equals("组装台式机")) {
						linear_rec_leibie05.setVisibility(View.GONE);
					} else {
						linear_rec_leibie05.setVisibility(View.VISIBLE);
					}

					if (leibies1[danxuan-1].equals("笔记本")
							|| leibies1[danxuan-1].equals("品牌台式机")
							|| leibies1[danxuan-1].equals("平板电脑")) {
						linear_rec_leibie08.setVisibility(View.VISIBLE);
					} else {
						linear_rec_leibie08.setVisibility(View.GONE);
					}
					if (leibies1[danxuan-1].equals("笔记本")) {

						linear_rec_leibie10.setVisibility(View.VISIBLE);
					} else {
						linear_rec_leibie10.setVisibility(View.GONE);
					}

					if (leibies1[danxuan-1].equals("笔记本")
							|| leibies1[danxuan-1].equals("平板电脑")) {
						linear_rec_leibie11.setVisibility(View.VISIBLE);
					} else {
						// Hiding the invoice row also clears its label, every tick array and
						// fapiao, so hidden choices are not sent or shown later.
						linear_rec_leibie11.setVisibility(View.GONE);

						textView_rec_leibie11.setText("请选择");
						setmultiFlags();
						fapiao = "";
					}

					if (leibies1[danxuan-1].equals("笔记本")
							|| leibies1[danxuan-1].equals("品牌台式机")
							|| leibies1[danxuan-1].equals("组装台式机")) {

						linear_rec_leibie12.setVisibility(View.VISIBLE);
						linear_rec_leibie13.setVisibility(View.VISIBLE);
						linear_rec_leibie14.setVisibility(View.VISIBLE);
						linear_rec_leibie15.setVisibility(View.VISIBLE);
						linear_rec_leibie16.setVisibility(View.VISIBLE);
						linear_rec_leibie17.setVisibility(View.VISIBLE);

					} else {
						linear_rec_leibie12.setVisibility(View.GONE);
						linear_rec_leibie13.setVisibility(View.GONE);
						linear_rec_leibie14.setVisibility(View.GONE);
						linear_rec_leibie15.setVisibility(View.GONE);
						linear_rec_leibie16.setVisibility(View.GONE);
						linear_rec_leibie17.setVisibility(View.GONE);
					}

				}

				// For class1 4 the buy date always shows, the power rows appear for one kind, and
				// volume for three.
				if (class1 == 4) {
					linear_rec_leibie10.setVisibility(View.VISIBLE);
					if (leibies1[danxuan-1].equals("空调")) {

						linear_rec_leibie18.setVisibility(View.VISIBLE);
						linear_rec_leibie19.setVisibility(View.VISIBLE);

					} else {
						linear_rec_leibie18.setVisibility(View.GONE);
						linear_rec_leibie19.setVisibility(View.GONE);
					}

					if (leibies1[danxuan-1].equals("其他")) {
						linear_rec_leibie05.setVisibility(View.GONE);
					} else {
						linear_rec_leibie05.setVisibility(View.VISIBLE);
					}

					if (leibies1[danxuan-1].equals("冰箱")
							|| leibies1[danxuan-1].equals("冰柜")
							|| leibies1[danxuan-1].equals("电视机")
							|| leibies1[danxuan-1].equals("空调")
							|| leibies1[danxuan-1].equals("洗衣机")) {
						linear_rec_leibie06.setVisibility(View.VISIBLE);
					} else {
						linear_rec_leibie06.setVisibility(View.GONE);
					}

					if (leibies1[danxuan-1].equals("电视机")) {
						linear_rec_leibie07.setVisibility(View.VISIBLE);
					} else {
						linear_rec_leibie07.setVisibility(View.GONE);
					}

					if (leibies1[danxuan-1].equals("冰箱")
							|| leibies1[danxuan-1].equals("冰柜")
							|| leibies1[danxuan-1].equals("洗衣机")) {
						linear_rec_leibie09.setVisibility(View.VISIBLE);
					} else {
						linear_rec_leibie09.setVisibility(View.GONE);
					}

				}

				// For class1 5 the level-2 and buy-date rows always show, and model and invoice go
				// together.
				if (class1 == 5) {
					linear_rec_leibie10.setVisibility(View.VISIBLE);
					linear_rec_leibie05.setVisibility(View.VISIBLE);

					if (leibies1[danxuan-1]
							.equals("MP3/MP4/iPod")
							|| leibies1[danxuan-1]
									.equals("电子书/kindle")) {
						linear_rec_leibie08.setVisibility(View.VISIBLE);
						linear_rec_leibie11.setVisibility(View.VISIBLE);

					} else {
						linear_rec_leibie08.setVisibility(View.GONE);
						linear_rec_leibie11.setVisibility(View.GONE);

						textView_rec_leibie11.setText("请选择");
						setmultiFlags();
						fapiao = "";

					}

					if (leibies1[danxuan-1]
							.equals("MP3/MP4/iPod")) {
						linear_rec_leibie06.setVisibility(View.VISIBLE);
					} else {
						linear_rec_leibie06.setVisibility(View.GONE);
					}
				}

				// The rows from class1 6 through 16 mostly switch the level-2 row off for the
				// names that have no sub-list.
				if (class1 == 6) {
					if (leibies1[danxuan-1].equals("床")
							|| leibies1[danxuan-1].equals("床垫")
							|| leibies1[danxuan-1].equals("沙发")) {
						linear_rec_leibie06.setVisibility(View.VISIBLE);
					} else {
						linear_rec_leibie06.setVisibility(View.GONE);
					}
					if (leibies1[danxuan-1].equals("茶几")
							|| leibies1[danxuan-1].equals("其他家具")) {
						linear_rec_leibie05.setVisibility(View.GONE);
					} else {
						linear_rec_leibie05.setVisibility(View.VISIBLE);
					}
				}

				if (class1 == 7) {

					if (leibies1[danxuan-1]
							.equals("其他办公用品")) {
						linear_rec_leibie05.setVisibility(View.GONE);
					} else {
						linear_rec_leibie05.setVisibility(View.VISIBLE);
					}
				}

				if (class1 == 8) {

					if (leibies1[danxuan-1].equals("特殊/残疾人用品")
							|| leibies1[danxuan-1]
									.equals("其他")) {
						linear_rec_leibie05.setVisibility(View.GONE);
					} else {
						linear_rec_leibie05.setVisibility(View.VISIBLE);
					}

				}

				if (class1 == 10) {

					if (leibies1[danxuan-1]
							.equals("其他家居用品")) {
						linear_rec_leibie05.setVisibility(View.GONE);
					} else {
						linear_rec_leibie05.setVisibility(View.VISIBLE);
					}
				}

				if (class1 == 11) {

					if (leibies1[danxuan-1].equals("邮票邮品")
							|| leibies1[danxuan-1].equals("纪念品")
							|| leibies1[danxuan-1]
									.equals("其他收藏品")) {
						linear_rec_leibie05.setVisibility(View.GONE);
					} else {
						linear_rec_leibie05.setVisibility(View.VISIBLE);
					}
				}

				if (class1 == 12) {

					if (leibies1[danxuan-1].equals("其他")) {
						linear_rec_leibie05.setVisibility(View.GONE);
					} else {
						linear_rec_leibie05.setVisibility(View.VISIBLE);
					}

					if (leibies1[danxuan-1].equals("服装")
							|| leibies1[danxuan-1].equals("鞋")) {
						linear_rec_leibie06.setVisibility(View.VISIBLE);
					} else {
						linear_rec_leibie06.setVisibility(View.GONE);
					}

				}

				if (class1 == 13) {

					if (leibies1[danxuan-1].equals("其他")

							|| leibies1[danxuan-1].equals("保健器材")
							|| leibies1[danxuan-1].equals("香水")
							|| leibies1[danxuan-1].equals("纤体/美体")) {
						linear_rec_leibie05.setVisibility(View.GONE);
					} else {
						linear_rec_leibie05.setVisibility(View.VISIBLE);
					}

				}

				if (class1 == 14) {

					linear_rec_leibie05.setVisibility(View.VISIBLE);
				}
				if (class1 == 15) {

					if (leibies1[danxuan-1].equals("其他用品")
							|| leibies1[danxuan-1].equals("钓鱼用具")) {
						linear_rec_leibie05.setVisibility(View.GONE);
					} else {
						linear_rec_leibie05.setVisibility(View.VISIBLE);
					}

				}
				if (class1 == 16) {
					linear_rec_leibie05.setVisibility(View.VISIBLE);
				}

				break;
			// ----------PopupWindow的类别2的执行如下----------
			case 4:
				// Level 2 chosen from linear_rec_leibie01 (the class1 2 path) only stores class3;
				// no rows change.
				class3 = leibies2id[danxuan-1];
				break;
			// ----------PopupWindow的类别2的执行如下----------
			case 5:
				// Level 2 from linear_rec_leibie05 stores class3 and then, for class1 5, 8 and 14,
				// shows deeper rows by the level-1 label and the level-2 name.
				class3 = leibies2id[danxuan-1];
				if (class1 == 5) {

					if (textView_rec_full03.getText().toString()
							.equals("摄像机/DV")) {
						// 摄像机/DV
						if (leibies2[danxuan-1].equals("其他品牌")
								|| leibies2[danxuan-1]
										.equals("摄像机配件")) {
							// These two level-2 names hide model and invoice and reset the invoice
							// state, the same as for a level-1 change.
							linear_rec_leibie08.setVisibility(View.GONE);
							linear_rec_leibie11.setVisibility(View.GONE);
							textView_rec_leibie11.setText("请选择");
							setmultiFlags();
							fapiao = "";
						} else {
							linear_rec_leibie08.setVisibility(View.VISIBLE);
							linear_rec_leibie11.setVisibility(View.VISIBLE);
						}
					}

					if (textView_rec_full03.getText().toString()
							.equals("相机/相机配件")) {

						if (leibies2[danxuan-1].equals("单电/微单")
								|| leibies2[danxuan-1].equals("单反相机")
								|| leibies2[danxuan-1].equals("卡片/数码")) {
							linear_rec_leibie08.setVisibility(View.VISIBLE);
						} else {
							linear_rec_leibie08.setVisibility(View.GONE);
						}
						if (leibies2[danxuan-1].equals("单电/微单")
								|| leibies2[danxuan-1].equals("单反相机")
								|| leibies2[danxuan-1].equals("镜头")
								|| leibies2[danxuan-1].equals("卡片/数码")) {
							linear_rec_leibie11.setVisibility(View.VISIBLE);
							linear_rec_leibie06.setVisibility(View.VISIBLE);
						} else {
							linear_rec_leibie11.setVisibility(View.GONE);
							linear_rec_leibie06.setVisibility(View.GONE);
							textView_rec_leibie11.setText("请选择");
							setmultiFlags();
							fapiao = "";
						}

						if (leibies2[danxuan-1].equals("单反相机")
								|| leibies2[danxuan-1].equals("镜头")) {
							linear_rec_leibie07.setVisibility(View.VISIBLE);
						} else {
							linear_rec_leibie07.setVisibility(View.GONE);
						}

						if (leibies2[danxuan-1]
								.equals("单反相机")) {
							linear_rec_leibie20.setVisibility(View.VISIBLE);
						} else {
							linear_rec_leibie20.setVisibility(View.GONE);
						}

					}

					if (textView_rec_full03.getText().toString()
							.equals("游戏机")) {
						if (leibies2[danxuan-1].equals("游戏手柄")
								|| leibies2[danxuan-1].equals("其他")) {
							linear_rec_leibie11.setVisibility(View.GONE);
							textView_rec_leibie11.setText("请选择");
							setmultiFlags();
							fapiao = "";
						} else {
							linear_rec_leibie11.setVisibility(View.VISIBLE);
						}
					}
				}

				if (class1 == 8) {

					if (textView_rec_full03.getText().toString()
							.equals("农用品")) {
						if (leibies2[danxuan-1]
								.equals("农药/肥料")) {
							linear_rec_leibie06.setVisibility(View.VISIBLE);
						} else {
							linear_rec_leibie06.setVisibility(View.GONE);
						}
					}

				}
				if (class1 == 14) {

					if (textView_rec_full03.getText().toString()
							.equals("奶粉/营养辅食")) {
						if (leibies2[danxuan-1].equals("婴儿奶粉")) {
							linear_rec_leibie06.setVisibility(View.VISIBLE);
						} else {

							linear_rec_leibie06.setVisibility(View.GONE);
						}
					}

					if (textView_rec_full03.getText().toString()
							.equals("婴幼服饰")) {
						if (leibies2[danxuan-1].equals("纸尿裤")
								|| leibies2[danxuan-1]
										.equals("婴儿外出服")
								|| leibies2[danxuan-1]
										.equals("婴儿内衣")
								|| leibies2[danxuan-1]
										.equals("婴儿鞋帽袜")) {
							linear_rec_leibie06.setVisibility(View.VISIBLE);
						} else {

							linear_rec_leibie06.setVisibility(View.GONE);
						}
					}
					if (textView_rec_full03.getText().toString()
							.equals("童床童车")) {
						if (leibies2[danxuan-1]
								.equals("床上用品")
								|| leibies2[danxuan-1].equals("婴儿推车")
								|| leibies2[danxuan-1].equals("儿童车")
								|| leibies2[danxuan-1]
										.equals("儿童座椅/安全座椅")) {
							linear_rec_leibie06.setVisibility(View.VISIBLE);
						} else {
							linear_rec_leibie06.setVisibility(View.GONE);
						}
					}

				}

				break;
			// ----------PopupWindow的类别3的执行如下----------
			case 6:
				// leibies3id comes from the server or from the fixed 1 to 13 list, so class4 is
				// either a server id or the position.
				class4 = leibies3id[danxuan-1];
				break;

			// ----------PopupWindow的类别4的执行如下----------
			case 7:
				class5 = leibies4id[danxuan-1];
				break;

			// ----------PopupWindow的区域地址----------
			case 2:
				// Same offset as the zone arrays: position p reads quyusid[p-1].
				areaID = quyusid[danxuan - 1];
				break;
			// ----------PopupWindow的cpu的品牌请求----------
			case 8:
				cPUpinpai = danxuan;
				break;
			case 9:
				cPUheshu = danxuan;
				break;
			case 10:
				neicun = danxuan;
				break;
			case 11:
				yingpan = danxuan;
				break;
			case 12:
				pingmuchicun = danxuan;
				break;
			case 13:
				xianka = danxuan;
				break;
			case 14:
				rongji = danxuan;
				break;

			}
		}

		@Override
		public void jobPostionCallBack(String text) {

		}

	}

	/**
	 * True for the Activity's life until onDestroy. MyHandler ignores every message once it is
	 * false.
	 */
	private boolean exit = true;
	/**
	 * Request gates: each is cleared when its request is sent and set again by the matching reply
	 * or by any network error, so one request per kind is in flight at a time.
	 */
	private boolean flag01 = true;
	private boolean flag02 = true;
	private boolean flag03 = true;
	private boolean flag04 = true;
	private boolean flag05 = true;
	private int chengse = 0;

	/**
	 * Level ids sent in the body. class2 comes from the level-1 pick, and class3 to class5 from
	 * deeper picks; all four are reset to 0 when level 1 changes.
	 */
	private int class2 = 0;
	private int class3 = 0;
	private int class4 = 0;
	private int class5 = 0;

	/**
	 * Two-entry flags for the single-choice dialogs. The true entry is the preselected index, and
	 * each pick updates them so the dialog reopens on the last choice.
	 */
	boolean[] singleFlags01 = new boolean[] { true, // 选择出售
			false,
	};

	boolean[] singleFlags02 = new boolean[] { true, false,

	};

	boolean[] singleFlags06 = new boolean[] { true, false,

	};

	boolean[] singleFlags08 = new boolean[] { false, true,

	};
	boolean[] singlelei01 = new boolean[] { false, true,

	};

	private Dialog mMultiDialog;

	/**
	 * Multi-choice dialog for the invoice row. Ticks write straight into the caller's flag array,
	 * so cancelling still keeps the ticks, while only OK rebuilds fapiao and the label.
	 */
	private void dialogstr(final int fuliChoiceArray, final boolean[] mullboolea) {

		AlertDialog.Builder multiBuilder = new AlertDialog.Builder(this);
		multiBuilder.setTitle("发票/配件");

		multiBuilder.setMultiChoiceItems(fuliChoiceArray, mullboolea,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int which,
							boolean isChecked) {

						mullboolea[which] = isChecked;
					}
				});

		multiBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {

						// Joins the ticked names in array order with "/": with items A, B and C
						// and ticks at 0 and 2, result is "A/C".
						String result = "";
						fapiao = "";
						for (int i = 0; i < mullboolea.length; i++) {
							if (mullboolea[i]) {
								if (result.length() > 0) {
									result += "/"
											+ getResources()
													.getStringArray(
															fuliChoiceArray)[i];
								} else {
									result = getResources().getStringArray(
											fuliChoiceArray)[i];
								}
							}
						}
						fapiao = result;

						// Nothing ticked resets the label to the placeholder and clears every flag
						// array, not just this one.
						if (result.length() == 0) {
							textView_rec_leibie11.setText("请选择");
							setmultiFlags();
						} else {
							textView_rec_leibie11.setText(result);
						}
					}
				});

		mMultiDialog = multiBuilder.create();
		mMultiDialog.show();

	}

	/**
	 * Single-choice dialog. The typeint index is preselected, and a tap applies at once, since
	 * there is no OK button.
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
						// Exactly one flag ends true: the tapped one. result takes the matching
						// string from the array.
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

						// Both dependent visibilities are refreshed after every single choice,
						// whichever row opened the dialog, so the exchange note and the extra
						// number row follow their yes/no labels.
						if (textView_rec_full08.getText().toString().equals("是")) {
							editText_rec_full10.setVisibility(View.VISIBLE);
							editText_rec_full101.setVisibility(View.VISIBLE);
						} else {
							editText_rec_full10.setVisibility(View.GONE);
							editText_rec_full101.setVisibility(View.GONE);
						}

						if (textView_rec_leibie03.getText().toString().equals("是")) {
							linear_rec_leibie04.setVisibility(View.VISIBLE);
						} else {
							linear_rec_leibie04.setVisibility(View.GONE);
						}

						mSingleDialog.dismiss();
					}
				});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The camera result opens the crop screen on the file named by imagename under shangchuan
		// on external storage. The cropped photo returns through the RESULT_IMAGE branch below.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case PHOTO_CAMERA:
				String file_path = Environment.getExternalStorageDirectory()
						.getPath()
						+ File.separator
						+ "shangchuan"
						+ File.separator + imagename + ".jpg";
				// 进入到裁切页面。
				Intent intent22 = new Intent(this, ImageCreateActivity.class);
				intent22.putExtra("imagefile", file_path);
				startActivityForResult(intent22, 200);

				break;

			default:
				break;
			}

		}

		// Checked by result code regardless of request code, because the crop and chooser screens
		// report through their own constants.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			listbit.add(BitmapCompress.getimage1(intent.getExtras().getString(
					"file")));
			// The last child is the add tile, so it is removed before the new photo view is handed
			// to HttpMultipartPost3 along with addView and the container.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view2 = LayoutInflater.from(this).inflate(
					R.layout.item_photo_resume, null);
			ProgressBar bar2 = (ProgressBar) view2
					.findViewById(R.id.progressBar);
			HttpMultipartPost3 post2 = new HttpMultipartPost3(this, intent
					.getExtras().getString("file"), bar2, mapUrl, addView,
					sortlinear_rec, imageNum, listbit, view2);
			post2.execute("");

		}

		// Each chosen file gets its own count, bitmap and upload, started one after another
		// without waiting for earlier ones.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			Map<String, String> map = (Map<String, String>) intent.getExtras()
					.getSerializable("map");
			Set<String> set = map.keySet();
			for (String str : set) {
				imageNum++;
				listbit
						.add(BitmapCompress.getimage1(map.get(str)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view2 = LayoutInflater.from(this).inflate(
						R.layout.item_photo_resume, null);
				ProgressBar bar2 = (ProgressBar) view2
						.findViewById(R.id.progressBar);
				HttpMultipartPost3 post2 = new HttpMultipartPost3(this, map
						.get(str), bar2, mapUrl, addView,
						sortlinear_rec, imageNum, listbit, view2);
				post2.execute("");

			}
		}
	}

	/**
	 * Fills leibies1 from a code 1000 reply and opens the level-1 popup. An empty list, a non-1000
	 * code or a null reply shows a toast, using the server message when the entity parsed.
	 */
	private void parserleibie1(String result) {
		if (result != null) {
			JsonGroupDeta entity = JsonMyUtils.result(result, JsonGroupDeta.class);
			if (entity != null && entity.getMessageList().getCode() == 1000) {
				if (entity.getServerInfo() != null
						&& entity.getServerInfo().size() > 0) {
					leibies1 = new String[entity.getServerInfo().size()];
					leibies1id = new int[entity.getServerInfo().size()];
					for (int i = 0; i < entity.getServerInfo().size(); i++) {
						leibies1[i] = entity.getServerInfo().get(i).getCName();
						leibies1id[i] = entity.getServerInfo().get(i).getCID();
					}

					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(leibies1, null, "", rec_pop_view,
							textView_rec_full03, "选择类别",
							textView_rec_full03.getText().toString(), "",
							recintfces, textView_rec_full03, "", popIndex);
				} else {
					Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext().getApplicationContext(), entity != null ? entity.getMessageList().getMessage() : "列表下载失败",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Same flow for level 2, reading the CName1 and CID1 values.
	 */
	private void parserleibie2(String result) {
		if (result != null) {
			JsonGroupDeta entity = JsonMyUtils.result(result, JsonGroupDeta.class);
			if (entity != null && entity.getMessageList().getCode() == 1000) {
				if (entity.getServerInfo() != null
						&& entity.getServerInfo().size() > 0) {
					leibies2 = new String[entity.getServerInfo().size()];
					leibies2id = new int[entity.getServerInfo().size()];
					for (int i = 0; i < entity.getServerInfo().size(); i++) {
						leibies2[i] = entity.getServerInfo().get(i).getCName1();
						leibies2id[i] = entity.getServerInfo().get(i).getCID1();
					}
					rec_pop_view.setVisibility(View.VISIBLE);
					// The popup's anchor and target depend on class1: class1 2 fills
					// textView_rec_leibie01, while every other class1 fills textView_rec_leibie05.
					if (class1 != 2) {
						popWindow.setMesgge(leibies2, null, "", rec_pop_view,
								textView_rec_leibie05, "选择类别",
								textView_rec_leibie05.getText().toString(), "",
								recintfces, textView_rec_leibie05, "", popIndex);
					} else {
						popWindow.setMesgge(leibies2, null, "", rec_pop_view,
								textView_rec_leibie01, "选择类别",
								textView_rec_leibie01.getText().toString(), "",
								recintfces, textView_rec_leibie01, "", popIndex);
					}

				} else {
					Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext().getApplicationContext(), entity != null ? entity.getMessageList().getMessage() : "列表下载失败",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Same flow for level 3 with the CName2 and CID2 values, always filling textView_rec_leibie06.
	 */
	private void parserleibie3(String result) {
		if (result != null) {
			JsonGroupDeta entity = JsonMyUtils.result(result, JsonGroupDeta.class);
			if (entity != null && entity.getMessageList().getCode() == 1000) {
				if (entity.getServerInfo() != null
						&& entity.getServerInfo().size() > 0) {
					leibies3 = new String[entity.getServerInfo().size()];
					leibies3id = new int[entity.getServerInfo().size()];
					for (int i = 0; i < entity.getServerInfo().size(); i++) {
						leibies3[i] = entity.getServerInfo().get(i).getCName2();
						leibies3id[i] = entity.getServerInfo().get(i).getCID2();
					}

					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(leibies3, null, "", rec_pop_view,
							textView_rec_leibie06, "选择类别",
							textView_rec_leibie06.getText().toString(), "",
							recintfces, textView_rec_leibie06, "", popIndex);
				} else {
					Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext().getApplicationContext(), entity != null ? entity.getMessageList().getMessage() : "列表下载失败",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reads MessageList.code and the ServerInfo array directly. On success it replaces
	 * MenuFragment.datapic, rebuilds the zone arrays without entry 0 and opens the region popup.
	 * Any failure, including a JSONException, shows the same toast.
	 */
	private void parsernewszone(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject
						.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					JSONArray picarray = newsobject
							.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo
								.getjsonzone(picarray);
						if (datapic1 != null && datapic1.size() > 0) {
							// The new list replaces the static one shared with MenuFragment, so
							// the next onCreate builds its zone arrays from this reply.
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							if (MenuFragment.datapic != null) {
								quyus = new String[MenuFragment.datapic
										.size() - 1];
								quyusid = new int[MenuFragment.datapic
										.size() - 1];
								for (int i = 1; i < MenuFragment.datapic
										.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i)
											.getZoneName();
									quyusid[i - 1] = MenuFragment.datapic
											.get(i).getID();
								}
							}

							// A reply with only one entry leaves quyus empty, which gives the
							// no-region toast instead of an empty popup.
							if (quyus != null && quyus.length > 0) {
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "",
										rec_pop_view, linear_rec_full07,
										"选择地区",
										textView_rec_full07.getText().toString(),
										"", recintfces, textView_rec_full07,
										"", popIndex);
							} else {
								Toast
										.makeText(this, "无地区列表信息",
												Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this, "区域列表下载失败",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "区域列表下载失败",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(this, "区域列表下载失败",
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				Toast.makeText(this, "区域列表下载失败",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "区域列表下载失败",
					Toast.LENGTH_SHORT).show();
		}

	}

}
