/*
 * Runs a form for publishing one listing of the kind given by the "releaseKID" extra. On start it
 * may restore a draft from the "peijian" preferences and asks the server for the user's profile.
 * Two lists of choices are downloaded only when their row is first tapped. Picked or cropped
 * images are uploaded at once by HttpMultipartPost3, which is handed mapUrl and the thumbnail row.
 * Submitting runs a chain of checks, copies the form into Port_Analysis fields and sends one
 * request. Every reply comes back through MyHandler, keyed by the same code the request was sent
 * with; it clears the matching in-flight flag and updates the views.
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
 * 
 * 配件
 **/
public class Cardeal_PartscarFragment extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code checked in onActivityResult: a RESULT_OK under code 0 is treated as a finished
	 * camera shot.
	 */
	public static final int PHOTO_CAMERA = 0; // 拍照
	private TextView rec_tv_back, rec_tv_title, cardeal_zhanwei,
			editText_rec_full011;
	private LinearLayout linear_rec_full01, linear_rec_full02,
			linear_rec_full03, linear_rec_full04, sortlinear_rec, linear_password;
	private EditText editText_rec_full01, editText_rec_full02,
			editText_rec_full03, editText_rec_full04, editText_rec_full05,
			editText_rec_full06, editText_rec_full07, editText_rec_full08,editText_password01,editText_password02;
	private TextView textView_rec_full01, textView_rec_full02,
			textView_rec_full03, textView_rec_full04;
	private Button button_user_recfull;
	private UtispopupWindow popWindow;
	/**
	 * Passed as-is to every popup call in this class and never changed here.
	 */
	int popIndex = 0;
	private View rec_pop_view,addView;
	/**
	 * Filled together with leibiesid by parserchexing, so index i of one matches index i of the
	 * other.
	 */
	String[] leibies;
	int[] leibiesid;
	/**
	 * Built from MenuFragment.datapic with its first entry skipped; quyusid runs in step with it.
	 */
	private String[] quyus;
	private int[] quyusid;
	private recintfce recintfces;
	private PublicUtils utils;
	private ParserUserInfo info;
	private SocketManager2 manager;
	private Port_Analysis portanalysis;
	/**
	 * Stays true until the profile reply (case 5) arrives. While true, Back closes at once and
	 * network errors swap in the fault page.
	 */
	private boolean flagload = true;
	private SharedPreferences spf;
	private int cityId;
	private String userID;
	private TiebaReturnDialog returnDialog;
	/**
	 * Filled by the HttpMultipartPost3 uploads it is passed to. Submission waits until its size
	 * equals the thumbnail count; creatParamsjie joins its values into the images field.
	 */
	private Map<Integer, String> mapUrl;
	/**
	 * Used to build the camera file name when a photo result comes back.
	 */
	private String imagename = "";
	/**
	 * Incremented before each upload starts, and its new value is passed to that
	 * HttpMultipartPost3.
	 */
	private int imageNum = 0;
	private MyProgressDialog pdDialog;
	/**
	 * A compressed bitmap of each added image is appended here and the list is handed to every
	 * upload.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
   /**
    * True when no user name is stored. This shows the password row and turns on the three password
    * checks in onClick.
    */
   private boolean  passfalg=false;
	/**
	 * Created during field initialisation, so it exists before onCreate hands it to
	 * SocketManager2.
	 */
	private MyHandler handler = new MyHandler(this);
	// 当前弹出的单选列表：2 类别，3 地区
	private int danx = -1;
	
	/**
	 * Only Back is handled here, and it is consumed by returning true. Other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Until the profile has loaded there is nothing worth saving, so the screen simply
			// closes.
			if (flagload) {
				finish();
			} else {
				returnDialog.show();

				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString()
								.equals("")
						&& textView_rec_full03.getText().toString()
								.equals("")
						&& textView_rec_full04.getText().toString()
								.equals("")
						&& editText_rec_full01.getText().toString()
								.equals("")
						&& editText_rec_full02.getText().toString()
								.equals("")
						&& editText_rec_full03.getText().toString()
								.equals("")
						&& editText_rec_full04.getText().toString()
								.equals("")
						&& editText_rec_full05.getText().toString()
								.equals("")
						&& editText_rec_full06.getText().toString()
								.equals("")
						&& editText_rec_full07.getText().toString()
								.equals("")
						&& editText_rec_full08.getText().toString()
								.equals("")) {
					// Clearing removes the stored city and user ids too, so the next onCreate
					// restores nothing.
					spf.edit().clear().commit();
					finish();
				} else {

					returnDialog
							.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

								@Override
								public void onSubmit() {
									// The city and user ids are saved with the fields because
									// onCreate restores a draft only when both still match.
									SharedPreferences.Editor edit = spf.edit();
									edit.putInt("memoryCityId", cityId);
									edit.putString("memeoryUserId", userID);
									edit.putString("leibie",
											textView_rec_full01.getText()
													.toString().trim());
									edit.putString("gongxv",
											textView_rec_full02.getText()
													.toString().trim());
									edit.putString("laiyuan",
											textView_rec_full03.getText()
													.toString().trim());
									edit.putString("suozaidiqu",
											textView_rec_full04.getText()
													.toString().trim());
									edit.putString("jiage", editText_rec_full01
											.getText().toString().trim());
									edit.putString("suozaidi", editText_rec_full02
											.getText().toString().trim());
									edit.putString("biaoti", editText_rec_full03
											.getText().toString().trim());
									edit.putString("buchongshuoming",
											editText_rec_full04.getText().toString()
													.trim());
									edit.putString("lianxiren", editText_rec_full05
											.getText().toString().trim());
									edit.putString("lianxidianhua",
											editText_rec_full06.getText().toString()
													.trim());
									edit.putString("dianziyouxiang",
											editText_rec_full07.getText().toString()
													.trim());
									edit.putString("QQhaoma",
											editText_rec_full08.getText().toString()
													.trim());
									edit.commit();
									finish();

								}
							});

				}

			}

			break;

		default:
			// Keys other than Back keep the platform behaviour.
			result = super.onKeyDown(keyCode, event);
			break;

		}
		return result;
	}

	@Override
	public void onDestroy() {
		// Dropping queued messages first means no reply is delivered to this activity after it is
		// torn down.
		if (handler!=null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		super.onDestroy();
		// MyHandler checks exit before acting, so any message that still gets through is ignored.
		exit = false;
	}
	private Dialog mSingleDialog;
	private LinearLayout load_layout_house, news_ll_fault_house;

	/**
	 * Order matters here: views are bound before the draft fills them, quyus is built before the
	 * area label is looked up, and the manager gets the handler before the first request goes out.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parts_car_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		// 获取网络结果异常页面
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();
		recintfces = new recintfce();

		Intent intent = getIntent();// 本页面Intent
		if (intent != null) {
			// Defaults to 0 when the extra is absent. creatParamsjie sends this value as
			// portanalysis.class1.
			class1 = intent.getIntExtra("releaseKID", 0);
		}
		popWindow = new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("配件/其他");
		editText_rec_full011 = (TextView) findViewById(R.id.editText_rec_full011);
		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
		cardeal_zhanwei = (TextView) findViewById(R.id.cardeal_zhanwei);
		linear_rec_full01 = (LinearLayout) findViewById(R.id.linear_rec_full01);
		linear_rec_full02 = (LinearLayout) findViewById(R.id.linear_rec_full02);
		linear_rec_full03 = (LinearLayout) findViewById(R.id.linear_rec_full03);
		linear_rec_full04 = (LinearLayout) findViewById(R.id.linear_rec_full04);
		textView_rec_full01 = (TextView) findViewById(R.id.textView_rec_full01);
		textView_rec_full02 = (TextView) findViewById(R.id.textView_rec_full02);
		textView_rec_full03 = (TextView) findViewById(R.id.textView_rec_full03);
		textView_rec_full04 = (TextView) findViewById(R.id.textView_rec_full04);
		editText_rec_full01 = (EditText) findViewById(R.id.editText_rec_full01);
		// Price takes digits only; onClick still checks it with isDecimal.
		editText_rec_full01.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);
		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full06.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full08 = (EditText) findViewById(R.id.editText_rec_full08);
		// QQ号只能输入数字
		editText_rec_full08.setInputType(InputType.TYPE_CLASS_NUMBER);
		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		// Private preferences holding at most one draft of this form.
		spf = getSharedPreferences("peijian", Context.MODE_PRIVATE);
		utils = new PublicUtils(Cardeal_PartscarFragment.this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(Cardeal_PartscarFragment.this);

		// A draft is restored only when both the stored city id and the stored user id equal the
		// current ones, so another city or account starts with a blank form.
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {

			// The category's id is not in the draft and the category list is not loaded yet, so
			// the category stays "请选择" and is picked again, which sets class2.
			textView_rec_full02.setText(spf.getString("gongxv", "出售"));
			// A restored 求购 draft hides the image row, as dialogstr does whenever 出售 is not
			// chosen.
			if ("求购".equals(spf.getString("gongxv", "求购"))) {
				sortlinear_rec.setVisibility(View.GONE);
			}
			textView_rec_full03.setText(spf.getString("laiyuan", "选择车型"));
			textView_rec_full04.setText(spf.getString("suozaidiqu", "请选择"));
			editText_rec_full01.setText(spf.getString("jiage", ""));
			editText_rec_full02.setText(spf.getString("suozaidi", ""));
			editText_rec_full03.setText(spf.getString("biaoti", ""));
			editText_rec_full04.setText(spf.getString("buchongshuoming", ""));
			editText_rec_full05.setText(spf.getString("lianxiren", ""));
			editText_rec_full06.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full07.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full08.setText(spf.getString("QQhaoma", ""));

		}
                //未登陆显示密码框
				linear_password=(LinearLayout) findViewById(R.id.linear_password);
				editText_password01=(EditText) findViewById(R.id.editText_password01);
				editText_password02=(EditText) findViewById(R.id.editText_password02);
				// passfalg is set and the password row shown only when isNullOrEmpty reports no
				// stored user name.
				if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext())
						.getUserName())) {
					passfalg=true;
					linear_password.setVisibility(View.VISIBLE);
				}
		// The add-image view is appended as the last child of sortlinear_rec. Each image result
		// removes the last child before inserting a thumbnail, and the submit check relies on
		// every child but one being an image.
		addView = LayoutInflater.from(this).inflate(R.layout.item_photo_add_resume,null);//添加图片的按钮
		ImageView img=(ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl=new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		// Contact fields are prefilled from MenuFragment only when still empty, so restored draft
		// values win.
		if (editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERNAME);
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USERTEL);
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USEREMLE);
		if (editText_rec_full08.length() == 0) editText_rec_full08.append(MenuFragment.USERQQ);

		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		// When datapic is empty or null, quyus stays null and tapping the area row downloads the
		// list instead. For example, five entries give four names, and quyus[0] comes from entry
		// 1.
		if (MenuFragment.datapic != null && MenuFragment.datapic.size() > 0) {
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];

			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();

			}
		}
		// A restored draft shows only labels, so the ids behind them are looked up again here.
		int quyuIndex = UtispopupWindow.indexOf(quyus, textView_rec_full04.getText().toString());
		if (quyuIndex >= 0) {
			areaID = quyusid[quyuIndex];
		}
		// Replies for every request below are posted to handler.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(Cardeal_PartscarFragment.this);
		portanalysis = new Port_Analysis();
		
		// The profile request is tagged 5, which MyHandler's case 5 parses to fill the contact
		// name and phone.
		manager.request(info.RequestEditData(utils, 9), 5);
	}

	/**
	 * Set false in onDestroy; MyHandler acts on a message only while this is true.
	 */
	private boolean exit = true;
	/**
	 * These three guard against duplicate requests for submit, the area list and the category
	 * list. MyHandler sets them back on any reply or error.
	 */
	private boolean flag01 = true;
	private boolean flag02 = true;
	private boolean flag03 = true;

	@Override
	public void onClick(View v) {
		// Clicks from the submit button, retry page, add-image view, the four picker rows and the
		// back label all arrive here.
		switch (v.getId()) {// 获取资源ID
		case R.id.button_user_recfull:
			// The checks run in order, and the first one that fails focuses its field and shows a
			// toast. The request is sent only when none fails.
			if (Tool.isNetworkConnected(Cardeal_PartscarFragment.this)) {
				if (textView_rec_full01.getText().toString().equals("请选择")) {
					getFocus(textView_rec_full01);
					Toast.makeText(Cardeal_PartscarFragment.this, "请选择类别",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full01.getText().toString().trim()
						.length() == 0
						&& textView_rec_full02.getText().toString()
								.equals("出售")) {
					getFocus(editText_rec_full01);
					Toast.makeText(Cardeal_PartscarFragment.this, "请输入价格",
							Toast.LENGTH_SHORT).show();

				} else if (editText_rec_full01.getText().toString().trim()
						.length() > 0
						&& !Formattojudge.isDecimal(editText_rec_full01.getText()
								.toString().trim())) {
					getFocus(editText_rec_full01);
					Toast.makeText(Cardeal_PartscarFragment.this, "价格应为整数或小数",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full03);
					Toast.makeText(Cardeal_PartscarFragment.this, "请输入标题~",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim()
						.length() < 5
						|| editText_rec_full03.getText().toString().trim()
								.length() > 50) {
					getFocus(editText_rec_full03);
					Toast.makeText(Cardeal_PartscarFragment.this, "标题为5-50个字符",
							Toast.LENGTH_SHORT).show();

				} else if (editText_rec_full04.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full04);
					Toast.makeText(Cardeal_PartscarFragment.this, "请输入补充说明~",
							Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full04.getText().toString().trim()
						.length() < 4) {
					getFocus(editText_rec_full04);
					Toast.makeText(Cardeal_PartscarFragment.this,
							"补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();

				} else if (editText_rec_full04.getText().toString().trim()
						.length() > 2000) {
					getFocus(editText_rec_full04);
					Toast.makeText(Cardeal_PartscarFragment.this,
							"补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();

				} else if (editText_rec_full05.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(Cardeal_PartscarFragment.this, "请输入联系人",
							Toast.LENGTH_SHORT).show();

				} else if (editText_rec_full06.getText().toString().trim()
						.length() == 0) {
					getFocus(editText_rec_full06);
					Toast.makeText(Cardeal_PartscarFragment.this, "请输入联系电话",
							Toast.LENGTH_SHORT).show();

				} else if (!Formattojudge.isMobileNO(editText_rec_full06
						.getText().toString().trim())) {
					getFocus(editText_rec_full06);
					Toast.makeText(Cardeal_PartscarFragment.this, "联系电话格式错误",
							Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isEmail(editText_rec_full07.getText()
						.toString().trim())
						&& editText_rec_full07.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(Cardeal_PartscarFragment.this, "电子邮箱格式错误",
							Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isPost(editText_rec_full08.getText()
						.toString().trim())
						&& editText_rec_full08.getText().toString().trim()
								.length() > 0) {
					getFocus(editText_rec_full08);
					Toast.makeText(Cardeal_PartscarFragment.this, "QQ号码格式错误",
							Toast.LENGTH_SHORT).show();
				} else if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
					Toast.makeText(Cardeal_PartscarFragment.this,
							"图片上传中,请稍后", Toast.LENGTH_SHORT).show();
				} else if (passfalg&&editText_password01.getText().toString().trim().length() < 3) {
					getFocus(editText_password01);
					Toast.makeText(Cardeal_PartscarFragment.this, "删除密码应大于3个字符",
							Toast.LENGTH_SHORT).show();
				} else if (passfalg&&!Formattojudge.password(editText_password01.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(Cardeal_PartscarFragment.this, "删除密码应是字母数字或下划线",
							Toast.LENGTH_SHORT).show();
				}else if (passfalg&&!editText_password01.getText().toString().trim()
                .equals(editText_password02.getText().toString().trim())) {
					getFocus(editText_password01);
					Toast.makeText(Cardeal_PartscarFragment.this, "输入两次删除密码不一致",
							Toast.LENGTH_SHORT).show();
				}else {
					// flag01 blocks a second send until MyHandler reports back. creatParamsjie
					// must run before SetesPort so the request is built from the current form.
					if (flag01) {
						flag01 = false;
						pdDialog.show();
						creatParamsjie();
						manager.request(portanalysis.SetesPort(), 0);
						break;
					} else {
						Toast.makeText(Cardeal_PartscarFragment.this,
								"信息发布中...", Toast.LENGTH_SHORT).show();
						break;
					}
				}

			} else {
				Toast.makeText(Cardeal_PartscarFragment.this,
						"网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		// 网络异常点击事件
		case R.id.news_ll_fault_house:
			// Retries the profile request and swaps the fault page back to the loading view.
			manager.request(info.RequestEditData(utils, 9), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		case R.id.image://多张图片进行上传
			Intent intent01=new Intent(Cardeal_PartscarFragment.this,ImageChoseActivity.class);
			// The picker may return 9 minus the child count images. With 3 thumbnails plus the add
			// button that is 5 more; with none it is 8.
			intent01.putExtra("number", 9-sortlinear_rec.getChildCount());
			startActivityForResult(intent01, 1000);
			break;

		case R.id.linear_rec_full01:// 类别
			// danx tells danxuan which id array to read when an entry is picked.
			danx = 2;
			if (leibies != null) {

				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别",
						"" + textView_rec_full01.getText().toString(), "",
						recintfces, textView_rec_full01, "", popIndex);
			} else {
				// If the list is not loaded yet, it is requested under code 2; parserchexing opens
				// the popup once the reply arrives.
				if (flag03) {
					flag03 = false;
					pdDialog.show();
					manager.request(portanalysis.creatParamspei(cityId), 2);
				}

			}

			break;
		case R.id.linear_rec_full02:// 供需
			// The dialog opens on the entry whose flag is set: index 1 if the second flag is true,
			// else 0.
			int x2 = 0;
			if (singleFlags02[1])
				x2 = 1;
			dialogstr(singleFlags02, textView_rec_full02,
					R.array.singleGongxuArray, "选择供需", x2);
			break;

		case R.id.linear_rec_full03:// 来源
			int x3 = 0;
			if (singleFlags03[1])
				x3 = 1;
			dialogstr(singleFlags03, textView_rec_full03,
					R.array.singleLaiyuanArray, "选择来源", x3);
			break;
		case R.id.linear_rec_full04:// 所在地区
			// Same pattern as the category row, but the list is requested under code 1 and opened
			// by parsernewszone.
			danx = 3;
			if (quyus != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择地区",
						"" + textView_rec_full04.getText().toString(), "",
						recintfces, textView_rec_full04, "", popIndex);
			} else {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(portanalysis.creatParamsQian(cityId), 1);

				}
			}
			break;

		case R.id.rec_tv_back:
			// Same Back handling as onKeyDown, for the on-screen back label.
			if (flagload) {
				finish();
			} else {
				returnDialog.show();

				if (textView_rec_full01.getText().toString().equals("")
						&& textView_rec_full02.getText().toString()
								.equals("")
						&& textView_rec_full03.getText().toString()
								.equals("")
						&& textView_rec_full04.getText().toString()
								.equals("")
						&& editText_rec_full01.getText().toString()
								.equals("")
						&& editText_rec_full02.getText().toString()
								.equals("")
						&& editText_rec_full03.getText().toString()
								.equals("")
						&& editText_rec_full04.getText().toString()
								.equals("")
						&& editText_rec_full05.getText().toString()
								.equals("")
						&& editText_rec_full06.getText().toString()
								.equals("")
						&& editText_rec_full07.getText().toString()
								.equals("")
						&& editText_rec_full08.getText().toString()
								.equals("")) {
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
									edit.putString("gongxv",
											textView_rec_full02.getText()
													.toString().trim());
									edit.putString("laiyuan",
											textView_rec_full03.getText()
													.toString().trim());
									edit.putString("suozaidiqu",
											textView_rec_full04.getText()
													.toString().trim());
									edit.putString("jiage", editText_rec_full01
											.getText().toString().trim());
									edit.putString("suozaidi", editText_rec_full02
											.getText().toString().trim());
									edit.putString("biaoti", editText_rec_full03
											.getText().toString().trim());
									edit.putString("buchongshuoming",
											editText_rec_full04.getText().toString()
													.trim());
									edit.putString("lianxiren", editText_rec_full05
											.getText().toString().trim());
									edit.putString("lianxidianhua",
											editText_rec_full06.getText().toString()
													.trim());
									edit.putString("dianziyouxiang",
											editText_rec_full07.getText().toString()
													.trim());
									edit.putString("QQhaoma",
											editText_rec_full08.getText().toString()
													.trim());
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
	 * Copies the form into Port_Analysis's public fields, which SetesPort then reads. gongxu is 1
	 * for 求购 and 2 otherwise; source is 1 for 个人 and 2 otherwise.
	 */
	private void creatParamsjie() {
		String images="";
		// ID is set to 0 for every submission made from this screen.
		portanalysis.ID = 0;
		portanalysis.siteID = cityId;
		portanalysis.userName = new PublicUtils(getApplicationContext())
				.getUserName();
		portanalysis.class1 = class1;
		portanalysis.class2 = class2;
		if (textView_rec_full02.getText().toString().equals("求购")) {// 供需 1求购
																		// 2出售
			portanalysis.gongxu = 1;
		} else {
			portanalysis.gongxu = 2;
		}
		portanalysis.title = editText_rec_full03.getText().toString().trim();
		if (textView_rec_full03.getText().toString().equals("个人")) {// 个人 1 个人
																		// 2 商家
			portanalysis.source = 1;
		} else {
			portanalysis.source = 2;
		}
		portanalysis.price = editText_rec_full01.getText().toString().trim();
		// Images are sent only when 供需 is not 求购, which matches the image row being hidden in that
		// case.
		if (!textView_rec_full02.getText().toString().equals("求购")) {
			Set<Integer> keysSet = mapUrl.keySet();
			Iterator<Integer> iterator = keysSet.iterator();
			Object key = null;
			Object value = null;
			// Values are joined with "|" in the HashMap's iteration order, which need not follow
			// the order the images were added. For example, URLs a and b become "a|b".
			while (iterator.hasNext())
			// 遍历HashMap
			{
				key = iterator.next();
				value = mapUrl.get(key);
				// Every "m." in a URL is replaced with "." before joining.
				if (value.toString().contains("m.")) {
					value=value.toString().replace("m.", ".");
				}
				
				if (images.length()>0) {
					images=images+"|"+value;
				}else {
					images = ""+value;
				}
				
			}
		}
		portanalysis.areaID = areaID;
		portanalysis.htmlArea = editText_rec_full02.getText().toString().trim();
		portanalysis.into = editText_rec_full04.getText().toString().trim();
		portanalysis.linkMan = editText_rec_full05.getText().toString().trim();
		portanalysis.tel = editText_rec_full06.getText().toString().trim();
		portanalysis.email = editText_rec_full07.getText().toString().trim();
		portanalysis.qq = editText_rec_full08.getText().toString().trim();
		portanalysis.images = images;
		// Without passfalg an empty password is sent.
		if(passfalg){
             portanalysis.passWord=editText_password01.getText().toString().trim();
		}else{
			portanalysis.passWord="";
		}
		

	}

	/**
	 * Static, so they are shared by all instances. parserchexing fills them with "全部" at index 0
	 * and leixingIDs[i] = i, and case 0 passes them to setparJson.
	 */
	static String[] leibies2;
	static int[] leixingIDs;
	/**
	 * Handles the area-list reply. It requires MessageList.code 1000 and a non-empty ServerInfo,
	 * replaces MenuFragment.datapic, rebuilds quyus and quyusid, and opens the area popup. Every
	 * other outcome ends in a toast.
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
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							if (MenuFragment.datapic != null) {
								// A list with one entry gives empty arrays, which leads to the
								// 无地区列表信息 toast below.
								quyus = new String[MenuFragment.datapic.size() - 1];
								quyusid = new int[MenuFragment.datapic.size() - 1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i)
											.getZoneName();
									quyusid[i - 1] = MenuFragment.datapic.get(i)
											.getID();

								}
							}
							if (quyus != null && quyus.length > 0) {
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "",
										rec_pop_view, linear_rec_full04, "选择地区",
										"" + textView_rec_full04.getText()
												.toString(), "", recintfces,
										textView_rec_full04, "", popIndex);

							} else {
								Toast.makeText(Cardeal_PartscarFragment.this,
										"无地区列表信息", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(Cardeal_PartscarFragment.this,
									"区域列表下载失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Cardeal_PartscarFragment.this,
								"区域列表下载失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Cardeal_PartscarFragment.this, "区域列表下载失败",
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				Toast.makeText(Cardeal_PartscarFragment.this, "区域列表下载失败",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		} else {
			Toast.makeText(Cardeal_PartscarFragment.this, "区域列表下载失败",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Each pair marks which entry of its two-item string array is chosen; both start on entry 0.
	 */
	boolean[] singleFlags02 = { true, false };
	boolean[] singleFlags03 = { true, false };

	/**
	 * Builds a single-choice dialog from a string-array resource. On a pick it marks only that
	 * index true, writes its label into the given TextView, and updates the image row.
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
						for (int i = 0; i < singleFlags.length; i++) {
							if (i == which) {
								singleFlags[i] = true;
								result = getResources().getStringArray(
										singleArrayid)[i];

							} else
								singleFlags[i] = false;
						}
						textView_rec_ful.setText(result);
						// This runs after a pick in either dialog, so choosing 来源 also re-applies
						// the current 供需 state to the image row.
						if (textView_rec_full02.getText().toString()
								.equals("出售")) {
							cardeal_zhanwei.setVisibility(View.GONE);
							sortlinear_rec.setVisibility(View.VISIBLE);
							editText_rec_full011
									.setVisibility(View.VISIBLE);
						} else {
							cardeal_zhanwei.setVisibility(View.VISIBLE);
							sortlinear_rec.setVisibility(View.GONE);
							editText_rec_full011
									.setVisibility(View.INVISIBLE);
						}

						// mSingleDialog is assigned right after create, before any item can be
						// clicked.
						mSingleDialog.dismiss();
					}
				});

		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}

	/**
	 * Receives picks from UtispopupWindow. Ids arrive 1-based, so id 1 maps to index 0 of the
	 * array chosen by danx.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {

		@Override
		public void jobPostionCallBack(String recResult) {

		}

		@Override
		public void danxuan(int id) {
			switch (danx) {

			case 2:
				class2 = leibiesid[id - 1];
				break;

			case 3:
				areaID = quyusid[id - 1];
				break;
			default:
				break;
			}

		}

	}
	/**
	 * All three are 0 until set, and creatParamsjie sends them as they stand.
	 */
	private int class1 = 0;
	private int class2 = 0;
	private int areaID = 0;

	/**
	 * Holds the activity only weakly, so queued replies do not keep a finished activity alive.
	 * Built during field setup, it uses that thread's Looper.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Cardeal_PartscarFragment> ref;
		public MyHandler(Cardeal_PartscarFragment activity) {
			this.ref=new WeakReference<Cardeal_PartscarFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Cardeal_PartscarFragment activity=ref.get();
			// Messages are dropped once the activity is collected or exit is false. Otherwise the
			// progress dialog is dismissed before any case runs.
			if(activity!=null&&activity.exit){
				activity.pdDialog.dismiss();
				switch (msg.what) {
				case 0:
					// Submit reply: the result is handed to setparJson with the static category
					// arrays and the constant 6.
					activity.flag01 = true;
					String result = (String) msg.obj;
					activity.portanalysis.setparJson(result, activity, leibies2,
								leixingIDs, 6);
					break;
				// 地区
				case 1:
					activity.flag02 = true;
					String result1 = (String) msg.obj;
					activity.parsernewszone(result1);
					break;
					
				// 类别
				case 2:
					activity.flag03 = true;
					String result2 = (String) msg.obj;
					activity.parserchexing(result2);
					break;

				// Both error codes reset every in-flight flag so any tap can retry. The fault page
				// appears only while the profile has not loaded yet.
				case -1:
					activity.flag01 = true;
					activity.flag02 = true;
					activity.flag03 = true;
					Toast.makeText(activity,
							"网络链接错误，请检查网络~",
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
					Toast.makeText(activity,
							"网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				// Profile reply: the parsed name and phone overwrite the contact fields, even
				// restored ones. Clearing flagload makes Back offer the save-draft dialog from now
				// on.
				case 5:
					// 个人资料
					String str = (String) msg.obj;
					MemoryUserInfo parserYongHuInfo = activity.info.parserYongHuInfo(str,activity);//解析用户名
					if (parserYongHuInfo!=null) {
						String lianxiren = parserYongHuInfo.getLianxiren();
						String tel=parserYongHuInfo.getTel();
						activity.editText_rec_full05.setText(lianxiren);
						activity.editText_rec_full06.setText(tel);
					}
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.GONE);
					activity.flagload = false;
					break;
				default:
					break;
				}
			}
		};
	}
	
/**
 * Handles the category-list reply. For 3 entries, leibies and leibiesid get length 3, while
 * leibies2 becomes {"全部", n1, n2, n3} and leixingIDs becomes {0, 1, 2, 3}. On success the category
 * popup opens; when code is not 1000 the server's own message is shown.
 */
private void parserchexing(String result) {//解析类别信息
		
		if (result!=null) {
			JsonGroupDeta entity = JsonMyUtils.result(result, JsonGroupDeta.class);
			if (entity!=null&&entity.getMessageList().getCode()==1000) {
				if (entity.getServerInfo()!=null&&entity.getServerInfo().size()>0) {
					leibies=new String[entity.getServerInfo().size()];
					leibies2=new String[entity.getServerInfo().size()+1];//[全部]+信息列表
					leibies2[0]="全部";
					leixingIDs=new int[leibies2.length];
					leixingIDs[0]=0;
					leibiesid=new int[entity.getServerInfo().size()];
					for (int i = 0; i < entity.getServerInfo().size(); i++) {
						leibies2[i+1]=entity.getServerInfo().get(i).getCName();
						leixingIDs[i+1]=i+1;
						leibies[i]=entity.getServerInfo().get(i).getCName();
						leibiesid[i]=entity.getServerInfo().get(i).getCID();
						
					}
					
					rec_pop_view.setVisibility(View.VISIBLE);
					popWindow.setMesgge(leibies, null, "",
							rec_pop_view, textView_rec_full01, "选择类别",
							"" + textView_rec_full01.getText()
									.toString(), "", recintfces,
							textView_rec_full01, "", popIndex);
				}else{
					Toast.makeText(Cardeal_PartscarFragment.this,
                         "列表下载失败", Toast.LENGTH_SHORT).show();
				}
				
			}else if (entity == null) {
				Toast.makeText(Cardeal_PartscarFragment.this,
                        "列表下载失败", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(Cardeal_PartscarFragment.this,
                        entity.getMessageList().getMessage(), Toast.LENGTH_SHORT).show();
			}
			
		}else{
			Toast.makeText(Cardeal_PartscarFragment.this,
                  "列表下载失败", Toast.LENGTH_SHORT).show();
		}
		
	}

/**
 * Handles three results: a camera shot to crop, one cropped file, or a map of chosen files. The
 * last two are matched by result code, whatever the request code.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (resultCode==RESULT_OK) {
		switch (requestCode) {
		case 0://拍照
			// The shot is read from the "shangchuan" folder on external storage, named after
			// imagename, and sent to ImageCreateActivity under request 200.
			String file = Environment.getExternalStorageDirectory().getPath()+ File.separator+"shangchuan"
					+ File.separator + imagename + ".jpg";
			Intent intent = new Intent(Cardeal_PartscarFragment.this,ImageCreateActivity.class);
			intent.putExtra("imagefile", file);
			startActivityForResult(intent, 200);
			break;


		default:
			break;
		}
	}
	// For the cropped file, the last child (the add button) is removed, a thumbnail with a
	// progress bar is inflated, and HttpMultipartPost3 is started with mapUrl, addView and the
	// row.
	if (ImageCreateActivity.RESULT_IMAGE==resultCode) {//截图
				imageNum++;
				listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
				View view = LayoutInflater.from(Cardeal_PartscarFragment.this).inflate(R.layout.item_photo_resume, null);
				ProgressBar pb = (ProgressBar) view.findViewById(R.id.progressBar);
				HttpMultipartPost3 post = new HttpMultipartPost3(Cardeal_PartscarFragment.this, data.getExtras().getString("file"),pb, mapUrl,addView, sortlinear_rec, imageNum, listbit, view);
				post.execute("");
	
	}
	if (ImageChoseActivity.RESULT_CHOSEN==resultCode) {
				// Each chosen path goes through the same steps as a cropped file. The map's keys
				// are used only to look up the paths.
				Map<String, String> map = (Map<String, String>) data.getExtras().getSerializable("map");
				Set<String> set = map.keySet();
				for (String key : set) {
								imageNum++;
								listbit.add(BitmapCompress.getimage1(map.get(key)));
								sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount()-1);
								View view = LayoutInflater.from(Cardeal_PartscarFragment.this).inflate(R.layout.item_photo_resume, null);
								ProgressBar pb = (ProgressBar) view.findViewById(R.id.progressBar);
								HttpMultipartPost3 post = new HttpMultipartPost3(Cardeal_PartscarFragment.this, map.get(key),pb, mapUrl,addView, sortlinear_rec, imageNum, listbit, view);
								post.execute("");
				}
				
			
	
	}

}
}
