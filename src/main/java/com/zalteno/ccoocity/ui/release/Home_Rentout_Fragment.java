/*
 * Runs a form for publishing a house-for-rent listing: it collects text fields and picker choices,
 * uploads photos, validates the input and sends one publish request through SocketManager2. Each
 * request carries a code that returns as msg.what to MyHandler: 0 is publish, 1 zones, 2 house
 * types, 3 communities and 5 the user's contact data. onCreate restores a saved draft only when
 * the stored city and user match the current ones, then looks the picker ids up again from the
 * restored labels and fires request 5. Picker choices come back through recintfce, which uses danx
 * (set by the tapped row) to pick the id field to update. Leaving through the back key or the back
 * label can save the form to SharedPreferences through TiebaReturnDialog.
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
import android.view.WindowManager;
import android.widget.Button;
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
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_Rentout_Fragment extends BaseActivity implements View.OnClickListener {

	/**
	 * One popup picker shared by every list row; each row passes its own array, anchor and label
	 * into setMesgge.
	 */
	private UtispopupWindow popWindow;
	private TextView rec_tv_back;
	private TextView rec_tv_title;
	// 布局中的条目
	private TextView textView_rec_full01;
	/**
	 * The click handler pairs each linear_rec_fullNN row with textView_rec_fullNN: 01 category, 02
	 * payment way, 03 house type, 04 year, 05 tax-exempt choice, 06 decoration, 07 orientation, 08
	 * community, 09 zone, 10 facilities.
	 */
	private TextView textView_rec_full02;
	private TextView textView_rec_full03;
	private TextView textView_rec_full04;
	private TextView textView_rec_full05;
	private TextView textView_rec_full06;
	private TextView textView_rec_full07;
	private TextView textView_rec_full08;
	private TextView textView_rec_full09;
	private TextView textView_rec_full10;

	// 布局中条目的输入框
	private EditText editText_rec_full01;
	/**
	 * creatParamsjie maps these inputs as 01 title, 02 price, 03 proportion, 04 floor, 05
	 * floorSum, 06 areaName, 07 address, 08 info, 09 linkMan, 10 tel, 11 email, 12 qq.
	 */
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

	/**
	 * Made visible right before each popup picker is shown.
	 */
	private View rec_pop_view;
	// 发布信息提交按钮
	private Button button_user_recfull;

	/**
	 * Clickable rows; each tap is routed to onClick, which opens that row's picker or dialog.
	 */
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

	// 图片上传对应的view
	private LinearLayout sortlinear_rec;

	/**
	 * Built in onCreate around the handler; the int passed with each request comes back as
	 * msg.what.
	 */
	private SocketManager2 manager;
	/**
	 * Preferences file "fangwuchuzu" that holds the unsent draft, tagged with the city and user it
	 * belongs to.
	 */
	private SharedPreferences spf;
	private PublicUtils utils;
	/**
	 * cityId and userID are written with the draft and compared on the next onCreate, so a draft
	 * only comes back for the same city and user.
	 */
	private int cityId;
	private String userID;
	/**
	 * Shown before each network request; MyHandler dismisses it on every message it handles.
	 */
	private MyProgressDialog pdDialog;

	/**
	 * The "add photo" tile. It is kept as the last child of sortlinear_rec, so the child count
	 * minus one is the number of photo views.
	 */
	private View addView;
	/**
	 * Handed to every HttpMultipartPost3. Publishing compares its size with the photo view count
	 * to tell whether uploads are done, and its values become the "images" field.
	 */
	private Map<Integer, String> mapUrl;
	private ParserUserInfo info;

	/**
	 * Loading and retry panels for the first request (code 5); tapping the retry panel sends that
	 * request again.
	 */
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	/**
	 * Stays true until the code-5 reply arrives. While true, going back just finishes, and network
	 * failures show the retry panel.
	 */
	private boolean flagload = true;
	/**
	 * Taken from the "what" intent extra; after a successful publish a non-zero value is forwarded
	 * to HousemainActivity as is, and 0 is replaced by HousemainActivity.RENTOUT.
	 */
	private int what;

	@Override
	public void onDestroy() {
		// Drops queued messages. The manager was built with this handler object, so clearing the
		// field does not reach any reference it kept; setting exit to false below is what makes
		// handleMessage ignore later replies.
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
		setContentView(R.layout.home_rentout_fragment);
		// what falls back to 0 when the extra is absent.
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras().get("what") != null) {
				what = (Integer) intent.getExtras().get("what");
			} else {
				what = 0;
			}
		}
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);

		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);

		info = new ParserUserInfo();
		popWindow = new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("房屋出租");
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
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full08 = (EditText) findViewById(R.id.editText_rec_full08);
		editText_rec_full09 = (EditText) findViewById(R.id.editText_rec_full09);
		editText_rec_full10 = (EditText) findViewById(R.id.editText_rec_full10);
		editText_rec_full11 = (EditText) findViewById(R.id.editText_rec_full11);
		editText_rec_full12 = (EditText) findViewById(R.id.editText_rec_full12);
		// Numeric keyboards for rent, area, both floor fields, phone and QQ; submit still checks
		// their format.
		try {
			editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full03.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full04.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full10.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full12.setInputType(InputType.TYPE_CLASS_NUMBER);
		} catch (Exception e) {
		}
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		// Draft store; read here and written by the return dialog's submit callback.
		spf = getSharedPreferences("fangwuchuzu", Context.MODE_PRIVATE);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		int memoryCityId = spf.getInt("memoryCityId", 0);
		returnDialog = new TiebaReturnDialog(this);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		// The draft is restored only when both the saved city id and the saved user id match the
		// current ones; otherwise the contact fields are prefilled below instead.
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			textView_rec_full01.setText(spf.getString("leibie", "选择类别"));
			textView_rec_full02.setText(spf.getString("fukuanfangshi", "押一付三"));
			// Labels whose ids come from a list loaded later (or from another screen) are not in
			// the draft, so those rows keep their placeholder and are picked again.
			textView_rec_full06.setText(spf.getString("zhuangxiuyaoqiu", "不限"));
			textView_rec_full07.setText(spf.getString("xuanzechaoxiang", "请选择"));
			textView_rec_full09.setText(spf.getString("dizhi", "所在区域"));
			textView_rec_full10.setText(spf.getString("peitaosheshi", "请选择"));

			editText_rec_full01.setText(spf.getString("biaoti", ""));
			editText_rec_full02.setText(spf.getString("zujin", ""));
			editText_rec_full03.setText(spf.getString("mianji", ""));
			editText_rec_full04.setText(spf.getString("suozailouceng", ""));
			editText_rec_full05.setText(spf.getString("gongyoulouceng", ""));
			editText_rec_full06.setText(spf.getString("xiaoqumingcheng", ""));
			editText_rec_full07.setText(spf.getString("xiangxidizhi", ""));
			editText_rec_full08.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full09.setText(spf.getString("lianxiren", ""));
			editText_rec_full10.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full11.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full12.setText(spf.getString("QQhaoma", ""));

		}
		// The delete-password block is shown only when no user name is stored. passfalg then makes
		// submit require two matching passwords and sends the password with the listing.
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext())
				.getUserName())) {
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}

		// 添加图片的条目
		addView = LayoutInflater.from(this).inflate(
				R.layout.item_photo_add_resume, null);
		// Tapping the add tile's image opens ImageChoseActivity through onClick (R.id.image).
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		// The add tile goes in first, so a layout with one child means no photos yet.
		mapUrl = new HashMap<Integer, String>();
		recintfces = new recintfce();
		sortlinear_rec.addView(addView);
		// This is the exact opposite of the restore condition, so contact data from MenuFragment
		// is appended only to fields that no draft filled.
		if (cityId != memoryCityId || !userID.equals(memeoryUserId)) {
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
		linear_rec_full05.setOnClickListener(this);
		linear_rec_full06.setOnClickListener(this);
		linear_rec_full07.setOnClickListener(this);
		linear_rec_full08.setOnClickListener(this);
		linear_rec_full09.setOnClickListener(this);
		linear_rec_full10.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);

		// Element 0 of MenuFragment.datapic is skipped, so the zone arrays are one shorter than
		// the list. For example, 4 entries give zone names and ids from indices 1 to 3.
		// parsernewszone builds the arrays the same way.
		if (MenuFragment.datapic != null && MenuFragment.datapic.size() > 0) {
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
			}
		}

		// A restored draft shows only labels, so the ids behind them are looked up again here.
		hClass = UtispopupWindow.indexOf(leibies, textView_rec_full01.getText().toString()) + 1;
		// paymentWay is zero-based. The default label "押一付三" is fukuans[3], which matches the
		// field default of 3.
		int paymentWayIndex = UtispopupWindow.indexOf(fukuans, textView_rec_full02.getText().toString());
		if (paymentWayIndex >= 0) {
			paymentWay = paymentWayIndex;
		}
		int decorateIndex = UtispopupWindow.indexOf(zhuangxius, textView_rec_full06.getText().toString());
		if (decorateIndex >= 0) {
			decorate = decorateIndex;
		}
		// A restored zone label is turned back into its id through the parallel quyusid array.
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full09.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// The handler field is set when the object is built, so it already exists when the manager
		// is created here.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		// Request 5 loads the user's contact data; its reply fills the contact fields and ends the
		// loading state.
		manager.request(info.RequestEditData(utils, 4), 5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key is consumed here; other keys go to the superclass and use its return
		// value.
		boolean consumed = true;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// Before the contact data has loaded, back leaves without offering to save.
			if (flagload) {
				finish();
			} else {
				// The dialog is shown first and its submit callback is installed right after, in
				// the same call, before the user can tap it.
				returnDialog.show();
				// When every label and input is empty, the draft store is wiped so that no stale
				// draft comes back next time.
				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full06.getText().toString().equals("")
						&& textView_rec_full10.getText().toString().equals("")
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
						&& editText_rec_full10.getText().toString().equals("")
						&& editText_rec_full11.getText().toString().equals("")
						&& editText_rec_full12.getText().toString().equals("")) {
					spf.edit().clear().commit();
					finish();
				} else {
					returnDialog
							.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
								@Override
								public void onSubmit() {
									// Saves the city and user tag with every field. commit writes
									// synchronously, so the data is stored before finish runs.
									SharedPreferences.Editor edit = spf.edit();
									edit.putInt("memoryCityId", cityId);
									edit.putString("memeoryUserId", userID);
									edit.putString("leibie",
											textView_rec_full01.getText()
													.toString().trim());
									edit.putString("fukuanfangshi",
											textView_rec_full02.getText()
													.toString().trim());
									edit.putString("huxing",
											textView_rec_full03.getText()
													.toString().trim());
									edit.putString("zhuangxiuyaoqiu",
											textView_rec_full06.getText()
													.toString().trim());
									edit.putString("xuanzechaoxiang",
											textView_rec_full07.getText()
													.toString().trim());
									edit.putString("xiaoqu",
											textView_rec_full08.getText()
													.toString().trim());
									edit.putString("dizhi",
											textView_rec_full09.getText()
													.toString().trim());
									edit.putString("peitaosheshi",
											textView_rec_full10.getText()
													.toString().trim());
									edit.putString("biaoti",
											editText_rec_full01.getText()
													.toString().trim());
									edit.putString("zujin",
											editText_rec_full02.getText()
													.toString().trim());
									edit.putString("mianji",
											editText_rec_full03.getText()
													.toString().trim());
									edit.putString("suozailouceng",
											editText_rec_full04.getText()
													.toString().trim());
									edit.putString("gongyoulouceng",
											editText_rec_full05.getText()
													.toString().trim());
									edit.putString("xiaoqumingcheng",
											editText_rec_full06.getText()
													.toString().trim());
									edit.putString("xiangxidizhi",
											editText_rec_full07.getText()
													.toString().trim());
									edit.putString("xiangximiaoshu",
											editText_rec_full08.getText()
													.toString().trim());
									edit.putString("lianxiren",
											editText_rec_full09.getText()
													.toString().trim());
									edit.putString("lianxidianhua",
											editText_rec_full10.getText()
													.toString().trim());
									edit.putString("dianziyouxiang",
											editText_rec_full11.getText()
													.toString().trim());
									edit.putString("QQhaoma",
											editText_rec_full12.getText()
													.toString().trim());
									edit.commit();
									finish();
								}
							});
				}
			}
			break;

		default:
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;

	}

	/**
	 * The order sets the category id: position plus one becomes hClass.
	 */
	String leibies[] = { "整套出租", "房屋合租", "平房/民房", "办公写字楼", "店面商铺",
			"独院/地皮", "厂房/仓库/车库", "别墅", "其他房讯" };

	/**
	 * The position in this array is sent as paymentWay.
	 */
	String fukuans[] = { "面议", "半年付不押", "年付不押", "押一付三", "押一付一", "押一付二",
			"押二付一", "押二付三", "押一付半年", "押一付年", "押二付年", "押三付年", "其他" };
	/**
	 * Community names and ids in parallel arrays, filled by parsernewsxiao on the first tap of the
	 * community row.
	 */
	String xiaoqus[];
	int xiaoqusid[];
	/**
	 * Tells recintfce which picker is open: 0 category, 1 payment, 2 house type, 3 decoration, 4
	 * zone, 5 community. The year and orientation pickers set -1, so their choice only changes the
	 * label.
	 */
	private int danx = -1;

	/**
	 * Callback the popup picker reports selections to; it turns a position into the id field that
	 * creatParamsjie sends.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {

		@Override
		public void danxuan(int danxuan) {
			switch (danx) {
			case 0:
				try {
					hClass = danxuan;
				} catch (Exception e) {
				}
				break;
			case 1:
				try {
					paymentWay = danxuan - 1;
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					hType = huxingsid[danxuan - 1];
				} catch (Exception e) {
				}
				break;
			case 3:
				try {
					decorate = danxuan - 1;
				} catch (Exception e) {
				}
				break;
			case 4:
				try {
					areaID = quyusid[danxuan - 1];
				} catch (Exception e) {
				}
				break;
			case 5:
				try {
					xqID = xiaoqusid[danxuan - 1];
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void jobPostionCallBack(String text) {
		}

	}

	/**
	 * House type names and ids in parallel arrays, filled by parsernewshu on the first tap of the
	 * house type row.
	 */
	String[] huxings;
	int[] huxingsid;
	// 年份
	String nianfnes[] = { "不限", "2014", "2013", "2012", "2011", "2010", "2009",
			"2008", "2007", "2006", "2005", "2004", "2003", "2002", "2001",
			"2000", "1999", "1998", "1997", "1996", "1995", "1994", "1993",
			"1992", "1991", "1990", "1989", "1988", "1987", "1986", "1985",
			"1984", "1983", "1982", "1981", "1980" };
	/**
	 * The position in this array is sent as decorate, so "不限" sends 0.
	 */
	String zhuangxius[] = { "不限", "精装", "中装", "简装", "毛坯", "豪装" };

	/**
	 * Orientation is sent as the label text itself, not as an index.
	 */
	String chaoxiangs[] = { "朝东", "朝南", "朝西", "朝北", "南北向", "东西向", "东南向", "西南向",
			"东北向", "西北向" };

	/**
	 * Single-choice dialog whose items come from a string-array resource. typeint is the item
	 * checked on open, and singleFlags records the choice so the next opening can preselect it. A
	 * tap writes the item's text to the label and closes the dialog through the mSingleDialog
	 * field.
	 */
	private void dialogstr(boolean[] singleFlags, TextView textView_rec_ful,
			int singleArrayid, String title, int typeint) {
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String result = "";
						// Exactly one flag ends up true: the one matching the tapped position.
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
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}

	/**
	 * Zone names and ids in parallel arrays, built from MenuFragment.datapic without its first
	 * entry.
	 */
	private String[] quyus;
	private int[] quyusid;

	/**
	 * Indices of the ticked facilities joined with "|". For example, ticking items 0, 2 and 5
	 * gives "0|2|5"; creatParamsjie sends it as "equipment".
	 */
	private String equipments = "";
	/**
	 * Tick states kept between openings so the facilities dialog reopens with the earlier ticks.
	 */
	boolean[] multiFlags = { false, false, false, false, false, false, false,
			false, false, false, false, false };

	/**
	 * Multi-choice facilities dialog. Ticks are stored as they change, but the label and
	 * equipments are rebuilt only when the confirm button is pressed.
	 */
	private void dialogstr() {
		AlertDialog.Builder multiBuilder = new AlertDialog.Builder(this);
		multiBuilder.setTitle("配套设施");
		multiBuilder.setMultiChoiceItems(R.array.singleSheshiArray,
				multiFlags, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int which,
							boolean isChecked) {
						// Ticks are written straight into multiFlags, so they stay after a cancel
						// even though equipments keeps its earlier value.
						multiFlags[which] = isChecked;
					}
				});
		multiBuilder.setCancelable(true);
		multiBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						String result = "";
						// Rebuilt from scratch on each confirm, so unticked items drop out.
						equipments = "";
						for (int i = 0; i < multiFlags.length; i++) {
							if (multiFlags[i]) {
								// The first ticked item starts both strings; later ones are added
								// with "|" in the id string and "/" in the label.
								if (result.length() > 0) {
									equipments = equipments + "|" + i;
									result = result
											+ "/"
											+ getResources()
													.getStringArray(
															R.array.singleSheshiArray)[i];
								} else {
									equipments = equipments + i;
									result = getResources()
											.getStringArray(
													R.array.singleSheshiArray)[i];
								}
							}
						}
						// With nothing ticked the label goes back to its placeholder, and
						// equipments stays empty.
						if (result.length() == 0) {
							textView_rec_full10.setText("请选择");
						} else {
							textView_rec_full10.setText(result);
						}
					}
				});
		mMultiDialog = multiBuilder.create();
		mMultiDialog.show();
		// The height is set after show, at 70% of CcooApp.mScreenHeight; for example, 1920 gives
		// 1344 pixels.
		WindowManager.LayoutParams params = mMultiDialog.getWindow().getAttributes();
		params.height = (int) (CcooApp.mScreenHeight * 0.7);
		mMultiDialog.getWindow().setAttributes(params);
	}

	private Dialog mSingleDialog, mMultiDialog;
	/**
	 * Base file name of the camera photo, read from the "shangchuan" folder on external storage.
	 */
	private String imagename = "";
	private int imageNum = 0;
	/**
	 * Compressed bitmaps of every photo added; the same list is passed to each upload task.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the camera request continues here; the photo is read back from the path it was
		// saved to and handed to the crop screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:
				String path = Environment.getExternalStorageDirectory()
						.getPath()
						+ File.separator
						+ "shangchuan"
						+ File.separator + imagename + ".jpg";

				// The crop screen is started with request code 200; its result comes back here as
				// ImageCreateActivity.RESULT_IMAGE.
				Intent intent = new Intent(Home_Rentout_Fragment.this,
						ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;

			default:
				break;
			}
		}
		// This tests resultCode, not requestCode.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			// imageNum gives each upload its own running number. The add tile is removed and
			// handed, along with the layout and the new progress view, to the upload task.
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString(
					"file")));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view2 = LayoutInflater.from(this).inflate(
					R.layout.item_photo_resume, null);
			ProgressBar bar2 = (ProgressBar) view2
					.findViewById(R.id.progressBar);
			HttpMultipartPost3 post2 = new HttpMultipartPost3(
					Home_Rentout_Fragment.this, data.getExtras().getString(
							"file"), bar2, mapUrl, addView, sortlinear_rec,
					imageNum, listbit, view2);
			post2.execute("");
		}

		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {

			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) data.getExtras()
					.getSerializable("map");
			Set<String> set = map.keySet();

			for (String str : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(str)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view2 = LayoutInflater.from(this).inflate(
						R.layout.item_photo_resume, null);
				ProgressBar bar2 = (ProgressBar) view2
						.findViewById(R.id.progressBar);
				HttpMultipartPost3 post2 = new HttpMultipartPost3(
						Home_Rentout_Fragment.this, map.get(str), bar2, mapUrl,
						addView, sortlinear_rec, imageNum, listbit, view2);
				post2.execute("");
			}
		}
	}

	public static final int PHOTO_CAMERA = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_ll_fault_house:
			// Retry of the initial contact-data request: the loading panel comes back and the
			// retry panel hides.
			manager.request(info.RequestEditData(utils, 4), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);

			break;
		// 发布房屋出租信息
		case R.id.button_user_recfull:
			// Checks run in order, and the first failure focuses its field and shows a toast.
			// Rent, area, floors, email and QQ are checked only when filled. Title and category,
			// zone, address, description and phone are required.
			if (Tool.isNetworkConnected(Home_Rentout_Fragment.this)) {
				if (textView_rec_full01.getText().toString().equals("选择类别")) {
					getFocus(textView_rec_full01);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full01.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full01);
					Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
				} else if (!(editText_rec_full01.getText().toString().trim()
						.length() >= 4)
						|| !(editText_rec_full01.getText().toString().trim()
								.length() <= 51)) {
					getFocus(editText_rec_full01);
					Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
				} else if (!(Formattojudge.isDecimal(editText_rec_full02
						.getText().toString().trim()))
						&& editText_rec_full02.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full02);
					Toast.makeText(this, "租金应为整数或小数", Toast.LENGTH_SHORT).show();
				} else if (!(Formattojudge.isPostInt(editText_rec_full03.getText()
						.toString().trim()))
						&& editText_rec_full03.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full03);
					Toast.makeText(this, "面积应为正整数", Toast.LENGTH_SHORT).show();
				} else if (!(Formattojudge.isPostInt(editText_rec_full04.getText()
						.toString().trim()))
						&& editText_rec_full04.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full04);
					Toast.makeText(this, "所在楼层请填写正整数", Toast.LENGTH_SHORT)
							.show();
				} else if (!(Formattojudge.isPostInt(editText_rec_full05.getText()
						.toString().trim()))
						&& editText_rec_full05.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(this, "共有楼层请填写正整数", Toast.LENGTH_SHORT)
							.show();
				} else if (textView_rec_full09.getText().toString()
						.equals("所在区域")) {
					getFocus(textView_rec_full09);
					Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full07.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "请输入房屋的详细地址~", Toast.LENGTH_SHORT)
							.show();
				} else if ((editText_rec_full07.getText().toString().trim()
						.length() >= 2)
						&& (editText_rec_full07.getText().toString().trim()
								.length() <= 30)) {

					if (editText_rec_full08.getText().toString().trim()
							.length() == 0) {
						getFocus(editText_rec_full08);
						Toast.makeText(this, "请输入详细描述~", Toast.LENGTH_SHORT)
								.show();
					} else if (editText_rec_full08.getText().toString().trim()
							.length() < 5) {
						getFocus(editText_rec_full08);
						Toast.makeText(this, "详细描述为5-2000个字符",
								Toast.LENGTH_SHORT).show();
					} else if (editText_rec_full08.getText().toString().trim()
							.length() > 2000) {
						getFocus(editText_rec_full08);
						Toast.makeText(this, "详细描述为5-2000个字符",
								Toast.LENGTH_SHORT).show();
					} else if (editText_rec_full10.getText().toString().trim()
							.length() == 0) {
						getFocus(editText_rec_full10);
						Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT)
								.show();
					} else if (!(Formattojudge.isMobileNO(editText_rec_full10
							.getText().toString().trim()))
							&& editText_rec_full10.getText().toString().trim()
									.length() > 0) {
						getFocus(editText_rec_full10);
						Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT)
								.show();
					} else if (!(Formattojudge.isEmail(editText_rec_full11
							.getText().toString().trim()))
							&& editText_rec_full11.getText().toString().trim()
									.length() > 0) {
						getFocus(editText_rec_full11);
						Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT)
								.show();
					} else if (!(Formattojudge.isPost(editText_rec_full12
							.getText().toString().trim()))
							&& editText_rec_full12.getText().toString().trim()
									.length() > 0) {
						getFocus(editText_rec_full12);
						Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT)
								.show();
					} else {

						/**
						 * 图片上传的处理，因为图片上传涉及到加载框的显示。
						 */
						if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
							Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT)
									.show();
						} else if (passfalg
								&& editText_password01.getText().toString()
										.trim().length() < 3) {
							getFocus(editText_password01);
							Toast.makeText(this, "删除密码应大于3个字符",
									Toast.LENGTH_SHORT).show();
						} else if (passfalg
								&& !Formattojudge.password(editText_password01
										.getText().toString().trim())) {
							getFocus(editText_password01);
							Toast.makeText(this, "删除密码应是字母数字或下划线",
									Toast.LENGTH_SHORT).show();
						} else if (passfalg
								&& !editText_password01
										.getText()
										.toString()
										.trim()
										.equals(editText_password02.getText()
												.toString().trim())) {
							getFocus(editText_password01);
							Toast.makeText(this, "输入两次删除密码不一致",
									Toast.LENGTH_SHORT).show();
						} else {
							// flag01 blocks a second publish while one is pending; MyHandler sets
							// it back on reply code 0 or on a failure.
							if (flag01) {
								flag01 = false;
								pdDialog.show();
								manager.request(creatParamsjie(), 0);
							} else {
								Toast.makeText(this, "信息发布中...",
										Toast.LENGTH_SHORT).show();
							}
						}

					}
				} else {
					getFocus(editText_rec_full07);
					Toast.makeText(this, "房屋地址为2-30个字符", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.image:
			Intent intent = new Intent(Home_Rentout_Fragment.this,
					ImageChoseActivity.class);
			// The chooser is told how many more images it may return: 9 minus the current child
			// count. With the tile and 3 photos that is 5.
			intent.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);

			break;
		// 条目中点击的事件
		case R.id.linear_rec_full01:
			rec_pop_view.setVisibility(View.VISIBLE);
			// danx must be set before the popup opens so that recintfce updates hClass.
			danx = 0;
			popWindow.setMesgge(leibies, null, "", rec_pop_view,
					linear_rec_full01, "选择类别", textView_rec_full01.getText()
							.toString(), "", recintfces, textView_rec_full01,
					"", selectedIndex);
			break;
		case R.id.linear_rec_full02:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 1;
			popWindow.setMesgge(fukuans, null, "", rec_pop_view,
					linear_rec_full02, "选择付款方式", textView_rec_full02.getText()
							.toString(), "", recintfces, textView_rec_full02,
					"", selectedIndex);
			break;
		case R.id.linear_rec_full03:
			danx = 2;
			// The house type list is fetched on first use, and parsernewshu opens the picker once
			// it arrives. flag03 stops repeated taps from sending more requests while one is
			// pending.
			if (huxings == null) {
				if (flag03) {
					flag03 = false;
					pdDialog.show();
					manager.request(creatParamshuxing(), 2);
				}
			} else {

				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(huxings, null, "", rec_pop_view,
						linear_rec_full03, "选择户型", textView_rec_full03.getText()
								.toString(), "", recintfces,
						textView_rec_full03, "", selectedIndex);
			}
			break;
		// 选择年份
		case R.id.linear_rec_full04:
			rec_pop_view.setVisibility(View.VISIBLE);
			// -1 makes recintfce ignore the year choice; only the label changes.
			danx = -1;
			popWindow.setMesgge(nianfnes, null, "", rec_pop_view,
					linear_rec_full04, "选择年份", textView_rec_full04.getText()
							.toString(), "", recintfces, textView_rec_full04,
					"", selectedIndex);
			break;
		// 装修
		case R.id.linear_rec_full06:
			rec_pop_view.setVisibility(View.VISIBLE);

			danx = 3;
			popWindow.setMesgge(zhuangxius, null, "", rec_pop_view,
					linear_rec_full06, "选择装修", textView_rec_full06.getText()
							.toString(), "", recintfces, textView_rec_full06,
					"", selectedIndex);
			break;
		// 选择朝向
		case R.id.linear_rec_full07:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = -1;
			popWindow.setMesgge(chaoxiangs, null, "", rec_pop_view,
					linear_rec_full07, "选择朝向", textView_rec_full07.getText()
							.toString(), "", recintfces, textView_rec_full07,
					"", selectedIndex);

			break;
		// 选择小区
		case R.id.linear_rec_full08:
			danx = 5;
			// Same lazy loading as house types, through request 3 and flag04.
			if (xiaoqus == null) {
				if (flag04) {
					flag04 = false;
					pdDialog.show();
					manager.request(creatParamsxiao(), 3);
				}
			} else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(xiaoqus, null, "", rec_pop_view,
						linear_rec_full08, "选择小区", textView_rec_full08
								.getText().toString(), "", recintfces,
						textView_rec_full08, "", selectedIndex);
			}
			break;

		// 选择地址
		case R.id.linear_rec_full09:
			danx = 4;
			// Zones are already filled when MenuFragment had data; otherwise request 1 fetches
			// them, and parsernewszone opens the picker.
			if (quyus != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view,
						linear_rec_full09, "选择地址", textView_rec_full09
								.getText().toString(), "", recintfces,
						textView_rec_full09, "", selectedIndex);

			} else {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(creatParamsQian(), 1);
				}
			}
			break;
		// 是否免税
		case R.id.linear_rec_full05:
			// Reopens the two-item tax-exempt dialog on the item chosen last time.
			int typeint = 0;
			if (singleFlags05[1]) {
				typeint = 1;
			}
			dialogstr(singleFlags05, textView_rec_full05, R.array.singleMianshuiArray,
					"是否免税", typeint);
			break;
		// 配套设施
		case R.id.linear_rec_full10:
			dialogstr();
			break;
		// 点击返回上一级页面
		case R.id.rec_tv_back:
			// Same exit and draft-saving logic as the back key in onKeyDown.
			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full06.getText().toString().equals("")
						&& textView_rec_full10.getText().toString().equals("")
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
						&& editText_rec_full10.getText().toString().equals("")
						&& editText_rec_full11.getText().toString().equals("")
						&& editText_rec_full12.getText().toString().equals("")) {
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
									edit.putString("leibie",
											textView_rec_full01.getText()
													.toString().trim());
									edit.putString("fukuanfangshi",
											textView_rec_full02.getText()
													.toString().trim());
									edit.putString("huxing",
											textView_rec_full03.getText()
													.toString().trim());
									edit.putString("zhuangxiuyaoqiu",
											textView_rec_full06.getText()
													.toString().trim());
									edit.putString("xuanzechaoxiang",
											textView_rec_full07.getText()
													.toString().trim());
									edit.putString("xiaoqu",
											textView_rec_full08.getText()
													.toString().trim());
									edit.putString("dizhi",
											textView_rec_full09.getText()
													.toString().trim());
									edit.putString("peitaosheshi",
											textView_rec_full10.getText()
													.toString().trim());
									edit.putString("biaoti",
											editText_rec_full01.getText()
													.toString().trim());
									edit.putString("zujin",
											editText_rec_full02.getText()
													.toString().trim());
									edit.putString("mianji",
											editText_rec_full03.getText()
													.toString().trim());
									edit.putString("suozailouceng",
											editText_rec_full04.getText()
													.toString().trim());
									edit.putString("gongyoulouceng",
											editText_rec_full05.getText()
													.toString().trim());
									edit.putString("xiaoqumingcheng",
											editText_rec_full06.getText()
													.toString().trim());
									edit.putString("xiangxidizhi",
											editText_rec_full07.getText()
													.toString().trim());
									edit.putString("xiangximiaoshu",
											editText_rec_full08.getText()
													.toString().trim());
									edit.putString("lianxiren",
											editText_rec_full09.getText()
													.toString().trim());
									edit.putString("lianxidianhua",
											editText_rec_full10.getText()
													.toString().trim());
									edit.putString("dianziyouxiang",
											editText_rec_full11.getText()
													.toString().trim());
									edit.putString("QQhaoma",
											editText_rec_full12.getText()
													.toString().trim());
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
	 * One guard per request type (publish, zones, house types, communities); false while that
	 * request is pending.
	 */
	private boolean flag01 = true, flag02 = true, flag03 = true,
			flag04 = true;

	boolean[] singleFlags02 = { true, false };
	/**
	 * Two-item choice state for the tax-exempt dialog; index 1 true means the second item was
	 * picked last.
	 */
	boolean[] singleFlags05 = { true, false };

	// 发布房屋出租信息的请求参数
	private String creatParamsjie() {
		// 请求参数设定
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", 0);
			jo.put("siteID", cityId);
			jo.put("userName",
					new PublicUtils(getApplicationContext()).getUserName());

			jo.put("hClass", hClass);
			jo.put("title", editText_rec_full01.getText().toString().trim());

			if (editText_rec_full02.getText().toString().trim().length() == 0) {
				jo.put("price", "0");
			} else {
				jo.put("price", editText_rec_full02.getText().toString().trim());
			}
			jo.put("paymentWay", paymentWay);
			jo.put("hType", hType);
			if (editText_rec_full03.getText().toString().trim().length() == 0) {
				jo.put("proportion", 0);
			} else {
				jo.put("proportion",
						Integer.parseInt(editText_rec_full03.getText()
								.toString().trim()));
			}
			if (editText_rec_full04.getText().toString().trim().length() == 0) {
				jo.put("floor", 0);
			} else {
				jo.put("floor", Integer.parseInt(editText_rec_full04.getText()
						.toString().trim()));
			}
			if (editText_rec_full05.getText().toString().trim().length() == 0) {
				jo.put("floorSum", 0);
			} else {
				jo.put("floorSum",
						Integer.parseInt(editText_rec_full05.getText()
								.toString().trim()));
			}
			jo.put("decorate", decorate);
			// The placeholder label is sent as an empty direction.
			if (textView_rec_full07.getText().toString().equals("请选择")) {
				jo.put("direction", "");
			} else {
				jo.put("direction", textView_rec_full07.getText().toString()
						.trim());
			}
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

			// 已上传图片的地址，以"|"拼接
			String image = "";
			// Joins the uploaded image URLs with "|" in the map's iteration order, which for a
			// HashMap need not be upload order. Every "m." is replaced by ".", so for example
			// "a/100m.jpg" becomes "a/100.jpg".
			Set<Integer> keysSet = mapUrl.keySet();
			for (Integer key : keysSet) {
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
			// A password is sent only when the password block was shown; otherwise an empty string
			// is sent.
			if (passfalg) {
				jo.put("passWord", editText_password01.getText().toString()
						.trim());
			} else {
				jo.put("passWord", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The payload is wrapped together with the name of the socket method it targets.
		String params = Parameter.createnewsParam(
				"PHSocket_SetHomeChuZuInfoAdd", jo);
		return params;
	}

	/**
	 * Ids sent with the listing. They keep these defaults until a picker or a restored label sets
	 * them.
	 */
	private int hClass = 0;
	private int paymentWay = 3;
	private int hType = 0;
	private int decorate = 0;
	private int xqID = 0;
	private int areaID = 0;
	/**
	 * Set to false in onDestroy; MyHandler handles messages only while it is true.
	 */
	private boolean exit = true;

	// 获取区域列表
	private String creatParamsQian() {
		JSONObject jo = new JSONObject();
		try {

			jo.put("siteID", cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter
				.createnewsParam("PHSocket_GetNewHouseZoneList", jo);
		return params;
	}

	// 获取小区列表
	private String creatParamsxiao() {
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

	// 获取户型列表
	private String creatParamshuxing() {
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

	// 处理网络请求的结果
	private static class MyHandler extends Handler {
		WeakReference<Home_Rentout_Fragment> ref;

		public MyHandler(Home_Rentout_Fragment activity) {
			ref = new WeakReference<Home_Rentout_Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			Home_Rentout_Fragment activity = ref.get();
			if (activity != null && activity.exit) {
				// Every message, including the code-5 reply, dismisses the progress dialog.
				activity.pdDialog.dismiss();
				switch (msg.what) {
				// A failure does not say which request failed, so all four guards are reset. The
				// retry panel appears only while the initial load is still pending.
				case -2:
					activity.flag01 = true;
					activity.flag02 = true;
					activity.flag03 = true;
					activity.flag04 = true;
					Toast.makeText(activity, "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				case -1:
					activity.flag01 = true;
					activity.flag02 = true;
					activity.flag03 = true;
					activity.flag04 = true;
					Toast.makeText(activity, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				case 3:
					activity.flag04 = true;
					String result = (String) msg.obj;
					activity.parsernewsxiao(result);
					break;
				case 2:
					activity.flag03 = true;
					String result2 = (String) msg.obj;
					activity.parsernewshu(result2);
					break;
				case 1:
					activity.flag02 = true;
					String result1 = (String) msg.obj;
					activity.parsernewszone(result1);
					break;
				case 0:
					activity.flag01 = true;
					String result0 = (String) msg.obj;
					activity.setparJson(result0);
					break;
				case 5:
					// Contact name and phone from the server replace whatever the draft or the
					// prefill put there. The loading state then ends, and back will offer to save
					// a draft.
					String result5 = (String) msg.obj;
					MemoryUserInfo parserYongHuInfo = activity.info
							.parserYongHuInfo(result5, activity);
					if (parserYongHuInfo != null) {
						String name = parserYongHuInfo.getLianxiren();
						String num = parserYongHuInfo.getTel();
						activity.editText_rec_full09.setText(name);
						activity.editText_rec_full10.setText(num);
					}
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.GONE);
					activity.flagload = false;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Set when the object is built, before onCreate passes it to SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);

	private recintfce recintfces;

	int selectedIndex = 0;

	JsonGroupDeta entity = null;

	/**
	 * Handles the publish reply. Codes 1000 and 1001 both count as success: the server's message
	 * is shown, HousemainActivity opens and this screen finishes. Any other reply, including one
	 * that does not parse, shows the server message or a generic failure toast.
	 */
	private void setparJson(String strjson) {
		if (strjson != null) {
			entity = JsonMyUtils.result(strjson, JsonGroupDeta.class);
			// 成功
			if (entity != null && (entity.getMessageList().getCode() == 1000
					|| entity.getMessageList().getCode() == 1001)) {
				Toast.makeText(this, entity.getMessageList().getMessage(),
						Toast.LENGTH_SHORT).show();
				if (what != 0) {
					Intent intentb = new Intent(this, HousemainActivity.class);
					intentb.putExtra("what", what);
					startActivity(intentb);
				} else {
					Intent intent = new Intent(Home_Rentout_Fragment.this,
							HousemainActivity.class);
					intent.putExtra("what", HousemainActivity.RENTOUT);
					// Only the default path, what equal to 0, calls setGetintfce("1") before
					// opening the rent-out tab.
					utils.setGetintfce("1");
					startActivity(intent);
				}
				finish();
			} else {
				Toast.makeText(this, entity != null ? entity.getMessageList().getMessage() : "信息发布失败",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "信息发布失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Parses the zone list. On code 1000 with entries it replaces the shared MenuFragment.datapic,
	 * rebuilds quyus without the first entry as onCreate does, and opens the zone picker at once.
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
							if (MenuFragment.datapic != null) {
								// The old list object is emptied before being replaced, so any
								// other holder of it sees an empty list.
								MenuFragment.datapic.clear();
							}
							MenuFragment.datapic = datapic1;
							if (MenuFragment.datapic != null) {
								quyus = new String[MenuFragment.datapic.size() - 1];
								quyusid = new int[MenuFragment.datapic.size() - 1];
								for (int i = 1; i < MenuFragment.datapic
										.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i)
											.getZoneName();
									quyusid[i - 1] = MenuFragment.datapic
											.get(i).getID();
								}
							}
							// A list with only one entry produces empty arrays and the "no zones"
							// toast.
							if (quyus != null && quyus.length > 0) {
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "",
										rec_pop_view, linear_rec_full09,
										"选择地址", textView_rec_full09.getText()
												.toString(), "", recintfces,
										textView_rec_full09, "", selectedIndex);

							} else {
								Toast.makeText(Home_Rentout_Fragment.this,
										"无区域列表信息", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(Home_Rentout_Fragment.this,
									"区域列表下载失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Home_Rentout_Fragment.this, "区域列表下载失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Home_Rentout_Fragment.this, "区域列表下载失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(Home_Rentout_Fragment.this, "区域列表下载失败",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Parses the house type list. Unlike zones, no entry is skipped, and the picker opens anchored
	 * on the label. A JSON error only prints a stack trace and shows no toast.
	 */
	private void parsernewshu(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");

				if (newsarray.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<HouseErshouInfo> datapic1 = HouseErshouInfo
								.getjsonhu(picarray);
						if (datapic1.size() > 0) {
							huxings = new String[datapic1.size()];
							huxingsid = new int[datapic1.size()];

							for (int i = 0; i < datapic1.size(); i++) {
								huxings[i] = datapic1.get(i).getName();
								huxingsid[i] = datapic1.get(i).getID();
							}
							rec_pop_view.setVisibility(View.VISIBLE);
							popWindow.setMesgge(huxings, null, "", rec_pop_view,
									textView_rec_full03, "选择户型",
									textView_rec_full03.getText().toString(), "",
									recintfces, textView_rec_full03, "",
									selectedIndex);

						} else {
							Toast.makeText(Home_Rentout_Fragment.this, "无户型列表",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Home_Rentout_Fragment.this, "无户型列表",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Home_Rentout_Fragment.this, "户型列表下载失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "户型列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Parses the community list the same way, taking each entry's title and XQID, and then opens
	 * the community picker.
	 */
	private void parsernewsxiao(String result) {
		if (result != null) {

			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");

				if (newsarray.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<HouseErshouInfo> datapic1 = HouseErshouInfo
								.getjsonhousing(picarray);
						if (datapic1.size() > 0) {
							xiaoqus = new String[datapic1.size()];
							xiaoqusid = new int[datapic1.size()];

							for (int i = 0; i < datapic1.size(); i++) {
								xiaoqus[i] = datapic1.get(i).getTitle();
								xiaoqusid[i] = datapic1.get(i).getXQID();
							}
							rec_pop_view.setVisibility(View.VISIBLE);
							popWindow.setMesgge(xiaoqus, null, "", rec_pop_view,
									textView_rec_full08, "选择小区",
									textView_rec_full08.getText().toString(), "",
									recintfces, textView_rec_full08, "",
									selectedIndex);

						} else {
							Toast.makeText(Home_Rentout_Fragment.this, "无小区列表",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Home_Rentout_Fragment.this, "无小区列表",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Home_Rentout_Fragment.this, "小区列表下载失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, "小区列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * True when the delete-password block is shown; set in onCreate when no user name is stored.
	 */
	private boolean passfalg = false;
	private LinearLayout linear_password;
	private EditText editText_password01;
	private EditText editText_password02;
	/**
	 * Prompt shown on back once loading is done; its submit callback saves the draft and finishes.
	 */
	private TiebaReturnDialog returnDialog;

}
