/*
 * Drives a form for posting an education and training listing. The form fields, draft storage,
 * photo uploads and the final submit request are all handled here. onCreate restores a draft,
 * pre-fills contact fields and asks SocketManager2 for the user's contact data; every network
 * reply comes back through MyHandler, keyed by the request code passed to manager.request.
 * Choosing a category through the recintfce callback shows or hides the extra rows and resets
 * their state. The selection dialogs write their results into the equipments/result/single fields,
 * and creatParamsjie later reads them to fill JiekouAndJiexi. Submitting is gated by a long
 * validation chain in onClick, and by the uploads recorded in mapUrl matching the photo tiles.
 */
package com.zalteno.ccoocity.ui.classlife;

import android.app.AlertDialog;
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zalteno.ccoocity.ui.classlifeInfo.JiekouAndJiexi;
import com.zalteno.ccoocity.ui.classlifeInfo.JsonclassLifeDeta;
import com.zalteno.ccoocity.ui.classlifeInfo.mNext;
import com.zalteno.ccoocity.ui.release.MenuFragment;
import com.zalteno.ccoocity.ui.release.UtispopupWindow;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.MemoryUserInfo;
import com.zalteno.ccoocity.util.ParserUserInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UtilityForListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every clickable row, button and image in the layout, switching on the
 * view ID.
 */
public class Reply_jiaoyu_Fragment extends BaseActivity implements View.OnClickListener {
	private View addView;
	private LinearLayout sortlinear_rec, linear_rec_Adds, linear_rec_fuwu01,
			linear_rec_fuwu02, linear_rec_fuwu03, linear_rec_fuwu04,
			linear_rec_fuwu05, linear_rec_fuwu06, linear_rec_fuwu07,
			linear_rec_fuwu08, linear_rec_fuwu09, linear_rec_fuwu10,
			linear_rec_fuwu11, linear_rec_fuwu12;
	private TextView rec_tv_back, rec_tv_title, textView_rec_Adds,
			textView_rec_fuwu01, textView_rec_fuwu02, textView_rec_fuwu03,
			textView_rec_fuwu03111, textView_rec_fuwu04, textView_rec_fuwu05,
			textView_rec_fuwu06, textView_rec_fuwu07, textView_rec_fuwu08,
			textView_rec_fuwu09, textView_rec_fuwu10,
			textView_rec_fuwu1011111111111, textView_rec_fuwu09111111111;
	private EditText editText_rec_full01, editText_rec_full02,
			editText_rec_full03, editText_rec_full04, editText_rec_full05,
			editText_rec_full06, editText_rec_full07, editText_rec_fuwu11,
			editText_rec_fuwu12;
	private Button button_user_recfull;
	private PublicUtils utils;
	private recintfce recintfces;
	private ParserUserInfo info;
	private UtispopupWindow popWindow;
	private View rec_pop_view;
	private String userID;
	private int cityId;
	private SocketManager2 manager;
	private MyProgressDialog pdDialog;
	public static final int PHOTO_CAMERA = 0;
	private String imagename = "";
	/**
	 * Running count of images handed to uploads. It is incremented before each HttpMultipartPost3
	 * is created and passed to it, so each upload gets the next number.
	 */
	private int imageNum = 0;
	/**
	 * Compressed bitmaps of every picked image, in pick order. The same list object is given to
	 * each upload.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	/**
	 * Zone names and their IDs, as parallel arrays built from MenuFragment.datapic with its first
	 * entry skipped. Entry i of quyusid is the ID for entry i of quyus.
	 */
	private String[] quyus;
	private int[] quyusid;
	/**
	 * Names of the mNext entries in list order, shown by the category popup. A popup position p
	 * maps back to mNext index p-1.
	 */
	private String[] leibies;
	/**
	 * Set when the stored user name is empty. It shows the two password fields and makes the
	 * password checks and the passWord parameter apply on submit.
	 */
	private boolean passfalg = false;
	private LinearLayout linear_password;
	private EditText editText_password01, editText_password02;
	private LinearLayout load_layout_house, news_ll_fault_house;
	/**
	 * Keyed upload results filled by the HttpMultipartPost3 tasks that receive this map. Submit is
	 * blocked until its size matches the photo tiles, and creatParamsjie joins its values into the
	 * images parameter.
	 */
	private Map<Integer, String> mapUrl;
	/**
	 * Stays true until the user-info reply (message 5) arrives. While true, back just finishes and
	 * network errors switch to the retry layout.
	 */
	private boolean flagload = true;
	/**
	 * Created once per activity. onDestroy nulls it after dropping its queued messages.
	 */
	private MyHandler handler = new MyHandler(this);
	/**
	 * The entity and mNext list received in the launching intent are passed on unchanged to
	 * MymainActivity after a successful post.
	 */
	private JsonclassLifeDeta entity1 = null;
	private List<mNext> mNext;
	private TiebaReturnDialog returnDialog;
	private SharedPreferences spf;
	int selectedIndex = 0;
	/**
	 * Tells danxuan which popup answered: 1 for the area list, 2 for the category list, 3 for the
	 * sub-category list. It is set just before each popup opens.
	 */
	private int danx = -1;
	private int areaID = 0;
	/**
	 * classID1 comes from the intent and is sent as is. classID2 is an index into mNext, not an
	 * ID; creatParamsjie reads the real ID with mNext.get(classID2).getID().
	 */
	private int classID1 = 0;
	private int classID2 = 0;
	/**
	 * Zero-based index into the chosen category's sub-list. It is sent as classID3+1 for the
	 * single-choice categories.
	 */
	private int classID3 = 0;
	/**
	 * Zero-based choices from the single-choice dialogs for kinds 4 to 8. creatParamsjie turns
	 * most of them into 1-based values.
	 */
	private int leixing = 0;
	private int shenfen = 0;
	private int xingbie = 0;
	private int jingyan = 0;
	private int banxuexz = 0;
	/**
	 * Checked-state arrays for the single-choice dialogs. Each length must match its option array
	 * in JiekouAndJiexi, because the dialog loop indexes the option array with the same i.
	 */
	boolean[] singleFlags04 = new boolean[] { true, false };
	boolean[] singleFlags05 = new boolean[] { true, false, false, false };
	boolean[] singleFlags06 = new boolean[] { true, false };
	boolean[] singleFlags07 = new boolean[] { true, false };
	boolean[] singleFlags08 = new boolean[] { true, false };
	private JiekouAndJiexi jiekouAndJiexi;
	/**
	 * Cleared in onDestroy, so MyHandler ignores any reply that arrives after the activity is
	 * destroyed.
	 */
	private boolean exit = true;
	/**
	 * Re-entry guards. flag01 blocks a second submit and flag02 blocks a second zone-list request
	 * until a reply or error resets them.
	 */
	private boolean flag01 = true, flag02 = true;
	/**
	 * Null until a category is chosen; it is then sized to that category's sub-items.
	 */
	boolean[] multiFlags;// 多选
	/**
	 * Pipe-joined sub-item IDs from the multi-choice dialog, for example "12|15". It is empty when
	 * nothing is chosen, and split again in creatParamsjie.
	 */
	String equipments = "";// 服务项目
	/**
	 * Number of sub-items currently checked in the committed multi-choice state. The adapter caps
	 * it at five.
	 */
	int single = 0;
	/**
	 * Per-group checked arrays for the JiekouAndJiexi dialogs. getDuoNum swaps in the array the
	 * dialog returns, so these references change over time.
	 */
	boolean[] ItPeixun = new boolean[] { false, false, false, false };// 多选
	boolean[] gualipeixun = new boolean[] { false, false };// 多选
	boolean[] jiajiaogeren = new boolean[] { false, false, false };// 多选
	boolean[] jiajiaojigou1 = new boolean[] { false, false, false };// 多选
	boolean[] jiajiaojigou2 = new boolean[] { false, false, false, false };// 多选
	boolean[] liuxue = new boolean[] { false, false, false, false, false,
			false, false, false };// 多选
	boolean[] tiyupeixun = new boolean[] { false, false, false, false };// 多选
	boolean[] yiming = new boolean[] { false, false, false };// 多选
	boolean[] yishupeixun = new boolean[] { false, false, false, false };// 多选
	boolean[] yuyanpeixun = new boolean[] { false, false, false };// 多选
	boolean[] zhiyejineng1 = new boolean[] { false, false, false, false };// 多选
	boolean[] zhiyejineng2 = new boolean[] { false, false, false, false, false };// 多选
	boolean[] zhongxioaban = new boolean[] { false, false, false, false };// 多选
	/**
	 * Result triples numbered 1 to 13, one per dialog kind passed to JiekouAndJiexi.dialogstr.
	 * Each holds the joined codes sent as fx1/fx2, the display text and the checked count.
	 * getDuoNum writes them by kind number.
	 */
	String equipments1 = "";// 多选项
	String result1 = "请选择";// 多选
	int single1 = 0;
	String equipments2 = "";// 多选项
	String result2 = "请选择";// 多选
	int single2 = 0;
	String equipments3 = "";// 多选项
	String result3 = "请选择";// 多选
	int single3 = 0;
	String equipments4 = "";// 多选项
	String result4 = "请选择";// 多选
	int single4 = 0;
	String equipments5 = "";// 多选项
	String result5 = "请选择";// 多选
	int single5 = 0;
	String equipments6 = "";// 多选项
	String result6 = "请选择";// 多选
	int single6 = 0;
	String equipments7 = "";// 多选项
	String result7 = "请选择";// 多选
	int single7 = 0;
	String equipments8 = "";// 多选项
	String result8 = "请选择";// 多选
	int single8 = 0;
	String equipments9 = "";// 多选项
	String result9 = "请选择";// 多选
	int single9 = 0;
	String equipments10 = "";// 多选项
	String result10 = "请选择";// 多选
	int single10 = 0;
	String equipments11 = "";// 多选项
	String result11 = "请选择";// 多选
	int single11 = 0;
	String equipments12 = "";// 多选项
	String result12 = "请选择";// 多选
	int single12 = 0;
	String equipments13 = "";// 多选项
	String result13 = "请选择";// 多选
	int single13 = 0;
	/**
	 * Working copy of multiFlags edited while the multi-choice dialog is open. It is copied back
	 * only on the positive button.
	 */
	private boolean[] multiFlags01 = new boolean[] {};// 多选
	private int single01 = 0;
	private Dialog mMultiDialog, mSingleDialog;

	/**
	 * Drops every queued handler message before the activity goes away. Because exit is cleared
	 * too, any message still delivered to MyHandler returns early.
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
	 * Binds the views, builds the zone and category lists, restores a saved draft and sends
	 * request 5 for the user's contact details. The loading layout stays visible until that reply
	 * arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classlife_jiaoyu_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();
		recintfces = new recintfce();

		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("教育培训");
		// Entry 0 of datapic is left out. For example, a datapic of 5 entries yields 4 zones,
		// taken from positions 1 to 4.
		if (MenuFragment.datapic.size() > 0) {
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];

			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = (MenuFragment.datapic.get(i).getZoneName());
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
			}
		}
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			entity1 = (JsonclassLifeDeta) bundle.getSerializable("entity");
			// The category tree handed in by the caller. Without it, leibies stays null and the
			// category row does nothing.
			mNext = (List<com.zalteno.ccoocity.ui.classlifeInfo.mNext>) intent
					.getSerializableExtra("mNext");
			classID1 = intent.getIntExtra("classID1", 0);

			if (mNext != null) {
				leibies = new String[mNext.size()];
				for (int i = 0; i < mNext.size(); i++) {
					leibies[i] = mNext.get(i).getName();
				}
			}

		}

		popWindow = new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);

		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);

		linear_rec_fuwu01 = (LinearLayout) findViewById(R.id.linear_rec_fuwu01);
		linear_rec_fuwu02 = (LinearLayout) findViewById(R.id.linear_rec_fuwu02);
		linear_rec_fuwu03 = (LinearLayout) findViewById(R.id.linear_rec_fuwu03);
		linear_rec_fuwu04 = (LinearLayout) findViewById(R.id.linear_rec_fuwu04);
		linear_rec_fuwu05 = (LinearLayout) findViewById(R.id.linear_rec_fuwu05);
		linear_rec_fuwu06 = (LinearLayout) findViewById(R.id.linear_rec_fuwu06);
		linear_rec_fuwu07 = (LinearLayout) findViewById(R.id.linear_rec_fuwu07);
		linear_rec_fuwu08 = (LinearLayout) findViewById(R.id.linear_rec_fuwu08);
		linear_rec_fuwu09 = (LinearLayout) findViewById(R.id.linear_rec_fuwu09);
		linear_rec_fuwu10 = (LinearLayout) findViewById(R.id.linear_rec_fuwu10);
		linear_rec_fuwu11 = (LinearLayout) findViewById(R.id.linear_rec_fuwu11);
		linear_rec_fuwu12 = (LinearLayout) findViewById(R.id.linear_rec_fuwu12);
		textView_rec_fuwu01 = (TextView) findViewById(R.id.textView_rec_fuwu01);
		textView_rec_fuwu02 = (TextView) findViewById(R.id.textView_rec_fuwu02);
		textView_rec_fuwu03111 = (TextView) findViewById(R.id.textView_rec_fuwu03111);
		textView_rec_fuwu03 = (TextView) findViewById(R.id.textView_rec_fuwu03);
		textView_rec_fuwu04 = (TextView) findViewById(R.id.textView_rec_fuwu04);
		textView_rec_fuwu05 = (TextView) findViewById(R.id.textView_rec_fuwu05);
		textView_rec_fuwu06 = (TextView) findViewById(R.id.textView_rec_fuwu06);
		textView_rec_fuwu07 = (TextView) findViewById(R.id.textView_rec_fuwu07);
		textView_rec_fuwu08 = (TextView) findViewById(R.id.textView_rec_fuwu08);
		textView_rec_fuwu09 = (TextView) findViewById(R.id.textView_rec_fuwu09);
		textView_rec_fuwu09111111111 = (TextView) findViewById(R.id.textView_rec_fuwu09111111111);
		textView_rec_fuwu10 = (TextView) findViewById(R.id.textView_rec_fuwu10);
		textView_rec_fuwu1011111111111 = (TextView) findViewById(R.id.textView_rec_fuwu1011111111111);

		editText_rec_fuwu11 = (EditText) findViewById(R.id.editText_rec_fuwu11);
		editText_rec_fuwu12 = (EditText) findViewById(R.id.editText_rec_fuwu12);

		textView_rec_Adds = (TextView) findViewById(R.id.textView_rec_Adds);

		linear_rec_Adds = (LinearLayout) findViewById(R.id.linear_rec_Adds);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		// Drafts live in their own preferences file and are written only by the save callback of
		// the back dialog.
		spf = getSharedPreferences("jiaoyupeixun", Context.MODE_PRIVATE);

		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);

		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		// The draft is restored only when it was saved for the same city and user ID. Otherwise it
		// is ignored.
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			textView_rec_Adds.setText(spf.getString("suozaidiqu", "请选择"));
			// Only the zone name is stored, so the area ID is recovered by matching that name
			// against quyus. No match leaves areaID at 0.
			if (quyus != null) {
				for (int i = 0; i < quyus.length; i++) {
					if (textView_rec_Adds.getText().toString().equals(quyus[i])) {
						areaID = quyusid[i];
					}
				}
			}
			editText_rec_full01.setText(spf.getString("suozaidi", ""));
			editText_rec_full02.setText(spf.getString("biaoti", ""));
			editText_rec_full03.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full04.setText(spf.getString("lianxiren", ""));
			editText_rec_full05.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full06.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full07.setText(spf.getString("QQhaoma", ""));
		}

		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);

		// An empty user name switches on the password block, and passfalg makes those fields
		// mandatory on submit.
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext())
				.getUserName())) {
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}

		// The add tile is appended as the last child of sortlinear_rec. The photo code removes and
		// inflates children around it, and submit and the picker count children on that basis.
		addView = LayoutInflater.from(this).inflate(
				R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);

		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		// These run after the draft restore, so saved contact values win. Only empty fields take
		// the defaults from MenuFragment.
		if (editText_rec_full04.length() == 0) editText_rec_full04.append(MenuFragment.USERNAME);
		if (editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERTEL);
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USEREMLE);
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERQQ);
		rec_tv_back.setOnClickListener(this);
		linear_rec_Adds.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		linear_rec_fuwu01.setOnClickListener(this);
		linear_rec_fuwu02.setOnClickListener(this);
		linear_rec_fuwu03.setOnClickListener(this);
		linear_rec_fuwu04.setOnClickListener(this);
		linear_rec_fuwu05.setOnClickListener(this);
		linear_rec_fuwu06.setOnClickListener(this);
		linear_rec_fuwu07.setOnClickListener(this);
		linear_rec_fuwu08.setOnClickListener(this);
		linear_rec_fuwu09.setOnClickListener(this);
		linear_rec_fuwu10.setOnClickListener(this);

		// Replies are posted to handler with the request code as msg.what. Code 5 here is handled
		// as user info; 0 is submit and 1 is the zone list.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		jiekouAndJiexi = new JiekouAndJiexi();
		manager.request(info.RequestEditData(utils, 10), 5);
	}

	/**
	 * Handles back the same way as the back label in onClick: it finishes at once while loading,
	 * and otherwise opens the return dialog. Returning true consumes every back press this method
	 * handles.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				// When the zone label and all seven text fields are empty, the stored draft is
				// wiped and the screen closes without waiting for the dialog.
				if (textView_rec_Adds.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				} else {
					// Otherwise the dialog's submit callback writes all form values, plus the
					// current city and user, so onCreate can restore them next time.
					returnDialog
							.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
								@Override
								public void onSubmit() {
									SharedPreferences.Editor edit = spf.edit();
									edit.putInt("memoryCityId", cityId);
									edit.putString("memeoryUserId", userID);
									edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
									edit.putString("suozaidi", editText_rec_full01.getText().toString().trim());
									edit.putString("biaoti", editText_rec_full02.getText().toString().trim());
									edit.putString("xiangximiaoshu", editText_rec_full03.getText().toString().trim());
									edit.putString("lianxiren", editText_rec_full04.getText().toString().trim());
									edit.putString("lianxidianhua", editText_rec_full05.getText().toString().trim());
									edit.putString("dianziyouxiang", editText_rec_full06.getText().toString().trim());
									edit.putString("QQhaoma", editText_rec_full07.getText().toString().trim());
									edit.commit();
									finish();
								}
							});
				}
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Same logic as the back key in onKeyDown; a change to one should be made in the other
		// too.
		case R.id.rec_tv_back:
			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				if (textView_rec_Adds.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")) {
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
									edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
									edit.putString("suozaidi", editText_rec_full01.getText().toString().trim());
									edit.putString("biaoti", editText_rec_full02.getText().toString().trim());
									edit.putString("xiangximiaoshu", editText_rec_full03.getText().toString().trim());
									edit.putString("lianxiren", editText_rec_full04.getText().toString().trim());
									edit.putString("lianxidianhua", editText_rec_full05.getText().toString().trim());
									edit.putString("dianziyouxiang", editText_rec_full06.getText().toString().trim());
									edit.putString("QQhaoma", editText_rec_full07.getText().toString().trim());
									edit.commit();
									finish();
								}
							});
				}
			}

			break;
		// Retry after a failed initial load: request 5 is sent again and the loading layout is
		// shown in place of the error layout.
		case R.id.news_ll_fault_house:
			manager.request(info.RequestEditData(utils, 10), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		// With no zone list yet, the list is fetched once (request 1) and parsernewszone opens the
		// popup when it arrives. Otherwise the popup opens at once.
		case R.id.linear_rec_Adds:

			danx = 1;
			if (quyus == null) {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(jiekouAndJiexi.creatParamsQian(cityId), 1);
				}
			} else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择区域",
						textView_rec_Adds.getText().toString(), "",
						recintfces, textView_rec_Adds, "", selectedIndex);
			}

			break;
		case R.id.button_user_recfull:

			// Each check below shows a toast and focuses the first bad field. A break or return
			// leaves onClick without sending anything.
			if (Tool.isNetworkConnected(this)) {
				
					if (textView_rec_fuwu01.getText().toString()
							.equals("请选择")) {
						getFocus(textView_rec_fuwu01);
						Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Categories without sub-items need no sub-choice. IDs 70, 63, 62, 64, 68
						// and 69 need the single sub-category row to be set. Every other category
						// needs at least one item from the multi-choice dialog.
						if (mNext.get(classID2).getNext() == null || (mNext.get(classID2).getNext().size() == 0)) {
							
						} else {
							if (mNext.get(classID2).getID()==70||mNext.get(classID2).getID()==63||
									mNext.get(classID2).getID()==62||mNext.get(classID2).getID()==64||
									mNext.get(classID2).getID()==68||mNext.get(classID2).getID()==69) {
								if (textView_rec_fuwu02.getText().toString().equals("请选择")) {
									getFocus(textView_rec_fuwu02);
									Toast.makeText(this, "请选择服务类别", Toast.LENGTH_SHORT).show();
									break;
								}
							}else {
								if (equipments.length()==0) {
									getFocus(textView_rec_fuwu03);
									Toast.makeText(this, "请选择服务项目", Toast.LENGTH_SHORT).show();
									break;
								}
							}
						}
						// Required second-level choices per category ID, matched to the equipments
						// field each dialog kind fills. For example, category 60 needs both kind 4
						// and kind 5, while 67 and 71 need none.
						switch (mNext.get(classID2).getID()) {
						case 59:
							if (equipments3.length()==0) {
								getFocus(textView_rec_fuwu09111111111);
								Toast.makeText(this, "请选择辅导阶段", Toast.LENGTH_SHORT).show();
								return;
							}
							break;
						case 60:
							if (equipments4.length()==0) {
								getFocus(textView_rec_fuwu09111111111);
								Toast.makeText(this, "请选择辅导阶段", Toast.LENGTH_SHORT).show();
								return;
							}
							if (equipments5.length()==0) {
								getFocus(textView_rec_fuwu05);
								Toast.makeText(this, "请选择身份", Toast.LENGTH_SHORT).show();
								return;
							}
							break;
						case 61:
							if (equipments13.length()==0) {
								getFocus(textView_rec_fuwu09111111111);
								Toast.makeText(this, "请选择授课形式", Toast.LENGTH_SHORT).show();
								return;
							}
							break;
						case 62:
							if (equipments9.length()==0) {
								getFocus(textView_rec_fuwu09111111111);
								Toast.makeText(this, "请选择培训对象", Toast.LENGTH_SHORT).show();
								return;
							}
							break;
						case 63:
							if (equipments7.length()==0) {
								getFocus(textView_rec_fuwu09111111111);
								Toast.makeText(this, "请选择培训对象", Toast.LENGTH_SHORT).show();
								return;
							}
							break;
						case 64:
							if (equipments10.length()==0) {
								getFocus(textView_rec_fuwu09111111111);
								Toast.makeText(this, "请选择级别", Toast.LENGTH_SHORT).show();
								return;
							}
							break;
						case 66:
							if (equipments6.length()==0) {
								getFocus(textView_rec_fuwu09111111111);
								Toast.makeText(this, "请选择申请学历", Toast.LENGTH_SHORT).show();
								return;
							}
							break;
						case 67:
							break;
						case 68:
						case 69:
							if (equipments11.length()==0) {
								getFocus(textView_rec_fuwu09111111111);
								Toast.makeText(this, "请选择授课班型", Toast.LENGTH_SHORT).show();
								return;
							}
							if (equipments12.length()==0) {
								getFocus(textView_rec_fuwu1011111111111);
								Toast.makeText(this, "请选择周期", Toast.LENGTH_SHORT).show();
								return;
							}
							break;
						case 70:
							if (equipments1.length()==0) {
								getFocus(textView_rec_fuwu09111111111);
								Toast.makeText(this, "请选择授课班型", Toast.LENGTH_SHORT).show();
								return;
							}
							break;
						case 71:
							
							break;
						case 72:
							if (equipments2.length()==0) {
								getFocus(textView_rec_fuwu09111111111);
								Toast.makeText(this, "请选择场地", Toast.LENGTH_SHORT).show();
								return;
							}
							break;
						case 73:
							if (equipments8.length()==0) {
								getFocus(textView_rec_fuwu09111111111);
								Toast.makeText(this, "请选择类型", Toast.LENGTH_SHORT).show();
								return;
							}
							break;
						}
						// The institution name is skipped for 59. For 72, 63, 62 and 64 it is
						// required only when the type choice is not the first option; every other
						// category requires it.
						if (mNext.get(classID2).getID() != 59) {
							if (mNext.get(classID2).getID() == 72 || mNext.get(classID2).getID() == 63 || mNext.get(classID2).getID() == 62 || mNext.get(classID2).getID() == 64) {
								if (leixing != 0) {
									if (editText_rec_fuwu11.getText().toString().trim().length() == 0) {
										getFocus(editText_rec_fuwu11);
										Toast.makeText(this, "请输入机构名称",
												Toast.LENGTH_SHORT).show();
										break;
									}
								}
							}else {
								if (editText_rec_fuwu11.getText().toString().trim().length() == 0) {
									getFocus(editText_rec_fuwu11);
									Toast.makeText(this, "请输入机构名称",
											Toast.LENGTH_SHORT).show();
									break;
								}
							}
						}
						// Title length is checked after trimming and must be 5 to 50 characters.
						// The last branch repeats that range, so everything below runs only for a
						// valid title.
						if (editText_rec_full02.getText().toString().trim()
								.length() == 0) {
							getFocus(editText_rec_full02);
							Toast.makeText(this, "请输入标题~",
									Toast.LENGTH_SHORT).show();
						} else if (editText_rec_full02.getText().toString()
								.trim().length() < 5
								|| editText_rec_full02.getText().toString()
										.trim().length() > 50) {
							getFocus(editText_rec_full02);
							Toast.makeText(this,
									"标题为5-50个字符", Toast.LENGTH_SHORT).show();
						} else if (editText_rec_full02.getText().toString()
								.trim().length() >= 5
								&& editText_rec_full02.getText().toString()
										.trim().length() <= 50) {

							// Description rules: it must not be empty and must be between 4 and
							// 2000 characters after trimming. The phone must be non-empty and pass
							// isMobileNO.
							if (editText_rec_full03.getText().toString().trim()
									.length() == 0) {
								getFocus(editText_rec_full03);
								Toast.makeText(this,
										"请输入补充说明~", Toast.LENGTH_SHORT).show();
							} else if (editText_rec_full03.getText().toString()
									.trim().length() < 4) {
								getFocus(editText_rec_full03);
								Toast.makeText(this,
										"补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
							} else if (editText_rec_full03.getText().toString()
									.trim().length() > 2000) {
								getFocus(editText_rec_full03);
								Toast.makeText(this,
										"补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
							} else if (editText_rec_full05.getText().toString()
									.trim().length() == 0) {
								getFocus(editText_rec_full05);
								Toast.makeText(this,
										"请输入联系电话", Toast.LENGTH_SHORT).show();
							} else if (!Formattojudge
									.isMobileNO(editText_rec_full05.getText()
											.toString().trim())
									&& editText_rec_full05.getText().toString()
											.trim().length() > 0) {
								getFocus(editText_rec_full05);
								Toast.makeText(this,
										"联系电话格式错误", Toast.LENGTH_SHORT).show();
							} else if (editText_rec_full03.getText().toString()
									.trim().length() == 0) {
								getFocus(editText_rec_full03);
								Toast.makeText(this,
										"请输入描述详情", Toast.LENGTH_SHORT).show();
							} else if (editText_rec_full03.getText().toString()
									.trim().length() < 4) {
								getFocus(editText_rec_full03);
								Toast.makeText(this,
										"描述详情在5-2000个字符之间", Toast.LENGTH_SHORT).show();
							} else if (editText_rec_full03.getText().toString()
									.trim().length() > 2000) {
								getFocus(editText_rec_full03);
								Toast.makeText(this,
										"描述详情在5-2000个字符之间", Toast.LENGTH_SHORT).show();
							}

							else if (!Formattojudge
									.isEmail(editText_rec_full06.getText()
											.toString().trim())
									&& editText_rec_full06.getText().toString()
											.trim().length() > 0) {
								getFocus(editText_rec_full06);
								Toast.makeText(this,
										"电子邮箱格式错误", Toast.LENGTH_SHORT).show();
							} else if (!Formattojudge
									.isPost(editText_rec_full07.getText()
											.toString().trim())
									&& editText_rec_full07.getText().toString()
											.trim().length() > 0) {
								getFocus(editText_rec_full07);
								Toast.makeText(this,
										"QQ号码格式错误", Toast.LENGTH_SHORT).show();
							} else if (sortlinear_rec.getChildCount() - 1 != mapUrl
									.size()) {
								Toast.makeText(Reply_jiaoyu_Fragment.this,
										"图片上传中,请稍后", Toast.LENGTH_SHORT).show();
							} else if (passfalg
									&& editText_password01.getText().toString()
											.trim().length() < 3) {
								getFocus(editText_password01);
								Toast.makeText(this,
										"删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
							} else if (passfalg
									&& !Formattojudge
											.password(editText_password01
													.getText().toString().trim())) {
								getFocus(editText_password01);
								Toast.makeText(this,
										"删除密码应是字母数字或下划线",
										Toast.LENGTH_SHORT).show();
							} else if (passfalg
									&& !editText_password01.getText()
											.toString().trim()
											.equals(editText_password02
													.getText().toString().trim())) {
								getFocus(editText_password01);

								Toast.makeText(this,
										"输入两次删除密码不一致", Toast.LENGTH_SHORT)
										.show();
							} else if (flag01) {
								flag01 = false;
								pdDialog.show();
								manager.request(creatParamsjie(), 0);
							} else {
								Toast.makeText(
										Reply_jiaoyu_Fragment.this,
										"信息发布中...", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				
			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.image:

			Intent intent17 = new Intent(this, ImageChoseActivity.class);
			// The picker may return 9 minus the current child count. For example, 2 photos plus
			// the add tile make 3 children, so up to 6 more may be picked.
			intent17.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intent17, 1000);
			break;
		case R.id.linear_rec_fuwu01:
			danx = 2;
			if (mNext != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				// Position p chosen here arrives in danxuan as p and selects mNext index p-1.
				popWindow.setMesgge(leibies, null, "", rec_pop_view, v,
						"选择类别", textView_rec_fuwu01.getText().toString(), "",
						recintfces, textView_rec_fuwu01, "", selectedIndex);
			}
			break;
		case R.id.linear_rec_fuwu02:
			danx = 3;
			// Builds the names of the current category's sub-items on each open, so the list
			// follows the latest category choice.
			if (mNext != null && (mNext.get(classID2).getNext() != null)) {
				String[] class3 = new String[mNext.get(classID2).getNext()
						.size()];
				for (int i = 0; i < class3.length; i++) {
					class3[i] = mNext.get(classID2).getNext().get(i).getName();
				}
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(class3, null, "", rec_pop_view, v,
						"选择类别", textView_rec_fuwu02.getText().toString(), "",
						recintfces, textView_rec_fuwu02, "", selectedIndex);
			}
			break;
		case R.id.linear_rec_fuwu03:
			dialogstr();
			break;
		case R.id.linear_rec_fuwu04:
			// The kind number (4 to 8) tells the single-choice dialog which field and label to
			// update. The current index preselects the radio button.
			dialogstr(singleFlags04, textView_rec_fuwu04,
					JiekouAndJiexi.leixings01, "类型", leixing, 4);
			break;
		case R.id.linear_rec_fuwu05:
			dialogstr(singleFlags05, textView_rec_fuwu05,
					JiekouAndJiexi.shenfen, "身份", shenfen, 5);
			break;
		case R.id.linear_rec_fuwu06:
			dialogstr(singleFlags06, textView_rec_fuwu06,
					JiekouAndJiexi.xingbies, "性别", xingbie, 6);
			break;
		case R.id.linear_rec_fuwu07:
			dialogstr(singleFlags07, textView_rec_fuwu07,
					JiekouAndJiexi.jingyan, "家教经验", jingyan, 7);
			break;
		case R.id.linear_rec_fuwu08:
			dialogstr(singleFlags08, textView_rec_fuwu08,
					JiekouAndJiexi.banxuexz, "办学性质", banxuexz, 8);
			break;
		case R.id.linear_rec_fuwu09:
			// The kind number passed last must match the getDuoNum case that stores the result.
			// Categories 68 and 69 share kind 11 and its flags.
			switch (mNext.get(classID2).getID()) {
			case 59:
				jiekouAndJiexi.dialogstr(this, "请选择辅导阶段", single3,
						jiajiaogeren, textView_rec_fuwu09,
						JiekouAndJiexi.fudaojieduan, new getNumFx(), 3);
				break;
			case 60:
				jiekouAndJiexi.dialogstr(this, "请选择辅导阶段", single4,
						jiajiaojigou1, textView_rec_fuwu09,
						JiekouAndJiexi.jiajiaojigou, new getNumFx(), 4);
				break;
			case 61:
				jiekouAndJiexi.dialogstr(this, "请选择授课形式", single13,
						zhongxioaban, textView_rec_fuwu09,
						JiekouAndJiexi.shoukexingshi, new getNumFx(), 13);
				break;
			case 62:
				jiekouAndJiexi.dialogstr(this, "请选择培训对象", single9,
						yishupeixun, textView_rec_fuwu09,
						JiekouAndJiexi.duixiang, new getNumFx(), 9);
				break;
			case 63:
				jiekouAndJiexi.dialogstr(this, "请选择培训对象", single7,
						tiyupeixun, textView_rec_fuwu09,
						JiekouAndJiexi.duixiang, new getNumFx(), 7);
				break;
			case 64:
				jiekouAndJiexi.dialogstr(this, "请选择级别", single10,
						yuyanpeixun, textView_rec_fuwu09,
						JiekouAndJiexi.jibie, new getNumFx(), 10);
				break;
			case 66:
				jiekouAndJiexi.dialogstr(this, "请选择申请学历", single6, liuxue,
						textView_rec_fuwu09, JiekouAndJiexi.xueli,
						new getNumFx(), 6);
				break;
			case 67:
				break;
			case 68:
				jiekouAndJiexi.dialogstr(this, "请选择授课班型", single11,
						zhiyejineng1, textView_rec_fuwu09,
						JiekouAndJiexi.zhiyejingneg, new getNumFx(), 11);
				break;
			case 69:
				jiekouAndJiexi.dialogstr(this, "请选择授课班型", single11,
						zhiyejineng1, textView_rec_fuwu09,
						JiekouAndJiexi.zhiyejingneg, new getNumFx(), 11);
				break;
			case 70:
				jiekouAndJiexi.dialogstr(this, "请选择授课班型", single1, ItPeixun,
						textView_rec_fuwu09, JiekouAndJiexi.ItPeixun,
						new getNumFx(), 1);
				break;

			case 72:
				jiekouAndJiexi.dialogstr(this, "请选择场地", single2, gualipeixun,
						textView_rec_fuwu09, JiekouAndJiexi.changdi,
						new getNumFx(), 2);
				break;
			case 73:
				jiekouAndJiexi.dialogstr(this, "请选择类型", single8, yiming,
						textView_rec_fuwu09, JiekouAndJiexi.leixing,
						new getNumFx(), 8);
				break;
			}

			break;
		case R.id.linear_rec_fuwu10:
			// Only categories 60, 68 and 69 have a second dialog row. For 60 it is kind 5; for 68
			// and 69 it is kind 12.
			switch (mNext.get(classID2).getID()) {
			case 59:
				break;
			case 60:
				jiekouAndJiexi.dialogstr(this, "身份", single5, jiajiaojigou2,
						textView_rec_fuwu10, JiekouAndJiexi.shenfen,
						new getNumFx(), 5);
				break;
			case 61:
				break;
			case 62:
				break;
			case 63:
				break;
			case 64:
				break;
			case 66:
				break;
			case 67:
				break;
			case 68:
				jiekouAndJiexi.dialogstr(this, "周期", single12, zhiyejineng2,
						textView_rec_fuwu10, JiekouAndJiexi.zhouqi,
						new getNumFx(), 12);
				break;
			case 69:
				jiekouAndJiexi.dialogstr(this, "周期", single12, zhiyejineng2,
						textView_rec_fuwu10, JiekouAndJiexi.zhouqi,
						new getNumFx(), 12);
				break;
			case 70:
				break;
			case 71:
				break;
			case 72:
				break;
			case 73:
				break;
			}

			break;
		}
	}

	/**
	 * Copies the form state into the shared jiekouAndJiexi object and returns its creatParamsFuwu
	 * string. Fields the current category does not use are set to 0 or "".
	 */
	private String creatParamsjie() {
		jiekouAndJiexi.classID1 = classID1;
		jiekouAndJiexi.classID2 = mNext.get(classID2).getID();
		if ( mNext.get(classID2).getNext() == null || (mNext.get(classID2).getNext().size() == 0)) {
			jiekouAndJiexi.classID3_1 = 0;
			jiekouAndJiexi.classID3_2 = 0;
			jiekouAndJiexi.classID3_3 = 0;
			jiekouAndJiexi.classID3_4 = 0;
			jiekouAndJiexi.classID3_5 = 0;
		} else {
			if (mNext.get(classID2).getID() == 70||mNext.get(classID2).getID() == 63||mNext.get(classID2).getID() == 62||
					mNext.get(classID2).getID() == 64||mNext.get(classID2).getID() == 68||mNext.get(classID2).getID() == 69) {
				// For the single-choice categories the zero-based index is sent 1-based. For
				// example, the third sub-item gives classID3_1 = 3.
				jiekouAndJiexi.classID3_1 = classID3+1;
				jiekouAndJiexi.classID3_2 = 0;
				jiekouAndJiexi.classID3_3 = 0;
				jiekouAndJiexi.classID3_4 = 0;
				jiekouAndJiexi.classID3_5 = 0;
			}else {
				jiekouAndJiexi.classID3_1 = 0;
				jiekouAndJiexi.classID3_2 = 0;
				jiekouAndJiexi.classID3_3 = 0;
				jiekouAndJiexi.classID3_4 = 0;
				jiekouAndJiexi.classID3_5 = 0;
				// Multi-choice IDs fill the slots from classID3_5 backwards. "12|15" gives
				// classID3_5 = 12 and classID3_4 = 15, with the rest 0. Five IDs fill all slots,
				// and more than five match no case, so all stay 0.
				String[] classID3 = equipments.split("\\|");
				switch (classID3.length) {
				case 1:
					jiekouAndJiexi.classID3_5 = Integer.parseInt(classID3[0]);
					break;
				case 2:
					jiekouAndJiexi.classID3_4 = Integer.parseInt(classID3[1]);
					jiekouAndJiexi.classID3_5 = Integer.parseInt(classID3[0]);
					break;
				case 3:
					jiekouAndJiexi.classID3_3 = Integer.parseInt(classID3[2]);
					jiekouAndJiexi.classID3_4 = Integer.parseInt(classID3[1]);
					jiekouAndJiexi.classID3_5 = Integer.parseInt(classID3[0]);
					break;
				case 4:
					jiekouAndJiexi.classID3_2 = Integer.parseInt(classID3[3]);
					jiekouAndJiexi.classID3_3 = Integer.parseInt(classID3[2]);
					jiekouAndJiexi.classID3_4 = Integer.parseInt(classID3[1]);
					jiekouAndJiexi.classID3_5 = Integer.parseInt(classID3[0]);
					break;
				case 5:
					jiekouAndJiexi.classID3_1 = Integer.parseInt(classID3[4]);
					jiekouAndJiexi.classID3_2 = Integer.parseInt(classID3[3]);
					jiekouAndJiexi.classID3_3 = Integer.parseInt(classID3[2]);
					jiekouAndJiexi.classID3_4 = Integer.parseInt(classID3[1]);
					jiekouAndJiexi.classID3_5 = Integer.parseInt(classID3[0]);
					break;
				}
			}
			
		}
		// Chooses source and the fx1/fx2 strings for each category ID. For 62, 63, 64 and 72,
		// source is leixing+1, so the first type option sends 1. Category 67 leaves the previous
		// values in place.
		switch (mNext.get(classID2).getID()) {
		case 59:
			jiekouAndJiexi.source = 1;
			jiekouAndJiexi.fx1 = equipments3;
			jiekouAndJiexi.fx2 = "";
			break;
		case 60:
			jiekouAndJiexi.source = 2;
			jiekouAndJiexi.fx1 = equipments4;
			jiekouAndJiexi.fx2 = equipments5;
			break;
		case 61:
			jiekouAndJiexi.source = 0;
			jiekouAndJiexi.fx1 = equipments13;
			jiekouAndJiexi.fx2 = "";
			break;
		case 62:
			jiekouAndJiexi.source = leixing+1;
			jiekouAndJiexi.fx1 = equipments9;
			jiekouAndJiexi.fx2 = "";
			break;
		case 63:
			jiekouAndJiexi.source = leixing+1;
			jiekouAndJiexi.fx1 = equipments7;
			jiekouAndJiexi.fx2 = "";
			break;
		case 64:
			jiekouAndJiexi.source = leixing+1;
			jiekouAndJiexi.fx1 = equipments10;
			jiekouAndJiexi.fx2 = "";
			break;
		case 65:
			jiekouAndJiexi.source = 0;
			jiekouAndJiexi.fx1 =  "";
			jiekouAndJiexi.fx2 = "";
			break;
		case 66:
			jiekouAndJiexi.source = 2;
			jiekouAndJiexi.fx1 = equipments6;
			jiekouAndJiexi.fx2 = "";
			break;
		case 67:
			break;
		case 68:
			jiekouAndJiexi.source = 0;
			jiekouAndJiexi.fx1 = equipments11;
			jiekouAndJiexi.fx2 = equipments12;
			break;
		case 69:
			jiekouAndJiexi.source = 0;
			jiekouAndJiexi.fx1 = equipments11;
			jiekouAndJiexi.fx2 = equipments12;
			break;
		case 70:
			jiekouAndJiexi.source = 0;
			jiekouAndJiexi.fx1 = equipments1;
			jiekouAndJiexi.fx2 = "";
			break;
		case 71:
			jiekouAndJiexi.source = 0;
			jiekouAndJiexi.fx1 = "";
			jiekouAndJiexi.fx2 = "";
			break;
		case 72:
			jiekouAndJiexi.source = leixing+1;
			jiekouAndJiexi.fx1 = equipments2;
			jiekouAndJiexi.fx2 = "";
			break;
		case 73:
			jiekouAndJiexi.source = 0;
			jiekouAndJiexi.fx1 = equipments8;
			jiekouAndJiexi.fx2 = "";
			break;
		}
		// Single-choice answers are sent 1-based only for 59 (three values) and 65 (one value);
		// all other categories send zeros.
		if (mNext.get(classID2).getID() == 59) {
			jiekouAndJiexi.dx1 = shenfen + 1;
			jiekouAndJiexi.dx2 = xingbie + 1;
			jiekouAndJiexi.dx3 = jingyan + 1;
		} else if (mNext.get(classID2).getID() == 65) {
			jiekouAndJiexi.dx1 = shenfen + 1;
			jiekouAndJiexi.dx2 = 0;
			jiekouAndJiexi.dx3 = 0;
		} else {
			jiekouAndJiexi.dx1 = 0;
			jiekouAndJiexi.dx2 = 0;
			jiekouAndJiexi.dx3 = 0;
		}

		// Follows the same visibility rule as linear_rec_fuwu11, so a hidden institution row sends
		// an empty company.
		if (mNext.get(classID2).getID() == 59) {
			jiekouAndJiexi.company = "";
		} else if (mNext.get(classID2).getID() == 72||mNext.get(classID2).getID() == 63||mNext.get(classID2).getID() == 62||
				mNext.get(classID2).getID() == 64) {
			if (leixing != 0)
				jiekouAndJiexi.company = editText_rec_fuwu11.getText()
						.toString().trim();
			else
				jiekouAndJiexi.company = "";
		} else {
			jiekouAndJiexi.company = editText_rec_fuwu11.getText().toString()
					.trim();
		}

		// The same ID list hides linear_rec_fuwu12 in danxuan, so fwarea is sent only when that
		// row was shown.
		if (mNext.get(classID2).getID() == 70||mNext.get(classID2).getID() == 72||
				mNext.get(classID2).getID()==66||mNext.get(classID2).getID()==71||
				mNext.get(classID2).getID()==73||mNext.get(classID2).getID()==65||
				mNext.get(classID2).getID()==68||mNext.get(classID2).getID()==69||
				mNext.get(classID2).getID()==61) {
			jiekouAndJiexi.fwarea = "";
		}else {
			jiekouAndJiexi.fwarea = editText_rec_fuwu12.getText().toString()
					.trim();
		}

		jiekouAndJiexi.userName = new PublicUtils(getApplicationContext())
				.getUserName();
		jiekouAndJiexi.areaID = areaID;
		jiekouAndJiexi.address = editText_rec_full01.getText().toString()
				.trim();
		jiekouAndJiexi.title = editText_rec_full02.getText().toString().trim();
		jiekouAndJiexi.info = editText_rec_full03.getText().toString().trim();
		jiekouAndJiexi.linkMan = editText_rec_full04.getText().toString()
				.trim();
		jiekouAndJiexi.tel = editText_rec_full05.getText().toString().trim();
		jiekouAndJiexi.email = editText_rec_full06.getText().toString().trim();
		jiekouAndJiexi.qq = editText_rec_full07.getText().toString().trim();
		if (passfalg) {
			jiekouAndJiexi.passWord = editText_password01.getText().toString()
					.trim();
		} else {
			jiekouAndJiexi.passWord = "";
		}

		// Joins the upload results with "|". HashMap iteration order is unspecified, so the order
		// may differ from pick order. Every "m." in a value becomes ".", so "a/1m.jpg" is sent as
		// "a/1.jpg".
		String image = "";
		Set<Integer> keysSet = mapUrl.keySet();
		Iterator<Integer> iterator = keysSet.iterator();
		while (iterator.hasNext()) {
			Integer key = iterator.next();
			Object value = mapUrl.get(key);
			if (value.toString().contains("m.")) {
				value = value.toString().replace("m.", ".");
			}

			if (image.length() > 0) {
				image = image + "|" + value;
			} else
				image = "" + value;
		}
		jiekouAndJiexi.images = image;
		return jiekouAndJiexi.creatParamsFuwu(cityId);
	}

	/**
	 * Camera results are rerouted to ImageCreateActivity. The create and chooser result codes then
	 * start one upload each. The result code checks run even when the request code is not
	 * PHOTO_CAMERA.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case PHOTO_CAMERA:
				// The camera image is looked up under a "shangchuan" folder on external storage,
				// named from imagename plus ".jpg".
				String path = Environment.getExternalStorageDirectory()
						.getPath()
						+ File.separator
						+ "shangchuan"
						+ File.separator + imagename + ".jpg";
				Intent intent = new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;
			default:
				break;
			}
		}
		// This branch tests resultCode, not requestCode. The last child, the add tile, is removed
		// before the upload starts. The upload is given the container, addView and the running
		// imageNum.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {

			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString(
					"file")));
			sortlinear_rec
					.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view2 = LayoutInflater.from(this).inflate(
					R.layout.item_photo_resume, null);
			ProgressBar bar2 = (ProgressBar) view2
					.findViewById(R.id.progressBar);
			HttpMultipartPost3 post2 = new HttpMultipartPost3(this,
					data.getExtras().getString("file"), bar2, mapUrl,
					addView, sortlinear_rec, imageNum, listbit, view2);
			post2.execute("");

		}

		// The map holds the picked file paths. One upload starts per entry, in the map's key
		// order.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) data.getExtras()
					.getSerializable("map");
			Set<String> set = map.keySet();

			// Each pass removes the current last child before starting its upload, the same step
			// as the single-image branch above.
			for (String key : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(key)));
				sortlinear_rec
						.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view2 = LayoutInflater.from(this).inflate(
						R.layout.item_photo_resume, null);
				ProgressBar bar2 = (ProgressBar) view2
						.findViewById(R.id.progressBar);
				HttpMultipartPost3 post2 = new HttpMultipartPost3(this,
						map.get(key), bar2, mapUrl, addView, sortlinear_rec,
						imageNum, listbit, view2);
				post2.execute("");
			}

		}

	}

	/**
	 * Holds only a weak reference, so queued replies do not keep a finished activity alive. A
	 * cleared reference or exit == false makes every message a no-op.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Reply_jiaoyu_Fragment> ref;

		public MyHandler(Reply_jiaoyu_Fragment activity) {
			super();
			this.ref = new WeakReference<Reply_jiaoyu_Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Reply_jiaoyu_Fragment activity = this.ref.get();
			if (activity == null || !activity.exit) {
				return;
			}
			// Any reply, success or failure, closes the progress dialog opened for submit or the
			// zone request.
			activity.pdDialog.dismiss();
			switch (msg.what) {
			// For both network errors both re-entry guards are reset. While the initial load is
			// still pending, the loading layout is swapped for the retry layout handled in
			// onClick.
			case -1:
				activity.flag01 = true;
				activity.flag02 = true;
				if (activity.flagload) {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				Toast.makeText(activity,
						activity.getString(R.string.net_not_open),
						Toast.LENGTH_SHORT).show();
				break;
			case -2:
				activity.flag01 = true;
				activity.flag02 = true;
				if (activity.flagload) {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				Toast.makeText(activity,
						activity.getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				activity.flag01 = true;
				String result = (String) msg.obj;

				activity.setparJson(result, activity);
				break;
			case 1:
				activity.flag02 = true;
				String result1 = (String) msg.obj;
				activity.parsernewszone(result1);
				break;
			// 获取用户联系人、电话
			case 5:
				// The user-info reply fills contact name and phone when it parses, overwriting
				// draft or default values. The load is marked done even when parsing yields null.
				String result2 = (String) msg.obj;

				MemoryUserInfo parserYongHuInfo = activity.info
						.parserYongHuInfo(result2, activity);
				if (parserYongHuInfo != null) {
					String lianxiren = parserYongHuInfo.getLianxiren();
					String tel = parserYongHuInfo.getTel();
					activity.editText_rec_full04.setText(lianxiren);
					activity.editText_rec_full05.setText(tel);
				}
				activity.load_layout_house.setVisibility(View.GONE);
				activity.news_ll_fault_house.setVisibility(View.GONE);
				activity.flagload = false;
				break;
			}
		}
	}

	/**
	 * Result codes 1000 and 1001 both count as success: the screen opens MymainActivity in list
	 * mode with the original entity and category list, then closes. Any other parsed reply shows
	 * the server's message. Returns true only on success.
	 */
	public boolean setparJson(String strjson, Context context) {
		boolean flag = false;
		if (strjson != null) {
			JsonGroupDeta entity = JsonMyUtils.result(strjson,
					JsonGroupDeta.class);
			if (entity != null
					&& ((entity.getMessageList().getCode() == 1000) || (entity
							.getMessageList().getCode() == 1001))) {

				Toast.makeText(context, "信息发布成功，等待审核", Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(Reply_jiaoyu_Fragment.this,
						MymainActivity.class);
				intent.putExtra("what", MymainActivity.LIST);
				Bundle bundle = new Bundle();
				bundle.putSerializable("entity", entity1);
				bundle.putSerializable("leibieSUM", (Serializable) mNext);
				bundle.putInt("classid", 5);
				bundle.putString("classname", "教育培训");
				bundle.putInt("class1num", 0);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				flag = true;
			} else if (entity != null) {
				Toast.makeText(context, entity.getMessageList().getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "信息发布失败", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
		/**
		 * Expects a JSON object with MessageList.code == 1000 and a non-empty ServerInfo array.
		 * Any other shape, a null reply or a JSONException shows a download-failed toast.
		 */
		private void parsernewszone(String result) {

			if (result != null) {
				try {
					JSONObject newsobject = new JSONObject(result);
					JSONObject newsarray = newsobject.getJSONObject("MessageList");
					if (newsarray.getInt("code") == 1000) {

						JSONArray picarray = newsobject.optJSONArray("ServerInfo");
						if (picarray != null && picarray.length() > 0) {
							List<NewHouseInfo> datapic1 = NewHouseInfo
									.getjsonzone(picarray);
							if (datapic1 != null && datapic1.size() > 0) {
								// Replaces the shared static zone list, then rebuilds quyus and
								// quyusid with entry 0 skipped, as onCreate does. Exceptions from
								// the rebuild are swallowed.
								MenuFragment.datapic.clear();
								MenuFragment.datapic = datapic1;
								try {
									if (MenuFragment.datapic != null) {
										quyus = new String[MenuFragment.datapic.size() - 1];
										quyusid = new int[MenuFragment.datapic.size() - 1];
										for (int i = 1; i < MenuFragment.datapic.size(); i++) {
											quyus[i - 1] = (MenuFragment.datapic.get(i)
													.getZoneName());
											quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
										}
									}
								} catch (Exception e) {

								}

								// On success the area popup opens anchored at the area row, so the
								// user's first tap completes without a second one.
								if (quyus != null && quyus.length > 0) {
									rec_pop_view.setVisibility(View.VISIBLE);
									popWindow.setMesgge(quyus, null, "",
											rec_pop_view, linear_rec_Adds, "选择地区",
											textView_rec_Adds.getText().toString(), "",
											recintfces, textView_rec_Adds, "",
											selectedIndex);

								} else {
									Toast.makeText(this, "无地区列表信息", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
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
	
	

	/**
	 * Receives popup picks as 1-based positions and routes them by danx. It also rebuilds the
	 * form's visible rows whenever a category is picked.
	 */
	public class recintfce implements
			UtispopupWindow.RecPositionInterface {
		@Override
		public void danxuan(int danxuan) {
			switch (danx) {
			case 1:
				// Position p maps to quyusid[p-1]. For example, picking the first listed zone
				// gives quyusid[0].
				areaID = quyusid[danxuan - 1];
				break;
			case 2:
				// Picking a different category, or the first pick, clears the sub-choice text, the
				// multi-choice IDs and count, and classID3. multiFlags is sized to the new
				// sub-list, with 0 when it is null. Re-picking the same category keeps them.
				if ((classID2 != (danxuan - 1)) || multiFlags==null) {
					equipments = "";
					single = 0;
					classID3=0;
					textView_rec_fuwu02.setText("请选择");
					textView_rec_fuwu03.setText("请选择");
					multiFlags = new boolean[mNext.get(danxuan - 1).getNext() == null ? 0
					                         : mNext.get(danxuan - 1).getNext().size()];
					for (int i = 0; i < multiFlags.length; i++) {
						multiFlags[i] = false;
					}
				}
				classID2 = danxuan - 1;
				
				// Categories 70, 63, 62, 64, 68 and 69 use the single sub-category row. Others use
				// the multi-choice row titled from getKindNextTitle. Both rows are hidden when
				// there are no sub-items.
				if (mNext.get(classID2).getID() == 70||mNext.get(classID2).getID() == 63||mNext.get(classID2).getID() == 62||
						mNext.get(classID2).getID() == 64||mNext.get(classID2).getID() == 68||mNext.get(classID2).getID() == 69) {
					linear_rec_fuwu02.setVisibility(View.VISIBLE);
					linear_rec_fuwu03.setVisibility(View.GONE);
				}else {
					linear_rec_fuwu02.setVisibility(View.GONE);
					linear_rec_fuwu03.setVisibility(View.VISIBLE);
					textView_rec_fuwu03111.setText(mNext.get(classID2).getKindNextTitle());
				}
				if (mNext.get(classID2).getNext() == null || (mNext.get(classID2).getNext().size() == 0)) {
					linear_rec_fuwu03.setVisibility(View.GONE);
					linear_rec_fuwu02.setVisibility(View.GONE);
				}

				// Row visibility here mirrors the submit checks and creatParamsjie: type row for
				// 72, 63, 62 and 64; the three personal rows for 59; the nature row for 65.
				if (mNext.get(classID2).getID() == 72||mNext.get(classID2).getID() == 63||mNext.get(classID2).getID() == 62||
						mNext.get(classID2).getID() == 64) {
					linear_rec_fuwu04.setVisibility(View.VISIBLE);
				}else {
					linear_rec_fuwu04.setVisibility(View.GONE);
				}
				if (mNext.get(classID2).getID() == 59) {
					linear_rec_fuwu05.setVisibility(View.VISIBLE);
					linear_rec_fuwu06.setVisibility(View.VISIBLE);
					linear_rec_fuwu07.setVisibility(View.VISIBLE);
				} else {
					linear_rec_fuwu05.setVisibility(View.GONE);
					linear_rec_fuwu06.setVisibility(View.GONE);
					linear_rec_fuwu07.setVisibility(View.GONE);
				}
				if (mNext.get(classID2).getID() == 65) {
					linear_rec_fuwu08.setVisibility(View.VISIBLE);
				} else {
					linear_rec_fuwu08.setVisibility(View.GONE);
				}
				if (mNext.get(classID2).getID() == 59) {
					linear_rec_fuwu11.setVisibility(View.GONE);
				} else if (mNext.get(classID2).getID() == 72||mNext.get(classID2).getID() == 63||mNext.get(classID2).getID() == 62||
						mNext.get(classID2).getID() == 64) {
					if (leixing != 0)
						linear_rec_fuwu11.setVisibility(View.VISIBLE);
					else
						linear_rec_fuwu11.setVisibility(View.GONE);
				} else {
					linear_rec_fuwu11.setVisibility(View.VISIBLE);
				}
				if (mNext.get(classID2).getID() == 70
						||mNext.get(classID2).getID() == 72||mNext.get(classID2).getID()==66
						||mNext.get(classID2).getID()==71||mNext.get(classID2).getID()==73
						||mNext.get(classID2).getID()==65||mNext.get(classID2).getID() == 68||mNext.get(classID2).getID() == 69
						||mNext.get(classID2).getID() == 61) {
					linear_rec_fuwu12.setVisibility(View.GONE);
				} else {
					linear_rec_fuwu12.setVisibility(View.VISIBLE);
				}
				// The generic dialog rows are relabelled for each category and refilled from the
				// stored result strings. Switching back to a category shows its earlier choices.
				if (mNext.get(classID2).getID() == 60||mNext.get(classID2).getID() == 68||mNext.get(classID2).getID() == 69) {
					linear_rec_fuwu09.setVisibility(View.VISIBLE);
					linear_rec_fuwu10.setVisibility(View.VISIBLE);
					if (mNext.get(classID2).getID() == 60) {
						textView_rec_fuwu09111111111.setText("辅导阶段");
						textView_rec_fuwu1011111111111.setText("身份");
						textView_rec_fuwu09.setText(result4);
						textView_rec_fuwu10.setText(result5);
					}else {
						textView_rec_fuwu09111111111.setText("授课班型");
						textView_rec_fuwu1011111111111.setText("周期");
						textView_rec_fuwu09.setText(result11);
						textView_rec_fuwu10.setText(result12);
					}
				} else if (mNext.get(classID2).getID() == 71||mNext.get(classID2).getID() == 65) {
					linear_rec_fuwu09.setVisibility(View.GONE);
					linear_rec_fuwu10.setVisibility(View.GONE);
				} else {
					linear_rec_fuwu09.setVisibility(View.VISIBLE);
					linear_rec_fuwu10.setVisibility(View.GONE);
					switch (mNext.get(classID2).getID()) {
					case 59:
						textView_rec_fuwu09111111111.setText("辅导阶段");
						textView_rec_fuwu09.setText(result3);
						break;
					case 60:
						break;
					case 61:
						textView_rec_fuwu09111111111.setText("授课形式");
						textView_rec_fuwu09.setText(result13);
						break;
					case 62:
						textView_rec_fuwu09111111111.setText("培训对象");
						textView_rec_fuwu09.setText(result9);
						break;
					case 63:
						textView_rec_fuwu09111111111.setText("培训对象");
						textView_rec_fuwu09.setText(result7);
						break;
					case 64:
						textView_rec_fuwu09111111111.setText("级别");
						textView_rec_fuwu09.setText(result10);
						break;
					case 66:
						textView_rec_fuwu09111111111.setText("申请学历");
						textView_rec_fuwu09.setText(result6);
						break;
					case 67:
						break;
					case 68:
						break;
					case 69:
						break;
					case 70:
						textView_rec_fuwu09111111111.setText("授课班型");
						textView_rec_fuwu09.setText(result1);
						break;
					case 71:
						break;
					case 72:
						textView_rec_fuwu09111111111.setText("场地");
						textView_rec_fuwu09.setText(result2);
						break;
					case 73:
						textView_rec_fuwu09111111111.setText("类型");
						textView_rec_fuwu09.setText(result8);
						break;
					}

				}

				break;
			case 3:
				// Stores the zero-based sub-item index; creatParamsjie adds 1 when sending.
				classID3 = danxuan - 1;
				break;
			}
		}

		@Override
		public void jobPostionCallBack(String jobCode) {

		}
	}

	/**
	 * Callback for the JiekouAndJiexi dialogs. The last argument is the kind number given when the
	 * dialog opened, and it picks which result triple and flag array to replace.
	 */
	public class getNumFx implements JiekouAndJiexi.getStrNumTime {
		@Override
		public void getNumTime(String strnum) {

		}

		@Override
		public void getDuoNum(String strnum, String equipments, boolean[] flag,
				int single, int classID3) {
			switch (classID3) {
			case 1:
				ItPeixun = flag;
				result1 = strnum;
				equipments1 = equipments;
				single1 = single;
				break;
			case 2:
				gualipeixun = flag;
				result2 = strnum;
				equipments2 = equipments;
				single2 = single;
				break;
			case 3:
				jiajiaogeren = flag;
				result3 = strnum;
				equipments3 = equipments;
				single3 = single;
				break;
			case 4:
				jiajiaojigou1 = flag;
				result4 = strnum;
				equipments4 = equipments;
				single4 = single;
				break;
			case 5:
				jiajiaojigou2 = flag;
				result5 = strnum;
				equipments5 = equipments;
				single5 = single;
				break;
			case 6:
				liuxue = flag;
				result6 = strnum;
				equipments6 = equipments;
				single6 = single;
				break;
			case 7:
				tiyupeixun = flag;
				result7 = strnum;
				equipments7 = equipments;
				single7 = single;
				break;
			case 8:
				yiming = flag;
				result8 = strnum;
				equipments8 = equipments;
				single8 = single;
				break;
			case 9:
				yishupeixun = flag;
				result9 = strnum;
				equipments9 = equipments;
				single9 = single;
				break;
			case 10:
				yuyanpeixun = flag;
				result10 = strnum;
				equipments10 = equipments;
				single10 = single;
				break;
			case 11:
				zhiyejineng1 = flag;
				result11 = strnum;
				equipments11 = equipments;
				single11 = single;
				break;
			case 12:
				zhiyejineng2 = flag;
				result12 = strnum;
				equipments12 = equipments;
				single12 = single;
				break;
			case 13:
				zhongxioaban = flag;
				result13 = strnum;
				equipments13 = equipments;
				single13 = single;
				break;
			}
		}
	}

	/**
	 * Opens the multi-choice list for the current category's sub-items. Edits go into copies of
	 * multiFlags and single, so closing without the positive button keeps the previous choice. It
	 * needs multiFlags to have been sized by a category pick.
	 */
	private void dialogstr() {
		multiFlags01 = new boolean[multiFlags.length];
		for (int i = 0; i < multiFlags.length; i++) {
			multiFlags01[i] = multiFlags[i];
		}
		single01 = single;
		AlertDialog.Builder multiBuilder = new AlertDialog.Builder(this);
		multiBuilder.setTitle(mNext.get(classID2).getName());
		View view = LayoutInflater.from(this).inflate(R.layout.release_home_fell_list, null);
		ListView listv = (ListView) view.findViewById(R.id.listView1);
		mAdapter = new MyduoAdapter();
		listv.setAdapter(mAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren3(listv);
		multiBuilder.setView(view);
		multiBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Walks the checked items in list order, joining IDs with "|" and names
						// with "/". For example, checking items with IDs 12 and 15 gives equip
						// "12|15". An empty result puts the placeholder back on the row.
						String result = "";
						String equip = "";
						for (int i = 0; i < multiFlags01.length; i++) {
								if (multiFlags01[i]) {
									if (result.length() > 0) {
										equip = equip
												+ "|"
												+ mNext.get(classID2)
														.getNext().get(i)
														.getID();

										result = result
												+ "/"
												+ mNext.get(classID2).getNext()
														.get(i).getName();
									} else{
										equip = ""
												+ mNext.get(classID2).getNext()
														.get(i).getID();

										result = mNext.get(classID2).getNext()
												.get(i).getName();
									}
								}
							}
						if (result.length() == 0) {
							textView_rec_fuwu03.setText("请选择");
						}else {
							textView_rec_fuwu03.setText(result);
						}

						equipments = equip;
						multiFlags = multiFlags01;
						single = single01;
					}
				});

		mMultiDialog = multiBuilder.create();
		mMultiDialog.show();
	}

	private MyduoAdapter mAdapter;

	/**
	 * Rows of the multi-choice dialog, one per sub-item of the current category. The check state
	 * is kept in multiFlags01 and the count in single01.
	 */
	private class MyduoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int size = (mNext.get(classID2) != null && mNext.get(classID2)
					.getNext() != null) ? mNext.get(classID2).getNext().size()
					: 0;
			return size;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int pop = position;
			// A new row is inflated on every call, so the listener and clickability set below
			// never carry over from another position.
			View conver = LayoutInflater.from(Reply_jiaoyu_Fragment.this)
					.inflate(R.layout.release_home_fell_item, parent, false);
			TextView textView = (TextView) conver.findViewById(R.id.textView1);
			final CheckBox checkBox1 = (CheckBox) conver
					.findViewById(R.id.checkBox1);

			try {

				textView.setText(mNext.get(classID2).getNext().get(position)
						.getName());
				if (multiFlags01[position]) {
					checkBox1.setChecked(true);
				} else {
					checkBox1.setChecked(false);
				}
				checkBox1
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// The list is refreshed when the count reaches 5 so unchecked rows
								// become unclickable. When it drops back to 4, the rows are
								// rebuilt clickable again.
								multiFlags01[pop] = isChecked;
								if (isChecked) {
									single01++;
									if (single01 >= 5) {
										mAdapter.notifyDataSetChanged();
									}
								} else {
									single01--;
									if (single01 == 4) {
										mAdapter.notifyDataSetChanged();
									}
								}
							}
						});
				conver.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkBox1.isChecked()) {
							checkBox1.setChecked(false);
						} else {
							checkBox1.setChecked(true);
						}

					}
				});
				// With five items checked, every unchecked row and its box is made unclickable;
				// checked rows can still be cleared.
				if (single01 >= 5 && !multiFlags01[position]) {
					conver.setClickable(false);
					checkBox1.setClickable(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return conver;
		}
	}

	/**
	 * Shows a single-choice list for kinds 4 to 8. The picked index is stored in the matching
	 * field and the row label is updated. typeint preselects the current choice.
	 */
	private void dialogstr(boolean[] singleFlags, TextView textView_rec_ful,
			final String[] singleArrayid, String title, int typeint,
			final int kind) {

		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title);

		// 设置单选按钮 以及监听
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int which) {
						String result = "";
						// Sets exactly one flag, the one at which, and reads the label from
						// singleArrayid at the same index.
						for (int i = 0; i < singleFlags.length; i++) {
							if (i == which) {

								singleFlags[i] = true;
								result = singleArrayid[i];
								if (kind == 4) {
									leixing = i;
								}

								if (kind == 5) {
									shenfen = i;
								}
								if (kind == 6) {
									xingbie = i;
								}
								if (kind == 7) {
									jingyan = i;
								}
								if (kind == 8) {
									banxuexz = i;
								}
							} else {
								singleFlags[i] = false;
							}
						}
						// A new type choice can show or hide the institution name row, using the
						// same rule as danxuan and the submit check.
						if (kind == 4) {
							textView_rec_fuwu04.setText(result);

							if (mNext.get(classID2).getID() == 59) {
								linear_rec_fuwu11.setVisibility(View.GONE);
							} else if (mNext.get(classID2).getID() == 72||mNext.get(classID2).getID() == 63||mNext.get(classID2).getID() == 62||
									mNext.get(classID2).getID() == 64) {
								if (leixing != 0)
									linear_rec_fuwu11.setVisibility(View.VISIBLE);
								else
									linear_rec_fuwu11.setVisibility(View.GONE);
							} else {
								linear_rec_fuwu11.setVisibility(View.VISIBLE);
							}
						}
						if (kind == 5) {
							textView_rec_fuwu05.setText(result);
						}
						if (kind == 6) {
							textView_rec_fuwu06.setText(result);
						}
						if (kind == 7) {
							textView_rec_fuwu07.setText(result);
						}
						if (kind == 8) {
							textView_rec_fuwu08.setText(result);
						}
						// The dialog closes on the first tap, since it has no buttons of its own.
						mSingleDialog.dismiss();
					}
				});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}

}
