/*
 * Runs the screen for composing a truck or engineering-vehicle listing, which the user can post as
 * a sale or as a wanted ad. On start it restores a saved draft, but only for the same city and
 * user, and sends request 5 for the user's contact data. Replies to that request and to the others
 * reach MyHandler through SocketManager2, keyed by msg.what. Pickers fill the text labels and the
 * numeric ids: single-choice dialogs, popup lists (their callback picks a field by danx) and a
 * date picker. Photos are uploaded as soon as they are picked, and their URLs collect in mapUrl.
 * Submitting validates the fields in a fixed order, copies them into Port_Analysis and sends
 * request 0, with flag01 and flag02 blocking duplicate requests.
 */
package com.zalteno.ccoocity.ui.release;

import android.annotation.SuppressLint;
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
 * A single Activity holds all form state: the views, the picker ids, the draft flags and the
 * upload bookkeeping. The inner handler, dialog and popup callbacks read and write these fields
 * directly.
 */
public class Cardeal_TruckcarFragment extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code that onActivityResult compares against; a RESULT_OK reply with this code starts
	 * the image editor on the camera file.
	 */
	public static final int PHOTO_CAMERA = 0;
	private PublicUtils utils;
	private ParserUserInfo info;
	/**
	 * Popup callback passed to every setMesgge call; it writes the chosen position into the id
	 * field that danx selects.
	 */
	private recintfce recintfces;
	private TextView rec_tv_back;
	private TextView rec_tv_title;
	private UtispopupWindow popWindow;
	private View rec_pop_view;
	private LinearLayout sortlinear_rec;
	private TextView linear_rec_full051;
	private TextView linear_rec_full061;
	private TextView linear_rec_full071;
	private TextView linear_rec_full081;
	private TextView linear_rec_full101;
	private TextView linear_rec_full111;
	/**
	 * This row and editText_rec_full021 are shown or hidden by dialogstr, together with the other
	 * sale-only rows.
	 */
	private LinearLayout editText_rec_full022;
	private TextView editText_rec_full021;
	private LinearLayout linear_rec_full01;
	private LinearLayout linear_rec_full02;
	private LinearLayout linear_rec_full03;
	
	private LinearLayout linear_rec_full04;
	private LinearLayout linear_rec_full05;
	private LinearLayout linear_rec_full06;
	private LinearLayout linear_rec_full07;
	private LinearLayout linear_rec_full08;
	private LinearLayout linear_rec_full09;
	private LinearLayout linear_rec_full10;
	private LinearLayout linear_rec_full11;

	private TextView textView_rec_full01;
	private TextView textView_rec_full02;
	private TextView textView_rec_full03;
	private TextView textView_rec_full04;

	private TextView textView_rec_full05;
	private TextView textView_rec_full06;
	private TextView textView_rec_full07;
	private TextView textView_rec_full08;

	private TextView textView_rec_full09;
	private TextView textView_rec_full10;
	private TextView textView_rec_full11;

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
	private Button button_user_recfull;
	/**
	 * Draft store named "huoche"; onCreate reads it and the back-navigation confirm path writes
	 * it, both using the same key names.
	 */
	private SharedPreferences spf;
	private SocketManager2 manager;
	private Port_Analysis portanalysis;
	private MyProgressDialog pdDialog;
	private TiebaReturnDialog returnDialog;
	/**
	 * Passed unchanged as the last argument of each setMesgge call.
	 */
	int popSelection = 0;
	private int cityId;
	private String userID;

	private TextView cardeal_zhanwei;
	/**
	 * Parallel to quyusid: quyus[i] is the name and quyusid[i] the id of the same zone. Both stay
	 * null until a zone list exists, and then both skip entry 0 of MenuFragment.datapic.
	 */
	private String[] quyus;
	private int[] quyusid;
	private MyDatePicker mDatePicker;
	private Dialog mSingleDialog;

	/**
	 * True when the user has no user name; it shows the password rows, turns on the password
	 * checks and sends passWord.
	 */
	private boolean passfalg = false;
	private LinearLayout linear_password;
	private EditText editText_password01;
	private EditText editText_password02;

	/**
	 * Id values for the request. cheXing, brand, color and age hold 1-based positions in their
	 * label arrays, with 0 meaning nothing chosen; areaID holds a zone id taken from quyusid.
	 */
	private int class1 = 0;
	private int color = 0;
	private int brand = 0;
	private int cheXing = 0;
	private int areaID = 0;
	private int age = 0;
	/**
	 * Set to false in onDestroy; MyHandler drops any message that arrives once it is false.
	 */
	private boolean exit = true;
	/** 车型 **/
	static int[] leixingIDs = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
	static String[] chexings2 = { "全部", "厢式货车", "自卸车", "装载机", "挖掘机", "叉车", "吊车", "平板车", "半挂车", "搅拌车", "油罐车", "压路机", "水泥罐车",
			"推土机", "其他" };
	private LinearLayout news_ll_fault_house;
	private LinearLayout load_layout_house;
	/**
	 * True until the request 5 reply arrives. Meanwhile back exits with no draft prompt, and
	 * network errors swap in the reload panel.
	 */
	private boolean flagload = true;

	private MyHandler handler = new MyHandler(this);

	/**
	 * Two-slot flags that record which option each single-choice dialog last chose; slot 1 being
	 * true opens that dialog with option 1 preselected. Field 11 starts on its second option, the
	 * others on their first.
	 */
	boolean[] singleFlags01 = new boolean[] { true, false };
	boolean[] singleFlags02 = new boolean[] { true, false };
	boolean[] singleFlags07 = new boolean[] { true, false };
	boolean[] singleFlags10 = new boolean[] { true, false };
	boolean[] singleFlags11 = new boolean[] { false, true };
	/**
	 * Values used: 1 vehicle type, 2 brand, 3 colour, 4 vehicle age, 5 area.
	 */
	private int danx = -1;// 判断是第几个item点的单选
	/**
	 * Order matters: a popup position p, counted from 1, stands for entry p-1 of these arrays, so
	 * colour 3 is yanses[2].
	 */
	String[] yanses = new String[] { "红色", "黄色", "黑色", "白色", "蓝色", "绿色",
			"灰色", "紫色", "金色", "橙色", "棕色", "青色", "栗色", "米色", "银色", "褐色", "其他" };
	String[] chexings = new String[] { "厢式货车", "自卸车", "装载机", "挖掘机", "叉车", "吊车",
			"平板车", "半挂车", "搅拌车", "油罐车", "压路机", "水泥罐车", "推土机", "其他" };
	String[] pinpais = new String[] { "欧曼", "豪沃", "解放", "斯太尔", "天龙", "新大威",
			"奥龙", "时代金刚", "瑞沃奥威", "德龙", "康明斯", "赛龙", "悍威", "红岩", "威铃", "东风",
			"高栏", "江淮", "凯马", "东风天龙", "其他", };
	String[] chelings = new String[] { "1年以下", "3年以下", "5年以下", "8年以下", "10年以下",
			"10年以上" };

	/**
	 * Binds the views, restores the draft, builds the photo strip and the date picker, recomputes
	 * picker ids from the restored labels and then sends request 5. pdDialog and portanalysis are
	 * created before that request because the handler uses both when any reply comes back.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.truck_car_fragment);
		// 加载失败时，显示重新加载
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();
		recintfces = new recintfce();
		Intent intent = getIntent();
		if (intent != null) {
			// Listing category from the caller, 0 if absent; it is sent unchanged as class1.
			class1 = intent.getIntExtra("releaseKID", 0);
		}
		popWindow = new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("货车/工程车");
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);

		cardeal_zhanwei = (TextView) findViewById(R.id.cardeal_zhanwei);

		linear_rec_full051 = (TextView) findViewById(R.id.linear_rec_full051);
		linear_rec_full061 = (TextView) findViewById(R.id.linear_rec_full061);
		linear_rec_full071 = (TextView) findViewById(R.id.linear_rec_full071);
		linear_rec_full081 = (TextView) findViewById(R.id.linear_rec_full081);
		linear_rec_full101 = (TextView) findViewById(R.id.linear_rec_full101);
		linear_rec_full111 = (TextView) findViewById(R.id.linear_rec_full111);
		editText_rec_full021 = (TextView) findViewById(R.id.editText_rec_full021);
		editText_rec_full022 = (LinearLayout) findViewById(R.id.editText_rec_full022);

		linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01);
		linear_rec_full02 = (LinearLayout) findViewById(R.id.linear_rec_full02);
		linear_rec_full03 = (LinearLayout) findViewById(R.id.linear_rec_full03);
		linear_rec_full04 = (LinearLayout) findViewById(R.id.linear_rec_full04);
		linear_rec_full05 = (LinearLayout) findViewById(R.id.linear_rec_full05);
		linear_rec_full06 = (LinearLayout) findViewById(R.id.linear_rec_full06);
		linear_rec_full07 = (LinearLayout) findViewById(R.id.linear_rec_full07);
		linear_rec_full08 = (LinearLayout) findViewById(R.id.linear_rec_full08);

		linear_rec_full09 = (LinearLayout) findViewById(R.id.linear_rec_full09);
		linear_rec_full10 = (LinearLayout) findViewById(R.id.linear_rec_full10);
		linear_rec_full11 = (LinearLayout) findViewById(R.id.linear_rec_full11);

		textView_rec_full01 = (TextView) findViewById(R.id.textView_rec_full01);
		textView_rec_full02 = (TextView) findViewById(R.id.textView_rec_full02);
		textView_rec_full03 = (TextView) findViewById(R.id.textView_rec_full03);
		textView_rec_full04 = (TextView) findViewById(R.id.textView_rec_full04);

		textView_rec_full05 = (TextView) findViewById(R.id.textView_rec_full05);
		textView_rec_full06 = (TextView) findViewById(R.id.textView_rec_full06);
		textView_rec_full07 = (TextView) findViewById(R.id.textView_rec_full07);
		textView_rec_full08 = (TextView) findViewById(R.id.textView_rec_full08);

		textView_rec_full09 = (TextView) findViewById(R.id.textView_rec_full09);
		textView_rec_full10 = (TextView) findViewById(R.id.textView_rec_full10);
		textView_rec_full11 = (TextView) findViewById(R.id.textView_rec_full11);

		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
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

		spf = getSharedPreferences("huoche", Context.MODE_PRIVATE);
		// cityId and userID are read once here; they decide whether the draft is restored and are
		// stored with the draft as its owner.
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);
		// Owner keys written when a draft is saved; they default to 0 and "" when no draft exists.
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		/** 防止切换城市发生错乱 **/
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			textView_rec_full01.setText(spf.getString("gongxv", "出售"));

			// Only the photo strip is hidden for a restored wanted-ad draft; the other sale-only
			// rows change the next time dialogstr runs.
			if ("求购".equals(spf.getString("gongxv", "出售"))) {
				sortlinear_rec.setVisibility(View.GONE);
			}

			// Each default is the placeholder the submit checks compare against, e.g. "选择车型" for
			// an unchosen vehicle type.
			textView_rec_full02.setText(spf.getString("laiyuan", "个人"));
			textView_rec_full03.setText(spf.getString("chexing", "选择车型"));
			textView_rec_full04.setText(spf.getString("pinpai", "选择品牌"));
			textView_rec_full05.setText(spf.getString("chepaiyanse", "选择颜色"));
			textView_rec_full06.setText(spf.getString("chelingyaoqiu", "请选择"));
			textView_rec_full07.setText(spf.getString("chepai", "带牌卖车"));
			textView_rec_full08.setText(spf.getString("shangpaishijian", "请选择"));
			textView_rec_full09.setText(spf.getString("suozaidiqu", "请选择"));
			textView_rec_full10.setText(spf.getString("dingqidianpubaoyang", "是"));
			textView_rec_full11.setText(spf.getString("youwuzhongdashigu", "无"));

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
		// When Utils.isNullOrEmpty reports the user name, the user must set a deletion password,
		// so its rows are shown.
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext())
				.getUserName())) {
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}
		// The add tile is kept as the last child of sortlinear_rec. Upload handling removes the
		// last child before adding a photo, and submit counts the children minus one as photos.
		addView = LayoutInflater.from(this).inflate(
				R.layout.item_photo_add_resume, null);// 添加一个实体控件，点击添加
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		// Holds the uploaded image URLs; it is passed to each upload task and joined into images
		// when the form is sent.
		mapUrl = new HashMap<Integer, String>();
		// Field initializers run before onCreate, so dateAndTime and datePickerDialog already
		// exist here; the picker opens on today's date.
		mDatePicker = new MyDatePicker(this, datePickerDialog,
				dateAndTime.get(Calendar.YEAR),
				dateAndTime.get(Calendar.MONTH),
				dateAndTime.get(Calendar.DAY_OF_MONTH));

		sortlinear_rec.addView(addView);

		// These fill only the fields that the draft restored above left empty.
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
		linear_rec_full07.setOnClickListener(this);
		linear_rec_full08.setOnClickListener(this);

		linear_rec_full09.setOnClickListener(this);
		linear_rec_full10.setOnClickListener(this);
		linear_rec_full11.setOnClickListener(this);

		button_user_recfull.setOnClickListener(this);
		// 已有地区列表时，直接生成地区选项（第一项不用）
		if (MenuFragment.datapic != null && MenuFragment.datapic.size() > 0) {
			// A list of 4 zones gives arrays of length 3, with quyus[0] taken from datapic.get(1).
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
			}
		}
		// A restored draft shows only labels, so the ids behind them are looked up again here.
		cheXing = UtispopupWindow.indexOf(chexings, textView_rec_full03.getText().toString()) + 1;
		brand = UtispopupWindow.indexOf(pinpais, textView_rec_full04.getText().toString()) + 1;
		color = UtispopupWindow.indexOf(yanses, textView_rec_full05.getText().toString()) + 1;
		age = UtispopupWindow.indexOf(chelings, textView_rec_full06.getText().toString()) + 1;
		// Returns -1 for a placeholder label or an unknown name, which leaves areaID at 0.
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full09.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		portanalysis = new Port_Analysis();
		// Request 5 asks for the user's data; its reply fills the contact name and phone, hides
		// the loading panel and clears flagload.
		manager.request(info.RequestEditData(utils, 9), 5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Before the user data has loaded, nothing has been prefilled from the server, so back
			// simply closes.
			if (flagload) {
				finish();
			} else {
				// The dialog is shown first; its confirm listener is attached below, before the
				// user can press anything.
				returnDialog.show();

				// Only when every label and text field is empty is the stored draft wiped;
				// otherwise confirming saves one.
				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
						&& textView_rec_full05.getText().toString().equals("")
						&& textView_rec_full06.getText().toString().equals("")
						&& textView_rec_full07.getText().toString().equals("")
						&& textView_rec_full08.getText().toString().equals("")
						&& textView_rec_full09.getText().toString().equals("")
						&& textView_rec_full10.getText().toString().equals("")
						&& textView_rec_full11.getText().toString().equals("")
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
					// clear() also drops the owner keys, so no draft is restored on the next
					// visit.
					spf.edit().clear().commit();
					finish();
				} else {
					returnDialog
							.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
								@Override
								public void onSubmit() {
									SharedPreferences.Editor edit = spf.edit();
									// The owner keys are written together with the fields so
									// onCreate restores this draft only for the same city and
									// user.
									edit.putInt("memoryCityId", cityId);
									edit.putString("memeoryUserId", userID);

									edit.putString("gongxv",
											textView_rec_full01.getText()
													.toString().trim());
									edit.putString("laiyuan",
											textView_rec_full02.getText()
													.toString().trim());
									edit.putString("chexing",
											textView_rec_full03.getText()
													.toString().trim());
									edit.putString("pinpai",
											textView_rec_full04.getText()
													.toString().trim());
									edit.putString("chepaiyanse",
											textView_rec_full05.getText()
													.toString().trim());
									edit.putString("chelingyaoqiu",
											textView_rec_full06.getText()
													.toString().trim());
									edit.putString("chepai",
											textView_rec_full07.getText()
													.toString().trim());
									edit.putString("shangpaishijian",
											textView_rec_full08.getText()
													.toString().trim());
									edit.putString("suozaidiqu",
											textView_rec_full09.getText()
													.toString().trim());
									edit.putString("dingqidianpubaoyang",
											textView_rec_full10.getText()
													.toString().trim());
									edit.putString("youwuzhongdashigu",
											textView_rec_full11.getText()
													.toString().trim());

									edit.putString("jiage",
											editText_rec_full01.getText()
													.toString().trim());
									edit.putString(
											"xingshilicheng",
											editText_rec_full02.getText()
													.toString().trim());
									edit.putString("pailiang",
											editText_rec_full03.getText()
													.toString().trim());
									edit.putString("suozaidi",
											editText_rec_full04.getText()
													.toString().trim());
									edit.putString("biaoti",
											editText_rec_full05.getText()
													.toString().trim());
									edit.putString("buchongshuoming",
											editText_rec_full06.getText()
													.toString().trim());
									edit.putString("lianxiren",
											editText_rec_full07.getText()
													.toString().trim());
									edit.putString("lianxidianhua",
											editText_rec_full08.getText()
													.toString().trim());
									edit.putString("dianziyouxiang",
											editText_rec_full09.getText()
													.toString().trim());
									edit.putString("QQhaoma",
											editText_rec_full10.getText()
													.toString().trim());
									// commit() writes synchronously, so the draft is on disk
									// before finish().
									edit.commit();
									finish();
									// 结束Activity
								}
							});
				}
			}
			// Returning true consumes the back key, so the system does not close the Activity by
			// itself.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user_recfull:
			// Checks run top to bottom and stop at the first failure, which gets focus and a
			// toast. Checks tied to "出售" apply only to sale listings.
			if (Tool.isNetworkConnected(this)) {
				if (textView_rec_full03.getText().toString()
						.equals("选择车型")) {
					getFocus(textView_rec_full03);
					Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
				} else if (textView_rec_full04.getText().toString()
						.equals("选择品牌")) {
					getFocus(textView_rec_full04);
					Toast.makeText(this, "请选择品牌", Toast.LENGTH_SHORT).show();
				} else if (textView_rec_full05.getText().toString()
						.equals("选择颜色")&&textView_rec_full01.getText().toString()
						.equals("出售")) {
					getFocus(textView_rec_full05);
					Toast.makeText(this, "请选择颜色", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full01.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full01);
					Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isDecimal(editText_rec_full01
						.getText().toString().trim())) {
					getFocus(editText_rec_full01);
					Toast.makeText(this, "价格应为整数或小数", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full02.getText().toString().trim()
						.length() == 0&&textView_rec_full01.getText().toString()
						.equals("出售")) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "请输入行驶公里数", Toast.LENGTH_SHORT).show();
				} else if (textView_rec_full01.getText().toString()
						.equals("出售")&&!Formattojudge.isDecimal(editText_rec_full02
						.getText().toString().trim())) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "行驶公里数应为整数或小数", Toast.LENGTH_SHORT).show();
				}  else if (textView_rec_full01.getText().toString()
						.equals("出售")&&Double.parseDouble(editText_rec_full02
						.getText().toString().trim()) > 1000) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "请输入正确的行驶公里数", Toast.LENGTH_SHORT)
							.show();
				} else if (editText_rec_full03.getText().toString().trim()
						.length() > 0&&!Formattojudge.isDecimal(editText_rec_full03
						.getText().toString().trim())) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "请输入正确的排量数", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim()
						.length() > 0&&Double.parseDouble(editText_rec_full03
						.getText().toString().trim()) > 1000) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "请输入正确的排量数", Toast.LENGTH_SHORT).show();
				}else if (textView_rec_full08.getText().toString()
						.equals("请选择")&&textView_rec_full01.getText().toString()
						.equals("出售")) {
					getFocus(textView_rec_full08);
					Toast.makeText(this, "请选择上牌时间", Toast.LENGTH_SHORT).show();
				} 

				else if (editText_rec_full05.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full05.getText().toString().trim()
						.length() < 5
						|| editText_rec_full05.getText().toString().trim()
								.length() > 50) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full06.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full06);
					Toast.makeText(this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full06.getText().toString().trim()
						.length() < 4) {
					getFocus(editText_rec_full06);
					Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT)
							.show();
				} else if (editText_rec_full06.getText().toString().trim()
						.length() > 2000) {
					getFocus(editText_rec_full06);
					Toast.makeText(this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT)
							.show();
				} else if (editText_rec_full07.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full08.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full08);
					Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isMobileNO(editText_rec_full08
						.getText().toString().trim())) {

					getFocus(editText_rec_full08);
					Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
				}else if (!Formattojudge.isEmail(editText_rec_full09
						.getText().toString().trim())&&editText_rec_full09
						.getText().toString().trim().length() > 0) {
					getFocus(editText_rec_full09);
					Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isPost(editText_rec_full10
						.getText().toString().trim())&&editText_rec_full10
						.getText().toString().trim().length() > 0) {
					getFocus(editText_rec_full10);
					Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
				} else if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
					Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();

				} else if (passfalg
						&& editText_password01.getText().toString().trim()
								.length() < 3) {
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT)
							.show();
				} else if (passfalg
						&& !Formattojudge.password(editText_password01
								.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "删除密码应是字母数字或下划线",
							Toast.LENGTH_SHORT).show();
				} else if (passfalg
						&& !editText_password01.getText().toString().trim()
								.equals(editText_password02.getText()
										.toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT)
							.show();
				} else if (flag01) {
					flag01 = false;
					pdDialog.show();
					/******************************** 上传 方法 ************************************** */
					creatParamsjie();
					manager.request(portanalysis.SetesPort(), 0);
				} else {
					Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.news_ll_fault_house:

			// Retries request 5 and swaps the fault panel back to the loading panel.
			manager.request(info.RequestEditData(utils, 9), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		// 添加图片
		case R.id.image:
			Intent intent = new Intent(this, ImageChoseActivity.class);
			// Tells the chooser how many photos remain, up to 8: with 3 photos plus the tile there
			// are 4 children, so 5 more are allowed.
			intent.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);
			break;
		case R.id.linear_rec_full01:

			// The dialog opens on whichever option singleFlags01 last recorded.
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
		// 车型
		case R.id.linear_rec_full03:

			rec_pop_view.setVisibility(View.VISIBLE);
			// danx is set before the popup opens so its danxuan callback writes cheXing.
			danx = 1;
			popWindow.setMesgge(chexings, null, "", rec_pop_view, v, "选择车型",
					textView_rec_full03.getText().toString(), "", recintfces,
					textView_rec_full03, "", popSelection);
			break;
		case R.id.linear_rec_full04:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 2;
			popWindow.setMesgge(pinpais, null, "", rec_pop_view, v, "选择品牌",
					textView_rec_full04.getText().toString(), "", recintfces,
					textView_rec_full04, "", popSelection);
			break;
			
		case R.id.linear_rec_full07:

			int selected07 = 0;
			if (singleFlags07[1]) {
				selected07 = 1;
			}
			dialogstr(singleFlags07, textView_rec_full07,
					R.array.singleChepaiArray, "是否带牌", selected07);

			break;
		case R.id.linear_rec_full08:

			mDatePicker.show();
			break;
		case R.id.linear_rec_full09:
			// With zones already loaded the popup opens at once. Otherwise request 1 fetches them,
			// flag02 stops a second request, and parsernewszone opens the popup when the reply
			// arrives.
			danx = 5;
			if (quyus != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择地区",
						textView_rec_full09.getText().toString(), "",
						recintfces, textView_rec_full09, "", popSelection);
			} else {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(portanalysis.creatParamsQian(cityId), 1);
				}
			}
			break;
		case R.id.linear_rec_full05:

			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 3;
			popWindow.setMesgge(yanses, null, "", rec_pop_view, v, "选择颜色",
					textView_rec_full05.getText().toString(), "", recintfces,
					textView_rec_full05, "", popSelection);
			break;
		case R.id.linear_rec_full06:

			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 4;
			popWindow.setMesgge(chelings, null, "", rec_pop_view, v, "选择车龄",
					textView_rec_full06.getText().toString(), "", recintfces,
					textView_rec_full06, "", popSelection);
			break;
		
		case R.id.linear_rec_full10:

			int selected10 = 0;
			if (singleFlags10[1]) {
				selected10 = 1;
			}
			dialogstr(singleFlags10, textView_rec_full10,
					R.array.singleBaoyangArray, "选择是否保养", selected10);

			break;

		case R.id.rec_tv_back:
			// Same flow as the back key in onKeyDown.
			if (flagload) {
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
						&& textView_rec_full09.getText().toString().equals("")
						&& textView_rec_full10.getText().toString().equals("")
						&& textView_rec_full11.getText().toString().equals("")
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
				} else {
					returnDialog
							.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
								@Override
								public void onSubmit() {
									SharedPreferences.Editor edit = spf.edit();
									edit.putInt("memoryCityId", cityId);
									edit.putString("memeoryUserId", userID);
									edit.putString("gongxv",
											textView_rec_full01.getText()
													.toString().trim());
									edit.putString("laiyuan",
											textView_rec_full02.getText()
													.toString().trim());
									edit.putString("chexing",
											textView_rec_full03.getText()
													.toString().trim());
									edit.putString("pinpai",
											textView_rec_full04.getText()
													.toString().trim());
									edit.putString("chepaiyanse",
											textView_rec_full05.getText()
													.toString().trim());
									edit.putString("chelingyaoqiu",
											textView_rec_full06.getText()
													.toString().trim());
									edit.putString("chepai",
											textView_rec_full07.getText()
													.toString().trim());
									edit.putString("shangpaishijian",
											textView_rec_full08.getText()
													.toString().trim());
									edit.putString("suozaidiqu",
											textView_rec_full09.getText()
													.toString().trim());
									edit.putString("dingqidianpubaoyang",
											textView_rec_full10.getText()
													.toString().trim());
									edit.putString("youwuzhongdashigu",
											textView_rec_full11.getText()
													.toString().trim());

									edit.putString("jiage",
											editText_rec_full01.getText()
													.toString().trim());
									edit.putString(
											"xingshilicheng",
											editText_rec_full02.getText()
													.toString().trim());
									edit.putString("pailiang",
											editText_rec_full03.getText()
													.toString().trim());
									edit.putString("suozaidi",
											editText_rec_full04.getText()
													.toString().trim());
									edit.putString("biaoti",
											editText_rec_full05.getText()
													.toString().trim());
									edit.putString("buchongshuoming",
											editText_rec_full06.getText()
													.toString().trim());
									edit.putString("lianxiren",
											editText_rec_full07.getText()
													.toString().trim());
									edit.putString("lianxidianhua",
											editText_rec_full08.getText()
													.toString().trim());
									edit.putString("dianziyouxiang",
											editText_rec_full09.getText()
													.toString().trim());
									edit.putString("QQhaoma",
											editText_rec_full10.getText()
													.toString().trim());
									edit.commit();
									finish();
									// 结束Activity
								}
							});
				}
			}
			break;
		case R.id.linear_rec_full11:

			int selected11 = 0;
			if (singleFlags11[1]) {
				selected11 = 1;
			}
			dialogstr(singleFlags11, textView_rec_full11,
					R.array.singleShiguArray, "选择有无重大事故", selected11);

			break;
		}
	}

	/**
	 * Copies the form into portanalysis. Wanted ads send the vehicle age and zero or empty sale
	 * fields and no images; sale listings send plate, mileage, year and month, service and
	 * accident flags and the joined image URLs.
	 */
	private void creatParamsjie() {
		String image = "";
		// ID 0 and class2 0 are sent for every listing from this screen.
		portanalysis.ID = 0;
		portanalysis.siteID = cityId;
		portanalysis.userName = new PublicUtils(getApplicationContext())
				.getUserName();
		portanalysis.class1 = class1;
		portanalysis.class2 = 0;
		// Wanted ("求购") maps to 1 and anything else to 2; source maps "个人" to 1 and anything else
		// to 2.
		if (textView_rec_full01.getText().toString().equals("求购")) {
			portanalysis.gongxu = 1;
		} else {
			portanalysis.gongxu = 2;
		}

		portanalysis.title = editText_rec_full05.getText().toString().trim();
		if (textView_rec_full02.getText().toString().equals("个人")) {
			portanalysis.source = 1;
		} else {
			portanalysis.source = 2;
		}

		portanalysis.price = editText_rec_full01.getText().toString().trim();

		if (textView_rec_full01.getText().toString().equals("求购")) {
			portanalysis.age = age;
			portanalysis.licenseSell = 0;
			portanalysis.mileage = "";
			portanalysis.year = 0;
			portanalysis.month = 0;
			portanalysis.isBaoYang = 0;

			portanalysis.isShiGu = 0;

		} else {
			portanalysis.age = 0;
			if (textView_rec_full07.getText().toString().equals("带牌卖车")) {
				portanalysis.licenseSell = 1;
			} else {
				portanalysis.licenseSell = 2;
			}
			portanalysis.mileage = editText_rec_full02.getText().toString()
					.trim();
			// Non-digits become "-" before splitting, so "2026年12月15日" gives 2026, 12, 15. The two
			// parses serve only as a check: a label without two numeric parts throws here, and
			// validation blocks "请选择" for sale listings first.
			int[] ss = PublicUtils.getYearAndMonth(textView_rec_full08.getText().toString());
			String[] split = textView_rec_full08.getText().toString()
					.trim().replaceAll("\\D", "-").split("-");
			
			Integer.parseInt(split[0]);
			Integer.parseInt(split[1]);

			// Year and month come from getYearAndMonth's array; a failure there is logged and
			// leaves the previous values in portanalysis.
			try {
				portanalysis.year = ss[0];
				portanalysis.month =ss[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			
			if (textView_rec_full10.getText().toString().equals("是")) {
				portanalysis.isBaoYang = 1;
			} else {
				portanalysis.isBaoYang = 2;
			}

			if (textView_rec_full11.getText().toString().equals("有")) {
				portanalysis.isShiGu = 1;
			} else {
				portanalysis.isShiGu = 2;
			}

			// 拼接已上传图片的地址，以"|"分隔
			Set<Integer> keysSet = mapUrl.keySet();
			Iterator<Integer> iterator = keysSet.iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				Object value = mapUrl.get(key);
				// Every "m." in a URL becomes ".", e.g. "pm.jpg" becomes "p.jpg".
				if (value.toString().contains("m.")) {
					value = value.toString().replace("m.", ".");
				}
				if (image.length() > 0) {
					image = image + "|" + value;
				} else {
					image = image + "" + value;
				}
			}

		}
		// Ids come from the picker callbacks or from the recomputation at startup, 0 when nothing
		// was chosen.
		portanalysis.color = color;
		portanalysis.brand = brand;
		portanalysis.cheXing = cheXing;

		portanalysis.areaID = areaID;
		portanalysis.emission = editText_rec_full03.getText().toString().trim();
		portanalysis.into = editText_rec_full06.getText().toString().trim();
		portanalysis.htmlArea = editText_rec_full04.getText().toString().trim();

		portanalysis.linkMan = editText_rec_full07.getText().toString().trim();

		portanalysis.tel = editText_rec_full08.getText().toString().trim();
		portanalysis.email = editText_rec_full09.getText().toString().trim();
		portanalysis.qq = editText_rec_full10.getText().toString().trim();

		portanalysis.images = image;
		// An empty password is sent when the user has a user name.
		if (passfalg) {
			portanalysis.passWord = editText_password01.getText().toString()
					.trim();
		} else {
			portanalysis.passWord = "";
		}
	}

	/**
	 * True while no publish (flag01) or zone (flag02) request is in flight.
	 */
	boolean flag01 = true;
	boolean flag02 = true;

	/**
	 * Static and holding only a weak reference, so a queued message does not keep a destroyed
	 * Activity alive. It is created during field initialization, so it uses that thread's looper.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Cardeal_TruckcarFragment> ref;
		public MyHandler(Cardeal_TruckcarFragment activity) {
			ref=new WeakReference<Cardeal_TruckcarFragment>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			
			Cardeal_TruckcarFragment activity = ref.get();
			if (activity != null) {
				if(activity.exit){
					// Every reply dismisses the progress dialog, including request 5, which never
					// showed it.
					activity.pdDialog.dismiss();
					String result = null;
					switch (msg.what) {
					case 0:// 发布数据返回结果
						activity.flag01 = true;
						result = (String) msg.obj;
						activity.portanalysis.setparJson(result,activity,Cardeal_TruckcarFragment.chexings2,Cardeal_TruckcarFragment.leixingIDs,9);
						break;
					case 1:// 请求到地区数据
						activity.flag02 = true;
						result = (String) msg.obj;
						activity.parsernewszone(result);
						break;
					// Both network failures re-enable both requests. The reload panel appears only
					// while the first load has not finished.
					case -1:// 网络链接错误
						activity.flag01 = true;
						activity.flag02 = true;
						Toast.makeText(activity, "网络链接错误，请检查网络~", Toast.LENGTH_SHORT)
								.show();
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
					case 5:
						result = (String) msg.obj;
						// A parsed result overwrites the contact name and phone, including values
						// restored from the draft. Either way, loading ends and flagload goes
						// false, which turns on the draft prompt on back.
						MemoryUserInfo parserYongHuInfo = activity.info.parserYongHuInfo(result, activity);
						if (parserYongHuInfo != null) {
							String lianxiren = parserYongHuInfo.getLianxiren();
							String tel = parserYongHuInfo.getTel();
							activity.editText_rec_full07.setText(lianxiren);
							activity.editText_rec_full08.setText(tel);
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
	 * Parses the zone reply: "code" 1000 inside "MessageList" means success, and the zones come
	 * from the top-level "ServerInfo" array. Every failure path shows the same download-failed
	 * toast.
	 */
	private void parsernewszone(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) { // 请求成功
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo
								.getjsonzone(picarray);

						if (datapic1 != null && datapic1.size() > 0) {
							// Empties the previous shared list and then points the static at the
							// new one.
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							if (MenuFragment.datapic != null) {
								// Skips entry 0 as in onCreate; a one-entry list gives empty
								// arrays and the "no zones" toast.
								quyus = new String[MenuFragment.datapic.size() - 1];
								quyusid = new int[MenuFragment.datapic.size() - 1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i)
											.getZoneName();
									quyusid[i - 1] = MenuFragment.datapic
											.get(i).getID();
								}
							}
							if (quyus != null && quyus.length > 0) {
								rec_pop_view.setVisibility(View.VISIBLE);
								// linear_rec_full09 anchors the popup because there is no clicked
								// view here; danx was already set to 5 before the request.
								popWindow.setMesgge(quyus, null, "",
										rec_pop_view, linear_rec_full09,
										"选择地区", textView_rec_full09.getText()
												.toString(), "", recintfces,
										textView_rec_full09, "", popSelection);
							} else {
								Toast.makeText(this, "无地区列表信息", Toast.LENGTH_SHORT)
										.show();
							}

						} else {
							Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 单选弹出窗口
	private void dialogstr(final boolean[] singleFlags,
			final TextView textView_rec_ful, final int singleArrayid,
			String title, int typeint) {
		// Shows a one-off single-choice dialog over a string array, with typeint preselected. The
		// listener updates the flags and the label and then re-lays out the form.
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String result = "";
						// Exactly one flag ends true, the one at the tapped index, and the label
						// takes the matching string from the same array.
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

						// Any single-choice pick re-applies the layout for the current 供需 label.
						// Sale shows the photo strip and sale rows and hides the vehicle-age row;
						// wanted does the reverse, with linear_rec_full051 made INVISIBLE so it
						// still takes space.
						if (textView_rec_full01.getText().toString()
								.equals("出售")) {
							cardeal_zhanwei.setVisibility(View.GONE);
							sortlinear_rec.setVisibility(View.VISIBLE);
							
							linear_rec_full06.setVisibility(View.GONE);
							linear_rec_full061.setVisibility(View.GONE);
							linear_rec_full051.setVisibility(View.VISIBLE);
							linear_rec_full07.setVisibility(View.VISIBLE);
							linear_rec_full071.setVisibility(View.VISIBLE);
							editText_rec_full021.setVisibility(View.VISIBLE);
							editText_rec_full022.setVisibility(View.VISIBLE);
							linear_rec_full08.setVisibility(View.VISIBLE);
							linear_rec_full081.setVisibility(View.VISIBLE);
							linear_rec_full101.setVisibility(View.VISIBLE);
							linear_rec_full10.setVisibility(View.VISIBLE);
							linear_rec_full111.setVisibility(View.VISIBLE);
							linear_rec_full11.setVisibility(View.VISIBLE);
							
						}else {
							cardeal_zhanwei.setVisibility(View.VISIBLE);
							sortlinear_rec.setVisibility(View.GONE);
							
							linear_rec_full06.setVisibility(View.VISIBLE);
							linear_rec_full061.setVisibility(View.VISIBLE);
							linear_rec_full051.setVisibility(View.INVISIBLE);
							linear_rec_full07.setVisibility(View.GONE);
							linear_rec_full071.setVisibility(View.GONE);
							editText_rec_full021.setVisibility(View.GONE);
							editText_rec_full022.setVisibility(View.GONE);
							linear_rec_full08.setVisibility(View.GONE);
							linear_rec_full081.setVisibility(View.GONE);
							linear_rec_full101.setVisibility(View.GONE);
							linear_rec_full10.setVisibility(View.GONE);
							linear_rec_full111.setVisibility(View.GONE);
							linear_rec_full11.setVisibility(View.GONE);
						}
						
						// The listener reads mSingleDialog when tapped, and by then it holds this
						// dialog because it is assigned right after create().
						mSingleDialog.dismiss();
					}
				});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}

	// 图片
	List<Bitmap> listbit = new ArrayList<Bitmap>();
	private View addView;
	private Map<Integer, String> mapUrl;
	private String imagename = "";
	/**
	 * Incremented before each task is created, so each task receives a different running count.
	 */
	private int imageNum = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The camera file is read from "shangchuan" on external storage, named from imagename,
			// and sent to ImageCreateActivity with request 200.
			if (requestCode == PHOTO_CAMERA) {
				String myJpgPath1 = Environment.getExternalStorageDirectory()
						.getPath() + File.separator + "shangchuan";
				String myJpgPath = myJpgPath1 + File.separator + imagename
						+ ".jpg";
				Intent intent = new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", myJpgPath);
				startActivityForResult(intent, 200);
			}
		}
		// Matched on resultCode alone, whatever the requestCode.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString(
					"file")));
			// Removes the add tile; the task is given addView, the strip and its own row view
			// along with mapUrl.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			// 异步加载图片上传到服务器
			View view1 = LayoutInflater.from(this).inflate(
					R.layout.item_photo_resume, null);
			ProgressBar bar1 = (ProgressBar) view1
					.findViewById(R.id.progressBar);
			HttpMultipartPost3 post1 = new HttpMultipartPost3(this, data
					.getExtras().getString("file"), bar1, mapUrl, addView,
					sortlinear_rec, imageNum, listbit, view1);
			post1.execute("");

		}

		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			Map<String, String> map = (Map<String, String>) data.getExtras()
					.getSerializable("map");
			Set<String> set = map.keySet();
			// One decode, tile removal and upload task per chosen path, in the map's key order.
			for (String str : set) {

				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(str)));
				sortlinear_rec
						.removeViewAt(sortlinear_rec.getChildCount() - 1);
				// 异步加载图片上传到服务器
				View view2 = LayoutInflater.from(this).inflate(
						R.layout.item_photo_resume, null);
				ProgressBar bar2 = (ProgressBar) view2
						.findViewById(R.id.progressBar);
				HttpMultipartPost3 post2 = new HttpMultipartPost3(this,
						map.get(str), bar2, mapUrl, addView, sortlinear_rec,
						imageNum, listbit, view2);
				post2.execute("");
			}
		}

	}

	/** 弹出列表的单选回调 **/
	public class recintfce implements UtispopupWindow.RecPositionInterface {
		public void jobPostionCallBack(String str) {
		}

		/**
		 * Stores the popup position in the field picked by danx. Positions count from 1, so area
		 * pos 1 reads quyusid[0], and colour pos 3 stands for yanses[2].
		 */
		public void danxuan(int pos) {
			switch (danx) {
			case 1:
				cheXing = pos;
				break;

			case 2:
				brand = pos;
				break;

			case 3:
				color = pos;
				break;

			case 4:
				age = pos;
				break;

			case 5:
				areaID = quyusid[pos - 1];
				break;
			default:
				break;
			}
		}
	}

	// 时间选择. The label is written in the calendar's Chinese form, e.g. 2026年12月15日, whose
	// digits the submit reads, whatever the device's locale.
	private DateFormat fmtDateAndTime = DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.CHINA);
	private Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	private DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The chosen day is written into the calendar and then formatted with the CHINA date
			// format into the registration-date label.
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// 更新日期
			textView_rec_full08.setText(fmtDateAndTime.format(dateAndTime
					.getTime()));
		}
	};

	/**
	 * onStop is overridden with an empty body, so DatePickerDialog's own onStop does not run when
	 * this dialog stops.
	 */
	class MyDatePicker extends DatePickerDialog {
		public MyDatePicker(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}
		@Override
		protected void onStop() {
			// 不调用super.onStop()
		}
	}

	@Override
	public void onDestroy() {
		// Pending messages are removed and the field is cleared. SocketManager2 still holds the
		// handler, so a later reply can still arrive, and setting exit to false makes the handler
		// ignore it.
		if(handler!=null){
			 handler.removeCallbacksAndMessages(null);
			 handler=null;
		}
		super.onDestroy();
		exit=false;
	}
}
