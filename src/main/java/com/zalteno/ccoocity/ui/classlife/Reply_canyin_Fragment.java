/*
 * Runs a form for posting a restaurant listing and sends it to a server. onCreate builds the area
 * list from MenuFragment.datapic and the category list from the intent. It restores a saved draft
 * from the "canyinmeishi" preferences when the stored city and user match, then requests the
 * user's contact details with code 5. Category, service items, opening hours, area and images are
 * picked through popups, dialogs and child activities, and onClick validates everything before
 * sending with code 0. Every socket reply comes back to MyHandler, which switches on msg.what: 5
 * for user info, 1 for the area list, 0 for the publish result, and -1/-2 for failures. The flags
 * flag01, flag02 and flagload are shared between the click handlers and MyHandler to block
 * duplicate requests and to track whether the first load has finished.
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

public class Reply_canyin_Fragment extends BaseActivity implements View.OnClickListener {
	private TextView rec_tv_back, rec_tv_title;
	/**
	 * Holds the draft. onCreate reads it only when the stored memoryCityId and memeoryUserId match
	 * the current city and user; the back handling writes it or clears it.
	 */
	private SharedPreferences spf;// 缓存用户填写的内容
	private UtispopupWindow popWindow;

	// 列表项
	private LinearLayout sortlinear_rec;
	private View rec_pop_view;

	// 内容
	private EditText editText_rec_full01, editText_rec_full02, editText_rec_full03, editText_rec_full04,
			editText_rec_full05, editText_rec_full06, editText_rec_full07;
	private LinearLayout linear_rec_fuwu01, linear_rec_fuwu02, linear_rec_fuwu03, linear_rec_fuwu04;
	private TextView textView_rec_fuwu01, textView_rec_fuwu02, textView_rec_fuwu03;
	private EditText editText_rec_fuwu04;

	private TextView textView_rec_Adds;
	private LinearLayout linear_rec_Adds;

	// 提交
	private Button button_user_recfull;
	private LinearLayout load_layout_house;
	private LinearLayout news_ll_fault_house;

	// 删除密码
	private EditText editText_password01, editText_password02;
	private LinearLayout linear_password;

	private PublicUtils utils;
	private ParserUserInfo info;// 解析json数据类
	private MyProgressDialog pdDialog;
	private SocketManager2 manager;
	/**
	 * A single listener shared by the area and category popups; the danx field tells it which list
	 * the user picked from.
	 */
	private recintfce recintfces;
	private MyHandler handler;
	/**
	 * Set in onCreate when no user name is stored. It makes the delete-password block visible,
	 * adds its three checks to onClick, and sends the password in creatParamsjie.
	 */
	private boolean passfalg = false;// 未登录时需填写删除密码
	/**
	 * Area names and ids, kept at the same index; each is filled from MenuFragment.datapic
	 * starting at its second entry.
	 */
	private String[] quyus;
	/**
	 * Second-level category names taken from mNext in the same order, so a 1-based popup choice n
	 * maps to mNext.get(n - 1).
	 */
	private String[] leibies;
	private int[] quyusid;
	private int cityId;
	private JiekouAndJiexi jiekouAndJiexi;

	/**
	 * Consumes the back key, returning true, and repeats the exit logic of the rec_tv_back click:
	 * it finishes at once while the first load is pending, and otherwise clears an empty draft or
	 * offers to save a filled one.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// flagload stays true until MyHandler receives the code 5 user-info reply, so until
			// then back just closes the screen.
			if (flagload) {
				Reply_canyin_Fragment.this.finish();
			} else {
				returnDialog.show();
				// If every field reads as an empty string, the stored draft is wiped and the
				// screen closes without asking.
				if (textView_rec_Adds.getText().toString().equals("")
						&& textView_rec_fuwu01.getText().toString().equals("")
						&& textView_rec_fuwu02.getText().toString().equals("")
						&& textView_rec_fuwu03.getText().toString().equals("")
						&& editText_rec_fuwu04.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")) {
					spf.edit().clear().commit();
					Reply_canyin_Fragment.this.finish();
				} else {
					// The draft is written only when the user confirms in returnDialog. City and
					// user id are stored with it so onCreate can tell whether the draft belongs to
					// the current session.
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_fuwu01.getText().toString().trim());
							// Slashes in the joined service-item names are stored as underscores.
							edit.putString("fuwuxiangmu", textView_rec_fuwu02.getText().toString().trim().replace("/", "_"));
							edit.putString("yingyeshijian", textView_rec_fuwu03.getText().toString().trim());
							edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
							edit.putString("shurumingcheng", editText_rec_fuwu04.getText().toString().trim());
							edit.putString("suozaidi", editText_rec_full01.getText().toString().trim());
							edit.putString("biaoti", editText_rec_full02.getText().toString().trim());
							edit.putString("xiangximiaoshu", editText_rec_full03.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full04.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full05.getText().toString().trim());
							edit.putString("dianziyouxiang", editText_rec_full06.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full07.getText().toString().trim());
							edit.commit();
							Reply_canyin_Fragment.this.finish();
						}
					});
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Removes pending handler messages before teardown. Clearing exit afterwards makes MyHandler
	 * ignore any message that still arrives.
	 */
	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		// MyHandler only acts while exit is true, so replies that reach a destroyed screen are
		// dropped.
		exit = false;
	}

	private View addView;
	private int danx = -1;// 1加载区域列表、2加载类别列表
	private int areaID = 0;// 区域ID
	private int classID1 = 0;// 第一级类别
	private int classID2 = 0;// 第二级类别
	private TiebaReturnDialog returnDialog;
	private Dialog mMultiDialog;
	/**
	 * One checked flag per sub-item of the chosen category. The flags are reset in
	 * recintfce.danxuan and replaced only when the service dialog is confirmed.
	 */
	boolean[] multiFlags;
	/**
	 * Four comma-separated picker values: start hour, start minute tens digit, end hour, end
	 * minute tens digit. "0,0,0,0" is used until a time is picked or restored, and creatParamsjie
	 * splits it into dx1..dx4.
	 */
	String time = "0,0,0,0";
	/**
	 * True until the user-info request (code 5) succeeds. While true, network failures show the
	 * reload layout and back closes without prompting.
	 */
	private boolean flagload = true;

	/**
	 * Cleared in onDestroy; MyHandler checks it before touching any view.
	 */
	private boolean exit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classlife_canyin_fragment);
		load_layout_house = (LinearLayout) findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		load_layout_house.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);
		handler = new MyHandler(this);
		info = new ParserUserInfo();
		recintfces = new recintfce();
		rec_tv_back = (TextView) findViewById(R.id.rec_tv_back);
		rec_tv_title = (TextView) findViewById(R.id.rec_tv_title);
		rec_tv_title.setText("餐饮美食");
		// 区域列表
		if (MenuFragment.datapic.size() > 0) {
			quyus = new String[MenuFragment.datapic.size() - 1];
			quyusid = new int[MenuFragment.datapic.size() - 1];
			for (int i = 1; i < MenuFragment.datapic.size(); i++) {
				quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
				quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
			}
		}
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The entity and the category list are passed on unchanged to MymainActivity when
			// publishing succeeds; classID1 goes straight into the request.
			entity1 = (JsonclassLifeDeta) bundle.getSerializable("entity");
			mNext = (List<mNext>) intent.getSerializableExtra("mNext");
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
		// Phone and QQ fields accept only digits on the soft keyboard.
		editText_rec_full05.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_rec_full06 = (EditText) findViewById(R.id.editText_rec_full06);
		editText_rec_full07 = (EditText) findViewById(R.id.editText_rec_full07);
		editText_rec_full07.setInputType(InputType.TYPE_CLASS_NUMBER);

		linear_rec_fuwu01 = (LinearLayout) findViewById(R.id.linear_rec_fuwu01);
		linear_rec_fuwu02 = (LinearLayout) findViewById(R.id.linear_rec_fuwu02);
		linear_rec_fuwu03 = (LinearLayout) findViewById(R.id.linear_rec_fuwu03);

		linear_rec_fuwu04 = (LinearLayout) findViewById(R.id.linear_rec_fuwu04);

		textView_rec_fuwu01 = (TextView) findViewById(R.id.textView_rec_fuwu01);

		textView_rec_fuwu02 = (TextView) findViewById(R.id.textView_rec_fuwu02);
		textView_rec_fuwu03 = (TextView) findViewById(R.id.textView_rec_fuwu03);

		editText_rec_fuwu04 = (EditText) findViewById(R.id.editText_rec_fuwu04);

		textView_rec_Adds = (TextView) findViewById(R.id.textView_rec_Adds);
		linear_rec_Adds = (LinearLayout) findViewById(R.id.linear_rec_Adds);

		button_user_recfull = (Button) findViewById(R.id.button_user_recfull);

		spf = Reply_canyin_Fragment.this.getSharedPreferences("canyinmeishi", MODE_PRIVATE);

		utils = new PublicUtils(this);// 获取城市ID，用户信息
		cityId = utils.getCityId();
		userID = utils.getUserID();

		returnDialog = new TiebaReturnDialog(Reply_canyin_Fragment.this);
		int memoryCityId = spf.getInt("memoryCityId", 0);
		String memeoryUserId = spf.getString("memeoryUserId", "");
		// The draft is restored only when both the city and the user match what was saved with it;
		// otherwise the form starts from the layout defaults.
		if (cityId == memoryCityId && userID.equals(memeoryUserId)) {
			// The opening-hours label is restored first so the picker indices in time can be
			// rebuilt from it below.
			textView_rec_fuwu03.setText(spf.getString("yingyeshijian", "请选择"));
			String yingyeshijian = textView_rec_fuwu03.getText().toString();
			// The label "08:30至18:00" maps back to the picker indices "8,3,18,0".
			if (yingyeshijian.matches("\\d\\d:\\d0至\\d\\d:\\d0")) {
				time = Integer.parseInt(yingyeshijian.substring(0, 2)) + "," + yingyeshijian.charAt(3) + ","
						+ Integer.parseInt(yingyeshijian.substring(6, 8)) + "," + yingyeshijian.charAt(9);
			}

			textView_rec_Adds.setText(spf.getString("suozaidiqu", "请选择"));
			// The saved area is stored as a display name, so its id is recovered by matching the
			// name against quyus. If no name matches, areaID stays 0.
			if (quyus != null) {
				for (int i = 0; i < quyus.length; i++) {
					if (textView_rec_Adds.getText().toString().equals(quyus[i])) {
						areaID = quyusid[i];
					}
				}
			}
			editText_rec_fuwu04.setText(spf.getString("shurumingcheng", ""));

			editText_rec_full01.setText(spf.getString("suozaidi", ""));
			editText_rec_full02.setText(spf.getString("biaoti", ""));
			editText_rec_full03.setText(spf.getString("xiangximiaoshu", ""));
			editText_rec_full04.setText(spf.getString("lianxiren", ""));
			editText_rec_full05.setText(spf.getString("lianxidianhua", ""));
			editText_rec_full06.setText(spf.getString("dianziyouxiang", ""));
			editText_rec_full07.setText(spf.getString("QQhaoma", ""));
		}

		// 删除密码
		linear_password = (LinearLayout) findViewById(R.id.linear_password);
		editText_password01 = (EditText) findViewById(R.id.editText_password01);
		editText_password02 = (EditText) findViewById(R.id.editText_password02);
		// A missing or empty user name counts as not logged in, so a delete password is required.
		if (Utils.isNullOrEmpty(new PublicUtils(getApplicationContext()).getUserName())) {
			passfalg = true;
			linear_password.setVisibility(View.VISIBLE);
		}

		// This tile stays last in sortlinear_rec. Tapping its image opens the picker, and the
		// picture counts in onClick assume it is the only child that is not a picture.
		addView = LayoutInflater.from(Reply_canyin_Fragment.this)
				.inflate(R.layout.item_photo_add_resume, null);
		ImageView img = (ImageView) addView.findViewById(R.id.image);
		img.setOnClickListener(this);

		mapUrl = new HashMap<Integer, String>();
		sortlinear_rec.addView(addView);

		// Contact fields are filled from the MenuFragment values only if the draft left them
		// empty. The code 5 reply later overwrites name and phone anyway.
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

		// Replies from every request are delivered to handler, with the second argument of
		// request() coming back as msg.what.
		manager = new SocketManager2(handler);
		pdDialog = new MyProgressDialog(Reply_canyin_Fragment.this);
		// The user-info request (code 5) is sent last. Its reply ends the loading state, and the
		// reload click sends it again.
		jiekouAndJiexi = new JiekouAndJiexi();
		// 获取用户详细信息
		manager.request(info.RequestEditData(utils, 10), 5);
	}

	private JsonclassLifeDeta entity1 = null;
	private List<mNext> mNext;
	int selectedIndex = 0;
	private String userID;
	private Map<Integer, String> mapUrl;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image:
			Intent intent = new Intent(Reply_canyin_Fragment.this, ImageChoseActivity.class);
			// Allows 9 children in total. With only the add tile present, 8 pictures may be
			// chosen.
			intent.putExtra("number", 9 - sortlinear_rec.getChildCount());
			startActivityForResult(intent, 1000);
			break;
		case R.id.button_user_recfull:// 提交按钮
			if (Tool.isNetworkConnected(Reply_canyin_Fragment.this)) {
				// Checks run in order and stop at the first failure, which gets focus and a toast.
				// Only when every check passes is the form sent.
				if (textView_rec_fuwu01.getText().toString().equals("请选择")) {
					getFocus(textView_rec_fuwu01);
					Toast.makeText(Reply_canyin_Fragment.this, "请选择类别", Toast.LENGTH_SHORT).show();
				} else if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0
						&& equipments.length() == 0) {

					// Reached when the chosen category has sub-items but the service dialog
					// produced no ids, so creatParamsjie always gets at least one id to parse.
					Toast.makeText(Reply_canyin_Fragment.this, "请选择服务项目", Toast.LENGTH_SHORT).show();
				} else if (textView_rec_fuwu03.getText().toString().equals("请选择")) {
					getFocus(textView_rec_fuwu03);
					Toast.makeText(Reply_canyin_Fragment.this, "请选择营业时间", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_fuwu04.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_fuwu04);
					Toast.makeText(Reply_canyin_Fragment.this, "请输入店铺名称", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full02.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full02);
					Toast.makeText(Reply_canyin_Fragment.this, "请输入标题~", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full02.getText().toString().trim().length() < 5
						|| editText_rec_full02.getText().toString().trim().length() > 50) {
					getFocus(editText_rec_full02);
					Toast.makeText(Reply_canyin_Fragment.this, "标题为5-50个字符", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim().length() == 0) {
					getFocus(editText_rec_full03);
					Toast.makeText(Reply_canyin_Fragment.this, "请输入补充说明~", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim().length() < 4) {
					getFocus(editText_rec_full03);
					Toast.makeText(Reply_canyin_Fragment.this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full03.getText().toString().trim().length() > 2000) {
					getFocus(editText_rec_full03);
					Toast.makeText(Reply_canyin_Fragment.this, "补充说明在5-2000个字符之间", Toast.LENGTH_SHORT).show();
				} else if (editText_rec_full05.getText().toString().trim().length() == 0) {// 联系电话
					getFocus(editText_rec_full05);
					Toast.makeText(Reply_canyin_Fragment.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isMobileNO(editText_rec_full05.getText().toString().trim())
						&& editText_rec_full05.getText().toString().trim().length() > 0) {
					getFocus(editText_rec_full05);
					Toast.makeText(Reply_canyin_Fragment.this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isEmail(editText_rec_full06.getText().toString().trim())
						&& editText_rec_full06.getText().toString().trim().length() > 0) {
					getFocus(editText_rec_full06);
					Toast.makeText(Reply_canyin_Fragment.this, "电子邮箱格式错误", Toast.LENGTH_SHORT).show();
				} else if (!Formattojudge.isPost(editText_rec_full07.getText().toString().trim())
						&& editText_rec_full07.getText().toString().trim().length() > 0) {
					getFocus(editText_rec_full07);
					Toast.makeText(Reply_canyin_Fragment.this, "QQ号码格式错误", Toast.LENGTH_SHORT).show();
				} else if (sortlinear_rec.getChildCount() - 1 != mapUrl.size()) {
					Toast.makeText(Reply_canyin_Fragment.this, "图片上传中,请稍后", Toast.LENGTH_SHORT).show();
				} else if (passfalg && editText_password01.getText().toString().trim().length() < 3) {// 删除密码
					getFocus(editText_password01);
					Toast.makeText(Reply_canyin_Fragment.this, "删除密码应大于3个字符", Toast.LENGTH_SHORT).show();
				} else if (passfalg && !Formattojudge.password(editText_password01.getText().toString().trim())) {// 删除密码
					getFocus(editText_password01);
					Toast.makeText(Reply_canyin_Fragment.this, "删除密码应是字母数字或下划线", Toast.LENGTH_SHORT).show();
				} else if (passfalg && !editText_password01.getText().toString().trim()
						.equals(editText_password02.getText().toString().trim())) {// 删除密码
					getFocus(editText_password01);
					Toast.makeText(Reply_canyin_Fragment.this, "输入两次删除密码不一致", Toast.LENGTH_SHORT).show();
				} else {
					// flag01 blocks a second submit until MyHandler resets it, on the code 0 reply
					// or on a -1/-2 failure.
					if (flag01) {
						flag01 = false;
						pdDialog.show();
						manager.request(creatParamsjie(), 0);
					} else {
						Toast.makeText(Reply_canyin_Fragment.this, "信息发布中...", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(Reply_canyin_Fragment.this, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.linear_rec_fuwu01:// 选择类别

			// danx = 2 tells recintfce.danxuan that the next choice is a category.
			danx = 2;
			if (mNext != null) {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(leibies, null, "", rec_pop_view, v, "选择类别",
						textView_rec_fuwu01.getText().toString(), "", recintfces, textView_rec_fuwu01, "",
						selectedIndex);
			}
			break;
		case R.id.linear_rec_fuwu02:// 服务项目
			// Opens the service-item dialog; this row is shown only when the chosen category has
			// sub-items.
			dialogstr();
			break;
		case R.id.linear_rec_fuwu03:// 营业时间
			// The picker starts from the current time indices, and strtimr writes the picked
			// indices back into time.
			jiekouAndJiexi.getTimer(Reply_canyin_Fragment.this, time, textView_rec_fuwu03, new strtimr());
			break;
		case R.id.linear_rec_Adds:// 选择地区
			danx = 1;
			// With no local area list, the list is fetched (code 1) and parsernewszone opens the
			// popup when it arrives. flag02 keeps repeated taps from sending more requests.
			if (quyus == null) {
				if (flag02) {
					flag02 = false;
					pdDialog.show();
					manager.request(jiekouAndJiexi.creatParamsQian(cityId), 1);
				}
			} else {
				rec_pop_view.setVisibility(View.VISIBLE);
				popWindow.setMesgge(quyus, null, "", rec_pop_view, v, "选择区域", textView_rec_Adds.getText().toString(),
						"", recintfces, textView_rec_Adds, "", selectedIndex);
			}
			break;
		case R.id.rec_tv_back:
			if (flagload) {
				Reply_canyin_Fragment.this.finish();
			} else {
				returnDialog.show();
				if (textView_rec_Adds.getText().toString().equals("")
						&& textView_rec_fuwu01.getText().toString().equals("")
						&& textView_rec_fuwu02.getText().toString().equals("")
						&& textView_rec_fuwu03.getText().toString().equals("")
						&& editText_rec_fuwu04.getText().toString().equals("")
						&& editText_rec_full01.getText().toString().equals("")
						&& editText_rec_full02.getText().toString().equals("")
						&& editText_rec_full03.getText().toString().equals("")
						&& editText_rec_full04.getText().toString().equals("")
						&& editText_rec_full05.getText().toString().equals("")
						&& editText_rec_full06.getText().toString().equals("")
						&& editText_rec_full07.getText().toString().equals("")) {
					spf.edit().clear().commit();
					Reply_canyin_Fragment.this.finish();
				} else {
					returnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
						public void onSubmit() {
							SharedPreferences.Editor edit = spf.edit();
							edit.putInt("memoryCityId", cityId);
							edit.putString("memeoryUserId", userID);
							edit.putString("leibie", textView_rec_fuwu01.getText().toString().trim());
							edit.putString("fuwuxiangmu", textView_rec_fuwu02.getText().toString().trim().replace("/", "_"));
							edit.putString("yingyeshijian", textView_rec_fuwu03.getText().toString().trim());
							edit.putString("suozaidiqu", textView_rec_Adds.getText().toString().trim());
							edit.putString("shurumingcheng", editText_rec_fuwu04.getText().toString().trim());
							edit.putString("suozaidi", editText_rec_full01.getText().toString().trim());
							edit.putString("biaoti", editText_rec_full02.getText().toString().trim());
							edit.putString("xiangximiaoshu", editText_rec_full03.getText().toString().trim());
							edit.putString("lianxiren", editText_rec_full04.getText().toString().trim());
							edit.putString("lianxidianhua", editText_rec_full05.getText().toString().trim());
							edit.putString("dianziyouxiang", editText_rec_full06.getText().toString().trim());
							edit.putString("QQhaoma", editText_rec_full07.getText().toString().trim());
							edit.commit();
							Reply_canyin_Fragment.this.finish();
						}
					});
				}
			}
			break;
		// Shown after the first load fails: tapping it resends the user-info request and brings
		// back the loading layout.
		case R.id.news_ll_fault_house:// 加载失败
			manager.request(info.RequestEditData(utils, 10), 5);
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Ids of the chosen service items joined with "|", such as "12|15", built when the dialog is
	 * confirmed and reset when the category changes.
	 */
	String equipments = "";// 服务项目-多选的ID

	/*
	 * 得到提交时所拼接的参数
	 */
	private String creatParamsjie() {
		// Copies the form into jiekouAndJiexi's fields, then has it build the publish request for
		// the current city.
		jiekouAndJiexi.classID1 = classID1;
		jiekouAndJiexi.classID2 = mNext.get(classID2).getID();
		if (mNext.get(classID2).getNext() != null && mNext.get(classID2).getNext().size() != 0) {
			jiekouAndJiexi.classID3_1 = 0;
			jiekouAndJiexi.classID3_2 = 0;
			jiekouAndJiexi.classID3_3 = 0;
			jiekouAndJiexi.classID3_4 = 0;
			jiekouAndJiexi.classID3_5 = 0;
			// The switch falls through on purpose. With "3|7|9", for example, the length is 3, so
			// classID3_3=9, classID3_4=7 and classID3_5=3, while classID3_1 and classID3_2 stay 0;
			// ids fill from classID3_5 backwards.
			String[] equipment = equipments.split("\\|");
			switch (equipment.length) {
			case 5:
				jiekouAndJiexi.classID3_1 = Integer.parseInt(equipment[4]);
			case 4:
				jiekouAndJiexi.classID3_2 = Integer.parseInt(equipment[3]);
			case 3:
				jiekouAndJiexi.classID3_3 = Integer.parseInt(equipment[2]);
			case 2:
				jiekouAndJiexi.classID3_4 = Integer.parseInt(equipment[1]);
			case 1:
				jiekouAndJiexi.classID3_5 = Integer.parseInt(equipment[0]);
				break;
			}
		} else {
			jiekouAndJiexi.classID3_1 = 0;
			jiekouAndJiexi.classID3_2 = 0;
			jiekouAndJiexi.classID3_3 = 0;
			jiekouAndJiexi.classID3_4 = 0;
			jiekouAndJiexi.classID3_5 = 0;
		}
		// Assumes time always has four numeric parts, which holds for the default, the restored
		// value and the picker result.
		jiekouAndJiexi.dx1 = Integer.parseInt(time.split(",")[0]);
		jiekouAndJiexi.dx2 = Integer.parseInt(time.split(",")[1]);
		jiekouAndJiexi.dx3 = Integer.parseInt(time.split(",")[2]);
		jiekouAndJiexi.dx4 = Integer.parseInt(time.split(",")[3]);
		jiekouAndJiexi.company = editText_rec_fuwu04.getText().toString().trim();
		jiekouAndJiexi.userName = new PublicUtils(getApplicationContext()).getUserName();
		jiekouAndJiexi.areaID = areaID;
		jiekouAndJiexi.address = editText_rec_full01.getText().toString().trim();
		jiekouAndJiexi.title = editText_rec_full02.getText().toString().trim();
		jiekouAndJiexi.info = editText_rec_full03.getText().toString().trim();
		jiekouAndJiexi.linkMan = editText_rec_full04.getText().toString().trim();
		jiekouAndJiexi.tel = editText_rec_full05.getText().toString().trim();
		jiekouAndJiexi.email = editText_rec_full06.getText().toString().trim();
		jiekouAndJiexi.qq = editText_rec_full07.getText().toString().trim();
		if (passfalg) {
			jiekouAndJiexi.passWord = editText_password01.getText().toString().trim();
		} else {
			jiekouAndJiexi.passWord = "";
		}
		// Joins the uploaded image values with "|" in the HashMap's key order, after turning every
		// "m." into ".". For example, "abm.jpg" becomes "ab.jpg".
		String s = "";
		Set<Integer> keysSet = mapUrl.keySet();
		Iterator<Integer> iter = keysSet.iterator();
		Object key, value;
		while (iter.hasNext()) {
			key = iter.next();
			value = mapUrl.get(key);
			if (value.toString().contains("m.")) {
				value = value.toString().replace("m.", ".");
			}
			if (s.length() > 0) {
				s += "|" + value;
			} else {
				s += value + "";
			}
		}
		jiekouAndJiexi.images = s;
		return jiekouAndJiexi.creatParamsFuwu(cityId);
	}

	private String imagename = "";// 拍照取到的图片名
	private int imageNum = 0;
	public static final int PHOTO_CAMERA = 0;// 调取系统相机的标识
	/**
	 * Compressed bitmaps of every added picture; the list is handed to each uploader along with
	 * the running imageNum.
	 */
	private List<Bitmap> listbit = new ArrayList<Bitmap>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 拍照
			case PHOTO_CAMERA:
				// The camera path is built from imagename, and the picture then goes through
				// ImageCreateActivity, whose result arrives back here with RESULT_IMAGE.
				String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "shangchuan"
						+ File.separator + imagename + ".jpg";
				Intent intent = new Intent(Reply_canyin_Fragment.this, ImageCreateActivity.class);
				intent.putExtra("imagefile", path);
				startActivityForResult(intent, 200);
				break;

			default:
				break;
			}
		}
		// These are result codes set by the child activities, not request codes, so they are
		// checked outside the RESULT_OK branch. Both carry the chosen file paths in the extras.
		if (ImageCreateActivity.RESULT_IMAGE == resultCode) {
			// imageNum keeps counting across every picture added, so each uploader gets a distinct
			// number.
			imageNum++;
			listbit.add(BitmapCompress.getimage1(data.getExtras().getString("file")));
			// Removes the last child, the add tile, before starting the upload. The uploader is
			// given addView and the container along with the new item view.
			sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
			View view = LayoutInflater.from(Reply_canyin_Fragment.this).inflate(R.layout.item_photo_resume, null);
			ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar);
			HttpMultipartPost3 post = new HttpMultipartPost3(Reply_canyin_Fragment.this,
					data.getExtras().getString("file"), bar, mapUrl, addView, sortlinear_rec, imageNum, listbit, view);
			post.execute("");
		}
		if (ImageChoseActivity.RESULT_CHOSEN == resultCode) {
			// Each entry of the returned map holds one chosen file path. Every path gets the same
			// handling as a single camera picture.
			Map<String, String> map = (Map<String, String>) data.getExtras().getSerializable("map");
			Set<String> set = map.keySet();
			for (String string : set) {
				imageNum++;
				listbit.add(BitmapCompress.getimage1(map.get(string)));
				sortlinear_rec.removeViewAt(sortlinear_rec.getChildCount() - 1);
				View view = LayoutInflater.from(Reply_canyin_Fragment.this).inflate(R.layout.item_photo_resume, null);
				ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar);
				HttpMultipartPost3 post = new HttpMultipartPost3(Reply_canyin_Fragment.this, map.get(string), bar,
						mapUrl, addView, sortlinear_rec, imageNum, listbit, view);
				post.execute("");

			}
		}
	}

	/**
	 * flag01 guards publishing and flag02 guards fetching the area list. Each is cleared when its
	 * request is sent and set again by MyHandler when a reply or failure arrives.
	 */
	private boolean flag01 = true, flag02 = true;

	/**
	 * Holds the activity through a WeakReference so queued messages do not keep a finished screen
	 * alive. Every message dismisses the progress dialog before dispatching on msg.what.
	 */
	private static class MyHandler extends Handler {
		WeakReference<Reply_canyin_Fragment> ref;

		public MyHandler(Reply_canyin_Fragment activity) {
			ref = new WeakReference<Reply_canyin_Fragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Reply_canyin_Fragment activity = ref.get();

			if (activity != null) {
				if (activity.exit) {

					activity.pdDialog.dismiss();
					String result = "";
					switch (msg.what) {
					// Both failure codes re-enable both requests. The reload layout is shown only
					// while the first load is pending; later failures just show a toast.
					case -2:
						activity.flag01 = true;
						activity.flag02 = true;
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						Toast.makeText(activity, activity.getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
						break;
					case -1:
						activity.flag01 = true;
						activity.flag02 = true;
						if (activity.flagload) {
							activity.load_layout_house.setVisibility(View.GONE);
							activity.news_ll_fault_house.setVisibility(View.VISIBLE);
						}
						Toast.makeText(activity, activity.getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
						break;
					case 1:
						activity.flag02 = true;
						result = (String) msg.obj;

						activity.parsernewszone(result);
						break;
					case 0:
						activity.flag01 = true;
						result = (String) msg.obj;
						activity.setparJson(result, activity);
						break;
					case 5:
						result = (String) msg.obj;
						// A null parse leaves the contact fields as they were, but the loading
						// state still ends.
						Object object1 = activity.info.parserYongHuInfo(result, activity);
						if (object1 != null) {
							MemoryUserInfo userLian = (MemoryUserInfo) object1;
							String lianxiren = userLian.getLianxiren();
							String tel = userLian.getTel();
							activity.editText_rec_full04.setText(lianxiren);
							activity.editText_rec_full05.setText(tel);
						}
						activity.load_layout_house.setVisibility(View.GONE);
						activity.news_ll_fault_house.setVisibility(View.GONE);
						// From here on, back goes through the draft prompt instead of closing at
						// once.
						activity.flagload = false;

						break;
					default:
						break;
					}

				}
			}
		}
	}

	/**
	 * Accepts the reply only when MessageList.code is 1000 and ServerInfo is a non-empty array.
	 * Each failure path shows the same download-failed toast.
	 */
	private void parsernewszone(String result) {
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject newsarray = newsobject.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
						if (datapic1 != null && datapic1.size() > 0) {
							// Replaces the list shared through MenuFragment.datapic, so other
							// screens that read it see the new zones too.
							MenuFragment.datapic.clear();
							MenuFragment.datapic = datapic1;
							// 区域列表
							if (MenuFragment.datapic != null) {
								// As in onCreate, entry 0 is skipped. A reply with a single zone
								// leaves quyus empty, which leads to the no-area toast below.
								quyus = new String[MenuFragment.datapic.size() - 1];
								quyusid = new int[MenuFragment.datapic.size() - 1];
								for (int i = 1; i < MenuFragment.datapic.size(); i++) {
									quyus[i - 1] = MenuFragment.datapic.get(i).getZoneName();
									quyusid[i - 1] = MenuFragment.datapic.get(i).getID();
								}
							}
							if (quyus != null && quyus.length > 0) {
								rec_pop_view.setVisibility(View.VISIBLE);
								popWindow.setMesgge(quyus, null, "", rec_pop_view, linear_rec_Adds, "选择地区",
										textView_rec_Adds.getText().toString(), "", recintfces, textView_rec_Adds, "",
										selectedIndex);
							} else {
								Toast.makeText(Reply_canyin_Fragment.this, "无地区列表信息", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(Reply_canyin_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();

						}
					} else {
						Toast.makeText(Reply_canyin_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Reply_canyin_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				Toast.makeText(Reply_canyin_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			Toast.makeText(Reply_canyin_Fragment.this, "区域列表下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	public class recintfce implements UtispopupWindow.RecPositionInterface {

		@Override
		public void jobPostionCallBack(String text) {

		}

		@Override
		public void danxuan(int danxuan) {
			switch (danx) {
			case 1:
				areaID = quyusid[danxuan - 1];
				break;
			case 2:
				// A different category, or the first pick of one, drops the earlier service
				// choices and sizes a fresh flag array to the new category's sub-item count (0 if
				// it has none).
				if (classID2 != danxuan - 1 || multiFlags == null) {
					equipments = "";
					single = 0;
					textView_rec_fuwu02.setText("请选择");
					multiFlags = new boolean[mNext.get(danxuan - 1).getNext() != null
							? mNext.get(danxuan - 1).getNext().size() : 0];
					for (int i = 0; i < multiFlags.length; i++) {
						multiFlags[i] = false;
					}
				}
				classID2 = danxuan - 1;
				// The service-item row is shown only for categories that have sub-items, which
				// matches the check made in onClick and creatParamsjie.
				if (mNext.get(classID2).getNext() == null || mNext.get(classID2).getNext().size() == 0) {
					linear_rec_fuwu02.setVisibility(View.GONE);
				} else {
					linear_rec_fuwu02.setVisibility(View.VISIBLE);
				}

				break;
			default:
				break;
			}

		}
	}

	/** 解析发布结果 **/
	public boolean setparJson(String strjson, Context mContext) {
		boolean parflag = false;
		String resultss = "";
		if (strjson != null) {
			JsonGroupDeta entity = JsonMyUtils.result(strjson, JsonGroupDeta.class);
			if (entity != null && (entity.getMessageList().getCode() == 1000
					|| entity.getMessageList().getCode() == 1001)) {
				parflag = true;
				resultss = "信息发布成功，等待审核";
				Toast.makeText(mContext, resultss, Toast.LENGTH_SHORT).show();
				Intent inten = new Intent(Reply_canyin_Fragment.this, MymainActivity.class);
				inten.putExtra("what", MymainActivity.LIST);// 发布成功

				Bundle bun = new Bundle();
				bun.putSerializable("entity", entity1);
				bun.putSerializable("leibieSUM", (Serializable) mNext);
				bun.putInt("classid", 4);
				bun.putString("classname", "餐饮美食");
				bun.putInt("class1num", 0);
				inten.putExtras(bun);
				startActivity(inten);
				Reply_canyin_Fragment.this.finish();
			} else {
				resultss = entity != null ? entity.getMessageList().getMessage() : "信息发布失败";
				Toast.makeText(mContext, resultss, Toast.LENGTH_SHORT).show();
			}
		} else {
			parflag = false;
			resultss = "信息发布失败";
			Toast.makeText(mContext, resultss, Toast.LENGTH_SHORT).show();
		}
		return parflag;
	}

	private void dialogstr() {
		// Works on copies (multiFlags01, single01), so boxes ticked and then cancelled do not
		// change the saved selection; only the positive button copies them back.
		multiFlags01 = new boolean[multiFlags.length];
		for (int i = 0; i < multiFlags.length; i++) {
			multiFlags01[i] = multiFlags[i];
		}
		single01 = single;
		AlertDialog.Builder multiBuilder = new AlertDialog.Builder(Reply_canyin_Fragment.this);
		multiBuilder.setTitle(mNext.get(classID2).getKindNextTitle());// 设置多选框的标题
		View view = LayoutInflater.from(Reply_canyin_Fragment.this).inflate(R.layout.release_home_fell_list, null);
		ListView listv = (ListView) view.findViewById(R.id.listView1);
		mAdapter = new MyduoAdapter();
		listv.setAdapter(mAdapter);
		UtilityForListView.setListViewHeightBasedOnChildren3(listv);

		multiBuilder.setView(view);
		multiBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				String result = "";
				equipments = "";
				// Builds ids and names in sub-item order. With items 0 and 2 ticked, for example,
				// equipments becomes "id0|id2" and the label "name0/name2".
				for (int i = 0; i < multiFlags01.length; i++) {
					if (multiFlags01[i]) {
						if (result.length() > 0) {
							equipments += "|" + mNext.get(classID2).getNext().get(i).getID();
							result += "/" + mNext.get(classID2).getNext().get(i).getName();
						} else {
							equipments += "" + mNext.get(classID2).getNext().get(i).getID();
							result += mNext.get(classID2).getNext().get(i).getName();
						}
					}
				}
				if (result.length() == 0) {
					textView_rec_fuwu02.setText("请选择");
				} else {
					textView_rec_fuwu02.setText(result);
				}
				// The working array itself becomes the saved selection; dialogstr makes a new copy
				// the next time it opens.
				multiFlags = multiFlags01;
				single = single01;
			}
		});
		mMultiDialog = multiBuilder.create();
		mMultiDialog.show();
	}

	private MyduoAdapter mAdapter;
	/**
	 * Count of confirmed service items, kept in step with multiFlags.
	 */
	int single = 0;// 已选中的项目个数
	private boolean[] multiFlags01 = {};// 选中的服务项目
	private int single01 = 0;// 已选中的项目个数

	/**
	 * Lists the sub-items of the chosen category with checkboxes bound to multiFlags01, and allows
	 * at most 5 to be ticked.
	 */
	private class MyduoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 when the category has no sub-item list.
			return mNext.get(classID2) != null ? (mNext.get(classID2).getNext() != null ? mNext.get(classID2).getNext()
					.size() : 0) : 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final int pop = position;
			// A new row is inflated on every call, so each refresh starts from a clickable row
			// before the 5-item limit is applied below.
			View conver = LayoutInflater.from(Reply_canyin_Fragment.this).inflate(R.layout.release_home_fell_item,
					parent, false);
			TextView textView = (TextView) conver.findViewById(R.id.textView1);
			final CheckBox checkBox1 = (CheckBox) conver.findViewById(R.id.checkBox1);

			textView.setText(mNext.get(classID2).getNext().get(position).getName());
			if (multiFlags01[position]) {
				checkBox1.setChecked(true);
			} else {
				checkBox1.setChecked(false);
			}

			checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Ticking to the 5th item, or unticking from 5 to 4, refreshes the list so the
					// rows that are not ticked become locked or unlocked.
					multiFlags01[pop] = isChecked;
					if (isChecked) {
						single01++;
						// 如果该item状态变为已选中，并且选中个数大于等于5个，则刷新Adapter
						if (single01 >= 5) {
							mAdapter.notifyDataSetChanged();
						}
					} else {
						single01--;
						// 如果该item状态变为未选中，并且选中个数等于4个，则刷新Adapter
						if (single01 == 4) {
							mAdapter.notifyDataSetChanged();
						}
					}

				}
			});
			conver.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping anywhere on the row toggles the checkbox, which goes through the
					// listener above.
					if (checkBox1.isChecked()) {
						checkBox1.setChecked(false);
					} else {
						checkBox1.setChecked(true);
					}
				}
			});
			// 当选中5个项目时，未选中的选项变为不可点
			if (single01 >= 5 && !multiFlags01[position]) {
				conver.setClickable(false);
				checkBox1.setClickable(false);
			}
			return conver;
		}
	}

	/**
	 * Receives the picker's result and stores it in time for later parsing in creatParamsjie.
	 */
	private class strtimr implements JiekouAndJiexi.getStrNumTime {

		@Override
		public void getNumTime(String time1) {
			time = time1;
		}

		@Override
		public void getDuoNum(String result, String equipments, boolean[] flag, int single, int j) {

		}
	}
}
