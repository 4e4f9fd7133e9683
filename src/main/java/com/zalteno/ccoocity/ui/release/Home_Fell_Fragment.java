/*
 * Runs a form for publishing a house-for-sale listing. It fills the fields from a saved draft and
 * the user's profile, lets the user pick category, zone, house type, community, decoration, year,
 * direction and features from popups or dialogs, uploads photos, checks the input and posts the
 * listing through SocketManager2. Each request goes out through manager.request with a tag from
 * the Flag_ constants (or the literal 5), and MyHandler routes the reply by msg.what to a parser
 * that fills the option arrays and opens the matching popup. The shared field danx tells the
 * recintfce callback which id field a popup choice writes, and creatParamsjie later reads those
 * ids together with the visible labels. Leaving the screen can save every label and text to
 * SharedPreferences, and onCreate restores them only for the same city and user.
 */
package com.zalteno.ccoocity.ui.release;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.release.UtispopupWindow.RecPositionInterface;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog.onReturnSubmit;
import com.zalteno.ccoocity.unity.HouseErshouInfo;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.MemoryUserInfo;
import com.zalteno.ccoocity.util.ParserUserInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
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

/****
 * 
 * 功能：发布二手房
 * 
 */

public class Home_Fell_Fragment extends BaseActivity implements OnClickListener {

	private TextView rec_tv_title;
	private LinearLayout sortlinear_rec;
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
	private EditText editText_rec_full11;
	private EditText editText_rec_full12;

	private Button button_user_recfull;
	private UtispopupWindow popWindow;
	private View rec_pop_view;
	private TextView rec_tv_back;
	/**
	 * Zone names for the area popup. quyusid holds the id at the same index, and both arrays skip
	 * the first entry of MenuFragment.datapic.
	 */
	private String[] quyus;// 所在区域
	private int[] quyusid;
	/**
	 * Category labels for the first popup. The id sent as hClass follows a label's position here,
	 * so reordering this array changes what the server receives.
	 */
	String[] leibies = new String[] { "二手房", "办公写字楼", "店面商铺",
			"平房/独院/地皮", "厂房/仓库/车库", "别墅", "其他房讯" };
	/**
	 * Year choices. creatParamsjie sends the chosen label itself as year, except the first entry,
	 * which is sent as "0".
	 */
	String[] nianfnes = new String[] { "不限", "2014", "2013", "2012", "2011",
			"2010", "2009", "2008", "2007", "2006", "2005", "2004", "2003",
			"2002", "2001", "2000", "1999", "1998", "1997", "1996", "1995",
			"1994", "1993", "1992", "1991", "1990", "1989", "1988", "1987",
			"1986", "1985", "1984", "1983", "1982", "1981", "1980" };// 年份
	/**
	 * Filled by parsernewshu. huxingsid holds the matching id at each index, and case 2 of
	 * recintfce picks from it by position.
	 */
	String[] huxings; // 户型
	int[] huxingsid; // 户型Id
	/**
	 * Decoration choices. decorate is sent as the chosen index here, so the first entry maps to 0,
	 * the same value as an untouched field.
	 */
	String[] zhuangxius = new String[] { "不限", "精装", "中装", "简装", "毛坯", "豪装" };// 装修要求
	/**
	 * Direction labels are sent as text in the direction key, so no id array is kept for them.
	 */
	String[] chaoxiangs = new String[] { "朝东", "朝南", "朝西", "朝北", "南北向",
			"东西向", "东南向", "西南向", "东北向", "西北向" }; // 朝向
	/**
	 * Filled by parsernewsxiao. xiaoqusid holds the community id at the same index, and case 5 of
	 * recintfce stores it in xqID.
	 */
	String[] xiaoqus; // 小区

	int[] xiaoqusid;// 小区
	/**
	 * Passed unchanged as the last argument to every popup opened here.
	 */
	int defaultPopIndex = 0;
	/**
	 * Sent as siteID in every request built here, and saved with a draft so the draft is restored
	 * only in the same city.
	 */
	private int cityId;
	private SocketManager2 manager;
	/**
	 * Kept as a field so the item listener inside dialogstr can dismiss the dialog it belongs to.
	 */
	private Dialog mSingleDialog;
	private Dialog mMultiDialog;

	/**
	 * Draft store named "fangwuchushou". The save callback writes it when the user leaves, and
	 * onCreate reads it back.
	 */
	private SharedPreferences spf;
	private PublicUtils utils;

	private ParserUserInfo info;
	/**
	 * Handed to every HttpMultipartPost3 upload. At submit its size is compared with the number of
	 * photo views, and its values become the images field.
	 */
	private Map<Integer, String> mapUrl;
	private MyduoAdapter mAdapter;
	/**
	 * Add-photo tile. onCreate appends it to sortlinear_rec, and each image result removes the
	 * layout's last child before it starts an upload.
	 */
	private View addView;
	private String userID;

	/**
	 * Loading panel shown during the initial profile request. news_ll_fault_house is the retry
	 * panel that MyHandler shows instead when that request fails while flagload is still true.
	 */
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	private TiebaReturnDialog returnDialog;

	/**
	 * Shown, and checked at submit, only when passfalg is set.
	 */
	private LinearLayout linear_password;// 删除密码
	private EditText editText_password01;
	private EditText editText_password02;
	// 删除时是否验证密码
	private boolean passfalg = false;
	/**
	 * Stays true until the reply tagged Flag_autologin arrives. While it holds, both the back key
	 * and the title-bar back finish at once, without offering to save a draft.
	 */
	private boolean flagload = true;

	@Override
	public void onDestroy() {
		// Clearing the queued messages and dropping the handler keeps replies from touching views
		// after destruction. Setting exit to false also makes MyHandler skip any message that
		// still arrives.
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
		setContentView(R.layout.home_sell_fragment);
		Intent intent = getIntent();
		if (intent != null) {
			// The "what" extra is forwarded to HousemainActivity after a successful post. When the
			// extra is absent, 0 is stored, and setparJson then uses HousemainActivity.SELL.
			if (intent.getExtras().get("what") != null) {
				what = (Integer) intent.getExtras().get("what");
			} else {
				what = 0;
			}
		}

		// Both panels take clicks, but only the retry panel has a case in onClick, which repeats
		// the profile request.
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);

		info = new ParserUserInfo();
		popWindow = new UtispopupWindow(Home_Fell_Fragment.this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("房屋出售");
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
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
		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
		// Price, area, floor, total floors, phone and QQ get numeric keyboards. The submit checks
		// still validate the text format of these fields.
		editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full03.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full04.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full08 = (EditText) findViewById(R.id.editText_rec_full08);
		editText_rec_full09 = (EditText) findViewById(R.id.editText_rec_full09);
		editText_rec_full10 = (EditText) findViewById(R.id.editText_rec_full10);
		editText_rec_full10.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full11 = (EditText) findViewById(R.id.editText_rec_full11);
		editText_rec_full12 = (EditText) findViewById(R.id.editText_rec_full12);
		editText_rec_full12.setInputType(InputType.TYPE_CLASS_NUMBER);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);

		// The draft store has to be opened before the restore below, and cityId and userID must be
		// read before the restore condition compares them.
		spf = getSharedPreferences("fangwuchushou", Context.MODE_PRIVATE);
		utils = new PublicUtils(Home_Fell_Fragment.this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		int memoryCityId = spf.getInt("memoryCityId", 0); // 缓存城市id
		returnDialog = new TiebaReturnDialog(this);
		String memeoryUserId = spf.getString("memeoryUserId", ""); // 缓存用户id
		// Restoring only when both the cached city id and user id match keeps a draft from another
		// account or city out of the form.
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			// The defaults are the placeholder labels. The submit checks compare the category and
			// area labels with their placeholders to detect that nothing was chosen.
			textView_rec_full01.setText(spf.getString("leibie", "选择类别"));
			textView_rec_full02.setText(spf.getString("nengfoudaikuan", "能贷款"));
			// Labels whose ids come from a list loaded later (or from another screen) are not in
			// the draft, so those rows keep their placeholder and are picked again.
			textView_rec_full04.setText(spf.getString("jianzhunianfen", "不限"));
			textView_rec_full05.setText(spf.getString("shifoumianshui", "不免税"));
			textView_rec_full06.setText(spf.getString("zhuangxiuyaoqiu", "不限"));
			textView_rec_full07.setText(spf.getString("xuanzechangxiang", "请选择"));
			textView_rec_full09.setText(spf.getString("dizhi", "所在区域"));
			textView_rec_full10.setText(spf.getString("fangwutese", "请选择"));
			// The feature ids are restored along with their label, so a submit sends the same ids
			// the restored text shows.
			equipments = spf.getString("equipments", "");
			editText_rec_full01.setText(spf.getString("biaoti", "")); // 标题
			editText_rec_full02.setText(spf.getString("zongjia", "")); // 总价
			editText_rec_full03.setText(spf.getString("mianji", "")); // 面积
			editText_rec_full04.setText(spf.getString("suozailouceng", "")); // 所在楼层
			editText_rec_full05.setText(spf.getString("gongyoulouceng", "")); // 共有楼层
			editText_rec_full06.setText(spf.getString("xiaoqumingcheng", "")); // 小区名称
			editText_rec_full07.setText(spf.getString("xiangxidizhi", "")); // 详细地址
			editText_rec_full08.setText(spf.getString("xiangximiaoshu", "")); // 详细描述
			editText_rec_full09.setText(spf.getString("lianxiren", "")); // 联系人
			editText_rec_full10.setText(spf.getString("lianxidianhua", "")); // 联系电话
			editText_rec_full11.setText(spf.getString("dianziyouxiang", "")); // 电子邮箱
			editText_rec_full12.setText(spf.getString("QQhaoma", "")); // Q号码
		}

		// 删除密码
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);
		// With no user name, a delete password is required: passfalg turns on the password checks
		// at submit, and creatParamsjie then sends the password.
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext())
				.getUserName())) {
			passfalg = true;// 用户名为空则需要验证
			linear_password.setVisibility(View.VISIBLE);
		}

		// The tile is inflated without a parent. Its image view routes clicks to the R.id.image
		// case, which opens the picker.
		addView = LayoutInflater.from(this).inflate(
				R.layout.item_photo_add_resume, null);// 添加图片按钮
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		// recintfces is created before any row listener is set, because every popup opened in
		// onClick receives it.
		recintfces = new recintfce();
		// The tile becomes the only child of sortlinear_rec. The upload check at submit counts it
		// as the one child without a URL.
		sortlinear_rec.addView(addView);

		// These values are appended after the draft restore, only into those of these four
		// fields that the draft left empty.
		if (editText_rec_full09.length() == 0) {
			editText_rec_full09.append(MenuFragment.USERNAME);
		}
		if (editText_rec_full10.length() == 0) {
			editText_rec_full10.append(MenuFragment.USERTEL);
		}
		if (editText_rec_full11.length() == 0) {
			editText_rec_full11.append(MenuFragment.USEREMLE);
		}
		if (editText_rec_full12.length() == 0) {
			editText_rec_full12.append(MenuFragment.USERQQ);
		}

		// Rows 01 to 10 and the submit button all route to onClick, which dispatches on the view
		// id.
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
		button_user_recfull.setOnClickListener(this);

		// MenuFragment.datapic 的第一项不显示
		if (MenuFragment.datapic != null && MenuFragment.datapic.size() > 0) {
			// With six entries in MenuFragment.datapic, both arrays get five slots, and entry i
			// goes to index i - 1. A null or empty list leaves quyus null, so tapping the area row
			// loads the zones from the server instead.
			quyus = new String[(MenuFragment.datapic.size()) - 1];
			quyusid = new int[(MenuFragment.datapic.size()) - 1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[(i - 1)] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[(i - 1)] = MenuFragment.datapic.get(i).getID();
			}
		}

		// cityId is read again here before the requests below use it.
		cityId = new PublicUtils(
				Home_Fell_Fragment.this.getApplicationContext()).getCityId();
		// A restored draft shows only labels, so the ids behind them are looked up again here.
		hClass = UtispopupWindow.indexOf(leibies, textView_rec_full01.getText().toString()) + 1;
		// Case 3 of recintfce stores danxuan - 1, while case 1 stores danxuan unchanged. That is
		// why hClass adds one to its index and decorate does not: a restored "中装" at index 2 gives
		// decorate 2.
		int decorateIndex = UtispopupWindow.indexOf(zhuangxius, textView_rec_full06.getText().toString());
		// Without a match, decorate keeps its default 0, which the server receives as unselected.
		if (decorateIndex >= 0) {
			decorate = decorateIndex;
		}
		// quyus can still be null here. quyusid is read only on a non-negative match, so an
		// unmatched or placeholder label leaves areaID at 0.
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full09.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// The manager gets the handler so that replies come back on MyHandler. pdDialog must exist
		// before any reply, because MyHandler dismisses it on every message.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(Home_Fell_Fragment.this);
		// Tag 5 equals Flag_autologin. Its reply overwrites the contact name and phone, hides the
		// loading panel and clears flagload.
		manager.request(info.RequestEditData(utils, 3), 5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// While the initial load is pending (flagload true), back
		// exits without offering to save.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagload) {
				finish();
				return true;
			} else {
				// The return dialog is shown first. Its save callback is attached only in the
				// non-empty branch below, and an all-empty form finishes right away.
				returnDialog.show();
				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
						&& textView_rec_full06.getText().toString().equals("")
						&& textView_rec_full10.getText().toString().equals(
								"")
						&& textView_rec_full05.getText().toString().equals("")
						&& textView_rec_full07.getText().toString().equals("")
						&& textView_rec_full08.getText().toString().equals("")
						&& textView_rec_full09.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")
						&& editText_rec_full08.getText().toString().equals("")
						&& editText_rec_full09.getText().toString().equals("")
						&& editText_rec_full10.getText().toString()
								.equals("")
						&& editText_rec_full11.getText().toString().equals("")) {
					// When every field is empty, the whole draft store is cleared, so an earlier
					// draft is not restored next time.
					spf.edit().clear().commit();// 清除数据
					finish();
					return true;
				} else {
					// Nothing is saved until the user confirms in the dialog. Until then the
					// activity stays open, because the key is reported as handled.
					returnDialog
							.setOnReturnSubmit(new onReturnSubmit() {

								@Override
								public void onSubmit() {
									SharedPreferences.Editor edit = spf
											.edit();
									// Saving the city id and user id lets onCreate check that a
									// later restore belongs to the same city and account.
									edit
											.putInt("memoryCityId", cityId); // 缓存城市id
									edit.putString("memeoryUserId", userID); // 缓存用户id
									edit
											.putString(
													"leibie",
													textView_rec_full01
															.getText()
															.toString()
															.trim()); // 发布类别
									edit
											.putString(
													"nengfoudaikuan",
													textView_rec_full02
															.getText()
															.toString()
															.trim()); // 能否贷款
									edit
											.putString(
													"huxing",
													textView_rec_full03
															.getText()
															.toString()
															.trim()); // 户型
									edit
											.putString(
													"jianzhunianfen",
													textView_rec_full04
															.getText()
															.toString()
															.trim()); // 建筑年份
									edit
											.putString(
													"shifoumianshui",
													textView_rec_full05
															.getText()
															.toString()
															.trim()); // 是否免税
									edit
											.putString(
													"zhuangxiuyaoqiu",
													textView_rec_full06
															.getText()
															.toString()
															.trim()); // 装修要求
									edit
											.putString(
													"xuanzechangxiang",
													textView_rec_full07
															.getText()
															.toString()
															.trim()); // 房屋朝向
									edit
											.putString(
													"xiaoqu",
													textView_rec_full08
															.getText()
															.toString()
															.trim()); // 小区
									edit
											.putString(
													"dizhi",
													textView_rec_full09
															.getText()
															.toString()
															.trim()); // 房屋地址
									edit
											.putString(
													"fangwutese",
													textView_rec_full10
															.getText()
															.toString()
															.trim()); // 房屋特色
									// The feature ids are saved next to their label so that a
									// restore keeps the two in step.
									edit.putString("equipments", equipments); // 房屋特色的id
									edit
											.putString(
													"biaoti",
													editText_rec_full01
															.getText()
															.toString()
															.trim()); // 标题
									edit
											.putString(
													"zongjia",
													editText_rec_full02
															.getText()
															.toString()
															.trim()); // 总价
									edit
											.putString(
													"mianji",
													editText_rec_full03
															.getText()
															.toString()
															.trim()); // 面积
									edit
											.putString(
													"suozailouceng",
													editText_rec_full04
															.getText()
															.toString()
															.trim()); // 所在楼层
									edit
											.putString(
													"gongyoulouceng",
													editText_rec_full05
															.getText()
															.toString()
															.trim()); // 共有楼层
									edit
											.putString(
													"xiaoqumingcheng",
													editText_rec_full06
															.getText()
															.toString()
															.trim()); // 小区名称
									edit
											.putString(
													"xiangxidizhi",
													editText_rec_full07
															.getText()
															.toString()
															.trim()); // 详细地址
									edit
											.putString(
													"xiangximiaoshu",
													editText_rec_full08
															.getText()
															.toString()
															.trim()); // 详细描述
									edit
											.putString(
													"lianxiren",
													editText_rec_full09
															.getText()
															.toString()
															.trim()); // 联系人
									edit
											.putString(
													"lianxidianhua",
													editText_rec_full10
															.getText()
															.toString()
															.trim()); // 联系电话
									edit
											.putString(
													"dianziyouxiang",
													editText_rec_full11
															.getText()
															.toString()
															.trim()); // 电子邮箱
									edit
											.putString(
													"QQhaoma",
													editText_rec_full12
															.getText()
															.toString()
															.trim()); // Q号码
									// commit writes synchronously, so the draft is stored before
									// finish closes the screen.
									edit.commit();
									finish();
								}

							});

				}

			}
		} else {
			// Every key other than back goes to the default handling.
			flag = super.onKeyDown(keyCode, event);
			return flag;
		}
		return true;
	}

	/**
	 * Records which single-choice popup is open: 1 category, 2 house type, 3 decoration, 4 zone, 5
	 * community. The shared recintfce callback reads it to decide which id to store, so it must be
	 * set before setMesgge opens the popup. The year and direction rows reset it to -1.
	 */
	private int danx = -1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user_recfull:
			// The connection check comes first. When offline, only a toast is shown and no field
			// is checked.
			if (Tool.isNetworkConnected(this)) {
				// Each failed check shows a toast, focuses its field and uses break to leave the
				// switch, so only the first problem is reported per tap.
				if (textView_rec_full01.getText().toString().equals("选择类别")) {
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
					getFocus(textView_rec_full01);
					break;
				}
				if (editText_rec_full01.getText().toString().trim().length() == 0) {
					Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
					getFocus(editText_rec_full01);
					break;
				}
				// Titles whose trimmed length is below 4 or above 51 are rejected. "abc" fails,
				// and a title of 4 characters passes.
				if (editText_rec_full01.getText().toString().trim().length() < 4
						|| editText_rec_full01.getText().toString().trim()
								.length() > 51) {
					Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
					getFocus(editText_rec_full01);
					break;
				}
				// The area label still holds its placeholder until a zone is picked, or until a
				// restored label matched.
				if (textView_rec_full09.getText().toString().equals("所在区域")) {
					Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
					getFocus(textView_rec_full09);
					break;
				}

				if (editText_rec_full07.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "请输入房屋的详细地址~", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// The detailed address must be 2 to 30 characters after trimming.
				if (editText_rec_full07.getText().toString().trim().length() < 2
						|| editText_rec_full07.getText().toString().trim()
								.length() > 30) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "房屋地址为2-30个字符~",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// These description checks sit in try blocks whose catch does nothing. A break
				// inside a try still leaves the switch.
				try {

					if (editText_rec_full08.getText().toString().trim()
							.length() == 0) {
						Toast.makeText(this, "请输入详细描述~", Toast.LENGTH_SHORT)
								.show();
						getFocus(editText_rec_full08);
						break;
					}
				} catch (Exception e) {

				}
				try {
					if (editText_rec_full08.getText().toString().trim()
							.length() < 5) {
						Toast.makeText(this, "详细描述为5-2000个字符~",
								Toast.LENGTH_SHORT).show();
						getFocus(editText_rec_full08);
						break;
					}
				} catch (Exception e) {

				}
				try {
					if (editText_rec_full08.getText().toString().trim()
							.length() > 2000) {
						Toast.makeText(this, "详细描述为5-2000个字符~",
								Toast.LENGTH_SHORT).show();
						getFocus(editText_rec_full08);
						break;
					}
				} catch (Exception e) {

				}
				try {
					if (editText_rec_full10.getText().toString().trim().length() == 0) {
						Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT)
								.show();
						getFocus(editText_rec_full10);
						break;
					}
				} catch (Exception e) {

				}

				// The format check applies only to a non-empty phone, which the previous check
				// already requires.
				try {
					if (!Formattojudge.isMobileNO(editText_rec_full10
							.getText().toString().trim())
							&& editText_rec_full10.getText().toString().trim()
									.length() > 0) {

						getFocus(editText_rec_full10);
						Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				} catch (Exception e) {

				}
				// A price that Float.parseFloat cannot read throws here, and the empty catch skips
				// it. The isDecimal check below then reports the bad format.
				try {
					if (!"".equals(editText_rec_full02.getText().toString()
							.trim())) {
						if (Float.parseFloat(editText_rec_full02.getText()
								.toString().trim()) < 0) {
							getFocus(editText_rec_full02);
							Toast.makeText(this, "总价最小为0", Toast.LENGTH_SHORT)
									.show();
							break;
						}
					}
				} catch (Exception e) {

				}

				try {
					if (!Formattojudge.isDecimal(editText_rec_full02.getText()
							.toString().trim())
							&& editText_rec_full02.getText().toString().trim()
									.length() > 0) {
						getFocus(editText_rec_full02);
						Toast.makeText(this, "总价应为整数或小数", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				} catch (Exception e) {

				}

				// The catch here ends the submit with break and no toast when the area text cannot
				// be parsed as a float.
				try {
					if (!"".equals(editText_rec_full03.getText().toString()
							.trim())) {
						if (Float.parseFloat(editText_rec_full03.getText()
								.toString().trim()) < 0) {
							getFocus(editText_rec_full03);
							Toast.makeText(this, "面积最小为0", Toast.LENGTH_SHORT)
									.show();
							break;
						}
					}
				} catch (Exception e) {
					break;
				}

				// Area, floor and total floors are optional, but when filled they must pass
				// Formattojudge.isPostInt.
				if (!Formattojudge.isPostInt(editText_rec_full03.getText()
						.toString().trim())
						&& editText_rec_full03.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "面积应为正整数", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!Formattojudge.isPostInt(editText_rec_full04.getText()
						.toString().trim())
						&& editText_rec_full04.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full04);
					Toast.makeText(this, "所在楼层请填写正整数", Toast.LENGTH_SHORT)
							.show();
					break;
				}

				if (!Formattojudge.isPostInt(editText_rec_full05.getText()
						.toString().trim())
						&& editText_rec_full05.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "共有楼层请填写正整数", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// Email and QQ are optional and are checked only when not empty.
				if (!Formattojudge.isEmail(editText_rec_full11.getText()
						.toString().trim())
						&& editText_rec_full11.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full11);
					Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
					break;
				}

				if (!Formattojudge.isPost(editText_rec_full12.getText()
						.toString().trim())
						&& editText_rec_full12.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full12);
					Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				// With two finished uploads, the layout holds two photo views plus the add tile,
				// so 3 - 1 = 2 must equal mapUrl.size(). Any upload that has not yet put its URL
				// into mapUrl blocks the submit.
				if ((sortlinear_rec.getChildCount() - 1) != mapUrl.size()) {

					Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// 删除密码
				if(passfalg && editText_password01.getText().toString().trim().length() < 3){
					Toast.makeText(Home_Fell_Fragment.this, "删除密码应大于3个字符", Toast.LENGTH_SHORT)
					.show();
					getFocus(editText_password01);
					break;
				}
				if(passfalg && !(Formattojudge.password(editText_password01.getText().toString().trim()))){
					Toast.makeText(Home_Fell_Fragment.this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT)
					.show();
					getFocus(editText_password01);
					break;
				}
				if(passfalg && !(editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim()))){
					getFocus(editText_password01);
					Toast.makeText(Home_Fell_Fragment.this, "输入两次删除密码不一致", Toast.LENGTH_SHORT)
					.show();
					break;
				}
				// flag01 blocks a second submit while one is in flight. MyHandler sets it back on
				// a Flag_sell reply or on a -1 or -2 network message.
				if (flag01) {
					flag01 = false;
					pdDialog.show();
					manager.request(creatParamsjie(), Flag_sell);
				} else {
					Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
				}

				break;
			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// This retries the profile request with tag 5 and swaps the retry panel for the loading
		// panel.
		case R.id.news_ll_fault_house:
			manager.request(info.RequestEditData(utils, 3), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		case R.id.image: // 添加图片
			Intent intent = new Intent(Home_Fell_Fragment.this,
					ImageChoseActivity.class);
			// Because the picker's count subtracts the layout's children, a layout that holds only
			// the add tile passes 9 - 1 = 8.
			intent.putExtra("number", 9 - sortlinear_rec.getChildCount());
			// The chosen images come back in onActivityResult, which checks the result code rather
			// than this request code of 1000.
			startActivityForResult(intent, 1000);
			break;
		case R.id.linear_rec_full01: // 发布类别
			try {
				rec_pop_view.setVisibility(View.VISIBLE);
				// danx must be set before setMesgge, because the shared callback reads it to
				// decide that the choice goes into hClass.
				danx = 1;
				popWindow.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别",
						textView_rec_full01.getText().toString(), "",
						recintfces, textView_rec_full01, "", defaultPopIndex);
			} catch (Exception e) {

			}
			break;

		case R.id.linear_rec_full02: // 能否贷款
			try {
				// The preselected item follows the last choice: singleFlags02 starts as {true,
				// false}, so item 0 is preselected until the second item is picked.
				int a02 = 0;
				if (singleFlags02[1]) {
					a02 = 1;
				}
				dialogstr(singleFlags02, textView_rec_full02,
						R.array.singleDaikuanArray, "能否贷款", a02);
			} catch (Exception e) {

			}
			break;
		case R.id.linear_rec_full03: // 户型
			try {
				// danx is set before the list check, so a popup opened later by parsernewshu still
				// writes hType.
				danx = 2;
				if (huxings == null) {
					// flag03 keeps repeated taps from sending a second house-type request while
					// one is pending. The reply, or a network error, sets it back.
					if (flag03) {
						flag03 = false;
						pdDialog.show();
						manager.request(creatParamshuxing(), Flag_hu);
					}
					break;
				}
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(huxings, null, "", rec_pop_view, v, "选择户型",
						textView_rec_full03.getText().toString(), "",
						recintfces, textView_rec_full03, "", defaultPopIndex);

			} catch (Exception e) {

			}
			break;
		case R.id.linear_rec_full04: // 建筑年份
			try {
				// The year popup stores no id, so danx is reset to keep an older danx from
				// changing another field's id. The year is read from the label at submit.
				danx = -1;
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(nianfnes, null, "", rec_pop_view, v, "选择年份",
						textView_rec_full04.getText().toString(), "",
						recintfces, textView_rec_full04, "", defaultPopIndex);
			} catch (Exception e) {

			}
			break;

		case R.id.linear_rec_full07: // 房屋朝向
			try {
				// Direction, like year, is read from its label at submit, so the callback must not
				// store any id for it.
				danx = -1;
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(chaoxiangs, null, "", rec_pop_view, v,
						"选择朝向", textView_rec_full07.getText().toString(), "",
						recintfces, textView_rec_full07, "", defaultPopIndex);

			} catch (Exception e) {

			}
			break;
		case R.id.linear_rec_full08: // 所属小区
			try {
				// The first tap only loads the community list. parsernewsxiao opens the popup once
				// the reply arrives, and danx is already 5 by then.
				danx = 5;
				if (xiaoqus == null) {
					if (flag04) {
						flag04 = false;
						pdDialog.show();
						manager.request(creatParamsxiao(), Flag_xiao);
					}
					break;
				}
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(xiaoqus, null, "", rec_pop_view, v, "选择小区",
						textView_rec_full08.getText().toString(), "",
						recintfces, textView_rec_full08, "", defaultPopIndex);
			} catch (Exception e) {

			}
			break;
		case R.id.linear_rec_full09: // 所在区域
			try {
				// danx is set before the zone request, so the popup that parsernewszone opens
				// after the reply writes areaID.
				danx = 4;
				if (quyus != null) {
					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(quyus, null, "", rec_pop_view, v,
							"选择地址", textView_rec_full09.getText().toString(),
							"", recintfces, textView_rec_full09, "",
							defaultPopIndex);
				} else {

					if (flag02) {
						flag02 = false;
						pdDialog.show();
						manager.request(creatParamsQian(), Flag_quyu);
					}

				}
			} catch (Exception e) {

			}
			break;
		case R.id.linear_rec_full05: // 是否免税
			try {
				// Same preselection rule as the loan row, using singleFlags05.
				int a05 = 0;
				if (singleFlags05[1]) {
					a05 = 1;
				}
				dialogstr(singleFlags05, textView_rec_full05,
						R.array.singleMianshuiArray, "是否免税", a05);
			} catch (Exception e) {

			}
			break;

		case R.id.linear_rec_full06: // 装修要求
			try {
				rec_pop_view.setVisibility(View.VISIBLE);
				danx = 3;
				popWindow.setMesgge(zhuangxius, null, "", rec_pop_view, v,
						"选择装修", textView_rec_full06.getText().toString(), "",
						recintfces, textView_rec_full06, "", defaultPopIndex);
			} catch (Exception e) {

			}
			break;

		case R.id.linear_rec_full10: // 房屋特色
			try {
				// Features are loaded once. Later taps reopen the dialog, where multiFlags keeps
				// the earlier checks.
				if (singleTeseArray == null) {
					if (flag05) {
						flag05 = false;
						pdDialog.show();
						manager.request(creatParamtese(), Flag_tese);
					}
					break;
				}
				dialogstr();
			} catch (Exception e) {

			}
			break;
		// The title-bar back follows the same rules as the back key in onKeyDown, including the
		// draft save callback.
		case R.id.rec_tv_back:
			if (flagload) {
				finish();
				return;
			} else {
				returnDialog.show();
				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
						&& textView_rec_full06.getText().toString().equals("")
						&& textView_rec_full10.getText().toString().equals(
								"")
						&& textView_rec_full05.getText().toString().equals("")
						&& textView_rec_full07.getText().toString().equals("")
						&& textView_rec_full08.getText().toString().equals("")
						&& textView_rec_full09.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")
						&& editText_rec_full08.getText().toString().equals("")
						&& editText_rec_full09.getText().toString().equals("")
						&& editText_rec_full10.getText().toString()
								.equals("")
						&& editText_rec_full11.getText().toString().equals("")) {
					spf.edit().clear().commit();// 清除数据
					finish();
					return;
				} else {
					returnDialog
							.setOnReturnSubmit(new onReturnSubmit() {

								@Override
								public void onSubmit() {
									SharedPreferences.Editor edit = spf
											.edit();
									edit
											.putInt("memoryCityId", cityId); // 缓存城市id
									edit.putString("memeoryUserId", userID); // 缓存用户id
									edit
											.putString(
													"leibie",
													textView_rec_full01
															.getText()
															.toString()
															.trim()); // 发布类别
									edit
											.putString(
													"nengfoudaikuan",
													textView_rec_full02
															.getText()
															.toString()
															.trim()); // 能否贷款
									edit
											.putString(
													"huxing",
													textView_rec_full03
															.getText()
															.toString()
															.trim()); // 户型
									edit
											.putString(
													"jianzhunianfen",
													textView_rec_full04
															.getText()
															.toString()
															.trim()); // 建筑年份
									edit
											.putString(
													"shifoumianshui",
													textView_rec_full05
															.getText()
															.toString()
															.trim()); // 是否免税
									edit
											.putString(
													"zhuangxiuyaoqiu",
													textView_rec_full06
															.getText()
															.toString()
															.trim()); // 装修要求
									edit
											.putString(
													"xuanzechangxiang",
													textView_rec_full07
															.getText()
															.toString()
															.trim()); // 房屋朝向
									edit
											.putString(
													"xiaoqu",
													textView_rec_full08
															.getText()
															.toString()
															.trim()); // 小区
									edit
											.putString(
													"dizhi",
													textView_rec_full09
															.getText()
															.toString()
															.trim()); // 房屋地址
									edit
											.putString(
													"fangwutese",
													textView_rec_full10
															.getText()
															.toString()
															.trim()); // 房屋特色
									edit.putString("equipments", equipments); // 房屋特色的id
									edit
											.putString(
													"biaoti",
													editText_rec_full01
															.getText()
															.toString()
															.trim()); // 标题
									edit
											.putString(
													"zongjia",
													editText_rec_full02
															.getText()
															.toString()
															.trim()); // 总价
									edit
											.putString(
													"mianji",
													editText_rec_full03
															.getText()
															.toString()
															.trim()); // 面积
									edit
											.putString(
													"suozailouceng",
													editText_rec_full04
															.getText()
															.toString()
															.trim()); // 所在楼层
									edit
											.putString(
													"gongyoulouceng",
													editText_rec_full05
															.getText()
															.toString()
															.trim()); // 共有楼层
									edit
											.putString(
													"xiaoqumingcheng",
													editText_rec_full06
															.getText()
															.toString()
															.trim()); // 小区名称
									edit
											.putString(
													"xiangxidizhi",
													editText_rec_full07
															.getText()
															.toString()
															.trim()); // 详细地址
									edit
											.putString(
													"xiangximiaoshu",
													editText_rec_full08
															.getText()
															.toString()
															.trim()); // 详细描述
									edit
											.putString(
													"lianxiren",
													editText_rec_full09
															.getText()
															.toString()
															.trim()); // 联系人
									edit
											.putString(
													"lianxidianhua",
													editText_rec_full10
															.getText()
															.toString()
															.trim()); // 联系电话
									edit
											.putString(
													"dianziyouxiang",
													editText_rec_full11
															.getText()
															.toString()
															.trim()); // 电子邮箱
									edit
											.putString(
													"QQhaoma",
													editText_rec_full12
															.getText()
															.toString()
															.trim()); // Q号码
									edit.commit();
									finish();
								}

							});
				}
			}
			break;
		}

	}

	// 房屋发布提交
	private String creatParamsjie() {

		// The listing is built from the id fields set by recintfce, the restore in onCreate and
		// the feature dialog, plus the current text of every field.
		JSONObject jo = new JSONObject();
		try {
			// ID 为0
			jo.put("ID", 0);
			jo.put("siteID", cityId);
			jo.put("userName", new PublicUtils(Home_Fell_Fragment.this
					.getApplicationContext()).getUserName());
			jo.put("hClass", hClass);
			jo.put("title", editText_rec_full01.getText().toString().trim());
			// An empty price is sent as "0". Otherwise the trimmed text is sent as typed.
			if (editText_rec_full02.getText().toString().trim().length() == 0) {
				jo.put("price", "0");
			} else {
				jo.put("price", editText_rec_full02.getText().toString().trim());
			}
			jo.put("hType", hType);
			// Loan and tax are mapped from label text, not from singleFlags02 or singleFlags05.
			// Any label other than "能贷款" is sent as isNotLoan 1.
			if (textView_rec_full02.getText().toString().equals("能贷款")) {
				jo.put("isNotLoan", 0);
			} else {
				jo.put("isNotLoan", 1);
			}
			if (textView_rec_full05.getText().toString().equals("不免税")) {
				jo.put("isDuty", 0);
			} else {
				jo.put("isDuty", 1);
			}
			// Empty area, floor and total floors are sent as 0. A text that Integer.parseInt
			// rejects is caught, and its key is left out.
			if (editText_rec_full03.getText().toString().trim().length() == 0) {
				jo.put("proportion", 0);
			} else {
				try {
					jo.put("proportion", Integer
							.parseInt(editText_rec_full03.getText().toString()
									.trim()));
				} catch (Exception e) {

				}
			}
			if (editText_rec_full04.getText().toString().trim().length() == 0) {
				jo.put("floor", 0);
			} else {
				try {
					jo.put("floor", Integer.parseInt(editText_rec_full04
							.getText().toString().trim()));
				} catch (Exception e) {

				}
			}
			if (editText_rec_full05.getText().toString().trim().length() == 0) {
				jo.put("floorSum", 0);
			} else {
				try {
					jo.put("floorSum", Integer.parseInt(editText_rec_full05
							.getText().toString().trim()));
				} catch (Exception e) {

				}
			}

			// The first year label is sent as "0", and any other label is sent as its text, for
			// example "2008".
			if (textView_rec_full04.getText().toString().equals("不限")) {
				jo.put("year", "0");
			} else {
				jo.put("year", textView_rec_full04.getText().toString());
			}
			jo.put("decorate", decorate);
			// The direction placeholder is sent as an empty string.
			if (textView_rec_full07.getText().toString().equals("请选择")) {
				jo.put("direction", "");
			} else {
				jo.put("direction", textView_rec_full07.getText().toString());
			}
			// xqID and areaID stay 0 unless a popup choice or a restored zone label set them.
			jo.put("xqID", xqID);
			jo.put("areaName", editText_rec_full06.getText().toString().trim());
			jo.put("areaID", areaID);
			jo.put("address", editText_rec_full07.getText().toString().trim());
			jo.put("equipment", equipments);
			jo.put("info", editText_rec_full08.getText().toString().trim());
			jo.put("linkMan", editText_rec_full09.getText().toString().trim());
			jo.put("email", editText_rec_full11.getText().toString().trim());
			jo.put("tel", editText_rec_full10.getText().toString().trim());
			jo.put("qq", editText_rec_full12.getText().toString().trim());
			// URLs are joined with "|" in HashMap iteration order, which Java does not tie to
			// upload order. Each "m." becomes ".", so "abcm.jpg" is sent as "abc.jpg".
			String image = "";
			Set<Integer> keysSet = mapUrl.keySet();
			Iterator<Integer> iterator = keysSet.iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				Object value = mapUrl.get(key);
				if(value.toString().contains("m.")){
					value = value.toString().replace("m.",".");
				}
				if (image.length() > 0) {
					image += "|" + value;
				} else {
					image += "" + value;
				}
			}
			jo.put("images", image);
			// The address comes from the shared CcooApp.ip field.
			jo.put("ip", CcooApp.ip);
			// 删除密码
			if(passfalg){
				jo.put("passWord", editText_password01.getText().toString()
						.trim());
			}else{
				jo.put("passWord","");
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		// The JSON goes with the server method name to Parameter.createnewsParam, and the result
		// is the string that manager.request sends.
		String params = Parameter.createnewsParam(
				"PHSocket_SetHomeChuShouInfoAdd", jo);
		return params;
	}

	// 区域
	private String creatParamsQian() {

		// Zone list request for the current site, sent under Flag_quyu.
		JSONObject jo = new JSONObject();
		try {

			jo.put("siteID", cityId);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		String params = Parameter.createnewsParam(
				"PHSocket_GetNewHouseZoneList", jo);
		return params;
	}

	// 特色列表
	private String creatParamtese() {

		// Feature list request for the current site, sent under Flag_tese.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_GetSheBei", jo);
		return params;
	}

	// 小区
	private String creatParamsxiao() {

		// Community request for the current site: page 1 with up to 1000 entries, area 0 and an
		// empty sort and keyword.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("areaID", 0);
			jo.put("sort", "");
			jo.put("keyWord", "");
			jo.put("curPage", 1);
			jo.put("pageSize", 1000);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		String params = Parameter.createnewsParam(
				"PHSocket_GetCommunityInfoList", jo);
		return params;
	}

	// 户型
	private String creatParamshuxing() {

		// House-type list request for the current site, sent under Flag_hu.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		String params = Parameter.createnewsParam("PHSocket_GetHomeTypeList",
				jo);
		return params;
	}

	// 解析区域
	private void parsernewszone(String result) {
		// A null result, a code other than 1000, a missing or empty ServerInfo array or a JSON
		// error each ends in a failure toast. No popup opens in those cases.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				int code = newsarray.getInt("code");
				if (code == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");

					if (picarray != null && picarray.length() > 0) {

						List<NewHouseInfo> datapic1 = NewHouseInfo
								.getjsonzone(picarray);

						if (datapic1 != null && datapic1.size() > 0) {
							// The static MenuFragment.datapic is replaced, so later screens that
							// read it, including this one in onCreate, see the new zones.
							if (MenuFragment.datapic != null) {
								MenuFragment.datapic.clear();
							}
							MenuFragment.datapic = datapic1;

							if (MenuFragment.datapic != null) {
								quyus = new String[(MenuFragment.datapic
										.size()) - 1];
								quyusid = new int[(MenuFragment.datapic.size()) - 1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i)
											.getZoneName();
									quyusid[i - 1] = MenuFragment.datapic.get(i)
											.getID();
								}
							}

							// If the reply has only one entry, that entry is skipped and quyus
							// ends up empty, so the "no zones" toast is shown.
							if (quyus != null && quyus.length > 0) {
								rec_pop_view.setVisibility(View.VISIBLE);
								// The popup is anchored on the area row because there is no
								// clicked view at this point. danx is already 4 from the tap that
								// sent the request.
								popWindow.setMesgge(quyus, null, "",
										rec_pop_view, linear_rec_full09, "选择地址",
										textView_rec_full09.getText()
												.toString(), "", recintfces,
										textView_rec_full09, "",
										defaultPopIndex);

							} else {
								Toast.makeText(this, "无区域列表信息",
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

	private void setparJson(String strjson) {
		if (strjson != null) {
			// The reply is parsed into entity through JsonMyUtils. Any code except 1000 or 1001
			// counts as failure.
			entity = JsonMyUtils.result(strjson,
					JsonGroupDeta.class);
			if (entity != null && (entity.getMessageList().getCode() == 1000
					|| entity.getMessageList().getCode() == 1001)) {

				Toast.makeText(Home_Fell_Fragment.this,
						entity.getMessageList().getMessage(),
						Toast.LENGTH_SHORT).show();

				// A non-zero what from the intent is passed on. Otherwise HousemainActivity opens
				// with SELL, after setGetintfce("2") is stored.
				if (what != 0) {
					Intent intent = new Intent(Home_Fell_Fragment.this,
							HousemainActivity.class);
					intent.putExtra("what", what);
					startActivity(intent);
				} else {
					Intent sellIntent = new Intent(Home_Fell_Fragment.this,
							HousemainActivity.class);
					sellIntent.putExtra("what", HousemainActivity.SELL);
					new PublicUtils(Home_Fell_Fragment.this).setGetintfce("2");
					startActivity(sellIntent);
				}

				// On success the form closes without touching the draft store.
				finish();

			} else {
				// On failure the form stays filled. MyHandler has already set flag01 back, so the
				// user can submit again.
				Toast.makeText(Home_Fell_Fragment.this,
						entity != null ? entity.getMessageList().getMessage()
								: "信息发布失败",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(Home_Fell_Fragment.this, "信息发布失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 能否贷款和免税
	private void dialogstr(final boolean singleFlags[],
			final TextView textView_rec_ful, final int singleArrayid,
			String title, int typeint) {
		// Shared single-choice dialog for the loan and tax rows. The caller passes the flag array
		// and the text view to update.
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(
				Home_Fell_Fragment.this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String result = "";
						// Exactly one flag ends up true, namely the tapped item, so the next open
						// preselects it. The label is read from the same string array resource.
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
						mSingleDialog.dismiss();
					}
				});

		// mSingleDialog is set before show, so the item listener above can dismiss this dialog.
		mSingleDialog = singleBuilder.create();
		mSingleDialog.setCanceledOnTouchOutside(true);
		mSingleDialog.show();
	}

	/**
	 * Multi-choice dialog for house features. It needs singleTeseArray, singleTeseArrayid and
	 * multiFlags from parsernetese.
	 */
	private void dialogstr() {

		AlertDialog.Builder multiBuilder = new AlertDialog.Builder(
				Home_Fell_Fragment.this);

		multiBuilder.setTitle("房屋特色");

		View view = LayoutInflater.from(Home_Fell_Fragment.this).inflate(
				R.layout.release_home_fell_list, null);

		ListView listv = (ListView) view.findViewById(R.id.listView1);
		// A new adapter is built on each open. Row listeners call notifyDataSetChanged on this
		// field.
		mAdapter = new MyduoAdapter();
		listv.setAdapter(mAdapter);

		multiBuilder.setView(view);
		multiBuilder.setCancelable(true);
		multiBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						String result = "";
						// Ids are joined with "|" and labels with "/". With checks {true, false,
						// true}, ids {7, 9, 12} and labels A, B, C, equipments becomes "7|12" and
						// the label becomes "A/C".
						equipments = "";
						for (int i = 0; i < multiFlags.length; i++) {
							if (multiFlags[i]) {
								if (result.length() > 0) {
									equipments += ("|" + singleTeseArrayid[i]);
									result += ("/" + singleTeseArray[i]);
								} else {
									equipments += ("" + singleTeseArrayid[i]);
									result = singleTeseArray[i];
								}

							}
						}
						// With nothing checked, equipments stays empty and the label returns to
						// its placeholder.
						if (result.length() == 0) {
							textView_rec_full10.setText("请选择");
						} else {
							textView_rec_full10.setText(result);
						}

					}
				});

		mMultiDialog = multiBuilder.create();
		mMultiDialog.show();

		// The height is set after show, at 70% of CcooApp.mScreenHeight: a height of 1920 gives
		// 1344.
		WindowManager.LayoutParams params = mMultiDialog.getWindow()
				.getAttributes();
		params.height = (int) (CcooApp.mScreenHeight * 0.7);
		mMultiDialog.getWindow().setAttributes(params);

	}

	/**
	 * Created when the field is initialized, so it exists before onCreate passes it to
	 * SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);

	/**
	 * Static, holding only a weak reference, so queued messages do not keep a destroyed activity
	 * alive.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Home_Fell_Fragment> ref;

		public MyHandler(Home_Fell_Fragment activity) {
			ref = new WeakReference<Home_Fell_Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Home_Fell_Fragment activity = ref.get();
			if (activity != null) {
				// exit goes false in onDestroy, and any message after that is ignored.
				if (activity.exit) {
					// The progress dialog is dismissed for every message, whichever request it
					// answers.
					activity.pdDialog.dismiss();
					switch (msg.what) {
					case Flag_sell:
						activity.flag01 = true;
						String result = (String) msg.obj;
						activity.setparJson(result);
						break;
					case Flag_quyu: // 区域
						activity.flag02 = true;

						result = (String) msg.obj;
						activity.parsernewszone(result);
						break;
					case Flag_hu: // 户型
						activity.flag03 = true;

						result = (String) msg.obj;
						activity.parsernewshu(result);
						break;
					case Flag_xiao: // 小区
						activity.flag04 = true;
						result = (String) msg.obj;
						activity.parsernewsxiao(result);
						break;
					case Flag_tese: // 特色
						activity.flag05 = true;
						result = (String) msg.obj;
						activity.parsernetese(result);
						break;
					// The profile's contact name and phone replace whatever the draft restore or
					// the appended profile values put there.
					case Flag_autologin: {
						result = (String) msg.obj;
						MemoryUserInfo userLian = activity.info
								.parserYongHuInfo(result, activity);

						if (userLian != null) {

							String lianxiren = userLian.getLianxiren();

							String tel = userLian.getTel();
							activity.editText_rec_full09.setText(lianxiren);
							activity.editText_rec_full10.setText(tel);

						}
						// Ending the initial load hides both panels and clears flagload, which
						// turns on the save-draft prompt on back.
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house
								.setVisibility(View.GONE);
						activity.flagload = false;

					}
						break;
					// A network failure sets back every in-flight guard, so every list and the
					// submit can be retried. The retry panel appears only during the initial load.
					case -1: // 网络无法连接
						activity.flag01 = true;
						activity.flag02 = true;
						activity.flag03 = true;
						activity.flag04 = true;
						activity.flag05 = true;
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						Toast.makeText(activity, "网络无法连接，请检查网络~",
								Toast.LENGTH_SHORT).show();
						break;
					case -2:// 网络异常，请稍后再试
						activity.flag01 = true;
						activity.flag02 = true;
						activity.flag03 = true;
						activity.flag04 = true;
						activity.flag05 = true;
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						Toast.makeText(activity, "网络连接异常，请稍后再试~",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
		}
	}

	/**
	 * Filled by parsernetese, with the id at each index matching the label in singleTeseArray.
	 */
	private int[] singleTeseArrayid;
	private String[] singleTeseArray;
	/**
	 * Checked state of each feature, at the same index. Row listeners write it, and the dialog's
	 * confirm button reads it.
	 */
	boolean[] multiFlags;
	/**
	 * Index 0 starts checked, so the first item is preselected. creatParamsjie reads the labels,
	 * not these flags.
	 */
	boolean[] singleFlags02 = { true, false }; // 能否贷款
	boolean[] singleFlags05 = { true, false }; // 是否免税

	private int hClass = 0; // 0： 未选中
	private int hType = 0; // 户型0 未选中
	private int decorate = 0; // 装修 0未选中
	private int xqID = 0; // 小区id
	private int areaID = 0; // 区域

	/**
	 * Cleared in onDestroy. MyHandler does nothing while it is false.
	 */
	private boolean exit = true;

	// 房屋特色
	private int single = 0;

	private class MyduoAdapter extends BaseAdapter {
		private MyduoAdapter() {
		}

		/**
		 * Before the feature list loads, the adapter reports no rows.
		 */
		public int getCount() {
			return singleTeseArray == null ? 0 : singleTeseArray.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int pop=position;
			// A fresh row is inflated on every call, so setChecked below runs before a listener is
			// attached and does not change single.
			View conver = LayoutInflater.from(Home_Fell_Fragment.this).inflate(
					R.layout.release_home_fell_item, parent, false);

			TextView textView = (TextView) conver.findViewById(R.id.textView1);
			final CheckBox checkBox1 = (CheckBox) conver
					.findViewById(R.id.checkBox1);

			textView.setText(singleTeseArray[position]);

			if (multiFlags[position]) {
				checkBox1.setChecked(true);
			} else {
				checkBox1.setChecked(false);
			}

			checkBox1
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {

							// At the 5th check, single reaches 5 and the list is redrawn, which
							// makes every unchecked row unclickable.
							multiFlags[pop] = isChecked;
							if (isChecked) {
								single++;
								if (single >= 5) {
									mAdapter.notifyDataSetChanged();
								}
							} else {
								single--;
								// Unchecking one of five brings single to 4 and triggers a redraw.
								// The freshly inflated rows are clickable again.
								if (single == 4) {
									mAdapter.notifyDataSetChanged();
								}
							}
						}
					});

			// Tapping the row toggles the checkbox, which goes through the same change listener.
			conver.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (checkBox1.isChecked()) {
						checkBox1.setChecked(false);
					} else {
						checkBox1.setChecked(true);
					}
				}
			});

			// Checked rows stay clickable at the limit, so they can still be unchecked.
			if (single >= 5) {

				if (!multiFlags[position]) {
					conver.setClickable(false);
					checkBox1.setClickable(false);
				}

			}

			return conver;
		}
	}

	/**
	 * Compressed bitmaps of the selected photos, handed to each upload together with imageNum.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();

	/**
	 * Incremented once per image before its upload starts, and passed to that upload.
	 */
	private int imageNum = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the camera request code is handled under RESULT_OK. The crop and picker results are
		// matched by result code below, whatever the request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Home_Fell_Fragment.PHOTO_CAMERA:
				String path = Environment.getExternalStorageDirectory()
						.getPath()
						+ File.separator
						+ "shangchuan"
						+ File.separator
						+ imagename + ".jpg";
				Intent intent = new Intent(Home_Fell_Fragment.this,
						ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;
			}
		}
		// A cropped image replaces the layout's last child with an upload row. HttpMultipartPost3
		// receives the add tile, the layout and mapUrl.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString(
					"file")));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view2 = LayoutInflater.from(Home_Fell_Fragment.this).inflate(
					R.layout.item_photo_resume, null);
			ProgressBar bar2 = (ProgressBar) view2
					.findViewById(R.id.progressBar);

			HttpMultipartPost3 post2 = new HttpMultipartPost3(
					Home_Fell_Fragment.this, data.getExtras()
							.getString("file"), bar2, mapUrl, addView,
					sortlinear_rec, imageNum, listbit, view2);
			post2.execute("");
		}
		// Each picked path starts its own upload, with imageNum incremented per path.
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			Map<String, String> map = (Map<String, String>) data.getExtras()
					.getSerializable("map");
			Set<String> set = map.keySet();
			for (String str : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(str)));
				sortlinear_rec
						.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view2 = LayoutInflater.from(Home_Fell_Fragment.this)
						.inflate(R.layout.item_photo_resume, null);
				ProgressBar bar2 = (ProgressBar) view2
						.findViewById(R.id.progressBar);
				HttpMultipartPost3 post2 = new HttpMultipartPost3(
						Home_Fell_Fragment.this, map.get(str), bar2, mapUrl,
						addView, sortlinear_rec, imageNum, listbit, view2);
				post2.execute("");
			}
		}
	}

	/**
	 * Request code checked in onActivityResult. A camera result then opens ImageCreateActivity
	 * with request code 200.
	 */
	public static final int PHOTO_CAMERA = 0;

	private String imagename = "";

	private recintfce recintfces;

	/**
	 * Receives popup choices for every single-choice popup opened here, and writes an id according
	 * to danx.
	 */
	public class recintfce implements RecPositionInterface {

		@Override
		public void jobPostionCallBack(String text) {

		}

		@Override
		public void danxuan(int danxuan) {
			// pos turns the choice into an array index and is clamped into range. danxuan 0 gives
			// pos 0, and danxuan 3 with two house types gives pos 2, clamped to 1.
			int pos = danxuan - 1;
			if (pos < 0) {
				pos = 0;
			}

			switch (danx) {
			case 1: // 类别
				try {
					// The category id is the raw choice value, with no lookup table.
					hClass = danxuan;
				} catch (Exception e) {

				}
				break;
			case 2: // 户型
				try {
					if (pos > huxingsid.length - 1) {
						pos = huxingsid.length - 1;
					}
					hType = huxingsid[pos];
				} catch (Exception e) {

				}
				break;
			case 3: // 装修
				try {
					// Decoration stores danxuan - 1, which is the index into zhuangxius.
					decorate = danxuan - 1;
				} catch (Exception e) {

				}
				break;
			case 4: // 所在区域
				try {
					if (pos > quyusid.length - 1) {
						pos = quyusid.length - 1;
					}
					// quyusid can be null if the zone list never loaded. The exception is caught,
					// and areaID keeps its old value.
					areaID = quyusid[pos];
				} catch (Exception e) {

				}
				break;

			case 5: // 小区
				try {
					if (pos > xiaoqusid.length - 1) {
						pos = xiaoqusid.length - 1;
					}
					xqID = xiaoqusid[pos];
				} catch (Exception e) {

				}
				break;
			}
		}

	}

	// 户型
	private void parsernewshu(String result) {
		// Same response layout as the zone parser. On success it builds both house-type arrays and
		// opens the popup at once.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				int code = newsarray.getInt("code");
				if (code == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<HouseErshouInfo> datapic1 = HouseErshouInfo
								.getjsonhu(picarray);
						if (datapic1.size() > 0) {
							huxings = new String[(datapic1.size())];
							huxingsid = new int[(datapic1.size())];
							for (int i = 0; i < datapic1.size(); i++) {
								huxings[i] = datapic1.get(i).getName();
								huxingsid[i] = datapic1.get(i).getID();
							}
							// The popup is anchored on the house-type label, and danx is already 2
							// from the tap that sent the request.
							rec_pop_view.setVisibility(View.VISIBLE);
							popWindow.setMesgge(huxings, null, "",
									rec_pop_view, textView_rec_full03, "选择户型",
									textView_rec_full03.getText().toString(),
									"", recintfces, textView_rec_full03, "",
									defaultPopIndex);
						} else {
							Toast.makeText(this, "无户型列表", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(this, "无户型列表", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, "户型列表下载失败", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "户型列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 小区
	private void parsernewsxiao(String result) {
		// Builds the community names from titles and the ids from XQID, then opens the community
		// popup.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				int code = newsarray.getInt("code");
				if (code == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<HouseErshouInfo> datapic1 = HouseErshouInfo
								.getjsonhousing(picarray);
						if (datapic1.size() > 0) {
							xiaoqus = new String[(datapic1.size())];
							xiaoqusid = new int[(datapic1.size())];
							for (int i = 0; i < datapic1.size(); i++) {
								xiaoqus[i] = datapic1.get(i).getTitle();
								xiaoqusid[i] = datapic1.get(i).getXQID();
							}
							rec_pop_view.setVisibility(View.VISIBLE);
							popWindow.setMesgge(xiaoqus, null, "",
									rec_pop_view, textView_rec_full08, "选择小区",
									textView_rec_full08.getText().toString(),
									"", recintfces, textView_rec_full08, "",
									defaultPopIndex);
						} else {
							Toast.makeText(this, "无小区列表", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(this, "无小区列表", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, "小区列表下载失败", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "小区列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 特色
	private void parsernetese(String result) {
		// Builds the feature arrays and then opens the feature dialog directly.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				int code = newsarray.getInt("code");
				if (code == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<HouseErshouInfo> datapic1 = HouseErshouInfo
								.getjtesesing(picarray);
						if (datapic1.size() > 0) {
							singleTeseArray = new String[(datapic1.size())];
							singleTeseArrayid = new int[(datapic1.size())];
							// multiFlags is rebuilt with every entry false, so a reload starts
							// with no feature checked.
							multiFlags = new boolean[(datapic1.size())];
							for (int i = 0; i < datapic1.size(); i++) {
								singleTeseArray[i] = datapic1.get(i).getSName();
								singleTeseArrayid[i] = datapic1.get(i).getID();
								multiFlags[i] = false;
							}
							dialogstr();
						} else {
							Toast.makeText(this, "无特色列表", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(this, "无特色列表", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, "特色列表下载失败", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "特色列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Feature ids joined with "|". The confirm button of the feature dialog sets it, a draft
	 * restores it, and creatParamsjie sends it.
	 */
	private String equipments = ""; // 设施
	/**
	 * 是否可以提交发布
	 */
	private boolean flag01 = true;
	/**
	 * 是否第一次点击区域
	 */
	private boolean flag02 = true;
	/**
	 * 是否第一次点击户型
	 */
	private boolean flag03 = true;
	/**
	 * 是否第一次点击小区
	 */
	private boolean flag04 = true;
	/**
	 * 是否第一次点击特色
	 */
	private boolean flag05 = true;

	/**
	 * Request tags, matched against msg.what in MyHandler. Flag_autologin equals the literal 5
	 * used for the profile request.
	 */
	private static final int Flag_sell = 0;
	private static final int Flag_quyu = 1;
	private static final int Flag_hu = 2;
	private static final int Flag_xiao = 3;
	private static final int Flag_tese = 4;
	private static final int Flag_autologin = 5;

	/**
	 * Value of the "what" extra, 0 when absent. setparJson forwards it on success.
	 */
	private int what;
	/**
	 * Last parsed submit reply, set by setparJson.
	 */
	JsonGroupDeta entity = null;
	/**
	 * Shown before each list or submit request, and dismissed by MyHandler on every message.
	 */
	private MyProgressDialog pdDialog;

}
