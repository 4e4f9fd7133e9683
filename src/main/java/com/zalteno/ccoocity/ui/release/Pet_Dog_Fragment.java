/*
 * Runs a form for posting a pet dog listing. It fills the contact fields from a profile request,
 * lets the user pick options, attach photos and type details, then validates and sends one JSON
 * post through SocketManager2. Every reply comes back to MyHandler under a request id: 5 for the
 * profile, 1 for the category list, 0 for the post, and -1 or -2 for network failures. Picked
 * options are shown as labels, while the numbers sent with the post live in sex, class2, vaccines,
 * age and ageUnits, which are set by the dialogs, the popup callback and the age screen. Photos
 * upload one by one as they are added and fill mapUrl, which both the submit check and
 * creatParamsjie read. Once the profile has loaded, leaving can save the form as a draft in the
 * "chongwugou" preferences, and onCreate restores it only for the same city id and user id.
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
import com.zalteno.ccoocity.ui.releaseinfo.ServerMyInfo;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Pet_Dog_Fragment extends BaseActivity implements View.OnClickListener {
	private TextView rec_tv_back, rec_tv_title, textView_rec_full01,
			textView_rec_full02, textView_rec_full03, textView_rec_full04,
			textView_rec_full05, textView_rec_full06, text_zhanwei_fenge02,
			text_zhanwei_fenge03, text_zhanwei_fenge04, text_zhanwei_fenge05,
			text_zhanwei_fenge06;
	private LinearLayout linear_rec_full01, linear_rec_full02,
			linear_rec_full03, linear_rec_full04, linear_rec_full05,
			linear_rec_full06, sortlinear_rec, linear_password,text_zhanwei_fenge021;

	private EditText editText_rec_full01, editText_rec_full02,
			editText_rec_full03, editText_rec_full04, editText_rec_full05,
			editText_rec_full06, editText_rec_full07, editText_password01,
			editText_password02;
	private Button button_user_recfull;
	private View rec_pop_view;
	private UtispopupWindow popWindow;
	private recintfce recintfces;
	private ParserUserInfo info;
	private SocketManager2 manager;
	private MyProgressDialog pdDialog;
	private Port_Analysis portanalysis;
	/**
	 * Category names and their server ids, kept at matching indexes. Both stay null until reply 1
	 * fills them, and that null is what makes the category row fetch the list before it opens a
	 * popup.
	 */
	String[] leibies;
	int[] leibiesid;

	public static final int PHOTO_CAMERA = 0;// 相机

	/**
	 * Passed as the popup's selected index on every open; the shown code never changes it from 0.
	 */
	int selectedIndex = 0;
	// 图片
	private String imagename = "";
	private Dialog mSingleDialog;
	private int imageNum = 0;
	/**
	 * Holds one compressed bitmap per added photo; the same list is handed to every upload task.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;
	/**
	 * True until the profile reply (what 5) arrives. While it is true, both back paths close the
	 * screen without offering a draft, and network errors swap the loading view for the retry
	 * view.
	 */
	private boolean flagload = true;
	/**
	 * Handed to each upload task; submit waits until it holds one entry per photo tile.
	 */
	private Map<Integer, String> mapUrl;
	private int cityId;
	/**
	 * The add-photo tile. It is kept as the last child of sortlinear_rec, so the number of photo
	 * views is the child count minus one.
	 */
	private View addView;
	/**
	 * Set when the user has no user name. The deletion-password rows are then shown and checked,
	 * and the password is sent with the post.
	 */
	private boolean passfalg = false;
	/**
	 * Vaccine options. The value sent is the 1-based position in this array, so "2针" gives 2.
	 */
	String[] yimiaos = new String[] { "1针", "2针", "3针", "没打疫苗" };
	private MyHandler handler = new MyHandler(this);
	/**
	 * Record which option each single-choice dialog last had checked: supply type, source and sex.
	 * Index 0 starts checked, and each array's length must match its dialog's string array.
	 */
	boolean[] singleFlags01 = new boolean[]{
			true,false, false, false	
	};
	boolean[] singleFlags02 = new boolean[]{
			true,false	
	};
	boolean[] singleFlags04 = new boolean[]{
			true,false	
	};
	/**
	 * Tells recintfce which popup is open: 1 for vaccine, 2 for category, and -1 before either has
	 * been opened.
	 */
	private int danx=-1;
	private SharedPreferences spf;
	private int vaccines=0;
	private int class1=0;
	private int class2=0;
	private int sex=0;
	private String userID;
	private PublicUtils utils;
	private TiebaReturnDialog returnDialog;
	/**
	 * Cleared in onDestroy so that MyHandler ignores replies arriving after the screen is gone.
	 */
	private boolean exit=true;
	private int age=0;
	private int ageUnits=0;
	/**
	 * Re-entry guards: flag01 for the post request and flag02 for the category list. Each is
	 * cleared when its request is sent and set again on its reply or on a network error.
	 */
	private boolean flag01=true,flag02=true;
	@Override
	public void onDestroy() {
		// The handler object was given to manager, so nulling this field does not stop replies
		// from arriving; setting exit=false below is what makes MyHandler drop them.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler=null;
		}
		super.onDestroy();
		exit=false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_dog_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		info = new ParserUserInfo();
		// 类别选择
		recintfces = new recintfce();
		popWindow = new UtispopupWindow(this);
		rec_pop_view = findViewById(R.id.rec_pop_view);
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("宠物狗");

		Intent intent = getIntent();
		if (intent != null) {
			// Stays 0 when the launching intent has no "class1" extra; the value is sent unchanged
			// in the post.
			class1=intent.getIntExtra("class1", 0);
		}
		text_zhanwei_fenge021=(LinearLayout) findViewById(R.id.text_zhanwei_fenge021);
		text_zhanwei_fenge02=(TextView) findViewById(R.id.text_zhanwei_fenge02);

		text_zhanwei_fenge03 = (TextView) findViewById(R.id.text_zhanwei_fenge03);

		text_zhanwei_fenge04 = (TextView) findViewById(R.id.text_zhanwei_fenge04);
		text_zhanwei_fenge05 = (TextView) findViewById(R.id.text_zhanwei_fenge05);
		text_zhanwei_fenge06 = (TextView) findViewById(R.id.text_zhanwei_fenge06);

		sortlinear_rec = (LinearLayout) findViewById(R.id.sortlinear_rec);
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
		editText_rec_full02 = (EditText) findViewById(R.id.editText_rec_full02);
		editText_rec_full02.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full03 = (EditText) findViewById(R.id.editText_rec_full03);
		editText_rec_full04 = (EditText) findViewById(R.id.editText_rec_full04);

		editText_rec_full05 = (EditText) findViewById(R.id.editText_rec_full05);
		editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);

		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);

		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);
		spf = getSharedPreferences("chongwugou", Context.MODE_PRIVATE);
		utils = new PublicUtils(this);
		cityId = utils.getCityId();
		userID = utils.getUserID();
		returnDialog = new TiebaReturnDialog(this);
		int	memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		// A draft is applied only if it was saved for this city and this user. A draft from
		// another city or account stays stored but is not shown.
		if (cityId == memoryCityId && userID.equals(memeoryUserId) ) {
			textView_rec_full01.setText(spf.getString("gongxv", "出售"));
			textView_rec_full02.setText(spf.getString("laiyuan", "个人"));
			// Labels whose ids come from a list loaded later (or from another screen) are not in
			// the draft, so those rows keep their placeholder and are picked again.
			textView_rec_full04.setText(spf.getString("gongmu","公"));
			// Rebuilds the sex code from the restored label: "公" gives 1, "母" gives 2, and any
			// other text leaves 0.
			if ("公".equals(spf.getString("gongmu","公"))) {
				sex = 1;
			} else if ("母".equals(spf.getString("gongmu","公"))) {
				sex = 2;
			}
			textView_rec_full05.setText(spf.getString("yimiaoqingkuang", "请选择"));
			
			editText_rec_full01.setText(spf.getString("biaoti", ""));
			editText_rec_full02.setText(spf.getString("jiage", "") );
			editText_rec_full03.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full04.setText(spf.getString("lianxiren", ""));
			editText_rec_full05.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full06.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full07.setText(spf.getString("QQhaoma", ""));
		}
		// 密码
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext())
				.getUserName())) {
			// With no user name the post must carry its own deletion password, so the password
			// rows are shown.
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}

		// 添加更多
		addView = LayoutInflater.from(Pet_Dog_Fragment.this).inflate(
				R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);
		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);
		// Filled only where no draft text was restored. Contact name and phone are replaced again
		// when the profile reply (what 5) arrives.
		if (editText_rec_full04.length() == 0) editText_rec_full04.append(MenuFragment.USERNAME);
		if (editText_rec_full05.length() == 0) editText_rec_full05.append(MenuFragment.USERTEL);
		if (editText_rec_full06.length() == 0) editText_rec_full06.append(MenuFragment.USEREMLE);
		if (editText_rec_full07.length() == 0) editText_rec_full07.append(MenuFragment.USERQQ);
		rec_tv_back.setOnClickListener(this);
		linear_rec_full01.setOnClickListener(this);
		linear_rec_full02.setOnClickListener(this);
		linear_rec_full03.setOnClickListener(this);
		linear_rec_full04.setOnClickListener(this);
		linear_rec_full05.setOnClickListener(this);
		linear_rec_full06.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		// A restored draft shows only labels, so the ids behind them are looked up again here.
		vaccines = UtispopupWindow.indexOf(yimiaos, textView_rec_full05.getText().toString()) + 1;
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(this);
		portanalysis = new Port_Analysis();
		// Profile request with reply id 5. Until it answers, flagload stays true and the loading
		// view stays up.
		manager.request(info.RequestEditData(utils, 14),5);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Before the profile has loaded there is nothing worth keeping, so the activity just
			// closes.
			if (flagload) {
				finish();
			} else {
				// The dialog is shown first. If every label and text is empty, the draft is
				// cleared and the activity finishes at once; otherwise the dialog's submit action
				// saves the draft.
				returnDialog.show();
				if (!textView_rec_full01.getText().toString().equals("")
						|| !textView_rec_full02.getText().toString().equals("")
						|| !textView_rec_full03.getText().toString().equals("")
						|| !textView_rec_full04.getText().toString().equals("")
						|| !textView_rec_full05.getText().toString().equals("")
						|| !textView_rec_full06.getText().toString().equals("")||
						!editText_rec_full01.getText().toString().equals("")
						|| !editText_rec_full02.getText().toString().equals("")
						|| !editText_rec_full03.getText().toString().equals("")
						|| !editText_rec_full04.getText().toString().equals("")
						|| !editText_rec_full05.getText().toString().equals("")
						|| !editText_rec_full06.getText().toString().equals("")
						|| !editText_rec_full07.getText().toString().equals("")) {
					// Writes every label and text, tagged with the city and user it belongs to,
					// then closes. The category and age labels are written, but onCreate does not
					// read them back.
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

						@Override
						public void onSubmit() {
							SharedPreferences.Editor edit=spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							
							edit.putString("gongxv", textView_rec_full01.getText().toString().trim());
							edit.putString("laiyuan", textView_rec_full02.getText().toString().trim());
							edit.putString("leibie", textView_rec_full03.getText().toString().trim());
							edit.putString("gongmu", textView_rec_full04.getText().toString().trim());
							edit.putString("yimiaoqingkuang", textView_rec_full05.getText().toString().trim());
							edit.putString("nianling", textView_rec_full06.getText().toString().trim());
							
							edit.putString("biaoti", editText_rec_full01.getText().toString().trim());
							edit.putString("jiage", editText_rec_full02.getText().toString().trim());
							edit.putString("xiangximiaoshu", editText_rec_full03.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full04.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full05.getText().toString().trim());
							edit.putString("dianziyouxiang", editText_rec_full06.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full07.getText().toString().trim());
							edit.commit();
							finish();
						}
					});
				}else{
					// Nothing to keep, so any earlier draft is wiped before closing.
					spf.edit().clear().commit();
					finish();
				}
				
			}
		} else {
			// Any key other than back gets the default handling.
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 标题发布
		case R.id.button_user_recfull: {
			// Checks run in order and stop at the first failure, which focuses the offending field
			// and shows its message.
			if (!Tool.isNetworkConnected(this)) {
				Toast.makeText(this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT)
						.show();
			} else if (editText_rec_full01.getText().toString().trim()
					.length() == 0) {
				getFocus(editText_rec_full01);
				Toast.makeText(this, "请输入标题~", Toast.LENGTH_SHORT).show();
			} else if (editText_rec_full01.getText().toString().trim()
					.length() < 5
					|| editText_rec_full01.getText().toString().trim()
							.length() > 50) {
				getFocus(editText_rec_full01);
				Toast.makeText(this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
			} else if (textView_rec_full03.getText().toString()
					.equals("请选择") &&(textView_rec_full01.getText().toString()
							.equals("出售")||textView_rec_full01.getText().toString()
							.equals("求购"))) {
				// Category is required only for a sale or a purchase, the two supply types for
				// which dialogstr shows the category row.
				getFocus(textView_rec_full03);
				Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
			} else if ((textView_rec_full01.getText().toString()
								.equals("出售")||textView_rec_full01.getText().toString()
								.equals("求购"))&&editText_rec_full02.getText().toString().trim().length()>0&&!Formattojudge.isPostInt(editText_rec_full02.getText().toString().trim())) {
				// Price is optional. When it is given for a sale or a purchase it must pass
				// isPostInt.
				getFocus(editText_rec_full02);
				Toast.makeText(this, "价格输入应为正整数", Toast.LENGTH_SHORT).show();
			}else if (editText_rec_full03.getText().toString().trim()
					.length() == 0) {
				// Description is checked for empty, then for a trimmed length under 4, then for
				// one over 2000.
				getFocus(editText_rec_full03);
				Toast.makeText(this, "请输入详细描述~", Toast.LENGTH_SHORT).show();
			} else if (editText_rec_full03.getText().toString().trim()
					.length() < 4) {
				getFocus(editText_rec_full03);
				Toast.makeText(this, "详细描述在5-2000个字符之间", Toast.LENGTH_SHORT)
						.show();
			} else if (editText_rec_full03.getText().toString().trim()
					.length() > 2000) {
				getFocus(editText_rec_full03);
				Toast.makeText(this, "详细描述在5-2000个字符之间", Toast.LENGTH_SHORT)
						.show();
			} else if (editText_rec_full05.getText().toString().trim()
					.length() == 0) {
				// Phone is the only contact field that is required.
				getFocus(editText_rec_full05);
				Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
			} else if (!Formattojudge.isMobileNO(
					editText_rec_full05.getText().toString().trim())
					&& editText_rec_full05.getText().toString()
							.trim().length() > 0) {
				getFocus(editText_rec_full05);
				Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
			}

			else if (!Formattojudge
					.isEmail(editText_rec_full06.getText().toString().trim())
					&& editText_rec_full06.getText().toString()
							.trim().length() > 0) {
				// Email and QQ are optional; their format checks apply only when text is present.
				getFocus(editText_rec_full06);
				Toast.makeText(this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
			} else if (!Formattojudge.isPost(editText_rec_full07.getText()
					.toString().trim())
					&& editText_rec_full07.getText().toString().trim()
							.length() > 0) {
				getFocus(editText_rec_full07);
				Toast.makeText(this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
			} else if ((sortlinear_rec.getChildCount() - 1) != mapUrl.size()) {
				// Some photo tile has not yet put its URL into mapUrl. For example, three photo
				// tiles plus the add tile make 4 children, so submit waits until mapUrl has 3
				// entries.
				Toast.makeText(this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
			} else if (passfalg
					&& editText_password01.getText().toString().trim()
							.length() < 3) {
				// The password checks apply only when passfalg is set, and both entries must match
				// after trimming.
				getFocus(editText_password01);
				Toast.makeText(this, "删除密码应大于3个字符", Toast.LENGTH_SHORT)
						.show();
			} else if (passfalg
					&& !Formattojudge.password(editText_password01.getText()
							.toString().trim())) {
				getFocus(editText_password01);
				Toast.makeText(this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT)
						.show();
			} else if (passfalg
					&& !editText_password01
							.getText()
							.toString()
							.trim()
							.equals(editText_password02.getText().toString()
									.trim())) {
				getFocus(editText_password01);
				Toast.makeText(this, "输入两次删除密码不一致", Toast.LENGTH_SHORT)
						.show();
			}
			else if(flag01){
				// Blocks a second post until MyHandler sees reply 0, -1 or -2; the post's reply id
				// is 0.
				flag01=false;
				pdDialog.show();
				manager.request(creatParamsjie(), 0);	
			}else {
				Toast.makeText(this, "信息发布中...", Toast.LENGTH_SHORT).show();
			}
		}
			break;

		// 网络不稳定点击重试
		case R.id.news_ll_fault_house: {
			
			// Retries the profile request and goes back to the loading view until a reply arrives.
			manager.request(info.RequestEditData(utils, 14),5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);

		}
			break;
		case R.id.image:
			Intent intent = new Intent(Pet_Dog_Fragment.this,
					ImageChoseActivity.class);
			// Offers the slots that remain: with only the add tile present the count is 9 - 1 = 8,
			// and each photo tile lowers it by one.
			intent.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);
			break;
		// 供需
		case R.id.linear_rec_full01: {
			// Preselects the option whose flag is set, and falls back to index 0 when none of
			// indexes 1 to 3 is set.
			int a01=0;
			if(singleFlags01[1]){
				a01=1;
			}else if(singleFlags01[2]){
				a01=2;
			}else if(singleFlags01[3]){
				a01=3;
			}
			dialogstr(singleFlags01, textView_rec_full01, R.array.singleGongxu1Array,
					"选择供需",a01);
			break;
		}
		// 来源
		case R.id.linear_rec_full02: {
			int a02=0;
			if(singleFlags02[1]){
				a02=1;
			}
			dialogstr(singleFlags02, textView_rec_full02, R.array.singleLaiyuanArray,
					"选择来源",a02);
			break;
		}
		// 类别
		case R.id.linear_rec_full03: {
			// Set before the list check so that the popup opened later by parsernewslei also
			// reports back as a category pick.
			danx=2;
			// The list is fetched only once. After reply 1 arrives, parsernewslei opens the popup
			// itself, so this click ends here.
			if(leibies==null){
				if(flag02){
					flag02=false;
					pdDialog.show();
					manager.request(portanalysis.creatParamsclei(cityId, 1), 1);
				}
				break;
			}
			rec_pop_view.setVisibility(View.VISIBLE);
			popWindow.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别",
					textView_rec_full03.getText().toString(), "", recintfces,
					textView_rec_full03, "", selectedIndex);
			break;
		}
		// 公母
		case R.id.linear_rec_full04: {
			int a04=0;
			if(singleFlags04[1]){
				a04=1;
			}
			dialogstr(singleFlags04, textView_rec_full04, R.array.singlexingbie1Array,
					"选择公母",a04);
			break;
		}
		// 疫苗情况
		case R.id.linear_rec_full05: {
			rec_pop_view.setVisibility(View.VISIBLE);
			danx=1;
			popWindow.setMesgge(yimiaos, null, "", rec_pop_view, v, "选择疫苗情况",
					textView_rec_full05.getText().toString(), "", recintfces,
					textView_rec_full05, "", selectedIndex);
			break;
		}
		// 年龄
		case R.id.linear_rec_full06: {
			// The age does not come from a popup; it returns in onActivityResult under result code
			// 1002.
			Intent qianIntent = new Intent(Pet_Dog_Fragment.this,
					ReleasemainActivity.class);
			qianIntent.putExtra("what", ReleasemainActivity.PETAGE);
			startActivityForResult(qianIntent, 1000);
			break;
		}
		case R.id.rec_tv_back:
			if (flagload) {
				finish();
			} else {
				returnDialog.show();
				// Same rule as the back key: leave at once with the draft cleared when every field
				// is empty, and otherwise let the dialog save the draft.
				if (textView_rec_full01.getText().toString().equals("")
						&&textView_rec_full02.getText().toString().equals("")
						&& textView_rec_full03.getText().toString().equals("")
						&& textView_rec_full04.getText().toString().equals("")
						&& textView_rec_full05.getText().toString().equals("")
						&& textView_rec_full06.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("") ) {
					spf.edit().clear().commit();
					finish();
				} else {
					returnDialog
							.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {

								@Override
								public void onSubmit() {
									SharedPreferences.Editor edit=spf.edit();
									edit.putInt("memoryCityId", cityId);
									edit.putString("memeoryUserId", userID);
									
									edit.putString("gongxv", textView_rec_full01.getText().toString().trim());
									edit.putString("laiyuan", textView_rec_full02.getText().toString().trim());
									edit.putString("leibie", textView_rec_full03.getText().toString().trim());
									edit.putString("gongmu", textView_rec_full04.getText().toString().trim());
									edit.putString("yimiaoqingkuang", textView_rec_full05.getText().toString().trim());
									edit.putString("nianling", textView_rec_full06.getText().toString().trim());
									
									edit.putString("biaoti", editText_rec_full01.getText().toString().trim());
									edit.putString("jiage", editText_rec_full02.getText().toString().trim());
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

		default:
			break;
		}
	}
	/**
	 * Builds the post body from the current labels, texts and stored ids, then wraps it as the
	 * "PHSocket_SetPetInfoAdd" socket call.
	 */
	private String creatParamsjie() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("ID", 0);
			jo.put("siteID", cityId);
			jo.put("userName", new PublicUtils(getApplicationContext())
					.getUserName());
			jo.put("class", 1);
			jo.put("class1", class1);
			jo.put("title", editText_rec_full01.getText().toString().trim());
			jo.put("info", editText_rec_full03.getText().toString().trim());
			// Maps the supply label to a code: 出售 is 1, 求购 is 2, 赠送 is 3, and any other text is 4.
			if (textView_rec_full01.getText().toString().equals("出售")) {
				jo.put("gongxu", 1);
			} else if (textView_rec_full01.getText().toString().equals("求购")) {
				jo.put("gongxu", 2);
			}else if (textView_rec_full01.getText().toString().equals("赠送")) {
				jo.put("gongxu", 3);
			}else {
				jo.put("gongxu", 4);
			}
			// Any source label other than "个人" is sent as 2.
			if (textView_rec_full02.getText().toString().equals("个人")) {
				jo.put("source", 1);
			} else {
				jo.put("source", 2);
			}
				// Only a sale sends the picked vaccine and age values. A purchase sends sex,
				// category and price but zeros for vaccine and age, and any other type zeroes all
				// of the pet-specific fields. An empty price is sent as 0.
				if(textView_rec_full01.getText().toString().equals("出售")){
					if (editText_rec_full02.getText().toString().trim().length() == 0) {
						jo.put("price",0);
					} else {
						// The non-empty price has passed Formattojudge.isPostInt in onClick,
						// because that check covers both sale and purchase.
						jo.put("price", Integer.parseInt(editText_rec_full02
								.getText().toString().trim()));
					}
					jo.put("sex", sex);
					jo.put("class2", class2);
					jo.put("vaccines", vaccines);
					jo.put("age", age);
					jo.put("ageUnits",ageUnits);
				}else{
					if(textView_rec_full01.getText().toString().equals("求购")){
						jo.put("sex", sex);
						jo.put("class2", class2);
						if (editText_rec_full02.getText().toString().trim().length() == 0) {
							jo.put("price",0);
						} else {
							jo.put("price", Integer.parseInt(editText_rec_full02
									.getText().toString().trim()));
						}
					}else{
						jo.put("class2", 0);
						jo.put("sex", 0);
						jo.put("price", 0);
					}
					jo.put("vaccines", 0);
					jo.put("age", 0);
					jo.put("ageUnits", 0);
				}
			jo.put("linkMan", editText_rec_full04.getText().toString().trim());
			jo.put("tel", editText_rec_full05.getText().toString().trim());
			jo.put("email", editText_rec_full06.getText().toString().trim());
			jo.put("qq", editText_rec_full07.getText().toString().trim());
			jo.put("ip", CcooApp.ip);
			// The typed password is sent only when the password rows were shown; otherwise an
			// empty string is sent.
			if (passfalg) {
				jo.put("passWord", editText_password01.getText().toString()
						.trim());
			} else {
				jo.put("passWord", "");
			}
			// Joins the uploaded URLs with "|" in keySet order, first turning every "m." into ".":
			// "p/1m.jpg" becomes "p/1.jpg". With no photos the result is an empty string.
			String image = "";
			Set<Integer> keysSet = mapUrl.keySet();
			for (int i : keysSet) {
				Object value = mapUrl.get(i);
				if (value.toString().contains("m.")) {
					value = value.toString().replace("m.", ".");
				}
				if (image.length() > 0) {
					image += "|" + value;
				} else if (image.length() == 0) {
					image += value;
				}
			}
			jo.put("images", image);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = Parameter.createnewsParam(
				"PHSocket_SetPetInfoAdd", jo);

		return params;
	}

	/**
	 * Opens a single-choice list from a string array with typeint preselected. A pick updates the
	 * shared flag array, the label, sex and the visibility of the optional rows, then closes the
	 * dialog.
	 */
	private void dialogstr(final boolean[] singleFlags,final  TextView textView_rec_ful,
			final int singleArrayid, String title,int typeint) {
		AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
		singleBuilder.setTitle(title);
		singleBuilder.setSingleChoiceItems(singleArrayid, typeint,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String result = "";
						// Leaves only the picked index true. If the flag array is shorter than the
						// string array, a pick past its end leaves the label empty.
						for (int i = 0; i < singleFlags.length; i++) {
							if (i == which) {
								singleFlags[i] = true;
								result = getResources().getStringArray(singleArrayid)[i];
							} else {
								singleFlags[i] = false;
							}
						}
						textView_rec_ful.setText(result);
						 // Recomputed after a pick in any of these dialogs, from the sex label as
						 // it currently reads: "公" gives 1 and any other text gives 2.
						 if(textView_rec_full04.getText().toString().equals("公")){
						    	sex=1;
						    }else{
						    	sex=2;
						    }
						// Row visibility follows the supply type: a sale shows category, sex,
						// vaccine and age; a purchase shows only category and sex; any other type
						// hides all four.
						if (textView_rec_full01.getText().toString().equals("出售")) {
							text_zhanwei_fenge02.setVisibility(View.VISIBLE);
							text_zhanwei_fenge03.setVisibility(View.VISIBLE);
							text_zhanwei_fenge04.setVisibility(View.VISIBLE);
							text_zhanwei_fenge05.setVisibility(View.VISIBLE);
							text_zhanwei_fenge06.setVisibility(View.VISIBLE);
							text_zhanwei_fenge021.setVisibility(View.VISIBLE);
							linear_rec_full03.setVisibility(View.VISIBLE);
							linear_rec_full04.setVisibility(View.VISIBLE);
							linear_rec_full05.setVisibility(View.VISIBLE);
							linear_rec_full06.setVisibility(View.VISIBLE);
						}else if(textView_rec_full01.getText().toString().equals("求购")){
							text_zhanwei_fenge02.setVisibility(View.VISIBLE);
							text_zhanwei_fenge03.setVisibility(View.VISIBLE);
							text_zhanwei_fenge04.setVisibility(View.VISIBLE);
							text_zhanwei_fenge021.setVisibility(View.VISIBLE);
							linear_rec_full03.setVisibility(View.VISIBLE);
							linear_rec_full04.setVisibility(View.VISIBLE);
							text_zhanwei_fenge05.setVisibility(View.GONE);
							text_zhanwei_fenge06.setVisibility(View.GONE);
							linear_rec_full05.setVisibility(View.GONE);
							linear_rec_full06.setVisibility(View.GONE);
						}else{
							text_zhanwei_fenge02.setVisibility(View.GONE);
							text_zhanwei_fenge03.setVisibility(View.GONE);
							text_zhanwei_fenge04.setVisibility(View.GONE);
							text_zhanwei_fenge05.setVisibility(View.GONE);
							text_zhanwei_fenge06.setVisibility(View.GONE);
							text_zhanwei_fenge021.setVisibility(View.GONE);
							linear_rec_full03.setVisibility(View.GONE);
							linear_rec_full04.setVisibility(View.GONE);
							linear_rec_full05.setVisibility(View.GONE);
							linear_rec_full06.setVisibility(View.GONE);
						}
						
						// mSingleDialog always holds the most recently created dialog, which is
						// the one this listener belongs to.
						mSingleDialog.dismiss();
					}
				});
		mSingleDialog = singleBuilder.create();
		mSingleDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1002) {
			textView_rec_full06.setText(data.getStringExtra("partdanwei"));
			// "partdanwei1" holds "number-unit": "3-2" gives age 3 and ageUnits 2, while
			// "partdanwei" is only the text shown.
			age=Integer.parseInt(data.getStringExtra("partdanwei1").split("-")[0]);
			ageUnits=Integer.parseInt(data.getStringExtra("partdanwei1").split("-")[1]);
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CAMERA:// 相机
				// A camera shot is passed on to ImageCreateActivity with request code 200; its
				// edited file comes back under RESULT_IMAGE below.
				final String path = Environment.getExternalStorageDirectory()
						.getPath()
						+ File.separator
						+ "shangchuan"
						+ File.separator + imagename + ".jpg";
				Intent intent = new Intent(Pet_Dog_Fragment.this,
						ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;

			default:
				break;
			}
		}
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			// Each upload gets the next imageNum and its own progress tile. The add tile is
			// removed from the end first, and it is handed to the task together with the
			// container.
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString(
					"file")));
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view2 = LayoutInflater.from(Pet_Dog_Fragment.this).inflate(
					R.layout.item_photo_resume, null);

			ProgressBar bar2 = (ProgressBar) view2
					.findViewById(R.id.progressBar);

			HttpMultipartPost3 post2 = new HttpMultipartPost3(this, data
					.getExtras().getString("file"), bar2, mapUrl, addView,
					sortlinear_rec, imageNum, listbit, view2);
			post2.execute("");
		}
		// 选择多张图
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			// Same steps as a single image, repeated for each path in the chosen map, in keySet
			// order.
			Map<String, String> map = (Map<String, String>) data.getExtras()
					.getSerializable("map");
			Set<String> set = map.keySet();
			for (String str : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(str)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view2 = LayoutInflater.from(Pet_Dog_Fragment.this).inflate(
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
	/**
	 * 类别列表
	 */
	private void parsernewslei(String result) {
		// Parses reply 1. On success it fills the category arrays and opens the popup that the
		// click deferred; on failure it only shows a toast.
		if (result != null) {
			JsonGroupDeta entity = JsonMyUtils.result(result,
					JsonGroupDeta.class);
			// Code 1000 counts as success; any other code shows the server's own message.
			if (entity != null && entity.getMessageList().getCode() == 1000) {
				List<ServerMyInfo> mData;
				if (entity.getServerInfo() != null
						&& (mData = entity.getServerInfo()).size() > 0) {
					leibies = new String[mData.size()];
					leibiesid = new int[mData.size()];
					// Index i of leibies and leibiesid describe the same category, which recintfce
					// relies on.
					for (int i = 0; i < mData.size(); i++) {
						leibies[i] = mData.get(i).getKName();
						leibiesid[i] = mData.get(i).getKID();

					}
					rec_pop_view.setVisibility(View.VISIBLE);
					// Anchored on the category label, because the clicked view is not available
					// here.
					popWindow.setMesgge(leibies, null, "", rec_pop_view,
							textView_rec_full03, "选择类别",
							textView_rec_full03.getText().toString(), "",
							recintfces, textView_rec_full03, "", selectedIndex);
				} else {
					Toast.makeText(getApplicationContext()
							.getApplicationContext(), "列表下载失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext().getApplicationContext(),
						entity != null ? entity.getMessageList().getMessage() : "列表下载失败",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext().getApplicationContext(),
					"列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Receives popup picks and routes them by danx. The text callback is left empty.
	 */
	public class recintfce implements UtispopupWindow.RecPositionInterface {

		@Override
		public void jobPostionCallBack(String text) {

		}
		@Override
		public void danxuan(int danxuan) {
			// danxuan is 1-based: picking the second category gives danxuan 2, so class2 =
			// leibiesid[1].
			switch (danx) {
			case 1:
				vaccines=danxuan;
				break;
			case 2:
				class2=leibiesid[danxuan-1];
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Holds the activity weakly, so queued replies do not keep a closed screen alive.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Pet_Dog_Fragment> ref;

		public MyHandler(Pet_Dog_Fragment activity) {
			ref = new WeakReference<Pet_Dog_Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Pet_Dog_Fragment activity = ref.get();
			// Every reply to a live screen first dismisses the progress dialog, whichever request
			// it belongs to.
			if (activity != null&&activity.exit) {
				activity.pdDialog.dismiss();
				switch (msg.what) {
				// Network failure: both guards reopen so the user can retry.
				case -1:
					activity.flag01=true;
					activity.flag02=true;
					Toast.makeText(activity, "网络链接错误，请检查网络~",
							Toast.LENGTH_SHORT).show();
					// The retry view appears only while the profile is still loading; later
					// failures just show the toast.
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				case -2:
					activity.flag01=true;
					activity.flag02=true;
					Toast.makeText(activity, "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					if (activity.flagload) {
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.VISIBLE);
					}
					break;
				// The post reply goes to Port_Analysis with 22222, and the activity closes after
				// any reply 0.
				case 0:
					activity.flag01=true;
					String result = (String) msg.obj;
					activity.portanalysis.setparJson(result, activity, 22222);
					activity.finish();
					break;
				case 1:
					activity.flag02=true;
					String result01 = (String) msg.obj;
					activity.parsernewslei(result01);
					break;
				// The profile reply overwrites the contact name and phone, including text restored
				// from a draft.
				case 5:
					String result5 = (String) msg.obj;
					MemoryUserInfo parserYongHuInfo = activity.info.parserYongHuInfo(
							result5, activity);
					if (parserYongHuInfo != null) {
						String lianxiren = parserYongHuInfo.getLianxiren();
						String tel = parserYongHuInfo.getTel();
						activity.editText_rec_full04.setText(lianxiren);
						activity.editText_rec_full05.setText(tel);
					}

					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.GONE);
					// From now on, leaving goes through the draft dialog.
					activity.flagload = false;
					break;
				default:
					break;
				}
			}
		}
	}
}
