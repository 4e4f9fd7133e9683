/*
 * Runs the form for posting a part-time recruitment ad. It restores a draft saved per city and
 * user from SharedPreferences, fills company details fetched from the server, and lets the user
 * pick category, dates, salary, area and company attributes through popups, dialogs and child
 * screens. On submit it validates the form and sends it through SocketManager2. Each request
 * carries a code, and MyHandler routes the reply back to the matching parse method on the UI
 * thread. TextViews show the picked labels, while fields such as kID, cID, areaID and compTrade
 * hold the numeric ids the server needs, kept in step by recintfce and the parsers.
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
import android.util.Log;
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
import com.zalteno.ccoocity.ui.ImageCreateActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.job.PartTimeJobActivity;
import com.zalteno.ccoocity.ui.releaseinfo.JsonGroupDeta;
import com.zalteno.ccoocity.ui.releaseinfo.JsonMyUtils;
import com.zalteno.ccoocity.ui.releaseinfo.Port_Analysis;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.util.Formattojudge;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recruit_Parttime extends BaseActivity implements View.OnClickListener {
	/**
	 * Free-text inputs: 01 title, 02 head count, 03 detailed work place, 04 job description, 05 to
	 * 08 contact name, phone, email and QQ, 09 to 11 company name, address and introduction; each
	 * maps to one draft key in onKeyDown and one JSON field in creatParamsjie.
	 */
	private EditText editText_rec_full01, editText_rec_full02, editText_rec_full03, editText_rec_full04, editText_rec_full05, editText_rec_full06, editText_rec_full07, editText_rec_full08, editText_rec_full09, editText_rec_full10,
			editText_rec_full11;
	private Button button_user_recfull;

	/**
	 * Delete-password pair, shown and checked only while passfalg is true, that is when the
	 * current user has no user name.
	 */
	private EditText editText_password01, editText_password02;

	private TextView rec_tv_back, rec_tv_title;
	private TiebaReturnDialog returnDialog;// 返回数据提示框

	/**
	 * Labels for picked values; the placeholder "请选择" means nothing has been chosen yet, and both
	 * the restore code and the submit checks compare against it.
	 */
	private TextView textView_rec_full01, textView_rec_full02, textView_rec_full03, textView_rec_full04, textView_rec_full042, textView_rec_full043, textView_rec_full05, textView_rec_full07, textView_rec_full08, textView_rec_full09;

	// 相册 和 照片
	public static final int PHOTO_CAMERA = 0;
	private PublicUtils utils;

	private LinearLayout news_ll_fault_house, load_layout_house;
	private LinearLayout linear_rec_full01, linear_rec_full02, linear_rec_full03, linear_rec_full04, linear_rec_full042, linear_rec_full043, linear_rec_full05, linear_rec_full06, linear_rec_full07, linear_rec_full08, linear_rec_full09, linear_password;

	private Port_Analysis portanalysis;
	private SocketManager2 manager;
	private int cityId;
	private MyProgressDialog pdDialog;
	/**
	 * Shared popup list; every caller first makes rec_pop_view visible and then passes it in with
	 * the options, current label, callback and target TextView.
	 */
	private UtispopupWindow popWindow;
	private View rec_pop_view;
	private recintfce recintfces;
	private ImageView imageview_rec_full041;

	/**
	 * Stays true until parserGongSiInfo gets a success reply; while true, back finishes at once
	 * without the draft prompt, and network errors show the retry view.
	 */
	private boolean flagload = true;
	/**
	 * Passed unchanged to every popup call in this class.
	 */
	int popSelectedPos = 0;

	private LinearLayout sortlinear_rec;
	// 图片上传
	private String imagename = "";
	/**
	 * Running count of images added, passed to each upload task as that image's number.
	 */
	private int imageNum = 0;
	/**
	 * The "add photo" tile, kept as the last child of sortlinear_rec; each image result removes
	 * the last child before adding its own view.
	 */
	private View addView;
	/**
	 * Handed to every upload task; the submit check expects one entry here per image view in
	 * sortlinear_rec.
	 */
	private Map<Integer, String> mapUrl;// 接受路径的集合
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	/**
	 * True when the user has no user name, which makes the delete password required and sent with
	 * the post.
	 */
	private boolean passfalg = false;

	// 服务器上的分类数据
	private String[] leibies;
	/**
	 * Holds subcategory arrays only for categories that have some, so its indexes do not line up
	 * with leibies; portorder gives the mapping.
	 */
	private ArrayList<String[]> leibies2 = new ArrayList<String[]>();

	/**
	 * Area names and ids as parallel arrays, built from MenuFragment.datapic without its first
	 * element.
	 */
	private String[] quyus;
	private int[] quyusid;
	/**
	 * Which date row opened the picker: 1 for start, 2 for end; onDateSet switches on typetime +
	 * 1.
	 */
	private int typetime = 0;

	/**
	 * Set to a fresh Calendar in onClick before each picker opens; onDateSet writes the chosen
	 * date into it.
	 */
	private Calendar dateAndTime;
	private DateFormat fmtDateAndTime = DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.CHINA);
	private MyDatePicker mDatePicker;// 自定义的DatePicker
	/**
	 * hangyes comes from the server with ids in hangyesid; leixings and guimos are fixed, and a
	 * 1-based position in them is the compKind or compSize code, e.g. "国企" at index 2 is code 3.
	 */
	private String[] hangyes, leixings = { "民营", "外商独资", "国企", "合资", "股份制企业", "上市公司", "国家机关", "事业单位", "其他" };
	private String[] guimos = { "0-49人", "50-99人", "100-500人", "500人以上" };
	private int[] hangyesid;
	private MyHandler handler = new MyHandler(this);
	/**
	 * Position string "group-sub" reported by the category popup; jobPostionCallBack splits it on
	 * "-" to find kID and cID.
	 */
	private String weiziStr = "0-00";
	/**
	 * Which single-choice popup is open, read by recintfce.danxuan: 1 area, 3 industry, 4 company
	 * type, 5 company size.
	 */
	private int danx = -1;// 单项选择接收数据

	/**
	 * Server ids for category, subcategory and area; 0 means none chosen.
	 */
	private int kID = 0, cID = 0, areaID = 0;// 数据变化标识
	private int compTrade = 0, compKind = 0, compSize = 0;// 公司行业，类型, 规模

	/**
	 * Draft store; it holds the city and user it was saved for, and the draft is restored only
	 * when both match.
	 */
	private SharedPreferences spf;
	private String userID;

	/**
	 * Long-term recruitment toggle; when true, creatParamsjie sends a fixed date pair instead of
	 * the picked dates, and the draft stores it as "1".
	 */
	private boolean imageview_rec = false;
	private Dialog mSingleDialog;
	/**
	 * Comma list of "i-k" pairs, where i is a top-level category index and k is the index of its
	 * subcategory array in leibies2; subGroupCount is the next k.
	 */
	private String portorder = "";
	private int subGroupCount = 0;

	@Override
	public void onDestroy() {
		// Drops queued replies and detaches the handler before teardown; exit is cleared so any
		// reply the manager still posts is ignored in handleMessage.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
	}

	/**
	 * Read by MyHandler; once false, replies no longer touch the destroyed views.
	 */
	private boolean exit = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rec_parttime_fragment);

		// Loading and retry panels; tapping the retry panel re-requests company info.
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);

		popWindow = new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		recintfces = new recintfce();

		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("兼职招聘");

		sortlinear_rec = (LinearLayout) this.findViewById(R.id.sortlinear_rec);
		linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01);
		linear_rec_full02 = (LinearLayout) findViewById(R.id.linear_rec_full02);
		linear_rec_full03 = (LinearLayout) findViewById(R.id.linear_rec_full03);
		linear_rec_full04 = (LinearLayout) findViewById(R.id.linear_rec_full04);
		imageview_rec_full041 = (ImageView) findViewById(R.id.imageview_rec_full041);
		linear_rec_full042 = (LinearLayout) findViewById(R.id.linear_rec_full042);
		linear_rec_full043 = (LinearLayout) findViewById(R.id.linear_rec_full043);
		linear_rec_full05 = (LinearLayout) findViewById(R.id.linear_rec_full05);
		linear_rec_full06 = (LinearLayout) findViewById(R.id.linear_rec_full06);
		linear_rec_full07 = (LinearLayout) findViewById(R.id.linear_rec_full07);
		linear_rec_full08 = (LinearLayout) findViewById(R.id.linear_rec_full08);
		linear_rec_full09 = (LinearLayout) findViewById(R.id.linear_rec_full09);

		textView_rec_full01 = (TextView) findViewById(R.id.textView_rec_full01);
		textView_rec_full02 = (TextView) findViewById(R.id.textView_rec_full02);
		textView_rec_full03 = (TextView) findViewById(R.id.textView_rec_full03);
		textView_rec_full04 = (TextView) findViewById(R.id.textView_rec_full04);
		textView_rec_full042 = (TextView) findViewById(R.id.textView_rec_full042);
		textView_rec_full043 = (TextView) findViewById(R.id.textView_rec_full043);
		textView_rec_full05 = (TextView) findViewById(R.id.textView_rec_full05);
		textView_rec_full07 = (TextView) findViewById(R.id.textView_rec_full07);
		textView_rec_full08 = (TextView) findViewById(R.id.textView_rec_full08);
		textView_rec_full09 = (TextView) findViewById(R.id.textView_rec_full09);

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

		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);

		// Draft file for this form, written by the back prompt and cleared when the form is left
		// empty.
		spf = getSharedPreferences("jianzhizhaopin", Context.MODE_PRIVATE);// 实例化
		returnDialog = new TiebaReturnDialog(this);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");

		// The draft is used only when it was saved for the same city and the same user; otherwise
		// the form starts blank apart from profile and server values.
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			// Labels whose ids come from a list loaded later (or from another screen) are not in
			// the draft, so those rows keep their placeholder and are picked again.
			textView_rec_full03.setText(spf.getString("jianzhikaishishijian", "请选择"));
			textView_rec_full04.setText(spf.getString("jianzhijieshushijian", "请选择"));

			textView_rec_full043.setText(spf.getString("xinzijiesuan", "日结"));

			textView_rec_full05.setText(spf.getString("gongzuodidian", "请选择"));

			editText_rec_full01.setText(spf.getString("jianzhimingcheng", ""));
			editText_rec_full02.setText(spf.getString("zhaopinrenshu", ""));
			editText_rec_full03.setText(spf.getString("jutigongzuodidian", ""));
			editText_rec_full04.setText(spf.getString("zhiweimiaoshu", ""));
			editText_rec_full07.setText(spf.getString("shoujianliyouxiang", ""));
			editText_rec_full08.setText(spf.getString("QQhaoma", ""));

			editText_rec_full05.setText(spf.getString("lianxiren", ""));
			editText_rec_full06.setText(spf.getString("lianxidianhua", ""));

			editText_rec_full09.setText(spf.getString("gongsimingcheng", ""));
			editText_rec_full10.setText(spf.getString("gongsidizhi", ""));
			editText_rec_full11.setText(spf.getString("gongsijianjie", ""));

			textView_rec_full07.setText(spf.getString("gongsihangye", "请选择"));
			textView_rec_full08.setText(spf.getString("gongsileixing", "请选择"));
			textView_rec_full09.setText(spf.getString("gongsiguimo", "请选择"));

			// The toggle defaults to off, so it is switched on only for a stored "1".
			if ("1".equals(spf.getString("ischangqizhaopin", "0"))) {
				imageview_rec = true;
				imageview_rec_full041.setImageResource(R.drawable.rd3_setting_true);
			}
		}
		try {
			// Numeric keyboards for head count, phone and QQ.
			editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full06.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText_rec_full08.setInputType(InputType.TYPE_CLASS_NUMBER);
		} catch (Exception e) {

		}

		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);

		// A user without a user name must set a delete password, so the password rows are shown
		// and passfalg is set.
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())) {
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}

		// The add tile goes in first, so image views added later sit before it.
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume, null);
		mapUrl = new HashMap<Integer, String>();

		sortlinear_rec.addView(addView);
		// Profile values from MenuFragment fill only those of these fields that the draft left
		// empty.
		if (editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERNAME);
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USERTEL);
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USEREMLE);
		if (editText_rec_full08.length() == 0) editText_rec_full08.append(MenuFragment.USERQQ);

		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		imageview_rec_full041.setOnClickListener(this);
		linear_rec_full042.setOnClickListener(this);
		linear_rec_full043.setOnClickListener(this);
		linear_rec_full05.setOnClickListener(this);
		linear_rec_full06.setOnClickListener(this);
		linear_rec_full07.setOnClickListener(this);
		linear_rec_full08.setOnClickListener(this);
		linear_rec_full09.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);

		// The first entry of the shared zone list is skipped, so a list of 5 zones gives 4 areas;
		// a popup position p (1-based) maps to quyusid[p - 1] in danxuan.
		if (MenuFragment.datapic != null && MenuFragment.datapic.size() > 0) {
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
			}
		}
		cityId = new PublicUtils(getApplicationContext()).getCityId();
		// A restored draft shows only labels, so the ids behind them are looked up again here.
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full05.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// Position plus one gives the type and size codes; if indexOf yields -1 for a label not in
		// the array, the code becomes 0 for "none", e.g. the placeholder.
		compKind = UtispopupWindow.indexOf(leixings, textView_rec_full08.getText().toString()) + 1;
		compSize = UtispopupWindow.indexOf(guimos, textView_rec_full09.getText().toString()) + 1;
		// typeint is 0-based here and sent as payType typeint + 1.
		int typeIndex = UtispopupWindow.indexOf(getResources().getStringArray(R.array.singleChoiceArray), textView_rec_full043.getText().toString());
		if (typeIndex >= 0) {
			typeint = typeIndex;
		}
		// Replies come back through handler with the code given as the second request argument.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		portanalysis = new Port_Analysis();
		// Industry list (code 5) and company info (code 4) may arrive in either order: each parser
		// fills the industry label when the other has already supplied its half.
		manager.request(portanalysis.creatParamshang(cityId), 5);
		manager.request(RequestEditData(), 4);

	}

	/**
	 * Builds the request for the user's stored company details, sent on start and from the retry
	 * view; the reply is handled under code 4 by parserGongSiInfo.
	 */
	private String RequestEditData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userName", utils.getUserName());
			jo.put("type", 2);
			jo.put("siteID", cityId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_GetPostFabuUserInfo", jo);
		return params;
	}

	/**
	 * entity1 keeps the category tree so recintfce can turn popup positions into ids; entity holds
	 * the last post reply.
	 */
	private JsonGroupDeta entity1, entity;// 服务器返回结果集

	/**
	 * Fills company type, size, industry and contact fields from the server's "qiye" object when
	 * the reply code is 1000. Codes arrive as strings, and "0" is treated like the placeholder,
	 * giving code 0. Any exception in parsing is caught and logged, which leaves flagload true and
	 * the loading panel as it was.
	 */
	private void parserGongSiInfo(String result) {
		Log.i("返回的公司信息", result + "");
		try {
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getJSONObject("MessageList") != null && jsonObject.getJSONObject("MessageList").getInt("code") == 1000) {
					JSONObject qiyeInfo = jsonObject.getJSONObject("ServerInfo").getJSONObject("qiye");
					if (qiyeInfo != null) {
						String compTrades = qiyeInfo.optString("CompTrade");
						String compKinds = qiyeInfo.optString("CompKind");
						String compSizes = qiyeInfo.optString("CompSize");
						if (compTrades.equals("0")) {
							compTrades = "请选择";
						}
						if (!compTrades.equals("请选择")) {
							compTrade = Integer.parseInt(compTrades);
							// When the industry list has not arrived yet, hangyesid is null and
							// the label is left as it is; parserCompTrande sets it later because
							// compTrade is now nonzero.
							for (int i1 = 0; hangyesid != null && i1 < hangyesid.length; i1++) {
								if (compTrade == hangyesid[i1]) {
									textView_rec_full07.setText(hangyes[i1]);
									break;
								}
							}
						} else {
							textView_rec_full07.setText(compTrades);
							compTrade = 0;
						}

						if (compKinds.equals("0")) {
							compKinds = "请选择";
						}
						if (compKinds.equals("请选择")) {

							textView_rec_full08.setText(compKinds);
							compKind = 0;
						} else {
							compKind = Integer.parseInt(compKinds);
							// Codes are 1-based positions, e.g. CompKind "3" shows leixings[2].
							textView_rec_full08.setText(leixings[compKind - 1]);
						}
						if (compSizes.equals("0")) {
							compSizes = "请选择";
						}
						if (compSizes.equals("请选择")) {
							textView_rec_full09.setText("请选择");
							compSize = 0;
						} else {
							compSize = Integer.parseInt(compSizes);

							textView_rec_full09.setText(guimos[compSize - 1]);

						}

						// optString yields the text "null" for a JSON null, so that text is mapped
						// to an empty field.
						String linkMan = qiyeInfo.optString("LinkMan");
						if (linkMan.equals("null")) {
							linkMan = "";
						}
						String linkTel = qiyeInfo.optString("LinkTel");
						if (linkTel.equals("null")) {
							linkTel = "";
						}
						String compName = qiyeInfo.optString("CompName");
						if (compName.equals("null")) {
							compName = "";
						}
						String compAddr = qiyeInfo.optString("CompAddr");
						if (compAddr.equals("null")) {
							compAddr = "";
						}
						String compInfo = qiyeInfo.optString("CompInfo");
						if (compInfo.equals("null")) {
							compInfo = "";
						}

						// These server values replace whatever the draft or profile had put in the
						// fields.
						editText_rec_full05.setText(linkMan);
						editText_rec_full06.setText(linkTel);
						editText_rec_full09.setText(compName);
						editText_rec_full10.setText(compAddr);
						editText_rec_full11.setText(compInfo);

					}
					// A successful load hides both panels and turns on the draft prompt for back.
					flagload = false;
					load_layout_house.setVisibility(View.GONE);
					news_ll_fault_house.setVisibility(View.GONE);
				} else {
					Toast.makeText(getApplicationContext().getApplicationContext(), "获取信息失败~", Toast.LENGTH_SHORT).show();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles the startup industry list (code 5) without opening a popup. Besides filling hangyes
	 * and hangyesid, it reconciles compTrade with the label: a known id sets the label, and with
	 * id 0 a label equal to a trade name, e.g. from a restored draft, recovers its id, such as
	 * hangyesid[2] for the third name.
	 */
	private void parserCompTrande(String result) {
		if (result != null) {

			JsonGroupDeta entity = JsonMyUtils.result(result, JsonGroupDeta.class);
			if (entity != null) {
				if (entity.getMessageList().getCode() == 1000) {
					if (entity.getServerInfo() != null && entity.getServerInfo().size() > 0) {
						hangyes = new String[entity.getServerInfo().size()];
						hangyesid = new int[entity.getServerInfo().size()];
						for (int i = 0; i < entity.getServerInfo().size(); i++) {
							hangyes[i] = entity.getServerInfo().get(i).getTradeName();
							hangyesid[i] = entity.getServerInfo().get(i).getID();
							if (compTrade != 0 && compTrade == hangyesid[i]) {
								textView_rec_full07.setText(hangyes[i]);
							} else if (compTrade == 0 && hangyes[i].equals(textView_rec_full07.getText().toString())) {
								compTrade = hangyesid[i];
							}

						}
					} else {
						Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext().getApplicationContext(), entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
				}

			}
		} else {
			Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 键盘监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here; other keys go to the base class.
		boolean returnValue = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if (flagload) {
				finish();
			} else {

				// The save prompt is shown before the emptiness check; on an empty form the
				// activity finishes regardless.
				returnDialog.show();

				// The form counts as empty only when every label and input holds the empty string
				// and the long-term toggle is off; then the whole draft file is cleared.
				if (textView_rec_full01.getText().toString().equals("") && textView_rec_full02.getText().toString().equals("") && textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("") && textView_rec_full042.getText().toString().equals("") && textView_rec_full043.getText().toString().equals("")
						&& textView_rec_full05.getText().toString().equals("") && textView_rec_full07.getText().toString().equals("") && textView_rec_full08.getText().toString().equals("")
						&& textView_rec_full09.getText().toString().equals("") && editText_rec_full01.getText().toString().equals("") && editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("") && editText_rec_full04.getText().toString().equals("") && editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("") && editText_rec_full07.getText().toString().equals("") && editText_rec_full08.getText().toString().equals("")
						&& editText_rec_full09.getText().toString().equals("") && editText_rec_full10.getText().toString().equals("") && editText_rec_full11.getText().toString().equals("")
						&& imageview_rec == false)

				{
					spf.edit().clear().commit();
					finish();

				} else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

						@Override
						public void onSubmit() {
							// Saves every label and input under the keys onCreate reads, tagged
							// with the current city and user so they apply only to them.
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_full01.getText().toString().trim());
							edit.putString("jianzhishijian", textView_rec_full02.getText().toString().trim());
							edit.putString("jianzhikaishishijian", textView_rec_full03.getText().toString().trim());
							edit.putString("jianzhijieshushijian", textView_rec_full04.getText().toString().trim());

							edit.putString("xinzishuiping", textView_rec_full042.getText().toString().trim());
							edit.putString("xinzijiesuan", textView_rec_full043.getText().toString().trim());

							edit.putString("gongzuodidian", textView_rec_full05.getText().toString().trim());

							edit.putString("gongsihangye", textView_rec_full07.getText().toString().trim());
							edit.putString("gongsileixing", textView_rec_full08.getText().toString().trim());
							edit.putString("gongsiguimo", textView_rec_full09.getText().toString().trim());

							edit.putString("jianzhimingcheng", editText_rec_full01.getText().toString().trim());
							edit.putString("zhaopinrenshu", editText_rec_full02.getText().toString().trim());
							edit.putString("jutigongzuodidian", editText_rec_full03.getText().toString().trim());
							edit.putString("zhiweimiaoshu", editText_rec_full04.getText().toString().trim());

							edit.putString("lianxiren", editText_rec_full05.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full06.getText().toString().trim());
							edit.putString("shoujianliyouxiang", editText_rec_full07.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full08.getText().toString().trim());

							edit.putString("gongsimingcheng", editText_rec_full09.getText().toString().trim());
							edit.putString("gongsidizhi", editText_rec_full10.getText().toString().trim());
							edit.putString("gongsijianjie", editText_rec_full11.getText().toString().trim());
							if (imageview_rec == true) {
								edit.putString("ischangqizhaopin", "1");
							} else {
								edit.putString("ischangqizhaopin", "0");
							}
							edit.commit();
							finish();
						}
					});
				}
			}
			break;

		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_user_recfull:
			// Submit runs one chain of checks: network, category, title, work time, dates and
			// their order, salary, description, contact, phone, uploads, number formats, company
			// name and password. The first failure focuses its field, shows a toast and stops.
			StringBuffer sb1 = new StringBuffer();// 保存开始时间
			StringBuffer sb2 = new StringBuffer();// 保存结束时间

			if (Tool.isNetworkConnected(this)) {
				if (!textView_rec_full01.getText().toString().equals("请选择")) {
					if (editText_rec_full01.getText().toString().trim().length() != 0) {

						// Length is taken on the trimmed title, so 4 characters fail while 5 to 50
						// pass.
						if (editText_rec_full01.getText().toString().trim().length() >= 5
								&& editText_rec_full01.getText().toString().trim().length() < 51) {

							if (!textView_rec_full02.getText().toString().equals("请选择")) {

								String kaishi = textView_rec_full03.getText().toString();
								String jieshu = textView_rec_full04.getText().toString();

								// When either date is still the placeholder, a branch below leaves
								// the switch, so sb1 and sb2 are never parsed empty.
								if ("请选择".equals(kaishi) || "请选择".equals(jieshu)) {
									if (textView_rec_full03.getText().toString().equals("请选择")) {
										getFocus(textView_rec_full03);
										Toast.makeText(this, "请选择兼职开始时间", Toast.LENGTH_SHORT).show();

										Log.i("李华数据", textView_rec_full03.getText().toString() + "");
										break;
									} else if (textView_rec_full04.getText().toString().equals("请选择")) {
										getFocus(textView_rec_full04);
										Toast.makeText(this, "请选择兼职结束时间", Toast.LENGTH_SHORT).show();
										Log.i("李华数据", textView_rec_full04.getText().toString() + "");
										break;
									}
								} else {

									// Splitting on non-digits keeps the year, month and day runs;
									// e.g. "2015-3-7" gives "2015", "3", "7", padded to
									// "2015-03-07".
									String[] arr = (kaishi.split("[^0-9]"));
									sb1.append(arr[0]);
									if (arr[1].length() > 1) {
										sb1.append("-" + arr[1]);
									} else {
										sb1.append("-" + ("0" + arr[1]));
									}
									if (arr[2].length() > 1) {
										sb1.append("-" + arr[2]);
									} else {
										sb1.append("-" + ("0" + arr[2]));
									}

									String[] arr1 = (jieshu.split("[^0-9]"));
									sb2.append(arr1[0]);
									if (arr1[1].length() > 1) {
										sb2.append("-" + arr1[1]);
									} else {
										sb2.append("-" + ("0" + arr1[1]));
									}
									if (arr1[2].length() > 1) {
										sb2.append("-" + arr1[2]);
									} else {
										sb2.append("-" + ("0" + arr1[2]));
									}

								}

								// Padding makes yyyymmdd integers that sort like dates: unpadded,
								// "2015-10-1" would give 2015101, less than 2015930 from
								// "2015-9-30".
								String start = sb1.toString().replaceAll("-", "");
								String end = sb2.toString().replaceAll("-", "");

								int a1 = Integer.parseInt(start);
								int a2 = Integer.parseInt(end);
								// A difference of 0 allows an end date equal to the start date.
								if ((a2 - a1) >= 0) {
									// Reached only with both dates already set, so these checks
									// pass whenever the toggle is off.
									if (imageview_rec == false) {
										if (textView_rec_full03.getText().toString().equals("请选择")) {
											getFocus(textView_rec_full03);
											Toast.makeText(this, "请选择兼职开始时间", Toast.LENGTH_SHORT).show();
											Log.i("李华数据", textView_rec_full03.getText().toString() + "");
											break;
										}
										if (textView_rec_full04.getText().toString().equals("请选择")) {
											getFocus(textView_rec_full04);
											Toast.makeText(this, "请选择兼职结束时间", Toast.LENGTH_SHORT).show();
											Log.i("李华数据", textView_rec_full04.getText().toString() + "");
											break;
										}
									}
									if (!"请选择".equals(textView_rec_full042.getText().toString().trim())) {
										if (editText_rec_full04.getText().toString().trim().length() != 0) {
											// The trimmed description must be 5 to 2000 characters
											// long.
											if (editText_rec_full04.getText().toString().trim().length() > 4) {
												if (editText_rec_full04.getText().toString().trim().length() < 2001) {

													if (editText_rec_full05.getText().toString().trim().length() > 0) {
														if (editText_rec_full06.getText().toString().trim().length() > 0) {

															// 图片仍在上传中
															if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
																Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
																break;
															}

															// An empty head count is allowed and is sent as 0 by
															// creatParamsjie.
															if (Formattojudge.isPostInt(editText_rec_full02.getText().toString().trim()) || editText_rec_full02.getText().toString().trim().length() == 0) {

															} else {
																Toast.makeText(this, "招聘人数请填写数字", Toast.LENGTH_SHORT).show();
																getFocus(editText_rec_full02);
																break;
															}

															if (Formattojudge.isMobileNO(editText_rec_full06.getText().toString().trim()) || editText_rec_full06.getText().toString().trim().length() == 0) {

															} else {
																Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
																getFocus(editText_rec_full06);
																break;
															}

															if (Formattojudge.isEmail(editText_rec_full07.getText().toString().trim()) || editText_rec_full07.getText().toString().trim().length() == 0) {

															} else {
																Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
																getFocus(editText_rec_full07);
																break;
															}
															if (Formattojudge.isPost(editText_rec_full08.getText().toString().trim()) || editText_rec_full08.getText().toString().trim().length() == 0) {

															} else {
																Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
																getFocus(editText_rec_full08);
																break;
															}

															if (editText_rec_full09.getText().toString().trim().length() > 0) {
																// The password needs at least 3 trimmed characters,
																// must pass Formattojudge.password and must match
																// its repeat.
																if (passfalg) {
																	if (editText_password01.getText().toString().trim().length() < 3) {
																		Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
																		break;
																	} else if (passfalg && (Formattojudge.password(editText_password01.getText().toString().trim()) == false)) {
																		Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
																		break;
																	} else if (passfalg && (!editText_password01.getText().toString().trim().equals(editText_password02.getText().toString().trim()))) {
																		Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
																		break;
																	} else {
																		// flag01 blocks a second post while one is pending;
																		// MyHandler sets it back on the post reply or a
																		// network error.
																		if (flag01) {
																			flag01 = false;
																			pdDialog.show();
																			manager.request(creatParamsjie(), 0);
																		} else {

																			Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
																		}

																	}
																} else {
																	if (flag01) {
																		flag01 = false;
																		pdDialog.show();
																		manager.request(creatParamsjie(), 0);
																	} else {

																		Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();

																	}
																}
															} else {
																getFocus(editText_rec_full09);
																Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
															}
														} else {
															getFocus(editText_rec_full06);
															Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
														}
													} else {
														getFocus(editText_rec_full05);
														Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
													}

												} else {
													getFocus(editText_rec_full04);
													Toast.makeText(this, "职位描述为5-2000个字符", Toast.LENGTH_SHORT).show();
												}

											} else {
												getFocus(editText_rec_full04);
												Toast.makeText(this, "职位描述为5-2000个字符", Toast.LENGTH_SHORT).show();
											}

										} else {
											getFocus(editText_rec_full04);
											Toast.makeText(this, "请输入职位描述~", Toast.LENGTH_SHORT).show();
										}

									} else {
										getFocus(textView_rec_full042);
										Toast.makeText(this, "请选择薪资水平~", Toast.LENGTH_SHORT).show();
									}

								} else {
									getFocus(textView_rec_full03);
									Toast.makeText(this, "兼职结束时间早于兼职开始时间~", Toast.LENGTH_SHORT).show();
								}
							} else {
								getFocus(textView_rec_full02);
								Toast.makeText(this, "请选择兼职时间", Toast.LENGTH_SHORT).show();
							}

						} else {
							getFocus(editText_rec_full01);
							Toast.makeText(this, "兼职名称为5-50个字符", Toast.LENGTH_SHORT).show();
						}

					} else {
						getFocus(editText_rec_full01);
						Toast.makeText(this, "请输入兼职名称~", Toast.LENGTH_SHORT).show();
					}
				} else {
					getFocus(textView_rec_full01);
					Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.news_ll_fault_house:
		{

			// The retry view asks again for company info and swaps back to the loading panel.
			manager.request(RequestEditData(), 4);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
		}

			break;
		case R.id.linear_rec_full01:
			// The category list loads on first use; flag03 stops duplicate requests, and the reply
			// goes through intclass, which opens the popup.
			if (leibies == null) {
				if (flag03) {
					flag03 = false;
					pdDialog.show();
					manager.request(portanalysis.postclasses1(cityId), 2);
				} else {

					Toast.makeText(this, "列表下载请稍后", Toast.LENGTH_SHORT).show();
				}

			} else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies, leibies2, "", rec_pop_view, v, "选择类别", textView_rec_full01.getText().toString(), portorder, recintfces, textView_rec_full01, weiziStr, popSelectedPos);
			}

			break;
		case R.id.linear_rec_full02:
			String shijian = textView_rec_full02.getText().toString().trim();
			// Opens the time screen with the current label and the earlier date list so it can
			// show the previous choice; its result comes back with result code 1001.
			Intent timeIntent = new Intent(this, ReleasemainActivity.class);
			timeIntent.putExtra("what", ReleasemainActivity.FULLTIME);
			timeIntent.putExtra("shijian", shijian);
			timeIntent.putExtra("shijianshuzi", jzDateList);
			startActivityForResult(timeIntent, 1000);
			break;
		case R.id.linear_rec_full03:
			typetime = 1;
			dateAndTime = Calendar.getInstance(Locale.CHINA);

			if (!"请选择".equals(textView_rec_full03.getText().toString())) {
				String str = textView_rec_full03.getText().toString().trim();

				// A restored label such as "2015-3-7" splits into 2015, 3, 7; the month is lowered
				// by one because DatePickerDialog months start at 0.
				String[] arr = str.replaceAll("\\D", "-").split("-");

				mDatePicker = new MyDatePicker(this, datePickerDialog, Integer.parseInt(arr[0]), Integer.parseInt(arr[1]) - 1, Integer.parseInt(arr[2]));

			} else {
				mDatePicker = new MyDatePicker(this, datePickerDialog, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DATE));
			}
			mDatePicker.show();

			break;
		case R.id.linear_rec_full04:
			// Same as the start date but with typetime 2, so onDateSet writes the end label.
			typetime = 2;
			dateAndTime = Calendar.getInstance(Locale.CHINA);

			if (!"请选择".equals(textView_rec_full04.getText().toString())) {
				String str = textView_rec_full04.getText().toString().trim();

				String[] arr = str.replaceAll("\\D", "-").split("-");

				mDatePicker = new MyDatePicker(this, datePickerDialog, Integer.parseInt(arr[0]), Integer.parseInt(arr[1]) - 1, Integer.parseInt(arr[2]));

			} else {
				mDatePicker = new MyDatePicker(this, datePickerDialog, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DATE));
			}
			mDatePicker.show();
			break;
		case R.id.linear_rec_full07:
			// danx is set before the popup opens so danxuan knows to write compTrade.
			danx = 3;
			if (hangyes == null) {
				if (flag04) {
					flag04 = false;
					pdDialog.show();
					// If the startup industry list did not arrive, it is fetched again under code
					// 3, whose parser opens the popup.
					manager.request(portanalysis.creatParamshang(cityId), 3);
				} else {

					Toast.makeText(this, "行业列表下载请稍后", Toast.LENGTH_SHORT).show();
				}

			} else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(hangyes, null, "", rec_pop_view, v, "公司行业", textView_rec_full07.getText().toString(), "", recintfces, textView_rec_full07, "", popSelectedPos);
			}

			break;
		case R.id.linear_rec_full08:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 4;
			popWindow.setMesgge(leixings, null, "", rec_pop_view, v, "公司类型", textView_rec_full08.getText().toString(), "", recintfces, textView_rec_full08, "", popSelectedPos);
			break;
		case R.id.linear_rec_full09:
			rec_pop_view.setVisibility(View.VISIBLE);
			danx = 5;
			popWindow.setMesgge(guimos, null, "", rec_pop_view, v, "公司规模", textView_rec_full09.getText().toString(), "", recintfces, textView_rec_full09, "", popSelectedPos);
			break;
		case R.id.linear_rec_full05:
			// Without the area list, a request goes out under code 1; a second tap while it is
			// pending does nothing.
			danx = 1;
			if (quyus != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "工作地点", textView_rec_full05.getText().toString(), "", recintfces, textView_rec_full05, "", popSelectedPos);
			} else {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(creatParamsQian(), 1);
				}
			}
			break;

		case R.id.imageview_rec_full041:
			if (imageview_rec) {
				imageview_rec = false;
				imageview_rec_full041.setImageResource(R.drawable.rd4_setting_false);
			} else {
				imageview_rec = true;
				imageview_rec_full041.setImageResource(R.drawable.rd3_setting_true);
			}
			break;
		case R.id.linear_rec_full042:
			// Reopens the salary screen with the three parts of the last salary result, if any; it
			// returns with result code 1002.
			try {

				if (danweiParts != null) {
					Intent qianIntent = new Intent(this, ReleasemainActivity.class);

					qianIntent.putExtra("partdanwei", danweiParts[0] + "," + danweiParts[1] + "," + danweiParts[2]);
					qianIntent.putExtra("what", ReleasemainActivity.PARTTIME);
					startActivityForResult(qianIntent, 1000);
				} else {
					Intent qianIntent = new Intent(this, ReleasemainActivity.class);
					qianIntent.putExtra("what", ReleasemainActivity.PARTTIME);
					startActivityForResult(qianIntent, 1000);
				}

			} catch (Exception e) {

			}

			break;
		case R.id.linear_rec_full043:
			dialogstr();
			break;

		case R.id.rec_tv_back:

			// Same flow as the back key in onKeyDown.
			if (flagload) {

				finish();
			} else {

				returnDialog.show();

				if (textView_rec_full01.getText().toString().equals("") && textView_rec_full02.getText().toString().equals("") && textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("") && textView_rec_full042.getText().toString().equals("") && textView_rec_full043.getText().toString().equals("")
						&& textView_rec_full05.getText().toString().equals("") && textView_rec_full07.getText().toString().equals("") && textView_rec_full08.getText().toString().equals("")
						&& textView_rec_full09.getText().toString().equals("") && editText_rec_full01.getText().toString().equals("") && editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("") && editText_rec_full04.getText().toString().equals("") && editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("") && editText_rec_full07.getText().toString().equals("") && editText_rec_full08.getText().toString().equals("")
						&& editText_rec_full09.getText().toString().equals("") && editText_rec_full10.getText().toString().equals("") && editText_rec_full11.getText().toString().equals("")
						&& imageview_rec == false)

				{ spf.edit().clear().commit();
					finish();

				} else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_full01.getText().toString().trim());
							edit.putString("jianzhishijian", textView_rec_full02.getText().toString().trim());
							edit.putString("jianzhikaishishijian", textView_rec_full03.getText().toString().trim());
							edit.putString("jianzhijieshushijian", textView_rec_full04.getText().toString().trim());

							edit.putString("xinzishuiping", textView_rec_full042.getText().toString().trim());
							edit.putString("xinzijiesuan", textView_rec_full043.getText().toString().trim());

							edit.putString("gongzuodidian", textView_rec_full05.getText().toString().trim());

							edit.putString("gongsihangye", textView_rec_full07.getText().toString().trim());
							edit.putString("gongsileixing", textView_rec_full08.getText().toString().trim());
							edit.putString("gongsiguimo", textView_rec_full09.getText().toString().trim());

							edit.putString("jianzhimingcheng", editText_rec_full01.getText().toString().trim());
							edit.putString("zhaopinrenshu", editText_rec_full02.getText().toString().trim());
							edit.putString("jutigongzuodidian", editText_rec_full03.getText().toString().trim());
							edit.putString("zhiweimiaoshu", editText_rec_full04.getText().toString().trim());

							edit.putString("lianxiren", editText_rec_full05.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full06.getText().toString().trim());
							edit.putString("shoujianliyouxiang", editText_rec_full07.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full08.getText().toString().trim());

							edit.putString("gongsimingcheng", editText_rec_full09.getText().toString().trim());
							edit.putString("gongsidizhi", editText_rec_full10.getText().toString().trim());
							edit.putString("gongsijianjie", editText_rec_full11.getText().toString().trim());
							if (imageview_rec == true) {
								edit.putString("ischangqizhaopin", "1");
							} else {
								edit.putString("ischangqizhaopin", "0");
							}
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
	 * Builds the category popup data from the parsed list, then opens the popup anchored on the
	 * category label; a null list is ignored. E.g. categories 0, 1, 2 where only 0 and 2 have
	 * subcategories give leibies2 = [subs of 0, subs of 2] and portorder "0-0,2-1".
	 */
	private void intclass(JsonGroupDeta secondPositionList) {
		if (secondPositionList != null) {
			// Kept so jobPostionCallBack can look up ids by the popup's positions.
			entity1 = secondPositionList;
			leibies = new String[secondPositionList.getServerInfo().size()];
			for (int i = 0; i < secondPositionList.getServerInfo().size(); i++) {
				leibies[i] = secondPositionList.getServerInfo().get(i).getPositionName();
				if (secondPositionList.getServerInfo().get(i).getSecond() != null && secondPositionList.getServerInfo().get(i).getSecond().size() > 0) {
					String[] leibieer = new String[secondPositionList.getServerInfo().get(i).getSecond().size()];
					for (int j = 0; j < secondPositionList.getServerInfo().get(i).getSecond().size(); j++) {
						leibieer[j] = secondPositionList.getServerInfo().get(i).getSecond().get(j).getPositionName();
					}
					leibies2.add(leibieer);
					if (portorder.length() == 0)
						portorder = i + "-" + subGroupCount;
					else
						portorder += "," + i + "-" + subGroupCount;
					subGroupCount++;
				}
			}
			rec_pop_view.setVisibility(View.VISIBLE);
			popWindow.setMesgge(leibies, leibies2, "", rec_pop_view, textView_rec_full01, "选择类别", textView_rec_full01.getText().toString(), portorder, recintfces, textView_rec_full01, weiziStr,
					popSelectedPos);
		}

	}

	/**
	 * 发布兼职招聘生成params
	 */
	private String creatParamsjie() {
		// Builds the post request from the form and the stored ids; ID 0 makes it a new post.
		JSONObject jo = new JSONObject();

		try {
			jo.put("ID", 0);
			jo.put("siteID", cityId);
			jo.put("userName", new PublicUtils(getApplicationContext()).getUserName());
			jo.put("title", editText_rec_full01.getText().toString().trim());
			jo.put("kID", kID);
			jo.put("cID", cID);

			// Sent as the raw string the time screen returned.
			jo.put("jzDateList", jzDateList);

			if (editText_rec_full02.getText().toString().trim().length() == 0) {
				jo.put("number", 0);
			} else {
				// The text has already passed Formattojudge.isPostInt in onClick.
				jo.put("number", Integer.parseInt(editText_rec_full02.getText().toString().trim()));
			}

			jo.put("ip", CcooApp.ip);
			jo.put("fromType", 2);
			jo.put("salary", salary);
			jo.put("salaryType", salarytype);
			// typeint is 0-based, so the first pay option is sent as 1.
			jo.put("payType", typeint + 1);
			jo.put("areaID", areaID);
			jo.put("workarea", editText_rec_full03.getText().toString().trim());

			jo.put("info", editText_rec_full04.getText().toString().trim());

			jo.put("linkMan", editText_rec_full05.getText().toString().trim());
			jo.put("email", editText_rec_full07.getText().toString().trim());
			jo.put("tel", editText_rec_full06.getText().toString().trim());
			jo.put("qq", editText_rec_full08.getText().toString().trim());

			jo.put("compName", editText_rec_full09.getText().toString().trim());
			jo.put("compAddr", editText_rec_full10.getText().toString().trim());
			jo.put("compTrade", compTrade);
			jo.put("compKind", compKind);
			jo.put("compSize", compSize);

			jo.put("compInfo", editText_rec_full11.getText().toString().trim());
			if (passfalg) {
				jo.put("passWord", editText_password01.getText().toString().trim());
			} else {
				jo.put("passWord", "");
			}
			// With the long-term toggle on, a fixed date pair is sent in place of the picked
			// dates.
			if (imageview_rec) {
				jo.put("startDate", "2000-1-2");
				jo.put("endDate", "2000-1-1");
			} else {

				jo.put("startDate", textView_rec_full03.getText().toString());
				jo.put("endDate", textView_rec_full04.getText().toString());
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetPartJobInfoAdd", jo);
		return params;

	}

	/**
	 * 请求区域参数
	 * */
	private String creatParamsQian() {
		// Builds the area list request for this city; its reply is handled under code 1 by
		// parsernewszone.
		JSONObject jo = new JSONObject();
		try {

			jo.put("siteID", cityId);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetNewHouseZoneList", jo);
		return params;
	}

	/** 解析网络返回的字段，加载区域列表 */
	private void parsernewszone(String result) {
		// Parses the area list (code 1) into MenuFragment.datapic and quyus, then opens the area
		// popup; every failure path shows a toast.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {

					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
						if (datapic1 != null && datapic1.size() > 0) {
							// clear() empties the old shared list in place before it is replaced,
							// so any other holder of that list sees it empty.
							if (MenuFragment.datapic != null)
								MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;

							if (MenuFragment.datapic != null) {

								// The first zone is skipped here as in onCreate.
								quyus = new String[MenuFragment.datapic.size() - 1];
								quyusid = new int[MenuFragment.datapic.size() - 1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
									quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
								}
							}

							if (quyus != null && quyus.length > 0) {
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "", rec_pop_view, linear_rec_full05, "工作地点", textView_rec_full05.getText().toString(), "", recintfces, textView_rec_full05, "", popSelectedPos);

							} else {
								Toast.makeText(this, "无区域列表信息", Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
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

	/** 发布后返回信息解析 */
	private void setparJson(String strjson) {
		// Reply codes 1000 and 1001 both count as success: the server message is shown, the
		// part-time job list opens and this screen finishes.
		if (strjson != null) {
			entity = JsonMyUtils.result(strjson, JsonGroupDeta.class);
			if (entity != null && (entity.getMessageList().getCode() == 1000 || entity.getMessageList().getCode() == 1001)) {

				Toast.makeText(this, entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
				Intent intent_partTime = new Intent(this, PartTimeJobActivity.class);
				startActivity(intent_partTime);
				startActivity(intent_partTime);
				finish();

			} else if (entity != null) {
				Toast.makeText(this, entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "信息发布失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "信息发布失败", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Static with a weak reference, so pending messages do not keep the activity alive; replies
	 * for a collected or destroyed activity are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Recruit_Parttime> ref;

		public MyHandler(Recruit_Parttime activity) {
			ref = new WeakReference<Recruit_Parttime>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final Recruit_Parttime activity = ref.get();
			if (activity == null || !activity.exit) {
				return;
			}
			// Runs for every reply, including replies whose request never showed the progress
			// dialog.
			activity.pdDialog.dismiss();
			String result;

			switch (msg.what) {
			// 发布内容，完成操作
			case 0:
				// Each reply code sets its own busy flag back before parsing, so the user can
				// retry after a failed parse.
				activity.flag01 = true;
				result = (String) msg.obj;
				activity.setparJson(result);
				break;
			// 请求区域参数
			case 1:
				activity.flag02 = true;
				result = (String) msg.obj;
				activity.parsernewszone(result);
				break;
			// 请求分类参数
			case 2:
				activity.flag03 = true;
				result = (String) msg.obj;
				// The raw reply goes through Port_Analysis.setparclassed first; intclass ignores a
				// null result.
				activity.intclass(activity.portanalysis.setparclassed(result, activity));
				break;

			case 3:
				activity.flag04 = true;
				result = (String) msg.obj;
				activity.parserchexing(result);
				break;
			// 请求公司信息
			case 4:
				result = (String) msg.obj;
				activity.parserGongSiInfo(result);
				break;
			// 请求行业类型
			case 5:
				result = (String) msg.obj;
				activity.parserCompTrande(result);
				break;

			// 网络无法连接
			case -1:
				// Network errors release the busy flags for post, area, category and industry. The
				// retry view is shown only while company info has not loaded.
				activity.flag01 = true;
				activity.flag03 = true;
				activity.flag02 = true;
				activity.flag04 = true;
				if (activity.flagload) {

					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}

				Toast.makeText(activity, "网络无法连接，请检查网络连接~", Toast.LENGTH_SHORT).show();
				break;
			// 链接异常时的错误反馈
			case -2:
				activity.flag01 = true;
				activity.flag03 = true;
				activity.flag02 = true;
				activity.flag04 = true;
				if (activity.flagload) {

					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}

				Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Receives choices from UtispopupWindow and turns positions into server ids.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {

		@Override
		public void jobPostionCallBack(String str) {
			// For "2-3", kID becomes the id of top-level entry 2, and cID the id of its fourth
			// subcategory when group 2 appears in portorder; otherwise cID stays 0.
			weiziStr = str;
			String[] arrStrings = portorder.split(",");
			if (entity1 != null) {

				kID = entity1.getServerInfo().get(Integer.parseInt(weiziStr.split("-")[0])).getID();

				// Splitting an empty portorder yields one empty string, hence the check on its
				// first element.
				if (arrStrings.length == 0 || arrStrings[0].length() <= 0) {
					cID = 0;
				} else {
					cID = 0;

					for (int i = 0; i < arrStrings.length; i++) {
						if (arrStrings[i].split("-")[0].equals(weiziStr.split("-")[0])) {
							cID = entity1.getServerInfo().get(Integer.parseInt(weiziStr.split("-")[0])).getSecond().get(Integer.parseInt(weiziStr.split("-")[1])).getID();
						}
					}

				}
			}
		}

		@Override
		public void danxuan(int str) {

			switch (danx) {
			case 1:
				areaID = quyusid[str - 1];
				break;
			case 3:
				compTrade = hangyesid[str - 1];
				break;
			case 4:
				compKind = str;
				break;
			case 5:
				compSize = str;
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 自定义时间加载器
	 * */
	class MyDatePicker extends DatePickerDialog {

		/**
		 * Used only to show the picker with this screen's date listener.
		 */
		public MyDatePicker(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);

		}

		/**
		 * Empty body, so the base DatePickerDialog.onStop does not run when the dialog stops.
		 */
		@Override
		protected void onStop() {
		}
	}

	/***
	 * 设置时间
	 * */
	private DatePickerDialog.OnDateSetListener datePickerDialog = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// dateAndTime was created in onClick just before the picker opened.
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			// The label uses the Chinese-locale date format. onClick later splits it on
			// non-digits, so the format must keep year, month and day as its three numeric runs in
			// that order.
			switch (typetime + 1) {
			case 2:
				textView_rec_full03.setText(fmtDateAndTime.format(dateAndTime.getTime()));
				break;
			case 3:
				textView_rec_full04.setText(fmtDateAndTime.format(dateAndTime.getTime()));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Last salary result split as label, salary and salary type; kept so the salary screen can be
	 * prefilled.
	 */
	private String[] danweiParts;

	/**
	 * Shows the pay settlement choices with typeint preselected; a tap updates typeint and the
	 * label, then closes the dialog through mSingleDialog.
	 */
	private void dialogstr() {

		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);

		singleBuilder.setTitle("薪资结算");

		singleBuilder.setSingleChoiceItems(R.array.singleChoiceArray, typeint, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 只保留选中的一项为true

				String str = "";
				// The loop runs over singleFlags' four entries, so typeint and the label change
				// only for a which inside that range.
				for (int i = 0; i < singleFlags.length; i++) {
					if (i == which) {
						singleFlags[i] = true;
						typeint = i;
						str = getResources().getStringArray(R.array.singleChoiceArray)[i];

					} else {

						singleFlags[i] = false;
					}
				}
				textView_rec_full043.setText(str);
				mSingleDialog.dismiss();
			}
		});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();

	}

	boolean[] singleFlags = { true, false, false, false };

	/**
	 * salary and salarytype come from the salary screen; typeint is the 0-based pay settlement
	 * choice.
	 */
	private int salary = 0, salarytype = 0, typeint = 0;// 薪资级别 工资类别

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are routed by resultCode, not requestCode. 1001 comes from the time screen, 1002
		// from the salary screen, and 1000 carries a map of several picked images.
		if (resultCode == 1001) {
			// An empty time string leaves the previous label and date list as they were.
			if (data.getStringExtra("parttime").length() > 0) {
				textView_rec_full02.setText(data.getStringExtra("parttime"));
				jzDateList = data.getStringExtra("parttime1");
			}
		}

		if (resultCode == 1002) {
			// E.g. "label,3,1" shows "label" and sets salary 3 and salarytype 1; a part that fails
			// to parse is logged, and values set before it remain.
			danweiParts = data.getStringExtra("partdanwei").split(",");

			textView_rec_full042.setText(danweiParts[0]);
			// The numbers are read only when exactly three parts came back.
			if (danweiParts.length == 3) {
				try {
					salary = Integer.parseInt(danweiParts[1]);
					salarytype = Integer.parseInt(danweiParts[2]);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:
				// The camera image is handed to ImageCreateActivity, whose result comes back with
				// RESULT_IMAGE.
				String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan" + File.separator + imagename + ".jpg";

				Intent intent = new Intent(this, ImageCreateActivity.class);
				intent.putExtra("imagefile", filePath);

				startActivityForResult(intent, 200);

				break;
			}
		}

		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {

			// Each image is compressed into listbit, the last child of the container (the add
			// tile) is removed and an item view with a progress bar takes its place; the upload
			// task gets the container, the tile and mapUrl.
			imageNum++;
			listbit.add(BitmapCompress.getimage1((data.getExtras().getString("file"))));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view2 = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
			ProgressBar bar2 = (ProgressBar) view2.findViewById(R.id.progressBar);
			HttpMultipartPost3 post2 = new HttpMultipartPost3(this, data.getExtras().getString("file"), bar2, mapUrl, addView, sortlinear_rec, imageNum, listbit, view2);
			post2.execute("");

		}
		if (1000 == resultCode) {

			// Result code 1000 carries a map of file paths, and each entry is handled like the
			// single image above.
			Map<String, String> map = (Map<String, String>) data.getExtras().getSerializable("map");
			Set<String> set = map.keySet();
			for (String str : set) {
				imageNum++;

				listbit.add(BitmapCompress.getimage1((map.get(str))));

				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view2 = LayoutInflater.from(this).inflate(R.layout.item_photo_resume, null);
				ProgressBar bar2 = (ProgressBar) view2.findViewById(R.id.progressBar);
				HttpMultipartPost3 post2 = new HttpMultipartPost3(this, map.get(str), bar2, mapUrl, addView, sortlinear_rec, imageNum, listbit, view2);
				post2.execute("");
			}

		}

	}

	/**
	 * Each flag is true when no request of its kind is pending: 01 post, 02 area list, 03 category
	 * list, 04 industry reload.
	 */
	private boolean flag01 = true, flag02 = true, flag03 = true, flag04 = true;

	/**
	 * Handles the user-triggered industry reload (code 3): it fills hangyes and hangyesid like
	 * parserCompTrande, without matching compTrade, and opens the industry popup.
	 */
	private void parserchexing(String result) {
		if (result != null) {

			JsonGroupDeta entity = JsonMyUtils.result(result, JsonGroupDeta.class);
			if (entity != null) {
				if (entity.getMessageList().getCode() == 1000) {
					if (entity.getServerInfo() != null && entity.getServerInfo().size() > 0) {
						hangyes = new String[entity.getServerInfo().size()];
						hangyesid = new int[entity.getServerInfo().size()];
						for (int i = 0; i < entity.getServerInfo().size(); i++) {
							hangyes[i] = entity.getServerInfo().get(i).getTradeName();
							hangyesid[i] = entity.getServerInfo().get(i).getID();

						}
						rec_pop_view.setVisibility(View.VISIBLE);
						popWindow.setMesgge(hangyes, null, "", rec_pop_view, textView_rec_full07, "选择行业", textView_rec_full07.getText().toString(), "", recintfces, textView_rec_full07, "", popSelectedPos);
					} else {
						Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext().getApplicationContext(), entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
				}

			}
		} else {
			Toast.makeText(getApplicationContext().getApplicationContext(), "列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Date list string returned by the time screen; it is sent with the post and passed back to
	 * that screen when it reopens.
	 */
	private String jzDateList = "";
}
